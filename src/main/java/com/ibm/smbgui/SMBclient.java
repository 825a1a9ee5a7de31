package com.ibm.smbgui;

import com.ibm.smbidk.SMBupdatesToClient;
import com.ibm.surfin.Update;

import java.util.Vector;

/**
 * An instance of class SMBclient represents a connected client with its name,
 * line status and updates.
 */
public class SMBclient implements Comparable {
  
  /**
   * Package-private fields.
   */
  String m_szName;
  boolean m_amIonLine;
  SMBupdate [] m_updates;
  boolean m_disconnected;

  /**
   * m_disconnected keeps its default of false here, and the name constructor leaves m_amIonLine
   * false.
   */
  public SMBclient () {
    m_szName = "Name 2";
    m_amIonLine = true;
  }
  
  /**
   * Client constructor.
   */   
  public SMBclient (String name) {
    m_szName = name;
    m_disconnected = false;
  }
  
  /**
   * Set the name
   */
  public void setName (String name) {
  	m_szName = name;
  }
  
  /**
   * Return the name
   */
  public String getName () {
    return m_szName;
  }
  
  /**
   * Set the line status
   */
  public void setAmIonLine (boolean value) {
  	m_amIonLine = value;
  }
  
  /**
   * Return the line status
   */
  public boolean getAmIonLine () {
  	return m_amIonLine;
  }
  
  /**
   * Set the updates
   */
  public void setUpdates ( SMBupdate [] updates ) {
    m_updates = updates;
  }
  
  /**
   * Return the updates
   */
  public SMBupdate [] getUpdates () {
    return m_updates;
  }
  
  /**
   * Set the disconnected
   */
  public void setDisconnected ( boolean disconnected ) {
    m_disconnected = disconnected;
  }
  
  /**
   * Return the disconnected
   */
  public boolean getDisconnected () {
    return m_disconnected;
  }
  
  /**
   * Convert the SMBclient to a SMBupdatesToClient
   */
  public static SMBupdatesToClient convertToUpdatesToClient(SMBclient guiClient) {
    SMBupdatesToClient idkClient = new SMBupdatesToClient();
    
    // Fill the computer information
    idkClient.setMachineName(guiClient.getName());
    
    // Fill the updates information.
    SMBupdate[] updatesList = guiClient.getUpdates();
    Vector updateVector = new Vector(0);
    // A null updates array gives an empty update list, not a null one.
    if (updatesList != null) {
      // Every element must be non-null: the check below only prints, and the following statement
      // calls methods on the element.
      for (int cont=0; cont<updatesList.length; cont++) {
      	System.out.println("SMBclient : update GUI length" + updatesList.length);
      	if (updatesList[cont] == null) {
      	  System.out.println("nulll");	
      	}
        Update updateData = new Update(updatesList[cont].getName(), updatesList[cont].getDescription());
        updateData.setStatus(updatesList[cont].getUpdateStatus());
        updateVector.addElement(updateData);
      }
    }
    System.out.println("SMBclient : update IDK length" + updateVector.size());
    idkClient.setUpdatesList(updateVector);
    
    return idkClient;
  }
    
  
  /**
   * Get a string
   */
  public String toString () {
  	return m_szName;
  }
  
  
  /**
   * Comparable method
   */
  public int compareTo(Object o) {
    // Clients are ordered by name in case-sensitive String order. o must be an SMBclient, or a
    // ClassCastException is thrown.
    return(toString().compareTo(((SMBclient)o).toString()));
  }
  
  
} // End of class SMBclient
