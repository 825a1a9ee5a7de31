package com.ibm.surfin;

import com.ibm.net.Network;
import com.ibm.net.Phone;
import com.ibm.net.ftp.FTPCancelException;
import com.ibm.net.ftp.FTPException;
import com.ibm.net.ftp.FTPFile;
import com.ibm.net.ftp.FTPRecordException;
import com.ibm.net.ftp.FTPRecordTransferTypeException;
import com.ibm.net.ftp.FTPSession;
import com.ibm.net.http.HTTPReply;
import com.ibm.net.http.HTTPRequest;
import com.ibm.net.http.Mime;
import com.ibm.uc.server.ServerServices;
import com.ibm.util.Log;
import com.ibm.util.PersistentProperties;
import com.ibm.util.StringParser;

import ibm.upgrader.recognizer.Recognizer;
import ibm.upgrader.tools.Tools;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.net.MalformedURLException;
import java.net.UnknownHostException;
import java.util.Date;
import java.util.Properties;
import java.util.StringTokenizer;

/**
 * Title:        Surf-In
 */

public class Engine
{

  // Constants
  static final String FILE_SEP = System.getProperty("file.separator");
  static final String SYSTEM_RECO_NAME = "SystemRecognizer";
  static final String SYSLEVEL_FILE    = "C:" + FILE_SEP + "SYSLEVEL.IBM";

  // Surf-In Properties
  private PersistentProperties m_netProperties;

  // SMB flag - determine if SMB configuration is in use
  private boolean       m_blnIsSMB;

  private String MIME_FILENAME;
  private String m_codeServer,   // The name or IP of the code server/surf-in
                 m_clientLevel;  // Current client level to send in User-Agent

  private File m_sysRecoPath,    // Default location to look for system recognizer
               m_baseDirectory,  // Default directory are relative to
               m_sessDirectory;  // Save files in session directory

  // Variables used to calculate transfer rate
  private int  m_iTransferTime;
  private long m_lMarkedStartTime;
  private int  m_iTransferSize;


  /**  Constructor
   *
   */
  public Engine()
  {
      // Build a session subdirectory - methods are all static, we don't need to hold objects
      m_sessDirectory = new File(Tools.getSessionDir());

      init();

      m_blnIsSMB = false;
  }

  /**  SMB Constructor
   *
   */
  public Engine(String szMode)
  {
      // Use the SMB repository as the session directory
      m_sessDirectory = new File(Network.getProperty("smbRepository"));

      init();

      m_blnIsSMB = true;
  }

  /** init - initialize internal variables
    */
  private void init()
  {
     m_baseDirectory  = new File(Tools.getUCInstallDir());         // Default base directory
     m_sysRecoPath    = m_sessDirectory;                           // Default is session directory
     m_iTransferTime = -1;
     m_lMarkedStartTime = 0;
     m_iTransferSize = 0;
     m_clientLevel = UCProperties.getProperty("clientLevel");
     MIME_FILENAME = UCProperties.DIRECTORY + "mime.properties";

     // Get the code server data
     m_codeServer = UCProperties.getProperty("selectionServer");
  }

  /** setClientLevel - sets internal variable clientLevel
   *  @param szClientLevel - current 'build' level
   */
  public void setClientLevel( String szClientLevel )
  {
    m_clientLevel = szClientLevel;
  }

   /**
    * setSysRecoPath - changes the default location of the system recognizer
    *
    * @param szSysRecoPath: the new location
    */
  public void setSysRecoPath( String szSysRecoPath )
  {
    m_sysRecoPath = new File(szSysRecoPath);
  }

   /**
    * sendHelloRequest - sends default greeting document to the server
    *
    * @return HTTPReply: the reply to the request
    */
  public HTTPReply sendHelloRequest()
   throws MalformedURLException, IOException, UnknownHostException
  {
    return sendHTTPRequest("hello", "");
  }

  /**
   * getSystemRecognizer - pulls up system recognizer files
   *
   * @param HTTPReply: the response to the original request
   * @return Nothing
   */
  public void getSystemRecognizer(HTTPReply reply)
    throws FTPException, IOException, FTPRecordException,
           FTPRecordTransferTypeException, FTPCancelException, Exception
  {
      getSystemRecognizer(0, null, reply);
  }
  
  public void getSystemRecognizer(long taskID, String machineName, HTTPReply reply)
    throws FTPException, IOException, FTPRecordException,
           FTPRecordTransferTypeException, FTPCancelException, Exception
  {
    // Get the mime off the reply
    Mime mime = reply.getMime();
    String ftpRecords, baseDir = "";
    FTPFile sysRecoFile;

    // First, retrieve the system recognizer file list
    ftpRecords = mime.getProperty("SS-FileLists", "");

    // Parse them
    try {
        System.out.println("RECOPATH "+m_sysRecoPath);
        FTPSession.FTP_SESSION.setWorkingDirectory(m_sysRecoPath);        
        StringTokenizer st = new StringTokenizer(ftpRecords, ";");
        System.out.println("FTP___>>> machine & ID" +machineName+taskID);
        // Retrieve each file using the FTP session singleton
        while (st.hasMoreTokens()) {
            if(machineName != null)
            {
                if(ServerServices.getInstance().isCanceling(machineName, taskID)) {
                    throw new FTPCancelException("Get System recognizer canceled by user");
                }
            }
            sysRecoFile = new FTPFile(st.nextToken());
            System.out.println("FTP___>>> " + sysRecoFile);
            FTPSession.FTP_SESSION.get(sysRecoFile);
        }
    }
    catch(Exception e)
    {
        throw e;            
    }
    finally
    {
        FTPSession.FTP_SESSION.setWorkingDirectory(m_baseDirectory);                
    }          
  }

