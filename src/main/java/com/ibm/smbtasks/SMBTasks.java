package com.ibm.smbtasks;

import com.ibm.smbcontrol.SMBKeyManager;
import com.ibm.smbidk.SMBTaskException;
import com.ibm.surfin.CandidateList;
import com.ibm.surfin.Engine;
import com.ibm.surfin.RecognizerFailedException;
import com.ibm.surfin.UCProperties;
import com.ibm.surfin.Update;
import com.ibm.surfin.UpdateDatabase;
import com.ibm.surfin.UpdateStatus;

import ibm.upgrader.installer.DiskFullException;
import ibm.upgrader.tools.PathNotFoundException;
import ibm.upgrader.tools.Tools;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Enumeration;
import java.util.Properties;
import java.util.Vector;

/**
 * This class provides operations for system and update recognization and install/uninstall tasks.
 */

public class SMBTasks {

	//	Instance variables.

	private Engine m_engine;
	private UpdateDatabase m_updDatabase;

	//=================================================================================================
	/**
	 * Construct an instance of SMBTasks.  This creates an instance of the Java version of
	 * Surfin, called Engine.  Surfin handles all the actual recognizer running and 
	 * update installation and uninstallation.
	 * 
	 */
	public SMBTasks() {
		Tools.writeString("SMBTasks() Initializing instance...", 4);
		m_engine = new Engine();		// Create Surfin engine.
		this.m_updDatabase = new UpdateDatabase();
	}

	//=================================================================================================
	/**
	 * Run the system recognizer, and return any properties given by it. the upgrader
	 * will run two times the system reco in order to get more properties, if the client
	 * level is changed after running the system for the first time, it will call it for
	 * the second time with the new clientLevel (uc.properties), the result properties from
	 * previous executions are used to create the new next time execution.
	 *
	 * @throws SMBTaskException When the system recognizer can't be found or run, or its result can't be saved.
	 * @return The java property list that describes this system.
	 */
	public Properties runSystemRecognizer() throws SMBTaskException {

		Tools.writeString("SMBTasks.runSystemRecognizer(): runningSysReco...", 1);
		String szNewClientLevel = "";
		Properties properties=new Properties();
		String szClientLevel = UCProperties.getProperty("clientLevel");
		Tools.writeString("SMBTasks.runSystemRecognizer(): clientLevel" + szClientLevel, 3);
		for (int i=0; i<2;i++){
			try {

				properties = m_engine.runSystemRecognizer();

				System.out.println("listing system props");				
				properties.list(System.out);
				
				szNewClientLevel = properties.getProperty( "clientLevel" , szClientLevel );
				Tools.writeString("SMBTasks.runSystemRecognizer(): clientLevel after running system reco is " +szNewClientLevel, 1);
				
				if (szClientLevel.equals(szNewClientLevel)){
					Tools.writeString("SMBTasks.runSystemRecognizer(): Exiting system reco loop.", 3);
					break;
				}
				else{
					//Store the new clientLevel in UC.properties
					UCProperties.put(	"clientLevel", szNewClientLevel);
					try {
						UCProperties.saveSettings();
						Tools.writeString("SMBTasks.runSystemRecognizer(): Stored new client level.", 2);
					}
					catch ( Exception e ) {
						Tools.writeString("SMBTasks.runSystemRecognizer(): Failed to save new uc settings.");
					}	
				}
				
				
			} catch (PathNotFoundException e) {
				// If the system reco isn't found, abandon ship.
				Tools.writeString("SMBTasks.runSystemRecognizer(): Unable to find path to system recognizer", 1);
				throw new SMBTaskException(e.toString());	// Fatal exception.
			} catch (Exception e) {
				//if any other type of exception, abandon ship.
				Tools.writeString("SMBTasks.runSystemRecognizer(): System recognizer failed.  Fatal internal error exception was " + " " + e, 1);
				throw new SMBTaskException(e.toString());
			} catch (Throwable e) {
				Tools.writeString("SMBTasks.runSystemRecognizer(): Caught a Throwable attempting to run the sysreco:  " +
				                        e + "\nThis probably means the sysreco did not download correctly.", 1);
				throw new SMBTaskException(e.toString());
			}
		}
		//It is here after trying to get all the system properties 
		FileOutputStream fos = null;
		try{
			fos = new FileOutputStream(Tools.getSessionDir()+"system.properties");
			properties.save(fos, "system properties");
			Tools.writeString("SMBTasks.runSystemRecognizer(): System properties saved", 3);
		}
		catch (Exception e){
			Tools.writeString("SMBTasks.runSystemRecognizer(): Unable to save system reco information.", 1);
			throw new SMBTaskException(e.toString());
	}
		finally {
			if (fos != null) {
				try {
					fos.close();
				}
				catch (Exception e) {
					Tools.writeString("SMBTasks.runSystemRecognizer(): Unable to close system properties file.", 1);
				}
			}
		}
		Tools.writeString("SMBTasks.runSystemRecognizer(): returning " + properties, 4);
		return properties;
	}
	
