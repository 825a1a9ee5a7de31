package com.ibm.uc.util.database;

import com.ibm.uc.log.UCLog;
import com.ibm.uc.util.Machine;
import com.ibm.uc.util.MachineTask;
import com.ibm.uc.util.NUpdate;
import com.ibm.uc.util.ScheduledTask;
import com.ibm.uc.util.Task;
import com.ibm.uc.util.UpdateHistory;
import com.ibm.uc.util.event.MachineEvent;
import com.ibm.uc.util.event.MachineEventHandler;
import com.ibm.uc.util.event.MachineListener;
import com.ibm.uc.util.event.ScheduledTaskEvent;
import com.ibm.uc.util.event.ScheduledTaskEventHandler;
import com.ibm.uc.util.event.ScheduledTaskListener;
import com.ibm.uc.util.event.TaskEvent;
import com.ibm.uc.util.event.TaskEventHandler;
import com.ibm.uc.util.event.TaskListener;
import com.ibm.uc.util.event.UpdateEvent;
import com.ibm.uc.util.event.UpdateEventHandler;
import com.ibm.uc.util.event.UpdateListener;
import com.ibm.uc.util.exception.CanNotCancelTaskException;
import com.ibm.uc.util.exception.ConsoleAlreadyOpenException;
import com.ibm.uc.util.exception.ConsoleNotOpenException;
import com.ibm.uc.util.exception.ConsoleNotOpenOnThatMachineException;
import com.ibm.uc.util.exception.MachineNotFoundException;
import com.ibm.uc.util.exception.MachineRunningException;
import com.ibm.uc.util.exception.TaskNotFoundException;
import com.ibm.uc.util.exception.TaskRunningException;
import com.ibm.uc.util.exception.UpdateNotFoundException;

import ibm.upgrader.tools.Tools;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.Date;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Random;
import java.util.Set;
import java.util.TreeSet;
import java.util.logging.Level;
import java.util.logging.Logger;

public final class DatabaseServices {

	private static String SERIALIZED_DATABASE_FILE_NAME = "ucdatabase.ser"; //$NON-NLS-1$
	private static Logger logger = UCLog.logger;

	private DatabaseData databaseData = new DatabaseData();

	/**
	 * Set when the database file is there but can't be read, so no save writes over it.
	 */
	private boolean unreadableFile = false;

	private static Random rand = new Random();

	// the listeners
	private final MachineEventHandler machineEventHandler = new MachineEventHandler();
	private final TaskEventHandler taskEventHandler = new TaskEventHandler();
	private final ScheduledTaskEventHandler scheduledTaskEventHandler = new ScheduledTaskEventHandler();
	private final UpdateEventHandler updateEventHandler = new UpdateEventHandler();

	// Singleton instance
	private static DatabaseServices dataBaseServicesInstance = null;

	public static synchronized DatabaseServices getInstance() {

		// Lazy and synchronized on the class: the first call builds the instance and loads the file. If
		// loading fails, the empty DatabaseData from the field initializer stays in use; a file that
		// is there but can't be read is then left as it is.
		if (dataBaseServicesInstance == null) {
			dataBaseServicesInstance = new DatabaseServices();
			dataBaseServicesInstance.loadDb();
		}

		return dataBaseServicesInstance;
	}

	/**
	 * Serializes the database to disk
	 */
	private synchronized void saveDb() {

		if (unreadableFile) {
			logger.log(Level.SEVERE, "The database file couldn't be read, so it isn't saved over"); //$NON-NLS-1$
			return;
		}
		try {
			logger.log(Level.FINE, "Serializing database to disk"); //$NON-NLS-1$

			ObjectOutputStream os = new ObjectOutputStream(
					new FileOutputStream(new File(Tools.getUCInstallDir(),
							SERIALIZED_DATABASE_FILE_NAME)));

			try {
				// The whole DatabaseData graph is written, replacing the file each time. Every object
				// reachable from it must be Serializable.
				os.writeObject(databaseData);
			} finally {
				os.close();
			}

			logger.log(Level.FINE, "Database succesfully serialized to disk"); //$NON-NLS-1$
		} catch (IOException e) {
			// A failed save is only logged. Callers carry on with the in-memory state, which then
			// differs from the file.
			logger.log(Level.SEVERE, "Couldn't serialize database to disk", e); //$NON-NLS-1$
		}
	}

	/**
	 * Loads the database from disk
	 */
	private synchronized void loadDb() {
		try {
			logger.log(Level.FINE, "Loading database from disk"); //$NON-NLS-1$
			FileInputStream fis = new FileInputStream(
					new File(Tools.getUCInstallDir(),
							SERIALIZED_DATABASE_FILE_NAME));
			try {
				ObjectInputStream is = new ObjectInputStream(fis);
				// Any failure, including a missing file or a class mismatch, is logged, and the
				// previous databaseData is kept. A file that is there but can't be read is not saved
				// over.
				databaseData = (DatabaseData) is.readObject();
			} finally {
				fis.close();
			}

		} catch (Exception e) {
			logger.log(Level.SEVERE, "Couldn't load database from disk", e); //$NON-NLS-1$
			unreadableFile = new File(Tools.getUCInstallDir(), SERIALIZED_DATABASE_FILE_NAME).exists();
		}
	}

