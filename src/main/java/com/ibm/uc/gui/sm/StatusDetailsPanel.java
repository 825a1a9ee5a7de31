/*
 * Builds the status panel for the selected machine, showing updates already applied as labels and
 * updates that can be installed or uninstalled as check boxes. showStatusDetailsPanel reloads
 * three id sets from the selected machine's history, disables the install and uninstall actions,
 * removes every child and lays the whole grid out again. Each check box writes its state into the
 * SmGuiInfo selection sets and turns the matching action on while that set is non-empty. The Back
 * button's focus listener reads the id sets and list panels that showStatusDetailsPanel builds, so
 * it needs that method to have run first.
 */
package com.ibm.uc.gui.sm;

import com.ibm.uc.administrator.RemoteException;
import com.ibm.uc.gui.model.sm.SMActions;
import com.ibm.uc.gui.model.sm.SmGuiInfo;
import com.ibm.uc.gui.utility.Resources;
import com.ibm.uc.gui.utility.SMBColor;
import com.ibm.uc.gui.utility.UcJButton;
import com.ibm.uc.gui.utility.UcJLabel;
import com.ibm.uc.gui.utility.UcJPanel;
import com.ibm.uc.gui.utility.UpdateCheckBox;
import com.ibm.uc.gui.utility.UpdateReadmeLauncherActionListener;
import com.ibm.uc.log.UCLog;
import com.ibm.uc.util.NUpdate;
import com.ibm.uc.util.UcSdk;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.Set;
import java.util.TreeSet;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.BorderFactory;
import javax.swing.JScrollPane;
import javax.swing.JToggleButton;
import javax.swing.SwingConstants;
import javax.swing.border.Border;
import javax.swing.border.EtchedBorder;
import javax.swing.border.LineBorder;

public class StatusDetailsPanel extends UcJPanel {
	private static final Logger logger = UCLog.logger;

	/**
	 * Holds update names; showStatusDetailsPanel overwrites it from the selected machine, and in
	 * the applied section only its length is read, to decide whether rows are added.
	 */
	String[] updates = { "IBM Thinkpad T20 Bios Update IZET29WW", 
			"IBM Thinkpad T20 Modem Update IZET29WW", "IBM Thinkpad T20 Video Update IZET29WW" };

	/**
	 * Id sets replaced on every showStatusDetailsPanel call; the Back focus listener checks the
	 * to-install and uninstall sets to choose where Tab goes.
	 */
	Set sInstalledUpdatesIds= new TreeSet();
	Set sUninstallUpdatesIds= new TreeSet();
	Set sToInstallUpdatesIds= new TreeSet();
	JScrollPane spUpdatesToUninstall;
	JScrollPane spUpdatesToInstall;

	/**
	 * Recreated by each showStatusDetailsPanel call, so any reference taken from an earlier call
	 * points at a panel no longer shown.
	 */
	UcJPanel pUninstallUpdates;
	UcJPanel pInstallUpdates;
	UcJPanel pInstalledUpdates;

	/**
	 * The buttons wrap the shared SMActions actions, so enabling or disabling an action elsewhere
	 * in this class also enables or disables its button.
	 */
	UcJButton bBack = new UcJButton(SMActions.getInstance().getAction(
			SMActions.STATUS));
	UcJButton bUninstall = new UcJButton(SMActions.getInstance().getAction(
			SMActions.UNINSTALL_UPDATES_FROM_STATUS));
	UcJButton bInstall = new UcJButton(SMActions.getInstance().getAction(
			SMActions.INSTALL_UPDATES_FROM_STATUS));

	UcJLabel lCurrentStatus = new UcJLabel(Resources.STRINGS.get("TXT_CurrentStatus"), true, Resources.FONT_SMALL);
	UcJLabel lUninstallTitle = new UcJLabel(Resources.STRINGS.get("TXT_UpdatesThatCanUninstall"), false, Resources.FONT_SMALLER);
	UcJLabel lInstallTitle = new UcJLabel(Resources.STRINGS.get("TXT_UpdatesThatCanInstall"), false, Resources.FONT_SMALLER);
	UcJLabel lInstalledTitle = new UcJLabel(Resources.STRINGS.get("TXT_PreviouslyApplied"), false, Resources.FONT_SMALLER);
	
