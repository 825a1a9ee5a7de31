package com.ibm.uc.gui.dialogs;

import com.ibm.uc.gui.GUIManager;
import com.ibm.uc.gui.model.smb.SmbGuiInfo;
import com.ibm.uc.gui.utility.ImageComponent;
import com.ibm.uc.gui.utility.Resources;
import com.ibm.uc.gui.utility.SMBColor;
import com.ibm.uc.gui.utility.UcJButton;
import com.ibm.uc.gui.utility.UcJDialog;
import com.ibm.uc.gui.utility.UcJLabel;
import com.ibm.uc.gui.utility.UcJOptionPane;
import com.ibm.uc.gui.utility.UcJPasswordField;
import com.ibm.uc.gui.utility.UcJTextField;
import com.ibm.uc.log.UCLog;
import com.ibm.uc.util.UcSdk;
import com.ibm.uc.util.event.ServerEvent;
import com.ibm.uc.util.event.ServerListener;
import com.ibm.uc.util.exception.SwitchException;

import java.awt.BorderLayout;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Properties;
import java.util.Set;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.ImageIcon;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

/**
 * Modal prompt for the administrator password. While the server is online it checks the local
 * password. While offline it lets the user enter another server and that server's password
 * instead. At most one instance is kept in instanceSet at a time.
 */
public class AdministratorPassword extends UcJDialog implements ServerListener {
	
    final static Logger logger = UCLog.logger;
        
	private boolean bIsCorrect = false;

	/** Whether the server is online; read at construction and cleared once the server goes offline */
	private boolean bServerOnline = false;
	private boolean bIsPwdValid = false;
	private boolean canShow = true;
	
	/**
	 * Holds the dialogs built and not yet superseded. Iterating it needs a lock on the set itself,
	 * because the synchronized wrapper only guards single calls.
	 */
	private static Set instanceSet = Collections.synchronizedSet(new HashSet());
	
	private UcJLabel administratorPasswordLabel = 
		new UcJLabel(Resources.STRINGS.get("TEXT_AdminPwd"));
	private UcJLabel serverToConnectLabel = 
		new UcJLabel(Resources.STRINGS.get("TXT_SMB_Server_to_connect"));
	private UcJLabel administratorPasswordForNewServerLabel = 
		new UcJLabel(Resources.STRINGS.get("TEXT_AdminPwd"));
	
	private UcJPasswordField administratorPasswordField = new UcJPasswordField();
	private UcJPasswordField administratorPasswordForNewServerField = new UcJPasswordField();
	UcJTextField serverToConnectTextField = new UcJTextField("");
	
	private UcJButton okButton = new UcJButton(Resources.STRINGS.get("WORD_Ok"));
	private UcJButton cancelButton = new UcJButton(Resources.STRINGS.get("WORD_Cancel"));
	private UcJButton changePasswordButton = new UcJButton(Resources.STRINGS.get("TEXT_ChangePwd"));
	private UcJButton advancedButton = new UcJButton(Resources.STRINGS.get("WORD_Advanced"));
	
	private JPanel advancedPanel;

	/**
	 * Never shown. It is the owner when the main frame does not exist yet, so the dialog still
	 * gets the application icon.
	 */
	private static final JFrame DEFAULT_PARENT_FRAME = new JFrame();
	static {
		DEFAULT_PARENT_FRAME.setIconImage(new ImageIcon(
                Resources.getResource("/icons/Uc.jpg")).getImage());
	}
    
    
	private AdministratorPassword() {
		
		super(SmbGuiInfo.getInstance().getSmbMainFrame() == null ? 
	    	DEFAULT_PARENT_FRAME : SmbGuiInfo.getInstance().getSmbMainFrame());

		// Holding the set's lock for the whole setup stops two dialogs being built at once from
		// both surviving the hide-then-add sequence below.
		synchronized(instanceSet) {
		
			setModal(true);
			setResizable(false);
			setTitle(Resources.STRINGS.get("TEXT_AdminPwdDlgTitle"));
			
			// Read once here. Afterwards serverStatusChanged can only clear it, never set it
			// again.
			bServerOnline = UcSdk.getInstance().isServerOnline();
			
			configureListeners();
			createDisplay();
			
			// Must come after createDisplay, because it reads advancedPanel.
			setEnabledStatus();
            			
			// Runs before this dialog is added, so only older dialogs are hidden. Clearing canShow
			// makes their pending show() calls return at once, and their isAdministratorPwdValid
			// then returns false.
			hideOtherInstances();			
			
			instanceSet.add(this);
		}	
	}
	
