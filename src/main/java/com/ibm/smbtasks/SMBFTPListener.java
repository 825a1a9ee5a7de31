package com.ibm.smbtasks;

import com.ibm.smbadmin.SMBInetConnectionAdmin;
import com.ibm.tspaces.FieldPS;
import com.ibm.tspaces.TupleSpaceException;

/*
this is the listener for the request to do an ftp
The purpose of this listener is to serve the request
*/
public class SMBFTPListener extends SMBListener 
{

	
	/** Creates a new instance of SMBFTPListener */
	public  SMBFTPListener() 
	{
		try
		{
			super.init("FTPSpace",
					"AllActions",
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
		    String szAction,
		    com.ibm.tspaces.FieldPS fieldData)
	{
		SMBInetConnectionAdmin.doAction(szHost, szSpaceToAnswer, szSender, szTarget, szAction, fieldData);
	}


}
