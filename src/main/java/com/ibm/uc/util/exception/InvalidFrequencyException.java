package com.ibm.uc.util.exception;

/**
 * This exception is thrown when calling <code>ScheduledTask</code> constructor or
 * <code>modifySchedulingThe frequency</code> and it is not a valid one (<code>Daily.ONCE,
 * Daily.UNTIL_SPECIFIED_DATE</code> for <code>Daily</code> type or 
 * <code>Weekly.ONCE, Weekly.UNTIL_SPECIFIED_DATE</code> for <code>Weekly</code> type).
 *
 * @see com.ibm.uc.util.Daily
 * @see com.ibm.uc.util.Weekly
 */
public class InvalidFrequencyException extends Exception
{
	/**
	 * Thrown for a frequency that does not suit the schedule type; this form leaves the message
	 * null.
	 */
	public InvalidFrequencyException()
	{
		super();
	}

	public InvalidFrequencyException(String s)
	{
		super(s);
	}
}
