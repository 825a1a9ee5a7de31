package com.ibm.smbgui;

import com.ibm.tspaces.Tuple;
import com.ibm.tspaces.TupleSpace;
import com.ibm.tspaces.TupleSpaceException;
import com.ibm.util.Log;

class SMBoptions$2 extends Thread {
	
	private final String szTSServer ;
	private final SMBsmartDialog dialog ;
	
	SMBoptions$2(SMBoptions options, String szTSServer, SMBsmartDialog dialog) {
		this.options = options ;
		this.szTSServer = szTSServer ;
		this.dialog = dialog ;
	}
	
	private final SMBoptions options ;

	//thread to check if TSpaces server is running
	public void run() {
	   
	   try {                       
		   // The result goes into a static flag shared by all SMBoptions code.
		   Tuple status = TupleSpace.status (szTSServer, 8200);
		   
		   // A null reply, or a first field equal to "NotRunning", counts as not running; any
		   // other reply counts as running.
		   if ( status == null || status.getField (0).getValue ().equals ("NotRunning") )
			   SMBoptions.blnTSServerStatus = false;
		   else 
			   SMBoptions.blnTSServerStatus = true;
		   
		   //hide wait dialog
		   dialog.setVisible(false);
		   
	   } catch ( com.ibm.tspaces.TupleSpaceException tse ) {
		   // TSpaces server is not running
		   Log.put ( "TSpaces server not running TupleSpaceException" + tse + "." );
		   SMBoptions.blnTSServerStatus = false;
		   dialog.setVisible(false);
	   }
	}
}
