package ibm.upgrader.tools;

/**
 * RegistryException subtype for a failed query of registry key information, with a message.
 */
public class RegQueryInfoKeyException extends RegistryException
{
	public RegQueryInfoKeyException( String message )
	{
		super(message);
	}
}
