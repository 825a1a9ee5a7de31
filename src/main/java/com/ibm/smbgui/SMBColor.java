package com.ibm.smbgui;

import java.awt.Color;
import java.awt.SystemColor;

/** Gives the system colors used by the SMB user interface.
 */
public class SMBColor
{
	
	/**
	 * These return SystemColor values, which follow the desktop settings rather than fixed colors.
	 */
	public static Color getMenuColor()
	{
		return SystemColor.menu;
	}
	
	public static Color getHighligthTextColor()
	{
		return SystemColor.textHighlightText;
	}
	
	public static Color getWindowColor()
	{
		return SystemColor.window;
	}
	
	public static Color getTextColor()
	{
		return SystemColor.textText;
	}
	
}
