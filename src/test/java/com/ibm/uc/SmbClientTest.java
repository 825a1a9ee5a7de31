/*
 * Runs an SMB client in this JVM against a server installation copied beside the test's own. The
 * client reports through the tray socket only after the server process, started from the copy,
 * comes up. The administrator password is set in this folder before copying, so the server's copy
 * of ucdatabase.ser holds it and the client's password dialog accepts it.
 */
package com.ibm.uc;

import static com.ibm.uc.Gui.button;
import static com.ibm.uc.Gui.click;
import static com.ibm.uc.Gui.field;
import static com.ibm.uc.Gui.type;
import static com.ibm.uc.gui.utility.Resources.STRINGS;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import com.ibm.uc.gui.dialogs.AdministratorPassword;
import com.ibm.uc.gui.smb.smbMainFrame;
import com.ibm.uc.util.UcSdk;
import com.ibm.util.ToolsImplFactory;

/**
 * An SMB client: it waits in the tray for its server, a second installation beside the test's run
 * as its user runs it, then opens the console after that server's password.
 */
class SmbClientTest
{
	/**
	 * Install folder of the server process, a sibling of the test's own named test-run-server.
	 */
	private static Path server;
	/**
	 * Set only once the test has started the server; it stays null if the test fails before that
	 * point.
	 */
	private static Process serverRun;

	@BeforeAll
	static void install() throws Exception
	{
		Path dir = InstallFolder.fresh();
		InstallFolder.set("uc.properties", "firstTime", "no", "smbMode", "yes", "smbServer", "no");
		InstallFolder.set("network.properties", "smbServerName", "localhost");
		Tray.install();
		// the server's installation, with the administrator password its mode wizard set
		new ToolsImplFactory();
		UcSdk.getInstance().setPasswordLocally("s3cret");
		server = InstallFolder.copy(dir.resolveSibling("test-run-server"));
		// The database is copied after the password was set, so the server's copy holds it.
		Files.copy(dir.resolve("ucdatabase.ser"), server.resolve("ucdatabase.ser"));
		// Only the copy is marked as the SMB server; the test's own folder stays a client.
		InstallFolder.set("../test-run-server/uc.properties", "firstTime", "no", "smbMode", "yes", "smbServer", "yes");
	}

	@AfterAll
	static void stopServer()
	{
		if (serverRun != null) {
			// Children of the server process are destroyed before the process itself, so they do
			// not outlive the test.
			serverRun.descendants().forEach(ProcessHandle::destroy);
			serverRun.destroy();
		}
	}

	@Test
	void clientWaitsForItsServerThenOpensTheConsoleAfterItsPassword() throws Exception
	{
		new Thread(() -> UCMain.main(new String[0])).start();
		Tray tray = Tray.connect();
		// Before the server runs, the client reports it offline.
		assertFalse(UcSdk.getInstance().isServerOnline());

		serverRun = Gui.start(server, "com.ibm.uc.UCMain");
		// The client tells the tray TSSisUp once it has reached the server.
		tray.hear("TSSisUp");
		tray.say("StartConsole");
		AdministratorPassword password = Gui.window(AdministratorPassword.class);
		type(field(password, STRINGS.get("TEXT_AdminPwd")), "s3cret");
		click(button(password, STRINGS.get("WORD_Ok")));
		Gui.window(smbMainFrame.class);
		assertTrue(UcSdk.getInstance().isConsoleOpen());
	}
}
