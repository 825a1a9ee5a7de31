/*
 * Runs the update tasks queued for this client machine on a background thread. The thread blocks
 * on the shared task list, takes the first task and marks this machine's part of it as running. It
 * then dispatches by action to discovery, listing, download, install, uninstall or a
 * scheduler-driven listing, and talks to the remote server, database and client-services
 * interfaces along the way. File transfers are asynchronous: an action asks the server, parks in
 * waitForFiles, and resumes when another thread hands the reply to filesHasBeenReceived. Status,
 * progress and failure reasons go onto the current MachineTask and are pushed to the remote
 * database, while update states live in a local UpdateDatabase in the session directory and are
 * mirrored into the machine's history sets. cancelTask and shutdown change actualTaskStatus under
 * taskLock from other threads, and the actions poll it at checkpoints and stop by throwing
 * InterruptedTaskException.
 */
package com.ibm.uc.client;

import com.ibm.smbcontrol.SMBKeyManager;
import com.ibm.surfin.CandidateList;
import com.ibm.surfin.RecognizerFailedException;
import com.ibm.surfin.SSClassLoader;
import com.ibm.surfin.UCProperties;
import com.ibm.surfin.Update;
import com.ibm.surfin.UpdateDatabase;
import com.ibm.surfin.UpdateStatus;
import com.ibm.uc.interfaces.draco.IBMDracoInterface;
import com.ibm.uc.log.UCLog;
import com.ibm.uc.recognizer.GenericSystemRecognizer;
import com.ibm.uc.smscheduler.SMScheduler;
import com.ibm.uc.util.Machine;
import com.ibm.uc.util.MachineTask;
import com.ibm.uc.util.NUpdate;
import com.ibm.uc.util.NonLegacyUpdate;
import com.ibm.uc.util.NonLegacyupdateDirectory;
import com.ibm.uc.util.Task;
import com.ibm.uc.util.UcSdk;
import com.ibm.uc.util.UpdateTypeIdentifier;
import com.ibm.uc.util.event.DisketteUpdateEvent;
import com.ibm.uc.util.exception.DirectoryNotFoundException;
import com.ibm.uc.util.exception.NoUpdatesFoundinDirectoryException;
import com.ibm.uc.util.remote.ClientServicesRemoteInterface;
import com.ibm.uc.util.remote.DatabaseRemoteInterface;
import com.ibm.uc.util.remote.RemoteInterfaces;
import com.ibm.uc.util.remote.ServerServicesRemoteInterface;
import com.ibm.uc.xml.GenericUpdateRecognizer;

import ibm.upgrader.installer.DiskFullException;
import ibm.upgrader.recognizer.Recognizer;
import ibm.upgrader.tools.CBlewUpException;
import ibm.upgrader.tools.Tools;
import ibm.upgrader.tools.windows.ToolsForWindows;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.Enumeration;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Properties;
import java.util.Set;
import java.util.StringTokenizer;
import java.util.Vector;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.xml.parsers.ParserConfigurationException;

import org.xml.sax.SAXException;

/**
 * Takes the first task and performs it
 */
public class TaskPerformer extends Thread
{
    private static final Logger logger = com.ibm.uc.log.UCLog.logger;
	
	/** The updates was canceled, or the task was terminated **/
	public static final int CANCELED = 0;

	/** The updates are running **/
	public static final int RUNNING = 1;
	
	/**
	 * Resolved once when the class loads, so every path built from it stays fixed for the life of
	 * the process.
	 */
	private static final String DIRECTORY = Tools.getSessionDir ();
	/**
	 * runSystemRecognizer writes a file with this name in the session directory. Its existence is
	 * what alreadyDiscover tests, and selfRegister reads it back at start-up to register the last
	 * known system properties.
	 */
	private static final String SYS_FILE = DIRECTORY + "system.properties";
	private static final String FILE_SEP = System.getProperty("file.separator");
	private static final String SYSTEM_RECO_NAME = "SystemRecognizer";
	private static final String SYSLEVEL_FILE = "C:" + FILE_SEP + "SYSLEVEL.IBM";
	
	/**
	 * Queue shared with whoever submits tasks. run blocks on it for the next task, and cancelTask
	 * looks up still-waiting tasks in it.
	 */
	private LinkedListOfTasks tasksLinkedList;
	/**
	 * Task being performed now, replaced at each turn of run. cancelTask compares its ID under
	 * taskLock before touching it.
	 */
	private Task task;
	/**
	 * This machine's entry inside task. Actions write status, progress, failure reason and the
	 * request and response ID sets onto it and push it with modifyMachineTask. It stays null until
	 * run takes the first task, which is why registerUpdates checks it before failing a task.
	 */
	private MachineTask machineTask;
	/**
	 * The machine whose status, IP and history sets are registered remotely. The history sets are
	 * kept in step with the local database by the list, download, install and uninstall paths.
	 */
	private Machine machine;
	/**
	 * Local update store created in selfRegister and loaded from the session directory when it
	 * exists. Actions change update states in it by name and save it back to db.
	 */
	private UpdateDatabase updateDatabase;	
	/**
	 * Session directory used as the location for loading and saving the local update database.
	 */
	private File db;
	/**
	 * Set by shutdown; run checks it after each wait on the task list and as its loop condition.
	 */
	private boolean bExit = false;
	/**
	 * Static, so it is shared by all instances. It holds the downloaded updates between the server
	 * transfer and the status merge in doDownloadUpdatesOnHelpCenter.
	 */
	private static Vector m_vectorDownloadList = null;
	private static Vector m_vectorInstalledList = null;
	
	
	/**
	 * this field should be modified each time the user wants to cancel the task
	 */
	public int actualTaskStatus = CANCELED;
	/**
	 * Remote services obtained once in the constructor. server starts transfers and recognizer
	 * lookups, database stores machines, tasks and updates, and client is passed along so the
	 * server can deliver results back to this machine.
	 */
	private ServerServicesRemoteInterface server;
	private DatabaseRemoteInterface database;
	private ClientServicesRemoteInterface client;
	private Vector vectorUpdateList;
	/**
	 * Reply stored by filesHasBeenReceived. It is an Exception when the remote side failed,
	 * otherwise a payload whose type depends on the request: a String of names for recognizer and
	 * repository calls, or a Vector of Update for help-center downloads.
	 */
	private Object infoAboutFilesReceived;
	/**
	 * Denominator for reportProgress, set by run for each action before it is dispatched.
	 */
	private int numberOfStepsForThisTask = 0;
	/**
	 * True while run is between taking a task and finishing it. It is read and written only inside
	 * taskLock, so cancelTask and shutdown can tell whether actualTaskStatus belongs to a live
	 * task.
	 */
	private Boolean thereIsATask = new Boolean (false);
	/**
	 * Guards task, machineTask status and thereIsATask against cancelTask and shutdown running on
	 * other threads.
	 */
	private final Object taskLock = new Object ();
	/**
	 * Raised just before wait in waitForFiles and lowered by filesHasBeenReceived, so
	 * isWaitingForFiles reports a pending transfer.
	 */
	private boolean bWaitingForFiles = false;

	/**
	 * Constructor
	 * @param linkedListOfTasks
	 * @param machine
	 */
	public TaskPerformer (LinkedListOfTasks linkedListOfTasks, Machine machine)
	{
			System.out.println("TAskPerformer CREATED!!! ");
			// The remote interfaces are fetched before selfRegister, because selfRegister
			// registers updates and the machine through database.
			server = RemoteInterfaces.getServerServicesRemoteInterface ();
			database = RemoteInterfaces.getDatabaseRemoteInterface ();
			client = RemoteInterfaces.getClientServicesRemoteInterface (UcSdk.getInstance ().getThisMachineName ());
		
			this.tasksLinkedList = linkedListOfTasks;
			this.machine = machine;
			// RUNNING is held only for the duration of selfRegister, because alreadyDiscover
			// throws while the status is CANCELED and the saved system properties would then never
			// be read. It returns to CANCELED afterwards so that no task appears active before run
			// takes one.
			actualTaskStatus = RUNNING;

			// The session directory doubles as the database location; selfRegister only loads from
			// it when it exists.
			db = new File(Tools.getSessionDir ());
			selfRegister ();
			actualTaskStatus = CANCELED;
		
		
	}
	
	//consultar en el linkedlist si hay alguna tarea.
	//tarea
	//------- toma la primera tarea de la lista
	//------- dependiendo de la accion
	//------------- hace una cosa u otra
	//------------- reporta progreso
	//------- registra las maquinas
	//------- lockea para decir que tiene una tarea
	//------- empieza a procesar
	//------- des lockea para decir que ya no tiene tareas
	//------- espera a una nueva tarea
	

	/**
	 * Waits for tasks and performs them until the performer is shut down
	 */
	public void run ()
	{
		do
		{
			// Blocks until the list hands over a task. If shutdown happened meanwhile, bExit is
			// checked before the returned value is used.
			logger.log(Level.SEVERE,"TaskPerformer is waiting for a task ");
			task = tasksLinkedList.waitToTakeTheFirst ();
			System.out.println("TAskPerformer took a task!!! ");
			if (!bExit)
			{
				synchronized (taskLock)
				{
					// A task carries one MachineTask per machine. This one, found by this
					// machine's name, receives all later progress, status and result writes.
					machineTask = task.getMachineTask (machine.getName ());
					machineTask.setStatus (MachineTask.RUNNING);
					try
					{
						// A failure to store the RUNNING status is only logged, and the task still
						// runs.
						database.modifyMachineTask (task.getTaskID(), machineTask);
					}
					catch (Exception ex)
					{
						logger.log(Level.SEVERE,"Couldn't modify a machine task ", ex);
					}
					// The status and the flag change together under taskLock, so cancelTask sees
					// the new task and thereIsATask consistently. The actions' cancel checks read
					// the RUNNING set here.
					actualTaskStatus = RUNNING;
					thereIsATask= new Boolean(true);
				}
				// Actions record a failure status and reason on machineTask before throwing. The
				// exception is logged, a task still at status 1 is marked failed, and the finally
				// block still puts the machine back to status 1.
				try
				{
					// registerMachine throws InterruptedTaskException on failure after setting
					// FAILED with COULD_NOT_REGISTER_MACHINE. The action is then skipped and the
					// catch below leaves that reason alone.
					machine.setStatus (Machine.RUNNING);
					registerMachine ();
					try
					{
						// Without the server time the task still runs; it just has no start time.
						machineTask.setStartTime (UcSdk.getInstance ().getServerTime ());
					}
					catch (Exception ex)
				{
						logger.log(Level.SEVERE, "Start time has NOT been set, because Couldn't get the server time ", ex);
					}
					logger.log(Level.INFO,"Start time has been set ");
					
					// here we run the task
					switch (task.getAction ())
					{
						// Each case sets the total steps its action reports, so reportProgress(n)
						// means n of that total. A list task reports 4 as 4/6, which truncates to
						// 66 percent. An action nested inside another keeps the outer total, so a
						// listing run inside a download reports its step 6 as 6/8 = 75 percent.
						case Task.LIST_UPDATES:
							this.numberOfStepsForThisTask = 6; 
							doListUpdates(); 
							break;
						case Task.DOWNLOAD_UPDATES:
							this.numberOfStepsForThisTask = 8; 
							doDownloadUpdates();
							break;
						// The install path reports up to step 10 itself (10/11 = 90 percent).
						// registerMachineAndUpdatesInstalled sets 100 directly when it finishes
						// the task.
						case Task.INSTALL_UPDATES:
							this.numberOfStepsForThisTask = 11; 
							logger.log(Level.FINE,"Send the Task ID (Install): " + task.getTaskID ());
							doInstallUpdates (task.getTaskID (), machine.getName ());
							break;
						case Task.UNINSTALL_UPDATES:
							this.numberOfStepsForThisTask = 3; 
							doUninstallUpdates ();
							break;
						case Task.DISCOVER: 
							this.numberOfStepsForThisTask = 3; 
							doDiscover ();
							break;
						case Task.DRACO_SCHEDULER_LIST_UPDATES: 
							this.numberOfStepsForThisTask = 3; 
							doDracoSchedulerListUpdates();
							break;
						// An unknown action does nothing and is still marked FINISHED below, like
						// any action that returned normally.
						default:
							
					}
					// Install is excluded because doInstallUpdatesOnLocal catches its own failures
					// and stores FAILED with a reason. Setting FINISHED here would overwrite that.
					if (task.getAction() != Task.INSTALL_UPDATES)
					{
						machineTask.setStatus (MachineTask.FINISHED);
					}
				}
				catch (Exception ex)
				{
					logger.log(Level.SEVERE,"Couldn't perform the task ", ex);
					// A cancel from cancelTask has already set FAILED with CANCELED_BY_USER, so it
					// passes through here unchanged as well.
					if (machineTask.getStatus () == MachineTask.RUNNING)
					{
						machineTask.setStatus (MachineTask.FAILED);
					}
					
				}
				finally
				{
					//set machine as ONLINE
					machine.setStatus (Machine.ONLINE);
					// The ONLINE registration is separate from the task outcome, so its failure is
					// only logged. registerMachine will still have marked the machine task FAILED,
					// and for non-install tasks that status is what gets stored below.
					try
					{
						registerMachine ();
						logger.log(Level.INFO,"register machine as ONLINE...");
					}
					catch (Exception ex)
					{
						logger.log(Level.SEVERE,"Couldn't register machine ", ex);
					}
				}
		
				// For non-install tasks the local database is saved here so the new update states
				// survive a restart, then the finished task is pushed. On the install path,
				// saving, finishing time and storing happen inside
				// registerMachineAndUpdatesInstalled when that method is reached.
				if (task.getAction() != Task.INSTALL_UPDATES )
				{
					//hacer el save de los cambios en el XML 
					logger.log(Level.INFO,"Local Data base about to be saved ");
					updateDatabase.save(db);
					logger.log(Level.INFO,"Local Data base saved ");
					try
					{
						this.machineTask.setFinishedTime (UcSdk.getInstance().getServerTime ());
					}
					catch (Exception ex)
				{
						logger.log(Level.SEVERE, "Finished time has NOT been set, because Couldn't get the server time ", ex);
					}
					logger.log(Level.INFO,"Finished time has been set ");
					try
					{
						database.modifyMachineTask (task.getTaskID (), machineTask);
					}
					catch (Exception ex)
					{
						logger.log(Level.SEVERE,"Couldn't modify for the Machine Task ", ex);
					}
					logger.log(Level.INFO,"machine modified ");
					logger.log(Level.FINE, "MachineTask NOT Install: " + machineTask);
				}
				
				// Once the flag is cleared, a later cancelTask for this ID no longer touches
				// actualTaskStatus or the finished machine task.
				synchronized (taskLock)
				{  
				  thereIsATask= new Boolean(false);
				}
			}
		}
		while (!bExit);

		// Reached only after bExit is set. The machine is reported OFFLINE straight through
		// database, and a failure is only logged because there is no task left to fail.
		machine.setStatus (Machine.OFFLINE);
		try
		{
			database.registerMachine (machine);
		}
		catch (Exception ex)
		{
			logger.log(Level.SEVERE,"Couldn't register a Machine ", ex);
		}
		logger.log(Level.INFO,"TaskPerformer is down");
	}
	
	
	//******************** Discover *************************	
	/**
	 * Runs the system discovery on the help center or on the local repository
	 * @throws InterruptedTaskException if there is any problem
	 */
	private synchronized void doDiscover () throws InterruptedTaskException
	{
		// Help-center tasks first fetch the system recognizer through the server; other tasks run
		// discovery with what is already on this machine.
		if (this.task.isTaskFindingUpdatesOnHelpCenter ())
			doDiscoverOnHelpCenter ();
		else
			doDiscoverOnLocalRepository ();
	}
	