  /**
   * runSystemRecognizer - loads and runs the system recognizer
   *
   * @param none
   * @return Properties system properties including error log
   */
  public Properties runSystemRecognizer()
    throws Throwable
  {
    Recognizer systemRecognizer = null;
    Properties systemProperties = null;

    // Determine the base directory
    String baseDir = Tools.getUCInstallDir();

    Log.put(getClass().getName() + ".runSystemRecognizer:  basedir is " + baseDir);

    // Change to the system recognizer directory
    Tools.changeDir(Tools.getSystemRecoDir());

    // Clear the loader's cache and load/resolve the class
    SSClassLoader CLoader = new SSClassLoader();
    try
    {
        Class recoClass = CLoader.loadClass(SYSTEM_RECO_NAME, true, true);

        // Create an instance of the system recognizer class
        systemRecognizer = (Recognizer)recoClass.newInstance();

        systemProperties = systemRecognizer.run();
    }
    finally
    {
        // Change to the base directory
        Tools.changeDir(Tools.getUCInstallDir());
    }

    return systemProperties;
  }


   /**
    * sendMyComputerRequest - get client info, send back to server
    *
    * @param Properties: the list of properties from the system recognizer
    * @return HTTPReply: the reply to the request
    */
  public HTTPReply sendMyComputerRequest(Properties systemProperties)
   throws MalformedURLException, IOException, UnknownHostException
  {
    return sendHTTPRequest("mycomputer", systemProperties.toString());
  }

   /**
    * getCandidateList - builds a list of recognized fixes from the server's response
    *
    * @param HTTPReply: the response to the client's request sent by the code server
    * @return CandidateList: the built list
    */
  public CandidateList getCandidateList(HTTPReply reply)
    throws DBCreationException, IOException
  {
    String dbstring = "";
    StringParser dbParser;
    dbParser = new StringParser(reply.getContent());
    Log.put("\nparse string is:  " + reply.getContent());

    if (dbParser.hasMoreTokens() == true)
    {
        dbParser.parse("<!--");
        dbstring = dbParser.parse("-->");
        Log.put("\ndbstring is:  " + dbstring);
    }
    else
    {
    	Log.put("getCandidateList: HTTP reply was empty - server is down");
        throw new DBCreationException();
    }

    return new CandidateList(dbstring);
  }

  /**
   * sendHTTPRequest - send a request to the server
   *
   * @param String: the selector to send along
   * @param String: the data to post in the request
   * @return HTTPReply: the reply to the request sent
   */
  private HTTPReply sendHTTPRequest(String selector, String content)
      throws IOException, UnknownHostException
  {
    String url = "http://" + m_codeServer + "/SurfinService/" + selector;
    Log.put("sendHTTPRequest:  url is " + url);

    HTTPRequest request = new HTTPRequest(url, getMime(), "POST", content);
    Log.put("sendHTTPRequest:  req is " + request);

    Log.put("Sending request...");
    HTTPReply reply = request.send();

    Log.put("Getting header...");
    reply.getHeader();

    Log.put("Getting mime...");
    Mime replyMime = reply.getMime();

    // Save off the mime object
    Log.put("Saving mime to file.");
    saveMime(replyMime);

    // Check if a new code server needs to be used
    Log.put("Checking for new code server.");
    String newCodeServer = replyMime.getProperty("ServerURL", "");
    if(!newCodeServer.equals(""))
    {
      // Newly supplied code server - use it for next time
      m_codeServer = newCodeServer;
    }

    // used for the transfer rate calculation
    markStartOfTransfer();
    Log.put("main:  reply header was " + reply.getHeader());
    Log.put("main:  reply mime was " + reply.getMime());
    Log.put("main:  reply content was " + reply.getContent());
    markEndOfTransfer();
    m_iTransferSize = reply.getContent().length();

    return reply;
  }


  /** getMime - returns a mime object for use with the surf-in servlet
   *
   *  @return Mime - the mime object
   */
  private Mime getMime()
  {
    Mime result = new Mime();

    // Load mime from file
    Mime localMime = loadMime();

    result.put("Country-Code", getCountryCode());
    result.put("Thruput", Integer.toString(getBytesPerSecond()));
    result.put("User-Agent", m_clientLevel);
    result.put("content-type", "text/html");

    String content = localMime.getProperty("Set-Cookie");
    if (content == null)
    {
      String coDate = getFirstUseDate().toString().replace(' ', '_');
      content = "fu=" + coDate + ";" ;
    }
    result.put("Cookie", content);

    String connectionType = getConnectionType();
    if (! connectionType.equals("")) {
        // only sent when connected by phone
        result.put("SS-Connection", connectionType);
    }
    System.out.println("surfinMime "+result);
    return result;
  }


