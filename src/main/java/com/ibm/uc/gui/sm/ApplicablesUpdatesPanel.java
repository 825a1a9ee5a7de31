/*
 * Builds the wizard step that lists the updates applicable to this machine as a column of
 * checkboxes, and keeps a shared set of selected update ids in step with them. displayUpdatesPanel
 * lays out a heading, a hint text panel and a scroll pane, and calls addUpdates when the SmGuiInfo
 * singleton holds a selected task. addUpdates adds one checkbox per listed update id. Each
 * checkbox's item listener adds or removes its id and enables the CFU panel's Next button only
 * while at least one id is selected. Focus listeners pass focus inward to the first checkbox and
 * outline a focused scroll bar, and refreshLabels picks the hint text from two UcSdk settings.
 */
package com.ibm.uc.gui.sm;

import com.ibm.uc.administrator.RemoteException;
import com.ibm.uc.gui.model.sm.SmGuiInfo;
import com.ibm.uc.gui.utility.Resources;
import com.ibm.uc.gui.utility.SMBColor;
import com.ibm.uc.gui.utility.UcJLabel;
import com.ibm.uc.gui.utility.UcJPanel;
import com.ibm.uc.gui.utility.UcJTextArea;
import com.ibm.uc.gui.utility.UcTextPanel;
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
import javax.swing.ScrollPaneConstants;
import javax.swing.border.Border;

public class ApplicablesUpdatesPanel extends UcJPanel implements FocusListener {

	private static final Logger logger = UCLog.logger;

	UcJLabel lUpdatesForYourMachine = new UcJLabel(
			Resources.STRINGS.get("TXT_UpdatesForYouMachine"));

	UcJTextArea taSelectUpdatesToDwn = new UcJTextArea(
			Resources.STRINGS.get("TXT_SelectUpdatesToDwn"));

	/**
	 * This hint panel is the one placed in the layout, and refreshLabels replaces its text; it is
	 * built with 2 and 30 as extra arguments.
	 */
	UcTextPanel taSelUpdates = new UcTextPanel(
			Resources.STRINGS.get("TXT_SelectUpdatesToDwn"), 2, 30);

	JScrollPane spSelectUpdates;

	/**
	 * Holds the update checkboxes, one per grid row, and is emptied and refilled by each
	 * addUpdates call.
	 */
	UcJPanel pUpdates = new UcJPanel();

	/**
	 * Created once in the constructor around pUpdates, so the focus listeners registered on it and
	 * its scroll bars survive every redisplay.
	 */
	JScrollPane spUpdates;

	GridBagConstraints gbc3 = new GridBagConstraints();

