/*
 * Checked exception whose only state is its constructor's message.
 */
package com.ibm.surfin;

public class RecognizerFailedException extends Exception
{  public RecognizerFailedException(String message)
  {
    super(message);
  }
}
