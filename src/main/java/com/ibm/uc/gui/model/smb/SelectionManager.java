package com.ibm.uc.gui.model.smb;

import com.ibm.uc.gui.smb.taskManagerSection.MachineTaskUpdateSelected;
import com.ibm.uc.log.UCLog;
import com.ibm.uc.util.Machine;
import com.ibm.uc.util.NUpdate;
import com.ibm.uc.util.ScheduledTask;
import com.ibm.uc.util.Task;

import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;
import java.util.SortedSet;
import java.util.TreeSet;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * This class manages all the selections made in the Tree and List of the SMB Console
 * during the current session
 */
public class SelectionManager {
	
	/* Enable Machines Actions*/
	public final Integer ALLOFFLINE = new Integer(1);
	/**
	 * These Integer fields hold the same values as the IALL* int constants, 1 to 4.
	 * getStatusOfSelectedNodes unboxes them into its int result, so callers can compare that
	 * result with IALL*.
	 */
	public final Integer ALLONLINE = new Integer(2);		
	public final Integer ONLINEANDRUNNING = new Integer(3);
	public final Integer ALLSTATUS = new Integer(4);
		
	/*  Enable MachinesActions */
	public static final int IALLOFFLINE = 1;
	public static final int IALLONLINE = 2;		
	public static final int IONLINEANDRUNNING = 3;
	public static final int IALLSTATUS = 4;
	
	/* Tasks Tree selections */
	public static final int SCHEDULED_TASKS_TREE_SELECTED = 1;
	public static final int RUNNING_TASKS_TREE_SELECTED = 2;
	public static final int FINISHED_TASKS_TREE_SELECTED = 3;
	public static final int FAILED_TASKS_TREE_SELECTED = 4;

	
	/**
	 * The selection sets below are TreeSets or HashSets. TreeSet elements must be mutually
	 * Comparable, and compareTo decides duplicates. HashSet elements rely on equals and hashCode.
	 */
	private static final Logger logger = UCLog.logger;
	
	/**
	 * The SortedSet of selected machines in the Tree
	 */
	private SortedSet selectedMachinesInTreeSet = new TreeSet();
		
	/**
	 * The Set of selected machines to install updates in the update View
	 */
	private Set selectedMachinesToInstallInUpdateViewSet = new HashSet();
	
	/**
	 * The Set of selected machines to uninstall updates in the update View
	 */
	private Set selectedMachinesToUninstallInUpdateViewSet = new HashSet();
	
	/**
	 * The set of selected machines in the List (machine view).
	 */
	private Set selectedMachinesInListSet = new HashSet();
	
	/**
	 * The set of Updates ids selected to install in the Machine View
	 */
	private Set selectedUpdatesIdsToInstallInMachineViewSet = new HashSet();
	
	/**
	 * The set of selected updates ids in the view display for finished tasks
	 */
	private Set selectedUpdatesIdsInFinishedTaskViewSet = new HashSet();
	
	
	/**
	 * The set of machines and selected updates in the task tree
	 */
	private Set selectedMachineTaskUpdateSelectedSet = new TreeSet();
	
	/**
	 * The set of machines selected for the next action
	 */
	private Set selectedMachinesForNextActionSet = new TreeSet(); 
	
	/**
	 * The selected Update in the packages tree
	 */
	private NUpdate selectedUpdateInUpdatesTree;
	
	/**
	 * The selected Scheduled task
	 */
	private ScheduledTask selectedScheduledTaskInTree;
	
	/**
	 * The selected task
	 */
	private Task selectedTaskInTree;
	
	/**
	 * The number of the path corresponding to the selected task (scheduled, running,
	 * finished, or failed)
	 */
	private int iSelectedTaskPathInTree = SCHEDULED_TASKS_TREE_SELECTED;  
	
	/**
	 * Whether the root node of the Update tree is selected
	 */
	private boolean bIsRootNodeSelected = false;
	
	/**
	 * Add a machine task update selected on the task tree table
	 * @param elem
	 */
	public void addMachineTaskUpdateSelected(MachineTaskUpdateSelected elem){
		// This has no effect if the TreeSet already holds an element that compares equal.
		selectedMachineTaskUpdateSelectedSet.add(elem);
		logger.log(Level.FINE, "Update id added to the set of machine task that are  selected : ");
	}
	