	/**
	 * Only focus handling is set up here; the panel has no layout or children until
	 * displayUpdatesPanel runs.
	 */
	public ApplicablesUpdatesPanel() {
		addFocusListener(this);
		taSelectUpdatesToDwn.addFocusListener(new FocusListener() {

			public void focusGained(FocusEvent focusEvent) {
				logger
						.log(Level.INFO,
								"***********************  got the focus the text area .. select updates to dwn");
			}

			public void focusLost(FocusEvent focusEvent) {

			}
		});

		spUpdates = new JScrollPane(pUpdates,
				ScrollPaneConstants.VERTICAL_SCROLLBAR_AS_NEEDED,
				ScrollPaneConstants.HORIZONTAL_SCROLLBAR_AS_NEEDED);

		spUpdates.addFocusListener(new FocusListener() {

			public void focusGained(FocusEvent e) {
				logger
						.log(Level.INFO,
								"scroll pane got the focus.. the pupdates will request it");
				// Focus that lands on the scroll pane is forwarded to pUpdates, whose own listener
				// then passes it to the first checkbox.
				pUpdates.requestFocus();
			}

			public void focusLost(FocusEvent e) {

			}

		});

		spUpdates.getVerticalScrollBar().addFocusListener(new FocusListener() {
			private Border border;

			{
				// The instance initializer saves the scroll bar's original border at creation so
				// that focusLost can restore it after the 2-pixel highlight.
				border = spUpdates.getVerticalScrollBar().getBorder();
			}

			public void focusGained(FocusEvent e) {
				spUpdates.getVerticalScrollBar().setBorder(
						BorderFactory.createLineBorder(SMBColor.getTextColor(),
								2));

			}

			public void focusLost(FocusEvent e) {
				spUpdates.getVerticalScrollBar().setBorder(border);

			}

		});
		spUpdates.getHorizontalScrollBar().addFocusListener(
				new FocusListener() {
					private Border border;

					{
						border = spUpdates.getHorizontalScrollBar().getBorder();
					}

					public void focusGained(FocusEvent e) {
						spUpdates.getHorizontalScrollBar().setBorder(
								BorderFactory.createLineBorder(SMBColor
										.getTextColor(), 2));

					}

					public void focusLost(FocusEvent e) {
						spUpdates.getHorizontalScrollBar().setBorder(border);
						// Leaving the horizontal scroll bar sends focus to the CFU panel's Cancel
						// button, so tabbing past the list ends there.
						SmGuiInfo.getInstance().getSmMainFrame().getCFUPanel()
								.bCancel.requestFocus();

					}

				});
		pUpdates.addFocusListener(new FocusListener() {
			public void focusGained(FocusEvent e) {
				logger.log(Level.INFO,
						"the first component will request the focus");
				// With no checkboxes there is nothing to focus, and getComponent(0) would throw on
				// an empty container.
				if (pUpdates.getComponentCount() > 0)
					pUpdates.getComponent(0).requestFocus();
			}

			public void focusLost(FocusEvent e) {

			}
		});

	}

	public void setNotFocusForComponents() {
		// Only the heading label is taken out of the focus cycle.
		lUpdatesForYourMachine.setGetsTheFocus(false);

	}

	public void displayUpdatesPanel() {
		setNotFocusForComponents();
		logger.log(Level.SEVERE,
				"GUI === display UpdatesPanel in ApplicablesUpdatesPanel");
		// The layout is replaced and all children are removed on every call, so calling this again
		// rebuilds the panel instead of adding duplicates.
		setLayout(new GridBagLayout());
		removeAll();
		// One constraints object serves all three rows: the heading on row 1, the hint on rows 2-3
		// (gridheight 2) and the update list from row 4 over 5 rows. Fields that a row does not
		// reset carry over from the previous row.
		GridBagConstraints gbc4 = new GridBagConstraints();

		gbc4.gridx = 1;
		gbc4.gridy = 1;
		gbc4.fill = GridBagConstraints.NONE;
		gbc4.weightx = 0;
		gbc4.gridwidth = 3;
		gbc4.insets = new Insets(20, 70, 10, 50);
		add(lUpdatesForYourMachine, gbc4);

		spSelectUpdates = new JScrollPane(taSelectUpdatesToDwn,
				ScrollPaneConstants.VERTICAL_SCROLLBAR_NEVER,
				ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER);

		taSelectUpdatesToDwn.setLineWrap(true);
		taSelectUpdatesToDwn.setBorder(null);
		taSelectUpdatesToDwn.setEditable(false);
		gbc4.gridx = 1;
		gbc4.gridy = 2;
		gbc4.weightx = 1;
		gbc4.weighty = 1;
		gbc4.gridwidth = 3;
		gbc4.gridheight = 2;
		gbc4.fill = GridBagConstraints.BOTH;
		gbc4.insets = new Insets(10, 90, 0, 85);
		add(taSelUpdates, gbc4);

		// if i can go to the apl updates from the prev panel this means i have
		// already the list with selected tasks ..

		if (SmGuiInfo.getInstance().getSelectedTask() != null) {

			// Without a selected task the checkboxes are not rebuilt, and spUpdates shows whatever
			// pUpdates already holds.
			addUpdates();
		}

		gbc4.gridx = 1;
		gbc4.gridy = 4;
		gbc4.weightx = 1;
		gbc4.weighty = 1;
		gbc4.gridheight = 5;
		gbc4.gridwidth = 4;
		gbc4.insets = new Insets(5, 100, 50, 80);
		gbc4.fill = GridBagConstraints.BOTH;
		// The scroll pane is added after addUpdates, so it wraps the freshly built checkboxes.
		this.add(spUpdates, gbc4);

		show();

	}

