/*
 * Answers requests on the password dialog space with a Boolean telling whether this machine is
 * online and the license password dialog instance exists. execute starts a timeout sender, checks
 * both conditions after a short wait, writes the answer back to the requester, then stops the
 * timeout sender.
 */
package com.ibm.smbtasks;

import com.ibm.smbcontrol.SMBTimeOutSender;
import com.ibm.smbgui.SMBLicensePwdDlg;
import com.ibm.smbidk.SMBidkGUI;
import com.ibm.tspaces.FieldPS;
import com.ibm.tspaces.TupleSpaceException;

public class SMBPasswordDialogStatusListener  extends com.ibm.smbtasks.SMBListener{

	/**
	 * Cached Class object for FieldPS
	 */
	static Class cachedFieldPSClass;

	public SMBPasswordDialogStatusListener() {
		try  {
			Class psClass = cachedFieldPSClass;
			if (psClass == null) {
				try
				{
					psClass = Class.forName("com.ibm.tspaces.FieldPS");
				}
				catch (ClassNotFoundException exception)
				{
					throw new NoClassDefFoundError(exception.getMessage());
				}
				cachedFieldPSClass = psClass;
			}
			init("PasswordDialogSpace", "AllActions", new FieldPS(psClass));
		}catch(TupleSpaceException tse) {
			System.out.println("TupleSpaceException exc " + tse);
		}
	}

	public void execute(String szHost, String szSpaceToAnswer, String szSender, String szTarget, String szAction, FieldPS objData){

		System.out.println("-->-->-->-->-->***CREATING SENDING TIME OUT***<--<--<--<--<--<--<--<--<--<--");
		// Started before the checks on the answer space name plus TIME_OUT, and stopped only after
		// the answer has been sent.
		SMBTimeOutSender timeOutSender = new SMBTimeOutSender(szHost,szSpaceToAnswer + "TIME_OUT",szTarget,szSender, 2000L);
		timeOutSender.start();

		Boolean blnIsNodeOnline = new Boolean(SMBidkGUI.isThisMachineOnline());
		System.out.println(" ~~~~~~~~~~~~~~~~~~~~ SMBPasswordDialogStatusListener::isNodeOnline :"+blnIsNodeOnline );

		if ( blnIsNodeOnline == true) {

			System.out.println(" ~~~~~~~~~~~~~~~~~~~~ SMBPasswordDialogStatusListener::checking password dialog Status." );

			System.out.println(" ~~~~~~~~~~~~~~~~~~~~ Waiting 1 second...." );
			try {
				// The dialog is checked only after this pause, and only when the machine is
				// online; when it is offline, both are skipped.
				Thread.sleep(1050);
			} catch (InterruptedException e) {
			}
			System.out.println(" ~~~~~~~~~~~~~~~~~~~~ Done waiting." );

			// The reply is true only if the machine is online and getInstance() returns a dialog.
			if( null==SMBLicensePwdDlg.getInstance() ) {
				blnIsNodeOnline = new Boolean(false);
			}

			System.out.println(" ~~~~~~~~~~~~~~~~~~~~ SMBPasswordDialogStatusListener::is password dialog visible? "+blnIsNodeOnline.booleanValue() );
		}

		//Answer with the status.
		try {
			new SMBSender();
			FieldPS tsData = new FieldPS(blnIsNodeOnline);
			// An empty receive space name makes send write the answer without creating a listener,
			// so the null objToReceive is never used.
			SMBSender.send(szHost, szSpaceToAnswer, "", szTarget, szSender , "NoneAction", tsData, null , null );
			timeOutSender.stop();
		}
		catch (TupleSpaceException tps) {
			System.out.println("Validation SMBPasswordDialogStatusListener.isNodeOnline():TupleSpaceException "+ tps);
		}


	}

}
