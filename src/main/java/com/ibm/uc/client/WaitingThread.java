/*
 * Pairs a thread with an exception slot: the constructor stores the thread and clears the
 * exception, and callers may later record or read an exception for it.
 */
package com.ibm.uc.client;

import com.ibm.uc.log.UCLog;

import java.util.logging.Logger;

public class WaitingThread
{

	private static final Logger logger = UCLog.logger;
	
	private Thread threadToNotify;
	private Exception waitException = null;
	
	public WaitingThread(Thread thread)
	{
		threadToNotify = thread;
		waitException = null;
	}
	
	public Thread getThread()
	{
		return threadToNotify;
	}
	
	public Exception getException()
	{
		return waitException;
	}
	
	public void setException(Exception exeption)
	{
		waitException = exeption;
	}
}
