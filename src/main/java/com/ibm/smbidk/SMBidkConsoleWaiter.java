/*
 * Runs on its own thread, waiting for a given blocking thread to end and then hiding a dialog. The
 * dialog therefore stays up until that work finishes.
 */
package com.ibm.smbidk;

import com.ibm.smbcontrol.SMBBlockingThread;
import com.ibm.smbgui.SMBsmartDialog;

import ibm.upgrader.tools.Tools;

/**
 * Waits for the blocking thread to finish, then hides the dialog.
 */
class SMBidkConsoleWaiter extends Thread
{
	// outer class
	private final SMBidkGUIbase outer;
	
	private final SMBBlockingThread blockingThread;
	
	// dialog
	private final SMBsmartDialog dialog;
	
	SMBidkConsoleWaiter(SMBidkGUIbase outer,
						SMBBlockingThread blockingThread,
						SMBsmartDialog dialog)
	{ this.outer = outer;
	  this.blockingThread = blockingThread;
	  this.dialog = dialog;
	}

	public void run()
	{ try
	  {
	  	System.out.println("SMBidkGUIbase.isConsoleRunning()::blockingThread.join() ");
	  	blockingThread.join();
	  }
	  catch(InterruptedException ie)
	  { Tools.writeString("SMBidkGUIbase.isConsoleRunning() : "+ie, 1);
	  }
	  
	  // This runs even when the join is interrupted, so an interrupted wait still hides the dialog
	  // instead of leaving it on screen.
	  dialog.setVisible(false);
	}
}
