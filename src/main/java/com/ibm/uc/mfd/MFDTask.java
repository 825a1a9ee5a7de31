/*
 * Holds one unit of background work, which is either a database query or an update download, with
 * its status, progress and results. The constructor used fixes the task type for the task's whole
 * life. Each getter for a request or result first checks that the task is of the matching type.
 * Results can be read only once the status is FINISHED, so a worker stores results and sets the
 * status through the public setters. A copy made by clone keeps the same id.
 */
package com.ibm.uc.mfd;

import java.io.Serializable;
import java.util.Arrays;
import java.util.Random;

public class MFDTask
	implements Cloneable, Serializable {

	public static final int CREATED = 0;
	public static final int RUNNING = 1;
	public static final int FINISHED = 2;
	public static final int FAILED = 3;
	public static final int CANCELED = 4;
	/**
	 * The position of each name equals its status constant, and setStatus uses this array as its
	 * range check, so a new status must be added here in the same order.
	 */
	private static String[] validStatusArray =
		{ "CREATED", "RUNNING", "FINISHED", "FAILED", "CANCELED" };

	public static final int QUERY_DATABASE = 0;
	public static final int DOWNLOAD_UPDATES = 1;
	/**
	 * The position of each name equals its type constant, and setTaskType checks against this
	 * array.
	 */
	private static String[] validTaskTypesArray =
		{ "QUERY_DATABASE", "DOWNLOAD_UPDATES" };

	/**
	 * One generator is shared by all tasks, and each instance draws its id from it once.
	 */
	private static final Random random = new Random();

	/**
	 * The ID is assigned on "construction/creation" of the MFDTask. After that it is immutable during
	 * the life of the task.
	 */
	private final long id = random.nextLong();

	private int status = CREATED;
	private int taskType = QUERY_DATABASE;
	/**
	 * Both result arrays stay null until setMfdResults or setFtpResults is called, and only the
	 * array that matches the task type can ever be set.
	 */
	private MFDQueryResults[] mfdResults;
	private MFDQuery[] mfdQuery = null;
	private MFDDownloadResults[] ftpResults;
	private MFDDownloadRequest ftpRequest = null;
	private int progress = 0;

	/**
	 * A null array is rejected by setMfdQuery with a NullPointerException.
	 */
	public MFDTask(MFDQuery[] mfdQuery) {
		super();
		this.mfdResults = null;
		this.ftpResults = null;
		this.status = CREATED;
		setTaskType(QUERY_DATABASE);
		setMfdQuery(mfdQuery);
	}

	public MFDTask(MFDDownloadRequest ftpRequest) {
		super();
		this.mfdResults = null;
		this.ftpResults = null;
		this.status = CREATED;
		setTaskType(DOWNLOAD_UPDATES);
		setFtpRequest(ftpRequest);
	}

	public MFDDownloadRequest getFtpRequest() {
		if (taskType != DOWNLOAD_UPDATES)
			throw new IllegalStateException(
				"The MFDTask does not contain ftpRequest if it is not of the type \"DOWNLOAD_UPDATES\"");
		return ftpRequest;
	}

	/**
	 * @throws IllegalStateException if the task is not finished
	 */
	public MFDDownloadResults[] getFtpResults() {
		if (taskType != DOWNLOAD_UPDATES)
			throw new IllegalStateException(
				"The MFDTask does not contain ftpResults if it is not of the type \"DOWNLOAD_UPDATES\"");

		// The type is checked before the status, so a finished query task still gets the type
		// error here.
		if (status != FINISHED) {
			throw new IllegalStateException("The task hasn't finished");
		}

		return ftpResults;
	}

	public MFDQuery[] getMfdQuery() {
		if (taskType != QUERY_DATABASE)
			throw new IllegalStateException(
				"The MFDTask does not contain mfdQuery if it is not of the type \"QUERY_DATABASE\"");
		return mfdQuery;
	}

	/**
	 * 
	 * @return Array of MFDQueryResults.
	 * @throws IllegalStateException if the task is not finished
	 */
	public MFDQueryResults[] getMfdResults() {

		if (taskType != QUERY_DATABASE)
			throw new IllegalStateException(
				"The MFDTask does not contain mfdResults if it is not of the type \"QUERY_DATABASE\"");

		// Status and results are set separately, so if FINISHED is set before setMfdResults this
		// returns null.
		if (status != FINISHED) {
			throw new IllegalStateException("The task hasn't finished");
		}
		return mfdResults;
	}

	/**
	 * Returns a percentage (0-100)
	 */
	public int getProgress() {
		return progress;
	}

	public int getStatus() {
		return status;
	}

	public int getTaskType() {
		return taskType;
	}

	/**
	 * @param ftpRequest The ftpRequest to set.
	 */
	private void setFtpRequest(MFDDownloadRequest ftpRequest) {
		if (ftpRequest == null)
			throw new NullPointerException("ftpRequest can not be null");
		this.ftpRequest = ftpRequest;
	}

	/**
	 * @param ftpResults The ftpResults to set.
	 */
	public void setFtpResults(MFDDownloadResults[] ftpResults) {
		if (ftpResults == null)
			throw new NullPointerException("ftpResults can not be null");
		if (taskType != DOWNLOAD_UPDATES)
			throw new IllegalStateException(
				"The MFDTask can not contain ftpResults if it is not of the type \"DOWNLOAD_UPDATES\"");
		this.ftpResults = ftpResults;
	}

	/**
	 * @param mfdQuery The mfdQuery to set.
	 */
	private void setMfdQuery(MFDQuery[] mfdQuery) {
		if (mfdQuery == null)
			throw new NullPointerException("mfdQuery can not be null");
		this.mfdQuery = mfdQuery;
	}

	/**
	 * @param mfdResults The mfdResults to set.
	 */
	public void setMfdResults(MFDQueryResults[] mfdResults) {
		if (mfdResults == null)
			throw new NullPointerException("mfdResults can not be null");
		if (taskType != QUERY_DATABASE)
			throw new IllegalStateException(
				"The MFDTask can not contain mfdResults if it is not of the type \"QUERY_DATABASE\"");
		this.mfdResults = mfdResults;
	}

	/**
	 * @param progress a percentage (0-100)
	 */
	public void setProgress(int progress) {
		// Both ends are inclusive: 0 and 100 are accepted, while -1 and 101 throw.
		if ((progress < 0) || (progress > 100))
			throw new IllegalArgumentException(
				"Progres must be in the range of 0-100");
		this.progress = progress;
	}

	/**
	 * @param status must be a static member of this class
	 */
	public void setStatus(int status) {
		try {
			// The lookup only serves as a bounds check, so 5 or -1 becomes an
			// IllegalArgumentException that lists the valid names. Any change is allowed, even
			// FINISHED back to RUNNING.
			String statusName = validStatusArray[status];
		} catch (ArrayIndexOutOfBoundsException e) {
			throw new IllegalArgumentException(
				"Invalid status: "
					+ status
					+ ". Valid status are: "
					+ Arrays.toString(validStatusArray));
		}
		this.status = status;
	}

	/**
	 * This is private and only the constructors call it, which keeps the type fixed.
	 */
	private void setTaskType(int taskType) {
		try {
			String taskTypeName = validTaskTypesArray[taskType];
		} catch (ArrayIndexOutOfBoundsException e) {
			throw new IllegalArgumentException(
				"Invalid task type: "
					+ taskType
					+ ". Valid task types are: "
					+ Arrays.toString(validTaskTypesArray));
		}

		this.taskType = taskType;
	}

	public Object clone() {
		Object clone = null;
		try {
			// Object.clone copies fields shallowly, so the copy shares the query, request and
			// result arrays and keeps the same id.
			clone = super.clone();
		} catch (CloneNotSupportedException e) {
			throw new IllegalStateException(
				"Error: problem clonning this object");
		}
		return clone;
	}

	public long getId() {
		return id;
	}
}
