/*
 * Runs the discovery sequence for one machine: read the client level, request the system
 * recognizer from a server over tuple spaces and wait for the answer, run the recognizer locally
 * to get a Properties set, and send that set back to the server. Everything is static, so the
 * process ID, client level and current blocking thread are shared by all callers, and a second
 * concurrent discovery would overwrite them. doDiscovery must set the process ID and client level
 * before getSystemRecognizer, because both go into the request parameters. Failures reported in
 * the answer are rethrown here as typed exceptions.
 */
package com.ibm.smbadmin;

import com.ibm.net.AutoProxyEvaluationException;
import com.ibm.net.AutoProxyRetrievalException;
import com.ibm.smbcontrol.SMBBlockingThread;
import com.ibm.smbcontrol.SMBNode;
import com.ibm.smbidk.SMBBackLevelException;
import com.ibm.smbidk.SMBFTPException;
import com.ibm.smbidk.SMBMimeException;
import com.ibm.smbidk.SMBNoConnectionException;
import com.ibm.smbidk.SMBProxyValidateException;
import com.ibm.smbidk.SMBServerMaintException;
import com.ibm.smbidk.SMBTaskException;
import com.ibm.smbidk.SMBidkTask;
import com.ibm.smbidk.SMBreceiver;
import com.ibm.smbtasks.SMBListener;
import com.ibm.smbtasks.SMBSender;
import com.ibm.smbtasks.SMBTSFileManager;
import com.ibm.tspaces.FieldPS;
import com.ibm.tspaces.TupleSpaceException;

import ibm.upgrader.tools.Tools;

import java.util.Properties;
import java.util.Vector;

/**
 * Interacts with SMBidkTask and SMBSender in order
 * to getRecognizer, runRecognizer and registerProperties.
 */
public class SMBDiscoveryAdmin {
	
	private static Double m_dProcessID = new Double(0); // Process ID identifier.
	/**
	 * Set by each getSystemRecognizer call and cleared only by cancel, so cancel acts on the
	 * thread of the latest request.
	 */
	private static SMBBlockingThread blockingThread = null;
    
    private static SMBidkTask idkTasks; //SMBidkTask instance.
    private static String m_szClientLevel;

    /**
     * Stops the blocking thread that waits for the answer.
     */
	public static void cancel(){
		// Null before any request and after a cancel; then nothing happens.
		if(blockingThread != null)
		{
			Tools.writeString("SMBDiscoveryAdmin.cancel(): Interrupting Blocking thread...");
			blockingThread.interruptALL();
			blockingThread = null;
		}
	}


    /**
     * Gets a recognizer (file system description). Executes the recognizer
     * and gets the System Properties and tags of the machine.    
     */
    
