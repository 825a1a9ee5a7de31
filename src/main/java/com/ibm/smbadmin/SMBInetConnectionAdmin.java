/*
 * Serves network requests that arrive through doAction. A cancel request records its ID in
 * SMBSpace.m_dbCancelID. Every other action goes through the synchronized FTPx. FTPx unpacks a
 * parameter Vector, stores the process ID in the shared static m_dbProcess and calls one of three
 * handlers. Each handler first checks for cancellation, then calls startNetSession. If no session
 * is available, the system recognizer and update download handlers fall back to the local
 * repository named by the "smbRepository" property. Otherwise each handler asks SMBidkNet for
 * server data. Files go to the answer space through SMBTSFileManager, and respond sends a reply
 * wrapping an SMBreceiver that holds either data or an exception.
 */
package com.ibm.smbadmin;

import com.ibm.net.AutoProxyEvaluationException;
import com.ibm.net.AutoProxyRetrievalException;
import com.ibm.net.Network;
import com.ibm.net.http.HTTPRequest;
import com.ibm.smbcontrol.SMBKeyManager;
import com.ibm.smbidk.SMBBackLevelException;
import com.ibm.smbidk.SMBCandidatesException;
import com.ibm.smbidk.SMBFTPException;
import com.ibm.smbidk.SMBMimeException;
import com.ibm.smbidk.SMBNoConnectionException;
import com.ibm.smbidk.SMBProxyValidateException;
import com.ibm.smbidk.SMBServerMaintException;
import com.ibm.smbidk.SMBSpace;
import com.ibm.smbidk.SMBidkGUI;
import com.ibm.smbidk.SMBidkNet;
import com.ibm.smbidk.SMBreceiver;
import com.ibm.smbtasks.SMBSender;
import com.ibm.smbtasks.SMBTSFileManager;
import com.ibm.surfin.Update;
import com.ibm.surfin.UpdateStatus;
import com.ibm.tspaces.FieldPS;
import com.ibm.tspaces.TupleSpaceException;
import com.ibm.uc.util.UpdateTypeIdentifier;

import ibm.upgrader.tools.Tools;

import java.io.File;
import java.io.IOException;
import java.util.Enumeration;
import java.util.Properties;
import java.util.Vector;

/**
 * All members are static, so state is shared by every request. m_dbProcess is written by
 * setProcessID and by each FTPx dispatch, and the handlers read it for isCanceling and
 * SMBidkNet.setProcessID.
 */
public class SMBInetConnectionAdmin {

    /**
     * Variable for Process ID
     */
    private static Double m_dbProcess = new Double(0);
    
    /**
     * ============================================================================
     * Name: setProcessID
     * Description: Sets Process ID value 
     * @param Double ID
     * @return none
     * ============================================================================
     */	
    public static void setProcessID(Double dbProcess){   	
    	// The value set here lasts only until the next request reaches FTPx, which overwrites it
    	// with the ID carried in that request.
    	m_dbProcess = dbProcess;
    }
    
    /**
     * ============================================================================
     * Name: isCanceling
     * Description: verifies if current action should be cancel 
     * @param String szHost, szSpaceToAnswer, szSender, szTarget, szAction
     * @return true if current process should be cancel
     * ============================================================================
     */	
    private static boolean isCanceling(String szHost, String szSpaceToAnswer, String szSender, String szTarget, String szAction ){
    	
		// A cancel matches only when doCancel stored a Double equal to the current request's ID.
		// Nothing here resets m_dbCancelID, so any later request that carries the same ID is also
		// treated as cancelled.
		if(m_dbProcess.equals(SMBSpace.m_dbCancelID)) {
			Tools.writeString("SMBInetConnectionAdmin.isCanceling(): canceling action  " + m_dbProcess, 1);	
			// The cancel is reported to the client as a no-connection exception wrapped in an
			// SMBreceiver, the same shape the client gets when the network cannot be reached.
			SMBNoConnectionException nco = new SMBNoConnectionException();
			SMBreceiver receiver = new SMBreceiver(nco);
			FieldPS returnData = null;
			try{
				Tools.writeString("SMBInetConnectionAdmin.isCanceling(): returning Exception to Client as result of cancel action..." + m_dbProcess, 1);	
				returnData	= new FieldPS(receiver);
				SMBInetConnectionAdmin.respond(szHost, szSpaceToAnswer, szTarget, szSender, szAction, returnData);  
			} catch(TupleSpaceException tse) {
				Tools.writeString("SMBInetConnectionAdmin.isCanceling(): error sending response " + tse, 1);	
				Tools.writeString("SMBInetConnectionAdmin.isCanceling(): re-trying to return an Exception to Client as result of cancel action..." + m_dbProcess, 1);	
				SMBInetConnectionAdmin.respond(szHost, szSpaceToAnswer, szTarget, szSender, szAction, returnData);  
			}
			
				
			// True is returned whether or not the reply was delivered, so the calling handler
			// stops either way.
			return true;
		}
		return false;
    }
    
