/*
 * Static facade that forwards platform work (logging, OS and hardware queries, file and directory
 * handling, registry and INI access, process spawning, network checks and shell folder lookup) to
 * one ToolsImpl instance held in a shared static field. setToolsImpl must run first: it stores
 * that instance and copies its database directory, and each method that reaches the implementation
 * dereferences the field, so an earlier call throws a NullPointerException. Most methods pass
 * their arguments straight through. A few add local logic: level-filtered logging against a
 * property, clamping drive space to int, ending the current directory with a separator, building
 * update directories under the database directory, caching host lookups for ping, recursive
 * registry key deletion and comparisons on packed date and time integers. Several wrappers swallow
 * delegate exceptions and return a fallback instead, and validate runs many of the calls against
 * fixed drive C paths, printing each outcome.
 */
package ibm.upgrader.tools;

import com.ibm.surfin.UCProperties;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.Hashtable;
import java.util.StringTokenizer;

/**
 * Every member is static, so the one configured implementation and the host cache are shared by
 * all callers in the JVM.
 */
public class Tools
{
  /**
   * Cache from the exact address string passed to ping(String) to its resolved InetAddress.
   * Entries are added but never removed, so a name is resolved once and that first answer is
   * reused for the life of the class. Hashtable synchronizes each get and put, but the
   * containsKey, get and put sequence in ping is not atomic as a whole.
   */
  private static Hashtable hostNames = new Hashtable();
  /**
   * Read once from the JVM's file.separator property at class load. The directory builders below
   * append it after each segment, so every path they return ends with it.
   */
  public static final String FILE_SEP = System.getProperty("file.separator");
  /**
   * Copied from the implementation in setToolsImpl and not refreshed afterwards unless
   * setToolsImpl runs again. It is public and not final, so any caller that assigns it changes
   * every path built below. The builders concatenate it directly with the next segment, so it must
   * already end with a separator for the result to be a well-formed path.
   */
  public static String DATABASE_DIRECTORY;
  /**
   * Single shared implementation that nearly every method forwards to. It stays null until
   * setToolsImpl is called.
   */
  private static ToolsImpl m_tools;
  /**
   * Fixed value returned by getSDKVersion; it does not come from the implementation.
   */
  private static final String sdk_Version = "1.00";

  /**
   * Of these OS name constants, this class compares only WINDOWS_2000 and WINDOWS_98, both against
   * the os.name property inside isWFileProtected.
   */
  public static final String OS2 = "OS/2";
  public static final String NETWARE = "Netware";
  public static final String WINDOWS_95 = "Windows 95";
  public static final String WINDOWS_98 = "Windows 98";
  public static final String WINDOWS_NT = "Windows NT";
  public static final String WINDOWS_2000 = "Windows 2000";
  public static final String WINDOWS_ME = "Windows Millennium Edition";
  public static final String WINDOWS_Me = "Windows Me";
  public static final String WINDOWS_XP = "Windows XP";
 
  //-----------------------------------
  public static void setToolsImpl(ToolsImpl toolsImpl)
  {
    // The field is assigned before it is read on the next line. A null argument therefore leaves
    // m_tools null and then throws a NullPointerException while fetching the database directory.
    m_tools = toolsImpl;
  // Takes a snapshot of the directory at this moment. getSessionDir and the update path builders
  // use this copy, not a fresh query to the implementation.
  DATABASE_DIRECTORY = m_tools.getDatabaseDirectory();
  } // end

  //-----------------------------------
  public static boolean ready()
  {
    // Calling this before setToolsImpl does not return false; it throws a NullPointerException,
    // because the null field is dereferenced.
    return m_tools.ready();
  } // end


  //-----------------------------------
  public static void log(String entry)
  {
    // Same effect as writeString(String): the text is always written, with no check against the
    // logLevel property.
    m_tools.writeString(entry);
  } // end

    //-----------------------------------
    public static void put(Object source,String info)
    {
        // The put overloads differ only in which arguments reach the implementation. No level
        // filtering happens at this layer, unlike writeString(String, int).
        m_tools.put(source,info);
    }//end

    //-----------------------------------
    public static void put(Object source,String info,int level)
    {
        m_tools.put(source,info,level);
    }//end

  //-----------------------------------
  public static void put(Object source)
  {
    m_tools.put(source);
  } // end

  //-----------------------------------
  public static void put(Object source, int level)
  {
    m_tools.put(source, level);
  } // end
  //-----------------------------------
  public static void writeString(String info){
      // Unconditional write. Use the two-argument overload when the message should be filtered by
      // level.
      m_tools.writeString(info);
   }//end
  //-----------------------------------
  // Writes only when level does not exceed the configured "logLevel" (default 2).
  public static void writeString(String info,int level)
  {
    // Fallback log level used when the logLevel property is absent.
    Integer  nDefaultValue = new Integer(2);
    // The property is looked up on every call, so a change to logLevel takes effect on the next
    // message without any restart.
    String   szLogLevel = UCProperties.getProperty("logLevel", nDefaultValue.toString());
    // A logLevel value that is not a decimal integer makes this constructor throw a
    // NumberFormatException, so the message is neither written nor filtered.
    Integer  nLogLevel = new Integer(szLogLevel);
      // Lower numbers pass more easily. With logLevel "3", a message at level 2 is written and one
      // at level 4 is dropped; with the default of 2, only levels 2 and below are written.
      if (level <= nLogLevel.intValue()){
        m_tools.writeString(info);
      }
  }//end
  //-----------------------------------
  public static String getSDKVersion()
  {
    return sdk_Version;
  } // end

  //-----------------------------------
  public static String getClientLevel()
  {
    // Plain forward; the client level string comes entirely from the implementation.
    return m_tools.getClientLevel();
  } // end

