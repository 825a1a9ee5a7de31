/*
 * Shows a dialog for editing connection settings: either a dial-up entry chosen from the list
 * returned by getServerDUN or a direct connection, plus one of four proxy modes (none, SOCKS,
 * HTTP, auto-configuration script) with host, port, user and password. The constructor first
 * builds the widgets, then loadSettings fills them from the Properties returned by
 * getConnectivitySettings, then setEnabledStatus enables only the fields that fit the current
 * selections, and then the listeners are attached. The loaded Properties stay in the props field,
 * and populateHostAndPort reads them again whenever HTTP or SOCKS is picked. OK calls
 * saveSettings, which sends a freshly built Properties through setConnectivitySettings, and the
 * saveFailed flag it sets decides whether the dialog closes.
 */
package com.ibm.uc.gui.wizard;

import com.ibm.net.Network;
import com.ibm.uc.administrator.RemoteException;
import com.ibm.uc.gui.GUIManager;
import com.ibm.uc.gui.model.sm.SmGuiInfo;
import com.ibm.uc.gui.model.smb.SmbGuiInfo;
import com.ibm.uc.gui.utility.Resources;
import com.ibm.uc.gui.utility.SMBColor;
import com.ibm.uc.gui.utility.UcJButton;
import com.ibm.uc.gui.utility.UcJComboBox;
import com.ibm.uc.gui.utility.UcJDialog;
import com.ibm.uc.gui.utility.UcJLabel;
import com.ibm.uc.gui.utility.UcJOptionPane;
import com.ibm.uc.gui.utility.UcJPanel;
import com.ibm.uc.gui.utility.UcJPasswordField;
import com.ibm.uc.gui.utility.UcJRadioButton;
import com.ibm.uc.gui.utility.UcJTextField;
import com.ibm.uc.gui.utility.UcTextPanel;
import com.ibm.uc.log.UCLog;
import com.ibm.uc.util.UcSdk;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.io.File;
import java.net.URL;
import java.util.Properties;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;

/**
 * All of its state lives in the widget fields below plus props and saveFailed. Every listener runs
 * setEnabledStatus, populateHostAndPort or saveSettings against those fields.
 */
public class SMBConnectivity extends UcJDialog
{

    private static final Logger logger = UCLog.logger;

    //
    // Private attributes
    //
    // Labels
    UcJLabel proxyTypeLabel = new UcJLabel( Resources.STRINGS.get( "TXT_ProxyType" ) );
    /**
     * One pair of host and port widgets serves both the SOCKS and the HTTP modes.
     * populateHostAndPort swaps their contents between the stored socks and proxy values.
     */
    UcJLabel hostLabel = new UcJLabel( Resources.STRINGS.get( "WORD_Host" ) );
    UcJLabel portLabel = new UcJLabel( Resources.STRINGS.get( "WORD_Port" ) );
    /**
     * Sits directly above tfAutoScript in the auto-configuration panel and is tied to it with
     * setLabelFor.
     */
    UcJLabel autoConfigurationScriptLabel = new UcJLabel( Resources.STRINGS.get( "TEXT_Auto" ) );
    UcJLabel userLabel = new UcJLabel( Resources.STRINGS.get( "WORD_USERID" ) );
    UcJLabel passwordLabel = new UcJLabel( Resources.STRINGS.get( "WORD_PASSWORD" ) );
    UcJLabel conectionKindLabel = new UcJLabel( Resources.STRINGS.get( "MSG_WHAT_CONNECT" ) );
    UcJLabel autoConfigurationLabel = new UcJLabel( Resources.STRINGS.get( "WORD_AutoConfiguration" ) );
    UcJLabel proxyServerLabel = new UcJLabel( Resources.STRINGS.get( "TXT_ProxyServer" ) );
    /**
     * This label, like proxyTypeLabel, proxyServerLabel and autoConfigurationLabel, is never added
     * to a panel. Only its getText supplies the title of a titled border.
     */
    UcJLabel lbAuthen = new UcJLabel( Resources.STRINGS.get( "TXT_Authentification" ) );
    UcTextPanel taDialupExplain = new UcTextPanel( Resources.STRINGS.get( "Msg_Select_DUN" ) );
    UcTextPanel taDirectExplain = new UcTextPanel( Resources.STRINGS.get( "Msg_Direct_Connection" ) );

