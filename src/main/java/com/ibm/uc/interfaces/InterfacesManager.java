package com.ibm.uc.interfaces;

import com.ibm.uc.administrator.RemoteException;
import com.ibm.uc.interfaces.draco.IBMDracoInterface;
import com.ibm.uc.interfaces.syrma.IBMMessagesInterface;
import com.ibm.uc.log.UCLog;
import com.ibm.uc.smscheduler.SMScheduler;
import com.ibm.uc.util.MachineTask;
import com.ibm.uc.util.Task;
import com.ibm.uc.util.UcSdk;
import com.ibm.uc.util.event.TaskEvent;
import com.ibm.uc.util.event.TaskListener;
import com.ibm.util.ToolsImplFactory;

import java.io.File;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * This class will serve as the interfacer manager between Draco, SMSMachine, Syrma and UCScheduler.
 * Workflow: 
 * .- Check if UCScheduler is enabled at start up (UCStartUpScheduler class)
 * 		If enabled, then execute it and return
 * 
 * .- Otherwise, if Draco has files to be processed or it is time to run for the scheduler,
 * 		create an SMS Task for this machine and, once it is done, notify the user
 * 		if the machine task has any update set response
 * 
 */
public class InterfacesManager implements TaskListener
{
	/**
	 * run() leaves without doing anything while this file exists. Its absence is what counts as
	 * user boot mode.
	 */
	public static final String FILE_NOT_ON_USER_BOOT_MODE = "c:\\I386\\MFGCLEAN.CMD";
	
	/**
	 * Create a factory with a IBM version of the target product.
	 */
	public static ToolsImplFactory TOOLSIMPLFACTORY = new ToolsImplFactory();
	
	private static final Logger logger = UCLog.logger;	
	
	/**
	 * Returns as soon as the task is created. The outcome arrives later in taskModified, which
	 * removes the listener and shuts UcSdk down. The listener is added before createTask so no
	 * event for the new task is missed. Any exception is logged, then the listener is removed and
	 * UcSdk is shut down.
	 */
	private void doDracoSchedulerListUpdatesforthisMachine()
	{
				
		try {
			
			// start the UcSdk
			UcSdk.getInstance().startAplication();
						
			// Add a listener to the events
			UcSdk.getInstance().addTaskListener( this );		
			
			Task oDracoTask = new Task("DRACOTASK", Task.DRACO_SCHEDULER_LIST_UPDATES);
			// taskModified looks up the machine task under this same machine name.
			oDracoTask.addMachineTask(new MachineTask(UcSdk.getInstance().getThisMachineName()));					
			
			// Create the task in SMS
			UcSdk.getInstance().createTask(oDracoTask);
				
			
		} catch(Exception e) {
			logger.log(Level.SEVERE, "Error on creating the Task", e ); 
			try {
				UcSdk.getInstance().removeTaskListener( this );
				UcSdk.getInstance().shuthDownApplication();
			} catch(Exception ex) {
				logger.log(Level.SEVERE, "Error on shutting down UcSdk", ex );
			}
		}				
	}	
		
	/* (non-Javadoc)
	 * @see com.ibm.uc.util.event.TaskListener#taskCanceled(com.ibm.uc.util.event.TaskEvent)
	 */
	public void taskCanceled(TaskEvent e) throws RemoteException 
	{
		// Not Used	
	}
	/* (non-Javadoc)
	 * @see com.ibm.uc.util.event.TaskListener#taskCreated(com.ibm.uc.util.event.TaskEvent)
	 */
	public void taskCreated(TaskEvent e) throws RemoteException 
	{
		// Not Used	
	}
	/* (non-Javadoc)
	 * @see com.ibm.uc.util.event.TaskListener#taskModified(com.ibm.uc.util.event.TaskEvent)
	 */
	public void taskModified(TaskEvent e) throws RemoteException 
	{
		boolean bsentMsgToUser = false;
		MachineTask mt;		
		
		// Only statuses 3 and 2 are acted on. Any other status leaves the listener registered and
		// UcSdk running.
		Task dracoTask = e.getNewTask();		
		 
		// 3 = finished, 2 = failed
		if((dracoTask.getStatus() == Task.FINISHED) || (dracoTask.getStatus() == Task.FAILED)) 
		{			
			if( dracoTask.getStatus() == Task.FINISHED )
				logger.info( "The Draco Task finished correctly" );			
			else if( dracoTask.getStatus() == Task.FAILED )
				logger.info( "The Draco Task failed" );						
			
			 logger.info( new StringBuffer("The Task Name: ").append(dracoTask.getTaskName()).toString() );
			 logger.info( new StringBuffer("The Task Status: ").append(dracoTask.getStatus()).toString() );
			 
			 // get the machine task from the manager.
			 mt=dracoTask.getMachineTask(UcSdk.getInstance().getThisMachineName());
			 
			 // if the updatesetresult has any element ( Failures ) then must return true
			 bsentMsgToUser = ( mt.getUpdateSetResponse().size() > 0 ); 
			 
			 logger.info(new StringBuffer("Machine Task UpdateSetResponse().size() ").append(mt.getUpdateSetResponse().size()).toString());
			 logger.info(new StringBuffer("the message will be sent to the user? ").append(bsentMsgToUser).toString());
			
			logger.info( "UcSdk is shutting down" );
		
			// The listener is removed before shutdown so this instance gets no further events. The
			// user message is sent only after UcSdk is down.
			UcSdk.getInstance().removeTaskListener( this );		
			UcSdk.getInstance().shuthDownApplication();
			
			// The message goes out for a failed task as well as a finished one, whenever the
			// update set response is not empty.
			if( bsentMsgToUser )
			{
				logger.info( "Sending the message to the user" );
				IBMMessagesInterface imbMessageInter = new IBMMessagesInterface();
				imbMessageInter.sendMessageToTheUser();
			}
		}
	}
	/* (non-Javadoc)
	 * @see com.ibm.uc.util.event.TaskListener#taskRemoved(com.ibm.uc.util.event.TaskEvent)
	 */
	public void taskRemoved(TaskEvent e) throws RemoteException 
	{
		// Not Used	
	}
	
