/*
 * IOException subtype that reports a denied access, carrying only a message.
 */
package ibm.upgrader.tools;

import java.io.IOException;

public class AccessDeniedException extends IOException
{
	public AccessDeniedException( String message )
	{
		super(message);
	}
}
