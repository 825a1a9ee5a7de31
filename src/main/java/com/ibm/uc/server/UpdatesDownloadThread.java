/*
 * Gets the updates a client asked for on its own thread and delivers them through
 * ServerServices.writeUpdates, or sends an error receiver under the DOWNLOAD_UPDATES tag. A
 * pending cancel is answered first. When startNetSession returns a receiver, updates held locally
 * are written if any exist; otherwise that receiver is returned. Otherwise
 * NetTasks.downloadUpdates fetches them, and an FTP failure falls back to local copies unless its
 * text names a full disk or a local file system error.
 */
package com.ibm.uc.server;

import com.ibm.net.ftp.FTPCancelException;
import com.ibm.smbidk.SMBFTPException;
import com.ibm.smbidk.SMBreceiver;
import com.ibm.uc.tasks.NetTasks;
import com.ibm.uc.util.remote.ClientServicesRemoteInterface;

import java.util.Vector;
import java.util.logging.Level;

final class UpdatesDownloadThread extends Thread
    {
		final ServerServices services;
        private final long taskID;
        private final ClientServicesRemoteInterface client;
        private final Vector vectorToDownload;
        
        UpdatesDownloadThread(ServerServices _services, long _tid, ClientServicesRemoteInterface _cs, Vector _vector)
        {
        	services         = _services;
            taskID            = _tid;
            client             = _cs;
            vectorToDownload   = _vector;
        }
        
        public void run()
        {
            System.out.println("Server getUpdatesDownload 1 !!! "+taskID);
            SMBreceiver receiver = null;
            String szTarget = null;
            // If this remote call fails, szTarget stays null for isCanceling and NetTasks.
            try {szTarget = client.getThisMachineName();} 
            catch (Exception ex) {
            	ServerServices.logger.log(Level.SEVERE,"Couldn't do client.getThisMachineName ", ex);
            } 
            System.out.println("Server getUpdatesDownload 2 !!! ");
            if(services.isCanceling(szTarget, taskID))
            {
                FTPCancelException fce = new FTPCancelException("Task Canceled by the user");
                receiver = new SMBreceiver(fce);
                try {
                	client.receiveFiles( receiver, "DOWNLOAD_UPDATES" );
                } catch (Exception ex) {
                	ServerServices.logger.log(Level.SEVERE,"Couldn't do client.receiveFiles " + ex);
                }
                return;
            }
            System.out.println("Server getUpdatesDownload 3 !!! ");
            ServerServices.logger.log(Level.FINE,"getting updates files for = "+szTarget+" updates "+vectorToDownload);
            
            Vector vDownloaded = null;
            receiver =  services.startNetSession();
            System.out.println("Server getUpdatesDownload 4 !!! ");
            if (receiver != null) 
            {
                // A non-empty local result is written as if it had been downloaded; size 0 sends
                // the session receiver back instead.
                vDownloaded = services.getUpdatesLocal(vectorToDownload);
                System.out.println("Server getUpdatesDownload 5 !!! ");
                if(vDownloaded.size() > 0)
                {
                    services.writeUpdates(vDownloaded, taskID, client);
                }
                else 
                {
                	try {
                    client.receiveFiles(receiver, "DOWNLOAD_UPDATES");
                	} catch (Exception tse) {
                		ServerServices.logger.log(Level.SEVERE,"error sending response " +tse);
                	}
                }
                
                
            } else {
                
                
                try 
                {
                    // Success leaves receiver null, so writeUpdates runs at the end.
                    vDownloaded = NetTasks.getInstance().downloadUpdates(taskID, szTarget, vectorToDownload);
                }
                catch(FTPCancelException fce) 
                {
                    receiver = new SMBreceiver(fce);
                    
                }
                catch(SMBFTPException smbftpe) 
                {
                    // Matched on the exception's text: a message containing DISK_FULL or
                    // FTPLocalFileSystemException skips the local fallback and goes back as the
                    // error.
                    if(((smbftpe.toString()).indexOf("DISK_FULL") >= 0) || ((smbftpe.toString()).indexOf("FTPLocalFileSystemException") >= 0)) 
                    {
                        receiver = new SMBreceiver(smbftpe);
                        
                    }
                    else
                    {
                        // Any other FTP failure tries local copies first; if some exist they are
                        // written and the error is never reported.
                        vDownloaded = services.getUpdatesLocal(vectorToDownload);
                        if(vDownloaded.size()>0)
                        {
                            services.writeUpdates(vDownloaded,taskID,client);
                            return;
                        }
                        receiver = new SMBreceiver(smbftpe);
                        
                    }
                }
                
                // An error answer ends the download here, also when receiveFiles throws.
                if (receiver != null)
                {
                    try {
                    	ServerServices.logger.log(Level.INFO," exception getting base/doc files ");                    
                    	client.receiveFiles( receiver, "DOWNLOAD_UPDATES" );
                    } catch (Exception tpe) {
                    	ServerServices.logger.log(Level.SEVERE," SMBInetConnectionAdmin.getUpdatesDownloads(): tpe "+tpe);
                    }
                    return;
                }
                // Only reached after downloadUpdates returned without a caught exception.
                services.writeUpdates(vDownloaded,taskID,client);
            }
        }
    }
