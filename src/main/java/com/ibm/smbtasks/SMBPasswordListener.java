package com.ibm.smbtasks;

import com.ibm.smbadmin.SMBServerPasswordAdmin;
import com.ibm.tspaces.FieldPS;
import com.ibm.tspaces.TupleSpaceException;

/**
 * SMBPasswordListener
 * This class extends SMBListener in order to listen to PasswordSpace in the tuple space.
 */
public class SMBPasswordListener extends com.ibm.smbtasks.SMBListener {

	/**
	 * Cached Class object for FieldPS
	 */
	static Class cachedFieldPSClass;


	/**
	 * SMBPasswordListener
	 * This constructor initializes listener for password space.
	 */
	 public SMBPasswordListener (){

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
			   init("PasswordSpace", "AllActions", new FieldPS(psClass));
		   }
		   catch (TupleSpaceException tse)
		   {
			   // A failed init is only logged, and the constructed listener then is not listening.
			   System.out.println("TupleSpaceException exc " + tse);
		   }
	}


	/**
	 * execute
	 * This method activates all administration method for the user password listener.
	 */
	public void execute(String szHost, String szSpaceToAnswer, String szSender, String szTarget, String szAction, FieldPS objData){

		// Every PasswordSpace action goes unchanged to SMBServerPasswordAdmin.
		SMBServerPasswordAdmin.doAction(szHost, szSpaceToAnswer, szSender, szTarget, szAction, objData);

	}

}
