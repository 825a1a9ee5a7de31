package com.ibm.smbgui;

import com.ibm.event.SMBDisketteUpdateEvent;
import com.ibm.event.SMBDisketteUpdateListener;
import com.ibm.event.SMBTSSEvent;
import com.ibm.event.SMBTSSListener;
import com.ibm.formatter.FormattedPanel;
import com.ibm.formatter.ImageComponent;
import com.ibm.smbidk.ERROR_CODE;
import com.ibm.smbidk.SMBidkGUI;
import com.ibm.smbidk.SMBupdatesToClient;
import com.ibm.surfin.Update;
import com.ibm.surfin.UpdateStatus;
import com.ibm.ucgui.AutoScriptErrorDialog;
import com.ibm.ucgui.ConnectFailedDialog;
import com.ibm.ucgui.NoAutoConfigDialog;
import com.ibm.ucgui.SmartFrame;
import com.ibm.ucgui.UCDialog;
import com.ibm.util.WindowLocator;

import ibm.upgrader.awt.BigButton;
import ibm.upgrader.surfin.TextRepository;
import ibm.upgrader.tools.Tools;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.Color;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Event;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Enumeration;
import java.util.Properties;
import java.util.Vector;

import javax.swing.AbstractButton;
import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.ButtonGroup;
import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTree;
import javax.swing.KeyStroke;
import javax.swing.SwingConstants;
import javax.swing.border.Border;
import javax.swing.event.MenuEvent;
import javax.swing.event.MenuListener;
import javax.swing.tree.TreePath;

/**
 * Main window of the update console. It listens to its own buttons, menus, trees and window, and
 * to diskette-update and TSS events. m_currentScreen tracks which of the SCREEN_ views is showing,
 * and the left action buttons, the next/previous arrows and the View menu are all derived from it
 * in setActionButtons.
 */
public class SMBmainFrame extends SmartFrame implements ActionListener, MouseListener, KeyListener, SMBDisketteUpdateListener, WindowListener, SMBTSSListener, MenuListener {

	static final String FILE_SEP = SMBsurfin.FILE_SEP;
	static TextRepository STRINGS = SMBsurfin.STRINGS;
	public final static Font FONT_Plain = new Font("Dialog", Font.PLAIN, 12);
	public final static Font FONT_Bold = new Font("Dialog", Font.BOLD, 12);
	public final static Font FONT_13Bold = new Font("Dialog", Font.BOLD, 13);

	SMBCheckBoxMenuItem itemByUpdate;
	SMBCheckBoxMenuItem itemByMachine;

	//texts shown by SMBmainFrame
	private final String TEXT_Any_Upd_Downloaded = STRINGS.get("TEXT_Any_Upd_Downloaded");
	private final String TEXT_Any_Upd_Installed = STRINGS.get("TEXT_Any_Upd_Installed");
	private final String TEXT_Computers_UpToDate = STRINGS.get("TEXT_Computers_UpToDate");
	private final String TEXT_By_Machine = STRINGS.get("TEXT_By_Machine");
	private final String TEXT_By_Update = STRINGS.get("TEXT_By_Update");
	private final String TEXT_Console_running_on = STRINGS.get("TEXT_Console_running_on");
	private final String TEXT_Detail_By_PC_Screen = STRINGS.get("TEXT_Detail_By_PC_Screen");
	private final String TEXT_Download_Screen = STRINGS.get("TEXT_Download_Screen");
	private final String TEXT_Download_By_Updates_Screen = STRINGS.get("TEXT_Download_By_Updates_Screen");
	private final String TEXT_Exit = STRINGS.get("TEXT_Exit");
	final String TEXT_Getting_Clients = STRINGS.get("TEXT_Getting_Clients");
	private final String TEXT_Getting_History = STRINGS.get("TEXT_Getting_History");
	private final String TEXT_Getting_List_Upds = STRINGS.get("TEXT_Getting_List_Upds");
	private final String TEXT_Downloading_Updates = STRINGS.get("TEXT_Downloading_Updates");
	private final String TEXT_Installing_Updates = STRINGS.get("TEXT_Installing_Updates");
	private final String TEXT_IBM_UC_Network = STRINGS.get("TEXT_IBM_UC_Network");
	private final String TEXT_Install_Screen = STRINGS.get("TEXT_Install_Screen");
	private final String TEXT_Install_By_Updates_Screen = STRINGS.get("TEXT_Install_By_Updates_Screen");
	private final String TEXT_List_Updates = STRINGS.get("TEXT_List_Updates");
	private final String TEXT_List_Updates_Screen = STRINGS.get("TEXT_List_Updates_Screen");
	private final String TEXT_List_Updates_By_Updates_Screen = STRINGS.get("TEXT_List_Updates__By_Updates_Screen");
	private final String TEXT_Machine_Name = STRINGS.get("TEXT_Machine_Name");
	private final String TEXT_Main_Screen = STRINGS.get("TEXT_Main_Screen");
	private final String TEXT_No_Upds_To_Display = STRINGS.get("TEXT_No_Upds_To_Display");
	private final String TEXT_One_moment_please = STRINGS.get("TEXT_One_moment_please");
	/**
	 * The product name comes from the settings, not the translated strings.
	 */
	private final String TEXT_Product_Name = SMBsurfin.SETTINGS.getProperty("productName");
	private final String TEXT_Process_finished = STRINGS.get("TEXT_Process_finished");
	private final String TEXT_Program_Information = STRINGS.get("TEXT_Program_Information");
	private final String TEXT_Select_Item = STRINGS.get("TEXT_Select_Item");
	/**
	 * The leading space lets this text follow the machine name directly, as in "PC1" followed by "
	 * " and the translated text.
	 */
	private final String TEXT_System_Info_Is = new StringBuffer(" ").append(STRINGS.get("TEXT_System_Info_Is")).toString();
	final String TEXT_TSS_not_available = STRINGS.get("TEXT_TSS_not_available");
	  private final String WORD_Add = STRINGS.get("WORD_Add");
	  private final String WORD_Basics = STRINGS.get("WORD_Basics");
	  private final String WORD_Download = STRINGS.get("WORD_Download");
	  private final String WORD_Edit = STRINGS.get("WORD_Edit");
	  private final String WORD_Exit = STRINGS.get("WORD_Exit");
	  private final String WORD_File = STRINGS.get("WORD_File");
	  private final String WORD_Help = STRINGS.get("WORD_Help");
	  private final String WORD_History = STRINGS.get("WORD_History");
	  private final String WORD_Install = STRINGS.get("WORD_Install");
	  private final String WORD_Items = STRINGS.get("WORD_Items");
	  private final String TEXT_Show_Network = STRINGS.get("TEXT_Show_Network");
	  private final String WORD_Message = STRINGS.get("WORD_Message");
	  private final String WORD_Options = STRINGS.get("WORD_Options");
	  private final String WORD_Print = STRINGS.get("WORD_Print");
	  private final String WORD_Remove = STRINGS.get("WORD_Remove");
	  private final String WORD_Scheduler = STRINGS.get("WORD_Scheduler");
	  private final String TEXT_Remove_machines = STRINGS.get("TEXT_Remove_machines");
	  private final String WORD_Screen = STRINGS.get("WORD_Screen");
	  private final String WORD_Tools = STRINGS.get("WORD_Tools");
	final String WORD_Unknown = STRINGS.get("WORD_Unknown");
	  private final String WORD_View = STRINGS.get("WORD_View");
	 //Strings for extra Dialogs 
	private final String MSG_ServerMaint = STRINGS.get("MSG_SERVERMAINT");
	private final String MSG_InternalError = STRINGS.get("MSG_INTERNAL_ERROR");
	private final String MSG_AuthenticationFailed = STRINGS.get("MSG_AUTHENTICATION_FAILED");
	private final String MSG_FTPError  = STRINGS.get("MSG_FTP_ERROR");

	private final String MSG_TaskError  = STRINGS.get("MSG_TASK_ERROR");
	private final String MSG_CommsError  = STRINGS.get("MSG_COMMS_ERROR");
	private final String TEXT_This_Page = STRINGS.get("TEXT_This_Page");
	private final String MSG_DiskFull  = STRINGS.get("MSG_RepoFull");
	private final String TEXT_Title_of_detailedPC_screen = STRINGS.get("TEXT_Click_On_The_Blue");

	//buttons
	private BigButton m_nextButton;
	private BigButton m_previousButton;
	private BigButton m_mainButton;
	private BigButton m_listUpdates;
	private BigButton m_download;
	private BigButton m_install;

	//tree panels
	private JPanel m_treesPanel;
	private JPanel centerAllPanel;
	private JPanel detailByPcPanel;

	//trees
	SMBtree m_mainTree;
	SMBtree m_listUpdsTree;
	SMBtree m_downloadTree;
	SMBtree m_installTree;
	private SMBtree m_listUpdsByUpdtTree;
	SMBtree m_downloadByUpdtTree;
	SMBtree m_installByUpdtTree;

	//names id for JPanels with trees
	private final String TREE_Main = "mainTree";
	/**
	 * These keys name the cards of m_treesPanel and centerAllPanel, and show() must use exactly
	 * the same strings.
	 */
	private final String TREE_ListUpds = "listUpdsTree";
	private final String TREE_Download = "downloadTree";
	private final String TREE_Install = "installTree";
	private final String TREE_ListUpdsByUpdt = "listUpdsByUpdtTree";
	private final String TREE_DownloadByUpdt = "downloadByUpdtTree";
	private final String TREE_InstallByUpdt = "installByUpdtTree";
	private final String CENTER_Trees = "treesCenter";
	private final String CENTER_DetailPC = "detailPCCenter";
	//names of screens for action methods
	private final int SCREEN_Main = 0;
	private final int SCREEN_ListUpds = 1;
	private final int SCREEN_Download = 2;
	private final int SCREEN_Install = 3;
	private final int SCREEN_DetailByPC = 4;
	private final int SCREEN_ListUpds_By_Updates = 5;
	private final int SCREEN_Download_By_Updates = 6;
	private final int SCREEN_Install_By_Updates = 7;
	/**
	 * Holds one of the SCREEN_ values. Those values are not the process codes passed to doProcess.
	 */
	private int m_currentScreen = 0; //saves the current screen
	//to save wich was the previous screen in Install/Download
	private int m_previousDownloadScreen = 0;
	private int m_previousInstallScreen = 0;

  private JLabel sbLeft;
  private JLabel sbRight;

  //to avoid messages in left sidebar when exception of tasks has ocurred
  public boolean taskExceptionFlag = false;

  /**
   * Never assigned in this class, so its default of false keeps the main-screen buttons enabled.
   */
  boolean m_disableActionButtons;

  /**
  * SMBmainFrame Constructor
  * Creates the graphical interface of the update console
  */
  public SMBmainFrame() {

	System.out.println("----------------------->SMBmainFrame:  Starting constructor");

    Container contentPane = getContentPane();

    //Create the Menu Frame
    setJMenuBar(createMenuBar());

    //Create the banner
    JPanel northPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
    northPanel.setBackground(Color.black);
    //load graphic files for the banner
    try {
      // A malformed path is only logged and the banner stays empty. The other image loads below
      // catch any Exception the same way.
      northPanel.add(new ImageComponent(new URL("file:///" + SMBsurfin.DIRECTORY + "graphics" + FILE_SEP + "IBMbanner.gif")));
    } catch (MalformedURLException exc) {
      System.out.println("SMBmainFrame:  unable to load image" + exc);
    }

    //Create Actions Panel
    JPanel westPanel = createActionsMenuPanel();

    //Create Work Panel
    JPanel centerPanel = createWorkPanel();
  	centerPanel.setBackground(SMBColor.getWindowColor());

    //Create Status Panel
    JPanel southPanel = createStatusPanel();

    //Add panels to frame

    contentPane.add(northPanel, BorderLayout.NORTH);
    contentPane.add(westPanel,  BorderLayout.WEST);
    contentPane.add(centerPanel,  BorderLayout.CENTER);
    contentPane.add(southPanel,  BorderLayout.SOUTH);

    // setStatus and setRightStatus write to the labels built by createStatusPanel, so these calls
    // must stay after it.
    setStatus(TEXT_Main_Screen);
    //show name of PC on sidebar
    setRightStatus(TEXT_Console_running_on + " " + SMBidkGUI.getThisMachineName());
    addWindowListener(this);
  }

  public void show() {

  	// Focus is requested after the frame is shown, so the request goes to a component that is
  	// already on screen.
  	super.show();
  	//give the focus to the main button
  	m_mainButton.requestFocus();
  }


