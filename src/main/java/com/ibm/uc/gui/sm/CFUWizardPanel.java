/*
 * Hosts a check-for-updates wizard. A CardLayout in pWizard switches between a progress card and
 * five result cards, and a right-aligned row holds Cancel, Back, Next and Finish. Each show method
 * refreshes its card's content, updates the main frame's status bar, toggles the shared
 * CHECK_FOR_UPDATES and STATUS actions and arranges Tab order. Pressing Next on the system info,
 * applicable or downloaded card clears the selected task and hides that card. It then resets the
 * progress message, runs the LIST_UPDATES, DOWNLOAD_UPDATES or INSTALL_UPDATES command and
 * switches to the progress card. pCurrentPanel records the card last brought up and drives focus
 * routing from Back.
 */
package com.ibm.uc.gui.sm;

import com.ibm.uc.gui.model.sm.SMActions;
import com.ibm.uc.gui.model.sm.SmGuiInfo;
import com.ibm.uc.gui.utility.Resources;
import com.ibm.uc.gui.utility.UcJButton;
import com.ibm.uc.gui.utility.UcJPanel;
import com.ibm.uc.log.UCLog;
import com.ibm.uc.util.UcSdk;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import javax.swing.SwingUtilities;
import java.util.logging.Level;
import java.util.logging.Logger;

public class CFUWizardPanel extends UcJPanel implements ActionListener, FocusListener
{
    private final static Logger logger = UCLog.logger;

    //TODO   ASSIGN keyboardmenmonics to buttons
	public UcJPanel pWizard = new UcJPanel();
	public UcJPanel pButtons = new UcJPanel();
	/**
	 * Card last brought up by a show method. Back's focus listener, focusGained and the Next error
	 * handler read it. showUpToDatePanel leaves it unchanged, so afterwards it still names the
	 * card shown before.
	 */
	UcJPanel pCurrentPanel;
	private ApplicablesUpdatesPanel pApplicables = new ApplicablesUpdatesPanel();
	private DownloadedUpdatesPanel pDownloaded = new DownloadedUpdatesPanel();
	private InstalledUpdatesPanel pInstalled = new InstalledUpdatesPanel();
	private SystemInfoPanel pSysInfo = new SystemInfoPanel();
	private UpToDatePanel pUpToDate = new UpToDatePanel();
	private ProgressPanel pProgress = new ProgressPanel();
	/**
	 * Cancel and Finish are built from shared SMActions entries, so their enabled state follows
	 * those actions. Back and Next carry only localized text, and actionPerformed matches its
	 * command against that text.
	 */
	public UcJButton bCancel = new UcJButton(SMActions.getInstance().getAction(SMActions.CANCEL_CFU));
	public UcJButton bBack = new UcJButton(Resources.STRINGS.get("WORD_Back"));
	public UcJButton bNext = new UcJButton(Resources.STRINGS.get("WORD_Next"));
	public UcJButton bFinish = new UcJButton(SMActions.getInstance().getAction(SMActions.FINISH_CFU));
	public CardLayout cardManager = new CardLayout();

	/**
	 * Starts with the progress card as current, because CardLayout first shows the first card
	 * added and createWizardPanel adds Progress first.
	 */
	public CFUWizardPanel()
	{
		// Replaces the text taken from the CANCEL_CFU action with the localized word for Cancel.
		bCancel.setText(Resources.STRINGS.get("WORD_Cancel"));
		pCurrentPanel = pProgress;
		setLayout(new BorderLayout());
		createWizardPanel();
		add(pWizard, BorderLayout.CENTER);
		createButtonsPanel();
		add(pButtons, BorderLayout.SOUTH);
		addFocusListener(this);
	}

	public void createButtonsPanel()
	{

		bCancel.addActionListener(this);
		bBack.addActionListener(this);
		bNext.addActionListener(this);
		bFinish.addActionListener(this);
        // Each time Back gains focus, its next focus target is chosen again: Next while Next is
        // enabled, otherwise the current card, so Tab skips a disabled Next.
        bBack.addFocusListener(new FocusListener(){
		    public void focusGained(FocusEvent focusEvent)
            {
                logger.log(Level.FINE, "bACK BUTTON GOT THE FOCUS");
                if(bNext.isEnabled())
                {
                    logger.log(Level.FINE, " bnext will be the next focusable");
                    bBack.setNextFocusableComponent(bNext);
                }
                else
                {
                    logger.log(Level.FINE, "Current panel will be the next focusable, the current panel is: "+pCurrentPanel.getClass().getName());
                    bBack.setNextFocusableComponent(pCurrentPanel);
                }
            }

            public void focusLost(FocusEvent focusEvent)
            {
            }

        });
		// Finish starts disabled; within this class only showUpToDatePanel enables it again.
		SMActions.getInstance().getAction(SMActions.FINISH_CFU).setEnabled(false);
		pButtons.setLayout(new FlowLayout(FlowLayout.RIGHT));
		pButtons.add(bCancel);
		pButtons.add(bBack);
		pButtons.add(bNext);
		pButtons.add(bFinish);
	}

