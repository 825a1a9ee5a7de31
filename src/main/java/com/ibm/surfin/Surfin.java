/*
 * Runs one desktop update client: main asks a Singleton whether this is the first instance and, if
 * it is, builds the Surfin object, which shows a splash screen, loads the update database from the
 * session directory, creates the main frame plus every help frame and dialog, and picks Netware or
 * local update mode. The mode switch in setNetwareUpdate maps or unmaps a network drive, swaps the
 * Tools implementation and database directory, and saves the choice in SETTINGS. Static fields
 * share the windows, paths and settings with the rest of the program. Window and singleton events
 * come back here, and shutdown leads to appShutdown, which saves, cleans up and exits.
 */
package com.ibm.surfin;

import com.ibm.net.Network;
import com.ibm.smbgui.SMBColor;
import com.ibm.smbgui.SMBoptions;
import com.ibm.ucgui.AutoConfigFailedDialog;
import com.ibm.ucgui.ConnectFailedDialog;
import com.ibm.ucgui.DialConnectDialog;
import com.ibm.ucgui.DirectConnectDialog;
import com.ibm.ucgui.HelpFrame;
import com.ibm.ucgui.MainFrame;
import com.ibm.ucgui.NetwareDialog;
import com.ibm.ucgui.NoAutoConfigDialog;
import com.ibm.ucgui.Singleton;
import com.ibm.ucgui.SplashScreen;
import com.ibm.util.Log;
import com.ibm.util.PersistentProperties;
import com.ibm.util.WindowLocator;

import ibm.upgrader.awt.BigButton;
import ibm.upgrader.awt.MessageBoxBase;
import ibm.upgrader.awt.ProgressWindow;
import ibm.upgrader.surfin.TextRepository;
import ibm.upgrader.tools.CBlewUpException;
import ibm.upgrader.tools.Tools;
import ibm.upgrader.tools.netware.ToolsForNetware;

import java.awt.Container;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.File;
import java.net.URL;

import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.UIManager;

/**
 * One instance listens to the splash screen and main frame for window events, and to the singleton
 * for action events.
 */
public class Surfin extends WindowAdapter implements PropertyChangeListener, ActionListener
{
   /**
    * Set as the first step of the constructor; shutdown uses a null value to tell whether a Surfin
    * object exists yet.
    */
   public static Surfin APP = null;

   public static TextRepository STRINGS = null;
   
   public static final String FILE_SEP = System.getProperty("file.separator");
   public static final String DIRECTORY = Tools.getUCInstallDir();
   /**
    * Every path is built by plain string joining, so DIRECTORY is expected to end with a
    * separator; for example an install dir "C:\UC\" gives "C:\UC\session\".
    */
   public static final String LOCAL_DATABASE_DIR = DIRECTORY + "session"+FILE_SEP;

   public static final String HELP_DIRECTORY = DIRECTORY +"help" + FILE_SEP;
   public static final String HELP_FILENAME = HELP_DIRECTORY + "contents.htm";

   public static final String NLM_DIRECTORY = DIRECTORY + "netware"+FILE_SEP+"nlm"+FILE_SEP;

   /**
    * These paths have no drive; callers put one in front, so drive "F:" with NW_RUN_DIR gives
    * "F:\System\Uc\Run\" under Windows separators.
    */
   public static final String NW_UC_DIR = FILE_SEP + "System" + FILE_SEP + "Uc" + FILE_SEP;
   public static final String NW_RUN_DIR = NW_UC_DIR + "Run" + FILE_SEP;
   public static final String NW_COPY_DIR = NW_UC_DIR + "Copy" + FILE_SEP;
   public static final String NW_BACKUP_DIR = NW_UC_DIR + "Backup" + FILE_SEP;

   
   /**
    * Aliases of the property stores owned by UCProperties and Network; saveSettings writes both,
    * and appShutdown writes only SETTINGS.
    */
   public static PersistentProperties SETTINGS = UCProperties.SETTINGS;
   public static PersistentProperties NetSETTINGS = Network.SETTINGS;
   /**
    * Several of these keys hold the strings "yes" or "no", and the code tests them with
    * equals("yes"), so any other value counts as off.
    */
   public static final String SELECTION_SERVER_KEY = "selectionServer";
   public static final String COUNTRY_CODE_KEY = "CC"; 
   public static final String PRODUCT_NAME_KEY = "productName"; 
   public static final String PRODUCT_LEVEL_KEY = "clientLevel";
   public static final String LICENSE_READ_KEY = "licenseRead";
   public static final String NETWARE_MENU_KEY = "netwareMenu";
   public static final String NETWARE_DRIVE_KEY = "netwareDrive";
   public static final String NETWARE_UPDATE_KEY = "netwareUpdate";
   public static final String NETWARE_SERVER_KEY = "netwareServer";
   public static final String NETWARE_CONTEXT_KEY = "netwareContext";
   public static final String CLIENT_UPDATE_KEY = "updateClient";
   public static final String CLIENT_LEVEL_KEY = "updateClientLevel";
   public static final String PLAY_SOUNDS_KEY = "playSounds";
   public static final String MODE_KEY = "smbMode";
   public static final String MODE_SMB_KEY = "smbServer";
   
