/*
 * Shows a status summary for the machine selected in SmGuiInfo: counts of applied updates, of
 * updates that can be installed and of updates that can be uninstalled, each beside a button bound
 * to a shared SMActions action. The constructor builds the layout and fills the counts once.
 * displayStatusPanel re-reads the history each time the panel is shown, updates the action states
 * and moves focus. refreshLabels swaps the prompt text depending on whether UcSdk reports finding
 * updates on the help center.
 */
package com.ibm.uc.gui.sm;

import com.ibm.uc.gui.model.sm.SMActions;
import com.ibm.uc.gui.model.sm.SmGuiInfo;
import com.ibm.uc.gui.utility.Resources;
import com.ibm.uc.gui.utility.UcJButton;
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

import javax.swing.BorderFactory;
import javax.swing.SwingUtilities;
import javax.swing.border.EtchedBorder;

/**
 * Class:           StatusPanel
 
 * Description:     GUI class that creates and displays the machine status panel.
 * This panel tells the user the current status of his machine.
 *
 */
public class StatusPanel extends UcJPanel
{
	
	private static final Logger logger = UCLog.logger;
    
    /**
     * Count labels start as "0 " plus their text so they read sensibly before the constructor
     * replaces them with the real counts.
     */
    UcJLabel lYourMachineHas  = new UcJLabel(Resources.STRINGS.get("TXT_YourMachineHas"),true,Resources.FONT_SMALL);
    UcJLabel lAppliedUpdates = new UcJLabel("0 " + Resources.STRINGS.get("TXT_PreviouslyApplied"),false,Resources.FONT_SMALLER);
    UcJLabel lUpdatesToInstall = new UcJLabel("0 " + Resources.STRINGS.get("TXT_UpdatesThatCanInstall"),false,Resources.FONT_SMALLER);
    UcJLabel lUpdatesToUninstall = new UcJLabel("0 " + Resources.STRINGS.get("TXT_UpdatesThatCanUninstall"),false,Resources.FONT_SMALLER);
    UcTextPanel lPressButton = new UcTextPanel(Resources.STRINGS.get("TXT_PressButton"),4,40,Resources.FONT_SMALLER);
    /**
     * Buttons are built from the singleton's actions, so enabling or disabling an action elsewhere
     * also enables or disables the matching button here.
     */
    UcJButton bViewDetails = new UcJButton(SMActions.getInstance().getAction(SMActions.VIEW_HISTORY));
    UcJButton bCheckForUpdates = new UcJButton(SMActions.getInstance().getAction(SMActions.CHECK_FOR_UPDATES));
    
    UcJButton bMFD = new UcJButton(SMActions.getInstance().getAction(SMActions.MFD));
    
    
    public StatusPanel(){
        
    	// Clears the icon on bMFD only; the other two buttons keep whatever their actions
    	// supplied.
    	bMFD.setIcon(null);
    	this.setLayout(new GridBagLayout());
        this.setBorder(BorderFactory.createEtchedBorder(EtchedBorder.LOWERED));
        
        //Set the view details button
        if(SmGuiInfo.getInstance().getSelectedMachine().getMachineHistory().getUpdatesInstalled().size() <=0 &&
                SmGuiInfo.getInstance().getSelectedMachine().getMachineHistory().getUpdatesToInstall().size() <=0 &&
                SmGuiInfo.getInstance().getSelectedMachine().getMachineHistory().getUpdatesToUninstall().size() <=0) {
            //Disable view history
    		logger.log(Level.INFO, "Machine history empty...");
            // size() <= 0 on all three lists means the history is empty, so the action, and with
            // it bViewDetails, is disabled; any single non-empty list enables it.
            SMActions.getInstance().getAction(SMActions.VIEW_HISTORY).setEnabled(false);
        } else {
        	SMActions.getInstance().getAction(SMActions.VIEW_HISTORY).setEnabled(true);
        }
        
        // One constraints object is reused for every cell, so fill, gridwidth and weightx carry
        // over unless reassigned. Text sits in column 1 with a 70-pixel left inset and buttons in
        // column 3.
        GridBagConstraints gbc = new GridBagConstraints();
        gbc.gridx=1;
        gbc.gridy=1;
        gbc.weightx=0;
        gbc.fill=GridBagConstraints.HORIZONTAL;
        gbc.insets=new Insets(20,70,20,0);
        this.add(lYourMachineHas,gbc);    
        
        gbc.gridx=1;
        gbc.gridy=2;
        gbc.weightx=1;
        gbc.insets=new Insets(20,70,20,0);
        // The label reads count, space, localized text; for example three installed updates give
        // "3 " followed by TXT_PreviouslyApplied.
        lAppliedUpdates.setText(new StringBuffer(String.valueOf(SmGuiInfo.getInstance().getSelectedMachine().getMachineHistory().getUpdatesInstalled().size())).append(" ").append(Resources.STRINGS.get("TXT_PreviouslyApplied")).toString());
        this.add(lAppliedUpdates,gbc);
        
        gbc.gridx=1;
        gbc.gridy=3;
        gbc.weightx=1;
        gbc.insets=new Insets(0,70,20,0);
        lUpdatesToInstall.setText(new StringBuffer(String.valueOf(SmGuiInfo.getInstance().getSelectedMachine().getMachineHistory().getUpdatesToInstall().size())).append(" ").append(Resources.STRINGS.get("TXT_UpdatesThatCanInstall")).toString());
        this.add(lUpdatesToInstall,gbc);

        gbc.gridx=1;
        gbc.gridy=4;
        gbc.weightx=1;
        gbc.insets=new Insets(0,70,20,0);
        lUpdatesToUninstall.setText(new StringBuffer(String.valueOf(SmGuiInfo.getInstance().getSelectedMachine().getMachineHistory().getUpdatesToUninstall().size())).append(" ").append(Resources.STRINGS.get("TXT_UpdatesThatCanUninstall")).toString());
        this.add(lUpdatesToUninstall,gbc);
       
        // bViewDetails shares row 4 with the uninstall count.
        gbc.gridx=3;
        gbc.gridy=4;
        gbc.weightx=1;
        gbc.gridwidth=1;
        gbc.insets=new Insets(0,10,20,50);
        this.add(bViewDetails,gbc);
        
        gbc.gridx=1;
        gbc.gridy=5;
        gbc.weightx=1;
        gbc.gridwidth=1;
        gbc.insets=new Insets(0,70,20,0);
        gbc.fill=GridBagConstraints.HORIZONTAL;
        this.add(lPressButton,gbc);
        
        gbc.gridx=3;
        gbc.gridy=5;
        gbc.weightx=1;
        gbc.insets=new Insets(0,10,20,50);
        this.add(bCheckForUpdates,gbc);
        bCheckForUpdates.requestFocus(); //Set focus to this button
        
        
        //Put MFD button on status panel
        gbc.gridx=1;
        gbc.gridy=6;
        gbc.weightx=1;
        gbc.gridwidth=1;
        gbc.insets=new Insets(0,70,20,0);
        gbc.fill=GridBagConstraints.HORIZONTAL;
        // Unlike lPressButton, this prompt is local and is never changed by refreshLabels.
        UcTextPanel lPressMFD = new UcTextPanel(Resources.STRINGS.get("TXT_MFDClick"),4,40,Resources.FONT_SMALLER);
        this.add(lPressMFD,gbc);
        
        gbc.gridx=3;
        gbc.gridy=6;
        gbc.weightx=1;
        gbc.insets=new Insets(0,10,20,50);
        this.add(bMFD,gbc);        
        
    }

