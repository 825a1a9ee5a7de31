/*
 * A dialog for setting a new admin password: the user types it twice, and OK checks that neither
 * field is empty and that both match. On a match the password is encoded with SMBidkGUI.encodePwd
 * and saved as a properties file named updatedata.dat in the install directory, with keySap
 * holding the encoding and keyCon and keyWho set empty. The caller reads blnResult after show, and
 * it is true only when that write succeeded. The focus handlers keep OK as the default button, so
 * Enter submits from either field.
 */
package com.ibm.smbgui;

import com.ibm.smbidk.SMBidkGUI;
import com.ibm.surfin.Surfin;
import com.ibm.ucgui.UCDialog;

import ibm.upgrader.surfin.TextRepository;
import ibm.upgrader.tools.Tools;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Properties;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPasswordField;

public class SMBReenterPwdDlg extends SMBsmartDialog implements ActionListener, FocusListener
{
    JButton m_jbOk;
    JButton m_jbCancel;
    JLabel m_lblNewPassword;
    JLabel m_lblReenterPassword;
    JPasswordField m_txtNewPassword;
    JPasswordField m_txtReenterPassword;
    JFrame m_parentFrame;
    /**
     * False until a successful save; Cancel also resets it to false.
     */
    public boolean blnResult;
    /**
     * Takes whatever Surfin.STRINGS holds when this class initializes; if it is null then, the
     * STRINGS.get calls in the constructor fail.
     */
    static TextRepository STRINGS = Surfin.STRINGS;

    public SMBReenterPwdDlg(JFrame parent)
    {
        super(parent,STRINGS.get( "TEXT_AdminPwd" ) ,true );
        // Closing from the title bar is ignored, so only the button handlers change blnResult or
        // hide the dialog.
        setDefaultCloseOperation( DO_NOTHING_ON_CLOSE );
        blnResult = false;
        m_parentFrame = parent;
        initComponents();
        constructGUI();
    }

    /**
     * Both password fields and Cancel get this dialog as focus listener, which drives the
     * default-button switching below.
     */
    private void initComponents()
    {
        m_jbOk = new JButton( STRINGS.get( "WORD_Ok" ) );
        m_jbOk.addActionListener( this );
        m_jbCancel = new JButton( STRINGS.get( "WORD_Cancel" ) );
        m_jbCancel.addActionListener( this );
        m_jbCancel.addFocusListener( this );
        m_lblNewPassword = new JLabel( STRINGS.get( "TEXT_NewAdminPwd" ) );
        m_lblReenterPassword = new JLabel( STRINGS.get( "TEXT_reNewAdminPwd" ) );
        m_txtNewPassword = new JPasswordField( 30 );
        m_txtNewPassword.addFocusListener( this );
        m_txtReenterPassword = new JPasswordField( 30 );
        m_txtReenterPassword.addFocusListener( this );
    }

    private void constructGUI()
    {
        JPanel mainPanel = new JPanel( new BorderLayout() );
        mainPanel.setAlignmentX( 0.0f );
        // The BoxLayout set here replaces the BorderLayout given to the constructor, stacking each
        // label above its field.
        mainPanel.setLayout( new BoxLayout( mainPanel, BoxLayout.Y_AXIS ) );
        mainPanel.add( m_lblNewPassword );
        mainPanel.add( m_txtNewPassword );
        mainPanel.add( m_lblReenterPassword );
        mainPanel.add( m_txtReenterPassword );
        mainPanel.add( Box.createVerticalStrut( 15 ) );
        JPanel southPanel = new JPanel( new FlowLayout( FlowLayout.LEFT ) );
        // Zero rows with two columns lets the grid add rows as buttons are added, with 5-pixel
        // gaps.
        JPanel buttonPanel = new JPanel( new GridLayout( 0, 2, 5, 5 ) );
        buttonPanel.add( m_jbOk );
        southPanel.add( buttonPanel );
        southPanel.add( Box.createHorizontalStrut( 150 ) );
        getContentPane().add( mainPanel, BorderLayout.CENTER );
        getContentPane().add( southPanel, BorderLayout.SOUTH );
        getContentPane().add( Box.createHorizontalStrut( 15 ), BorderLayout.EAST );
        getContentPane().add( Box.createHorizontalStrut( 15 ), BorderLayout.WEST );
        getContentPane().add( Box.createVerticalStrut( 15 ), BorderLayout.NORTH );
        pack();
        centerOnScreen();
    }

