package com.ibm.smbgui;

import ibm.upgrader.tools.Tools;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.net.Socket;
import java.net.UnknownHostException;

/**
 * Client socket to a tray socket port on the local host, used to send a message
 * and check the expected reply.
 */
public class SMBUCSocket {

  private static final String SERVERNAME = "localhost";

  /**
   * All connection fields are static, so every instance shares one port, socket and pair of
   * streams, and constructing another instance changes the port used by the next create().
   */
  private static int m_traySocketPort = 0;
  private static Socket m_Socket = null;
  private static PrintWriter m_pwOut = null;
  private static BufferedReader m_brIn = null;


  SMBUCSocket(int port) {
    m_traySocketPort = port;
  }
  
  /**
   * Creates a socket to another surfin instance on local host
   * @return true for success, else false 
   */
  public boolean create() {
    try
    {
      m_Socket = new Socket(SERVERNAME, m_traySocketPort);
      // Autoflush is on, so each println is sent at once; handShake reads the reply straight after
      // sending and depends on this.
      m_pwOut = new PrintWriter(m_Socket.getOutputStream(), true);
      m_brIn = new BufferedReader(new InputStreamReader(m_Socket.getInputStream()));
    } 
    catch (UnknownHostException e)
    {
      Tools.writeString("SMBUCSocket.create(): exception was " + e, 1);
      return false;
    } 
    catch (IOException e)
    {
      Tools.writeString("SMBUCSocket.create(): exception was " + e, 1);
      return false;
    } 

    return true;
  }

  /**
   * Attempts to handshake with existing client
   * @param szSend is the message to send
   * @param szGet is the message expected to receive after send
   * @return true for success else false
   */
   private static boolean handShake(String szSend, String szGet) {

    String szLine = null;
    
    // say what we want to do
    m_pwOut.println(szSend);
      
    // get confirmation
    try {
      szLine = m_brIn.readLine();
    } catch (IOException ioe) {
      Tools.writeString("UCSocket.handShake(): error getting confirmation " + ioe,
                        1);
    }

    // A failed read leaves szLine null, and readLine also returns null at end of stream; both
    // count as a failed handshake. The reply must match exactly, including case.
    if (szLine == null || !szLine.equals(szGet)) {
      Tools.writeString("UCSocket.handShake(): confirmation failed ",
                        2);
      return false;
    }

    return true;
  }

  
  /**
   * Sends a message to an existing socket and checks the reply.
   * @param szSend - message to send
   * @param szGet - reply expected
   * @return true or false
   */
  public boolean SendMessage ( String szSend, String szGet )
  {
    if ( (szSend == null) || (szGet == null) )
      return false;

    if ( !handShake( szSend, szGet ) )
      return false;      
   
    return true;
  }
  

  /**
   *  Closes the streams and socket for this connection.
   */
  public boolean cleanUp() {
	try {
      if (m_Socket != null)
        m_Socket.close();
      if (m_pwOut != null)
        m_pwOut.close();
      if (m_brIn != null)
        m_brIn.close();
	} catch (IOException ioe) {
	  return false;
	}
    return true;
  } 
}
