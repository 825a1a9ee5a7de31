package com.ibm.smbgui;

import java.awt.Component;

import javax.swing.DefaultListCellRenderer;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JList;

/**
 * Draws the entries of SMBRemoveMachinesDialog's list, which holds only inactive machines, the way
 * the machines tree draws an inactive client: its name beside the greyed pc icon, in the console's
 * colours unless selected.
 */
public class CellRenderer extends DefaultListCellRenderer
{
	private Icon m_inactiveIcon = new SMBGraydIcon(new ImageIcon(
		SMBsurfin.DIRECTORY + "graphics" + SMBsurfin.FILE_SEP + "pc.gif"));

	public Component getListCellRendererComponent(JList list, Object value, int index,
			boolean isSelected, boolean cellHasFocus)
	{
		super.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);
		setIcon(m_inactiveIcon);
		if (!isSelected)
		{
			setBackground(SMBColor.getWindowColor());
			setForeground(SMBColor.getTextColor());
		}
		return this;
	}
}