   /**
    * All stay null until the constructor builds them; NETWARE_DIALOG stays null when the Netware
    * menu is off or its build fails, and later code uses that null as the sign of local-only mode.
    */
   public static MainFrame MAIN_FRAME = null;
   public static HelpFrame HELP_FRAME = null;
   public static HelpFrame DOCS_FRAME = null;
   public static DirectConnectDialog DIRECT_CONNECT_DIALOG = null;
   public static ConnectFailedDialog CONNECT_FAILED_DIALOG = null;
   public static DialConnectDialog DIAL_CONNECT_DIALOG = null;
   public static NetwareDialog NETWARE_DIALOG = null;
   public static AutoConfigFailedDialog AUTOCONFIG_FAILED_DIALOG = null;
   public static NoAutoConfigDialog NOAUTOCONFIG_DIALOG = null;

   public static final Dimension MAIN_FRAME_SIZE = new Dimension(610, 450);
   public static final Dimension HELP_FRAME_SIZE = new Dimension(610, 450);
   public static final Dimension DOCS_FRAME_SIZE = new Dimension(610, 450);
   public static final Dimension DIRECT_CONNECT_DIALOG_SIZE = new Dimension(600, 400);
   public static final Dimension CONNECT_FAILED_DIALOG_SIZE = new Dimension(600, 300);
   public static final Dimension DIAL_CONNECT_DIALOG_SIZE = new Dimension(600, 350);
   public static final Dimension NETWARE_DIALOG_SIZE = new Dimension(430, 450);
   public static final Dimension AUTOCONFIG_FAILED_DIALOG_SIZE = new Dimension(600, 200);
   public static final Dimension NOAUTOCONFIG_DIALOG_SIZE = new Dimension(600, 200);
   
   /**
    * Stops the "already running" dialog from appearing more than once per process.
    */
   private static boolean alreadymin = false;

   /**
    * The static initializer sets this first, and main then replaces it with a new Singleton before
    * any use, because static initialization runs before main.
    */
   private static Singleton m_singleton;
   /**
    * Kept current by windowIconified and windowDeiconified; actionPerformed reads it.
    */
   private boolean m_mainFrameMinimized = false;
   /**
    * Loaded in the constructor, reloaded from another directory by loadDatabase, and saved by
    * appShutdown.
    */
   private UpdateDatabase m_database = new UpdateDatabase();

   /**
    * An empty string stands for updating the local machine, and a "server.context" value for a
    * Netware target.
    */
   private String m_systemName = "";

   /**
    * Splash screen of five steps; the constructor calls increment once per stage, and closing it
    * calls appShutdown.
    */
   SplashScreen progress;

   /**
    * The process exits with status 0 if the text repository can't be read, since every title and
    * message below comes from STRINGS.
    */
   static
   {
      try
      { 
         STRINGS = new TextRepository(DIRECTORY+"strings"+FILE_SEP+"surfin.rpo");
      }
      catch (Exception ex)
      {
         Log.put("Surfin:  unable to read text repositories");
         System.exit(0);
      }
      m_singleton = Switch.getSingleton();
   }

