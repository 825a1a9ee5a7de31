/*
 * Lists update names as checkboxes in a scrollable grid, above a right-aligned uninstall button
 * that starts disabled. The array-taking constructor stores the names, fills the grid through
 * addUpdates, and wraps the grid in a scroll pane. The button row is stacked beneath it.
 */
package com.ibm.uc.gui.smb.machinesSection;

import com.ibm.uc.gui.smb.smbMainFrame;
import com.ibm.uc.gui.utility.Resources;
import com.ibm.uc.gui.utility.UcJButton;
import com.ibm.uc.gui.utility.UpdateCheckBox;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.BoxLayout;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.border.TitledBorder;

public class UninstallingUpdates extends JPanel
{
    /**
     * addUpdates reads this array directly, so it must be non-null before that call. The
     * no-argument constructor leaves it unset.
     */
    String[] m_updates;
    JScrollPane spUpdates = new JScrollPane();
    JPanel pUpdatesPanel = new JPanel();
    JPanel pButtonPanel = new JPanel();
    UcJButton m_bInstall = new UcJButton(smbMainFrame.STRINGS.get( "TXT_UninstallUpdates" ));    
    //****************************************
    // constructor
    //****************************************
    public UninstallingUpdates(){}
    public UninstallingUpdates(String[] updates) 
    {
        super();
        this.setLayout(new BorderLayout());
        
        m_updates = updates;
        // This BoxLayout replaces the BorderLayout set just above. It stacks the scroll pane over
        // the button panel in add order.
        this.setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));
        this.setBorder( new TitledBorder (null , smbMainFrame.STRINGS.get( "TEXT_UPDATES_TO_UNINSTALL" ), TitledBorder.LEFT , TitledBorder.TOP ,smbMainFrame.defaultFont));
        
        pUpdatesPanel.setLayout(new GridBagLayout());
        pButtonPanel.setLayout(new FlowLayout(FlowLayout.RIGHT));
        // The button is created disabled, and the constructor does not enable it.
        m_bInstall.setEnabled(false);
        pButtonPanel.add(m_bInstall);
        
        pUpdatesPanel.setBorder(null);
        // The grid is filled before being wrapped, so the scroll pane sizes itself to the full
        // list.
        addUpdates();
        JScrollPane spUpdates = new JScrollPane(pUpdatesPanel);
        spUpdates.setBorder(null);
        this.add(spUpdates);
        this.add(pButtonPanel);
    }
    //***********************************************
    // addUpdates
    //***********************************************
    public void addUpdates()
    {
        //  organize the components in the panel
        GridBagConstraints gbc = new GridBagConstraints();

        for(int i = 0; i < m_updates.length; i++)
        {
            // put the first column
            gbc.gridx = 2;
            // Each update gets its own row, matching its array index, all in column 2. For
            // example, three names give rows 0, 1 and 2 in array order.
            gbc.gridy = i;
            gbc.weightx = 0.1;
            gbc.fill = GridBagConstraints.HORIZONTAL;
            // A 25-pixel left inset indents each checkbox, and a 2-pixel top inset spaces the
            // rows.
            gbc.insets = new Insets(2, 25, 0, 0);
            // Each checkbox carries the update's name along with the selected and unselected icons
            // from Resources.
            UpdateCheckBox chUpdate=new UpdateCheckBox(m_updates[i],Resources.iUpdateSelected,Resources.iUpdateNotSelected);
            pUpdatesPanel.add(chUpdate,gbc);
        }
    }
}
