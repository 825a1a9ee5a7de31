/*
 * Checked exception whose only state is its constructor's message.
 */
package com.ibm.surfin;

public class InstallerFailedException extends Exception
{
  public InstallerFailedException(String message)
  {
    super(message);
  }
}
