/*
 * Command implementation whose execute method returns immediately, so invoking it has no side
 * effects and produces no log output.
 */
package com.ibm.uc.gui.command;

import com.ibm.uc.gui.model.Command;
import com.ibm.uc.log.UCLog;

import java.util.logging.Logger;

public class ExecuteUtsCommand implements Command{
	private static final Logger logger = UCLog.logger;

	/**
	 * Does nothing.
	 */
	public void execute(){
	}

	
}