	public void createWizardPanel()
	{
		// The names registered here are the keys that cardManager.show calls must use; CardLayout
		// ignores a name that was never added and leaves the current card showing.
		pWizard.setLayout(cardManager);
		pWizard.add("Progress", pProgress);
		pWizard.add("Applicables", pApplicables);
		pWizard.add("Downloaded", pDownloaded);
		pWizard.add("UpToDate", pUpToDate);
		pWizard.add("SystemInfo", pSysInfo);
		pWizard.add("Installed", pInstalled);
	}

    /**
     * Brings the progress card back, hiding pProgress around the card switch. Next is disabled and
     * stays off until something enables it again, such as a checkbox listener in the downloaded
     * list or the Back branch out of the applicable list.
     */
    public void showLUProgress()
    {

            logger.log(Level.INFO, "***********showing LU Progress, and clearing the info in the progres panel");
            SmGuiInfo.getInstance().getSmMainFrame().getCFUPanel().bCancel.requestFocus();
            pProgress.setVisible(false);
            cardManager.show(pWizard, "Progress");
            pCurrentPanel = pProgress;
            pProgress.setVisible(true);
            bNext.setEnabled(false);
    }


	/**
	 * Refreshes the applicable list and makes it current. Tab from Next goes into the list. Tab
	 * from Back goes to Next only when Next is enabled, otherwise straight into the list.
	 */
	public void showApplicableListPanel()
	{
		//update the list of applicable updates
		pApplicables.displayUpdatesPanel();
		pCurrentPanel = pApplicables;
		if (pCurrentPanel == null) logger.log(Level.SEVERE, "current panel is NULLLL!!!!!!!!!!!!!!!");
		SmGuiInfo.getInstance().getSmMainFrame().setStatusBarMsg(Resources.STRINGS.get("Msg_ApplicableUpdates"));
		cardManager.show(pWizard, "Applicables");
		pApplicables.pUpdates.requestFocus();
		bNext.setNextFocusableComponent(pApplicables.pUpdates);
		if (!bNext.isEnabled())
		{
			bBack.setNextFocusableComponent(pApplicables.pUpdates);
		}
		else
		{
			bBack.setNextFocusableComponent(bNext);
		}
		// While a result card is shown, starting a new check is blocked and the status action is
		// made available; every result card except the initial progress card does the same.
		SMActions.getInstance().getAction(SMActions.CHECK_FOR_UPDATES).setEnabled(false);
		SMActions.getInstance().getAction(SMActions.STATUS).setEnabled(true);
		logger.log(Level.INFO, "Displayed ApplicablesListPanel");
	}

	/**
	 * Rebuilds the downloaded list first; pCurrentPanel is updated only at the end, after focus
	 * routing is set.
	 */
	public void showDownloadedUpdatesPanel()
	{
		pDownloaded.displayDownloadedUpdates();
		SmGuiInfo.getInstance().getSmMainFrame().setStatusBarMsg(Resources.STRINGS.get("Msg_DownloadedUpdates"));
		cardManager.show(pWizard, "Downloaded");
			// Runs after displayDownloadedUpdates, whose checkbox clicks have just filled the
			// selected ids, so in one-step mode the set ends up empty.
			if(UcSdk.getInstance().isDownloadInstallAtOneStep())
			{
			    logger.log(Level.SEVERE, "GUI DWN INSTALL ONE STEP **********  SelectedUpdates Ids will be cleared");
				//clear the selectedupdates i.e install all
				SmGuiInfo.getInstance().getSelectedUpdatesIds().clear();
			}
		SMActions.getInstance().getAction(SMActions.STATUS).setEnabled(true);
		SMActions.getInstance().getAction(SMActions.CHECK_FOR_UPDATES).setEnabled(false);
		pDownloaded.pUpdates.requestFocus();
		bNext.setNextFocusableComponent(pDownloaded.pUpdates);
		if (!bNext.isEnabled())
		{
			bBack.setNextFocusableComponent(pDownloaded.pUpdates);
		}
		else
		{
			bBack.setNextFocusableComponent(bNext);
		}
		pCurrentPanel = pDownloaded;
	}

