package com.ibm.uc.util.event;

import com.ibm.uc.util.NUpdate;

/**
 * This event occurs when a new Update should be created
 */
public class DisketteUpdateEvent extends UCEvent {
  /**
   * The caller's array is kept as given, not copied, so later changes to it show through
   * getMachinesToApply.
   */
  private String[] machinesToApply;
  private long taskID;
  
  public DisketteUpdateEvent(NUpdate update,
                             String[] machinesToApply,
                             long taskID) {
    // Passes no action code, so getAction returns 0.
    super(update);
    this.machinesToApply = machinesToApply;
    this.taskID = taskID;
  }

  /**
   * Returns the source NUpdate object
   */
  public NUpdate getUpdate() {
    return (NUpdate) getSource();
  }
  
  /**
   * Get the list of machines to apply.
   *
   * @return The list of machines to apply update
   */
  public String[] getMachinesToApply() {
    return machinesToApply;
  }
  
  /**
   * Get the task ID.
   *
   * @return The taskID related to this event
   */
  public long getTaskID() {
    return taskID;
  }
  
} // End of DisketteUpdateEvent class
