package com.ibm.net.http;

import com.ibm.net.Network;
import com.ibm.surfin.UCProperties;
import com.ibm.util.Log;

import java.io.IOException;
import java.io.InputStream;
import java.io.PrintStream;
import java.net.MalformedURLException;
import java.net.Socket;
import java.net.URL;
import java.net.UnknownHostException;
import java.util.Hashtable;

/**
 * Class HTTPRequest
 * 
 */
public class HTTPRequest 
{
	// Class variables...
	public static final String CRLF = "\r\n";

	public static int DEFAULT_TIME_OUT_SECS = 200;  // 200 seconds = 200,000 milliseconds timeout length

	// "userid:password" entries keyed by server
	private static Hashtable PASSWORDS = new Hashtable();

  public static NTLMControl ntlmControl;

  /**
   * Set the user id and password to be transmitted to a given server (only 1 per server)
   */
  public static void setServerUseridPassword( String server, String userid, String password )
  {
    PASSWORDS.put( server, userid + ":" + password );
  }

  /**
   * Get the user id and password to be transmitted to a given server (only 1 per server)
   */
  public static String getServerUseridPassword( String server )
  {
    return (String)PASSWORDS.get( server );
  }

  // Member data...
	// m_url may be:  http://server:port/file
	//	or					   http://server/file
	private String m_HTTP_LEVEL = "";
	private String m_url = "";
	private String m_urlFile = "";
	private String m_urlProtocol = "";
	private String m_verb = "GET";
	private Mime m_mime = null;
	private String m_content = "";

	private int m_timeOutSeconds = DEFAULT_TIME_OUT_SECS;

	// Set a variable to accumulate the redirect count
	private int m_redirect_count = 0;

	// Constructor
	/**
	 * Create a request
	 */
	public HTTPRequest( String urlString )
	{
		this( urlString, new Mime(), "GET", "" );
	}

	/**
	 * Create a request
	 */
	public HTTPRequest( String urlString, Mime mime )
	{
		this( urlString, mime, "GET", "" );
	}

	/**
	 * Create a request
	 */
	public HTTPRequest( String urlString, Mime mime, String content )
	{
		this( urlString, mime, "GET", content );
	}

	/**
	 * Create a request
	 */
	public HTTPRequest( String urlString, Mime mime, String verb, String content )
	{
		this( urlString, mime, verb, content , "HTTP/1.0" );
	}
	/**
	 * Create a request
	 */
	public HTTPRequest( String urlString, Mime mime, String verb, String content, String http_level )
	{
		setURL( urlString );
		setMime( mime );
		setVerb( verb );
		setContent( content );
		setHTTPLevel(http_level);
	}

	/**
	 * Set the HTTP level
	 */
	public void setHTTPLevel(String httpLevel )
	{
		m_HTTP_LEVEL = httpLevel ;
	}

	/**
	 * Set the timeout length in seconds
	 */
	public void setTimeOutSeconds( int secs )
	{
		m_timeOutSeconds = secs;
	}

	/**
	 * Get the timeout length in seconds
	 */
	public int getTimeOutSeconds()
	{
		return m_timeOutSeconds;
	}


	/**
	 * Set the HTTP verb
	 */
	public void setVerb( String verb )
	{
		m_verb = verb ;
	}

	/**
	 * Get the HTTP verb
	 */
	public String getVerb()
	{
		return m_verb ;
	}

	/**
	 * Return the full request text (header, mime and content)
	 */
	public String toString()
	{
		String string = "";
		try
		{
			string = getHeader() + CRLF + getMime() + CRLF + getContent() ;
		}
		catch (Exception e )
		{
			// nothing
		}
		return string;
	}


	/**
	 * Return a text description of the http request header (the first line)
	 */
	public String getHeader() throws MalformedURLException // get GET command
	{
		String selector;
		
		//  If we are NOT using a proxy, then only pass back a value containing only the last
		//  portion of the url (the file name plus any parameters)
		if ( !Network.isUsingProxy() && (!Network.isUsingAuto() || !Network.isAutoProxy()) )
		{	
			//  Not using proxy, so return the file portion (after the server)
			selector = getURL().getFile();
		}
		else 
		{
			//  Using proxy, so trim off the leading "/" (if any)
			if  ( m_url.startsWith("/") )
					selector = m_url.substring(1);
			else selector = m_url ;
		}
		return m_verb + " " + selector + " " + m_HTTP_LEVEL ;
	}

	/**
	 * Get the URL 
	 * 
	 * when we are working with a Proxy, 
	 * the URL returned is the URL of the proxy, NOT the actual URL of the external server.
	 *
	 */
	public URL getURL() throws MalformedURLException
	{
		if ( !Network.isUsingProxy() && (!Network.isUsingAuto() || !Network.isAutoProxy()) )
		{
			//  Not using proxy, so return the URL supplied
			return new URL( m_url ) ;
		}
		else 
		{
		  //  Using proxy, so prefix the proxy server to the supplied URL
			return new URL( "http://" + Network.getProxyServer() + "/" + m_url ) ;
		}
	}


	/**
	 * Set the URL 
	 */
	public void setURL( String urlString )
	{
		// keep the original URL intact; getURL() builds the URL actually used
		m_url = urlString ;
		try
		{
			// we need to know just the file name ( part after the url/port), so do that 
			URL tempURL = new URL( m_url );

			m_urlFile = tempURL.getFile();	
			m_urlProtocol = tempURL.getProtocol();
		}
		catch( MalformedURLException e )
		{
			// just leave the values at their previous values
		}
	}

