/*
 * Shows progress for the local machine's part of a task and moves the update wizard on when that
 * part ends. The constructor builds a message label, a percentage label and a 0–100 bar, and
 * subscribes to machine, UTS and diskette events. Task events are subscribed in
 * displayProgressPanel and dropped once this machine's task finishes or fails. taskCreated and
 * taskModified keep the task in runningTask and queue inner Runnables with
 * SwingUtilities.invokeLater. ShowNextPanel chooses the next wizard panel from lMsg's text, so
 * that text must be one of the phase resource strings while a task runs.
 */
package com.ibm.uc.gui.sm;

import com.ibm.uc.administrator.RemoteException;
import com.ibm.uc.gui.model.sm.SMActions;
import com.ibm.uc.gui.model.sm.SmGuiInfo;
import com.ibm.uc.gui.utility.Resources;
import com.ibm.uc.gui.utility.UcJLabel;
import com.ibm.uc.gui.utility.UcJOptionPane;
import com.ibm.uc.gui.utility.UcJPanel;
import com.ibm.uc.log.UCLog;
import com.ibm.uc.util.Machine;
import com.ibm.uc.util.MachineTask;
import com.ibm.uc.util.NUpdate;
import com.ibm.uc.util.Task;
import com.ibm.uc.util.UcSdk;
import com.ibm.uc.util.event.DisketteUpdateEvent;
import com.ibm.uc.util.event.DisketteUpdateListener;
import com.ibm.uc.util.event.MachineEvent;
import com.ibm.uc.util.event.MachineListener;
import com.ibm.uc.util.event.TaskEvent;
import com.ibm.uc.util.event.TaskListener;
import com.ibm.uc.util.event.UtsEvent;
import com.ibm.uc.util.event.UtsListener;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.io.IOException;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.accessibility.AccessibleContext;
import javax.swing.ImageIcon;
import javax.swing.JOptionPane;
import javax.swing.JProgressBar;
import javax.swing.SwingUtilities;

/**
 * This class represents the progress panel.
 */
