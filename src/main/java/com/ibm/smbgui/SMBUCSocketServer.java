package com.ibm.smbgui;

import ibm.upgrader.tools.Tools;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.net.ServerSocket;
import java.net.Socket;

/**
 * Use the <code>SMBUCSocketServer</code> class to create a server socket when another surfin
 * installation creates a <code>SMBUCSocket</code> object and connects to this surfin installation.
 */
public class SMBUCSocketServer {

  /**
   * These fields are static and shared by all instances; the constructor resets them for every
   * instance.
   */
  private static ServerSocket m_Server;
  private static Socket m_Listener;
  private static PrintWriter m_pwOut;
  private static BufferedReader m_brIn;
  private static int m_iServerPort;


  SMBUCSocketServer() {
    m_Server = null;
    m_Listener = null;
    m_pwOut = null;
    m_brIn = null;
    // First port tried; create() moves upward from here.
    m_iServerPort = 2121;
  }

  /**
   * Creates a <code>ServerSocket</code> on the first free port from the start port on.
   */
  public void create() {
    boolean blnOpen = false;
    // Any IOException advances the port, not only a port in use. The loop ends only when a bind
    // succeeds, so getServerPort then reports the bound port.
    while (!blnOpen) {
      try {
        m_Server = new ServerSocket(m_iServerPort);
        blnOpen = true;
      } catch (IOException ioe) {
        m_iServerPort++;
      }
    }

    Tools.writeString("SMBUCSocketServer.create(): port = " + m_iServerPort, 3);
  }

  /**
   * Accept connections on the server socket
   */
  public boolean acceptClient() {
    try {
      // Blocks until a client connects.
      m_Listener = m_Server.accept();
    } catch (IOException ioe) {
      Tools.writeString("SMBUCSocketServer.accept(): accept failed " + ioe,
                        1);
      return false;
    }

    initReadersAndWriters();
    return m_brIn != null;
  }

  /**
   * Create streams to this accepted socket connection.
   */
  private void initReadersAndWriters() {

    try {
      // Autoflush is on, so each println is sent without an explicit flush.
      m_pwOut = new PrintWriter(m_Listener.getOutputStream(), true);
      m_brIn = new BufferedReader(new InputStreamReader(m_Listener.getInputStream()));
    } catch (IOException ioe) {
      Tools.writeString("UCSocketServer.initReadersAndWriters(): " + ioe,
                        1);
      m_pwOut = null;
      m_brIn = null;
      try {
        m_Listener.close();
      } catch (IOException ioeClose) {
        Tools.writeString("UCSocketServer.initReadersAndWriters(): close failed " + ioeClose,
                          1);
      }
    }
  }

  /**
   * Method to write a message to the socket
   * @param szMessage to be sent
   */ 
  public boolean sendMessage(String szMessage) {
	try
	{
	  // PrintWriter does not throw IOException on write but records the error internally, so this
	  // catch only sees runtime exceptions.
	  m_pwOut.println(szMessage);
	  if (m_pwOut.checkError()) {
	    Tools.writeString("SMBUCSocketServer.sendMessage(): failed to send message", 1);
	    return false;
	  }
	} catch (Exception e) {
	  Tools.writeString("SMBUCSocketServer.sendMessage(): failed to send message " + e, 1);
	  return false;  
	}
	return true;
  }

  /**
   * Read a message from the socket and return it
   * @return the message from the socket
   */
  public String receiveMessage() throws IOException {
	  
	String szMessage = "nomessage";
	
	try {
      // At end of stream readLine returns null, and null is what the caller gets. The initial
      // value is never returned, because the read either assigns or throws.
      szMessage = m_brIn.readLine();
    } catch (IOException ioe) {
      Tools.writeString("SMBUCSocketServer.receiveMessage(): error receiving message " + ioe,
                        1);
      throw ioe;
    }
    return szMessage;
  }

  /** 
   * Returns the port number which this server is listening on  
   * The connecting client will need to know the port number 
   * @return the port number
   */
  public int getServerPort() {
    return m_iServerPort;
  }
	
  /**
   * CleanUp and close the streams and sockets
   */
  public boolean cleanUp() {

    try {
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
    }
    catch (IOException ioe) {
	  Tools.writeString("SMBUCSocketServer.cleanUp(): exception " + ioe);
	  return false;
	}

    return true;
  }	
}
