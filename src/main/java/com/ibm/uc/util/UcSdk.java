package com.ibm.uc.util;

import com.ibm.net.Network;
import com.ibm.surfin.UCProperties;
import com.ibm.uc.administrator.RemoteException;
import com.ibm.uc.client.ClientListenerManager;
import com.ibm.uc.client.ClientServices;
import com.ibm.uc.control.ControlEngine;
import com.ibm.uc.gui.tray.TrayIcon;
import com.ibm.uc.log.UCLog;
import com.ibm.uc.mfd.MFDTask;
import com.ibm.uc.mfd.event.MFDTaskListener;
import com.ibm.uc.util.database.DatabaseServices;
import com.ibm.uc.util.event.DisketteUpdateListener;
import com.ibm.uc.util.event.MachineListener;
import com.ibm.uc.util.event.ScheduledTaskListener;
import com.ibm.uc.util.event.ServerEvent;
import com.ibm.uc.util.event.ServerEventHandler;
import com.ibm.uc.util.event.ServerListener;
import com.ibm.uc.util.event.TaskListener;
import com.ibm.uc.util.event.UpdateListener;
import com.ibm.uc.util.event.UtsListener;
import com.ibm.uc.util.exception.CanNotCancelTaskException;
import com.ibm.uc.util.exception.ConsoleAlreadyOpenException;
import com.ibm.uc.util.exception.ConsoleNotOpenException;
import com.ibm.uc.util.exception.ConsoleNotOpenOnThatMachineException;
import com.ibm.uc.util.exception.DirectoryNotFoundException;
import com.ibm.uc.util.exception.ExportImportSamePathException;
import com.ibm.uc.util.exception.MachineNotFoundException;
import com.ibm.uc.util.exception.MachineRunningException;
import com.ibm.uc.util.exception.NotInServerException;
import com.ibm.uc.util.exception.SwitchException;
import com.ibm.uc.util.exception.TaskNotFoundException;
import com.ibm.uc.util.exception.TaskRunningException;
import com.ibm.uc.util.exception.UpdateNotFoundException;
import com.ibm.uc.util.remote.ClientServicesRemoteInterface;
import com.ibm.uc.util.remote.DatabaseRemoteInterface;
import com.ibm.uc.util.remote.RemoteInterfaces;
import com.ibm.uc.util.remote.ServerServicesRemoteInterface;

import ibm.upgrader.tools.Tools;

import java.io.File;
import java.io.IOException;
import java.util.Date;
import java.util.Iterator;
import java.util.Properties;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 *  This Class is the API for application and GUI programmers
 *  It's called UC SDK
 */

public class UcSdk
{
	
	private static UcSdk ucSdkInstance = null;
	private static Logger logger = UCLog.logger;
	private DatabaseRemoteInterface dbRemoteInterface; 
	private ClientServicesRemoteInterface csRemoteInterface; 
	private ServerServicesRemoteInterface ssRemoteInterface; 
	private ServerEventHandler serverEventHandler = new ServerEventHandler();

	//////////////////////////////////////////////////////////////////////////////
	//
	//  These constants must be used in the application with getMode() , they tell 
	// you that mode the application is running in. 
	//     Ex:  getMode() == UcSdk.SMB_CLIENT
	//	                  == UcSdk.SMB_SERVER
	//                    == UcSdk.SELF_MANAGED
	//		              == UcSdk.FIRST_RUN
	/////////////////////////////////////////////////////////////////////////////
	public static final int FIRST_RUN = 0;
	public static final int SELF_MANAGED = 1;
	public static final int SMB_SERVER = 2;
	public static final int SMB_CLIENT = 3;
	private int mode = -1;

	public static UcSdk getInstance()
	{
		// The instance is built on the first call and its ControlEngine listener is registered
		// right after construction, so server events are forwarded only from then on.
		if (ucSdkInstance == null)
		{
			ucSdkInstance = new UcSdk();
		    ucSdkInstance.configListeners();
		}
		
		return ucSdkInstance;
	}
	
	
	private UcSdk()
	{

	}
	
	//Forwards server status changes from the ControlEngine to our own listeners
	private void configListeners()
	{
	    // Registered once, from getInstance. Every ServerEvent from the ControlEngine, online or
	    // offline, is passed on to listeners added through addServerListener.
	    ControlEngine.getInstance().addServerListener(new ServerListener()
	    {
	    	@SuppressWarnings("synthetic-access")
			public void serverStatusChanged(ServerEvent e)
	    	{   /*
	    	     * If the server is coming back online then
	    	     * we should re-setup our remote interface.
	    	     */
	    		if(e.isOnline()){
	    			// Cached remote interfaces are dropped before listeners hear of the online
	    			// event. Any listener calling back into UcSdk then gets interfaces fetched
	    			// again from RemoteInterfaces, not ones held from before.
	    			resetRemoteInterfaces();
	    		}
	    		serverEventHandler.fireServerEvent(e);

	    }});
	}
	
	
	private DatabaseRemoteInterface getDbRemoteInterface() 
	{
	   // Fetched lazily and kept until resetRemoteInterfaces sets it back to null.
	   if (dbRemoteInterface == null)
	   {
	        dbRemoteInterface = RemoteInterfaces.getDatabaseRemoteInterface();
	   }
	   
	   return dbRemoteInterface;
	}
	