  //-----------------------------------
  public static String getUCInstallDir()
  {
    return m_tools.getUCInstallDir();
  } // end


  //-----------------------------------
  public static String getSessionDir()
  {
    // Returns the same base directory that getSystemRecoDir and getUpdateDir build on, with no
    // segment or separator added.
    return DATABASE_DIRECTORY;
  } // end






    //-----------------------------------
    public static String getInstallLanguage()
   {
    return m_tools.getInstallLanguage();
  }

    //-----------------------------------
    public static String getSystemRecoDir()
    {
      // With DATABASE_DIRECTORY "data/" and separator "/", this yields "data/system/".
      return (DATABASE_DIRECTORY + "system" + FILE_SEP);
    } // end


    //-----------------------------------
    public static String getUpdateDir(String update)
    {
      // With DATABASE_DIRECTORY "data/", update "u1" and separator "/", this yields "data/u1/". A
      // null update is concatenated as the text "null", following Java string concatenation.
      return (DATABASE_DIRECTORY + update + FILE_SEP);
    } // end


  //-----------------------------------
  public static String getUpdateBaseDir(String update)
  {
    // Builds on getUpdateDir, so "u1" gives "data/u1/basefiles/" with the base and separator from
    // the previous example. getUpdateRecoDir and getUpdateDocsDir follow the same pattern with
    // their own subfolder names.
    return (getUpdateDir(update) + "basefiles" + FILE_SEP);
  } // end


  //-----------------------------------
  public static String getUpdateRecoDir(String update)
  {
    return (getUpdateDir(update) + "recognizers" + FILE_SEP);
  } // end


  //-----------------------------------
  public static String getUpdateDocsDir(String update)
  {
    return (getUpdateDir(update) + "docs" + FILE_SEP);
  } // end


  //=================================================================================================
  //
  // CBLEWUP APIS FOR OS INFORMATION, HARDWARE INFORMATION, AND MACHINE SPECIFIC THINGS.
  //
  //=================================================================================================

    //-----------------------------------
    public static String getOSName()
    throws CBlewUpException
    {
      return m_tools.getOSName();
    } // end

    //-----------------------------------
    public static String getOSVersion()
    throws CBlewUpException
    {
      return m_tools.getOSVersion();
    } // end

    //-----------------------------------
    public static String getOSPath()
    throws CBlewUpException
    {
      return m_tools.getOSPath();
    } // end

    //-----------------------------------
    public static String getDisplayLanguage()
    throws CBlewUpException
    {
      return m_tools.getDisplayLanguage();
    } // end

    //-----------------------------------
    public static String getBios()
    throws CBlewUpException, IOException, InterruptedException
    {
      return m_tools.getBios();
    } // end


  //=================================================================================================
  //
  // CBLEWUP APIS FOR DISK RELATED THINGS.
  //
  //=================================================================================================

    //-----------------------------------
    public static int fileSize(String fileName)
    throws PathNotFoundException, CBlewUpException,
    FileNotFoundException, IOException
    {
      return m_tools.fileSize(fileName);
    } // end

    //-----------------------------------
    public static int fileSize(File file)
    throws PathNotFoundException, CBlewUpException,
    FileNotFoundException, IOException
    {
      return m_tools.fileSize(file);
    } // end

  //-----------------------------------
  public static boolean fileDelete(String fileSpec)
  throws CBlewUpException
    {
      return m_tools.fileDelete(fileSpec);
    } // end

  //-----------------------------------
  public static boolean fileExists(String fileSpec)
  throws CBlewUpException
    {
      return m_tools.fileExists(fileSpec);
    } // end

    //-----------------------------------
    public static String getLocalFixedDrives()
    {
        return m_tools.getLocalFixedDrives();
    } // end

    //-----------------------------------
    public static int remainingDriveSpace(char driveLetter)
    throws CBlewUpException
    {
      // The implementation reports free space as a long, which can exceed the int range on large
      // drives.
      long freeDriveSpace =
        m_tools.remainingDriveSpace(driveLetter);

    // Clamp to the int range.
    int freeDriveSpaceInt;
    // For example, a reported 5,000,000,000 exceeds Integer.MAX_VALUE and is returned as
    // 2147483647. Values in range pass through unchanged. Only the upper bound is clamped, so a
    // value below Integer.MIN_VALUE would still wrap in the cast.
    if(freeDriveSpace > Integer.MAX_VALUE)
    freeDriveSpaceInt = Integer.MAX_VALUE;
    else
    freeDriveSpaceInt = (int)freeDriveSpace;

    return freeDriveSpaceInt;
    } // end


    //-----------------------------------
    public static long driveSpace(String path)
    throws CBlewUpException
    {
        // Unlike remainingDriveSpace, this returns the implementation's long value with no
        // clamping.
        return m_tools.driveSpace(path);
    } // end

    //-----------------------------------
    public static boolean checkDriveSpace(File target)
    throws CBlewUpException
    {
        return m_tools.checkDriveSpace(target);
    } // end


  //-----------------------------------
  public static String getCurrentDir()
  throws CBlewUpException
  {
    // A null result from the implementation would throw a NullPointerException at the endsWith
    // check on the next line.
    String dir = m_tools.getCurrentDir();
    // Ensures callers can append a file name directly. For example, "C:\temp" becomes "C:\temp"
    // followed by one separator, and a value that already ends in a separator is returned
    // unchanged.
    if(!dir.endsWith(FILE_SEP))
    dir = dir + FILE_SEP;
    return dir;
  } // end


  //-----------------------------------
  public static void copyDirectory(String sourceDir,
  String targetDir)
  throws CreateDirectoryException, FileCopyException, CBlewUpException
  {
    m_tools.copyDirectory(sourceDir, targetDir);
  } // end


