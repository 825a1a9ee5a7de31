/*
 * Shows the progress of an update-installation task on this machine and, once it ends, its
 * outcome. The constructor builds the grid and registers the panel with UcSdk as a task listener.
 * taskCreated stores the event's task and schedules DisplayUpdatesPanel, which lists the requested
 * updates. taskModified adopts the task only when its ID matches runningTask and schedules
 * RefreshProgressPanel2, which moves the bar, switches the buttons and menus, and on finish or
 * failure shows the results or an error. Both runnables do nothing but log when the panel is not
 * visible. Diskette requests prompt the user and hand the update to UcSdk.
 */
package com.ibm.uc.gui.sm;

import com.ibm.uc.administrator.RemoteException;
import com.ibm.uc.gui.model.sm.SMActions;
import com.ibm.uc.gui.model.sm.SmGuiInfo;
import com.ibm.uc.gui.utility.Resources;
import com.ibm.uc.gui.utility.UcJButton;
import com.ibm.uc.gui.utility.UcJLabel;
import com.ibm.uc.gui.utility.UcJOptionPane;
import com.ibm.uc.gui.utility.UcJPanel;
import com.ibm.uc.log.UCLog;
import com.ibm.uc.util.MachineTask;
import com.ibm.uc.util.NUpdate;
import com.ibm.uc.util.Task;
import com.ibm.uc.util.UcSdk;
import com.ibm.uc.util.event.DisketteUpdateEvent;
import com.ibm.uc.util.event.DisketteUpdateListener;
import com.ibm.uc.util.event.TaskEvent;
import com.ibm.uc.util.event.TaskListener;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.IOException;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.ImageIcon;
import javax.swing.JOptionPane;
import javax.swing.JProgressBar;
import javax.swing.JScrollPane;
import javax.swing.SwingUtilities;

/**
 * This Class represents a panel that displays the information of a task that is being installed into the machines selected before.
 */
public class InstallingFromStatus extends UcJPanel implements TaskListener, DisketteUpdateListener {

	private static final Logger logger = UCLog.logger;

	/**
	 * Heading of the panel; RefreshProgressPanel2 replaces its text when the task finishes, and
	 * clearScreen does not restore it.
	 */
	public UcJLabel lInstallingUpdates = new UcJLabel(Resources.STRINGS.get("TXT_UpdatesBeingInstalled"), true, Resources.FONT_SMALL); // Updates being installed
	UcJLabel lPercentage = new UcJLabel(Resources.STRINGS.get("TXT_PercentageComplete"), false, Resources.FONT_SMALLER); // Percentage complete
	UcJLabel lPercentageValue = new UcJLabel("", false, Resources.FONT_SMALLER); // Percentage value
	/**
	 * Enabled at construction; while the task runs, each refresh sets it from isCancelableSoFar,
	 * and it is disabled once the task finishes.
	 */
	UcJButton bCancel = new UcJButton(SMActions.getInstance().getAction(
			SMActions.CANCEL_TASK_FROM_STATUS_DETAILS));
	/**
	 * Disabled until a refresh sees the task finished; its listener returns to the status-details
	 * card and clears the panel.
	 */
	UcJButton bBack = new UcJButton(SMActions.getInstance().getAction(
			SMActions.VIEW_HISTORY));

	/**
	 * The range is 0 to 100, so setValue(0) is shown by getString as 0%.
	 */
	JProgressBar pbInstallProgress = new JProgressBar(0, 100); // Progress bar for the status panel

	JScrollPane spUpdates; // Scroll pane for updates list
	UcJPanel pUpdates = new UcJPanel(); // Updates being installed panel

	/**
	 * These three fields are set together by disketteUpdateCreationRequested.
	 */
	private boolean bWillCreateDiskette = false; // Will create a diskette
	private NUpdate updateDiskette; // Update from which the diskette will be created, if it is
	// the case
	private DisketteUpdateEvent updateEvent; // UpdateEvent from diskette creation, if it is the case

	/**
	 * Written by the listener callbacks and read later by the runnables they queue, so a runnable
	 * works on whichever task was stored last, not the one current when it was queued.
	 */
	Task runningTask; // Task that is being installed

