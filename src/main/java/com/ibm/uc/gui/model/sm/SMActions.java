/*
 * Supplies the stock command actions for the SM views as a lazily created singleton. Each public
 * int constant is an action id numbered in declaration order. initActions pairs each registered id
 * with a CommandAction built from a label read from Resources.STRINGS, an optional icon and a new
 * command object, and hands the pair to the inherited putAction.
 */
package com.ibm.uc.gui.model.sm;

import com.ibm.uc.gui.command.sm.CancelCFUCommand;
import com.ibm.uc.gui.command.sm.CancelTaskFromStatusDetailsCommand;
import com.ibm.uc.gui.command.sm.CheckForUpdatesCommand;
import com.ibm.uc.gui.command.sm.DownloadUpdatesCommand;
import com.ibm.uc.gui.command.sm.ExecuteUtsCommand;
import com.ibm.uc.gui.command.sm.FinishCFUCommand;
import com.ibm.uc.gui.command.sm.InstallFromStatusCommand;
import com.ibm.uc.gui.command.sm.InstallUpdatesCommand;
import com.ibm.uc.gui.command.sm.ListUpdatesCommand;
import com.ibm.uc.gui.command.sm.MFDCommand;
import com.ibm.uc.gui.command.sm.ShowHelpCommand;
import com.ibm.uc.gui.command.sm.StatusCommand;
import com.ibm.uc.gui.command.sm.UninstallFromStatusCommand;
import com.ibm.uc.gui.command.sm.ViewHistoryCommand;
import com.ibm.uc.gui.model.Actions;
import com.ibm.uc.gui.model.CommandAction;
import com.ibm.uc.gui.utility.Resources;

import javax.swing.Icon;
import javax.swing.ImageIcon;

/**
 * Stock actions for the SM views.
 */
public final class SMActions extends Actions {

	/**
	 * Holds the single instance; it is set on the first getInstance call and never reset.
	 */
	private static SMActions actionsInstance = null;

	/**
	 * Counter that numbers the ids below during class initialization; it must stay declared before
	 * them, since each constant takes the value of ++actionIndex in textual order.
	 */
	private static int actionIndex = 0;

	
	/**
	 * Ids run from 1 to 15 in declaration order: LIST_UPDATES gets 1, DOWNLOAD_UPDATES gets 2, and
	 * MFD gets 15. Inserting or reordering a constant renumbers every constant after it, so refer
	 * to ids by these names rather than by their numbers.
	 */
	public static final int LIST_UPDATES = ++actionIndex;

	public static final int DOWNLOAD_UPDATES = ++actionIndex;

	public static final int INSTALL_UPDATES = ++actionIndex;

	public static final int UNINSTALL_UPDATES = ++actionIndex;

	public static final int STATUS = ++actionIndex;

	public static final int VIEW_HISTORY = ++actionIndex;

	public static final int CHECK_FOR_UPDATES = ++actionIndex;

	public static final int FINISH_CFU = ++actionIndex;

	public static final int CANCEL_CFU = ++actionIndex;

	public static final int INSTALL_UPDATES_FROM_STATUS = ++actionIndex;

	public static final int UNINSTALL_UPDATES_FROM_STATUS = ++actionIndex;

	public static final int CANCEL_TASK_FROM_STATUS_DETAILS = ++actionIndex;

	public static final int EXECUTE_UTS = ++actionIndex;
	
	public static final int SHOW_HELP = ++actionIndex;

	public static final int MFD = ++actionIndex;
	
	/**
	 * Loaded once when the class initializes; the MFD action is the only one here given an icon,
	 * and the rest pass null.
	 */
	static Icon iMFD = new ImageIcon(Resources.getResource("/icons/U_Multisystem.jpg"));
	
	/**
	 * Private constructor, forces singleton.
	 */
	private SMActions() {
		super();
	}
	
	
	/**
	 * @return the instance
	 */
	public static SMActions getInstance() {
		// The constructor runs on the first call only; later calls return the same object.
		if (actionsInstance == null) {
			actionsInstance = new SMActions();
		}
		return actionsInstance;
	}

