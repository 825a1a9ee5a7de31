package com.ibm.smbgui;

import com.ibm.event.SMBTSSEvent;
import com.ibm.event.SMBTSSListener;
import com.ibm.net.Network;
import com.ibm.smbcontrol.SMBKeyManager;
import com.ibm.smbidk.SMBidkGUI;
import com.ibm.surfin.Surfin;
import com.ibm.surfin.UCProperties;
import com.ibm.ucgui.Singleton;
import com.ibm.ucgui.UCDialog;
import com.ibm.util.Directory;
import com.ibm.util.PersistentProperties;

import ibm.upgrader.surfin.TextRepository;
import ibm.upgrader.tools.Tools;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Properties;

import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.UIManager;

/**
 * SMBTrayIcon is the Surfin main program.
 *
 */


public class SMBTrayIcon implements SMBTSSListener, ActionListener
{

  //STATIC SETTINGS
  public static TextRepository STRINGS;
  public static final String DIRECTORY = Tools.getUCInstallDir();

  //SURFIN WINDOW
  public static SMBTrayIcon m_trayIcon;
  private int m_iTrayPort;

  //MISC VARIABLES
  private boolean m_blnExit;

  //OTHER REFERENCES
  private static SMBUCSocket m_ucSocket;
  private SMBUCSocketServer m_ucSocketServer;
  private SMBConsoleThread  m_adminConsole;
  private static Singleton m_singleton;
  public static boolean blnServerStatus;

  //PERSISTENT PROPERTIES OBJECT
  public static PersistentProperties SETTINGS =
    UCProperties.SETTINGS;

  public static PersistentProperties NetSETTINGS =
    Network.SETTINGS;

  public static Directory copyDirFrom;
  public static Directory copyDirTo;
  private static boolean m_blnCopyOK;

  // Get current server name & mode from preferences
  private static String szOldServerName = SMBidkGUI.getCurrentServerModuleName();
  private static String szMODE_KEY = Surfin.SETTINGS.getProperty("smbMode", "");
  private static String szMODE_SMB_KEY = Surfin.SETTINGS.getProperty("smbServer", "");
  ///////////////////
  // CONSTRUCTORS
  ///////////////////


  /**
   * SMBTrayIcon class constructor.
   */
  public SMBTrayIcon(Singleton singleton)
  {
    blnServerStatus = false;
    try
    {
      UIManager.setLookAndFeel("com.sun.java.swing.plaf.windows.WindowsLookAndFeel");
    }
    catch (Exception e)
    {
      Tools.writeString("SMBTrayIcon(): Could not load look and feel", 2);
    }


    //check if strings are present
    initString();
    Tools.writeString("SMBTrayIcon(): initializing...", 4);
    
        //SETTINGS
        m_blnExit = false;             

        //CREATE THE SOCKET SERVER THAT WILL SERVE THE WRAPPER
        m_ucSocketServer = new SMBUCSocketServer();
        m_ucSocketServer.create();
        m_iTrayPort = m_ucSocketServer.getServerPort();


        //LAUNCH THE UCSMB WRAPPER OR WARN
        try
        {
            //CHECK THAT THE UCSMB EXECUTABLE IS PRESENT
            File file = new File("ucsmb.exe");
            if (!file.exists())
            {
                Tools.writeString("SMBTrayIcon(): ucsmb app not found", 1);
                String szErrorMsg = STRINGS.get("MSG_ErrorMissingFiles");
                String szTitle = UCProperties.getProperty("productName");
                String message = "<h4><center>" + szErrorMsg + "</center></h4>";
                
                new UCDialog(new JFrame()).showOKDialog(message);
                System.exit(1);
            }
            
            Runtime.getRuntime().exec("ucsmb.exe "+m_iTrayPort);
            Tools.writeString("SMBTrayIcon(): Launching ucsmb app", 4);
        }
        catch (IOException e)
        {
            Tools.writeString("SMBTrayIcon(): error launching ucsmb app => " + e, 1);
            String szErrorMsg = STRINGS.get("MSG_ErrorInInitialize");
            String szTitle = UCProperties.getProperty("productName");
            String message = "<h4><center>" + szErrorMsg + "</center></h4>";
            
            new UCDialog(new JFrame()).showOKDialog(message);        
            System.exit(1);
        }

    //finally add ourselves as a status listener...
    SMBidkGUI.addTSSEventListener(this);

    m_singleton = singleton;
    singleton.addActionListener(this);
    m_trayIcon = this;


    //INITIALISE SOCKET SERVER
    initSocketServer();
  }