	// //
	// Listeners
	// //

	/**
	 * Add an update listener to this database There will be update events
	 * thrown
	 * 
	 * @param listener
	 *            The listener
	 */
	public void addUpdateListener(UpdateListener listener) {
		logger.log(Level.FINE, "Adding update listener: " + listener); //$NON-NLS-1$
		updateEventHandler.addListener(listener);
	}

	/**
	 * Remove an update listener from this database
	 * 
	 * @param listener
	 *            The listener
	 */
	public void removeUpdateListener(UpdateListener listener) {
		logger.log(Level.FINE, "Removing update listener: " + listener); //$NON-NLS-1$
		updateEventHandler.removeListener(listener);
	}

	/**
	 * Add a task listener to this database There will be task events thrown
	 * 
	 * @param listener
	 *            The listener
	 */
	public void addTaskListener(TaskListener listener) {
		logger.log(Level.FINE, "Adding task listener: " + listener); //$NON-NLS-1$
		taskEventHandler.addListener(listener);
	}

	/**
	 * Remove a task listener from this database
	 * 
	 * @param listener
	 *            The listener
	 */
	public void removeTaskListener(TaskListener listener) {
		logger.log(Level.FINE, "Removing task listener: " + listener); //$NON-NLS-1$
		taskEventHandler.removeListener(listener);
	}

	/**
	 * Add a scheduled task listener to this database There will be scheduled
	 * task events thrown
	 * 
	 * @param listener
	 *            The listener
	 */
	public void addScheduledTaskListener(ScheduledTaskListener listener) {
		logger.log(Level.FINE, "Adding scheduled task listener: " + listener); //$NON-NLS-1$
		scheduledTaskEventHandler.addListener(listener);
	}

	/**
	 * Remove a scheduled task listener from this database
	 * 
	 * @param listener
	 *            The listener
	 */
	public void removeScheduledTaskListener(ScheduledTaskListener listener) {
		logger.log(Level.FINE, "Removing scheduled task listener: " + listener); //$NON-NLS-1$
		scheduledTaskEventHandler.removeListener(listener);
	}

	/**
	 * Add a machine listener to this database There will be machine events
	 * thrown
	 * 
	 * @param listener
	 *            The listener
	 */
	public void addMachineListener(MachineListener listener) {
		logger.log(Level.FINE, "Adding machine listener: " + listener); //$NON-NLS-1$
		machineEventHandler.addListener(listener);
	}

	/**
	 * Remove a machine listener from this database
	 * 
	 * @param listener
	 *            The listener
	 */
	public void removeMachineListener(MachineListener listener) {
		logger.log(Level.FINE, "Removing machine listener: " + listener); //$NON-NLS-1$
		machineEventHandler.removeListener(listener);
	}

	/**
	 * Fire a machine event
	 * 
	 * @param e
	 *            The machine event
	 */
	private void fireMachineEvent(MachineEvent e) {
		machineEventHandler.fireMachineEvent(e);
	}

	/**
	 * Fire a task event
	 * 
	 * @param e
	 *            The task event
	 */
	private void fireTaskEvent(TaskEvent e) {
		taskEventHandler.fireTaskEvent(e);
	}

	/**
	 * Fire a scheduled task event
	 * 
	 * @param e
	 *            The scheduled task event
	 */
	private void fireScheduledTaskEvent(ScheduledTaskEvent e) {
		scheduledTaskEventHandler.fireScheduledTaskEvent(e);
	}

	/**
	 * Fire an update event
	 * 
	 * @param e
	 *            The update event
	 */
	private void fireUpdateEvent(UpdateEvent e) {
		updateEventHandler.fireUpdateEvent(e);
	}

	// //
	// Machine ops
	// //

	/**
	 * Get all machines
	 * 
	 * @return An array of machines
	 */
	public Machine[] getAllMachines() {
		// toArray returns a new array, so changing the array does not touch the set. The elements
		// are the stored objects themselves.
		return (Machine[]) databaseData.machineSet.toArray(new Machine[0]);
	}

	/**
	 * Return a machine according to its name
	 * 
	 * @param machineName
	 *            The machine's name
	 * @return The machine
	 * @throws MachineNotFoundException
	 *             Thrown if a machine with that name can not be found
	 */
	public Machine getMachine(String machineName)
			throws MachineNotFoundException {
		// Get machineName in upper case
		machineName = machineName.toUpperCase();

		// Searches a copy, so the loop does not hold the machineSet lock. The upper-cased name
		// only affects the exception message, since the match ignores case.
		Set machineSet;
		synchronized (databaseData.machineSet) {
			machineSet = new TreeSet(databaseData.machineSet);
		}
		Iterator i = machineSet.iterator();
		while (i.hasNext()) {
			Machine m = (Machine) i.next();
			if (m.getName().equalsIgnoreCase(machineName))
				return m;
		}

		throw new MachineNotFoundException(machineName);
	}

