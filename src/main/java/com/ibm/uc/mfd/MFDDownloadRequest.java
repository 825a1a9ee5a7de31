package com.ibm.uc.mfd;

import com.ibm.uc.util.NUpdate;

import java.io.File;
import java.io.Serializable;

/**
 *
 * This class will contain the necessary information to perform a MFD ftp request.
 * Basically it contains:
 * <list>
 * <li> The list of updates to download.
 * <li> The directory in which the updates are to be downloaded.
 * </list>
 *
 */
public class MFDDownloadRequest implements Serializable{

  /**
   * Neither field is ever null, because the setters reject null. Arrays and files are kept by
   * reference.
   */
  private NUpdate[] updatesToDownload;
  private File directoryToDownload;

  /**
  * Constructs a MFDDownloadRequest with the updatesToDownload and directoryToDownload
  * passed as arguments.
  * @param directoryToDownload The directory in which the updates are to be downloaded.
  * You can set/get this property later on.
  * @param updatesToDownload The updates to download. You can set/get this property later on.
  * @see setUpdatesToDownload
  * @see getUpdatesToDownload
  * @see setDirectoryToDownload
  * @see getDirectoryToDownload
  */
  public MFDDownloadRequest(NUpdate[] updatesToDownload, File directoryToDownload){
    // The directory is checked first, so if both arguments are null the exception names
    // directoryToDownload.
    setDirectoryToDownload(directoryToDownload);
    setUpdatesToDownload(updatesToDownload);
  }

  /**
   * Return the directory in which the updates are to be downloaded.
   * @return
   */
  public File getDirectoryToDownload(){
    return directoryToDownload;
  }

  /**
   * Returns the updates to download.
   * @return
   */
  public NUpdate[] getUpdatesToDownload(){
    // Returns the stored array itself, so changes to it change this request.
    return updatesToDownload;
  }

  /**
   * Sets the directory in which the updates will be downloaded.
   *
   * @param directoryToDownload cannot be null
   */
  public void setDirectoryToDownload(File directoryToDownload) {
    if(directoryToDownload == null){
      throw new NullPointerException("directoryToDownload can not be null");
    }
    this.directoryToDownload = directoryToDownload;
  }

  /**
   * Sets the updates to download
   * @param updatesToDownload cannot be null
   */
  public void setUpdatesToDownload(NUpdate[] updatesToDownload) {
    if(updatesToDownload == null){
      throw new NullPointerException("updatesToDownload can not be null");
    }
    // An empty array is accepted. Only null is rejected.
    this.updatesToDownload = updatesToDownload;
  }



}
