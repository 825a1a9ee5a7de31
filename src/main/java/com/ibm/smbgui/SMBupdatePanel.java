/*
 * Builds the scrollable list of one client's updates, grouped by status, and turns checkbox and
 * button clicks on that list into install, uninstall or readme requests. getUpdateScrollPane sorts
 * the client's updates into five status groups, creates one SMBupdatePanel per update and stacks
 * them in a one-column GridBagLayout. The first panel of each group carries the group title and,
 * for the installable and uninstallable groups, the action button. Two static vectors record the
 * installable and uninstallable panels so that any panel's listener can scan every checkbox in its
 * group, so getUpdateScrollPane must run before any panel receives events. Install and uninstall
 * run on a background thread while a progress dialog is shown, and the main frame's detail view is
 * refreshed afterwards.
 */
package com.ibm.smbgui;

import com.ibm.net.AutoProxyEvaluationException;
import com.ibm.net.AutoProxyRetrievalException;
import com.ibm.smbidk.SMBBackLevelException;
import com.ibm.smbidk.SMBCancelTaskException;
import com.ibm.smbidk.SMBCandidatesException;
import com.ibm.smbidk.SMBFTPException;
import com.ibm.smbidk.SMBMimeException;
import com.ibm.smbidk.SMBNoConnectionException;
import com.ibm.smbidk.SMBProxyValidateException;
import com.ibm.smbidk.SMBServerMaintException;
import com.ibm.smbidk.SMBTaskException;
import com.ibm.smbidk.ERROR_CODE;
import com.ibm.smbidk.SMBidkGUI;
import com.ibm.smbidk.SMBupdatesToClient;
import com.ibm.surfin.UpdateStatus;
import com.ibm.tspaces.TupleSpaceException;

import ibm.upgrader.awt.BigButton;
import ibm.upgrader.surfin.TextRepository;
import ibm.upgrader.tools.CBlewUpException;
import ibm.upgrader.tools.Tools;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.io.IOException;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

/**
 * Each instance shows one update as a clickable description, with a selection checkbox when the
 * update can be installed or uninstalled; the same object listens to its own checkbox, its
 * description button and, when present, its group's action button.
 */
public class SMBupdatePanel extends JPanel implements ActionListener, FocusListener
{
  static final String 		FILE_SEP = SMBsurfin.FILE_SEP;
  /**
   * Relative folder under the session directory; an update's readme is fetched into a subfolder of
   * it named after the update.
   */
  private final String 		TEMP_DIRECTORY = "temp"+FILE_SEP;
  /**
   * Already begins with the separator and is appended to the per-update folder to form the readme
   * path.
   */
  private final String 		DOCTO = FILE_SEP+"UpgradeReadme.html";

  /**
   * Shared with SMBsurfin; each label below is looked up per instance when the panel is created.
   */
  static TextRepository		STRINGS = SMBsurfin.STRINGS;
  private final String      	TEXT_FAILED_TO_INSTALL	= STRINGS.get("TEXT_FAILED_TO_INSTALL");
  private final String      	TEXT_FAILED_TO_UNINSTALL= STRINGS.get("TEXT_FAILED_TO_UNINSTALL");
  final String      	      	TEXT_Installing_Updates = STRINGS.get("TEXT_Installing_Updates");
  final String      	      	TEXT_Uninstalling_Updates = STRINGS.get("TEXT_Uninstalling_Updates");
  private final String      	TEXT_UPDATES_TO_INSTALL	= STRINGS.get("TEXT_UPDATES_TO_INSTALL");
  private final String      	TEXT_UPDATES_TO_UNINSTALL = STRINGS.get("TEXT_UPDATES_TO_UNINSTALL");
  private final String      	TEXT_UPDATES_INSTALLED  = STRINGS.get("TEXT_UPDATES_INSTALLED");
  private final String      	MSG_GETTING_README 	= STRINGS.get("MSG_GETTING_README");

