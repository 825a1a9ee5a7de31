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
 * Takes the IDs of the updates selected on the Status Panel and uses them to create a task to install them
 */
public class InstallFromStatusCommand implements Command {
	private static final Logger logger = UCLog.logger;

	/**
	 * Builds and submits an install task from the Status Panel selection, then switches to the
	 * Installing Updates card. When the task could not be built or submitted, an error is shown
	 * and the panel and menu changes are skipped.
	 */
	public void execute() {
		logger.log(Level.INFO, "Executing Install from status");
		
		// The task name is the localized text followed by the server hours and then the minutes,
		// unpadded, so 14:05 gives a suffix of "145".
		try{
			// task type 2: install updates
			Task task = new Task(com.ibm.uc.gui.utility.Resources.STRINGS.get("TEXT_Install_Updates") + UcSdk.getInstance().getServerTime().getHours() + UcSdk.getInstance().getServerTime().getMinutes(), Task.INSTALL_UPDATES);
			MachineTask mt = new MachineTask(UcSdk.getInstance().getThisMachineName());
			
			// An empty selection still submits a task with no updates. A non-String element fails
			// the cast and ends up in the catch.
			Iterator i = SmGuiInfo.getInstance().getSetOfSelectedUpdatesToInstall().iterator();
			String updateId;
	
			while(i.hasNext()) {
				updateId = (String) i.next();
				logger.log(Level.INFO, "Update id to add to the task (install from status) : " + updateId);
				mt.addUpdatetoRequest(updateId);
			}
			
			task.addMachineTask(mt);
			
			task.getMachineTask(SmGuiInfo.getInstance().getSelectedMachine().getName()).setStartTime(UcSdk.getInstance().getServerTime());
			
			UcSdk.getInstance().createTask(task);
			// The selected task and the help text are set only when createTask returns without an
			// exception.
			SmGuiInfo.getInstance().setSelectedTask(task);
			// set the help text to be displayed
			SmGuiInfo.getInstance().setshowHelpforPanel("howdoi.htm#install");
		}catch (Exception e){
			logger.log(Level.SEVERE, "An exception ocurred " + e);
			com.ibm.uc.gui.utility.UcJOptionPane.showMessageDialog(SmGuiInfo.getInstance().getSmMainFrame(), com.ibm.uc.gui.utility.Resources.STRINGS.get("MSG_InstallingError"));
			return;
		}

		
		// set the text on the Installing Updates panel to be Updates are being Installed
		SmGuiInfo.getInstance().getSmMainFrame().installingFromStatus.lInstallingUpdates.setText(com.ibm.uc.gui.utility.Resources.STRINGS.get("TXT_UpdatesBeingInstalled"));
		// disable the back button
		SmGuiInfo.getInstance().getSmMainFrame().installingFromStatus.setBackButtonEnabled(false);
		// show the card to display the installing updates panel
		SmGuiInfo.getInstance().getSmMainFrame().setStatusBarMsg(com.ibm.uc.gui.utility.Resources.STRINGS.get("Msg_InstallingUpdates"));
		SmGuiInfo.getInstance().getSmMainFrame().mainCardManager.show(SmGuiInfo.getInstance().getSmMainFrame().pMainPanel, "InstallingFromStatus");
		// disable the Actions and Tools menu
		SmGuiInfo.getInstance().getSmMainFrame().mbMenuBar.setActionsMenuEnabled(false);
		SmGuiInfo.getInstance().getSmMainFrame().mbMenuBar.setToolsMenuEnabled(false);
	}
}