    // Radio buttons
    UcJRadioButton rbNoProxy = new UcJRadioButton( Resources.STRINGS.get( "TXT_NoProxy" ), Resources.FONT_SMALL, true );
    /**
     * The four proxy buttons are joined in groupProxyType by createProxyTypePanel, so selecting
     * one clears the others. setEnabledStatus, saveSettings and loadSettings each branch on which
     * one is selected.
     */
    UcJRadioButton rbSocksProxy = new UcJRadioButton( Resources.STRINGS.get( "TXT_SocksProxy" ), Resources.FONT_SMALL, true );
    UcJRadioButton rbHTTPProxy = new UcJRadioButton( Resources.STRINGS.get( "TXT_HTTPProxy" ), Resources.FONT_SMALL, true );
    UcJRadioButton rbAutoConfig = new UcJRadioButton( Resources.STRINGS.get( "TEXT_Auto" ), Resources.FONT_SMALL, true );
    /**
     * rbModem and rbDirect are grouped in groupConexion by createConnectionPanel. When the dial-up
     * list is empty, setEnabledStatus disables rbModem.
     */
    UcJRadioButton rbModem = new UcJRadioButton( Resources.STRINGS.get( "MSG_DIALUP" ) );
    UcJRadioButton rbDirect = new UcJRadioButton( Resources.STRINGS.get( "MSG_DIRECT" ) );

    // Other componentes
    UcJComboBox ispComboBox;
    UcJTextField tfAutoScript = new UcJTextField( 120 );
    /**
     * Only digit keystrokes reach this field, because of the key filter in
     * registerActionListeners. Its text is still saved as a String under proxyPort or socksPort.
     */
    UcJTextField tfPort = new UcJTextField( 5 );
    UcJTextField tfHost = new UcJTextField( 80 );
    /**
     * After loadSettings this field holds the decoded ntlmPwd. saveSettings encodes its contents
     * again before sending them.
     */
    UcJPasswordField pfPass = new UcJPasswordField( 10 );
    UcJTextField tfUser = new UcJTextField( 10 );

    // Button groups
    ButtonGroup groupProxyType = new ButtonGroup();
    ButtonGroup groupConexion = new ButtonGroup();

    // Panels
    JTabbedPane JTConPane = new JTabbedPane();
    JPanel ConPanel = new UcJPanel();
    UcJPanel ProxyPanel = new UcJPanel();

    // Buttons
    UcJButton bOk = new UcJButton( Resources.STRINGS.get( "WORD_OK" ) );
    UcJButton bCancel = new UcJButton( Resources.STRINGS.get( "WORD_Cancel" ) );
    UcJButton bHelp = new UcJButton( Resources.STRINGS.get( "WORD_Help" ) );

    //Properties
    private Properties props;

    // Set by saveSettings when the remote save did not succeed
    private boolean saveFailed;

    private static final int MARGIN = 20;

    public SMBConnectivity( Frame owner, boolean modal )
    {
        // The empty title is replaced by setTitle once the GUI has been built.
        super( owner, "", modal );
        setResizable( false );

        // Set the location (center of the screen) 
        Toolkit tk = Toolkit.getDefaultToolkit();
        Dimension d = tk.getScreenSize();
        Dimension dialogSize = new Dimension( 700, 500 );

        // Centers the fixed 700x500 size on the screen. For example, a 1280x1024 screen gives x =
        // (1280-700)/2 = 290 and y = (1024-500)/2 = 262.
        setLocation( ( d.width - dialogSize.width ) / 2, ( d.height - dialogSize.height ) / 2 );
        setSize( dialogSize );

        // Set ISP list
        String[] dialupConnectionNames = (String[])null;
        try
        {
            // The combo box must exist before createGUI runs, because createConnectionPanel adds
            // it to the layout.
            dialupConnectionNames = UcSdk.getInstance().getServerDUN();
        }
        catch ( RemoteException e )
        {
            SMBConnectivity.logger.log( Level.SEVERE, "Exception getting the ispComboBox availables", e );
            // On a remote failure the combo box is built from an empty array. setEnabledStatus
            // then disables the dial-up option, and loadSettings falls back to a direct
            // connection.
            dialupConnectionNames = new String[0];
        }
        ispComboBox = new UcJComboBox( dialupConnectionNames );

        // Create the gui
        createGUI();
        setTitle( Resources.STRINGS.get( "TXT_ConnectionSettings" ) );

        // Load the initial data
        loadSettings();
        setEnabledStatus();
        // The listeners are attached only after the initial selections and field values are in
        // place.
        registerActionListeners();
    }

