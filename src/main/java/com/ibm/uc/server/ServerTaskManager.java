/*
 * Listens for task events from DatabaseServices and pushes them to the client machines. When a
 * task is created it is sent to every machine named in it, and a machine whose call fails gets its
 * machine task stored as FAILED with SMB_CLIENT_DOWN. When a task is canceled, each machine with a
 * new cancel request is told to cancel, and ServerServices records it as canceled. initialize
 * registers this instance as the listener; a failure there is only logged.
 */
package com.ibm.uc.server;

import com.ibm.uc.administrator.RemoteException;
import com.ibm.uc.log.UCLog;
import com.ibm.uc.util.MachineTask;
import com.ibm.uc.util.Task;
import com.ibm.uc.util.database.DatabaseServices;
import com.ibm.uc.util.event.TaskEvent;
import com.ibm.uc.util.event.TaskListener;
import com.ibm.uc.util.remote.ClientServicesRemoteInterface;
import com.ibm.uc.util.remote.RemoteInterfaces;

import java.util.logging.Level;
import java.util.logging.Logger;

public class ServerTaskManager implements TaskListener {

    private static final Logger logger =  UCLog.logger;

    public void initialize() {
        // Add himself as Listener
        try {
            DatabaseServices.getInstance().addTaskListener(this);
        }catch (Exception ex) {
            logger.log(Level.SEVERE, new StringBuffer("unable to add TaskListener ").append(ex).toString());
        }
    }

    public void taskCreated(TaskEvent taskEvent) throws RemoteException {

        Task task = taskEvent.getNewTask();
        String machineNames[] = task.getAllMachinesForThisTask();
        String machineName;
        ClientServicesRemoteInterface client;
        for(int i = 0; i < machineNames.length; i++) {
            machineName = machineNames[i];
            // The lookup sits outside the try, so an exception from it leaves the method and skips
            // the remaining machines.
            client = RemoteInterfaces.getClientServicesRemoteInterface(machineName);
            try {
                client.doTask(task);
            } catch(Exception ex) {
                logger.log(Level.SEVERE, new StringBuffer("unable to do task on machine: ").append(machineName).append(" ").toString(), ex);
                //update Database
                MachineTask machineTask = task.getMachineTask(machineName);
                machineTask.setStatus(MachineTask.FAILED);
                machineTask.setReasonForFailure(MachineTask.SMB_CLIENT_DOWN);

                try {
                    DatabaseServices.getInstance().modifyMachineTask(new Long(task.getTaskID()), machineTask);
                } catch(Exception exe) {
                    logger.log(Level.SEVERE, new StringBuffer("unable to modify machinetask for machine: ").append(machineName).append(" ").toString(), exe);
                }
            }
        }
    }

    public void taskModified(TaskEvent taskEvent) throws RemoteException {
    }

    public void taskRemoved(TaskEvent taskEvent) throws RemoteException {
    }

    public void taskCanceled(TaskEvent taskEvent) {
        dotaskCanceled(taskEvent);
    }

    /**
     * Synchronized so overlapping cancel events on this manager are handled one at a time.
     */
    public synchronized void dotaskCanceled(TaskEvent taskEvent) {
        Task newTask = taskEvent.getNewTask();
        MachineTask oldMT, newMTArray[] = newTask.getMachinesTasks();
        Task oldTask = taskEvent.getOldTask();
        ClientServicesRemoteInterface client;
        String machineName;
        for (int i = 0; i < newMTArray.length; i++) {
            //if server is requested to cancel or if the machinetask cancel has been requested then
            if ((newTask.isCancelRequested()) || (newMTArray[i].isCancelRequested())) {
                machineName = newMTArray[i].getMachineName();
                oldMT = oldTask.getMachineTask(machineName);
                //now check if NEW machine task was canceled and OLD machinetask was not canceled
                if(!(oldMT.isCancelRequested())) {
                    client = RemoteInterfaces.getClientServicesRemoteInterface(machineName);
                    try {
                        client.cancelTask(newTask.getTaskID());
                    } catch (Exception ex) {
                        logger.log(Level.SEVERE, new StringBuffer("unable cancel Task in client ").append(machineName).append(" ").append(ex).toString());
                    }
                    // The cancel is recorded on the server even when the client call above failed.
                    ServerServices.getInstance().setTaskAsCanceled(machineName,newTask.getTaskID());
                }
            }
        }
    }
}
