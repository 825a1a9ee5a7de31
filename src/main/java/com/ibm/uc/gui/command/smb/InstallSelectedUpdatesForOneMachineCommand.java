/*
 * Builds and submits an install-updates task for one machine, the first one selected in the tree,
 * covering every update id selected in the machine view. The ids go into a sorted set, which is
 * wrapped in one MachineTask timed from the server clock, added to a Task and sent with
 * createTask. On success the task manager tab opens with the created task selected. A
 * RemoteException is logged and shown as an error dialog.
 */
package com.ibm.uc.gui.command.smb;

import com.ibm.uc.administrator.RemoteException;
import com.ibm.uc.gui.model.Command;
import com.ibm.uc.gui.model.smb.SmbGuiInfo;
import com.ibm.uc.gui.smb.smbMainFrame;
import com.ibm.uc.gui.utility.Resources;
import com.ibm.uc.gui.utility.UcJOptionPane;
import com.ibm.uc.log.UCLog;
import com.ibm.uc.util.Machine;
import com.ibm.uc.util.MachineTask;
import com.ibm.uc.util.Task;
import com.ibm.uc.util.UcSdk;

import java.util.Iterator;
import java.util.Set;
import java.util.TreeSet;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * InstallSelectedUpdatesForOneMachine Command
 */

public class InstallSelectedUpdatesForOneMachineCommand implements Command {

	private final static Logger logger = UCLog.logger;

	public void execute() {
		logger.log(Level.INFO,"InstallSelectedUpdatesForOneMachine Command ");
		logger.log(Level.INFO,"The machine affected is  the selected in the tree view");

		try{
			// The result is discarded; if this call throws RemoteException, the catch below runs
			// before any task is built.
			UcSdk.getInstance().getServerTime();
			Task task = new Task(Resources.getTaskName(Task.INSTALL_UPDATES),Task.INSTALL_UPDATES);

			//the installation at this point works for only one machine but can contain several updates
			Set updatesRequest = new TreeSet();
			// The ids are copied into a TreeSet, so duplicates collapse and the request is in
			// natural String order. The local named machine holds an update id.
			Iterator i = SmbGuiInfo.getInstance().getSelectionManager().getSelectedUpdatesIdsToInstallInMachineViewSet().iterator();
			while(i.hasNext()){
				String machine = (String)i.next();
				updatesRequest.add(machine);
			}
			// Only first() of the selected machines is used; any other selected machines get no
			// MachineTask.
			Machine machine = (Machine)SmbGuiInfo.getInstance().getSelectionManager().getSelectedMachinesInTreeSet().first();

			MachineTask mt = new MachineTask(machine.getName(),updatesRequest);
			// The start time comes from the server's clock, not the local one.
			mt.setStartTime(UcSdk.getInstance().getServerTime());
			task.addMachineTask(mt);

			Task createdTask=UcSdk.getInstance().createTask(task);
			SmbGuiInfo.getInstance().getSmbMainFrame().selectTab(smbMainFrame.TASK_MANAGER_TAB);
			SmbGuiInfo.getInstance().getSmbMainFrame().getTaskManagerTabPanel().selectRunningTask(createdTask);
			return;
		}catch(RemoteException remote) {
			logger.log(Level.SEVERE,"Remote exception ocurred..",remote);
			// On failure no tab switch or task selection happens, and the user only sees the error
			// message.
			UcJOptionPane.showMessageDialog(SmbGuiInfo.getInstance().getSmbMainFrame(), Resources.STRINGS.get("MSG_InstallingError"));
		}
	}
}