    /**
     * ============================================================================
     * Name: FTPx
     * Description: main method to proceed with internet FTP connection actions.
     * @param String szHost, szSpaceToAnswer, szSender, szTarget, szAction
     * @param FieldPS fieldData
     * @return none
     * ============================================================================
     */	
	private static synchronized void FTPx(String szHost, String szSpaceToAnswer, String szSender, String szTarget, String szAction, FieldPS fieldData){  

		// For every action, fieldData wraps a FieldPS whose value is a Vector. Element 0 is the
		// process ID, which replaces m_dbProcess before the handler runs. An action name not
		// matched below gets no reply at all. Because the method is static synchronized, only one
		// handler runs at a time, which keeps m_dbProcess stable while it works.
		if(szAction.equals("getSystemRecognizer")) {
			FieldPS psData = (FieldPS) fieldData.getValue();
			Vector vParams = (Vector) psData.getValue(); 		
			m_dbProcess = (Double)vParams.elementAt(0);
			// The client level is later split at its first "/" by getSysRecoLocal to find a
			// repository folder.
			String szClientLevel = (String)vParams.elementAt(1);				
			getSystemRecognizer(szHost, szSpaceToAnswer, szSender, szTarget, szAction, szClientLevel);

		}
		else
		if(szAction.equals("getUpdateRecognizers")) {
			FieldPS psData = (FieldPS) fieldData.getValue();
			Vector vParams = (Vector) psData.getValue(); 		
			m_dbProcess = (Double)vParams.elementAt(0);
			// Element 1 is a Properties object and element 2 the client level; both are passed
			// unchanged to SMBidkNet.getUpdateRecognizer.
			Properties properties = (Properties)vParams.elementAt(1);
			String clientLevel = (String)vParams.elementAt(2);
			getUpdateRecognizers(szHost, szSpaceToAnswer, szSender, szTarget, szAction, properties, clientLevel);
		}
		else
		if(szAction.equals("getDownLoadUpdatesList")) {
			FieldPS psData = (FieldPS) fieldData.getValue();
			Vector vParams = (Vector) psData.getValue(); 		
			m_dbProcess = (Double)vParams.elementAt(0);
			// The list holds Update objects, since getUpdatesLocal casts each element to Update
			// and sets its status.
			Vector vectorToDownload = (Vector) vParams.elementAt(1);
			getUpdatesDownload(szHost, szSpaceToAnswer, szSender, szTarget, szAction, vectorToDownload); 			 
		}

	} // FTPx() method
	
    
	/**
	 * This runs outside the FTPx lock, so a cancel can be recorded while a handler is busy. Within
	 * this class the cancel ID is checked only at the start of each handler.
	 */
	private static void doCancel(Double ID){
		SMBSpace.m_dbCancelID = ID;
		System.out.println("CANCELING CURRENT PROCESS IN InetConnectionAdmin..."+ID);
	}

    
    /**
     * ============================================================================
     * Name: doAction
     * Description: Main method that calls other methods to proceed with user requests 
     * @param String szHost, szSpaceToAnswer, szSender, szTarget, szAction
     * @param FieldPS fieldData
     * @return 
     * ============================================================================
     */
	public static void doAction(String szHost, String szSpaceToAnswer, String szSender, String szTarget, String szAction, FieldPS fieldData) {

		// Only the fixed prefixes are logged; the action and data values are not appended.
		Tools.writeString("SMBInetConnectionAdmin.doAction(): action = " , 3);
		Tools.writeString("SMBInetConnectionAdmin.doAction(): data = " , 3);	
		
		// The action name must match this exact spelling. The payload is a String turned into a
		// Double, so a non-numeric ID makes new Double throw NumberFormatException out of
		// doAction.
		if(szAction.equals("cancelCurrenProcess")) {
			FieldPS psData = (FieldPS) fieldData.getValue();
			String szID =(String)psData.getValue() ;
			doCancel(new Double(szID));
		}
		else{
			FTPx(szHost, szSpaceToAnswer, szSender, szTarget, szAction, fieldData);
		}
    
	} // doAction() method

    /**
     * ============================================================================
     * Name: getSystemRecognizer
     * Description: gets FTP Repository Location
     * @param String szHost, szSpaceToAnswer, szSender, szTarget, szAction
     * @param String szClientLevel
     * @return 
     * ============================================================================
     */	
	public static void getSystemRecognizer(String szHost, String szSpaceToAnswer, String szSender, String szTarget, String szAction, String szClientLevel){
		
		if(isCanceling(szHost, szSpaceToAnswer, szSender, szTarget, szAction ))
			return;
		
		SMBreceiver receiver = null;
		String szPathSystemRecognizer = "";
			
							
		// A non-null receiver means the network session could not be used. In that case a local
		// repository copy is tried first, and the connection error is sent only when none exists.
		receiver = startNetSession();
	
		if(receiver != null) {
			szPathSystemRecognizer = getSysRecoLocal(szClientLevel);			    					
			// An empty string is getSysRecoLocal's "not found" result, so the client receives
			// startNetSession's exception.
			if(szPathSystemRecognizer.equals("")) {
				FieldPS returnData = null;
				try{
					returnData	= new FieldPS(receiver);
					SMBInetConnectionAdmin.respond(szHost, szSpaceToAnswer, szTarget, szSender, szAction, returnData);  
					return;
				} catch(TupleSpaceException tse) {
					Tools.writeString("SMBInetConnectionAdmin.getSystemRecognizer(): error sending response " + tse, 1);	
					SMBInetConnectionAdmin.respond(szHost, szSpaceToAnswer, szTarget, szSender, szAction, returnData);  
					return;					
				} 
			}
			else {
				// writeSysReco writes the files and sends the reply itself, so nothing else is
				// sent here.
				writeSysReco(szHost, szSpaceToAnswer, szTarget, szSender, szAction, szPathSystemRecognizer);    	
				return;
			}						
		}
		
		// This is reached only when startNetSession returned null, that is, when a session is
		// available.
		try {		
			SMBidkNet.setProcessID(m_dbProcess);		
			szPathSystemRecognizer = SMBidkNet.getSystemRecognizer(szTarget, szClientLevel);        
		
		} catch(SMBProxyValidateException pve) {
			receiver = new SMBreceiver(pve);
		} catch(SMBServerMaintException sme) {
			receiver = new SMBreceiver(sme);
		} catch(SMBNoConnectionException nce) {
			// A no-connection failure from the server also falls back to the local repository
			// before the exception is reported.
			if((szPathSystemRecognizer=getSysRecoLocal(szClientLevel)).equals("")) {
				receiver = new SMBreceiver(nce);
			}
			else {
				writeSysReco(szHost, szSpaceToAnswer, szTarget, szSender, szAction, szPathSystemRecognizer);    	
				return;				
			}
		} catch(SMBBackLevelException ble){  
			receiver = new SMBreceiver(ble);
			// Besides returning the exception, startUTS pushes files to the client's separate
			// answer space. It runs before the reply below is sent.
			SMBInetConnectionAdmin.startUTS(szHost, szSender);
		} catch(SMBMimeException me){
			receiver = new SMBreceiver(me);
		} catch(SMBFTPException smbftpe) {
			receiver = new SMBreceiver(smbftpe);
		} 
	
		// A null receiver here means the server call succeeded and szPathSystemRecognizer holds
		// the path to send.
		if(receiver !=null){
			try{
				FieldPS returnData	= new FieldPS(receiver);
				SMBInetConnectionAdmin.respond(szHost, szSpaceToAnswer, szTarget, szSender, szAction, returnData);  
				return;
			} catch(TupleSpaceException tpe) {
				Tools.writeString("SMBInetConnectionAdmin.getSystemRecognizer(): tpe " + tpe, 1);	
				return;
			}
		}
		else {
			writeSysReco(szHost, szSpaceToAnswer, szTarget, szSender, szAction, szPathSystemRecognizer);    	
		}
}

