/*
 * Keeps one process-wide list of diskette-update listeners, created on first use and shared by the
 * static add, remove and fire methods. Firing builds one SMBDisketteUpdateEvent from the source,
 * update and system names. It then calls disketteUpdate on a copy of the list, in registration
 * order, on the caller's thread.
 */
package com.ibm.event;

import com.ibm.surfin.Update;

import java.util.Enumeration;
import java.util.Vector;

/**
* Used to manage SMBDisketteUpdateListeners.
*
*/
public class SMBDisketteUpdateEventManager
{
   /**
    * Stays null until the first add or remove, and fire treats null as no listeners. Duplicates
    * are allowed, so a listener added twice is notified twice.
    */
   private static transient Vector m_listeners;

   private static SMBDisketteUpdateEventManager getInstance() { return new SMBDisketteUpdateEventManager(); }

   /**
   * Adds an <code>SMBDisketteUpdateListener</code> to this object.
   */
   public synchronized static void addDisketteUpdateListener(SMBDisketteUpdateListener l)
   {
      if (m_listeners == null) m_listeners = new Vector();
      m_listeners.addElement(l);
   }

   /**
   * Removes an <code>SMBDisketteUpdateListener</code> from this object.
   */
   public synchronized static void removeDisketteUpdateListener(SMBDisketteUpdateListener l)
   {
      // Creating the list here makes a remove before any add leave an empty list. removeElement
      // drops only the first matching entry.
      if (m_listeners == null) m_listeners = new Vector();
      m_listeners.removeElement(l);
   }

   /**
   * Launches an <code>SMBDisketteUpdateEvent</code> event to all registered listeners.
   */
   public static void fireDisketteUpdateEvent(Object source, Update update, String[] szaSystems)
   {
      System.out.println("SMBDisketteUpdateEventManager.fireDisketteUpdateEvent()");
      // Returns before the event is built when nothing is registered.
      if (m_listeners == null || m_listeners.isEmpty()) return;
      SMBDisketteUpdateEvent event = new SMBDisketteUpdateEvent(source, update, szaSystems);
      Vector targets; 
      synchronized(getInstance()) 
      {
         // Listeners are called from this copy, so one that registers or unregisters during
         // dispatch affects later fires, not this loop.
         targets = (Vector)m_listeners.clone();
      }

      System.out.println(new StringBuffer("SMBDisketteUpdateEventManager.fireDisketteUpdateEvent() ").append(targets).toString());

      Enumeration targetsEnum = targets.elements();
      while (targetsEnum.hasMoreElements()) 
      {
         SMBDisketteUpdateListener l = (SMBDisketteUpdateListener)targetsEnum.nextElement();
         // An exception from a listener propagates out and skips the listeners after it.
         l.disketteUpdate(event);
      }
   }
}
