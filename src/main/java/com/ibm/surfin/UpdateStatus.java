/*
 * Models an update's state as an int code from 0 to 12, with one shared constant per state.
 * Equality and hashCode use only the code, so a deserialized or separately built instance matches
 * the constant with the same code. toString returns the display name stored in STATUS_NAME at that
 * code.
 */
package com.ibm.surfin;

import java.io.Serializable;

public class UpdateStatus implements Serializable
{
  /**
   * Fixed value keeps serialized statuses readable across builds.
   */
  static final long serialVersionUID = -5550262184525720261L;

  /**
   * Index must equal the code of each constant; it is filled from Surfin.STRINGS at class
   * initialization, except the last entry, which is a fixed literal.
   */
  static String[] STATUS_NAME =
  {
      Surfin.STRINGS.get("UPD_CREATED"),           // CREATED
      Surfin.STRINGS.get("UPD_INSTALLABLE"),       // INSTALLABLE
      Surfin.STRINGS.get("UPD_UNINSTALLABLE"),     // UNINSTALLABLE
      Surfin.STRINGS.get("UPD_INSTALLED"),         // INSTALLED
      Surfin.STRINGS.get("UPD_ON_DISKETTE"),       // ON_DISKETTE
      Surfin.STRINGS.get("UPD_SELECTABLE"),        // SELECTABLE
      Surfin.STRINGS.get("UPD_SELECTED"),          // SELECTED
      Surfin.STRINGS.get("UPD_ZAPPED"),            // ZAPPED
      Surfin.STRINGS.get("UPD_DOWNLOADING"),       // DOWNLOADING
      Surfin.STRINGS.get("UPD_DOWNLOAD_FAILED"),   // DOWNLOAD_FAILED
      Surfin.STRINGS.get("UPD_INSTALL_FAILED"),    // INSTALL_FAILED
      Surfin.STRINGS.get("UPD_UNINSTALL_FAILED"),  // UNINSTALL_FAILED
      "INSTALL CANCELLED"                            // INSTALL_CANCELLED  //$NON-NLS-1$

  };

  public static final UpdateStatus CREATED = new UpdateStatus(0);
  public static final UpdateStatus INSTALLABLE = new UpdateStatus(1);
  public static final UpdateStatus UNINSTALLABLE = new UpdateStatus(2);
  public static final UpdateStatus INSTALLED = new UpdateStatus(3);
  public static final UpdateStatus ON_DISKETTE = new UpdateStatus(4);
  public static final UpdateStatus SELECTABLE = new UpdateStatus(5);
  public static final UpdateStatus SELECTED = new UpdateStatus(6);
  public static final UpdateStatus ZAPPED = new UpdateStatus(7);
  public static final UpdateStatus DOWNLOADING = new UpdateStatus(8);
  public static final UpdateStatus DOWNLOAD_FAILED = new UpdateStatus(9);
  public static final UpdateStatus INSTALL_FAILED = new UpdateStatus(10);
  public static final UpdateStatus UNINSTALL_FAILED = new UpdateStatus(11);
  public static final UpdateStatus INSTALL_CANCELLED = new UpdateStatus(12);

  private int m_status;

  /**
   * Accepts any int, but toString only works for codes 0 to 12; other codes throw
   * ArrayIndexOutOfBoundsException.
   */
  public  UpdateStatus(int status) {
    m_status = status;
  }
  public boolean  equals(UpdateStatus status) {
    if(status==null)
      {
         return false;
      }
    if(this.getCode() == status.getCode() ) {
      return true;
    }
    return false;
  }
  /**
   * Delegates to the typed overload, so collections compare statuses by code, consistent with
   * hashCode.
   */
  public boolean equals(Object obj) {
    return (obj instanceof UpdateStatus) && equals((UpdateStatus) obj);
  }
  public int hashCode() {
    return getCode();
  }
  public int getCode() {
    return m_status;
  }
   public String toString() {
     return STATUS_NAME[getCode()];
   }
}
