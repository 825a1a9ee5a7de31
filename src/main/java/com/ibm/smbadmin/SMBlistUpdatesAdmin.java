package com.ibm.smbadmin;

import com.ibm.net.AutoProxyEvaluationException;
import com.ibm.net.AutoProxyRetrievalException;
import com.ibm.smbcontrol.SMBBlockingThread;
import com.ibm.smbcontrol.SMBNode;
import com.ibm.smbcontrol.SMBTimeOutSender;
import com.ibm.smbidk.SMBBackLevelException;
import com.ibm.smbidk.SMBCandidatesException;
import com.ibm.smbidk.SMBFTPException;
import com.ibm.smbidk.SMBMimeException;
import com.ibm.smbidk.SMBNoConnectionException;
import com.ibm.smbidk.SMBProxyValidateException;
import com.ibm.smbidk.SMBServerMaintException;
import com.ibm.smbidk.SMBSpace;
import com.ibm.smbidk.SMBTaskException;
import com.ibm.smbidk.SMBidkGUI;
import com.ibm.smbidk.SMBidkTask;
import com.ibm.smbidk.SMBreceiver;
import com.ibm.smbtasks.SMBListener;
import com.ibm.smbtasks.SMBSender;
import com.ibm.smbtasks.SMBTSFileManager;
import com.ibm.surfin.UCProperties;
import com.ibm.surfin.UpdateDatabase;
import com.ibm.tspaces.FieldPS;
import com.ibm.tspaces.TupleSpaceException;

import ibm.upgrader.tools.Tools;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.Properties;
import java.util.Vector;

/**
 * This is the class representing the administrative list function
 *
 */

public class SMBlistUpdatesAdmin { 

    private static final String DIRECTORY = Tools.getSessionDir();
    private static final String SYS_FILE = DIRECTORY + "system.properties";
    /**
     * Both names are read once, when the class loads, and used for every progress message.
     */
    private static final String m_szServerName = SMBidkGUI.getCurrentServerModuleName();
    private static final String m_szThisMachineName = SMBidkGUI.getThisMachineName();
    private static Vector m_vectorUpdateList = null;
    private static SMBidkTask idkTasks = null;
    private static Double m_lProcessID = new Double(0);
    private static Double m_lCancelID = new Double(0);
    private static SMBBlockingThread blockingThread = null;
    private static boolean blnfromSch = true; 
    