	private ServerServicesRemoteInterface getSsRemoteInterface() 
	{
	   if (ssRemoteInterface == null)
	   {
	        ssRemoteInterface = RemoteInterfaces.getServerServicesRemoteInterface();
	   }
	   
	   return ssRemoteInterface;
	}
	/**
	 * Force re-acquisition of Remote Interfaces
	 */
	private void resetRemoteInterfaces(){
		// The getters fetch each interface again on their next call.
		csRemoteInterface=null;
		ssRemoteInterface=null;
		dbRemoteInterface=null;
		
	}
	//////////////////////////////
	//  Client Services
    /////////////////////////////
	
	/**
	 * This method is called when an update needs to be downloaded and installed. It will 
	 * execute the Automated Updater.
	 *
	 */
	public void executeUTS(){
		ClientServices.getInstance().executeUTS();
	}
	
	/**
	 * This method is called by the client to export a repository into other pat
	 * @param pathDestination, the directory where to store the export
	 */
	public void exportRepository(String pathDestination) throws NotInServerException, IOException, DirectoryNotFoundException, ExportImportSamePathException
	{

		String srepositorySource = (String) this.getLocalConnectivitySettings().get("smbRepository");
		logger.log(Level.FINER, new StringBuffer(" ucsSDK : Export to : ").append(pathDestination).append(" Current repository path: ").append(srepositorySource).toString() );
	

		// smbRepository comes from the local Network settings, not from the server. Without it
		// nothing is exported and DirectoryNotFoundException is thrown.
		if ( srepositorySource == null )
			throw new DirectoryNotFoundException();

		Repository rep = new Repository();
		rep.setCurrentPathRepository( srepositorySource );
		rep.exportRepository( pathDestination );
		rep = null;
		
	}

	//////////////////////////////
	//  Data Base Services
    /////////////////////////////
	
	public void cancelTask(long taskID) throws CanNotCancelTaskException, TaskNotFoundException, RemoteException
	{
			
				getDbRemoteInterface().cancelTask(taskID);
			}
	public void addDisketteUpdateListener(DisketteUpdateListener listener)
	{
		ClientListenerManager.getInstance().addDisketteUpdateListener(listener);
	}
	
	public void removeDisketteUpdateListener(DisketteUpdateListener listener)
	{
		ClientListenerManager.getInstance().removeDisketteUpdateListener(listener);
	}
	
	public void setConsoleOpen(String machineName) throws ConsoleAlreadyOpenException, RemoteException
	{			
				getDbRemoteInterface().setConsoleOpen(machineName);
			}
	
	public void shuthDownApplication()
	{
		ControlEngine.getInstance().shutdown();
	}
  
	public UpdateHistory[] getHistoryByUpdate(String[] updateNames) throws UpdateNotFoundException, RemoteException
	{
		return getDbRemoteInterface().getHistoryByUpdate(updateNames);
	}
	
	public void setPassword(String password) throws RemoteException
	{
		// Only the encoded form is sent. checkPassword and checkServer encode with the same
		// Encryption.encode, so stored and compared values match.
		String encryptedPassword = Encryption.encode(password);
		getDbRemoteInterface().setPassword(encryptedPassword);
	}
	
	/**
	 * This is a very special method. Only to be used by the installer wizard to set the password at
	 * install time and for troubleshooting password issues
	 * @param password to be encoded and added locally
	 */
	public void setPasswordLocally(String password)
	{
		String encryptedPassword = Encryption.encode(password);
		// Writes to the local DatabaseServices directly, bypassing the remote interface.
		DatabaseServices.getInstance().setPassword(encryptedPassword);
	}
	
	public Machine getMachine(String machineName) throws MachineNotFoundException, RemoteException
	{
		 return getDbRemoteInterface().getMachine(machineName);
	}
	
	public Machine getMachineByIP(String machineIP) throws MachineNotFoundException, RemoteException
	{
		 return getDbRemoteInterface().getMachineByIP(machineIP);
	}
	
	/**
	 * Gets Properties from the server.
	 * These are the properties we need in the SMB client to set up
	 * our connectivity, proxy, etc.
	 * @return Properties
	 * @throws RemoteException
	 */
	public Properties getConnectivitySettings() throws RemoteException  {
		
		return getSsRemoteInterface().getConnectivitySettings();
 		
	}
	