    /**
     * Puts the tabbed pane in the center and the button row in the south of a BorderLayout panel,
     * which then replaces the content pane.
     */
    private void createGUI()
    {
        UcJPanel tempPanel = new UcJPanel();

        tempPanel.setBackground( SMBColor.getWindowColor() );
        tempPanel.setLayout( new BorderLayout() );
        tempPanel.add( createTabsPanel(), "Center" );
        tempPanel.add( createButtonsPanel(), "South" );
        setContentPane( tempPanel );
    }

    /**
     * Builds two tabs, Connection and Proxy/Socks. Each call builds new panels around the same
     * field widgets, so it is meant to run once.
     */
    private Component createTabsPanel()
    {
        JTabbedPane tabbedPane = new JTabbedPane();

        tabbedPane.add( Resources.STRINGS.get( "WORD_Connection" ), createConnectionPanel() );
        tabbedPane.add( Resources.STRINGS.get( "WORD_Proxy/Socks" ), createProxySocksPanel() );
        return tabbedPane;
    }

    /**
     * Lays the icon out on the left, and the horizontal glue pushes the OK, Cancel and Help
     * buttons to the right. The outer BorderLayout adds 5-pixel struts on the west, north and
     * south sides only.
     */
    private JPanel createButtonsPanel()
    {
        JPanel buttonsPanel = new JPanel();

        buttonsPanel.setLayout( new BoxLayout( buttonsPanel, BoxLayout.X_AXIS ) );
        buttonsPanel.setOpaque( false );
        buttonsPanel.add( new JLabel( new ImageIcon(
                    Resources.getResource( "/icons/Update-Connector-Large.gif" ),
                    Resources.STRINGS.get( "TXT_UCIcon" ) ) ) );
        buttonsPanel.add( Box.createHorizontalGlue() );

        JPanel tempPanel = new JPanel();
        tempPanel.setOpaque( false );
        tempPanel.setLayout( new FlowLayout( FlowLayout.RIGHT ) );
        tempPanel.add( bOk );
        tempPanel.add( bCancel );
        tempPanel.add( bHelp );
        buttonsPanel.add( tempPanel );

        JPanel marginPanel = new JPanel( new BorderLayout() );
        marginPanel.setOpaque( false );
        marginPanel.add( buttonsPanel, "Center" );
        marginPanel.add( Box.createHorizontalStrut( 5 ), "West" );

        marginPanel.add( Box.createVerticalStrut( 5 ), "North" );
        marginPanel.add( Box.createVerticalStrut( 5 ), "South" );
        return marginPanel;
    }

    /**
     * Selects rbDirect as the starting choice, which loadSettings may override later. With gridx
     * fixed at 1 and gridy RELATIVE, each component goes into a new row of one column, from top to
     * bottom.
     */
    private JPanel createConnectionPanel()
    {
        // The group
        groupConexion.add( rbModem );
        groupConexion.add( rbDirect );
        rbDirect.setSelected( true );

        JPanel tempPanel = new JPanel();

        tempPanel.setBackground( SMBColor.getWindowColor() );
        GridBagLayout gridBag = new GridBagLayout();
        GridBagConstraints c = new GridBagConstraints();
        tempPanel.setLayout( gridBag );

        c.gridx = 1;
        c.gridy = GridBagConstraints.RELATIVE;
        c.weightx = 1.0D;
        c.anchor = GridBagConstraints.WEST;
        c.insets = new Insets( 10, 20, 10, 20 );

        gridBag.setConstraints( conectionKindLabel, c );
        tempPanel.add( conectionKindLabel );

        // Modem button
        c.insets = new Insets( 10, 20, 0, 20 );
        gridBag.setConstraints( rbModem, c );
        tempPanel.add( rbModem );

        // Modem text
        c.insets = new Insets( 10, 40, 10, 40 );
        // Once set, fill stays HORIZONTAL for all later components, including rbDirect, because c
        // is never reset.
        c.fill = GridBagConstraints.HORIZONTAL;
        gridBag.setConstraints( taDialupExplain, c );
        tempPanel.add( taDialupExplain );

        // Modem combo
        c.insets = new Insets( 10, 40, 40, 240 );
        c.fill = GridBagConstraints.HORIZONTAL;
        gridBag.setConstraints( ispComboBox, c );
        tempPanel.add( ispComboBox );

        // Direct Button
        c.insets = new Insets( 10, 20, 0, 20 );
        gridBag.setConstraints( rbDirect, c );
        tempPanel.add( rbDirect );

        // Direct text
        c.insets = new Insets( 10, 40, 10, 40 );
        c.fill = GridBagConstraints.HORIZONTAL;
        gridBag.setConstraints( taDirectExplain, c );
        tempPanel.add( taDirectExplain );

        return tempPanel;
    }

