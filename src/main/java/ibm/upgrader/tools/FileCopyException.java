/*
 * IOException subtype for a failed file copy; it carries only a message.
 */
package ibm.upgrader.tools;

import java.io.IOException;

public class FileCopyException extends IOException
{
	public FileCopyException( String message )
	{
		super(message);
	}
}
