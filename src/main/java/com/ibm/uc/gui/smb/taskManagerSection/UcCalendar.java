package com.ibm.uc.gui.smb.taskManagerSection;

import com.ibm.uc.gui.utility.Resources;
import com.ibm.uc.gui.utility.SMBColor;
import com.ibm.uc.gui.utility.UcJComboBox;
import com.ibm.uc.gui.utility.UcJPanel;
import com.ibm.uc.gui.utility.UcJTextField;

import java.awt.BorderLayout;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.SwingConstants;
import javax.swing.UIManager;
import javax.swing.plaf.basic.BasicArrowButton;

public class UcCalendar extends UcJPanel {
	public final String MON = Resources.STRINGS.get("WORD_MON");
	public final String TUE = Resources.STRINGS.get("WORD_TUE");
	public final String WED = Resources.STRINGS.get("WORD_WED");
	public final String THU = Resources.STRINGS.get("WORD_THU");
	public final String FRI = Resources.STRINGS.get("WORD_FRI");
	public final String SAT = Resources.STRINGS.get("WORD_SAT");
	public final String SUN = Resources.STRINGS.get("WORD_SUN");
	public final String JAN = Resources.STRINGS.get("WORD_JAN");
	public final String FEB = Resources.STRINGS.get("WORD_FEB");
	public final String MAR = Resources.STRINGS.get("WORD_MAR");
	public final String APR = Resources.STRINGS.get("WORD_APR");
	public final String MAY = Resources.STRINGS.get("WORD_MAY");
	public final String JUN = Resources.STRINGS.get("WORD_JUN");
	public final String JUL = Resources.STRINGS.get("WORD_JUL");
	public final String AUG = Resources.STRINGS.get("WORD_AUG");
	public final String SEP = Resources.STRINGS.get("WORD_SEP");
	public final String OCT = Resources.STRINGS.get("WORD_OCT");
	public final String NOV = Resources.STRINGS.get("WORD_NOV");
	public final String DEC = Resources.STRINGS.get("WORD_DEC");
	
