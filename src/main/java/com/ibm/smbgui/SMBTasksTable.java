/*
 * A Swing panel that lists scheduler tasks in a single-selection table and mirrors each add,
 * remove, modify and reschedule into the SMBidkGUI scheduler store. Each change calls SMBidkGUI
 * first and updates the TaskModel only when the call returns SUCCESSFUL; any other code becomes an
 * HTML message built from localized strings and shown in a UCDialog. A CardLayout holds two cards:
 * the task table and a failed-task table that is rebuilt for whichever task is passed in.
 * getSelectedTask, removeSelectedTask and modifySelectedTask all key off the table's selected row,
 * which is -1 when nothing is selected.
 */
package com.ibm.smbgui;

import com.ibm.smbcontrol.SMBtask;
import com.ibm.smbcontrol.SMBtaskClient;
import com.ibm.smbidk.ERROR_CODE;
import com.ibm.smbidk.SMBidkGUI;
import com.ibm.ucgui.UCDialog;

import ibm.upgrader.surfin.TextRepository;

import java.awt.CardLayout;
import java.awt.event.KeyListener;
import java.awt.event.MouseListener;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.UIManager;
import javax.swing.event.ListSelectionListener;

public class SMBTasksTable extends JPanel{

	JTable m_jtbTaskTable;
	/**
	 * Replaced with a new instance on every showFailedTaskTable call, so references to it go stale
	 * after that call.
	 */
	SMBFailedTaskTable m_jtbFailedTaskTable;
	TaskModel m_tblModel;
	JScrollPane m_jspTaskPanel;
	JScrollPane m_jspFailedTaskPanel;
	/**
	 * Constructed with this panel and registered for both mouse and key events on the task table.
	 */
	TasksTableListener m_tableListener;
	
	/**
	 * All strings below are looked up once, when the class loads; the fields are public and not
	 * final.
	 */
	static TextRepository STRINGS = SMBsurfin.STRINGS;
	public static String TASK_NAME = STRINGS.get("TEXT_Task_Name");
	public static String MACHINES_TO_APPLY = STRINGS.get("TEXT_Machines_To_Apply");
	public static String ACTIVITY = STRINGS.get("WORD_Activity");
	public static String SCHEDULE = STRINGS.get("WORD_Schedule");
	public static String STATUS = STRINGS.get("WORD_Status");
	public static String MACHINE = STRINGS.get("WORD_Machine");
	public static String UPDATES_TO_APPLY = STRINGS.get("TEXT_Updates_To_Apply");
	public static String COMPLETED = STRINGS.get("WORD_Completed");
	public static String FAILED = STRINGS.get("WORD_Failed");
	public static String RUNNING = STRINGS.get("WORD_Running");
	public static String SCHEDULED = STRINGS.get("WORD_Scheduled");
	public static String CANCELED = STRINGS.get("WORD_Canceled");
	public static String PARTIALLY = STRINGS.get("WORD_Partially");	
	public static String DOWNLOAD_UPDATES = STRINGS.get("TEXT_Download_Updates");
	public static String INSTALL_UPDATES = STRINGS.get("TEXT_Install_Updates");
	public static String DOWNLOAD_INSTALL_UPDATES = STRINGS.get("TEXT_Download_Install_Updates");
	public static String ONCE = STRINGS.get("WORD_Once");
	public static String DAILY = STRINGS.get("WORD_Daily");
	public static String WEEKLY = STRINGS.get("WORD_Weekly");
	public static String MONTHLY = STRINGS.get("WORD_Monthly");
	public static String WHEN_ONLINE = STRINGS.get("TEXT_When_Online");
	/**
	 * Detail strings from here on are appended after a "<br>" to a failure headline when the
	 * matching ERROR_CODE comes back.
	 */
	public static String ERROR = STRINGS.get("WORD_Error");		
	public static String UNABLE_RETRIEVE = STRINGS.get("TEXT_Unable_Retrieve");
	public static String UNABLE_ADD = STRINGS.get("TEXT_Unable_Add");
	public static String UNABLE_REMOVE = STRINGS.get("TEXT_Unable_Remove");
	public static String UNABLE_MODIFY = STRINGS.get("TEXT_Unable_Modify");
	public static String NO_MEMORY = STRINGS.get("TEXT_No_Memory");
	public static String TSERVER_NO_ACCESS = STRINGS.get("TEXT_Tserver_No_Access");
	public static String CORRUPTED_APPLICATION = STRINGS.get("TEXT_Corrupted_Application");
	public static String ERROR_CREATING_LOCAL_COPY = STRINGS.get("TEXT_Error_Creating_Local_Copy");
	public static String SCH_TASK_ALREADY_IN_DB = STRINGS.get("TEXT_Task_Already_In_DB");
	public static String SCH_TASK_NOT_IN_DB = STRINGS.get("TEXT_Task_Not_In_DB");
	public static String SCH_DB_SAVE_ERROR = STRINGS.get("TEXT_DB_Save_Error");
	public static String TASK_CURRENTLY_RUNNING = STRINGS.get("TEXT_Task_Currently_Running");	
	
	
		
