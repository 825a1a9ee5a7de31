/*
 * Builds the header form of the task manager's task view, with a name field, a time field, and
 * action and frequency combo boxes on a GridBag grid, and fills it from the task selected in
 * SmbGuiInfo's selection manager. displayTaskHeaderPanel is the entry point: it clears the panel,
 * picks a mode from m_sTitle (new task, reschedule, or read-only view of a scheduled or plain
 * task), creates a fresh time field, copies task values into the widgets and lays them out through
 * displayFirstSection and displaySecondSection. Those two share one GridBagConstraints, so each
 * inherits the settings the other left behind. displaySecondSection also drives the frequency
 * sub-panel of smbMainFrame's new-task panel. The getters read back the current choices as combo
 * indices, which double as action and frequency codes.
 */
package com.ibm.uc.gui.smb.taskManagerSection;

import com.ibm.uc.gui.model.smb.SelectionManager;
import com.ibm.uc.gui.model.smb.SmbGuiInfo;
import com.ibm.uc.gui.smb.smbMainFrame;
import com.ibm.uc.gui.utility.Resources;
import com.ibm.uc.gui.utility.SMBTimeIncrementTextField;
import com.ibm.uc.gui.utility.UcJComboBox;
import com.ibm.uc.gui.utility.UcJLabel;
import com.ibm.uc.gui.utility.UcJPanel;
import com.ibm.uc.gui.utility.UcJScrollPane;
import com.ibm.uc.gui.utility.UcJTextField;
import com.ibm.uc.log.UCLog;
import com.ibm.uc.util.ScheduledTask;
import com.ibm.uc.util.Task;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.util.Date;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.border.TitledBorder;

public class TaskHeaderPanel extends UcJPanel implements FocusListener{
	private final static Logger logger = UCLog.logger;
	/**
	 * Order matters: an index here is used directly as the action code, both when a task's
	 * getAction() value is selected and when getAction() below returns the selected index, and
	 * ScheduledTask.LIST_UPDATES is passed as an index too.
	 */
	public static String[] ActionsList = { Resources.STRINGS.get("TEXT_List_Updates"),
			Resources.STRINGS.get("TEXT_Download_Updates"),
			Resources.STRINGS.get("TEXT_Install_Updates") };

	/**
	 * Position is the frequency code: getFrequency() values, ScheduledTask.DAILY and
	 * ScheduledTask.COMES_ON_LINE are passed as or compared with indices of this list, so entries
	 * must keep the order of those constants.
	 */
	public static String[] FrecuencyList = { Resources.STRINGS.get("TXT_WhenComesOnLine"),
			Resources.STRINGS.get("WORD_Once"),
			Resources.STRINGS.get("WORD_Daily"),
			Resources.STRINGS.get("WORD_Weekly"),
			Resources.STRINGS.get("WORD_Monthly"),
			Resources.STRINGS.get("TXT_LastDay") };

	/**
	 * Selects the mode in displayTaskHeaderPanel and displaySecondSection through equals calls, so
	 * setTitle must set it before either runs; it is still null when the constructor builds the
	 * first border.
	 */
	public String m_sTitle;
	private GridBagLayout m_layout = new GridBagLayout();
	/**
	 * Shared by both layout methods and never reset, so fill, anchor or insets set in one carry
	 * into the next add call of the other.
	 */
	private GridBagConstraints gbc = new GridBagConstraints();
	private String m_sTaskName = new String(Resources.STRINGS
			.get("TEXT_Task_Name"));
	private String m_sWordTime = new String(Resources.STRINGS
			.get("TEXT_Time")
			+ ":");
	private String m_sWordAction = new String(Resources.STRINGS
			.get("WORD_Action"));
	private String m_sWordFrecuency = new String(Resources.STRINGS
			.get("TEXT_Frequency")
			+ ":");
	private UcJLabel m_lTaskName = new UcJLabel(m_sTaskName + ":", true,
			4);
	private UcJLabel m_lWordTime = new UcJLabel(m_sWordTime, true,
			4);
	private UcJLabel m_lWordAction = new UcJLabel(m_sWordAction + ":", true,
			4);
	private UcJLabel m_lWordFrecuency = new UcJLabel(m_sWordFrecuency, true,
			4);
	/**
	 * Replaced with a new instance for a new task, which is why the label is re-bound to it there.
	 */
	UcJTextField m_tfTaskName = new UcJTextField();
	private UcJTextField m_tfTimeToRun = new UcJTextField();
	public UcJComboBox m_cbAction;
	public UcJComboBox m_cbFrecuency;
	private UcJScrollPane m_spTime;
	/**
	 * Null until displayTaskHeaderPanel creates it; displayFirstSection, getTime and
	 * setComponentsEnabled all need it.
	 */
	private SMBTimeIncrementTextField txTime;
	private boolean m_bisReadOnly;
	private boolean m_bisScheduledTask;
	/**
	 * displaySecondSection runs on every display, so this flag keeps the frequency listener from
	 * being attached more than once.
	 */
	private boolean m_bFrecuencyListenerAdded;