   /**
    * Builds the UI in a fixed order: main frame first, because every dialog takes it as parent and
    * WindowLocator places them against it.
    */
   public Surfin()
   {
      APP = this;
      
      try
      {
         // Set before any window is created so that all of them use the system look and feel.
         UIManager.setLookAndFeel(UIManager.getSystemLookAndFeelClassName());
      }
      catch (Exception e)
      {
         System.out.println("Unable to set look and feel, using default. "+e.getMessage());
      }
      
      String title = SETTINGS.getProperty(PRODUCT_NAME_KEY);

      progress = new SplashScreen(title, 5);
      // Lets windowClosing react when the user closes the splash screen during startup.
      progress.addWindowListener(this);
      progress.setStatus(STRINGS.get("STS_HELLO", title),  STRINGS.get("TEXT_One_moment_please"));
      progress.increment();

      System.out.println("listing properties");
      Log.listProperties(SETTINGS);

      System.out.println("adding property change listener");
      SETTINGS.addPropertyChangeListener(this);

      // The initial database is read before MainFrame is built, because MainFrame takes it in its
      // constructor.
      File db = new File(Tools.getSessionDir());

      if(db.exists())
      {  m_database.load(db);   }

      try
      {
         MAIN_FRAME = new MainFrame(m_database);
         MAIN_FRAME.addWindowListener(this);
         MAIN_FRAME.setTitle(title);
         MAIN_FRAME.setSize(MAIN_FRAME_SIZE);
         MAIN_FRAME.centerOnScreen();
         // Registers the main frame so that it sees later database changes, including the reload
         // in loadDatabase.
         m_database.addDatabaseListener(MAIN_FRAME);
      } 
      catch (Exception ex)
      {
         Log.put("Unable to create main frame.");
         // APP is already set, so shutdown goes to appShutdown, which ends the process.
         shutdown();
      }

      System.out.println("mainframe created");
      progress.increment();

      try
      {
         // Catches Throwable so that any failure here leaves NETWARE_DIALOG null and startup goes
         // on in local mode.
         if(isNetwareEnabled())
         {
            NETWARE_DIALOG = new NetwareDialog(MAIN_FRAME);
            NETWARE_DIALOG.addActionListener(MAIN_FRAME);
            NETWARE_DIALOG.setSize(NETWARE_DIALOG_SIZE);
            WindowLocator.moveComponent(MAIN_FRAME, NETWARE_DIALOG, 20, 20);
         }
      } 
      catch (Throwable t)
      {
         Log.put("Unable to build Netware dialog:  "+t);
         Log.printStackTrace(t);
      }

      progress.increment();

      try
      {
         // With no dialog the stored mode is forced to "no"; setNetwareUpdate(false) then skips
         // the dialog, takes the OS from os.name and points the database at LOCAL_DATABASE_DIR.
         if(NETWARE_DIALOG == null)
         {
            SETTINGS.put(NETWARE_UPDATE_KEY, "no");
            setNetwareUpdate(false);
         }
         else
         {

            try
            {
               // Restores the saved server, context, drive and mode into the dialog; if the saved
               // mode is "yes", the next line tries to map the drive again.
               NETWARE_DIALOG.setDefaults(SETTINGS.getProperty(NETWARE_SERVER_KEY), SETTINGS.getProperty(NETWARE_CONTEXT_KEY), SETTINGS.getProperty(NETWARE_DRIVE_KEY),
               SETTINGS.getProperty(NETWARE_UPDATE_KEY).equals("yes"));
               setNetwareUpdate(SETTINGS.getProperty(NETWARE_UPDATE_KEY).equals("yes"));
            }
            catch(Exception ex)
            {
               // Any failure to restore Netware mode, for example a drive that won't map, falls
               // back to local mode and records "no".
               Log.put("Unable to setup Netware update.");
               SETTINGS.put(NETWARE_UPDATE_KEY, "no");
               setNetwareUpdate(false);
            }
         }
      } 
      catch (Exception ex)
      {
         Log.put("Unable to setup database:  "+ex);
         Log.printStackTrace(ex);
         shutdown();
      }

      progress.increment();

      try
      {
         DOCS_FRAME = new HelpFrame();
         HELP_FRAME = new HelpFrame();
         
         HELP_FRAME.getHTMLPanel().showURL(new URL("file:///" + HELP_FILENAME));
         
         progress.increment();

         DIRECT_CONNECT_DIALOG = new DirectConnectDialog(MAIN_FRAME);
         CONNECT_FAILED_DIALOG = new ConnectFailedDialog(MAIN_FRAME);
         DIAL_CONNECT_DIALOG = new DialConnectDialog(MAIN_FRAME);
         AUTOCONFIG_FAILED_DIALOG = new AutoConfigFailedDialog(MAIN_FRAME);
         NOAUTOCONFIG_DIALOG = new NoAutoConfigDialog(MAIN_FRAME);

         // Later progress windows and message boxes made without an explicit parent attach to the
         // main frame.
         ProgressWindow.DEFAULT_PARENT = MAIN_FRAME;
         MessageBoxBase.DEFAULT_PARENT = MAIN_FRAME;
      } 
      catch (Exception ex)
      {
         Log.put(getClass().getName()+".Surfin:  Unable to create main frame:  "+ex);
         Log.printStackTrace(ex);
         shutdown();
      }

      progress.increment();


      DOCS_FRAME.setTitle(STRINGS.get("WORD_Information")+" - "+SETTINGS.getProperty(PRODUCT_NAME_KEY));
      DOCS_FRAME.setSize(DOCS_FRAME_SIZE);
      WindowLocator.moveComponent(MAIN_FRAME, DOCS_FRAME, 20, 20);

      HELP_FRAME.setTitle(STRINGS.get("WORD_Help")+" - "+SETTINGS.getProperty(PRODUCT_NAME_KEY));
      HELP_FRAME.setSize(HELP_FRAME_SIZE);
      WindowLocator.moveComponent(MAIN_FRAME, HELP_FRAME, 20, 20);

      DIRECT_CONNECT_DIALOG.setSize(DIRECT_CONNECT_DIALOG_SIZE);
      CONNECT_FAILED_DIALOG.setSize(CONNECT_FAILED_DIALOG_SIZE);
      DIAL_CONNECT_DIALOG.setSize(DIAL_CONNECT_DIALOG_SIZE);
      AUTOCONFIG_FAILED_DIALOG.setSize(AUTOCONFIG_FAILED_DIALOG_SIZE);
      NOAUTOCONFIG_DIALOG.setSize(NOAUTOCONFIG_DIALOG_SIZE);

      WindowLocator.moveComponent(MAIN_FRAME, DIRECT_CONNECT_DIALOG, 20, 20);
      WindowLocator.moveComponent(MAIN_FRAME, CONNECT_FAILED_DIALOG, 20, 20);
      WindowLocator.moveComponent(MAIN_FRAME, DIAL_CONNECT_DIALOG, 20, 20);
      WindowLocator.moveComponent(MAIN_FRAME, AUTOCONFIG_FAILED_DIALOG, 20, 20);
      WindowLocator.moveComponent(MAIN_FRAME, NOAUTOCONFIG_DIALOG, 20, 20);

      // The splash screen goes away just before the main frame is shown, so the two are never on
      // screen together.
      progress.dispose();
      MAIN_FRAME.setVisible(true);
   }

