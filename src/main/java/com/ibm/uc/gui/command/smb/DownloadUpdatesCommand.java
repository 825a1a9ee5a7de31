/*
 * Builds a download-updates Task from the current selection and creates it on the server with
 * UcSdk.createTask. It then switches to the task manager tab and selects the created task. Where
 * the machines and updates come from depends on the selected tab. The machines tab uses the
 * machines selected in the tree; the updates tab uses the machines listed in the selected update's
 * history as still needing it. Any other tab uses the machine/update pairs in the selected
 * MachineTaskUpdateSelected set. Each machine task is given the server's current time as its start
 * time. A RemoteException that escapes a branch is logged and shown as the RFFDownloadError
 * message.
 */
package com.ibm.uc.gui.command.smb;

import com.ibm.uc.administrator.RemoteException;
import com.ibm.uc.gui.model.Command;
import com.ibm.uc.gui.model.smb.SmbGuiInfo;
import com.ibm.uc.gui.smb.smbMainFrame;
import com.ibm.uc.gui.smb.taskManagerSection.MachineTaskUpdateSelected;
import com.ibm.uc.gui.utility.Resources;
import com.ibm.uc.gui.utility.UcJOptionPane;
import com.ibm.uc.log.UCLog;
import com.ibm.uc.util.Machine;
import com.ibm.uc.util.MachineTask;
import com.ibm.uc.util.Task;
import com.ibm.uc.util.UcSdk;
import com.ibm.uc.util.UpdateHistory;

import java.util.Iterator;
import java.util.Set;
import java.util.TreeSet;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * <code>DownloadUpdatesCommand</code> is a <code>Command</code> that creates
 * a download task for the machines and updates selected in the current tab,
 * and shows the new task in the task manager.
 *
 */
