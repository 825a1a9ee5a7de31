package com.ibm.smbidk;

import com.ibm.smbcontrol.SMBNode;
import com.ibm.smbcontrol.SMBNodeDataBase;
import com.ibm.smbcontrol.SMBRepositoryManager;
import com.ibm.smbcontrol.SMBobject;
import com.ibm.smbcontrol.SMBobjectDataBase;
import com.ibm.smbcontrol.SMBobjectDuplicateException;
import com.ibm.smbcontrol.SMBobjectNotFoundException;
import com.ibm.smbcontrol.SMBtask;
import com.ibm.smbcontrol.SMBtaskDataBase;

import ibm.upgrader.tools.Tools;

import java.io.IOException;
import java.util.GregorianCalendar;
import java.util.Vector;

/**
 *
 * The SMBidkDB class is a wrapper for all administration classes that
 * allow basic operations over data record structure. Dependly on the executing
 * services, the application can be installed to the <strong>Server</strong>
 * the <strong>Console</strong> or the <strong>Client</strong>.
 * <p>
 *
 */

public class SMBidkDB {
    
	/**
	 * local <code>SMBNodeDataBase</code> instance
	 */
	private static SMBNodeDataBase nodeDB = new SMBNodeDataBase();
    
	/**
	 * local <code>SMBRepositoryManager</code> instance
	 */
	private static SMBRepositoryManager repoManager = new SMBRepositoryManager();
    
	/**
	 * Load the node data base<br>
	 * Method uses the <code>SMBNodeDataBase.load</code> to retrieve 
	 * data object from data base
	 *
	 */
	public static void loadNodeDB(){
		// Load failures from I/O, from classes that cannot be found, or from a stored object of
		// unexpected type are written to the Tools log at level 1 and swallowed. The caller gets
		// no exception and no return value to check.
		try {
			// this method uses the load method in SMBNodeDataBase
			nodeDB.load();
		} catch (IOException ioe) {
			Tools.writeString(
				"SMBidkDB.loadNodeDB() : "
					+ "error loading database exception was "
					+ ioe,
				1);
		} catch (ClassNotFoundException cnfe) {
			Tools.writeString(
				"SMBidkDB.loadNodeDB() : "
					+ "error loading database exception was "
					+ cnfe,
				1);
		} catch (ClassCastException cce) {
			Tools.writeString(
				"SMBidkDB.loadNodeDB() : "
					+ "error loading database exception was "
					+ cce,
				1);
		}
	}

	/**
	 * Save the node data base<br>
	 * Method uses the <code>SMBNodeDataBase.save</code> to store 
	 * data object to data base
	 *
	 */
	public static void saveNodeDB(){
		// Save failures are likewise only logged, so callers cannot tell whether the data was
		// stored.
		try {
			// this method uses the save method in SMBNodeDataBase
			nodeDB.save();
		} catch (IOException ioe) {
			Tools.writeString(
				"SMBidkDB.loadNodeDB() : "
					+ "error loading database exception was "
					+ ioe,
				1);
		}

}
	
	/**
	 * Method returns the list of online machines
	 *
	 * @param	activeMachines	a <code>Vector</code> containing the list of active
	 *		machines
	 */
	public static void getMachines(Vector activeMachines){
		
		// The caller supplies the Vector that receives the active machines; it is not created
		// here.
		nodeDB.getMachines(activeMachines);
	
	}

	/**
	 * Method returns the list of offline machines
	 *
	 * @return Vector
	 */
	public static Vector getInactiveMachines(){
		
		// Unlike getMachines, the inactive list is returned rather than written into a caller's
		// Vector.
		return nodeDB.getInactiveMachines();
		
	}

	/**
	 * Method registers the machine specified in the <code>SMBNode</code>
	 *
	 * @param	node	the node to register
	 */
	public static void selfRegister(SMBNode node){
		
		// All node methods share the single static nodeDB, so every caller acts on the same node
		// data.
		nodeDB.selfRegister(node);
	
	}

	/**
	 * Method returns the list of available scheduled task
	 *
	 */
	public static Vector getAllSCHTasks(){
		
		// Task operations call static SMBtaskDataBase methods directly rather than going through
		// an instance held by this class.
		return SMBtaskDataBase.getDB();
	
	}

