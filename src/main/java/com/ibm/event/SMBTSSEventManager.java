/*
 * Holds one static list of TSS status listeners, created on first use by the static add and remove
 * methods. Firing wraps the online flag in one SMBTSSEvent and calls tssChangeStatus on each
 * listener in a copy of the list, in registration order, on the caller's thread.
 */
package com.ibm.event;

import java.util.Enumeration;
import java.util.Vector;

/**
* Used to manage SMBTSSListeners.
*
*/
public class SMBTSSEventManager
{
   private static transient Vector m_listeners;

   private static SMBTSSEventManager getInstance() { return new SMBTSSEventManager(); }

   /**
   * Adds an <code>SMBTSSListener</code> to this object.
   */
   public synchronized static void addTSSListener(SMBTSSListener l)
   {
      if (m_listeners == null) m_listeners = new Vector();
      m_listeners.addElement(l);
   }

   /**
   * Removes an <code>SMBTSSListener</code> from this object.
   */
   public synchronized static void removeTSSListener(SMBTSSListener l)
   {
      if (m_listeners == null) m_listeners = new Vector();
      m_listeners.removeElement(l);
   }

   /**
   * Launches an <code>SMBTSSEvent</code> event to all registered listeners.
   */
   public static void fireTSSEvent(Object source, boolean isOnline)
   {
      System.out.println("SMBTSSEventManager.fireTSSEvent()");
      // No event is built while the list is null or empty.
      if (m_listeners == null || m_listeners.isEmpty()) return;
      SMBTSSEvent event = new SMBTSSEvent(source, isOnline);
      Vector targets; 
      synchronized(getInstance()) 
      {
         // Dispatching from a copy lets a listener register or unregister during the loop without
         // affecting it.
         targets = (Vector)m_listeners.clone();
      }

      System.out.println(new StringBuffer("SMBTSSEventManager.fireTSSEvent() ").append(targets).toString());

      Enumeration targetsEnum = targets.elements();
      while (targetsEnum.hasMoreElements()) 
      {
         SMBTSSListener l = (SMBTSSListener)targetsEnum.nextElement();
         l.tssChangeStatus(event);
      }
   }
}