	/**
	 * Remove a machine task update selected on the task tree table
	 * @param elem
	 */
	public void removeMachineTaskUpdateSelected(MachineTaskUpdateSelected elem){
		selectedMachineTaskUpdateSelectedSet.remove(elem);
		logger.log(Level.INFO, "Update id removed from  the set of machine task that are  selected : ");
	}
		
	/**
	 * Get the selected machines in the Tree as a SortedSet<Machine> object
	 * @return the set of selected machines
	 */
	public SortedSet getSelectedMachinesInTreeSet(){
		// This and the other set getters return the live internal set, so callers that modify it
		// change the selection state directly.
		return this.selectedMachinesInTreeSet;
	}
	
	/**
	 * Get selected Machines to install updates in update View
	 * @return set of selected machines
	 */
	public Set getSelectedMachinesToInstallInUpdateViewSet(){
	    return this.selectedMachinesToInstallInUpdateViewSet;
	}

	/**
	 * Get selected Machines to uninstall updates in update View
	 * @return set of selected machines
	 */	
	public Set getSelectedMachinesToUninstallInUpdateViewSet(){
	    return this.selectedMachinesToUninstallInUpdateViewSet;
	}
	
	public Set getSelectedMachinesForNextActionSet(){
		return this.selectedMachinesForNextActionSet;
	}
	
	public Set getSelectedMachineTaskUpdateSelectedSet(){
		return this.selectedMachineTaskUpdateSelectedSet;
	}
	/**
	 * get the set of selected machines
	 * @return the set of selected machines
	 */
	public Set getSelectedMachinesInListSet(){
		return this.selectedMachinesInListSet;
	}
	
	/**
	 * Get the selected machines as an Array
	 * @return the array of selected machines
	 */
	public Machine[] getSelectedMachinesInListSetAsArray(){
		// This returns a new array on each call. Its order follows the HashSet and is not defined.
		return (Machine[]) this.selectedMachinesInListSet.toArray(new Machine[0]);
	}
	
	/**
	 * get the set of selected update ids to install in the machines view
	 * @return the set of selected update to install 
	 */
	public Set getSelectedUpdatesIdsToInstallInMachineViewSet(){
		return this.selectedUpdatesIdsToInstallInMachineViewSet;
	}
	
	/**
	 * get the set of selected updates ids in the view display for finished tasks
	 * @return the set of selected updates ids 
	 */
	public Set getShelectedUpdatesIdsInFinishedTaskViewSet(){
		return this.selectedUpdatesIdsInFinishedTaskViewSet;
	}
	
	/**
	 * get the selected update in the packages tree
	 * @return the selected update in the packages tree
	 */
	public NUpdate getSelectedUpdateInUpdateTree(){
		return this.selectedUpdateInUpdatesTree;
	}
	
	/**
	 * Set the selected Update in the update tree
	 * @param selectedUpdate the selected update
	 */
	public void setSelectedUpdateInUpdateTree(NUpdate selectedUpdate){
		this.selectedUpdateInUpdatesTree = selectedUpdate;
	}
	
	/**
	 * Get the selected Scheduled task
	 * @return the selected Scheduled task
	 */
	public ScheduledTask getSelectedScheduledTaskInTree(){
		return this.selectedScheduledTaskInTree;
	}
	
	/**
	 * Set the selected Scheduled task
	 * @param scheduledTask
	 */
	public void setSelectedScheduledTaskInTree(ScheduledTask scheduledTask){
		// Selecting a scheduled task clears the plain task, so at most one of the two is non-null.
		// Passing null clears both.
		this.selectedTaskInTree = null;
		this.selectedScheduledTaskInTree = scheduledTask;
	}
	
	/**
	 * Get the selected task in the task tree
	 * @return the selected task in the task tree
	 */
	public Task getSelectedTaskInTree(){
		return this.selectedTaskInTree;
	}
	
