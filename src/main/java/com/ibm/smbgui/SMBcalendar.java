/*
 * Shows a month calendar that lets the user pick a date with the mouse or keyboard. A 7×7 grid of
 * labels holds weekday headings in row 0 and up to six weeks of day numbers below. A month combo
 * box, a read-only year field and two arrow buttons sit above the grid. One GregorianCalendar
 * holds the selected date. Every input path (setDate, the combo, the arrows, a label click, the
 * arrow keys) first changes that calendar and then calls fillCalendar, which redraws the grid, the
 * combo and the year field from it. A single nested listener receives the events of all these
 * components.
 */
package com.ibm.smbgui;

import ibm.upgrader.surfin.TextRepository;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.SystemColor;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.Date;
import java.util.GregorianCalendar;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.UIManager;
import javax.swing.plaf.basic.BasicArrowButton;

/**
 * Class that extends Jpanel to provide a gui calendar.
*/ 

public class SMBcalendar extends JPanel {

  /**
   * Copied from SMBsurfin.STRINGS when the class loads; the heading and month fields below read it
   * at construction time, so any replacement (as in main) must happen before a calendar is built.
   */
  static TextRepository STRINGS  = SMBsurfin.STRINGS;
  public final String MON = STRINGS.get("WORD_MON");
  public final String TUE = STRINGS.get("WORD_TUE");
  public final String WED = STRINGS.get("WORD_WED");
  public final String THU = STRINGS.get("WORD_THU");
  public final String FRI = STRINGS.get("WORD_FRI");
  public final String SAT = STRINGS.get("WORD_SAT");
  public final String SUN = STRINGS.get("WORD_SUN");

  public final String JAN = STRINGS.get("WORD_JAN");
  public final String FEB = STRINGS.get("WORD_FEB");
  public final String MAR = STRINGS.get("WORD_MAR");
  public final String APR = STRINGS.get("WORD_APR");
  public final String MAY = STRINGS.get("WORD_MAY");
  public final String JUN = STRINGS.get("WORD_JUN");
  public final String JUL = STRINGS.get("WORD_JUL");
  public final String AUG = STRINGS.get("WORD_AUG");
  public final String SEP = STRINGS.get("WORD_SEP");
  public final String OCT = STRINGS.get("WORD_OCT");
  public final String NOV = STRINGS.get("WORD_NOV");
  public final String DEC = STRINGS.get("WORD_DEC");

  /**
  * Internal listener handling the events of all calendar components.
  */
  private SMBListener smbListener = new SMBListener( this );

  /**
   * Row 0 holds the weekday headings; rows 1 to 6 give 42 day cells, filled in row-major order by
   * fillCalendar.
   */
  private JLabel [][] jl_monthArray;
  private JComboBox cbo_MonthList;
  private JTextField txt_Year;

  private BasicArrowButton jb_IncYear, jb_DecYear;
  /**
   * Sole holder of the selected date; the constructor and setDate overwrite its initial
   * current-time value, and the listener reads and changes it directly.
   */
  private GregorianCalendar grcCalendar = new GregorianCalendar();