	/**
	 * The task card is added before the failed-task card, so CardLayout.first shows the task list
	 * and CardLayout.last shows the failed-task view. The failed-task card starts with an empty
	 * SMBtask. refreshTasksTable runs last, so a load failure shows a dialog while the panel is
	 * still being built.
	 */
	public SMBTasksTable () {
		setLayout(new CardLayout());
		setBackground(SMBColor.getWindowColor());
		m_tblModel = new TaskModel ();
		m_jtbTaskTable = new JTable(m_tblModel) {
			// select-all is disabled for the task table
			public void selectAll() {
				return;
			}
		};
		m_tableListener = new TasksTableListener(this);
		m_jtbTaskTable.addMouseListener(m_tableListener);
		m_jtbTaskTable.addKeyListener(m_tableListener);
		m_jtbTaskTable.setAutoResizeMode(JTable.AUTO_RESIZE_ALL_COLUMNS);	
		m_jtbTaskTable.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		m_jspTaskPanel = new JScrollPane(m_jtbTaskTable);		
		add(m_jspTaskPanel, "TaskPanel");
		m_jtbFailedTaskTable = new SMBFailedTaskTable(new SMBtask());		
		m_jspFailedTaskPanel = new JScrollPane(m_jtbFailedTaskTable);	
		add(m_jspFailedTaskPanel, "FailedTaskPanel");
		refreshTasksTable();
	}

	/**
	 * Focus is sent to the inner table so its key listeners receive keystrokes.
	 */
	public void requestFocus() {
		m_jtbTaskTable.requestFocus();
	}
	
	
	/**
	 * Computes the next run date before storing, so the scheduler receives a task with that date
	 * set. On success the task is added to the model and the last table row is selected. The
	 * SMBidkGUI code is returned unchanged so callers can react to failure.
	 */
	public int addTask (SMBtask newTask) {
		
		newTask.initNextRunDate();
		int intErrorCode = SMBidkGUI.addSchedulerTask(newTask);
		
		if (intErrorCode == ERROR_CODE.SUCCESSFUL) {
			System.out.println("SMBidkGUI: addSchedulerTask successful");
			m_tblModel.addTask(newTask);
			int rowCount = m_jtbTaskTable.getRowCount();
			if (rowCount > 0){
				m_jtbTaskTable.setRowSelectionInterval(rowCount-1,rowCount-1);
			}
		}
		else {
			String szMessage = UNABLE_ADD;		
			// Codes missing from this chain leave only the UNABLE_ADD headline in the message.
			if (intErrorCode == ERROR_CODE.NO_MEMORY)
				szMessage+="<br>" + NO_MEMORY;
			else if (intErrorCode == ERROR_CODE.TSERVER_NO_ACCESS)
				szMessage+="<br>" + TSERVER_NO_ACCESS;
			else if (intErrorCode == ERROR_CODE.CORRUPTED_APPLICATION)
				szMessage+="<br>" + CORRUPTED_APPLICATION;
			else if (intErrorCode == ERROR_CODE.ERROR_CREATING_LOCAL_COPY)
				szMessage+="<br>" + ERROR_CREATING_LOCAL_COPY;
			else if (intErrorCode ==  ERROR_CODE.SCH_TASK_ALREADY_IN_DB)
				szMessage+="<br>" + SCH_TASK_ALREADY_IN_DB;
			else if (intErrorCode ==  ERROR_CODE.SCH_TASK_NOT_IN_DB)
				szMessage+="<br>" + SCH_TASK_NOT_IN_DB;
			else if (intErrorCode == ERROR_CODE.SCH_DB_SAVE_ERROR)
				szMessage+="<br>" + SCH_DB_SAVE_ERROR;
			// The text is wrapped in centered h4 HTML and shown in a modal OK dialog that has a
			// fresh JFrame as its parent.
			String message = new StringBuffer("<h4><center>").append(szMessage).append("</center></h4>").toString();
			
			new UCDialog(new JFrame()).showOKDialog(message);
			System.out.println("SMBidkGUI: addSchedulerTask failed");
		}
		repaint();
		return intErrorCode;
	}
	