	/**
	 * Method adds the specified task to the task data base
	 *
	 * @param	task	task to be added
	 *
	 * @exception SMBobjectDuplicateException, IOException
	 *
	 */
	public static void addSCHTask
		(SMBtask task) throws SMBobjectDuplicateException,
			IOException{
	
			// Duplicate and I/O exceptions from the task database propagate to the caller
			// unchanged.
			SMBtaskDataBase.addTask(task);
		
	}

	/**
	 * Method removes the specified task from the data base
	 *
	 * @param	task	task to remove
	 *
	 * @exception SMBobjectNotFoundException, IOException
	 *
	 */
	public static void removeSCHTask
		(SMBtask task)	throws SMBobjectNotFoundException,
			IOException{
		
		SMBtaskDataBase.removeTask(task);
		
	}

	/**
	 * Method changes the attributes of the specified task with the 
	 * attributes of the new task
	 *
	 * @param	taskToModify
	 * @param	newTask
	 *
	 * @exception SMBobjectNotFoundException, 
	 * 	SMBobjectDuplicateException, IOException
	 *
	 */
	public static void modifySCHTask
		(String taskToModify, SMBtask newTask) 
		throws SMBobjectNotFoundException, 
			SMBobjectDuplicateException, IOException{
		
		// taskToModify selects the existing task by name. Not-found, duplicate and I/O exceptions
		// all propagate.
		SMBtaskDataBase.modifyTask(taskToModify, newTask);
		
	}

	/**
	 * Method changes the status of the specified machine in the data base
	 *
	 * @param	szTaskName
	 * @param	szClientName
	 * @param	nStatus	new status for the machine
	 *
	 * @exception SMBobjectNotFoundException, IOException
	 *
	 */
	public static void setClientStatusInTask(String szTaskName, 
		String szClientName, int nStatus) 
		throws SMBobjectNotFoundException, IOException{
		
		// nStatus is passed through without any range check here.
		SMBtaskDataBase.setClientStatusInTask(szTaskName, 
			szClientName, nStatus);
		
	}

	/**
	 * Method returns all tasks that have their start time set for today
	 *
	 * @return	Vector containing tasks that have their start time set for today
	 */
	public static Vector getSCHTasksForToday(){
		
		return SMBtaskDataBase.getTasksForToday();
		
	}

	/**
	 * Method returns all tasks that are scheduled to run when the machine
	 * comes on line
	 *
	 * @return	Vector containing all tasks that are scheduled to run when
	 * 		the machine comes on line
	 */
	public static Vector getSCHWhenComesOnLine(){
		
		return SMBtaskDataBase.getSCHWhenComesOnLine();
		
	}
	
	/**
	 * Method adds the specified opaque object to the object data base
	 *
	 * @param	object	opaque object to add
	 *
	 * @exception IOException
	 *
	 */
	public static void writeDBobject(SMBobject object)
		throws IOException{
		
		SMBobjectDataBase.writeDBobject(object);
		
	}

	/**
	 * Method returns the object associated with the specified key
	 *
	 * @param	objectID
	 *
	 * @return	Object
	 */
	public static Object readDBobject
		(String objectID) throws SMBobjectNotFoundException{
		
		return SMBobjectDataBase.readDBobject(objectID);
		
	}
	
	/**
	 * Method re-registers the specified node to record it as offline
	 *
	 * @param	node	node to be set offline
	 */
	public static void setMachineOffline(SMBNode node){
	
		// This is the same call as selfRegister, and nothing here marks the node offline. The
		// caller must set the offline state on the node before passing it in.
		nodeDB.selfRegister(node);
	
	}

	
	/**
	 * Method setConsoleOnline
	 * Method changes the state of specified machine name as being the console
	 *
	 * @param	szConsoleMachineName	machine name to be set as console. 
	 */
	public static void setConsoleOnline(String szConsoleMachineName) {
		 
		 // Going online takes a machine name, while setConsoleOffline below takes none.
		 nodeDB.setConsoleOnline(szConsoleMachineName);
		 
	}
	