	/**
	 * Shared by showStatusDetailsPanel and addUpdatesToUninstall; settings written by one stay in
	 * place for the next add until they are set again.
	 */
	GridBagConstraints gbc = new GridBagConstraints();

	public StatusDetailsPanel() {
		
		this.setLayout(new GridBagLayout());
		this.setBorder(new LineBorder(SMBColor.getMenuColor()));
		// Local constraints that shadow the field, so the constructor's layout leaves the shared
		// field at its defaults.
		GridBagConstraints gbc = new GridBagConstraints();
		
		//Status Title
		gbc.gridx = 1;
		// Row 1 with weightx 1.0 and horizontal fill lets the centred title span the full panel
		// width.
		gbc.gridy = 1;
		gbc.weightx = 1.0;
		gbc.insets = new Insets(10,20,0,20);
		gbc.fill = GridBagConstraints.HORIZONTAL;		
		this.lCurrentStatus.setHorizontalAlignment(SwingConstants.CENTER);
		this.add(this.lCurrentStatus,gbc);
		// Tab from Back goes to the first update checkbox of the install or uninstall list
		this.bBack.addFocusListener(new FocusListener (){
	
			// Runs each time Back gains focus and picks the first check box of the install list,
			// or of the uninstall list if nothing is to be installed. pInstallUpdates and
			// pUninstallUpdates are null until showStatusDetailsPanel has built them.
			public void focusGained(FocusEvent e) {
				
				if(!sToInstallUpdatesIds.isEmpty())
					bBack.setNextFocusableComponent(pInstallUpdates.getComponent(0));
				else if(!sUninstallUpdatesIds.isEmpty())
					bBack.setNextFocusableComponent(pUninstallUpdates.getComponent(0));
			}

			public void focusLost(FocusEvent e) {
				
				
			}

			
		});
		
	}

