/*
 * Keeps a local, sorted copy of the machines, updates, tasks and scheduled tasks reported by
 * UcSdk, and relays changes to its own listeners. If the server is online at construction it
 * registers for data events and loads all four sets at once; otherwise it waits until
 * serverStatusChanged reports the server online, then reloads and registers. Each incoming data
 * event first changes the matching set under that set's lock and then is re-fired through the
 * matching handler, so listeners registered here see the set already changed. destroyInstance must
 * be called before an instance is dropped so its registrations with UcSdk are removed.
 */
package com.ibm.uc.gui.model;

import com.ibm.uc.administrator.RemoteException;
import com.ibm.uc.log.UCLog;
import com.ibm.uc.util.Machine;
import com.ibm.uc.util.NUpdate;
import com.ibm.uc.util.ScheduledTask;
import com.ibm.uc.util.Task;
import com.ibm.uc.util.UcSdk;
import com.ibm.uc.util.UpdateHistory;
import com.ibm.uc.util.event.MachineEvent;
import com.ibm.uc.util.event.MachineEventHandler;
import com.ibm.uc.util.event.MachineListener;
import com.ibm.uc.util.event.ScheduledTaskEvent;
import com.ibm.uc.util.event.ScheduledTaskEventHandler;
import com.ibm.uc.util.event.ScheduledTaskListener;
import com.ibm.uc.util.event.ServerEvent;
import com.ibm.uc.util.event.ServerListener;
import com.ibm.uc.util.event.TaskEvent;
import com.ibm.uc.util.event.TaskEventHandler;
import com.ibm.uc.util.event.TaskListener;
import com.ibm.uc.util.event.UpdateEvent;
import com.ibm.uc.util.event.UpdateEventHandler;
import com.ibm.uc.util.event.UpdateListener;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.SortedSet;
import java.util.TreeSet;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Local copy of the server data. It implements data event listeners. If the server is
 * offline while the instance is created, it'll get filled later with the ServerListener implementation and the current
 * data will be gathered from the server.
 */

public class LocalDatabase implements MachineListener, UpdateListener, TaskListener, ScheduledTaskListener, ServerListener {

    private static Logger logger = UCLog.logger;

    /**
     * The synchronized wrappers make single calls atomic, but iteration must hold the set itself
     * as lock, as getUpdateHistory and getUpdatesSetOfUpdatesIds do; no comparator is given, so
     * the elements must be Comparable and their natural ordering decides both order and
     * duplicates.
     */
    private SortedSet machinesSet        = Collections.synchronizedSortedSet(new TreeSet());
    private SortedSet updatesSet         = Collections.synchronizedSortedSet(new TreeSet());
    private SortedSet tasksSet           = Collections.synchronizedSortedSet(new TreeSet());
    private SortedSet scheduledTasksSet  = Collections.synchronizedSortedSet(new TreeSet());

    /**
     * These handlers hold the listeners added through this object's add*Listener methods and
     * receive the re-fired events, separate from the registrations this object makes with UcSdk.
     */
    private MachineEventHandler       machineEventHandler       = new MachineEventHandler();
    private UpdateEventHandler        updateEventHandler        = new UpdateEventHandler();
    private TaskEventHandler          taskEventHandler          = new TaskEventHandler();
    private ScheduledTaskEventHandler scheduledTaskEventHandler = new ScheduledTaskEventHandler();

    /**
     * Set by destroyInstance while the server is offline, so the next online notification
     * unregisters this object instead of reloading the sets.
     */
    private boolean unRegisterListenersFlag = false;

    /**
     * The server listener is added in both cases, so an instance created offline still hears when
     * the server comes up; when online, data listeners are registered before the sets are loaded,
     * so a change made during the load is not missed.
     */
    public LocalDatabase() {
        if (UcSdk.getInstance().isServerOnline()) {
            registerListeners();
            populateSets();
        }

        UcSdk.getInstance().addServerListener(this);
    }

