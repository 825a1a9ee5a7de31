/*
 * Modal scheduler dialog that lets the user build or edit a task: its name, activity, frequency,
 * time, frequency-specific settings and the client machines it applies to. A static showDialog
 * call builds the dialog, loads a task into the controls through setTask, centers the dialog and
 * blocks in show() until OK or Cancel hides it. It then reads the controls back through getTask,
 * but only when the OK flag is set. The frequency combo drives a CardLayout whose card names are
 * the same localized strings as the combo items, so selectPane can show a card by the selected
 * text. Stored tasks use fixed English tokens for activity and frequency, which setTask and
 * getTask translate to and from the localized labels.
 */
package com.ibm.smbgui;

import com.ibm.formatter.FormattedPanel;
import com.ibm.smbcontrol.SMBtask;
import com.ibm.smbcontrol.SMBtaskClient;
import com.ibm.smbidk.SMBidkGUI;
import com.ibm.ucgui.UCDialog;

import ibm.upgrader.surfin.TextRepository;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;

public class SMBTaskGUI extends JDialog implements ActionListener, FocusListener {

	/**
	 * Holds the most recent dialog built by either showDialog overload; each call replaces it, so
	 * the static methods read their result from the instance they just created.
	 */
	static SMBTaskGUI smb_Dialog;
	
	// Static Variables //
	public static final Font FONT_Plain = new Font("Dialog", Font.PLAIN, 12);

	/**
	 * Localized text source. Every label and combo item below comes from it, and the combo items
	 * also serve as card names and as comparison keys in setTask, getTask and selectPane.
	 */
	static TextRepository STRINGS = SMBsurfin.STRINGS;

	// Constants //
	final String DIALOG_TITLE  = STRINGS.get("WORD_Scheduler");
	/**
	 * The three activity labels are mapped to the stored tokens "Download", "Install" and
	 * "Download Install" in setTask and getTask.
	 */
	final String DOWNLOAD_UPDATES = STRINGS.get("TEXT_Download_Updates");
	final String INSTALL_UPDATES = STRINGS.get("TEXT_Install_Updates");
	final String DOWNLOAD_INSTALL_UPDATES = STRINGS.get("TEXT_Download_Install_Updates");
	/**
	 * Frequency labels; each one is both a cbo_Frequency item and the name of its card in
	 * jp_Cards.
	 */
	final String ONCE = STRINGS.get("WORD_Once");
	final String DAILY = STRINGS.get("WORD_Daily");
	final String WEEKLY = STRINGS.get("WORD_Weekly");
	final String MONTHLY = STRINGS.get("WORD_Monthly");
	final String WHEN_ONLINE = STRINGS.get("TEXT_When_Online");
	final String TASK_WILL_BE = STRINGS.get("TEXT_Task_Will_Be");
	/**
	 * Weekday labels are mapped to and from the Calendar day constants in setTask and getTask.
	 */
	final String MONDAY = STRINGS.get("WORD_Monday");
	final String TUESDAY = STRINGS.get("WORD_Tuesday");  
	final String WEDNESDAY = STRINGS.get("WORD_Wednesday");
	final String THURSDAY = STRINGS.get("WORD_Thursday");
	final String FRIDAY = STRINGS.get("WORD_Friday");
	final String SATURDAY = STRINGS.get("WORD_Saturday");
	final String SUNDAY = STRINGS.get("WORD_Sunday");
	final String MACHINES_TO_APPLY = STRINGS.get("TEXT_Machines_To_Apply");
	final String NAME_TASK = STRINGS.get("TEXT_Task_Name");
	final String SCHEDULE_TASK = STRINGS.get("TEXT_Schedule_Task");
	final String FREQUENCY = STRINGS.get("TEXT_Frequency");
	final String TIME = STRINGS.get("TEXT_Time");
	final String RUN_ON = STRINGS.get("TEXT_Run_On");
	final String EVERY = STRINGS.get("TEXT_Every");
	final String DAYS = STRINGS.get("TEXT_Days");
	final String WEEKS = STRINGS.get("TEXT_Weeks");
	final String ON = STRINGS.get("TEXT_On");
	final String DAY = STRINGS.get("TEXT_Day");
	final String OF_THE_MONTH = STRINGS.get("TEXT_Of_The_Month");
	final String OK = STRINGS.get("WORD_Ok");
	final String CANCEL = STRINGS.get("WORD_Cancel");
	final String HELP = STRINGS.get("WORD_Help");


