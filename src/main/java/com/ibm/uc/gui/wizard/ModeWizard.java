/*
 * Runs a modal, card-based setup dialog that leads the user from a license page through choosing
 * self-managed, server or client mode, collects the settings for that mode and saves them through
 * UcSdk. The static entry points build the dialog, load the stored mode and connectivity
 * properties, pick the first card and show it. From there the Back, Next and Finish handlers move
 * between cards keyed by short string names, and setEnabledStatus keeps the buttons in step with
 * the current card. Server setup validates the repository folder by creating any missing
 * directories and records them, so that Cancel or Back can remove them again. Client setup checks
 * the remote server and its password in a deferred task, and a registry flag switches to a
 * simplified wizard that ends at the license page.
 */
package com.ibm.uc.gui.wizard;

import com.ibm.uc.administrator.RemoteException;
import com.ibm.uc.gui.GUIManager;
import com.ibm.uc.gui.dialogs.SelectPath;
import com.ibm.uc.gui.utility.ImageComponent;
import com.ibm.uc.gui.utility.Resources;
import com.ibm.uc.gui.utility.SMBColor;
import com.ibm.uc.gui.utility.Splash;
import com.ibm.uc.gui.utility.UcHtmlPanel;
import com.ibm.uc.gui.utility.UcJButton;
import com.ibm.uc.gui.utility.UcJDialog;
import com.ibm.uc.gui.utility.UcJLabel;
import com.ibm.uc.gui.utility.UcJOptionPane;
import com.ibm.uc.gui.utility.UcJPasswordField;
import com.ibm.uc.gui.utility.UcJRadioButton;
import com.ibm.uc.gui.utility.UcJTextField;
import com.ibm.uc.gui.utility.UcTextPanel;
import com.ibm.uc.log.UCLog;
import com.ibm.uc.util.UcSdk;
import com.ibm.uc.util.exception.SwitchException;
import com.ibm.util.ToolsImplFactory;

import ibm.upgrader.surfin.TextRepository;
import ibm.upgrader.tools.Tools;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.Color;
import java.awt.Container;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;
import java.io.IOException;
import java.util.EmptyStackException;
import java.util.Properties;
import java.util.Stack;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.ButtonGroup;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JRootPane;
import javax.swing.JScrollPane;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.border.Border;

/**
 * Extends the modal dialog base; the constructors pass true for modality, so show() blocks its
 * caller until the dialog is hidden or disposed.
 */
public class ModeWizard extends UcJDialog {
  private static ToolsImplFactory tt = new ToolsImplFactory();
  private static final String FILE_SEP = System.getProperty("file.separator");
  private static final String INSTALL_DIR = Tools.getUCInstallDir();
  /**
   * String table read from the strings repository under the install directory; most wizard labels,
   * titles and messages are looked up from it by key.
   */
  private static TextRepository STRINGS = new TextRepository(INSTALL_DIR + "strings" + FILE_SEP + "surfin.rpo");
  private Logger logger = UCLog.logger;

  // GUI 
  private static int PREFERED_WINDOW_WIDTH = 650;
  private static int PREFERED_WINDOW_HEIGHT = 450;
  /**
   * Upper bounds applied after the preferred minimums in chooseComponentDimension, so the packed
   * dialog never grows beyond 750 by 580.
   */
  private static int MAX_WINDOW_WIDTH = 750;
  private static int MAX_WINDOW_HEIGHT = 580;

  // Server settings
  private static final String REPOSITORY_PATH_SUFFIX = "serverworkfolder";

  // Wizard processing 
  private static final String LICENSE_PANEL = "1";
  /**
   * Card names double as keys into titles, so each value must be unique and must match both the
   * CardLayout entry and a title entry.
   */
  private static final String SELECT_MODE_PANEL = "2";
  private static final String SERVER_CONFIG_PANEL = "3";
  private static final String CLIENT_CONFIG_PANEL = "4";
  private static final String FINISH_PANEL = "5";

  // Components
  private UcJButton bCancel, bBack, bNext, bFinish, bHelp;
  private UcJLabel lbTitle;
  private UcJRadioButton rbAgree, rbDisagree, rbSelfManaged, rbSMBServer, rbSMBClient;
  private UcJTextField tfRepositoryPath;
  private UcJButton bBrowse;
  private UcJPasswordField pfServerPassword, pfServerConfirmPassword;
  private UcJTextField tfServerToConnect;
  private UcJPasswordField pfServerToConnectPassword;
  private UcJLabel lbModeLabel;

  // Current status
  private String currentPanel = LICENSE_PANEL;
  /**
   * Values of mode, which is set only by the mode radio buttons' action listener; processNext and
   * processBack branch on it.
   */
  private static final int SMB_SERVER = 0, SMB_CLIENT = 1, SELF_MANAGED = 2;
  private int mode;
  /**
   * True only for the dialog built by showModeWizardFirstTime; it enables Back on the mode page,
   * makes Cancel exit the process and makes saveSettings start the main GUI.
   */
  private boolean isFirstTime = false;

  // Configuration
  private JPanel cardsPanel;
  /**
   * Maps each card name to the header text that displayPanel shows; setTitles fills it before any
   * card is displayed.
   */
  private Properties titles;
  /**
   * Mode settings (smbMode, smbServer, firstTime), read by loadSettings and written back by
   * saveSettings; null until loadSettings runs.
   */
  private Properties ucProps;
  /**
   * Connectivity settings holding smbRepository and smbServerName, loaded and saved together with
   * ucProps.
   */
  private Properties netProps;

  // Internal 
  private Stack pendingPathsToDelete = null;
  /**
   * Server name returned by UcSdk after a successful password check; processPasswordOk copies it
   * into the server field before showing the finish card.
   */
  private String resolvedServerName;

  /**
   * Shared owner frame for the first-run wizard, which has no application window yet to attach to;
   * the static block gives it the application icon.
   */
  private static JFrame defaultParentFrame = new JFrame();

  static {
    defaultParentFrame.setIconImage(new ImageIcon(Resources.getResource("/icons/Uc.jpg"), Resources.STRINGS.get("TXT_UCIcon")).getImage());
  }

  /**
   * Static, and set again by every constructor through initComponents, so it reflects the flag
   * read by the most recently built wizard; createButtonsPanel, displayPanel, setEnabledStatus and
   * saveSettings all read it.
   */
  private static boolean bRunSimplifiedWizard = false;

  // Constructors ------------------------------------------------------------------------------------------------------------------------------------------------------------
  private ModeWizard() {
    this(defaultParentFrame);
  }

  private ModeWizard(JFrame parent) {
    // The true argument makes the dialog modal; all components and listeners exist once the
    // constructor returns, but no settings are loaded yet.
    super(parent, STRINGS.get("TXT_WizardTitle"), true);
    initComponents();
  }

  // Public methods ----------------------------------------------------------------------------------------------------------------------------------------------------------

  public static void showModeWizardFirstTime() {
    // configFirstTimeRun defaults to self-managed, and loadSettings then clicks the radio button
    // that matches the stored mode, so stored settings override the default.
    ModeWizard firstTimeWizard = new ModeWizard();
    firstTimeWizard.configFirstTimeRun();
    firstTimeWizard.loadSettings();
    firstTimeWizard.displayPanel(LICENSE_PANEL);
    // The splash screen is hidden only here, so it stays visible until the wizard is ready to
    // appear; show() then blocks until the modal dialog closes.
    Splash.hideSplashScreen();
    firstTimeWizard.show();
  }