	/**
	 * ============================================================================
	 * Name: getSysRecoLocal()
	 * Description: getting syst. recog. path locally
	 * @param String szClientLevel
	 * @return String path if found or empty string if not found 
	 * ============================================================================
	 *
	 */
	private static String getSysRecoLocal(String szClientLevel) {
				
		Tools.writeString("SMBInetConnectionAdmin.getSysRecoLocal(): getting files locally ", 4);
		// Without the "smbRepository" property there is no local copy, and the empty string tells
		// the caller so.
		String szRepoSysReco = Network.getProperty("smbRepository","");
		if(szRepoSysReco.equals("")) {
			Tools.writeString("SMBInetConnectionAdmin.getSysRecoLocal(): Repository name not found ", 3);
			return "";
		}
		// The level must contain "/". Its first "/" becomes "_", so level "5/2" with repository
		// "/repo" gives the folder "/repo" + FILE_SEP + "5_2". If there is no "/", indexOf returns
		// -1 and substring throws StringIndexOutOfBoundsException.
		int iPos = szClientLevel.indexOf("/");
		String szPath = szClientLevel.substring(0,iPos);
		szPath +="_"+szClientLevel.substring(iPos+1,szClientLevel.length());						
		String szRepoBase = szRepoSysReco;
		szRepoSysReco +=SMBKeyManager.FILE_SEP+szPath;				
		// A client level containing parts such as ".." that would resolve outside the repository
		// is rejected before any file access.
		if(!isWithin(szRepoBase, szRepoSysReco)) {
			Tools.writeString("SMBInetConnectionAdmin.getSysRecoLocal(): no information found ", 4);
			return "";
		}
		File recoDir = new File(szRepoSysReco);
		String [] szFilesInDir ;
		if(recoDir.exists()) {
			szFilesInDir = recoDir.list();
			// The level folder must have content and a "system" subfolder. The returned path
			// points to that subfolder.
			if(szFilesInDir.length>0 && new File(szRepoSysReco+SMBKeyManager.FILE_SEP+"system").isDirectory()) {
				Tools.writeString("SMBInetConnectionAdmin.getSysRecoLocal(): getting files from "+szRepoSysReco, 3);
				return szRepoSysReco+SMBKeyManager.FILE_SEP+"system";
			}
			else {
				Tools.writeString("SMBInetConnectionAdmin.getSysRecoLocal(): no files found locally in "+szRepoSysReco, 3);
			}			
		}
		else {			
			Tools.writeString("SMBInetConnectionAdmin.getSysRecoLocal(): no information found ", 4);
		}
		return "";
	}

	/**
	 * ============================================================================
	 * Name: writeSysReco
	 * Description: writes system recog. files to the space and responds to the client
	 * @param String szHost, szSpaceToAnswer, szTarget, szSender, szAction,String szSysRecoPath 
	 * @return 
	 * ============================================================================
	 */
	private static void writeSysReco(String szHost, String szSpaceToAnswer, String szTarget, String szSender, String szAction,String szSysRecoPath) {
	
		Tools.writeString("SMBInetConnectionAdmin.writeSysReco(): ready to write files ", 4);
		FieldPS tsData = null;
		try {
								
			char backslash = '\\';
			char slash = '/';
							
			// Each entry's bare name goes into the reply Vector. The array slot is rewritten in
			// place to a full path with backslashes turned into slashes, so "C:\repo\5_2\system" +
			// "/" + "a.txt" becomes "C:/repo/5_2/system/a.txt".
			File allFilesInDir = new File(szSysRecoPath);
			String[] arrFileNames = allFilesInDir.list();
			String szFile = null; 
			Vector vectorFiles = new Vector(0);									
							
			for(int i=0; i<arrFileNames.length; i++){
				szFile = szSysRecoPath+ "/" + arrFileNames[i];
				vectorFiles.addElement(arrFileNames[i]);
				szFile = szFile.replace(backslash,slash);
				arrFileNames[i] = szFile;										
			}
			SMBreceiver receiver = new SMBreceiver(vectorFiles);
			tsData	= new FieldPS(receiver);						
			Tools.writeString("SMBInetConnectionAdmin.writeSysReco(): Server SystemRecognizer files = "+arrFileNames.length, 1);										
			// The files are written under the "\session\system\" folder of the answer space before
			// the reply listing their names is sent.
			SMBTSFileManager.writeTSFiles(szHost, szSpaceToAnswer, arrFileNames, "\\session\\system\\");				
			Tools.writeString("SMBInetConnectionAdmin.writeSysReco(): returnig "+tsData, 1);										
			SMBInetConnectionAdmin.respond(szHost, szSpaceToAnswer, szTarget, szSender, szAction, tsData);  
			
							
			return;
			

		} catch(TupleSpaceException tpe) {
			Tools.writeString("SMBInetConnectionAdmin.writeSysReco(): error responding to client " + tpe);
			SMBInetConnectionAdmin.respond(szHost, szSpaceToAnswer, szTarget, szSender, szAction, tsData);  
		}
		
	}