  private final String      	WORD_Message       	= STRINGS.get("WORD_Message");
  final String			WORD_Unknown        	= STRINGS.get("WORD_Unknown");
  private final String      	WORD_Install       	= STRINGS.get("WORD_Install");
  private final String      	WORD_Uninstall     	= STRINGS.get("WORD_Uninstall");

  /**
   * Machine name passed in by getUpdateScrollPane; used to build a fresh SMBclient holding only
   * the selected updates.
   */
  String		 	m_clientName;
  SMBupdate 		 	m_update;      	 // Current update

  BigButton		 	m_UpdateDescriptionButton;

  /**
   * Created only for INSTALLABLE and UNINSTALLABLE updates and left null for the other statuses,
   * so code reading it through the static vectors relies on those vectors holding only those two
   * kinds.
   */
  JCheckBox          		m_cbItem;          // Checkbox for selecting the update
  /**
   * Wraps the checkbox so that focus changes can put a border around it.
   */
  JPanel             		m_jpCheckBoxPanel; // To draw/erase border around check box


  /*
  * Action buttons
  */
  BigButton m_updateInstallAction;
  /**
   * Both action buttons are set only on the first panel of the matching group, by getTitlePanel;
   * on every other panel they stay null, which is why actionPerformed reaches them through
   * elementAt(0).
   */
  BigButton m_updateUninstallAction;

  /**
   * Rebuilt by each getUpdateScrollPane call and shared by all panels; the order matches the
   * on-screen order, so element 0 is the panel carrying the group's button.
   */
  private static Vector updPanelInstallable;
  private static Vector updPanelUninstallable;

  //**********************************************************************
  // Constructor
  //**********************************************************************
  public SMBupdatePanel(String clientName, SMBupdate update, boolean withTitle)
    {
    // Create the default components
    super(new BorderLayout(0,0));

    setBackground(SMBColor.getWindowColor());

    // The description text doubles as a button whose click opens the update's readme, handled by
    // the final branch of actionPerformed.
    m_UpdateDescriptionButton 	= new BigButton(update.getDescription());

    m_UpdateDescriptionButton.addActionListener(this);
    m_UpdateDescriptionButton.setForeground(Color.blue);
    m_UpdateDescriptionButton.setBackground(SMBColor.getWindowColor());
    m_UpdateDescriptionButton.setBorderPainted(false);
    m_UpdateDescriptionButton.setFont(SMBmainFrame.FONT_Bold);

    m_update = update;
    m_clientName = clientName;

    JPanel panel = new JPanel(new FlowLayout(FlowLayout.LEFT,20,0));
    panel.setBackground(SMBColor.getWindowColor());
    panel.add(m_UpdateDescriptionButton);
    add(panel,BorderLayout.CENTER);

    // Only updates that can still be acted on get a checkbox; the other statuses show just the
    // description and, at the head of a group, a title.
    if (m_update.getUpdateStatus().equals(UpdateStatus.INSTALLABLE) ||
        m_update.getUpdateStatus().equals(UpdateStatus.UNINSTALLABLE))
      {
      JPanel tempPanel  = new JPanel(new BorderLayout());
      m_jpCheckBoxPanel = new JPanel(new BorderLayout());
      tempPanel.setOpaque(false);
      m_jpCheckBoxPanel.setOpaque(false);

      m_cbItem = new JCheckBox();
      m_cbItem.setMargin(new Insets(0,0,0,0));
      m_cbItem.addFocusListener(this);
      m_cbItem.setBackground(SMBColor.getWindowColor());
      m_cbItem.addActionListener(this);
      tempPanel.add(m_jpCheckBoxPanel,BorderLayout.NORTH);
      m_jpCheckBoxPanel.add(m_cbItem,BorderLayout.CENTER);

      add(tempPanel, BorderLayout.WEST);
      // Pins the checkbox panel's preferred size to its minimum size, measured after the checkbox
      // has been added.
      m_jpCheckBoxPanel.setPreferredSize(m_jpCheckBoxPanel.getMinimumSize());
      // withTitle is true only for the first update in each group, so a non-empty group gets a
      // single title row above its first entry.
      if (withTitle)
        {
        if (m_update.getUpdateStatus().equals(UpdateStatus.INSTALLABLE))
          add(getTitlePanel(TEXT_UPDATES_TO_INSTALL,m_update.getUpdateStatus()),BorderLayout.NORTH);
        else
          add(getTitlePanel(TEXT_UPDATES_TO_UNINSTALL,m_update.getUpdateStatus()),BorderLayout.NORTH);
        }
	}
      else
        {
        // A status other than the five handled here gets no title even when withTitle is true;
        // getUpdateScrollPane only logs such updates and never builds a panel for them.
        if (m_update.getUpdateStatus().equals(UpdateStatus.INSTALLED))
          {
          if (withTitle)
            add(getTitlePanel(TEXT_UPDATES_INSTALLED,m_update.getUpdateStatus()),BorderLayout.NORTH);
          }
         else
           if (m_update.getUpdateStatus().equals(UpdateStatus.INSTALL_FAILED))
             {
             if (withTitle)
               add(getTitlePanel(TEXT_FAILED_TO_INSTALL,m_update.getUpdateStatus()),BorderLayout.NORTH);
            }
           else
             if (m_update.getUpdateStatus().equals(UpdateStatus.UNINSTALL_FAILED))
               {
               if (withTitle)
                 add(getTitlePanel(TEXT_FAILED_TO_UNINSTALL,m_update.getUpdateStatus()),BorderLayout.NORTH);

               }
        }
    }

