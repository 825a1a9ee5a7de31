/*
 * Builds the SMB main window's menu bar and handles the menu items that are not backed by a shared
 * action. File and Help are always built, while the Actions submenus and the Tools menu are filled
 * only in SMB mode, mostly from actions looked up in SMBActions and SMActions. Plain-text items
 * send their events to actionPerformed, which tells them apart by comparing the action command
 * with the same localized strings used as labels. The radio pair in Tools switches the SDK between
 * searching the help center and a local repository. The Set active repository item is enabled only
 * while a usable local repository exists.
 */
package com.ibm.uc.gui.smb;

import com.ibm.uc.gui.dialogs.ChangingPwd;
import com.ibm.uc.gui.mfd.ChooseLocalRepositoryDialog;
import com.ibm.uc.gui.mfd.LocalRepositoryManagerDialog;
import com.ibm.uc.gui.model.Actions;
import com.ibm.uc.gui.model.CommandAction;
import com.ibm.uc.gui.model.sm.SMActions;
import com.ibm.uc.gui.model.sm.SmGuiInfo;
import com.ibm.uc.gui.model.smb.SMBActions;
import com.ibm.uc.gui.model.smb.SmbGuiInfo;
import com.ibm.uc.gui.utility.Resources;
import com.ibm.uc.gui.utility.UcJOptionPane;
import com.ibm.uc.gui.wizard.SMBConnectivity;
import com.ibm.uc.log.UCLog;
import com.ibm.uc.util.UcSdk;

import ibm.upgrader.tools.Tools;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.util.Properties;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.ButtonGroup;
import javax.swing.ImageIcon;
import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JRadioButtonMenuItem;
import javax.swing.JSeparator;
import javax.swing.KeyStroke;

public class MenuBar extends JMenuBar implements ActionListener {

	private static final Logger logger = UCLog.logger;
	public JMenu mFile = new JMenu(Resources.STRINGS.get("WORD_File"));
	public JMenu mActions = new JMenu(Resources.STRINGS.get("WORD_Actions"));
	public JMenu mMachines = new JMenu(Resources.STRINGS.get("WORD_Machines"));
	public JMenu mUpdates = new JMenu(Resources.STRINGS.get("WORD_Updates"));
	public JMenu mTaskManager = new JMenu(Resources.STRINGS
			.get("TXT_TaskManager"));
	public JMenu mTools = new JMenu(Resources.STRINGS.get("WORD_Tools"));
	public JMenu mServerAdmin = new JMenu(Resources.STRINGS
			.get("TXT_ServerAdmin"));
	public JMenu mHelp = new JMenu(Resources.STRINGS.get("WORD_Help"));
	private JFrame fFrame;
	/**
	 * Set once in the constructor; it decides whether the SMB Actions and Tools menus get filled.
	 */
	private boolean bSmbMode;
	/**
	 * Search-source radio items; their initial selected values are overwritten from the SDK
	 * setting in createSmbToolsMenu.
	 */
	JRadioButtonMenuItem rbSearchHC = new JRadioButtonMenuItem(
			Resources.STRINGS.get("TXT_SearchHC"), true);
	JRadioButtonMenuItem rbSearchLR = new JRadioButtonMenuItem(
			Resources.STRINGS.get("TXT_SearchLR"), false);
	/**
	 * Kept as a field so actionPerformed can enable it after repositories are added;
	 * getMiSetActiveLR also returns it.
	 */
	JMenuItem miSetActiveLR = new JMenuItem(Resources.STRINGS.get("TXT_SetActiveLR")+"...");

	public MenuBar(JFrame fr, boolean smbMode) {

		fFrame = fr;
		requestFocus();

		bSmbMode = smbMode;

		createFileMenu();

		// mActions and mTools are still added below when this is false, but only these two calls
		// fill them.
		if (bSmbMode) {
			createSmbActionsMenu();
			createSmbToolsMenu();
		}
		createHelpMenu();

		add(mFile);
		add(mActions);
		add(mTools);
		add(mHelp);
	}

