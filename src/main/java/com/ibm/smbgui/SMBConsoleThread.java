/*
 * Runs a new SMBsurfin console on a separate thread once started.
 */
package com.ibm.smbgui;

public class SMBConsoleThread extends Thread {
  SMBsurfin m_console;

  public SMBConsoleThread() {
    m_console = new SMBsurfin();
  }

  public void run() {
     m_console.run();
  }


}
