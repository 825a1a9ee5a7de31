/*
 * Drives the client's startup and shutdown. start sets look-and-feel colors, reads the mode from
 * UcSdk and dispatches to the first-run wizard, the self-managed main frame, or a tray icon for
 * the two SMB modes. The mode read in start is kept in a field that later shutDown calls branch
 * on. launchConsole and closeConsole keep a local open flag in step with UcSdk's console-open
 * state for this machine. Self-managed and SMB-server startup also copy proxy settings from the
 * Windows registry, and self-managed startup checks scheduler tasks for applicable updates before
 * showing its frame.
 */
package com.ibm.uc.gui;

import com.ibm.uc.UCMain;
import com.ibm.uc.administrator.RemoteException;
import com.ibm.uc.control.ControlEngine;
import com.ibm.uc.gui.dialogs.AdministratorPassword;
import com.ibm.uc.gui.model.sm.SmGuiInfo;
import com.ibm.uc.gui.model.smb.SmbGuiInfo;
import com.ibm.uc.gui.sm.SmMainFrame;
import com.ibm.uc.gui.smb.smbMainFrame;
import com.ibm.uc.gui.tray.TrayIcon;
import com.ibm.uc.gui.utility.Resources;
import com.ibm.uc.gui.utility.SMBColor;
import com.ibm.uc.gui.utility.Splash;
import com.ibm.uc.gui.utility.UcJOptionPane;
import com.ibm.uc.gui.wizard.ModeWizard;
import com.ibm.uc.log.UCLog;
import com.ibm.uc.util.MachineTask;
import com.ibm.uc.util.Task;
import com.ibm.uc.util.UcSdk;
import com.ibm.uc.util.exception.ConsoleAlreadyOpenException;
import com.ibm.uc.util.exception.ConsoleNotOpenException;
import com.ibm.uc.util.exception.ConsoleNotOpenOnThatMachineException;

import ibm.upgrader.tools.RegQueryValueExException;
import ibm.upgrader.tools.Tools;

import java.awt.Color;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.IOException;
import java.util.Properties;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.plaf.ColorUIResource;

/**
 * Singleton reached only through getInstance, since the constructor is private.
 */
