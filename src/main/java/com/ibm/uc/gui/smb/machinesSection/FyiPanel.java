package com.ibm.uc.gui.smb.machinesSection;

import com.ibm.uc.gui.utility.Resources;
import com.ibm.uc.gui.utility.UcJPanel;
import com.ibm.uc.gui.utility.UcTextPanel;
import com.ibm.uc.log.UCLog;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.logging.Logger;

import javax.swing.border.TitledBorder;

/**
 * This class is the panel that is shown in Machine section by default when: <br>
 * <ul>
 * <li> previous to createTreeMachines, if the machine is already in a domain.
 * or the chosen machine or domain does not exist.
 * <li> when a machine is chosen in the tree and the net detected in the machine
 * is already in a domain.
 * <li> when there are machines with unproper names, and the user decides to cancel
 * the creation of the tree..(there was an option to fix the names and continue)
 * </ul>
 * <br>
 * This panel has a UcTextPanel with a message informing the user what is happening 
 * in UC
 */

public class FyiPanel extends UcJPanel
{
	private static final Logger logger = UCLog.logger;
	UcTextPanel txFyi; 
    GridBagConstraints gbc ;

	/**
	 * Builds one text area that fills the whole panel; its text and the panel title stay empty
	 * until displayFyiPanel is called.
	 */
	public FyiPanel()
	{
	    txFyi = new UcTextPanel("",4,40,Resources.FONT_SMALLER);
        gbc = new GridBagConstraints();

		setLayout(new GridBagLayout());
		gbc.insets = new Insets(20, 10, 0, 10);
		gbc.weightx = 1;
		gbc.weighty = 1;
		// With weights of 1 and BOTH fill the text area takes all spare space as the panel grows;
		// it is the only component, so the grid position and span only place it.
		gbc.fill = GridBagConstraints.BOTH;
		gbc.gridx = 1;
		gbc.gridy = 1;
		gbc.gridheight = 2;
		gbc.gridwidth = 10;
		add(txFyi,gbc);
	}
	
	
	/**
	 * When the tree can not be created this panel is displayed which contains
	 * some information of what is happening in the machine section
	 * @param sTitle which corresponds to the title of the information
	 * @param sMessage to be displayed inside this panel
	 */
	public void displayFyiPanel(String sTitle,String sMessage)
	{
		// A new border replaces the previous one, so each call shows only the latest title.
		setBorder (new TitledBorder (null , sTitle, TitledBorder.LEFT, TitledBorder.TOP, Resources.getFont(Resources.FONT_SMALLER, false)));
		txFyi.setText(sMessage);
	}

}
