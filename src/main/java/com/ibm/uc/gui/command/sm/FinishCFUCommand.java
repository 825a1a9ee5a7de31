/*
 * Ends a check-for-updates run in self-managed mode and returns the main frame to the status view.
 * It resets the status bar text, the status panel, the card layout, the actions and the menus. It
 * also resets the check view's progress panel to the contacting message at zero. Finally it runs
 * the STATUS action's command.
 */
package com.ibm.uc.gui.command.sm;

import com.ibm.uc.gui.model.Command;
import com.ibm.uc.gui.model.sm.SMActions;
import com.ibm.uc.gui.model.sm.SmGuiInfo;
import com.ibm.uc.gui.utility.Resources;
import com.ibm.uc.log.UCLog;

import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * This command ends the check for updates process and
 * shows the status panel again.
 */
public class FinishCFUCommand
	implements Command
{
	/** the logger. */
	private static final Logger logger = UCLog.logger;

	public void execute()
	{				
		logger.log(Level.SEVERE, "Check for updates process finished... showing status panel ");
		SmGuiInfo.getInstance().getSmMainFrame().setStatusBarMsg(Resources.STRINGS.get("TXT_CurrentStatus"));
																
		SmGuiInfo.getInstance().getSmMainFrame().pStatus.displayStatusPanel();
		SmGuiInfo.getInstance().getSmMainFrame().mainCardManager.show(SmGuiInfo.getInstance().getSmMainFrame().pMainPanel, "Status");
		SMActions.getInstance().getAction(SMActions.STATUS).setEnabled( false );
		SMActions.getInstance().getAction(SMActions.CHECK_FOR_UPDATES).setEnabled( true );
		// Unlike CancelCFUCommand, this path leaves CANCEL_CFU enabled.
		SMActions.getInstance().getAction(SMActions.CANCEL_CFU).setEnabled( true );
		SmGuiInfo.getInstance().getSmMainFrame().mbMenuBar.setActionsMenuEnabled(true);
		SmGuiInfo.getInstance().getSmMainFrame().mbMenuBar.setToolsMenuEnabled(true);
		// The progress panel is set back to the contacting message at 0, the same state
		// CheckForUpdatesCommand shows when a check begins.
		SmGuiInfo.getInstance().getSmMainFrame().getCFUPanel().getProgressPanel().setMsgAndProgress(Resources.STRINGS.get("STS_CONTACTING"), 0);

		SmGuiInfo.getInstance().setshowHelpforPanel("SMstatusscr.htm" );	
		
		//Run the status command
		SMActions.getInstance().getAction(SMActions.STATUS).getCommand().execute() ;
	}
}
