/*
 * Builds and drives the update client's main window: an HTML panel in the center, a swappable
 * button or progress panel below it, a status bar at the bottom, and a side image or top header.
 * Updates from the database are filed by status into four name-keyed tables under m_updatesLock,
 * and those tables also enable the matching Updates menu items. Each user action is handed to a
 * new thread whose run calls handleActionPerformed. A Session's status changes arrive in
 * propertyChange, and each is mapped to a show method that rebuilds the screen under m_displayLock
 * between clearDisplay and cleanUpDisplay.
 */
package com.ibm.ucgui;

import com.ibm.event.ProgressEvent;
import com.ibm.event.ProgressListener;
import com.ibm.formatter.ImageComponent;
import com.ibm.formatter.Newline;
import com.ibm.formatter.ScrollPaneKeyAdapter;
import com.ibm.html.ScrollableHTMLPanel;
import com.ibm.io.AudioPlayer;
import com.ibm.net.AutoProxyEvaluationException;
import com.ibm.net.AutoProxyRetrievalException;
import com.ibm.net.Network;
import com.ibm.net.Phone;
import com.ibm.net.ftp.FTPSession;
import com.ibm.net.http.HTTPRequest;
import com.ibm.reuse.ui.ProgressBar;
import com.ibm.smbgui.SMBCheckBoxMenuItem;
import com.ibm.smbgui.SMBColor;
import com.ibm.smbgui.SMBMenu;
import com.ibm.smbgui.SMBMenuItem;
import com.ibm.smbgui.SMBoptions;
import com.ibm.smbidk.SMBidkGUI;
import com.ibm.surfin.DatabaseEvent;
import com.ibm.surfin.DatabaseListener;
import com.ibm.surfin.Session;
import com.ibm.surfin.SessionStatus;
import com.ibm.surfin.Surfin;
import com.ibm.surfin.Update;
import com.ibm.surfin.UpdateDatabase;
import com.ibm.surfin.UpdateStatus;
import com.ibm.util.Log;
import com.ibm.util.StringParser;
import com.ibm.util.WindowLocator;

import ibm.upgrader.awt.BigButton;
import ibm.upgrader.awt.DesignerColor;
import ibm.upgrader.surfin.TextRepository;
import ibm.upgrader.tools.Tools;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Image;
import java.awt.Insets;
import java.awt.MediaTracker;
import java.awt.PrintJob;
import java.awt.SystemColor;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.InputEvent;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.File;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Properties;
import java.util.Vector;

import javax.swing.ButtonGroup;
import javax.swing.FocusManager;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JMenuBar;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.KeyStroke;
import javax.swing.event.MenuEvent;
import javax.swing.event.MenuListener;

/**
 * Main Update Connector window.
 */
