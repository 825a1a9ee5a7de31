/*
 * Builds and submits an uninstall task for the update selected in the update tree. The task gets
 * one machine task per machine in the uninstall selection, and each machine task carries the
 * single selected update ID. The task goes to UcSdk, and the task it returns is selected in the
 * running tasks on the task manager tab. A RemoteException is logged and reported in a dialog, and
 * the tab is not switched.
 */
package com.ibm.uc.gui.command.smb;

import com.ibm.uc.administrator.RemoteException;
import com.ibm.uc.gui.model.Command;
import com.ibm.uc.gui.model.smb.SmbGuiInfo;
import com.ibm.uc.gui.smb.smbMainFrame;
import com.ibm.uc.gui.utility.Resources;
import com.ibm.uc.gui.utility.UcJOptionPane;
import com.ibm.uc.log.UCLog;
import com.ibm.uc.util.MachineTask;
import com.ibm.uc.util.Task;
import com.ibm.uc.util.UcSdk;

import java.util.Iterator;
import java.util.Set;
import java.util.TreeSet;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * 
 * Command class to uninstall updates.
 */
public class UninstallUpdatesCommand implements Command
{
	
	private static final Logger logger = UCLog.logger;
	
	public void execute()
	{
	
		logger.log(Level.INFO, "Executing Uninstall updates");
	
		try {
		
			// task type 3: uninstall
			Task task = new Task(Resources.getTaskName(Task.UNINSTALL_UPDATES),Task.UNINSTALL_UPDATES);
		
			// A single Set holding the one selected update ID is built once and passed to every
			// MachineTask below.
			Set updatesToRequest = new TreeSet();
			updatesToRequest.add(SmbGuiInfo.getInstance().getSelectionManager().getSelectedUpdateInUpdateTree().getUpdateID());
		
			// Elements are cast to String machine names. If the selection is empty, the task is
			// still submitted with no machine tasks.
			Iterator i = SmbGuiInfo.getInstance().getSelectionManager().getSelectedMachinesToUninstallInUpdateViewSet().iterator();
			while (i.hasNext()) {
				String sMachine = (String)i.next();
	
				logger.log(Level.FINE,"Creating task (one update) machine : " + sMachine );
	
				MachineTask mt = new MachineTask(sMachine,updatesToRequest);
				// The start time is fetched from the server inside the loop, so each machine task
				// makes its own getServerTime call.
				mt.setStartTime(UcSdk.getInstance().getServerTime());
					
				task.addMachineTask(mt);				
			}
					
			// The task returned by createTask, not the local one, is used below to select the new
			// task in the task tree.
			Task createdTask = UcSdk.getInstance().createTask(task);		
		
			// switch to the task tab and show the new task
			SmbGuiInfo.getInstance().getSmbMainFrame().selectTab(smbMainFrame.TASK_MANAGER_TAB);		
			SmbGuiInfo.getInstance().getSmbMainFrame().getTaskManagerTabPanel().selectRunningTask(createdTask);
					
		} catch (RemoteException remote) {
			// Failure is logged and shown. The view stays where it was.
			logger.log(Level.SEVERE, "Exception creating the install task " ,remote);
			// The dialog is parented to the main frame and shows the localized uninstall error
			// message.
			UcJOptionPane.showMessageDialog(SmbGuiInfo.getInstance().getSmbMainFrame(), Resources.STRINGS.get("MSG_UninstallingError"));
		}
		
	}
	
}
