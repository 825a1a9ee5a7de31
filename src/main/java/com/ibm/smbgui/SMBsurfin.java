/*
 * Starts and stops the update administrator GUI. `run` loads localized strings and settings, then
 * builds the main frame and registers it with `SMBidkGUI` for diskette-update and TSS events. It
 * then creates help and docs frames, marks the console online, shows the main frame and fills its
 * machines tree. Closing the main frame reaches `shutdown` through `windowClosing`, which
 * unregisters the frame, disposes all frames and compares the mode values captured at class load
 * with the current ones to decide whether to take the console offline and close the tray icon.
 * Other classes read the public static strings and frames, so `run` must finish first.
 */
package com.ibm.smbgui;

import com.ibm.smbidk.SMBidkGUI;
import com.ibm.surfin.Surfin;
import com.ibm.ucgui.HelpFrame;
import com.ibm.util.Log;
import com.ibm.util.PersistentProperties;
import com.ibm.util.ToolsImplFactory;
import com.ibm.util.WindowLocator;

import ibm.upgrader.surfin.TextRepository;
import ibm.upgrader.tools.Tools;

import java.awt.Dimension;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.net.URL;

import javax.swing.UIManager;

public class SMBsurfin extends WindowAdapter
{
    /**
     * Captured once, when the class initializes; `shutdown` takes the console offline only if the
     * current server module name still equals this value.
     */
    public static String szServerNameOLD = SMBidkGUI.getCurrentServerModuleName();

    /**
     * Snapshots of the mode settings at class load, defaulting to "" when a key is absent;
     * `shutdown` compares them with the newer values to detect a mode change.
     */
    public static String modeType_SMB = Surfin.SETTINGS.getProperty("smbServer", "");
    public static String modeType = Surfin.SETTINGS.getProperty("smbMode","");

    // initialize a ToolsImplFactory
    public static ToolsImplFactory TOOLSIMPLFACTORY = new ToolsImplFactory();

    // localized text for display
    public static TextRepository STRINGS;

    public static final String FILE_SEP = System.getProperty("file.separator");

    public static final String DIRECTORY = Tools.getUCInstallDir();
    /**
     * Paths are built by plain concatenation, so the only separator between `DIRECTORY` and the
     * file name is whatever `DIRECTORY` itself ends with.
     */
    public static final String UC_PROPS_FILENAME = new StringBuffer(String.valueOf(DIRECTORY)).append("uc.properties").toString();
    public static final String DEFAULT_FILENAME = new StringBuffer(String.valueOf(DIRECTORY)).append("uc.defaults").toString();

    /**
     * Created at class load but filled only when `run` calls `load()`.
     */
    public static PersistentProperties SETTINGS = new PersistentProperties(UC_PROPS_FILENAME, DEFAULT_FILENAME);


    public static SMBmainFrame SMBMAIN_FRAME = null;
    public static HelpFrame HELP_FRAME = null;
    public static HelpFrame DOCS_FRAME = null;

    public static final Dimension SMBMAIN_FRAME_SIZE = new Dimension(610, 450);
    public static final Dimension HELP_FRAME_SIZE = new Dimension(610, 450);
    public static final Dimension DOCS_FRAME_SIZE = new Dimension(610, 450);

    public static final String HELP_DIRECTORY = new StringBuffer(String.valueOf(DIRECTORY)).append("help").append(FILE_SEP).toString();
    public static final String HELP_FILENAME = new StringBuffer(String.valueOf(HELP_DIRECTORY)).append("contents.htm").toString();


    /**
     * These key strings match the literals passed to `getProperty` above and in `shutdown`.
     */
    public static final String MODE_KEY = "smbMode";
    public static final String MODE_SMB_KEY = "smbServer";

    public static final String MODE_SELF = "no";
    public static final String MODE_SMB_LAN = "yes";