   /**
    * Builds the title from the product name: with an empty name and the Netware menu on it adds
    * the local-update text, with a name such as "SRV.ORG" it adds the remote text formatted with
    * that name, and otherwise it leaves the bare product name.
    */
   public void setSystemName(String name)
   {
      m_systemName = name;

      String title = SETTINGS.getProperty(PRODUCT_NAME_KEY);

      if(name.equals(""))
      {
         if(isNetwareEnabled())
         {
            title += " - "+STRINGS.get("TEXT_UPDATING_LOCAL");
         }
      }
      else
      {  title += STRINGS.get("TEXT_UPDATING_REMOTE", name);   }

      MAIN_FRAME.setTitle(title);
   }

   /**
    * Expects NETWARE_MENU_KEY to be present in SETTINGS; only the exact value "yes" turns the menu
    * on.
    */
   private boolean isNetwareEnabled()
   {  return (SETTINGS.getProperty(NETWARE_MENU_KEY).equals("yes"));    }
   
   private void setRegData()
   { 
   	  String openKey="HKEY_LOCAL_MACHINE"+"\0";
        String baseKey="SOFTWARE\\IBM\\Upgrader"+"\0";
        String targetKey="Directory"+"\0";
        String installDir = Tools.getUCInstallDir();
   	  
        try {
        	Tools.setRegData(openKey, baseKey, targetKey, installDir);
        	Log.put("Set "+openKey+" "+baseKey+" "+targetKey+" to "+installDir);
        } catch (Exception e) {  Log.put("Unable to set registry data:  "+e);  
        }
        System.out.println("saved registry stuff");
    }

   public String getSystemName()
   {  return m_systemName;     }

