/*
 * Copies updates found in a repository directory into the server cache and sends the client a list
 * that describes them. The task's cancel state is checked before starting, before each update and
 * after copying. A missing or empty repository, or any failure while copying, cancels the task on
 * the client through cancelTaskOnClientbyProcess, so no partial list is sent. An empty name set
 * selects every update; otherwise only updates whose parent directory name is in the set are
 * copied. The finished vector holds a ";"-separated string of descriptor paths at index 0 followed
 * by one [id, path] pair per copied update, which writeFilesToTSS turns into the files sent under
 * "LIST_UPDATES".
 */
package com.ibm.uc.server;

import com.ibm.net.Network;
import com.ibm.smbcontrol.SMBKeyManager;
import com.ibm.smbidk.SMBreceiver;
import com.ibm.uc.util.NonLegacyUpdate;
import com.ibm.uc.util.NonLegacyupdateDirectory;
import com.ibm.uc.util.exception.DirectoryNotFoundException;
import com.ibm.uc.util.exception.NoUpdatesFoundinDirectoryException;
import com.ibm.uc.util.remote.ClientServicesRemoteInterface;
import com.ibm.uc.util.remote.RemoteInterfaces;

import java.io.File;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Vector;
import java.util.logging.Level;

//=========
// Copies updates from a repository to the cache and sends the update list to the client
//
final class RepositoryUpdateThread extends Thread
{
    final ServerServices serverServices;
    
    /**
     * Parent directory names of the updates to copy; an empty set means copy every update in the
     * repository.
     */
    private final HashSet sUpdatesToDownload;
    private final String srepositoryPath;
    private final ClientServicesRemoteInterface client;
    private final long taskID;
    /**
     * True copies every file of an update into the cache; false copies only its recognizer files.
     */
    private final Boolean bAllFiles;

    RepositoryUpdateThread (ServerServices services, final HashSet set, final String srepositoryPath, final ClientServicesRemoteInterface csri, 
                            final long taskID, final Boolean bAllFiles)
    {
        this.serverServices = services;
        this.sUpdatesToDownload = set;
        this.srepositoryPath = srepositoryPath;
        this.client = csri;
        this.taskID = taskID;
        this.bAllFiles = bAllFiles;
    }