    /** 
     * The method which runs all administrative list functions
     * 
     * @param String ipAddress of the client
     * @param String name of the receiving tuplespace
     * @param String name of the sending tulpespace 
     * @param String address to send the results to
     * @param String name of function requesting list updates
     * @param Double processID assigned to list updates
     * @return Vector containing all updates on the client 
     */
    public static synchronized Vector doListUpdates(String szHost, 
                                        String szSpaceToAnswer, 
                                        String szSender, 
                                        String szTarget,
                                        String szAction,
                                        Double lProcessID) 
    {
        
        // Copies the ID into the static field that canceling() checks. Every later step of this
        // run tests against it.
        m_lProcessID = new Double(lProcessID.toString());
        Tools.writeString("SMBListUpdatesAdmin.doListUpdates(): PROCESS ID === " + m_lProcessID,1);
        // The working-status sender answers on szSpaceToAnswer plus "TIME_OUT". It keeps going
        // until the results below have been sent.
        SMBTimeOutSender  timeOutSender = new SMBTimeOutSender(szHost,szSpaceToAnswer + "TIME_OUT",szTarget,szSender,SMBSpace.DEFAULT_TIME_OUT_SENDER);
        Tools.writeString("SMBListUpdatesAdmin.doListUpdates(): Start sending working status...",1);
        timeOutSender.start();
        try {
        SMBreceiver receiver = null;
        try {
            // runUpdateRecognizers passes this flag on to the task. It is set back to true when
            // this run ends, whether it succeeds or not.
            blnfromSch = false;
            doLocalListUpdates(szHost,szSpaceToAnswer,szSender,
                              szTarget,szAction);
        } catch (SMBNoConnectionException nce) {
            Tools.writeString("SMBListUpdatesAdmin.doListUpdates(): exception in doLocal " + nce,3);
            receiver = new SMBreceiver(nce);
        } catch (SMBServerMaintException sme) {
            Tools.writeString("SMBListUpdatesAdmin.doListUpdates(): exception in doLocal " + sme,3);
            receiver = new SMBreceiver(sme);
        } catch (SMBBackLevelException ble) {
            Tools.writeString("SMBListUpdatesAdmin.doListUpdates(): exception in doLocal " + ble,3);
            receiver = new SMBreceiver(ble);
        } catch (SMBMimeException me) {
            Tools.writeString("SMBListUpdatesAdmin.doListUpdates(): exception in doLocal " + me,3);
            receiver = new SMBreceiver(me);
        } catch (SMBProxyValidateException pve) {
            Tools.writeString("SMBListUpdatesAdmin.doListUpdates(): exception in doLocal " + pve,3);
            receiver = new SMBreceiver(pve);
        } catch (SMBFTPException ftpe) {
            Tools.writeString("SMBListUpdatesAdmin.doListUpdates(): exception in doLocal " + ftpe,3);
            receiver = new SMBreceiver(ftpe);
        } catch (SMBCandidatesException cde) {
            Tools.writeString("SMBListUpdatesAdmin.doListUpdates(): exception in doLocal " + cde,3);
            receiver = new SMBreceiver(cde);
        } catch (SMBTaskException te) {
            Tools.writeString("SMBListUpdatesAdmin.doListUpdates(): exception in doLocal " + te,3);
            receiver = new SMBreceiver(te);
        } catch (TupleSpaceException tpe) {
            Tools.writeString("SMBListUpdatesAdmin.doListUpdates(): exception in doLocal " + tpe,3);
            receiver = new SMBreceiver(tpe);
        } catch (AutoProxyRetrievalException apre) {
            Tools.writeString("SMBListUpdatesAdmin.doListUpdates(): exception in doLocal " + apre,3);
            receiver = new SMBreceiver(apre);
        } catch (AutoProxyEvaluationException apee) {
            Tools.writeString("SMBListUpdatesAdmin.doListUpdates(): exception in doLocal " + apee,3);
            receiver = new SMBreceiver(apee);
        }
        // A null receiver means no exception was caught. The result is then taken from the static
        // list, not from the return value of doLocalListUpdates. After an early cancel that field
        // still holds the previous run's list, or null.
        if (receiver == null)  {
           System.out.println("receiver was null ");     
               receiver = new SMBreceiver(m_vectorUpdateList);
        }
        Tools.writeString("SMBListUpdatesAdmin.doListUpdates: returning results...",1);
        returnUpdateList(szHost,szSpaceToAnswer,szSender,szTarget,receiver);
        Tools.writeString("SMBListUpdatesAdmin.doListUpdates: results returned succesfully.",1);
        } finally {
        blnfromSch = true;
        // Stopped only after the results are posted, so the requester sees activity for the whole
        // run.
        timeOutSender.stop();
        }
        Tools.writeString("SMBListUpdatesAdmin.doListUpdates: End sending working status...",1);
        return m_vectorUpdateList;
    }

    /**
     * Check to see if administrative functions calling client has canceled the actions
     *
     * @return boolean true canceled - false not canceled
     */
    private static boolean canceling() {
        // Compares by value through Double.equals. A run is canceled only when its own process ID
        // matches the shared cancel ID.
        if (m_lProcessID.equals(SMBSpace.m_lCancelID)) {
            Tools.writeString("SMBListUpdatesAdmin.canceling: Canceling List Updates Action..." + 
                      m_lProcessID.toString() + " " + SMBSpace.m_lCancelID.toString(),
                      1);
            return true;
        }  else {
            return false;
        }
    }
    
    /**
     * Method to cancel administrative list 
     */
    public static void cancel() {
        SMBBlockingThread thread = blockingThread;
        if (thread != null) {
            Tools.writeString("SMBListUpdatesAdmin.cancel(): Interrupting Blocking thread...");
            // Interrupting releases the join in getUpdateRecognizers. The field is then cleared so
            // a later cancel does not interrupt it twice.
            thread.interruptALL();
            blockingThread = null;
        }
        // Discovery runs under the same process, so it is canceled too.
        SMBDiscoveryAdmin.cancel();
    }
    
