/*
 * Turns a help page name into a path under the installation's help folder and passes it to
 * Tools.openURLinSystemBrowser. The string constants are page names, some with a "#" anchor, for
 * the standalone (SM) and SMB screens; several constants share one page. The three show methods
 * differ only in where the page name comes from: a parameter, the shared SmbGuiInfo instance or
 * the shared SmGuiInfo instance. Each method falls back to the index page when the name is null or
 * too short, and logs any exception rather than throwing it.
 */
package com.ibm.uc.gui.utility;

import com.ibm.uc.gui.model.sm.SmGuiInfo;
import com.ibm.uc.gui.model.smb.SmbGuiInfo;
import com.ibm.uc.log.UCLog;

import ibm.upgrader.tools.Tools;

import java.util.logging.Level;

/**
 * This class is used to manage the use of the help inside the application.
 */
public class HelpManager
{
	/**
	 * Joined directly after Tools.getUCInstallDir(), so every page resolves to the install dir,
	 * then "help" and a separator, then the page name.
	 */
	public final static String BASE_HELP_PATH = "help" + Resources.FILE_SEP;

	/**
	 * Fallback page, opened whenever the requested name is null or has five characters or fewer.
	 */
	public static final String H_INDEX = "index.htm";

	// setup
	public final static String H_GS_UC530_OVERVIEW = "UCoverview.htm";
	public final static String H_GS_UC530_MODES = "UCmodes.htm";
	public final static String H_GS_CONF_CONNECTIVITY = "confconnectivity.htm";
	public final static String H_GS_HOW_DO_I = "howdoi.htm";

	/**
	 * This is the same file as H_GS_HOW_DO_I, so both open the top of the same page.
	 */
	public final static String H_GS_SM_MODE =
		"howdoi.htm";
	/**
	 * The text after "#" is kept in the path, so the browser gets, for example, install dir +
	 * "help" + separator + "howdoi.htm#switchmb".
	 */
	public final static String H_GS_SM_SWITCH_TO_SMB =
		"howdoi.htm#switchmb";
	public final static String H_GS_SM_CHECK_NEW_UPDATES =
		"howdoi.htm#checknewupdates";
	public final static String H_GS_SM_INSTALL_UPDATES =
		"howdoi.htm#install";
	public final static String H_GS_SM_UNINSTALL_UPDATES =
		"howdoi.htm#uninstall";

	public final static String H_GS_SMB_MODE =
		"howdoi2.htm";
	public final static String H_GS_SMB_CHANGE_PASSWD =
		"howdoi2.htm#password";
	public final static String H_GS_SMB_IMP_EXP_REPO =
		"howdoi2.htm#importexport";
	public final static String H_GS_SMB_SWITCH_TO_SM =
		"howdoi2.htm#switchtosm";
	public final static String H_GS_SMB_REMOVE_MACHINE_FROM_NET =
		"howdoi2.htm#remove";
	public final static String H_GS_SMB_VIEW_MACHINE_DETAILS =
		"howdoi2.htm#viewmdetails";
	public final static String H_GS_SMB_VIEW_UPDATE_DETAILS =
		"howdoi2.htm#viewupdetails";
	public final static String H_GS_SMB_TASK_DETAILS =
		"howdoi2.htm#viewtaskdetails";
	/**
	 * From here down, the H_GS_SMB_* pages are the same files as the matching H_SMB_* constants
	 * below.
	 */
	public final static String H_GS_SMB_CHECK_NEW_UPDATES =
		"gettingupdates.htm";
	public final static String H_GS_SMB_DOWNLOAD_UPDATES =
		"downloading.htm";
	public final static String H_GS_SMB_INSTALL_UPDATES =
		"installing.htm";
	public final static String H_GS_SMB_UNINSTALL_UPDATES =
		"uninstalling.htm";
	public final static String H_GS_SMB_SCHEDULE_TASK =
		"scheduler.htm";
	public final static String H_GS_SMB_CONF_SMB_NET =
		"configuringsmb.htm";

	/**
	 * SM_WIZARD
	 */
	// Stand Alone Mode Wizard Panel
	public final static String H_SM_MAIN_SCREEN =
		"smModeDisplay.htm";
	public final static String H_SM_WORK_STATUS_SCREEN =
		"SMstatusscr.htm";
	public final static String H_SM_VIEW_UPDATE_HISTORY =
		"SMviewhistory.htm";
	public final static String H_SM_CHECK_NEW_UPDATES =
		"SMchekupdates.htm";
	/**
	 * H_SM_INSTALL_UPDATES and H_SM_UNINSTALL_UPDATES repeat the H_GS_SM_* anchors, so both names
	 * open the same spot.
	 */
	public final static String H_SM_DOWNLOAD_UPDATES =
		"howdoi.htm#downloading";
	public final static String H_SM_INSTALL_UPDATES =
		"howdoi.htm#install";
	public final static String H_SM_UNINSTALL_UPDATES =
		"howdoi.htm#uninstall";