    /**
     * Compares the two field texts exactly; two empty fields would match, which is why
     * actionPerformed rejects empty fields first.
     */
    public boolean passwordsMatch()
    {
        return m_txtNewPassword.getText().equals( m_txtReenterPassword.getText() );
    }

    public void actionPerformed( ActionEvent e )
    {
        if( e.getSource() == m_jbOk )
        {
            System.out.println( "Ok pressed" );
            // Checks run in order: empty first field, empty second field, then match. Each failure
            // shows a message and leaves the dialog open for another try.
            if( m_txtNewPassword.getText().equals( "" ) )
            {
                String message = "<h4><center>" + STRINGS.get( "MSG_Enter_New_AdminPwd" ) + "</center></h4>";
                UCDialog dlg = new UCDialog( m_parentFrame );
                dlg.showOKDialog( message );
            } else if( m_txtReenterPassword.getText().equals( "" ) )
            {
                String message = "<h4><center>" + STRINGS.get( "MSG_Reenter_New_AdminPwd" ) + "</center></h4>";
                UCDialog dlg = new UCDialog( m_parentFrame );
                dlg.showOKDialog( message );
            } else if( passwordsMatch() )
            {
                // The dialog is hidden before the save, so a failed write leaves it closed with no
                // message shown.
                setVisible( false );
                // blnResult is set before the file is written and is cleared again if an
                // IOException occurs during the write.
                blnResult = true;
                // Used only in the saved file's header line, which reads "SMB UC New
                // Updatedata.dat File Information v1.3".
                double version = 1.3;
                // The plain text is encoded first, and only the trimmed encoding is stored.
                String szPwdEncoded = SMBidkGUI.encodePwd( m_txtNewPassword.getText() );
                Properties password = new Properties();
                try
                {
                    System.out.println( "PATH TO WRITE : " + Tools.getUCInstallDir() + "updatedata.dat" );
                    String szPathToWrite = Tools.getUCInstallDir() + "updatedata.dat";
                    File SapFile = new File( szPathToWrite );
                    // When the file does not exist yet, the install directory is created so that
                    // opening the output stream has a parent directory to write into.
                    if( SapFile.exists() == false )
                    {
                        Tools.createDir( Tools.getUCInstallDir() );
                    }
                    // Opening the stream replaces any existing updatedata.dat, so earlier keyCon
                    // and keyWho values are replaced with empty strings.
                    FileOutputStream file = new FileOutputStream( szPathToWrite );
                    try
                    {
                        password.put ("keySap", szPwdEncoded.trim ());
                        password.put("keyCon", "");
                        password.put("keyWho", "");
                        password.save( file, "SMB UC New Updatedata.dat File Information v"+version );
                    } finally
                    {
                        // Closes the stream even when put or save throws.
                        file.close();
                    }
                } catch( IOException io )
                {
                    blnResult = false;
                }

            } else
            {
                String message = "<h4><center>" + STRINGS.get( "MSG_Passws_not_equals" ) + "</center></h4>";
                UCDialog dlg = new UCDialog( m_parentFrame );
                dlg.showOKDialog( message );
            }
        } else if( e.getSource() == m_jbCancel )
        {
            blnResult = false;
            setVisible( false );
        }
    }

    /**
     * Focus in either password field makes OK the default button, so Enter submits.
     */
    public void focusGained( FocusEvent e )
    {
        if( e.getSource() instanceof JPasswordField )
        {
            getRootPane().setDefaultButton( m_jbOk );
        }
    }

    /**
     * When Cancel loses focus, OK becomes the default button again.
     */
    public void focusLost( FocusEvent e )
    {
        if( e.getSource() == m_jbCancel )
        {
            getRootPane().setDefaultButton( m_jbOk );
        }
    }

    public void show()
    {
        // Focus is requested for the first password field before the dialog is shown.
        m_txtNewPassword.requestFocus();
        super.show();
    }

    public static void main( String[] arg )
    {
    }
}
