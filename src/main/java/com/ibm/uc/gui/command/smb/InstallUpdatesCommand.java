/*
 * Builds an install-updates task from the current selection in the SMB window, submits it through
 * UcSdk, then switches to the task manager tab and selects the created task. execute() branches on
 * the selected tab. On the machines tab, each selected machine gets a machine task. On the updates
 * tab, the one selected update goes to every machine that its history lists for install. On the
 * task manager tab, each selected machine-and-updates pair becomes a machine task. Remote failures
 * are logged and shown as an installing-error dialog.
 */
package com.ibm.uc.gui.command.smb;

import com.ibm.uc.administrator.RemoteException;
import com.ibm.uc.gui.model.Command;
import com.ibm.uc.gui.model.smb.SmbGuiInfo;
import com.ibm.uc.gui.smb.smbMainFrame;
import com.ibm.uc.gui.smb.taskManagerSection.MachineTaskUpdateSelected;
import com.ibm.uc.gui.utility.Resources;
import com.ibm.uc.gui.utility.UcJOptionPane;
import com.ibm.uc.log.UCLog;
import com.ibm.uc.util.Machine;
import com.ibm.uc.util.MachineTask;
import com.ibm.uc.util.Task;
import com.ibm.uc.util.UcSdk;
import com.ibm.uc.util.UpdateHistory;
import com.ibm.uc.util.exception.UpdateNotFoundException;

import java.util.Iterator;
import java.util.Set;
import java.util.TreeSet;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Title: InstallUpdatesCommand
 * Description: Command for the install Updates action for the SMBMainGUI
 */

public class InstallUpdatesCommand implements Command
{

	private static final Logger logger = UCLog.logger;
	/**
	 * default constructor for this class
	 *
	 */
	public InstallUpdatesCommand() {
		super();
	}


