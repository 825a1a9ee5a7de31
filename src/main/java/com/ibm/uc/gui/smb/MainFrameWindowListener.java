/*
 * Listens for the user's close request on the main window and hands it to
 * smbMainFrame.closeMainFrame.
 */
package com.ibm.uc.gui.smb;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

class MainFrameWindowListener extends WindowAdapter
{

	private final smbMainFrame frame;

	MainFrameWindowListener(smbMainFrame frame)
	{
		this.frame=frame;
	}
	/**
	 * Runs closeMainFrame for each window-closing event; the event itself is ignored.
	 */
	public void windowClosing(WindowEvent e)
	{
		frame.closeMainFrame();
	}
}