	public void showStatusDetailsPanel() {
		this.bBack.requestFocus();
		logger.log(Level.INFO, "Showing status details panel");
		// Dereferences the selected machine directly, so a machine must already be selected when
		// this is called.
		this.sInstalledUpdatesIds = SmGuiInfo.getInstance().getSelectedMachine().getMachineHistory().getUpdatesInstalled();
		this.sUninstallUpdatesIds = SmGuiInfo.getInstance().getSelectedMachine().getMachineHistory().getUpdatesToUninstall();
		this.sToInstallUpdatesIds = SmGuiInfo.getInstance().getSelectedMachine().getMachineHistory().getUpdatesToInstall();

		// Both actions start disabled; only a check box item listener turns one back on, once its
		// selection set holds at least one id.
		SMActions.getInstance().getAction(SMActions.INSTALL_UPDATES_FROM_STATUS).setEnabled(false);
		SMActions.getInstance().getAction(SMActions.UNINSTALL_UPDATES_FROM_STATUS).setEnabled(false);

		// Clears the previous layout so repeated calls rebuild the panel instead of stacking
		// duplicate components.
		this.removeAll();

		// gridwidth, gridheight and weighty are not set here and carry over from the previous
		// call; the Back block ends with 1, 1 and 0.0, which match a new constraints object, so
		// the title lays out the same on every call.
		gbc.gridx = 1;
		gbc.gridy = 1;
		gbc.weightx = 1.0;
		gbc.insets = new Insets(10, 20, 10, 20);
		gbc.fill = GridBagConstraints.HORIZONTAL;
		this.lCurrentStatus.setHorizontalAlignment(SwingConstants.CENTER);
		this.add(this.lCurrentStatus, gbc);

		// Applied Title
		gbc.gridx = 1;
		gbc.gridy = 2;
		// weightx 0.0 keeps the section titles from taking extra horizontal space.
		gbc.weightx = 0.0;
		gbc.insets = new Insets(0, 20, 5, 20);
		this.add(this.lInstalledTitle, gbc);

		// pUpdates
		pInstalledUpdates = new UcJPanel();
		this.pInstalledUpdates.setLayout(new GridBagLayout());
		this.pInstalledUpdates.setBorder(null);
		// addInstalledUpdates builds its rows from sInstalledUpdatesIds; these names only decide
		// whether it is called.
		if(SmGuiInfo.getInstance().getSelectedMachine()!=null)
			this.updates = SmGuiInfo.getInstance().getUpdatesNames(
					SmGuiInfo.getInstance().getSelectedMachine().getMachineHistory().getUpdatesInstalledOnMachine());
		if(this.updates.length>0)
			this.addInstalledUpdates(this.pInstalledUpdates);
		
		this.pInstalledUpdates.setBackground(SMBColor.getMenuColor());

		// pSp
		JScrollPane spUpdates = new JScrollPane(pInstalledUpdates,
				JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED,
				JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
		spUpdates.setBorder(new EtchedBorder(EtchedBorder.LOWERED));
		// All three lists use the same 200 by 60 preferred size, so they start equal and grow
		// through their weights.
		spUpdates.setPreferredSize(new Dimension(200, 60));

		// Occupies rows 3 to 5 across columns 1 to 4, and weights of 1.0 in both directions let it
		// absorb extra space.
		gbc.gridx = 1;
		gbc.gridy = 3;
		gbc.gridwidth = 4;
		gbc.gridheight = 3;
		gbc.weightx = 1.0;
		gbc.weighty = 1.0;
		gbc.insets = new Insets(0, 20, 0, 10);
		gbc.fill = GridBagConstraints.BOTH;
		this.add(spUpdates, gbc);

		// Install Title
		gbc.gridx = 1;
		// gridwidth, gridheight and weighty must go back to 1, 1 and 0.0 here, or the title would
		// inherit the 4, 3 and 1.0 set for the list above.
		gbc.gridy = 7;
		gbc.weightx = 0.0;
		gbc.weighty = 0.0;
		gbc.gridwidth = 1;
		gbc.gridheight = 1;
		gbc.fill = GridBagConstraints.HORIZONTAL;
		gbc.insets = new Insets(5, 20, 0, 20);
		this.add(this.lInstallTitle, gbc);

		// pInstallUpdates
		pInstallUpdates = new UcJPanel();
		this.pInstallUpdates.setLayout(new GridBagLayout());
		this.pInstallUpdates.setBorder(null);
		// Names are replaced only when the install list is non-empty; after this point the method
		// does not read them again.
		if (SmGuiInfo.getInstance().getSelectedMachine() != null
				&& SmGuiInfo.getInstance().getSelectedMachine()
						.getMachineHistory().getUpdatesToInstallOnMachine().length != 0)
			this.updates = SmGuiInfo.getInstance().getUpdatesNames(
					SmGuiInfo.getInstance().getSelectedMachine()
							.getMachineHistory().getUpdatesToInstallOnMachine());

		this.pInstallUpdates.setBackground(SMBColor.getMenuColor());
		this.pInstallUpdates.requestFocus();
		// Called without a size check; the method adds no rows when the resolved update array is
		// empty.
		this.addUpdatesToInstall(this.pInstallUpdates);
		
		// spInstallUpdates
		spUpdatesToInstall = new JScrollPane(pInstallUpdates,
				JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED,
				JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
		spUpdatesToInstall.setBorder(new EtchedBorder(EtchedBorder.LOWERED));
		spUpdatesToInstall.setPreferredSize(new Dimension(200, 60));
		// The original border is captured when the listener is created, a 2 pixel line border
		// marks keyboard focus on the bar, and focusLost restores the captured one; the three
		// listeners below follow the same pattern.
		this.spUpdatesToInstall.getVerticalScrollBar().addFocusListener(new FocusListener() {
			private Border border=spUpdatesToInstall.getVerticalScrollBar().getBorder();
			public void focusGained(FocusEvent e) {
				spUpdatesToInstall.getVerticalScrollBar().setBorder(BorderFactory.createLineBorder(SMBColor.getTextColor(), 2));
			}
			public void focusLost(FocusEvent e) {
				spUpdatesToInstall.getVerticalScrollBar().setBorder(border);
			}
			
		});
		this.spUpdatesToInstall.getHorizontalScrollBar().addFocusListener(new FocusListener() {
			private Border border=spUpdatesToInstall.getHorizontalScrollBar().getBorder();
			public void focusGained(FocusEvent e) {
				spUpdatesToInstall.getHorizontalScrollBar().setBorder(BorderFactory.createLineBorder(SMBColor.getTextColor(), 2));
			}
			public void focusLost(FocusEvent e) {
				spUpdatesToInstall.getHorizontalScrollBar().setBorder(border);
			}
		});
		// Rows 8 to 10 over columns 1 to 3, leaving column 5 for the Install button beside the
		// list.
		gbc.gridx = 1;
		gbc.gridy = 8;
		gbc.gridwidth = 3;
		gbc.gridheight = 3;
		gbc.weightx = 1.0;
		gbc.weighty = 1.0;
		gbc.insets = new Insets(0, 20, 0, 10);
		gbc.fill = GridBagConstraints.BOTH;
		this.add(spUpdatesToInstall, gbc);
		spUpdatesToInstall.requestFocus();
		
		// Column 5, row 8 aligns the button with the top row of the install list; the right inset
		// of 50 keeps it clear of the border.
		gbc.gridx = 5;
		gbc.gridy = 8;
		gbc.gridwidth = 1;
		gbc.gridheight = 1;
		gbc.weightx = 0.5;
		gbc.weighty = 0.0;
		gbc.insets = new Insets(0, 5, 0, 50);
		gbc.fill = GridBagConstraints.HORIZONTAL;
		this.add(bInstall, gbc);

		// Uninstall Title
		gbc.gridx = 1;
		// gridwidth and gridheight are still 1 and weighty 0.0 from the Install button block, so
		// only position, weightx and insets need changing.
		gbc.gridy = 12;
		gbc.weightx = 0.0;
		gbc.insets = new Insets(5, 20, 0, 20);
		this.add(this.lUninstallTitle, gbc);

		// pUninstallUpdates
		pUninstallUpdates = new UcJPanel();
		this.pUninstallUpdates.setLayout(new GridBagLayout());
		this.pUninstallUpdates.setBorder(null);
		// Reads the size from the machine history, not from sUninstallUpdatesIds, and skips
		// filling the panel when it reports no ids.
		if(SmGuiInfo.getInstance().getSelectedMachine().getMachineHistory().getUpdatesToUninstall().size()>0)
			this.addUpdatesToUninstall(this.pUninstallUpdates);

		this.pUninstallUpdates.setBackground(SMBColor.getMenuColor());

		// spUninstallUpdates
		spUpdatesToUninstall = new JScrollPane(pUninstallUpdates, JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED,
				JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
		spUpdatesToUninstall.setBorder(new EtchedBorder(EtchedBorder.LOWERED));
		spUpdatesToUninstall.setPreferredSize(new Dimension(200, 60));
		this.spUpdatesToUninstall.getVerticalScrollBar().addFocusListener(new FocusListener() {
			private Border border=spUpdatesToUninstall.getVerticalScrollBar().getBorder();
			public void focusGained(FocusEvent e) {
				spUpdatesToUninstall.getVerticalScrollBar().setBorder(BorderFactory.createLineBorder(SMBColor.getTextColor(), 2));
			}
			public void focusLost(FocusEvent e) {
				spUpdatesToUninstall.getVerticalScrollBar().setBorder(border);
			}
			
		});
		this.spUpdatesToUninstall.getHorizontalScrollBar().addFocusListener(new FocusListener() {
			private Border border=spUpdatesToUninstall.getHorizontalScrollBar().getBorder();
			public void focusGained(FocusEvent e) {
				spUpdatesToUninstall.getHorizontalScrollBar().setBorder(BorderFactory.createLineBorder(SMBColor.getTextColor(), 2));
			}
			public void focusLost(FocusEvent e) {
				spUpdatesToUninstall.getHorizontalScrollBar().setBorder(border);
			}
		});

		// Sets every constraint it relies on, because addUpdatesToUninstall has just written the
		// shared constraints while adding its rows.
		gbc.gridx = 1;
		gbc.gridy = 13;
		gbc.gridwidth = 3;
		gbc.gridheight = 3;
		gbc.weightx = 1.0;
		gbc.weighty = 1.0;
		gbc.insets = new Insets(0, 20, 0, 10);
		gbc.fill = GridBagConstraints.BOTH;
		this.add(spUpdatesToUninstall, gbc);

		// bUninstall
		gbc.gridx = 5;
		gbc.gridy = 13;
		gbc.gridwidth = 1;
		gbc.gridheight = 1;
		gbc.weightx = 0.5;
		gbc.weighty = 0.0;
		gbc.insets = new Insets(0, 5, 0, 50);
		gbc.fill = GridBagConstraints.HORIZONTAL;
		this.add(this.bUninstall, gbc);
	
		
		// bBack
		gbc.gridx = 5;
		// Row 16 puts Back below the uninstall list, which ends at row 15, in the same column as
		// the other buttons.
		gbc.gridy = 16;
		gbc.weightx = 0.5;
		gbc.weighty = 0.0;
		gbc.gridwidth = 1;
		gbc.gridheight = 1;
		gbc.insets = new Insets(0, 5, 5, 50);
		gbc.fill = GridBagConstraints.HORIZONTAL;
		this.bBack.setText(Resources.STRINGS.get("WORD_Back"));
		this.add(this.bBack, gbc);
		
	}

	/**
	 * Resolves the machine history's uninstall ids to updates through SmGuiInfo and adds one check
	 * box per update at column 2, row i. It writes into the shared gbc field, so the caller must
	 * reset constraints before its next add. A RemoteException from any call in the loop ends it;
	 * rows already added stay and the exception is logged.
	 */
	public void addUpdatesToUninstall(UcJPanel panel) {
		NUpdate[] updatesToUninstall=SmGuiInfo.getInstance().getUpdatesOfUpdatesIds(
				SmGuiInfo.getInstance().getSelectedMachine().getMachineHistory().getUpdatesToUninstall());
		if(updatesToUninstall.length>0){
		try {
			for (int i = 0; i < updatesToUninstall.length; i++) {

				gbc.gridx = 2;
				gbc.gridy = i;
				gbc.weightx = 1.0;
				gbc.fill = GridBagConstraints.BOTH;
				gbc.insets = new Insets(3, 25, 0, 0);
				UpdateCheckBox chUpdate=new UpdateCheckBox(updatesToUninstall[i].getUpdateName(), 
						updatesToUninstall[i].isRequired(),
						updatesToUninstall[i].isDisketteCreated(), 
						UcSdk.getInstance().isVisitedUpdateReadme(updatesToUninstall[i].getUpdateID()));
				// Final copy so the anonymous listener can capture this loop's update.
				final NUpdate updateFinal=updatesToUninstall[i];
				chUpdate.addActionListener(new UpdateReadmeLauncherActionListener(updateFinal,UcSdk.getInstance().getThisMachineName()));
				chUpdate.addItemListener(new ItemListener() {
					// Mirrors the box's state into the uninstall selection set, then enables the
					// action only while that set is non-empty. Selecting two boxes gives size 2
					// and enables it; clearing one leaves size 1 and it stays on; clearing the
					// other gives 0 and it turns off. Focus moves to Uninstall whenever the set is
					// non-empty after the change.
					public void itemStateChanged(ItemEvent itemEvent) {
						logger.log(Level.INFO,"item state Changed performed in applicables updates");
						JToggleButton updateToggleButton=(JToggleButton) itemEvent.getSource();
						if(updateToggleButton.isSelected()){
							logger.log(Level.INFO,"Checkbox was selected");
							SmGuiInfo.getInstance().addSelectedUpdateIdToUninstall(updateFinal.getUpdateID());
						}else{
							logger.log(Level.INFO,"Checkbox is unselected");
							SmGuiInfo.getInstance().removeSelectedUpdateIdToUninstall(updateFinal.getUpdateID());
						}
						if(SmGuiInfo.getInstance().getSetOfSelectedUpdatesToUninstall().size()>0){
							SMActions.getInstance().getAction(SMActions.UNINSTALL_UPDATES_FROM_STATUS).setEnabled(true);
							bUninstall.requestFocus();
						}else{
							SMActions.getInstance().getAction(SMActions.UNINSTALL_UPDATES_FROM_STATUS).setEnabled(false);
						}
						
					}
				});
				panel.add(chUpdate, gbc);

			}
		} catch (RemoteException e) {
			logger.log(Level.INFO, "Exception : ", e);
		}
		}
	}

	/**
	 * Builds check boxes for the machine history's install ids the same way as
	 * addUpdatesToInstall's uninstall counterpart, but with local constraints, so the shared field
	 * is left unchanged. Selections go to the install set and drive the Install action and button
	 * focus.
	 */
	public void addUpdatesToInstall(UcJPanel panel) {
		NUpdate[] updatesToInstall=SmGuiInfo.getInstance().getUpdatesOfUpdatesIds(
				SmGuiInfo.getInstance().getSelectedMachine().getMachineHistory().getUpdatesToInstall());
		GridBagConstraints gbc = new GridBagConstraints();
		if(updatesToInstall.length>0){
		try {
			for (int i = 0; i < updatesToInstall.length; i++) {

				gbc.gridx = 2;
				gbc.gridy = i;
				gbc.weightx = 1.0;
				gbc.fill = GridBagConstraints.BOTH;
				gbc.insets = new Insets(3, 25, 0, 0);
				UpdateCheckBox chUpdate=new UpdateCheckBox(updatesToInstall[i].getUpdateName(), 
						updatesToInstall[i].isRequired(),
						updatesToInstall[i].isDisketteCreated(), 
						UcSdk.getInstance().isVisitedUpdateReadme(updatesToInstall[i].getUpdateID()));
				final NUpdate updateFinal=updatesToInstall[i];
				 chUpdate.addActionListener(new UpdateReadmeLauncherActionListener(updateFinal,UcSdk.getInstance().getThisMachineName()));
				 chUpdate.addItemListener(new ItemListener() {
						public void itemStateChanged(ItemEvent itemEvent) {
							logger.log(Level.INFO,"item state Changed performed in applicables updates");
							JToggleButton updateToggleButton=(JToggleButton) itemEvent.getSource();
							if(updateToggleButton.isSelected()){
								logger.log(Level.INFO,"Checkbox was selected");
								SmGuiInfo.getInstance().addSelectedUpdateIdToInstall(updateFinal.getUpdateID());
							}else{
								logger.log(Level.INFO,"Checkbox is unselected");
								SmGuiInfo.getInstance().removeSelectedUpdateIdToInstall(updateFinal.getUpdateID());
							}
							// Same rule as the uninstall list: enabled while at least one install
							// id is selected, disabled when the set becomes empty.
							if(SmGuiInfo.getInstance().getSetOfSelectedUpdatesToInstall().size()>0){
								SMActions.getInstance().getAction(SMActions.INSTALL_UPDATES_FROM_STATUS).setEnabled(true);
								bInstall.requestFocus();
							}else{
								SMActions.getInstance().getAction(SMActions.INSTALL_UPDATES_FROM_STATUS).setEnabled(false);
							}
							
						}
					});
				panel.add(chUpdate, gbc);

			}
		} catch (RemoteException e) {
			logger.log(Level.INFO, "Exception.. ", e);
		}
		}
	}

	/**
	 * Adds one label per update resolved from sInstalledUpdatesIds, so showStatusDetailsPanel must
	 * have loaded that set first. An update whose isDisketteCreated is true gets a second label in
	 * column 3 of the same row; insets set for column 2 carry over to it.
	 */
	public void addInstalledUpdates(UcJPanel panel) {
		GridBagConstraints gbc = new GridBagConstraints();
		NUpdate[] updatesInstalled=SmGuiInfo.getInstance().getUpdatesOfUpdatesIds(this.sInstalledUpdatesIds);
		if(updatesInstalled.length>0){
		for (int i = 0; i < updatesInstalled.length; i++) {
			gbc.gridx = 2;
			gbc.gridy = i;
			gbc.weightx = 1.0;
			gbc.fill = GridBagConstraints.HORIZONTAL;
			gbc.insets = new Insets(3, 25, 0, 0);
			
			UcJLabel lUpdate=new UcJLabel(updatesInstalled[i].getUpdateName(), false, Resources.FONT_SMALLER);
			panel.add(lUpdate, gbc);
			if(updatesInstalled[i].isDisketteCreated()){
				logger.log(Level.INFO,"The update is partially instaled");
				UcJLabel lPartiall = new UcJLabel(Resources.STRINGS.get("TXT_PartiallInstalled"), false, Resources.FONT_SMALLER);
				gbc.gridx = 3;
				gbc.gridy = i;
				gbc.weightx = 1.0;
				gbc.fill = GridBagConstraints.HORIZONTAL;
				panel.add(lPartiall, gbc);	
			}
			}}
	}

}