	/**
	 * Gets Properties from the local configuration.
	 * These are the properties we need in the client to set up
	 * our connectivity, proxy, etc.
	 * @return Properties
	 */
	public Properties getLocalConnectivitySettings()  {
		// Returns a fresh copy, so callers may change it freely. Changes reach Network only
		// through setLocalConnectivitySettings. Keys come from keySet, so only entries held
		// directly in the table are copied.
		Properties props = new Properties();
		Properties p =  (Properties)Network.SETTINGS.clone();
		Iterator i = p.keySet().iterator();
		while (i.hasNext()){
			String keyName = (String)i.next();
			props.setProperty(keyName,p.getProperty(keyName));
		}
		return props;
 		
	}
	
	public void modifyTask(long taskID, Task modifiedTask) throws TaskNotFoundException, RemoteException
	{
		getDbRemoteInterface().modifyTask(taskID, modifiedTask);
	}
	
	public void removeUpdateListener(UpdateListener listener)
	{
		ClientListenerManager.getInstance().removeUpdateListener(listener);
	}
	
	public void setConsoleClosed(String machineName) throws ConsoleNotOpenOnThatMachineException, RemoteException
	{
			   getDbRemoteInterface().setConsoleClosed(machineName);
	}
	
	
	public void setConsoleClosed() throws ConsoleNotOpenException, RemoteException
	{
		getDbRemoteInterface().setConsoleClosed();
	}
	
	/**
	 * returns the name of the server ucs should get updates from
	 * @return serverName
	 */
	public String getServerName() 
	{	String serverName = "";
		// FIRST_RUN leaves the empty string. SMB_CLIENT yields null if smbServerName was never
		// stored, for example before setServerToConnect.
		int mode = getMode();
		if ( mode == SMB_SERVER)
			serverName = getThisMachineName();
        else if (mode == SMB_CLIENT)
        	serverName = getLocalConnectivitySettings().getProperty("smbServerName");
		
        else if (mode == SELF_MANAGED)
		  serverName = "localhost";
		
		return serverName;
	}
	
	
	public Task[] getAllTasks() throws RemoteException
	{
		return getDbRemoteInterface().getAllTasks();
	}
	
	public Task getTask(long taskID) throws TaskNotFoundException,  RemoteException
	{
			return getDbRemoteInterface().getTask(taskID);
	}
	
	public void startAplication()
	{
		ControlEngine.getInstance().start();
        int mode = getMode();
        // Only SMB_SERVER and SELF_MANAGED wait for the engine to run; SMB_CLIENT and FIRST_RUN
        // return right after start.
        if(mode == UcSdk.SMB_SERVER || mode == UcSdk.SELF_MANAGED){
            //wait for the CE to start listening
            while(!ControlEngine.getInstance().isRunning()){
            	logger.log(Level.INFO, "Waiting for the ControlEngine to start");
				// Polls every 500 ms with no time limit. An interrupt is logged and the wait goes
				// on; the thrown InterruptedException has already cleared the interrupt status.
				try {
				    Thread.sleep(500);
				} catch (InterruptedException e) {
					logger.log(Level.SEVERE, "This should not happen", e);
				}
            }
        }
	}
	
	/**
	 * This method will return all updates from the repository. This is useful to define if a repository contains 
	 * any update if this update fits the machine where the updates must be distributed and to display which
	 * updates would be distributed like in task before slot
	 * @return all updates in repository
	 */
	public NUpdate[] getAllUpdates() throws RemoteException
	{
			return getDbRemoteInterface().getAllUpdates();
		
	}
	
	public void removeTaskListener(TaskListener listener)
	{
		ClientListenerManager.getInstance().removeTaskListener(listener);
	}
	
	public Properties getModeSettings()
	{
	
		// Returns a fresh copy of UCProperties.SETTINGS. Edits reach UCProperties only when passed
		// to setModeSettings.
		Properties props = new Properties();
		Properties p = UCProperties.SETTINGS;
		Iterator i = p.keySet().iterator();
		while (i.hasNext()){
			String keyName = (String)i.next();
			props.setProperty(keyName,p.getProperty(keyName));
		}
		return props;
		   }
	
	public void addMachineListener(MachineListener listener)
	{
		ClientListenerManager.getInstance().addMachineListener(listener);
	}
	
	public void removeTask(long taskID) throws TaskNotFoundException,  TaskRunningException, RemoteException
	{
	
				getDbRemoteInterface().removeTask(taskID);
			
		}
	
	public void removeScheduledTask(long taskID) throws TaskNotFoundException,  TaskRunningException, RemoteException
	{
		getDbRemoteInterface().removeScheduledTask(taskID);
	}
	
	public void createScheduledTask(ScheduledTask newScheduledTask)  throws RemoteException
	{
			
		// The server is asked first. Help-center tasks get the help-center flag, others carry the
		// current repository path, so two remote calls precede the create.
		if (isFindingUpdatesOnHelpCenter())
			newScheduledTask.setTaskFindingUpdatesOnHelpCenter();  
		else
			newScheduledTask.setCurrentTaskRepositoryPath(getCurrentRepositoryPath());	
		
		getDbRemoteInterface().createScheduledTask(newScheduledTask);
		
	}
	
	
	/**
	 * returns the DUN of the server ucs should get updates from
	 * @return dun
	 * @throws RemoteException
	 */
	public String [] getServerDUN() throws RemoteException{
		return getSsRemoteInterface().getServerDUN();
	}