public class MainFrame extends SmartFrame implements ActionListener,
                                                     ProgressListener,
                                                     DatabaseListener,
                                                     PropertyChangeListener,
                                                     Runnable,
                                                     ItemListener,
                                                     MenuListener
{
    /**
     * Product title placed at the top of the program information dialog and passed as the first
     * argument when showReadme builds its download progress adapter.
     */
    public static final String IBM_UPDATE_CONNECTOR = "IBM Update Connector";
    /**
     * Platform file separator, placed between Surfin.DIRECTORY subfolders and file names when the
     * frame builds file URLs and paths for graphics, HTML pages and sounds.
     */
    public static final String FILE_SEP = System.getProperty("file.separator");
    /**
     * Shared text repository: labels and messages here are fetched by key. The overloads with
     * extra arguments fill placeholders, as STS_HELLO does with the productName setting.
     */
    public static TextRepository STRINGS = Surfin.STRINGS;

    public static final Font TITLE_FONT = new Font("SansSerif", Font.BOLD, 19);
    /**
     * Font for the single label on the panel built by createOneMomentPanel.
     */
    public static final Font ONE_MOMENT_FONT = new Font("SansSerif", Font.PLAIN, 17);

    /**
     * ACCENT_COLOR backs the progress bar. YES, NO and MAYBE color the go-ahead, the exit or
     * cancel, and the neutral buttons, and they also tint the button panel on the installable,
     * uninstallable and history screens respectively.
     */
    public static final Color ACCENT_COLOR = SystemColor.menu;
    public static final Color YES_COLOR = DesignerColor.FOREST_GREEN;
    public static final Color NO_COLOR = DesignerColor.MANDARIAN_ORANGE;
    public static final Color MAYBE_COLOR = DesignerColor.DARK_SLATE_BLUE;

    // HTML help contexts for the help display
    public static final String HELP_CONTEXT_CONTENTS = "contents";
    /**
     * Each context is a help file base name: the Help menu opens Surfin.HELP_DIRECTORY plus the
     * context plus ".htm", so the status context opens statdisp.htm from that folder.
     */
    public static final String HELP_CONTEXT_HELPCNTR = "helpcntr";
    public static final String HELP_CONTEXT_UPDATES = "updates";
    public static final String HELP_CONTEXT_CONNECT = "connect";
    public static final String HELP_CONTEXT_SYSINFO = "sysinfo";
    public static final String HELP_CONTEXT_RECOGNIZ = "recogniz";
    public static final String HELP_CONTEXT_SELECT = "select";
    public static final String HELP_CONTEXT_DOWNLOAD = "download";
    public static final String HELP_CONTEXT_STATUS = "statdisp";
    public static final String HELP_CONTEXT_INSTALL = "install";
    public static final String HELP_CONTEXT_UNINSTALL = "uninstal";
    public static final String HELP_CONTEXT_HISTORY = "history";
	/**
	 * Used only by the direct branch of connect, which sleeps CONNECT_RETRY_DELAY_SECONDS before
	 * each of CONNECT_RETRIES connection checks; with 2 and 3, a direct user waits up to 6 seconds
	 * before a dialog appears. Both values are public and non-final, so other code can change
	 * them.
	 */
	public static int CONNECT_RETRIES = 2;
	public static int CONNECT_RETRY_DELAY_SECONDS = 3;
	/**
	 * Proxy password dialog, assigned only when a session fails with an error starting with
	 * PROXYVALIDATE; propertyChange then polls it until its result leaves "init".
	 */
	public PasswordDialog dialog;
	
    /**
     * Help page for the current screen: each show method sets it, and Help > This Page (F1) opens
     * it. It starts at the contents page.
     */
    private String m_helpContext = HELP_CONTEXT_CONTENTS;

    /**
     * The central HTML view. clearDisplay removes it from m_mainPanel, so every screen that wants
     * it visible must add it back at CENTER.
     */
    private ScrollableHTMLPanel m_htmlPanel = new ScrollableHTMLPanel();
    private JPanel m_mainPanel = new JPanel();
    /**
     * True while the west image is shown and false while the north header is; setVertical compares
     * against it and does nothing when the state is unchanged.
     */
    private boolean m_vertical;
    private URL m_nextURL = null;

    private JPanel m_westPanel = new JPanel();
    private JPanel m_northPanel = new JPanel();
    private JPanel m_buttonPanel = new JPanel();
    /**
     * Progress bar plus Cancel button, built once in the constructor and placed at SOUTH of
     * m_mainPanel by the long-running screens.
     */
    private JPanel m_progressPanel = null;
    /**
     * Replaced in the constructor by the panel from createOneMomentPanel, which
     * showOneMomentPlease shows on its own in the center.
     */
    private JPanel m_oneMomentPanel = new JPanel();
    /**
     * True only when the licenseRead setting equals "yes". It picks the startup page and decides
     * whether the "start" link goes to status or to the licence screen.
     */
    private boolean m_licRead = false;

    // Status panel
    private StatusPanel m_status = new StatusPanel();
    /**
     * Single progress bar shared by session transfers and bulk installs. progressChange resets its
     * maximum and text at each START, so the operation that sent the latest START sets its scale.
     */
    private ProgressBar m_progressBar;

    /**
     * Hand-off from actionPerformed to run: the command name and the event are stored here, then a
     * new thread reads them. Only "actionPerformed" leads to any work in run.
     */
    private String m_threadCommand = "";
    private ActionEvent m_actionEvent;

    /**
     * Inactivity timer. Its events reach handleActionPerformed only after sessionStart adds this
     * frame as a listener, and idleTimerStart starts it only when m_weDialed is true.
     */
    private IdleTimer m_idleTimer = new IdleTimer();
    /**
     * True while the connection was opened through m_phone by this frame; it gates the idle timer
     * and the m_phone.endConnect calls.
     */
    private boolean m_weDialed = false;

    // Buttons
    private BigButton m_installButton =
        new BigButton(STRINGS.get("WORD_Install"),
                      YES_COLOR);
    /**
     * Every BigButton field is registered with this frame in the constructor, so all their clicks
     * arrive in handleActionPerformed and are told apart by identity. That is why three separate
     * Continue buttons exist.
     */
    private BigButton m_uninstallButton =
        new BigButton(STRINGS.get("WORD_Uninstall"),
                      YES_COLOR);
    private BigButton m_statusButton =
        new BigButton(STRINGS.get("WORD_Status"),
                      MAYBE_COLOR);
    private BigButton m_exitButton =
        new BigButton(STRINGS.get("WORD_Exit"),
                      NO_COLOR);
    /**
     * The licence pair is shown by the "read" and "start" links. The constructor links their focus
     * to each other, so Tab moves between just these two.
     */
    private BigButton m_licAgreeButton =
        new BigButton(STRINGS.get("TEXT_I_agree_please_continue"),
                      YES_COLOR);
    /**
     * Label built by filling the MSG_OR_SOMETHING_NOW text with the word for Exit.
     */
    private BigButton m_licDisagreeButton =
        new BigButton(STRINGS.get("MSG_OR_SOMETHING_NOW", STRINGS.get("WORD_Exit")),
                      NO_COLOR);
    /**
     * Shown on the status screen; its handler reads which radio button is selected to choose the
     * next screen.
     */
    private BigButton m_statusContinueButton =
        new BigButton(STRINGS.get("WORD_Continue"),
                      YES_COLOR);
    private BigButton m_sendButton =
        new BigButton(STRINGS.get("WORD_Send"),
                      YES_COLOR);
    private BigButton m_viewButton =
        new BigButton(STRINGS.get("WORD_View"),
                      MAYBE_COLOR);
    /**
     * Continue on the custom selection list; it leads to updatesDownload() with no arguments,
     * which reads the ticked components.
     */
    private BigButton m_dlContinueButton =
        new BigButton(STRINGS.get("WORD_Continue"),
                      YES_COLOR);
    /**
     * Continue on the default download screen. It picks required only, all candidates or the
     * custom list, depending on whether m_cbDownloadRequired, m_cbDownloadAll or neither is
     * selected.
     */
    private BigButton m_defaultContinueButton =
        new BigButton(STRINGS.get("WORD_Continue"),
                      YES_COLOR);
    /**
     * The only button on the closing screen; its click shuts the application down. plugDisplayed
     * recognises the closing screen by finding this button first in m_buttonPanel.
     */
    private BigButton m_plugOKButton =
        new BigButton(STRINGS.get("WORD_OK"),
                      YES_COLOR);
    /**
     * Lives inside m_progressPanel; after confirmation it cancels any running session and returns
     * to status.
     */
    private BigButton m_progressCancelButton =
        new BigButton(STRINGS.get("WORD_Cancel"),
                      NO_COLOR);

    // Check boxes on the status screen to view installable, etc
    private JRadioButton m_cbShowInstall = 
        new JRadioButton(STRINGS.get("MSG_SHOW_INSTALLABLE"));
    /**
     * These radio buttons are regrouped into a fresh ButtonGroup on every showStatus call, and
     * only the options whose table has entries are added.
     */
    private JRadioButton m_cbShowUninstall =
        new JRadioButton(STRINGS.get("MSG_SHOW_UNINSTALLABLE"));
    private JRadioButton m_cbShowInstalled =
        new JRadioButton(STRINGS.get("MSG_SHOW_ARCHIVE"));
    private JRadioButton m_cbShowDownload =
        new JRadioButton(STRINGS.get("MSG_CHECK_FOR_NEW"));

    // Check boxes to decide between download updates, no, choose from list
    private Vector m_requiredUpdates;
    /**
     * Filled by showDefaultDownloads. Required candidates are collected into m_requiredUpdates for
     * the required-only choice, and the minute, second and byte sums of each group feed the
     * download time shown beside each option.
     */
    private Vector m_recommendedUpdates;
    private int    m_requiredMinutes;
    private int    m_recommendedMinutes;
	private int	   m_requiredSeconds;
	private int	   m_recommendedSeconds;
    private long    m_requiredBytes;
    private long    m_recommendedBytes;
    /**
     * Required-only choice. showDefaultDownloads adds it only when both the required and the
     * recommended byte sums are above zero; otherwise just All and Choose appear.
     */
    private JRadioButton m_cbDownloadRequired = 
        new JRadioButton(STRINGS.get("MSG_GIVE_ME_REQUIRED"));
    private JRadioButton m_cbDownloadAll = 
        new JRadioButton(STRINGS.get("MSG_GIVE_ME_ALL"));
    private JRadioButton m_cbDownloadCustom = 
        new JRadioButton(STRINGS.get("MSG_CHOOSE"));

    // Menu items
    private SMBMenu m_updatesMenu = 
    	new SMBMenu(STRINGS.get("WORD_Updates"));
    private SMBMenuItem m_menuFilePrint =
        new SMBMenuItem(STRINGS.get("WORD_Print"));
    private SMBMenuItem m_menuFileExit =
        new SMBMenuItem(STRINGS.get("WORD_Exit"));
    private SMBMenuItem m_menuOptionsTarget =
        new SMBMenuItem(STRINGS.get("WORD_Target"));
    /**
     * Updates menu items. handleActionPerformed runs Status, Install, Uninstall, History and
     * Download only while m_updatesMenu is enabled, which is off during sessions, during installs
     * and at a startup with an unread licence.
     */
    private SMBMenuItem m_menuUpdatesStatus =
        new SMBMenuItem(STRINGS.get("WORD_Status"));
    private SMBMenuItem m_menuUpdatesInstall =
        new SMBMenuItem(STRINGS.get("MSG_SHOW_INSTALLABLE"));
    private SMBMenuItem m_menuUpdatesUninstall =
        new SMBMenuItem(STRINGS.get("MSG_SHOW_UNINSTALLABLE"));
    private SMBMenuItem m_menuUpdatesHistory =
        new SMBMenuItem(STRINGS.get("MSG_SHOW_ARCHIVE"));
    private SMBMenuItem m_menuUpdatesDownload =
        new SMBMenuItem(STRINGS.get("MSG_CHECK_FOR_NEW"));
    private SMBMenuItem m_menuToolsOptions =
        new SMBMenuItem(STRINGS.get("WORD_Options"));
    /**
     * Initial check state comes from the playSounds setting, which defaults to "yes".
     * itemStateChanged writes the new state back into the settings, and playSound checks this item
     * before each sound.
     */
    private SMBCheckBoxMenuItem m_menuOptionsSound =
        new SMBCheckBoxMenuItem(STRINGS.get("TEXT_Play_Sounds"),
                                Surfin.SETTINGS.getProperty("playSounds", "yes").equalsIgnoreCase("yes"));
    private SMBMenuItem m_menuHelpBasics =
        new SMBMenuItem(STRINGS.get("WORD_Basics"));
    private SMBMenuItem m_menuHelpThisPage =
        new SMBMenuItem(STRINGS.get("TEXT_This_Page"));
    private SMBMenuItem m_menuHelpPI =
        new SMBMenuItem(STRINGS.get("TEXT_Program_Information"));

    private ProgressEvent m_progressEvent;
    private DatabaseEvent m_databaseEvent;
    private ItemEvent m_itemEvent;
    private PropertyChangeEvent m_propertyChangeEvent;

    /**
     * UpdateComponents of the last install, uninstall or custom download list, built by whichever
     * of those screens ran last. The matching action reads which components are checked.
     */
    private Vector m_selectable;
    /**
     * Non-null from sessionStart until sessionEnd, or until the proxy retry in propertyChange
     * drops it. showConfirmExitDialog skips its question when it is null.
     */
    private Session m_session;
    private Container contentPane;

    /**
     * Byte counters for a session transfer. They are set at START and moved on each INCREMENT in
     * progressChange, and m_remaining can go negative when more bytes arrive than were announced.
     */
    private int m_remaining=0;
    private int m_received=0;
	/**
	 * Running totals for the custom list. showDefaultDownloads sets them to the sums of all
	 * candidates, and itemStateChanged adds or subtracts an update's figures when its box is
	 * ticked or cleared.
	 */
	private int m_totalDownloadMinutes = 0;
	private int m_totalDownloadSeconds = 0;
	private long m_totalDownloadBytes = 0;

    // Locks
    private Object m_displayLock = new Object();
    /**
     * m_displayLock serialises screen rebuilds and progress-bar updates coming from the several
     * handler threads; m_updatesLock guards the four update tables inside classifyUpdate.
     */
    private Object m_updatesLock = new Object();

    private UpdateDatabase m_database;
    /**
     * Status buckets keyed by update name, so a second update with the same name replaces the
     * first. The installable, uninstallable and installed tables (installed includes diskette and
     * failed entries) drive the menu items and the status counts.
     */
    private Hashtable m_installableUpdates = new Hashtable();
    private Hashtable m_uninstallableUpdates = new Hashtable();
    private Hashtable m_installedUpdates = new Hashtable();
    /**
     * Updates with SELECTABLE status that are offered for download; sessionStart replaces this
     * with an empty table before each session.
     */
    private Hashtable m_candidateUpdates = new Hashtable();

    /**
     * Built on m_htmlPanel and attached to the buttons, radio buttons and update components, so
     * key presses on those controls go to this adapter.
     */
    private ScrollPaneKeyAdapter m_scrollKeyAdapter =
        new ScrollPaneKeyAdapter(m_htmlPanel);

	/**
	 * Dialer used by the "ign" connection type; it stays null when Phone.getInstance throws in the
	 * constructor.
	 */
	private Phone m_phone = null;


   /**
     * Constructs the main window.
     * @param db The update database whose updates are classified for display.
     */
    public MainFrame(UpdateDatabase db) throws MalformedURLException
    {   
        // Closing the window does nothing by itself; leaving goes through Exit, the closing screen
        // and Surfin.shutdown.
        setDefaultCloseOperation(SmartFrame.DO_NOTHING_ON_CLOSE);
        // Installs CtrlIFocusManager as the current Swing focus manager for the whole application,
        // not just for this frame.
        FocusManager.setCurrentManager(new CtrlIFocusManager());

        contentPane = getContentPane();
        contentPane.setBackground(SMBColor.getWindowColor());
        // Replaces the empty panel from the field initializer with the labelled one.
        m_oneMomentPanel = createOneMomentPanel();
        m_database = db;
        // Files every update already in the database into its status table before any screen is
        // built, so the first status screen shows the counts.
        for (Enumeration updates = m_database.elements(); updates.hasMoreElements();)
        {
            Update upd = (Update)updates.nextElement();
            classifyUpdate(upd);
        }

		// The Throwable catch keeps startup going when no dialer is available.
        try
        {
            // Phone.getInstance may fail with any Throwable. Catching it leaves m_phone null and
            // lets the rest of the window be built.
            m_phone  = Phone.getInstance();
        }
        catch (Throwable e)
        {
            System.out.println("Unable to load phone class.");
        }

        // Set accelerators
        m_menuFilePrint.setAccelerator(
            KeyStroke.getKeyStroke(KeyEvent.VK_P,
                                   InputEvent.CTRL_MASK));
        // Each menu item gets a Ctrl-plus-letter accelerator, and each accelerator routes to
        // handleActionPerformed just like a mouse click.
        m_menuFileExit.setAccelerator(
            KeyStroke.getKeyStroke(KeyEvent.VK_E,
                                   InputEvent.CTRL_MASK));
        m_menuOptionsTarget.setAccelerator(
            KeyStroke.getKeyStroke(KeyEvent.VK_T,
                                   InputEvent.CTRL_MASK));
        m_menuUpdatesStatus.setAccelerator(
            KeyStroke.getKeyStroke(KeyEvent.VK_S,
                                   InputEvent.CTRL_MASK));
        m_menuUpdatesInstall.setAccelerator(
            KeyStroke.getKeyStroke(KeyEvent.VK_I,
                                   InputEvent.CTRL_MASK));
        m_menuUpdatesUninstall.setAccelerator(
            KeyStroke.getKeyStroke(KeyEvent.VK_U,
                                   InputEvent.CTRL_MASK));
        m_menuUpdatesHistory.setAccelerator(
            KeyStroke.getKeyStroke(KeyEvent.VK_A,
                                   InputEvent.CTRL_MASK));
        m_menuUpdatesDownload.setAccelerator(
            KeyStroke.getKeyStroke(KeyEvent.VK_D,
                                   InputEvent.CTRL_MASK));
        m_menuToolsOptions.setAccelerator(
            KeyStroke.getKeyStroke(KeyEvent.VK_O,
                                   InputEvent.CTRL_MASK));
        m_menuHelpBasics.setAccelerator(
            KeyStroke.getKeyStroke(KeyEvent.VK_B,
                                   InputEvent.CTRL_MASK));
        // This Page uses bare F1 with no modifier, so help for the current screen is one key away.
        m_menuHelpThisPage.setAccelerator(
            KeyStroke.getKeyStroke(KeyEvent.VK_F1, 0));
        m_menuHelpPI.setAccelerator(
            KeyStroke.getKeyStroke(KeyEvent.VK_Q,
                                   InputEvent.CTRL_MASK));
        // The sound toggle uses Ctrl+L; it fires an item event rather than an action event.
        m_menuOptionsSound.setAccelerator(
            KeyStroke.getKeyStroke(KeyEvent.VK_L,
                                   InputEvent.CTRL_MASK));

        // Set initial menu item status
        m_menuUpdatesInstall.setEnabled(false);
        // These three lines run after the classification loop above, so Install, Uninstall and
        // History start disabled even when the database already holds such updates. classifyUpdate
        // enables an item only when its table grows to exactly one entry.
        m_menuUpdatesUninstall.setEnabled(false);
        m_menuUpdatesHistory.setEnabled(false);

        // Add action listeners
        m_installButton.addActionListener(this);
        // All buttons share this frame as their listener, and handleActionPerformed separates them
        // by reference.
        m_uninstallButton.addActionListener(this);
        m_statusButton.addActionListener(this);
        m_exitButton.addActionListener(this);
        m_licAgreeButton.addActionListener(this);
        m_licDisagreeButton.addActionListener(this);
        // Tab from Agree goes to Disagree and back, keeping focus within the licence choice.
        m_licAgreeButton.setNextFocusableComponent(m_licDisagreeButton);
        m_licDisagreeButton.setNextFocusableComponent(m_licAgreeButton);
        m_statusContinueButton.addActionListener(this);
        m_sendButton.addActionListener(this);
        m_viewButton.addActionListener(this);
        m_dlContinueButton.addActionListener(this);
        m_defaultContinueButton.addActionListener(this);
        m_plugOKButton.addActionListener(this);
        m_progressCancelButton.addActionListener(this);

        // Add key adapters
        m_installButton.addKeyListener(m_scrollKeyAdapter);
        // Key events on each button and radio button also go to the scroll adapter built on
        // m_htmlPanel.
        m_uninstallButton.addKeyListener(m_scrollKeyAdapter);
        m_statusButton.addKeyListener(m_scrollKeyAdapter);
        m_exitButton.addKeyListener(m_scrollKeyAdapter);
        m_licAgreeButton.addKeyListener(m_scrollKeyAdapter);
        m_licDisagreeButton.addKeyListener(m_scrollKeyAdapter);
        m_statusContinueButton.addKeyListener(m_scrollKeyAdapter);
        m_sendButton.addKeyListener(m_scrollKeyAdapter);
        m_viewButton.addKeyListener(m_scrollKeyAdapter);
        m_dlContinueButton.addKeyListener(m_scrollKeyAdapter);
        m_defaultContinueButton.addKeyListener(m_scrollKeyAdapter);
        m_plugOKButton.addKeyListener(m_scrollKeyAdapter);
        m_progressCancelButton.addKeyListener(m_scrollKeyAdapter);
        m_cbShowInstall.addKeyListener(m_scrollKeyAdapter);
        m_cbShowUninstall.addKeyListener(m_scrollKeyAdapter);
        m_cbShowInstalled.addKeyListener(m_scrollKeyAdapter);
        m_cbShowDownload.addKeyListener(m_scrollKeyAdapter);

        // Radio buttons take the same window color that is set on the content pane and the main
        // panel.
        m_cbShowInstall.setBackground(SMBColor.getWindowColor());
        m_cbShowUninstall.setBackground(SMBColor.getWindowColor());
        m_cbShowInstalled.setBackground(SMBColor.getWindowColor());
        m_cbShowDownload.setBackground(SMBColor.getWindowColor());
        m_cbDownloadRequired.setBackground(SMBColor.getWindowColor());
        m_cbDownloadAll.setBackground(SMBColor.getWindowColor());
        m_cbDownloadCustom.setBackground(SMBColor.getWindowColor());

        // Set up layout manager
        m_buttonPanel.setLayout(new FlowLayout(FlowLayout.LEFT));

        // Create and add progress panel
        m_progressPanel = createProgressPanel();
        
        // BorderLayout is needed because later code places panels at CENTER, SOUTH, WEST and
        // NORTH.
        contentPane.setLayout(new BorderLayout());

        // Builds all four menus and registers their listeners; sessionStart later relies on the
        // menu order set there.
        setJMenuBar(createMenuBar());

        // Add west and north components
        m_northPanel.setLayout(new FlowLayout(FlowLayout.RIGHT, 0, 0));
        // Only one of the west and north panels is in the content pane at a time; setVertical
        // swaps them.
        m_westPanel.setLayout(new FlowLayout(FlowLayout.LEFT, 0, 0));
        m_westPanel.setBackground(SMBColor.getWindowColor());
        // Both images load from the graphics folder under Surfin.DIRECTORY; a malformed URL here
        // ends the constructor with MalformedURLException.
        m_westPanel.add(new ImageComponent(new URL("file:///" + Surfin.DIRECTORY + "graphics" + FILE_SEP + "adaupdat.gif")));
        m_northPanel.add(new ImageComponent(new URL("file:///" + Surfin.DIRECTORY + "graphics" + FILE_SEP + "apheader.gif")));
        m_northPanel.setBackground(SMBColor.getTextColor());
        // Link clicks in the HTML panel arrive as action events and are handled by the final
        // branch of handleActionPerformed, keyed on how the link ends.
        m_htmlPanel.addActionListener(this);
        m_mainPanel.setLayout(new BorderLayout());
        m_mainPanel.setBackground(SMBColor.getWindowColor());

        m_mainPanel.add(m_htmlPanel, BorderLayout.CENTER);
        contentPane.add(m_mainPanel, BorderLayout.CENTER);

		Log.put("are we here");
        // Determine whether or not to show the disclaimer or license agreement
        m_licRead = Surfin.SETTINGS.getProperty("licenseRead").equals("yes");

		Log.put("did we get here?");
        String fileName;
        // With an unread licence the disclaim page is shown and the Updates menu stays off until
        // Agree; with a read licence disclam2 is shown instead.
        if (!m_licRead)
        {
            fileName = "disclaim";
            m_updatesMenu.setEnabled(false);
        }
        else
            fileName = "disclam2";

               
				Log.put("test to see if we have updated if so skip to system recognizer");
				// After a self update the disclaimer is skipped. A session starts at once and the
				// flag is cleared after it, since the session start reads it. The updateClient
				// setting must exist, as licenseRead must.
				if(Surfin.SETTINGS.getProperty("updateClient").equalsIgnoreCase("true"))
				{
					Log.put("we have been updated");
            // On the self-update path the status bar is set up and added at SOUTH before
            // sessionStart, because the session screens write to it.
            m_status.setStatusMsg(STRINGS.get("STS_HELLO", Surfin.SETTINGS.getProperty("productName")));
            m_status.setStatusIcon(StatusPanel.PRODUCT_ICON);
            contentPane.add(m_status, BorderLayout.SOUTH);
            
						// Runs on the constructor's thread, so the constructor does not return
						// until sessionStart returns, including any wait inside connect.
						sessionStart();
						Surfin.SETTINGS.put("updateClient","false");
				}
				else
				{
            // Shows the chosen startup page; its links end in read, start or exit and are handled
            // by handleActionPerformed.
            m_htmlPanel.showURL(new URL("file:///" + Surfin.DIRECTORY + "html" + FILE_SEP +
                                        fileName + ".htm"));

            m_status.setStatusMsg(STRINGS.get("STS_HELLO", Surfin.SETTINGS.getProperty("productName")));
            m_status.setStatusIcon(StatusPanel.PRODUCT_ICON);
            
            contentPane.add(m_status, BorderLayout.SOUTH);
		      
		// Forcing m_vertical to false first makes the next call actually add the west image,
		// because setVertical does nothing when the state is unchanged.
		m_vertical = false;
		setVertical(true);
				
		}
    }

   /**
     * Make a separate button for the HTMLPanel
     */
    private JButton cloneButton(JButton parent)
    {
        // Disables the original and detaches this frame's listeners from it, so only the returned
        // copy reports clicks and keys; the copy gets both listeners.
        parent.setEnabled(false);
        parent.removeActionListener(this);
        parent.removeKeyListener(m_scrollKeyAdapter);

        JButton btn = new JButton(parent.getText());
        btn.addActionListener(this);
        btn.addKeyListener(m_scrollKeyAdapter);

        return btn;
    }

   /**
     * Creates the "One Moment" panel.
     * @return The "One Moment" panel.
     */
    private JPanel createOneMomentPanel()
    {
        // A centered flow panel holding one label in ONE_MOMENT_FONT.
        JPanel omPanel = new JPanel();
        omPanel.setLayout(new FlowLayout(FlowLayout.CENTER));
        JLabel text = new JLabel(STRINGS.get("TEXT_One_moment_please"));
        text.setFont(ONE_MOMENT_FONT);
        omPanel.add(text);
        return omPanel;
    }


  /**
    * Establish a dialup connection if necessary.
    * @return Whether a connection was established successfully.
    */
	public boolean connect()
	{
		// A missing connectType is treated as empty, which matches no branch and returns false.
		// Each branch sleeps or polls on the calling thread, so this method can take tens of
		// seconds.
		String connectType = Network.getProperty("connectType", "");
		if (connectType.equals("direct"))
		{
            // Direct connection: sleep, then check, CONNECT_RETRIES times, and return at the first
            // successful check.
            for (int i = 0; i < CONNECT_RETRIES; i++)
            {
                try
                {
                    Thread.sleep(1000 * CONNECT_RETRY_DELAY_SECONDS);
                }
                catch (Exception e)
                {
                    // ignore
                }
                if (Network.isConnected())
                {
                    return true;
                }
            }
            Log.put(getClass().getName() + ".connect():  " +
                    "direct connect, showing dialog");
            // No connection after the retries. Users behind a proxy, SOCKS or auto configuration
            // see the direct-connect dialog, others see the connect-failed dialog, and false is
            // returned either way.
            if (Network.isUsingProxy() || Network.isUsingSocks() || Network.isUsingAuto())
                Surfin.DIRECT_CONNECT_DIALOG.setVisible(true);
            else
                Surfin.CONNECT_FAILED_DIALOG.setVisible(true);
            return false;
		}
		else if (connectType.equals("dialup"))
		{
			// Dial-up: an empty selection or the localized word Other skips the automatic dial and
			// goes straight to the dial dialog.
			String dun = Network.getDUNSelection();
			if (!dun.equals("") && !dun.equals(STRINGS.get("WORD_Other")))
			{
				try
				{
					// Polls up to 4 times, 10 seconds apart, while the dial process runs. A null
					// process counts as alive, so an asynchronously spawned dial gets the full 40
					// seconds; setting i to 4 ends the loop once the process has exited.
					Process dunProc = startDUN(dun);
					for (int i = 0; i < 4; i++)
					{
						if (processIsAlive(dunProc))
						{
							try
							{
								Thread.sleep(10000);
							}
							catch (Exception e)
							{
								/* Ignore this error */
							}

							if (Network.isConnected())
								return true;
						}
						else
							i = 4; // Process died; stop waiting
					}
				}
				catch (Exception e)
				{
					/* Ignore this error */
				}
			}

            // Connect to an ISP, choice will be entered into the settings as a result
			Surfin.DIAL_CONNECT_DIALOG.show();

            // wait until the user is finished
            do
            {
                try
                {
                    // Waits in 2-second steps until the dial dialog's result is no longer "init",
                    // which happens once the user has closed it.
                    Thread.sleep(2000);
                }
                catch (Exception e)
                {
                    // ignore
                }
            }
            while (Surfin.DIAL_CONNECT_DIALOG.getResult().equals("init"));

            // If the user hit the connect button,
            // we'll assume a connection was made
            if (Surfin.DIAL_CONNECT_DIALOG.getResult().equals("ok") && Network.isConnected())
            {
                // Success needs both the ok result and a live connection; any other outcome falls
                // through to false.
                return true;
            }
        }
		else if (connectType.equals("ign"))
		{
            // "ign" type: dial through m_phone only when Network allows free dialing. Any
            // Throwable from the dialer shows MSG_UNABLE_TO_DIAL and leads to false.
            if (Network.isFreeDialOK())
            {
                Log.put(getClass().getName() + ".connect():  " +
                        "ign connect, starting dialer");
                try
                {
                    m_phone.startConnect();
                    // Brings this window back in front after the dialer has started.
                    toFront();
					// 0 means the dialer is connected
                    m_weDialed = (m_phone.checkConnect() == 0);
                    if (m_weDialed)
                        return true;
                }
                catch (Throwable t)
                {
                    System.out.println("Unable to issue startConnect.");
                    showMessage("MSG_UNABLE_TO_DIAL");
                }
            }
      }
		// Reached for unknown types, a failed dial-up, a refused free dial, or a dialer that did
		// not report connected.
		return false;
	}


   /**
     * Start an Idle Timer
     **/

    private void idleTimerStart()
    {
        // The idle timer only matters for connections this frame dialed, so it is not started
        // otherwise.
        if (m_weDialed)
            m_idleTimer.startTimer();
    }


   /**
     * Check to see if process is alive
	 * 
     */
	private boolean processIsAlive(Process proc)
	{
		// A null process, as startDUN returns for asynchronous dials, cannot be checked and is
		// treated as alive.
		if (proc == null)
			return true;

		try
		{
			// exitValue throws IllegalThreadStateException while the process runs, which lands in
			// the catch and means alive; a normal return means the process has exited.
			proc.exitValue();
			return false;
		}
		catch (Exception e)
		{
			return true;
		}
	}


   /**
	* Start a DUN Dial
	*/
	private Process startDUN(String dun) throws Exception
	{
		Log.put("Attempting to start DUN connection now...");
		Process dunProc = null;
		// Tools builds the command from the selected dial-up entry. When the command names
		// rnaui.dll it is launched with Tools.spawnAsync and null is returned; otherwise
		// Runtime.exec starts it and the Process is returned.
		String command = Tools.getStartDunCmd(dun);
		Log.put("dun command is:  " + command);

		if (command.indexOf("rnaui.dll") != -1)	{
			Tools.spawnAsync(command);
		}
		else {
        	dunProc = Runtime.getRuntime().exec(command);
		}

		Log.put("Started dun connection for " + dun);
		return dunProc;
	}


   /**
     * Start a session
     */

    private void sessionStart()
    {
		// If the Updates menu holds focus while it is being disabled, the first menu is selected
		// around the disable and deselected afterwards.
		boolean bypassBug = false;
		if (m_updatesMenu.hasFocus()) {
			getJMenuBar().getMenu(0).setSelected(true);
			bypassBug = true;
		}
		// The Updates menu stays disabled through the session; sessionEnd re-enables it, as do the
		// early returns after a missing auto-proxy file, a refused reuse or a failed connection.
		m_updatesMenu.setEnabled(false);
		if (bypassBug)
			getJMenuBar().getMenu(0).setSelected(false);

		// Auto-proxy handling applies only to direct connections whose firewall setting is "auto";
		// the single & evaluates both tests.
		if(Network.getProperty("connectType","").equals("direct")
			& Network.getProperty("firewall").equals("auto"))
		{
			Tools.log("Mainframe.sessionStart(): attempting to get autoproxy file");

			try
			{
				// Downloads the auto-proxy configuration. When that fails, a copy left at
				// Network.AUTO_CONFIG_FILE can be reused if the user agrees.
				Network.getAutoConfig();
			}
			catch (AutoProxyRetrievalException apre){ // try to see if file is locally available
				Tools.log("Mainframe.sessionStart(): could not get the automatic proxy configuration file "+apre);
				File autoConfigFile = new File(Network.AUTO_CONFIG_FILE);
				// No local copy exists: tell the user, re-enable the menu and return to status
				// without a session.
				if (!autoConfigFile.exists())
				{ 
					Tools.log("Mainframe.sessionStart(): show NoautoConfigDialog");
					Surfin.NOAUTOCONFIG_DIALOG.setVisible(true);
					m_updatesMenu.setEnabled(true);
					showStatus();
		    	return; }
				else
				{
					Tools.log("Mainframe.sessionStart(): show AutoConfigFailedDialog");
					// Made modal so setVisible blocks until the user answers and getResult holds
					// the choice.
					Surfin.AUTOCONFIG_FAILED_DIALOG.setModal(true);
					Surfin.AUTOCONFIG_FAILED_DIALOG.setVisible(true);
					if (!Surfin.AUTOCONFIG_FAILED_DIALOG.getResult().equals("ok"))
					{
						Tools.log("Mainframe.sessionStart(): User said not to reuse the old proxy.cfg");
						m_updatesMenu.setEnabled(true);
						showStatus();
		    		return; }
					else
					{
						Tools.log("Mainframe.sessionStart(): User says use old proxy.cfg");
						// The user agreed to the old file: evaluate it, and stop here if the
						// evaluation fails.
						if (!evaluateAutoConfig())
              return;
					}
				}
			}
      // Reached after a fresh download or after reuse of the old file; a failed evaluation stops
      // the session start here.
      if (!evaluateAutoConfig())
        return;
		}
		// With a proxy, the credentials in the ntlmUser and ntlmPwd settings are registered for
		// the proxy server only when both are non-empty after trimming. The password setting is
		// stored encoded and is decoded with SMBidkGUI.decodePwd first.
		if (Network.isUsingProxy())
		{
			String szUser = null, szPwd = null;

			szUser = Network.getProperty("ntlmUser").trim();
			if (!szUser.equals(""))
			{
				szPwd = Network.getProperty("ntlmPwd").trim();
				if (!szPwd.equals(""))
				{
					szPwd = SMBidkGUI.decodePwd(szPwd);
					HTTPRequest.setServerUseridPassword(Network.getProxyServer(),szUser,szPwd);
					Tools.writeString("Mainframe.sessionStart(): setting authentication credentials "+szUser);
				}
			}
		}
        // The connecting screen appears before the connection test, so it is visible while connect
        // waits.
        showConnecting();
        if (!Network.isConnected())
        {
            Log.put(getClass().getName() + ".sessionStart():  not connected");
            // Establish a connection if necessary
            if (!connect())
            {
                // Connecting failed: no session is created, the menu returns and the status screen
                // is shown.
                m_updatesMenu.setEnabled(true);
                showStatus();
                return;
            }
        }
		Log.put(getClass().getName() + ".sessionStart:  connected!");
        // From here on, idle timer events reach this frame.
        m_idleTimer.addActionListener(this);
        // Updates left SELECTABLE or SELECTED by an earlier session go back to CREATED, so the new
        // session's selection starts empty.
        m_database.changeAllWithState(UpdateStatus.SELECTABLE, UpdateStatus.CREATED);
        m_database.changeAllWithState(UpdateStatus.SELECTED, UpdateStatus.CREATED);
        // Drops the previous session's candidates; the new session refills the table as updates
        // become SELECTABLE.
        m_candidateUpdates = new Hashtable();
        // Resets the shared FTP state before the new session transfers anything.
        FTPSession.resetFTPSession();

        // Start new session
        m_session = new Session(m_database);
        // The frame listens to the session for status changes, which drive the screens in
        // propertyChange, and for transfer progress, which drives the bar in progressChange.
        m_session.addPropertyChangeListener(this);
        m_session.addProgressListener(this);

	    // After the client updated itself, clean up the leftover
	    // directory without bothering the user.
	    if (Surfin.SETTINGS.getProperty("updateClient").equalsIgnoreCase("true"))
	    {
			
            // Removes the NEWCLIENT folder under Surfin.DIRECTORY. A failure is retried once after
            // half a second, and a second failure is only logged.
            try
            {
                Tools.zapDirectory(Surfin.DIRECTORY+"NEWCLIENT");
            }
            catch (Throwable exc)
            {
                Log.put("could not delete Newclient directory" + exc);
                try
                {
                    Thread.sleep(500);  // wait half second and try again.
                    Tools.zapDirectory(Surfin.DIRECTORY+"NEWCLIENT");
                }
                catch (Throwable t)
                {
                    Log.put("could not delete Newclient directory second time " + t);
                }
            }
	        
			// Set client level and reset flag.
			Surfin.SETTINGS.put("clientLevel",Surfin.SETTINGS.getProperty("updateClientLevel"));
			// Together with the line above, this copies updateClientLevel into clientLevel and
			// clears the updateClient flag. The save below writes both, and then the same level is
			// stored in the system registry.
			Surfin.SETTINGS.put("updateClient","false");

			try
			{
				
				// A failure of either the save or the registry write is only logged, and the
				// session continues.
				Surfin.SETTINGS.save();
				Tools.setRegData("HKEY_LOCAL_MACHINE",
						"SOFTWARE\\IBM\\Upgrader","ClientLevel",
						Surfin.SETTINGS.getProperty("updateClientLevel"));
				Log.put("Stored new client level.");
			}
			catch (Exception e)
			{
				Log.put("Failed to save new surfin settings.");
			}
	        
			// After a self update the session begins with doHelloThing; otherwise doNextThing
			// advances it from its initial state.
			m_session.doHelloThing();
	    }
	    else
			m_session.doNextThing();
    }

   /**
     * End a session
     */

    private void sessionEnd()
    {
        // Hangs up a connection this frame dialed and stops the idle timer, then detaches from the
        // session. m_session must be non-null on entry; the cancel paths check this before
        // calling.
        if (m_weDialed)
        {
            m_idleTimer.stopTimer();
            try
            {
                m_phone.endConnect();
                m_weDialed = false;
            }
            catch (Throwable t)
            {
                System.out.println("Unable to issue endConnect.");
            }
        }
        // The Updates menu comes back once the session is gone.
        m_updatesMenu.setEnabled(true);
        m_session.removePropertyChangeListener(this);
        m_session.removeProgressListener(this);
        m_session = null;
    }

   /**
     * Create the progress panel.
     * @return The progress panel.
     */
    private JPanel createProgressPanel()
    {
        // Loads the progress bar image from the graphics folder. MediaTracker.waitForID blocks
        // until the image has loaded or failed, so the bar is built with a ready image.
        URL url = null;
        try
        {
            url = new URL("file:///" + Surfin.DIRECTORY + "graphics" + FILE_SEP + "statusproduct.gif");
        }
        catch (Exception e)
        {
            Log.put("addProgressBar:  exception " + e.getMessage());
        }
        MediaTracker tracker = new MediaTracker(this);
        Image image = Toolkit.getDefaultToolkit().getImage(url);
        tracker.addImage(image, 0);

        try
        {
            tracker.waitForID(0);
        }
        catch (Exception e)
        {
            Log.put("addProgressBar:  exception " + e.getMessage());
        }

        JPanel progressPanel = new JPanel();
        progressPanel.setBackground(SMBColor.getWindowColor());
        progressPanel.setLayout(new GridBagLayout());

        // Create a progress bar
        m_progressBar = new ProgressBar(image);
        // The bar starts as a 0 to 100 percentage; progressChange replaces the scale at each
        // START.
        m_progressBar.setMaximumValue(100);
        m_progressBar.setPercentageText(true);
        m_progressBar.setBackground(ACCENT_COLOR);

        GridBagConstraints gbc = new GridBagConstraints();
        // The bar fills its cell and takes all extra width (weightx 1), while the Cancel button
        // keeps its preferred size with weightx 0.
        gbc.fill = GridBagConstraints.BOTH;
        gbc.insets = new Insets(20, 0, 10, 4);
        gbc.weightx = 1.0;
        progressPanel.add(m_progressBar, gbc);

        gbc.fill = GridBagConstraints.NONE;
        gbc.insets = new Insets(20, 20, 10, 20);
        gbc.weightx =  0;
        progressPanel.add(m_progressCancelButton, gbc);
        return progressPanel;
    }


   /**
     * Create the menu bar
     * @return The menu bar
     */
    private JMenuBar createMenuBar()
    {
        // Builds File, Updates, Tools and Help in that order; sessionStart relies on File being
        // menu 0.
        JMenuBar mb = new JMenuBar();
        SMBMenu fileMenu = new SMBMenu(STRINGS.get("WORD_File"));
        // The File menu mnemonic is the Alt key code itself.
        fileMenu.setMnemonic(KeyEvent.VK_ALT);
        fileMenu.add(m_menuFilePrint);
        fileMenu.add(m_menuFileExit);
        try
        {
            // Print is disabled when Tools reports no printer; an exception from that check leaves
            // Print enabled.
            if (!Tools.IsPrinterInstalled())
            {
                m_menuFilePrint.setEnabled(false);
            }
        }
        catch (Exception e)
        {
        }

		// The Target item is added to the Updates menu only when the netwareMenu setting is "yes";
		// the lookup has no default.
		if (Surfin.SETTINGS.getProperty("netwareMenu").equalsIgnoreCase("yes"))
			m_updatesMenu.add(m_menuOptionsTarget);
        m_updatesMenu.add(m_menuUpdatesStatus);
        m_updatesMenu.add(m_menuUpdatesInstall);
        m_updatesMenu.add(m_menuUpdatesUninstall);
        m_updatesMenu.add(m_menuUpdatesHistory);
        m_updatesMenu.add(m_menuUpdatesDownload);
        SMBMenu optionsMenu = new SMBMenu(STRINGS.get("WORD_Tools"));
        optionsMenu.add(m_menuToolsOptions);
        optionsMenu.add(m_menuOptionsSound);
        SMBMenu helpMenu = new SMBMenu(STRINGS.get("WORD_Help"));
        helpMenu.add(m_menuHelpBasics);
        helpMenu.add(m_menuHelpThisPage);
        helpMenu.add(m_menuHelpPI);

        mb.add(fileMenu);
        mb.add(m_updatesMenu);
        mb.add(optionsMenu);
        mb.add(helpMenu);

        // Set up menu listeners

        fileMenu.addMenuListener(this);
        m_updatesMenu.addMenuListener(this);
        optionsMenu.addMenuListener(this);
        helpMenu.addMenuListener(this);

        // Add Listeners
        
        m_menuFilePrint.addActionListener(this);
        m_menuFileExit.addActionListener(this);
        m_menuOptionsTarget.addActionListener(this);
        m_menuUpdatesStatus.addActionListener(this);
        m_menuUpdatesInstall.addActionListener(this);
        m_menuUpdatesUninstall.addActionListener(this);
        m_menuUpdatesHistory.addActionListener(this);
        m_menuUpdatesDownload.addActionListener(this);
        m_menuToolsOptions.addActionListener(this);
        // The sound item reports through itemStateChanged rather than actionPerformed.
        m_menuOptionsSound.addItemListener(this);
        m_menuHelpBasics.addActionListener(this);
        m_menuHelpThisPage.addActionListener(this);
        m_menuHelpPI.addActionListener(this);

        return mb;
    }


   /**
     * Get the state of the window
     * @return true = vertical; false = horizontal
     */

    public boolean isVertical()
    {
        return m_vertical;
    }


   /**
     * Switch between the west image (vertical) and the north header (horizontal)
     */

    public void setVertical(boolean vert)
    {
        // Swapping only on a real change keeps the same panel from being added twice. Horizontal
        // swaps also repaint, and validate lays out the new arrangement.
        if (vert != m_vertical)
        {
            if (vert)
            {
                contentPane.remove(m_northPanel);
                contentPane.add(m_westPanel, BorderLayout.WEST);
            }
            else
            {
                contentPane.remove(m_westPanel);
                contentPane.add(m_northPanel, BorderLayout.NORTH);
				contentPane.repaint();
            }

            m_vertical = vert;
            this.validate();
        }
    }

  /**
    * Shows the ReadMe file for an Update.
    * @param update The Update that needs to show its ReadMe
    */
    public void showReadme(Update update)
	{
        // Only one readme fetch runs at a time: a call made while running_showReadme is set just
        // logs and returns.
        File readme = null;
        DownloadProgressAdapter dpa = null;
        synchronized(objControl)
        {
            if (running_showReadme)
            {
                Log.put("showReadme currently running");
                return;
            }
            running_showReadme = true;
        }
        try
        {
            // A progress adapter is attached to the update while getReadme runs, so the fetch
            // shows progress; the finally block closes and detaches it.
            dpa = new DownloadProgressAdapter(IBM_UPDATE_CONNECTOR, STRINGS.get("TEXT_One_moment_please"), STRINGS.get("MSG_GETTING_README"), true);
            update.addProgressListener(dpa);
            // When getReadme throws, nodocs.htm from the install directory is shown instead. If
            // even that path cannot be built, the method returns without showing anything.
            readme = update.getReadme();
            toFront();
        }
        catch (Exception readmeError)
        {
            Log.put("Exception getting readme was:  " + readmeError);
            Log.printStackTrace(readmeError);
            try
            {
                readme = new File(Tools.getUCInstallDir() + "html" + FILE_SEP + "nodocs.htm");
            }
            catch (Exception ex)
            {
                Log.put("Unable to open nodocs.htm");
                synchronized(objControl)
                {
                    running_showReadme = false;
                }
                return;
            }
        }
        finally
        {
            // The flag is cleared on every way out of the try, including the early return from the
            // inner catch.
            synchronized(objControl)
            {
                running_showReadme = false;
            }
            dpa.close();
            update.removeProgressListener(dpa);
            dpa.endEvent();
        }
        try
        {
            // The readme is shown in the separate docs frame; a failure there is only logged.
            Surfin.DOCS_FRAME.showFile(readme.toString());
        }
        catch (Exception e)
        {
            Log.put("Unable to display readme for " + update);
        }
	}

   /**
     * Clear the display
     */

    private void clearDisplay()
    {
        // Disables and empties m_mainPanel, removing m_htmlPanel and any button or progress panel,
        // and clears the HTML content. Each caller then re-adds what it needs and calls
        // cleanUpDisplay.
        m_mainPanel.setEnabled(false);
        m_mainPanel.removeAll();
        m_htmlPanel.clear();
    }

   /**
     * Refresh the display
     */

    private void cleanUpDisplay()
    {
        // Lays out whatever was added since clearDisplay and turns the panel back on.
        m_mainPanel.validate();
        m_mainPanel.setEnabled(true);
    }

   /**
     * Does nothing.
     */

	public void bringToFront()
	{
	}


   /**
     * Process an action
     * @param evt The action event
     */

    public void actionPerformed(ActionEvent evt)
	{
		// Each action is handled on a new thread, so the waits in connect, the modal dialogs and
		// the sleeps happen off the event dispatch thread. The event travels to run through
		// fields.
		m_actionEvent = evt;
        m_threadCommand = "actionPerformed";
		(new Thread(this)).start();
	}


   /**
     * Process an action
     * @param evt The action event
     */
	private void handleActionPerformed(ActionEvent evt)
	{
		// Dispatches on the event source: the target dialog first, then update components
		// (readme), menu items, big buttons and the idle timer, and finally HTML links.
		Log.put(getClass().getName() + ".actionPerformed:  " + evt);
        // This test stands apart from the chain below, so an event from NETWARE_DIALOG also
        // reaches the final else branch and is matched there by its action command.
        if (evt.getSource().equals(Surfin.NETWARE_DIALOG))
        {
            m_updatesMenu.setEnabled(true);
            m_idleTimer.resetTimer();
            if (Surfin.NETWARE_DIALOG.getResult().equals("ok"))
            {
                m_mainPanel.setEnabled(false);
                try
                {
                    // Switching the target can fail; the message is then shown and
                    // showNetwareChangeFailed reopens the dialog before status is shown.
                    Surfin.APP.handleNetwareDialog();
                }
                catch (Exception e)
                {
                    Log.put("Unable to switch to netware update:  " + e);
                    Log.printStackTrace(e);
                    showNetwareChangeFailed(e.getMessage());
                }
                showStatus();
            }
        }

        if (evt.getSource() instanceof UpdateComponent)
        {
                // Clicking an update component opens its readme.
                m_idleTimer.resetTimer();
                UpdateComponent uc = (UpdateComponent)evt.getSource();
                showReadme(uc.getUpdate());
        }
        else if (evt.getSource() instanceof SMBMenuItem)
        {
            m_idleTimer.resetTimer();

            SMBMenuItem source = (SMBMenuItem)evt.getSource();

            if (source == m_menuFilePrint)
            {
                try
                {
                    // getPrintJob returns null when the print dialog is cancelled, so the
                    // resulting NullPointerException is read as a cancel; other failures show
                    // MSG_PRINT_FAILED.
                    PrintJob pj = Toolkit.getDefaultToolkit().getPrintJob(this, "", null);
                    Graphics g = pj.getGraphics();
                    m_htmlPanel.printAll(g);
                    g.dispose();
                    pj.end();
                }
                catch (NullPointerException e)
                {
                    Log.put("User cancelled print?  " + e);
                }
                catch (Throwable e)
                {
                    Log.put("Failed to print:  " + e);
                    showMessage("MSG_PRINT_FAILED");
                }
            }
            else if (source == m_menuFileExit)
            {
                m_idleTimer.stopTimer();
                // On the closing screen Exit quits at once. Elsewhere it asks first, but only when
                // a session exists, and then shows the closing screen.
                if (plugDisplayed())
                    Surfin.shutdown();
                else
                {
                    if (showConfirmExitDialog()) showPlug();
                }
            }
            else if (source == m_menuUpdatesStatus)
            {
                // These items act only while the Updates menu is enabled, so accelerators pressed
                // during a session or install do nothing.
                if (m_updatesMenu.isEnabled()) showStatus();
            }
            else if (source == m_menuUpdatesInstall)
            {
                if (m_updatesMenu.isEnabled()) showInstallable();
            }
            else if (source == m_menuUpdatesUninstall)
            {
                if (m_updatesMenu.isEnabled()) showUninstallable();
            }
            else if (source == m_menuUpdatesHistory)
            {
                if (m_updatesMenu.isEnabled()) showHistory();
            }
            else if (source == m_menuUpdatesDownload)
            {
                // Starts a session when the menu is enabled and the user accepts losing pending
                // installs and removals.
                if (m_updatesMenu.isEnabled() && showConfirmSessionDialog()) sessionStart();
            }
            else if (source == m_menuToolsOptions)
            {
                // Opens the options dialog owned by this frame.
                SMBoptions.showDialog(this, false);
            }
            else if (source == m_menuOptionsTarget)
            {
                // Without a target dialog the program works on the local system only, and the user
                // is told so.
                if (Surfin.NETWARE_DIALOG == null)
                    showMessage("MSG_LOCAL_ONLY");
                else
                    showTargetDialog();
            }
            else if (source == m_menuHelpBasics)
            {
                try
                {
                    Surfin.HELP_FRAME.showFile(Surfin.HELP_DIRECTORY + HELP_CONTEXT_CONTENTS + ".htm");
                }
                catch (Exception e)
                {
                    Log.put("Unable to show help context of " + HELP_CONTEXT_CONTENTS);
                }
            }
            else if (source == m_menuHelpThisPage)
            {
                try
                {
                    // Opens the help page for the current screen, named by m_helpContext.
                    Surfin.HELP_FRAME.showFile(Surfin.HELP_DIRECTORY + m_helpContext + ".htm");
                }
                catch (Exception e)
                {
                    Log.put("Unable to show help context of " + m_helpContext);
                }
            }
            else if (source == m_menuHelpPI)
                showProgramInformationDialog();
        }
        else if (evt.getSource() instanceof BigButton)
        {
            m_idleTimer.resetTimer();
            BigButton button = (BigButton)evt.getSource();
            if (button == m_statusContinueButton)
            {
                // After moving to the chosen list, Download is reselected. Because the radio
                // buttons share a ButtonGroup, that clears the other choice.
                if (m_cbShowInstall.isSelected())
                {
                    showInstallable();
                    m_cbShowDownload.setSelected(true);
                }
                else if (m_cbShowUninstall.isSelected())
                {
                    showUninstallable();
                    m_cbShowDownload.setSelected(true);
                }
                else if (m_cbShowInstalled.isSelected())
                {
                    showHistory();
                    m_cbShowDownload.setSelected(true);
                }
                else if (m_cbShowDownload.isSelected() && showConfirmSessionDialog()) sessionStart();
            }
            else if (button == m_installButton)
                updatesInstall();
            else if (button == m_uninstallButton)
                updatesUninstall();
            else if (button == m_statusButton)
                showStatus();
            else if (button == m_exitButton)
            {
                m_idleTimer.stopTimer();
                if (showConfirmExitDialog()) showPlug();
            }
            else if (button == m_sendButton)
            {
                m_idleTimer.stopTimer();
                // Send on the recognizer screen resumes the session, which sends the system
                // information next.
                m_session.doNextThing();
            }
            else if (button == m_viewButton)
                showSystemInfo();
            else if (button == m_dlContinueButton)
                updatesDownload();
            else if (button == m_defaultContinueButton)
            {
                // Required sends m_requiredUpdates, All sends every candidate, and the third
                // choice opens the custom list.
                if (m_cbDownloadRequired.isSelected())
                {
                    updatesDownload(m_requiredUpdates);
                }
                else if (m_cbDownloadAll.isSelected())
                {
                    updatesDownload(m_candidateUpdates);
                }
                else
                {
                    showUpdateSelectionList();
                }
            }
            else if (button == m_plugOKButton)
                Surfin.shutdown();
            else if (button == m_progressCancelButton)
            {
                // After confirmation a running session is cancelled and ended; in any case the
                // byte display is hidden and status is shown.
                if (showConfirmCancelDialog())
                {
                    if (m_session != null)
                    {
                        m_idleTimer.stopTimer();
                        m_session.cancel();
                        sessionEnd();
                    }
                    m_status.hideBytes();
                    showStatus();
                }
            }
            else if (button == m_licAgreeButton)
            {
                // Accepting the licence stores licenseRead=yes at once so later starts skip the
                // licence; a failed save is only logged. The options dialog opens before the first
                // session starts.
                Surfin.SETTINGS.put("licenseRead", "yes");
                try
                {
                    Surfin.SETTINGS.save();
                    Log.put("Stored new client level.");
                }
                catch (Exception e)
                {
                    Log.put("Failed to save new surfin settings.");
                }
                SMBoptions.showDialog(false);
                sessionStart();
            }
            else if (button == m_licDisagreeButton)
            {
                // Disagreeing closes the window and shuts down without a session.
                dispose();
                Surfin.shutdown();
            }
        }
        else if (evt.getSource() instanceof IdleTimer)
        {
            // Idle events are ignored unless this frame dialed the connection.
            if (m_weDialed)
            {

                IdleTimer testTimer = (IdleTimer)evt.getSource();
                String timerEvt = evt.getActionCommand();
                // The timer's action command is parsed at ';' and the part to the right is
                // printed.
                StringParser timerParse = new StringParser(timerEvt);
                timerParse.parse(";");
                m_idleTimer.stopTimer();
                String msg = "hey bub you've been on for " + timerParse.right();
                System.out.println(msg);
                TimerPop tp = new TimerPop();
                // When TimerPop returns true, the line is hung up and the user is asked to
                // reconnect: 1 from showYesNoDialog redials and restarts the timer, and anything
                // else shows the closing screen. When it returns false, the timer simply restarts.
                if (tp.timerPopMsg(false))
                {
                    System.out.println("disconnect after 10 minutes of inactivity.");
                    try
                    {
                        m_phone.endConnect();
                        m_weDialed = false;
                    }
                    catch (Throwable t)
                    {
                        System.out.println("Unable to issue endConnect.");
                    }
                    String timesUpMsg = STRINGS.get("MSG_TIMESUP")
                        + STRINGS.get("MSG_RECONNECT");
                    if (showYesNoDialog(timesUpMsg) == 1)
                    {
                        m_idleTimer.stopTimer();
                        System.out.println("User would like to reconnect.");
                        try
                        {
                            m_phone.startConnect();
                            // m_weDialed is true again only when checkConnect returns 0, so
                            // idleTimerStart below restarts the timer only after a successful
                            // redial.
                            m_weDialed = (m_phone.checkConnect() == 0);
                        }
                        catch (Throwable t)
                        {
                            System.out.println("Unable to issue startConnect.");
                        }
                        toFront();
                        idleTimerStart();
                    }
                    else
                    {
                        showPlug();
                    }
                }
                else
                {
                    idleTimerStart();
                }
                toFront();
            }
            else
            {
                return;
            }
        }
        else  // back from html
        {
            m_idleTimer.resetTimer();
            String href = evt.getActionCommand();
            // A link ending in read shows lagree.htm with the Agree and Disagree buttons; if the
            // page cannot be loaded, the program shuts down.
            if (href.endsWith("read"))
            {
                synchronized (m_displayLock)
                {
                    try
                    {
                        m_htmlPanel.showURL(new URL("file:///" + Surfin.DIRECTORY +
                                                    "html" + FILE_SEP + "lagree.htm"));
                    }
                    catch (Exception e)
                    {
                        Log.put("Unable to show lagree.htm.  Shutting down...");
                        dispose();
                        Surfin.shutdown();
                    }
                    m_buttonPanel.removeAll();
                    m_buttonPanel.add(m_licAgreeButton);
                    m_buttonPanel.add(m_licDisagreeButton);
                    m_buttonPanel.setBackground(SMBColor.getWindowColor());
                    m_mainPanel.add(m_buttonPanel, BorderLayout.SOUTH);
                    m_licAgreeButton.requestFocus();
                    cleanUpDisplay();
                    m_licAgreeButton.requestFocus();
                }
            }
            else if (href.endsWith("start"))
            {
                // A link ending in start goes to status when the licence was already accepted, and
                // otherwise to the same licence screen.
                if (m_licRead)
                {
                    showStatus();
                }
                else
                {
                    synchronized (m_displayLock)
                    {
                        try
                        {
                            m_htmlPanel.showURL(new URL("file:///" + Surfin.DIRECTORY +
                                                        "html" + FILE_SEP + "lagree.htm"));
                        }
                        catch (Exception e)
                        {
                            Log.put("Unable to show lagree.htm.  Shutting down...");
                            dispose();
                            Surfin.shutdown();
                        }
                        m_buttonPanel.removeAll();
                        m_buttonPanel.add(m_licAgreeButton);
                        m_buttonPanel.add(m_licDisagreeButton);
                        m_buttonPanel.setBackground(SMBColor.getWindowColor());
                        m_mainPanel.add(m_buttonPanel, BorderLayout.SOUTH);
                        m_licAgreeButton.requestFocus();
                        cleanUpDisplay();
                        m_licAgreeButton.requestFocus();
                    }
                }
            }
            else if (href.endsWith("exit"))
            {
                // A link ending in exit asks for confirmation, only when a session exists, and
                // then shows the closing screen.
                if (showConfirmExitDialog())
                {
                    showPlug();
                }
            }
        }
	}


   /**
     * Install the updates the user selected
     */
    private void updatesInstall()
    {
        // Tools.ready must report true before any install; otherwise MSG_NETWARE_SERVER is shown
        // and the user lands on status.
        if (!Tools.ready())
        {
            m_mainPanel.setEnabled(false);
            showMessage("MSG_NETWARE_SERVER");
            showStatus();
            return;
        }
        
        // The menu stays off until the installer's END progress event turns it back on.
        m_updatesMenu.setEnabled(false);
        Vector updates = new Vector();
        // Collects the updates of each checked component in m_selectable, which showInstallable
        // filled.
        for (Enumeration ucs = m_selectable.elements(); ucs.hasMoreElements(); )
        {
            UpdateComponent uc = (UpdateComponent)ucs.nextElement();
            if (uc.getState())
            {
                Update update = uc.getUpdate();
                updates.addElement(update);
            }
        }

        if (updates.size() > 0)
        {
            showInstalling();
            // BulkInstaller reports progress to progressChange and its "done" state to
            // propertyChange, which picks the next screen. The components are then detached, so
            // clicks and keys on them do nothing during the install.
            BulkInstaller bi = new BulkInstaller();
            bi.addProgressListener(this);
            bi.addPropertyChangeListener(this);
            bi.install(updates);
            bi.start();
            for (Enumeration ucs = m_selectable.elements(); ucs.hasMoreElements(); )
            {
                UpdateComponent uc = (UpdateComponent)ucs.nextElement();
                uc.removeActionListener(this);
                uc.removeKeyListener(m_scrollKeyAdapter);
            }
        }
        else
        {
            // Nothing was checked: explain that at least one update is needed.
            showNullSelectionDialog("MSG_INSTALL_EXPLAIN");
        }
    }


   /**
     * Uninstall the updates the user selected
     */

    private void updatesUninstall()
    {
        // Same flow as updatesInstall, with uninstall called on the installer and the uninstall
        // explanation shown when nothing is checked.
        if (!Tools.ready())
        {
            m_mainPanel.setEnabled(false);
            showMessage("MSG_NETWARE_SERVER");
            showStatus();
            return;
        }
        
        m_updatesMenu.setEnabled(false);
        Vector updates = new Vector();
        for (Enumeration ucs = m_selectable.elements(); ucs.hasMoreElements(); )
        {
            UpdateComponent uc = (UpdateComponent)ucs.nextElement();
            if (uc.getState())
            {
                Update update = uc.getUpdate();
                updates.addElement(update);
            }
        }

        if (updates.size() > 0)
        {
            showUninstalling();
            BulkInstaller bi = new BulkInstaller();
            bi.addProgressListener(this);
            bi.addPropertyChangeListener(this);
            bi.uninstall(updates);
            bi.start();
            for (Enumeration ucs = m_selectable.elements(); ucs.hasMoreElements();)
            {
                UpdateComponent uc = (UpdateComponent)ucs.nextElement();
                uc.removeActionListener(this);
                uc.removeKeyListener(m_scrollKeyAdapter);
            }
        }
        else
        {
            showNullSelectionDialog("MSG_UNINSTALL_EXPLAIN");
        }
    }


   /** 
     * Tell the user that Install or Uninstall needs at least one selected update
     */

    private int showNullSelectionDialog(String messageKey)
    {
        // Builds a heading from MSG_NULLSELECT, follows it with the text for the given key, and
        // shows both in an OK dialog.
        StringBuffer sb = new StringBuffer();
        sb.append("<h4>");
        sb.append(STRINGS.get("MSG_NULLSELECT"));
        sb.append("</h4><p>");
        sb.append(STRINGS.get(messageKey));
        return showOKDialog(sb.toString());
    }


   /**
     * Download the updates the user selected
     */

    private void updatesDownload()
    {
        // Every component is detached first, including from the item listener, so the totals stop
        // changing; each checked update becomes SELECTED for the session.
        boolean atLeastOneSelected = false;
        for (Enumeration ucs = m_selectable.elements(); ucs.hasMoreElements(); )
        {
            UpdateComponent uc = (UpdateComponent)ucs.nextElement();
            uc.removeActionListener(this);
            uc.removeItemListener(this);
            uc.removeKeyListener(m_scrollKeyAdapter);
            if (uc.getState())
            {
                Update update = uc.getUpdate();
                update.setStatus(UpdateStatus.SELECTED);
                atLeastOneSelected = true;
            }
        }

        // With at least one update selected the session continues. Otherwise the empty-download
        // dialog runs, and unless it returns true, the user is asked to exit.
        if (atLeastOneSelected)
        {
            m_session.doNextThing();
        }
        else
        {
            if (!showEmptyDownloadDialog())
            {
                if (showConfirmExitDialog()) showPlug();
            }
        }
    }


    /**
     * Marks each update in the vector SELECTED, then lets the session continue; used for the
     * required-only choice.
     */
    private void updatesDownload(Vector updates)
    {
        for (int i = 0; i < updates.size(); i++)
        {
            ((Update)updates.elementAt(i)).setStatus(UpdateStatus.SELECTED);
        }
        m_session.doNextThing();
    }

    /**
     * Same as the vector form, applied to a table's values; used for the download-all choice with
     * m_candidateUpdates.
     */
    private void updatesDownload(Hashtable updates)
    {
		Enumeration updateEnum = updates.elements();
        while (updateEnum.hasMoreElements())
        {
            ((Update)updateEnum.nextElement()).setStatus(UpdateStatus.SELECTED);
        }
        m_session.doNextThing();
    }


   /**
     * Play a sound, if the user has the option on.
     * @param soundName The name of the sound to be played
     * @param interrupt Whether to interrupt other sounds
     */

    public void playSound(String soundName, boolean interrupt)
    {
        // Plays the named .au file from the sounds folder under Surfin.DIRECTORY only when the
        // sound item is checked. interrupt is passed through to AudioPlayer, and playback errors
        // are logged and ignored.
        if (m_menuOptionsSound.isSelected())
        {
            try
            {
                AudioPlayer.play(Surfin.DIRECTORY + "sounds" + FILE_SEP + soundName + ".au", interrupt);
            }
            catch (Exception e)
            {
                Log.put("AudioPlayer generated an exception trying to play " + soundName);
                Log.put("Exception:  " + e);
            }
        }
    }


   /**
     * Add an item that has been added to the database
     * @param evt The database event
     */

    public void dbAddItem(DatabaseEvent evt)
    {
        // New database entries are watched for status changes, which reach propertyChange and
        // reclassify them, and each entry is filed at once.
        Update update = (Update)evt.getItem();
        Log.put(getClass().getName() + ".dbAddItem:  " + update);
        update.addPropertyChangeListener(this);
        classifyUpdate(update);
    }

    public void dbRemoveItem(DatabaseEvent evt)
    {
        // A removed entry stops being watched and is taken out of the table for its current
        // status; passing null as the new status means it is not filed again.
        Update update = (Update)evt.getItem();
        update.removePropertyChangeListener(this);
        UpdateStatus oldStatus = update.getStatus();
        classifyUpdate(update, oldStatus, null);
    }


    /**
     * Files an update by its current status. INSTALLABLE, UNINSTALLABLE and SELECTABLE each have a
     * table, and INSTALLED, ON_DISKETTE, INSTALL_FAILED and UNINSTALL_FAILED share the history
     * table; other statuses are not filed.
     */
    private void classifyUpdate(Update update)
    {
        synchronized (m_updatesLock)
        {
            UpdateStatus newStatus = update.getStatus();
            Log.put(getClass().getName() + ".classifyUpdate:  " + update);

            if (newStatus.equals(UpdateStatus.INSTALLABLE))
            {
                m_installableUpdates.put(update.getName(), update);
                // The menu item is enabled when the table's size reaches 1, on its first entry. A
                // second entry leaves the item as it is, and a put under an existing name keeps
                // the size unchanged.
                if (m_installableUpdates.size() == 1)
                    m_menuUpdatesInstall.setEnabled(true);
            }
            else if (newStatus.equals(UpdateStatus.UNINSTALLABLE))
            {
                m_uninstallableUpdates.put(update.getName(), update);
                if (m_uninstallableUpdates.size() == 1)
                    m_menuUpdatesUninstall.setEnabled(true);
            }
            else if (newStatus.equals(UpdateStatus.SELECTABLE))
            {
                m_candidateUpdates.put(update.getName(), update);
            }
            else if (newStatus.equals(UpdateStatus.INSTALLED) ||
                     newStatus.equals(UpdateStatus.ON_DISKETTE) ||
                     newStatus.equals(UpdateStatus.INSTALL_FAILED) ||
                     newStatus.equals(UpdateStatus.UNINSTALL_FAILED))
            {
                m_installedUpdates.put(update.getName(), update);
                if (m_installedUpdates.size() == 1)
                    m_menuUpdatesHistory.setEnabled(true);
            }
        }
    }

    /**
     * Moves an update between tables on a status change. It calls the one-argument form while
     * already holding m_updatesLock, which Java's reentrant monitors allow.
     */
    private void classifyUpdate(Update update,
                                UpdateStatus oldStatus,
                                UpdateStatus newStatus)
    {
        synchronized (m_updatesLock)
        {
            // No change means no work; oldStatus must be non-null.
            if (oldStatus.equals(newStatus))
                return;
            
            // A move to SELECTABLE only adds to the candidate table. Any other change removes the
            // update from its old table by name and disables the menu item when that table
            // empties; for example, the last installable update leaving turns Install off.
            if (newStatus != null && newStatus.equals(UpdateStatus.SELECTABLE))
            {
                m_candidateUpdates.put(update.getName(), update);
            }
            else if (oldStatus.equals(UpdateStatus.INSTALLABLE))
            {
                m_installableUpdates.remove(update.getName());
                if (m_installableUpdates.size() == 0)
                    m_menuUpdatesInstall.setEnabled(false);
            }
            else if (oldStatus.equals(UpdateStatus.UNINSTALLABLE))
            {
                m_uninstallableUpdates.remove(update.getName());
                if (m_uninstallableUpdates.size() == 0)
                    m_menuUpdatesUninstall.setEnabled(false);
            }
            else if (oldStatus.equals(UpdateStatus.INSTALLED) ||
                    oldStatus.equals(UpdateStatus.ON_DISKETTE) ||
                    oldStatus.equals(UpdateStatus.INSTALL_FAILED) ||
                    oldStatus.equals(UpdateStatus.UNINSTALL_FAILED))
            {
                m_installedUpdates.remove(update.getName());
                if (m_installedUpdates.size() == 0)
                    m_menuUpdatesHistory.setEnabled(false);
            }

            // Files the update under its new status; a null new status, as from dbRemoveItem,
            // leaves it unfiled.
            if (newStatus != null)
            {
                classifyUpdate(update);
            }
        }
    }


   /**
     * Process a progress change event.
     * @param evt The event
     */

    public void progressChange(ProgressEvent evt)
    {
        // Handles two kinds of source: a BulkInstaller counts updates, and anything else, a
        // session or downloader, counts bytes.
        Log.put(evt.toString());
        int id = evt.getID();
        if (evt.getSource() instanceof BulkInstaller)
        {
            BulkInstaller bi = (BulkInstaller)evt.getSource();
            if (id == ProgressEvent.START)
            {
                m_idleTimer.stopTimer();
                synchronized (m_displayLock)
                {
                    // Install START: the bar's maximum becomes the number of updates, and the
                    // label fills MSG_INSTALLING or MSG_UNINSTALLING with 1 and that count, for
                    // example 1 and 3 for three updates, in place of a percentage.
                    m_progressBar.setMaximumValue(evt.getTotal());
                    m_progressBar.setPercentageText(false);
                    String op;
                    if (bi.isInstalling())
                        op = STRINGS.get("MSG_INSTALLING", "1",
                                         Integer.toString(m_progressBar.getMaximumValue()));
                    else
                        op = STRINGS.get("MSG_UNINSTALLING", "1",
                                         Integer.toString(m_progressBar.getMaximumValue()));
                    m_progressBar.setBarText(op);
                    m_status.setStatusMsg(op);
                }
            }
            else if (id == ProgressEvent.INCREMENT)
            {
                synchronized (m_displayLock)
                {
                    m_progressBar.increaseValue(evt.getValue());
                    // After each increment the label moves to the next update only while one
                    // remains. With 3 updates and increments of 1, values 1 and 2 show 2 and 3; at
                    // value 3 the test 4 <= 3 fails and the label stays.
                    if ((m_progressBar.getCurrentValue() + 1) <= m_progressBar.getMaximumValue())
                    {
                        playSound("tock", false);
                        String op;
                        if (bi.isInstalling())
                            op = STRINGS.get("MSG_INSTALLING",
                                             Integer.toString(m_progressBar.getCurrentValue() + 1),
                                             Integer.toString(m_progressBar.getMaximumValue()));
                        else
                            op = STRINGS.get("MSG_UNINSTALLING",
                                             Integer.toString(m_progressBar.getCurrentValue() + 1),
                                             Integer.toString(m_progressBar.getMaximumValue()));
                        m_progressBar.setBarText(op);
                        m_status.setStatusMsg(op);
                        m_htmlPanel.clear();
                        m_htmlPanel.addHTML("<h3>" + evt.getDescription() + "</h3>");
                        m_htmlPanel.validate();
                    }
                }
            }
            else if (id == ProgressEvent.MESSAGE)
            {
                // MESSAGE events replace the HTML panel content with the event description as a
                // heading.
                synchronized (m_displayLock)
                {
                    m_htmlPanel.clear();
                    m_htmlPanel.addHTML("<h3>" + evt.getDescription() + "</h3>");
                    m_htmlPanel.validate();
                }
            }
            else if (id == ProgressEvent.END)
            {
                // END plays a closing sound and pauses one second, then the idle timer (if this
                // frame dialed) and the Updates menu return.
                playSound("tockding", true);
                try { Thread.sleep(1000); } catch (Exception e) { }
                idleTimerStart();
                 m_updatesMenu.setEnabled(true);
            }
        }
        else  // it's a session or downloader
        {
            if (id == ProgressEvent.START)
            {
                m_idleTimer.stopTimer();
                // Session START: m_remaining takes the announced total and m_received restarts at
                // 0. The byte counts appear in the status bar only while the session is
                // DOWNLOADING.
                m_remaining = evt.getTotal();
                m_received = 0;
                synchronized (m_displayLock)
                {
                    if (m_session.getState().equals(SessionStatus.DOWNLOADING))
                        m_status.showBytes(m_remaining, m_received);
                    m_progressBar.setMaximumValue(m_remaining);
                    m_progressBar.setBarText("");
                    m_progressBar.setPercentageText(true);
                    Log.put("progress max is " + m_progressBar.getMaximumValue());
                }

            }
            else if (id == ProgressEvent.END)
            {
                idleTimerStart();
                synchronized (m_displayLock)
                {
                    // END fills the bar by switching to a 0 to 100 scale and adding 100, then
                    // hides the byte display after a 1.5-second pause.
                    m_progressBar.setMaximumValue(100);
                    m_progressBar.increaseValue(100);
                    m_htmlPanel.validate();
                }
                playSound("tockding", true);
                try { Thread.sleep(1500); } catch (Exception e) { }
                synchronized (m_displayLock)
                {
                    m_status.hideBytes();
                }
            }

            if (id == ProgressEvent.INCREMENT)
            {
                playSound("tock", false);
                synchronized (m_displayLock)
                {
                    // Resetting the maximum to remaining plus received keeps it at the announced
                    // total as bytes move between the two counters. Example: a total of 1000 with
                    // increments of 400 and then 700 leaves remaining at 600 and then -100, and
                    // the status bar clamps the second to 0 remaining with 1100 received.
                    m_progressBar.setMaximumValue(m_remaining + m_received);
                    Log.put("progress max is " + m_progressBar.getMaximumValue());
                    Log.put("progress current is " + m_progressBar.getCurrentValue());
                    int received = evt.getValue();
                    m_remaining -= received;
                    m_received += received;
                    if (m_session.getState().equals(SessionStatus.DOWNLOADING))
                    {
                        if (m_remaining < 0)
                        {
                            m_status.showBytes(0, m_received);
                        }
                        else
                            m_status.showBytes(m_remaining, m_received);
                    }
                    m_progressBar.increaseValue(received);
                }
            }
        }
    }

   /**
     * Process a State Change event, if an update component.
     * @param evt The event
     */

    public void itemStateChanged(ItemEvent evt)
    {
        // Ticking an update in the custom list adds its seconds and bytes to the running totals,
        // and clearing it subtracts them. For example, clearing a 45 s update from a 120 s total
        // leaves 75 s, and the status bar shows the new figure.
        Object source = evt.getSource();
        if (source instanceof UpdateComponent)
        {
            m_idleTimer.resetTimer();
            UpdateComponent uc = (UpdateComponent)evt.getSource();
            int downloadSeconds = uc.getUpdate().getDownloadSeconds();
			// getDownloadBytes returns an int, which is added to the long total.
			int downloadBytes = uc.getUpdate().getDownloadBytes();
            if (uc.getState())
            {
                m_totalDownloadSeconds += downloadSeconds;
				m_totalDownloadBytes += downloadBytes;
            }
            else
            {
                m_totalDownloadSeconds -= downloadSeconds;
				m_totalDownloadBytes -= downloadBytes;
            }
			System.out.println("downloadSeconds = " + downloadSeconds);
			System.out.println("m_totalDownloadSeconds = " + m_totalDownloadSeconds);
            String totalDownloadMsg =
				UpdateComponent.getDownloadString(m_totalDownloadBytes, m_totalDownloadSeconds);
            synchronized (m_displayLock)
            {
                m_status.setStatusMsg(totalDownloadMsg);
            }
        }
        else if (source instanceof SMBCheckBoxMenuItem)
        {
            // The sound item only writes yes or no into the settings here; this method does not
            // save them.
            if (source == m_menuOptionsSound)
            {
                String playSounds;
                if (m_menuOptionsSound.isSelected())
                    playSounds = "yes";
                else
                    playSounds = "no";
                Surfin.SETTINGS.put("playSounds", playSounds);
            }
        }
    }

   /**
     * Process a property change event.
     * @param evt The event
     */

    public void propertyChange(PropertyChangeEvent evt)
    {
        // Handles three sources: an Update's status change reclassifies it, a BulkInstaller
        // finishing picks the next screen, and a Session's status change drives the session
        // screens.
        Log.put(getClass().getName() + ".propertyChange:  " + evt);
        Log.put("Event source was " + evt.getSource());
        Log.put("  Old state was " + evt.getOldValue());
        Log.put("  New state is " + evt.getNewValue());
        if (evt.getSource() instanceof Update)
        {
            Update update = (Update)evt.getSource();
            UpdateStatus oldStatus = (UpdateStatus)evt.getOldValue();
            UpdateStatus newStatus = (UpdateStatus)evt.getNewValue();
            classifyUpdate(update, oldStatus, newStatus);
        }
        else if (evt.getSource() instanceof BulkInstaller)
        {
            String installStatus = (String)evt.getNewValue();
            // Only the "done" value matters. The installer is detached, the next screen is the
            // same list again if updates of that kind remain (status otherwise), and then the
            // installer's collected messages appear in an OK dialog.
            if (installStatus.equals("done"))
            {
                BulkInstaller bi = (BulkInstaller)evt.getSource();
                bi.removePropertyChangeListener(this);
                if (bi.isInstalling())
                {
                    if (m_installableUpdates.size() == 0)
                        showStatus();
                    else
                        showInstallable();
                }
                else
                {
                    if (m_uninstallableUpdates.size() == 0)
                        showStatus();
                    else
                        showUninstallable();
                }
                showOKDialog(bi.getMessages());
            }
        }
        else if (evt.getSource() instanceof Session)
        {
            SessionStatus oldStatus = (SessionStatus)evt.getOldValue();
            SessionStatus newStatus = (SessionStatus)evt.getNewValue();
            System.out.println(newStatus);
            // Session states map to the screens below; some states also advance the session by
            // calling doNextThing.
            if (newStatus == SessionStatus.INIT)
                showWelcome();
            else if (newStatus == SessionStatus.CONNECTING)
            {
                // CONNECTING clears m_weDialed, shows the connecting screen, tries connect and
                // advances the session whatever connect returned.
                m_weDialed = false;
                showConnecting();
                connect();
                m_session.doNextThing();
            }
            else if (newStatus == SessionStatus.CONNECTED)
            {
                // CONNECTED shows its screen and advances the session at once.
                showConnected();
                m_session.doNextThing();
            }
            else if (newStatus == SessionStatus.SENDING_HELLO)
            {
                showSendingHello();
            }
            else if (newStatus ==SessionStatus.UPDATE_THYSELF)
            {
            }
            else if (newStatus == SessionStatus.GETTING_SYSRECO)
            {
                showGettingSystemRecognizer();
            }
            else if (newStatus == SessionStatus.RUNNING_SYSRECO)
            {
                showRunningSystemRecognizer();
            }
            else if (newStatus == SessionStatus.SYSRECO_DONE)
            {
                showSystemRecognizerDone();
            }
            else if (newStatus == SessionStatus.SENDING_SYSINFO)
            {
                showSendingSystemInfo();
            }
            else if (newStatus == SessionStatus.RUNNING_RECOGNIZERS)
            {
                showGettingRecognizers();
            }
            else if (newStatus == SessionStatus.RECOGNIZERS_RUN)
            {
                // RECOGNIZERS_RUN offers the default download choices, then pops up any recognizer
                // messages over them.
                showDefaultDownloads();
                showHelpCenterInfo();
            }
            else if (newStatus == SessionStatus.UP_TO_DATE)
            {
                // UP_TO_DATE ends the session before showing the result, so the Updates menu is
                // usable again.
                sessionEnd();
                showUpToDate();
                showHelpCenterInfo();
            }
            else if (newStatus == SessionStatus.DOWNLOADING)
            {
                showDownloading();
            }
            else if (newStatus == SessionStatus.DONE_OK)
            {
                // DONE_OK shows the installable list or status, then ends the session.
                showClosing();
            }
            else if (newStatus == SessionStatus.DONE_FAILED)
            {
                // DONE_FAILED hides the bytes, disables the panel and hangs up if this frame
                // dialed, then reacts to the server's error tag. Unless a branch returns, the
                // session is ended and status is shown at the bottom.
                m_status.hideBytes();
                m_mainPanel.setEnabled(false);
                if (m_weDialed)
                {
                    m_idleTimer.stopTimer();
                    try
                    {
                        m_phone.endConnect();
                    }
                    catch (Throwable t)
                    {
                        System.out.println("Unable to issue endConnect.");
                    }
                }
                // Tags matched by prefix come first, then exact tags; an unknown tag is logged and
                // ignored.
                String error = m_session.getError();
				 if (error.startsWith("PROXYVALIDATE"))  // do we have proxy auth problem
				 {
					  Log.put("Proxy authentication required!!!");
                        // Proxy authentication failed: ask for credentials in a password dialog
                        // placed 20 pixels from this frame, then wait in 5-second steps until its
                        // result leaves "init".
                        dialog = new PasswordDialog(this);
                        dialog.pack();
                        WindowLocator.moveComponent(this, dialog, 20, 20);
                        dialog.show();
                        while (dialog.getResult() == "init")
                        {
                             try { Thread.sleep(5000); } catch (Exception e) { }
                        }
                        String userid = dialog.getUserid();
                        String password = dialog.getPassword();
                        Log.put("Userid for proxy is " + userid);
                        // On OK, the new credentials are registered for the proxy server, and the
                        // session is dropped without sessionEnd and started again. Any other
                        // answer falls through to the common ending.
                        if (dialog.getResult().equalsIgnoreCase("OK"))
                        {
                             HTTPRequest.setServerUseridPassword(Network.getProxyServer(),userid,password);
                             m_session.removePropertyChangeListener(this);
                             m_session.removeProgressListener(this);
                             m_session = null;
                             sessionStart();
                             return;
                        }
				 }
                else if (error.startsWith("REQUESTCANCELED"))
                {
                    // The only way we'll get this is if the user cancelled something
                }
                else if (error.startsWith("SYSRECO"))
                {
                    Log.put("System recognizer threw an exception:  " + error);
                    // Keeps the text after the SYSRECO tag and turns written-out line breaks, in
                    // both slash and backslash forms, into HTML breaks. Pairs are replaced before
                    // single marks, so each pair yields one tag rather than two.
                    StringParser sp = new StringParser(error);
                    sp.parse("SYSRECO");
                    sp.replaceAll("/r/n", "<br>");
                    sp.replaceAll("/n/r", "<br>");
                    sp.replaceAll("/r/r", "<p>");
                    sp.replaceAll("/n/n", "<p>");
                    sp.replaceAll("/n", "<br>");
                    sp.replaceAll("/r", "<br>");
                    sp.replaceAll("\\r\\n", "<br>");
                    sp.replaceAll("\\n\\r", "<br>");
                    sp.replaceAll("\\r\\r", "<p>");
                    sp.replaceAll("\\n\\n", "<p>");
                    sp.replaceAll("\\n", "<br>");
                    sp.replaceAll("\\r", "<br>");
                    showOKDialog(sp.right());
                }
                else if (error.startsWith("NETWAREDEMON"))
                {
                    Log.put("Netware demon is not running.");
                    showMessage("MSG_NETWARE_SERVER");
                }
                else if (error.startsWith("BACKLEVEL"))
                {
                    // BACKLEVEL: the new client level starts at index 10, after the 9-character
                    // tag and one separator, so "BACKLEVEL 2" gives "2". The session updates the
                    // client and is left running, so the method returns before the common ending.
                    m_mainPanel.setEnabled(true);
                    Log.put("Selection server indicates that running client is backlevel.");
                    String newClientLevel = error.substring(10);
                    showBacklevelClient(newClientLevel);
                    m_session.selfUpdate();
                    return;
                }
                else if (error.startsWith("SELFUPDATE"))
                {
                    Log.put("Unable to update UC to latest version.");
                    showMessage("MSG_DATABASEDOWN");
                }
                else if (error.equals("LOCALDIALEREXPIRED"))
                {
                    Log.put("If using our dialer, need to end the connection, and tell user to get his own isp.");
                    showLocalDialerExpired();
                }
                else if (error.equals("800DIALEREXPIRED"))
                {
                    Log.put("If using our dialer, need to end the connection, and tell user to try a non-800 number.");
                    show800DialerExpired();
                }
                else if (error.equals("SERVERMAINT"))
                {
                    // SERVERMAINT first hides any open yes/no dialog, then shows its message.
                    UCDialog.hideYesNoDialog();
                    Log.put("Server is temporarily unavailable due to maintenance.  Inform user and exit.");
                    showMessage("MSG_SERVERMAINT");
                }
                else if (error.equals("BADCLIENTLEVEL"))
                {
                    Log.put("The client level was not recognized at server.  Probably this guy's registry is hosed.");
                    // BADCLIENTLEVEL shows the client level this install reports in its
                    // clientLevel setting.
                    showOKDialog(STRINGS.get("MSG_BADCLIENTLEVEL", Surfin.SETTINGS.getProperty("clientLevel")));
                }
                else if (error.equals("UNSUPPORTED"))
                {
                    Log.put("The client is not supported.  Explain to user and exit.");
                    showMessage("MSG_UNSUPPORTED");
                }
                else if (error.equals("BADSELECTION"))
                {
                    Log.put("Invalid request (not \"Hello\" or \"Mycomputer\").  Should never receive this one.  Logic error and " +
                            "exit.");
                    showMessage("MSG_BADSELECTION");
                }
                else if (error.equals("WARRANTYEXPIRED"))
                {
                    Log.put("Explain to user and exit.");
                    showMessage("MSG_WARRANTYEXPIRED");
                }
                else if (error.equals("DATABASEDOWN"))
                {
                    Log.put("Selection server's database is down.  Explain to user and end session.");
                    showMessage("MSG_DATABASEDOWN");
                }
                else if (error.equals("BADTESTCASE"))
                {
                    Log.put("Bad test case sent to selection server.  Should only be hit by a tester.  Explain and continue.");
                    showMessage("MSG_BADTESTCASE");
                }
                else
                {
                    Log.put("Unexpected error tag from selection server.");
                    Log.put("Error was:  " + error + ".  It is ignored.");
                }

                // Common ending for failures: detach from the session and go back to status.
                sessionEnd();
                showStatus();
            }
            else
                Log.put("doSomenewStatus:  don't know how to do " + newStatus);
        }
    }


   /**
     * Tell the user that the client is updating itself
     */

    private void showBacklevelClient(String newClientLevel)
    {
        // Shows the self-update message with the progress panel, so the transfer is visible and
        // can be cancelled.
        synchronized (m_displayLock)
        {
            m_helpContext = HELP_CONTEXT_SYSINFO;
            clearDisplay();
            m_htmlPanel.addHTML(STRINGS.get("MSG_UPDATING_MYSELF",
                                            newClientLevel));
            m_htmlPanel.addHTML(STRINGS.get("MSG_MAGIC"));
            m_status.setStatusMsg(STRINGS.get("STS_UPDATE", Surfin.SETTINGS.getProperty("productName")));
            m_mainPanel.add(m_progressPanel, BorderLayout.SOUTH);
            m_mainPanel.add(m_htmlPanel, BorderLayout.CENTER);
            cleanUpDisplay();
            m_progressCancelButton.requestFocus();
        }
    }

   /**
     * Tell the user that the local dialer has expired; shut down unless he chooses to continue.
     */

    private void showLocalDialerExpired()
    {
        // 1 from the yes/no dialog means continue; any other result shows the closing screen.
        String msg = STRINGS.get("MSG_LOCALDIALEREXPIRED");
        if (showYesNoDialog(msg) == 1)
        {
            // Go on
        }
        else   // other option:  shut down.
        {
            showPlug();
        }
    }


   /**
     * Tell the user that the 800 dialer has expired; shut down unless he chooses to continue.
     */

    private void show800DialerExpired()
    {
        // Three message parts joined with paragraph breaks; the answer is handled as in the local
        // dialer case.
        String msg = STRINGS.get("MSG_800DIALEREXPIRED") + "<p>" + STRINGS.get("MSG_800DIALEREXPIRED1")
                     + "<p>" + STRINGS.get("MSG_800DIALEREXPIRED2");
        if (showYesNoDialog(msg) == 1)
        {
            // Go on
        }
        else   // other option:  shut down.
        {
            showPlug();
        }
    }

   /**
     * Show the message and shut down.
     */

    private void showErrorDialog(String msg)
    {
        // Blocks on the OK dialog, logs the reason, then shuts down.
        showOKDialog(msg);
        Log.put("Shutting down because:  " + msg);
        Surfin.shutdown();
    }

   /**
     * Show all of the installable packages.
     **/

    private void showInstallable()
    {
        // Rebuilds the install list: one UpdateComponent per installable update, each wired for
        // readme clicks and scrolling keys and stored in m_selectable for updatesInstall.
        synchronized (m_displayLock)
        {
            m_helpContext = HELP_CONTEXT_INSTALL;
            setVertical(false);
            clearDisplay();
            m_htmlPanel.addText(STRINGS.get("MSG_INSTALL_EXPLAIN"));

            // Create a vector of update components to let the user select them
            m_selectable = new Vector();
            for (Enumeration updates = m_installableUpdates.elements();
                updates.hasMoreElements();)
            {
                Update update = (Update)updates.nextElement();
                UpdateComponent uc = new UpdateComponent(update, true, false);
                uc.addActionListener(this);
                uc.addKeyListener(m_scrollKeyAdapter);
                m_htmlPanel.add(new Newline());
                m_htmlPanel.add(uc);
                m_selectable.addElement(uc);
            }

            // Display the buttons

            m_buttonPanel.removeAll();
            m_buttonPanel.add(m_installButton);
            m_buttonPanel.add(m_statusButton);
            m_buttonPanel.add(m_exitButton);
            // The YES color marks the install screen's button panel, and focus lands on Install.
            m_buttonPanel.setBackground(YES_COLOR);
            m_status.setStatusIcon(StatusPanel.INSTALLABLE_ICON);
            m_status.setStatusMsg(STRINGS.get("STS_INSTALL"));
            m_mainPanel.add(m_buttonPanel, BorderLayout.SOUTH);
            m_mainPanel.add(m_htmlPanel, BorderLayout.CENTER);
            cleanUpDisplay();
            m_installButton.requestFocus();
        }
    }


   /**
     * Show the uninstallable packages.
     */

    private void showUninstallable()
    {
        synchronized (m_displayLock)
        {
            // Same layout as the install screen, built from the uninstallable table, with
            // Uninstall as the action and the NO color.
            m_helpContext = HELP_CONTEXT_UNINSTALL;
            setVertical(false);
            clearDisplay();

            m_htmlPanel.addText(STRINGS.get("MSG_UNINSTALL_EXPLAIN"));
            m_selectable = new Vector();

            // Add all uninstallable packages to the selectable list
            for (Enumeration updates = m_uninstallableUpdates.elements();
                updates.hasMoreElements();)
            {
                Update update = (Update)updates.nextElement();
                UpdateComponent uc = new UpdateComponent(update, false, false);
                uc.addActionListener(this);
                uc.addKeyListener(m_scrollKeyAdapter);
                m_htmlPanel.add(new Newline());
                m_htmlPanel.add(uc);
                m_selectable.addElement(uc);
            }

            // Add buttons and display them
            m_buttonPanel.removeAll();
            m_buttonPanel.add(m_uninstallButton);
            m_buttonPanel.add(m_statusButton);
            m_buttonPanel.add(m_exitButton);
            m_buttonPanel.setBackground(NO_COLOR);
            m_status.setStatusIcon(StatusPanel.UNINSTALLABLE_ICON);
            m_status.setStatusMsg(STRINGS.get("STS_UNINSTALL"));
            m_mainPanel.add(m_buttonPanel, BorderLayout.SOUTH);
            m_mainPanel.add(m_htmlPanel, BorderLayout.CENTER);
            cleanUpDisplay();
            m_uninstallButton.requestFocus();
        }
    }


   /**
     * Show all updates that have been installed, installed to diskette, or failed to install or uninstall
     **/

    private void showHistory()
    {
        synchronized (m_displayLock)
        {
            // Splits the history table by exact status into four groups and lists them in the
            // order installed, on diskette, failed install, failed uninstall; an empty group gets
            // no heading. These components are not added to m_selectable.
            m_helpContext = HELP_CONTEXT_HISTORY;
            setVertical(false);
            clearDisplay();

            m_htmlPanel.addText(STRINGS.get("MSG_ARCHIVE_EXPLAIN"));

            // Create vectors of updates for installed, diskette, install failed

            Vector installedList = new Vector();
            Vector installFailedList = new Vector();
            Vector uninstallFailedList = new Vector();
            Vector disketteList = new Vector();
            for (Enumeration updates = m_installedUpdates.elements();
                updates.hasMoreElements();)
            {
                Update update = (Update)updates.nextElement();
                UpdateComponent uc = new UpdateComponent(update);
                uc.addActionListener(this);
                uc.addKeyListener(m_scrollKeyAdapter);
                if (update.getStatus().equals(UpdateStatus.INSTALLED))
                {
                    installedList.addElement(uc);
                }
                else if (update.getStatus().equals(UpdateStatus.INSTALL_FAILED))
                {
                    installFailedList.addElement(uc);
                }
                else if (update.getStatus().equals(UpdateStatus.UNINSTALL_FAILED))
                {
                    uninstallFailedList.addElement(uc);
                }
                else if (update.getStatus().equals(UpdateStatus.ON_DISKETTE))
                {
                    disketteList.addElement(uc);
                }
            }

            // Add to display

            if (!installedList.isEmpty())
            {
                m_htmlPanel.addHTML("<p>" + STRINGS.get("TEXT_INSTALLED_OK") + "<p>");
                for (Enumeration updates = installedList.elements();
                    updates.hasMoreElements();)
                {
                    UpdateComponent uc = (UpdateComponent)updates.nextElement();
                    m_htmlPanel.add(new Newline());
                    m_htmlPanel.add(uc);
                }
            }

            if (!disketteList.isEmpty())
            {
                m_htmlPanel.addHTML("<p>" + STRINGS.get("TEXT_INSTALLED_TO_DISKETTE") + "<p>");
                for (Enumeration updates = disketteList.elements(); updates.hasMoreElements();)
                {
                    UpdateComponent uc = (UpdateComponent)updates.nextElement();
                    m_htmlPanel.add(new Newline());
                    m_htmlPanel.add(uc);
                }
            }

            if (!installFailedList.isEmpty())
            {
                m_htmlPanel.addHTML("<p>" + STRINGS.get("TEXT_FAILED_TO_INSTALL") + "<p>");
                for (Enumeration updates = installFailedList.elements();
                    updates.hasMoreElements();)
                {
                    UpdateComponent uc = (UpdateComponent)updates.nextElement();
                    m_htmlPanel.add(new Newline());
                    m_htmlPanel.add(uc);
                }
            }

            if (!uninstallFailedList.isEmpty())
            {
                m_htmlPanel.addHTML("<p>" + STRINGS.get("TEXT_FAILED_TO_UNINSTALL") + "<p>");
                for (Enumeration updates = uninstallFailedList.elements();
                    updates.hasMoreElements();)
                {
                    UpdateComponent uc = (UpdateComponent)updates.nextElement();
                    m_htmlPanel.add(new Newline());
                    m_htmlPanel.add(uc);
                }
            }

            // Display buttons on panel

            m_buttonPanel.removeAll();
            // The history screen offers only Status and Exit.
            m_buttonPanel.add(m_statusButton);
            m_buttonPanel.add(m_exitButton);
            m_buttonPanel.setBackground(MAYBE_COLOR);
            m_status.setStatusIcon(StatusPanel.INSTALLED_ICON);
            m_status.setStatusMsg(STRINGS.get("STS_HISTORY"));
            m_mainPanel.add(m_buttonPanel, BorderLayout.SOUTH);
            m_mainPanel.add(m_htmlPanel, BorderLayout.CENTER);
            cleanUpDisplay();
            m_statusButton.requestFocus();
        }
    }


   /**
     * Show information collected by the help center recognizers.
     */

    private void showHelpCenterInfo()
    {
        // Collects recognizer messages from the session's prospect list and shows them in one
        // dialog, but only if at least one message is longer than two characters. m_session must
        // be set when this runs.
        synchronized(m_displayLock)
        {
            StringBuffer messages = new StringBuffer();

            messages.append("<h2>");
            messages.append(STRINGS.get("MSG_HELPCENTERINFO"));
            messages.append("</h2>");
            messages.append("<ul>");

            Vector prospectList = m_session.getProspectList();

            boolean displayHelpCenterInfo;
            displayHelpCenterInfo = false;
            for (int i = 0; i < prospectList.size();)
            {
                Update prospectUpdate = (Update)prospectList.elementAt(i++);

                // Messages of two characters or less (e.g. only line breaks) are ignored.

                String updateMessage = prospectUpdate.getRecoMessages();

                if (updateMessage.length() > 2)
                {
                    displayHelpCenterInfo = true;
                    messages.append("<p><li>");
                    messages.append(updateMessage);
                    messages.append("<br>");
                }
            }

            // Put up msg box only if there is some info to output
            if (displayHelpCenterInfo)
            {
                messages.append("</ul>");
                Log.put("help center info " + messages);
                showOKDialog(messages.toString());
            }
        }
    }


   /**
     * Show the normal status screen.
     */

    public void showStatus()
    {
        // Builds the status page from the three table sizes. For example, 1 installable, 0
        // uninstallable and 4 archived give the singular installable line and numbered lines for
        // the other two.
        synchronized (m_displayLock)
        {
            m_helpContext = HELP_CONTEXT_STATUS;
            setVertical(false);
            clearDisplay();

            int installableCount = m_installableUpdates.size();
            int uninstallableCount = m_uninstallableUpdates.size();
            int installedCount = m_installedUpdates.size();
            StringBuffer html = new StringBuffer();
            html.append("<ul><h3>");
            html.append(STRINGS.get("WORD_Status_DASH"));
            html.append("  ");

            String system = Surfin.APP.getSystemName();
            String systemText;
            String systemStatus;
            // An empty system name means the local system; otherwise the texts name the remote
            // system.
            if (system.equals(""))
            {
                systemText = STRINGS.get("TEXT_LOCAL_ALREADY");
                systemStatus = STRINGS.get("STS_STATUS_LOCAL");
            }
            else
            {
                systemText = STRINGS.get("TEXT_REMOTE_ALREADY", system);
                systemStatus = STRINGS.get("STS_STATUS_REMOTE", system);
            }
            html.append(systemText);
            html.append("</h3>");

            html.append("<ul>");
            if (installableCount == 1)
                html.append(STRINGS.get("MSG_ONE_INSTALLABLE"));
            else
            {
                Log.put("showStatus:  " + Integer.toString(installableCount));
                html.append(STRINGS.get("MSG_NUMBER_INSTALLABLE",
                                      Integer.toString(installableCount)));
            }
            html.append("<br>");
            if (uninstallableCount == 1)
                html.append(STRINGS.get("MSG_ONE_UNINSTALLABLE"));
            else
                html.append(STRINGS.get("MSG_NUMBER_UNINSTALLABLE",
                                      Integer.toString(uninstallableCount)));
            html.append("<br>");
            if (installedCount == 1)
                html.append(STRINGS.get("MSG_ONE_ARCHIVED"));
            else
                html.append(STRINGS.get("MSG_NUMBER_ARCHIVED",
                                      Integer.toString(installedCount)));
            html.append("</ul><h3>" +
                        STRINGS.get("TEXT_You_can_COLON") +
                        "</h3><ul>");

            m_htmlPanel.addHTML(html.toString());
            // A new ButtonGroup each time links only the options shown. Download is always
            // offered, but when installable updates exist, Install is selected instead, since
            // selecting it in the group clears Download.
            ButtonGroup cbg = new ButtonGroup();
            cbg.add(m_cbShowDownload);
            m_cbShowDownload.setSelected(true);
            m_htmlPanel.add(m_cbShowDownload);

            if (installableCount > 0)
            {
                m_htmlPanel.add(new Newline());
                cbg.add(m_cbShowInstall);
                m_cbShowInstall.setSelected(true);
                m_htmlPanel.add(m_cbShowInstall);
            }
            if (uninstallableCount > 0)
            {
                m_htmlPanel.add(new Newline());
                cbg.add(m_cbShowUninstall);
                m_cbShowUninstall.setSelected(false);
                m_htmlPanel.add(m_cbShowUninstall);
            }
            if (installedCount > 0)
            {
                m_htmlPanel.add(new Newline());
                cbg.add(m_cbShowInstalled);
                m_cbShowInstalled.setSelected(false);
                m_htmlPanel.add(m_cbShowInstalled);
            }

            m_buttonPanel.removeAll();
            m_buttonPanel.add(m_statusContinueButton);
            m_buttonPanel.add(m_exitButton);
            m_buttonPanel.setBackground(SMBColor.getWindowColor());
            m_status.setStatusIcon(StatusPanel.STATUS_ICON);
            m_status.setStatusMsg(systemStatus);
            m_mainPanel.add(m_buttonPanel, BorderLayout.SOUTH);
            m_mainPanel.add(m_htmlPanel, BorderLayout.CENTER);
            cleanUpDisplay();
            // Validates the frame as well as the panel, then focuses Continue.
            validate();
            m_statusContinueButton.requestFocus();
        }
    }


   /**
     * Nothing is shown when the session starts.
     */

    private void showWelcome()
    {
    }


   /**
     * Tell the user what is needed before going on
     */

    private void showPrereqs(String prereqs)
    {
        // Adding m_buttonPanel at SOUTH after m_progressPanel leaves only the buttons in that
        // region, as BorderLayout keeps one component per position.
        synchronized (m_displayLock)
        {
            m_helpContext = HELP_CONTEXT_CONNECT;
            StringBuffer prereqMsg = new StringBuffer();
            prereqMsg.append(STRINGS.get("MSG_BEFORE_USING"));
            prereqMsg.append("<ul>");
            prereqMsg.append(prereqs);
            prereqMsg.append("</ul>");
            prereqMsg.append(STRINGS.get("MSG_UPDATE_INFO"));
            m_buttonPanel.removeAll();
            m_buttonPanel.add(m_statusButton);
            m_buttonPanel.add(m_exitButton);
            m_buttonPanel.setBackground(SMBColor.getWindowColor());
            clearDisplay();
            // Reset the progress bar
            m_progressBar.setCurrentValue(0);
            m_htmlPanel.addHTML(prereqMsg.toString());
            m_mainPanel.add(m_progressPanel, BorderLayout.SOUTH);
            m_mainPanel.add(m_htmlPanel, BorderLayout.CENTER);
            m_mainPanel.add(m_buttonPanel, BorderLayout.SOUTH);
            m_statusButton.requestFocus();
            cleanUpDisplay();
            m_statusButton.requestFocus();
        }
    }


   /**
     * Tell the user that we're making a connection
     */

    private void showConnecting()
    {
        // Switches to the side image and shows only the connecting message; no button panel is
        // added.
        synchronized (m_displayLock)
        {
            m_helpContext = HELP_CONTEXT_CONNECT;
            setVertical(true);
            clearDisplay();
            m_htmlPanel.addHTML("<b>" + STRINGS.get("MSG_CONNECTING") + "</b>");
            m_status.setStatusIcon(StatusPanel.NETWORK_ICON);
            m_status.setStatusMsg(STRINGS.get("STS_CONNECTING"));
            m_mainPanel.add(m_htmlPanel, BorderLayout.CENTER);
            cleanUpDisplay();
        }
    }


   /**
     * Show the user that he got himself connected.
     */

    private void showConnected()
    {
        // Plays the harp sound and resets the bar. clearDisplay then empties the main panel, and
        // only the HTML panel is added back with the connected message.
        synchronized (m_displayLock)
        {
            m_helpContext = HELP_CONTEXT_CONTENTS;
            playSound("harp", true);
            setVertical(true);
            // Reset the progress bar
            m_progressBar.setCurrentValue(0);
            m_mainPanel.add(m_progressPanel, BorderLayout.SOUTH);
            m_progressCancelButton.requestFocus();
            clearDisplay();
            m_htmlPanel.addHTML("<b>" + STRINGS.get("MSG_CONNECTED") + "</b>");
            m_status.setStatusMsg(STRINGS.get("WORD_Connected_BANG"));
            m_mainPanel.add(m_htmlPanel, BorderLayout.CENTER);
            cleanUpDisplay();
        }
    }


   /**
     * Show selection server msg
     */

    private void showSendingHello()
    {
        // Unlike most screens, it does not call clearDisplay, so the components already in
        // m_mainPanel stay; the HTML text is replaced and the progress panel is placed at SOUTH.
        synchronized (m_displayLock)
        {
            m_helpContext = HELP_CONTEXT_HELPCNTR;
            m_mainPanel.setEnabled(false);
            m_htmlPanel.clear();
            m_htmlPanel.addHTML("<b>" + STRINGS.get("MSG_CONTACTING") + "</b>");
            m_progressBar.setCurrentValue(0);
            m_mainPanel.add(m_progressPanel, BorderLayout.SOUTH);
            m_mainPanel.add(m_htmlPanel, BorderLayout.CENTER);
            cleanUpDisplay();
            // Cancel becomes the root pane's default button, so Enter presses it; menuSelected
            // clears this while a menu is open.
            getRootPane().setDefaultButton(m_progressCancelButton);
        }
    }


   /**
     * Show user getting system recognition procedure
     */

    private void showGettingSystemRecognizer()
    {
        // Replaces only the message and the status text; the panels around them stay as the
        // previous screen left them.
        synchronized (m_displayLock)
        {
            m_helpContext = HELP_CONTEXT_HELPCNTR;
            m_mainPanel.setEnabled(false);
            m_htmlPanel.clear();
            m_htmlPanel.addHTML("<b>" +
                                STRINGS.get("MSG_RECEIVING") +
                                "<b>");
            m_status.setStatusMsg(STRINGS.get("STS_MYCOMPUTER"));
            cleanUpDisplay();
        }
    }


   /**
     * Show user we are running system recognizer
     */

    private void showRunningSystemRecognizer()
    {
        synchronized (m_displayLock)
        {
            m_helpContext = HELP_CONTEXT_SYSINFO;
            m_mainPanel.setEnabled(false);
            m_htmlPanel.clear();
            m_htmlPanel.addHTML("<b>" +
                                STRINGS.get("MSG_IDENTIFYING_SYSTEM") +
                                "</b>");
            m_status.setStatusMsg(STRINGS.get("STS_GENERATING"));
            cleanUpDisplay();
        }
    }


   /**
     * Tell user we have finished running sys recog
     */

    private void showSystemRecognizerDone()
    {
        // Places View, Send and Exit inside the HTML flow, each followed by its explanation and
        // separated by double line breaks, with focus on View.
        synchronized (m_displayLock)
        {
            m_helpContext = HELP_CONTEXT_SYSINFO;
            clearDisplay();
            m_htmlPanel.addHTML("<b>" +
                                STRINGS.get("MSG_SYSRECO_RUN") +
                                "</b>");
            m_htmlPanel.add(new Newline(2));
            m_htmlPanel.add(m_viewButton);
            m_htmlPanel.addHTML("<b>" +
                                STRINGS.get("MSG_VIEW_SYSINFO", "") +
                                "</b>");
            m_htmlPanel.add(new Newline(2));
            m_htmlPanel.add(m_sendButton);
            m_htmlPanel.addHTML("<b>" +
                                STRINGS.get("MSG_INFO_TO_HELPCENTER", "") +
                                "</b>");
            m_htmlPanel.add(new Newline(2));
            m_htmlPanel.add(m_exitButton);

            m_status.setStatusMsg(STRINGS.get("STS_READY"));
            m_mainPanel.add(m_htmlPanel, BorderLayout.CENTER);
            cleanUpDisplay();
            m_viewButton.requestFocus();
        }
    }


   /**
     * Show user what system info he has
     */

    private void showSystemInfo()
    {
        // Lists the session's system properties as name = value, skipping blank names, then offers
        // Send and Exit inline.
        synchronized (m_displayLock)
        {
            m_helpContext = HELP_CONTEXT_SYSINFO;
            clearDisplay();
            StringBuffer html = new StringBuffer();
            html.append("<b>");
            html.append(STRINGS.get("MSG_YOUR_SYSTEM"));
            html.append("</b><p><ul>");
            Properties systemProperties = m_session.getSystemProperties();
            for (Enumeration names = systemProperties.propertyNames(); names.hasMoreElements();)
            {
                String name = (String)names.nextElement();
                if (!name.trim().equals(""))
                {
                    html.append("<br>");
                    html.append(name);
                    html.append(" = ");
                    html.append(systemProperties.getProperty(name));
                }
            }
            html.append("</ul><p>");
            m_htmlPanel.addHTML(html.toString());
            m_htmlPanel.add(m_sendButton);
            html = new StringBuffer();
            html.append("<b>");
            html.append(STRINGS.get("MSG_INFO_TO_HELPCENTER", ""));
            html.append("</b><p>");
            m_htmlPanel.addHTML(html.toString());
            m_htmlPanel.add(m_exitButton);
            m_mainPanel.add(m_htmlPanel, BorderLayout.CENTER);
            cleanUpDisplay();
            m_sendButton.requestFocus();
        }
    }


   /**
     * Show user we are sending system info to selection server
     */

    private void showSendingSystemInfo()
    {
        // Shows the sending message and status text while the session uploads the system
        // information.
        synchronized (m_displayLock)
        {
            m_helpContext = HELP_CONTEXT_SYSINFO;
            clearDisplay();
            m_htmlPanel.addHTML("<b>" + STRINGS.get("MSG_SENDING") + "</b>");
            m_status.setStatusMsg(STRINGS.get("STS_CONTACTING"));
            m_mainPanel.add(m_htmlPanel, BorderLayout.CENTER);
            cleanUpDisplay();
        }
    }


   /**
     * Show user that we are getting recognizers
     */

    private void showGettingRecognizers()
    {
        // Resets the bar and shows the analysing message, with Cancel focused, while the
        // recognizers run.
        synchronized(m_displayLock)
        {
            m_helpContext = HELP_CONTEXT_RECOGNIZ;
            clearDisplay();
            m_progressBar.setCurrentValue(0);
            m_htmlPanel.addHTML("<b>" +
                                STRINGS.get("MSG_INFO_RECEIVED") +
                                "<p>" +
                                STRINGS.get("MSG_ANALYZING") +
                                "</b>");
            m_status.setStatusMsg(STRINGS.get("STS_CHECKING"));
            m_mainPanel.add(m_progressPanel, BorderLayout.SOUTH);
            m_mainPanel.add(m_htmlPanel, BorderLayout.CENTER);
            m_progressCancelButton.requestFocus();
            cleanUpDisplay();
        }
    }


   /**
     * Get the word for minutes
     **/

    private String getMinutesString(int minutes)
    {
		// Always uses the plural form.
        return STRINGS.get("WORD_minutes");
    }


   /**
     * Get the word for minutes, counting at least one minute
     **/

    private String getSecondsString(int seconds)
    {
		// Counts at least one minute, so 30 seconds gives max(1, 0) = 1; the word returned is the
		// same for any count.
		return getMinutesString(Math.max(1, seconds / 60));
    }


   /**
     * Process the updates that need to be downloaded
     */

    private void showDefaultDownloads()
    {
        // Resets every total, then walks the candidates once: required ones add to the required
        // sums and to m_requiredUpdates, the rest to the recommended sums. All is preselected.
        synchronized (m_displayLock)
        {
            StringBuffer html = new StringBuffer();

            m_helpContext = HELP_CONTEXT_SELECT;
            setVertical(true);
            clearDisplay();
            html.append("<b>");
            html.append(STRINGS.get("MSG_SELECT_UPDATES"));
            html.append("<p>");
            html.append(STRINGS.get("MSG_CHOOSE_ONE"));
            html.append("<p></b>");
            m_htmlPanel.addHTML(html.toString());

            m_requiredUpdates = new Vector();
            m_recommendedUpdates = new Vector();
            m_totalDownloadMinutes = 0;
            m_totalDownloadSeconds = 0;
            m_requiredMinutes = 0;
            m_recommendedMinutes = 0;
			m_requiredSeconds = 0;
			m_recommendedSeconds = 0;
            m_totalDownloadBytes = 0;
            m_requiredBytes = 0;
            m_recommendedBytes = 0;

            for (Enumeration updates = m_candidateUpdates.elements();
                updates.hasMoreElements();)
            {
                Update update = (Update)updates.nextElement();
				int updateBytes = update.getDownloadBytes();
                int updateMinutes = update.getDownloadMinutes();
				int updateSeconds = update.getDownloadSeconds();
				System.out.println("name = " + update.getName());
				System.out.println("size = " + update.getDownloadBytes());
				System.out.println("secs = " + update.getDownloadSeconds());
				System.out.println("required = " + update.isRequired());
                if (update.isRequired())
                {
                    m_requiredBytes += updateBytes;
                    m_requiredMinutes += updateMinutes;
					m_requiredSeconds += updateSeconds;
                    m_requiredUpdates.addElement(update);
                }
                else
                {
                    m_recommendedBytes += updateBytes;
                    m_recommendedMinutes += updateMinutes;
					m_recommendedSeconds += updateSeconds;
                }
            }

            m_totalDownloadBytes = m_requiredBytes + m_recommendedBytes;
            m_totalDownloadMinutes = m_requiredMinutes + m_recommendedMinutes;
			m_totalDownloadSeconds = m_requiredSeconds + m_recommendedSeconds;

            ButtonGroup cbg = new ButtonGroup();
            cbg.add(m_cbDownloadRequired);
            cbg.add(m_cbDownloadAll);
            cbg.add(m_cbDownloadCustom);

            m_cbDownloadRequired.setSelected(false);
            m_cbDownloadAll.setSelected(true);
            m_cbDownloadCustom.setSelected(false);

            // The required-only option appears only when both groups have bytes to download. For
            // example, required 90 s and recommended 45 s show 1:30 for required and 2:15 for all.
            if (m_recommendedBytes > 0 && m_requiredBytes > 0)
            {
                html = new StringBuffer();
                m_htmlPanel.add(m_cbDownloadRequired);
				
                html.append("<br><ul>");
                html.append(STRINGS.get("MSG_DOWNLOAD_TIME", makeSecondsIntoMinutesString(m_requiredSeconds),
										getSecondsString(m_requiredSeconds)));
                html.append("</ul><br>");
                m_htmlPanel.addHTML(html.toString());
                m_htmlPanel.add(new Newline());
            }

            html = new StringBuffer();
            m_htmlPanel.add(m_cbDownloadAll);
            html.append("<br><ul>");
            html.append(STRINGS.get("MSG_DOWNLOAD_TIME", makeSecondsIntoMinutesString(m_totalDownloadSeconds),
									getSecondsString(m_totalDownloadSeconds)));
            html.append("</ul><br>");
			
            m_htmlPanel.addHTML(html.toString());
            m_htmlPanel.add(new Newline());
            // The custom option has no time line; its running total appears in the status bar of
            // the selection list.
            m_htmlPanel.add(m_cbDownloadCustom);
            m_status.setStatusMsg(STRINGS.get("STS_SELECTIONS"));

            m_buttonPanel.removeAll();
            m_buttonPanel.add(m_defaultContinueButton);
            m_buttonPanel.add(m_exitButton);
            m_buttonPanel.setBackground(SMBColor.getWindowColor());
            m_mainPanel.add(m_buttonPanel, BorderLayout.SOUTH);
            m_mainPanel.add(m_htmlPanel, BorderLayout.CENTER);
            cleanUpDisplay();
            m_defaultContinueButton.requestFocus();
        }
    }

	/**
	  *	Take seconds and turn them into M:SS format
	  */
	private String makeSecondsIntoMinutesString(int totalSeconds)
	{
		// Whole minutes, then seconds padded to two digits by prefixing 0 and keeping the last two
		// characters. 135 gives 2 and "015" cut to "15", so "2:15"; 65 gives "1:05".
		int minutes = totalSeconds / 60;
		int seconds = totalSeconds % 60;
		String expand = "0" + seconds;
		expand = expand.substring(expand.length()-2);
		String ret = minutes + ":" + expand;
		return ret;
	}
    /**
     * Process the list of updates
     */

    private void showUpdateSelectionList()
    {
        // Lists the candidates with required ones first. Each component also reports ticks to
        // itemStateChanged, and the status bar starts from the totals left by
        // showDefaultDownloads.
        synchronized (m_displayLock)
        {
            m_helpContext = HELP_CONTEXT_SELECT;
            setVertical(false);
            clearDisplay();

            m_htmlPanel.addHTML("<b>" + STRINGS.get("MSG_SELECT_EXPLAIN") + "</b>");

            // Get list of candidates for download
            m_selectable = new Vector();
            Vector updates =
                prioritySort(m_candidateUpdates.elements());

            for (int i = 0; i < updates.size();)
            {
                Update update = (Update)updates.elementAt(i++);
                UpdateComponent uc = new UpdateComponent(update, true, true);
                uc.addActionListener(this);
                uc.addItemListener(this);
                uc.addKeyListener(m_scrollKeyAdapter);
                m_htmlPanel.add(new Newline());
                m_htmlPanel.add(uc);
                m_selectable.addElement(uc);
            }

            String totalDownloadMsg =
                UpdateComponent.getDownloadString(m_totalDownloadBytes, m_totalDownloadSeconds);

            m_status.setStatusMsg(totalDownloadMsg);

            m_buttonPanel.removeAll();
            m_buttonPanel.add(m_dlContinueButton);
            m_buttonPanel.add(m_exitButton);
            m_buttonPanel.setBackground(SMBColor.getWindowColor());
            m_mainPanel.add(m_buttonPanel, BorderLayout.SOUTH);
            m_mainPanel.add(m_htmlPanel, BorderLayout.CENTER);
            cleanUpDisplay();
            m_dlContinueButton.requestFocus();
        }
    }


   /**
     * Show the one moment please panel
     */

    public void showOneMomentPlease()
    {
        // Shows the one-moment panel alone in the center, with no HTML panel or buttons.
        synchronized (m_displayLock)
        {
            clearDisplay();
            m_mainPanel.add(m_oneMomentPanel, BorderLayout.CENTER);
            m_status.setStatusMsg(STRINGS.get("TEXT_One_moment_please"));
            cleanUpDisplay();
        }
    }


   /**
     * Show the up-to-date panel
     */

    private void showUpToDate()
    {
        // Shows the up-to-date message on the HTML panel and in the status bar, with Status and
        // Exit below and Status focused.
        synchronized (m_displayLock)
        {
            m_helpContext = HELP_CONTEXT_SELECT;
            setVertical(true);
            clearDisplay();
            m_htmlPanel.addHTML("<b>" +
                                STRINGS.get("MSG_UP_TO_DATE") +
                                "</b>");
            m_status.setStatusMsg(STRINGS.get("MSG_UP_TO_DATE"));
            m_buttonPanel.removeAll();
            m_buttonPanel.add(m_statusButton);
            m_buttonPanel.add(m_exitButton);
            m_buttonPanel.setBackground(SMBColor.getWindowColor());
            m_mainPanel.add(m_buttonPanel, BorderLayout.SOUTH);
            m_mainPanel.add(m_htmlPanel, BorderLayout.CENTER);
            cleanUpDisplay();
            m_statusButton.requestFocus();
        }
    }


   /**
     * Show user updates are downloading
     */

    private void showDownloading()
    {
        // Shows the side image, a reset bar, the delivery messages and the progress panel with
        // Cancel focused; progressChange then moves the bar as bytes arrive.
        synchronized (m_displayLock)
        {
            StringBuffer html = new StringBuffer();
            m_helpContext = HELP_CONTEXT_DOWNLOAD;
            setVertical(true);
            clearDisplay();

            // Reset the progress bar
            m_progressBar.setCurrentValue(0);

            html.append("<b>");
            html.append(STRINGS.get("MSG_DELIVERING"));
            html.append(" ");
            html.append(STRINGS.get("MSG_WHILE_YOU_WAIT"));
            html.append("<p>");
            html.append(STRINGS.get("MSG_EARLY_EXIT"));
            html.append("</b>");

            m_htmlPanel.addHTML(html.toString());
            m_status.setStatusMsg(STRINGS.get("STS_UPDATES"));
            m_mainPanel.add(m_progressPanel, BorderLayout.SOUTH);
            m_mainPanel.add(m_htmlPanel, BorderLayout.CENTER);
            m_progressCancelButton.requestFocus();
            cleanUpDisplay();
        }
    }


   /**
     * Show user updates are installing
     */

    private void showInstalling()
    {
        // The install screen starts with an empty HTML panel; progressChange writes each update's
        // description into it.
        synchronized (m_displayLock)
        {
            m_helpContext = HELP_CONTEXT_INSTALL;
            setVertical(true);
            clearDisplay();
            m_progressBar.setCurrentValue(0);
            m_mainPanel.add(m_progressPanel, BorderLayout.SOUTH);
            m_mainPanel.add(m_htmlPanel, BorderLayout.CENTER);
            cleanUpDisplay();
            m_progressCancelButton.requestFocus();
        }
    }


   /**
     * Show user updates are uninstalling
     */

    private void showUninstalling()
    {
        // Uninstall counterpart of showInstalling, with its own help context; progress messages
        // fill the panel the same way.
        synchronized (m_displayLock)
        {
            m_helpContext = HELP_CONTEXT_UNINSTALL;
            setVertical(true);
            clearDisplay();
            m_progressBar.setCurrentValue(0);
            m_mainPanel.add(m_progressPanel, BorderLayout.SOUTH);
            m_mainPanel.add(m_htmlPanel, BorderLayout.CENTER);
            cleanUpDisplay();
            m_progressCancelButton.requestFocus();
        }
    }


   /**
     * Show user that the session is closing
     */

    private void showClosing()
    {
        // for now, just show status or install greeting
        if (m_installableUpdates.size() == 0)
            showStatus();
        else
            showInstallable();

        // Close session
        sessionEnd();
    }


   /**
     * Show user a graceful shutdown
     */

    public void showPlug()
    {
        // Hangs up a connection this frame dialed, cancels and ends any running session, then
        // shows aptplug.htm with only the OK button, which is what plugDisplayed looks for.
        if (m_weDialed)
        {
            m_idleTimer.stopTimer();
            try
            {
                m_phone.endConnect();
            }
            catch (Throwable t)
            {
                System.out.println("Unable to issue endConnect.");
            }
        }
        m_helpContext = HELP_CONTEXT_CONTENTS;
        Log.put(getClass().getName() + ".showPlug:  ");
        synchronized (m_displayLock)
        {
            setVertical(true);
            clearDisplay();

            // Cancel any session so files can be closed, etc.
            if (m_session != null)
            {
                m_idleTimer.stopTimer();
                m_session.cancel();
                sessionEnd();
            }
            try
            {
                m_htmlPanel.showFile(Surfin.DIRECTORY + "html\\aptplug.htm");
            }
            catch (Exception e)
            {
                Log.put(getClass().getName() + ".showPlug:  failed to show aptplug.txt.");
            }
            m_status.setStatusIcon(StatusPanel.PRODUCT_ICON);
            m_status.setStatusMsg(STRINGS.get("STS_COMPLETE", Surfin.SETTINGS.getProperty("productName")));
            m_buttonPanel.removeAll();
            m_buttonPanel.add(m_plugOKButton);
            m_buttonPanel.setBackground(SMBColor.getWindowColor());
            m_mainPanel.add(m_buttonPanel, BorderLayout.SOUTH);
            m_mainPanel.add(m_htmlPanel, BorderLayout.CENTER);
            m_plugOKButton.requestFocus();
            cleanUpDisplay();
        }
    }


    /**
     * True only when the first component of m_buttonPanel is the closing-screen OK button; an
     * empty panel throws, which is caught and gives false.
     */
    public boolean plugDisplayed()
    {
        Component firstButton = null;
        try { firstButton = m_buttonPanel.getComponent(0); } catch (Exception e) { }
        if (firstButton == m_plugOKButton)
            return true;
        else
            return false;
    }

   /**
     * Show the Program Information dialog
     */

    private void showProgramInformationDialog()
    {
        StringBuffer html = new StringBuffer();
        html.append("<center><h4>");
        html.append(IBM_UPDATE_CONNECTOR);
        html.append(" ");
        html.append(Surfin.SETTINGS.getProperty("clientLevel"));
        html.append("</h4>");
        html.append(STRINGS.get("MSG_COPYRIGHT"));
        showOKDialog(html.toString());
    }


   /**
     * See if the user really wants to contact the selection server
     */

    public boolean showConfirmSessionDialog()
    {
        // Returns true at once when nothing waits to be installed or removed. Otherwise it warns
        // that pending installs are discarded and/or removals become permanent, and returns true
        // only for a 1 result from the no/yes dialog.
        StringBuffer html = new StringBuffer("<h4>");

        // If there's nothing ready for install or uninstall, no need to ask
        if (m_installableUpdates.size() + m_uninstallableUpdates.size() == 0)
            return true;

        // Ask a different question according to what's there

        if (m_installableUpdates.size() != 0)
        {
            html.append(STRINGS.get("MSG_INSTALLABLE_DISCARDED"));
            html.append("<br>");
        }
        if (m_uninstallableUpdates.size() != 0)
        {
            html.append(STRINGS.get("MSG_PERMANENT"));
            html.append("<br>");
        }

        html.append(STRINGS.get("MSG_ARE_YOU_SURE"));
        html.append("</h4>");

        // Verify whether they want to do it
        if (showNoYesDialog(html.toString()) == 1)
            return true;
        else
            return false;
    }


   /**
     * Notify user that downloading nothing will get nothing
     */

    public boolean showEmptyDownloadDialog()
    {
        // True when the yes/no dialog returns 1.
        StringBuffer html = new StringBuffer();
        html.append(STRINGS.get("MSG_NULLSELECT"));
        html.append("<p>");
        html.append(STRINGS.get("MSG_NULLSELECT1"));

        // Verify whether they want to do it
        if (showYesNoDialog(html.toString()) == 1)
            return true;
        else
            return false;
    }


   /**
     * Get the OK to shut down the UC
     */

    public boolean showConfirmExitDialog()
    {
        // Without a session there is nothing to lose, so exiting needs no confirmation.
        if (m_session == null)
            return true;
        StringBuffer html = new StringBuffer();
        html.append("<h4>");
        html.append(STRINGS.get("MSG_CONFIRM_CLOSE"));
        html.append("</h4>");

        if (showYesNoDialog(html.toString()) == 1)
            return true;
        else
            return false;
    }


   /**
     * Get the OK to cancel the session
     */

    public boolean showConfirmCancelDialog()
    {
        // The no/yes form is used here and for session confirmation; 1 again means go ahead.
        StringBuffer html = new StringBuffer();
        html.append("<h4>");
        html.append(STRINGS.get("MSG_CONFIRM_CANCEL"));
        html.append("</h4>");

        if (showNoYesDialog(html.toString()) == 1)
            return true;
        else
            return false;
    }


   /**
     * Connect the MainFrame to a different system--either remote or back to local
     */

    public void showTargetDialog()
    {
        // The Updates menu stays off while the target dialog is open; the dialog's action event
        // turns it back on in handleActionPerformed.
        m_updatesMenu.setEnabled(false);
        Surfin.NETWARE_DIALOG.setVisible(true);
    }


   /**
     * Show the failure and let the user pick a target again.
     */

    public void showNetwareChangeFailed(String msg)
    {
        // Shows the failure, then reopens the target dialog when one exists, so the user can pick
        // again.
        showOKDialog(msg);
        if (Surfin.NETWARE_DIALOG != null)
            showTargetDialog();
    }


   /*
     * Message dialog
     */

    public int showMessage(String msg)
    {
        return showMessage(msg, false);
    }

    public int showMessage(String msg, boolean showExitButton)
    {
        // A new UCDialog owned by this frame is made for each message; its result is read after
        // showMessage returns.
        UCDialog dialog = new UCDialog(this);
        dialog.showMessage(msg);
        return dialog.getResult();
    }


   /*
     * OK dialog
     */

    public int showOKDialog(String msg)
    {
        return showOKDialog(msg, false);
    }

    public int showOKDialog(String msg, boolean showExitButton)
    {
        UCDialog dialog = new UCDialog(this);
        dialog.showOKDialog(msg);
        return dialog.getResult();
    }


   /*
     * Yes-No dialog
     */

    public int showYesNoDialog(String msg)
    {
        return showYesNoDialog(msg, false);
    }

    public int showYesNoDialog(String msg, boolean showExitButton)
    {
        // Callers in this class treat a result of 1 as the affirmative answer.
        UCDialog dialog = new UCDialog(this);
        dialog.showYesNoDialog(msg);
        return dialog.getResult();
    }


   /*
     * No-Yes dialog
     */

    public int showNoYesDialog(String msg)
    {
        return showNoYesDialog(msg, false);
    }

    public int showNoYesDialog(String msg, boolean showExitButton)
    {
        UCDialog dialog = new UCDialog(this);
        dialog.showNoYesDialog(msg);
        return dialog.getResult();
    }


   /**
     * Put required updates at top
     */

    private Vector prioritySort(Enumeration updateList)
    {
        // Stable within each group: required updates come first in enumeration order, then the
        // rest. Hashtable's enumeration order itself is unspecified.
        Vector requiredUpdates = new Vector(5);
        Vector otherUpdates = new Vector(5);
        while (updateList.hasMoreElements())
        {
            Update update = (Update)updateList.nextElement();
            if (update.isRequired())
                requiredUpdates.addElement(update);
            else
                otherUpdates.addElement(update);
        }
        for (int i = 0; i < otherUpdates.size(); i++)
            requiredUpdates.addElement(otherUpdates.elementAt(i));
        return requiredUpdates;
    }

   /**
     * Runs the command stored in m_threadCommand on its own thread
     */
    public void run()
	{
        // Runs whatever command the last hand-off stored; only actionPerformed has a body, and the
        // other names do nothing.
        if (m_threadCommand.equals("setNetwareUpdate"))
        {
        }
        else if (m_threadCommand.equals("actionPerformed"))
		{
            handleActionPerformed(m_actionEvent);
		}
        else if (m_threadCommand.equals("progressChange"))
		{
		}
		else if (m_threadCommand.equals("propertyChange"))
		{
		}
		else if (m_threadCommand.equals("itemStateChanged"))
		{
		}
		else if (m_threadCommand.equals("dbAddItem"))
		{
		}
		else if (m_threadCommand.equals("dbRemoveItem"))
		{
		}
	}

  /**
    * Evaluates the autoproxy config file
    *
    */

  public boolean evaluateAutoConfig()
  {
    // Evaluates the downloaded or reused auto-proxy script. On failure it shows the error in a
    // 600x200 dialog placed 20 pixels from Surfin.MAIN_FRAME and returns false, so sessionStart
    // stops.
    try
    {
      Network.evaluateAutoConfig();
      return true;
    }
    catch (AutoProxyEvaluationException apee)
    {
        AutoScriptErrorDialog AUTOSCRIPTERROR_DIALOG = null;
        Dimension AUTOSCRIPTERROR_DIALOG_SIZE = new Dimension(600,200);

        AUTOSCRIPTERROR_DIALOG = new AutoScriptErrorDialog(Surfin.MAIN_FRAME, apee.toString());
				AUTOSCRIPTERROR_DIALOG.setSize(AUTOSCRIPTERROR_DIALOG_SIZE);
    	WindowLocator.moveComponent(Surfin.MAIN_FRAME, AUTOSCRIPTERROR_DIALOG, 20, 20);
        AUTOSCRIPTERROR_DIALOG.setVisible(true);
        return false;
    }
  }

   /**
     * Clear the default button while a menu is open
     */
    public void menuSelected(MenuEvent e)
    {
        // Clears the default button whenever any menu opens, so Enter inside a menu cannot press
        // the button that showSendingHello made the default.
        getRootPane().setDefaultButton(null);
    }

    public void menuDeselected(MenuEvent e)
    {
    }

    public void menuCanceled(MenuEvent e)
    {
    }

    /**
     * Re-entrancy flag for showReadme, read and written only inside synchronized(objControl).
     */
    private boolean running_showReadme = false;
    private Object objControl = new Object();
}
