package com.ibm.smbcontrol;

import com.ibm.smbdebug.SMBDebug;
import com.ibm.smbidk.SMBidkDB;
import com.ibm.smbidk.SMBidkGUI;
import com.ibm.smbidk.SMBreceiver;
import com.ibm.smbtasks.SMBListener;
import com.ibm.smbtasks.SMBSender;
import com.ibm.tspaces.FieldPS;
import com.ibm.tspaces.TupleSpaceException;

import ibm.upgrader.tools.Tools;

import java.io.IOException;
import java.util.Calendar;
import java.util.Enumeration;
import java.util.Vector;

public class SMBSchedulerControlAdmin {
	private static String m_szHost; //the server name.
    private static SMBTimer m_Timer = new SMBTimer();

    public static void loadTimerFromDB(String szHost)
	{
		m_szHost = szHost; 
       	Vector listAllTasks = new Vector();

		listAllTasks = SMBidkDB.getAllSCHTasks();
    	Enumeration taskEnum = listAllTasks.elements();
    	Calendar currentDate;
    	String szCurrentServerName = SMBidkGUI.getCurrentServerModuleName();
    	SMBtask task = null;
    	while(taskEnum.hasMoreElements())
    	{
    		task = (SMBtask)taskEnum.nextElement();
    		task.calculateNextRunDate();
    		currentDate = SMBidkGUI.getServerTime();
    		if (task.getFrequency().equals("Once") && currentDate.after(task.getNextRunDate()))
    		{
    			if(task.getStatus() == SMBtask.STATUS_SCHEDULED)
    			{
    				task.setStatus(SMBtask.STATUS_FAILED);
    				try
    				{
    					SMBidkDB.modifySCHTask(task.getName(),task);
    				} // try
    				catch(SMBobjectNotFoundException onfe)
    				{
    					System.out.println(onfe);
    				} // catch
    				catch(SMBobjectDuplicateException ode)
    				{
    					System.out.println(ode);
    				} // catch
    				catch(IOException ioe)
    				{
    					System.out.println(ioe);
    				} // catch
    			} //if the task is pending
    		} //if a one time task
    		else // if it is not a one time task only
    		if (!task.getFrequency().equals("When_Online")) // If the frequency is when_onLine we do nothing.
    		{
				 addTimerTask(szCurrentServerName, "addTaskAnswerSpace", "", "", task);
    		}
    	} //loop while(taskEnum hasMoreElements)
	}

	public static synchronized void doAction(String szHost, String szSpaceToAnswer, String szSender, String szTarget,String szAction,FieldPS fieldData)
	{
		SMBDebug.LOG("SMBScheduler::doAction"," action = " + szAction);
		SMBDebug.LOG("SMBScheduler::doAction","data = " + fieldData);
		FieldPS fieldValue = null;
		if (fieldData != null)
			fieldValue = (FieldPS) fieldData.getValue();
		if (szAction.equals("getClientTasksForTodayAction"))
		{
			//get all date base tasks for this day and the every time it comes on line. and triggering events.
        	Tools.writeString("SMBSchedulerAdmin::doAction; executing getClientTasksForTodayAction",1);
			getTasksToClientForToday(szHost,szSpaceToAnswer,szSender,szTarget,(String)fieldValue.getValue());
			return;
		}
		if (szAction.equals("setClientStatusInTaskAction"))
		{
			Vector szParams = (Vector)fieldValue.getValue();
			String szTaskName = (String)szParams.elementAt(0);
			String szClientName = (String)szParams.elementAt(1);
			Integer nStatus = (Integer)szParams.elementAt(2);
			try
			{
				setClientStatusInTask(szTaskName,szClientName,nStatus.intValue());
			}
			catch(SMBobjectNotFoundException e)
			{
			}
			catch(IOException ioExc)
			{
			}
			return;
		}
		if(szAction.equals("getAllSchedulerTasks"))
		{
			getAllSCHTasks(szHost,szSpaceToAnswer,szSender,szTarget);
			return;
		}
		if(szAction.equals("addTask"))
		{
			FieldPS data = (FieldPS)fieldData.getValue();
			addSCHTask(szHost,szSpaceToAnswer,szSender,szTarget,(SMBtask)data.getValue());
			return;
        }
        if(szAction.equals("removeTask"))
        {
        	FieldPS data = (FieldPS)fieldData.getValue();
        	removeSCHTask(szHost,szSpaceToAnswer,szSender,szTarget,(SMBtask)data.getValue());
            return;
        }
        if(szAction.equals("modifyTask"))
        {
			FieldPS data = (FieldPS)fieldData.getValue();
			modifySCHTask(szHost,szSpaceToAnswer,szSender,szTarget,(Vector)data.getValue());
        }
	}

