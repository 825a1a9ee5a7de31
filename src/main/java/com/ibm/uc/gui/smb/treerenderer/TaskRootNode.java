/*
 * Holds a tree node's name in a Swing label, and toString returns that label's text.
 */
package com.ibm.uc.gui.smb.treerenderer;

import javax.swing.JLabel;

public class TaskRootNode {

    public JLabel lTaskNode = new JLabel();

    public TaskRootNode() {
    }
    
    public TaskRootNode (String treeName) {
        lTaskNode.setText(treeName);
    }

    @Override
    public String toString() {
        return lTaskNode.getText();
    }
}
