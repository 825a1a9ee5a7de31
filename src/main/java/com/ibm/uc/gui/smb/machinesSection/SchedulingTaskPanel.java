/*
 * Shows a titled panel with an explanatory text area and a button bound to the shared
 * CREATE_SCHEDULED_TASK action. setNextComponentWithFocus links keyboard traversal from the button
 * to the main frame's tabs panel.
 */
package com.ibm.uc.gui.smb.machinesSection;

import com.ibm.uc.gui.model.smb.SMBActions;
import com.ibm.uc.gui.model.smb.SmbGuiInfo;
import com.ibm.uc.gui.utility.Resources;
import com.ibm.uc.gui.utility.UcJButton;
import com.ibm.uc.gui.utility.UcJPanel;
import com.ibm.uc.gui.utility.UcTextPanel;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.border.TitledBorder;

public class SchedulingTaskPanel extends UcJPanel
{

    UcTextPanel txtScheduling = new UcTextPanel( Resources.STRINGS.get("TXT_SchedulingTaskExplain") , 2,40 , Resources.FONT_SMALLER );
    UcJButton   bSchedule = new UcJButton( SMBActions.getInstance().getAction( SMBActions.CREATE_SCHEDULED_TASK ));

    //-----------------------------------------
    // constructor
    //-----------------------------------------
    public SchedulingTaskPanel()
    {
        this.setBorder( new TitledBorder (null , Resources.STRINGS.get( "TXT_SchedulingTasks" ), TitledBorder.LEFT , TitledBorder.TOP ) );
        this.setLayout( new GridBagLayout() );

        GridBagConstraints gbc = new GridBagConstraints();
        // The text sits at column 1, row 2 and fills its cell both ways. The button goes to column
        // 2, row 3, so it lands below and to the right of the text.
        gbc.gridx = 1;
        gbc.insets = new Insets ( 2, 10 , 0 , 0 );
        gbc.fill = GridBagConstraints.BOTH;
        gbc.gridy = 2;
        gbc.weightx = 1.0;

        this.add( txtScheduling , gbc);
        gbc.gridx = 2;
        gbc.anchor = GridBagConstraints.EAST;
        gbc.gridy = 3;
        gbc.insets = new Insets(20,0,2,10);
        gbc.weightx = 1.0;
        // The icon is cleared, so the button shows none even if the action provides one.
        this.bSchedule.setIcon( null );
        this.add( bSchedule , gbc);

    }

    //----------------------------------------
    // the tabs panel follows the schedule button in the focus order
    //----------------------------------------    
    public void setNextComponentWithFocus()
    {
        // This needs the main frame to be registered in SmbGuiInfo when it is called, because
        // tTabsPanel is read from it at that moment.
        this.bSchedule.setNextFocusableComponent( SmbGuiInfo.getInstance().getSmbMainFrame().tTabsPanel );
    };

}
