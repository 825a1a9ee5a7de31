/*
 * Menu check box that greys itself out when disabled, but only if its starting background was
 * black.
 */
package com.ibm.smbgui;

import java.awt.Color;

import javax.swing.JCheckBoxMenuItem;

public class SMBCheckBoxMenuItem extends JCheckBoxMenuItem
{
	/**
	 * Read once in each constructor after super, and used to restore the colour when the item is
	 * enabled again.
	 */
	protected final Color backgroundColor;
	
	public SMBCheckBoxMenuItem()
	{
		super();
		backgroundColor = getBackground();
	}

	public SMBCheckBoxMenuItem(String text)
	{
		super(text);
		backgroundColor = getBackground();
	}
	
	public SMBCheckBoxMenuItem(String text,boolean bool)
	{
		super(text, bool);
		backgroundColor = getBackground();
	}
			
	public void setEnabled(boolean enabled)
	{
		super.setEnabled(enabled);
		
		// Items with any other starting background keep the default look for both states.
		if (backgroundColor.equals(Color.black))
		{
			if (enabled)
			{
				setBackground(backgroundColor);
				setOpaque(true);
			}
			else
			{
				setBackground(Color.gray);
				setOpaque(false);				
			}
		}
	}
}
