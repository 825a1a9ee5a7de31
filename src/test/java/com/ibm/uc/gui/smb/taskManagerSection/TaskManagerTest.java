/*
 * Drives the SMB console's task manager through its Swing widgets in a fixed test order, where
 * static fields pass tasks from one test to the next. The list task finished in test 1 is
 * downloaded from in test 2 and removed in test 7. The task canceled in test 3 is rescheduled in
 * tests 4 and 8. The scheduled task made in test 5 is edited in test 6 and removed in test 7.
 * Setup starts the content server, sends the program's selection-server traffic through a local
 * relay, starts the program and opens the console. The relay holds requests while `held` is true
 * and counts them in `waiting`, and each test ends with the relay released.
 */
package com.ibm.uc.gui.smb.taskManagerSection;

import static com.ibm.uc.Gui.all;
import static com.ibm.uc.Gui.answer;
import static com.ibm.uc.Gui.button;
import static com.ibm.uc.Gui.click;
import static com.ibm.uc.Gui.field;
import static com.ibm.uc.Gui.message;
import static com.ibm.uc.Gui.type;
import static com.ibm.uc.Gui.until;
import static com.ibm.uc.gui.utility.Resources.STRINGS;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.ibm.uc.Gui;
import com.ibm.uc.InstallFolder;
import com.ibm.uc.Tray;
import com.ibm.uc.UCMain;
import com.ibm.uc.gui.dialogs.AdministratorPassword;
import com.ibm.uc.gui.model.smb.SMBActions;
import com.ibm.uc.gui.model.smb.SmbGuiInfo;
import com.ibm.uc.gui.smb.smbMainFrame;
import com.ibm.uc.gui.smb.treemodel.TaskManagerTreeModel;
import com.ibm.uc.util.Machine;
import com.ibm.uc.util.MachineTask;
import com.ibm.uc.util.ScheduledTask;
import com.ibm.uc.util.Task;
import com.ibm.uc.util.UcSdk;
import com.ibm.util.ToolsImplFactory;

import contentserver.ContentServer;

import java.awt.Component;
import java.awt.Container;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicLong;

import javax.swing.AbstractButton;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JTree;
import javax.swing.SwingUtilities;
import javax.swing.text.JTextComponent;
import javax.swing.tree.TreePath;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.MethodOrderer.OrderAnnotation;
import org.junit.jupiter.api.Order;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.TestMethodOrder;
import org.junit.jupiter.api.io.TempDir;

/**
 * The console's task manager on an SMB server whose own client (named by this host) is
 * the machine it manages, with the content-server stand-in behind a gate that can hold the
 * program's requests, so that a task stays running while the test looks at it.
 */
@TestMethodOrder(OrderAnnotation.class)
class TaskManagerTest
{
	/**
	 * Set as the local administrator password before the program starts, then typed into the
	 * console's password dialog.
	 */
	private static final String PASSWORD = "Adm1n";
	/**
	 * Written by test threads and read by each relay connection thread, which sleeps in 100 ms
	 * steps for as long as this is true.
	 */
	private static volatile boolean held;
	/**
	 * Count of relay connections inside their hold loop at this moment; listUpdates requires
	 * exactly one, the running task's request.
	 */
	private static final AtomicInteger waiting = new AtomicInteger();
	private static smbMainFrame frame;
	private static String here;
	private static TaskSection section;
	private static JTree tree;
	/**
	 * The list task that finished in test 1, downloaded from in test 2 and removed in test 7.
	 */
	private static Task finished;
	/**
	 * The task canceled on its selected machine in test 3, rescheduled in tests 4 and 8.
	 */
	private static Task canceled;
	/**
	 * Made in test 5 and replaced in test 6 by the weekly task under the same name, which test 7
	 * removes.
	 */
	private static ScheduledTask daily;
	/**
	 * JUnit creates this folder and handles its lifetime; it is passed to the content server as
	 * its second argument.
	 */
	@TempDir
	static Path temp;

