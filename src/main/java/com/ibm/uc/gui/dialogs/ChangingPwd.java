/*
 * A modal dialog that collects the old, new and confirmation passwords and changes the
 * administrator password through UcSdk. Each key release in the three fields re-checks whether OK
 * may be enabled. OK and Cancel both go through actionPerformed, which tells them apart by
 * comparing the action command with the button captions. On OK, the entries are checked locally,
 * the old password is verified remotely by isChangeValid, and the new password is sent on a
 * background thread while the dialog closes at once.
 */
package com.ibm.uc.gui.dialogs;

import com.ibm.uc.administrator.RemoteException;
import com.ibm.uc.gui.smb.smbMainFrame;
import com.ibm.uc.gui.utility.UcJButton;
import com.ibm.uc.gui.utility.UcJDialog;
import com.ibm.uc.gui.utility.UcJLabel;
import com.ibm.uc.gui.utility.UcJOptionPane;
import com.ibm.uc.log.UCLog;
import com.ibm.uc.util.UcSdk;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.JPasswordField;

public class ChangingPwd extends UcJDialog implements
                                        ActionListener,
                                        KeyListener
{

    public static boolean bIsChangeValid = false;
    /**
     * These captions also serve as the action commands that actionPerformed compares against, so
     * the button text and the comparison must come from the same field. Instance initializers run
     * in textual order, so these must stay above bOk and bCancel; if they were moved below, the
     * buttons would be built with null text.
     */
    private final String WORD_CANCEL = smbMainFrame.STRINGS.get("WORD_Cancel");
    private final String WORD_OK = smbMainFrame.STRINGS.get("WORD_Ok");

    final static Logger logger = UCLog.logger;
    UcJLabel lOldPwd = new UcJLabel(smbMainFrame.STRINGS.get("TXT_OldPwd"));
    UcJLabel lNewPwd = new UcJLabel(smbMainFrame.STRINGS.get("TXT_NewPwd"));
    UcJLabel lConfirmPwd = new UcJLabel(smbMainFrame.STRINGS.get("TXT_ConfirmPwd"));

    JPasswordField pfOldPwd = new JPasswordField();
    JPasswordField pfNewPwd = new JPasswordField("");
    JPasswordField pfConfirmPwd = new JPasswordField("");
    UcJButton bOk = new UcJButton(WORD_OK);
    UcJButton bCancel = new UcJButton(WORD_CANCEL);

    /**
     * This constructor does not call initComponent, so a dialog built this way has no fields, no
     * buttons and no listeners.
     */
    public ChangingPwd()
    {
        super();
    }

    /**
     * The owner only parents the dialog; initComponent later forces modality on, so the modal
     * argument has no lasting effect.
     */
    public ChangingPwd(smbMainFrame mframe,boolean modal)
    {
        super(mframe,modal);
        initComponent();
    }

    public ChangingPwd(UcJDialog dialog,boolean modal)
    {

        super(dialog,modal);
        initComponent();

    }

    private void initComponent()
    {
        this.setTitle(smbMainFrame.STRINGS.get("TEXT_AdminPwd"));
        getContentPane().setLayout(new GridBagLayout());
        // The size is set before setLocation because the centering formula reads getWidth and
        // getHeight. On a 1920x1080 screen the dialog is placed at ((1920-400)/2, (1080-185)/2) =
        // (760, 447).
        this.setSize(400,185);
        this.setResizable(false);

        // This second setTitle replaces the title set a few lines above, so this caption is the
        // one the user sees.
        this.setTitle(smbMainFrame.STRINGS.get("TXT_ChangingPwd"));

        Toolkit tk = Toolkit.getDefaultToolkit();
        Dimension d = tk.getScreenSize();

        this.setLocation(((d.width - this.getWidth()) / 2),
                              ((d.height - this.getHeight()) / 2));

        // Modality is switched on here whatever value the constructors passed to super.
        this.setModal(true);

        lOldPwd.setLabelFor(pfOldPwd);
        lNewPwd.setLabelFor(pfNewPwd);
        lConfirmPwd.setLabelFor(pfConfirmPwd);

        // Enter fires OK through the root pane, but only while keyReleased has left the button
        // enabled.
        getRootPane().setDefaultButton(bOk);

        // row1: old password

        GridBagConstraints gbc = new GridBagConstraints();

        // Labels sit in column 1, the fields span columns 2 and 3, and row 4 holds OK in column 2
        // and Cancel in column 3. The same gbc is reused for every component, so any value not
        // reassigned carries over. For example, the row-2 label keeps weightx 1.0 from the field
        // before it, and weightx is only reset to 0 for the row-3 label.
        gbc.gridx = 1;
        gbc.gridy = 1;
        gbc.gridwidth = 1;
        gbc.fill = GridBagConstraints.HORIZONTAL;
        gbc.insets = new Insets(10, 10, 0, 0);
        getContentPane().add(lOldPwd, gbc);

        gbc.gridx = 2;
        gbc.gridy = 1;
        gbc.gridwidth = 2;
        gbc.weightx = 1.0;
        gbc.fill = GridBagConstraints.HORIZONTAL;
        gbc.insets = new Insets(10, 10, 0, 10);
        getContentPane().add(pfOldPwd, gbc);
        // Each of the three fields gets this listener so that keyReleased can re-evaluate OK after
        // every edit.
        pfOldPwd.addKeyListener(this);

        pfOldPwd.requestFocus();

        // row2: new password

        gbc.gridx = 1;
        gbc.gridy = 2;
        gbc.gridwidth = 1;
        gbc.fill = GridBagConstraints.HORIZONTAL;
        gbc.insets = new Insets(10, 10, 0, 0);
        getContentPane().add(lNewPwd, gbc);

        gbc.gridx = 2;
        gbc.gridy = 2;
        gbc.gridwidth = 2;
        gbc.weightx = 1.0;
        gbc.fill = GridBagConstraints.HORIZONTAL;
        gbc.insets = new Insets(10, 10, 0, 10);
        getContentPane().add(pfNewPwd, gbc);
        pfNewPwd.addKeyListener(this);

        // row3: confirm new password

        gbc.gridx = 1;
        gbc.gridy = 3;
        gbc.gridwidth = 1;
        gbc.weightx = 0.0;
        gbc.fill = GridBagConstraints.HORIZONTAL;
        // Only the last row of fields has a bottom inset on its label, which separates the inputs
        // from the button row.
        gbc.insets = new Insets(10, 10, 10, 0);
        getContentPane().add(lConfirmPwd, gbc);

        gbc.gridx = 2;
        gbc.gridy = 3;
        gbc.gridwidth = 2;
        gbc.weightx = 1.0;
        gbc.fill = GridBagConstraints.HORIZONTAL;
        gbc.insets = new Insets(10, 10, 0, 10);
        pfConfirmPwd.addKeyListener(this);

        getContentPane().add(pfConfirmPwd, gbc);

        // row4: buttons

        gbc.gridx = 2;
        gbc.gridy = 4;
        gbc.gridwidth = 1;
        gbc.weightx = 1.0;
        gbc.fill = GridBagConstraints.HORIZONTAL;
        gbc.insets = new Insets(10, 10, 0, 0);
        getContentPane().add(bOk, gbc);
        bOk.addActionListener(this);
        // OK starts disabled, so it cannot fire until all three fields hold at least one
        // character.
        bOk.setEnabled(false);

        gbc.gridx = 3;
        gbc.gridy = 4;
        gbc.gridwidth = 1;
        gbc.weightx = 1.0;
        gbc.fill = GridBagConstraints.HORIZONTAL;
        gbc.insets = new Insets(10, 10, 0, 10);
        getContentPane().add(bCancel, gbc);
        bCancel.addActionListener(this);
    }

    /**
     * The OK path checks three things in order: new equals confirmation, new differs from old, and
     * the old password is accepted by isChangeValid. The first check that fails shows its message
     * and returns focus to the old-password field while the dialog stays open. For example, old
     * "a", new "b", confirm "c" fails the first check; old "a", new "a", confirm "a" fails the
     * second.
     */
    public void actionPerformed(ActionEvent event) {
        if (event.getActionCommand().equals(WORD_OK)) {
            String sOldPwd = new String(pfOldPwd.getPassword());
            String sNewPwd = new String(pfNewPwd.getPassword());
            String sConfPwd = new String(pfConfirmPwd.getPassword());
            if (sNewPwd.equals(sConfPwd)) {
                if (!sOldPwd.equals(sNewPwd)) {
                    System.out.println("OK pressed");
                    if (isChangeValid()) {

                        logger.log(Level.INFO, "The administrator password will be changed.. ");

                        // The remote setPassword call runs off the event thread, and the dialog is
                        // disposed right after start without waiting for it. A RemoteException
                        // from that call is therefore only logged, and the user sees no message.
                        Thread mythread = new Thread () {
							public void run() {
								try {
                                    UcSdk.getInstance().setPassword(pfNewPwd.getText());
                                } // end try
                                catch (RemoteException e) {
                                    logger.log(Level.SEVERE, "An exception ocurred trying to set the new password", e);
                                } // end catch
							}
						};
                        mythread.start();
                        this.setVisible(false);
                        this.dispose();
                    } else {
                        UcJOptionPane.showMessageDialog(this,smbMainFrame.STRINGS.
                                                        get("Msg_IncorrectOldPwd"),smbMainFrame.STRINGS.
                                                        get("TXT_PwdIncorrectTitle"),
                                                        UcJOptionPane.INFORMATION_MESSAGE);
                        this.pfOldPwd.requestFocus();
                    }
                } else {
                    UcJOptionPane.showMessageDialog(this,smbMainFrame.STRINGS.
                                                    get("Msg_NewAndOldPwdAreTheSame"),smbMainFrame.STRINGS.
                                                    get("TXT_PwdIncorrectTitle"),
                                                    UcJOptionPane.INFORMATION_MESSAGE);
                    this.pfOldPwd.requestFocus();
                }
            } else {
                // Print error message "New and confirmed passwords are not the same"

                UcJOptionPane.showMessageDialog(this,smbMainFrame.STRINGS.
                                                get("Msg_NewAndConfirmedPwdAreNotTheSame"),
                                                smbMainFrame.STRINGS.get("TXT_PwdIncorrectTitle"),
                                                UcJOptionPane.INFORMATION_MESSAGE);
                this.pfOldPwd.requestFocus();
            }
        }

        // Cancel closes the dialog without touching the password.
        if (event.getActionCommand().equals(WORD_CANCEL)) {
            this.setVisible(false);
            this.dispose();
        }

    }

    /**
     * OK starts disabled and is enabled only while none of the three fields is empty. The fields
     * are read once the key has changed them.
     */
    public void keyReleased(KeyEvent keyEvent) {
        bOk.setEnabled( !(pfOldPwd.getPassword().length == 0 ||
               pfNewPwd.getPassword().length == 0 ||
               pfConfirmPwd.getPassword().length == 0));
    }

    /**
     * These two methods stay empty; only keyReleased is used, because the field text is final by
     * then.
     */
    public void keyPressed(KeyEvent keyEvent) {}

    public void keyTyped(KeyEvent keyEvent) {}

    /**
     * The method returns true only when UcSdk.checkPassword accepts the old-password text. A
     * RemoteException leaves bValid false, so actionPerformed shows the same
     * incorrect-old-password message for a wrong password and for a failed remote call.
     */
    public boolean isChangeValid()
    {
        boolean bValid=false;

        try {
            logger.log(Level.SEVERE, new StringBuffer("Old password >>>  : ").append(pfOldPwd.getPassword().toString()).toString());

            String  sOldPwd = new String(pfOldPwd.getPassword());
            String  sNewPwd = new String(pfNewPwd.getPassword());
            String  sConfPwd = new String(pfConfirmPwd.getPassword());

            if ( UcSdk.getInstance().checkPassword(sOldPwd))
            {   logger.log(Level.INFO, " CHANGE VALID");
                bValid = true;
            }
            else
            {
                logger.log(Level.INFO, " CHANGE not VALID");
                bValid = false;
            }
        } catch (RemoteException e) {
            System.out.println("An exception ocurred " + e);
        }

        return bValid;
    }
}