    /**
     * Stacks four bordered sections vertically: proxy type, auto-configuration script, proxy
     * server, and authentication.
     */
    private JPanel createProxySocksPanel()
    {
        UcJPanel tempPanel = new UcJPanel();

        tempPanel.setBackground( SMBColor.getWindowColor() );

        tempPanel.setLayout( new BoxLayout( tempPanel, BoxLayout.Y_AXIS ) );
        tempPanel.add( createProxyTypePanel() );
        tempPanel.add( createAutoconfigurationPanel() );
        tempPanel.add( createProxyServerPanel() );
        tempPanel.add( createAuthenticationPanel() );
        return tempPanel;
    }

    /**
     * Makes OK the default button, so pressing Enter anywhere in the dialog triggers it. It also
     * sets the help page name on SmGuiInfo or SmbGuiInfo, depending on the GUIManager mode, before
     * showing the dialog.
     */
    public void show()
    {
        // The default button
        getRootPane().setDefaultButton( bOk );
        if ( GUIManager.getInstance().getMode() == UcSdk.SELF_MANAGED )
        {
            SmGuiInfo.getInstance().setshowHelpforPanel( "confconnectivity.htm" );
        }
        else
        {
            SmbGuiInfo.getInstance().setshowHelpforPanel( "confconnectivity.htm" );
        }
        super.show();
    }

    /**
     * Builds a two-by-two grid, with the labels on row 0 and the fields on row 1. Column weights
     * are 1.0 for host and 0.3 for port, so extra width is split about 77 to 23 percent. The
     * arguments 1 and 2 to createTitledBorder are TitledBorder.LEFT and TitledBorder.TOP.
     */
    private JPanel createProxyServerPanel()
    {
        JPanel tempPanel = new JPanel();

        tempPanel.setOpaque( false );
        GridBagLayout gridBag = new GridBagLayout();
        GridBagConstraints c = new GridBagConstraints();
        tempPanel.setLayout( gridBag );
        tempPanel.setBorder( BorderFactory.createTitledBorder( BorderFactory.createEtchedBorder(),
                proxyServerLabel.getText(), 1, 2 ) );
        c.gridx = 0;
        c.gridy = 0;
        c.weightx = 0.0D;
        c.anchor = GridBagConstraints.WEST;
        c.fill = GridBagConstraints.HORIZONTAL;
        c.insets = new Insets( 0, 20, 0, 0 );
        gridBag.setConstraints( hostLabel, c );
        tempPanel.add( hostLabel );
        c.gridx += 1;
        gridBag.setConstraints( portLabel, c );
        tempPanel.add( portLabel );
        c.gridx -= 1;
        c.gridy += 1;
        c.weightx = 1.0D;
        c.insets = new Insets( 0, 20, 10, 0 );
        gridBag.setConstraints( tfHost, c );
        tempPanel.add( tfHost );
        c.gridx += 1;
        c.weightx = 0.3D;
        c.insets = new Insets( 0, 20, 10, 20 );
        gridBag.setConstraints( tfPort, c );
        tempPanel.add( tfPort );
        hostLabel.setLabelFor( tfHost );
        portLabel.setLabelFor( tfPort );
        return tempPanel;
    }

    /**
     * Builds two rows: user label and field, then password label and field. Only pfPass has
     * weightx 1.0, so column 1 takes all the extra width, and the 80-pixel right inset keeps both
     * fields short of the border.
     */
    private JPanel createAuthenticationPanel()
    {
        JPanel tempPanel = new JPanel();

        tempPanel.setOpaque( false );
        GridBagLayout gridBag = new GridBagLayout();
        GridBagConstraints c = new GridBagConstraints();
        tempPanel.setLayout( gridBag );
        tempPanel.setBorder( BorderFactory.createTitledBorder( BorderFactory.createEtchedBorder(), lbAuthen.getText(),
                1, 2 ) );
        c.gridx = 0;
        c.gridy = 0;
        c.weightx = 0.0D;
        c.anchor = GridBagConstraints.WEST;
        c.fill = GridBagConstraints.HORIZONTAL;
        c.insets = new Insets( 0, 20, 0, 20 );
        gridBag.setConstraints( userLabel, c );
        tempPanel.add( userLabel );
        c.gridx += 1;
        c.fill = GridBagConstraints.HORIZONTAL;
        c.insets = new Insets( 0, 20, 0, 80 );
        gridBag.setConstraints( tfUser, c );
        tempPanel.add( tfUser );
        c.gridx -= 1;
        c.gridy += 1;
        // The password label does not stretch, while the user label above it keeps fill HORIZONTAL
        // from the earlier constraints.
        c.fill = GridBagConstraints.NONE;
        c.insets = new Insets( 5, 20, 0, 20 );
        gridBag.setConstraints( passwordLabel, c );
        tempPanel.add( passwordLabel );
        c.gridx += 1;
        c.weightx = 1.0D;
        c.fill = GridBagConstraints.HORIZONTAL;
        c.insets = new Insets( 5, 20, 0, 80 );
        gridBag.setConstraints( pfPass, c );
        tempPanel.add( pfPass );
        userLabel.setLabelFor( tfUser );
        passwordLabel.setLabelFor( pfPass );
        return tempPanel;
    }