    public static Properties doDiscovery(String szHost, String szSpaceToAnswer, String szSender, String szTarget, String szAction, Double dProcessID) 
    	throws SMBNoConnectionException, SMBTaskException, SMBServerMaintException, SMBBackLevelException, SMBMimeException, SMBProxyValidateException, SMBFTPException, TupleSpaceException, AutoProxyRetrievalException, AutoProxyEvaluationException
    {
		
		// Stored statically because getSystemRecognizer reads it to build the request parameters.
		m_dProcessID = dProcessID;
		
		//Get the client level. It is needed in order to obtain the recognizer.
        Tools.writeString("SMBDiscoveryAdmin.doDiscovery: Obtaining the current client level...", 3);
       	// Must precede getSystemRecognizer, which sends this level with the request.
       	m_szClientLevel = SMBidkTask.getClientLevel();
        Tools.writeString("SMBDiscoveryAdmin.doDiscovery: Client Level = " + m_szClientLevel, 1);
        
        //Get the recognizer (file system description)
		try {
			// Each catch below only logs and rethrows the same exception, so callers see the
			// original type.
			Tools.writeString("SMBDiscoveryAdmin.doDiscovery(): Getting System Recognizer from server if needed...", 1);
			getSystemRecognizer(szHost, szTarget);
		} catch(SMBNoConnectionException nce) {
			Tools.writeString("SMBDiscoveryAdmin.doDiscovery(): It failed obtaining the system recognizer. Exeption was = " + nce, 1);
            throw nce;
		} catch (SMBServerMaintException sme){
			Tools.writeString("SMBDiscoveryAdmin.doDiscovery(): It failed obtaining the system recognizer. Exeption was = " + sme, 1);
			throw sme;
		} catch (SMBBackLevelException ble){
        	Tools.writeString("SMBDiscoveryAdmin.doDiscovery(): It failed obtaining the system recognizer. Exeption was = " + ble, 1);
            throw ble;
		} catch (SMBMimeException me){
        	Tools.writeString("SMBDiscoveryAdmin.doDiscovery(): It failed obtaining the system recognizer. Exeption was = " + me, 1);
            throw me;
		} catch (SMBFTPException ftpe){
        	Tools.writeString("SMBDiscoveryAdmin.doDiscovery(): It failed obtaining the system recognizer. Exeption was = " + ftpe, 1);
		    throw ftpe;
		} catch (SMBProxyValidateException pve) {
        	Tools.writeString("SMBDiscoveryAdmin.doDiscovery(): It failed obtaining the system recognizer. Exeption was = " + pve, 1);
            throw pve;
		}  catch (TupleSpaceException tse){
    	Tools.writeString("SMBDiscoveryAdmin.doDiscovery(): TSS related exception " + tse, 1);
        throw tse;
		} catch (AutoProxyRetrievalException apre){
        	Tools.writeString("SMBDiscoveryAdmin.doDiscovery(): error getting auto script " + apre, 1);
            throw apre;
		} catch (AutoProxyEvaluationException apee){
        	Tools.writeString("SMBDiscoveryAdmin.doDiscovery(): error evaluating script " + apee, 1);
            throw apee;
		}
		
        Tools.writeString("SMBDiscoveryAdmin.doDiscovery: Running system recognizer...", 3);
		
        //Run the system recognizer
		Properties properties;
		try {
			// Reached only after the recognizer files were taken, since any failure above has
			// already left the method.
			properties = runSystemRecognizer();
		} catch (SMBTaskException te) {
			Tools.writeString("SMBDiscoveryAdmin.doDiscovery(): Error running system recognizer " + te, 1);
			throw te;
		}

		Tools.writeString("SMBDiscoveryAdmin.doDiscovery(): Saving properties...", 3);
		//Register System Properties in the server
        try{ 
			// A TupleSpaceException here is logged and dropped, so discovery still returns the
			// properties even if the server did not store them.
			registerProperties(szTarget, szHost, properties);
        }
        catch (TupleSpaceException tse) {
        	Tools.writeString("SMBDiscoveryAdmin.doDiscovery(): Error registering properties in server", 1);
        }
        
        Tools.writeString("SMBDiscoveryAdmin.doDiscovery(): Properties saved successfully.", 1);
        Tools.writeString("SMBDiscoveryAdmin.doDiscovery(): Returning results. Properties = " + properties.toString(), 2);
        
        return properties;
    }
    