	/**
	 * Encodes a clear text password.
	 * @return Encoded password
	 */
	public String encondePasssword(String password)
	{
		return Encryption.encode(password);
	}
	
	/**
	 * decodes an encrypted password
	 * @return decoded password
	 */
	public String decodePassword(String encodedPassword)
	{
		return  Encryption.decode(encodedPassword);
	}
	
	/**
	 * This method is called to execute a diskette update. It will display the UC Diskette Window and also it will update the update history 
	 * also. 
	 * @param NUpdate, this is the update that is going to be executed 
	 */
	public void executeDisketteUpdate(NUpdate update, long taskID, String smachineName) throws RemoteException, IOException
	{
		// ClientServices is given the object from getOldUpdate, not the NUpdate itself.
		ClientServices.getInstance().executeDisketteUpdate( update.getOldUpdate(), taskID, smachineName);
	}
	
	public void addUtsListener( UtsListener listener)
	{
		ClientServices.getInstance().addUtsListener( listener );
		
	}
	
	
	
	public void removeMachine(String machineName) throws MachineNotFoundException, MachineRunningException,  RemoteException
	{
				getDbRemoteInterface().removeMachine(machineName);
			
		}
	
	/**
	 * This method is called by the client to get the readme of a Nupdate.
	 * @param updateName, this is the name of the Nupdate to look for the readme.
	 * @return Readme	Returns the readme as a String.
	 */
	public String getReadme (String updatename, String szMachine) throws IOException, RemoteException
	{
		return ClientServices.getInstance().getReadme(updatename, szMachine);
	}
	
	
	/**
	 * This one uses the REGISTRY to read the name of the machine
	 * 
	 */
	public String getThisMachineName()
	{
	  
		// Read from the registry and upper-cased. getServerName returns this as the server name in
		// SMB_SERVER mode.
		String szMachineName = Tools.getRegData("HKEY_LOCAL_MACHINE", "system\\currentcontrolset\\control\\computername\\computername", "computername", "local" );
		
		return   szMachineName.toUpperCase();
	}
	

	
	public String getServerName( String host ) throws RemoteException
	{
		  // Looked up per host on each call, independent of the cached server interface.
		  return RemoteInterfaces.getServerServicesRemoteInterface( host ).getMachineName();
	}
	
	
	public void removeScheduledTaskListener(ScheduledTaskListener listener)
	{
		ClientListenerManager.getInstance().removeScheduledTaskListener(listener);
	}
	
	public void addTaskListener(TaskListener listener)
	{
	    ClientListenerManager.getInstance().addTaskListener(listener);
	}
	
	public void addScheduledTaskListener(ScheduledTaskListener listener)
	{
		ClientListenerManager.getInstance().addScheduledTaskListener(listener);
	}
	
    public void addUpdateListener(UpdateListener listener)
	{

    	ClientListenerManager.getInstance().addUpdateListener(listener);
 
	} 
    
	
	public boolean isConsoleOpen() throws RemoteException
	{
		
		    	return getDbRemoteInterface().isConsoleOpen();
    		  
	}
	
	public ScheduledTask[] getAllScheduledTasks() throws RemoteException
    {
		 	
    			return getDbRemoteInterface().getAllScheduledTasks();
    		
    }

	/**
	 * This method is called by the client to import a repository from other path
	 * @param pathSource, the directory to import from
	 */
	public void importRepository(String pathSource) throws NotInServerException, IOException, DirectoryNotFoundException, ExportImportSamePathException
	{
	
		String srepositoryDestination = (String) this.getLocalConnectivitySettings().get("smbRepository");
		logger.log(Level.FINER, new StringBuffer(" ucsSDK : Import from : ").append(pathSource).append(" Current repository path: ").append(srepositoryDestination).toString() );
		
		// Same rule as export: with no local smbRepository, nothing is imported.
		if ( srepositoryDestination == null )
			throw new DirectoryNotFoundException();
			
	
		Repository rep = new Repository();
		rep.setCurrentPathRepository( srepositoryDestination );
		rep.importRepository( pathSource );
		rep = null;

	}
	 
	
	public void cancelTaskOnSelectedMachines(long taskID, String[] machinesToCancel) throws CanNotCancelTaskException, TaskNotFoundException, RemoteException
	{
	   
				getDbRemoteInterface().cancelTaskOnSelectedMachines(taskID, machinesToCancel);
			
	}
	
	
	public Date getServerTime() throws RemoteException
	{
		  return getSsRemoteInterface().getServerTime();
	}
	
	
	
	//////////////////////////////
	//  CheckServerAction
    /////////////////////////////
	
