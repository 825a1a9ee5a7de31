package com.ibm.smbtasks;

import com.ibm.smbadmin.SMBUninstallAdmin;
import com.ibm.smbidk.SMBSpace;
import com.ibm.tspaces.FieldPS;
import com.ibm.tspaces.TupleSpaceException;

import ibm.upgrader.tools.Tools;

import java.util.StringTokenizer;
import java.util.Vector;

/**
 *
 * Handle an uninstall request.
 */
public class SMBUninstallListener extends SMBListener{

	private String m_szAction;
	private Double m_lProcessID;

	//=================================================================================================
	// Constructors.
	//=================================================================================================
	public SMBUninstallListener(){

		try{
			init("UninstallSpace", "UninstallUpdatesAction", new FieldPS(FieldPS.class));
		}
		catch (TupleSpaceException exc){
			Tools.writeString("SMBUninstallListener(): TupleSpaceException on init " + exc, 1);
		}	
	}


	//=================================================================================================
	// Class methods.
	//=================================================================================================
    
	/**
	* Execute SMBListener's abstract method.
	* 
	* @param szSender String with the sender id.
	* @param szTarget String with the target id.
	* @param szActionID String with the type of SMBAdmin action.
	* @param fieldData FieldPS with information about the action.
	*/    
	public void execute(String szHost, String szSpaceToAnswer, String szSender, String szTarget, 
	                    String szActionID, FieldPS fieldData){
        System.out.println("XXXC>>uninstallAdmin");
		FieldPS data = null;
		String szAction;
		Double lProcessID;
		synchronized(this){
			decodeActionID(szActionID);
			szAction = m_szAction;
			lProcessID = m_lProcessID;
		}
		//Get the uninstall process id
		data = (FieldPS)fieldData.getValue();
		if (szAction.equals("cancelCurrenProcess")){
			Tools.writeString("SMBUninstallListener.execute(): start canceling uninstall action in Listener ", 1);
			String szID=(String)data.getValue();
			Double lCancelID = new Double(szID);
			SMBSpace.m_lCancelID=new Double(szID);
		}
		else{
			SMBSpace.m_lCancelID = new Double(SMBSpace.NO_PROCESS);		
		//Get the vector with the uninstall id and the target list
		Vector vectorData = new Vector();
		vectorData.addElement(data.getValue());
		vectorData.addElement(lProcessID);
		SMBUninstallAdmin.doUninstallUpdates(szHost, szSpaceToAnswer, szSender, szTarget, szAction, vectorData);
		}
    }

	
	/**
	* Decode the szActionID sent into the parts: 
	* 0. Action.
	* 1. Process ID.
	* The separator is "-"
	*
	* @param szActionID String encoding parts of an action.
	*/
	private void decodeActionID(String szActionID){

		StringTokenizer st = new StringTokenizer(szActionID);
		m_szAction = new String();
		m_lProcessID = new Double(0);
		//First token is action
		if (st.hasMoreElements()){
			String szAction = st.nextToken("-");
			m_szAction = new String(szAction);
		}
		//Second token is processID
		if (st.hasMoreElements()){
			String szProcessID = st.nextToken("-");
			m_lProcessID = new Double(szProcessID);
		}
		
	}
}
