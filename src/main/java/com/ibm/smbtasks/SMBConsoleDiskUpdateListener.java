package com.ibm.smbtasks;

import com.ibm.smbadmin.SMBDisketteInstallAdmin;
import com.ibm.tspaces.FieldPS;

import java.util.Vector;

public class SMBConsoleDiskUpdateListener extends SMBListener
{
	//constructor
	public SMBConsoleDiskUpdateListener()
	{

	}

	//Implementation of the abstract method execute(...)
	public void execute(String szHost, String szSpaceToAnswer, String szSender, String szTarget,String szAction,FieldPS fieldData)
	{
		FieldPS data = (FieldPS)fieldData.getValue();
		//get the vector of computers from the console and send it to the admin to perform the given action(install update)
		SMBDisketteInstallAdmin.registerForInstallation(szSender, (Vector)data.getValue());
	}


}