	/**
	 * Modal, so super.show() blocks the caller until the dialog is hidden or disposed. When
	 * canShow is false this returns at once without showing anything.
	 */
	public void show() {
		logger.log(Level.INFO, new StringBuffer("Trying to launch a password dialog. " +
				"Will it be launched: ").append(this.canShow).toString());
		if(this.canShow) {
			super.show();
			requestFocus();
		}
	}
	

	/**
	 * Removing through the iterator is allowed while iterating. Plain removal from the set inside
	 * this loop would throw.
	 */
	private static void hideOtherInstances() {
		
		synchronized(instanceSet) {
		
			Iterator i = instanceSet.iterator();
			while(i.hasNext()) {
				
				AdministratorPassword dialog = (AdministratorPassword)i.next();
				dialog.setVisible(false);
				dialog.canShow = false;
				i.remove();
				// The hidden dialog can no longer be closed by the user, so it is
				// unregistered and disposed here
				UcSdk.getInstance().removeServerListener(dialog);
				dialog.dispose();
			}
		
		}
	}

	
	
	
	private void createDisplay() {

		/* Will contain the mainPanel and the buttonsPanel and also the advanced panel (serverToConnect)*/
		JPanel display = new JPanel(new BorderLayout());
		display.setOpaque(false);
		

		/* Will be used to have the advanced panel in the bottom of the "display" panel
		 * and hide it 
		 */
		JPanel tempPanel = new JPanel(new BorderLayout());
		tempPanel.setOpaque(false);
		
		display.add(createMainPanel(),BorderLayout.CENTER);

		display.add(tempPanel, BorderLayout.SOUTH);		

		/* Create the buttons Panel and add it to the top of tempPanel */
		tempPanel.add(createButtonsPanel(), BorderLayout.NORTH);
		
	    advancedPanel = createAdvancedPanel();
		tempPanel.add(advancedPanel, BorderLayout.SOUTH); 		
		advancedPanel.setVisible(false);
		
				
		/* Create a panel to add some space at the left and the right*/
		JPanel marginPanel = new JPanel(new BorderLayout());
		marginPanel.setOpaque(false);
	    // A 15 px gap on each side. The 450 px strut in the north slot makes the content at least
	    // 450 px wide.
	    int margin = 15;
		marginPanel.add(Box.createHorizontalStrut(margin),BorderLayout.EAST);
		marginPanel.add(Box.createHorizontalStrut(margin),BorderLayout.WEST);
		marginPanel.add(Box.createHorizontalStrut(450),BorderLayout.NORTH);
		marginPanel.add(display,BorderLayout.CENTER);
		
		getContentPane().setLayout(new BorderLayout());		
		getContentPane().add(marginPanel, BorderLayout.CENTER);

				
		// Pressing Enter presses OK button.
		getRootPane().setDefaultButton(okButton);

		// The dialog takes its size from its contents here, and centerOnScreen relies on that
		// size.
		pack();
		
		centerOnScreen();
		
	}
	
	
	/**
	 * Center the dialog on screen.
	 */
	private void centerOnScreen() {
		Toolkit tk = Toolkit.getDefaultToolkit();
		Dimension d = tk.getScreenSize();
		Dimension dialogSize = new Dimension(537,393);
		// Uses the packed size. For example, a 1280x1024 screen and a 480x200 dialog give a
		// location of (400, 412).
		setLocation((d.width - getWidth()) / 2,
				(d.height - getHeight()) / 2);
	}
	
	
	/**
	 * Packing again grows the dialog to fit the panel. It is not re-centred, so it grows downward
	 * from the same corner.
	 */
	private void showAdvancedPanel() {
		advancedPanel.setVisible(true);
		pack();		
	}


