/*
 * Decides which actions and menus of the SMB GUI are enabled, from the selected tab and the
 * current selection held by the SelectionManager of the SmbGuiInfo singleton. updateActions sends
 * control to one per-tab method. That method first disables the menu-bar menus of the other two
 * tabs, then sets enabled flags on the shared SMBActions entries. In the machines view the choice
 * rests on the root node, the status of a single machine, or the combined status of several
 * machines. In the updates view it rests on the install history of the selected update, fetched
 * through UcSdk, and in the task view on which kind of task is selected.
 * checkStatusOfUpdatesSelected reduces the statuses of the updates picked in the machines view to
 * one code, which decides DOWNLOAD_UPDATES.
 */
package com.ibm.uc.gui.model.smb;

import com.ibm.uc.administrator.RemoteException;
import com.ibm.uc.log.UCLog;
import com.ibm.uc.util.Machine;
import com.ibm.uc.util.NUpdate;
import com.ibm.uc.util.UcSdk;
import com.ibm.uc.util.UpdateHistory;
import com.ibm.uc.util.exception.UpdateNotFoundException;

import java.util.Iterator;
import java.util.Set;
import java.util.TreeSet;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 *
 * This class determines which Action is enabled or disabled at a given time,
 * given the selected values.
 *
 */

public class EnabledManager {

	/**
	 * Shared application logger; every log call in this class goes through it.
	 */
	private static final Logger logger = UCLog.logger;
    /**
     * checkStatusOfUpdatesSelected returns these exact instances, and
     * updateActionsForOnlineMachine compares its result with ==. The match therefore depends on
     * object identity, which separate new Integer objects keep distinct from the fresh zero
     * returned when nothing matches.
     */
    private final Integer ALLLISTED = new Integer(1);
    private final Integer ALLDOWNLOADED = new Integer(2);
    private final Integer BOTHUPDATESSTATUS = new Integer(3);

    /**
     * No state is built here; every decision reads the SmbGuiInfo and SMBActions singletons at
     * call time.
     */
    public EnabledManager() {
    }

    /**
     * Tells which tree is active in the frame and disables the actions accordingly
     */

    public void updateActions() {
        // Any other tab index leaves every action as it was.
        if (SmbGuiInfo.getInstance().getSelectedTab() == SmbGuiInfo.MACHINES_TAB) {
            updateMachinesActions();
        } else if (SmbGuiInfo.getInstance().getSelectedTab() == SmbGuiInfo.UPDATES_TAB) {
            updateUpdatesActions();
        } else if (SmbGuiInfo.getInstance().getSelectedTab() == SmbGuiInfo.TASK_MANAGER_TAB) {
            updateTaskManagerActions();
        }

    }

    /**
     * Enables/disables the machines tree actions in the menus and
     * toolbar buttons online, offline, and also if the root node is selected.
     */