   /**
    * Switches the update target: true maps the dialog's drive and prepares the server, false
    * returns to the local OS; in both cases the Tools implementation, database directory, saved
    * settings and window title change to match.
    */
   public void setNetwareUpdate(boolean setting) throws CBlewUpException
   {
      Log.put("Setting up a Netware update is:  "+setting);
      String server = "";
      String drive = "";
      String os = null;
      String context = "";
      String nDrive = "";
      
      // Without a dialog, server, drive and context all stay empty, so nothing is unmapped and the
      // saved settings are left alone.
      if(NETWARE_DIALOG != null)
      { 
         drive = NETWARE_DIALOG.getDrive();
      
         if(drive == null)
         { drive = "";  }
      
         server = NETWARE_DIALOG.getServer();
      
         if(server == null)
         { server = "";  }
      
         context = NETWARE_DIALOG.getContext();
         if(context == null)
         { context = "";  }
      
         // Only the drive letter is used for mapping, so "f:" becomes "F" and an empty drive gives
         // "".
         nDrive = drive.length() > 0 ? drive.substring(0, 1).toUpperCase() : ""; 
      	   
         Log.put("  Server is:  "+server);
         Log.put("  Drive is:   "+drive);
         Log.put("  Context is:   "+context);
      	
         try
         {
            // Any drive mapped earlier is released first, which also empties its Copy and Backup
            // folders; a failure is only logged, so the switch goes on.
            unmapNetwareDrive(nDrive);
            Log.put("Unmapped netware drive.");
         } 
         catch (Exception uex)
         {  Log.put("Failed to unmap netware drive.");   }

      }
      String dbDir;
      String netwareUpdateKey;
   
      if(setting)
      {
         ToolsForNetware.setSharedDrive(drive);
         Log.put("Setting shared netware drive to "+drive);

         // A mapping failure throws before the Tools implementation or database directory change,
         // but setSharedDrive has already been called.
         if(!ToolsForNetware.mapNetwareDrive(context, server, nDrive))
         {
            throw new CBlewUpException(STRINGS.get("MSG_NETWARE_DRIVE_MAP", nDrive, server+"."+context));
         }
         Log.put("Set shared drive in netware tools to "+drive);
      	
      	
         try
         {  
            prepareNetwareServer(drive);
         }
         catch (Exception ex)
         {
         	
            // Undoes the new mapping when the server folders can't be prepared, so a failed switch
            // doesn't leave the drive mapped.
            try
            {
               unmapNetwareDrive(nDrive);
               Log.put("Unmapped netware drive.");
            } 
            catch (Exception uex)
            {  Log.put("Failed to unmap netware drive.");   }
         		
            throw new CBlewUpException(STRINGS.get("MSG_NETWARE_SETUP_ERROR", drive));
         }
      	
         os = "Netware";
         // Each Netware target gets its own database folder, so server "SRV" with context "ORG"
         // uses DIRECTORY + "netware/session/SRV.ORG/".
         dbDir = DIRECTORY + "netware"+FILE_SEP+"session"+FILE_SEP+server+"."+context+FILE_SEP;
         netwareUpdateKey = "yes";
      }
      else
      {
         os = System.getProperty("os.name");
         dbDir = LOCAL_DATABASE_DIR;
         netwareUpdateKey = "no";		
      }
   	
      try
      {      
         // The factory picks an implementation by OS name, either "Netware" or the local os.name;
         // this must come before the database directory changes, and a failure here is passed on
         // after logging.
         Tools.setToolsImpl(Switch.TOOLSIMPLFACTORY.createToolsImpl(os));
         Log.put("Set tools os as:  "+os);
      }
      catch (CBlewUpException ex)
      {
         Log.put("Failed to set tools os as:  "+os);
         Log.printStackTrace(ex);
         throw ex;
      }
   	
      Tools.DATABASE_DIRECTORY = dbDir;
      Log.put("Set Tools update dir to "+dbDir);
      loadDatabase(dbDir);
      Log.put("Loaded database from "+dbDir);
   
      // The settings are only written when a Netware dialog exists, so in local-only installs the
      // stored Netware values never change.
      if(NETWARE_DIALOG != null)
      {
         SETTINGS.put(NETWARE_UPDATE_KEY, netwareUpdateKey);
         SETTINGS.put(NETWARE_SERVER_KEY, server);
         SETTINGS.put(NETWARE_DRIVE_KEY, drive);
         SETTINGS.put(NETWARE_CONTEXT_KEY, context);
      	
         try
         {  SETTINGS.save();   }
         catch (Exception ex)
         {
            Log.put("Failed to save Surfin settings:  "+ex);
            Log.printStackTrace(ex);
         }
      }
   	
      // Tools.ready is checked last, so by the time it fails the settings already record "yes" and
      // the new database is loaded.
      if(setting)
      {
         setSystemName(server+"."+context);
         if(!Tools.ready())
         {  throw new CBlewUpException(STRINGS.get("MSG_NETWARE_SERVER"));    }
      }
      else
      {  setSystemName("");  }
   }