	// GUI Vars //
	private JPanel jp_Main;
	private JPanel jp_Once;
	private JPanel jp_Daily;
	private JPanel jp_Weekly;
	private JPanel jp_Monthly;
	private JPanel jp_WhenOnline;
	/**
	 * CardLayout container holding one settings panel per frequency, switched by selectPane.
	 */
	private JPanel jp_Cards;

	private JPanel box_Left;
	private JPanel jp_Right;
	private Box    box_Temp, box_Temp2, box_Temp3;

	private JTextField             txt_NameTask;
	/**
	 * Time of day for every frequency except When Online, where selectPane hides it together with
	 * its label.
	 */
	private SMBTimeIncrementTextField txt_Time;
	private SMBIncrementTextField     txt_DayOfMonth, txt_Days, txt_Weeks;

	/**
	 * Kept as a field only so selectPane can hide the label along with txt_Time.
	 */
	private JLabel       jlb_Time;
	private JComboBox    cbo_ScheduleTask, cbo_Frequency, cbo_DaysOfWeek;
	private JButton      jb_Ok, jb_Cancel, jb_Help;
	/**
	 * Supplies the run date for Once; getTask also takes the date from it for every dated
	 * frequency and then overwrites the hour and minute.
	 */
	private SMBcalendar  cal_Calendar;

	/**
	 * Dialog-local tree built by setTree from the caller's clients; setTask selects rows in it and
	 * getTask reads its selection.
	 */
	private SMBtree m_smbTree;
	boolean m_blFlag; // true ==> ok,  false ==> cancel

	/**
	 * Opens the dialog for a new task, with setTask loading whatever a new SMBtask() holds.
	 * Because the dialog is modal, show() returns only once the dialog is hidden. The hidden
	 * controls are still readable, so getTask rebuilds the task from them. Returns null on Cancel
	 * or on a window close, since m_blFlag then stays false.
	 */
	public static SMBtask showDialog(JDialog dialog, SMBtree tree) {
		smb_Dialog = new SMBTaskGUI(dialog, tree); 

		smb_Dialog.setTask(new SMBtask());
		smb_Dialog.pack();

		Toolkit tk = Toolkit.getDefaultToolkit();
		Dimension d = tk.getScreenSize();
		Dimension dialogSize = smb_Dialog.getSize();
		// Centers the dialog on screen; for a 1280x1024 screen and a 600x400 dialog the origin is
		// ((1280-600)/2, (1024-400)/2) = (340, 312). pack() must run first so getSize returns the
		// laid-out size.
		smb_Dialog.setLocation((d.width - dialogSize.width) / 2, (d.height - dialogSize.height) / 2);
		smb_Dialog.show();
		return (smb_Dialog.getFlag()) ? smb_Dialog.getTask() : null;
	}


	/**
	 * Same flow as the other overload but preloads the given task for editing; the returned task
	 * is a new object built by getTask, or null on Cancel.
	 */
	public static SMBtask showDialog(JDialog dialog, SMBtree tree, SMBtask task) {
		smb_Dialog = new SMBTaskGUI(dialog, tree); 

		smb_Dialog.setTask(task);
		smb_Dialog.pack();

		Toolkit tk = Toolkit.getDefaultToolkit();
		Dimension d = tk.getScreenSize();
		Dimension dialogSize = smb_Dialog.getSize();
		smb_Dialog.setLocation((d.width - dialogSize.width) / 2, (d.height - dialogSize.height) / 2);
		smb_Dialog.show();
		return (smb_Dialog.getFlag()) ? smb_Dialog.getTask() : null;
	}


