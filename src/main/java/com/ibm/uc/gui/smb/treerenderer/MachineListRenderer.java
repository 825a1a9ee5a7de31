package com.ibm.uc.gui.smb.treerenderer;

import com.ibm.uc.gui.utility.Resources;
import com.ibm.uc.util.Machine;

import java.awt.Component;

import javax.swing.DefaultListCellRenderer;
import javax.swing.ImageIcon;
import javax.swing.JList;

/**
 * This class instructs the JList class how the Machine elements will look
 */
@SuppressWarnings("serial")
public class MachineListRenderer extends DefaultListCellRenderer{
	
	private ImageIcon onlineMachineIcon;
	
	public MachineListRenderer(){
		super();
		onlineMachineIcon = new ImageIcon(Resources.getResource("/icons/Online-machine.gif"), Resources.STRINGS
                .get("TXT_OnlineMachine"));
		setIcon(onlineMachineIcon);
	}
	
	// since all of the machines listed here will be Online, they will all have the green icon
	public Component getListCellRendererComponent(JList list, Object value, int index,
			boolean isSelected, boolean cellHasFocus) {
		// super resets colours, font, selection state and icon, so the icon and text are set again
		// afterwards on every call.
		super.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);
		
		setIcon(onlineMachineIcon);
		
		if(value instanceof Machine)
			setText( ((Machine)value).getName());
		else
			setText(value.toString());
		
		// The tooltip repeats the cell text, so a name cut off by the list width can still be read
		// in full.
		setToolTipText(getText());

		return this;
	}
		
}
