package com.ibm.smbadmin;

import com.ibm.tspaces.FieldPS;

/*
This class is a placeholder administrator that only logs the requests it receives.
*/
public class SMBWorkingOnAdmin 
{
	public static void doAction( String szHost, 
														String szSpaceToAnswer,
														String szSender, 
														String szTarget, 
														String szAction, 
														FieldPS fieldData )
	{
		System.out.println( "SMBWorkinOnAdmin.doAction(): action = " + szAction ); 
		System.out.println( "SMBWorkinOnAdmin.doAction(): data = " + fieldData );
	}//doAction()
}