  public static void showModeWizard(JFrame parent) {
    ModeWizard modeWizard = new ModeWizard(parent);
    modeWizard.loadSettings();
    // Reconfiguring starts at the mode page; isFirstTime stays false, so Back is disabled there
    // and the license is not shown again.
    modeWizard.displayPanel(SELECT_MODE_PANEL);
    modeWizard.show();
  }

  /**
   * Helper method to center the main window. It's invoked during GUI initialization.
   */
  private void centerOnScreen() {
    Dimension screen = Toolkit.getDefaultToolkit().getScreenSize();
    Dimension compSize = getSize();
    // Example: a 1280 by 1024 screen and a 650 by 450 dialog put the top-left corner at (315,
    // 287); this must run after the final setSize, which initComponents ensures.
    int xPos = (screen.width - compSize.width) / 2;
    int yPos = (screen.height - compSize.height) / 2;
    setLocation(xPos, yPos);
  }

  // Wizard query ------------------------------------------------------------------------------------------------------------------------------------------------------------

  /**
   * Creates and initialize GUI components.
   */
  private void initComponents() {
    // Titles must exist before the displayPanel call at the end of this method reads them.
    setTitles();
    // The flag must be read before createButtonsPanel, which hides Back and Next when it is set.
    bRunSimplifiedWizard = willRunSimplifiedWizard();

    Container contentPane = getContentPane();
    contentPane.setBackground(SMBColor.getWindowColor());
    contentPane.setLayout(new BorderLayout());

    // Add main panel
    JPanel mainPanel = new JPanel(new BorderLayout());
    mainPanel.setOpaque(false);

    // Add margin panels
    int marginSize = 10;
    mainPanel.add(Box.createVerticalStrut(marginSize), BorderLayout.NORTH);
    contentPane.add(Box.createVerticalStrut(marginSize), BorderLayout.SOUTH);
    // The west side gets a zero-width strut; the image panel there supplies its own 30-pixel right
    // inset.
    contentPane.add(Box.createHorizontalStrut(0), BorderLayout.WEST);
    contentPane.add(Box.createHorizontalStrut(marginSize), BorderLayout.EAST);

    // Composite the main panel
    contentPane.add(createHeaderPanel(), BorderLayout.NORTH);
    contentPane.add(mainPanel, BorderLayout.CENTER);
    mainPanel.add(createImagePanel(), BorderLayout.WEST);
    // createCardsPanel assigns the cardsPanel field, which displayPanel needs.
    mainPanel.add(createCardsPanel(), BorderLayout.CENTER);
    mainPanel.add(createButtonsPanel(), BorderLayout.SOUTH);

    // Initialize processing    
    chooseComponentDimension();
    displayPanel(SELECT_MODE_PANEL);
    // Listeners are attached after the first displayPanel, so the later doClick calls in
    // configFirstTimeRun and loadSettings are the first to set mode and the finish label.
    configListeners();
    centerOnScreen();
  }

  /**
   * Pack the main window and adjust it to look nice on screen.
   */
  private void chooseComponentDimension() {
    pack();
    int actualWidth = getWidth(), actualHeight = getHeight(), width, height;
    // Clamps each side between the preferred and maximum sizes: a packed 500 by 600 dialog becomes
    // max(500,650)=650 wide and min(max(600,450),580)=580 high.
    width = Math.max(actualWidth, PREFERED_WINDOW_WIDTH);
    height = Math.max(actualHeight, PREFERED_WINDOW_HEIGHT);
    width = Math.min(width, MAX_WINDOW_WIDTH);
    height = Math.min(height, MAX_WINDOW_HEIGHT);
    logger.log(Level.INFO, "Wizard dimension will be: " + width + ", " + height);
    setSize(width, height);
    setResizable(false);
  }

  /**
   * Creates the panel containing different cards. Each card holds an specific wizard page.
   */
  private JPanel createCardsPanel() {
    // CardLayout shows one card at a time, chosen by the name each card is added under.
    cardsPanel = new JPanel();
    cardsPanel.setOpaque(false);
    cardsPanel.setLayout(new CardLayout());
    cardsPanel.add(createLicensePanel(), LICENSE_PANEL);
    cardsPanel.add(createSelectModePanel(), SELECT_MODE_PANEL);
    cardsPanel.add(createServerConfigPanel(), SERVER_CONFIG_PANEL);
    cardsPanel.add(createClientConfigPanel(), CLIENT_CONFIG_PANEL);
    cardsPanel.add(createFinishPanel(), FINISH_PANEL);
    return cardsPanel;
  }

  private JComponent createHeaderPanel() {
    // A JRootPane is used so that its glass pane can lay the title label over the masthead image
    // without changing the image's layout.
    JRootPane jrp = new JRootPane();
    jrp.getContentPane().setLayout(new BorderLayout());
    JPanel imagePanel = new JPanel(new FlowLayout(FlowLayout.RIGHT, 0, 0));
    imagePanel.add(new ImageComponent(Resources.getResource("/icons/images/SMBMasthead.jpg"), Resources.STRINGS.get("TXT_UCHeader")));
    imagePanel.setBackground(Color.black);
    jrp.getContentPane().add(imagePanel, BorderLayout.CENTER);

    lbTitle = new UcJLabel();
    lbTitle.setFont(Resources.getFont(Resources.FONT_LARGE, true));
    lbTitle.setForeground(Color.white);
    lbTitle.setOpaque(false);

    JPanel glass = new JPanel();
    glass.setOpaque(false);
    glass.setLayout(new BorderLayout());

    Box titleBox = Box.createHorizontalBox();
    titleBox.setOpaque(false);
    titleBox.add(Box.createHorizontalStrut(15));
    // The title sits at the bottom-left of the masthead, indented 15 pixels.
    titleBox.add(lbTitle);
    glass.add(titleBox, BorderLayout.SOUTH);
    jrp.setGlassPane(glass);
    // Glass panes are hidden by default; without this call the title would not be drawn.
    jrp.getGlassPane().setVisible(true);

    return jrp;
  }

  private JPanel createImagePanel() {
    JPanel imagePanel = new JPanel();
    imagePanel.setOpaque(false);
    GridBagLayout gridbag = new GridBagLayout();
    GridBagConstraints c = new GridBagConstraints();
    imagePanel.setLayout(gridbag);
    // A weighty of 1 with a south-west anchor pushes the image to the bottom-left of its column,
    // and the right inset spaces it from the cards.
    c.weighty = 1.0;
    c.anchor = GridBagConstraints.SOUTHWEST;
    c.insets = new Insets(0, 0, 0, 30);

    new ImageIcon(Resources.getResource("/icons/images/Update-Connector-New-Welcom.jpg"), Resources.STRINGS.get("TXT_WizardImage"));
    ImageComponent imageComponent = new ImageComponent(Resources.getResource("/icons/images/Update-Connector-New-Welcom.jpg"), Resources.STRINGS.get("TXT_WizardImage"));

    gridbag.setConstraints(imageComponent, c);
    imagePanel.add(imageComponent);
    return imagePanel;
  }

