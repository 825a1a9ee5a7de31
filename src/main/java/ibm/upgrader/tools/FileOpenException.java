/*
 * IOException subtype for a file that could not be opened; it carries only a message.
 */
package ibm.upgrader.tools;

import java.io.IOException;

public class FileOpenException extends IOException
{
	public FileOpenException( String message )
	{
		super(message);
	}
}
