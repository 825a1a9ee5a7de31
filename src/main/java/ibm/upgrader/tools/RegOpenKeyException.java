package ibm.upgrader.tools;

/**
 * RegistryException subtype for a registry key that could not be opened, with a message.
 */
public class RegOpenKeyException extends RegistryException
{
	public RegOpenKeyException( String message )
	{
		super(message);
	}
}
