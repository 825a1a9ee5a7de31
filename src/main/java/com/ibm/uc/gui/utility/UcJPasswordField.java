/*
 * Swing password field whose background follows its enabled state. setEnabled applies SMBColor's
 * window colour when enabled and its menu colour when disabled. The constructors pass their
 * arguments straight to JPasswordField.
 */
package com.ibm.uc.gui.utility;

import javax.swing.JPasswordField;
import javax.swing.text.Document;

/**
 * Create a JPasswordField with SMB specific characteristics.
 */
public class UcJPasswordField extends JPasswordField {

    public UcJPasswordField(){
    }

    public UcJPasswordField(Document doc, String txt, int columns) {
        super(doc, txt, columns);
    }

    public UcJPasswordField(int columns) {
        super(columns);
    }

    public UcJPasswordField(String text) {
        super(text);
    }

    public UcJPasswordField(String text, int columns) {
        super(text, columns);
    }

    public void setEnabled(boolean enabled){
        super.setEnabled(enabled);
        // The background is set after super.setEnabled, so each call, including re-enabling,
        // restores the colour that matches the new state.
        if (enabled) {
            setBackground(SMBColor.getWindowColor());
        } else {
            setBackground(SMBColor.getMenuColor());
        }

    }


}