	/**
	 * Presents the up-to-date result as the wizard's last step and turns on Finish through its
	 * shared action.
	 */
	public void showUpToDatePanel()
	{
	    bFinish.requestFocus();
		pUpToDate.displayUpToDatePanel();
		pUpToDate.setVisible(true);
		SMActions.getInstance().getAction(SMActions.CHECK_FOR_UPDATES).setEnabled(false);
		SMActions.getInstance().getAction(SMActions.STATUS).setEnabled(true);
		SMActions.getInstance().getAction(SMActions.FINISH_CFU).setEnabled(true);
		SmGuiInfo.getInstance().getSmMainFrame().setStatusBarMsg(Resources.STRINGS.get("TXT_MachineUpToDate"));
		cardManager.show(pWizard, "UpToDate");
	}

	/**
	 * Presents system info as the wizard's first step. Back is disabled because actionPerformed
	 * has no Back step out of this card, and focus goes to Next. It also makes the progress card's
	 * bar visible.
	 */
	public void showSystemInfoPanel()
	{

		pProgress.pb.show();
		pCurrentPanel = pSysInfo;
		SmGuiInfo.getInstance().getSmMainFrame().setStatusBarMsg(Resources.STRINGS.get("TXT_SysInfo"));
		pSysInfo.displaySystemInfoPanel();
		bBack.setEnabled(false);
		cardManager.show(pWizard, "SystemInfo");
		SMActions.getInstance().getAction(SMActions.CHECK_FOR_UPDATES).setEnabled(false);
		SMActions.getInstance().getAction(SMActions.STATUS).setEnabled(true);
		bNext.requestFocus();
	}

	/**
	 * The SM after installing the updates will display this panel
	 */

	public void showInstalledUpdatesPanel()
	{
		// Focus goes to Finish, but its enabled state is not changed here; it comes from the
		// FINISH_CFU action.
		SmGuiInfo.getInstance().getSmMainFrame().setStatusBarMsg(Resources.STRINGS.get("Msg_InstalledUpdates"));
		pInstalled.displayInstalledUpdatesPanel();
		pCurrentPanel = pInstalled;
		cardManager.show(pWizard, "Installed");
		pInstalled.setVisible(true);
		SMActions.getInstance().getAction(SMActions.CHECK_FOR_UPDATES).setEnabled(false);
		SMActions.getInstance().getAction(SMActions.STATUS).setEnabled(true);
		bFinish.requestFocus();
	}

