package com.ibm.uc.util.event;

import com.ibm.uc.util.Machine;

/**
 * This event is fired when a new machine is
 * registered or removed at the ServiceManager
 */
public class MachineEvent extends UCEvent {
  /**
   * Action codes read by MachineEventHandler to choose machineRegistered or machineRemoved.
   */
  public static final int MACHINE_REGISTERED = 1;
  public static final int MACHINE_REMOVED = 2;
  
  private Machine oldMachine;
  private Machine newMachine;
  
  public MachineEvent(Machine oldMachine, Machine newMachine, int action) {
    // The new machine becomes the source, so getSource returns null when it is null.
    super(newMachine, action);
    this.newMachine = newMachine;
    this.oldMachine = oldMachine;
  }
  
  public Machine getNewMachine() {
    return newMachine;
  }
  
  public Machine getOldMachine() {
    return oldMachine;
  }
  
} // End of MachineEvent class