	/**
	 * This method is called by the administrator to check a password against a server
	 * @param serverName, this is the name of the server to check the password on
	 * @param password, this is the password that the administrator typed.
	 * @return boolean. Returns true if the administrator typed the correct password, returns false if not.
	 */


	public boolean checkServer(String serverName, String password) throws RemoteException		  
    {
		boolean isValid;
	    String encryptedPassword = Encryption.encode(password);
			        
	    // A new interface is obtained for serverName on each call. It is not cached and
	    // resetRemoteInterfaces does not touch it.
	    isValid = RemoteInterfaces.getDatabaseRemoteInterface(serverName).checkPassword(encryptedPassword);
			        
	    return isValid;
    }

	
	//////////////////////////////////////
	//   connectivity & mode methods
	//////////////////////////////////////
	
    /////////////////////////////////
	// SERVER MODE
    ////////////////////////////////
	
	 /**
	  *  This method gets true if the server is online. It gets false if
	  *  is not. Just the server application can call this method. 
	  * @return boollean.
	  */
	 public boolean isServerOnline(){
		 return ControlEngine.getInstance().isServerOnline();
    }

    /////////////////////////////////
	// SMB CLIENT MODE
    ////////////////////////////////
  	
	/**
	 * This methos is called by the smb client applications to set the
	 * smb server name that has been selected
	 */
	public void setServerToConnect(String serverName)
	{
		// getServerName reads this value in SMB_CLIENT mode. A failed save is only logged, not
		// thrown.
		Network.put("smbServerName", serverName) ;
		 try {
             Network.saveSettings();
	     } catch (IOException e) {
			  logger.log(Level.SEVERE , "Cannot save network properties" , e );
		 }

	}
	
	//////////////////////////////////////
	//   Generic Access Methods     //////
	//////////////////////////////////////
	
	public boolean checkPassword(String password)throws RemoteException
	{
		boolean isValid;
			        
		String encryptedPassword = Encryption.encode(password);
		isValid = getDbRemoteInterface().checkPassword(encryptedPassword);
	
		return isValid;
	}
	
	
	
	public void removeServerListener(ServerListener listener)
	{
		serverEventHandler.removeListener(listener);
	}
	
	/**
	 * This method is the one that modifies the properties for the application and saves them.
	 * It throws a SwitchException when a restart is required, either because the mode changed
	 * or because of a SMB client to SMB client or SM to SM change.
	 * @param modeSettings, this is a Properties object with the new mode settings [ActivitiesFrame]
	 */
	
	public void setModeSettings(Properties modeSettings) throws SwitchException
	{
		// currentMode is read before the new settings are saved because pickMode below overwrites
		// the cached mode. If it were read afterwards it would always equal newMode and the
		// restart signal would be lost.
		int currentMode = getMode();
		
		//getting the new mode
		int newMode = 0;
		
		// modeSettings must hold "smbMode", and also "smbServer" whenever smbMode is YES; a
		// missing key throws NullPointerException here. This branch never yields FIRST_RUN, so
		// leaving first run always counts as a mode change.
		if(modeSettings.getProperty("smbMode").equalsIgnoreCase("YES"))
		{
			newMode = SMB_CLIENT;
			if(modeSettings.getProperty("smbServer").equalsIgnoreCase("YES")){
				newMode = SMB_SERVER;
			}
			
		}
		else{
			newMode = SELF_MANAGED;
			
		}
		
		// Every given key is copied into UCProperties. Keys absent from modeSettings keep their
		// stored values and are never removed.
		Iterator i = modeSettings.keySet().iterator();
		while (i.hasNext()){
			String key = (String)i.next();
			String value = modeSettings.getProperty(key);
			UCProperties.put(key,value);
		}
		try{
		   UCProperties.saveSettings();
		   // pickMode refreshes the cached mode only after a successful save. On IOException the
		   // old mode stays cached, yet the startup entry and the SwitchException below still
		   // happen.
		   pickMode();
		}catch ( IOException e ){
		    logger.log( Level.SEVERE , "Couldn't save UCProperties" ,
	                e );
		}
		// Only SELF_MANAGED drops the Run entry, whatever the save result. The checks that follow
		// throw SwitchException in every case except SMB_SERVER to SMB_SERVER, which returns
		// normally. For example, current SMB_SERVER with smbMode=YES and smbServer=NO gives
		// SMB_CLIENT and "Mode changed".
		if (newMode == SELF_MANAGED ){
			setRunUcAtStartUp(false);
		}else{
			setRunUcAtStartUp(true);
		}

		//A SMB client to SMB client or SM to SM change also requires a restart.
		
		if ( newMode != currentMode )
			throw new SwitchException( "Mode changed" );
		else if ( newMode == SMB_CLIENT && currentMode == SMB_CLIENT )
			  throw new SwitchException( "Change from SMB client to SMB client restart is required" );
		else if ( newMode == SELF_MANAGED && currentMode == SELF_MANAGED )
			  throw new SwitchException( "Change from SM to SM restart is required" );
		
	}
	
