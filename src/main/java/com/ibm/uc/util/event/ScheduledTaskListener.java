package com.ibm.uc.util.event;

import com.ibm.uc.administrator.RemoteException;

import java.io.Serializable;

/**
 * Listener that handles any changes made to a ScheduledTask
 * object
 */
public interface ScheduledTaskListener extends Serializable {
  /**
   * Fired when a ScheduledTask is canceled
   *
   * @param event An event based on ScheduledTaskEvent (Contains ScheduledTask)
   * @throws RemoteException Cannot access remote component. 
   */
  public void scheduledTaskCanceled(ScheduledTaskEvent event)
      throws RemoteException;
  
  /**
   * Fired when a ScheduledTask is created
   *
   * @param event An event based on ScheduledTaskEvent (Contains ScheduledTask)
   * @throws RemoteException Cannot access remote component. 
   */
  public void scheduledTaskCreated(ScheduledTaskEvent event)
      throws RemoteException;
  
  /**
   * Fired when a ScheduledTask is modified
   *
   * @param event An event based on ScheduledTaskEvent (Contains ScheduledTask)
   * @throws RemoteException Cannot access remote component. 
   */
  public void scheduledTaskModified(ScheduledTaskEvent event)
      throws RemoteException;

  /**
   * Fired when a ScheduledTask is removed
   *
   * @param event An event based on ScheduledTaskEvent (Contains ScheduledTask)
   * @throws RemoteException Cannot access remote component. 
   */
  public void scheduledTaskRemoved(ScheduledTaskEvent event)
      throws RemoteException;
  
} // End of ScheduledTaskListener interface