    /**
     * Maps the proxy choice to the fields it uses. None disables all five. SOCKS enables only host
     * and port. HTTP enables host, port, user and password. Auto enables script, user and
     * password. If no proxy button is selected, no field is changed. The second part handles the
     * connection tab.
     */
    private void setEnabledStatus()
    {
        boolean noProxySet = rbNoProxy.isSelected();
        boolean socksProxySet = rbSocksProxy.isSelected();
        boolean httpProxySet = rbHTTPProxy.isSelected();
        boolean autoConfigSet = rbAutoConfig.isSelected();

        if ( noProxySet )
        {
            tfAutoScript.setEnabled( false );
            tfHost.setEnabled( false );
            tfPort.setEnabled( false );
            tfUser.setEnabled( false );
            pfPass.setEnabled( false );
        }
        else if ( socksProxySet )
        {
            tfAutoScript.setEnabled( false );
            tfHost.setEnabled( true );
            tfPort.setEnabled( true );
            tfUser.setEnabled( false );
            pfPass.setEnabled( false );
        }
        else if ( httpProxySet )
        {
            tfAutoScript.setEnabled( false );
            tfHost.setEnabled( true );
            tfPort.setEnabled( true );
            tfUser.setEnabled( true );
            pfPass.setEnabled( true );
        }
        else if ( autoConfigSet )
        {
            tfAutoScript.setEnabled( true );
            tfHost.setEnabled( false );
            tfPort.setEnabled( false );
            tfUser.setEnabled( true );
            pfPass.setEnabled( true );
        }

        boolean directSet = rbDirect.isSelected();
        boolean modemSet = rbModem.isSelected();

        // An empty dial-up list wins over every selection: both the modem button and the combo box
        // are disabled.
        if ( ispComboBox.getItemCount() == 0 )
        {
            rbModem.setEnabled( false );
            ispComboBox.setEnabled( false );
        }
        else if ( directSet )
        {
            ispComboBox.setEnabled( false );
        }
        else
        {
            rbModem.setEnabled( true );
            ispComboBox.setEnabled( true );
        }
    }

