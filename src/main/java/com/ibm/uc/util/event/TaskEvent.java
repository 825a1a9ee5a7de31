package com.ibm.uc.util.event;

import com.ibm.uc.util.Task;

/**
 * This event is fired when a new Task is
 * created, canceled or removed at the ServiceManager
 */
public class TaskEvent extends UCEvent {
  /**
   * Action codes read by TaskEventHandler. CREATED, MODIFIED and REMOVED share their values with
   * ScheduledTaskEvent.
   */
  public static final int TASK_CREATED = 1;
  public static final int TASK_CANCELED = 2;
  public static final int TASK_MODIFIED = 3;
  public static final int TASK_REMOVED = 4;

  private Task oldTask;
  private Task newTask;
  
  /**
   * Creates the Task event
   */
  public TaskEvent(Task oldTask, Task newTask, int action) {
    // The new task becomes the source, so getSource returns null when it is null.
    super(newTask, action);
    this.oldTask = oldTask;
    this.newTask = newTask;
  }
  
  public Task getOldTask() {
    return oldTask;
  }
  
  public Task getNewTask() {
    return newTask;
  }
  
} // End of TaskEvent class
