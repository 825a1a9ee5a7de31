/*
 * Collects an administrator password in a modal dialog and checks it against a server through
 * SMBidkGUI.isPwdOK, or, when no server name is given, stores it encoded in updatedata.dat in the
 * install directory. The dialog can expand in place to change that password or to switch to a
 * different server, and collapse again. The constructor builds every panel once but lays out only
 * the password row and the button row; the change-password and advanced handlers add or remove the
 * extra panels and resize the window. Handlers share state through static boolean flags that the
 * constructor resets, and okButtonActionPerformed picks its action from them. The caller reads
 * getReturnStatus after the modal show returns.
 */
package com.ibm.smbgui;

import com.ibm.html.HTMLPanel;
import com.ibm.net.Network;
import com.ibm.smbcontrol.SMBKeyManager;
import com.ibm.smbidk.SMBidkGUI;
import com.ibm.surfin.UCProperties;
import com.ibm.tspaces.SuperTuple;
import com.ibm.tspaces.Tuple;
import com.ibm.tspaces.TupleSpace;
import com.ibm.tspaces.TupleSpaceCommunicationException;
import com.ibm.tspaces.TupleSpaceException;
import com.ibm.ucgui.UCDialog;
import com.ibm.util.Log;

import ibm.upgrader.surfin.TextRepository;
import ibm.upgrader.tools.Tools;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Frame;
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
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.Properties;

import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JScrollPane;
import javax.swing.JSeparator;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.UIManager;

/**
 * DialogBox of the SMB system that asks for a password 
 */

public class SMBLicensePwdDlg extends javax.swing.JDialog  {
	//for language and messages
	public static TextRepository STRINGS;
	
	/**
	 * Values handed to doClose and later reported by getReturnStatus; only the plain password
	 * check ends with RET_OK.
	 */
	private static final boolean RET_CANCEL = false;
	private static final boolean RET_OK = true;
	/**
	 * Applied both before the components are built and again in initStringLicense; a failure only
	 * prints or logs and keeps the current look.
	 */
	private static final String LOOK_AND_FEEL = "com.sun.java.swing.plaf.windows.WindowsLookAndFeel";
	private static final String FILE_SEP = System.getProperty("file.separator");
	/**
	 * Paths below are built by plain concatenation, so this prefix must already end with a
	 * separator for smblicense.txt and updatedata.dat to land inside the install directory.
	 */
	private static final String DIRECTORY = Tools.getUCInstallDir();
	private static final String LICENSE = DIRECTORY+"smblicense.txt";
	/**
	 * Label texts, filled by the constructor from the text repository or, if reading it throws,
	 * from the English fallbacks in its catch block.
	 */
	private static String WORD_OK, WORD_CANCEL, WORD_ADVANCED;
	private static String TEXT_CHANGEPWD, TEXT_ADMINPWD, TEXT_SERVERLOCATION,TEXT_ADMINPWDDLGTITLE;
	private static String SERVER_NAME,REPOSITORY_PATH;
	private static String NEW_ADMIN_PWD,RE_NEW_ADMIN_PWD,ADVANCED_OPTION_PWD;
	/**
	 * Mode flags shared by all handlers: blnExtended is true while an extra panel is showing,
	 * blnIsChangePwd and blnIsChangeSrv select the branch OK takes, blnIsPwdOK carries the last
	 * check result, and blnFailTSSCommunication marks that a server probe failed and its message
	 * was already shown.
	 */
	private static boolean blnExtended,blnIsPwdOK, blnIsPwdOKWhenChangeSrv;
	private static boolean blnIsChangePwd, blnIsChangeSrv,blnFailTSSCommunication;
	/**
	 * Set by the advanced handler so that OK no longer insists on the main password, which that
	 * handler may have disabled.
	 */
	private static boolean blnAdvancedPress;

	/**
	 * Written only by doClose; an instance field, so it stays false unless the OK check closes the
	 * dialog.
	 */
	private boolean m_blnReturnStatus;

	
	/**
	 * Window sizes captured just before the advanced or change-password panels are added, so that
	 * collapsing can restore them.
	 */
	private Dimension m_dlgSize, m_dlgSizePwd;
	private JLabel m_pwdText, m_serverText,m_changePwdText,m_newAdminPwdText,m_renewAdminPwdText,m_AdvancedPwdText;
	private JTextField m_tfServer;
    JPasswordField m_pfPwd;
	private JPasswordField m_tfPwdAdmin,m_tfrePwdAdmin,m_tfAdvancedPwd;
    JButton m_okButton, m_cancelButton,m_advancedButton,m_changePwdButton;
    JSeparator m_separator;
	private JPanel m_buttonsPanel, m_pwdPanel, m_licensePanel, m_advancedPanel;
	private JPanel m_changePwdPanel,m_re_changePwdPanel,m_AdvancedPwdPanel;
	/**
	 * Written by the background probe thread in the server-switch path and read by the event
	 * thread once the modal waiting dialog has been hidden.
	 */
	static boolean blnTSServerStatus = false;
    String szCurrentServerName;
  
	/**
	 * Holds the most recently constructed dialog; assigned only after layout and pack are done.
	 */
	public static SMBLicensePwdDlg m_pwdDlg;
 
	
	/**
	 * Create a JDialog that will we used to get the adminuser 
	 * password of the system
	*/
	SMBLicensePwdDlg(Frame parent, boolean modal, boolean dlgType, 
						String szServerName, String szReposiPath) {
		
		super(parent, modal);
       
	                 
        // The repository below is bound to a local variable, so the static STRINGS field is not
        // set here; it is loaded by initStringLicense when show runs.
        try {
             	TextRepository STRINGS = new TextRepository(DIRECTORY+"strings"+FILE_SEP+"surfin.rpo");

				WORD_OK = STRINGS.get("WORD_OK");
				WORD_CANCEL = STRINGS.get("WORD_Cancel");
				WORD_ADVANCED = STRINGS.get("WORD_Advanced");
				TEXT_CHANGEPWD = STRINGS.get("TEXT_ChangePwd");
				TEXT_ADMINPWD = STRINGS.get("TEXT_AdminPwd");
				TEXT_SERVERLOCATION = STRINGS.get("TEXT_ServerLocation");
				TEXT_ADMINPWDDLGTITLE = STRINGS.get("TEXT_AdminPwdDlgTitle");
				NEW_ADMIN_PWD = STRINGS.get("TEXT_NewAdminPwd");
				ADVANCED_OPTION_PWD = STRINGS.get("TEXT_AdvancedOptionPwd");
				RE_NEW_ADMIN_PWD = STRINGS.get("TEXT_reNewAdminPwd");
				// The flags are static, so each new dialog resets them; otherwise a previous
				// dialog could leave this one starting in change mode or with a passed check.
				blnIsPwdOK = false;
				blnIsPwdOKWhenChangeSrv = false;
				blnIsChangePwd = false; 
  				blnIsChangeSrv = false;
				blnAdvancedPress = false;
				blnFailTSSCommunication = false;
  				REPOSITORY_PATH = szReposiPath;
  				// Reads the current server module name; the switch-server path compares its own
  				// target against the same method.
  				szCurrentServerName = SMBidkGUI.getCurrentServerModuleName();
  				// An empty server name means no server: the label drops the suffix and OK takes
  				// the branch that writes the password locally.
  				SERVER_NAME = szServerName;
	    
        } catch (Exception e) {
     		// Fallback labels used when the repository cannot be read, so the dialog can still be
     		// shown.
     		WORD_OK = "Ok";
     		WORD_CANCEL = "Cancel";
     		WORD_ADVANCED = "Advanced";
     		TEXT_CHANGEPWD = "Change Password";
     		TEXT_ADMINPWD = "Administrator Password";
     		TEXT_SERVERLOCATION = "UC SMB server location:";
			TEXT_ADMINPWDDLGTITLE = "Administrator Password Dialog";
			blnIsPwdOK = false;
 			blnIsPwdOKWhenChangeSrv = false;
			blnIsChangePwd = false; 
			blnIsChangeSrv = false;
			blnFailTSSCommunication = false;
			szCurrentServerName = SMBidkGUI.getCurrentServerModuleName();
			SERVER_NAME = szServerName;
        }

        //Need to set the Look and Feel before creating the components
        mySetLookAndFeel();

        //Instantiate the components
        instantiateComponents(); 
        
        //Create the password panel
        createPwdPanel();
        
        //Add the ok/cancel Buttons
        createButtonsPanel();
       
        
	    //Create the advanced panel
        createAdvancedPanel();
        
        //Create the changepassword panel
        createChangePasswordPanel();

        // All optional panels are created now but stay outside the layout; only the advanced and
        // change-password handlers add them.
        createReChangePasswordPanel();
        
        //Create the advancedPasswords panel
        createAdvancedPasswordPanel();

         //Initialize the small dialog
        initSmallDlg();
          
		//Close the dialog when windows closed
    	addWindowListener(new WindowAdapter() {
    		// Closing through the window frame counts as cancel.
    		public void windowClosing(WindowEvent evt) {
	    		closeDialog(evt);
    		}
    	});

        setTitle(TEXT_ADMINPWDDLGTITLE);
		// Gives the content pane the button panel's background so the gaps between rows match.
		getContentPane().setBackground(m_buttonsPanel.getBackground());
       
		//Size it
		pack(); 
    
	    // Published only once construction has finished, so getInstance never returns a half-built
	    // dialog.
	    m_pwdDlg = this;
	}//Constructor SMBLicensePwd
	