  //-----------------------------------
  public static void zapDirectory(String directory)
  throws RemoveDirectoryException, CBlewUpException
  {
    m_tools.zapDirectory(directory);
  } // end

    //-----------------------------------
    public static boolean createDir(String dirName)
    {
      return m_tools.createDir(dirName);
    }
    //-----------------------------------
    public static void eraseFiles(String path)
    throws CBlewUpException
    {
     m_tools.eraseFiles(path);
    }

  //-----------------------------------
  public static int getCRC(String fileName)
  throws FileOpenException, CBlewUpException
  {
    return m_tools.getCRC(fileName);
  } // end


  //-----------------------------------
  public static void copyFile(String sourceFile,
  String targetFile)
  throws CreateDirectoryException,
  FileCopyException, CBlewUpException
  {
    m_tools.copyFile(sourceFile, targetFile);
  } // end


  //-----------------------------------
  public static void delayedMove(String sourceFile,
  String targetFile)
  throws CBlewUpException
  {
    // delayedMove and delayedMoveFile forward identical arguments to the same implementation
    // method, so they behave the same.
    m_tools.delayedMove(sourceFile, targetFile);
  } // end

  //------------------------------------
  public static void delayedMoveFile(String sourceFile, String targetFile)
    throws CBlewUpException
  {
    m_tools.delayedMove(sourceFile, targetFile);
  }// end

  //------------------------------------
  public static void undoDelayedMove(String sourceFile,
  String targetFile)
  throws CBlewUpException, IOException
  {
    m_tools.undoDelayedMove(sourceFile, targetFile);
  } // end


  //-----------------------------------
  public static void delayedErase(String sourceFile)
  throws CBlewUpException
  {
    m_tools.delayedErase(sourceFile);
  } // end


  //-----------------------------------
  public static String tempName(String target)
  throws CBlewUpException
  {
    String tempName = m_tools.tempName(target);
    return tempName;
  } // end

    //-----------------------------------
    public static String getShortName(String longFileName)
    throws CBlewUpException
    {
       // Plain forward; how a long name maps to a short one is decided entirely by the
       // implementation.
       String shortName = m_tools.getShortName(longFileName);
       return shortName;
    } // end


    //-----------------------------------
    // Returns an empty string if the path cannot be determined.
    public static String filePath(String fileName)
    throws CBlewUpException
    {
    // Starts as the fallback, so a failed lookup yields an empty string rather than an exception.
    String result = "";

    try
    {
        // Any exception here, checked or unchecked, is swallowed by the empty catch below. A
        // caller cannot tell a failed lookup from a genuinely empty path, and CBlewUpException
        // never actually leaves this method.
        result = m_tools.filePath(fileName);
    } // end try
    catch (Exception e)
    {
    } // end catch

    return result;
    } // end


    //-----------------------------------
    public static int fileAttributes(String fileName)
    throws CBlewUpException
    {
      // The returned int is passed through as is; any meaning of its bits is defined by the
      // implementation.
      return m_tools.fileAttributes(fileName);
    } // end

  //-----------------------------------
  public static int dateLastAccess(String fileName)
  throws PathNotFoundException, TimeFunctionException,
  CBlewUpException, FileNotFoundException, IOException
  {
    return m_tools.dateLastAccess(fileName);
  } // end


  //-----------------------------------
public static String fileVersion(String fileName) 
    throws CBlewUpException, IOException
{
// Forwards to the implementation's fileVersion. getFileVersion further down forwards to a
// different implementation method, getFileVersion.
return m_tools.fileVersion(fileName);
}// end


  //-----------------------------------
  public static int dateLastWrite(String fileName)
  throws CBlewUpException, IOException
  {
    return m_tools.dateLastWrite(fileName);
  } // end

  //-----------------------------------
public static void setDateTimeLastWrite(String fileName,
  int year, int month, int day, int hour, int minutes, int seconds,
  int milliseconds)throws
  CBlewUpException
{
     m_tools.setDateTimeLastWrite(fileName, year, month,
                 day,hour,  minutes, seconds,
                 milliseconds);
} // end

  //-----------------------------------
  // Compares a YYYYMMDD date with the given year, month and day.
  public static int  compareDate(int date,
    int year, int month, int day)
  {
     // Packs the parts into the same YYYYMMDD form as date. Comparing 20011231 with year 2002,
     // month 1 and day 5 builds 20020105, and the method returns -1. Integer order matches
     // calendar order only while month stays in 1 to 12 and day in 1 to 31.
     int compareDate = year * 10000 + month * 100 + day;
     if(date < compareDate) return -1;

     else if(date > compareDate) return 1;

     else return 0;
  } // end.

    //-----------------------------------
  public static int timeCreate(String fileName)
  throws PathNotFoundException, TimeFunctionException, CBlewUpException,
  FileNotFoundException, IOException
  {
    return m_tools.timeCreate(fileName);
  } // end

    //-----------------------------------
  public static int timeLastAccess(String fileName)
  throws PathNotFoundException, TimeFunctionException, CBlewUpException,
  FileNotFoundException, IOException
  {
    return m_tools.timeLastAccess(fileName);
  } // end

    //-----------------------------------
  public static int timeLastWrite(String fileName)
  throws PathNotFoundException, TimeFunctionException, CBlewUpException,
  FileNotFoundException, IOException
  {
    return m_tools.timeLastWrite(fileName);
  } // end

    //-----------------------------------
  // Compares an HHMMSS time with the given hour, minute and second.
  public static int compareTime(int time,
    int hour, int minute, int second)
  {
     // Packs the parts into HHMMSS. For time 93015 against hour 9, minute 30 and second 0,
     // compareTime becomes 93000 and the method returns 1. Equal packed values return 0.
     int compareTime = hour * 10000 + minute * 100 + second;
     if(time < compareTime) return -1;

     else if(time > compareTime) return 1;

     else return 0;
  } // end.