	/**
	 * @see com.ibm.uc.gui.model.Command#execute()
	 */
	public void execute()
	{
		logger.log(Level.INFO, "executing InstallUpdatesCommand for SMB Mode");
		// If any other tab is selected, execute() creates no task.
		if (SmbGuiInfo.getInstance().getSelectedTab() == SmbGuiInfo.MACHINES_TAB)
		{
			logger.log(Level.INFO, "The machines affected are the selected in the tree view");
			try {
				Task task = new Task(Resources.getTaskName(Task.INSTALL_UPDATES),Task.INSTALL_UPDATES);
				Machine machineSelected;
				// With zero or several machines selected, each machine installs the updates its
				// own history lists as pending. Only a single selection uses the updates picked in
				// the machine view. With none selected, an empty task is still submitted.
				if(SmbGuiInfo.getInstance().getSelectionManager().getSelectedMachinesInTreeSet().size() != 1) {

					Iterator i = SmbGuiInfo.getInstance().getSelectionManager().getSelectedMachinesInTreeSet().iterator();
					while(i.hasNext()) {
						// The try sits inside the loop, so a failed server time read skips only
						// that machine, and the others are still added.
						try {
							machineSelected = (Machine)i.next();
							MachineTask mt = new MachineTask(machineSelected.getName(),machineSelected.getMachineHistory().getUpdatesToInstall());
							mt.setStartTime(UcSdk.getInstance().getServerTime());
							task.addMachineTask(
									mt);


						} catch (RemoteException e) {
							logger.log(Level.SEVERE, "An error ocurred trying to get the server time.. ", e);
						}
					}
				}
				else {
					// Here the set holds exactly one machine, so first() returns it.
					machineSelected = (Machine) SmbGuiInfo.getInstance().getSelectionManager().getSelectedMachinesInTreeSet().first();
					MachineTask mt = new MachineTask(machineSelected.getName(), SmbGuiInfo.getInstance().getSelectionManager().getSelectedUpdatesIdsToInstallInMachineViewSet());

					// Unlike the loop above, a failed server time read here is only logged, and
					// the machine task is still added.
					try {
						mt.setStartTime(UcSdk.getInstance().getServerTime());
					} catch (RemoteException e1) {
						logger.log(Level.SEVERE, "An error ocurred trying to get the server time.. ", e1);
						}

					task.addMachineTask(
								mt);
				}

				Task createdTask = UcSdk.getInstance().createTask(task);

				// The tab switch runs only after createTask returns, so if it throws, the user
				// stays on the current tab and sees the error dialog.
				SmbGuiInfo.getInstance().getSmbMainFrame().selectTab(smbMainFrame.TASK_MANAGER_TAB);
				SmbGuiInfo.getInstance().getSmbMainFrame().getTaskManagerTabPanel().selectRunningTask(createdTask);
			} catch (RemoteException remote) {
				logger.log(Level.INFO, "Remote exception ocurred..", remote);
				UcJOptionPane.showMessageDialog(SmbGuiInfo.getInstance().getSmbMainFrame(), Resources.STRINGS.get("MSG_InstallingError"));
			}

		} else if (SmbGuiInfo.getInstance().getSelectedTab() == SmbGuiInfo.UPDATES_TAB) {
			logger.log(Level.INFO, "UpdatesTab visible, the affected machines are those the update can be installed on // one update");

			try {
				Task task = new Task(Resources.getTaskName(Task.INSTALL_UPDATES),Task.INSTALL_UPDATES);
				// This set holds only the selected update's ID and is shared by every machine task
				// built below.
				Set updatesToRequest = new TreeSet();
				updatesToRequest.add(SmbGuiInfo.getInstance().getSelectionManager().getSelectedUpdateInUpdateTree().getUpdateID());
				// Only the first returned history entry is read, and its machines-to-install list
				// decides which machines receive the task.
				UpdateHistory [] updatesHistory = UcSdk.getInstance().getHistoryByUpdate(new String[] {SmbGuiInfo.getInstance().getSelectionManager().getSelectedUpdateInUpdateTree().getUpdateID()});

				Iterator i = updatesHistory[0].getMachinesToInstall().iterator();

				while (i.hasNext()) {
					String sMachine = (String)i.next();
					logger.log(Level.INFO, new StringBuffer("Creating task (one update) machine : ")
														.append(sMachine).toString());
					MachineTask mt = new MachineTask(sMachine, updatesToRequest);
					// Here a failed server time read is not caught per machine, so it abandons the
					// whole task and shows the error dialog.
					mt.setStartTime(UcSdk.getInstance().getServerTime());
					task.addMachineTask(mt);
				}
				Task createdTask = UcSdk.getInstance().createTask(task);

				SmbGuiInfo.getInstance().getSmbMainFrame().selectTab(smbMainFrame.TASK_MANAGER_TAB);
				SmbGuiInfo.getInstance().getSmbMainFrame().getTaskManagerTabPanel().selectRunningTask(createdTask);
			} catch (UpdateNotFoundException e) {
				logger.log(Level.SEVERE, "UPdate not found : ", e);
				UcJOptionPane.showMessageDialog(SmbGuiInfo.getInstance().getSmbMainFrame(), Resources.STRINGS.get("MSG_InstallingError"));
			} catch (RemoteException remote) {
				logger.log(Level.SEVERE, "Exception creating the install task ", remote);
				UcJOptionPane.showMessageDialog(SmbGuiInfo.getInstance().getSmbMainFrame(), Resources.STRINGS.get("MSG_InstallingError"));
			}
		}
		else if (SmbGuiInfo.getInstance().getSelectedTab() == SmbGuiInfo.TASK_MANAGER_TAB)
		{
			logger.log(Level.INFO, "Next action is intall");
			try
			{
				Task task = new Task(Resources.getTaskName(Task.INSTALL_UPDATES),Task.INSTALL_UPDATES);
				logger.log(Level.INFO, "The next action for the finished task is install... ");

				MachineTaskUpdateSelected mtus;
				// Each entry pairs a machine name with the updates chosen for it, giving one
				// machine task per entry.
				Iterator i = SmbGuiInfo.getInstance().getSelectionManager().getSelectedMachineTaskUpdateSelectedSet().iterator();
				while(i.hasNext()) {

					mtus = (MachineTaskUpdateSelected)i.next();
					MachineTask mt = new MachineTask(mtus.getMachineName(), mtus.getsSelectedUpdates());
					mt.setStartTime(UcSdk.getInstance().getServerTime());
					logger.log(Level.INFO, new StringBuffer("machine name for the next task .. is : ").append(mtus.getMachineName()).toString());
					task.addMachineTask(mt);

				}

				Task myTask = UcSdk.getInstance().createTask(task);
				SmbGuiInfo.getInstance().getSmbMainFrame().selectTab(smbMainFrame.TASK_MANAGER_TAB);

				SmbGuiInfo.getInstance().getSmbMainFrame().getTaskManagerTabPanel().selectRunningTask(myTask);
				// Only this branch points the help panel at the task details topic.
				SmbGuiInfo.getInstance().setshowHelpforPanel("howdoi2.htm#viewtaskdetails");
			}
			catch(RemoteException remote)
			{
				logger.log(Level.SEVERE, "Exception creating the download task ", remote);
				UcJOptionPane.showMessageDialog(SmbGuiInfo.getInstance().getSmbMainFrame(), Resources.STRINGS.get("MSG_InstallingError"));
			}
		}
	}

}
