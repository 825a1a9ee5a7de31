/*
 * Shows the update tree from the shared UpdateTreeModel in a scrolling panel, with a right-click
 * menu of update actions. Each selection change is written into the shared selection manager as
 * either root selected, a chosen NUpdate or nothing, and then the show-update-details command is
 * queued on the Swing event thread under a wait cursor. selectDefaultNode selects the first row
 * and runs the same command straight away.
 */
package com.ibm.uc.gui.smb;

import com.ibm.uc.gui.model.smb.SMBActions;
import com.ibm.uc.gui.model.smb.SmbGuiInfo;
import com.ibm.uc.gui.smb.treemodel.UpdateTreeModel;
import com.ibm.uc.gui.smb.treerenderer.UpdatesRenderer;
import com.ibm.uc.gui.utility.UcJPanel;
import com.ibm.uc.gui.utility.UcJTree;
import com.ibm.uc.log.UCLog;
import com.ibm.uc.util.NUpdate;

import java.awt.BorderLayout;
import java.awt.Cursor;
import java.util.logging.Logger;

import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JSeparator;
import javax.swing.SwingUtilities;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.TreeSelectionModel;

public class UpdatesTabPanel 
	extends UcJPanel
	implements TreeSelectionListener{
	/**
	 * A JTree component to show the updates
	 */
	private UcJTree updateTree;
 	/**
	 * The TreeModel for the above component 
	 */
	private UpdateTreeModel treeModel = null;
	private JScrollPane spUpdates = null;
    private static final Logger logger = UCLog.logger;
	/**
	 * Constructor
	 */
	public UpdatesTabPanel(){
		super();
		// The model is a shared instance, so this tree shows whatever any other holder of that
		// model changes.
		treeModel = UpdateTreeModel.getInstance();
		updateTree = new UcJTree(treeModel);
		updateTree.setPopupMenu(createUpdatesPopUpMenu());
		updateTree.setCellRenderer(new UpdatesRenderer());
		// Single selection makes getLastSelectedPathComponent in valueChanged refer to the one
		// selected node.
		updateTree.getSelectionModel().setSelectionMode(TreeSelectionModel.SINGLE_TREE_SELECTION);
		updateTree.addTreeSelectionListener(this);
		updateTree.setNextFocusableComponent(SmbGuiInfo.getInstance().getSmbMainFrame().pUpdatesSection);
		this.setLayout(new BorderLayout());
		spUpdates = new JScrollPane(updateTree);
		this.add(spUpdates,BorderLayout.CENTER);
	}
	
	public JPopupMenu createUpdatesPopUpMenu(){
		JPopupMenu pmUpdates = new JPopupMenu();
		JMenuItem menuItem = new JMenuItem(SMBActions.getInstance().getAction(SMBActions.DOWNLOAD_UPDATES));
		// Only the download and install items have their action icon removed; uninstall and readme
		// keep theirs.
		menuItem.setIcon(null);
		pmUpdates.add(menuItem);
		menuItem = new JMenuItem(SMBActions.getInstance().getAction(SMBActions.INSTALL_UPDATES));
		menuItem.setIcon(null);
		pmUpdates.add(menuItem);
		menuItem = new JMenuItem(SMBActions.getInstance().getAction(SMBActions.UNINSTALL_UPDATES));
		pmUpdates.add(menuItem);
		JSeparator sep = new JSeparator();
		pmUpdates.add(sep);
		menuItem = new JMenuItem(SMBActions.getInstance().getAction(SMBActions.DISPLAY_README));
		pmUpdates.add(menuItem);
		
		return pmUpdates;
	}
	
	/**
	 *    This method selects the ROOT node and executes the coommand
	 *    for finding out what needs to be displayed in the Details
	 *    panel.
	 */
	public void selectDefaultNode(){
		// Selecting the ROOT Node
		updateTree.setSelectionRow(0);
		// executing the command
		SMBActions.getInstance().getAction(SMBActions.SHOW_UPDATE_DETAILS).getCommand().execute();
	}
	
	/**
	 * Implement the TreeSelectionListener interface.
	 */
	public void valueChanged(TreeSelectionEvent e) {
		// The node is read from the tree's current selection rather than from the event, and is
		// null when nothing is selected.
		Object node = updateTree.getLastSelectedPathComponent();
		if(node == null){
			// Both root and update are cleared before the command runs, so the details view sees
			// no selection.
			SmbGuiInfo.getInstance().getSelectionManager().setRootNodeSelected(false);
			SmbGuiInfo.getInstance().getSelectionManager().setSelectedUpdateInUpdateTree(null);
			executeCommand();
			return;
		}
		// Check if it is a string
		// If yes, then it is the ROOT NODE
		if(node instanceof String){
			SmbGuiInfo.getInstance().getSelectionManager().setRootNodeSelected(true);
			SmbGuiInfo.getInstance().getSelectionManager().setSelectedUpdateInUpdateTree(null);
		}
		else if(node instanceof NUpdate){
			NUpdate update = (NUpdate)node;
			SmbGuiInfo.getInstance().getSelectionManager().setRootNodeSelected(false);
			SmbGuiInfo.getInstance().getSelectionManager().setSelectedUpdateInUpdateTree(update);
		}
		executeCommand();
	}
	
	private void executeCommand(){
		// Deferring with invokeLater lets the selection event finish before the details command
		// runs.
		SwingUtilities.invokeLater(new Runnable(){
			public void run(){
				// executing the command
				SmbGuiInfo.getInstance().getSmbMainFrame().setCursor(Cursor.WAIT_CURSOR);
				SMBActions.getInstance().getAction(
						SMBActions.SHOW_UPDATE_DETAILS).getCommand()
						.execute();
				// The cursor is reset to the default cursor, not to the one in use before the wait
				// cursor was set.
				SmbGuiInfo.getInstance().getSmbMainFrame().setCursor(
						Cursor.DEFAULT_CURSOR);
			}
		});
	}
}