	/**
	 * Returns the last dialog constructed, or null if none has been built yet.
	 */
	public static SMBLicensePwdDlg getInstance() {
		return m_pwdDlg;
	} //getInstance
	
	/**
	 * Decides which extra buttons may be used before showing, then loads the static STRINGS
	 * repository that every button handler reads; the handlers therefore depend on show having run
	 * first.
	 */
	public void show() {
		 
		 // An smbMode of "no" or an unset smbMode disables both the change-password and the
		 // advanced buttons.
		 if( (UCProperties.getProperty("smbMode","" ).equals("no")) || 
		 (UCProperties.getProperty("smbMode","" ).equals("")) ) {
			   m_advancedButton.setEnabled(false);
			   m_changePwdButton.setEnabled(false);
		 }
       	 
		 // On a machine configured as server, a password for another machine's server cannot be
		 // changed from here.
		 if(UCProperties.getProperty("smbServer","").equals("yes") && 
		  !SERVER_NAME.equals(SMBidkGUI.getThisMachineName()) ) 
		   m_changePwdButton.setEnabled(false);

		 // When smbServer is "yes" the advanced button is also left out of the button row, so this
		 // only matters if it is shown some other way.
		 if(UCProperties.getProperty("smbServer","no").equals("yes") ) 
		   m_advancedButton.setEnabled(false);
	 
		 // Without a running server connection there is no way to change a password, so that
		 // button is disabled.
		 if(!SMBidkGUI.TSServerStatus() ) 
		   m_changePwdButton.setEnabled(false);
            
         // always start with the pwd box
         m_pfPwd.requestFocus();

		
  		 //Load the text repository
	     initStringLicense();
		 
         super.show();

	} 
	
	/** Set the right look and feel, fallback with default if unable */
	private void mySetLookAndFeel(){
        // Failure is only printed; the components are then built with whatever look and feel is
        // already active.
        try {
	        // First we need to set the LookAndFeel	 
    	    UIManager.setLookAndFeel(LOOK_AND_FEEL);
        }
        catch(Exception e){
        	System.out.println("Could not load look and feel");
        }
	} //MySetLookAndFeel
	
	
	
	/** Instantiate the components */
    private void instantiateComponents() {
        
        //Create the labels and the textfields
        if (SERVER_NAME.equals("")) {
            // With no server the label is the plain text; otherwise the server name is appended,
            // for example "Administrator Password - SRV1".
            m_pwdText = new JLabel(TEXT_ADMINPWD);
        } else {
            m_pwdText = new JLabel(TEXT_ADMINPWD+ " - " + SERVER_NAME);
        } 
        
        m_serverText = new JLabel(TEXT_SERVERLOCATION);

        m_changePwdText = new JLabel(TEXT_ADMINPWD);
        
        m_newAdminPwdText = new JLabel(NEW_ADMIN_PWD);

        m_renewAdminPwdText = new JLabel(RE_NEW_ADMIN_PWD);
      
        m_AdvancedPwdText = new JLabel(ADVANCED_OPTION_PWD);
        
        // Holds the target server name for the advanced (switch server) mode; OK upper-cases what
        // is typed here.
        m_tfServer = new JTextField(50);

        // The main password field; every mode reads it, and the advanced and change modes disable
        // it while they are open.
        m_pfPwd = new JPasswordField(70);

        m_tfPwdAdmin = new JPasswordField(50);
     
        m_tfrePwdAdmin = new JPasswordField(50);

        // Password for the new server, checked by OK before switching to it.
        m_tfAdvancedPwd = new JPasswordField(50);

		//Set the enter button
        m_pfPwd.addFocusListener(new FocusListener() {
	        public void focusGained(FocusEvent e) {
	            getRootPane().setDefaultButton(m_okButton);
  		        m_pfPwd.selectAll();
	        }

	        public void focusLost(FocusEvent e) {}
        });
            
        // request focus when starting
        addWindowListener(new WindowAdapter() {
            // Each time the window is activated again, for example after a message box closes,
            // focus returns to the main password field.
            public void windowActivated(WindowEvent e ) {
                m_pfPwd.requestFocus();
            }
        });
            
        //OK button
        m_okButton = new JButton(WORD_OK);
        
        //Cancel button 
        m_cancelButton = new JButton(WORD_CANCEL);
        
        // changePassword button 
        m_changePwdButton = new JButton(TEXT_CHANGEPWD + ">>");

        // Advanced button
        m_advancedButton = new JButton(WORD_ADVANCED + ">>");

        // One separator is shared by both extensions; each handler disables the other's button
        // while it is expanded, so the separator is only in the layout once.
        m_separator = new JSeparator();
        
	} //instantiateComponents
	

	
	/**
	 * Label on the west and field on the south of an inner panel, placed at the north of the outer
	 * panel so that extra height collects below the field.
	 */
	private void createPwdPanel() {
     	
     	JPanel panel = new JPanel(new BorderLayout());
        panel.add(m_pwdText, BorderLayout.WEST);
        panel.add(m_pfPwd, BorderLayout.SOUTH);

		m_pwdPanel= new JPanel(new BorderLayout());
		m_pwdPanel.add(panel, BorderLayout.NORTH);
	    
    	// The fixed 220x35 minimum and preferred sizes keep this row compact in GridBagLayout.
    	m_pwdPanel.setMinimumSize(new Dimension(220, 35));
        m_pwdPanel.setPreferredSize(new Dimension(220, 35));
        m_pwdPanel.setMaximumSize(new Dimension(Short.MAX_VALUE, Short.MAX_VALUE));           
    
	} 
	