	//=================================================================================================
	/**
	 * The list of updates passed as an argument (String) representing the prospects is
	 * converted to a CandidateList.
	 * Then, each update is created and added to this SMBTasks instance's UpdateDatabase
	 * which holds all the possible updates for this machine, along with status indicators.
	 * For each update in the recognizing list, the update itself is interrogated
	 * to see if it fits, and if it does, then it's added to the accumulating selection list.
	 *
	 * @param updList The prospect list.
	 * @param sch If true, the previously installable updates are appended to the result.
	 * @throws SMBTaskException No updates fit the system because of recognizer exceptions, or a fatal internal error.
	 * @return A Vector of applicable updates for this system.
	 */
	public Vector runUpdateRecognizers(String updList, boolean sch) throws SMBTaskException {

		Tools.writeString("SMBTaks.runUpdateRecognizers(): running upd recos for ..." + updList, 4);
		int iExceptionCount = 0;
		Vector selectionList = new Vector(0);
		CandidateList prospectList = null;
		UpdateDatabase previous = new UpdateDatabase();
		previous.load(new File(Tools.getSessionDir()));
		boolean blnPreviousFlag = false;
		// Get the list of Prospects.
		try {
			prospectList = new CandidateList(updList);
			Tools.writeString("SMBTasks.runUpdateRecognizers(): Got prospect list:  " +prospectList, 2);
		}
		catch (Exception e) {
			Tools.writeString("SMBTasks.runUpdateRecognizers(): Failed to run update recognizers " + e, 1);
			throw new SMBTaskException(e.toString());
		}
		Tools.writeString("SMBTasks.runUpdateRecognizers(): #prospects " + prospectList.size(), 1);
		if (prospectList.size() != 0){
			// Get each update from the list, and get its Update reference.
			Update update = null;
			// Write out the prospects list contents.
			prospectList.printAll();
			Tools.writeString("SMBTasks.runUpdateRecognizers(): Printed the prospect list.", 3);
			for (int i=0; i<prospectList.size(); i++) {
				update = (Update)prospectList.elementAt(i);
				// Set the location of the update's .jar files on the disk.
				update.setDBdir( Tools.getUCInstallDir() + "session" + SMBKeyManager.FILE_SEP );
				Tools.writeString("SMBTasks.runUpdateRecognizers() Processing update:  " +update, 2);
				Update aux =previous.get(update.getName());
				if(aux!=null&&!aux.getStatus().equals(UpdateStatus.CREATED)&&!aux.getStatus().equals(UpdateStatus.SELECTABLE)){
					// Save the update in the UpdateDatabase.
					blnPreviousFlag=true;
					this.m_updDatabase.addUpdate(aux);	
				}
				else{
					//The update didn't have any special state	
					this.m_updDatabase.addUpdate(update);
				// Check for a reco on this update , then run it.
				try {
					if (update.fitsSystem()){			// Fits this system?
						update.setStatus(UpdateStatus.SELECTABLE);
						selectionList.addElement(update);
						Tools.writeString("SMBTasks.runUpdateRecognizers(): Update fits this system.", 2);
					}
					else {
						Tools.writeString("SMBTasks.runUpdateRecognizers(): Update does not fit this system.", 2);
					}
				} catch (Throwable e) {
					Tools.writeString("SMBTasks.runUpdateRecognizer(): Failed to run reco for " + update.getName() +
					                   "\nException was:  " + e, 1);
					iExceptionCount++;
				}	
				}
			}
		}
		if (selectionList.size() == 0 && iExceptionCount > 0 && !blnPreviousFlag) {
			Tools.writeString("SMBTasks.runUpdateRecognizers(): selectionList is empty due to an exception", 1);
			throw new SMBTaskException("UPDRECO_EXCEPTION");
		}
		//save the updateDB
		this.m_updDatabase.save(new File(Tools.getSessionDir()));
		Tools.writeString("SMBTasks.runUpdateRecognizers(): returning " + selectionList, 4);
		//Add the previous installable updates to the new set of known fixes (kf),
		//so the installable kfs are shown in the tree.
		if (sch){
		Vector plist=previous.getAllWithState(UpdateStatus.INSTALLABLE);
		for(int p=0;p<plist.size();p++){
		     selectionList.add(plist.elementAt(p));
		}
		return selectionList;
		}
		return selectionList;
	}
	
