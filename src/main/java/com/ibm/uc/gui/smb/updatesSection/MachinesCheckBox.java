/*
 * Lays out a checkbox followed by a machine-name label in one horizontal row, with the box
 * starting unchecked; callers read the box state through isActivated to tell whether that machine
 * was chosen.
 */
package com.ibm.uc.gui.smb.updatesSection;

import com.ibm.uc.gui.utility.UcJCheckBox;
import com.ibm.uc.gui.utility.UcJLabel;
import com.ibm.uc.gui.utility.UcJPanel;
import com.ibm.uc.log.UCLog;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.logging.Logger;

import javax.swing.BoxLayout;

public class MachinesCheckBox extends UcJPanel {

    private static final Logger logger = UCLog.logger;
    UcJCheckBox m_chMachine = new UcJCheckBox();
    UcJLabel m_lMachineName = new UcJLabel();

    public MachinesCheckBox(String sMachineName) {

        m_lMachineName.setText(sMachineName);
        m_chMachine.setSelected(false);

        m_chMachine.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent e) {
            }
        });

        // BoxLayout must be built with this panel as its target; X_AXIS places children left to
        // right in the order added, so the box comes before the name.
        setLayout(new BoxLayout(this, BoxLayout.X_AXIS));
        add(m_chMachine);
        add(m_lMachineName);
    }

    public boolean isActivated() {
        return m_chMachine.isSelected();
    }
}