    /**
     * Wires every radio button and text field to setEnabledStatus. HTTP and SOCKS also reload host
     * and port, and the text fields also press OK when Enter fires their action.
     */
    private void registerActionListeners()
    {
        ActionListener generalActionListener = new ActionListener()
        {
            public void actionPerformed( ActionEvent e )
            {
                setEnabledStatus();
            }
        };
        rbNoProxy.addActionListener( generalActionListener );
        rbDirect.addActionListener( generalActionListener );
        rbModem.addActionListener( generalActionListener );
        rbSocksProxy.addActionListener( generalActionListener );
        rbHTTPProxy.addActionListener( generalActionListener );
        rbAutoConfig.addActionListener( generalActionListener );
        tfAutoScript.addActionListener( generalActionListener );
        tfHost.addActionListener( generalActionListener );
        tfPort.addActionListener( generalActionListener );
        tfUser.addActionListener( generalActionListener );
        pfPass.addActionListener( generalActionListener );

        ActionListener hostPortActionListener = new ActionListener()
        {
            public void actionPerformed( ActionEvent e )
            {
                populateHostAndPort();
            }
        };
        // Switching between HTTP and SOCKS refills host and port from the loaded props, not from
        // what was typed. For example, if no proxyPort was stored, choosing HTTP shows port 80,
        // and choosing SOCKS with no socksPort shows 1080.
        rbHTTPProxy.addActionListener( hostPortActionListener );
        rbSocksProxy.addActionListener( hostPortActionListener );

        // Save the settings and close the dialog
        ActionListener okActionListener = new ActionListener()
        {
            // A failed remote save is logged and reported, and the dialog stays open.
            public void actionPerformed( ActionEvent e )
            {
                saveSettings();
                // saveFailed was just set by saveSettings, so this check always reflects the save
                // attempt that was just made.
                if ( saveFailed )
                {
                    UcJOptionPane.showMessageDialog( SMBConnectivity.this, Resources.STRINGS.get( "Msg_ChangesWontTaskeEffect" ) );
                    return;
                }
                SMBConnectivity.this.setVisible( false );
                SMBConnectivity.this.dispose();
            }
        };
        bOk.addActionListener( okActionListener );

        ActionListener cancelActionListener = new ActionListener()
        {
            public void actionPerformed( ActionEvent e )
            {
                SMBConnectivity.this.setVisible( false );
                SMBConnectivity.this.dispose();
            }
        };
        bCancel.addActionListener( cancelActionListener );

        ActionListener helpActionListener = new ActionListener()
        {
            public void actionPerformed( ActionEvent e )
            {
                if ( GUIManager.getInstance().getMode() == UcSdk.SELF_MANAGED )
                {
                    Resources.showSmHelpinBrowser();
                }
                else
                {
                    Resources.showHelpinBrowser();
                }
            }
        };
        bHelp.addActionListener( helpActionListener );

        // Just allow numbers in the port field
        tfPort.addKeyListener( new KeyAdapter()
        {
            // Consumes any typed character that is not a digit, so letters, signs and spaces never
            // reach tfPort.
            public void keyTyped( KeyEvent e )
            {
                if ( !Character.isDigit( e.getKeyChar() ) )
                {
                    e.consume();
                }
            }
        } );

        // Pressing Enter in any text field clicks OK, which saves the settings and closes the
        // dialog unless the save failed.
        ActionListener defaultButtonActionListener = new ActionListener()
        {
            public void actionPerformed( ActionEvent e )
            {
                SMBConnectivity.this.bOk.doClick();
            }

        };
        tfAutoScript.addActionListener( defaultButtonActionListener );
        tfHost.addActionListener( defaultButtonActionListener );
        tfPort.addActionListener( defaultButtonActionListener );
        tfUser.addActionListener( defaultButtonActionListener );
        pfPass.addActionListener( defaultButtonActionListener );
    }

    /**
     * On success, the stored ntlmPwd is decoded and written back into props, or set to an empty
     * string if it is absent, so pfPass shows plain text. On a RemoteException, props becomes
     * empty and every lookup below takes its default: direct connection, no proxy, empty fields.
     */
    private void loadSettings()
    {
        String pwd;
        try
        {
            props = UcSdk.getInstance().getConnectivitySettings();
            pwd = props.getProperty( "ntlmPwd" );
            String decodePwd = "";
            if ( pwd != null )
            {
                decodePwd = UcSdk.getInstance().decodePassword( pwd );
            }
            props.setProperty( "ntlmPwd", decodePwd );
        }
        catch ( RemoteException e )
        {
            props = new Properties();
            SMBConnectivity.logger.log( Level.SEVERE, "Unable to read the connectivity settings", e );
        }
        // Only the exact value "dialup" selects the modem option; any other or missing value means
        // direct.
        boolean connectInfoDialup = props.getProperty( "connectType", "direct" ).equals( "dialup" );

        String dun = props.getProperty( "dialupConnection", "" );
        if ( dun != "" )
        {
            ispComboBox.setSelectedItem( dun );
        }
        String selectedISP = (String)ispComboBox.getSelectedItem();
        // Without a selected dial-up entry (for example, when the list is empty), the stored
        // dialup choice is overridden and the direct option is selected.
        if ( selectedISP == null )
        {
            connectInfoDialup = false;
        }
        if ( connectInfoDialup )
        {
            rbModem.setSelected( true );
            rbDirect.setSelected( false );
        }
        else
        {
            rbModem.setSelected( false );
            rbDirect.setSelected( true );
        }

        // The recognized values are none, proxy, socks and auto. Any other value leaves the proxy
        // buttons as they were.
        String firewall = props.getProperty( "firewall", "none" );

        if ( firewall.equals( "none" ) )
        {
            rbNoProxy.setSelected( true );
            rbHTTPProxy.setSelected( false );
            rbSocksProxy.setSelected( false );
            rbAutoConfig.setSelected( false );
        }
        else if ( firewall.equals( "proxy" ) )
        {
            rbNoProxy.setSelected( false );
            rbHTTPProxy.setSelected( true );
            rbSocksProxy.setSelected( false );
            rbAutoConfig.setSelected( false );
        }
        else if ( firewall.equals( "socks" ) )
        {
            rbNoProxy.setSelected( false );
            rbHTTPProxy.setSelected( false );
            rbSocksProxy.setSelected( true );
            rbAutoConfig.setSelected( false );
        }
        else if ( firewall.equals( "auto" ) )
        {
            rbNoProxy.setSelected( false );
            rbHTTPProxy.setSelected( false );
            rbSocksProxy.setSelected( false );
            rbAutoConfig.setSelected( true );
        }
        tfAutoScript.setText( props.getProperty( "autoFileLocation", "" ) );
        tfUser.setText( props.getProperty( "ntlmUser", "" ) );
        pfPass.setText( props.getProperty( "ntlmPwd", "" ) );

        // This must come after the proxy buttons are set, because it fills host and port only when
        // HTTP or SOCKS is selected.
        populateHostAndPort();
    }

