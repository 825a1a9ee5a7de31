/*
 * Shows two localized messages stacked in one grid column; callers invoke displayUpToDatePanel to
 * rebuild the layout.
 */
package com.ibm.uc.gui.sm;

import com.ibm.uc.gui.utility.Resources;
import com.ibm.uc.gui.utility.UcJLabel;
import com.ibm.uc.gui.utility.UcJPanel;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

/**
 * Displays a panel to inform the user that his Subscritpions are UpToDate
 */
public class UpToDatePanel extends UcJPanel {
	/**
	 * Both labels are created once per panel, with text looked up by resource key, and reused on
	 * every display call.
	 */
	UcJLabel lUpToDateMsg = new UcJLabel(Resources.STRINGS.get("TXT_MachineUpToDate"));
	UcJLabel lClickOftenMsg = new UcJLabel(Resources.STRINGS.get("TXT_ClickOftenMsg"));

	public void displayUpToDatePanel() {
		setLayout(new GridBagLayout());
		// Clears any earlier content so each call starts from an empty panel.
		removeAll();

		GridBagConstraints gbc = new GridBagConstraints();
		gbc.gridx = 1;
		gbc.gridy = 1;
		gbc.fill = gbc.NONE;
		gbc.weightx = 0.0;
		gbc.gridwidth = 4;
		gbc.insets = new Insets(20, 50, 10, 50);
		add(lUpToDateMsg, gbc);
		gbc.gridx = 1;
		// Only the row changes, so the second message sits below the first with the same spacing.
		gbc.gridy = 2;
		gbc.fill = gbc.NONE;
		gbc.weightx = 0.0;
		gbc.gridwidth = 4;
		gbc.insets = new Insets(20, 50, 10, 50);
		add(lClickOftenMsg, gbc);

	}
}
