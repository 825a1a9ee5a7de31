/*
 * Stacks the default, details, installed-on, install and uninstall panels vertically, with only
 * the default panel visible after construction. displayUpdatesSection fills the details panel,
 * then fetches the selected update's history from the SDK and passes its three machine arrays to
 * the matching panels, logging any exception instead of propagating it. When the section itself
 * gains focus, focusGained passes focus on to one child, chosen from the root-node selection and
 * the selected update's install and uninstall lists in the local database.
 */
package com.ibm.uc.gui.smb.updatesSection;

import com.ibm.uc.gui.model.smb.SmbGuiInfo;
import com.ibm.uc.gui.utility.UcJPanel;
import com.ibm.uc.log.UCLog;
import com.ibm.uc.util.UcSdk;
import com.ibm.uc.util.UpdateHistory;

import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.BoxLayout;

public class UpdatesSection extends UcJPanel implements FocusListener
{
	private static final Logger logger = UCLog.logger;
    public MachinesToInstallOn      pMachinesToInstall;
    public MachinesToUninstallOn    pMachinesToUninstallOn;
    public UpdateInstalledOn        pUpdateInstalledOn;
    public UpdateDetailsPanel       pUpdateDetails;
    public UpdatesDefaultPanel      pUpdateDefault = new UpdatesDefaultPanel();

    public UpdatesSection()
    {
        pMachinesToInstall = new MachinesToInstallOn();
        pMachinesToUninstallOn = new MachinesToUninstallOn();
        pUpdateInstalledOn = new UpdateInstalledOn();
        pUpdateDetails = new UpdateDetailsPanel();
        // focusGained never targets these two panels either; focus goes only to the default,
        // install or uninstall panel or to the tabs bar.
        pUpdateInstalledOn.setGetsTheFocus(false);
        pUpdateDetails.setGetsTheFocus(false);
        
        // Y_AXIS keeps the add order top to bottom: default, details, installed-on, install,
        // uninstall.
        setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));
        
        add(pUpdateDefault);
        add(pUpdateDetails);
        pUpdateDetails.setVisible(false);
        add(pUpdateInstalledOn);
        pUpdateInstalledOn.setVisible(false);
        add(pMachinesToInstall);
        pMachinesToInstall.setVisible(false);
        add(pMachinesToUninstallOn);
        pMachinesToUninstallOn.setVisible(false);
		
        // Listening to its own focus events is what lets focusGained forward focus into a child
        // panel.
        addFocusListener(this);        
    }

    public void displayUpdatesSection()
    {
        pUpdateDetails.displayUpdateDetailsPanel();

        logger.log(Level.INFO, "UpdateDetails (First section) displayed");
        try{
        // One update ID is requested, so only element 0 is read; an empty result or a missing
        // selection throws into the catch, and panels set before the failure keep their new lists
        // while later ones keep their old ones.
        UpdateHistory[] updateHistory = UcSdk.getInstance().getHistoryByUpdate(new String[] { SmbGuiInfo.getInstance().getSelectionManager().getSelectedUpdateInUpdateTree().getUpdateID() });
        
        pMachinesToInstall.setMachinesToInstallOn(updateHistory[0].getMachinesToInstallArray());
        
        pMachinesToUninstallOn.setMachinesToUninstall(updateHistory[0].getMachinesToUninstallArray());
        
        pUpdateInstalledOn.setMachinesInstalledOn(updateHistory[0].getMachinesInstalledOnArray());        
        }catch(Exception e){
        	logger.log(Level.SEVERE, "An exception ocurred: ", e);
        }
    }

	public void focusGained(FocusEvent e){		
		logger.log(Level.INFO, "updates section has gained the focus");
		// Branches run in order: root selected, then install list non-empty, then both lists
		// empty, then only uninstall non-empty. For example, no machines to install and two to
		// uninstall reaches the last branch and focuses the uninstall panel.
		if(SmbGuiInfo.getInstance().getSelectionManager().getIsRootNodeSelected()){
			//Focus the UpdatesDefaultPanel
			setNextFocusableComponent(pUpdateDefault.m_pBottom);
			pUpdateDefault.requestFocus();
		}
		else if (!SmbGuiInfo.getInstance().getLocalDatabase().getUpdateHistory(SmbGuiInfo.getInstance().getSelectionManager().getSelectedUpdateInUpdateTree().getUpdateID()).getMachinesToInstall().isEmpty()){ //if #machinesToInstall is not 0
			//Focus on machines to install panel
			pMachinesToInstall.requestFocus();
			setNextFocusableComponent(pMachinesToInstall);
		}
		else if ((SmbGuiInfo.getInstance().getLocalDatabase().getUpdateHistory(SmbGuiInfo.getInstance().getSelectionManager().getSelectedUpdateInUpdateTree().getUpdateID()).getMachinesToInstall().isEmpty()) 
				&& (SmbGuiInfo.getInstance().getLocalDatabase().getUpdateHistory(SmbGuiInfo.getInstance().getSelectionManager().getSelectedUpdateInUpdateTree().getUpdateID()).getMachinesToUninstall().isEmpty())) {
			//Focus on tabs bar
			SmbGuiInfo.getInstance().getSmbMainFrame().tTabsPanel.requestFocus();
			setNextFocusableComponent(SmbGuiInfo.getInstance().getSmbMainFrame().tTabsPanel);
		}
		else if ((SmbGuiInfo.getInstance().getLocalDatabase().getUpdateHistory(SmbGuiInfo.getInstance().getSelectionManager().getSelectedUpdateInUpdateTree().getUpdateID()).getMachinesToInstall().isEmpty()) 
				&& !(SmbGuiInfo.getInstance().getLocalDatabase().getUpdateHistory(SmbGuiInfo.getInstance().getSelectionManager().getSelectedUpdateInUpdateTree().getUpdateID()).getMachinesToUninstall().isEmpty())) {
			//Focus on machines to uninstall panel
			pMachinesToUninstallOn.requestFocus();
			setNextFocusableComponent(pMachinesToUninstallOn);
		}
	}

	/**
	 * Only logs at FINE level; no panel state changes when focus leaves.
	 */
	public void focusLost(FocusEvent e){
		logger.log(Level.FINE, "updates section has lost the focus");			
	}
}
//ends the class