	private static void setClientStatusInTask(String szTaskName, String szClientName, int nStatus)  throws SMBobjectNotFoundException,IOException
	{
		SMBidkDB.setClientStatusInTask(szTaskName,szClientName,nStatus);
	}
	/**
		Get the tasks to client for today from this list were are going to get the tasks that belong to this client "szClientName". And
		then send and event whit these tasks back to the client.
	*/
	private static void getTasksToClientForToday(String szHost,String szSpaceToAnswer,String szSender,String szTarget,String szClientName)
	{
		//first get the tasks to run when the clients come on line.
    	Vector vectorDoWhenOnLine = SMBidkDB.getSCHWhenComesOnLine();
    	Vector vectorTasks = new Vector(0);
    	for(int i=0; i<vectorDoWhenOnLine.size();i++)
    	{
    		SMBtasksToClient client = (SMBtasksToClient)vectorDoWhenOnLine.elementAt(i);
    		vectorTasks.addElement(client);
    	}
    	//search this task scope for a client name, these task are related to a client.
    	SMBtasksToClient tasksToClient = new SMBtasksToClient(szClientName);
    	String szCurrentClientName;
    	SMBtasksToClient tasksCurrentToClient;
    	boolean boSent = false;
    	for (int nCount = 0; nCount < vectorTasks.size();nCount++)
    	{
    		tasksCurrentToClient = (SMBtasksToClient)vectorTasks.elementAt(nCount);
    		szCurrentClientName = tasksCurrentToClient.getName();
    		if (szClientName.equals(szCurrentClientName))
    		{
    			tasksToClient = tasksCurrentToClient;
    			break;
    		}
    	}
    	SMBSender sender = new SMBSender();
    	SMBListener listener = null;
    	try
    	{
     		listener = SMBSender.send(m_szHost, szSpaceToAnswer,"",m_szHost,szClientName,"add24HrsTasksToClient",new FieldPS(new FieldPS(tasksToClient)),null,null);
			boSent = true;
    	}
    	catch (TupleSpaceException tse)
    	{
    		System.out.println("SMBidkGUI.getAllSchedulerTasks(): TupleSpaceException " + tse);
    	}
}

