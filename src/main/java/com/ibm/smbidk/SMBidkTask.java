package com.ibm.smbidk;

import com.ibm.smbtasks.SMBTasks;
import com.ibm.surfin.UCProperties;

import ibm.upgrader.tools.Tools;
import ibm.upgrader.tools.windows.ToolsForWindows;

import java.util.Properties;
import java.util.Vector;

/**
 *
 * SMBidkTask
 *
 * <p>This class can be used to allow to develop a new UI for the SMB solution,
 * one using the command line for instance.<br>
 *
 * @see    SMBdk
 *
 */
 
public class SMBidkTask {
	
	/**
	 * One SMBTasks instance is shared by every method below. Those methods are all static
	 * synchronized, so they hold the class lock and never run concurrently with each other.
	 */
	private static SMBTasks tasks = new SMBTasks();
	
/**
 * NOTE : An SMBTaskException class is available to catch these exceptions
 */
/**
 * TOOL Kit Packages
 */
	/**
	 * Returns all current(at process invocation)
	 * informations about system properties
	 *
	 * @return Properties
	 */
	public synchronized static Properties runSystemRecognizer()
  	throws SMBTaskException {

  	return tasks.runSystemRecognizer();
	
	}

	/**
	 * Method runUpdateRecognizers runs the update recognizers.
	 *
	 * @param	updList list of jar files
	 *
	 * @param	scheduledRun <code>true</code> only if
  * 	this is a scheduled run.
	 *
	 * @return	Vector
	 *
	 * @exception SMBTaskException
	 */
	public synchronized static Vector runUpdateRecognizers(String updList, boolean scheduledRun)
  	throws SMBTaskException {

  	return tasks.
			runUpdateRecognizers(updList,
				scheduledRun);
	}

	/**
	 * Method runInstall installs the list of jar files in the vector
	 * provided.
	 *
	 * @param	updatesToInstall vector with the list of jar files to install
	 * 	Each element in the vector has the same format as SMBupdatesToClient.
	 *
	 * @return	Vector
	 *
	 * @exception SMBTaskException
	 */
	public synchronized static Vector runInstall(Vector updatesToInstall)
		throws SMBTaskException {
		
	return tasks.runInstall(updatesToInstall);
		
	}

	/**
	 * Runs back outs on list of vector provided
	 *
	 * @param	updatesToUninstall vector with the list of jar files to roll back.
	 * 	Each element in the vector has the same format as SMBupdatesToClient.
	 *
	 * @return	Vector
	 *
	 * @exception SMBTaskException
	 */
	 public synchronized static Vector runUninstall
		(Vector updatesToUninstall)
			throws SMBTaskException {
	
		return tasks.runUninstall(updatesToUninstall);	
			
		
	 }

		/**
		 * This method retrieves the clientLevel property.
		 * 
		 * @return String with the clientLevel, or an empty string if not set
		 */	
	 public synchronized static String getClientLevel(){
	 	// When clientLevel is not set, this returns an empty string.
	 	return UCProperties.getProperty("clientLevel","");
	 }

	 
// MAIN PROGRAM DECLARATION
   public static void main (String args[]){
    
		// The Windows Tools implementation is set before any task runs.
		Tools.setToolsImpl(new ToolsForWindows());
		
		try{
			// A recognition failure is ignored, so the client level below is printed either way.
			runSystemRecognizer();				
		}catch(SMBTaskException ste){}
			
			
		System.out.println("clientLevel=" + getClientLevel());
      
     // Exits with status 0 whether or not recognition succeeded.
     System.exit(0);
     
  }
    
}