	/**
	 * Return a machine according to its IP
	 * 
	 * @param machineIP
	 *            The machine's IP
	 * @return The machine
	 * @throws MachineNotFoundException
	 *             Thrown if a machine with that IP can not be found
	 */
	public Machine getMachineByIP(String machineIP)
			throws MachineNotFoundException {
		// Searches a copy, as in getMachine. IP addresses also match ignoring case.
		Set machineSet;
		synchronized (databaseData.machineSet) {
			machineSet = new TreeSet(databaseData.machineSet);
		}
		Iterator i = machineSet.iterator();
		while (i.hasNext()) {
			Machine m = (Machine) i.next();
			if (m.getIpAddress().equalsIgnoreCase(machineIP))
				return m;
		}
		throw new MachineNotFoundException(machineIP);
	}

	/**
	 * Remove a machine from the database
	 * 
	 * @param machineName
	 *            The machine's name
	 * @throws MachineNotFoundException
	 *             Thrown if a machine with that name can not be found
	 * @throws MachineRunningException
	 *             Thrown if a machine is running
	 */
	public void removeMachine(String machineName)
			throws MachineNotFoundException, MachineRunningException {
		boolean machineFound = false;
		Machine oldMachine = null;
		synchronized (databaseData.machineSet) {
			Iterator i = databaseData.machineSet.iterator();
			// The loop does not stop at the first match, so every machine whose name matches is
			// removed; the event reports the last one.
			while (i.hasNext()) {
				Machine m = (Machine) i.next();
				if (m.getName().equalsIgnoreCase(machineName)) {
					machineFound = true;
					oldMachine = m;
					// Only a machine with status 2 may be removed. For any other status the
					// exception leaves the loop at once, and that machine stays in the set.
					if (m.getStatus() == Machine.OFFLINE) {
						i.remove();
					} else {
						throw new MachineRunningException(machineName);
					}
				}
			}
		}

		if (!machineFound) {
			throw new MachineNotFoundException(machineName);
		}

		// Event code 2 is fired only after the lock is released and the machine was found.
		fireMachineEvent(new MachineEvent(oldMachine, null, MachineEvent.MACHINE_REMOVED));
	}

	/**
	 * Register a machine on the database
	 * 
	 * @param machine
	 *            The machine object containing all the relevant data
	 */
	public void registerMachine(Machine machine) {

		Machine oldMachine = null;

		synchronized (databaseData.machineSet) {
			Iterator i = databaseData.machineSet.iterator();
			while (i.hasNext()) {
				Machine m = (Machine) i.next();
				// Matching uses Machine.equals, not the name. An equal stored machine is replaced,
				// and the event carries it as the old value, or null if it is new.
				if (m.equals(machine)) {
					i.remove();
					oldMachine = m;
				}
			}

			databaseData.machineSet.add(machine);
		}

		fireMachineEvent(new MachineEvent(oldMachine, machine, MachineEvent.MACHINE_REGISTERED));

		// Saved before the task update below; each failed machine task then triggers a save of its
		// own.
		saveDb();

		// Status 2 on registration means the machine's running machine tasks are marked failed, so
		// none stays shown as running.
		if (machine.getStatus() == Machine.OFFLINE) {
			setTasksForThisMachineAsFailed(machine.getName());
		}
	}

	// //
	// Task ID generation
	// //

	/**
	 * Generate an ID for a task/scheduled task
	 * 
	 * @return A non-zero random ID
	 */
	private long generateID() {
		long generatedID;
		do {
			// Zero is retried, so a generated ID is never 0.
			generatedID = Math.abs(rand.nextLong());
		} while (generatedID == 0);

		return generatedID;
	}

	// //
	// Real task ops
	// //

	/**
	 * Returns a task underlying a MachineTask
	 * 
	 * @param taskID
	 *            The task ID
	 * @return The task object
	 * @throws TaskNotFoundException
	 *             task can not be found
	 */
	public Task getTask(Long taskID) throws TaskNotFoundException {
		long taskIdLong = taskID.longValue();
		Task t = null;
		boolean taskFound = false;

		synchronized (databaseData.taskSet) {
			Iterator i = databaseData.taskSet.iterator();
			while (i.hasNext()) {
				// t still holds the last element looked at when there is no match, so taskFound,
				// not t being non-null, decides the outcome.
				t = (Task) i.next();
				if (t.getTaskID() == taskIdLong) {
					taskFound = true;
					break;
				}
			}
		}

		if (!taskFound)
			throw new TaskNotFoundException("Task ID: " + taskIdLong); //$NON-NLS-1$

		return t;
	}

	/**
	 * Get all tasks
	 * 
	 * @return All tasks
	 */
	public Task[] getAllTasks() {
		return (Task[]) databaseData.taskSet.toArray(new Task[0]);
	}

	/**
	 * Get all scheduled tasks
	 * 
	 * @return All scheduled tasks
	 */
	public ScheduledTask[] getAllScheduledTasks() {
		return (ScheduledTask[]) databaseData.scheduledTaskSet
				.toArray(new ScheduledTask[0]);
	}

