package com.ibm.sns.svk;

import java.awt.Component;
import java.awt.KeyboardFocusManager;
import java.awt.Window;

/**
 * Stand-in for the accessibility kit's SystemEvents (outside code, not in the tree): answers
 * where the focus is among this program's windows.
 */
public class SystemEvents
{
	public static Component getComponentWithFocus()
	{
		return KeyboardFocusManager.getCurrentKeyboardFocusManager().getFocusOwner();
	}

	/** The frame or dialog that holds the focus (or owns the focused window). */
	public static Window getTopLevelWindowWithFocus()
	{
		return KeyboardFocusManager.getCurrentKeyboardFocusManager().getActiveWindow();
	}
}
