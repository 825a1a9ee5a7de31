/*
 * Creates an install task for the update selected in the update tree, on the machines selected for
 * install in the update view, then shows the new task in the task manager tab. Each machine gets a
 * MachineTask holding a one-element set with that update ID and the server's current time as start
 * time. A RemoteException from a server-time lookup or from createTask is logged and reported with
 * MSG_InstallingError.
 */
package com.ibm.uc.gui.command.smb;

import com.ibm.uc.administrator.RemoteException;
import com.ibm.uc.gui.model.Command;
import com.ibm.uc.gui.model.smb.SmbGuiInfo;
import com.ibm.uc.gui.smb.smbMainFrame;
import com.ibm.uc.gui.utility.Resources;
import com.ibm.uc.gui.utility.UcJOptionPane;
import com.ibm.uc.log.UCLog;
import com.ibm.uc.util.MachineTask;
import com.ibm.uc.util.Task;
import com.ibm.uc.util.UcSdk;

import java.util.Iterator;
import java.util.Set;
import java.util.TreeSet;
import java.util.logging.Level;
import java.util.logging.Logger;

public class InstallUpdateOnSelectedMachinesCommand implements Command {
        private static final Logger logger = UCLog.logger;
    public void execute(){
        logger.log(Level.INFO, "InstallUpdateOnSelectedMachines command... ");
        logger.log(Level.INFO, "UpdatesTab visible, the affected machines are the selected on the checkboxes // one update");
        try{
            Task task = new Task(Resources.getTaskName(Task.INSTALL_UPDATES), Task.INSTALL_UPDATES);
            // The same one-element set object is passed to every MachineTask below.
            Set updatesToRequest = new TreeSet();
            updatesToRequest.add(SmbGuiInfo.getInstance().getSelectionManager().getSelectedUpdateInUpdateTree().getUpdateID());
                    
            // The set must hold String machine names; each becomes one machine task. With no
            // machines selected, the task reaches createTask with no machine tasks.
            for (Iterator i = SmbGuiInfo.getInstance().getSelectionManager().getSelectedMachinesToInstallInUpdateViewSet().iterator(); i.hasNext();) {                                            
                String sMachine = (String)i.next();                                                                            
                logger.log(Level.FINE, new StringBuffer("Creating task (one update) machine : ").append(sMachine).toString());
                MachineTask mt = new MachineTask(sMachine, updatesToRequest);            
                // A failure here leaves the loop and skips createTask, so no task is sent for the
                // machines already added.
                mt.setStartTime(UcSdk.getInstance().getServerTime());
                task.addMachineTask(mt);
            } 
                
            Task createdTask = UcSdk.getInstance().createTask(task); 
            /*Showing the new task details*/                                            
            SmbGuiInfo.getInstance().getSmbMainFrame().selectTab(smbMainFrame.TASK_MANAGER_TAB);
            // Selects the task returned by createTask rather than the one built here; unlike the
            // download command, no help topic is set.
            SmbGuiInfo.getInstance().getSmbMainFrame().getTaskManagerTabPanel().selectRunningTask(createdTask);            
            
            }catch(RemoteException remote){
                logger.log(Level.SEVERE, "Exception creating the install task ",remote);
                UcJOptionPane.showMessageDialog(SmbGuiInfo.getInstance().getSmbMainFrame(), Resources.STRINGS.get("MSG_InstallingError"));
            } 
        }    
}
