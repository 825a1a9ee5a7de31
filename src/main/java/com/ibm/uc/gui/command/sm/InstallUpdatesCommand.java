package com.ibm.uc.gui.command.sm;

import com.ibm.uc.gui.model.Command;
import com.ibm.uc.gui.model.sm.SmGuiInfo;
import com.ibm.uc.log.UCLog;
import com.ibm.uc.util.MachineTask;
import com.ibm.uc.util.Task;
import com.ibm.uc.util.UcSdk;

import java.util.Iterator;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Creates and submits a task that installs the selected updates on the selected machine.
 * 
 * */


public class InstallUpdatesCommand implements Command {
	private static final Logger logger = UCLog.logger;

	/**
	 * Submits an install task for the selected machine using the IDs from getSelectedUpdatesIds().
	 * It changes no panel or menu, and it does not set the selected task.
	 */
	public void execute() {
		logger.log(Level.INFO, "executing InstallUpdatesCommand for SM Mode");
		
		// Any failure before createTask, including a missing selected machine, is logged and shown,
		// and nothing is submitted.
		try {
			logger.log(Level.INFO, "Startin install  updates .. for : " + SmGuiInfo.getInstance().getSelectedMachine().getName());
			// create the task (type 2: install updates)
			Task task = new Task(com.ibm.uc.gui.utility.Resources.STRINGS.get("TEXT_Install_Updates") + UcSdk.getInstance().getServerTime().getHours() + UcSdk.getInstance().getServerTime().getMinutes(), Task.INSTALL_UPDATES);
			logger.log(Level.INFO, "A task will be created for : " + SmGuiInfo.getInstance().getSelectedMachine().getName());
			String updateId;
			//	 create the machine session with the machine name
			MachineTask mt = new MachineTask(SmGuiInfo.getInstance().getSelectedMachine().getName());
			// add the updates to install to the machine session
			Iterator i = SmGuiInfo.getInstance().getSelectedUpdatesIds().iterator();
			
			while(i.hasNext()) {
				updateId = (String) i.next();
				mt.addUpdatetoRequest(updateId);
			}
			//	 set the start time 
			mt.setStartTime(UcSdk.getInstance().getServerTime());
			// add it to the task
			task.addMachineTask(mt);
			// submit the task
			UcSdk.getInstance().createTask(task);			
			// set the text to be displayed on the help panel
			SmGuiInfo.getInstance().setshowHelpforPanel("howdoi.htm#install");
		}catch (Exception e){
			logger.log(Level.SEVERE, "An exception ocurred " + e);
			com.ibm.uc.gui.utility.UcJOptionPane.showMessageDialog(SmGuiInfo.getInstance().getSmMainFrame(), com.ibm.uc.gui.utility.Resources.STRINGS.get("MSG_InstallingError"));
		}
	}
}
