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

/**
 * Runs the download of the selected updates on its own thread. The download tree is refreshed only
 * if the download returns without throwing.
 */
final class SMBmainFrameDownloadThread extends Thread 
{
	final SMBmainFrame frame;
	private final String taskAction;
	private final SMBupdatesToClient[] clientList;
	private final SMBprogressDialog dialog;

	// Constructor keeps the outer frame and the data of the task
	SMBmainFrameDownloadThread(SMBmainFrame sMBmainFrame, SMBupdatesToClient[] clientList, SMBprogressDialog dialog, String taskAction)
	{
		this.frame = sMBmainFrame;
		this.clientList = clientList;
		this.dialog = dialog;
		this.taskAction = taskAction;
	}
	
	// Override the run method
	public void run() 
	{
		// download selected updates
		System.out.println("SMBmainFrame : running IDK-GUI method <doDownloadUpdatesAction>");
		try
		{
			// Blocks until the download ends. Every catch below returns, so the tree is refilled
			// from clientList only after a normal return.
			SMBidkGUI.doDownloadUpdatesAction(clientList);
		}
		
		// thrown if we can't connect to the TS server
		catch (SMBNoConnectionException nce) 
		{
			frame.doCleanUp(dialog);
			frame.showNoConnectionDlg();
			return;
		}
		
		// thrown if the update server is in maintenance
		catch(SMBServerMaintException sme) 
		{
			frame.doCleanUp(dialog);
			frame.showServerMaintDlg();
			return;
		}
		
		// thrown if the current level of the client is backlevel
		catch(SMBBackLevelException ble) 
		{
			// Only cleanup runs here; no message dialog is shown for a back-level client.
			frame.doCleanUp(dialog);
			return;
		}
		
		// thrown if a mime version is not supported
		catch(SMBMimeException me) 
		{
			frame.doCleanUp(dialog);
			frame.showInternalErrorDlg();
			return;
		}
		
		// thrown if unable to validate connection going through the proxy
		catch(SMBProxyValidateException pve) 
		{
			frame.doCleanUp(dialog);
			frame.showProxyValidateDlg();
			return;
		}
		
		// thrown if something goes wrong getting files using FTP
		catch(SMBFTPException ftpe) 
		{
			frame.doCleanUp(dialog);
			// Disk-full is detected by text in the exception's string form, so other wording gets
			// the generic FTP dialog. Here cleanup runs before the dialog is shown.
			if (ftpe.toString().indexOf("DISK_FULL") >= 0 || ftpe.toString().indexOf("FTPLocalFileSystemException") >= 0)
				frame.showDiskFullDlg();
			else
				frame.showFTPErrorDlg();
			return;
		}
		
		// thrown if the IDK client was unable to construct the client list or if the 
		// IBM Update server is unable to construct the list of updates available
		catch(SMBCandidatesException ce) 
		{
			frame.doCleanUp(dialog);
			frame.showInternalErrorDlg();
			return;
		}
	
		// thrown if the upgrader component cannot locate the update file for the
		// update node that has been scheduled
		catch(SMBTaskException te) 
		{
			frame.doCleanUp(dialog);
			frame.showTaskErrorDlg();
			return;
		}
		
		// thrown if some problem communicating with update server
		catch(TupleSpaceException tse) 
		{
			frame.doCleanUp(dialog);
			frame.showCommsErrorDlg();
			return;
		}
		
		// thrown if unable to automatically locate proxy server
		catch(AutoProxyRetrievalException apre) 
		{
			frame.doCleanUp(dialog);
			frame.showAutoProxyRetrievalErrorDlg();
			return;
		}
		
		// thrown if the automatic proxy configuration could not be evaluated
		catch(AutoProxyEvaluationException apee) 
		{
			frame.doCleanUp(dialog);
			frame.showAutoProxyEvaluationErrorDlg(apee);
			return;
		}
		
		// thrown if the task was canceled by the user or the close button was pressed
		catch(SMBCancelTaskException cte) 
		{
			// Cancelling is not treated as an error, so only a console line and cleanup follow.
			System.out.println("SMBmainFrame$thisThread.run(): Task was canceled by user or close button was pressed");
			frame.doCleanUp(dialog);
			return;
		}
		
		// thrown any other unknown exceptions
		catch(Exception exc)
		{
			// Must stay last, since it catches any Exception not handled above; Java rejects a
			// superclass catch placed ahead of its subclasses.
			frame.doCleanUp(dialog);
			frame.showError(taskAction, frame.WORD_Unknown);
			return;
		}

		// successful let's now process the candidate list after the download
		SMBclient[] clients = frame.convertIdkClient(clientList);
		// Refills the download tree from the converted clients, passing both the INSTALLABLE and
		// DOWNLOAD_FAILED statuses.
		frame.m_downloadTree.fillTree(clients, UpdateStatus.INSTALLABLE, UpdateStatus.DOWNLOAD_FAILED);

		try
		{
			// Leaves the progress dialog visible for about 300 ms more after the refresh. An
			// interruption only shortens the pause.
			Thread.sleep(300);
		}
		catch(Exception e) { };
		// Only the success path disposes the dialog here; failures leave it to doCleanUp.
		dialog.dispose();
	}
}