	/**
	 * Cancel a task
	 * 
	 * @param taskID
	 *            The task ID
	 * @throws CanNotCancelTaskException
	 *             The task can not be cancelled
	 * @throws TaskNotFoundException
	 *             The task can not be found
	 */
	public void cancelTask(Long taskID) throws CanNotCancelTaskException,
			TaskNotFoundException {
		long taskIdLong = taskID.longValue();
		Task t = null;
		Task oldTask;
		boolean taskFound = false;
		synchronized (databaseData.taskSet) {
			Iterator i = databaseData.taskSet.iterator();
			while (i.hasNext()) {
				t = (Task) i.next();
				if (t.getTaskID() == taskIdLong) {
					taskFound = true;
					break;
				}
			}

			if (!taskFound) {
				throw new TaskNotFoundException("Task ID: " + taskIdLong); //$NON-NLS-1$
			}

			boolean canCancelTask = true;

			MachineTask[] mts = t.getMachinesTasks();
			for (int j = 0; j < mts.length; j++) {
				// All or nothing: if a single machine task is not cancelable, no cancel flag is
				// set at all.
				canCancelTask &= mts[j].isCancelableSoFar();
			}

			if (!canCancelTask)
				throw new CanNotCancelTaskException("Task ID: " + taskIdLong); //$NON-NLS-1$

			// The task leaves the set before it is changed and is put back afterwards. If the set
			// orders or hashes by fields the change touches, an in-place change would leave the
			// element misplaced. Keep this remove, clone, change, add order.
			databaseData.taskSet.remove(t);

			// The clone is taken before the change, so listeners get the state before and after.
			oldTask = (Task) t.clone();
			t.setCancelRequested(true);
			databaseData.taskSet.add(t);
		}

		fireTaskEvent(new TaskEvent(oldTask, t, TaskEvent.TASK_CANCELED));
	}

	public void cancelTaskOnSelectedMachines(Long taskID,
			String[] machinesToCancel) throws CanNotCancelTaskException,
			TaskNotFoundException {
		docancelTaskOnSelectedMachines(taskID, machinesToCancel);
	}

	/**
	 * Cancel a task on a selected machines
	 * 
	 * @param taskID
	 *            The task ID
	 * @param machinesToCancel
	 *            String array of machine names
	 * @throws CanNotCancelTaskException
	 *             The task can not be cancelled
	 * @throws TaskNotFoundException
	 *             The task can not be found
	 */
	public synchronized void docancelTaskOnSelectedMachines(Long taskID,
			String[] machinesToCancel) throws CanNotCancelTaskException,
			TaskNotFoundException {
		long taskIdLong = taskID.longValue();
		Task t = null;
		Task oldTask = null;
		boolean taskFound = false;
		synchronized (databaseData.taskSet) {
			Iterator i = databaseData.taskSet.iterator();
			while (i.hasNext()) {
				t = (Task) i.next();
				if (t.getTaskID() == taskIdLong) {
					taskFound = true;
					break;
				}
			}

			if (!taskFound) {
				throw new TaskNotFoundException("Task ID: " + taskIdLong); //$NON-NLS-1$
			}

			// With an empty array every check passes, and the task is still re-added and an event
			// fired with no flag changed.
			for (int j = 0; j < machinesToCancel.length; j++) {
				// The taskFound flag is reused, so a machine name with no machine task in this
				// task throws TaskNotFoundException, not CanNotCancelTaskException.
				taskFound &= (t.getMachineTask(machinesToCancel[j]) != null);
			}

			if (!taskFound) {
				throw new TaskNotFoundException("Task ID: " + taskIdLong); //$NON-NLS-1$
			}

			boolean canCancelTask = true;

			for (int j = 0; j < machinesToCancel.length; j++) {
				canCancelTask &= (t.getMachineTask(machinesToCancel[j])
						.isCancelableSoFar());
			}

			if (!canCancelTask)
				throw new CanNotCancelTaskException("Task ID: " + taskIdLong); //$NON-NLS-1$

			// Same remove, change, add order as in cancelTask.
			databaseData.taskSet.remove(t);
			oldTask = (Task) t.clone();
			for (int j = 0; j < machinesToCancel.length; j++) {
				t.getMachineTask(machinesToCancel[j]).setCancelRequested(true);
			}

			databaseData.taskSet.add(t);
		}

		fireTaskEvent(new TaskEvent(oldTask, t, TaskEvent.TASK_CANCELED));
	}

	/**
	 * Creates a task on the database
	 * 
	 * @param t
	 *            task
	 */
	public Task createTask(Task t) {
		// add task

		synchronized (databaseData.taskSet) {
			boolean found = false;
			long taskID = 0;

			// The taskSet lock is held through the whole retry loop, so two concurrent creates
			// cannot both pick the same free ID. Any ID already in t is overwritten.
			do {
				found = false;

				taskID = generateID();

				Iterator i = databaseData.taskSet.iterator();
				while (i.hasNext()) {
					Task storedTask = (Task) i.next();
					if (taskID == storedTask.getTaskID()) {
						found = true;
						break;
					}
				}
			} while (found);

			// The ID is set before the add, so the task goes into the set under its final ID.
			t.setTaskID(taskID);

			databaseData.taskSet.add(t);
		}

		// Events fire outside the lock and before the save, so listeners may run before the file
		// is written.
		fireTaskEvent(new TaskEvent(null, t, TaskEvent.TASK_CREATED));

		saveDb();

		return t;
	}

