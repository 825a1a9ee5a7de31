/*
 * Builds and runs the Update Connector main window: a banner on top, a card-layout main area in a
 * scroll pane, and a status bar below. The cards are switched by name through mainCardManager. A
 * static initializer runs once when the class loads. It picks the first machine from UcSdk as the
 * selected one and creates the static main panel that each instance then lays out. The constructor
 * registers the frame and its check-for-updates panel in SmGuiInfo, which the menu bar's listeners
 * read at event time. Closing the window and the menu's Exit item share one rule: confirm when the
 * selected task is running, otherwise shut down directly.
 */
package com.ibm.uc.gui.sm;

import com.ibm.uc.administrator.RemoteException;
import com.ibm.uc.gui.GUIManager;
import com.ibm.uc.gui.model.sm.SMActions;
import com.ibm.uc.gui.model.sm.SmGuiInfo;
import com.ibm.uc.gui.utility.ImageComponent;
import com.ibm.uc.gui.utility.Resources;
import com.ibm.uc.gui.utility.SMBColor;
import com.ibm.uc.gui.utility.SmartFrame;
import com.ibm.uc.gui.utility.UcJLabel;
import com.ibm.uc.gui.utility.UcJOptionPane;
import com.ibm.uc.gui.utility.UcJPanel;
import com.ibm.uc.log.UCLog;
import com.ibm.uc.util.Machine;
import com.ibm.uc.util.Task;
import com.ibm.uc.util.UcSdk;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JScrollPane;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;

/**
 * Class that represents the IBM Update Connector main frame.
 * 
 *  
 */
public class SmMainFrame extends SmartFrame implements WindowListener {

    public static String FILE_SEP = System.getProperty("file.separator");

    /**
     * Declared before the static block, so it is already initialized when that block's catch uses
     * it.
     */
    private static final Logger logger = UCLog.logger;

    /**
     * panels
     */
    UcJPanel pNorth = new UcJPanel();

    /**
     * Starts with the current-status text; setStatusBarMsg replaces it.
     */
    UcJLabel lStatus = new UcJLabel(Resources.STRINGS.get("TXT_CurrentStatus"), false,
            Resources.FONT_SMALLER);

    /**
     * Built during field initialization, before the constructor body runs; the menu bar only
     * stores the frame reference at that point.
     */
    public MenuBar mbMenuBar = new MenuBar(this, false);

    /**
     * Switched by card name ("Status", "CheckForUpdates" and so on) to change which panel fills
     * the main area.
     */
    public CardLayout mainCardManager = new CardLayout();

    // panel containing all the other panels (status, status details ....)
    public static UcJPanel pMainPanel;

    UcJPanel pStatusBar = new UcJPanel();

    public StatusPanel pStatus = new StatusPanel();

    public StatusDetailsPanel statusDetails = new StatusDetailsPanel();

    // Panel to show the status once an installation is in progress
    public InstallingFromStatus installingFromStatus = new InstallingFromStatus();

    public UninstallingFromStatus uninstallingFromStatus = new UninstallingFromStatus();

    /**
     * Private, but reachable through getCFUPanel and through SmGuiInfo after the constructor
     * registers it.
     */
    private CFUWizardPanel cfu = new CFUWizardPanel();

