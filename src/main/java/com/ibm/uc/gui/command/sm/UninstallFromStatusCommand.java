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
 * Takes the IDs of the updates selected on the Status Panel and uses them to create a task to uninstall them
 */
public class UninstallFromStatusCommand implements Command {
	private static final Logger logger = UCLog.logger;

	/**
	 * Builds and submits an uninstall task from the Status Panel selection, then switches to the
	 * Uninstalling Updates card. Everything after the try, including the help text, runs only when
	 * the task was built and submitted; otherwise an error is shown.
	 */
	public void execute() {
		logger.log(Level.INFO, "Executing Uninstall from status");
		
		try{
			// A null selected machine fails here, before any task is built. The task name gets the
			// server hours and then the minutes, unpadded, so 9:30 gives "930".
			logger.log(Level.INFO, "Startin uninstall  updates .. for : " + SmGuiInfo.getInstance().getSelectedMachine().getName());
			// create the task (type 3: uninstall updates)
			Task task = new Task(com.ibm.uc.gui.utility.Resources.STRINGS.get("TXT_UninstallUpdate") + UcSdk.getInstance().getServerTime().getHours() + UcSdk.getInstance().getServerTime().getMinutes(), Task.UNINSTALL_UPDATES);				
			String updateId;
						
			// create the machine session with the machine name
			MachineTask mt = new MachineTask(UcSdk.getInstance().getThisMachineName());
			
			// add the updates to uninstall to the machine session
			Iterator i = SmGuiInfo.getInstance().getSetOfSelectedUpdatesToUninstall().iterator();
			
			// With nothing selected, no IDs are added and an empty uninstall task is still
			// submitted.
			while(i.hasNext()) {
				updateId = (String) i.next();
				logger.log(Level.INFO, "Update id to add to the task (uninstall from status) : " + updateId);
				mt.addUpdatetoRequest(updateId);
			}
			
			// add the machine session to the task
			task.addMachineTask(mt);
			
			//  set the start time
			task.getMachineTask(SmGuiInfo.getInstance().getSelectedMachine().getName()).setStartTime(UcSdk.getInstance().getServerTime());
			//	submit the task 
			UcSdk.getInstance().createTask(task);							
			// Reached only when createTask returns without an exception.
			SmGuiInfo.getInstance().setSelectedTask(task);
		} catch (Exception e) {
			logger.log(Level.SEVERE, "An exception ocurred " + e);
			com.ibm.uc.gui.utility.UcJOptionPane.showMessageDialog(SmGuiInfo.getInstance().getSmMainFrame(), com.ibm.uc.gui.utility.Resources.STRINGS.get("MSG_UninstallingError"));
			return;
		}
		
		// set the text on the Uninstalling Updates panel to be Updates are being Uninstalled
		SmGuiInfo.getInstance().getSmMainFrame().uninstallingFromStatus.lUninstallingUpdates.setText(com.ibm.uc.gui.utility.Resources.STRINGS.get("TXT_UpdatesBeingUninstalled"));
		// disable the back button
		SmGuiInfo.getInstance().getSmMainFrame().uninstallingFromStatus.setBackButtonEnabled(false);
		// show the card to display the uninstalling updates panel
		SmGuiInfo.getInstance().getSmMainFrame().setStatusBarMsg(com.ibm.uc.gui.utility.Resources.STRINGS.get("Msg_UninstallingUpdates"));
		SmGuiInfo.getInstance().getSmMainFrame().mainCardManager.show(SmGuiInfo.getInstance().getSmMainFrame().pMainPanel, "UninstallingFromStatus");
		// disable the Actions and Tools menu
		SmGuiInfo.getInstance().getSmMainFrame().mbMenuBar.setActionsMenuEnabled(false);
		SmGuiInfo.getInstance().getSmMainFrame().mbMenuBar.setToolsMenuEnabled(false);
		// set the text to be displayed on the help panel
		SmGuiInfo.getInstance().setshowHelpforPanel("howdoi.htm#uninstall");
	}
}
