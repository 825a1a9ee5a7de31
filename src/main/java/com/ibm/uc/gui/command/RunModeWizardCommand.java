/*
 * Opens the mode wizard only when no task is running. The current GUI mode decides what is
 * checked: in self-managed mode only the selected task's status is checked, while in either SMB
 * mode every task in the local database is scanned. If a running task is found, an information
 * dialog is shown over the matching main frame instead of the wizard. A mode value other than 1, 2
 * or 3 does nothing.
 */
package com.ibm.uc.gui.command;

import com.ibm.uc.gui.GUIManager;
import com.ibm.uc.gui.model.Command;
import com.ibm.uc.gui.model.sm.SmGuiInfo;
import com.ibm.uc.gui.model.smb.SmbGuiInfo;
import com.ibm.uc.gui.utility.Resources;
import com.ibm.uc.gui.wizard.ModeWizard;
import com.ibm.uc.log.UCLog;
import com.ibm.uc.util.Task;

import java.util.Iterator;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.ImageIcon;
import javax.swing.JOptionPane;

public class RunModeWizardCommand implements Command
{
	private static final Logger logger = UCLog.logger;
	/**
	 * These mode codes are compared with GUIManager.getMode(); 1 selects the self-managed checks,
	 * and 2 and 3 share the SMB checks.
	 */
	private static final int	SELF_MANAGED 	= 1;
	private static final int	SMB_SERVER		= 2;
	private static final int	SMB_CLIENT		= 3;
	
	public RunModeWizardCommand()
	{	}
	
	public void execute()
	{
		logger.log(Level.INFO, "RunModeWizardCommand ... ");
		int	mode = GUIManager.getInstance().getMode();

		if( mode == SELF_MANAGED )
		{
			// status 1: the task is running
			if( ((SmGuiInfo.getInstance().getSelectedTask() != null) &&
			 	(SmGuiInfo.getInstance().getSelectedTask().getStatus() == Task.RUNNING)))
			{
				JOptionPane.showMessageDialog(SmGuiInfo.getInstance().getSmMainFrame(), 
											  Resources.STRINGS.get("MSG_ModeWizardCanNotRun"),
											  "IBM Update Connector", 
											  JOptionPane.INFORMATION_MESSAGE,
											  new ImageIcon( Resources.getResource("/icons/Uc.jpg")));
			}
			else
				ModeWizard.showModeWizard( SmGuiInfo.getInstance().getSmMainFrame());
		}
		else if(( mode == SMB_SERVER ) || ( mode == SMB_CLIENT))
		{
			boolean		bRunning 	= false;
			Iterator	i			= SmbGuiInfo.getInstance().getLocalDatabase().getTasksSet().iterator();
			Task		task;
			// The loop stops at the first task whose status is RUNNING. An empty task set leaves
			// bRunning false, so the wizard opens.
			while( i.hasNext() && !bRunning ) 
			{
				task	= (Task)i.next();
				if( task.getStatus() == Task.RUNNING )
				{
					bRunning = true;
				}//end if
			}//end while

			if( !bRunning )
				ModeWizard.showModeWizard( SmbGuiInfo.getInstance().getSmbMainFrame());
			else
			{
				JOptionPane.showMessageDialog(SmbGuiInfo.getInstance().getSmbMainFrame(), 
											  Resources.STRINGS.get("MSG_ModeWizardCanNotRun"),
											  "IBM Update Connector", 
											  JOptionPane.INFORMATION_MESSAGE,
											  new ImageIcon( Resources.getResource("/icons/Uc.jpg")));

			}
		}//end else if
	}//end execute

}
