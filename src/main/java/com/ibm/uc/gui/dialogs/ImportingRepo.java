/*
 * Modal progress dialog that also acts as the Runnable that performs the repository import. The
 * caller sets destPath, starts a thread on the instance, then shows it. run calls
 * UcSdk.importRepository off the event thread and then posts one of two outcomes to the event
 * thread: endOfTask on success, or an error box followed by closeDlg on failure. The bar stays
 * indeterminate and Close stays disabled until endOfTask runs, so a successful import is closed
 * through Close and a failed one is closed by closeDlg.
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
import javax.swing.JOptionPane;
import javax.swing.JProgressBar;
import javax.swing.SwingUtilities;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * Dialog to show importing repository progress
 */
public class ImportingRepo extends JDialog implements Runnable {

	public static final String ERR_EXP_IMP_SAMEPATH_MSG = Resources.STRINGS.get("Msg_SameExportImportRepoPath");
	public static final String ERR_DISK_FULL_MSG = Resources.STRINGS.get("MSG_FullRepo");    
	public static final String ERR_GRAL_IMPORTING = Resources.STRINGS.get("Msg_UnknownImportRepoError");
	public static final String ERR_GRAL_WIN_TIT = Resources.STRINGS.get("MSG_ErrorMsg");
	public static final String MSG_IMPORT_DONE = Resources.STRINGS.get("MSG_RepoImported");
    
	private static Logger logger = UCLog.logger;
    
	/**
	 * Directory to import from; it stays null unless the caller assigns it before the thread runs.
	 */
	String destPath = null;
	JLabel lImporting = new JLabel(new StringBuffer(String.valueOf(smbMainFrame.STRINGS.get("MSG_ImportingRepo"))).append("...").toString());
	JProgressBar pbImporting = new JProgressBar();
	JButton bClose = new JButton(smbMainFrame.STRINGS.get("WORD_Close"));

	GridBagConstraints gbc = new GridBagConstraints();