	/**
	 * Runs the system recognizer and the hardware recognizer on this machine
	 * @throws InterruptedTaskException if there is any problem
	 */
	private synchronized void doDiscoverOnLocalRepository () throws InterruptedTaskException
	{
		//step 1
		Properties properties = null;
		// Any Throwable from recognition, errors included, becomes a failed task with
		// COULD_NOT_RUN_SYS_RECO.
		try
		{
			logger.log(Level.INFO,"running SysReco");
			properties = runSystemRecognizer ();
		}
		catch (Throwable th)
		{
			logger.log(Level.SEVERE,"Couldn't run the SystemRecognizer",th);
			machineTask.setStatus (MachineTask.FAILED);
			machineTask.setReasonForFailure (MachineTask.COULD_NOT_RUN_SYS_RECO);
			throw new InterruptedTaskException ("Couldn't run the SystemRecognizer");
		}
		// The new properties replace those in the machine history and are registered with the
		// machine. The server therefore has current system data before update recognizers are
		// requested.
		machine.getMachineHistory ().setSystemProperties (properties);
		
		logger.log(Level.INFO,"asking to register properties in DB");
		registerMachine ();
		
		// Local discovery reports steps 2 and 3; step 1 belongs to the help-center fetch. Under
		// the three-step DISCOVER total a repository discovery thus starts at 2/3 = 66 percent.
		reportProgress (2);
		
		/*****************************************************************************************************************/
		//hardware recognizer execution
		/*****************************************************************************************************************/
		String os = System.getProperty("os.name");
		
		logger.log(Level.INFO,"Entering hardware recognizer");
	  logger.log(Level.INFO,"================= OS NAME =================");
	  logger.log(Level.INFO,os);
	  
		// The hardware step depends on the exact os.name string. The three older names launch the
		// recohw98 program through command.com, Windows 2000 and XP generate the hardware ID file
		// in-process, and any other name skips the hardware step.
		if (os.equals("Windows 98") || os.equals("Windows Me") || os.equals("Windows Millennium Edition"))
		{
		 	try
		 	{
		 		String[] cmd = new String[3];
				cmd[0] = "command.com";
				cmd[1] = "/C";
				cmd[2] = Tools.getUCInstallDir()+"recohw98.exe"; 
				Runtime rt = Runtime.getRuntime();
  	  	Process proc = rt.exec(cmd);
  	  	proc.destroy();
  	  	logger.log(Level.INFO,"================> Ends recohw98.exe ");
			}
			catch (IOException e)
			{
				logger.log(Level.SEVERE,"IOException in Hardware Recognizer : ",e);
			 	throw new InterruptedTaskException (e.toString ());
			}
		}
		else if (os.equals("Windows 2000") || os.equals("Windows XP"))
		{
			try
			{
			  // Failures here abort discovery without setting a reason, so run's catch turns the
			  // still-RUNNING task into FAILED.
			  ToolsForWindows wTools = new ToolsForWindows ();
			  wTools.generateHardwareIDFile();
			  logger.log(Level.INFO,"Hardware recognizer ran sucessfully");
			  wTools.setHardwareFileCreated(true);
			}
			catch (IOException e)
			{
			  logger.log(Level.SEVERE,"IOException in Hardware Recognizer : ", e);
			 	throw new InterruptedTaskException (e.toString ());
			}
			catch (CBlewUpException e)
			{
				logger.log(Level.SEVERE,"CBlewUpException in Hardware Recognizer : ", e);
			  throw new InterruptedTaskException (e.toString ());
			}
	  }
	  /*****************************************************************************************************************/
	  
		reportProgress (3);
	}	

	/**
	 * Gets the system recognizer from the help center and runs the discovery
	 * @throws InterruptedTaskException if there is any problem
	 */
	private synchronized void doDiscoverOnHelpCenter () throws InterruptedTaskException
	{
		logger.log(Level.FINE,"Starting discover");
		// step 1
		String clientLevel = Tools.getClientLevel ();
		try
		{
			System.out.println("ANTES DE GET SYSTEM RECO!!! ");
			// The server is asked to deliver the recognizer for this client level through client.
			// The delivery arrives asynchronously, hence the waitForFiles that follows.
			server.getSystemRecognizer (clientLevel, task.getTaskID (), client);
			System.out.println("despues DE GET SYSTEM RECO!!! ");
		}
		catch (Exception ex)
		{
			logger.log(Level.SEVERE,"Couldn't get the SystemRecognizer", ex);
			machineTask.setStatus (MachineTask.FAILED);
			machineTask.setReasonForFailure (MachineTask.COULD_NOT_GET_SYS_RECO);
			throw new InterruptedTaskException ("Couldn't get the SystemRecognizer");
		}
		
		System.out.println("ANTES DE GET wait for files!!! ");
		reportProgress (1);
		
		// Only an Exception reply matters here. Any other payload is ignored before local
		// discovery runs.
		waitForFiles ();
		if (infoAboutFilesReceived instanceof Exception)
		{
			logger.log(Level.SEVERE,"Waiting for files...", (Exception)infoAboutFilesReceived);
			throw new InterruptedTaskException (((Exception)infoAboutFilesReceived).toString ());
		}
		System.out.println("despues DE GET wait for files!!! ");
		doDiscoverOnLocalRepository ();
	}
	
	/**
	 * Lists the updates that apply to this machine
	 * @throws InterruptedTaskException if there is any problem
	 */
	private synchronized void doListUpdates () throws InterruptedTaskException
	{
		//--- Schduler ------------------------------
		// step 1
		SMScheduler smscheduler = new SMScheduler ();
		// The scheduler's last-run date is recorded first, so it is updated even when the listing
		// below aborts.
		smscheduler.setLastRunDateProperty ();
		smscheduler = null;
		//-------------------------------------------

		//Repo usado lanza exception
		interruptTaskifTheRepositoryisTheSame ();
		
		// For repository tasks the call above has already aborted when the task points at the
		// locally cached repository. Help-center tasks are never stopped there because
		// isTheSameRepository returns false for them.
		if (this.task.isTaskFindingUpdatesOnHelpCenter ())
			doListUpdatesOnHelpCenter ();
		else
			doListUpdatesOnRepository ();
	}
	
	private synchronized void doListUpdatesOnHelpCenter () throws InterruptedTaskException
	{
		// step 1
		logger.log(Level.FINE,"Starting listUpdates");
		System.out.println("TAskPerformer Starting listUpdates!!! ");
		// One of several cancel checkpoints: a cancel made while an earlier step ran is noticed
		// only at the next such check.
		if(actualTaskStatus == CANCELED)
		{
			logger.log(Level.SEVERE,"Task Canceled by the User");
			throw new InterruptedTaskException ("Task Canceled by the User");
		}
		System.out.println("TAskPerformer Starting listUpdates 2!!! ");
		Properties properties = null;
		System.out.println("TAskPerformer Starting listUpdates 3!!! ");
		
		// Discovery reports steps 1 to 3 and refreshes the system properties that are sent to the
		// server below.
		doDiscover ();
		System.out.println("TAskPerformer Starting listUpdates 4!!! ");

		System.out.println("TAskPerformer Starting listUpdates 6!!! ");
		reportProgress (4);
		System.out.println("TAskPerformer Starting listUpdates 7!!! ");

		//step 6
		String clientLevel = Tools.getClientLevel ();
		System.out.println("TAskPerformer Starting listUpdates 8!!! ");
		
		// Sends the properties and client level, waits for the reply, and returns a String naming
		// the candidate updates. An empty String means nothing was offered.
		String updRecoNames = getUpdateRecognizers (machine.getMachineHistory ().getSystemProperties (), clientLevel);
		System.out.println("TAskPerformer Starting listUpdates 9!!! ");
		
		reportProgress (5);
		
		if (!updRecoNames.equalsIgnoreCase (""))
		{
			try
			{
				System.out.println("TAskPerformer Starting listUpdates 10 !!! ");
				// The recognizers decide which candidates apply, and each applicable ID is marked
				// SELECTABLE locally and becomes the task's response. Copying into a HashSet drops
				// repeated names, for example when a scheduler task appends earlier INSTALLABLE
				// updates that were also selected again.
				Set setTmp = new HashSet(vectorOfUpdatesToSetOfIds (runUpdateRecognizers (updRecoNames)));
				/** Save the candidate list in the database with its status SELECTABLE **/
				Iterator i = setTmp.iterator ();
				while (i.hasNext ())
				{
					String sUpdID = (String)i.next ();
					updateDatabase.changeUpdateState(sUpdID, UpdateStatus.SELECTABLE);
				}
				
				logger.log(Level.INFO,"Candidate Updates List : " + setTmp);
				this.machineTask.setUpdateSetResponse (setTmp);
			}
			catch (Exception e)
			{
				logger.log(Level.SEVERE,"Couldn't run the Update Recognizers", e);
				machineTask.setStatus (MachineTask.FAILED);
				machineTask.setReasonForFailure (MachineTask.COULD_NOT_RUN_UPDATE_RECOS);
				throw new InterruptedTaskException ("Couldn't run the Update Recognizers");
			}
		}
		else
		{
			System.out.println("TAskPerformer Starting listUpdates 11 !!! ");
			// No candidates, so the response is emptied and no stale IDs reach the remote task or
			// the machine history.
			this.machineTask.getUpdateSetResponse ().clear ();
		}
   	try
		{
			System.out.println("TAskPerformer Starting listUpdates 12 !!! ");
			// A failure here is only logged; registerUpdates below can still abort the task.
			database.modifyMachineTask (task.getTaskID (), this.machineTask);
		}
		catch (Exception ex)
		{
			logger.log(Level.SEVERE,"Couldn't modify a MachineTask", ex);
		}
		// Each listed ID is looked up in the local database and registered remotely with the
		// LISTED state.
		registerUpdates (this.machineTask.getUpdateSetResponse (), NUpdate.LISTED);
		System.out.println("TAskPerformer Starting listUpdates 13 !!! ");
		reportProgress (6);
		
		// Listed IDs join the machine's to-install history, and the whole machine is then
		// registered so the history reaches the server.
		machine.getMachineHistory ().getUpdatesToInstall ().addAll (machineTask.getUpdateSetResponse ());
		System.out.println("TAskPerformer Starting listUpdates 14 !!! ");
		registerMachine ();
		System.out.println("TAskPerformer Starting listUpdates 15 !!! ");
	
	}

	//******************** Download *************************	
	/**
	 * Downloads the selected updates
	 * @throws InterruptedTaskException if there is any problem
	 */
	private synchronized void doDownloadUpdates () throws InterruptedTaskException
	{
		if (this.task.isTaskFindingUpdatesOnHelpCenter ())
			doDownloadUpdatesOnHelpCenter ();
		else
			doDownloadUpdatesOnRepository ();
	}
	
	/**
	 * This method is going to run if the real repository is an Helpcenter
	 */
	private synchronized void doDownloadUpdatesOnHelpCenter () throws InterruptedTaskException
	{
		logger.log(Level.FINE,"Try to Download the Updates Machine Request : " + this.machineTask.getUpdateSetRequest ());
		logger.log(Level.FINE,"Try to Download the Updates Machine Response: " + this.machineTask.getUpdateSetResponse ());

		// step 1
		Vector updatesToDownload = setOfIdsToVectorOfUpdates (this.machineTask.getUpdateSetRequest ());
		Vector vDownloadList = null;
		if (actualTaskStatus == CANCELED)
		{
			logger.log(Level.SEVERE,"Task Canceled by the User");
			throw new InterruptedTaskException ("Task Canceled by the User");
		}
		
		// Listing is repeated unless every requested ID is already SELECTABLE locally. An empty
		// request triggers it unless the task was cancelled.
		if (!alreadyListUpdates ())
		{
			// step 2
			doListUpdates ();
			Set tSetx = machineTask.getUpdateSetResponse ();
			logger.log(Level.INFO,"Try to Download the Updates Machine Request  (after list Updates): " + this.machineTask.getUpdateSetRequest ());
			logger.log(Level.INFO,"Try to Download the Updates Machine Response (after list Updates): " + this.machineTask.getUpdateSetResponse ());
			
			/** to determine if we give the request or the response **/
			if (this.machineTask.getUpdateSetRequest ().size () != 0)
			{
				Set stmpRequest = machineTask.getUpdateSetRequest ();
				Set stmpResponse = machineTask.getUpdateSetResponse ();
				Set stmpToInstall = new HashSet ();
				Set stmpToInstallResponse = new HashSet ();
				Iterator i = stmpRequest.iterator (); 
				while (i.hasNext ()) 
				{
					String sUpdateID = (String)i.next ();
					if (stmpResponse.contains (sUpdateID))
					{
						stmpToInstall.add (sUpdateID);
						stmpToInstallResponse.add (sUpdateID);
					}		
				}
			 
				if (stmpToInstall.size () > 0)
				{
					this.machineTask.setUpdateSetRequest (stmpToInstall);
					this.machineTask.setUpdateSetResponse (stmpToInstallResponse);
					logger.log(Level.FINE,"(B)Getting the Updates to Install" + this.machineTask.getUpdateSetRequest ());
				}
				else
				{
					logger.log(Level.FINE,"There is not Updates to Download.");
				}
			}
			else
			{
					logger.log(Level.FINE,"(A)Getting the Updates to Install" + this.machineTask.getUpdateSetRequest ());
					this.machineTask.setUpdateSetRequest (tSetx);
			}
			// The response is reset so that it can end up holding only the download results.
			Set tSety = new HashSet ();
			this.machineTask.setUpdateSetResponse (tSety);
		}
		else //it already ran, got the routine done and saved to DB with UpdateStatus.SELECTABLE status
		{
			// Listing was skipped, so progress jumps to step 6, which is 75 percent of 8.
			reportProgress (6);	
		}
		
		logger.log(Level.FINE,"The Machine Request is : " + this.machineTask.getUpdateSetRequest ());
		logger.log(Level.FINE,"The Machine Response is: " + this.machineTask.getUpdateSetResponse ());
		
		logger.log(Level.INFO,"Obtaining all updates with status SELECTABLE...");
		// Only SELECTABLE updates that are also requested are fetched, in request order. An empty
		// request lets every SELECTABLE update through.
		vDownloadList = this.updateDatabase.getAllWithState (UpdateStatus.SELECTABLE);
		vDownloadList = removeNotSelected (vDownloadList, setOfIdsToVectorOfUpdates (this.machineTask.getUpdateSetRequest()));
		
		logger.log(Level.INFO,"UpdateStatus.SELECTABLE in database = " + vDownloadList.toString ());
		logger.log(Level.INFO,"UpdateStatus.SELECTABLE in database = " + vDownloadList.size());
	
		logger.log(Level.INFO,"Obtaining all updates which apply to this machine...");
		try
		{
			if (vDownloadList.size() == 0) //meaning no files to move
			{
				// Nothing to fetch. An empty result lets the status merge below run without a
				// server call.
				m_vectorDownloadList = new Vector(0);
			}
			else
			{
				//move files to laptop to download
				server.getDownloadUpdates (vDownloadList, task.getTaskID (), client);
				waitForFiles ();  //download files (when it returns, then the files are downloaded)
		
				if (infoAboutFilesReceived instanceof Exception)
				{
					logger.log(Level.SEVERE,"Waiting for files...", (Exception)infoAboutFilesReceived);
					throw new InterruptedTaskException (((Exception)infoAboutFilesReceived).toString ());
				}
				else
				{
					m_vectorDownloadList =(Vector)infoAboutFilesReceived;
				}
			}
		}
		catch (Exception e)
		{
			logger.log(Level.SEVERE,"Downloading Update List ", e);
			// This also catches the InterruptedTaskException raised above for an exception reply.
			// A connection, proxy or maintenance reason already stored on the task is collapsed to
			// NO_CONNECTION; any other cause becomes COULD_NOT_DOWNLOAD_UPDATE_RECOS.
			machineTask.setStatus (MachineTask.FAILED);
			if (machineTask.getReasonForFailure () != MachineTask.NO_CONNECTION &&
					machineTask.getReasonForFailure () != MachineTask.PROXY_VALIDATE &&
					machineTask.getReasonForFailure () != MachineTask.PROXY_RETRIEVAL &&
					machineTask.getReasonForFailure () != MachineTask.PROXY_EVALUATION &&
					machineTask.getReasonForFailure () != MachineTask.SERVER_MAINTENANCE)
			{
				machineTask.setReasonForFailure (MachineTask.COULD_NOT_DOWNLOAD_UPDATE_RECOS);
			}
			else
			{
				
				machineTask.setReasonForFailure (MachineTask.NO_CONNECTION);
			}
			throw new InterruptedTaskException ("Downloading Update List" + e);
		}
		reportProgress (7);
	
		/** In this places, the updates are driven to one side or the other, which are the real downloaded **/
		logger.log(Level.INFO,"Vector downloaded = " + m_vectorDownloadList);
		logger.log(Level.INFO,"Changing update status from SELECTABLE TO INSTALLABLE...");		
		// The local database is reloaded from the session directory before the received statuses
		// are written onto it by name.
		this.updateDatabase.load(db);
		Update upd = null;
		for (int k = 0; k < m_vectorDownloadList.size(); k++)
		{
				upd = (Update)m_vectorDownloadList.elementAt(k);
				updateDatabase.changeUpdateState(upd.getName(), upd.getStatus());
		}

		// Both INSTALLABLE and DOWNLOAD_FAILED updates count as download results. They are then
		// narrowed to the original selection, so an update whose download failed still appears in
		// the response by ID.
		Vector vAfterDownload = this.updateDatabase.getAllWithState (UpdateStatus.INSTALLABLE);
		Vector vDownloadFailed = this.updateDatabase.getAllWithState (UpdateStatus.DOWNLOAD_FAILED);
		for (int k = 0; k < vDownloadFailed.size (); k++)
		{
			vAfterDownload.addElement(vDownloadFailed.elementAt(k));
		}
		
		m_vectorDownloadList = removeNotSelected (vAfterDownload, updatesToDownload);
		
		logger.log(Level.FINE,"Machine Task Request  after save the DB: " + this.machineTask.getUpdateSetRequest ());
		logger.log(Level.FINE,"Machine Task Response after save the DB: " + this.machineTask.getUpdateSetRequest ());
		
	 	updateDatabase.save();
		// The response now lists the download results by ID. Every ID in it is registered remotely
		// with the DOWNLOADED state below.
		Set tSet = new HashSet(vectorOfUpdatesToSetOfIds (m_vectorDownloadList));
		this.machineTask.setUpdateSetResponse (tSet);
		
		logger.log(Level.FINE,"Machine Task Request  after save the DB: " + this.machineTask.getUpdateSetRequest ());
		logger.log(Level.FINE,"Machine Task Response after save the DB: " + this.machineTask.getUpdateSetRequest ());
		
	 	try
		{
			database.modifyMachineTask (task.getTaskID (), this.machineTask);
		}
		catch (Exception ex)
		{
			logger.log(Level.SEVERE,"Couldn't modify a MachineTask", ex);
		}
		
		registerUpdates (this.machineTask.getUpdateSetResponse (), NUpdate.DOWNLOADED);
		
		reportProgress (8);
	}

