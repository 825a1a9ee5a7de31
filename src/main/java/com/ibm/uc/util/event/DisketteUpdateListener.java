package com.ibm.uc.util.event;

import com.ibm.uc.administrator.RemoteException;

/**
 * Listener that handles requests of diskette update creation
 */
public interface DisketteUpdateListener {
  /**
   * Fired when a new diskette update should be created
   *
   * @param event An event based on DisketteUpdateEvent (Contains DisketteUpdate)
   * @throws RemoteException Cannot access remote component
   */
  public void disketteUpdateCreationRequested(DisketteUpdateEvent event)
  throws RemoteException;
  
} // End of DisketteUpdateListener interface