public class DownloadUpdatesCommand implements Command {      
    private static final Logger logger = UCLog.logger;    
    public void execute(){
        logger.log(Level.INFO, "executing DownloadUpdatesCommand");
        // The tab is compared with SmbGuiInfo constants; a tab that is neither MACHINES_TAB nor
        // UPDATES_TAB falls through to the last branch.
        if(SmbGuiInfo.getInstance().getSelectedTab() == SmbGuiInfo.MACHINES_TAB){            
            logger.log(Level.INFO, "The machines affected are the selected in the tree view");
            try{
                // The task's display name is looked up from the DOWNLOAD_UPDATES type, which is
                // also passed as the task type.
                Task task = new Task(Resources.getTaskName(Task.DOWNLOAD_UPDATES), Task.DOWNLOAD_UPDATES);
                 
                /* If there is only a machine selected */
                if( SmbGuiInfo.getInstance().getSelectionManager().getSelectedMachinesInTreeSet().size() == 1){
                    Machine machineSelected = (Machine)SmbGuiInfo.getInstance().getSelectionManager().getSelectedMachinesInTreeSet().first();                    
                    MachineTask mt;                    
                    // With exactly one machine, the updates chosen in the machine view are used.
                    // If none are chosen, every update still to install from the machine's history
                    // is requested. An empty tree set does not match size 1; it goes to the loop
                    // below, which then adds no machine tasks.
                    if(SmbGuiInfo.getInstance().getSelectionManager().getSelectedUpdatesIdsToInstallInMachineViewSet().isEmpty()){                        
                        mt = new MachineTask(machineSelected.getName(),machineSelected.getMachineHistory().getUpdatesToInstall());                    
                    }
                    else{
                       logger.log(Level.INFO, 
                       new StringBuffer("The selected updates will be downloaded! size: ")
                       .append(SmbGuiInfo.getInstance().getSelectionManager().getSelectedUpdatesIdsToInstallInMachineViewSet().size())
                       .toString());
                       mt = new MachineTask(machineSelected.getName(), SmbGuiInfo.getInstance().getSelectionManager().getSelectedUpdatesIdsToInstallInMachineViewSet());                                            
                    }
                    try{
                        // A failure to read the server time is logged, and the machine task is
                        // still added, just without this start time.
                        mt.setStartTime(UcSdk.getInstance().getServerTime());
                    }
                    catch(RemoteException e){
                        logger.log(Level.SEVERE, "An error ocurred trying to get the server time.. ", e);
                    }
                    task.addMachineTask(mt);
                }
                else{
                      /* If there are two or more machines selected */
                    for (Iterator i = SmbGuiInfo.getInstance().getSelectionManager().getSelectedMachinesInTreeSet().iterator(); i.hasNext();) {                                            
                        // Because addMachineTask is inside the try, a machine whose server-time
                        // lookup fails is left out of the task while the loop continues with the
                        // rest.
                        try{
                            Machine machine = (Machine)i.next();                            
                            MachineTask mt = new MachineTask(machine.getName(),machine.getMachineHistory().getUpdatesToInstall());
                             mt.setStartTime(UcSdk.getInstance().getServerTime());
                            task.addMachineTask(mt);
                        }
                        catch(RemoteException e){
                            logger.log(Level.SEVERE, "An error ocurred trying to get the server time.. ", e);
                        }
                    }
                }
                /* Creating the task and adding it to the treeview */                
               Task createdTask = UcSdk.getInstance().createTask(task);   
               /*Showing the new task details*/                             
               SmbGuiInfo.getInstance().getSmbMainFrame().selectTab(smbMainFrame.TASK_MANAGER_TAB);                                      
               // Selects the object returned by createTask, not the local task built above.
               SmbGuiInfo.getInstance().getSmbMainFrame().getTaskManagerTabPanel().selectRunningTask(createdTask);                    
               // The same three steps (tab switch, task selection, help topic) end every branch.
               SmbGuiInfo.getInstance().setshowHelpforPanel("howdoi2.htm#viewtaskdetails");
            }catch(RemoteException remote){
                logger.log(Level.INFO, "Remote exception ocurred..", remote);
                UcJOptionPane.showMessageDialog(SmbGuiInfo.getInstance().getSmbMainFrame(), Resources.STRINGS.get("RFFDownloadError"));
            }
        }
        else if(SmbGuiInfo.getInstance().getSelectedTab() == SmbGuiInfo.UPDATES_TAB){ 
            logger.log(Level.INFO, "UpdatesTab visible, the affected machines are the selected on the checkboxes // one update");
            try{
                Task task = new Task(Resources.getTaskName(Task.DOWNLOAD_UPDATES), Task.DOWNLOAD_UPDATES);
                // A one-element sorted set holding the selected update's ID; the same set object
                // is passed to every machine task in the loop.
                Set updatesToRequest = new TreeSet();
                updatesToRequest.add(SmbGuiInfo.getInstance().getSelectionManager().getSelectedUpdateInUpdateTree().getUpdateID());
                
                // The update history for the selected update supplies the machines that still need
                // it; each of them gets one machine task.
                UpdateHistory uHistory = (UpdateHistory)SmbGuiInfo.getInstance().getLocalDatabase().getUpdateHistory(
                SmbGuiInfo.getInstance().getSelectionManager().getSelectedUpdateInUpdateTree().getUpdateID());        
                logger.log(Level.INFO, new StringBuffer("Update History : ").append(uHistory.toString()).toString());
                    
                for (Iterator i = uHistory.getMachinesToInstall().iterator(); i.hasNext();) {                                            
                    String sMachine = (String)i.next();                                                        
                    logger.log(Level.INFO, new StringBuffer("Creating task (one update) machine : ").append(sMachine).toString());
                    MachineTask mt = new MachineTask(sMachine, updatesToRequest);            
                    // Here a server-time failure is not caught per machine. It leaves the loop,
                    // skips createTask and shows the error dialog.
                    mt.setStartTime(UcSdk.getInstance().getServerTime());
                    task.addMachineTask(mt);                    
                } 
               Task createdTask = UcSdk.getInstance().createTask(task); 

               /*Showing the new task details*/                             
               SmbGuiInfo.getInstance().getSmbMainFrame().selectTab(smbMainFrame.TASK_MANAGER_TAB);              
               SmbGuiInfo.getInstance().getSmbMainFrame().getTaskManagerTabPanel().selectRunningTask(createdTask);                    
               SmbGuiInfo.getInstance().setshowHelpforPanel("howdoi2.htm#viewtaskdetails");
            }catch(RemoteException remote){
               logger.log(Level.SEVERE, "Exception creating the download task ",remote);
               UcJOptionPane.showMessageDialog(SmbGuiInfo.getInstance().getSmbMainFrame(), Resources.STRINGS.get("RFFDownloadError"));
            }
       
        }
        
        else{
            try{
                Task task = new Task(Resources.getTaskName(Task.DOWNLOAD_UPDATES), Task.DOWNLOAD_UPDATES);    
                 logger.log(Level.INFO, "The next action for the finished task is download... ");                  
                /* If a finished task is selected */
                for (Iterator i = SmbGuiInfo.getInstance().getSelectionManager().getSelectedMachineTaskUpdateSelectedSet().iterator(); i.hasNext();) {                                            
                            // Each entry pairs a machine name with the updates selected for it, so
                            // machines in the same task can request different updates.
                            MachineTaskUpdateSelected mtus =  (MachineTaskUpdateSelected)i.next();                                                                                         
                            MachineTask mt = new MachineTask(mtus.getMachineName(),mtus.getsSelectedUpdates());                                    
                            mt.setStartTime(UcSdk.getInstance().getServerTime());
                            logger.log(Level.INFO, new StringBuffer("machine name for the next task .. is : ").append(mtus.getMachineName()).toString());
                            task.addMachineTask(mt);
                        }                
               // A server-time failure in the loop above skips this call. An empty selection set
               // sends a task with no machine tasks.
               Task createdTask = UcSdk.getInstance().createTask(task);   
               /*Showing the new task details*/                             
               SmbGuiInfo.getInstance().getSmbMainFrame().selectTab(smbMainFrame.TASK_MANAGER_TAB);                      
               SmbGuiInfo.getInstance().getSmbMainFrame().getTaskManagerTabPanel().selectRunningTask(createdTask);                    
               SmbGuiInfo.getInstance().setshowHelpforPanel("howdoi2.htm#viewtaskdetails");
            }catch(RemoteException remote){
                logger.log(Level.SEVERE, "Exception creating the download task ", remote);
                UcJOptionPane.showMessageDialog(SmbGuiInfo.getInstance().getSmbMainFrame(), Resources.STRINGS.get("RFFDownloadError"));
            }            
        }
}
}