	/**
	 * Blocks until the dialog closes. It returns true only after checkPassword accepted the
	 * password. Cancel, a rejected password followed by closing, or being superseded by a newer
	 * dialog all give false.
	 */
	public static boolean isAdministratorPwdValid() {
		
		final AdministratorPassword dialog = new AdministratorPassword();
		
		
		
        // Waits until the dialog is on screen, then shows and hides a plain
	    // JDialog with the same title, size and location on top of it.
	    SwingUtilities.invokeLater(new Runnable() {
	        public void run() {
	            while (dialog.isVisible() == false && dialog.canShow) {
	                try {
	                    Thread.sleep(1);
	                } catch (Exception e) { }
	            }
	            if (dialog.isVisible() == false) {
	                return;
	            }
	            JDialog d = new JDialog(dialog, dialog.getTitle());
	            d.setResizable(false);
	            d.setSize(dialog.getSize());
	            d.setLocation(dialog.getLocation());
	            d.show();
	            d.hide();

	        }
	    });

		dialog.show();
		return dialog.bIsPwdValid;
	}

	/** 
	 * This contains the big Icon to the left of the buttons and the "Ok","Cancel",
	 * "Change Password" and "Advanced" buttons.
	 */
	private JPanel createButtonsPanel() {
		JPanel buttonsPanel = new JPanel(new BorderLayout());
		buttonsPanel.setOpaque(false);
		buttonsPanel.setBorder(BorderFactory.createMatteBorder(1, 0, 0, 0, 
				SMBColor.getTextColor()));
		
		Box buttonBox = Box.createHorizontalBox();
		buttonBox.setOpaque(false);
		buttonBox.add(new ImageComponent(Resources.getResource(
				"/icons/Update-Connector-Large.gif"),
					Resources.STRINGS.get("TXT_UCIcon")));
		
		buttonBox.add(Box.createHorizontalGlue());
		buttonBox.add(Box.createHorizontalStrut(30));
		buttonBox.add(okButton);
		buttonBox.add(Box.createHorizontalStrut(5));
		buttonBox.add(cancelButton);
		// Shows the "Change Password" button but only if we have the server running
		buttonBox.add(Box.createHorizontalStrut(5));
		buttonBox.add(changePasswordButton);
		// Shows the "Advanced" button but only if we have the server stopped
		buttonBox.add(advancedButton);

		buttonsPanel.add(Box.createVerticalStrut(10), BorderLayout.NORTH);
		buttonsPanel.add(Box.createVerticalStrut(10), BorderLayout.SOUTH);
		buttonsPanel.add(buttonBox, BorderLayout.CENTER);
		
		return buttonsPanel;

	}
	