    public void updateMachinesActions() {
        // The machines menu is never re-enabled here; only the menus of the other two tabs are
        // switched off.
        logger.log(Level.INFO, "Updating actions for machines");
        disableUpdatesMenu();
        disableTasksMenu();

        //---------- handles the case that the root node is selected
        //---------- or only one machine is selected
        if (SmbGuiInfo.getInstance().getSelectionManager().getIsRootNodeSelected()) {
            // With the root node selected, no single machine is targeted, so every per-machine
            // action is off and only task scheduling stays available.
            SMBActions.getInstance().getAction(SMBActions.LIST_UPDATES).setEnabled(false);
            SMBActions.getInstance().getAction(SMBActions.DOWNLOAD_UPDATES).setEnabled(false);
            SMBActions.getInstance().getAction(SMBActions.INSTALL_UPDATES).setEnabled(false);
            SMBActions.getInstance().getAction(SMBActions.REMOVE_MACHINES).setEnabled(false);
            SMBActions.getInstance().getAction(SMBActions.CREATE_SCHEDULED_TASK).setEnabled(true);
        } else if (SmbGuiInfo.getInstance().getSelectionManager().getSelectedMachinesInTreeSet().size() == 1
                && !SmbGuiInfo.getInstance().getSelectionManager().getIsRootNodeSelected()) {
            // The set holds exactly one element in this branch, so first() is that machine; the
            // cast relies on the set holding Machine objects.
            Machine selectedMachine = (Machine) SmbGuiInfo.getInstance().getSelectionManager().getSelectedMachinesInTreeSet().first();
            // The switch has no default case, so a machine whose status is none of these three
            // leaves every flag as the previous selection set it.
            switch (selectedMachine.getStatus()) {
                case Machine.ONLINE:
                    updateActionsForOnlineMachine();
                    break;
                case Machine.OFFLINE:
                    updateActionsForOfflineMachine();
                    break;
                case Machine.RUNNING:
                	// Written to standard output, not to the logger.
                	System.out.println("Machine running : "+selectedMachine.getName());
                    updateActionsForRunningMachine();
                    break;
            }
        //----------handles the case that more than one machine is selected and
        //----------the root node is not selected too.
        } else if (SmbGuiInfo.getInstance().getSelectionManager().getSelectedMachinesInTreeSet().size() > 1
                && !SmbGuiInfo.getInstance().getSelectionManager().getIsRootNodeSelected()) {
            logger.log(Level.SEVERE,"Status of selected nodes : "+ SmbGuiInfo.getInstance().getSelectionManager().getStatusOfSelectedNodes());
            // Any status code not listed below falls to the default branch, which enables
            // LIST_UPDATES alone.
            switch (SmbGuiInfo.getInstance().getSelectionManager().getStatusOfSelectedNodes()) {
                case SelectionManager.IALLOFFLINE:
                    SMBActions.getInstance().getAction(SMBActions.INSTALL_UPDATES).setEnabled(false);
                    SMBActions.getInstance().getAction(SMBActions.LIST_UPDATES).setEnabled(false);
                    SMBActions.getInstance().getAction(SMBActions.DOWNLOAD_UPDATES).setEnabled(false);
                    // A selection in which all machines are offline allows only their removal.
                    SMBActions.getInstance().getAction(SMBActions.REMOVE_MACHINES).setEnabled(true);
                break;
                // A selection in which all machines are online allows listing, downloading and
                // installing but not removal.
                case SelectionManager.IALLONLINE:
                    SMBActions.getInstance().getAction(SMBActions.LIST_UPDATES).setEnabled(true);
                    SMBActions.getInstance().getAction(SMBActions.REMOVE_MACHINES).setEnabled(false);
                    SMBActions.getInstance().getAction(SMBActions.DOWNLOAD_UPDATES).setEnabled(true);
                    SMBActions.getInstance().getAction(SMBActions.INSTALL_UPDATES).setEnabled(true);
                break;
                // Once a running machine is part of the selection, all four actions are off, for
                // both this code and IALLSTATUS below.
                case SelectionManager.IONLINEANDRUNNING:
                    SMBActions.getInstance().getAction(SMBActions.INSTALL_UPDATES).setEnabled(false);
                    SMBActions.getInstance().getAction(SMBActions.LIST_UPDATES).setEnabled(false);
                    SMBActions.getInstance().getAction(SMBActions.DOWNLOAD_UPDATES).setEnabled(false);
                    SMBActions.getInstance().getAction(SMBActions.REMOVE_MACHINES).setEnabled(false);
                break;
                case SelectionManager.IALLSTATUS:
                    SMBActions.getInstance().getAction(SMBActions.INSTALL_UPDATES).setEnabled(false);
                    SMBActions.getInstance().getAction(SMBActions.LIST_UPDATES).setEnabled(false);
                    SMBActions.getInstance().getAction(SMBActions.DOWNLOAD_UPDATES).setEnabled(false);
                    SMBActions.getInstance().getAction(SMBActions.REMOVE_MACHINES).setEnabled(false);
                break;
                default:
                    SMBActions.getInstance().getAction(SMBActions.INSTALL_UPDATES).setEnabled(false);
                    SMBActions.getInstance().getAction(SMBActions.LIST_UPDATES).setEnabled(true);
                    SMBActions.getInstance().getAction(SMBActions.DOWNLOAD_UPDATES).setEnabled(false);
                    SMBActions.getInstance().getAction(SMBActions.REMOVE_MACHINES).setEnabled(false);
                break;
            }

        }
    }

    /**
     * An offline machine can only be removed; nothing can be listed, downloaded or installed on
     * it.
     */
    public void updateActionsForOfflineMachine() {
        logger.log(Level.INFO,"Updating actions for machine poffline");
        SMBActions.getInstance().getAction(SMBActions.INSTALL_UPDATES).setEnabled(false);
        SMBActions.getInstance().getAction(SMBActions.LIST_UPDATES).setEnabled(false);
        SMBActions.getInstance().getAction(SMBActions.DOWNLOAD_UPDATES).setEnabled(false);
        SMBActions.getInstance().getAction(SMBActions.REMOVE_MACHINES).setEnabled(true);
    }

