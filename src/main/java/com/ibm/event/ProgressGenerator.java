/*
 * Declares how callers register and unregister listeners with a source of progress events.
 */
package com.ibm.event;

public interface ProgressGenerator {
  public void addProgressListener(ProgressListener listener);
  public void removeProgressListener(ProgressListener listener);
}
