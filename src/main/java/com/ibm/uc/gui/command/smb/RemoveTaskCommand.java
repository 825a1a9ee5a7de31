/*
 * Deletes what is selected in the task tree once the user confirms. A scheduled task is removed
 * outright when one is selected and no task is. Otherwise the selected task has its finished or
 * failed machines stripped, chosen by the subtree its selection path lies in, and the changed task
 * is sent back with modifyTask. Errors are logged, not shown to the user. After the removal step,
 * the task panels are reset and the tree's default node is selected.
 */
package com.ibm.uc.gui.command.smb;

import com.ibm.uc.administrator.RemoteException;
import com.ibm.uc.gui.model.Command;
import com.ibm.uc.gui.model.smb.SelectionManager;
import com.ibm.uc.gui.model.smb.SmbGuiInfo;
import com.ibm.uc.gui.utility.Resources;
import com.ibm.uc.gui.utility.UcJOptionPane;
import com.ibm.uc.log.UCLog;
import com.ibm.uc.util.Task;
import com.ibm.uc.util.UcSdk;
import com.ibm.uc.util.exception.TaskNotFoundException;
import com.ibm.uc.util.exception.TaskRunningException;

import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.JOptionPane;

public class RemoveTaskCommand implements Command{

	private static final Logger logger = UCLog.logger;

	/**
	 * Everything after the dialog runs only on YES; choosing NO or closing the dialog leaves
	 * everything as it was, apart from the first log entry.
	 */
	public void execute() 
	{
		logger.log(Level.INFO, "Removing task... " );

		// Display a YES-NO option
		if (UcJOptionPane.showConfirmDialog(SmbGuiInfo.getInstance().getSmbMainFrame(),
				Resources.STRINGS.get("MSG_RemoveTask"), Resources.STRINGS.get("TXT_RemoveTaskTitle"), JOptionPane.YES_NO_OPTION) == JOptionPane.YES_OPTION)
		{	

			// The panels are reset before the removal is attempted, so they end up reset even when
			// the removal fails.
			SmbGuiInfo.getInstance().getSmbMainFrame().pTaskSection.pTaskDefault.setVisible(true);
			SmbGuiInfo.getInstance().getSmbMainFrame().pTaskSection.pFailedTask.setVisible(false);
			SmbGuiInfo.getInstance().getSmbMainFrame().pTaskSection.pFinishedTask.setVisible(false);
			SmbGuiInfo.getInstance().getSmbMainFrame().pTaskSection.pNewTask.setVisible(false);
			SmbGuiInfo.getInstance().getSmbMainFrame().pTaskSection.pRunningProgress.setVisible(false);
			SmbGuiInfo.getInstance().getSmbMainFrame().pTaskSection.pCancelingTask.setVisible(false);
			SmbGuiInfo.getInstance().getSmbMainFrame().pTaskSection.pTaskDetails.setVisible(false);
			SmbGuiInfo.getInstance().getSmbMainFrame().pTaskSection.pTaskHeader.setVisible(false);
			
			//si hay un scheduled task seleccionado y no al menos una tarea
			if( ( SmbGuiInfo.getInstance().getSelectionManager().getSelectedTaskInTree( ) == null ) && ( SmbGuiInfo.getInstance().getSelectionManager().getSelectedScheduledTaskInTree( ) != null ) )
			{
				try
				{
					logger.log(Level.INFO, "Removing a scheduled task");
					UcSdk.getInstance().removeScheduledTask(SmbGuiInfo.getInstance().getSelectionManager().getSelectedScheduledTaskInTree().getScheduledTaskId());
				}
				catch(TaskNotFoundException ex){
					logger.log(Level.SEVERE,new StringBuffer().append("Task not found the task").append(ex).toString());
				}
				catch(TaskRunningException ex){
					logger.log(Level.SEVERE,new StringBuffer().append("Task running").append(ex).toString());
				}
				catch(RemoteException exc){
					logger.log(Level.SEVERE,new StringBuffer().append("RemoteException: ").append(exc).toString());	
				}
			}
			else
			{
				// This is null when neither a task nor a scheduled task is selected, since that
				// case also lands in this branch.
				Task taskToRemove = SmbGuiInfo.getInstance().getSelectionManager().getSelectedTaskInTree( );

				switch ( SmbGuiInfo.getInstance().getSelectionManager().getSelectedTaskPathInTree() ) 
				{
					case SelectionManager.FINISHED_TASKS_TREE_SELECTED:
					{
						try
						{
							// The task object is changed first and then sent whole under its own
							// id; if modifyTask fails, the change exists only in this object.
							taskToRemove.removeFinishedMachinesTask();
							UcSdk.getInstance().modifyTask(taskToRemove.getTaskID(), taskToRemove);
						}
						catch (TaskNotFoundException notFound)
						{
							logger.log(Level.SEVERE,"task not found ",notFound);	
						}catch (RemoteException remote) {
							logger.log(Level.SEVERE,"Remote exception : ",remote);	
						}
						break;
					}
					case SelectionManager.FAILED_TASKS_TREE_SELECTED:
					{
						try
						{
							taskToRemove.removeFailedMachineTask();
							UcSdk.getInstance().modifyTask(taskToRemove.getTaskID(), taskToRemove);
						}
						catch (TaskNotFoundException notFound){
							logger.log(Level.SEVERE,"task not found ",notFound);
						} catch (RemoteException remote) {
							logger.log(Level.SEVERE,"Remote exception : ",remote);	
						}
						break;
					}
					// Any other selection path removes nothing.
					default:
					{

					}
				}
			}

			logger.log( Level.INFO, "setting the default node.. for the task tab");
			// Runs after both the scheduled-task and the task branch, whether or not the removal
			// succeeded.
			SmbGuiInfo.getInstance().getSmbMainFrame().getTaskManagerTabPanel().selectDefaultNode();

		}

	}


}