	/**
	 * Method change the state of specified machine name to not be the console
	 *
	 */
	public static void setConsoleOffline(){
		
		nodeDB.setConsoleOffline();
	}
	

	
	/**
	 * Method asks the node data base whether a console is running,
	 * answering on the given space
	 *
	 * @param	szHost <code>String</code> host to query
	 * @param	szSpaceToAnswer <code>String</code> space to return to
	 * @param	szSender <code>String</code> sender object name
	 * @param	szTarget <code>String</code> target object name
	 *
	 */
	public static void isConsoleRunning(
		String szHost,
		String szSpaceToAnswer,
		String szSender,
		String szTarget){
		
			nodeDB.isConsoleRunning(szHost, 
				szSpaceToAnswer, 
				szSender,
				szTarget);
	
	}

	/**
	 * This method retrieves the readme contents for a given update ID
	 *
	 * @param	szID <code>String</code> updateID that references the
	 * 	readme we are looking for
	 *
	 * @return	<code>String</code> with the readme contents
	 */
	public static String getReadme
		(String szID) throws IOException, ClassNotFoundException{
		
			return SMBRepositoryManager.getReadme(szID);
		
	}

	/**
	 * This method retrieves the history for a designated machine in the
	 * domain, or for the entire domain
	 *
	 * @param	szMachineName
	 *
	 * @return	Vector containing the history for a given machine or
	 * 		for the entire domain
	 */
	public static Vector getHistory(String szMachineName){
		
		return SMBRepositoryManager.getHistory(szMachineName);
		
	}

	/**
	 * Method checks to see if password is OK before login in
	 *
	 * @param	szPwd	password to test
	 *
	 * @return	Boolean
	 */
	public static Boolean isPwdOK
		(String szPwd) throws IOException{
        
      Boolean blnPassStatus = new Boolean(false);  
			// The repository manager's result replaces the initial false and is returned as is.
			blnPassStatus = SMBRepositoryManager.isPwdOK(szPwd);
    return blnPassStatus;    
	
	}

	/**
	 * Method changes the password to access application
	 *
	 * @param	szPwd new password
	 *
	 * @return	Boolean that identifies the password status
	 */
	public static Boolean setPwd
		(String szPwd) throws IOException{
		
		return SMBRepositoryManager.setPwd(szPwd);
		
	}

	/**
	 * Method returns the node object associated to the given machine name
	 *
	 * @param	szNode
	 *
	 * @return	<code>SMBNode</code> for the given machine name
	 */
	public static SMBNode getNode
		(String szNode) throws IOException{
	
	return nodeDB.getNode(szNode);
		
	}

	/**
	 * Method returns a vector containing the currently defined
	 * network properties.
	 *
	 * @return	Vector
	 */
	public static Vector getsNetworkProperties(){
	
	return SMBRepositoryManager.getsNetworkProperties();
		
	}

	/**
	 * Method sets new properties vector to database
	 *
	 * @param	vNetProps vector containing the network
	 * 	properties
	 */
	public static void setNetworkProperties(Vector vNetProps){
		
		SMBRepositoryManager.setNetworkProperties(
			vNetProps);

	}

	/**
	 * Method to get all dialup connections
	 *
	 * @return	String containing the external Windows dialup connections
	 */
	public static String getsDialupConnections(){
		
		return SMBRepositoryManager.getsDialupConnections();
		
	}
	
	/**
	 * Method returns the number of machines online
	 *
	 * @return	number of switched on nodes
	 */
	public static Integer getOnlineNodes(){
		
		// The count is returned as an Integer object, whereas SMBdk.getOnlineNodes returns an int.
		return nodeDB.getOnlineNodes();
	
	}

	/**
	 * Method deletes the node names provided as argument
	 *
	 * @param	szNodeNames <code>Vector</code> of machines that are
	  *	to be deleted from the data base
	 */
	public static void deleteInactiveMachines
		(Vector szNodeNames) throws IOException{
		
	nodeDB.deleteInactiveMachines(szNodeNames);
	
	}

	/**
	 * This method tells the client what time the server location has
	 *
	 * @return <code>GregorianCalendar</code> Returns the actual
	 * 	server time as <code>GregorianCalendar</code>.
	 */
	 public static GregorianCalendar getServerTime(){
	 
	 	return nodeDB.getServerTime();
	 
	 }

	/**
	 * Method getDiskUpdateFiles builds all disk update file list to send
	 * to remote desk
	 * 
	 * @param szUpdName
	 * 
	 * @return String
	 */
	public static String getDiskUpdateFiles(String szUpdName) throws 
		IOException, ClassNotFoundException{
		
		return SMBRepositoryManager.getDiskUpdateFiles(szUpdName);
	
	}
		
}
