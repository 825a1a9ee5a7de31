package com.ibm.smbidk;

import java.io.Serializable;
import java.util.Vector;

/**
  * Contains list of updates
  */
public class SMBupdatesToClient implements Serializable
 {String m_szMachineName;
  /**
   * Starts as an empty vector, so getUpdatesList is non-null until setUpdatesList replaces it.
   */
  Vector m_upUpdateNameList = new Vector(0);
  /**
   * Null until setReceiverData is called.
   */
  SMBreceiver m_receiverData;
  /**
   * Reads 0 until setErrorCode is called.
   */
  int m_errCode;

  public SMBupdatesToClient()
  {
  }

  /** 
   * Set machine name
   */
  public void setMachineName(String szMachineName)
  {m_szMachineName = szMachineName;
  }

  /** 
   * Get machine name
   */
  public String getMachineName()
  {return m_szMachineName;
  }

  /** 
   * Set updates vector
   */
  public void setUpdatesList(Vector upUpdateNameList)
  {m_upUpdateNameList = upUpdateNameList;
  }

  /** 
   * Get updates vector
   */
  public Vector getUpdatesList()
  {return m_upUpdateNameList;
  }
  
  /** Set receiver data */
  public void setReceiverData(SMBreceiver receiverData)
  {m_receiverData = receiverData;
  }

  /** Get receiverData */
  public SMBreceiver getReceiverData()
  {return m_receiverData;
  }

  /** Get error code */
  public int getErrorCode()
  {return m_errCode;
  }

  /** Set error code */
  public void setErrorCode(int errCode)
  { m_errCode = errCode;
  }
}
