package com.ibm.uc.gui.smb.treerenderer;

import com.ibm.uc.gui.smb.treemodel.TaskManagerTreeModel;
import com.ibm.uc.gui.utility.Resources;
import com.ibm.uc.util.ScheduledTask;
import com.ibm.uc.util.Task;

import java.awt.Component;

import javax.swing.ImageIcon;
import javax.swing.JTree;
import javax.swing.tree.DefaultTreeCellRenderer;
import javax.swing.tree.TreePath;

@SuppressWarnings("serial")
public class TaskManagerRenderer extends DefaultTreeCellRenderer {

	String sPathForRow;
	
	// Icons
	private final ImageIcon iScheduledTask;
	private final ImageIcon iRunning;
	private final ImageIcon iFinished;
	private final ImageIcon iFailed;
	private final ImageIcon openIcon;
	private final ImageIcon closedIcon;
	
	
	public TaskManagerRenderer(){
		// Scheduled task icon
		iScheduledTask = new ImageIcon(Resources.getResource("/icons/Scheduled-task.gif"), Resources.STRINGS.get("TXT_ScheduleTaskIcon"));
		
		// Running task icon
		iRunning = new ImageIcon(Resources.getResource("/icons/Running-task.gif"), Resources.STRINGS.get("TXT_RunningTaskIcon"));
		
		// Finished task icon
		iFinished = new ImageIcon(Resources.getResource("/icons/Finished-task.gif"), Resources.STRINGS.get("TXT_FinishedTaskIcon"));
		
		// Failed task icon
		iFailed = new ImageIcon(Resources.getResource("/icons/Failed-task.gif"), Resources.STRINGS.get("TXT_FailedTaskIcon"));
		
		// Parent node (expanded) icon
		openIcon = new ImageIcon(Resources.getResource("/icons/Expanded-icon.jpg"));
		
		// Parent node(collapsed) icon
		closedIcon = new ImageIcon(Resources.getResource("/icons/Collapsed-icon.jpg"));
		
		// Set icons
		setOpenIcon(openIcon);
		setClosedIcon(closedIcon);
	}
	
	
	// Overridden by our renderer to provide the appropriate
	// icon and tooltip for all tree elements. The leaf elements will have an
	// icon and tooltip indicating if they are a Running Task, Finished Task or Failed Task
	public Component getTreeCellRendererComponent(JTree tree, Object value, boolean sel,
			boolean expanded, boolean leaf, int row, boolean hasFocus) {

		// for scheduled tasks, getting the name out requires a cast
		String text = "";
		// Only the display name is passed to super, so the default renderer never calls toString
		// on a task. Any type other than these three renders as empty text.
		if(value instanceof String)
			text = value.toString();
		else if(value instanceof ScheduledTask)
			text = ((ScheduledTask)value).getScheduledTaskName();
		else if(value instanceof Task)
			text = ((Task)value).getTaskName();

		super.getTreeCellRendererComponent(tree, text, sel, expanded, leaf, row, hasFocus);

		
		// Get the path of the node to know which type it is: Scheduled, Running, Finished or Failed Task
		TreePath path = tree.getPathForRow(row);
		
		if(path == null)
			return this;
		
		Object node = path.getLastPathComponent();

		if(node instanceof String){
			// parent node
			setToolTipText(node.toString());
			return this;
		}
		
		
		if (leaf){
			// This is tested first, so a ScheduledTask always gets the scheduled icon whatever its
			// parent.
			if(node instanceof ScheduledTask){
				// Scheduled Task (Last element)
				setToolTipText(getText());
				setIcon(iScheduledTask);
			}
			else if(node instanceof Task){
				// Task (Last element)
				Object parentNode = path.getPathComponent(1);

				setToolTipText(getText());
				
				if (parentNode.equals(TaskManagerTreeModel.RUNNING_TASKS)){
					// Running Task
					setIcon(iRunning);
				}
				else if (parentNode.equals(TaskManagerTreeModel.FINISHED_TASKS)){
					// Finished Task
					setIcon(iFinished);
				}
				else if(parentNode.equals(TaskManagerTreeModel.FAILED_TASKS)){
					// Failed Task
					setIcon(iFailed);
				}
			}
		}

		return this;
	}
}
