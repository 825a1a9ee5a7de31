/*
 * Builds and sends a client's list of update recognizers under the LIST_UPDATES tag, on its own
 * thread. A pending cancel is answered first, and a non-null receiver from
 * ServerServices.startNetSession is sent straight back. Otherwise NetTasks.getUpdateRecognizers
 * returns a Vector whose first element is a String and whose later elements are Vectors of a
 * folder prefix and a local directory path. Every file in each such directory is written with
 * SMBTSFileManager.writeTSFiles to this machine's answer space, and the client receives the first
 * element plus one relative name per file. Caught SMB and FTP failures are sent back as error
 * receivers instead.
 */
package com.ibm.uc.server;

import com.ibm.net.Network;
import com.ibm.net.ftp.FTPCancelException;
import com.ibm.smbidk.SMBBackLevelException;
import com.ibm.smbidk.SMBCandidatesException;
import com.ibm.smbidk.SMBFTPException;
import com.ibm.smbidk.SMBMimeException;
import com.ibm.smbidk.SMBNoConnectionException;
import com.ibm.smbidk.SMBProxyValidateException;
import com.ibm.smbidk.SMBServerMaintException;
import com.ibm.smbidk.SMBreceiver;
import com.ibm.smbtasks.SMBTSFileManager;
import com.ibm.uc.tasks.NetTasks;
import com.ibm.uc.util.UpdateTypeIdentifier;
import com.ibm.uc.util.remote.ClientServicesRemoteInterface;
import com.ibm.uc.util.remote.RemoteInterfaces;

import java.io.File;
import java.util.Properties;
import java.util.Vector;
import java.util.logging.Level;

