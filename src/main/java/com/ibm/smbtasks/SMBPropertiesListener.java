package com.ibm.smbtasks;

import com.ibm.smbadmin.SMBServerApiAdmin;
import com.ibm.tspaces.FieldPS;
import com.ibm.tspaces.TupleSpaceException;

/**
 * SMBPropertiesListener
 * This class extends SMBListener in order to listen to PropertiesSpace (server) in the tuple space.
 */

public class SMBPropertiesListener extends com.ibm.smbtasks.SMBListener {

	/**
	 * Cached Class object for FieldPS
	 */
	static Class cachedFieldPSClass;

	/**
	 * SMBPropertiesListener
	 * Crates a listener for the configuration space of the server.
	 */

	public SMBPropertiesListener (){
	    try
	    {
		    // The FieldPS class is looked up once and cached. A missing class becomes
		    // NoClassDefFoundError, which escapes the TupleSpaceException handler.
		    Class psClass = cachedFieldPSClass;
		    if (psClass == null)
		    {
			    try
			    {
				    psClass = Class.forName("com.ibm.tspaces.FieldPS");
			    }
			    catch (ClassNotFoundException exception)
			    {
				    throw new NoClassDefFoundError(exception.getMessage());
			    }
			    cachedFieldPSClass = psClass;
		    }
		    init("PropertiesSpace", "AllActions", new FieldPS(psClass));
	    }
	    catch (TupleSpaceException tse)
	    {
		    // A failed init is only logged, and the listener object is still returned to the
		    // caller.
		    System.out.println("TupleSpaceException exc " + tse);
	    }
    }

	/**
	 * Execute
	 * The method execites the server API action that recived.
	 */
	public void execute(String szHost, String szSpaceToAnswer, String szSender, String szTarget, String szAction, FieldPS objData){

		// Every PropertiesSpace action goes unchanged to SMBServerApiAdmin.
		com.ibm.smbadmin.SMBServerApiAdmin.doAction(szHost, szSpaceToAnswer, szSender, szTarget, szAction, objData);

	}

}
