/*
 * Presents the local database's tasks to a Swing JTree as a fixed two-level tree: an invisible
 * one-space root, four category labels under it, and task objects under each label. populateSets
 * copies the database's scheduled tasks and tasks into sorted sets. It filters the task set three
 * times, by whether any machines are running, finished or failed on each task, and then snapshots
 * every set to an array that the TreeModel query methods index into. Database change callbacks
 * rebuild these snapshots on the calling thread, then use invokeLater to fire structure-changed
 * events on the Swing thread for the affected category branches. One shared instance is handed
 * out: creating it reads the database and registers it as a listener, and destroyInstance
 * unregisters it.
 */
package com.ibm.uc.gui.smb.treemodel;

import com.ibm.uc.administrator.RemoteException;
import com.ibm.uc.gui.model.LocalDatabase;
import com.ibm.uc.gui.model.smb.SmbGuiInfo;
import com.ibm.uc.gui.utility.Resources;
import com.ibm.uc.log.UCLog;
import com.ibm.uc.util.Task;
import com.ibm.uc.util.event.ScheduledTaskEvent;
import com.ibm.uc.util.event.ScheduledTaskListener;
import com.ibm.uc.util.event.TaskEvent;
import com.ibm.uc.util.event.TaskListener;

import java.util.Collections;
import java.util.Iterator;
import java.util.SortedSet;
import java.util.TreeSet;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.SwingUtilities;
import javax.swing.event.TreeModelEvent;
import javax.swing.event.TreeModelListener;
import javax.swing.tree.TreeModel;
import javax.swing.tree.TreePath;

public class TaskManagerTreeModel implements TreeModel, TaskListener, ScheduledTaskListener {


	private static final Logger logger = UCLog.logger;
	
	
	/**
	 * Root and category nodes are told apart from tasks only by being Strings, and they are
	 * matched with equals; getChild and its siblings test ROOT first.
	 */
	public static final String ROOT ="\u0020";  // root is only one space character
	/**
	 * Category labels come from localized resources and are the node objects themselves;
	 * TaskManagerRenderer compares a task's path component against these same constants to pick
	 * its icon.
	 */
	public static final String SCHEDULED_TASKS = Resources.STRINGS.get("TXT_ScheduledTasks");
	public static final String FINISHED_TASKS = Resources.STRINGS.get("TXT_FinishedTasks");
	public static final String FAILED_TASKS = Resources.STRINGS.get("TXT_FailedTasks");
	public static final String RUNNING_TASKS = Resources.STRINGS.get("TXT_RunningTasks");

	/**
     * main task nodes for the TaskManager tree
     */
	private static final String [] MAIN_NODES = new String[] {
		SCHEDULED_TASKS,
		RUNNING_TASKS,
		FINISHED_TASKS,
		FAILED_TASKS
	};

	/**
	 * It is important that the Sets are sorted. This means that Task and ScheduledTask 
	 * objects must implement comparable. 
	 */
	private SortedSet scheduledTaskSet = Collections.synchronizedSortedSet(new TreeSet());	
	/**
	 * Each sorted set orders its tasks by their compareTo, and populateSets rebuilds each one
	 * wholesale under that set's own lock.
	 */
	private SortedSet runningTaskSet = Collections.synchronizedSortedSet(new TreeSet());	
	private SortedSet failedTaskSet = Collections.synchronizedSortedSet(new TreeSet());	
	private SortedSet finishedTaskSet = Collections.synchronizedSortedSet(new TreeSet());
	
	/**
	 * These arrays are the snapshots the tree actually reads, so a child index matches the sorted
	 * order of the matching set as of the last rebuild.
	 */
	private Object[] scheduledTaskArray;
	private Object[] runningTaskArray;
	private Object[] failedTaskArray;
	private Object[] finishedTaskArray;
	
	// event handler
	private TreeModelEventHandler eventHandler = new TreeModelEventHandler();

	// singleton instance
	private static TaskManagerTreeModel instance = null;

	/**
	 * After destroyInstance, the next call builds a fresh instance, which reads the database again
	 * and registers new listeners.
	 */
	public static TaskManagerTreeModel getInstance(){
		if(instance == null)
			instance = new TaskManagerTreeModel();
		return instance;
	}

	// Removes local listeners and drops the singleton instance
	public static void destroyInstance(){
		// Unregistering before the reference is dropped stops the old instance from receiving
		// database callbacks and firing events to its tree listeners.
		if(instance != null){
			instance.unregisterListeners();	
			instance = null;
		}
	}
	
	private TaskManagerTreeModel(){
		// The sets and arrays are filled before listeners are registered, so the arrays are
		// non-null before any callback or tree query uses them.
		populateSets();
		registerListeners();
	}
	