    /**
     * This method is used to make the call to the discovery, 
     *  get the update recognizers, and finally run them
     *
     * @param String ipAddress
     * @param String name of tuplespace a return vector 
     * @param String sender address
     * @param String target address
     * @param String action to be performed
     * @return Vector of supported updates received from client  
     * @throws SMBNoConnectionException Error unable to complete discovery due to network issues
     * @throws SMBServerMaintException Error unable to complete discovery due to server being in maintenance mode
     * @throws SMBBackLevelException Error unable to complete discovery as client backlevel
     * @throws SMBFTPException Error unable to complete discovery due to ftp protocol issue
     * @throws SMBMimeException Error unable to complete discovery due to mime exception
     * @throws SMBProxyValidateException Error unable to complete discovery as proxy is not registered with the server
     * @throws SMBCandidatesException Error getting update recognizers due to failure subtask
     * @throws SMBTaskException Error executing update recognizer subtask
     * @throws TupleSpaceException Error running tuplespace task
     * */
    public static Vector doLocalListUpdates(String szHost, 
                                            String szSpaceToAnswer, 
                                            String szSender, 
                                            String szTarget,
                                            String szAction)
    throws SMBNoConnectionException, SMBServerMaintException, SMBBackLevelException, SMBFTPException, 
    SMBMimeException, SMBProxyValidateException, SMBCandidatesException, SMBTaskException, 
    TupleSpaceException, AutoProxyEvaluationException, AutoProxyRetrievalException {
        Tools.writeString("SMBListUpdatesAdmin.doLocalListUpdates: Starting LocalListUpdates with processID = " + m_lProcessID,1);
        // A canceled run returns an empty list and leaves the static list untouched.
        if (canceling()) {
            return new Vector(0);
        }
        
        Properties properties = null;
        // alreadyDiscovery also answers true when the run is canceled. A canceled run therefore
        // never starts discovery.
        if (!alreadyDiscovery()){
            try {
                properties = SMBDiscoveryAdmin.doDiscovery(szHost,szSpaceToAnswer,szSender,szTarget,szAction,m_lProcessID);
            } catch (SMBNoConnectionException nce) {
                Tools.writeString("SMBListUpdatesAdmin.doLocalListUpdates(): exception in discovery " + nce,1);
                throw nce;
            } catch (SMBServerMaintException sme) {
                Tools.writeString("SMBListUpdatesAdmin.doLocalListUpdates(): exception in discovery " + sme,1);
                throw sme;
            } catch (SMBBackLevelException ble) {
                Tools.writeString("SMBListUpdatesAdmin.doLocalListUpdates(): exception in discovery " + ble,1);
                throw ble;
            } catch (SMBFTPException ftpe) {
                Tools.writeString("SMBListUpdatesAdmin.doLocalListUpdates(): exception in discovery " + ftpe,1);
                throw ftpe;
            } catch (SMBProxyValidateException pve) {
                Tools.writeString("SMBListUpdatesAdmin.doLocalListUpdates(): exception in discovery " + pve,1);
                throw pve;
            } catch (SMBMimeException me) {
                Tools.writeString("SMBListUpdatesAdmin.doLocalListUpdates(): exception in discovery " + me,1);
                throw me;
            } catch (SMBTaskException te) { // Discovey throws this exception
                Tools.writeString("SMBListUpdatesAdmin.doLocalListUpdates(): Error executing Discovery" + te,1);
                throw te;
            } catch (TupleSpaceException tse) { // Discovey throws this exception
                Tools.writeString("SMBListUpdatesAdmin.doLocalListUpdates(): Error in TSS when executing Discovery " + tse,1);
                throw tse;
            } catch (AutoProxyRetrievalException apre) { // Discovey throws this exception
                Tools.writeString("SMBListUpdatesAdmin.doLocalListUpdates(): Error executing discovery " + apre,1);
                throw apre;
            } catch (AutoProxyEvaluationException apee) { // Discovey throws this exception
                Tools.writeString("SMBListUpdatesAdmin.doLocalListUpdates(): Error executing discovery " + apee,1);
                throw apee;
            } 
            // This makes a discovery run report progress four times (here, 236, 272, 284). A run
            // that reuses the saved properties reports three times.
            sendProgressToServer(new Integer("1"));
        }else{
            properties = new Properties();
            try {
                FileInputStream fis = new FileInputStream(SYS_FILE);
                try {
                    properties.load(fis);
                } finally {
                    fis.close();
                }
            }catch (IOException ioe) {
                // A missing or unreadable file is only logged. The recognizer request then goes
                // out with empty properties.
                Tools.writeString("SMBListUpdatesAdmin.doLocalListUpdates(): IOException " + ioe,1);
            }
        }
        
        sendProgressToServer(new Integer("1"));        
        String szList = null;
        try {
            String clientLevel = UCProperties.getProperty("clientLevel");
            szList = getUpdateRecognizers(szHost, szSpaceToAnswer, szSender, szTarget,properties,clientLevel);
        } catch (SMBNoConnectionException nce) {
            Tools.writeString("SMBListUpdatesAdmin.doLocalListUpdates(): Error getting update recognizers " + nce,1);
            throw nce;
        } catch (SMBServerMaintException sme) {
            Tools.writeString("SMBListUpdatesAdmin.doLocalListUpdates(): Error getting update recognizers " + sme,1);
            throw sme;
        } catch (SMBBackLevelException ble) {
            Tools.writeString("SMBListUpdatesAdmin.doLocalListUpdates(): Error getting update recognizers " + ble,1);
            throw ble;
        } catch (SMBProxyValidateException pve) {
            Tools.writeString("SMBListUpdatesAdmin.doLocalListUpdates(): Error getting update recognizers " + pve,1);
            throw pve;
        } catch (SMBFTPException ftpe) {
            Tools.writeString("SMBListUpdatesAdmin.doLocalListUpdates(): Error getting update recognizers " + ftpe,1);
            throw ftpe;
        } catch (SMBMimeException me) {
            Tools.writeString("SMBListUpdatesAdmin.doLocalListUpdates(): Error getting update recognizers " + me,1);
            throw me;
        } catch (SMBCandidatesException cde) {
            Tools.writeString("SMBListUpdatesAdmin.doLocalListUpdates(): Error getting update recognizers " + cde,1);
            throw cde;        
        } catch (TupleSpaceException tse) { // getUpdateRecognizers throws this exception
            Tools.writeString("SMBListUpdatesAdmin.doLocalListUpdates(): Error getting update recognizers " + tse,1);
            throw tse;
        } catch (AutoProxyRetrievalException apre) { // getUpdateRecognizers throws this exception
            Tools.writeString("SMBListUpdatesAdmin.doLocalListUpdates(): Error getting update recognizers " + apre,1);
            throw apre;
        } catch (AutoProxyEvaluationException apee) { // getUpdateRecognizers throws this exception
            Tools.writeString("SMBListUpdatesAdmin.doLocalListUpdates(): Error getting update recognizers " + apee,1);
            throw apee;
        } 
        sendProgressToServer(new Integer("1"));
             
        // An empty string means there are no recognizers to run, and the result is an empty list.
        if (!szList.equals(""))  {
            try {
                m_vectorUpdateList = runUpdateRecognizers(szList);
            } catch (SMBTaskException te) { // runUpdateRecognizer throws this exception
                Tools.writeString("SMBListUpdateAdmin.doLocalListUpdates(): Error running Update Recognizer " + te,1);
                throw te;
            } 
        } else {
            m_vectorUpdateList =  new Vector(0);
        }
        sendProgressToServer(new Integer("1"));
        try {
            // The target is passed as the machine name and the host as the server. A registration
            // failure is logged only, so the list is still returned.
            registerUpdates(szTarget,szHost); // register updates on server
        } catch (TupleSpaceException tse) {
            Tools.writeString("TupleSpaceException registering installed Updates " + tse,1);
        }

        Tools.writeString("SMBListUpdatesAdmin.doLocalListUpdates(): Vector returned =" + m_vectorUpdateList,1);
        blnfromSch = true;
        return m_vectorUpdateList;
    }

