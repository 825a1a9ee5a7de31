/*
 * Starts the client after two network checks: TCP/IP must be reported as installed and localhost
 * must answer a ping, otherwise an OK dialog is shown and the process exits with status 1. Only
 * the first running instance, as decided by the Singleton, goes on to apply a pending client level
 * through updateVersionInfo. It then records today as the last run date through UCStartSchedule
 * and starts the GUI. A later instance exits with status 0.
 */
package com.ibm.uc;

import com.ibm.sns.svk.AccessEngine;
import com.ibm.surfin.Surfin;
import com.ibm.surfin.UCProperties;
import com.ibm.uc.gui.GUIManager;
import com.ibm.uc.log.UCLog;
import com.ibm.ucgui.Singleton;
import com.ibm.ucgui.UCDialog;
import com.ibm.util.ToolsImplFactory;

import ibm.upgrader.tools.CBlewUpException;
import ibm.upgrader.tools.Tools;

import java.net.UnknownHostException;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.JFrame;

/**
 * UC Main
 */
public class UCMain
{
  private static final Logger logger = UCLog.logger;

  public static ToolsImplFactory TOOLSIMPLFACTORY = new ToolsImplFactory();

  private static Singleton m_singleton;
  
  public static Singleton getSingleton()
  {
    return m_singleton;
  }
  
  /**
   * Joined to "NEWCLIENT" with no separator added, so the install directory string has to end with
   * one for the path to name a subdirectory.
   */
  private static final String DIRECTORY = ibm.upgrader.tools.Tools.getUCInstallDir();

  public static void updateVersionInfo()
  {
    logger.log(Level.INFO, "Updating version information");

    // Deletion is tried twice, 500 ms apart; both failures are only logged and the version update
    // below still proceeds.
    try
    {
      Tools.zapDirectory(DIRECTORY + "NEWCLIENT");
    }
    catch (Throwable exc)
    {
      logger.log(Level.SEVERE, "could not delete Newclient directory" + exc);
      try
      {
        Thread.sleep(500);
        Tools.zapDirectory(DIRECTORY + "NEWCLIENT");
      }
      catch (Throwable t)
      {
        logger.log(Level.SEVERE, "could not delete Newclient directory second time" + t);
      }

    }

    // The pending level becomes the current one; in SMB mode updateClient is set to "false", so
    // main skips updateVersionInfo on later starts.
    UCProperties.put("clientLevel", UCProperties.getProperty("updateClientLevel"));
    if (UCProperties.getProperty("smbMode", "no").equals("yes"))
    {
      UCProperties.put("updateClient", "false");
    }

    // The registry value is taken from Surfin.SETTINGS; a failure here or in saveSettings is
    // logged and not rethrown.
    try
    {
      UCProperties.saveSettings();
      Tools.setRegData("HKEY_LOCAL_MACHINE", "SOFTWARE\\IBM\\Upgrader", "ClientLevel", Surfin.SETTINGS.getProperty("updateClientLevel"));
      logger.log(Level.INFO, "Stored new client level");

    }
    catch (Exception e)
    {
      logger.log(Level.SEVERE, "Failed to save new surfin settings");
    }
  }

  public static void main(String[] args)
  {
    AccessEngine ae = new AccessEngine();
    m_singleton = new Singleton();
    boolean isSMB = false;

    // Check to see if TCP/IP is installed
    try
    {
      // A CBlewUpException means the check was inconclusive, so startup goes on to the ping test
      // instead of aborting.
      if (!Tools.IsTCPIPInstalled())
      {
        logger.log(Level.SEVERE, "TCP/IP is not installed.");
        // Bring up applicaiton modal dialog saying TCP/IP is not installed.
        UCDialog dialog = new UCDialog(new JFrame());
        dialog.showOKDialog(Surfin.STRINGS.get("TEXT_NO_TCPIP"));
        logger.log(Level.SEVERE, "aborting execution ");
        System.exit(1);
      }
    }
    catch (CBlewUpException cbfx)
    {
      logger.log(Level.SEVERE, "Tools.IsTCPIPInstalled() failed.");
      // Could not determin whether TCP/IP is installed.  Continue.
    }

    if (UCProperties.getProperty("smbMode", "no").equals("yes"))
    {
      isSMB = true;
    }

    /**
     * Doing a ping on local host here as this verifies that
     * TCP/IP is configured on the computer on which UC is going to run.
     */
    boolean bIsTcpIpOk = false;
    // Only a true result from the ping marks TCP/IP as usable; a false result or any exception
    // leaves the flag false and leads to the exit below.
    try
    {
      logger.log(Level.INFO, "Pinging to localhost ");
      if (Tools.ping("localhost"))
      {
          logger.log(Level.INFO, "ping to localhost was ok");
          bIsTcpIpOk = true;
      }
    }
    catch (UnknownHostException ue)
    {
        logger.log(Level.SEVERE,  "UnknownHost exception pinging localhost", ue);
        System.out.println("pinging unknown host");
        bIsTcpIpOk = false;
    }
    catch (Exception e)
    {
        logger.log(Level.SEVERE,  "Exception pinging localhost",  e);
        bIsTcpIpOk = false;
    }

    if (bIsTcpIpOk == false)
    {
      logger.log(Level.SEVERE, "TCP/IP is misconfigured.");
      // Bring up applicaiton modal dialog saying TCP/IP is misnonfigured.
      UCDialog dialog = new UCDialog(new JFrame());
      dialog.showOKDialog(Surfin.STRINGS.get("TEXT_TCPIP_MISCONFIGURED"));
      logger.log(Level.SEVERE, "aborting execution ");
      System.exit(1);
    }

    if (m_singleton.amIFirst())
    {
      // Version info is updated only when updateClient equals "true", ignoring case.
      if (UCProperties.getProperty("updateClient").equalsIgnoreCase("true"))
        updateVersionInfo();
      // init throws when lasttimeucran.properties is missing or not a file; that is logged and the
      // GUI still starts.
      try
      {
          logger.log(Level.INFO, "Setting the Date when Uc is running");
          UCStartSchedule ucschedule = new UCStartSchedule();
          ucschedule.init();
          ucschedule.savelastTimeUCRun();
      }
      catch (Exception e)
      {
          logger.log(Level.SEVERE,  "Message from schedule: " + e.getMessage());
      }
      GUIManager.getInstance().start();
    }
    else
    {
      logger.log(Level.SEVERE, "A previous instance of Update Connector is running");
      System.exit(0);
    }
  }
}
