/*
 * Keeps a timer of scheduled tasks in step with the database and creates tasks for machines that
 * come online. The constructor makes the timer, and initialize loads every stored scheduled task,
 * puts the repeating ones on the timer, and then registers this object for scheduled-task and
 * machine events. Later create, modify and remove events add or drop entries on the same timer. A
 * machine registered while online gets a task from each scheduled task that waits for machines to
 * come online and lists it, unless such a task already covers it.
 */
package com.ibm.uc.server;

import com.ibm.uc.administrator.RemoteException;
import com.ibm.uc.log.UCLog;
import com.ibm.uc.util.Machine;
import com.ibm.uc.util.ScheduledTask;
import com.ibm.uc.util.Task;
import com.ibm.uc.util.UcSdk;
import com.ibm.uc.util.database.DatabaseServices;
import com.ibm.uc.util.event.MachineEvent;
import com.ibm.uc.util.event.MachineListener;
import com.ibm.uc.util.event.ScheduledTaskEvent;
import com.ibm.uc.util.event.ScheduledTaskListener;
import com.ibm.uc.util.exception.InvalidFrequencyException;

import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * <code>ServerScheduledTaskManager</code> keeps the timer in step with the
 * scheduled tasks and creates tasks for machines once they are registered.
 */
public class ServerScheduledTaskManager  implements ScheduledTaskListener , MachineListener{
    private static final Logger logger = UCLog.logger;
    /**
     * Owned by this manager from construction. Every add and delete made in response to database
     * events goes through it.
     */
    private TimerOfScheduledTasks timer;

    public ServerScheduledTaskManager() {
        super();
        timer = new TimerOfScheduledTasks();

    }

    /**
     * Schedules all repeated scheduled tasks and registers this manager as a
     * scheduled task and machine listener.
     */
    public void initialize() {
        ScheduledTask[] scheduledTasks = null;
        try {
            scheduledTasks = DatabaseServices.getInstance().
                    getAllScheduledTasks();
        } catch (Exception ex) {
            this.logger.log(Level.SEVERE,
                            "Unable to get all scheduledTasks  " + ex);
            // An empty array skips the scheduling loop, but the listeners below are still
            // registered.
            scheduledTasks = new ScheduledTask[0];
        }
        for (int i = 0; i < scheduledTasks.length; i++) {
            ScheduledTask scheduledTask = scheduledTasks[i];
            if (scheduledTask.getFrequency() != ScheduledTask.COMES_ON_LINE) {
                long nextTimeToRun = scheduledTask.getNextTimeToRun(
                        ServerServices.getInstance()
                        .getServerTime());
                // A negative next run time, computed from the current server time, keeps the task
                // off the timer.
                if (nextTimeToRun >= 0) {
                    this.timer.schedueleAt(scheduledTask);
                }
            }

        }
        try {
            // Both registrations share one try block, so if the first call throws, the machine
            // listener is never added.
            DatabaseServices.getInstance().addScheduledTaskListener(this);
            DatabaseServices.getInstance().addMachineListener(this);
        } catch (Exception ex) {
           this.logger.log(Level.SEVERE, "Unable to add ScheduledTaskListener or MachineListener ", ex);
        }
    }

    public void scheduledTaskCreated(ScheduledTaskEvent scheduledTaskEvent) {
        ScheduledTask scheduledTask = scheduledTaskEvent.getScheduledTask();
        if (scheduledTask.getFrequency() != ScheduledTask.COMES_ON_LINE) {
            // Unlike initialize, no next-run-time check is made here before the task goes on the
            // timer.
            this.timer.schedueleAt(scheduledTask);
        }
    }

    public void scheduledTaskModified(ScheduledTaskEvent scheduledTaskEvent) {
        ScheduledTask scheduledTask = scheduledTaskEvent.getScheduledTask();
        // The task is taken off the timer if it was there and, as a created task is, put back
        // unless its frequency is 0, so one that was never on the timer is scheduled once it
        // repeats.
        this.timer.delete(scheduledTask);
        if (scheduledTask.getFrequency() !=
            0) {
            this.timer.schedueleAt(scheduledTask);
        }
    }

