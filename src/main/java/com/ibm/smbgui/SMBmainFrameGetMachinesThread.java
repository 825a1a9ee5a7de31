/*
 * Loads the machine list on a background thread. SMBidkGUI.getMachines fills two vectors, one of
 * active and one of inactive machine names. On a result of 0, each name becomes an SMBclient that
 * is added to the main tree with its online flag. The children are then selected, the code decides
 * whether the action buttons stay disabled, and the progress dialog is disposed after a short
 * pause.
 */
package com.ibm.smbgui;

import com.ibm.smbidk.SMBidkGUI;

import java.util.Vector;

final class SMBmainFrameGetMachinesThread extends Thread {
	
	private final SMBprogressDialog dialog;
	 private final SMBmainFrame mainFrame;
	
	SMBmainFrameGetMachinesThread(SMBmainFrame parent, SMBprogressDialog dialog) {
		this.dialog=dialog;
		this.mainFrame=parent;
		}
  	
  	public void run() {
		Vector szActiveMachineNames=new Vector(0); 
		Vector szInactiveMachineNames=new Vector(0); 
  		System.out.println("SMBmainFrame : running IDK-GUI method <getActiveMachines>");
  		// Starts at -1 so the result only counts as success if the call itself returns 0.
  		int idkResult=-1;
  		try {
	  		idkResult=SMBidkGUI.getMachines(szActiveMachineNames,szInactiveMachineNames);
	  	}
		  catch (Exception exc) {
		  	System.out.println("SMBmainFrame : Unknown error in method <getActiveMAchines>");
		  	this.mainFrame.showError(this.mainFrame.TEXT_Getting_Clients,this.mainFrame.WORD_Unknown);
		  	// An exception leaves the action buttons disabled, and the dialog is disposed at once
		  	// without the later pause.
		  	this.mainFrame.m_disableActionButtons=true;
		  	this.mainFrame.setActionButtons(0);
		  	dialog.dispose();
		  	return;
		  }
		// 0 is the only success value; any other result leaves the tree untouched and shows the
		// server-unavailable error.
		if (idkResult==0) {
			SMBclient client=null;
			
			// Add the active machines
			for (int cont=0;cont<szActiveMachineNames.size();cont++) {
			  	client=new SMBclient(szActiveMachineNames.elementAt(cont).toString());
			  	this.mainFrame.m_mainTree.addClient(client,true);
			  	client.setAmIonLine(true);
			  }
			
			// Add all the inactive machines
			for (int cont=0;cont<szInactiveMachineNames.size();cont++) {
			  	client=new SMBclient(szInactiveMachineNames.elementAt(cont).toString());
			  	client.setAmIonLine(false);
			  	this.mainFrame.m_mainTree.addClient(client,false);			  	
			  }
			
			this.mainFrame.m_mainTree.selectChilds(0);
			this.mainFrame.m_disableActionButtons=false;
			
			/*
		 	* allow view of the tree but don't allow any actions
		 	* if machine count is 0 in TSS
		 	*/
			if(this.mainFrame.m_mainTree.getTotalClients() == 0)
			{
			
				// With zero clients the tree is still shown but the buttons stay disabled; this
				// flag then drives setAsksAllowsChildren and setActionButtons.
				this.mainFrame.m_disableActionButtons = true;
			}
			this.mainFrame.m_mainTree.setAsksAllowsChildren(this.mainFrame.m_disableActionButtons);
			this.mainFrame.setActionButtons(0);
		}
		else {
			// This branch leaves m_disableActionButtons and the buttons as they were.
			System.out.println("SMBmainFrame :No access to the server in method <getActiveMAchines>");
			this.mainFrame.showError(this.mainFrame.TEXT_Getting_Clients,this.mainFrame.TEXT_TSS_not_available);
		}
		
  		try {
			Thread.sleep(300);
  		} catch (Exception e) {
  		}
  		// The dialog is disposed only when one was supplied.
  		if(dialog != null)
  			dialog.dispose();
  		}
};