	/**
	 * Creates a Task in the server.
	 * @param newTask a Task object containing information to create
	 * the Task in the server.
	 * @return Task
	 */
	public Task createTask(Task newTask) throws RemoteException 
	{
		
		
		// Same rule as createScheduledTask: the task is stamped with either the help-center flag
		// or the current repository path before it is sent.
		if (isFindingUpdatesOnHelpCenter())
		{
			//setting the fixed local repository where the task reposiotory is going to be ...
			newTask.setTaskFindingUpdatesOnHelpCenter();
			
		}
		else 
		{
			//setting the current local repository where the task repository is going to be ... 
			newTask.setCurrentTaskRepositoryPath(getCurrentRepositoryPath());	
		}
		
	    Task t =  getDbRemoteInterface().createTask(newTask);
		return t; 
	}
	
	public Machine[] getAllMachines() throws RemoteException 
	{
		return getDbRemoteInterface().getAllMachines();
		
	}
	
	public void registerMachine(Machine machine) throws RemoteException
	{
	
		   getDbRemoteInterface().registerMachine(machine);
	}
	
	public void registerUpdate(NUpdate update) throws RemoteException 
	{
		
		   getDbRemoteInterface().registerUpdate(update);
		   
	}
	/**
	 * Sets Properties into the server.
	 * These are the properties we need in the SMB client to set up
	 * our connectivity, proxy, etc.
	 * @throws RemoteException
	 */
	public void setConnectivitySettings(Properties connectivitySettings ) throws RemoteException  {
		getSsRemoteInterface().setConnectivitySettings(connectivitySettings);
	}
	/**
	 * Sets Properties into the local configuration.
	 * These are the properties we need in the client to set up
	 * our connectivity, proxy, etc.
	 */

	public void setLocalConnectivitySettings(Properties connectivitySettings ) {
		// Keys are merged into Network, and keys absent from connectivitySettings keep their
		// values. A failed save is logged, not thrown.
		Iterator i = connectivitySettings.keySet().iterator();
		while (i.hasNext()){
			String key = (String)i.next();
			String value = connectivitySettings.getProperty(key);
			Network.put(key,value);
		}
		try{
			Network.saveSettings();
		}
		catch(IOException e){
			logger.log(Level.SEVERE,"Couldn't save Network properties",e);
		}
	}
	/**
	 * Gets the name of the machine where the console is open, if any.
	 * @return String with the name of the machine.
	 * The string will be empty if there is no console open.
	 * @throws RemoteException
	 */
	public String getMachineNameWhereConsoleIsOpen() throws RemoteException{
		return getSsRemoteInterface().getMachineNameWhereConsoleIsOpen();
	}
	
	public void addServerListener(ServerListener listener)
	{
	 serverEventHandler.addListener(listener);
	}
	
	public void removeUtsListener(UtsListener listener)
	{
		ClientServices.getInstance().removeUtsListener(listener);
	}
	
	public void removeMachineListener(MachineListener listener){
		
	}

	public boolean moveDirectory( String smoveFrom, String smoveTo )
	{
		Repository rep = new Repository();
		return rep.moveDirectory(smoveFrom, smoveTo);
	}
	/**
	 * Adds or removes the registry Run entry that starts UC when the machine starts
	 * @param runUC true to add the entry, false to remove it
	 */

	public void setRunUcAtStartUp (boolean runUC){
			String openKey = "HKEY_LOCAL_MACHINE";
			String keyLocation = "SOFTWARE\\Microsoft\\Windows\\CurrentVersion\\Run";
			String valueName = "UC_SMB";
			// The Run value UC_SMB under HKLM points at ucstart.exe in the install directory. Both
			// adding and deleting log failures instead of throwing, so callers never learn of
			// them.
			String valueData = (new File(Tools.getUCInstallDir(),"ucstart.exe")).getAbsolutePath();

			
			if(runUC){
				try {
					logger.log(Level.SEVERE,"Creating reg data. Uc will start when the machine starts" + openKey + "\\"+keyLocation + "  " + valueName + "=" + valueData);
					Tools.setRegData(openKey,keyLocation,valueName,valueData);
				} catch (Exception e) {
					logger.log(Level.SEVERE,"Couldn't create reg data",e);
				}
			}else{
				try {
					logger.log(Level.SEVERE,"Deleting reg data. Uc will not start when the machine starts" + openKey + "\\"+keyLocation + "  " + valueName + "=" + valueData);
					Tools.deleteRegData(openKey,keyLocation,valueName);
				} catch (Exception e) {
					logger.log(Level.SEVERE,"Couldn't delete reg data",e);
				}

			}

	}

	
	/**
	 * Empties the local database
	 */
	public void emptyLocalDatabase()
	{
		DatabaseServices.getInstance().emptyDatabase();
		
	}
	
