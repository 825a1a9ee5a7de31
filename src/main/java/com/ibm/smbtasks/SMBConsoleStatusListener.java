package com.ibm.smbtasks;

import com.ibm.smbcontrol.SMBTimeOutSender;
import com.ibm.smbidk.SMBSpace;
import com.ibm.smbidk.SMBidkGUI;
import com.ibm.tspaces.FieldPS;
import com.ibm.tspaces.TupleSpaceException;

/*
this is the listener for the request of console status.
The purpose of this listener is to serve the request.
*/
public class SMBConsoleStatusListener extends SMBListener 
{

	
	/** Creates a new instance of SMBConsoleStatusListener */
	public  SMBConsoleStatusListener() 
	{
		try
		{
			super.init("ConsoleStatusSpace",
					"NoneAction",
					new FieldPS(FieldPS.class));
		}
		catch(TupleSpaceException exc)
		{
			System.out.println ("TupleSpaceException exc " + exc);   	
		}
	}

	
	/**
	 * Sends back whether the console is running locally.
	 */
	public void execute(
			String szHost, 
		    String szSpaceToAnswer, 
		    String szSender,
		    String szTarget, 
		    String szAction,
		    com.ibm.tspaces.FieldPS fieldData)
	{
			System.out.println("-->-->-->-->-->***CREATING SENDING TIME OUT***<--<--<--<--<--<--<--<--<--<--");
			SMBTimeOutSender timeOutSender = new SMBTimeOutSender(szHost, szSpaceToAnswer + "TIME_OUT", szTarget, szSender, SMBSpace.CONSOLE_TIME_OUT_SENDER);
			timeOutSender.start();

			Boolean blnIsConsoleRunning = new Boolean(SMBidkGUI.isConsoleRunningLocally());
			
			System.out.println(" ~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~SMBConsoleStatusListener::isConsoleRunningValue :" + blnIsConsoleRunning );
			try
			{
				SMBSender asender = new SMBSender();
				FieldPS tsData = new FieldPS (blnIsConsoleRunning);
				asender.send(szHost, szSpaceToAnswer, "", szTarget, szSender, "NoneAction", tsData, null, null);
				timeOutSender.stop();
			}
			catch(TupleSpaceException tps)
			{
				System.out.println ("Validation SMBConsoleStatusListener.isConsoleRunning():TupleSpaceException " + tps);   				   								
			}
	}


}