    /**
     * This method determines if the discovery has already been run
     *
     * @return boolean True yes complete - False no not complete
     */
     private static boolean alreadyDiscovery(){
         if (canceling()) {
             return true;
         }
         // The system.properties file in the session directory marks that discovery has already
         // run. Deleting it forces discovery on the next call.
         File file = new File(SYS_FILE);
        if (file.exists()) {
            return true;
        } else {
            return false;
        }
     }

    /**
     * This method gets the update recognizers from the client
     * 
     * @param String ipAddress of the client
     * @param String name of the receiving tuplespace
     * @param String name of the sending tulpespace 
     * @param String address to send the results to
     * @param String Properties of the client   
     * @param String clientLevel
     * @return String containing the update recognizer list
     * @throws SMBNoConnectionException Error getting update recognizers due to network issues
     * @throws SMBServerMaintException Error getting update recognizers due to server being in maintenance mode
     * @throws SMBBackLevelException Error getting update recognizers as client backlevel
     * @throws SMBFTPException Error getting update recognizers due to FTP exception
     * @throws SMBMimeException Error getting update recognizers due to mime exception
     * @throws SMBProxyValidateException Error getting recognizers as proxy is not registered with the server server
     * @throws SMBCandidatesException Error getting update recognizers due to failure subtask
     * @throws TupleSpaceException Error running tuplespace task
     * @throws AutoProxyEvaluationException Error running AutoProxy Eval
     * @throws AutoProxyRetrievalException Error running AutoProxy Retrival
     * */
    private static String getUpdateRecognizers(String szHost, 
                                        String szSpaceToAnswer, 
                                        String szSender, 
                                        String szTarget,
                                        Properties properties,
                                        String clientLevel)
    throws SMBNoConnectionException, SMBServerMaintException, SMBBackLevelException, 
                            SMBMimeException, SMBProxyValidateException, SMBFTPException, 
                            SMBCandidatesException, TupleSpaceException, 
                            AutoProxyRetrievalException, AutoProxyEvaluationException {
        
        if (canceling()) {
            // An empty string tells doLocalListUpdates to store an empty list instead of running
            // recognizers.
            return new String();
        }
        
        String szServerModuleName = szHost;
        SMBListener listenerGetUpdateRecognizers = null;
        SMBSender sender = new SMBSender();

        // A new blocking thread is made for each request and kept in a static field so that
        // cancel() can interrupt it while this method waits in join().
        SMBBlockingThread thread = new SMBBlockingThread();
        blockingThread = thread;
        thread.start();
        Vector vParams = new Vector(0);
        vParams.addElement (m_lProcessID); 
        vParams.addElement (properties);
        vParams.addElement (clientLevel);
        Tools.writeString("SMBListUpdatesAdmin.getUpdateRecognizers(): PROPERTIES =" + properties, 1);
        
        try {
            listenerGetUpdateRecognizers =
            SMBSender.send( 
                    szServerModuleName,// ipAdress of the server
                    "FTPSpace" + szServerModuleName,//spaceToGetTheResult, name of the answer
                    "getUpdateRecognizersSpaceAnswer" + szTarget,
                    szTarget, // requesterModuleName,
                    szHost, // requesterAdress 
                    "getUpdateRecognizers",
                    new FieldPS (new FieldPS(vParams)),// Data
                    new FieldPS (SMBreceiver.class),
                    thread
            );
        } catch (TupleSpaceException tse) {
            Tools.writeString("SMBListUpdatesAdmin.getUpdateRecognizers(): TupleSpaceException " + tse,1);
            thread.interruptALL();
            throw tse;
        }
                            
        Tools.writeString("SMBListUpdatesAdmin.getUpdateRecognizers(): Start waiting for answer...",3);
        try {
            // Returns when the answer arrives or when cancel() interrupts the thread. An
            // InterruptedException is only logged, and the method goes on to read whatever the
            // listener holds.
            thread.join();
        } catch (InterruptedException  ie) {
            Tools.writeString("SMBListUpdatesAdmin.getUpdateRecognizers(): InterruptedException " + ie,1);
        }
        Tools.writeString("SMBListUpdatesAdmin.getUpdateRecognizers(): End waiting for answer...",3); 
       
        SMBreceiver receiver = null;
        try {
            FieldPS tsData = listenerGetUpdateRecognizers.getData(); 
            Tools.writeString("SMBListUpdatesAdmin.getUpdateRecognizers(): data in listener = " + tsData, 2);
            receiver = (SMBreceiver)tsData.getValue();
        } catch (NullPointerException npe) {
            Tools.writeString("SMBListUpdatesAdmin.getUpdateRecognizers(): error in tuple " + npe,1);  
            throw new TupleSpaceException(npe.toString());  
        } finally {
            // Unregisters the listener whether reading the answer worked or not.
            if (listenerGetUpdateRecognizers != null) {
                listenerGetUpdateRecognizers.unRegister();
            }
        }    

        Exception exc = receiver.getException();
        String szUpdates = "";
        // Cancel is checked again because it may have arrived during the wait. A canceled run
        // skips the file transfer.
        if (exc == null && !canceling()) 
        { 
            Vector vectorFiles = (Vector)receiver.getInformation();
            if ( vectorFiles.size() > 0  && !canceling() )  
            {
                // The answer vector holds the recognizer list first and file entries after it. For
                // example, [list, f1, f2] gives szUpdates = list and fetches f1 and f2 from the
                // answer space.
                szUpdates = (String)vectorFiles.elementAt( 0 ); // Update recognizer list
                vectorFiles.removeElementAt(0);                
                SMBTSFileManager.takeTSFiles( 
                        szHost, 
                        "getUpdateRecognizersSpaceAnswer" + szTarget,
                        vectorFiles
                );
            } else {
                 szUpdates = "";
            }
        } else {
            // Each remote failure is rethrown as a new exception of the same type. Only its text
            // is kept; the original stack is not.
            if ( exc instanceof SMBNoConnectionException) {                
                Tools.writeString( "SMBListUpdatesAdmin.getUpdateRecognizers(): It failed connecting. ConnectiException = " + exc,3);
                throw new SMBNoConnectionException(exc.toString());
            } else if ( exc instanceof SMBServerMaintException) {                
                Tools.writeString( "SMBListUpdatesAdmin.getUpdateRecognizers(): It failed connecting. ConnectiException = " + exc,3);
                throw new SMBServerMaintException(exc.toString());
            } else if ( exc instanceof SMBFTPException) {
                Tools.writeString( "SMBListUpdatesAdmin.getUpdateRecognizers(): It failed connecting. ConnectiException = " + exc,3);
                throw new SMBFTPException(exc.toString());
            } else if ( exc instanceof SMBMimeException) {
                Tools.writeString( "SMBListUpdatesAdmin.getUpdateRecognizers(): It failed connecting. ConnectiException = " + exc,3);
                throw new SMBMimeException(exc.toString());
            } else if ( exc instanceof SMBProxyValidateException) {
                Tools.writeString( "SMBListUpdatesAdmin.getUpdateRecognizers(): It failed connecting. ConnectiException = " + exc,3);
                throw new SMBProxyValidateException(exc.toString());
            } else if ( exc instanceof SMBBackLevelException) {
                Tools.writeString( "SMBListUpdatesAdmin.getUpdateRecognizers(): It failed connecting. ConnectiException = " + exc,3);
                throw new SMBBackLevelException(exc.toString());
            } else if ( exc instanceof SMBCandidatesException) {
                Tools.writeString( "SMBListUpdatesAdmin.getUpdateRecognizers(): It failed connecting. ConnectiException = " + exc,3);
                throw new SMBCandidatesException(exc.toString());
            } else if ( exc instanceof AutoProxyRetrievalException) { 
                Tools.writeString( "SMBListUpdatesAdmin.getUpdateRecognizers(): error getting auto script " + exc,3);
                throw new AutoProxyRetrievalException(exc.toString());
            } else if ( exc instanceof AutoProxyEvaluationException) { 
                Tools.writeString( "SMBListUpdatesAdmin.getUpdateRecognizers(): error evaluating auto script " + exc,3);
                throw new AutoProxyEvaluationException(exc.toString());
            } else if (exc != null) {
                Tools.writeString( "SMBListUpdatesAdmin.getUpdateRecognizers(): error getting update recognizers " + exc,3);
                throw new TupleSpaceException(exc.toString());
            }
        }
        return szUpdates;
    }
    