	/**
	 * The listener only stores this reference when created, so it can be built before the
	 * components it checks exist.
	 */
	private SMBListener smbListener = new SMBListener(this);
	private JLabel jl_monthArray[][];
	private UcJComboBox cbo_MonthList;
	private UcJTextField txt_Year;
	private BasicArrowButton jb_IncYear, jb_DecYear;
	private GregorianCalendar grcCalendar = new GregorianCalendar();
	private UcJPanel jp_Down;

public UcCalendar(Date dteDate) {	
	grcCalendar.setTime(dteDate);
	setLayout(new BorderLayout());

	//Row[7] and Col[7]
	int intiCount, intjCount;
	// Row 0 holds the weekday headers with inverted colors, and rows 1 to 6 hold the days.
	jl_monthArray = new JLabel[7][7];
	for(intiCount = 0; intiCount < 7; intiCount ++)
		for(intjCount = 0; intjCount < 7; intjCount ++) {
			jl_monthArray[intiCount][intjCount] = new JLabel("", SwingConstants.CENTER);
			jl_monthArray[intiCount][intjCount].setOpaque(true);
			jl_monthArray[intiCount][intjCount].setBackground(SMBColor.getWindowColor());
			jl_monthArray[intiCount][intjCount].addMouseListener(smbListener);
		}
	jl_monthArray[0][0].setText(SUN);
	jl_monthArray[0][1].setText(MON);
	jl_monthArray[0][2].setText(TUE);
	jl_monthArray[0][3].setText(WED);
	jl_monthArray[0][4].setText(THU);
	jl_monthArray[0][5].setText(FRI);
	jl_monthArray[0][6].setText(SAT);
	jl_monthArray[0][0].setForeground(SMBColor.getWindowColor());
	jl_monthArray[0][1].setForeground(SMBColor.getWindowColor());
	jl_monthArray[0][2].setForeground(SMBColor.getWindowColor());
	jl_monthArray[0][3].setForeground(SMBColor.getWindowColor());
	jl_monthArray[0][4].setForeground(SMBColor.getWindowColor());
	jl_monthArray[0][5].setForeground(SMBColor.getWindowColor());
	jl_monthArray[0][6].setForeground(SMBColor.getWindowColor());
	jl_monthArray[0][0].setBackground(SMBColor.getTextColor());
	jl_monthArray[0][1].setBackground(SMBColor.getTextColor());
	jl_monthArray[0][2].setBackground(SMBColor.getTextColor());
	jl_monthArray[0][3].setBackground(SMBColor.getTextColor());
	jl_monthArray[0][4].setBackground(SMBColor.getTextColor());
	jl_monthArray[0][5].setBackground(SMBColor.getTextColor());
	jl_monthArray[0][6].setBackground(SMBColor.getTextColor());
	
	String sMonths[] = {JAN, FEB, MAR, APR, MAY, JUN, JUL, AUG, SEP, OCT, NOV, DEC};
	cbo_MonthList = new UcJComboBox(sMonths);
	cbo_MonthList.setBackground(SMBColor.getWindowColor());
	cbo_MonthList.setForeground(SMBColor.getTextColor());
	cbo_MonthList.setMaximumRowCount(12); //Put all the items in drop down so there is no scroll bar and it is never hidden.
	cbo_MonthList.addActionListener(smbListener);
	
	//set current year txt box
	txt_Year = new UcJTextField(new StringBuffer().append(grcCalendar.get(GregorianCalendar.YEAR)).toString(),4);
	txt_Year.setEditable(false); //read only
	
	
	UcJPanel jp_Down = null;	
	//north - first panel: give month and year from the spinner
	UcJPanel jp_Up = new UcJPanel();
	jp_Up.setBackground(SMBColor.getWindowColor());
	//center - second panel: viewing of calendar
	jp_Down = new UcJPanel(new GridLayout(7,7));
	// The grid only receives arrow-key events while it has focus, and the focus listener draws its
	// border.
	jp_Down.setFocusable(true);  //This panel needs to be focusable
	// The field must be set before fillCalendar runs at the end of the constructor, because
	// fillCalendar and the listener use the field, not this local.
	this.jp_Down = jp_Down;
	jp_Down.addKeyListener(smbListener);
	jp_Down.addFocusListener(smbListener);
	jp_Down.setBackground(SMBColor.getTextColor());
	jp_Down.setForeground(SMBColor.getWindowColor());
	//Increment button
	UcJPanel jp_Inc = new UcJPanel(new GridLayout(2,1)); // two buttons stacked Up-on-Down
	jp_Inc.setBackground(SMBColor.getWindowColor());
	jp_Down.setBackground(SMBColor.getWindowColor());
	//add the key listener to the txt_Year
	txt_Year.addKeyListener(smbListener);
	jb_IncYear = new BasicArrowButton(BasicArrowButton.NORTH);
	jb_DecYear = new BasicArrowButton(BasicArrowButton.SOUTH);
	jb_IncYear.addActionListener(smbListener);
	jb_DecYear.addActionListener(smbListener);
	GridBagLayout gridbag = new GridBagLayout();
	jp_Up.setLayout(gridbag);
	GridBagConstraints c = new GridBagConstraints();
	c.gridx = GridBagConstraints.RELATIVE; //the next component as its own cell
	c.gridy = 0; //reset to the top, needs to be set for each shift level top or down
	c.gridwidth = 1; //1 wide
  c.weightx = 0;
	c.weighty = 0;
  c.insets = new Insets(3, 3, 3, 3); //build some padding around components
  c.fill = GridBagConstraints.HORIZONTAL;
  c.weightx = 1;	//use a full cell
	gridbag.setConstraints(cbo_MonthList,c);
	jp_Up.add(cbo_MonthList);
	
	//now for the text field for the year
	c.fill = GridBagConstraints.NONE;  
  c.weightx = 0;	//use a minimum cell
	//for the subpanel
	jp_Inc.add(jb_IncYear);
	jp_Inc.add(jb_DecYear);
	gridbag.setConstraints(txt_Year,c);
	jp_Up.add(txt_Year);
	gridbag.setConstraints(jp_Inc,c);
	jp_Up.add(jp_Inc);
	//north
	add(jp_Up,BorderLayout.NORTH);
	//center
	for(intiCount = 0; intiCount < 7; intiCount ++)
		for(intjCount = 0; intjCount < 7; intjCount ++)
			jp_Down.add(jl_monthArray[intiCount][intjCount]);
	add(jp_Down,BorderLayout.CENTER);
	//make the calendar start at the right day of the week
	fillCalendar();
}
/**
 * Toggle panel from editable to read only
 */
public void setEnableMode(boolean bMode)
{
	// Disabling also removes the mouse listener from every day label, and enabling adds it back.
	cbo_MonthList.setEnabled(bMode);
	cbo_MonthList.setEditable(bMode);
	txt_Year.setEnabled(bMode);
	txt_Year.setEditable(bMode);
	jb_IncYear.setEnabled(bMode);
	jb_DecYear.setEnabled(bMode);
	for(int intiCount = 0; intiCount < 7; intiCount ++)
		for(int intjCount = 0; intjCount < 7; intjCount ++) 
		{
			jl_monthArray[intiCount][intjCount].setEnabled(bMode);
			jl_monthArray[intiCount][intjCount].removeMouseListener(smbListener);
			if(bMode)
				jl_monthArray[intiCount][intjCount].addMouseListener(smbListener);
		}	
}

/**
 * The month is zero-based. Going from the 1st ahead one month and back one day lands on the last
 * day. For example, February 2000 gives March 1, then February 29, which returns 29.
 */
private int numberOfDaysOfMonth(int month, int year) {
	GregorianCalendar c = new GregorianCalendar(year, month, 1);
	c.add(GregorianCalendar.MONTH, 1);
	c.add(GregorianCalendar.DATE, -1);
	return c.get(Calendar.DAY_OF_MONTH);
}

/**
 * The time of day comes from the current clock, and only the date fields are replaced. The result
 * is 1 for Sunday through 7 for Saturday.
 */
private int dayOfWeek(int day, int month, int year) {
	GregorianCalendar c = new GregorianCalendar();
	c.set(year, month, day);
	return c.get(Calendar.DAY_OF_WEEK);
}

/**
 * Redraws the day grid from grcCalendar and syncs the month combo and year field to it. Every date
 * change must call this for the display to update.
 */
private void fillCalendar() {
	int iDays[];
	int intiCount, intjCount, intkCount;
	// 42 cells cover any month: an offset of at most 6 plus 31 days needs 37 cells at most. Cells
	// outside the month hold 0.
	iDays = new int[6 * 7];
	// DAY_OF_WEEK runs from 1 (Sunday) to 7 (Saturday), and the loop adds 1 before each use, so
	// the first cell gets 2 minus that value. A month starting on Wednesday (4) gives cells -2,
	// -1, 0, 1, which puts day 1 under WED in column 3.
	intkCount = 1 - dayOfWeek(1, grcCalendar.get(GregorianCalendar.MONTH), grcCalendar.get(GregorianCalendar.YEAR));
	int numberOfDays = numberOfDaysOfMonth(grcCalendar.get(GregorianCalendar.MONTH), grcCalendar.get(GregorianCalendar.YEAR));
	for(intiCount = 0; intiCount < 6 * 7; intiCount ++) {
		intkCount ++;
		iDays[intiCount] = (intkCount >= 1 && intkCount <= numberOfDays)?intkCount:0;
	}
	intkCount = 0;
	for(intiCount = 1; intiCount < 7; intiCount ++)
		for(intjCount = 0; intjCount < 7; intjCount ++)  {
			jl_monthArray[intiCount][intjCount].setText(((iDays[intkCount] == 0) ? "": new StringBuffer(String.valueOf(iDays[intkCount])).append("").toString()));
			// Blank cells hold 0 and DATE is never below 1, so only the current day is
			// highlighted.
			if(grcCalendar.get(GregorianCalendar.DATE) == iDays[intkCount]) {
				jl_monthArray[intiCount][intjCount].setBackground(SMBColor.getHighlightTextBackgroundColor());
				jl_monthArray[intiCount][intjCount].setForeground(SMBColor.getHighligthTextColor());
				// The focused grid reports the selected day number as its accessible name.
				jp_Down.getAccessibleContext().setAccessibleName(jl_monthArray[intiCount][intjCount].getText());
			}
			else {
				jl_monthArray[intiCount][intjCount].setBackground(SMBColor.getWindowColor());
				jl_monthArray[intiCount][intjCount].setForeground(SMBColor.getTextColor());
			}
			intkCount ++;
		}
	// The combo index matches GregorianCalendar's zero-based MONTH, so the sMonths order must stay
	// JAN through DEC.
	cbo_MonthList.setSelectedIndex(grcCalendar.get(GregorianCalendar.MONTH));
	txt_Year.setText(new StringBuffer().append(grcCalendar.get(GregorianCalendar.YEAR)).toString());
	revalidate();  //Need to update the UI
}

public Date getDate() {
	return grcCalendar.getTime();
}

public void setDate(Date date) {
	grcCalendar.setTime(date);
	fillCalendar();
}

/**
 * Static, so it holds the calendar only through the explicit reference. It can still read the
 * calendar's private fields because it is nested in the same class.
 */
private static class SMBListener extends MouseAdapter implements ActionListener, FocusListener, KeyListener {
	final UcCalendar calendar;

