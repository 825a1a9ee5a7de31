/*
 * Event that carries an update and a list of systems. The constructor reads the update's name and
 * description once and keeps them in fields, and the getters return those fields.
 */
package com.ibm.event;

import com.ibm.surfin.Update;

import java.util.EventObject;

public class SMBDisketteUpdateEvent extends EventObject {
	// Identify the selected update
	String m_szUpdateID;
	String m_szUpdateDescription;
	String m_szaSystems[];
	Update m_update;

	public SMBDisketteUpdateEvent(Object source, Update update, String szaSystems[])
	{
		super(source);
		// update must not be null, because its getters are called here.
		m_szUpdateID = update.getName();
		m_szUpdateDescription = update.getDescription();
		m_szaSystems = szaSystems;
		m_update = update;
	}

	public String getUpdateID()
	{
		return m_szUpdateID;
	}

	public String getUpdateDescription()
	{
		return m_szUpdateDescription;
	}

	public String[] getSystems()
	{
		return m_szaSystems;
	}

	public Update getUpdateObject()
	{
		return m_update;
	}

}
