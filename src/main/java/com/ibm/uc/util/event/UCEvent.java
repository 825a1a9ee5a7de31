/*
 * Gives every event a source that may be null and an integer action code that defaults to 0.
 */
package com.ibm.uc.util.event;

import java.util.EventObject;

/**
 * The basis for all UC events
 */
public abstract class UCEvent extends EventObject {
  protected Object source;
  protected int action = 0;
  
  public UCEvent(Object source) {
    this(source, 0);
  }
  
  public UCEvent(Object source, int action) {
    // EventObject rejects a null source, so a placeholder object is passed instead, while
    // getSource still returns the real source, even when it is null.
    super((source == null) ? new Object() : source);

    this.source = source;
    this.action = action;
  }
  
  public Object getSource() {
    return source;
  }
  
  public int getAction() {
    return action;
  }
  
} // End of UCEvent class
