package com.ibm.uc.gui.command.sm;

import com.ibm.uc.administrator.RemoteException;
import com.ibm.uc.gui.model.Command;
import com.ibm.uc.gui.model.sm.SmGuiInfo;
import com.ibm.uc.gui.smb.smbMainFrame;
import com.ibm.uc.gui.utility.UcJOptionPane;
import com.ibm.uc.log.UCLog;
import com.ibm.uc.util.MachineTask;
import com.ibm.uc.util.Task;
import com.ibm.uc.util.UcSdk;

import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.JOptionPane;

/**
 * Creates and submits a task that lists the updates for the selected machine.
 * If the task can't be created an error message is shown and the
 * system info panel is displayed.
 * 
 **/

public class ListUpdatesCommand implements Command{
	private static final Logger logger = UCLog.logger;
	
	/**
	 * Submits a list-updates task for the selected machine and makes it the selected task. Only
	 * RemoteException is handled here. Any other exception reaches the caller.
	 */
	public void execute() {
		logger.log(Level.INFO, "GUI--- executing list updates ");
		
		try{
			// create the task (type 0: list updates)
			Task task = new Task(smbMainFrame.STRINGS.get("TEXT_List_Updates") + UcSdk.getInstance().getServerTime().getHours() + UcSdk.getInstance().getServerTime().getMinutes(), Task.LIST_UPDATES);
			task.addMachineTask(new MachineTask(SmGuiInfo.getInstance().getSelectedMachine().getName()));						
			
			// The lookup uses the same name the MachineTask was created with, so the start time is
			// set on the entry just added.
			task.getMachineTask(SmGuiInfo.getInstance().getSelectedMachine().getName()).setStartTime(UcSdk.getInstance().getServerTime());
			UcSdk.getInstance().createTask(task);
			SmGuiInfo.getInstance().setSelectedTask(task);
		}catch(RemoteException e) {
			
			logger.log(Level.SEVERE, "An exception ocurred " , e);
			// 		 display a message informing the user that there was an error getting the recongized updates
			UcJOptionPane.showMessageDialog(SmGuiInfo.getInstance().getSmMainFrame(), com.ibm.uc.gui.utility.Resources.STRINGS.get("MSG_RecognizersError") ,
					com.ibm.uc.gui.utility.Resources.STRINGS.get("MSG_ErrorMsg"),
					JOptionPane.ERROR_MESSAGE);
			// display the system info panel once this message is cleared
			SmGuiInfo.getInstance().getSmMainFrame().getCFUPanel().showSystemInfoPanel();
		}	
	}
}
