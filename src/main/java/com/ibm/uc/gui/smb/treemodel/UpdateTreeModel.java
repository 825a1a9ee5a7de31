/*
 * Presents the updates held in the GUI's local database as a two-level Swing tree: a root labelled
 * with a localized text and one leaf per update. The single shared instance fills a sorted
 * snapshot array on first request and then listens for update changes. Each change defers a
 * rebuild and a structure-changed event for the root to the Swing event thread, while every
 * TreeModel query reads only the array.
 */
package com.ibm.uc.gui.smb.treemodel;

import com.ibm.uc.administrator.RemoteException;
import com.ibm.uc.gui.model.LocalDatabase;
import com.ibm.uc.gui.model.smb.SmbGuiInfo;
import com.ibm.uc.gui.utility.Resources;
import com.ibm.uc.log.UCLog;
import com.ibm.uc.util.NUpdate;
import com.ibm.uc.util.event.UpdateEvent;
import com.ibm.uc.util.event.UpdateListener;

import java.util.Collections;
import java.util.SortedSet;
import java.util.TreeSet;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.SwingUtilities;
import javax.swing.event.TreeModelEvent;
import javax.swing.event.TreeModelListener;
import javax.swing.tree.TreeModel;
import javax.swing.tree.TreePath;

public class UpdateTreeModel implements TreeModel, UpdateListener {
    
	private static Logger logger = UCLog.logger;
    private final String ROOT = Resources.STRINGS.get("WORD_Updates");
    /**
     * Sorted by the elements' natural ordering, so duplicates collapse and order is stable across
     * rebuilds; it also serves as the rebuild lock.
     */
    private SortedSet updateSet = Collections.synchronizedSortedSet(new TreeSet());
    /**
     * Snapshot read by the index-based TreeModel methods, replaced as a whole on each rebuild.
     */
    private Object[] updateArray;
    private TreeModelEventHandler eventHandler = new TreeModelEventHandler();
    private static UpdateTreeModel instance;
	
	/**
	 * Constructs a new <code>UpdateTreeModel</code> object.
	 */
	private UpdateTreeModel() {
		// The snapshot is filled before the listener is added, so the array is set before any
		// change callback can arrive.
		populateSets();
        registerListeners();
	}
	
	public static UpdateTreeModel getInstance() {
	    if (instance == null) {
	        instance = new UpdateTreeModel();
	    }
	    return instance;
	}
    
    /**
     * Unregisters before dropping the reference, so the next getInstance builds a fresh model and
     * snapshot.
     */
    public static void destroyInstance() {
        if (instance != null) {
            instance.unregisterListeners();
            instance = null;
        }
    }
	
	public Object getChild(Object parent, int index) {
		Object child = null;
		if (parent.equals(ROOT)) {
            // With two updates, getChild(ROOT, 1) returns the second in sorted order; index 2
            // fails with ArrayIndexOutOfBoundsException.
            child = updateArray[index];
		}
		return child;
	}

	public int getChildCount(Object parent) {
        int count = 0;
		if (parent.equals(ROOT)) {
			count = updateArray.length;
		}
		return count;
	}

	public int getIndexOfChild(Object parent, Object child) {
		int index = -1;
		
		// Linear search by equals; -1 when the child is absent or the parent is not the root.
		if (parent.equals(ROOT)) {
			for (int i = 0; i < updateArray.length; i++) {
                if (updateArray[i].equals(child)) {
					index = i;
					break;
				}
			}
		}
		return index;
	}

	public Object getRoot() {
		return ROOT;
	}

	public boolean isLeaf(Object node) {
		// The root text is not an NUpdate, so it stays a branch even when the array is empty.
		return (node instanceof NUpdate); 
	}


	public void removeTreeModelListener(TreeModelListener listener) {
		eventHandler.removeListener(listener);
	}

	public void addTreeModelListener(TreeModelListener listener) {
		eventHandler.addListener(listener);
	}

	public void valueForPathChanged(TreePath treePath, Object newValue) {
		
	}
	
	private void processChange() {
		logger.log(Level.INFO,"Tree model data has changed");
		// The rebuild and the structure-changed event for the whole tree both run on the Swing
		// event thread, so the tree never reads the new array by the old indexes.
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				populateSets();
				TreeModelEvent e = new TreeModelEvent(this,new Object[] {ROOT});
				eventHandler.fireTreeModelEvent(e,eventHandler.TREE_STRUCTURE_CHANGED);
			}
		});
	}
    
    private void populateSets() {
        LocalDatabase db = SmbGuiInfo.getInstance().getLocalDatabase();
        // Clearing, refilling and copying under the set's lock keeps the array matching one
        // consistent set state.
        synchronized(updateSet) {
            updateSet.clear();
        	updateSet.addAll(db.getUpdatesSet());
        	updateArray = updateSet.toArray();
        }
    }
	
	public void updateRegistered(UpdateEvent e) throws RemoteException {
		processChange();
	}
	
	public void updateRemoved(UpdateEvent e) throws RemoteException {
		processChange();
	}
    private void registerListeners() {
        SmbGuiInfo.getInstance().getLocalDatabase().addUpdateListener(this);
    }
    private void unregisterListeners() {
        SmbGuiInfo.getInstance().getLocalDatabase().removeUpdateListener(this);
    }
}