	private boolean isValidUCMode()
	{
		logger.info( new StringBuffer("The mode: ").append(UcSdk.getInstance().getMode()).toString() );
		// Only modes 0 and 1 pass. Any other value makes run() leave before anything is created.
		if( UcSdk.getInstance().getMode() != UcSdk.FIRST_RUN && UcSdk.getInstance().getMode() != UcSdk.SELF_MANAGED)
		{			
			return false;
		}
		return true;
	}
	
	private boolean isUserBootMode()
	{
		File f = new File(FILE_NOT_ON_USER_BOOT_MODE);
        if (f.exists())
        {
			logger.severe("This is not an user boot mode");        	
			return false;
        }	
        return true;
	}

	/**
	 * The checks run in this order: boot mode, then UC mode, then the three sources. All three
	 * sources are queried before precedence is applied, so Draco and the SMScheduler are asked
	 * even when the start up scheduler wins.
	 */
	public void run() {
		
		// check if it is run by user mode
		logger.log(Level.INFO, "Check for the user mode" );
		if( !isUserBootMode() )
		{
			logger.severe( "This is not an user mode, leaving the process" );			
			return;
		}
			
		// Check if UC is in fullmode of pda mode
		logger.log(Level.INFO, "Check if UC is in mode permitted" );		
		if( !isValidUCMode() )
		{
			logger.severe( "This is not an UC mode permitted, leaving the process" );			
			return;
		}
				
		logger.log(Level.INFO, "This is a valid user mode and UC has the right configuration" );
		
		// Create them and get if the start up, draco and S.M. Scheduler are enabled
		UCStartUpScheduler startUpScheduler = new UCStartUpScheduler();
		IBMDracoInterface dracoInterface = new IBMDracoInterface();
		SMScheduler smScheduler = new SMScheduler();
		
		boolean doListUpdates = false;
		boolean bstartUpSchedulerEnabled = startUpScheduler.isEnabled();
		boolean bDracohasFilesToProcess = dracoInterface.hasFilesToProcess();
		boolean bschedulerisTimeToRun = smScheduler.getIsTimeToRun();
		
		logger.info( new StringBuffer("The start up Scheduler is enabled         ? ").append(bstartUpSchedulerEnabled).toString() );
		logger.info( new StringBuffer("Draco has files to Process and is enabled ? ").append(bDracohasFilesToProcess).toString() );		
		logger.info( new StringBuffer("It is time to run for the Scheduler       ? ").append(bschedulerisTimeToRun).toString() );				
		
		// If the start up scheduler is enabled, then it has the highest precedence
		if( bstartUpSchedulerEnabled )
		{
			logger.log(Level.INFO, "Running the start up scheduler " );
			// When the start up scheduler runs, no Draco task is created in the same run, even if
			// Draco has files or the scheduler is due.
			startUpScheduler.execute();
			return;
		}
		else if( bDracohasFilesToProcess )
		{
			logger.log(Level.INFO, "Draco has files to Process" );
			doListUpdates = true;
		}
		else if( bschedulerisTimeToRun )
		{
			logger.log(Level.INFO, "It is time to run for the scheduler" );
			doListUpdates = true;						
		}
		else		
			logger.info( "There is nothing to do"  );
		
		startUpScheduler = null;
		dracoInterface = null;
		smScheduler = null;
					
		// Draco files and scheduler time lead to the same single task. If both are true, only one
		// task is created.
		if( doListUpdates )
		{
			// Get a list of the updates for this machine from Draco
			doDracoSchedulerListUpdatesforthisMachine();
		}
		logger.info( "Leaving the interfaces manager" ); 
	}
	
	/**
	 * run() can return before the task completes. Its result is handled in taskModified.
	 */
	public static void main(String[] args) {
		InterfacesManager interfacesManager = new InterfacesManager();
		interfacesManager.run();				
		interfacesManager = null;
	}
}
