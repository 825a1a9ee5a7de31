/*
 * Looks for the readme of the update named by szData and sends it, or an error, to the console.
 * The search runs in order: the repositories through getReadmeOnRepository, then a local copy,
 * then the update fetched from the machine's client or loaded as an MFD update with its readme
 * pulled through NetTasks, then any XML update descriptor under the smbRepository directory, and
 * finally writeReadme as a fallback. Which branch runs depends on whether startNetSession returns
 * a receiver. Error replies are a Vector holding the ticket object followed by the exception taken
 * from the failing receiver.
 */
package com.ibm.uc.server;

import com.ibm.net.Network;
import com.ibm.smbcontrol.SMBKeyManager;
import com.ibm.smbidk.SMBFTPException;
import com.ibm.smbidk.SMBNoConnectionException;
import com.ibm.smbidk.SMBProxyValidateException;
import com.ibm.smbidk.SMBServerMaintException;
import com.ibm.smbidk.SMBreceiver;
import com.ibm.surfin.Update;
import com.ibm.uc.administrator.RemoteException;
import com.ibm.uc.tasks.NetTasks;
import com.ibm.uc.util.NonLegacyUpdate;
import com.ibm.uc.util.remote.ClientServicesRemoteInterface;
import com.ibm.uc.util.remote.RemoteInterfaces;

import java.io.File;
import java.util.Vector;
import java.util.logging.Level;

// =========
// Looks up the readme of an update and sends it back to the console
//
final class ReadmeSearchThread extends Thread
{
    final ServerServices serverServices;
    
    private final Object ticketObject;
    private final String szData;
    private final String szMachine;
    private final String szLocalLocation;
    private final ClientServicesRemoteInterface console;