	/**
	 * ============================================================================
	 * Name: getUpdateRecognizers
	 * Description: gets update recognizers from the server, writes their files to
	 * the space and responds to the client
	 * @param String szHost, szSpaceToAnswer, szSender, szTarget, szAction
	 * @param Properties properties, String clientLevel
	 * @return 
	 * ============================================================================
	 */
	private static void getUpdateRecognizers(String szHost, String szSpaceToAnswer, String szSender, String szTarget, String szAction, Properties properties, String clientLevel ){
	
		if(isCanceling(szHost, szSpaceToAnswer, szSender, szTarget, szAction ))
			return;
		
		Tools.writeString("SMBInetConnectionAdmin.getUpdateRecognizers(): geting upd recos for "+ szTarget+" properties"+properties, 4);
		Vector vUpdateRecognizers = null;
		SMBreceiver receiver = null;
			
							
		// Unlike the other two handlers, this one has no local fallback: a session problem is
		// returned to the client at once.
		receiver = startNetSession();
		if(receiver!=null) {
			FieldPS returnData = null;
			try{	
				returnData	= new FieldPS(receiver);
				SMBInetConnectionAdmin.respond(szHost, szSpaceToAnswer, szTarget, szSender, szAction, returnData);  
				return;
			} catch(TupleSpaceException tse) {
				Tools.writeString("SMBInetConnectionAdmin.getUpdateRecognizers(): error sending response " + tse, 1);	
				SMBInetConnectionAdmin.respond(szHost, szSpaceToAnswer, szTarget, szSender, szAction, returnData);  
				return;
			} 
		}
			
		try {		
			SMBidkNet.setProcessID(m_dbProcess);	
			// Layout of the result: element 0 is a String, copied first into the reply file list.
			// Each later element is a Vector whose [0] is a name used as a subfolder and whose [1]
			// is a local directory to send.
			vUpdateRecognizers = SMBidkNet.getUpdateRecognizer(szTarget, properties,clientLevel);        
		
		} catch(SMBProxyValidateException pve) {
			receiver = new SMBreceiver(pve);
		} catch(SMBServerMaintException sme) {
			receiver = new SMBreceiver(sme);
		} catch(SMBNoConnectionException nce) {
			receiver = new SMBreceiver(nce);
		} catch(SMBBackLevelException ble){  
			receiver = new SMBreceiver(ble);
			SMBInetConnectionAdmin.startUTS(szHost, szSender);
		} catch(SMBMimeException me){
			receiver = new SMBreceiver(me);
		} catch(SMBFTPException smbftpe){
			receiver = new SMBreceiver(smbftpe);
		} catch(SMBCandidatesException ce) {
			receiver = new SMBreceiver(ce);
		}
		
		// The files are sent only when the server call raised nothing and returned at least one
		// element. Otherwise the code below replies with the exception or the empty Vector.
		if(receiver == null && vUpdateRecognizers.size()!=0){
			FieldPS tsData = null;
			try{
				Tools.writeString("SMBInetConnectionAdmin.getUpdateRecognizers(): vUpdateRecognizers "+vUpdateRecognizers, 3);										
				Vector vFiles = new Vector(0);
			
				vFiles.addElement((String)vUpdateRecognizers.elementAt(0));
			
				Vector vField=null;
				String szPath = null;
				File allFilesInDir = null;
				String[] arrFileNames = (String[])null;
				String szFile = null;
				char backslash = '\\';
				char slash = '/';
							
				int nSize = 1;
				while(nSize<vUpdateRecognizers.size()) {			
					vField = (Vector)vUpdateRecognizers.elementAt(nSize);
					szPath = (String)vField.elementAt(1);					
					allFilesInDir = new File(szPath);
					arrFileNames = allFilesInDir.list();
				
					// UpdateTypeIdentifier decides the layout. For a no-legacy directory the files
					// sit directly under the name; otherwise they sit under a "recognizers"
					// subfolder.
					UpdateTypeIdentifier uti = new UpdateTypeIdentifier(new File(szPath));
				
					for(int i=0; i<arrFileNames.length; i++){
						szFile = szPath+ "/" + arrFileNames[i];
					
						if(uti.isNoLegacy()) {						
							// Example: with vField ["U1", "/tmp/u1"] and file "r.txt", a legacy
							// recognizer adds "U1\recognizers\r.txt" to the reply and is written
							// to "\session\U1\recognizers\", while a no-legacy one adds
							// "U1\r.txt".
							vFiles.addElement((String)vField.elementAt(0)+"\\"+arrFileNames[i]);
						}
						else {
							vFiles.addElement((String)vField.elementAt(0)+"\\recognizers\\"+arrFileNames[i]);
						}										
					
						szFile = szFile.replace(backslash,slash);
						arrFileNames[i] = szFile;										
					}
													
					if(uti.isNoLegacy()) {
						SMBTSFileManager.writeTSFiles(szHost, szSpaceToAnswer, arrFileNames,"\\session\\"+(String)vField.elementAt(0)+"\\");
					}
					else {
						SMBTSFileManager.writeTSFiles(szHost, szSpaceToAnswer, arrFileNames,"\\session\\"+(String)vField.elementAt(0)+"\\recognizers\\");
					}										
										
					nSize++;
				}						
										
				// arrFileNames is still null when the result held only element 0. The empty array
				// keeps the count in the log at 0, and the count reflects only the last directory
				// processed.
				if(arrFileNames == null) arrFileNames = new String[0];
				receiver = new SMBreceiver(vFiles);
				tsData	= new FieldPS(receiver);			
				Tools.writeString("SMBInetConnectionAdmin.getUpdateRecognizers(): Server UpdateRecognizers files = "+arrFileNames.length, 1);										
				Tools.writeString("SMBInetConnectionAdminAdmin.getUpdateRecognizers(): returnig "+tsData, 3);										
				SMBInetConnectionAdmin.respond(szHost, szSpaceToAnswer, szTarget, szSender, szAction, tsData);  
			
			} catch(TupleSpaceException tps) {
				Tools.writeString("SMBInetConnectionAdmin.getUpdateRecognizers(): error responding " + tps, 1);	
				SMBInetConnectionAdmin.respond(szHost, szSpaceToAnswer, szTarget, szSender, szAction, tsData);  
			} 
			return;
		}		
		
		// The reply carries the exception if there was one; otherwise it carries the server's
		// (empty) Vector as it stands.
		if(receiver==null)
			receiver= new SMBreceiver(vUpdateRecognizers);
		try{
			FieldPS returnData	= new FieldPS(receiver);
			SMBInetConnectionAdmin.respond(szHost, szSpaceToAnswer, szTarget, szSender, szAction, returnData);  
			return;
		} catch(TupleSpaceException tpe) {
			Tools.writeString("SMBInetConnectionAdmin.getSystemRecognizer(): tpe " + tpe, 1);	
			return;
		}
    
}
	
	
	
