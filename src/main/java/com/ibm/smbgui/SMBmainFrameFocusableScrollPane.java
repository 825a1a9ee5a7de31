/*
 * Scroll pane around a single component that reports itself as focus-traversable, so keyboard
 * focus traversal can reach it.
 */
package com.ibm.smbgui;

import java.awt.Component;

import javax.swing.JScrollPane;

final class SMBmainFrameFocusableScrollPane extends JScrollPane {
	
	SMBmainFrame mainFrame=null;
	
	SMBmainFrameFocusableScrollPane(SMBmainFrame parent,Component c) {
		super(c);
		this.mainFrame=parent;
		}
		
	/**
  	* Enables the traverse focus on this object.
  	*/
	public boolean isFocusTraversable() {
		return true;
		}
};