  /**
  * createWorkPanel
  * @return JPanel container of the graphical components of the SMBclient
  * trees and screens.
  */
  private JPanel createWorkPanel() {

  	//MAIN CONTRAINER
  	JPanel thisPanel = new JPanel(new BorderLayout());

    //Create top panel
    JPanel northPanel = new JPanel(new BorderLayout(10, 10));
    northPanel.setBackground(SMBColor.getWindowColor());
  	northPanel.setBorder(BorderFactory.createLineBorder(SMBColor.getWindowColor(), 10));

    //Creates title paneland adds contents
  	JPanel titlePanel = new JPanel(new FlowLayout(FlowLayout.CENTER, 20, 0));
  	titlePanel.setBackground(SMBColor.getWindowColor());

  	try {
  		titlePanel.add(new ImageComponent(new URL("file:///" + SMBsurfin.DIRECTORY + "graphics" + SMBsurfin.FILE_SEP + "uc.jpg")));
  	} catch (Exception exc) {
  		System.out.println("SMBmainFrame:  unable to load image" + exc);
  	}

  	JLabel title = new JLabel(TEXT_IBM_UC_Network, JLabel.CENTER);
  	title.setFont(FONT_13Bold);
  	titlePanel.add(title);

    //panel drawn as a line under the title
  	JPanel discoveryLine = new JPanel();
    discoveryLine.setBorder(BorderFactory.createLoweredBevelBorder());
    discoveryLine.setPreferredSize(new Dimension(360, 3));
    discoveryLine.setBackground(SMBColor.getTextColor());

   	//add contents to topPanel
    northPanel.add(titlePanel, BorderLayout.NORTH);
    northPanel.add(discoveryLine, BorderLayout.CENTER);

    //Creates the trees
    m_mainTree = new SMBtree();
  	m_mainTree.addMouseListener(this);
    // Icon sets: 0 for the main tree, 1 for the three by-machine trees, 2 for the three by-update
    // trees.
    m_mainTree.addKeyListener(this);
    //add icone to tree node
  	m_mainTree.setIcons(SMBtree.TREE_MAIN_ICONS);

    //create trees that showed in panels of different actions
    //by machine
    m_listUpdsTree = new SMBtree();
  	m_listUpdsTree.addMouseListener(this);
  	//add icone to tree node
  	m_listUpdsTree.setIcons(SMBtree.TREE_TASKS_ICONS);

  	m_downloadTree = new SMBtree();
  	m_downloadTree.addMouseListener(this);
  	//add icone to tree node
  	m_downloadTree.setIcons(SMBtree.TREE_TASKS_ICONS);

  	m_installTree = new SMBtree();
  	m_installTree.addMouseListener(this);
  	//add icone to tree node
  	m_installTree.setIcons(SMBtree.TREE_TASKS_ICONS);

    //by update
    m_listUpdsByUpdtTree = new SMBtree();
  	m_listUpdsByUpdtTree.addMouseListener(this);
  	//add icone to tree node
  	m_listUpdsByUpdtTree.setIcons(SMBtree.TREE_TASKSbyUPD_ICONS);

    m_downloadByUpdtTree = new SMBtree();
  	m_downloadByUpdtTree.addMouseListener(this);
  	//add icone to tree node
  	m_downloadByUpdtTree.setIcons(SMBtree.TREE_TASKSbyUPD_ICONS);

  	m_installByUpdtTree = new SMBtree();
  	m_installByUpdtTree.addMouseListener(this);
  	//add icone to tree node
  	m_installByUpdtTree.setIcons(SMBtree.TREE_TASKSbyUPD_ICONS);

    //Add scroll pane to trees and to a panel to
    //Attach trees to  main work panel with action screens
    JScrollPane mainTreePane = new JScrollPane(m_mainTree);
    JScrollPane listUpdsTreePane = new JScrollPane(m_listUpdsTree);
    JScrollPane downloadTreePane = new JScrollPane(m_downloadTree);
  	JScrollPane installTreePane = new JScrollPane(m_installTree);
  	JScrollPane listUpdsByUpdtTreePane = new JScrollPane(m_listUpdsByUpdtTree);
    JScrollPane downloadByUpdtTreePane = new JScrollPane(m_downloadByUpdtTree);
  	JScrollPane installByUpdtTreePane = new JScrollPane(m_installByUpdtTree);

    //this panels will display the trees
    m_treesPanel = new JPanel(new CardLayout());
    // All seven trees share one CardLayout, so showing one screen hides the others without losing
    // their contents.
    m_treesPanel.add(TREE_Main, mainTreePane);
    m_treesPanel.add(TREE_ListUpds, listUpdsTreePane);
    m_treesPanel.add(TREE_Download, downloadTreePane);
    m_treesPanel.add(TREE_Install, installTreePane);
    m_treesPanel.add(TREE_ListUpdsByUpdt, listUpdsByUpdtTreePane);
    m_treesPanel.add(TREE_DownloadByUpdt, downloadByUpdtTreePane);
    m_treesPanel.add(TREE_InstallByUpdt, installByUpdtTreePane);

    //create panel inside thisPanel to display as one of the actions
    JPanel centerWorkPanel = new JPanel(new BorderLayout());

    //create the bottom panel to show the titles
    JPanel titleTreesPanel = new JPanel(new FlowLayout(FlowLayout.LEFT, 47, 5));
    titleTreesPanel.setBackground(SMBColor.getWindowColor());

    JLabel titleTreesLabel = new JLabel(TEXT_Machine_Name);
    titleTreesLabel.setFont(FONT_Bold);

    titleTreesPanel.add(titleTreesLabel);

    //add both panels to the larger main work panel for trees
    centerWorkPanel.add(titleTreesPanel, BorderLayout.NORTH);
    centerWorkPanel.add(m_treesPanel, BorderLayout.CENTER);


    //attach the top panel an the bottom panel to the main work panel with action screens
    JPanel principalWorkPanel = new JPanel(new BorderLayout());
    principalWorkPanel.add(northPanel, BorderLayout.NORTH);
    principalWorkPanel.add(centerWorkPanel, BorderLayout.CENTER);


  	//-----------------detail by machine screen panel
    detailByPcPanel = new JPanel();

    // Two cards: every tree screen lives inside CENTER_Trees, and the detail view lives alone in
    // CENTER_DetailPC. Detail is left through returnToMainScreenAction, which switches back to
    // CENTER_Trees.
    centerAllPanel = new JPanel(new CardLayout());
    //add the different screen action panels to choose from them one to display
    centerAllPanel.add(CENTER_Trees, principalWorkPanel);
  	// An empty placeholder until the first detail view fills it.
  	centerAllPanel.add(CENTER_DetailPC, detailByPcPanel);

  	thisPanel.add(centerAllPanel, BorderLayout.CENTER);

    Box southWorkPanel = Box.createHorizontalBox();
    southWorkPanel.setBackground(Color.red);
    //button to control next tasks
    m_nextButton = new BigButton();
    m_nextButton.setIcon(new ImageIcon(SMBsurfin.DIRECTORY + "graphics" + SMBsurfin.FILE_SEP + "NextArrow.gif"));
    m_nextButton.setContentAreaFilled(false);
  	m_nextButton.setMargin(new Insets(0, 0, 0, 0));
    m_nextButton.addActionListener(this);
  	// m_mainButton already exists at this point only because the constructor calls
  	// createActionsMenuPanel before createWorkPanel. Swapping those two calls would pass null
  	// here.
  	m_nextButton.setNextFocusableComponent(m_mainButton);
  	m_nextButton.setToolTipText(TEXT_List_Updates);

    //button to go back previous action
    m_previousButton = new BigButton();
    m_previousButton.setIcon(new ImageIcon(SMBsurfin.DIRECTORY + "graphics" + SMBsurfin.FILE_SEP + "PreviousArrow.gif"));
    m_previousButton.setContentAreaFilled(false);
  	m_previousButton.setMargin(new Insets(0, 0, 0, 0));
    m_previousButton.addActionListener(this);
    // The console opens on the main screen, where there is no previous step.
    m_previousButton.setEnabled(false);

    southWorkPanel.add(m_previousButton);
    southWorkPanel.add(Box.createGlue());
    southWorkPanel.add(m_nextButton);

    thisPanel.add(southWorkPanel,  BorderLayout.SOUTH);


    return thisPanel;
  }