	/**
	 * Creates a scheduled task on the database
	 * 
	 * @param st
	 *            The scheduled task
	 */
	public void createScheduledTask(ScheduledTask st) {
		// add scheduled task

		synchronized (databaseData.scheduledTaskSet) {
			boolean found = false;
			long stID = 0;

			do {
				found = false;

				stID = generateID();

				Iterator i = databaseData.scheduledTaskSet.iterator();
				while (i.hasNext()) {
					ScheduledTask s = (ScheduledTask) i.next();
					if (stID == s.getScheduledTaskId()) {
						found = true;
						break;
					}
				}
			} while (found);

			st.setScheduledTaskId(stID);

			databaseData.scheduledTaskSet.add(st);
		}

		fireScheduledTaskEvent(new ScheduledTaskEvent(null, st, ScheduledTaskEvent.SCHEDULED_TASK_CREATED));

		saveDb();
	}

	/**
	 * Update a task on the database
	 * 
	 * @param taskID
	 *            The task's ID
	 * @param t
	 *            task
	 * @throws TaskNotFoundException
	 *             task can not be found
	 */
	public void modifyTask(Long taskID, Task t) throws TaskNotFoundException {
		long taskIdLong = taskID.longValue();
		Task oldTask = null;
		synchronized (databaseData.taskSet) {
			boolean found = false;
			Iterator i = databaseData.taskSet.iterator();
			while (i.hasNext()) {
				Task storedTask = (Task) i.next();
				if (taskIdLong == storedTask.getTaskID()) {
					found = true;
					i.remove();
					oldTask = storedTask;
					break;
				}
			}
			if (!found)
				throw new TaskNotFoundException("Task ID: " + t.getTaskID()); //$NON-NLS-1$

			// The task is looked up by the taskID argument, but t is stored as passed. The stored
			// entry carries whatever ID t holds.
			databaseData.taskSet.add(t);
		}

		fireTaskEvent(new TaskEvent(oldTask, t, TaskEvent.TASK_MODIFIED));

		saveDb();
	}

	/**
	 * Remove a task from the database
	 * 
	 * @param taskID
	 *            The task's ID
	 * @throws TaskNotFoundException
	 *             task can not be found
	 * @throws TaskRunningException
	 *             Task is running.
	 */
	public void removeTask(Long taskID) throws TaskNotFoundException,
			TaskRunningException {
		long taskIdLong = taskID.longValue();
		Task oldTask = null;
		boolean taskFound = false;
		synchronized (databaseData.taskSet) {
			Iterator i = databaseData.taskSet.iterator();
			while (i.hasNext()) {
				Task t = (Task) i.next();
				if (t.getTaskID() == taskIdLong) {
					taskFound = true;
					oldTask = t;
					// A task with status 1 is never removed; it is reported as running instead.
					if (oldTask.getStatus() != Task.RUNNING) {
						i.remove();
					} else {
						throw new TaskRunningException("Task ID: " //$NON-NLS-1$
								+ oldTask.getTaskID());
					}
					break;
				}
			}

			if (!taskFound)
				throw new TaskNotFoundException("Task ID: " + taskIdLong); //$NON-NLS-1$
		}

		fireTaskEvent(new TaskEvent(oldTask, null, TaskEvent.TASK_REMOVED));

		saveDb();
	}

	/**
	 * Remove a scheduled task from the database
	 * 
	 * @param scheduledTaskID
	 *            The id of the scheduled task to be removed
	 * @throws TaskNotFoundException
	 *             If the specified scheduledTask was not found in the database
	 * @throws TaskRunningException
	 *             If any of the tasks related to the given scheduled task is
	 *             running
	 */
	public void removeScheduledTask(Long scheduledTaskID)
			throws TaskNotFoundException, TaskRunningException {

		long scheduledTaskIdLong = scheduledTaskID.longValue();

		boolean scheduledTaskFound = false;

		boolean atLeastOneTaskRemoved = false;
		Set tasksToDelete = new HashSet();
		ScheduledTask scheduledTask = null;

		synchronized (databaseData.scheduledTaskSet) {
			Iterator i = databaseData.scheduledTaskSet.iterator();
			while (i.hasNext()) {
				scheduledTask = (ScheduledTask) i.next();
				if (scheduledTask.getScheduledTaskId() == scheduledTaskIdLong) {
					scheduledTaskFound = true;
					break;
				}
			}
			if (!scheduledTaskFound) {
				throw new TaskNotFoundException("ScheduledTask ID: " //$NON-NLS-1$
						+ scheduledTaskIdLong);
			}

			// Lock order is scheduledTaskSet, then taskSet. Any other code that needs both locks
			// should take them in this order.
			synchronized (databaseData.taskSet) {
				Iterator j = databaseData.taskSet.iterator();
				while (j.hasNext()) {
					Task task = (Task) j.next();
					if (task.getScheduledTaskId() == scheduledTaskIdLong) {
						if (task.getStatus() != Task.RUNNING) {
							tasksToDelete.add(task);
							atLeastOneTaskRemoved = true;
						} else {
							// Throwing here, before removeAll, leaves both sets untouched. Removal
							// is all or nothing: one running linked task keeps the scheduled task
							// and all its tasks.
							throw new TaskRunningException();
						}
					}
				}
				// Tasks are gathered first and removed after the loop because removing from the
				// set during the loop would break the iterator.
				databaseData.taskSet.removeAll(tasksToDelete);
			}

			databaseData.scheduledTaskSet.remove(scheduledTask);
		}

		// Events fire after both locks are released. The scheduled task event comes first, then
		// one removal event per deleted task.
		fireScheduledTaskEvent(new ScheduledTaskEvent(scheduledTask, null, ScheduledTaskEvent.SCHEDULED_TASK_REMOVED));

		if (atLeastOneTaskRemoved) {
			Iterator k = tasksToDelete.iterator();
			while (k.hasNext()) {
				Task t = (Task) k.next();
				fireTaskEvent(new TaskEvent(t, null, TaskEvent.TASK_REMOVED));
			}
		}

		saveDb();
	}

