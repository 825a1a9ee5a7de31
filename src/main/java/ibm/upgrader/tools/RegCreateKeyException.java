/*
 * RegistryException subtype for a registry key that could not be created; it carries only a
 * message.
 */
package ibm.upgrader.tools;

public class RegCreateKeyException  extends RegistryException 
{
  public RegCreateKeyException( String message )
                              {
	super( message );
  }
}
