/*
 * Waits in its own thread until another thread ends, then hides the given dialog, so the caller's
 * dialog closes once that thread's work is done.
 */
package com.ibm.smbidk;

import com.ibm.smbcontrol.SMBBlockingThread;
import com.ibm.smbgui.SMBsmartDialog;

import ibm.upgrader.tools.Tools;

final class ConsoleRunningWaiter extends Thread {
	
	private final SMBBlockingThread blockingThread;
	
	private final SMBsmartDialog dialog;
	
	ConsoleRunningWaiter(
		SMBBlockingThread blockingThread, 
		SMBsmartDialog dialog){
		
		this.blockingThread = blockingThread;
		this.dialog = dialog;
		
	}
	
	public void run(){
		
		// join() blocks this thread only, not the caller, until blockingThread terminates.
		try{
		
			System.out.println(
				"SMBidkGUIbase.isConsoleRunning()::blockingThread.join() ");
							
			//now, wait for incoming message
			blockingThread.join();
			
		}
		catch (InterruptedException ie){
			
			// An interrupt is only logged; control then falls through, so the dialog is hidden
			// even if the wait was cut short.
			Tools.writeString(
				"SMBidkGUIbase.isConsoleRunning() : " + ie,
				1);								
			
		}						
		
		// as soon as the blocking thread ends, hide modal dialog
		dialog.setVisible(false);
		
	}
	
}
