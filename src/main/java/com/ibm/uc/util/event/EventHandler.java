package com.ibm.uc.util.event;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

/**
 * Maintains a set of listeners
 */
public class EventHandler {
  /**
   * Adding the same listener twice registers it once, with equality decided by the listener's
   * equals and hashCode.
   */
  private Set listenerSet = Collections.synchronizedSet(new HashSet());
  
  /**
   * Adds any kind of listener
   */
  public void addListener(Object listener) {
    listenerSet.add(listener);
  }
  
  /**
   * Remove the specified listener
   */
  public void removeListener(Object listener) {
    listenerSet.remove(listener);
  }
  
  /**
   * Returns a copy of the listener set
   */
  public Set getListenerSetCopy() {
    // Callers walk this copy, so removals during notification do not change the set they walk.
    Set clone = new HashSet();
    synchronized (listenerSet) {
      clone.addAll(listenerSet);
    }
    
    return clone;
  }
  
} // End of EventHandler class