	//******************** Install *************************	
	/**
	 * Make the real installation of the selected updates
	 */
	private synchronized void doInstallUpdatesOnLocal (long taskID, String smachineName)
	{
		// Every Exception inside, including the InterruptedException raised when nothing could be
		// obtained, ends in the catch at the bottom, which records a reason and stores the task.
		// The method therefore returns normally and run sees only the recorded status.
		try
		{	
			logger.log(Level.FINEST,"Entering in "+ this.getClass ().getName () + ".doInstallUpdatesOnLocal()");
			logger.log(Level.INFO,"ready to execute install... ");
			
			Vector vInstallList = null;
			Vector vInstallListDisketteIncluded = null;
			logger.log(Level.FINE,"Try to Install the Updates Machine Request : " + this.machineTask.getUpdateSetRequest ());
			logger.log(Level.FINE,"Try to Install the Updates Machine Response: " + this.machineTask.getUpdateSetResponse ());
			logger.log(Level.INFO,"ready to execute install... ");
			
			HashSet sUpdatesToInstallList = new HashSet (); 
			// Help-center path: if some requested update is not yet INSTALLABLE locally, the full
			// download runs first and lists as well when needed. The downloaded IDs then become
			// the new request and the response is emptied.
			if (this.task.isTaskFindingUpdatesOnHelpCenter ())
			{
				//verify list_updates already ran and also download_updates.
				if (!alreadyDownloadUpdates ())   //checks against db to see if everything has already been downloaded
				{
					doDownloadUpdates ();  //already does list_updates
					Set tSetx = new HashSet(this.machineTask.getUpdateSetResponse ());
					this.machineTask.setUpdateSetRequest (tSetx);
					
					logger.log(Level.FINE,"Try to Install the Updates Request (after download): " + this.machineTask.getUpdateSetRequest ());
					logger.log(Level.FINE,"Try to Install the Updates Response(after download): " + this.machineTask.getUpdateSetResponse ());
					
					Set tSety = new HashSet ();
					this.machineTask.setUpdateSetResponse (tSety);
				}
				else
				{
					// Everything is already downloaded, so progress jumps to step 8, which is 72
					// percent of 11.
					reportProgress (8);	
				}
			}
			else
			{
				logger.info ("Check if the Updates exist on local");
				// Repository path: requested updates that are already INSTALLABLE leave the
				// request so only the rest is fetched, and they rejoin the response afterwards.
				// With request {A, B} and only A INSTALLABLE, B is downloaded and the response
				// becomes {A, B}.
				if (!alreadyDownloadUpdates ())
				{
					logger.log(Level.INFO,"List Updates on Repository is Running");
					sUpdatesToInstallList = new HashSet ();
					HashSet updsAlreadyDownloaded = new HashSet();
					Vector vInstallableUpdates = this.updateDatabase.getAllWithState (UpdateStatus.INSTALLABLE);
					for (int i = 0; i < vInstallableUpdates.size (); i++)
					{
						Update upd = (Update)vInstallableUpdates.get (i);
						if (this.machineTask.getUpdateSetRequest ().contains (upd.getName ()))
						{
							logger.info ("The Update is in the DB with UpdateStatus.INSTALLABLE status: " + upd.getStatus ());
							updsAlreadyDownloaded.add (upd.getName ());
						}
						else
						{
							logger.info ("The Update is NOT in the DB ");
						}
					}
						
					this.machineTask.getUpdateSetRequest ().removeAll (updsAlreadyDownloaded);
					logger.info ("Updates to download : " + this.machineTask.getUpdateSetRequest ());
					try
					{
						doDownloadUpdatesOnRepository ();
					}
					catch (Exception e)
					{
						logger.log(Level.SEVERE,"Error on downloading the files", e);
						logger.info ("Checking if some updates were already downloaded");
						// A download failure is tolerated when at least one requested update was
						// already local, and the task is set back to RUNNING because the download
						// may have marked it FAILED. With nothing local, the InterruptedException
						// goes to the outer catch.
						if (updsAlreadyDownloaded.size () <= 0)
						{
							logger.severe ("Unable to download or get the updates on local, abort the process");
							throw new InterruptedException ("Unable to download or get the updates on local: " + e.getMessage ());
						}
						else
						{
							logger.log(Level.INFO,"The updates already downloaded are " +  updsAlreadyDownloaded);
							logger.log(Level.INFO,"Go to install the updates");
							machineTask.setStatus (MachineTask.RUNNING);
						}
					}	
					this.machineTask.getUpdateSetResponse ().addAll (updsAlreadyDownloaded);	
					
					logger.info ("Updates downloaded Request : " + this.machineTask.getUpdateSetRequest ());
					logger.log(Level.INFO,"End the List Updates on Repository process");
					
					// With nothing applicable the install stops here.
					// registerMachineAndUpdatesInstalled merges the empty set with the stored
					// response and sets the final status.
					if (this.machineTask.getUpdateSetResponse ().size () == 0)
					{
						logger.log(Level.INFO,"There is not applicable updates for the current system (after list updates on repository)");
						registerMachineAndUpdatesInstalled 	(task.getTaskID (), this.machineTask.getUpdateSetResponse (), false);
						return;
					}
					
					sUpdatesToInstallList = new HashSet (this.machineTask.getUpdateSetResponse ());	 
				}
				else
				{
						logger.log(Level.INFO,"List Updates on Repository will not run");
						sUpdatesToInstallList = new HashSet (this.machineTask.getUpdateSetRequest ());	 
				}
			}
			
			logger.log(Level.INFO,"Updates with diskette");
			logger.log(Level.INFO,"The Updates to Install machine Request: " + this.machineTask.getUpdateSetRequest ());
			logger.log(Level.INFO,"The Updates to Install machine Response: " + this.machineTask.getUpdateSetResponse ());
	
			logger.log(Level.INFO,"Obtaining all updates with status Installable...");
			// The install candidates are the INSTALLABLE updates in the request. The request is
			// then rewritten to exactly those IDs and the response is cleared to collect results.
			vInstallListDisketteIncluded = this.updateDatabase.getAllWithState (UpdateStatus.INSTALLABLE);
			vInstallListDisketteIncluded = removeNotSelected (vInstallListDisketteIncluded, setOfIdsToVectorOfUpdates (this.machineTask.getUpdateSetRequest()));
			logger.log(Level.FINE,"The Updates to Install machine Request: " + this.machineTask.getUpdateSetRequest ());
			logger.log(Level.FINE,"The Updates to Install machine Response: " + this.machineTask.getUpdateSetResponse ());
			logger.log(Level.INFO,"UpdateStatus.INSTALLABLE in database = " + vInstallListDisketteIncluded.toString ());
			logger.log(Level.INFO,"Updates to Install Vector: " + vInstallListDisketteIncluded.size ());
			
			Set stmpReq = vectorOfUpdatesToSetOfIds (vInstallListDisketteIncluded);
			this.machineTask.setUpdateSetRequest (stmpReq);
			this.machineTask.getUpdateSetResponse ().clear ();
			
			logger.log(Level.INFO,"The Values to Send to Install with this Machine Task:");
			logger.log(Level.INFO,"Machine Task Request:" + this.machineTask.getUpdateSetRequest ());
			logger.log(Level.INFO,"Machine Task Request:" + this.machineTask.getUpdateSetResponse ());
			// From here on the task is flagged as not cancelable, before any update is installed.
			this.machineTask.setCancelableSoFar (false);
	
			// Step 9 of 11 is 81 percent.
			reportProgress (9);
	
			boolean isthereanDisketteUpdate = containsDisketteUpdates (vInstallListDisketteIncluded);
			boolean isConsoleOpen = database.isConsoleOpen ();
			// smbMode must read "yes", ignoring case, for the diskette rules below to apply.
			// Otherwise every candidate is installed locally.
			boolean isSMB = UcSdk.getInstance ().getModeSettings ().getProperty ("smbMode").equalsIgnoreCase("yes");
			
			/** check if this is a DisketteComputer and the updates list contains diskette updates, and the console is not open **/
			if (isSMB && isthereanDisketteUpdate && !isConsoleOpen)   /** There might be diskette file **/
			{
				//returns the list without the diskette updates
				vInstallListDisketteIncluded = filterDisketteUpdates (vInstallListDisketteIncluded); 
				
				/** Evaluates if there is at least one non-diskette update to install. **/
				if (vInstallListDisketteIncluded.size() == 0)
				{
					// With the console closed, diskette updates were dropped. When that leaves
					// nothing, the task fails with COULD_NOT_INSTALL_UPDATE_RECOS and is stored
					// with its finished time before returning.
					machineTask.setStatus (MachineTask.FAILED);
					machineTask.setReasonForFailure (MachineTask.COULD_NOT_INSTALL_UPDATE_RECOS);
											
					machineTask.setFinishedTime (UcSdk.getInstance().getServerTime ());			
			
					try
					{
						database.modifyMachineTask (taskID, machineTask);
					}
					catch (Exception ex)
					{
						logger.log(Level.SEVERE,"Couldn't modify for the Machine Task ", ex);
					}
					return;
				}
			}
			
			// Diskette updates go to the server only when the console is open on another machine;
			// the non-diskette ones are then installed here. In every other case, including a
			// console open on this machine or a closed console with diskette updates already
			// removed, the list is installed locally as it stands.
			boolean sendDiskUpsdatesToServer = false;
			Vector vInstallListUpdates;
			if (isSMB && isthereanDisketteUpdate && isConsoleOpen && !smachineName.equalsIgnoreCase (server.getMachineNameWhereConsoleIsOpen ()))
			{
				sendDiskUpsdatesToServer = true;
				vInstallListUpdates = filterDisketteUpdates (vInstallListDisketteIncluded);
			}
			else
			{
				vInstallListUpdates = vInstallListDisketteIncluded;
			}

			logger.log(Level.INFO,"Send Updates to Server ?: " + sendDiskUpsdatesToServer);
			vInstallList = doInstallUpdatesLocal (vInstallListUpdates);
			if (sendDiskUpsdatesToServer)
			{
				// IDs get a dot and the outcome code, such as name.<installed code>, so the later
				// merge can tell installed updates from failed or cancelled ones. In this branch
				// the local results are stored, but registerMachineAndUpdatesInstalled is not
				// called here.
				Set setUpdatesInstalled = vectorOfUpdatesToSetOfIds (vInstallList, true);	
				machineTask.getUpdateSetResponse ().addAll (setUpdatesInstalled);
				
				logger.log(Level.INFO,"These Updates were processed on local : " + machineTask.getUpdateSetResponse ());
				
				try
				{
					database.modifyMachineTask (task.getTaskID (), this.machineTask);
				}
				catch (Exception ex)
				{
					logger.log(Level.SEVERE,"Couldn't modify a MachineTask ", ex);
				}
				
				logger.log(Level.FINE,"Vector size of Installed Updates : " + vInstallList.size ());
				logger.log(Level.FINE,"Machine Task Request  : " + this.machineTask.getUpdateSetRequest ());
				logger.log(Level.FINE,"Machine Task Response : " + this.machineTask.getUpdateSetResponse ());
				
				try
				{
					// In sending mode the returned list is empty and ignored. A failure to send is
					// only logged, so the local results already stored remain.
					filterDisketteUpdates (vInstallListDisketteIncluded, true, taskID, smachineName); 
				}
				catch (Exception e)
				{
					logger.log (Level.SEVERE,"Errror on diskette installation: " + e);
				}
			}
			else
			{
				// Every update was handled here, so the merge runs at once with checkforAllUpdates
				// false and does not wait for more results.
				logger.log(Level.INFO,"Process all the Updates on Local");
				Set setInstalledAll = vectorOfUpdatesToSetOfIds (vInstallList, true);
				machineTask.getUpdateSetResponse ().addAll (setInstalledAll);
				try
				{
					database.modifyMachineTask (task.getTaskID (), this.machineTask);
				}
				catch (Exception ex)
				{
					logger.log(Level.SEVERE,"Couldn't modify a MachineTask ", ex);
				}
				
				logger.log(Level.FINE,"Vector size of Installed Updates : " + vInstallList.size ());
				logger.log(Level.FINE,"Machine Task Request  (after installation): " + this.machineTask.getUpdateSetRequest ());
				logger.log(Level.FINE,"Machine Task Response (after installation): " + this.machineTask.getUpdateSetResponse ());
				
				logger.log(Level.INFO,"These Updates were processed on local : " + machineTask.getUpdateSetResponse ());
				
				registerMachineAndUpdatesInstalled (taskID, setInstalledAll, false);
			}
			
		}
		catch (Exception te)
		{
			logger.log(Level.SEVERE,"Error running install " + te);
			machineTask.setStatus (MachineTask.FAILED);
			// Same reason mapping as the help-center download: connection, proxy and maintenance
			// reasons collapse to NO_CONNECTION, and anything else becomes
			// COULD_NOT_DOWNLOAD_UPDATE_RECOS.
			if (machineTask.getReasonForFailure () != MachineTask.NO_CONNECTION &&
					machineTask.getReasonForFailure () != MachineTask.PROXY_VALIDATE &&
					machineTask.getReasonForFailure () != MachineTask.PROXY_RETRIEVAL &&
					machineTask.getReasonForFailure () != MachineTask.PROXY_EVALUATION &&
					machineTask.getReasonForFailure () != MachineTask.SERVER_MAINTENANCE)
			{
				machineTask.setReasonForFailure (MachineTask.COULD_NOT_DOWNLOAD_UPDATE_RECOS);
			}
			else
			{
				machineTask.setReasonForFailure (MachineTask.NO_CONNECTION);
			}
			
			try
			{
				database.modifyMachineTask (taskID, this.machineTask);
			}
			catch (Exception ex)
			{
				logger.log(Level.SEVERE,"Couldn't modify for the Machine Task ", ex);
			}
		}
		logger.log(Level.INFO,"Install process on Local is finish.");
	}
	
	/**
	 * Make the real installation of the selected updates
	 */
	private synchronized Vector doInstallUpdatesLocal (Vector vInstallList) throws InterruptedTaskException 
	{
		// An empty list returns without reporting step 10. Otherwise step 10 (90 percent of 11) is
		// reported before installing. Any failure, runInstall's included, becomes
		// COULD_NOT_INSTALL_UPDATE_RECOS and is rethrown.
		Vector vInstalledList = new Vector (0);
		try
		{
			if (vInstallList.size() == 0)
			{
				return vInstalledList;
			}
			reportProgress (10);
			vInstalledList = runInstall(vInstallList);
			logger.log(Level.FINE,"Installed.");
		}
		catch (Exception te)
		{
			logger.log(Level.SEVERE,"Error running install " + te);
			machineTask.setStatus (MachineTask.FAILED);
			machineTask.setReasonForFailure (MachineTask.COULD_NOT_INSTALL_UPDATE_RECOS);
			throw new InterruptedTaskException ("Error running install " + te);
		}
		return vInstalledList;
	}
	
