/*
 * Switches the SM main window to the updates-history view. It clears both pending update
 * selections, shows the "StatusDetails" card, swaps which of the STATUS and VIEW_HISTORY actions
 * is enabled, turns the Actions and Tools menus on, and points panel help at the history page. All
 * of this state is reached through the shared SmGuiInfo and SMActions singletons.
 */
package com.ibm.uc.gui.command.sm;

import com.ibm.uc.gui.model.Command;
import com.ibm.uc.gui.model.sm.SMActions;
import com.ibm.uc.gui.model.sm.SmGuiInfo;
import com.ibm.uc.gui.sm.SmMainFrame;
import com.ibm.uc.gui.utility.Resources;
import com.ibm.uc.log.UCLog;

import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * <p>This command displays the updates history in the status details panel.
 */
public class ViewHistoryCommand implements Command {
    
	private static final Logger logger = UCLog.logger; 
	
    /** 
     * sets the smGui to display the StatusDetailsPanel
     */
    public void execute() {
        // Both install and uninstall selections are emptied, so the history view starts with no
        // updates selected.
        SmGuiInfo.getInstance().getSetOfSelectedUpdatesToInstall().clear();
        SmGuiInfo.getInstance().getSetOfSelectedUpdatesToUninstall().clear();
        SmGuiInfo.getInstance().getSmMainFrame().setStatusBarMsg(Resources.STRINGS.get("Msg_UpdatesHistory"));
        logger.log(Level.SEVERE, "GUI -- Displaying  the status details");
        SmGuiInfo.getInstance().getSmMainFrame().statusDetails.showStatusDetailsPanel();
        SmGuiInfo.getInstance().getSmMainFrame().mainCardManager.show(SmMainFrame.pMainPanel, "StatusDetails");
        // VIEW_HISTORY is disabled because this view is already showing, and STATUS is enabled as
        // the way back.
        SMActions.getInstance().getAction(SMActions.STATUS).setEnabled(true);
        SMActions.getInstance().getAction(SMActions.VIEW_HISTORY).setEnabled(false);
        SmGuiInfo.getInstance().getSmMainFrame().mbMenuBar.setActionsMenuEnabled(true);
        SmGuiInfo.getInstance().getSmMainFrame().mbMenuBar.setToolsMenuEnabled(true);
        SmGuiInfo.getInstance().setshowHelpforPanel("SMviewhistory.htm");
    }
      
}
