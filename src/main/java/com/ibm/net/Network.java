package com.ibm.net;

import com.ibm.net.http.HTTPReply;
import com.ibm.net.http.HTTPRequest;
import com.ibm.net.http.Mime;
import com.ibm.surfin.UCProperties;
import com.ibm.util.Log;
import com.ibm.util.PersistentProperties;

import ibm.upgrader.tools.Tools;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.UnknownHostException;
import java.util.Properties;
import java.util.StringTokenizer;

import org.mozilla.javascript.EvaluatorException;
import org.mozilla.javascript.JavaScriptException;

/**
 *
 * Methods and properties used to manage and query current network settings.
 *
 *
 */
public class Network
{
    // -----------------------------------------------------------------------
    /**
     *  the platform-dependent file separator
     */
    public final static String FILE_SEP = System.getProperty( "file.separator" );

    /**
     * the operating system
     *
     */
    public final static String OS        = System.getProperty("os.name");

    /**
     * the key to get/set the system socks host
     */
    public static final String SYSTEM_SOCKS_HOST_KEY    = "socksProxyHost";

    /**
     * the key to get/set the system socks port
     */
    public static final String SYSTEM_SOCKS_PORT_KEY    = "socksProxyPort";

    /**
     * key to get/set the firewall type
     */
    public static final String FIREWALL_KEY = "firewall";

    /**
     * key to get/set the 'rempass' code
     */
    public static final String REM_PASS = "rempass";


     // used to get the firewall properties from the system on the first run of a fix, update, etc
    public static final String GET_FIREWALL_PROPERTIES_FROM_SYSTEM_KEY = "getFirewallProperties";

    // these are the keys for the 'network.properties' file
    public static final String PROXY_SERVER_KEY       = "proxyServer";
    public static final String PROXY_PORT_KEY         = "proxyPort";
    public static final String SOCKS_SERVER_KEY       = "socksServer";
    public static final String SOCKS_PORT_KEY         = "socksPort";
    public static final String NAME_SERVERS_KEY       = "nameServers";
    public static final String CONNECTION_KEY         = "connectType";
    public static final String DIALUP_KEY             = "dialupConnection";
    public static final String FREEDIAL_KEY           = "freeDial";
    public static final String UPDATEPHONELST_KEY     = "updatePhoneLst";
    public static final String PATHUPDATEPHONELST_KEY = "pathUpdatePhoneLst";
    public static final String VERSIONPHONELST_KEY    = "phoneVersion";

    public static final String SMB_REPOSITORY_KEY     = "smbRepository";
    public static final String SMB_SERVERNAME_KEY     = "smbServerName";
    public static final String AUTO_LOCATION_KEY      = "autoFileLocation";
    public static final String NTLM_USER_KEY          = "ntlmUser";
    public static final String NTLM_PWD_KEY           = "ntlmPwd";

    // -----------------------------------------------------------------------
    // these are the firewall settings
    public static final String FIREWALL_NONE   = "none";
    public static final String FIREWALL_SOCKS  = "socks";
    public static final String FIREWALL_PROXY  = "proxy";
    public static final String FIREWALL_AUTO   = "auto";

    // ----------------------------------------------------------------------
    // the method chosen for a connection
    public static final String CONNECT_DIALUP  = "dialup";
    public static final String CONNECT_DIRECT  = "direct";
    public static final String CONNECT_IGN     = "ign";


    // -----------------------------------------------------------------------
    /**
     * The install directory.
     * Will be the directory from which the PersistentProperties
     * are loaded and saved.
     */
    private static String DIRECTORY = Tools.getUCInstallDir();

    /**
     * The file name of the network properties file.  It must be the
     * system/platform-specific network configuration settings.
     */
    public static String SETTINGS_FILE =
        DIRECTORY + "network.properties";

    /**
     * The default settings file for all platforms
     */
    public static String DEFAULT_SETTINGS_FILE =
        DIRECTORY + "network.defaults";

    /**
     * The file name of the auto configuration file for proxy servers.
     */
    public static final String AUTO_CONFIG_FILE =
        DIRECTORY + "proxy.cfg";

