/*
 * Shows the MSG_UTS message over the SMB main frame, then hides and disposes that frame, closes
 * the console and calls UcSdk's executeUTS.
 */
package com.ibm.uc.gui.command.smb;

import com.ibm.uc.gui.GUIManager;
import com.ibm.uc.gui.model.Command;
import com.ibm.uc.gui.model.smb.SmbGuiInfo;
import com.ibm.uc.gui.utility.Resources;
import com.ibm.uc.gui.utility.UcJOptionPane;
import com.ibm.uc.log.UCLog;
import com.ibm.uc.util.UcSdk;

import java.util.logging.Logger;

/**
 * ExecuteUtsCommand for SMB mode
 */

public class ExecuteUtsCommand implements Command{
	private final static Logger logger = UCLog.logger;

	public void execute() {
		UcJOptionPane.showMessageDialog(SmbGuiInfo.getInstance().getSmbMainFrame(),
										Resources.STRINGS.get("MSG_UTS")
		);
		SmbGuiInfo.getInstance().getSmbMainFrame().setVisible(false);
		SmbGuiInfo.getInstance().getSmbMainFrame().dispose();

		// The SMB window and console are shut down before executeUTS is called.
		GUIManager.getInstance().closeConsole();
		UcSdk.getInstance().executeUTS();
	}

}