	/**
	 * Set the task selected on the tree
	 * @param task the task selected on the tree
	 */
	public void setSelectedTaskInTree(Task task){
		// This clears the scheduled task, which keeps isTaskSelected and isScheduledTaskSelected
		// from both being true.
		this.selectedTaskInTree = task;
		this.selectedScheduledTaskInTree = null;
	}
	
	/**
	 * Check the status of the selected machines in the tree: 
	 * ALLONLINE        : if all selected machines are in the online state 
	 * ALLOFFLINE       : if all selected machines are in the offline state 
	 * ONLINEANDRUNNING : if the selected machines are both online and running 
	 * ALLSTATUS        : otherwise
	 * @return	the status of the selected nodes according to the 4 mentioned possibilities
	 */
	public int getStatusOfSelectedNodes(){
		// These are the machine status codes read from getStatus. They are not the ALL* return
		// values: offline is 2 here, while ALLOFFLINE is 1.
		Integer online = new Integer(Machine.ONLINE);
		Integer offline = new Integer(Machine.OFFLINE);
		Integer running = new Integer(Machine.RUNNING);
		
		int status = 0;
		// A TreeSet of Integer compares by value, so contains() matches the new Integer instances
		// above.
		Set statusSet = new TreeSet();
		// This reads the selection of the manager held by SmbGuiInfo, not necessarily this
		// instance's fields.
		Iterator iterator = SmbGuiInfo.getInstance().getSelectionManager().getSelectedMachinesInTreeSet().iterator();
		while(iterator.hasNext()){
			Machine machine = (Machine) iterator.next();
			Integer statusToAdd = new Integer(machine.getStatus());
			logger.log(Level.INFO,  "Status added : " + statusToAdd.intValue());
			statusSet.add(statusToAdd);
		}
		
		
		// Only codes 1 to 3 are checked, and other codes are ignored. For example, {1} gives
		// ALLONLINE (2), {2} gives ALLOFFLINE (1), and {1,3} gives ONLINEANDRUNNING (3). {1,2},
		// {3} alone, {2,3} and an empty selection all give ALLSTATUS (4).
		if(statusSet.contains(online) && !statusSet.contains(offline) && !statusSet.contains(running)){
			status = ALLONLINE;
		}else if(!statusSet.contains(online) && statusSet.contains(offline) && !statusSet.contains(running)){
			status = ALLOFFLINE;
		}else if(statusSet.contains(online) && !statusSet.contains(offline) && statusSet.contains(running)){
			status = ONLINEANDRUNNING;
		}else{
			status = ALLSTATUS;
		}
		return status;
	}
	
	/**
	 * Check whether a scheduled task is in a selected state or not
	 * @return true if a task is selected, false otherwise
	 */
	public boolean isScheduledTaskSelected(){
		if(selectedScheduledTaskInTree != null)
			return true;
		else
			return false;
	}
	
	/**
	 * Check whether a running, finished or failed task is in a selected state or not
	 * @return true if a task is selected, false otherwise
	 */
	public boolean isTaskSelected(){
		if(selectedTaskInTree != null)
			return true;
		else
			return false;
	}

	/**
	 * Set the number of the path corresponding to the selected task (scheduled, running,
	 * finished, or failed)
	 * @param iSelectedTaskPathInTree the number of the path corresponding to the selected task
	 */
	public void setSelectedTaskPathInTree(int iSelectedTaskPathInTree) {
		// No range check is done here. The tree constants are SCHEDULED = 1 through FAILED = 4,
		// and SCHEDULED is the initial value.
		this.iSelectedTaskPathInTree = iSelectedTaskPathInTree;
	}

	/**
	 * Get the number of the path corresponding to the selected task (scheduled, running,
	 * finished, or failed)
	 * @return the number of the path corresponding to the selected task
	 */
	public int getSelectedTaskPathInTree() {
		return iSelectedTaskPathInTree;
	}
	
	/**
	 * set whether the root node of the Update tree is selected
	 */
	public void setRootNodeSelected(boolean selected){
		bIsRootNodeSelected = selected;
	}
	
	/**
	 * Get whether the root node of the Update tree is selected
	 */
	public boolean getIsRootNodeSelected(){
		return bIsRootNodeSelected;
	}
}
