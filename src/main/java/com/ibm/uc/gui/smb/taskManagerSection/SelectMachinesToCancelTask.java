/*
 * Builds a Swing panel for choosing the machines on which a task should be cancelled. The
 * no-argument constructor lays the panel out with one GridBagConstraints object that is re-set
 * before each add. The left column holds a read-only text area above a scrolling machine list. The
 * right column holds a second read-only text area above a row of two buttons, and the button for
 * cancelling on selected machines starts disabled. The constructor taking a Task only installs the
 * grid-bag layout.
 */
package com.ibm.uc.gui.smb.taskManagerSection;

import com.ibm.uc.gui.smb.smbMainFrame;
import com.ibm.uc.gui.utility.Resources;
import com.ibm.uc.gui.utility.SMBColor;
import com.ibm.uc.gui.utility.UcJButton;
import com.ibm.uc.gui.utility.UcJPanel;
import com.ibm.uc.gui.utility.UcJScrollPane;
import com.ibm.uc.gui.utility.UcJTextArea;
import com.ibm.uc.log.UCLog;
import com.ibm.uc.util.Task;

import java.awt.BorderLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.JList;
import javax.swing.border.TitledBorder;

public class SelectMachinesToCancelTask extends UcJPanel {
	
	/**
	 * Shared application logger, used in both catch blocks to record exceptions raised while the
	 * text areas are being set up.
	 */
	private static final Logger logger = UCLog.logger;
	UcJButton bCancelOnSelectedMachines = new UcJButton(Resources.STRINGS.get("TXT_CancelTaskOnMachines"));
	UcJButton bCancelTask = new UcJButton(Resources.STRINGS.get("TXT_CancelSelectedTask"));
	UcJTextArea taMachinesAssociated = new UcJTextArea(Resources.STRINGS.get("TXT_MachinesAssociatedWith"));
	UcJTextArea taSelectMachines = new UcJTextArea(Resources.STRINGS.get("TXT_SelectMachinesToCancelTask")); 
	/**
	 * Built in the no-argument constructor from a fixed array of names, so it stays null when the
	 * Task constructor is used.
	 */
	JList liMachines;
	

