package com.ibm.uc.interfaces;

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

import com.ibm.uc.InstallFolder;
import com.ibm.uc.ProgramRun;

class UCStartUpSchedulerTest
{
	private static Path dir;

	@BeforeAll
	static void installFolder() throws Exception
	{
		dir = InstallFolder.fresh();
		// the program's start, reduced to leaving a mark that it ran
		Files.writeString(dir.resolve("ucstart.exe"), "#!/bin/sh\ntouch launched\n");
	}

	@Test
	void launchesTheProgramOnceTheRebootsAreCountedAndTheDaysHavePassed() throws Exception
	{
		Files.writeString(dir.resolve("ucstartup.properties"),
				"enabled=true\ntotalreboots=2\ncurrentreboots=0\ntotaldays=3\n");
		for (int reboot = 1; reboot <= 3; reboot++)
			boot();
		assertFalse(Files.exists(dir.resolve("launched")));
		assertEquals("2", startup().getProperty("currentreboots"));

		Date threeDaysAgo = new Date(System.currentTimeMillis() - TimeUnit.DAYS.toMillis(3));
		InstallFolder.set("ucstartup.properties", "lasttimeran",
				DateFormat.getDateInstance(DateFormat.SHORT, Locale.US).format(threeDaysAgo));
		boot();
		assertTrue(Files.exists(dir.resolve("launched")));
		assertEquals("false", startup().getProperty("enabled"));
		assertEquals("3", startup().getProperty("currentreboots"));
	}

	private static void boot() throws Exception
	{
		Process run = ProgramRun.java(UCStartUpScheduler.class.getName());
		assertTrue(run.waitFor(60, TimeUnit.SECONDS));
		assertEquals(0, run.exitValue());
	}

	private static Properties startup() throws Exception
	{
		Properties props = new Properties();
		try (InputStream in = Files.newInputStream(dir.resolve("ucstartup.properties"))) {
			props.load(in);
		}
		return props;
	}
}