	/** Create the button panel */  
    private void createButtonsPanel() {

		//OK Button
    	m_okButton.addActionListener(new ActionListener() {
    		public void actionPerformed(ActionEvent evt) {
	    		okButtonActionPerformed(evt);
	    	}
    	});
        
        //Cancel
    	m_cancelButton.addActionListener(new ActionListener() {
    		public void actionPerformed(ActionEvent evt) {
	    		cancelButtonActionPerformed(evt);
    		}
    	});

   	    //ChangePwdButton 
    	m_changePwdButton.addActionListener(new ActionListener() {
    		public void actionPerformed(ActionEvent evt) {
	    		changePwdButtonActionPerformed(evt);
    		}
    	});
            
    	//Advanced Button 
    	m_advancedButton.addActionListener(new ActionListener() {
    		public void actionPerformed(ActionEvent evt) {
	    		advancedButtonActionPerformed(evt);
    		}
    	});

		// The advanced button is added only when smbServer is not "yes"; an unset property counts
		// as "no".
		JPanel panel = new JPanel();
        panel.add(m_okButton);
        panel.add(m_cancelButton);
        panel.add(m_changePwdButton);         
        if(!UCProperties.getProperty("smbServer","no").equals("yes") )
           panel.add(m_advancedButton);

		// Putting the buttons at the north of a BorderLayout keeps them at their preferred height.
		m_buttonsPanel= new JPanel(new BorderLayout());
		m_buttonsPanel.add(panel, BorderLayout.NORTH);
    }
        
    
	/** Create the config Server panel */  
    private void createAdvancedPanel() {
        
        // Holds the server name field that OK reads when blnIsChangeSrv is set.
        JPanel panel = new JPanel(new BorderLayout());
        panel.add(m_serverText, BorderLayout.WEST);
        panel.add(m_tfServer, BorderLayout.SOUTH);
        
		m_advancedPanel= new JPanel(new BorderLayout());
		m_advancedPanel.add(panel, BorderLayout.NORTH);
    	
		
		m_advancedPanel.setMinimumSize(new Dimension(220, 35));
        m_advancedPanel.setPreferredSize(new Dimension(220, 35));
        m_advancedPanel.setMaximumSize(new Dimension(Short.MAX_VALUE, Short.MAX_VALUE));           
        
	} 
	
	/** Create the Advanced Password panel */  
    private void createAdvancedPasswordPanel() {
        
        // Holds the new server's password field; it shares the advanced row's sizing and is added
        // right after it.
        JPanel panel3 = new JPanel(new BorderLayout());
        panel3.add(m_AdvancedPwdText, BorderLayout.WEST);
        panel3.add(m_tfAdvancedPwd, BorderLayout.SOUTH);
        
		m_AdvancedPwdPanel= new JPanel(new BorderLayout());
		m_AdvancedPwdPanel.add(panel3, BorderLayout.NORTH);
    	m_AdvancedPwdPanel.setMinimumSize(new Dimension(220, 35));
        m_AdvancedPwdPanel.setPreferredSize(new Dimension(220, 35));
        m_AdvancedPwdPanel.setMaximumSize(new Dimension(Short.MAX_VALUE, Short.MAX_VALUE));           
        
	} 
	
	/** Create the change password panel */  
    private void createChangePasswordPanel() {
        
        // Holds the new password; OK checks that it is not empty and that it equals the re-entry
        // field.
        JPanel panel1 = new JPanel(new BorderLayout());
        panel1.add(m_newAdminPwdText, BorderLayout.WEST);
        panel1.add(m_tfPwdAdmin, BorderLayout.SOUTH);
        
		m_changePwdPanel= new JPanel(new BorderLayout());
		m_changePwdPanel.add(panel1, BorderLayout.NORTH); 
    	m_changePwdPanel.setMinimumSize(new Dimension(220, 35));
        m_changePwdPanel.setPreferredSize(new Dimension(220, 35));
        m_changePwdPanel.setMaximumSize(new Dimension(Short.MAX_VALUE, Short.MAX_VALUE));           
	} 

	/** Create the  re change password panel */  
    private void createReChangePasswordPanel() {
        
        // Holds the re-entry field; OK checks that it is not empty and compares it with the new
        // password.
        final JPanel panel2 = new JPanel(new BorderLayout());
        panel2.add(m_renewAdminPwdText, BorderLayout.WEST);
        panel2.add(m_tfrePwdAdmin, BorderLayout.SOUTH);
        
		m_re_changePwdPanel= new JPanel(new BorderLayout());
		m_re_changePwdPanel.add(panel2, BorderLayout.NORTH); 
    	m_re_changePwdPanel.setMinimumSize(new Dimension(220, 35));
        m_re_changePwdPanel.setPreferredSize(new Dimension(220, 35));
        m_re_changePwdPanel.setMaximumSize(new Dimension(Short.MAX_VALUE, Short.MAX_VALUE));           
	} 

	
	   /** Create the small dialog */
   private void initSmallDlg() {
		   
	    //Setup the Layout 
		getContentPane().setLayout(new GridBagLayout());
		// REMAINDER gives each component a row of its own, so later adds by the handlers land in
		// new rows below the buttons.
		GridBagConstraints gbc = new GridBagConstraints(); 
    
    	//Add the pwdStuff
		gbc.gridwidth = GridBagConstraints.REMAINDER;
		gbc.gridheight = 1;
		gbc.fill = GridBagConstraints.BOTH;
		// The 100-pixel right inset keeps the password row narrower than the dialog.
		gbc.insets = new Insets(10, 10, 10, 100);
		getContentPane().add(m_pwdPanel, gbc);
        
        //Add the buttons
		gbc = new GridBagConstraints();
		gbc.gridwidth = GridBagConstraints.REMAINDER;
		gbc.gridheight = 1;
		gbc.fill = GridBagConstraints.BOTH;
		gbc.insets = new Insets(0, 10, 10, 10);
		// The button row has no top inset because the password row above already supplies 10
		// pixels of bottom spacing.
		getContentPane().add(m_buttonsPanel, gbc);
    } 
	
	   /** Create the large dialog which also displays the license text */
    private void initLicenseDlg() {
		  
      	// Create the license dialog
      	createLicensePanel();
      	
      	//Create the panel
      	final JPanel panel = new JPanel(new GridBagLayout());
      	
      	//add the license panel to the panel
		GridBagConstraints gbc = new GridBagConstraints(); 
      	// Weights of 1.0 give the license panel all the extra space, so the password and button
      	// rows keep their preferred heights.
      	gbc.gridwidth = GridBagConstraints.REMAINDER;
		gbc.gridheight = 1;
      	gbc.weightx = 1.0;
      	gbc.weighty = 1.0;
		gbc.fill = GridBagConstraints.BOTH;
		gbc.insets = new Insets(10, 10, 10, 10);
		panel.add(m_licensePanel, gbc);
      	
      	//Add the pwdStuff
      	gbc = new GridBagConstraints(); 
		gbc.gridwidth = GridBagConstraints.REMAINDER;
		gbc.gridheight = 1;
		gbc.fill = GridBagConstraints.BOTH;
		// Same insets as the small dialog's password row, but with no top gap because the license
		// panel sits above.
		gbc.insets = new Insets(0, 10, 10, 100);
		panel.add(m_pwdPanel, gbc);
        
        //Add the buttons
		gbc = new GridBagConstraints(); 
		gbc.gridwidth = GridBagConstraints.REMAINDER;
		gbc.gridheight = 1;
		gbc.fill = GridBagConstraints.BOTH;
		gbc.insets = new Insets(0, 10, 10, 10);
		panel.add(m_buttonsPanel, gbc);
	
		//Create a new panel and put panel at the top of it.
      	final JPanel panel2 = new JPanel(new BorderLayout());
      	// Placing the grid panel at the north of a BorderLayout keeps the whole block pinned to
      	// the top when the window grows.
      	panel2.add(panel, BorderLayout.NORTH);
      
      	//Setup the ContentsPane Layout 
      	getContentPane().setLayout(new GridBagLayout());
      	GridBagConstraints gbc2 = new GridBagConstraints();
      	gbc2.gridwidth = GridBagConstraints.REMAINDER;
		gbc2.gridheight = 1;
      	gbc2.weightx = 1.0;
      	gbc2.weighty = 1.0;
		gbc2.fill = GridBagConstraints.BOTH;
      	// The wrapper takes all the extra space in the content pane because of its weights and
      	// BOTH fill.
      	getContentPane().add(panel2, gbc2);
    	
    } //initLicenseDlg
  
   
  
