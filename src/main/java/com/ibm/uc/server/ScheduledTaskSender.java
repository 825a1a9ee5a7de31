/*
 * Turns one due scheduled task into a stored task on its own thread, then hands periodic tasks
 * back to the timer for another run. The database write and the rescheduling are independent: a
 * failed write is only logged, and the timer still gets the task.
 */
package com.ibm.uc.server;

import com.ibm.uc.log.UCLog;
import com.ibm.uc.util.ScheduledTask;
import com.ibm.uc.util.Task;
import com.ibm.uc.util.UcSdk;
import com.ibm.uc.util.database.DatabaseServices;

import java.util.logging.Level;
import java.util.logging.Logger;

public class ScheduledTaskSender extends Thread {
	private static final Logger logger = UCLog.logger;	
	private ScheduledTask scheduledTask;
	private TimerOfScheduledTasks timer;
	
	public ScheduledTaskSender(ScheduledTask scheduledTask, TimerOfScheduledTasks timer) {
		this.scheduledTask = scheduledTask;
		this.timer = timer;
	}

	public void run() {
        logger.log(Level.INFO, "run 1 !!!");
		Task task = new Task(scheduledTask);
						
		// Store this task in the database
        try {
            // In help-center mode the task is marked as such; otherwise it takes the current
            // repository path from the SDK.
            if (UcSdk.getInstance().isFindingUpdatesOnHelpCenter()) {
                task.setTaskFindingUpdatesOnHelpCenter();
            } else {
                task.setCurrentTaskRepositoryPath(
                        UcSdk.getInstance().getCurrentRepositoryPath());
            }
    		logger.log(Level.INFO, "run 2 !!!");
    		logger.log(Level.INFO, "This is the task I'm going to send: " + task.toString());
            DatabaseServices.getInstance().createTask(task);	
			
        } catch (Exception ex) {
            logger.log(Level.SEVERE, "unable to create Task " 
            		+ scheduledTask.getScheduledTaskName() + ex);
        }
		
		// Re-schedule the ScheduledTask if its frequency is set to another value, which
		// means it should be run periodically
		if (scheduledTask.getFrequency() != ScheduledTask.ONCE) { 
    		logger.log(Level.INFO, "run 3 !!!");
	  		// Any frequency other than ONCE sends the task back to the timer given at
	  		// construction.
	  		timer.schedueleAt(scheduledTask);
		}
		logger.log(Level.INFO, "run 4 !!!");
	}
	
}