	/**
	 * Creates File Menu
	 */
	public void createFileMenu() {

		JMenuItem item = new JMenuItem(Resources.STRINGS.get("WORD_Exit"));
		// Ctrl+E; the label text doubles as the action command that actionPerformed matches to
		// close the main frame.
		item.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_E,
				ActionEvent.CTRL_MASK));
		item.addActionListener(this);
		mFile.add(item);
	}
	
	
	/**
	 * Creates the Tools menu.
	 */
	public void createSmbToolsMenu() {
		// Change Pwd
		JMenuItem item = new JMenuItem(Resources.STRINGS.get("TEXT_ChangePwd")+"...");
		// actionPerformed matches the ChangePwd label together with its trailing ellipsis, so the
		// label and the comparison string must stay identical.
		item.addActionListener(this);
		mServerAdmin.add(item);
		mServerAdmin.add(new JMenuItem(SMBActions.getInstance().getAction(SMBActions.EXPORT_REPOSITORY)));
		mServerAdmin.add(new JMenuItem(SMBActions.getInstance().getAction(SMBActions.IMPORT_REPOSITORY)));
		JSeparator sep = new JSeparator();

		mTools.add(mServerAdmin);		
		// Connectivity option
		item = new JMenuItem(Resources.STRINGS.get("WORD_Connection")+"...");
		item.addActionListener(this);
		mTools.add(item);
		item = new JMenuItem(SMBActions.getInstance().getAction(
				SMBActions.RUN_MODE_WIZARD));
		item.addActionListener(this);
		mTools.add(item);
		mTools.addSeparator();
		// search the updates on HC or LR
		try {
			// The radio state follows the SDK's current search mode. If the SDK throws, the field
			// defaults stay in place, with the help center item selected.
			if (UcSdk.getInstance().isFindingUpdatesOnHelpCenter()) {				
				rbSearchHC.setSelected(true); 
				rbSearchLR.setSelected(false); 
			} else {
				rbSearchHC.setSelected(false);
				rbSearchLR.setSelected(true);								
			}
		} catch (Exception e) {
			logger.log(java.util.logging.Level.SEVERE, "Exception : ", e);
		}
				
		// The ButtonGroup makes the two search items mutually exclusive, so selecting one clears
		// the other.
		final ButtonGroup group = new ButtonGroup();
		group.add(rbSearchHC);
		group.add(rbSearchLR);
		mTools.add(rbSearchHC);
		mTools.add(rbSearchLR);		
		mTools.addSeparator();
		item = new JMenuItem(Resources.STRINGS.get("TXT_LRManager")+"...");
		item.addActionListener(this);
		mTools.add(item);
		miSetActiveLR.addActionListener(this);
		mTools.add(miSetActiveLR);
		try {
			logger.log(Level.INFO, "SIZE SIZE :::: LRsize : "+UcSdk.getInstance().getLocalRepositoriesAvailables().size());
			// Disabled when the repository list is empty or holds only the single
			// mfdPathToDwnUpdates entry. For example, size 1 with that key disables the item,
			// while size 2 leaves it enabled.
			if  (UcSdk.getInstance().getLocalRepositoriesAvailables().isEmpty() || 
					(UcSdk.getInstance().getLocalRepositoriesAvailables().size() == 1 && 
							UcSdk.getInstance().getLocalRepositoriesAvailables().containsKey("mfdPathToDwnUpdates")) ) 
				miSetActiveLR.setEnabled(false);				
		} catch (Exception e1) {
			logger.log(java.util.logging.Level.SEVERE, "Exception ocurred ", e1);
		}				
		rbSearchHC.addActionListener(new ActionListener() {			
			public void actionPerformed(ActionEvent e) {
				// Runs only on user clicks; calling setSelected from code does not send an
				// ActionEvent here.
				if (rbSearchHC.isSelected()) {
					try {
					    UcSdk.getInstance().setFindingUpdatesOnHelpCenter();						
					} catch (Exception e1) {
						logger.log(java.util.logging.Level.SEVERE, "An error ocurred while setting to search updates on the HC ", e1);	
					}
				}		
			}
		});		
		// Action for local repository button	
		rbSearchLR.addActionListener(new ActionListener() {			
			public void actionPerformed(ActionEvent e) {
				if (rbSearchLR.isSelected()) {
					try {
						Properties pLRs = UcSdk.getInstance().getLocalRepositoriesAvailables();
						 
						// Uses the same usability test as when the menu was built. With no usable
						// repository, an error dialog is shown and the help center item is
						// selected again, and setFindingUpdatesOnLocalRepository is not called.
						if (pLRs.isEmpty()|| 
								(pLRs.size() == 1 && pLRs.containsKey("mfdPathToDwnUpdates")) ) {
							logger.log(Level.INFO,"There are no local repositories");	
							UcJOptionPane.showMessageDialog(SmbGuiInfo.getInstance().getSmbMainFrame(), 
									Resources.STRINGS.get("TXT_NoLRAvailables"),
									Resources.STRINGS.get("TXT_ProductName"),
									JOptionPane.ERROR_MESSAGE);							
							rbSearchHC.setSelected(true); 							
						} else {
							UcSdk.getInstance().setFindingUpdatesOnLocalRepository();
							UcSdk.getInstance().setCurrentRepositoryPath(UcSdk.getInstance().getCurrentRepositoryPath());
						}						
					} catch (Exception e1) {
						// Any SDK failure is reported in a dialog owned by the SM main frame, with
						// the exception text appended.
						UcJOptionPane.showMessageDialog(SmGuiInfo.getInstance().getSmMainFrame(), 
								"Error with the repository"+e1);
					}  						
				}		
			}
		});	
		// The last Tools entry is the MFD action taken from SMActions rather than SMBActions.
		item = new JMenuItem(SMActions.getInstance().getAction(SMActions.MFD));
		item.setIcon(null);
		mTools.add(item);
	}
	

	/**
	 * Creates the Actions menu for SMB.
	 */
	public void createSmbActionsMenu() {
		// Machines submenu
		JMenuItem item = new JMenuItem(SMBActions.getInstance().getAction(
				SMBActions.LIST_UPDATES));
		item.setIcon(null);
		mMachines.add(item);
		item = new JMenuItem(SMBActions.getInstance().getAction(
				SMBActions.DOWNLOAD_UPDATES));
		item.setIcon(null);
		mMachines.add(item);
		item = new JMenuItem(SMBActions.getInstance().getAction(
				SMBActions.INSTALL_UPDATES));
		item.setIcon(null);
		mMachines.add(item);
		JSeparator sep = new JSeparator();
		mMachines.add(sep);
		item = new JMenuItem(SMBActions.getInstance().getAction(
				SMBActions.REMOVE_MACHINES));
		mMachines.add(item);
		sep = new JSeparator();
		mMachines.add(sep);
		item = new JMenuItem(SMBActions.getInstance().getAction(
				SMBActions.CREATE_SCHEDULED_TASK));
		item.setIcon(null);
		mMachines.add(item);
		// Each submenu is added to mActions after it has been filled. Some action keys appear in
		// more than one submenu; for example, DOWNLOAD_UPDATES appears under both Machines and
		// Updates.
		mActions.add(mMachines);
		// Updates submenu
		item = new JMenuItem(SMBActions.getInstance().getAction(
				SMBActions.DOWNLOAD_UPDATES));
		item.setIcon(null);
		mUpdates.add(item);
		item = new JMenuItem(SMBActions.getInstance().getAction(
				SMBActions.INSTALL_UPDATES));
		item.setIcon(null);
		mUpdates.add(item);
		item = new JMenuItem(SMBActions.getInstance().getAction(
				SMBActions.UNINSTALL_UPDATES));
		mUpdates.add(item);
		sep = new JSeparator();
		mUpdates.add(sep);
		item = new JMenuItem(SMBActions.getInstance().getAction(
				SMBActions.DISPLAY_README));
		mUpdates.add(item);
		mActions.add(mUpdates);
		// Task Manager submenu
		item = new JMenuItem(SMBActions.getInstance().getAction(
				SMBActions.CREATE_SCHEDULED_TASK));
		// Ctrl+N creates a scheduled task and Ctrl+C below cancels a task. As accelerators, they
		// work while the menu is closed.
		item.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_N,
				ActionEvent.CTRL_MASK));
		item.setIcon(null);
		mTaskManager.add(item);
		item = new JMenuItem(SMBActions.getInstance().getAction(
				SMBActions.EDIT_SCHEDULED_TASK));
		mTaskManager.add(item);
		sep = new JSeparator();
		mTaskManager.add(sep);
		item = new JMenuItem(SMBActions.getInstance().getAction(
				SMBActions.REMOVE_TASK));
		mTaskManager.add(item);
		item = new JMenuItem(SMBActions.getInstance().getAction(
				SMBActions.CANCEL_TASK));
		item.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_C,
				ActionEvent.CTRL_MASK));
		mTaskManager.add(item);
		mActions.add(mTaskManager);

	}

		
	/**
	 * Creates Help Menu
	 */
	public void createHelpMenu() {
		JMenuItem item = new JMenuItem(Resources.STRINGS.get("TXT_HelpTopics"));
		item.addActionListener(this);
		mHelp.add(item);
		// Context Help
		item = new JMenuItem(Resources.STRINGS.get("TXT_ContextHelp"));
		item.addActionListener(this);
		// The context help item takes SHOW_HELP as its action. setAction replaces the label with
		// the action's name, so the text is set back afterwards, and F1 is bound as the
		// accelerator.
		Actions instance = SMBActions.getInstance();
		CommandAction ca = instance
				.getAction(SMBActions.SHOW_HELP);
	    item.setAction(ca);
	    item.setAccelerator(KeyStroke.getKeyStroke("F1"));
		item.setText(Resources.STRINGS.get("TXT_ContextHelp"));
		mHelp.add(item);
		item = new JMenuItem(Resources.STRINGS.get("TEXT_Program_Information"));
		item.addActionListener(this);
		mHelp.add(item);
	}

	/**
	 * Dispatches on the item's action command, which for these items is their label text, so each
	 * comparison must build the string exactly as the item was created, including any trailing
	 * ellipsis. The first three cases form one if-else chain, while Exit and the help, information
	 * and connection chain are checked separately.
	 */
	public void actionPerformed(ActionEvent e) {
		if (e.getActionCommand().equals(Resources.STRINGS.get("TXT_LRManager")+"...")) {
			logger.log(Level.INFO,"Trying tolaunc the Local repository Manager ");
			 try {  
				 // In SMB_CLIENT mode the repository manager is refused with a message; in any
				 // other mode the dialog opens.
				 if (UcSdk.getInstance().getMode() == UcSdk.SMB_CLIENT)
					 UcJOptionPane.showMessageDialog(SmGuiInfo.getInstance().getSmMainFrame(), 
							 						Resources.STRINGS.get("MSG_CanNotPerformAction"),
							 						"IBM Update Connector", JOptionPane.INFORMATION_MESSAGE);
				 else {
					    logger.log(Level.FINE,"Local repository Manager should be displayed");				    
						LocalRepositoryManagerDialog ma =  new LocalRepositoryManagerDialog(SmbGuiInfo.getInstance().getSmbMainFrame(), 
								Resources.STRINGS.get("TXT_LRManager"), true);
						ma.show();
						// Runs after show returns and re-checks the repositories, so Set active
						// repository is enabled once a usable one exists. No code here disables
						// the item again.
						try {	
							// Enable the active repository choice once a local repository exists
							Properties pLRs = UcSdk.getInstance().getLocalRepositoriesAvailables();
							if (!pLRs.isEmpty() && !(pLRs.size() == 1 && pLRs.containsKey("mfdPathToDwnUpdates"))) {
								logger.log(Level.FINE, "The 'set active local reposiroty', should be enabled");
								miSetActiveLR.setEnabled(true) ;
							}								
						} catch (Exception e1) {
							logger.log(java.util.logging.Level.INFO, 
									"Couldn't verify if ther\te are local repositories...  ",e1);
						}
					} 
			  }catch (Exception ee) {
				  logger.log(java.util.logging.Level.SEVERE, "Exception ocurred while getting the mode "+ee);			
			  }					
		}else if (e.getActionCommand().equals(Resources.STRINGS.get("TXT_SetActiveLR")+"...")) { 
			 logger.log(Level.FINE,"Choose Local repository  should be displayed");
			ChooseLocalRepositoryDialog choose =  new ChooseLocalRepositoryDialog(SmbGuiInfo.getInstance().getSmbMainFrame(), 
					Resources.STRINGS.get("TXT_SetActiveLR"), true);
			choose.show();
		}else	if (e.getActionCommand().equals(Resources.STRINGS.get("TEXT_ChangePwd")+"...")) { 			
			final ChangingPwd dChangePwd = new ChangingPwd(SmbGuiInfo.getInstance().getSmbMainFrame(), true);						
			dChangePwd.setVisible(true);						
		}					
		if (e.getActionCommand().equals(Resources.STRINGS.get("WORD_Exit"))) {
			SmbGuiInfo.getInstance().getSmbMainFrame().closeMainFrame();
		}
		if (e.getActionCommand().equals(Resources.STRINGS.get("TXT_HelpTopics"))) {			
			// The help page is switched to index.htm only for this call and the previous page is
			// restored afterwards, so context help keeps pointing at the panel it had before.
			String currentHelp = SmbGuiInfo.getInstance().getshowHelpforPanel();
			SmbGuiInfo.getInstance().setshowHelpforPanel("index.htm");
			Resources.showHelpinBrowser();
			SmbGuiInfo.getInstance().setshowHelpforPanel(currentHelp);
		} else if (e.getActionCommand().equals(
				Resources.STRINGS.get("TEXT_Program_Information"))) {
			Tools.writeString("Program Info... pressed");
			Object[] options = { Resources.STRINGS.get("WORD_OK") };
			new UcJOptionPane("");

			// Shows the SDK version and the splash text next to the Java logo icon, with a single
			// OK option that is also the default.
			JOptionPane
					.showOptionDialog(
							SmbGuiInfo.getInstance().getSmbMainFrame(),
							Resources.STRINGS.get("TXT_UCVersion")
									+ " "
									+ UcSdk.getInstance().getUcVersion()
									+ "\n\n"
									+ Resources.STRINGS
											.get("TXT_SplashScreenText"),
							"IBM Update Connector", JOptionPane.DEFAULT_OPTION,
							JOptionPane.INFORMATION_MESSAGE, new ImageIcon(
									Resources
											.getResource("/icons/JAVA.COMPAT.60.GIF"),
									Resources.STRINGS.get("TXT_JavaLogo")),
							options, options[0]);
		
		} else if (e.getActionCommand().equals(       		
				Resources.STRINGS.get("WORD_Connection")+"...")) {
			// Opens the connectivity dialog over the SMB main frame.
			SMBConnectivity connectivity = new SMBConnectivity(
					SmbGuiInfo.getInstance().getSmbMainFrame(), true);
			connectivity.show();
		}		

	}
	
	/**
	 * Returns the Set active repository item, whose enabled state this class sets while building
	 * Tools and after the repository manager closes.
	 */
	public JMenuItem getMiSetActiveLR() {
		return miSetActiveLR;
	}
}
