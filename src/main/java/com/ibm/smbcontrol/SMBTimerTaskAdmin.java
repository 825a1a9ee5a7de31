/*
 * Carries out one scheduled run by reporting the task to clients as added, then, unless its
 * frequency is Once, moving it to its next run date and queuing it again.
 */
package com.ibm.smbcontrol;

public class SMBTimerTaskAdmin extends Thread
{
	private String          m_szHost ;
	private String          m_szSpaceToAnswer ;
	private String          m_szSender ;
	private String          m_szTarget ;
	private SMBtask         m_task ;
	
	public SMBTimerTaskAdmin(String szHost, String szSpaceToAnswer, String szSender, String szTarget, SMBtask task)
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
       SMBSchedulerControlAdmin.informToClients(m_szHost, m_szSpaceToAnswer, m_szSender, m_szTarget, m_task, "addTask") ;
	   // The comparison ignores case, so any casing of Once ends rescheduling, and a null
	   // frequency would throw here.
	   if (!m_task.getFrequency().equalsIgnoreCase("Once"))
	   {
		   // This must come before addTimerTask so the new timer entry carries the next date, not
		   // the one just run.
		   m_task.calculateNextRunDate();
	       SMBSchedulerControlAdmin.addTimerTask(m_szHost, m_szSpaceToAnswer, m_szSender, m_szTarget, m_task) ;
	   }
	}
}