    // -----------------------------------------------------------------------
    /**
     * Container for all the network settings.
     * This object is created and the settings loaded at the
     * time the class is loaded.
     */
    public static PersistentProperties SETTINGS =
        new PersistentProperties(SETTINGS_FILE, DEFAULT_SETTINGS_FILE);




    // -----------------------------------------------------------------------
    private static boolean m_usingIGN = false;
    private static boolean m_usingDUN = false;
    /**
     * Only isAutoConnected sets this to "socks", "proxy" or "DIRECT". It stays empty until an auto
     * list has been resolved. The server and port below belong to the same resolution.
     */
    private static String  m_szAutoIs=""; //types :"socks"; "proxy"; "DIRECT";
    private static String  m_szAutoServerList=""; //list of server;
    private static String  m_szAutoServer="";
    private static String  m_szAutoPort="";

    // -----------------------------------------------------------------------
    /**
     * Static initializer
     *
     */
    static
    {
        // A failed load is only logged, so class initialization still completes. SETTINGS then
        // holds whatever load left in it.
        try
        {
            SETTINGS.load();
            Log.listProperties(SETTINGS);
        }
        catch (Exception e)
        {
            Log.put("Unable to read "+SETTINGS_FILE);
        }
    }

    public static boolean isUsingIGN()
    {
    	return m_usingIGN;
    }

    public static boolean isUsingDUN()
    {
    	return m_usingDUN;
    }


    // -----------------------------------------------------------------------
    /**
     * Saves the network settings
     */
    public static void saveSettings() throws IOException
    {
        SETTINGS.save();
    }

    // -----------------------------------------------------------------------
    /**
     * Gets a configuration property.
     *
     * @param key a key
     * @return a property
     */
    public static String getProperty(String key)
    {
        return SETTINGS.getProperty(key);
    }

    // -----------------------------------------------------------------------
    /**
     * Gets a configuration property.
     *
     * @param key a key
     * @param defaultValue the value to be returned if there is no key found
     * @return a property
     */
    public static String getProperty(String key, String defaultValue)
    {
        return SETTINGS.getProperty(key, defaultValue);
    }

    // -----------------------------------------------------------------------
    /**
     * Helper boolean to verify if application is using proxy for
     * communication.
     *
     * @return boolean indicating proxy usage
     */
    public static boolean isUsingProxy()
    {
        // The firewall key must have a value, because the returned value is dereferenced. The same
        // holds for the other firewall checks below.
        return SETTINGS.getProperty(FIREWALL_KEY).equals(FIREWALL_PROXY);
    }

    // -----------------------------------------------------------------------
    /**
     * helper boolean to verify if the application is using Socks for
     * network communication
     *
     * @return boolean indicating if application is using socks
     */
    public static boolean isUsingSocks()
    {
        return SETTINGS.getProperty(FIREWALL_KEY).equals(FIREWALL_SOCKS);
    }
    // -----------------------------------------------------------------------

    /**
     * helper boolean to verify if application is configured for auto proxy
     * and if the resolved result was a proxy
     *
     * @return boolean indication if auto config resolved to a proxy
     */

    public static boolean isAutoProxy()
    {
        boolean blnReturn = false;

        // This reflects only the last isAutoConnected result, whatever the stored firewall setting
        // now is.
        if(m_szAutoIs.equals("proxy"))
        {
            blnReturn = true;
        }

        return blnReturn;
    }

    // -----------------------------------------------------------------------

    /**
     * helper boolean to verify if application is configured for auto proxy
     * and if the resolved result was a socks
     *
     * @return boolean indication if auto proxy config resolved to a socks
     * server
     */
    public static boolean isAutoSocks()
    {
        boolean blnReturn = false;

        if(m_szAutoIs.equals("socks"))
        {
            blnReturn = true;
        }

        return blnReturn;
    }

    public static boolean isAutoDirect()
    {
        boolean blnReturn = false;

        // DIRECT is compared ignoring case, unlike the lowercase "socks" and "proxy" values.
        if(m_szAutoIs.equalsIgnoreCase("DIRECT"))
        {
            blnReturn = true;
        }

        return blnReturn;
    }
    /**
     * helper boolean to verify that a freedial number is available
     *
     * @return always false
     */