    /**
     * this method MUST ALWAYS be called before releasing the reference to a LocalDatabase instance, to make it
     * available to Garbage Collection
     */
    public void destroyInstance() {
        // Online, the server listener and the four data listeners are removed at once; offline,
        // only the flag is set and the removal is left to serverStatusChanged.
        if (UcSdk.getInstance().isServerOnline()) {
            UcSdk.getInstance().removeServerListener(this);
            unRegisterListeners();
        } else {
            unRegisterListenersFlag = true;
        }
    }

    /**
     * getSet methods
     */
    public SortedSet getMachinesSet() {
        // A read-only view of the live set, not a copy: it shows later event changes and throws
        // UnsupportedOperationException on any modification; the other get*Set methods behave the
        // same way.
        return Collections.unmodifiableSortedSet(machinesSet);
    }

    public Machine[] getMachinesAsArray() {
        // A snapshot taken under the wrapper's lock, unaffected by later changes; the typed empty
        // array gives the result its Machine[] runtime type, so the cast succeeds, and the other
        // *AsArray methods work the same way.
        return (Machine[]) machinesSet.toArray(new Machine[0]);
    }

    public SortedSet getUpdatesSet() {
        return Collections.unmodifiableSortedSet(updatesSet);
    }

    public NUpdate[] getUpdatesAsArray() {
        return (NUpdate[]) updatesSet.toArray(new NUpdate[0]);
    }

    public SortedSet getTasksSet() {
        return Collections.unmodifiableSortedSet(tasksSet);
    }

    public Task[] getTasksAsArray() {
        return (Task[]) tasksSet.toArray(new Task[0]);
    }

    public SortedSet getScheduledTasksSet() {
        return Collections.unmodifiableSortedSet(scheduledTasksSet);
    }

    public ScheduledTask[] getScheduledTasksAsArray() {
        return (ScheduledTask[]) scheduledTasksSet.toArray(new ScheduledTask[0]);
    }

    public UpdateHistory[] getHistoryByUpdate(String[] updateIDs){
        // One entry per id in the same order; an empty array gives an empty result.
        UpdateHistory[] updateHistory = new UpdateHistory[updateIDs.length];

        for (int i = 0; i < updateHistory.length; i++)
            updateHistory[i] = getUpdateHistory(updateIDs[i]);

        return updateHistory;
    }

    public UpdateHistory getUpdateHistory(String updateID){

        UpdateHistory updateHistory = new UpdateHistory(updateID);

        // The lock is held for the whole scan so an event cannot change machinesSet mid-iteration;
        // for example, a machine listing "U1" both as installed and as to uninstall is added to
        // both lists of the history for "U1".
        synchronized (machinesSet) {
            for (Iterator i = machinesSet.iterator(); i.hasNext(); ) {
                Machine machine = (Machine)i.next();

                // The matching add method is called once per matching entry, so an id listed twice
                // in one machine's history is reported twice.
                for (Iterator j = machine.getMachineHistory().getUpdatesToInstall().iterator(); j.hasNext(); ) {
                    String nUpdateID = (String)j.next();
                    if (nUpdateID.equals(updateID))
                        updateHistory.addMachineToInstall(machine.getName());
                }

                for (Iterator j = machine.getMachineHistory().getUpdatesInstalled().iterator(); j.hasNext(); ) {
                    String nUpdateID = (String)j.next();
                    if (nUpdateID.equals(updateID))
                        updateHistory.addMachineInstalledOn(machine.getName());
                }

                for (Iterator j = machine.getMachineHistory().getUpdatesToUninstall().iterator(); j.hasNext(); ) {
                    String nUpdateID = (String)j.next();
                    if (nUpdateID.equals(updateID))
                        updateHistory.addMachineToUninstall(machine.getName());
                }
            }

            return updateHistory;
        }
    }

