/*
 * Puts the SMB task section into edit mode for the scheduled task selected in the tree. It hides
 * the task details, retitles and enables the task header, and reuses the new-task panel, filled
 * with that task's machines and frequency.
 */
package com.ibm.uc.gui.command.smb;

import com.ibm.uc.gui.model.Command;
import com.ibm.uc.gui.model.smb.SmbGuiInfo;
import com.ibm.uc.gui.smb.smbMainFrame;
import com.ibm.uc.gui.utility.Resources;
import com.ibm.uc.gui.utility.UcListModel;
import com.ibm.uc.log.UCLog;

import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * EditScheduledTaskCommand for SMB mode
 */
public class EditScheduledTaskCommand implements Command {
	private final static Logger logger = UCLog.logger;

	public void execute() {
		logger.log(Level.INFO,"Editing a scheduled task");
		SmbGuiInfo.getInstance().setshowHelpforPanel("scheduler.htm");
		// getSmbMainFrame's result is not used here or below; the panels are reached through
		// static fields of smbMainFrame.
		SmbGuiInfo.getInstance().getSmbMainFrame();
		// The details panel is hidden first, and the new-task form is made visible only at the
		// end, after its machine list and frequency are loaded.
		smbMainFrame.pTaskSection.pTaskDetails.setVisible(false);
		SmbGuiInfo.getInstance().getSmbMainFrame();
		smbMainFrame.pTaskSection.pTaskHeader.setTitle(Resources.STRINGS.get("TXT_EditingTask"));

		//enable components
		SmbGuiInfo.getInstance().getSmbMainFrame();
		smbMainFrame.pTaskSection.pTaskHeader.setComponentsEnabled(true);

		UcListModel model = new UcListModel();
		// The model is filled from the selected scheduled task's machines list, so the form opens
		// showing those same machines.
		model.setList(SmbGuiInfo.getInstance().getSelectionManager().getSelectedScheduledTaskInTree().getMachinesList());
		SmbGuiInfo.getInstance().getSmbMainFrame();
		smbMainFrame.pTaskSection.pNewTask.getListOfMachines().setModel(model);//to display the same machine list
		SmbGuiInfo.getInstance().getSmbMainFrame();
		smbMainFrame.pTaskSection.pNewTask.m_pFrequency.displayFrecuencyPanel(SmbGuiInfo.getInstance().getSelectionManager().getSelectedScheduledTaskInTree().getFrequency(),false);
		SmbGuiInfo.getInstance().getSmbMainFrame();
		smbMainFrame.pTaskSection.pNewTask.setVisible(true);

	}
}