   /**
    * Makes sure the Run, Copy and Backup folders exist on the mapped drive, and then copies the
    * files from NLM_DIRECTORY into Run.
    */
   private void prepareNetwareServer(String drive) throws Exception
   {
      File nwRunDir = null;   
      File nwCopyDir = null;
      File nwBackupDir = null;
   
      try
      {
         nwRunDir = new File(drive+NW_RUN_DIR);
         nwCopyDir = new File(drive+NW_COPY_DIR);
         nwBackupDir = new File(drive+NW_BACKUP_DIR);
      
         if(!nwRunDir.exists())
         {
            // mkdirs is tried after mkdir fails, for missing parent folders; if both fail it only
            // logs, and the copy is still attempted.
            if((!nwRunDir.mkdir()) && (!nwRunDir.mkdirs()))
            {  Log.put("Failed to create Netware run dir "+nwRunDir);   }
         }
      
         if(!nwCopyDir.exists())
         {
            if((!nwCopyDir.mkdir()) && (!nwCopyDir.mkdirs()))
            {  Log.put("Failed to create Netware copy dir "+nwCopyDir);   }
         }
      
         if(!nwBackupDir.exists())
         {
            if((!nwBackupDir.mkdir()) && (!nwBackupDir.mkdirs()))
            {  Log.put("Failed to create Netware backup dir "+nwBackupDir);   }
         }
      
         Tools.copyDirectory(NLM_DIRECTORY, (drive+NW_RUN_DIR));
         Log.put("Copied nlms from "+NLM_DIRECTORY+" to "+drive+NW_RUN_DIR);
      
      }
      catch (Exception ex)
      {
         Log.put("Exception setting up Netware server:  "+ex);
         ex.printStackTrace();
         // Any error becomes a CBlewUpException with no message; setNetwareUpdate swaps it for the
         // MSG_NETWARE_SETUP_ERROR text.
         throw new CBlewUpException();
      }
   }

   /**
    * An empty drive means nothing is mapped, and the call does nothing; otherwise only the first
    * character is used as the letter.
    */
   private void unmapNetwareDrive(String drive) throws CBlewUpException
   {
	
      if(!drive.equals(""))
      {
         drive = drive.substring(0, 1);
      
         // Empties Copy and Backup, but not Run, before the drive is released.
         Tools.eraseFiles(drive+":"+NW_COPY_DIR+"*.*");
         Log.put("Erased "+drive+":"+NW_COPY_DIR+"*.*");
      
         Tools.eraseFiles(drive+":"+NW_BACKUP_DIR+"*.*");
         Log.put("Erased "+drive+":"+NW_BACKUP_DIR+"*.*");
      	
         ToolsForNetware.unmapNetwareDrive(drive.toUpperCase());
      
         Log.put("Completed unmapping netware drive "+drive);
      }
   }

   /**
    * Saves the current entries to wherever they came from before clearing; clearing first would
    * lose them, and then the new directory is read, being created first if it is missing.
    */
   public void loadDatabase(String dir)
   {
      File dbDir = new File(dir);
      if(!dbDir.exists())
      {
         dbDir.mkdirs();
      }
   	
      m_database.save();
      m_database.removeAll();
      m_database.load(dbDir);
   }


   /**
    * Acts on the dialog's result: it stays put when the same server is chosen and Netware mode is
    * already on, and it does nothing when Netware is off and was already off.
    */
   public void handleNetwareDialog() throws Exception
   {
      boolean netwareSelected = NETWARE_DIALOG.isNetwareSelected();
      boolean netwareUpdateCurrent = (SETTINGS.getProperty(NETWARE_UPDATE_KEY).equals("yes"));

      if(netwareSelected)
      {
         String oldServer = SETTINGS.getProperty(NETWARE_SERVER_KEY);
         String newServer = NETWARE_DIALOG.getServer();
      
         // Only the server is compared, so a change of context alone with the same server doesn't
         // remap the drive.
         if((oldServer.equals(newServer)) && netwareUpdateCurrent)
         {  return;     }
      
         // Shows the wait message before setNetwareUpdate does its slow drive and file work.
         MAIN_FRAME.showOneMomentPlease();
      	
         setNetwareUpdate(true);
      }
      else if(netwareUpdateCurrent)
      {
         MAIN_FRAME.showOneMomentPlease();
         setNetwareUpdate(false);
      }
   }

   public void propertyChange(PropertyChangeEvent evt)
   {
      String name = evt.getPropertyName();
      if(evt.getSource() == SETTINGS)
      {
         String oldValue = (String)evt.getOldValue();
         String newValue = (String)evt.getNewValue();
      }
   }