    public static boolean isFreeDialOK()
    {
        return false;
    }

    // -----------------------------------------------------------------------
    /**
     * helper boolean to verify if the phone list should be updated from
     * a Shared Directory
     *
     * @return true if value of key UPDATEPHONELST_KEY is "yes"
     */

    public static boolean isUpdatePhoneLst()
    {
        // The comparison ignores case, so "YES" also counts. The key must have a value.
        return getProperty(UPDATEPHONELST_KEY).equalsIgnoreCase("yes");
    }
    // -----------------------------------------------------------------------
    /**
     * helper to return the value of key  PATHUPDATEPHONELST_KEY
     * where you find phone.lst
     *
     * @return the path where you find  PHONE file
     * ex FIRSTVIEW_DA
     */
    public static String getPathUpdatePhoneLst()
    {
        return getProperty(PATHUPDATEPHONELST_KEY);
    }
    // -----------------------------------------------------------------------

    public static String getVersionPhoneLst()
    {
    	// Gives "0" when no phone list version is stored.
    	return getProperty(VERSIONPHONELST_KEY, "0");
    }
    // -----------------------------------------------------------------------

    /**
     * Helper boolean to verify if application is able to connect without a configured
     * firewall.
     *
     * @return boolean indicating direct connection
     */
    public static boolean isDirectConnect()
    {
        return SETTINGS.getProperty(FIREWALL_KEY).equals(FIREWALL_NONE);
    }

    // -----------------------------------------------------------------------
    /**
     * helper boolean to verify if the application is using automatic
     * configuration for a firewall (proxy or socks)
     *
     * @return boolean indicating automatic firewall configuration
     */
    public static boolean isUsingAuto()
    {
        return SETTINGS.getProperty(FIREWALL_KEY).equals(FIREWALL_AUTO);
    }

    // -----------------------------------------------------------------------
    /**
     * helper method to return the proxy server and port in standard
     * string format.
     *
     * @return the proxy server and port
     */
    public static String getProxyServer()
    {
        //If using auto, then get the configuration, else use the static values
        if (isUsingAuto() && m_szAutoIs.equals("proxy"))
        {
            Tools.writeString("Network.getProxyServer(): auto resolved to proxy: "+m_szAutoServer+":"+m_szAutoPort);
            return m_szAutoServer + ":" + m_szAutoPort;
        }
        else
        {
            return SETTINGS.getProperty(PROXY_SERVER_KEY) + ":" +
                   SETTINGS.getProperty(PROXY_PORT_KEY);
        }

    }

    /**
     *  Returns the previously selected Dial-up connection, if any
     */
    public static String getDUNSelection( )
    {
        // Gives an empty string when no dial-up connection was saved.
        return SETTINGS.getProperty( DIALUP_KEY, "" );
    }

    // -----------------------------------------------------------------------
    /**
     * Changes the value of the specified property.
     * Then it updates the socks settings if a firewall or socks key changed.
     *
     * @param key a key
     * @param value a value
     */
    public static void put(String key, String value)
    {
        // The value is stored before setupSocks runs, because setupSocks reads the settings back
        // through getProperty.
        SETTINGS.put(key, value);
        if ((key.equals(FIREWALL_KEY)) ||
            (key.equals(SOCKS_SERVER_KEY)) ||
            (key.equals(SOCKS_PORT_KEY)))
            setupSocks();

    }
    // -----------------------------------------------------------------------