	/**
	 * Creates a new "When_Online" task for the selected task's failed clients. It copies activity,
	 * calendar, periodicity and day of week, and derives a new name. A task must be selected,
	 * because the selected task's name and client list are read directly.
	 */
	public void rescheduleSelectedTask() {
		SMBtask failedTask = getSelectedTask();
		SMBtask rescheduleTask = new SMBtask();
		rescheduleTask.setName(createRescheduleTaskName(failedTask.getName()));
		rescheduleTask.setActivity(failedTask.getActivity());
		rescheduleTask.setFrequency("When_Online");
		rescheduleTask.setCalendar(failedTask.getCalendar());
		rescheduleTask.setPeriodicity(failedTask.getPeriodicity());
		rescheduleTask.setDayOfWeek(failedTask.getDayOfWeek());
		Vector client = new Vector(0);
		// Only clients with STATUS_FAILED are carried over. Each is recreated from its name alone,
		// so none of its other client state is copied.
		for (int i = 0; i < failedTask.getClients().length; i++) 
			if (failedTask.getClients()[i].getStatus() == SMBtaskClient.STATUS_FAILED) 
				client.addElement(new SMBtaskClient(failedTask.getClients()[i].getName()));
		// Copies the Vector into the typed array that setClients takes. No failed clients gives an
		// empty array.
		SMBtaskClient[] taskClient = new SMBtaskClient[client.size()];
		for (int i = 0; i < client.size(); i++)
			taskClient[i] = (SMBtaskClient)client.elementAt(i);
		rescheduleTask.setClients(taskClient);
		rescheduleTask.initNextRunDate();
		int intErrorCode = SMBidkGUI.addSchedulerTask(rescheduleTask);
		System.out.println("Trying " + rescheduleTask.getName());
		// Keeps bumping the name suffix while the scheduler reports a duplicate. For example
		// "Backup" is tried, then "Backup_1", then "Backup_2". The loop stops at the first code
		// other than SCH_TASK_ALREADY_IN_DB.
		while (intErrorCode == ERROR_CODE.SCH_TASK_ALREADY_IN_DB) {
			rescheduleTask.setName(createRescheduleTaskName(rescheduleTask.getName()));
			intErrorCode = SMBidkGUI.addSchedulerTask(rescheduleTask);
			System.out.println("Trying " + rescheduleTask.getName());
		}
		if (intErrorCode == ERROR_CODE.SUCCESSFUL) {
			System.out.println("SMBidkGUI: addSchedulerTask successful");
			m_tblModel.addTask(rescheduleTask);
			String message = new StringBuffer("<h4><center>").append(STRINGS.get("MSG_RESCHEDULED", rescheduleTask.getName())).append("</center></h4>").toString();
			new UCDialog(new JFrame()).showOKDialog(message);
		}
		else {
			// SCH_TASK_ALREADY_IN_DB has no branch here because the loop above only exits on some
			// other code.
			String szMessage = UNABLE_ADD;		
			if (intErrorCode == ERROR_CODE.NO_MEMORY)
				szMessage+="<br>" + NO_MEMORY;
			else if (intErrorCode == ERROR_CODE.TSERVER_NO_ACCESS)
				szMessage+="<br>" + TSERVER_NO_ACCESS;
			else if (intErrorCode == ERROR_CODE.CORRUPTED_APPLICATION)
				szMessage+="<br>" + CORRUPTED_APPLICATION;
			else if (intErrorCode == ERROR_CODE.ERROR_CREATING_LOCAL_COPY)
				szMessage+="<br>" + ERROR_CREATING_LOCAL_COPY;
			else if (intErrorCode == ERROR_CODE.SCH_TASK_NOT_IN_DB)
				szMessage+="<br>" + SCH_TASK_NOT_IN_DB;
			else if (intErrorCode == ERROR_CODE.SCH_DB_SAVE_ERROR)
				szMessage+="<br>" + SCH_DB_SAVE_ERROR;
			String message = new StringBuffer("<h4><center>").append(szMessage).append("</center></h4>").toString();
			new UCDialog(new JFrame()).showOKDialog(message);
			System.out.println("SMBidkGUI: reScheduleTask failed");
		}
		repaint();
	}
	
	
	/**
	 * Derives the next name in a numeric "_N" sequence. "Backup" becomes "Backup_1". "Backup_3"
	 * becomes "Backup_4". "Backup_9" becomes "Backup_10". A name ending in "_" gets "1" appended,
	 * so "Backup_" becomes "Backup_1". A non-numeric last part gets "_1" appended, so "Backup_x"
	 * becomes "Backup_x_1".
	 */
	private String createRescheduleTaskName(String oldName) {
		String newName = "";
		if (oldName.indexOf('_') < 0) {
			newName = oldName + "_1";
		}
		else {
			if (!oldName.endsWith("_")) {
				String lastToken = null;
				// Splitting on "_" and keeping the final token isolates the text after the last
				// underscore. For example "Job_A_7" yields "7".
				StringTokenizer stTokenizer = new StringTokenizer(oldName,"_");
				while (stTokenizer.hasMoreTokens()) {
					lastToken = stTokenizer.nextToken();
				}
				int intTaskNumber = 0;
				try {
					intTaskNumber = new Integer(lastToken).intValue();
					// Copies every character before the last token, keeping the prefix up to and
					// including its last underscore. For "Backup_3" (length 8, token length 1)
					// this copies the 7 characters "Backup_", and then 4 is appended.
					for (int intCount = 0; intCount < oldName.length()  - lastToken.length(); intCount++) 
						newName += oldName.charAt(intCount);
					newName = newName + (intTaskNumber  + 1);
				} catch (NumberFormatException e){
					// Also reached when the last token is numeric but too large for an int.
					newName = oldName + "_1";					
				}							
			}
			else {
				newName = oldName + "1";
			}
		}
		
		return newName;
	}
	
