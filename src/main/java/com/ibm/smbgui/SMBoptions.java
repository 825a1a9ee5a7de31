package com.ibm.smbgui;

import com.ibm.formatter.ScrollPaneKeyAdapter;
import com.ibm.html.HTMLPanel;
import com.ibm.html.ScrollableHTMLPanel;
import com.ibm.net.Network;
import com.ibm.smbidk.SMBidkGUI;
import com.ibm.surfin.Surfin;
import com.ibm.surfin.UCProperties;
import com.ibm.ucgui.UCDialog;
import com.ibm.util.Directory;
import com.ibm.util.Log;

import ibm.upgrader.surfin.TextRepository;
import ibm.upgrader.tools.Tools;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;
import java.io.IOException;
import java.util.Enumeration;
import java.util.Properties;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JRadioButton;
import javax.swing.JTabbedPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;
import javax.swing.UIManager;
import javax.swing.border.BevelBorder;
import javax.swing.border.TitledBorder;

public class SMBoptions extends JDialog implements ActionListener, FocusListener
{

	public static void main (String []args)
	{
    	// look and feel changes
    	try 
    	{                                                                   
    		// This look-and-feel class exists only on some JREs. A failure is printed, and the
    		// program then exits as usual.
    		UIManager.setLookAndFeel("com.sun.java.swing.plaf.windows.WindowsLookAndFeel");
    	}
    	catch (Exception exc) 
    	{
    		System.out.println("exception setting look and feel "+exc);
    	}// end catch
    	System.exit(0);
	}
	/** The options dialog object */
	private static SMBoptions m_Options = null;

	/** Platform specific file separator */
	private static final String FILE_SEP = System.getProperty("file.separator");

	/** Localized text strings */
	private static TextRepository STRINGS = Surfin.STRINGS;

	/** Name of the help file to display */
	private static String help_connection = null;
	private static String help_firewall = null;
	private static String help_mode = null;
	
	/** Waiting Server To Complete  */
	final static String SMB_Waiting_Server = STRINGS.get("SMB_Waiting_Server");
	
	/** Set by the server check thread: true if the server is running */
	static boolean blnTSServerStatus = false;
	
	/** The parent frame */
	JFrame m_parent 							= null;
	
	/** connection tab LAN / WAN connection type */
	JPanel connectionPanel				= new JPanel();
	
	/** Proxy tab where customer has access to the network thru a Proxy/Socks server */
	JPanel proxyPanel  = new JPanel();
	
	/** Mode tab */
	JPanel mode = new JPanel();
	
	/** Connect via modem */
	JRadioButton m_cbDialup 			= new JRadioButton();
	
	JTextArea txt_taTextModem			= new JTextArea();
	
	/** Connect mode is direct (LAN/T1) */
	JRadioButton m_cbDirect				= new JRadioButton();
	
	JTextArea txt_taTextDirect			= new JTextArea();
	
	/** Connect is no dialup only free dialing */
	JRadioButton m_cbIGN				= new JRadioButton();

	/** List of connectoids specified in Windows registry */
	JList m_listDialups 				= null;

	/** Panel for Connectoids*/
	JPanel pnl_List 							= new JPanel();
	/** Password Dialog Return Value */
	boolean returnValuePassw = false;
	
	
	
    /* Connection Tab to connect thru a Proxy/Socks server*/
	/** Proxy/Socks Panel title */
	JLabel lbl_titleProxyPanel = new JLabel();
	
	/**	Literal = IP Address or Name */
	JLabel lbl_lIPaddress			 		=new  JLabel();
	
	/**	Literal = Port */ 
	JLabel lbl_lPort						 		=new  JLabel();
	
	/**	Literal = : */	
	JLabel lbl_lPointsProxy						=new  JLabel();
	
	/** Literal = : */
	JLabel lbl_lPointsSocks 				 =new  JLabel();
	
	/** Literal = USERID */
  JLabel lbl_lntlmUser 			 		=new  JLabel();
  
  /** Literal = PASSWORD */
  JLabel lbl_lntlmPwd						 	= new JLabel();
	
	/** Radio Button to connect thru a socks server */
	JRadioButton rb_cbSocks 				=new  JRadioButton();
	
	/** Radio Button to connect to the network directly */
	JRadioButton rb_cbDirectly 			= new  JRadioButton();
	
	/** Radio Button to connect thru a proxy */
	JRadioButton rb_cbProxy 				= new  JRadioButton();
	
	/** Radio Button to use an auto configuration file */
	JRadioButton rb_cbAuto 					= new  JRadioButton();
	
	/** CheckBox to Remember password*/
	JCheckBox rb_Rem_Pass 					= new  JCheckBox();	
	
	/** Field where customer enters Proxy server name*/
	JTextField txf_tfProxy 					; 

	/** Text field where customer enters the PORT used by Proxy server to connect*/
	JTextField txf_tfPortProxy 			;
	
	/** Field where customer enters Socks server name*/
	JTextField txf_tfSocks 					;

	/** Text field where customer enters the PORT used by Socks server to connect*/
	JTextField txf_tfPortSocks 			;

	/** Auto Config File Location */
	JTextField txf_tfAuto						;
	
	/** Text field where customer enters the NTLM User*/
	JTextField txf_tfNtlmUser 			;
	
	/** Text field where customer enters the NTLM Password*/
	JPasswordField txf_pfNtlmPwd 		;

  /** Panel for NTLM fields of Proxy user and password*/
	JPanel pnl_NTLM 		= new JPanel();
	
	/** Mode tab title */
	JLabel lbl_titleMode 					= new JLabel();
		
	/***  SMB / UC Server mode */
	JPanel pnl_SMBModePanel				= new JPanel();	
	
	/** Return code from selection (== OK) or (== cancel) */
	private int buttonHit;
	
	/** RadioButton State */
	private  JRadioButton rb_cbSBM		= new JRadioButton();
	private JRadioButton rb_cbSelf 		= new JRadioButton();
	private JRadioButton rb_cbServer	= new JRadioButton();
	private JRadioButton rb_cbClient	= new JRadioButton();
	
	private JLabel lbl_lRepository 		= new JLabel();
	private JLabel lbl_lServertoConnect 		= new JLabel();
	private JLabel space = new JLabel();
	
	private JTextField txf_tfRepository = new JTextField();	
	private JTextField txf_tfServerToConnect = new JTextField();	
	
	private boolean m_isSMB = false;
	
	/** Length of the repository folder suffix including the separator */
	public final static int UCSMBRepoSize = 9;
	
	/** SMB / OD mode currently active for this user */
	private String SMBmode = null;
	private String SMBmodeKey = null;
	
	/**
	 * These are static so they can carry the chosen mode switch out of the dialog after it is
	 * disposed. sSMBMode and sSMBModeKey hold "yes"/"no" (or "" from empty settings). The sRepo*
	 * fields hold folder paths, and "" means no folder.
	 */
	public static String sSMBMode = null;
	public static String sSMBModeKey = null;
	public static String sRepoToCreate = null;
  public static String sRepoToCopy = null;
  public static String sRepoToErase = null;
  public static String sServerToSave = null;
  public static String sSMBModeNow = null;
	public static String sSMBModeKeyNow = null;
	public static String sServerNow = null;
	
    /** Help option that gets passed to surfin */
    public static final int HELP_OPTION                                     = 3;
   
   /**
    * Each font takes its face name from a fresh JLabel, so it follows the look and feel active
    * when the class loads.
    */
   public static final Font fontPlain = new Font (new JLabel().getFont().getFontName(), Font.PLAIN, 10);
   public static final Font fontBold13 = new Font (new JLabel().getFont().getFontName(), Font.BOLD, 13);
   public static final Font fontBold15 = new Font (new JLabel().getFont().getFontName(), Font.BOLD, 15);
   
   /****** Literals *****/
  private final String TEXT_IBM_SLANG            				= STRINGS.get("TEXT_IBM_SLANG");
  private final String TEXT_Self_Managed_Mode							= STRINGS.get("TXT_Self_Managed_Mode");
  private final String TEXT_Small_Business_Mode						= STRINGS.get("TXT_SMB_Lan_Mode");
  private final String TEXT_SWITCH_MESSAGE							= STRINGS.get("TEXT_SWITCH_MESSAGE");
  
  /** WORD -> Cancel */
  private final String WORD_Cancel 							         			= STRINGS.get("WORD_Cancel");
  
  /** WORD -> Help */
  private final String WORD_Help 							         				= STRINGS.get("WORD_Help");
  
  /** WORD -> OK */
  private final String WORD_OK 							         					= STRINGS.get("WORD_OK");
  
  /** WORD -> Connection */
  private final String WORD_Connection 							        	= STRINGS.get("WORD_Connection");
  
  private final String MSG_WHAT_SYSTEM							        	= STRINGS.get("MSG_WHAT_SYSTEM");
  
  private final String MSG_DIALUP										        	= STRINGS.get("MSG_DIALUP");
  
  private final String MSG_DIALUP_EXPLAIN                			= STRINGS.get("MSG_DIALUP_EXPLAIN");
  
  private final String MSG_DIRECT										        	= STRINGS.get("MSG_DIRECT");
  
  private final String MSG_DIRECT_EXPLAIN 							       		= STRINGS.get("MSG_DIRECT_EXPLAIN");
  
  private final String MSG_NO_CONNECT                      		= STRINGS.get("MSG_NO_CONNECT");
  
  private final String MSG_PROXY_OR_SOCKS											= STRINGS.get("MSG_PROXY_OR_SOCKS");
  
  private final String MSG_DIRECT_ACCESS											= STRINGS.get("MSG_DIRECT_ACCESS");

  private final String TEXT_IP_Address_or_Name								= STRINGS.get("TEXT_IP_Address_or_Name");
  
  private final String WORD_Port															= STRINGS.get("WORD_Port");
  
  private final String TEXT_Proxy_http											      	= STRINGS.get("TEXT_Proxy_http");
  
  private final String WORD_Socks							                 	= STRINGS.get("WORD_Socks");
  
  private final String TEXT_ProxySocks                         			= STRINGS.get("TEXT_ProxySocks");
  
  private final String WORD_MODE														 		= STRINGS.get("WORD_MODE");
  
  private final String TXT_MODE																	= STRINGS.get("TXT_MODE");
  
  private final String TXT_Self_Managed_Mode										= STRINGS.get("TXT_Self_Managed_Mode");

  private final String TXT_SMB_Lan_Mode													= STRINGS.get("TXT_SMB_Lan_Mode");
  
  private final String TXT_SMB_Server														= STRINGS.get("TXT_SMB_Server");
  
  private final String WORD_Repository													= STRINGS.get("WORD_Repository");
  
  private final String TXT_SMB_Client														= STRINGS.get("TXT_SMB_Client");
  
  private final String TXT_SMB_Server_to_connect								= STRINGS.get("TXT_SMB_Server_to_connect");
  
  /* Tool tips*/
  private final String ToolTipText_DIRECT_ACCESS								= STRINGS.get("ToolTipText_DIRECT_ACCESS");
  
  private final String ToolTipText_Socks												= STRINGS.get("ToolTipText_Socks");
  
  private final String ToolTipText_Proxy_http										= STRINGS.get("ToolTipText_Proxy_http");

  private final String ToolTipText_MSG_WHAT											= STRINGS.get("ToolTipText_MSG_WHAT");
  
  private final String ToolTipText_Auto													= STRINGS.get("ToolTipText_Auto");

  private final String TEXT_Auto                                = STRINGS.get("TEXT_Auto");
  
  private final String WORD_USERID                              = STRINGS.get("WORD_USERID");
  
  private final String WORD_PASSWORD														= STRINGS.get("WORD_PASSWORD");
  
  private final String MSG_Switch_to_SM                         = STRINGS.get("MSG_Switch_to_SM");
  
  private final String TEXT_SWITCH_MESSAGE_2                    = STRINGS.get("TEXT_SWITCH_MESSAGE_2");
  
  private final String MSG_WHAT_CONNECT                         = STRINGS.get("MSG_WHAT_CONNECT");
  
  private final String WORD_REM_PASSWORD                      	= STRINGS.get("WORD_REM_PASSWORD");
  
  private final String MSG_Copying_Files                        = STRINGS.get("MSG_Copying_Files");
  
  private final String MSG_NTLM_Pwd_change                      = STRINGS.get("MSG_NTLM_Pwd_change");
  
  private final String MSG_Invalid_Switch                       = STRINGS.get("MSG_Invalid_Switch");
  
  private final String MSG_Exit_Switch                          = STRINGS.get("MSG_Exit_Switch");
  
  private final String MSG_Invalid_Switch_ToSMB                 = STRINGS.get("MSG_Invalid_Switch_ToSMB");
  
  private final String MSG_Repository_wrong_path                = STRINGS.get("MSG_Repository_wrong_path");
  
  private final String SMB_NODRIVESPACE					             	  = STRINGS.get("SMB_NODRIVESPACE");
  
  private final String MSG_Wrong_Drive_selected                 = STRINGS.get("MSG_Wrong_Drive_selected");
  
  private final String MSG_Type_Repository_Path                   = STRINGS.get("MSG_Type_Repository_Path");
  
  private final String SMB_IBM_UC_Network               				= STRINGS.get("TEXT_IBM_UC_Network");
  /** Options we are editing **/
	public static Properties NetworkSettings = new Properties();
	/**
	 * This stays true unless the final switch confirmation is declined. It decides whether the SMB
	 * save branch runs.
	 */
	public boolean blnyesnoClick = true;
	public String szRepoToErase = null;
	/**
	 * This is set by CheckRepository to the resolved repository path when a check succeeds.
	 */
	public String szTempRepo = null;
	
	/** The help option to pass to surfin */
	public static String HELP_OPTION_CONTENTS									  = "options";
	public Directory copyDirFrom  ;
	public Directory copyDirTo ;
   
