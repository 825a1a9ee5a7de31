/*
 * Handles progress messages by passing each message's host, sender, target, action and unchanged
 * field data straight to SMBidkGUI.sendProgressToConsole, with no other processing.
 */
package com.ibm.smbtasks;

import com.ibm.smbidk.SMBidkGUI;
import com.ibm.tspaces.FieldPS;

public class SMBConsoleProgressListener extends SMBListener
{
	//constructor
	public SMBConsoleProgressListener()
	{
		
	}
	
	//Implementation of the abstract method execute(...)
	public void execute(String szHost, String szSpaceToAnswer, String szSender, String szTarget,String szAction,FieldPS fieldData)
	{
		FieldPS data = (FieldPS)fieldData.getValue();
		SMBidkGUI.sendProgressToConsole(szHost, szSender, szTarget, szAction, fieldData);
	}	


}