    public void scheduledTaskRemoved(ScheduledTaskEvent scheduledTaskEvent) {
        // Removal events are matched using the old scheduled task from the event.
        ScheduledTask scheduledTask = scheduledTaskEvent.getOldScheduledTask();
        this.timer.delete(scheduledTask);
    }

    /**
     * Cancelling leaves the timer as it is.
     */
    public void scheduledTaskCanceled(ScheduledTaskEvent scheduledTaskEvent) throws RemoteException {
    }

    public void machineRegistered(MachineEvent machineEvent) throws RemoteException{
        Machine scheduledTaskMachine = machineEvent.getNewMachine();
        int machineStatus = scheduledTaskMachine.getStatus();
        // Machines registered in any other status get no tasks here.
        if(machineStatus == Machine.ONLINE){
          String machineName= scheduledTaskMachine.getName();

          ScheduledTask[] scheduledTasks = null;
          Task[] tasks = null;
          try {
              scheduledTasks = DatabaseServices.getInstance().
                      getAllScheduledTasks();
              tasks = DatabaseServices.getInstance().getAllTasks();
          } catch (Exception ex) {
              this.logger.log(Level.SEVERE,
                              "Unable to get all scheduledTasks, or all tasks  ", ex);
              // If either lookup fails, no tasks are created for this machine.
              return;
          }
          for (int i = 0; i < scheduledTasks.length; i++) {
              ScheduledTask scheduledTask = scheduledTasks[i];
               if(scheduledTask.getFrequency() ==  ScheduledTask.COMES_ON_LINE ){// task not repeated
                 this.logger.log(Level.INFO, "this is the scheduled task: " + scheduledTask.toString());
                  String[] machinesList = scheduledTask.getMachinesList();
                  for(int j = 0; j < machinesList.length; j++){
                   // Matching is case-insensitive. For example, machine "HostA" matches a list
                   // entry "hosta".
                   if(machineName.equalsIgnoreCase(machinesList[j])){
                     // set once a task from this scheduled task already covers the machine
                     boolean machineFound = false;
                     for(int k = 0; k< tasks.length; k++){
                       Task task = tasks[k];
                       if(task.isTaskFromScheduler()){
                         // Only tasks created by the scheduler for this same scheduled task count
                         // as coverage. For example, if scheduled task 7 lists "hosta" and a
                         // scheduler task with id 7 already names "HOSTA", no new task is made.
                         if(task.getScheduledTaskId() == scheduledTask.getScheduledTaskId()){
                            String[] machinesForTask = task.getAllMachinesForThisTask();
                           for(int l= 0; l < machinesForTask.length; l++){
                              if(machineName.equalsIgnoreCase(machinesForTask[l])){
                                machineFound = true;
                                break;
                              }
                           }
                         }
                       }
                       // Stops scanning the remaining tasks once coverage has been found.
                       if(machineFound){
                        break;
                       }
                     }
                     if(!machineFound){
                       try {
                         this.logger.log(Level.INFO, " Creating task for: "+machineName );
                       // The new task targets only this machine. It either looks for updates on
                       // the help center or uses the current repository path, never both.
                       Task task = new Task(scheduledTask, machineName);
                       if(UcSdk.getInstance().isFindingUpdatesOnHelpCenter()){
                         task.setTaskFindingUpdatesOnHelpCenter();
                       }else{
                         task.setCurrentTaskRepositoryPath(UcSdk.getInstance().getCurrentRepositoryPath());
                       }
                       // The start time comes from the server clock, so it is set when the machine
                       // registers rather than from any schedule.
                       task.getMachineTask(machineName).setStartTime(
                         UcSdk.getInstance().getServerTime());

                         DatabaseServices.getInstance().createTask(task);
                       } catch (InvalidFrequencyException invalidFrequencyException) {
                         // Only an invalid frequency is caught here. It is logged, and the loop
                         // moves on to the next list entry and scheduled task.
                         this.logger.log(Level.INFO, "Unable to create this task ", invalidFrequencyException);
                       }
                     }
                   }
                  }
               }
          }
        }
    }


    /**
     * Removing a machine changes neither the tasks nor the timer.
     */
    public void machineRemoved(MachineEvent machineEvent) throws RemoteException {

    }
}
