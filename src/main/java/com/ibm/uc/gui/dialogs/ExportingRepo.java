/*
 * A progress dialog that also serves as the Runnable performing a repository export to destPath.
 * The caller sets destPath, runs the object on a worker thread, and shows the modal dialog. run
 * calls UcSdk.exportRepository, then posts to the event thread either endOfTask on success or an
 * error message followed by closeDlg on failure. While the export runs, the progress bar is
 * indeterminate and Close is disabled.
 */
package com.ibm.uc.gui.dialogs;

import com.ibm.uc.gui.smb.smbMainFrame;
import com.ibm.uc.gui.utility.Resources;
import com.ibm.uc.gui.utility.UcJOptionPane;
import com.ibm.uc.log.UCLog;
import com.ibm.uc.util.UcSdk;
import com.ibm.uc.util.exception.DirectoryNotFoundException;
import com.ibm.uc.util.exception.ExportImportSamePathException;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JProgressBar;
import javax.swing.SwingUtilities;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

public class ExportingRepo extends JDialog implements Runnable {

    /**
     * run picks one of these messages according to the kind of failure; ERR_GRAL_WIN_TIT is the
     * title of every error box.
     */
    public static final String ERR_EXP_IMP_SAMEPATH_MSG = Resources.STRINGS.get("Msg_SameExportImportRepoPath");
    public static final String ERR_DISK_FULL_MSG = Resources.STRINGS.get("MSG_FullRepo");
    public static final String ERR_GRAL_EXPORTING = Resources.STRINGS.get("Msg_UnknownExportRepoError");
    public static final String ERR_GRAL_WIN_TIT = Resources.STRINGS.get("MSG_ErrorMsg");


    public static final String MSG_EXPORT_DONE = Resources.STRINGS.get("MSG_RepoExported");


    private static Logger logger = UCLog.logger;
    GridBagConstraints gbc = new GridBagConstraints();
    /**
     * destPath stays null until the creating dialog assigns it, and run passes it to
     * exportRepository as is.
     */
    String destPath = null;
    JLabel lExporting = new JLabel(smbMainFrame.STRINGS.get("MSG_ExportingRepo") + "...");
    JProgressBar pbExporting = new JProgressBar();
    JButton bClose = new JButton(smbMainFrame.STRINGS.get("WORD_Close"));