  /**
   * Kept as a field so the listener can test whether a key event came from the grid and can give
   * it focus after a click.
   */
  private JPanel jp_Down;

 
 /** Contructs a calendar with the specified date given in dteDate **/
  public SMBcalendar(Date dteDate) {

    //Set date
    grcCalendar.setTime(dteDate);
  
    setLayout(new BorderLayout());

    // Six week rows are needed in the worst case: a 31-day month starting on Saturday takes 1 cell
    // in the first row, then 30 more days spill over five further rows.
    jl_monthArray = new JLabel[7][7];
    int intiCount, intjCount;

    //fill the array
    for(intiCount = 0; intiCount < 7; intiCount++)
      for(intjCount = 0; intjCount < 7; intjCount++){
        jl_monthArray[intiCount][intjCount]= new JLabel("",JLabel.CENTER);
        jl_monthArray[intiCount][intjCount].setOpaque(true);
        jl_monthArray[intiCount][intjCount].setBackground(SMBColor.getWindowColor());
        // Every cell, including the headings, gets the mouse listener; mousePressed decides what
        // to do from the label text.
        jl_monthArray[intiCount][intjCount].addMouseListener(smbListener);
      }
      

    //set texts, foregrounds and background colors for week days row
    jl_monthArray[0][0].setText(SUN);
    jl_monthArray[0][1].setText(MON);
    jl_monthArray[0][2].setText(TUE);
    jl_monthArray[0][3].setText(WED);
    jl_monthArray[0][4].setText(THU);
    jl_monthArray[0][5].setText(FRI);
    jl_monthArray[0][6].setText(SAT);

    // The heading row uses inverted colours: window colour on a text-colour background.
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

    //define months Menu
    String sMonths [] = {JAN, FEB, MAR, APR, MAY, JUN, JUL, AUG, SEP, OCT, NOV, DEC};
    // Combo index 0 to 11 matches GregorianCalendar.MONTH, which counts January as 0, so indexes
    // pass straight between the two.
    cbo_MonthList = new JComboBox(sMonths);
    
    cbo_MonthList.setBackground(SMBColor.getWindowColor());
    cbo_MonthList.setForeground(SMBColor.getTextColor());
    cbo_MonthList.setMaximumRowCount(12);
    cbo_MonthList.addActionListener( smbListener );
    
    // Four columns wide and not editable, so the year changes only through the arrow buttons or
    // the up/down keys; actionPerformed parses this text back.
    txt_Year = new JTextField(""+grcCalendar.get(GregorianCalendar.YEAR),4);
    txt_Year.setEditable(false);

    // The main panel is divided in two Panels, up and down.
    JPanel jp_Up = null;
    // This local shadows the field until it is copied into it below.
    JPanel jp_Down = null;
    JPanel jp_Inc = null;

    jp_Up = new JPanel(new FlowLayout());
    jp_Up.setBackground(SMBColor.getWindowColor());
    
    // isFocusTraversable is overridden to return true so the grid panel can take keyboard focus
    // and receive the arrow keys handled in keyPressed.
    jp_Down = new JPanel( new GridLayout(7,7) ) {
      public boolean isFocusTraversable() {
        return true;
      }
    };
    this.jp_Down = jp_Down;
    jp_Down.addKeyListener ( smbListener );
    jp_Down.addFocusListener( smbListener );
    
    jp_Down.setBackground(SMBColor.getTextColor());    
    jp_Down.setForeground(SMBColor.getWindowColor());
    
    jp_Inc = new JPanel (new GridLayout(2,1));
    jp_Inc.setBackground(SMBColor.getWindowColor());

    jp_Down.setBackground(SMBColor.getWindowColor());

    //set textField

    txt_Year.addKeyListener ( smbListener );
  
    //set arrowButton
    jb_IncYear = new BasicArrowButton(SwingConstants.NORTH);
    // Each button makes the listener parse the year text and add or subtract one.
    jb_DecYear = new BasicArrowButton(SwingConstants.SOUTH);

    jb_IncYear.addActionListener( smbListener );
    jb_DecYear.addActionListener( smbListener );
   
    //setup panels
    jp_Up.add(cbo_MonthList);
    jp_Up.add(Box.createHorizontalGlue());
    jp_Inc.add(jb_IncYear);
    jp_Inc.add(jb_DecYear);
    jp_Up.add(txt_Year);
    jp_Up.add(jp_Inc);

    add(jp_Up,BorderLayout.NORTH);

    //insert JLabels ordered
    for(intiCount = 0; intiCount < 7; intiCount++)
      for(intjCount = 0; intjCount < 7; intjCount++)
        jp_Down.add(jl_monthArray[intiCount][intjCount]);
      
    add(jp_Down, BorderLayout.CENTER);
  
    // Called last because it writes into the combo box and year field, which must already exist.
    fillCalendar();

  }

  /** Computes the number of days of a specific month **/
  private int numberOfDaysOfMonth(int month, int year){
    //first day of the next month minus one day is the last day of this month
    GregorianCalendar c = new GregorianCalendar(year, month, 1);
  
    // Moves to the first of the next month and steps back one day. Example: month 1 (February) of
    // 2000 gives March 1, then February 29, so 29.
    c.add(GregorianCalendar.MONTH,1);
    c.add(GregorianCalendar.DATE,-1); 

    return c.get(GregorianCalendar.DAY_OF_MONTH);
  }

  /** Return the day of week. 1 = sunday, 2 = monday... 7 = saturday **/
  private int dayOfWeek(int day, int month, int year){
    GregorianCalendar c = new GregorianCalendar();
    // Only year, month and day are set on a calendar created at the current time; the result runs
    // 1 (Sunday) to 7 (Saturday), matching column 0 being SUN.
    c.set(year, month, day);
    return c.get(GregorianCalendar.DAY_OF_WEEK); 
  }

