/*
 * Right-aligned status line: a status caption with a colon followed by a value label, both in the
 * smaller font, whose text setStatus replaces.
 */
package com.ibm.uc.gui.smb.taskManagerSection;

import com.ibm.uc.gui.utility.Resources;
import com.ibm.uc.gui.utility.UcJLabel;
import com.ibm.uc.gui.utility.UcJPanel;

import java.awt.FlowLayout;

public class TaskStatusPanel extends UcJPanel {
	UcJLabel lStatus = new UcJLabel(Resources.STRINGS.get("WORD_Status") + ":", false, Resources.FONT_SMALLER);
	UcJLabel lStatusValue = new UcJLabel("", false, Resources.FONT_SMALLER);
	public TaskStatusPanel() {
		super();
		this.setLayout(new FlowLayout(FlowLayout.RIGHT));
		add(lStatus);
		add(lStatusValue);		
	}

	public void setStatus(String p_sStatus) {
		lStatusValue.setText(p_sStatus);
	}

}
