/*
 * Checked exception for a process that could not be spawned; it carries only a message.
 */
package ibm.upgrader.tools;

public class SpawnException extends Exception
{
	public SpawnException( String message )
	{
		super(message);
	}
}
