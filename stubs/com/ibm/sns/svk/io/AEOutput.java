package com.ibm.sns.svk.io;

/**
 * Stand-in for the accessibility kit's speech output device AEOutput (outside code, not in the
 * tree): text sent to it is queued, and the talk command "speaks" the queue by writing it as a
 * line to standard output; the stop command drops what is queued.
 */
public class AEOutput
{
	protected StringBuffer queue = new StringBuffer();

	public AEOutput()
	{
	}

	/** Returns 0: standard output is always there. */
	public int init()
	{
		return 0;
	}

	public void close()
	{
		sendStop();
	}

	public String getName()
	{
		return "AEOutput";
	}

	public synchronized void sendStop()
	{
		queue.setLength(0);
	}

	public synchronized void sendChar(char c)
	{
		queue.append(c);
	}

	public synchronized void sendString(String text, boolean stop, boolean talk)
	{
		if (stop)
			sendStop();
		queue.append(text);
		if (talk) {
			System.out.println(queue);
			queue.setLength(0);
		}
	}
}