	public int getMode()
	{
		// -1 marks the mode as not yet computed. After the first call the cached value is returned
		// until pickMode runs again, as setModeSettings does after saving.
		if(mode == -1){
			mode = pickMode();
		}
		return mode;	
	}
	
	/**
	 * whenever this method is called it will set the mode of the System 
	 * next time the mode is get
	 * @return the mode of the system
	 */
	private int pickMode(){
		
		//assume the mode
        int mode = SELF_MANAGED;
        // A missing firstTime counts as "yes", so FIRST_RUN holds until that property is set to
        // something else. smbServer is only consulted when smbMode is "yes". These compares are
        // case-sensitive, unlike the YES checks in setModeSettings. The result is stored in the
        // mode field so getMode returns it.
        Properties props = UcSdk.getInstance().getModeSettings();
        if(props.getProperty("firstTime","yes").equals("yes")){
            //firstTime is yes so we have a first run
            mode = FIRST_RUN;
       

        }else if(props.getProperty("smbMode","no").equals("yes")){
            //SMB -> server mode / or SMB client mode
            mode = SMB_CLIENT;
            if(props.getProperty("smbServer","no").equals("yes")){
                mode = SMB_SERVER;
            }
        }else{
            //self managed single console mode
            mode = SELF_MANAGED; 
        }
        
        //store the mode
        this.mode = mode;
		return mode;	
	}


	
	
	
	public int getMode( String machineName ) throws RemoteException
	{
		
		// Asks the named machine for its own mode, through a per-call interface, not the local
		// cached one.
		return RemoteInterfaces.getServerServicesRemoteInterface( machineName ).getMode();
	}
	
	public String getUcVersion () {
		
		String sUcVersion = new String();
		try{
		    sUcVersion = Tools.getClientLevel();
		    Tools.writeString( "UCClientLevel: " + sUcVersion);
		    // Keeps the text after the last slash; for example "x/y/2.1" gives "2.1". With no
		    // slash, lastIndexOf gives -1 and the whole string is kept. On failure the value held
		    // at that point is returned.
		    int slashIndex = sUcVersion.lastIndexOf("/");
		    sUcVersion = sUcVersion.substring(slashIndex+1);
			Tools.writeString( "UC Version: " + sUcVersion);
		}
		catch (Exception e){
			Tools.writeString( "Error ocurred .. " + e.toString() );
		}
		return sUcVersion;
	}
	
	
	public void registerVisitedUpdateReadme(String updateID) throws RemoteException{
		
		getDbRemoteInterface().registerVisitedUpdateReadme(updateID);
		
	}
	
	public void unregisterVisitedUpdateReadme(String updateID) throws RemoteException{
		getDbRemoteInterface().unregisterVisitedUpdateReadme(updateID);
	}

	public boolean isVisitedUpdateReadme(String updateID) throws RemoteException{
		return getDbRemoteInterface().isVisitedUpdateReadme(updateID);
	}
	
	public void unRegisterTrayIconfromSingleton(){

		TrayIcon.getInstance().unRegisterFromSingleton();
	}
	
	public void setFindingUpdatesOnHelpCenter() throws IOException, RemoteException
	{
		getSsRemoteInterface().setFindingUpdatesOnHelpCenter();
	}
	
	public boolean isFindingUpdatesOnHelpCenter() throws RemoteException
	{
		return getSsRemoteInterface().isFindingUpdatesOnHelpCenter();
	}
	
	/**
	 * Sets the current repository path in the server
	 * @param sPath
	 */
	public void setCurrentRepositoryPath(String sPath) throws DirectoryNotFoundException, IOException, RemoteException
	{
		
		getSsRemoteInterface().setCurrentRepositoryPath(sPath);

	}
	
	/**
	 * Gets the current repository path from the server
	 * @return the current repository path
	 */
	public String getCurrentRepositoryPath() throws RemoteException
	{

	    return getSsRemoteInterface().getCurrentRepositoryPath();
	}
	
	
		/**
		 * Get the path values for LOCAL REPOSITORIES (downloadUpdates & manualFixDeliveries) in one step
		 */
		public Properties getLocalRepositoriesAvailables() throws RemoteException
		{
			return getSsRemoteInterface().getLocalRepositoriesAvailables();
		}
	
		
		/**
		 * Set the path values for LOCAL REPOSITORIES (downloadUpdates & manualFixDeliveries) in one step
		 */
		public void  setLocalRepositoriesAvailables( Properties pLRA ) throws RemoteException
		{
			getSsRemoteInterface().setLocalRepositoriesAvailables( pLRA );

		}
		


		/**
		 * Adds a listener for MFD task events.
		 */
		public void addMFDTaskListener(MFDTaskListener listener) {
			ClientListenerManager.getInstance().addMFDTaskListener(listener);

		}
		
		/**
		 * Cancel any MFD task that is running in the server.
		 * @throws RemoteException
		 * @see com.ibm.uc.util.UcSdk#addMFDTaskListener(MFDTaskListener)
		 */
		public void cancelCurrentTask() throws RemoteException{
			getSsRemoteInterface().cancelCurrentTask();
		}

