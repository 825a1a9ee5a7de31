/*
 * Holds the routing values and task for one scheduled run and, when its own thread runs, hands
 * them to a new SMBTimerTaskAdmin thread that does the work.
 */
package com.ibm.smbcontrol;

/**
 * Queued timer entry; when run, starts an SMBTimerTaskAdmin for its task.
 */
public class SMBTimerTask extends Thread
{
	private String          m_szHost ;
	private String          m_szSpaceToAnswer ;
	private String          m_szSender ;
	private String          m_szTarget ;
	private SMBtask         m_task ;

	public SMBTimerTask(String szHost, String szSpaceToAnswer, String szSender, String szTarget, SMBtask task)
	{
	    m_szHost            = szHost ;
	    m_szSpaceToAnswer   = szSpaceToAnswer ;
	    m_szSender          = szSender ;
	    m_szTarget          = szTarget ;
	    m_task              = task ;
	    
	}
	
	public SMBtask getTask()
	{
	    return m_task ;
	}
	
    public void run()
    {
       SMBTimerTaskAdmin    timerTaskAdmin ;
	   timerTaskAdmin = new SMBTimerTaskAdmin(m_szHost, m_szSpaceToAnswer, m_szSender, m_szTarget, m_task) ;
	   // Calling start() rather than run() puts the admin work on its own thread, so this run
	   // returns at once.
	   timerTaskAdmin.start() ;
	   timerTaskAdmin = null ;
	}
}