	/**
	 * Merges install results into the stored machine task and finishes it. The stored copy is
	 * fetched from the database so results recorded elsewhere are included. With
	 * checkforAllUpdates it only appends and returns while the request outnumbers stored plus new
	 * results: request 5, response 1 and 2 new give 5 > 3, so the task stays open. Otherwise IDs
	 * are normalised, history sets updated, status and progress set, the local database saved and
	 * the task stored.
	 */
	public synchronized void registerMachineAndUpdatesInstalled (long taskID, Set setUpdatesInstalled, boolean checkforAllUpdates) throws InterruptedTaskException
	{
		//registrar la informacion en la DB
		try
		{
			MachineTask tmpMachineTask = database.getMachineTask (taskID, machine.getName ());
		
			logger.log(Level.INFO,"Machine Task Name: " + tmpMachineTask.getMachineName ());
			logger.log(Level.INFO,"Machine Task (Request) : " + tmpMachineTask.getUpdateSetRequest ());
			logger.log(Level.INFO,"Machine Task (Response) : " + tmpMachineTask.getUpdateSetResponse ());
			logger.log(Level.INFO,"Check if all the Updates are installed: " + checkforAllUpdates);
			if (checkforAllUpdates)
			{	
				int nRequest = tmpMachineTask.getUpdateSetRequest ().size ();
				int nResponse = tmpMachineTask.getUpdateSetResponse ().size ();
				
				logger.log(Level.FINE,"Request: " + nRequest + " Response : " + nResponse + " parameter size: " + setUpdatesInstalled.size ());
				nResponse += setUpdatesInstalled.size ();
					
				logger.log(Level.FINE,"The Machine Request: " + nRequest + " The Machine Response: " + nResponse +  "The Parameter: "+ setUpdatesInstalled);
				if ((nRequest) > (nResponse))
				{
					/** This means that there are more updates to install that the installed until the moment **/
					logger.log(Level.INFO,"Add to the Response the paramter values: " + setUpdatesInstalled);
					tmpMachineTask.getUpdateSetResponse ().addAll (setUpdatesInstalled);
					logger.log(Level.INFO,"The machine response: " + tmpMachineTask.getUpdateSetResponse ());
					
					try
					{
						database.modifyMachineTask (taskID, tmpMachineTask);
					}
					catch (Exception ex)
					{
						logger.log(Level.SEVERE,"Couldn't modify a MachineTask ", ex);
					}
					logger.log(Level.FINE,"These are not all the Updates.");
					return;
				}
					
			}
			
		
			//********************** MERGE **********************
			//Se realiza el merge para registrar la maquina y las updates instaladas.
			int nDisketteUpdatesCancelled = 0;
			Set setInstalled = new HashSet ();
			// Results are names followed by a dot and an outcome code, as built by
			// vectorOfUpdatesToSetOfIds. The suffix for a successful install is built here so
			// those results can be recognised.
			String endSuccessfullInstalled = "." + UpdateStatus.INSTALLED.getCode ();
			String endCanceledInstalation = "." + UpdateStatus.INSTALL_CANCELLED.getCode ();
			
			// The stored response is added into the caller's set, which is therefore modified in
			// place, and earlier partial results take part in the merge.
			setUpdatesInstalled.addAll (tmpMachineTask.getUpdateSetResponse ()); // All installed updates
		
			Iterator i = setUpdatesInstalled.iterator ();
			while (i.hasNext ())
			{
				String updateId = (String)i.next (); 
				if (updateId == null)
				{
					continue;
				}
				logger.log(Level.FINE,"updateID : " + updateId + " -vs- \"" + endSuccessfullInstalled +"\"");
	
				// There are three cases. A name without a dot is kept as is. A dotted name with
				// another outcome is reset to SELECTABLE locally and dropped. A name ending in the
				// installed suffix is kept with the suffix removed.
				if (updateId.indexOf (".") < 0)
				{
					logger.log(Level.FINE,"The Update was added: " + updateId);
					setInstalled.add (updateId);
				}
				else if (!updateId.endsWith (endSuccessfullInstalled))
				{
					try
					{
						String updtoAdd = updateId.substring (0, updateId.indexOf ("."));
						
						logger.log(Level.FINE,"Changing the Status Update to SELECTABLE : " + updtoAdd); 
						updateDatabase.changeUpdateState (updtoAdd, UpdateStatus.SELECTABLE);
					}
				
					catch (Exception et)
					{
						System.err.println ("Error changing Update Status: " + et);
					}
					logger.log(Level.FINE,"The Update was not installed : " + updateId);
				}
				else
				{
					String updtoAdd = updateId.substring (0, updateId.indexOf (endSuccessfullInstalled));
					logger.log(Level.FINE,"Addin the Update: " + updtoAdd);
					setInstalled.add (updtoAdd);
				}
			}
			
			// The response is replaced by the merged names only, so failed and cancelled updates
			// disappear from it.
			tmpMachineTask.getUpdateSetResponse ().clear ();
			tmpMachineTask.getUpdateSetResponse ().addAll (setInstalled);
			
			logger.log(Level.INFO,"The Updates installed : " + tmpMachineTask.getUpdateSetResponse ());
			try
			{
				database.modifyMachineTask (taskID, tmpMachineTask);
			}
			catch (Exception ex)
			{
				logger.log(Level.SEVERE,"Couldn't modify a MachineTask ", ex);
			}
			
			logger.log(Level.INFO,"Register the Updates ");
			// Installed names are registered as DOWNLOADED, added to the installed history, and
			// then removed from the to-install history.
			registerUpdates (tmpMachineTask.getUpdateSetResponse (), NUpdate.DOWNLOADED);	
			
			
			machine.getMachineHistory ().getUpdatesInstalled ().addAll (tmpMachineTask.getUpdateSetResponse ());
			
			//********************* MERGE end *******************************
			 
			machine.getMachineHistory ().getUpdatesToInstall ().removeAll (machine.getMachineHistory ().getUpdatesInstalled ());
			
			logger.log(Level.INFO,"let's look for thos updtates uninstallables");
			
			//This is the vector of all the installed updates from the merge;
			Vector vUpdatesTemp = setOfIdsToVectorOfUpdates (machine.getMachineHistory ().getUpdatesInstalled ());
			
			HashSet setOfIdsTemp = new HashSet();
			//look for the removable updates and add the name to the setOfIdsTemp Set
			for (int i1 = 0; i1 < vUpdatesTemp.size(); i1++)
			{
				if (((Update)vUpdatesTemp.elementAt(i1)).isRemoveable()==true)
				{
					setOfIdsTemp.add(((Update)vUpdatesTemp.elementAt(i1)).getName());
				}
			}
			
			machine.getMachineHistory ().getUpdatesToUninstall ().addAll (setOfIdsTemp);
		
			logger.log(Level.INFO,"Updates to send (Installed): " + tmpMachineTask.getUpdateSetResponse ());
			 
			logger.log(Level.INFO,"Set the machine Status");
		
			// A non-empty request with nothing installed fails with
			// COULD_NOT_INSTALL_UPDATE_RECOS; an empty request or any success finishes the task.
			// Only a finished task is set to 100 percent, and a failed one keeps its last
			// progress.
			if (tmpMachineTask.getUpdateSetRequest ().size () > 0 && 
					(tmpMachineTask.getUpdateSetResponse () == null || tmpMachineTask.getUpdateSetResponse ().size () == 0))
			{
				tmpMachineTask.setStatus (MachineTask.FAILED);
				tmpMachineTask.setReasonForFailure (MachineTask.COULD_NOT_INSTALL_UPDATE_RECOS);
			}
			else
			{
				tmpMachineTask.setStatus (MachineTask.FINISHED);
			}
			
			
			logger.log(Level.INFO,"Set the machine progress");
			machine.setStatus (Machine.ONLINE);
			
			/* si el tmpMachineTask se finalizo, vamos a modificarle el progress a 100 */
			if (tmpMachineTask.getStatus () == MachineTask.FINISHED)
			{
				tmpMachineTask.setProgress (100);
				logger.log(Level.FINE,"The task FINISHED, progress to " + tmpMachineTask.getProgress ()); 
			}
			else
				logger.log(Level.FINE,"The task FAILED, progress to " + tmpMachineTask.getProgress ());
			registerMachine ();
			
			logger.log(Level.INFO,"Local Data base about to be saved ");
			// run does not save the local database for install tasks, so it is saved here.
			updateDatabase.save(db);
			logger.log(Level.INFO,"Local Data base saved ");
			
			try
			{
				// Without the server time the task is still stored, just without a finished time.
				tmpMachineTask.setFinishedTime (UcSdk.getInstance ().getServerTime ());
			}
			catch (Exception ex)
		{
				logger.log(Level.SEVERE, "Finished time has NOT been set, because Couldn't get the server time ", ex);
			}
			logger.log(Level.INFO,"Finished time has been set ");
			
			try
			{
				database.modifyMachineTask (taskID, tmpMachineTask);
			}
			catch (Exception ex)
			{
				logger.log(Level.SEVERE,"Couldn't modify for the Machine Task ", ex);
			}
			logger.log(Level.INFO,"machine modified ");
			logger.log(Level.FINE,"The following information has been set :");
			logger.log(Level.FINE,"Machine Data             :" + tmpMachineTask);
			logger.log(Level.FINE,"DATOS getReasonForFailure: " + tmpMachineTask.getReasonForFailure ());
			logger.log(Level.FINE,"DATOS getProgress        : " + tmpMachineTask.getProgress ());
		}
		catch (Exception  e)
		{
			// Every failure after the lookup ends here, is logged and is passed to the caller.
			logger.log(Level.SEVERE,"There is an error on the finalizaed Task: "+ e); 
			throw new InterruptedTaskException ("There is an error on the finalizaed Task: " + e);
		}
	}
	
	/**
	 * Returns the IDs of updates whose outcome is INSTALLED, with the dot and code suffix when
	 * asked. When the input is null, empty, or has nothing installed, the current machine task is
	 * marked FAILED with COULD_NOT_INSTALL_UPDATE_RECOS, and the method still returns normally
	 * with an empty set.
	 */
	public Set filterUpdatesInstalled (Vector vInstalledList, boolean addSemicolonInstalled)
	{
		Vector m_vVectorInstalled = new Vector ();
		for(int iUpdTot = 0; (vInstalledList!=null) && (iUpdTot < vInstalledList.size ()); iUpdTot++)
		{
			Update tmpupd = (Update) vInstalledList.get (iUpdTot);
			if (updateWasInstalled (tmpupd) == UpdateStatus.INSTALLED.getCode ())
			{
				m_vVectorInstalled.add (tmpupd);
			}
		}
		
		logger.log(Level.INFO,"Updates to return: " + m_vVectorInstalled.size ());
		if (m_vVectorInstalled.size()==0)
		{
			logger.log(Level.INFO,"zero updates was installed, maybe all were cancelled or all failed on the installation.");
			machineTask.setStatus (MachineTask.FAILED);
			machineTask.setReasonForFailure (MachineTask.COULD_NOT_INSTALL_UPDATE_RECOS);
		}
		return vectorOfUpdatesToSetOfIds(m_vVectorInstalled, addSemicolonInstalled);
	}
	
	//******************** Uninstall *************************	
	/**
	 * Uninstalls the selected updates
	 * @throws InterruptedTaskException if there is any problem
	 */
	private synchronized void doUninstallUpdates () throws InterruptedTaskException
	{
		Vector vUpdatesToUninstall = setOfIdsToVectorOfUpdates (this.machineTask.getUpdateSetRequest ());
		Vector vUninstalledList = null;
		// Uninstall cannot be cancelled once started. Progress goes 1, 2, 3 of 3, that is 33, 66
		// and 100 percent.
		machineTask.setCancelableSoFar (false);
		reportProgress (1);
		try
		{
			// runUninstall throws only when nothing came off and at least one update failed. A
			// partial success continues with the updates that were removed.
			vUninstalledList = runUninstall(vUpdatesToUninstall);
		}
		catch (InterruptedTaskException ite)
		{
			logger.log(Level.INFO,"uninstall task failed completely", ite);
			machineTask.setStatus (MachineTask.FAILED);
			machineTask.setReasonForFailure (MachineTask.COULD_NOT_UNINSTALL_UPDATE_RECOS);
			throw new InterruptedTaskException("uninstall task failed completely" + ite);
		}
	
		machineTask.setUpdateSetResponse (vectorOfUpdatesToSetOfIds (vUninstalledList));
		reportProgress (2);
		// Uninstalled IDs leave the installed and to-uninstall history sets and return to
		// to-install, so they can be offered again.
		machine.getMachineHistory ().getUpdatesInstalled ().removeAll (machineTask.getUpdateSetResponse ());
		machine.getMachineHistory ().getUpdatesToInstall ().addAll (machineTask.getUpdateSetResponse ());
		machine.getMachineHistory ().getUpdatesToUninstall ().removeAll (machineTask.getUpdateSetResponse ());
		registerMachine ();
		reportProgress (3);
	}
	
	/**
	 * Proceed with system recognition
	 * @return the machine properties extracted with the reco
	 * @throws InterruptedTaskException if any error occurs
	 */
	private Properties runSystemRecognizer()
		throws InterruptedTaskException
	{
		String newClientLevel = "";
		Properties properties = new Properties();
		String clientLevel = UCProperties.getProperty("clientLevel");
		logger.log(Level.INFO,"clientLevel: " + clientLevel);
		Properties systemProperties = null;
		// Runs at most twice. Each pass runs a recognizer and compares the clientLevel it reports,
		// which defaults to the stored value, with the level read at entry. A match ends the loop;
		// a change is saved to the settings and recognition repeats. With stored X and reported Y,
		// Y is saved and a second pass follows. clientLevel is not reassigned, so that pass
		// compares against X again, and the loop ends after it either way.
		for(int i = 0; i < 2; i++)
		{
			try
		  {
		  	String baseDir = Tools.getUCInstallDir();
		  	logger.log(Level.FINER," basedir is " + baseDir);
		    // Without SystemRecognizer.class the generic recognizer supplies the properties; with
		    // it, the class is loaded from the recognizer directory.
		    File fGenericSysReco = new File(Tools.getSystemRecoDir() +"SystemRecognizer.class");
		    // Without SystemRecognizer.class in the recognizer directory,
		    // the generic system recognizer is used instead.
		    if(!fGenericSysReco.exists())
		    {
		    	systemProperties = new GenericSystemRecognizer().getSysInfo();
		    }
		    else
		    {
		    	// The working directory is the recognizer directory while the class is loaded and
		    	// instantiated. It is restored right after, and again in finally.
		    	Tools.changeDir(Tools.getSystemRecoDir());
		    	SSClassLoader CLoader = new SSClassLoader();
		    	try
		    	{
		    		Class recoClass = CLoader.loadClass("SystemRecognizer", true, true);
		    		Recognizer systemRecognizer = (Recognizer)recoClass.newInstance();
		    		Tools.changeDir(Tools.getUCInstallDir());
		    		systemProperties = systemRecognizer.run();
		    	}
		    	catch(Exception e)
		    	{
		    		logger.log(Level.SEVERE,"While running the system reco :", e);
		    		// Rethrown as a plain Exception, so the outer catch turns it into
		    		// InterruptedTaskException.
		    		throw new Exception(e.toString());
		    	}
		    	finally
		    	{
		    		Tools.changeDir(Tools.getUCInstallDir());
		    	}
		    }
		    properties = systemProperties;
		    properties.list(System.out);
		    newClientLevel = properties.getProperty("clientLevel", clientLevel);
		    logger.log(Level.FINER,"clientLevel after running system reco is " + newClientLevel);
		    if(clientLevel.equals(newClientLevel))
		    {
		    	logger.log(Level.FINER,"Exiting system reco loop.");
		      break;
		    }
		    UCProperties.put("clientLevel", newClientLevel);
		    try
		    {
		    	UCProperties.saveSettings();
		    	logger.log(Level.FINER,"Stored new client level.");
		    }
		    catch(Exception e)
		    {
		    	logger.log(Level.SEVERE,"Failed to save new uc settings.");
		    }
		  }
		  catch(Exception e)
		  {
		  	logger.log(Level.SEVERE,"System recognizer failed.  Fatal internal error exception was  ",e);
		  	throw new InterruptedTaskException(e.toString());
		  }
		}
		try
	  {
		  // The last pass's properties are written to system.properties in the session directory,
		  // creating the directory if needed. This is the file alreadyDiscover and selfRegister
		  // look for. A write failure aborts discovery.
		  File fworkDir = new File(Tools.getSessionDir());
		  if(!fworkDir.exists())
		  {
		  	Tools.createDir(Tools.getSessionDir());
		  }
		  FileOutputStream fos = new FileOutputStream(Tools.getSessionDir()+"system.properties");
		  try
		  {
		  	properties.store(fos, "system properties");
		  }
		  finally
		  {
		  	fos.close();
		  }
		  logger.log(Level.SEVERE,"System properties saved");
	  }
	  catch(Exception e)
	  {
	  	logger.log(Level.SEVERE,"Unable to save system reco information.", e);
	  	throw new InterruptedTaskException(e.toString());
	  }
		logger.log(Level.INFO,": returning " + properties);
		// properties and systemProperties are the same object after the loop, so the saved and
		// returned properties match.
		return systemProperties;
	}
	