	/**
	 * Creates the controls, then nests them in panels: the tree on the left,
	 * name/activity/frequency/time and the frequency cards on the right, and the buttons at the
	 * bottom. It reads m_smbTree, so setTree must have run first. It ends with selectPane so the
	 * card and the time visibility match the initial frequency.
	 */
	private void constructGUI() {
		setTitle(DIALOG_TITLE);
		txt_NameTask = new JTextField();
		txt_Time     = new SMBTimeIncrementTextField(0, 0);
		txt_DayOfMonth = new SMBIncrementTextField(1, 1, 31, 4);
		txt_Days      = new SMBIncrementTextField(1, 1, Integer.MAX_VALUE, 4);
		txt_Weeks     = new SMBIncrementTextField(1, 1, Integer.MAX_VALUE, 4);
		String[] strScheduleTask = new String[]{DOWNLOAD_UPDATES, INSTALL_UPDATES, DOWNLOAD_INSTALL_UPDATES};
		cbo_ScheduleTask = new JComboBox(strScheduleTask);
		cbo_ScheduleTask.setMaximumRowCount(strScheduleTask.length);
		cbo_ScheduleTask.setBackground(SMBColor.getWindowColor());
		cbo_ScheduleTask.setForeground(SMBColor.getTextColor());

		String[] strFrequency = new String[]{ONCE, DAILY,WEEKLY,MONTHLY,WHEN_ONLINE};
		cbo_Frequency = new JComboBox(strFrequency);
		cbo_Frequency.setMaximumRowCount(strFrequency.length);    
		cbo_Frequency.setBackground(SMBColor.getWindowColor());
		cbo_Frequency.setForeground(SMBColor.getTextColor());
		cbo_Frequency.addActionListener(this);

		String[] strDaysOfWeek = new String[]{MONDAY, TUESDAY, WEDNESDAY, THURSDAY, FRIDAY, SATURDAY, SUNDAY};
		cbo_DaysOfWeek = new JComboBox(strDaysOfWeek);    
		cbo_DaysOfWeek.setBackground(SMBColor.getWindowColor());
		cbo_DaysOfWeek.setForeground(SMBColor.getTextColor());    
		cbo_DaysOfWeek.setMaximumRowCount(strDaysOfWeek.length);    
		jb_Ok = new JButton(OK);
		// OK is the default button, so Enter triggers it; focusLost on Help restores it as
		// default.
		getRootPane().setDefaultButton(jb_Ok);
		jb_Ok.addActionListener(this);
		jb_Cancel = new JButton(CANCEL);
		jb_Cancel.addActionListener(this);
		jb_Help = new JButton(HELP);
		jb_Help.addActionListener(this);
		jb_Help.addFocusListener(this);
		// Starts at today's date; setTask later replaces it with the task's date.
		cal_Calendar = new SMBcalendar(new Date());

		// Main Content Pane //
		jp_Main = new JPanel(new BorderLayout());
		jp_Main.setBackground(SMBColor.getWindowColor());
		setContentPane(jp_Main);

		box_Left = new JPanel();
		box_Left.setBackground(SMBColor.getWindowColor());
		box_Left.setLayout(new BoxLayout(box_Left, BoxLayout.Y_AXIS));
		box_Left.setBorder(BorderFactory.createEmptyBorder(10, 0, 0, 10));
		jp_Right = new JPanel();
		jp_Right.setBackground(SMBColor.getWindowColor());
		jp_Right.setLayout(new BorderLayout());
		jp_Right.setBorder(BorderFactory.createEmptyBorder(10, 10, 0, 10));

		// Header Visual Element //
		jp_Main.add(box_Left, BorderLayout.WEST);
		jp_Main.add(jp_Right, BorderLayout.CENTER);
		// An invisible 350-pixel strut on the east edge keeps the content at least that tall
		// whichever card is shown.
		jp_Main.add(Box.createVerticalStrut(350), BorderLayout.EAST);

		box_Temp = Box.createHorizontalBox();

		// Task Panels //
		// Left Part of Panel Machines To Apply To and Tree

		box_Left.add(box_Temp);

		box_Temp2 = Box.createHorizontalBox();
		box_Temp2.add(new JLabel(MACHINES_TO_APPLY));
		box_Temp2.add(Box.createHorizontalGlue());
		box_Temp.add(box_Temp2);

		// Wraps the dialog-local tree; if setTree had not run, m_smbTree would still be null here.
		JScrollPane js_Tree = new JScrollPane(m_smbTree);
		js_Tree.setBorder(BorderFactory.createLineBorder(SMBColor.getTextColor(), 1));
		js_Tree.setPreferredSize(new Dimension(200, 200));
		box_Left.add(js_Tree);

		// Right Part of Panel The Name task Combo Box of Activities Combo Box of Shedule Activities
		JPanel box_TopRight = new JPanel();
		box_TopRight.setLayout(new BoxLayout(box_TopRight, BoxLayout.Y_AXIS));
		box_TopRight.setBackground(SMBColor.getWindowColor());

		box_Temp = Box.createHorizontalBox();     
		box_Temp.add(new JLabel(NAME_TASK));
		box_Temp.add(Box.createHorizontalGlue());
		box_TopRight.add(box_Temp);

		box_TopRight.add(txt_NameTask);
		box_TopRight.add(Box.createVerticalStrut(10));

		box_Temp = Box.createHorizontalBox();     
		box_Temp.add(new JLabel(SCHEDULE_TASK));
		box_Temp.add(Box.createHorizontalGlue());
		box_TopRight.add(box_Temp);

		box_TopRight.add(cbo_ScheduleTask);
		box_TopRight.add(Box.createVerticalStrut(15));

		box_Temp = Box.createHorizontalBox();
		box_TopRight.add(box_Temp);

		box_Temp2 = Box.createVerticalBox();
		box_Temp3 = Box.createHorizontalBox();
		box_Temp3.add(new JLabel(FREQUENCY));
		box_Temp3.add(Box.createHorizontalGlue());
		box_Temp2.add(box_Temp3);
		box_Temp2.add(Box.createVerticalStrut(10));
		box_Temp2.add(cbo_Frequency);
		box_Temp2.add(Box.createVerticalStrut(10));
		box_Temp.add(box_Temp2);
		box_Temp.add(Box.createHorizontalGlue());

		box_Temp2 = Box.createVerticalBox();
		box_Temp3 = Box.createHorizontalBox();
		// Indents the time label by 17 pixels.
		box_Temp3.add(Box.createHorizontalStrut(17));
		box_Temp3.add(jlb_Time = new JLabel(TIME));
		box_Temp3.add(Box.createHorizontalGlue());  
		box_Temp2.add(box_Temp3);
		box_Temp2.add(txt_Time);
		box_Temp.add(box_Temp2);

		jp_Once = new JPanel(new FlowLayout());
		jp_Once.setBackground(SMBColor.getWindowColor());
		box_Temp = Box.createHorizontalBox();
		box_Temp2 = Box.createVerticalBox();
		box_Temp2.add(Box.createVerticalStrut(10));
		box_Temp2.add(new JLabel(RUN_ON));
		box_Temp2.add(Box.createVerticalGlue());
		box_Temp.add(box_Temp2);
		box_Temp.add(Box.createHorizontalStrut(10));
		box_Temp.add(cal_Calendar);
		jp_Once.add(box_Temp);

		jp_Daily = new JPanel(new FlowLayout());
		jp_Daily.setBackground(SMBColor.getWindowColor());
		box_Temp = Box.createVerticalBox();
		box_Temp2 = Box.createHorizontalBox();
		box_Temp2.add(new JLabel(EVERY));
		box_Temp2.add(Box.createHorizontalStrut(20));
		box_Temp2.add(txt_Days);
		box_Temp2.add(Box.createHorizontalStrut(20));
		box_Temp2.add(new JLabel(DAYS));
		box_Temp.add(Box.createVerticalStrut(60));
		box_Temp.add(box_Temp2);
		jp_Daily.add(box_Temp);

		jp_Weekly = new JPanel(new FlowLayout());
		jp_Weekly.setBackground(SMBColor.getWindowColor());
		box_Temp = Box.createVerticalBox();
		jp_Weekly.add(box_Temp);
		box_Temp2 = Box.createHorizontalBox();
		box_Temp.add(Box.createVerticalStrut(35));
		box_Temp.add(box_Temp2);
		box_Temp.add(Box.createVerticalStrut(20));

		box_Temp2.add(new JLabel(EVERY));
		box_Temp2.add(Box.createHorizontalStrut(20));
		box_Temp2.add(txt_Weeks);
		box_Temp2.add(Box.createHorizontalStrut(20));
		box_Temp2.add(new JLabel(WEEKS));
		// A second row is started for the weekday. It is added to box_Temp before it is filled,
		// which works because box_Temp keeps the reference.
		box_Temp2 = Box.createHorizontalBox();
		box_Temp.add(box_Temp2);
		box_Temp2.add(new JLabel(ON));
		box_Temp2.add(Box.createHorizontalStrut(20));
		box_Temp2.add(cbo_DaysOfWeek);
		box_Temp2.add(Box.createHorizontalGlue());

		jp_Monthly = new JPanel(new FlowLayout());
		jp_Monthly.setBackground(SMBColor.getWindowColor());
		box_Temp = Box.createVerticalBox();
		box_Temp2 = Box.createHorizontalBox();
		box_Temp2.add(new JLabel(DAY));
		box_Temp2.add(Box.createHorizontalStrut(20));
		box_Temp2.add(txt_DayOfMonth);
		box_Temp2.add(Box.createHorizontalStrut(20));
		box_Temp2.add(new JLabel(OF_THE_MONTH));
		box_Temp.add(Box.createVerticalStrut(60));
		box_Temp.add(box_Temp2);
		jp_Monthly.add(box_Temp);

		jp_WhenOnline = new JPanel(new BorderLayout());
		jp_WhenOnline.setBackground(SMBColor.getWindowColor());
		FormattedPanel text1 = new FormattedPanel();
		text1.setBackground(jp_WhenOnline.getBackground());
		text1.setInsets(new Insets(0, 0, 0, 0));
		text1.add(TASK_WILL_BE, FONT_Plain, SMBColor.getTextColor());
		jp_WhenOnline.add(Box.createHorizontalStrut(15), BorderLayout.WEST);//spacer
		jp_WhenOnline.add(Box.createHorizontalStrut(15), BorderLayout.EAST);//spacer
		jp_WhenOnline.add(Box.createVerticalStrut(60), BorderLayout.NORTH);//spacer
		jp_WhenOnline.add(text1, BorderLayout.CENTER);

		// Each card is added under the same string the frequency combo shows, so show() in
		// selectPane finds it by the selected item; two equal localized frequency labels would
		// make the cards collide.
		jp_Cards = new JPanel(new CardLayout());
		jp_Cards.setBackground(SMBColor.getWindowColor());
		jp_Cards.setForeground(SMBColor.getTextColor());
		jp_Cards.add(jp_Once, ONCE);
		jp_Cards.add(jp_Daily, DAILY);
		jp_Cards.add(jp_Weekly, WEEKLY);
		jp_Cards.add(jp_Monthly, MONTHLY);
		jp_Cards.add(jp_WhenOnline, WHEN_ONLINE);
		jp_Cards.setBorder(BorderFactory.createLineBorder(SMBColor.getTextColor(), 1));

		jp_Right.add(box_TopRight, BorderLayout.NORTH);
		jp_Right.add(jp_Cards, BorderLayout.CENTER);

		JPanel   jp_Temp = new JPanel(new FlowLayout(FlowLayout.LEFT, 0, 10));    // Create JPanel with FlowLayout
		JPanel   jp_Temp2 = new JPanel(new GridLayout(1, 0));  // Create JPanel with 1x0 GridLayout
		jp_Temp.setBackground(SMBColor.getWindowColor());
		jp_Temp2.setBackground(SMBColor.getWindowColor());
		jp_Temp.setForeground(SMBColor.getTextColor());
		jp_Temp2.setForeground(SMBColor.getTextColor());    
		((GridLayout)jp_Temp2.getLayout()).setHgap(5);  // Set a small Horizontal gap between jb's
		jp_Temp2.add(jb_Ok);                            // Add OK to JPanel's GridLayout
		jp_Temp2.add(jb_Cancel);                        // Add Cancel to JPanel's GridLayout
		jp_Temp2.add(jb_Help);
		jp_Temp.add(jp_Temp2);                          // Add GridLayout to JPanel's FlowLayout
		// A strut pads the button row out to the right.
		jp_Temp.add(Box.createHorizontalStrut(280));
		jp_Main.add(jp_Temp, BorderLayout.SOUTH);       // Add to bottom of Visual Element

		// Set Initial Visual State //
		selectPane();
	}


