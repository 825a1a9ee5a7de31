package com.ibm.uc;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.text.DateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Properties;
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
		// the program's start, reduced to leaving a mark that it ran
		Files.writeString(dir.resolve("ucstart.exe"), "#!/bin/sh\ntouch launched\n");
	}

	@Test
	void countsItsFirstRunsThenLaunchesTheProgramAWeekAfterInstallation() throws Exception
	{
		String today = DateFormat.getDateInstance(DateFormat.SHORT, Locale.US).format(new Date());
		UCStartSchedule.main(new String[0]);
		assertEquals("2", schedule().getProperty("uccounter"));
		assertEquals(today, schedule().getProperty("firstTimeUCRan"));
		UCStartSchedule.main(new String[0]);
		UCStartSchedule.main(new String[0]);
		assertEquals("3", schedule().getProperty("uccounter"));
		assertFalse(Files.exists(dir.resolve("launched")));

		Date weekAgo = new Date(System.currentTimeMillis() - TimeUnit.DAYS.toMillis(7));
		InstallFolder.set("lasttimeucran.properties", "firstTimeUCRan",
				DateFormat.getDateInstance(DateFormat.SHORT, Locale.US).format(weekAgo));
		Process run = ProgramRun.java(UCStartSchedule.class.getName());
		assertTrue(run.waitFor(60, TimeUnit.SECONDS));
		assertTrue(Files.exists(dir.resolve("launched")));
		assertEquals("4", schedule().getProperty("uccounter"));
	}

	private static Properties schedule() throws Exception
	{
		Properties props = new Properties();
		try (InputStream in = Files.newInputStream(dir.resolve("lasttimeucran.properties"))) {
			props.load(in);
		}
		return props;
	}
}
