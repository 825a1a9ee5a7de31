package com.ibm.uc.gui.sm;

import com.ibm.uc.gui.utility.Resources;
import com.ibm.uc.gui.utility.UcJLabel;
import com.ibm.uc.gui.utility.UcJPanel;
import com.ibm.uc.gui.utility.UpdateCheckBox;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.ImageIcon;
import javax.swing.JScrollPane;
import javax.swing.border.EtchedBorder;

/**
 * 
 * Class to display the list of updates that will be uninstalled.
 * 
 */
public class UpdatesToUninstall extends UcJPanel {

    /**
     * Stays null when the no-argument constructor is used, so addUpdates must not be called on
     * such an instance.
     */
    String[] m_updates;
    JScrollPane spUpdates;
    UcJPanel pUpdatesPanel = new UcJPanel();
    UcJLabel lTitle = new UcJLabel(Resources.STRINGS.get("TEXT_UPDATES_TO_UNINSTALL"));
    
    
    /**
     * Default constructor. Creates an empty panel.
     */
    public UpdatesToUninstall() {
        
    }

    /**
     * Constructor if list of updates is already being created. Sets layout of panel and adds the updates to
     * the panel
     * 
     * @param updates list of updates to be displayed on the panel
     */

    public UpdatesToUninstall(String[] updates) {
        // Reused for the title and the scroll pane. The scroll pane block sets every field it
        // needs.
        GridBagConstraints gbc = new GridBagConstraints();

        // The caller's array is kept as is, not copied.
        m_updates = updates;
        //Set the layout of the main checkbox panel
        this.setLayout(new GridBagLayout());
        this.setBorder(new EtchedBorder(EtchedBorder.LOWERED));
        gbc.gridx = 1;
        gbc.gridy = 1;
        gbc.weightx = 0;
        this.add(lTitle, gbc);
        //Set the layout of the panel holding the checkboxes
        pUpdatesPanel.setLayout(new GridBagLayout());
        pUpdatesPanel.setBorder(null);
        // Fills the inner panel before it is wrapped in the scroll pane.
        addUpdates();  
        spUpdates = new JScrollPane(pUpdatesPanel, JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED,
                JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
        spUpdates.setBorder(new EtchedBorder(EtchedBorder.LOWERED));
        gbc.gridx = 1;
        gbc.gridy = 2;
        // Gives the list three columns and two rows and all extra space, while the title keeps its
        // natural width.
        gbc.gridwidth = 3;
        gbc.gridheight = 2;
        gbc.weightx = 1;
        gbc.weighty = 1;
        
        gbc.fill = GridBagConstraints.BOTH;
        this.add(spUpdates, gbc);
    }
    
    /**
     * Method to add updates in the list of updates to be displayed.
     *       
     */
    
    public void addUpdates(){
    
        GridBagConstraints gbc = new GridBagConstraints();
        
        
        // adds the updates into the panel using GridBagConstraints
        for( int i = 0; i < m_updates.length; i++ ) {
            gbc.gridx = 2;
            gbc.gridy = i;
            gbc.weightx = 1.0;    
            gbc.fill = GridBagConstraints.HORIZONTAL;
            gbc.insets = new Insets (10, 25, 0, 0);
            UpdateCheckBox chUpdate = new UpdateCheckBox (m_updates[i],
                    new ImageIcon(Resources.getResource("/icons/checkbox-selected.gif"),
                            Resources.STRINGS.get("TXT_CheckBoxSelected")),
                    new ImageIcon(Resources.getResource("/icons/checkbox-.gif"),
                            Resources.STRINGS.get("TXT_CheckBoxUnselected")) );
            pUpdatesPanel.add(chUpdate,gbc);        
        }
    
    }
    
    
}
