/*
 * Covers the Singleton guard used at start. UCRestartMain waits while another instance holds the
 * guard and starts UCMain once that instance shuts down. A second Singleton on the same port file
 * and port is not first.
 */
package com.ibm.uc;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.io.IOException;
import java.nio.file.Path;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import com.ibm.ucgui.Singleton;

class UCRestartMainTest
{
	private static Path dir;

	@BeforeAll
	static void installFolder() throws Exception
	{
		dir = InstallFolder.fresh();
	}

	@Test
	void runsTheProgramOnceTheOldInstanceHasLetGo() throws Exception
	{
		// Plays the old instance, still running in this JVM.
		Singleton oldInstance = new Singleton();
		assertTrue(oldInstance.amIFirst());
		Process restart = Gui.start(dir, UCRestartMain.class.getName());
		try {
			// After three seconds the restart process must still be waiting, and UCMain must not
			// have stamped a start.
			Thread.sleep(3000);
			assertTrue(restart.isAlive());
			assertNull(lastTimeUCRan());

			oldInstance.shutdown();
			// UCMain stamps its start in lasttimeucran.properties
			Gui.until("UCMain to start", () -> lastTimeUCRan() != null);
		} finally {
			restart.destroyForcibly().waitFor();
		}
	}

	@Test
	void aSecondInstanceFindsTheFirstOnAFiveDigitPort() throws Exception
	{
		File portFile = dir.resolve("fiveDigitPort").toFile();
		Singleton first = new Singleton(portFile, 15990);
		Singleton second = new Singleton(portFile, 15990);
		try {
			assertTrue(first.amIFirst());
			assertFalse(second.amIFirst());
		} finally {
			second.shutdown();
			first.shutdown();
		}
	}

	private static String lastTimeUCRan()
	{
		try {
			return InstallFolder.read("lasttimeucran.properties").getProperty("lastTimeUCRan");
		} catch (IOException e) {
			// A missing or unreadable file counts as no start yet.
			return null;
		}
	}
}
