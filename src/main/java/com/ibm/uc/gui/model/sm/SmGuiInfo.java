/*
 * Keeps the shared GUI state for the SM views in one lazily built object. This state covers cached
 * arrays of scheduled tasks, tasks, updates and machines fetched from UcSdk, sets of selected
 * update ids, the selected machine and task, and static references to the main frame and the
 * CFUWizardPanel. As a listener registered with UcSdk, it refetches the whole task array on task
 * creation, change or removal, and the whole update array on update registration or removal.
 * Lookup methods query UcSdk for update history and update names, and turn caught exceptions into
 * empty or partly null results.
 */
package com.ibm.uc.gui.model.sm;

import com.ibm.uc.administrator.RemoteException;
import com.ibm.uc.gui.sm.CFUWizardPanel;
import com.ibm.uc.gui.sm.SmMainFrame;
import com.ibm.uc.gui.smb.taskManagerSection.MachineTaskUpdateSelected;
import com.ibm.uc.log.UCLog;
import com.ibm.uc.util.Machine;
import com.ibm.uc.util.NUpdate;
import com.ibm.uc.util.ScheduledTask;
import com.ibm.uc.util.Task;
import com.ibm.uc.util.UcSdk;
import com.ibm.uc.util.UpdateHistory;
import com.ibm.uc.util.event.MachineEvent;
import com.ibm.uc.util.event.MachineListener;
import com.ibm.uc.util.event.TaskEvent;
import com.ibm.uc.util.event.TaskListener;
import com.ibm.uc.util.event.UpdateEvent;
import com.ibm.uc.util.event.UpdateListener;
import com.ibm.uc.util.exception.UpdateNotFoundException;

import java.util.Iterator;
import java.util.Set;
import java.util.SortedSet;
import java.util.TreeSet;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * This class gives all the information needed to have good Gui
 */

public class SmGuiInfo implements MachineListener, TaskListener, UpdateListener {

	private static final Logger logger = UCLog.logger;
	
	private static SmGuiInfo smGuiInfo = null;

	private String showHelpforPanel=null;
	
	/**
	 * Placeholder returned by getSelectedMachine until setSelectedMachine replaces it, so early
	 * callers get an object rather than null.
	 */
	private Machine selectedMachine = new Machine("name", 1, null);

	private Task selectedTask; // the task currently selected

	/**
	 * As a TreeSet it keeps ids in natural String order and drops duplicates, so adding an id
	 * twice leaves one entry.
	 */
	private SortedSet sSelectedUpdatesId = new TreeSet(); // selected updates ids

	private Set sListedUpdatesIds = new TreeSet();	// listed updates ids of the last listUpdate task.

	private Set sDownloadedUpdatesIds = new TreeSet();	// as the name explains	

	private Set sSelectedUpdatesToInstall = new TreeSet();	// list of the updates to install

    private Set sSelectedUpdatesToUninstall = new TreeSet();	// list of the updates to uninstall

	private ScheduledTask[] allScheduledTasks; 

	private Task[] allTasks; // all the tasks that are in the db

	private NUpdate[] allUpdates; // all the updates currently in the db

	private Machine[] allMachines; // all the machines currently registered

	/**
	 * Static, so it survives when getInstance builds a new instance after a failed fetch.
	 */
	private static SmMainFrame smMainFrame; // keep the MainFrame for the SmPanel

	/**
	 * Also static, so setCFUWizardPanel, though an instance method, sets a value seen by every
	 * instance.
	 */
	private static CFUWizardPanel cfu; // keep the CFU wizard panel

