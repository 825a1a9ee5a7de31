package com.ibm.uc.mfd;

import com.ibm.uc.util.NUpdate;

import java.io.Serializable;

/**
 *
 * This class will contain the results of a download operation
 *
 */
public class MFDDownloadResults implements Serializable{

  /**
   * These are the only status values the constructor accepts.
   */
  public static final int SUCCESSFUL = 1;
  public static final int FAILED = 2;

  /**
   * This default is always overwritten by the constructor.
   */
  private int status = SUCCESSFUL;
  private NUpdate update;

  /**
   * Creates an MFDDownloadResults instance.
   * @param status the status of this download operation. Valid values are
   * MFDDownloadResults.SUCCESSFUL or MFDDownloadResults.FAILED
   * @param update the update that corresponds to this download result. Cannot be null
   */
  public MFDDownloadResults(NUpdate update, int status){
    // Status is validated before update. Either check throwing discards the half-built object.
    if(status != SUCCESSFUL && status != FAILED)
      throw new IllegalArgumentException("Invalid status");

    this.status = status;

    if(update == null){
      throw new NullPointerException("update argument can not be null");
    }

    this.update = update;
  }

  /**
   * Return the status of this download operation
   * @return the status of this download operation
   */
  public int getStatus(){
    return status;
  }

  /**
   * If the status of this operation was SUCCESSFUL this method will return true.
   * Otherwise it will return false.
   * @return
   */
  public boolean wasSuccessful(){
    if(status == SUCCESSFUL)
      return true;
    else
      return false;
  }

  /**
   * Returns the update that belongs to this result
   * @return
   */
  public NUpdate getUpdate() {
    return update;
  }

}
