/*
 * Handles updates delivered on diskette: registerForInstallation fires one diskette-update event
 * per update naming the target computer, and executeDiskUpdate copies an update's files into a
 * temporary folder under the install directory and installs it from there. Both methods share the
 * static event manager and the folder path diskPath.
 */
package com.ibm.smbadmin;

import com.ibm.event.SMBDisketteUpdateEventManager;
import com.ibm.smbcontrol.SMBKeyManager;
import com.ibm.smbidk.SMBidkGUI;
import com.ibm.surfin.Update;

import ibm.upgrader.tools.Tools;

import java.io.FileNotFoundException;
import java.util.Vector;

public class SMBDisketteInstallAdmin{
    
    /**
     * Pairs an update name with the systems it should be applied to; systems are appended in call
     * order and duplicates are kept.
     */
    class SMBDiskUpdate{
        private String m_szUpdateName;
        private Vector m_systemsToApply;
        
        SMBDiskUpdate(String szUpdName){
            m_szUpdateName = szUpdName;
            m_systemsToApply = new Vector(0);
        }
        
        public void setName(String szName){
            m_szUpdateName = szName;
        }
        
        public String getName(){
            return m_szUpdateName;
        }
        
        public void addSystemToApply(String szSystem){
            m_systemsToApply.addElement(szSystem);
        }

        public Vector getSystems(){
            return m_systemsToApply;
        }
    }
    
    private static Vector m_diskUpdates;
    private static SMBDisketteUpdateEventManager evtMgr = new SMBDisketteUpdateEventManager();
    /**
     * Install directory plus tempDiskUpdates plus the file separator, fixed when the class loads.
     */
    private static final String diskPath = Tools.getUCInstallDir() + "tempDiskUpdates" + SMBKeyManager.FILE_SEP;
    
    public static void registerForInstallation(String szComputer, Vector diskUpdates){
	    Update upd = null;
	    //Add the computer to every update from disk
	    
	    for (int k = 0; k < diskUpdates.size(); k++) {
		// Each element must be an Update or the cast throws ClassCastException; an empty vector
		// fires no events.
		upd = (Update)diskUpdates.elementAt(k);
		addSystemToUpdate(szComputer, upd);
	    }            
	}
	
	private static void addSystemToUpdate(String szComputer, Update update){
	    // The second slot is left null; the event gets the computer in slot zero and a fresh
	    // instance of this class as its source.
	    String[] s = new String[2];//The second field for any
	    s[0] = szComputer;
	    evtMgr.fireDisketteUpdateEvent(new SMBDisketteInstallAdmin(), update, s);
	}
	
	public static void executeDiskUpdate(Update upd){
	    // For an update named U1 the files land in diskPath + U1 + separator + basefiles.
	    String updPath = upd.getName() + SMBKeyManager.FILE_SEP + "basefiles";
	     try{
	        SMBidkGUI.getDiskUpdateFiles(upd.getName(), diskPath + updPath);
	    } catch (FileNotFoundException fnfe){
	        // If the files are not found, the method logs the error and returns; nothing is installed.
	        Tools.writeString("SMBDisketteInstallAdmin.executeDiskUpdate(): Update files not found for " + 
	                upd.getName() + ": " + fnfe.getMessage(), 1);
	        return;
	    }
	    
	    try{
	        upd.setSMBDiskInstall();
	        // The database directory is the shared temporary folder, not the update's basefiles
	        // folder.
	        upd.setDBdir(diskPath);
	        upd.install();
	    } catch (Throwable t){
	        Tools.writeString("SMBDisketteInstallAdmin.executeDiskUpdate(): Error installing " + 
	                upd.getName(), 1);
	    }
	}
}
