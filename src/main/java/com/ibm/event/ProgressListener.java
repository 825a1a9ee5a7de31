/*
 * Callback interface that receives each progress event a source fires.
 */
package com.ibm.event;

public interface ProgressListener {
  public void progressChange(ProgressEvent evt);
}
