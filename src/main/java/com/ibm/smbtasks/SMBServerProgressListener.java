package com.ibm.smbtasks;

import com.ibm.smbadmin.SMBMainCurrentProcessAdmin;
import com.ibm.tspaces.FieldPS;

/**
 *
 * Listener for Current Install progress
**/
public class SMBServerProgressListener extends SMBListener{



	public SMBServerProgressListener(){
	}

	/** Passes the progress data on to the console.
	 	@param szTarget is the name of the target to which we are sending this message.
		@param szAction represent the action that we are supposed to tenforce into the message.
		@param fieldData is additional data of any type that the action might need.	 */
	public void execute(String szHost,
						String szSpaceToAnswer,
						String szSender,
						String szTarget,
						String szAction,
						FieldPS fieldData){

		FieldPS data = (FieldPS)fieldData.getValue();
		SMBMainCurrentProcessAdmin.sendProgressToConsole(szHost,
							szSender,
							szTarget,
							szAction,
							fieldData);
	}

}
