package com.ibm.surfin;

/**
** Implemented by classes which need to receive additions/removals
** from the database.
*/
public interface DatabaseListener {
  public void dbAddItem(DatabaseEvent e);
  public void dbRemoveItem(DatabaseEvent e);
}
