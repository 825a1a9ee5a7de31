package com.ibm.uc.util.event;

import com.ibm.uc.administrator.RemoteException;

import java.io.Serializable;

/**
 * Listener that handles any changes made to a Task
 * object
 */
public interface TaskListener extends Serializable {
  /**
   * Fired when a Task is canceled
   *
   * @param event An event based on TaskEvent (Contains Task)
   * @throws RemoteException Cannot access remote component. 
   */
  public void taskCanceled(TaskEvent event)
      throws RemoteException;
  
  /**
   * Fired when a Task is created
   *
   * @param event An event based on TaskEvent (Contains Task)
   * @throws RemoteException Cannot access remote component. 
   */
  public void taskCreated(TaskEvent event)
      throws RemoteException;
  
  /**
   * Fired when a Task is modified
   *
   * @param event An event based on TaskEvent (Contains Task)
   * @throws RemoteException Cannot access remote component. 
   */
  public void taskModified(TaskEvent event)
      throws RemoteException;

  /**
   * Fired when a Task is removed
   *
   * @param event An event based on TaskEvent (Contains Task)
   * @throws RemoteException Cannot access remote component. 
   */
  public void taskRemoved(TaskEvent event)
      throws RemoteException;
  
} // End of TaskListener interface