	/**
	 * Get the mime from the request
	 */
	public Mime getMime()
	{
		
		if ( Network.isUsingProxy() || (Network.isUsingAuto() && Network.isAutoProxy()) )
		{
			String userAndPassword = getServerUseridPassword( Network.getProxyServer() );
			if ( userAndPassword != null )
				m_mime.put("Proxy-Authorization", "Basic " + Mime.base64Encode( userAndPassword ) );
		}

		// Add the content length
		m_mime.put( "Content-length", "" + m_content.length() );

		return m_mime;
	}
	/**
	 * Set the mime
	 */
	public void setMime( Mime mime )
	{
		m_mime = mime;
	}

	/**
	 * Get the request content
	 */
	public String getContent()
	{
		return m_content;
	}
	/**
	 * Set the request content
	 */
	public void setContent( String content )
	{
		m_content = content ;
	}

	/**
	 * Send the request. Returns an instance of a HTTPReply object.
	 */
	public HTTPReply send()
         throws  UnknownHostException,
               IOException
	{

    String code = "";
    
		String newSelectionServer = "";
		boolean permanentRedirect = false;
    
		// use a do loop to follow a limited number of redirected HTTP requests
		HTTPReply reply;
		do
		{
			
			URL url = getURL(); // get URL from message to be sent

			// Getting the host and the port from URL
			int port = url.getPort();
			Log.put("port: " + port );
		
			if ( port == -1) 
				port = 80;
			Log.put("Sending HTTP request...");
			Log.put("Host:  " + url.getHost() );
			Log.put("Port:  " + port );
			Log.put("File:  " + url.getFile() );
			Log.put(url);
			Log.put("Request was:");
			Log.put(getHeader());

			// Create socket & Streams
			Socket sock = new Socket( url.getHost().trim() , port);
			
			InputStream in;
			try
			{
				sock.setSoTimeout( getTimeOutSeconds()*1000 );
				in = sock.getInputStream();
				PrintStream out = new PrintStream( sock.getOutputStream() );

  		// Emit the HTTP request
				out.print( getHeader() + CRLF );
				out.print( getMime() + CRLF );
				out.print( getContent() );
				out.flush();

				reply = new HTTPReply( in );
			}
			catch ( IOException e )
			{
				try
				{
					sock.close();
				}
				catch ( IOException closeError )
				{
				}
				throw e;
			}

			code = reply.getCode(); 
			Mime replyMime = reply.getMime();

      if ( code.indexOf( HTTPReply.CODE_PROXY_AUTHENTICATE ) != -1 )
      {
        // If proxy authentication is needed, check for NTLM (transparent authentication)
        String sNTLMKey = replyMime.getProperty("proxy-authenticate", "");
        if ( (sNTLMKey != null) &&
            (sNTLMKey.indexOf("NTLM") != -1) )
        {
          Log.put("NTLM authentication needed");
          // Handle transparent webauth using the NTLMControl
          if ( ntlmControl == null )
            ntlmControl = new NTLMControl();

          try
          { 
            in.close(); 
          }
          catch (Exception e)
          {
          }

          reply = ntlmControl.sendNTLM( this );
          code = reply.getCode(); 
          replyMime = reply.getMime();
        }
      }
			if (permanentRedirect)
			{
				replyMime.put( "ServerURL", newSelectionServer );
				permanentRedirect = false;
			}
			// Check the reply code for a relocate response
			if ( code.equals( HTTPReply.CODE_PERM_REDIRECT) || 
					 code.equals( HTTPReply.CODE_TEMP_REDIRECT) )
			{ 
				// Get the New Server value from the Reply.
				Log.put("HTTP redirect reply code received: " + code );
				Log.put("HTTPRequest:  redirected reply header was " + reply.getHeader() );
				Log.put("HTTPRequest:  redirected reply mime was " + reply.getMime() );
				Log.put("HTTPRequest:  redirected reply content was " + reply.getContent() );

				// Get the special http reply header value inserted from the redirect URL
				String newCodeServer = replyMime.getProperty( "Location", "http://Server_ERROR_MissingURL");

				// Extract the host from the redirected URL to 
				//  be used with the next HTTP request
				URL newURL = new URL( newCodeServer );
				newSelectionServer = newURL.getHost();

				// Fix the URL associated with the request to use the new host address
				// 'm_urlFile' contains the old fileportion of the request
				int newPort = newURL.getPort();
				setURL( m_urlProtocol + "://" + newSelectionServer + ( newPort != -1 ? ":" + newPort : "" ) + m_urlFile );

				if (code.equals( HTTPReply.CODE_PERM_REDIRECT))
				{
					permanentRedirect = true;

					// Save to the common UC properties object the new selectionServer value
					// for use with future HTTPRequests
					UCProperties.put("selectionServer", newSelectionServer);

					try
					{
						UCProperties.saveSettings();
						Log.put("Stored new selectionServer value: "+ newSelectionServer );
					}
					catch (Exception e)
					{
						Log.put("Failed to save new uc properties settings." );
					}
				}

				// Increment the redirect count to limit the number of
				//	redirected HTTP pull requests per instance
				//	This is a safety net against a runaway HTTP pull redirection loop
				m_redirect_count++;
			}

		// Evaluate common condition which forces the redirect loop, otherwise exit with the reply 
		} while ( ( code.equals(HTTPReply.CODE_PERM_REDIRECT) || code.equals(HTTPReply.CODE_TEMP_REDIRECT) )
					& (m_redirect_count <= 5) ); 

		return reply;  // This reply may be the redirected reply (if applicable) or the original reply
	}
}