	@BeforeAll
	static void openTheConsole() throws Exception
	{
		Path dir = InstallFolder.fresh();
		// The catalog is resolved relative to the fresh install folder and normalized before it
		// reaches the content server.
		ContentServer content = new ContentServer(dir.resolve("../../stubs/catalog").normalize().toFile(), temp.toFile(), "localhost", 0, 0);
		content.start();
		// selectionServer names the relay's port, not the content server's own port, so every
		// request the program sends to it can be held.
		InstallFolder.set("uc.properties", "firstTime", "no", "smbMode", "yes", "smbServer", "yes",
				"selectionServer", "localhost:" + gate(content.getHttpPort()), "clientLevel", "UpdateConnector/2.0");
		new ToolsImplFactory();
		// The server's own client registers under this machine name, which the tests expect in
		// each machine list.
		here = UcSdk.getInstance().getThisMachineName();
		UcSdk.getInstance().setPasswordLocally(PASSWORD);
		Tray.install();
		// The program runs on its own thread so setup can go on driving the tray and the windows.
		new Thread(() -> UCMain.main(new String[0])).start();
		Tray tray = Tray.connect();
		// The console is only asked for after the tray hears TSSisUp.
		tray.hear("TSSisUp");
		tray.say("StartConsole");
		AdministratorPassword dialog = Gui.window(AdministratorPassword.class);
		type(field(dialog, STRINGS.get("TEXT_AdminPwd")), PASSWORD);
		click(button(dialog, STRINGS.get("WORD_Ok")));
		frame = Gui.window(smbMainFrame.class);
		section = smbMainFrame.pTaskSection;
		// The task manager tree is the first JTree among the tab panel's components.
		tree = (JTree) all(frame.getTaskManagerTabPanel()).stream().filter(c -> c instanceof JTree).findFirst().get();
		// Setup ends only once exactly one machine is known and it is online.
		until("the server's own client online", () -> machines().length == 1 && machines()[0].getStatus() == Machine.ONLINE);
	}

	/** Passes connections on to the content server; one that comes while held waits. */
	private static int gate(int port) throws IOException
	{
		InetAddress loopback = InetAddress.getLoopbackAddress();
		// Port 0 lets the system pick a free loopback port, with a backlog of 50; its number is
		// returned and written as selectionServer.
		ServerSocket gate = new ServerSocket(0, 50, loopback);
		// Accepts until accept throws an IOException, which ends the loop.
		Thread accepting = new Thread(() -> {
			while (true)
				try {
					Socket in = gate.accept();
					// Each connection gets its own thread, so a held one does not block the accept
					// of later ones.
					new Thread(() -> {
						// The socket to the content server opens before the hold, and
						// try-with-resources closes both sockets once both copies end.
						try (in; Socket out = new Socket(loopback, port)) {
							// Incremented before the hold and decremented after it, so `waiting`
							// counts only connections held right now.
							waiting.incrementAndGet();
							while (held)
								Thread.sleep(100);
							waiting.decrementAndGet();
							// Replies are copied on a second thread while this thread copies the
							// request; join keeps the sockets open until replies end.
							Thread back = new Thread(() -> copy(out, in));
							back.start();
							copy(in, out);
							back.join();
						} catch (Exception e) {
						}
					}).start();
				} catch (IOException e) {
					return;
				}
		});
		// A daemon thread, so the accept loop does not keep the JVM alive.
		accepting.setDaemon(true);
		accepting.start();
		return gate.getLocalPort();
	}

	private static void copy(Socket from, Socket to)
	{
		try {
			// Copies until the sending side ends its stream.
			from.getInputStream().transferTo(to.getOutputStream());
			// Only the output half is shut, so the peer sees end of stream while the other
			// direction can still flow.
			to.shutdownOutput();
		} catch (IOException e) {
		}
	}

	private static Machine[] machines()
	{
		return SmbGuiInfo.getInstance().getLocalDatabase().getMachinesAsArray();
	}

	private static Task[] tasks()
	{
		return SmbGuiInfo.getInstance().getLocalDatabase().getTasksAsArray();
	}

	/**
	 * A linear scan of the database's tasks; returns null when no task has that id.
	 */
	private static Task task(long id)
	{
		for (Task t : tasks())
			if (t.getTaskID() == id)
				return t;
		return null;
	}

	/**
	 * Returns the first scheduled task with that exact name, or null.
	 */
	private static ScheduledTask scheduled(String name)
	{
		for (ScheduledTask st : SmbGuiInfo.getInstance().getLocalDatabase().getScheduledTasksAsArray())
			if (st.getScheduledTaskName().equals(name))
				return st;
		return null;
	}

	private static void onEdt(Runnable r) throws Exception
	{
		// Blocks the test thread until the Swing event thread has run r.
		SwingUtilities.invokeAndWait(r);
	}