    /**
     * ============================================================================
     * Name: getUpdatesDownload
     * Description: retrieves updates from the server (or from the local repository
     * when the server can not be used) and sends them back to the client.
     * @param String szHost, szSpaceToAnswer, szSender, szTarget, szAction
     * @param Vector vectorToDownload
     * @return 
     * ============================================================================
     */
	private static void getUpdatesDownload(String szHost, String szSpaceToAnswer, String szSender, String szTarget, String szAction, Vector vectorToDownload){
	
		if(isCanceling(szHost, szSpaceToAnswer, szSender, szTarget, szAction ))
			return;
		
		Tools.writeString("SMBInetConnectionAdmin.getUpdatesDownload(): getting updates files for = "+ szTarget+" updates "+vectorToDownload, 4);
		Vector vDownloaded = null;
		SMBreceiver receiver = null;

		// Without a usable session, updates come from the local repository. Only when none of them
		// is found there is the connection error sent.
		receiver = startNetSession();
		if(receiver != null) {
			vDownloaded = getUpdatesLocal(vectorToDownload);
			// A size of 0 means either the repository property is unset or every requested update
			// failed locally, because getUpdatesLocal then returns an empty Vector.
			if(vDownloaded.size()<=0) {
				FieldPS returnData = null;
				try{
					returnData	= new FieldPS(receiver);
					SMBInetConnectionAdmin.respond(szHost, szSpaceToAnswer, szTarget, szSender, szAction, returnData);  
					return;
				} catch(TupleSpaceException tse) {
					Tools.writeString("SMBInetConnectionAdmin.getUpdatesDownload(): error sending response " + tse, 1);	
					SMBInetConnectionAdmin.respond(szHost, szSpaceToAnswer, szTarget, szSender, szAction, returnData);  
					return;
				} 			
			} 
			writeUpdates(szHost, szSpaceToAnswer, szTarget, szSender, szAction, vDownloaded);
		} 
		else {
			try {		
				SMBidkNet.setProcessID(m_dbProcess);	
				vDownloaded = SMBidkNet.downloadUpdates(szTarget, vectorToDownload);        
		
			} catch(SMBFTPException smbftpe){
				// The FTP error's text is searched for "DISK_FULL" or
				// "FTPLocalFileSystemException". Those errors are returned to the client directly,
				// while any other FTP failure first tries the local repository.
				if(smbftpe.toString().indexOf("DISK_FULL")>=0 || smbftpe.toString().indexOf("FTPLocalFileSystemException")>=0) {
					receiver = new SMBreceiver(smbftpe);					
				}
				else {
					vDownloaded = getUpdatesLocal(vectorToDownload);
					if(vDownloaded.size()>0) {
						writeUpdates(szHost, szSpaceToAnswer, szTarget, szSender, szAction, vDownloaded);
						return;
					}
					else
					 receiver = new SMBreceiver(smbftpe);
				}
			}
		
			if(receiver !=null){
				try{
					Tools.writeString("SMBInetConnectionAdmin.getUpdatesDownload(): exception getting base/doc files " , 3);										
					FieldPS returnData	= new FieldPS(receiver);
					SMBInetConnectionAdmin.respond(szHost, szSpaceToAnswer, szTarget, szSender, szAction, returnData);	
				} catch(TupleSpaceException tpe) {
					Tools.writeString("SMBInetConnectionAdmin.getUpdatesDownloads(): tpe " + tpe, 1);			
				}
				return;
			}  
			// On success the server result must follow getUpdatesLocal's layout, because
			// writeUpdates reads element 0 as the repository path and the last element as a
			// Vector.
			writeUpdates(szHost, szSpaceToAnswer, szTarget, szSender, szAction, vDownloaded);
		}
	}	

	
	/**
	 * ============================================================================
	 * Name: getUpdatesLocal
	 * Description: get updates locally from repository. Verifies that if files are there
	 * file can be proceeded
	 * @param Vector vectorToDownload
	 * @return Vector of updates
	 * ============================================================================
	 */	
	private static Vector getUpdatesLocal(Vector vectorToDownload) {

		// Result layout: [0] is the repository path, then one name per requested update, failed or
		// not, then a Vector of the Update objects with their statuses. For example, three updates
		// with one missing give [repo, n1, n2, n3, [u1, u2, u3]], with the missing one set to
		// DOWNLOAD_FAILED.
		Vector vDownloaded = new Vector(0);
		Vector vUpdates = new Vector(0);
	
		String szRepo = Network.getProperty("smbRepository", "");
		if(szRepo.equals("")){
			return vDownloaded;
		}
		
		Update upd = null;
		File updDir = null;
		String szPath = null;
	
		Enumeration updates = vectorToDownload.elements();
	
		int failedCount = 0;
		boolean noLegacy = false;
		vDownloaded.addElement(szRepo);
		while(updates.hasMoreElements()){
			upd = (Update)updates.nextElement();
			// The update's type is read from its copy in the session directory, not from the
			// repository, and it decides whether base files sit in a "basefiles" subfolder.
			noLegacy= new UpdateTypeIdentifier(new File(Tools.getSessionDir()+upd.getName())).isNoLegacy();
			if(noLegacy) {
				szPath = szRepo+ SMBKeyManager.FILE_SEP +upd.getName(); //Base files 
			}
			else {
				szPath = szRepo+ SMBKeyManager.FILE_SEP +upd.getName()+SMBKeyManager.FILE_SEP+"basefiles"; //Base files 
			}
			updDir =  new File(szPath);
			// Containment is checked on the update's own folder, while existence is checked on the
			// base-files path chosen above.
			if(isWithin(szRepo, szRepo+ SMBKeyManager.FILE_SEP +upd.getName()) && updDir.exists()){		
				upd.setStatus(UpdateStatus.INSTALLABLE);
				vUpdates.addElement(upd);
				vDownloaded.addElement(upd.getName());
			
			}else{
				upd.setStatus(UpdateStatus.DOWNLOAD_FAILED);
				vUpdates.addElement(upd);
				vDownloaded.addElement(upd.getName());
				failedCount++;
			}
		}//while
	   
		// An empty request also empties the result, since 0 failures equal size 0, and callers
		// treat an empty result as nothing found.
		if(failedCount==vectorToDownload.size()){//All downloads failed
			vDownloaded.removeAllElements();
		}else{//Adding to list all updates status
			vDownloaded.addElement(vUpdates);
		}
	
		return vDownloaded;
	}	
    
