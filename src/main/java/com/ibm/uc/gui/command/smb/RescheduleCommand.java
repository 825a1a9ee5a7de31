package com.ibm.uc.gui.command.smb;

import com.ibm.uc.administrator.RemoteException;
import com.ibm.uc.gui.model.Command;
import com.ibm.uc.gui.model.smb.SmbGuiInfo;
import com.ibm.uc.gui.utility.Resources;
import com.ibm.uc.gui.utility.UcListModel;
import com.ibm.uc.log.UCLog;
import com.ibm.uc.util.Machine;
import com.ibm.uc.util.ScheduledTask;
import com.ibm.uc.util.Task;
import com.ibm.uc.util.UcSdk;

import java.util.Iterator;
import java.util.logging.Level;
import java.util.logging.Logger;

public class RescheduleCommand implements Command {

  private static final Logger logger = UCLog.logger;

  ScheduledTask newScheduledTask = null;

  public void execute() {

    logger.log(Level.INFO, "Rescheduling a task... ");

    boolean found = false;
    ScheduledTask scheduledTask = null;
    Iterator i = SmbGuiInfo.getInstance().getLocalDatabase().getScheduledTasksSet().iterator();
    // Stops at the first scheduled task whose id matches the task selected in the tree; after the
    // loop scheduledTask is that match only when found is true.
    while (i.hasNext() && !found) {
      scheduledTask = (ScheduledTask) i.next();
      if (scheduledTask.getScheduledTaskId() == SmbGuiInfo.getInstance().getSelectionManager().getSelectedTaskInTree().getScheduledTaskId()) {
        logger.log(Level.INFO, "Scheduled task found");
        found = true;
      }
    }

    // With no match the command still opens the reschedule panel, but with a new daily task built
    // in generateNewScheduledTask.
    if (!found) {
      logger.log(Level.SEVERE, "Couldn't re-schedule a task, the scheduled task id was not found, will generate one");
      generateNewScheduledTask();
    } else {
      logger.log(Level.INFO, " Re-scheduling.. ");

      try {

        // The changes below are made on a clone of the matched task and published through the
        // selection manager further down, not written into the local database set.
        newScheduledTask = (ScheduledTask) scheduledTask.clone();
        //Need to clear the other machines, and add the new selected ones
        newScheduledTask.getMachines().clear();
        Machine machine;
        Iterator i1 = SmbGuiInfo.getInstance().getSelectionManager().getSelectedMachinesInListSet().iterator();
        while (i1.hasNext()) {
          machine = (Machine) i1.next();
          newScheduledTask.getMachines().add(machine.getName());
          logger.log(Level.INFO, new StringBuffer("Machine added for the new scheduled task: ").append(machine.getName()).toString());
        }
        // Must run before the displayFrecuencyPanel call below, which reads the frequency back
        // through getSelectedScheduledTaskInTree and so shows the new task's frequency.
        SmbGuiInfo.getInstance().getSelectionManager().setSelectedScheduledTaskInTree(newScheduledTask);
        SmbGuiInfo.getInstance().getSmbMainFrame().pTaskSection.pTaskDetails.setVisible(false);
        // SaveScheduledTaskCommand picks its save path by comparing the header title to this same
        // string, so a reschedule is saved as a new task.
        SmbGuiInfo.getInstance().getSmbMainFrame().pTaskSection.pTaskHeader.setTitle(Resources.STRINGS.get("WORD_ReScheduler"));
        SmbGuiInfo.getInstance().getSmbMainFrame().pTaskSection.pTaskHeader.setComponentsEnabled(true);
        SmbGuiInfo.getInstance().getSmbMainFrame().pTaskSection.pFailedTask.setVisible(false);

        UcListModel model = new UcListModel();
        model.setList(getMachinesNamesAsArrayOfTheMachinesSelectedInTheList());
        SmbGuiInfo.getInstance().getSmbMainFrame().pTaskSection.pNewTask.getListOfMachines().setModel(model);
        SmbGuiInfo.getInstance().getSmbMainFrame().pTaskSection.pNewTask.m_pFrequency.displayFrecuencyPanel(SmbGuiInfo.getInstance().getSelectionManager().getSelectedScheduledTaskInTree().getFrequency(), false);
        SmbGuiInfo.getInstance().getSmbMainFrame().pTaskSection.pNewTask.setVisible(true);

      } catch (CloneNotSupportedException e) {
        logger.log(Level.SEVERE, "couldn't clone the scheduled task.. ", e);

      }

    }
    // Runs on every path, including the clone failure.
    SmbGuiInfo.getInstance().getSmbMainFrame().tasksTab.requestFocus();
  }