	/* (non-Javadoc)
	 * @see javax.swing.tree.TreeModel#getChild(java.lang.Object, int)
	 */
	public Object getChild(Object parent, int index) {
		Object obj = null;
		
		// did the user ask about a parent node?
		if (parent instanceof String) {
			// set appropriate level
			if (parent.equals(ROOT)) {
				// Root children follow MAIN_NODES order, so index 0 is scheduled, 1 running, 2
				// finished and 3 failed.
				obj = MAIN_NODES[index];
			} else if (parent.equals(SCHEDULED_TASKS)) {
				obj = this.scheduledTaskArray[index];
			} else if (parent.equals(FINISHED_TASKS)) {
			    obj = this.finishedTaskArray[index];
			} else if (parent.equals(FAILED_TASKS)) {
			    obj = this.failedTaskArray[index];
			} else if (parent.equals(RUNNING_TASKS)) {
			    obj = this.runningTaskArray[index];
			}
		}
		// A task parent or an unrecognized string falls through with obj still null.
		return obj;
	}

	/* (non-Javadoc)
	 * @see javax.swing.tree.TreeModel#getChildCount(java.lang.Object)
	 */
	public int getChildCount(Object parent) {
		// Tasks are not Strings, so their count stays 0, which agrees with isLeaf.
		int count = 0;
		// did the user ask about a parent node?
		if (parent instanceof String) {
			// set appropriate count for level
			if (parent.equals(ROOT)) {
				count = MAIN_NODES.length;
			} else if (parent.equals(SCHEDULED_TASKS)) {
				count = this.scheduledTaskArray.length;
			} else if (parent.equals(FINISHED_TASKS)) {
			    count = this.finishedTaskArray.length;
			} else if (parent.equals(FAILED_TASKS)) {
			    count = this.failedTaskArray.length;
			} else if (parent.equals(RUNNING_TASKS)) {
			    count = this.runningTaskArray.length;
			}
		}
		
		return count;
	}

	/* (non-Javadoc)
	 * @see javax.swing.tree.TreeModel#getIndexOfChild(java.lang.Object, java.lang.Object)
	 */
	public int getIndexOfChild(Object parent, Object child) {
		Object [] children = null;		
		int index = -1;
		
		// did the user ask about a parent node?
		if (parent instanceof String) {
			// set appropriate level
			if (parent.equals(ROOT)) {
				children = MAIN_NODES;
			} else if (parent.equals(SCHEDULED_TASKS)) {
				children = this.scheduledTaskArray;
			} else if (parent.equals(FINISHED_TASKS)) {
			    children = this.finishedTaskArray;
			} else if (parent.equals(FAILED_TASKS)) {
			    children = this.failedTaskArray;
			} else if (parent.equals(RUNNING_TASKS)) {
			    children = this.runningTaskArray;
			}
			
			// The search is linear and uses equals, so for example FAILED_TASKS under ROOT gives
			// 3, and a child that is not present leaves -1.
			for (int i = 0; i < children.length; i++) {
				if ((children[i]).equals(child)) {
					index = i;
					break;
				}
			}
			return index;
		}
		return index;
	}

	/* (non-Javadoc)
	 * @see javax.swing.tree.TreeModel#getRoot()
	 */
	public Object getRoot() {
		return ROOT;
	}


	/* (non-Javadoc)
	 * @see javax.swing.tree.TreeModel#isLeaf(java.lang.Object)
	 */
	public boolean isLeaf(Object node) {
		// Every String is a branch, so a category with no tasks still shows as a folder with zero
		// children.
		return !(node instanceof String);
	}

	/* (non-Javadoc)
	 * @see javax.swing.tree.TreeModel#addTreeModelListener(javax.swing.event.TreeModelListener)
	 */
	public void addTreeModelListener(TreeModelListener listener) {
		// The handler keeps the listener set and, when firing, iterates over a copy of it.
		eventHandler.addListener(listener);
	}

	/* (non-Javadoc)
	 * @see javax.swing.tree.TreeModel#removeTreeModelListener(javax.swing.event.TreeModelListener)
	 */
	public void removeTreeModelListener(TreeModelListener listener) {
		eventHandler.removeListener(listener);
	}

	/* (non-Javadoc)
	 * @see javax.swing.tree.TreeModel#valueForPathChanged(javax.swing.tree.TreePath, java.lang.Object)
	 */
	public void valueForPathChanged(TreePath treePath, Object newValue) {
	}

	
	private void registerListeners(){		
		// Both listener kinds go to the database object reached through SmbGuiInfo, and
		// unregisterListeners removes them from that same lookup.
		SmbGuiInfo.getInstance().getLocalDatabase().addTaskListener(this);
		SmbGuiInfo.getInstance().getLocalDatabase().addScheduledTaskListener(this);
	}
	
	private void unregisterListeners(){
		SmbGuiInfo.getInstance().getLocalDatabase().removeTaskListener(this);
		SmbGuiInfo.getInstance().getLocalDatabase().removeScheduledTaskListener(this);
	}
	