    //-----------------------------------
    public static String contentString(String fileName, int start,
    int size)
    throws FileOpenException, PathNotFoundException,
    FileReadException, CBlewUpException,
    FileNotFoundException, IOException
    {
     // start and size are passed through unchecked; how out-of-range values are handled is up to
     // the implementation.
     return m_tools.contentString(fileName, start, size);
    }


  //-----------------------------------
  public static int renameFile(String oldFileName,
  String NewFileName)
  throws AccessDeniedException, PathNotFoundException, CBlewUpException,
  FileNotFoundException, IOException
  {
    return m_tools.renameFile(oldFileName, NewFileName);
  } // end

    //-----------------------------------
    public static int changeDir(String filePath)
    throws CBlewUpException
    {
     return m_tools.changeDir(filePath);
    }

  //=================================================================================================
  //
  // NETWORK FUNCTIONS
  //
  //=================================================================================================


    //-----------------------------------
    public static boolean IsTCPIPInstalled()
    throws CBlewUpException
    {

      boolean rc;
      try
      {
          // Only the two registry exception types below are turned into false. Any other failure
          // the implementation raises still reaches the caller.
          rc = m_tools.IsTCPIPInstalled();
      }
      catch (RegOpenKeyException e)
      {
          // The failure goes to standard output, not to the implementation's log.
          System.out.println("Tools.IsTCPIPInstalled() RegOpenKeyException: " + e);
          // A registry failure is reported the same way as TCP/IP not being installed, so callers
          // cannot tell the two apart.
          rc = false;
      }
      catch (RegQueryValueExException e)
      {
          System.out.println("Tools.IsTCPIPInstalled() RegQueryValueExException: " + e);
          rc = false;
      }

      return rc;
    } // end

    //-----------------------------------
    public static boolean IsDUNInstalled()
    throws CBlewUpException
    {
      return m_tools.IsDUNInstalled();
    } // end

    //----------------------------------
    public static boolean IsModemInstalled()
    throws CBlewUpException
    {
        return m_tools.IsModemInstalled();
    } // end

    //---------------------------------
    public static boolean IsDUAdapterInstalled()
    throws CBlewUpException
    {
       return m_tools.IsDUAdapterInstalled();
    } // end

    // Detects whether any printer is installed in the system.
    public static boolean IsPrinterInstalled()
    throws CBlewUpException
    {
        return m_tools.IsPrinterInstalled();
    } // end

    // Plays the given sound.
    public static boolean play(String sSound)
    throws CBlewUpException
    {
        return m_tools.play(sSound);

    } // end

    public static String getDUNList()
    throws CBlewUpException
    {
        return m_tools.getDUNList();
    } // end 

    public static String getStartDunCmd(String dunName)
    throws CBlewUpException
    {
        return m_tools.getStartDunCmd(dunName);
    } // end

  //-----------------------------------
  // Resolved addresses are cached in hostNames.
  public static boolean ping(String addressString)
  throws IOException, InterruptedException,
  UnknownHostException
  {
    InetAddress ipAddress;
    // Lookup is by exact string, so "Host" and "host" get separate cache entries and each is
    // resolved once.
    if(hostNames.containsKey(addressString)) {
          System.out.println("retrieve ipaddress from table");
          ipAddress = (InetAddress) hostNames.get(addressString);
      } // end if(host.contains(addressString))
      else {
          // getByName throws UnknownHostException when resolution fails. The exception reaches the
          // caller before put runs, so nothing is cached for that address.
          ipAddress = InetAddress.getByName(addressString);
              System.out.println("store ipaddress in table.");
          hostNames.put(addressString, ipAddress);
          } // end else
    // Both branches end in the InetAddress overload, which is where the actual check happens.
    return ping(ipAddress);
  } // end

  //-----------------------------------
  public static boolean ping(InetAddress address)
  throws IOException, InterruptedException
  {
    // The assembled command string is only logged through put on the next line. The result comes
    // from isConnected, not from running this command.
    String command = "ping "+address.getHostAddress()+" -n 1 -l 50";
    put( "Ping command is "+command);
     //Find out if we are already connected
   try {
      // Passes the textual IP address, so cached and freshly resolved addresses reach the
      // implementation in the same form.
      return m_tools.isConnected(address.getHostAddress());
    } catch (CBlewUpException cbe) {
      // Translates the implementation's failure into a plain IOException with no message or cause,
      // so the original error text does not reach the caller.
      throw new IOException();
    }
  } // end


    //-----------------------------------
  public static void zapRegKey(String keyName)
  throws RegistryException,  CBlewUpException
  {
   m_tools.zapRegKey(keyName);
  } // end

  //-----------------------------------
  public static String enumKeys(String openKey, String keyLocation)
  throws RegistryException, CBlewUpException
  {
    return m_tools.enumKeys(openKey, keyLocation);
  } // end

  //-----------------------------------
  public static int getIRegData(String openKey,
    String keyLocation,
    String valueName)
  throws RegCreateKeyException, RegSetValueException, CBlewUpException

  {
    return m_tools.getIRegData(openKey, keyLocation, valueName);
  } // end

    //-----------------------------------
    public static void setIRegData(String openKey,
    String keyLocation,
    String valueName,
    int valueData)
    throws RegCreateKeyException, RegSetValueException, CBlewUpException

    {
      m_tools.setIRegData(openKey, keyLocation, valueName, valueData);
    } // end

