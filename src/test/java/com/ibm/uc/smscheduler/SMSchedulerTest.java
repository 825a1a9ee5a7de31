/*
 * Checks SMSchedulerDialog's saving of the chosen frequency and SMScheduler.getIsTimeToRun's
 * decision from scheduler.properties. The dialogs are built and clicked on the Swing event thread
 * through invokeAndWait, then their state is read after each call returns. Dates are written and
 * compared through one medium-style English DateFormat, so LastRunDate keeps only the day. due
 * writes a frequency and a LastRunDate some days back to scheduler.properties in the working
 * directory, then asks a new SMScheduler.
 */
package com.ibm.uc.smscheduler;

import static javax.swing.SwingUtilities.invokeAndWait;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.ibm.uc.InstallFolder;
import com.ibm.util.ToolsImplFactory;

import java.io.OutputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.text.DateFormat;
import java.util.Calendar;
import java.util.Locale;
import java.util.Properties;
import java.util.TimeZone;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * The scheduler dialog (Tools > Scheduler) keeps the frequency in scheduler.properties, from
 * which the boot-time programs decide whether it is time to look for updates.
 */
class SMSchedulerTest
{
	/**
	 * Static and mutable; the time-zone test changes its zone, so that test must set it back.
	 */
	private static final DateFormat DATE = DateFormat.getDateInstance(DateFormat.MEDIUM, Locale.ENGLISH);

	@BeforeAll
	static void install() throws Exception
	{
		InstallFolder.fresh();
		new ToolsImplFactory();
	}

	@Test
	void dialogKeepsTheChosenFrequency() throws Exception
	{
		// An array lets the event-thread lambdas hand the dialogs back to the test thread.
		SMSchedulerDialog[] dialog = new SMSchedulerDialog[2];
		invokeAndWait(() -> dialog[0] = new SMSchedulerDialog(null, true));
		// With no saved frequency in a fresh install, the dialog starts on Never run.
		assertTrue(dialog[0].rbNeverRun.isSelected());
		invokeAndWait(() -> {
			// The option and OK are clicked in one event-thread task, so OK saves the new choice.
			dialog[0].rbOncEveryTwoWeeks.doClick();
			dialog[0].cmdOK.doClick();
		});

		Properties saved = InstallFolder.read("scheduler.properties");
		assertEquals(SMScheduler.sOncEveryTwoWeeks, saved.getProperty("frequency"));
		// Saving also records today, formatted the same way, as the last run.
		assertEquals(DATE.format(Calendar.getInstance().getTime()), saved.getProperty("LastRunDate"));
		// A second dialog must restore the saved choice from the file.
		invokeAndWait(() -> dialog[1] = new SMSchedulerDialog(null, true));
		assertTrue(dialog[1].rbOncEveryTwoWeeks.isSelected());
		assertFalse(dialog[1].rbNeverRun.isSelected());
	}

	@Test
	void itIsTimeToRunOnceTheFrequencyHasPassedSinceTheLastRun() throws Exception
	{
		// Each pair straddles its boundary: weekly is due at 7 days but not 6, three-weekly at 30
		// but not 20, monthly at 31 but not 27, and Never run is not due even after 400 days.
		assertFalse(due(SMScheduler.sEveryWeek, 6));
		assertTrue(due(SMScheduler.sEveryWeek, 7));
		assertFalse(due(SMScheduler.sOncEveryThreeWeeks, 20));
		assertTrue(due(SMScheduler.sOncEveryThreeWeeks, 30));
		assertFalse(due(SMScheduler.sEachMonth, 27));
		assertTrue(due(SMScheduler.sEachMonth, 31));
		assertFalse(due(SMScheduler.sNeverRun, 400));
	}

	@Test
	void aWeeklyRunIsNotDueADayEarlyEastOfUtc() throws Exception
	{
		TimeZone zone = TimeZone.getDefault();
		// Africa/Lagos is east of UTC. DATE follows the new default, so the date written and the
		// date SMScheduler compares with use the same zone.
		TimeZone.setDefault(TimeZone.getTimeZone("Africa/Lagos"));
		DATE.setTimeZone(TimeZone.getDefault());
		try {
			assertFalse(due(SMScheduler.sEveryWeek, 6));
		} finally {
			TimeZone.setDefault(zone);
			DATE.setTimeZone(zone);
			// Removes the file due wrote in the working directory.
			Files.delete(Path.of("scheduler.properties"));
		}
	}

	/** Whether it is time to run with this frequency and the last run days ago. */
	private static boolean due(String frequency, int daysAgo) throws Exception
	{
		Calendar lastRun = Calendar.getInstance();
		// For example, daysAgo 7 sets lastRun to this time a week ago; only its date survives the
		// formatting below.
		lastRun.add(Calendar.DAY_OF_MONTH, -daysAgo);
		Properties settings = new Properties();
		settings.setProperty("frequency", frequency);
		settings.setProperty("LastRunDate", DATE.format(lastRun.getTime()));
		try (OutputStream out = Files.newOutputStream(Path.of("scheduler.properties"))) {
			settings.store(out, null);
		}
		return new SMScheduler().getIsTimeToRun();
	}
}
