package com.ibm.uc.gui.command.sm;

import com.ibm.uc.gui.model.Command;
import com.ibm.uc.gui.model.sm.SMActions;
import com.ibm.uc.gui.model.sm.SmGuiInfo;
import com.ibm.uc.log.UCLog;

import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.SwingUtilities;

/**
 * Makes the status panel visible
 */
public class StatusCommand implements Command {
	private static final Logger logger = UCLog.logger;

	/**
	 * Returns the main frame to the Status card. It re-enables the Actions and Tools menus that
	 * the From Status commands disable.
	 */
	public void execute() {
		logger.log(Level.INFO, "displaying Status");
		
		// enable the Actions and Tools menu
		SmGuiInfo.getInstance().getSmMainFrame().mbMenuBar.setActionsMenuEnabled(true);
		SmGuiInfo.getInstance().getSmMainFrame().mbMenuBar.setToolsMenuEnabled(true);
		// set the default status bar message
		SmGuiInfo.getInstance().getSmMainFrame().setStatusBarMsg(com.ibm.uc.gui.utility.Resources.STRINGS.get("TXT_CurrentStatus"));
		// show the card to display the status panel
		SmGuiInfo.getInstance().getSmMainFrame().mainCardManager.show(SmGuiInfo.getInstance().getSmMainFrame().pMainPanel, "Status");
		SMActions.getInstance().getAction(SMActions.CHECK_FOR_UPDATES).setEnabled(true);
		// set the text to be displayed on the help panel
		SmGuiInfo.getInstance().setshowHelpforPanel("SMstatusscr.htm");
		// After this, InstallUpdatesCommand starts from an empty set of selected update IDs.
		SmGuiInfo.getInstance().getSelectedUpdatesIds().clear();
		// set the focus, and display the status panel data
		SetFocus f = new SetFocus();
		// Queued on the event dispatch thread, so the status panel data is filled only after this
		// handler finishes.
		SwingUtilities.invokeLater(f);
	}
	
	class SetFocus implements Runnable {
	  	    public void run() {
	         // display the status panel
	  	 	 SmGuiInfo.getInstance().getSmMainFrame().pStatus.displayStatusPanel();
	  	    }
	  	}
}