  /**
   * Returns the current tray icon instance.
   */
  public static SMBTrayIcon getInstance()
  {
    return m_trayIcon;
  }


  /**
   * Initializes the Socket server used by Surfin
   */
  private void initSocketServer()
  {
    m_ucSocketServer.acceptClient();

    try
    {

      String szInputLine;
      while ((szInputLine = m_ucSocketServer.receiveMessage()) != null && !m_blnExit)
      {
          if (szInputLine.equals("Start"))
        {
            System.out.println("<--" + szInputLine);
          m_ucSocketServer.sendMessage("StartAcknowledged" + '\u0000');
            System.out.println("-->" + "StartAcknowledged");
        }
        else if (szInputLine.equals("StartConsole"))
        {
            System.out.println("<--" + szInputLine);
          m_ucSocketServer.sendMessage("StartConsoleAcknowledged" + '\u0000');
            System.out.println("-->" + "StartConsoleAcknowledged");
          launchConsole();
      }
        else if (szInputLine.startsWith("TrayPort"))
        {
            System.out.println("<--" + szInputLine);
          m_ucSocketServer.sendMessage("TrayPortAcknowledged" + '\u0000');
            System.out.println("-->" + "TrayPortAcknowledged");
            Integer iPort = new Integer(szInputLine.substring(9).trim());
          Tools.writeString("SMBTrayIcon.initSocketServer():client port is "+iPort, 3);
          m_ucSocket = new SMBUCSocket(iPort);
          m_ucSocket.create();
          SMBidkGUI.loadApplication();
        }
        else if (szInputLine.equals("Shutdown"))
        {
            System.out.println("<--" + szInputLine);
          m_ucSocketServer.sendMessage("ShutdownAcknowledged" + '\u0000');
          shutDownEx();
            System.out.println("-->" + "ShutdownAcknowledged");

        }
        Thread.yield();
        System.gc();
      }
      m_ucSocketServer.cleanUp();
    }
    catch (Exception e)
    {
      Tools.writeString("SMBTrayIcon.initSocketServer(): Exception in message loop "+e, 1);
      commonShutdown();
    }
  }


  /**
   * Shows the password dialog and, if it is validated,
   * launches the admin console.
   */
  public void launchConsole()
  {
    System.out.println("    SMBTrayIcon ----> launchConsole method. . .");
    boolean blnPassOK = SMBPwdDialog.showPwdDlgAfterConsoleValidation(1, SMBidkGUI.getCurrentServerModuleName(),"", true);
    if (blnPassOK)
    {
      if(m_adminConsole!=null)
      {
        m_adminConsole=null;
        System.gc();
      }
      m_adminConsole = new SMBConsoleThread();
      m_adminConsole.start();
    }
  }