    public static void setupSocks()
    {
        // Socks is installed for a fixed socks setting, or for an auto setting whose last
        // resolution was socks. Every other case removes both system socks keys.
        if ((getProperty(FIREWALL_KEY).equals(FIREWALL_SOCKS)) ||
            (getProperty(FIREWALL_KEY).equals(FIREWALL_AUTO) && m_szAutoIs.equals("socks")))
        {
            installPlainSocks();
        }
        else
        {
            uninstallPlainSocks();
        }
    }
	// -----------------------------------------------------------------------
    private static void installPlainSocks()
    {
        // This is the live system property set. It is changed in place and then passed back to
        // setProperties.
        Properties systemProps = System.getProperties();

        if (getProperty(FIREWALL_KEY).equals(FIREWALL_AUTO) &&
            m_szAutoIs.equals("socks"))
        {
            Tools.writeString("Network.installPlainSocks(): auto socks "+m_szAutoServer+":"+m_szAutoPort, 3);
            // The port is the raw text that followed the colon in the resolved script entry. It is
            // not checked for digits.
            systemProps.put( SYSTEM_SOCKS_HOST_KEY,
                             m_szAutoServer );
            systemProps.put( SYSTEM_SOCKS_PORT_KEY,
                             m_szAutoPort );
        }
        else if (getProperty(FIREWALL_KEY).equals(FIREWALL_SOCKS))
        {
            systemProps.put( SYSTEM_SOCKS_HOST_KEY,
                             SETTINGS.getProperty(SOCKS_SERVER_KEY) );
            systemProps.put( SYSTEM_SOCKS_PORT_KEY,
                             SETTINGS.getProperty(SOCKS_PORT_KEY) );
        }

        System.setProperties(systemProps);
    }
	// -----------------------------------------------------------------------
    public static void uninstallPlainSocks()
    {
        Properties systemProps = System.getProperties();

        systemProps.remove( SYSTEM_SOCKS_HOST_KEY );
        systemProps.remove( SYSTEM_SOCKS_PORT_KEY );

        System.setProperties(systemProps);

    }

    /**
     * Any exception, including an unknown host, is logged and turned into false, so callers only
     * ever see a boolean.
     */
    private static boolean ping(String server)
    {
        try
        {
        	Tools.writeString("Network.ping():  pinging "+server);
        	if (Tools.ping(server))
            {
               Tools.writeString("Network.ping(): ping was ok");
               return true;
            }
        	return false;
        }
        catch (UnknownHostException e)
        {
          Log.put("UnknownHost exception pinging "+server);
          Log.put("  "+e);
          System.out.println("pinging unknown host");
          return false;
        }
        catch (Exception e)
        {
          Log.put("Exception pinging "+server);
          Log.put("  "+e);
          return false;
        }
    }



    // -----------------------------------------------------------------------
    /**
     * Checks if the internet connection is established.
     * Pings the socks, proxy or name servers; if none answers on a direct
     * connection, it requests a getByName() for the selection server.
     */
    public static boolean isConnected()
    {
    	// The socks system properties are brought in line with the current settings before any
    	// ping is made.
    	setupSocks();

    	//Special processing for FIREWALL_AUTO
    	if (getProperty(FIREWALL_KEY).equals(FIREWALL_AUTO))
    		return isAutoConnected();

        String server = null;
        String serverList = null;
        StringTokenizer servers = null;
        String codeServer = null;



        // first, figure out which list of servers to ping
        if (getProperty( FIREWALL_KEY ).equals( FIREWALL_SOCKS ))
        {
            Tools.writeString("Network.isConnected():  pinging socks server");
        	serverList = getProperty( SOCKS_SERVER_KEY );
        }
        else if (getProperty( FIREWALL_KEY ).equals( FIREWALL_PROXY ))
        {
            Tools.writeString("Network.isConnected():  pinging proxy server");
        	serverList = getProperty( PROXY_SERVER_KEY );
        }
        else
        {
            Tools.writeString("Network.isConnected():  pinging name servers");
        	serverList = getProperty( NAME_SERVERS_KEY );
        }

        Tools.writeString("Network.isConnected():  servers to ping are:  " + serverList );

        //Try to ping the appropriate list of serverList
        servers = new StringTokenizer(serverList, ",;");
        while (servers.hasMoreTokens())
        {
    		server = servers.nextToken().trim();
            if (ping(server))
            {
            	return true;
            }
            else

                if ( getProperty( CONNECTION_KEY, "" ).equals( CONNECT_DIRECT ) &&
                     getProperty( FIREWALL_KEY ).equals(FIREWALL_PROXY) )
            {
                // we know we've failed to ping the proxy server and this situation
                //  isn't dialup. Lets assume we have no connection
            	return false;
            }
            else
            if (getProperty( FIREWALL_KEY ).equals(FIREWALL_SOCKS))
            {
            	return false;
            }
        }

        // we didn't find a server that responded to a ping; let's try getByName()
        String connectType = getProperty( CONNECTION_KEY, "" );
        // Reached only when no ping answered. An empty list or a non-direct connection counts as
        // offline. Otherwise a name lookup of the selection server decides.
        if (serverList.equals("") || !connectType.equals(CONNECT_DIRECT))
        {
            return false;
        }
        else
        {
          codeServer = UCProperties.getProperty("selectionServer");
          try
          {
            Tools.writeString("Network.isConnected():  checking IP address of server " + codeServer);
            // Only name resolution is tested here. No connection to the server is opened.
            InetAddress.getByName(codeServer);
          }
          catch (UnknownHostException e)
          {
            Log.put("UnknownHost exception on getByName for "+codeServer);
            Log.put("  "+e);
            System.out.println("unknown host on getby name : direct");
            return false;
          }
          System.out.println("get by name was ok: direct");
          return true;
        }
    }

