/*
 * Footer panel that shows the large Update Connector icon, left-aligned, on the menu color
 * background.
 */
package com.ibm.uc.gui.mfd;

import com.ibm.uc.gui.utility.Resources;
import com.ibm.uc.gui.utility.SMBColor;
import com.ibm.uc.gui.utility.UcJLabel;
import com.ibm.uc.gui.utility.UcJPanel;

import java.awt.FlowLayout;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;

/**
 * Bottom panel showing the Update Connector icon
 */
public class UcImagePanel extends UcJPanel
{
    ImageIcon ucIcon = new ImageIcon(
            Resources.getResource("/icons/Update-Connector-Large.gif"));

    public UcImagePanel()
    {
       
        // The icon description gives the image a text name that screen readers can use.
        ucIcon.setDescription(Resources.STRINGS.get("TXT_UCIcon"));
        setLayout(new FlowLayout(FlowLayout.LEFT));
        add(new UcJLabel(ucIcon));
        // A one-pixel line on the top edge only, which separates the footer from the content above
        // it.
        setBorder(BorderFactory.createMatteBorder(1, 0, 0, 0, SMBColor
                .getMenuColor()));
    
        setBackground(SMBColor.getMenuColor());

    }
  

}
