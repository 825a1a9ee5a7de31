/*
 * Status bar for the machines section that rebuilds itself from a status string.
 * displayMachineStatusPanel compares the text with localized status words: the four ordinary
 * states get a right-aligned label and value that take no focus. The running-task text instead
 * gets a focusable two-row grid with an explanation and a task-details button bound to the shared
 * action. Focus given to the panel is passed on to that button.
 */
package com.ibm.uc.gui.smb.machinesSection;

import com.ibm.uc.gui.model.smb.SMBActions;
import com.ibm.uc.gui.utility.Resources;
import com.ibm.uc.gui.utility.UcJButton;
import com.ibm.uc.gui.utility.UcJLabel;
import com.ibm.uc.gui.utility.UcJPanel;
import com.ibm.uc.gui.utility.UcJTextField;

import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;

import javax.swing.SwingConstants;

public class MachineStatusPanel extends UcJPanel implements FocusListener {
	
	/**
	 * Created once and reused by every rebuild, unlike the other controls, which are created anew
	 * each time.
	 */
	UcJLabel m_lStatus = new UcJLabel(Resources.STRINGS.get("WORD_Status") + ":",false,Resources.FONT_SMALLER);
	UcJTextField m_tfStatus;
	UcJButton m_bTaskDetails;
	UcJLabel m_lDetails;
	
	public MachineStatusPanel(){
		m_lStatus.setGetsTheFocus(false);
		this.setGetsTheFocus(false);
	}

	//Adds the controls for the status bar (label + status) or,
	//while a task is running, label + status + explanation + task details button
	public void displayMachineStatusPanel(String sStatus){
		this.removeAll();
		
		// The column count equals the status length, so a 7-character status gives a field sized
		// for 7 columns.
		m_tfStatus = new UcJTextField(sStatus,sStatus.length());
		m_tfStatus.setGetsTheFocus( false );
		m_tfStatus.setEditable(false);
		m_tfStatus.setBorder(null);
		
		// Matching is by exact string equality; a status equal to none of the five texts leaves
		// the panel empty after removeAll.
		if(m_tfStatus.getText().equals(Resources.STRINGS.get("TXT_Online")) || m_tfStatus.getText().equals(Resources.STRINGS.get("WORD_Offline")) ||  m_tfStatus.getText().equals(Resources.STRINGS.get("MSG_MultiplesStatus")) || m_tfStatus.getText().equals(Resources.STRINGS.get("WORD_Running"))){
			createDefaultStatusPanel();
			this.setGetsTheFocus(false);
		}
		else
			if (sStatus.equals(Resources.STRINGS.get("TXT_RunningTask"))){
				this.setGetsTheFocus(true);
				createRunningStatusPanel();
			}
	}
	
	public void createDefaultStatusPanel(){

		this.setLayout(new FlowLayout(FlowLayout.RIGHT));
		
		this.add(m_lStatus);
		this.add(m_tfStatus);
	}
	
	public void createRunningStatusPanel(){
		m_bTaskDetails = new UcJButton( SMBActions.getInstance().getAction(SMBActions.SHOW_RUNNING_TASK_DETAILS));
		m_lDetails = new UcJLabel(Resources.STRINGS.get("TXT_RunningTaskExplain"),false,Resources.FONT_SMALLER);
		m_lDetails.setGetsTheFocus(false);
		
		this.setLayout(new GridBagLayout());
		// One constraints object is reused, so anchor, fill, insets and weightx set for row 1
		// carry into row 2 unless reset.
		GridBagConstraints gbc = new GridBagConstraints();
		
		// Status label
		gbc.gridx = 2;
		gbc.gridy = 1;
		gbc.weightx = 1.0;
		m_lStatus.setHorizontalAlignment(SwingConstants.TRAILING );
		gbc.fill = GridBagConstraints.HORIZONTAL;
		gbc.anchor = GridBagConstraints.EAST;
		gbc.insets = new Insets(0,0,2,15);
		this.add(m_lStatus,gbc);

		// Status text
		gbc.gridx = 3;
		gbc.gridy = 1;
		gbc.weightx = 1.0;
		gbc.insets = new Insets(0,0,2,15);
		this.add(m_tfStatus,gbc);

		// Info label
		gbc.gridx = 2;
		gbc.gridy = 2;
		m_lDetails.setHorizontalAlignment(SwingConstants.TRAILING );
		gbc.anchor = GridBagConstraints.EAST;
		gbc.fill = GridBagConstraints.HORIZONTAL;	
		this.add(m_lDetails,gbc);

		// Details button
		gbc.gridx = 3;
		gbc.gridy = 2;
		// Only the button gets zero weight; column 3 still receives extra width through the status
		// text above it, which has weight 1.0.
		gbc.weightx = 0.0;
		this.add(m_bTaskDetails,gbc);
	}
	
	
	public void focusGained(FocusEvent focusEvent) {
		
			
		// m_bTaskDetails exists only after createRunningStatusPanel has run.
		m_bTaskDetails.requestFocus();
	}
	

	public void focusLost(FocusEvent focusEvent) {
	}
}
