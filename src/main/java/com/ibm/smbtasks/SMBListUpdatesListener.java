package com.ibm.smbtasks;

import com.ibm.smbadmin.SMBlistUpdatesAdmin;
import com.ibm.smbidk.SMBSpace;
import com.ibm.tspaces.FieldPS;
import com.ibm.tspaces.TupleSpaceException;

import java.util.StringTokenizer;

/**
 * This is the listener for the request to list updates
 * The purpose of this listener is to serve the request
 * by launching the listing of the updates.
 */
public class SMBListUpdatesListener extends SMBListener
{
    
	private String m_szAction;	
	private Double m_lProcessID;	

	
    /**
     * Constructor. 
     */
    public SMBListUpdatesListener ()
    {
    	try {
    		super.init("ListUpdatesSpace","ListUpdatesAction",new FieldPS(FieldPS.class));
       	 	
    	}
    	catch(TupleSpaceException exc)
    	{
    		System.out.println ("TupleSpaceException exc " + exc);   	
    	}    		
    }

    /**
     * This method lists the updates or cancels the current listing.
     * The arguments passed are:
     * @param szHost - The host where the space is located.
     * @param szSpaceToAnswer - The space where to answer.
     * @param szSender - The machine that sent the order.
     * @param szTarget - The machine the order is directed to.
     * @param szActionID - The action and the process id, separated by '-'.
     * @param fieldData - The data received in the tuple.
     */
    public void execute(
	        String szHost, 
	        String szSpaceToAnswer, 
	        String szSender,
	        String szTarget, 
	        String szActionID, 
	        com.ibm.tspaces.FieldPS fieldData)
    {
    	String szAction;
    	Double lProcessID;
    	synchronized(this)
    	{
    		decodeActionID(szActionID);
    		szAction=m_szAction;
    		lProcessID=m_lProcessID;
    	}
    	if(szAction.equals("cancelCurrenProcess"))
    	{
			FieldPS data = (FieldPS)(fieldData.getValue());
			String szID=(String)(data.getValue());
			Double lID=new Double(szID);
	   		System.out.println("START CANCELING THE ACTION... in Listener " + szID);
	   		SMBSpace.m_lCancelID=new Double(szID);
    		
    		System.out.println("Calling SMBlistUpdatesAdmin.cancel()... in Listener " + szID);
    		SMBlistUpdatesAdmin.cancel();
    	}
    	else
    	{
    		SMBSpace.m_lCancelID=new Double(SMBSpace.NO_PROCESS);
    		System.out.println("START ACTION... in Listener " + lProcessID);
    		SMBlistUpdatesAdmin.doListUpdates(szHost, szSpaceToAnswer, szSender, szTarget, szAction, lProcessID);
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
		SMBlistUpdatesAdmin.cancel();
	}

}