public class GUIManager
  {
    //Attributes
    private static GUIManager guiManagerInstance = null;
    /**
     * Mode cached by start; it stays -1 until start runs, and shutDown branches on this field
     * rather than asking UcSdk again.
     */
    private int mode = -1;
    Logger logger = UCLog.logger;
    private TrayIcon trayIcon;
    /**
     * True only between a successful claim in launchConsole and closeConsole; lets launchConsole
     * reshow the existing frame instead of asking for the password and claiming the console a
     * second time.
     */
    private boolean consoleOpenOnThisMachine = false;

    //Methods
    public static GUIManager getInstance()
      {
        // Lazily creates the single instance on the first call, so every caller shares one mode
        // field and one console flag.
        if (guiManagerInstance == null)
          {
            guiManagerInstance = new GUIManager();
          }
        return guiManagerInstance;
      }

    private GUIManager()
      {
      }

    public void start()
      {
        // A failure here is logged and startup continues with the default look and feel.
        try
          {
            UIManager.setLookAndFeel(UIManager.getSystemLookAndFeelClassName());
          }
        catch (Exception e)
          {
            logger.log(Level.SEVERE, "System look and feel not found", e);
          }

        // These defaults are put in before any frame or dialog is built, so components created
        // afterwards pick up the window color.
        UIManager.put("OptionPane.background", new ColorUIResource(SMBColor.getWindowColor()));
        UIManager.put("Panel.background", new ColorUIResource(SMBColor.getWindowColor()));
        UIManager.put("EditorPane.background", new ColorUIResource(Color.white));

        mode = getMode();
        // A mode matching none of the four cases starts nothing.
        switch (mode)
          {
            case UcSdk.FIRST_RUN:
              initFirstRun();
              break;
            case UcSdk.SELF_MANAGED:
              initSM();
              break;
            case UcSdk.SMB_SERVER:
              initSMBServer();
              break;
            case UcSdk.SMB_CLIENT:
              initSMBClient();
              break;
          }
      } //public void start()

    /**
     * Asks UcSdk on every call, unlike the mode field, which holds the value read once in start.
     */
    public int getMode()
      {
        return UcSdk.getInstance().getMode();
      }

    //******************************************
    //*****First run methods********************
    //******************************************

    private void initFirstRun()
      {
        logger.log(Level.INFO, "First run. The Mode wizard will be launched");
        Splash.showSplashScreen();
        ModeWizard.showModeWizardFirstTime();
      }

    //******************************************
    //*****Self Managed methods******************
    //******************************************

    private void initSM()
      {
        Splash.showSplashScreen();
        logger.log(Level.INFO, "Self managed mode will be launched");
        ControlEngine.getInstance().start();
        // Polls every 500 ms until the control engine reports running; there is no limit on the
        // number of waits.
        while(true)
        {
         if( ControlEngine.getInstance().isRunning()) //Waiting for the ControlEngine to start
         {
            //it's already running
            //get the firewall info from the system

            getSystemFirewallSettings();

            //Here we should set the Console Closed, just in case is was not closed in UC's prior run (Crash, killed by Taskmanager, etc)
           try
             {
               // A ConsoleNotOpenException here is the normal case when the last run closed
               // properly, so it is only logged at INFO.
               logger.log(Level.INFO, "Setting the console closed (Just in case it was not closed las run)");
               UcSdk.getInstance().setConsoleClosed();
             }
           catch (ConsoleNotOpenException e)
             {
               logger.log(Level.INFO, "The console was not open (There's no problem with this) "+e.getMessage());
             }
           catch (RemoteException e)
             {
               logger.log(Level.SEVERE, "Couldn't set the console closed. There was a remote exception even though UC is running only in one machine", e);
             }

            //Here we have to call uc.setConsoleOpen(this machine);
           try
             {
               logger.log(Level.INFO, "Setting the console open on: "+UcSdk.getInstance().getThisMachineName());
               // Both failures are only logged; startup goes on to build the frame either way.
               UcSdk.getInstance().setConsoleOpen(UcSdk.getInstance().getThisMachineName());
             }
           catch (ConsoleAlreadyOpenException e)
             {
               logger.log(Level.SEVERE, "Couldn't set the console opened. This shouldn't have happened", e);
             }
            catch (RemoteException e)
              {
                logger.log(Level.SEVERE, "Couldn't set the console open. There was a remote exception even though UC is running only in one machine", e);
              }

            // The update check and panel switch below run after the frame is constructed and
            // before it is made visible.
            final SmMainFrame frame = new SmMainFrame();
            Splash.hideSplashScreen();

            // If the scheduler has found applicable tasks, I make visible the CFU Panel
            if (hasFoundDracoUpdates())
              {
                // Switches the main card to CheckForUpdates, hides the progress panel and shows
                // the applicable list that hasFoundDracoUpdates stored in SmGuiInfo.
                SmGuiInfo.getInstance().getSmMainFrame().mainCardManager.show(SmGuiInfo.getInstance().getSmMainFrame().pMainPanel, "CheckForUpdates");
                SmGuiInfo.getInstance().getSmMainFrame().getCFUPanel().getProgressPanel().setVisible(false);
                SmGuiInfo.getInstance().getSmMainFrame().getCFUPanel().showApplicableListPanel();
                SmGuiInfo.getInstance().getSmMainFrame().getCFUPanel().bNext.setEnabled(false); //The next (and prev) button must not be enabled when the first CFuP is called by the scheduler
              }

            // Showing is queued on the Swing event thread; the listener below reshows the same
            // frame on each action event from the UCMain singleton.
            SwingUtilities.invokeLater(new Runnable()
              {
                public void run()
                  {
                    frame.show();
                  }
              });

            UCMain.getSingleton().addActionListener(new ActionListener()
              {
                public void actionPerformed(ActionEvent e)
                  {
                    frame.show();
                  }
              });
            // Leaves the polling loop once the frame is set up.
            return;
         }
         else
         {
           logger.log(Level.INFO, "Waiting for the ControlEngine to start");
           try
             {
               Thread.sleep(500);
             }
           catch (InterruptedException e)
             {
              logger.log(Level.SEVERE, "This should not happen",e);
             }
           }//else
        }//while

      }


    //******************************************
    //*****SMB Client methods********************
    //******************************************

    private void initSMBClient()
      {
        logger.log(Level.INFO, "SMB client will be launched");
        Splash.showSplashScreen(4000);
        // This mode builds no frame of its own; it only creates the tray icon.
        launchTrayIcon();
      }

    //******************************************
    //*****SMB Server methods********************
    //******************************************

    private void initSMBServer()
      {
        Splash.showSplashScreen(4000);
        logger.log(Level.INFO, "SMB server will be launched");
        launchTrayIcon();
        // Unlike the client mode, the server also copies registry proxy settings, after the tray
        // icon is created.
        getSystemFirewallSettings();
      }

    //******************************************
    //*****Tray Icon methods*********************
    //******************************************

    private void launchTrayIcon()
      {
        logger.log(Level.INFO, "Launching tray icon");
        // The icon is built on the UCMain singleton and the reference kept in trayIcon.
        trayIcon = new TrayIcon(UCMain.getSingleton());
      }

    public void launchConsole()
      {
        // When this machine already holds the console, the existing SmbGuiInfo frame is shown
        // again with no password check.
        if(consoleOpenOnThisMachine)
        {
          SmbGuiInfo.getInstance().getSmbMainFrame().show();
        }
        else
        {
          logger.log(Level.INFO, "Launching the console");

          // A false password check leaves the console state untouched.
          if (!checkAuthentication())
            {
              return;
            }
          
          boolean openTheConsole = false; //This is just to avoid having the smbMainFrame open at the same time than the MessageDialog is shown, in the case there's a ConsoleAlreadyOpenException

          try
            {
              // Claims the console for this machine name; the flag and openTheConsole are set only
              // if the call returns normally.
              UcSdk.getInstance().setConsoleOpen(UcSdk.getInstance().getThisMachineName());
              consoleOpenOnThisMachine = true;
              openTheConsole = true;
            }
          catch (ConsoleAlreadyOpenException e)
            {
              logger.log(Level.INFO, e.getMessage());
              // Another machine holds the console; its name from the exception fills the message
              // and no frame is created.
              UcJOptionPane.showMessageDialog(null, Resources.STRINGS.get("MSG_ConsoleRunning", e.getMachineName()));
            }
          catch (RemoteException e)
            {
              logger.log(Level.SEVERE, "Couldn't call remote method", e);
            }

         // Built only after the claim succeeded, so no frame appears when the claim fails.
         if(openTheConsole) new smbMainFrame().show();
        }
      }

    /**
     * Delegates with askForPassword false and stopVM false; see the three-argument form for what
     * that means in each mode.
     */
    public void shutDown()
      {
        shutDown(false);
      }

    /**
     * Passes askForPassword false, so in modes 2 and 3 this call takes no action and only the
     * other modes shut down.
     */
    public void shutDown(boolean stopVM)
      {
        shutDown(false, stopVM);
      }

    public void restart()
      {
        // Starts the application shutdown and the UCMain singleton shutdown on two separate
        // threads, waits a fixed 3000 ms without joining them, then runs the restart command and
        // exits the JVM with status 0.
        logger.log(Level.WARNING,"Restarting the application: ");
        
        //Read the path - file name for the new process
        String cmd = getRestartCommand();
        logger.log(Level.SEVERE,"Command path for the new UC process: "+cmd);
                
        new ShutDownApplicationThread(this).start();
        new KillSingletonThread(this).start();

        //It will wait 3 seconds to make sure everything stopped
        try
          {
            Thread.sleep(3000);
          }
        catch (InterruptedException e)
          {
            logger.log(Level.SEVERE,"Unexpected exception ",e);
          }
        
        //Lanch executable command (the new process)
        try
          {
            // A launch failure is only logged; the JVM still exits below.
            Runtime.getRuntime().exec(cmd);
          }
        catch (IOException e)
          {
            logger.log(Level.SEVERE, "Error launching new uc process",e);
          }
        System.exit(0);
      } //public void restart()

    private String getRestartCommand()
      {
		  // A bare program name with no directory part.
		  return "ucstart.exe";
      }

    public void shutDown(boolean askForPassword, boolean stopVM)
      {
        // Modes 2 and 3 need askForPassword true and a valid administrator password; with
        // askForPassword false these modes do nothing. Any other mode, including the initial -1,
        // shuts down with no check.
        if( (mode == 2) || (mode == 3) )
          {
            boolean auth = false;
              if (askForPassword)
                {
                  if (checkAuthentication())
                    {
                      logger.log(Level.INFO, "Setting the console close on this machine");
                      // Order: release the console, stop the application, remove the tray icon,
                      // then exit only if stopVM is set.
                      closeConsole();
                      logger.log(Level.INFO, "Shuttingdown the application");
                      UcSdk.getInstance().shuthDownApplication();
                      TrayIcon.closeTrayIcon();
                      if (stopVM) System.exit(0);
                    }
                }
          }
        else //Self Managed mode
          {
            UcSdk.getInstance().shuthDownApplication();
            if (stopVM) System.exit(0);
          }
      } //public void shutDown()

    public void closeConsole()
      {
         logger.log(Level.INFO, "Closing the console");
         // The flag and SmbGuiInfo are reset before the remote close, so both stay reset even when
         // setConsoleClosed fails and only a warning is logged.
         consoleOpenOnThisMachine = false;
         SmbGuiInfo.getInstance().destroyInstance();
         try
              {
                UcSdk.getInstance().setConsoleClosed(UcSdk.getInstance().getThisMachineName());
              }
            catch (ConsoleNotOpenOnThatMachineException e)
              {
                logger.log(Level.WARNING, "Couldn't set the console closed", e);
              }
            catch (RemoteException e)
              {
                logger.log(Level.WARNING, "Couldn't set the console closed", e);
              }
      }


    private boolean checkAuthentication()
      {
        // True only when the AdministratorPassword check passes.
        return(AdministratorPassword.isAdministratorPwdValid());
      }

      private void getSystemFirewallSettings()
        {
          // Copies the current user's Internet Settings registry values into the local
          // connectivity properties, unless getFirewallProperties is "no" (absent counts as
          // "yes"). The flag is set to "no" before any registry read, and the properties are
          // passed to setLocalConnectivitySettings at the end even when a read throws.
          Properties props = UcSdk.getInstance().getLocalConnectivitySettings();
          String getProperties = props.getProperty("getFirewallProperties", "yes");

          if (getProperties.trim().equals("no"))
            {
              logger.log(Level.INFO, "Firewall properties will not be taken from the system");
              return;
            }

          logger.log(Level.SEVERE, "Firewall properties will be taken from the system");
          props.setProperty("getFirewallProperties", "no");
          try
            {
              try
                {
                   logger.log(Level.SEVERE,"Getting AutoConfigURL from registry");
                  String tmpString = Tools.getRegData("HKEY_CURRENT_USER", "Software\\Microsoft\\Windows\\CurrentVersion\\Internet Settings", "AutoConfigURL");
                  // A non-empty AutoConfigURL sets firewall to auto, but a socks or proxy entry
                  // parsed below overwrites that value.
                  if (tmpString.length() > 0)
                    {
                      props.setProperty("autoFileLocation", tmpString);
                      props.setProperty("firewall", "auto");
                    }
                }
              catch (RegQueryValueExException rqv)
                {
                  logger.log(Level.SEVERE,"SMBoptions: AutoConfigURL key not found in registry");
                }

              logger.log(Level.SEVERE,"Getting ProxyEnable from registry.");
              // If this read throws, the outer catch skips all proxy parsing and the save below
              // still runs.
              String Enable = new String(Tools.getRegData("HKEY_CURRENT_USER", "Software\\Microsoft\\Windows\\CurrentVersion\\Internet Settings", "ProxyEnable"));
              if (Enable.equals("1"))
                {
                  logger.log(Level.SEVERE,"Getting ProxyServer from registry");
                  String tmpString = Tools.getRegData("HKEY_CURRENT_USER", "Software\\Microsoft\\Windows\\CurrentVersion\\Internet Settings", "ProxyServer");
                  // Per-protocol form, e.g. socks=s1:1080;http=p1:80: socks= is at 0 and the colon
                  // at 8, so socksServer is substring(6,8)="s1"; the next ; is at 13, so socksPort
                  // is substring(9,13)="1080".
                  int tmpIndex = tmpString.indexOf("socks=", 0);
                  if (tmpIndex != -1)
                    {
                      int tmpIndex2 = tmpString.indexOf(":", tmpIndex);
                      if (tmpIndex2 != -1)
                        {
                          String sock = tmpString.substring(tmpIndex+6, tmpIndex2);
                          props.setProperty("socksServer", sock);
                          tmpIndex = tmpString.indexOf(";", tmpIndex2);
                          if (tmpIndex == -1)
                            {
                              tmpIndex = tmpString.length();
                            }
                          sock = tmpString.substring(tmpIndex2+1, tmpIndex);
                          props.setProperty("socksPort", sock);
                          props.setProperty("firewall", "socks");
                        }
                    }
                  // Continuing the example, http= is at 14 and its colon at 21, giving proxyServer
                  // "p1"; with no later ; the port runs to the end at 24, giving "80". firewall
                  // becomes proxy, replacing socks because this block runs second.
                  tmpIndex = tmpString.indexOf("http=", 0);
                  if (tmpIndex != -1)
                    {
                      int tmpIndex2 = tmpString.indexOf(":", tmpIndex+5);
                      if (tmpIndex2 != -1)
                        {
                          String prox = tmpString.substring(tmpIndex+5, tmpIndex2);
                          props.setProperty("proxyServer", prox);
                          tmpIndex = tmpString.indexOf(";", tmpIndex2);
                          if (tmpIndex == -1)
                            {
                              tmpIndex = tmpString.length();
                            }
                          prox = tmpString.substring(tmpIndex2+1, tmpIndex);
                          props.setProperty("proxyPort", prox);
                          props.setProperty("firewall", "proxy");
                        }
                    }
                  else if (tmpString.indexOf("=") == -1)
                    {
                      // A value with no = at all is one host:port for every protocol, e.g. p1:8080
                      // gives proxyServer "p1" and proxyPort "8080"; a value with = but no http=
                      // sets no proxy fields.
                      int tmpIndex2 = tmpString.indexOf(":");
                      if (tmpIndex2 != -1)
                        {
                          String prox = tmpString.substring(0, tmpIndex2);
                          props.setProperty("proxyServer", prox);
                          tmpIndex = tmpString.indexOf(";", tmpIndex2);
                          if (tmpIndex == -1)
                            {
                              tmpIndex = tmpString.length();
                            }
                          prox = tmpString.substring(tmpIndex2+1, tmpIndex);
                          props.setProperty("proxyPort", prox);
                          props.setProperty("firewall", "proxy");
                        }
                    }
                }
              }
           catch (Exception ex)
              {
                logger.log(Level.SEVERE,"ERROR->Could not read Proxy information from registry",ex);
              }
            //Save the changes
            UcSdk.getInstance().setLocalConnectivitySettings(props);
        } //private void getSystemFirewallSettings()


    private boolean hasFoundDracoUpdates()
      {
      	// Scans the tasks, each re-fetched by ID, for the first one named DRACOTASK and checks its
      	// machine task for this machine. An empty update set ends the scan with false; a non-empty
      	// one is stored in SmGuiInfo as the selected task and listed update IDs, and the result is
      	// true. Whatever the result, every DRACOTASK task is deleted before returning.
      	boolean bAns = false;
        logger.log(Level.INFO,"looking for Draco-Scheduler tasks");
        Task myTask;
        try
          {

            //Cerco i task di Draco-Scheduler
            Task[] listaDeTasks = UcSdk.getInstance().getAllTasks();
            for ( int i = 0; i < listaDeTasks.length; i++ )
            {

              try
                {
                  // A failure on one task, such as a null lookup result, is logged and the scan
                  // moves on to the next task.
                  myTask = UcSdk.getInstance().getTask(listaDeTasks[i].getTaskID());

                  logger.log(Level.FINE,"Processing the Task {0}",myTask.getTaskName());
                  if("DRACOTASK".equals(myTask.getTaskName()))
                  {

              	    MachineTask mt = myTask.getMachineTask(UcSdk.getInstance().getThisMachineName());
              	    // Only the first DRACOTASK found is examined; either break ends the scan even
              	    // if later tasks share the name.
              	    if(mt.getUpdateSetResponse().size()==0)
             	    {
              	      logger.log(Level.INFO,"The Draco-Scheduler Task does not have any applicable Update");
              	      break;
              	    }
              	    logger.log(Level.INFO,"The Draco-Scheduler Task has applicable Updates, displaying the applicable updates list");
              	    SmGuiInfo.getInstance().setSelectedTask(myTask);
                    SmGuiInfo.getInstance().setSetOfListedUpdatesIds(mt.getUpdateSetResponse());
                    bAns = true;
                    logger.log(Level.INFO,"Draco-Scheduler Task has found, Response "+mt.getUpdateSetResponse());
                    break;
              	  }
                }

              catch (Exception exo)
                {
            	  logger.severe("Failed in retreiving a specific task (looking for Draco-Scheduler Tasks)");
                }
            }
          }
        catch (Exception e)
          {
            System.err.println("Failed in retreiving the task (looking for Draco Task)");
        	// A failure listing the tasks yields false, and the deletion below still runs.
        	bAns = false;
          }

        logger.log(Level.INFO,"Starting to delete the Draco Tasks");
        //There's no point in preferring one task over another to check if there has been responses
        //Since all the tasks have been marked to be deleted in the task list, every task should be equal.
        //For that reason we process each task, check if it has applicable updates
        //And then we delete them all
        deleteDracoTask();

      	return bAns;
      }

    private void deleteDracoTask()
    {
      // Lists the tasks again and removes every one named DRACOTASK; a failure on one task is
      // logged and the loop continues with the rest.
      try
        {
          logger.info("looking for draco-scheduler task to delete");
          Task myTask;
          Task[] listaDeTasks = UcSdk.getInstance().getAllTasks();
          for ( int i = 0; i < listaDeTasks.length; i++ )
          {
          try
          {
            myTask = UcSdk.getInstance().getTask(listaDeTasks[i].getTaskID());

            if("DRACOTASK".equals(myTask.getTaskName()))
            {
              logger.log(Level.INFO,"Deleting the Draco Task " + myTask.getTaskName());
              UcSdk.getInstance().removeTask(myTask.getTaskID());
            }
          }
          catch (Exception exo)
          {
            logger.log(Level.INFO,"Failed in retreiving draco task to delete");
          }
          }

          }
        catch (Exception e)
        {
          logger.log(Level.INFO,"Failed in retreiving draco task to delete",e);
        }
       logger.log(Level.INFO,"The Draco tasks were successfully deleted");
     }


  }//class GUIManager
