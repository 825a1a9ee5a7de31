package com.ibm.uc.mfd;

import com.ibm.uc.util.NUpdate;

import java.io.Serializable;

/**
 * This class contains the results of a query
 *
 *
 */
public class MFDQueryResults implements Serializable{

  private NUpdate[] updates;
  /**
   * Creates an instance of MFDQueryResults
   * @param updates
   */
  public MFDQueryResults(NUpdate[] updates){
    // Only null is rejected. An empty array means the query had no updates.
    if(updates == null){
      throw new NullPointerException("updates array can not be null");
    }
    this.updates = updates;
  }

  public NUpdate[] getUpdates(){
    return updates;
  }

}