  //-----------------------------------
  public static String getRegData(String openKey, String keyLocation,
  String valueName)
  throws RegOpenKeyException, CBlewUpException,
  RegQueryValueExException
  {
    // Check for valid parameters.
    if ((openKey==null) || (keyLocation==null) || (valueName==null) ||
        (openKey.length()==0) || (keyLocation.length()==0) || (valueName.length()==0))
    {
      // Uses the unconditional writeString, so this message is logged whatever the logLevel
      // property says.
      writeString("INVALID PARAMETERS");
      // Rejects null or empty arguments before the implementation is reached. The exception text
      // mentions null even when an empty string triggered it.
      throw (new RegQueryValueExException("One of the parameters for the api is null"));
    }

    return m_tools.getRegData(openKey, keyLocation, valueName);
  } // end

  public static String getRegData(String openKey, String keyLocation,
  String valueName, String defaultValue)
  {
    try {
      // No argument check is done here, unlike the three-argument overload, so null or empty
      // arguments go straight to the implementation.
      return m_tools.getRegData(openKey, keyLocation, valueName);
    } // end try
    catch (Exception e) {
      // Every failure, checked or unchecked, returns the caller's default. A value that cannot be
      // read and a value that equals the default look the same to the caller.
      return defaultValue;
    } // end catch
  } // end

  //-----------------------------------
  public static void setRegData(String openKey,
    String keyLocation,
    String valueName,
    String valueData)
  throws RegCreateKeyException, RegSetValueException, CBlewUpException

  {
    m_tools.setRegData(openKey, keyLocation, valueName, valueData);
  } // end


    //-----------------------------------
    public static void setMultiSzRegData(String openKey, String keyLocation,
                          String valueName,String valueData)
    throws RegCreateKeyException, RegSetValueException, CBlewUpException
    {
    m_tools.setMultiSzRegData(openKey,keyLocation,valueName,valueData);
    }// end

  //-----------------------------------
  // Deletes the key recursively, sub keys first.
  public static void deleteRegData(String openKey,
    String keyLocation)
  throws RegistryException, CBlewUpException

  {
    // The sub-key list is a semicolon-separated string of names. Failures from this call are not
    // inside the try below and reach the caller unchanged. A null result would throw a
    // NullPointerException at the equals check.
    String subKeys = m_tools.getSubKeyList(openKey, keyLocation);
    StringTokenizer st;
    if (!subKeys.equals("")) {
      // For subKeys "A;B" under keyLocation "Soft\X", the loop recurses into "Soft\X\A" and then
      // "Soft\X\B", and only after both finish deletes "Soft\X" itself. This gives a depth-first,
      // children-first order.
      st = new StringTokenizer(subKeys, ";");
      while(st.hasMoreTokens()) {
      try {
          String subKey = st.nextToken();
          // Each child is deleted through this same method, so grandchildren are removed before
          // their parents at every depth.
          deleteRegData(openKey, keyLocation + "\\" + subKey);
      }//end.
      catch(Exception ex) {
          // The first failing child stops the loop. Its error is logged, and the siblings not yet
          // visited and the parent key are left in place.
          writeString("Tools.deleteRegData: "+ex);
        // Replaces the original exception with one that names only this method, so the cause
        // survives only in the log line above.
        throw new CBlewUpException("Tools.deleteRegData");
      } // end
    } // end while
    // Reached only after all sub keys succeeded. The parent is removed through the three-argument
    // overload with an empty value name, the same call used directly when there were no sub keys.
    deleteRegData(openKey, keyLocation, "");
    } // end if (!subKeys.equals(""))
    else
      deleteRegData(openKey, keyLocation, "");

  } // end


  //-----------------------------------
  public static void deleteRegData(String openKey,
    String keyLocation,
    String valueName)
  throws RegistryException, CBlewUpException

  {
    // Plain forward; the recursive two-argument overload above relies on this call for each
    // individual key.
    m_tools.deleteRegData(openKey, keyLocation, valueName);

  } // end

        //-----------------------------------
    public static String getIniData(String applName,
    String keyName,
    String defaultValue,
    String iniFilePath)
    throws CBlewUpException
    {

    // defaultValue is passed through; when it is returned instead of the stored value is decided
    // by the implementation.
    return m_tools.getIniData(applName, keyName, defaultValue,
                 iniFilePath);
    } // end

    //-----------------------------------
    public static void setIniData(String applName,
    String keyName,
    String valueData,
    String iniFilePath)
    throws CBlewUpException
    {
    m_tools.setIniData(applName, keyName, valueData, iniFilePath);
    }// end

  //-----------------------------------
  public static void block()
  throws SemaphoreOpenException, CBlewUpException
  {
    // Plain forward. block and unblock add nothing here, and pairing them correctly is up to the
    // callers.
    m_tools.block();
  } // end


  //-----------------------------------
  public static void unblock()
  throws SemaphoreOpenException, CBlewUpException
  {
    m_tools.unblock();
  } // end


  //-----------------------------------
  public static int spawnNormal(String command)
  throws CBlewUpException
  {
    // The spawn variants are plain forwards. The synchronous ones return an int from the
    // implementation and the async ones a boolean; this layer adds no handling to either.
    return m_tools.spawnNormal(command);
  } // end

  //-----------------------------------
  public static boolean spawnAsyncNormal(String command)
  throws CBlewUpException
  {
    return m_tools.spawnAsyncNormal(command);
  } // end


    //-----------------------------------
    public static int spawn(String command)
    throws CBlewUpException
    {
    return m_tools.spawn(command);
    } // end

    //-----------------------------------
    public static boolean spawnAsync(String command)
    throws CBlewUpException
    {
    return m_tools.spawnAsync(command);
    } // end

    //-----------------------------------
    public static void spawnDetached(String command)
    throws CBlewUpException
    {
        m_tools.spawnDetached(command);
    } // end

   //-----------------------------------
    public static void spawnCommand(String command)
    throws CBlewUpException
    {
    m_tools.spawnCommand(command);
    } // end

  //-----------------------------------
  public static void disableSystemMessages(boolean msgFlag)
  throws CBlewUpException
  {
      m_tools.disableSystemMessages(msgFlag);
  }