	/**
	* ============================================================================
	* Name: writeUpdates
	* Description: writes updates (retrieved locally or from server) to space
	* @param String szHost, szSpaceToAnswer, szSender, szTarget, szAction
	 * @param Vector vDownloaded
	 * @return 
	 * ============================================================================
	 */
	private static void writeUpdates(String szHost, String szSpaceToAnswer, String szTarget, String szSender, String szAction, Vector vDownloaded){

		FieldPS tsData = null;
		try{	
		
			Tools.writeString("SMBInetConnectionAdmin.getUpdatesDownload() vectorDownloaded "+vDownloaded, 3);										
		
			Vector vectorFiles = new Vector(0);
		
			//Taking the local repository from the update vector
			String szRepositoryPath = (String)vDownloaded.elementAt(0);					
			// Taking the list of succesful updates under the vector
			int iLastElement = vDownloaded.size()-1;
			Vector vUpdList = (Vector)vDownloaded.elementAt(iLastElement);
								
			vDownloaded.removeElementAt(iLastElement);			
		
			String szPath = null;
			String szUpdateName = null;
			File allFilesInDir = null;
			String[] arrFileNames = (String[])null;
			String szFile = null;
			boolean noLegacy = false;
			char backslash = '\\';
			char slash = '/';

								
			int nSize = 1; //In position 0 is repository path
			while(nSize<vDownloaded.size()) {			
				szUpdateName = (String)vDownloaded.elementAt(nSize);
				// Names that would resolve outside the repository are skipped without any entry in
				// the reply.
				if(!isWithin(szRepositoryPath, szRepositoryPath+SMBKeyManager.FILE_SEP+szUpdateName)) {
					nSize++;
					continue;
				}
									
				noLegacy= new UpdateTypeIdentifier(new File(Tools.getSessionDir()+szUpdateName)).isNoLegacy();				
				if(noLegacy) {
					szPath = szRepositoryPath+SMBKeyManager.FILE_SEP+szUpdateName;    	
				}
				else {
					szPath = szRepositoryPath+SMBKeyManager.FILE_SEP+szUpdateName+SMBKeyManager.FILE_SEP+"basefiles";    	
				}
				allFilesInDir = new File(szPath);
				arrFileNames = allFilesInDir.list();
				// list() gives null for a missing directory, so updates marked DOWNLOAD_FAILED by
				// getUpdatesLocal add nothing here.
				if(arrFileNames == null) {
					nSize++;
					continue;
				}
												
				for(int i=0; i<arrFileNames.length; i++){
					szFile = szPath+ "/" + arrFileNames[i];
					if(noLegacy) {
						// Reply entries are paths relative to the repository, joined with
						// FILE_SEP, for example "U1" + FILE_SEP + "basefiles" + FILE_SEP + "a.bin"
						// for a legacy update.
						vectorFiles.addElement(szUpdateName+SMBKeyManager.FILE_SEP+arrFileNames[i]);						
					}
					else {
						vectorFiles.addElement(szUpdateName+SMBKeyManager.FILE_SEP+"basefiles"+SMBKeyManager.FILE_SEP+arrFileNames[i]);
					}					 
					szFile = szFile.replace(backslash,slash);
					arrFileNames[i] = szFile;										
				}
												
				if(noLegacy)
					SMBTSFileManager.writeTSFiles(szHost, szSpaceToAnswer, arrFileNames,SMBKeyManager.FILE_SEP+"session"+SMBKeyManager.FILE_SEP+szUpdateName);
				else 
					SMBTSFileManager.writeTSFiles(szHost, szSpaceToAnswer, arrFileNames,SMBKeyManager.FILE_SEP+"session"+SMBKeyManager.FILE_SEP+szUpdateName+SMBKeyManager.FILE_SEP+"basefiles");
											
				//So far so good, let's process docs																																																					
				if(noLegacy) {
					// For a no-legacy update the docs path is the same as the base path, so this
					// second pass lists the same folder and writes its files again.
					szPath = szRepositoryPath+SMBKeyManager.FILE_SEP+szUpdateName;                                                          
				}
				else {
					szPath = szRepositoryPath+SMBKeyManager.FILE_SEP+szUpdateName+SMBKeyManager.FILE_SEP+ "docs";                                                          
				}
												
				allFilesInDir = new File(szPath);
				// Legacy docs are sent only when the "docs" subfolder exists, and they go under a
				// matching "docs" folder in the session tree.
				if(allFilesInDir.exists()){  //whether it is legacy or no legacy, get files located under docs dir													
					arrFileNames = allFilesInDir.list();
													
					for(int i=0; i<arrFileNames.length; i++){
						szFile = szPath+ "/" + arrFileNames[i];
						if(noLegacy) {
							Tools.writeString("SMBInetConnectionAdmin.getUpdatesDownload(): adding file " + szUpdateName + arrFileNames[i] , 4);				
							vectorFiles.addElement(szUpdateName + SMBKeyManager.FILE_SEP+arrFileNames[i]);						
						}
						else {										
							Tools.writeString("SMBInetConnectionAdmin.getUpdatesDownload(): adding file " + szUpdateName +SMBKeyManager.FILE_SEP+ "docs"+arrFileNames[i], 4);				
							vectorFiles.addElement(szUpdateName + SMBKeyManager.FILE_SEP+"docs"+SMBKeyManager.FILE_SEP+arrFileNames[i]);
						}
						szFile = szFile.replace(backslash,slash);
						arrFileNames[i] = szFile;										
					}
					if(noLegacy) {					
						SMBTSFileManager.writeTSFiles(szHost, szSpaceToAnswer, arrFileNames,SMBKeyManager.FILE_SEP+"session"+SMBKeyManager.FILE_SEP+szUpdateName);																																				
					}
					else {
						SMBTSFileManager.writeTSFiles(szHost, szSpaceToAnswer, arrFileNames,SMBKeyManager.FILE_SEP+"session"+SMBKeyManager.FILE_SEP+szUpdateName+SMBKeyManager.FILE_SEP+"docs");																																				
					}
				}                       
				nSize++;
			}
								
			// The Update list taken off the input is appended as the reply's last element, so the
			// client gets the file names followed by per-update statuses.
			vectorFiles.addElement(vUpdList);
			// arrFileNames holds only the last directory listed, or is null if none was, and
			// serves only the count in the log line below.
			if(arrFileNames == null) arrFileNames = new String[0];
			SMBreceiver receiver = new SMBreceiver(vectorFiles);
			tsData	= new FieldPS(receiver);						
			Tools.writeString("SMBInetConnectionAdmin.getUpdatesDownload(): Server UpdateRecognizers files = "+arrFileNames.length, 1);																					
		
			Tools.writeString("SMBInetConnectionAdmin.getUpdatesDownload(): Sending respond back", 2);																					
			SMBInetConnectionAdmin.respond(szHost, szSpaceToAnswer, szTarget, szSender, szAction, tsData);  
		
		} catch(TupleSpaceException tps) {
			System.out.println("SMBInetConnectionAdmin.getUpdatesDownLoad(): TupleSpaceException " + tps);
			SMBInetConnectionAdmin.respond(szHost, szSpaceToAnswer, szTarget, szSender, szAction, tsData);  
		} 						
	}
	