    /** Creates the license panel */
    private void createLicensePanel() {
        
        // Display the license text
        String text = LoadFile(LICENSE);
            
        // If the license file cannot be read, LoadFile returns an error sentence, and that
        // sentence is shown here instead.
        m_licensePanel = new JPanel();
        m_licensePanel.setLayout(new BorderLayout());
        
        JPanel textWrapper = new JPanel();
        textWrapper.setLayout(new BoxLayout(textWrapper, BoxLayout.Y_AXIS));
        m_licensePanel.add(textWrapper, BorderLayout.NORTH);
        
        //Create the textArea
        JTextArea textArea = new JTextArea( text )
        {  
            // Keeps Tab from moving into the read-only license text.
            public boolean isFocusTraversable()
            {  return false; }
        };
        
        JScrollPane scroller = new JScrollPane() 
        { 
            // A fixed preferred size of 550x250 makes the license text scroll instead of widening
            // the dialog.
            public Dimension getPreferredSize() 
            { return new Dimension(550,250);  }
        };
        
        // The text area becomes the scroll pane's view and is made read-only.
        scroller.getViewport().add( textArea );
        textArea.setEditable( false );
        textWrapper.add( scroller );
    } //CreateLicensePanel
    
    
	    
	/** Checks the entered password, or changes the password or the server, when okButton clicked */ 
	private void okButtonActionPerformed(ActionEvent evt) {
       // All fields are read up front; the else-if chain below then picks exactly one action from
       // the mode flags, checked in order.
       String szPwdEntered = m_pfPwd.getText();
       String szNewServer = m_tfServer.getText();
       String szNewAdminPwd = m_tfPwdAdmin.getText();
       String szReNewAdminPwd = m_tfrePwdAdmin.getText();
	   // Reads the static repository that show loads; this handler assumes show has already run.
	   String szMessage = STRINGS.get("MSG_Enter_Admin_Pwd");
		String szProductName = UCProperties.getProperty("productName");
		 

		//check for emptyness
		if(m_pfPwd.getText().equals("") && blnAdvancedPress==false) {
				String message   = "<h4>" + szMessage + "</h4>" ;
  			    new UCDialog( new JFrame()).showOKDialog (message);
				m_pfPwd.requestFocus();
		        return;
	    } else if(szNewAdminPwd.equals("") && blnIsChangePwd == true ) {
	           String szNewAdminPwdMsg = STRINGS.get("MSG_Enter_New_AdminPwd");
  			   String message   = "<h4>" + szNewAdminPwdMsg + "</h4>" ;
  			   new UCDialog( new JFrame()).showOKDialog (message);
		       m_tfPwdAdmin.requestFocus();
		       return;
	       } else if(szReNewAdminPwd.equals("") && blnIsChangePwd == true ) {
	           String szReNewAdminPwdMsg = STRINGS.get("MSG_Reenter_New_AdminPwd");
  			   String message   = "<h4>" + szReNewAdminPwdMsg + "</h4>" ;
  			   new UCDialog( new JFrame()).showOKDialog (message);
		       m_tfrePwdAdmin.requestFocus();
		       return;
	           } else if(!(szNewAdminPwd.equals(szReNewAdminPwd)) && blnIsChangePwd == true ){
	               String szMessage1 = STRINGS.get("MSG_Passws_not_equals");
  			       String message   = "<h4>" + szMessage1 + "</h4>" ;
  			       new UCDialog( new JFrame()).showOKDialog (message);
		           m_tfrePwdAdmin.requestFocus();
		           return;
	          }else if( szNewAdminPwd.equals(szReNewAdminPwd) && blnIsChangePwd == true ){
	                String szSMBServerName = Network.getProperty( "smbServerName" , "");
	                // A password for this machine's own server is written to the local file; for
	                // any other server it is sent through SMBidkGUI.setPwd.
	                if(SERVER_NAME.equals(SMBidkGUI.getThisMachineName())) {
                    	String szPwdEncoded = SMBidkGUI.encodePwd( szNewAdminPwd.trim() );
						Properties password = new Properties();
				    	try
				    	{

							String szPathToWrite = Tools.getUCInstallDir() + "updatedata.dat";
							File SapFile = new File (szPathToWrite);
							//createDir
							if (!SapFile.exists())
								Tools.createDir(Tools.getUCInstallDir());
						
				       		FileOutputStream file = new FileOutputStream( szPathToWrite ); 
				       		// The file is written as a properties file that holds the encoded
				       		// password under keySap and an empty keyCon.
				       		password.put( "keySap", szPwdEncoded );
				       		password.put( "keyCon", "" );
				       		// The finally block closes the stream even when save throws; the
				       		// IOException is then caught below and blnIsPwdOK becomes false.
				       		try { password.save( file, "SMB UC Sap File Information v2.0" ); } finally { file.close(); }
                       		blnIsPwdOK = true;
				    	}
				  		catch( IOException io )
				  		{
				  			System.out.println("SMBLicensePwdDlg >> Unable to save new password to : " +  Tools.getUCInstallDir() + "updatedata.dat");
				     		blnIsPwdOK = false;
				  		}
	                    m_changePwdButton.setEnabled(true);
                    	
	                    String szMessage1 = STRINGS.get("MSG_Change_Pwd_Success");                
                        String message   = "<h4>" + szMessage1 + "</h4>" ;
                        new UCDialog( new JFrame()).showOKDialog (message);
                        blnExtended = false;

                        doClose( RET_CANCEL );
                        return;
                    }else {
                    		String szPwdEncoded = SMBidkGUI.encodePwd( szNewAdminPwd.trim() );

				    		// setPwd reports failure with false, and in that case the failure
				    		// message names SERVER_NAME and the dialog closes.
				    		boolean blnChangePwd = SMBidkGUI.setPwd(szPwdEncoded);
                    		if(!blnChangePwd) {
                    		   String szErrorMesg =  STRINGS.get("MSG_Fail_Save_Pwd")+ SERVER_NAME;
  			             	   String message   = "<h4>" + szErrorMesg + "</h4>" ;
  			             	   new UCDialog( new JFrame()).showOKDialog (message);
			                   blnExtended = false;
                	           doClose( RET_CANCEL );
							   return;
                    		}
                            m_changePwdButton.setEnabled(true);
	                        String szMessage1 = STRINGS.get("MSG_Change_Pwd_Success");                
                            String message   = "<h4>" + szMessage1 + "</h4>" ;
                            new UCDialog( new JFrame()).showOKDialog (message);
                            blnExtended = false;

                            doClose( RET_CANCEL );

                            return;

                    	}
	         	} else if(blnIsChangeSrv==true && szNewServer.equals("")) {
           				String szMessage1 = STRINGS.get("MSG_New_Server_Name_to");								
   			            String message   = "<h4>" + szMessage1 + "</h4>" ;
  		    	        new UCDialog( new JFrame()).showOKDialog (message);
                		m_tfServer.requestFocus();
                		return;
				    } else if( blnIsChangeSrv==true && !(m_tfServer.getText().equals(""))) {
	                          	// The target is upper-cased before it is compared with the current
	                          	// module name and before it is saved, so "srv2" and "SRV2" count
	                          	// as the same server.
	                          	String szNewSrvPwdEntered = m_tfServer.getText().toUpperCase();
						 
					            try {
	                                 // The main password is locked during the switch, because from
	                                 // here on only the new server's password matters.
	                                 m_pfPwd.setEnabled(false);

  			                         final String szTSServer = new String(szNewSrvPwdEntered.toUpperCase());
            						 // Choosing the server already in use only shows the prompt
            						 // again and moves focus to the new-password field.
            						 if(szNewSrvPwdEntered.equals(SMBidkGUI.getCurrentServerModuleName())) {
		            			        String szMessages = STRINGS.get("MSG_New_Server_Name_to");
	    				                String message  = "<h4>" + szMessages + "</h4>" ;
    		    			            new UCDialog( new JFrame()).showOKDialog (message);
            		            	    m_tfAdvancedPwd.requestFocus();
	    			              	    return;

    						        } else {
                                     
						            	// A modal waiting dialog shows while a background thread
						            	// probes the new server; the thread hides the dialog when
						            	// it finishes, which releases the blocked show call.
						            	String SMB_Waiting_Server = STRINGS.get("SMB_Waiting_Server");
                    	       			String SMB_IBM_UC_Network = STRINGS.get("TEXT_IBM_UC_Network");
                            			HTMLPanel html = new HTMLPanel();
                                		html.addHTML("<h4><CENTER>"+SMB_Waiting_Server+"<CENTER></h4>" );
                                		final SMBsmartDialog dialog = new SMBsmartDialog(new JFrame(), SMB_IBM_UC_Network, true);
		                                dialog.getContentPane().setLayout(new BorderLayout() );
        		                        dialog.getContentPane().add( html, BorderLayout.CENTER );
                		                dialog.setSize(350,120);
                        		        dialog.centerOnScreen();
                                		// The window close box is disabled, so the waiting dialog
                                		// goes away only when the thread hides it.
                                		dialog.setDefaultCloseOperation(JDialog.DO_NOTHING_ON_CLOSE);
		                                dialog.setResizable(false);
		                                // checks whether the new server is running while the waiting dialog is shown
		                                Thread TssThread = new Thread() {
                		                public void run(){ 
						                  	Tuple active;
							                try {
           					            	    // The server counts as up only when status returns a
           					            	    // tuple whose first field is not "NotRunning"; a
           					            	    // null tuple counts as down.
           					            	    active = TupleSpace.status(szTSServer, 8200);
           					            	    if((active!=null) && 
							               		 !(((SuperTuple)active).getField(0).getValue().equals("NotRunning"))) {
						            			      blnTSServerStatus = true;
							  		            } else {
  						            	        	   blnTSServerStatus = false;                                              
                        			                }
						   			                dialog.setVisible(false);
						       			      } catch ( TupleSpaceException tse ){
    						      	  	            Log.put("SMBLicensePwdDlg::TSpaces server not running TupleSpaceException"+tse+".");
    	                   	    		        }
    	                   	    		   }
                                    	} ;	
	                    	   		    // The thread starts before show because show on a modal
	                    	   		    // dialog blocks this event handler until the dialog is
	                    	   		    // hidden.
	                    	   		    TssThread.start();
    	                   		        dialog.show();
        	                            dialog.dispose();
                      					// Reads the flag that the thread set; if the server is
                      					// down, the user is sent back to the server field.
                      					if (blnTSServerStatus == false) { //si no existe el server
 			                          		String szMessage1 = STRINGS.get("MSG_TSS_ServerNotFound");
   			                       			String message   = "<h4>" + szMessage1 + "</h4>" ;
  		        		               		new UCDialog( new JFrame()).showOKDialog (message);
                				           		m_tfServer.requestFocus();
                				       		    return;
				    	                  } else { //El server esta Arriba!!!!
								          
						                      	// The new server's password is required before
						                      	// anything is changed.
						                      	if(m_tfAdvancedPwd.getText().equals("")) {
													String szMessages = STRINGS.get("MSG_Pwd_Connected_to")+szTSServer;
	    	                			            String message  = "<h4>" + szMessages + "</h4>" ;
    	                			                new UCDialog( new JFrame()).showOKDialog (message);
	                    	                		m_tfAdvancedPwd.requestFocus();
                            	    	    	    return;   
						        	 	 		  } else {
										  			String szNewPwdEncoded = SMBidkGUI.encodePwd( m_tfAdvancedPwd.getText().trim() );
		                           	        	  	 // The password is checked against the new server,
		                           	        	  	 // not against SERVER_NAME; on a mismatch the dialog
		                           	        	  	 // stays open with focus in that field.
		                           	        	  	 blnIsPwdOKWhenChangeSrv = SMBidkGUI.isPwdOK( szNewPwdEncoded, szTSServer );
		                           		              if( blnIsPwdOKWhenChangeSrv == false ) {
    		                                			String szMessages = STRINGS.get("MSG_Wrong_Password_for")+szTSServer;
                                						String message   = "<h4>" + szMessages + "</h4>" ;
		                			               		new UCDialog( new JFrame()).showOKDialog (message);
							    	    		    	m_tfAdvancedPwd.requestFocus();
                                        	   			return;           	
						    		                  } else {											
									                 			// A yes/no confirmation guards the switch: result 1
									                 			// sets valueSM to 0 and goes ahead, while 2, 3 or
									                 			// any other result leaves valueSM at 1 and closes
									                 			// without changes.
									                 			String  SM_MESSAGE = STRINGS.get("MSG_ARE_YOU_SURE") ;
            					                    			int valueSM = 1;
                        					            		String message2   = "<h4>" + SM_MESSAGE + "</h4>" ;
	                    					                	UCDialog  dlg =  new UCDialog(new JFrame());
        	                								    dlg.showYesNoDialog (message2);
                	    			     						int result = dlg.getResult();
 	    				            							if (result == 1) {	valueSM = 0; }
									            				else if (result == 2 || result == 3) {
					    		 				                        		valueSM =  1;
            	                           			            		        System.out.println("SMBLicensePwdDlg >> ''NO'' was pressed. . .");
                	                              				}
						                    					if (valueSM ==  0) {
					                    							  // If a server connection is active, the console is
					                    							  // taken offline before the stored server name
					                    							  // changes.
					                    							  if (SMBidkGUI.TSServerStatus()) 
																	   SMBidkGUI.setConsoleOffline();
		 		          											  // The new name is saved into the network settings
		 		          											  // first; a save failure is only logged, and the
		 		          											  // switch continues.
		 		          											  Network.put("smbServerName",szNewSrvPwdEntered.toUpperCase());
  	    		         			                            		  try {
 	    	    	       	                					  		   Network.saveSettings();
											                 	   } catch (Exception e) {
														                Log.put("SMBoptions >> Unable to save network settings.");
														                System.out.println("SMBLicensePwdDlg >> Unable to save network settings.");
	    	    										 	   }
	        	    									     	   try {
  		            			                       			        // A second modal waiting dialog covers the offline
  		            			                       			        // and listener shutdown, which runs on its own
  		            			                       			        // thread; this dialog is hidden once that finishes.
  		            			                       			        if(!blnFailTSSCommunication) {	 
					    	                                        		 String SMB_Waiting_Msg = STRINGS.get("SMB_Waiting_Server");
                       						        	                	 String SMB_IBM_UC_Network1 = STRINGS.get("TEXT_IBM_UC_Network");
                	    	     				                        	 HTMLPanel html1 = new HTMLPanel();
                  			    			                             html1.addHTML("<h4><CENTER>"+SMB_Waiting_Msg+"<CENTER></h4>" );
         							                                         final SMBsmartDialog dialog1 = new SMBsmartDialog(new JFrame(), SMB_IBM_UC_Network1, true);
        								                                     dialog1.getContentPane().setLayout(new BorderLayout() );
	        							                                     dialog1.getContentPane().add( html1, BorderLayout.CENTER );
        							                                         dialog1.setSize(350,120);
	    								                                     dialog1.centerOnScreen();
	        							                                     dialog1.setDefaultCloseOperation(JDialog.DO_NOTHING_ON_CLOSE);
    	    							                                     dialog1.setResizable(false);
    	    							                                     // takes this machine offline while the waiting dialog is shown
    	    					                	        		        Thread TssThreadMsg = new Thread() {
																		 public void run(){ 
																		 		try {
																		      		System.out.println("SMBLicensePwdDlg::Run change of Server Thread");
	                    	     				                        		SMBidkGUI.setMachineOffline();
					                    	    		            	     	System.out.println("SMBLicensePwdDlg::Calling SMBidkGUIbase.setMachineOffline()");
                            					                        	        SMBidkGUI.killListeners();
																		        System.out.println("SMBLicensePwdDlg::Calling  SMBidkGUIbase.killListeners()");
        	                                    				                } 
						                            							catch (Exception ne) {
								                    		        	    			System.out.println ("SMBLicensePwdDlg --> Exception in the change of Server Thread "+ne);
                    	                			            		            dialog1.setVisible(false);
							                         	    	                }
                                    							        	     dialog1.setVisible(false);
                        								                	}};
                            								        		TssThreadMsg.start();
	                        								        	dialog1.show();
    	                            								        dialog1.dispose();				                         						
        	                                        					setVisible(false);
                            	                            		   }
																   // The new server is reported as up before the
																   // console is shut down; a shutdown failure is logged
																   // and the switch still goes on.
																   System.out.println("SMBLicensePwdDlg::Calling SMBidkGUIbase.serverIsUpWhenChanged()");
                	    					        	    			SMBidkGUI.serverIsUpWhenChanged(szTSServer);		   
		                            		    		    			try {
  		                        	    		    				     System.out.println("SMBLicensePwdDlg -> Try to close the Console " );
  			                        				    			     SMBsurfin.shutdown();
						                         				    } catch (Exception ex) {
																			System.out.println("SMBLicensePwdDlg -> Exception when closing console "+ex );
							                         			            Log.put("SMBLicensePwdDlg >> Exception when closing console "+ex);
			                   			                    		}
            			                        		             	blnExtended = false;
                			                     		        	   	 try {
                        		                          			 	   // The user is told which server is now in use and to
                        		                          			 	   // exit; the tray icon is then shut down, and if that
                        		                          			 	   // throws, the server-up call is repeated before
                        		                          			 	   // closing.
                        		                          			 	   String szMessage1 = STRINGS.get("MSG_Connected_to")+" "+
											                                                           szTSServer+" ";
					                                            	       String szMessage2 = STRINGS.get("MSG_Exit_Switch");																
					                                		               String message   = "<h4>" + szMessage1   + "<p>"+szMessage2+"</h4>" ;
				                                  		                 new UCDialog( new JFrame()).showOKDialog (message);
											                      		    SMBTrayIcon.shutDown();
  							                            			     } catch (Exception ex) {
															    			   System.out.println("SMBLicensePwdDlg -> Exception when closing tray Icon "+ex );
		                                				           			   Log.put("SMBLicensePwdDlg >> Exception when closing tray Icon "+ex);
                        				                        			   SMBidkGUI.serverIsUpWhenChanged(szTSServer);
															   			       blnExtended = false;
					                               					       doClose( RET_CANCEL );
					  									                   return;
                									         	    }
                    				           			    doClose( RET_CANCEL );
                            		                			return;
							    		    	        } catch (Exception ex) {
	   						                				System.out.println("SMBLicensePwdDlg -> Exception when change of Server "+ex );
	                    					                Log.put("SMBLicensePwdDlg >> Exception when change of Server "+ex);
		    						                       SMBidkGUI.serverIsUpWhenChanged(szTSServer);
			    	    			                		blnExtended = false;
                	    		                            doClose( RET_CANCEL );
  	            	    		                            return;
	    	            	                			}
	                  	    				        } else { 
						    		    					 System.out.println("SMBLicensePwdDlg >> Else when ''No'' was pressed.");
    	    	        			                         blnExtended = false;
        	                			                     doClose( RET_CANCEL );
        	                			                     return;
				                				      }
  					                     		   }
						        	 	 		  }
				    	                  }
                 	    				}
							} catch ( TupleSpaceException tse ){
    						  	Log.put("TSpaces server not running TupleSpaceException"+tse+".");
            	                return;
                    		}
        	 			} else if (SERVER_NAME.equals("")) {
        			    		String szPwdEncoded = SMBidkGUI.encodePwd( szPwdEntered.trim() );
				    		
				    		Properties password = new Properties();
				    	try
				    	{
							System.out.println("PATH TO WRITE : "+	Tools.getUCInstallDir() + "updatedata.dat");

							String szPathToWrite = Tools.getUCInstallDir() + "updatedata.dat";
							File SapFile = new File (szPathToWrite);
							//createDir
							if (!SapFile.exists())
								Tools.createDir(Tools.getUCInstallDir());
						
				       		FileOutputStream file = new FileOutputStream( szPathToWrite ); 
				       		password.put( "keySap", szPwdEncoded.trim() );
				       		password.put( "keyCon", "" );
				       		// Same keys as the change-password write; only the header comment in
				       		// the file differs.
				       		try { password.save( file, "SMB UC New Updatedata.dat File Information v1.3" ); } finally { file.close(); }
                       		blnIsPwdOK = true;
				    	}
				  		catch( IOException io )
				  		{
				   			blnIsPwdOK = false;
				  		}
                    	m_changePwdButton.setEnabled(true);
	        		} else {
				    	
                        // check if TSpaces server is running
                    	 
				    	try
				    	{
				    		// Default case: the entered password is checked against a server, and
				    		// which check runs depends on the configured server name.
				    		String szPwdEncoded = SMBidkGUI.encodePwd( szPwdEntered.trim() );

					    	// check if are getting the password from the on line settings
					  	   // if yes check against the currentMachine
					       // otherwise check against the serverName set .
					       String szServerNameKey = Network.getProperty( "smbServerName", "");

	        			   // The probe runs when the dialog's server is the configured one and
	        			   // smbMode or smbServer is something other than "no"; with both unset,
	        			   // "" differs from "no", so the probe still runs.
	        			   if(SERVER_NAME.equals(szServerNameKey) && 
	        			   ( !(UCProperties.getProperty("smbMode","" ).equals("no")) ||
          			     !(UCProperties.getProperty("smbServer","" ).equals("no")))) {
	        			      try {
 			                    boolean blnTSSstatus = false;
  				     			// A status query is made only when smbMode is "yes" and the
  				     			// connection reports running; otherwise active stays null, and the
  				     			// code below treats the server as unreachable.
  				     			if(UCProperties.getProperty("smbMode","" ).equals("yes") ) {
	        	             	    blnTSSstatus = SMBidkGUI.TSServerStatus();
              			     	    System.out.println("SMBLicensePwdDlg() TSS status -> "+blnTSSstatus);
                         		}
                                Tuple active;
                                if(blnTSSstatus)
                   	     		  active = TupleSpace.status(SERVER_NAME, 8200);
                                else
                                   active = null;
                       		 					 		
                       		   // Only a reachable server is asked to check the password; otherwise
                       		   // the server message is shown and blnFailTSSCommunication is set,
                       		   // which suppresses the wrong-password message later.
                       		   if((active!=null) && 
                         		 !(((SuperTuple)active).getField(0).getValue().equals("NotRunning"))) {
				                     blnFailTSSCommunication = false;
                                     blnIsPwdOK = SMBidkGUI.isPwdOK( szPwdEncoded, SERVER_NAME );
    				    		  }else {
		                             Log.put("SMBLicensePwdDlg::listen; TSpaces server not running on " + SERVER_NAME + ":" + 8200);
  	    	                                		 
			                     	 String szMessage1 = STRINGS.get("MSG_Selected_Server");
  			                      	 String message   = "<h4>" + szMessage1 + "</h4>" ;
  		        		             new UCDialog( new JFrame()).showOKDialog (message);
        	                         blnFailTSSCommunication = true;
            		              }
		   			        } catch ( TupleSpaceException tse ){
       							Log.put("TSpaces server not running TupleSpaceException"+tse+".");
	                  		}
        			    } else if (szServerNameKey.equals("")){
				    	        	szServerNameKey = SERVER_NAME;

				    		         blnIsPwdOK = SMBidkGUI.isPwdOK( szPwdEncoded, szServerNameKey );
				    		  } else {
				    		         blnIsPwdOK = SMBidkGUI.isPwdOK( szPwdEncoded, SERVER_NAME );
				    		  }
				    	
			    	}catch ( TupleSpaceCommunicationException tsce ){
    				   	Log.put("TSpaces server not running TupleSpaceException"+tsce+".");
            	        return;
                	}
	        	}

		 		// Only the local-save and the verify branches reach this point; every change and
		 		// switch path has already returned. A passed check is the only way this dialog
		 		// closes with RET_OK.
		 		if( blnIsPwdOK ){
    		         doClose( RET_OK );
        	         // success!
                
		    	} else {
                  // When blnIsPwdOK is false and blnFailTSSCommunication is set (by the probe
                  // above or by the advanced handler), a message about the server has already been
                  // shown, so no wrong-password message is added.
                  if (blnFailTSSCommunication == true) {
 		                  
                  }
                  else {
				     String szMessageW = STRINGS.get("MSG_Wrong_Password");
   			         String message   = "<h4>" + szMessageW + "</h4>" ;
  		        	 new UCDialog( new JFrame()).showOKDialog (message);
                  }
			     
            }//end of else Wrong Password

	}//okButtonActionPerformed
 	    
    
    /** Closes the dialog with the cancel status */
	private void cancelButtonActionPerformed(ActionEvent evt) {
	       // blnExtended is static, so it is cleared here so that the next dialog does not start
	       // in expanded mode.
	       blnExtended = false;
    	   doClose( RET_CANCEL );
	} //cancelButtonActionPerformed

    
    /** 
     * Extends the size of the dialog, adds the config server panel,
     * greys the objects as necessary making sure that they user can only
     * take certain actions. 
     */
	private void advancedButtonActionPerformed(ActionEvent evt) {

	    final String szProductName = UCProperties.getProperty("productName");
        // Set before the probe so that OK stops requiring the main password even if the rest of
        // this handler returns early.
        blnAdvancedPress = true;
        
                    // check if TSpaces server is running
                    try {
                          final String szTSServer = new String(SERVER_NAME);
                          boolean blnTSSstatus = false;
                          
    			     	   // The server is queried only in smbMode "yes" with a running
    			     	   // connection; in every other case active stays null and the server is
    			     	   // treated as down.
    			     	   if(UCProperties.getProperty("smbMode","" ).equals("yes") ) {
	   			         	     blnTSSstatus = SMBidkGUI.TSServerStatus();
       			     		     System.out.println("Tray Icon status ===> " + blnTSSstatus);
   			     		}
                          
                          Tuple active;
                          if(blnTSSstatus)
                   	        active = TupleSpace.status(szTSServer, 8200);
                          else
                              active = null;

		                  // This only ever sets the failure flag to true here; it is cleared again
		                  // only in the server-down branch below.
		                  if((active==null) || 
                		     ((SuperTuple)active).getField(0).getValue().equals("NotRunning")) {
                  	         blnFailTSSCommunication = true;
                          }


				  // Server reachable: the main password must pass against SERVER_NAME before the
				  // switch-server panels open.
				  if(!blnFailTSSCommunication) {
                     // Expands only when nothing is open and the machine is not configured as
                     // server; otherwise the panels are removed and the dialog collapses.
                     if (blnExtended == false && !(UCProperties.getProperty("smbServer","no").equals("yes")) ) {
                        String szPwdEnteredAd = SMBidkGUI.encodePwd( m_pfPwd.getText().trim() );
                        blnIsPwdOK = SMBidkGUI.isPwdOK( szPwdEnteredAd, SERVER_NAME );
                        if(  blnIsPwdOK == false  ) {
							 String szMessage = STRINGS.get("MSG_Advanced_Password");
   			    	         String message   = "<h4>" + szMessage + "</h4>" ;
  		        	         new UCDialog( new JFrame()).showOKDialog (message);
                         	 m_pfPwd.requestFocus();
                        }
                        else {                                      
  						     m_advancedButton.setText(WORD_ADVANCED + "<<");
                     		 // The size is saved for collapsing, and the height grows by the
                     		 // panel's preferred height plus 49; for example 300x150 becomes
                     		 // 300x234 with the 35-pixel preferred height.
                     		 m_dlgSize = getSize();
                     		 final Dimension dim = new Dimension(m_dlgSize.width, 
                        	 m_dlgSize.height + m_advancedPanel.getPreferredSize().height + 49);
                        	 setSize(dim);
		                 	 getContentPane().validate();
                 	         validate();
    	                	 GridBagConstraints gbc = new GridBagConstraints();
                    		 gbc.gridwidth = GridBagConstraints.REMAINDER;
                    	     gbc.gridheight = 1;
                    	     gbc.fill = GridBagConstraints.BOTH;
                    		 // The separator and both advanced rows are appended after the button
                    		 // row, because each REMAINDER constraint starts a new row.
                    		 getContentPane().add(m_separator, gbc);
                    
                    		 gbc = new GridBagConstraints();
                    		 gbc.gridwidth = GridBagConstraints.REMAINDER;
                    		 gbc.gridheight = 1;
                    	 	 gbc.fill = GridBagConstraints.BOTH;
                    		 gbc.insets = new Insets(0, 10, 10, 100);
                    		 getContentPane().add(m_advancedPanel, gbc);
                             // The same constraints object can be passed twice because
                             // GridBagLayout stores its own copy on each add.
                             getContentPane().add(m_AdvancedPwdPanel, gbc);
                    		 getContentPane().validate();
                    		 validate();

				      		 // Both extra buttons are disabled so that change-password cannot open
				      		 // over this panel, and blnIsChangeSrv routes the next OK to the
				      		 // switch-server branch.
				      		 blnExtended = true;
                             blnIsChangeSrv = true;
                             m_changePwdButton.setEnabled(false);
                             m_advancedButton.setEnabled(false);
                             m_tfServer.requestFocus();
                        }
		              } else {
                       // Removes what the expansion added and restores the saved size; the
                       // repaint, re-enable and show after the try run in either case.
                       blnIsChangeSrv = false;
		               m_advancedButton.setText(WORD_ADVANCED + ">>");
                       getContentPane().remove(m_separator);
                       getContentPane().remove(m_advancedPanel);
                       getContentPane().remove(m_AdvancedPwdPanel);
                       
                       try {
                         // If no size was saved yet, m_dlgSize is null and setSize throws, which
                         // the catch handles.
                         setSize(m_dlgSize);
                   } catch (Exception io) {
                   	 System.out.println("= advancedButtonActionPerformed Exception "+io);
                           getContentPane().invalidate();
                           getContentPane().repaint();

                           m_changePwdButton.setEnabled(true);
                           show();
                           blnExtended = false;
                   }
                   getContentPane().invalidate();
                   getContentPane().repaint();
                   m_changePwdButton.setEnabled(true);
                   show();
                   blnExtended = false;
                 }
             } else {  //el server abajo
                     // Server unreachable: the panels open without a password check and the main
                     // field is disabled, which is why OK skips its empty-password test once
                     // blnAdvancedPress is set.
                     m_pfPwd.setEnabled(false);
                     m_advancedButton.setText(WORD_ADVANCED + "<<");
                     m_dlgSize = getSize();
                     final Dimension dim = new Dimension(m_dlgSize.width, 
                     m_dlgSize.height + m_advancedPanel.getPreferredSize().height + 49);
                     setSize(dim);
                     getContentPane().validate();
                     validate();
    	             GridBagConstraints gbc = new GridBagConstraints();
                     gbc.gridwidth = GridBagConstraints.REMAINDER;
                     gbc.gridheight = 1;
                     gbc.fill = GridBagConstraints.BOTH;
                     getContentPane().add(m_separator, gbc);
                    
                     gbc = new GridBagConstraints();
                     gbc.gridwidth = GridBagConstraints.REMAINDER;
                     gbc.gridheight = 1;
                     gbc.fill = GridBagConstraints.BOTH;
                     gbc.insets = new Insets(0, 10, 10, 100);
                     getContentPane().add(m_advancedPanel, gbc);
                     getContentPane().add(m_AdvancedPwdPanel, gbc);
                     getContentPane().validate();
                     validate();

				     blnExtended = true;
                     blnIsChangeSrv = true;
                     m_changePwdButton.setEnabled(false);
                     m_advancedButton.setEnabled(false);
                     m_tfServer.requestFocus();
                     // Cleared so that OK can show its own server messages, since the outage here
                     // was handled by opening the panels.
                     blnFailTSSCommunication = false;
             }
                  } catch ( TupleSpaceException tse ){
    			     // A TupleSpaceException from the probe is only logged, and the dialog stays
    			     // as it was.
    			     Log.put("TSpaces server not running TupleSpaceException"+tse+".");
           	         return;
            	  }
             blnAdvancedPress = true;
	
	} //advancedButtonActionPerformed
    
    