	/**
	 * Modal child of the given dialog. setTree must precede constructGUI because the layout wraps
	 * m_smbTree in a scroll pane.
	 */
	public SMBTaskGUI(JDialog dialog, SMBtree tree){
		super(dialog, true);

		setTree(tree);
		constructGUI();
	}


	/**
	 * Shows the card named by the selected frequency. When Online has no time, so the time field
	 * and its label are hidden for it, and pack() resizes the dialog to the new content.
	 */
	private void selectPane() {
		((CardLayout)jp_Cards.getLayout()).show(jp_Cards, (String)cbo_Frequency.getSelectedItem());
		if(((String)cbo_Frequency.getSelectedItem()).equals(WHEN_ONLINE))
		{
			txt_Time.setVisible(false);
			jlb_Time.setVisible(false);
		}
		else
		{
			txt_Time.setVisible(true);
			jlb_Time.setVisible(true);
		}    
		pack();
	}



	/**
	 * Copies a stored task into the controls, turning the activity and frequency tokens into
	 * localized labels. A token that matches none leaves the activity combo on its current item.
	 * An unknown frequency string passed to the uneditable combo also leaves its selection
	 * unchanged.
	 */
	private void setTask(SMBtask task) {
		txt_NameTask.setText(task.getName());

		String szActivity = task.getActivity();
		if(szActivity.equals("Download")) cbo_ScheduleTask.setSelectedItem(DOWNLOAD_UPDATES);
		else if(szActivity.equals("Install")) cbo_ScheduleTask.setSelectedItem(INSTALL_UPDATES);
		else if(szActivity.equals("Download Install")) cbo_ScheduleTask.setSelectedItem(DOWNLOAD_INSTALL_UPDATES);

		String szFrequency = task.getFrequency();
		if(szFrequency.equals("Once")) szFrequency = ONCE;
		else if(szFrequency.equals("Daily")) szFrequency = DAILY;
		else if(szFrequency.equals("Weekly")) szFrequency = WEEKLY;
		else if(szFrequency.equals("Monthly")) szFrequency = MONTHLY;
		else if(szFrequency.equals("When_Online")) szFrequency = WHEN_ONLINE;
		cbo_Frequency.setSelectedItem(szFrequency);

		// Stays empty when the stored day matches no Calendar weekday constant, and the uneditable
		// combo then ignores it and keeps its selection.
		String szDayOfWeek = new String();
		int intDayOfWeek = task.getDayOfWeek();
		if(intDayOfWeek == Calendar.MONDAY) szDayOfWeek = MONDAY;
		else if(intDayOfWeek == Calendar.TUESDAY) szDayOfWeek = TUESDAY;
		else if(intDayOfWeek == Calendar.WEDNESDAY) szDayOfWeek = WEDNESDAY;
		else if(intDayOfWeek == Calendar.THURSDAY) szDayOfWeek = THURSDAY;
		else if(intDayOfWeek == Calendar.FRIDAY) szDayOfWeek = FRIDAY;
		else if(intDayOfWeek == Calendar.SATURDAY) szDayOfWeek = SATURDAY;
		else if(intDayOfWeek == Calendar.SUNDAY) szDayOfWeek = SUNDAY;
		cbo_DaysOfWeek.setSelectedItem(szDayOfWeek);
		
		txt_Time.setTime(task.getCalendar().get(Calendar.HOUR_OF_DAY), task.getCalendar().get(Calendar.MINUTE));
		// Daily and Weekly share the periodicity value, so both fields receive it whatever the
		// frequency is.
		txt_Days.setValue(task.getPeriodicity());
		txt_Weeks.setValue(task.getPeriodicity());
		txt_DayOfMonth.setValue(task.getDayOfMonth());
		cal_Calendar.setDate(task.getCalendar().getTime());
		// Expands the root before selecting so the client rows exist; the loops below treat client
		// index j as tree row j.
		m_smbTree.expandRow(0);
		if(task.getClients().length>0) {
			int[] selectionSet = new int[task.getClients().length];
			// For each task client, scans clients 1..getTotalClients by name and keeps the last
			// match. A name not found in the tree leaves its entry at 0, which selects row 0.
			// Example: task clients A and C against tree clients A(1), B(2), C(3) give rows {1,
			// 3}.
			for(int i=0; i<task.getClients().length; i++) {
				for(int j=1; j<=m_smbTree.getTotalClients(); j++) {
					if(m_smbTree.getClient(j).getName().equals(task.getClients()[i].getName())) selectionSet[i] = j;
				}
			}
			m_smbTree.setSelectionRows(selectionSet);
		} 
		else m_smbTree.setSelectionRow(0);
	}


