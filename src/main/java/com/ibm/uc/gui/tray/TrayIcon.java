package com.ibm.uc.gui.tray;

import com.ibm.surfin.UCProperties;
import com.ibm.uc.gui.GUIManager;
import com.ibm.uc.log.UCLog;
import com.ibm.uc.util.UcSdk;
import com.ibm.uc.util.event.ServerEvent;
import com.ibm.uc.util.event.ServerListener;
import com.ibm.ucgui.Singleton;
import com.ibm.ucgui.UCDialog;

import ibm.upgrader.surfin.TextRepository;
import ibm.upgrader.tools.Tools;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.io.IOException;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.JFrame;
import javax.swing.JOptionPane;

/**
 * SMBTrayIcon implements the interface for the UpgradeConnector SMB
 * icon for the System Tray. It receives requests by socket from the
 * exe launched, and responds accordingly (either launching the SMB
 * Window, replacing the SMB Window, or shutting down).
 * 
 * The SMBTrayIcon also receives server status updates and passes those
 * back via socket to the exe.
 */
public class TrayIcon implements ServerListener, ActionListener {

	public static TextRepository STRINGS;

	private int m_iTrayPort; // local port where tray icon app will be running
								// - a
	// new one is assumed for each of our
	// sessions

	private static UCSocket m_ucSocket; // the socket to our tray icon app

	private UCSocketServer m_ucSocketServer; // Our server message app
	private static Singleton m_singleton; // our singleton
	public static TrayIcon m_trayIcon; // need static instance for various calls
										// to the tray app

	static Logger logger = UCLog.logger;

	private static boolean isShutDown = false;

	private static String UCSMB_CLIENT_FILE = "ucsmb.exe";

	// Make sure onlly one console is launched at at time.
	// This flag is protected by synchronized setter and
	// getter
	boolean openingTheConsole = false;

	/**
	 * Blocks for the life of the session: initSocketServer runs the message loop on this thread,
	 * so the constructor returns only after shutdown or a loop error.
	 */
	public TrayIcon(Singleton singleton) {
		initString();
		m_ucSocketServer = new UCSocketServer();
		m_ucSocketServer.create();
		m_iTrayPort = m_ucSocketServer.getServerPort();

		// Start the tray icon .exe
		try {
			// Relative path, resolved against the current working directory.
			File ucsmbExecutable = new File(UCSMB_CLIENT_FILE);

			if (!ucsmbExecutable.exists()) {
				logger.log(Level.SEVERE, "ucsmb app not found");
				String szErrorMsg = STRINGS.get("MSG_ErrorMissingFiles");
				
				String productName = UCProperties.getProperty("productName");
				
				szErrorMsg = "<h4><center>" + szErrorMsg + "</center></h4>";
								
				UCDialog dialog = new UCDialog(new JFrame());
				dialog.showOKDialog(szErrorMsg);
				System.exit(1);
			}

			// The exe gets our server port as its only argument so it can connect back to us.
			Runtime.getRuntime().exec(UCSMB_CLIENT_FILE + " " + m_iTrayPort);
			logger.log(Level.INFO, "Launching ucsmb app");
		} catch (IOException e) {
			logger.log(Level.SEVERE, "Error launching ucsmb app", e);
			String szErrorMsg = STRINGS.get("MSG_ErrorInInitialize");
			
			String productName = UCProperties.getProperty("productName");
			
			szErrorMsg = "<h4><center>" + szErrorMsg + "</center></h4>";
			
			UCDialog dialog = new UCDialog(new JFrame());		
			dialog.showOKDialog(szErrorMsg);		
			System.exit(1);
		}

		// Add ourselves with the UCSDK
		UcSdk.getInstance().addServerListener(this);

		// Add our listeners
		m_singleton = singleton;
		m_singleton.addActionListener(this);

		// Set before initSocketServer, because that call blocks and getInstance must already work
		// while the loop runs.
		m_trayIcon = this;

		initSocketServer();
	}