    //-----------------------------------
    public static String getCurrentSystemTime()
    throws CBlewUpException
    {
        return m_tools.getCurrentSystemTime();
    } // end


  //=================================================================================================
  //
  // SELF-TEST AND DEBUG ENTRY POINTS.
  //
  //=================================================================================================


  //-----------------------------------
  public static void validate()
  throws Exception
  {
    // Diagnostic run. Each check sits in its own try block, so one failure is printed and the
    // remaining checks still run.
    System.out.println("Validating IBM Update Connector tools");
    System.out.println();
    
    //Check getOSName().
    try {
      // Output goes to standard output, not through the implementation's log methods.
      System.out.println("  getOSName() returns:  " + getOSName());
    } // end try
    catch (Exception e) {
      System.out.println("  getOSName() failed with exception:  " + e);
    } // end catch

    //Check getOSVersion().
    try {
      System.out.println("  getOSVersion() returns:  " + getOSVersion());
    } // end try
    catch (Exception e) {
      System.out.println("  getOSVersion() failed with exception:  " + e);
    } // end catch

    //Check getOSPath().
    try {
      System.out.println("  getOSPath() returns:  " + getOSPath());
    } // end try
    catch (Exception e) {
      System.out.println("  getOSPath() failed with exception:  " + e);
    } // end catch

    //Check getDisplayLanguage().
    try {
      System.out.println("  getDisplayLanguage() returns:  " + getDisplayLanguage());
    } // end try
    catch (Exception e) {
      System.out.println("  getDisplayLanguage() failed with exception:  " + e);
    } // end catch

    //Check getBios().
    try {
      System.out.println("  getBios() returns:  " + getBios());
    } // end try
    catch (Exception e) {
      System.out.println("  getBios() failed with exception:  " + e);
    } // end catch

    //Check fileSize(String fileName).
    try {
      // The file checks use fixed drive C paths, so on other machines many of them are expected to
      // print an exception rather than a value.
      System.out.println("  fileSize(\"c:\\autoexec.bat\") returns:  " + fileSize("c:\\autoexec.bat"));
    } // end try
    catch (Exception e) {
      System.out.println("  fileSize(\"c:\\autoexec.bat\") failed with exception:  " + e);
    } // end catch

    //Check fileSize(File file).
    try {
      System.out.println("  fileSize(new File(\"c:\\autoexec.bat\")) returns:  " + fileSize(new File("c:\\autoexec.bat")));
    } // end try
    catch (Exception e) {
      System.out.println("  fileSize(new File(\"c:\\autoexec.bat\")) failed with exception:  " + e);
    } // end catch

    //Check remainingDriveSpace(char driveLetter).
    try {
      // Goes through the clamping wrapper, so the printed value never exceeds Integer.MAX_VALUE.
      System.out.println("  remainingDriveSpace('c') returns:  " + remainingDriveSpace('c'));
    } // end try
    catch (Exception e) {
      System.out.println("  remainingDriveSpace('c') failed with exception:  " + e);
    } // end catch

    //Check driveSpace(String path).
    try {
      System.out.println("  driveSpace(\"c\") returns:  " + driveSpace("c"));
    } // end try
    catch (Exception e) {
      System.out.println("  driveSpace(\"c\") failed with exception:  " + e);
    } // end catch

    //Check checkDriveSpace(File target).
    try {
      System.out.println("  checkDriveSpace(new File(\"c:\\autoexec.bat\")) returns:  " + checkDriveSpace(new File("c:\\autoexec.bat")));
    } // end try
    catch (Exception e) {
      System.out.println("  checkDriveSpace(new File(\"c:\\autoexec.bat\")) failed with exception:  " + e);
    } // end catch

    //Check getCurrentDir().
    try {
      // Goes through the wrapper, so the printed directory ends with a separator.
      System.out.println("  getCurrentDir() returns:  " + getCurrentDir());
    } // end try
    catch (Exception e) {
      System.out.println("  getCurrentDir() failed with exception:  " + e);
    } // end catch

    try {
      System.out.println("  copyDirectory(\"c:\\temp\\\", \"c:\\temptemp\\\") returns:  ");
    } // end try
    catch (Exception e) {
      System.out.println("  copyDirectory(\"c:\\temp\\\", \"c:\\temptemp\\\") failed with exception:  " + e);
    } // end catch

    try {
      System.out.println("  zapDirectory(\"c:\\temptemp\\\") returns:  ");
    } // end try
    catch (Exception e) {
      System.out.println("  zapDirectory(\"c:\\temptemp\\\") failed with exception:  " + e);
    } // end catch

    //Check getCRC(String fileName).
    try {
      System.out.println("  getCRC(\"c:\\autoexec.bat\") returns:  " + getCRC("c:\\autoexec.bat"));
    } // end try
    catch (Exception e) {
      System.out.println("  getCRC(\"c:\\autoexec.bat\") failed with exception:  " + e);
    } // end catch

    try {
      System.out.println("  copyFile(\"c:\\autoexec.bat\", \"c:\\temp\\autoexec.bat\") returns:  ");
    } // end try
    catch (Exception e) {
      System.out.println("  copyFile(\"c:\\autoexec.bat\", \"c:\\temp\\autoexec.bat\") failed with exception:  " + e);
    } // end catch

    //Check tempName(String target).
    try {
      System.out.println("  tempName(\"c:\\autoexec.bat\") returns:  " + tempName("c:\\autoexec.bat"));
    } // end try
    catch (Exception e) {
      System.out.println("  tempName(\"c:\\autoexec.bat\") failed with exception:  " + e);
    } // end catch

    //Check getShortName(String longFileName).
    try {
      System.out.println("  getShortName(\"c:\\autoexec.bat\") returns:  " + getShortName("c:\\autoexec.bat"));
    } // end try
    catch (Exception e) {
      System.out.println("  getShortName(\"c:\\autoexec.bat\") failed with exception:  " + e);
    } // end catch

    //Check filePath(String fileName).
    try {
      // filePath swallows its own exceptions, so this branch prints an empty result instead of
      // reaching the catch below.
      System.out.println("  filePath(\"c:\\autoexec.bat\") returns:  " + filePath("c:\\autoexec.bat"));
    } // end try
    catch (Exception e) {
      System.out.println("  filePath(\"c:\\autoexec.bat\") failed with exception:  " + e);
    } // end catch

    //Check fileAttributes(String fileName).
    try {
      System.out.println("  fileAttributes(\"c:\\autoexec.bat\") returns:  " + fileAttributes("c:\\autoexec.bat"));
    } // end try
    catch (Exception e) {
      System.out.println("  fileAttributes(\"c:\\autoexec.bat\") failed with exception:  " + e);
    } // end catch

    //Check dateLastAccess(String fileName).
    try {
      System.out.println("  dateLastAccess(\"c:\\autoexec.bat\") returns:  " + dateLastAccess("c:\\autoexec.bat"));
    } // end try
    catch (Exception e) {
      System.out.println("  dateLastAccess(\"c:\\autoexec.bat\") failed with exception:  " + e);
    } // end catch

    //Check dateLastWrite(String fileName).
    try {
      System.out.println("  dateLastWrite(\"c:\\autoexec.bat\") returns:  " + dateLastWrite("c:\\autoexec.bat"));
    } // end try
    catch (Exception e) {
      System.out.println("  dateLastWrite(\"c:\\autoexec.bat\") failed with exception:  " + e);
    } // end catch

    //Check timeCreate(String fileName).
    try {
      System.out.println("  timeCreate(\"c:\\autoexec.bat\") returns:  " + timeCreate("c:\\autoexec.bat"));
    } // end try
    catch (Exception e) {
      System.out.println("  timeCreate(\"c:\\autoexec.bat\") failed with exception:  " + e);
    } // end catch

    //Check timeLastAccess(String fileName).
    try {
      System.out.println("  timeLastAccess(\"c:\\autoexec.bat\") returns:  " + timeLastAccess("c:\\autoexec.bat"));
    } // end try
    catch (Exception e) {
      System.out.println("  timeLastAccess(\"c:\\autoexec.bat\") failed with exception:  " + e);
    } // end catch

    //Check timeLastWrite(String fileName).
    try {
      System.out.println("  timeLastWrite(\"c:\\autoexec.bat\") returns:  " + timeLastWrite("c:\\autoexec.bat"));
    } // end try
    catch (Exception e) {
      System.out.println("  timeLastWrite(\"c:\\autoexec.bat\") failed with exception:  " + e);
    } // end catch

    //Check contentString(String fileName, int start, int size).
    try {
      System.out.println("  contentString(\"c:\\autoexec.bat\", 1, 10) returns:  " + contentString("c:\\autoexec.bat", 1, 10));
    } // end try
    catch (Exception e) {
      System.out.println("  contentString(\"c:\\autoexec.bat\", 1, 10) failed with exception:  " + e);
    } // end catch

    //Check renameFile(String oldFileName, String NewFileName).
    try {
      // This check really renames the file on disk, so running validate changes the file system.
      System.out.println("  renameFile(\"c:\\temp\\autoexec.bat\", \"c:\\temp\\autoexec.bak\") returns:  " + renameFile("c:\\temp\\autoexec.bat", "c:\\temp\\autoexec.bak"));
    } // end try
    catch (Exception e) {
      System.out.println("  renameFile(\"c:\\temp\\autoexec.bat\", \"c:\\temp\\autoexec.bak\") failed with exception:  " + e);
    } // end catch

    //Check changeDir(String filePath).
    try {
      // changeDir is actually invoked, so the implementation's current directory may differ after
      // validate returns.
      System.out.println("  changeDir(\"c:\\temp\\\") returns:  " + changeDir("c:\\temp\\"));
    } // end try
    catch (Exception e) {
      System.out.println("  changeDir(\"c:\\temp\\\") failed with exception:  " + e);
    } // end catch

    //Check IsTCPIPInstalled().
    try {
      // IsTCPIPInstalled maps registry failures to false, so only other failures reach this catch.
      System.out.println("  IsTCPIPInstalled() returns:  " + IsTCPIPInstalled());
    } // end try
    catch (Exception e) {
      System.out.println("  IsTCPIPInstalled() failed with exception:  " + e);
    } // end catch

    //Check IsDUNInstalled().
    try {
      System.out.println("  IsDUNInstalled() returns:  " + IsDUNInstalled());
    } // end try
    catch (Exception e) {
      System.out.println("  IsDUNInstalled() failed with exception:  " + e);
    } // end catch

    //Check IsModemInstalled().
    try {
      System.out.println("  IsModemInstalled() returns:  " + IsModemInstalled());
    } // end try
    catch (Exception e) {
      System.out.println("  IsModemInstalled() failed with exception:  " + e);
    } // end catch

    //Check IsDUAdapterInstalled().
    try {
      System.out.println("  IsDUAdapterInstalled() returns:  " + IsDUAdapterInstalled());
    } // end try
    catch (Exception e) {
      System.out.println("  IsDUAdapterInstalled() failed with exception:  " + e);
    } // end catch

    // Completion is printed even if every check failed, because each failure is caught above.
    System.out.println();
    System.out.println("Completed validating IBM Update Connector tools");
  } //end


