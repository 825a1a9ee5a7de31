/*
 * Panel that lists the machines on which the task selected in the tree is running, and lets the
 * user cancel that task on chosen machines or cancel it outright. displayMachinesToCancel fills
 * the list from the selected task, and setMachinesSelectedOnTheList can replace it with plain
 * machine names. A selection listener copies every selected item into the shared selection-manager
 * set. The same listener enables the cancel-on-selected action only while something is selected.
 */
package com.ibm.uc.gui.smb.taskManagerSection;

import com.ibm.uc.gui.model.smb.SMBActions;
import com.ibm.uc.gui.model.smb.SmbGuiInfo;
import com.ibm.uc.gui.smb.treerenderer.MachineListRenderer;
import com.ibm.uc.gui.utility.Resources;
import com.ibm.uc.gui.utility.SMBColor;
import com.ibm.uc.gui.utility.UcJButton;
import com.ibm.uc.gui.utility.UcJList;
import com.ibm.uc.gui.utility.UcJPanel;
import com.ibm.uc.gui.utility.UcJScrollPane;
import com.ibm.uc.gui.utility.UcTextPanel;
import com.ibm.uc.log.UCLog;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.border.TitledBorder;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

public class CancelingTask extends UcJPanel
{
    private static final Logger logger = UCLog.logger;

    /**
     * Both buttons are built from actions held by the SMBActions singleton, so other code can
     * reach the same actions.
     */
    UcJButton bCancelOnSelectedMachines = new UcJButton(SMBActions.getInstance().getAction(SMBActions.CANCEL_TASK_ON_SELECTED_MACHINES));
    UcJButton bCancelTask = new UcJButton(SMBActions.getInstance().getAction(SMBActions.CANCEL_TASK));
    UcJScrollPane spMachAssociated;
    UcTextPanel tpMachinesAssociated = new UcTextPanel(Resources.STRINGS.get("TXT_MachinesAssociatedWith"), 4, 10, Resources.FONT_SMALL);
    UcTextPanel tpSelectMachines = new UcTextPanel(Resources.STRINGS.get("TXT_SelectMachinesToCancelTask"), 1, 10, Resources.FONT_SMALL);
    UcJList liMachines = new UcJList();
    UcJScrollPane spMachines;

