/*
 * IOException subtype for a directory that could not be removed; it carries only a message.
 */
package ibm.upgrader.tools;

import java.io.IOException;

public class RemoveDirectoryException extends IOException
{
	public RemoveDirectoryException( String message )
	{
		super(message);
	}
}
