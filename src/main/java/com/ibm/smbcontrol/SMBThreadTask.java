package com.ibm.smbcontrol;

import com.ibm.smbadmin.SMBDownLoadAdmin;
import com.ibm.smbadmin.SMBInstallAdmin;
import com.ibm.smbadmin.SMBSchedulerAdmin;
import com.ibm.smbidk.SMBBackLevelException;
import com.ibm.smbtasks.SMBSender;
import com.ibm.tspaces.FieldPS;
import com.ibm.tspaces.TupleSpaceException;

import ibm.upgrader.tools.Tools;

import java.io.FileOutputStream;
import java.io.ObjectOutputStream;
import java.util.Vector;

/**
	this class runs a scheduled task (download or install) in its own thread
	and reports the task status for this client to the server.
*/
public class SMBThreadTask extends Thread
{
	private Double m_taskID;
	private SMBtask m_task;
	private String m_szActivity;
	private String m_szHost;
	private String m_szThisMachineName;
	private int m_nTimeToSleep;
	private boolean m_blInterrupted;

	/**
		Sole constructor
	*/
	public SMBThreadTask(SMBtask task, String szHost, String szThisMachineName)
	{
		m_taskID = new Double(0.0); // Just in case.
		m_task = task;
		m_szActivity = m_task.getActivity();
		m_szHost = szHost;
		m_szThisMachineName = szThisMachineName;
		createTaskID();
	}

	/*
	*   The task id is taken from the task process id.
	*/
	private void createTaskID()
	{
		m_taskID = m_task.getTaskProcessID();
	}

	/**
		should return the task running in this thread.
	*/
	public SMBtask getTask()
	{
		return m_task;
	}

	/**
		Always returns false.
	*/
	public boolean isRunning()
	{
		return false;		
	}

	/**
		Execute the ThreadTask task in a different thread.
	*/
	public void run()
	{
		m_blInterrupted = false;
		if(!m_blInterrupted)
		{
			setStatusRunning();
			System.out.println("SMBThreadTask.run: Staring taskProcess " + m_taskID);
			if (m_szActivity.equals("Download"))
			{
        			Tools.writeString("SMBThread::run; executing Download",1);
				doDownload();
			} // if Downnload
			else if (m_szActivity.equals("Install"))
			{
        			Tools.writeString("SMBThread::run; executing Install",1);
				doInstall();
			} // else if Install
		
			//now is when the desktop may be reboot but this task object (not the thread)
			//therefore we must removee this task from the schedulerListener task list.
			SMBSchedulerAdmin.removeTask(getTask());
		} // if
	} // run

	/**
		Runs the download of this task and reports the resulting status.
	*/
	private void doDownload()
	{
		String szSpaceToAnswer = "schedulerDownloadSpace" + m_szThisMachineName;
		try
		{
			SMBDownLoadAdmin.setProcessID(m_taskID);

                	SMBDownLoadAdmin.doLocalDownLoadUpdates(m_szHost, szSpaceToAnswer,m_szThisMachineName,
                				m_szThisMachineName,"schedulerDownloadAction",new Vector(0));

		}
		catch(SMBBackLevelException ble)
		{
			FileOutputStream fos = null;
			try
			{
				String filePath = Tools.getUCInstallDir() + "\\pendingTaskUTS";
				fos = new FileOutputStream(filePath);
				ObjectOutputStream os = new ObjectOutputStream (fos);
				//I want to immediately reschedule this task.
				m_task.setTimeToSleep(0);
				os.writeObject(m_task);
				os.close();
			} // try
			catch(Exception exc)
			{
				setStatusFailed();
			} // catch
			finally
			{
				if (fos != null)
					try { fos.close(); } catch (Exception ioe) {}
			}
			return;
		} // catch back level exception.
		catch(Exception exc)
		{
			if (SMBDownLoadAdmin.isCanceled())
				setStatusCanceled();
			else
				setStatusFailed();
			return;
		} // catch
		if (SMBDownLoadAdmin.isCanceled())
			setStatusCanceled();
		else
			setStatusCompleted();
		
	} // method

	/**
		Runs the install of this task and reports the resulting status.
	*/
	private void doInstall()
	{
		String szSpaceToAnswer = "schedulerInstallSpace" + m_szThisMachineName;
		try
		{
			SMBInstallAdmin.setProcessID(m_taskID);
			SMBInstallAdmin.doLocalInstallUpdates(m_szHost, szSpaceToAnswer,m_szThisMachineName,
							m_szThisMachineName,"schedulerInstallAction",new Vector(0));				
		}
		catch(SMBBackLevelException ble)
		{
			FileOutputStream fos = null;
			try
			{
				String filePath = Tools.getUCInstallDir() + "\\pendingTaskUTS";
				fos = new FileOutputStream(filePath);
				ObjectOutputStream os = new ObjectOutputStream (fos);
				//I want to immediately reschedule this task.
				m_task.setTimeToSleep(0);
				os.writeObject(m_task);
				os.close();
			} // try
			catch(Exception exc)
			{
				setStatusFailed();
			} // catch
			finally
			{
				if (fos != null)
					try { fos.close(); } catch (Exception ioe) {}
			}
			return;
		} // catch back level exception.
		catch(Exception exc)
		{
			if (SMBInstallAdmin.isCanceled())
				setStatusCanceled();
			else
				setStatusFailed();
			return;
		} // catch
		if (SMBInstallAdmin.isCanceled())
			setStatusCanceled();
		else
		setStatusCompleted();
	} // method

    /**
    *   This method returns the time to sleep between executes.
    *   @return long
    */
    private long getTimeToSleep()
    {
    	return m_task.getTimeToSleep();
    }

	/**
		Send a message to the server so the status for this task for this client can be
		changed to running.
	*/
	private void setStatusRunning()
	{
		setStatus(SMBtaskClient.STATUS_RUNNING);
	} // method

	/**
		Send a message to the server so the status for this task for this client can be
		changed to completed.
	*/
	private void setStatusCompleted()
	{
		setStatus(SMBtaskClient.STATUS_COMPLETE);
	} // method

	/**
		Send a message to the server so the status for this task for this client can be
		changed to failed.
	*/
	private void setStatusFailed()
	{
		setStatus(SMBtaskClient.STATUS_FAILED);
	} // method

	/**
		Send a message to the server so the status for this task for this client can be
		changed to canceled.
	*/
	private void setStatusCanceled()
	{
		setStatus(SMBtaskClient.STATUS_CANCELED);
	} // method

	private void setStatus(int nStatus) // changes status of tasks
	{
		Vector vectorParams = new Vector(0);
		Integer intStatus = new Integer(nStatus);
		vectorParams.addElement(m_task.getName());
		vectorParams.addElement(m_szThisMachineName);
		vectorParams.addElement(intStatus);
		SMBSender sender = new SMBSender();
		try
		{
			sender.send(m_szHost, "SchedulerControlSpace"+m_szHost, "",
			m_szThisMachineName, m_szHost, "setClientStatusInTaskAction", new FieldPS(new FieldPS(vectorParams)),null, null);
		}
		catch (TupleSpaceException tse)
		{
			System.out.println("TupleSpaceException " + tse);
		}
	}
	
} // class
