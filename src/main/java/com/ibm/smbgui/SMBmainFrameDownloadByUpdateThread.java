/*
 * Runs the download-by-update request on a background thread while a progress dialog is shown. The
 * chosen update list goes to SMBidkGUI.doDownloadUpdatesAction. If that returns normally, the same
 * array is converted and used to refill the main frame's download-by-update tree, and then the
 * dialog is disposed. Each exception the request throws ends the thread after doCleanUp is called
 * on the dialog, and most exception types also show a matching error dialog on the main frame. The
 * constructor only stores its arguments, so all work happens in run once the thread is started.
 */
package com.ibm.smbgui;

import com.ibm.net.AutoProxyEvaluationException;
import com.ibm.net.AutoProxyRetrievalException;
import com.ibm.smbidk.SMBBackLevelException;
import com.ibm.smbidk.SMBCancelTaskException;
import com.ibm.smbidk.SMBCandidatesException;
import com.ibm.smbidk.SMBFTPException;
import com.ibm.smbidk.SMBMimeException;
import com.ibm.smbidk.SMBNoConnectionException;
import com.ibm.smbidk.SMBProxyValidateException;
import com.ibm.smbidk.SMBServerMaintException;
import com.ibm.smbidk.SMBTaskException;
import com.ibm.smbidk.SMBidkGUI;
import com.ibm.smbidk.SMBupdatesToClient;
import com.ibm.surfin.UpdateStatus;
import com.ibm.tspaces.TupleSpaceException;

final class SMBmainFrameDownloadByUpdateThread extends Thread {
	
	/**
	 * The same array is passed to the download request and afterwards converted for the tree
	 * refill.
	 */
	private final SMBupdatesToClient[] clientList;
	/**
	 * Label given to showError when an exception not handled by a specific catch ends the request.
	 */
	private final String taskAction;
	private final SMBprogressDialog dialog;
	 private final SMBmainFrame mainFrame;
	
	SMBmainFrameDownloadByUpdateThread(SMBmainFrame parent,SMBupdatesToClient[] clientList,SMBprogressDialog dialog,String taskAction) {
		this.clientList=clientList;
		this.dialog=dialog;
		this.taskAction=taskAction;
		this.mainFrame=parent;
		}
  	
  	public void run() {
  		System.out.println("SMBmainFrame : running IDK-GUI method <doDownloadUpdatesAction>");
  		try {
	  		SMBidkGUI.doDownloadUpdatesAction(this.clientList);
	  }
	  catch (SMBNoConnectionException nce) {
	  		this.mainFrame.doCleanUp(dialog);
  		this.mainFrame.showNoConnectionDlg();
	  		return;
	  	}
	  catch (SMBServerMaintException sme) {
	  		this.mainFrame.doCleanUp(dialog);
	  		this.mainFrame.showServerMaintDlg();
	  		return;
	  	}
	  catch (SMBBackLevelException ble) {
	  		// A back-level failure only cleans up and shows no dialog of its own.
	  		this.mainFrame.doCleanUp(dialog);
	  	return;
  		}
	  	catch (SMBMimeException me) {
	  		this.mainFrame.doCleanUp(dialog);
	  		this.mainFrame.showInternalErrorDlg();
	  		return;
	  	}
	  	catch (SMBProxyValidateException pve) {
	  		this.mainFrame.doCleanUp(dialog);
	  		this.mainFrame.showProxyValidateDlg();
	  		return;
	  	}
		catch (SMBFTPException ftpe) {
	  		this.mainFrame.doCleanUp(dialog);
  			// The FTP failure is classified by text: a string form containing DISK_FULL or
  			// FTPLocalFileSystemException gives the disk-full dialog, and anything else gives the
  			// general FTP error dialog.
  			if ((ftpe.toString().indexOf("DISK_FULL")>=0) || (ftpe.toString().indexOf("FTPLocalFileSystemException")>=0)) {
  				this.mainFrame.showDiskFullDlg();
  			}
	  		else 
	  			this.mainFrame.showFTPErrorDlg();
  	  return;
  		}
  		catch (SMBCandidatesException ce) {
	  		this.mainFrame.doCleanUp(dialog);
	  		this.mainFrame.showInternalErrorDlg();
	  		return;
  		}
  		catch (SMBTaskException te) {
	  		this.mainFrame.doCleanUp(dialog);
  		 	this.mainFrame.showTaskErrorDlg();
	  		return;
  		}
  		catch (TupleSpaceException tse) {
	  		this.mainFrame.doCleanUp(dialog);
	  		this.mainFrame.showCommsErrorDlg();
	  		return;	
  		}
  		catch (AutoProxyRetrievalException apre) {
	  		this.mainFrame.doCleanUp(dialog);
	  		this.mainFrame.showAutoProxyRetrievalErrorDlg();
  		return;
  		}
  		catch (AutoProxyEvaluationException apee) {
	  		this.mainFrame.doCleanUp(dialog);
	  		this.mainFrame.showAutoProxyEvaluationErrorDlg(apee);
	  		return;
  		}
  		catch (SMBCancelTaskException cte) {
  			// Cancellation is logged and cleaned up like the other failures, but no error dialog
  			// follows.
  			System.out.println("SMBmainFrame$thisThread.run(): Task was canceled by user or close button was pressed");
	  		this.mainFrame.doCleanUp(dialog);
  		return;
  		}
  		catch (Exception exc) {
	  		// Catch-all for anything the specific handlers above did not match; it has to stay
	  		// last, because Java checks catches in order and rejects a subclass catch placed after
	  		// Exception.
	  		this.mainFrame.doCleanUp(dialog);
	  		this.mainFrame.showError(taskAction,this.mainFrame.WORD_Unknown);
	  		return;
  		}
  		
  		// Reached only when the request returned without throwing; the IDK records are converted
  		// to the GUI's SMBclient type before the tree can take them.
  		SMBclient[] newClients=this.mainFrame.convertIdkClient(this.clientList);
  		
  		// Refills the download-by-update tree from the converted clients, passing INSTALLABLE and
  		// DOWNLOAD_FAILED as the two statuses.
  		this.mainFrame.m_downloadByUpdtTree.fillByUpdateTree(newClients,UpdateStatus.INSTALLABLE,  UpdateStatus.DOWNLOAD_FAILED);
		  				
		try {
			// Brief pause before closing; an interruption is swallowed and the dialog is still
			// disposed.
			Thread.sleep(300);
		} catch (Exception e) {
		}
		
  		// Only the success path disposes the dialog here; every failure path hands it to doCleanUp
  		// instead.
  		dialog.dispose();
  		
  		}
};
