/*
 * Reports a change to an MFDTask, carrying the task before and after the change. The event source
 * is the new task. The action is one of the two constants, and MFDTaskEventHandler picks the
 * listener method by that action.
 */
package com.ibm.uc.mfd.event;

import com.ibm.uc.mfd.MFDTask;
import com.ibm.uc.util.event.UCEvent;

/**
 * Event fired to report changes in MFDTask. 
 */
public class MFDTaskEvent extends UCEvent {

	public static final int TASK_PROGRESS_UPDATED = 1;
	public static final int TASK_STATUS_CHANGED = 2;

	private MFDTask oldTask;
	private MFDTask newTask;


	public MFDTaskEvent(MFDTask oldTask, MFDTask newTask, int action) {
		super(newTask, action);
		this.oldTask = oldTask;
		this.newTask = newTask;

	}

	public MFDTask getOldTask() {
		return oldTask;
	}

	public MFDTask getNewTask() {
		return newTask;
	}

}
