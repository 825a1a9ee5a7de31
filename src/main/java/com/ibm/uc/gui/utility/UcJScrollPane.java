/*
 * Swing scroll pane whose constructors each pass their arguments to JScrollPane and then set the
 * background to SMBColor's window colour, so every way of building it starts with the same
 * background.
 */
package com.ibm.uc.gui.utility;

import java.awt.Component;

import javax.swing.JScrollPane;

/**
 * Represents a scrollable component.
 */
public class UcJScrollPane extends JScrollPane {

public UcJScrollPane() {
	super();
	setBackground(SMBColor.getWindowColor());
}

public UcJScrollPane(Component view) {
	super(view);
	setBackground(SMBColor.getWindowColor());

}

public UcJScrollPane(Component view, int vsbPolicy, int hsbPolicy) {
	super(view, vsbPolicy, hsbPolicy);
	setBackground(SMBColor.getWindowColor());
}

public UcJScrollPane(int vsbPolicy, int hsbPolicy) {
	super(vsbPolicy, hsbPolicy);
	setBackground(SMBColor.getWindowColor());
}
}