	/**
	 * This one shows the label "Administrator Password" and just one field
	 * for the Administrator Password.
	 */
	private JPanel createMainPanel() {

		GridBagConstraints gbc = new GridBagConstraints();
		gbc.gridy = 0;
		gbc.gridx = GridBagConstraints.RELATIVE;
		gbc.anchor = GridBagConstraints.WEST;
		gbc.insets = new Insets(20, 10, 20, 0);
		GridBagLayout gridBag = new GridBagLayout();
		JPanel mainPanel = new JPanel(gridBag);
		mainPanel.setOpaque(false);

		gridBag.setConstraints(administratorPasswordLabel, gbc);
		mainPanel.add(administratorPasswordLabel);
		
		gbc.fill = GridBagConstraints.HORIZONTAL;
		gbc.weightx = 1.0;
		gridBag.setConstraints(administratorPasswordField, gbc);
		mainPanel.add(administratorPasswordField);
		
		administratorPasswordLabel.setLabelFor(administratorPasswordField);
		
		return mainPanel;
		
	}
	
	
	/**
	 * This one contains the labels and text fields to connect to a remote server:
	 * "Server to connect" and "Administrator Password", each label stacked
	 * above its field in a single column.
	 */
	private JPanel createAdvancedPanel() {

		GridBagConstraints gbc = new GridBagConstraints();
		gbc.gridy = GridBagConstraints.RELATIVE;
		gbc.gridx = 0;
		gbc.anchor = GridBagConstraints.WEST;
		gbc.weightx = 1.0;
		gbc.fill = GridBagConstraints.HORIZONTAL;
		gbc.insets = new Insets(0, 0, 0, 0);
		GridBagLayout gridBag = new GridBagLayout();
		JPanel advancedPanel = new JPanel(gridBag);
		advancedPanel.setOpaque(false);

		gridBag.setConstraints(serverToConnectLabel, gbc);
		advancedPanel.add(serverToConnectLabel);

		gbc.insets = new Insets(0, 0, 10, 0);
		gridBag.setConstraints(serverToConnectTextField, gbc);
		advancedPanel.add(serverToConnectTextField);

		gbc.insets = new Insets(0, 0, 0, 0);
		gridBag.setConstraints(administratorPasswordForNewServerLabel, gbc);
		advancedPanel.add(administratorPasswordForNewServerLabel);

		gbc.insets = new Insets(0, 0, 10, 0);
		gridBag.setConstraints(administratorPasswordForNewServerField, gbc);
		advancedPanel.add(administratorPasswordForNewServerField);
		
		serverToConnectLabel.setLabelFor(serverToConnectTextField);
		administratorPasswordForNewServerLabel.setLabelFor(administratorPasswordForNewServerField);		
		
		
		return advancedPanel;
		
	}

	
	/**
	 * A wrong password or an unreachable server shows a message and leaves the dialog open for
	 * another try.
	 */
	private void checkPassword() {
	    try {
	        String pwdToCheck =  new String(administratorPasswordField.getPassword());
	        if (UcSdk.getInstance().checkPassword(pwdToCheck)) {
	            logger.log(Level.INFO, "Password correct");
	            this.bIsPwdValid = true;
	            setVisible(false);
	            UcSdk.getInstance().removeServerListener(this);
	            dispose();
	        } else {
	            UcJOptionPane.showMessageDialog(
	                SmbGuiInfo.getInstance().getSmbMainFrame(),
	                Resources.STRINGS.get("MSG_Wrong_Password"),
	                Resources.STRINGS.get("TXT_PwdIncorrectTitle"),
	                JOptionPane.INFORMATION_MESSAGE);
	        }
	    } catch (com.ibm.uc.administrator.RemoteException ex) {
	        logger.log(Level.SEVERE, "Unexpected exception", ex);
	        UcJOptionPane.showMessageDialog(
	                SmbGuiInfo.getInstance().getSmbMainFrame(),
	                Resources.STRINGS.get("TEXT_Tserver_No_Access"),
	                Resources.STRINGS.get("WORD_Error"),
	                JOptionPane.ERROR_MESSAGE);
	    }
	}
	
	
	
