package com.ibm.smbcontrol;

import java.io.Serializable;
import java.util.Properties;
import java.util.Vector;

/**
 * This class represents a node for the smbcontrol system
 */
public class SMBNode implements Serializable
{
	/**
	 * SMBNodeDataBase stores these in nodes.db through Java serialization; with no
	 * serialVersionUID declared, changing the fields can make an existing file unreadable.
	 */
	private String m_szMachineName;

	private String m_szIP;

	/**
	 * A new node counts as online until setOffLine is called.
	 */
	private boolean m_blnIsOnline = true;

	//properties for the machine
	private Properties m_systemProperties;

	//updates in the machine
	private Vector m_vUpdates;

	/**
	 * Sets the name of the machine
	 */
	public void setName(String szName)
	{
		m_szMachineName = szName;
	}

	/**
	 * Gets the name of the machine
	 */
	public String getName()
	{
		return m_szMachineName;
	}

	/**
	 * Sets the IP address of the machine
	 */
	public void setIP(String szIP)
	{
		m_szIP = szIP;
	}

	/**
	 * Gets the IP address of the machine
	 */
	public String getIP()
	{
		return m_szIP;
	}

	/**
	 * Sets the online status of the machine
	 */
	public void setOnline()
	{
		m_blnIsOnline = true;
	}

	public void setOffLine()
	{
		m_blnIsOnline = false;
	}

	public boolean getOnlineStatus()
	{
		return m_blnIsOnline;
	}

	public void setProperties(Properties prop)
	{
		// Keeps the caller's object by reference, as setUpdates does, so later changes by the
		// caller show through.
		m_systemProperties = prop;
	}

	public Properties getProperties()
	{
		return m_systemProperties;
	}

	public void setUpdates(Vector updList)
	{
		m_vUpdates = updList;
	}

	public Vector getUpdates()
	{
		return m_vUpdates;
	}
}