	/** Selects the node once the tree holds it, as the console's own selectTask waits for it. */
	private static void select(Object branch, Object node) throws Exception
	{
		// The console adds nodes to the model asynchronously, so selecting before the node is
		// present could select a path the tree does not hold.
		until("the node in the tree", () -> tree.getModel().getIndexOfChild(branch, node) >= 0);
		onEdt(() -> tree.setSelectionPath(new TreePath(new Object[] {TaskManagerTreeModel.ROOT, branch, node})));
	}

	/**
	 * Selects the machine in the Machines tab and clicks List updates; the console then shows its
	 * running task, here held at its request to the content server.
	 */
	private static Task listUpdates() throws Exception
	{
		// A previous task can still hold the machine, so the wait is for it to be online again
		// before a new list is started.
		until("the machine free", () -> machines()[0].getStatus() == Machine.ONLINE);
		// Task ids taken before the click, so the new task is the one running task whose id is not
		// in this set.
		Set<Long> before = new HashSet<>();
		for (Task t : tasks())
			before.add(t.getTaskID());
		onEdt(() -> {
			frame.selectTab(smbMainFrame.MACHINES_TAB);
			JTree machines = (JTree) all((Container) frame.tTabsPanel.getComponentAt(smbMainFrame.MACHINES_TAB)).stream().filter(c -> c instanceof JTree).findFirst().get();
			// Clearing first makes row 1 a new selection even if it was already selected.
			machines.clearSelection();
			machines.setSelectionRow(1);
		});
		click(button(frame, STRINGS.get("TEXT_List_Updates")));
		// A one-element array, because the polling lambda must assign the found task.
		Task[] made = new Task[1];
		until("the list task running and its progress shown", () -> {
			for (Task t : tasks())
				if (!before.contains(t.getTaskID()) && t.getStatus() == Task.RUNNING)
					made[0] = t;
			// Ready only when the new task runs, its request is the one held, the progress bar
			// shows the task's progress and the cancel panel lists one machine.
			return made[0] != null && waiting.get() == 1 && section.pRunningProgress.isShowing()
					&& section.pRunningProgress.pbProgress.getValue() == made[0].getProgress()
					&& section.pCancelingTask.liMachines.getModel().getSize() == 1;
		});
		return made[0];
	}

	/** The time of day, typed in the header's time field, which reads it when the field loses the focus. */
	private static void time(int hour, int minute) throws Exception
	{
		// The field is found by its label, the Time string followed by a colon.
		JTextComponent time = field(section.pTaskHeader, STRINGS.get("TEXT_Time") + ":");
		onEdt(() -> {
			time.setText(String.format("%02d:%02d", hour, minute));
			// Its focus listeners are called directly with a synthetic FOCUS_LOST event, so the
			// value is read without the field ever owning the focus.
			for (FocusListener l : time.getFocusListeners())
				l.focusLost(new FocusEvent(time, FocusEvent.FOCUS_LOST));
		});
	}

	/** Fills the scheduling panel for the machine and says OK. */
	private static void schedule(String name, int frequency, Calendar at) throws Exception
	{
		// frequency is used as an index into the frequency combo box, with ScheduledTask constants
		// as indexes; a null `at` leaves the time field as it is.
		click(button(frame, STRINGS.get("TXT_ScheduleTask")));
		until("the scheduling panel", () -> section.pNewTask.isShowing());
		onEdt(() -> {
			section.pTaskHeader.m_tfTaskName.setText(name);
			section.pTaskHeader.m_cbFrecuency.setSelectedIndex(frequency);
			// Schedules on the first machine in the list, the only one this console knows.
			section.pNewTask.getListOfMachines().setSelectedIndex(0);
		});
		if (at != null)
			time(at.get(Calendar.HOUR_OF_DAY), at.get(Calendar.MINUTE));
		click(section.pNewTask.m_bOk);
		until("the scheduled task " + name, () -> scheduled(name) != null);
	}

	/**
	 * Lets the canceled task go on and waits until it has failed and the console, on that event,
	 * has selected the default node again, so that a later selection isn't undone.
	 */
	private static void failed(Task task) throws Exception
	{
		// Clearing first means a selection count of 1 can only come from the console's reaction to
		// the failure.
		onEdt(() -> tree.clearSelection());
		held = false;
		until("the task canceled", () -> task(task.getTaskID()).getStatus() == Task.FAILED);
		until("the default node selected on the failure", () -> tree.getSelectionCount() == 1);
	}

	@AfterEach
	void release()
	{
		// Releases the relay so a test that fails while holding does not leave later tests'
		// requests waiting.
		held = false;
	}