  /**
   *  Retrieves the names of the machines that have been selected in the machine list
   * 
   * @return Will retrieve all the names of the machines that are selected in the machine list, as an array
   */
  public String[] getMachinesNamesAsArrayOfTheMachinesSelectedInTheList() {

    // One slot per selected machine, filled in iteration order; an empty selection gives an empty
    // array.
    String[] machinesNames = new String[SmbGuiInfo.getInstance().getSelectionManager().getSelectedMachinesInListSet().size()];
    Iterator i;
    Machine machine;
    int j = 0;
    for (i = SmbGuiInfo.getInstance().getSelectionManager().getSelectedMachinesInListSet().iterator(); i.hasNext();) {
      machine = (Machine) i.next();
      machinesNames[j] = machine.getName();
      j++;
    }

    return machinesNames;

  }

  /**
   *  If by any means the scheduled task has been lost, but still a task failed selected in the tree, will generate a new scheduled task.
   *  on the date and time the server has at the moment the rescheduling is going to be done.  
   *  The selected machines will be the ones used in the filter of the machinesList.
   */
  public void generateNewScheduledTask() {
    logger.log(Level.INFO, "Generating new scheduled task for the task failed");
    try {
      Task failedTask = SmbGuiInfo.getInstance().getSelectionManager().getSelectedTaskInTree();

      // Starts at the current server time, repeats every 1 day and targets the machines selected
      // in the list.
      newScheduledTask = ScheduledTask.getDailyInstance(failedTask.getTaskName(), failedTask.getAction(), UcSdk.getInstance().getServerTime(), 1, SmbGuiInfo.getInstance().getSelectionManager().getSelectedMachinesInListSet(), UcSdk.getInstance().getServerTime());
      logger.log(Level.INFO, new StringBuffer("Frecuqncy will be : ").append(newScheduledTask.getFrequency()).toString());

      SmbGuiInfo.getInstance().getSelectionManager().setSelectedScheduledTaskInTree(newScheduledTask);

      SmbGuiInfo.getInstance().getSmbMainFrame().pTaskSection.pTaskDetails.setVisible(false);
      SmbGuiInfo.getInstance().getSmbMainFrame().pTaskSection.pTaskHeader.setTitle(Resources.STRINGS.get("WORD_ReScheduler"));

      // Index 2 is the value SaveScheduledTaskCommand handles as daily, matching the daily
      // instance built above.
      SmbGuiInfo.getInstance().getSmbMainFrame().pTaskSection.pTaskHeader.m_cbFrecuency.setSelectedIndex(ScheduledTask.DAILY);
      SmbGuiInfo.getInstance().getSmbMainFrame().pTaskSection.pTaskHeader.setComponentsEnabled(true);
      SmbGuiInfo.getInstance().getSmbMainFrame().pTaskSection.pTaskHeader.displayTaskHeaderPanel(Resources.STRINGS.get("WORD_ReScheduler"), true, false);
      SmbGuiInfo.getInstance().getSmbMainFrame().pTaskSection.pFailedTask.setVisible(false);

      UcListModel model = new UcListModel();
      model.setList(getMachinesNamesAsArrayOfTheMachinesSelectedInTheList());
      SmbGuiInfo.getInstance().getSmbMainFrame().pTaskSection.pNewTask.getListOfMachines().setModel(model);
      SmbGuiInfo.getInstance().getSmbMainFrame().pTaskSection.pNewTask.m_pFrequency.displayFrecuencyPanel(newScheduledTask.getFrequency(), false);
      SmbGuiInfo.getInstance().getSmbMainFrame().pTaskSection.pNewTask.setVisible(true);
    } catch (RemoteException e) {
      logger.log(Level.SEVERE, new StringBuffer("Couldn get the server time.. ").append(e).toString());
    }

  }

}
