/*
 * Prepares the task manager tab for scheduling a new task. It fills the new-task machine list,
 * presets the frequency combo, switches to the task manager tab and leaves the header and new-task
 * panels as the only task-section panels shown. The machine list holds the machines selected in
 * the tree. It holds every machine from the local database instead when the tree set is empty, or
 * when it has one entry and the root node is selected. The help topic is set to the scheduler
 * page.
 */
package com.ibm.uc.gui.command.smb;

import com.ibm.uc.gui.model.Command;
import com.ibm.uc.gui.model.smb.SmbGuiInfo;
import com.ibm.uc.gui.smb.smbMainFrame;
import com.ibm.uc.gui.utility.Resources;
import com.ibm.uc.log.UCLog;
import com.ibm.uc.util.Machine;
import com.ibm.uc.util.ScheduledTask;

import java.util.logging.Level;
import java.util.logging.Logger;

public class CreateScheduledTaskCommand implements Command {
    
        private static final Logger logger = UCLog.logger;
        
       
    
    public void execute() {
        
        // The tree's default node is selected before the selection manager is read below.
        SmbGuiInfo.getInstance().getSmbMainFrame().getTaskManagerTabPanel().selectDefaultNode();
                
                logger.log(Level.INFO, "create scheduled task command");                        
                SmbGuiInfo.getInstance().setshowHelpforPanel("scheduler.htm");
                    
               logger.log(Level.SEVERE, 
                           new StringBuffer("Is root node selected : ")
                       .append(SmbGuiInfo.getInstance().getSelectionManager().getIsRootNodeSelected())
                       .toString());
               /* If machines other than the root node alone are selected in the tree */
                if(! ((SmbGuiInfo.getInstance().getSelectionManager().getSelectedMachinesInTreeSet().isEmpty()) || 
                        (SmbGuiInfo.getInstance().getSelectionManager().getSelectedMachinesInTreeSet().size() == 1 &&
                    SmbGuiInfo.getInstance().getSelectionManager().getIsRootNodeSelected()) ) ){
                      // The condition fails for an empty set, or for a set of size one with the
                      // root flag set. For example, root alone gives size 1 plus the flag, so the
                      // else branch lists all machines, while three selected machines reach this
                      // branch and list those three.
                      logger.log(Level.INFO, "Machines are selected, will be displayed in the list");    
                      // toArray into a Machine[] needs every element of the tree set to be a
                      // Machine, otherwise ArrayStoreException is thrown; the array keeps the
                      // set's iteration order.
                      Machine[] machines = (Machine[]) SmbGuiInfo.getInstance().getSelectionManager().getSelectedMachinesInTreeSet().toArray(new Machine[0]);
                       SmbGuiInfo.getInstance().getSmbMainFrame().pTaskSection.pNewTask.setListValues(machines);
                }
                /* Otherwise all machines will be added to the list. */
                else{
                  
                       SmbGuiInfo.getInstance().getSmbMainFrame().pTaskSection.pNewTask.setListValues(SmbGuiInfo.getInstance().getLocalDatabase().getMachinesAsArray());
                       logger.log(Level.INFO, "All machines will be displayed. ");
                }
                       
                       
                // The frequency index is fixed, so it depends on the order of entries in the
                // frequency combo.
                SmbGuiInfo.getInstance().getSmbMainFrame().pTaskSection.pTaskHeader.m_cbFrecuency.setSelectedIndex(ScheduledTask.DAILY);
                // The tab switch happens after the list and frequency are set.
                SmbGuiInfo.getInstance().getSmbMainFrame().tTabsPanel.setSelectedIndex(smbMainFrame.TASK_MANAGER_TAB);
                 
                // All eight task-section panels are hidden first, so that after the two
                // setVisible(true) calls below the header and new-task panels are the only ones of
                // them shown, whichever was visible before.
                SmbGuiInfo.getInstance().getSmbMainFrame().pTaskSection.pTaskHeader.setVisible(false);
                SmbGuiInfo.getInstance().getSmbMainFrame().pTaskSection.pFailedTask.setVisible(false);
                SmbGuiInfo.getInstance().getSmbMainFrame().pTaskSection.pFinishedTask.setVisible(false);
                SmbGuiInfo.getInstance().getSmbMainFrame().pTaskSection.pNewTask.setVisible(false);
                SmbGuiInfo.getInstance().getSmbMainFrame().pTaskSection.pRunningProgress.setVisible(false);
                SmbGuiInfo.getInstance().getSmbMainFrame().pTaskSection.pCancelingTask.setVisible(false);
                SmbGuiInfo.getInstance().getSmbMainFrame().pTaskSection.pTaskDetails.setVisible(false);
                SmbGuiInfo.getInstance().getSmbMainFrame().pTaskSection.pTaskDefault.setVisible(false);
                
                SmbGuiInfo.getInstance().getSmbMainFrame().pTaskSection.pTaskHeader.setTitle(Resources.STRINGS.get("TXT_SchedulingNewTask"));
                // The title and header content are applied while the header is still hidden, so it
                // appears already filled in when made visible below.
                SmbGuiInfo.getInstance().getSmbMainFrame().pTaskSection.pTaskHeader.displayTaskHeaderPanel("", true, false);
                
                SmbGuiInfo.getInstance().getSmbMainFrame().pTaskSection.pTaskHeader.setVisible(true);
                SmbGuiInfo.getInstance().getSmbMainFrame().pTaskSection.pNewTask.setVisible(true);            
                SmbGuiInfo.getInstance().getSmbMainFrame().tTabsPanel.requestFocus();
            }
            
}
