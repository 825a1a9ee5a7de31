package com.ibm.smbgui;

import javax.swing.JTextArea;

/**
 * Text area that is skipped by keyboard focus traversal and keeps its owning frame.
 */
final class SMBmainFrame$1 extends JTextArea {
	
	SMBmainFrame mainFrame=null;
	
	SMBmainFrame$1(SMBmainFrame parent) {
		this.mainFrame=parent;
		}
		
	/**
  	* Disables the traverse focus on this object.
  	*/
	public boolean isFocusTraversable() {
		return false;
		}
};