   /**
    * Events from m_singleton raise the main frame; if it was minimized, a modal "already running"
    * message appears as well, once per process.
    */
   public void actionPerformed(ActionEvent evt)
   {
      if (evt.getSource() == m_singleton)
      {
         MAIN_FRAME.show();
         if (m_mainFrameMinimized && !alreadymin)
         {
            final JDialog dialog = new JDialog(MAIN_FRAME,SETTINGS.getProperty(PRODUCT_NAME_KEY),true);
            BigButton ok = new BigButton(STRINGS.get("WORD_OK"),MainFrame.YES_COLOR);
            ok.addActionListener(new ActionListener()
            {
               public void actionPerformed(ActionEvent evt)
               {
                  dialog.dispose();
               }
            });
            JPanel buttonPanel = new JPanel();
            buttonPanel.setBackground(MainFrame.ACCENT_COLOR);
            ((FlowLayout)buttonPanel.getLayout()).setAlignment(FlowLayout.LEFT);
            buttonPanel.add(ok);
            JPanel labelPanel = new JPanel();
            labelPanel.setBackground(SMBColor.getWindowColor());
            JLabel label = new JLabel(STRINGS.get("MSG_ALREADY_RUNNING"));
            label.setBackground(SMBColor.getWindowColor());
            label.setFont(MainFrame.ONE_MOMENT_FONT);
            labelPanel.add(label);
            Container contentPane = dialog.getContentPane();
            contentPane.add(labelPanel,"Center");
            contentPane.add(buttonPanel,"South");
            dialog.pack();
            Dimension screen = Toolkit.getDefaultToolkit().getScreenSize();
            Dimension dialogSize = dialog.getSize();
            // Centers the packed dialog on the screen: with a 1024x768 screen and a 300x100 dialog
            // it goes to (362, 334).
            int xPos = (screen.width - dialogSize.width)/2;
            int yPos = (screen.height - dialogSize.height)/2;
            dialog.setLocation(xPos,yPos);
            // Set before show, since a modal dialog's show blocks until the dialog closes.
            alreadymin = true;
            dialog.show();
         }
      }
   }

   /**
    * Closing the main frame takes two steps: the first close, once confirmed, shows the plug
    * screen, and a close while the plug is shown calls shutdown.
    */
   public void windowClosing(WindowEvent evt)
   {
      if ((evt.getSource() == MAIN_FRAME))
      {
         // The help frame is only hidden, not disposed, so it can be shown again; closing the
         // splash screen ends the app at once.
         if(MAIN_FRAME.plugDisplayed())
         {  shutdown();   }
         else if(MAIN_FRAME.showConfirmExitDialog())
         {  MAIN_FRAME.showPlug();   }
      }
      else if (evt.getSource() == HELP_FRAME)
      {  HELP_FRAME.setVisible(false);   }
      else if (evt.getSource() == progress)
      {  appShutdown();   }
   
   }

   public void windowDeiconified(WindowEvent evt)
   {
      if (evt.getSource() == MAIN_FRAME)
      {
         m_mainFrameMinimized = false;
      }
   }
	
   public void windowIconified(WindowEvent evt)
   {
      if (evt.getSource() == MAIN_FRAME)
      {
         m_mainFrameMinimized = true;
      }
   }

   /**
    * Only acts when sSMBMode is the "yes" literal: it stores the mode keys and server name, and
    * with a "yes" key it also stores the repository and creates its folder, then saves both
    * property stores.
    */
   public static void setKeys()
   {
      if ( SMBoptions.sSMBMode == "yes" )
      {
         if (SMBoptions.sSMBModeKey == "yes")
         {
            SETTINGS.put(MODE_KEY, SMBoptions.sSMBMode);
            SETTINGS.put(MODE_SMB_KEY, SMBoptions.sSMBModeKey);
            NetSETTINGS.put("smbServerName", SMBoptions.sServerToSave);
            NetSETTINGS.put("smbRepository", SMBoptions.sRepoToCreate);
            createRepository();
         }
         else if (SMBoptions.sSMBModeKey == "no")
         {
            SETTINGS.put(MODE_KEY, SMBoptions.sSMBMode);
            SETTINGS.put(MODE_SMB_KEY, SMBoptions.sSMBModeKey);
            NetSETTINGS.put("smbServerName", SMBoptions.sServerToSave);
         }
         saveSettings();
      }
      
   }
   
