package com.ibm.uc.gui.tray;

import com.ibm.uc.log.UCLog;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.net.Socket;
import java.net.UnknownHostException;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * UCSocket implements the client interface to the TrayIcon.
 */
public class UCSocket {
	
	private static final String SERVERNAME = "localhost";

	/**
	 * All fields are static, so every UCSocket shares one connection. Calling create again
	 * replaces it for all callers.
	 */
	private static int m_traySocketPort = 0; // local port where tray icon app
												// -
	// a new one is assumed for each of our sessions

	private static Socket m_Socket = null; // communication socket
	private static PrintWriter m_pwOut = null; // channel to receive data
	private static BufferedReader m_brIn = null; // channel to input data

	private static Logger logger = UCLog.logger;

	/**
	 * Constructor for use by the SMBTrayIcon
	 * 
	 * @param iPort
	 *            port to create the socket on
	 */
	UCSocket(int iPort) {
		m_traySocketPort = iPort;
	}

	/**
	 * create. This method is called to create the local TCP/IP socket which
	 * SMBTrayIcon will be communicating by.
	 * 
	 * @return boolean result of the method. False indicates SMBTrayIcon was not
	 *         created successfully.
	 */
	public boolean create() {
		try {
			m_Socket = new Socket(SERVERNAME, m_traySocketPort);
			// Autoflush makes println send each line at once, which handShake relies on before it
			// blocks on readLine.
			m_pwOut = new PrintWriter(m_Socket.getOutputStream(), true);
			m_brIn = new BufferedReader(new InputStreamReader(m_Socket
					.getInputStream()));
		} catch (UnknownHostException e) {
			logger.log(Level.SEVERE, "Error in UCSocket (Tray icon) ", e);
			return false;
		} catch (IOException e) {
			logger.log(Level.SEVERE, "Error in UCSocket (Tray icon) ", e);
			return false;
		}

		return true;
	}

	/**
	 * handShake. This private method is called from the SendMessage method and
	 * is used for basic client server message communication.
	 * 
	 * @return boolean whether the handshake was successful or not.
	 * 
	 * @param szSend
	 *            the message to send
	 * @param szGet
	 *            the handshake to retrieve
	 */
	private static boolean handShake(String szSend, String szGet) {
		// Sends one line and blocks until one line comes back. Any I/O error, or the peer closing
		// (null line), counts as a failed handshake.
		String szLine = null;

		m_pwOut.println(szSend);

		try {
			szLine = m_brIn.readLine();
		} catch (IOException ioe) {
			logger.log(Level.SEVERE, "Error getting confirmation ", ioe);
		}

		// Exact match is required, and the expected reply carries no '\0' even though the sent
		// message does.
		if (!szGet.equals(szLine)) {
			logger.log(Level.SEVERE, "Confirmation failed: " + szLine + " != "
					+ szGet);
			return false;
		}

		return true;
	}

	/**
	 * SendMessage. SendMessage handles sending the message to the tray icon app
	 * and collecting the reply.
	 * 
	 * @return success of the communication
	 * @param szSend
	 *            szSend the message
	 */
	public boolean SendMessage(String szSend, String szGet) {
		// A null argument returns false without sending anything.
		if ((szSend == null) || (szGet == null)) {
			return false;
		}

		return (handShake(szSend, szGet)) ? true : false;
	}

	/**
	 * cleanUp. This method is used to clean up the ServerSocket
	 * 
	 * @return boolean whether the cleanup was executed successfully.
	 */
	public boolean cleanUp() {
		try {
			if (m_Socket != null) {
				m_Socket.close();
			}
			if (m_pwOut != null) {
				m_pwOut.close();
			}
			if (m_brIn != null) {
				m_brIn.close();
			}
		} catch (IOException ioe) {
			logger.log(Level.SEVERE, "Error in clean up", ioe);
			return false;
		}

		return true;
	}

}
