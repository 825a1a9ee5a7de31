package com.ibm.uc.gui.smb.taskManagerSection;

import com.ibm.uc.gui.model.smb.SmbGuiInfo;
import com.ibm.uc.gui.smb.smbMainFrame;
import com.ibm.uc.gui.utility.Resources;
import com.ibm.uc.gui.utility.UcJComboBox;
import com.ibm.uc.gui.utility.UcJLabel;
import com.ibm.uc.gui.utility.UcJPanel;
import com.ibm.uc.gui.utility.UcJTextArea;
import com.ibm.uc.log.UCLog;
import com.ibm.uc.util.ScheduledTask;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.Date;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.JScrollPane;
import javax.swing.JSpinner;
import javax.swing.SpinnerNumberModel;
import javax.swing.SwingConstants;
import javax.swing.border.TitledBorder;

/**
 * This panel can be displayed in two different modes: editable and read only.
 * The program flow defines whether one or the other may be
 * used according to what is about to be done with it, that is, editing the info,
 * or editable task can be changed its name, and the information related, such as
 * the frecuency pattern.
 * No editable mode is for just show the information related a particular
 * element and does not allow to edit any of the controls, including the text fields,
 * but can select the text in them to see their content.  
 * 
 */
public class FrecuencyPanel extends UcJPanel
{
	private static final Logger logger = UCLog.logger;

	/* The following are helper string objects that are used in order to 
	 * get the locazated strings. The main goal is to see the code less 
	 * complicated.
	 * These strings are declared as final because they can not be changed
	 * once they are assigned the corresponding value. 
	 * */
	final String ONCE = Resources.STRINGS.get("WORD_Once");
	final String DAILY = Resources.STRINGS.get("WORD_Daily");
	final String WEEKLY = Resources.STRINGS.get("WORD_Weekly");
	final String MONTHLY = Resources.STRINGS.get("WORD_Monthly");
	final String WHEN_ONLINE =
		Resources.STRINGS.get("TXT_WhenComesOnLine");
	final String END_OF_MONTH =
		Resources.STRINGS.get("TXT_LastDay");

	final String JAN = Resources.STRINGS.get("WORD_JAN");
	final String FEB = Resources.STRINGS.get("WORD_FEB");
	final String MAR = Resources.STRINGS.get("WORD_MAR");
	final String APR = Resources.STRINGS.get("WORD_APR");
	final String MAY = Resources.STRINGS.get("WORD_MAY");
	final String JUN = Resources.STRINGS.get("WORD_JUN");
	final String JUL = Resources.STRINGS.get("WORD_JUL");
	final String AUG = Resources.STRINGS.get("WORD_AUG");
	final String SEP = Resources.STRINGS.get("WORD_SEP");
	final String OCT = Resources.STRINGS.get("WORD_OCT");
	final String NOV = Resources.STRINGS.get("WORD_NOV");
	final String DEC = Resources.STRINGS.get("WORD_DEC");

	final String MONDAY = Resources.STRINGS.get("WORD_Monday");
	final String TUESDAY = Resources.STRINGS.get("WORD_Tuesday");
	final String WEDNESDAY = Resources.STRINGS.get("WORD_Wednesday");
	final String THURSDAY = Resources.STRINGS.get("WORD_Thursday");
	final String FRIDAY = Resources.STRINGS.get("WORD_Friday");
	final String SATURDAY = Resources.STRINGS.get("WORD_Saturday");
	final String SUNDAY = Resources.STRINGS.get("WORD_Sunday");

	//------------------------------------------------------------------ 
	//-------------------- Attributes ------------------------------- 
	//------------------------------------------------------------------ 