  //**********************************************************************
  public JPanel getTitlePanel(String title, UpdateStatus updStatus)
    {
    // Lays out the title on the left and, for INSTALLABLE or UNINSTALLABLE, an action button on
    // the right; the button is stored in this panel's field, so the panel that builds the title
    // owns its group's button.
    JPanel thisPanel = new JPanel(new BorderLayout());
    thisPanel.setBackground(SMBColor.getWindowColor());

    JPanel titlePanel 	= new JPanel(new FlowLayout(FlowLayout.LEFT));
    titlePanel.setBackground(SMBColor.getWindowColor());
    titlePanel.add(new JLabel(title));
    thisPanel.add(titlePanel, BorderLayout.CENTER);
    if (updStatus.equals(UpdateStatus.INSTALLABLE))
      {
      m_updateInstallAction   = new BigButton(WORD_Install);
      m_updateInstallAction.addActionListener(this);
      // Starts disabled because no checkbox is ticked yet; the checkbox branch of actionPerformed
      // enables it once at least one item in the group is selected.
      m_updateInstallAction.setEnabled(false);
      thisPanel.add(m_updateInstallAction, BorderLayout.EAST);
      }
     else
       if (updStatus.equals(UpdateStatus.UNINSTALLABLE))
         {
         m_updateUninstallAction	= new BigButton(WORD_Uninstall);
         m_updateUninstallAction.addActionListener(this);
         m_updateUninstallAction.setEnabled(false);
         thisPanel.add(m_updateUninstallAction, BorderLayout.EAST);
         }
    return thisPanel;
    }

