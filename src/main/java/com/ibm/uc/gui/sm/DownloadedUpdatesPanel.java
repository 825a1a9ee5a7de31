/*
 * Shows downloaded updates as a list of checkboxes for choosing which ones to install.
 * displayDownloadedUpdates rebuilds the layout; when a task is selected, addUpdates turns that
 * task's update set for this machine into one checkbox per update. Each checkbox keeps SmGuiInfo's
 * selected update ids in step and enables the wizard's Next button while any id is selected. Focus
 * listeners pass focus from the panel and the scroll pane down to the first checkbox and outline a
 * focused scroll bar. When the horizontal bar loses focus, they send focus to Cancel.
 */
package com.ibm.uc.gui.sm;

import com.ibm.uc.administrator.RemoteException;
import com.ibm.uc.gui.model.sm.SmGuiInfo;
import com.ibm.uc.gui.utility.Resources;
import com.ibm.uc.gui.utility.SMBColor;
import com.ibm.uc.gui.utility.UcJLabel;
import com.ibm.uc.gui.utility.UcJPanel;
import com.ibm.uc.gui.utility.UpdateCheckBox;
import com.ibm.uc.gui.utility.UpdateReadmeLauncherActionListener;
import com.ibm.uc.log.UCLog;
import com.ibm.uc.util.NUpdate;
import com.ibm.uc.util.UcSdk;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.BorderFactory;
import javax.swing.JScrollPane;
import javax.swing.JToggleButton;
import javax.swing.border.Border;
import javax.swing.border.EtchedBorder;

public class DownloadedUpdatesPanel extends UcJPanel implements FocusListener
{
	private static final Logger logger = UCLog.logger;

	String[] sUpdates = { "IBM Thinkpad T20 Bios Update IZET29WW",
								 "IBM Thinkpad T20 Modem Update IZET29WW"};


	UcJLabel lChooseUpdatesToInstall = new UcJLabel(Resources.STRINGS.get("TXT_ChooseUpdatesToInstall"));
	UcJLabel lClickUpdateTitle = new UcJLabel(Resources.STRINGS.get("TXT_ClickUpdateTitle"));
	/**
	 * Holds one checkbox per update; its contents persist across calls and are replaced only by
	 * addUpdates.
	 */
	UcJPanel pUpdates = new UcJPanel();

    JScrollPane spUpdates;

