package com.ibm.smbtasks;

import com.ibm.smbadmin.SMBDownLoadAdmin;
import com.ibm.smbidk.SMBSpace;
import com.ibm.tspaces.FieldPS;
import com.ibm.tspaces.TupleSpaceException;

import java.util.StringTokenizer;
import java.util.Vector;

/*
this is the listener for the request to download updates
The purpose of this listener is to serve the request
to download a new set of software updates.
*/
public class SMBDownLoadListener extends SMBListener 
{

	private String m_szAction;	
	private Double m_lProcessID;	
	
	/** Creates a new instance of SMBDownLoadListener */
	public  SMBDownLoadListener() 
	{
		try
		{
			super.init("DownloadSpace",
					"DownLoadUpdatesAction",
					new FieldPS(FieldPS.class));
		}
		catch(TupleSpaceException exc)
		{
			System.out.println ("TupleSpaceException exc " + exc);   	
		}
	}

	
	public void execute(
			String szHost, 
		    String szSpaceToAnswer, 
		    String szSender,
		    String szTarget, 
		    String szActionID,
		    com.ibm.tspaces.FieldPS fieldData)
	{
		//!!we have to decode szActionID and extract the process id
		//!!and the action portion
		String szAction;
		Double lProcessID;
		synchronized(this)
		{
			decodeActionID(szActionID);
			szAction=m_szAction;
			lProcessID=m_lProcessID;
		}
		fieldData=(FieldPS)(fieldData.getValue());
		if(szAction.equals("cancelCurrenProcess"))
		{
			System.out.println("START CANCELING DOWNLOAD ACTION... in Listener");
			String szID=(String)(fieldData.getValue());
			Double lID=new Double(szID);
			SMBSpace.m_lCancelID=new Double(szID);
			System.out.println("CALLING SMBDownLoadAdmin.cancel()... in Listener");
			SMBDownLoadAdmin.cancel();
		}
		else
		{
			SMBSpace.m_lCancelID=new Double(SMBSpace.NO_PROCESS);
			Vector vectorData=new Vector();
			vectorData.addElement(fieldData.getValue());
			vectorData.addElement(lProcessID);
			SMBDownLoadAdmin.doDownLoadUpdates(szHost, szSpaceToAnswer, szSender, szTarget, szAction, vectorData);
		}
	}

	private void decodeActionID(String szActionID)
	{
		StringTokenizer st=new StringTokenizer(szActionID);
		m_szAction=new String();
		m_lProcessID=new Double(0);
		if(st.hasMoreElements())
		{
			String szAction=st.nextToken("-");
			m_szAction= new String(szAction);
		}
		if(st.hasMoreElements())
		{
			String szProcessID=st.nextToken("-");
			m_lProcessID =new Double(szProcessID);
		}
	}

	public void cancel()
	{
		SMBDownLoadAdmin.cancel();
	}
}