	/**
		All the tasks in the data base are returned to the sender.
	*/
    public static void getAllSCHTasks(String szHost, String szSpaceToAnswer, String szSender, String szTarget)
    {
    	Vector listAllTasks = new Vector();
    	//now get all the previous tasks in the data base if there are.
    	listAllTasks = SMBidkDB.getAllSCHTasks();
		SMBtask task;
    	Enumeration taskEnum = listAllTasks.elements();
    	Calendar currentDate;
    	while(taskEnum.hasMoreElements())
    	{
    		task = (SMBtask)taskEnum.nextElement();
    		task.calculateNextRunDate();
    		//don't match the current task date with the next one because if
    		//it was schedule for today then there are a timer tasks with the next
    		//time to get ownload. In the other cases. i.e. not Once this code is executed
    		//when we execute the server, so we need to take care of task schedule for today.
    		if (!task.IsForToday())
    		{
    			currentDate = SMBidkGUI.getServerTime();
    			if (task.getFrequency().equals("Once") && currentDate.after(task.getNextRunDate()))
    			{
    				//if the task is still pending then the scheduler couldn't
    				//execute it at this time.
    				if(task.getStatus() == SMBtask.STATUS_SCHEDULED)
    				{
						System.out.println("Task " + task.getName() + " couldn't run at the time it was scheduled so its status will change to failed");
    					task.setStatus(SMBtask.STATUS_FAILED);
    					try
    					{
    						SMBidkDB.modifySCHTask(task.getName(),task);
    					} // try
    					catch(SMBobjectNotFoundException onfe)
    					{
    						System.out.println(onfe);
    					} // catch
    					catch(SMBobjectDuplicateException ode)
    					{
    						System.out.println(ode);
    					} // catch
						catch(IOException ioe)
						{
							System.out.println(ioe);
						} //catch
    				} //if the task is pending
    			} //if a one time task
    		} // if not for today
    	} // hasMoreElements.
    		Tools.writeString("SMBDataBaseAdmin.getALLSCHtasks(): returning vector with " + listAllTasks.size() + " elements.",3);
    		Tools.writeString("SMBDataBaseAdmin.getALLSCHtasks : returning results where szHost = "+szHost +" szSpaceToAnswer= "+szSpaceToAnswer +" szSender = "+szSender +" szTarget = "+szTarget,3);
    		
    		//now we send the message back to the sender.
    		try
    		{
					FieldPS data = new FieldPS(listAllTasks);
    				sendRespond(szHost,szSpaceToAnswer,szTarget,szSender,"getAllSchedulerTasks",data);
    		} 
    		catch(TupleSpaceException tps)
    		{
    			Tools.writeString("SMBServerSchedulerAdmin.getAllSCHTasks(): tps " + tps,1);
    		} // catch
    } // getAllSCHTasks

    /**
    *
    * This method is called in order to insert a new task
    * into the data base and reply the result to the sender.
    *
    * @param task the task to be inserted
    *
   */
   public static void addSCHTask(String szHost, String szSpaceToAnswer, String szSender, String szTarget, SMBtask task)
   {
    	SMBreceiver receiver;
    	boolean duplicateFlag = false;
    	try
    	{
    		SMBidkDB.addSCHTask(task);
    		//get rid of the data object...
    		receiver = new SMBreceiver("Nothing to return");
    	} // try
    	catch(SMBobjectDuplicateException exc)
    	{
    		System.out.println("SMBDataBaseAdmin.addSCHTask "+ exc);
    		receiver = new SMBreceiver(exc);
    		duplicateFlag = true;
    	} // catch
    	catch(IOException exc)
    	{
    		System.out.println("SMBDataBaseAdmin.addSCHTask "+exc);
    		receiver = new SMBreceiver(exc);
    		duplicateFlag = true;
    	} // catch
		//now we send the message back to the sender.
		System.out.println("SMBDataBaseAdmin.addSCHTask : returning results where szHost = "+szHost +" szSpaceToAnswer= "+szSpaceToAnswer +" szSender = "+szSender +" szTarget = "+szTarget);
		if (!duplicateFlag && !task.getFrequency().equalsIgnoreCase("When_Online"))
			addTimerTask(szHost,szSpaceToAnswer,szSender,szTarget,task);
		try
		{
			FieldPS dataList = new FieldPS(receiver);
			sendRespond(szHost,szSpaceToAnswer,szTarget,szSender,"addTask",dataList);
		} 
		catch(TupleSpaceException tps)
		{
			Tools.writeString("SMBServerSchedulerAdmin.addSCHTask(): tps " + tps,1);
		} // catch
    } // method