	public void addUpdates() {

		int j = 0;
		pUpdates.setLayout(new GridBagLayout());
		pUpdates.removeAll();
		pUpdates.requestFocus();

		NUpdate updatesToAdd[];
		GridBagConstraints gbc2 = new GridBagConstraints();

		// An empty id set leads to the up-to-date view instead of an empty list.
		if (SmGuiInfo.getInstance().getSetOfListedUpdatesIds().size() > 0) {
			logger.log(Level.INFO,
					"**** Adding updates to the applicable updates Panel");
			updatesToAdd = new NUpdate[SmGuiInfo.getInstance()
					.getSetOfListedUpdatesIds().size()];

			// The loop iterates over the array returned here, so its length sets the number of
			// checkboxes.
			updatesToAdd = SmGuiInfo.getInstance().getUpdatesOfUpdatesIds(
					SmGuiInfo.getInstance().getSetOfListedUpdatesIds());

			logger
					.log(Level.INFO, new StringBuffer(
							"Updates to add to the applicables updates panel : ")
							.append(updatesToAdd.length).toString());
			// A RemoteException stops the loop, and checkboxes added before the failure stay in
			// the panel.
			try {
				for (int k = 0; k < updatesToAdd.length; k++) {
					logger.log(Level.INFO, new StringBuffer("Update to add : ")
							.append(k)
							.append(" ")
							.append(updatesToAdd[k].getUpdateName()).toString());
					final NUpdate updateFinal = updatesToAdd[k];
					gbc2.gridx = 2;
					// Each update goes in column 2 at row k+1, so the first returned update sits
					// on row 1 and the order matches the array.
					gbc2.gridy = k + 1;
					gbc2.weightx = 1;
					gbc2.fill = GridBagConstraints.HORIZONTAL;
					gbc2.insets = new Insets(2, 25, 0, 0);
					String sUpdateName = updatesToAdd[k].getUpdateName();
					// The checkbox receives the update name, its required and diskette-created
					// flags, and whether UcSdk records this update's readme as visited.
					UpdateCheckBox chUpdate = new UpdateCheckBox(sUpdateName,
							updateFinal.isRequired(), updateFinal
									.isDisketteCreated(), UcSdk.getInstance()
									.isVisitedUpdateReadme(
											updateFinal.getUpdateID()));
					// you should take the list of updates associated with this
					// task
					// re-Check for description
					chUpdate.requestFocus();
					pUpdates.add(chUpdate, gbc2);

					// The action listener is bound to this update and to this machine's name, so
					// it opens the readme for the right update.
					chUpdate.addActionListener(new UpdateReadmeLauncherActionListener(
							updateFinal, UcSdk.getInstance()
									.getThisMachineName()));
					// The programmatic doClick at the end of the loop body fires this listener
					// too, so each update's starting state goes through the same bookkeeping as a
					// user click.
					chUpdate.addItemListener(new ItemListener() {

						public void itemStateChanged(ItemEvent itemEvent) {

							JToggleButton updateToggleButton = (JToggleButton) itemEvent
									.getSource();
							// The id is added or removed first, and then Next is recomputed from
							// the whole selection. For example, unchecking one of two selected
							// updates leaves one id and Next stays enabled, while unchecking the
							// only one leaves zero and disables it.
							if (updateToggleButton.isSelected() == true) {

								logger.log(Level.FINE,
										"Checkbox was selected");
								SmGuiInfo.getInstance().addSelectedUpdateId(
										updateFinal.getUpdateID());

							} else {
								logger.log(Level.FINE,
										"Checkbox is unselected");
								SmGuiInfo.getInstance()
										.removeSelectedUPdateId(
												updateFinal.getUpdateID());

							}
							if (SmGuiInfo.getInstance()
									.getSelectedUpdatesIds().size() > 0) {
								SmGuiInfo.getInstance().getSmMainFrame()
										.getCFUPanel().bNext.setEnabled(
												true);
								SmGuiInfo.getInstance().getSmMainFrame()
										.getCFUPanel().bNext
										.requestFocus();
								// While Next is enabled, Back's next focusable component is set to
								// Next, so tabbing from Back reaches it.
								SmGuiInfo.getInstance().getSmMainFrame()
										.getCFUPanel().bBack
										.setNextFocusableComponent(
												SmGuiInfo.getInstance()
														.getSmMainFrame()
														.getCFUPanel()
														.bNext);
							} else
								SmGuiInfo.getInstance().getSmMainFrame()
										.getCFUPanel().bNext.setEnabled(
												false);
						}
					});

					// it should be without the update readme at the initial
					// start.. the method doClick will be used instead
					chUpdate.getButton().doClick();
				}

			}

			catch (RemoteException e) {
				// The exception is only logged, so the user sees whatever rows were built before
				// it.
				logger.log(Level.SEVERE, "Exception ", e);

			}

		}

		else {

			logger.log(Level.INFO, new StringBuffer(
					"The current task is : ")
					.append(
							SmGuiInfo
									.getInstance().getSelectedTask()
									.getTaskName()).toString());
			logger.log(Level.INFO, "The system is up to date.. ");
			// With no listed update ids, the CFU panel switches to its up-to-date view in place of
			// this list.
			SmGuiInfo.getInstance().getSmMainFrame().getCFUPanel()
					.showUpToDatePanel();

		}

	}