  /**
   * Call each time the panel becomes visible, because the selected machine's history may have
   * changed since construction.
   */
  public void displayStatusPanel(){
	    
	    logger.log(Level.INFO,"GUI --- Displaying status panel");
	    //Set status bar message. 
	    SmGuiInfo.getInstance().getSmMainFrame().setStatusBarMsg(Resources.STRINGS.get("TXT_CurrentStatus"));
	    
	  //Set the view details button
        if(SmGuiInfo.getInstance().getSelectedMachine().getMachineHistory().getUpdatesInstalled().size() <=0 &&
                SmGuiInfo.getInstance().getSelectedMachine().getMachineHistory().getUpdatesToInstall().size() <=0 &&
                SmGuiInfo.getInstance().getSelectedMachine().getMachineHistory().getUpdatesToUninstall().size() <=0) {
            //Disable view history
            logger.log(Level.SEVERE, "Machine history empty...");
            // Same emptiness rule as the constructor, applied again because the constructor's
            // result can be out of date.
            SMActions.getInstance().getAction(SMActions.VIEW_HISTORY).setEnabled(false);
        } else {
        	SMActions.getInstance().getAction(SMActions.VIEW_HISTORY).setEnabled(true);
        }
	    
	    //Disable status menu option since we are now in the status panel.
		SMActions.getInstance().getAction(SMActions.STATUS).setEnabled(false); 
	    	    
	    // Repeats the constructor's label format so the counts match the current history.
	    lAppliedUpdates.setText(new StringBuffer(String.valueOf(SmGuiInfo.getInstance().getSelectedMachine().getMachineHistory().getUpdatesInstalled().size())).append(" ").append(Resources.STRINGS.get("TXT_PreviouslyApplied")).toString());
	    lUpdatesToInstall.setText(new StringBuffer(String.valueOf(SmGuiInfo.getInstance().getSelectedMachine().getMachineHistory().getUpdatesToInstall().size())).append(" ").append(Resources.STRINGS.get("TXT_UpdatesThatCanInstall")).toString());
	    lUpdatesToUninstall.setText(new StringBuffer(String.valueOf(SmGuiInfo.getInstance().getSelectedMachine().getMachineHistory().getUpdatesToUninstall().size())).append(" ").append(Resources.STRINGS.get("TXT_UpdatesThatCanUninstall")).toString());
	    
	    
	    //Set focus to whichever button is enabled/disabled.
	    Thread t = new Thread() { public void run() {
			// Runs through invokeLater on the event dispatch thread after pending events. Focus
			// goes to bViewDetails when there is history to view, otherwise to bCheckForUpdates.
			if(SMActions.getInstance().getAction(SMActions.VIEW_HISTORY).isEnabled()) 
				bViewDetails.requestFocus();
			else bCheckForUpdates.requestFocus();		    
		}};
		SwingUtilities.invokeLater(t);
	    
    }
  
  public void refreshLabels(){
	    try{
	    	// If UcSdk throws, the catch leaves the prompt with its previous text.
	    	if (UcSdk.getInstance().isFindingUpdatesOnHelpCenter()) lPressButton.setText(Resources.STRINGS.get("TXT_PressButton"));
	    	else lPressButton.setText(Resources.STRINGS.get("TXT_PressButtonLR"));
	    }catch(Exception e){}
  }
  

}