    /******************************************************************************
                            RECOGNIZER
     ******************************************************************************/
    private static void getSystemRecognizer (String szServerModuleName, String szTarget) throws SMBNoConnectionException, SMBServerMaintException, SMBBackLevelException,SMBMimeException, SMBProxyValidateException, SMBFTPException, TupleSpaceException, AutoProxyRetrievalException, AutoProxyEvaluationException
    {
        SMBSender sender = new SMBSender();
		SMBListener listenerGetSystemRecognizer = null; 

		// The blocking thread is started before sending and handed to send, so this method can
		// join it below until the answer arrives.
		SMBBlockingThread thread = new SMBBlockingThread();
		blockingThread = thread;
		thread.start(); //This thread waits until the listener gets the answer.

		//Creates the params FieldPS.
		Vector vParams = new Vector();
		// Request parameters, in order: process ID, then client level, both taken from the static
		// fields set by doDiscovery.
		vParams.addElement(m_dProcessID);
		vParams.addElement(m_szClientLevel);
		
		try {
	   		// For server "srv" and target "pc1" the request goes to space FTPSpacesrv and the
	   		// answer is expected in getSystemRecognizerSpaceAnswerpc1; that answer-space name is
	   		// rebuilt for takeTSFiles below, so both must match. The answer field is built from
	   		// the SMBreceiver class rather than an instance.
	   		listenerGetSystemRecognizer = com.ibm.smbtasks.SMBSender.send(szServerModuleName, "FTPSpace" + szServerModuleName, "getSystemRecognizerSpaceAnswer" + szTarget, szTarget, szServerModuleName, "getSystemRecognizer", new FieldPS(new FieldPS(vParams)), new FieldPS(com.ibm.smbidk.SMBreceiver.class), thread);
		} catch(TupleSpaceException ex){
			Tools.writeString("SMBDiscoveryAdmin.getSystemRecognizer: TupleSpaceException "+ex, 1);
			// Stops the waiting thread so it does not outlive a request that was never sent, then
			// rethrows.
			thread.stop();
			if (listenerGetSystemRecognizer != null)
				listenerGetSystemRecognizer.unRegister();
			throw ex;
		} 
		
		Tools.writeString("SMBDiscoveryAdmin.getSystemRecognizer: Start waiting for answer... ", 3);
		
		try {
		    // Blocks until the thread ends; an interrupt is only logged and the method goes on to
		    // read whatever the listener holds.
		    thread.join();
		} catch(InterruptedException ie) {
			Tools.writeString("SMBDiscoveryAdmin.getSystemRecognizer(): Bloking thread exception. InterruptedException =" + ie, 1);          
	    }
		
		Tools.writeString("SMBDiscoveryAdmin.getSystemRecognizer(): End waiting for answer... ", 3);
				
		SMBreceiver receiver = null;
		
		try{
			// If the listener holds no data, temp.getValue() throws NullPointerException, which
			// becomes a TupleSpaceException; the finally block unregisters the listener either
			// way.
			FieldPS temp = listenerGetSystemRecognizer.getData(); //Get the tuple's information.
			Tools.writeString("SMBDiscoveryAdmin.getSystemRecognizer(): data in listener = "+temp, 2);
			receiver = (SMBreceiver)temp.getValue();
		} catch (NullPointerException npe) {
			Tools.writeString("SMBDiscoveryAdmin.getSystemRecognizer(): error in tuple "+npe, 2);
			throw new TupleSpaceException(npe.toString());
		} finally {
			listenerGetSystemRecognizer.unRegister(); //Cleans the listener information.
		}
		
		// A non-null exception in the receiver means the request failed; otherwise its information
		// is the Vector of files to fetch.
		Exception exc = receiver.getException();
	    if (exc == null) {
	    Vector vectorFiles = (Vector)receiver.getInformation(); //Get the vector with the information about the files required. 	    	
	    Tools.writeString("SMBDiscoveryAdmin.getSystemRecognizer: receiver.getInformation() = " + vectorFiles.toString(), 2);
		Tools.writeString("SMBDiscoveryAdmin.getSystemRecognizer: start picking files...", 3);
	    // Pulls each listed file from the same answer space the request named.
	    SMBTSFileManager.takeTSFiles(szServerModuleName, "getSystemRecognizerSpaceAnswer" + szTarget, vectorFiles); //Takes the files.
	    Tools.writeString("SMBDiscoveryAdmin.getSystemRecognizer: End picking files...", 3);
	    } else {
			//Test different types of SMBIDK errors
			if (exc instanceof SMBNoConnectionException) {
	            // Each known type is rethrown as a new exception of the same class with
	            // exc.toString() as its message, so the received stack trace is not kept; checks
	            // run in order and the first match wins.
	            Tools.writeString("SMBDiscoveryAdmin.getSystemRecognizer(): It failed connecting. ConnectiException = " + exc, 3);
	        	throw new SMBNoConnectionException(exc.toString());
	        } else if (exc instanceof SMBBackLevelException){
	            Tools.writeString("SMBDiscoveryAdmin.getSystemRecognizer(): It failed connecting. ConnectiException = " + exc, 3);
	        	throw new SMBBackLevelException(exc.toString());
	        } else if (exc instanceof SMBServerMaintException){
	            Tools.writeString("SMBDiscoveryAdmin.getSystemRecognizer(): It failed connecting. ConnectiException = " + exc, 3);
	        	throw new SMBServerMaintException(exc.toString());
	        } else if (exc instanceof SMBMimeException){
	            Tools.writeString("SMBDiscoveryAdmin.getSystemRecognizer(): It failed connecting. ConnectiException = " + exc, 3);
	            throw new SMBMimeException(exc.toString());
	        } else if (exc instanceof SMBFTPException){
	            Tools.writeString("SMBDiscoveryAdmin.getSystemRecognizer(): It failed connecting. ConnectiException = " + exc, 3);
	            throw new SMBFTPException(exc.toString());
	        } else if (exc instanceof SMBProxyValidateException) {
	            Tools.writeString("SMBDiscoveryAdmin.getSystemRecognizer(): It failed connecting. ConnectiException = " + exc, 3);
	            throw new SMBProxyValidateException(exc.toString());
	        } else if (exc instanceof AutoProxyRetrievalException) {
	            Tools.writeString("SMBDiscoveryAdmin.getSystemRecognizer(): error getting auto script. ConnectException = " + exc, 3);
	            throw new AutoProxyRetrievalException(exc.toString());
			} else if (exc instanceof AutoProxyEvaluationException){
				Tools.writeString("SMBDiscoveryAdmin.getSystemRecognizer(): error evaluating auto script. ConnectException = " + exc, 3);
		    	throw new AutoProxyEvaluationException(exc.toString());
	        } else {
	            // Any other exception type is reported as a TupleSpaceException.
	            Tools.writeString("SMBDiscoveryAdmin.getSystemRecognizer(): error in answer. Exception = " + exc, 3);
	            throw new TupleSpaceException(exc.toString());
	        }
	    }   
	}
    