  public static void shutDown()
  {
    String szSend = new String("SWShutdown" + '\u0000');
    String szGet = new String("SWShutdownAcknowledged");

    m_ucSocket.SendMessage(szSend, szGet);
    commonShutdown();
  }
  /**
   * Displays the password dialog and shuts down if it is validated
   */
  public void shutDownEx()
  {
    //WHERE IS THE USER?
    String szServerName = SMBidkGUI.getCurrentServerModuleName();
  
    if(!szOldServerName.equals("")&&!szOldServerName.equals(szServerName))
    {
    	szServerName = szOldServerName;
    }
    if(SMBPwdDialog.showPwdDlg(2, szServerName, ""))
    {
    //ERASE THE KEY CONSOLE IF NODENAME IS IN UPDATEDATA.DAT
    if (szServerName.equals(SMBidkGUI.getThisMachineName()))
    {
        Properties console = new Properties();

        String szPathToWrite = Tools.getUCInstallDir() + "updatedata.dat";

        File SapFile = new File(szPathToWrite);
        try
        {
            if (SapFile.exists())
            {
                FileInputStream fisConsole = new FileInputStream(SapFile);
                try
                {
                    console.load(fisConsole);
                }
                finally
                {
                    fisConsole.close();
                }
                String szConsoleNodeName = console.getProperty("keyCon");
                if (szServerName.equals(szConsoleNodeName))
                {
                    console.put("keyCon", "");
                    FileOutputStream fosConsole = new FileOutputStream(SapFile);
                    try
                    {
                        console.save(fosConsole, "");
                    }
                    finally
                    {
                        fosConsole.close();
                    }
                }
            }
        }
        catch (IOException io)
        {}
    }
    //IF NODE DOWN NOTIFY CHANGE TO SERVER OFFLINE.
    else if (SMBsurfin.szServerNameOLD.equals(szServerName) && SMBidkGUI.isConsoleRunningLocally())
    {
        SMBidkGUI.setConsoleOffline();
    }

    String szSend = new String("Shutdown" + '\u0000');
    String szGet = new String("ShutdownAcknowledged");

    m_ucSocket.SendMessage(szSend, szGet);

    commonShutdown();
  }
  }

  public static void commonShutdown()
  {
    m_singleton.removeActionListener(m_trayIcon);

    // Close ucsmb socket.
    if (m_ucSocket != null)
      m_ucSocket.cleanUp();
    
    // Close down singleton socket itself.
    try{
        m_singleton.shutdown();
    }
    catch(Exception e)
    {
        Tools.writeString("SMBTrayIcon.shutDown(): error killing the singleton", 2 );
    }
    
    Tools.writeString("SMBTrayIcon.commonShutdown(): shutting down virtual machine", 1);
    setKeys();
    SMBidkGUI.shutDownApplication();

    //GET OUT!
    System.exit(0);

  }
  