	SMBListener(UcCalendar calendar) {
		this.calendar = calendar;
	}

	public void actionPerformed(ActionEvent e) {
		if((e.getSource() == calendar.jb_IncYear) || (e.getSource() == calendar.jb_DecYear)) { //checks sources that move up or down
			int iYear = 0; //set out of the scope of try/catch
			try {
				// The new year comes from the text field, not the calendar. fillCalendar always
				// rewrites the field, so the two agree unless the field was edited after
				// setEnableMode(true).
				iYear =  new Integer(calendar.txt_Year.getText()).intValue() + ((e.getSource() == calendar.jb_IncYear)?1:-1);
 			}
 			catch (NumberFormatException ex) {
  			// On unparsable text the year stays the same, and fillCalendar then puts the stored
  			// year back in the field.
  			iYear = calendar.grcCalendar.get(GregorianCalendar.YEAR); //take the old good one
 			}
			finally {
  			int iMonth = calendar.grcCalendar.get(GregorianCalendar.MONTH);
  			int iDay = Math.min(calendar.grcCalendar.get(GregorianCalendar.DATE), calendar.numberOfDaysOfMonth(iMonth, iYear));
  			calendar.grcCalendar.set(iYear, iMonth, iDay);
  			calendar.fillCalendar();
 			}
		}
		else if(e.getSource() == calendar.cbo_MonthList) { //this catches the combo box when a new month was picked
			int iMonth = calendar.cbo_MonthList.getSelectedIndex();
			if(iMonth >= 0) {
				int iYear = calendar.grcCalendar.get(GregorianCalendar.YEAR);
				int iDay = Math.min(calendar.grcCalendar.get(GregorianCalendar.DATE), calendar.numberOfDaysOfMonth(iMonth, iYear));
				calendar.grcCalendar.set(iYear, iMonth, iDay);
			}
			calendar.fillCalendar();
		}
	}

