/*
 * Shows a titled panel with an explanatory label above a button that fires the shared
 * REMOVE_MACHINES action. It can be built in two ways. The no-argument constructor leaves it empty
 * until displayRemoveMachine supplies the title and texts. The three-argument constructor does the
 * same layout at construction time. Both paths use identical GridBag placement.
 */
package com.ibm.uc.gui.smb.machinesSection;

import com.ibm.uc.gui.model.smb.SMBActions;
import com.ibm.uc.gui.utility.Resources;
import com.ibm.uc.gui.utility.UcJButton;
import com.ibm.uc.gui.utility.UcJLabel;
import com.ibm.uc.gui.utility.UcJPanel;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.border.TitledBorder;

public class RemoveMachinePanel extends UcJPanel
{
    /**
     * The label's resource text is only a starting value, because both layout paths replace it
     * with the caller's message.
     */
    UcJLabel m_lRemoveMachine = new UcJLabel( Resources.STRINGS.get( "TXT_RemoveMachineExplain" ), false, Resources.FONT_SMALLER );
    /**
     * The button is bound to the shared REMOVE_MACHINES action, so a click runs that action
     * wherever it is handled.
     */
    UcJButton m_bRemoveMachine = new UcJButton( SMBActions.getInstance().getAction( SMBActions.REMOVE_MACHINES ) );

    /**
     * This constructor sets no border, layout or children, so displayRemoveMachine must be called
     * before the panel shows anything.
     */
    public RemoveMachinePanel(){ }

    /**
     * Calling this again replaces the border and layout. The label and button are re-added rather
     * than duplicated, because Swing removes a component from its current parent before adding it.
     */
    public void displayRemoveMachine( String title , String msg , String buttonMsg )
    {
        this.setBorder( new TitledBorder (null , title , TitledBorder.LEFT , TitledBorder.TOP , Resources.getFont( Resources.FONT_SMALLER, false ) ));
        this.setLayout( new GridBagLayout() );

        GridBagConstraints gbc = new GridBagConstraints();
        // With a RELATIVE gridx, the label goes to the first free column of row 2, and the button
        // goes to the first free column of row 3.
        gbc.gridx = GridBagConstraints.RELATIVE;
        gbc.anchor = GridBagConstraints.WEST;
        gbc.insets = new Insets (2,10,0,0);
        gbc.gridy = 2;
        gbc.weightx = 1.0;

        this.m_lRemoveMachine.setText( msg );
        this.add( m_lRemoveMachine , gbc );

        // add the remove machine button here
        gbc.gridx = GridBagConstraints.RELATIVE;
        // Because of the EAST anchor and a weightx of 1.0, the button sits at the right of its
        // cell, 20 pixels below the label and 10 pixels in from the right.
        gbc.anchor = GridBagConstraints.EAST;
        gbc.gridy = 3;
        gbc.insets = new Insets(20,0,2,10);
        gbc.weightx = 1.0;
        this.m_bRemoveMachine.setText( buttonMsg );
        this.add( m_bRemoveMachine , gbc );

    };

    //----------------------------------------------
    // constructor
    //----------------------------------------------

    public RemoveMachinePanel( String sTitle , String sText, String sButtonText )
    {
        // This mirrors displayRemoveMachine step for step, so a layout change to one should be
        // copied to the other.
        this.setBorder( new TitledBorder (null , sTitle , TitledBorder.LEFT , TitledBorder.TOP , Resources.getFont( Resources.FONT_SMALLER, false ) ));
        this.setLayout( new GridBagLayout() );

        GridBagConstraints gbc = new GridBagConstraints();
        gbc.gridx = GridBagConstraints.RELATIVE;
        gbc.anchor = GridBagConstraints.WEST;
        gbc.insets = new Insets (2,10,0,0);
        gbc.gridy = 2;
        gbc.weightx = 1.0;

        this.m_lRemoveMachine.setText( sText );
        this.add( m_lRemoveMachine , gbc );

        // add the remove machine button here
        gbc.gridx = GridBagConstraints.RELATIVE;
        gbc.anchor = GridBagConstraints.EAST;
        gbc.gridy = 3;
        gbc.insets = new Insets(20,0,2,10);
        gbc.weightx = 1.0;
        this.m_bRemoveMachine.setText( sButtonText );
        this.add( m_bRemoveMachine , gbc);

    };  // end of constructor

}