	/**
	 * Both paths are canonicalized, which resolves ".." and symbolic links. A separator is
	 * appended to the base so that "/repo" does not accept the sibling "/repo2/x". A
	 * canonicalization IOException counts as outside.
	 */
	private static boolean isWithin(String szBase, String szPath) {
		try {
			String szCanonBase = new File(szBase).getCanonicalPath();
			String szCanonPath = new File(szPath).getCanonicalPath();
			if(!szCanonBase.endsWith(File.separator)) {
				szCanonBase += File.separator;
			}
			return szCanonPath.startsWith(szCanonBase);
		} catch(IOException ioe) {
			return false;
		}
	}

    /*
     * @param none
     * @return SMBreceiver: Exception for when connection is not successful, null otherwise
     */
    private static SMBreceiver  startNetSession(){

		SMBreceiver receiver = null;
	
		// Auto proxy setup runs only when the connect type is not "dialup" and auto configuration
		// is on. A retrieval failure is tolerated if a previously saved Network.AUTO_CONFIG_FILE
		// exists, but an evaluation failure always ends the session attempt.
		if (!Network.getProperty("connectType").equals("dialup") && Network.isUsingAuto()) {	 			   
			try{
				SMBidkNet.getAutoProxyScript();
			}catch (AutoProxyRetrievalException apre){
			File autoScript = new File(Network.AUTO_CONFIG_FILE);
			if(!autoScript.exists()){
				    Tools.writeString("SMBInetConnectionAdmin.startNetSession(): error getting autoconfiguration script " + apre, 2);
				receiver = new SMBreceiver(apre);//It will send an exception to call back Exception with message
				return receiver;
			}else //file exists going to use old auto.js file
				    Tools.writeString("SMBInetConnectionAdmin.startNetSession(): using previous autoconfiguration script due to " + apre, 2);
			}
		   try{  
				SMBidkNet.evaluateAutoProxyScript();
			}catch (AutoProxyEvaluationException apee){
				    Tools.writeString("SMBInetConnectionAdmin.startNetSession() error evaluating script "+apee, 1);
				receiver = new SMBreceiver(apee);
				return receiver;
			}
		}

		if (Network.isUsingProxy()){
			String szUser = null;
		    String szPwd = null;
			// Proxy credentials are set only when both the NTLM user and password are non-empty
			// after trimming. The stored password is decoded before it is set on HTTPRequest for
			// the proxy server.
			if(!((szUser=Network.getProperty("ntlmUser").trim()).equals("")) && !(szPwd=Network.getProperty("ntlmPwd").trim()).equals("")){
			//The userid and password were specified in ntlm
				szPwd = SMBidkGUI.decodePwd(szPwd);	
			        HTTPRequest.setServerUseridPassword(Network.getProxyServer(),szUser,szPwd);
			        Tools.writeString("SMBInetConnectionAdmin.startNetSession(): setting authentication credentials "+szUser);
			}

		}
		// connect is tried only when no connection is open. A null return from this method is the
		// callers' signal that the session is usable.
		if(!SMBidkNet.isConnected() && !SMBidkNet.connect()){
			Tools.writeString("SMBInetConnectionAdmin.startNetSession(): NO CONNECTION !", 1);
			// There is no connection, return out and inform the client
			receiver = new SMBreceiver(new SMBNoConnectionException("No Connection available"));
			return receiver;
		}
		return receiver;
	}
/**
* ============================================================================
* Name: startUTS
* Description: starts UTS for when BackLevelNotFoundException is thrown
* @param String szHost, szClientToUpdate
* @return 
* ============================================================================
*/
  	private static void startUTS(String szHost, String szClientToUpdate) {
		System.out.println("Preparing to start UTS on "+ szClientToUpdate);  	
		String szClientLevel="";
		
		try{
			// The client level comes from SMBidkNet.getUTSfiles. On IOException or an FTP error
			// nothing is sent, so the client sees only the back-level exception already returned
			// by the handler.
			szClientLevel = SMBidkNet.getUTSfiles();
		}catch(IOException ioexc){
			return;
		}catch(SMBFTPException ftpexc){
			return;	
		}
		
		String szFilePath = null;
		String szFile = null;
		// The files go to a space named "utsAnswerSpace" plus the client name, separate from the
		// space used for the original request's reply.
		String szSpaceToAnswer= new String("utsAnswerSpace"+szClientToUpdate);
		String szLocalLocation = new String(Tools.getUCInstallDir()+"NEWCLIENT"+SMBKeyManager.FILE_SEP+"");
		String szUTSPath = new String(Tools.getUCInstallDir()+"NEWCLIENT"+SMBKeyManager.FILE_SEP+"");
		szFilePath =szUTSPath;
	                                                                                                                                               
	 	try {
			SMBreceiver receiver;
			if(new File(szFilePath).isDirectory()){
				File allFilesInDir = new File(szFilePath);
				String[] arrFileNames = allFilesInDir.list();
				// The array sent to the client is one longer than the file list. Index 0 holds the
				// client level and the bare names follow, so files a and b give [level, a, b].
				String[] arrFileNamesToSend = new String[arrFileNames.length + 1];
				char backslash = '\\';
				char slash = '/';
				Vector vectorFiles = new Vector(0);
		
		
				for(int i=0; i< arrFileNames.length; i++){
					szFile = szFilePath+ "/" + arrFileNames[i];
					vectorFiles.addElement(arrFileNames[i]);
					arrFileNamesToSend[i+1] = arrFileNames[i];
					szFile = szFile.replace(backslash,slash);
					arrFileNames[i] = szFile;
				}
				
				//Writing files needed by client for X to be sent
				SMBTSFileManager.writeTSFiles(szHost, szSpaceToAnswer, arrFileNames, szLocalLocation);
				arrFileNamesToSend[0]=szClientLevel;//Including the client level
				receiver = new SMBreceiver(arrFileNamesToSend);
			}
			else{
				{
					// If the NEWCLIENT folder is not a directory, the client receives a
					// single-element array holding "PathNotFound" instead of a file list.
					String[] szErrorPath = new String[1];
					szErrorPath[0]="PathNotFound";
					receiver = new SMBreceiver(szErrorPath);
				}
			}
			FieldPS tsData	= new FieldPS(receiver);
			SMBSender smbSender = new SMBSender();
			// The message uses action "getReadme" with the receiver wrapped in two FieldPS layers.
			// szHost fills the slot that respond uses for the target, and the client name fills
			// the sender slot.
			smbSender.send(szHost, szSpaceToAnswer, "" ,szHost,  szClientToUpdate, "getReadme", new FieldPS(tsData), null, null);
		}catch(TupleSpaceException tps){
			System.out.println("SMBDataBaseAdmin.getReadme():TupleSpaceException " + tps);
		}
		
	}

    /**
	 * ============================================================================
	 * Name: respond
	 * Description: Sends message back to the requester space.
	 * @param String szHost, szSpaceToAnswer, szTarget, szSender, szAction
	 * @param FieldPS fieldData
	 * @return 
	 * ============================================================================
	*/
	private static void respond(String szHost, String szSpaceToAnswer, String szTarget, String szSender, String szAction, FieldPS fieldData) {

		// Callers pass the request's target before its sender, and they reach SMBSender.send in
		// that order, with an empty third argument and two null trailing arguments.
		SMBSender s = new SMBSender();
		s.send(szHost, szSpaceToAnswer, "", szTarget, szSender, szAction, fieldData, null, null);
	
	}
} // SMBInetConnectionAdmin
