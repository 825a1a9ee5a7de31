/*
 * Checked exception for a semaphore that could not be opened; it carries only a message.
 */
package ibm.upgrader.tools;

public class SemaphoreOpenException extends Exception
{
	public SemaphoreOpenException( String message )
	{
		super(message);
	}
}
