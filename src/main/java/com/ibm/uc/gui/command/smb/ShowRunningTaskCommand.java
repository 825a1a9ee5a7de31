package com.ibm.uc.gui.command.smb;

import com.ibm.uc.gui.model.Command;
import com.ibm.uc.gui.model.smb.SmbGuiInfo;
import com.ibm.uc.gui.smb.smbMainFrame;
import com.ibm.uc.log.UCLog;
import com.ibm.uc.util.Machine;
import com.ibm.uc.util.Task;

import java.util.Iterator;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * <code>ShowRunningTaskCommand</code> is responsible for changing the selected tab in the main frame
 * to the Task Manager tab and selecting the running task of the first selected machine to show its
 * details.
 */
public class ShowRunningTaskCommand implements Command {
    /** Logger */
    private static final Logger logger = UCLog.logger;

    /**
     * Assumes at least one machine is selected in the tree; the first one in the set's order is
     * the one whose running task is looked up.
     */
    public void execute() {
        boolean found = false;
        Machine selectedMachine = (Machine) SmbGuiInfo.getInstance().getSelectionManager()
                .getSelectedMachinesInTreeSet().first();
        Iterator i = SmbGuiInfo.getInstance().getLocalDatabase().getTasksSet().iterator();
        // Stops at the first task whose running machines include the selected machine, so later
        // matching tasks are never shown.
        while (i.hasNext() && !found) {
            Task taskToVerify = (Task) i.next();
            // Status 1: machines on which the task is running
            if (taskToVerify.getMachineNamesByStatus(Task.RUNNING).contains(
                    selectedMachine.getName())) {
                // 1. Change the selected tab to the Task Manager tab.
                found = true;
                smbMainFrame mainFrame = SmbGuiInfo.getInstance().getSmbMainFrame();
                // If no task matches, the tab is left unchanged, but the help page below is still
                // switched.
                mainFrame.selectTab(smbMainFrame.TASK_MANAGER_TAB);
                // 2. Show the running task that has been found
                SmbGuiInfo.getInstance().getSmbMainFrame().getTaskManagerTabPanel()
                        .selectRunningTask(taskToVerify);
                logger.log(Level.INFO, "Running task for the selected machine has been found");
            } else {
                logger.log(Level.FINE, "Running task for the machine has no been found yet");
            }
        }
        // Change showhelp content
        SmbGuiInfo.getInstance().setshowHelpforPanel("howdoi2.htm#viewtaskdetails");

    }

}
