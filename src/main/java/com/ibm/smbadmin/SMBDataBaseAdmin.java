/*
 * Starts four change listeners when an instance is built and, on shutDown, logs whether each is
 * busy and then unregisters them one by one. The constructor creates them in the order nodes,
 * properties, FTP, password, and shutDown releases them in that same order. Each release blocks
 * the caller until that listener reports it is no longer working, so shutDown can take many
 * ten-second waits.
 */
package com.ibm.smbadmin;

import com.ibm.smbtasks.SMBFTPListener;
import com.ibm.smbtasks.SMBListener;
import com.ibm.smbtasks.SMBNodesListener;
import com.ibm.smbtasks.SMBPasswordListener;
import com.ibm.smbtasks.SMBPropertiesListener;

/**
 * Administrator of different methods related with manage the panels databases.
 */
public class SMBDataBaseAdmin {
    /**
     * Static, so one value is shared by every instance; only setProcessID changes it.
     */
    private static Double m_dbProcess = new Double(0); //Process identifier.

    //For changes on PS.
    private SMBNodesListener m_nodesListener;
    private SMBPasswordListener m_PasswordListener;
    private SMBFTPListener m_FTPListener;
    private SMBPropertiesListener m_propertiesListener;

    /******************************************************************/
    public static void setProcessID(Double dbID){ m_dbProcess = dbID; }
    /******************************************************************/

    public SMBDataBaseAdmin(){
        // Each launch method only constructs its listener and stores it in a field; shutDown
        // relies on all four fields being set here.
        launchNodesListener();
        launchPropertiesListener();
        launchFTPListener();
        launchPasswordListener();
    }
    
    /**
     * Launch a ps nodes listener.
     */
    private void launchNodesListener(){
        m_nodesListener = new SMBNodesListener();
    }

    private void launchPropertiesListener(){
        m_propertiesListener = new SMBPropertiesListener();
    }

    /**
     * Launch a ps FTP access listener.
     */
    private void launchFTPListener(){
        m_FTPListener = new SMBFTPListener();
    }

    private void launchPasswordListener(){
        m_PasswordListener = new SMBPasswordListener();
    }



    /**
     * Shutdowns all the ps listeners.
     */
    public void shutDown(){
        // The isWorkingOn and unRegister calls are reached through the SMBListener type, hence the
        // casts.
        System.out.println("     SMBDataBAseAdmin : Is working m_nodesListener " + ((SMBListener)m_nodesListener).isWorkingOn());
        System.out.println("     SMBDataBAseAdmin : Is working m_propertiesListener " + ((SMBListener)m_propertiesListener).isWorkingOn());
        System.out.println("     SMBDataBAseAdmin : Is working m_FTPListener       " + ((SMBListener)m_FTPListener).isWorkingOn());
        System.out.println("     SMBDataBAseAdmin : Is working m_PasswordListener" + ((SMBListener)m_PasswordListener).isWorkingOn());

        System.out.println("     SMBDataBAseAdmin : killing m_nodesListener");
        // Kills run one after another, so a busy nodes listener delays the release of the other
        // three.
        killListener((SMBListener)m_nodesListener);
        System.out.println("     SMBDataBAseAdmin : killing m_propertiesListener");
        killListener((SMBListener)m_propertiesListener);
        System.out.println("     SMBDataBAseAdmin : killing m_FTPListener");
        killListener((SMBListener)m_FTPListener);
        System.out.println("     SMBDataBAseAdmin : killing m_PasswordListener");
        killListener((SMBListener)m_PasswordListener);
    }

    /**
     * A ps listener isn't killed till it isn't working.
     * This method checks the listener and, once it is out of use, unregisters it.
     *
     * @param smbListener
     */
    private void killListener(SMBListener smbListener){
        boolean wasIKilled = false, fristTry = true;


        // Polls the listener: the first pass checks at once, and each later pass sleeps ten
        // seconds first; an interrupt during the sleep is ignored and the loop carries on.
        do{
            if (!fristTry){
                try {Thread.sleep(10000); System.out.println("     SMBControlEngine.killListener Slepping...");} catch (InterruptedException ie){}
            }
            else
                fristTry = false;

            // Unregisters only when the listener is idle; until it is, the method keeps waiting.
            if (!smbListener.isWorkingOn()){
                    smbListener.unRegister();
                    wasIKilled = true;
            }

            // Logged on every pass, including the one that has just unregistered the listener.
            System.out.println("     SMBControlEngine.killListener : Try to kill listener. isWorking " + smbListener.isWorkingOn());

        }while(!wasIKilled);
    }
}