	/**
	 * As a TreeSet it orders elements and detects duplicates by comparison, so
	 * MachineTaskUpdateSelected elements must be mutually comparable or add throws
	 * ClassCastException.
	 */
	public Set sMachineTaskUpdateSelected = new TreeSet(); //what are all the machines/task/updates selected.
	
	
	/**
	 * Listeners are registered only after all four fetches succeed. If a fetch throws
	 * RemoteException, the arrays not yet fetched stay null and no listener is added; the next
	 * getInstance then builds the instance again.
	 */
	private SmGuiInfo() {

		try {
			allScheduledTasks = UcSdk.getInstance()
					.getAllScheduledTasks();
			allTasks = UcSdk.getInstance().getAllTasks();
			allUpdates = UcSdk.getInstance().getAllUpdates();
			allMachines = UcSdk.getInstance().getAllMachines();

			// Passes this to UcSdk; an instance whose fetch threw never reaches these calls, so it
			// is never registered as a listener.
			UcSdk.getInstance().addMachineListener(this);
			UcSdk.getInstance().addTaskListener(this);
			UcSdk.getInstance().addUpdateListener(this);

		} catch (RemoteException ex) {
			// Only logged; construction still completes and leaves the unfetched arrays null, and
			// the getters return those nulls.
			logger.log(Level.INFO, "Remote excpetion " + ex);
		}

	}

	/**
	 * Created on the first call, and that call performs four remote fetches. An instance whose
	 * fetches failed (allMachines, fetched last, is still null) is built again.
	 */
	public static SmGuiInfo getInstance() {

		// Example: if getAllUpdates throws on the first call, allUpdates and allMachines stay
		// null, so the second call constructs again and repeats all four fetches.
		if (smGuiInfo == null || smGuiInfo.allMachines == null) {
			smGuiInfo = new SmGuiInfo();
		}

		return smGuiInfo;
	}

	public void addMachineTaskUpdateSelected(MachineTaskUpdateSelected elem){

		sMachineTaskUpdateSelected.add(elem);
        logger.log(Level.FINE, "Update id added to the set of machine task that are  selected : ");
	}
	
	public void removeMachineTaskUpdateSelected(MachineTaskUpdateSelected elem){

		sMachineTaskUpdateSelected.remove(elem);
        logger.log(Level.INFO, "Update id removed from  the set of machine task that are  selected : ");
	}

	public static void setSmMainFrame(SmMainFrame frame) {

		smMainFrame = frame;
	}

	public SmMainFrame getSmMainFrame() {

		return smMainFrame;
	}

	public CFUWizardPanel getCFUWizardPanel() {
		return cfu;
	}
	
	public void setCFUWizardPanel(CFUWizardPanel wizardPanel) {
		cfu = wizardPanel;
	}
	
	public Machine getSelectedMachine() {

		return selectedMachine;
	}
	
	public void setSelectedMachine(Machine m) {

		selectedMachine = m;
	}
	
	public String[] getMachinesInstalledOn(String updateName) {
		
		// Stays null when getHistoryByUpdate throws, which leads to the empty-array return below.
		UpdateHistory[] uhistory = null;

		try {
			String[] names = { updateName };
			uhistory = UcSdk.getInstance().getHistoryByUpdate(names);
		} catch (UpdateNotFoundException e) {
			logger.log(Level.SEVERE, "Update not found ", e);
		} catch (RemoteException ex) {
			logger.log(Level.SEVERE, "Remote excpetion ", ex);
		}
		
		if (uhistory == null) return new String[0];
		// Reads only the first history entry, the one for the single name passed in.
		return uhistory[0].getMachinesInstalledOnArray();
	}
	
	public String[] getMachinesToInstallOn(String updateId){
		
		logger.log(Level.INFO, "update id to get the machineToInstall on: "+updateId);
		
		
		UpdateHistory[] uhistory = null;

		try {
			String[] ids = {updateId};
			uhistory = UcSdk.getInstance().getHistoryByUpdate(ids);
			if (uhistory==null){
				logger.log(Level.INFO,"Update history is null bnbnbnb ");
			}
		} catch (UpdateNotFoundException e) {
			logger.log(Level.INFO, "Update not found ", e);
		} catch (RemoteException ex) {
			logger.log(Level.INFO, "Remote excpetion ", ex);
		}

		if (uhistory == null) return new String[0];
		return uhistory[0].getMachinesToInstallArray();
	}
	
