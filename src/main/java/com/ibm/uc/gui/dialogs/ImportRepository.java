/*
 * Modal dialog that asks for a directory holding an exported repository, either typed in or picked
 * through SelectPath, and starts the import from it. OK stays disabled while the path field is
 * empty. Pressing OK checks that the path exists and is a directory: if so, this dialog closes and
 * an ImportingRepo progress dialog runs the import on a new thread; if not, an error box appears
 * and this dialog stays open. The constructor ends by making the dialog visible, and because the
 * dialog is modal, construction does not return until it is closed.
 */
package com.ibm.uc.gui.dialogs;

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
import javax.swing.JOptionPane;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

/**
 * Dialog to Import a Previously Exported Repository
 */
public class ImportRepository extends UcJDialog {  

	/**
	 * Message and window title for the error box shown when the typed path is not an existing
	 * directory.
	 */
	public static final String ERR_PATH_NOT_FOUND_MSG = Resources.STRINGS.get("MSG_PathNotFound");
	public static final String ERR_PATH_NOT_FOUND_WINTIT = Resources.STRINGS.get("MSG_ErrorMsg");	

	private static Logger logger = UCLog.logger;

	/**
	 * One constraints object is reused for every component, so each block must reset the fields it
	 * cares about; anything left unset carries over, for example weightx 1.0 from the text field
	 * until the Browse block sets it back to 0.
	 */
	GridBagConstraints gbc = new GridBagConstraints();
	JLabel lTo = new JLabel(new StringBuffer(String.valueOf(Resources.STRINGS.get("WORD_From"))).append(":").toString());
	JTextField tfPath = new JTextField();
	JButton bOk = new JButton(Resources.STRINGS.get("WORD_Ok"));
	JButton bCancel = new JButton(Resources.STRINGS.get("WORD_Cancel"));    
	JButton bHelp = new JButton(Resources.STRINGS.get("WORD_Help"));
	JButton bBrowse = new JButton(new StringBuffer(String.valueOf(Resources.STRINGS.get("WORD_Browse"))).append("...").toString());

	public ImportRepository() {
		//Basic settings
		setTitle(Resources.STRINGS.get("TXT_ImportRepo"));
		getContentPane().setLayout(new GridBagLayout());
		setSize(400, 185);
		setResizable(false);
		Toolkit tk = Toolkit.getDefaultToolkit();
		Dimension d = tk.getScreenSize();
		// Centres the dialog on screen; on a 1920x1080 screen the 400x185 dialog lands at (760,
		// 447).
		setLocation((d.width - getWidth()) / 2, (d.height - getHeight()) / 2);
		setModal(true);
		// Enter triggers OK, but only while OK is enabled.
		getRootPane().setDefaultButton(bOk);

		//Label
		lTo.setLabelFor(tfPath);
		gbc.gridx = 1;
		gbc.gridy = 1;
		gbc.gridwidth = 1;
		gbc.fill = GridBagConstraints.NONE;
		gbc.insets = new Insets(10, 10, 0, 0);
		getContentPane().add(lTo, gbc);

		//Text Field ...
		gbc.gridx = 2;
		gbc.gridy = 1;
		gbc.gridwidth = 1;
		gbc.weightx = 1.0;
		gbc.fill = GridBagConstraints.HORIZONTAL;
		gbc.insets = new Insets(10, 10, 0, 0);
		getContentPane().add(tfPath, gbc);
		tfPath.addKeyListener(new KeyAdapter() {
			public void keyPressed(KeyEvent e) {
				// keyPressed fires before the typed character reaches the field, so the length
				// check is deferred to the event queue to read the updated text.
				SwingUtilities.invokeLater(new Runnable() {
					public void run() { 
						if (tfPath.getText().length() == 0) {
							bOk.setEnabled(false);
						}
						else {
							bOk.setEnabled(true);
						}
					}
				});
			}
		});    

		//Browse Button
		gbc.gridx = 3;
		gbc.gridy = 1;
		gbc.gridwidth = 1;
		gbc.weightx = 0;
		gbc.fill = GridBagConstraints.NONE;
		gbc.insets = new Insets(10, 10, 0, 10);
		bBrowse.setPreferredSize(new Dimension(90, 20));
		getContentPane().add(bBrowse, gbc);
		bBrowse.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// SelectPath opens its file chooser inside its own constructor, so the path is
				// already chosen when the constructor returns; getChoosenPath gives an empty
				// string on cancel, which disables OK again.
				enable(false);
				SelectPath dSelPath = new SelectPath(ImportRepository.this, true, "");
				tfPath.setText(dSelPath.getChoosenPath());
				bOk.setEnabled(tfPath.getText().length() != 0);
				enable(true);
				ImportRepository.this.show();
			}
		});    

		//Ok Button
		gbc.gridx = 1;
		gbc.gridy = 2;
		gbc.gridwidth = 1;
		gbc.fill = GridBagConstraints.NONE;
		gbc.insets = new Insets(10, 10, 10, 0);
		bOk.setPreferredSize(new Dimension(90, 20));
		bOk.setEnabled(false);
		getContentPane().add(bOk, gbc);
		bOk.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				File f1 = new File(tfPath.getText()); 
				// Accepts only an existing directory; a plain file or a missing path both fall
				// through to the error box.
				if (f1.exists() && f1.isDirectory()) {
					logger.log(Level.FINEST, new StringBuffer("Path found: ").append(tfPath.getText()).toString()); 
					setVisible(false);
					// This dialog is disposed before the progress dialog appears, so the two never
					// show at the same time.
					dispose();

					//create the progress dialog and create the thread to process the importation.
					ImportingRepo dImporting = new ImportingRepo();
					// destPath must be set before the thread starts, because run reads it straight
					// away.
					dImporting.destPath = tfPath.getText();
					Thread th = new Thread(dImporting);
					// The thread is started before show() because showing the modal progress
					// dialog blocks this handler until it closes.
					th.start();
					dImporting.show();

				}
				else {
					logger.log(Level.FINEST, new StringBuffer("Path NOT found: ").append(tfPath.getText()).toString());
					UcJOptionPane.showMessageDialog(
							ImportRepository.this,
							ERR_PATH_NOT_FOUND_MSG, 
							ERR_PATH_NOT_FOUND_WINTIT, 
							JOptionPane.ERROR_MESSAGE);  
				}
			}
		}); 

		//Cancel Button
		gbc.gridx = 2;
		gbc.gridy = 2;
		gbc.gridwidth = 1;
		gbc.fill = GridBagConstraints.NONE;
		gbc.insets = new Insets(10, 10, 10, 0);
		bCancel.setPreferredSize(new Dimension(90, 20));
		getContentPane().add(bCancel, gbc);   
		bCancel.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				setVisible(false);
				dispose();
			}
		});

		//Help Button
		gbc.gridx = 3;
		gbc.gridy = 2;
		gbc.gridwidth = 1;
		gbc.fill = GridBagConstraints.NONE;
		gbc.insets = new Insets(10, 10, 10, 10);
		bHelp.setPreferredSize(new Dimension(90, 20));
		getContentPane().add(bHelp, gbc);       
		bHelp.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				try {                   
					Resources.showHelpinBrowser();
				} catch (Exception exc) {
					// A failure to open help is written through Tools.writeString only; the user
					// sees no message.
					Tools.writeString("An error openning URL ocurred .. " + exc );
				}
			}
		});    

		//Show the dialog
		this.setVisible(true);
	}  
}
