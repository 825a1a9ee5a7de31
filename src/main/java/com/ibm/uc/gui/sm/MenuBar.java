/*
 * Builds the Update Connector menu bar and handles the commands of its plain menu items. The
 * constructor fills the File, Actions, Tools and Help menus, then adds them to the bar. Items
 * wired to this class are told apart in actionPerformed by their localized label text. The Tools
 * radio items use their own anonymous listeners. These write the download/install mode and the
 * update-search source into the UcSdk singleton, then refresh the check-for-updates panel. The
 * main frame is reached through SmGuiInfo when an event fires, so that frame must be registered
 * there before menu commands are used.
 */
package com.ibm.uc.gui.sm;

import com.ibm.uc.gui.GUIManager;
import com.ibm.uc.gui.mfd.ChooseLocalRepositoryDialog;
import com.ibm.uc.gui.mfd.LocalRepositoryManagerDialog;
import com.ibm.uc.gui.model.CommandAction;
import com.ibm.uc.gui.model.sm.SMActions;
import com.ibm.uc.gui.model.sm.SmGuiInfo;
import com.ibm.uc.gui.model.smb.SMBActions;
import com.ibm.uc.gui.utility.Resources;
import com.ibm.uc.gui.utility.UcJOptionPane;
import com.ibm.uc.gui.wizard.SMBConnectivity;
import com.ibm.uc.log.UCLog;
import com.ibm.uc.smscheduler.SMSchedulerDialog;
import com.ibm.uc.util.Task;
import com.ibm.uc.util.UcSdk;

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
import javax.swing.KeyStroke;

/**
 * 
 * Class that maps the menu bar to the IBM Update Connector main frame
 * 
 *  
 */
public class MenuBar extends JMenuBar implements ActionListener {

    /**
     * Shared application logger; every menu event and failure below is reported through it.
     */
    private static final Logger logger = UCLog.logger;

    /**
     * Creating the menu bar and the menuitems
     */

    public JMenu mFile = new JMenu(Resources.STRINGS.get("WORD_File"));

    /**
     * Public so other code can reach it; setActionsMenuEnabled toggles it together with the STATUS
     * action.
     */
    public JMenu mActions = new JMenu(Resources.STRINGS.get("WORD_Actions"));

    /**
     * Private; changed only through setToolsMenuEnabled.
     */
    private JMenu mTools = new JMenu(Resources.STRINGS.get("WORD_Tools"));

    public JMenu mServerAdmin = new JMenu(Resources.STRINGS.get("TXT_ServerAdmin"));

    public JMenu mHelp = new JMenu(Resources.STRINGS.get("WORD_Help"));

    /**
     * Search-source pair, made mutually exclusive by a ButtonGroup in createSmToolsMenu; the
     * selection given here is replaced by the value read from UcSdk there.
     */
    JRadioButtonMenuItem rbSearchHC = new JRadioButtonMenuItem(Resources.STRINGS
            .get("TXT_SearchHC"), true);

    JRadioButtonMenuItem rbSearchLR = new JRadioButtonMenuItem(Resources.STRINGS
            .get("TXT_SearchLR"), false);

    /**
     * Download/install-mode pair; as with the search pair, the stored UcSdk setting overrides
     * these constructor defaults.
     */
    JRadioButtonMenuItem rbOneStep = new JRadioButtonMenuItem(Resources.STRINGS
            .get("TXT_DwnInsOneStep"), true);

    JRadioButtonMenuItem rbTwoSteps = new JRadioButtonMenuItem(Resources.STRINGS
            .get("TXT_DwnInsTwoSteps"), true);

    /**
     * Kept as a field so its enabled state can change after construction (after the Local
     * Repository Manager closes) and so getMiSetActiveLR can expose it.
     */
    JMenuItem miSetActiveLR = new JMenuItem(Resources.STRINGS.get("TXT_SetActiveLR") + "...");

    /**
     * Frame that shutDown hides and disposes.
     */
    private JFrame fFrame;

    private boolean bSmbMode;

    /**
     * Constructor
     */
    public MenuBar(JFrame fr, boolean smbMode) {
        // Each create method fills its menu field before the add calls below put the menus on the
        // bar, left to right as File, Actions, Tools, Help.
        super();
        fFrame = fr;
        bSmbMode = smbMode;
        createFileMenu();
        createSmActionsMenu();
        createSmToolsMenu();
        createHelpMenu();
        add(mFile);
        add(mActions);
        add(mTools);
        add(mHelp);
        logger.log(Level.FINE, "Sm menu");
    }

