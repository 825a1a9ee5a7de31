/*
 * Shows the selected machine's model number, preload version, BIOS version, BIOS date and serial
 * number as caption/value pairs between an explanatory paragraph and a "click next" line. The
 * constructor chooses the wording of those two texts from UcSdk's help-center setting and builds a
 * fixed grid. displaySystemInfoPanel copies the values from the machine history's system
 * properties. refreshLabels repeats the wording choice so it can follow a later change of setting.
 */
package com.ibm.uc.gui.sm;

import com.ibm.uc.gui.model.sm.SmGuiInfo;
import com.ibm.uc.gui.utility.Resources;
import com.ibm.uc.gui.utility.UcJLabel;
import com.ibm.uc.gui.utility.UcJPanel;
import com.ibm.uc.gui.utility.UcTextPanel;
import com.ibm.uc.log.UCLog;
import com.ibm.uc.util.UcSdk;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.SwingConstants;

/**
 * Class:           SystemInfoPanel
 
 * Description:     GUI class that creates and displays the system information panel.
 * This panel describes what the wizard wants (user's system information) and asks
 * the user to click the "next" button.
 *
 */
public class SystemInfoPanel extends UcJPanel
{
    
	private static final Logger logger = UCLog.logger;
	/**
	 * Initial texts for lInformationSending and lClickNextToSend match the help-center branch
	 * below, so they remain if the check throws.
	 */
	UcTextPanel lInformationSending = new UcTextPanel(Resources.STRINGS.get("TXT_InformationSending"),4,40,Resources.FONT_SMALLER);
    UcJLabel lModelNumber  = new UcJLabel(Resources.STRINGS.get("TXT_ModelNumber") + ":",true,Resources.FONT_SMALLER);
    UcJLabel lPreloadVersion = new UcJLabel(Resources.STRINGS.get("TXT_PreloadVersion") + ":",true,Resources.FONT_SMALLER);
    UcJLabel lBiosVersion = new UcJLabel(Resources.STRINGS.get("TXT_BiosVersion") + ":",true,Resources.FONT_SMALLER);
    UcJLabel lBiosDate = new UcJLabel(Resources.STRINGS.get("TXT_BiosDate") + ":",true,Resources.FONT_SMALLER);
    UcJLabel lSerialNumber = new UcJLabel(Resources.STRINGS.get("TXT_SerialNumber") + ":",true,Resources.FONT_SMALLER);
    UcJLabel lClickNextToSend = new UcJLabel(Resources.STRINGS.get("TXT_ClickNext"),true,Resources.FONT_SMALLER);
    
