/*
 * IOException subtype for a path that does not exist; it carries only a message.
 */
package ibm.upgrader.tools;

import java.io.IOException;

public class PathNotFoundException extends IOException
{
	public PathNotFoundException( String message )
	{
		super(message);
	}
}
