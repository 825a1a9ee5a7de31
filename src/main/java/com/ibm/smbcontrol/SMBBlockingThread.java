/*
 * Sleeps until interrupted; each interrupt uses up one unit of m_iProcesses, and an interrupt
 * arriving at zero ends run.
 */
package com.ibm.smbcontrol;

public class SMBBlockingThread extends Thread
{ 
    private int m_iProcesses;
	
	public SMBBlockingThread()
	{
		super("SMBBlockingThread");
		m_iProcesses = 0; 
	}
	
	public SMBBlockingThread(int iProcesses)
	{
		super("SMBBlockingThread");
		m_iProcesses = iProcesses;		
	}
		
	@Override
    public void run()
	{
		while( true )
		{
			try
			{
				while( true )
				   Thread.sleep(1000000);
			}
			catch( InterruptedException ie )
			{
				// With a count of 2, the first two interrupts are absorbed and the third exits.
				if(m_iProcesses == 0)
				{
				    System.out.println("SMBBlockingThread.run(): breaking correctly");
				    break;	
				}
				else
				  m_iProcesses--;
			}
		}
	}
	
	public void interruptALL()
	{
		// Zeroing first makes this interrupt end run.
		m_iProcesses = 0;
		this.interrupt();
	}
}
