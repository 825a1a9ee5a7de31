/*
 * A menu that turns grey when disabled, but only if its starting background was black.
 */
package com.ibm.smbgui;

import java.awt.Color;

import javax.swing.JMenu;

public class SMBMenu extends JMenu
	{
	/**
	 * Captured at construction, so enabling again restores the original colour rather than the
	 * grey.
	 */
	protected final Color backgroundColor = getBackground();
	
	public SMBMenu()
		{
		super();
		}
	
    public SMBMenu(String s)
		{
		super(s);
		}

	public void setEnabled(boolean enabled)
		{
		super.setEnabled(enabled);
			{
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
	}
