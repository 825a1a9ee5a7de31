/*
 * Collects shared state in one Serializable object made of five synchronized sets and three plain
 * fields. Serializing an instance writes all of these together, so every element in the sets must
 * itself be serializable.
 */
package com.ibm.uc.util.database;

import java.io.Serializable;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

/**
 * Defines objects for serialization
 */
public class DatabaseData implements Serializable {
  /**
   * Synchronized declared set objects
   */
  public final Set machineSet = Collections.synchronizedSet(new HashSet());
  /**
   * Each wrapper locks only single calls, so iterating any of these sets needs a synchronized
   * block on that set.
   */
  public final Set taskSet = Collections.synchronizedSet(new HashSet());
  public final Set scheduledTaskSet =
      Collections.synchronizedSet(new HashSet());
  public final Set updateSet = Collections.synchronizedSet(new HashSet());
  public final Set visitedUpdateReadmeFiles =
      Collections.synchronizedSet(new HashSet());
  public boolean isConsoleOpen = false;
  public String machineNameWhereConsoleIsRunning = null;
  public String encryptedPassword = "";
}
