package com.ibm.uc.util.event;

import java.io.Serializable;

/**
 * Listener that handles ServerEvent events
 */
public interface ServerListener extends Serializable {
  /**
   * Called on the firing thread and declares no RemoteException, so the handler never removes it.
   */
  public void serverStatusChanged(ServerEvent event);
  
} // End of ServerListener interface
