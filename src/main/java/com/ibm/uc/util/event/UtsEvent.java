package com.ibm.uc.util.event;

/**
 * Controller Event which is sent to master controller or client devices.
 *
 * @see com.ibm.uc.util.event.UtsEventHandler
 */
public class UtsEvent extends UCEvent
{
	/**
	 * Creates a new <code>UtsEvent</code>.
	 * @param source the <code>Object</code> on which this <code>Event</code> initially occurred.
	 */
	public UtsEvent(Object source)
	{
		// Passes the source on to UCEvent; this class adds no state of its own.
		super(source);
	}
}
