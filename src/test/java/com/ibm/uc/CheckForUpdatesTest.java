/*
 * Runs the whole self-managed flow through the main frame, finding buttons and check boxes by
 * their resource strings and waiting for them with Gui.until. Each ordered test starts where the
 * one before left the frame. The files it checks (session, installed, diskette) are relative to
 * the install folder the JVM runs in. A task listener keeps the last machine task for this
 * machine, which the failure checks poll. The relay set up in start() lets the last test slow the
 * server's answers.
 */
package com.ibm.uc;

import static com.ibm.uc.gui.utility.Resources.STRINGS;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;
import java.util.stream.Collectors;

import javax.swing.AbstractButton;
import javax.swing.JEditorPane;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;
import javax.swing.text.JTextComponent;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.MethodOrderer.OrderAnnotation;
import org.junit.jupiter.api.Order;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.TestMethodOrder;
import org.junit.jupiter.api.io.TempDir;

import com.ibm.net.Network;
import com.ibm.uc.gui.sm.SmMainFrame;
import com.ibm.uc.gui.utility.ReadmeFrame;
import com.ibm.uc.gui.utility.UpdateCheckBox;
import com.ibm.uc.util.MachineTask;
import com.ibm.uc.util.UcSdk;
import com.ibm.uc.util.event.TaskEvent;
import com.ibm.uc.util.event.TaskListener;

import contentserver.ContentServer;

/**
 * Self-managed mode against the content-server stand-in, as its user runs it: check, readme,
 * download, install with the diskette update, history, uninstall, install from history, one step,
 * then cancel and the other ways a check fails, in that order in one run. The program reaches the
 * server through a relay of the test's, which can hold each request back.
 */
@TestMethodOrder(OrderAnnotation.class)
class CheckForUpdatesTest
{
	/**
	 * These texts are the updates' descriptions: box() matches them exactly and showing() matches
	 * them by containment.
	 */
	private static final String UPD001 = "Adds the installed/UPD001.txt note to the install folder";
	private static final String UPD002 = UPD001.replace("UPD001", "UPD002") + " (XML-described)";
	private static final String UPD003 = "Writes the UPD003 diskette in the diskette drive";

	@TempDir
	static Path served;
	private static Path dir;
	private static ContentServer server;
	private static ServerSocket relay;
	/**
	 * Read once for each accepted connection, so a new value affects only connections accepted
	 * after it is set.
	 */
	private static volatile long delay;
	private static SmMainFrame frame;
	/** The machine task of the last task the program reported. */
	private static volatile MachineTask last;

	@BeforeAll
	static void start() throws Exception
	{
		dir = InstallFolder.fresh();
		server = new ContentServer(dir.resolve("../../stubs/catalog").normalize().toFile(), served.toFile(), "localhost", 0, 0);
		server.start();
		// Bound to localhost on a free port; selectionServer below points the program at this port
		// rather than at the server's.
		relay = new ServerSocket(0, 50, InetAddress.getByName("localhost"));
		new Thread(CheckForUpdatesTest::relay).start();
		InstallFolder.set("uc.properties", "firstTime", "no", "selectionServer", "localhost:" + relay.getLocalPort(),
				"clientLevel", "UpdateConnector/2.0");
		// Exit is trapped before the frame starts, so a System.exit from the program records a
		// status instead of ending the test JVM.
		Gui.trapExit();
		frame = SelfManaged.start();
		String here = UcSdk.getInstance().getThisMachineName();
		// Only taskModified is acted on: each change stores this machine's part of the new task,
		// which list() and failed() reset and poll.
		UcSdk.getInstance().addTaskListener(new TaskListener() {
			public void taskCanceled(TaskEvent e) { }
			public void taskCreated(TaskEvent e) { }
			public void taskRemoved(TaskEvent e) { }
			public void taskModified(TaskEvent e)
			{
				last = e.getNewTask().getMachineTask(here);
			}
		});
	}

	@AfterAll
	static void stop() throws Exception
	{
		Gui.releaseExit();
		relay.close();
		server.stop();
	}

