/*
 * Keeps one SMBThreadTask per scheduled task name for this machine and starts or removes those
 * threads as instructions arrive. loadTasks runs at startup: it resumes a single task saved to a
 * file, records the host and machine name, then asks the scheduler for today's tasks and waits on
 * a blocking thread for the answer. Tasks that list this machine as scheduled or running then go
 * through addTask. addTask drops duplicate names and reports already-running tasks as failed
 * through setStatus. doAction handles remote add, modify and remove requests, and it is
 * synchronized so changes to the shared task vector from incoming actions happen one at a time.
 */
package com.ibm.smbadmin;

import com.ibm.smbcontrol.SMBBlockingThread;
import com.ibm.smbcontrol.SMBThreadTask;
import com.ibm.smbcontrol.SMBtask;
import com.ibm.smbcontrol.SMBtaskClient;
import com.ibm.smbcontrol.SMBtasksToClient;
import com.ibm.smbtasks.SMBListener;
import com.ibm.smbtasks.SMBSender;
import com.ibm.tspaces.FieldPS;
import com.ibm.tspaces.TupleSpaceException;

import ibm.upgrader.tools.Tools;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.ObjectInputStream;
import java.util.Vector;

public class SMBSchedulerAdmin
{
	// list of tasks
	private static Vector m_vectorTasks = new Vector(0);
	/**
	 * Scheduler host and local machine name, set in loadTasks and read by addTask, setStatus and
	 * add24HrsTasksToClient.
	 */
	private static String m_szHost;
	private static String m_szThisMachineName;
	/**
	 * Caches the result of Class.forName so the lookup happens only once per JVM.
	 */
	static Class tasksToClientClass;

    public static void loadTasks(String szHost, String szThisMachineName)
    {
	try
	{
	    // The file holds one serialized SMBtask, so at most one pending task is resumed.
	    String filePath = new StringBuffer(String.valueOf(Tools.getUCInstallDir())).append("\\pendingTaskUTS").toString();
	    FileInputStream fis = new FileInputStream(filePath);
	    SMBtask pendingTask;
	    try
	    {
		ObjectInputStream os  = new ObjectInputStream(fis);
		Tools.writeString("SMBScheduler::loadTasks Loading Tasks from file "+filePath+"...for "+szThisMachineName);
		pendingTask = (SMBtask) os.readObject();
	    }
	    finally
	    {
		// Closing and deleting the file in finally means the saved task is tried only once, even
		// if reading it fails.
		fis.close();
		(new File(filePath)).delete();
	    }
	    SMBThreadTask threadTask = new SMBThreadTask(pendingTask ,szHost, szThisMachineName);
	    m_vectorTasks.addElement(threadTask);
	    threadTask.start();
	} catch (FileNotFoundException fnfe) {
	    // A missing file is the normal case and is not treated as an error.
	    Tools.writeString("SMBScheduler::loadTasks No pending tasks found.");

	} catch(Exception e) {
	    Tools.writeString("SMBScheduler::loadTasks Loading Tasks from file failed. "+e);
	    e.printStackTrace();
	}

	Tools.writeString("SMBScheduler::loadTasks Loading Tasks..."+"for "+szThisMachineName);

	// These must be set before add24HrsTasksToClient below, because it matches clients against
	// m_szThisMachineName and addTask starts threads with m_szHost.
	m_szHost=szHost;
	m_szThisMachineName=szThisMachineName;
	SMBListener listener = null;
	new SMBSender();

	// The blocking thread is passed to send and joined below, so loadTasks does not continue until
	// the scheduler's answer has arrived.
	SMBBlockingThread blockingThread = new SMBBlockingThread();
	blockingThread.start();

	try
	{
	    // Space names append the host or machine name, so host "srv1" gives
	    // "SchedulerControlSpacesrv1".
	    String schedulerSpace = new StringBuffer("SchedulerControlSpace").append(szHost).toString();
	    String answerSpace = new StringBuffer("loadTasksAnswerSpace").append(szThisMachineName).toString();


	    FieldPS nameData = new FieldPS(new FieldPS(szThisMachineName));
	    // class lookup is cached in a static field
	    Class tasksClass = tasksToClientClass;
	    if(tasksClass == null)
	    {
		try
		{
		    tasksClass = Class.forName("com.ibm.smbcontrol.SMBtasksToClient");
		}
		catch(ClassNotFoundException cnfe2)
		{
		    throw new NoClassDefFoundError(cnfe2.getMessage());
		}

		tasksToClientClass = tasksClass;
	    }
	    listener=SMBSender.send(   szHost,  schedulerSpace, answerSpace, szThisMachineName, szHost,
				    "getClientTasksForTodayAction", nameData, new FieldPS(new FieldPS(tasksClass)), blockingThread);

	} catch (TupleSpaceException tse) {
	    System.out.println("SMBidkGUI.getAllSchedulerTasks(): TupleSpaceException "+tse);
	    // On failure the blocking thread is released and loadTasks returns without adding any of
	    // today's tasks.
	    blockingThread.interruptALL();
	    return;
	}

	try { blockingThread.join(); } catch (InterruptedException ble) {}
	FieldPS dataListener = listener.getData();
	// The listener is unregistered only after its data has been read.
	listener.unRegister();

	FieldPS fieldData = (FieldPS) dataListener.getValue();
	SMBtasksToClient tasksToClient = (SMBtasksToClient) fieldData.getValue();	
	add24HrsTasksToClient(tasksToClient);
	
    }

