/*
 * CBlewUpException subtype for a directory that is not empty, created without any message.
 */
package ibm.upgrader.tools;

public class DirectoryNotEmptyException extends CBlewUpException
{
	public DirectoryNotEmptyException()
	{
		super();
	}
}