  /**
  * private JPanel createDetailByPC(SMBclient client, Properties systemProperties)
  * @param client the machine whose details are shown
  * @param systemProperties the system information of the machine
  * @return JPanel container of the detail screen: the system information
  * of the machine and the panel with its updates.
  */
  private JPanel createDetailByPC(SMBclient client, Properties systemProperties) {

  	//MAIN CONTRAINER
  	JPanel thisPanel = new JPanel();
    thisPanel.setLayout(new BorderLayout());
  	thisPanel.setBackground(SMBColor.getWindowColor());

    //create the north panel to store the top and text area
  	Box mainBox = Box.createVerticalBox();
  	thisPanel.add(mainBox, BorderLayout.NORTH);

  	//create the top panel with contents
  	JLabel machineName = new JLabel(client.getName() + TEXT_System_Info_Is);
    machineName.setFont(FONT_Bold);
    machineName.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));

    mainBox.add(machineName);

    //Create text Area to display each line
    JTextArea textArea = new JTextArea() {
        //we dont want the text area to treat Tab as a focus traversal key,
        //rather the Tab will be used to traverse data
        public boolean isFocusTraversable()     {
          // Tab moves through the data instead of leaving the text area.
          return false;
        }
    }; //EO JTextAreaAnon Class

    //Add properties to text area and fill it in
    Enumeration names = systemProperties.propertyNames();

    // Names are read through propertyNames, so defaults of the Properties are included. Names that
    // are empty after trimming are skipped. Lines follow the enumeration order of the table, not
    // sorted order.
    while(names.hasMoreElements()) {
      String name = (String) names.nextElement();
      if (!(name.trim().equals("")))  {
        textArea.append(name + " = " + (systemProperties.getProperty(name)) +"\n");
      }
    }

    textArea.setFont(FONT_Plain);
    textArea.setLineWrap(true);
    textArea.setWrapStyleWord(true);
    // Four rows fix the preferred height. Longer property lists scroll inside listScrollPane.
    textArea.setRows(4);
    textArea.setEditable(false);

    //layout components to display
  	JScrollPane listScrollPane = new JScrollPane(textArea) {
  		//we dont want the scroll pan to treat Tab as a focus traversal key,
  		//rather the Tab will be used to traverse data in the text area
  		public boolean isFocusTraversable() {
  			return false;
  		}
  	};

    //change border for the scrollpan when it gets focus
    listScrollPane.addFocusListener(new FocusListener() {

      // The original border is captured once, when the listener is created. Focus adds a 1-pixel
      // text-colour line around it, and losing focus puts the original back.
      Border defaultBorder = listScrollPane.getBorder();
      public void focusLost(FocusEvent e) {
        listScrollPane.setBorder(defaultBorder);
      }
      public void focusGained(FocusEvent e) {
        listScrollPane.setBorder(BorderFactory.createCompoundBorder(defaultBorder, BorderFactory.createLineBorder(SMBColor.getTextColor(), 1)));
      }
    });

  	mainBox.add(listScrollPane, BorderLayout.CENTER);

  	//second title for tree
  	JLabel titleText1 = new JLabel(TEXT_Title_of_detailedPC_screen);
    titleText1.setFont(FONT_Bold);
    titleText1.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));

    mainBox.add(titleText1);

    //create the update panel

    JScrollPane updateTreePane = SMBupdatePanel.getUpdateScrollPane(client);

    thisPanel.add(updateTreePane, BorderLayout.CENTER);
  	// After the constructor detailByPcPanel is never null. The instance registered under
  	// CENTER_DetailPC in centerAllPanel is emptied and refilled rather than replaced, because a
  	// new panel would not be one of the cards and showing CENTER_DetailPC would still display the
  	// old contents.
  	if (detailByPcPanel ==  null)
  		detailByPcPanel = new JPanel(new BorderLayout());
  	else {
  		detailByPcPanel.removeAll();
			detailByPcPanel.setLayout(new BorderLayout());
			detailByPcPanel.getComponents();
  	}
    detailByPcPanel.add(thisPanel);

    // Focus starts on the property list of the newly built detail panel.
    listScrollPane.requestFocus();

    // This returns the same detailByPcPanel instance, so the assignment in showDetailPCPanelAction
    // leaves the card unchanged.
    return detailByPcPanel;
  }

  /**
  * setStatus(String text)
  * Method to show status messages on the left status panel
  * in the main frame SMBmainFrame
  */
  private void setStatus(String text) {

    // sbLeft must already exist, so this is valid only once createStatusPanel has run.
    sbLeft.setText(text);
  }

  /**
  * setRightStatus(String text)
  * Method to show status messages on the right status panel
  * in the main frame SMBmainFrame
  */
  private void setRightStatus(String text) {

    sbRight.setText(text);
  }

  /**
  * createStatusPanel()
  * Composes the status panel for the main
  * frame SMBmainFrame
  */
  private JPanel createStatusPanel() {

    JPanel jPanel = new JPanel();

    sbLeft = new JLabel();
  	sbLeft.setBackground(SMBColor.getMenuColor());
  	sbLeft.setFont(FONT_Plain);
  	sbLeft.setBorder(BorderFactory.createBevelBorder(1));

    sbLeft.setIcon(new ImageIcon(SMBsurfin.DIRECTORY + "graphics" + SMBsurfin.FILE_SEP + "uc.jpg"));

    sbRight = new JLabel();
    sbRight.setBorder(BorderFactory.createBevelBorder(1));
    sbRight.setBackground(SMBColor.getMenuColor());
    sbRight.setFont(FONT_Plain);

    jPanel.setLayout(new BorderLayout());
    jPanel.add(sbLeft, BorderLayout.CENTER);
    jPanel.add(sbRight, BorderLayout.EAST);

    return jPanel;
  }


  //Menu creation

	/**
	* createMenuBar()
	* Creates The main menu for SMBmainFrame
	*/
	  private JMenuBar createMenuBar() {
		JMenuBar mb = new JMenuBar();
		SMBMenu fileMenu = new SMBMenu(WORD_File);
		fileMenu.addMenuListener(this);

		fileMenu.setMnemonic(KeyEvent.VK_ALT);

		// Add menu items to File Menu
		SMBMenuItem item = new SMBMenuItem(WORD_Print);
		item.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_P, Event.CTRL_MASK));
		try {
			if (!Tools.IsPrinterInstalled())
				item.setEnabled(false);
		} catch (Exception e) {
			System.out.println("Exception in createMenu:" + e);
		}
		item.addActionListener(this);
		// The Print item ends up disabled whatever the printer check above returned.
		item.setEnabled(false);
		fileMenu.add(item);

	    item = new SMBMenuItem(WORD_Exit);
	    item.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_E, Event.CTRL_MASK));
	    item.addActionListener(this);
	    fileMenu.add(item);

		//add "View" menu
		SMBMenu viewMenu = new SMBMenu(WORD_View);
		viewMenu.addMenuListener(this);

		// Add menu item to View Menu
		itemByMachine = new SMBCheckBoxMenuItem(TEXT_By_Machine);
		itemByMachine.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_M, Event.CTRL_MASK));
		itemByMachine.addActionListener(this);
		viewMenu.add(itemByMachine);

		itemByUpdate = new SMBCheckBoxMenuItem(TEXT_By_Update);
		itemByUpdate.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_U, Event.CTRL_MASK));
		itemByUpdate.addActionListener(this);
		viewMenu.add(itemByUpdate);

		//Add the checks to group to show only
		//one of them as selected
		ButtonGroup cbViewGroup = new ButtonGroup();
		// The group keeps exactly one of By Machine and By Update checked.
		cbViewGroup.add(itemByMachine);
		cbViewGroup.add(itemByUpdate);

		//"By Machine" is selected by default
		itemByMachine.setState(true);
		// Both items start disabled. setActionButtons enables them only on the list, download and
		// install screens.
		itemByMachine.setEnabled(false);
		itemByUpdate.setEnabled(false);

		//add "Tools" menu
	    SMBMenu toolsMenu = new SMBMenu(WORD_Tools);
	    toolsMenu.addMenuListener(this);
	    //add menu items for Tools menu
	    item = new SMBMenuItem(WORD_Options);
	    item.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_O, Event.CTRL_MASK));
	    item.addActionListener(this);
	    toolsMenu.add(item);

		item = new SMBMenuItem(WORD_Scheduler);
		item.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_S, Event.CTRL_MASK));
	    item.addActionListener(this);
	    toolsMenu.add(item);

		item = new SMBMenuItem(TEXT_Remove_machines);
		item.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_R, Event.CTRL_MASK));
		item.addActionListener(this);
		toolsMenu.add(item);

		//add "Help" menu
	    SMBMenu helpMenu = new SMBMenu(WORD_Help);
	    helpMenu.addMenuListener(this);

	    //add items to Help menu
	    item = new SMBMenuItem(WORD_Basics);
	    item.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_B, Event.CTRL_MASK));
	    item.addActionListener(this);
		helpMenu.add(item);

		item = new SMBMenuItem(TEXT_This_Page);
	  // F1 opens this help page with no modifier key.
	  item.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_F1, 0));
	  item.addActionListener(this);
    helpMenu.add(item);

		item = new SMBMenuItem(TEXT_Program_Information);
		item.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_Q, Event.CTRL_MASK));
		item.addActionListener(this);
		helpMenu.add(item);

		//Add the menus to menu bar
		mb.add(fileMenu);
		mb.add(viewMenu);
		mb.add(toolsMenu);
		mb.add(helpMenu);

		return mb;
	}

	//-------------------ACTIONS

  /**
  * createActionsMenuPanel()
  * Creates the left panel with the network image and the
  * action buttons: Show Network, List Updates, Download and Install
  */
  private JPanel createActionsMenuPanel() {

  	//MAIN CONTRAINER
  	JPanel thisPanel = new JPanel(new BorderLayout());
  	thisPanel.setBackground(SMBColor.getWindowColor());
  	thisPanel.setBorder(BorderFactory.createEtchedBorder());

  	//CREATE GIF PANEL
  	JPanel gifPanel  = new JPanel();
  	gifPanel.setBackground(SMBColor.getWindowColor());
  	// Absolute layout: the image gets fixed 156 by 55 bounds inside a panel of preferred size 160
  	// by 55.
  	gifPanel.setLayout(null);
   	gifPanel.setPreferredSize(new Dimension(160, 55));
    try	{
   		ImageComponent imageNet = new ImageComponent(new URL("file:///" + SMBsurfin.DIRECTORY + "graphics" + FILE_SEP + "Network.jpg"));
   		imageNet.setBounds(0, 0, 156, 55);
   		gifPanel.add(imageNet);
   	}
   	catch (Exception exc)	{
   		System.out.println("SMBmainFrame:  unable to load image" + exc);
   	}
  	thisPanel.add(gifPanel, BorderLayout.NORTH);


  	//--------
  	//ACTION PANEL
  	FormattedPanel selectItem = new FormattedPanel();
  	selectItem.setBackground(SMBColor.getWindowColor());
  	selectItem.add(TEXT_Select_Item, FONT_Plain, SMBColor.getTextColor());

  	JTextArea items = new JTextArea(WORD_Items) {
  		public boolean isFocusTraversable() {
  			return false;
  		}
  	};
  	items.setEditable(false);
  	items.setLineWrap(true);
  	items.setFont(FONT_Plain);

    BigButton main = new BigButton(TEXT_Show_Network);
    // The button is stored in a field because the arrows, show() and actionPerformed all move
    // focus back to it.
    m_mainButton = main;
    m_mainButton.setBackground(SMBColor.getWindowColor());
    m_mainButton.setBorderPainted(false);
    m_mainButton.setHorizontalAlignment(SwingConstants.LEFT);
    m_mainButton.addActionListener(this);
    m_mainButton.setForeground(Color.blue);

    m_listUpdates = new BigButton(TEXT_List_Updates);
    m_listUpdates.setBackground(SMBColor.getWindowColor());
    m_listUpdates.setBorderPainted(false);
    m_listUpdates.setHorizontalAlignment(SwingConstants.LEFT);
    m_listUpdates.addActionListener(this);
    m_listUpdates.setForeground(Color.blue);

    m_download = new BigButton(WORD_Download);
    m_download.setBackground(SMBColor.getWindowColor());
    m_download.setBorderPainted(false);
    m_download.setHorizontalAlignment(SwingConstants.LEFT);
    m_download.addActionListener(this);
    m_download.setForeground(Color.blue);

    m_install = new BigButton(WORD_Install);
    m_install.setBackground(SMBColor.getWindowColor());
    m_install.setBorderPainted(false);
    m_install.setHorizontalAlignment(SwingConstants.LEFT);
    m_install.addActionListener(this);
    m_install.setForeground(Color.blue);


    //with a black window color the focused action button shows its border
    int red = SMBColor.getWindowColor().getRed();
    // The action buttons never paint their border. Only when the window colour is pure black, all
    // three components 0, is the border painted while a button has focus, so focus stays visible
    // there.
    int blue = SMBColor.getWindowColor().getBlue();
    int green = SMBColor.getWindowColor().getGreen();

    //if background color is black
    if ((red == 0) && (blue ==0) && (green == 0))
    {
    	    // One listener is shared by the four buttons and works on whichever button fired the
    	    // event.
    	    FocusListener fc_ButtonsFocusListener = new FocusListener(){
			 	 	    public void focusGained(FocusEvent e) {
						  ((AbstractButton)e.getSource()).setBorderPainted(true);
	    	    }

	    		  public void focusLost(FocusEvent e) {
	    		    ((AbstractButton)e.getSource()).setBorderPainted(false);
	    	    }
	    	  };

	    	  m_mainButton.addFocusListener(fc_ButtonsFocusListener);
	    	  m_listUpdates.addFocusListener(fc_ButtonsFocusListener);
	    	  m_download.addFocusListener(fc_ButtonsFocusListener);
	    	  m_install.addFocusListener(fc_ButtonsFocusListener);
    }
	
	  //baseline to close panel
    JPanel submenuLine = new JPanel();
    submenuLine.setBackground(SMBColor.getWindowColor());
    submenuLine.setLayout(null);
  	submenuLine.setPreferredSize(new Dimension(130, 10));

    JPanel line = new JPanel();
    line.setBackground(SMBColor.getTextColor());
    line.setBorder(BorderFactory.createLoweredBevelBorder());
  	line.setBounds(0, 0, 130, 3);
    submenuLine.add(line);

  	JPanel actionsPanel = new JPanel();
  	actionsPanel.setBackground(SMBColor.getWindowColor());
  	GridBagLayout gridbag = new GridBagLayout();
  	actionsPanel.setLayout(gridbag);
  	// One constraints object is reused for every row. add copies the constraints, so every field
  	// is set again before each add rather than relying on the previous row's values.
  	GridBagConstraints gbc_actionsPanel = new GridBagConstraints();

  	//components for panel
  	gbc_actionsPanel.fill = gbc_actionsPanel.BOTH;
   	// The 0 left inset on the first row keeps the prompt flush left, while the rows below are
   	// indented by 15.
   	gbc_actionsPanel.insets = new Insets(0, 0, 0, 0);
  	gbc_actionsPanel.gridx = 1;
  	gbc_actionsPanel.gridy = 1;
  	gbc_actionsPanel.gridwidth = 1;
  	gbc_actionsPanel.gridheight = 1;
  	// The first row takes all horizontal extra space, so the whole column stretches to the panel
  	// width.
  	gbc_actionsPanel.weightx = 100.0;
  	gbc_actionsPanel.weighty = 0.0;
  	actionsPanel.add(selectItem, gbc_actionsPanel);

  	gbc_actionsPanel.fill = gbc_actionsPanel.BOTH;
  	gbc_actionsPanel.insets = new Insets(0, 15, 0, 0);
  	gbc_actionsPanel.gridx = 1;
  	gbc_actionsPanel.gridy = 2;
  	gbc_actionsPanel.gridwidth = 1;
  	gbc_actionsPanel.gridheight = 1;
  	gbc_actionsPanel.weightx = 0.0;
  	gbc_actionsPanel.weighty = 0.0;
  	actionsPanel.add(items, gbc_actionsPanel);

  	gbc_actionsPanel.fill = gbc_actionsPanel.BOTH;
  	gbc_actionsPanel.insets = new Insets(15, 15, 0, 0);
  	gbc_actionsPanel.gridx = 1;
  	gbc_actionsPanel.gridy = 3;
  	gbc_actionsPanel.gridwidth = 1;
  	gbc_actionsPanel.gridheight = 1;
  	gbc_actionsPanel.weightx = 0.0;
  	gbc_actionsPanel.weighty = 0.0;
  	actionsPanel.add(main, gbc_actionsPanel);

  	gbc_actionsPanel.fill = gbc_actionsPanel.BOTH;
  	gbc_actionsPanel.insets = new Insets(0, 15, 0, 0);
  	gbc_actionsPanel.gridx = 1;
  	gbc_actionsPanel.gridy = 4;
  	gbc_actionsPanel.gridwidth = 1;
  	gbc_actionsPanel.gridheight = 1;
  	gbc_actionsPanel.weightx = 0.0;
  	gbc_actionsPanel.weighty = 0.0;
  	actionsPanel.add(m_listUpdates, gbc_actionsPanel);

  	gbc_actionsPanel.fill = gbc_actionsPanel.BOTH;
  	gbc_actionsPanel.insets = new Insets(0, 15, 0, 0);
  	gbc_actionsPanel.gridx = 1;
  	gbc_actionsPanel.gridy = 5;
  	gbc_actionsPanel.gridwidth = 1;
  	gbc_actionsPanel.gridheight = 1;
  	gbc_actionsPanel.weightx = 0.0;
  	gbc_actionsPanel.weighty = 0.0;
  	actionsPanel.add(m_download, gbc_actionsPanel);

  	gbc_actionsPanel.fill = gbc_actionsPanel.BOTH;
  	gbc_actionsPanel.insets = new Insets(0, 15, 0, 0);
  	gbc_actionsPanel.gridx = 1;
  	gbc_actionsPanel.gridy = 6;
  	gbc_actionsPanel.gridwidth = 1;
  	gbc_actionsPanel.gridheight = 1;
  	gbc_actionsPanel.weightx = 0.0;
  	gbc_actionsPanel.weighty = 0.0;
  	actionsPanel.add(m_install, gbc_actionsPanel);

  	gbc_actionsPanel.fill = gbc_actionsPanel.BOTH;
  	gbc_actionsPanel.insets = new Insets(0, 15, 0, 0);
  	gbc_actionsPanel.gridx = 1;
  	gbc_actionsPanel.gridy = 7;
  	gbc_actionsPanel.gridwidth = gbc_actionsPanel.REMAINDER;
  	gbc_actionsPanel.gridheight = gbc_actionsPanel.REMAINDER;
  	gbc_actionsPanel.weightx = 0.0;
  	// The closing line takes all vertical extra space, which pushes the buttons to the top.
  	gbc_actionsPanel.weighty = 100.0;
  	actionsPanel.add(submenuLine, gbc_actionsPanel);

  	//--------
  	//add panels to this panel
  	thisPanel.add(actionsPanel, BorderLayout.CENTER);


    return thisPanel;
  }


  /**
  * keyPressed(KeyEvent e)
  * SPACE or ENTER on the main tree opens the detail screen
  * of the last selected machine
  */
  public void keyPressed(KeyEvent e) {

  	if (e.getSource() == m_mainTree) {
  		if ((e.getKeyCode() == KeyEvent.VK_SPACE) || (e.getKeyCode() == KeyEvent.VK_ENTER)) {
  			// With several rows selected, the bottom-most one is used. -1 means nothing is
  			// selected and no detail screen opens.
  			int selRow = m_mainTree.getMaxSelectionRow();
  			if (selRow != -1) {
  				SMBclient client = m_mainTree.getClient(selRow);
  				if (client != null) {
  					showDetailPCPanelAction(client);
  				}
  			}
  		}
  	}
  }

  public void keyReleased(KeyEvent e) {}
  public void keyTyped(KeyEvent e) {}

  public void mouseClicked(MouseEvent evt) {}

  /**
  * mousePressed(MouseEvent e)
  * Completes the selection in the trees: clicking the selected root of
  * the main tree selects all clients, a double click opens the detail screen,
  * a leaf also selects its parent and an expanded node selects its children.
  */
  public void mousePressed(MouseEvent e) {

  	int selRow = -1;
  	TreePath selPath;
  	if (e.getSource() instanceof SMBtree) {
  		if (m_mainTree == e.getSource()) {
  			selRow = m_mainTree.getRowForLocation(e.getX(), e.getY());
  			TreePath path = m_mainTree.getPathForLocation(e.getX(), e.getY());
  			if (selRow != -1) {
  				if (e.getClickCount() == 1) {

  	        //select all child clients
            if (m_mainTree.isRowSelected(m_mainTree.ROOT)) {
		        	// The bound is inclusive: with 3 clients rows 0 to 3 are added, which covers
		        	// the root row and the three rows below it. This runs only when the root row
		        	// is selected.
		        	for(int i=0; i<= m_mainTree.getTotalClients(); i++)
		          {
		            //select all clients in tree
		            m_mainTree.addSelectionRow(i);
		          } //EO for

  	        }
  			} //e.getClickCount() == 1

  		  else 	if (e.getClickCount() == 2) {
  		  	 //enter detail screen
         	 SMBclient client = m_mainTree.getClient(selRow);
         	 // The first press of a double click has already passed through the single-click
         	 // branch, so the root selection above may also have run.
         	 if (client != null) {
         	 		showDetailPCPanelAction(client);
         	 }
  		  }
  		} //EO if (selRow != -1)

  		}	else if (m_listUpdsTree == e.getSource()) {
  			selRow = m_listUpdsTree.getRowForLocation(e.getX(), e.getY());
  			selPath = m_listUpdsTree.getPathForLocation(e.getX(), e.getY());
  			if (selRow != -1) {
  				Object Node = selPath.getLastPathComponent();
  				boolean isleaf = ((SMBNode) Node).isLeaf();
  				if (isleaf) {
  					// Selecting a leaf that hangs below some node other than the root also adds
  					// that parent to the selection. Leaves directly under the root are left alone.
  					if (((SMBNode) Node).getParent() != ((SMBNode) Node).getRoot()) {
  						TreePath parentPath = selPath.getParentPath();
  						m_listUpdsTree.addSelectionPath(parentPath);
  					}
  				}
  			}
  		}	else if (m_listUpdsByUpdtTree == e.getSource()) {
        selRow = m_listUpdsByUpdtTree.getRowForLocation(e.getX(), e.getY());
  			selPath = m_listUpdsByUpdtTree.getPathForLocation(e.getX(), e.getY());
  			if (selRow != -1) {
  				Object Node = selPath.getLastPathComponent();
  				boolean isleaf = ((SMBNode) Node).isLeaf();
  				if (isleaf) {
  					if (((SMBNode) Node).getParent() != ((SMBNode) Node).getRoot()) {
  						TreePath parentPath = selPath.getParentPath();
  						m_listUpdsByUpdtTree.addSelectionPath(parentPath);
  					}
  				}
  			}
	    }	else if (m_downloadTree == e.getSource()) {
	      selRow = m_downloadTree.getRowForLocation(e.getX(), e.getY());
				selPath = m_downloadTree.getPathForLocation(e.getX(), e.getY());
				if (selRow != -1) {
					Object Node = selPath.getLastPathComponent();
					boolean isleaf = ((SMBNode) Node).isLeaf();
					if (isleaf) {
						if (((SMBNode) Node).getParent() != ((SMBNode) Node).getRoot()) {
							TreePath parentPath = selPath.getParentPath();
							m_downloadTree.addSelectionPath(parentPath);
						}
					}
				}
			}	else if (m_downloadByUpdtTree == e.getSource()) {
				selRow = m_downloadByUpdtTree.getRowForLocation(e.getX(), e.getY());
	  		selPath = m_downloadByUpdtTree.getPathForLocation(e.getX(), e.getY());
	  		if (selRow != -1) {
					Object Node = selPath.getLastPathComponent();
					boolean isleaf = ((SMBNode) Node).isLeaf();
					if (isleaf) {
						if (((SMBNode) Node).getParent() != ((SMBNode) Node).getRoot()) {
							TreePath parentPath = selPath.getParentPath();
							m_downloadByUpdtTree.addSelectionPath(parentPath);
						}
					}
				}
	    }	else if (m_installTree == e.getSource()) {
	      selRow = m_installTree.getRowForLocation(e.getX(), e.getY());
				selPath = m_installTree.getPathForLocation(e.getX(), e.getY());
				if (selRow != -1) {
					Object Node = selPath.getLastPathComponent();
					boolean isleaf = ((SMBNode) Node).isLeaf();
					if (isleaf) {
						if (((SMBNode) Node).getParent() != ((SMBNode) Node).getRoot()) {
							TreePath parentPath = selPath.getParentPath();
							m_installTree.addSelectionPath(parentPath);
						}
					}
				}
		  }	else if	(m_installByUpdtTree == e.getSource()) {
		  	    selRow = m_installByUpdtTree.getRowForLocation(e.getX(), e.getY());
				selPath = m_installByUpdtTree.getPathForLocation(e.getX(), e.getY());
				if (selRow != -1) {
					Object Node = selPath.getLastPathComponent();
					boolean isleaf = ((SMBNode) Node).isLeaf();
					if (isleaf) {
						if (((SMBNode) Node).getParent() != ((SMBNode) Node).getRoot()) {
							TreePath parentPath = selPath.getParentPath();
							m_installByUpdtTree.addSelectionPath(parentPath);
						}
					}
				}
		  }
		} //EO if

		 //check to see if click occurred on a tree
  	JTree treeClicked = null;
  	if (e.getSource() instanceof JTree) {
  		treeClicked = (JTree) e.getSource();
  	}

  	// This applies to every tree except the main one. Clicking an expanded node also selects all
  	// its direct children, so the node and what is under it are selected together. A collapsed
  	// node selects only itself. Sources that are not trees leave treeClicked null and are skipped.
  	if (treeClicked != m_mainTree) {
  		// no main tree

  		//find out if it was on an expanded node
  		TreePath nodeClickedPath = null;
  		SMBNode nodeClicked = null;
  		if (treeClicked != null) {
  			//tree was clicked
  			// get the point that was clicked
  			nodeClickedPath = ((JTree) (e.getSource())).getPathForLocation(e.getX(), e.getY());
  			if (nodeClickedPath != null) {
  				//clicked a valid path
  				nodeClicked = (SMBNode) nodeClickedPath.getLastPathComponent();
  				if (nodeClicked != null) {
  					//clicked a valid node
  					boolean isExpanded = treeClicked.isExpanded(nodeClickedPath);
  					if (isExpanded) {
  						//clicked an expanded node -- need to reselect all children
  						Enumeration children = nodeClicked.children();
  						while (children.hasMoreElements()) {
  							treeClicked.addSelectionPath(nodeClickedPath.pathByAddingChild(children.nextElement()));
  						}
  					}
  				}
  			}
  		}
  	}
  }

  public void mouseReleased(MouseEvent evt) {
  }

  public void mouseEntered(MouseEvent evt) {
  }

  public void mouseExited(MouseEvent evt) {
  }


  /**
  * actionPerformed(ActionEvent)
  * Listener for events such as button and menu actions
  * that the user might make
  */
  public void actionPerformed(ActionEvent evt) {

    //reset focus on main button
  	m_mainButton.requestFocus();

  	//menu items
    if (evt.getSource() instanceof JMenuItem) {

      // Menu items and the left buttons are told apart by action command, which is their
      // translated label. Two labels translating to the same text would run the first matching
      // branch. The next and previous arrows are matched by source identity further down, so no
      // label comparison above them may match them.
      if (WORD_Options.equals(evt.getActionCommand())) {

        System.out.println("SMBmainFrame:  actionPerformed by " + evt.getActionCommand());
        SMBoptions.showDialog(this, true);

      }
      else if (WORD_Print.equals(evt.getActionCommand())) {

        System.out.println("SMBmainFrame:  actionPerformed by " + evt.getActionCommand());
      }
      else if (WORD_Exit.equals(evt.getActionCommand())) {
      	System.out.println("SMBmainFrame:  actionPerformed by " + evt.getActionCommand());
      	int result = showYesNoDialog(TEXT_Exit);  //verify exit
      	// Only a result of 1 from the yes/no dialog shuts the console down. Any other answer keeps
      	// it open.
      	if(result == UCDialog.YES) {
      		SMBsurfin.shutdown();
      	}
      }
      else if (TEXT_By_Machine.equals(evt.getActionCommand())) {
      	System.out.println("SMBmainFrame:  actionPerformed by " + evt.getActionCommand());

      	// Only a by-update screen switches here. Download and install regroup their existing
      	// results with onlySwitchView, while the list view is shown again without being refilled.
      	if (m_currentScreen ==  SCREEN_ListUpds_By_Updates) {
      		listUpdatesAction(false);
      	}
      	else if (m_currentScreen ==  SCREEN_Download_By_Updates) {
      		downloadAction(true, true);
      	}
      	else if (m_currentScreen ==  SCREEN_Install_By_Updates) {
      		installAction(true, true);
      	}
      }
      else if (TEXT_By_Update.equals(evt.getActionCommand())) {
      	System.out.println("SMBmainFrame:  actionPerformed by " + evt.getActionCommand());

      	// Switching to by update regroups what the current by-machine screen already holds. No IDK
      	// call is made.
      	if (m_currentScreen ==  SCREEN_ListUpds) {
      		listUpdatesByUpdatesAction(true);}
      	else if (m_currentScreen ==  SCREEN_Download) {
      		downloadByUpdatesAction(true, true);}
	    	else if (m_currentScreen ==  SCREEN_Install) {
		    	installByUpdatesAction(true, true);}
      }
      else if (WORD_Scheduler.equals(evt.getActionCommand())) {
			  System.out.println("SMBmainFrame:  actionPerformed by " + evt.getActionCommand());

			  // The item stays disabled while the dialog is open and is enabled again once show
			  // returns. Remove machines below works the same way.
			  SMBMenuItem item = (SMBMenuItem) evt.getSource();
			  item.setEnabled(false);
		      new SMBSchedulerDialog(this, m_mainTree).show();
			  item.setEnabled(true);
		  }
      else if (TEXT_Remove_machines.equals(evt.getActionCommand())) {
			  System.out.println("SMBmainFrame:  actionPerformed by " + evt.getActionCommand());

			  SMBMenuItem item = (SMBMenuItem) evt.getSource();
			  item.setEnabled(false);
		      SMBRemoveMachinesDialog.showRemoveMachinesDialog(this);
			  item.setEnabled(true);
		    //refresh the main screen
		    if (m_currentScreen == SCREEN_Main)  {
          // On the main screen the main button reloads the machine list, so removed machines
          // disappear from the tree.
          m_mainButton.doClick();
		    }
		  }
      else if (WORD_Basics.equals(evt.getActionCommand())) {

        System.out.println("SMBmainFrame:  actionPerformed by " + evt.getActionCommand());

        try	{
			  	SMBsurfin.HELP_FRAME.showFile(SMBsurfin.HELP_DIRECTORY + "contents" + ".htm");
        }	catch (Exception e) {
				  System.out.println("SMBmainFrame : Unable to show help file contents.");
        }
      }
      else if (TEXT_Program_Information.equals(evt.getActionCommand())) {
        System.out.println("SMBmainFrame:  actionPerformed by " + evt.getActionCommand());
        showProgramInformationDialog();
      }
    else if (TEXT_This_Page.equals(evt.getActionCommand())) {
		  try	{
			  SMBsurfin.HELP_FRAME.showFile(SMBsurfin.HELP_DIRECTORY + "contents" + ".htm");
		  }	catch (Exception e) {
        System.out.println("SMBmainFrame : Unable to show help file contents.");
		  }
    }
	} //EO if
	else if (evt.getSource() instanceof BigButton) {
      if (TEXT_Show_Network.equals(evt.getActionCommand())) {
      	// Show Network leaves the detail screen, reloads the machines when already on the main
      	// screen, and otherwise only switches back to the main tree without fetching anything.
      	System.out.println("SMBmainFrame:  actionPerformed by Main button");

        //if is in main Detail Screen
        if (m_currentScreen == SCREEN_DetailByPC)
        	returnToMainScreenAction();
        else //If is in MainScreen
        	if (m_currentScreen == SCREEN_Main)
        		createMachinesTree(); //get the machines again
	    else //If is on other screen then show the main tree
        	mainAction();
      }
      else if (TEXT_List_Updates.equals(evt.getActionCommand()) && ((m_currentScreen != SCREEN_ListUpds) && (m_currentScreen != SCREEN_ListUpds_By_Updates)))  {
      	// Pressing List Updates while either list screen is showing falls through every branch and
      	// does nothing, so the list is not fetched again. The View menu state decides which view
      	// opens. Download and Install below follow the same rule.
      	System.out.println("SMBmainFrame:  actionPerformed by List updates button");

      	if (itemByUpdate.getState())
      		listUpdatesByUpdatesAction(true);
      	else
      		listUpdatesAction(true);
      }
      else if (WORD_Download.equals(evt.getActionCommand()) &&((m_currentScreen != SCREEN_Download) && (m_currentScreen != SCREEN_Download_By_Updates)))  {
      	System.out.println("SMBmainFrame:  actionPerformed by Download button");

      	if (itemByUpdate.getState())
      		downloadByUpdatesAction(true, false);
      	else
      		downloadAction(true, false);
      }
      else if (WORD_Install.equals(evt.getActionCommand()) && ((m_currentScreen != SCREEN_Install) && (m_currentScreen != SCREEN_Install_By_Updates)))  {
      	System.out.println("SMBmainFrame:  actionPerformed by Install button");

      	if (itemByUpdate.getState())
      		installByUpdatesAction(true, false);
      	else
      		installAction(true, false);
      }
      else if (m_nextButton == evt.getSource() && m_currentScreen == SCREEN_Main) {
      	System.out.println("SMBmainFrame:  actionPerformed by next button in Main Screen");
        // The wizard flag has to be set before listUpdatesAction. doProcess reads it to ask for
        // confirmation, and setActionButtons reads it to keep the previous arrow enabled and the
        // left buttons disabled. Only this branch sets it, and only setActionButtons(SCREEN_Main)
        // clears it. The wizard runs main, list updates, download, install, then back to main, and
        // each step sets the arrow tooltips to the screen they lead to.
        m_isWizard = true;
      	listUpdatesAction(true);
    m_nextButton.setToolTipText(WORD_Download);
    m_previousButton.setToolTipText(TEXT_Show_Network);
      }
      else if (m_previousButton == evt.getSource() && m_currentScreen == SCREEN_ListUpds) {
      	System.out.println("SMBmainFrame:  actionPerformed by previous button in List Upds Screen");

        mainAction();
		m_nextButton.setToolTipText(TEXT_List_Updates);
      }
      else if (m_nextButton == evt.getSource() && m_currentScreen == SCREEN_ListUpds) {
      	System.out.println("SMBmainFrame:  actionPerformed by next button in List Upds Screen");

        downloadAction(true, false);
		m_nextButton.setToolTipText(WORD_Install);
		m_previousButton.setToolTipText(TEXT_List_Updates);
      }
      else if (m_previousButton == evt.getSource() && m_currentScreen == SCREEN_ListUpds_By_Updates) {
      	System.out.println("SMBmainFrame:  actionPerformed by previous button in List Upds By Update Screen");

        mainAction();
        itemByMachine.setState(true);
		m_nextButton.setToolTipText(TEXT_List_Updates);
      }
      else if (m_nextButton == evt.getSource() && m_currentScreen == SCREEN_ListUpds_By_Updates) {
      	System.out.println("SMBmainFrame:  actionPerformed by next button in List Upds By Update Screen");

        downloadByUpdatesAction(true, false);
		m_nextButton.setToolTipText(WORD_Install);
		m_previousButton.setToolTipText(TEXT_List_Updates);
      }
      else if (m_previousButton == evt.getSource() && m_currentScreen == SCREEN_Download) {
      	System.out.println("SMBmainFrame:  actionPerformed by previous button in Download Screen");

      	// The previous arrow returns to whichever list view started the download, which
      	// m_previousDownloadScreen records.
      	if (m_previousDownloadScreen ==  SCREEN_ListUpds)
      		listUpdatesAction(false);
      	else {
      		listUpdatesByUpdatesAction(false);
      		itemByUpdate.setState(true);
      	}
    m_nextButton.setToolTipText(WORD_Download);
    m_previousButton.setToolTipText(TEXT_Show_Network);
      }
      else if (m_nextButton == evt.getSource() && m_currentScreen == SCREEN_Download) {
      	System.out.println("SMBmainFrame:  actionPerformed by next button in Download Screen");

      	installAction(true, false);
    m_nextButton.setToolTipText(TEXT_Show_Network);
    m_previousButton.setToolTipText(WORD_Download);
      }
      else if (m_previousButton == evt.getSource() && m_currentScreen == SCREEN_Download_By_Updates) {
      	System.out.println("SMBmainFrame:  actionPerformed by previous button in Download By Updates Screen");

      	if (m_previousDownloadScreen ==  SCREEN_ListUpds_By_Updates)
      		listUpdatesByUpdatesAction(false);
      	else {
      		listUpdatesAction(false);
      		itemByMachine.setState(true);
      	}

    m_nextButton.setToolTipText(WORD_Download);
    m_previousButton.setToolTipText(TEXT_Show_Network);
      }
      else if (m_nextButton == evt.getSource() && m_currentScreen == SCREEN_Download_By_Updates) {
      	System.out.println("SMBmainFrame:  actionPerformed by next button in Download By Updates Screen");

      	installByUpdatesAction(true, false);
    m_nextButton.setToolTipText(TEXT_Show_Network);
    m_previousButton.setToolTipText(WORD_Download);
      }
      else if (m_previousButton == evt.getSource() && m_currentScreen == SCREEN_Install) {
      	System.out.println("SMBmainFrame:  actionPerformed by previous button in Install Screen");

      	if (m_previousInstallScreen ==  SCREEN_Download)
      		downloadAction(false, false);
      	else {
      		downloadByUpdatesAction(false, false);
      		itemByUpdate.setState(true);
      	}
    m_nextButton.setToolTipText(WORD_Install);
    m_previousButton.setToolTipText(TEXT_List_Updates);
      }
      else if (m_previousButton == evt.getSource() && m_currentScreen == SCREEN_Install_By_Updates) {
      	System.out.println("SMBmainFrame:  actionPerformed by previous button in Install By Updates Screen");

      	if (m_previousInstallScreen ==  SCREEN_Download_By_Updates)
      		downloadByUpdatesAction(false, false);
      	else {
      		downloadAction(false, false);
      		itemByMachine.setState(true);
      	}
    m_nextButton.setToolTipText(WORD_Install);
    m_previousButton.setToolTipText(TEXT_List_Updates);
      }
      else if (m_nextButton == evt.getSource()) {
      	System.out.println("SMBmainFrame:  actionPerformed by next button in Install or Install By Updates Screen");
      	if ((m_currentScreen ==  SCREEN_Install) || (m_currentScreen ==  SCREEN_Install_By_Updates)) {
          mainAction();
      	m_nextButton.setToolTipText(TEXT_List_Updates);
      	m_previousButton.setToolTipText("");
      	}
      }
      else if (m_previousButton == evt.getSource() && m_currentScreen == SCREEN_DetailByPC) {
      	// Leaves the detail card and resets the arrow tooltips to the start of the wizard.
      	System.out.println("SMBmainFrame:  actionPerformed by previous button in Detail By PC Screen");

        returnToMainScreenAction();
    m_nextButton.setToolTipText(TEXT_List_Updates);
    m_previousButton.setToolTipText("");
      }
    }
  } //action Performed

  //to know if the actio is from a wizard
  boolean m_isWizard = false;
  //to disable future actions if m_disableFutureActions is true
  boolean m_disableFutureActions = false;
  	//keep the client data placed in detail client by pc
  SMBclient m_detailClient;

  /**
   *  public void setActionButtons(int screen)
   *	Saves the current screen and sets the action buttons
   *	and view menu items for it.
   */
  public void setActionButtons(int screen) {

    //Save current screen
  	m_currentScreen = screen;

  	// The screen is saved before any state is set, and m_currentScreen is what actionPerformed
  	// uses to route the arrows and the View menu. In the wizard branches the next arrow is left as
  	// it was. In the other branches the arrows are disabled and only the left buttons drive the
  	// flow.
  	switch (m_currentScreen) {

  	case SCREEN_Main  :
  	 System.out.println("screen Main");

  	 m_previousButton.setEnabled(false);
  	 // m_disableActionButtons is read only here. It gates the next arrow and the three action
  	 // buttons on the main screen.
  	 m_nextButton.setEnabled(!m_disableActionButtons);
  	 m_listUpdates.setEnabled(!m_disableActionButtons);
  	 m_download.setEnabled(!m_disableActionButtons);
  	 m_install.setEnabled(!m_disableActionButtons);
  	 // Returning to main always ends wizard mode and clears the up-to-date lock.
  	 m_isWizard = false;

  	 itemByMachine.setState(true);
  	 itemByMachine.setEnabled(false);
  	 itemByUpdate.setEnabled(false);

  	 // Leaving the main screen as the previous screen makes Download and Install take their
  	 // machines from the main tree selection rather than from a list or download tree.
  	 m_previousDownloadScreen = m_currentScreen;
  	 m_previousInstallScreen = m_currentScreen;

  	 setStatus(TEXT_Main_Screen);
  	 m_disableFutureActions = false;
     break;

     //reset buttons of Main Screen and enable or disable buttons of ListUpds
     case SCREEN_ListUpds :
      System.out.println("screen LU");
      //enabled/disabled buttons
      if (m_isWizard) {
      		m_previousButton.setEnabled(true);
      		m_listUpdates.setEnabled(false);
      		m_download.setEnabled(false);
      		m_install.setEnabled(false);
      }
      else {
      	// Outside the wizard only Download is re-enabled here. Install keeps whatever state it had
      	// on the previous screen.
      	m_listUpdates.setEnabled(false);
      	m_download.setEnabled(true);

      	m_previousButton.setEnabled(false);
      	m_nextButton.setEnabled(false);
      }

      //set buttons and menus of the view
      itemByMachine.setState(true);
      itemByMachine.setEnabled(true);
      itemByUpdate.setEnabled(true);

      if (m_disableFutureActions) {
      		m_listUpdates.setEnabled(false);
          m_download.setEnabled(false);
          m_install.setEnabled(false);
          m_nextButton.setEnabled(false);
          itemByMachine.setEnabled(false);
          itemByUpdate.setEnabled(false);
      }
      // Both previous-screen markers point here, so a later Download or Install reads its machines
      // from m_listUpdsTree and the previous arrow returns to this view.
      m_previousDownloadScreen = SCREEN_ListUpds;
      m_previousInstallScreen = SCREEN_ListUpds;

  	 setStatus(TEXT_List_Updates_Screen);
     break;

     case SCREEN_Download :
      System.out.println("screen DL");

  	 if (m_isWizard) {
  	                m_previousButton.setEnabled(true);
  	                m_listUpdates.setEnabled(false);
  	                m_download.setEnabled(false);
  	                m_install.setEnabled(false);
  	             }
  	             else {
  	               m_listUpdates.setEnabled(false);
  	               m_download.setEnabled(false);
  	               m_previousButton.setEnabled(false);
  	               m_nextButton.setEnabled(false);
  	             }

  	 itemByMachine.setState(true);
  	 itemByMachine.setEnabled(true);
  	 itemByUpdate.setEnabled(true);
  	 if (m_disableFutureActions) {
  	       m_listUpdates.setEnabled(false);
  	       m_download.setEnabled(false);
  	       m_install.setEnabled(false);
  	       m_nextButton.setEnabled(false);
  	       itemByMachine.setEnabled(false);
  	       itemByUpdate.setEnabled(false);
  	 }
    // Only the install marker moves, so the download marker still records the list or main screen
    // that led here.
    m_previousInstallScreen = SCREEN_Download;

  	 setStatus(TEXT_Download_Screen);
     break;

     case SCREEN_Install :
      System.out.println("screen I");
  	 if (m_isWizard) {
  	                m_previousButton.setEnabled(true);
  	                m_listUpdates.setEnabled(false);
  	                m_download.setEnabled(false);
  	                m_install.setEnabled(false);
  	             }
  	             else {
  	                m_listUpdates.setEnabled(false);
  	               m_previousButton.setEnabled(false);
  	               m_download.setEnabled(false);
  	               m_nextButton.setEnabled(false);
  	               m_install.setEnabled(false);
  	             }

  	 itemByMachine.setEnabled(true);
  	 itemByUpdate.setEnabled(true);
  	 if (m_disableFutureActions) {
  	       m_listUpdates.setEnabled(false);
  	       m_download.setEnabled(false);
  	       m_install.setEnabled(false);
  	       m_nextButton.setEnabled(false);
  	       itemByMachine.setEnabled(false);
  	       itemByUpdate.setEnabled(false);
  	 }

  	 setStatus(TEXT_Install_Screen);
    break;

    // The detail screen changes neither previous-screen marker nor the View menu. The caller sets
    // the status text.
    case SCREEN_DetailByPC :

  	 //only the previous button is enabled
     	 m_previousButton.setEnabled(true);
  	 m_nextButton.setEnabled(false);
  	 m_listUpdates.setEnabled(false);
  	 m_download.setEnabled(false);
  	 m_install.setEnabled(false);
    break;

    case SCREEN_ListUpds_By_Updates :
  	 System.out.println("screen LU by upd");
  	 if (!m_isWizard) {
  	    m_listUpdates.setEnabled(false);
  	    m_download.setEnabled(true);
  	 }
  	 itemByUpdate.setState(true);
  	 itemByMachine.setEnabled(true);
  	 itemByUpdate.setEnabled(true);

     // Download and Install started after this screen take their clients from the by-update trees,
     // and cancelling returns here.
     m_previousDownloadScreen = SCREEN_ListUpds_By_Updates;
     m_previousInstallScreen = SCREEN_ListUpds_By_Updates;

  	 setStatus(TEXT_List_Updates_By_Updates_Screen);
     break;

     case SCREEN_Download_By_Updates :
  	 System.out.println("screen DL by upd");
  	 if (m_isWizard) {
  	                m_previousButton.setEnabled(true);
  	                m_listUpdates.setEnabled(false);
  	                m_download.setEnabled(false);
  	                m_install.setEnabled(false);
  	             }
  	             else {
  	               m_listUpdates.setEnabled(false);
  	               m_download.setEnabled(false);
  	               m_previousButton.setEnabled(false);
  	               m_nextButton.setEnabled(false);
  	             }

  	 itemByUpdate.setState(true);
  	 itemByMachine.setEnabled(true);
  	 itemByUpdate.setEnabled(true);
    // Makes installByUpdatesAction take its clients from m_downloadByUpdtTree.
    m_previousInstallScreen = SCREEN_Download_By_Updates;

  	 setStatus(TEXT_Download_By_Updates_Screen);
     break;

     case SCREEN_Install_By_Updates :
  	 if (m_isWizard) {
  	                m_previousButton.setEnabled(true);
  	                m_listUpdates.setEnabled(false);
  	                m_download.setEnabled(false);
  	                m_install.setEnabled(false);
  	             }
  	             else {
  	                m_listUpdates.setEnabled(false);
  	               m_previousButton.setEnabled(false);
  	               m_download.setEnabled(false);
  	               m_nextButton.setEnabled(false);
  	               m_install.setEnabled(false);
  	             }
  	 itemByMachine.setEnabled(true);
  	 itemByUpdate.setEnabled(true);

  	 setStatus(TEXT_Install_By_Updates_Screen);
     break;
  	}
  } //EO setActionButtons

  /**
   * mainAction()
   * Switches view to the main MACHINE Tree Panel
   */
  private void mainAction() {

   	((CardLayout)(m_treesPanel.getLayout())).show(m_treesPanel, TREE_Main);

   	//Enabled/Disabled corresponding actions buttons and menu items
   	setActionButtons(SCREEN_Main);
  }

  /**
  * returnToMainScreenAction()
  * Switches View from ShowDetailByMachinePanel to MainScreen.
  * Detail Screen by PC ---> Main Screen.
  */
  void returnToMainScreenAction()
  {
  	((CardLayout)(centerAllPanel.getLayout())).show(centerAllPanel, CENTER_Trees);

  	//Enabled/Disabled corresponding actions buttons and menu items
  	setActionButtons(SCREEN_Main);
  }

  /**
  * listUpdatesByUpdatesAction()
  * Switches view to the List Updates BY UPDATES TREE Panel
  * and fills it with the clients of the list updates tree.
  * @param doAction
  * true : the tree is filled again
  */
  private void listUpdatesByUpdatesAction(boolean doAction) {

  	((CardLayout)(m_treesPanel.getLayout())).show(m_treesPanel, TREE_ListUpdsByUpdt);

  	//the doAction flag differentiates if the button "By"
  	//is beeing used to refresh the screen or create the data
  	if (doAction) {
  		//get the objects with data from the client nodes
  		SMBclient[] clients = m_listUpdsTree.getTotalObjClients();
  		// Rebuilt only from the clients already in m_listUpdsTree, with no IDK call, so the
  		// by-machine list must have been filled first.
  		m_listUpdsByUpdtTree.removeAllclients();
  		m_listUpdsByUpdtTree.fillByUpdateTree(clients, UpdateStatus.SELECTABLE);
			// With the root hidden, row 0 is the first real node, and selecting it puts the
			// selection there instead of opening it.
			m_listUpdsByUpdtTree.setRootVisible(false);
      // select tree node instead the node is opened
			m_listUpdsByUpdtTree.setSelectionRow(0);
  	}

  	//Enable or disable corresponding actions buttons and menu items
  	setActionButtons(SCREEN_ListUpds_By_Updates);
  }

  /**
  * listUpdatesAction()
  * Switches view to the List Updates BY MACHINE Panel
  * and lists the updates of the machines selected in the main tree.
  * @param doAction
  * true : the updates of the selected machines are listed.
  * false : The screen already has tree data and is only shown
  */
  private void listUpdatesAction(boolean doAction) {

    ((CardLayout)(m_treesPanel.getLayout())).show(m_treesPanel, TREE_ListUpds);
    boolean isProcessCanceled = false;
    // The order below matters. doProcess runs before setActionButtons(SCREEN_ListUpds) because,
    // when nothing is found, doProcess sets m_disableFutureActions and setActionButtons reads it
    // to disable the forward buttons. On cancel, setActionButtons still runs first and mainAction
    // then replaces its button states.
    if (doAction) {
    	m_listUpdsTree.removeAllclients();

    	//get the objects with data from the client nodes
  		SMBclient[] clients = m_mainTree.getSelectedClients();

  		// One converted entry per selected client, in the same order. An empty selection sends an
  		// empty array.
  		SMBupdatesToClient toListUpdatesList[] = new SMBupdatesToClient[clients.length];
			for (int cont = 0; cont < clients.length; cont++) {
  			SMBupdatesToClient idkClient = SMBclient.convertToUpdatesToClient(clients[cont]);
  			toListUpdatesList[cont] = idkClient;
      }

  		//is the process of List Update
  	 isProcessCanceled = doProcess(1, toListUpdatesList);
      m_listUpdsTree.setRootVisible(false);
      // select tree node instead the node is opened
  	 m_listUpdsTree.setSelectionRow(0);
    }

    //Enabled/Disabled corresponding actions buttons and menu items
  	setActionButtons(SCREEN_ListUpds);

  	//see the status of list updates attempt  if  to go back to main screen
  	if (isProcessCanceled )
  		mainAction();
  }

  /**
  * downloadByUpdatesAction(boolean doAction, boolean onlySwitchView)
  * Switches view to the Download View By Updates
  * Either downloads the updates selected in the list updates by updates tree
  * or only switches from the "By machine" view.
  * @param doAction
  * true: pressed any button in the main frame.
  * @param onlySwitchView
  * true: the user wants to change the view,
  * false: the user wants to download new updates.
  */
  private void downloadByUpdatesAction(boolean doAction, boolean onlySwitchView) {

  	((CardLayout)(m_treesPanel.getLayout())).show(m_treesPanel, TREE_DownloadByUpdt);

  	boolean bFound = false;
    boolean isProcessCanceled = false; //says if the user has canceled the action
  	if (doAction) {
  		m_downloadByUpdtTree.removeAllclients();

  		if (!onlySwitchView)  {
  			SMBclient[] clients = m_listUpdsByUpdtTree.getSelectedClientsByUpdateWithOnlySelectedClients();
  			SMBupdatesToClient toDownload[] = new SMBupdatesToClient[clients.length];
  			for (int cont = 0; cont < clients.length; cont++) {
  				SMBupdatesToClient idkClient = SMBclient.convertToUpdatesToClient(clients[cont]);
  				toDownload[cont] = idkClient;
      	 }

  			//is the process of Download By Updates
  		 	isProcessCanceled = doProcess(6, toDownload);
      }
      else  {
        //get the objects with data from the client nodes
  			SMBclient[] clients = m_downloadTree.getTotalObjClients();
  			// A view switch regroups the by-machine download results by update with no IDK call,
  			// keeping only the INSTALLABLE and DOWNLOAD_FAILED updates.
  			m_downloadByUpdtTree.fillByUpdateTree(clients, UpdateStatus.INSTALLABLE, UpdateStatus.DOWNLOAD_FAILED);
      }


      m_downloadByUpdtTree.setRootVisible(false);
      // select tree node instead the node is opened
  	  m_downloadByUpdtTree.setSelectionRow(0);
    }

   	//Enable or disable corresponding actions buttons and menu items
  	setActionButtons(SCREEN_Download_By_Updates);

  	//see the status of list updates attempt  if  to go back to main screen
  	if (isProcessCanceled ) {
  		// A cancel falls back to whichever list screen led here. setActionButtons has already run,
  		// so these calls replace its state.
  		if (m_previousDownloadScreen ==  SCREEN_ListUpds_By_Updates)
  			listUpdatesByUpdatesAction(false);
  		else
  			listUpdatesAction(false);
  	}
  }

  /**
  * downloadAction(boolean doAction, boolean onlySwitchView)
  * Switches view to the Download view by machine.
  * Either downloads the updates of the selected machines
  * or only switches from the "By update" view.
  */
  private void downloadAction(boolean doAction, boolean onlySwitchView) {

    ((CardLayout)(m_treesPanel.getLayout())).show(m_treesPanel, TREE_Download);

    boolean isProcessCanceled = false; //says if the user has canceled the action
  	if (doAction) {
   	 	m_downloadTree.removeAllclients();
   	 	// A view switch rebuilds this tree from the by-update download tree with no IDK call.
   	 	// Entries of that array that are null are skipped.
   	 	if (onlySwitchView) {
   	 		SMBclient[] clients = m_downloadByUpdtTree.getTotalObjClientsByUpdates();
   	 		for (int i = 0; i < clients.length; i++) {
   	 			if (clients[i] != null)
   	 				m_downloadTree.addClient(clients[i], UpdateStatus.INSTALLABLE, UpdateStatus.DOWNLOAD_FAILED);
   	 		}
   	 	}
   	 	else {
   	 		SMBclient[] clients;
   	 		// From the main screen the whole selected machines are sent. From either list screen
   	 		// the by-machine list tree is used, with only the updates ticked in it.
   	 		if (m_previousDownloadScreen == SCREEN_Main) //if comes from Main Screen
						clients = m_mainTree.getSelectedClients();
   	 		else
					clients = m_listUpdsTree.getSelectedClientsWithOnlySelectedUpdates(); //else if is from LU or LUByUpdates


    	 	SMBupdatesToClient toDownload[] = new SMBupdatesToClient[clients.length];
				for (int cont = 0; cont < clients.length; cont++) {
    	 		SMBupdatesToClient idkClient = SMBclient.convertToUpdatesToClient(clients[cont]);
    	 		toDownload[cont] = idkClient;
      	}
    	 	isProcessCanceled = doProcess(2, toDownload);
   		}
      m_downloadTree.setRootVisible(false);
  	  // select tree node instead the node is opened
  	  m_downloadTree.setSelectionRow(0);
    }

    //Enable or disable corresponding actions buttons and menu items
  	setActionButtons(SCREEN_Download);

  	//see the status of list updates attempt  if  to go back to main screen
  	if (isProcessCanceled ) {
  		// Falls back to the screen recorded when this download started. A previous screen that is
  		// neither list screen goes to main.
  		if (m_previousDownloadScreen ==  SCREEN_ListUpds) //if comes from List Updates Screen
  			listUpdatesAction(false);
  		else if (m_previousDownloadScreen ==  SCREEN_ListUpds_By_Updates)
    	  listUpdatesByUpdatesAction(false);
  		else
  			mainAction();
    }
  }


  /**
  * installByUpdatesAction(boolean doAction, boolean onlySwitchView)
  * Switches view to the Install View By Updates.
  * Either installs the updates selected in the previous by update tree
  * or only switches from the "By machine" view.
  * @param doAction
  * true: pressed any button in the main frame.
  * @param onlySwitchView
  * true: the user wants to change the view,
  * false: the user wants to install new updates.
  */
  private void installByUpdatesAction(boolean doAction, boolean onlySwitchView)  {

  	((CardLayout)(m_treesPanel.getLayout())).show(m_treesPanel, TREE_InstallByUpdt);
    boolean bFound = false;

    boolean isProcessCanceled = false; //says if the user has canceled the action
  	if (doAction) {
  		m_installByUpdtTree.removeAllclients();

  		if (!onlySwitchView)  {
  			SMBclient[] clients;
  			// From the by-update list screen the clients come from that tree. From any other
  			// screen they come from the by-update download tree.
  			if (m_previousInstallScreen ==  SCREEN_ListUpds_By_Updates)
  		  	clients = m_listUpdsByUpdtTree.getSelectedClientsByUpdateWithOnlySelectedClients();
  		  else
  		  	  clients = m_downloadByUpdtTree.getSelectedClientsByUpdateWithOnlySelectedClients();
  			SMBupdatesToClient toInstall[] = new SMBupdatesToClient[clients.length];
			   for (int cont = 0; cont < clients.length; cont++) {
  		  	SMBupdatesToClient idkClient = SMBclient.convertToUpdatesToClient(clients[cont]);
  		  	toInstall[cont] = idkClient;
        }

  		  //is the process of Install By Updates
  	    isProcessCanceled = doProcess(7, toInstall);
      }
      else  {
        //get the objects with data from the client nodes
  			SMBclient[] clients = m_installTree.getTotalObjClients();
  		  // A view switch regroups the by-machine install results by update, keeping INSTALLED,
  		  // UNINSTALLABLE and INSTALL_FAILED.
  		  m_installByUpdtTree.fillByUpdateTree(clients, UpdateStatus.INSTALLED, UpdateStatus.UNINSTALLABLE, UpdateStatus.INSTALL_FAILED);
      }


     m_installByUpdtTree.setRootVisible(false);
      // select tree node instead the node is opened
    m_installByUpdtTree.setSelectionRow(0);
    }

   	//Enable or disable corresponding actions buttons and menu items
  	setActionButtons(SCREEN_Install_By_Updates);

  	//see the status of list updates attempt to go back to main screen
  	if (isProcessCanceled ) {
  		// The fallback chain tries both download screens, then both list screens, then main.
  		if (m_previousInstallScreen == SCREEN_Download_By_Updates)
  			downloadByUpdatesAction(false, false);
  		else if (m_previousInstallScreen ==  SCREEN_Download)
  			downloadAction(false, false);
  		else if (m_previousInstallScreen ==  SCREEN_ListUpds)
  			listUpdatesAction(false);
  		else if (m_previousInstallScreen ==  SCREEN_ListUpds_By_Updates)
    	  listUpdatesByUpdatesAction(false);
  		else
  			mainAction();
      }
  }


  /**
  * installAction(boolean doAction, boolean onlySwitchView)
  * Switches view to the Install view by machine.
  * Either installs the updates of the machines selected in the
  * previous screen or only switches from the "By update" view.
  */
  private void installAction(boolean doAction, boolean onlySwitchView) {
    ((CardLayout)(m_treesPanel.getLayout())).show(m_treesPanel, TREE_Install);

    boolean isProcessCanceled = false; //says if the user has canceled the action
  	if (doAction) {
  		m_installTree.removeAllclients();
  		if (onlySwitchView) {
  			SMBclient[] clients = m_installByUpdtTree.getTotalObjClientsByUpdates();
   	 		for (int i = 0; i < clients.length; i++) {
   	 			if (clients[i] != null)
   	 				m_installTree.addClient(clients[i], UpdateStatus.INSTALLED, UpdateStatus.UNINSTALLABLE, UpdateStatus.INSTALL_FAILED);
   	 		}
  		}
  		else {
  			SMBclient[] clients;
  	  	// The source follows the screen that led here: the main selection, the by-machine list
  	  	// tree, or for any other screen the by-machine download tree.
  	  	if (m_previousInstallScreen ==  SCREEN_Main) {//if comes from Main Screen
  				clients = m_mainTree.getSelectedClients();
  	  	   	System.out.println("install action from Main Screen");
  			} else if (m_previousInstallScreen ==  SCREEN_ListUpds) {//if comes from List Updates Screen
  				clients = m_listUpdsTree.getSelectedClientsWithOnlySelectedUpdates();
  	  	} else //otherwise take the clients of the download tree
  					clients = m_downloadTree.getSelectedClientsWithOnlySelectedUpdates();
  	  		SMBupdatesToClient toInstall[] = new SMBupdatesToClient[clients.length];
			  for (int cont = 0; cont < clients.length; cont++) {
  	  	  SMBupdatesToClient idkClient = SMBclient.convertToUpdatesToClient(clients[cont]);
  	  	  toInstall[cont] = idkClient;
        }

  	  	isProcessCanceled = doProcess(3, toInstall);
    	}
      m_installTree.setRootVisible(false);
  	  // select tree node instead the node is opened
  	  m_installTree.setSelectionRow(0);
  	}

   	//Enable or disable corresponding actions buttons and menu items
  	setActionButtons(SCREEN_Install);

  	//see the status of list updates attempt  if  to go back to main screen
  	if (isProcessCanceled ) {
  		if (m_previousInstallScreen ==  SCREEN_Download)
  			downloadAction(false, false);
  		else if (m_previousInstallScreen == SCREEN_Download_By_Updates)
  			downloadByUpdatesAction(false, false);
  		else if (m_previousInstallScreen ==  SCREEN_ListUpds)
  			listUpdatesAction(false);
  		else if (m_previousInstallScreen ==  SCREEN_ListUpds_By_Updates)
    	  listUpdatesByUpdatesAction(false);
  		else
  			mainAction();
    }
  }


  /**
  * createMachinesTree()
  * Gets the MACHINES and populates the
  * MACHINE Tree Panel with the MACHINE Objects
  * while a progress dialog is shown
  */
  public void createMachinesTree() {

    //Create progresbar
    final SMBprogressDialog dialog = new SMBprogressDialog(TEXT_Getting_Clients, 100, SMBprogressDialog.None);
	// The progress listener is added before the worker thread starts and removed only after
	// showDialog returns.
	SMBidkGUI.addProgressListener(dialog);
    //clear current data
    m_mainTree.removeAllclients();

    //create the thread to get the clients
    Thread thisThread = new SMBmainFrameGetMachinesThread(this, dialog);

    thisThread.start();

    //show the progress dialog
    dialog.showDialog();
    SMBidkGUI.removeProgressListener(dialog);
  } //EO createMachinesTree


  /**
  * doProcess()
  * @param process the process to run: 1 list updates, 2 download,
  * 3 install, 6 download by updates, otherwise install by updates
  * @param clientList the clients and updates for the process
  * Runs the process while a progress dialog is shown and then displays
  * an appropriate messge corresponding to the process.
  * @return boolean true if process was canceled, false any other way
  */
  private boolean doProcess(int process, final SMBupdatesToClient[] clientList) {
  	return doProcess(process, clientList, false);
  }

  /**
   * When actionOfRetriveData is true, clientList is never read, so retriveScreen passes null. The
   * thread retrieves the data of the process already running in the IDK and fills the tree that
   * process picks: 1 list, 2 download, any other value install. When false, process picks the IDK
   * call and the tree that receives the result: 1 list, 2 download, 3 install, 6 download by
   * update, and any other value install by update.
   */
  private boolean doProcess(int process, final SMBupdatesToClient[] clientList, boolean actionOfRetriveData) {

  	// The flag is cleared at the start and again before a normal return, so an error reported by
  	// an earlier run never hides this one.
  	taskExceptionFlag = false;
  	String text = "";
  	String taskName = "";
  	if (process == 1) {
	  text = new String(TEXT_Getting_List_Upds);
	  taskName = new String(TEXT_List_Updates);
  	} else if ((process == 2)  || (process == 6) ) {
  	  text = new String(TEXT_Downloading_Updates);
  	  taskName = new String(WORD_Download);
  	} else { // install processes
  	  text = new String(TEXT_Installing_Updates);
  	  taskName = new String(WORD_Install);
  	}

  	final String taskAction = text;

  	// In the wizard, any answer other than 1 returns true before anything starts, and the caller
  	// treats that exactly like a cancel.
  	if (m_isWizard) {
  	    	int result = showYesNoDialog(taskName + "<br>" + STRINGS.get("MSG_ARE_YOU_SURE"));
  	    	if (result != UCDialog.YES)
  	    		return true;
  	}

    //Create progresbar
    final SMBprogressDialog dialog = new SMBprogressDialog(text, 100, SMBprogressDialog.CancelHide);
    // The listener is registered before the thread starts, so progress from the very first IDK
    // call reaches the dialog.
    SMBidkGUI.addProgressListener(dialog);

    //create the thread that runs the process
    Thread thisThread;
    if (actionOfRetriveData) {
        //follow the process interrupted in the last session
        thisThread = new SMBmainFrameRetrieveDataThread(this, dialog, taskAction, process);
    } else {
  	switch (process) {
  	case 1 :
		  thisThread = new SMBmainFrameListUpdatesThread(this, clientList, dialog, taskAction);
		  break;
  	case 2 :
		  thisThread = new SMBmainFrameDownloadThread(this, clientList, dialog, taskAction);
		  break;
  	case 3 :
		  thisThread = new SMBmainFrameInstallThread(this, clientList, dialog, taskAction);
		  break;
  	case 6 :
		  thisThread = new SMBmainFrameDownloadByUpdateThread(this, clientList, dialog, taskAction);
		  break;
  	default :
		  thisThread = new SMBmainFrameInstallByUpdateThread(this, clientList, dialog, taskAction);
		  break;
  	}
  }

  	thisThread.start();

   //show the progress dialog
   int result = dialog.showDialog();
   // The running IDK process is cancelled and the shared m_eventValue is set while the dialog is
   // still registered as a listener. The listener is removed just after.
   if (result == SMBprogressDialog.CANCEL_OPTION) {
   	System.out.println("SMBmainFrame: calling SMBidkGUI");
   	SMBidkGUI.cancelCurrentProcess();
   	SMBprogressDialog.m_eventValue = SMBprogressDialog.CANCEL_OPTION;
   }
   //remove listener to stop receiving info
   SMBidkGUI.removeProgressListener(dialog);
   // Progress dialog results: 1 closed and 2 cancelled both return true, so the caller falls back
   // to an earlier screen. 3 shuts the console down. Any other value means the dialog ended
   // without a button, which is the normal finish.
   switch (result)
   {
   	case SMBprogressDialog.CLOSED_OPTION :
   		System.out.println("closed");
  		//don't go to any screen
  		return true;

   	case SMBprogressDialog.CANCEL_OPTION :
   		System.out.println("cancel");
   		//don't go to any screen
   		return true;

   	case SMBprogressDialog.HIDE_OPTION :
   		System.out.println("hide");
   		//kill all
   	  	SMBsurfin.shutdown();
   		break;

   	// Reached when the worker thread ended the dialog itself. If the thread already reported an
   	// error through doCleanUp, nothing else is shown and the call counts as cancelled.
   	default :
   		//There is no user interaction so we have to verify if all was ok
   		System.out.println("no buttons hit");
  		//an exception of the task was already reported
  		if (taskExceptionFlag) {
  			return true;
  		}

  		//if the process doesnot find updates for the machines
  		if ((process == 1) && (!m_listUpdsTree.existsUpdatesInState(UpdateStatus.SELECTABLE))) {
  					// A list-updates run that leaves no SELECTABLE update in the list tree means
  					// every machine is current.
  					showUpToDateDialog();
  					// Stays true until setActionButtons(SCREEN_Main) clears it. Until then the
  					// list, download and install by-machine screens keep every forward action and
  					// both View items disabled.
  					m_disableFutureActions = true;
  			//if the process doesnot find updates for the machines
  		} else if ((process == 2) && (m_previousDownloadScreen == SCREEN_Main) &&
  				(!(m_downloadTree.existsUpdatesInState(UpdateStatus.INSTALLABLE, UpdateStatus.DOWNLOAD_FAILED)))) {
  					// Downloads and installs count as up to date only when started straight from
  					// the main screen. From any other screen the finished message is shown even
  					// when the tree is empty. Processes 6 and 7 always get the finished message.
  					showUpToDateDialog();
  					m_disableFutureActions = true;
  			//if the process doesnot find updates for the machines
  		} else if ((process == 3) && (m_previousInstallScreen == SCREEN_Main) &&
  				(!(m_installTree.existsUpdatesInState(UpdateStatus.INSTALLED, UpdateStatus.UNINSTALLABLE, UpdateStatus.INSTALL_FAILED)))) {
  					showUpToDateDialog();
  					m_disableFutureActions = true;
  	    } else {
  	    	showOKDialog(taskName + " " + TEXT_Process_finished);
  	    }
  	    break;
  	} //EO switch
   	//reset the exception
   	taskExceptionFlag = false;
   	// false means the process ran to its end, so the caller stays on the new screen.
   	return false;
  } //EO doProcess


  final void doCleanUp(SMBprogressDialog dialog) {

  	// Runs on the worker thread. Setting the flag stops doProcess from showing a second message or
  	// the finished dialog after the progress dialog closes.
  	taskExceptionFlag = true;
    dialog.setVisible(false);
    dialog.dispose();

    SMBidkGUI.removeProgressListener(dialog);
  }

  /**
  * convertIdkClient(SMBupdatesToClient[] vectorList)
  * Method to convert the IDK calsses into instances
  * of type SMBclient for the GUI to draw the trees
  */
  public SMBclient[] convertIdkClient(SMBupdatesToClient[] vectorList) {

  	// The result has the same length and order as vectorList, one SMBclient per entry. A client
  	// with no updates gets an empty update array.
  	SMBclient[] clients = new SMBclient[vectorList.length];

  	for (int cont = 0; cont < vectorList.length; cont ++) {
  		Update updateInfo;
      SMBupdate updateGUI;

  		//get the updates vector held for each machine
  	 	SMBupdatesToClient updatesToClient = vectorList[cont];
  	 	Vector updateInfoVector = updatesToClient.getUpdatesList();

  	 	//get size of list and machine name
  	 	int nUpdateInfoListSize = updateInfoVector.size( );
  	 	SMBupdate[] updateList = new SMBupdate[nUpdateInfoListSize];
  	 	// Only the machine name, the converted updates and the disconnected flag carry over into
  	 	// the SMBclient.
  	 	String szMachineName = new String(updatesToClient.getMachineName());


  	 	//create the client
  	 	SMBclient client = new SMBclient(szMachineName);

  	 	//add reference to updates vector
  	 	for (int nUpdatesInfo = 0; nUpdatesInfo < nUpdateInfoListSize; nUpdatesInfo++) {

  	 		 updateInfo = (Update) updateInfoVector.elementAt(nUpdatesInfo);

  	 		 //create matching SMBupdate for this updateInfo
           updateGUI = new SMBupdate(updateInfo.getName(),
                                               updateInfo.getDescription(),
                                               updateInfo.getStatus());

           //add update to local update list
           updateList[nUpdatesInfo] = updateGUI;
         }

  	 	//add updates to client
  	 	client.setUpdates(updateList);

  	 	//error code 4132 marks the client as disconnected
  	 	if (updatesToClient.getErrorCode() == 4132) {
  	 		client.setDisconnected(true);
  	 	}

  	 	clients[cont] = client;
  } //EO for

  return clients;
  } //EO convertIdkClient

  /**
  * runShowDetail()
  * Shows again the detail view of the
  * last detailed client.
  */
 public void runShowDetail() {

 	// Valid only after a detail screen has been opened, since m_detailClient stays null until
 	// then. The history is fetched again rather than reused.
 	showDetailPCPanelAction(m_detailClient);
 	detailByPcPanel.validate();
 }