    public void mousePressed(MouseEvent e) {
		if(e.getSource() instanceof JLabel) {
		  int intTemp = 0;
 		  try {
  			// Header labels and blank cells do not parse, so clicking them keeps the current day
  			// and only refocuses the grid.
  			intTemp = (new Integer(((JLabel)e.getSource()).getText())).intValue();
 		  }
 		  catch (NumberFormatException ex) {
  			intTemp = calendar.grcCalendar.get(GregorianCalendar.DATE); //take the old good one
 		  }
		  finally {
  			calendar.grcCalendar.set(GregorianCalendar.DATE, intTemp);
  			calendar.fillCalendar();
  			calendar.jp_Down.requestFocus();  //Since the key events are being passed back to the focused component, this needs to refocus
 		  }
		}
    }

	public void focusGained(FocusEvent e) {
		if(e.getSource() instanceof UcJPanel)
			((UcJPanel)e.getSource()).setBorder(BorderFactory.createLineBorder(SMBColor.getTextColor(), 1));
	}

	public void focusLost(FocusEvent e) {
		if(e.getSource() instanceof UcJPanel)
			((UcJPanel)e.getSource()).setBorder(BorderFactory.createLineBorder(SMBColor.getWindowColor(), 1));
	}

	public void keyPressed(KeyEvent e) {
		if(e.getSource() == calendar.jp_Down) {	//means the user is trying to use the arrow keys
			int intDayOfMonth = calendar.grcCalendar.get(GregorianCalendar.DAY_OF_MONTH);
			int intMonth = calendar.grcCalendar.get(GregorianCalendar.MONTH);
			int intYear = calendar.grcCalendar.get(GregorianCalendar.YEAR);
			int numberOfDaysInMonth = calendar.numberOfDaysOfMonth(intMonth, intYear);
			int intDelta = 0;
			if(KeyEvent.VK_UP == e.getKeyCode())
				intDelta = -7;
			if(KeyEvent.VK_DOWN == e.getKeyCode())
				intDelta = 7;
			if(KeyEvent.VK_LEFT == e.getKeyCode())
				intDelta = -1;
			if(KeyEvent.VK_RIGHT == e.getKeyCode())
				intDelta = 1;
			// A move that would leave the month is ignored. For example, UP on day 3 gives -4 and
			// nothing changes. Keys other than the arrows leave the delta at 0 and skip the
			// redraw.
			if(((intDayOfMonth += intDelta) >= 1) && (intDayOfMonth <= numberOfDaysInMonth) && (intDelta != 0))
			{
				//set the new date before filling up the calendar
				calendar.grcCalendar.set(GregorianCalendar.DAY_OF_MONTH, intDayOfMonth);
				calendar.fillCalendar();
			}
		}
		else if(e.getSource() == calendar.txt_Year) { //means that the user is trying to increment the year with the arrow keys
			if(KeyEvent.VK_UP == e.getKeyCode())
				calendar.jb_IncYear.doClick(10);  //CrossReference the keyboard commands with the mouse click event - notice the GUI for up is North, down is South
			else if(KeyEvent.VK_DOWN == e.getKeyCode())
				calendar.jb_DecYear.doClick(10);
		}
	}

	public void keyReleased(KeyEvent e) {}

	public void keyTyped(KeyEvent e) {}
}

public static void main(String[] args)
{
	try {UIManager.setLookAndFeel(UIManager.getSystemLookAndFeelClassName());}
	catch(Exception e){}
	Frame f = new Frame();
	UcCalendar s = new UcCalendar(new Date());
	s.setDate(new Date(100, 7 ,11));  //years count from 1900, so 100 = 2000; 7 = August; 11 = 11
	f.add(s);
	f.pack();
	f.show();
}
}