	public String[] getMachinesToUninstall(String updateName) {
		
		UpdateHistory[] uhistory = null;

		try {
			String[] names = { updateName };
			uhistory = UcSdk.getInstance().getHistoryByUpdate(names);
		} catch (UpdateNotFoundException e) {
			logger.log(Level.INFO, "Update not found " + e);
		} catch (RemoteException ex) {
			logger.log(Level.INFO, "Remote excpetion " + ex);
		}

		if (uhistory == null) return new String[0];
		return uhistory[0].getMachinesToUninstallArray();
	}
	
	public String[] getUpdatesNames(String[] updatesIdsToFind){
		
		// Parallel to the input: index i holds the name of the update whose id equals
		// updatesIdsToFind[i], or null when nothing matches or the fetch threw. Example: ids {A,
		// B} with only B's update in the db give {null, name of B}.
		String[] sUpdatesNamesToReturn = new String[updatesIdsToFind.length];
		NUpdate[] updatesInDb;
		
		try {			
			
			updatesInDb = UcSdk.getInstance().getAllUpdates();
			int i,j;
						
			for (i=0;i<updatesIdsToFind.length;i++){
				j = 0;
				boolean found = false;
				// Leaves the loop before the do-while, which would otherwise read updatesInDb[0]
				// from an empty array; every entry then stays null.
				if (updatesInDb.length == 0) break;
				// Linear search that stops at the first update whose id matches, so any later
				// update with the same id is ignored.
				do {
					if (updatesInDb[j].getUpdateID().equals(updatesIdsToFind[i])) {
						found = true;
						sUpdatesNamesToReturn[i] = updatesInDb[j].getUpdateName();
					} 
					j++;
				} while ((!found) && (j < updatesInDb.length));
			}
			
		} catch (RemoteException e) {
			logger.log(Level.SEVERE, " An exception ocurred trying to get the updates in the db ", e);
		}
		
		return sUpdatesNamesToReturn;
	}
	
	public void addSelectedUpdateIdToInstall (String updateId){
		
		sSelectedUpdatesToInstall.add(updateId);
		logger.log(Level.INFO, "Update id addet to the set of updates to Install that are  selected : "+updateId);
		
	}

    public void addSelectedUpdateIdToUninstall (String updateId){

        sSelectedUpdatesToUninstall.add(updateId);
        logger.log(Level.INFO, "Update id addet to the set of updates ids to uninstall : "+updateId);

    }

	public void removeSelectedUpdateIdToInstall (String updateId){

		sSelectedUpdatesToInstall.remove(updateId);
        logger.log(Level.INFO, "Update id removed from  the set of updates to Install that are  selected : "+updateId);
	}

    public void removeSelectedUpdateIdToUninstall (String updateId){

        sSelectedUpdatesToUninstall.remove(updateId);
        logger.log(Level.INFO, "Update id removed from  the set of updates ids to uninstall : "+updateId);
    }
	
	public NUpdate[] getUpdatesOfUpdatesIds(Set updatesIds){
		
		// Sized to the number of ids and filled from the front in the set's iteration order. k
		// counts matches, so ids with no update leave nulls at the end. Example: ids {a, b, c}
		// with only a and c in the db give [update a, update c, null].
		NUpdate[] updatesToReturn = new NUpdate[updatesIds.size()];
		String updateIdToFind;
		int k = 0;
		
		try {
			// Also refreshes the cache, so getAllUpdates returns this newer array afterwards.
			allUpdates = UcSdk.getInstance().getAllUpdates();
			
			for (Iterator i = updatesIds.iterator(); i.hasNext();){
				int j = 0;
				updateIdToFind = (String)i.next();
				
				for (int l =0; l<allUpdates.length;l++){
					
					if (allUpdates[l].getUpdateID().equals(updateIdToFind)) {
						updatesToReturn[k] = allUpdates[l];
						k++;
					}
				}
			}
			
		} catch (RemoteException e) {
			logger.log(Level.SEVERE, "An error ocurred trying to get all the updates ", e);
		}
		
		return updatesToReturn;
	}
	
	
	
	
	/**
	 * Machine events change nothing, so allMachines keeps the array fetched at construction.
	 */
	public void machineRegistered(MachineEvent e) throws RemoteException {

	}

	public void machineRemoved(MachineEvent e) throws RemoteException {

	}

	public void taskCanceled(TaskEvent e) {

	}