    /**
     * Builds a new Properties holding only the keys for the current choices. For example, with
     * Direct and HTTP selected it sends connectType=direct, firewall=proxy, proxyServer,
     * proxyPort, ntlmUser and ntlmPwd, and no socks or dialup keys.
     */
    final void saveSettings()
    {
        Properties propsToSave = new Properties();

        if ( rbModem.isSelected() )
        {
            propsToSave.setProperty( "connectType", "dialup" );
            String dialup = (String)ispComboBox.getSelectedItem();
            // The name comes straight from the combo box selection. setEnabledStatus keeps rbModem
            // disabled when the list is empty.
            propsToSave.setProperty( "dialupConnection", dialup );
        }
        else if ( rbDirect.isSelected() )
        {
            propsToSave.setProperty( "connectType", "direct" );
        }

        if ( rbNoProxy.isSelected() )
        {
            propsToSave.setProperty( "firewall", "none" );
        }
        else if ( rbHTTPProxy.isSelected() )
        {
            propsToSave.setProperty( "firewall", "proxy" );
            propsToSave.setProperty( "proxyServer", tfHost.getText() );
            propsToSave.setProperty( "proxyPort", tfPort.getText() );
            propsToSave.setProperty( "ntlmUser", tfUser.getText() );
            propsToSave.setProperty( "ntlmPwd", new String( pfPass.getPassword() ) );
        }
        else if ( rbSocksProxy.isSelected() )
        {
            propsToSave.setProperty( "firewall", "socks" );
            propsToSave.setProperty( "socksServer", tfHost.getText() );
            propsToSave.setProperty( "socksPort", tfPort.getText() );
        }
        else if ( rbAutoConfig.isSelected() )
        {
            propsToSave.setProperty( "firewall", "auto" );
            // Passes the script location through checkURL, which may add a trailing slash to an
            // http address.
            propsToSave.setProperty( "autoFileLocation", checkURL( tfAutoScript.getText() ) );
            propsToSave.setProperty( "ntlmUser", tfUser.getText() );
            propsToSave.setProperty( "ntlmPwd", new String( pfPass.getPassword() ) );
            // The cached auto-configuration file is deleted while the properties are being built,
            // before the remote save is attempted.
            deleteAutoconfigCacheFile();
        }

        // ntlmPwd is always encoded and sent, even for the none and SOCKS modes, where it is the
        // encoded form of an empty string.
        String pwd = propsToSave.getProperty( "ntlmPwd", "" );
        String encodePwd = UcSdk.getInstance().encondePasssword( pwd );
        propsToSave.setProperty( "ntlmPwd", encodePwd );
        try
        {
            // On success saveFailed is cleared, so a later OK after an earlier failure can close
            // the dialog.
            UcSdk.getInstance().setConnectivitySettings( propsToSave );
            saveFailed = false;
        }
        catch ( RemoteException e )
        {
            saveFailed = true;
            SMBConnectivity.logger.log( Level.SEVERE, "Couldn't save connectivity settings", e );
        }
    }

    private String checkURL( String urlString )
    {
        String returnURLString = urlString;
        if ( urlString.startsWith( "http://" ) )
        {
            try
            {
                URL url = new URL( urlString );
                if ( ( url.getPath().equals( "" ) ) && ( !url.getHost().equals( "" ) ) )
                {
                    returnURLString = url.toString() + "/";
                }
                else
                {
                    returnURLString = url.toString();
                }
            }
            catch ( Exception e )
            {
                SMBConnectivity.logger.log( Level.INFO, "Error parsing URL", e );
            }
        }

        return returnURLString;
    }

