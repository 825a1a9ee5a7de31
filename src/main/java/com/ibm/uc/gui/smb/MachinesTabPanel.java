/*
 * Shows the machine tree in a scroll pane and turns each change of tree selection into shared
 * selection state plus a deferred show-details command. The tree is built on the shared
 * MachineTreeModel instance, gets a popup of machine actions, allows several separate rows to be
 * selected and draws its nodes with MachinesRenderer. On every selection change, valueChanged
 * copies the selected Machine nodes and a root flag into the selection manager held by SmbGuiInfo.
 * executeCommand then queues the SHOW_MACHINE_DETAILS command on the event thread.
 */
package com.ibm.uc.gui.smb;

import com.ibm.uc.gui.model.smb.SMBActions;
import com.ibm.uc.gui.model.smb.SmbGuiInfo;
import com.ibm.uc.gui.smb.treemodel.MachineTreeModel;
import com.ibm.uc.gui.smb.treerenderer.MachinesRenderer;
import com.ibm.uc.gui.utility.UcJPanel;
import com.ibm.uc.gui.utility.UcJTree;
import com.ibm.uc.log.UCLog;
import com.ibm.uc.util.Machine;

import java.awt.BorderLayout;
import java.awt.Cursor;
import java.util.HashSet;
import java.util.Set;
import java.util.logging.Logger;

import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JSeparator;
import javax.swing.SwingUtilities;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.TreePath;
import javax.swing.tree.TreeSelectionModel;

public class MachinesTabPanel extends UcJPanel implements TreeSelectionListener {

	private static final Logger logger = UCLog.logger;
	/** It contains the machines tree. */
	private UcJTree machineTree;
	private MachineTreeModel treeModel = MachineTreeModel.getInstance();
	private JScrollPane spMachines;
		
	/** MachinesTabPanel constructor */
	public MachinesTabPanel() {
		machineTree = new UcJTree(treeModel);		
		machineTree.setPopupMenu(createMachinePopUpMenu());
		machineTree.getSelectionModel().setSelectionMode(
				TreeSelectionModel.DISCONTIGUOUS_TREE_SELECTION);
		machineTree.setCellRenderer(new MachinesRenderer());
		// Row 0 is selected before the listener is attached at the end of the constructor, so this
		// first selection does not reach valueChanged, and the selection manager is neither filled
		// nor is the details command run here.
		selectDefaultNode();
		// Needs the SMB main frame to be registered in SmbGuiInfo already, because its
		// pMachinesSection field is read while this panel is being built.
		machineTree.setNextFocusableComponent(
		               SmbGuiInfo.getInstance().getSmbMainFrame().pMachinesSection);
		setLayout(new BorderLayout());
		spMachines = new JScrollPane(machineTree);
		add(spMachines, BorderLayout.CENTER);
		machineTree.addTreeSelectionListener(this);
	}	

	/**
	 * Builds the same entries as the Machines submenu in MenuBar: list, download and install
	 * updates, remove machines and create scheduled task, with separators between groups. The icon
	 * is cleared on every item except the remove one.
	 */
	public JPopupMenu createMachinePopUpMenu() {
		JPopupMenu pmMachine = new JPopupMenu();
		JMenuItem item = new JMenuItem(SMBActions.getInstance().getAction(
				SMBActions.LIST_UPDATES));
		item.setIcon(null);
		pmMachine.add(item);
		item = new JMenuItem(SMBActions.getInstance().getAction(
				SMBActions.DOWNLOAD_UPDATES));
		item.setIcon(null);
		pmMachine.add(item);
		item = new JMenuItem(SMBActions.getInstance().getAction(
				SMBActions.INSTALL_UPDATES));
		item.setIcon(null);
		pmMachine.add(item);
		JSeparator sep = new JSeparator();
		pmMachine.add(sep);
		item = new JMenuItem(SMBActions.getInstance().getAction(
				SMBActions.REMOVE_MACHINES));
		pmMachine.add(item);
		sep = new JSeparator();
		pmMachine.add(sep);
		item = new JMenuItem(SMBActions.getInstance().getAction(
				SMBActions.CREATE_SCHEDULED_TASK));
		item.setIcon(null);
		pmMachine.add(item);
		return pmMachine;
	}

	/**
	 * If any node in the tree is selected, it shows the details on the right panel
	 */
	public void valueChanged(TreeSelectionEvent treeSelectionEvent) {
		TreePath[] paths = machineTree.getSelectionPaths();
		// A HashSet, so a machine reached through more than one selected path is kept only once.
		Set selectedMachines = new HashSet();
		boolean isRootNodeSelected = false;
		// getSelectionPaths returns null when nothing is selected. The set then stays empty and
		// the flag stays false, but the shared state below is still cleared and the command still
		// runs.
		if (paths != null) {
			for (int i = 0; i < paths.length; i++) {
				Object selectedObject = paths[i].getLastPathComponent();
				// Tree structure could contain String(s) and Machine(s)
				if (selectedObject instanceof Machine) {
					selectedMachines.add(selectedObject);
				} else if (selectedObject instanceof String) {
					isRootNodeSelected = true;
				}
			}

		}
		// Setting data						
		SmbGuiInfo.getInstance().getSelectionManager()
				.getSelectedMachinesInTreeSet().clear();		
		// Cleared first and then refilled, so the shared set matches exactly the current tree
		// selection instead of accumulating earlier selections.
		SmbGuiInfo.getInstance().getSelectionManager().getSelectedMachinesInTreeSet().addAll(
				selectedMachines);
		SmbGuiInfo.getInstance().getSelectionManager().setRootNodeSelected(isRootNodeSelected);
		executeCommand();
	}

	public void selectDefaultNode() {
		machineTree.setSelectionRow(0);
		this.requestFocus();
	}
	
	private void executeCommand() {
		 // Queued with invokeLater so the details command runs after the current selection event
		 // has finished. The wait cursor is set and reset around the command inside that one
		 // queued task.
		 SwingUtilities.invokeLater(new Runnable() {			
         	public void run() {
         		SmbGuiInfo.getInstance().getSmbMainFrame().setCursor(Cursor.WAIT_CURSOR);
       			SMBActions.getInstance().getAction(SMBActions.SHOW_MACHINE_DETAILS).getCommand().execute();
   				SmbGuiInfo.getInstance().getSmbMainFrame().setCursor(Cursor.DEFAULT_CURSOR);
              }
         });
		 
	}
	
}