  /*****************************************************************************************
  *
  * Updates display
  *
  *****************************************************************************************/
  public static JScrollPane getUpdateScrollPane(SMBclient client)
    {
    // With an empty updates array, every group stays empty and the pane holds only the spacer row.
    SMBupdate 	[]updates = client.getUpdates();
    JPanel 	tempBox = new JPanel(new GridBagLayout());
    tempBox.setBackground(SMBColor.getWindowColor());

    // Rows follow the order in which groups are added below: installable, uninstallable,
    // installed, install-failed, uninstall-failed; with 2 installable and 1 installed update the
    // rows are 1, 2 and 3.
    int element = 1; // starting grid row for updates

    // Replacing the static vectors here detaches panels built by an earlier call from the checkbox
    // and button logic.
    updPanelInstallable 	= new Vector(0);
    updPanelUninstallable	= new Vector(0);

    Vector updInstallable 	= new Vector(0);
    Vector updUninstallable 	= new Vector(0);

    Vector updInstalled 	= new Vector(0);

    Vector updFailed 		= new Vector(0);
    Vector updUninstallFailed 	= new Vector(0);

    // First check list of updates
    for (int i = 0; i<updates.length; i++)
      {
      // Each update goes to the first group whose status it matches; an unrecognised status is
      // only printed and that update is not displayed.
      if (updates[i].getUpdateStatus().equals(UpdateStatus.INSTALLABLE))
        updInstallable.addElement(updates[i]);
       else
        if (updates[i].getUpdateStatus().equals(UpdateStatus.UNINSTALLABLE))
          updUninstallable.addElement(updates[i]);
         else
          if (updates[i].getUpdateStatus().equals(UpdateStatus.INSTALLED))
            updInstalled.addElement(updates[i]);
           else
            if (updates[i].getUpdateStatus().equals(UpdateStatus.INSTALL_FAILED))
              updFailed.addElement(updates[i]);
             else
              if (updates[i].getUpdateStatus().equals(UpdateStatus.UNINSTALL_FAILED))
                updUninstallFailed.addElement(updates[i]);
               else
                System.out.println("SMBupdatePanel : Unable to display status <"+updates[i].getUpdateStatus()+ "> in update"+ updates[i].getName());
      }

    // prepare the array of available updates
    for (int i = 0; i<updInstallable.size(); i++)
      {
      SMBupdate update = (SMBupdate) updInstallable.elementAt(i);
      SMBupdatePanel updPanel;
      // Only the first panel of a group gets the title and, through it, the group's action button.
      if (i == 0)
        updPanel = new SMBupdatePanel(client.getName(), update, true);
       else
        updPanel = new SMBupdatePanel(client.getName(), update, false);
      // Registered so that a checkbox click on any panel can find every installable sibling.
      updPanelInstallable.addElement(updPanel);
      tempBox.add(updPanel, getGBCons(element++));
      }

    // prepare the array of updates to be removed
    for (int i = 0; i<updUninstallable.size(); i++)
      {
      SMBupdate update = (SMBupdate) updUninstallable.elementAt(i);
      SMBupdatePanel updPanel;
      if (i == 0)
        updPanel = new SMBupdatePanel(client.getName(), update, true);
       else
        updPanel = new SMBupdatePanel(client.getName(), update, false);
      updPanelUninstallable.addElement(updPanel);
      tempBox.add(updPanel, getGBCons(element++));
      }

    // prepare the array of installed updates
    for (int i = 0; i<updInstalled.size(); i++)
      {
      SMBupdate update = (SMBupdate) updInstalled.elementAt(i);
      SMBupdatePanel updPanel;
      if (i == 0)
        updPanel = new SMBupdatePanel(client.getName(), update, true);
       else
        updPanel = new SMBupdatePanel(client.getName(), update, false);
      tempBox.add(updPanel, getGBCons(element++));
      }
    // prepare the array of updates which failed to install
    for (int i = 0; i<updFailed.size(); i++)
      {
      SMBupdate update = (SMBupdate) updFailed.elementAt(i);
      SMBupdatePanel updPanel;
      if (i == 0)
        updPanel = new SMBupdatePanel(client.getName(), update, true);
       else
        updPanel = new SMBupdatePanel(client.getName(), update, false);
      tempBox.add(updPanel, getGBCons(element++));
      }

    // prepare the array of updates which failed to uninstall
    for (int i = 0; i<updUninstallFailed.size(); i++)
      {
      SMBupdate update = (SMBupdate) updUninstallFailed.elementAt(i);
      SMBupdatePanel updPanel;
      if (i == 0)
        updPanel = new SMBupdatePanel(client.getName(), update, true);
       else
        updPanel = new SMBupdatePanel(client.getName(), update, false);
      tempBox.add(updPanel, getGBCons(element++));
      }

    JPanel spacePanel = new JPanel();
    spacePanel.setBackground(SMBColor.getWindowColor());
    // Row 100 is the filler row: getGBCons gives it all the vertical weight so the update rows
    // stay packed at the top.
    tempBox.add(spacePanel, getGBCons(100));

    return new JScrollPane(tempBox);
    }

