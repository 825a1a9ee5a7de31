package com.ibm.uc.gui.command.sm;

import com.ibm.uc.administrator.RemoteException;
import com.ibm.uc.gui.model.Command;
import com.ibm.uc.gui.model.sm.SMActions;
import com.ibm.uc.gui.model.sm.SmGuiInfo;
import com.ibm.uc.gui.utility.Resources;
import com.ibm.uc.gui.utility.UcJOptionPane;
import com.ibm.uc.log.UCLog;
import com.ibm.uc.util.MachineTask;
import com.ibm.uc.util.Task;
import com.ibm.uc.util.UcSdk;

import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * This command runs when a check for updates is requested. It logs an appropriate  message and creates
 * a discover task through {@link UcSdk} for the selected machine. While checking for updates
 * a status message is displayed.
 */
public class CheckForUpdatesCommand implements Command {

	static final Logger logger = UCLog.logger;

	public CheckForUpdatesCommand() {}

	public void execute() {
		logger.log(Level.SEVERE, "Checking for Updates... ");
	
		SmGuiInfo.getInstance().getSmMainFrame().mainCardManager.show(SmGuiInfo.getInstance().getSmMainFrame().pMainPanel, "CheckForUpdates");
		logger.log( Level.SEVERE,
					new StringBuffer("Checking for  updates (sysreco).. for : ")
					.append(SmGuiInfo.getInstance().getSelectedMachine().getName())
					.toString());

		SmGuiInfo.getInstance().getSmMainFrame().getCFUPanel().showLUProgress();

		// I create a task... because I might want to do more than discover.
		final Thread discover= new Thread() {
			public void run() {

				try {
					logger.log(Level.INFO, "GUI **** Executing discover ");
					
					//Create the discover Task (type 4).
					Task task= new Task("Discover"+UcSdk.getInstance().getServerTime().getHours()+UcSdk.getInstance().getServerTime ().getMinutes(),
							 			4  );
					
					// The machine task is added and then looked up by the selected machine name.
					// The selection must not change while this thread runs.
					task.addMachineTask( new MachineTask(SmGuiInfo.getInstance().getSelectedMachine().getName()));
					task.getMachineTask(SmGuiInfo.getInstance().getSelectedMachine().getName()).setStartTime(UcSdk.getInstance().getServerTime());

					//Create the task in the UcSDK
					UcSdk.getInstance().createTask( task);
				} catch (RemoteException ex) {
					logger.log(Level.SEVERE,"An exception ocurred trying to discover the machine.. ",ex);
					// On failure the dialog and the STATUS command run on this background thread,
					// not the caller's.
					UcJOptionPane.showMessageDialog(SmGuiInfo.getInstance().getSmMainFrame(), Resources.STRINGS.get("MSG_SysRecoError"));
					//return to status panel, since an discover threw an exception....
					SMActions.getInstance().getAction(SMActions.STATUS).getCommand().execute();

				}
			}//end run..  
		};
		discover.start();


		try {
			// If this check throws, the progress message is left unchanged and the rest of execute
			// still runs.
			if (UcSdk.getInstance().isFindingUpdatesOnHelpCenter() == true)
			{
				SmGuiInfo.getInstance().getSmMainFrame().getCFUPanel().getProgressPanel().setMsgAndProgress(Resources.STRINGS.get("STS_CONTACTING"), 0);
				SmGuiInfo.getInstance().getSmMainFrame().setStatusBarMsg(Resources.STRINGS.get("STS_CONTACTING"));
			}
			else
			{
				SmGuiInfo.getInstance().getSmMainFrame().getCFUPanel().getProgressPanel().setMsgAndProgress(Resources.STRINGS.get("TXT_ContactingLR"), 0);
				SmGuiInfo.getInstance().getSmMainFrame().setStatusBarMsg(Resources.STRINGS.get("TXT_ContactingLR"));
			}
		} catch (Exception e) {
			logger.log(Level.SEVERE, "Couldn't check if is searching for updates on the HC or the LR", e);
		}
	
		// While discovery runs, only cancel stays enabled among these; FinishCFUCommand re-enables
		// check for updates.
		SMActions.getInstance().getAction( SMActions.STATUS ).setEnabled( false );
		SMActions.getInstance().getAction( SMActions.CHECK_FOR_UPDATES ).setEnabled( false );
		SMActions.getInstance().getAction(SMActions.FINISH_CFU).setEnabled( false );
		SMActions.getInstance().getAction(SMActions.CANCEL_CFU).setEnabled( true );
		SmGuiInfo.getInstance().getSmMainFrame().getCFUPanel().bBack.setEnabled( false );
		SmGuiInfo.getInstance().getSmMainFrame().getCFUPanel().bNext.setEnabled( false );
		SmGuiInfo.getInstance().setshowHelpforPanel("SMchekupdates.htm" );	
	}
}
