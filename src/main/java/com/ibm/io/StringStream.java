/*
 * Reads a whole file, reader or byte stream into one String. The file-name and File overloads open
 * a FileReader, pass it to the Reader overload and close it afterwards, while the InputStream
 * overload collects raw bytes before decoding. The command-line entry point logs the content of
 * the file named by its first argument.
 */
package com.ibm.io;

import com.ibm.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.Reader;

/** reads streams and builds strings out of them */
public class StringStream
{
	
	public StringStream()
	{
		
	}
	
	public static void main( String []arg ) throws IOException
	{
		Log.put( readFully( new File(arg[0]) ) );
	}
	
	public static String readFully( String fileName ) throws IOException
	{
		FileReader in = new FileReader( fileName );
		try
		{
			return readFully( in );
		}
		finally
		{
			// Closed here because this method opened it; the Reader and InputStream overloads
			// leave closing to their caller.
			in.close();
		}
	}
	
	public static String readFully( File file ) throws IOException
	{
		FileReader in = new FileReader( file );
		try
		{
			return readFully( in );
		}
		finally
		{
			in.close();
		}
	}
	
	/**
	 * The whole content is decoded at once with the platform default charset.
	 */
	public static String readFully( InputStream in ) throws IOException
	{
		ByteArrayOutputStream content = new ByteArrayOutputStream();
		int buffLength = 4096;
		byte [] data = new byte[buffLength];
		int bytesRead = 0;
		// Reading stops only at end of stream (-1); a read returning 0 adds nothing and the loop
		// tries again.
		while (bytesRead != -1)
		{
			bytesRead = in.read( data, 0, buffLength );
			if (bytesRead > 0)
			{
			    content.write( data, 0, bytesRead );
			}
		}
		return new String( content.toByteArray() );		
	}
	
	public static String readFully( Reader in ) throws IOException
	{
		StringBuffer content = new StringBuffer();
		int buffLength = 4096;
		char [] data = new char[buffLength];
		int charsRead = 0;
		while (charsRead != -1)
		{
			charsRead = in.read( data, 0, buffLength );
			if (charsRead > 0)
			{
			    content.append(data, 0, charsRead);
			}
		}
		return content.toString();		
	}
	
}
