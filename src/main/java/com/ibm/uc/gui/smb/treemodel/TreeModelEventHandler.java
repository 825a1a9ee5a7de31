package com.ibm.uc.gui.smb.treemodel;

import com.ibm.uc.log.UCLog;
import com.ibm.uc.util.event.EventHandler;

import java.util.Iterator;
import java.util.Set;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.event.TreeModelEvent;
import javax.swing.event.TreeModelListener;

/**
 * Maintains a list of TreeModelListener and allows them to be notified of
 * changes in the model.
 */
public class TreeModelEventHandler  extends EventHandler {

	/**
	 * Event type codes for fireTreeModelEvent; each selects one TreeModelListener method.
	 */
	public static final int TREE_NODES_CHANGED = 0;
	public static final int TREE_NODES_INSERTED = 1;
	public static final int TREE_NODES_REMOVED = 2;
	public static final int TREE_STRUCTURE_CHANGED = 3;
	
    private static Logger logger = UCLog.logger;

    /**
     * Notify all listeners
     * 
     * @param e the event fired
     * @param eventType - one of the declared event types
     */
    public void fireTreeModelEvent(TreeModelEvent e, int eventType) {
        // Iterate over a snapshot of the current listeners so that
        // listeners added or removed meanwhile don't affect the iteration.
        Set listenerSet = getListenerSetCopy();
        logger.log(Level.FINE, "Firing tree model event: " + e + " " + listenerSet.size()
                + " listeners will be notified");
        // Listeners are called in snapshot order on the calling thread.
        for (Iterator i = listenerSet.iterator(); i.hasNext();) {
            try {
                TreeModelListener treeModelListener = (TreeModelListener) i.next();
                processTreeModelListener(treeModelListener, e, eventType);
            } catch (ClassCastException exc) {
                logger.log(Level.SEVERE, "Bug: this should not happen ", exc);
            }
        }
    }

    /*
     * Notify the listener of the event.
     * 
     * @param treeModelListener
     * @param event
     */
    private void processTreeModelListener(TreeModelListener treeModelListener, TreeModelEvent e, int eventType) {
        logger.log(Level.FINE, "Handling SwitchListener " + e);
        switch (eventType) {
        	case TREE_NODES_CHANGED :
        		treeModelListener.treeNodesChanged(e);
        		break;
	        case TREE_NODES_INSERTED :
			    treeModelListener.treeNodesInserted(e);
			    break;
	        case TREE_NODES_REMOVED :
			    treeModelListener.treeNodesRemoved(e);
			    break;
	        case TREE_STRUCTURE_CHANGED :
			    treeModelListener.treeStructureChanged(e);
			    break;
	        // Any other eventType is ignored, and no listener is called.
	        default :
        }
    }
}