    /**
     * Queries the updatesSet to find a subset that matches the updates ids contained in updateIDsSet.
     *
     * @param updatesIDsSet Set of update ids to look for in the updates set
     * @return SortedSet containing the updates (NUpdate objects) of which the ids were contained in updateIDsSet
     */
    public SortedSet getUpdatesSetOfUpdatesIds(Set updatesIDsSet) {
        // The result is a new, unsynchronized TreeSet; later changes to updatesSet do not reach
        // it.
        SortedSet requiredUpdatesSet = new TreeSet();
        synchronized (updatesSet) {
            // Every update is compared with every requested id; ids with no matching update are
            // simply absent, so ids {"A","X"} against updates A and B give {A}.
            for (Iterator i = updatesSet.iterator(); i.hasNext();) {
                NUpdate update = (NUpdate) i.next();
                for (Iterator j = updatesIDsSet.iterator(); j.hasNext();) {
                    String updateID = (String) j.next();
                    if (update.getUpdateID().equals(updateID)) {
                        requiredUpdatesSet.add(update);
                    }
                }
            }
            return requiredUpdatesSet;
        }
    }

    /**
     * Like getUpdatesSetOfUpdatesIds, but it works with arrays and returns an array.
     *
     * @param updatesIDs Array of update ids to look for in the updates set
     * @return NUpdate[] containing the updates ids requested by updatesIDs.
     */
    public NUpdate[] getUpdatesOfUpdatesIdsAsArray(String[] updatesIDs) {
        // The HashSet drops duplicate ids, and the result follows the updates' natural ordering
        // rather than the array order.
        Set updatesIDsSet = new HashSet(arrayToCollection(updatesIDs));
        return (NUpdate[]) getUpdatesSetOfUpdatesIds(updatesIDsSet).toArray(new NUpdate[0]);
    }

    /**
     * MachineListener implementation
     */
    public void machineRegistered(MachineEvent e) throws RemoteException {
        logger.log(Level.INFO, "Machine registered");

        Machine machine = e.getNewMachine();

        synchronized (machinesSet) {
            try {
                // The event's machine is swapped for the server's current copy that equals it; if
                // the lookup fails or finds nothing, the event's own copy is stored.
                Machine[] machines = UcSdk.getInstance().getAllMachines();
                for (int i = 0; i < machines.length; i++) {
                    if (machine.equals(machines[i])) {
                        machine = machines[i];
                        break;
                    }
                }
            } catch (RemoteException ex) {
                logger.log(Level.SEVERE, "Error getting last version of machine from server db", ex);
            }
            // Removing first is needed because adding to a set that already holds an equal element
            // leaves the old object in place, so the newer copy would be lost.
            machinesSet.remove(machine);
            machinesSet.add(machine);
        }
        // A new event carries the refreshed machine, so listeners receive the same object the set
        // holds rather than the one in e.
        machineEventHandler.fireMachineEvent(new MachineEvent(e.getOldMachine(), machine, e.getAction()));
    }

    public void machineRemoved(MachineEvent e) throws RemoteException{
        logger.log(Level.INFO, "Machine removed");
        synchronized (machinesSet) {
            Machine machine = e.getOldMachine();
            // The old machine is used for removal; if it is absent, nothing changes and the event
            // is still forwarded.
            machinesSet.remove(machine);
        }
        machineEventHandler.fireMachineEvent(e);
    }

    /**
     * UpdateListener implementation
     */
    public void updateRegistered(UpdateEvent e) throws RemoteException {
        logger.log(Level.INFO, "Update registered");
        synchronized (updatesSet) {
            // Unlike machines and tasks, the update from the event is stored as is, with no server
            // lookup; remove-then-add again makes the newer object replace an equal one.
            NUpdate update = e.getNewUpdate();
            updatesSet.remove(update);
            updatesSet.add(update);
        }
        updateEventHandler.fireUpdateEvent(e);
    }

