/*
 * Builds a titled panel listing, with checkboxes, the machines the selected update can be
 * uninstalled from, plus an uninstall button bound to a shared action. `setMachinesToUninstall`
 * stores the names, rebuilds the rows and then points the button's tab order at the tabs panel.
 * Each checkbox adds its machine to, or removes it from, the selection manager's uninstall set and
 * then refreshes action states. The panel listens to its own focus and hands focus to the first
 * checkbox.
 */
package com.ibm.uc.gui.smb.updatesSection;

import com.ibm.uc.gui.model.smb.SMBActions;
import com.ibm.uc.gui.model.smb.SmbGuiInfo;
import com.ibm.uc.gui.utility.MachineCheckBox;
import com.ibm.uc.gui.utility.Resources;
import com.ibm.uc.gui.utility.SMBColor;
import com.ibm.uc.gui.utility.UcJButton;
import com.ibm.uc.gui.utility.UcJPanel;
import com.ibm.uc.gui.utility.UcJScrollPane;
import com.ibm.uc.log.UCLog;

import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.BoxLayout;
import javax.swing.ImageIcon;
import javax.swing.JToggleButton;
import javax.swing.border.TitledBorder;

public class MachinesToUninstallOn extends UcJPanel implements FocusListener{
	
	private static final Logger logger = UCLog.logger;
	String[] m_machines;
	UcJPanel pMachinesPanel = new UcJPanel();
	UcJPanel pButtonPanel = new UcJPanel();
	/**
	 * The button is built from the shared uninstall action, so its label and behaviour come from
	 * that action object.
	 */
	UcJButton m_bUninstall = new UcJButton(SMBActions.getInstance().getAction(SMBActions.UNINSTALL_UPDATES));
	

	public MachinesToUninstallOn() {
		super();
		this.setLayout(new BoxLayout(this, BoxLayout.Y_AXIS) );
		this.setBorder
		(new  TitledBorder
		(null, Resources.STRINGS.get("TXT_CanUninstallUpdateOn"), 
		TitledBorder.LEFT, TitledBorder.CENTER, Resources.getFont(Resources.FONT_SMALLER, false)));		

		pMachinesPanel.setLayout(new GridBagLayout());
		pButtonPanel.setLayout(new FlowLayout(FlowLayout.LEFT));
		// The button starts disabled because nothing is checked yet.
		m_bUninstall.setEnabled(false);
		pButtonPanel.add(m_bUninstall);
		pMachinesPanel.setBorder(null);
		UcJScrollPane spMachines = new UcJScrollPane(pMachinesPanel);
		spMachines.setBorder(null);
		// The machine grid and the button row are both painted in the window colour.
		pMachinesPanel.setBackground(SMBColor.getWindowColor());
		pButtonPanel.setBackground(SMBColor.getWindowColor());

		// Registers itself, so that `focusGained` below runs whenever the panel itself receives
		// focus.
		this.addFocusListener(this);
		this.add(spMachines);
		this.add(pButtonPanel);
	}

	
	/**
	 * @param machines The machines to set.
	 */
	public void setMachinesToUninstall(String[] machines) {
		m_machines = machines;
		// The rows are rebuilt before the tab order is set, from the array just stored.
		addMachines();
		// Tabbing off the uninstall button always leads to the tabs panel.
		m_bUninstall.setNextFocusableComponent(SmbGuiInfo.getInstance().getSmbMainFrame().tTabsPanel);

	}
	
	public void addMachines() {
		// Removes the earlier rows so each call shows only the current machines.
		pMachinesPanel.removeAll();
		GridBagConstraints gbc = new GridBagConstraints();
		// Requires `m_machines` to be non-null; machine i goes to row i of column 2, so two
		// machines fill rows 0 and 1.
		for (int i=0;i<m_machines.length;i++) {
			gbc.gridx=2;		
			gbc.gridy=i;
			gbc.weightx= 0.1;
			gbc.fill= GridBagConstraints.HORIZONTAL;
			gbc.insets = new Insets(2, 25, 0, 0);
			// A final copy of the loop index, so the listener below can read this row's machine
			// name.
			final int j = i;
			// A fresh pair of checked and unchecked icons is loaded for each row.
			final MachineCheckBox chMachine = new MachineCheckBox(m_machines[i], new ImageIcon(Resources.getResource("/icons/checkbox-selected.gif"), Resources.STRINGS.get("TXT_CheckBoxSelected")), new ImageIcon(Resources.getResource("/icons/checkbox-.gif"), Resources.STRINGS.get("TXT_CheckBoxUnselected")));
			chMachine.addItemListener(new ItemListener() {// anonymous inner-class
				public void itemStateChanged(ItemEvent e) {
					logger.log(Level.SEVERE, "state changed for machinecheckbox");
					JToggleButton machineToggleButton = (JToggleButton)e.getSource();
					if(machineToggleButton.isSelected()) {
						logger.log(Level.FINE, new StringBuffer("TO UNINSTALL Checkbox was selected ").append(m_machines[j]).toString());
						// The uninstall set is a set, so checking a name that is already held adds
						// nothing.
						SmbGuiInfo.getInstance().getSelectionManager().getSelectedMachinesToUninstallInUpdateViewSet().add(m_machines[j]);
					}
					else  {
						logger.log(Level.FINE, "TO UNINSTALL Checkbox is unselected");
						SmbGuiInfo.getInstance().getSelectionManager().getSelectedMachinesToUninstallInUpdateViewSet().remove(m_machines[j]);
					}
					// Re-evaluates action states after each toggle, so controls bound to the
					// uninstall selection track the checkboxes.
					SmbGuiInfo.getInstance().getEnabledManager().updateActions();
				}	
			});
			pMachinesPanel.add(chMachine, gbc);
		}		
	}
		
	/* (non-Javadoc)
	 * @see java.awt.event.FocusListener#focusGained(java.awt.event.FocusEvent)
	 */
	public void focusGained(FocusEvent e) {
		logger.log(Level.FINE, "machinestouninstall has gained the focus");
		// Passes focus to the first checkbox. Nothing is passed on when no machine rows exist.
		if (this.pMachinesPanel.getComponentCount() > 0)
			this.pMachinesPanel.getComponent(0).requestFocus();
		
	}
	
	/* (non-Javadoc)
	 * @see java.awt.event.FocusListener#focusLost(java.awt.event.FocusEvent)
	 */
	public void focusLost(FocusEvent arg0) {
		logger.log(Level.FINE, "machinestouninstall has lost the focus");
		
	}
}