    /**
     * Overwrites the shared ID; doDiscovery replaces it with its own argument before each request.
     */
    public static void setProcessID(Double lProcessID) { m_dProcessID =lProcessID; }
    
    private static Properties runSystemRecognizer() throws SMBTaskException {
        // Delegates to SMBidkTask; doDiscovery calls it only after the recognizer files were
        // taken.
        return SMBidkTask.runSystemRecognizer();
    }
    
    public static void registerProperties(String szThisMachineName, String szServerName, Properties properties) throws TupleSpaceException{
        SMBSender sender = new SMBSender();
        // The node carries this machine's name and the discovered properties as one object.
        SMBNode node = new SMBNode();
		node.setName(szThisMachineName);
		node.setProperties(properties);
        try {
    		Tools.writeString("SMBDiscoveryAdmin.registerProperties: Sending " + properties.toString() + " from " + szThisMachineName + " to the server " + szServerName, 2);
        	// Sent to space NodesSpace plus the server name with an empty answer space, no answer
        	// field and no blocking thread, so nothing waits for a reply and the returned listener
        	// is ignored.
        	SMBSender.send(szServerName, "NodesSpace" + szServerName, "",szThisMachineName, szServerName, "registerProperties", new FieldPS(new FieldPS(node)), null, null);
    } 
    catch(TupleSpaceException tse) {	
    	Tools.writeString("SMBDiscoveryAdmin.registerProperties: TupleSpaceException " + tse, 1);
		throw tse;
    } 
    }
}
