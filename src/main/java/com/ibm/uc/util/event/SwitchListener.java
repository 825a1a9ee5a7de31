package com.ibm.uc.util.event;

/**
 * Called on the firing thread, declares no RemoteException, and is not Serializable.
 */
public interface SwitchListener {
  public void modeChanged(SwitchEvent event);
  
} // End of SwitchListener interface
