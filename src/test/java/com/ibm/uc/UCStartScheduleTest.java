/*
 * Runs UCStartSchedule in this JVM three times, then in a separate process after back-dating the
 * first run by a week. Each run counts uccounter in lasttimeucran.properties, and the first
 * records the date of the first run. Only the back-dated run launches ucstart.exe, here a script
 * that creates the file launched.
 */
package com.ibm.uc;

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

class UCStartScheduleTest
{
	private static Path dir;

	@BeforeAll
	static void installFolder() throws Exception
	{
		dir = InstallFolder.fresh();
		InstallFolder.set("uc.properties", "firstTime", "no");
		// With ucstart.exe replaced by this script, a launch shows as the file launched in the
		// install folder.
		InstallFolder.script("ucstart.exe", "touch launched");
	}

	@Test
	void countsItsFirstRunsThenLaunchesTheProgramAWeekAfterInstallation() throws Exception
	{
		DateFormat format = DateFormat.getDateInstance(DateFormat.SHORT, Locale.US);
		UCStartSchedule.main(new String[0]);
		// The first run in a fresh folder already leaves uccounter at 2.
		assertEquals("2", InstallFolder.read("lasttimeucran.properties").getProperty("uccounter"));
		assertEquals(format.format(new Date()), InstallFolder.read("lasttimeucran.properties").getProperty("firstTimeUCRan"));
		UCStartSchedule.main(new String[0]);
		UCStartSchedule.main(new String[0]);
		// The two further runs raise the count by one only, to 3.
		assertEquals("3", InstallFolder.read("lasttimeucran.properties").getProperty("uccounter"));
		assertFalse(Files.exists(dir.resolve("launched")));

		// Written in the same short US date format that the first run recorded, for the day seven
		// days ago.
		InstallFolder.set("lasttimeucran.properties", "firstTimeUCRan",
				format.format(new Date(System.currentTimeMillis() - TimeUnit.DAYS.toMillis(7))));
		// The launching run exits with 0, creates launched and brings the count to 4.
		assertEquals(0, Gui.exitOf(Gui.start(dir, UCStartSchedule.class.getName())));
		assertTrue(Files.exists(dir.resolve("launched")));
		assertEquals("4", InstallFolder.read("lasttimeucran.properties").getProperty("uccounter"));
	}
}
