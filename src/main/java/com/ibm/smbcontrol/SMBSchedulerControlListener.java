package com.ibm.smbcontrol;

import com.ibm.smbtasks.SMBListener;
import com.ibm.tspaces.FieldPS;
import com.ibm.tspaces.TupleSpaceException;

public class SMBSchedulerControlListener extends SMBListener
{
	static Class		fieldPsClass;
    //now we create all is needed for the notification control.
	/**
	* SMBSchedulerControlListener constructor.
    *
    */
	public SMBSchedulerControlListener(String szHost)
  	{
  		try
  		{
            Class c = fieldPsClass;
            if (c == null) {
                try
                {
					c = Class.forName("com.ibm.tspaces.FieldPS");
                }
                catch (ClassNotFoundException e)
                {
                    throw new NoClassDefFoundError(e.getMessage());
                }
                fieldPsClass = c;
            }
    	  	init("SchedulerControlSpace", "AllActions", new FieldPS(c));
    	  	//to load the timer
    	  	SMBSchedulerControlAdmin.loadTimerFromDB(szHost);
    	}
    	catch(TupleSpaceException exc)
  		{
  			System.out.println("TupleSpaceException exc "+exc);
  		} // catch
    } // method listener constructor

	/**
	 * Passes the received action to the scheduler control admin.
	 */
	public void execute
	(
		String szHost,
		String szSpaceToAnswer,
		String szSender,
		String szTarget,
		String szAction,
		FieldPS fieldData)
	{
            SMBSchedulerControlAdmin.doAction(szHost, szSpaceToAnswer,szSender,szTarget,szAction,fieldData);
       	} // execute
}