  //-----------------------------------
  public static void main(String arg[])
  throws Exception
  {
    // Needs at least one argument, the address to check. Without one, the array access throws
    // ArrayIndexOutOfBoundsException. The address is resolved and cached through ping(String).
    System.out.println(".main:  " + ping(arg[0]));
  } // end


  public static void openURLinSystemBrowser(String url)
        throws CBlewUpException,
               NotSupportedException,
               IOException
  {
        // Plain forward; any declared exception, including NotSupportedException, comes from the
        // implementation.
        m_tools.openURLinSystemBrowser(url);   
  }

public static int showDialog(String Message, int MessageType)   
  { // No dialog is shown; always returns 0.
     int i=0;
    return i;
  }


          //-----------------------------------
    public static boolean isWFileProtected(String file)
            throws CBlewUpException,
                   NotSupportedException,
                   FileNotFoundException,
                   NotSupportedException

    {
         // Reads the JVM's own OS properties rather than asking the implementation, so the version
         // gate does not depend on m_tools.
         String sOsName = new String (System.getProperty("os.name"));
         String sOsVersion = new String (System.getProperty("os.version"));

         // check to see if we are running an acceptable version of Windows before running.
         if ( (sOsName.equalsIgnoreCase(Tools.WINDOWS_2000) && sOsVersion.equals("5.0")) ||
              (sOsName.equals(Tools.WINDOWS_2000) && sOsVersion.equals("5.1")) ||
              (sOsName.equalsIgnoreCase(Tools.WINDOWS_98) && sOsVersion.equals("4.90"))
              )
         {
             File fName = new File(file);
             try{
                // A missing file throws FileNotFoundException inside this try, so the catch below
                // turns it into a printed message and a false result instead of passing it to the
                // caller.
                if (!fName.exists())
                {
                    throw new FileNotFoundException (fName.toString() + " was not found");
                }
                else
                {
                    // If we make it here, then we are good to go.
                    boolean b_isProtected = m_tools.isWFileProtected(file);
                    return b_isProtected;
                } 
             }catch (Exception e)
             {
                 // Any failure, including one from the implementation, is printed and reported as
                 // not protected.
                 System.out.println(e.toString());
                 return false;
             }  
    
         }
         else
         {
             // Reached only when the OS gate above fails. Unlike the failures inside the try, this
             // exception does reach the caller.
             throw new NotSupportedException ("isWFileProtected()");
         }    // end if-else
    } // end

