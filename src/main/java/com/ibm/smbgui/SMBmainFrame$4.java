package com.ibm.smbgui;

import javax.swing.JTextArea;

/**
 * Text area with initial text that is skipped by focus traversal.
 */
final class SMBmainFrame$4 extends JTextArea {
	
	SMBmainFrame mainFrame=null;
	
	SMBmainFrame$4(SMBmainFrame parent,String text) {
		super(text);
		this.mainFrame=parent;
		}
		
	/**
  	* Disables the traverse focus on this object.
  	*/
	public boolean isFocusTraversable() {
		return false;
		}
};