	/**
	 * Check if the system recognition has already been run
	 * @return true or false depending if it has ran or not
	 * @throws InterruptedTaskException if the task has been canceled
	 */
	private boolean alreadyDiscover () throws InterruptedTaskException
	{
		if(actualTaskStatus == CANCELED)
		{
			logger.log(Level.SEVERE,"Task Canceled by the User");
			throw new InterruptedTaskException ("Task Canceled by the User");
		}
		System.out.println("TAskPerformer alreadyDiscover 2!!! ");
		// Apart from the cancel check, the result depends only on whether system.properties
		// exists, not on its content.
		File file = new File (SYS_FILE);
		if (file.exists())
		{
			System.out.println("TAskPerformer alreadyDiscover 3!!! ");
			return true;
		}
		System.out.println("TAskPerformer alreadyDiscover 4!!! ");
		return false;
	}
	
	/**
	 * Verify we have already ran list updates, but saved it on the data base
	 * @return a boolean depending if is has run or not
	 * @throws InterruptedTaskException if the task has been canceled
	 */
	private boolean alreadyListUpdates () throws InterruptedTaskException
	{
		if(actualTaskStatus == CANCELED)
		{
			logger.log(Level.SEVERE,"Task Canceled by the User");
			throw new InterruptedTaskException ("Task Canceled by the User");
		}
		Vector vAux = null;
		boolean blnReturn = false;
		boolean blnFound = false;
		vAux = this.updateDatabase.getAllWithState (UpdateStatus.SELECTABLE);
		Vector updList = setOfIdsToVectorOfUpdates (this.machineTask.getUpdateSetRequest ());  //unique updates in DB
		
		// Returns false when the request is empty or nothing is SELECTABLE locally. Otherwise it
		// returns true only if every requested name appears among the SELECTABLE ones. Request {A,
		// B} with SELECTABLE {A, C} finds A, misses B, and returns false at B.
		if (updList.size() == 0)
		{
			logger.log(Level.SEVERE,"vector NULL");
			return blnReturn;									
		}
		if (vAux.size() == 0)
		{
			logger.log(Level.SEVERE,"vectorLocal NULL");
			return blnReturn;												
		}
		logger.log(Level.INFO,"Iniciando la comparacion de Updates.....");
		blnReturn = true;
		//se hace un for para comparar tamaño y seguido por el contenido
			for (int count = 0; count < updList.size(); count++)
			{
				Update update = (Update)updList.elementAt(count);	
				String updateName = update.getName();
				blnFound = false;
				for (int countLocal = 0; countLocal < vAux.size(); countLocal++)
				{
					Update updateLocal = (Update)vAux.elementAt(countLocal);	
					String updateLocalName = updateLocal.getName();
					logger.log(Level.FINEST,"Comparing "+ updateName +"==" + updateLocalName);
					if (updateName.equals(updateLocalName))
					{
						blnFound = true;
					}
				}
				blnReturn = blnReturn && blnFound;
				// si no se encontro una de las updates ya esta garantizado devolver falso
				if (!blnReturn) 
					return blnReturn;
			}
		return blnReturn;
	}
	
	/**
	 * Verify the requested updates have already been downloaded and saved on the data base
	 * @return a boolean depending if is has run or not
	 * @throws InterruptedTaskException if the task has been canceled
	 */
	public boolean alreadyDownloadUpdates () throws InterruptedTaskException
	{
		if(actualTaskStatus == CANCELED)
		{
			logger.log(Level.SEVERE,"Task Canceled by the User");
			throw new InterruptedTaskException ("Task Canceled by the User");
		}
		
		
		Vector updList = setOfIdsToVectorOfUpdates (this.machineTask.getUpdateSetRequest ());
		
		
		// An empty request or no INSTALLABLE update means false, so callers go on to download.
		if (updList.size() == 0)
		{
			return false;									
		}

		
		Vector vUpdates = this.updateDatabase.getAllWithState (UpdateStatus.INSTALLABLE);
		if (vUpdates.size () == 0)
		{
			return false;
		}
		
		
		Update upd1 = null;
		Update upd2 = null;
		UpdateStatus updS1 = null;
		UpdateStatus updS2 = null;
		
		int nCount = 0;
		// True only when every requested update is INSTALLABLE both in its own record and in the
		// database's INSTALLABLE list. A name found there with another status returns false at
		// once, and a name not found is simply not counted. Request {A, B} with only A INSTALLABLE
		// gives nCount 1, not 2, so false and a download runs.
		for (int k = 0; k < updList.size (); k++)
		{
			upd1 = (Update) updList.elementAt (k);
			for (int j = 0; j < vUpdates.size(); j++)
			{
				upd2 = (Update) vUpdates.elementAt (j);
				if (upd1.getName ().equals (upd2.getName ()))
				{
					if (upd2.getStatus ().equals (upd1.getStatus ()) && upd1.getStatus ().equals (UpdateStatus.INSTALLABLE))
					{
						nCount++;
						break;
					}
					else
						return false;
				}
			}
			
		}
		
		if (nCount == updList.size ())
		{
			logger.log (Level.FINE,".......returning true...no download");
			return true;
		}
		else
		{
			logger.log (Level.FINE,".......returning false...YES download");
			return false;
		}
	}
	
	/**
	 * this method sets the status of current process to CANCELED, and marks the machine task as aborted, canceled by the user
	 * @param taskID
	 */
	public void cancelTask (long taskID)
	{
		// first, we should check if it is one that we have not executed yet
		// in other words, it must be in the doingLater list
		Task waitingTask = tasksLinkedList.getTaskFromWaitingList (taskID);
		// A task still waiting in the list is marked failed with CANCELED_BY_USER and stored; run
		// is not involved.
		if (waitingTask != null)
		{
			MachineTask waitingMachineTask = waitingTask.getMachineTask (machine.getName ());
			waitingMachineTask.setStatus (MachineTask.FAILED);
			waitingMachineTask.setReasonForFailure (MachineTask.CANCELED_BY_USER);
			try
			{
				database.modifyMachineTask (waitingTask.getTaskID (), waitingMachineTask);
			}
			catch (Exception ex)
			{
				logger.log(Level.SEVERE,"Couldn't modify a MachineTask ", ex);
			}
		}
		else //if it is not on the waiting list, it is the one that is being executed and should be canceled
		{
			// For the running task, the change happens under taskLock and only if the ID matches,
			// so a cancel arriving after run cleared thereIsATask does nothing. The action stops
			// at its next check of actualTaskStatus, and the FAILED set here keeps run's catch
			// from replacing the reason.
			synchronized (taskLock)
			{
				if (thereIsATask && task.getTaskID () == taskID)
				{
					actualTaskStatus = CANCELED;
					machineTask.setStatus (MachineTask.FAILED);
					machineTask.setReasonForFailure (MachineTask.CANCELED_BY_USER);
					}
				}
			}
	}
	
	//*******************************************************************************
	private void reportProgress (int progress) throws InterruptedTaskException
	{
		// A step becomes a truncated whole percentage of numberOfStepsForThisTask: step 7 of 8
		// gives 87.5, stored as 87. Each report is stored remotely, and a failed store fails the
		// task with COULD_NOT_REPORT_PROGRESS and stops it at that progress point.
		int percentageOfProgress = (int)(((double)progress/(double)numberOfStepsForThisTask)*100);
		machineTask.setProgress (percentageOfProgress);
		logger.log(Level.INFO,"progress-> " + percentageOfProgress);
		try
		{
			database.modifyMachineTask (task.getTaskID (), machineTask);
		}
		catch (Exception ex)
		{
			logger.log(Level.SEVERE,"Couldn't report Progress ", ex);
			machineTask.setStatus (MachineTask.FAILED);
			machineTask.setReasonForFailure (MachineTask.COULD_NOT_REPORT_PROGRESS);
			throw new InterruptedTaskException ("Couldn't report Progress " + ex);
		}
	}
	
	private String getUpdateRecognizers (Properties properties, String clientLevel) throws InterruptedTaskException
	{
		System.out.println("getUpdateRecognizers 1 !!! ");
		if (actualTaskStatus == CANCELED)
		{
			logger.log(Level.SEVERE,"Task Canceled by the User");
			throw new InterruptedTaskException ("Task Canceled by the User");
		}
		try
		{
			System.out.println("getUpdateRecognizers 3 !!! " + task.getTaskID ());
			// The server receives the system properties and client level and answers
			// asynchronously. The reply is cast to String and is the candidate list that
			// runUpdateRecognizers parses.
			server.getUpdateRecognizers (properties, clientLevel, task.getTaskID (), client);
		}
		catch (Exception ex)
		{
			logger.log(Level.SEVERE,"Couldn't get the Update Recognizers ", ex);
			throw new InterruptedTaskException ("Couldn't get the Update Recognizers " + ex);
		}
		
		System.out.println("getUpdateRecognizers 4 !!! ");
		waitForFiles ();
		if (infoAboutFilesReceived instanceof Exception)
		{
			logger.log(Level.SEVERE,"Waiting for files...", (Exception)infoAboutFilesReceived);
			throw new InterruptedTaskException (((Exception)infoAboutFilesReceived).toString ());
		}
		System.out.println("getUpdateRecognizers 5 !!! ");
		String listOfUpdates= (String) infoAboutFilesReceived;
		System.out.println("getUpdateRecognizers 6 !!!  List of updates: "+listOfUpdates);
		return listOfUpdates ;
	}
	
	private Vector runUpdateRecognizers (String updList) throws InterruptedTaskException
	{
		if(actualTaskStatus == CANCELED)
		{
			logger.log(Level.SEVERE,"Task Canceled by the User");
			throw new InterruptedTaskException ("Task Canceled by the User");
		}
		logger.log(Level.INFO,"Starting to run recognizers");
		
		int iExceptionCount = 0;
		Vector selectionList = new Vector(0);
		CandidateList prospectList = null;
		
		// A second copy of the local database as saved on disk. It keeps the states of updates
		// that were handled before.
		UpdateDatabase previous = new UpdateDatabase();
		previous.load(db);
		boolean blnPreviousFlag = false;
		
		String sCurrentPath = "";
		try
		{
			// CandidateList builds Update objects from the reply, and a parse failure aborts the
			// listing.
			prospectList = new CandidateList(updList);
			logger.log(Level.INFO,"Starting to run recognizers Got prospect list:  " +  prospectList);
		}
		catch(Exception e)
		{
			logger.log(Level.SEVERE,"Couldn't get the candidate list", e);
			throw new InterruptedTaskException ("Couldn't get the candidate list");
		}
		
		logger.log(Level.INFO,"#prospects " + prospectList.size());
		if (prospectList.size()!=0)
		{
		
		// For each update in the prospect list, check whether it fits this system;
			
		Update update = null;
			
		prospectList.printAll();
		logger.log(Level.INFO,"Printed the prospect list");
		boolean bEgathererXMLLoaded = false;
		for (int i =0; i<prospectList.size(); i++)
		{
				
				update = (Update) prospectList.elementAt(i);
				// Each candidate's database directory is the session folder under the install
				// directory.
				update.setDBdir(Tools.getUCInstallDir()+"session"+ SMBKeyManager.FILE_SEP);
				logger.log(Level.FINE,"---------------Processing update : " + update);
				
				Update aux = previous.get (update.getName ());
				
				if (aux != null)
				{
					if (!(aux.getStatus().equals(UpdateStatus.CREATED)) && !(aux.getStatus().equals(UpdateStatus.SELECTABLE))) //An update already past CREATED or SELECTABLE keeps its previous state; otherwise the recognizers run.
					{
						blnPreviousFlag = true;
						// The previous record, not the new candidate, goes into the current
						// database, so its state survives. The candidate is returned only for
						// ON_DISKETTE, DOWNLOAD_FAILED, INSTALLABLE or INSTALL_FAILED, so for
						// example an INSTALLED update is kept out of the list without running any
						// recognizer.
						updateDatabase.addUpdate (aux);
						if ((aux.getStatus().equals(UpdateStatus.SELECTABLE)) || (aux.getStatus().equals(UpdateStatus.SELECTABLE)) || (aux.getStatus().equals(UpdateStatus.ON_DISKETTE)) ||
							(aux.getStatus().equals(UpdateStatus.DOWNLOAD_FAILED)) || (aux.getStatus().equals(UpdateStatus.INSTALLABLE)) || (aux.getStatus().equals(UpdateStatus.INSTALL_FAILED)))
						{
							logger.log (Level.FINE,"Update will be returned: " + (update.getName()) + " : " +  (update.getStatus()));
							selectionList.addElement (update);
						}
						continue;
					}
					else
					{
						logger.log(Level.INFO,"Update will be addes to the DB: "+  (update.getName()) + " : " +  (update.getStatus()));
						updateDatabase.addUpdate (update);
					}
				}
				else
				{
					logger.log(Level.INFO,"Update will be addes to the DB: "+  (update.getName()) + " : " +  (update.getStatus()));
					updateDatabase.addUpdate (update);
				}
				
				try
				{
					UpdateTypeIdentifier uti = new UpdateTypeIdentifier(update);
					// perform non-legacy or legacy reco....
					if (uti.isLegacy () || uti.isNoLegacy ())
					{
						if (uti.isNoLegacy ()) // analyze the non-legacy update
						{
							try
					 	  {
					 	  	logger.log(Level.WARNING,"Update " + update.getName () + " is Non-legacy");
								// The system information is gathered into SYSRECO.XML and loaded once
								// per call, before the first non-legacy update.
								if (!bEgathererXMLLoaded)
								{
									new GenericSystemRecognizer().getSysInfo();
									GenericUpdateRecognizer.setEgatherXMLFile (Tools.getUCInstallDir () + GenericSystemRecognizer.sEGATHERFILE + ".XML");
									bEgathererXMLLoaded = true;
								}
								
								String UpdateXMLDirectory = update.getRecoDirectoryName ();
								File XMLFileDir = new File (UpdateXMLDirectory);
								String[] listFiles = XMLFileDir.list ();
								
								String XMLFileName = "";
								// The first file ending in .xml, ignoring case, is taken as the
								// update's rule file. If none ends in .xml, the last listed name
								// is used.
								for(int j=0; j<listFiles.length;j++)
								{
									XMLFileName = (listFiles[j]).trim();
									if (XMLFileName.toLowerCase().endsWith(".xml"))
										break;
								}
								
								try 
								{
									// The working directory is saved, moved to the update's
									// recognizer directory for the rule evaluation, and restored
									// in finally. UCProperties.DIRECTORY is used when the current
									// directory cannot be read.
									sCurrentPath = Tools.getCurrentDir();
								}
								catch (Exception wer)
								{
									sCurrentPath =UCProperties.DIRECTORY;
								}
								logger.fine ("Saving current path : " + sCurrentPath);
								
								Tools.changeDir(update.getRecoDirectoryName());
								logger.log(Level.FINE,"PATH when running the EXTERNAL DETECTION : " + Tools.getCurrentDir());
								
								GenericUpdateRecognizer oGur = new GenericUpdateRecognizer (UpdateXMLDirectory + XMLFileName);
								if (oGur.isUpdateApplicable())
								{
									update.setStatus (UpdateStatus.SELECTABLE);
									selectionList.addElement(update);
									logger.log(Level.WARNING," ++++++++++ Update is applicable to this system.");
								}
								else
								{
									logger.log(Level.WARNING," +++++++++++ Update is NOT applicable to this system.");
								}
								
					 	  }
					 	  catch (SAXException e)
					 	  {
					 	  	// XML, parser and I/O errors are logged but not counted. They leave
					 	  	// the update out without contributing to the empty-list failure below.
					 	  	logger.log(Level.SEVERE,e.getMessage());
					 	  } 
					 	  catch (ParserConfigurationException e)
					 	  {
					 	  	logger.log(Level.SEVERE,e.getMessage());
					 	  } 
					 	  catch (IOException e)
					 	  {
					 	  	logger.log(Level.SEVERE,e.getMessage());
					 	  }
					 	  finally
					 	  {
					 	  	try 
					 	  	{
					 	  		logger.fine ("changing dir to " + sCurrentPath);
					 	  		Tools.changeDir(sCurrentPath);
					 	  	}
					 	  	catch (Exception we)
					 	  	{
					 	  			logger.info ("Error on changing to " + sCurrentPath + " "+ we.getMessage());
					 	  	}
					 	  }
					 
						}
						else // analyze the legacy update
						{
							logger.log(Level.INFO,"Update " + update.getName () + " is Legacy");
							if (update.fitsSystem()) // analyze the update
							{
								update.setStatus (UpdateStatus.SELECTABLE);
								selectionList.addElement (update);
								logger.log(Level.FINE," ***********Update fits this system."); 
							}
							else
							{
								logger.log(Level.FINE," +++++++++++Update does not fit this system.");
							}
						}
					}
					else
					{
						logger.log(Level.SEVERE,"Update " + update.getName () + " is not valid!");
					}
				}
				
				catch (Throwable e)
				{
					// Any other Throwable, including errors from a legacy update's fitsSystem,
					// counts toward iExceptionCount and the loop moves on.
					logger.log(Level.SEVERE,"Failed to run reco for " + update.getName() + "\nException was:  ", e);
					iExceptionCount++;
				}
		}
			
	}
		
	// The listing fails only when nothing was selected, at least one recognizer threw, and nothing
	// was carried over from previous. Two exceptions plus eight non-applicable candidates
	// therefore fail, while the same plus one carried-over INSTALLED update succeeds with an empty
	// list.
	if (selectionList.size() == 0 && iExceptionCount>0 && !blnPreviousFlag)
	{
		logger.log(Level.INFO,"selectionList is empty due to an exception");
		throw new InterruptedTaskException ("selectionList is empty");
	}
	
	// The current database, holding new candidates and carried-over records, is saved before
	// returning.
	updateDatabase.save(db);
	// Scheduler tasks also receive every update that was INSTALLABLE in the saved database, which
	// may repeat ones already selected; callers turn the result into a set of IDs.
	if (task.isTaskFromScheduler ())   //add the updates that were previously INSTALLABLE on the db
	{
		Vector plist = previous.getAllWithState (UpdateStatus.INSTALLABLE);
		for (int p = 0; p < plist.size (); p++)
		{
			selectionList.add (plist.elementAt (p));
		}
		return selectionList;
	}
	else
	{
		return selectionList;
	}
	
}	
	