	/**
	 * Reacts only to commands equal to the localized Back or Next label. It picks the step from
	 * which card is visible, since CardLayout keeps only the shown card visible.
	 */
	public void actionPerformed(ActionEvent ae)
	{
		if (ae.getActionCommand().equals(Resources.STRINGS.get("WORD_Back")))
		{
			logger.log(Level.FINE, "back pressed");
			// Back from the applicable list returns to system info through the main frame's CFU
			// panel. It then re-enables Next and points Next and Cancel at each other for Tab.
			if (pApplicables.isVisible())
			{
				SmGuiInfo.getInstance().getSmMainFrame().setStatusBarMsg(Resources.STRINGS.get("TXT_SysInfo"));
				SmGuiInfo.getInstance().getSmMainFrame().getCFUPanel().showSystemInfoPanel();
                bNext.setEnabled(true);
                bNext.setNextFocusableComponent(bCancel);
                bCancel.setNextFocusableComponent(bNext);
				cardManager.show(pWizard, "SysInfo");
				bNext.requestFocus();
			}
			else if (pDownloaded.isVisible())
			{

				// Back from the downloaded list returns to the applicable list through the main
				// frame's CFU panel and disables Next.
				SmGuiInfo.getInstance().getSmMainFrame().setStatusBarMsg(Resources.STRINGS.get("Msg_ApplicableUpdates"));
				SmGuiInfo.getInstance().getSmMainFrame().getCFUPanel().showApplicableListPanel();
				cardManager.show(pWizard, "Applicables");
				bNext.setEnabled(false);
			}
		}
		else if (ae.getActionCommand().equals(Resources.STRINGS.get("WORD_Next")))
		{   try
            {
                // Each Next branch clears the selected task and hides its own card before running
                // its command, so that card no longer matches these visibility checks. The
                // progress message is reset to 0 percent.
                if (pSysInfo.isVisible())
                {
                    //show the applicables updates
                    SmGuiInfo.getInstance().setSelectedTask(null);
                    pSysInfo.setVisible(false);
                    pProgress.setMsgAndProgress(Resources.STRINGS.get("STS_CHECKING"),0);
                    SMActions.getInstance().getAction(SMActions.LIST_UPDATES).getCommand().execute();
                    bNext.setEnabled(false);
                    SmGuiInfo.getInstance().getSmMainFrame().setStatusBarMsg(Resources.STRINGS.get("STS_CHECKING"));

                    // In this branch the switch to the progress card is queued on the event
                    // thread; the other branches switch directly.
                    Runnable showProgress = new Runnable()
                    {
                        public void run()
                        {
                            cardManager.show(pWizard, "Progress");

                        }
                    };

                    // The queued switch runs after this handler returns, so it happens after the
                    // LIST_UPDATES command has been started.
                    SwingUtilities.invokeLater(showProgress);

                }
                else if (pApplicables.isVisible())
                {
                    SmGuiInfo.getInstance().setSelectedTask(null);
                    pApplicables.setVisible(false);
                    pProgress.setMsgAndProgress(Resources.STRINGS.get("MSG_DownloadingUpdates"),0);
                    SmGuiInfo.getInstance().getSmMainFrame().setStatusBarMsg(Resources.STRINGS.get("Msg_DownloadingUpdates"));
                    SMActions.getInstance().getAction(SMActions.DOWNLOAD_UPDATES).getCommand().execute();
                    bNext.setEnabled(false);
                    cardManager.show(pWizard, "Progress");
                }
                else if (pDownloaded.isVisible())
                {
                    SmGuiInfo.getInstance().setSelectedTask(null);
                    pDownloaded.setVisible(false);
                    pProgress.setMsgAndProgress(Resources.STRINGS.get("MSG_InstallingUpdates"),0);
                    SmGuiInfo.getInstance().getSmMainFrame().setStatusBarMsg(Resources.STRINGS.get("Msg_InstallingUpdates"));
                    SMActions.getInstance().getAction(SMActions.INSTALL_UPDATES).getCommand().execute();
                    bNext.setEnabled(false);
                    cardManager.show(pWizard, "Progress");
                }
            }
            catch(Exception e)
            {
                // If any step throws, the error is logged and pCurrentPanel is made visible again,
                // which undoes the setVisible(false) above when pCurrentPanel names the hidden
                // card.
                logger.log(Level.SEVERE, "Exception ocurred", e);
                pCurrentPanel.setVisible(true);
            }
		}
	}

    public void focusGained(FocusEvent focusEvent)
    {
        logger.log(Level.INFO, "Wizard panel got the focus");
        logger.log(Level.INFO, "Current panel name : "+pCurrentPanel.getName());

    }

    public void focusLost(FocusEvent focusEvent)
    {
    }


    /**
     * Resets the progress bar to 0 and copies the bar's own string into the percentage label; as a
     * Runnable it can be queued onto the event thread.
     */
    class ClearScreen implements Runnable
    {

        public void run()
        {
			//set the progress to 0
			pProgress.pb.setValue(0);
			pProgress.lPercentage.setText(pProgress.pb.getString());
			logger.log(Level.INFO, "progress !**********  "+pProgress.lPercentage.getText());
            logger.log(Level.INFO, "*****GUI---- Cleared screen");
        }
    }
    public ProgressPanel getProgressPanel()
    {
    	return pProgress;
    }

	public DownloadedUpdatesPanel getDownloadedUpdatesPanel()
	{
		return pDownloaded;
	}

	public SystemInfoPanel getSystemInfoPanel()
	{
		return pSysInfo;
	}
	
	/**
	 * Reaches the panels through the main frame rather than this instance, so it refreshes
	 * whichever CFU panel the main frame holds, plus the main frame's status panel.
	 */
	public void refreshLabels()
	{
	    SmGuiInfo.getInstance().getSmMainFrame().getCFUPanel().pSysInfo.refreshLabels();
	    SmGuiInfo.getInstance().getSmMainFrame().getCFUPanel().pApplicables.refreshLabels();
	    SmGuiInfo.getInstance().getSmMainFrame().pStatus.refreshLabels();
	} 
}