   /**
    * Creates the folder tree named by sRepoToCreate when it's missing; any exception is reported
    * through Tools.writeString, not thrown.
    */
   public static void createRepository()
   {
      try
      {
            File CreateRepo = new File(SMBoptions.sRepoToCreate);
   
            if(!CreateRepo.exists())
            {  CreateRepo.mkdirs();   }
                 
      }
      catch ( Exception ex )
      {  Tools.writeString("Surfin.createRepository(): The repository could not be created", 1);   }
   }
   
   /**
    * Each store is saved in its own try, so a failure saving one doesn't stop the other.
    */
   public static void saveSettings()
    {
       try
       {  SETTINGS.save();   }
       catch (Exception ex)
       {  Tools.writeString("Surfin.saveSettings(): Settings could not be saved in uc.properties file", 1);   }
       
       try
       { NetSETTINGS.save();  }
       catch ( Exception ex )
       {  Tools.writeString("Surfin.saveSettings(): Settings could not be saved in Network.properties file", 1);   }
    }
    
    /**
     * Both branches write the SMB keys first; with no Surfin object there are no windows to close,
     * so the process exits at once.
     */
    public static void shutdown()
    {
       if(APP == null)
       { 
       	setKeys();
       	System.exit(0); 
       }
       else
       { 
       	setKeys();
       	APP.appShutdown();
       }
    }

   /**
    * Tears down in order: windows, settings, database, Netware drive, log, empty session folders,
    * singleton, then exit; each step has its own try so one failure doesn't skip the rest.
    */
   public void appShutdown()
   {
      try
      {  MAIN_FRAME.dispose();   }
      catch (Exception ex)
      {  }
   	
      try
      { HELP_FRAME.dispose();  }
      catch (Exception ex)
      {  }

      try
      { DOCS_FRAME.dispose(); }
      catch (Exception ex)
      {  }

      try
      {
         SETTINGS.save();
         Log.put("Saved Surfin settings.");
      }
      catch (Exception ex)
      { 
         Log.put("Unable to save settings:  "+ex);
         Log.printStackTrace(ex);
      }

      try
      { 
         m_database.save(); 
         Log.put("Saved update database.");
      }
      catch (Exception ex)
      { 
         Log.put("Unable to save update database:  "+ex);
         Log.printStackTrace(ex);
      }
        	
      if(NETWARE_DIALOG != null)
      {
         try
         {
            // Uses the drive saved in settings, and defaults to "", which makes the unmap a no-op.
            unmapNetwareDrive(SETTINGS.getProperty(NETWARE_DRIVE_KEY, ""));
            Log.put("Unmapped netware drive.");
         } 
         catch (Exception uex)
         {  Log.put("Failed to unmap netware drive.");   }
      }
   	
      try
      {  
         Log.put("Closing log normally in Surfin.appShutdown()");
	Log.closeLog();
       }
      catch (Exception ex)
      {  }
      
      // Remove session directories holding at most two entries, except SYSTEM
      File session = new File(LOCAL_DATABASE_DIR);
      if(session.exists())
      {
    	  String contents[] = session.list();
    	  for(int i = 0; i < contents.length; i++)
          {
      		String value = contents[i];
      		try
      		{
      			File eFile = new File(LOCAL_DATABASE_DIR+value);
      			// For an entry that is a plain file, list returns null, so the length check throws
      			// and the outer catch prints a message and moves on to the next entry.
      			String filePath[] = eFile.list();
      			if(filePath.length <= 2)
	      		{
      				try
	      			{
      					if (!(value.equals("SYSTEM"))) 
      						Tools.zapDirectory(LOCAL_DATABASE_DIR + value);     						
	      			}
      				catch(Throwable exc){}
	      		} 
      		}
      		catch(Exception ex) { System.out.println("Could not create the directory or it is not a directory "+value);  }
      	}
      } 
      
      // The listener is removed before the singleton shuts down, so no "already running" event
      // reaches a half-torn-down app.
      m_singleton.removeActionListener(this);
      try
      {
         m_singleton.shutdown();
         Log.put("Killed the singleton.");
      }
      catch (Exception ex)
      {
         Log.put("Failed to kill the singleton:  "+ex);
         Log.printStackTrace(ex);
      }
      System.exit(0);
   }

   /**
    * A second launch ends quietly with status 0; the listener is added only after the constructor
    * has built MAIN_FRAME, which actionPerformed relies on.
    */
   public static void main(String[] arg)
   {
      m_singleton = new Singleton();
      if(m_singleton.amIFirst())
      {
         APP = new Surfin();
         m_singleton.addActionListener(APP);
      }
      else
      { System.exit(0);  }
   }
}