	public ImportingRepo() {

		//Basic Settings
		setTitle(smbMainFrame.STRINGS.get("MSG_ImportingRepo"));
		getContentPane().setLayout(new GridBagLayout());
		setSize(400, 185);
		setResizable(false);
		Toolkit tk = Toolkit.getDefaultToolkit();
		Dimension d = tk.getScreenSize();
		setLocation((d.width - getWidth()) / 2, (d.height - getHeight()) / 2);
		setModal(true);

		//Label
		gbc.gridx = 1;
		gbc.gridy = 1;
		gbc.gridwidth = 2;
		gbc.weightx = 0.0;
		gbc.fill = GridBagConstraints.NONE;
		gbc.insets = new Insets(10, 10, 0, 10);
		getContentPane().add(lImporting, gbc);

		//Progress Bar  ...
		gbc.gridx = 1;
		gbc.gridy = 3;
		gbc.gridwidth = 2;
		gbc.weightx = 1.0;
		gbc.fill = GridBagConstraints.HORIZONTAL;
		gbc.insets = new Insets(10, 50, 0, 50);
		pbImporting.addChangeListener(new ChangeListener() {
			public void stateChanged(ChangeEvent e) {
				double d = pbImporting.getPercentComplete();
				Double dPercentage = new Double(d);
				int i = dPercentage.intValue();
				if (i == pbImporting.getMaximum()) {
					bClose.setEnabled(true);
				}
			}
		});
		// No progress amounts are reported during the import, so the bar only animates until
		// endOfTask fills it.
		pbImporting.setIndeterminate(true);
		getContentPane().add(pbImporting, gbc);

		//Close Button
		gbc.gridx = 1;
		gbc.gridy = 4;
		gbc.gridwidth = 2;
		gbc.weightx = 0.0;
		gbc.fill = GridBagConstraints.NONE;
		gbc.insets = new Insets(10, 0, 0, 0);
		// Close is enabled only by endOfTask, after a successful import.
		bClose.setEnabled(false);
		bClose.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				setVisible(false);
				dispose();
			}
		});
		getContentPane().add(bClose, gbc);

	}

	/**
	 * Runs on the event thread after a successful import. It swaps the title and label to the
	 * finished text, stops the animation and enables Close.
	 */
	public void endOfTask() {
		setTitle(Resources.STRINGS.get("TXT_ImportRepo"));
		lImporting.setText(MSG_IMPORT_DONE);
		pbImporting.setIndeterminate(false);
		// Setting the value to the maximum makes the bar show as full once it is no longer
		// indeterminate.
		pbImporting.setValue(pbImporting.getMaximum());
		bClose.setEnabled(true);
	}

	/**
	 * Used only on the failure path, after the error box has been dismissed.
	 */
	public void closeDlg() {
		this.setVisible(false);
		hide();
		dispose();
	}

	public void run() {

		// Each catch branch sets errmsg to the text shown in the error box.
		String errmsg = null;            
		try {            
			logger.log(Level.FINE, new StringBuffer("Begging to import the files from ").append(destPath).toString());
			UcSdk ucSdk = UcSdk.getInstance();
			// Blocking call on the worker thread; any exception from it is mapped to one of the
			// messages below.
			ucSdk.importRepository(destPath);
			// Swing components are updated only on the event thread, so the success handling is
			// posted there.
			SwingUtilities.invokeLater(new Runnable() {
				public void run() {
					endOfTask();
				}
			});
			// Returning here skips the error box that follows the try block.
			return;

		} catch (DirectoryNotFoundException dirnotfoundExce) {
			// A missing directory is reported with the general import error, not a specific
			// message.
			logger.log(Level.CONFIG, "Directory not found Exception", dirnotfoundExce);		
			errmsg = ERR_GRAL_IMPORTING;            
		} catch (ExportImportSamePathException expImpExce) {
			logger.log(Level.CONFIG, "Same path Exception", expImpExce);		
			errmsg = ERR_EXP_IMP_SAMEPATH_MSG;
		} catch (Exception e) {

			// An exception whose text contains "not enough space" is treated directly as a full
			// disk; any other exception has its stack searched for a write-failure frame.
			if (e.toString().indexOf("not enough space") < 0) {
				logger.log(Level.CONFIG, "An error ocurred while processing the files", e);
				errmsg = ERR_GRAL_IMPORTING;                                                
				boolean foundElem = false;

				StackTraceElement[] elem = e.getStackTrace();

				// Walks the stack frames until one has a class name containing "filedispatcher"
				// and a method name containing "pwrite", compared case-insensitively; for example,
				// class "x.FileDispatcherImpl" with method "pwrite0" matches and switches the
				// message to disk full.
				for (int i = 0; (i < elem.length) && (!foundElem); i++) {
					// Logs each frame's class name with its match position; -1 means no match.
					logger.log(Level.CONFIG,
							(new StringBuffer(" getClassName: ")).append(
									elem[i].getClassName()).append(
									" Numero class: ").append(
									elem[i].getClassName().toString()
									.toLowerCase().indexOf(
											"FileDispatcher".toLowerCase())).toString());

					logger.log(Level.CONFIG,
							(new StringBuffer(" - MethodName: ")).append(
									elem[i].getMethodName()).append(
									" Numero Metodo: ").append(
									elem[i].getMethodName().toString()
									.toLowerCase().indexOf(
											"pwrite".toLowerCase())).toString());

					if ((elem[i] != null)
							&& (elem[i].getClassName().toString()
									.toLowerCase().indexOf(
											"FileDispatcher".toLowerCase())) >= 0
											&& (elem[i].getMethodName().toString().toLowerCase().indexOf(
													"pwrite".toLowerCase())) >= 0) {
										errmsg = ERR_DISK_FULL_MSG;
										foundElem = true;

										break;
									}
				}
			} else {
				logger.log(Level.CONFIG, "Repository is full, There is not enough space on the Disk", e);
				// Both disk-full routes end with the same message.
				errmsg = ERR_DISK_FULL_MSG;
			}

		}

		// The message box and the close run on the event thread; the progress dialog closes only
		// after the message is dismissed.
		final String msg = errmsg;
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				UcJOptionPane.showMessageDialog(
						null,
						msg, 
						ERR_GRAL_WIN_TIT, 
						JOptionPane.ERROR_MESSAGE);

				closeDlg();
			}
		});

	}
}
