package com.ibm.net.http;

import com.ibm.io.StringStream;
import com.ibm.util.StringParser;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;

/**
 * 
 * Class HTTPReply
 * 
 * Purpose: 	Reads the status line, mime header and content of an
 * 		HTTP reply from a stream
 * 
 */
public class HTTPReply
{
	// HTTP reply codes
	public static String CODE_OK = "200";
	public static String CODE_PERM_REDIRECT = "301";
	public static String CODE_TEMP_REDIRECT = "302";
	public static String CODE_PROXY_AUTHENTICATE = "407";


	DataInputStream m_stream = null;
	String	m_header = null;
	Mime	m_mime = null;
	String	m_content = null;

    	String m_version = "";
	String m_code = "";
	String m_message ="";

	/**
	 * When set, the content is read using content-length and the stream stays open
	 */
	protected boolean bKeepAlive = false;

	/**
	 * Create a reply reading from the given stream
	 */
	public HTTPReply( InputStream replyStream )
	{
		m_stream = new DataInputStream( replyStream);
	}

	/**
	 * Get the reply stream
	 */
	public InputStream getStream()
	{
		return m_stream ;
	}

	/**
	 * Get the HTTP version from the status line
	 */
	public String getVersion() throws IOException
	{
		getHeader();
		return m_version;
	}

	/**
	 * Get the reply code from the status line
	 */
	public String getCode() throws IOException
	{
		getHeader();
		return m_code;
	}

	/**
	 * Get the reply message from the status line
	 */
	public String getMessage() throws IOException
	{
		getHeader();
		return m_message;
	}

	/**
	 * Read and parse the status line (only once)
	 */
	public String getHeader() throws IOException
	{
		if (m_header == null )
		{
			m_header = m_stream.readLine();
			System.out.println("Header was:  " + m_header );
        StringParser header = new StringParser(m_header);
        m_version = header.parse(" ");
        m_code = header.parse(" ");
        m_message = header.right();
		}
		return m_header ;
	}

	/**
	 * Read the mime header (only once)
	 */
	public Mime getMime()  throws IOException
	{
		if ( m_mime == null )
		{
			getHeader();
			m_mime = new Mime( m_stream );
		}
		return m_mime ;
	}

	/**
	 * Read the content and close the stream
	 * @return the reply content
	 */
	public String getContent() throws IOException
	{
		// If the content has never been read
		if ( m_content == null )
		{
			//  If the reply is implemented using keep-alive, then we need
			//  to use a special method to get the content
			//
			if (bKeepAlive)
			{
				m_content = getContentNoClose() ;
			}
			else
			{
				getMime();
				m_content = StringStream.readFully( m_stream );
			}
		}
		// Close the stream
		m_stream.close() ;
		// Return the content as a string
		return m_content ;
	}

	/**
	 * Set keep-alive mode
	 */
	public void setKeepAlive(boolean bKeep)
	{
		bKeepAlive = bKeep;
	}

	/**
	 * Get keep-alive mode
	 */
	public boolean getKeepAlive()
	{
		return(bKeepAlive);
	}

	/**
	 * Read content-length bytes of content without closing the stream
	 */
	public String getContentNoClose() throws IOException
	{
		// If the content has never been read
		if ( m_content == null )
		{
			Mime m = getMime();

			int nContentLength = 0;

			try
			{
				String sContentLength = m.getProperty("content-length", "0");
				Integer temp = new Integer(sContentLength.trim());
				nContentLength = temp.intValue();

			}
			catch (Exception e)
			{
				System.out.println("Exception in getContentNoClose:" + e);
				nContentLength = 0;
			}

			if (nContentLength > 0)
			{
				ByteArrayOutputStream bf = new ByteArrayOutputStream();
				byte chunk[] = new byte[Math.min(nContentLength, 8192)];
				int remaining = nContentLength;
				while (remaining > 0)
				{
					int n = m_stream.read(chunk, 0, Math.min(remaining, chunk.length));
					if (n < 0)
						throw new EOFException();
					bf.write(chunk, 0, n);
					remaining -= n;
				}
				m_content = new String(bf.toByteArray());
			}
			else
			{
				m_content = new String("");
			}
		}

		return m_content ;
	}
}