	public static TrayIcon getInstance() {
		return m_trayIcon;
	}

	private void initSocketServer() {
		String szInputLine;

		// Waits until the exe connects. Only one client is ever accepted.
		m_ucSocketServer.acceptClient();

		try {
			// Ends when closeTrayIcon sets isShutDown or when the exe closes its end, which makes
			// receiveMessage return null.
			while (!isShutDown
					&& (szInputLine = m_ucSocketServer.receiveMessage()) != null) {
				if (szInputLine.equals("Start")) {
					logger.log(Level.INFO, "<--" + szInputLine);
					// Replies end with '\0', and println then adds a line separator after it.
					m_ucSocketServer.sendMessage("StartAcknowledged" + '\0');
					logger.log(Level.INFO, "-->StartAcknowledged");
				} else if (szInputLine.equals("StartConsole")) {
					logger.log(Level.INFO, "<--" + szInputLine);
					m_ucSocketServer.sendMessage("StartConsoleAcknowledged"
							+ '\0');
					logger.log(Level.INFO, "-->StartConsoleAcknowledged");

					// Repeated StartConsole requests within 700 ms of an accepted one are
					// acknowledged but ignored.
					if (!isOpeningTheConsole()) {
						logger.log(Level.INFO, "Request ok");
						setOpeningTheConsole();
						launchConsole();
					} else {
						logger.log(Level.INFO, "Ignoring request");
					}
				} else if (szInputLine.startsWith("TrayPort")) {
					logger.log(Level.INFO, "<--" + szInputLine);
					m_ucSocketServer.sendMessage("TrayPortAcknowledged" + '\0');
					logger.log(Level.INFO, "-->TrayPortAcknowledged");

					// substring(9) skips "TrayPort" plus one separator, so "TrayPort 5000" gives
					// 5000. A non-numeric value throws, which ends the loop through the catch
					// below.
					Integer iPort = new Integer(szInputLine.substring(9).trim());
					logger.log(Level.INFO, "Client port is " + iPort);

					// Connect back to our client
					m_ucSocket = new UCSocket(iPort.intValue());
					m_ucSocket.create();

					// Now load the SMBWin
					UcSdk.getInstance().startAplication();
				} else if (szInputLine.equals("Shutdown")) {
					logger.log(Level.INFO, "<--" + szInputLine);
					m_ucSocketServer.sendMessage("ShutdownAcknowledged"
							+ '\0');
					// Runs on its own thread, so the acknowledgement above is already sent and the
					// loop keeps reading.
					shutDown();
					logger.log(Level.INFO, "-->ShutdownAcknowledged");
				}

				Thread.yield();
				System.gc();
			}

			m_ucSocketServer.cleanUp();
		} catch (Exception e) {
			logger.log(Level.SEVERE, "Exception in message loop ", e);

			// Attempt to clean up the SMBTrayIcon
			closeTrayIcon();

			m_ucSocketServer.cleanUp();
		}
	}

	/**
	 * Uses a separate thread so the socket loop is not blocked while the console opens.
	 */
	public void launchConsole() {
		new Thread() {
			public void run() {
				logger.log(Level.INFO,
						"    SMBTrayIcon ----> launchConsole method. . .");
				GUIManager.getInstance().launchConsole();
			}
		}.start();
	}

	public void shutDown() {
		new Thread() {
			public void run() {
				GUIManager.getInstance().shutDown(true, true);
			}
		}.start();
	}