    /**
     * Sets the processId for tracking 
     * 
     * @param Double processID
     */
    
    public static void setProcessID(Double lProcessID){
        // Sets the ID directly, without the copy that doListUpdates makes.
        m_lProcessID = lProcessID;
    }
    
    /**
     * Run all of the found update recognizers
     * 
     * @param String list of updates
     * @return Vector of updates discovered
     * @throws SMBTaskException Error running subtask
     */
    
    private static Vector runUpdateRecognizers( String updList ) throws SMBTaskException { 
             
        if (canceling()) {
            return new Vector();
        }
        
        // true when the call did not come through doListUpdates, false when it did.
        if (blnfromSch) {
            return (SMBidkTask.runUpdateRecognizers(updList,true));
        }
    
        return (SMBidkTask.runUpdateRecognizers(updList,false));
    }

    /**
     * Returns the list of updates from the client to the server
     * 
     * @param String ipAddress
     * @param String name of tuplespace a return vector 
     * @param String sender address
     * @param String target address
     * @param SMBreceiver receiver of uopdate 
     */
    private static void returnUpdateList(String szHost, 
                                         String szSpaceToAnswer, 
                                         String szSender, 
                                         String szTarget,
                                         SMBreceiver receiver) {
        
        // Nothing is sent back for a canceled run.
        if (canceling()) {
            return;
        }
        
        try {
            FieldPS data = new FieldPS(receiver);
            SMBSender sender = new SMBSender();
            // The empty callback space and null receiver and thread make this a one-way send; no
            // answer is awaited. Failures are only logged.
            SMBSender.send(szHost,
                                          szSpaceToAnswer,
                                          "",
                                          szTarget,
                                          szSender,
                                          "ListUpdatesAction",
                                          data,
                                          null,
                                          null);
        } catch (TupleSpaceException tps) {
            Tools.writeString("SMBInstallAdmin.getUpdateRecognizers: returnUpdateList " + tps ,1);
        }
    }
    