	/**
	 * Checks the connection with the given new server, checks as well the Administrator Password 
	 * of the Server and if everything is correct sets the serverToConnect to the new one
	 */
	private void validateNewServerConnection() {	
		
		// Both values are read on the event thread before the worker starts.
		final String newServerPassword = 
			new String(administratorPasswordForNewServerField.getPassword());
		final String newServerName = serverToConnectTextField.getText();
		
		// The server check can take a while, so it runs off the event thread. Every UI change from
		// the worker goes through invokeLater.
		Thread validationThread = new Thread() {
		
			public void run() {
				
				boolean passwordOK = false;
				// Stays true unless checkServer throws RemoteException. After that exception
				// passwordOK stays false.
				boolean serverFound = true;
				try {
					SwingUtilities.invokeLater(new Runnable() {
					   public void run() {
						   AdministratorPassword.this.setCursor(new Cursor(Cursor.WAIT_CURSOR));
						   disableAll();
					   }
				   });
					passwordOK = 
						UcSdk.getInstance().checkServer(newServerName, newServerPassword);
					serverFound = true;
				} catch (com.ibm.uc.administrator.RemoteException e) {
					serverFound = false;
				} finally {
					 /* Re set the cursor back on the old value */
					SwingUtilities.invokeLater(new Runnable() {
					   public void run() {
						   AdministratorPassword.this.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
						   setEnabledStatus();
					   }
				   });

				}
				// Success here only rewrites the connectivity settings. bIsPwdValid stays false
				// and the dialog stays open.
				if (serverFound) {
					if (passwordOK) {
						/** switch the Server */
						Properties networkSettings = UcSdk.getInstance().getLocalConnectivitySettings();
						networkSettings.setProperty("smbServerName", serverToConnectTextField.getText());
						try {
							UcSdk.getInstance().setLocalConnectivitySettings(networkSettings);
                            // Writes the current mode settings back unchanged after the new server
                            // name is stored.
                            UcSdk.getInstance().setModeSettings(UcSdk.getInstance().getModeSettings());
						} catch (SwitchException e) {
							// A switch exception means the application has to be restarted,
							// so tell the user and restart it
							SwingUtilities.invokeLater(new Runnable() {
							   public void run() {
                                   logger.log(Level.INFO, new StringBuffer("Exception switching " +
                                      "it means an application restart is required: ").append(e.getMessage()).toString());
								   UcJOptionPane.showMessageDialog(SmbGuiInfo.getInstance().getSmbMainFrame(),
								        Resources.STRINGS.get("TXT_UCWillBeRestarted"));
								   // Runs only after the user closes the restart message, because
								   // showMessageDialog blocks.
								   GUIManager.getInstance().restart();
							   }
						   });
						}
						
					} else {
						SwingUtilities.invokeLater(new Runnable() {
						   public void run() {
							   UcJOptionPane.showMessageDialog(
							          SmbGuiInfo.getInstance().getSmbMainFrame(),
							          Resources.STRINGS.get("MSG_Wrong_Password"),
							          Resources.STRINGS.get("TXT_PwdIncorrectTitle"),
							          JOptionPane.INFORMATION_MESSAGE);
							   serverToConnectTextField.requestFocus();
						   }
					   });
					}				
				} else { // server not found end error msg
					SwingUtilities.invokeLater(new Runnable() {
					   public void run() {
						   UcJOptionPane.showMessageDialog(SmbGuiInfo.getInstance().getSmbMainFrame(),
					          Resources.STRINGS.get("TEXT_Tserver_No_Access"),
					          Resources.STRINGS.get("WORD_Error"),
					          JOptionPane.WARNING_MESSAGE);
						   serverToConnectTextField.requestFocus();
					   }
				   });
				}
			}
		};
		validationThread.start();
	}
		
    /**
     * Must run on the event thread. Offline, OK is enabled only while the server field holds at
     * least one character. An empty name leaves only Cancel and Advanced usable.
     */
    final void setEnabledStatus() {
        administratorPasswordField.setEnabled(bServerOnline);
        serverToConnectTextField.setEnabled(true);
        administratorPasswordForNewServerField.setEnabled(true);
        if (bServerOnline) {
        	okButton.setEnabled(true);
        	changePasswordButton.setVisible(true);
            advancedButton.setVisible(false);
        } else {
        	changePasswordButton.setVisible(false);
            advancedButton.setVisible(true);
        	if(serverToConnectTextField.getText().length() > 0) {
        		okButton.setEnabled(true);
        	} else {
        		okButton.setEnabled(false);
        	}
        }
        
        /** the cancel button is always enabled */
        cancelButton.setEnabled(true);
        
        // The advanced button is only usable while offline and the advanced panel is hidden
        changePasswordButton.setEnabled(bServerOnline);
        advancedButton.setEnabled(!bServerOnline && !advancedPanel.isVisible());
    }

