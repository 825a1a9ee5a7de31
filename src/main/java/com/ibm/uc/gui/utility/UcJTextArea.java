/*
 * Swing text area whose constructors each pass their arguments to JTextArea and then set the
 * background to SMBColor's window colour. Unlike the field classes here, it does not change its
 * background on enable or disable.
 */
package com.ibm.uc.gui.utility;

import javax.swing.JTextArea;
import javax.swing.text.Document;

/**
 * Create a JTextArea with SMB specific characteristics.
 */
public class UcJTextArea extends JTextArea {

	/**
	 * JTextArea's no-argument constructor runs implicitly before the background is set.
	 */
	public UcJTextArea() {
		setBackground(SMBColor.getWindowColor());
	}

	public UcJTextArea(Document doc) {
		super(doc);
		setBackground(SMBColor.getWindowColor());
	}

	public UcJTextArea(Document doc, String text, int rows, int columns) {
		super(doc, text, rows, columns);
		setBackground(SMBColor.getWindowColor());
	}

	public UcJTextArea(int rows, int columns) {
		super(rows, columns);
		setBackground(SMBColor.getWindowColor());
	}

	public UcJTextArea(String text) {
		super(text);
		setBackground(SMBColor.getWindowColor());
	}

	public UcJTextArea(String text, int rows, int columns) {
		super(text, rows, columns);
		setBackground(SMBColor.getWindowColor());
	}
}