  /**
   * Set all stuff according to user input about the server
   */
  public static void setKeys()
  {
            //Just be sure that we have nothing null
            if(SMBoptions.sRepoToCopy==null)
                SMBoptions.sRepoToCopy="";
                
            if(SMBoptions.sServerToSave==null)
                SMBoptions.sServerToSave="";                                
                
            if(SMBoptions.sServerNow==null)
                SMBoptions.sServerNow="";             
        
            //Compare the current settings
            if (SMBoptions.sSMBModeNow!=null&&SMBoptions.sSMBModeKeyNow!=null&&SMBoptions.sSMBMode!=null&&SMBoptions.sSMBModeKey!=null
                &&(!SMBoptions.sSMBModeNow.equals(SMBoptions.sSMBMode)
                    ||!SMBoptions.sSMBModeKeyNow.equals(SMBoptions.sSMBModeKey)
                        ||!SMBoptions.sRepoToCopy.equals("")
                            ||!SMBoptions.sServerToSave.equals(SMBoptions.sServerNow)))
            {
                //"yes" we are connected to a server in smb or smb/local
                //"no" we are not connected to a server and should set the value in uc.preferences to no
                
                //SMB MODE is "yes" and SMB MODE KEY is "yes", means we are connected to a server in smb mode
                if(SMBoptions.sSMBMode=="yes") 
                { 	
                    //Save server connected to in uc.preferences
                    if(SMBoptions.sSMBModeKey=="yes")
                    {                        
                        //Save all the keys in uc.preferences
                        SETTINGS.put("smbMode", SMBoptions.sSMBMode);
                        SETTINGS.put("smbServer", SMBoptions.sSMBModeKey); 
                        NetSETTINGS.put("smbServerName", SMBoptions.sServerToSave);    
                        NetSETTINGS.put("smbRepository", SMBoptions.sRepoToCreate);
                        
                        if(SMBoptions.sRepoToCopy==null||SMBoptions.sRepoToCopy.equals(""))
                        {
                            //create the new repository
                            createRepository();
                        }
                        else
                        {
                            //copy everything from the original repository to the new one
                            createRepository();
                            copyRepository();
                        }                        
                    }
                    else if(SMBoptions.sSMBModeKey=="no")
                    {
                        //save all the keys in uc.preferences
                        SETTINGS.put("smbMode", SMBoptions.sSMBMode);
                        SETTINGS.put("smbServer", SMBoptions.sSMBModeKey); 
                        NetSETTINGS.put("smbServerName", SMBoptions.sServerToSave);  
                        NetSETTINGS.put("smbRepository", "");
                        
                        //Erase the current repository
                        eraseDir();
                        
                        //Disconnect from the previous server
                        disconnect();
                                            
                    }                                                                       
                }   
                
                else if(SMBoptions.sSMBMode=="no")
                {
                    //Save all the keys in uc.preferences
                    SETTINGS.put("smbMode", "no");
                    SETTINGS.put("smbServer", "no");
                    NetSETTINGS.put("smbServerName", "");    
                    NetSETTINGS.put("smbRepository", "");
                    
                    //there is no smb so we have to erase the current repository
                    eraseDir();
                }                      
                 //Save everything in our properties files
                saveSettings();
             }
        }
  
  
  /**
   * Copy the repository to a new location, then erase the old one
   */ 
  public static void copyRepository()
  { 
    if(SMBoptions.sRepoToCreate==null)
      SMBoptions.sRepoToCreate="";
      
    if(SMBoptions.sRepoToCopy==null)
      SMBoptions.sRepoToCopy="";  
      
    if(SMBoptions.sRepoToErase==null)
      SMBoptions.sRepoToErase="";           
      
      m_blnCopyOK = false;
      try
      {
        Directory copyRepoTo = new Directory(SMBoptions.sRepoToCreate);
        Directory copyRepoFrom = new Directory(SMBoptions.sRepoToCopy);
        Directory eraseDir = new Directory(SMBoptions.sRepoToErase);
                    copyDirTo = copyRepoTo;
                    copyDirFrom = copyRepoFrom;      
        Thread copyDirThread = new Thread()
        {
          public void run()
          {
            try
              {          
                copyDirFrom.copyTo(copyDirTo);
                m_blnCopyOK = true;
              }
              catch(Exception e)
              {
                Tools.writeString("SMBTrayIcon.copyRepository(): The repository could not be copied",1);
              }
          }
        };  
        copyDirThread.start();
        try
        {
          copyDirThread.join();
        }
        catch(Exception e)
        {
          Tools.writeString("SMBTrayIcon.copyRepository(): Exception in copyDirThread.join",1);
        }
      }  
      catch (Exception e)
      {
        Tools.writeString("SMBTrayIcon.copyRepository(): Exception in copyDirThread", 1);
      }         
      
      //Now erase the previous repository
      if (m_blnCopyOK)
        eraseDir();
    }
  
  /**
   * Create Repository
   */
  public static void createRepository()
  {
      try
      {
        File CreateRepo = new File(SMBoptions.sRepoToCreate);
        // Check for the Creation 
        if(!CreateRepo.exists())
        {
          CreateRepo.mkdirs();
        }
      }
      catch(Exception e)
      {
        Tools.writeString("SMBTrayIcon.createRepository(): The repository could not be created", 1);
      }              
    }
    