  /**
   * Initialize and show the SMBsurfin GUI.
   */
  public void run()
  {
    System.out.println(new StringBuffer("SMBsurfin:  Running on:").append(DIRECTORY).toString());

    // get text (in various languages) from file for display
    try
    {
    	// If the repository or the settings fail to load, `run` returns before any frame exists,
    	// leaving `STRINGS` possibly null for every class that reads it.
    	STRINGS = new TextRepository(new StringBuffer(String.valueOf(DIRECTORY)).append("strings").append(FILE_SEP).append("surfin.rpo").toString());

    	// read settings data
    	SETTINGS.load();
    }
    catch(Exception e)
    {
      System.out.println(new StringBuffer("SMBsurfin:  unable to read text repositories").append(e).toString());
      return;
    }

    // A failure here is only logged; the default look and feel stays in effect.
    try { UIManager.setLookAndFeel("com.sun.java.swing.plaf.windows.WindowsLookAndFeel"); }
    catch(Exception exc) { System.out.println(new StringBuffer("SMBSurfin : unable to set look and feel").append(exc).toString()); }

    // A missing `productName` still yields a title, because `String.valueOf` turns null into
    // "null".
    String title = SETTINGS.getProperty("productName");
    String admin = STRINGS.get("WORD_Administrator");

    // this is the central component
    try
    {
      SMBMAIN_FRAME = new SMBmainFrame();
      // Registering this adapter is what routes the main frame's close to `shutdown`.
      SMBMAIN_FRAME.addWindowListener(this);
      // `shutdown` removes these same registrations and kills the console disk listener started
      // here.
      SMBidkGUI.addDisketteUpdateListener(SMBMAIN_FRAME);
      SMBidkGUI.addTSSEventListener(SMBMAIN_FRAME);
      SMBidkGUI.launchConsoleDiskUpdateListener();
      SMBMAIN_FRAME.setTitle(new StringBuffer(String.valueOf(title)).append(" - ").append(admin).toString());
      SMBMAIN_FRAME.setSize(SMBMAIN_FRAME_SIZE);
      SMBMAIN_FRAME.centerOnScreen();
    }
    catch(Exception e) { Log.put("Unable to create main frame."); return; }

    // create and associate the help & docs frame
    try
    {
      // A frame whose constructor throws stays null, and the null checks below then skip its
      // setup. A failure loading the URL leaves both frames usable.
      DOCS_FRAME = new HelpFrame();
      HELP_FRAME = new HelpFrame();

      // load the help contents page
      HELP_FRAME.getHTMLPanel().showURL(new URL(new StringBuffer("file:///").append(HELP_FILENAME).toString()));
    }
    catch(Exception e)
    {
      System.out.println(new StringBuffer("SMBSurfin : unable to set Help dialogs").append(e).toString());
    }

    // Set online even when the help setup failed.
    SMBidkGUI.setConsoleOnline();

    if (DOCS_FRAME != null)
    {
    DOCS_FRAME.setTitle(new StringBuffer(String.valueOf(STRINGS.get("WORD_Information"))).append(" - ").append(SETTINGS.getProperty("productName")).toString());
    DOCS_FRAME.setSize(DOCS_FRAME_SIZE);
    // Places the docs frame relative to the main frame with offsets 20, 20; the help frame below
    // gets the same offsets.
    WindowLocator.moveComponent(SMBMAIN_FRAME, DOCS_FRAME, 20, 20);
    }

    if (HELP_FRAME != null)
    {
    HELP_FRAME.setTitle(new StringBuffer(String.valueOf(STRINGS.get("WORD_Help"))).append(" - ").append(SETTINGS.getProperty("productName")).toString());
    HELP_FRAME.setSize(HELP_FRAME_SIZE);
    WindowLocator.moveComponent(SMBMAIN_FRAME, HELP_FRAME, 20, 20);
    }

      // Progress dialogs created later get the main frame as their default parent.
      SMBprogressDialog.DEFAULT_PARENT = SMBMAIN_FRAME;
    // The frame is shown before the machines tree is built and the screen is retrieved.
    SMBMAIN_FRAME.show();
    SMBMAIN_FRAME.createMachinesTree();
    SMBMAIN_FRAME.retriveScreen();
  } // run()