	/*
	 *  (non-Javadoc)
	 * @see com.ibm.uc.gui.model.Actions#initActions()
	 */
	protected void initActions(){
		
		// Each block builds one CommandAction from a label, an icon and a fresh command object,
		// then registers it under its id with putAction.
		CommandAction status;
		status = new CommandAction(Resources.STRINGS.get("WORD_Status"), 
								  null,
								  new StatusCommand());
		
		putAction(STATUS, status);
				
		CommandAction checkForUpdates;		
		checkForUpdates = new CommandAction(Resources.STRINGS.get("TXT_CheckForUpdates"),
											null,
										    new CheckForUpdatesCommand());
		putAction(CHECK_FOR_UPDATES, checkForUpdates);
		
		CommandAction viewHistory;
		viewHistory = new CommandAction(Resources.STRINGS.get("TXT_ViewHistory"),
										null,
										new ViewHistoryCommand());
		putAction(VIEW_HISTORY, viewHistory);
		
		CommandAction finishCFU;
		finishCFU = new CommandAction(Resources.STRINGS.get("WORD_Finish"),
									  null,
									  new FinishCFUCommand());
		putAction(FINISH_CFU, finishCFU);
		
		CommandAction cancelCFU;
		cancelCFU = new CommandAction(Resources.STRINGS.get("WORD_Cancel"),
									  null,
									  new CancelCFUCommand());
		putAction(CANCEL_CFU, cancelCFU);

		
		CommandAction caInstallUpdates;
		caInstallUpdates = new CommandAction(Resources.STRINGS.get("WORD_Install"),
											 null,
											 new InstallUpdatesCommand());
		putAction(INSTALL_UPDATES, caInstallUpdates);
		 
		// Shares the WORD_Install label with INSTALL_UPDATES; only the id and the command class
		// tell the two apart.
		CommandAction caInstallUpdatesFromStatus;
		caInstallUpdatesFromStatus = new CommandAction(Resources.STRINGS.get("WORD_Install"),
													   null,
													   new InstallFromStatusCommand());
		putAction(INSTALL_UPDATES_FROM_STATUS, caInstallUpdatesFromStatus);
		
		CommandAction caUninstallUpdatesFromStatus;
		caUninstallUpdatesFromStatus = new CommandAction(Resources.STRINGS.get("WORD_Uninstall"),
														 null,
														 new UninstallFromStatusCommand());
		putAction(UNINSTALL_UPDATES_FROM_STATUS, caUninstallUpdatesFromStatus);
		
		CommandAction caCancelTaskFromStatusDetails;
		// Shares the WORD_Cancel label with CANCEL_CFU but runs a different command.
		caCancelTaskFromStatusDetails = new CommandAction(Resources.STRINGS.get("WORD_Cancel"),
														  null,
														  new CancelTaskFromStatusDetailsCommand());																			
		putAction(CANCEL_TASK_FROM_STATUS_DETAILS, caCancelTaskFromStatusDetails);
		

		CommandAction caExecuteUts;
		// Built with the two-argument constructor and a literal label instead of a
		// Resources.STRINGS lookup, so this label is not localized.
		caExecuteUts = new CommandAction("ExecuteUts",
										  new ExecuteUtsCommand());
		putAction(EXECUTE_UTS, caExecuteUts);
		   
		CommandAction caListUpdates;
		caListUpdates = new CommandAction(Resources.STRINGS.get("TEXT_List_Updates"),
										  null,
										  new ListUpdatesCommand());
		putAction(LIST_UPDATES, caListUpdates);
		   
		CommandAction caDownloadUpdates;
		caDownloadUpdates = new CommandAction(Resources.STRINGS.get("TEXT_Download_Updates"),
											  null,
											  new DownloadUpdatesCommand());
		   
		putAction(DOWNLOAD_UPDATES, caDownloadUpdates);
		
		CommandAction caShowHelp;
		caShowHelp = new CommandAction(Resources.STRINGS.get("TXT_ContextHelp"),
									   null,
									   new ShowHelpCommand());
		putAction(SHOW_HELP, caShowHelp);
		
		CommandAction caMFD;
		caMFD = new CommandAction(Resources.STRINGS.get("TXT_MFDSupport"),
									   iMFD,
									   new MFDCommand());
		putAction(MFD, caMFD);
		
		
	}
}