	/**
	 * Remove the Updates that were not selected on the Console.
	 * @param vLocal vector to filter 
	 * @param vConsole vector with filter rules
	 * @return filtered vector
	 */
	private Vector removeNotSelected (Vector vLocal, Vector vConsole)
	{
		// A cancelled task gets an empty list, and an empty vConsole returns vLocal itself
		// unchanged. Otherwise the result follows vConsole order, holding the first vLocal entry
		// with each console name: console [B, A] and local [A, B, C] give [B, A].
		if(actualTaskStatus == CANCELED)
		{
			return new Vector (0);
		}
		
		if (vConsole.size () == 0)
		{
			return vLocal;
		}
		
		Update upd1 = null;
		Update upd2 = null;
		String szUpdName = null;
		Vector vNewList = new Vector (0);
		for (int k = 0; k < vConsole.size (); k++)
		{
			upd1 = (Update)vConsole.elementAt (k);
			szUpdName = upd1.getName ();
			for (int j = 0; j < vLocal.size(); j++)
			{
				upd2 = (Update)vLocal.elementAt (j);		
				logger.log(Level.FINE,"("+ k + ":" + j + ")Comparando " + szUpdName + " - " + upd2.getName ());
				if (szUpdName.equals (upd2.getName()))
				{
					vNewList.addElement (upd2);
					break;
				}
			}
		}
		return vNewList;
	}
	
	private synchronized Vector filterDisketteUpdates (Vector updList) throws InterruptedTaskException
	{
		// Returns only the non-diskette updates, without contacting the server.
		return filterDisketteUpdates (updList, false, 0, "");
	}
	
	private synchronized boolean containsDisketteUpdates (Vector updList)
	{
		// True as soon as one update needs a diskette.
		for (int i = 0; i < updList.size (); i++)
		{		
			Update tmpUpd = (Update)updList.get (i);
			if (tmpUpd.isDisketteInstall ())
			{
				logger.log(Level.INFO,"is an Diskette Update: " + tmpUpd.getName () + " : " + tmpUpd);
				return true;
			}
		}
		return false;
	}
	
	/**
	 * Splits the list. Diskette updates that still fit the system are collected for the server;
	 * those that no longer fit, or cannot be checked, are dropped with a log. Non-diskette updates
	 * form the returned list only when not sending. When sending, the return is empty and the
	 * collected diskette updates go to sendDisketteUpdatesToServer.
	 */
	private synchronized Vector filterDisketteUpdates (Vector updList, boolean sendDiskettetoServer, long taskID, String smachineName) throws InterruptedTaskException
	{		
		logger.log(Level.FINE,"list to filter " + updList);
		
		Update upd = null;
		Update updf = null;
		
		int nLen = updList.size ();
		Vector diskUpdates = new Vector (0);
		Vector filteredList = new Vector (0);		
		
		logger.log(Level.FINE,"Send Diskette Updates to the Server :" + sendDiskettetoServer);
	
		for (int k = 0; k < nLen; k++)
		{			
			upd = (Update)updList.elementAt (k);
			logger.log(Level.FINE,"Processing the Update : " + upd.getName ());
			if (upd.isDisketteInstall ())
			{
				logger.log(Level.FINE,"is an diskette Update, let's see if fits system");
				try 
				{
					if (upd.fitsSystem ())
					{
						logger.log(Level.FINE,"The diskette Update fits the system, Add as diskette Update"); 
						diskUpdates.addElement (upd);
					}
					else
					{
						logger.log(Level.INFO,"The diskette Update does NOT fits the system, will not be Added as diskette Update");
					}
				} 
				catch (Throwable t ) 
				{	
					logger.log(Level.SEVERE,"unable to tell if disk update still fits the system " + upd.getName ());
				}
			}
			else if (!sendDiskettetoServer)
			{
				logger.log(Level.FINE,"is NOT an diskette update and will NOT be send to the server");
				filteredList.addElement (upd);
			}
			else
			{
				logger.log(Level.FINE,"is NOT an diskette update but the diskette Update will be send to the Server");
			}
		}
		
		if (sendDiskettetoServer)
		{
			logger.log(Level.FINE,"Send the following information to the Server....");
			logger.log(Level.FINE,"Diskette Updates: " + diskUpdates.size ());
			logger.log(Level.FINE,"Machine Task Set Request : " + machineTask.getUpdateSetRequest ());
			logger.log(Level.FINE,"Machine Task Set Response: " + machineTask.getUpdateSetResponse ());
			sendDisketteUpdatesToServer (diskUpdates, taskID, smachineName);
		}
		else
		{
			logger.log(Level.INFO,"The diskette Updates did NOT send to the server.");
		}
				
		logger.log(Level.INFO,"filtered list " + filteredList); 
		
		return (filteredList);
	}
	
	private void sendDisketteUpdatesToServer (Vector diskUpdates, long taskID, String smachineName) throws InterruptedTaskException
	{
		try
		{
			// Requires an open console, otherwise the task is interrupted. Each diskette update
			// becomes a DOWNLOADED NUpdate wrapped in its own event addressed to this machine
			// alone. A failing event is logged and the rest are still sent. The console-closed
			// exception is caught by the outer handler and rethrown with its text.
			if (database.isConsoleOpen ())
			{
				String szThisMachineName = UcSdk.getInstance ().getThisMachineName ();
				String[] arrMachineNames = new String[1]; // In this case we are going to send the update info to only one
				arrMachineNames[0] = szThisMachineName;
				
				for (int i = 0; i < diskUpdates.size (); i ++)
				{
					Update update = (Update)diskUpdates.get (i);
					String updateId = update.getName ();
					String updateName = update.getDescription ();
					int type = NUpdate.UNKOWN;
					boolean isRequired = update.isRequired ();
					boolean isRestartRequired = update.isRebootRequired ();
					boolean itCreatesDiskette = update.isDisketteInstall ();
					boolean isUninstallable = update.isRemoveable ();
					NUpdate nUpdate = new NUpdate (updateId, updateName, NUpdate.DOWNLOADED, type,
																			 		isRequired, isRestartRequired, itCreatesDiskette, isUninstallable);
					nUpdate.setOldUpdate (update);
					// getServerTime is outside the inner try, so its failure stops the whole loop
					// through the outer catch.
					nUpdate.setDownloadedDate (UcSdk.getInstance ().getServerTime ());
					
					try
					{
						logger.log(Level.FINE,"before to create the DisketteUpdateEvent Update: " + nUpdate.getUpdateID ()+ " on " + arrMachineNames[0]);
						DisketteUpdateEvent disketteUpdateEvent = new DisketteUpdateEvent (nUpdate, arrMachineNames, taskID);
						server.fireDisketteUpdateEvent (disketteUpdateEvent);	
					}
					catch (Exception e)
					{
						logger.log(Level.SEVERE,"Error on send the diskette Updates to the Server");
					}		
				}
			}
			else
			{
				logger.log(Level.SEVERE,"Console Not open when a diskette updete is going to be installed ");
				throw new InterruptedTaskException ("Console Not open when a diskette updete is going to be installed");
			}
		}
		catch (Exception ex)
		{
			logger.log(Level.SEVERE,"unable to fireDisketteUpdateEvent ", ex);
			throw new InterruptedTaskException (ex.toString ());
		}
	}
	
	public Vector runInstall (Vector updList) throws InterruptedTaskException
	{
		logger.log(Level.INFO,"runningInstall on ..." + updList);
		int iExceptionCount = 0;
		Vector vInstalledList = new Vector (0);
		Update update = null;		
			
		Enumeration updates = updList.elements(); 
		while (updates.hasMoreElements())
		{
			update = (Update)updates.nextElement();
			try
			{
				// A legacy update is recognised by UpgradeInstaller.class or UpgradeInstaller.jar
				// under session/<name>/basefiles. With either present its own install runs, it
				// joins the result, and its record is saved as <name>.upd in its session folder.
				String sLegacyUpdateFile = new StringBuffer ().append (Tools.getSessionDir ()).append(update.getName()).append (File.separator + "basefiles" + File.separator + "UpgradeInstaller.class").toString ();
				String sLegacyInnerUpdateFile = new StringBuffer ().append (Tools.getSessionDir ()).append(update.getName()).append (File.separator + "basefiles" + File.separator + "UpgradeInstaller.jar").toString ();
				File f = new File (sLegacyUpdateFile);
				File j = new File (sLegacyInnerUpdateFile);
				
				logger.log(Level.INFO,"looking for the file " + f.getCanonicalPath ());
				logger.log(Level.INFO,"Installing the Update : " + update.getName ());
				
				if (f.exists () || j.exists ())  /** If the legacy updates files exist **/
				{
					logger.log(Level.INFO,"Installing a LEGACY Update : ");
					logger.log(Level.FINE,"Installing the Update : " + update.getName ());
					update.install();
					vInstalledList.addElement (update);
					update.save (new File (Tools.getSessionDir ()+ update.getName () + SMBKeyManager.FILE_SEP + update.getName() + ".upd"));
				}
				else if (!f.exists () && !j.exists ()) /** If the legacy updates files do not exist **/
				{
					logger.log(Level.INFO,"Installing a NON LEGACY Update : ");
					// Otherwise the session folder is scanned for non-legacy updates and only the
					// first one found is installed. Success makes the Update INSTALLED, or
					// UNINSTALLABLE when removable, marks it as needing a reboot, and saves it.
					// Failure marks it INSTALL_FAILED without saving. If none is found, the update
					// is skipped and absent from the result.
					NonLegacyupdateDirectory nonUpddirectory = new NonLegacyupdateDirectory ();
					HashSet s = nonUpddirectory.getNonLegacyUpdatesFromDirectory (Tools.getSessionDir ()+ update.getName (), true);
					Iterator i = s.iterator();
					if (i.hasNext())
					{
						NonLegacyUpdate nonUpd = (NonLegacyUpdate) i.next();
						
						if (nonUpd.installUpdate ())
						{
							logger.log(Level.INFO,"The update was successfully installed");
							update.setRebootRequired (true);
							update.setRemoveable (nonUpd.isRemoveable ());
							update.setStatus (UpdateStatus.INSTALLED);
							
							if (nonUpd.isRemoveable ())
							{
								update.setStatus (UpdateStatus.UNINSTALLABLE);
							}
								
							vInstalledList.addElement (update);
							update.save (new File (Tools.getSessionDir ()+ update.getName () + SMBKeyManager.FILE_SEP + update.getName() + ".upd"));												
						}
						else
						{
							logger.log(Level.INFO,"Unable to install the update");
							update.setStatus (UpdateStatus.INSTALL_FAILED);
							vInstalledList.addElement (update);
						}
					}
					else
					{
						logger.log(Level.INFO,"Unable to find the Update");
						continue;
					}
				}
			}
			catch (RecognizerFailedException rfe)
			{
				// The update no longer applies: it is zapped, marked INSTALL_FAILED, and still
				// returned so the caller sees the outcome.
				logger.log(Level.INFO,"Recognizer failed during install.  No longer applies to this system " + rfe);
				// zap the update...
				try
				{
					logger.log(Level.INFO,"zapping update " + update.getName ());
					update.zap ();
				}
				catch (Exception e)
				{
					logger.log(Level.INFO,"failed to zap " + update + "\nException was:  ", e);
				}
				iExceptionCount++;
				update.setStatus (UpdateStatus.INSTALL_FAILED);
				vInstalledList.addElement (update); //add despite exception
			}
			catch (DiskFullException e)
			{
				// Disk-full and any other Throwable also return the update as INSTALL_FAILED. Only
				// the recognizer and disk-full cases increase iExceptionCount.
				iExceptionCount++;
				logger.log(Level.INFO,"Exception during install:  ", e);
				update.setStatus (UpdateStatus.INSTALL_FAILED);
				vInstalledList.addElement (update); //add despite exception
			}
			catch (Throwable e)
			{
				logger.log(Level.INFO,"Throwable exception during install:  ", e);
				e.printStackTrace ();
				update.setStatus (UpdateStatus.INSTALL_FAILED);
				vInstalledList.addElement (update); //add despite exception
			}
			// These checks only log the outcome and leave the result unchanged.
			if (update.isInstallCancelled ())
			{
				logger.log(Level.SEVERE,"Install cancelled.");
			}
			else if(update.isRebootRequired ())
			{
				logger.log(Level.SEVERE,"Reboot required.");
				if (update.isDisketteInstall ())
				{
					logger.log(Level.SEVERE,"diskette needed for " + update.getName());
				}
			}
			else
			{
				logger.log(Level.INFO,"Install ok.");
				if (update.isDisketteInstall ())
				{
					logger.log(Level.SEVERE,"diskette needed for " + update.getName ());
				}	
			}
									
		}
		if (vInstalledList.size() == 0 && iExceptionCount>0)
		{
			logger.log(Level.SEVERE,"vInstalledList is empty due to an exception");
			throw new InterruptedTaskException ("InstalledList is empty");
		}
		logger.log(Level.FINE,"returning " + vInstalledList);
		return vInstalledList;
	} 
	
	public Vector runUninstall (Vector updList) throws InterruptedTaskException
	{
		logger.log(Level.INFO," running uninstall for... " + updList);
		
		int iExceptionCount = 0;
		Vector vUninstalledList = new Vector (0);
		
		Enumeration updates = updList.elements(); 
		while (updates.hasMoreElements())
		{		
			Update update = (Update)updates.nextElement();
			try
			{
				// A cancelled uninstall leaves the update UNINSTALLABLE on disk. The exception
				// thrown for it is caught below in the same iteration, so the update counts as a
				// failure and is left out while the loop continues.
				update.uninstall();
				if (update.isInstallCancelled ())
				{
					update.setStatus (UpdateStatus.INSTALLED);
					update.setStatus (UpdateStatus.UNINSTALLABLE);
					update.save (new File (Tools.getSessionDir ()+ update.getName () + SMBKeyManager.FILE_SEP + update.getName() + ".upd"));
					throw new InterruptedTaskException ("uninstall failed");
				}
				else
				{
					vUninstalledList.addElement (update);
					update.save (new File (Tools.getSessionDir ()+ update.getName() + SMBKeyManager.FILE_SEP + update.getName() + ".upd"));
				}
			}
			catch (Throwable e)
			{
				logger.log(Level.SEVERE," Exception uninstalling " + update.getName() + "\nException was e", e);
				iExceptionCount++;
			}
		}
		// Fails only when nothing came off and at least one update failed. For [A, B] with A
		// cancelled and B removed, the result is [B].
		if (vUninstalledList.size() == 0 && iExceptionCount>0)
		{
			logger.log(Level.SEVERE,"uninstall list is empty due to an exception");
			throw new InterruptedTaskException ("uninstall list is empty");
		}
		return vUninstalledList;
	}
	
