package com.ibm.uc.gui.tray;

import ibm.upgrader.tools.Tools;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;

/**
 * UCSocketServer implements the server interface for passing information back and
 * forth between SMBTrayIcon app and ourselves
 */
public class UCSocketServer {
	/**
	 * Static fields, so all instances share one server and one client connection.
	 */
	private static ServerSocket m_Server; // Server to find free port
	private static Socket m_Listener; // incoming connection
	private static PrintWriter m_pwOut; // channel to output data
	private static BufferedReader m_brIn; // channel to receive incoming data
	private static int m_iServerPort; // local port to find server on

	UCSocketServer() {
		m_Server = null;
		m_Listener = null;
		m_pwOut = null;
		m_brIn = null;
		// Only the starting point. create moves upward from here until a bind succeeds.
		m_iServerPort = 2121;
	}

	/**
	 * create. This method is called to create the local TCP/IP socket which
	 * the tray app will be communicating by.
	 * 
	 */
	public void create() {
		boolean blnOpen = false;

		// Get a free port to create our server on
		while (!blnOpen) {
			try {
				// Binds to loopback only, so only local processes can connect. A backlog of 0
				// means the implementation default.
				m_Server = new ServerSocket(m_iServerPort, 0,
						InetAddress.getLoopbackAddress());
				blnOpen = true;

			} catch (IOException ioe) {
				// port in use, try the next one
				m_iServerPort++;
			}
		}

		
		Tools.writeString("SMBUCSocketServer.create(): port = "
				+ m_iServerPort, 3);		
	}

	/**
	 * accept A new connection to the application. This method is called once
	 * the tray app has received the handshake from the socket port, and will
	 * connect.
	 * 
	 * @return this will be true if the accept was successful
	 */
	public boolean acceptClient() {
		try {
			m_Listener = m_Server.accept();
		} catch (IOException ioe) {
			Tools.writeString(
					"SMBUCSocketServer.accept(): accept failed " + ioe,
					1);
			return false;
		}

		initReadersAndWriters();
		return m_brIn != null;
	}

	/**
	 * initReadersAndWriters. This method is called to initialize the readers
	 * and writers, from the listener (client).
	 */
	private void initReadersAndWriters() {
		try {
			// Autoflush sends each reply as soon as println is called.
			m_pwOut = new PrintWriter(m_Listener.getOutputStream(), true);
			m_brIn = new BufferedReader(new InputStreamReader(m_Listener
					.getInputStream()));
		} catch (IOException ioe) {
			Tools.writeString("UCSocketServer.initReadersAndWriters(): " + ioe,
					1);
			m_pwOut = null;
			m_brIn = null;
			try {
				m_Listener.close();
			} catch (IOException ioeClose) {
				Tools.writeString("UCSocketServer.initReadersAndWriters(): close failed "
						+ ioeClose, 1);
			}
		}
	}

	/**
	 * sendMessage. The sendMessage method is used to send a string message to
	 * the client.
	 */
	public boolean sendMessage(String szMessage) {
		try {
			// PrintWriter reports no I/O errors by throwing, so its error flag is checked.
			m_pwOut.println(szMessage);
			if (m_pwOut.checkError()) {
				Tools.writeString("SMBUCSocketServer.sendMessage(): failed to send message", 1);
				return false;
			}
		} catch (Exception e) {
			Tools.writeString("SMBUCSocketServer.sendMessage(): failed to send message "
					+ e, 1);
			return false;
		}

		return true;
	}

	/**
	 * receiveMessages. This method is used to wait for an incoming message from
	 * the client app and correspondingly receive the message.
	 * 
	 * @return String contents of the message received
	 */
	public String receiveMessage() throws IOException {
		String szMessage = "nomessage";

		try {
			// readLine returns null at end of stream, and the message loop treats that as the exe
			// disconnecting.
			szMessage = m_brIn.readLine();
		} catch (IOException ioe) {
			Tools.writeString("SMBUCSocketServer.receiveMessage(): error receiving message "
					+ ioe, 1);
			throw (ioe);
		}
		return szMessage;
	}

	/**
	 * Valid only after create, which may have moved past 2121.
	 */
	public int getServerPort() {
		return m_iServerPort;
	}

	/**
	 * cleanUp. This method closes the streams, the client connection and the
	 * server socket.
	 * 
	 * @return boolean whether the cleanup was executed successfully.
	 */
	public boolean cleanUp() {
		try {
			// Closes the streams before the client socket, and the server socket last.
			if (m_pwOut != null) m_pwOut.close();
			try {
				if (m_brIn != null) m_brIn.close();
			} finally {
				try {
					if (m_Listener != null) m_Listener.close();
				} finally {
					if (m_Server != null) m_Server.close();
				}
			}
		} catch (IOException ioe) {
			Tools.writeString("SMBUCSocketServer.cleanUp(): exception " + ioe);
			return false;
		}

		return true;
	}

}