	private static void finishedQuestion(Task task, Object answer) throws InterruptedException
	{
		// The message is matched by its text, which includes the task's name.
		answer(message(STRINGS.get("MSG_TaskFinished", task.getTaskName())), answer);
	}

	@Test
	@Order(1)
	void aRunningTaskShowsItsProgressAndAFinishedOneItsUpdatesAfterTheQuestion() throws Exception
	{
		// Held so the list task is still running when the progress panel is checked.
		held = true;
		Task running = listUpdates();
		assertEquals(STRINGS.get("WORD_Running"), section.pStatus.lStatusValue.getText());
		assertEquals(section.pRunningProgress.pbProgress.getString(), section.pRunningProgress.lPercentage.getText());
		assertEquals(here, section.pCancelingTask.liMachines.getModel().getElementAt(0));

		// Once released, the task finishes and the console asks about it; YES leads to the
		// finished task's details.
		held = false;
		finishedQuestion(running, JOptionPane.YES_OPTION);
		until("the finished task's details", () -> section.pFinishedTask.isShowing());
		finished = task(running.getTaskID());
		assertTrue(finished.getMachineTask(here).getUpdateSetResponse().contains("UPD001"));
		List<String> texts = new ArrayList<>();
		// Texts of the labels and buttons in the details panel, searched for the description of
		// UPD001.
		for (Component c : all(section.pFinishedTask))
			if (c instanceof JLabel)
				texts.add(((JLabel) c).getText());
			else if (c instanceof AbstractButton)
				texts.add(((AbstractButton) c).getText());
		assertTrue(texts.contains("Adds the installed/UPD001.txt note to the install folder"), texts.toString());
	}

	@Test
	@Order(2)
	void theNextActionOfAFinishedListDownloadsTheTickedUpdateAndShowsItsTaskSelected() throws Exception
	{
		select(TaskManagerTreeModel.FINISHED_TASKS, finished);
		until("the finished task's details", () -> section.pFinishedTask.isShowing());
		// The first machine entry of the selection manager's set for the selected finished task.
		MachineTaskUpdateSelected machine = (MachineTaskUpdateSelected) SmbGuiInfo.getInstance().getSelectionManager().getSelectedMachineTaskUpdateSelectedSet().iterator().next();
		onEdt(() -> {
			machine.getMachineCheckBox().getButton().setSelected(true);
			machine.getUpdateCheckBoxes()[0].getButton().setSelected(true);
		});
		// Held so the download task is still running when its selection is read.
		held = true;
		click(FinishedTaskDetails.bNext);

		Task[] download = new Task[1];
		until("the download task selected", () -> {
			TreePath path = tree.getSelectionPath();
			// Keeps polling until the tree's selected node is a Task whose action is
			// DOWNLOAD_UPDATES.
			download[0] = path != null && path.getLastPathComponent() instanceof Task ? (Task) path.getLastPathComponent() : null;
			return download[0] != null && download[0].getAction() == Task.DOWNLOAD_UPDATES;
		});
		// The download asks for exactly the updates ticked for that machine.
		assertEquals(machine.getsSelectedUpdates(), download[0].getMachineTask(machine.getMachineName()).getUpdateSetRequest());
		held = false;
		finishedQuestion(download[0], JOptionPane.NO_OPTION);
	}

	@Test
	@Order(3)
	void aRunningTaskIsCanceledOnAllItsMachinesOrOnTheSelectedOnes() throws Exception
	{
		held = true;
		Task all = listUpdates();
		// A running task can be canceled but not removed.
		assertTrue(SMBActions.getInstance().getAction(SMBActions.CANCEL_TASK).isEnabled());
		assertFalse(SMBActions.getInstance().getAction(SMBActions.REMOVE_TASK).isEnabled());
		click(section.pCancelingTask.bCancelTask);
		answer(message(STRINGS.get("MSG_CancelTask")), JOptionPane.YES_OPTION);
		// Cancel on all machines sets the request on the task itself, while the per-machine cancel
		// later sets it on the machine task.
		until("the cancel in the database", () -> task(all.getTaskID()).isCancelRequested());
		failed(all);
		assertEquals(MachineTask.CANCELED_BY_USER, task(all.getTaskID()).getMachineTask(here).getReasonForFailure());

		held = true;
		// Stamped each time the machine list's model is replaced; the wait below ends after two
		// seconds with no replacement.
		AtomicLong shown = new AtomicLong(System.currentTimeMillis());
		section.pCancelingTask.liMachines.addPropertyChangeListener("model", e -> shown.set(System.currentTimeMillis()));
		Task some = listUpdates();
		// each late event of the task shows the list again, unselected: the machine is selected once they stop
		until("the machines to cancel shown for the last time", () -> System.currentTimeMillis() - shown.get() > 2000);
		onEdt(() -> section.pCancelingTask.liMachines.setSelectedIndex(0));
		click(section.pCancelingTask.bCancelOnSelectedMachines);
		answer(message(STRINGS.get("MSG_CancelTask")), JOptionPane.YES_OPTION);
		until("the cancel on the machine", () -> task(some.getTaskID()).getMachineTask(here).isCancelRequested());
		failed(some);
		// Read again from the database to get the failed state for tests 4 and 8.
		canceled = task(some.getTaskID());
		assertEquals(MachineTask.CANCELED_BY_USER, canceled.getMachineTask(here).getReasonForFailure());
	}