  /*****************************************************************************************
  *
  * Grid bag constraints for updates panel
  *
  *****************************************************************************************/
  public static GridBagConstraints getGBCons(int numElement)
    	{
    	// All rows sit in column 1 and fill their cell; row 1 carries the horizontal weight, so in
    	// this single-column grid the column takes the pane's width, and row 100 carries the
    	// vertical weight.
    	GridBagConstraints 	gbc_actionsPanel = new GridBagConstraints();
    	gbc_actionsPanel.fill           = GridBagConstraints.BOTH;
  	gbc_actionsPanel.insets         = new Insets(0, 0, 0, 0);
  	gbc_actionsPanel.gridx          = 1;
  	gbc_actionsPanel.gridy          = numElement;
  	gbc_actionsPanel.gridwidth      = 1;
  	gbc_actionsPanel.gridheight     = 1;
        if (numElement==1)
          gbc_actionsPanel.weightx  = 100.0d;
         else
          gbc_actionsPanel.weightx  = 0.0d;
        if (numElement==100)
          gbc_actionsPanel.weighty  = 100.0d;
         else
          gbc_actionsPanel.weighty  = 0.0d;
    	return gbc_actionsPanel;
    	}

  //**********************************************************************
  // 
  //**  COMPONENT ACTIONS
  //**********************************************************************
  public void actionPerformed(ActionEvent evt)
      {
      // Three kinds of source reach here: a checkbox, which re-evaluates which action buttons are
      // enabled; the Install or Uninstall button, which starts the work; and any other BigButton,
      // which is the description button and opens the readme.
      if (evt.getSource() instanceof JCheckBox)
	{

        boolean isUpdSelected = false; // at least one installable update selected

        System.out.println ("CB on : " + m_update.getName());
        System.out.println (" Ins   : " + updPanelInstallable.size());
        // Scans every installable panel, not just this one, since one tick anywhere in the group
        // is enough to enable Install.
        for (int i = 0; i < updPanelInstallable.size(); i++)
          {
          SMBupdatePanel updPanel = (SMBupdatePanel) updPanelInstallable.elementAt(i);
          System.out.println ("     " + updPanel.m_update.getName() + " cb " + updPanel.m_cbItem.isSelected());
          if (updPanel.m_cbItem.isSelected() == true) // at least one update must be selected
            isUpdSelected = true;
          }
        // Only the first panel owns the button; the size check avoids calling elementAt(0) on an
        // empty group.
        if (updPanelInstallable.size() > 0)
          {
          SMBupdatePanel updPanel = (SMBupdatePanel) updPanelInstallable.elementAt(0);
          updPanel.m_updateInstallAction.setEnabled(isUpdSelected);
          }
        // Both groups are re-evaluated on every checkbox click, whichever group the clicked
        // checkbox belongs to.
        isUpdSelected = false; // at least one uninstallable update selected
        System.out.println (" UnIns : " + updPanelUninstallable.size());
        for (int i = 0; i < updPanelUninstallable.size(); i++)
          {
          SMBupdatePanel updPanel = (SMBupdatePanel) updPanelUninstallable.elementAt(i);
          System.out.println ("     " + updPanel.m_update.getName() + " cb " + updPanel.m_cbItem.isSelected());
          if (updPanel.m_cbItem.isSelected() == true) // at least one update must be selected
            isUpdSelected = true;
          }
        if (updPanelUninstallable.size() > 0)
          {
          SMBupdatePanel updPanel = (SMBupdatePanel) updPanelUninstallable.elementAt(0);
          updPanel.m_updateUninstallAction.setEnabled(isUpdSelected);
          }
	}
       else
        if (evt.getSource() instanceof BigButton)
          {
          // Only the panel that created the button is registered on it, so only the group's first
          // panel can match here.
          if (evt.getSource() == m_updateUninstallAction)
            {
            System.out.println ("SMBupdatePanel : uninstall " + m_update.getName() + " in machine " + m_clientName);
            // A new SMBclient for the same machine is built to carry only the ticked updates.
            SMBclient newClient = new SMBclient(m_clientName);

            // Two passes: the first counts ticked boxes to size the array, the second fills it in
            // display order; with boxes ticked at positions 0 and 2 of three, selUpds is 2 and
            // arrayUpdate holds those two updates.
            int selUpds = 0; // number of updates selected

            // count the selected updates
            for (int i = 0; i < updPanelUninstallable.size(); i++)
              {
              SMBupdatePanel updPanel = (SMBupdatePanel) updPanelUninstallable.elementAt(i);
              if (updPanel.m_cbItem.isSelected() == true) // Only count selected updates
                {
                selUpds++;
                }
              }
            SMBupdate 	arrayUpdate[] = new SMBupdate[selUpds]; // Array of selected updates for this client
            int j = 0;
            for (int i = 0; i < updPanelUninstallable.size(); i++)
              {
              SMBupdatePanel updPanel = (SMBupdatePanel) updPanelUninstallable.elementAt(i);
              if (updPanel.m_cbItem.isSelected() == true) // Only take selected updates
                {
                arrayUpdate[j] = updPanel.m_update;
                j++;
                }
              }
            newClient.setUpdates(arrayUpdate);   // Array of selected updates for this client

            // The IDK call takes an array of per-client lists; here it holds one entry, for this
            // machine.
            final SMBupdatesToClient toUninstallList[] = new SMBupdatesToClient[1];
            toUninstallList[0] = SMBclient.convertToUpdatesToClient(newClient);
            // The uninstall dialog offers only Hide, whereas install uses CancelHide; it is
            // registered as a progress listener before the worker starts so it can receive
            // progress from the IDK call.
            final SMBprogressDialog dialog = new SMBprogressDialog(TEXT_Uninstalling_Updates, 100, SMBprogressDialog.Hide);
            SMBidkGUI.addProgressListener(dialog);

            // The IDK call runs on its own thread while the progress dialog is shown; the lists
            // and dialog are declared final so the anonymous thread can read them.
            Thread uninstallThread = new Thread()
              {
              public void run()
                {
                System.out.println ("SMBupdatePanel : running IDK-GUI method <doUninstallUpdatesAction>");
                try
                  {
                  SMBidkGUI.doUninstallUpdatesAction (toUninstallList);
                  }
                 catch (Exception exc)
                   {
                   System.out.println ("SMBmainFrame : Unknown error in method <doUninstallUpdatesAction>");
                   // Records a cancel in the dialog's static event value before reporting the
                   // unknown error.
                   SMBprogressDialog.m_eventValue = SMBprogressDialog.CANCEL_OPTION;
                   SMBsurfin.SMBMAIN_FRAME.showError(TEXT_Uninstalling_Updates, WORD_Unknown);
                   }
                try { Thread.sleep(300); } catch (Exception e) {} // short pause before closing the dialog
                // The catch above does not return, so the worker closes the dialog after both
                // success and failure.
                dialog.dispose();
                }
              };
            uninstallThread.start();

            // The value returned by showDialog decides the follow-up; the dialog is removed as a
            // progress listener before that value is acted on.
            int result = dialog.showDialog();
            SMBidkGUI.removeProgressListener(dialog);

            if (result == SMBprogressDialog.HIDE_OPTION)
              SMBsurfin.shutdown();
            // Refreshes the main frame's detail view whatever the dialog result, as the install
            // path also does.
            SMBsurfin.SMBMAIN_FRAME.runShowDetail();
            }
           else if (evt.getSource() == m_updateInstallAction)
            {
            System.out.println ("SMBupdatePanel :install " + m_update.getName() + " in machine " + m_clientName);
            // Same selection and dispatch steps as the uninstall path, applied to the installable
            // group.
            SMBclient newClient = new SMBclient(m_clientName);

            int selUpds = 0; // number of updates selected

            // count the selected updates
            for (int i = 0; i < updPanelInstallable.size(); i++)
              {
              SMBupdatePanel updPanel = (SMBupdatePanel) updPanelInstallable.elementAt(i);
              if (updPanel.m_cbItem.isSelected() == true) // Only count selected updates
                {
                selUpds++;
                }
              }
            SMBupdate 	arrayUpdate[] = new SMBupdate[selUpds]; // Array of selected updates for this client
            int j = 0;
            for (int i = 0; i < updPanelInstallable.size(); i++)
              {
              SMBupdatePanel updPanel = (SMBupdatePanel) updPanelInstallable.elementAt(i);
              if (updPanel.m_cbItem.isSelected() == true) // Only take selected updates
                {
                arrayUpdate[j] = updPanel.m_update;
                j++;
                }
              }
            newClient.setUpdates(arrayUpdate);   // Array of selected updates for this client

            final SMBupdatesToClient toInstallList[] = new SMBupdatesToClient[1];
            toInstallList[0] = SMBclient.convertToUpdatesToClient(newClient);
            // CancelHide lets the user cancel an install; a CANCEL_OPTION result is acted on after
            // the dialog returns.
            final SMBprogressDialog dialog = new SMBprogressDialog(TEXT_Installing_Updates, 100, SMBprogressDialog.CancelHide);
            SMBidkGUI.addProgressListener(dialog);

            // Each listed IDK failure maps to its own main-frame dialog, and anything not listed
            // falls through to the final Exception handler.
            Thread installThread = new Thread()
              {
              public void run()
                {
                System.out.println ("SMBupdatePanel : running IDK-GUI method <doInstallUpdatesAction>");
                try
                  {
                  SMBidkGUI.doInstallUpdatesAction (toInstallList);
                  }
                  catch (SMBNoConnectionException nce)
                    {
                    SMBsurfin.SMBMAIN_FRAME.showNoConnectionDlg();
                    }
                  catch (SMBServerMaintException sme)
                    {
                    SMBsurfin.SMBMAIN_FRAME.showServerMaintDlg();
                    }
                  catch (SMBBackLevelException e)
                    {
                    }
                  catch (SMBMimeException me)
                    {
                    SMBsurfin.SMBMAIN_FRAME.showInternalErrorDlg();
                    }
                  catch (SMBProxyValidateException pve)
                    {
                    SMBsurfin.SMBMAIN_FRAME.showProxyValidateDlg();
                    }
                  catch (SMBFTPException ftpe)
                    {
                    // Shown as a disk-full message when the exception text contains
                    // FTPLocalFileSystemException after its first character, and as a general FTP
                    // error otherwise.
                    if (ftpe.toString().indexOf("FTPLocalFileSystemException") > 0)
                      {
                      SMBsurfin.SMBMAIN_FRAME.showDiskFullDlg();
                      }
                    else
                      {
                      SMBsurfin.SMBMAIN_FRAME.showFTPErrorDlg();
                      }
                    }
                  catch (SMBCandidatesException ce)
                    {
                    SMBsurfin.SMBMAIN_FRAME.showInternalErrorDlg();
                    }
                  catch (SMBTaskException te)
                    {
                    SMBsurfin.SMBMAIN_FRAME.showTaskErrorDlg();
                    }
                  catch (TupleSpaceException tse)
                    {
                    SMBsurfin.SMBMAIN_FRAME.showCommsErrorDlg();
                    }
                  catch (AutoProxyRetrievalException apre)
                    {
                    SMBsurfin.SMBMAIN_FRAME.showAutoProxyRetrievalErrorDlg();
                    }
                  catch (AutoProxyEvaluationException apee)
                    {
                    SMBsurfin.SMBMAIN_FRAME.showAutoProxyEvaluationErrorDlg(apee);
                    }
                  catch (SMBCancelTaskException cte)
                    {
                    // A cancel is only printed; no dialog is shown.
                    System.out.println("SMBCancelTaskException: Task was canceled by user or close button was pressed");
                    }
                  catch (Exception exc)
                    {
                    System.out.println ("SMBmainFrame : Unknown error in method <doInstallUpdatesAction>");
                    // Among these handlers, only the catch-all marks the dialog's event value as
                    // cancelled.
                    SMBprogressDialog.m_eventValue = SMBprogressDialog.CANCEL_OPTION;
                    SMBsurfin.SMBMAIN_FRAME.showError(TEXT_Installing_Updates, WORD_Unknown);
                    }

                try { Thread.sleep(300); } catch (Exception e) {} // short pause before closing the dialog
                // Hidden before disposal, whereas the uninstall worker only disposes.
                dialog.setVisible(false);
                dialog.dispose();
                }
              };
            installThread.start();

            int result = dialog.showDialog();
            SMBidkGUI.removeProgressListener(dialog);

            // HIDE_OPTION shuts the application down; CANCEL_OPTION asks the IDK to stop the
            // current process.
            if (result == SMBprogressDialog.HIDE_OPTION)
              SMBsurfin.shutdown();
            else
              if (result == SMBprogressDialog.CANCEL_OPTION)
                {
                System.out.println ("SMBupdatePanel: calling SMBidkGUI.cancelCurrentProcess()");
                SMBidkGUI.cancelCurrentProcess();
                }

            // Get the latest status of the client
            SMBsurfin.SMBMAIN_FRAME.runShowDetail();
            }
           else
            {
            // Read me
            String dir	 	= Tools.getSessionDir()+ TEMP_DIRECTORY + m_update.getName()+FILE_SEP;
            // The readme is downloaded into a folder named after the update under the session's
            // temp folder, then looked for there under the fixed readme file name.
            String file 	= dir + DOCTO;
            System.out.println("SMBupdatePanel : "+file);
            System.out.println ("SMBupdatePanel : running IDK-GUI method <getReadme()>");
            // The -1 survives only if getReadme throws, and that path returns early, so the check
            // below sees only a real result code.
            int idkResult = -1;
            try
              {
              idkResult = SMBidkGUI.getReadme(m_update.getName(), dir);
              }
              catch (Exception exc)
                {
                System.out.println ("SMBmainFrame : Unknown error in method <getHistory()>");
                SMBsurfin.SMBMAIN_FRAME.showError(MSG_GETTING_README, WORD_Unknown);
                return;
                }
            // A successful download alone is not enough: the file must also exist before it is
            // shown, otherwise a no-docs message appears.
            if (idkResult==ERROR_CODE.SUCCESSFUL) // 0 = success
              {
              try
                {
                if (Tools.fileExists(file))
                  SMBsurfin.DOCS_FRAME.showFile(file);
                 else
                  SMBsurfin.SMBMAIN_FRAME.showError(MSG_GETTING_README,STRINGS.get("TEXT_No_Docs"));
                }
               catch (IOException e) { System.out.println("SMBupdatePanel exception: "+e); SMBsurfin.SMBMAIN_FRAME.showError(MSG_GETTING_README, STRINGS.get("TEXT_Unable_Load_Info_Update"));}
               catch ( CBlewUpException e) { System.out.println("SMBupdatePanel exception: "+e); SMBsurfin.SMBMAIN_FRAME.showError(MSG_GETTING_README, STRINGS.get("TEXT_Unable_Load_Info_Update"));}
              }
             else
               SMBsurfin.SMBMAIN_FRAME.showError(MSG_GETTING_README, STRINGS.get("TEXT_Unable_Load_Info_Update"));
            }
          }
      }
  //**********************************************************************
  //
  //** Focus Listener ****************************************************
  //
  //**********************************************************************
  public void focusLost(FocusEvent e)
      {
          // Focus events come only from the checkbox, which exists only on panels that also
          // created m_jpCheckBoxPanel, so this field is set whenever this runs.
          m_jpCheckBoxPanel.setBorder(BorderFactory.createEmptyBorder());
      }
  //**********************************************************************
  public void focusGained(FocusEvent e)
      {
      // The etched border marks the focused checkbox; focusLost swaps it back to an empty border.
      m_jpCheckBoxPanel.setBorder(BorderFactory.createEtchedBorder());
      System.out.println ("Focus Gained");
      }
  //**********************************************************************
}