    /**
     * Register updates with the server
     * 
     * @param String Client ipAddress 
     * @param String Server ipAddress
     */
    private static void registerUpdates( String szThisMachineName, String szServerName) throws TupleSpaceException { 
        // A canceled run registers nothing with the server.
        if (canceling()) {
            return;
        }
       
        SMBSender sender = new SMBSender();
        SMBNode node = new SMBNode();
        node.setName(szThisMachineName);
        UpdateDatabase updDatabase = new UpdateDatabase();
        // The node is filled from the update database in the session directory. The log line below
        // prints m_vectorUpdateList, but that list is not what gets sent.
        updDatabase.load(new File(Tools.getSessionDir()));
        node.setUpdates(updDatabase.getAllUpdates());
        updDatabase.printAll();
        try {
            Tools.writeString( "SMBlistUpdatesAdmin.registerProperties(): Sending " + m_vectorUpdateList + 
                    " from "+ szThisMachineName + " to the server " + szServerName,2);
            SMBSender.send(
                           szServerName, // IP address of the server
                           "NodesSpace" + szServerName, // spaceToGetTheResult, name of the answer
                           "", // sender callback tuple space
                           szThisMachineName, // requesterModuleName
                           szServerName, // requestrAdress 
                           "registerProperties", // The name of the action to do
                           new FieldPS(new FieldPS(node)), // Data and Class
                           null, // Object receiver
                           null // SMB Blocking Thread
                          );
        } catch (TupleSpaceException tse) {
            Tools.writeString( "SMBlistUpdatesAdmin.registerProperties: TupleSpaceException " + tse,1);
            throw tse;
        }
    }

    /**
     * Sends progress to the server
     *
     * @param Integer the progress to report
     */
     private static void sendProgressToServer(Integer intProgress){ 
         
         Tools.writeString( "SMBListUpdatesAdmin.sendProgressToServer(): Sending progress to server",2);
         SMBSender sender = new SMBSender();
         try {
            // One-way send. A failure is logged and never stops the listing run.
            SMBSender.send(
                            m_szServerName,
                            "serverProgressSpace" + m_szServerName,
                            "",
                            m_szThisMachineName,
                            m_szServerName,
                            "serverProgressAction",
                            new FieldPS(new FieldPS(intProgress)),
                            null,
                            null 
                          );
        } catch (TupleSpaceException tse) {
            Tools.writeString("SMBListUpdatesAdmin.sendProgressToServer(): exception " + tse ,1);
        }
    }
}
