package com.ibm.smbgui;

import com.ibm.ucgui.UCDialog;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.JFrame;

/**
 * Added only when the layout is neither None nor Hide. It confirms before a title-bar close.
 */
class SMBprogressDialog$1 extends WindowAdapter {
	
	private final SMBprogressDialog dialog ;
	
	SMBprogressDialog$1(SMBprogressDialog dialog) {
		this.dialog = dialog ;
	}
	
	//ask for confirmation before closing the progress dialog from the window close button
	public void windowClosing(WindowEvent e) {			
		
		String message = "<h4>"+
							SMBsurfin.STRINGS.get("MSG_CONFIRM_CANCEL")+
							"</h4>";
	
		UCDialog dlg = new UCDialog(new JFrame());
							
		dlg.showYesNoDialog(message);	
							
		int result = dlg.getResult();
		
		// Only a result of 1 records CLOSED_OPTION and disposes; otherwise the dialog stays open.
		if (result == 1) {  				
			SMBprogressDialog.m_eventValue = SMBprogressDialog.CLOSED_OPTION ;
							
			dialog.dispose();
		}						    	  

	}
}