	@Test
	@Order(4)
	void aFailedTaskIsRescheduledOnTheMachinesSelected() throws Exception
	{
		select(TaskManagerTreeModel.FAILED_TASKS, canceled);
		until("the failed task's details", () -> section.pFailedTask.isShowing());
		// One machine must be selected for Reschedule to act on it.
		onEdt(() -> section.pFailedTask.liMachines.setSelectedIndex(0));
		assertEquals(STRINGS.get("RFFCanceledByUser"), section.pFailedTask.lFailedDueToValue.getText());
		click(section.pFailedTask.bReschedule);
		until("the rescheduling panel", () -> section.pNewTask.isShowing());
		assertEquals(STRINGS.get("WORD_ReScheduler"), section.pTaskHeader.getTitle());
		time(23, 59);
		click(section.pNewTask.m_bOk);
		// The rescheduled task keeps the failed task's name.
		until("the task scheduled again", () -> scheduled(canceled.getTaskName()) != null);
		ScheduledTask again = scheduled(canceled.getTaskName());
		assertEquals(ScheduledTask.DAILY, again.getFrequency());
		assertEquals(List.of(here), List.of(again.getMachinesList()));
		// The hour typed as 23:59 above.
		assertEquals(23, again.getStartTime().getHours());
	}

	@Test
	@Order(5)
	void scheduledTasksRunAtTheirTimeAndWhenTheMachineComesOnline() throws Exception
	{
		schedule("online", ScheduledTask.COMES_ON_LINE, null);
		// due is the start of the next minute; for example at 10:15:50 it is 10:16:00, only 10 s
		// away, so the check below moves it to 10:17:00.
		Calendar due = new GregorianCalendar();
		due.add(Calendar.MINUTE, 1);
		due.set(Calendar.SECOND, 0);
		due.set(Calendar.MILLISECOND, 0);
		// the scheduling below takes some seconds; a time already past when it is saved runs tomorrow
		if (due.getTimeInMillis() - System.currentTimeMillis() < 20000)
			due.add(Calendar.MINUTE, 1);
		schedule("daily", ScheduledTask.DAILY, due);
		daily = scheduled("daily");
		// The id links the tasks this scheduled task creates to it.
		long online = scheduled("online").getScheduledTaskId();

		// Sleeps until two seconds before due, never a negative time, then polls.
		Thread.sleep(Math.max(0, due.getTimeInMillis() - System.currentTimeMillis() - 2000));
		Task[] runs = new Task[2];
		until("the daily task run", () -> {
			for (Task t : tasks())
				if (t.getScheduledTaskId() == daily.getScheduledTaskId())
					runs[0] = t;
			return runs[0] != null;
		});
		// The run must not start before its time.
		assertTrue(System.currentTimeMillis() >= due.getTimeInMillis());
		// when it ends the machine is online again
		finishedQuestion(runs[0], JOptionPane.NO_OPTION);
		until("the task of the machine coming online", () -> {
			for (Task t : tasks())
				if (t.getScheduledTaskId() == online)
					runs[1] = t;
			return runs[1] != null;
		});
		finishedQuestion(runs[1], JOptionPane.NO_OPTION);
		// The comes-online run covers only this machine.
		assertEquals(List.of(here), List.of(runs[1].getAllMachinesForThisTask()));
	}

