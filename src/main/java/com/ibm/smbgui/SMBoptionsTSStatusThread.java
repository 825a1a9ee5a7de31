package com.ibm.smbgui;

import com.ibm.tspaces.SuperTuple;
import com.ibm.tspaces.Tuple;
import com.ibm.tspaces.TupleSpace;
import com.ibm.tspaces.TupleSpaceException;
import com.ibm.util.Log;

/**
 * Queries the TSpaces server status and records the result in the static
 * SMBoptions.blnTSServerStatus, which every SMBoptions reader shares.
 */
final class SMBoptionsTSStatusThread extends Thread 
{
	final SMBoptions options;
	private final String szTSServer;
	private final SMBsmartDialog dialog;

	// Constructor keeps the outer options object, the server and the status dialog
	SMBoptionsTSStatusThread(SMBoptions sMBoptions, String szTSServer, SMBsmartDialog dialog)
	{
		this.options = sMBoptions;
		this.szTSServer = szTSServer;
		this.dialog = dialog;
	}
	
	// Override the run method
	public void run() 
	{
		try
		{
			Tuple t = TupleSpace.status(szTSServer, 8200);
			// Both a null reply and a first field of "NotRunning" count as not running.
			if (t != null && !((SuperTuple)t).getField(0).getValue().equals("NotRunning"))
				SMBoptions.blnTSServerStatus = true;
			else
				SMBoptions.blnTSServerStatus = false;
				
			dialog.setVisible(false);
		}
		catch (TupleSpaceException tse)
		{
			// On this exception the server counts as not running and the dialog is hidden.
			Log.put("TSpaces server not running TupleSpaceException" + tse + ".");
			SMBoptions.blnTSServerStatus = false;
			dialog.setVisible(false);
		}
	}
}
