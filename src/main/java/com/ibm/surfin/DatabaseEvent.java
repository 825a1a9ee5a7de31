package com.ibm.surfin;

import java.util.EventObject;

/**
** Passed to DatabaseListeners.
** A wrapper around a single item.
**
** @see DatabaseListener
*/
public class DatabaseEvent extends EventObject
{
  private Object m_item;

  /**
  ** Constructs a new <code>DatabaseEvent</code> instance,
  ** fired by the given source, and contains the given item.
  */
  public DatabaseEvent(Object source, Object item)
  { 
    super(source);
    m_item = item;
  }

  /**
  ** Get the contained item.
  */
  public Object getItem()
  {
    return m_item;
  }
}
