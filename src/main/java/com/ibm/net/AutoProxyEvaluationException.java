/*
 * Checked exception with an optional message, adding nothing beyond Exception itself.
 */
package com.ibm.net;

public class AutoProxyEvaluationException
   extends Exception
{
	public AutoProxyEvaluationException()
	{
		super();
	}

	public AutoProxyEvaluationException( String s )
	{
		super( s );
	}
}