	/** Passes each connection on to the content server, after the delay set at that time. */
	private static void relay()
	{
		try {
			while (true) {
				// accept throws once stop() closes the socket, and that ends the loop through the
				// outer catch.
				Socket in = relay.accept();
				long wait = delay;
				new Thread(() -> {
					// Both sockets close when the copy from server to client ends, which also ends
					// the upload thread's copy.
					try (Socket client = in; Socket out = new Socket("localhost", server.getHttpPort())) {
						// The hold comes after connecting and before any byte is passed on, so the
						// program sees a slow answer, not a refused connection.
						Thread.sleep(wait);
						// Requests are copied on their own thread so that the reply can stream
						// back on this one at the same time.
						Thread up = new Thread(() -> {
							try {
								client.getInputStream().transferTo(out.getOutputStream());
							}
							catch (Exception e) {
							}
						});
						up.start();
						out.getInputStream().transferTo(client.getOutputStream());
					}
					catch (Exception e) {
					}
				}).start();
			}
		}
		catch (Exception e) {
			// closed by stop()
		}
	}

	@Test
	@Order(1)
	void checkRunsTheSystemRecognizerAndListsTheApplicableUpdates() throws Exception
	{
		press(STRINGS.get("TXT_CheckForUpdates"));
		showing(Component.class, STRINGS.get("TXT_InformationSending"));
		press(STRINGS.get("WORD_Next"));

		showing(Component.class, STRINGS.get("TXT_SelectUpdatesToDwn"));
		for (String update : List.of(UPD001, UPD002, UPD003))
			assertTrue(box(update).isChecked(), update);
		// Relative paths like this one resolve against the working folder, which InstallFolder
		// made into the install folder.
		assertTrue(new File("session/system.properties").isFile());
	}

	@Test
	@Order(2)
	void anUpdatesNameOpensItsReadme() throws Exception
	{
		// Each pair is the link text and the readme file it must open, relative to the install
		// folder.
		for (String[] update : new String[][] { { UPD001, "ReadmeFiles/UPD001/UpgradeReadme.html" }, { UPD002, "ReadmeFiles/UPD002/UPD002.html" } }) {
			Gui.click(showing(AbstractButton.class, update[0]));
			ReadmeFrame readme = readme(update[0]);
			JEditorPane page = (JEditorPane) all(readme, c -> c instanceof JEditorPane).get(0);
			assertEquals(dir.resolve(update[1]).toFile(), new File(page.getPage().toURI()));
			// The readme is disposed on the event thread and waited for, so the next update's
			// readme is searched for with this one gone.
			SwingUtilities.invokeAndWait(readme::dispose);
		}
	}

	@Test
	@Order(3)
	void nextDownloadsTheTickedUpdates() throws Exception
	{
		press(STRINGS.get("WORD_Next"));
		showing(Component.class, STRINGS.get("TXT_ChooseUpdatesToInstall"));
		for (String file : List.of("UPD001/basefiles/UpgradeInstaller.class", "UPD001/docs/UpgradeReadme.html", "UPD002/UPD002.sh",
				"UPD003/basefiles/UpgradeInstaller.class"))
			assertTrue(new File("session", file).isFile(), file);
	}

	@Test
	@Order(4)
	void installRunsBothKindsOfUpdateAndTheDisketteUpdateAsksForTheDiskette() throws Exception
	{
		press(STRINGS.get("WORD_Next"));
		// The diskette prompt is matched by its literal text, not by a resource string, and is
		// answered OK so that installation goes on.
		Gui.answer(Gui.message("Insert a blank diskette"), JOptionPane.OK_OPTION);

		showing(Component.class, STRINGS.get("MSG_InstalledUpdates"));
		assertTrue(new File("installed/UPD001.txt").isFile());
		assertTrue(new File("installed/UPD002.txt").isFile());
		assertTrue(new File("diskette/UPD003.img").isFile());
		press(STRINGS.get("WORD_Finish"));
	}

	@Test
	@Order(5)
	void historyListsTheInstalledUpdatesAndWhichCanBeUninstalled() throws Exception
	{
		press(STRINGS.get("TXT_ViewHistory"));
		showing(Component.class, STRINGS.get("TXT_PreviouslyApplied"));
		for (String update : List.of(UPD001, UPD002, UPD003))
			showing(Component.class, update);
		box(UPD001);
		box(UPD002);
		// UPD003 is listed but must have no showing check box. box() would wait for one until it
		// failed, so the components are filtered here instead.
		assertTrue(all(frame, c -> c instanceof UpdateCheckBox && c.isShowing() && ((UpdateCheckBox) c).getDescription().equals(UPD003)).isEmpty());
	}

