/*
 * Checked exception with an optional message, adding nothing beyond Exception itself.
 */
package com.ibm.net;

public class AutoProxyRetrievalException
   extends Exception
{
	public AutoProxyRetrievalException()
	{
		super();
	}

	public AutoProxyRetrievalException( String s )
	{
		super( s );
	}
}
