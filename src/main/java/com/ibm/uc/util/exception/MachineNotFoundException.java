package com.ibm.uc.util.exception;

/**
 * Exception thrown when trying to get a <code>Machine</code> and it is not registered.
 * @see com.ibm.uc.util.Machine
 * @see com.ibm.uc.util.event.MachineEvent
 */
public class MachineNotFoundException extends Exception
{
	/**
	 * This form leaves getMessage() null; prefer passing the machine name.
	 */
	public MachineNotFoundException()
	{
		super();
	}

	public MachineNotFoundException(String s)
	{
		super(s);
	}
}
