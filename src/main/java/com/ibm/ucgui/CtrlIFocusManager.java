package com.ibm.ucgui;

import java.awt.Component;
import java.awt.event.KeyEvent;

import javax.swing.DefaultFocusManager;

public class CtrlIFocusManager extends DefaultFocusManager {

	public void processKeyEvent(Component focusedComp, KeyEvent evt) {
		if ((evt.getKeyCode() == KeyEvent.VK_I) && 
			((evt.getModifiers() & KeyEvent.CTRL_MASK) == KeyEvent.CTRL_MASK)){
			return;
		}
		super.processKeyEvent(focusedComp, evt);
	}	

}
