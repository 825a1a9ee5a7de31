package com.ibm.uc.util.event;

import com.ibm.uc.util.ScheduledTask;

/**
 * This event is fired when a new ScheduledTask is
 * created, modified or removed at the ServiceManager
 */
public class ScheduledTaskEvent extends UCEvent {
  /**
   * Values 1, 3 and 4 match TASK_CREATED, TASK_MODIFIED and TASK_REMOVED in TaskEvent, and the
   * handler switches on them.
   */
  public static final int SCHEDULED_TASK_CREATED = 1;
  public static final int SCHEDULED_TASK_MODIFIED = 3;
  public static final int SCHEDULED_TASK_REMOVED = 4;
  
  private ScheduledTask oldScheduledTask;
  private ScheduledTask newScheduledTask;
  
  /**
   * Creates the ScheduledTask event
   */
  public ScheduledTaskEvent(ScheduledTask oldScheduledTask,
                            ScheduledTask newScheduledTask,
                            int action) {
    super(newScheduledTask, action);
    this.oldScheduledTask = oldScheduledTask;
    this.newScheduledTask = newScheduledTask;
  }
  
  /**
   * Gets the source ScheduledTask object
   */
  public ScheduledTask getScheduledTask() {
    // Returns the same object as getNewScheduledTask, because the new task is the source. It is
    // null when no new task was given.
    return (ScheduledTask) getSource();
  }
  
  public ScheduledTask getOldScheduledTask() {
    return oldScheduledTask;
  }

  public ScheduledTask getNewScheduledTask() {
    return newScheduledTask;
  }
  
} // End of ScheduledTaskEvent class
