package com.ibm.net.ftp;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

/**
 * One entry of a directory listing: name, size, date and whether it is a file.
 */
public class FileInfo {

	private String name;
	private long size;
	private Calendar date;
	private boolean file;

	/**
	 * @param date the entry's time stamp, null when unknown
	 */
	public FileInfo(String name, long size, Calendar date, boolean file) {
		this.name = name;
		this.size = size;
		this.date = date;
		this.file = file;
	}

	public String getName() {
		return name;
	}

	/**
	 * The size in bytes, as decimal text.
	 */
	public String getSize() {
		return Long.toString(size);
	}

	/**
	 * The date as "MMM dd yyyy" (e.g. "Jul 19 2001"), "" when unknown.
	 */
	public String getDate() {
		if (date == null)
			return "";
		SimpleDateFormat format = new SimpleDateFormat("MMM dd yyyy", Locale.US);
		format.setTimeZone(date.getTimeZone());
		return format.format(date.getTime());
	}

	public boolean isFile() {
		return file;
	}
}
