/*
 * Swing text field that sets SMBColor's window background and a font from Resources when it is
 * built. It switches between the window and menu colours as it is enabled or disabled, and it can
 * be dropped from focus traversal through bGetsFocus.
 */
package com.ibm.uc.gui.utility;

import javax.swing.JTextField;
import javax.swing.text.Document;

public class UcJTextField extends JTextField {

	/**
	 * Returned by isFocusTraversable and true by default, so only the boolean constructor or
	 * setGetsTheFocus can set it to false.
	 */
	boolean	bGetsFocus = true;

	public UcJTextField() {
		setBackground(SMBColor.getWindowColor());
		setFont(Resources.getFont(Resources.FONT_SMALL, false));

	}
	
	/**
	 * Only this constructor uses FONT_SMALLER instead of FONT_SMALL and sets bGetsFocus at
	 * construction.
	 */
	public UcJTextField(boolean bGetFocus) {
		setBackground(SMBColor.getWindowColor());
		setFont(Resources.getFont(Resources.FONT_SMALLER, false));
		bGetsFocus = bGetFocus;
	}

    public boolean isFocusTraversable() {

       		return (bGetsFocus);

    }
	public UcJTextField(Document doc, String txt, int columns) {
		super(doc, txt, columns);
		setBackground(SMBColor.getWindowColor());
		setFont(Resources.getFont(Resources.FONT_SMALL, false));
	}

	public UcJTextField(int columns) {
		super(columns);
		setBackground(SMBColor.getWindowColor());
		setFont(Resources.getFont(Resources.FONT_SMALL, false));
	}

	public UcJTextField(String text) {
		super(text);
		setBackground(SMBColor.getWindowColor());
		setFont(Resources.getFont(Resources.FONT_SMALL, false));
	}

	public UcJTextField(String text, int columns) {
		super(text, columns);
		setBackground(SMBColor.getWindowColor());
		setFont(Resources.getFont(Resources.FONT_SMALL, false));
	}

	/**
	 * The background is reset after the superclass call so it matches the new state: window colour
	 * when enabled, menu colour when disabled.
	 */
	public void setEnabled(boolean enabled) {
		super.setEnabled(enabled);
		if (enabled) {
			setBackground(SMBColor.getWindowColor());
		} else {
			setBackground(SMBColor.getMenuColor());
		}

	}
	public void setGetsTheFocus(boolean getsFocus) {
		bGetsFocus = getsFocus;
	}
	
}