	/**
	*	Called to place in the timer a task.
	*	@param task the task to schedule
	*/
	public static void addTimerTask(String szHost,String szSpaceToAnswer, String szSender, String szTarget, SMBtask task) {
		//generate the timer task.
		SMBTimerTask tTask = new SMBTimerTask(szHost,szSpaceToAnswer, szSender, szTarget, task);
		m_Timer.schedueleAt(tTask);
	}

	/**
	*	Called to delete proprly a task from the list of the timer tasks.
	*	@param task the task to delete
	*/
	public static void removeTimerTask(String szHost, String szSpaceToAnswer, String szSender, String szTarget, SMBtask task) {
		SMBTimerTask tTask = new SMBTimerTask(szHost,szSpaceToAnswer, szSender, szTarget, task);
		m_Timer.delete(tTask);
	}


	/**
	*   Modify the task, the format of the vector is szName, newTask
	*/
	public static void modifySCHTask(String szHost, String szSpaceToAnswer, String szSender, String szTarget, Vector vector)
	{
		System.out.println("Entering SMBSchedulerControlAdmin.modifySCHTask");
		boolean foundTask = false;
		SMBtask tempTask = null;
		Vector taskList = SMBidkDB.getAllSCHTasks();
		Enumeration taskEnum = taskList.elements();
		while(taskEnum.hasMoreElements())
		{
			tempTask = (SMBtask)taskEnum.nextElement();
			if (tempTask.getName().equals((String) vector.elementAt(0)))
			{
				foundTask = true;
				break;
			}
		}
		System.out.println("foundTask = "+foundTask);
		SMBtask task = null;
		boolean modified = false;
  	  	SMBreceiver receiver;
		try
		{
			String name = (String) vector.elementAt(0);
			task = (SMBtask)vector.elementAt(1);
			SMBidkDB.modifySCHTask(name, task);
			modified = true;
			tempTask = task;
			//get rid of the data object...
			receiver = new SMBreceiver("Nothing to return");
		} // try
		catch(SMBobjectDuplicateException exc)
		{
			System.out.println("SMBDataBaseAdmin.modifySCHTask "+exc);
			receiver = new SMBreceiver(exc);
		} // catch
		catch(SMBobjectNotFoundException exc)
		{
			System.out.println("SMBDataBaseAdmin.modifySCHTask "+exc);
			receiver = new SMBreceiver(exc);
		} //catch
		catch(IOException exc)
		{
			System.out.println("SMBDataBaseAdmin.modifySCHTask "+exc);
			receiver = new SMBreceiver(exc);
		} //catch
	
		try
		{
			//tasks with status 4 get the changes pushed to their clients.
			if (modified && tempTask.getStatus() == SMBtask.STATUS_CANCELED)
				informToClients(szHost, szSpaceToAnswer,szSender,szTarget,task,"modifyTask");
			FieldPS dataList = new FieldPS(receiver);
			sendRespond(szHost,szSpaceToAnswer,szTarget,szSender,"modifyTask",dataList);
			if (!modified)
				return;
			//remove the task from the timer of the server
			removeTimerTask(szHost, szSpaceToAnswer, szSender, szTarget, tempTask);
	
			Calendar currentDate = SMBidkGUI.getServerTime();
			if (task.getFrequency().equals("Once") && currentDate.after(task.getNextRunDate()))
			{
				if(task.getStatus() == SMBtask.STATUS_SCHEDULED)
				{
					System.out.println("Task " + task.getName() + " couldn't run at the time it was scheduled so its status will change to failed");
					task.setStatus(SMBtask.STATUS_FAILED);
					try
					{
						SMBidkDB.modifySCHTask(task.getName(),task);
					} // try
					catch(SMBobjectNotFoundException onfe)
					{
						System.out.println(onfe);
					} // catch
					catch(SMBobjectDuplicateException ode)
					{
						System.out.println(ode);
					} // catch
					catch(IOException ioe)
					{
						System.out.println(ioe);
					} //catch
				} //if the task is pending
			} //if a one time task
	
			// If the frequency is when_onLine we do nothing.
			else
			if (!task.getFrequency().equals("When_Online"))
			{
				addTimerTask(szHost,"addTaskAnswerSpace","", "", task);
			}
		}
		catch(TupleSpaceException tps)
		{
			Tools.writeString("SMBServerSchedulerAdmin.modifySCHTask(): tps " + tps,1);
		} // catch
	}

