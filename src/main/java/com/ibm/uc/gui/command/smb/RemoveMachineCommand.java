/*
 * Removes one selected machine after the user confirms, run through execute as a command. It
 * points context help at the removal topic, asks a yes/no question, then passes the chosen
 * machine's name to the SDK singleton. Each of the three checked failures is logged and reported
 * with the same error dialog.
 */
package com.ibm.uc.gui.command.smb;

import com.ibm.uc.administrator.RemoteException;
import com.ibm.uc.gui.model.Command;
import com.ibm.uc.gui.model.smb.SmbGuiInfo;
import com.ibm.uc.gui.utility.Resources;
import com.ibm.uc.gui.utility.UcJOptionPane;
import com.ibm.uc.log.UCLog;
import com.ibm.uc.util.Machine;
import com.ibm.uc.util.UcSdk;
import com.ibm.uc.util.exception.MachineNotFoundException;
import com.ibm.uc.util.exception.MachineRunningException;

import java.util.logging.Level;

import javax.swing.JOptionPane;

/**
 * Removes the first selected machine from the list of managed machines.
 * A confirmation is required prior to this operation
 */
public class RemoveMachineCommand implements Command {
	private final static java.util.logging.Logger logger = UCLog.logger;
	
	public void execute() {
		logger.log(Level.INFO, "Executin RemoveMachineCommand... ");
		SmbGuiInfo.getInstance().setshowHelpforPanel("howdoi2.htm#remove");
		// Any answer but Yes, including closing the dialog, leaves everything unchanged and the
		// help topic on the removal page.
		if ( UcJOptionPane.showConfirmDialog( SmbGuiInfo.getInstance().getSmbMainFrame(), Resources.STRINGS.get("TEXT_Are_You_Sure_Remove"), Resources.STRINGS.get("TEXT_Remove_machines"), JOptionPane.YES_NO_OPTION ) == JOptionPane.YES_OPTION ) {
			try {
				// Needs at least one selected machine; only the first element in the tree set's
				// order is removed, even when several are selected.
				Machine machineSelected	=	(Machine)SmbGuiInfo.getInstance().getSelectionManager().getSelectedMachinesInTreeSet().first();
				UcSdk.getInstance().removeMachine(machineSelected.getName());
				logger.log(Level.FINE, "Machine removed" );
					// Reached only on success, so after a failure the help topic stays on the
					// removal page.
					SmbGuiInfo.getInstance().setshowHelpforPanel("console.htm#machinetab");
				
			}catch( RemoteException e ) {
				logger.log(Level.SEVERE, "Unable to remove the machine.. : ", e);
				UcJOptionPane.showMessageDialog( SmbGuiInfo.getInstance().getSmbMainFrame(), Resources.STRINGS.get("MSG_CouldntRemoveMachine"), Resources.STRINGS.get("TEXT_Remove_machines"), JOptionPane.ERROR_MESSAGE );
			}catch (MachineNotFoundException ex) {
				logger.log(Level.SEVERE, "Machine not found . : ", ex );
				UcJOptionPane.showMessageDialog( SmbGuiInfo.getInstance().getSmbMainFrame(), Resources.STRINGS.get("MSG_CouldntRemoveMachine"), Resources.STRINGS.get("TEXT_Remove_machines"), JOptionPane.ERROR_MESSAGE );
			}catch( MachineRunningException exc ){
				logger.log(Level.SEVERE, "The machine is running, cannot be removed. : ", exc );		
				UcJOptionPane.showMessageDialog( SmbGuiInfo.getInstance().getSmbMainFrame(), Resources.STRINGS.get("MSG_CouldntRemoveMachine"), Resources.STRINGS.get("TEXT_Remove_machines"), JOptionPane.ERROR_MESSAGE );
			}
		}
	}
}