	private void registerMachine () throws InterruptedTaskException
	{
		try
		{
			// Waits one second before each registration, and an interrupted sleep is ignored. A
			// failed registration fails the current machine task with COULD_NOT_REGISTER_MACHINE.
			try { Thread.sleep (1000); } catch (Exception e) {}
			database.registerMachine (machine);
		}
		catch (Exception ex)
		{
			logger.log(Level.SEVERE,"Couldn't register a Machine ", ex);
			machineTask.setStatus (MachineTask.FAILED);
			machineTask.setReasonForFailure (MachineTask.COULD_NOT_REGISTER_MACHINE);
			throw new InterruptedTaskException ("Couldn't register a Machine " + ex);
		}
	}
	
	private void registerUpdates (Set s, int status) throws InterruptedTaskException
	{
		// Each ID is resolved in the local database and sent as an NUpdate with the given state
		// and unknown type; a missing server time leaves the date unset here. A failed
		// registration aborts only once a machine task exists. During selfRegister, before any
		// task, failures are logged and the loop goes on.
		Iterator i = s.iterator ();
		while (i.hasNext ())
		{
			String updateId = (String)i.next ();
			Update update = updateDatabase.get (updateId);
			String updateName = update.getDescription ();
			int type = NUpdate.UNKOWN;  
			boolean isRequired = update.isRequired ();
			boolean isRestartRequired = update.isRebootRequired ();
			boolean itCreatesDiskette = update.isDisketteInstall ();
			boolean isUninstallable = update.isRemoveable ();
			NUpdate nUpdate = new NUpdate (updateId, updateName, status, type, isRequired, isRestartRequired, itCreatesDiskette, isUninstallable);
			try
			{
				nUpdate.setDownloadedDate (UcSdk.getInstance ().getServerTime ());
			}
			catch (Exception e) {}
			try
			{
				database.registerUpdate (nUpdate);
				logger.log(Level.SEVERE,"Registerig update " + updateId + "!!!");
			}
			catch (Exception ex)
			{
				logger.log(Level.INFO,"Couldn't register an nUpdate ", ex);
				if (machineTask != null)
				{
					machineTask.setStatus (MachineTask.FAILED);
					machineTask.setReasonForFailure (MachineTask.COULD_NOT_REGISTER_UPDATE);
					throw new InterruptedTaskException ("Couldn't register an nUpdate " + ex);
				}
			}
		}
	}
	
	/**
	 * With addSemicolonInstalled each name gets a dot and the outcome code from
	 * updateWasInstalled, such as name.<code>, which the merge in
	 * registerMachineAndUpdatesInstalled splits on. Equal strings collapse in the set.
	 */
	private Set vectorOfUpdatesToSetOfIds (Vector v, boolean addSemicolonInstalled)
	{
		HashSet hs = new HashSet();
		for (int i = 0 ; i < v.size () ; i++)
		{
			Update upd = (Update)v.elementAt (i); 
			String sUpd = upd.getName ();
			if (addSemicolonInstalled)
				sUpd += "." + updateWasInstalled(upd);
			hs.add (sUpd);
		}
		return hs;
	}
	
	private Set vectorOfUpdatesToSetOfIds (Vector v)
	{
		return vectorOfUpdatesToSetOfIds (v, false);
	}
	
	/**
	 * Any status other than INSTALL_FAILED, compared by reference, counts as installed unless the
	 * update reports a cancelled install. An exception while checking is treated as a failed
	 * install.
	 */
	int updateWasInstalled (Update upd)
	{
		try
		{
			logger.log(Level.FINE,"Update Status:  " + upd.getStatus () + " Update: " + upd.toString());
			if (upd.getStatus () != UpdateStatus.INSTALL_FAILED)
			{
				logger.log(Level.FINE,"Update did not have problems to install But...");
				if(upd.isInstallCancelled ())
				{
					logger.log(Level.FINE,"Install: cancelled." + upd.getName ());
					return UpdateStatus.INSTALL_CANCELLED.getCode ();
				}
				logger.log(Level.FINE,"Add the Update to the Installed Updates List " + upd.getName ());
				return UpdateStatus.INSTALLED.getCode ();
			}
			else
			{
				logger.log(Level.SEVERE,"The Update was NOT installed:  " + upd.getName ());
			}
			return UpdateStatus.INSTALL_FAILED.getCode ();
		}
		catch (Exception e)
		{
				logger.log(Level.SEVERE,"Error in the Update: " + e.getMessage ());
				return UpdateStatus.INSTALL_FAILED.getCode();
		}	
	}

	private Vector setOfIdsToVectorOfUpdates (Set s)
	{
		// Each ID is resolved through the local database, giving one entry per ID in the set's
		// iteration order.
		Vector v = new Vector ();
		Iterator i = s.iterator ();
		while (i.hasNext ())
		{
			String updateId = (String)i.next ();
			v.add (updateDatabase.get (updateId));
		}
		return v;
	}
	
	/**
	 * Waits on this object's monitor, which the synchronized action methods already hold while
	 * calling the server. wait releases it, so filesHasBeenReceived, synchronized on the same
	 * object, can only run once the wait has started and a fast reply cannot be missed. It returns
	 * after one notifyAll. An interruption is only logged and leaves the previous reply in place.
	 */
	public synchronized void waitForFiles ()
	{
		try
		{
			this.bWaitingForFiles = true;
			this.wait ();
		}
		catch (Exception ex)
		{
			logger.log(Level.SEVERE,"couldn't get the lock");
		}
	}
	
	public boolean isWaitingForFiles ()
	{
		// Read without the monitor, so it can be polled while the performer is blocked in
		// waitForFiles.
		return bWaitingForFiles;
	}

	public synchronized void filesHasBeenReceived (Object infoAboutFilesReceived)
	{
		// Called by the thread that receives the server's reply. The reply is stored before
		// notifyAll, so the woken action reads the new value.
		this.infoAboutFilesReceived = infoAboutFilesReceived;
		this.bWaitingForFiles = false;
		this.notifyAll ();
	}
	
	public void selfRegister ()
	{
		Properties p = new Properties ();
		try
		{
			// Without system.properties the machine is registered with empty values for five basic
			// keys; otherwise the saved file is loaded. If the status check or the read fails, the
			// properties stay empty.
			if (!alreadyDiscover ())
			{
				p.put ("Model_Number", "");
				p.put ("Preload_Version", "");
				p.put ("BIOS_Date", "");
				p.put ("Serial_Number", "");
				p.put ("BIOS_Version", "");
			}
			else
			{
				FileInputStream fis = new FileInputStream (SYS_FILE);
				try
				{
					p.load(fis);
				}
				finally
				{
					fis.close ();
				}
			}
		}
		catch (Exception e)
		{
			logger.log(Level.SEVERE,"There was a problem trying to register this machine system properties " + SYS_FILE, e);
		}

		machine.getMachineHistory ().setSystemProperties (p);
		
		String szIP="";
		try
		{
			// The IP comes from resolving the machine's name. An unknown host leaves it as an
			// empty String.
			InetAddress ip = InetAddress.getByName(machine.getName());
			szIP = ip.getHostAddress();
		}
		catch (UnknownHostException uhe)
		{
			logger.log(Level.SEVERE,"can\u00b4t resolve this machine name " + uhe);
		}
		machine.setIpAddress(szIP);
		
		Vector updates = new Vector (0);
		updateDatabase = new UpdateDatabase ();
		try
		{
			// The machine history is rebuilt from local states. SELECTABLE, DOWNLOAD_FAILED,
			// INSTALLABLE and INSTALL_FAILED go to to-install; UNINSTALLABLE and UNINSTALL_FAILED
			// go to to-uninstall; INSTALLED, UNINSTALLABLE and ON_DISKETTE go to installed. Each
			// group is registered as LISTED, so an UNINSTALLABLE update is registered twice.
			if(db.exists ())
			{
				updateDatabase.load (db);
				updates = updateDatabase.getAllUpdates ();
				machine.getMachineHistory ().setUpdatesToInstall (vectorOfUpdatesToSetOfIds (updateDatabase.getAllWithState (UpdateStatus.SELECTABLE)));
				machine.getMachineHistory ().getUpdatesToInstall ().addAll (vectorOfUpdatesToSetOfIds (updateDatabase.getAllWithState (UpdateStatus.DOWNLOAD_FAILED)));
				machine.getMachineHistory ().getUpdatesToInstall ().addAll (vectorOfUpdatesToSetOfIds (updateDatabase.getAllWithState (UpdateStatus.INSTALLABLE)));
				machine.getMachineHistory ().getUpdatesToInstall ().addAll (vectorOfUpdatesToSetOfIds (updateDatabase.getAllWithState (UpdateStatus.INSTALL_FAILED)));
				registerUpdates (machine.getMachineHistory ().getUpdatesToInstall (), NUpdate.LISTED);
		 			 
				machine.getMachineHistory ().setUpdatesToUninstall (vectorOfUpdatesToSetOfIds (updateDatabase.getAllWithState (UpdateStatus.UNINSTALLABLE)));
				machine.getMachineHistory ().getUpdatesToUninstall ().addAll (vectorOfUpdatesToSetOfIds (updateDatabase.getAllWithState (UpdateStatus.UNINSTALL_FAILED)));
				registerUpdates (machine.getMachineHistory ().getUpdatesToUninstall (), NUpdate.LISTED);
	
				machine.getMachineHistory ().setUpdatesInstalled (vectorOfUpdatesToSetOfIds (updateDatabase.getAllWithState (UpdateStatus.INSTALLED)));
				machine.getMachineHistory ().getUpdatesInstalled ().addAll (vectorOfUpdatesToSetOfIds (updateDatabase.getAllWithState (UpdateStatus.UNINSTALLABLE)));
				machine.getMachineHistory ().getUpdatesInstalled ().addAll (vectorOfUpdatesToSetOfIds (updateDatabase.getAllWithState (UpdateStatus.ON_DISKETTE)));
				registerUpdates (machine.getMachineHistory ().getUpdatesInstalled (), NUpdate.LISTED);
			}
			// The machine is registered even with no local database, carrying the properties and
			// IP set above.
			registerMachine ();
		}
		catch (InterruptedTaskException ite)
		{
			logger.log(Level.SEVERE,"Couldn't finish a self Register " , ite);
		}
	}
	
	public int getActualTaskStatus ()
	{
		return this.actualTaskStatus;
	}
	
	public void setMachineTaskStatusAndReason (int status, int reasonForFailure)
	{
		this.machineTask.setStatus (status);
		this.machineTask.setReasonForFailure (reasonForFailure);
	}
	
	public void shutdown ()
	{
		// A running task is cancelled under taskLock. bExit is set before the list is shut down,
		// so when run's wait returns the loop sees it and ends without starting another task.
		synchronized (this.taskLock)
		{
			if (thereIsATask)
			{
				this.actualTaskStatus = CANCELED;
			}
		}
		bExit = true;
		tasksLinkedList.shutdown ();
	}
	
	public void interruptTaskifTheRepositoryisTheSame () throws InterruptedTaskException
	{
		// A repository task pointing at the locally cached repository fails with
		// COULD_NOT_DOWNLOAD_UPDATE_RECOS before anything is listed.
		if (isTheSameRepository ())
		{
			machineTask.setStatus (MachineTask.FAILED);
			machineTask.setReasonForFailure (MachineTask.COULD_NOT_DOWNLOAD_UPDATE_RECOS);
			logger.log(Level.SEVERE,"Unable to Download the update recognizers, ");
			logger.log(Level.SEVERE,"The path is not accessible from the Server " + task.getCurrentTaskRepositoryPath ());
			throw new InterruptedTaskException ("Error on download the Updates, is the same repository" + machineTask.getUpdateSetRequest ());
		}
	}
	