    /**
     * Requests for addTask, modifyTask and removeTask carry the SMBtask three FieldPS levels deep,
     * while add24HrsTasksToClient carries its SMBtasksToClient two levels deep.
     */
    public static synchronized void doAction(String szHost,
                                             String szSpaceToAnswer,
                                             String szSender,
                                             String szTarget,
                                             String szAction,
                                             FieldPS data)
    {
        FieldPS fieldData = (FieldPS) data.getValue();

        if (szAction.equals("addTask"))
        {
	    FieldPS fieldValue = (FieldPS) fieldData.getValue();
	    Tools.writeString("SMBSchedulerAdmin::doAction; executing addTask", 1);
            addTask((SMBtask)fieldValue.getValue());
        }
        else if (szAction.equals("modifyTask"))
        {
	    FieldPS fieldValue = (FieldPS) fieldData.getValue();
	    Tools.writeString("SMBSchedulerAdmin::doAction; executing modifyTask", 1);
            modifyTask((SMBtask)fieldValue.getValue());

        }
        else if (szAction.equals("removeTask"))
        {
	    FieldPS fieldValue = (FieldPS) fieldData.getValue();
	    Tools.writeString("SMBSchedulerAdmin::doAction; executing removeTask", 1);
            removeTask((SMBtask)fieldValue.getValue());

        }
	else if (szAction.equals("add24HrsTasksToClient"))
        {
            Tools.writeString("SMBSchedulerAdmin::doAction; executing add24HrsTasksToClient", 1);

	    add24HrsTasksToClient((SMBtasksToClient) fieldData.getValue());
        }

    }

    private static void add24HrsTasksToClient(SMBtasksToClient tasksToClient)
    {
        Vector vectorTasks = tasksToClient.getTasks();

	int taskCount=0;

    	for(int i=0;i<vectorTasks.size();i++)
    	{
    	    SMBtask task = (SMBtask) vectorTasks.elementAt(i);
            SMBtaskClient[] clientsInTask= task.getClients();

            for(int j=0;j< clientsInTask.length;j++)
	    {
		String clientName = clientsInTask[j].getName();
		
		// Only clients named after this machine with status scheduled or running count. If a task
		// lists this machine twice, taskCount grows twice, but addTask starts only one thread.
		if(clientName.equals(m_szThisMachineName) && 
		   (clientsInTask[j].getStatus()==SMBtaskClient.STATUS_SCHEDULED ||
		    clientsInTask[j].getStatus()==SMBtaskClient.STATUS_RUNNING))
		{
		    addTask(task);
		    taskCount++;
		}
	    }
    	}
	
	System.out.println("Adding "+taskCount+" tasks in "+m_szThisMachineName);
    }

    /**
     * Tasks are identified by name only, so adding a second task with a name already in the vector
     * does nothing.
     */
    public static void addTask(SMBtask task)
    {
	if (foundTask(task) != -1) {return;}

	// A task that is already running when it reaches this machine is not restarted; instead this
	// machine's client status is reported as failed.
	if(task.getStatus()==SMBtask.STATUS_RUNNING)
	{
	    System.out.println("Setting status to failed..................");
	    setStatus(task, SMBtaskClient.STATUS_FAILED);
	}
	else
	{
	    SMBThreadTask threadTask = new SMBThreadTask(task ,m_szHost, m_szThisMachineName);
	    m_vectorTasks.addElement(threadTask);
	    threadTask.start();
	}
    }

    private static void setStatus(SMBtask task, int nStatus)
    {
	// The parameters are sent in the order task name, machine name, status.
	Vector vectorParams = new Vector(0);
	Integer intStatus = new Integer(nStatus);

	vectorParams.addElement(task.getName());
	vectorParams.addElement(m_szThisMachineName);
	vectorParams.addElement(intStatus);

	new SMBSender();

	try
	{
	    SMBSender.send(m_szHost,  new StringBuffer("SchedulerControlSpace").append(m_szHost).toString(), "",
			   m_szThisMachineName, m_szHost, "setClientStatusInTaskAction", 
			   new FieldPS(new FieldPS(vectorParams)), null, null);
	} 
	catch(TupleSpaceException tse)
	{
	    System.out.println("TupleSpaceException "+tse);
	}
    }

    private static int foundTask(SMBtask task)
    {
		// Linear search that returns the index of the first thread whose task name matches, or -1.
		// The index stays valid only until the vector changes.
		for(int i=0;i<m_vectorTasks.size();i++)
		{
	    	SMBThreadTask threadTask = (SMBThreadTask)m_vectorTasks.elementAt(i);
	    	SMBtask currentTask = threadTask.getTask();
            	    String szTaskName =currentTask.getName();
	    	if(task.getName().equals(szTaskName))
		{
		    return i;
		}
		}

	return -1;
    }

    public static void removeTask(SMBtask task)
    {
	int nPosition = foundTask(task);
	if(nPosition==-1) return;
	SMBThreadTask threadTask = getThreadTask(nPosition);
	// A thread that is running is left in place, so removal is a no-op for active tasks.
	if(threadTask.isRunning())
	{
	    return;
	}
	else
	{
	    // The entry is taken out of the vector before the thread is interrupted, so foundTask no
	    // longer sees the task once the interrupt is sent.
	    m_vectorTasks.removeElementAt(nPosition);
	    threadTask.interrupt();
	}

    }

    private static SMBThreadTask getThreadTask(int nPosition)
    {
	return (SMBThreadTask)m_vectorTasks.elementAt(nPosition);
    }

    /**
     * Only removes the thread for a task with the same name, under the same running check; nothing
     * is started here.
     */
    public static void modifyTask(SMBtask task)
    {

        removeTask(task);

    }

    private static SMBtask getTask(int nPosition)
    {
        SMBThreadTask threadTask = (SMBThreadTask)m_vectorTasks.elementAt(nPosition);
        SMBtask task = threadTask.getTask();
        return task;
    }

}
