/*
 * Builds the details view for the scheduled task currently selected in the tree. It shows two
 * headings, a read-only list of the machines the task applies to, a disabled frequency calendar
 * beside it, and an edit button below. The constructor only creates the frequency panel. The
 * layout is filled by displayTaskDetails, which clears and rebuilds every component each time it
 * is called.
 */
package com.ibm.uc.gui.smb.taskManagerSection;

import com.ibm.uc.gui.model.smb.SMBActions;
import com.ibm.uc.gui.model.smb.SmbGuiInfo;
import com.ibm.uc.gui.smb.treerenderer.MachineListRenderer;
import com.ibm.uc.gui.utility.Resources;
import com.ibm.uc.gui.utility.UcJButton;
import com.ibm.uc.gui.utility.UcJLabel;
import com.ibm.uc.gui.utility.UcJPanel;
import com.ibm.uc.gui.utility.UcJScrollPane;
import com.ibm.uc.gui.utility.UcListModel;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.JList;
import javax.swing.ScrollPaneConstants;
import javax.swing.SwingConstants;

public class TaskDetails extends UcJPanel
{

    UcJLabel m_lMachThatApply =
        new UcJLabel(Resources.STRINGS.get("TEXT_Machines_To_Apply"));
    UcJLabel m_lFreDetails = new UcJLabel(Resources.STRINGS
            .get("TXT_FrequencyDetails"));

    JList m_liMachines;

    public FrecuencyPanel m_pFrequency;

    UcJButton m_bEditTask = new UcJButton(SMBActions.getInstance().getAction(
            SMBActions.EDIT_SCHEDULED_TASK));

    public TaskDetails()
    {
        // Created once and reused by every rebuild, so the same calendar instance is added back
        // each time.
        m_pFrequency = new FrecuencyPanel();
    }

    /**
     * Rellena el panel de detalles de la tarea seleccionada.
     */
    public void displayTaskDetails(boolean bNewTask)
    {
        setLayout(new GridBagLayout());
        // Clearing first keeps repeated calls from stacking duplicate components in the panel.
        removeAll();

        GridBagConstraints gbc = new GridBagConstraints();

        // * ---- Machines to apply label ----- *//
        gbc.gridx = 1;
        gbc.gridy = 1;
        gbc.weightx = 0;
        gbc.weighty = 0;
        gbc.insets = new Insets(20, 10, 10, 10);

        m_lMachThatApply.setHorizontalTextPosition(SwingConstants.CENTER);
        add(m_lMachThatApply, gbc);

        // * ---- Frequency detail label ----- *//
        gbc.gridx = 2;
        gbc.gridy = 1;

        gbc.weightx = 0;
        gbc.weighty = 0;

        // The constraints object is reused, so this width of 3 carries over until a later block
        // resets it.
        gbc.gridwidth = 3;

        gbc.insets = new Insets(20, 0, 10, 0);

        m_lFreDetails.setHorizontalTextPosition(SwingConstants.CENTER);
        add(m_lFreDetails, gbc);

        // * ---- List of machines representing ----- *//

        gbc.gridx = 1;
        gbc.gridy = 2;

        gbc.weightx = 0.3;
        gbc.weighty = 1;

        // The list spans rows 2 and 3, and its width is reset to 1 because the heading above left
        // it at 3.
        gbc.gridheight = 2;
        gbc.gridwidth = 1;

        gbc.fill = GridBagConstraints.VERTICAL;
        gbc.insets = new Insets(0, 0, 10, 5);
        
        
         UcListModel model = new UcListModel();
         // The machines are read from the task selected in the tree at call time, into a new model
         // and list on every rebuild.
         model.setList(SmbGuiInfo
         .getInstance().getSelectionManager()
         .getSelectedScheduledTaskInTree().getMachinesList());
         m_liMachines = new JList(model);

        m_liMachines.setCellRenderer(new MachineListRenderer());
        // The list is disabled so it only displays the machines.
        m_liMachines.setEnabled(false);
        UcJScrollPane spList =
            new UcJScrollPane(m_liMachines,
                ScrollPaneConstants.VERTICAL_SCROLLBAR_ALWAYS,
                ScrollPaneConstants.HORIZONTAL_SCROLLBAR_AS_NEEDED);
        spList.setEnabled(false);
        // The weights 0.3 and 0.6 share extra width between the list and the calendar, starting
        // from their preferred widths of 110 and 160.
        spList.setPreferredSize(new Dimension(110, 100));
        add(spList, gbc);

        // * ---- Calendar panel ----- *//

        gbc.gridx = 2;
        gbc.gridy = 2;

        gbc.weightx = 0.6;
        gbc.weighty = 1.0;

        gbc.gridheight = 2;
        gbc.gridwidth = 3;

        gbc.insets = new Insets(0, 0, 10, 5);
        gbc.fill = GridBagConstraints.BOTH;

        m_pFrequency.calendar.setEnabled(false);
        m_pFrequency.setPreferredSize(new Dimension(160, 100));
        add(m_pFrequency, gbc);

        // * ---- Edit task button ----- *//
        gbc.gridx = 4;
        // Column 4, row 4 puts the button under the right end of the calendar, which covers
        // columns 2–4 and rows 2–3.
        gbc.gridy = 4;

        gbc.weightx = 0;
        gbc.weighty = 0;

        gbc.gridheight = 1;
        gbc.gridwidth = 1;

        gbc.insets = new Insets(0, 0, 10, 0);

        gbc.fill = GridBagConstraints.NONE;
        add(m_bEditTask, gbc);
		// Tabbing away from the edit button moves focus to the main frame's tabs panel.
		m_bEditTask.setNextFocusableComponent(SmbGuiInfo.getInstance().getSmbMainFrame().tTabsPanel);
    }
}
