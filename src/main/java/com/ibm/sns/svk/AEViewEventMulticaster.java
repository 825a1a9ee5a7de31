/*
 * Chains AEViewListeners into a tree of pairs so that one reference can stand for many listeners.
 * add returns the other argument when one is null and otherwise wraps both in a new node.
 * viewChanged calls first and then second, so listeners hear events in the order they were added.
 * remove rebuilds only the branches that held the removed listener.
 */
package com.ibm.sns.svk;

import java.util.EventListener;

public class  AEViewEventMulticaster implements AEViewListener 
{
	protected final EventListener	first;
	protected final EventListener	second;
	
	public	AEViewEventMulticaster(EventListener first, EventListener second) 
	{
		this.first = first;
		this.second = second;
	}
	
	/**
	 * Returns this when neither branch held oldListener, so an unchanged chain is not copied.
	 */
	protected EventListener	remove(EventListener oldListener) 
	{
		if (oldListener == first)
			return second;
		if (oldListener == second)
			return first;
		EventListener newFirst = removeInternal(first, oldListener);
		EventListener newSecond = removeInternal(second, oldListener);
		if (newFirst == first && newSecond == second) {
			return this;
		} 
		return addInternal(newFirst, newSecond);
	}
	
	public void viewChanged(AEViewEvent event)
	{
		((AEViewListener)first).viewChanged(event);
		((AEViewListener)second).viewChanged(event);
	}
	
	public static AEViewListener add(AEViewListener a, AEViewListener b)
	{
		return (AEViewListener)addInternal(a, b);
	}
	
	public static AEViewListener remove(AEViewListener l, AEViewListener oldl) 
	{
		return (AEViewListener)removeInternal(l, oldl);
	}
	
	protected static EventListener addInternal(EventListener a, EventListener b) 
	{
		if (a == null)
			return b;
		if (b == null)
			return a;
		return new AEViewEventMulticaster(a, b);
	}
	
	protected static EventListener removeInternal(EventListener l, EventListener oldl) 
	{
		// A match, or a null branch, returns null, and addInternal then collapses the pair down to
		// the surviving side.
		if (l == oldl || l == null) {
			return null;
		} else if (l instanceof AEViewEventMulticaster) {
			return ((AEViewEventMulticaster)l).remove(oldl);
		} else {
			return l;
		}
	}

}
