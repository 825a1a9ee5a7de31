package com.ibm.smbgui;

import com.ibm.tspaces.SuperTuple;
import com.ibm.tspaces.Tuple;
import com.ibm.tspaces.TupleSpace;
import com.ibm.tspaces.TupleSpaceException;
import com.ibm.util.Log;

/**
 * Repeats the TSpaces status check and stores the result in the shared static
 * SMBoptions.blnTSServerStatus.
 */
final class SMBoptionsTSStatusRecheckThread extends Thread 
{
	final SMBoptions options;
	private final String szTSServer;
	private final SMBsmartDialog dialog;

	// Constructor keeps the outer options object, the server and the status dialog
	SMBoptionsTSStatusRecheckThread(SMBoptions options,String szTSServer, SMBsmartDialog dialog) 
	{
		this.options = options;
		this.szTSServer = szTSServer;
		this.dialog = dialog;
	}
	
	// Override the run method
	public void run() 
	{
		//check the status of the tspaces server
		try
		{
			Tuple t = TupleSpace.status(szTSServer, 8200);
			// Both a null reply and a first field equal to "NotRunning" set the flag to false.
			if (t != null && !((SuperTuple)t).getField(0).getValue().equals("NotRunning"))
				SMBoptions.blnTSServerStatus = true;
			else
				SMBoptions.blnTSServerStatus = false;
			// Make the status message non-visible
			dialog.setVisible(false);
		}
		catch (TupleSpaceException tse)
		{
			// On this exception a log line is written, the flag is set to false and the
			// dialog is hidden.
			Log.put("TSpaces server not running TupleSpaceException" + tse + ".");	
			SMBoptions.blnTSServerStatus = false;
			dialog.setVisible(false);
		}
	}
}
