/*
 * Holds one client name and a list of tasks for it; SMBtaskDataBase creates one per client and
 * appends each matching task through addTask, and toString shows the name, the count and the task
 * names.
 */
package com.ibm.smbcontrol;

import java.io.Serializable;
import java.util.Vector;

public class SMBtasksToClient implements  Serializable
{
	private  String m_szName;
	private Vector m_tasks;
	public SMBtasksToClient(String name)
	{
		m_szName=new String(name);
		m_tasks= new Vector(0);
	}
	public void setName(String name)
	{
		m_szName=new String(name);
	}
	public String getName()
	{
		return new String(m_szName);
	}

	public void setTasks( Vector tasks)
	{
		m_tasks=tasks;
	}
	public Vector getTasks()
	{
		// Returns the held vector itself, so any change made through it shows up in this object.
		return m_tasks;
	}
	public void addTask( SMBtask task)
	{
		m_tasks.addElement(task);
	}
	public String toString( )
	{
		String string=getName()+" with "+m_tasks.size()+" tasks <";
		for (int i=0;i<m_tasks.size(); i++)
		{
			string+=  ((SMBtask)m_tasks.elementAt(i)).getName()+ ",";
		}
		return string+=">";
	}
}