    /**
     * Cancel is disabled too, so the dialog cannot be dismissed while a server check is in flight.
     * setEnabledStatus restores everything afterward.
     */
    final void disableAll() {
        administratorPasswordField.setEnabled(false);
        serverToConnectTextField.setEnabled(false);
        administratorPasswordForNewServerField.setEnabled(false);
        okButton.setEnabled(false);
        changePasswordButton.setEnabled(false);
        advancedButton.setEnabled(false);
        cancelButton.setEnabled(false);
    }

    
	private void configureListeners() {
		okButton.addActionListener(actionListener);
		cancelButton.addActionListener(actionListener);
		changePasswordButton.addActionListener(actionListener);
		advancedButton.addActionListener(actionListener);
		serverToConnectTextField.addKeyListener(keyListener);
		
		UcSdk.getInstance().addServerListener(this);
		
	}
	
	/**
	 * Initialised before the constructor body runs, so configureListeners never registers null.
	 */
	private ActionListener actionListener = new ActionListener() {
		public void actionPerformed(ActionEvent e) {
			
			if (e.getSource() == okButton) {
				if (bServerOnline) {
					checkPassword();
				} else { // Trying to connect to a new server
					validateNewServerConnection();
				}
				
			} else if (e.getSource() == cancelButton) {
			    // The listener is dropped here so a disposed dialog stops receiving server events.
			    bIsPwdValid = false;
			    UcSdk.getInstance().removeServerListener(AdministratorPassword.this);
				dispose();
				
			} else if (e.getSource() == advancedButton) {
				// Show the Advanced Panel;
				showAdvancedPanel();
				serverToConnectTextField.requestFocus();
			} else if (e.getSource() == changePasswordButton) {
				final ChangingPwd chPwd = new ChangingPwd(AdministratorPassword.this, true);
				chPwd.show();
			}
    		// Runs after every button. After Advanced it disables that button, because the panel
    		// is now visible.
    		setEnabledStatus();
		
		}
	};
	
	KeyListener keyListener = new KeyAdapter() {
		
		// Note, we don't care about the key events themselves, but we don't just want to
		// act right away because the old value of serverToConnectTextField is
		// read there, and the new value is not reflected in it yet.
		// So the status update runs after the current event is done handling
		
		public void keyPressed(KeyEvent e) {
			setEnabledStatus();
		}
		
		public void keyReleased(KeyEvent e) {
			setEnabledStatus();
		}
		                        
        private void setEnabledStatus() {
            Runnable runnable = new Runnable() {
                public void run() {
                	AdministratorPassword.this.setEnabledStatus();
                }
                
            };
            SwingUtilities.invokeLater(runnable);
        }
		
	};
	
	
	/**
	 * Standalone launch. Without a main frame the owner is DEFAULT_PARENT_FRAME.
	 */
	public static void main(String args[]) {
		AdministratorPassword aPwd = new AdministratorPassword();
		aPwd.show();
	}

	/* (non-Javadoc)
	 * @see com.ibm.uc.util.event.ServerListener#serverStatusChanged(com.ibm.uc.util.event.ServerEvent)
	 */
	public void serverStatusChanged(ServerEvent e) {
        logger.log(Level.INFO, "Processing server event");
		// Only the online-to-offline change is handled. A server coming back online leaves the
		// dialog in offline mode.
		if(!e.isOnline()) { // Server is offline
			bServerOnline = false;
			setEnabledStatus();
		}
	}
	
}
