/*
 * Shows BIOS date and version, serial number, model and preload version for the first selected
 * machine in a titled grid. The labels and the read-only, borderless text fields are built once.
 * displaySysInfoPanel clears the panel, retitles it with the machine name, fills each field from
 * the machine history's system properties and re-adds every control to the grid. Nothing in the
 * panel takes keyboard focus.
 */
package com.ibm.uc.gui.smb.machinesSection;

import com.ibm.uc.gui.model.smb.SmbGuiInfo;
import com.ibm.uc.gui.utility.Resources;
import com.ibm.uc.gui.utility.UcJLabel;
import com.ibm.uc.gui.utility.UcJPanel;
import com.ibm.uc.gui.utility.UcJTextField;
import com.ibm.uc.util.Machine;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.SwingConstants;
import javax.swing.border.TitledBorder;

public class MachineSysInfoPanel extends UcJPanel {

	private GridBagLayout m_layout = new GridBagLayout();
	
	/**
	 * Shared across calls and across cells: each cell sets gridx and gridy, but anchor, insets,
	 * fill and weightx keep whatever the previous cell left unless set again.
	 */
	private GridBagConstraints gbc = new GridBagConstraints();
	
	/**
	 * Resource texts are read once at construction, so the labels keep the text loaded then.
	 */
	private String m_sBiosDate = new String(Resources.STRINGS.get("TXT_BiosDate"));
	private String m_sBiosVersion = new String(Resources.STRINGS.get("TXT_BiosVersion"));
	private String m_sSerialNumber = new String(Resources.STRINGS.get("TXT_SerialNumber"));
	private String m_sPreloadVersion = new String(Resources.STRINGS.get("TXT_PreloadVersion"));
	private String m_sModelNumber= new String(Resources.STRINGS.get("TXT_ModelNumber"));
		
	private UcJLabel m_lBiosDate = new UcJLabel(m_sBiosDate + ":",true,Resources.FONT_SMALLER);
	private UcJLabel m_lBiosVersion = new UcJLabel(m_sBiosVersion + ":",true,Resources.FONT_SMALLER);
	private UcJLabel m_lSerialNumber = new UcJLabel(m_sSerialNumber + ":",true,Resources.FONT_SMALLER);
	private UcJLabel m_lPreloadVersion = new UcJLabel(m_sPreloadVersion + ":",true,Resources.FONT_SMALLER);
	private UcJLabel m_lModelNumber = new UcJLabel(m_sModelNumber + ":",true,Resources.FONT_SMALLER);

	private UcJTextField m_tfBiosDate = new UcJTextField(false);
	private UcJTextField m_tfBiosVersion =  new UcJTextField(false);
	private UcJTextField m_tfSerialNumber;
	private UcJTextField m_tfPreloadVersion = new UcJTextField(false);
	private UcJTextField m_tfModelNumber = new UcJTextField(false);
	
	public  MachineSysInfoPanel(){
		m_tfSerialNumber = new UcJTextField(false);
		m_lBiosDate.setGetsTheFocus( false );
		m_lBiosVersion.setGetsTheFocus( false );
		m_lSerialNumber.setGetsTheFocus( false );
		m_lPreloadVersion.setGetsTheFocus( false );
		m_lModelNumber.setGetsTheFocus( false );
	
		this.setLayout(m_layout);
		// Placeholder title, shown until displaySysInfoPanel replaces it with one built from the
		// machine name.
		this.setBorder(new TitledBorder(null, Resources.STRINGS.get("TEXT_System_Info_Is"), javax.swing.border.TitledBorder.LEFT,
				javax.swing.border.TitledBorder.TOP,Resources.getFont(Resources.FONT_SMALLER,false)));
		this.setMinimumSize(new Dimension(200,70));
		this.setPreferredSize(new Dimension(200,70));
	  
		this.setGetsTheFocus( false );
	}
	
