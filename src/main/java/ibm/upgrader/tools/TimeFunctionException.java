/*
 * IOException subtype for a failed query of a file time; it carries only a message.
 */
package ibm.upgrader.tools;

import java.io.IOException;

public class TimeFunctionException extends IOException
{
	public TimeFunctionException( String message )
	{
		super(message);
	}
}