		/**
		 * Ask the server to try to perfform the mfd task.
		 * @param mfdTask
		 * @throws RemoteException
		 * @see com.ibm.uc.util.UcSdk#addMFDTaskListener(MFDTaskListener)
		 */
		public void performMFDTask(MFDTask mfdTask) throws RemoteException {
			getSsRemoteInterface().performMFDTask(mfdTask);
		}

		/**
		 * Removes a listener for MFD task events.
		 */
		public void removeMFDTaskListener(MFDTaskListener listener) {
			 ClientListenerManager.getInstance().removeMFDTaskListener(listener);
		}
		
		/**
		 * Stores in the server the path where MFD updates are downloaded
		 * @param sPath
		 * @throws Exception
		 */
		public void setMFDPathToSave( String sPath ) throws Exception
		{
			logger.log( Level.INFO, "Setting the mfdpath to save... in the server" );

			// Read-modify-write of the whole set, so all other repository paths are sent back
			// unchanged.
			Properties pLRs = this.getLocalRepositoriesAvailables();
			pLRs.put( "mfdPathToDwnUpdates", sPath );
			this.setLocalRepositoriesAvailables( pLRs );
		}
		
		/**
		 * Gets the path where MFD updates are downloaded, falling back to the current repository path
		 * @return the path, or null if it could not be read
		 */
		public String getMFDPathToSave()
		{
			String path=null;
			
			try
			{	
			    // Without mfdPathToDwnUpdates, the current repository path from the mode settings
			    // is used, or "" if that is unset. Any failure is logged and null is returned.
			    if (this.getLocalRepositoriesAvailables().getProperty("mfdPathToDwnUpdates") == null)
			    {
			        logger.log( Level.INFO, "The mfd repository to download updates has not been initalizated, we'll use the current local repo" );		
				    path = this.getModeSettings().getProperty( "currentRepositoryPath" , "" );
			    }
			    else
			        path = this.getLocalRepositoriesAvailables().getProperty( "mfdPathToDwnUpdates", "" );
			}
			catch (Exception e) {
				logger.log( Level.SEVERE, "Unable to get the mfd path to save", e);
			}
			return path;
		}
		
		
		/**
		 * Sets whether download and install are done in one step
		 * @param bOneStep
		 */
		public void setDownloadInstallAtOneStep( boolean bOneStep )
		{
			try
			{
			// getModeSettings returns every stored setting, so setModeSettings rewrites all of
			// them together with dwnInsOneStep. It also resets the startup Run entry and throws
			// SwitchException in every mode but SMB_SERVER; here that exception is expected and
			// only logged.
			Properties props = UcSdk.getInstance().getModeSettings();
			
			if (bOneStep)
			{
			    props.setProperty("dwnInsOneStep","true");
			}
			else	
			    props.setProperty("dwnInsOneStep","false");
			
			    UcSdk.getInstance().setModeSettings(props);
			}
			catch (SwitchException e)
			{
			    logger.log( Level.INFO, "There is no need to restart the application, the only property changed was 'DWN_INS_ONE_STEP' not the MODE" );		
			
			}
		}
		
		
		
		/**
		 * Tells whether download and install are done in one step
		 * @return true if they are done in one step
		 */
		
		public boolean isDownloadInstallAtOneStep()
		{
		    boolean bIsDownloadInstallAtOneStep = false;
			
		    Properties props = UcSdk.getInstance().getModeSettings();
			
			// dwnInsOneStep must be present, since a missing value throws NullPointerException.
			// Any value other than exactly "true" counts as false.
			if (props.getProperty("dwnInsOneStep").equals("true"))
			    bIsDownloadInstallAtOneStep = true;	
			
			return bIsDownloadInstallAtOneStep;

		}
		
		public void setCurrentRepositoryName( String sName ) throws IOException, RemoteException
		{
		        getSsRemoteInterface().setCurrentRepositoryName( sName );
		        logger.log( Level.SEVERE , new StringBuffer("Name to set is " ).append( sName ).toString());

		}

		
		public String getCurrentRepositoryName() throws RemoteException
		{
			return getSsRemoteInterface().getCurrentRepositoryName();

		}
		
		public void setFindingUpdatesOnLocalRepository() throws IOException, RemoteException
		{
			 getSsRemoteInterface().setFindingUpdatesOnLocalRepository();

		}
		
		
		public void setMFDTargetRepositoryName( String sName ) throws IOException, RemoteException
		{
		        getSsRemoteInterface().setMFDTargetRepositoryName( sName );
		        logger.log( Level.SEVERE , new StringBuffer("Name to set is " ).append( sName ).toString());

		}

		
		public String getMFDTargetRepositoryName() throws RemoteException
		{
            return getSsRemoteInterface().getMFDTargetRepositoryName();
		}
}