	UcJLabel m_lEvery = new UcJLabel(Resources.STRINGS.get("TEXT_Every"));
	UcJLabel m_lDays = new UcJLabel(Resources.STRINGS.get("TEXT_Days"));
	UcJLabel m_lWeeks = new UcJLabel(Resources.STRINGS.get("TEXT_Weeks"));
	UcJLabel m_lOn = new UcJLabel(Resources.STRINGS.get("TEXT_On"));
	UcJLabel m_lRunOn = new UcJLabel(Resources.STRINGS.get("TEXT_Run_On"));
	UcJLabel m_lDay = new UcJLabel(Resources.STRINGS.get("TEXT_Day"));
	UcJLabel m_lOfMonth = new UcJLabel(Resources.STRINGS.get("TEXT_Of_The_Month"));
	UcJTextArea m_taTaskWillBe = new UcJTextArea(Resources.STRINGS.get("TEXT_Task_Will_Be"));
	UcJTextArea m_taEndOfMonth = new UcJTextArea(Resources.STRINGS.get("TXT_EveryEndOfMonth"));

	UcJComboBox cbWeekDays;
	UcJComboBox cbMonths;
	protected UcCalendar calendar = new UcCalendar(new Date());
	SpinnerNumberModel spiModel;
	public JSpinner m_spinner;
	GridBagLayout gbLayout = new GridBagLayout();

	//----------------------------------------------------------
	// ----------------- Public Methods --------------------
	//----------------------------------------------------------