    public ExportingRepo() {
        super();
        this.setTitle(smbMainFrame.STRINGS.get("MSG_ExportingRepo"));
        getContentPane().setLayout(new GridBagLayout());
        this.setSize(400,185);
        this.setResizable(false);
        Toolkit tk = Toolkit.getDefaultToolkit();
        Dimension d = tk.getScreenSize();
        this.setLocation(((d.width - this.getWidth()) / 2),
                         ((d.height - this.getHeight()) / 2));
        this.setModal(true);

        gbc.gridx = 1;
        gbc.gridy = 1;
        gbc.gridwidth = 2;
        gbc.weightx = 0.0;
        gbc.fill = GridBagConstraints.CENTER;
        gbc.insets = new Insets(10,10,0,10);
        getContentPane().add(lExporting,gbc);

        gbc.gridx = 1;
        gbc.gridy = 3;
        gbc.gridwidth = 2;
        gbc.weightx = 1.0;
        gbc.fill = GridBagConstraints.HORIZONTAL;
        gbc.insets = new Insets(10,50,0,50);
        pbExporting.addChangeListener(new ChangeListener() {
                public void stateChanged(ChangeEvent e) {
                    double d = pbExporting.getPercentComplete();
                    int i = new Double(d).intValue();

                    if (i == pbExporting.getMaximum()) {
                        bClose.setEnabled(true);
                    }
                }
            });
        // The bar stays indeterminate until endOfTask switches it to determinate and fills it.
        pbExporting.setIndeterminate(true);
        getContentPane().add(pbExporting,gbc);

        gbc.gridx = 1;
        gbc.gridy = 4;
        gbc.gridwidth = 2;
        gbc.weightx = 0.0;
        gbc.fill = GridBagConstraints.CENTER;
        gbc.insets = new Insets(10,0,0,0);
        // Close becomes usable only through endOfTask. On failure the dialog is closed by closeDlg
        // instead, so Close is never enabled.
        bClose.setEnabled(false);
        bClose.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    setVisible(false);
                    dispose();
                }
            });
        getContentPane().add(bClose,gbc);
    }

    /**
     * This method changes Swing components, so run posts it to the event thread instead of calling
     * it from the worker thread.
     */
    public void endOfTask() {
        this.setTitle(Resources.STRINGS.get("TXT_ExportRepo"));
        lExporting.setText(MSG_EXPORT_DONE);
        pbExporting.setIndeterminate(false);
        pbExporting.setValue(pbExporting.getMaximum());
        bClose.setEnabled(true);
    }

    public void closeDlg() {
        this.setVisible(false);
        this.hide();
        this.dispose();
    }

    /**
     * run executes on the worker thread. Every dialog update it makes is posted with invokeLater,
     * and the return after a successful export skips the error path below.
     */
    public void run() {
        String errmsg = null;
        try {
            logger.log(Level.FINE, new StringBuffer("Begging to export the files to: ").append(destPath).toString());

            UcSdk ucSdk = UcSdk.getInstance();
            ucSdk.exportRepository(destPath);


            SwingUtilities.invokeLater(new Runnable() {
                    public void run() {
                        endOfTask();
                    }
                });
            return;
        }


        catch (DirectoryNotFoundException dirnotfoundExce)
        {

            logger.log(Level.CONFIG, "Directory not found Exception", dirnotfoundExce);
            errmsg = ERR_GRAL_EXPORTING;

        }

        catch (ExportImportSamePathException expImpExce)
        {

            logger.log(Level.CONFIG, "Same path Exception", expImpExce);
            errmsg = ERR_EXP_IMP_SAMEPATH_MSG;

        }

        catch (Exception e) {
        	// A failure counts as a full disk when its text contains "not enough space". Otherwise
        	// the general message is used, unless a stack frame's class name contains
        	// "filedispatcher" and its method name contains "pwrite", both compared in lower case.
        	// For example, a frame sun.nio.ch.FileDispatcherImpl.pwrite0 matches both and switches
        	// the message to ERR_DISK_FULL_MSG.
        	if (e.toString().indexOf("not enough space") < 0) {

                // A failure inside FileDispatcher.pwrite is reported as a full disk
                logger.log(Level.CONFIG, "An error ocurred while processing the files", e);
                errmsg = ERR_GRAL_EXPORTING;
                StackTraceElement []elem = e.getStackTrace();
                boolean foundElem = false;
                // The scan stops at the first matching frame; foundElem and break each end the
                // loop.
                for (int i=0;i<elem.length && !foundElem;i++) {

                    logger.log(Level.CONFIG, new StringBuffer(" getClassName: ").append(elem[i].getClassName()).append(" Numero class: ").append(elem[i].getClassName().toString().toLowerCase().indexOf("FileDispatcher".toLowerCase())).toString());
                    logger.log(Level.CONFIG, new StringBuffer(" - MethodName: ").append(elem[i].getMethodName()).append(" Numero Metodo: ").append(elem[i].getMethodName().toString().toLowerCase().indexOf("pwrite".toLowerCase())).toString());

	                if (elem[i] != null && elem[i].getClassName().
	                        toString().toLowerCase().
	                        indexOf("FileDispatcher".toLowerCase()) >= 0 &&
	                        elem[i].getMethodName().toString().toLowerCase().indexOf("pwrite".toLowerCase()) >= 0) {
	                    errmsg = ERR_DISK_FULL_MSG;
	                    foundElem = true;
	                    break;
	                }
                }
            }
            else {

                logger.log(Level.CONFIG, "Repository is full, There is not enough space on the Disk", e);
                errmsg = ERR_DISK_FULL_MSG;
            }
        }

        // errmsg is copied into a final local so that the anonymous Runnable can capture it.
        final String msg = errmsg;
        SwingUtilities.invokeLater(new Runnable() {
                public void run() {
                    UcJOptionPane.showMessageDialog(null, msg, ERR_GRAL_WIN_TIT,
                                                  UcJOptionPane.ERROR_MESSAGE);
                    // The progress dialog is closed only after the message call returns, so it
                    // stays behind the error message until then.
                    closeDlg();
                }
            });
    }
}
