package com.ibm.uc.util.event;

import com.ibm.uc.util.NUpdate;

/**
 * This event is fired when a new Update is
 * registered at the Service Manager.
 */
public class UpdateEvent extends UCEvent {
  /**
   * Action codes read by UpdateEventHandler to pick updateRegistered or updateRemoved.
   */
  public static final int UPDATE_REGISTERED = 1;
  public static final int UPDATE_REMOVED = 2;
  
  private NUpdate oldUpdate;
  private NUpdate newUpdate;
  
  public UpdateEvent(NUpdate oldUpdate, NUpdate newUpdate, int action) {
    // The new update becomes the source.
    super(newUpdate, action);
    this.newUpdate = newUpdate;
    this.oldUpdate = oldUpdate;
  }
  
  public NUpdate getOldUpdate() {
    return oldUpdate;
  }

  public NUpdate getNewUpdate() {
    return newUpdate;
  }

} // End of UpdateEvent class
