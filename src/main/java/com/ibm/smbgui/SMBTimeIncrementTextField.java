package com.ibm.smbgui;

import java.awt.Frame;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.StringTokenizer;

import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.KeyStroke;
import javax.swing.UIManager;

/**
 * This is a text field that accepts as input
 * times of the form "hh:mm".  If the text field
 * currently contains "hh:mm", upon pressing the up
 * or down keys, the minute value is incremented or decremented
 * accordingly.  This means that the user can set the hour
 * by typing the desired hour into the field, and then changing
 * the minute value as desired.
 *
 */

public class SMBTimeIncrementTextField extends SMBIncrementTextField
                                    implements FocusListener, KeyListener
{
  //Time to which this text field currently represents
  // Note: These values are re-parsed from the text field
  // on focus changes and before incrementing or decrementing.
  protected int intHour, intMinute;
  
  
  ///////////////////
  // CONSTRUCTORS
  ///////////////////
  
  /**
   * Creates a text field that allows
   * the user to change the minute value of the
   * time string "hh:mm".  The display is initialized
   * with the time value as specified by the parameters.
   *
   * @param hour Hours (military) to which this text field represents
   * @param minute Minutes to which this text field represents
   */
  public SMBTimeIncrementTextField(int hour, int minute)
  {
    super(0, 0, 0, 5);

    //Listeners so that we can remove any highlighting when the
    // user tries to edit the field
    txt_textField.addFocusListener(this);
    txt_textField.addKeyListener(this);
    
    //Turn off the backspace key because we handle all deleting ourselfs
    txt_textField.getInputMap().put(KeyStroke.getKeyStroke(KeyEvent.VK_BACK_SPACE,0), "");          

    intHour=hour;
    intMinute=minute;
    
    //Set justification
    txt_textField.setHorizontalAlignment(JTextField.RIGHT);
    // Only the last alignment call takes effect, so the field is left-aligned.
    txt_textField.setHorizontalAlignment(JTextField.LEFT);
    
    validateTime();
  }
  
 
  ////////////////////
  // ACCESSORS
  ////////////////////
  
  public int getHour()
  {
    return intHour;
  }
  
  
  public int getMinute()
  {
    return intMinute;
  }
  
  
  /**
   * When this increment text field increases,
   *  we increase the minute.
   */
  protected void increment()
  {
    // Re-parses first so that text typed since the last focus change is the base. For example,
    // 23:59 plus one minute gives 00:00.
    parseTextField();
    intMinute++;
    validateTime();
  }
  
  
  /**
   * When this increment text field decreases,
   *  we lower the minute.
   */
  protected void decrement()
  {
    parseTextField();
    intMinute--;
    validateTime();
  }
  
  
  /**
   * Corrects the time values
   *  if the minutes or hours were allowed
   *  to go out of range as a result either
   *  of a user typing influence that directly
   *  accesses the hour or minutes variables
   *  or of the up and down arrows forcing
   *  the minutes to out range.
   */
  protected void validateTime()
  {
    // Java division and remainder truncate toward zero, so a minute of -1 gives 0 carried hours
    // and a remainder of -1, which the next step corrects. A minute of 61 carries one hour and
    // leaves 1.
    intHour += intMinute/60;
    intMinute %= 60;
    
    // A negative remainder borrows an hour, so 10:-1 becomes 09:59.
    if(intMinute<0)
    {
      intMinute+=60;
      intHour--;
    }
    
    // Hours wrap on a 24-hour day, so 24 becomes 0 and -1 becomes 23.
    intHour %= 24;
    if(intHour < 0)
      intHour += 24;
    
    render();
  }
  
  
  /**
   * Renders the text on hte display.
   */
  protected void render()
  {
    // Values are always in range here, so one leading zero gives two digits. For example, 5:30
    // renders as "05:30".
    txt_textField.setText(
      ((1==Integer.toString(intHour).length())
         ?("0"+intHour)
         :(""+intHour))
       +":"
       +((1==Integer.toString(intMinute).length())
         ?("0"+intMinute)
         :(""+intMinute))
    );
  }
  
  
  /**
   * Returns a Date object representing the time in the GUI.
   *
   * @return Date representing the time the GUI indicates
   */
  public Date getTime()
  {
    // The date part is fixed, so only hour and minute carry meaning.
    return new GregorianCalendar(0, 0, 1, intHour, intMinute).getTime();
  }
  
  
  /**
   * Sets the time represented by the GUI.
   *
   * @param hour Hour to set
   * @param minute Minute to set
   */
  public void setTime(int hour, int minute)
  {
    intHour=hour;
    intMinute=minute;
    validateTime();
  }
  
  
  //////////////////////
  // HELPERS
  //////////////////////  
  
  /**
   * Parses the text of the text field.
   */
  protected void parseTextField()
  {
    StringTokenizer st = new StringTokenizer(txt_textField.getText(), ":");
    
    //What is the value of the field
    boolean exceptionFound=false;
    int oldHour = intHour;
    int oldMinute = intMinute;
    
    //Parse the tokens into a int
    int countTokens = st.countTokens();
    // An empty field yields 00:00. A field holding only "7" keeps hour 7 with minute 0.
    intHour=intMinute=0;
    
    if(countTokens > 0)
      
      //Try to parse the hour
      try
      {
          intHour = Integer.parseInt(st.nextToken());
      }
      catch(NumberFormatException exc)
      {
          // Text that is not a number keeps the previous hour, not zero.
          intHour=oldHour;
      }
      
      
      if(countTokens>1)
      //Try to parse the minute
      try
      {
          intMinute = Integer.parseInt(st.nextToken());
      }
      catch(NumberFormatException exc)
      {
          intMinute=oldMinute;
      }
    
      
    // Normalizes and redraws, so "7:5" is shown as "07:05".
    validateTime();
  }
  

  public void focusGained(FocusEvent e)
  {
    parseTextField();
    // Selecting all lets the next typed character replace the whole time.
    txt_textField.selectAll();
  }
  
  
  public void focusLost(FocusEvent e)
  {
    parseTextField();
  }
  
  
  public void keyPressed(KeyEvent e)
  {}
  
  
  public void keyReleased(KeyEvent e)
  {}
  
  
  /**
   * Handles every typed character ourselves
   *  and consumes the event.
   */
  public void keyTyped(KeyEvent e)
  {
    //Get the typed key
    processChar(e.getKeyChar());
    // Consuming the event keeps the default editor from inserting the character a second time.
    e.consume();
    
  }
  
  
  /**
   * Processes a character, is e.g. called
   *  before a key gets pasted in so that
   *  it can decide whether the character being
   *  entered into the text field as valid
   *  (i.e. within the time format) or not.
   *
   * @param charToAdd Character to add into the string (just before the insert point if not text selected)
   */
  protected void processChar(char charToAdd)
  {
    //SETTINGS
    boolean isValid=true;
    
    //If we have a space, the user most likely wants a colon
    if(charToAdd==' ' || charToAdd=='.' || charToAdd==',')
      charToAdd=':';
    
    //Keep the old text in case things turn sour
    String oldText = txt_textField.getText();
    
    int intSelectionStart = txt_textField.getSelectionStart();
    int intSelectionEnd = txt_textField.getSelectionEnd();
    int intCaretPosition = txt_textField.getCaretPosition();
    
    StringBuffer time = new StringBuffer(txt_textField.getText());
    
    //If there was selected text we remove it since
    // we will be pasting new stuff in it presumably
    if(txt_textField.getSelectedText()!=null)
    {
      time.delete(intSelectionStart, intSelectionEnd);
      txt_textField.setText(time.toString());
      // After deleting the selection, the caret sits where the removed text began.
      intCaretPosition = (intSelectionStart<intSelectionEnd)?(intSelectionStart):(intSelectionEnd);
    }
    
    //Handle backspaces
    if(charToAdd==KeyEvent.VK_BACK_SPACE)
    {
      // A typed backspace arrives as the character 8, equal to VK_BACK_SPACE. It removes the
      // character before the caret.
      if(intCaretPosition>0 && intSelectionStart==intSelectionEnd)
        time.deleteCharAt(--intCaretPosition);
    }
    //Ignore key events without a character
    else if(charToAdd == KeyEvent.CHAR_UNDEFINED)
    {}
    //Normal behavior
    else
      time.insert(intCaretPosition++, charToAdd);
    
    
    
    //Analyze the string to see if it is valid
    final int MATCH_H = 0;
    final int MATCH_H1 = 1;
    final int MATCH_H2 = 2;
    final int MATCH_H2B = 3;
    final int MATCH_S = 4;
    final int MATCH_M1 = 5;
    final int MATCH_M = 6;
    final int MATCH_NONE = 7;
    
    final char SEP = ':';
    
    // Every prefix of a valid time is accepted, so an empty field passes. The first hour digit 0
    // or 1 allows any second digit, 2 allows only 0 to 3, and 3 to 9 must be followed by the
    // colon.
    int state=MATCH_H;
    
    char[] chars = time.toString().toCharArray();
    for(int i=0; i < chars.length && isValid; ++i)
    {
      char nextChar = chars[i];
      
      switch(state)
      {
        case MATCH_H:
          if(nextChar=='0' || nextChar=='1')
            state=MATCH_H1;
          else if(nextChar=='2')
            state=MATCH_H2;
          else if('3'<=nextChar && nextChar<='9')
            state=MATCH_H2B;
          else
            isValid=false;
          break;
          
        case MATCH_H1:
          if(nextChar==SEP)
            state=MATCH_S;
          else if('0'<=nextChar && nextChar<='9')
            state=MATCH_H2B;
          else
            isValid=false;
          break;
        
        case MATCH_H2:
          if(nextChar==SEP)
            state=MATCH_S;
          else if('0'<=nextChar && nextChar<='3')
            state=MATCH_H2B;
          else
            isValid=false;
          break;
          
        case MATCH_H2B:
          if(nextChar==SEP)
            state=MATCH_S;
          else
            isValid=false;
          break;
          
        // A first minute digit of 6 to 9 ends the minutes, as 60 or more is impossible. A digit of
        // 0 to 5 allows one more digit.
        case MATCH_S:
          if('0'<=nextChar && nextChar<='5')
            state=MATCH_M1;
          else if('6'<=nextChar && nextChar<='9')
            state=MATCH_M;
          else
            isValid=false;
            break;
            
        case MATCH_M:
          isValid=false;
          break;
          
        case MATCH_M1:
          if('0'<=nextChar && nextChar<='9')
            state=MATCH_NONE;
          else
            isValid=false;
            break;
        
        case MATCH_NONE:
          isValid=false;
          break;
      }
    }
    
    if(isValid)
    {
      txt_textField.setText(time.toString());
      txt_textField.setCaretPosition(intCaretPosition);
    }
    else
    {
      // The selection was already removed from the field, so the old text and selection are put
      // back in full.
      txt_textField.setText(oldText);
      txt_textField.setSelectionStart(intSelectionStart);
      txt_textField.setSelectionEnd(intSelectionEnd);
    }
  }
  
      
  
  
  public static void main(String[] args)
  {
    try
    {
      UIManager.setLookAndFeel(
        UIManager.getSystemLookAndFeelClassName()
      );
    }
    catch(Exception e)
    {}
    
    Frame f = new Frame();
    SMBTimeIncrementTextField s = new SMBTimeIncrementTextField(5, 30);
    JPanel p = new JPanel();
    p.add(s);
    f.add(p);
    
    System.out.println(s.getTime());
    
    f.pack();
    f.show();
    
    //More test code 
    try{Thread.sleep(5000);} catch(Exception e){}
    s.setTime(8, 30);
  }
}
