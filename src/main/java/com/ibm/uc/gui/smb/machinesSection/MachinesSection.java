/*
 * Builds a vertical stack of machine panels and steers keyboard focus when the stack itself
 * receives focus. The constructor adds every sub-panel but leaves only pMachineDefault visible.
 * focusGained reads the shared selection manager from SmbGuiInfo. If the tree root is selected,
 * pMachineDefault gets focus. If exactly one machine is selected, the target depends on that
 * machine's status. Any other selection is only logged.
 */
package com.ibm.uc.gui.smb.machinesSection;

import com.ibm.uc.gui.model.smb.SmbGuiInfo;
import com.ibm.uc.gui.utility.UcJPanel;
import com.ibm.uc.log.UCLog;
import com.ibm.uc.util.Machine;

import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.BoxLayout;

public class MachinesSection extends UcJPanel implements FocusListener
{
    /**
     * Uses the shared application logger, so these focus messages go wherever UCLog sends them.
     */
    private static final Logger logger = UCLog.logger;

    //--------------------------------------------------
    // data members
    //--------------------------------------------------

    public MachineDefaultPanel    pMachineDefault = new MachineDefaultPanel();
    /**
     * The online branch of focusGained names this panel as the next focus stop when the selected
     * machine still has updates to install.
     */
    public InstallingUpdates   pInstalling = new InstallingUpdates();
    public InstalledUpdates    pInstalled = new InstalledUpdates();
    public MachineSysInfoPanel pSysInfo = new MachineSysInfoPanel();

    public FyiPanel              pFyi = new FyiPanel();

    public MachineStatusPanel pMachineStatus = new MachineStatusPanel();

    public RemoveMachinePanel pRemoveMachine = new RemoveMachinePanel();
   
    public SchedulingTaskPanel pScheduling = new SchedulingTaskPanel();
    
    //--------------------------------------------------
    // constructor
    //--------------------------------------------------
    public MachinesSection()
    {
        super();

        // A Y-axis BoxLayout stacks the children top to bottom in the order they are added below.
        this.setLayout( new BoxLayout( this , BoxLayout.Y_AXIS ) );
        // The panel listens to its own focus events, so focusGained runs whenever this section
        // gains focus.
        this.addFocusListener( this );

        // Every sub-panel except pMachineDefault is hidden here, so at first only the default
        // panel shows.
        pMachineStatus.setVisible( false );

        pSysInfo.setVisible(false);
        pInstalled.setVisible(false);
        pInstalling.setVisible(false);
        pFyi.setVisible( false );
        pRemoveMachine.setVisible( false );
        pScheduling.setVisible(false);

        // The order of these add calls fixes the vertical order of the panels.
        this.add( pMachineDefault );    
        this.add( pMachineStatus );
        this.add( pSysInfo );
        this.add( pInstalled );
        this.add( pInstalling );
        this.add( pFyi  );
        this.add( pRemoveMachine );
        this.add( pScheduling );
    }

    //-------------------------------------
    // interface FocusListener Methods 
    //-------------------------------------

    public void focusGained( FocusEvent e)
    {
        logger.log(Level.INFO , "machines section has gained the focus");

        // A selected root node takes precedence, and the machine count is checked only when the
        // root is not selected.
        if(SmbGuiInfo.getInstance().getSelectionManager().getIsRootNodeSelected() )
        {
            logger.log(Level.INFO , "machineDefault will request the focus");
            this.setNextFocusableComponent( pMachineDefault );
            pMachineDefault.requestFocus();

        } else if(SmbGuiInfo.getInstance().getSelectionManager().getSelectedMachinesInTreeSet().size() == 1)
        {
            // The tree set holds exactly one element here, so first() returns the selected
            // machine.
            Machine m = (Machine)SmbGuiInfo.getInstance().getSelectionManager().getSelectedMachinesInTreeSet().first();

            // status: 1 online, 2 offline, 3 running
            switch( m.getStatus()  )
            {
            // With no pending updates, focus moves straight to the main frame's tabs panel.
            // Otherwise pInstalling becomes the next focus stop, but no focus is requested.
            case Machine.ONLINE : 
            {
                // when new updates were found the focus moves on to the installing panel
                logger.log( Level.INFO , "online mahcine selected." );

                if(  m.getMachineHistory().getUpdatesToInstall().isEmpty()  )
                {
                    this.setNextFocusableComponent( SmbGuiInfo.getInstance().getSmbMainFrame().tTabsPanel);
                    SmbGuiInfo.getInstance().getSmbMainFrame().tTabsPanel.requestFocus();
                }else
                {
                    this.setNextFocusableComponent( pInstalling );
                }

                break;
            }

            // An offline machine only produces a log entry, and focus stays where it is.
            case Machine.OFFLINE : 
            {
                logger.log( Level.INFO , "offline machine selected" );
                break;
            }

            // For a running machine, the status panel requests focus directly, and the
            // next-focusable link is left unchanged.
            case Machine.RUNNING :
            {
                logger.log( Level.INFO , "running machine selected." );
                pMachineStatus.requestFocus();
                break;
            }

            }
        } else
        {
            // This branch covers zero selected machines as well as several, and in both cases
            // nothing but logging happens.
            logger.log( Level.INFO , "several machines selected.. " );
        }     
    }

    //------------------------------------------------
    // unused
    //------------------------------------------------
    public void focusLost( FocusEvent e)
    {
    }

}
