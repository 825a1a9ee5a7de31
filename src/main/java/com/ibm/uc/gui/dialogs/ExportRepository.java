/*
 * A modal dialog that asks for a destination directory for a repository export, either typed in or
 * picked through SelectPath. OK is kept disabled while the path is empty. On OK, the path must
 * name an existing directory; if it does, this dialog closes and hands the path to an
 * ExportingRepo, whose export runs on a new thread while its progress dialog is shown. The
 * constructor builds and displays the dialog itself, so constructing it blocks the caller until
 * the dialog is closed.
 */
package com.ibm.uc.gui.dialogs;

import com.ibm.uc.gui.smb.smbMainFrame;
import com.ibm.uc.gui.utility.Resources;
import com.ibm.uc.gui.utility.UcJDialog;
import com.ibm.uc.gui.utility.UcJOptionPane;
import com.ibm.uc.log.UCLog;

import ibm.upgrader.tools.Tools;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.io.File;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

public class ExportRepository extends UcJDialog {
    /**
     * These are the text and window title of the error shown when the entered path is missing or
     * is not a directory.
     */
    public static final String ERR_PATH_NOT_FOUND_MSG = Resources.STRINGS.get("MSG_PathNotFound");
    public static final String ERR_PATH_NOT_FOUND_WINTIT = Resources.STRINGS.get("MSG_ErrorMsg");

    private static Logger logger = UCLog.logger;

    /**
     * One constraints object is shared by every add call, so values that a later component does
     * not reset carry over from the previous one.
     */
    GridBagConstraints gbc = new GridBagConstraints();
    JLabel lTo = new JLabel(smbMainFrame.STRINGS.get("WORD_To") + ":");
    JTextField tfPath = new JTextField();
    JButton bOk = new JButton(smbMainFrame.STRINGS.get("WORD_Ok"));
    JButton bCancel = new JButton(smbMainFrame.STRINGS.get("WORD_Cancel"));
    JButton bHelp = new JButton(smbMainFrame.STRINGS.get("WORD_Help"));
    JButton bBrowse = new JButton(smbMainFrame.STRINGS.get("WORD_Browse") +
                                     "...");

    public ExportRepository() {
        super();

        this.setTitle(smbMainFrame.STRINGS.get("TXT_ExportRepo"));
        getContentPane().setLayout(new GridBagLayout());
        this.setSize(400,185);
        this.setResizable(false);

        Toolkit tk = Toolkit.getDefaultToolkit();
        Dimension d = tk.getScreenSize();

        this.setLocation(((d.width - this.getWidth()) / 2),
                         ((d.height - this.getHeight()) / 2));

        this.setModal(true);
        getRootPane().setDefaultButton(bOk);

        lTo.setLabelFor(tfPath);

        //row1:

        gbc.gridx = 1;
        gbc.gridy = 1;
        gbc.gridwidth = 1;
        gbc.fill = GridBagConstraints.CENTER;
        gbc.insets = new Insets(10,10,0,0);
        getContentPane().add(lTo,gbc);

        gbc.gridx = 2;
        gbc.gridy = 1;
        gbc.gridwidth = 1;
        gbc.weightx = 1.0;
        gbc.fill = GridBagConstraints.HORIZONTAL;
        gbc.insets = new Insets(10,10,0,0);
        getContentPane().add(tfPath,gbc);

        // In keyPressed the key has not yet changed the text, so the length check is deferred with
        // invokeLater until after the edit. For example, typing the first character into an empty
        // field would read length 0 if checked at once, but reads 1 when deferred, and so enables
        // OK.
        tfPath.addKeyListener(new KeyAdapter () {
                public void keyPressed(final KeyEvent e) {

                    SwingUtilities.invokeLater(new Runnable() {
                            public void run() {

                                if (tfPath.getText().length() == 0) {

                                    bOk.setEnabled(false);
                                } else {
                                    bOk.setEnabled(true);
                                }

                            }
                        });

                }
            });


        gbc.gridx = 3;
        gbc.gridy = 1;
        gbc.gridwidth = 1;
        gbc.weightx = 0.0;
        gbc.fill = GridBagConstraints.CENTER;
        gbc.insets = new Insets(10,10,0,10);
        bBrowse.setPreferredSize(new Dimension(90, 20));
        getContentPane().add(bBrowse,
                             gbc);

        bBrowse.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent e) {

                    // Input to this dialog is blocked while the path chooser is open and restored
                    // afterwards. OK is enabled only for a non-empty path.
                    enable(false);

                    // The chooser's result replaces whatever was typed. If it returns an empty
                    // string, the next line disables OK again.
                    SelectPath dSelPath = new SelectPath(ExportRepository.this,
                                               true,"");
                    tfPath.setText(dSelPath.getChoosenPath());

                    bOk.setEnabled(tfPath.getText().length() != 0);
                    enable(true);
                    show();
                }
            });

        // row2 - buttons

        gbc.gridx = 1;
        gbc.gridy = 2;
        gbc.gridwidth = 1;
        gbc.fill = GridBagConstraints.CENTER;
        gbc.insets = new Insets(10,10,10,0);
        bOk.setPreferredSize(new Dimension(90, 20));
        bOk.setEnabled(false);
        getContentPane().add(bOk,gbc);
        bOk.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent e) {

                    // The path must both exist and be a directory. A regular file or a missing
                    // path shows the error and keeps this dialog open for another try.
                    File f1 = new File(tfPath.getText());
                    if (f1.exists() && f1.isDirectory()) {

                        logger.log(Level.FINEST, new StringBuffer("Path found: ").append(tfPath.getText()).toString());
                        // This dialog is closed before the export starts. The worker thread is
                        // started before show because ExportingRepo is modal, so show blocks this
                        // listener until the progress dialog closes.
                        setVisible(false);
                        dispose();
                        ExportingRepo dExporting = new ExportingRepo();
                        // destPath must be assigned before the thread starts, because
                        // ExportingRepo.run reads it as its first step.
                        dExporting.destPath = tfPath.getText();
                        (new Thread(dExporting)).start();
                        dExporting.show();
                    } else {

                        logger.log(Level.FINEST, new StringBuffer("Path NOT found: ").append(tfPath.getText()).toString());

                        UcJOptionPane.showMessageDialog(ExportRepository.this, ERR_PATH_NOT_FOUND_MSG, ERR_PATH_NOT_FOUND_WINTIT,
                                                      UcJOptionPane.
                                                      ERROR_MESSAGE);
                    }

                }
            });

        gbc.gridx = 2;
        gbc.gridy = 2;
        gbc.gridwidth = 1;
        gbc.fill = GridBagConstraints.CENTER;
        gbc.insets = new Insets(10,10,10,0);
        bCancel.setPreferredSize(new Dimension(90, 20));
        getContentPane().add(bCancel,gbc);
        bCancel.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    setVisible(false);
                    dispose();
                }
            });

        gbc.gridx = 3;
        gbc.gridy = 2;
        gbc.gridwidth = 1;
        gbc.fill = GridBagConstraints.CENTER;
        gbc.insets = new Insets(10,10,10,10);
        bHelp.setPreferredSize(new Dimension(90, 20));
        getContentPane().add(bHelp,gbc);
        bHelp.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    // A failure to open help is only written out through Tools.writeString; the
                    // dialog is unaffected.
                    try
                    {
                        Resources.showHelpinBrowser();

                    }
                    catch (Exception exc)
                    {
                        Tools.writeString("An error openning URL ocurred .. " + exc);
                    }
                }
            });
        // Showing a modal dialog blocks here, so the constructor returns only after OK, Cancel or
        // the window close hides it.
        setVisible(true);
    }
}