    /**
     * Reads from the props snapshot taken in loadSettings, with default ports 80 for HTTP and 1080
     * for SOCKS. For the none and auto modes it leaves both fields untouched.
     */
    private void populateHostAndPort()
    {
        if ( rbHTTPProxy.isSelected() )
        {
            tfHost.setText( props.getProperty( "proxyServer", "" ) );
            tfPort.setText( props.getProperty( "proxyPort", "80" ) );
        }
        else if ( rbSocksProxy.isSelected() )
        {
            tfHost.setText( props.getProperty( "socksServer", "" ) );
            tfPort.setText( props.getProperty( "socksPort", "1080" ) );
        }
    }

    /**
     * Groups the four buttons so only one can be selected, then lays them out two by two: No proxy
     * and SOCKS on row 0, HTTP and Auto on row 1.
     */
    private JPanel createProxyTypePanel()
    {
        groupProxyType.add( rbNoProxy );
        groupProxyType.add( rbSocksProxy );
        groupProxyType.add( rbHTTPProxy );
        groupProxyType.add( rbAutoConfig );

        JPanel tempPanel = new JPanel();

        tempPanel.setOpaque( false );
        GridBagLayout gridBag = new GridBagLayout();
        GridBagConstraints c = new GridBagConstraints();
        tempPanel.setLayout( gridBag );
        tempPanel.setBorder( BorderFactory.createTitledBorder( BorderFactory.createEtchedBorder(),
                proxyTypeLabel.getText(), 1, 2 ) );

        c.gridx = 0;
        c.gridy = 0;
        c.weightx = 1.0D;
        c.anchor = GridBagConstraints.WEST;
        c.insets = new Insets( 0, 20, 5, 20 );
        gridBag.setConstraints( rbNoProxy, c );

        tempPanel.add( rbNoProxy );
        c.gridx += 1;
        c.insets = new Insets( 0, 0, 5, 20 );
        gridBag.setConstraints( rbSocksProxy, c );

        tempPanel.add( rbSocksProxy );
        c.gridx -= 1;
        c.gridy += 1;
        c.insets = new Insets( 0, 20, 0, 20 );
        gridBag.setConstraints( rbHTTPProxy, c );

        tempPanel.add( rbHTTPProxy );
        c.gridx += 1;
        c.insets = new Insets( 0, 0, 0, 20 );
        gridBag.setConstraints( rbAutoConfig, c );

        tempPanel.add( rbAutoConfig );

        return tempPanel;
    }

    private JPanel createAutoconfigurationPanel()
    {
        JPanel tempPanel = new JPanel();

        tempPanel.setOpaque( false );
        GridBagLayout gridBag = new GridBagLayout();
        GridBagConstraints c = new GridBagConstraints();
        tempPanel.setLayout( gridBag );
        tempPanel.setBorder( BorderFactory.createTitledBorder( BorderFactory.createEtchedBorder(),
                autoConfigurationLabel.getText(), 1, 2 ) );

        // A single column with RELATIVE rows puts the label directly above the script field, and
        // the field stretches across the panel.
        c.gridx = 1;
        c.gridy = GridBagConstraints.RELATIVE;
        c.weightx = 1.0D;
        c.anchor = GridBagConstraints.WEST;
        c.fill = GridBagConstraints.HORIZONTAL;
        c.insets = new Insets( 0, 20, 0, 20 );

        gridBag.setConstraints( autoConfigurationScriptLabel, c );
        tempPanel.add( autoConfigurationScriptLabel );

        c.insets = new Insets( 0, 20, 0, 20 );
        gridBag.setConstraints( tfAutoScript, c );
        tempPanel.add( tfAutoScript );
        autoConfigurationScriptLabel.setLabelFor( tfAutoScript );

        return tempPanel;
    }

    /**
     * Deletes the cached file only when Network.AUTO_CONFIG_FILE names an existing regular file.
     * The outcome is logged, and a failed delete does not stop the save.
     */
    private void deleteAutoconfigCacheFile()
    {
        File autoConfigFile = new File( Network.AUTO_CONFIG_FILE );

        if ( autoConfigFile.isFile() == true )
        {
            SMBConnectivity.logger.log( Level.INFO, "File: " + autoConfigFile + "  exists,it will be deleted " );
            boolean wasDeleted = autoConfigFile.delete();
            if ( wasDeleted == true )
            {
                SMBConnectivity.logger.log( Level.INFO, "Autoconfiguration file was deleted: " + autoConfigFile );
            }
            else
            {
                SMBConnectivity.logger.log( Level.WARNING, "The autoconfiguration file could be deleted: "
                        + autoConfigFile );
            }
        }
    }
}