	/**
	 * Constructor for this panel
	 */
	public SelectMachinesToCancelTask() {
		//  Starts disabled
		bCancelOnSelectedMachines.setEnabled(false);

		//	1. Create a layout for this panel
		this.setLayout(new GridBagLayout());
		// GridBagLayout copies the constraints at each add, which lets this one object be reused
		// for every component; values left from an earlier block carry over, so each block must
		// set every field it depends on.
		GridBagConstraints gbc = new GridBagConstraints();
		this.setBorder(new TitledBorder(null, Resources.STRINGS.get("TXT_SelectMachines"), TitledBorder.LEFT, TitledBorder.TOP, Resources.getFont(Resources.FONT_SMALLER, false)));

		//	2. Create a panel and a layout for the left panel
		UcJPanel pleft = new UcJPanel();

		pleft.setLayout(new GridBagLayout());


		//	2.1	ad the TextArea
		gbc.gridx = 1;
		gbc.gridy = 1;
		gbc.weightx = 1.0;
		gbc.weighty = 1.0;
		gbc.gridwidth = 15;
		gbc.fill  = GridBagConstraints.BOTH;
		gbc.gridheight = 3;
		gbc.insets = new Insets(10, 10, 10, 10);

		UcJScrollPane spMachAssociated = new UcJScrollPane(taMachinesAssociated, UcJScrollPane.VERTICAL_SCROLLBAR_NEVER, UcJScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
		try {
			taMachinesAssociated.setEditable(false);
			// Wrapping keeps the text inside the column width, because this scroll pane never
			// shows scroll bars.
			taMachinesAssociated.setLineWrap(true);
			spMachAssociated.setBorder(null);
		}	catch(Exception e) {
			logger.log(Level.INFO, new StringBuffer("ejroijeowijrow").append(e.toString()).toString());
		}
		spMachAssociated.setAlignmentX(UcJScrollPane.CENTER_ALIGNMENT);
		pleft.add(spMachAssociated, gbc);


		//	2.2	Add the List
		//  Use dummy for the moment
		String Machines[] = { "machturi1", "mrtrtrtach3", "mach4", "mach5", "mach6"};
		liMachines = new JList(Machines);

		UcJScrollPane spMachines = new UcJScrollPane(liMachines, UcJScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED, UcJScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
		gbc.gridx = 1;
		gbc.gridy = 4;
		gbc.weightx = 1.0;
		gbc.weighty = 1.0;
		gbc.gridheight = 2;
		gbc.gridwidth = 15;
		gbc.fill  = GridBagConstraints.BOTH;
		// Top and bottom insets are zero so the list sits right under the text area above it,
		// keeping only the 10-pixel side margins.
		gbc.insets = new Insets(0, 10, 0, 10);
		pleft.add(spMachines, gbc);


		//	2.3	Add this to the calling JPanel
		gbc.gridx = 1;
		gbc.gridy = 1;
		gbc.weightx = 1.0;
		gbc.weighty = 1.0;
		gbc.gridheight = 3;
		// The left panel takes column 1 across rows 1 to 3 of this panel, while the right-hand
		// parts use column 2.
		gbc.gridwidth = 1;
		gbc.insets = new Insets(0, 0, 10, 0);
		gbc.fill  = GridBagConstraints.BOTH;
		this.add(pleft, gbc);


		//	3.	Create a panel for the upper side at the right
		UcJPanel pUp = new UcJPanel();

		pUp.setLayout(new BorderLayout());
		pUp.setBackground(SMBColor.getWindowColor());

		UcJScrollPane spSelMachines = new UcJScrollPane(taSelectMachines, UcJScrollPane.VERTICAL_SCROLLBAR_NEVER, UcJScrollPane.HORIZONTAL_SCROLLBAR_NEVER);

		try {
			taSelectMachines.setEditable(false);
			taSelectMachines.setFont(smbMainFrame.defaultFont);
			taSelectMachines.setLineWrap(true);
			spSelMachines.setBorder(null);

		}	catch(Exception e) {
			logger.log(Level.INFO, new StringBuffer("ejroijeowijrow").toString(), e);
		}
		// The south region puts the text at the bottom of the upper-right panel, just above the
		// buttons added in row 3.
		pUp.add(spSelMachines, BorderLayout.SOUTH);


		//	3.2	Add this to the calling JPanel
		gbc.gridx = 2;
		gbc.gridy = 1;
		gbc.weightx = 1.0;
		gbc.weighty = 1.0;
		gbc.gridheight = 2;
		gbc.gridwidth = 15;
		gbc.fill  = GridBagConstraints.BOTH;
		gbc.anchor = GridBagConstraints.SOUTH;
		this.add(pUp, gbc);


		// 4. Create a panel for buttons
		UcJPanel pButtons = new UcJPanel();

		//	4.1	Add the buttons
		gbc.gridx = 1;
		gbc.gridy = 2;
		gbc.gridheight = 1;
		gbc.gridwidth = 1;
		gbc.weightx = 0;
		gbc.weighty = 0;
		gbc.fill  = GridBagConstraints.NONE;
		pButtons.add(bCancelOnSelectedMachines);

		gbc.gridx = 2;
		gbc.gridy = 2;
		gbc.weightx = 0;
		gbc.weighty = 0;
		gbc.gridheight = 1;
		gbc.fill  = GridBagConstraints.NONE;
		pButtons.add(bCancelTask);

		//	4.2	Add this to the calling JPanel
		gbc.gridx = 2;
		gbc.gridy = 3;
		gbc.weightx = 1.0;
		gbc.weighty = 1.0;
		gbc.gridheight = 1;
		gbc.gridwidth = 1;
		gbc.fill  = GridBagConstraints.BOTH;
		// Row 3 of column 2 places the buttons below the upper-right panel, which spans rows 1 and
		// 2, with the left panel beside both.
		this.add(pButtons, gbc);
	}


	/**
	 * Constructor for this panel
	 */
	public SelectMachinesToCancelTask(Task t) {
		this.setLayout(new GridBagLayout());
		GridBagConstraints gbc = new GridBagConstraints();

	}

}
