/*
 * Reports an unsupported Tools method, with a message built from the method name and the result of
 * Tools.getOSName().
 */
package ibm.upgrader.tools;

public class NotSupportedException
                     extends CBlewUpException
{
	public NotSupportedException( String methodName )
	                             throws CBlewUpException
	{
		super("Method \"Tools."+methodName+"\" is not supported on "+Tools.getOSName()+".");
	}
}