	public InstallingFromStatus() {
		super();
		// Empties the panel so that the grid built below holds only the components added here.
		removeAll();
		// Tab focus moves between the two buttons in both directions.
		bCancel.setNextFocusableComponent(bBack);
		bBack.setNextFocusableComponent(bCancel);
		setLayout(new GridBagLayout());
		lPercentage.setLabelFor(lPercentageValue); // Label for percentage complete

		pUpdates.setLayout(new GridBagLayout());

		bBack.setText(Resources.STRINGS.get("WORD_Back")); // Back

		// The panel will be listening to task events
		UcSdk.getInstance().addTaskListener(this);

		// Placeholder task, to identify whether a real task has been created
		runningTask = new Task("MyTask",0);
		// createUpdatesPanel treats ID 1234 as "no task yet" and skips the update lookup;
		// taskModified ignores every event until taskCreated replaces this task, unless a real
		// task has the same ID.
		runningTask.setTaskID(1234L);

		// One constraints object is reused for every component, so each add sets all the fields
		// again; the grid has columns 1 and 2, with the heading in row 1, the list in rows 2 to 4,
		// the percentage in row 5, the bar in row 6 and the buttons in row 7.
		GridBagConstraints gbc2 = new GridBagConstraints();
		gbc2.gridx = 1;
		gbc2.gridy = 1;
		gbc2.fill = GridBagConstraints.CENTER;
		gbc2.gridwidth = 2;
		gbc2.insets = new Insets(50, 50, 10, 50);
		this.add(lInstallingUpdates, gbc2);

		gbc2.gridx = 1;
		gbc2.gridy = 2;
		gbc2.fill = GridBagConstraints.BOTH;
		gbc2.gridwidth = 2;
		// The list spans rows 2 to 4; the later adds reset gridheight to 1 because the constraints
		// object keeps this value otherwise.
		gbc2.gridheight = 3;
		gbc2.weightx = 1.0;
		gbc2.weighty = 1.0;
		gbc2.insets = new Insets(20, 70, 50, 70);
		spUpdates = new JScrollPane(pUpdates, JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED,
				JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
		this.add(spUpdates, gbc2);

		gbc2.gridx = 1;
		gbc2.gridy = 5;
		gbc2.fill = GridBagConstraints.CENTER;
		gbc2.gridwidth = 1;
		gbc2.gridheight = 1;
		gbc2.weightx = 1.0;
		// With weighty 0 here and below, only the list rows take extra vertical space when the
		// window grows.
		gbc2.weighty = 0.0;
		gbc2.insets = new Insets(0, 150, 10, 0);
		this.add(lPercentage, gbc2);

		gbc2.gridx = 2;
		gbc2.gridy = 5;
		gbc2.fill = GridBagConstraints.CENTER;
		gbc2.gridwidth = 1;
		gbc2.gridheight = 1;
		gbc2.weightx = 1.0;
		gbc2.weighty = 0.0;
		gbc2.insets = new Insets(0, 0, 10, 150);
		this.add(lPercentageValue, gbc2);

		gbc2.gridx = 1;
		gbc2.gridy = 6;
		gbc2.fill = GridBagConstraints.BOTH;
		gbc2.gridwidth = 2;
		gbc2.gridheight = 1;
		gbc2.weightx = 1.0;
		gbc2.weighty = 0.0;
		gbc2.insets = new Insets(0, 70, 10, 70);
		this.add(pbInstallProgress, gbc2);

		gbc2.gridx = 1;
		gbc2.gridy = 7;
		gbc2.fill = GridBagConstraints.BOTH;
		gbc2.gridwidth = 1;
		gbc2.gridheight = 1;
		gbc2.weightx = 0.0;
		gbc2.weighty = 0.0;
		gbc2.insets = new Insets(10, 130, 80, 20);
		bCancel.setEnabled(true);
		this.add(bCancel, gbc2);


		gbc2.gridx = 2;
		gbc2.gridy = 7;
		gbc2.fill = GridBagConstraints.BOTH;
		gbc2.gridwidth = 1;
		gbc2.gridheight = 1;
		gbc2.weightx = 0.0;
		gbc2.weighty = 0.0;
		gbc2.insets = new Insets(10, 20, 80, 130);
		bBack.setEnabled(false);

		bBack.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// Shows the "StatusDetails" card of the main panel, then clears this panel so that
				// a later install does not show the old list or progress.
				SmGuiInfo.getInstance().getSmMainFrame().mainCardManager.show(
							SmMainFrame.pMainPanel, "StatusDetails"); // Status details
				clearScreen();
			}
		});
		this.add(bBack, gbc2);

		bCancel.requestFocus();
	}


	/**
	 * Lets other code enable Back; RefreshProgressPanel2 also enables it itself when the task
	 * finishes.
	 */
	public void setBackButtonEnabled(boolean enabled) {
		bBack.setEnabled(enabled);
	}


	/**
	 * Creates the updates panel by looking up the update ids in the task and finding the updates
	 * themselves. @return UcJPanel
	 */
	public UcJPanel createUpdatesPanel() {
		// Rebuilds the list from the update IDs that this machine's MachineTask requested; the
		// placeholder task leaves the list empty.
		NUpdate[] updatesBeingInstalled;
		pUpdates.removeAll();
		bCancel.requestFocus();

		updatesBeingInstalled = null;

		// The long task ID is compared with the int 1234, which is widened, so only the exact
		// placeholder ID skips the lookup.
		if (runningTask.getTaskID()==1234)
			logger.log(Level.INFO, "running task not valid.. id .. 1234");
		else {
			logger.log(Level.INFO, "Creating the updatespanel..");
			// Finds the MachineTask for this machine's name, takes its requested update IDs and
			// has SmGuiInfo turn them into NUpdate objects.
			updatesBeingInstalled = SmGuiInfo.getInstance().getUpdatesOfUpdatesIds(
					runningTask.getMachineTask(UcSdk.getInstance().getThisMachineName()).getUpdateSetRequest());
			logger.log(Level.INFO, "Updates being installed : "  + updatesBeingInstalled.length);
		}

		GridBagConstraints gbc21 = new GridBagConstraints();

		// Each update gets its own grid row: the name goes in column 2 and, for a diskette-created
		// update, a "partially installed" label in column 3 of the same row; for example, three
		// updates fill rows 0, 1 and 2.
		if (updatesBeingInstalled != null)
			for (int i = 0; i < updatesBeingInstalled.length; i++) {
				gbc21.gridx = 2;
				gbc21.gridy = i;
				gbc21.weightx = 1.0;
				gbc21.fill = GridBagConstraints.HORIZONTAL;
				// The marker label below has no insets of its own, so it reuses these, which are
				// still set on gbc21.
				gbc21.insets = new Insets(5, 25, 0, 0);
				UcJLabel lUpdate = new UcJLabel(updatesBeingInstalled[i].getUpdateName(), false,
						Resources.FONT_SMALLER);
				logger.log(Level.INFO, "Update being installed i : " + i + " "	 + updatesBeingInstalled[i].getUpdateName());
				pUpdates.add(lUpdate, gbc21);
				if ( updatesBeingInstalled[i].isDisketteCreated() ) {
					logger.log(Level.INFO, "The update is partially instaled");
					UcJLabel lPartiall = new UcJLabel(Resources.STRINGS.get("TXT_PartiallInstalled"), false, // Partially installed
							Resources.FONT_SMALLER);
					gbc21.gridx = 3;
					gbc21.gridy = i;
					gbc21.weightx = 1.0;
					gbc21.fill = GridBagConstraints.HORIZONTAL;
					pUpdates.add(lPartiall, gbc21);
				}
		}

		// Children were added after layout, so the panel must be laid out again and the scroll
		// pane repainted for them to show.
		pUpdates.revalidate();
		spUpdates.repaint();
		return pUpdates;
	}


	/**
	 * Task removal does not change this panel.
	 */
	public void taskRemoved(TaskEvent e) throws RemoteException {
	}


	/**
	 * Clears the panel for any cancelled task, because unlike taskModified this method does not
	 * compare the event's task with runningTask.
	 */
	public void taskCanceled(TaskEvent e) throws RemoteException {
		logger.log(Level.INFO,"TASK CANCELED  TASK CANCELED TASK CANCELED   TASK CANCELED");
		// Deferred to the event dispatch thread through invokeLater, like the other callbacks.
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				clearScreen();
			}
		});
	}


	/**
	 * Resets only the list and the progress display; the heading, the button states and
	 * runningTask keep their values.
	 */
	public void clearScreen() {
		logger.log(Level.FINE, "Clearing screen.. ");
		pUpdates.removeAll();
		pbInstallProgress.setValue(0);
		// Updates the label after the reset, so this shows 0%.
		lPercentageValue.setText(pbInstallProgress.getString());
		logger.log(Level.INFO, "SCREEN was cleared screen, shouldn't be info of any task when installing again...");
	}


	/**
	 * Accepts the source of any created task as the running task without checking which screen
	 * started it; visibility is checked later, in the queued runnable, so runningTask changes even
	 * when the panel is hidden.
	 */
	public void taskCreated(TaskEvent e) throws RemoteException {
		logger.log(Level.INFO, "A task was created");
		runningTask = (Task) e.getSource();
		DisplayUpdatesPanel displayUpdates = new DisplayUpdatesPanel();
		SwingUtilities.invokeLater(displayUpdates);
	}


	/**
	 * On the event dispatch thread this resets the bar and label to 0%, marks the task as selected
	 * in SmGuiInfo and builds the list of requested updates.
	 */
	class DisplayUpdatesPanel implements Runnable {
		public void run() {
			if (isVisible()) {
				pbInstallProgress.setValue(0);
				lPercentageValue.setText(pbInstallProgress.getString());
				SmGuiInfo.getInstance().setSelectedTask(runningTask);
				createUpdatesPanel();
			} else
				logger.log(Level.FINE, " The task created is not for the InstallingFromStatusPanel");
		}
	}


	public void taskModified(TaskEvent e) throws RemoteException {
		Task taskModified = (com.ibm.uc.util.Task) e.getSource();

		// Matching by ID keeps modifications to other tasks from touching this panel; the matching
		// event's Task object replaces the stored one so the refresh reads its latest progress and
		// status.
		if (taskModified.getTaskID() == runningTask.getTaskID()) {
			runningTask = taskModified;
			logger.log(Level.INFO, "The task was modified... ");
			RefreshProgressPanel2 tRefresh2 = new RefreshProgressPanel2();
			SwingUtilities.invokeLater(tRefresh2);
		}

	}


	/**
	 * Applies the latest state of runningTask for this machine: it sets the progress, then handles
	 * a finished task, then a running or failed one.
	 */
	class RefreshProgressPanel2 implements Runnable {
		public void run() {
			if (isVisible()) {
				// The bar's range is 0..100, so its percent string matches the progress value.
				pbInstallProgress.setValue(runningTask.getMachineTask(
						UcSdk.getInstance().getThisMachineName()).getProgress());
				lPercentageValue.setText(pbInstallProgress.getString());
				// FINISHED matches neither of the checks below, so a finished task only gets the
				// results view, Back focused, Cancel disabled and the Actions and Tools menus
				// re-enabled.
				if (runningTask.getMachineTask(UcSdk.getInstance().getThisMachineName()).getStatus() == MachineTask.FINISHED) {
					logger.log(Level.INFO, "Running from status : The task has finished");
					lInstallingUpdates.setText(Resources.STRINGS.get("MSG_InstalledUpdates"));
					SmGuiInfo.getInstance().getSmMainFrame().setStatusBarMsg(Resources.STRINGS.get("Msg_InstalledUpdates"));
					SmGuiInfo.getInstance().setSelectedTask(runningTask);
					displayResults();
					bBack.setEnabled(true);
					bBack.requestFocus();
					bCancel.setEnabled(false);
					SmGuiInfo.getInstance().getSmMainFrame().mbMenuBar.setActionsMenuEnabled(true);
					SmGuiInfo.getInstance().getSmMainFrame().mbMenuBar.setToolsMenuEnabled(true);
				}
				if (runningTask.getMachineTask(UcSdk.getInstance().getThisMachineName()).getStatus() == MachineTask.RUNNING) {
					logger.log(Level.INFO, "the task has not finished");
					// Cancel follows isCancelableSoFar on every modification, so it can be
					// disabled and enabled again while the task runs.
					if (runningTask.getMachineTask(UcSdk.getInstance().getThisMachineName())
							.isCancelableSoFar())
						bCancel.setEnabled(true);
					else
						bCancel.setEnabled(false);
				}
				else if (runningTask.getMachineTask(UcSdk.getInstance().getThisMachineName()).getStatus() == MachineTask.FAILED) {
					logger.log(Level.INFO, "The task failed, will clear the panel ");
					pUpdates.removeAll();
					pbInstallProgress.setValue(0);
					lPercentageValue.setText(pbInstallProgress.getString());
					// Any exception from reading the failure reason, querying the help-center
					// setting or showing a dialog is logged here, and the panel stays cleared.
					try {
						int failedStatus = runningTask.getMachineTask(
								UcSdk.getInstance().getThisMachineName()).getReasonForFailure();
						boolean bFindHC = UcSdk.getInstance().isFindingUpdatesOnHelpCenter();
						// Each reason shows its own message and then runs the view-history action;
						// BACK_LEVEL and NO_CONNECTION with a visible status panel are the cases
						// that stay on this cleared panel instead.
						switch (failedStatus) {
							case MachineTask.COULD_NOT_GET_SYS_RECO: {
								UcJOptionPane.showMessageDialog(SmGuiInfo.getInstance().getSmMainFrame(), Resources
										.STRINGS.get("MSG_SysRecoError"));
								SMActions.getInstance().getAction(SMActions.VIEW_HISTORY).getCommand().execute();
								break;
							}
							case MachineTask.COULD_NOT_RUN_SYS_RECO: {
								UcJOptionPane.showMessageDialog(SmGuiInfo.getInstance().getSmMainFrame(), Resources
										.STRINGS.get("MSG_SysRecoError"));
								SMActions.getInstance().getAction(SMActions.VIEW_HISTORY).getCommand().execute();
								break;
							}
							case MachineTask.COULD_NOT_LOAD_SYS_FILE: {
								UcJOptionPane.showMessageDialog( SmGuiInfo.getInstance().getSmMainFrame(),
										Resources.STRINGS.get("MSG_SysRecoErrorr") );
								SMActions.getInstance().getAction(SMActions.VIEW_HISTORY).getCommand().execute();
								break;
							}
							case MachineTask.COULD_NOT_RUN_UPDATE_RECOS: {
								UcJOptionPane.showMessageDialog(SmGuiInfo.getInstance().getSmMainFrame(), Resources
										.STRINGS.get("MSG_RecognizersError"));
								SMActions.getInstance().getAction(SMActions.VIEW_HISTORY).getCommand().execute();
								break;
							}
							case MachineTask.COULD_NOT_DOWNLOAD_UPDATE_RECOS: {
								logger.log(Level.INFO, "Failed due to not download updates recos");
								UcJOptionPane.showMessageDialog(SmGuiInfo.getInstance().getSmMainFrame(), Resources
										.STRINGS.get("MSG_ConnectingError"));
								SMActions.getInstance().getAction(SMActions.VIEW_HISTORY).getCommand().execute();
								break;
							}
							case MachineTask.COULD_NOT_INSTALL_UPDATE_RECOS: {
								UcJOptionPane.showMessageDialog(SmGuiInfo.getInstance().getSmMainFrame(), Resources
										.STRINGS.get("MSG_InstallingError"));
								SMActions.getInstance().getAction(SMActions.VIEW_HISTORY).getCommand().execute();
								break;
							}
							case MachineTask.COULD_NOT_UNINSTALL_UPDATE_RECOS: {
								UcJOptionPane.showMessageDialog(SmGuiInfo.getInstance().getSmMainFrame(), Resources
										.STRINGS.get("MSG_UninstallingError"));
								SMActions.getInstance().getAction(SMActions.VIEW_HISTORY).getCommand().execute();
								break;
							}
							case MachineTask.NO_CONNECTION: {
								logger.log(Level.INFO, "Failed due to No Connection");
								// The message and the move to history happen only while the main
								// frame's status panel is hidden; otherwise the failure is just
								// logged.
								if (!SmGuiInfo.getInstance().getSmMainFrame().pStatus.isVisible()) {
									// bFindHC chooses the text: a connection error when updates
									// are searched on the help center, otherwise an error dialog
									// with the download-error text and the TXT_LRManager title.
									if (bFindHC)
										UcJOptionPane.showMessageDialog(SmGuiInfo.getInstance().getSmMainFrame(), Resources
												.STRINGS.get("MSG_ConnectingError"));
									else
										UcJOptionPane.showMessageDialog(SmGuiInfo.getInstance().getSmMainFrame(), Resources
												.STRINGS.get("RFFDownloadError"), Resources.STRINGS.get("TXT_LRManager"),
												JOptionPane.ERROR_MESSAGE);

									SMActions.getInstance().getAction(SMActions.VIEW_HISTORY).getCommand().execute();
								}
								break;
							}
							// Only logged: no dialog is shown and the view stays on this cleared
							// panel.
							case MachineTask.BACK_LEVEL: {
								logger.log(Level.INFO, " A uts will be applied, the task failed");
								break;
							}
							case MachineTask.SERVER_MAINTENANCE: {
								logger.log(Level.INFO, "Failed due to server Maintenance");
								if (bFindHC)
									UcJOptionPane.showMessageDialog(SmGuiInfo.getInstance().getSmMainFrame(), Resources
											.STRINGS.get("MSG_ConnectingError"));
								else
									UcJOptionPane.showMessageDialog(SmGuiInfo.getInstance().getSmMainFrame(), Resources
											.STRINGS.get("RFFDownloadError"), Resources.STRINGS.get("TXT_LRManager"),
											JOptionPane.ERROR_MESSAGE);
								SMActions.getInstance().getAction(SMActions.VIEW_HISTORY).getCommand().execute();
								break;
							}
							case MachineTask.MIME_PROBLEM: {
								logger.log(Level.INFO, "Failed due to MIME Problem");
								if (bFindHC)
									UcJOptionPane.showMessageDialog(SmGuiInfo.getInstance().getSmMainFrame(), Resources
											.STRINGS.get("MSG_ConnectingError"));
								else
									UcJOptionPane.showMessageDialog(SmGuiInfo.getInstance().getSmMainFrame(), Resources
											.STRINGS.get("RFFDownloadError"), Resources.STRINGS.get("TXT_LRManager"),
											JOptionPane.ERROR_MESSAGE);
								SMActions.getInstance().getAction(SMActions.VIEW_HISTORY).getCommand().execute();
								break;
							}
							case MachineTask.FTP_PROBLEM: {
								logger.log(Level.INFO, "Failed due to ftp problem");
								if (bFindHC)
									UcJOptionPane.showMessageDialog(SmGuiInfo.getInstance().getSmMainFrame(), Resources
											.STRINGS.get("MSG_ConnectingError"));
								else
									UcJOptionPane.showMessageDialog(SmGuiInfo.getInstance().getSmMainFrame(), Resources
											.STRINGS.get("RFFDownloadError"), Resources.STRINGS.get("TXT_LRManager"),
											JOptionPane.ERROR_MESSAGE);
								SMActions.getInstance().getAction(SMActions.VIEW_HISTORY).getCommand().execute();
								break;
							}
							case MachineTask.PROXY_VALIDATE: {
								logger.log(Level.INFO, "Failed due to proxy validate");
								// The message shown on the help-center path is the proxy-password
								// title string.
								if (bFindHC)
									UcJOptionPane.showMessageDialog(SmGuiInfo.getInstance().getSmMainFrame(), Resources
											.STRINGS.get("TXT_ProxyPwdNotValidTitle"));
								else
									UcJOptionPane.showMessageDialog(SmGuiInfo.getInstance().getSmMainFrame(), Resources
											.STRINGS.get("RFFDownloadError"), Resources.STRINGS.get("TXT_LRManager"),
											JOptionPane.ERROR_MESSAGE);
								SMActions.getInstance().getAction(SMActions.VIEW_HISTORY).getCommand().execute();
								break;
							}
							case MachineTask.PROXY_RETRIEVAL: {
								UcJOptionPane.showMessageDialog(SmGuiInfo.getInstance().getSmMainFrame(), Resources
										.STRINGS.get("TXT_ErrorAutoconfigScriptNotFound"));
								SMActions.getInstance().getAction(SMActions.VIEW_HISTORY).getCommand().execute();
								break;
							}
							case MachineTask.PROXY_EVALUATION: {
								UcJOptionPane.showMessageDialog(SmGuiInfo.getInstance().getSmMainFrame(), Resources
										.STRINGS.get("TXT_ErrorParsingAutoconfigScript"));
								SMActions.getInstance().getAction(SMActions.VIEW_HISTORY).getCommand().execute();
								break;
							}
							// Unknown reasons show no dialog; the code is logged at SEVERE and the
							// history view is opened.
							default: {
								logger.log(Level.SEVERE, "Failed due to : " + failedStatus);
								SMActions.getInstance().getAction(SMActions.VIEW_HISTORY).getCommand().execute();
								break;
							}
						}
					}
					catch (Exception exc) {
						logger.log(Level.SEVERE, "Error finding out the search target.. HC o LR", exc);
					}
				}
			logger.log(Level.INFO, "Will refresh the isntallingfrom status panel");
			} else
				logger.log(Level.INFO, "the task modified is not for the installinfromstatuspanel");
		}
	}


	/**
	 * Runs on the thread that delivers the event, not through invokeLater, and the information
	 * dialog blocks until the user dismisses it, before the update starts.
	 */
	public void disketteUpdateCreationRequested(DisketteUpdateEvent e) throws RemoteException {
		logger.log(Level.SEVERE, "DISKETTE UPDATEEE !!  A diskette update will be installed on the machines");

		JOptionPane.showMessageDialog(SmGuiInfo.getInstance().getSmMainFrame(), Resources.STRINGS.get("TEXT_Insert_floppy"),
				Resources.STRINGS.get("TEXT_Update_Disk"),
				JOptionPane.INFORMATION_MESSAGE, new ImageIcon(Resources.getResource("/icons/Uc.jpg"),
						Resources.STRINGS.get("TXT_UCIcon")));
		updateEvent = e;
		updateDiskette = e.getUpdate();
		bWillCreateDiskette = true;

		// Only the first machine from getMachinesToApply is passed; an empty array would throw
		// ArrayIndexOutOfBoundsException, which neither catch below handles.
		try {
			UcSdk.getInstance().executeDisketteUpdate(updateDiskette, e.getTaskID(),
					e.getMachinesToApply()[0]);
		}
		catch (RemoteException exc) {
			// Remote and I/O failures are logged at INFO and not reported to the caller or the
			// user.
			logger.log(Level.INFO, "Remote exception ocurred trying to create a diskette ", exc);
		}
		catch (IOException exception) {
			logger.log(Level.INFO, "IOException ocurred trying to create a diskette ", exception);
		}
	}


	/**
	 * Called when the task finishes; it swaps the requested list for the update IDs in this
	 * machine's response, with names only and no partially-installed column.
	 */
	public void displayResults() {
		NUpdate[] updatesInstalled;
		pUpdates.removeAll();
		logger.log(Level.INFO, "Creating the updatespanel..of the result... ");

		updatesInstalled = null;

		// The response set, not the request set, is read here, so the list shows what the task
		// reports as installed.
		updatesInstalled = SmGuiInfo.getInstance().getUpdatesOfUpdatesIds(
				runningTask.getMachineTask(UcSdk.getInstance().getThisMachineName()).getUpdateSetResponse());
		logger.log(Level.INFO, "Updates  installed : "  + updatesInstalled.length);

		GridBagConstraints gbc11 = new GridBagConstraints();
		if (updatesInstalled != null)
			for (int i = 0; i < updatesInstalled.length; i++) {
				gbc11.gridx = 2;
				gbc11.gridy = i;
				gbc11.weightx = 1.0;
				gbc11.fill = GridBagConstraints.HORIZONTAL;
				gbc11.insets = new Insets(5, 25, 0, 0);
				UcJLabel lUpdate = new UcJLabel(updatesInstalled[i].getUpdateName(), false,
						Resources.FONT_SMALLER);
				logger.log(Level.INFO, "Update installed i : " + i + " " + updatesInstalled[i].getUpdateName());
				pUpdates.add(lUpdate, gbc11);
			}
		// The panel's children change outside layout, so the panel is laid out again and the
		// scroll pane is repainted to show them.
		pUpdates.revalidate();
		spUpdates.repaint();
	}
}