  /** Calculates the day of months and fills the labels in the panel **/ 
  private void fillCalendar(){

    // 6 weeks at most
    int [] iDays = new int[42];
    int intiCount, intjCount, intkCount;
    int numberOfDays;

    // Starts so that the pre-increment in the loop reaches 1 at the column of the first weekday.
    // Example: the 1st is a Tuesday (3), so this is -2; iDays[0] gets -1 and iDays[1] gets 0, both
    // stored as blanks, and iDays[2] = 1 lands in the Tuesday column.
    intkCount = 1 - dayOfWeek(1,grcCalendar.get(GregorianCalendar.MONTH),grcCalendar.get(GregorianCalendar.YEAR));
    numberOfDays = numberOfDaysOfMonth(grcCalendar.get(GregorianCalendar.MONTH),grcCalendar.get(GregorianCalendar.YEAR));
    //fill the days
    for(intiCount = 0; intiCount < 42; intiCount++){
      intkCount++; // intkCount is incremented already here when intkCount = 1
                 //  1 = first day of month in next iteration
      iDays[intiCount] = (intkCount >= 1) && (intkCount <= numberOfDays)?intkCount:0;
    }
    
    //paint the days
    intkCount = 0;
    // Rows start at 1 to skip the headings, while intkCount walks iDays from 0 to 41.
    for(intiCount = 1; intiCount < 7; intiCount++)
      for(intjCount = 0; intjCount < 7; intjCount++){
        jl_monthArray[intiCount][intjCount].setText(iDays[intkCount]==0?"":(Integer.toString(iDays[intkCount]) + ""));
        // Blank cells hold 0 and DAY_OF_MONTH is at least 1, so only the cell for the selected day
        // is highlighted.
        if(grcCalendar.get(GregorianCalendar.DAY_OF_MONTH) == iDays[intkCount]){
          jl_monthArray[intiCount][intjCount].setBackground(SystemColor.textHighlight);
          jl_monthArray[intiCount][intjCount].setForeground(SMBColor.getHighligthTextColor());
        }  
        else{
          jl_monthArray[intiCount][intjCount].setBackground(SMBColor.getWindowColor());
          jl_monthArray[intiCount][intjCount].setForeground(SMBColor.getTextColor());
        }
        intkCount++;
      }

    //update month and year 
    cbo_MonthList.setSelectedIndex(grcCalendar.get(GregorianCalendar.MONTH));  
    txt_Year.setText(""+grcCalendar.get(GregorianCalendar.YEAR));
    // Revalidates the panel after its labels and fields have been changed.
    revalidate();

  }
  
  /** Returns the date selected. **/
  public Date getDate() {
    // Includes the time of day carried over from the date last passed in, since only date fields
    // are changed afterwards.
    return grcCalendar.getTime();
  }
  
  /** Sets the dte specified in dteDate. **/
  public void setDate(Date date) {
	grcCalendar.setTime(date);
	fillCalendar();
  }