public class ProgressPanel extends UcJPanel implements TaskListener,
        MachineListener, DisketteUpdateListener, UtsListener {

	private static final Logger	logger	= UCLog.logger;
	private long				currentTaskId;
	/**
	 * Set to true only when a diskette update has been started, and cleared when starting it
	 * throws or when this machine's task finishes; while true, the finished branch of TaskModified
	 * shows the diskette-created message.
	 */
	private boolean				bWillCreateDiskette = false;
	/**
	 * Assigned, together with updateEvent, before bWillCreateDiskette is set, so both are non-null
	 * whenever the flag is true.
	 */
	private NUpdate				updateDiskette;
	private DisketteUpdateEvent	updateEvent;
	public UcJLabel				lMsg;					// label to show the message.
	public UcJLabel				lPercentage; 			// label to show percentage of the task completed.
	/**
	 * The range is 0 to 100, so the percent string matches the value. Value 0 shows "0%", value 50
	 * shows "50%" and value 100 shows "100%".
	 */
	public JProgressBar			pb		= new JProgressBar(0, 100);				// progress bar

	public static int			i	= 0;

	/**
	 * The task the panel follows: replaced by the event source in taskCreated and by a same-ID
	 * task in taskModified, then read later by the inner Runnables on the event dispatch thread.
	 */
	Task						runningTask;

	/*
	 * Constructor for the progress panel. Displays the layout.
	 */
	public ProgressPanel() {
		GridBagConstraints gbc = new GridBagConstraints();

		pb.setSize(new Dimension(pb.getWidth(), 50));

		lMsg = new UcJLabel(Resources.STRINGS.get("STS_CONTACTING"));

		// The bar is still at its minimum here, so pb.getString() gives "0%" and the label starts
		// in step with the bar.
		lPercentage = new UcJLabel(pb.getString(), false, Resources.FONT_SMALL);
		lMsg.setLabelFor(lPercentage);

		// The accessible name is composed once here, with the starting percent string; no later
		// method in this class sets it again.
		pb.getAccessibleContext().setAccessibleName(
				Resources.STRINGS.get("WORD_Progress") + " "
						+ pb.getString());

		setLayout(new GridBagLayout());

		pb.setValue(0);

		// Row 1 holds the message in column 1 and the percentage in column 2; row 2 holds the bar
		// across both columns.
		gbc.gridx = 1;
		gbc.gridy = 1;
		gbc.insets = new Insets(50, 50, 30, 0);
		add(lMsg, gbc);

		gbc.gridx = 2;
		gbc.gridy = 1;
		gbc.insets = new Insets(50, 10, 30, 40);

		add(lPercentage, gbc);

		gbc.gridx = 1;
		gbc.gridy = 2;
		gbc.gridwidth = 2;
		gbc.gridheight = 2;
		// The labels were added with the default weight 0, so weightx 1 with fill BOTH gives the
		// bar all the extra horizontal space.
		gbc.weightx = 1;
		gbc.insets = new Insets(50, 50, 30, 40);
		gbc.fill = GridBagConstraints.BOTH;
		add(pb, gbc);

		// listen for machine, UTS and diskette update events
		UcSdk.getInstance().addMachineListener(this);
		UcSdk.getInstance().addUtsListener(this);
		UcSdk.getInstance().addDisketteUpdateListener(this);
	}

	/*
	 * Initializes the progress panel. It is called once there is a task running.
	 */
	public void displayProgressPanel() {
		// Runs from setMsgAndProgress and from DisplayProgressPanel on every progress redraw, so
		// it can run many times for one task; each call subscribes to task events again and
		// disables the Actions and Tools menus, which TaskModified turns back on when this
		// machine's task is FINISHED or FAILED.
		logger.log(Level.INFO, "Displaying progress panel... ");

		// there is a task running, listen for events
		UcSdk.getInstance().addTaskListener(this);

		// Switches the wizard to its progress view before the bar is filled in.
		SmGuiInfo.getInstance().getSmMainFrame().getCFUPanel().showLUProgress();
		// Only a task in Task.RUNNING state moves the bar; before taskCreated runningTask is null
		// and the bar keeps its value. The value used is this machine's MachineTask progress, not
		// an aggregate over all machines.
		if (runningTask != null && runningTask.getStatus() == Task.RUNNING) {
			logger.log(Level.FINE, "Current running task  :  "
					+ runningTask.toString());

			pb.setValue(runningTask.getMachineTask(
					UcSdk.getInstance().getThisMachineName()).getProgress());
			// Copies the bar's percent string, e.g. progress 37 gives "37%", so label and bar
			// agree.
			lPercentage.setText(pb.getString());

		}
		// disable actions on menu bar
		SmGuiInfo.getInstance().getSmMainFrame().mbMenuBar.setActionsMenuEnabled(
				false);
		SmGuiInfo.getInstance().getSmMainFrame().mbMenuBar.setToolsMenuEnabled(
				false);

	}

	/*
	 * Updates the progress bar.
	 */
	public void setProgress(int progress) {
		logger.log(Level.FINE, "setting the progress : " + progress);
		// Moves only the bar; lMsg and lPercentage keep their text, unlike setMsgAndProgress.
		pb.setValue(progress);
	}

	/*
	 * Updates the message text and the progress.
	 */
	public void setMsgAndProgress(String msg, int progress) {
		// lMsg also marks the wizard phase that ShowNextPanel compares with resource strings, so
		// msg should be one of those strings for the wizard to advance after the task.
		lMsg.setText(msg);
		// This label is built from the raw progress, not from pb.getString(); for progress 50
		// both read "50%".
		lPercentage.setText((new Integer(progress)).toString() + "%");
		pb.setValue(progress);
		// Subscribes to task events and disables the menus, so taskCreated and taskModified reach
		// this panel from here on.
		displayProgressPanel();
		// Back stays off while progress shows; ShowNextPanel turns it on again only for some
		// phases.
		SmGuiInfo.getInstance().getSmMainFrame().getCFUPanel().bBack.setEnabled(false);

		setVisible(true);
	}

	// --------------------
	// listeners methods
	// --------------------

	/*
	 * (non-Javadoc)
	 *
	 * @see com.ibm.uc.util.event.TaskListener#taskRemoved(com.ibm.uc.util.event.TaskEvent)
	 */
	public void taskRemoved(TaskEvent e) throws RemoteException {
		// Clearing the selected task makes a later ShowNextPanel take its reset branch; bar and
		// label return to "0%".
		logger.log(Level.INFO, "GUI---- Task removed");
		SmGuiInfo.getInstance().setSelectedTask(null);
		pb.setValue(0);
		lPercentage.setText(pb.getString());
	}

	/*
	 * Returns the GUI to a clean state once a task has been canceled.
	 * @see com.ibm.uc.util.event.TaskListener#taskCanceled(com.ibm.uc.util.event.TaskEvent)
	 */
	public void taskCanceled(TaskEvent e) throws RemoteException {
		logger.log(Level.INFO, "Task canceled :  " + e.getNewTask().toString());
		// With no selected task, a ShowNextPanel that runs later only resets the bar.
		SmGuiInfo.getInstance().setSelectedTask(null);
		ClearScreen clear = new ClearScreen();
		// The reset of bar and label is queued on the event dispatch thread rather than done
		// inside the listener.
		SwingUtilities.invokeLater(clear);
	}

	/*
	 * (non-Javadoc)
	 *
	 * @see com.ibm.uc.util.event.TaskListener#taskCreated(com.ibm.uc.util.event.TaskEvent)
	 */
	public void taskCreated(TaskEvent e) throws RemoteException {

		// The bar and its accessible value both start at 0 for the new task, and the label then
		// reads "0%".
		pb.setValue(0);

		pb.getAccessibleContext().getAccessibleValue().setCurrentAccessibleValue(
				new Integer(0));

		lPercentage.setText(pb.getString());

		// The event source is the new Task; its ID is what taskModified compares incoming tasks
		// against.
		runningTask = (Task) e.getSource();
		logger.log(Level.INFO, "Task created: " + runningTask.toString());

		TaskCreated taskCreated = new TaskCreated();
		// Publishing the task as selected is deferred to the event dispatch thread and happens
		// only if the panel is visible then.
		SwingUtilities.invokeLater(taskCreated);
	}

	class TaskCreated implements Runnable {
		public void run() {
			if (ProgressPanel.this.isVisible()) {
				logger.log(Level.INFO, "*****GUI---- Task created.. " + runningTask.toString());
				SmGuiInfo.getInstance().setSelectedTask(runningTask);
			}
		}
	}

	/*
	 * (non-Javadoc)
	 *
	 * @see com.ibm.uc.util.event.TaskListener#taskModified(com.ibm.uc.util.event.TaskEvent)
	 */
	public void taskModified(TaskEvent e) throws RemoteException {

		Task taskModified = (Task) e.getSource();

		// Events for other tasks are only logged; runningTask must already have been set by
		// taskCreated, because its ID is read here.
		if (taskModified.getTaskID() != runningTask.getTaskID()) {

			logger.log(Level.FINE,
					  "GUI **** The task received in the event is not the current runningtask...");
		} else {

			logger.log(Level.INFO,
					  "the current running task was modified..... let's verify it");

			// Keeps the copy from the event so the queued Runnable reads its status and progress.
			runningTask = taskModified;

			TaskModified tmodified = new TaskModified();
			SwingUtilities.invokeLater(tmodified);
		}

	}

	class TaskModified implements Runnable {
		public void run() {
			// Everything below runs only while the panel is visible; otherwise just the two log
			// lines run.
			if (ProgressPanel.this.isVisible()) {

				logger.log(Level.INFO, "**** IN TASK MODIFIED .. GUI---- Task modified.... " + runningTask.getTaskName());

				logger.log(Level.FINE, "*****GUI---- Task Modified .. will be set in guiinfo as selected : " + runningTask.getTaskName());
				// Refreshing the selected task here is what ShowNextPanel later checks for a
				// finished whole task.
				SmGuiInfo.getInstance().setSelectedTask(runningTask);

				// Three outcomes follow, all keyed on this machine's MachineTask status: FINISHED
				// moves the wizard on, FAILED reports the reason, and any other status redraws the
				// progress.
				logger.log(Level.SEVERE, "progres in runningTask: "
						+ runningTask.getMachineTask(
								UcSdk.getInstance().getThisMachineName()).getProgress());

				logger.log(Level.SEVERE, "status of the running task : "
						+ runningTask.getStatus());

				// only check status for the machine and not the task itself
				// since if other machine in the same task fails and not the local machine, we
				// should still proceed to the panel with the info
				if (runningTask.getMachineTask(UcSdk.getInstance().getThisMachineName()).getStatus() == MachineTask.FINISHED) {

					// now we have all the information we need to continue the process.
					// remove task listener
					UcSdk.getInstance().removeTaskListener(ProgressPanel.this);

					// enable actions on menu bar
					SmGuiInfo.getInstance().getSmMainFrame().mbMenuBar.setActionsMenuEnabled(
							true);
					SmGuiInfo.getInstance().getSmMainFrame().mbMenuBar.setToolsMenuEnabled(
							true);

					// The message names the stored update's type and the first machine of the
					// stored event, both set by disketteUpdateCreationRequested.
					if (bWillCreateDiskette) {

						UcJOptionPane.showMessageDialog(
								SmGuiInfo.getInstance().getSmMainFrame(),
								Resources.STRINGS.get(
										"MSG_DisketteCreated",
										updateDiskette.getUpdateType(),
										updateEvent.getMachinesToApply()[0])
										+ Resources.STRINGS.get("MSG_DisketteCreated2"));

					}

					// Reset on every finished task, so the diskette message appears at most once
					// per diskette request.
					bWillCreateDiskette = false;

					// ShowNextPanel runs on a later turn of the event queue and decides by the
					// whole task's status and the lMsg text.
					ShowNextPanel nextPanel = new ShowNextPanel();
					SwingUtilities.invokeLater(nextPanel);

				} else if (runningTask.getMachineTask(UcSdk.getInstance().getThisMachineName()).getStatus() == MachineTask.FAILED) {
					// there was a failed task!!

					logger.log(Level.INFO, "GUI *** the task failed   REMOVING LISTENER");

					// enable actions on menu bar
					SmGuiInfo.getInstance().getSmMainFrame().mbMenuBar.setActionsMenuEnabled(
							true);
					SmGuiInfo.getInstance().getSmMainFrame().mbMenuBar.setToolsMenuEnabled(
							true);

					// Any exception in this block is only logged; if isFindingUpdatesOnHelpCenter
					// throws first, the screen is not cleared and the task listener stays
					// registered.
					try {
						// For the network-type failures, true picks the MSG_ConnectingError
						// dialog, false the RFFDownloadError dialog with the TXT_LRManager title
						// and error icon.
						boolean bFindHC = UcSdk.getInstance().isFindingUpdatesOnHelpCenter();

						// then, clear the screen
						SwingUtilities.invokeLater(new ClearScreen());

						// remove the task listener to return to a normal state of the program
						UcSdk.getInstance().removeTaskListener(ProgressPanel.this);

						// and finally, get the task failure message and display it to the user
						int failedStatus = runningTask.getMachineTask(UcSdk.getInstance().getThisMachineName()).getReasonForFailure();

						// Most reasons show a dialog and then run the STATUS action;
						// COULD_NOT_UNINSTALL_UPDATE_RECOS and BACK_LEVEL show nothing, and an
						// unlisted code is only logged with its number.
						switch (failedStatus) {
							case MachineTask.COULD_NOT_GET_SYS_RECO:
								UcJOptionPane.showMessageDialog(
										SmGuiInfo.getInstance().getSmMainFrame(),
										Resources.STRINGS.get("MSG_SysRecoError"));
								SMActions.getInstance().getAction(SMActions.STATUS).getCommand().execute();
								break;
							case MachineTask.COULD_NOT_RUN_SYS_RECO:
								UcJOptionPane.showMessageDialog(
										SmGuiInfo.getInstance().getSmMainFrame(),
										Resources.STRINGS.get("MSG_SysRecoError"));
								SMActions.getInstance().getAction(SMActions.STATUS).getCommand().execute();
								break;
							case MachineTask.COULD_NOT_LOAD_SYS_FILE:
								UcJOptionPane.showMessageDialog(
										SmGuiInfo.getInstance().getSmMainFrame(),
										Resources.STRINGS.get("MSG_SysRecoErrorr"));
								SMActions.getInstance().getAction(SMActions.STATUS).getCommand().execute();
								break;
							case MachineTask.COULD_NOT_RUN_UPDATE_RECOS:
								UcJOptionPane.showMessageDialog(
										SmGuiInfo.getInstance().getSmMainFrame(),
										Resources.STRINGS.get("MSG_RecognizersError"));
								SMActions.getInstance().getAction(SMActions.STATUS).getCommand().execute();
								break;
							case MachineTask.COULD_NOT_INSTALL_UPDATE_RECOS:
								UcJOptionPane.showMessageDialog(
										SmGuiInfo.getInstance().getSmMainFrame(),
										Resources.STRINGS.get("MSG_InstallingError"));
								SMActions.getInstance().getAction(SMActions.STATUS).getCommand().execute();
								break;
							case MachineTask.COULD_NOT_UNINSTALL_UPDATE_RECOS:
								break;
							case MachineTask.NO_CONNECTION:
								logger.log(Level.INFO, "Failed due to No Connection");
								// The connection-failure dialog and the STATUS action happen only
								// while the main frame's pStatus panel is hidden.
								if (!SmGuiInfo.getInstance().getSmMainFrame().pStatus.isVisible()) {
									if (bFindHC)
										UcJOptionPane.showMessageDialog(
												SmGuiInfo.getInstance().getSmMainFrame(),
												Resources.STRINGS.get("MSG_ConnectingError"));
									else
										UcJOptionPane.showMessageDialog(
												SmGuiInfo.getInstance().getSmMainFrame(),
												Resources.STRINGS.get("RFFDownloadError"),
												Resources.STRINGS.get("TXT_LRManager"),
												JOptionPane.ERROR_MESSAGE);									
									SMActions.getInstance().getAction(SMActions.STATUS).getCommand().execute();
								}
								break;
							case MachineTask.COULD_NOT_DOWNLOAD_UPDATE_RECOS:
								logger.log(Level.INFO, "Failed due to not download updates recos");
								if (bFindHC)
									UcJOptionPane.showMessageDialog(
											SmGuiInfo.getInstance().getSmMainFrame(),
											Resources.STRINGS.get("MSG_ConnectingError"));
								else
									UcJOptionPane.showMessageDialog(
											SmGuiInfo.getInstance().getSmMainFrame(),
											Resources.STRINGS.get("RFFDownloadError"),
											Resources.STRINGS.get("TXT_LRManager"),
											JOptionPane.ERROR_MESSAGE);								
								SMActions.getInstance().getAction(SMActions.STATUS).getCommand().execute();
								break;
							case MachineTask.BACK_LEVEL:
								logger.log(Level.INFO, " A uts will be applied, the task failed");
								break;
							case MachineTask.SERVER_MAINTENANCE:
								logger.log(Level.INFO, "Failed due to server Maintenance");
								if (bFindHC)
									UcJOptionPane.showMessageDialog(
											SmGuiInfo.getInstance().getSmMainFrame(),
											Resources.STRINGS.get("MSG_ConnectingError"));
								else
									UcJOptionPane.showMessageDialog(
											SmGuiInfo.getInstance().getSmMainFrame(),
											Resources.STRINGS.get("RFFDownloadError"),
											Resources.STRINGS.get("TXT_LRManager"),
											JOptionPane.ERROR_MESSAGE);								
								SMActions.getInstance().getAction(SMActions.STATUS).getCommand().execute();
								break;
							case MachineTask.MIME_PROBLEM:
								logger.log(Level.INFO, "Failed due to MIME Problem");
								if (bFindHC)
									UcJOptionPane.showMessageDialog(
											SmGuiInfo.getInstance().getSmMainFrame(),
											Resources.STRINGS.get("MSG_ConnectingError"));
								else
									UcJOptionPane.showMessageDialog(
											SmGuiInfo.getInstance().getSmMainFrame(),
											Resources.STRINGS.get("RFFDownloadError"),
											Resources.STRINGS.get("TXT_LRManager"),
											JOptionPane.ERROR_MESSAGE);								
								SMActions.getInstance().getAction(SMActions.STATUS).getCommand().execute();
								break;
							case MachineTask.FTP_PROBLEM:
								logger.log(Level.INFO, "Failed due to ftp problem");
								if (bFindHC)
									UcJOptionPane.showMessageDialog(
											SmGuiInfo.getInstance().getSmMainFrame(),
											Resources.STRINGS.get("MSG_ConnectingError"));
								else
									UcJOptionPane.showMessageDialog(
											SmGuiInfo.getInstance().getSmMainFrame(),
											Resources.STRINGS.get("RFFDownloadError"),
											Resources.STRINGS.get("TXT_LRManager"),
											JOptionPane.ERROR_MESSAGE);								
								SMActions.getInstance().getAction(SMActions.STATUS).getCommand().execute();
								break;
							case MachineTask.PROXY_VALIDATE:
								logger.log(Level.INFO, "Failed due to proxy validate");
								// With bFindHC true, proxy validation reports
								// TXT_ProxyPwdNotValidTitle instead of the connection error used
								// by the other cases.
								if (bFindHC)
									UcJOptionPane.showMessageDialog(
											SmGuiInfo.getInstance().getSmMainFrame(),
											Resources.STRINGS.get("TXT_ProxyPwdNotValidTitle"));								
								else
									UcJOptionPane.showMessageDialog(
											SmGuiInfo.getInstance().getSmMainFrame(),
											Resources.STRINGS.get("RFFDownloadError"),
											Resources.STRINGS.get("TXT_LRManager"),
											JOptionPane.ERROR_MESSAGE);								
								SMActions.getInstance().getAction(SMActions.STATUS).getCommand().execute();
								break;
							case MachineTask.PROXY_RETRIEVAL:
								UcJOptionPane.showMessageDialog(
										SmGuiInfo.getInstance().getSmMainFrame(),
										Resources.STRINGS.get("TXT_ErrorAutoconfigScriptNotFound"));
								SMActions.getInstance().getAction(SMActions.STATUS).getCommand().execute();
								break;
							case MachineTask.PROXY_EVALUATION:
								UcJOptionPane.showMessageDialog(
										SmGuiInfo.getInstance().getSmMainFrame(),
										Resources.STRINGS.get("TXT_ErrorParsingAutoconfigScript"));
								SMActions.getInstance().getAction(SMActions.STATUS).getCommand().execute();
								break;									
							default:
								logger.log(Level.SEVERE, "Failed due to : " + failedStatus);
						}

					} catch (Exception e) {
						logger.log(Level.SEVERE,
								  "Error finding out the search target.. HC o LR", e);
					}
				} else {

					// Back stays disabled while this machine's task is still in progress.
					SmGuiInfo.getInstance().getSmMainFrame().getCFUPanel().bBack.setEnabled(
							false);
					logger.log(Level.INFO,
							  "*******************************   GUI ----- the task hasn't finished");

					// the task this machine participates in is still running
					DisplayProgressPanel tProgress = new DisplayProgressPanel();
					// Each unfinished modification queues one redraw from this machine's current
					// progress.
					SwingUtilities.invokeLater(tProgress);
				}
			} else {
				logger.log(Level.FINE, " the task modified is not for the progress panel");
			}
			logger.log(Level.SEVERE, "GUI === RunninTask  ID ..in progress panel : "
					+ runningTask.getTaskID());
		}

	}

	class DisplayProgressPanel implements Runnable {
		public void run() {
			// Hides the system information panel so the progress view is what the wizard shows.
			SmGuiInfo.getInstance().getSmMainFrame().getCFUPanel().getSystemInfoPanel().setVisible(
					false);
			logger.log(Level.INFO,
					  "****   in DissplayProgressPanel ----- the task hasn't finished");

			// Progress comes from this machine's MachineTask, e.g. 40 makes the label read "40%".
			pb.setValue(runningTask.getMachineTask(
					UcSdk.getInstance().getThisMachineName()).getProgress());

			// Tells assistive technologies that the value changed; the old value passed is always
			// 0, whatever the bar held before.
			pb.firePropertyChange(AccessibleContext.ACCESSIBLE_VALUE_PROPERTY,
					0, pb.getValue());

			lPercentage.setText(pb.getString());

			// Subscribes to task events and disables the menus again; for a RUNNING task it also
			// sets the same progress once more.
			displayProgressPanel();

		}
	}

	class ShowNextPanel implements Runnable {

		/**
		 * Advances only when the selected task, set by TaskCreated or TaskModified, is non-null
		 * and the whole Task is FINISHED; otherwise only the bar is reset.
		 */
		public void run() {
			// if the selected task it's null it means that it was canceled by the
			// system or by the user
			// if the task was completed or failed
			if (SmGuiInfo.getInstance().getSelectedTask() != null
					&& SmGuiInfo.getInstance().getSelectedTask().getStatus() == Task.FINISHED) {

				logger.log(Level.INFO, " ***** SHOWING NEXT PANEL.... the task has finished");

				// Either contacting string leads to the system information panel with Next enabled
				// and focused and Back off.
				if (lMsg.getText().equals(Resources.STRINGS.get("STS_CONTACTING")) || lMsg.getText().equals(Resources.STRINGS.get("TXT_ContactingLR"))) {
					// if we were in the contacting phase, display the system information panel
					logger.log(Level.INFO, "GUI --- in progress panel.. should display the SysInfoPanel");
					SmGuiInfo.getInstance().getSmMainFrame().getCFUPanel().showSystemInfoPanel();

					SmGuiInfo.getInstance().getSmMainFrame().getCFUPanel().bNext.setEnabled(
							true);
					SmGuiInfo.getInstance().getSmMainFrame().getCFUPanel().bNext.requestFocus();
					SmGuiInfo.getInstance().getSmMainFrame().getCFUPanel().bBack.setEnabled(
							false);
				} else if (lMsg.getText().equals(Resources.STRINGS.get("STS_CHECKING"))) {
					// if we were in the checking phase, display the applicable updates panel
					// or display the up to date panel
					if (runningTask.getMachineTask(UcSdk.getInstance().getThisMachineName()).getUpdateSetResponse().size() == 0) {
						// there are no updates available
						SmGuiInfo.getInstance().getSmMainFrame().getCFUPanel().getProgressPanel().setVisible(
								false);
						// Checking phase with an empty update set from this machine: the
						// up-to-date panel is shown, Next, Back and Cancel are off and Finish is
						// enabled and focused.
						logger.log(Level.INFO, "Your system is up to date.. ");
						setVisible(false);
						SmGuiInfo.getInstance().getSmMainFrame().getCFUPanel().showUpToDatePanel();
						SmGuiInfo.getInstance().getSmMainFrame().getCFUPanel().bNext.setEnabled(
									false);
						SMActions.getInstance().getAction(SMActions.CANCEL_CFU).setEnabled(false);
						SmGuiInfo.getInstance().getSmMainFrame().getCFUPanel().bBack.setEnabled(
								false);
						SmGuiInfo.getInstance().getSmMainFrame().getCFUPanel().bFinish.requestFocus();
						SMActions.getInstance().getAction(SMActions.FINISH_CFU).setEnabled(true);
					} else {
						// there are applicable updates available
						SmGuiInfo.getInstance().getSmMainFrame().getCFUPanel().getProgressPanel().setVisible(
								false);
						logger.log(Level.INFO, "**** GUI - in progress panel.. should display the ApplicableUpdatesPanel  ");
						setVisible(false);
						// A non-empty update set is stored as the listed update IDs for the
						// applicable list panel shown next.
						SmGuiInfo.getInstance().setSetOfListedUpdatesIds(
								runningTask.getMachineTask(UcSdk.getInstance().getThisMachineName()).getUpdateSetResponse());
						
						SmGuiInfo.getInstance().getSmMainFrame().getCFUPanel().showApplicableListPanel();
						SmGuiInfo.getInstance().getSmMainFrame().getCFUPanel().bBack.setEnabled(true);
					}

				} else if (lMsg.getText().equals(Resources.STRINGS.get("MSG_DownloadingUpdates")) && !UcSdk.getInstance().isDownloadInstallAtOneStep()) {
					// if we were in the downloading updates phase, display the downloaded updates panel
					logger.log(Level.INFO, "GUI --- in progress panel.. should display the DownloadedUpdatesPanel");
					// Two-step download: Next is enabled only if at least one update ID is
					// selected, so an empty selection leaves it off while Back is enabled.
					SmGuiInfo.getInstance().getSmMainFrame().getCFUPanel().showDownloadedUpdatesPanel();
					logger.log(Level.INFO, "The updates should be checked... the set has "
							+ SmGuiInfo.getInstance().getSelectedUpdatesIds().size());
					setVisible(false);
					
					if (!SmGuiInfo.getInstance().getSelectedUpdatesIds().isEmpty())
					{
						SmGuiInfo.getInstance().getSmMainFrame().getCFUPanel().bNext.setEnabled(true);
					}
					else
					{						
						SmGuiInfo.getInstance().getSmMainFrame().getCFUPanel().bNext.setEnabled(false);
					}
					
					
					SmGuiInfo.getInstance().getSmMainFrame().getCFUPanel().bBack.setEnabled(true);

				} else if (lMsg.getText().equals(Resources.STRINGS.get("MSG_DownloadingUpdates")) && UcSdk.getInstance().isDownloadInstallAtOneStep()) {
					// downloading and installing at one step: continue with the installation
					logger.log(Level.INFO, "**********Downloading and install at one step.. should display the installing upates panel");
					// One-step download chains into installing: the selected task is cleared, the
					// message becomes the installing string at 0, which subscribes to task events
					// again, then the Progress card shows and INSTALL_UPDATES runs, so its
					// finished task reaches the installing branch below.
					SmGuiInfo.getInstance().setSelectedTask(null);
					SmGuiInfo.getInstance().getSmMainFrame().getCFUPanel().getDownloadedUpdatesPanel().setVisible(
							false);
					SmGuiInfo.getInstance().getSmMainFrame().getCFUPanel().getProgressPanel().setMsgAndProgress(Resources.STRINGS.get("MSG_InstallingUpdates"),
							0);
					SmGuiInfo.getInstance().getSmMainFrame().setStatusBarMsg(Resources.STRINGS.get("Msg_InstallingUpdates"));
					SmGuiInfo.getInstance().getSmMainFrame().getCFUPanel().bNext.setEnabled(
							false);

					SmGuiInfo.getInstance().getSmMainFrame().getCFUPanel().cardManager.show(
							SmGuiInfo.getInstance().getSmMainFrame().getCFUPanel().pWizard,
							"Progress");
					SMActions.getInstance().getAction(SMActions.INSTALL_UPDATES).getCommand().execute();
				} else if (lMsg.getText().equals(Resources.STRINGS.get("MSG_InstallingUpdates"))) {
					// if we were in the installing updates phase, display the installed
					// updates panel
					logger.log(Level.INFO, "GUI --- in progress panel.. should display the InstalledUpUpdatesPanel");
					// The installing phase ends the wizard: the installed updates panel is shown
					// with Finish enabled and Next, Back and Cancel off.
					setVisible(false);
					SmGuiInfo.getInstance().getSmMainFrame().getCFUPanel().showInstalledUpdatesPanel();
					SMActions.getInstance().getAction(SMActions.FINISH_CFU).setEnabled(true);
					SmGuiInfo.getInstance().getSmMainFrame().getCFUPanel().bNext.setEnabled(
							false);
					SmGuiInfo.getInstance().getSmMainFrame().getCFUPanel().bBack.setEnabled(
							false);
					SMActions.getInstance().getAction(SMActions.CANCEL_CFU).setEnabled(false);
				}
			} else {
				// the task was canceled or failed

				logger.log(Level.INFO, "The task was canceled or failed");
				// A canceled, failed or unselected task only resets the bar, to its minimum of 0,
				// which shows "0%".
				pb.setValue(0);
			}
		}
	}

	/*
	 * Cleans the task listener after the task finished.
	 */
	public void removeTaskListener() {
		logger.log(Level.INFO, "*******--------------- >Removing Listener  ...");
		// Ends the task subscription added by displayProgressPanel for code outside this class.
		UcSdk.getInstance().removeTaskListener(this);

	}

	/*
	 * (non-Javadoc)
	 *
	 * @see com.ibm.uc.util.event.MachineListener#machineRegistered(com.ibm.uc.util.event.MachineEvent)
	 */
	public void machineRegistered(MachineEvent e) throws RemoteException {
		// Registration and removal both make the event's Machine the selected machine.
		SmGuiInfo.getInstance().setSelectedMachine( (Machine) e.getSource());
	}

	/*
	 * (non-Javadoc)
	 *
	 * @see com.ibm.uc.util.event.MachineListener#machineRemoved(com.ibm.uc.util.event.MachineEvent)
	 */
	public void machineRemoved(MachineEvent e) throws RemoteException {
		SmGuiInfo.getInstance().setSelectedMachine( (Machine) e.getSource());
	}

	/*
	 * (non-Javadoc)
	 *
	 * @see com.ibm.uc.util.event.DisketteUpdateListener#disketteUpdateCreationRequested(com.ibm.uc.util.event.DisketteUpdateEvent)
	 */
	public void disketteUpdateCreationRequested(DisketteUpdateEvent e) {
		logger.log(Level.SEVERE, "DISKETTE UPDATEEE !!  A diskette update will be installed on the machines");
		// The dialog is modal, so the update is stored and started only after the user dismisses
		// it.
		JOptionPane.showMessageDialog(SmGuiInfo.getInstance().getSmMainFrame(),
				   Resources.STRINGS.get("TEXT_Insert_floppy"),
				   Resources.STRINGS.get("TEXT_Update_Disk"),
				   JOptionPane.INFORMATION_MESSAGE,
				   new ImageIcon(Resources.getResource("/icons/Uc.jpg")));

		// Kept so the finished branch of TaskModified can name the update type and target machine.
		updateEvent = e;
		updateDiskette = e.getUpdate();

		bWillCreateDiskette = true;
		try {
			// Only the first machine of getMachinesToApply is passed, together with the event's
			// task ID.
			UcSdk.getInstance().executeDisketteUpdate(updateDiskette,
					e.getTaskID(), e.getMachinesToApply()[0]);
		} catch (RemoteException exc) {
			// Failures are logged and the flag is cleared, so no created message is shown.
			bWillCreateDiskette = false;
			logger.log(Level.INFO,
					    "Remote exception ocurred trying to create a diskette ",exc);
		} catch (IOException exception) {
			bWillCreateDiskette = false;
			logger.log(Level.INFO,
					   "IOException ocurred trying to create a diskette ", exception);
		}
	}

	/*
	 * (non-Javadoc)
	 *
	 * @see com.ibm.uc.util.event.UtsListener#utsExecutionRequested(com.ibm.uc.util.event.UtsEvent)
	 */
	public void utsExecutionRequested(UtsEvent e) {
		logger.log(Level.INFO,"A uts will be executed on this machine");
		// The UTS run is handed to the EXECUTE_UTS action; the event's content is not read.
		SMActions.getInstance().getAction(SMActions.EXECUTE_UTS).getCommand().execute();

	}

	class ClearScreen implements Runnable {
		public void run() {
			logger.log(Level.FINE, "*****GUI---- Clearing the screen");
			// Returns bar and label to "0%"; queued after a cancel and after a failure.
			pb.setValue(0);

			lPercentage.setText(pb.getString());

			logger.log(Level.FINE,
					    "progress !**********  "
							+ lPercentage.getText());
			logger.log(Level.FINE, "*****GUI---- Cleared screen");
		}
	}

	/**
	 * Changing the message also changes the phase that ShowNextPanel will act on.
	 */
	public void setMsg(String msg) {
		lMsg.setText(msg);

		// lMsg was added to this panel in the constructor, so the parent is this panel; laying it
		// out again lets a longer or shorter message resize its row.
		lMsg.getParent().doLayout();
		lMsg.doLayout();
		lMsg.validate();
	}
}