    public void run()
    {
        boolean findAlltheUpdates = true;

        ServerServices.logger.log (Level.CONFIG, "getUpdatesFromRepository() Updates to Download : " , sUpdatesToDownload);
        ServerServices.logger.log (Level.CONFIG, "getUpdatesFromRepository() Download from repository path : " , srepositoryPath);

        // Any non-empty set switches from copying all updates to filtering by name.
        if(sUpdatesToDownload.size() != 0){
            findAlltheUpdates = false;   
        }

        // receiver stays null through every cancel call below; it is only assigned when the final
        // list is sent.
        SMBreceiver receiver = null;
        
        String szTarget = null;
        
        try {
            // If the lookup fails, szTarget stays null and is still used as the key for every
            // cancel check.
            szTarget = client.getThisMachineName();
        }catch(Exception ex){
            ServerServices.logger.log (Level.SEVERE, new StringBuffer("Couldn't do client.getThisMachineName ").append(ex).toString());
        }   
        
        System.out.println("Server getUpdateRecognizers 2 !!! ");

        //Check if the task was cancel
        if(serverServices.isCanceling(szTarget, taskID) == true){
            //Cancel the task
            serverServices.cancelTaskOnClientbyUser(client, receiver);
            return;
        }

        //check if the repositoryPath (LOCATE UPDATE FILE screen) is not null
        if(srepositoryPath == null || srepositoryPath.length() == 0){
            //cancel the task on this machine
            serverServices.cancelTaskOnClientbyProcess(client, receiver, new DirectoryNotFoundException("The Repository Path is not Accesible from the Server (NULL or length = 0)"));
            return;
        }

        File f = new File(srepositoryPath);

        if(f.isDirectory() == false){
                //cancel the task on this machine
                serverServices.cancelTaskOnClientbyProcess(client, receiver, new DirectoryNotFoundException("The Repository Path is not Accesible from the Server: " + srepositoryPath));
                return;
        }

        ServerServices.logger.log(Level.INFO, new StringBuffer("getting update for ").append(szTarget).toString());
        Vector vUpdateRecognizers = null;

        try 
        {
            vUpdateRecognizers = new Vector();
            Vector tmpV = null;
            NonLegacyupdateDirectory dirUpds = new NonLegacyupdateDirectory();

            // The whole repository is scanned first; filtering by name happens per update in the
            // loop below.
            HashSet nonLegacyUpdates = dirUpds.getNonLegacyUpdatesFromDirectory(srepositoryPath);
                
            if(nonLegacyUpdates.size() == 0){
                ServerServices.logger.log(Level.SEVERE, new StringBuffer("The repository does not have any update - ").append(srepositoryPath).toString());
                //cancel the task on this machine
                serverServices.cancelTaskOnClientbyProcess(client, receiver, new NoUpdatesFoundinDirectoryException("The repository does not have any update - " + srepositoryPath));
                return;
            }

            ServerServices.logger.log(Level.CONFIG, "Updates downloaded from the repository : " , nonLegacyUpdates);
            ServerServices.logger.log(Level.INFO, new StringBuffer("Copy the update files to the server repository").append(szTarget).toString());
            StringBuffer sb = new StringBuffer();
            NonLegacyUpdate NonUp;
                int conta = 1;

                // Cancel is checked before each update, so a cancel between two copies stops the
                // loop and no list is sent for updates already copied.
                for (Iterator i = nonLegacyUpdates.iterator(); i.hasNext(); conta++) {
                    //Check if the task was cancel
                    if(serverServices.isCanceling(szTarget, taskID) == true){
                            //Cancel the task
                        serverServices.cancelTaskOnClientbyUser(client, receiver);
                        return;
                    }

                    NonUp = (NonLegacyUpdate)i.next();

                    // Updates are matched by parent directory name, so a set entry must equal that
                    // directory name exactly.
                    if (findAlltheUpdates == false) {
                        ServerServices.logger.finest(new StringBuffer("Verify if [").append(NonUp.getParentDirectoryName()).append("] is in ").append(sUpdatesToDownload).toString());

                        if (!sUpdatesToDownload.contains(NonUp.getParentDirectoryName())) {
                                ServerServices.logger.finest("The Update is NOT in the download list");
                                continue;
                            }
                    }
                    ServerServices.logger.log (Level.FINE, "downloading the Update from " , NonUp.getParentDirectoryName());

                    if (bAllFiles) {
                        ServerServices.logger.finest("Copy all the files to the cache repository");
                            NonUp.copyAllFilesToRepository();
                        }
                        else {
                            ServerServices.logger.finest("Copy just the descriptor files to the cache repository");
                            NonUp.copyRecognizerFilesToRepository();
                        }

                    // Each copied update adds a pair: its parent directory name as the id, and the
                    // target repository path joined with that name.
                    tmpV = new Vector();
                        String stmpID = NonUp.getParentDirectoryName();

                        String sUpdPath = new StringBuffer(String.valueOf(NonUp.getTargetRepositoryPath())).append(SMBKeyManager.FILE_SEP)
                                .append(NonUp.getParentDirectoryName()).toString();

                        tmpV.add (stmpID);
                        tmpV.add (sUpdPath);
                        ServerServices.logger.finest(new StringBuffer("Update data : ").append(tmpV.toString()).toString());
                        vUpdateRecognizers.add (tmpV);

                        // Example: updates "U1" with "u1.xml" and "U2" with "u2.xml", with
                        // FILE_SEP "/", build "U1/u1.xml;U2/u2.xml;", trailing semicolon included.
                        sb.append(new StringBuffer(String.valueOf(NonUp.getParentDirectoryName())).append(SMBKeyManager.FILE_SEP)
                              .append(NonUp.getXMLFileName()).toString());
                        sb.append(";");
                }

                tmpV = null;
                // Inserted at index 0 so the descriptor string comes before the pairs; if no
                // update matched the set, the vector holds only an empty string.
                vUpdateRecognizers.add (0,sb.toString());
        } catch (Exception e) {
            // If copying fails partway, the task is cancelled on the client instead of sending a
            // partial list.
            ServerServices.logger.log(Level.SEVERE, "An error occurred while moving updates to the cache", e);
            serverServices.cancelTaskOnClientbyProcess(client, receiver, e);
            return;
        }

        //Check if the task was cancel
        if(serverServices.isCanceling(szTarget, taskID) == true){
            //Cancel the task
            serverServices.cancelTaskOnClientbyUser(client, receiver);
            return;
        }
            
        // Host for the TSS write comes from the smbServerName property, defaulting to "".
        String szHost = Network.getProperty("smbServerName", "");
        String szSpaceToAnswer = null;

        try{
            // If the name lookup fails here, szSpaceToAnswer stays null and is still passed to
            // writeFilesToTSS.
            szSpaceToAnswer = new StringBuffer("LIST_UPDATES_").append(RemoteInterfaces.convertMachineNameToSpaceName(client.getThisMachineName())).toString();
        }catch(Exception ex){
            ServerServices.logger.log (Level.SEVERE, "Couldn't do client.getThisMachineName ", ex);
        }

        try
        {
            ServerServices.logger.log (Level.FINEST, "WRITE THE FILES ON THE TSS ", vUpdateRecognizers);
            //Write the files of the TSS 
            Vector vFiles = serverServices.writeFilesToTSS(vUpdateRecognizers, szHost, szSpaceToAnswer);
            receiver = new SMBreceiver (vFiles);
            ServerServices.logger.log (Level.INFO, new StringBuffer(" returnig ").append(receiver).toString());
            // Errors while writing or sending the list are only logged; the client gets no reply
            // in that case.
            client.receiveFiles (receiver, "LIST_UPDATES");
        } 
        catch (Exception tps)
        {
            ServerServices.logger.log (Level.SEVERE, " error responding ", tps);
        }
    }
}
