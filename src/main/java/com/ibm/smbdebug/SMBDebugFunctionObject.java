/*
 * Holds, in the order added, the message strings logged for one function and one owner name, with
 * a counter kept in step with the list. addFunctionMessage appends a message and raises the
 * counter. getFunctionMessage reads a message by index and returns null once the index reaches the
 * counter.
 */
package com.ibm.smbdebug;

import java.io.Serializable;
import java.util.Vector;

public class SMBDebugFunctionObject implements Serializable {

  String m_szMachineOwnerName;
  String m_szFunctionName;
  Vector m_vectorFunctionMessages;
  /**
   * Set only by the constructor and addFunctionMessage, so it equals the number of messages added
   * through this class.
   */
  int m_nCounter;

  public SMBDebugFunctionObject(String szMachineOwnerName,
                         String szFunctionName) {
    setMachineOwnerName(szMachineOwnerName);
    setFunctionName(szFunctionName);
    m_vectorFunctionMessages = new Vector(0);
    setCounter(0);
  }

  public void setMachineOwnerName(String szMachineOwnerName) {
    m_szMachineOwnerName = szMachineOwnerName;
  }

  public String getMachineOwnerName() {
    return m_szMachineOwnerName;
  }

  public void setFunctionName(String szFunctionName) {
    m_szFunctionName = szFunctionName;
  }

  public String getFunctionName() {
    return m_szFunctionName;
  }

  public void addFunctionMessage(String szMessage) {
    int nCurrentCounter = getCounter();
    m_vectorFunctionMessages.addElement(szMessage);
    setCounter(nCurrentCounter + 1);
  }

  public String getFunctionMessage(int nCount) {
    // After two messages the counter is 2, so index 2 or above gives null. A negative index is not
    // caught here, and elementAt throws for it.
    if (nCount >= getCounter()) {
      return null;
    } else {
      return (String)(m_vectorFunctionMessages.elementAt(nCount));
    }
  }

  /**
   * Returns the list itself, so elements a caller adds or removes through it do not change the
   * counter.
   */
  public Vector getFunctionMessages() {
    return m_vectorFunctionMessages;
  }

  private void setCounter(int nCounter) {
    m_nCounter = nCounter;
  }
  
  public int getCounter() {
    return m_nCounter;
  } 

  

}
