package com.ibm.uc.mfd;

import com.ibm.uc.mfd.event.MFDProgressListener;

import java.io.IOException;

/**
 *
 * This interface is intended to allow the use of different content servers
 * in the MFD object.
 *
 */
public interface MFDContentServerInterface{

  /**
   *
   * Executes the queries and return the results. This method blocks until the
   * query operation is finished. You can get the progress by assigning a progress
   * listener to this method
   *
   * @param query
   * @param progressListener
   * @throws MFDCancelException when the operation was cancelled because
   * cancelCurrentOperation was called
   * @throws IOException if some error occurred at the content server.
   * @return an array with the query results. The first result of the array corresponds to
   * the first query of the queries array.
   */
  MFDQueryResults[] performQuery(MFDQuery[] query, MFDProgressListener progressListener) throws MFDCancelException, IOException;

  /**
   *
   * This method will cancel the current operation.
   *
   */
  public void cancelCurrentOperation();
}