  private JPanel createButtonsPanel() {
    JPanel buttonsPanel = new JPanel();
    buttonsPanel.setOpaque(false);
    // One-pixel line along the top edge only, separating the buttons from the cards.
    buttonsPanel.setBorder(BorderFactory.createMatteBorder(1, 0, 0, 0, SMBColor.getTextColor()));

    // Create components
    bCancel = new UcJButton(STRINGS.get("WORD_Cancel"));
    bBack = new UcJButton("<" + " " + STRINGS.get("WORD_Back"));
    bNext = new UcJButton(STRINGS.get("WORD_Next") + " " + ">");
    bFinish = new UcJButton(STRINGS.get("WORD_Finish"));
    bHelp = new UcJButton(STRINGS.get("WORD_Help"));
    // Only Next and Finish can become the root pane's default button; displayPanel picks one of
    // them for each card.
    bNext.setDefaultCapable(true);
    bFinish.setDefaultCapable(true);

    // Create panels
    int space = 10;

    buttonsPanel.setLayout(new BorderLayout());
    Box buttonBox = Box.createHorizontalBox();
    buttonBox.setOpaque(false);
    buttonBox.add(Box.createHorizontalStrut(15));
    buttonBox.add(new UcJLabel(STRINGS.get("WORD_Ready"), new ImageIcon(Resources.getResource("/icons/Update-Connector-Large.gif"), Resources.STRINGS.get("TXT_UCIcon")), SwingConstants.LEFT));
    // The glue pushes the buttons to the right edge while the ready label stays at the left.
    buttonBox.add(Box.createHorizontalGlue());
    buttonBox.add(bCancel);
    buttonBox.add(Box.createHorizontalStrut(space));
    buttonBox.add(bBack);
    buttonBox.add(bNext);
    buttonBox.add(Box.createHorizontalStrut(space));
    buttonBox.add(bFinish);
    buttonBox.add(Box.createHorizontalStrut(space));
    buttonBox.add(bHelp);
    buttonsPanel.add(Box.createVerticalStrut(15), BorderLayout.NORTH);
    buttonsPanel.add(buttonBox, BorderLayout.CENTER);

    JPanel marginPanel = new JPanel(new BorderLayout());
    marginPanel.setOpaque(false);
    marginPanel.add(buttonsPanel, BorderLayout.SOUTH);

    // The simplified wizard only shows the license page
    if (bRunSimplifiedWizard) {
      // With Back and Next hidden, Finish ends the wizard straight from the license page;
      // displayPanel makes it the default button there.
      bBack.setVisible(false);
      bNext.setVisible(false);
    }

    return marginPanel;
  }

  // Panel creations ---------------------------------------------------------------------------------------------------------------------------------------------------------

  /**
   * Creates the panel that contains the license.
   */
  private JComponent createLicensePanel() {
    JPanel licensePanel = new JPanel(new BorderLayout());
    licensePanel.setOpaque(false);

    // Creates the component that will hold the license
    UcHtmlPanel htmlAgreement = null;
    try {
      // If the license file cannot be loaded, an empty panel is shown and the error is logged, so
      // the wizard still opens.
      htmlAgreement = new UcHtmlPanel(Resources.LICENSE_FILE_NAME);
    } catch (Exception e) {
      htmlAgreement = new UcHtmlPanel();
      logger.log(Level.SEVERE, "Licence file not found" + e);
    }

    // Creates the button panel
    JPanel radioButtonsPanel = new JPanel(new GridBagLayout());
    GridBagConstraints gbc = new GridBagConstraints();
    radioButtonsPanel.setOpaque(false);

    UcTextPanel pAgreeMsg = new UcTextPanel(Resources.STRINGS.get("TXT_AcceptTerms"), 2, 380, Resources.FONT_SMALLER);

    UcJLabel pAgreeMsg1 = new UcJLabel(Resources.STRINGS.get("TXT_AcceptTerms"), false, Resources.FONT_SMALLER);

    rbAgree = new UcJRadioButton(STRINGS.get("TXT_Accept"));
    rbDisagree = new UcJRadioButton(STRINGS.get("TXT_Decline"));

    // Grouping makes acceptance and refusal mutually exclusive.
    ButtonGroup group = new ButtonGroup();
    group.add(rbAgree);
    group.add(rbDisagree);

    // Add components
    gbc.gridx = 0;
    gbc.gridy = 0;
    gbc.weightx = 1.0;
    gbc.weighty = 1.0;
    // The acceptance text spans three columns and two rows and takes all extra space; the two
    // radio buttons sit to its right, in columns 3 and 4.
    gbc.gridheight = 2;
    gbc.gridwidth = 3;
    gbc.insets = new Insets(10, 0, 2, 5);
    gbc.fill = GridBagConstraints.BOTH;
    radioButtonsPanel.add(pAgreeMsg, gbc);

    gbc.gridx = 3;
    gbc.weightx = 0;
    gbc.weighty = 0;
    gbc.gridheight = 1;
    gbc.gridwidth = 1;
    gbc.insets = new Insets(20, 5, 2, 5);
    gbc.fill = GridBagConstraints.HORIZONTAL;
    radioButtonsPanel.add(rbAgree, gbc);

    gbc.gridx = 4;
    gbc.insets = new Insets(20, 5, 2, 5);
    radioButtonsPanel.add(rbDisagree, gbc);

    licensePanel.add(radioButtonsPanel, BorderLayout.SOUTH);

    // Create the JScrollPane
    final JScrollPane licenseScroll = new JScrollPane(htmlAgreement);
    // Highlights the scroll pane with a 2-pixel border in the text color while its vertical
    // scrollbar has keyboard focus.
    licenseScroll.getVerticalScrollBar().addFocusListener(new FocusListener() {
      private Border border;

      {
        // The original border is captured once, when the listener is created, and restored each
        // time focus is lost.
        border = licenseScroll.getBorder();
      }

      public void focusGained(FocusEvent e) {
        licenseScroll.setBorder(BorderFactory.createLineBorder(SMBColor.getTextColor(), 2));
      }

      public void focusLost(FocusEvent e) {
        licenseScroll.setBorder(border);
      }
    });

    licensePanel.add(licenseScroll, BorderLayout.CENTER);
    return licensePanel;
  }

