/*
 * Ends a check-for-updates run for the selected task in self-managed mode, but only after the user
 * answers yes in the confirm dialog. A running task is cancelled through the SDK. After that, as
 * with a finished task, the selection is cleared and the main frame returns to the status panel,
 * with the status action disabled, check-for-updates enabled and both menus re-enabled. If the
 * cancel throws, the error is logged and shown and the view stays as it was. A task in any other
 * state is left untouched.
 */
package com.ibm.uc.gui.command.sm;

import com.ibm.uc.administrator.RemoteException;
import com.ibm.uc.gui.model.Command;
import com.ibm.uc.gui.model.sm.SMActions;
import com.ibm.uc.gui.model.sm.SmGuiInfo;
import com.ibm.uc.gui.utility.Resources;
import com.ibm.uc.gui.utility.UcJOptionPane;
import com.ibm.uc.log.UCLog;
import com.ibm.uc.util.Task;
import com.ibm.uc.util.UcSdk;
import com.ibm.uc.util.exception.CanNotCancelTaskException;
import com.ibm.uc.util.exception.TaskNotFoundException;

import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.JOptionPane;

public class CancelCFUCommand implements Command
{
	private static final Logger logger = UCLog.logger;

	//constructor.
	public CancelCFUCommand()
	{}
	
	public void execute()
	{				
		if(UcJOptionPane.showConfirmDialog(
				SmGuiInfo.getInstance().getSmMainFrame(),
				Resources.STRINGS.get("MSG_CancelTask"),
				Resources.STRINGS.get("TXT_CancelTaskTitle"),
				JOptionPane.YES_NO_OPTION)==JOptionPane.YES_OPTION)
		{
			logger.log(Level.INFO, "Canceling the cfu");		
			// The selected task's status chooses the branch. A task that is neither RUNNING nor
			// FINISHED matches neither branch, so a yes answer then has no further effect.
			if( SmGuiInfo.getInstance().getSelectedTask().getStatus() == Task.RUNNING )
			{	
				try
				{
					// cancelTask must return normally before the selection is cleared and the view
					// is switched, because any of the three exceptions skips the rest of the try
					// block.
					UcSdk.getInstance().cancelTask(SmGuiInfo.getInstance().getSelectedTask().getTaskID() );
					//Cancel the discover task.
					SmGuiInfo.getInstance().setSelectedTask(null);
					
					logger.log(Level.SEVERE, "Check for updates process canceled... showing status panel ");	
					// The status panel is asked to display itself, and then the card layout swaps
					// the main panel to its "Status" card. The finished-task branch below repeats
					// the same steps.
					SmGuiInfo.getInstance().getSmMainFrame().pStatus.displayStatusPanel();
					SmGuiInfo.getInstance().getSmMainFrame().mainCardManager.show(SmGuiInfo.getInstance().getSmMainFrame().pMainPanel, "Status");
					// With the status view showing, STATUS is disabled and CHECK_FOR_UPDATES is
					// enabled so a new check can be started from here.
					SMActions.getInstance().getAction(SMActions.STATUS).setEnabled( false );
					SMActions.getInstance().getAction(SMActions.CHECK_FOR_UPDATES).setEnabled( true );
					SmGuiInfo.getInstance().getSmMainFrame().mbMenuBar.setActionsMenuEnabled(true);
					SmGuiInfo.getInstance().getSmMainFrame().mbMenuBar.setToolsMenuEnabled(true);
					// Points help at the status screen's page to match the view just shown.
					SmGuiInfo.getInstance().setshowHelpforPanel("SMstatusscr.htm" );
					
				}//end try
				catch (CanNotCancelTaskException e)
				{
					logger.log(Level.SEVERE,	"the task can not be canceled .. ",e);
					// Each of these failures is logged and shown to the user.
					UcJOptionPane.showMessageDialog( SmGuiInfo.getInstance().getSmMainFrame(), Resources.STRINGS.get("MSG_CouldntCancelTask"));
				}//end catch
				catch (TaskNotFoundException ex) 
				{
					logger.log( Level.SEVERE, "task not found .. ",ex);
					UcJOptionPane.showMessageDialog( SmGuiInfo.getInstance().getSmMainFrame(), Resources.STRINGS.get("MSG_CouldntCancelTask"));
				} //end catch
				catch (RemoteException exc)
				{
					logger.log( Level.SEVERE, "Remote Exception.. ",exc);
					UcJOptionPane.showMessageDialog( SmGuiInfo.getInstance().getSmMainFrame(), Resources.STRINGS.get("MSG_CouldntCancelTask"));
				} //end catch

			} // the discover task is running
			else if( SmGuiInfo.getInstance().getSelectedTask().getStatus() == Task.FINISHED)
			{
				//the discover is done, so let's get out  of here...
				SmGuiInfo.getInstance().setSelectedTask(null);
				
				logger.log(Level.SEVERE, "Check for updates process canceled... showing status panel ");	

				// These are the same return-to-status steps as in the cancel branch, with no SDK
				// call because the task has already finished. Unlike FinishCFUCommand, this path
				// neither re-enables CANCEL_CFU nor runs the STATUS command.
				SmGuiInfo.getInstance().getSmMainFrame().pStatus.displayStatusPanel();
				SmGuiInfo.getInstance().getSmMainFrame().mainCardManager.show(SmGuiInfo.getInstance().getSmMainFrame().pMainPanel, "Status");
				SMActions.getInstance().getAction(SMActions.STATUS).setEnabled( false );
				SMActions.getInstance().getAction(SMActions.CHECK_FOR_UPDATES).setEnabled( true );
				SmGuiInfo.getInstance().getSmMainFrame().mbMenuBar.setActionsMenuEnabled(true);
				SmGuiInfo.getInstance().getSmMainFrame().mbMenuBar.setToolsMenuEnabled(true);
				SmGuiInfo.getInstance().setshowHelpforPanel("SMstatusscr.htm" );	
			}
		}			
	}//end execute
}
