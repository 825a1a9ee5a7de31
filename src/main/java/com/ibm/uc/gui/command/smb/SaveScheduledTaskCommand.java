/*
 * Checks the task section of the main frame and turns its fields into a scheduled task that is
 * sent to the server through UcSdk. execute first requires at least one selected machine and a
 * non-empty task name, then branches on the header title: the new-task and rescheduling titles go
 * through saveScheduledTask, and the editing title hands off to the modify-scheduled-task action.
 * saveScheduledTask builds a task for the frequency chosen in the header, attaches the name of
 * each machine selected in the list, and creates it on the server. Failures go through
 * reportSaveFailure. After a successful save, execute resets the task panels to their default
 * view.
 */
package com.ibm.uc.gui.command.smb;

import com.ibm.uc.administrator.RemoteException;
import com.ibm.uc.gui.model.Command;
import com.ibm.uc.gui.model.smb.SMBActions;
import com.ibm.uc.gui.model.smb.SmbGuiInfo;
import com.ibm.uc.gui.utility.Resources;
import com.ibm.uc.gui.utility.UcJOptionPane;
import com.ibm.uc.log.UCLog;
import com.ibm.uc.util.Machine;
import com.ibm.uc.util.ScheduledTask;
import com.ibm.uc.util.UcSdk;

import java.util.Date;
import java.util.Iterator;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.JOptionPane;

public class SaveScheduledTaskCommand implements Command {

  private static final Logger logger = UCLog.logger;

  /**
   * The empty-selection check comes first, so the name check runs only when at least one machine
   * is selected. If the title matches none of the three known titles, nothing is saved and no
   * message appears. Focus moves to the tabs panel on every path.
   */
  public void execute() {

    if (SmbGuiInfo.getInstance().getSelectionManager().getSelectedMachinesInListSet().isEmpty()) {
      logger.log(Level.INFO, "Unabled to schedule a task.... No machines selected to schedule a task.. ");
      UcJOptionPane.showMessageDialog(SmbGuiInfo.getInstance().getSmbMainFrame(), Resources.STRINGS.get("Msg_SelectMachinesToScheduleATask"), Resources.STRINGS.get("TXT_TaskManager"), JOptionPane.INFORMATION_MESSAGE);
    } else if (SmbGuiInfo.getInstance().getSmbMainFrame().pTaskSection.pTaskHeader.getTaskName().length() == 0) {
        logger.log(Level.INFO, "Invalid name");
        UcJOptionPane.showMessageDialog(SmbGuiInfo.getInstance().getSmbMainFrame(), Resources.STRINGS.get("Msg_InvalidTaskName"), Resources.STRINGS.get("TXT_TaskManager"), JOptionPane.INFORMATION_MESSAGE);
      } else {
        boolean saved = false;

        // The header title is the only marker of the panel's mode. It is compared with localized
        // resource strings, so whoever opens the panel must set the title from the same keys, as
        // RescheduleCommand does with WORD_ReScheduler.
        if (SmbGuiInfo.getInstance().getSmbMainFrame().pTaskSection.pTaskHeader.getTitle().equals(Resources.STRINGS.get("TXT_SchedulingNewTask"))) {
          logger.log(Level.INFO, "Saving a new task");
          saved = saveScheduledTask();
        } else if (SmbGuiInfo.getInstance().getSmbMainFrame().pTaskSection.pTaskHeader.getTitle().equals(Resources.STRINGS.get("TXT_EditingTask"))) {
            logger.log(Level.INFO, "Saving a scheduled task that was edited");
            // Saving an edited task is left to the modify action's command. saved stays false
            // here, so the panel reset below does not run for this branch.
            SMBActions.getInstance().getAction(SMBActions.MODIFY_SCHEDULED_TASK).getCommand().execute();
          } else if (SmbGuiInfo.getInstance().getSmbMainFrame().pTaskSection.pTaskHeader.getTitle().equals(Resources.STRINGS.get("WORD_ReScheduler"))) {
              // Rescheduling builds a fresh task from the header and frequency panel fields. The
              // clone that RescheduleCommand puts in the selection manager is not read by this
              // path.
              saved = saveScheduledTask();
            }
        if (saved) {
          logger.log(Level.INFO, "save scheduled task command");
          // The tree is moved to its default node before the panels are reset, so the selection
          // and the visible panels agree.
          SmbGuiInfo.getInstance().getSmbMainFrame().tasksTab.selectDefaultNode();

          // After the reset the title ends as TXT_SchedulingNewTask, set below, so the next save
          // through this command is treated as a new task.
          SmbGuiInfo.getInstance().getSmbMainFrame().pTaskSection.pTaskHeader.setTitle("no title");

          // Only the default panel stays visible; every detail, progress and new-task panel is
          // hidden.
          SmbGuiInfo.getInstance().getSmbMainFrame().pTaskSection.pTaskDefault.setVisible(true);
          SmbGuiInfo.getInstance().getSmbMainFrame().pTaskSection.pTaskHeader.setVisible(false);
          SmbGuiInfo.getInstance().getSmbMainFrame().pTaskSection.pFailedTask.setVisible(false);
          SmbGuiInfo.getInstance().getSmbMainFrame().pTaskSection.pFinishedTask.setVisible(false);
          SmbGuiInfo.getInstance().getSmbMainFrame().pTaskSection.pNewTask.setVisible(false);
          SmbGuiInfo.getInstance().getSmbMainFrame().pTaskSection.pRunningProgress.setVisible(false);
          SmbGuiInfo.getInstance().getSmbMainFrame().pTaskSection.pCancelingTask.setVisible(false);
          SmbGuiInfo.getInstance().getSmbMainFrame().pTaskSection.pTaskDetails.setVisible(false);

          SmbGuiInfo.getInstance().getSmbMainFrame().pTaskSection.pTaskHeader.setTitle(Resources.STRINGS.get("TXT_SchedulingNewTask"));

          // These two panels were already hidden above; they are hidden again after the title has
          // been restored.
          SmbGuiInfo.getInstance().getSmbMainFrame().pTaskSection.pTaskHeader.setVisible(false);
          SmbGuiInfo.getInstance().getSmbMainFrame().pTaskSection.pNewTask.setVisible(false);

        }

      }

    SmbGuiInfo.getInstance().getSmbMainFrame().tTabsPanel.requestFocus();
  }