    ReadmeSearchThread (ServerServices services, final Object ticketObject, final String szData, final String szMachine, final String szLocalLocation, final ClientServicesRemoteInterface csri)
    {
        this.serverServices = services;
        this.ticketObject = ticketObject;
        this.szData = szData;
        this.szMachine = szMachine;
        this.szLocalLocation = szLocalLocation;
        this.console = csri;
    }
    
    
    public void run()
    {
        NetTasks nt;
        // Error reply vector: the ticket object first, the exception added second.
        Vector v = new Vector();
        String szPathReadme = null;
        v.addElement (ticketObject);

        //try to get the readme from the repository...
        if(serverServices.getReadmeOnRepository (szData, szMachine, szLocalLocation, console, ticketObject))
        {
        	ServerServices.logger.info ("The update was found in any Repository");
            return;
        } else ServerServices.logger.info ("The update was NOT found in any Repository, try to find it on Help Center");
        // A non-null receiver here carries a session exception; null lets the search go on through
        // the client and the Help Center.
        SMBreceiver receiver = serverServices.startNetSession();

        if (receiver != null)
        {
            // cannot connect to the Help Center
            // try to get the local copy of the file
            szPathReadme = serverServices.getReadmeLocal(szData);
            // An empty path from getReadmeLocal is treated as no local copy, so the session
            // exception is sent instead.
            if (!szPathReadme.equals (""))
            {
                serverServices.writeReadme (szData, szLocalLocation, console, ticketObject);
            } else
            {
                // no local copy, return no Session exception
                try
                {
                    v.addElement(receiver.getException());
                    receiver = new SMBreceiver (v);
                    console.receiveReadmeFiles (receiver);
                } 
                catch (Exception tse)
                {
                    ServerServices.logger.log (Level.SEVERE, "error sending response ", tse);
                    return;
                }
            }
        } else   // Succesfully connected ...
        {
            szPathReadme = serverServices.getReadmeLocal (szData);
            if (!szPathReadme.equals (""))
            {
                serverServices.writeReadme (szData, szLocalLocation, console, ticketObject);
                return;
            }
            
            try
            {
                ClientServicesRemoteInterface client = RemoteInterfaces.getClientServicesRemoteInterface(szMachine);
                Update update = null;
                // A null update from the client marks an MFD update, which is then loaded on the
                // server; if that load fails, update stays null and is still passed to getReadme.
                update = client.getUpdate(szData);
                boolean bMFDUpdate = false;
                if(update == null) 
                    bMFDUpdate = true;
            
                if (bMFDUpdate) {
                    try {
                        update = serverServices.loadMFDUpdate (szData);
                    } catch (Exception er) {
                        ServerServices.logger.log (Level.SEVERE, "Error on getting the update file" , er);
                    }
                }
                nt = NetTasks.getInstance();
                szPathReadme = nt.getReadme (update);

                // moveDocsFiles runs only for MFD updates, and only after getReadme returned
                // without throwing.
                if (bMFDUpdate)
                    serverServices.moveDocsFiles (szData);
            } 
            catch (SMBProxyValidateException pve)
            {
                receiver = new SMBreceiver (pve);
            } 
            catch (SMBServerMaintException sme)
            {
                receiver = new SMBreceiver (sme);
            } 
            catch (SMBNoConnectionException nce) // Unable to connect to HELP CENTER
            {
                // A lost Help Center connection tries the local copy once more before the
                // exception is reported.
                szPathReadme = serverServices.getReadmeLocal (szData);
                if (!szPathReadme.equals (""))
                {
                    serverServices.writeReadme (szData, szLocalLocation, console, ticketObject);
                    return;
                }
                receiver = new SMBreceiver (nce);
            } 
            catch (SMBFTPException smbftpe)
            {
                receiver = new SMBreceiver (smbftpe);
            } 
            catch (RemoteException re)
            {
                receiver = new SMBreceiver (re);
            }

            // In this branch receiver was null after startNetSession, so it is non-null here only
            // when one of the catches above set it.
            if (receiver != null)
            {
                try
                {
                    v.addElement (receiver.getException());
                    receiver = new SMBreceiver (v);
                    console.receiveReadmeFiles (receiver);
                } 
                catch (Exception tpe)
                {
                    ServerServices.logger.log (Level.SEVERE, " tpe ", tpe);
                }
                return;
            }

            // Next Code will try to get the Readme File from the Collection of 
            // available updates on the local repository 
            try
            {
                // Example: smbRepository "/repo", FILE_SEP "/" and szData "U1" give the directory
                // "/repo/U1".
                StringBuffer sXMLFile = new StringBuffer(Network.getProperty("smbRepository"));
                sXMLFile.append(SMBKeyManager.FILE_SEP).append(szData);

                File fDir = new File(sXMLFile.toString());
                // If that path is not a directory listFiles returns null, the loop then throws,
                // and the outer catch falls through to writeReadme.
                File [] aFiles = fDir.listFiles();

                for(int i = 0; i < aFiles.length; i++) {
                    if(aFiles[i].isFile()) {
                        if(aFiles[i].getName().toLowerCase().endsWith(".xml")){
                            try{
                                // The first .xml file that builds as a NonLegacyUpdate supplies
                                // the readme and ends the thread; files that fail are logged and
                                // the scan moves on.
                                NonLegacyUpdate nonUpdate = new NonLegacyUpdate (aFiles[i].getCanonicalPath(), true, false);
                                serverServices.writeReadmeFromRepository (szData, szLocalLocation, console, ticketObject, 
                                                                          nonUpdate.getBasePathName(), nonUpdate);
                                return;
                            }catch(Exception ee){
                                ServerServices.logger.log(Level.INFO,"Is not an Update (unable to find the NonLegacy Update): " + aFiles[i].getAbsolutePath());
                            }
                        }
                    }
                    aFiles[i] = null;
                }
            }catch(Exception ex){
                ServerServices.logger.log(Level.INFO, "Error on looking for the xml update");
            }
            
            // Reached when no XML descriptor in the update's directory produced a readme.
            serverServices.writeReadme (szData, szLocalLocation, console, ticketObject);
        }
    }
}