  /**
   * Creates the panel that contains the modes.
   */
  private JComponent createSelectModePanel() {
    JPanel modePanel = new JPanel();
    GridBagLayout gridbag = new GridBagLayout();
    GridBagConstraints c = new GridBagConstraints();
    modePanel.setLayout(gridbag);
    c.gridx = 0;
    // gridx 0 with RELATIVE rows stacks every added component in one column, in the order added.
    c.gridy = GridBagConstraints.RELATIVE;
    c.fill = GridBagConstraints.HORIZONTAL;
    c.anchor = GridBagConstraints.WEST;
    c.weightx = 1.0;
    c.weighty = 0.0;

    // Create components
    rbSelfManaged = new UcJRadioButton(STRINGS.get("TXT_Self_Managed_Mode"));
    rbSMBServer = new UcJRadioButton(STRINGS.get("TXT_SMB_Server"));
    rbSMBClient = new UcJRadioButton(STRINGS.get("TXT_SMB_Client"));

    ButtonGroup group = new ButtonGroup();
    group.add(rbSelfManaged);
    group.add(rbSMBServer);
    group.add(rbSMBClient);

    UcTextPanel smExplain = new UcTextPanel(STRINGS.get("TXT_Explain_SM"), 0, 0);
    UcTextPanel smbServerExplain = new UcTextPanel(STRINGS.get("TXT_Explain_SMBServer"), 0, 0);
    UcTextPanel smbClientExplain = new UcTextPanel(STRINGS.get("TXT_Explain_SMBClient"), 0, 0);

    smExplain.setColumns(35);
    smbServerExplain.setColumns(35);
    smbClientExplain.setColumns(35);

    Insets rbInsets = new Insets(20, 5, 0, 20);
    // Radio rows get 20 pixels above them to separate the groups; explanation rows are indented 20
    // pixels under their button.
    Insets textPanelInsets = new Insets(5, 20, 10, 20);

    c.insets = rbInsets;
    c.fill = GridBagConstraints.HORIZONTAL;
    c.weighty = 0.0;
    gridbag.setConstraints(rbSelfManaged, c);
    modePanel.add(rbSelfManaged);

    c.insets = textPanelInsets;
    c.fill = GridBagConstraints.BOTH;
    // Explanation rows get weighty 1 and radio rows 0, so extra height is shared among the
    // explanations.
    c.weighty = 1.0;

    JPanel tempPanel = new JPanel(new BorderLayout());
    // Placing the text in the west of a BorderLayout keeps it at its 35-column width instead of
    // stretching it across the row.
    tempPanel.add(smExplain, BorderLayout.WEST);
    gridbag.setConstraints(tempPanel, c);
    modePanel.add(tempPanel);

    c.insets = rbInsets;
    c.fill = GridBagConstraints.HORIZONTAL;
    c.weighty = 0.0;
    gridbag.setConstraints(rbSMBServer, c);
    modePanel.add(rbSMBServer);

    c.insets = textPanelInsets;
    c.fill = GridBagConstraints.BOTH;
    c.weighty = 1.0;

    tempPanel = new JPanel(new BorderLayout());
    tempPanel.add(smbServerExplain, BorderLayout.WEST);
    gridbag.setConstraints(tempPanel, c);
    modePanel.add(tempPanel);

    c.insets = rbInsets;
    c.fill = GridBagConstraints.HORIZONTAL;
    c.weighty = 0.0;
    gridbag.setConstraints(rbSMBClient, c);
    modePanel.add(rbSMBClient);

    c.insets = textPanelInsets;
    c.fill = GridBagConstraints.BOTH;
    c.weighty = 1.0;
    tempPanel = new JPanel(new BorderLayout());
    tempPanel.add(smbClientExplain, BorderLayout.WEST);
    gridbag.setConstraints(tempPanel, c);
    modePanel.add(tempPanel);

    // Scroll bars appear only when the size-capped dialog is too small for the three options.
    JScrollPane scrollPane = new JScrollPane(modePanel, JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED, JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
    scrollPane.setOpaque(false);
    scrollPane.setBorder(null);
    return scrollPane;
  }

  /**
   * Creates the panel that contains the server configuration.
   */
  private JPanel createServerConfigPanel() {
    JPanel serverConfig = new JPanel();
    serverConfig.setOpaque(false);
    GridBagLayout gridbag = new GridBagLayout();
    GridBagConstraints c = new GridBagConstraints();
    serverConfig.setLayout(gridbag);

    // Create components
    UcJLabel lbRepository = new UcJLabel(STRINGS.get("WORD_Repository"));
    tfRepositoryPath = new UcJTextField(35);
    lbRepository.setLabelFor(tfRepositoryPath);
    UcTextPanel tpRepExplain = new UcTextPanel(STRINGS.get("TXT_Explain_Repo"), 3, 10);
    bBrowse = new UcJButton(STRINGS.get("WORD_Browse") + "...");

    UcJLabel lbAdministratorPassword = new UcJLabel(STRINGS.get("TEXT_AdminPwd"));
    pfServerPassword = new UcJPasswordField(35);
    lbAdministratorPassword.setLabelFor(pfServerPassword);
    UcJLabel lbConfirmAdministratorPassword = new UcJLabel(STRINGS.get("TXT_ConfirmPwd"));
    pfServerConfirmPassword = new UcJPasswordField(35);
    lbConfirmAdministratorPassword.setLabelFor(pfServerConfirmPassword);

    Insets shortInsets = new Insets(0, 5, 5, 5);
    Insets longInsets = new Insets(0, 5, 30, 5);
    // Columns are RELATIVE, so components added with the same gridy sit side by side; gridy is
    // incremented to start each new row.
    c.gridx = GridBagConstraints.RELATIVE;

    c.gridy = 0;
    // gridwidth 2 lets the label span the field and Browse columns of the row below.
    c.gridwidth = 2;

    c.fill = GridBagConstraints.HORIZONTAL;
    c.anchor = GridBagConstraints.WEST;
    c.weightx = 0.0;
    c.weighty = 0.0;
    c.insets = shortInsets;
    gridbag.setConstraints(lbRepository, c);
    serverConfig.add(lbRepository);

    c.gridy++;
    c.gridwidth = 1;
    // Only the path field takes extra width, so Browse keeps its natural size.
    c.weightx = 1.0;
    gridbag.setConstraints(tfRepositoryPath, c);
    serverConfig.add(tfRepositoryPath);

    c.weightx = 0.0;
    gridbag.setConstraints(bBrowse, c);
    serverConfig.add(bBrowse);

    c.gridy++;
    c.gridwidth = 2;
    // The 30-pixel bottom inset separates the repository group from the password group.
    c.insets = longInsets;
    gridbag.setConstraints(tpRepExplain, c);
    serverConfig.add(tpRepExplain);

    c.gridy++;
    c.insets = shortInsets;
    gridbag.setConstraints(lbAdministratorPassword, c);
    serverConfig.add(lbAdministratorPassword);

    c.gridy++;
    c.insets = longInsets;
    gridbag.setConstraints(pfServerPassword, c);
    serverConfig.add(pfServerPassword);

    c.gridy++;
    c.insets = shortInsets;
    gridbag.setConstraints(lbConfirmAdministratorPassword, c);
    serverConfig.add(lbConfirmAdministratorPassword);

    c.gridy++;
    gridbag.setConstraints(pfServerConfirmPassword, c);
    serverConfig.add(pfServerConfirmPassword);

    return serverConfig;
  }

  /**
   * Creates the panel that contains the client configuration.
   */
  private JPanel createClientConfigPanel() {
    JPanel clientConfig = new JPanel();
    clientConfig.setOpaque(false);

    GridBagLayout gridbag = new GridBagLayout();
    GridBagConstraints c = new GridBagConstraints();
    Insets shortInsets = new Insets(0, 5, 5, 5);
    Insets longInsets = new Insets(0, 5, 30, 5);
    // A single fixed column with RELATIVE rows stacks label, field, explanation, label and field
    // from top to bottom.
    c.gridx = 1;
    c.gridy = GridBagConstraints.RELATIVE;
    c.fill = GridBagConstraints.HORIZONTAL;
    c.anchor = GridBagConstraints.WEST;
    c.weightx = 1.0;
    c.weighty = 0.0;
    c.insets = shortInsets;

    clientConfig.setLayout(gridbag);

    UcJLabel lbSmbServer = new UcJLabel(STRINGS.get("TXT_SMB_Server_to_connect"));
    tfServerToConnect = new UcJTextField(35);
    lbSmbServer.setLabelFor(tfServerToConnect);
    UcTextPanel tpServerExplain = new UcTextPanel(STRINGS.get("TXT_Explain_Ser2connect"), 0, 0);
    UcJLabel lbServerPassword = new UcJLabel(STRINGS.get("TEXT_AdminPwd"));
    pfServerToConnectPassword = new UcJPasswordField(35);
    lbServerPassword.setLabelFor(pfServerToConnectPassword);

    gridbag.setConstraints(lbSmbServer, c);
    clientConfig.add(lbSmbServer);
    gridbag.setConstraints(tfServerToConnect, c);
    clientConfig.add(tfServerToConnect);
    // The explanation uses the 30-pixel bottom inset to set it apart from the password fields.
    c.insets = longInsets;
    gridbag.setConstraints(tpServerExplain, c);
    clientConfig.add(tpServerExplain);
    c.insets = shortInsets;
    gridbag.setConstraints(lbServerPassword, c);
    clientConfig.add(lbServerPassword);
    gridbag.setConstraints(pfServerToConnectPassword, c);
    clientConfig.add(pfServerToConnectPassword);

    return clientConfig;
  }

  /**
   * Creates the panel that contains the final wizard summary.
   */
  private JPanel createFinishPanel() {
    JPanel finishPanel = new JPanel(new BorderLayout());
    finishPanel.setOpaque(false);

    // Empty until a mode radio button fires; the mode listener then sets it to the chosen mode's
    // name.
    lbModeLabel = new UcJLabel("", SwingConstants.CENTER);
    finishPanel.add(lbModeLabel, BorderLayout.CENTER);

    return finishPanel;
  }

  // Wizard processing -------------------------------------------------------------------------------------------------------------------------------------------------------

  private void displayPanel(String panelName) {
    // currentPanel is set first because setEnabledStatus branches on it.
    currentPanel = panelName;
    CardLayout cl = (CardLayout)cardsPanel.getLayout();
    cl.show(cardsPanel, currentPanel);
    // The header title comes from titles, keyed by the same card name.
    lbTitle.setText(titles.getProperty(currentPanel));

    setEnabledStatus();
    // Next is the default unless the card ends the wizard; Enter triggers whichever button is made
    // default below.
    JButton defaultButton = bNext;
    // Set specific focus
    if (panelName.equals(LICENSE_PANEL) && !bRunSimplifiedWizard) {
      defaultButton = bNext;
      rbAgree.requestFocus();
    } else if (panelName.equals(LICENSE_PANEL) && bRunSimplifiedWizard) {
      // The simplified wizard finishes straight from the license page
      defaultButton = bFinish;
      rbAgree.requestFocus();
    } else if (panelName.equals(SELECT_MODE_PANEL)) {
      defaultButton = bNext;
      rbSelfManaged.requestFocus();
    } else if (panelName.equals(SERVER_CONFIG_PANEL)) {
      defaultButton = bNext;
      tfRepositoryPath.requestFocus();
    } else if (panelName.equals(CLIENT_CONFIG_PANEL)) {
      defaultButton = bNext;
      tfServerToConnect.requestFocus();
    } else if (panelName.equals(FINISH_PANEL)) {
      defaultButton = bFinish;
      bFinish.requestFocus();
    }

    getRootPane().setDefaultButton(defaultButton);
  }

  /**
   * Creates the titles for each card.
   */
  private void setTitles() {
    titles = new Properties();
    titles.setProperty(LICENSE_PANEL, STRINGS.get("MSG_Welcome_Wizard"));
    titles.setProperty(SELECT_MODE_PANEL, STRINGS.get("TXT_MODE"));
    titles.setProperty(SERVER_CONFIG_PANEL, STRINGS.get("TXT_SMB_Server"));
    titles.setProperty(CLIENT_CONFIG_PANEL, STRINGS.get("TXT_SMB_Client"));
    titles.setProperty(FINISH_PANEL, STRINGS.get("MSG_ModeSelected"));
  }

  private void configFirstTimeRun() {
    // Marks the run as first-time before choosing the default mode; doClick fires the mode
    // listener, so mode and the finish label become self-managed.
    isFirstTime = true;
    rbSelfManaged.setSelected(true);
    rbSelfManaged.doClick();
    // Shows the license card; showModeWizardFirstTime shows it again after loadSettings.
    displayPanel(LICENSE_PANEL);
  }

  /**
   * Configures all the listeners and register them.
   */
  private void configListeners() {
    // Buttons
    bCancel.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        processCancel();
      }
    });
    bBack.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        processBack();
      }
    });
    bNext.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        processNext();
      }
    });
    bFinish.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        processFinish();
      }
    });
    bHelp.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        processHelp();
      }
    });

    // Select ModeWizard panel radio buttons

    ActionListener modeRadioButtonsListener = new ActionListener() {
      // One listener serves all three mode buttons, and it is the only place where mode and the
      // finish card's label change.
      public void actionPerformed(ActionEvent e) {
        if (e.getSource() == rbSMBServer) {
          mode = SMB_SERVER;
          lbModeLabel.setText(STRINGS.get("TXT_SMB_Server"));
        } else if (e.getSource() == rbSMBClient) {
          mode = SMB_CLIENT;
          lbModeLabel.setText(STRINGS.get("TXT_SMB_Client"));
        } else if (e.getSource() == rbSelfManaged) {
          mode = SELF_MANAGED;
          lbModeLabel.setText(STRINGS.get("TXT_Self_Managed_Mode"));
        }
      }
    };
    rbSMBServer.addActionListener(modeRadioButtonsListener);
    rbSMBClient.addActionListener(modeRadioButtonsListener);
    rbSelfManaged.addActionListener(modeRadioButtonsListener);

    // Select Agreement radio buttons
    ActionListener agreeRadioButtonsListener = new ActionListener() {
      // Re-evaluates the buttons whenever the license choice changes, so accepting enables Next,
      // or Finish in the simplified wizard.
      public void actionPerformed(ActionEvent e) {
        setEnabledStatus();
      }
    };
    rbAgree.addActionListener(agreeRadioButtonsListener);
    rbDisagree.addActionListener(agreeRadioButtonsListener);

    // Browse button
    bBrowse.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        // Start browsing from the path currently entered
        SelectPath sp = new SelectPath(ModeWizard.this, true, tfRepositoryPath.getText());
        String path = sp.getChoosenPath();
        if (path != null) {
          tfRepositoryPath.setText(path);
          // Rechecks the buttons because the path changed without any key event.
          setEnabledStatus();
        }
      }
    });

    // On text change update button status
    KeyListener keyListener = new KeyAdapter() {
      // keyPressed fires before the field's text reflects the key, so the check is deferred with
      // invokeLater until the edit has been applied.
      public void keyPressed(KeyEvent e) {
        setEnabledStatus();
      }

      public void keyReleased(KeyEvent e) {
        setEnabledStatus();
      }

      // This helper shadows the outer setEnabledStatus inside the adapter, hence the explicit
      // ModeWizard.this call.
      private void setEnabledStatus() {
        Runnable runnable = new Runnable() {
          public void run() {
            ModeWizard.this.setEnabledStatus();
          }
        };
        SwingUtilities.invokeLater(runnable);
      }
    };
    // Only the server page's fields are watched; the client page keeps Next enabled whatever its
    // text.
    pfServerPassword.addKeyListener(keyListener);
    pfServerConfirmPassword.addKeyListener(keyListener);
    tfRepositoryPath.addKeyListener(keyListener);

    // Redirect X events to cancel
    addWindowListener(new WindowAdapter() {
      // Closing the window takes the same path as Cancel, including removal of created directories
      // and the first-run exit.
      public void windowClosing(WindowEvent e) {
        processCancel();
      }
    });
  }

  // Button processing -------------------------------------------------------------------------------------------------------------------------------------------------------
  final void processCancel() {
    logger.log(Level.INFO, "Cancel pressed");

    // Directories created while validating the repository are removed before leaving, whether or
    // not the process exits.
    deletePendingDirs();
    if (isFirstTime == true) {
      // On first run the main GUI is started only by saveSettings, so cancelling here ends the
      // application with status 0.
      System.exit(0);
    } else {
      hide();
      dispose();
    }
  }

  private void processBack() {
    if (currentPanel.equals(SELECT_MODE_PANEL)) {
      displayPanel(LICENSE_PANEL);
    } else if (currentPanel.equals(SERVER_CONFIG_PANEL)) {
      displayPanel(SELECT_MODE_PANEL);
    } else if (currentPanel.equals(CLIENT_CONFIG_PANEL)) {
      displayPanel(SELECT_MODE_PANEL);
    } else if (currentPanel.equals(FINISH_PANEL)) {
      // From the finish card, Back returns to whichever page led there, which depends on mode.
      if (mode == SMB_SERVER) {
        // Directories made when Next validated the repository are removed, because pressing Next
        // on the server page validates and creates them again.
        deletePendingDirs();
        displayPanel(SERVER_CONFIG_PANEL);
      } else if (mode == SMB_CLIENT) {
        displayPanel(CLIENT_CONFIG_PANEL);
      } else if (mode == SELF_MANAGED) {
        displayPanel(SELECT_MODE_PANEL);
      }
    }
  }

  private void processNext() {
    if (currentPanel.equals(LICENSE_PANEL)) {
      displayPanel(SELECT_MODE_PANEL);
    } else if (currentPanel.equals(SELECT_MODE_PANEL)) {
      if (mode == SMB_SERVER) {
        displayPanel(SERVER_CONFIG_PANEL);
      } else if (mode == SMB_CLIENT) {
        displayPanel(CLIENT_CONFIG_PANEL);
      } else if (mode == SELF_MANAGED) {
        displayPanel(FINISH_PANEL);
      }
    } else if (currentPanel.equals(SERVER_CONFIG_PANEL)) {
      // Server and client pages advance only after validation; on success each validator calls
      // displayPanel(FINISH_PANEL) itself.
      validateServerConfig();
    } else if (currentPanel.equals(CLIENT_CONFIG_PANEL)) {
      validateClientConfig();
    }
  }

  private void processFinish() {
    // The dialog is hidden before saving, so any messages from saveSettings appear on their own;
    // dispose runs even when saving returns early.
    setVisible(false);
    saveSettings();
    dispose();
  }

  private void processHelp() {
    Resources.showHelp("UCmodes.htm");
  }

  // GUI Status processing ---------------------------------------------------------------------------------------------------------------------------------------------------
  final void setEnabledStatus() {
    // Recomputes the enabled state of Cancel, Back, Next and Finish for the current card; it runs
    // after every card change, license choice, browse and key edit on the server page.
    if (currentPanel.equals(LICENSE_PANEL)) {
      bCancel.setEnabled(true);
      bBack.setEnabled(false); // there is no page before the license
      // When neither license button is selected, no branch runs, and Next and Finish keep their
      // previous state.
      if (rbAgree.isSelected() && bRunSimplifiedWizard == false) {
        bNext.setEnabled(true);
        // In the simplified wizard accepting the license allows to finish
      } else if (rbAgree.isSelected() && bRunSimplifiedWizard == true) {
        bFinish.setEnabled(true);
      } else if (rbDisagree.isSelected()) {
        if (bRunSimplifiedWizard == true) bFinish.setEnabled(false);
        bNext.setEnabled(false);
      }
    } else if (currentPanel.equals(SELECT_MODE_PANEL)) {
      bCancel.setEnabled(true);
      // Back is offered only on first run, when a license page exists to go back to.
      if (isFirstTime) {
        bBack.setEnabled(true);
      } else {
        bBack.setEnabled(false);
      }
      if (!(rbSelfManaged.isSelected() || rbSMBServer.isSelected() || rbSMBClient.isSelected())) {
        bNext.setEnabled(false);
      } else {
        bNext.setEnabled(true);
      }
      bFinish.setEnabled(false);
    } else if (currentPanel.equals(SERVER_CONFIG_PANEL)) {
      bCancel.setEnabled(true);
      bBack.setEnabled(true);
      // Next needs a non-blank repository path and matching passwords; two empty passwords also
      // match.
      if (administratorPasswordsMatch() && !tfRepositoryPath.getText().trim().equals("")) {
        bNext.setEnabled(true);
      } else {
        bNext.setEnabled(false);
      }
      bFinish.setEnabled(false);
    } else if (currentPanel.equals(CLIENT_CONFIG_PANEL)) {
      bCancel.setEnabled(true);
      bBack.setEnabled(true);
      // Next stays enabled here; the server name and password are checked only when Next is
      // pressed, by validateClientConfig.
      bNext.setEnabled(true);
      bFinish.setEnabled(false);
    } else if (currentPanel.equals(FINISH_PANEL)) {
      bCancel.setEnabled(true);
      bBack.setEnabled(true);
      bNext.setEnabled(false);
      bFinish.setEnabled(true);
    }
  }

  private boolean administratorPasswordsMatch() {
    // Compares the two fields as strings built from their char arrays.
    String pass = new String(pfServerPassword.getPassword());
    String confirmPass = new String(pfServerConfirmPassword.getPassword());
    return (pass.equals(confirmPass));
  }

  private void validateServerConfig() {
    boolean validRepoPath = isValidRepositoryPath();
    logger.log(Level.INFO, "Is valid repository path? " + validRepoPath);
    // On success the created directories stay in pendingPathsToDelete, so Cancel, or Back from the
    // finish card, can still remove them.
    if (validRepoPath) {
      displayPanel(FINISH_PANEL);
    } else {
      UcJOptionPane.showMessageDialog(this, STRINGS.get("MSG_InvalidRepositoryPath"));
    }
  }

  /**
   * Checks if the repository path is a correct absolute path. If the path does not exist creates all required directories. Created paths are temporary
   * stored in a stack in order to be deleted if the wizard is cancelled.
   */
  private boolean isValidRepositoryPath() {
    boolean validRepoPath = true;
    // The absolute check runs on the text as typed, so a relative path is rejected before anything
    // touches the disk.
    File repoPath = new File(tfRepositoryPath.getText().trim());
    // Check if the path is absolute.
    validRepoPath = repoPath.isAbsolute();
    if (!validRepoPath) return validRepoPath;
    // The suffix folder is appended, so validation also creates it; for example C:\data becomes
    // C:\data\serverworkfolder after canonical resolution.
    repoPath = new File(addRepositoryPathSuffix(tfRepositoryPath.getText().trim()));
    // Create the stack
    Stack fileStack = new Stack();
    File file = repoPath;
    // Walks up to the filesystem root, pushing each level, so later pops yield the root first and
    // the suffix folder last.
    do {
      fileStack.push(file);
      file = file.getParentFile();
    } while (file != null);

    // Extract the file
    while (true) {
      file = null;
      try {
        file = (File)fileStack.pop();
      } catch (EmptyStackException e) {
        break;
      }

      // If it already exists it won't be created
      if (file.exists()) {
        logger.log(Level.INFO, "Path already exists it won't be created " + file.toString());
        // An existing plain file anywhere on the path fails validation, and every pending
        // directory, including any from earlier calls, is rolled back.
        if (!file.isDirectory()) {
          logger.log(Level.INFO, "Invalid repository path. Path component was not a directory " + file.toString());
          deletePendingDirs();
          validRepoPath = false;
          break;
        }
        continue;
      }

      // The path should be created
      boolean created = false;
      try {
        // Every parent exists by this point, so mkdirs creates just this one level and each new
        // level is recorded separately.
        created = file.mkdirs();
        logger.log(Level.INFO, "Path created: " + file.toString());
      } catch (Exception e) {
        logger.log(Level.INFO, "Couldn't create path: ", e.getMessage());
        created = false;
      }
      if (created) {
        // The pending stack is created lazily; deletePendingDirs resets it to null once it is
        // emptied.
        if (pendingPathsToDelete == null) pendingPathsToDelete = new Stack();
        pendingPathsToDelete.push(file);
      } else {
        // A failed creation rolls back all pending directories and rejects the path.
        deletePendingDirs();
        validRepoPath = false;
        break;
      }
    }
    return validRepoPath;
  }

  /**
   * Deletes path created with the <code>isValidRepositoryPath</code> method.
   */
  private void deletePendingDirs() {
    // Nothing to do when no directory has been recorded since the last cleanup.
    if (pendingPathsToDelete == null) return;
    try {
      while (true) {
        // Pops the deepest entry first, so each child is deleted before its parent; File.delete
        // removes only empty directories, so a directory that cannot be removed is just logged.
        File file = (File)pendingPathsToDelete.pop();
        logger.log(Level.INFO, "Deleting dir " + file.toString());
        boolean deleted = file.delete();
        if (!deleted) {
          logger.log(Level.INFO, "Couldn't delete dir " + file.toString());
        }
      }
    } catch (EmptyStackException e) {
    }
    // The loop ends only when pop throws on the empty stack; the field is then reset, so the next
    // validation starts a fresh stack.
    pendingPathsToDelete = null;
  }

  private void validateClientConfig() {
    // Disables navigation and both input fields while the check is pending, so the inputs cannot
    // change underneath it; restoreGui re-enables them.
    bBack.setEnabled(false);
    bNext.setEnabled(false);
    bFinish.setEnabled(false);
    tfServerToConnect.setEnabled(false);
    pfServerToConnectPassword.setEnabled(false);

    // The current cursor is kept so that restoreGui can put it back after the wait cursor.
    final Cursor actualCursor = getCursor();
    setCursor(new Cursor(Cursor.WAIT_CURSOR));
    // The name and password are read now, on the event thread, and captured as finals for the
    // deferred task.
    final String serverName = tfServerToConnect.getText();
    final String password = new String(pfServerToConnectPassword.getPassword());

    Runnable doRun = new Runnable() {
      public void run() {
        // Checked before the empty test: a name equal to this machine's own name, ignoring case,
        // is refused with its own message.
        if (serverName.equalsIgnoreCase(UcSdk.getInstance().getThisMachineName())) {
          UcJOptionPane.showMessageDialog(ModeWizard.this, STRINGS.get("Msg_CannotConnectToItself"));
          restoreGui();
          return;
        }

        // Check if empty
        if (serverName.equals("")) {
          // An empty name gets the same no-access message as an unreachable server.
          processNoConnectionToServer();
          return;
        }

        // Check the password of the server
        boolean passwordOK;
        try {
          // checkServer reports whether the password is accepted; only then is the typed name
          // replaced by the name UcSdk resolves for it.
          passwordOK = UcSdk.getInstance().checkServer(serverName, password);
          if (passwordOK) {
            // Resolve the name
            resolvedServerName = UcSdk.getInstance().getServerName(serverName);
            logger.log(Level.INFO, "Server has been resolved. Before: " + serverName + " After: " + resolvedServerName);
          }
        } catch (RemoteException e) {
          // Couldn't check if the password is OK
          logger.log(Level.WARNING, "Unable validate server password", e);
          // A RemoteException means the check could not complete, and it is handled like an
          // unreachable server rather than a wrong password.
          processNoConnectionToServer();
          return;
        }

        // Password is Ok
        if (passwordOK) processPasswordOk();
        // Password is incorrect
        else processBadPassword();
      }

      // Restores the controls, then queues a second task so that the resolved name and the finish
      // card are applied after the current task ends.
      private void processPasswordOk() {
        // Process the password Ok
        restoreGui();
        Runnable doRun = new Runnable() {
          public void run() {
            tfServerToConnect.setText(resolvedServerName);
            displayPanel(FINISH_PANEL);
          }
        };
        SwingUtilities.invokeLater(doRun);
      }

      private void processBadPassword() {
        UcJOptionPane.showMessageDialog(ModeWizard.this, STRINGS.get("TXT_PwdIncorrectTitle"));
        restoreGui();
        // Focus returns to the password field for retyping; the server field keeps its text.
        pfServerToConnectPassword.requestFocus();
      }

      private void processNoConnectionToServer() {
        // Couldn't connect to the server
        UcJOptionPane.showMessageDialog(ModeWizard.this, STRINGS.get("TEXT_Tserver_No_Access"));
        restoreGui();
        tfServerToConnect.requestFocus();
      }

      // Undoes the disabling done at the start of validateClientConfig; setEnabledStatus then
      // re-enables Back and Next for the client card.
      private void restoreGui() {
        setCursor(actualCursor);
        tfServerToConnect.setEnabled(true);
        pfServerToConnectPassword.setEnabled(true);
        setEnabledStatus();
      }
    };

    // The check runs later on the event dispatch thread, after this handler returns, not in a
    // separate thread.
    SwingUtilities.invokeLater(doRun);
  }

  /**
   * Writes the chosen mode into ucProps and netProps, persists both through UcSdk, and may restart
   * the GUI or start it; the branches read the radio buttons, not mode.
   */
  private void saveSettings() {
    logger.log(Level.INFO, "About to save settings");

    // Mark as not first time
    ucProps.setProperty("firstTime", "no");

    // Clear the simplified wizard flag in the registry
    try {
      // The flag is cleared so the next start runs the full wizard; a failure is only logged and
      // saving continues.
      Tools.setRegData("HKEY_LOCAL_MACHINE", "SOFTWARE\\IBM\\Upgrader", "SimplifiedWizard", "no");
    } catch (Exception e) {
      // Log the error
      logger.log(Level.SEVERE, "Couldnt set the Simplified wizard to 'no' in the registry", e);
    }

    // Keep the pre-wizard status
    String oldRepositoryPath = netProps.getProperty("smbRepository", "");
    // The previous mode is read from ucProps before any change below; any previous state other
    // than server empties the local database at this point.
    boolean wasSmbServer = false;
    if (ucProps.getProperty("smbMode", "no").equalsIgnoreCase("yes") && ucProps.getProperty("smbServer", "no").equalsIgnoreCase("yes")) wasSmbServer = true;
    else UcSdk.getInstance().emptyLocalDatabase(); // We change to non smb server mode

    // Save networking stuff
    if (rbSelfManaged.isSelected()) {
      logger.log(Level.INFO, "Self managed selected");
      // Save ModeWizard information
      ucProps.setProperty("smbMode", "no");
      // Save connectivity information
      netProps.setProperty("smbRepository", addRepositoryPathSuffix(getDefaultRepositoryPath()));
      // Self-managed mode stores the default repository under the install directory and this
      // machine as the server name.
      netProps.setProperty("smbServerName", UcSdk.getInstance().getThisMachineName());
      UcSdk.getInstance().emptyLocalDatabase();
    } else if (rbSMBServer.isSelected()) {
      logger.log(Level.INFO, "SMBServer selected");
      // Save ModeWizard information
      ucProps.setProperty("smbMode", "yes");
      // Server mode sets both smbMode and smbServer to yes, the pair that loadSettings maps back
      // to the server button.
      ucProps.setProperty("smbServer", "yes");
      // Save connectivity information
      netProps.setProperty("smbRepository", addRepositoryPathSuffix(tfRepositoryPath.getText().trim()));
      // The repository is stored with the suffix folder appended, matching what
      // isValidRepositoryPath created.
      netProps.setProperty("smbServerName", UcSdk.getInstance().getThisMachineName());

      // Was the server, this means that the repository could be new
      boolean isOldRepositoryEqualsToNewRepository = false;
      try {
        // The stored path carries the suffix, so it is stripped before comparing with the field;
        // an empty stored path has no parent, removeRepositoryPathSuffix throws
        // NullPointerException, and that case counts as unchanged, so nothing is moved.
        isOldRepositoryEqualsToNewRepository = (new File(removeRepositoryPathSuffix(oldRepositoryPath)).equals(new File(tfRepositoryPath.getText().trim())));
      } catch (NullPointerException e) {
        // This happens the first time the user runs the wizard
        isOldRepositoryEqualsToNewRepository = true;
      }
      // A move is attempted only if this machine was already a server and the folder changed.
      if (isOldRepositoryEqualsToNewRepository == false && wasSmbServer) {
        // Let's move the repository
        logger.log(Level.WARNING, "The repository will be copied to another path");
        if (moveRepository(oldRepositoryPath, tfRepositoryPath.getText().trim()) == false) {
          UcJOptionPane.showMessageDialog(this, STRINGS.get("Msg_CouldntChangeRepositoryPath"));
          UcJOptionPane.showMessageDialog(this, STRINGS.get("Msg_ChangesWontTaskeEffect"));
          // A failed move returns before setLocalConnectivitySettings and setModeSettings run, so
          // neither property set is saved.
          return;
        }
      }
      // The administrator password from the server page is stored locally.
      UcSdk.getInstance().setPasswordLocally(new String(pfServerPassword.getPassword()));
    } else if (rbSMBClient.isSelected()) {
      logger.log(Level.INFO, "SMBClient selected");
      // Save ModeWizard information
      ucProps.setProperty("smbMode", "yes");
      ucProps.setProperty("smbServer", "no");
      // Save connectivity information
      netProps.setProperty("smbServerName", tfServerToConnect.getText());
      UcSdk.getInstance().emptyLocalDatabase();
    }

    // Save settings
    logger.log(Level.INFO, "Saving connectivity settings...");
    logger.log(Level.WARNING, netProps.toString());
    // Connectivity settings are saved before the mode settings.
    UcSdk.getInstance().setLocalConnectivitySettings(netProps);

    try {
      // Switch
      logger.log(Level.INFO, "Saving mode settings...");
      logger.log(Level.WARNING, ucProps.toString());
      // setModeSettings may throw SwitchException, which here leads to a GUI restart, preceded by
      // a notice unless the simplified wizard runs.
      UcSdk.getInstance().setModeSettings(ucProps);
    } catch (SwitchException e) {
      // An exception switching means an application restart is required
      // Don't show this message when running the simplified wizard
      logger.log(Level.INFO, "Exception switching it means an application restart is required: " + e.getMessage());
      if (!bRunSimplifiedWizard) UcJOptionPane.showMessageDialog(ModeWizard.this, STRINGS.get("TXT_UCWillBeRestarted"));

      GUIManager.getInstance().restart();
    }

    // In this point, we're ready to show the rest of the GUI
    if (isFirstTime) {
      // On first run the main GUI has not been started yet, so it is started only after the
      // settings are saved.
      GUIManager.getInstance().start();
    }

  }

  private void loadSettings() {
    // Must run after construction, because it drives the radio buttons through doClick, which
    // fires the mode listener to set mode and the finish label.
    ucProps = UcSdk.getInstance().getModeSettings();

    // Connectivity settings
    netProps = UcSdk.getInstance().getLocalConnectivitySettings();

    // Set the correct radio button
    if (ucProps.getProperty("smbMode", "no").equalsIgnoreCase("yes")) {
      // smbMode yes with smbServer yes selects server, smbMode yes otherwise selects client, and
      // any other smbMode selects self-managed; missing keys default to no.
      if (ucProps.getProperty("smbServer", "no").equalsIgnoreCase("yes")) {
        rbSMBServer.doClick();
      } else {
        rbSMBClient.doClick();
      }
    } else {
      rbSelfManaged.doClick();
    }

    // The field shows the folder without the suffix; with no stored smbRepository the default is
    // the install directory plus the suffix, stripped again, so for example
    // D:\repo\serverworkfolder is shown as D:\repo.
    tfRepositoryPath.setText(removeRepositoryPathSuffix(netProps.getProperty("smbRepository", addRepositoryPathSuffix(getDefaultRepositoryPath()))));
    // A missing server name leaves the client field empty.
    tfServerToConnect.setText(netProps.getProperty("smbServerName", ""));
  }

  private boolean moveRepository(String oldPath, String newPath) {
    // Delegates the move to UcSdk and returns its success flag; saveSettings aborts on false.
    boolean wasSuccessful = UcSdk.getInstance().moveDirectory(oldPath, newPath);
    return wasSuccessful;

  }

  private String addRepositoryPathSuffix(String repositoryPath) {
    File file = null;
    try {
      // Appends the suffix folder and resolves the result; a relative input resolves against the
      // working directory, and if canonical resolution throws IOException the absolute form is
      // used instead.
      file = new File(repositoryPath, REPOSITORY_PATH_SUFFIX).getCanonicalFile();
    } catch (IOException e) {
      file = new File(repositoryPath, REPOSITORY_PATH_SUFFIX).getAbsoluteFile();
    }
    return file.getPath();
  }

  private String removeRepositoryPathSuffix(String repositoryPath) {
    File file = null;
    try {
      // Returns the parent folder, canonical when possible and absolute otherwise; for a path
      // without a parent, getParentFile returns null and this line throws NullPointerException.
      file = new File(repositoryPath).getParentFile().getCanonicalFile();
    } catch (IOException e) {
      file = new File(repositoryPath).getParentFile().getAbsoluteFile();
    }
    return file.getPath();
  }

  private String getDefaultRepositoryPath() {
    // The default repository root is the install directory itself; addRepositoryPathSuffix adds
    // the suffix folder.
    String path = INSTALL_DIR;
    logger.log(Level.FINE, "Calculating default repository path: " + path);
    return path;
  }

  // Main --------------------------------------------------------------------------------------------------------------------------------------------------------------------
  public static void main(String[] args) {
    try {
      // On Windows uses the preferred platform look and feel.
      UIManager.setLookAndFeel(UIManager.getSystemLookAndFeelClassName());
    } catch (Exception e) {
      // We'll be using the default look and feel if we couldn't set a specific one.
    }
    // Runs the first-run flow, in which Cancel exits the process.
    showModeWizardFirstTime();
  }

  /**
   * Checks the registry flag that enables the simplified wizard.
   */
  private boolean willRunSimplifiedWizard() {
    boolean bRun = false;
    String tmpString = "";
    try {
      // Only an exact, case-sensitive "yes" enables the simplified wizard; any other value, or any
      // exception including one from a null result, leaves it off.
      tmpString = Tools.getRegData("HKEY_LOCAL_MACHINE", "SOFTWARE\\IBM\\Upgrader", "SimplifiedWizard");
      if (tmpString.equals("yes")) {
        logger.log(Level.INFO, "The simplified wizard will run ");
        bRun = true;
      } else {
        logger.log(Level.INFO, "The simplified wizard will NOT run ");
        bRun = false;
      }
    } catch (Exception registryException) {
      // Failures are printed to standard output rather than to the logger, and the method returns
      // false.
      System.out.println("SEVERE, Unable to verify if the 'SimplifiedWizard' key exists in the registry" + registryException);
    }

    return bRun;
  }
}
