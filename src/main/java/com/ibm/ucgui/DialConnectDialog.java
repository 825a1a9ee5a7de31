/*
 * Shows an HTML page asking the user to connect through their ISP, with the parent's OK, Cancel
 * and Help buttons. Cancel also calls the options dialog, and showing the dialog resets the result
 * to init.
 */
package com.ibm.ucgui;

import com.ibm.html.ScrollableHTMLPanel;
import com.ibm.smbgui.SMBoptions;
import com.ibm.surfin.Surfin;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.event.ActionEvent;
import java.net.MalformedURLException;
import java.net.URL;

import javax.swing.JFrame;

public class DialConnectDialog extends DialogParent {
	public static void main(String[] arg)
	{
		DialConnectDialog fwd = new DialConnectDialog(new JFrame());

		fwd.setSize(600,350);
		fwd.setModal(true);
		fwd.setVisible(true);

		System.out.println("Dialog result was:  " + fwd.getResult());

		
		System.exit(0);
	}

	public static final String FILE_SEP = System.getProperty("file.separator");


	public DialConnectDialog(JFrame frame)
	{
		super(frame, 
			  Surfin.STRINGS.get("MSG_WHAT_CONNECT"), 
			  Surfin.HELP_DIRECTORY + "conndlg.htm"
			  ,true); 
		ScrollableHTMLPanel formPanel = new ScrollableHTMLPanel();
		formPanel.setBackground(Color.white);
		formPanel.add(getTitleLabel());
		try {
			// The page path is built from Surfin.DIRECTORY. A malformed URL is ignored, and the
			// panel then holds only the title.
			formPanel.showURL(new URL( "file:///" + Surfin.DIRECTORY + "html" + FILE_SEP + "useisp.htm"));
		} catch (MalformedURLException urlEx) {

		}
		getContentPane().add(formPanel, BorderLayout.CENTER);
		formPanel.addHTML("</ul></ul>");
		getContentPane().setBackground(Color.white);
	}

	public void actionPerformed(ActionEvent evt)
	{
		if(evt.getSource() == m_cancelButton) {
			m_result = "cancel";
			dispose();
			// The parent then handles the same Cancel event again, so listeners are notified only
			// after SMBoptions.showDialog(false) has been called.
			SMBoptions.showDialog(false);
		}
		super.actionPerformed(evt);
	}
	
	public void show()
	{
		m_result = "init";
		super.show();
	}

	public void setVisible(boolean b)
	{
		if (b)
			m_result = "init";
		super.setVisible(b);
	}
}
