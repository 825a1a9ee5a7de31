package com.ibm.smbcontrol;

import com.ibm.net.ftp.FTPCancelException;
import com.ibm.uc.administrator.RemoteException;
import com.ibm.uc.log.UCLog;
import com.ibm.uc.util.MachineTask;
import com.ibm.uc.util.Task;
import com.ibm.uc.util.database.DatabaseServices;
import com.ibm.uc.util.event.TaskEvent;
import com.ibm.uc.util.event.TaskListener;

import java.util.logging.Level;

/**
 * This class is responsible for detecting if in any moment the user has decided
 * to cancel the task, it stops the current thread.
 */

public class SMBCancelMonitor implements TaskListener {
	
	public boolean m_stopNow;
	private long m_lProcessID;
	private String m_machineName;
	private Thread m_thread;
	private int FILE_TYPE;
	private SMBBlockingThread m_blockingThread;

	/**
	 * Constructor of the class
	 * @param int FILE_TYPE. The action type.
	 * @param long lProcessID. Represents the ID of the task
	 * @param String machineName. Represents the machine name
	 * @param Thread that has to be stoped if the user cancels the task
	 */
	
	public SMBCancelMonitor(long lProcessID, String machineName, Thread thread, int FILE_TYPE, SMBBlockingThread blockingThread)  {
		m_blockingThread = blockingThread;
		this.FILE_TYPE = FILE_TYPE;
		m_lProcessID = lProcessID;
	    m_machineName=machineName;
			m_thread = thread;
			m_stopNow = false;
			// Registers itself with the task database as soon as it is built, so it receives
			// events from here on; call unregisterListener when the watched work ends.
			DatabaseServices.getInstance().addTaskListener(this);
			System.out.println("Starting SMBCancelMonitor");	
	}


		public void taskCanceled(TaskEvent taskEvent) {
			Task task = taskEvent.getNewTask();
			// Reacts only to events for this task ID and only when this machine is one of the
			// task's machines, compared without case.
			if ( task.getTaskID() == m_lProcessID){
				String machineNames[] = task.getAllMachinesForThisTask();
				for (int i = 0 ; i < machineNames.length; i++){
					if (machineNames[i].equalsIgnoreCase(m_machineName)){
						MachineTask mt = task.getMachineTask(m_machineName);
						UCLog.logger.log(Level.FINEST, "MONITOR Machine: " + m_machineName);
						UCLog.logger.log(Level.FINEST, "is Cancel Req: " + mt.isCancelRequested());
						UCLog.logger.log(Level.FINEST, "Machine Properties: " + mt);
						if (mt.isCancelRequested()){
							UCLog.logger.log(Level.FINEST, "The task will be cancelled: " + mt);
							UCLog.logger.log(Level.FINEST, "The task will be cancelled on the machine: " + m_machineName);
							UCLog.logger.log(Level.FINEST, "Machine Properties: " + mt);
							
							System.out.println("************************************************");
							
							System.out.println("**************STOPING THE ACTION TYPE *********" + this.FILE_TYPE);
							// The shared exception and flag are set after the worker is stopped
							// but before the blocking thread is interrupted, so they are already
							// in place when that interrupt lands.
							m_thread.stop();
							SMBFetchFiles.fcExc=new FTPCancelException("Task Canceled by the user");
							SMBFetchFiles.blnExc = true;
							m_blockingThread.interruptALL();
						
							System.out.println("************************************************");
							// Stops at the first matching machine name.
							return;
						}
						else{
							UCLog.logger.log(Level.FINEST, "The task will not be cancelled: " + mt);
						}
					}
				}
			}
		
		}

		
		/**
		 * Only cancellation matters here, so the other task events are ignored.
		 */
		public void taskCreated(TaskEvent e) throws RemoteException {
		}
		
		public void taskModified(TaskEvent e) throws RemoteException {
		}
		
		public void taskRemoved(TaskEvent e) throws RemoteException {
		}


		/**
		 * Until this runs, the monitor keeps getting events and the watched threads can still be
		 * stopped.
		 */
		public void unregisterListener(){
			DatabaseServices.getInstance().removeTaskListener(this);
		}		
	




}