    /**
     * returns a delimited string of the current dialup connection names,
     * or an empty string on failure
     */
    public static String getDUNList()
    {
        try
        {
            // Any failure from the tools layer yields an empty string.
            return Tools.getDUNList();
        }
        catch (Exception e)
        {}
        return "";
    }

    /**
     * Get the configuration file used for resolving proxies.
     * An http location is downloaded; any other location is copied
     * as a local/shared file.
     */
    public static void getAutoConfig()
                   throws AutoProxyRetrievalException
    {
        String m_szAutoLocation = getProperty( AUTO_LOCATION_KEY );
      boolean bHTTP = false;

        try
        {
          // Only a URL whose protocol is exactly http, ignoring case, is downloaded. Https, other
          // URLs and plain paths all fall to the file copy branch below.
          URL autoURL = new URL(m_szAutoLocation);
          String szURLProtocol = autoURL.getProtocol();

          if ( szURLProtocol.equalsIgnoreCase( "http") )
        bHTTP = true;
        }
      catch( MalformedURLException e )
      {
        Tools.writeString("Network.getAutoConfig:  bad URL for automatic configuration:" + m_szAutoLocation );
        Tools.writeString("Network.getAutoConfig:  an attempt will be made to get the file as local/shared");
      }

      if ( bHTTP )
      {

        // open a remote connection to download the file
          HTTPRequest request;
          HTTPReply reply;
        int nbytesRead;
          int DEFAULT_BUFFER_SIZE = 4096;
          byte[] bBuffer = new byte[DEFAULT_BUFFER_SIZE];
          FileOutputStream fileStream;
        File autoConfigFile = new File( AUTO_CONFIG_FILE );

          request = new HTTPRequest( m_szAutoLocation,
                                     new Mime(), "GET", "");

          try
        {
          reply=request.send();

          String szHeader = reply.getHeader();
          Mime mime = reply.getMime();

          Tools.writeString("Network.getAutoConfig(): HTTP reply header is " + szHeader);
          Tools.writeString("Netowrk.getAutoConfig(): HTTP reply mime is: " + mime );


            Tools.writeString( mime.toString() );


          // Any code other than exactly "200" fails, including other 2xx codes and redirects. The
          // exception thrown here is caught just below and rethrown with its message.
          if (!reply.getCode().equals(HTTPReply.CODE_OK))
        {
            Tools.writeString( "Network.getAutoConfig(): HTTP reply code was:  " + reply.getCode() );
          throw new AutoProxyRetrievalException();
        }

          }
          catch( Exception e )
          {
              Tools.writeString("Network.getAutoConfig(): Exception while retrieving autoproxy file:  " + e );
              throw new AutoProxyRetrievalException( e.toString() );
          }

          // The body stream is taken only after the status check has passed.
          InputStream in = reply.getStream();

        // create a file to receive the contents
        try
        {
          fileStream = new FileOutputStream( autoConfigFile );
        }
          catch( IOException e )
          {
              Tools.writeString("Network.getAutoConfig(): Exception creating autoproxy file: " + autoConfigFile + " on local system: " + e );
            throw new AutoProxyRetrievalException( e.toString() );
          }

        // download it to 'proxy.cfg'
          try
          {
        // The loop copies until read reports end of stream with a negative count. A zero-byte read
        // keeps looping.
        while ( ( nbytesRead = in.read(bBuffer, 0, DEFAULT_BUFFER_SIZE) ) >= 0 )
            fileStream.write( bBuffer, 0, nbytesRead );
          }
        catch( Exception e )
          {
            Tools.writeString("Network.getAutoConfig(): Exception moving autoproxy file to proxy.cfg on local system: " + e );
            // The stream is closed before the partial file is deleted, so no half download is left
            // behind.
            try
            {
              fileStream.close();
              autoConfigFile.delete();
              in.close();
          }
        catch( IOException exc )
          {
              Tools.writeString("Network.getAutoConfig(): Unable to delete partial autoconfiguration file " +
                                autoConfigFile + "!!!" );
          }
          throw new AutoProxyRetrievalException( e.toString() );
          }

          try
        {
          in.close();
          fileStream.close();
        }
        catch( IOException e )
          {
              Tools.writeString("Network.getAutoConfig(): Unable to close the autoconfiguration file: " +
                                autoConfigFile + "!!!" );
          }
      }
      else
      {
          Tools.writeString("Network.getAutoConfig(): gettting autoconfig from " + m_szAutoLocation);
        File sourceFile = new File(m_szAutoLocation);
        // A missing path or a directory fails with an exception. Errors during the copy itself are
        // only printed, and the method returns normally.
        if ( !sourceFile.exists() ||
             !sourceFile.isFile())
        {
          Tools.writeString("Network.getAutoConfig(): source automatic proxy file not found:"+m_szAutoLocation);
          throw new AutoProxyRetrievalException();
        }

        FileInputStream in = null;
        FileOutputStream out = null;
        try
        {
            //open file
            in = new FileInputStream( m_szAutoLocation );
            out = new FileOutputStream( AUTO_CONFIG_FILE );

            //Copy file
            for ( int read = in.read(); read >= 0;  read = in.read() )
            {
                out.write(read);
            }
            in.close();
            out.close();
        }
        catch( Exception e )
        {
            e.printStackTrace();
        }
        finally
        {
            try
            {
                if ( in != null )
                    in.close();
            }
            catch( IOException exc )
            {
            }
            try
            {
                if ( out != null )
                    out.close();
            }
            catch( IOException exc )
            {
            }
        }
      }
    }


