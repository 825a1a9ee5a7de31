/*
 * Event that AEViewListeners receive when a view changes; paramString returns a fixed label.
 */
package com.ibm.sns.svk;

import java.util.EventObject;

public class AEViewEvent extends EventObject 
{
	public AEViewEvent(Object source) 
	{
		super(source);
	}
	
	public String paramString()
	{
		return "View Change";
	}
}