	/**
	 * Refetches the whole task array and ignores the event's contents; on failure the previous
	 * array is kept and the exception is logged, not thrown.
	 */
	public void taskCreated(TaskEvent e) throws RemoteException {

		try {
			allTasks = UcSdk.getInstance().getAllTasks();
		} catch (RemoteException ex) {
			logger.log(Level.SEVERE, "An exception ocurred ", ex);
		}
	}

	public void taskModified(TaskEvent e) throws RemoteException {

		try {

			allTasks = UcSdk.getInstance().getAllTasks();
		} catch (RemoteException ex) {
			logger.log(Level.SEVERE, "An exception ocurred ", ex);
		}
	}

	public void taskRemoved(TaskEvent e) throws RemoteException {

		try {
			allTasks = UcSdk.getInstance().getAllTasks();
		} catch (RemoteException ex) {
			logger.log(Level.SEVERE, "An exception ocurred ", ex);
		}
	}

	/**
	 * Unlike the task handlers, this one does not catch RemoteException, so it reaches whoever
	 * delivered the event, and allUpdates keeps its old value.
	 */
	public void updateRegistered(UpdateEvent e) throws RemoteException {

		allUpdates = UcSdk.getInstance().getAllUpdates();

	}

	public void updateRemoved(UpdateEvent e) throws RemoteException {

		allUpdates = UcSdk.getInstance().getAllUpdates();
	}

	/**
	 * Returns the cached array itself, which is null if the constructor's fetch failed; no handler
	 * here refetches scheduled tasks.
	 */
	public ScheduledTask[] getAllScheduledTasks() {

		return allScheduledTasks;
	}

	public Task[] getAllTasks() {

		return allTasks;
	}

	public Machine[] getAllMachine() {

		return allMachines;
	}
	
	public NUpdate[] getAllUpdates() {
		return  allUpdates;
	}
	
	/**
	 * Getters return the live set, so changes a caller makes alter this state. Setters replace the
	 * reference, and sets handed out before the replacement are no longer tracked.
	 */
	public Set getSetOfListedUpdatesIds(){
		return sListedUpdatesIds;
	}

	public void setSetOfListedUpdatesIds(Set updatesIds){
		
		sListedUpdatesIds = updatesIds;
	}
	
	public Set getSetOfDownloadedUpdatesIds (){
		
		return sDownloadedUpdatesIds;
	}

	public void setSetOfDownloadedUpdatesIds(Set updatesIds){
		
		sDownloadedUpdatesIds = updatesIds;
	}
	
	public Set getSetOfSelectedUpdatesToInstall(){
		
		return sSelectedUpdatesToInstall;
	}

    /**
     * The set passed in becomes the target of later addSelectedUpdateIdToInstall and
     * removeSelectedUpdateIdToInstall calls, so it must support add and remove.
     */
    public void setSetOfSelectedUpdatesToInstall(Set updatesIds){

        sSelectedUpdatesToInstall = updatesIds;
    }

    public Set getSetOfSelectedUpdatesToUninstall (){

        return sSelectedUpdatesToUninstall;
    }

    public void setSetOfSelectedUpdatesToUninstall(Set updatesIds){

        sSelectedUpdatesToUninstall = updatesIds;
    }
	
	public Task getSelectedTask (){
		return selectedTask;
	}

    public void setSelectedTask (Task task){
        selectedTask = task;
    }

	public Set getSelectedUpdatesIds(){
		
		return sSelectedUpdatesId;
	}
	
	public void addSelectedUpdateId(String updateId){
		
		sSelectedUpdatesId.add(updateId);
		logger.log(Level.INFO, "Update id addet to the set of updates ids selected : "+updateId);
		
	}
	public void removeSelectedUPdateId (String updateId){
		
		
		sSelectedUpdatesId.remove(updateId);
		logger.log(Level.INFO, "Update id removed from  the set of updates ids selected : "+updateId);
		
	}
	public void setshowHelpforPanel(String shelpforPanel){
		showHelpforPanel= shelpforPanel;
	}
	
	public String getshowHelpforPanel(){
		return showHelpforPanel;
	}
}
