/*
 * Checks the removals and cancels DatabaseServices refuses. Tasks are made from scheduled tasks
 * with createTask, and each machine's state is stored with modifyMachineTask as a MachineTask with
 * a status and a cancelable flag. The first test shows removal refused while a machine is RUNNING
 * a task, both for that task and for its scheduled task. Once nothing runs, removing the scheduled
 * task also removes its stored tasks. The second test shows a cancel refused when any chosen
 * machine is past its cancelable part, while a cancel on the other machines alone goes through.
 * Both tests share one fresh install folder and database.
 */
package com.ibm.uc.util.database;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Date;
import java.util.Set;
import java.util.TreeSet;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import com.ibm.uc.InstallFolder;
import com.ibm.uc.util.MachineTask;
import com.ibm.uc.util.ScheduledTask;
import com.ibm.uc.util.Task;
import com.ibm.uc.util.exception.CanNotCancelTaskException;
import com.ibm.uc.util.exception.TaskRunningException;

/**
 * What the server's database refuses to the task manager's Remove and Cancel: a task, or a
 * scheduled task, while a task of it runs on a machine; a cancel once a machine's task has gone
 * past its cancelable part.
 */
class TaskRefusalTest
{
	private static DatabaseServices database;

	@BeforeAll
	static void install() throws Exception
	{
		InstallFolder.fresh();
		database = DatabaseServices.getInstance();
	}

	/** A task of the scheduled task, as ScheduledTaskSender makes it, on machines M1 and M2. */
	private static Task scheduled(ScheduledTask scheduledTask)
	{
		// The task returned by createTask is the one used afterwards, for its ID.
		return database.createTask(new Task(scheduledTask));
	}

	private static void machineTask(Task task, String machine, int status, boolean cancelable) throws Exception
	{
		MachineTask mt = new MachineTask(machine);
		mt.setStatus(status);
		mt.setCancelableSoFar(cancelable);
		// Storing the same machine again for a task replaces its earlier status, as the later
		// FAILED for M2 relies on.
		database.modifyMachineTask(Long.valueOf(task.getTaskID()), mt);
	}

	private static boolean stored(Task task)
	{
		// Linear search by task ID over every stored task.
		for (Task t : database.getAllTasks())
			if (t.getTaskID() == task.getTaskID())
				return true;
		return false;
	}

	@Test
	void aTaskOrItsScheduledTaskIsNotRemovedWhileItRuns() throws Exception
	{
		ScheduledTask daily = ScheduledTask.getDailyInstance("daily", Task.LIST_UPDATES, new Date(), 1,
				new TreeSet(Set.of("M1", "M2")), new Date());
		// The scheduled task is stored before its tasks are made from it.
		database.createScheduledTask(daily);
		Long id = Long.valueOf(daily.getScheduledTaskId());
		Task finished = scheduled(daily);
		machineTask(finished, "M1", MachineTask.FINISHED, true);
		Task running = scheduled(daily);
		machineTask(running, "M1", MachineTask.FINISHED, true);
		// One RUNNING machine is enough to block removal, even though M1 has finished.
		machineTask(running, "M2", MachineTask.RUNNING, true);

		assertThrows(TaskRunningException.class, () -> database.removeTask(Long.valueOf(running.getTaskID())));
		assertThrows(TaskRunningException.class, () -> database.removeScheduledTask(id));
		// The refused removals must leave the scheduled task and both of its tasks in place.
		assertEquals(1, database.getAllScheduledTasks().length);
		assertTrue(stored(running) && stored(finished));

		// FAILED does not count as running, so the removal below is allowed.
		machineTask(running, "M2", MachineTask.FAILED, true);
		database.removeScheduledTask(id);
		assertEquals(0, database.getAllScheduledTasks().length);
		assertFalse(stored(running) || stored(finished));
	}

	@Test
	void aTaskPastItsCancelablePartOnAMachineIsNotCanceledThere() throws Exception
	{
		ScheduledTask once = ScheduledTask.getOnceInstance("install", Task.INSTALL_UPDATES, new Date(), new Date(),
				new TreeSet(Set.of("M1", "M2")), new Date());
		Task install = scheduled(once);
		Long id = Long.valueOf(install.getTaskID());
		// M1 is running and past its cancelable part, while M2 can still be canceled.
		machineTask(install, "M1", MachineTask.RUNNING, false);
		machineTask(install, "M2", MachineTask.RUNNING, true);

		assertThrows(CanNotCancelTaskException.class, () -> database.cancelTask(id));
		assertThrows(CanNotCancelTaskException.class, () -> database.cancelTaskOnSelectedMachines(id, new String[] {"M1", "M2"}));
		// The refused cancel on M1 and M2 must leave M2 unmarked as well.
		assertFalse(database.getMachineTask(id, "M2").isCancelRequested());

		database.cancelTaskOnSelectedMachines(id, new String[] {"M2"});
		assertTrue(database.getMachineTask(id, "M2").isCancelRequested());
		// Canceling M2 alone marks only M2.
		assertFalse(database.getMachineTask(id, "M1").isCancelRequested());
	}
}
