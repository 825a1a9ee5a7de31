package com.ibm.uc.gui.dialogs;

import com.ibm.uc.gui.smb.smbMainFrame;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPasswordField;
import javax.swing.JTextField;

/**
* This class implements a dialog that asks the user
* for a user name and password for proxy authentication
 */

public class ProxyPassword extends JDialog implements ActionListener, KeyListener{

   /**
    * A JButton's action command defaults to its label, so actionPerformed matches button clicks
    * against these same localized strings. Changing a button's label changes which branch a click
    * takes.
    */
   private final String WORD_CANCEL = smbMainFrame.STRINGS.get("WORD_Cancel");   // Cancel button
   private final String WORD_OK = smbMainFrame.STRINGS.get("WORD_Ok");              // Ok button

   // components of the dialog
   JLabel lUser = new JLabel(smbMainFrame.STRINGS.get("TEXT_User"));
   JLabel lPwd = new JLabel(smbMainFrame.STRINGS.get("TEXT_Password"));
   JCheckBox cbSavePwd = new JCheckBox(smbMainFrame.STRINGS.get("TXT_SavePwd"));
   JTextField tfUser = new JTextField();
   JPasswordField pfPwd = new JPasswordField();
   JButton bOk = new JButton(WORD_OK);
   JButton bCancel = new JButton(WORD_CANCEL);

  /**
   * Default constructor
   */

   public ProxyPassword()
   {
      // general settings for the dialog
      setTitle(smbMainFrame.STRINGS.get("TXT_ProxyPwdTitle"));
      getContentPane().setLayout(new GridBagLayout());
      setSize(400, 185);
      setResizable(false);

      // default location is the centre of the screen
      Toolkit tk = Toolkit.getDefaultToolkit();
      Dimension d = tk.getScreenSize();
      // This must run after setSize, because it reads the dialog size. For example, on a 1024x768
      // screen the 400x185 dialog is placed at x = (1024-400)/2 = 312 and y = (768-185)/2 = 291
      // (integer division).
      setLocation( (d.width - getWidth()) / 2, (d.height - getHeight()) / 2);

      // set mode to modal
      setModal(true);

     // user name label and textfield
      GridBagConstraints gbc = new GridBagConstraints();
      gbc.gridx = 1;
      gbc.gridy = 1;
      gbc.gridwidth = 1;
      gbc.fill = GridBagConstraints.BOTH;
      gbc.insets = new Insets(10, 20, 0, 0);
      getContentPane().add(lUser, gbc);
      gbc.gridx = 2;
      gbc.gridy = 1;
      gbc.gridwidth = 2;
      gbc.weightx = 1;
      gbc.fill = GridBagConstraints.BOTH;
      gbc.insets = new Insets(10, 10, 0, 20);
      getContentPane().add(tfUser, gbc);
      tfUser.addKeyListener(this);
      tfUser.requestFocus();

      // password label and password field
      gbc.gridx = 1;
      gbc.gridy = 2;
      gbc.gridwidth = 1;
      gbc.fill = GridBagConstraints.BOTH;
      gbc.insets = new Insets(10, 20, 0, 0);
      getContentPane().add(lPwd, gbc);
      gbc.gridx = 2;
      gbc.gridy = 2;
      gbc.gridwidth = 2;
      gbc.weightx = 1;
      gbc.fill = GridBagConstraints.BOTH;
      gbc.insets = new Insets(10, 10, 0, 20);
      getContentPane().add(pfPwd, gbc);
      pfPwd.addKeyListener(this);

      // save password check box
      gbc.gridx = 2;
      gbc.gridy = 3;
      gbc.gridwidth = 2;
      gbc.weightx = 1;
      gbc.fill = GridBagConstraints.BOTH;
      gbc.insets = new Insets(10, 10, 0, 20);
      // The check box and the OK button start disabled. Only keyPressed enables them, once both
      // fields hold text.
      cbSavePwd.setEnabled(false);
      getContentPane().add(cbSavePwd,gbc);

      // add ok and cancel buttons
      gbc.gridx = 2;
      gbc.gridy = 4;
      gbc.gridwidth = 1;
      gbc.weightx = 1;
      gbc.fill = GridBagConstraints.BOTH;
      gbc.insets = new Insets(10, 20, 0, 0);
      getContentPane().add(bOk, gbc);
      bOk.addActionListener(this);
      bOk.setEnabled(false);
      gbc.gridx = 3;
      gbc.gridy = 4;
      gbc.gridwidth = 1;
      gbc.weightx = 1;
      gbc.fill = GridBagConstraints.BOTH;
      gbc.insets = new Insets(10, 10, 0, 20);
      getContentPane().add(bCancel, gbc);
      bCancel.addActionListener(this);
    }

    /**
    * Method implements from ActionListener interface
    * This method handles when the user selects a button
    * in the dialog
    * @param ae ActionEvent The ActionEvent corresponding to the user action
    */
    public void actionPerformed(ActionEvent ae) {
       // OK does something only when both fields are non-empty. Otherwise the click falls to the
       // Cancel test, fails it, and is ignored.
       if(ae.getActionCommand().equals(WORD_OK)
             && pfPwd.getPassword().length != 0 && tfUser.getText().length() != 0)
       {
          // login is not implemented yet
          System.out.println("OK pressed");
       }
       else if(ae.getActionCommand().equals(WORD_CANCEL))
       {
          // Hiding first closes the modal loop; dispose then releases the window's native
          // resources.
          this.setVisible(false);
          this.dispose();
       }
    }

    /**
    * Method implementing from KeyListener interface
    * This method repeats the check once the key's character is in the field
    * @param ke KeyEvent The KeyEvent corresponding to the user action
    */

    public void keyReleased(KeyEvent ke){ keyPressed(ke); }

    /**
     * Method implementing from KeyListener interface
     * This method is used to check the presence of the
     * password and user id to enable the login button
     * @param ke KeyEvent The KeyEvent corresponding to the user action
     */

    public void keyPressed(KeyEvent ke){
        // keyPressed runs before the key's character is inserted into the field, so this test sees
        // the text as it was before the current key. Enabling is one-way: nothing in this class
        // disables the controls again.
        if (pfPwd.getPassword().length != 0 && tfUser.getText().length() != 0)
        {
           bOk.setEnabled(true);
           cbSavePwd.setEnabled(true);
        }
    }

    /**
    * Method implementing from KeyListener interface
    * This method does nothing
    * @param ke KeyEvent The KeyEvent corresponding to the user action
    */


    public void keyTyped(KeyEvent ke){
    }
}
