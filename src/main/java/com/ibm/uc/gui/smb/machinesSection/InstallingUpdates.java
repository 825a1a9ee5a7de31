/*
 * Shows the updates still to be installed on the first selected machine as a column of check boxes
 * above an install button. displayInstallingUpdatesPanel rebuilds the whole panel from the
 * machine's history and calls addUpdates, which looks the IDs up in the local database and adds
 * one check box per update. Checking or unchecking a box edits the selection manager's set of
 * update IDs to install, then asks the enabled manager to refresh the actions, which is how the
 * install button, bound to the shared install action, can become enabled. Focus handling steers
 * the keyboard from this panel back to the main frame's tabs panel.
 */
package com.ibm.uc.gui.smb.machinesSection;

import com.ibm.uc.administrator.RemoteException;
import com.ibm.uc.gui.model.smb.SMBActions;
import com.ibm.uc.gui.model.smb.SmbGuiInfo;
import com.ibm.uc.gui.utility.Resources;
import com.ibm.uc.gui.utility.UcJButton;
import com.ibm.uc.gui.utility.UcJPanel;
import com.ibm.uc.gui.utility.UcJScrollPane;
import com.ibm.uc.gui.utility.UpdateCheckBox;
import com.ibm.uc.gui.utility.UpdateReadmeLauncherActionListener;
import com.ibm.uc.log.UCLog;
import com.ibm.uc.util.Machine;
import com.ibm.uc.util.NUpdate;
import com.ibm.uc.util.UcSdk;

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
import javax.swing.JToggleButton;
import javax.swing.border.TitledBorder;

public class InstallingUpdates extends UcJPanel implements FocusListener {

	private static final Logger logger = UCLog.logger;
	UcJScrollPane spUpdates = new UcJScrollPane();

	UcJPanel pUpdatesPanel = new UcJPanel();
	UcJPanel pButtonPanel = new UcJPanel();
	/**
	 * Built from the shared install action, so its enabled state follows that action; it stays
	 * inside pButtonPanel, which is re-added on every rebuild.
	 */
	UcJButton bInstall = new UcJButton( SMBActions.getInstance().getAction(SMBActions.INSTALL_UPDATES_FROM_MACHINES_VIEW));