	 /** 
     * Puts the dlg in 'changepassword' mode
     */
	private void changePwdButtonActionPerformed(ActionEvent evt) {

	    final String szProductName = UCProperties.getProperty("productName");
        // A password is required before change mode can open; the prompt names the target server.
        if( m_pfPwd.getText().equals("") ) {
			String szMessage = STRINGS.get("MSG_Change_Password") + " " + SERVER_NAME;
   			String message   = "<h4>" + szMessage + "</h4>" ;
  		    new UCDialog( new JFrame()).showOKDialog (message);
            m_pfPwd.requestFocus();
                		    return;
                		    
		}

        // With nothing expanded the current password is checked and the panels open; otherwise the
        // dialog collapses.
        if( (blnExtended == false) && !(m_pfPwd.getText().equals(""))) {
                    String szPwdEnteredAd = SMBidkGUI.encodePwd( m_pfPwd.getText().trim() );
                    // On a communication failure blnIsPwdOK keeps whatever value it had, and that
                    // value decides the branch below.
                    try {
            			 blnIsPwdOK = SMBidkGUI.isPwdOK( szPwdEnteredAd, SERVER_NAME );
                    } catch (TupleSpaceCommunicationException tsce) {
                    		Log.put("SMBLicensePwdDlg.OnChangePwd : TSpaces server not running TupleSpaceCommunicationException"+tsce+".");
                        }
                    
                    if( blnIsPwdOK == false   ) {
                        String szMessageWp = STRINGS.get("MSG_Wrong_Password_C");
   			            String message   = "<h4>" + szMessageWp + "</h4>" ;
  		        	    new UCDialog( new JFrame()).showOKDialog (message);
                        m_pfPwd.requestFocus();
            	    } else {                                      
                        // The main field is locked so that the verified password cannot be edited
                        // while the new one is typed.
                        m_pfPwd.setEnabled(false);
                        m_changePwdButton.setText(TEXT_CHANGEPWD + "<<");
              	  	    // The height grows by the change panel's preferred height plus 49, with
              	  	    // the old size kept for collapsing.
              	  	    m_dlgSizePwd = getSize();
                      	final Dimension dim = new Dimension(m_dlgSizePwd.width, 
                      	m_dlgSizePwd.height + m_changePwdPanel.getPreferredSize().height + 49);
                      	
                        setSize(dim);
                      	getContentPane().validate();
                      	validate();
    	               	GridBagConstraints gbc = new GridBagConstraints();
                      	gbc.gridwidth = GridBagConstraints.REMAINDER;
                      	gbc.gridheight = 1;
                      	gbc.fill = GridBagConstraints.BOTH;
                      	getContentPane().add(m_separator, gbc);
                    
                        gbc = new GridBagConstraints();
                    	gbc.gridwidth = GridBagConstraints.REMAINDER;
                    	gbc.gridheight = 1;
                    	gbc.fill = GridBagConstraints.BOTH;
                    	gbc.insets = new Insets(0, 10, 10, 100);
                    	// The new and re-entry rows go below the separator, one row each, using
                    	// the same constraints object.
                    	getContentPane().add(m_changePwdPanel, gbc);
                        getContentPane().add(m_re_changePwdPanel, gbc);
                        getContentPane().validate();
                        validate();

				        blnExtended = true;
                        // Makes the next OK run the change-password branch; both extra buttons are
                        // disabled so that advanced cannot open on top.
                        blnIsChangePwd = true;
                        m_tfPwdAdmin.requestFocus();
                        m_changePwdButton.setEnabled(false);
                        m_advancedButton.setEnabled(false);
                                                
	            }

            } else {

                // Collapses change mode: clears the flag, removes the three added components and
                // restores the saved size; the lines after the try run in either case.
                blnIsChangePwd = false; 
		        m_changePwdButton.setText(TEXT_CHANGEPWD + ">>");
                getContentPane().remove(m_separator);
                getContentPane().remove(m_changePwdPanel);
                getContentPane().remove(m_re_changePwdPanel);
                
                try {
                    setSize(m_dlgSizePwd);
                   } catch (Exception io) {
                   System.out.println("changePwdButtonActionPerformed Exception "+io);
                   		Log.put("SMBLicensePwdDlg:changePwdButtonActionPerformed Exception "+io);
                        getContentPane().invalidate();
                        getContentPane().repaint();

                        m_advancedButton.setEnabled(true);
                        show();
                        blnExtended = false;
                   }
                   getContentPane().invalidate();
                   getContentPane().repaint();
                   m_advancedButton.setEnabled(true);
                   show();
                   blnExtended = false;
                }
	
	} //changePwdButtonActionPerformed
    
    
    
