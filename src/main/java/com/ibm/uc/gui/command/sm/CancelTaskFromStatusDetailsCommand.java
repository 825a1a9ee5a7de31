/*
 * Cancels the selected task through the SDK after the user confirms, then runs the VIEW_HISTORY
 * action's command and points help at the history page. Unlike CancelCFUCommand, it checks no task
 * status beforehand; whether the task can be cancelled is decided by the SDK call and its
 * exceptions. It also does not clear the selected task. Each of the three SDK failures is logged
 * and reported with the same message.
 */
package com.ibm.uc.gui.command.sm;

import com.ibm.uc.administrator.RemoteException;
import com.ibm.uc.gui.model.Command;
import com.ibm.uc.gui.model.sm.SMActions;
import com.ibm.uc.gui.model.sm.SmGuiInfo;
import com.ibm.uc.gui.utility.Resources;
import com.ibm.uc.gui.utility.UcJOptionPane;
import com.ibm.uc.log.UCLog;
import com.ibm.uc.util.UcSdk;
import com.ibm.uc.util.exception.CanNotCancelTaskException;
import com.ibm.uc.util.exception.TaskNotFoundException;

import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.JOptionPane;

/**
 * Cancels the selected task from the status details and then shows the history.
 */
public class CancelTaskFromStatusDetailsCommand implements Command
{

	private static final Logger logger = UCLog.logger;

	//constructor.
	public CancelTaskFromStatusDetailsCommand()
	{}
	
	public void execute()
	{				
		if(UcJOptionPane.showConfirmDialog(
				SmGuiInfo.getInstance().getSmMainFrame(),
				Resources.STRINGS.get("MSG_CancelTask"),
				Resources.STRINGS.get("TXT_CancelTaskTitle"),
				JOptionPane.YES_NO_OPTION)==JOptionPane.YES_OPTION)
		{
					 
			try
			{
				// The history view is reached only if cancelTask returns normally; any of the
				// caught exceptions jumps straight to its handler.
				UcSdk.getInstance().cancelTask(SmGuiInfo.getInstance().getSelectedTask().getTaskID() );
				logger.log(Level.SEVERE, "Cancel install or uninstall from status details ");		
				// The history view is opened by executing the command held by the VIEW_HISTORY
				// action, not by switching cards here.
				SMActions.getInstance().getAction(SMActions.VIEW_HISTORY).getCommand().execute();
				SmGuiInfo.getInstance().setshowHelpforPanel("SMviewhistory.htm" );
			}//end try
			catch (CanNotCancelTaskException e)
			{
				logger.log(Level.SEVERE,	"the task can not be canceled .. ",e);
				// Failures are reported to the user and leave the current view.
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

		}
	}
}
