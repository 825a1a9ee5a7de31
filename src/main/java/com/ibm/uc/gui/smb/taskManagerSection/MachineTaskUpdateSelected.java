package com.ibm.uc.gui.smb.taskManagerSection;

import com.ibm.uc.administrator.RemoteException;
import com.ibm.uc.gui.model.smb.SmbGuiInfo;
import com.ibm.uc.gui.utility.Resources;
import com.ibm.uc.gui.utility.UpdateCheckBox;
import com.ibm.uc.gui.utility.UpdateReadmeLauncherActionListener;
import com.ibm.uc.log.UCLog;
import com.ibm.uc.util.MachineTask;
import com.ibm.uc.util.NUpdate;
import com.ibm.uc.util.Task;
import com.ibm.uc.util.UcSdk;
import com.ibm.uc.util.exception.MachineNotFoundException;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.Iterator;
import java.util.Set;
import java.util.SortedSet;
import java.util.TreeSet;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.ImageIcon;
import javax.swing.JToggleButton;

/**
 * Provides support methods for the updates in the finished tasks.
 * When a user selects more than 1 machine in the Task Summary View, all the updates for the selected machines
 * must be added to this class. The method getUpdateCheckBoxes() lets the GUI know the available updates for
 * each selected machine in the task summary view tree.
 *
 */
public class MachineTaskUpdateSelected implements ItemListener, Comparable {

	/**
	 * Shared logger; every message from this class is written at INFO or SEVERE level.
	 */
	private static final Logger logger = UCLog.logger;

	/** This variable is set when at least 1 update is selected */
	private boolean isatLeastOneSelected = false;

	/** String that holds the name of the machine  **/
	private String sName;

	/** The set of of Updates ids selected  **/
	public SortedSet sSelectedUpdates = new TreeSet();

	/** Check Box to select the machine name */
	private UpdateCheckBox chMachine;

	/** UpdateCheckBox to select the available Updates*/
	private UpdateCheckBox [] chnupdatesFinished;

	/** The Updates */
	private NUpdate[] nupdatesFinished;

	/**
	 * Next is enabled only while at least one selected machine has one or more updates ticked. An
	 * empty selection set disables it.
	 */
	public static void EnableDisableNextButton() {
		Set s = SmbGuiInfo.getInstance().getSelectionManager().getSelectedMachineTaskUpdateSelectedSet();

		boolean atLeastOne = false;
		Iterator i = s.iterator();
		while(i.hasNext()) {
			if( ((MachineTaskUpdateSelected)i.next()).isatLeastOneSelected ) {
				atLeastOne = true;
				break;
			}
		}
		if(atLeastOne) {
			FinishedTaskDetails.bNext.setEnabled(true);
		}
		else {
			FinishedTaskDetails.bNext.setEnabled(false);
		}
	}

 	/**
 	 * @return the machine name
	 */
	public String getMachineName(){
		return sName;
	}

	/**
	 * @return the set of selected updates
	 */
	public SortedSet getsSelectedUpdates(){
		return sSelectedUpdates;
	}

	/**
	 * @return The UpdateCheckBox associated with the machine
	 */
	public UpdateCheckBox getMachineCheckBox(){
		return chMachine;
	}

	/**
	 * @return all the Updates available for the machine
	 */
	public UpdateCheckBox [] getUpdateCheckBoxes(){
		return  chnupdatesFinished;
	}