	/** Close the dialog */
	final void closeDialog(WindowEvent evt) {
    	// Closing the window counts as cancel, so getReturnStatus stays false.
    	doClose(RET_CANCEL);
	} 
	
	
	   
	/** Set the return status and close/dispose of the dialog */
	private void doClose( boolean retStatus ) {
        // The status is stored before hiding; hiding releases the caller blocked in the modal
        // show, which can then read getReturnStatus.
        m_blnReturnStatus = retStatus;
        setVisible(false);
        dispose();
	}
    

	
	/**
	 * Meaningful once show has returned: true only after the stored or checked password passed,
	 * false on cancel, close, or any change or switch.
	 */
	public boolean getReturnStatus() {
		return m_blnReturnStatus;
	} 
	
     

	/** Center the dialog to the middle of the screen */
	public void centerDialog() {
		// Centers using the current size, so it must be called after pack; for example a 300x150
		// dialog on a 1024x768 screen is placed at (362, 309).
		final Dimension screen = Toolkit.getDefaultToolkit().getScreenSize();
	    final Dimension dialogSize = getSize();
	    final int xPos = (screen.width - dialogSize.width) / 2;
	    final int yPos = (screen.height - dialogSize.height) / 2;
	    setLocation(xPos, yPos);
	}
	
    
    /** Loads a file and returns the contents as a string */
    private static String LoadFile( final String filename ) {
        
        // Reads the whole file in chunks of up to 50000 chars with the platform default encoding
        // and joins them; an IOException replaces everything with an error sentence naming the
        // file.
        String s = new String();
        char buff [] = new char[50000];
        
        try
        {
            final File f = new File( filename );
            final InputStreamReader reader =  new FileReader(f);
            int nch;
            
            // read returns -1 at end of file; each chunk adds only the nch characters it actually
            // read.
            while (( nch = reader.read( buff, 0, buff.length )) != -1)
            {
                s += new String( buff, 0, nch );
            }
            
        }
        catch ( IOException ex )
        {
            s = "Could not load file: " + filename;
        }
        
        return s;
    } 
    
