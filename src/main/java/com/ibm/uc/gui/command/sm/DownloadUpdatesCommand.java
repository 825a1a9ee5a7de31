/*
 * Builds and submits a download task for the updates chosen in self-managed mode. A single
 * MachineTask for the selected machine collects every selected update ID and is added to a Task of
 * type DOWNLOAD_UPDATES. It is given the server time as its start time before createTask submits
 * the task. Any exception along the way is logged and shown in a single error dialog, and a
 * failure before createTask submits nothing.
 */
package com.ibm.uc.gui.command.sm;

import com.ibm.uc.gui.model.Command;
import com.ibm.uc.gui.model.sm.SmGuiInfo;
import com.ibm.uc.gui.utility.Resources;
import com.ibm.uc.gui.utility.UcJOptionPane;
import com.ibm.uc.log.UCLog;
import com.ibm.uc.util.MachineTask;
import com.ibm.uc.util.Task;
import com.ibm.uc.util.UcSdk;

import java.util.Iterator;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.JOptionPane;

/**
 * This command creates a download task for the selected updates
 * on the selected machine.
 */
public class DownloadUpdatesCommand
	implements Command
{
	/** the logger. */
	private static final Logger logger = UCLog.logger;

	public void execute()
	{
		logger.log(	Level.INFO, "executing DownloadUpdatesCommand");
	
		try
		{	
			logger.log(Level.INFO, 
					   new StringBuffer("Startin downloaded  updates .. for : ")
						.append(SmGuiInfo.getInstance().getSelectedMachine().getName()).toString());
			// I create a task... because I might want to do more than download.
			Task task= new Task( Resources.STRINGS.get("TEXT_Download_Updates")+UcSdk.getInstance().getServerTime().getHours()+UcSdk.getInstance().getServerTime().getMinutes(), Task.DOWNLOAD_UPDATES  );
			
			// The task name built above is the localized label followed by the server hour and
			// minute with no separator, so 9:05 gives the label plus "95". The server time is read
			// separately for each part.
			MachineTask mt= new MachineTask(SmGuiInfo.getInstance().getSelectedMachine().getName());

			// Update IDs are added in the selection set's iteration order. An empty selection
			// still produces a task with a machine entry and no updates.
			for(Iterator i=SmGuiInfo.getInstance().getSelectedUpdatesIds().iterator(); i.hasNext();)
			{
				String updateId = (String)i.next();
				mt.addUpdatetoRequest(updateId);
			}

			task.addMachineTask( mt);
			// The start time is set after the machine task is added, by looking the entry up again
			// under the selected machine's name.
			task.getMachineTask(SmGuiInfo.getInstance().getSelectedMachine().getName()).setStartTime(UcSdk.getInstance().getServerTime());
			UcSdk.getInstance().createTask( task);
			// The help page changes only after createTask returns without throwing.
			SmGuiInfo.getInstance().setshowHelpforPanel("howdoi.htm#downloading" );
		}//end try
		catch(Exception e)
		{
			logger.log(Level.SEVERE, "An exception ocurred ", e);
			UcJOptionPane.showMessageDialog(SmGuiInfo.getInstance().getSmMainFrame(), Resources.STRINGS.get("RFFDownloadError"),
					Resources.STRINGS.get("MSG_ErrorMsg"), JOptionPane.ERROR_MESSAGE);
		}//end catch
		
	}//end execute	
}//end class DownloadUpdatesCommand
