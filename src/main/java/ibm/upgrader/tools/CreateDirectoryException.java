/*
 * IOException subtype for a directory that could not be created; it carries only a message.
 */
package ibm.upgrader.tools;

import java.io.IOException;

public class CreateDirectoryException extends IOException
{
	public CreateDirectoryException( String message )
	{
		super(message);
	}
}