	// //
	// Machine task ops
	// //

	/**
	 * Returns the machine task for a machine
	 * 
	 * @param taskID
	 *            The task ID
	 * @param machineName
	 *            The machine's name
	 * @return The machine task
	 * @throws TaskNotFoundException
	 *             The machine task can not be found
	 */
	public MachineTask getMachineTask(Long taskID, String machineName)
			throws TaskNotFoundException {
		long taskIdLong = taskID.longValue();
		Task t = null;
		MachineTask mt = null;
		boolean taskFound = false;
		boolean machineTaskFound = false;

		// Search a copy of the task set
		Set taskSet;
		synchronized (databaseData.taskSet) {
			taskSet = new TreeSet(databaseData.taskSet);
		}
		Iterator i = taskSet.iterator();
		while (i.hasNext()) {
			t = (Task) i.next();
			if (t.getTaskID() == taskIdLong) {
				taskFound = true;
				break;
			}
		}

		if (!taskFound)
			throw new TaskNotFoundException("TaskID: " + taskIdLong); //$NON-NLS-1$

		mt = t.getMachineTask(machineName);

		if (mt == null) {
			throw new TaskNotFoundException("TaskID: " + taskIdLong + //$NON-NLS-1$
					" machine name: " + machineName); //$NON-NLS-1$
		}

		return mt;
	}

	/**
	 * Updates a machine task on the database
	 * 
	 * @param taskID
	 *            The task ID
	 * @param mt
	 *            machine task
	 * @throws TaskNotFoundException
	 *             The machine task can not be found
	 */
	public void modifyMachineTask(Long taskID, MachineTask mt)
			throws TaskNotFoundException {
		long taskIdLong = taskID.longValue();
		Task t = null;
		Task oldTask = null;
		boolean taskFound = false;
		synchronized (databaseData.taskSet) {
			Iterator i = databaseData.taskSet.iterator();
			while (i.hasNext()) {
				t = (Task) i.next();
				if (t.getTaskID() == taskIdLong) {
					taskFound = true;
					// The task counts as found only if it already has a machine task for mt's
					// machine name. An add without an existing entry is refused here.
					if (t.getMachineTask(mt.getMachineName()) == null)
						taskFound = false;
					break;
				}
			}

			if (!taskFound)
				throw new TaskNotFoundException("Task ID: " + taskIdLong); //$NON-NLS-1$

			// do actual modification

			oldTask = (Task) t.clone();

			// Remove, then add: this replaces the entry for that machine name rather than adding a
			// second one.
			t.removeMachineTask(mt.getMachineName());

			t.addMachineTask(mt);

		}

		fireTaskEvent(new TaskEvent(oldTask, t, TaskEvent.TASK_MODIFIED));

		saveDb();
	}

	// //
	// Update ops
	// //

	/**
	 * Get all updates
	 * 
	 * @return An array of updates
	 */
	public NUpdate[] getAllUpdates() {
		return (NUpdate[]) databaseData.updateSet.toArray(new NUpdate[0]);
	}

	/**
	 * Add an update to the database. If it is already exists, then modify that
	 * object on database.
	 * 
	 * @param u
	 *            update
	 */
	public void registerUpdate(NUpdate u) {
		// add update
		NUpdate oldUpdate = null;

		synchronized (databaseData.updateSet) {
			Iterator i = databaseData.updateSet.iterator();
			while (i.hasNext()) {
				NUpdate updt = (NUpdate) i.next();
				if (updt.equals(u)) {
					i.remove();
					// copy important flags
					if (updt.getStatus() == NUpdate.DOWNLOADED) {
						u.setStatus(NUpdate.DOWNLOADED);
					}
					if (updt.getDownloadedDate() != null
							&& u.getDownloadedDate() != null
							&& updt.getDownloadedDate().before(
									u.getDownloadedDate())) {
						u.setDownloadedDate(updt.getDownloadedDate());
					}
					oldUpdate = updt;
					break;
				}
			}

			databaseData.updateSet.add(u);
		}

		fireUpdateEvent(new UpdateEvent(oldUpdate, u, UpdateEvent.UPDATE_REGISTERED));
	}