	public InstallingUpdates(){
		
				
		this.setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));
		this
				.setBorder(new TitledBorder(null, Resources.STRINGS
						.get("TXT_UpdatesToInstallMsg"), javax.swing.border.TitledBorder.LEFT,
						javax.swing.border.TitledBorder.TOP));
		pUpdatesPanel.setLayout(new GridBagLayout());
		pButtonPanel.setLayout(new FlowLayout(FlowLayout.LEFT));
		
		bInstall.setEnabled(false);
		bInstall.setIcon(null);
		pButtonPanel.add(bInstall);
		// A disabled button that receives focus passes it straight to the tabs panel so Tab does
		// not stop on it; an enabled one keeps focus and names the tabs panel as the next stop.
		this.bInstall.addFocusListener( new FocusListener(){

			public void focusGained(FocusEvent focusEvent) {
				
				if(!bInstall.isEnabled()){
					logger.log(Level.INFO,"not enabled ,,.. got the focus.. ttabs will reques it");
					
					SmbGuiInfo.getInstance().getSmbMainFrame().tTabsPanel.requestFocus();
				}else {
					logger.log(Level.INFO," enabled ,,.. got the focus.. ttabs will be the next");
					bInstall.setNextFocusableComponent( SmbGuiInfo.getInstance().getSmbMainFrame().tTabsPanel );
				}

			}

			public void focusLost(FocusEvent focusEvent) {
			}
		});

		pUpdatesPanel.setBorder(null);
	}
	
	public void displayInstallingUpdatesPanel(){
		// Both removals come first so that repeated calls replace the old rows and scroll pane
		// instead of stacking new ones below them.
		pUpdatesPanel.removeAll();
		this.removeAll();
	    //Getting the first machine selected
		Machine selectedMachine = (Machine)SmbGuiInfo.getInstance().getSelectionManager().getSelectedMachinesInTreeSet().first();
		
		String[] updatesIds;
		
		//getting the updates to be installed
			updatesIds =  selectedMachine.getMachineHistory().getUpdatesToInstallOnMachine();
		
		// The emptiness test reads getUpdatesToInstall, while the IDs passed on come from
		// getUpdatesToInstallOnMachine; with no updates the scroll pane is still added, empty,
		// above the button.
		if(selectedMachine.getMachineHistory().getUpdatesToInstall().size()==0){
			logger.log(Level.INFO,"No updates to install in the machine.. " );
		}else{
			//adding updates
			addUpdates(updatesIds,selectedMachine.getName());
		}
		// A new scroll pane wraps the same pUpdatesPanel on each rebuild.
		UcJScrollPane spUpdates = new UcJScrollPane(pUpdatesPanel);
		spUpdates.setBorder(null);
	
		this.add(spUpdates);
		this.add(pButtonPanel);
	}
	
	public void addUpdates(String[] updatesToAdd, final String machineName){
		GridBagConstraints gbc = new GridBagConstraints();
		
		// Rows are built from the NUpdate array returned here, one per element, in that array's
		// order.
		NUpdate updatesToInstall[] = SmbGuiInfo.getInstance().getLocalDatabase().getUpdatesOfUpdatesIdsAsArray(updatesToAdd);
				
		for(int i=0; i<updatesToInstall.length; i++){
			gbc.gridx = 2; 
			// Every row sits in column 2 with gridy equal to its index, so three updates fill rows
			// 0, 1 and 2; the 25-pixel left inset indents them.
			gbc.gridy = i;
			gbc.weightx = 0.1; 
			gbc.fill = GridBagConstraints.HORIZONTAL;
			gbc.insets = new Insets(2,25,0,0);

			final NUpdate update = updatesToInstall[i];  //for inner class
			// A RemoteException, such as one from the readme-visited lookup in the constructor
			// arguments, is logged and the loop moves on to the next update, so that update gets
			// no row.
			try{
			UpdateCheckBox chUpdate = new UpdateCheckBox(update.getUpdateName(),update.isRequired(),false, UcSdk.getInstance().isVisitedUpdateReadme(update.getUpdateID()) );
			
			pUpdatesPanel.add(chUpdate,gbc);
			chUpdate.addActionListener(new UpdateReadmeLauncherActionListener(update, machineName));
			
			chUpdate.addItemListener(new ItemListener() {
				public void itemStateChanged(ItemEvent itemEvent) {
					logger.log(Level.INFO,"item state Changed performed in applicables updates");
					JToggleButton updateToggleButton = (JToggleButton)itemEvent.getSource();
					if(updateToggleButton.isSelected() == true){
						SmbGuiInfo.getInstance().getSelectionManager().getSelectedUpdatesIdsToInstallInMachineViewSet().add(update.getUpdateID());
					}
					else{
						SmbGuiInfo.getInstance().getSelectionManager().getSelectedUpdatesIdsToInstallInMachineViewSet().remove(update.getUpdateID());	
					}					
					// Refreshing after every change lets the install action re-evaluate its
					// enabled state from the updated selection set.
					SmbGuiInfo.getInstance().getEnabledManager().updateActions();
				}
			});
			}
			catch(com.ibm.uc.administrator.RemoteException e){
				logger.log(Level.INFO,"Exception : ", e);

			}
			
			// Set once per row, so with an empty array it is not set here.
			bInstall.setNextFocusableComponent( SmbGuiInfo.getInstance().getSmbMainFrame().tTabsPanel );
		}			

	}

	public void focusGained(FocusEvent focusEvent) {
		// Hands focus to the first update row; requires pUpdatesPanel to hold at least one
		// component.
		pUpdatesPanel.getComponent(0).requestFocus();
	}

	public void focusLost(FocusEvent focusEvent) {
	}

}