	/**
	 * Builds a new task from the controls. The calendar takes its date from cal_Calendar and its
	 * hour and minute from txt_Time, so a chosen day with 14:30 becomes that day at hour 14,
	 * minute 30, with the other fields left as the widget's date had them. The frequency picks the
	 * factory, and only When Online omits the calendar. Returns null if the frequency matches none
	 * of the five labels.
	 */
	private SMBtask getTask() {
		SMBtask ti = null;
		GregorianCalendar grcCalendar = (GregorianCalendar) Calendar.getInstance();
		grcCalendar.setTime(cal_Calendar.getDate());
		grcCalendar.set(Calendar.HOUR_OF_DAY, txt_Time.getHour());
		grcCalendar.set(Calendar.MINUTE, txt_Time.getMinute());
		String frequency = (String) cbo_Frequency.getSelectedItem();
		SMBtaskClient[] clients = toSMBtaskClient(m_smbTree.getSelectedClients());
		String szActivity = (String) cbo_ScheduleTask.getSelectedItem();
		// Translates the localized label back into the stored activity token, the reverse of
		// setTask.
		if(szActivity.equals(DOWNLOAD_UPDATES)) szActivity = "Download";
		else if(szActivity.equals(INSTALL_UPDATES)) szActivity = "Install";
		else if(szActivity.equals(DOWNLOAD_INSTALL_UPDATES)) szActivity = "Download Install";
		if (frequency.equals(ONCE)) {
			ti = SMBtask.getOnceInstance(txt_NameTask.getText(), szActivity,
					grcCalendar,
					clients);    
		} else if (frequency.equals(DAILY)) {
			ti = SMBtask.getDailyInstance(txt_NameTask.getText(), szActivity,
					grcCalendar,
					txt_Days.getValue(),
					clients);    
		} else if (frequency.equals(WEEKLY)) {
			String szDayOfWeek = (String) cbo_DaysOfWeek.getSelectedItem();
			// Stays 0 if the label matches no weekday; otherwise it is a Calendar constant such as
			// Calendar.MONDAY.
			int    intDayOfWeek = 0;
			if(szDayOfWeek.equals(MONDAY)) intDayOfWeek = Calendar.MONDAY;
            else if(szDayOfWeek.equals(TUESDAY)) intDayOfWeek = Calendar.TUESDAY;
            else if(szDayOfWeek.equals(WEDNESDAY)) intDayOfWeek = Calendar.WEDNESDAY;
            else if(szDayOfWeek.equals(THURSDAY)) intDayOfWeek = Calendar.THURSDAY;
            else if(szDayOfWeek.equals(FRIDAY)) intDayOfWeek = Calendar.FRIDAY;
            else if(szDayOfWeek.equals(SATURDAY)) intDayOfWeek = Calendar.SATURDAY;
            else if(szDayOfWeek.equals(SUNDAY)) intDayOfWeek = Calendar.SUNDAY;			
			ti = SMBtask.getWeeklyInstance(txt_NameTask.getText(), szActivity,
					grcCalendar,
					txt_Weeks.getValue(),
					intDayOfWeek,
					clients);
		} else if (frequency.equals(MONTHLY)) {
			ti = SMBtask.getMonthlyInstance(txt_NameTask.getText(), szActivity,
					grcCalendar,
					txt_DayOfMonth.getValue(),
					clients);
		}
		
		// When Online is checked separately and needs no date, time or period.
		if (frequency.equals(WHEN_ONLINE)) {
			ti = SMBtask.getWhenOnlineInstance(txt_NameTask.getText(), szActivity,
					clients);
		}

		return ti;
	} 