	@Test
	@Order(6)
	void uninstallFromHistoryRemovesTheTickedUpdates() throws Exception
	{
		tick(box(UPD001));
		tick(box(UPD002));
		press(STRINGS.get("WORD_Uninstall"));
		showing(Component.class, STRINGS.get("MSG_UninstalledUpdates"));
		// The notes are polled for rather than checked once, since the message alone does not show
		// that they are gone.
		Gui.until("the notes to go", () -> !new File("installed/UPD001.txt").exists() && !new File("installed/UPD002.txt").exists());
		press(STRINGS.get("WORD_Back"));
	}

	@Test
	@Order(7)
	void installFromHistoryInstallsTheTickedUpdate() throws Exception
	{
		// Back from the uninstall result lands on the page of updates that can be installed again.
		showing(Component.class, STRINGS.get("TXT_UpdatesThatCanInstall"));
		tick(box(UPD001));
		press(STRINGS.get("WORD_Install"));
		showing(Component.class, STRINGS.get("MSG_InstalledUpdates"));
		assertTrue(new File("installed/UPD001.txt").isFile());
		assertFalse(new File("installed/UPD002.txt").exists());
		press(STRINGS.get("WORD_Back"));
		// The second Back returns to the main page for the next test.
		press(STRINGS.get("WORD_Back"));
	}

	@Test
	@Order(8)
	void oneStepIsKeptAndInstallsRightAfterTheList() throws Exception
	{
		Gui.click(Gui.button(frame, STRINGS.get("TXT_DwnInsOneStep")));
		// read() wraps IOException so that it can run inside the wait's lambda, which cannot throw
		// checked exceptions.
		Gui.until("the setting to be saved", () -> "true".equals(read("dwnInsOneStep")));

		press(STRINGS.get("TXT_CheckForUpdates"));
		press(STRINGS.get("WORD_Next"));
		showing(Component.class, STRINGS.get("TXT_DwnInsOneStepFromHC"));
		// With one step on, Next on the information page leads to a list whose Next installs at
		// once, skipping the download page.
		assertTrue(box(UPD002).isChecked());
		press(STRINGS.get("WORD_Next"));
		showing(Component.class, STRINGS.get("MSG_InstalledUpdates"));
		assertTrue(new File("installed/UPD002.txt").isFile());
		press(STRINGS.get("WORD_Finish"));
	}

	@Test
	@Order(9)
	void cancelAndTheOtherFailuresOfACheckAreReportedToTheUser() throws Exception
	{
		// the user cancels while the content server takes its time to answer the list request
		delay = 3000;
		// The delay must be set before list(), since the relay reads it when it accepts a
		// connection.
		list();
		// Cancel is pressed only once the task runs, so the cancel meets a request the relay is
		// holding back.
		Gui.until("the list to run", () -> last != null && last.getStatus() == MachineTask.RUNNING);
		press(STRINGS.get("WORD_Cancel"));
		Gui.answer(Gui.message(STRINGS.get("MSG_CancelTask")), JOptionPane.YES_OPTION);
		// A cancel brings no message, so only the reason is checked.
		failed(MachineTask.CANCELED_BY_USER, null);
		// Reset so that the later checks reach the server at once.
		delay = 0;

		File maintenance = new File(server.getRoot(), ContentServer.MAINTENANCE);
		// With this file in its root, the server answers as if under maintenance.
		maintenance.createNewFile();
		list();
		failed(MachineTask.SERVER_MAINTENANCE, STRINGS.get("MSG_ConnectingError"));
		maintenance.delete();

		// A socket with a backlog of one that answers every request with 407, so the program's
		// proxy login is refused.
		try (ServerSocket proxy = new ServerSocket(0, 1, InetAddress.getByName("localhost"))) {
			new Thread(() -> {
				// Closing proxy at the end of the try makes accept throw, and the loop then ends.
				while (!proxy.isClosed())
					try (Socket s = proxy.accept(); OutputStream out = s.getOutputStream()) {
						s.getInputStream().read(new byte[4096]);
						out.write("HTTP/1.0 407 Proxy Authentication Required\r\n\r\n".getBytes());
					}
					catch (Exception e) {
					}
			}).start();
			// These proxy settings apply to the next check; firewall is set back to none after it.
			Network.SETTINGS.put("firewall", "proxy");
			Network.SETTINGS.put("proxyServer", "localhost");
			Network.SETTINGS.put("proxyPort", String.valueOf(proxy.getLocalPort()));
			list();
			failed(MachineTask.PROXY_VALIDATE, STRINGS.get("TXT_ProxyPwdNotValidTitle"));
			Network.SETTINGS.put("firewall", "none");
		}

		// no name server answers
		Network.SETTINGS.put("nameServers", "no-name-server.invalid");
		// The .invalid domain is reserved and never resolves, so the name lookup fails and the
		// task reports no connection.
		list();
		failed(MachineTask.NO_CONNECTION, STRINGS.get("MSG_ConnectingError"));
	}