    /**
     * INSTALL_UPDATES_FROM_MACHINES_VIEW is touched only in this method, so it keeps its last
     * value whenever another machine status or view is active.
     */
    public void updateActionsForOnlineMachine() {
        logger.log(Level.INFO,"Updating actions for machine online");
        SMBActions.getInstance().getAction(SMBActions.REMOVE_MACHINES).setEnabled(false);
        SMBActions.getInstance().getAction(SMBActions.LIST_UPDATES).setEnabled(true);
        SMBActions.getInstance().getAction(SMBActions.DOWNLOAD_UPDATES).setEnabled(true);
        SMBActions.getInstance().getAction(SMBActions.INSTALL_UPDATES).setEnabled(true);
        	// The enabled state of installing from the machines view follows whether any update
        	// ids are picked for this machine.
        	if (SmbGuiInfo.getInstance().getSelectionManager().getSelectedUpdatesIdsToInstallInMachineViewSet().size()==0) {
        		SMBActions.getInstance().getAction(SMBActions.INSTALL_UPDATES_FROM_MACHINES_VIEW).setEnabled(false);
        	} else {
                // This may override the DOWNLOAD_UPDATES value set above. For example, picked
                // updates that are all DOWNLOADED give ALLDOWNLOADED and turn download off. A mix
                // of listed and downloaded updates gives BOTHUPDATESSTATUS, which keeps it on.
                Integer status = checkStatusOfUpdatesSelected();
                if (status == ALLDOWNLOADED) {
                	SMBActions.getInstance().getAction(SMBActions.DOWNLOAD_UPDATES).setEnabled(false);
                } else {
                	SMBActions.getInstance().getAction(SMBActions.DOWNLOAD_UPDATES).setEnabled(true);
                }
        		SMBActions.getInstance().getAction(SMBActions.INSTALL_UPDATES_FROM_MACHINES_VIEW).setEnabled(true);
        	}
    }

    /**
     * A machine that is running blocks every action, removal included.
     */
    public void updateActionsForRunningMachine() {
        logger.log(Level.INFO,"Updating actions for running machine");
        SMBActions.getInstance().getAction(SMBActions.INSTALL_UPDATES).setEnabled(false);
        SMBActions.getInstance().getAction(SMBActions.LIST_UPDATES).setEnabled(false);
        SMBActions.getInstance().getAction(SMBActions.DOWNLOAD_UPDATES).setEnabled(false);
        SMBActions.getInstance().getAction(SMBActions.REMOVE_MACHINES).setEnabled(false);
    }

    /**
     * Enables/disables the updates tree actions in the menus and
     * toolbar buttons, and also if the root node is selected.
     */