    public void updateRemoved(UpdateEvent e) throws RemoteException {
        logger.log(Level.INFO, "Update removed");
        synchronized (updatesSet) {
            NUpdate update = e.getOldUpdate();
            updatesSet.remove(update);
         }
        updateEventHandler.fireUpdateEvent(e);
    }

    /**
     * ScheduledTaskListener implementation
     */
    public void scheduledTaskCanceled(ScheduledTaskEvent e) throws RemoteException {
        logger.log(Level.INFO, "Scheduled task canceled");
        // Cancel, create and modify all store the event's new scheduled task through
        // processScheduledTaskModified.
        processScheduledTaskModified(e);
    }

    public void scheduledTaskCreated(ScheduledTaskEvent e) throws RemoteException {
        logger.log(Level.INFO, "Scheduled task created");
        processScheduledTaskModified(e);
    }

    public void scheduledTaskModified(ScheduledTaskEvent e) throws RemoteException {
        logger.log(Level.INFO, "Scheduled task modified");
        processScheduledTaskModified(e);
    }

    public void scheduledTaskRemoved(ScheduledTaskEvent e) throws RemoteException {
        logger.log(Level.INFO, "Scheduled task removed");
        synchronized (scheduledTasksSet) {
            // Removal uses the old scheduled task from the event.
            ScheduledTask scheduledTask = e.getOldScheduledTask();
            scheduledTasksSet.remove(scheduledTask);
        }
        scheduledTaskEventHandler.fireScheduledTaskEvent(e);
    }

    /**
     * TaskListener implementation
     */
    public void taskCanceled(TaskEvent e) throws RemoteException {
        logger.log(Level.INFO, "Task canceled");
        // Cancel, create and modify all go through processTaskModified, which refreshes the task
        // from the server.
        processTaskModified(e);
    }

    public void taskCreated(TaskEvent e) throws RemoteException {
        logger.log(Level.INFO, "Task created");
        processTaskModified(e);
    }

    public void taskModified(TaskEvent e) throws RemoteException {
        logger.log(Level.INFO, "Task modified");
        processTaskModified(e);
    }

    public void taskRemoved(TaskEvent e) throws RemoteException {
        logger.log(Level.INFO, "Task removed");
        synchronized (tasksSet) {
            Task task = e.getOldTask();
            tasksSet.remove(task);
        }
        taskEventHandler.fireTaskEvent(e);
    }

    /**
     * Aux scheduled task handling method
     */
    private void processScheduledTaskModified(ScheduledTaskEvent e) {
        synchronized (scheduledTasksSet) {
            ScheduledTask scheduledTask = e.getNewScheduledTask();
            scheduledTasksSet.remove(scheduledTask);
            scheduledTasksSet.add(scheduledTask);
        }
        scheduledTaskEventHandler.fireScheduledTaskEvent(e);
    }

    /**
     * Aux task handling method
     */
    private void processTaskModified(TaskEvent e) {
        Task task = e.getNewTask();

        synchronized (tasksSet) {
            try {
                // The remote call runs while tasksSet is locked, so readers of tasksSet wait until
                // it returns; on failure the event's own task is stored.
                Task[] tasks = UcSdk.getInstance().getAllTasks();
                for (int i = 0; i < tasks.length; i++) {
                    if (task.equals(tasks[i])) {
                        task = tasks[i];
                        break;
                    }
                }
            } catch (RemoteException ex) {
                logger.log(Level.SEVERE, "Error getting last version of machine from server db", ex);
            }
            tasksSet.remove(task);
            tasksSet.add(task);
        }
        // As in machineRegistered, the re-fired event carries the task object that was stored.
        taskEventHandler.fireTaskEvent(new TaskEvent(e.getOldTask(), task, e.getAction()));
    }