	/** Checks for updates: the system recognizer fetched before runs, then the list is asked for. */
	private static void list() throws Exception
	{
		press(STRINGS.get("TXT_CheckForUpdates"));
		showing(Component.class, STRINGS.get("TXT_InformationSending"));
		// last is cleared after the information page shows and before Next, so a status from an
		// earlier task cannot satisfy the waits that follow.
		last = null;
		press(STRINGS.get("WORD_Next"));
	}

	/** Waits for the task to fail for that reason, and for the message, which the user closes. */
	private static void failed(int reason, String message) throws Exception
	{
		Gui.until("the task to fail", () -> last != null && last.getStatus() == MachineTask.FAILED);
		assertEquals(reason, last.getReasonForFailure());
		last = null;
		if (message != null)
			Gui.answer(Gui.message(message), JOptionPane.OK_OPTION);
		// The Check for updates button showing again means the frame is back on its main page.
		showing(AbstractButton.class, STRINGS.get("TXT_CheckForUpdates"));
	}

	private static String read(String key)
	{
		try {
			return InstallFolder.read("uc.properties").getProperty(key);
		}
		catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}

	/** Waits for a showing, enabled button with that text, clicks it and lets the click run. */
	private static void press(String text) throws Exception
	{
		Gui.click(showing(AbstractButton.class, text));
		// Settling lets the click, and whatever it queued, run before the caller looks for the
		// next page.
		Gui.settle();
	}

	private static void tick(UpdateCheckBox box) throws Exception
	{
		// Unlike Gui.click, this waits for the click, so the tick is in place before the next
		// button is pressed.
		SwingUtilities.invokeAndWait(() -> box.getButton().doClick());
	}

	/** The showing check box of that update. */
	private static UpdateCheckBox box(String update) throws Exception
	{
		List<Component> found = new ArrayList<>();
		// addAll returns true only once a box is found, and that ends the wait. Unlike showing(),
		// a disabled box is accepted.
		Gui.until("the check box of " + update, () -> found.addAll(all(frame,
				c -> c instanceof UpdateCheckBox && c.isShowing() && ((UpdateCheckBox) c).getDescription().equals(update))));
		return (UpdateCheckBox) found.get(0);
	}

	/** Waits for a showing, enabled component of that type whose text holds that text. */
	private static <T extends Component> T showing(Class<T> type, String text) throws Exception
	{
		List<Component> found = new ArrayList<>();
		Gui.until(text, () -> found.addAll(all(frame, c -> type.isInstance(c) && c.isShowing() && c.isEnabled() && text(c).contains(text))));
		return type.cast(found.get(0));
	}

	private static ReadmeFrame readme(String title) throws Exception
	{
		List<ReadmeFrame> found = new ArrayList<>();
		Gui.until("the readme of " + title, () -> {
			for (Window w : Window.getWindows())
				if (w instanceof ReadmeFrame && w.isShowing() && title.equals(((ReadmeFrame) w).getTitle()))
					found.add((ReadmeFrame) w);
			return !found.isEmpty();
		});
		return found.get(0);
	}

	private static String text(Component c)
	{
		if (c instanceof JLabel)
			return String.valueOf(((JLabel) c).getText());
		if (c instanceof AbstractButton)
			return String.valueOf(((AbstractButton) c).getText());
		if (c instanceof JTextComponent)
			return ((JTextComponent) c).getText();
		return "";
	}

	private static List<Component> all(Container in, Predicate<Component> which)
	{
		return Gui.all(in).stream().filter(which).collect(Collectors.toList());
	}
}