    public void updateUpdatesActions() {
        // Only DISPLAY_README, INSTALL_UPDATES, DOWNLOAD_UPDATES, UNINSTALL_UPDATES and
        // INSTALL_UPDATES_FROM_UPDATES_VIEW are decided here; LIST_UPDATES is always off in this
        // view.
        logger.log(Level.INFO,"Updating actions for updates");
        disableMachinesMenu();
        disableTasksMenu();
        SMBActions.getInstance().getAction(SMBActions.LIST_UPDATES).setEnabled(false);
        // The root node stands for no particular update, so every per-update action is off.
        if (SmbGuiInfo.getInstance().getSelectionManager().getIsRootNodeSelected()) {
            SMBActions.getInstance().getAction(SMBActions.INSTALL_UPDATES).setEnabled(false);
            SMBActions.getInstance().getAction(SMBActions.DOWNLOAD_UPDATES).setEnabled(false);
            SMBActions.getInstance().getAction(SMBActions.DISPLAY_README).setEnabled(false);
            SMBActions.getInstance().getAction(SMBActions.UNINSTALL_UPDATES).setEnabled(false);

        } else {
        	// Any non-root node counts as a selected update here, and the code below calls
        	// getSelectedUpdateInUpdateTree without a null check.
        	SMBActions.getInstance().getAction(SMBActions.DISPLAY_README).setEnabled(true);
        	try {
				// The request holds a single id, so history[0] is the entry for that update.
				// Installing is offered only while at least one machine still appears in its
				// machines-to-install collection.
				UpdateHistory[] history = UcSdk.getInstance().getHistoryByUpdate(new String[] {SmbGuiInfo.getInstance().getSelectionManager().getSelectedUpdateInUpdateTree().getUpdateID()} );
				if (history[0].getMachinesToInstall().isEmpty()) {
					SMBActions.getInstance().getAction(SMBActions.INSTALL_UPDATES).setEnabled(false);
				} else {
					SMBActions.getInstance().getAction(SMBActions.INSTALL_UPDATES).setEnabled(true);
				}
			} catch (UpdateNotFoundException e) {
				// On either exception INSTALL_UPDATES is disabled, and the remaining
				// actions are still set below.
				SMBActions.getInstance().getAction(SMBActions.INSTALL_UPDATES).setEnabled(false);
				logger.log(Level.SEVERE,"An exception ocurred.. : ",e);
			} catch (RemoteException e) {
				SMBActions.getInstance().getAction(SMBActions.INSTALL_UPDATES).setEnabled(false);
				logger.log(Level.SEVERE,"An remote exception ocurred.. : ",e);
			}
        	// Installing from the updates view follows whether the user has ticked any target
        	// machines.
        	if (SmbGuiInfo.getInstance().getSelectionManager().getSelectedMachinesToInstallInUpdateViewSet().isEmpty()) {
        		SMBActions.getInstance().getAction(SMBActions.INSTALL_UPDATES_FROM_UPDATES_VIEW).setEnabled(false);
        	} else {
        		SMBActions.getInstance().getAction(SMBActions.INSTALL_UPDATES_FROM_UPDATES_VIEW).setEnabled(true);
        	}
        	// An update already in DOWNLOADED status cannot be downloaded again; any other status
        	// enables the download action.
        	if (SmbGuiInfo.getInstance().getSelectionManager().getSelectedUpdateInUpdateTree().getStatus() == NUpdate.DOWNLOADED) {
        		SMBActions.getInstance().getAction(SMBActions.DOWNLOAD_UPDATES).setEnabled(false);
        	} else {
        		SMBActions.getInstance().getAction(SMBActions.DOWNLOAD_UPDATES).setEnabled(true);
        	}
        	// Uninstalling follows whether any machines are ticked for removal of this update.
        	if (SmbGuiInfo.getInstance().getSelectionManager().getSelectedMachinesToUninstallInUpdateViewSet().isEmpty()) {
        		SMBActions.getInstance().getAction(SMBActions.UNINSTALL_UPDATES).setEnabled(false);
        	} else {
        		SMBActions.getInstance().getAction(SMBActions.UNINSTALL_UPDATES).setEnabled(true);
        	}
        }
    }

    /**
     * Enables/disables the taskmanager tree actions in the menus and
     * toolbar buttons, depending on the selected task.
     */

    public void updateTaskManagerActions() {
        // The three update actions are always off in the task view; only the edit, remove and
        // cancel task actions are decided below.
        logger.log(Level.INFO,"Updating actions for taskmanager");
        disableMachinesMenu();
        disableUpdatesMenu();
        SMBActions.getInstance().getAction(SMBActions.DOWNLOAD_UPDATES).setEnabled(false);
        SMBActions.getInstance().getAction(SMBActions.LIST_UPDATES).setEnabled(false);
        SMBActions.getInstance().getAction(SMBActions.INSTALL_UPDATES).setEnabled(false);

        // With nothing selected, no task action applies.
        if ( SmbGuiInfo.getInstance().getSelectionManager().getSelectedScheduledTaskInTree() == null
        		&& SmbGuiInfo.getInstance().getSelectionManager().getSelectedTaskInTree() == null ) {
            SMBActions.getInstance().getAction(SMBActions.EDIT_SCHEDULED_TASK).setEnabled(false);
            SMBActions.getInstance().getAction(SMBActions.REMOVE_TASK).setEnabled(false);
            SMBActions.getInstance().getAction(SMBActions.CANCEL_TASK).setEnabled(false);

        } else if ( SmbGuiInfo.getInstance().getSelectionManager().getSelectedScheduledTaskInTree() != null ) {
            SMBActions.getInstance().getAction(SMBActions.EDIT_SCHEDULED_TASK).setEnabled(true);
            SMBActions.getInstance().getAction(SMBActions.REMOVE_TASK).setEnabled(true);
            SMBActions.getInstance().getAction(SMBActions.CANCEL_TASK).setEnabled(false);

        } else if ( SmbGuiInfo.getInstance().getSelectionManager().getSelectedTaskInTree() != null ) {
        	// The path code tells which subtree the selected task sits in; a code not listed
        	// leaves the three flags unchanged.
        	switch (SmbGuiInfo.getInstance().getSelectionManager().getSelectedTaskPathInTree() ) {
                // A running task can only be cancelled, not edited or removed.
                case SelectionManager.RUNNING_TASKS_TREE_SELECTED :
                    SMBActions.getInstance().getAction(SMBActions.EDIT_SCHEDULED_TASK).setEnabled(false);
                    SMBActions.getInstance().getAction(SMBActions.REMOVE_TASK).setEnabled(false);
                    SMBActions.getInstance().getAction(SMBActions.CANCEL_TASK).setEnabled(true);
                    break;
                // Finished and failed tasks can only be removed.
                case SelectionManager.FINISHED_TASKS_TREE_SELECTED :
                    SMBActions.getInstance().getAction(SMBActions.EDIT_SCHEDULED_TASK).setEnabled(false);
                    SMBActions.getInstance().getAction(SMBActions.REMOVE_TASK).setEnabled(true);
                    SMBActions.getInstance().getAction(SMBActions.CANCEL_TASK).setEnabled(false);
                    break;
                case SelectionManager.FAILED_TASKS_TREE_SELECTED :
                    SMBActions.getInstance().getAction(SMBActions.EDIT_SCHEDULED_TASK).setEnabled(false);
                    SMBActions.getInstance().getAction(SMBActions.REMOVE_TASK).setEnabled(true);
                    SMBActions.getInstance().getAction(SMBActions.CANCEL_TASK).setEnabled(false);
				break;
        	}
        }
    }