	/**
	 * Builds a new tree from the caller's client list rather than displaying the caller's tree, so
	 * selections made in the dialog happen on a separate tree instance.
	 */
	private void setTree(SMBtree tree) {
		m_smbTree = new SMBtree();
		m_smbTree.setIcons(SMBtree.TREE_MAIN_ICONS);
		m_smbTree.setAsksAllowsChildren(false);
		SMBclient[] clients = tree.getTotalObjClients();
		for(int i=0; i<clients.length; i++) {
			m_smbTree.addClient(clients[i], true);
		}
		m_smbTree.setShowsRootHandles(false);
	}


	private boolean getFlag() {
		return m_blFlag;
	}


	// FocusListener //
	public void focusGained(FocusEvent e) {  }
	/**
	 * Whenever Help loses focus, OK becomes the default button for the Enter key again.
	 */
	public void focusLost(FocusEvent e)   { 
		getRootPane().setDefaultButton(jb_Ok);    
	}
	// end FocusListener


	// ActionListener //  
	public void actionPerformed(ActionEvent e) {
		// A frequency change swaps the card; OK, Help and Cancel are told apart by event source.
		if(e.getSource() == cbo_Frequency) { // EventSource == SMBTaskGUI.cbo_Frequency
			selectPane();
		} else if(e.getSource() == jb_Ok) {  // EventSource == SMBTaskGUI.jb_Ok
			// Set first so every non-Once path returns the task; only the past-Once case below
			// clears it.
			m_blFlag = true;
			// Only a one-time task is checked for being in the past, against server time rather
			// than local time. If the time has passed, the dialog stays open and the flag is
			// cleared again.
			if(getTask().getFrequency().equals("Once")) {
				GregorianCalendar now = SMBidkGUI.getServerTime();
				// getTask is built again here. The task must start strictly after the server time,
				// so a time equal to now counts as passed and keeps the dialog open.
				GregorianCalendar taskCalendar = getTask().getCalendar();
				if(now.before(taskCalendar)) setVisible(false);
				else {
					String szMessage = STRINGS.get("MSG_Old_Task_1") + "<br><br>";
					szMessage += STRINGS.get("MSG_Old_Task_2");
					// The message is wrapped as centered HTML for the dialog.
					String message  = "<h4><center>" + szMessage +
					"</center></h4>";
					new UCDialog(new JFrame()).showOKDialog(message);
					m_blFlag = false;
				}
			} else setVisible(false);
		} else if (e.getSource() == jb_Help) {  // EventSource == SMBTaskGUI.jb_Help
			System.out.println("SMBSchedulerDialog:  actionPerformed by " + e.getActionCommand());
			// Shows the help frame, then loads scheduler.htm from the help directory; a failure is
			// only printed and the dialog stays as it was.
			SMBsurfin.HELP_FRAME.setVisible(true);
			try {
				SMBsurfin.HELP_FRAME.showFile(SMBsurfin.HELP_DIRECTORY + "scheduler" + ".htm");
			} catch (Exception exc) {
				System.out.println("SMBSchedulerDialog: Unable to show help file scheduler.");
			}
		} else if(e.getSource() == jb_Cancel) {
			// Clearing the flag makes showDialog return null.
			m_blFlag = false;
			setVisible(false);
		}
	}
	// end ActionListener
	
	public static SMBtaskClient[] toSMBtaskClient(SMBclient[] client) {
		// Copies only each client's name into a new task client. The output array has the input's
		// length, so an empty input gives an empty result.
		SMBtaskClient[] taskClient = new SMBtaskClient[client.length];
		for(int i=0; i<taskClient.length; i++) {
			taskClient[i] = new SMBtaskClient(client[i].getName());
		}
		return taskClient;
	}
	
	/**
	 * Same name-only copy, producing new SMBclient objects from the given ones.
	 */
	public static SMBclient[] toSMBclient(SMBclient[] taskClient) {
		SMBclient[] client = new SMBclient[taskClient.length];
		for(int i=0; i<client.length; i++) {
			client[i] = new SMBclient(taskClient[i].getName());
		}
		return client;
	}
	
}
