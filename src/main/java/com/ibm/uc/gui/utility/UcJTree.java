package com.ibm.uc.gui.utility;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JPopupMenu;
import javax.swing.JTree;
import javax.swing.ToolTipManager;
import javax.swing.tree.TreeModel;

/**
 * Tree with tooltips, no root handles, single-click expand and an optional context menu.
 */
public class UcJTree extends JTree {
    private JPopupMenu popupMenu = null;
    private PopupListener popupListener = new PopupListener(this);
    /**
     * Create a JTree with the specified treeModel.
     * @param treemodel The model for the tree.
     */
    public UcJTree(TreeModel treemodel) {
        // The tree must be registered with the shared ToolTipManager, otherwise tooltips from the
        // tree or its renderer are not shown.
        super(treemodel);
        //get the default tootlTip manager.
        ToolTipManager.sharedInstance().registerComponent(this);
        //Remove the root handles; this is the little icon showed 
        //for expandible nodes.
        this.setShowsRootHandles(false);
        //Set the toggle click count in ONE; this is to do expand/collapse
        //with one click and not with double click.
        toggleClickCount = 1;
    }
    
    /**
     * Method for setting a popupMenu in this tree.
     * @param popUp pop up menu for showing in the mouse listener.
     */
    public void setPopupMenu(JPopupMenu popUp) {
    	popupMenu = popUp;
    	// The listener is added only here, so no popup appears until this is called. Pass a
    	// non-null menu, because the listener shows it without a check.
    	addMouseListener(popupListener);
    }
    
    private static class PopupListener extends MouseAdapter {
    	
        private final UcJTree tree;
        
        PopupListener(UcJTree popupTree){
            tree = popupTree;
        }
        
        /**
         * Both press and release are checked because the popup trigger comes on press on some
         * platforms and on release on others.
         */
        public void mousePressed(MouseEvent e) {
            maybeShowPopup(e);            
        }
        
        public void mouseReleased(MouseEvent e) {
            maybeShowPopup(e);
        }
        
        private void maybeShowPopup(MouseEvent e) {
            if (e.isPopupTrigger()) {
                // The menu is read at event time, so a menu set later is used on the next trigger.
                tree.popupMenu.show(
                        e.getComponent(),
                        e.getX(), e.getY());
            }
        }

    }
}
