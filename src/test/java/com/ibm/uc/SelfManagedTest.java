/*
 * Drives one self-managed session through its GUI across four ordered tests that share the install
 * folder and main frame created once in start. Each test leaves the program in the state the next
 * one expects: the status panel shown, help opened through a scripted xdg-open, proxy settings
 * saved, and finally File > Exit ending the program. Exit is trapped before the program starts, so
 * the last test reads the recorded Gui.exitStatus, and the trap is released after all tests have
 * run.
 */
package com.ibm.uc;

import static com.ibm.uc.Gui.answer;
import static com.ibm.uc.Gui.button;
import static com.ibm.uc.Gui.click;
import static com.ibm.uc.Gui.field;
import static com.ibm.uc.Gui.type;
import static com.ibm.uc.gui.utility.Resources.STRINGS;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.net.URI;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.List;
import java.util.Properties;

import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.MethodOrderer.OrderAnnotation;
import org.junit.jupiter.api.Order;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.TestMethodOrder;

import com.ibm.uc.gui.model.sm.SMActions;
import com.ibm.uc.gui.model.sm.SmGuiInfo;
import com.ibm.uc.gui.sm.SmMainFrame;
import com.ibm.uc.gui.wizard.SMBConnectivity;
import com.ibm.uc.util.MachineTask;
import com.ibm.uc.util.Task;

/**
 * Self-managed mode as its user runs it: the status panel and a second start, help and the
 * version, the connection settings, then File > Exit, in that order in one run.
 */
@TestMethodOrder(OrderAnnotation.class)
class SelfManagedTest
{
	/**
	 * Install folder of this run; the second start in the first test and the xdg-open script both
	 * act in it.
	 */
	private static Path dir;
	private static SmMainFrame frame;

	@BeforeAll
	static void start() throws Exception
	{
		dir = InstallFolder.fresh();
		Gui.trapExit();
		frame = SelfManaged.start();
	}

	@AfterAll
	static void release()
	{
		Gui.releaseExit();
	}

	@Test
	@Order(1)
	void startShowsTheStatusPanelAndASecondStartWakesIt() throws Exception
	{
		// The status panel is the one shown right after start, and the lastTimeUCRan key shows
		// that the start stamped its run.
		assertTrue(frame.pStatus.isShowing());
		assertTrue(InstallFolder.read("lasttimeucran.properties").containsKey("lastTimeUCRan"));

		// Switching the card away first makes the STATUS action's effect observable; without it
		// the next assertion would pass even if the action did nothing.
		SwingUtilities.invokeAndWait(() -> frame.mainCardManager.show(SmMainFrame.pMainPanel, "CheckForUpdates"));
		assertFalse(frame.pStatus.isShowing());
		SwingUtilities.invokeAndWait(() -> SMActions.getInstance().getAction(SMActions.STATUS).getCommand().execute());
		assertTrue(frame.pStatus.isShowing());

		// Hiding the frame lets the second start prove that it brings the running one back: the
		// new process exits with 0 and the frame in this JVM shows again.
		SwingUtilities.invokeAndWait(() -> frame.setVisible(false));
		assertEquals(0, Gui.exitOf(Gui.start(dir, "com.ibm.uc.UCMain")));
		Gui.until("the frame to show again", frame::isShowing);
	}

	@Test
	@Order(2)
	void helpOpensTheTopicsAndThePanelsPageAndShowsTheVersion() throws Exception
	{
		// the desktop's browser: xdg-open, found on the PATH as the start command sets it
		InstallFolder.script("xdg-open", "echo \"$1\" >> opened");
		Path opened = dir.resolve("opened");
		click(button(frame, STRINGS.get("TXT_HelpTopics")));
		// Help Topics appends one URI line to opened and the panel's context help appends the
		// second, so the line count tells the two clicks apart.
		Gui.until("the help topics", () -> Files.exists(opened) && lines(opened).size() == 1);
		click(button(frame, STRINGS.get("TXT_ContextHelp")));
		Gui.until("the status panel's help", () -> lines(opened).size() == 2);
		assertEquals(dir.resolve("help/index.htm").toUri(), URI.create(lines(opened).get(0)));
		assertEquals(dir.resolve("help/SMstatusscr.htm").toUri(), URI.create(lines(opened).get(1)));
		// The context help page must exist in the install folder, not only be named in the URI.
		assertTrue(Files.isRegularFile(Paths.get(URI.create(lines(opened).get(1)))));

		// clientLevel holds a prefix, a slash and the version; for example "UpdateConnector/2.0"
		// gives "2.0", which the version message shows after TXT_UCVersion and a space.
		String level = InstallFolder.read("uc.properties").getProperty("clientLevel");
		click(button(frame, STRINGS.get("TEXT_Program_Information")));
		JOptionPane information = Gui.message(STRINGS.get("TXT_UCVersion") + " " + level.substring(level.indexOf('/') + 1));
		answer(information, JOptionPane.CLOSED_OPTION);
	}

	/**
	 * Rereads the lines xdg-open appended and wraps IOException, so it can be called inside the
	 * Gui.until lambdas.
	 */
	private static List<String> lines(Path file)
	{
		try {
			return Files.readAllLines(file);
		}
		catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}

	@Test
	@Order(3)
	void connectionSettingsSaveToNetworkProperties() throws Exception
	{
		click(button(frame, STRINGS.get("WORD_Connection") + "..."));
		SMBConnectivity connection = Gui.window(SMBConnectivity.class);
		click(button(connection, STRINGS.get("TXT_HTTPProxy")));
		// Lets the GUI catch up with the proxy choice before the host and port fields are typed
		// in.
		Gui.settle();
		type(field(connection, STRINGS.get("WORD_Host")), "proxy.example");
		type(field(connection, STRINGS.get("WORD_Port")), "3128");
		click(button(connection, STRINGS.get("WORD_OK")));
		Gui.until("the dialog to close", () -> !connection.isShowing());

		// The dialog writes its settings to network.properties, where choosing an HTTP proxy is
		// stored as firewall=proxy.
		Properties network = InstallFolder.read("network.properties");
		assertEquals("proxy", network.getProperty("firewall"));
		assertEquals("proxy.example", network.getProperty("proxyServer"));
		assertEquals("3128", network.getProperty("proxyPort"));
	}

	@Test
	@Order(4)
	void fileExitAsksWhileATaskRunsAndEndsTheProgram() throws Exception
	{
		// A task holding one machine task marked RUNNING, set as the selected task, is what makes
		// Exit ask TEXT_Exit first.
		Task running = new Task("running", 0);
		MachineTask here = new MachineTask("");
		here.setStatus(MachineTask.RUNNING);
		running.addMachineTask(here);
		SmGuiInfo.getInstance().setSelectedTask(running);
		click(button(frame, STRINGS.get("WORD_Exit")));
		// Answering No keeps the program running: the frame still shows and no exit status has
		// been recorded.
		answer(Gui.message(STRINGS.get("TEXT_Exit")), JOptionPane.NO_OPTION);
		Gui.settle();
		assertTrue(frame.isShowing());
		assertNull(Gui.exitStatus);

		// With no selected task, Exit ends the program without asking; the status is 0 and the
		// frame is disposed.
		SmGuiInfo.getInstance().setSelectedTask(null);
		click(button(frame, STRINGS.get("WORD_Exit")));
		Gui.until("the program to end", () -> Gui.exitStatus != null);
		assertEquals(0, Gui.exitStatus);
		assertFalse(frame.isDisplayable());
	}
}
