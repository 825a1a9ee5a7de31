/*
 * Drives a single dialog in which the user builds a list of machine type, operating system and
 * language combinations, follows the resulting task's progress, picks updates from the results,
 * and sees which of them were downloaded into a chosen local repository. Four panels share one
 * CardLayout content pane and are switched by displayPanel. The static ScreenDisplayed value
 * records whether a search (2) or a download (4) is running, so the cancel, label and progress
 * logic can react. Results arrive through the MFDTaskListener callbacks, which act only on events
 * whose task id matches the task given to setCurrentMFDTask, and these callbacks then build the
 * results panels. One instance is kept in a static field by two factory methods and cleared by
 * closeDialog, so each reopening builds a fresh dialog.
 */
package com.ibm.uc.gui.mfd;

import com.ibm.uc.administrator.RemoteException;
import com.ibm.uc.gui.model.sm.SmGuiInfo;
import com.ibm.uc.gui.model.smb.SMBActions;
import com.ibm.uc.gui.model.smb.SmbGuiInfo;
import com.ibm.uc.gui.utility.PartialModalDialog;
import com.ibm.uc.gui.utility.Resources;
import com.ibm.uc.gui.utility.UcJButton;
import com.ibm.uc.gui.utility.UcJComboBox;
import com.ibm.uc.gui.utility.UcJLabel;
import com.ibm.uc.gui.utility.UcJOptionPane;
import com.ibm.uc.gui.utility.UcJPanel;
import com.ibm.uc.gui.utility.UcJScrollPane;
import com.ibm.uc.gui.utility.UcJTextField;
import com.ibm.uc.gui.utility.UcTextPanel;
import com.ibm.uc.gui.utility.UpdateCheckBox;
import com.ibm.uc.gui.utility.UpdateReadmeLauncherActionListener;
import com.ibm.uc.log.UCLog;
import com.ibm.uc.mfd.MFDDownloadResults;
import com.ibm.uc.mfd.MFDQuery;
import com.ibm.uc.mfd.MFDQueryResults;
import com.ibm.uc.mfd.MFDTask;
import com.ibm.uc.mfd.event.MFDTaskEvent;
import com.ibm.uc.mfd.event.MFDTaskListener;
import com.ibm.uc.util.NUpdate;
import com.ibm.uc.util.UcSdk;

import ibm.upgrader.surfin.TextRepository;
import ibm.upgrader.tools.Tools;

import java.awt.CardLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.Enumeration;
import java.util.Properties;
import java.util.Set;
import java.util.StringTokenizer;
import java.util.TreeSet;
import java.util.Vector;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.DefaultCellEditor;
import javax.swing.ImageIcon;
import javax.swing.JFrame;
import javax.swing.JProgressBar;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.JToggleButton;
import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.DefaultTableModel;

/**
 * The main screen of the MFD support
 */