	public void displaySysInfoPanel(){
			
		// Only the first machine in the selection set is described.
		Machine selectedMachine = (Machine)SmbGuiInfo.getInstance().getSelectionManager().getSelectedMachinesInTreeSet().first();
			  	 
	    // Clearing first lets repeated calls re-add the same label and field instances without
	    // leaving earlier copies in the grid.
	    this.removeAll();
		
		this.setBorder(new TitledBorder(null, selectedMachine.getName()+" "+Resources.STRINGS.get("MSG_YOUR_SYSTEM"), javax.swing.border.TitledBorder.LEFT,
				javax.swing.border.TitledBorder.TOP,Resources.getFont(Resources.FONT_SMALLER,false)));			
	    
	    // Each field is filled from a fixed property key and shows whatever getProperty returns
	    // for that key.
	    m_tfBiosDate.setText((selectedMachine.getMachineHistory().getSystemProperties().getProperty("BIOS_Date")));
		m_tfBiosVersion.setText((selectedMachine.getMachineHistory().getSystemProperties().getProperty("BIOS_Version")));
		m_tfPreloadVersion.setText((selectedMachine.getMachineHistory().getSystemProperties().getProperty("Preload_Version")));
		m_tfModelNumber.setText((selectedMachine.getMachineHistory().getSystemProperties().getProperty("Model_Number")));
		m_tfSerialNumber.setText((selectedMachine.getMachineHistory().getSystemProperties().getProperty("Serial_Number")));
					
		// Editable, border and focus settings are applied again to the same fields on every call.
		m_tfBiosDate.setEditable(false);
		m_tfBiosVersion.setEditable(false); 
		m_tfPreloadVersion.setEditable(false); 
		m_tfModelNumber.setEditable(false);
		m_tfSerialNumber.setEditable(false);
		
		m_tfBiosDate.setBorder(null);
		m_tfBiosVersion.setBorder(null); 
		m_tfPreloadVersion.setBorder(null); 
		m_tfModelNumber.setBorder(null);
		m_tfSerialNumber.setBorder(null); 
		
		m_tfBiosDate.setGetsTheFocus( false );
		m_tfBiosVersion.setGetsTheFocus( false );
		m_tfPreloadVersion.setGetsTheFocus( false );
		m_tfModelNumber.setGetsTheFocus( false );
		m_tfSerialNumber.setGetsTheFocus( false );
					
		// The grid has three rows in columns 1, 2, 4 and 5: BIOS version and BIOS date on row 1,
		// model and serial number on row 2, and preload version alone on row 3. Column 3 holds no
		// component.
		gbc.gridx = 1; 
		gbc.gridy = 1; 
		gbc.weightx = 0.0;
		gbc.fill = GridBagConstraints.HORIZONTAL;
		gbc.anchor = GridBagConstraints.WEST;
		gbc.insets = new Insets(2,25,2,0);
		m_lBiosVersion.setHorizontalAlignment(SwingConstants.LEADING);
		this.add(m_lBiosVersion,gbc);
		
		gbc.gridx = 2; 
		gbc.gridy = 1; 
		// Fields get weight 1.0 and labels 0.0, so extra width goes to the value columns 2 and 5.
		gbc.weightx = 1.0;
		gbc.fill = GridBagConstraints.HORIZONTAL;
		m_tfBiosDate.setHorizontalAlignment(SwingConstants.LEADING);
		this.add(m_tfBiosVersion,gbc);
		
		gbc.gridx = 4; 
		gbc.gridy = 1; 
		gbc.weightx = 0.0;
		m_lBiosVersion.setHorizontalAlignment(SwingConstants.LEADING);
		this.add(m_lBiosDate,gbc);
		
		gbc.gridx = 5; 
		gbc.gridy = 1; 
		gbc.weightx = 1.0;
		gbc.fill = GridBagConstraints.HORIZONTAL;
		gbc.anchor = GridBagConstraints.WEST;
		m_tfBiosDate.setHorizontalAlignment(SwingConstants.LEADING);
		this.add(m_tfBiosDate,gbc);
		
		
		gbc.gridx = 1; 
		gbc.gridy = 2; 
		gbc.weightx = 0.0;
		gbc.insets = new Insets(2,25,2,0);
		// Unlike the row 1 label, the labels in rows 2 and 3 use no fill, so they keep their
		// natural width; the WEST anchor set earlier still applies.
		gbc.fill = GridBagConstraints.NONE;
		this.add(m_lModelNumber,gbc);
		
		gbc.gridx = 2; 
		gbc.gridy = 2; 
		gbc.fill = GridBagConstraints.HORIZONTAL;
		this.add(m_tfModelNumber,gbc);
				
		gbc.gridx = 4; 
		gbc.gridy = 2; 
		gbc.weightx = 0.0;
		this.add(m_lSerialNumber,gbc);
		
		gbc.gridx = 5; 
		gbc.gridy = 2; 
		this.add(m_tfSerialNumber,gbc);
		
		
		gbc.gridx = 1; 
		gbc.gridy = 3; 
		gbc.weightx = 0.0;
		gbc.fill = GridBagConstraints.NONE;
		gbc.insets = new Insets(2,25,2,0);
		this.add(m_lPreloadVersion,gbc);
		
		gbc.gridx = 2; 
		gbc.gridy = 3; 
		gbc.fill = GridBagConstraints.HORIZONTAL;
		this.add(m_tfPreloadVersion,gbc);
		

	}
	
	public static void main(String[] args){
	
				
	}
}