	/**
	 * The model is cleared first, so a failed load leaves the table empty rather than stale. Tasks
	 * are added in the order the Vector returns them.
	 */
	public void refreshTasksTable() {
		
		m_tblModel.removeAllTasks();
		Vector vctTasks = new Vector(0);
		int intErrorCode = SMBidkGUI.getAllSchedulerTasks(vctTasks);
		if (intErrorCode == ERROR_CODE.SUCCESSFUL) {
			System.out.println("SMBidkGUI: getAllSchedulerTasks successful");
			for (int i = 0; i<vctTasks.size(); i++)
				m_tblModel.addTask((SMBtask)vctTasks.elementAt(i));
		}
		else {
			String szMessage = UNABLE_RETRIEVE;		
			if (intErrorCode == ERROR_CODE.NO_MEMORY)
				szMessage+="<br>" + NO_MEMORY;
			else if (intErrorCode == ERROR_CODE.TSERVER_NO_ACCESS)
				szMessage+="<br>" + TSERVER_NO_ACCESS;
			else if (intErrorCode == ERROR_CODE.CORRUPTED_APPLICATION)
				szMessage+="<br>" + CORRUPTED_APPLICATION;
			else if (intErrorCode == ERROR_CODE.ERROR_CREATING_LOCAL_COPY)
				szMessage+="<br>" + ERROR_CREATING_LOCAL_COPY;
			else if (intErrorCode == ERROR_CODE.SCH_TASK_ALREADY_IN_DB)
				szMessage+="<br>" + SCH_TASK_ALREADY_IN_DB;			
			else if (intErrorCode == ERROR_CODE.SCH_TASK_NOT_IN_DB)
				szMessage+="<br>" + SCH_TASK_NOT_IN_DB;
			else if (intErrorCode == ERROR_CODE.SCH_DB_SAVE_ERROR)
				szMessage+="<br>" + SCH_DB_SAVE_ERROR;			
			String message = new StringBuffer("<h4><center>").append(szMessage).append("</center></h4>").toString();
			new UCDialog(new JFrame()).showOKDialog(message);
			System.out.println("SMBidkGUI: getAllSchedulerTasks failed");
		}
		
	}
	
