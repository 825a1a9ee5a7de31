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
 * Runs the list-updates call on its own thread, then fills the list tree with updates marked
 * SELECTABLE.
 */
class SMBmainFrame$8 extends Thread {
	
	/**
	 * The same array goes to the IDK call and is afterwards converted to fill the tree.
	 */
	private final SMBupdatesToClient[] clientList ;
	private final SMBprogressDialog dialog ;
	private final String taskAction ;
	
	SMBmainFrame$8(SMBmainFrame frame, SMBupdatesToClient[] clientList, SMBprogressDialog dialog, String taskAction) {
		this.frame = frame ;
		this.clientList = clientList ;
		this.dialog = dialog ;
		this.taskAction = taskAction ;
	}
	
	private final SMBmainFrame frame ;

	/**
	 * Every failure branch calls doCleanUp with the progress dialog and returns, so the tree is
	 * filled only when doListUpdatesAction completes without throwing.
	 */
	public void run(){
		//call the IDK-GUI list updates operation
		System.out.println("SMBmainFrame : running IDK-GUI method <doListUpdatesAction>");

		try {	
			SMBidkGUI.doListUpdatesAction(clientList);
		} catch (SMBNoConnectionException nce){
			//need to catch this exception before Exception to avoid showError
			frame.doCleanUp(dialog);
			frame.showNoConnectionDlg();
			return ;

		} catch (SMBServerMaintException sme){
			//need to catch this exception before Exception to avoid showError
			frame.doCleanUp(dialog);
			frame.showServerMaintDlg();
			return ;

		} catch (SMBBackLevelException ble){
			//need to catch this exception before Exception to avoid showError
			frame.doCleanUp(dialog);
			// A back-level failure only cleans up; it shows no message dialog of its own.
			return ;
			
		} catch (SMBMimeException me){
			//need to catch this exception before Exception to avoid showError
			frame.doCleanUp(dialog);
			frame.showInternalErrorDlg();
			return ;

		} catch (SMBProxyValidateException pve){
			//need to catch this exception before Exception to avoid showError
			frame.doCleanUp(dialog);
			frame.showProxyValidateDlg();
			return ;

		} catch (SMBFTPException ftpe){
			//need to catch this exception before Exception to avoid showError
			if ((ftpe.toString().indexOf("DISK_FULL") >= 0) || (ftpe.toString().indexOf("FTPLocalFileSystemException") >= 0)) {
				frame.showDiskFullDlg();
			} else {
				frame.showFTPErrorDlg();
			} 
			frame.doCleanUp(dialog);
			return ;

		} catch (SMBCandidatesException ce){
			//need to catch this exception before Exception to avoid showError
			frame.doCleanUp(dialog);
			frame.showInternalErrorDlg();
			return ;

		} catch (SMBTaskException te){
			//need to catch this exception before Exception to avoid showError
			frame.doCleanUp(dialog);
			frame.showTaskErrorDlg();
			return ;

		} catch (TupleSpaceException tse){
			frame.doCleanUp(dialog);
			frame.showCommsErrorDlg();
			return ;
			
		} catch (AutoProxyRetrievalException apre) {
			frame.doCleanUp(dialog);
			frame.showAutoProxyRetrievalErrorDlg();
			return;
		} catch (AutoProxyEvaluationException apee) {
			frame.doCleanUp(dialog);
			frame.showAutoProxyEvaluationErrorDlg(apee);
			return;
		} catch (SMBCancelTaskException cte) {
			// A cancel from the user is logged and cleaned up without any error dialog.
			System.out.println("SMBmainFrame$thisThread.run(): Task was canceled by user or close button was pressed");
			frame.doCleanUp(dialog);
			return ;
		} catch (Exception exc){
			//catch all other Exceptions
			frame.doCleanUp(dialog);
			frame.showError(taskAction, frame.WORD_Unknown) ;
			return ;
		}
				
		//convert idkgui client
		SMBclient[] clients = frame.convertIdkClient(clientList) ;
				
		//fill tree
		frame.m_listUpdsTree.fillTree(clients, UpdateStatus.SELECTABLE) ;
				
		//sleep for 300ms before closing the dialog
		try {Thread.sleep(300);} catch (Exception ioe) {}
		
		//close dialog
		dialog.dispose();
	}		
}
