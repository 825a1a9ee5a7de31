/*
 * Refreshes the updates section of the main frame, but only while the updates tab is selected. If
 * an update is selected in the tree, it hides the four detail panels, rebuilds the section, shows
 * those panels again and hides the default panel; otherwise it hides the detail panels and shows
 * the default one. In both cases it then empties the machine selection sets for install and
 * uninstall and has the enabled manager refresh its actions. All state is reached through the
 * SmbGuiInfo singleton.
 */
package com.ibm.uc.gui.command.smb;

import com.ibm.uc.gui.model.Command;
import com.ibm.uc.gui.model.smb.SmbGuiInfo;
import com.ibm.uc.log.UCLog;

import java.util.logging.Level;
import java.util.logging.Logger;

public class UpdateDetailsCommand implements Command {

    /** Logger */
    private static final Logger logger = UCLog.logger;

    /**
     * On any other tab the method returns without changing panels, selections or actions.
     */
    public void execute() {
        logger.log(Level.FINE, "Executing UpdateDetailsCommand");

        // Execute the update details command only if updates tab is selected
        if (SmbGuiInfo.getInstance().getSelectedTab() == SmbGuiInfo.UPDATES_TAB) {
            // Execute the update details command
            if (SmbGuiInfo.getInstance().getSelectionManager()
                    .getSelectedUpdateInUpdateTree() != null) {
                logger.log(Level.INFO, "Update selected in the tree");
                // If update selected in tree display update information
                SmbGuiInfo.getInstance().getSmbMainFrame()
                        .pUpdatesSection.pUpdateDetails.setVisible(
                        false);
                SmbGuiInfo.getInstance().getSmbMainFrame()
                        .pUpdatesSection.pMachinesToInstall
                        .setVisible(false);
                SmbGuiInfo.getInstance().getSmbMainFrame()
                        .pUpdatesSection.pUpdateInstalledOn
                        .setVisible(false);
                SmbGuiInfo.getInstance().getSmbMainFrame()
                        .pUpdatesSection.pMachinesToUninstallOn
                        .setVisible(false);

                // The four detail panels are hidden before this rebuild and shown again right
                // after it, so the section is rebuilt while they are hidden.
                SmbGuiInfo.getInstance().getSmbMainFrame()
                        .pUpdatesSection.displayUpdatesSection();
                SmbGuiInfo.getInstance().getSmbMainFrame()
                        .pUpdatesSection.pUpdateDetails
                        .setVisible(true);
                SmbGuiInfo.getInstance().getSmbMainFrame()
                        .pUpdatesSection.pMachinesToInstall
                        .setVisible(true);
                SmbGuiInfo.getInstance().getSmbMainFrame()
                        .pUpdatesSection.pUpdateInstalledOn
                        .setVisible(true);
                SmbGuiInfo.getInstance().getSmbMainFrame()
                        .pUpdatesSection.pMachinesToUninstallOn
                        .setVisible(true);
                // Hiding the default panel last leaves only the detail panels visible for the
                // selected update.
                SmbGuiInfo.getInstance().getSmbMainFrame()
                        .pUpdatesSection.pUpdateDefault.setVisible(
                        false);
            } else {
                // A null selected update, such as the root node, leads here, so only the default
                // message panel stays visible.
                logger.log(Level.INFO, "Update not selected (root node) in the tree");
                // If no update selected display default message
                SmbGuiInfo.getInstance().getSmbMainFrame()
                        .pUpdatesSection.pUpdateDetails.setVisible(
                        false);
                SmbGuiInfo.getInstance().getSmbMainFrame()
                        .pUpdatesSection.pMachinesToInstall
                        .setVisible(false);
                SmbGuiInfo.getInstance().getSmbMainFrame()
                        .pUpdatesSection.pUpdateInstalledOn
                        .setVisible(false);
                SmbGuiInfo.getInstance().getSmbMainFrame()
                        .pUpdatesSection.pMachinesToUninstallOn
                        .setVisible(false);
                SmbGuiInfo.getInstance().getSmbMainFrame()
                        .pUpdatesSection.pUpdateDefault.setVisible(
                        true);
            }
            // Clear selected machines to install/uninstall
            SmbGuiInfo.getInstance().getSelectionManager()
                    .getSelectedMachinesToUninstallInUpdateViewSet().clear();
            // Both sets are emptied on either branch, so machines chosen while another update was
            // shown are no longer selected.
            SmbGuiInfo.getInstance().getSelectionManager()
                    .getSelectedMachinesToInstallInUpdateViewSet().clear();
            // Runs after the sets are cleared, so the action states are worked out from the
            // emptied selections.
            SmbGuiInfo.getInstance().getEnabledManager().updateActions();
        }
    }
}