   /** Creates the options dialog. */
	public SMBoptions(JFrame parent, String title, String helpFile, boolean isSMB) 
	{
    	// The dialog is modal, so showDialog blocks until the dialog is hidden or disposed.
    	super (parent, title, true);

    	connectionPanel.setBackground(SMBColor.getWindowColor());
    	connectionPanel.setForeground(SMBColor.getTextColor());

    	m_parent = parent;
    	m_isSMB = isSMB;

    	// remember help file to display
    	help_connection = helpFile;

    	// center on screen

    	final Toolkit tk = Toolkit.getDefaultToolkit();
    	final Dimension d = tk.getScreenSize();
    	final Dimension dialogSize = new Dimension(537,393);
    	// The centering uses 537x393, not the 700x500 that showDialog sets later. On a 1024x768
    	// screen this gives (1024-537)/2 = 243 and (768-393)/2 = 187.
    	this.setLocation((d.width - dialogSize.width)/2, (d.height - dialogSize.height)/2);

    
    	// hide on close, dont dispose and allow reopen
    	int closeOption = JFrame.HIDE_ON_CLOSE;
    	// Closing the window only hides it, and buttonHit stays -1.
    	setDefaultCloseOperation(closeOption);

    	buttonHit = -1;
	
    	// first we create the buttons for the DUNs
    	ButtonGroup cbg = new ButtonGroup();

    	// The key adapter given to the connection buttons and list scrolls this panel instance.
    	final ScrollableHTMLPanel Connection = new ScrollableHTMLPanel();
			final ScrollPaneKeyAdapter scrollKeyAdapter = new ScrollPaneKeyAdapter(Connection);			    	
    	
			Connection.setBackground(SMBColor.getWindowColor());

			rb_cbServer.addActionListener(this);

    	// we need the right properties object depending on SMB
    	Vector list = new Vector(4);
    	boolean select = false;
    	int i = 0;
    	int selected = 0;
    	String dunString = null;
    	String defaultDUN = null;

    	if (m_isSMB == true)
    	{
			// The vector alternates key and value, so each pass reads two elements by advancing x
			// inside the body. [a, 1, b, 2] gives a=1 and b=2. With an odd length the last key is
			// dropped, and an empty vector skips the loop.
			Vector vNetProps = SMBidkGUI.getsNetworkProperties();
	
			// A stored "VACIO" value becomes a single space rather than being kept as it is.
			for (int x = 0; x < vNetProps.size()-1; x++)
			{
				// need to extract names and values in string format from TModel properties
				String szKey 		= (String)vNetProps.elementAt(x);
				String szKeyValue 	= (String)vNetProps.elementAt(++x);
				if(szKeyValue.equals("VACIO"))
				{
					szKeyValue = " ";
				}
				NetworkSettings.put (szKey, szKeyValue);	
			}

			// The trailing "Other" entry is always appended. Because StringTokenizer skips empty
			// tokens, an empty connection list yields just "Other".
			dunString = SMBidkGUI.getsDialupConnections() + ";" + STRINGS.get("WORD_Other") + ";";
			defaultDUN = NetworkSettings.getProperty("dialupConnection", STRINGS.get("WORD_Other"));
    	}
    	else
    	{
			try 
			{
				// NetworkSettings is a clone, so edits stay private until OK copies them back
				// through Network.put. If cloning fails, the static keeps whatever it held from an
				// earlier opening.
				NetworkSettings = (Properties)(Network.SETTINGS).clone();
				Log.listProperties(Network.SETTINGS);
			}
			catch(Exception e)
			{
				Log.put ("Unable to read " + Network.SETTINGS_FILE);
			}
			dunString = Network.getDUNList() + ";" + STRINGS.get("WORD_Other") + ";";
			defaultDUN = Network.getProperty("dialupConnection", STRINGS.get("WORD_Other"));
    	}

    	// determine which option was previously selected
    	String connectType = NetworkSettings.getProperty("connectType", "");

    	// Exactly one button in the group starts selected. Any connectType other than "dialup" or
    	// "direct", including missing, selects the no-connect option.
    	if (connectType.equals("dialup"))
    	{
    		m_cbDialup = new JRadioButton(STRINGS.get("MSG_DIALUP"), true);
    		cbg.add(m_cbDialup);

    		m_cbDirect = new JRadioButton(STRINGS.get("MSG_DIRECT"), false);
    		cbg.add(m_cbDirect);
	
    		m_cbIGN = new JRadioButton(STRINGS.get("MSG_NO_CONNECT"), false);
    		cbg.add(m_cbIGN);			
    	}
    	else if (connectType.equals("direct"))
    	{
    		m_cbDialup = new JRadioButton(STRINGS.get("MSG_DIALUP"), false);
    		cbg.add(m_cbDialup);

    		m_cbDirect = new JRadioButton(STRINGS.get("MSG_DIRECT"), true);
    		cbg.add(m_cbDirect);		
			
    		m_cbIGN = new JRadioButton(STRINGS.get("MSG_NO_CONNECT"), false);
    		cbg.add(m_cbIGN);	
    	}
    	else
    	{
    		// eg. ign is and initial choice
    		m_cbDialup = new JRadioButton(STRINGS.get("MSG_DIALUP"), false);
    		cbg.add(m_cbDialup);

    		m_cbDirect = new JRadioButton(STRINGS.get("MSG_DIRECT"), false);
    		cbg.add(m_cbDirect);		
			
    		m_cbIGN = new JRadioButton(STRINGS.get("MSG_NO_CONNECT"), true);
    		cbg.add(m_cbIGN);	
    	}

    	m_cbDialup.addKeyListener(scrollKeyAdapter);
    	m_cbDirect.addKeyListener(scrollKeyAdapter);
    	m_cbIGN.addKeyListener(scrollKeyAdapter);

    	m_cbDialup.setBackground(SMBColor.getWindowColor());
    	m_cbDirect.setBackground(SMBColor.getWindowColor());
    	m_cbIGN.setBackground(SMBColor.getWindowColor());
    	
    	m_cbDialup.setFont(fontBold13);
    	m_cbDirect.setFont(fontBold13);		
    	m_cbIGN.setFont(fontBold13);
    	
    	// now let's populate the lists 
			StringTokenizer duns = new StringTokenizer(dunString, ";");
			while (duns.hasMoreTokens())
			{
				final String dun = duns.nextToken();
				      
				// don't show reserved dial up connections
				if (dun.startsWith("Reserved ") == true) 
				{
					// An entry is hidden only when it starts with "Reserved " and also contains
					// "(do not use)" after the first character.
					if (dun.indexOf("(do not use)") > 0)
					{
					continue;
					}
				}

	    		// i counts only entries actually added, so it matches indexes in the list model.
	    		list.addElement(dun);
				
				// default may no longer be first in list and may actually be "other"
				if (defaultDUN.equals(dun))
				{
					selected = i;
					select = true;
				}

				i++;
			}
			m_listDialups  = new JList(list);
			m_listDialups.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);

			// default not found while tokenizing, look it up in the list model
			if (selected == 0 && !select)
			{
				for (int j=0; j < m_listDialups.getModel().getSize(); j++)
				{
					if (defaultDUN.equals(m_listDialups.getModel().getElementAt(j)))
					{
					selected = j;
					}
				}
			}

			// If no entry equals the default, index 0 is selected.
			m_listDialups.setSelectedIndex(selected);
			m_listDialups.setBorder(BorderFactory.createBevelBorder(BevelBorder.LOWERED, SMBColor.getMenuColor(), SMBColor.getTextColor()));
			// The list is given the dial-up button's width so that both line up.
			m_listDialups.setFixedCellWidth(m_cbDialup.getPreferredSize().width);
			m_listDialups.addKeyListener(scrollKeyAdapter);

    	// now set up the contents 
    	ButtonGroup Proxy_Socks  = new ButtonGroup();

    	// Any firewall value other than proxy, socks or auto selects direct access. That includes
    	// "none", which OK writes for direct.
    	String firewall = NetworkSettings.getProperty("firewall", "");

    	if (firewall.equals("proxy"))
    	{
    		rb_cbDirectly = new JRadioButton(STRINGS.get("MSG_DIRECT_ACCESS"), false);
    		Proxy_Socks.add(rb_cbDirectly);

    		rb_cbProxy = new JRadioButton(STRINGS.get("TEXT_Proxy_http"), true);
    		Proxy_Socks.add(rb_cbProxy);		
			
    		rb_cbSocks = new JRadioButton(STRINGS.get("WORD_Socks"), false);
    		Proxy_Socks.add(rb_cbSocks);

    		rb_cbAuto = new JRadioButton(STRINGS.get("TEXT_Auto"), false);
    		Proxy_Socks.add(rb_cbAuto);    		
    	}
    	else if (firewall.equals("socks"))
    	{
    		rb_cbDirectly = new JRadioButton(STRINGS.get("MSG_DIRECT_ACCESS"), false);
    		Proxy_Socks.add(rb_cbDirectly);

    		rb_cbProxy = new JRadioButton(STRINGS.get("TEXT_Proxy_http"), false);
    		Proxy_Socks.add(rb_cbProxy);			
			
    		rb_cbSocks = new JRadioButton(STRINGS.get("WORD_Socks"), true);
    		Proxy_Socks.add(rb_cbSocks);

    		rb_cbAuto = new JRadioButton(STRINGS.get("TEXT_Auto"), false);
    		Proxy_Socks.add(rb_cbAuto);
    	}
    	else if (firewall.equals("auto"))
    	{
    		rb_cbDirectly = new JRadioButton(STRINGS.get("MSG_DIRECT_ACCESS"), false);
    		Proxy_Socks.add(rb_cbDirectly);     		
    		
    		rb_cbProxy = new JRadioButton(STRINGS.get("TEXT_Proxy_http"), false);
    		Proxy_Socks.add(rb_cbProxy);	
    		
    		rb_cbSocks = new JRadioButton(STRINGS.get("WORD_Socks"), false);
    		Proxy_Socks.add(rb_cbSocks);
    		
    		rb_cbAuto = new JRadioButton(STRINGS.get("TEXT_Auto"), true);
    		Proxy_Socks.add(rb_cbAuto);
    	}
    	else
    	{
			// probably no firewall info yet so set direct
    		rb_cbDirectly = new JRadioButton(STRINGS.get("MSG_DIRECT_ACCESS"), true);
    		Proxy_Socks.add(rb_cbDirectly);

    		rb_cbProxy = new JRadioButton(STRINGS.get("TEXT_Proxy_http"), false);
    		Proxy_Socks.add(rb_cbProxy);			
			
    		rb_cbSocks = new JRadioButton(STRINGS.get("WORD_Socks"), false);
    		Proxy_Socks.add(rb_cbSocks);

    		rb_cbAuto = new JRadioButton(STRINGS.get("TEXT_Auto"), false);
    		Proxy_Socks.add(rb_cbAuto);
    	}	
    	
    	//If the password is remembered, check the check button.
    	if(NetworkSettings.getProperty("rempass", "").equals("true"))    		
    			rb_Rem_Pass.setSelected(true);
    	
    	ButtonGroup Mode = new ButtonGroup();
    	ButtonGroup Mode_S = new ButtonGroup();

    	// A missing smbMode counts as "no". When smbMode is some other value, SMBmode stays null,
    	// and sServerNow is set only for a saved client role.
    	String modeType = Surfin.SETTINGS.getProperty("smbMode", "");
    	if(modeType.equals("no") || modeType.equals(""))
    	{
    		SMBmode = "no";
    		sSMBModeNow = SMBmode;
    		sSMBModeKeyNow = "no";
    	}
    	else if(modeType.equals("yes"))
    	{
    		SMBmode = "yes";
    		sSMBModeNow = SMBmode;
    		String modeType_SMB = Surfin.SETTINGS.getProperty("smbServer", "");
    		if(modeType_SMB.equals("yes"))
    		{
    			SMBmodeKey = "yes";
    			sSMBModeKeyNow = SMBmodeKey;
    		}
    		else
    		{
    			SMBmodeKey = "no";
    			sSMBModeKeyNow = SMBmodeKey;
    			sServerNow = NetworkSettings.getProperty("smbServerName", "").trim();
    		}
    	}

    	String ucmodeType = null;
    	String ucmodeTypeKey = null;
    	// The static s* fields outlive the dialog instance. Only the first opening seeds them from
    	// Surfin.SETTINGS and NetworkSettings. Later openings reuse the pending values, so a mode
    	// switch that was chosen but not yet applied is shown again.
    	if(sSMBMode == null && sSMBModeKey == null)
    	{
    		ucmodeType = Surfin.SETTINGS.getProperty("smbMode", "");
    		ucmodeTypeKey = Surfin.SETTINGS.getProperty("smbServer", "");
    		
    		sSMBMode = ucmodeType;
    		sSMBModeKey = ucmodeTypeKey;
    		sRepoToCreate = NetworkSettings.getProperty("smbRepository", "").trim();
    		sServerToSave = NetworkSettings.getProperty("smbServerName", "").trim();
    		System.out.println("XXXX constructor server to save "+sServerToSave);
    	}
    	else
    	{
    		ucmodeType = sSMBMode;
    		ucmodeTypeKey = sSMBModeKey;
    	}
    	
    	// A mode value other than "no", "" or "yes" leaves the field-initialized mode buttons
    	// ungrouped, with neither one selected.
    	if(ucmodeType.equals("no") || ucmodeType.equals(""))
    	{
    		System.out.println("first if *** MODE Self Manage **** ");
    		rb_cbSelf = new JRadioButton(STRINGS.get("TXT_Self_Managed_Mode"), true);
    		Mode.add(rb_cbSelf);
    		rb_cbSBM= new JRadioButton(STRINGS.get("TXT_SMB_Lan_Mode"), false);
    		Mode.add(rb_cbSBM); 
    		// In self-managed mode, the server/client controls start disabled. Their buttons are
    		// grouped later, in createOptionsPanel.
    		rb_cbServer.setEnabled(false);
				rb_cbClient.setEnabled(false);
				lbl_lRepository.setEnabled(false);

				lbl_lServertoConnect.setEnabled(false);
				txf_tfServerToConnect.setEnabled(false);
				txf_tfRepository.setEnabled(false);
    	}
    	else if(ucmodeType.equals("yes"))
    	{
    		System.out.println("first if *** MODE SMB LAN **** ");
    		if(ucmodeTypeKey.equals("yes"))
    		{
    			rb_cbSelf = new JRadioButton(STRINGS.get("TXT_Self_Managed_Mode"), false);
    			Mode.add(rb_cbSelf);
    			rb_cbSBM= new JRadioButton(STRINGS.get("TXT_SMB_Lan_Mode"), true);
    			Mode.add(rb_cbSBM); 
    			// New server/client buttons replace the field-initialized ones. Labels and
    			// listeners for them are set in createOptionsPanel.
    			rb_cbServer = new JRadioButton(STRINGS.get("TXT_SMB_Server"), true);
    			Mode_S.add(rb_cbServer);
    			rb_cbClient = new JRadioButton(STRINGS.get("TXT_SMB_Client"), false);
    			Mode_S.add(rb_cbClient); 
    			rb_cbServer.setEnabled(true);
    			rb_cbClient.setEnabled(true);
    			lbl_lRepository.setEnabled(true);
    			
    			lbl_lServertoConnect.setEnabled(false);
    			txf_tfRepository.setEnabled(true);  			
    			txf_tfServerToConnect.setEnabled(false);
    			    			
    			System.out.println("sRepoToCreate is: "+sRepoToCreate);
    			
    		}  
    		else
    		{
    			rb_cbSelf = new JRadioButton(STRINGS.get("TXT_Self_Managed_Mode"), false);
      		Mode.add(rb_cbSelf);
      		rb_cbSBM = new JRadioButton(STRINGS.get("TXT_SMB_Lan_Mode"), true);
        	Mode.add(rb_cbSBM); 
        	rb_cbServer = new JRadioButton(STRINGS.get("TXT_SMB_Server"), false);
    			Mode_S.add(rb_cbServer);
    			rb_cbClient = new JRadioButton(STRINGS.get("TXT_SMB_Client"), true);
    			Mode_S.add(rb_cbClient); 
    			rb_cbServer.setEnabled(true);
    			rb_cbClient.setEnabled(true);
    			lbl_lRepository.setEnabled(false);
    			
    			txf_tfRepository.setEnabled(false);
    			lbl_lServertoConnect.setEnabled(true);
    			txf_tfServerToConnect.setEnabled(true);
    			
    		} 
    	}

    	// createOptionsPanel must run only after the radio buttons above exist, because it lays
    	// out whichever instances the fields hold at that moment. It also replaces
    	// txf_tfRepository and txf_tfServerToConnect with new fields, so the enabled states set on
    	// them above are lost; the block after the buttons panel sets them again.
    	final JTabbedPane body = createOptionsPanel(); 

