/*
 * Records a change of mode along with the old and new Properties tables, and keeps copies of both
 * tables.
 */
package com.ibm.uc.util.event;

import java.util.Properties;

/**
 * This event is fired when the network infrastructure settings
 * are saved.
 */
public class SwitchEvent extends UCEvent {
  /**
   * Mode values for oldMode and newMode, though the constructor accepts any int.
   */
  public static final int SMB_CLIENT = 0;
  public static final int SMB_SERVER = 1;
  public static final int SM = 2;
  
  private Properties oldProperties;
  private Properties newProperties;
  private int newMode;
  private int oldMode;
  
  public SwitchEvent(Properties oldProperties,
                     Properties newProperties,
                     int oldMode,
                     int newMode) {
    super(newProperties);
    // Both tables must be non-null because clone is called on each, so later edits to the caller's
    // tables do not show through the getters.
    this.oldProperties = (Properties) oldProperties.clone();
    this.newProperties = (Properties) newProperties.clone();
    this.oldMode = oldMode;
    this.newMode = newMode;
  }
  
  public int getOldMode() {
    return oldMode;
  }

  public int getNewMode() {
    return newMode;
  }
  
  public Properties getOldProperties() {
    return oldProperties;
  }
  
  public Properties getNewProperties() {
    return newProperties;
  }
  
} // End of SwitchEvent class
