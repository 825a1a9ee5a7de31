package com.ibm.smbcontrol;

import ibm.upgrader.tools.Tools;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.StringTokenizer;
import java.util.Vector;

// Keeps the scheduled tasks serialized as a Vector of SMBtask in the file "taskDB.SCH".
public class SMBtaskDataBase
{
	// The file in which the tasks are written (serialized)
	static final String FILE_REPOSITORY = "taskDB.SCH";

	////////////////////////////////////////////////////////////////////////
	// @OUTPUT tiempo
	////////////////////////////////////////////////////////////////////////
	// Calcula la ID de proceso a partir de la hora actual
	private static Double calculateTaskProcessID()
	{
		GregorianCalendar today = new GregorianCalendar();
		// Getting the current time
		try
		{
			String szCurrentTime = Tools.getCurrentSystemTime();
			StringTokenizer st = new StringTokenizer( szCurrentTime );
			String szHourOfDay =st.nextToken(":"); 
			Integer nHourOfDay = new Integer( szHourOfDay );
			String szMinute =st.nextToken(":"); 
			Integer nMinute = new Integer( szMinute );
			
			today.set(Calendar.HOUR_OF_DAY, nHourOfDay.intValue());
			today.set(Calendar.MINUTE, nMinute.intValue()); 
		}
		catch ( Exception e)
		{
			// when any error happen , the system time is used
		}

		int n=today.get(Calendar.HOUR);
		int nTodayHourOfDay=today.get(Calendar.HOUR_OF_DAY);
		int nTodayMinute=today.get(Calendar.MINUTE);
		Double doubleProcessID = new Double(
			nTodayHourOfDay*60 + nTodayMinute
		+ today.get(Calendar.MILLISECOND)/1000.
		);
		return doubleProcessID;
	}

	public static void addTask(SMBtask task)
		throws SMBobjectDuplicateException, IOException
	{
		// loading  the database
		Vector tasksDB=loadDBForUpdate();

		// checking if the name of task is already in database
		if (isTaskInDB(tasksDB,task.getName()))
		{
			System.out.println("SMBtaskDataBase.addTask: task <"+task.getName()+"> already in DB");
			throw new SMBobjectDuplicateException( task.getName() );
		}

		// Actual add of the new task 
		System.out.println("SMBtaskDataBase.addTask: adding task <"+task.getName()+"> to DB");

		// Se calcula la taskProcessID
		Double ID=calculateTaskProcessID();
		// setting the id in the task
		task.setTaskProcessID(ID);

		// storing the task in the database
		tasksDB.addElement(task);

		// saving  the database
		saveDB(tasksDB);
	}

	public static void removeTask(SMBtask task)
		throws SMBobjectNotFoundException, IOException
	{
		// loading  the database
		Vector tasksDB=loadDBForUpdate();

		// checking if the name of task is in vector database
		int taskPos=indexOfInDB(tasksDB,task.getName());
		if ( taskPos < 0 )
		{
			System.out.println("SMBtaskDataBase.removeTask: task <"+task.getName()+"> not in DB");
			throw new SMBobjectNotFoundException( task.getName() );
		}

		// removing task from the database
		System.out.println("SMBtaskDataBase.removeTask: Removing task <"+task.getName()+"> in position "+taskPos);
		tasksDB.removeElementAt(taskPos);

		// saving  the database
		saveDB(tasksDB);
	}


	public static void modifyTask(String taskName, SMBtask task )
		throws SMBobjectNotFoundException, SMBobjectDuplicateException, IOException
	{
		// loading  the database
		Vector tasksDB=loadDBForUpdate();

		// check task  if actually is in the database
		int taskPos=indexOfInDB(tasksDB,taskName);
		if ( taskPos < 0 )
		{
			System.out.println("SMBtaskDataBase.modifyTask: task <"+taskName+"> not in DB");
			throw new SMBobjectNotFoundException( taskName );
		}

		// checking if the new task's name is already in database
		if (  !taskName.equalsIgnoreCase( task.getName()) 
		   && isTaskInDB(tasksDB,task.getName()))
		{
			System.out.println("SMBtaskDataBase.modifyTask: New task <"+task.getName()+"> already in DB");
			throw new SMBobjectDuplicateException( task.getName() );
		}

		// modifing task in the database
		System.out.println("SMBtaskDataBase.modifyTask: Modifing task <"+task.getName()+"> in position "+taskPos+" instead of <"+taskName+">");
		tasksDB.setElementAt(task,taskPos);

		// saving  the database
		saveDB(tasksDB);
	}
	
	
	
