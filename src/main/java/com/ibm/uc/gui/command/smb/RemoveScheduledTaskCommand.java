package com.ibm.uc.gui.command.smb;

import com.ibm.uc.gui.model.Command;

/**
 * Command without any action.
 */
public class RemoveScheduledTaskCommand implements Command {
	/**
	 * Does nothing; RemoveTaskCommand handles removing a selected scheduled task.
	 */
	public void execute() {
	}
}