	/**
	*
	*   This method is called in order to delete the task
	*   from the data base and reply the result to the sender.
	*   @param task the task to delete
	*
	*/
	public static void removeSCHTask(String szHost, String szSpaceToAnswer, String szSender, String szTarget, SMBtask task)
	{
    	SMBreceiver receiver;
    	try
    	{
    		SMBidkDB.removeSCHTask(task);
    		//get rid of the data object...
    		receiver = new SMBreceiver("Nothing to return");
    	} // try
    	catch(SMBobjectNotFoundException exc)
    	{
    		System.out.println("SMBDataBaseAdmin.modifySCHTask "+exc);
    		receiver = new SMBreceiver(exc);
    	} // catch
    	catch(IOException exc)
    	{
    		System.out.println("SMBDataBaseAdmin.modifySCHTask "+exc);
    		receiver = new SMBreceiver(exc);
    	} // catch
		try
		{
			//remove the task from the servers timer and send the message back to the user.
			removeTimerTask(szHost, szSpaceToAnswer, szSender, szTarget, task);
			FieldPS dataList = new FieldPS(receiver);
			sendRespond(szHost,szSpaceToAnswer,szTarget,szSender,"removeTask",dataList);
		} // try
		catch(TupleSpaceException tps)
		{
			Tools.writeString("SMBServerSchedulerAdmin.removeSCHTask(): tps " + tps,1);
		} // catch
	} // method removeSCHTask

	/**
		 Help method to the add, remove and modify task,
		 so it can notify all clients configured in the task to
		 activate whatever it bees being notified.
	*/
	protected static void informToClients(String szHost, String szSpaceToAnswer, String
								szSender, String szTarget, SMBtask task, String szAction)
	{
		try
		{
			if (task.getFrequency().equals("When_Online"))
				return;
		Tools.writeString("SMBDataBaseAdmin.addSCHTask "+task);
		SMBtaskClient[] smbTaskClients = task.getClients();
		int nTaskClients = smbTaskClients.length;
		Tools.writeString("SMBDataBaseAdmin.addSCHTask: Clients to schedule "+smbTaskClients);
		SMBSender sender;
		for(int i=0; i<nTaskClients; i++)
		{
		  SMBtaskClient taskClient = smbTaskClients[i];
		  String szClientName = taskClient.getName();
		  Tools.writeString("SMBDataBaseAdmin.addSCHTask: SMBSending task to "+szClientName);
		  FieldPS taskData = new FieldPS(task);
  		  sender = new SMBSender();
    	  sender.send(szHost, "schedulerSpace"+szClientName,	"",
    	  	szHost, szClientName, szAction, new FieldPS(new FieldPS(taskData)),null, null);
		} // for each client
		}
		catch(TupleSpaceException tps)
		{
			System.out.println("SMBDataBaseAdmin.addSCHTask():TupleSpaceException "+tps);
		} // catch
    } // method informToClients

		/**
	     This method is called to reply to one of the queries made
	     to the admin server through one of its listeners.
	     @param szSpaceToSend the event name for the tuple space
	     @param fpsData the data to send
	*/
	private static void sendRespond(String szHost, String szSpaceToAnswer,
		String szTarget, String szSender, String szSpaceToSend, FieldPS fpsData)
	{
		SMBSender sender = new SMBSender();
		sender.send(szHost, szSpaceToAnswer,"", szTarget,szSender,szSpaceToSend, fpsData,null,null);
	} // method sendRespond
}// class
