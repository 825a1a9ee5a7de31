package com.ibm.sns.svk;

/**
 * Stand-in for the accessibility kit's Task (outside code, not in the tree): a piece of work the
 * kit runs; AutoTask extends it.
 */
public abstract class Task
{
	public Task()
	{
	}

	public abstract void execute() throws TaskException;
}