	/**
	 * Order matters. Send Shutdown and wait for the reply before closing the socket, then set
	 * isShutDown so the message loop stops after its current message.
	 */
	public static void closeTrayIcon() {
		logger.log(Level.INFO, "Closing the tray icon");

		// Attempt to tell the tray icon to shutdown nicely
		String szSend = new String("Shutdown" + '\0');
		String szGet = new String("ShutdownAcknowledged");
		if (m_ucSocket != null)
			m_ucSocket.SendMessage(szSend, szGet);

		// Attempt to remove the triggers...
		m_singleton.removeActionListener(m_trayIcon);

		// cleanup
		if (m_ucSocket != null)
			m_ucSocket.cleanUp();

		isShutDown = true;

		// Kill the singleton
		try {
			m_singleton.shutdown();
		} catch (Exception e) {
			logger.log(Level.SEVERE, "Error killing the singleton", e);
		}
	}

	/**
	 * This method is called when someone that has an instance of
	 * singleton tries to establish a new connection with any other
	 * instance of this class. This method is defined by the
	 * ActionListener interface.
	 * 
	 * @param evt
	 *            parameter
	 */
	public void actionPerformed(ActionEvent evt) {
		// Launch the console
		if (evt.getSource() == m_singleton) {
			logger
					.log(
						Level.INFO,
						"    SMBTrayIcon ---->SactionPerformed(ActionEvent evt)...");
			launchConsole();
		}
	}

	/**
	 * Loads STRINGS from the strings file, and exits if that file is missing. The message is
	 * literal text because STRINGS cannot be used without that file. The install dir must end with
	 * a separator, e.g. "C:\UC\" gives "C:\UC\strings\surfin.rpo".
	 */
	private static void initString() {
		String DIRECTORY = Tools.getUCInstallDir();
		
		String szSurfinPath = DIRECTORY
				+ "strings" + System.getProperty("file.separator")
				+ "surfin.rpo";

		File SurfinRpo = new File(szSurfinPath);
		if (!SurfinRpo.exists()) {
			logger.log(Level.SEVERE,
					"Unable to read surfin.rpo file on : " + szSurfinPath);

			String szErrorMsg = "Unable to start, some files are missing";
			String szTitle = "IBM Update Connector";

			JOptionPane.showMessageDialog(null, szErrorMsg, szTitle,
					JOptionPane.INFORMATION_MESSAGE);
			System.exit(1);
		}
		STRINGS = new TextRepository(szSurfinPath);
	}

	/**
	 * Dtermines whether or not we are online/offline to the TSS. Used to report
	 * the status to the executable
	 * 
	 * @param e
	 *            the ServerEvent sent when the TSS status changes.
	 */
	public void serverStatusChanged(ServerEvent e) {
		// Blocks until the exe acknowledges or closes the connection.
		String szSend;
		String szGet;

		if (e.isOnline()) {
			szSend = new String("TSSisUp" + '\0');
			szGet = new String("TSSisUpAcknowledged");
		} else {
			szSend = new String("TSSisDown" + '\0');
			szGet = new String("TSSisDownAcknowledged");
		}

		// Before the exe has sent its port there is no connection to report to.
		if (m_ucSocket == null) {
			return;
		}
		m_ucSocket.SendMessage(szSend, szGet);
	}

	public void unRegisterFromSingleton() {
		try {
			m_singleton.removeActionListener(m_trayIcon);
			m_ucSocket.cleanUp();
		} catch (Exception e) {
			logger.log(Level.SEVERE, "unRegisterFromSingleton ERROR....." + e);
		}
	}

    /**
     * Uses the same monitor as the clearing thread in setOpeningTheConsole.
     */
    private synchronized boolean isOpeningTheConsole() {
        return openingTheConsole;
    }
    
    /**
     * Sets the flag and clears it again after a short delay.
     */
    private synchronized void setOpeningTheConsole() {
        // Cleared 700 ms later whether or not the console opened. If the sleep is interrupted, it
        // is cleared early.
        openingTheConsole = true;
        new Thread() {
            public void run() {
                try {
                    Thread.sleep(700);
                } catch (Exception ex) {
                	logger.log(Level.SEVERE, "Unexpected exception", ex);
                }
                synchronized(TrayIcon.this) {
                    openingTheConsole = false;
                }
            }
        }.start();
    }
 

}