    /**
     * Constructor.
     */
    public SmMainFrame() {

        super("IBM Update Connector");
        // Sets the default context-help page to the status screen, since that is the first card
        // shown.
        SmGuiInfo.getInstance().setshowHelpforPanel("SMstatusscr.htm");
        setIconImage(new ImageIcon(Resources.getResource("/icons/Uc.jpg"), Resources.STRINGS
                .get("TXT_UCIcon")).getImage());
        center(this);
        addWindowListener(this);
        setSize(700, 500);
        centerOnScreen();

        // From here on, SmGuiInfo hands this frame to the menu listeners and to other code that
        // reads the selected task or the CFU panel.
        SmGuiInfo.getInstance().setSmMainFrame(this);
        SmGuiInfo.getInstance().setCFUWizardPanel(this.cfu);
        SMActions.getInstance().getAction(SMActions.STATUS).setEnabled(false);
        // pMainPanel is static and already created, because the static initializer runs before any
        // instance is built.
        pMainPanel.setLayout(mainCardManager);
        this.setJMenuBar(mbMenuBar);
        this.getContentPane().setLayout(new BorderLayout());
        createMainPanel();
        createNorthPanel();
        createStatusBarPanel();

        this.getContentPane().add(pNorth, BorderLayout.NORTH);
        // Depends on the setSize call above: 700x500 gives a preferred size of 600x300, and the
        // scroll pane adds scroll bars when the cards need more room.
        pMainPanel.setPreferredSize(new Dimension(this.getWidth() - 100, this.getHeight() - 200));
        JScrollPane sp = new JScrollPane(pMainPanel,JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED,
                JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
        this.getContentPane().add(sp, BorderLayout.CENTER);
        this.getContentPane().add(pStatusBar, BorderLayout.SOUTH);
        // Closing the window does nothing by default, so windowClosing alone decides whether the
        // application exits.
        this.setDefaultCloseOperation(JFrame.DO_NOTHING_ON_CLOSE);

        Runnable refreshLabels = new Runnable() {

            public void run() {
                getCFUPanel().refreshLabels();
            }
        };

        // Deferred to the event queue so the labels are refreshed only after construction has
        // finished.
        SwingUtilities.invokeLater(refreshLabels);
    }

    /**
     * Set the status bar message.
     * 
     * @param msg
     *                      	message to set
     */
    public void setStatusBarMsg(String msg) {
        lStatus.setText(msg);
    }

    /**
     * Create the panel of the main frame.
     */
    public void createMainPanel() {

        // CardLayout shows the first card added, so "Status" is visible until code shows another
        // card by name.
        pMainPanel.add("Status", pStatus);

        pMainPanel.add("StatusDetails", statusDetails);

        pMainPanel.add("InstallingFromStatus", installingFromStatus);
        pMainPanel.add("UninstallingFromStatus", uninstallingFromStatus);
        pMainPanel.add("CheckForUpdates", cfu);

    }

    /**
     * Create the top of the main panel, containing a banner.
     */
    public void createNorthPanel() {
        try {

            // Zero gaps and a black background let the masthead image sit flush at the top left.
            pNorth.setLayout(new FlowLayout(FlowLayout.LEFT, 0, 0));
            pNorth.setBackground(Color.black);

            ImageComponent image = new ImageComponent(Resources
                    .getResource("/icons/images/IBM-Update-Connector-Masth.jpg"), Resources.STRINGS
                    .get("TXT_SMMasthead"));
            pNorth.add(image);

        }
        catch (Exception e) {
            // the banner is left out if it can't be loaded
        }
    }

    /**
     * Create the status bar of the main panel, containing the status message.
     */
    public void createStatusBarPanel() {

        pStatusBar.setLayout(new GridBagLayout());
        pStatusBar.setBackground(SMBColor.getMenuColor());
        pStatusBar.setBorder(BorderFactory.createMatteBorder(1, 0, 0, 0, SMBColor.getMenuColor()));

        GridBagConstraints c = new GridBagConstraints();
        // Column 0 holds the icon at its natural size with no extra width.
        c.weightx = 0.0;
        c.gridx = 0;
        c.gridy = 1;
        c.gridwidth = 1;
        c.fill = GridBagConstraints.NONE;
        c.insets = new Insets(2, 5, 2, 10);
        pStatusBar.add(new ImageComponent(Resources.getResource("/icons/Update-Connector-Large.gif"),
                Resources.STRINGS.get("TXT_UCIcon")), c);

        c.gridx = 1;
        c.gridy = 1;
        c.gridwidth = 1;
        // Weight 1.0 with BOTH fill gives the status label all remaining width in column 1.
        c.weightx = 1.0;
        c.fill = GridBagConstraints.BOTH;
        lStatus.setHorizontalAlignment(SwingConstants.LEADING);
        pStatusBar.add(lStatus, c);

    }

    /*******************************************************************
     * Method called when the user clicks on the 'X' button we can get to close update connector.
     * 
     * @param windowEvent
     */
    public void windowClosing(WindowEvent windowEvent) {
        // Same exit rule as the menu's Exit item: confirm only when the selected task exists and
        // is RUNNING.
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

    /*******************************************************************
     * shutdown ucgui.
     */
    public void shutDown() {

        // Hides and disposes the window before GUIManager shuts down the rest of the application.
        this.setVisible(false);
        this.dispose();
        GUIManager.getInstance().shutDown(true);
    }

    /****************************************************************************
     * method windowActivated for the window events .
     * 
     * @param windowEvent
     */
    public void windowActivated(WindowEvent windowEvent) {
    }

    /****************************************************************************
     * method windowDeiconified for the window events .
     * 
     * @param windowEvent
     */
    public void windowDeiconified(WindowEvent windowEvent) {
    }

    /****************************************************************************
     * method windowDeactivated for the window events .
     * 
     * @param windowEvent
     */
    public void windowDeactivated(WindowEvent windowEvent) {
    }

    /****************************************************************************
     * method windowIconified for the window events .
     * 
     * @param windowEvent
     */
    public void windowIconified(WindowEvent windowEvent) {
    }

    /****************************************************************************
     * method windowClosed for the window events .
     * 
     * @param windowEvent
     */
    public void windowClosed(WindowEvent windowEvent) {
    }

    /****************************************************************************
     * method windowOpened for the window events .
     * 
     * @param windowEvent
     */
    public void windowOpened(WindowEvent windowEvent) {
    }

    static {
        // Runs once when the class loads. The first machine returned by UcSdk becomes the selected
        // one, and a RemoteException is only logged, leaving no machine selected.
        try {
            // By default, we'll set this machine to the current machine
            // in this GUI Info
            Machine[] arrayMachine = UcSdk.getInstance().getAllMachines();
            SmGuiInfo.getInstance().setSelectedMachine(arrayMachine[0]);

        }
        catch (RemoteException ex) {
            logger.log(Level.SEVERE,
                    "An exception ocurred trying to set this machine " + "as the selected in GuiInfo ",
                    ex);
        }
        // Created after the machine lookup; reached even when that lookup threw a RemoteException.
        pMainPanel = new UcJPanel();
    }

    /**
     * Returns the CFU panel that the menu listeners refresh after a mode or search-source change.
     */
    public CFUWizardPanel getCFUPanel() {
        return this.cfu;
    }

    /**
     * Get the menu bar.
     * 
     * @return Returns the mbMenuBar.
     */
    public MenuBar getMbMenuBar() {
        return mbMenuBar;
    }

}
