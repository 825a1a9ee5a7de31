/*
 * Keeps a list of progress listeners and passes each progress event to them in the order they were
 * added, ignoring duplicate registrations.
 */
package com.ibm.event;

import java.util.Vector;

/**
This helper class provides support methods for event listeners.
*/
public class ProgressChangeSupport {
  private Vector m_listeners = new Vector();

  public void addProgressListener(ProgressListener l) {
    if (!m_listeners.contains(l)) {
      m_listeners.addElement(l);
    }
  }

  public void removeProgressListener(ProgressListener obj) {
    m_listeners.removeElement(obj);
  }

  public void fireProgressEvent(ProgressEvent evt) {
    Vector targets;
    synchronized (this) {
      // Looping over a copy lets a listener add or remove listeners inside progressChange without
      // shifting this loop's indexes.
      targets = (Vector) m_listeners.clone();
    }
    ProgressListener l = null;
    for (int i = 0; i < targets.size(); i++) {
      l = (ProgressListener) targets.elementAt(i);
      l.progressChange(evt);
    }
  }
}