    //-------------------------------------
    // Creates a Windows shortcut.
    //-----------------------------------
    public static boolean createShortcutWin(String iconLocation, String filePath, String shortCutDescription, String target)
           throws CBlewUpException,
                  NotSupportedException
    {
        // Arguments go to the implementation in the same order they are received; nothing is
        // checked here.
        boolean b_wasCreated = m_tools.createShortcutWin(iconLocation, filePath, shortCutDescription, target);
        return b_wasCreated;

    }

    //-------------------------------------
    // Gets the path name for the desktop folder.
    //-----------------------------------
    public static String getDesktopFolder()
                throws CBlewUpException
    {
        // The desktop, Program Files, Windows and System folder getters are plain forwards that
        // return whatever path string the implementation gives.
        String sDesktopPath = m_tools.getDesktopFolder();
        return sDesktopPath;
    }

    //-------------------------------------
    // Gets the path name for the Program Files folder.
    //-----------------------------------
    public static String getProgramFilesFolder()
           throws CBlewUpException
    {
        String sProgramFilesPath = m_tools.getProgramFilesFolder();
        return sProgramFilesPath;
    }

    //-------------------------------------
    // Gets the path name for the Windows folder.
    //-----------------------------------
    public static String getWindowsFolder()
           throws CBlewUpException
    {
        String sWindowsPath = m_tools.getWindowsFolder();
        return sWindowsPath;
    }

    //-------------------------------------
    // Gets the path name for the
    // System folder.
    //-----------------------------------
    public static String getSystemFolder()
           throws CBlewUpException
    {
        String sSystemFolder = m_tools.getSystemFolder();
        return sSystemFolder;
    }
    //-------------------------------------
    // Checks whether an existing file is readOnly or not.
    //-----------------------------------
    public static boolean isReadOnly(String file)
    {
        // Starts as the fallback, so a failure below yields false just like a file that is not
        // read-only.
        boolean bisReadOnly = false;
        try{
            bisReadOnly = m_tools.isReadOnly(file);
        }catch(Exception e)
        {
            // The exception is printed to standard output and not rethrown. Callers cannot tell a
            // failed check from a writable file.
            System.out.println("Exception .."+e.toString());
        }
        return bisReadOnly;
    }

    //-------------------------------------
    // Gets the file version
    //-----------------------------------
    public static String getFileVersion(String fileName)
        throws FileNotFoundException, CBlewUpException
    {
        // Forwards to the implementation's getFileVersion, not to the fileVersion method used by
        // the wrapper of that name above, and declares a different set of exceptions.
        return m_tools.getFileVersion(fileName);
    }
    //-------------------------------------
    // Gets a list of sub key names
    // under the HKEY tree location specified.
    //-----------------------------------
    public static String getSubKeyList(String key, String subKey)
        throws  CBlewUpException,
        NotSupportedException,
        RegOpenKeyExException,
        RegQueryInfoKeyException    
    {
        // Same implementation call that deleteRegData uses to find children. Its result is a
        // semicolon-separated list of names.
        return m_tools.getSubKeyList(key, subKey);
    }
    //-------------------------------------
    // Adds data to the registry
    //-----------------------------------
    public static void setRegDataEx(String key, String subKey, String valueName,
    String valueEntry, String entryType)
    throws RegOpenKeyException,
           CBlewUpException,
           RegQueryValueExException,
           RegCreateKeyException,
           RegSetValueException    
    {
        // All five arguments, including entryType, reach the implementation unchanged; no type
        // check happens at this layer.
        m_tools.setRegDataEx(key, subKey, valueName,        valueEntry, entryType);
    }
}
