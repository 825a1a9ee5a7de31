package com.ibm.uc.gui.utility;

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
import javax.swing.SwingConstants;
import javax.swing.UIManager;

/**
 * A Descriptive class that seperates individual hour minute components.
 */
public class SMBTimeIncrementTextField extends SMBIncrementTextField
        implements
            FocusListener,
            KeyListener {
    public JTextField getTextField() {
        return txt_textField;
    }

    // Private internal data store
    protected int intHour;

    protected int intMinute;

    /**
     * Constructor
     */
    public SMBTimeIncrementTextField(int hour, int minute) {
        // The base range 0..0 is never used because increment, decrement and render are
        // overridden. The base constructor calls the overridden render while intHour and intMinute
        // are still 0, so the field first shows "00:00".
        super(0, 0, 0, 5);
        txt_textField.addFocusListener(this);
        txt_textField.addKeyListener(this);
        // Backspace is mapped to an action name with no action bound. The default delete runs no
        // longer, and backspace reaches keyTyped to be handled by processChar.
        txt_textField.getInputMap().put(
                KeyStroke.getKeyStroke(KeyEvent.VK_BACK_SPACE, 0), "");

        // Raw values may be out of range here; validateTime wraps them.
        intHour = hour;
        intMinute = minute;

        txt_textField.setHorizontalAlignment(SwingConstants.RIGHT);
        txt_textField.setHorizontalAlignment(SwingConstants.RIGHT);

        // These will normalize what ever is past to an appropriate time
        validateTime();
    }

    public int getHour() {
        return intHour;
    }

    public int getMinute() {
        return intMinute;
    }

    // Will process a delta value and update the appropriate cell
    private void processDelta(int delta) {
        // A caret after the colon is in the minutes, so a typed one-digit hour counts too. Any
        // other position is in the hours.
        int caretPosition = txt_textField.getCaretPosition();
        int colonIndex = txt_textField.getText().indexOf(':');
        int selectionStart = 0;
        int selectionEnd = 0;

        // Typed edits are parsed before the step, so the step starts from what is shown.
        parseTextField();

        if (colonIndex >= 0 && caretPosition > colonIndex) {
            intMinute += delta;
            selectionStart = 3;
            selectionEnd = 5;
        } else {
            intHour += delta;
            selectionStart = 0;
            selectionEnd = 2;
        }

        validateTime();

        // The stepped part is reselected so that repeated arrow presses keep changing the same
        // part.
        txt_textField.setSelectionStart(selectionStart);
        txt_textField.setSelectionEnd(selectionEnd);
    }

    /**
     * An Accessor Method to help increment the time increment text field.
     */
    protected void increment() {
        processDelta(1);
    }

    /**
     * An Accessor Method to help decrement the time increment text field.
     */
    protected void decrement() {
        processDelta(-1);
    }

    // This will normalize what ever is past to an appropriate time
    protected void validateTime() {

        // Java integer division truncates. For example, 23:61 becomes 24:01 and then 00:01. A
        // minute of -1 gives 59 and moves the hour back one, so 00:-1 becomes 23:59.
        intHour += (intMinute / 60);
        intMinute = intMinute % 60;

        if (intMinute < 0) {
            intMinute += 60;
            intHour--;
        }

        intHour = intHour % 24;
        if (intHour < 0) {
            intHour += 24;
        }
        render();
    }

    /**
     * An Accessor Method to render the increment text field.
     */
    protected void render() {
        // Values are already wrapped to 0..23 and 0..59, so padding one-digit values is enough.
        // For example, 5 and 7 give "05:07".
        txt_textField
                .setText(new StringBuffer(
                        String
                                .valueOf(1 == Integer.toString(intHour)
                                        .length() ? new StringBuffer("0")
                                        .append(intHour).toString()
                                        : new StringBuffer("").append(intHour)
                                                .toString())).append(":")
                        .append(
                                1 == Integer.toString(intMinute).length() ? new StringBuffer(
                                        "0").append(intMinute).toString()
                                        : new StringBuffer("")
                                                .append(intMinute).toString())
                        .toString());
    }

    // return a date representing the time currently refrenced by this unit
    public Date getTime() {
        // The year, month and day are fixed. Only hour and minute carry meaning.
        return new GregorianCalendar(0, 0, 1, intHour, intMinute).getTime();
    }

    public void setTime(int hour, int minute) {
        intHour = hour;
        intMinute = minute;
        validateTime();
    }

    // This will drive the parsing of the textfield
    protected void parseTextField() {
        // StringTokenizer skips empty tokens, so "12:" gives hour 12 and minute 0, and an empty
        // field gives 00:00. Tokens after the second are ignored.
        StringTokenizer st = new StringTokenizer(txt_textField.getText(), ":");
        boolean exceptionFound = false;
        int oldHour = intHour;
        int oldMinute = intMinute;
        int countTokens = st.countTokens();

        intHour = 0;
        intMinute = 0;

        // Convert tokens to integers
        if (countTokens > 0) {
            try {
                intHour = Integer.parseInt(st.nextToken());
            } catch (NumberFormatException exc) {
                // A non number must have come up, revert back to previous hour
                intHour = oldHour;
            }
        }

        if (countTokens > 1) {
            try {
                intMinute = Integer.parseInt(st.nextToken());
            } catch (NumberFormatException exc) {
                // A non number must have come up, revert back to previous
                // minute
                intMinute = oldMinute;
            }
        }

        // Normalize
        validateTime();
    }

    // *** Focus Listener to update the view if the clock is changed
    public void focusGained(FocusEvent e) {
        // Parsing before selectAll makes the selection cover the normalized text.
        parseTextField();
        txt_textField.selectAll();
    }

    public void focusLost(FocusEvent e) {
        parseTextField();
    }

    // // KeyListener ***

    public void keyPressed(KeyEvent e) {
    }

    public void keyReleased(KeyEvent e) {
    }

    /**
     * The event is consumed so the field never inserts the character itself. All edits go through
     * processChar.
     */
    public void keyTyped(KeyEvent e) {
        processChar(e.getKeyChar());
        e.consume();
    }

    protected void processChar(char charToAdd) {
        // Space, period and comma are all taken as the separator.
        if (charToAdd == ' ' || charToAdd == '.' || charToAdd == ',') {
            charToAdd = ':';
        }

        // Save current text in case the new text is not legal
        String oldText = txt_textField.getText();

        int intSelectionStart = txt_textField.getSelectionStart();
        int intSelectionEnd = txt_textField.getSelectionEnd();
        int intCaretPosition = txt_textField.getCaretPosition();

        // Will delete the selected text
        StringBuffer time = new StringBuffer(txt_textField.getText());
        // The selection is deleted first, so the typed character replaces it.
        if (txt_textField.getSelectedText() != null) {
            time.delete(intSelectionStart, intSelectionEnd);
            txt_textField.setText(time.toString());

            // Update caret position
            intCaretPosition = (intSelectionStart < intSelectionEnd) ? intSelectionStart
                    : intSelectionEnd;
        }

        // Will perform a back backspace
        if (charToAdd == KeyEvent.VK_BACK_SPACE) {
            // Backspace arrives here as the character 8 (KeyEvent.VK_BACK_SPACE). At caret 0
            // nothing is deleted.
            if (intCaretPosition > 0 && intSelectionStart == intSelectionEnd) {
                intCaretPosition--;
                time.deleteCharAt(intCaretPosition);
            }
        } else if (charToAdd == KeyEvent.CHAR_UNDEFINED) { // Do Nothing
        } else { // Will add a character
            time.insert(intCaretPosition++, charToAdd);
        }

        // place holder for the state
        boolean isValid = true;
        // The case labels use the literal values of the constants below. The automaton accepts any
        // prefix of H:MM or HH:MM with hour ≤ 23 and minute ≤ 59. It accepts "", "2", "23:", "9:5"
        // and "09:59", and rejects "24", "1:60" and "12:345".
        int state = 0;

        // states of the automaton and the separator character
        final int TWO = 1;
        final int ONE_OR_THREE = 2;
        final int THREE_TO_NINE = 3;
        final int SEP = 4;
        final int ZERO_TO_FIVE = 5;
        final int SIX_TO_NINE = 6;
        final int ZERO_TO_NINE = 7;
        final char SEMICOLON = ':';

        char[] chars = time.toString().toCharArray();
        // Run the automaton that accepts partial "HH:MM" input
        for (int i = 0; i < chars.length && isValid; i++) {
            char nextChar = chars[i];

            switch (state) {
            case 0:
                if ('0' == nextChar || '1' == nextChar) {
                    state = TWO;
                } else if ('2' == nextChar) {
                    state = ONE_OR_THREE;
                } else if ('3' <= nextChar && nextChar <= '9') {
                    state = THREE_TO_NINE;
                } else {
                    isValid = false;

                }
                break;
            case 1:
                if (SEMICOLON == nextChar) {
                    state = SEP;
                } else if ('0' <= nextChar && nextChar <= '9') {
                    state = THREE_TO_NINE;
                } else {
                    isValid = false;

                }
                break;
            case 2:
                if (SEMICOLON == nextChar) {
                    state = SEP;
                } else if ('0' <= nextChar && nextChar <= '3') {
                    state = THREE_TO_NINE;
                } else { // Bad day in the neighborhood
                    isValid = false;

                }
                break;
            case 3:
                if (SEMICOLON == nextChar) {
                    state = SEP;
                } else { // Bad day in the neighborhood
                    isValid = false;

                }

                break;
            case 4:
                if ('0' <= nextChar && nextChar <= '5') {
                    state = ZERO_TO_FIVE;
                } else if ('6' <= nextChar && nextChar <= '9') {
                    state = SIX_TO_NINE;
                } else {
                    isValid = false;

                }
                break;
            case 5:
                if ('0' <= nextChar && nextChar <= '9') {
                    state = ZERO_TO_NINE;
                } else {
                    isValid = false;

                }

                break;
            case 6:
                // Got 2 Numbers
                isValid = false;

                break;
            case 7:
                isValid = false;

                break;
            }

        }

        // If that character should be allowed, display it.
        // Else, display the old text.        
        if (isValid) {
            // Accepted text is only displayed here. It becomes intHour and intMinute on the next
            // parse, from focus or an arrow.
            txt_textField.setText(time.toString());
            txt_textField.setCaretPosition(intCaretPosition);
        } else {
            // On rejection, both the old text and the old selection are restored.
            txt_textField.setText(oldText);
            txt_textField.setSelectionStart(intSelectionStart);
            txt_textField.setSelectionEnd(intSelectionEnd);
        }
    }

    public static void main(String[] args) {
        try {
            UIManager.setLookAndFeel(UIManager
                    .getSystemLookAndFeelClassName());
        } catch (Exception e) {
        }

        // // Create test the SMBTimeIncrementTextField

        Frame f = new Frame();
        SMBTimeIncrementTextField s = new SMBTimeIncrementTextField(5, 30);

        // Add it to a panel
        JPanel p = new JPanel();

        p.add(s);
        f.add(p);

        // Display the Clock's time
        System.out.println(s.getTime());

        // Show the fram
        f.pack();
        f.show();

        try {
            Thread.sleep(5000);
        } catch (Exception e) {
        }

        // This runs after the 5 second pause and shows the field updating.
        s.setTime(8, 30);
    }

}
