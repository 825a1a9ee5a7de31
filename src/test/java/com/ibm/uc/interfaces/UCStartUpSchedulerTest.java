/*
 * Runs the startup scheduler as a separate process against a fresh install folder whose
 * ucstart.exe is a script that creates a file named launched. With totalreboots 2, three boots
 * leave the program unlaunched and currentreboots at 2. Once lasttimeran is set three days back, a
 * fourth boot launches it, sets enabled to false and counts 3.
 */
package com.ibm.uc.interfaces;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;
import java.text.DateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import com.ibm.uc.Gui;
import com.ibm.uc.InstallFolder;

class UCStartUpSchedulerTest
{
	private static Path dir;

	@BeforeAll
	static void installFolder() throws Exception
	{
		dir = InstallFolder.fresh();
		InstallFolder.script("ucstart.exe", "touch launched");
	}

	@Test
	void launchesTheProgramOnceTheRebootsAreCountedAndTheDaysHavePassed() throws Exception
	{
		Files.writeString(dir.resolve("ucstartup.properties"),
				"enabled=true\ntotalreboots=2\ncurrentreboots=0\ntotaldays=3\n");
		for (int reboot = 1; reboot <= 3; reboot++)
			boot();
		assertFalse(Files.exists(dir.resolve("launched")));
		assertEquals("2", InstallFolder.read("ucstartup.properties").getProperty("currentreboots"));

		Date threeDaysAgo = new Date(System.currentTimeMillis() - TimeUnit.DAYS.toMillis(3));
		// The date is written as a short date in the US format.
		InstallFolder.set("ucstartup.properties", "lasttimeran",
				DateFormat.getDateInstance(DateFormat.SHORT, Locale.US).format(threeDaysAgo));
		boot();
		assertTrue(Files.exists(dir.resolve("launched")));
		assertEquals("false", InstallFolder.read("ucstartup.properties").getProperty("enabled"));
		assertEquals("3", InstallFolder.read("ucstartup.properties").getProperty("currentreboots"));
	}

	private static void boot() throws Exception
	{
		// Each boot starts the scheduler's main class in the install folder and requires exit code
		// 0.
		assertEquals(0, Gui.exitOf(Gui.start(dir, UCStartUpScheduler.class.getName())));
	}
}