    public CancelingTask()
    {
        // The action starts disabled and is enabled only by the list listener below once a machine
        // is selected. The button is disabled as well, a few lines below.
        SMBActions.getInstance().getAction(SMBActions.CANCEL_TASK_ON_SELECTED_MACHINES).setEnabled(false);
        setBackground(SMBColor.getWindowColor());
        setLayout(new GridBagLayout());
        setBorder(new TitledBorder(null, Resources.STRINGS.get("TXT_SelectMachines"), TitledBorder.LEFT, TitledBorder.TOP, Resources.getFont(Resources.FONT_SMALLER, false)));
        bCancelOnSelectedMachines.setEnabled(false);


        // Add the text explainting that the panel shows machines associated with the task
        GridBagConstraints gbc = new GridBagConstraints();
        gbc.gridx = 1;
        gbc.gridy = 1;
        gbc.weightx = 0.1;
        gbc.fill = GridBagConstraints.HORIZONTAL;
        gbc.insets = new Insets(0, 1, 0, 0);
        add(tpMachinesAssociated, gbc);

        // Adds the list of machines
        liMachines = new UcJList();
        liMachines.setCellRenderer(new MachineListRenderer());
        spMachines = new UcJScrollPane(liMachines, UcJScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED, UcJScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
        // Without this minimum of 200x300, GridBagLayout could shrink the list to almost nothing
        // when the panel is short of space.
        spMachines.setMinimumSize(new Dimension(200, 300));
        gbc.gridx = 1;
        gbc.gridy = 2;
        gbc.weightx = 0.1;
        gbc.weighty = 1;
        // The list spans rows 2 to 10 and columns 1 to 2, so the help text and buttons placed in
        // columns 3 and 4 sit beside it.
        gbc.gridheight = 9;
        gbc.gridwidth = 2;
        gbc.fill = GridBagConstraints.BOTH;
        gbc.insets = new Insets(0, 2, 0, 10);
        add(spMachines, gbc);
        liMachines.addListSelectionListener(new ListSelectionListener()
        {
            public void valueChanged(ListSelectionEvent e)
            {

                // The shared set is emptied before refilling, so after each event it holds exactly
                // the current selection rather than a growing union.
                SmbGuiInfo.getInstance().getSelectionManager().getSelectedMachinesInListSet().clear();
                Object[] objects = liMachines.getSelectedValues();
                for (int i = 0; i < objects.length; i++)
                {
                    SmbGuiInfo.getInstance().getSelectionManager().getSelectedMachinesInListSet().add(objects[i]);
                    // The cast assumes list items are Strings, as supplied by
                    // setMachinesSelectedOnTheList; other item types would throw
                    // ClassCastException here.
                    logger.log(Level.INFO, "selected Value: " + (String) objects[i]);
                }

                // getSelectedValue returns null when nothing is selected, so the action is enabled
                // exactly when at least one machine is selected.
                if (liMachines.getSelectedValue() != null)
                    SMBActions.getInstance().getAction(SMBActions.CANCEL_TASK_ON_SELECTED_MACHINES).setEnabled(true);
                else
                    SMBActions.getInstance().getAction(SMBActions.CANCEL_TASK_ON_SELECTED_MACHINES).setEnabled(false);
            }
        });

        // Add the text describing Cancelling behavior
        gbc.gridx = 3; 
        gbc.gridy = 2;
        gbc.weightx = 0.1;
        gbc.weighty = 1;
        // The help text occupies rows 2 and 3 of column 3, leaving row 4 below it for the two
        // buttons.
        gbc.gridheight = 2;
        gbc.gridwidth = 1; 
        gbc.insets = new Insets(0, 20, 10, 0);
        gbc.fill = GridBagConstraints.BOTH;
        add(tpSelectMachines, gbc);


        // Add the button to cancel the task on the selected machines
        gbc.gridx = 3; 
        gbc.gridy = 4;
        gbc.gridheight = 1;
        gbc.gridwidth = 1; 
        gbc.weightx = 0.1;
        gbc.fill = GridBagConstraints.NONE;
        add(bCancelOnSelectedMachines, gbc);

        //Add the cancel button at the bottom of the panel
        gbc.gridx = 4; 
        gbc.gridy = 4;
        // Zero weights keep the whole-task cancel button at its preferred size; the remaining
        // constraints, such as gridheight 1, carry over from the previous button.
        gbc.weightx = 0.0;
        gbc.weighty = 0.0;
        gbc.insets = new Insets(0, 20, 10, 50);
        gbc.fill = GridBagConstraints.NONE;
        add(bCancelTask, gbc);
        
    }
    
    /** Shows the machines on which the selected task is running and can be canceled*/
    public void displayMachinesToCancel()
    {
        logger.log(Level.INFO, "DIsplaying machines on wich the task can be canceled");
        // Each refresh starts with the button disabled, because the list is about to get new
        // contents and no machine is selected yet.
        bCancelOnSelectedMachines.setEnabled(false);
        bCancelOnSelectedMachines.requestFocus();
        // This needs a task to be selected in the tree, because its running machines are read
        // without a null check.
        liMachines.setListData(SmbGuiInfo.getInstance().getSelectionManager().getSelectedTaskInTree().getRunningMachinesForThisTask());
    }
    
    /** Replaces the content of the list with the given machines*/
     public void setMachinesSelectedOnTheList(String[] machinesSelected)
    {
        liMachines.removeAll();
        // setListData installs a new model, so both the previous items and the previous selection
        // are discarded.
        liMachines.setListData(machinesSelected);
        repaint();
    }
}