/**
  * showDetailPCPanelAction(SMBclient client)
  * Gets the history and the system information of the client
  * and shows them in the detail screen.
  * @param client the machine to show
  */
  private void showDetailPCPanelAction(SMBclient client) {
	  
  // Stored before the history is fetched, so runShowDetail retries the same client even after a
  // failed fetch.
  m_detailClient = client;
	Vector vector = new Vector<>(0); //info returned from idk
	Vector idkUpdates = new Vector<>(0); // Vector of Updates
	Properties systemProperties = new Properties();

  System.out.println("SMBmainFrame : running IDK-GUI method <getHistory()>");

	//get the history
	int idkResult = -1;


	try	{
          // On success getHistory leaves the update history in element 0 and the system properties
          // in element 1. A vector with fewer elements throws here, which is reported as an
          // unknown error.
          idkResult = SMBidkGUI.getHistory(client.getName(), vector);

           if ((Vector) vector.elementAt(0) != null) {
             idkUpdates = (Vector) vector.elementAt(0);
             System.out.println("                                                             ");
             System.out.println("  1 SMBmainFrame.getHistory() >>>> Vector of Updates : " + idkUpdates);
             System.out.println("                                                             ");
           }
           
           if ((Properties) vector.elementAt(1) != null) {
             systemProperties = (Properties) vector.elementAt(1);
             System.out.println("                                                             ");
             System.out.println("  2 SMBmainFrame.getHistory() >>>> System Properties : " + systemProperties);
             System.out.println("                                                             ");
           }
  }
  catch (Exception exc) {
		System.out.println("SMBmainFrame : Unknown error in method <getHistory()>");
		//show dialog with the error
    	showError(TEXT_Getting_History, WORD_Unknown);
    	return;
	}


  // Any non-zero result leaves the current screen as it is and reports the TSS as unavailable. The
  // view changes only after both checks pass.
  if (idkResult != ERROR_CODE.SUCCESSFUL) {
    System.out.println("SMBmainFrame :" + "No access to the server in method <getHistory>");
	  showError(TEXT_Getting_History, TEXT_TSS_not_available);
	  return;
  }

  System.out.println("SMBmainFrame : IDK-GUI method <getHistory()> successful");

  //getting size of Vector of updates for set value in updateList
  int nUpdateInfoListSize = idkUpdates.size( );

  System.out.println("                                                             ");
  System.out.println("  3 SMBmainFrame.getHistory() >>>>  # of Updates : " + nUpdateInfoListSize);
  System.out.println("                                                             ");

  //create aarray to store the updates received and converted (toGUIFormat)
  SMBupdate[] updateList = new SMBupdate[idkUpdates.size()];

  Update updateInfo;
  SMBupdate updateGUI;

  //create new list of SMBupdates using updateInfo list
  for (int nUpdatesInfo = 0; nUpdatesInfo < nUpdateInfoListSize; nUpdatesInfo++) {

  	 // Each history entry becomes an SMBupdate with the same name, description and status, in the
  	 // same order. These replace the client's update list before the detail panel is built from
  	 // it.
  	 updateInfo = (Update) idkUpdates.elementAt(nUpdatesInfo);

  	 		 //create matching SMBupdate for this updateInfo
  	 			 updateGUI = new SMBupdate(updateInfo.getName(),
                                                 updateInfo.getDescription(),
                                                 updateInfo.getStatus());

           //add update to local update list
           updateList[nUpdatesInfo] = updateGUI;

          System.out.println(" ==============================================================");
       	  System.out.println("                                                             ");
    	  System.out.println("  4 SMBmainFrame.getHistory() >>>>  updateList[nUpdatesInfo] : " + updateList[nUpdatesInfo]);
    	  System.out.println("                                                             ");
    	  System.out.println(" ==============================================================");
  	}

        //setting updates to client
  	client.setUpdates(updateList);


  		//------ create the detail screen with the update
  		detailByPcPanel = createDetailByPC(client, systemProperties);

  		//change the view
   	  	((CardLayout)(centerAllPanel.getLayout())).show(centerAllPanel, CENTER_DetailPC);

    	//Enable or disable corresponding actions buttons and menu items
  		setStatus(TEXT_Detail_By_PC_Screen);
  		// setActionButtons would set this as well; the detail screen state is fixed before it
  		// runs.
  		m_currentScreen = SCREEN_DetailByPC;
  		setActionButtons(SCREEN_DetailByPC);
	}

	/**
	*	void retriveScreen() shows again the process that is still running
	*   in the IDK and follows it.
	*/
	void retriveScreen() {

		System.out.println("SMBmainFrame : retriving last process...");
		String lastProcess;

		try {
			// The IDK names the running process. Each recognised name reopens its by-machine
			// screen and follows the process through the resume path of doProcess, with no client
			// list.
			lastProcess = SMBidkGUI.getCurrentProcess();
		} catch(Exception exc) {
			System.out.println("SMBmainFrame : Unable to retrieve process : " + exc );
			return;
		}
		
		// No process running: the console stays on its current screen.
		if (lastProcess.equals("NoneAction")) {
			System.out.println("SMBmainFrame : Any process is running");
			return;
		} else if(lastProcess.equals("createListUpdatesProcess")) { // List updates process
			System.out.println("SMBmainFrame : List Updates process is running");

			((CardLayout)(m_treesPanel.getLayout())).show(m_treesPanel, TREE_ListUpds);

    	boolean isProcessCanceled = false;

    	m_listUpdsTree.removeAllclients();
    	
    	// process is listupdates
    	isProcessCanceled = doProcess(1, null, true);

      // sets root node name invisible
      m_listUpdsTree.setRootVisible(false);
      // select tree node instead the node is opened
  	  m_listUpdsTree.setSelectionRow(0);
  	
  	  // Records the list screen so that a later Download reads its clients from m_listUpdsTree.
  	  m_previousDownloadScreen = SCREEN_ListUpds;
    	//Enable/Disable appropriate buttons
  	  setActionButtons(SCREEN_ListUpds);

  	  //see the status of list updates attempt  if  to go back to main screen
  	  if (isProcessCanceled )
      		mainAction();

			return;
		} else if(lastProcess.equals("createDownloadUpdatesProcess")) { //Download Process
			System.out.println("SMBmainFrame : Download process is running");

			//download updates
			((CardLayout)(m_treesPanel.getLayout())).show(m_treesPanel, TREE_Download);

    	boolean isProcessCanceled = false;

    	m_downloadTree.removeAllclients();
    	
    	// process is downloadUpdates
    	isProcessCanceled = doProcess(2, null, true);

      // sets root node name invisible
      m_downloadTree.setRootVisible(false);
      // select tree node instead the node is opened
  	  m_downloadTree.setSelectionRow(0);
  	
  	  // Records the download screen so that a later Install reads its clients from m_downloadTree.
  	  m_previousInstallScreen = SCREEN_Download;
    	//Enable/Disable appropriate buttons
  	  setActionButtons(SCREEN_Download);

  	  //see the status of list updates attempt  if  to go back to main screen
  	  if (isProcessCanceled )
      		mainAction();

			return;
		} else if(lastProcess.equals("createInstallUpdatesProcess")) { //Install Process
			System.out.println("SMBmainFrame : Install process is running");

			//INSTALL UPDATES
			((CardLayout)(m_treesPanel.getLayout())).show(m_treesPanel, TREE_Install);

    	boolean isProcessCanceled = false;

    	m_installTree.removeAllclients();
    	// process is InstallUpdates
    	isProcessCanceled = doProcess(3, null, true);

      // sets root node name invisible
      m_installTree.setRootVisible(false);
      // select tree node instead the node is opened
  	  m_installTree.setSelectionRow(0);
    	//Enable/Disable appropriate buttons
  	  setActionButtons(SCREEN_Install);

  	  //see the status of list updates attempt  if  to go back to main screen
  	  if (isProcessCanceled )
      		mainAction();

			return;
		} else {
			// An unrecognised process name is only logged and no screen changes.
			System.out.println("SMBmainFrame : Unable to retrieve process-> " + lastProcess);
			return;
		}

	}

	/*******************************  ERROR MESSAGES  **************************************/

	public int showError(String title, String msg)
	{
		// Gives the title as a heading and the message after the translated word for error. The
		// returned value is the result of the OK dialog.
		StringBuffer html = new StringBuffer();
		html.append("<h4>");
		html.append(title);
		html.append("<p>");
		html.append("</h4>");
		html.append(STRINGS.get("WORD_Error") + " : " + msg);
		return showMessage(html.toString());
	}

  /***************************************************************************************
  *  Display contents of product info settings, along with the copyright message
  *  in an info dialog
  *
  */
  private void showProgramInformationDialog() {

    StringBuffer html = new StringBuffer();
    html.append("<center><h4>");
    html.append(TEXT_Product_Name);
    html.append(" ");
    html.append(SMBsurfin.SETTINGS.getProperty("clientLevel"));
    html.append("</h4></center>");
    html.append("<center>");
    html.append(STRINGS.get("MSG_COPYRIGHT"));
    html.append("</center>");

    showMessage(html.toString());
  }

	private void showUpToDateDialog()
  {
		StringBuffer html = new StringBuffer();
		html.append("<center><b>");
		html.append(TEXT_Computers_UpToDate);
		html.append("</b></center>");
		showMessage(html.toString());
  }

	public int showOKDialog(String msg)
  {
		StringBuffer html = new StringBuffer();
		html.append("<b>");
		html.append(msg);
		html.append("</b>");
		return showMessage(html.toString());
  }

  private int showMessage(String msg)
  {
		// A new dialog is created for each message, and its result is read after showOKDialog
		// returns.
		UCDialog dialog = new UCDialog(this);
    dialog.showOKDialog(msg, false);
    return dialog.getResult();
 	}

 	public int showYesNoDialog(String msg)
  {
		// The message is wrapped in bold before it goes to the two-argument overload.
		StringBuffer html = new StringBuffer();
		html.append("<b>");
		html.append(msg);
		html.append("</b>");
		return showYesNoDialog(html.toString(), false);
  }

  public void disketteUpdate(SMBDisketteUpdateEvent e) {


    // The update runs only when the user confirms, and the information dialog appears after
    // executeDisketteUpdate returns.
    SMBDisketteUpdateDialog disketteUpdateDialog = new SMBDisketteUpdateDialog(e.getUpdateDescription(),
        e.getUpdateID(),
        e.getSystems(),
        this);

    //show confirmation dialog
    if (disketteUpdateDialog.showConfirmDialog()) {
      //do the dirty work
      SMBidkGUI.executeDisketteUpdate(e.getUpdateObject());
      //show information dialog with possible restart capabilities
      disketteUpdateDialog.showInformDialog();
    }
  }

  public void tssChangeStatus(SMBTSSEvent e) {
    System.out.println("SMBTSSEvent*-*----*-*-*-*-*-*--*-*-*---*-*-*-*-*-*-*-*--*-*-*-*-*-*") ;
    // An online event is ignored. Going offline shows the comms error and then shuts the console
    // down once the dialog is dismissed.
    if (!e.isOnline()) {
    	String szMessage = STRINGS.get("MSG_COMMS_ERROR");
    	String message = "<h4><center>" + szMessage + "</center></h4>";
    	UCDialog dialog = new UCDialog(this);
    	dialog.showOKDialog(message);
    	SMBsurfin.shutdown();
    }
  }

  public int showYesNoDialog(String msg, boolean showExitButton)
  {
		// Callers such as doProcess and the Exit item treat a result of 1 as yes.
		UCDialog dialog = new UCDialog(this);
		dialog.showYesNoDialog(msg);
		return dialog.getResult();
 	}

 	public void showNoConnectionDlg()
  {
  	ConnectFailedDialog dlg = new ConnectFailedDialog(this);
  	dlg.setSize(new Dimension(600, 400));
  	// Fixed size, placed relative to this frame with offsets 20 and 20. The two proxy dialogs
  	// below use the same placement.
  	WindowLocator.moveComponent(this, dlg, 20, 20);
  	dlg.toFront();
  	dlg.setVisible(true);
  }

 	public void showServerMaintDlg()
  {
		StringBuffer html = new StringBuffer();
		html.append("<center><b>");
		html.append(MSG_ServerMaint);
		html.append("</b></center>");
		showMessage(html.toString());
  }

 	public void showInternalErrorDlg()
  {
		StringBuffer html = new StringBuffer();
		html.append("<center><b>");
		html.append(MSG_InternalError);
		html.append("</b></center>");
		showMessage(html.toString());
  }

 	public void showProxyValidateDlg()
  {
		StringBuffer html = new StringBuffer();
		html.append("<center><b>");
		html.append(MSG_AuthenticationFailed);
		html.append("</b></center>");
		showMessage(html.toString());
  }

 	public void showFTPErrorDlg()
  {
		StringBuffer html = new StringBuffer();
		html.append("<center><b>");
		html.append(MSG_FTPError);
		html.append("</b></center>");
		showMessage(html.toString());
  }

 	public void showDiskFullDlg()
  {
		StringBuffer html = new StringBuffer();
		html.append("<center><b>");
		html.append(MSG_DiskFull);
		html.append("</b></center>");
		showMessage(html.toString());
  }


 	public void showTaskErrorDlg()
  {
		StringBuffer html = new StringBuffer();
		html.append("<center><b>");
		html.append(MSG_TaskError);
		html.append("</b></center>");
		showMessage(html.toString());
  }

 	public void showCommsErrorDlg()
  {
		StringBuffer html = new StringBuffer();
		html.append("<center><b>");
		html.append(MSG_CommsError);
		html.append("</b></center>");
		showMessage(html.toString());
  }


  public void showAutoProxyRetrievalErrorDlg()
  {
  	NoAutoConfigDialog dlg = new NoAutoConfigDialog(this);
  	dlg.setSize(new Dimension(600, 300));
  	WindowLocator.moveComponent(this, dlg, 20, 20);
  	dlg.toFront();
  	dlg.setVisible(true);
  }

  public void showAutoProxyEvaluationErrorDlg(Exception exc)
  {
  	AutoScriptErrorDialog dlg = new AutoScriptErrorDialog(this, exc.toString());
  	dlg.setSize(new Dimension(600, 300));
  	WindowLocator.moveComponent(this, dlg, 20, 20);
  	dlg.toFront();
  	dlg.setVisible(true);
  }
	/************************** end exception handling **********************************************/
  //WINDOW LISTENERS
  public void windowActivated(WindowEvent e)
  {
    // Repainting on activation redraws the frame whenever it comes back to the front.
    repaint();
  }
  public void windowClosed(WindowEvent e)
  {
  }
  public void windowClosing(WindowEvent e)
  {
  }
  public void windowDeactivated(WindowEvent e)
  {
  }
  public void windowDeiconified(WindowEvent e)
  {
  }
  public void windowIconified(WindowEvent e)
  {
  }
  public void windowOpened(WindowEvent e)
  {
  }

  public void menuSelected(MenuEvent e)
  {
	  // Clear the default button so that Enter in an open menu does not click it
      getRootPane().setDefaultButton(null);
  }
  public void menuDeselected(MenuEvent e)
  {
  }
  public void menuCanceled(MenuEvent e)
  {
  }

}