	/**
	 * Remove an update from the database.
	 * 
	 * @param updateID
	 *            The update's ID
	 * @throws UpdateNotFoundException
	 *             The update can not be found
	 */
	public void removeUpdate(String updateID) throws UpdateNotFoundException {
		boolean updateFound = false;
		NUpdate oldUpdate = null;

		synchronized (databaseData.updateSet) {
			Iterator i = databaseData.updateSet.iterator();

			while (i.hasNext()) {
				NUpdate u = (NUpdate) i.next();
				if (u.getUpdateID().equals(updateID)) {
					i.remove();
					updateFound = true;
					oldUpdate = u;
					break;
				}
			}
		}

		if (!updateFound)
			throw new UpdateNotFoundException(updateID);

		fireUpdateEvent(new UpdateEvent(oldUpdate, null, UpdateEvent.UPDATE_REMOVED));
	}

	// //
	// Misc
	// //

	/**
	 * Get the update history according to a given update's ID
	 * 
	 * @param updateIDs
	 *            An array of update IDs
	 * @return An array of update history objects
	 */
	public UpdateHistory[] getHistoryByUpdate(String[] updateIDs) {
		// The result has the same length and order as updateIDs. An empty array gives an empty
		// result.
		UpdateHistory[] uh = new UpdateHistory[updateIDs.length];
		for (int i = 0; i < uh.length; i++) {
			uh[i] = getUpdateHistory(updateIDs[i]);
		}

		return uh;
	}

	/**
	 * Generates update history according to a given update's ID
	 * 
	 * @param updateID
	 *            The update's ID
	 * @return An update history object
	 */
	private UpdateHistory getUpdateHistory(String updateID) {
		UpdateHistory uh = new UpdateHistory(updateID);

		synchronized (databaseData.machineSet) {
			Iterator i = databaseData.machineSet.iterator();
			while (i.hasNext()) {
				Machine m = (Machine) i.next();
				// A machine can land in several lists. Each matching entry in a list adds the
				// machine once.
				Iterator j = m.getMachineHistory().getUpdatesToInstall()
						.iterator();
				while (j.hasNext()) {
					String id = (String) j.next();
					if (id.equals(updateID))
						uh.addMachineToInstall(m.getName());
				}

				j = m.getMachineHistory().getUpdatesInstalled()
						.iterator();
				while (j.hasNext()) {
					String id = (String) j.next();
					if (id.equals(updateID))
						uh.addMachineInstalledOn(m.getName());
				}

				j = m.getMachineHistory().getUpdatesToUninstall()
						.iterator();
				while (j.hasNext()) {
					String id = (String) j.next();
					if (id.equals(updateID))
						uh.addMachineToUninstall(m.getName());
				}
			}
		}

		return uh;
	}

	/**
	 * Check password validity
	 * 
	 * @param encryptedPassword
	 *            The encrypted password
	 * @return true if the password is correct
	 */
	public boolean checkPassword(String encryptedPassword) {
		// With no password stored, every check fails, including a null argument. The strings are
		// compared exactly as given.
		if (databaseData.encryptedPassword == null)
			return false;

		return (databaseData.encryptedPassword.equals(encryptedPassword));
	}

	/**
	 * Set the password for the UC
	 * 
	 * @param encryptedPassword
	 *            The encrypted password
	 */
	public void setPassword(String encryptedPassword) {
		databaseData.encryptedPassword = encryptedPassword;

		saveDb();
	}

	/**
	 * Is the console open?
	 * 
	 * @return true if the console is open, false otherwise
	 */
	public boolean isConsoleOpen() {
		boolean b;

		// All console state is guarded by the lock on databaseData itself, not on one of its sets.
		synchronized (databaseData) {
			b = databaseData.isConsoleOpen;
		}

		return b;
	}

	/**
	 * Set the console open
	 * 
	 * @param machineName
	 *            The machine name on which the console is open
	 * @throws ConsoleAlreadyOpenException
	 *             If the console is already open
	 */
	public void setConsoleOpen(String machineName)
			throws ConsoleAlreadyOpenException {
		synchronized (databaseData) {
			// The exception reports the machine that already holds the console.
			if (databaseData.isConsoleOpen)
				throw new ConsoleAlreadyOpenException(
						databaseData.machineNameWhereConsoleIsRunning);

			databaseData.isConsoleOpen = true;
			databaseData.machineNameWhereConsoleIsRunning = machineName;
		}

		saveDb();
	}

	/**
	 * Set the console closed
	 * 
	 * @throws ConsoleNotOpenException
	 *             If it was found that the console was not open
	 * 
	 */
	public void setConsoleClosed() throws ConsoleNotOpenException {
		synchronized (databaseData) {
			if (!databaseData.isConsoleOpen)
				throw new ConsoleNotOpenException();

			databaseData.isConsoleOpen = false;
			databaseData.machineNameWhereConsoleIsRunning = null;
		}

		saveDb();
	}