  /**
   * Shut down the SMBsurfin GUI.
   */
  public static void shutdown()
  {
    String szCurrentServerName =  SMBidkGUI.getCurrentServerModuleName();
    SMBoptions.NetworkSettings.getProperty("smbServerName","");
    String New_modeType = "";
    String New_modeType_SMB = "";

    // Normalizing null to "" lets the comparison in the final condition call `equals` on it.
    if (SMBoptions.sServerToSave == null) SMBoptions.sServerToSave = "";

    // The values chosen in `SMBoptions` are used only when both are non-null; otherwise both are
    // re-read from `Surfin.SETTINGS`.
    if (SMBoptions.sSMBMode != null && SMBoptions.sSMBModeKey != null){
       New_modeType = SMBoptions.sSMBMode ;
       New_modeType_SMB = SMBoptions.sSMBModeKey;
    }else{
	   // take from uc.properties
       New_modeType = Surfin.SETTINGS.getProperty("smbMode", "");
       New_modeType_SMB = Surfin.SETTINGS.getProperty("smbServer", "");
       if (New_modeType== null || New_modeType_SMB == null ){
         New_modeType= "";
         New_modeType_SMB = "";
       }
       szCurrentServerName =  SMBidkGUI.getCurrentServerModuleName();
    }

    // Compares the server module name at shutdown with the one captured at class load.
    if (szServerNameOLD.equals(szCurrentServerName)){
      SMBidkGUI.setConsoleOffline();
    }


    // Listeners are removed before the frame is disposed, so no further events reach it.
    SMBidkGUI.removeDisketteUpdateListener(SMBMAIN_FRAME);
    SMBidkGUI.removeTSSEventListener(SMBMAIN_FRAME);
    SMBidkGUI.killConsoleDiskUpdateListener();
    SMBidkGUI.cancelLocalCurrentProcess();
    try
    {
      // Each disposal has its own try block, so a null or failing frame does not stop the others.
      SMBMAIN_FRAME.setVisible(false);
      SMBMAIN_FRAME.dispose();
    }
    catch(Exception e) {}
    try
    {
      HELP_FRAME.dispose();
    }
    catch(Exception e) {}
    try
    {
      DOCS_FRAME.dispose();
    }
    catch(Exception e) {}


    // The tray icon closes when the mode or the mode server changed, or when a non-empty server to
    // save differs from the current one. For example, a mode of "no" at load and "yes" now closes
    // the tray icon, but the console goes offline only if the `smbServer` value also changed.
    if ( ((!modeType.equals(New_modeType)) ||
          (!modeType_SMB.equals(New_modeType_SMB)) ||
          ((!szCurrentServerName.equals(SMBoptions.sServerToSave)) && (!SMBoptions.sServerToSave.equals(""))) ))
    {
      try
      {
        if (!modeType_SMB.equals(New_modeType_SMB))
        {
          SMBidkGUI.setConsoleOffline();
        }
        SMBTrayIcon.shutDown();
      }
      catch(Exception exc)
      {
         System.out.println(new StringBuffer("SMBsurfin.shutdown : ").append(exc).toString());
         exc.printStackTrace();
      }
    }
    System.out.println("SMBsurfin.shutdown : Closing SMB GUI normally");

    // Clearing the statics drops the references to the disposed frames; `run` must be called again
    // to rebuild them.
    DOCS_FRAME = null;
    HELP_FRAME = null;
    SMBMAIN_FRAME = null;
    System.gc();
  }

  /**
   * Handle window closing.
   * @param  evt  a WindowEvent
   */
  public void windowClosing(WindowEvent evt)
  {
    // Events from any other window are ignored.
    if(evt.getSource() == SMBMAIN_FRAME)
    {
      shutdown();
      return;
    }
  }


public static void main(String[] args){
    SMBsurfin m_surfin = new SMBsurfin();
    m_surfin.run();
    System.out.println("Hello");
}



} // SMBsurfin