    	body.setPreferredSize(dialogSize);

    	getContentPane().add("Center", body);

    	final JPanel buttonsPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT, 5, 5));

    	final JButton ok = new JButton(WORD_OK);
    	getRootPane().setDefaultButton(ok);
    	final JButton cancel = new JButton(WORD_Cancel);
    
    	final JButton help = new JButton(WORD_Help);

    	ok.addActionListener(this);
    	cancel.addActionListener(this);
    	help.addActionListener(this);
    	// When Help loses focus, OK becomes the default button again, so Enter keeps meaning OK.
    	help.addFocusListener(new FocusListener()
    	{
    		public void focusLost (FocusEvent e)
    		{getRootPane().setDefaultButton(ok);}      										
    		public void focusGained (FocusEvent e){}
    	});

    	buttonsPanel.add(ok);
    	buttonsPanel.add(cancel);
    	buttonsPanel.add(help);
    	getContentPane().add("South", buttonsPanel);	
    	
    	// This re-applies the enabled state to the text fields built in createOptionsPanel. An
    	// empty smbMode is treated like "no", so both fields stay disabled.
    	txf_tfRepository.setEnabled(false);
    	txf_tfServerToConnect.setEnabled(false);
    	if(ucmodeType.equals("no") || ucmodeType.equals(""))
    	{
    		txf_tfRepository.setEnabled(false);
    	}
    	else
    	{
    		if(ucmodeTypeKey.equals("yes"))
    		{
    			txf_tfRepository.setEnabled(true);
    		}
    		else
    		{
    			txf_tfServerToConnect.setEnabled(true);
    		}
    	}
    		
	}//end constructor	

  /** 
    *	Invoked when an action occurs. Any UI interaction results in this method
    *	being called. 
    *	@param e an ActionEvent object representing the event which occured
    */
  		
    public void actionPerformed (ActionEvent e)
    {
    	// prefill the repository path with the install directory
    	if (e.getSource() == rb_cbSBM || e.getSource() == rb_cbServer)
    	{
    		// Selecting SMB mode or the server role fills the repository field with the install
    		// directory minus its last character, overwriting any typed text. "C:\UC\" becomes
    		// "C:\UC". An empty install directory makes substring throw.
    		int size = Tools.getUCInstallDir().length();
    		String pathRepo = Tools.getUCInstallDir().substring(0, size - 1);
    		txf_tfRepository.setText(pathRepo);
    	}
    	
        	// what button was selected?
        	if (e.getSource() instanceof JButton)
        	{
	    		// Buttons are told apart by their localized label text, so these labels must stay
	    		// distinct from one another.
	    		if (e.getActionCommand().equals(WORD_OK))
	    		{	
		    		//Obtain original values of mode and smbServer to detect if it has changed.
		    		String szModeKey = Surfin.SETTINGS.getProperty("smbMode", "");
		    		// The pre-OK values are snapshotted here so that every path that aborts a mode
		    		// switch can put them back.
		    		String szModeSmbKey = Surfin.SETTINGS.getProperty("smbServer", "");
		    		String szRepositoryKey = NetworkSettings.getProperty("smbRepository", "");
		    		String szServerNameKey = NetworkSettings.getProperty("smbServerName", "");
		    		String szRepoKeyTemp = "";
		    		
		    		/////////////////////////////////////////////////
		    		/////// Dialup connection factor	 //////////////
		    		/////////////////////////////////////////////////
		    		
		    		// which connection type was selected?
		    		if (m_cbDialup.isSelected() == true)   
		    		{	
		    			NetworkSettings.put("connectType", "dialup");
		    		}	// end dialup specific
		    		else
		    		{
		    			if (m_cbDirect.isSelected() == true)
		    			{	
		    				// persist the option
		    				NetworkSettings.put("connectType", "direct");
		    			}	// end direct specific
		    			else
		    			{ 	// must be no connection
		    				// just persist the 	option
		    				NetworkSettings.put("connectType", "ign");
		    			}
		    		}

		    		// default which dialup connection to use
		    		NetworkSettings.put("dialupConnection", ((String)(m_listDialups.getSelectedValue())));
		    		
		    		/////////////////////////////////////////////////
		    		///////// Proxy/Socks/Direct connection 	/////
		    		/////////////////////////////////////////////////	
		    		
		    		if (rb_cbDirectly.isSelected() == true)
		    		{	
		    			NetworkSettings.put("firewall", "none");
		    		}	// end Directly specific	 
		    		else 
		    		{
		    			if (rb_cbProxy.isSelected() == true)   
		    			{	
		    				NetworkSettings.put("firewall", "proxy");
		    			}	// end proxy specific
		    			else
		    			{
		    				if(rb_cbSocks.isSelected() == true)
		    					NetworkSettings.put("firewall", "socks");
		    				else
		    					NetworkSettings.put("firewall", "auto");
		    			}
		    		}

		    		// PROXY  data
		    		NetworkSettings.put("proxyServer", txf_tfProxy.getText());
		    		NetworkSettings.put("proxyPort", txf_tfPortProxy.getText());
		    		
		    		//SOCKS  data
		    		NetworkSettings.put("socksServer", txf_tfSocks.getText());
		    		NetworkSettings.put("socksPort", txf_tfPortSocks.getText());
		    		
		    		//AUTO  data
		    		NetworkSettings.put("autoFileLocation", txf_tfAuto.getText());

		    		// NTLM data  		
		    		NetworkSettings.put("ntlmUser", txf_tfNtlmUser.getText());		    		
		    		String szPwdData = txf_pfNtlmPwd.getText();
		    		
		    		// With a blank user ID the password is cleared and rempass is forced to
		    		// "false". With a user ID, a changed password is encoded and saved at once,
		    		// before the rest of OK runs.
		    		if(!(txf_tfNtlmUser.getText().trim().equals("")))
		    		{
		    			// The comparison is between the typed text and the stored value. With
		    			// rempass on, an untouched field still holds the stored value, so it
		    			// compares equal and is not encoded a second time. A blank entry never
		    			// replaces a stored password.
		    			if(!("".equals(szPwdData.trim())) && !(NetworkSettings.getProperty("ntlmPwd", "")).equals(szPwdData))
			    			{
		    				UCProperties.getProperty("productName");
			    				
			    				String szMessage = MSG_NTLM_Pwd_change;
			    				String message = "<h4>"+ szMessage +"</h4>";
			    	
			    				UCDialog dlg = new UCDialog(new JFrame());
			    				dlg.showOKDialog(message);
			    				NetworkSettings.put("ntlmPwd", SMBidkGUI.encodePwd(szPwdData.trim()));
			    				if (!m_isSMB)
			    					Network.put("ntlmPwd", NetworkSettings.getProperty("ntlmPwd"));
			    				try
			    				{
			    					Network.saveSettings(); 
			    				}
			    				catch (IOException ex)
			    				{
			    					Log.put ("SMBoptions >> Unable to save network settings.");
			    					System.out.println("SMBoptions >> Unable to save network settings.");
			    				}
			    			} 
		    			
		    			// rempass is updated only while some password is stored, and it is written
		    			// out immediately through Network.saveSettings. An IOException is logged
		    			// and OK carries on.
		    			if(!((NetworkSettings.getProperty("ntlmPwd", "")).equals("")))
		    				{
          		
		    					if(rb_Rem_Pass.isSelected() == true)
		    						NetworkSettings.put("rempass", "true");
		    					else
		    						NetworkSettings.put("rempass", "false");
		    					try
		    					{
		    						Network.saveSettings(); 
		    					}
		    					catch (IOException ex)
		    					{
		    						Log.put ("SMBoptions >> Unable to save network settings.");
		    						System.out.println("SMBoptions >> Unable to save network settings.");
		    					}
		    				}
		    		}
		    		else //user ID is empty
		    		{
		    			NetworkSettings.put("ntlmPwd", "");
		    			NetworkSettings.put("rempass", "false");
		    		}
          	
		    		////////////////////////////////////
		    		////////// GET TAB 	MODE ////////
		    		////////////////////////////////////
		    		
		    		if(rb_cbSelf.isSelected() == true && SMBmode.equals("yes") && sSMBMode.equals("yes"))
		  			{
		    			//Verify if exists other user connected
		    			int n_Nodes = SMBidkGUI.getOnlineNodes();
		    			
		    			if (szRepoKeyTemp != "")
      				szRepositoryKey = szRepoKeyTemp;
		    			
            	// This branch is the switch from SMB back to self-managed, taken when the saved
            	// mode is "yes" and the pending mode is still "yes". A server with more than one
            	// node online is refused: the dialog is hidden and OK returns before saving.
            	if(n_Nodes > 1 && (Surfin.SETTINGS.getProperty("smbServer", "")).equals("yes"))
            	{
            		UCProperties.getProperty("productName");
            		
		    				String szMessage = MSG_Invalid_Switch;
		    				String message = "<h4>"+ szMessage +"</h4>";
		    	
		    				UCDialog dlg = new UCDialog(new JFrame());
		    				dlg.showOKDialog(message);
		    				setVisible(false);
		    				return;
            	}
            	// A UCDialog result of 1 means Yes, and 2 or 3 means No. Any other value keeps the
            	// default NO_OPTION. Clients and servers get different prompts.
            	int valueSM;
            	if((Surfin.SETTINGS.getProperty("smbServer", "")).equals("no"))
            	{
            		valueSM = JOptionPane.NO_OPTION;
            		String message = "<h4>"+ MSG_Switch_to_SM +"</h4>";
            		
            		UCDialog dlg = new UCDialog(new JFrame());
            		dlg.showYesNoDialog(message);
            		int result = dlg.getResult();
            		if ( result == UCDialog.YES)
            		{
            			valueSM = JOptionPane.YES_OPTION;
            		}
            		else if ( result == UCDialog.NO || result == UCDialog.EXIT)
            		{
            			valueSM = JOptionPane.NO_OPTION;
            		}
            	}
            	else 
            	{
            		valueSM = JOptionPane.NO_OPTION;
            		String message = "<h4>"+TEXT_SWITCH_MESSAGE_2+"</h4>";
            		UCDialog dlg = new UCDialog(new JFrame());
            		dlg.showYesNoDialog(message);
            		int result = dlg.getResult();
            		if ( result == UCDialog.YES)
            		{
            			valueSM = JOptionPane.YES_OPTION;
            		}
            		else if ( result == UCDialog.NO || result == UCDialog.EXIT)
            		{
            			valueSM = JOptionPane.NO_OPTION;
            		}
            	}
            	
            	// After Yes, the statics are set to self-managed and the dialog is hidden, but
            	// processing continues into the save block.
            	if(valueSM == JOptionPane.YES_OPTION)
            	{
            		// Only a server has a repository to erase. A client records "" instead.
            		if((Surfin.SETTINGS.getProperty("smbServer", "")).equals("yes"))
	    				{
            			if (szRepositoryKey != null)
            				sRepoToErase = szRepositoryKey;
	    				}
	    				else
	    				{
	    					sRepoToErase = "";
	    				}
	    				sSMBMode = "no";
	    				sSMBModeKey = "no";
	    				UCProperties.getProperty("productName");
						
	    				String szMessage = MSG_Exit_Switch;
	    				String message = "<h4>"+ szMessage +"</h4>";
	    	
	    				UCDialog dlg = new UCDialog(new JFrame());
	    				dlg.showOKDialog(message);

	    				setVisible(false);
            	}
            	else
            	{
            		// After No, the settings snapshotted at the start of OK are put back before
            		// the save block runs.
            		Surfin.SETTINGS.put("smbMode", szModeKey);
          			Surfin.SETTINGS.put("smbServer", szModeSmbKey);        
            		NetworkSettings.put("smbRepository", szRepositoryKey);
          			NetworkSettings.put("smbServerName", szServerNameKey);
            	}
	    				
		  			}
		    		else
		    		{
		    			if (rb_cbSBM.isSelected() == true)
		    			{	
		    				// This flag is true when the chosen role matches the one already
		    				// active, or already pending. When it is set, the password and
		    				// confirmation steps are skipped.
		    				boolean blnSMBWasSelected = false; //Indicates if it was already selected the Server Option
		    				String szRepo = null;
		    				String szServerName = new String("NoServerAvailable");
		    				int szAnswer = JOptionPane.CANCEL_OPTION;
		    				int szAnswerSV = JOptionPane.CANCEL_OPTION;
			    				
		    				if (rb_cbServer.isSelected() == true)
		    				{
		    					if(sSMBModeKey.equals("yes")) 
		    						blnSMBWasSelected = true;
		    					
		    					
		    					// If the settings already say server, the pending values are reset
		    					// to that state and to the saved repository. This undoes any
		    					// earlier pending switch.
		    					if((Surfin.SETTINGS.getProperty("smbMode", "")).equals("yes") && (Surfin.SETTINGS.getProperty("smbServer", "")).equals("yes"))
		    					{
		    						sSMBMode = "yes";
	    							sSMBModeKey = "yes";
	    							sRepoToCreate = NetworkSettings.getProperty("smbRepository", "").trim();
	    							blnSMBWasSelected = true;
	    							
		    					}
		    					
		    					// When going from client to server, the current repository key is
		    					// cleared so that CheckRepository treats it as "no repository yet"
		    					// and plans no copy. The old value is parked in szRepoKeyTemp.
		    					if(szModeSmbKey.equals("no") && szModeKey.equals("yes")) //change to Server
		    					{
		    						szRepoKeyTemp = szRepositoryKey;
		    						szRepositoryKey = "";
		    					}
		    					
		    					// This is set before the repository is validated. A failed check
		    					// returns with this value already changed.
		    					sServerToSave = SMBidkGUI.getThisMachineName();
		    					
		    					System.out.println("ServerToSave is: "+sServerToSave);
		    			
			    				// Check for a valid PATH
			    				szRepo = txf_tfRepository.getText();
			    				szRepo = szRepo.trim();
			    					    				    	
		    					// A rejected path leaves the dialog open with nothing saved, so
		    					// the user can correct it. CheckRepository has already shown the
		    					// reason.
		    					if(CheckRepository(szRepo, szRepositoryKey) != 0)
		    					{
		    						return;
		    					}
		    					
		    					szServerName = SMBidkGUI.getThisMachineName();
		    					// Only after a successful check does szRepo hold the resolved
		    					// path, which the password dialog and pending create path below
		    					// use.
		    					szRepo = szTempRepo;
		    				}
		    				else 
		    				{
		    					// A client needs a server name. A blank one shows a message, and
		    					// the dialog stays open.
		    					if(txf_tfServerToConnect.getText().equals("")) 
		    					{
			    					String szMessage = MSG_Invalid_Switch_ToSMB;
				    				UCProperties.getProperty("productName");
				    				String message = "<h4>"+ szMessage +"</h4>";
				    	
				    				UCDialog dlg = new UCDialog(new JFrame());
				    				dlg.showOKDialog(message);
	
				    				return;    					
		    					}
		    					
		    					// equalsIgnoreCase returns false for a null sServerNow. A pending
		    					// or saved client role counts as unchanged only when the same
		    					// server name is typed again.
		    					if(sSMBMode.equals("yes") && sSMBModeKey.equals("no") && txf_tfServerToConnect.getText().equalsIgnoreCase(sServerNow)) 
		    						blnSMBWasSelected = true;
		    					
		    					if((Surfin.SETTINGS.getProperty("smbMode", "")).equals("yes") && (Surfin.SETTINGS.getProperty("smbServer", "")).equals("no"))
		    					{
		    						sSMBMode = "yes";
	    							sSMBModeKey = "no";
		    						if(txf_tfServerToConnect.getText().equalsIgnoreCase(sServerNow))
		    							blnSMBWasSelected = true;
		    					}
		    					
		    					// This is the server-to-client path. It requires both the saved
		    					// settings and the pending key to say server.
		    					if((Surfin.SETTINGS.getProperty("smbServer", "")).equals("yes") && sSMBModeKey.equals("yes")) //change to Client
		    					{
		    						boolean ValuePassw = false;
		    						int n_Nodes = 0;
									
									// When the target name is this machine, no network lookup is
									// made and the count is forced to 1. The equal-name test
									// inside the n_Nodes == 1 branch then rejects the switch.
									if(!(txf_tfServerToConnect.getText().equalsIgnoreCase(SMBidkGUI.getThisMachineName()))){
										n_Nodes = SMBidkGUI.getOnlineNodes();
									}
									else{
										n_Nodes = 1;
									}
									
									System.out.println("SMBoptions::getOnlineNodes() = " + n_Nodes);
					    			
            	                    // Switching this server to client is allowed only when the
            	                    // node count is exactly 1. Any other count, including 0, shows
            	                    // MSG_Invalid_Switch and restores the original settings.
            	                    if(n_Nodes == 1)
            	                    {
					    				if(txf_tfServerToConnect.getText().equalsIgnoreCase(SMBidkGUI.getThisMachineName()))
					    				{
					    					String szMessage = MSG_Invalid_Switch_ToSMB;
						    				UCProperties.getProperty("productName");
						    				String message = "<h4>"+ szMessage +"</h4>";
						    	
						    				UCDialog dlg = new UCDialog(new JFrame());
						    				dlg.showOKDialog(message);
						    				
						    				Surfin.SETTINGS.put("smbMode", szModeKey);
						    				Surfin.SETTINGS.put("smbServer", szModeSmbKey);    
						    				NetworkSettings.put("smbRepository", szRepositoryKey);
						    				NetworkSettings.put("smbServerName", szServerNameKey);
						    				
						    				return;    					
					    				}
					    				
					            		//****** bring up progress dialog
					            		String szTSServer = new String(txf_tfServerToConnect.getText().toUpperCase());
					            		HTMLPanel html = new HTMLPanel();
					            		
										html.addHTML("<h4><CENTER>"+SMB_Waiting_Server+"<CENTER></h4>");

					            		// The progress dialog is modal, so show() blocks until the
					            		// worker thread disposes it. DO_NOTHING_ON_CLOSE keeps the
					            		// user from closing it before the check ends. The thread
					            		// is started when the dialog opens, because show() does not
					            		// return until the dialog is disposed.
					            		SMBsmartDialog dialog = new SMBsmartDialog(getParentInner(), SMB_IBM_UC_Network, true);
					            		dialog.getContentPane().setLayout(new BorderLayout());
					            		dialog.getContentPane().add(html,"Center");
										dialog.setSize(350,120);
										dialog.centerOnScreen();
					            		dialog.setDefaultCloseOperation(JFrame.DO_NOTHING_ON_CLOSE);
					            		dialog.setResizable(false);
							          		   	
					            		//Launch thread to check the server while the "waiting for server" message is shown
					            		Thread TssThread = new Thread()
												{
		            				    public void run()
		            				    {
											try {
												
												// The result is passed back through the static
												// blnTSServerStatus, which this worker thread writes
												// and the event thread reads after show() returns.
												// Any exception counts as "not running". The finally
												// block always disposes the dialog so that show()
												// unblocks.
												if (SMBidkGUI.getOnlineNodes(szTSServer) >= 1)
													blnTSServerStatus = true;
												else
													blnTSServerStatus = false;

											} catch (Exception e) {
												blnTSServerStatus = false;													
											} finally {
												dialog.dispose();
											}
											
		            				    }
			            			};
			            			dialog.addWindowListener(new WindowAdapter()
			            			{
			            				public void windowOpened(WindowEvent we)
			            				{
			            					TssThread.start();
			            				}
			            			});
		
			            			// Execution resumes here only after the worker has finished.
			            			// The following dispose() is a second call on an already
			            			// disposed dialog.
			            			dialog.show();
			            			dialog.dispose();

			            			if (blnTSServerStatus == true)
			            			{				            			
				            			// The password dialog is shown only when the target server
				            			// answered. A cancel restores every snapshotted setting.
				            			ValuePassw = SMBPwdDialog.showPwdDlg(0, szTSServer,"");
					    								            			
				            			if(ValuePassw == false)
				            			{
				            				Surfin.SETTINGS.put("smbMode", szModeKey);
				            				Surfin.SETTINGS.put("smbServer", szModeSmbKey);        
				            				NetworkSettings.put("smbRepository", szRepositoryKey);
				            				NetworkSettings.put("smbServerName", szServerNameKey);
				            				
				            				szAnswer = JOptionPane.NO_OPTION;
					    				
				            				return;
				            			}			
					    			
					    				String SM_MESSAGE = STRINGS.get("SM_MESSAGE",szTSServer) +
					    									"<p>" + 
					    									"<p>" +
					    									"<p>" +
					    									"<ul>" +
					    									"<li>" + STRINGS.get("SM_MESSAGE1",szTSServer)+"<p>" +
					    									"<li>" + STRINGS.get("SM_MESSAGE2",szTSServer) +
					    									"</ul>" +
					    									"<p><p>" +
					    									"<h4>"+STRINGS.get("SM_MESSAGE3",szTSServer)+"</h4>";
    				    	
					    				UCDialog dlg = new UCDialog(new JFrame());
					    				dlg.showNoYesDialog(SM_MESSAGE);
					    				int result = dlg.getResult();
					    				if ( result == 1)
					    				{
					    					szAnswer = JOptionPane.YES_OPTION;
					    				}
					    				else if ( result == 2 || result == 3)
					    				{
					    					szAnswer = JOptionPane.NO_OPTION;
					    				}

					    				// On Yes, the old server repository is marked for erasure
					    				// and a client switch to the upper-cased server name is
					    				// left pending. The password and confirmation steps
					    				// below are then skipped, and the save block runs before
					    				// dispose.
					    				if (szAnswer == JOptionPane.YES_OPTION)
					    				{
					    					sRepoToErase = szRepositoryKey;
					    					sSMBMode = "yes";
					    					sSMBModeKey = "no";
					    					sServerToSave = txf_tfServerToConnect.getText().toUpperCase();
					    					szServerName = txf_tfServerToConnect.getText().toUpperCase();
						    				UCProperties.getProperty("productName");
					    					
						    				String szMessage = MSG_Exit_Switch;
						    				String message = "<h4>"+ szMessage +"</h4>";
						    	
						    				UCDialog dlg1 = new UCDialog(new JFrame());
						    				dlg1.showOKDialog(message);
										    	
						    				setVisible(false);
						    				
						    				blnSMBWasSelected = true;
					    				}
					    				else
					    				{
					    					Surfin.SETTINGS.put("smbMode", szModeKey);
					    					Surfin.SETTINGS.put("smbServer", szModeSmbKey);        
					    					NetworkSettings.put("smbRepository", szRepositoryKey);
					    					NetworkSettings.put("smbServerName", szServerNameKey);
					    					return;
					    				}
	    				
			            			}
				            		else
				            			{
										System.out.println("=========================================================================");
										System.out.println("SMBoptions::listen; TSpaces server not running on " + szTSServer + ":" + 8200);
										System.out.println("=========================================================================");
                  	   			String szMessage = STRINGS.get("MSG_CAN_NOT_SWITCH", szTSServer);
						    				UCProperties.getProperty("productName");
						    				String message = "<h4>"+ szMessage +"</h4>";
						    	
						    				UCDialog dlg = new UCDialog(new JFrame());
						    				dlg.showOKDialog(message);
				            			
				            				Surfin.SETTINGS.put("smbMode", szModeKey);
				            				Surfin.SETTINGS.put("smbServer", szModeSmbKey);        
				            				NetworkSettings.put("smbRepository", szRepositoryKey);
				            				NetworkSettings.put("smbServerName", szServerNameKey);
				            			
				            				return;
				            			}
            	                    }
            	                    else
            	                    {
				    					String szMessage = STRINGS.get("MSG_Invalid_Switch");
					    				UCProperties.getProperty("productName");
										
					    				String message = "<h4>"+ szMessage +"</h4>";
					    	
					    				UCDialog dlg = new UCDialog(new JFrame());
					    				dlg.showOKDialog(message);
					    				
					    				Surfin.SETTINGS.put("smbMode", szModeKey);
					    				Surfin.SETTINGS.put("smbServer", szModeSmbKey);        
					    				NetworkSettings.put("smbRepository", szRepositoryKey);
				        				NetworkSettings.put("smbServerName", szServerNameKey);
            	                    	return;
            	                    }
		    					}
		    					else
		    					{
		    					
		    						// This is the client path when the current role is not server.
		    						// It repeats the blank-name check because the earlier check is
		    						// not in this branch.
		    						if(txf_tfServerToConnect.getText().equals("")) 
			    					{
				    					String szMessage = MSG_Invalid_Switch_ToSMB;
					    				UCProperties.getProperty("productName");
					    				String message = "<h4>"+ szMessage +"</h4>";
					    	
					    				UCDialog dlg = new UCDialog(new JFrame());
					    				dlg.showOKDialog(message);
					    				
					    				return;    					
			    					}
		    						
		    						//need to check if user selected same client as already
		    						//assigned to avoid a scenario if only client on network
		    						if(txf_tfServerToConnect.getText().equalsIgnoreCase(SMBidkGUI.getThisMachineName())) 
			    					{
				    					String szMessage = MSG_Invalid_Switch_ToSMB;
					    				UCProperties.getProperty("productName");
					    				String message = "<h4>"+ szMessage +"</h4>";
					    	
					    				UCDialog dlg = new UCDialog(new JFrame());
					    				dlg.showOKDialog(message);
					    				
					    				Surfin.SETTINGS.put("smbMode", szModeKey);
					    				Surfin.SETTINGS.put("smbServer", szModeSmbKey);        
					    				NetworkSettings.put("smbRepository", szRepositoryKey);
					    				NetworkSettings.put("smbServerName", szServerNameKey);
					    				return;    					
			    					}
		    						
		    						// szAnswer is set only in the server-to-client branch, so here
		    						// it is always CANCEL_OPTION. The test therefore reduces to
		    						// the target not being this machine, which the check just
		    						// above already ensures.
		    						if(!txf_tfServerToConnect.getText().equalsIgnoreCase(SMBidkGUI.getThisMachineName())
		    								&& szAnswer != JOptionPane.NO_OPTION)
		    						{
		    							sServerToSave = txf_tfServerToConnect.getText().toUpperCase();
		    							szServerName = txf_tfServerToConnect.getText().toUpperCase();
		    						}
		    						
		    					}//***End Client section ***
			            	
		    				} //****** End SMBClient section *** *
			    			
		    				// A role different from the one already active needs a password and
		    				// then a final confirmation. Re-selecting the current role skips both
		    				// and goes straight to saving.
		    				if(!blnSMBWasSelected)
		    				{	
		    					String szReposiPath = szRepo;
		    					// szServerName equals this machine only on the server path, where
		    					// it was set at the end of the repository check. On the client
		    					// path it holds the upper-cased typed name, and the comparison
		    					// here is case-sensitive.
		    					if (szServerName.equals(SMBidkGUI.getThisMachineName()))
		    					{
				            // For the server role, the password dialog is given the resolved
				            // repository path instead of a server name.
				            returnValuePassw = SMBPwdDialog.showPwdDlg(0, "", szReposiPath);
            	            		
		    						// On a cancelled password, the snapshotted settings are
		    						// restored and the server to save falls back to sServerNow.
		    						// Because returnValuePassw stays false, the confirmation below
		    						// is skipped, but the save block still runs.
		    						if(returnValuePassw == false)
                	{
		    							Surfin.SETTINGS.put("smbMode", szModeKey);
		    							Surfin.SETTINGS.put("smbServer", szModeSmbKey);        
		    							NetworkSettings.put("smbRepository", szRepositoryKey);
	    								sServerToSave = sServerNow;
	    								NetworkSettings.put("smbServerName", sServerNow);
                	}
		    					}
		    					else
		    					{
		    						String szTSServer = new String(txf_tfServerToConnect.getText().toUpperCase());
								
					    			HTMLPanel html = new HTMLPanel();
					    			html.addHTML("<h4><CENTER>"+SMB_Waiting_Server+"<CENTER></h4>");
		    						// bring up progress dialog
					    			SMBsmartDialog dialog = new SMBsmartDialog(getParentInner(), SMB_IBM_UC_Network, true);
					    			dialog.getContentPane().setLayout(new BorderLayout());
					    			dialog.getContentPane().add(html,"Center");
					    			dialog.setSize(350,120);
					    			dialog.centerOnScreen();
					    			dialog.setDefaultCloseOperation(JFrame.DO_NOTHING_ON_CLOSE);
					    			dialog.setResizable(false);
		            		   	
					    			//Launch thread to check the server while the "waiting for server" message is shown
					    			Thread TssThread = new Thread()
		    						{
				    				    public void run()
				    				    {
											try {
												
												if (SMBidkGUI.getOnlineNodes(szTSServer) >= 1)
													blnTSServerStatus = true;
												else
													blnTSServerStatus = false;

											} catch (Exception e) {
												blnTSServerStatus = false;	
											} finally {
												dialog.dispose();
											}
				    				    }
					    			};
					    			dialog.addWindowListener(new WindowAdapter()
					    			{
					    				public void windowOpened(WindowEvent we)
					    				{
					    					TssThread.start();
					    				}
					    			});
		
					    			dialog.show();
					    			dialog.dispose();

					    			if(blnTSServerStatus == true) //Server is running
					    			{				            	
					    				returnValuePassw = SMBPwdDialog.showPwdDlg(0, szServerName,"");
					    				if(returnValuePassw == false)
					    				{
					    					Surfin.SETTINGS.put("smbMode", szModeKey);
					    	    			Surfin.SETTINGS.put("smbServer", szModeSmbKey);        
					    	    			NetworkSettings.put("smbRepository", szRepositoryKey);
					    	    			NetworkSettings.put("smbServerName", szServerNameKey);
					    	    			
					    	    			sServerToSave = sServerNow;
					    				}
					    			}
					    			else
					    			{
									System.out.println("=========================================================================");
									System.out.println("SMBoptions::listen; TSpaces server not running on " + szTSServer + ":" + 8200);
									System.out.println("=========================================================================");
                  	   String szMessage = STRINGS.get("MSG_CAN_NOT_SWITCH", szTSServer);
						    		UCProperties.getProperty("productName");
						    		
						    		String message = "<h4>"+ szMessage +"</h4>";
					    	
						    		UCDialog dlg = new UCDialog(new JFrame());
						    		dlg.showOKDialog(message);
	    				
					    			Surfin.SETTINGS.put("smbMode", szModeKey);
					    	    	Surfin.SETTINGS.put("smbServer", szModeSmbKey);        
					    	    	NetworkSettings.put("smbRepository", szRepositoryKey);
					    	        NetworkSettings.put("smbServerName", szServerNameKey);
					                sServerToSave = sServerNow;
					    			}	    			
					    			
		    					}
	    				
	    						// returnValuePassw is an instance field that keeps its value
	    						// between OK presses on the same dialog. It is true only after a
	    						// successful password dialog.
	    						if(returnValuePassw == true)
	    						{
	    							int value = JOptionPane.NO_OPTION;
				    				String message = "<h4>"+TEXT_SWITCH_MESSAGE +"</h4>";
		    	
				    				UCDialog dlg = new UCDialog(new JFrame());
				    				dlg.showYesNoDialog(message);
					    			int result = dlg.getResult();
					    			if ( result == 1)
				    				{
					    				value = JOptionPane.YES_OPTION;
				    				}
				    				else if ( result == 2 || result == 3)
				    				{
				    					value = JOptionPane.NO_OPTION;
				    				}
		    					
				    				// A result of 1 means Yes. Only then is the switch left
				    				// pending in the statics, keyed by whichever role button is
				    				// selected.
				    				if (value == JOptionPane.YES_OPTION)
				    				{
				    					blnyesnoClick = true;
		    	    	
				    					setVisible(false);
				    					sSMBMode = "yes";
				    					if (rb_cbServer.isSelected())
				    					{	
				    						sSMBModeKey = "yes";
		
				    						if(szRepo + "\\" + "UCSMBRep" != null)
				    			  		{
				    				  		// The pending repository is the path resolved by
				    				  		// CheckRepository plus "\UCSMBRep". Setting m_isSMB to
				    				  		// false routes the save below through
				    				  		// Network.saveSettings instead of
				    				  		// SMBidkGUI.setNetworkProperties.
				    				  		sRepoToCreate = szRepo + "\\" + "UCSMBRep";
				    				  		System.out.println("sRepoToCreate is: "+sRepoToCreate);
				    				  		m_isSMB = false;
				    			  		}
				    					}
				    					else
				    					{
				    						sSMBModeKey = "no";
				    						
				    					}
			    	    			
				    				}
				    				else
				    				{
			    				  		// Declining the switch sets blnyesnoClick to false, which
			    				  		// keeps the SMB save branch below from running. It also
			    				  		// clears the server name and repository in place and
			    				  		// disables the SMB controls.
			    				  		blnyesnoClick = false;
			    				  		Surfin.SETTINGS.put("smbServer", "no");
			    						NetworkSettings.put("smbServerName", "");
			    						NetworkSettings.put("smbRepository", "");
			    						szServerName = "";
			    						
			    						sServerToSave = sServerNow;
			    		    			
			    						rb_cbServer.setEnabled(false);
			    						rb_cbClient.setEnabled(false);
			    						lbl_lRepository.setEnabled(false);

			    						lbl_lServertoConnect.setEnabled(false);
			    						txf_tfServerToConnect.setEnabled(false);
			    						txf_tfRepository.setEnabled(false);
			    				  		setVisible(true);
	    							}
	    						}
	    					}  //End not "blnSMBWasSelected" section
		    			}
		    			else
		    			{
		    				if (rb_cbSelf.isSelected() == true)   
		    				{	
		    					sSMBMode = "no";
		    					sSMBModeKey = "no";
		    					sRepoToCreate = "";
		    					

		    				}	// end Mode specific
		    			}
		    		}
		    		
		    		//////////////////////////////////
		    	//Save properties
		    	//////////////////////////////////	
		    	
		    		try 
		    		{ 
		    			// The SMB save runs only when the dialog opened in SMB mode and the final
		    			// confirmation was not declined. Properties are handed over as a flat
		    			// vector of alternating key and value.
		    			if (m_isSMB == true && blnyesnoClick == true) 
		    			{
		    				Vector vNetKeys = new Vector();
		    				Enumeration enumeration = NetworkSettings.propertyNames();
	    			
			    			while (enumeration.hasMoreElements())
			    			{	
		    					String szKey = (String)enumeration.nextElement();
		    					String szKeyValue = NetworkSettings.getProperty(szKey, "");
		    					
		    					// The name checked is the server name as it was before OK. When it
		    					// is this machine, every key is sent. Otherwise smbServerName and
		    					// smbRepository are left out. For example, {connectType=direct,
		    					// smbServerName=X} is sent as [connectType, direct] only.
		    					if (szServerNameKey.equals(SMBidkGUI.getThisMachineName())) {
			    					vNetKeys.addElement ( szKey );
			    				    vNetKeys.addElement ( szKeyValue);    		    				
		    					} else {
		    	    				if(!(szKey.equals("smbServerName")) && !(szKey.equals("smbRepository"))) //allows to Server To Connect and Repository to remain empty
		    	    				{
				    					// allow empty values to be property saved
				    					vNetKeys.addElement ( szKey );
				    				    vNetKeys.addElement ( szKeyValue);
		    	    				}
		    					}
				    		} 

		    				SMBidkGUI.setNetworkProperties(vNetKeys);  
		    			    
		    				
		    				//Save user modifications
	        				Surfin.SETTINGS.save();	        			 						
		    			}
		    			else
		    			{
		    				// In non-SMB mode, every property is copied into Network one by one
		    				// and then saved. If SMB mode was declined, nothing at all is saved
		    				// here.
		    				if (!m_isSMB) 
		    				{
		    					Vector vNetKeys = new Vector();
		    					Enumeration enumeration = NetworkSettings.propertyNames();
                    
		    					while (enumeration.hasMoreElements())
		    					{	
		    						String szKey = (String)enumeration.nextElement();
		    						String szKeyValue = NetworkSettings.getProperty(szKey);
                    	
		    						vNetKeys.addElement ( szKey );
		    						vNetKeys.addElement ( szKeyValue);  
		    						Network.put(szKey, szKeyValue);
		    					} 
		    					Network.saveSettings(); 
		    					//Save user modifications
		    					Surfin.SETTINGS.save();	
		    				}
		    					    					
	    				}
		    		} 
		    		catch (Exception ex) 
		    		{
		    			// Any failure while saving, including from SMBidkGUI or
		    			// Surfin.SETTINGS.save, is only logged. The dialog is disposed anyway.
		    			Log.put ("Unable to save network settings.");
		    		}

		    		// OK leaves buttonHit at -1, its starting value. Only Cancel sets it to 2.
		    		buttonHit = -1;
                
		    		dispose();
	    		} 
	    		else if (e.getActionCommand().equals(WORD_Cancel))
	    		{
	    			buttonHit = 2;
	    			setVisible(false);	
	    			dispose();
	    		}
	    		else if (e.getActionCommand().equals(WORD_Help))
	    		{
	    			System.out.println("Help hit");
	    			try 
	    			{
	    				// When Surfin has no help frame, the SMBsurfin frame is used instead.
	    				if (Surfin.HELP_FRAME == null) {
	    					SMBsurfin.HELP_FRAME.showFile(help_connection);
		    			SMBsurfin.HELP_FRAME.toFront();
	    				} else {
	    					Surfin.HELP_FRAME.showFile(help_connection);
		    			Surfin.HELP_FRAME.toFront();
	    				}
	    				}
	    			catch (Exception ex)
	    			{
	    				Log.put("Unable to show help file "+ help_connection+".");
	    			}
	    		}
        	}
        	else
        	{	// otherwise must be radio button
        		
        		// A radio button's action command defaults to its text, so the comparisons use the
        		// same localized labels that were set on the buttons.
        		if (e.getSource() instanceof JRadioButton)
        		{
        		   if  (e.getActionCommand().equals(TEXT_Self_Managed_Mode))
        		   {
    	      			rb_cbServer.setEnabled(false);   			   
    					rb_cbClient.setEnabled(false);
    					lbl_lRepository.setEnabled(false);
    			
    					lbl_lServertoConnect.setEnabled(false);
    					txf_tfServerToConnect.setEnabled(false);
    					txf_tfRepository.setEnabled(false);
        		   }
        	   else if  (e.getActionCommand().equals(TEXT_Small_Business_Mode))
        	   	{
        			   // Switching to SMB mode selects the server role by default and enables only
        			   // the repository field.
        			   rb_cbServer.setSelected(true);
        			   rb_cbServer.setEnabled(true);
        			   rb_cbClient.setEnabled(true);
        			   lbl_lRepository.setEnabled(true);
        			   txf_tfRepository.setEnabled(true);
        			   lbl_lServertoConnect.setEnabled(false);
        			   txf_tfServerToConnect.setEnabled(false);
        		   	}
        	   	else if  (e.getActionCommand().equals(TXT_SMB_Server))
        	   	{
        			   rb_cbServer.setEnabled(true);
        			   rb_cbClient.setEnabled(true);
        			   lbl_lRepository.setEnabled(true);
        			   txf_tfRepository.setEnabled(true);
        			   lbl_lServertoConnect.setEnabled(false);
        			   txf_tfServerToConnect.setEnabled(false);
        		   	}
        	   	else if  (e.getActionCommand().equals(TXT_SMB_Client))
        	   	{
        			   rb_cbServer.setEnabled(true);
        			   rb_cbClient.setEnabled(true);
        			   lbl_lRepository.setEnabled(false);
        			   txf_tfRepository.setEnabled(false);
        			   lbl_lServertoConnect.setEnabled(true);
        			   txf_tfServerToConnect.setEnabled(true);
        	   	}
        	}
        }
    }
    
    
    /** 
        *	This method will bring up the options dialog.
        * @param isSMB boolean to represent if we are changing from OD to SMB.
        */
    public static void showDialog(boolean isSMB)
    {
	// A null parent means the dialog has no owner frame.
	showDialog(null, isSMB);
    }

    /** This method will bring up the options dialog.
        * @param parentFrame parent frame if NOT using the surfin main frame.  otherwise null
        * @param isSMB boolean to represent if we are changing from OD to SMB.
        */	
    public static void showDialog(JFrame parentFrame, final boolean isSMB)
    {
	// Every call builds a new dialog, and the static field keeps only the latest. The help file is
	// the help directory plus "options.htm".
	m_Options = new SMBoptions (parentFrame, STRINGS.get("WORD_Options"), Surfin.HELP_DIRECTORY + HELP_OPTION_CONTENTS + ".htm", isSMB);

	m_Options.setModal(true);
	m_Options.pack();
	// The fixed size replaces the packed size. Because the dialog is modal, show() returns only
	// after it is hidden or disposed.
	m_Options.setSize(700,500);
	m_Options.show();
	
    }
    
    /**
     * This validates a repository base path and resolves it. It returns 0 when the path is
     * accepted and -1 after it has already shown its own message. On success it may set
     * sRepoToCreate, sRepoToCopy, sRepoToErase and szRepoToErase, and it always leaves the
     * resolved path in szTempRepo.
     */
    public  int CheckRepository(String szRepo, String szRepositoryKey)
    {
  	  
  	// check if is a valid path structure 
		int i = 0;
		int isinvalid = 0;
	
		// FileEraseDir is built from the key before an empty key is replaced by the single-space
		// marker. Later tests use " " to mean that no repository exists yet, so no copy or erase
		// is needed.
		File FileEraseDir = new File(szRepositoryKey);
		File CreateDir = new File (szRepo + "\\" + "UCSMBRep");
	
	// use a blank key when no repository is set
	if (szRepositoryKey.length() == 0)
		szRepositoryKey = " ";
		if (szRepo.length() != 0)
		{
			// If the existing repository already equals the new base path plus "\UCSMBRep", all
			// checks are skipped. In that case szTempRepo receives the path as typed, without the
			// install-directory prefix.
			if(szRepositoryKey.equals(szRepo + "\\" + "UCSMBRep"))
			{
	  		
			
	  	}
	  	else 
	  	{	
	  		// A path of one or two characters must be letters or digits only. For example, "D1"
	  		// passes, while "D:" fails because of the colon.
	  		if (szRepo.length() <= 2)
	  		{
	  			for (i=0; i <= szRepo.length()-1; i++)
	  			{
	  				if (!(Character.isLetterOrDigit(szRepo.charAt(i))))
	  				{
	  					isinvalid = 1;
	  					UCProperties.getProperty("productName");
	  					String szMessage =MSG_Repository_wrong_path;
	  					String message = "<h4>"+ szMessage +"</h4>";
	  					UCDialog dlg = new UCDialog(new JFrame());
	  					dlg.showOKDialog(message);
	  					return -1;
	  				}
	  			}
	  		}
	  		else
	  		{
	  			// In drive form, the first character must be a letter and the third a backslash.
	  			// "D:\Repo" passes, and "D:Repo" fails.
	  			if (szRepo.charAt(1) == ':')
	  			{
	  				if (!(Character.isLetter(szRepo.charAt(0))) ||
	  						szRepo.charAt(2) != '\\')
	  				{
	  					isinvalid = 1;
	  					UCProperties.getProperty("productName");
	  					String szMessage =MSG_Repository_wrong_path;
	  					String message = "<h4>"+ szMessage +"</h4>";
			
	  					UCDialog dlg = new UCDialog(new JFrame());
	  					dlg.showOKDialog(message);
		    		
	  					return -1;
	  				}
	  			}
	  			else
	  			{
	  				// Without a drive, the first three characters must be a letter followed by two
	  				// letters or digits. "Rep\x" passes, and "1ab" or "a\b" fails.
	  				if (!(Character.isLetter(szRepo.charAt(0))) ||
	  				     !(Character.isLetterOrDigit(szRepo.charAt(1))) ||
	  				     !(Character.isLetterOrDigit(szRepo.charAt(2))))
	  				
	  				{
	  					isinvalid = 1;
	  					UCProperties.getProperty("productName");
	  					String szMessage = MSG_Repository_wrong_path;
	  					String message = "<h4>"+ szMessage +"</h4>";
			
	  					UCDialog dlg = new UCDialog (new JFrame());
	  					dlg.showOKDialog(message);
	  					return -1;
	  				}
	  			}
	    				
	  			// From index 3 on, the characters / : * | ? < > are rejected, as are a doubled
	  			// backslash and a trailing backslash. "D:\a\\b" and "D:\a\" both fail. Starting at
	  			// 3 keeps charAt(i - 1) in range.
	  			if (szRepo.length() > 3)
	  			{
	  				for (i=3; i <= szRepo.length()-1; i++)
	  				{
	  					if (szRepo.charAt(i) == '/'  || 
	  							szRepo.charAt(i) == ':' || 
	  							szRepo.charAt(i) == '*' || 
	  							szRepo.charAt(i) == '|' ||
	  							szRepo.charAt(i) == '?' ||
	  							szRepo.charAt(i) == '<' ||
	  							szRepo.charAt(i) == '>' ||
	  							(szRepo.charAt(i) == '\\' && szRepo.charAt(i - 1) == '\\') ||
	  							(szRepo.charAt(i) == '\\' && (szRepo.length() - 1) == i))
	  					{
	  						isinvalid = 1;
	  					}
	  				}
			
	  				if (isinvalid == 1)
	  				{
	  					UCProperties.getProperty("productName");
	  					String szMessage = MSG_Repository_wrong_path;
	  					String message = "<h4>"+ szMessage +"</h4>";	  				 
			
	  					UCDialog dlg = new UCDialog(new JFrame());
	  					dlg.showOKDialog(message);
			  
	  					return -1;
	  				}
	  			}
	    			
	  		}
	    			
	    			
	    			
	  		// A path without a drive is joined directly onto the install directory with no
	  		// separator added. With "C:\UC\", "Repo" becomes "C:\UC\Repo", so this relies on the
	  		// install directory ending in a separator.
	  		if (szRepo.length() > 2)
	  		{
	  			if (szRepo.charAt(1) != ':')
	  			{
					
	  				String szRepoEx = Tools.getUCInstallDir() ;
	  				szRepoEx = szRepoEx + szRepo;
					
	  				szRepo = szRepoEx;
	  				File ConcatDirString = new File (szRepo + "\\" + "UCSMBRep");
	      		
	  				CreateDir = ConcatDirString;
	  			}
	  		}
	  		else //size = 2 or 1 which means is consider a directory of the same UCInstallDir
	  		{
					
	  			String szRepoEx = Tools.getUCInstallDir() ;
	  			szRepoEx = szRepoEx + szRepo;
				
	  			szRepo = szRepoEx;
	  			File ConcatDirString = new File (szRepo + "\\" + "UCSMBRep");
	      	
	  			CreateDir = ConcatDirString;
	  		}
			
	  		try
	  		{
	  			// The first three characters are taken as the drive root, for example "C:\". Every
	  			// path reaching this point has at least three characters: short paths were
	  			// prefixed with the install directory, and drive paths passed the length check.
	  			File CreateDir1 = new File(szRepo.substring(0, 3));
				
	  			if (!(CreateDir1.canRead()))
	  			{
	  				String szMessage = MSG_Wrong_Drive_selected;
	  				String message = "<h4>"+ szMessage +"</h4>";
	    		
	  				UCDialog dlg = new UCDialog(new JFrame());
	  				dlg.showOKDialog(message);
	  				return -1;
	    			
					
	  			}	
 	  			else 
	  			{
	  				//*******Check for the directory to create
	  				if (!(CreateDir.exists()))
	  				{
						
	  					// check for drive space when directory does not exist before moving on
	  					try
	  					{
	  						// The target folder does not exist yet, so it needs free space. When
	  						// it does not have enough, the pending create path is cleared and the
	  						// switch is refused.
	  						if (Tools.checkDriveSpace (CreateDir) == false)
	  						{
	  							sRepoToCreate = "";
	  							String message = "<h4>"+SMB_NODRIVESPACE+"</h4>";

	  							UCDialog dlg = new UCDialog(new JFrame());
	  							dlg.showOKDialog(message);
	  							return -1;
	  						}
	  						else
	  						{
	    		
	  							try 
	  							{
	  								sRepoToCreate = szRepo + "\\" + "UCSMBRep";
	  								szRepoToErase = szRepo + "\\" + "UCSMBRep";
	  							}
	  							catch (SecurityException se) 
	  							{
	  								System.out.println ("Create directory error");
	  								return -1;
	  							}
	  							// An existing repository is checked for space too. If it passes,
	  							// it becomes the copy and erase source, and the local key moves to
	  							// the new folder.
	  							if (!(szRepositoryKey.equals(" ")))
	  							{
	  								if ((Tools.checkDriveSpace (FileEraseDir)) == false)
	  								{	
	  									String message = "<h4>"+SMB_NODRIVESPACE+"</h4>";
	  									UCDialog dlg = new UCDialog(new JFrame());
	  									dlg.showOKDialog(message);
			    			
	  									return -1;
	  								}
	  								else
	  								{
	  									sRepoToCopy = szRepositoryKey;
	  									sRepoToErase = szRepositoryKey;
	  									szRepositoryKey = szRepo + "\\" + "UCSMBRep";
	  									
	  								}
	  							}
	  							else
	  							{
	  								sRepoToCopy = "";
	  							}
	  						}	
	  					}
	  					catch (Exception ex)
	  					{
	  						// Exceptions from the space check are only printed. The method still
	  						// reaches the end and returns 0.
	  						System.out.println ("CheckDriveSpace error");
	  					}
	  				}
	  				else
	  				{
	  					// check for drive space before copying or creating
	  					if (!(szRepositoryKey.equals(" ")))
	  					{
	  						// The target already exists and is reused. A previous repository is
	  						// recorded as the copy and erase source only if one was set.
	  						try 
	  						{
	  							if ((Tools.checkDriveSpace (FileEraseDir)) == false)
	  							{	
	  								String message = "<h4>"+SMB_NODRIVESPACE+"</h4>";
	  								UCDialog dlg = new UCDialog(new JFrame());
	  								dlg.showOKDialog(message);
			    			
	  								return -1;
	  							}
	  							else
	  							{
	  								sRepoToCopy = szRepositoryKey;
	  								sRepoToErase = szRepositoryKey;
	  							}
	  						}
	  						catch (Exception ex)
	  						{
	  							System.out.println ("CheckDriveSpace error");
	  						}
	  					}
	  					sRepoToCreate = szRepo + "\\" + "UCSMBRep";
	  					szRepositoryKey = szRepo + "\\" + "UCSMBRep";
	  				}
				
	  			}
	  		}
	  		catch (SecurityException se)
	  		{
	  			// A SecurityException from canRead is only printed, and the path is still
	  			// accepted.
	  			System.out.println ("Error from if (CreateDir1.canRead())");
	  		}
							
	  	}
	  
	  }
		else
		{
			// An empty path is always rejected.
			UCProperties.getProperty("productName");
			String szMessage =  MSG_Type_Repository_Path;
			String message = "<h4>"+ szMessage +"</h4>";
			UCDialog dlg = new UCDialog(new JFrame());
			dlg.showOKDialog(message);
			return -1;
		}
	  // On every accepted path, this is the resolved path that the caller reads back after the
	  // check.
	  szTempRepo = szRepo;
	  return 0;
		
    }
    
    public JFrame  getParentInner()
    {
      return m_parent;
    }
    
    private JTabbedPane createOptionsPanel()
    {
    				
    	//////////////////////////////////////
    	//////  Create tabbed panel //////////
    	//////////////////////////////////////
    	
    	final JTabbedPane tabbedPane = new JTabbedPane();
    	
    	tabbedPane.setBackground(SMBColor.getMenuColor());

      final ScrollableHTMLPanel Connection = new ScrollableHTMLPanel();

      final ScrollPaneKeyAdapter scrollKeyAdapter = new ScrollPaneKeyAdapter(Connection);
           
      tabbedPane.add(WORD_Connection, Connection);
      
      Connection.addKeyListener(scrollKeyAdapter);	    	

      Connection.setBackground(SMBColor.getWindowColor());

      Connection.setBorder(BorderFactory.createBevelBorder(BevelBorder.LOWERED, SMBColor.getMenuColor(), SMBColor.getTextColor()));

		final JLabel MSG_WHAT = new JLabel(STRINGS.get("MSG_WHAT_CONNECT"));		
	    MSG_WHAT.setToolTipText(ToolTipText_MSG_WHAT);
	    MSG_WHAT.setFont(fontBold15);
	    
      Connection.add(MSG_WHAT);
      
      // The <ul> openings and closings must balance across this whole block, including the pair
      // closed after the optional no-connect button: eight open and eight close.
      Connection.addHTML("<ul><ul>");
      Connection.add(m_cbDialup);
      Connection.addHTML("<ul><ul>");
      Connection.addHTML(STRINGS.get("MSG_DIALUP_EXPLAIN"));
      Connection.addHTML("<ul><ul>");
      Connection.add(m_listDialups); 
      Connection.addHTML("</ul></ul>");
      Connection.addHTML("</ul></ul>");
      Connection.add(m_cbDirect);
      Connection.addHTML("<ul><ul>");
      Connection.addHTML(STRINGS.get("MSG_DIRECT_EXPLAIN"));	
      Connection.addHTML("</ul></ul>");	
      
		// for connection don't allow user to select free dial as an OD or SMB Mode choice
		// unless tested OK
      if (Network.isFreeDialOK())
      {
      	// The no-connect button is shown only when free dialing tested OK. It can still be the
      	// selected member of its group while hidden.
      	Connection.add(m_cbIGN);
      }
      Connection.addHTML("</ul></ul>");


    	getContentPane().setBackground(SMBColor.getWindowColor());
    	
    	//////////////////////////////////////
    	////////  Proxy/Socks Panel  /////////
    	//////////////////////////////////////
      
      proxyPanel.setLayout(new GridBagLayout());
			        	
      tabbedPane.add(TEXT_ProxySocks, proxyPanel);
	    	
      proxyPanel.setBackground(SMBColor.getWindowColor());
      proxyPanel.setBounds(2, 27, 532, 328);
      proxyPanel.setVisible(false);

      final GridBagConstraints gbc_proxyPanel = new GridBagConstraints();
      
      proxyPanel.setBorder(BorderFactory.createBevelBorder(BevelBorder.LOWERED, SMBColor.getMenuColor(), SMBColor.getTextColor()));
	
    lbl_titleProxyPanel.setText(MSG_PROXY_OR_SOCKS);

    // One constraints object is reused for every component. GridBagLayout copies it on add, but
    // any field not reset keeps the value from the previous component. Rows run 0 title, 1 direct,
    // 2 labels, 3 proxy, 4 socks, 5 auto, and 6 to 9 the NTLM panel.
    gbc_proxyPanel.fill = GridBagConstraints.BOTH;
    gbc_proxyPanel.insets = new Insets(15,15,0,0);// padding
    gbc_proxyPanel.gridx = 0;// start of cell
    gbc_proxyPanel.gridy = 0;// start of cell
    gbc_proxyPanel.gridwidth = 5;// width of the cell
    gbc_proxyPanel.gridheight = 1;// height of the cell
    gbc_proxyPanel.weightx = 0;// determines how much of the panel width to use
    gbc_proxyPanel.weighty = 0;// determines how much of the panel height to use
    
    proxyPanel.add(lbl_titleProxyPanel, gbc_proxyPanel);
	    	
	 lbl_titleProxyPanel.setForeground(SMBColor.getTextColor());
	 lbl_titleProxyPanel.setFont(fontBold15); 
	    	
	    	
	 //radio button for direct connection
   rb_cbDirectly.setText(MSG_DIRECT_ACCESS);
   rb_cbDirectly.setToolTipText(ToolTipText_DIRECT_ACCESS);

   gbc_proxyPanel.fill = GridBagConstraints.HORIZONTAL;
   gbc_proxyPanel.anchor = GridBagConstraints.WEST;// WEST - Str Cell; EAST - end of Cell; CENTER - in the middle of the cell
   gbc_proxyPanel.insets = new Insets(15,15,0,0);// padding
   gbc_proxyPanel.gridx = 0;// start of cell
   gbc_proxyPanel.gridy = 1;// start of cell
   gbc_proxyPanel.gridwidth = 5;// width of the cell
   gbc_proxyPanel.gridheight = 1;// height of the cell
   gbc_proxyPanel.weightx = 0;// determines how much of the panel width to use
   gbc_proxyPanel.weighty = 0;// determines how much of the panel height to use
    
   proxyPanel.add(rb_cbDirectly, gbc_proxyPanel);
     
   rb_cbDirectly.setBackground(SMBColor.getWindowColor());
   rb_cbDirectly.setFont(fontBold13);
     
	//label to Inter ip address or name
	lbl_lIPaddress.setText(TEXT_IP_Address_or_Name);

    gbc_proxyPanel.fill = GridBagConstraints.NONE;
    gbc_proxyPanel.anchor = GridBagConstraints.SOUTHWEST;// WEST - Str Cell; EAST - end of Cell; CENTER - in the middle of the cell
    gbc_proxyPanel.insets = new  Insets(15,10,0,0);// padding
    gbc_proxyPanel.gridx = 1;// start of cell
    gbc_proxyPanel.gridy = 2;// start of cell
    gbc_proxyPanel.gridwidth = 2;// width of the cell
    gbc_proxyPanel.gridheight = 1;// height of the cell
    gbc_proxyPanel.weightx = 0;// determines how much of the panel width to use
    gbc_proxyPanel.weighty = 0;// determines how much of the panel height to use
    
    proxyPanel.add(lbl_lIPaddress, gbc_proxyPanel);
    
    lbl_lIPaddress.setBackground(SMBColor.getTextColor());
    lbl_lIPaddress.setForeground(SMBColor.getTextColor());
   	lbl_lIPaddress.setFont(fontPlain);
    
	//label to inter PORT
	lbl_lPort.setText(WORD_Port);
	    	
    gbc_proxyPanel.fill = GridBagConstraints.NONE;
    gbc_proxyPanel.anchor = GridBagConstraints.SOUTHWEST;// WEST - Str Cell; EAST - end of Cell; CENTER - in the middle of the cell
    gbc_proxyPanel.insets = new  Insets(15,3,0,0);// padding
    gbc_proxyPanel.gridx = 4;// start of cell
    gbc_proxyPanel.gridy = 2;// start of cell
    gbc_proxyPanel.gridwidth = 1;// width of the cell
    gbc_proxyPanel.gridheight = 1;// height of the cell
    gbc_proxyPanel.weightx = 0;// determines how much of the panel width to use
    gbc_proxyPanel.weighty = 0;// determines how much of the panel height to use
    
    
    proxyPanel.add(lbl_lPort, gbc_proxyPanel);
	    	
    lbl_lPort.setForeground(SMBColor.getTextColor());
	 lbl_lPort.setFont(fontPlain);   
    
	//RadioButton Option
	rb_cbProxy.setText(TEXT_Proxy_http);
    rb_cbProxy.setOpaque(false);
    rb_cbProxy.setToolTipText(ToolTipText_Proxy_http);

    gbc_proxyPanel.fill = GridBagConstraints.NONE;
    gbc_proxyPanel.anchor = GridBagConstraints.WEST ;// WEST - Str Cell; EAST - end of Cell; CENTER - in the middle of the cell
    gbc_proxyPanel.insets = new Insets(5,15,0,0);// padding
    gbc_proxyPanel.gridx = 0;// start of cell
    gbc_proxyPanel.gridy = 3;// start of cell
    gbc_proxyPanel.gridwidth = 1;// width of the cell
    gbc_proxyPanel.gridheight = 1;// height of the cell
    gbc_proxyPanel.weightx = 0;// determines how much of the panel width to use
    gbc_proxyPanel.weighty = 0;// determines how much of the panel height to use
    
    
    proxyPanel.add(rb_cbProxy, gbc_proxyPanel);
    
    rb_cbProxy.setBackground(SMBColor.getWindowColor());
	rb_cbProxy.setFont(fontBold13);
    
	//Field to enter PROXY server
	
	txf_tfProxy = new JTextField(NetworkSettings.getProperty("proxyServer", "").trim(), 30);	
	txf_tfProxy.addFocusListener (this);

    gbc_proxyPanel.fill = GridBagConstraints.HORIZONTAL;
    gbc_proxyPanel.insets = new Insets(5,10,0,0);// padding
    gbc_proxyPanel.gridx = 1;// start of cell
    gbc_proxyPanel.gridy = 3;// start of cell
    gbc_proxyPanel.gridwidth = 3;// width of the cell
    gbc_proxyPanel.gridheight = 1;// height of the cell
    gbc_proxyPanel.weightx = 0;// determines how much of the panel width to use
    gbc_proxyPanel.weighty = 0;// determines how much of the panel height to use
		
    txf_tfProxy.setBorder(BorderFactory.createBevelBorder(BevelBorder.LOWERED, SMBColor.getMenuColor(), SMBColor.getTextColor()));
    proxyPanel.add(txf_tfProxy, gbc_proxyPanel);
    
    //Label with ":"	
    lbl_lPointsProxy.setText(":");

    gbc_proxyPanel.fill = GridBagConstraints.NONE;
    gbc_proxyPanel.anchor = GridBagConstraints.WEST;// WEST - Str Cell; EAST - end of Cell; CENTER - in the middle of the cell
    gbc_proxyPanel.insets = new Insets(5,3,0,0);// padding
    gbc_proxyPanel.gridx = 3;// start of cell
    gbc_proxyPanel.gridy = 3;// start of cell
    gbc_proxyPanel.gridwidth = 1;// width of the cell
    gbc_proxyPanel.gridheight = 1;// height of the cell
    // A weightx of 1 on the colon and port columns lets them take the extra width when the dialog
    // is wider than the preferred size.
    gbc_proxyPanel.weightx = 1;// determines how much of the panel width to use
    gbc_proxyPanel.weighty = 0;// determines how much of the panel height to use
		
    proxyPanel.add (lbl_lPointsProxy, gbc_proxyPanel);
	    	
    //Field to enter PORT used by Proxy server to connect
    txf_tfPortProxy = new JTextField(NetworkSettings.getProperty("proxyPort", "").trim(), 10);
    txf_tfPortProxy.addFocusListener (this);
    txf_tfPortProxy.setBorder(BorderFactory.createBevelBorder(BevelBorder.LOWERED, SMBColor.getMenuColor(), SMBColor.getTextColor()));

    gbc_proxyPanel.fill = GridBagConstraints.HORIZONTAL;
    gbc_proxyPanel.insets = new Insets(5,3,0,20);// padding
    gbc_proxyPanel.gridx = 4;// start of cell
    gbc_proxyPanel.gridy = 3;// start of cell
    gbc_proxyPanel.gridwidth = 2;// width of the cell
    gbc_proxyPanel.gridheight = 1;// height of the cell
    gbc_proxyPanel.weightx = 1;// determines how much of the panel width to use
    gbc_proxyPanel.weighty = 0;// determines how much of the panel height to use
		        
    proxyPanel.add(txf_tfPortProxy, gbc_proxyPanel);

    //RadioButton Option
    rb_cbSocks.setText(WORD_Socks);
    rb_cbSocks.setToolTipText(ToolTipText_Socks);
    rb_cbSocks.setOpaque(false);

    gbc_proxyPanel.fill = GridBagConstraints.NONE;
    gbc_proxyPanel.anchor = GridBagConstraints.WEST;// WEST - Str Cell; EAST - end of Cell; CENTER - in the middle of the cell
    gbc_proxyPanel.insets = new Insets(10,15,0,0);// padding
    gbc_proxyPanel.gridx = 0;// start of cell
    gbc_proxyPanel.gridy = 4;// start of cell
    gbc_proxyPanel.gridwidth = 1;// width of the cell
    gbc_proxyPanel.gridheight = 1;// height of the cell
    gbc_proxyPanel.weightx = 0;// determines how much of the panel width to use
    gbc_proxyPanel.weighty = 0;// determines how much of the panel height to use
		
    proxyPanel.add(rb_cbSocks, gbc_proxyPanel);
	    	
    rb_cbSocks.setBackground(Color.lightGray);
	rb_cbSocks.setFont(fontBold13);
	    	
	//Field to enter SOCKS server
	txf_tfSocks = new JTextField(NetworkSettings.getProperty("socksServer", "").trim(), 30);
	txf_tfSocks.addFocusListener (this);
    txf_tfSocks.setBorder(BorderFactory.createBevelBorder(BevelBorder.LOWERED, SMBColor.getMenuColor(), SMBColor.getTextColor()));
    	    
    gbc_proxyPanel.fill = GridBagConstraints.HORIZONTAL;
    gbc_proxyPanel.insets = new Insets(10,10,0,0);// padding
    gbc_proxyPanel.gridx = 1;// start of cell
    gbc_proxyPanel.gridy = 4;// start of cell
    gbc_proxyPanel.gridwidth = 3;// width of the cell
    gbc_proxyPanel.gridheight = 1;// height of the cell
    gbc_proxyPanel.weightx = 0;// determines how much of the panel width to use
    gbc_proxyPanel.weighty = 0;// determines how much of the panel height to use
		
    proxyPanel.add(txf_tfSocks, gbc_proxyPanel);
	    	
	    
    //Label with ":"	
    lbl_lPointsSocks.setText(":");

    gbc_proxyPanel.fill = GridBagConstraints.NONE;
    gbc_proxyPanel.anchor = GridBagConstraints.WEST;// WEST - Str Cell; EAST - end of Cell; CENTER - in the middle of the cell
    gbc_proxyPanel.insets = new Insets(10,3,0,0);// padding
    gbc_proxyPanel.gridx = 3;// start of cell
    gbc_proxyPanel.gridy = 4;// start of cell
    gbc_proxyPanel.gridwidth = 1;// width of the cell
    gbc_proxyPanel.gridheight = 1;// height of the cell
    gbc_proxyPanel.weightx = 0;// determines how much of the panel width to use
    gbc_proxyPanel.weighty = 0;// determines how much of the panel height to use
		
    proxyPanel.add(lbl_lPointsSocks, gbc_proxyPanel);
	    	
    //Field to enter PORT used by Socks server to connect
    txf_tfPortSocks = new JTextField(NetworkSettings.getProperty("socksPort", "").trim(), 5);
	txf_tfPortSocks.addFocusListener (this);
    txf_tfPortSocks.setBorder(BorderFactory.createBevelBorder(BevelBorder.LOWERED, SMBColor.getMenuColor(), SMBColor.getTextColor()));

    gbc_proxyPanel.fill = GridBagConstraints.HORIZONTAL;
    gbc_proxyPanel.insets = new Insets(10,3,0,20);// padding
    gbc_proxyPanel.gridx = 4;// start of cell
    gbc_proxyPanel.gridy = 4;// start of cell
    gbc_proxyPanel.gridwidth = 2;// width of the cell
    gbc_proxyPanel.gridheight = 1;// height of the cell
    gbc_proxyPanel.weightx = 0;// determines how much of the panel width to use
    gbc_proxyPanel.weighty = 0;// determines how much of the panel height to use
		        
    proxyPanel.add(txf_tfPortSocks, gbc_proxyPanel);
    
    //RadioButton: Auto 
    rb_cbAuto.setText(TEXT_Auto);
    rb_cbAuto.setToolTipText(ToolTipText_Auto);
    rb_cbAuto.setOpaque(false);

    gbc_proxyPanel.fill = GridBagConstraints.NONE;
    gbc_proxyPanel.insets = new Insets(10,15,0,0);// padding
    gbc_proxyPanel.gridx = 0;// start of cell
    gbc_proxyPanel.gridy = 5;// start of cell
    gbc_proxyPanel.gridwidth = 2;// width of the cell
    gbc_proxyPanel.gridheight = 1;// height of the cell
    gbc_proxyPanel.weightx = 0;// determines how much of the panel width to use
    gbc_proxyPanel.weighty = 0;// determines how much of the panel height to use
		
    proxyPanel.add(rb_cbAuto, gbc_proxyPanel);
	    	
    rb_cbAuto.setBackground(Color.lightGray);
	rb_cbAuto.setFont(fontBold13);
	
	//Field to enter AUTO config file location
    txf_tfAuto = new JTextField (NetworkSettings.getProperty ("autoFileLocation", "").trim(), 23);
    txf_tfAuto.addFocusListener (this);
    txf_tfAuto.setBorder(BorderFactory.createBevelBorder(BevelBorder.LOWERED, SMBColor.getMenuColor(), SMBColor.getTextColor()));
    
    gbc_proxyPanel.anchor = GridBagConstraints.WEST;
    gbc_proxyPanel.fill = GridBagConstraints.HORIZONTAL;
    gbc_proxyPanel.insets = new Insets(10,10,0,20);// padding
    gbc_proxyPanel.gridx = 2;// start of cell
    gbc_proxyPanel.gridy = 5;// start of cell
    gbc_proxyPanel.gridwidth = 3;// width of the cell
    gbc_proxyPanel.gridheight = 1;// height of the cell
    gbc_proxyPanel.weightx = 0;// determines how much of the panel width to use
    gbc_proxyPanel.weighty = 0;// determines how much of the panel height to use
			    
	proxyPanel.add(txf_tfAuto, gbc_proxyPanel);
	
	gbc_proxyPanel.fill = GridBagConstraints.HORIZONTAL;
    gbc_proxyPanel.insets = new Insets(15,15,15,15);// padding
    gbc_proxyPanel.gridx = 0;// start of cell
    gbc_proxyPanel.gridy = 6;// start of cell
    gbc_proxyPanel.gridwidth = 5;// width of the cell
    gbc_proxyPanel.gridheight = 4;// height of the cell
    gbc_proxyPanel.weightx = 0;// determines how much of the panel width to use
    // The large weighty gives the NTLM panel the spare vertical space, which keeps the rows above
    // packed at the top.
    gbc_proxyPanel.weighty = 80;// determines how much of the panel height to use
	    		
    proxyPanel.add(pnl_NTLM, gbc_proxyPanel);
	    	
    proxyPanel.setBackground(SMBColor.getWindowColor());
	    	
    //////////////////////////////////////
    ////// Panel NTLM 					//////////
    //////////////////////////////////////
    pnl_NTLM.setLayout(new GridBagLayout());
    pnl_NTLM.setBackground(SMBColor.getWindowColor());
    pnl_NTLM.setBorder(BorderFactory.createTitledBorder(BorderFactory.createLineBorder(SMBColor.getTextColor()), STRINGS.get("TEXT_Proxy_server_password")));
    TitledBorder  ntlmBorder = (TitledBorder)pnl_NTLM.getBorder();
		ntlmBorder.setTitlePosition( TitledBorder.TOP );

    lbl_lntlmUser.setText(WORD_USERID);

    final GridBagConstraints gbc_NTLM = new GridBagConstraints();
    gbc_NTLM.fill = GridBagConstraints.HORIZONTAL;
    gbc_NTLM.insets = new Insets(10,10,0,0);// padding
    gbc_NTLM.anchor = GridBagConstraints.WEST ;// WEST - Str Cell; EAST - end of Cell; CENTER - in the middle of the cell
    gbc_NTLM.gridx = 0;// start of cell
    gbc_NTLM.gridy = 0;// start of cell
    gbc_NTLM.gridwidth = 1;// width of the cell
    gbc_NTLM.gridheight = 1;// height of the cell
    gbc_NTLM.weightx = 0;// determines how much of the panel width to use
    gbc_NTLM.weighty = 0;// determines how much of the panel height to use
    
    pnl_NTLM.add(lbl_lntlmUser, gbc_NTLM);
    
    lbl_lntlmUser.setBackground(SMBColor.getTextColor());
    lbl_lntlmUser.setForeground(SMBColor.getTextColor());
   	lbl_lntlmUser.setFont(fontBold13);
    
    //Field to enter the User ID to connect to the proxy server.
    txf_tfNtlmUser = new JTextField(NetworkSettings.getProperty("ntlmUser", "").trim(), 23);
	txf_tfNtlmUser.addFocusListener (this);
    txf_tfNtlmUser.setBorder(BorderFactory.createBevelBorder(BevelBorder.LOWERED, SMBColor.getMenuColor(), SMBColor.getTextColor()));

    gbc_NTLM.anchor = GridBagConstraints.WEST ;// WEST - Str Cell; EAST - end of Cell; CENTER - in the middle of the cell
    gbc_NTLM.gridx = 1;// start of cell
    gbc_NTLM.gridy = 0;// start of cell
    gbc_NTLM.gridwidth = 1;// width of the cell
    gbc_NTLM.gridheight = 1;// height of the cell
    gbc_NTLM.weightx = 0;// determines how much of the panel width to use
    gbc_NTLM.weighty = 0;// determines how much of the panel height to use
    
    pnl_NTLM.add(txf_tfNtlmUser, gbc_NTLM);
    	    	
    //Label with The PASSWORD	
    lbl_lntlmPwd.setText(WORD_PASSWORD);

    gbc_NTLM.fill = GridBagConstraints.NONE;
    gbc_NTLM.anchor = GridBagConstraints.WEST ;// WEST - Str Cell; EAST - end of Cell; CENTER - in the middle of the cell
    gbc_NTLM.gridx = 0;// start of cell
    gbc_NTLM.gridy = 1;// start of cell
    gbc_NTLM.gridwidth = 1;// width of the cell
    gbc_NTLM.gridheight = 1;// height of the cell
    gbc_NTLM.weightx = 0;// determines how much of the panel width to use
    gbc_NTLM.weighty = 50;// determines how much of the panel height to use
    
    pnl_NTLM.add(lbl_lntlmPwd, gbc_NTLM);
    
    lbl_lntlmPwd.setBackground(SMBColor.getTextColor());
    lbl_lntlmPwd.setForeground(SMBColor.getTextColor());
   	lbl_lntlmPwd.setFont(fontBold13);
	    	
	
	//Field to enter the User Password to connect to the proxy server.
	System.out.println(NetworkSettings.getProperty("rempass", "").trim());
	// The stored ntlmPwd is prefilled only when rempass is exactly "true". The value put in the
	// field is the stored string as saved, which OK later compares against what is typed.
	if(NetworkSettings.getProperty("rempass", "").trim().equals("true"))
	{
		txf_pfNtlmPwd = new JPasswordField (NetworkSettings.getProperty("ntlmPwd", "").trim(),23);
	}
	else
		txf_pfNtlmPwd = new JPasswordField (23);
	
  txf_pfNtlmPwd.addFocusListener (this);
  txf_pfNtlmPwd.setBorder(BorderFactory.createBevelBorder(BevelBorder.LOWERED, SMBColor.getMenuColor(), SMBColor.getTextColor()));

  gbc_NTLM.fill = GridBagConstraints.HORIZONTAL;
  gbc_NTLM.anchor = GridBagConstraints.WEST ;// WEST - Str Cell; EAST - end of Cell; CENTER - in the middle of the cell
  gbc_NTLM.gridx = 1;// start of cell
  gbc_NTLM.gridy = 1;// start of cell
  gbc_NTLM.gridwidth = 1;// width of the cell
  gbc_NTLM.gridheight = 1;// height of the cell
  gbc_NTLM.weightx = 0;// determines how much of the panel width to use
  gbc_NTLM.weighty = 50;// determines how much of the panel height to use
  
  pnl_NTLM.add(txf_pfNtlmPwd, gbc_NTLM);
  
  rb_Rem_Pass.setText(WORD_REM_PASSWORD);

  gbc_NTLM.fill = GridBagConstraints.NONE;
  gbc_NTLM.anchor = GridBagConstraints.WEST ;// WEST - Str Cell; EAST - end of Cell; CENTER - in the middle of the cell
  gbc_NTLM.gridx = 1;// start of cell
  gbc_NTLM.gridy = 2;// start of cell
  gbc_NTLM.gridwidth = 1;// width of the cell
  gbc_NTLM.gridheight = 1;// height of the cell
  gbc_NTLM.weightx = 0;// determines how much of the panel width to use
  gbc_NTLM.weighty = 50;// determines how much of the panel height to use
  
  pnl_NTLM.add(rb_Rem_Pass, gbc_NTLM);

  rb_Rem_Pass.setBackground(SMBColor.getWindowColor());
	rb_Rem_Pass.setFont(fontBold13);
	    	
	// A JCheckBox is neither a JButton nor a JRadioButton, so its clicks match no branch in
	// actionPerformed. Its state is read only when OK is pressed.
	rb_Rem_Pass.addActionListener(this);
	      	
	//////////////////////////////////////
	////////// Mode /////////////
	//////////////////////////////////////
	      	
    mode.setLayout(new GridBagLayout());
	    	
    tabbedPane.add(WORD_MODE, mode);
	    	
    mode.setBackground(Color.lightGray);
    mode.setBounds(2, 27, 532, 328);
    mode.setVisible(false);
	    		
    mode.setBorder(BorderFactory.createBevelBorder(BevelBorder.LOWERED, SMBColor.getMenuColor(), SMBColor.getTextColor()));

	final GridBagConstraints gbc_mode = new GridBagConstraints();
		
	lbl_titleMode.setText(TXT_MODE);

    gbc_mode.fill = GridBagConstraints.HORIZONTAL;
    gbc_mode.insets = new Insets(15,15,0,0);// padding
    gbc_mode.gridx = 1;// start of cell
    gbc_mode.gridy = 1;// start of cell
    gbc_mode.gridwidth = 1;// width of the cell
    gbc_mode.gridheight = 1;// height of the cell
    gbc_mode.weightx = 100;// determines how much of the panel width to use
    gbc_mode.weighty = 0;// determines how much of the panel height to use
    
    mode.add(lbl_titleMode, gbc_mode);		
    
    lbl_titleMode.setForeground(SMBColor.getTextColor());
    lbl_titleMode.setFont(fontBold15); 
	
    // The listener is added here, after the constructor has replaced rb_cbSelf with its final
    // instance.
    rb_cbSelf.addActionListener(this);
    
    rb_cbSelf.setText(TXT_Self_Managed_Mode);
    
    gbc_mode.fill = GridBagConstraints.NONE;
    gbc_mode.anchor = GridBagConstraints.NORTHWEST ;// WEST - Str Cell; EAST - end of Cell; CENTER - in the middle of the cell
    gbc_mode.insets = new Insets(15,30,0,0);// padding
    gbc_mode.gridx = 1;// start of cell
    gbc_mode.gridy = 2;// start of cell
    gbc_mode.gridwidth = 1;// width of the cell
    gbc_mode.gridheight = 1;// height of the cell
    gbc_mode.weightx = 0;// determines how much of the panel width to use
    gbc_mode.weighty = 0;// determines how much of the panel height to use
    
    mode.add(rb_cbSelf, gbc_mode);				    	
    
    rb_cbSelf.setBackground(SMBColor.getWindowColor());
    rb_cbSelf.setFont(fontBold13);
        
    //rB small businesses mode
    rb_cbSBM.setText(TXT_SMB_Lan_Mode);
    
    gbc_mode.fill = GridBagConstraints.NONE;
    gbc_mode.anchor = GridBagConstraints.NORTHWEST ;// WEST - Str Cell; EAST - end of Cell; CENTER - in the middle of the cell
    gbc_mode.insets = new Insets(15,30,0,0);// padding
    gbc_mode.gridx = 1;// start of cell
    gbc_mode.gridy = 3;// start of cell
    gbc_mode.gridwidth = 1;// width of the cell
    gbc_mode.gridheight = 1;// height of the cell
    gbc_mode.weightx = 0;// determines how much of the panel width to use
    gbc_mode.weighty = 0;// determines how much of the panel height to use
    
    mode.add(rb_cbSBM, gbc_mode);				    	

	rb_cbSBM.addActionListener(this);
	    	
	rb_cbSBM.setBackground(SMBColor.getWindowColor());
	rb_cbSBM.setFont(fontBold13);
    
    //SMB server mode (Panel)
    gbc_mode.fill = GridBagConstraints.HORIZONTAL;
    gbc_mode.insets = new Insets(15,30,0,15);// padding
    gbc_mode.gridx = 1;// start of cell
    gbc_mode.gridy = 4;// start of cell
    gbc_mode.gridwidth = 3;// width of the cell
    gbc_mode.gridheight = 3;// height of the cell
    gbc_mode.weightx = 0;// determines how much of the panel width to use
    gbc_mode.weighty = 100;// determines how much of the panel height to use
    
    
    pnl_SMBModePanel.setForeground(SMBColor.getTextColor());
    mode.add(pnl_SMBModePanel, gbc_mode);	    	    	
    
    mode.setBackground(SMBColor.getWindowColor());
    //**********************
    //****** SMBcodePanel settings ******
    //**********************
    
    pnl_SMBModePanel.setLayout(new GridBagLayout());
    pnl_SMBModePanel.setBackground(SMBColor.getWindowColor());
    pnl_SMBModePanel.setBorder(BorderFactory.createTitledBorder( BorderFactory.createLineBorder(SMBColor.getTextColor()), STRINGS.get("TEXT_SMB_Configuration")));
    TitledBorder  border = (TitledBorder)pnl_SMBModePanel.getBorder();
		border.setTitlePosition( TitledBorder.TOP );
		
		final GridBagConstraints gbc_SMBModePanel = new GridBagConstraints();		
		
			  
	//Text of SMB server 
	rb_cbServer.setText(TXT_SMB_Server);
	rb_cbServer.setForeground(SMBColor.getTextColor());
	rb_cbServer.setBackground (SMBColor.getWindowColor());  
	rb_cbServer.addActionListener(this);	  
    
    gbc_SMBModePanel.fill = GridBagConstraints.NONE;
    gbc_SMBModePanel.anchor = GridBagConstraints.NORTHWEST ;// WEST - Str Cell; EAST - end of Cell; CENTER - in the middle of the cell
    gbc_SMBModePanel.insets = new Insets(15,20,10,10);// padding
    gbc_SMBModePanel.gridx = 0;// start of cell
    gbc_SMBModePanel.gridy = 0;// start of cell
    gbc_SMBModePanel.gridwidth = 2;// width of the cell
    gbc_SMBModePanel.gridheight = 1;// height of the cell
    gbc_SMBModePanel.weightx = 10;// determines how much of the panel width to use
    gbc_SMBModePanel.weighty = 0;// determines how much of the panel height to use

    pnl_SMBModePanel.add(rb_cbServer, gbc_SMBModePanel);	
	    	
    rb_cbServer.setBackground(SMBColor.getWindowColor());
	rb_cbServer.setFont(fontBold13);
	    
    //Label Repository
    lbl_lRepository.setText(WORD_Repository);
    
    lbl_lRepository.setForeground(SMBColor.getTextColor());
    lbl_lRepository.setBackground(SMBColor.getWindowColor());
    
    gbc_SMBModePanel.fill = GridBagConstraints.NONE;
    gbc_SMBModePanel.anchor = GridBagConstraints.NORTHEAST;// WEST - Str Cell; EAST - end of Cell; CENTER - in the middle of the cell
    gbc_SMBModePanel.insets = new Insets(0,60,0,35);// padding
    gbc_SMBModePanel.gridx = 0;// start of cell
    gbc_SMBModePanel.gridy = 1;// start of cell
    gbc_SMBModePanel.gridwidth = 1;// width of the cell
    gbc_SMBModePanel.gridheight = 1;// height of the cell
    gbc_SMBModePanel.weightx = 0;// determines how much of the panel width to use
    gbc_SMBModePanel.weighty = 0;// determines how much of the panel height to use
    
    pnl_SMBModePanel.add(lbl_lRepository, gbc_SMBModePanel);
    
    //Field to enter Repository Path
    String szUserRepo = NetworkSettings.getProperty("smbRepository", "").trim();
    // While a switch to server is pending but not yet applied, the field shows the pending
    // repository instead of the saved one. sSMBMode and sSMBModeKey are never null here, because
    // the constructor seeds them before this method is called.
    if(sSMBMode.equals("yes") && sSMBModeKey.equals("yes") && sRepoToCreate != null )
    {
    	szUserRepo = sRepoToCreate;
    }
    // strip the repository folder suffix
    int size = szUserRepo.length();
    // This strips the nine-character "\UCSMBRep" suffix that the switch code appends. For example,
    // "C:\Data\UCSMBRep" (16 characters) becomes "C:\Data" via substring(0, 7). A non-empty stored
    // value shorter than 9 characters makes substring throw.
    if (size != 0)
    	szUserRepo = szUserRepo.substring(0, size - UCSMBRepoSize);
    // This new field replaces the one created by the field initializer. Listeners and enabled
    // state set on the old instance do not carry over, which is why the constructor sets the state
    // again after this method returns.
    txf_tfRepository =  new JTextField(szUserRepo);
    
    txf_tfRepository.addFocusListener(this);
    txf_tfRepository.setBorder(BorderFactory.createBevelBorder(BevelBorder.LOWERED, SMBColor.getMenuColor(), SMBColor.getTextColor()));

    gbc_SMBModePanel.fill = GridBagConstraints.HORIZONTAL;
    gbc_SMBModePanel.anchor = GridBagConstraints.NORTHWEST ;// WEST - Str Cell; EAST - end of Cell; CENTER - in the middle of the cell
    gbc_SMBModePanel.insets = new Insets(0,0,10,20);// padding
    gbc_SMBModePanel.gridx = 1;// start of cell
    gbc_SMBModePanel.gridy = 1;// start of cell
    gbc_SMBModePanel.gridwidth = 2;// width of the cell
    gbc_SMBModePanel.gridheight = 1;// height of the cell
    gbc_SMBModePanel.weightx = 0;// determines how much of the panel width to use
    gbc_SMBModePanel.weighty = 0;// determines how much of the panel height to use
		
    pnl_SMBModePanel.add(txf_tfRepository, gbc_SMBModePanel);
    
      
    //RB SMB Client
    rb_cbClient.setText(TXT_SMB_Client);
    
    rb_cbClient.setForeground(SMBColor.getTextColor());
    rb_cbClient.setBackground(SMBColor.getWindowColor());
    rb_cbClient.addActionListener(this);
    
    gbc_SMBModePanel.fill = GridBagConstraints.NONE;
    gbc_SMBModePanel.anchor = GridBagConstraints.NORTHWEST ;// WEST - Str Cell; EAST - end of Cell; CENTER - in the middle of the cell
    gbc_SMBModePanel.insets = new Insets(15,20,10,10);// padding
    gbc_SMBModePanel.gridx = 0;// start of cell
    gbc_SMBModePanel.gridy = 2;// start of cell
    gbc_SMBModePanel.gridwidth = 1;// width of the cell
    gbc_SMBModePanel.gridheight = 1;// height of the cell
    gbc_SMBModePanel.weightx = 0;// determines how much of the panel width to use
    gbc_SMBModePanel.weighty = 0;// determines how much of the panel height to use

    pnl_SMBModePanel.add(rb_cbClient, gbc_SMBModePanel);	
	    	
	rb_cbClient.setBackground(SMBColor.getWindowColor());
	rb_cbClient.setFont(fontBold13);
	    
	//Label for Server 
    lbl_lServertoConnect.setText(TXT_SMB_Server_to_connect);
    
    lbl_lServertoConnect.setBackground(SMBColor.getMenuColor());
    lbl_lServertoConnect.setForeground(SMBColor.getTextColor());
    
    gbc_SMBModePanel.fill = GridBagConstraints.NONE;
    gbc_SMBModePanel.anchor = GridBagConstraints.NORTHEAST ;// WEST - Str Cell; EAST - end of Cell; CENTER - in the middle of the cell
    gbc_SMBModePanel.insets = new Insets(0,60,20,35);// padding
    gbc_SMBModePanel.gridx = 0;// start of cell
    gbc_SMBModePanel.gridy = 3;// start of cell
    gbc_SMBModePanel.gridwidth = 1;// width of the cell
    gbc_SMBModePanel.gridheight = 1;// height of the cell
    gbc_SMBModePanel.weightx = 0;// determines how much of the panel width to use
    gbc_SMBModePanel.weighty = 0;// determines how much of the panel height to use
    
    pnl_SMBModePanel.add(lbl_lServertoConnect, gbc_SMBModePanel);
    
    //Field to enter Server to Connect
    String szServer = null;
    // While a client switch is pending, the pending server name is shown. A null name gives an
    // empty field.
    if(sSMBMode.equals("yes") && sSMBModeKey.equals("no"))
    	txf_tfServerToConnect =  new JTextField(sServerToSave);
    else
    	{
    	szServer = NetworkSettings.getProperty("smbServerName", "").trim();
    	txf_tfServerToConnect =  new JTextField(szServer, 25);
    	}
    txf_tfServerToConnect.addFocusListener(this);
    txf_tfServerToConnect.setBorder(BorderFactory.createBevelBorder(BevelBorder.LOWERED, SMBColor.getMenuColor(), SMBColor.getTextColor()));
    txf_tfServerToConnect.setForeground(SMBColor.getTextColor());
    txf_tfServerToConnect.setBackground(SMBColor.getWindowColor());

    gbc_SMBModePanel.fill = GridBagConstraints.HORIZONTAL;
    gbc_SMBModePanel.anchor = GridBagConstraints.NORTHWEST ;// WEST - Str Cell; EAST - end of Cell; CENTER - in the middle of the cell
    gbc_SMBModePanel.insets = new Insets(0,0,10,20);// padding
    gbc_SMBModePanel.gridx = 1;// start of cell
    gbc_SMBModePanel.gridy = 3;// start of cell
    gbc_SMBModePanel.gridwidth = 2;// width of the cell
    gbc_SMBModePanel.gridheight = 1;// height of the cell
    gbc_SMBModePanel.weightx = 0;// determines how much of the panel width to use
    gbc_SMBModePanel.weighty = 10;// determines how much of the panel height to use
		
    pnl_SMBModePanel.add(txf_tfServerToConnect, gbc_SMBModePanel);
	    	
	// Server and client are grouped here, so they are exclusive even when the constructor left
	// them ungrouped in self-managed mode.
	final ButtonGroup GROUP = new ButtonGroup();
	    	
	GROUP.add(rb_cbClient);
	GROUP.add(rb_cbServer);
	    	
	return tabbedPane;
    }
    
    /**
     * Focusing a text field selects all of its text. This also covers the password field, which is
     * a JTextField.
     */
    public void focusGained (FocusEvent e)
    {
    	if (e.getSource() instanceof JTextField)
      {
    		JTextField source = (JTextField)e.getSource();
    		source.select(0, (source.getText()).length());
      }
      
  	}      										

  	/**
  	 * Leaving a field clears the selection so that only the focused field shows highlighted text.
  	 */
  	public void focusLost (FocusEvent e)
  	{
  		if (e.getSource() instanceof JTextField)
      	{
  			JTextField source = (JTextField)e.getSource();
  			source.select(0, 0);
      	}
  	}
}
