package com.ibm.uc.util.event;

/**
 * A ServerEvent is triggered when the UC server goes online
 * or offline
 */
public class ServerEvent extends UCEvent {
  /**
   * No action code is set, so getAction on this event returns 0.
   */
  private boolean isOnline;

  /**
   * Creates the ServerEvent
   *
   * @param serverMachineName The name of the server machine
   * @param onlineStatus true if server machine came online,
   *                     false if server came offline
   */
  public ServerEvent(String serverMachineName, boolean onlineStatus) {
    // The server machine name becomes the event source.
    super(serverMachineName);
    this.isOnline = onlineStatus;
  }

  /**
   * Get the server online status
   *
   * @return True if server is online, false otherwise
   */
  public boolean isOnline() {
    return isOnline;
  }
  
} // End of ServerEvent class