    /**
     * Evaluates the configuration file with the firewall detector.
     */
    public static void evaluateAutoConfig()
                   throws AutoProxyEvaluationException
    {
        String szURL = null;
        String szHost = null;
        String szResult = null;

        System.out.println("evaluate autoconfig");

        // The selection server value is passed as both the URL and the host argument.
        szURL = UCProperties.getProperty("selectionServer");
      szHost = szURL;

      Tools.writeString( "Network.evaluateAutoConfig(): about to run the javascript engine");
      Tools.writeString( "Network.evaluateAutoConfig(): url = " + szURL);
      Tools.writeString( "Network.evaluateAutoConfig(): host = " + szHost);

      try
      {
        // The script is read from AUTO_CONFIG_FILE.
        szResult = AutoProxy.getProxyInfo( szURL,szHost,AUTO_CONFIG_FILE );
          Tools.writeString("Network.evaluateAutoConfig(): FindProxyForURL returns : " + szResult );
      }
      catch ( EvaluatorException ee )
      {
        Tools.writeString("Network.evaluateAutoConfig(): evaluator exception  " + ee );
        throw new AutoProxyEvaluationException( ee.toString() );

      }
      catch ( JavaScriptException jse )
      {
          Tools.writeString("Network.evaluateAutoConfig(): javascript exception " + jse );
        throw new AutoProxyEvaluationException( jse.toString() );
      }
        catch( Exception e )
        {
            Tools.writeString("Network.evaluateAutoConfig(): exception evaluating file " + e );
            throw new AutoProxyEvaluationException( e.toString() );
        }


      // The list is stored only on success. A failed evaluation throws first and leaves the
      // previous list in place for isAutoConnected.
      m_szAutoServerList = szResult ;

    }

