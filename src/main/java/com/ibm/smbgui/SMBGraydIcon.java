package com.ibm.smbgui;

import java.awt.Component;
import java.awt.Graphics;
import java.awt.image.BufferedImage;

import javax.swing.GrayFilter;
import javax.swing.Icon;
import javax.swing.ImageIcon;

/**
 * An Icon drawn greyed from the Icon it wraps: the look of disabled nodes in SMBtree and
 * SMBRenderer. The grey image is made on the first paint and kept.
 */
public class SMBGraydIcon implements Icon
{
	private Icon m_icon;
	private ImageIcon m_grayIcon = null;

	public SMBGraydIcon(Icon icon)
	{
		m_icon = icon;
	}

	public int getIconWidth()
	{
		return m_icon.getIconWidth();
	}

	public int getIconHeight()
	{
		return m_icon.getIconHeight();
	}

	/**
	 * An icon without size (e.g. an image file that is missing) draws nothing.
	 */
	public void paintIcon(Component c, Graphics g, int x, int y)
	{
		if (getIconWidth() <= 0 || getIconHeight() <= 0)
			return;
		if (m_grayIcon == null)
		{
			BufferedImage image = new BufferedImage(getIconWidth(), getIconHeight(), BufferedImage.TYPE_INT_ARGB);
			Graphics imageGraphics = image.getGraphics();
			m_icon.paintIcon(c, imageGraphics, 0, 0);
			imageGraphics.dispose();
			m_grayIcon = new ImageIcon(GrayFilter.createDisabledImage(image));
		}
		m_grayIcon.paintIcon(c, g, x, y);
	}
}