final class UpdateRecognizersThread extends Thread
    {
		final ServerServices services;
        private final long taskID;
        private final ClientServicesRemoteInterface client;
        private final Properties properties;
        private final String clientLevel;
        
        UpdateRecognizersThread(ServerServices _services,long _tid,ClientServicesRemoteInterface _cs,Properties _properties,String _cL)
        {
        	services   = _services;
            taskID     = _tid;
            client     = _cs;
            properties = _properties;
            clientLevel = _cL;
        }
        
        public void run()
        {
            System.out.println("Server getUpdateRecognizers 1 !!! "+taskID);
            SMBreceiver receiver = null;
            
            String szTarget = null;
            // If this remote call fails, szTarget stays null for isCanceling and NetTasks.
            try { szTarget = client.getThisMachineName(); } 
            catch (Exception ex) {
            	ServerServices.logger.log(Level.SEVERE,"Couldn't do client.getThisMachineName " + ex);
            }
            System.out.println("Server getUpdateRecognizers 2 !!! ");
            
            if(services.isCanceling(szTarget, taskID))
            {
                System.out.println("Server getUpdateRecognizers 2a !!! ");
                FTPCancelException fce = new FTPCancelException("Task Canceled by the user");
                receiver = new SMBreceiver(fce);
                try {
                	client.receiveFiles(receiver, "LIST_UPDATES");
                } catch (Exception ex) {
                	ServerServices.logger.log(Level.SEVERE,"Couldn't do client.receiveFiles " + ex);
                }
                return;
            }
            System.out.println("Server getUpdateRecognizers 3 !!! ");
            ServerServices.logger.log(Level.FINE,"geting upddate recos for "+szTarget+" properties"+properties);
            
            
            Vector vUpdateRecognizers = null;
            receiver = services.startNetSession();
            System.out.println("Server getUpdateRecognizers 4 !!! ");
            // No local fallback is tried for the list here: the session receiver is the whole
            // reply.
            if (receiver != null ) 
            {
                    try {
                    	client.receiveFiles(receiver, "LIST_UPDATES");
                    } catch (Exception tse) {
                    	ServerServices.logger.log(Level.SEVERE,"error sending response " +tse);
                    }
                    return;
            }else{
                System.out.println("Server getUpdateRecognizers 5 !!! ");
                try 
                {
                    System.out.println("Server getUpdateRecognizers 6 !!! ");
                    // Success leaves receiver null; each catch below turns its exception into the
                    // receiver that is sent as the reply.
                    vUpdateRecognizers = NetTasks.getInstance().getUpdateRecognizers(taskID, szTarget, properties,clientLevel);
                }
                catch(FTPCancelException fce) { receiver = new SMBreceiver(fce); }
                catch(SMBProxyValidateException pve) { receiver = new SMBreceiver(pve); }
                catch(SMBServerMaintException sme) { receiver = new SMBreceiver(sme); }
                catch(SMBNoConnectionException nce) 
                {
                    // No local copy of the list is consulted, so a missing connection is reported
                    // to the client directly.
                    receiver = new SMBreceiver(nce);
                    
                }
                catch(SMBBackLevelException ble) 
                {
                    // The back-level error still goes to the client, while a retry thread
                    // separately starts UTS on the target after half a second.
                    receiver = new SMBreceiver(ble); 
                    UpdateRecognizersRetryThread process = new UpdateRecognizersRetryThread(this, szTarget, client);
                    process.start();
                }
                catch(SMBMimeException me) { receiver = new SMBreceiver(me); }
                catch(SMBFTPException smbftpe) {receiver = new SMBreceiver(smbftpe);}
                catch(SMBCandidatesException ce){receiver = new SMBreceiver(ce);}
                
                ServerServices.logger.log(Level.SEVERE,"Server getUpdateRecognizers 6a!!!!!!!!!!!!!"+ receiver);
                // Files are shipped only when no error was caught and the list is non-empty; an
                // empty list falls through and is sent as it is.
                if(  receiver == null && vUpdateRecognizers.size() != 0 ) 
                {
                    String szHost = Network.getProperty("smbServerName", "");
                    String szSpaceToAnswer = null;
                    // The answer space is LIST_UPDATES_ followed by the space name converted from
                    // the client's machine name; if the lookup throws, it stays null.
                    try { szSpaceToAnswer = new String("LIST_UPDATES_" + RemoteInterfaces.convertMachineNameToSpaceName(client.getThisMachineName())); }
                    catch (Exception ex) {
                    	ServerServices.logger.log(Level.SEVERE,"Couldn't do client.getThisMachineName ", ex);
                    }
                    
                    try {// Write UpdateRecognizers to TS                   
                        ServerServices.logger.log(Level.INFO,"  vUpdateRecognizers "+ vUpdateRecognizers);
                        
                        Vector vFiles = new Vector(0);
                        Vector vField;
                        
                        // Element 0 is copied through unchanged as the head of the reply.
                        vFiles.addElement( (String)vUpdateRecognizers.elementAt(0));
                        
                        String szPath = null;
                        File allFilesInDir = null;
                        String[] arrFileNames = null;
                        String szFile = null;
                        char backslash = '\\';
                        char slash  = '/';
                        
                        // The loop starts at 1 because element 0 is the String head; each later
                        // element is a Vector whose entry 0 is the folder prefix and entry 1 the
                        // local directory.
                        for(int nSize = 1; nSize < vUpdateRecognizers.size(); nSize++)
                        {
                            vField = (Vector)vUpdateRecognizers.elementAt(nSize);
                            szPath = (String) vField.elementAt(1);
                            allFilesInDir = new File (szPath);
                            // list() gives bare file names; the loop rewrites each slot in place
                            // into a full local path for writeTSFiles.
                            arrFileNames = allFilesInDir.list();                            
                            UpdateTypeIdentifier uti = new UpdateTypeIdentifier(new File( szPath ) );
                            for (int i=0; i < arrFileNames.length; i++)
                            {
                                szFile =  szPath + "/" + arrFileNames[i];
                                
                                
                                // The directory's UpdateTypeIdentifier picks the layout: with
                                // prefix U1 and file a.xml, a no-legacy update lists U1\a.xml and
                                // others list U1\recognizers\a.xml. The same choice sets the
                                // target folder below.
                                if(uti.isNoLegacy())
                                {                                    
                                    vFiles.addElement((String) vField.elementAt(0)+"\\"+arrFileNames[i]);
                                } else {
                                    vFiles.addElement((String) vField.elementAt(0) + "\\recognizers\\" + arrFileNames[i] );
                                }
                                // Backslashes become slashes in the full path; for example,
                                // directory C:\x and file a give C:\x/a, then C:/x/a.
                                szFile  = szFile.replace( backslash, slash );
                                arrFileNames[i] = szFile;
                            }                            
                            if(uti.isNoLegacy())
                            {                                
                                // Target folder is \session\ plus the prefix, with \recognizers\
                                // added for legacy updates, matching the names listed for the
                                // client.
                                SMBTSFileManager.writeTSFiles(szHost, szSpaceToAnswer, arrFileNames, "\\session\\" + (String) vField.elementAt(0)+ "\\" );
                            } else {
                            	SMBTSFileManager.writeTSFiles(szHost, szSpaceToAnswer, arrFileNames, "\\session\\" + (String) vField.elementAt(0) + "\\recognizers\\" );
                            }
                            
                        }
                        // The reply lists the relative names built above, not the local paths that
                        // were written.
                        receiver = new SMBreceiver(vFiles);
                        // arrFileNames holds only the last directory's names, so this count covers
                        // that directory alone.
                        ServerServices.logger.log(Level.INFO,"Server UpdateRecognizers files = "+ (arrFileNames == null ? 0 : arrFileNames.length));
                        ServerServices.logger.log(Level.INFO," returnig " + receiver);
                        client.receiveFiles(receiver, "LIST_UPDATES");
                        
                    } catch (Exception tps) {
                    	ServerServices.logger.log(Level.SEVERE," error responding ", tps);
                    }
                    // Returning here stops the final receiveFiles from sending a second reply; if
                    // a write or the reply throws, it is only logged and nothing else is sent.
                    return;
                }            
                else if(receiver == null)
                {
                    // An empty list is sent to the client as the reply.
                    receiver = new SMBreceiver(vUpdateRecognizers);
                }                           
            }
            
            try 
            {
                // Reached with an error receiver from a catch, the session receiver, or the empty
                // list.
                client.receiveFiles(receiver, "LIST_UPDATES");
            } catch (Exception tpe) {ServerServices.logger.log(Level.SEVERE,"tpe " + tpe);}
        }
    }
