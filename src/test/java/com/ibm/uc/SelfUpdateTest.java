/*
 * Checks a client self-update from end to end. A ContentServer serves the catalog from the stubs
 * folder beside the install folder, and the program checks for updates, accepts the MSG_UTS prompt
 * and ends. The downloaded NEWCLIENT updater then raises updateClientLevel, and a second process
 * starting UCMain takes that level as its clientLevel.
 */
package com.ibm.uc;

import static com.ibm.uc.gui.utility.Resources.STRINGS;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Path;

import javax.swing.JOptionPane;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import com.ibm.uc.gui.sm.SmMainFrame;

import contentserver.ContentServer;

/** The shipped client level is older than the content server's, so the first check updates the client. */
class SelfUpdateTest
{
	/**
	 * JUnit creates this folder before BeforeAll and removes it after all tests; the server puts
	 * what it serves there.
	 */
	@TempDir
	static Path served;
	private static Path dir;
	private static ContentServer server;

	@BeforeAll
	static void start() throws Exception
	{
		dir = InstallFolder.fresh();
		// Port 0 lets the server pick a free port, which getHttpPort reads back for the
		// selectionServer setting.
		server = new ContentServer(dir.resolve("../../stubs/catalog").normalize().toFile(), served.toFile(), "localhost", 0, 0);
		server.start();
		InstallFolder.set("uc.properties", "firstTime", "no", "selectionServer", "localhost:" + server.getHttpPort());
		Gui.trapExit();
	}

	@AfterAll
	static void stop() throws Exception
	{
		Gui.releaseExit();
		server.stop();
	}

	@Test
	void backLevelAnswerInstallsTheNewClientWhoseLevelTheNextStartTakes() throws Exception
	{
		SmMainFrame frame = SelfManaged.start();
		Gui.click(Gui.button(frame, STRINGS.get("TXT_CheckForUpdates")));
		Gui.answer(Gui.message(STRINGS.get("MSG_UTS")), JOptionPane.OK_OPTION);

		Gui.until("the program to end", () -> Gui.exitStatus != null);
		assertEquals(0, Gui.exitStatus);
		// This relative path resolves against the test's working folder, where the downloaded
		// updater is left.
		assertTrue(new File("NEWCLIENT/UpdateClient.class").isFile());
		// NEWCLIENT.UpdateClient, started as the program ends, puts the new client in place
		Gui.until("the new client's files", () -> new File("newclient.html").isFile() && "true".equals(setting("updateClient")));
		// Until the next start the new level is only pending: updateClientLevel is 2.0 while
		// clientLevel stays 1.0.
		assertEquals("UpdateConnector/2.0", setting("updateClientLevel"));
		assertEquals("UpdateConnector/1.0", setting("clientLevel"));

		UCMain.getSingleton().shutdown(); // as the end of its process does
		// The next start runs in its own process in the install folder and is destroyed and waited
		// for whatever the outcome.
		Process next = Gui.start(dir, "com.ibm.uc.UCMain");
		try {
			Gui.until("the next start to take the new level", () -> "UpdateConnector/2.0".equals(setting("clientLevel")));
		}
		finally {
			next.destroy();
			next.waitFor();
		}
	}

	/**
	 * Rereads uc.properties on each call, so the until loops see values written by other
	 * processes.
	 */
	private static String setting(String key)
	{
		try {
			return InstallFolder.read("uc.properties").getProperty(key);
		}
		catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}
}
