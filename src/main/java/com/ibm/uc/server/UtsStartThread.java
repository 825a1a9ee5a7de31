/*
 * Prepares a UTS start for one client on its own thread. It fetches the UTS files through
 * NetTasks, which also yields the client level. It then writes every file in the NEWCLIENT folder
 * under the install directory to the client's UTS_ answer space on szHost. Finally it asks the
 * client, through requestExecuteUTS, to run UTS with the level and those file names.
 */
package com.ibm.uc.server;

import com.ibm.smbcontrol.SMBKeyManager;
import com.ibm.smbidk.SMBFTPException;
import com.ibm.smbidk.SMBreceiver;
import com.ibm.smbtasks.SMBTSFileManager;
import com.ibm.uc.tasks.NetTasks;
import com.ibm.uc.util.remote.ClientServicesRemoteInterface;
import com.ibm.uc.util.remote.RemoteInterfaces;

import ibm.upgrader.tools.Tools;

import java.io.File;
import java.io.IOException;
import java.util.Vector;
import java.util.logging.Level;

final class UtsStartThread extends Thread
{
	final ServerServices services;
	private final String szClientToUpdate;
    private final String szHost;
    private final ClientServicesRemoteInterface client;
    
    UtsStartThread(ServerServices _services,String _client, String _host, ClientServicesRemoteInterface _cs)
    {
    	services         = _services;
        szClientToUpdate = _client;
        szHost           = _host;
        client           = _cs;
    }
    
    public void run()
    {            
        ServerServices.logger.log(Level.INFO,"Preparing to start UTS on "+ szClientToUpdate);
        String szClientLevel = "";
        String szLocalLocation = "";
        
        // getUTSfiles returns the client level; on an IO or FTP failure the thread ends without a
        // log entry, and the client is never asked to run UTS.
        try{ szClientLevel = NetTasks.getInstance().getUTSfiles(); } 
        catch(IOException ioexc){ return; } 
        catch(SMBFTPException ftpexc){ return; }
        
        SMBreceiver receiver = null;
        String szFilePath = null;
        
        // UTS_ plus the space name converted from the client's machine name.
        String szSpaceToAnswer = new String("UTS_" + RemoteInterfaces.convertMachineNameToSpaceName(szClientToUpdate));
        // szLocalLocation and szFilePath hold the same path: the first is the target folder passed
        // to writeTSFiles, the second is the folder listed locally.
        szLocalLocation = new String(Tools.getUCInstallDir()+"NEWCLIENT"+ SMBKeyManager.FILE_SEP+"");
        szFilePath = (Tools.getUCInstallDir()+ "NEWCLIENT" + SMBKeyManager.FILE_SEP+"");
        
        try 
        {
            if (new File(szFilePath).isDirectory())
            {
                File allFilesInDir = new File (szFilePath);
                String[] arrFileNames = allFilesInDir.list();
                // One extra slot: index 0 carries the client level, and the names follow from
                // index 1, so files a and b give level, a, b.
                String[] arrFileNamesToSend =new  String[arrFileNames.length + 1];
								
                char backslash = '\\';
                char slash  = '/';
                String szFile = null;
                Vector vectorFiles = new Vector(0);
                
                for (int i=0; i < arrFileNames.length; i++)
                {
                    szFile =  szFilePath + "/" + arrFileNames[i];
                    vectorFiles.addElement(arrFileNames[i]);
                    arrFileNamesToSend[i+1] = arrFileNames[i];//Leave 0 for the szClientLevel
                    szFile  = szFile.replace( backslash, slash );
                    // The slot now holds the full local path with slashes, which writeTSFiles
                    // receives, while arrFileNamesToSend keeps the bare name.
                    arrFileNames[i] = szFile;
                }
                
                SMBTSFileManager.writeTSFiles(szHost, szSpaceToAnswer, arrFileNames, szLocalLocation );
                
                arrFileNamesToSend[0] = szClientLevel;
                receiver = new SMBreceiver(arrFileNamesToSend);
                
                
            }
            else
            {
                // A missing folder is sent as the single entry PathNotFound, which still reaches
                // requestExecuteUTS.
                String[] szErrorPath = new String[1];
                szErrorPath[0] = new String("PathNotFound");
                receiver = new SMBreceiver(szErrorPath);
            }
            
            // Either receiver goes to the client; any exception from the writes or this call is
            // only logged.
            client.requestExecuteUTS( receiver );
            
        } catch (Exception tps) {
        	ServerServices.logger.log(Level.SEVERE,"TupleSpaceException "+tps);
        }
    }
}
