package ibm.upgrader.tools;

/**
 * RegistryException subtype for a failed RegOpenKeyEx call; it carries only a message.
 */
public class RegOpenKeyExException extends RegistryException
{
	public RegOpenKeyExException( String message )
	{
		super(message);
	}
}
