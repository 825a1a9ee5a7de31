/*
 * Command whose execute method only writes an INFO-level message through the logger taken from
 * UCLog and does nothing else.
 */
package com.ibm.uc.gui.command;

import com.ibm.uc.gui.model.Command;
import com.ibm.uc.log.UCLog;

import java.util.logging.Level;
import java.util.logging.Logger;

public class UninstallUpdatesCommand implements Command {

	private static final Logger logger = UCLog.logger;

	
	/**
	 * @see com.ibm.uc.gui.model.Command#execute()
	 */
	public void execute(){
		// The message is emitted only if the logger's configured level permits INFO records.
		logger.log(Level.INFO,"Executing Uninstall updates");
	}

	
}
