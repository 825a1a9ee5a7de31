/*
 * Event that carries one flag from its source telling whether it is online.
 */
package com.ibm.event;

import java.util.EventObject;

public class SMBTSSEvent extends EventObject {
	boolean isOnline;

	public SMBTSSEvent(Object source, boolean isOnline)
	{
		super(source);
		this.isOnline = isOnline;
	}

	public boolean isOnline()
	{
		return isOnline;
	}
}