	/**
	 * Given the frecuency that the user selected in the Scheduled time
	 * combo box, this method builds the panel that goes below the combo
	 * box with all the labels, controls and data.
	 * 
	 * <br>
	 * <table>
	 * <tr>
	 * <td><b>frecuencyPattern</b></td>
	 * <td><b>described pattern</b></td>
	 * </tr>
	 * <tr>
	 * <td>0</td>
	 * <td>Task will be run every time a node comes on line</td>
	 * </tr>
	 * <tr>
	 * <td>1</td>
	 * <td>Task will be run once</td>
	 * </tr>
	 * <tr>
	 * <td>2</td>
	 * <td>Task will be run every X days</td>
	 * </tr>
	 * <tr>
	 * <td>3</td>
	 * <td>Task will be run every X weeks</td>
	 * </tr>
	 * <tr>
	 * <td>4</td>
	 * <td>Task will be run on day X of the month</td>
	 * </tr>
	 * <tr>
	 * <td>5</td>
	 * <td>Task will be run at the end of every month</td>
	 * </tr>
	 * </table>
	 * @param frecuencyPattern
	 * @param isReadOnly
	 */
	public void displayFrecuencyPanel(int frecuencyPattern, boolean isReadOnly)
	{
		// Every call starts from an empty panel, so switching between patterns never stacks the
		// controls of the previous one. A pattern outside 0 to 5 leaves the panel empty except for
		// its border.
		this.removeAll();
		setLayout(gbLayout);
		this.setPreferredSize(new Dimension(50,70));
		
		GridBagConstraints gbc = new GridBagConstraints();
		this.removeAll();
		this.setBorder(
			new TitledBorder(
				null,
				null,
				TitledBorder.LEFT,
				TitledBorder.TOP,
				Resources.getFont(
					4,
					false)));

		SmbGuiInfo
			.getInstance()
			.getSelectionManager()
			.getSelectedScheduledTaskInTree();


		// One GridBagConstraints object is reused for every add, so any field not reset keeps its
		// value from the previous add within the same pattern.
		if (frecuencyPattern == ScheduledTask.ONCE)
		{
			gbc.gridx = 1;
			gbc.gridy = 1;
			gbc.weightx = 0;
			gbc.fill = GridBagConstraints.HORIZONTAL;
			gbc.anchor = GridBagConstraints.NORTHWEST;

			gbc.insets = new Insets(2, 20, 2, 0);
			m_lRunOn.setHorizontalAlignment(SwingConstants.LEADING);
			this.add(m_lRunOn, gbc);

			gbc.gridx = 2;
			gbc.gridy = 1;
			gbc.weightx = 1;
			// Read only reuses the existing calendar and shows the task's start time. Editable
			// mode replaces the calendar with a new one set to now, and getDateToRun reads
			// whichever one is current.
			if(isReadOnly == true)
			{
				calendar.setDate(SmbGuiInfo.getInstance().getSelectionManager().getSelectedScheduledTaskInTree().getStartTime());
				calendar.setEnabled(false);
				calendar.setEnableMode(false);
			}
			else
				calendar = new UcCalendar(new Date());

			this.add(calendar, gbc);
		}
		else if (frecuencyPattern == ScheduledTask.DAILY)
		{
			// Day intervals run from 1 to 7. The spinner and its model are rebuilt on every call,
			// so getters only see values from the latest display.
			spiModel = new SpinnerNumberModel(1,1,7,1);
			m_spinner = new JSpinner(spiModel);

			if(isReadOnly == true){
				logger.log(Level.FINE, "Every frequency in the shceduled task selected : "+SmbGuiInfo.getInstance().getSelectionManager().getSelectedScheduledTaskInTree().getEveryFrequency());
				Integer i = new Integer(SmbGuiInfo.getInstance().getSelectionManager().getSelectedScheduledTaskInTree().getEveryFrequency());
				m_spinner.setValue(i);
				m_spinner.setEnabled(false);
			}

			SmbGuiInfo.getInstance().getSmbMainFrame();
			// Edit mode is detected by comparing the header title with the localized editing text.
			// Both come from Resources, so the check holds in any language.
			if(smbMainFrame.pTaskSection.pTaskHeader.getTitle().equals(Resources.STRINGS.get("TXT_EditingTask"))&&isReadOnly==false)
			{
				logger.log(Level.INFO, "Editing a scheduled task ");
				Integer i = new Integer(SmbGuiInfo.getInstance().getSelectionManager().getSelectedScheduledTaskInTree().getEveryFrequency());
				// A stored 0 means no interval was set, so editing starts at 1, the model's
				// minimum.
				if(i.intValue()==0)
					i = new Integer(1);

				m_spinner.setValue(i);
				m_spinner.setEnabled(true);
			}


			gbc.gridx = 1;
			gbc.gridy = 1;
			gbc.weightx = 0;
			gbc.fill = GridBagConstraints.HORIZONTAL;
			gbc.anchor = GridBagConstraints.WEST;

			gbc.insets = new Insets(2, 25, 2, 0);
			m_lDay.setHorizontalAlignment(SwingConstants.LEADING);
			this.add(m_lEvery, gbc);

			gbc.gridx = 2;
			gbc.gridy = 1;
			gbc.weightx = 0;
			gbc.fill = GridBagConstraints.HORIZONTAL;
			this.add(m_spinner, gbc);

			gbc.gridx = 3;
			gbc.gridy = 1;
			gbc.weightx = 0;
			m_lOfMonth.setHorizontalAlignment(SwingConstants.LEADING);
			this.add(m_lDays, gbc);

			// The spinner has no label of its own, so its editor text field takes the "every" text
			// as its accessible name for screen readers.
			m_spinner.getEditor().getComponents()[0].getAccessibleContext().setAccessibleName(m_lEvery.getText());
		}
		else if(frecuencyPattern == ScheduledTask.WEEKLY) 
		{
			// Week intervals run from 1 to 52.
			spiModel = new SpinnerNumberModel(1,1,52,1);
			m_spinner = new JSpinner(spiModel);

			// Sunday comes first so that index + 1 gives 1 for Sunday through 7 for Saturday, the
			// numbering getDayOfWeek returns and getDayofWeekFrequency is read back with. For
			// example, Wednesday is index 3 and is stored as 4.
			String [] DaysOfWeek = {SUNDAY,MONDAY, TUESDAY, WEDNESDAY,
					THURSDAY, FRIDAY, SATURDAY};
			cbWeekDays = new UcJComboBox(DaysOfWeek);


			if(isReadOnly == true){
				logger.log(Level.INFO, "Weekly.. read only");
				m_spinner.setEnabled(false);
				cbWeekDays.setEnabled(false);
				Integer i = new Integer(SmbGuiInfo.getInstance().getSelectionManager().getSelectedScheduledTaskInTree().getEveryFrequency());
				m_spinner.setValue(i);
				// A stored day of 0 gives index -1 here, which JComboBox treats as no selection.
				// The edit path below maps 0 to Sunday instead.
				cbWeekDays.setSelectedIndex(SmbGuiInfo.getInstance().getSelectionManager().getSelectedScheduledTaskInTree().getDayofWeekFrequency() - 1);
			}

			SmbGuiInfo.getInstance().getSmbMainFrame();
			if(smbMainFrame.pTaskSection.pTaskHeader.getTitle().equals(Resources.STRINGS.get("TXT_EditingTask")) && isReadOnly == false)
			{
				logger.log(Level.INFO, "Editing a task, weekly instance");
				logger.log(Level.INFO, "week day : "+SmbGuiInfo.getInstance().getSelectionManager().getSelectedScheduledTaskInTree().getDayofWeekFrequency());
				logger.log(Level.INFO, "Scheduled task editable is: " +SmbGuiInfo.getInstance().getSelectionManager().getSelectedScheduledTaskInTree());
				logger.log(Level.INFO, "every frecuency : "+SmbGuiInfo.getInstance().getSelectionManager().getSelectedScheduledTaskInTree().getEveryFrequency());
				Integer i = new Integer(SmbGuiInfo.getInstance().getSelectionManager().getSelectedScheduledTaskInTree().getEveryFrequency());
				if(i.intValue()==0)
					i = new Integer(1);
				m_spinner.setValue(i);
				m_spinner.setEnabled(true);
				m_spinner.setEditor(m_spinner.getEditor());

				logger.log(Level.INFO, "DAY OF WEEK:: "+SmbGuiInfo.getInstance().getSelectionManager().getSelectedScheduledTaskInTree().getDayofWeekFrequency());

				if(SmbGuiInfo.getInstance().getSelectionManager().getSelectedScheduledTaskInTree().getDayofWeekFrequency()==0){
					cbWeekDays.setSelectedIndex(0);
				}
				else
					cbWeekDays.setSelectedIndex(SmbGuiInfo.getInstance().getSelectionManager().getSelectedScheduledTaskInTree().getDayofWeekFrequency() - 1);
			}



			gbc.gridx = 1;
			gbc.gridy = 1;
			gbc.weightx = 0;
			gbc.fill = GridBagConstraints.HORIZONTAL;
			gbc.anchor = GridBagConstraints.WEST;
			gbc.insets = new Insets(2, 25, 2, 0);
			m_lDay.setHorizontalAlignment(SwingConstants.LEADING);
			this.add(m_lEvery, gbc);

			gbc.gridx = 2;
			gbc.gridy = 1;
			gbc.weightx = 0;
			// The spinner row gets vertical weight; the label in the next row resets it to 0
			// before being added.
			gbc.weighty = 1;
			gbc.fill = GridBagConstraints.HORIZONTAL;
			this.add(m_spinner, gbc);

			//Weeks 
			gbc.gridx = 3;
			gbc.gridy = 1;
			gbc.weightx = 0;
			m_lOfMonth.setHorizontalAlignment(SwingConstants.LEADING);
			this.add(m_lWeeks, gbc);


			//On and the day of Week combo box
			gbc.gridx = 1;
			gbc.gridy = 2;
			gbc.weightx = 0;
			gbc.weighty = 0;
			gbc.fill = GridBagConstraints.HORIZONTAL;
			gbc.anchor = GridBagConstraints.WEST;
			gbc.insets = new Insets(2, 25, 2, 0);
			m_lOn.setHorizontalAlignment(SwingConstants.LEADING);
			this.add(m_lOn, gbc);

			//combo box
			//Monday, Tuesday... etc
			gbc.gridx = 2;
			gbc.gridy = 2;
			gbc.weightx = 0;
			gbc.weighty = 1;
			// The combo box spans two columns so it reaches under both the spinner and the "weeks"
			// label.
			gbc.gridwidth = 2;
			gbc.fill = GridBagConstraints.HORIZONTAL;
			this.add(cbWeekDays, gbc);



			m_spinner.getEditor().getComponents()[0].getAccessibleContext().setAccessibleName(m_lEvery.getText());
			m_lOn.setLabelFor(cbWeekDays);
		}
		else if(frecuencyPattern == ScheduledTask.MONTHLY)
		{

			// Day of month runs from 1 to 31. Whether the day exists in shorter months is not
			// checked here.
			spiModel = new SpinnerNumberModel(1,1,31,1);
			m_spinner = new JSpinner(spiModel);

			gbc.gridx = 1;
			gbc.gridy = 1;
			gbc.weightx = 0;
			gbc.fill = GridBagConstraints.HORIZONTAL;
			gbc.anchor = GridBagConstraints.WEST;
			gbc.insets = new Insets(2, 25, 2, 0);
			m_lDay.setHorizontalAlignment(SwingConstants.LEADING);
			this.add(m_lDay, gbc);

			gbc.gridx = 2;
			gbc.gridy = 1;
			gbc.weightx = 0;
			gbc.fill = GridBagConstraints.HORIZONTAL;
			this.add(m_spinner, gbc);

			// Unlike the other patterns, the monthly spinner is added before its value is set. Its
			// value does not change where it sits in the layout.
			if(isReadOnly == true){
				logger.log(Level.INFO, "Is readOnly.. monthly");
				m_spinner.setEnabled(false);
				Integer i = new Integer(SmbGuiInfo.getInstance().getSelectionManager().getSelectedScheduledTaskInTree().getDayofMonthFrequency());
				m_spinner.setValue(i);
			}
			else if (isReadOnly  == false){
				SmbGuiInfo.getInstance().getSmbMainFrame();
				if(smbMainFrame.pTaskSection.pTaskHeader.getTitle().equals(Resources.STRINGS.get("TXT_EditingTask"))) 
				{
					logger.log(Level.INFO, "Editing a task");
					Integer i = new Integer(SmbGuiInfo.getInstance().getSelectionManager().getSelectedScheduledTaskInTree().getDayofMonthFrequency());
					if(i.intValue()==0)
						i = new Integer(1);
					m_spinner.setValue(i);
					m_spinner.setEnabled(true);
				}
			}


			gbc.gridx = 3;
			gbc.gridy = 1;
			gbc.weightx = 0;
			m_lOfMonth.setHorizontalAlignment(SwingConstants.LEADING);
			this.add(m_lOfMonth, gbc);
			m_spinner.getEditor().getComponents()[0].getAccessibleContext().setAccessibleName(m_lDay.getText());
		}
		else if (frecuencyPattern == ScheduledTask.COMES_ON_LINE)
		{


			// With both scroll bars off and line wrap on, the message wraps to the panel width
			// instead of scrolling. The text area is never editable in this pattern, whatever
			// isReadOnly says.
			JScrollPane m_spTaskWillBe = new JScrollPane(m_taTaskWillBe,JScrollPane.VERTICAL_SCROLLBAR_NEVER,JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
			try {
				m_taTaskWillBe.setEditable(false);			    
				m_taTaskWillBe.setLineWrap(true);
				m_taTaskWillBe.setBorder(null);

			}
			catch(Exception e){
				logger.log(Level.SEVERE, "An exception ocurred... ", e);

			}

			m_spTaskWillBe.setBorder(null);
			gbc.gridx = 1;
			gbc.gridy = 1;
			gbc.weightx = 1;
			gbc.weighty = 1;
			gbc.insets = new Insets(20, 10, 0, 10);
			gbc.gridheight = 2;
			// Spanning ten columns lets the message take the whole width regardless of how many
			// columns other patterns used.
			gbc.gridwidth = 10;
			gbc.fill = GridBagConstraints.BOTH;
			this.add(m_spTaskWillBe, gbc);


		} 
		else if(frecuencyPattern == ScheduledTask.END_OF_MONTH)
		{

			JScrollPane m_spEndOfMonth = new JScrollPane(m_taEndOfMonth,JScrollPane.VERTICAL_SCROLLBAR_NEVER,JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
			try {	
				m_taEndOfMonth.setEditable(false);			    
				m_taEndOfMonth.setLineWrap(true);
				m_taEndOfMonth.setBorder(null);
			}
			catch(Exception e)
			{
				logger.log(Level.SEVERE, "An exception ocurred .. ", e);
			}

			m_spEndOfMonth.setBorder(null);
			gbc.gridx = 1;
			gbc.gridy = 1;
			gbc.weightx = 1;
			gbc.weighty = 1;
			gbc.insets = new Insets(20, 10, 0, 10);
			gbc.gridheight = 2;
			gbc.gridwidth = 10;
			gbc.fill = GridBagConstraints.BOTH;
			this.add(m_spEndOfMonth, gbc);
			setVisible(true);
		}
	}// end of displayFrecuencyPanel(...)


	/**
	 * This method returns the selected or entered number of days before or after which the task
	 * will be run (every valueOfDays).
	 * @return value of the spinner as an int value. 
	 */
	public int getEveryFrequency()
	{
		// m_spinner is only created by patterns 2, 3 and 4. The same spinner holds days, weeks or
		// the day of month depending on which pattern was displayed last.
		logger.log(Level.FINE, "Every frecuency : "+m_spinner.getModel().getValue());
		Number n = (Number)m_spinner.getModel().getValue();
		logger.log(Level.FINE, "value to return: " + n.intValue());
		return (n.intValue());
	}

	/**This method returns the day of the month the user entered in the 
	 * spinner of the monthly scheduled task. 
	 * @return int of the day of the month that was selected or typed in the spinner
	 * */
	public int getDayOfMonth(){
		// This shares the spinner with getEveryFrequency, so both return the same number. Only the
		// pattern displayed gives it its meaning.
		System.out.println("DayOfMonth : "+m_spinner.getModel().getValue());
		Number n = (Number)m_spinner.getModel().getValue();
		logger.log(Level.FINE, "value to return: " + n.intValue());
		return (n.intValue());
	}

	/**
	 * It returns the date the calendar of the panel indicates
	 * @return the date 
	 * */
	public Date getDateToRun(){
		// Returns the date of the calendar currently held. After an editable "once" display, that
		// is a new calendar, not the task's stored start time.
		return calendar.getDate();
	}

	/**This method returns the day of the week selected in the JComboBox in the
	 * Weekly scheduled task
	 * @return selected day of Week in the JComboBox cbWeekDays
	 * */
	public int getDayOfWeek(){
		logger.log(Level.INFO, "Day of Week : "+cbWeekDays.getSelectedIndex());
		logger.log(Level.INFO, "SelectedItem: "+cbWeekDays.getSelectedItem().toString());
		// The result runs from 1 for Sunday to 7 for Saturday, matching the combo box order.
		int day = cbWeekDays.getSelectedIndex()+1;
		logger.log(Level.INFO, "Day of Week to return : "+day);
		return day;
	}

	public void setFrecuencyControlsEnabled(boolean status){
		cbWeekDays.setEnabled(status);
		if (cbMonths != null)
			cbMonths.setEnabled(status);
		m_spinner.setEnabled(status);
	}


}// End of frecuencyPanel class.
