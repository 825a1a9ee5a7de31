/*
 * Asks for confirmation when the progress dialog's window is closed; on yes it stores
 * CLOSED_OPTION in the static event value and disposes the dialog, so the blocked showDialog call
 * returns that value.
 */
package com.ibm.smbgui;

import com.ibm.ucgui.UCDialog;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.JFrame;

final class SMBprogressDialogWindowListener extends WindowAdapter
{
	final SMBprogressDialog dialog;

	SMBprogressDialogWindowListener(SMBprogressDialog dialog) 
	{
		this.dialog = dialog;
	}

	public void windowClosing(WindowEvent e)
	{
		String message = "<h4>"+SMBsurfin.STRINGS.get("MSG_CONFIRM_CANCEL")+"</h4>";
		JFrame owner = new JFrame();
		UCDialog dlg = new UCDialog(owner);
		dlg.showYesNoDialog(message);
		int result = dlg.getResult();
		owner.dispose();
		
		// 1 is the yes answer
		if (result == 1)
		{
			// Set before dispose, so showDialog reads it when show returns; on no, nothing changes
			// and the dialog stays open.
			SMBprogressDialog.m_eventValue = SMBprogressDialog.CLOSED_OPTION;
			dialog.dispose();
		}
	}
}