	/**
	 * The model row is removed only after the scheduler confirms removal, so a failure, such as a
	 * task that is currently running, leaves the row in place.
	 */
	public void removeTask(int index) {
		int intErrorCode = SMBidkGUI.removeSchedulerTask(m_tblModel.getTask(index));
		if (intErrorCode == ERROR_CODE.SUCCESSFUL) {
			System.out.println("SMBidkGUI: removeSchedulerTask successful");
			m_tblModel.removeTask(index);
		}
		else {
			String szMessage = UNABLE_REMOVE;		
			if (intErrorCode == ERROR_CODE.NO_MEMORY)
				szMessage+="<br>" + NO_MEMORY;
			else if (intErrorCode == ERROR_CODE.TSERVER_NO_ACCESS)
				szMessage+="<br>" + TSERVER_NO_ACCESS;
			else if (intErrorCode == ERROR_CODE.CORRUPTED_APPLICATION)
				szMessage+="<br>" + CORRUPTED_APPLICATION;
			else if (intErrorCode == ERROR_CODE.ERROR_CREATING_LOCAL_COPY)
				szMessage+="<br>" + ERROR_CREATING_LOCAL_COPY;
			else if (intErrorCode == ERROR_CODE.SCH_TASK_ALREADY_IN_DB)
				szMessage+="<br>" + SCH_TASK_ALREADY_IN_DB;			
			else if (intErrorCode == ERROR_CODE.SCH_TASK_NOT_IN_DB)
				szMessage+="<br>" + SCH_TASK_NOT_IN_DB;
			else if (intErrorCode == ERROR_CODE.SCH_DB_SAVE_ERROR)
				szMessage+="<br>" + SCH_DB_SAVE_ERROR;			
			else if (intErrorCode == ERROR_CODE.TASK_CURRENTLY_RUNNING)
					szMessage+="<br>" + TASK_CURRENTLY_RUNNING;			
			String message = new StringBuffer("<h4><center>").append(szMessage).append("</center></h4>").toString();
			new UCDialog(new JFrame()).showOKDialog(message);
			System.out.println("SMBidkGUI: removeSchedulerTask failed");
		}
		repaint();
	}
	
	
	/**
	 * Passes -1 when no row is selected; removeTask does not check for this.
	 */
	public void removeSelectedTask () {
		removeTask(m_jtbTaskTable.getSelectedRow());
	}
	
	/**
	 * The scheduler finds the old task by the selected task's name, so renaming in newTask is
	 * allowed. The selection must not change between that call and the model update that follows.
	 */
	int modifySelectedTask (SMBtask newTask) {
		newTask.initNextRunDate();
		int intErrorCode = SMBidkGUI.modifySchedulerTask(getSelectedTask().getName(), newTask );
		
		if (intErrorCode == ERROR_CODE.SUCCESSFUL) {
			System.out.println("SMBidkGUI: modifySchedulerTask successful");
			// The old row is dropped by its index and the new task goes through TaskModel.addTask
			// instead of being replaced in place.
			m_tblModel.removeTask(m_jtbTaskTable.getSelectedRow());
			m_tblModel.addTask(newTask);
		}
		else {
			String szMessage = UNABLE_MODIFY;		
			if (intErrorCode == ERROR_CODE.NO_MEMORY)
				szMessage+="<br>" + NO_MEMORY;
			else if (intErrorCode == ERROR_CODE.TSERVER_NO_ACCESS)
				szMessage+="<br>" + TSERVER_NO_ACCESS;
			else if (intErrorCode == ERROR_CODE.CORRUPTED_APPLICATION)
				szMessage+="<br>" + CORRUPTED_APPLICATION;
			else if (intErrorCode == ERROR_CODE.ERROR_CREATING_LOCAL_COPY)
				szMessage+="<br>" + ERROR_CREATING_LOCAL_COPY;
			else if (intErrorCode == ERROR_CODE.SCH_TASK_ALREADY_IN_DB)
				szMessage+="<br>" + SCH_TASK_ALREADY_IN_DB;			
			else if (intErrorCode == ERROR_CODE.SCH_TASK_NOT_IN_DB)
				szMessage+="<br>" + SCH_TASK_NOT_IN_DB;
			else if (intErrorCode == ERROR_CODE.SCH_DB_SAVE_ERROR)
				szMessage+="<br>" + SCH_DB_SAVE_ERROR;			
			else if (intErrorCode == ERROR_CODE.TASK_CURRENTLY_RUNNING)
				szMessage+="<br>" + TASK_CURRENTLY_RUNNING;			
			String message = new StringBuffer("<h4><center>").append(szMessage).append("</center></h4>").toString();
			new UCDialog(new JFrame()).showOKDialog(message);
			System.out.println("SMBidkGUI: modifySchedulerTask failed");
		}
		repaint();
		return intErrorCode;
	}
	
