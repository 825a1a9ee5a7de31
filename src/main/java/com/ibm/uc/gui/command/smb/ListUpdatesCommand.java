/*
 * Creates a list-updates task with one machine task per machine selected in the tree, and stamps
 * each with the server's current time. It then submits the task through UcSdk and shows it in the
 * task manager tab. A RemoteException anywhere in this sequence is logged and reported with a
 * dialog.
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

import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Iterator;
import java.util.SimpleTimeZone;
import java.util.TimeZone;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Creates a list updates task for the machines selected in the tree view.
 */

public class ListUpdatesCommand implements Command
{

	private static final Logger logger = UCLog.logger;

	public ListUpdatesCommand() {
		super();
	}

	/**
	 * @see com.ibm.uc.gui.model.Command#execute()
	 */
	public void execute()
	{
		Machine machineSelected;
		logger.log(Level.INFO, "GUI--- executing list updates ");


		try {
			Date serverTime = UcSdk.getInstance().getServerTime();
			// The zone copies only the default zone's raw offset and ID, not its daylight rules,
			// so the month logged below is computed in standard time.
			SimpleTimeZone pdt = new SimpleTimeZone(TimeZone.getDefault().getRawOffset(),TimeZone.getDefault().getID());

			Calendar calendar = new GregorianCalendar(pdt);
			calendar.setTime(serverTime);
			logger.log(Level.INFO, new StringBuffer("Month : ").append(calendar.get(Calendar.MONTH)).toString());
			logger.log(Level.INFO, new StringBuffer("Server time is : ")
												.append(serverTime.toString()).toString());
			//perform the list updates
			Task task = new Task(Resources.getTaskName(Task.LIST_UPDATES),Task.LIST_UPDATES);
			Iterator i = SmbGuiInfo.getInstance().getSelectionManager().getSelectedMachinesInTreeSet().iterator();
			while(i.hasNext()) {
				machineSelected = (Machine)i.next();
				// The machine task is added first and then looked up by machine name to set its
				// start time. The server time is fetched again for each machine rather than
				// reusing serverTime.
				task.addMachineTask(new MachineTask(machineSelected.getName()));
				task.getMachineTask(machineSelected.getName()).setStartTime(UcSdk.getInstance().getServerTime());
			}
			// With no machines selected, a task with no machine tasks is still passed to
			// createTask.
			Task createdTask = UcSdk.getInstance().createTask(task);

			SmbGuiInfo.getInstance().getSmbMainFrame().selectTab(smbMainFrame.TASK_MANAGER_TAB);
			SmbGuiInfo.getInstance().getSmbMainFrame().getTaskManagerTabPanel().selectRunningTask(createdTask);

		} catch (RemoteException remote) {
			logger.log(Level.SEVERE, "An exception ocurred ", remote);
			UcJOptionPane.showMessageDialog(SmbGuiInfo.getInstance().getSmbMainFrame(), Resources.STRINGS.get("MSG_RecognizersError"));
		}

	}

}
