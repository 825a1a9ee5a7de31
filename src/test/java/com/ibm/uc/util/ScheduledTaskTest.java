/*
 * Checks ScheduledTask.getNextTimeToRun, the delay in milliseconds from a given now to a task's
 * next run, for once, comes-online, daily, weekly, monthly and end-of-month tasks. at builds local
 * dates with a 1-based month. assertDue compares the delay with due minus now, so each case reads
 * as the date the task should next run. Every task targets the one-machine set MACHINES and is
 * given its creation date explicitly, so the results do not depend on the clock.
 */
package com.ibm.uc.util;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Set;
import java.util.TreeSet;

import org.junit.jupiter.api.Test;

/**
 * When each kind of scheduled task comes due: the delay ScheduledTask.getNextTimeToRun gives the
 * server's timer (LinkedListOfScheduledTasks puts the task at now plus that delay).
 */
class ScheduledTaskTest
{
	/**
	 * A mutable TreeSet copy of the one-element set.
	 */
	private static final Set MACHINES = new TreeSet(Set.of("M1"));

	private static Date at(int year, int month, int day, int hour, int minute)
	{
		// GregorianCalendar months count from 0, hence month - 1: at(2026, 3, 10, 14, 30) is 10
		// March 2026, 14:30 local time.
		return new GregorianCalendar(year, month - 1, day, hour, minute).getTime();
	}

	private static void assertDue(Date due, ScheduledTask task, Date now)
	{
		// On failure the message names the task and the now used.
		assertEquals(due.getTime() - now.getTime(), task.getNextTimeToRun(now), task.toString() + " at " + now);
	}

	@Test
	void onceAtItsDayAndTimeAndWhenTheMachineComesOnlineAtOnce()
	{
		Date day = at(2026, 3, 10, 0, 0);
		ScheduledTask once = ScheduledTask.getOnceInstance("once", 0, day, at(2026, 3, 10, 14, 30), MACHINES, at(2026, 3, 1, 9, 0));
		assertDue(at(2026, 3, 10, 14, 30), once, at(2026, 3, 9, 16, 0));
		// Half an hour before its time the delay is 30 × 60000 = 1800000 ms.
		assertDue(at(2026, 3, 10, 14, 30), once, at(2026, 3, 10, 14, 0));
		// past its time it is overdue, so the timer runs it at once
		assertEquals(-60000, once.getNextTimeToRun(at(2026, 3, 10, 14, 31)));

		ScheduledTask online = ScheduledTask.getComesOnLineInstance("online", 0, MACHINES, at(2026, 3, 1, 9, 0));
		// A comes-online task has no time of its own, so its delay is 0 whatever now is.
		assertEquals(0, online.getNextTimeToRun(at(2026, 3, 10, 14, 0)));
	}

	@Test
	void dailyAndWeeklyEveryNFromTheirCreation()
	{
		// The date part is 1 January, before every run checked here. Only 14:30 shows in the due
		// dates.
		Date time = at(2026, 1, 1, 14, 30);
		Date created = at(2026, 3, 11, 9, 0); // a Wednesday
		ScheduledTask daily = ScheduledTask.getDailyInstance("daily", 0, time, 1, MACHINES, created);
		// Created at 9:00, before 14:30, so the first daily run is on the creation day itself.
		assertDue(at(2026, 3, 11, 14, 30), daily, created);
		assertDue(at(2026, 3, 12, 14, 30), daily, at(2026, 3, 11, 15, 0));
		ScheduledTask everyOther = ScheduledTask.getDailyInstance("daily2", 0, time, 2, MACHINES, created);
		// Every second day counted from 11 March gives the 13th, then the 15th. From 14 March at
		// 14:00 the next run is the 15th, not the 14th.
		assertDue(at(2026, 3, 13, 14, 30), everyOther, at(2026, 3, 11, 15, 0));
		assertDue(at(2026, 3, 15, 14, 30), everyOther, at(2026, 3, 14, 14, 0));

		ScheduledTask monday = ScheduledTask.getWeeklyInstance("weekly", 0, time, ScheduledTask.MONDAY, 1, MACHINES, created);
		// The first Monday after Wednesday 11 March is the 16th. Once that run has passed, the
		// next is the 23rd.
		assertDue(at(2026, 3, 16, 14, 30), monday, created);
		assertDue(at(2026, 3, 23, 14, 30), monday, at(2026, 3, 16, 15, 0));
		ScheduledTask wednesday = ScheduledTask.getWeeklyInstance("weekly", 0, time, ScheduledTask.WEDNESDAY, 1, MACHINES, created);
		// The same weekday as the creation day, still before 14:30, so it runs that same day.
		assertDue(at(2026, 3, 11, 14, 30), wednesday, created);
		ScheduledTask fridays = ScheduledTask.getWeeklyInstance("weekly2", 0, time, ScheduledTask.FRIDAY, 2, MACHINES, created);
		assertDue(at(2026, 3, 13, 14, 30), fridays, created);
		// Every two weeks from Friday 13 March skips the 20th and runs on the 27th.
		assertDue(at(2026, 3, 27, 14, 30), fridays, at(2026, 3, 14, 10, 0));
	}

	@Test
	void monthlyOnItsDaySkippingShortMonthsAndAtTheEndOfEachMonth()
	{
		Date time = at(2026, 1, 1, 14, 30);
		Date created = at(2026, 1, 1, 9, 0);
		ScheduledTask fifteenth = ScheduledTask.getMonthlyInstance("monthly", 0, time, 15, MACHINES, created);
		assertDue(at(2026, 3, 15, 14, 30), fifteenth, at(2026, 3, 10, 8, 0));
		assertDue(at(2026, 4, 15, 14, 30), fifteenth, at(2026, 3, 20, 8, 0));
		ScheduledTask thirtyFirst = ScheduledTask.getMonthlyInstance("monthly31", 0, time, 31, MACHINES, created);
		// April has 30 days, so from 5 April a 31st task skips to 31 May. From 31 January at
		// 15:00, past its time, February is skipped and it runs on 31 March.
		assertDue(at(2026, 5, 31, 14, 30), thirtyFirst, at(2026, 4, 5, 8, 0));
		assertDue(at(2026, 3, 31, 14, 30), thirtyFirst, at(2026, 1, 31, 15, 0));

		ScheduledTask endOfMonth = ScheduledTask.getEndOfMonthInstance("eom", 0, MACHINES, at(2026, 1, 1, 23, 0), created);
		// February 2026 has 28 days, so the end-of-month run is on the 28th.
		assertDue(at(2026, 2, 28, 23, 0), endOfMonth, at(2026, 2, 10, 8, 0));
		assertDue(at(2026, 4, 30, 23, 0), endOfMonth, at(2026, 4, 30, 22, 0));
		// In leap year 2028, half an hour after the 29 February run the next one is 31 March.
		assertDue(at(2028, 3, 31, 23, 0), endOfMonth, at(2028, 2, 29, 23, 30));
	}

	@Test
	void monthlyOnTheThirtyFirstSeenOnTheFirstOfAThirtyDayMonth()
	{
		ScheduledTask thirtyFirst = ScheduledTask.getMonthlyInstance("monthly31", 0, at(2026, 1, 1, 14, 30), 31, MACHINES, at(2026, 1, 1, 9, 0));
		// On 1 April, a 30-day month, the next 31st is still 31 May.
		assertDue(at(2026, 5, 31, 14, 30), thirtyFirst, at(2026, 4, 1, 8, 0));
	}
}
