/*
 * Reconfigures the machines section of the main frame each time this command runs, based on the
 * current tree selection held by the shared SmbGuiInfo singleton. It takes one of three paths:
 * root node selected, exactly one machine selected, or more than one machine selected. On the
 * single-machine path it switches on that machine's status; on the multi-selection path it
 * switches on an aggregate status code from the selection manager. In each case it first fills
 * panels through their display methods, then shows or hides the panels of pMachinesSection, sets
 * the help topic and enables or disables SMBActions entries. Every path ends by asking the enabled
 * manager to update actions.
 */
package com.ibm.uc.gui.command.smb;

import com.ibm.uc.gui.model.Command;
import com.ibm.uc.gui.model.smb.SMBActions;
import com.ibm.uc.gui.model.smb.SmbGuiInfo;
import com.ibm.uc.gui.smb.smbMainFrame;
import com.ibm.uc.gui.utility.Resources;
import com.ibm.uc.log.UCLog;
import com.ibm.uc.util.Machine;

import java.awt.Dimension;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Command which gets executed when a machine on the update tree is selected.
 * <p>
 * Upon execution, determines the current state of the machine tree, and
 * displays the appropriate views.
 */
public class MachineDetailsCommand implements Command
{
	/** logger */
	private static final Logger logger = UCLog.logger;

	public final Integer ALLOFFLINE = new Integer(1);
	public final Integer ALLONLINE = new Integer(2);
	public final Integer ONLINEANDRUNNING = new Integer(3);
	public final Integer ALLSTATUS = new Integer(4);

	/**
	 * Codes compared against getStatusOfSelectedNodes() in the multi-selection switch. As final
	 * int fields initialised with constant expressions they are constant variables, which is what
	 * lets them serve as case labels.
	 */
	public final int IALLOFFLINE = 1;
	public final int IALLONLINE = 2;
	public final int IONLINEANDRUNNING = 3;
	public final int IALLSTATUS = 4;

	/**
	 * default constructor
	 */
	public MachineDetailsCommand()
	{

	}