    /**
     * Reapplies the look and feel and loads the static STRINGS repository that the handlers read.
     */
    private static void initStringLicense() {
		
		try {
  			// First we need to set the LookAndFeel  
    		UIManager.setLookAndFeel(LOOK_AND_FEEL);
    	
    	}
    	catch(Exception e){
    		Tools.writeString("SMBLicensePwdDlg: Could not load look and feel",2);
    	}
    	
    	try {
      		String strPath = DIRECTORY+"strings"+SMBKeyManager.FILE_SEP+"surfin.rpo";

     		// The static field is replaced on every show, so all dialogs share the most recently
     		// loaded repository.
     		STRINGS = new TextRepository(strPath);

    	} 
    	catch (Exception e) {
    		// If the repository cannot be loaded, the message is logged and shown in a dialog, and
    		// System.exit(1) then ends the whole program.
    		Tools.writeString("SMBLicensePwdDlg: unable to read Text repositories exception was  "+ e,1);
    		String szErrorMsg = "Unable to start, there are missing files";
	        String szProductName = UCProperties.getProperty("productName");
    	  	String message   = "<h4>" + szErrorMsg + "</h4>" ;
    	  	new UCDialog( new JFrame()).showOKDialog (message);
    	       
			System.exit(1);
        }

	}
	
	 
    
	public static void main (String args[]) {
	}

}// SMBLicensePwdDlg Class
