package ibm.upgrader.tools;

/**
 * RegistryException subtype for a failed query of a registry value, with a message.
 */
public class RegQueryValueExException  extends RegistryException 
{
	public RegQueryValueExException( String message )
	{
		super( message );
	}
}