	/**
	 * @see com.ibm.uc.gui.model.Command#execute()
	 */
	public void execute()
	{

		// The root check is made first, so a root selection shows the default panel whatever
		// machines are also in the selected set.
		if(SmbGuiInfo.getInstance().getSelectionManager().getIsRootNodeSelected())
		{
			logger.log(Level.FINE,"Root node selected");
			SmbGuiInfo.getInstance().setshowHelpforPanel("console.htm#machinetab");

			// Only the default panel stays visible; the seven detail panels are all hidden, and no
			// action flags are changed on this path.
			SmbGuiInfo.getInstance().getSmbMainFrame().pMachinesSection.pMachineDefault.setVisible(true);
			SmbGuiInfo.getInstance().getSmbMainFrame().pMachinesSection.pInstalling.setVisible(false);
			SmbGuiInfo.getInstance().getSmbMainFrame().pMachinesSection.pInstalled.setVisible(false);
			SmbGuiInfo.getInstance().getSmbMainFrame().pMachinesSection.pSysInfo.setVisible(false);
			SmbGuiInfo.getInstance().getSmbMainFrame().pMachinesSection.pMachineStatus.setVisible(false);
			SmbGuiInfo.getInstance().getSmbMainFrame().pMachinesSection.pRemoveMachine.setVisible(false);
			SmbGuiInfo.getInstance().getSmbMainFrame().pMachinesSection.pScheduling.setVisible(false);
			SmbGuiInfo.getInstance().getSmbMainFrame().pMachinesSection.pFyi.setVisible(false);
		}
		else if(!SmbGuiInfo.getInstance().getSelectionManager().getIsRootNodeSelected() && SmbGuiInfo.getInstance().getSelectionManager().getSelectedMachinesInTreeSet().size() == 1)
		{
			// Reached only when the root is not selected and exactly one machine is in the set.
			// With no root and zero machines selected, none of the three branches runs and only
			// the final updateActions call executes.
			logger.log(Level.FINE,"root node not selected");

			// The set has size 1 here, so first() returns the only selected machine; the cast
			// expects the set to hold Machine objects.
			Machine machine = (Machine) SmbGuiInfo.getInstance().getSelectionManager().getSelectedMachinesInTreeSet().first();
			// A status other than ONLINE, OFFLINE or RUNNING matches no case, so the panels keep
			// whatever state the previous selection left. The update-id set below is still
			// cleared.
			switch(machine.getStatus())
			{
				case Machine.ONLINE: //online
				{
					//we display informations on the selected Machine.
					SmbGuiInfo.getInstance().setshowHelpforPanel("howdoi2.htm#viewmdetails");
					// Content is loaded into the system-info, installed, installing and status
					// panels before any of them is made visible.
					SmbGuiInfo.getInstance().getSmbMainFrame().pMachinesSection.pSysInfo.displaySysInfoPanel();
					SmbGuiInfo.getInstance().getSmbMainFrame().pMachinesSection.pInstalled.displayInstalledUpdates();
					SmbGuiInfo.getInstance().getSmbMainFrame().pMachinesSection.pInstalling.displayInstallingUpdatesPanel();
					SmbGuiInfo.getInstance().getSmbMainFrame().pMachinesSection.pMachineStatus.displayMachineStatusPanel(Resources.STRINGS.get("TXT_Online"));
					// The installed and installing panels are hidden here and shown again a few
					// calls later, so both end up visible.
					SmbGuiInfo.getInstance().getSmbMainFrame().pMachinesSection.pInstalled.setVisible(false);
					SmbGuiInfo.getInstance().getSmbMainFrame().pMachinesSection.pInstalling.setVisible(false);
					SmbGuiInfo.getInstance().getSmbMainFrame().pMachinesSection.pSysInfo.setVisible(true);
					SmbGuiInfo.getInstance().getSmbMainFrame().pMachinesSection.pInstalled.setVisible(true);
					SmbGuiInfo.getInstance().getSmbMainFrame().pMachinesSection.pInstalling.setVisible(true);
					SmbGuiInfo.getInstance().getSmbMainFrame().pMachinesSection.pMachineStatus.setVisible(true);
					SmbGuiInfo.getInstance().getSmbMainFrame().pMachinesSection.pMachineDefault.setVisible(false);
					SmbGuiInfo.getInstance().getSmbMainFrame().pMachinesSection.pRemoveMachine.setVisible(false);
					SmbGuiInfo.getInstance().getSmbMainFrame().pMachinesSection.pScheduling.setVisible(false);
					SmbGuiInfo.getInstance().getSmbMainFrame().pMachinesSection.pFyi.setVisible(false);
					// For a single online machine only listing updates is offered; download and
					// install are disabled. REMOVE_MACHINES is not touched, so it keeps its prior
					// state.
					SMBActions.getInstance().getAction(SMBActions.LIST_UPDATES).setEnabled(true);
					SMBActions.getInstance().getAction(SMBActions.DOWNLOAD_UPDATES).setEnabled(false);
					SMBActions.getInstance().getAction(SMBActions.INSTALL_UPDATES).setEnabled(false);
				}
					break;
				// An offline machine gets the remove-machine panel with singular texts, plus
				// scheduling and system info. Its installed and installing panels are hidden and
				// every update action is disabled.
				case Machine.OFFLINE: //offline
				{
					SmbGuiInfo.getInstance().setshowHelpforPanel("howdoi2.htm#viewmdetails");

					SmbGuiInfo.getInstance().getSmbMainFrame().pMachinesSection.pSysInfo.displaySysInfoPanel();
					SmbGuiInfo.getInstance().getSmbMainFrame().pMachinesSection.pMachineStatus.displayMachineStatusPanel(Resources.STRINGS.get("WORD_Offline"));
					SmbGuiInfo.getInstance().getSmbMainFrame().pMachinesSection.pRemoveMachine.displayRemoveMachine(Resources.STRINGS.get("TXT_RemovingMachinesTitle"), Resources.STRINGS.get("TXT_RemoveMachineExplain"), Resources.STRINGS.get("TXT_RemoveMachine"));
					SmbGuiInfo.getInstance().getSmbMainFrame().pMachinesSection.pMachineStatus.setVisible(true);
					SmbGuiInfo.getInstance().getSmbMainFrame().pMachinesSection.pMachineDefault.setVisible(false);
					SmbGuiInfo.getInstance().getSmbMainFrame().pMachinesSection.pInstalling.setVisible(false);
					SmbGuiInfo.getInstance().getSmbMainFrame().pMachinesSection.pInstalled.setVisible(false);
					SmbGuiInfo.getInstance().getSmbMainFrame().pMachinesSection.pFyi.setVisible(false);


					SmbGuiInfo.getInstance().getSmbMainFrame().pMachinesSection.pSysInfo.setVisible(true);
					SmbGuiInfo.getInstance().getSmbMainFrame().pMachinesSection.pScheduling.setVisible(true);
					// Focus is moved only after the scheduling panel has been made visible; every
					// branch that shows that panel keeps this order.
					SmbGuiInfo.getInstance().getSmbMainFrame().pMachinesSection.pScheduling.setNextComponentWithFocus();
					SmbGuiInfo.getInstance().getSmbMainFrame().pMachinesSection.pRemoveMachine.setVisible(true);

					SMBActions.getInstance().getAction(SMBActions.LIST_UPDATES).setEnabled(false);
					SMBActions.getInstance().getAction(SMBActions.DOWNLOAD_UPDATES).setEnabled(false);
					SMBActions.getInstance().getAction(SMBActions.INSTALL_UPDATES).setEnabled(false);
					// Only the offline case enables removal; the other single-machine cases leave
					// this action as it was.
					SMBActions.getInstance().getAction(SMBActions.REMOVE_MACHINES).setEnabled(true);
				}
					break;
				// A running machine shows the same panels as an online one plus scheduling. It
				// disables all three update actions, including LIST_UPDATES.
				case Machine.RUNNING: //online and running
				{
					SmbGuiInfo.getInstance().setshowHelpforPanel("howdoi2.htm#viewmdetails");

					SmbGuiInfo.getInstance().getSmbMainFrame().pMachinesSection.pSysInfo.displaySysInfoPanel();
					SmbGuiInfo.getInstance().getSmbMainFrame().pMachinesSection.pInstalled.displayInstalledUpdates();
					SmbGuiInfo.getInstance().getSmbMainFrame().pMachinesSection.pInstalling.displayInstallingUpdatesPanel();
					SmbGuiInfo.getInstance().getSmbMainFrame().pMachinesSection.pMachineStatus.displayMachineStatusPanel(Resources.STRINGS.get("TXT_RunningTask"));

					SmbGuiInfo.getInstance().getSmbMainFrame().pMachinesSection.pInstalled.setVisible(false);
					SmbGuiInfo.getInstance().getSmbMainFrame().pMachinesSection.pInstalling.setVisible(false);

					SmbGuiInfo.getInstance().getSmbMainFrame().pMachinesSection.pMachineStatus.setVisible(true);
					SmbGuiInfo.getInstance().getSmbMainFrame().pMachinesSection.pSysInfo.setVisible(true);
					SmbGuiInfo.getInstance().getSmbMainFrame().pMachinesSection.pScheduling.setVisible(true);
					SmbGuiInfo.getInstance().getSmbMainFrame().pMachinesSection.pScheduling.setNextComponentWithFocus();
					SmbGuiInfo.getInstance().getSmbMainFrame().pMachinesSection.pInstalling.setVisible(true);
					SmbGuiInfo.getInstance().getSmbMainFrame().pMachinesSection.pInstalled.setVisible(true);

					SmbGuiInfo.getInstance().getSmbMainFrame().pMachinesSection.pMachineDefault.setVisible(false);
					SmbGuiInfo.getInstance().getSmbMainFrame().pMachinesSection.pRemoveMachine.setVisible(false);
					SmbGuiInfo.getInstance().getSmbMainFrame().pMachinesSection.pFyi.setVisible(false);

					SMBActions.getInstance().getAction(SMBActions.LIST_UPDATES).setEnabled(false);
					SMBActions.getInstance().getAction(SMBActions.DOWNLOAD_UPDATES).setEnabled(false);
					SMBActions.getInstance().getAction(SMBActions.INSTALL_UPDATES).setEnabled(false);

				}
					break;
			}
			// Runs for every single-machine selection whatever its status, emptying the ids of
			// updates chosen in the machine view.
			SmbGuiInfo.getInstance().getSelectionManager().getSelectedUpdatesIdsToInstallInMachineViewSet().clear();
		}
		else if(SmbGuiInfo.getInstance().getSelectionManager().getSelectedMachinesInTreeSet().size() > 1)  //multiple nodes selected
		{
			// The aggregate code is expected to be 1 to 4, matching the IALL constants; any other
			// value falls into the default case.
			int statusOfSelectedNodes = SmbGuiInfo.getInstance().getSelectionManager().getStatusOfSelectedNodes();
			switch(statusOfSelectedNodes)
			{
				// Several online machines show only the default panel and enable download and
				// install. LIST_UPDATES is not changed here.
				case IALLONLINE: //all online
				{
					logger.log(Level.FINE,"all online");
					SmbGuiInfo.getInstance().setshowHelpforPanel("console.htm#machinetab");

					SmbGuiInfo.getInstance().getSmbMainFrame().pMachinesSection.pMachineDefault.setVisible(true);
					SmbGuiInfo.getInstance().getSmbMainFrame().pMachinesSection.pMachineStatus.setVisible(false);
					SmbGuiInfo.getInstance().getSmbMainFrame().pMachinesSection.pSysInfo.setVisible(false);
					SmbGuiInfo.getInstance().getSmbMainFrame().pMachinesSection.pScheduling.setVisible(false);
					SmbGuiInfo.getInstance().getSmbMainFrame().pMachinesSection.pInstalling.setVisible(false);
					SmbGuiInfo.getInstance().getSmbMainFrame().pMachinesSection.pInstalled.setVisible(false);
					SmbGuiInfo.getInstance().getSmbMainFrame().pMachinesSection.pRemoveMachine.setVisible(false);
					SmbGuiInfo.getInstance().getSmbMainFrame().pMachinesSection.pFyi.setVisible(false);

					SMBActions.getInstance().getAction(SMBActions.DOWNLOAD_UPDATES).setEnabled(true);
					SMBActions.getInstance().getAction(SMBActions.INSTALL_UPDATES).setEnabled(true);


				}
					break;
				// A mix of online and running machines shows an FYI explanation, a status panel
				// with the running text, and scheduling. All three update actions are disabled.
				case IONLINEANDRUNNING: //all online and running
				{
					logger.log(Level.FINE,"online and running");
					SmbGuiInfo.getInstance().setshowHelpforPanel("console.htm#machinetab");

					SmbGuiInfo.getInstance().getSmbMainFrame().pMachinesSection.pFyi.displayFyiPanel(Resources.STRINGS.get("TXT_FYI"), Resources.STRINGS.get("TXT_MultipleStatusExplain"));
					SmbGuiInfo.getInstance().getSmbMainFrame().pMachinesSection.pMachineStatus.displayMachineStatusPanel(Resources.STRINGS.get("WORD_Running"));
					// Gives the FYI panel a fixed preferred size of 100 by 100 after its text has
					// been set.
					SmbGuiInfo.getInstance().getSmbMainFrame().pMachinesSection.pFyi.setPreferredSize(new Dimension(100, 100));

					SmbGuiInfo.getInstance().getSmbMainFrame().pMachinesSection.pFyi.setVisible(true);
					SmbGuiInfo.getInstance().getSmbMainFrame().pMachinesSection.pMachineStatus.setVisible(true);
					SmbGuiInfo.getInstance().getSmbMainFrame().pMachinesSection.pScheduling.setVisible(true);
					SmbGuiInfo.getInstance().getSmbMainFrame().pMachinesSection.pScheduling.setNextComponentWithFocus();
					SmbGuiInfo.getInstance().getSmbMainFrame().pMachinesSection.pSysInfo.setVisible(false);
					SmbGuiInfo.getInstance().getSmbMainFrame().pMachinesSection.pInstalling.setVisible(false);
					SmbGuiInfo.getInstance().getSmbMainFrame().pMachinesSection.pInstalled.setVisible(false);
					SmbGuiInfo.getInstance().getSmbMainFrame().pMachinesSection.pMachineDefault.setVisible(false);
					SmbGuiInfo.getInstance().getSmbMainFrame().pMachinesSection.pRemoveMachine.setVisible(false);

					SMBActions.getInstance().getAction(SMBActions.DOWNLOAD_UPDATES).setEnabled(false);
					SMBActions.getInstance().getAction(SMBActions.INSTALL_UPDATES).setEnabled(false);
					SMBActions.getInstance().getAction(SMBActions.LIST_UPDATES).setEnabled(false);

				}
					break;
				// All-offline selections show the status, scheduling and remove panels, using
				// plural texts for removal. This case sets no help topic and changes no actions,
				// so both keep their previous values.
				case IALLOFFLINE: //all offline
				{
					SmbGuiInfo.getInstance().getSmbMainFrame().pMachinesSection.pMachineStatus.displayMachineStatusPanel(Resources.STRINGS.get("WORD_Offline"));
					SmbGuiInfo.getInstance().getSmbMainFrame().pMachinesSection.pRemoveMachine.displayRemoveMachine(Resources.STRINGS.get("TEXT_Remove_machines"), Resources.STRINGS.get("MSG_MachinesCanBeRemoved"), Resources.STRINGS.get("TEXT_Remove_machines"));

					SmbGuiInfo.getInstance().getSmbMainFrame().pMachinesSection.pMachineStatus.setVisible(true);
					SmbGuiInfo.getInstance().getSmbMainFrame().pMachinesSection.pScheduling.setVisible(true);
					SmbGuiInfo.getInstance().getSmbMainFrame().pMachinesSection.pScheduling.setNextComponentWithFocus();
					SmbGuiInfo.getInstance().getSmbMainFrame().pMachinesSection.pRemoveMachine.setVisible(true);
					SmbGuiInfo.getInstance().getSmbMainFrame().pMachinesSection.pSysInfo.setVisible(false);
					SmbGuiInfo.getInstance().getSmbMainFrame().pMachinesSection.pInstalling.setVisible(false);
					SmbGuiInfo.getInstance().getSmbMainFrame().pMachinesSection.pInstalled.setVisible(false);
					SmbGuiInfo.getInstance().getSmbMainFrame().pMachinesSection.pMachineDefault.setVisible(false);
					SmbGuiInfo.getInstance().getSmbMainFrame().pMachinesSection.pFyi.setVisible(false);
				}
					break;

				// Any other mix of statuses shows a multiple-status message with the same FYI
				// explanation as the online-and-running case. All three update actions are
				// disabled.
				case IALLSTATUS: //all status
				{
					logger.log(Level.FINE,"all status");
					SmbGuiInfo.getInstance().setshowHelpforPanel("console.htm#machinetab");

					SmbGuiInfo.getInstance().getSmbMainFrame().pMachinesSection.pMachineStatus.displayMachineStatusPanel(Resources.STRINGS.get("MSG_MultiplesStatus"));

					SmbGuiInfo.getInstance().getSmbMainFrame().pMachinesSection.pFyi.displayFyiPanel(Resources.STRINGS.get("TXT_FYI"), Resources.STRINGS.get("TXT_MultipleStatusExplain"));
					SmbGuiInfo.getInstance().getSmbMainFrame().pMachinesSection.pFyi.setPreferredSize(new Dimension(100, 100));

					SmbGuiInfo.getInstance().getSmbMainFrame().pMachinesSection.pMachineStatus.setVisible(true);
					SmbGuiInfo.getInstance().getSmbMainFrame().pMachinesSection.pScheduling.setVisible(true);
					SmbGuiInfo.getInstance().getSmbMainFrame().pMachinesSection.pScheduling.setNextComponentWithFocus();
					SmbGuiInfo.getInstance().getSmbMainFrame().pMachinesSection.pFyi.setVisible(true);
					SmbGuiInfo.getInstance().getSmbMainFrame().pMachinesSection.pSysInfo.setVisible(false);
					SmbGuiInfo.getInstance().getSmbMainFrame().pMachinesSection.pInstalling.setVisible(false);
					SmbGuiInfo.getInstance().getSmbMainFrame().pMachinesSection.pInstalled.setVisible(false);
					SmbGuiInfo.getInstance().getSmbMainFrame().pMachinesSection.pMachineDefault.setVisible(false);
					SmbGuiInfo.getInstance().getSmbMainFrame().pMachinesSection.pRemoveMachine.setVisible(false);

					SMBActions.getInstance().getAction(SMBActions.DOWNLOAD_UPDATES).setEnabled(false);
					SMBActions.getInstance().getAction(SMBActions.INSTALL_UPDATES).setEnabled(false);
					SMBActions.getInstance().getAction(SMBActions.LIST_UPDATES).setEnabled(false);

				}
					break;
				// Same panel layout as the all-online case, but with download, install and list
				// all disabled.
				default:
				{
					SmbGuiInfo.getInstance().setshowHelpforPanel("console.htm#machinetab");

					SMBActions.getInstance().getAction(SMBActions.DOWNLOAD_UPDATES).setEnabled(false);
					SMBActions.getInstance().getAction(SMBActions.INSTALL_UPDATES).setEnabled(false);
					SMBActions.getInstance().getAction(SMBActions.LIST_UPDATES).setEnabled(false);

					SmbGuiInfo.getInstance().getSmbMainFrame().pMachinesSection.pMachineDefault.setVisible(true);
					SmbGuiInfo.getInstance().getSmbMainFrame().pMachinesSection.pMachineStatus.setVisible(false);
					SmbGuiInfo.getInstance().getSmbMainFrame().pMachinesSection.pSysInfo.setVisible(false);
					SmbGuiInfo.getInstance().getSmbMainFrame().pMachinesSection.pScheduling.setVisible(false);
					SmbGuiInfo.getInstance().getSmbMainFrame().pMachinesSection.pInstalling.setVisible(false);
					SmbGuiInfo.getInstance().getSmbMainFrame().pMachinesSection.pInstalled.setVisible(false);
					SmbGuiInfo.getInstance().getSmbMainFrame().pMachinesSection.pRemoveMachine.setVisible(false);
					SmbGuiInfo.getInstance().getSmbMainFrame().pMachinesSection.pFyi.setVisible(false);
				}
			}
		}

		// Runs on every path, including when no branch or case matched, so it always sees the
		// action flags set above.
		SmbGuiInfo.getInstance().getEnabledManager().updateActions();
	}
}
