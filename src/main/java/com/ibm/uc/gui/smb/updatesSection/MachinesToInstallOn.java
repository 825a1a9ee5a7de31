/*
 * Builds a titled panel with one checkbox for each machine the selected update can be installed
 * on, and an install button below the list. `setMachinesToInstallOn` stores the machine names,
 * picks where tabbing leaves the button, and then rebuilds the rows through `addMachines`. Each
 * checkbox keeps the selection manager's install set in step with its checked state and asks the
 * enabled manager to refresh actions after every change. When the panel gains focus, it hands
 * focus to the first checkbox.
 */
package com.ibm.uc.gui.smb.updatesSection;

import com.ibm.uc.gui.model.smb.SMBActions;
import com.ibm.uc.gui.model.smb.SmbGuiInfo;
import com.ibm.uc.gui.utility.MachineCheckBox;
import com.ibm.uc.gui.utility.Resources;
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

public class MachinesToInstallOn extends UcJPanel implements FocusListener {
	
	private static final Logger logger = UCLog.logger;
	String[] m_machines;
	UcJScrollPane spMachines= new UcJScrollPane();
	UcJPanel pMachinesPanel = new UcJPanel();
	UcJPanel pButtonPanel = new UcJPanel();
	/**
	 * The button is built from the shared install action, so its label and behaviour come from
	 * that action object.
	 */
	UcJButton bInstall = new UcJButton(SMBActions.getInstance().getAction(SMBActions.INSTALL_UPDATES_FROM_UPDATES_VIEW));
	
	/**
	 * Constructor MachinesToInstallOn
	 */
	public MachinesToInstallOn() {
		super();
		this.setLayout(new BoxLayout(this, BoxLayout.Y_AXIS) );
		this.setBorder
		(new  TitledBorder(null, Resources.STRINGS.get("TXT_CanInstallon"), 
		TitledBorder.LEFT, TitledBorder.CENTER));
		
		pMachinesPanel.setLayout(new GridBagLayout());
		pButtonPanel.setLayout(new FlowLayout(FlowLayout.LEFT));
		// The button starts disabled because no machine has been checked yet.
		bInstall.setEnabled(false);
		bInstall.setIcon(null);
		pButtonPanel.add(bInstall);
		pMachinesPanel.setBorder(null);
		// Wraps the machine grid so that a long list of machines scrolls inside the panel.
		UcJScrollPane spMachines = new UcJScrollPane(pMachinesPanel);
		spMachines.setBorder(null);
		this.add(spMachines);
		this.add(pButtonPanel);
	}
	
	/**
	 * @param machines - List of machines to install update on
	 */
	public void setMachinesToInstallOn(String[] machines) {
		m_machines = machines;
		logger.log(Level.FINE, "Machines to install on.. has been set");
		// Chooses the tab order: if the selected update's history has no machines to uninstall,
		// tabbing leaves for the tabs panel, otherwise for the uninstall panel of the updates
		// section.
		if(SmbGuiInfo.getInstance().getLocalDatabase().getUpdateHistory(SmbGuiInfo.getInstance().getSelectionManager().getSelectedUpdateInUpdateTree().getUpdateID()).getMachinesToUninstall().isEmpty())
			bInstall.setNextFocusableComponent(SmbGuiInfo.getInstance().getSmbMainFrame().tTabsPanel);
		else
			bInstall.setNextFocusableComponent(SmbGuiInfo.getInstance().getSmbMainFrame().pUpdatesSection.pMachinesToUninstallOn);
		// The rows are rebuilt only after `m_machines` is replaced, so `addMachines` always sees
		// the new list.
		addMachines();
	}
	
	public void addMachines() {
		// Clears the old rows so that repeated calls replace the list instead of appending to it.
		pMachinesPanel.removeAll();
		// One constraints object is reused for every row; `GridBagLayout` copies the constraints
		// on each add, so later changes do not move earlier rows.
		GridBagConstraints gbc = new GridBagConstraints();
		
		//instantiate the two types of ImageIcons 
		//that will represent whether the checkbox
		//is in the selected or deselected state.
		String cbSelected = "/icons/checkbox-selected.gif";
		// Both icons are loaded once and shared by every checkbox built in this pass.
		ImageIcon iiCheckBoxSelected = new ImageIcon(Resources.getResource(cbSelected), Resources.STRINGS.get("TXT_CheckBoxSelected"));

		String cbUnSelected  = "/icons/checkbox-.gif";
		ImageIcon iiCheckBoxUnSelected = new ImageIcon(Resources.getResource(cbUnSelected), Resources.STRINGS.get("TXT_CheckBoxUnselected"));

		// Needs `m_machines` to be set first, because a null array throws here; an empty array
		// leaves the panel with no rows.
		for (int i=0;i<m_machines.length;i++) {
			gbc.gridx=2;		
			// Each machine gets its own row in column 2; for example, three machines fill rows 0,
			// 1 and 2.
			gbc.gridy=i;
			gbc.weightx= 0.1;
			// A final copy of the loop index, so the listener below can reach this row's machine
			// name.
			final int j = i;
			gbc.fill= GridBagConstraints.HORIZONTAL;
			gbc.insets = new Insets(2, 25, 0, 0);
			final MachineCheckBox chMachine = new MachineCheckBox(m_machines[i], iiCheckBoxSelected, iiCheckBoxUnSelected);
			chMachine.addItemListener(new ItemListener() {// anonymous inner-class
				public void itemStateChanged(ItemEvent e) {
					JToggleButton machineToggleButton = (JToggleButton)e.getSource();
					if(machineToggleButton.isSelected()) {
						logger.log(Level.FINE, "Checkbox was selected ");
						// Adding to a set means the same name checked twice is still held only
						// once.
						SmbGuiInfo.getInstance().getSelectionManager().getSelectedMachinesToInstallInUpdateViewSet().add(m_machines[j]);
					}
					else  {
						logger.log(Level.FINE, "Checkbox is unselected");
						SmbGuiInfo.getInstance().getSelectionManager().getSelectedMachinesToInstallInUpdateViewSet().remove(m_machines[j]);
						
					}
					// Refreshes action states after every toggle, so controls tied to the
					// selection follow the checkboxes.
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
		this.pMachinesPanel.getComponent(0).requestFocus();
	}
	
	/* (non-Javadoc)
	 * @see java.awt.event.FocusListener#focusLost(java.awt.event.FocusEvent)
	 */
	public void focusLost(FocusEvent e) {
	}
	
}
