package com.ibm.uc.gui.smb;

import com.ibm.uc.gui.model.smb.SMBActions;
import com.ibm.uc.gui.model.smb.SelectionManager;
import com.ibm.uc.gui.model.smb.SmbGuiInfo;
import com.ibm.uc.gui.smb.treemodel.TaskManagerTreeModel;
import com.ibm.uc.gui.smb.treerenderer.TaskManagerRenderer;
import com.ibm.uc.gui.utility.UcJPanel;
import com.ibm.uc.gui.utility.UcJTree;
import com.ibm.uc.log.UCLog;
import com.ibm.uc.util.ScheduledTask;
import com.ibm.uc.util.Task;

import java.awt.BorderLayout;
import java.awt.Cursor;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JSeparator;
import javax.swing.SwingUtilities;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.TreeModel;
import javax.swing.tree.TreePath;
import javax.swing.tree.TreeSelectionModel;

/**
 * Tree tab listing tasks under a hidden root titled " " with Scheduled, Running, Finished and
 * Failed branches. Each selection updates the shared SelectionManager and then refreshes the
 * details panel.
 */
public class TaskManagerTabPanel
	extends UcJPanel
	implements TreeSelectionListener{
	private static Logger logger = UCLog.logger;
	/**
	 * UcJTree component
	 */
	private UcJTree taskTree = null;

	public TaskManagerTabPanel(){
		super();
		this.taskTree = new UcJTree(TaskManagerTreeModel.getInstance());
		// Single selection keeps the lead path equal to the whole selection, which valueChanged
		// relies on.
		this.taskTree.getSelectionModel().setSelectionMode(TreeSelectionModel.SINGLE_TREE_SELECTION);
		this.taskTree.setCellRenderer(new TaskManagerRenderer());
		this.taskTree.setPopupMenu(createTaskManagerPopUpMenu());
		this.taskTree.setRootVisible(false);
		this.taskTree.addTreeSelectionListener(this);
		this.taskTree.setNextFocusableComponent(SmbGuiInfo.getInstance().getSmbMainFrame().pTaskSection);
		this.setLayout(new BorderLayout());
		this.add(new JScrollPane(this.taskTree), BorderLayout.CENTER);
	}
	
	public JPopupMenu createTaskManagerPopUpMenu(){
		JPopupMenu pmTaskManager = new JPopupMenu();
		JMenuItem miCreateScheduleTask = new JMenuItem(SMBActions.getInstance().getAction(SMBActions.CREATE_SCHEDULED_TASK));
		// Only this item drops its action's icon; the other items show whatever icon their action
		// carries.
		miCreateScheduleTask.setIcon(null);
		pmTaskManager.add(miCreateScheduleTask);
		
		JMenuItem miEditScheduleTask = new JMenuItem(SMBActions.getInstance().getAction(SMBActions.EDIT_SCHEDULED_TASK));
		pmTaskManager.add(miEditScheduleTask);
		
		JSeparator sep = new JSeparator();
		pmTaskManager.add(sep);
		
		JMenuItem miRemoveTask = new JMenuItem(SMBActions.getInstance().getAction(SMBActions.REMOVE_TASK));
		pmTaskManager.add(miRemoveTask);
		
		JMenuItem miCancelTask = new JMenuItem(SMBActions.getInstance().getAction(SMBActions.CANCEL_TASK));
		pmTaskManager.add(miCancelTask);
		
		return pmTaskManager;
	}
	
	/**
	 *    This method selects the ROOT node and executes the coommand
	 *    for finding out what needs to be displayed in the Details
	 *    panel.
	 */
	public void selectDefaultNode(){
		// Selecting the ROOT Node
		taskTree.setSelectionRow(0);
		// executing the command
		SMBActions.getInstance().getAction(SMBActions.SHOW_TASK_DETAILS).getCommand().execute();
	}
	
	/**
	 * Implement the TreeSelectionListener interface.
	 */
	public void valueChanged(TreeSelectionEvent e) {
		if(e.getNewLeadSelectionPath() == null){
			processValueChangedForNullNode(e);
		}
		else{
			processValueChangedForNotNullNode(e);
		}
		// Runs after both branches, so the details panel is refreshed even when the selection was
		// cleared.
		executeCommand();
	}

	/**
	 * This method handles the selection of those nodes
	 * which are other than the root node.
	 * 
	 * @param e
	 */
	private void processValueChangedForNotNullNode(TreeSelectionEvent e){
		SelectionManager sm = SmbGuiInfo.getInstance().getSelectionManager();
		Object node = e.getNewLeadSelectionPath().getLastPathComponent();
		// Check if it is a string
		// If yes, then it is either of three.
		// 1. It is only the ROOT NODE
		// 2. It is Scheduled Tasks
		// 3. It is Running OR Failed OR	Finished Tasks
		if(node instanceof String){ // Root Node
			String nodeTitle = (String) node;
			sm.setSelectedScheduledTaskInTree(null);
			sm.setSelectedTaskInTree(null);
			// " " is the root's title, the same first element selectTask builds into its paths.
			if(nodeTitle.equals(" ")){
				sm.setRootNodeSelected(true);
			}
			else if(nodeTitle.equals(TaskManagerTreeModel.SCHEDULED_TASKS)){
				// Path codes: 1 scheduled, 2 running, 3 finished, 4 failed. Only this branch
				// leaves the root-selected flag as it was.
				sm.setSelectedTaskPathInTree(SelectionManager.SCHEDULED_TASKS_TREE_SELECTED);
				smbMainFrame smbMainFrame = SmbGuiInfo.getInstance().getSmbMainFrame();
				smbMainFrame.pTaskSection.pTaskHeader.setTitle("");
			}
			else if(nodeTitle.equals(TaskManagerTreeModel.RUNNING_TASKS)){ // Running Tasks
				sm.setRootNodeSelected(true);
				smbMainFrame smbMainFrame = SmbGuiInfo.getInstance().getSmbMainFrame();
				smbMainFrame.pTaskSection.pTaskHeader.setTitle("");
				sm.setSelectedTaskPathInTree(SelectionManager.RUNNING_TASKS_TREE_SELECTED);
			}
			else if(nodeTitle.equals(TaskManagerTreeModel.FINISHED_TASKS)){ // Finished Tasks
				sm.setRootNodeSelected(true);
				smbMainFrame smbMainFrame = SmbGuiInfo.getInstance().getSmbMainFrame();
				smbMainFrame.pTaskSection.pTaskHeader.setTitle("");
				sm.setSelectedTaskPathInTree(SelectionManager.FINISHED_TASKS_TREE_SELECTED);
			}
			else if(nodeTitle.equals(TaskManagerTreeModel.FAILED_TASKS)){ // Failed Tasks
				sm.setRootNodeSelected(true);
				smbMainFrame smbMainFrame = SmbGuiInfo.getInstance().getSmbMainFrame();
				smbMainFrame.pTaskSection.pTaskHeader.setTitle("");
				sm.setSelectedTaskPathInTree(SelectionManager.FAILED_TASKS_TREE_SELECTED);
			}
		}
		else if(node instanceof ScheduledTask){
			sm.setRootNodeSelected(false);
			sm.setSelectedScheduledTaskInTree((ScheduledTask)node);
			sm.setSelectedTaskPathInTree(SelectionManager.SCHEDULED_TASKS_TREE_SELECTED);
		}
		else if(node instanceof Task){
			// Task paths are [root, branch title, task], so index 1 is the branch title String.
			String parentNode = (String) taskTree.getSelectionPath().getPathComponent(1);
			sm.setRootNodeSelected(false);
			sm.setSelectedTaskInTree((Task)node);
			if(parentNode.equals(TaskManagerTreeModel.RUNNING_TASKS)){
				sm.setSelectedTaskPathInTree(SelectionManager.RUNNING_TASKS_TREE_SELECTED);
			}
			else if(parentNode.equals(TaskManagerTreeModel.FINISHED_TASKS)){
				sm.setSelectedTaskPathInTree(SelectionManager.FINISHED_TASKS_TREE_SELECTED);
			}
			else if(parentNode.equals(TaskManagerTreeModel.FAILED_TASKS)){
				sm.setSelectedTaskPathInTree(SelectionManager.FAILED_TASKS_TREE_SELECTED);
			}
		}
	}

	/**
	 * While selecting any node this method gets called
	 * for handling any null node selected.
	 * @param e the tree selection event
	 */
//Null node gets selected
	private void processValueChangedForNullNode(TreeSelectionEvent e){
		SelectionManager sm = SmbGuiInfo.getInstance().getSelectionManager();
		sm.setRootNodeSelected(false);
		sm.setSelectedScheduledTaskInTree(null);
		// This happens if we refresh the tree
		// on which some node is selected. In this
		// case again select the same node.
		if(e.getOldLeadSelectionPath() != null){
			TreeModel model = this.taskTree.getModel();
			Object selectedNode = e.getOldLeadSelectionPath().getLastPathComponent();
			if(model.isLeaf(selectedNode)){
				Object parent = e.getOldLeadSelectionPath().getParentPath().getLastPathComponent();
				int index = model.getIndexOfChild(parent,selectedNode);
				if(index >= 0){
					TreePath parentPath = e.getOldLeadSelectionPath().getParentPath();
					Task task = null;
					Task[] tasks = SmbGuiInfo.getInstance().getLocalDatabase().getTasksAsArray();
					// There is no break, so with several equal tasks the last one is used. The
					// database instance replaces the old node in the new path.
					for(int i = 0; i < tasks.length; i++){
						if(tasks[i].equals(selectedNode)){
							task = tasks[i];
						}
					}
					// If no matching task is found,
					// don't select anything.
					if(task == null) return;
					// This fires valueChanged again with a non-null lead, which runs the details
					// command a second time.
					this.taskTree.setSelectionPath(parentPath.pathByAddingChild(task));
				}
			}
		}
	}

	/**
	 * Invokes the show details command
	 */
	private void executeCommand(){
		// Deferred with invokeLater so the command runs after the selection change has been fully
		// handled. The previous cursor is put back afterwards.
		SwingUtilities.invokeLater(new Runnable(){
			public void run(){
				Cursor cursor = SmbGuiInfo.getInstance().getSmbMainFrame().getCursor();
				// executing the command
				SmbGuiInfo.getInstance().getSmbMainFrame().setCursor(Cursor.WAIT_CURSOR);
				SMBActions.getInstance().getAction(SMBActions.SHOW_TASK_DETAILS).getCommand().execute();
				SmbGuiInfo.getInstance().getSmbMainFrame().setCursor(cursor);
			}
		});
	}

	/**
	 * This method is used to select the running task
	 * under the running nodes.
	 * 
	 * @param taskToSelect Task object to be selected
	 */
	public void selectRunningTask(Task taskToSelect){
		selectTask(TaskManagerTreeModel.RUNNING_TASKS, taskToSelect);
	}
	
	/**
	 * This method is used to select the failed task
	 * under the failed nodes.
	 * 
	 * @param taskToSelect Task object to be selected
	 */
	public void selectFailedTask(Task taskToSelect){
		selectTask(TaskManagerTreeModel.FAILED_TASKS, taskToSelect);
	}
	
	/**
	 * This method is used to select the finished task
	 * under the finished nodes.
	 * 
	 * @param taskToSelect Task object to be selected
	 */
	public void selectFinishedTask(Task taskToSelect){
		selectTask(TaskManagerTreeModel.FINISHED_TASKS, taskToSelect);
	}
	
	/**
	 * Selects the task for the given branch. Trys to find the task 
	 * under the given branch. 
	 * 
	 * @param branch String representing the branch of the tree
	 * @param taskToSelect the task to select
	 */
	private void selectTask(String branch, Task taskToSelect){
		final TreePath treePath = new TreePath(new Object[]{" ",branch,taskToSelect});
		// Try to select the task. Max time is 15 sec
		final TaskManagerTreeModel model =
			(TaskManagerTreeModel) this.taskTree.getModel();
		// Polls the model up to 30 times at 500 ms, about 15 seconds, and blocks the calling
		// thread meanwhile. If the task never appears, nothing is selected.
		int retriesToSelect = 30;
		for(int i = 0; i < retriesToSelect; i++){
			if(model.getIndexOfChild(branch, taskToSelect) >= 0){
				// Only the selection itself is posted to the event thread.
				SwingUtilities.invokeLater(new Runnable(){
					public void run() {
						taskTree.setSelectionPath(treePath);
					}
				});
				break; // if found then come out.
			}
			
			// Keep on trying to select.
			logger.log(Level.WARNING, "Re trying to select task");
			try {
				Thread.sleep(500);
			} catch (InterruptedException e) {
				logger.log(Level.SEVERE, "Unexpected exception: ", e);
			}
		}
	}
}