    /**
     * Entries are tried in list order. The first DIRECT entry decides by name lookup. The first
     * SOCKS or PROXY entry whose host answers a ping sets the auto type, server and port. Unknown
     * entries are skipped.
     */
    private static boolean isAutoConnected()
    {
        //Setup types of connections here
        StringTokenizer sztCommand=new StringTokenizer(m_szAutoServerList, ";");

        //Loop through command list until one is resolved or failed
        Tools.writeString("Network.isAutoConnected(): get auto type and server");
        while (sztCommand.hasMoreTokens())
        {
           //Get  the command
           String szConnection = sztCommand.nextToken().trim();

           //Connections:
           // Socks type; Ex: SOCKS socks.example:1080
           // Proxy type; Ex: PROXY proxy.example:8080, PROXY proxy1.example:8080
           // Direct type
           if (!szConnection.startsWith("SOCKS") && !szConnection.startsWith("PROXY"))
           {
               // DIRECT returns at once. Later entries are never tried, even when the lookup
               // fails.
               if (szConnection.startsWith("DIRECT"))
               {
                   m_szAutoIs = "DIRECT";
                   m_szAutoServer = "";
                   m_szAutoPort   = "";

                   String szCodeServer = UCProperties.getProperty("selectionServer");
                  try
                  {
                    Tools.writeString("Network.isAutoConnected():  checking IP address of server " + szCodeServer);
                    InetAddress.getByName(szCodeServer);
                  }
                  catch (UnknownHostException e)
                  {
                    Tools.writeString("Network.isAutoConnected(): Auto direct failed, not connected");
                    return false;
                  }
                  Tools.writeString("Network.isAutoConnected(): get by name was ok: Auto direct");
                  return true;

               }
               else
               {
                  Tools.writeString("Network.isAutoConnected(): Bad script!");
                  continue;
               }
           }

           //Get command type: SOCKS or PROXY servers
           if (szConnection.startsWith("SOCKS"))
           {
              m_szAutoIs = "socks";
           }
           else
           {
              m_szAutoIs = "proxy";
           }

           //Get proxy type; command <blank> Type<blank>Server:port
           int nBlank = szConnection.indexOf(" ");
           String szServer = szConnection.substring(nBlank);

           //Get server name; separated by :
           int nColon = szServer.indexOf(":");
           // An entry without a colon ends the whole search with false, rather than moving to the
           // next entry.
           if (nColon == -1)
           {
              Tools.writeString("Network.isAutoConnected(): no socks port information on autoConfig file");
              m_szAutoIs = "";
              m_szAutoServer = "";
              return false;
           }

           m_szAutoPort = szServer.substring(nColon + 1);     // skip over the colon
           szServer = szServer.substring(0, nColon).trim();

           //Check if server can be resolved.
           if (ping(szServer))
           {
              if (m_szAutoIs.equals("socks"))
              {
                 Tools.writeString("isAutoConnected(): connection is SOCKS, server is " + szServer + ":" + m_szAutoPort);
                 m_szAutoServer = szServer;
                 // The server is set before setupSocks runs, because installPlainSocks copies it
                 // into the system properties.
                 setupSocks();
              }
              else
              {
                 Tools.writeString("isAutoConnected(): connections is PROXY, server is " + szServer + ":" + m_szAutoPort);
                 m_szAutoServer = szServer;
              }
              return true;
           }

           //Try failed, initialize values for next attempt.
           m_szAutoPort = "";
        }

        // No entry resolved. The auto type, server and port are cleared.
        m_szAutoIs = "";
        m_szAutoServer = "";
        m_szAutoPort = "";
        return false;
    }

    // ---------------------------------------------------------------------------
    public static void main(String[] arg) throws Exception
    {
        System.out.println( "Dial-up connections are:  " + Tools.getDUNList() );

        String REG_OPEN_KEY  = "HKEY_LOCAL_MACHINE";
        String BASE_KEY      = "SOFTWARE\\IBM\\Upgrader";
        String key           = "CodeServer";

        System.out.println( "Testing 1 2 3 " + Tools.getRegData( REG_OPEN_KEY, BASE_KEY, key ) );
    }
} // class Network
