/*
 * IOException subtype for a failed read of file content; it carries only a message.
 */
package ibm.upgrader.tools;

import java.io.IOException;

public class FileReadException extends IOException
{
	public FileReadException( String message )
	{
		super(message);
	}
}