	public boolean isTheSameRepository ()
	{
		try
		{
			// Only repository tasks are compared. The locally configured smbRepository path and
			// the task's path are made canonical, so two spellings of one folder compare equal.
			// Help-center tasks and any error give false.
			if (!task.isTaskFindingUpdatesOnHelpCenter ())
			{
				String scacheRepoPath = (String)UcSdk.getInstance ().getLocalConnectivitySettings ().get ("smbRepository");
				String staskRepoPath = task.getCurrentTaskRepositoryPath ();
				File fcacheRepoPath = new File (scacheRepoPath);
				File ftaskRepoPath = new File (staskRepoPath);
				fcacheRepoPath = fcacheRepoPath.getCanonicalFile ();
				ftaskRepoPath = ftaskRepoPath.getCanonicalFile ();
				boolean is = fcacheRepoPath.equals (ftaskRepoPath);
				return is;
			}
		}
		catch (Exception e)
		{
			logger.severe ("Unable to get the path from the repositories");
		}
		
		return false;
	}
	
	
	/**
	 * Lists the updates of the repository that apply to this machine
	 * @throws InterruptedTaskException if there is any problem
	 */
	private synchronized void doListUpdatesOnRepository () throws InterruptedTaskException
	{
		logger.log(Level.FINEST,"Entering in "+ this.getClass ().getName () + ".doListUpdatesOnRepository()");
		logger.log(Level.FINEST,"Starting listUpdates on Repository");
		
		if(actualTaskStatus == CANCELED)
		{
			logger.log(Level.SEVERE,"Task Canceled by the User, method doListUpdatesOnRepository() ");
			throw new InterruptedTaskException ("Task Canceled by the User");
		}
		
		Properties properties = null;
		logger.log(Level.INFO,"Getting the machine properties (doDiscover)");
		System.out.println("TAskPerformer Starting listUpdates 3!!! ");
		// Discovery runs with local files only, reporting steps 2 and 3, and then step 4 is
		// reported.
		doDiscoverOnLocalRepository ();
		System.out.println("TAskPerformer Starting listUpdates 4!!! ");
		reportProgress (4);
		
		try
	  {
			logger.log(Level.INFO,"Getting Update Recognizers from the Repository : " + task.getCurrentTaskRepositoryPath ());
			// The false flag and empty set distinguish this recognizer request from the full
			// download in doDownloadUpdatesOnRepository, which passes true and the chosen IDs.
			server.getUpdatesFromRepository (task.getTaskID (), client, task.getCurrentTaskRepositoryPath (), false, new HashSet ());
	  }
	  catch (Exception ex)
	  {
			logger.log(Level.SEVERE,"Couldn't get the Update Recognizers, Path Repository: " + task.getCurrentTaskRepositoryPath (), ex);
			throw new InterruptedTaskException ("Couldn't get the Update Recognizers " + ex);
	  }
				
	  logger.log(Level.FINER,"Waiting for Update Recognizer answer from the Server");
	  
	  waitForFiles ();
	  logger.log(Level.FINER,"Get the Update Recognizer response from the Server");
	  // DirectoryNotFoundException fails the task. NoUpdatesFoundinDirectoryException ends the
	  // listing normally with an empty response. Any other Exception aborts, and any other reply
	  // is a String of XML file names.
	  if (infoAboutFilesReceived instanceof DirectoryNotFoundException)
	  {
	  	machineTask.setStatus (MachineTask.FAILED);
			machineTask.setReasonForFailure (MachineTask.COULD_NOT_DOWNLOAD_UPDATE_RECOS);
			logger.log(Level.SEVERE,"Unable to Download the update recognizers, ");
			logger.log(Level.SEVERE,"The path is not accessible from the Server " + task.getCurrentTaskRepositoryPath ());
			throw new InterruptedTaskException ("Error on download the Updates " + machineTask.getUpdateSetRequest ());
	  }
	  if (infoAboutFilesReceived instanceof NoUpdatesFoundinDirectoryException)
	  {
	  	logger.log(Level.SEVERE,"The repository does not have any update - " + task.getCurrentTaskRepositoryPath ());
			this.machineTask.getUpdateSetResponse ().clear ();
			return ;
	  }
	  if (infoAboutFilesReceived instanceof Exception)
		{
			logger.log(Level.SEVERE,"Waiting for files...", (Exception)infoAboutFilesReceived);
			throw new InterruptedTaskException (((Exception)infoAboutFilesReceived).toString ());
		}
		String updateRecognizersList= (String) infoAboutFilesReceived;
		reportProgress (5);
		
		if (actualTaskStatus == CANCELED)
		{
		logger.log(Level.SEVERE,"Task Canceled by the User");
			throw new InterruptedTaskException ("Task Canceled by the User");
		}
		
		logger.log(Level.FINEST,"the server answer is:");
		logger.log(Level.FINEST,updateRecognizersList);
		logger.log(Level.FINEST,"Processing the Update Recognizers List");
		String sCurrentPath = "";
		try 
		{
			sCurrentPath = Tools.getCurrentDir();
		}
		catch (Exception wer)
		{
			sCurrentPath = UCProperties.DIRECTORY;
		}
		
		logger.severe("Saving current path : " + sCurrentPath);
		
		HashSet sApplicableUpdatesList = new HashSet (); 
		// Names are separated by ';' and resolved relative to Tools.DATABASE_DIRECTORY. Each XML
		// is evaluated with its parent folder as the working directory, restored in finally. An
		// applicable one adds its folder name to the result and a SELECTABLE record to the local
		// database; an error skips only that file.
		StringTokenizer st = new StringTokenizer (updateRecognizersList, ";");
		while (st.hasMoreTokens ())
		{
			String sUpdXMLFileName = st.nextToken ();
			logger.log(Level.FINEST,"Prcessing the XML File Name: " + sUpdXMLFileName);
			if (actualTaskStatus == CANCELED)
			{
				logger.log(Level.SEVERE,"Task Canceled by the User");
				throw new InterruptedTaskException ("Task Canceled by the User");
			}
			
			try
			{
				String sUpdPath = Tools.DATABASE_DIRECTORY + sUpdXMLFileName;
				logger.log(Level.FINEST,"Loading the XML File : " + sUpdPath);
				
				File fxmlPath = new File (sUpdPath);	
				
				logger.fine ("Changing to update path : " + fxmlPath.getParent());
				Tools.changeDir(fxmlPath.getParent());
				
				NonLegacyUpdate NonUpd = new NonLegacyUpdate (sUpdPath, false);
				if (NonUpd.fitsOnSystem ())
				{
					sApplicableUpdatesList.add (NonUpd.getParentDirectoryName ());
					logger.log(Level.FINEST,"The Update fits on the System");
					
					Update update = NonUpd.createOldUpdateInformation ();
					update.setStatus (UpdateStatus.SELECTABLE);
					updateDatabase.addUpdate (update);
					
				}
				else
				{
					logger.log(Level.FINEST,"The Update DOES NOT fit on the System");
				}
				NonUpd = null;
			}
			catch (Exception e)
			{
				logger.log(Level.FINEST,"Error on the Update recognizer " + sUpdXMLFileName, e);
			}
			finally
			{
				try 
				{
					logger.info("changing dir to " + sCurrentPath);
					Tools.changeDir(sCurrentPath);
				}
				catch (Exception we)
				{
						logger.info ("Error on changing to " + sCurrentPath + " "+ we.getMessage());
				}	
			}
		}
		// The response becomes exactly the applicable folder names. They are registered as LISTED
		// and added to the to-install history, and a registration failure aborts the listing.
		this.machineTask.getUpdateSetResponse ().clear ();
		this.machineTask.getUpdateSetResponse ().addAll (sApplicableUpdatesList);
		
		logger.log(Level.INFO,"start to saving listed updates and machine data in DB");
		try
		{
			registerUpdates (this.machineTask.getUpdateSetResponse (), NUpdate.LISTED);
			logger.log(Level.INFO,"Register the Updates in DB...... OK");
			
			this.machine.getMachineHistory ().getUpdatesToInstall ().addAll (this.machineTask.getUpdateSetResponse ());
			registerMachine ();
		
			logger.log(Level.INFO,"Register the machine in DB...... OK");
			logger.log(Level.INFO,"end of saving updates and machine data in DB");
		}
		catch (Exception e)
		{	
			logger.log(Level.SEVERE,"Error registering the machine and the updates", e);
			throw new InterruptedTaskException ("Error registering the machine and the updates " );
		}

		logger.log(Level.INFO,"Applicable Updates to Download : " + sApplicableUpdatesList);
		logger.log(Level.FINEST,"Machine Task Set Request   : " + this.machineTask.getUpdateSetRequest ());
		logger.log(Level.FINEST,"Machine Task Set Response  : " + this.machineTask.getUpdateSetResponse ());
		logger.log(Level.FINEST,"Leaving "+ this.getClass ().getName () + ".doListUpdatesOnRepository()");
	}
	
	
	/**
	 * Downloads the applicable updates from the repository
	 * @throws InterruptedTaskException if there is any problem
	 */
	private synchronized void doDownloadUpdatesOnRepository () throws InterruptedTaskException
	{
		HashSet sApplicableUpdatesList = null;
		logger.log(Level.FINEST,"Entering in "+ this.getClass ().getName () + ".doDownloadUpdatesOnRepository()");
		logger.log(Level.FINEST,"Starting downloadUpdates on Repository");
		logger.log(Level.INFO,"Before alreadyListUpdatesOnRepository");
		logger.log(Level.INFO,"Machine Task Set Request: " + this.machineTask.getUpdateSetRequest ()); 
		logger.log(Level.INFO,"Machine Task Set Response: " + this.machineTask.getUpdateSetResponse ());
		
		// step 1
		 if (alreadyListUpdatesOnRepository ())
		 {
		 		// A non-empty request is treated as already listed and downloaded as is, without
		 		// checking the local database.
		 		logger.log(Level.INFO,"List Updates on Repository will not run");
	   		sApplicableUpdatesList = new HashSet (this.machineTask.getUpdateSetRequest ());
		 }
		 else
		 {
		 	logger.log(Level.INFO,"List Updates on Repository is Running");
		  // step 2
		  doListUpdatesOnRepository ();
		  logger.log(Level.INFO,"End the List Updates on Repository process");
		 	
		  if (this.machineTask.getUpdateSetResponse ().size () == 0)
		  {
		  	logger.log(Level.INFO,"There is not applicable updates for the current system (after list updates on repository)");
		  	registerMachine ();
		  	return;
		  }
		 	
		 	sApplicableUpdatesList = new HashSet (this.machineTask.getUpdateSetResponse ());
		 	this.machineTask.getUpdateSetResponse ().clear ();
		 	this.machineTask.getUpdateSetRequest ().clear ();
		 	this.machineTask.getUpdateSetRequest ().addAll (sApplicableUpdatesList);	
		 }
		 
		 
		logger.log(Level.INFO,"After alreadyListUpdatesOnRepository");
		logger.log(Level.INFO,"Machine Task Set Request: " + this.machineTask.getUpdateSetRequest ()); 
		logger.log(Level.INFO,"Machine Task Set Response: " + this.machineTask.getUpdateSetResponse ());
		logger.log(Level.INFO,"Updates to download for the current system: " + sApplicableUpdatesList);
		
				
	  try
	  {
			logger.log(Level.INFO,"downloading the whole Update from the Repository (exe,txt,xml and so on): " + task.getCurrentTaskRepositoryPath ());
			// true asks for whole updates for the chosen IDs. The reply is handled like the
			// listing reply, with NoUpdatesFoundinDirectoryException ending normally.
			server.getUpdatesFromRepository (task.getTaskID (), client, task.getCurrentTaskRepositoryPath (), true, sApplicableUpdatesList);
	  }
	  catch (Exception ex)
	  {
		logger.log(Level.SEVERE,"Couldn't get the Update Recognizers ", ex);
		throw new InterruptedTaskException ("Couldn't get the Update Recognizers " + ex);
	  }
				
	  logger.log(Level.FINER,"Waiting for Update answer from the Server");
	  waitForFiles ();
	  logger.log(Level.FINER,"Get the Update response from the Server");
	  if (infoAboutFilesReceived instanceof DirectoryNotFoundException)
	  {
	  	machineTask.setStatus (MachineTask.FAILED);
			machineTask.setReasonForFailure (MachineTask.COULD_NOT_DOWNLOAD_UPDATE_RECOS);
			logger.log(Level.SEVERE,"Unable to Download the update recognizers, ");
			logger.log(Level.SEVERE,"The path is not accessible from the Server " + task.getCurrentTaskRepositoryPath ());
			System.err.println("ERROR : " + infoAboutFilesReceived);
			throw new InterruptedTaskException ("Error on download the Updates " + machineTask.getUpdateSetRequest ());
	  }
	  if (infoAboutFilesReceived instanceof NoUpdatesFoundinDirectoryException)
	  {
	  	logger.log(Level.SEVERE,"The repository does not have any update - " + task.getCurrentTaskRepositoryPath ());
			this.machineTask.getUpdateSetResponse ().clear ();
			return ;
	  }
	  if (infoAboutFilesReceived instanceof Exception)
	  {
			logger.log(Level.SEVERE,"Waiting for files...", (Exception)infoAboutFilesReceived);
			throw new InterruptedTaskException (((Exception)infoAboutFilesReceived).toString ());
		}
		
		String updateDownloadedList = (String) infoAboutFilesReceived;
		logger.log(Level.INFO,"Updates to download (Request) :" + sApplicableUpdatesList);
		logger.log(Level.INFO,"downloaded updates  (Response):" + updateDownloadedList);
		
		//parse the updates downloaded
		this.machineTask.getUpdateSetResponse ().clear ();
		// Each returned XML becomes an INSTALLABLE record in the local database, and its folder
		// name joins the response. Entries that fail to load are skipped.
		StringTokenizer stUpd = new StringTokenizer (updateDownloadedList, ";");
		while (stUpd.hasMoreTokens ())
		{
			String sUpdXMLFileName = stUpd.nextToken ();
			logger.log(Level.FINEST,"Prcessing the XML File Name: " + sUpdXMLFileName);
			
			try
			{
				String sUpdPath = Tools.DATABASE_DIRECTORY + sUpdXMLFileName;
				logger.log(Level.FINEST,"Loading the XML File : " + sUpdPath);
				
				NonLegacyUpdate NonUpd = new NonLegacyUpdate (sUpdPath, false);
				logger.log(Level.FINEST,"Creating the Old Update information"); 
				Update update = NonUpd.createOldUpdateInformation ();
				update.setStatus (UpdateStatus.INSTALLABLE);
				updateDatabase.addUpdate (update);
				
				logger.log(Level.FINEST,"Add the Update to the machine task response"); 
				this.machineTask.getUpdateSetResponse ().add (NonUpd.getParentDirectoryName ());
				
				NonUpd = null;
			}
			catch (Exception e)
			{
				logger.log(Level.FINEST,"Error on the Update " + sUpdXMLFileName);
			}
		}
		
		logger.log(Level.INFO,"machine Task Update Request  :" + this.machineTask.getUpdateSetRequest ());
		logger.log(Level.INFO,"machine Task Update Response :" + this.machineTask.getUpdateSetResponse ());
		
		// none of the requested updates could be downloaded
		if((this.machineTask.getUpdateSetResponse ().size () == 0) && (this.machineTask.getUpdateSetRequest ().size () > 0))
		{
			logger.log(Level.SEVERE,"Unable to download any Update, Update Request  : " + this.machineTask.getUpdateSetRequest ());
			logger.log(Level.SEVERE,"Unable to download any Update, Update Response : " + this.machineTask.getUpdateSetResponse ());
			machineTask.setStatus (MachineTask.FAILED);
			machineTask.setReasonForFailure (MachineTask.COULD_NOT_DOWNLOAD_UPDATE_RECOS);
			throw new InterruptedTaskException ("Error on download the Updates " + machineTask.getUpdateSetRequest ());
		}
		
		logger.log(Level.INFO,"start to saving updates and machine data in DB");
		try
		{
			// Downloaded IDs are registered as DOWNLOADED and added to the to-install history
			// before the machine is registered.
			registerUpdates (this.machineTask.getUpdateSetResponse (), NUpdate.DOWNLOADED);
			logger.log(Level.INFO,"Register the Updates in DB...... OK");
			
			this.machine.getMachineHistory ().getUpdatesToInstall ().addAll (this.machineTask.getUpdateSetResponse ());
			registerMachine ();
			
			
			logger.log(Level.INFO,"Register the machine in DB...... OK");
			logger.log(Level.INFO,"end of saving updates and machine data in DB");
		}
		catch (Exception e)
		{	
			logger.log(Level.SEVERE,"Error registering the machine and the updates", e);
			throw new InterruptedTaskException ("Error registering the machine and the updates " );
		}
	
		logger.log(Level.INFO,"The Updates downloaded and registered in the DB: " + this.machineTask.getUpdateSetResponse ());
		logger.log(Level.FINEST,"Leaving the "+ this.getClass ().getName () + ".doDownloadUpdatesOnRepository()");
	}
	
	/**
	 * Make the real installation of the selected updates
	 * @throws InterruptedTaskException if there is any problem
	 */
	private synchronized void doInstallUpdates (long taskID, String smachineName) throws InterruptedTaskException
	{
		 // Both task kinds reach doInstallUpdatesOnLocal, which branches on
		 // isTaskFindingUpdatesOnHelpCenter itself.
		 if (this.task.isTaskFindingUpdatesOnHelpCenter ())
		 {
		 	doInstallUpdatesOnLocal (taskID, smachineName);
		 }
		 else
		 {
		 	doInstallUpdatesOnLocal(taskID, smachineName) ;
		 }
	}
	
	private boolean alreadyListUpdatesOnRepository () throws InterruptedTaskException
	{
		if(actualTaskStatus == CANCELED)
		{
			logger.log(Level.SEVERE,"Task Canceled by the User");
			throw new InterruptedTaskException ("Task Canceled by the User");
		}
		logger.log(Level.FINE,"in the Method alreadyListUpdatesOnRepository() MachineTaskRequest", String.valueOf(this.machineTask.getUpdateSetRequest ().size ()));
		// Only the request's size matters: any requested ID counts as listed, whatever the local
		// database holds.
		if(this.machineTask.getUpdateSetRequest ().size () == 0)
		{
		  return false;
		}
		else 
		{
			return true;
		}
	}
	
	/**
	 * Check all the Update on the DB and get all the Draco applicable updates, and add them to the current list in the machine task
	 * @throws InterruptedTaskException
	 */
	private synchronized void doDracoSchedulerListUpdates () throws InterruptedTaskException
	{
		// Local discovery runs first. Listing then runs when draco holds applicable updates or the
		// scheduler says it is time, and a listing failure is logged without ending the task.
		doDiscoverOnLocalRepository ();
		IBMDracoInterface draco = new IBMDracoInterface ();
		draco.loadApplicableUpdatesFromDracoDirectory ();
		SMScheduler scheduler = new SMScheduler ();
		boolean isDracowithUpdates = draco.hasApplicableUpdates ();
		boolean isSchedulertoRun = scheduler.getIsTimeToRun ();
		logger.info("can Draco run? " + isDracowithUpdates);
		logger.info ("Scheduler is time to run? " + isSchedulertoRun);
		if (isDracowithUpdates || isSchedulertoRun)
		{
	  	try
	  	{
	  		logger.info ("running the list updates ");
	  		doListUpdates();
	  	}
	  	catch (InterruptedTaskException inte)
	  	{
	  		logger.log(Level.SEVERE,"Error on Draco Task ", inte);
	  	}
		}
	  	
	  // mt is looked up by the SDK's machine name. draco's applicable updates are moved into the
	  // session repository with the current response passed along, and their IDs are appended to
	  // mt's response.
	  MachineTask mt = task.getMachineTask (UcSdk.getInstance ().getThisMachineName ());
	  if (draco.hasApplicableUpdates ())
	  {
	  	logger.info ("Machine Request: " + mt.getUpdateSetRequest ());
	  	logger.info ("Machine Response: " + mt.getUpdateSetRequest ());
	  	logger.info ("Draco applicable updates" + draco.getDracoApplicableUpdates ());
	  	logger.info ("Moving the Draco Updates");
	  	draco.moveDracoApplicableUpdatesToUCSessionRepository (this.updateDatabase, new HashSet (mt.getUpdateSetResponse ()));
	  	Iterator i = draco.getDracoApplicableUpdates ().iterator ();
	  	while (i.hasNext ())
	  	{
	  		NonLegacyUpdate nUpd = (NonLegacyUpdate)i.next ();
	  		mt.getUpdateSetResponse ().add (nUpd.getId ());
	  	}
	  	logger.info ("Machine Response After moving updates: " + mt.getUpdateSetResponse ());
	  }
	  // draco's updates are deleted whether or not any were moved.
	  draco.deleteAllDracoUpdates ();
	  logger.info ("After Draco or the Scheduler");
	  logger.info ("Machine Request: " + mt.getUpdateSetRequest ());
	  logger.info ("Machine Response: " + mt.getUpdateSetRequest ());
	}
}
