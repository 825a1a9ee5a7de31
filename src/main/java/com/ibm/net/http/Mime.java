package com.ibm.net.http;

import java.io.DataInputStream;
import java.io.IOException;
import java.util.Base64;
import java.util.Enumeration;
import java.util.Properties;
import java.util.StringTokenizer;

/**
 * 
 * Class Mime
 * 
 * Purpose: 	The header lines of an HTTP request or reply. Header names
 * 		are looked up without regard to case; toString() renders the
 * 		lines "Name: value", each ended by CRLF.
 * 
 */
public class Mime extends Properties
{
	public static final String CRLF = "\r\n";

	/**
	 * Create an empty header set
	 */
	public Mime()
	{
	}

	/**
	 * Create from a block of "Name: value" lines separated by CRLF
	 */
	public Mime( String headerBlock )
	{
		StringTokenizer lines = new StringTokenizer( headerBlock, CRLF );
		while ( lines.hasMoreTokens() )
			putLine( lines.nextToken() );
	}

	/**
	 * Read "Name: value" lines up to the blank line that ends the header
	 */
	public Mime( DataInputStream in ) throws IOException
	{
		String line;
		while ( (line = in.readLine()) != null && line.length() > 0 )
			putLine( line );
	}

	/**
	 * Encode a text in base 64 (as in "Authorization: Basic ...")
	 */
	public static String base64Encode( String text )
	{
		return Base64.getEncoder().encodeToString( text.getBytes() );
	}

	/**
	 * Get a header value, the name in any case
	 */
	public String getProperty( String key )
	{
		return super.getProperty( (String)headerName( key ) );
	}

	/**
	 * Tell if a header is set, the name in any case
	 */
	public boolean containsKey( Object key )
	{
		return super.containsKey( headerName( key ) );
	}

	/**
	 * Set a header, replacing one whose name differs only in case
	 */
	public synchronized Object put( Object key, Object value )
	{
		Object old = remove( headerName( key ) );
		super.put( key, value );
		return old;
	}

	/**
	 * The header lines, each ended by CRLF
	 */
	public synchronized String toString()
	{
		StringBuffer lines = new StringBuffer();
		for ( Enumeration names = keys(); names.hasMoreElements(); )
		{
			Object name = names.nextElement();
			lines.append( name ).append( ": " ).append( get( name ) ).append( CRLF );
		}
		return lines.toString();
	}

	/**
	 * The stored header name equal to key regardless of case, else key
	 */
	private Object headerName( Object key )
	{
		for ( Enumeration names = keys(); names.hasMoreElements(); )
		{
			Object name = names.nextElement();
			if ( name.toString().equalsIgnoreCase( key.toString() ) )
				return name;
		}
		return key;
	}

	private void putLine( String line )
	{
		int colon = line.indexOf( ':' );
		if ( colon > 0 )
			put( line.substring( 0, colon ).trim(), line.substring( colon + 1 ).trim() );
	}
}
