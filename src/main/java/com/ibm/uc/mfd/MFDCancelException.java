package com.ibm.uc.mfd;

import java.io.Serializable;

/**
 * This exception will be thrown by the implementations of
 * MFDContentServerInterface and MFDDownloadInterface if the operation was
 * cancelled because someone called the cancelCurrentOperation method.
 *
 */
public class MFDCancelException extends Exception implements Serializable{

  /**
   * These match the four Exception constructors, so a caller can attach a message, a cause or
   * both.
   */
  public MFDCancelException(){
  }

  public MFDCancelException(String message){
    super(message);
  }

  public MFDCancelException(String message, Throwable cause){
    super(message, cause);
  }

  public MFDCancelException(Throwable cause){
    super(cause);
  }

}
