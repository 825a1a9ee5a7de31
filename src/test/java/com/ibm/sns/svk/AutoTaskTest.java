/*
 * Checks AutoTask's delay against a scripted sequence of values, calling checkAutoTask once per
 * value and recording bExecuted after each call.
 */
package com.ibm.sns.svk;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.junit.jupiter.api.Test;

class AutoTaskTest
{
	@Test
	void runsOnceNewValueHeldForDelayAndRestartsOnOtherValue() throws TaskException
	{
		Iterator<String> values = List.of("A", "A", "B", "B", "B", "B", "B").iterator();
		List<String> executed = new ArrayList<>();
		AutoTask task = new AutoTask() {
			public Object evaluate() {
				return values.next();
			}
			public void execute(Object value) {
				executed.add((String)value);
			}
		};
		task.setDelay(2);
		List<Boolean> ran = new ArrayList<>();
		while (values.hasNext()) {
			task.checkAutoTask();
			ran.add(task.bExecuted);
		}
		// With a delay of 2, A seen twice never runs. B, first seen on the third check, runs on
		// the sixth check, its fourth time in a row, and not again on the seventh.
		assertEquals(List.of(false, false, false, false, false, true, false), ran);
		assertEquals(List.of("B"), executed);
	}
}