	@Test
	@Order(6)
	void aScheduledTaskIsEditedIntoAWeeklyOne() throws Exception
	{
		select(TaskManagerTreeModel.SCHEDULED_TASKS, daily);
		until("the scheduled task's details", () -> section.pTaskDetails.isShowing());
		click(section.pTaskDetails.m_bEditTask);
		until("the editing panel", () -> section.pNewTask.isShowing());
		onEdt(() -> {
			section.pTaskHeader.m_cbFrecuency.setSelectedIndex(ScheduledTask.WEEKLY);
			// The weekday combo box is indexed one below the day constants, so FRIDAY maps to
			// FRIDAY - 1.
			section.pNewTask.m_pFrequency.cbWeekDays.setSelectedIndex(ScheduledTask.FRIDAY - 1);
			section.pNewTask.getListOfMachines().setSelectedIndex(0);
		});
		time(3, 30);
		click(section.pNewTask.m_bOk);
		// Editing stores a new scheduled task under the same name with a new id.
		until("the daily task replaced", () -> scheduled("daily") != null && scheduled("daily").getScheduledTaskId() != daily.getScheduledTaskId());
		ScheduledTask weekly = scheduled("daily");
		assertEquals(ScheduledTask.WEEKLY, weekly.getFrequency());
		assertEquals(ScheduledTask.FRIDAY, weekly.getDayofWeekFrequency());
		assertEquals(3, weekly.getStartTime().getHours());
		assertEquals(30, weekly.getStartTime().getMinutes());
		// Test 7 removes the weekly task through this field.
		daily = weekly;
	}

	@Test
	@Order(7)
	void aScheduledTaskAndAFinishedTaskAreRemoved() throws Exception
	{
		select(TaskManagerTreeModel.SCHEDULED_TASKS, daily);
		until("the scheduled task's details", () -> section.pTaskDetails.isShowing());
		click(button(frame, STRINGS.get("TXT_RemoveTask")));
		answer(message(STRINGS.get("MSG_RemoveTask")), JOptionPane.YES_OPTION);
		until("the scheduled task removed", () -> scheduled("daily") == null);

		// The model is kept so the finished branch can be checked after the removal.
		TaskManagerTreeModel model = (TaskManagerTreeModel) tree.getModel();
		select(TaskManagerTreeModel.FINISHED_TASKS, finished);
		until("the finished task's details", () -> section.pFinishedTask.isShowing());
		click(section.pFinishedTask.bRemove);
		answer(message(STRINGS.get("MSG_RemoveTask")), JOptionPane.YES_OPTION);
		until("the finished task gone", () -> model.getIndexOfChild(TaskManagerTreeModel.FINISHED_TASKS, finished) < 0);
	}

	@Test
	@Order(8)
	void reschedulingAFailedTaskShowsTheStartTimeOfItsNewScheduledTask() throws Exception
	{
		select(TaskManagerTreeModel.FAILED_TASKS, canceled);
		until("the failed task's details", () -> section.pFailedTask.isShowing());
		onEdt(() -> section.pFailedTask.liMachines.setSelectedIndex(0));
		click(section.pFailedTask.bReschedule);
		until("the rescheduling panel", () -> section.pNewTask.isShowing());
		// The scheduled task the selection manager holds for the rescheduling panel, whose start
		// time the field must show.
		ScheduledTask again = SmbGuiInfo.getInstance().getSelectionManager().getSelectedScheduledTaskInTree();
		String at = String.format("%02d:%02d", again.getStartTime().getHours(), again.getStartTime().getMinutes());
		assertEquals(at, field(section.pTaskHeader, STRINGS.get("TEXT_Time") + ":").getText());
	}

	@Test
	@Order(9)
	void anUninstallTasksActionIsShownInItsHeader() throws Exception
	{
		// Created through the SDK rather than the console, for this machine with the update set
		// {UPD001}.
		Task uninstall = new Task("uninstall", Task.UNINSTALL_UPDATES);
		uninstall.addMachineTask(new MachineTask(here, new TreeSet<>(Set.of("UPD001"))));
		long id = UcSdk.getInstance().createTask(uninstall).getTaskID();
		// Either end state is accepted, and the tree branch is chosen from it.
		until("the uninstall task ended", () -> task(id) != null && (task(id).getStatus() == Task.FAILED || task(id).getStatus() == Task.FINISHED));
		select(task(id).getStatus() == Task.FAILED ? TaskManagerTreeModel.FAILED_TASKS : TaskManagerTreeModel.FINISHED_TASKS, task(id));
		// The header's action combo box must show the uninstall action.
		until("the uninstall action shown", () -> STRINGS.get("TXT_UninstallUpdate").equals(section.pTaskHeader.m_cbAction.getSelectedItem()));
	}
}
