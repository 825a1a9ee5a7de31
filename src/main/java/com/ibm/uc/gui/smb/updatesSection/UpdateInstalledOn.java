package com.ibm.uc.gui.smb.updatesSection;

import com.ibm.uc.gui.utility.Resources;
import com.ibm.uc.gui.utility.SMBColor;
import com.ibm.uc.gui.utility.UcJLabel;
import com.ibm.uc.gui.utility.UcJPanel;
import com.ibm.uc.gui.utility.UcJScrollPane;

import java.awt.BorderLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.SwingConstants;
import javax.swing.border.TitledBorder;

/**
 * Lists the machines an update is installed on, one label per row. The rows sit inside a scroll
 * pane so a long list can scroll.
 */
public class UpdateInstalledOn extends UcJPanel
{
    private String[]    m_sMachines;
    UcJPanel            pMachinesPanel = new UcJPanel();

    /**
     * Constructor: Set the design and layout of the Update Installed On Panel 
     */
    public UpdateInstalledOn()
    {
        setBackground(SMBColor.getWindowColor());
        setGetsTheFocus(false);
        
        //layout - border layout
        setLayout(new BorderLayout());
        setBorder(new TitledBorder(null, Resources.STRINGS.get("TXT_UpdateInstalledOn"), TitledBorder.LEFT, TitledBorder.TOP, Resources.getFont(Resources.FONT_SMALLER, false)));
        pMachinesPanel.setLayout(new GridBagLayout());
        pMachinesPanel.setBorder(null);
        pMachinesPanel.setBackground(SMBColor.getWindowColor());
        
        UcJScrollPane spMachines = new UcJScrollPane(pMachinesPanel);
        spMachines.setBorder(null);
        
        add(spMachines, BorderLayout.CENTER);
    }

    /**
     * Set the machine names given from the core to be displayed in this panel
     * @param machines
     */
    public void setMachinesInstalledOn(String[] machines)
    {
        m_sMachines = machines;
        addMachines();
    }

    /**
     * Add the machines to be displayed in this panel
     */
    public void addMachines()
    {
        // Clearing first makes each call replace the rows rather than append to them.
        pMachinesPanel.removeAll();
        GridBagConstraints gbc = new GridBagConstraints();

        // m_sMachines must be set before this runs, or a NullPointerException is thrown. An empty
        // array leaves the panel blank.
        for (int i = 0; i < m_sMachines.length; i++)
        {
            gbc.gridx = 2;
            // The row index equals the array index, so machines appear in array order.
            gbc.gridy = i;
            gbc.weightx = 0.1;
            gbc.fill = GridBagConstraints.HORIZONTAL;
            gbc.insets = new Insets(4, 25, 4, 0);

            UcJLabel lTemp = new UcJLabel(m_sMachines[i].toString());
            
            //setting label alignment
          lTemp.setHorizontalAlignment(SwingConstants.LEADING);
          pMachinesPanel.add(lTemp, gbc);
        }
    }
}//ends the class
