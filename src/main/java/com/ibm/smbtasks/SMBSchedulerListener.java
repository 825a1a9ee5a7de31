package com.ibm.smbtasks;

import com.ibm.smbadmin.SMBSchedulerAdmin;
import com.ibm.tspaces.FieldPS;
import com.ibm.tspaces.TupleSpaceException;

/**
 * SMBSchedulerListener
 * This class extends SMBListener in order to listen to the scheduler space in the tuple space.
 */

public class SMBSchedulerListener extends com.ibm.smbtasks.SMBListener {

   /**
	* Cached Class object for FieldPS
	*/
   static Class cachedFieldPSClass;

   /**
	* SMBSchedulerListener
	* Constructor - init the scheduler space listeners and make all needed procedures
	* to read all tasks in the repository
	*/
   public SMBSchedulerListener (String szHost, String szThisMachineName){

	   try
	   {
		   // The FieldPS class is cached after the first lookup. A missing class raises
		   // NoClassDefFoundError, which escapes this constructor.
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
		   init("schedulerSpace", "schedulerAction", new FieldPS(psClass));
		   // Tasks load only after init succeeds. If init throws, loadTasks is skipped and only a
		   // message is printed.
		   SMBSchedulerAdmin.loadTasks(szHost, szThisMachineName);
	   }
	   catch (TupleSpaceException tse)
	   {
		   System.out.println("TupleSpaceException exc " + tse);
	   }

   }

   /**
	* execute
	* Activate the scheduler space requests
	*/
   public void execute(String szHost, String szSpaceToAnswer, String szSender, String szTarget, String szAction, FieldPS objData){

	   // Each schedulerSpace request goes unchanged to SMBSchedulerAdmin.
	   com.ibm.smbadmin.SMBSchedulerAdmin.doAction(szHost, szSpaceToAnswer, szSender, szTarget, szAction, objData);

   }

}