    /**************************************************************************
     * Enable or disable the Actions menu.
     * 
     * @param enabled
     *                
     */
    public void setActionsMenuEnabled(boolean enabled) {
        // Disabling the shared STATUS action as well as the menu also turns off every other
        // component bound to that action, not just this menu's item.
        SMActions.getInstance().getAction(SMActions.STATUS).setEnabled(enabled);
        mActions.setEnabled(enabled);
    }

    /**************************************************************************
     * Enable or disable the Tools menu.
     * 
     * @param enabled
     *                
     */
    public void setToolsMenuEnabled(boolean enabled) {
        mTools.setEnabled(enabled);
    }

    /***********************************************************************
     * Creates the File Menu.
     */
    public void createFileMenu() {
        JMenuItem item;

        // The item text doubles as its action command, which actionPerformed compares with the
        // same WORD_Exit string; Ctrl+E also triggers it.
        item = new JMenuItem(Resources.STRINGS.get("WORD_Exit"));
        item.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_E, ActionEvent.CTRL_MASK));
        item.addActionListener(this);
        mFile.add(item);

    }

    /***********************************************************************
     * Creates the Actions Menu.
     */
    public void createSmActionsMenu() {
        JMenuItem item;

        // Items built from shared actions take their text and enabled state from the action.
        // STATUS and VIEW_HISTORY run through their actions only; CHECK_FOR_UPDATES also notifies
        // this class's listener.
        item = new JMenuItem(SMActions.getInstance().getAction(SMActions.STATUS));
        item.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_S, ActionEvent.CTRL_MASK));
        mActions.add(item);
        item = new JMenuItem(SMActions.getInstance().getAction(SMActions.VIEW_HISTORY));
        mActions.add(item);
        item = new JMenuItem(SMActions.getInstance().getAction(SMActions.CHECK_FOR_UPDATES));
        item.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_U, ActionEvent.CTRL_MASK));
        item.addActionListener(this);
        mActions.add(item);

    }

    /***********************************************************************
     * Creates the Tools Menu.
     */
    public void createSmToolsMenu() {
        JMenuItem item;

        // The label plus "..." is the command that actionPerformed matches to open the SMB
        // connectivity dialog, so both strings must stay identical.
        item = new JMenuItem(Resources.STRINGS.get("WORD_Connection") + "...");
        item.addActionListener(this);
        mTools.add(item);

        item = new JMenuItem(SMBActions.getInstance().getAction(SMBActions.RUN_MODE_WIZARD));
        item.addActionListener(this);
        mTools.add(item);

        mTools.addSeparator();

        // Mirrors the stored mode into the radio pair; if UcSdk throws, the field defaults remain
        // and the error is only logged.
        try {
            if (UcSdk.getInstance().isDownloadInstallAtOneStep()) {
                rbOneStep.setSelected(true);
                rbTwoSteps.setSelected(false);
            }
            else {
                rbOneStep.setSelected(false);
                rbTwoSteps.setSelected(true);
            }
        }
        catch (Exception e) {
            logger.log(Level.SEVERE, "Unable to initialize the combo boxes", e);
        }

        // Both mode listeners write one boolean: clicking One step stores true, and clicking Two
        // steps stores false. Each then refreshes the CFU panel labels so the shown mode matches.
        rbOneStep.addActionListener(new ActionListener() {

            /*
             * (non-Javadoc)
             * 
             * @see java.awt.event.ActionListener#actionPerformed(java.awt.event.ActionEvent)
             */
            public void actionPerformed(ActionEvent e) {
                JRadioButtonMenuItem item = (JRadioButtonMenuItem) e.getSource();
                UcSdk.getInstance().setDownloadInstallAtOneStep(item.isSelected());
                SmGuiInfo.getInstance().getSmMainFrame().getCFUPanel().refreshLabels();
            }
        });

        rbTwoSteps.addActionListener(new ActionListener() {

            /*
             * (non-Javadoc)
             * 
             * @see java.awt.event.ActionListener#actionPerformed(java.awt.event.ActionEvent)
             */
            public void actionPerformed(ActionEvent e) {
                JRadioButtonMenuItem item = (JRadioButtonMenuItem) e.getSource();
                // The negation maps the Two steps item onto the same flag: Two steps selected
                // gives isSelected() true, so false is stored.
                UcSdk.getInstance().setDownloadInstallAtOneStep(!item.isSelected());
                SmGuiInfo.getInstance().getSmMainFrame().getCFUPanel().refreshLabels();
            }
        });

        // The group makes the pair exclusive, so clicking one item deselects the other.
        ButtonGroup group2 = new ButtonGroup();
        group2.add(rbOneStep);
        group2.add(rbTwoSteps);
        mTools.add(rbOneStep);
        mTools.add(rbTwoSteps);

        mTools.addSeparator();

        // Same pattern as the mode pair: the stored search source picks the selected item, and a
        // failure leaves the defaults and is logged.
        try {
            if (UcSdk.getInstance().isFindingUpdatesOnHelpCenter()) {
                rbSearchHC.setSelected(true);
                rbSearchLR.setSelected(false);
            }
            else {
                rbSearchHC.setSelected(false);
                rbSearchLR.setSelected(true);
            }
        }
        catch (Exception e) {
            logger.log(Level.SEVERE, "Couldn't initializa the radio buttons : ", e);
        }

        ButtonGroup group = new ButtonGroup();
        group.add(rbSearchHC);
        group.add(rbSearchLR);
        mTools.add(rbSearchHC);
        mTools.add(rbSearchLR);

        mTools.addSeparator();

        item = new JMenuItem(Resources.STRINGS.get("TXT_LRManager") + "...");
        item.addActionListener(this);
        mTools.add(item);
        // Shares this class's listener; the "TXT_SetActiveLR..." label routes it to the
        // choose-repository dialog.
        miSetActiveLR.addActionListener(this);
        mTools.add(miSetActiveLR);

        // Check if there are Repositories created to enable de 'Set active
        // local respository'.
        // If Properties pLRs is empty there is no LRs and we can't enable the
        // menuItem.
        // The property list, will have even if there are no repositories there,
        // one property related to where UC downloads and unzip the updates,
        // this will be only if MFD or legacy data tool was used to download and
        // install updates.
        try {
            // A lone mfdPathToDwnUpdates entry does not count as a repository. For example,
            // {mfdPathToDwnUpdates} disables the item, while that key plus one repository entry
            // (size 2) leaves it enabled. The item is only ever disabled here, and it stays
            // enabled if the lookup throws.
            Properties pLRs = UcSdk.getInstance().getLocalRepositoriesAvailables();
            if (pLRs.isEmpty()
                    || (pLRs.size() == 1 && pLRs.containsKey("mfdPathToDwnUpdates"))) {
                miSetActiveLR.setEnabled(false);
            }
        }
        catch (Exception e) {
            logger.log(Level.SEVERE, "Exception ocurred ", e);
        }

        rbSearchHC.addActionListener(new ActionListener() {

            /*
             * (non-Javadoc)
             * 
             * @see java.awt.event.ActionListener#actionPerformed(java.awt.event.ActionEvent)
             */
            public void actionPerformed(ActionEvent e) {
                // Acts only when the item ends up selected, then records the Help Center as the
                // search source and refreshes the labels.
                if (rbSearchHC.isSelected()) {
                    try {
                        UcSdk.getInstance().setFindingUpdatesOnHelpCenter();
                        SmGuiInfo.getInstance().getSmMainFrame().getCFUPanel().refreshLabels();
                    }
                    catch (Exception ex) {
                        logger.log(Level.SEVERE,
                                "An error ocurred while setting to search updates "
                                        + "on the HC ", ex);
                    }
                }
            }
        });

        rbSearchLR.addActionListener(new ActionListener() {

            /*
             * (non-Javadoc)
             * 
             * @see java.awt.event.ActionListener#actionPerformed(java.awt.event.ActionEvent)
             */
            public void actionPerformed(ActionEvent e) {
                // Uses the same repository test as the Tools-menu setup. With no real repository,
                // an error dialog is shown and selection moves back to the HC item. setSelected
                // fires no action event, so the stored search source is left unchanged.
                if (rbSearchLR.isSelected()) {

                    // Check if there are Repositories to enable the local
                    // repositories option.
                    // If Properties pLRs is empty there is no LRs and we can't
                    // enable the menuItem.
                    // The property list, will have even if there are no
                    // repositories there,
                    // one property related to where UC downloads and unzip the
                    // updates.
                    // This will be only if MFD or legacy data tool was used to
                    // download and
                    // install updates.
                    try {
                        Properties pLRs = UcSdk.getInstance().getLocalRepositoriesAvailables();
                        if (pLRs.isEmpty()
                                || (pLRs.size() == 1 && pLRs
                                        .containsKey("mfdPathToDwnUpdates"))) {
                            logger.log(Level.INFO, "There are no local repositories");
                            UcJOptionPane.showMessageDialog(SmGuiInfo.getInstance()
                                    .getSmMainFrame(), Resources.STRINGS
                                    .get("TXT_NoLRAvailables"), Resources.STRINGS
                                    .get("TXT_ProductName"), JOptionPane.ERROR_MESSAGE);

                            // When clic on OK warning msgBox, we have to set
                            // the current focus on HC search
                            rbSearchHC.setSelected(true);
                        }
                        else {
                            // Set the properti that represent the main folder where UC will get
                            // current updates info,
                            // download and move  updates to be installed later, etc.
                            UcSdk.getInstance().setCurrentRepositoryPath(
                                    UcSdk.getInstance().getCurrentRepositoryPath());
                            // The repository path is written before the mode switches to
                            // local-repository search; the labels are refreshed afterwards so they
                            // read the new state.
                            UcSdk.getInstance().setFindingUpdatesOnLocalRepository();
                            SmGuiInfo.getInstance().getSmMainFrame().getCFUPanel().refreshLabels();
                        }
                    }
                    catch (Exception ex) {
                        logger.log(Level.SEVERE, "Error with the repository", ex);
                    }
                }

            }
        });

        mTools.addSeparator();
        // Opens the scheduler dialog through the "TXT_SchedulerMenuItem..." branch of
        // actionPerformed.
        item = new JMenuItem(Resources.STRINGS.get("TXT_SchedulerMenuItem") + "...");
        item.addActionListener(this);
        mTools.add(item);

    }

    /***********************************************************************
     * Creates the Help Menu.
     */
    public void createHelpMenu() {
        JMenuItem item;

        // Routed to the branch that opens the help index rather than help for the current panel.
        item = new JMenuItem(Resources.STRINGS.get("TXT_HelpTopics"));
        item.addActionListener(this);
        mHelp.add(item);
        // help for panels.
        item = new JMenuItem(Resources.STRINGS.get("TXT_ContextHelp"));
        // The context-help item runs the shared SHOW_HELP action; F1 with no modifier triggers it.
        CommandAction actionHelp = SMActions.getInstance().getAction(
                SMActions.SHOW_HELP);
        item.setAction(actionHelp);
        item.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_F1, 0));
        item.addActionListener(this);
        mHelp.add(item);

        item = new JMenuItem(Resources.STRINGS.get("TEXT_Program_Information"));
        item.addActionListener(this);
        mHelp.add(item);

    }

    /*******************************************************************
     * This function is used to shutDown Update connector when exiting.
     */
    public void shutDown() {
        // The frame is hidden and disposed before GUIManager shuts down the rest of the
        // application.
        fFrame.setVisible(false);
        fFrame.dispose();
        GUIManager.getInstance().shutDown(true);
    }

    /*********************************************************************
     * Defines what will happen when clicking or selecting one of the menuitems of the Menu bar.
     */

    public void actionPerformed(ActionEvent e) {
        // Dispatch is a chain of string comparisons between the event's action command and the
        // localized labels, including the "..." suffixes. A label changed at item creation but not
        // here stops that item from doing anything in this method.
        if (e.getActionCommand().equals(Resources.STRINGS.get("TXT_LRManager") + "...")) {
            logger.log(Level.FINE, "Local repository Manager should be displayed");
            LocalRepositoryManagerDialog lrmaDialog = new LocalRepositoryManagerDialog(
                    SmGuiInfo.getInstance().getSmMainFrame(), Resources.STRINGS
                            .get("TXT_LRManager"), true);
            // Once show() returns, the repository list is read again so a repository just created
            // in the manager can enable Set Active.
            lrmaDialog.show();
            try {
                // If is the first local repository created and we are back from
                // the LR Manager,
                // enabling the 'set active local repository'.
                Properties pLRs = UcSdk.getInstance().getLocalRepositoriesAvailables();
                // The inverse of the setup test; this branch can only enable the item and never
                // disables it.
                if (!pLRs.isEmpty()
                        && !(pLRs.size() == 1 && pLRs.containsKey("mfdPathToDwnUpdates"))) {
                    logger.log(Level.FINE, "The 'set active local reposiroty', should be enabled");
                    miSetActiveLR.setEnabled(true);
                }
            }
            catch (Exception exc) {
                logger.log(Level.INFO, "Couldn't verify if there are local repositories... " +
                " ", exc);
            }

        }
        else if (e.getActionCommand().equals(Resources.STRINGS.get("TXT_SetActiveLR") + "...")) {
            logger.log(Level.FINE, "Choose Local repository  should be displayed");
            ChooseLocalRepositoryDialog chooseLRdialog = new ChooseLocalRepositoryDialog(
                    SmGuiInfo.getInstance().getSmMainFrame(), Resources.STRINGS
                            .get("TXT_SetActiveLR"), true);
            chooseLRdialog.show();
        }
        // If we exit while a task is running, ask first
        else if (e.getActionCommand().equals(Resources.STRINGS.get("WORD_Exit"))) {

            // The null check comes first because no task may be selected. Confirmation is asked
            // only when the selected task is RUNNING; otherwise the application exits at once.
            if (SmGuiInfo.getInstance().getSelectedTask() != null &&
                    SmGuiInfo.getInstance().getSelectedTask().getStatus() == Task.RUNNING) {
                logger.log(Level.INFO, "a task is running... we'll ask to make sure to exit");
                int ret = UcJOptionPane.showConfirmDialog(SmGuiInfo.getInstance().getSmMainFrame(),
                        Resources.STRINGS.get("TEXT_Exit"), "IBM Update Connector", JOptionPane.YES_NO_OPTION,
                        JOptionPane.QUESTION_MESSAGE);
                if (ret == JOptionPane.YES_OPTION) {
                    shutDown();
                }
                else {
                    logger.log(Level.INFO, "The user did not accept to quit");
                }
            }
            else {
                shutDown();
            }
        }
        else if (e.getActionCommand().equals(Resources.STRINGS.get("TXT_HelpTopics"))) {
            // The current panel's help page is saved, replaced with index.htm for the browser
            // call, then restored so F1 help still points at the panel on screen.
            String currentHelp = SmGuiInfo.getInstance().getshowHelpforPanel();
            SmGuiInfo.getInstance().setshowHelpforPanel("index.htm");
            Resources.showSmHelpinBrowser();
            SmGuiInfo.getInstance().setshowHelpforPanel(currentHelp);
        }
        else if (e.getActionCommand().equals(
                Resources.STRINGS.get("TEXT_Program_Information"))) {

            // A single OK button; showOptionDialog returns its index 0, or -1 if the dialog is
            // closed without choosing.
            Object[] options = {Resources.STRINGS.get("WORD_OK")};
            new UcJOptionPane("");
            int n = JOptionPane.showOptionDialog(SmGuiInfo.getInstance().getSmMainFrame(),
                    Resources.STRINGS.get("TXT_UCVersion") + " "
                            + UcSdk.getInstance().getUcVersion() + "\n\n"
                            + Resources.STRINGS.get("TXT_SplashScreenText"), "IBM Update Connector",
                    JOptionPane.DEFAULT_OPTION, JOptionPane.INFORMATION_MESSAGE, new ImageIcon(
                            Resources.getResource("/icons/JAVA.COMPAT.60.GIF"), Resources.STRINGS
                                    .get("TXT_JavaLogo")),
                    options, // the titles of buttons
                    options[0]); // default button title

            if (n == 0
                    && e.getActionCommand().equals(
                            SMActions.getInstance().getAction(SMActions.CHECK_FOR_UPDATES))) {

                CommandAction action = SMActions.getInstance().getAction(SMActions.CHECK_FOR_UPDATES);

                action.getCommand().execute();

            }
        }
        else if (e.getActionCommand().equals(Resources.STRINGS.get("WORD_Connection") + "...")) {
            // Opens the SMB connectivity dialog on the main frame fetched from SmGuiInfo.
            SMBConnectivity connectivity = new SMBConnectivity(SmGuiInfo.getInstance()
                    .getSmMainFrame(), true);
            connectivity.show();
        }
        else if (e.getActionCommand().equals(
                Resources.STRINGS.get("TXT_SchedulerMenuItem") + "...")) {
            SMSchedulerDialog scheduler = new SMSchedulerDialog(SmGuiInfo.getInstance()
                    .getSmMainFrame(), true);
            scheduler.show();
        }

    } // end actionperformed

    /**
     * Get the Set Active Local Repository menu item.
     * 
     * @return Returns the miSetActiveLR.
     */
    public JMenuItem getMiSetActiveLR() {
        // Lets other classes reach the item, which is otherwise changed only from within this
        // class.
        return miSetActiveLR;
    }
}