	/**
	 * Builds the combo boxes from the static lists; the border made here is replaced on each
	 * display call.
	 */
	public TaskHeaderPanel() {
		super();
		this.setLayout(m_layout);
		setBorder(new TitledBorder(null, m_sTitle, TitledBorder.LEFT,
				TitledBorder.TOP, Resources.getFont(Resources.FONT_SMALLER, false)));
		m_cbAction = new UcJComboBox(ActionsList);
		m_cbFrecuency = new UcJComboBox(FrecuencyList);
		m_lTaskName.setLabelFor(m_tfTaskName);
		m_lWordAction.setLabelFor(m_cbAction);
		m_lWordFrecuency.setLabelFor(m_cbFrecuency);
		this.setMinimumSize(new Dimension(180, 80));
		this.setPreferredSize(new Dimension(180, 80));
	}

	/**
	 * Places row 1 as name label and field in columns 1 and 2 and time label and field in columns
	 * 4 and 5, and row 2 as action label and combo in columns 1 and 2, leaving column 3 empty.
	 * Spare width follows the largest weightx per column: column 2 gets 5 from the action combo
	 * and column 5 gets 3.0 from the time field, so extra width splits 5 to 3 between them.
	 */
	public void displayFirstSection() {
		gbc.gridx = 1;
		gbc.gridy = 1;
		gbc.weightx = 0;
		gbc.fill = GridBagConstraints.NONE;
		gbc.anchor = GridBagConstraints.WEST;
		gbc.insets = new Insets(2, 25, 2, 0);
		m_lTaskName.setHorizontalAlignment(SwingConstants.LEADING);
		add(m_lTaskName, gbc);
		gbc.gridx = 2;
		gbc.gridy = 1;
		gbc.weightx = 0.5;
		gbc.gridwidth = 1;
		gbc.fill = GridBagConstraints.HORIZONTAL;
		m_tfTaskName.setHorizontalAlignment(SwingConstants.LEADING);
		add(m_tfTaskName, gbc);
		// Time
		gbc.gridx = 4;
		gbc.gridy = 1;
		gbc.weightx = 0;
		gbc.insets = new Insets(2, 15, 2, 0);
		m_lWordTime.setHorizontalAlignment(SwingConstants.LEADING);
		add(m_lWordTime, gbc);
		gbc.gridx = 5;
		gbc.gridy = 1;
		gbc.weightx = 3.0;
		gbc.insets = new Insets(2, 5, 2, 20);
		gbc.fill = GridBagConstraints.HORIZONTAL;
		gbc.anchor = GridBagConstraints.WEST;
		add(txTime, gbc);
		// Action and Combobox
		gbc.gridx = 1;
		gbc.gridy = 2;
		gbc.weightx = 0;
		gbc.insets = new Insets(0, 25, 2, 0);
		gbc.fill = GridBagConstraints.NONE;
		add(m_lWordAction, gbc);
		gbc.gridx = 2;
		gbc.gridy = 2;
		gbc.weightx = 5;
		gbc.insets = new Insets(0, 25, 2, 0);
		gbc.fill = GridBagConstraints.HORIZONTAL;
		add(m_cbAction, gbc);
	}