	//=================================================================================================
	/**
	 * This method runs the install for the selected updates.
	 *
	 * @param updList A vector of APARS to be installed.
     *
	 * @throws SMBTaskException No update was installed because of exceptions.
	 */
	public Vector runInstall(Vector updList) throws SMBTaskException {

		Tools.writeString("SMBTasks.runInstall(): runningInstall on ..." +updList, 4);
		int iExceptionCount = 0;
		Vector vInstalledList = new Vector(0);
		Update update = null;

		// Run the install for each update in the list.
		Enumeration updates = updList.elements();
		while (updates.hasMoreElements()) {
			update = (Update)updates.nextElement();
			try {
				update.install();
				
				vInstalledList.addElement(update);
				// Save Update object to the session directory to protect against
				// system failure.
				update.save(new File( Tools.getSessionDir() + update.getName() 
				                      + SMBKeyManager.FILE_SEP + update.getName() + ".upd"));
			}
			catch (RecognizerFailedException rfe) {
				Tools.writeString("SMBTasks.runInstall(): Recognizer failed during install.  No longer applies to this system " + rfe, 1);
				try {
					Tools.writeString("SMBTasks.runInstall(): zapping update " +update.getName(), 2);
					update.zap();
				} 
				catch(Exception e) {
					Tools.writeString("SMBTasks.runInstall(): failed to zap " + update + "\nException was:  " + e, 1);
				}
				iExceptionCount++;
				update.setStatus(UpdateStatus.INSTALL_FAILED);
				vInstalledList.addElement(update);
			}
			catch ( DiskFullException e ) {
				iExceptionCount++;
				Tools.writeString("SMBTasks.runInstall(): Exception during install:  " + e, 1);
				update.setStatus(UpdateStatus.INSTALL_FAILED);
				vInstalledList.addElement(update);
			}
			catch ( Throwable e ) {
				Tools.writeString("SMBTasks.runInstall(): Throwable exception during install:  " +e, 1);
				e.printStackTrace();
				update.setStatus(UpdateStatus.INSTALL_FAILED);
				vInstalledList.addElement(update);
			}
			if ( update.isInstallCancelled() ) {										// User canceled install.
				Tools.writeString("SMBTasks.runInstall(): Install cancelled.", 1);
				update.setInstallCancelled( false );
			}
			else if ( update.isRebootRequired() ) {									// Install OK, but reboot needed.
				Tools.writeString("SMBTasks.runInstall(): Reboot required.", 2);
				if ( update.isDisketteInstall() ) {		// We need the diskette.
					Tools.writeString("SMBTasks.runInstall(): diskette needed for " +update.getName(), 1);
				}
			}
			else {													// install succeeded, but no reboot needed.
				Tools.writeString("SMBTasks.runInstall(): Install ok.");
				if ( update.isDisketteInstall() ) {		// We need the diskette.
					Tools.writeString("SMBTasks.runInstall(): diskette needed for " +update.getName(), 1);
				}
			}
		}
		if (vInstalledList.size() == 0 && iExceptionCount > 0){
			Tools.writeString("SMBTasks.runInstall(): vInstalledList is empty due to an exception", 1);
			throw new SMBTaskException("INSTALL_EXCEPTION");
		}
		Tools.writeString("SMBTasks.runInstall(): returning " + vInstalledList, 4);
		return vInstalledList;
	}

	//=================================================================================================
	/**
	 * This method runs the uninstall for the user selected updates.
	 * 
	 * @param updList Vector with the updates to uninstall.
	 * @return Vector of the successfully uninstalled updates. 
	 * @throws SMBTaskException
	 */
	public Vector runUninstall(Vector updList) throws SMBTaskException {

		Tools.writeString("SMBTasks.runUninstall(): running uninstall for... " + updList, 1);
		int iExceptionCount = 0;
		Vector vUninstalledList = new Vector(0);

		// Run the uninstall for each update in the list.
		Enumeration updates = updList.elements();
		while (updates.hasMoreElements()) {
			Update update = (Update)updates.nextElement();
			try {
				update.uninstall();
				if ( update.isInstallCancelled() )
					update.setInstallCancelled( false );
				else
					vUninstalledList.addElement(update);
				
				// Save Update object to the session directory to protect against
				// system failure.
				update.save(new File( Tools.getSessionDir() + update.getName() 
				                      + SMBKeyManager.FILE_SEP + update.getName() + ".upd"));
			} 
			catch (Throwable e) {
				Tools.writeString("SMBTasks.runUninstall(): Exception uninstalling " + update.getName() +
				                  "\nException was:  " + e, 1);
			iExceptionCount++;
			}
		}
		if (vUninstalledList.size() == 0 && iExceptionCount > 0){
			Tools.writeString("SMBTasks.runUninstall(): uninstall list is empty due to an exception", 1);
			throw new SMBTaskException("UNINSTALL_FAILED");
		}
		return vUninstalledList;
	}

	public static void main(String[] args) {
	}
}
