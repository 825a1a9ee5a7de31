/*
 * Checked base exception for registry failures; it carries only a message.
 */
package ibm.upgrader.tools;

public class RegistryException extends Exception
{
  public RegistryException( String message )
                              {
	super( message );
  }
}