	public SMBtask getSelectedTask () {
		return m_tblModel.getTask(m_jtbTaskTable.getSelectedRow());
	}
	
	/**
	 * Switches to the first card, the task list, and gives the table focus for keyboard use.
	 */
	public void showTasksTable() {
		((CardLayout)getLayout()).first(this);
		m_jtbTaskTable.requestFocus();
	}
	
	
	public boolean isTaskTableShowing() {
		return m_jtbTaskTable.isShowing();
	}

	public boolean isFailedTaskTableShowing() {
		return m_jtbFailedTaskTable.isShowing();
	}

	/**
	 * Empty means the model has no rows, not that the scheduler has none.
	 */
	public boolean isEmpty() {
		if (m_tblModel.getRowCount() == 0)
			return true;
		return false;
	}
	
	public boolean isTaskSelected() {
		if (!isEmpty()) {
			// With no selection getSelectedRow returns -1, and isRowSelected(-1) is false, so this
			// returns false.
			if (m_jtbTaskTable.isRowSelected(m_jtbTaskTable.getSelectedRow()))
				return true;
		}
		return false;
	}
	
	/**
	 * The old scroll pane is removed and a new one is added under the same card name. Because the
	 * new card is added last, CardLayout.last shows it.
	 */
	public void showFailedTaskTable(SMBtask task) {
		remove(m_jspFailedTaskPanel);
		m_jtbFailedTaskTable = new SMBFailedTaskTable(task);
		m_jspFailedTaskPanel = new JScrollPane (m_jtbFailedTaskTable);
		add(m_jspFailedTaskPanel, "FailedTaskPanel");
		((CardLayout)getLayout()).last(this);
	}
	
	/**
	 * Redirected to the inner table so listeners receive clicks on rows rather than on the
	 * surrounding panel.
	 */
	public void addMouseListener (MouseListener ml) {
		m_jtbTaskTable.addMouseListener(ml);
	}
	
	/**
	 * Redirected to the inner table, which holds keyboard focus through requestFocus.
	 */
	public void addKeyListener(KeyListener kl) {
		m_jtbTaskTable.addKeyListener(kl);
	}
	
	/**
	 * Selection events come from the table's selection model, which allows a single selected row.
	 */
	public void addListSelectionListener(ListSelectionListener lsl) {
		m_jtbTaskTable.getSelectionModel().addListSelectionListener(lsl);
	}
	
	/**
	 * Stand-alone harness: tries the system look and feel and ignores any failure, adds three
	 * empty tasks at 200 ms intervals, then shows each card for two seconds.
	 */
	public static void main(String args[]){
		
		try {
			 UIManager.setLookAndFeel(UIManager.getSystemLookAndFeelClassName());
		}
		catch (Exception e) {
		}
		
		SMBTasksTable t = new SMBTasksTable();
		
		JFrame f = new JFrame();
		f.getContentPane().add(t);
		f.pack();
		f.setVisible(true);
		for (int i = 0 ; i< 3; i++) {
			
			try {
				Thread.sleep(200);
			}
			catch (InterruptedException e) {
				System.out.println(e);
			}
			// Reads TaskModel's data field directly through package access to print the row count.
			System.out.println("Size: "+t.m_tblModel.data.size());
			System.out.println("add i="+i+"Task "+i);
			t.addTask(new SMBtask());
			try {
				Thread.sleep(200);
			}
			catch (InterruptedException e) {
				System.out.println(e);
			}
			System.out.println("Size: "+t.m_tblModel.data.size());
			System.out.println("Remove 0");
			System.out.println("Size: "+t.m_tblModel.data.size());
			
		}
		f.setVisible(true);
		t.showFailedTaskTable(new SMBtask());		
		try {
			Thread.sleep(2000);
		}
		catch (InterruptedException e) {
			System.out.println(e);
		}
		t.showTasksTable();
		try {
			Thread.sleep(2000);
		}
		catch (InterruptedException e) {
			System.out.println(e);
		}
		System.out.println("Finalizar");
	}

}