	/**
	 * Set the console closed
	 * 
	 * @param machineName
	 *            The machine name on which the console is open
	 * @throws ConsoleNotOpenOnThatMachineException
	 *             If the console was not open on that machine
	 */
	public void setConsoleClosed(String machineName)
			throws ConsoleNotOpenOnThatMachineException {
		synchronized (databaseData) {
			// The isConsoleOpen test comes first so a closed console, whose machine name is null,
			// is not dereferenced. The name compare ignores case.
			if (!databaseData.isConsoleOpen
					|| !databaseData.machineNameWhereConsoleIsRunning
							.equalsIgnoreCase(machineName))
				throw new ConsoleNotOpenOnThatMachineException();

			databaseData.isConsoleOpen = false;
			databaseData.machineNameWhereConsoleIsRunning = null;
		}

		saveDb();
	}

	/**
	 * Return machine name where console is open
	 * 
	 * @return If console is opened return machine name else if console is not
	 *         opened return null;
	 */
	public String getMachineNameWhereConsoleIsOpen() {
		String strReturnValue = null;
		synchronized (databaseData) {
			// Returns null whenever the console is closed, even if a name was left behind.
			if (databaseData.isConsoleOpen) {
				strReturnValue = databaseData.machineNameWhereConsoleIsRunning;
			}
		}
		return strReturnValue;
	}

	/**
	 * Empty's the database
	 */
	public void emptyDatabase() {
		logger.log(Level.INFO, "Clearing the database"); //$NON-NLS-1$
		// Each set is cleared under its own lock, one after another, so another thread may see
		// some sets already empty. The password, console state and visited readme list are kept.
		synchronized (databaseData.machineSet) {
			databaseData.machineSet.clear();
		}

		synchronized (databaseData.scheduledTaskSet) {
			databaseData.scheduledTaskSet.clear();
		}

		synchronized (databaseData.taskSet) {
			databaseData.taskSet.clear();
		}

		synchronized (databaseData.updateSet) {
			databaseData.updateSet.clear();
		}
		
		saveDb();
	}

	/**
	 * Registers a visited update readme file to remove the popup that tells the
	 * user to read the update readme when hovering over it
	 * 
	 * @param updateID
	 *            The ID of the update
	 */
	public void registerVisitedUpdateReadme(String updateID) {
		synchronized (databaseData.visitedUpdateReadmeFiles) {
			// Saved right away so the visited state survives a restart.
			databaseData.visitedUpdateReadmeFiles.add(updateID);
		}
		saveDb();
	}

	public void unregisterVisitedUpdateReadme(String updateID) {
		synchronized (databaseData.visitedUpdateReadmeFiles) {
			databaseData.visitedUpdateReadmeFiles.remove(updateID);
		}

		saveDb();
	}
	
	/**
	 * Has the user visited this update's readme before?
	 * 
	 * @param updateID
	 *            The ID of the update
	 * @return true if visited, false otherwise
	 */
	public boolean isVisitedUpdateReadme(String updateID) {
		boolean isVisited = false;
		synchronized (databaseData.visitedUpdateReadmeFiles) {
			isVisited = databaseData.visitedUpdateReadmeFiles
					.contains(updateID);
		}

		return isVisited;
	}

	/**
	 * Marks the running machine tasks of the given machine as failed, so that
	 * they are not left showing as running in the database.
	 */
	private synchronized void setTasksForThisMachineAsFailed(String machineName) {
		// Runs while taskSet is locked and calls modifyMachineTask, which locks taskSet again;
		// this works only because Java monitors are reentrant for the same thread. Each matching
		// machine task is replaced through modifyMachineTask, so every change fires its own task
		// event and saves the file once.
		synchronized (databaseData.taskSet) {
			Iterator it1 = databaseData.taskSet.iterator();
			Task task;
			Set mts;
			while (it1.hasNext()) {
				task = (Task) it1.next();
				mts = task.getMachineTaskByStatus(MachineTask.RUNNING);
				// iterating over all machine tasks to see if the machine is
				// there and is running
				Iterator it = mts.iterator();
				while (it.hasNext()) {
					MachineTask mt = (MachineTask) it.next();
					// Plain equals makes this match case-sensitive, unlike the case-insensitive
					// name lookups elsewhere in this class.
					if (mt.getMachineName().equals(machineName)) {
						// fire task event is done inside the modifyMachineTask
						// we're actually throwing away the old machine task so
						// that
						// it replaces it right away
						MachineTask newMachineTask = (MachineTask) mt.clone();
						newMachineTask.setStatus(MachineTask.FAILED);
						newMachineTask.setReasonForFailure(MachineTask.SMB_CLIENT_DOWN);
						newMachineTask.setFinishedTime(new Date());
						try {
							modifyMachineTask(new Long(task.getTaskID()),
									newMachineTask);
						} catch (TaskNotFoundException tnfe) {
							logger
									.log(Level.SEVERE,
											"Unexpected exception", tnfe); //$NON-NLS-1$
						}
					}
				}
			}
		}
	}

}