	// This method is for updating the status of the client in the database
	public static void setClientStatusInTask(String szTaskName, String szClientName, int nStatus )
	throws SMBobjectNotFoundException,IOException
	{
		// loading  the database
		Vector tasksDB=loadDBForUpdate();

		// check task  if actually is in the database
		int taskPos=indexOfInDB(tasksDB,szTaskName);
		if ( taskPos < 0 )
		{
			System.out.println("SMBtaskDataBase.modifyTask: task <"+szTaskName+"> not in DB");
			throw new SMBobjectNotFoundException( szTaskName );
		}
		SMBtask task = (SMBtask) tasksDB.elementAt(taskPos);
		task.setClientStatus(szClientName, nStatus);

		// saving  the database
		saveDB(tasksDB);
	}
	
	
	public static Vector getDB()
	{
		return loadDB();
	}

	////////////////////////////////////////////////////////////////////////////
	// @OUTPUT delivers current task vector, empty if the file can't be read. 
	////////////////////////////////////////////////////////////////////////////
	private static Vector loadDB()
	{
		System.out.println("SMBtaskDataBase.load: loading database "+FILE_REPOSITORY);
		Vector myDB=new Vector(0);
		try{
			myDB=loadDBForUpdate();
		}catch (Exception exc){
			System.out.println("SMBtaskDataBase.load: "+exc);
		}
		return myDB;
	}

	// Loads the database before a change; empty only when the file doesn't exist.
	private static Vector loadDBForUpdate() throws IOException
	{
		if (!new File(FILE_REPOSITORY).exists())
			return new Vector(0);
		ObjectInputStream in = new ObjectInputStream(new FileInputStream(FILE_REPOSITORY));
		try{
			return (Vector)in.readObject();
		}catch (ClassNotFoundException exc){
			throw new IOException(exc.toString());
		}finally{
			in.close();
		}
	}