  /**
   * Static, with an explicit back reference, so it reaches the outer instance's private fields
   * through calendar.
   */
  private static class SMBListener extends MouseAdapter
    implements ActionListener, FocusListener, KeyListener {

    final SMBcalendar calendar;

    SMBListener( SMBcalendar bcalendar ) {
      super();
      calendar = bcalendar;
    }

    public void actionPerformed(ActionEvent e) {

      int iYear = 0;

      // If the year text does not parse, iYear falls back to the current year; the finally block
      // then sets and redraws in both cases. GregorianCalendar is lenient by default, so a day
      // missing in the new year rolls forward, e.g. February 29, 2000 moved to 2001 becomes March
      // 1.
      if (e.getSource() == calendar.jb_IncYear || e.getSource() == calendar.jb_DecYear ) {
        try{
          iYear = new Integer( calendar.txt_Year.getText() ).intValue() + (e.getSource()==calendar.jb_IncYear ? 1 : -1);
        } catch (NumberFormatException ex){
          iYear = calendar.grcCalendar.get(GregorianCalendar.YEAR);
        } finally{
		  calendar.grcCalendar.set(GregorianCalendar.YEAR, iYear);
		  calendar.fillCalendar();
        }
      }else if ( e.getSource() == calendar.cbo_MonthList) {
		  // The same leniency applies here: January 31 with February chosen rolls into March.
		  // fillCalendar then resets the combo to the month actually shown.
		  calendar.grcCalendar.set(GregorianCalendar.MONTH,calendar.cbo_MonthList.getSelectedIndex());
		  calendar.fillCalendar();
      }

    }

    public void mousePressed(MouseEvent e) {
      if(e.getSource() instanceof JLabel){
        int intTemp=0;
        try{
		  // Blank cells have empty text, which fails to parse, so the current day is kept and the
		  // grid is only redrawn.
		  intTemp = new Integer(((JLabel)(e.getSource())).getText()).intValue();
        } catch (NumberFormatException ex){
          intTemp = calendar.grcCalendar.get(GregorianCalendar.DATE);
        } finally {
          calendar.grcCalendar.set(GregorianCalendar.DATE,intTemp);
          calendar.fillCalendar();
          // Focus goes to the grid so that arrow keys work right after a click.
          calendar.jp_Down.requestFocus();
        }
      }
    }

    /**
     * Both focus borders are 1 pixel wide, so gaining or losing focus changes only the colour, not
     * the layout.
     */
    public void focusGained(FocusEvent e) {
      if(e.getSource() instanceof JPanel)
        ((JPanel)e.getSource()).setBorder(BorderFactory.createLineBorder(SMBColor.getTextColor(),1));
    }

    public void focusLost(FocusEvent e) {
      if(e.getSource() instanceof JPanel)
        ((JPanel)e.getSource()).setBorder(BorderFactory.createLineBorder(SMBColor.getWindowColor(),1));
    }

    public void keyPressed(KeyEvent e) {
      if(e.getSource() == calendar.jp_Down) {
        int intDayOfMonth,intMonth,intYear;
        int numberOfDaysInMonth;
        int intDelta = 0;
    
        intDayOfMonth = calendar.grcCalendar.get(GregorianCalendar.DAY_OF_MONTH);
        intMonth = calendar.grcCalendar.get(GregorianCalendar.MONTH);
        intYear = calendar.grcCalendar.get(GregorianCalendar.YEAR);
        numberOfDaysInMonth = calendar.numberOfDaysOfMonth(intMonth,intYear);

        if(KeyEvent.VK_UP == e.getKeyCode() ) intDelta = -7;
        if(KeyEvent.VK_DOWN == e.getKeyCode() ) intDelta = 7;
        if(KeyEvent.VK_LEFT == e.getKeyCode() ) intDelta = -1;
        if(KeyEvent.VK_RIGHT == e.getKeyCode() ) intDelta = 1;
        
        intDayOfMonth += intDelta;
        // Moves by one day or one week only within the current month, with no wrap. Example: day 3
        // with UP gives -4 and is ignored. Other keys leave intDelta at 0 and change nothing.
        if ( intDayOfMonth >= 1 && intDayOfMonth <= numberOfDaysInMonth && intDelta!= 0){
          calendar.grcCalendar.set(GregorianCalendar.DAY_OF_MONTH, intDayOfMonth);
          calendar.fillCalendar();
        }  
      } else if (e.getSource() == calendar.txt_Year) {
        // doClick(10) presses the button for 10 ms and fires its action event, so the year change
        // goes through actionPerformed.
        if(KeyEvent.VK_UP == e.getKeyCode() )
          calendar.jb_IncYear.doClick(10);
        else if(KeyEvent.VK_DOWN == e.getKeyCode() )
          calendar.jb_DecYear.doClick(10);
      }
    }
    
    /**
     * Empty bodies required by KeyListener.
     */
    public void keyReleased(KeyEvent e) {
    }

    public void keyTyped(KeyEvent e) {
    }

  }

  /** This method is used only for testing **/
  public static void main (String [] args){
      // Makes the L&F similar to the platform
      try {
        // Any failure is ignored and the default look and feel stays in use.
        UIManager.setLookAndFeel( UIManager.getSystemLookAndFeelClassName() ); 
      } catch (Exception e)
      { }
    try {
      // Replaced before the calendar is constructed because the heading and month fields read
      // STRINGS at construction time.
      STRINGS = new TextRepository( "strings\\surfin.rpo" );
    } catch (Exception e) {
      System.out.println("SMBsurfin:  unable to read text repositories" + e);
    }
    
    Frame f = new Frame();
    //Creates the calendar and the frame, adds the calendar to the frame, etc.
    SMBcalendar s = new SMBcalendar(new Date());
    
    //Set a specific date. The constructor sets the date to the current time.
    s.setDate(new Date(100,7,11));
    f.add(s);
    f.pack();
    // Frame.show is deprecated in favour of setVisible(true), but it behaves the same.
    f.show();
  } 

}
