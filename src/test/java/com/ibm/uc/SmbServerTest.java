/*
 * Runs the program as SMB server in this JVM, with Tray speaking the tray helper's side, across
 * three ordered tests that share one tray connection. BeforeAll sets the administrator password,
 * installs the tray script and traps exit before starting UCMain on a thread of its own, so the
 * first test can connect once ucsmb.exe writes its port. The tray's Shutdown in the last test is
 * what ends the program, read back from Gui.exitStatus.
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

import java.nio.file.Path;

import javax.swing.JOptionPane;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.MethodOrderer.OrderAnnotation;
import org.junit.jupiter.api.Order;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.TestMethodOrder;

import com.ibm.uc.gui.dialogs.AdministratorPassword;
import com.ibm.uc.gui.smb.smbMainFrame;
import com.ibm.uc.util.UcSdk;
import com.ibm.util.ToolsImplFactory;

/**
 * The SMB server in the tray, as the mode wizard leaves it: the server started, the console opened
 * after the administrator password and closed into the tray, then the shutdown from the tray, in
 * that order in one run.
 */
@TestMethodOrder(OrderAnnotation.class)
class SmbServerTest
{
	private static Path dir;
	/**
	 * Connected in the first test and reused by the later ones, so these tests cannot run alone.
	 */
	private static Tray tray;

	@BeforeAll
	static void start() throws Exception
	{
		dir = InstallFolder.fresh();
		InstallFolder.set("uc.properties", "firstTime", "no", "smbMode", "yes", "smbServer", "yes");
		new ToolsImplFactory();
		UcSdk.getInstance().setPasswordLocally("s3cret");
		Tray.install();
		Gui.trapExit();
		new Thread(() -> UCMain.main(new String[0])).start();
	}

	@AfterAll
	static void release()
	{
		Gui.releaseExit();
	}

	/** Types the password in the dialog that asks for it and says OK. */
	private static AdministratorPassword enter(String password) throws Exception
	{
		// The dialog is looked up anew on each call, so each call acts on whichever password
		// dialog is showing.
		AdministratorPassword dialog = Gui.window(AdministratorPassword.class);
		type(field(dialog, STRINGS.get("TEXT_AdminPwd")), password);
		click(button(dialog, STRINGS.get("WORD_Ok")));
		return dialog;
	}

	@Test
	@Order(1)
	void trayHelperStartsTheServer() throws Exception
	{
		tray = Tray.connect();
		tray.hear("TSSisUp");
		assertTrue(UcSdk.getInstance().isServerOnline());
	}

	@Test
	@Order(2)
	void consoleOpensAfterTheAdminPasswordAndClosesIntoTheTray() throws Exception
	{
		tray.say("StartConsole");
		// A wrong password gives MSG_Wrong_Password, and after OK the password is asked for again,
		// which the next enter waits for.
		enter("wrong");
		answer(Gui.message(STRINGS.get("MSG_Wrong_Password")), JOptionPane.OK_OPTION);
		enter("s3cret");
		smbMainFrame console = Gui.window(smbMainFrame.class);
		assertTrue(UcSdk.getInstance().isConsoleOpen());

		// Exit on the console only closes it into the tray: the server stays online and no exit
		// status is recorded.
		click(button(console, STRINGS.get("WORD_Exit")));
		Gui.until("the console to close", () -> !console.isShowing());
		Gui.settle();
		assertFalse(UcSdk.getInstance().isConsoleOpen());
		assertTrue(UcSdk.getInstance().isServerOnline());
		assertNull(Gui.exitStatus);

		// starting the program again asks for the console's password
		assertEquals(0, Gui.exitOf(Gui.start(dir, "com.ibm.uc.UCMain")));
		// The second process exits with 0 and the running instance shows the password dialog;
		// Cancel leaves the server running for the last test.
		AdministratorPassword again = Gui.window(AdministratorPassword.class);
		click(button(again, STRINGS.get("WORD_Cancel")));
		Gui.until("the password dialog to close", () -> !again.isShowing());
	}

	@Test
	@Order(3)
	void shutdownFromTheTrayAsksThePasswordAndEnds() throws Exception
	{
		// Shutdown also asks for the password; only after it does the program tell the tray
		// Shutdown and end with status 0.
		tray.say("Shutdown");
		enter("s3cret");
		tray.hear("Shutdown");
		Gui.until("the program to end", () -> Gui.exitStatus != null);
		assertEquals(0, Gui.exitStatus);
	}
}
