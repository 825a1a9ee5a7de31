package com.ibm.surfin;

/**
** Exception thrown when server is down.
*/
public class DBCreationException extends Exception
{
  /**
  ** Creates a new <code>DBCreationException</code> instance.
  */
  DBCreationException()
  { 
    super();
  }
}