	// Generic Tasks Changed event - only update the 3 moving branches: RunningTasks, FinishedTasks and 
	// FailedTasks as those are the nodes which could have elements moved on or off of them.
	// The Scheduled Tasks branch is updated in processScheduledTaskChange()
	private void processTaskChange(final TaskEvent e){
		
		logger.log(Level.INFO, "Tree model data has changed");		
		// The rebuild happens on the callback's thread before the Swing notification is queued, so
		// the arrays already hold the new data when listeners re-query.
		populateSets();
		SwingUtilities.invokeLater(new Runnable(){
			public void run(){
				Task task = e.getNewTask();
				if(task == null)
					task = e.getOldTask();

				// Each event path is the root plus one category, so the JTree reloads that whole
				// branch. All three task categories are refreshed because one change can move a
				// task between them, for example from Running to Finished once its last running
				// machine finishes.
				TreeModelEvent e = new TreeModelEvent(this, new Object[]{ROOT, RUNNING_TASKS});
				eventHandler.fireTreeModelEvent(e, TreeModelEventHandler.TREE_STRUCTURE_CHANGED);

				e = new TreeModelEvent(this, new Object[]{ROOT, FINISHED_TASKS});
				eventHandler.fireTreeModelEvent(e, TreeModelEventHandler.TREE_STRUCTURE_CHANGED);

				e = new TreeModelEvent(this, new Object[]{ROOT, FAILED_TASKS});
				eventHandler.fireTreeModelEvent(e, TreeModelEventHandler.TREE_STRUCTURE_CHANGED);
			}
		});
	}

	// Generic Scheduled Tasks Changed event - only update Scheduled Tasks
	// branch
	private void processScheduledTaskChange(final ScheduledTaskEvent e) {
		logger.log(Level.INFO, "Tree model data has changed");
		// All four sets are rebuilt here too, although only the Scheduled branch is announced.
		populateSets();
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				TreeModelEvent e = new TreeModelEvent(this, new Object[] { ROOT,
						SCHEDULED_TASKS });
				eventHandler.fireTreeModelEvent(e, TreeModelEventHandler.TREE_STRUCTURE_CHANGED);
			}
		});
	}

	private void populateSets(){
		LocalDatabase db = SmbGuiInfo.getInstance().getLocalDatabase();

		// Locking the synchronized wrapper's own monitor makes clear, addAll and toArray one step
		// with respect to other code holding that lock.
		synchronized(scheduledTaskSet){
			this.scheduledTaskSet.clear();
			this.scheduledTaskSet.addAll(db.getScheduledTasksSet());
			this.scheduledTaskArray = this.scheduledTaskSet.toArray();
		}

		synchronized(runningTaskSet){
			this.runningTaskSet.clear();
			// Running, finished and failed each start from the full task set and drop the tasks
			// that have no machines in that state. A task with two finished machines and one
			// failed machine therefore appears under both Finished and Failed, and a task with
			// none in any of these states appears under none of them.
			this.runningTaskSet.addAll(db.getTasksSet());
			// remove any tasks which aren't running
			for(Iterator i = this.runningTaskSet.iterator(); i.hasNext();){
				Task task = (Task)i.next();
				if((task.getRunningMachinesForThisTask()).length == 0)
					i.remove();
			}
			this.runningTaskArray = this.runningTaskSet.toArray();
		}

		synchronized(finishedTaskSet){
			this.finishedTaskSet.clear();
			this.finishedTaskSet.addAll(db.getTasksSet());
			// remove any tasks which aren't finished
			for(Iterator i = this.finishedTaskSet.iterator(); i.hasNext();){
				Task task = (Task)i.next();
				if((task.getFinishedMachinesForThisTask()).length == 0)
					i.remove();
			}
			this.finishedTaskArray = this.finishedTaskSet.toArray();
		}

		synchronized(failedTaskSet){
			this.failedTaskSet.clear();
			this.failedTaskSet.addAll(db.getTasksSet());
			// remove any tasks which aren't failed
			for(Iterator i = this.failedTaskSet.iterator(); i.hasNext();){
				Task task = (Task)i.next();
				if((task.getFailedMachinesForThisTask()).length == 0)
					i.remove();
			}
			this.failedTaskArray = this.failedTaskSet.toArray();
		}
	}

	
	/**
	 * All four task callbacks trigger the same full rebuild; the kind of event does not change
	 * what gets refreshed.
	 */
	public void taskCanceled(TaskEvent e) throws RemoteException   {
		processTaskChange(e);
	}

    public void taskCreated(TaskEvent e) throws RemoteException   {
		processTaskChange(e);
	}

    public void taskModified(TaskEvent e) throws RemoteException   {
		processTaskChange(e);
	}

    public void taskRemoved(TaskEvent e) throws RemoteException   {
		processTaskChange(e);
	}


    /**
     * All four scheduled-task callbacks likewise refresh everything and announce only the
     * Scheduled branch.
     */
    public void scheduledTaskCanceled(ScheduledTaskEvent e) throws RemoteException {
        processScheduledTaskChange(e);
    }


    public void scheduledTaskCreated(ScheduledTaskEvent e) throws RemoteException {
        processScheduledTaskChange(e);
    }


    public void scheduledTaskModified(ScheduledTaskEvent e) throws RemoteException {
        processScheduledTaskChange(e);
    }


    public void scheduledTaskRemoved(ScheduledTaskEvent e) throws RemoteException {
        processScheduledTaskChange(e);
    }

}
