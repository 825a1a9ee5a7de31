/*
 * Fetches update data on a worker thread and shows it in one of three trees of the main frame. run
 * makes one blocking retrieval call that takes no input. Each caught exception type leads to a
 * progress-dialog cleanup and, for most types, a matching error dialog, and the thread ends there.
 * After a normal return the returned array is converted to SMBclient objects, the tree picked by
 * process is filled with its statuses, and after a 300 ms pause the progress dialog is disposed.
 */
package com.ibm.smbgui;

import com.ibm.net.AutoProxyEvaluationException;
import com.ibm.net.AutoProxyRetrievalException;
import com.ibm.smbidk.SMBBackLevelException;
import com.ibm.smbidk.SMBCancelTaskException;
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
 * Worker thread that retrieves update data, then fills one of three trees chosen by process.
 */
final class SMBmainFrameRetrieveDataThread extends Thread {
	
	private final SMBprogressDialog dialog;
	private final String taskAction;
	/**
	 * Fixed at construction; picks the tree and statuses filled after a successful retrieval.
	 */
	private final int process;
	 private final SMBmainFrame mainFrame;
	
	SMBmainFrameRetrieveDataThread(SMBmainFrame parent, SMBprogressDialog dialog, String taskAction, int process) {
		this.dialog=dialog;
		this.taskAction=taskAction;
		this.process=process;
		this.mainFrame=parent;
		}
  	
  	/**
  	 * Every failure path closes the progress dialog and returns, so no tree is filled after an
  	 * error.
  	 */
  	public void run() {
  		System.out.println("SMBmainFrame : running IDK-GUI method <doRetrieveDataAction>");  
  		// Stays null only when the call throws, and every handler returns, so the conversion below
  		// always gets the call's result.
  		SMBupdatesToClient[]	updatesToClients=null;
		    
  		try {
	  		// Blocks this worker thread until the data arrives or an exception is thrown.
	  		updatesToClients=SMBidkGUI.doRetrieveDataAction();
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
	  		// A positive index from indexOf selects the disk-full dialog; any other result, -1
	  		// included, selects the general FTP error dialog.
	  		if (ftpe.toString().indexOf("FTPLocalFileSystemException")>0)
	  			this.mainFrame.showDiskFullDlg();
	  		else
	  			this.mainFrame.showFTPErrorDlg();
	  		// Here the error dialog is shown before doCleanUp, the reverse of the order in the
	  		// other handlers.
	  		this.mainFrame.doCleanUp(dialog);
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
			System.out.println("SMBmainFrame$thisThread.run(): Task was canceled by user or close button was pressed");
			this.mainFrame.doCleanUp(dialog);
			return;
		}
		catch (Exception exc) {
			this.mainFrame.doCleanUp(dialog);
			this.mainFrame.showError(taskAction,this.mainFrame.WORD_Unknown);
			return;
		}
  		// Converts the array returned by the retrieval, so the tree data comes from that call and
  		// not from anything passed to the constructor.
  		SMBclient[] lClientList=this.mainFrame.convertIdkClient(updatesToClients);   
  		// A process value of 1 fills the list tree and 2 fills the download tree. Any other value,
  		// including 0 or a negative one, fills the install tree.
  		if (process==1) {
  			this.mainFrame.m_listUpdsTree.fillTree(lClientList,UpdateStatus.SELECTABLE);
  			}
  		else
  		if (process==2) {
  			this.mainFrame.m_downloadTree.fillTree(lClientList,UpdateStatus.INSTALLABLE, UpdateStatus.DOWNLOAD_FAILED);
  			}
  		else {
  			this.mainFrame.m_installTree.fillTree(lClientList,UpdateStatus.INSTALLED, UpdateStatus.UNINSTALLABLE, UpdateStatus.INSTALL_FAILED);
  			}
  		// An interruption of the 300 ms pause is ignored, and the progress dialog is still
  		// disposed.
  		try {
			Thread.sleep(300);
		} catch (Exception e) {
		}
  		// Reached only on success; the failure paths close the dialog through doCleanUp.
  		dialog.dispose();
  		
  		
  		}
}