	/**
	 * Adds the frequency label and combo in columns 4 and 5 of row 2, preselects a frequency and
	 * syncs the frequency sub-panel. It sets no fill or anchor, so those come from the shared gbc
	 * as last left.
	 */
	public void displaySecondSection() {
		// Frecuency and Combobox
		gbc.gridx = 4;
		gbc.gridy = 2;
		gbc.weightx = 0;
		gbc.insets = new Insets(0, 15, 2, 0);
		add(m_lWordFrecuency, gbc);
		gbc.gridx = 5;
		gbc.gridy = 2;
		gbc.weightx = 0.5;
		gbc.insets = new Insets(0, 5, 2, 20);
		// A new task starts as daily and listing updates, with the constants used as combo
		// indices.
		if (m_sTitle.equals(Resources.STRINGS.get("TXT_SchedulingNewTask"))) {
			m_cbFrecuency.setSelectedIndex(ScheduledTask.DAILY); // Set Daily by default
			m_cbAction.setSelectedIndex(ScheduledTask.LIST_UPDATES); // Set List by default
		} else if (SmbGuiInfo.getInstance().getSelectionManager()
				.getSelectedScheduledTaskInTree() != null) {
			logger.log(Level.FINE,
					"A scheduled task selected....frequency : "
							+ SmbGuiInfo.getInstance().getSelectionManager()
									.getSelectedScheduledTaskInTree()
									.getFrequency());
			m_cbFrecuency.setSelectedIndex(SmbGuiInfo.getInstance()
					.getSelectionManager().getSelectedScheduledTaskInTree()
					.getFrequency());
		} else if (SmbGuiInfo.getInstance().getSelectionManager()
				.getSelectedTaskInTree() != null) {
			logger.log(Level.FINE,
					"A  task selected....frequency : "
							+ SmbGuiInfo.getInstance().getSelectionManager()
									.getSelectedTaskInTree().getFrequency());
			m_cbFrecuency.setSelectedIndex(SmbGuiInfo.getInstance()
					.getSelectionManager().getSelectedTaskInTree()
					.getFrequency());
		}
		add(m_cbFrecuency, gbc);
		// On the first call the preselection above happens before the listener is attached, so it
		// fires no event. This call syncs the frequency panel with the selected index either way.
		smbMainFrame.pTaskSection.pNewTask.m_pFrequency.displayFrecuencyPanel(
				m_cbFrecuency.getSelectedIndex(), false);
		if (!m_bFrecuencyListenerAdded) {
		m_bFrecuencyListenerAdded = true;
		// Once attached, this runs on user choices and also on later setSelectedIndex calls that
		// change the selection, such as those in displayTaskHeaderPanel.
		m_cbFrecuency.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				logger.log(Level.INFO, "Frecuency combo box changed");
				// The sub-panel is hidden while it rebuilds for the new index and shown again
				// afterwards.
				smbMainFrame.pTaskSection.pNewTask.m_pFrequency
						.setVisible(false);
				smbMainFrame.pTaskSection.pNewTask.m_pFrequency
						.displayFrecuencyPanel(
								m_cbFrecuency.getSelectedIndex(), false);
				logger.log(Level.INFO, "sending false to ");
				smbMainFrame.pTaskSection.pNewTask.m_pFrequency
						.setVisible(true);
				// A task run when the machine comes online has no start time, so the time label
				// and field are hidden; any other frequency shows them again.
				if (m_cbFrecuency.getSelectedIndex() == ScheduledTask.COMES_ON_LINE) {
					logger.log(Level.INFO, "Time not needed");
					m_lWordTime.setVisible(false);
					txTime.setVisible(false);
				} // if
				else {
					m_lWordTime.setVisible(true);
					txTime.setVisible(true);
				} // else
			} // actionPerfomed()
		});
		}
	}

	/**
	 * Clears all components first so repeated calls do not stack duplicates. The mode comes from
	 * m_sTitle, so setTitle must be called before this. Each branch that lays out the panel first
	 * creates a new 00:00 time field, which the layout methods and getters depend on.
	 */
	public void displayTaskHeaderPanel(String p_sTitle, boolean p_bisScheduledTask , boolean p_isReadOnly) {
		removeAll();
		logger.log(Level.INFO, "Displaying a task, is from scheduler  : "
				+ p_bisScheduledTask + " is read only : " + p_isReadOnly);
		m_bisScheduledTask = p_bisScheduledTask;
		setBorder(new TitledBorder(null, m_sTitle,
				TitledBorder.LEFT, TitledBorder.TOP, Resources.getFont(
						Resources.FONT_SMALLER, false)));
		logger.log(Level.INFO, "Title: " + m_sTitle);
		// A new task gets a fresh, enabled, focused name field and a time field at 00:00.
		if (m_sTitle.equals(Resources.STRINGS.get("TXT_SchedulingNewTask"))) {
			m_tfTaskName = new UcJTextField();
			this.m_lTaskName.setLabelFor(this.m_tfTaskName);
			this.m_tfTaskName.setGetsTheFocus(true);
			m_tfTaskName.requestFocus();
			m_tfTaskName.setEnabled(true);
			m_cbFrecuency.setEnabled(true);
			m_cbAction.setEnabled(true);
			m_tfTimeToRun = new UcJTextField();
			txTime = new SMBTimeIncrementTextField(0, 0); // Default time
			// 00:00
			this.m_lWordTime.setLabelFor(txTime.getTextField());
			displayFirstSection();
			displaySecondSection();
		} else if (m_sTitle.equals(Resources.STRINGS.get("WORD_ReScheduler"))) {
			logger.log(Level.INFO, "a task will be re-scheduled");
			m_tfTaskName.setText(SmbGuiInfo.getInstance()
					.getSelectionManager().getSelectedScheduledTaskInTree()
					.toString());
			logger.log(Level.INFO,
					".....action....for the sheduled task is : "
							+ SmbGuiInfo.getInstance().getSelectionManager()
									.getSelectedScheduledTaskInTree()
									.getAction());
			m_cbAction.setSelectedIndex(SmbGuiInfo.getInstance()
					.getSelectionManager().getSelectedScheduledTaskInTree()
					.getAction());
			logger.log(Level.INFO,
					".......frequency of the scheduled task.. : "
							+ SmbGuiInfo.getInstance().getSelectionManager()
									.getSelectedScheduledTaskInTree()
									.getFrequency());
			txTime = new SMBTimeIncrementTextField(0, 0); // Default time
			this.m_lWordTime.setLabelFor(txTime.getTextField());
			// Only tasks with a timed frequency carry a start time; for COMES_ON_LINE the field
			// stays at 00:00. Hour and minute come from Date's deprecated getters, which read the
			// local time zone.
			if (SmbGuiInfo.getInstance().getSelectionManager().getSelectedScheduledTaskInTree().getFrequency() != ScheduledTask.COMES_ON_LINE)
				txTime.setTime(
						SmbGuiInfo.getInstance().getSelectionManager().getSelectedScheduledTaskInTree().getStartTime().getHours()
						, SmbGuiInfo.getInstance().getSelectionManager().getSelectedScheduledTaskInTree().getStartTime().getMinutes());
			// displaySecondSection then copies the same frequency again from the same task.
			m_cbFrecuency.setSelectedIndex(SmbGuiInfo.getInstance()
					.getSelectionManager().getSelectedScheduledTaskInTree()
					.getFrequency());
			displayFirstSection();
			displaySecondSection();
		} else if (p_isReadOnly) {
			if (SmbGuiInfo.getInstance().getSelectionManager().getSelectedScheduledTaskInTree() != null) {
				removeAll();
				m_tfTaskName.setText(SmbGuiInfo.getInstance()
						.getSelectionManager().getSelectedScheduledTaskInTree()
						.toString());
				logger.log(Level.INFO,
						".....action....for the sheduled task is : "
								+ SmbGuiInfo.getInstance()
										.getSelectionManager()
										.getSelectedScheduledTaskInTree()
										.getAction());
				m_cbAction.setSelectedIndex(SmbGuiInfo.getInstance()
						.getSelectionManager().getSelectedScheduledTaskInTree()
						.getAction());
				logger.log(Level.INFO,
						".......frequency of the scheduled task.. : "
								+ SmbGuiInfo.getInstance()
										.getSelectionManager()
										.getSelectedScheduledTaskInTree()
										.getFrequency());
				txTime = new SMBTimeIncrementTextField(0, 0); // Default time
				this.m_lWordTime.setLabelFor(txTime.getTextField());
				if (SmbGuiInfo.getInstance().getSelectionManager().getSelectedScheduledTaskInTree().getFrequency() != ScheduledTask.COMES_ON_LINE)
					txTime.setTime(
							SmbGuiInfo.getInstance().getSelectionManager().getSelectedScheduledTaskInTree().getStartTime().getHours()
							, SmbGuiInfo.getInstance().getSelectionManager().getSelectedScheduledTaskInTree().getStartTime().getMinutes());

				// Unlike the new and reschedule modes, the time text and both increment buttons
				// are disabled.
				txTime.getTextField().setEnabled(false);
				txTime.getjb_Dec().setEnabled(false);
				txTime.getjb_Inc().setEnabled(false);
				m_cbFrecuency.setSelectedIndex(SmbGuiInfo.getInstance()
						.getSelectionManager().getSelectedScheduledTaskInTree()
						.getFrequency());
				// p_isReadOnly is true in this branch, so these calls disable the widgets.
				m_cbAction.setEnabled(!p_isReadOnly);
				m_tfTaskName.setEnabled(!p_isReadOnly);
				logger
						.log(
								Level.FINE,
								"Date on the scheduled task : "
										+ SmbGuiInfo.getInstance().getSelectionManager().getSelectedScheduledTaskInTree().getStartTime());
				m_cbFrecuency.setEnabled(!p_isReadOnly);
				displayFirstSection();
				displaySecondSection();
			} else {
				removeAll();
				m_tfTaskName.setText(SmbGuiInfo.getInstance()
						.getSelectionManager().getSelectedTaskInTree()
						.getTaskName());
				// Action 3 has no index in ActionsList, so its text is shown by setting the
				// model's selection, which takes an item that is not in the list.
				if (SmbGuiInfo.getInstance().getSelectionManager()
						.getSelectedTaskInTree().getAction() == Task.UNINSTALL_UPDATES) {
					m_cbAction.getModel().setSelectedItem(Resources.STRINGS
							.get("TXT_UninstallUpdate"));
				}
				else{
					m_cbAction.setSelectedIndex(SmbGuiInfo.getInstance().getSelectionManager().getSelectedTaskInTree().getAction());
				}
				txTime = new SMBTimeIncrementTextField(0, 0);
				this.m_lWordTime.setLabelFor(txTime.getTextField());
				setTimeAccordingWithTheStatusOfSelectedTask();
				
				txTime.getTextField().setEnabled(false);
				txTime.getjb_Dec().setEnabled(false);
				txTime.getjb_Inc().setEnabled(false);
				m_cbAction.setEnabled(!p_isReadOnly);
				m_tfTaskName.setEnabled(!p_isReadOnly);
				m_tfTimeToRun.setEnabled(!p_isReadOnly);
				m_cbFrecuency.setEnabled(!p_isReadOnly);
				// Only tasks that came from the scheduler show a frequency. It is laid out before
				// displayFirstSection here, so its constraints inherit fill and anchor from the
				// previous layout pass.
				if (SmbGuiInfo.getInstance().getSelectionManager().getSelectedTaskInTree().isTaskFromScheduler()){
					displaySecondSection();
					logger.log(Level.INFO,"comes from a scheduled task");
				}
				displayFirstSection();
			}
		}
	}

	public void setTitle(String p_sTitle) {
		m_sTitle = p_sTitle;
	}

	public String getTitle() {
		return m_sTitle;
	}

	/**
	 * Fills txTime with the time matching the tree the selected task sits in: finished time for
	 * finished tasks, failed time for failed tasks, start time for running tasks. Any other path
	 * leaves txTime unchanged, which after displayTaskHeaderPanel means 00:00.
	 */
	public void setTimeAccordingWithTheStatusOfSelectedTask() {
		logger.log(Level.INFO,"Setting the time according with the status of the selected task.. ");
		if (SmbGuiInfo.getInstance().getSelectionManager().getSelectedTaskPathInTree() == SelectionManager.FINISHED_TASKS_TREE_SELECTED) {
			if (SmbGuiInfo.getInstance().getSelectionManager()
					.getSelectedTaskInTree().getFinishedTime() != null)
				txTime
						.setTime(SmbGuiInfo.getInstance().getSelectionManager()
								.getSelectedTaskInTree().getFinishedTime()
								.getHours(), SmbGuiInfo.getInstance()
								.getSelectionManager().getSelectedTaskInTree()
								.getFinishedTime().getMinutes());
			else {
				logger.log(Level.SEVERE,
						"//////// Unable to get the finished time of the task... a null value was found");
				// A finished task without a finished time shows 00:00 instead of failing.
				txTime.setTime(0, 0);
			}
		} else if (SmbGuiInfo.getInstance().getSelectionManager()
				.getSelectedTaskPathInTree() == SelectionManager.FAILED_TASKS_TREE_SELECTED) {
			txTime.setTime(SmbGuiInfo.getInstance().getSelectionManager()
					.getSelectedTaskInTree().getFailedTime().getHours(),
					SmbGuiInfo.getInstance().getSelectionManager()
							.getSelectedTaskInTree().getFailedTime()
							.getMinutes());

		} else if (SmbGuiInfo.getInstance().getSelectionManager()
				.getSelectedTaskPathInTree() == SelectionManager.RUNNING_TASKS_TREE_SELECTED) {
			logger.log(Level.INFO, "Running task... displayed");
			logger
					.log(
							Level.INFO,
							"Running task... start time: "
									+ SmbGuiInfo.getInstance().getSelectionManager().getSelectedTaskInTree().getStartTime());			
			
			
			txTime.setTime(SmbGuiInfo.getInstance().getSelectionManager()
					.getSelectedTaskInTree().getStartTime().getHours(),
					SmbGuiInfo.getInstance().getSelectionManager()
							.getSelectedTaskInTree().getStartTime()
							.getMinutes());
		}
	}
	public static void main(String[] args) {
	}

	
	/**
	 * Returns the selected index as the frequency code.
	 */
	public int getFrecuency() {
		return m_cbFrecuency.getSelectedIndex();
	}

	public String getTaskName() {
		return m_tfTaskName.getText();
	}

	public String getTimeToRun() {
		return m_tfTimeToRun.getText();
	}

	/**
	 * Returns the selected index as the action code; when the uninstall text was set through the
	 * model it is not a list entry, so no list index matches it.
	 */
	public int getAction() {
		return m_cbAction.getSelectedIndex();
	}

	/**
	 * Delegates to the current time field, so a prior displayTaskHeaderPanel call is needed.
	 */
	public Date getTime() {
		return txTime.getTime();
	}
	
	/**
	 * Enables or disables every editable widget together. The focus request is queued with
	 * invokeLater so it runs on the event thread after pending events; the Thread object only
	 * serves as the Runnable and is never started. The name field's border is reset to the default
	 * border of a fresh UcJTextField.
	 */
	public void setComponentsEnabled(boolean p_bFlag){
		
		
		if (p_bFlag){
            Thread t = new Thread(){
                public void run(){
                    m_tfTaskName.requestFocus();
                   
                }
            };
            SwingUtilities.invokeLater(t);
		}
		
		m_tfTaskName.setBorder(new UcJTextField().getBorder());
		m_tfTaskName.setEnabled(p_bFlag);
		m_cbAction.setEnabled(p_bFlag);
		m_cbFrecuency.setEnabled(p_bFlag);
		this.m_tfTimeToRun.setEnabled(p_bFlag);
		this.txTime.getTextField().setEnabled(p_bFlag);
		this.txTime.getjb_Dec().setEnabled(p_bFlag);
		this.txTime.getjb_Inc().setEnabled(p_bFlag);
		
	}
	/**
	 * Forwards focus to the name field when it can accept input.
	 */
	public void focusGained(FocusEvent focusEvent) {
	logger.log(Level.INFO,"The Task hheader has gained the focus");
	if (m_tfTaskName.isEnabled()){
		m_tfTaskName.requestFocus();
		}
	}

	public void focusLost(FocusEvent focusEvent) {
		logger.log(Level.INFO,"The Task hheader has lost the focus");
	}
	
}