    /**
     * Value labels start out holding the caption text and show real data only after
     * displaySystemInfoPanel runs.
     */
    UcJLabel lModelNumberValue  = new UcJLabel(Resources.STRINGS.get("TXT_ModelNumber"),false,Resources.FONT_SMALLER);
    UcJLabel lPreloadVersionValue = new UcJLabel(Resources.STRINGS.get("TXT_PreloadVersion"),false,Resources.FONT_SMALLER);
    UcJLabel lBiosVersionValue = new UcJLabel(Resources.STRINGS.get("TXT_BiosVersion"),false,Resources.FONT_SMALLER);
    UcJLabel lBiosDateValue = new UcJLabel(Resources.STRINGS.get("TXT_BiosDate"),false,Resources.FONT_SMALLER);
    UcJLabel lSerialNumberValue = new UcJLabel(Resources.STRINGS.get("TXT_SerialNumber"),false,Resources.FONT_SMALLER);
    
    
    public SystemInfoPanel(){
        
    	try{
	    	// When updates are not found on the help center, the texts ending in LR are used
	    	// instead.
	    	if (!UcSdk.getInstance().isFindingUpdatesOnHelpCenter()) 
	        {
	    		lInformationSending.setText(Resources.STRINGS.get("TXT_ProcessSysInfoFromLR"));
	            lClickNextToSend.setText(Resources.STRINGS.get("TXT_ClickNextLR"));
	        } else {
	            lInformationSending.setText(Resources.STRINGS.get("TXT_InformationSending"));
	            lClickNextToSend.setText(Resources.STRINGS.get("TXT_ClickNext"));
	        }
        }catch(Exception e){
        	// On failure the texts set by the field initializers are kept and the panel is still
        	// built.
        	logger.log( Level.SEVERE, "Couldn't determine if is searching for updates on the HC or LR",e);
        }
    	
    	this.setLayout(new GridBagLayout());
        // Only links captions to value labels, so it does not depend on the layout being in place.
        this.setAccesibility();
        
        GridBagConstraints gbc = new GridBagConstraints();
        gbc.gridx=1;
        gbc.gridy=1;
        gbc.fill=GridBagConstraints.HORIZONTAL;
        gbc.anchor=GridBagConstraints.NORTH;
        gbc.weightx=1;
        // The intro paragraph spans four columns across the top with 50-pixel side insets.
        gbc.gridwidth=4;
        gbc.insets=new Insets(20,50,10,50);
        this.add(lInformationSending,gbc);
        
        gbc.gridx=1;
        gbc.gridy=2;
        gbc.fill=GridBagConstraints.HORIZONTAL;
        gbc.weightx=1;
        gbc.gridwidth=1;
        // Captions go in column 1 with a 200-pixel left inset and values in column 2 with a
        // 130-pixel right inset, which keeps each pair near the centre.
        gbc.insets=new Insets(20,200,10,0);
        this.add(lModelNumber,gbc);
        
        gbc.gridx=2;
        gbc.gridy=2;
        gbc.fill=GridBagConstraints.HORIZONTAL;
        gbc.gridwidth=1;
     
        gbc.insets=new Insets(20,0,10,130);
        gbc.weightx=1;
        
        // Keeps value text on the reading-order start side, next to its caption.
        lModelNumberValue.setHorizontalAlignment(SwingConstants.LEADING);
        this.add(lModelNumberValue,gbc);
        
        gbc.gridx=1;
        gbc.gridy=3;
        gbc.fill=GridBagConstraints.HORIZONTAL;
        gbc.gridwidth=1;
        gbc.insets=new Insets(10,200,10,0);
        // From row 3 down, captions get weightx 0 and values weightx 1, so extra width goes to the
        // value column.
        gbc.weightx=0;
        this.add(lPreloadVersion,gbc);
        
        gbc.gridx=2;
        gbc.gridy=3;
        gbc.fill=GridBagConstraints.HORIZONTAL;
        gbc.gridwidth=1;
      
        gbc.insets=new Insets(10,0,10,130);
        gbc.weightx=1;
        this.add(lPreloadVersionValue,gbc);
         
        gbc.gridx=1;
        gbc.gridy=4;
        gbc.fill=GridBagConstraints.HORIZONTAL;
        gbc.gridwidth=1;
        gbc.insets=new Insets(10,200,10,0);
        gbc.weightx=0;
        this.add(lBiosVersion,gbc);
        
        gbc.gridx=2;
        gbc.gridy=4;
        gbc.fill=GridBagConstraints.HORIZONTAL;
        gbc.gridwidth=1;
      
        gbc.insets=new Insets(10,0,10,130);
        gbc.weightx=1;
        this.add(lBiosVersionValue,gbc);
        
        gbc.gridx=1;
        gbc.gridy=5;
        gbc.fill=GridBagConstraints.HORIZONTAL;
        gbc.gridwidth=1;
        gbc.insets=new Insets(10,200,10,0);
        gbc.weightx=0;
        this.add(lBiosDate,gbc);
        
        gbc.gridx=2;
        gbc.gridy=5;
        gbc.fill=GridBagConstraints.HORIZONTAL;
        gbc.gridwidth=1;
        gbc.insets=new Insets(10,0,10,130);
        gbc.weightx=1;
        this.add(lBiosDateValue,gbc); 
        
        gbc.gridx=1;
        gbc.gridy=6;
        gbc.fill=GridBagConstraints.HORIZONTAL;
        gbc.gridwidth=1;
        gbc.insets=new Insets(10,200,10,0);
        gbc.weightx=0;
        this.add(lSerialNumber,gbc);
        
        gbc.gridx=2;
        gbc.gridy=6;
        gbc.fill=GridBagConstraints.HORIZONTAL;
        gbc.gridwidth=1;
        gbc.insets=new Insets(10,0,10,130);
        gbc.weightx=1;
        this.add(lSerialNumberValue,gbc);
        
        gbc.gridx=1;
        gbc.gridy=7;
        gbc.fill=GridBagConstraints.HORIZONTAL;
        // Spans both columns so the final instruction lines up with the caption/value block.
        gbc.gridwidth=2;
        gbc.insets=new Insets(20,50,10,50);
        this.add(lClickNextToSend,gbc);
       
    }
    
    public void displaySystemInfoPanel() {
        // Each value is looked up by a fixed property key; changing a key here must match how the
        // history's system properties are filled.
        lSerialNumberValue.setText(SmGuiInfo.getInstance().getSelectedMachine().getMachineHistory().getSystemProperties().getProperty("Serial_Number"));
        lBiosVersionValue.setText(SmGuiInfo.getInstance().getSelectedMachine().getMachineHistory().getSystemProperties().getProperty("BIOS_Version"));
        lPreloadVersionValue.setText(SmGuiInfo.getInstance().getSelectedMachine().getMachineHistory().getSystemProperties().getProperty("Preload_Version"));
        lModelNumberValue.setText(SmGuiInfo.getInstance().getSelectedMachine().getMachineHistory().getSystemProperties().getProperty("Model_Number"));
        lBiosDateValue.setText(SmGuiInfo.getInstance().getSelectedMachine().getMachineHistory().getSystemProperties().getProperty("BIOS_Date"));
    }
    
    public void setAccesibility() {
        // Each caption is registered as the label for its value, so the two are announced
        // together.
        lSerialNumber.setLabelFor(lSerialNumberValue);
        lBiosVersion.setLabelFor(lBiosVersionValue);
        lPreloadVersion.setLabelFor(lPreloadVersionValue);
        lModelNumber.setLabelFor(lModelNumberValue);
        lBiosDate.setLabelFor(lBiosDateValue);
    }
    
    
    /**
     * Same choice as the constructor; call it after the help-center setting may have changed so
     * the two texts match it.
     */
    public void refreshLabels(){
    	try{
	    	if (!UcSdk.getInstance().isFindingUpdatesOnHelpCenter()) 
	        {
	    		lInformationSending.setText(Resources.STRINGS.get("TXT_ProcessSysInfoFromLR"));
	            lClickNextToSend.setText(Resources.STRINGS.get("TXT_ClickNextLR"));
	        } else {
	            lInformationSending.setText(Resources.STRINGS.get("TXT_InformationSending"));
	            lClickNextToSend.setText(Resources.STRINGS.get("TXT_ClickNext"));
	        }                
        }catch(Exception e){
        	// On failure the two texts keep whatever they showed before the call.
        	logger.log( Level.SEVERE, "Couldn't determine if is searching for updates on the HC or LR",e);
        }
    }

}