	private static void saveDB(Vector db) throws IOException
	{
		ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(FILE_REPOSITORY));
		out.writeObject(db);
		out.close();
		System.out.println("SMBtaskDataBase: DB saved");
	}

	////////////////////////////////////////////////////////////////////////////
	// @INPUT  vector db
	// @INPUT  task name 
	// @OUTPUT  true if the task was found,  false if the task wasn't found
	////////////////////////////////////////////////////////////////////////////
	private static boolean isTaskInDB( Vector db, String taskName)
	{
		// checking if the name of task is in database
		for (int i=0 ; i<db.size(); i++)	{
			SMBtask thisTask=(SMBtask)db.elementAt(i);
			if ( taskName.equalsIgnoreCase(thisTask.getName()))
				return true;
		}
		return false;
	}

	////////////////////////////////////////////////////////////////////////////
	// @INPUT  vector db
	// @INPUT  task name 
	// @OUTPUT  the index of the task,  -1 if the task wasn't found
	////////////////////////////////////////////////////////////////////////////
	private static int indexOfInDB( Vector db, String taskName)
	{
		// checking if the name of task is in database
		for (int i=0 ; i<db.size(); i++)	{
			SMBtask thisTask=(SMBtask)db.elementAt(i);
			if ( taskName.equalsIgnoreCase(thisTask.getName()))
				return i;
		}
		return -1;
	}

	////////////////////////////////////////////////////////////////////////////
	// @OUTPUT delivers  vector with element tasksToClient. 
	//  tasksToClient = object composed by the client name and its related tasks.
	////////////////////////////////////////////////////////////////////////////
	public static Vector getTasksForToday()
	{
		System.out.println("SMBtaskDataBase: Searching tasks for today");
		Vector tasksDB;
		try{
			tasksDB=loadDBForUpdate();
		}catch (IOException exc){
			System.out.println("SMBtaskDataBase.load: "+exc);
			return new Vector(0);
		}
		Vector todayTasks=new Vector(0);

		// verifying all the tasks
		for (int i=0;i<tasksDB.size();i++)
		{
			SMBtask task=(SMBtask)tasksDB.elementAt(i);

			// there isn't any task for today , continue looking the other tasks
			if (!task.IsForToday() && task.getStatus() != SMBtask.STATUS_RUNNING)
				continue;

			SMBtaskClient[] clientsInTask=task.getClients();
			for (int j=0; j<clientsInTask.length;j++)
			{
				String clientName=clientsInTask[j].getName();
				if ( isClientInVector(todayTasks,clientName))
				{
					int pos=indexOfinTasktoClient(todayTasks,clientName);
					SMBtasksToClient tasksToClient=(SMBtasksToClient)todayTasks.elementAt(pos);
					tasksToClient.addTask(task);
					todayTasks.setElementAt(tasksToClient,pos);
				}
				else
				{
					SMBtasksToClient tasksToClient= new SMBtasksToClient(clientName);
					tasksToClient.addTask(task);
					todayTasks.addElement(tasksToClient);
				}
			}
		}
		try{
			saveDB(tasksDB);
		}catch ( IOException exc){}
		return todayTasks;
	}
	
	//this method returns all tasks with when online frecuency and has status created or with accepted
	//when  client comes on line.
	public static Vector getSCHWhenComesOnLine()
	{
		System.out.println("SMBtaskDataBase: Searching tasks for today");
		Vector tasksDB;
		try{
			tasksDB=loadDBForUpdate();
		}catch (IOException exc){
			System.out.println("SMBtaskDataBase.load: "+exc);
			return new Vector(0);
		}
		Vector whenOnLineTasks=new Vector(0);

		// verifying all the tasks
		for (int i=0;i<tasksDB.size();i++)
		{
			SMBtask task=(SMBtask)tasksDB.elementAt(i);

			// getting if sch is when online and has status created or accepted
			if (!(task.getFrequency().equals("When_Online")) || !(task.getStatus() == SMBtask.STATUS_SCHEDULED ||task.getStatus() == SMBtask.STATUS_PARTIALY))
				continue;
			

			SMBtaskClient[] clientsInTask=task.getClients();
			for (int j=0; j<clientsInTask.length;j++)
			{
				String clientName=clientsInTask[j].getName();
				System.out.println("**********************************************");
				System.out.println("********Status in "+clientName+"=  "+clientsInTask[j].getStatus()+"*****");
				System.out.println("**********************************************");
				if(clientsInTask[j].getStatus() == SMBtaskClient.STATUS_SCHEDULED)
				{
					if ( isClientInVector(whenOnLineTasks,clientName))
					{
						int pos=indexOfinTasktoClient(whenOnLineTasks,clientName);
						SMBtasksToClient tasksToClient=(SMBtasksToClient)whenOnLineTasks.elementAt(pos);
						tasksToClient.addTask(task);
						whenOnLineTasks.setElementAt(tasksToClient,pos);
					}
					else
					{
						SMBtasksToClient tasksToClient= new SMBtasksToClient(clientName);
						tasksToClient.addTask(task);
						whenOnLineTasks.addElement(tasksToClient);
					}
				}
			}
		}
		try{
			saveDB(tasksDB);
		}catch ( IOException exc){}
		return whenOnLineTasks;
	}
	
	private static boolean isClientInVector(Vector tasksForToday, String clientName)
	{
		for (int i=0;i<tasksForToday.size();i++)
		{
			SMBtasksToClient taskToClient=(SMBtasksToClient)tasksForToday.elementAt(i);
			if ( taskToClient.getName().equals(clientName))
				return true;
		}
		return false;
	}


	////////////////////////////////////////////////////////////////////////////
	// @INVOKED by  getTasksForToday, getSCHWhenComesOnLine
	// @INPUT  vectror with element taskstoClients
	// @INPUT  client name,
	// @OUTPUT  the index of the vector element.
	//	 	-1 if the client wasn't found
	////////////////////////////////////////////////////////////////////////////
	private static int indexOfinTasktoClient( Vector vector, String clientName)
	{
		for (int i=0 ; i<vector.size(); i++)
		{
			SMBtasksToClient thisTask=(SMBtasksToClient)vector.elementAt(i);
			if ( clientName.equals(thisTask.getName()))
				return i;
		}
		return -1;
	}
	
// Testing method
	public static void main(String[] args)
	{
		SMBtaskClient []clientes = { new SMBtaskClient("pc 1"),new SMBtaskClient("pc 2")};
		SMBtask task=SMBtask.getOnceInstance( "Name Once","Download", new GregorianCalendar(2000,8,18,23,59), clientes);
			try { addTask(task); } catch (Exception e){}

		clientes = new SMBtaskClient[] { new SMBtaskClient("pc 2"),new SMBtaskClient("pc 3")} ;
		task=SMBtask.getDailyInstance( "Name daily","Download", new GregorianCalendar(2000,8,14,23,59), 1, clientes );
		task.print();
			try { addTask(task); } catch (Exception e){}
		task=SMBtask.getWeeklyInstance( "Name weekly","Download", new GregorianCalendar(2000,8,12,23,59), 3,1, clientes );
			try { addTask(task); } catch (Exception e){}
		task=SMBtask.getMonthlyInstance( "Name Monthly","Download", new GregorianCalendar(2000,8,2,23,59), 18, clientes );
		try { addTask(task); } catch (Exception e){}

		Vector tasks=loadDB();
		System.out.println("*******************ALL BD");

		Vector tasksToday=getTasksForToday();
		for (int i=0;i<tasksToday.size();i++)
		{
			System.out.println(i+".-"+(SMBtasksToClient)tasksToday.elementAt(i));
		}
		
		System.exit(1);

	}

}
