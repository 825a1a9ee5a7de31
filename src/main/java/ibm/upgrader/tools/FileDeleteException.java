/*
 * IOException subtype whose message is the name of a file that could not be deleted.
 */
package ibm.upgrader.tools;

import java.io.IOException;

public class FileDeleteException extends IOException
{
	public FileDeleteException( String fileName )
	{
		super(fileName);
	}
}
