/*
 * Listener registered on MainCurrentSpace for AllActions that passes each request it gets
 * unchanged to SMBMainCurrentProcessAdmin.doAction.
 */
package com.ibm.smbcontrol;

import com.ibm.smbadmin.SMBMainCurrentProcessAdmin;
import com.ibm.smbtasks.SMBListener;
import com.ibm.tspaces.FieldPS;
import com.ibm.tspaces.TupleSpaceException;

public class SMBMainCurrentListener extends SMBListener
{
	public SMBMainCurrentListener()
	{
        super();
		try
        {
			init("MainCurrentSpace", "AllActions", new FieldPS(FieldPS.class));
        }
        catch (TupleSpaceException exc)
        {
            // A failed registration is only printed; the object is still built.
            System.out.println("TupleSpaceException exc " + exc);
        }
    }

    public void execute (String szHost, String szSpaceToAnswer, String szSender, String szTarget, String szAction, FieldPS fieldData)
    {        
        SMBMainCurrentProcessAdmin.doAction(szHost, szSpaceToAnswer, szSender, szTarget, szAction, fieldData);
    }
}
