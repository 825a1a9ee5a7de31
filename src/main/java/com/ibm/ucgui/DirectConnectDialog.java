/*
 * Shows an HTML page about connecting through a SOCKS server, with only OK and Help. While the
 * dialog is shown, a listener on the parent frame brings it to the front whenever that frame is
 * activated. show attaches the listener and hide detaches it, so the two calls must pair.
 */
package com.ibm.ucgui;

import com.ibm.html.ScrollableHTMLPanel;
import com.ibm.surfin.Surfin;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;
import java.net.MalformedURLException;
import java.net.URL;

import javax.swing.JFrame;

public class DirectConnectDialog extends DialogParent {
	JFrame m_parentFrame;
	WindowListener wl;
	
	public static void main(String[] arg) {
		DirectConnectDialog fwd = new DirectConnectDialog(new JFrame());
		fwd.setSize(600,350);
		fwd.setVisible(true);
	}
	
	public static final String FILE_SEP = System.getProperty("file.separator");


	/**
	 * AWT routes setVisible(false) through hide(), so the listener is detached for that call too.
	 * A null frame skips this step.
	 */
	public void hide() {
		if (m_parentFrame != null)
			m_parentFrame.removeWindowListener(wl);
		super.hide();
	}
	
	public void show() {
		if (m_parentFrame != null)
			m_parentFrame.addWindowListener(wl);		
		super.show();
	}
	
	public DirectConnectDialog(JFrame frame) {
		super(frame, 
			  Surfin.STRINGS.get("MSG_WHAT_CONNECT"), 
			  Surfin.HELP_DIRECTORY + "conndlg.htm", 
			  false); 
		
		m_parentFrame = frame;
		// Keeps this dialog in front whenever the parent frame is activated
		wl = new WindowAdapter()
		{
			public void windowActivated(WindowEvent e)
			{
				System.out.println("Window activated");
				toFront();
			}
		};
		
		ScrollableHTMLPanel formPanel = new ScrollableHTMLPanel();
		formPanel.setBackground(Color.white);
		formPanel.add(getTitleLabel());
		try {
			formPanel.showURL(new URL( "file:///" + Surfin.DIRECTORY + "html" + FILE_SEP + "socksisp.htm"));
		} catch (MalformedURLException urlEx) {

		}

		getContentPane().add(formPanel, BorderLayout.CENTER);
		formPanel.addHTML("</ul></ul>");
		getContentPane().setBackground(Color.white);
		// With Cancel absent, the two buttons point focus at each other, forming a closed tab
		// cycle.
		m_okButton.setNextFocusableComponent(m_helpButton);
		m_helpButton.setNextFocusableComponent(m_okButton);
	}
}