	public DownloadedUpdatesPanel()
	{
		setLayout(new GridBagLayout());
		addFocusListener(this);
		setBorder(BorderFactory.createEtchedBorder(EtchedBorder.LOWERED));

		spUpdates = new JScrollPane(pUpdates, JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED, JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
		// Focus that reaches the scroll pane is passed to pUpdates, whose own listener passes it
		// on to the first checkbox.
		spUpdates.addFocusListener(new FocusListener(){

            public void focusGained(FocusEvent e)
            {
                logger.log(Level.FINE, "scroll pane got the focus.. the pupdates will request it");
			    pUpdates.requestFocus();
            }


            public void focusLost(FocusEvent e)
            {
            }
        });
		// While a scroll bar has focus it gets a two-pixel border in the text color. The original
		// border is captured in the initializer and restored when focus is lost.
		spUpdates.getVerticalScrollBar().addFocusListener(new FocusListener()
        {
            private Border border;

            {
                border = spUpdates.getVerticalScrollBar().getBorder();
            }

            public void focusGained(FocusEvent e)
            {
                spUpdates.getVerticalScrollBar().setBorder(BorderFactory.createLineBorder(SMBColor.getTextColor(), 2));
            }


            public void focusLost(FocusEvent e)
            {
                spUpdates.getVerticalScrollBar().setBorder(border);
            }
        });
		spUpdates.getHorizontalScrollBar().addFocusListener(new FocusListener()
        {
            private Border border;

            {
                border = spUpdates.getHorizontalScrollBar().getBorder();
            }

            public void focusGained(FocusEvent e)
            {
                spUpdates.getHorizontalScrollBar().setBorder(BorderFactory.createLineBorder(SMBColor.getTextColor(), 2));
            }


            public void focusLost(FocusEvent e)
            {
                spUpdates.getHorizontalScrollBar().setBorder(border);
                // When the horizontal bar loses focus, focus also moves to Cancel on the main
                // frame's CFU panel, so Tab continues from this card to the wizard buttons.
                SmGuiInfo.getInstance().getSmMainFrame().getCFUPanel().bCancel.requestFocus();
            }
        });
		pUpdates.addFocusListener(new FocusListener() {

            public void focusGained(FocusEvent e)
            {
                logger.log(Level.FINE, "the first component will request the focus");
			    // Passes focus to the first checkbox when pUpdates holds any.
			    if (pUpdates.getComponentCount() > 0)
			        pUpdates.getComponent(0).requestFocus();
            }


            public void focusLost(FocusEvent e)
            {
            }
        });
	}

	public void setNotFocusForComponents()
	{
		lChooseUpdatesToInstall.setGetsTheFocus(false);
		lClickUpdateTitle.setGetsTheFocus(false);
	}

	/**
	 * This method display the updates ready to be installed by the user
	 */
	public void displayDownloadedUpdates()
	{
		// removeAll clears this panel only. pUpdates keeps its checkboxes unless addUpdates runs,
		// so with no selected task the previous list is shown again.
		setNotFocusForComponents();
		removeAll();
		// One constraints object is reused, so values not reset carry over. weighty stays 0 for
		// the labels and is set to 1 only for the scroll pane, which therefore takes all extra
		// height.
		GridBagConstraints gbc = new GridBagConstraints();

			gbc.gridx = 1;
			gbc.gridy = 2;
		gbc.weightx = 1.0;
		gbc.gridwidth = 3;
		gbc.fill = GridBagConstraints.BOTH;
		gbc.insets = new Insets(70, 90, 0, 85);
		add(lChooseUpdatesToInstall, gbc);

		gbc.gridx = 1;
		gbc.gridy = 3;
		gbc.weightx = 1.0;
		gbc.gridwidth = 3;
		gbc.fill = GridBagConstraints.BOTH;
		gbc.insets = new Insets(5, 90, 5, 85);
		add(lClickUpdateTitle, gbc);

		if (SmGuiInfo.getInstance().getSelectedTask() != null)
		{

			addUpdates();

		}
		else
			logger.log(Level.INFO, "Not selected task ....when downloading");

		gbc.gridx = 1;
		gbc.gridy = 4;
		gbc.weightx = 1.0;
		gbc.weighty = 1.0;
		gbc.gridheight = 3;
		gbc.gridwidth = 4;
		gbc.insets = new Insets(15, 100, 50, 90);
		gbc.fill = GridBagConstraints.BOTH;
		add(spUpdates, gbc);
	}

	public void addUpdates()
	{
		// The layout is reset and old checkboxes are removed before the size check, so an empty
		// update set leaves the list empty.
		pUpdates.setLayout(new GridBagLayout());
		pUpdates.removeAll();
		logger.log(Level.SEVERE, "**** Adding updates to the DownloadedUpdates Panel");
		GridBagConstraints gbc2 = new GridBagConstraints();

			if (SmGuiInfo.getInstance().getSelectedTask().getMachineTask(UcSdk.getInstance().getThisMachineName()).getUpdateSetResponse().size() > 0)
			{
				logger.log(Level.INFO, "GUI ====  updatessetresponse....not null");
				// The array allocated here is replaced by the one getUpdatesOfUpdatesIds returns,
				// and the loop uses that array's length.
				NUpdate[] updatesToAdd = new NUpdate[SmGuiInfo.getInstance().getSelectedTask().getMachineTask(UcSdk.getInstance().getThisMachineName()).getUpdateSetResponse().size()];
				updatesToAdd = SmGuiInfo.getInstance().getUpdatesOfUpdatesIds(SmGuiInfo.getInstance().getSelectedTask().getMachineTask(UcSdk.getInstance().getThisMachineName()).getUpdateSetResponse());
				logger.log(Level.INFO, "Updates to add to the downloaded updates panel : " + updatesToAdd.length);

				try
				{
					for (int k = 0; k < updatesToAdd.length; k++)
					{
						logger.log(Level.FINE, "Update to add : "+k+" " + updatesToAdd[k].getUpdateName());
						final NUpdate updateFinal = updatesToAdd[k];
						gbc2.gridx = 2;
						// Row k holds the k-th update, so the checkboxes stack in one column in
						// array order.
						gbc2.gridy = k;
						gbc2.weightx = 1.0;
						gbc2.fill = GridBagConstraints.HORIZONTAL;
						gbc2.insets = new Insets(2, 25, 0, 0);
						String sUpdateName = updatesToAdd[k].getUpdateName();
						UpdateCheckBox chUpdate = new UpdateCheckBox(sUpdateName, updateFinal.isRequired(), updateFinal.isDisketteCreated(), UcSdk.getInstance().isVisitedUpdateReadme(updateFinal.getUpdateID()));
						pUpdates.add(chUpdate, gbc2);

						//keeps the selected update ids in step with the checkbox
						chUpdate.addItemListener(new ItemListener()
						{
							// Selecting adds the id and unselecting removes it. Next is then
							// enabled and focused while at least one id remains, so unchecking the
							// last update disables Next.
							public void itemStateChanged(ItemEvent itemEvent)
							{
								logger.log(Level.INFO, "item state Changed performed in applicables updates");
								JToggleButton updateToggleButton = (JToggleButton) itemEvent.getSource();
								if (updateToggleButton.isSelected())
								{
									logger.log(Level.INFO, "Update to install.. checkbox was selected");
									//add to the global variable holding the update selected to be installed
									SmGuiInfo.getInstance().addSelectedUpdateId(updateFinal.getUpdateID());
								}
								else
								{

									logger.log(Level.INFO, "Update to install .. Checkbox is unselected");
									SmGuiInfo.getInstance().removeSelectedUPdateId(updateFinal.getUpdateID());

								}
								if (SmGuiInfo.getInstance().getSelectedUpdatesIds().size() > 0)
								{
									SmGuiInfo.getInstance().getSmMainFrame().getCFUPanel().bNext.setEnabled(true);
									SmGuiInfo.getInstance().getSmMainFrame().getCFUPanel().bNext.requestFocus();
									SmGuiInfo.getInstance().getSmMainFrame().getCFUPanel().bBack.setNextFocusableComponent(SmGuiInfo.getInstance().getSmMainFrame().getCFUPanel().bNext);
								}
								else
								{
									SmGuiInfo.getInstance().getSmMainFrame().getCFUPanel().bNext.setEnabled(false);
								}

							}
						});

						//clicks each update checkbox so it starts out selected
						chUpdate.getButton().doClick();

						// The readme launcher is attached only after the programmatic click, so
						// that click does not reach it. The item listener is attached before the
						// click, so the click records the id.
						chUpdate.addActionListener(new UpdateReadmeLauncherActionListener(updateFinal, UcSdk.getInstance().getThisMachineName()));


						}
				}
				catch (RemoteException e)
				{
					// A RemoteException ends the loop: checkboxes already added stay in place and
					// the remaining updates are skipped.
					logger.log(Level.SEVERE, "Exception ... ", e);
				}

			}
	}

	/**
	 * Only replaces sUpdates; the layout, border, scroll pane and focus wiring are set up by the
	 * no-argument constructor alone.
	 */
	public DownloadedUpdatesPanel(String[] updates)
	{
		sUpdates = updates;
	}

    /**
     * Focus on the panel is forwarded to pUpdates and from there to the first checkbox, if there
     * is one.
     */
    public void focusGained(FocusEvent focusEvent)
    {
        pUpdates.requestFocus();

    }

    public void focusLost(FocusEvent focusEvent)
    {
    }

}
