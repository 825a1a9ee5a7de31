/*
 * Prompts for a user id and a password. actionPerformed copies both fields into m_userid and
 * m_password only when OK is the source and blanks them on Cancel, so getUserid() and
 * getPassword() return "" until OK is pressed. Pressing Enter in either field clicks the root
 * pane's default button, which the constructor sets to OK. dialogActivated moves focus to the user
 * field only on the first activation.
 */
package com.ibm.ucgui;

import com.ibm.surfin.Surfin;

import ibm.upgrader.surfin.TextRepository;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.SystemColor;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowEvent;

import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JTextField;

public class PasswordDialog extends DialogParent implements ActionListener
    {
    /**
     * setModal(true) makes setVisible block until the dialog closes, so the values printed
     * afterwards are final; only whether a password was entered is printed, never the password
     * itself.
     */
    public static void main(String[] arg)
        {
        PasswordDialog fwd = new PasswordDialog(new JFrame());
        fwd.pack();
        fwd.setModal(true);
        fwd.setVisible(true);
        System.out.println(".main:  user is " + fwd.getUserid());
        System.out.println(".main:  password entered: " + (fwd.getPassword().length() > 0));
        System.exit(0);
        }
    
    public final static String FILE_SEP = System.getProperty("file.separator");
    public static TextRepository STRINGS = Surfin.STRINGS;

    /* Instance Variables */
    JTextField m_tfUser;
    JPasswordField m_tfPassword;
    String m_userid = "";
    String m_password = "";
    /**
     * Cleared on the first activation so later activations do not pull focus back to the user
     * field.
     */
    protected boolean bFirstTime = true;

    /* Construction methods */
    public PasswordDialog(JFrame frame)
    {
    super(frame, STRINGS.get("MSG_ENTER_PASSWORD"), Surfin.HELP_DIRECTORY + "prxydlg.htm");

    m_tfUser = new JTextField("", 30);
    m_tfPassword = new JPasswordField("", 30);
    m_tfPassword.setEchoChar('X');

    // Main panel of the dialog
    JPanel formPanel = new JPanel();
    formPanel.setBackground(SystemColor.window);

    /* Labels on the left, text fields stretching over the remaining width */
    formPanel.setLayout(new GridBagLayout());
    // Each label takes one cell with weight 20, and its field ends the row through REMAINDER with
    // weight 100 and horizontal fill, so the fields take most of the extra width.
    GridBagConstraints gbc = new GridBagConstraints();
    gbc.anchor = GridBagConstraints.WEST;
    gbc.insets = new Insets(10, 20, 0, 0);
    gbc.weightx = 20;
    gbc.gridwidth = 1;
    formPanel.add(new JLabel(STRINGS.get("WORD_USERID")), gbc);
    gbc.gridwidth = GridBagConstraints.REMAINDER;
    gbc.insets = new Insets(0, 0, 0, 10);
    gbc.fill = GridBagConstraints.HORIZONTAL;
    gbc.weightx = 100;
    formPanel.add(m_tfUser, gbc);
    gbc.insets = new Insets(0, 20, 0, 0);
    gbc.weightx = 20;
    gbc.gridwidth = 1;
    formPanel.add(new JLabel(STRINGS.get("WORD_PASSWORD")), gbc);
    gbc.gridwidth = GridBagConstraints.REMAINDER;
    gbc.insets = new Insets(10, 0, 20, 10);
    gbc.fill = GridBagConstraints.HORIZONTAL;
    gbc.weightx = 100;
    formPanel.add(m_tfPassword, gbc);

    Container contentPane = getContentPane();
    contentPane.add(formPanel, BorderLayout.CENTER);
    contentPane.add(getTitleLabel(), BorderLayout.NORTH);

    // Set up the button listeners and specify a default button
    getRootPane().setDefaultButton(m_okButton);
    m_tfUser.addActionListener(this);
    m_tfPassword.addActionListener(this);
    // A focus request made before the dialog is shown may not take effect, which is why
    // dialogActivated repeats it once.
    m_tfUser.requestFocus();
    }

    protected void dialogActivated(WindowEvent e)
        {
        if (bFirstTime)
            {
            m_tfUser.requestFocus();
            }
        bFirstTime = false;
        }

    public String getUserid()
      { return m_userid; }

    public String getPassword()
      { return m_password; }

    public void actionPerformed(ActionEvent evt)
        {
        if (evt.getSource() == m_okButton)
            {
            m_userid = m_tfUser.getText();
            // JPasswordField.getPassword() returns a char array, turned into a String here for
            // getPassword().
            m_password = new String(m_tfPassword.getPassword());
            }
        else if (evt.getSource() == m_cancelButton)
            {
            m_userid = "";
            m_password = "";
            }
        else if ((evt.getSource() == m_tfUser) || (evt.getSource() == m_tfPassword))
            {
            // Enter in either field triggers the default button set in the constructor;
            // super.actionPerformed still runs afterwards for this field event as well.
            getRootPane().getDefaultButton().doClick();
            }
        super.actionPerformed(evt);
        }
    }
