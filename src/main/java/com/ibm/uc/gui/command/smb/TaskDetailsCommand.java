/*
 * Switches the task section of the main frame to the set of panels that fits what is selected in
 * the task tree. All state is read from and written to the shared SmbGuiInfo singleton: its
 * SelectionManager supplies the selected task, the selected scheduled task and the selected tree
 * path, and the main frame's pTaskSection holds the panels. With neither selection set, the
 * section falls back to the default panel. With exactly one set, the selected path picks a
 * running, finished, failed or scheduled view, and that branch hides the other panels. Each call
 * ends by having the enabled manager recompute which actions are available.
 */
package com.ibm.uc.gui.command.smb;

import com.ibm.uc.gui.model.Command;
import com.ibm.uc.gui.model.smb.SelectionManager;
import com.ibm.uc.gui.model.smb.SmbGuiInfo;
import com.ibm.uc.gui.utility.Resources;
import com.ibm.uc.log.UCLog;

import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * 
 *	Command class to show the task panels matching the selection in the task tree.
 */
public class TaskDetailsCommand implements Command
{
	
	/**
	 * Shares the application-wide logger from UCLog, so these messages land in the same log as the
	 * rest of the client.
	 */
	private static final Logger logger = UCLog.logger;
			
	/** Show the task panels for the current tree selection. */
	public void execute()
	{
		logger.log(Level.INFO, "********Executing task details command");
		
	   // This first block handles the case where no task of either kind is selected.
	   if (SmbGuiInfo.getInstance().getSelectionManager().getSelectedTaskInTree() == null && SmbGuiInfo.getInstance().getSelectionManager().getSelectedScheduledTaskInTree() == null ) {
		   // The reset is skipped only when the header title is the very String object returned
		   // for TXT_SchedulingNewTask, since != compares references and not contents.
		   if (SmbGuiInfo.getInstance().getSmbMainFrame().pTaskSection.pTaskHeader.getTitle() !=  Resources.STRINGS.get("TXT_SchedulingNewTask")) {
			    logger.log(Level.SEVERE, "*******  Nothing selected ");
				// Every panel is hidden except pTaskDefault, which becomes the only visible one.
				SmbGuiInfo.getInstance().getSmbMainFrame().pTaskSection.getStatusPanel().setVisible(false);
				SmbGuiInfo.getInstance().getSmbMainFrame().pTaskSection.pTaskDefault.setVisible(true);
				SmbGuiInfo.getInstance().getSmbMainFrame().pTaskSection.pFailedTask.setVisible(false);
				SmbGuiInfo.getInstance().getSmbMainFrame().pTaskSection.pFinishedTask.setVisible(false);
				SmbGuiInfo.getInstance().getSmbMainFrame().pTaskSection.pNewTask.setVisible(false);
				SmbGuiInfo.getInstance().getSmbMainFrame().pTaskSection.pRunningProgress.setVisible(false);
				SmbGuiInfo.getInstance().getSmbMainFrame().pTaskSection.pCancelingTask.setVisible(false);
				SmbGuiInfo.getInstance().getSmbMainFrame().pTaskSection.pTaskDetails.setVisible(false);
				SmbGuiInfo.getInstance().getSmbMainFrame().pTaskSection.pTaskHeader.setVisible(false);
		   }
		}

		// True when exactly one of the two selections is set. For example, a task with no
		// scheduled task enters, and so does the reverse. When both are set, or both are null, no
		// branch below runs and only the action update at the end happens.
		if ((SmbGuiInfo.getInstance().getSelectionManager().getSelectedTaskInTree() != null && SmbGuiInfo.getInstance().getSelectionManager().getSelectedScheduledTaskInTree() == null) || (SmbGuiInfo.getInstance().getSelectionManager().getSelectedScheduledTaskInTree() != null && SmbGuiInfo.getInstance().getSelectionManager().getSelectedTaskInTree() == null) )
		{
			// The selected path is matched with == against the SelectionManager constants, and the
			// first match picks the view.
			if (SmbGuiInfo.getInstance().getSelectionManager().getSelectedTaskPathInTree() == SelectionManager.RUNNING_TASKS_TREE_SELECTED)
			{
				logger.log(Level.INFO, "*****Running task displayed...");
				// The status panel is given the Running label before it is made visible on the
				// next line.
				SmbGuiInfo.getInstance().getSmbMainFrame().pTaskSection.pStatus.setStatus(Resources.STRINGS.get("WORD_Running"));
				SmbGuiInfo.getInstance().getSmbMainFrame().pTaskSection.getStatusPanel().setVisible(true);
				// Sets the help target that the help action will open while this view is shown.
				SmbGuiInfo.getInstance().setshowHelpforPanel("howdoi2.htm#viewtaskdetails");
				// The cancel panel is hidden, filled with the machines that can be cancelled, and
				// only then shown again, so it becomes visible with its current list.
				SmbGuiInfo.getInstance().getSmbMainFrame().pTaskSection.pCancelingTask.setVisible(false);
				// Progress is filled in here but the panel is only made visible at the end of the
				// branch, after the header.
				SmbGuiInfo.getInstance().getSmbMainFrame().pTaskSection.pRunningProgress.displayRunningProgressStatus();
				SmbGuiInfo.getInstance().getSmbMainFrame().pTaskSection.pCancelingTask.displayMachinesToCancel();
				SmbGuiInfo.getInstance().getSmbMainFrame().pTaskSection.pCancelingTask.setVisible(true);
				SmbGuiInfo.getInstance().getSmbMainFrame().pTaskSection.pTaskDefault.setVisible(false);
				SmbGuiInfo.getInstance().getSmbMainFrame().pTaskSection.pTaskDetails.setVisible(false);
				SmbGuiInfo.getInstance().getSmbMainFrame().pTaskSection.pFailedTask.setVisible(false);
				SmbGuiInfo.getInstance().getSmbMainFrame().pTaskSection.pFinishedTask.setVisible(false);
				SmbGuiInfo.getInstance().getSmbMainFrame().pTaskSection.pNewTask.setVisible(false);
				SmbGuiInfo.getInstance().getSmbMainFrame().pTaskSection.pTaskHeader.setTitle(Resources.STRINGS.get("TXT_TaskDetails"));
				// Unlike the finished and failed branches, this call passes the details title as
				// text and false as the first flag.
				SmbGuiInfo.getInstance().getSmbMainFrame().pTaskSection.pTaskHeader.displayTaskHeaderPanel(Resources.STRINGS.get("TXT_TaskDetails"),false,true);
				SmbGuiInfo.getInstance().getSmbMainFrame().pTaskSection.pTaskHeader.setVisible(true);
				SmbGuiInfo.getInstance().getSmbMainFrame().pTaskSection.pRunningProgress.setVisible(true);
				
			}
			else if (SmbGuiInfo.getInstance().getSelectionManager().getSelectedTaskPathInTree() == SelectionManager.FINISHED_TASKS_TREE_SELECTED)
			{
				logger.log(Level.INFO, "Finished task displayed...");
				SmbGuiInfo.getInstance().getSmbMainFrame().pTaskSection.pStatus.setStatus(Resources.STRINGS.get("WORD_Completed"));
				SmbGuiInfo.getInstance().getSmbMainFrame().pTaskSection.getStatusPanel().setVisible(true);
				SmbGuiInfo.getInstance().setshowHelpforPanel("howdoi2.htm#viewtaskdetails");
				// The finished panel is hidden here and made visible again only at the end, after
				// displayFinishedTaskDetails has refilled it.
				SmbGuiInfo.getInstance().getSmbMainFrame().pTaskSection.pFinishedTask.setVisible(false);
				SmbGuiInfo.getInstance().getSmbMainFrame().pTaskSection.pNewTask.setVisible(false);
				// The header is hidden while its title and contents are reset, then shown again
				// after the finished details are loaded.
				SmbGuiInfo.getInstance().getSmbMainFrame().pTaskSection.pTaskHeader.setVisible(false);
				SmbGuiInfo.getInstance().getSmbMainFrame().pTaskSection.pTaskHeader.setTitle(Resources.STRINGS.get("TXT_TaskDetails"));
				SmbGuiInfo.getInstance().getSmbMainFrame().pTaskSection.pTaskHeader.displayTaskHeaderPanel("",true,true);
				SmbGuiInfo.getInstance().getSmbMainFrame().pTaskSection.pFinishedTask.displayFinishedTaskDetails();
				SmbGuiInfo.getInstance().getSmbMainFrame().pTaskSection.pTaskHeader.setVisible(true);
				SmbGuiInfo.getInstance().getSmbMainFrame().pTaskSection.pTaskDefault.setVisible(false);
				SmbGuiInfo.getInstance().getSmbMainFrame().pTaskSection.pFailedTask.setVisible(false);
				SmbGuiInfo.getInstance().getSmbMainFrame().pTaskSection.pFinishedTask.setVisible(true);
				SmbGuiInfo.getInstance().getSmbMainFrame().pTaskSection.pNewTask.setVisible(false);
				SmbGuiInfo.getInstance().getSmbMainFrame().pTaskSection.pRunningProgress.setVisible(false);
				SmbGuiInfo.getInstance().getSmbMainFrame().pTaskSection.pCancelingTask.setVisible(false);
				SmbGuiInfo.getInstance().getSmbMainFrame().pTaskSection.pTaskDetails.setVisible(false);
				
			}
			else if (SmbGuiInfo.getInstance().getSelectionManager().getSelectedTaskPathInTree() == SelectionManager.FAILED_TASKS_TREE_SELECTED)
			{
				logger.log(Level.INFO,"Failed task displayed...");
				// Same pattern as the finished branch, but the status shows the Failed label and
				// the failed panel is the one refilled.
				SmbGuiInfo.getInstance().getSmbMainFrame().pTaskSection.pStatus.setStatus(Resources.STRINGS.get("WORD_Failed"));
				SmbGuiInfo.getInstance().getSmbMainFrame().pTaskSection.getStatusPanel().setVisible(true);
				SmbGuiInfo.getInstance().setshowHelpforPanel("howdoi2.htm#viewtaskdetails");
				SmbGuiInfo.getInstance().getSmbMainFrame().pTaskSection.pTaskDefault.setVisible(false);
				SmbGuiInfo.getInstance().getSmbMainFrame().pTaskSection.pTaskHeader.setVisible(false);
				SmbGuiInfo.getInstance().getSmbMainFrame().pTaskSection.pFailedTask.setVisible(false);
				SmbGuiInfo.getInstance().getSmbMainFrame().pTaskSection.pFinishedTask.setVisible(false);
				SmbGuiInfo.getInstance().getSmbMainFrame().pTaskSection.pNewTask.setVisible(false);
				SmbGuiInfo.getInstance().getSmbMainFrame().pTaskSection.pRunningProgress.setVisible(false);
				SmbGuiInfo.getInstance().getSmbMainFrame().pTaskSection.pCancelingTask.setVisible(false);
				SmbGuiInfo.getInstance().getSmbMainFrame().pTaskSection.pTaskDetails.setVisible(false);
				SmbGuiInfo.getInstance().getSmbMainFrame().pTaskSection.pTaskHeader.setTitle(Resources.STRINGS.get("TXT_TaskDetails"));
				// The header's first flag comes from the selected task's isTaskFromScheduler, so
				// the header varies with how the failed task was started.
				SmbGuiInfo.getInstance().getSmbMainFrame().pTaskSection.pTaskHeader.displayTaskHeaderPanel("",SmbGuiInfo.getInstance().getSelectionManager().getSelectedTaskInTree().isTaskFromScheduler(), true);
				// Details are loaded into the failed panel before it is made visible two lines
				// below.
				SmbGuiInfo.getInstance().getSmbMainFrame().pTaskSection.pFailedTask.displayFailedTaskDetails();
				SmbGuiInfo.getInstance().getSmbMainFrame().pTaskSection.pTaskHeader.setVisible(true);
				SmbGuiInfo.getInstance().getSmbMainFrame().pTaskSection.pFailedTask.setVisible(true);
			}	
			else if (SmbGuiInfo.getInstance().getSelectionManager().getSelectedTaskPathInTree() == SelectionManager.SCHEDULED_TASKS_TREE_SELECTED) 
			{	

				// Reads the selected scheduled task, not the selected task, because this branch is
				// reached through a scheduled-task selection.
				logger.log(Level.INFO,"*** Selected scheduled task frequency: " + SmbGuiInfo.getInstance().getSelectionManager().getSelectedScheduledTaskInTree().getFrequency());
							
				// Scheduled tasks point help at the scheduler page instead of the task-details
				// anchor used by the other branches.
				SmbGuiInfo.getInstance().setshowHelpforPanel("scheduler.htm");
				// Everything is hidden first, including the status panel, because a scheduled task
				// has no run status to show.
				SmbGuiInfo.getInstance().getSmbMainFrame().pTaskSection.getStatusPanel().setVisible(false);
				SmbGuiInfo.getInstance().getSmbMainFrame().pTaskSection.pNewTask.setVisible(false);
				SmbGuiInfo.getInstance().getSmbMainFrame().pTaskSection.pTaskHeader.setVisible(false);
				SmbGuiInfo.getInstance().getSmbMainFrame().pTaskSection.pTaskDetails.setVisible(false);
				SmbGuiInfo.getInstance().getSmbMainFrame().pTaskSection.pTaskDefault.setVisible(false);
				SmbGuiInfo.getInstance().getSmbMainFrame().pTaskSection.pFailedTask.setVisible(false);
				SmbGuiInfo.getInstance().getSmbMainFrame().pTaskSection.pFinishedTask.setVisible(false);
				SmbGuiInfo.getInstance().getSmbMainFrame().pTaskSection.pCancelingTask.setVisible(false);
				SmbGuiInfo.getInstance().getSmbMainFrame().pTaskSection.pRunningProgress.setVisible(false);
				SmbGuiInfo.getInstance().getSmbMainFrame().pTaskSection.pTaskHeader.setTitle(Resources.STRINGS.get("TXT_TaskDetails"));
				SmbGuiInfo.getInstance().getSmbMainFrame().pTaskSection.pTaskHeader.displayTaskHeaderPanel(Resources.STRINGS.get("TXT_TaskDetails"), true,true);
				// The frequency sub-panel inside pTaskDetails is filled from the selected
				// scheduled task's frequency and shown before the enclosing details panel is
				// displayed.
				SmbGuiInfo.getInstance().getSmbMainFrame().pTaskSection.pTaskDetails.m_pFrequency.displayFrecuencyPanel(SmbGuiInfo.getInstance().getSelectionManager().getSelectedScheduledTaskInTree().getFrequency(),true);
				SmbGuiInfo.getInstance().getSmbMainFrame().pTaskSection.pTaskDetails.m_pFrequency.setVisible(true);
				// Details are filled with false before the header and the details panel are made
				// visible.
				SmbGuiInfo.getInstance().getSmbMainFrame().pTaskSection.pTaskDetails.displayTaskDetails(false); 
				SmbGuiInfo.getInstance().getSmbMainFrame().pTaskSection.pTaskHeader.setVisible(true);							
				SmbGuiInfo.getInstance().getSmbMainFrame().pTaskSection.pTaskDetails.setVisible(true);
				
			}
			else{
				
				// Any other path value falls back to the default panel with the task manager tab
				// help, the same layout as the nothing-selected case.
				SmbGuiInfo.getInstance().setshowHelpforPanel("console.htm#taskmanagertab");
				SmbGuiInfo.getInstance().getSmbMainFrame().pTaskSection.pTaskDefault.setVisible(true);
				SmbGuiInfo.getInstance().getSmbMainFrame().pTaskSection.pFailedTask.setVisible(false);
				SmbGuiInfo.getInstance().getSmbMainFrame().pTaskSection.getStatusPanel().setVisible(false);
				SmbGuiInfo.getInstance().getSmbMainFrame().pTaskSection.pFinishedTask.setVisible(false);
				SmbGuiInfo.getInstance().getSmbMainFrame().pTaskSection.pNewTask.setVisible(false);
				SmbGuiInfo.getInstance().getSmbMainFrame().pTaskSection.pRunningProgress.setVisible(false);
				SmbGuiInfo.getInstance().getSmbMainFrame().pTaskSection.pCancelingTask.setVisible(false);
				SmbGuiInfo.getInstance().getSmbMainFrame().pTaskSection.pTaskDetails.setVisible(false);
				SmbGuiInfo.getInstance().getSmbMainFrame().pTaskSection.pTaskHeader.setVisible(false);

			}

		}

		// in case something changed on the screens, update the availability of the buttons	
		SmbGuiInfo.getInstance().getEnabledManager().updateActions();

	}
}
