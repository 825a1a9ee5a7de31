package com.ibm.uc.mfd;

import com.ibm.uc.mfd.event.MFDProgressListener;
import com.ibm.uc.util.NUpdate;

import java.io.File;
import java.io.IOException;

/**
 *
 * This interface is intended to allow the use of different implementations of the
 * ftp object.
 *
 */
public interface MFDDownloadInterface{

  /**
   *
   * Download the specified updates from the ftp site. This method blocks until
   * the operation is finished. You can get the progress by adding a progress
   * listener to this method.
   *
   * @param downloadRequest
   * @param progressListener
   * @throws MFDCancelException when the operation was cancelled because
   * cancelCurrentOperation was called
   * @throws IOException If an error occurred while trying to connect to the ftp
   * site.
   * @return an array containing the results of the downloadRequest. The result
   * of the first updates[0] is stored in results[0]
   *
   */
  public MFDDownloadResults[] downloadUpdates(MFDDownloadRequest downloadRequest, MFDProgressListener progressListener) throws IOException, MFDCancelException;

  /**
   *
   * This method will cancel the current operation.
   *
   */
  public void cancelCurrentOperation();
  
  /**
   * This method will download the readme of the given update to the given destination directory
   * @param update
   * @param destinationDir
   * @return The file pointing to the readme file.
   */
  public File fetchReadmeFile(NUpdate update, File destinationDir) throws IOException;
}