    /**
     * Aux methods
     */
    private void populateSets() {
        // One try covers all four loads: if getAllUpdates fails, machines stay loaded while
        // updates, tasks and scheduled tasks stay empty.
        try {
            // machines
            Machine[] machines = UcSdk.getInstance().getAllMachines();
            // Elements that compare equal collapse into one entry in the sorted set.
            machinesSet.addAll(arrayToCollection(machines));

            // updates
            NUpdate[] updates = UcSdk.getInstance().getAllUpdates();
            updatesSet.addAll(arrayToCollection(updates));

            // tasks
            Task[] tasks = UcSdk.getInstance().getAllTasks();
            tasksSet.addAll(arrayToCollection(tasks));

            // scheduled tasks
            ScheduledTask[] scheduledTasks = UcSdk.getInstance().getAllScheduledTasks();
            scheduledTasksSet.addAll(arrayToCollection(scheduledTasks));
        } catch (RemoteException e) {
            logger.log(Level.SEVERE, "Couldn't populate all sets", e);
        }
    }

    private Collection arrayToCollection(Object[] array) {
        // Copies the elements in order; a null array throws NullPointerException at array.length.
        List arrayList = new ArrayList(array.length);
        for (int i = 0; i < array.length; i++)
            arrayList.add(array[i]);
        return arrayList;
    }

    /**
     * All four registrations happen together and are undone together by unRegisterListeners.
     */
    private void registerListeners() {
        logger.log(Level.INFO, "Registering event listeners");

        // register all listeners
        UcSdk.getInstance().addMachineListener(this);
        UcSdk.getInstance().addUpdateListener(this);
        UcSdk.getInstance().addTaskListener(this);
        UcSdk.getInstance().addScheduledTaskListener(this);
    }

    private void unRegisterListeners() {
        logger.log(Level.INFO, "Unregistering event listeners");

        // unregister all listeners
        UcSdk.getInstance().removeMachineListener(this);
        UcSdk.getInstance().removeUpdateListener(this);
        UcSdk.getInstance().removeTaskListener(this);
        UcSdk.getInstance().removeScheduledTaskListener(this);
    }

    protected void finalize() throws Throwable {
        // Runs destroyInstance when the collector finalizes this object; super.finalize runs even
        // if that call throws.
        try {
            logger.log(Level.INFO, "Running finalization");
            destroyInstance();
        } finally {
            super.finalize();
        }
    }

    /**
     * External events (re)handling methods
     */
    public void addMachineListener(MachineListener l) {
        // These add and remove methods manage listeners of this local copy, which receive events
        // only after the sets have been changed.
        machineEventHandler.addListener(l);
    }

    public void removeMachineListener(MachineListener l) {
        machineEventHandler.removeListener(l);
    }

    public void addUpdateListener(UpdateListener l) {
        updateEventHandler.addListener(l);
    }

    public void removeUpdateListener(UpdateListener l) {
        updateEventHandler.removeListener(l);
    }

    public void addTaskListener(TaskListener l) {
        taskEventHandler.addListener(l);
    }

    public void removeTaskListener(TaskListener l) {
        taskEventHandler.removeListener(l);
    }

    public void addScheduledTaskListener(ScheduledTaskListener l) {
        scheduledTaskEventHandler.addListener(l);
    }

    public void removeScheduledTaskListener(ScheduledTaskListener l) {
        scheduledTaskEventHandler.removeListener(l);
    }

    public void serverStatusChanged(ServerEvent e) {
        // Offline notifications are ignored; both branches remove the server listener, so only the
        // first online notification after construction or destruction acts.
        if (e.isOnline()) {
            // A destroy requested while offline is completed here, without reloading anything.
            if(unRegisterListenersFlag){
               UcSdk.getInstance().removeServerListener(this);
               unRegisterListeners();
            } else {
                UcSdk.getInstance().removeServerListener(this);
                // Clearing before populateSets drops entries removed on the server while it was
                // offline; data listeners are registered after the reload.
                machinesSet.clear();
                updatesSet.clear();
                tasksSet.clear();
                scheduledTasksSet.clear();
                populateSets();
                registerListeners();
            }
        }
    }
}
