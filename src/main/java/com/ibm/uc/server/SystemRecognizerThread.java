/*
 * Answers a client's request for the system recognizer on its own thread. It first gets the
 * client's machine name, and a pending cancel is answered at once with an FTPCancelException
 * receiver under the SYSTEM_RECO tag. When ServerServices.startNetSession returns a receiver, a
 * recognizer held locally for the client level is written through writeSysReco, or else that
 * receiver is sent back. Otherwise NetTasks looks up the recognizer path. Each caught SMB or FTP
 * failure becomes the error receiver sent to the client, with a local fallback on no connection
 * and a delayed UTS start on back level.
 */
package com.ibm.uc.server;

import com.ibm.net.ftp.FTPCancelException;
import com.ibm.smbidk.SMBBackLevelException;
import com.ibm.smbidk.SMBFTPException;
import com.ibm.smbidk.SMBMimeException;
import com.ibm.smbidk.SMBNoConnectionException;
import com.ibm.smbidk.SMBProxyValidateException;
import com.ibm.smbidk.SMBServerMaintException;
import com.ibm.smbidk.SMBreceiver;
import com.ibm.uc.tasks.NetTasks;
import com.ibm.uc.util.remote.ClientServicesRemoteInterface;

import java.util.logging.Level;

final class SystemRecognizerThread extends Thread
    {
        final ServerServices services;
        private final ClientServicesRemoteInterface client;
        private final long             taskID;
        private final String szClientLevel;
        
        SystemRecognizerThread(ServerServices _services, ClientServicesRemoteInterface _cs, long _tid, String _cl)
        {
            services = _services;
        	client   = _cs;
            taskID   = _tid;
            szClientLevel = _cl;
        }
        
        public void run()
        {     
            System.out.println("GET SYSTEM RECO 1 !!! ");
            SMBreceiver receiver = null;
            
            // Stays null if the remote call fails, and that null is then passed on to isCanceling
            // and NetTasks.
            String szTarget = null;
            try { szTarget = client.getThisMachineName(); } 
            catch (Exception ex) {
            	ServerServices.logger.log(Level.SEVERE,"Couldn't do client.getThisMachineName ", ex);
            }
            
            if(services.isCanceling(szTarget, taskID))
            {
                FTPCancelException fce = new FTPCancelException("Task Canceled by the user");                
                receiver = new SMBreceiver(fce);
                System.out.println("IS CANCELING!!! ");
                try {client.receiveFiles(receiver, "SYSTEM_RECO");}
                catch (Exception ex) {
                	ServerServices.logger.log(Level.SEVERE,"Couldn't do client.receiveFiles ", ex);
                }
                return;
            }else{
                System.out.println("IS NOT CANCELING!!! ");
            }
            
            String szPathSystemRecognizer = "";
            System.out.println("GET SYSTEM RECO 2 !!! ");
            // A non-null result takes the branch below, where this receiver becomes the reply only
            // if no local recognizer exists.
            receiver =  services.startNetSession();
            System.out.println("GET SYSTEM RECO 3 !!! cl: "+ szClientLevel);
            if (receiver != null) 
            {
                // server is down
                
                szPathSystemRecognizer = services.getSysRecoLocal(szClientLevel);
                // getSysRecoLocal marks a missing local recognizer with an empty string; any other
                // path is written to the client.
                if(!(szPathSystemRecognizer.equals(""))) 
                {
                    services.writeSysReco (szPathSystemRecognizer, taskID,client);
                } else {
                	try {
                    client.receiveFiles(receiver, "SYSTEM_RECO");
                	} catch (Exception tse) {
                		ServerServices.logger.log(Level.SEVERE,"error sending response ", tse);
                	}
                }
                
                
            }else{
                
                // server is up 
                
                try
                {
                    // Success leaves receiver null, which selects writeSysReco below; each catch
                    // sets receiver instead, so that error is what the client gets.
                    szPathSystemRecognizer = NetTasks.getInstance().getSystemRecognizer(taskID, szTarget, szClientLevel);
                }
                catch(FTPCancelException fce) { receiver = new SMBreceiver(fce); }
                catch(SMBProxyValidateException pve) { receiver = new SMBreceiver(pve); }
                catch(SMBServerMaintException sme) { receiver = new SMBreceiver(sme); }
                catch(SMBNoConnectionException nce) { 
                	// Without a connection, a local recognizer is tried first; if one exists it is
                	// written and the thread returns without reporting the exception.
                	szPathSystemRecognizer = services.getSysRecoLocal(szClientLevel);
                    if(!(szPathSystemRecognizer.equals(""))) 
                    {
                        services.writeSysReco(szPathSystemRecognizer, taskID,client);
                        return;
                    }

                    receiver = new SMBreceiver(nce);}
                catch(SMBBackLevelException ble) 
                {
                    // The back-level error still goes to the client, while a retry thread
                    // separately starts UTS on the target after half a second.
                    receiver = new SMBreceiver(ble); 
                    SystemRecognizerRetryThread process = new SystemRecognizerRetryThread(this, szTarget, client);
                    process.start();
                }
                catch(SMBMimeException me) { receiver = new SMBreceiver(me); }
                catch(SMBFTPException smbftpe) {receiver = new SMBreceiver(smbftpe);}
                
                //Send a caught exception to the client
                if (receiver != null)
                {
                    try {
                        client.receiveFiles(receiver, "SYSTEM_RECO");
                    } catch (Exception tpe) { ServerServices.logger.log(Level.SEVERE," tpe ", tpe); }
                    return;
                }
                else
                {
                    // Reached only on success, with the path that NetTasks returned.
                    services.writeSysReco(szPathSystemRecognizer, taskID,client);
                }                
            }
            
            
        }
    }
