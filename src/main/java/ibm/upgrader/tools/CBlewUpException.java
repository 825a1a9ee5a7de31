/*
 * Checked base exception, with or without a message, that other tool exceptions extend.
 */
package ibm.upgrader.tools;

public class CBlewUpException extends Exception
{
	public CBlewUpException()
	{
		super();
	}

	public CBlewUpException( String msg )
	{
		super(msg);
	}
}