  /**
   * Disables the machines Menu in the Menu Bar
   */

   public void disableMachinesMenu() {
       // Reaches directly into the main frame's menu bar field, so the frame must already exist
       // when any update method runs.
       SmbGuiInfo.getInstance().getSmbMainFrame().mbMenuBar.mMachines.setEnabled(false);
   }

  /**
   * Disables the updates Menu in the Menu Bar
   */

  public void disableUpdatesMenu() {
      SmbGuiInfo.getInstance().getSmbMainFrame().mbMenuBar.mUpdates.setEnabled(false);
  }


  /**
   * Disables the Task Manager Menu in the Menu Bar
   */

  public void disableTasksMenu() {
      SmbGuiInfo.getInstance().getSmbMainFrame().mbMenuBar.mTaskManager.setEnabled(false);
  }


  /**
   * Checks the status of the updates selected in the Machines view
   */

    public Integer checkStatusOfUpdatesSelected() {
        // Zero is returned when the set is empty or none of the updates is DOWNLOADED or LISTED.
        Integer lStatus=new Integer(0);
        Integer DOWNLOADED_UPDATE=new Integer(NUpdate.DOWNLOADED);
        Integer LISTED_UPDATE=new Integer(NUpdate.LISTED);

        // Collects the distinct statuses seen so far; the test below reads this accumulated set,
        // not only the current update.
        Set lStatusSet = new TreeSet();
        // Turns the selected update ids into NUpdate objects through the local database.
        Set lUpdateSet = SmbGuiInfo.getInstance().getLocalDatabase().getUpdatesSetOfUpdatesIds(SmbGuiInfo.getInstance().getSelectionManager().getSelectedUpdatesIdsToInstallInMachineViewSet());
        Iterator i = lUpdateSet.iterator();
          while(i.hasNext()) {
             //If there is at least one with status downloaded + at least one with status listed, this wins.
          	NUpdate lUpdate = (NUpdate)i.next();
          	lStatusSet.add(new Integer(lUpdate.getStatus()));
          	  // The result is recomputed after each update from everything seen so far. For
          	  // example, statuses LISTED then DOWNLOADED give ALLLISTED after the first update and
          	  // BOTHUPDATESSTATUS after the second. Once both have been seen, the result stays
          	  // BOTHUPDATESSTATUS. Any other status changes nothing and does not reset the result.
          	  if (lStatusSet.contains(DOWNLOADED_UPDATE) && lStatusSet.contains(LISTED_UPDATE)) {
          		lStatus=BOTHUPDATESSTATUS;
          	  } else if (lStatusSet.contains(DOWNLOADED_UPDATE) && !lStatusSet.contains(LISTED_UPDATE)) {
          		lStatus=ALLDOWNLOADED;
          	  } else if (!lStatusSet.contains(DOWNLOADED_UPDATE) && lStatusSet.contains(LISTED_UPDATE)) {
          		lStatus=ALLLISTED;
          	  }
          }
      // The result is one of the three constant instances or the zero created above, which is what
      // the identity comparison in updateActionsForOnlineMachine expects.
      return lStatus;
  }
}