public class MFDMainScreen
   extends  PartialModalDialog
   implements WindowListener,
              MFDTaskListener
{
   
	
	/**
	 * Shared application logger used to trace the search, the download and the task callbacks;
	 * failures are logged at SEVERE.
	 */
	Logger logger = UCLog.logger;
   
   /** The unique instance of the MFDMainScreen */
   private static MFDMainScreen mfdScreenInstance = null;
   
   /** Indicates that the define search panel will be displayed. */
   private static final String DEFINE_SEARCH_PANEL = "1";
   
   /** Indicates that the progress panel will be displayed. */
   private static final String PROGRESS_PANEL = "2";
   
   /** Indicates that the search results panel will be displayed. */
   private static final String SEARCH_RESULTS_PANEL = "3";
   
   /**
    * Card name of the panel that lists each downloaded update; displayDownloadResults shows it
    * once a download task finishes.
    */
   private static final String DOWNLOAD_RESULTS_PANEL = "4";
   
   /** Indicates which screen is showing. */
   private static int ScreenDisplayed = 1;
 
   /** Indicates which row was selected in the table, to set the query */
   private static int rowSelected;

   /**Holds the OSes languages match*/
   private Properties m_pOsLangsMasks = new Properties();
   /**
    * Keys file loaded in initComponents: its "Languages" and "OS" properties hold comma-separated
    * lists of resource keys, which fill the two combo boxes.
    */
   private Properties m_pOsLangsKeys = new Properties();
   /**
    * Stream used to read the keys file in initComponents; it is closed after a successful load.
    */
   private FileInputStream isOsLangsKeys;
   /**
     * Tokenizers to get the languages and oss 
     */
   private StringTokenizer stLangs;
   /**
    * Split the comma-separated OS and language lists of the keys file; only initComponents reads
    * them.
    */
   private StringTokenizer stOss;
   
   /**Holds the Languages and Oss values to show in the comboboxes*/
   private Vector vLangsList;
   /**
    * Display texts for the OS combo, one per token of the "OS" list, in file order; vLangsList is
    * built the same way from "Languages".
    */
   private Vector vOSList;
   
   /** The results of the search */
   private MFDQueryResults[] queryResults;
   /** A set  of the updates that will be downloaded */    
   private Set sUpdatesToDownloadSet = new TreeSet();
   
   /** The result of the download */
   private MFDDownloadResults[] downloadResults;
   
   
   
   /** The label of the MTs */
   UcJLabel lMTs = new UcJLabel(Resources.STRINGS.get("TXT_MT") + " :",
                                     false,
                                     Resources.FONT_SMALL);
   /** The label of the OS*/
   UcJLabel lOS = new UcJLabel(Resources.STRINGS.get("TXT_OS"), 
                               false, 
                               Resources.FONT_SMALLER);
  /** The label of the Language*/
   UcJLabel lLanguage = new UcJLabel(Resources.STRINGS.get("TXT_Language") + " :",
                                     false,
                                     Resources.FONT_SMALL);
                                     
   /** The label of the operating system */
   UcJLabel lOperatingSystem = new UcJLabel(Resources.STRINGS.get("TXT_OperatingSystem") + " :",
                                            false,
                                            Resources.FONT_SMALL);
  /** The icon of the U.C. */                                          
   ImageIcon ucIcon = new ImageIcon(Resources.getResource("/icons/Update-Connector-Large.gif"));                                          
   
 
   /** The place were the MTs will be typed.. */
   UcJTextField tfMTs = new UcJTextField(30);
   /** The OSs combo*/
   UcJComboBox cbOSs;
   /** The Languages combo */
   UcJComboBox cbLangs;
   /** The ADD button */
   UcJButton bAdd = new UcJButton(Resources.STRINGS.get("WORD_Add") + " >>");
   /** The CANCEL button */
   UcJButton bCancel2 = new UcJButton(Resources.STRINGS.get("WORD_Cancel"));
   /** The SEARCH button */
   UcJButton bSearch = new UcJButton(SMBActions.getInstance().getAction(SMBActions.MFD_LU));
   /** The REMOVE button */
   UcJButton bRemove = new UcJButton(Resources.STRINGS.get("WORD_Remove"));
   /** The help button */
   UcJButton bHelp = new UcJButton(Resources.STRINGS.get("WORD_Help"));
   /** the secod help button */
   UcJButton bHelp3 = new UcJButton(Resources.STRINGS.get("WORD_Help"));
   /**
    * There is one Help button per card because a Swing component can sit in only one container;
    * all four share the listener built in addListeners.
    */
   UcJButton bHelp4 = new UcJButton(Resources.STRINGS.get("WORD_Help"));
   /** The place were the quesries will be set */
   DefaultTableModel tableModel = new DefaultTableModel(0, 3); 
   /**
    * Holds one row per queued search: MT text, OS text, language text. getMFDQueries reads columns
    * 0, 2 and 1 of each row, so the column order matters.
    */
   JTable tSetsToSearch = new JTable(tableModel);   
   /** The scrollPane for the table*/
   UcJScrollPane spTable;
   
   /** The progress bar */
   JProgressBar pb = new JProgressBar(0, 0, 100);
   /** The progress label */
   UcJLabel lProgressLabel = 
                        new UcJLabel(Resources.STRINGS.get("TXT_SearchingHC"));
   
   /** The cancel button of the progress panel */
   UcJButton bCancel = new UcJButton(Resources.STRINGS.get("WORD_Cancel"));
   
   /** the MT labels of the search results panel */
   UcJLabel lMT_s =new UcJLabel("");
   /** the OS labels of the search results panel */
   UcJLabel lOS_s = new UcJLabel("");
   /** the Language labels of the search results panel */
   UcJLabel lLanguage_s = new UcJLabel("");
   /**the LabelOfTheDefaultRepository*/
   UcJLabel lLRName = new UcJLabel(Resources.STRINGS.get("TXT_LRNameAndValue"),
                                   false,
                                   Resources.FONT_SMALLER);
   /**The label of the selected LR*/ 
   UcJLabel lSelectLRName= new UcJLabel();
   
   /**
    * Instruction text placed on row 7 of the search results card, above the Download, Cancel and
    * Help row.
    */
   UcTextPanel lSelectUpdatesToDwn = new UcTextPanel(Resources.STRINGS.get("TXT_SelectUpdatesToDwnLR"),
                                                     2, 
                                                     40,
                                                     Resources.FONT_SMALLER);
   
   
   /**The download button */
   UcJButton bDownload = new UcJButton(SMBActions.getInstance().getAction(SMBActions.MFD_DWN));
   
   /** The select LR button*/
   UcJButton bSelect = new UcJButton(Resources.STRINGS.get("WORD_Select"));
   
   /**
    * Combo of local repository names, filled from the keys of ppLRA in initComponents; choosing a
    * name redirects where downloads are saved (see its listener in addListeners).
    */
   UcJComboBox cbLRs;
   /**
    * Local repositories reported by UcSdk, read as name to path: the combo lists the names, and
    * its listener looks up the path to save under.
    */
   Properties ppLRA;
   /**The cancel button of the search results*/ 
   UcJButton bCancelSearchResults = new UcJButton(Resources.STRINGS.get("WORD_Cancel"));
  
   /** The search results panel that will be added to a scrollpane */
   UcJPanel pSearchResults = new UcJPanel();
   /** The scroll pane containing the serach results */
   UcJScrollPane spSearchResults;
   
   
   /**the label of te lUpdatesDownloaded*/
   UcJLabel lUpdatesDownloaded = new UcJLabel(Resources.STRINGS.get("TXT_UpdatesDownloaded"),false,Resources.FONT_SMALL);
   
   /**the label of where the updates were downloaded*/
   UcJLabel lUpdatesDownloadedPath = new UcJLabel("",false,Resources.FONT_SMALL);
   
   /**The panel containing the download results that will be added to a scroll*/
   UcJPanel pDownloadResults = new UcJPanel();
   /**The scroll pane containing the download results*/
   UcJScrollPane spDownloadedResults = new UcJScrollPane(pDownloadResults, 20, 30);
   
  
   /**The HELP button of the download results screen*/
   UcJButton bHelp2 = new UcJButton(Resources.STRINGS.get("WORD_Help"));
   /**The Close button of the download results screen*/
   UcJButton bClose = new UcJButton(Resources.STRINGS.get("WORD_Close"));
   
   
   /** The panels contaniner*/
   /** The panel used to define the search */
   UcJPanel pDefineSearchPanel = new UcJPanel();
   /** The progress panel */
   UcJPanel pProgressPanel = new UcJPanel(); 
   /** The search results panel */
   UcJPanel pSearchResultsPanel = new UcJPanel(); 
   
   /**
    * Card that lists the outcome of each downloaded update, with Help and Close buttons.
    */
   UcJPanel pDownloadResultsPanel = new UcJPanel();
   /** The name of the help file currently visualized. */
   static String sHelpNameUsedBefore = null;
   /**The current mdftask running for the mfdmanager or the default*/   
   private static MFDTask currentMFDTask = null; 
   
   
   /**
    * The OS and language texts, below the install directory.
    */
   TextRepository trOsLangsValues= new TextRepository(Tools.getUCInstallDir() +
      																							"strings" + Resources.FILE_SEP + "os_langs_values.properties");
   
   /**
    * Creates new Form MFDMainScreen for the SM core
    */
   private MFDMainScreen(JFrame frame, boolean modal)
   {
      // The title comes from the resource bundle; modal is true for the SM factory and false for
      // the SMB factory.
      super(frame, Resources.STRINGS.get("TXT_MFDSupport"), modal);
      
      
      /** inicialize the vaiables of the class */
      initComponents(); 
      // initComponents runs first because it creates cbOSs, cbLangs and cbLRs, which the panel
      // builders and addListeners below place and wire. Centering then fixes the dialog at 700 by
      // 500 before any panel is added.
      centerOnScreen();
      ucIcon.setDescription(Resources.STRINGS.get("TXT_UCIcon"));
      
      // The table is wrapped here, after initComponents has configured it. Setting the column
      // header to null removes the header view, so only the rows show in the scroll pane.
      spTable = new UcJScrollPane(tSetsToSearch, 20, 30);
      spTable.setColumnHeader(null);
      // Listeners are attached only after initComponents has chosen the initial repository in
      // cbLRs, so that first selection does not run the repository listener.
      addListeners();
      
      // Each builder fills one of the four panel fields. They are then registered as cards under
      // the panel-name constants, and CardLayout shows the first card added, the define search
      // panel, until displayPanel switches.
      createDefineSearchPanel();
      createProgressPanel();
      createSearchResultsPanel();
      createDownloadResultsPanel();
      
      getContentPane().setLayout(new CardLayout());
      getContentPane().add(pDefineSearchPanel, DEFINE_SEARCH_PANEL);
      getContentPane().add(pProgressPanel, PROGRESS_PANEL);
      getContentPane().add(pSearchResultsPanel, SEARCH_RESULTS_PANEL);
      getContentPane().add(pDownloadResultsPanel, DOWNLOAD_RESULTS_PANEL);
      
      // Focus is requested after pending events have run, so it lands on the MT field once the
      // dialog is showing rather than while it is still being built.
      Runnable setFocus =
         new Runnable() {
            public void run() { 
              tfMTs.requestFocus(); 
            }
         };
      SwingUtilities.invokeLater(setFocus);
   }
   
   /**
    * Returns the shared dialog for the SM side, creating it on first use as a modal child of the
    * SM main frame. The help page name active before opening is saved so closeDialog can restore
    * it. If the SMB factory already created the dialog, that instance is returned unchanged.
    */
   public static MFDMainScreen getSmMFDScreenInstance() {
      if (mfdScreenInstance == null) {
     	 
         sHelpNameUsedBefore = SmGuiInfo.getInstance().getshowHelpforPanel(); 
         mfdScreenInstance = new MFDMainScreen(SmGuiInfo.getInstance().getSmMainFrame(), true);
     
      }
  
      return mfdScreenInstance;
   }
   
   /**
    * SMB counterpart: builds a non-modal dialog owned by a new JFrame and saves the SMB help page
    * name. Both factories share mfdScreenInstance, so whichever runs first decides the owner and
    * the modality until closeDialog clears it.
    */
   public static MFDMainScreen getSmbMFDScreenInstance() {
      if(mfdScreenInstance==null)
      {
         sHelpNameUsedBefore = SmbGuiInfo.getInstance().getshowHelpforPanel(); 
         mfdScreenInstance=new MFDMainScreen(new JFrame(),false);
      }
      
      return mfdScreenInstance;
   }

   /**
    * Loads the OS and language key lists and the mask table from the strings folder of the install
    * directory, and fills the two combos. It then configures the query table and the repository
    * combo, and records the current repository as both the save path and the target. Load failures
    * are caught and logged, and construction goes on.
    */
   public void initComponents() 
   {
      setResizable(false);
    
      // Download, Add, Search and Remove start disabled; the checkbox, document and selection
      // listeners enable them once updates are chosen, text is typed or rows exist.
      bDownload.setEnabled(false);
      
      bAdd.setEnabled(false);
      bSearch.setEnabled(false);
      bRemove.setEnabled(false);
      bSelect.setToolTipText(Resources.STRINGS.get("TXT_SelectAnotherLR"));
      
      pSearchResults.setLayout(new BoxLayout(pSearchResults, BoxLayout.Y_AXIS));
      
       pb.setStringPainted(true);
       
      try
      {  
         // The keys file sits in the strings folder of the install directory; its properties are
         // used only as comma-separated lists of resource keys.
         isOsLangsKeys = new FileInputStream(Tools.getUCInstallDir() + 
                                                "strings" + Resources.FILE_SEP + "os_lang_keys.properties");
         m_pOsLangsKeys.load(isOsLangsKeys);   
         isOsLangsKeys.close();
         //inicialize the languages available vector
         stLangs = new StringTokenizer(m_pOsLangsKeys.getProperty("Languages"), ",");
         vLangsList = new Vector(stLangs.countTokens());
         
         String langValue = null;
         // Each key is translated through Resources.STRINGS, so a "Languages" value of K1,K2
         // yields two combo entries: the text for K1, then the text for K2.
         while (stLangs.hasMoreTokens()) 
         {  
            langValue = stLangs.nextToken();
            vLangsList.add(Resources.STRINGS.get(langValue));
         }
         
      
         //creating the laguages combo
         cbLangs = new UcJComboBox(vLangsList);
         
         // The OS list is built the same way from the "OS" property. Both combos show translated
         // text, which getOsMask and getLanguageMask later map back to mask keys.
         stOss = new StringTokenizer(m_pOsLangsKeys.getProperty("OS"), ",");
         
         vOSList = new Vector(stOss.countTokens());
         
         String OsValue = null;
         while (stOss.hasMoreTokens()) 
         {  
            OsValue = stOss.nextToken();
            vOSList.add(Resources.STRINGS.get(OsValue));
            
         }
         
         
         
         cbOSs = new UcJComboBox(vOSList);
         // The masks file maps a property key to the mask string placed in a query; it is
         // consulted after getOsMask or getLanguageMask has found the key for a displayed text.
         FileInputStream isOsLangsMasks = new FileInputStream(Tools.getUCInstallDir() + 
                                                "strings" + Resources.FILE_SEP + "os_langs_masks.properties");
         m_pOsLangsMasks.load(isOsLangsMasks);
         isOsLangsMasks.close();
      
         
			//Set The path to save the updates based on the current LR
         UcSdk.getInstance().setMFDPathToSave(UcSdk.getInstance().getCurrentRepositoryPath());
                                                
      }catch (FileNotFoundException e)
      {
         // Load failures are only printed. The combos and the mask table after the failing step
         // stay unset or empty, and the method goes on to the table setup.
         System.out.println("File Not found " + e);
      }catch (IOException e)
      {
         System.out.println("IO exception found " + e);
      } catch (RemoteException ex) {
      	logger.log(Level.SEVERE,"An exception ocurred while setting the mfdpathto save" + ex);
      }catch (Exception ex) {
      	logger.log(Level.SEVERE,"An exception ocurred while setting the mfdpathto save" + ex);
      }
   
       // initialization of the table, the Table contains the list of
      // MTS/OSs/Languages entered by the user. 
      //setting the column names 
      tableModel.setColumnIdentifiers(new String []{Resources.STRINGS.get("TXT_MT"),
                                                    Resources.STRINGS.get("TXT_OS"),
                                                    Resources.STRINGS.get("TXT_Language")});
      //setting the cellediting mode
      tSetsToSearch.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
      // Rows are selected whole and one at a time, which Remove relies on when it deletes
      // getSelectedRow.
      tSetsToSearch.setCellSelectionEnabled(false);
      tSetsToSearch.setColumnSelectionAllowed(false);
      tSetsToSearch.setRowSelectionAllowed(true);
             
      //setting if the model must be able to be reordered
      tSetsToSearch.getTableHeader().setReorderingAllowed(false);
     
      //the default focusable componead
      tSetsToSearch.setNextFocusableComponent(tfMTs);
      
      //create the textbox to edit the cells of the table
      final JTextField tx = new JTextField();
      // A non-editable text field as the default editor lets a cell enter edit mode without the
      // user changing the stored MT, OS or language text.
      tx.setEditable(false);
      
      
       tSetsToSearch.setDefaultEditor(Object.class, new DefaultCellEditor(tx));
      
      try
      {
         // ppLRA maps repository names to their paths; its keys become the combo items.
         ppLRA = UcSdk.getInstance().getLocalRepositoriesAvailables();
        
         //this set contains the key values
         cbLRs= new UcJComboBox(ppLRA.keySet().toArray());
			//Remove the entry holding the MFD download path
         cbLRs.removeItem("mfdPathToDwnUpdates");
     		//Set the current repository as default
         cbLRs.setSelectedItem(UcSdk.getInstance().getCurrentRepositoryName());
         
         //Set the default target repository, based on the current Repository Name
         UcSdk.getInstance().setMFDTargetRepositoryName(UcSdk.getInstance().getCurrentRepositoryName());
         
      
      } catch (Exception e)
      {
         logger.log(Level.SEVERE,"Exception getting the LRs availables",e);
         // If the combo was never created, an empty one is put in its place so the panel builders
         // and addListeners still have a component to place and wire.
         if (cbLRs == null)
         {
            cbLRs = new UcJComboBox(new Object[0]);
         }
      }
   
                   
     /** Accessibilty initialization to set based on the Mnemonics */
   	initAccesiblity();
   
   }
   
 
   /**
    * Creates the panel used to defined the searches.
    */
   public void createDefineSearchPanel() 
   {
            
      //Creates the composite Panel 
      pDefineSearchPanel.setLayout(new GridBagLayout());
      // One constraints object is reused for every cell, so each add keeps the previous insets,
      // spans and fill unless they are changed. Labels go in column 0, rows 1 to 3; inputs and Add
      // go in column 1; the table spans columns 2 to 4 and rows 1 to 4; Remove sits in column 5,
      // row 4.
      GridBagConstraints gbc = new GridBagConstraints();         
   
      // filling histantes params
      gbc.weightx       = 1.0;
      gbc.fill          = GridBagConstraints.HORIZONTAL;
      gbc.gridwidth     = 1;
      gbc.gridheight    = 1;
      gbc.gridx         = 0;
      gbc.gridy         = 1;
      gbc.insets        = new Insets(30,20,0,0);
      pDefineSearchPanel.add(lMTs, gbc);
      //label the os
      gbc.gridx         = 0;
      gbc.gridy         = 2;
      pDefineSearchPanel.add(lOperatingSystem, gbc);
      
      //label the language
      gbc.gridx         = 0;
      gbc.gridy         = 3;
      pDefineSearchPanel.add(lLanguage, gbc);
      
     
      gbc.gridx         = 0;
      gbc.gridy         = 6;
      UcJLabel lIcon = new UcJLabel(ucIcon);
      // Row 6 carries the icon, Help, Cancel and Search along the bottom; rows 0 and 5 hold
      // nothing, so GridBagLayout gives them no height.
      pDefineSearchPanel.add(lIcon,gbc);
      
      // typing the mts  
      gbc.gridx         = 1; 
      gbc.gridy         = 1;
      gbc.insets        = new Insets(30,10,0,10);
      pDefineSearchPanel.add(tfMTs, gbc);
      
      //choosing the os 
      gbc.gridx         = 1;
      gbc.gridy         = 2; 
      gbc.insets        = new Insets(30,10,0,10);
      pDefineSearchPanel.add(cbOSs, gbc);
      
      //choosing the language
      gbc.gridx         = 1;
      gbc.gridy         = 3;
      gbc.insets        = new Insets(30,10,0,10);
      pDefineSearchPanel.add(cbLangs, gbc);
      
      //adding the ADD button
      gbc.gridx         = 1;
      gbc.gridy         = 4;
      gbc.insets        = new Insets(30,10,0,10);
      pDefineSearchPanel.add(bAdd, gbc);    
      
      //add the help button
      gbc.gridx         = 1;
      gbc.gridy         = 6;
      gbc.insets        = new Insets(30,10,0,10);
      pDefineSearchPanel.add(bHelp, gbc);   
      
      //adding the tabla that containsthe sets to be searched
      gbc.gridx         = 2;
      gbc.gridy         = 1;
      gbc.insets        = new Insets(10,30,0,10);
      gbc.gridheight    = 4;
      gbc.gridwidth     = 3;
      gbc.fill          = GridBagConstraints.BOTH;
      pDefineSearchPanel.add(spTable, gbc);
      
      //adding the cancel button 
      gbc.gridx         = 2;
      gbc.gridy         = 6;
      // The spans and fill widened for the table are set back to single cells with horizontal
      // fill, so the bottom buttons do not stretch over several columns.
      gbc.gridheight    = 1;
      gbc.gridwidth     = 1; 
      gbc.fill          = GridBagConstraints.HORIZONTAL;
      gbc.insets        = new Insets(30,30,0,10);
      pDefineSearchPanel.add(bCancel2, gbc);
      
      //Setting the search button
      gbc.gridx         = 4;
      gbc.gridy         = 6;
      gbc.insets        = new Insets(30,0,0,10);
      pDefineSearchPanel.add(bSearch, gbc);
      
      //adding the remove button from the table
      gbc.gridx         = 5;
      gbc.gridy         = 4;
      gbc.insets        = new Insets(30,10,0,10);
      pDefineSearchPanel.add(bRemove, gbc);

   }
   
   /**
    * Create the panel used to show the progress
    */
   public void createProgressPanel() 
   {
   
      //Creates the composite Panel 
      pProgressPanel.setLayout(new GridBagLayout());
      // Progress card: the message label and the bar each span three columns on rows 0 and 1, and
      // row 3 holds the icon and a row with Cancel and Help.
      GridBagConstraints gbc = new GridBagConstraints();         
   
      // filling histantes params
      gbc.weightx       = 1.0;
      gbc.fill          = GridBagConstraints.HORIZONTAL;
      gbc.gridwidth     = 3;
      gbc.gridheight    = 1;
      gbc.gridx         = 0;
      gbc.gridy         = 0;
      gbc.insets        = new Insets(30,50,0,50);
   
      //ading the progress label to show the progress messaga
      pProgressPanel.add(lProgressLabel, gbc);   
   
      gbc.gridx         = 0;
      gbc.gridy         = 1;
      gbc.gridwidth     = 3;
      gbc.insets        = new Insets(30,50,0,50);
   
      //ading the progress bar
      pProgressPanel.add(pb, gbc);   
   
      
   
      //adding the UC Icon
      gbc.gridx         = 0;
      // ipady is never reset, so the Cancel and Help row added below also gets 20 extra pixels of
      // height.
      gbc.ipady          = 20;
      gbc.gridy         = 3;
      gbc.gridwidth     = 1;
      gbc.insets        = new Insets(30,50,0,0);
      UcJLabel lIcon = new UcJLabel(ucIcon);
      pProgressPanel.add(lIcon,gbc);
      UcJPanel pp = new UcJPanel();
   	pp.setLayout(new BoxLayout(pp,BoxLayout.X_AXIS));
      	
      	pp.add(bCancel);
   		pp.add(Box.createRigidArea(new Dimension(10,0)));
   		pp.add(bHelp3);
   		
     
      // ladding the cancel button which will allow the cancel the operation
      //ad the middle component
      gbc.gridheight    = 1;
      gbc.gridwidth     = 2;
      gbc.gridx         = 1;
      gbc.gridy         = 3;
      // The left inset of 180 shifts the Cancel and Help row toward the right side of the card.
      gbc.insets        = new Insets(30,180,10,0);
      gbc.fill          = GridBagConstraints.HORIZONTAL;
      pProgressPanel.add(pp, gbc);
      
   
   }            
   
   /**
    * Create the panel used to show the results 
    */
   public void createSearchResultsPanel() 
   {
       //Creates the composite Panel 
      pSearchResultsPanel.setLayout(new GridBagLayout());
      // Search results card: row 0 has three labels, and rows 1 to 4 hold the scrollable sets
      // built by setMFDQueryResult, which take all spare height. Rows 5 to 8 then hold the
      // repository row, the selected repository label, the instruction text and the buttons.
      final GridBagConstraints gbc = new GridBagConstraints();         
   
   
    
      // filling histantes params
      gbc.weightx       = 1.0;
      gbc.fill          = GridBagConstraints.HORIZONTAL;
      gbc.gridwidth     = 1;
      gbc.gridheight    = 1;
      gbc.gridx         = 0;
      gbc.gridy         = 0;
      gbc.insets        = new Insets(0,50,10,50);
      
      pSearchResultsPanel.add(lMT_s, gbc);
      //label the os

      gbc.gridx         = 1;
      gbc.gridy         = 0;
      gbc.insets        = new Insets(0,0,10,50);
      pSearchResultsPanel.add(lOS_s, gbc);
      
      //label the language
      gbc.gridx         = 2;
      gbc.gridy         = 0;
      gbc.insets        = new Insets(0,50,10,50);
      pSearchResultsPanel.add(lLanguage_s, gbc);
     
     
      
      gbc.fill          = GridBagConstraints.BOTH;
      gbc.weighty       = 1.0;
      gbc.weightx       =1.0;      
      gbc.gridwidth     = 3;
      gbc.gridheight    = 4;
      gbc.gridx         = 0;
      gbc.gridy         = 1;
      gbc.insets        = new Insets(50,50,20,50);
     
      //Adding the scroll with the search results
      spSearchResults = new UcJScrollPane(pSearchResults);
   	pSearchResultsPanel.add(spSearchResults, gbc);
      
      // Right-aligned row showing the current repository name next to the repository combo;
      // setLRtoDownloadUpdates refreshes the label when the combo changes.
      UcJPanel pLRLocation  = new UcJPanel();
      pLRLocation.setLayout(new FlowLayout(FlowLayout.RIGHT));
      String currentLRName;
		
		try
		{
			// If the repository name cannot be read, the label keeps its initial text and the
			// error is only logged.
			currentLRName= UcSdk.getInstance().getCurrentRepositoryName();
			lLRName.setText(Resources.STRINGS.get("TXT_LRName")+": "+currentLRName);
	   }catch (Exception e)
		{
			logger.log(Level.SEVERE,"Remote Exception getting the current repository path ",e);
      }
      
      pLRLocation.add(lLRName);
      pLRLocation.add(Box.createRigidArea(new Dimension(10,0)));
   	pLRLocation.add(cbLRs);
   	
      
      gbc.fill					=	GridBagConstraints.HORIZONTAL;
   	// weighty goes back to 0 so only the results scroll pane stretches vertically.
   	gbc.weighty       = 0.0;
      gbc.gridwidth     = 3;
      gbc.gridheight    = 1;
      gbc.gridx         = 0;
      gbc.gridy         = 5;
     
   	 gbc.insets        = new Insets(0,50,10,50);
   	pSearchResultsPanel.add(pLRLocation, gbc);
   	
   	gbc.gridwidth     = 1;
   	gbc.gridx         = 0;
      gbc.gridy         = 6;
      gbc.insets        = new Insets(0,50,10,50);
     	pSearchResultsPanel.add(lSelectLRName, gbc);
   	
   	gbc.gridx         = 0;
      gbc.gridy         = 7;
      gbc.gridwidth     = 4;
      gbc.insets        = new Insets(0,50,10,50);
		pSearchResultsPanel.add(lSelectUpdatesToDwn,gbc);
   	
   	
      
      UcJPanel ppp = new UcJPanel();
   	ppp.setLayout(new BoxLayout(ppp,BoxLayout.X_AXIS));
      	// A fixed 320-pixel strut in front pushes Download, Cancel and Help toward the right side
      	// of the row.
      	ppp.add(Box.createRigidArea(new Dimension(320,0)));
   		ppp.add(bDownload);
   		
   		ppp.add(Box.createRigidArea(new Dimension(10,0)));
      	ppp.add(bCancelSearchResults);
   		ppp.add(Box.createRigidArea(new Dimension(10,0)));
   		ppp.add(bHelp4);
          
      gbc.gridheight    = 1;
      gbc.gridwidth     = 3;
      gbc.fill          = GridBagConstraints.BOTH;
      gbc.gridx         = 0;
      gbc.gridy         = 8;
      gbc.insets        = new Insets(10,50,45,50);
      // fill is assigned twice; the later value, HORIZONTAL, is the one the button row gets.
      gbc.fill					=	GridBagConstraints.HORIZONTAL;
     
      pSearchResultsPanel.add(ppp, gbc);
   
   
   }
   
   /** Create the panel used to show the downloaded results*/
   public void createDownloadResultsPanel()
   {
   		// Download results card: one label for the heading and one for the target repository name,
   		// then the scrollable list that displayDownloadResults fills, which stretches over rows 2
   		// to 4, then Help and Close on row 5.
   		pDownloadResultsPanel.setLayout(new GridBagLayout());
      final GridBagConstraints gbc = new GridBagConstraints();         
   
      // filling histantes params
   
     
      gbc.gridx = 0;
      gbc.gridy = 0;
      gbc.weightx = 1.0;
      gbc.gridwidth = 2;
      gbc.insets = new Insets(50,50,10,50);
      gbc.fill	= GridBagConstraints.HORIZONTAL;
      pDownloadResultsPanel.add(lUpdatesDownloaded,gbc);
      
      gbc.gridx = 0;
      gbc.gridy = 1;
      gbc.weightx = 1.0;
      gbc.gridwidth = 2;
      gbc.insets = new Insets(10,50,10,50);
      gbc.fill	= GridBagConstraints.HORIZONTAL;
      pDownloadResultsPanel.add(lUpdatesDownloadedPath,gbc);
      
      //adding the spDownloadResults
      gbc.gridx = 0;
      gbc.gridy = 2;
      gbc.gridheight = 3;
      gbc.weighty= 1.0;
      gbc.gridwidth= 3;
      gbc.fill= GridBagConstraints.BOTH;
      gbc.insets = new Insets(30,50,10,50);
   	pDownloadResultsPanel.add(spDownloadedResults,gbc);
   	
   	//adding the buttons
   	UcJPanel p = new UcJPanel();
   	p.setLayout(new BoxLayout(p,BoxLayout.X_AXIS));
      	p.add(bHelp2);
   		p.add(Box.createRigidArea(new Dimension(10,0)));
      	p.add(bClose);
   		  
      gbc.gridheight = 1;
      gbc.gridx = 0;
      gbc.gridy = 5;
      // The left inset of 500 places Help and Close near the right edge of the 700-pixel dialog.
      gbc.insets = new Insets(0,500,10,50);
      gbc.fill= GridBagConstraints.HORIZONTAL;
   
      pDownloadResultsPanel.add(p,gbc); 
   }
   
   public void windowActivated(WindowEvent windowEvent) {}
   public void windowClosed(WindowEvent windowEvent) {}
   /**
    * Closing the window goes through closeDialog like the Cancel and Close buttons, so the help
    * name, the task listener and the singleton are reset the same way.
    */
   public void windowClosing(WindowEvent windowEvent) 
   {
      closeDialog();
   }
   public void windowDeactivated(WindowEvent windowEvent) {}
   public void windowDeiconified(WindowEvent windowEvent) {}
   public void windowIconified(WindowEvent windowEvent) {}
   public void windowOpened(WindowEvent windowEvent) {}
   
   /**
    * Wires the buttons, the MT field, the table selection and the repository combo, and registers
    * this dialog with UcSdk for MFD task events. It must run after initComponents, which creates
    * cbLRs.
    */
   private void addListeners() 
   {
      addWindowListener(this);
      // adding this screen as MFD task listener
      UcSdk.getInstance().addMFDTaskListener(this);
      
      // Only inserts and removals change the text, so those two callbacks re-check whether Add may
      // be enabled; attribute changes are ignored.
      DocumentListener dListener = new DocumentListener()
      {
      	public void insertUpdate(DocumentEvent e)
      	{
      		enableDisableAddButton();
       	}
       	
       	public void removeUpdate(DocumentEvent e)
       	{
       		enableDisableAddButton();
       	}
       	
       	
       	
       	public void changedUpdate(DocumentEvent e)
       	{
       		
       	}
       	private void calculateValue(DocumentEvent e)
       	{
       		logger.log(Level.INFO,"Length : " + e.getDocument().getLength());
       	}
     	};
      
      tfMTs.getDocument().addDocumentListener(dListener);
         
      // Typed characters other than digits, backspace and delete are consumed with a beep, so
      // keyboard entry into the MT field gives only digits.
      tfMTs.addKeyListener(new KeyAdapter()
      {
         public void keyTyped(KeyEvent e) 
         {
            char c = e.getKeyChar();
            
            logger.log(Level.FINE,"Key typed:" + c);
            if (!(Character.isDigit(c) 
               || (c == KeyEvent.VK_BACK_SPACE) || (c == KeyEvent.VK_DELETE))) 
            {
               getToolkit().beep();
               e.consume();
            }
         }
      });
      
      // Appends the MT text and the two combo texts as a new table row, then resets the inputs.
      // Both combos return to their first entry, and clearing the field fires removeUpdate, which
      // leaves Add disabled until more digits are typed.
      bAdd.addActionListener(new ActionListener() 
      {
         public void actionPerformed(ActionEvent e) 
         {         
            tableModel.addRow(new String[]{tfMTs.getText(), 
                                           (String)cbOSs.getSelectedItem(),
                                           (String)cbLangs.getSelectedItem()});
         
          
            // Re-layout so the scroll pane shows the new row at once.
            tSetsToSearch.getParent().doLayout();
            tSetsToSearch.doLayout();
            tSetsToSearch.validate();
         
            cbOSs.setSelectedIndex(0);
            cbLangs.setSelectedIndex(0);
         
            enableDisableRemoveButton();
         
            tfMTs.setText("");
            tfMTs.setEditable(true);
            
            bAdd.setEnabled(false);
            // The Thread object is only handed to invokeLater as a Runnable, so no new thread
            // starts; focus returns to the MT field on the event thread after the current event
            // finishes.
            Thread myThread= new Thread()
            			{
							public void run()
            				{
            					tfMTs.requestFocus();
            				}
            			};
            			
            SwingUtilities.invokeLater(myThread);
            
         }
      });
   
      bCancelSearchResults.addActionListener(new ActionListener()
      {
      	public void actionPerformed(ActionEvent e)
      	{
      		closeDialog();
      	}
      });
   
      // The progress card's Cancel asks UcSdk to cancel only while a search (2) or a download (4)
      // is in progress. The dialog then closes even if cancelling threw.
      bCancel.addActionListener(new ActionListener() 
      {
         public void actionPerformed(ActionEvent e) 
         {
         	 try
         	 {
                //Cancel the current task being executed in the MFDManager             
                  
               if(ScreenDisplayed ==2 || ScreenDisplayed==4)
               {
                  logger.log(Level.INFO,"Canceling the search or download  for updates");
                  UcSdk.getInstance().cancelCurrentTask();
               }     
            	   
         	 } catch(Exception ex)
         	 {
         	 	logger.log(Level.SEVERE,"Error canceling task ",ex);	
         	 }
         	 
            closeDialog();
         
         
         }
      });
   
      bCancel2.addActionListener(new ActionListener() 
      {
         public void actionPerformed(ActionEvent e) 
         {
            closeDialog();
         }
      });
   
      // Search registers this dialog for task events, marks a search as running and shows the
      // progress card; the button also carries the SMBActions action it was built with.
      bSearch.addActionListener(new ActionListener() 
      {
         public void actionPerformed(ActionEvent e) 
         {
            //adding the mfd task listener
            logger.log(Level.INFO,"bSearch button will add the mfdtasklistener");
            UcSdk.getInstance().addMFDTaskListener(MFDMainScreen.this);
            ScreenDisplayed = 2;
            displayPanel("2");
            bCancel.requestFocus();
         
         }
      });
   
   
   
      // Deletes the row selected in the table. enableDisableRemoveButton enables Remove only while
      // a row is selected, and Remove is disabled again right after the deletion.
      bRemove.addActionListener(new ActionListener() 
      {
         public void actionPerformed(ActionEvent e) 
         {
            tableModel.removeRow(tSetsToSearch.getSelectedRow());
            bRemove.setEnabled(false);
         }
      });
      
      // Download uses the same progress card as Search but sets ScreenDisplayed to 4, which makes
      // displayPanel show the downloading message with the target repository name.
      bDownload.addActionListener(new ActionListener()
      {
      	public void actionPerformed(ActionEvent e)
      	{
			
      		UcSdk.getInstance().addMFDTaskListener(MFDMainScreen.this);
      		ScreenDisplayed = 4;
      		displayPanel("2");
      		bCancel.requestFocus();
      	}
      });
   		
   		// Any change of table selection re-evaluates both Remove and Search.
   		tSetsToSearch.getSelectionModel().addListSelectionListener(new ListSelectionListener(){
   			public void valueChanged(ListSelectionEvent e)
   			{
   				enableDisableRemoveButton();
   			}
   		});
   
     // Opens ChooseLocalRepositoryDialog with this dialog as its owner.
     bSelect.addActionListener(new ActionListener()
     {
     	public void actionPerformed(ActionEvent e)
     	{
		   	new ChooseLocalRepositoryDialog(MFDMainScreen.this, 
		                                        Resources.STRINGS.get("TXT_SelectLRTitle"),
		                                        true).show();
     	}
     });
   
   	bClose.addActionListener(new ActionListener()
   	{
   		public void actionPerformed(ActionEvent e)
   		{
   			closeDialog();
   		}
   	});
   	
   	// One listener serves all four Help buttons and always opens the same help page.
   	ActionListener helpButtonsListener  = new ActionListener()
 								{
                              public void actionPerformed(ActionEvent e) {
                                 Resources.showHelp("SMBchekanyupdate.htm");
   	                        }
                           };
   	                        
    	bHelp.addActionListener(helpButtonsListener);
    	bHelp2.addActionListener(helpButtonsListener);
    	bHelp3.addActionListener(helpButtonsListener);
    	bHelp4.addActionListener(helpButtonsListener);
   	
   	
   	
   
      // Choosing a repository makes it the MFD target, sets the save path to that name's entry in
      // ppLRA, and refreshes the repository label. A failure is logged, and the steps already done
      // stay in effect.
      cbLRs.addActionListener(new ActionListener()
      {
			public void actionPerformed(ActionEvent e)
			{
				
				try
				{
					
					UcJComboBox cb = (UcJComboBox) e.getSource();
					logger.log(Level.INFO, "Object :" + cb.getSelectedItem());
					UcSdk.getInstance().setMFDTargetRepositoryName(cb.getSelectedItem().toString());
					UcSdk.getInstance().setMFDPathToSave(ppLRA.getProperty(cb.getSelectedItem().toString()));
					setLRtoDownloadUpdates(cb.getSelectedItem().toString());
					
				}catch (Exception ex)
				{
					logger.log(Level.SEVERE,"Exception ocurred" + e);
				}
			}	
         
      });

   }
   
   /**
    * Remove follows the table selection, and Search follows whether any row exists. For example,
    * after one row is added with nothing selected, Remove stays disabled and Search becomes
    * enabled; with zero rows both are disabled.
    */
   public void enableDisableRemoveButton()
   {
		logger.log(Level.INFO,"Selected Row Count: "+tSetsToSearch.getSelectedRowCount());
		logger.log(Level.FINE,"Selected column:" +tSetsToSearch.getSelectedColumn());
		logger.log(Level.INFO,"SElectedRow: " + tSetsToSearch.getSelectedRow()); 
		if(tSetsToSearch.getSelectedRowCount()==0)
		{
			
			logger.log(Level.INFO,"The remove button is NOT enabled");
			bRemove.setEnabled(false);
		}
		else{
			logger.log(Level.INFO,"The remove button is enabled");
			bRemove.setEnabled(true);
		
		}
		
		//Enabling disabling search button
		if(tSetsToSearch.getRowCount()>=1)
		{
			logger.log(Level.INFO,"The search button must be available");
			bSearch.setEnabled(true);
		}else
		{
			logger.log(Level.INFO,"The search button must NOT be available");
			bSearch.setEnabled(false);
			bRemove.setEnabled(false);
		}
	}
   
  
   /**
    * Displays the panel with the name passed as parameter
    * and hides the other screen components.
    * @param panelName used as Constraint in the <code>CardLayout</code>
    * These names can be one of the constants: <code>DEFINE_SEARCH_PANEL
    * </code>, <code>PROGRESS_PANEL</code>, <code>SEARCH_RESULTS_PANEL</code>,
    * <code>DOWNLOAD_RESULTS_PANEL</code>
    */
   private void displayPanel(String panelName) {
      // Callers pass either the constants or the literals "2" and "3". Compile-time string
      // constants are interned, so this identity check matches either form.
      if (panelName == PROGRESS_PANEL) {
         // The bar's range is 0 to 100 (see pb), so 0 shows it empty.
         pb.setValue(0);
         
         // Only a download changes the message here. For a search, the label keeps the searching
         // text set at construction and restored by closeDialog.
         if (ScreenDisplayed == 4) {
            logger.log(Level.INFO,"The downloading process is running");
            try {
               setProgressLabel(Resources.STRINGS.get("TXT_DownloadingUpdatesTo", UcSdk.getInstance().getMFDTargetRepositoryName()));
            } catch (Exception e) {
               logger.log(Level.SEVERE,"Exception ocurred ..." + e);
            }
         }
         bCancel.requestFocus();
      } else if(panelName ==SEARCH_RESULTS_PANEL) {
         logger.log(Level.INFO,"Displaying the search resuls..");
         // Focus goes to component 6 of the first result set. setMFDQueryResult adds three headers
         // and three query values first, so component 6 is that set's first update box or label;
         // at least one set must already exist.
         Thread t = new Thread() {
            public void run(){
               logger.log(Level.INFO,"In the thread");
               final UcJPanel p =
               (UcJPanel)pSearchResults.getComponent(0);
               p.getComponent(6).requestFocus();
            }
         };
      
         SwingUtilities.invokeLater(t);
      }
   
   	// The card switch happens last, after the progress reset or after the deferred focus request
   	// has been queued.
   	CardLayout cl = (CardLayout)getContentPane().getLayout();
      cl.show(getContentPane(), panelName);
   }
   public void setProgressLabel(String label) {
      logger.log(Level.FINE,"&&&&&   The progress label may change : " + label);
      lProgressLabel.setText(label);
   }
   
             

   /**
    * Gets all the querys to send to the mfd server
    * @return an array of MFD query objects
    */
   public MFDQuery[] getMFDQueries()
   {
      // Builds one query per table row, in row order, so index i of the array matches row i; an
      // empty table gives an empty array.
      int n = tableModel.getRowCount();
      MFDQuery[] queriesMFD = new MFDQuery[n];
      MFDQuery query;
      for (int i = 0; i<n; i++)
      {
         // Each query carries a single MT and the masks found for the row's language text (column
         // 2) and OS text (column 1).
         query = new MFDQuery(new String[]{(String)tableModel.getValueAt(i, 0)},
                 getLanguageMask((String)tableModel.getValueAt(i, 2)),
                 getOsMask((String)tableModel.getValueAt(i, 1)));
         queriesMFD[i] = query;
         logger.log(Level.FINE,"Query to send: " + query.toString());
      }
   
      return queriesMFD;
   }
   
   /**
    *  Given an OS return its mask. 
    */
   public String getOsMask(String os) 
   {
      // Reverse lookup: scans trOsLangsValues for a property whose text equals the displayed OS,
      // then reads that property name in the masks table. For example, if key K maps to the text
      // shown in the combo, the result is the mask stored under K.
      logger.log(Level.INFO,"Getting OS mask for: " + os);
      boolean bOsFound = false;
      String sPropertyName = null;   
      // The loop stops at the first match, leaving sPropertyName on the matching key.
      for (Enumeration e = trOsLangsValues.getPropertyNames() ; e.hasMoreElements() && !bOsFound;) 
      {
         sPropertyName = (String)e.nextElement();
         logger.log(Level.INFO,"Getting os mask... property Name : " + sPropertyName);
         if(trOsLangsValues.get(sPropertyName).equals(os)) 
         {
            logger.log(Level.INFO,"Key for " + os + "has been found is : " + sPropertyName);
            bOsFound = true;
         }
      }
   
      String sOs = m_pOsLangsMasks.getProperty(sPropertyName);
   
      logger.log(Level.INFO,"Language mask is: " + os);
      return sOs;
   }

  /**
    * Given a Language return its mask.
    */
   public String getLanguageMask(String lang) 
   {
      // Same reverse lookup as getOsMask, over the same text repository and masks table, applied
      // to the language text.
      logger.log(Level.INFO,"Getting lang mask for: " + lang);
      boolean bLangFound = false;
      String sPropertyName = null;   
      for (Enumeration e = trOsLangsValues.getPropertyNames() ; e.hasMoreElements() && !bLangFound;) 
      {
         sPropertyName = (String)e.nextElement();
         logger.log(Level.INFO,"Property Name: " + sPropertyName);
         logger.log(Level.INFO,"Langvalue: " + trOsLangsValues.get(sPropertyName));
         if(trOsLangsValues.get(sPropertyName).equals(lang)) 
         {
            logger.log(Level.INFO,"Key for " + lang + "has been found is : " + sPropertyName);
            bLangFound = true;
         }
      }
      
      lang = m_pOsLangsMasks.getProperty(sPropertyName);
         logger.log(Level.INFO,"Language mask is: " + lang);   
      return lang;
   }
   
   /** Sets the progress and logs when the task has finished.
    */
   public void setProgress(int value) {
     
      // Values outside 0 to 100 are clamped by the bar's range model.
      pb.setValue(value);
      logger.log(Level.FINE,"Value of the progress bar is : " + pb.getValue());
       
     
     
      // Reaching the maximum only logs which kind of task completed; taskStatusChanged, not the
      // progress value, decides which card is shown next.
      if(pb.getValue()==pb.getMaximum())
      {
         if(ScreenDisplayed ==2)
         {
            logger.log(Level.INFO,"The task was searching for updates, showing the search results");
         } else if(ScreenDisplayed== 4)
         {
             logger.log(Level.INFO,"The task was downloading updates, showing the downloaded results");
           
         }
   
         
      }
   
   }
   
   /**
    * Set the result of the search
    * @param results the updates after the search.
    */
   public void setMFDQueryResult(MFDQueryResults[] results)
   {
      // Builds one panel per result set, adds it to the scrollable results panel and shows the
      // results card. Results are paired with the table's queries by index, so results[i] must
      // answer query i, and there must be no more results than rows.
      logger.log(Level.INFO,"Setting the MFD Query  results ");
      queryResults = results;
      //need to build the set of CheckBox to show the updates
   	int row = 0;
    
      // Queries are rebuilt from the table so each set can be labelled with its MT and with the OS
      // and language values the query reports.
      MFDQuery[] queries= getMFDQueries();
       
       
      //building the graphic representation of the updates, each set is separated
      //by the next
      for (int i = 0; i<queryResults.length; i++)
      {
         logger.log(Level.FINE,"Adding the results of the " + i + " set");
      
         // Each set panel has a header row, a row with the query's values, and then one row per
         // update, or a single not-found row when the set has no updates.
         UcJPanel pSet = new UcJPanel(new GridBagLayout());
       	GridBagConstraints gbc = new GridBagConstraints();  
       	
       	gbc.fill	= GridBagConstraints.HORIZONTAL;
       	gbc.gridwidth = 1;
      	gbc.weightx = 1.0;
         gbc.gridx=0; 
      	// row keeps counting across sets. Each set is its own panel, so this only shifts grid
      	// indexes: a first set with two updates uses rows 0 to 3, and the next set starts at row
      	// 4.
      	gbc.gridy = row; 
      	pSet.add(new UcJLabel(Resources.STRINGS.get("TXT_MT"),
           													true, 
           								Resources.FONT_SMALL), 
           													gbc);
      	gbc.gridx=1;
      	gbc.gridy = row; 
      	pSet.add(new UcJLabel(Resources.STRINGS.get("TXT_OperatingSystem"),
           												true, 
           											Resources.FONT_SMALL), 
           												gbc);
      	gbc.gridx=2;
      	gbc.gridy = row; 
      	pSet.add(new UcJLabel(Resources.STRINGS.get("TXT_Language"),
           											true, 
           											Resources.FONT_SMALL), 
           												gbc);
      
      	row++;
      	//Adding the values of the query
      	gbc.gridx=0;
      	gbc.gridy = row;
      
      	pSet.add(new UcJLabel(queries[i].getMtmList()[0], false, Resources.FONT_SMALL), gbc );
      	gbc.gridx=1;
      	gbc.gridy = row;
      	pSet.add(new UcJLabel(queries[i].getOS(), false, Resources.FONT_SMALL), gbc);
      	
      	gbc.gridx=2;
      	gbc.gridy = row;
      	pSet.add(new UcJLabel(queries[i].getLanguage(), false, Resources.FONT_SMALL), gbc);
      	
      	row++;
      	
         if (queryResults[i].getUpdates().length!=0)
         {
            
            for (int j=0; j<queryResults[i].getUpdates().length; j++)
            {
            	
           		gbc.insets = new Insets(5,10,5,10);
         		gbc.gridwidth = 3;
            	gbc.gridy = row;
         		gbc.gridx = 0;
               // A box is shown when one can be built. If getUpdateCheckBox returns null after a
               // remote error, the update name appears as a plain label and cannot be chosen.
               UpdateCheckBox cb =getUpdateCheckBox(queryResults[i].getUpdates()[j]);
               if (cb != null)
               {
                  cb.requestFocus();   
            	   pSet.add(cb, gbc);
               } else
               {
                  pSet.add(new UcJLabel(queryResults[i].getUpdates()[j].getUpdateName(), false, Resources.FONT_SMALL), gbc);
               }
            	
            	row++;
            }
         } else
         {
         	gbc.insets = new Insets(5,10,5,10);
         	gbc.gridwidth = 3;
            	gbc.gridy = row;
         	gbc.gridx = 0;
         		
            pSet.add(new UcJLabel(Resources.STRINGS.get("TXT_NotUpdatesFound"),
                                    false, 
                                    Resources.FONT_SMALLER), gbc);
        	row++;
         }  
         	pSearchResults.add(pSet);
         
      }
      // Layout is redone once, after all sets are added, so the scroll pane sizes to the new
      // content.
      pSearchResults.getParent().doLayout();
      pSearchResults.doLayout();
      pSearchResults.validate();
      
      //Displaying the search results panel
      displayPanel("3");
   }
   
   /**
    * Return a checkbox, that allows the user to select whe 
    * update to download
    * @return an UpdateCheckBox, containing the update name 
    */
   public UpdateCheckBox getUpdateCheckBox(NUpdate update) 
   {
      // Builds the box from the update's name, its required and diskette flags and whether its
      // readme was visited. The item listener keeps sUpdatesToDownloadSet and the Download button
      // in step with the selection; the TreeSet uses natural ordering, so updates that compare
      // equal count as one entry.
      final NUpdate updateFinal = update;   
      UpdateCheckBox chUpdate = null;
   	
   	try
   	{
         chUpdate =
         new UpdateCheckBox(updateFinal.getUpdateName(),
         												updateFinal.isRequired(), 
         												updateFinal.isDisketteCreated(),
         												UcSdk.getInstance().isVisitedUpdateReadme(updateFinal.getUpdateID()));
         												
         // Request focus to the checkbox button
         chUpdate.getButton().requestFocus();
         chUpdate.addActionListener(new UpdateReadmeLauncherActionListener(updateFinal, UcSdk.getInstance().getThisMachineName()));
      
         chUpdate.addItemListener(new ItemListener() {
            public void itemStateChanged(ItemEvent itemEvent) {
               final JToggleButton updateToggleButton = 
                  						(JToggleButton) itemEvent.getSource();
               
               if(updateToggleButton.isSelected())
               {
                  //adding the update to download
                
                  logger.log(Level.FINE,"Checkbox was selected");
                  sUpdatesToDownloadSet.add(updateFinal);
               }else //removing the update
               {
                  logger.log(Level.FINE,"Checkbox is unselected");
                  sUpdatesToDownloadSet.remove(updateFinal);
               }
            
               // Download is enabled exactly when at least one update is chosen.
               if(sUpdatesToDownloadSet.size()!=0)
               {
                  bDownload.setEnabled(true);
               }else
               {
                  bDownload.setEnabled(false);
               }
            }
         });
      
         // The closing click toggles the button once, with the item listener already attached, so
         // the set and Download reflect the state the click leaves the box in.
         chUpdate.getButton().doClick();
   	}catch (RemoteException ex)
   	{
      	logger.log(Level.SEVERE,"A remote exception ocurred. ", ex);
   	}
      // Null is returned when the remote call fails before the box is constructed.
      return chUpdate;
   }
   /**Gets the updates to download*/
   public NUpdate[] getUpdatesToDownload()
   {
      // Returns the chosen updates in the TreeSet's order, in a new array, so changes to the array
      // do not reach the set.
      logger.log(Level.INFO,"Updates to be downloaded : " + sUpdatesToDownloadSet.size());
      NUpdate [] updates = (NUpdate[])sUpdatesToDownloadSet.toArray(new NUpdate[0]);
   
      for (int i = 0; i<updates.length; i++)
      {
         logger.log(Level.INFO,"Update: " + updates[i].getUpdateName());
      }
   
      return updates;
   }

   /**
   * Setting the MFDDownloadResults 
   */
   public void setMFDDownloadResult(MFDDownloadResults[] dwnResults)
   {
      // Stores the results and sets ScreenDisplayed to 5, which also keeps the progress card's
      // Cancel from cancelling a task, then builds and shows the download results card.
      logger.log(Level.INFO,"DOWNLOAD RESULTS !!!! Setting the Downloaded Results ");
      downloadResults = dwnResults;
      
      ScreenDisplayed = 5;
      
      displayDownloadResults();
     
   }
   
   /**
    * Shows the target repository name, then one label per download result, with failed ones
    * prefixed by the failure text, and switches to the download results card with focus on Close.
    */
   public void displayDownloadResults()
   {
   	//first set the place where we downloaded our updates
   	
   	try
   	{
   	
   		logger.log(Level.INFO,"Updates downloaded to : "  +
     														UcSdk.getInstance().getMFDTargetRepositoryName());
     		lUpdatesDownloadedPath.setText(UcSdk.getInstance().getMFDTargetRepositoryName());											
   	 	
   		pDownloadResultsPanel.getParent().doLayout();
      	pDownloadResultsPanel.doLayout();	
      	pDownloadResultsPanel.validate();
   	
   	}
   	catch(Exception e)
   	{
   		logger.log(Level.SEVERE,"Exception " + e);
   	}
   	
   	pDownloadResults.setLayout(new GridBagLayout());
      final GridBagConstraints gbc = new GridBagConstraints();         
   
   	//Adding the labels pointing the results
   	
   	gbc.insets       = new Insets(5,30,5,20);
   	// Every label sits in column 1 on row i, so the list order matches the results array.
   	gbc.gridx=1;
   	gbc.weightx = 1.0;
   	gbc.fill = GridBagConstraints.HORIZONTAL;
   	
   	for(int i =0; i<downloadResults.length;i++)
   	{
      	gbc.gridy=i;
      	if(downloadResults[i].wasSuccessful())
      	{
   			pDownloadResults.add(new UcJLabel(downloadResults[i].getUpdate().getUpdateName(),
        													false, 
        													Resources.FONT_SMALL), gbc);
   		}else
   		{
   			pDownloadResults.add(new UcJLabel(Resources.STRINGS.get("UPD_DOWNLOAD_FAILED")
   															+ ": " + downloadResults[i].getUpdate().getUpdateName(),
        													false, 
        												Resources.FONT_SMALL), gbc);
   		}//else
   
   	}//for to create the labels
   	
   	//We are finally visualizing the results. 
   	displayPanel(DOWNLOAD_RESULTS_PANEL);
   	bClose.requestFocus();
   }

   /**
     * Set the position of this dialog by using the width and height of the screen
     * to position it on the center.
    */
    private void centerOnScreen() {
      // Fixes the size at 700 by 500 and centers the dialog: on a 1280 by 1024 screen the top-left
      // corner lands at (290, 262).
      setSize(700, 500);
      
      Dimension screen = Toolkit.getDefaultToolkit().getScreenSize();
      Dimension compSize = getSize();
      int xPos = (screen.width - compSize.width) / 2;
      int yPos = (screen.height - compSize.height) / 2;
      setLocation(xPos, yPos);
   
   }
  /** Closes the dialog */
   public void closeDialog() 
   {    
      // Restores the help page and stops receiving task events. It then resets the progress
      // message for the next search, disposes the window and clears the singleton, so the next
      // factory call builds a new dialog.
      setOriginalHelpName();
      //Remove the listener of the mfd background default thread. 
      UcSdk.getInstance().removeMFDTaskListener(MFDMainScreen.this);
   	lProgressLabel.setText(Resources.STRINGS.get("TXT_SearchingHC"));
      hide();
      dispose();
      mfdScreenInstance=null;
   }
   
   /**Updates the progress bar*/
   public void taskProgressUpdated(MFDTaskEvent e)
   {
      // Progress for any task other than the one set by setCurrentMFDTask is logged and ignored.
      // currentMFDTask must be set before events arrive, because its id is read here.
      if(e.getNewTask().getId()==currentMFDTask.getId())
      {		
         logger.log(Level.INFO,"The current task has changed, ID:"+currentMFDTask.getId() + "Progress of the current running task " + e.getNewTask().getProgress());
         setProgress(e.getNewTask().getProgress());	
      }else
      {
         logger.log(Level.SEVERE,"The mfd event received, was no for the current MFD Task, id: "+e.getNewTask().getId());
      }
   }
   
   public void taskStatusChanged(MFDTaskEvent e)
   {
      // Acts only on the current task. A failure shows the connection error and closes the dialog.
      // A finish hands query results or download results to the matching builder and stops
      // listening. Cancel and running only log.
      if(e.getNewTask().getId()==currentMFDTask.getId())
      {
         
         logger.log(Level.SEVERE,"Status of the CURRENT mfd task has changed" + e.getNewTask());
         // 4: canceled, 3: failed, 2: finished, 1: running
         if(e.getNewTask().getStatus()==MFDTask.CANCELED)
         {
            logger.log(Level.INFO,"The current MFDTask has been canceled");
            
         } else if(e.getNewTask().getStatus()==MFDTask.FAILED)
         {
            logger.log(Level.INFO,"The Current MFDTASK has failed, id " + e.getNewTask().getId());
   
   				UcJOptionPane.showMessageDialog(this,
   				                                Resources.STRINGS.get("MSG_ConnectingError"),
        				                         Resources.STRINGS.get("TXT_ProductName"),
        				                         UcJOptionPane.INFORMATION_MESSAGE);
   				closeDialog();
         }else if(e.getNewTask().getStatus()==MFDTask.FINISHED)
         {
            // task type 0 is a database query
            if(e.getNewTask().getTaskType()==MFDTask.QUERY_DATABASE)
            {
               logger.log(Level.INFO,"Setting the mfdresults .. the current MFDTask is a querydatabase, id: "+e.getNewTask().getId());
            
               //Setting the mfdresults
               setMFDQueryResult(e.getNewTask().getMfdResults());
            }else
            {
               setMFDDownloadResult(e.getNewTask().getFtpResults());
            }
         
            logger.log(Level.INFO,"The current MFDTask has finished, will remove the listener ,id:"+e.getNewTask().getId());
            //removing the listener
           
            UcSdk.getInstance().removeMFDTaskListener(MFDMainScreen.this);
         
         }else if(e.getNewTask().getStatus()==MFDTask.RUNNING)
         {
            logger.log(Level.INFO,"The current mfdTASK is running,  id: "+e.getNewTask().getId());
         }
         
      }else
      {
         logger.log(Level.SEVERE,"The mfd event received, was no for the current MFD Task, id: "+e.getNewTask().getId());
      }
   }
    
   	/**
   	 * Refreshes the repository label from the target name stored in UcSdk; the combo listener sets
   	 * that name just before calling, so the label matches the choice.
   	 */
   	public void setLRtoDownloadUpdates(String name)
   	{

   		try
   		{
	      	lLRName.setText(Resources.STRINGS.get("TXT_LRName") + " : " + 
	                                        UcSdk.getInstance().getMFDTargetRepositoryName());
      	
   		}catch (Exception e)
   		{
   			logger.log(Level.SEVERE,"Couldn't get the MFD Target Repository Name...",e);
   		}
   	}
   	
   	/**
   	 * Gives the saved help page back to the SM GUI in self-managed mode, and to the SMB GUI
   	 * otherwise.
   	 */
   	private void setOriginalHelpName()
    {
       //Setting the help file name to the one used 
      if (UcSdk.getInstance().getMode() == UcSdk.SELF_MANAGED)
      {
         SmGuiInfo.getInstance().setshowHelpforPanel(sHelpNameUsedBefore);
      } else
      {
         SmbGuiInfo.getInstance().setshowHelpforPanel(sHelpNameUsedBefore);
      }
    }
   
   /**Sets the current MFDTask running*/
    public void setCurrentMFDTask(MFDTask task)
    {
    	// Must be called with the running task before its events arrive, because both task
    	// callbacks compare event ids against it. The field is static, so all dialog instances
    	// share it.
    	currentMFDTask=task;    
    }
    
    /**
     * Ties each label to its input so assistive technologies announce the label with the field.
     */
    public void initAccesiblity()
    {
      /** Linking the labels to their components*/
     	lMTs.setLabelFor(tfMTs);
     	lOperatingSystem.setLabelFor(cbOSs);
     	lLanguage.setLabelFor(cbLangs);
   	
    }
    
    /**
     * Add is enabled when the MT field has at least one character; since typing allows only
     * digits, any typed digit qualifies. Focus is kept in the field.
     */
    private void enableDisableAddButton()
    {
    	if(tfMTs.getText().length()>0){
    		bAdd.setEnabled(true);
    		tfMTs.requestFocus();
    	}
    	else bAdd.setEnabled(false);
    }
    
   }