  /**
   * Erase a Repository
   */
  public static void eraseDir()
  { 
    if(SMBoptions.sRepoToErase!=null&&!SMBoptions.sRepoToErase.equals(""))
    {  
        try
        {
          Directory eraseDir = new Directory(SMBoptions.sRepoToErase);
          eraseDir.erase();
        }
        
        catch(Exception e)
        {
          Tools.writeString("SMBTrayIcon.eraseDir(): The repository could not erased",1);
        }
    }
    
    }
  
  
  /**
   * Save the uc.preferences and Network.preferences properties
   */
  public static void saveSettings()
  {
    try
    {
      SETTINGS.save();
    }
    catch (Exception e)
    {
       Tools.writeString("SMBTrayIcon.saveSettings(): Settings could not be saved in uc.properties file",1);
     
    }
    // Save the Repository location in Network.preferences
    try
    {
      NetSETTINGS.save();
    }
    catch (Exception e)
    {
      Tools.writeString("SMBTrayIcon.saveSettings(): Settings could not be saved in Network.properties file",1);
  
    } 
    }

  
  
  // Disconnect from the old server
  public static void disconnect()
  {
    //If there is an anterior connection to another server, disconnect from..
    if (!SMBoptions.sServerNow.equals("") && !SMBoptions.sServerToSave.equals("") && !SMBoptions.sServerNow.equals(SMBoptions.sServerToSave))
    {
                try
                {
                    System.out.println("SMBLicensePwdDlg::Run change of Server Thread");
                    SMBidkGUI.setMachineOffline();
                    System.out.println("SMBLicensePwdDlg::Calling SMBidkGUIbase.setMachineOffline()");
                    SMBidkGUI.killListeners();
                    System.out.println("SMBLicensePwdDlg::Calling  SMBidkGUIbase.killListeners()");
                }catch (Exception ne){System.out.println("SMBLicensePwdDlg --> Exception in the change of Server Thread "+ne);}
    }
  }
  

  /**
   * Updates the server status and forwards it to the ucsmb wrapper.
   *
   * @param e
   */
  public void tssChangeStatus(SMBTSSEvent e)
  {
      if (e.isOnline())
      {
          blnServerStatus = true;
          Thread thisThread = new Thread(new Runnable()
          {
              public void run()
              {
                  SMBidkGUI.checkSystemPropsFile();
              }
          });
          System.out.println("SMBTrayIcon ---->Start Thread for checkSystemPropsFile...");
          thisThread.start();
      } else
      {
          blnServerStatus = false;
      }

      String szSend;
      String szGet;

      if (blnServerStatus)
      {
          szSend = new String("TSSisUp" + '\u0000');
          szGet = new String("TSSisUpAcknowledged");
      }
      else
      {
          szSend = new String("TSSisDown" + '\u0000');
          szGet = new String("TSSisDownAcknowledged");
      }
      if (m_ucSocket != null)
        m_ucSocket.SendMessage(szSend, szGet);
  }

  /**
   * Launches the console when the singleton fires an action.
   *
   * @param evt
   */
  public void actionPerformed(ActionEvent evt)
  {
      if (evt.getSource() == m_singleton)
      {
          System.out.println("    SMBTrayIcon ---->SactionPerformed(ActionEvent evt)...");
          this.launchConsole();
      }
  }





    /**
     * Checks that the strings repository is present
     */
    private static void initString()
    {

        //at this point DIRECTORY var is equal to the installation dir
        String DIRECTORY = Tools.getUCInstallDir();

        String szSurfinPath =
                DIRECTORY+"strings" + SMBKeyManager.FILE_SEP + "surfin.rpo";

        File SurfinRpo = new File(szSurfinPath);
        if (!SurfinRpo.exists())
        {
            Tools.writeString("SMBTrayIcon(): unable to read surfin.rpo file on : " + szSurfinPath, 1);
            String szErrorMsg = "Unable to start, some files are missing";
            String szTitle = "Example Update Connector";
            JOptionPane.showMessageDialog(null, szErrorMsg, szTitle, JOptionPane.INFORMATION_MESSAGE);
            System.exit(1);
        }
    }
}