   	/**
	 * Reads the MachineTask object and retrieves the updates with their status after applying the udt.
	 * Creates the respective components
	 * @param machineTask The machine Task with the updates and their status
	 */
	public MachineTaskUpdateSelected(MachineTask machineTask) {
		sName = machineTask.getMachineName();
		chMachine = new UpdateCheckBox(machineTask.getMachineName(),
		new ImageIcon(Resources.getResource("/icons/checkbox-selected.gif"), Resources.STRINGS.get("TXT_CheckBoxSelected")),
		new ImageIcon(Resources.getResource("/icons/checkbox-.gif"), Resources.STRINGS.get("TXT_CheckBoxUnselected")));
		chMachine.addItemListener(this);

		Set updateIds =  machineTask.getUpdateSetResponse();
		// The cast needs every update id in the response to be a String, or toArray throws
		// ArrayStoreException.
		String[] updateIdsAsArray = (String[])updateIds.toArray(new String[0]);
		nupdatesFinished = SmbGuiInfo.getInstance().getLocalDatabase().getUpdatesOfUpdatesIdsAsArray(updateIdsAsArray);

		logger.log(Level.INFO, "Machine Name: " + machineTask.getMachineName() );
		logger.log(Level.INFO, "Updates SIZE: " + updateIds.size());
		// A null or empty lookup leaves chnupdatesFinished null, so getUpdateCheckBoxes can return
		// null. itemStateChanged checks for this.
		if(nupdatesFinished!= null && nupdatesFinished.length != 0  ){
			chnupdatesFinished = new UpdateCheckBox[nupdatesFinished.length];
			for(int k = 0; k < nupdatesFinished.length; k++) {
				// This final copy lets the anonymous listener below refer to the update of this
				// iteration.
				final NUpdate updateFinal = nupdatesFinished[k];
				try{
					// The diskette flag comes from the update only when the selected task's action
					// is 2. Otherwise it is passed as false.
					if(SmbGuiInfo.getInstance().getSelectionManager().
							getSelectedTaskInTree().getAction() == Task.INSTALL_UPDATES ){
							chnupdatesFinished[k] = new UpdateCheckBox(
									nupdatesFinished[k].getUpdateName(),
									nupdatesFinished[k].isRequired(),
									nupdatesFinished[k].isDisketteCreated(),
									UcSdk.getInstance().isVisitedUpdateReadme( nupdatesFinished[k].getUpdateID() ));
					} else {
						chnupdatesFinished[k] = new UpdateCheckBox(
								nupdatesFinished[k].getUpdateName(),
								nupdatesFinished[k].isRequired(),
								false,
								UcSdk.getInstance().isVisitedUpdateReadme( nupdatesFinished[k].getUpdateID() ));
					}

					// Update boxes start disabled and are enabled only when the machine box is
					// ticked.
					chnupdatesFinished[k].getButton().setEnabled(false);
					chnupdatesFinished[k].addItemListener( new ItemListener() {
						public void itemStateChanged(ItemEvent itemEvent) {
							JToggleButton updateToggleButton = (JToggleButton) itemEvent.getSource();
							if( updateToggleButton.isSelected() ) {
				 				logger.log(Level.INFO,"Add: " + updateFinal.getUpdateID());
								sSelectedUpdates.add(updateFinal.getUpdateID());
							} else {
								logger.log(Level.INFO,"Remove: " + updateFinal.getUpdateID());
								sSelectedUpdates.remove(updateFinal.getUpdateID());
							}
				 			// The flag mirrors whether this machine's id set is non-empty. Next is
				 			// then recomputed across all selected machines.
				 			if(sSelectedUpdates.size() > 0) {
				 				logger.log(Level.INFO, "Next Button enabled");
								isatLeastOneSelected = true;
				 			}
				 			else{
				 				logger.log(Level.INFO, "Next Button disabled");
				 				isatLeastOneSelected = false;
				 			}
				 			EnableDisableNextButton();
						}
					});
					chnupdatesFinished[k].addActionListener(new UpdateReadmeLauncherActionListener(updateFinal, getMachineName()));
				} catch (RemoteException e) {
					logger.log(Level.INFO, "Exception .. ", e);
				}
			}
		}
	}


	/**
	 * @Overrides iternal system compareTo method
	 * Compares if one machine is equal to another by comparing their names
	 */
	public int compareTo(Object machineTaskUpdateToCompare)  {
		try{
			logger.log(Level.INFO, "Comparing");
			MachineTaskUpdateSelected mtus = (MachineTaskUpdateSelected) machineTaskUpdateToCompare;
			return getMachineName().compareTo(mtus.getMachineName());
		}catch(ClassCastException e){
			return -1;
		}
	}

	/**
	 * This method is called when the a machine name is being select
	 * It adds it to the set of arrayList of machines
	 */
	public void itemStateChanged(ItemEvent itemEvent) {
		JToggleButton machineToggleButton = (JToggleButton) itemEvent.getSource();
		// Unticking the machine drops it from the selection set, clears and disables its update
		// boxes, and resets the flag.
		if( !machineToggleButton.isSelected() ) {
			SmbGuiInfo.getInstance().getSelectionManager().getSelectedMachineTaskUpdateSelectedSet().remove(this);
			if (chnupdatesFinished != null) {
				for( int j = 0; j<  chnupdatesFinished.length; j++) {
					if (chnupdatesFinished[j] == null) continue;
					chnupdatesFinished[j].getButton().setSelected(false);
					chnupdatesFinished[j].getButton().setEnabled(false);
				}
			}
			isatLeastOneSelected = false;
		}
		else {
			boolean machineFound = false;
			try{
				// The returned machine is not kept. The lookup works only as a check: if it
				// throws, this entry is not added to the selection set.
				UcSdk.getInstance().getMachine( this.getMachineName() );
				SmbGuiInfo.getInstance().getSelectionManager().getSelectedMachineTaskUpdateSelectedSet().add(this);
				machineFound = true;
			}catch(MachineNotFoundException e){
				logger.log(Level.SEVERE," exception ocurred: "+e);
			}catch(RemoteException ex){
				logger.log(Level.SEVERE,"exception ocurred.. "+ex);
			}catch(Exception exc){
				logger.log(Level.SEVERE,"exception ocurred.. "+exc);
			}
			// The update boxes are enabled only when the lookup above succeeded.
			if (machineFound && chnupdatesFinished != null)	{
				for( int j = 0; j<  chnupdatesFinished.length; j++) {
					if (chnupdatesFinished[j] == null) continue;
					chnupdatesFinished[j].getButton().setEnabled(true);
				}
				// The flag restarts as false and becomes true only once an update box is ticked.
				isatLeastOneSelected = false;
			}
		}
		// This only logs. Next is set by EnableDisableNextButton from the per-machine flags.
		if(SmbGuiInfo.getInstance().getSelectionManager().getShelectedUpdatesIdsInFinishedTaskViewSet().size() > 0) {
 			logger.log(Level.INFO, "Next Button enabled");
 			}
 			else{
 			logger.log(Level.INFO, "Next Button unabled");
 			}


			EnableDisableNextButton();
	}
}