  /**
   * Returns false when a once task's start is not after the server time or when reading the
   * server time or creating the task fails; other outcomes return true, including a frequency
   * outside 0 to 5.
   */
  public boolean saveScheduledTask() {

    // Each case reads only the header and frequency panel fields its frequency uses. Each case
    // also passes a server time read at that moment as the factory's last argument, so a failure
    // to reach the server is caught as a RemoteException.
    switch (SmbGuiInfo.getInstance().getSmbMainFrame().pTaskSection.pTaskHeader.getFrecuency()) {

      // comes on line
      case ScheduledTask.COMES_ON_LINE:

        logger.log(Level.INFO, "comes on line instance");

        try {
          ScheduledTask sTask = null;

          // The machines argument is null here, unlike the daily factory call in
          // RescheduleCommand, which receives the selected set. Machines are attached one by one
          // with addMachine below instead.
          sTask = ScheduledTask.getComesOnLineInstance(SmbGuiInfo.getInstance().getSmbMainFrame().pTaskSection.pTaskHeader.getTaskName(), SmbGuiInfo.getInstance().getSmbMainFrame().pTaskSection.pTaskHeader.getAction(), null, UcSdk.getInstance().getServerTime());

          Iterator i = SmbGuiInfo.getInstance().getSelectionManager().getSelectedMachinesInListSet().iterator();
          Machine machine;
          while (i.hasNext()) {
            machine = (Machine) i.next();
            sTask.addMachine(machine.getName());
          }

          // A creation failure is logged, shown and returns false; the outer catch covers reading
          // the server time.
          try {
            UcSdk.getInstance().createScheduledTask(sTask);
          } catch (Exception e) {
            logger.log(Level.INFO, new StringBuffer("An exception ocurred : ").append(e).toString());
            return reportSaveFailure(e);
          }

        } catch (RemoteException ex) {
          logger.log(Level.SEVERE, "Unable to schedule a task ", ex);
          return reportSaveFailure(ex);
        }

        break;

      //	once
      case ScheduledTask.ONCE:

        logger.log(Level.INFO, "once instance");

        try {

          ScheduledTask sTask = null;
          Date startTime = null;

          // The Date from the frequency panel is changed in place: its hours and minutes come from
          // the header time, and its day and its seconds stay as returned. For example, a chosen
          // day at 00:00 with a header time of 14:30 gives that day at 14:30.
          startTime = SmbGuiInfo.getInstance().getSmbMainFrame().pTaskSection.pNewTask.m_pFrequency.getDateToRun();
          startTime.setHours(SmbGuiInfo.getInstance().getSmbMainFrame().pTaskSection.pTaskHeader.getTime().getHours());
          startTime.setMinutes(SmbGuiInfo.getInstance().getSmbMainFrame().pTaskSection.pTaskHeader.getTime().getMinutes());
          logger.log(Level.INFO, new StringBuffer("Date to run for the scheduled task: ").append(startTime).toString());

          // The same startTime object is passed twice, so both date arguments of the once task
          // hold the same moment.
          sTask = ScheduledTask.getOnceInstance(SmbGuiInfo.getInstance().getSmbMainFrame().pTaskSection.pTaskHeader.getTaskName(), SmbGuiInfo.getInstance().getSmbMainFrame().pTaskSection.pTaskHeader.getAction(), startTime, startTime, null,  UcSdk.getInstance().getServerTime());

          Iterator i = SmbGuiInfo.getInstance().getSelectionManager().getSelectedMachinesInListSet().iterator();
          Machine machine;
          while (i.hasNext()) {
            machine = (Machine) i.next();
            sTask.addMachine(machine.getName());
          }

          // The server time is read again for this check. The start must be strictly later: if the
          // start equals the server time, compareTo gives 0, so the task is treated as already
          // past and rejected.
          if (sTask.getStartTime().compareTo(UcSdk.getInstance().getServerTime()) > 0) {
            UcSdk.getInstance().createScheduledTask(sTask);
          } else // Previously scheduled task
          {
            logger.log(Level.INFO, "Invalid time to schedule the task");

            // The two resource lines are joined with a newline into one dialog message. The method
            // then returns false, so execute leaves the panels as they are for correction.
            UcJOptionPane.showMessageDialog(SmbGuiInfo.getInstance().getSmbMainFrame(), new StringBuffer(String.valueOf(Resources.STRINGS.get("MSG_Old_Task_1"))).append("\n").append(Resources.STRINGS.get("MSG_Old_Task_2")).toString(), Resources.STRINGS.get("TXT_TaskManager"), JOptionPane.INFORMATION_MESSAGE);
            return false;
          }

        } catch (RemoteException e) {
          logger.log(Level.INFO, new StringBuffer("An exception ocurred : ").append(e).toString());
          // Only RemoteException is caught in this case, so any other exception from
          // createScheduledTask leaves the method, unlike in the comes-on-line and daily cases.
          return reportSaveFailure(e);
        }

        break;

      //	daily
      case ScheduledTask.DAILY:

        logger.log(Level.INFO, "A scheduled task DAILY");

        try {

          ScheduledTask sTask = null;
          // The daily task uses the header time as its time of day. The repeat interval comes from
          // the frequency panel's every-frequency value.
          sTask = ScheduledTask.getDailyInstance(SmbGuiInfo.getInstance().getSmbMainFrame().pTaskSection.pTaskHeader.getTaskName(), SmbGuiInfo.getInstance().getSmbMainFrame().pTaskSection.pTaskHeader.getAction(), SmbGuiInfo.getInstance().getSmbMainFrame().pTaskSection.pTaskHeader.getTime(), SmbGuiInfo.getInstance().getSmbMainFrame().pTaskSection.pNewTask.m_pFrequency.getEveryFrequency(), null, UcSdk.getInstance().getServerTime());

          Iterator i = SmbGuiInfo.getInstance().getSelectionManager().getSelectedMachinesInListSet().iterator();
          Machine machine;
          while (i.hasNext()) {
            machine = (Machine) i.next();
            sTask.addMachine(machine.getName());
          }

          try {
            UcSdk.getInstance().createScheduledTask(sTask);
          } catch (Exception e) {
            logger.log(Level.SEVERE, "An exception ocurred : ", e);
            return reportSaveFailure(e);
          }

        } catch (RemoteException ex) {
          logger.log(Level.SEVERE, " An exception ocurred, getting the server time, unable to schedule a task", ex);
          return reportSaveFailure(ex);
        }

        break;

      //	"weekly"
      case ScheduledTask.WEEKLY:

        logger.log(Level.INFO, "weekly instance");
        try {
          ScheduledTask sTask = null;

          // The weekly task takes the day of week and the repeat interval from the frequency
          // panel, and the time of day from the header.
          sTask = ScheduledTask.getWeeklyInstance(SmbGuiInfo.getInstance().getSmbMainFrame().pTaskSection.pTaskHeader.getTaskName(), SmbGuiInfo.getInstance().getSmbMainFrame().pTaskSection.pTaskHeader.getAction(), SmbGuiInfo.getInstance().getSmbMainFrame().pTaskSection.pTaskHeader.getTime(), SmbGuiInfo.getInstance().getSmbMainFrame().pTaskSection.pNewTask.m_pFrequency.getDayOfWeek(), SmbGuiInfo.getInstance().getSmbMainFrame().pTaskSection.pNewTask.m_pFrequency.getEveryFrequency(), null, UcSdk.getInstance().getServerTime());

          Iterator i = SmbGuiInfo.getInstance().getSelectionManager().getSelectedMachinesInListSet().iterator();
          Machine machine;
          while (i.hasNext()) {
            machine = (Machine) i.next();
            sTask.addMachine(machine.getName());
          }

          // The weekly, monthly and end-of-month cases call createScheduledTask inside their
          // single RemoteException handler, with no inner catch.
          UcSdk.getInstance().createScheduledTask(sTask);

        } catch (RemoteException e) {
          logger.log(Level.INFO, "An exception ocurred : ", e);
          return reportSaveFailure(e);
        }

        break;

      //	monthly
      case ScheduledTask.MONTHLY:

        logger.log(Level.INFO, "monthly instance");

        try {
          ScheduledTask sTask = null;

          // The monthly task takes only a day of month from the frequency panel, with no repeat
          // interval. The same value is read again just below for the log.
          sTask = ScheduledTask.getMonthlyInstance(SmbGuiInfo.getInstance().getSmbMainFrame().pTaskSection.pTaskHeader.getTaskName(), SmbGuiInfo.getInstance().getSmbMainFrame().pTaskSection.pTaskHeader.getAction(), SmbGuiInfo.getInstance().getSmbMainFrame().pTaskSection.pTaskHeader.getTime(), SmbGuiInfo.getInstance().getSmbMainFrame().pTaskSection.pNewTask.m_pFrequency.getDayOfMonth(), null, UcSdk.getInstance().getServerTime());

          logger.log(Level.INFO, new StringBuffer("Day of month : ").append(SmbGuiInfo.getInstance().getSmbMainFrame().pTaskSection.pNewTask.m_pFrequency.getDayOfMonth()).toString());

          Iterator i = SmbGuiInfo.getInstance().getSelectionManager().getSelectedMachinesInListSet().iterator();
          Machine machine;
          while (i.hasNext()) {
            machine = (Machine) i.next();
            sTask.addMachine(machine.getName());
          }

          UcSdk.getInstance().createScheduledTask(sTask);

        } catch (RemoteException e) {
          logger.log(Level.INFO, "An exception ocurred, unable to schedule a monthly task : ", e);
          return reportSaveFailure(e);
        }
        break;

      //	end of month
      case ScheduledTask.END_OF_MONTH:
        logger.log(Level.INFO, "end of month  instance");

        try {
          ScheduledTask sTask = null;

          // Here the null machines argument comes before the header time, an argument order that
          // differs from the other factory calls.
          sTask = ScheduledTask.getEndOfMonthInstance(SmbGuiInfo.getInstance().getSmbMainFrame().pTaskSection.pTaskHeader.getTaskName(), SmbGuiInfo.getInstance().getSmbMainFrame().pTaskSection.pTaskHeader.getAction(), null, SmbGuiInfo.getInstance().getSmbMainFrame().pTaskSection.pTaskHeader.getTime(), UcSdk.getInstance().getServerTime());

          Iterator i = SmbGuiInfo.getInstance().getSelectionManager().getSelectedMachinesInListSet().iterator();
          Machine machine;
          while (i.hasNext()) {
            machine = (Machine) i.next();
            sTask.addMachine(machine.getName());
          }

          UcSdk.getInstance().createScheduledTask(sTask);
        } catch (RemoteException e) {
          logger.log(Level.INFO, "Unable to schedule a task : ", e);
          return reportSaveFailure(e);
        }
        break;
     
    } //end switch

    // This return is reached after each successful creation, and also when the frequency matches
    // no case.
    return true;
  }

  /**
   * Shows the exception's message in an error dialog; String.valueOf turns a null message into the
   * text "null". It always returns false, so catch blocks can return its result directly.
   */
  private boolean reportSaveFailure(Exception e) {
    UcJOptionPane.showMessageDialog(SmbGuiInfo.getInstance().getSmbMainFrame(), String.valueOf(e.getMessage()), Resources.STRINGS.get("TXT_TaskManager"), JOptionPane.ERROR_MESSAGE);
    return false;
  }

}