  /** loadMime - Returns a recent mime object based on the use agents most
   *             recently used mime file.
   *
   *  @return Mime - the most recent mime object
   */
  private Mime loadMime()
  {
    Mime mime = new Mime();
    try
    {
      FileReader mimeFile = new FileReader(MIME_FILENAME);
      mime.load(new BufferedReader(mimeFile));
      mimeFile.close();
    }
    catch (Exception e)
    {
      System.out.println("Error loading previous mime");
    }

    return mime;
  }

  /** saveMime - saves the mime object to a file so it can be used
   *             on subsequent sessions.
   *
   *  @param Mime - the mime to save
   */
  private void saveMime(Mime templateMime)
  {
    try
    {
      FileOutputStream mimeFile = new FileOutputStream(MIME_FILENAME);
      templateMime.save(mimeFile, "Mime Properties");
      mimeFile.close();
    }
    catch (Exception e)
    {
    }
  }

  /**
   * getCountryCode - determine Country Code
   *
   * @return String: the country code
   */
  private String getCountryCode()
  {
    String  cc = "";

    // Attempt to retrieve country code from the UC properties
    try
    {
      cc = UCProperties.getProperty("CC");
    }
    catch ( Exception e )
    {

    }

    // Attempt to determine country code from the SYSLEVEL file
    if ( cc.equals("") )
    {
      char sysLevel[] = new char[5];
      File sysLevelFile = new File(SYSLEVEL_FILE);
      if (sysLevelFile.exists())
      {
        FileReader rdr = null;
        try
        {
          rdr = new FileReader(sysLevelFile);
          rdr.read(sysLevel, 0, 5);
          cc = new String(sysLevel, 3, 2);
        }
        catch (Exception e) {}
        finally
        {
          try { rdr.close(); } catch(Exception ex) {}
        }
      }
    }

    // If at this point we don't know the cc, just assume that we are in US
    if ( cc.equals("") )
    {
      cc = "US";
    }

    return cc;
  }


  /**
   * getBytesPerSecond - determine connection speed
   *
   * @return integer with bytes/sec.
   */
  private int getBytesPerSecond()
  {
    return 2000; // fixed value
  }


  /** getConnectionType - Retrieves the SS-Connection value used for logging
   *                      purposes.
   *
   *  @return String - SS-Connection value
   */
  private String getConnectionType()
  {
    String connection = "";
    String REG_OPEN_KEY = "HKEY_LOCAL_MACHINE";
    String BASE_KEY     = "SOFTWARE\\IBM\\Upgrader";

    try
    {
        // check if we are connected
        if ( Phone.getInstance().checkConnect() == 0 )
        {
           String toll = "";
           // check if we have a 800 number
           toll = Tools.getRegData(REG_OPEN_KEY, BASE_KEY, "Toll");

           // if we are connected to a 800 number
           if (toll.equals("1"))
           {
              connection = "800";
           }
           else
           {
              // otherwise grab the phone number
              connection = Tools.getRegData(REG_OPEN_KEY, BASE_KEY, "EditedPhoneNum");
           }
        }
        else
        {
          // SS-Connection is not required
          connection = "";
        }
    }
    catch ( Throwable t )
    {
      // There was an error retrieving the registry entry.
    }
    return connection;
  }


  /** getFirstUseDate - Returns the date used for the first-use cookie;
   *                    currently the present date.
   *
   *  @return Date - the date for the cookie
   */
  private java.util.Date getFirstUseDate()
  {
    java.util.Date result;
    result = new java.util.Date();
    return result;
  }

  /** markStartOfTransfer - records the approximate start of a transfer
   *
   */
  private void markStartOfTransfer()
  {
    m_iTransferTime = -1;
    m_lMarkedStartTime = System.currentTimeMillis();

  }

  /** markEndOfTransfer - records the approximate time that the transfer
   *                      has ended.  Must follow markStartOfTransfer.
   */
  private void markEndOfTransfer()
  {
    if (-1 == m_iTransferTime)
    {
      long markedEndTime = System.currentTimeMillis();
      m_iTransferTime = (int)(markedEndTime - m_lMarkedStartTime);
    }
  }

  public long getTransferRate()
  {
    // Return the transfer rate in bytes/second
    long result = -1;
    if ((m_iTransferTime > 0) && (m_iTransferSize > 0))
    {
      result = (long) m_iTransferSize * 1000 / m_iTransferTime;
    }
    else
    {
      result = m_iTransferSize;
    }

    // return the result
    return result;
  }


    /** Main
    *
    */
    public static void main(String[] args)
    {
        Engine engine = new Engine();

        engine.markStartOfTransfer();
        try
        {
          Thread.sleep(5000);
        }
        catch(Exception e) {}
        engine.markEndOfTransfer();

        System.out.println("getTransferRate() == " + engine.getTransferRate() );
    }
}