	/**
	 * Focus on the panel itself is forwarded the same way as focus on pUpdates, to the first
	 * checkbox when one exists.
	 */
	public void focusGained(FocusEvent focusEvent) {
		logger.log(Level.FINE,
				"first component will get the focus");
		// Passes focus to the first checkbox when pUpdates holds any.
		if (pUpdates.getComponentCount() > 0)
			pUpdates.getComponent(0).requestFocus();

	}

	public void focusLost(FocusEvent focusEvent) {

	}

	/**
	 * Sets the hint text of the updates panel depending on whether updates
	 * are found on the help center or a local repository and whether they
	 * are downloaded and installed in one step
	 */
	public void refreshLabels() {

		try {

			// The four combinations of the one-step flag and the help-center flag map to four
			// string keys. Two-step with help center uses the same text the panel was created
			// with, and both local-repository cases fall into the last branch.
			if (UcSdk.getInstance().isDownloadInstallAtOneStep()
					&& UcSdk.getInstance().isFindingUpdatesOnHelpCenter()) {
				logger
						.log(Level.INFO,
								"&&&&&&&&&&&&&&&&&&    DwnInstall one step, from HC    &&&&&&&&");
				taSelUpdates.setText(Resources.STRINGS
						.get("TXT_DwnInsOneStepFromHC"));
			} else if (!UcSdk.getInstance().isDownloadInstallAtOneStep()
					&& UcSdk.getInstance().isFindingUpdatesOnHelpCenter()) {
				logger.log(Level.INFO, "The initial msg should be displayed");
				taSelUpdates.setText(Resources.STRINGS
						.get("TXT_SelectUpdatesToDwn"));
			} else if (!(UcSdk.getInstance().isFindingUpdatesOnHelpCenter())) {

				if (UcSdk.getInstance().isDownloadInstallAtOneStep()) {
					logger
							.log(Level.INFO,
									"Finding updates on a local repository, ONESTEP setting the correct label's");
					taSelUpdates.setText(Resources.STRINGS
							.get("TXT_DwnInsOneStepFromLR"));
				} else {
					logger
							.log(Level.INFO,
									"Finding updates on a local repository, TWO STEPs setting the correct label's");
					taSelUpdates.setText(Resources.STRINGS
							.get("TXT_SelUpdatesToDwnFromLR"));

				}
			}
		} catch (Exception e) {
			// Any exception from the UcSdk checks leaves the previous hint text in place.
			logger.log(Level.SEVERE,
					"Couldn't verify if Uc is searching for updates on the HC",
					e);
		}

	}
}
