package ibm.upgrader.tools;

/**
 * RegistryException subtype for a registry value that could not be set, with a message.
 */
public class RegSetValueException  extends RegistryException 
{
  public RegSetValueException( String message )
                              {
	super( message );
  }
}