	/*
	 * SMB_WIZARD
	 */
	public final static String H_SMB_MODE_DISPLAY =
		"smbdisplay.htm";
	public final static String H_SMB_CONF_SMB_NET =
		"configuringsmb.htm";
	public final static String H_SMB_CONSOLE =
		"console.htm";
	public final static String H_SMB_TRAY_ICON =
		"trayicon.htm";
	public final static String H_SMB_MACHINES_TAB =
		"console.htm#machinetab";
	public final static String H_SMB_UPDATES_TAB =
		"console.htm#updatestab";
	public final static String H_SMB_TASK_MANAGER =
		"console.htm#taskmanagertab";

	public final static String H_SMB_GETTTING_UPDATE_LIST =
		"gettingupdates.htm";
	public final static String H_SMB_DOWNLOAD_UPDATES =
		"downloading.htm";
	public final static String H_SMB_INSTALL_UPDATES =
		"installing.htm";
	public final static String H_SMB_UNINSTALL_UPDATES =
		"uninstalling.htm";
	public final static String H_SMB_SCHEDULER =
		"scheduler.htm";
	
	// main links common to all operation modes
	public final static String H_AC_OVERVIEW = "accessibility.htm";
	public final static String H_AC_KEYBOARD_SHORTCUTS = "kbshortcuts.htm";
	public final static String H_LA_VIEW_LICENSE = "license.htm";
	public final static String H_MR_VIEW_MIN_REQ = "requirements.htm";

	public final static String H_SM_SCHEDULER = "SMScheduler.htm";
	public final static String H_MFD_SUPPORT = "SMBchekanyupdate.htm";
	public final static String H_LOCAL_REPOSITORIES_MANAGER =
		"SMchekupdatesfrommedia.htm";

	/**
	 * Shows the corresponding help file for the context of the displayed
	 * panel.
	 * 
	 * @param shelpFor
	 */
	public void showHelp(String shelpFor)
	{

		try {
			// The length test is a rough validity check, not a lookup. "a.htm" (5 chars) goes to
			// the index, while "index.htm" (9) is used as given; the shortest constant here is far
			// over the limit.
			if ((null != shelpFor) && (shelpFor.length() > 5)) {
				UCLog.logger.log(Level.FINE, " open the URL (from the UC InstallDir): "+shelpFor);
				// The path is plain string concatenation with no separator added, so
				// getUCInstallDir's result must already end in one for the path to be right.
				Tools.openURLinSystemBrowser(Tools.getUCInstallDir()+HelpManager.BASE_HELP_PATH+shelpFor);
			} else {
				UCLog.logger.log(Level.FINE, "the following value was not found in the help: ");
				UCLog.logger.log(Level.FINE, shelpFor);
				Tools.openURLinSystemBrowser(Tools.getUCInstallDir()+HelpManager.BASE_HELP_PATH+H_INDEX);
			}
		} catch (Exception ex) {
			// Any failure, including one from the browser call, is only logged at SEVERE; the
			// caller gets no signal that help did not open.
			UCLog.logger.log(Level.SEVERE, "Exception at showing help.. ", ex);
		}
	}
	public void showHelp() 
	{
		
		// The page comes from whatever panel key the shared SmbGuiInfo instance holds at the
		// moment of the call, so that value must be set before this method runs.
		String shelpFor = SmbGuiInfo.getInstance().getshowHelpforPanel();
		
		try {
			if ((null != shelpFor) && (shelpFor.length() > 5)) {
				UCLog.logger.log(Level.FINE, " open the URL (from the UC InstallDir): "+shelpFor);
				Tools.openURLinSystemBrowser(Tools.getUCInstallDir()+HelpManager.BASE_HELP_PATH+shelpFor);
			} else {
				UCLog.logger.log(Level.FINE, "the following value was not found in the help: ");
				UCLog.logger.log(Level.FINE, shelpFor);
				Tools.openURLinSystemBrowser(Tools.getUCInstallDir()+HelpManager.BASE_HELP_PATH+H_INDEX);
			}
		} catch (Exception ex) {
			UCLog.logger.log(Level.SEVERE, "Exception at showing help.. ", ex);
		}
	}
	
	
	public void showSmHelp() 
	{
		
		// Same flow as showHelp(), but the key is read from the shared SmGuiInfo instance used by
		// the standalone screens.
		String shelpFor = SmGuiInfo.getInstance().getshowHelpforPanel();
		
		try {
			if ((null != shelpFor) && (shelpFor.length() > 5)) {
				UCLog.logger.log(Level.FINE, " UC open the URL (from the UC InstallDir): "+shelpFor);
				Tools.openURLinSystemBrowser(Tools.getUCInstallDir()+HelpManager.BASE_HELP_PATH+shelpFor);
			} else {
				// Unlike the other two methods, this one logs the fallback at INFO, so it shows up
				// under a default logging level.
				UCLog.logger.log(Level.INFO, "SM the following value was not found in the help: ");
				UCLog.logger.log(Level.INFO, shelpFor);
				Tools.openURLinSystemBrowser(Tools.getUCInstallDir()+HelpManager.BASE_HELP_PATH+H_INDEX);
			}
		} catch (Exception ex) {
			UCLog.logger.log(Level.SEVERE, "Exception at showing help.. ", ex);
		}
	}

}
