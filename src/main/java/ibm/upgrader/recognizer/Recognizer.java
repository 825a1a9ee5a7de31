package ibm.upgrader.recognizer;

import com.ibm.util.PersistentProperties;
import com.ibm.util.StringParser;

import ibm.upgrader.tools.CBlewUpException;
import ibm.upgrader.tools.FileOpenException;
import ibm.upgrader.tools.FileReadException;
import ibm.upgrader.tools.PathNotFoundException;
import ibm.upgrader.tools.RegCreateKeyException;
import ibm.upgrader.tools.RegOpenKeyException;
import ibm.upgrader.tools.RegQueryValueExException;
import ibm.upgrader.tools.RegSetValueException;
import ibm.upgrader.tools.SpawnException;
import ibm.upgrader.tools.TimeFunctionException;
import ibm.upgrader.tools.Tools;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.Properties;
import java.util.StringTokenizer;

/**
 * Title:        UpgradeStubs<p>
 * Description:  abstract class to provide access to recognizer
 * The developer must provide the access to resources, protected by the RecognizerLoader. <p>
 * These resources are used to identify the correctness of the system to install this upgrade.
 * These resources are available as "tools" to the Recognizer.
 * <p> REGISTRY ACCESS
 * <p> IO ACCESS</p>
 */

public abstract class Recognizer
    implements Recognizer20Impl
{

    //This is FIXED!
    public static final String FILEPATH_FILE    = Tools.getUCInstallDir() + "filepath.properties";
    /**
     * Holds the recognition result: setUserInfo stores the message under KEY_MESSAGE and
     * setUpdateInstallable the result under KEY_RESULT. Subclasses may write to it directly, and
     * isUpdateInstallable reads it back.
     */
    protected Properties recognize              = new Properties();

    /**
     * Starts empty so getUserInfo returns "" rather than null before setUserInfo is called, while
     * the KEY_MESSAGE entry in recognize stays absent until then.
     */
    private String m_userInfo                   = "";
    private String m_updateName                 = "";

    public static final String RECOGNIZER_NAME  = "UpgradeRecognizer";
    public static final String SYSTEM_RECOGNIZER_NAME = "SystemRecognizer";
    public static final String ICON_NAME        = "UpgradeIcon.gif";
    public static final String PROPERTIES_NAME  = "Upgrade.properties";
    /**
     * Keys of the recognize table. KEY_RESULT holds VALUE_APPLICABLE or VALUE_NOT_APPLICABLE as
     * text, which isUpdateInstallable parses as an integer, so any other value stored there must
     * be numeric too.
     */
    public static final String KEY_MESSAGE      = "message";
    public static final String KEY_RESULT       = "result";
    public static final String VALUE_APPLICABLE = "1";
    public static final String VALUE_NOT_APPLICABLE = "0";

    public static final String KEY_PROP_REMOVEABLE = "removeable";
    public static final String KEY_PROP_INTERACTIVE = "interactive_required";
    public static final String KEY_PROP_DISKETTE = "diskette_install";
    public static final String KEY_PROP_REBOOT = "reboot_required";

    /**
     * This method will be called to set the name of the update that came with this recognizer.
     * It may be usefull to add the name to the default filepath.properties.
     *
     * @param  name  the name of the update.
     */
    public void setUpdateName( String name )
    {
        m_updateName = name;
    }

    /**
     * This method will be called to get the name of the update that came with this recognizer.
     * It may be usefull to use the name to open the filepath.properties.
     *
     * @return  the name of the update.
     */
    public String getUpdateName()
    {
        return m_updateName;
    }

    /**
     * This method will be called to set the information for the user
     * what applies or not for this component
     *
     * @param userInfo message describing applicability.
     */
    protected void setUserInfo(String userInfo)
    {
        // Properties is a Hashtable, so a null userInfo throws NullPointerException here before
        // m_userInfo changes; otherwise the table entry and the field are kept equal.
        recognize.put( KEY_MESSAGE, userInfo );
        m_userInfo = userInfo;
    }

    /**
     * This method will be called to get the information for the user
     * what applies or not for this component
     *
     * @return String describing applicability.
     */
    public String getUserInfo()
    {
        return( m_userInfo );
    }

    /**
         * This method will be called to set the update installable or not
         *
         * @param installable of not.
         */
    public void setUpdateInstallable( boolean installable )
    {
        // Stored as "1" or "0" text; isUpdateInstallable reads it back with Integer.parseInt.
        if ( installable )
        {
            recognize.put( KEY_RESULT, VALUE_APPLICABLE );
        }
        else
        {
            recognize.put( KEY_RESULT, VALUE_NOT_APPLICABLE );
        }
    }

    /**
     * This method will be called to get the performed test installable or not
     *
     * @return boolean applicability of this upgrade.
     */
    public boolean isUpdateInstallable()
    {
        boolean fits = false;
        // recognize is protected and may be replaced by a subclass; a null table counts as not
        // installable.
        if ( recognize != null )
        {
            // Any value above zero counts as installable, so "1" is true and "0" or a negative
            // number is false. Non-numeric text or a missing entry makes Integer.parseInt throw
            // NumberFormatException, so set the result before asking for it.
            fits = Integer.parseInt(recognize.getProperty( KEY_RESULT )) > 0;
        }
        return( fits );
    }


    /**
     * getRegData method
     * This method is part of the SystemRecognizer, offering external methods to access system resources,
     * to allow access to the registry on the system.
     * Note that you may only access the registry locations mentioned in the registryAccessIncludes section
     * of the UpgradeRecognizer.properties file.
     * <p>
     * <dt><b>Example</b><dd>
     * <pre><code>
     *                  <!-- Display the RegData stuff of the Java key just to show that it can be done  -->
     * <script language="VBScript">
     *                  // possible values of OpenKey: HKEY_CLASSES_ROOT, HKEY_CURRENT_CONFIG,
     *                  //                             HKEY_CURRENT_USER, HKEY_LOCAL_MACHINE,
     *                  //                             HKEY_USERS
     *
     *                  mVarRegData = Recognizer.getRegData("HKEY_LOCAL_MACHINE","Software\Java Soft\Java Development Kit", "CurrentVersion")
     *                  Document.write Replace(mVarRegData," ()","<br>")
     * </script>
     * </code></pre>
     *
     * @param  openKey         is one of HKEY_CLASSES_ROOT, HKEY_CURRENT_CONFIG, HKEY_CURRENT_USER, HKEY_LOCAL_MACHINE, or HKEY_USERS
     * @param  keyLocation     is the key to be opened
     * @param  valueName       is the key to be queried
     * @return String          The data that was found in the Registry
     * @exception ibm.upgrader.tools.RegOpenKeyException
     * @exception ibm.upgrader.tools.CBlewUpException
     * @exception ibm.upgrader.tools.RegQueryValueExException
     */
    public String getRegData(String openKey, String keyLocation, String valueName)
        throws RegOpenKeyException, CBlewUpException, RegQueryValueExException
    {
        return( Tools.getRegData(openKey, keyLocation, valueName) );
    }

    /**
     * setRegData method
     * This method is part of the SystemRecognizer, offering external methods to access system resources,
     * to allow write access to the registry on the system.
     * Note that you may only access the registry locations mentioned in the registryAccessIncludes section
     * of the UpgradeRecognizer.properties file.
     * <p>
     * <dt><b>Example</b><dd>
     * <pre><code>
     *                  Recognizer.setRegData("HKEY_CURRENT_USER","Software\MyCompany","ShowSplashes", "No")
     * </code></pre>
     *
     * @param  openKey         is one of HKEY_CLASSES_ROOT, HKEY_CURRENT_CONFIG, HKEY_CURRENT_USER, HKEY_LOCAL_MACHINE, or HKEY_USERS
     * @param  keyLocation     is the key to be opened
     * @param  valueName       is the key to write the data to
     * @param  valueData       is the data to write to the Registry
     * @exception ibm.upgrader.tools.RegCreateKeyException
     * @exception ibm.upgrader.tools.RegSetValueException
     * @exception ibm.upgrader.tools.CBlewUpException
     */
    public static void setRegData(String openKey, String keyLocation, String valueName, String valueData)
        throws RegCreateKeyException, RegSetValueException, CBlewUpException
    {
        // Static, unlike getRegData, and not declared in Recognizer20Impl, so it is reached
        // through the class rather than through an instance typed as the interface.
        Tools.setRegData(openKey, keyLocation, valueName, valueData);
    }

    /**
     * getIniData method
     * This method is part of the SystemRecognizer, offering external methods to access system resources,
     * to allow access to values in ini files on the system.
     * Note that you may only access values in ini files mentioned in the iniAccessIncludes section
     * of the UpgradeRecognizer.properties file.
     * <p>
     * <dt><b>Example</b><dd>
     * <pre><code>
     *              Recognizer.getIniData("User","WriteLog", "No", "d:\UpdateConnect\MyApp.ini")
     * </code></pre>
     *
     * @param  applName      is the application headingname to query
     * @param  keyName       to be opened and queried
     * @param  defaultValue  is the default value of this Key if not found
     * @param  iniFilePath   is the name of the existing ini file to open
     * @return  The      requested data or the default data if none found
     */
    public String getIniData(String applName, String keyName, String defaultValue, String iniFilePath)
        throws CBlewUpException
    {
        // Entry and exit are written through Tools.put around the call, so the returned value,
        // default included, appears in the trace.
        Tools.put("REQ: > Recognizer.getIniData(applName+"+applName+", keyName="+keyName+", defaultValue="+defaultValue+", iniFilePath="+iniFilePath+")");
        String result = Tools.getIniData(applName, keyName, defaultValue, iniFilePath);
        Tools.put("REQ: < Recognizer.getIniData(returns "+result+")");
        return( result );
    }

    /**
     * setIniData method
     * This method is part of the SystemRecognizer, offering external methods to access system resources,
     * to allow write access to values in ini files on the system.
     * Note that you may only access values in ini files mentioned in the iniAccessIncludes section
     * of the UpgradeRecognizer.properties file.
     * <p>
     * <dt><b>Example</b><dd>
     * <pre><code>
     *              Recognizer.setIniData("User","WriteLog", "No", "d:\UpdateConnect\MyApp.ini")
     * </code></pre>
     *
     * @param  applName      is the name of the head or application to query
     * @param  keyName      is the name of the key under the appname heading to query
     * @param  valueData     is the data value to write to this key
     * @param  iniFilePath   is the full name of the existing ini file to write into
     * @exception ibm.upgrader.tools.CBlewUpException
     */
    public void setIniData(String applName, String keyName, String valueData, String iniFilePath)
        throws CBlewUpException
    {
        // Only entry and completion are traced, as there is no result to show.
        Tools.put("REQ: > Recognizer.setIniData(applName="+applName+", keyName="+keyName+", valueData="+valueData+", iniFilePath="+iniFilePath+")");
        Tools.setIniData(applName, keyName, valueData, iniFilePath);
        Tools.put("REQ: < Recognizer.setIniData");
    }

    /**
     * fileSize method
     * This method is part of the SystemRecognizer, offering external methods to access system resources,
     * to allow getting the size of the file mentioned.
     * Note that you may only access files mentioned in the scanPathIncludes section
     * of the UpgradeRecognizer.properties file.
     * <p>
     * <dt><b>Example</b><dd>
     * <pre><code>
     *                  <!-- Display the Filesize of iexplore.exe stuff just to show that it can be done  -->
     * <script language="VBScript">
     *                  Recognizer.fileSize("c:\winnt\system32\onexplore.exe")
     * </script>
     * </code></pre>
     *
     * @param  fileName  is the full path and name of the file to query
     * @return the size of the file.
     * @exception ibm.upgrader.tools.PathNotFoundException
     * @exception ibm.upgrader.tools.CBlewUpException
     * @exception java.io.FileNotFoundException
     * @exception java.io.IOException
     */
    public int fileSize(String fileName)
        throws PathNotFoundException, CBlewUpException, FileNotFoundException, IOException
    {
        return( Tools.fileSize(fileName) );
    }

    /**
     * Looks up the directory of a file: first the directory recorded under fixToken in
     * filepath.properties, then the given default path, then a search. A directory found
     * by the last two is recorded under fixToken.
     *
     * @param  fileName     the name of the file to find
     * @param  fixToken     the key of the directory in filepath.properties
     * @param  defaultPath  the directory to try if the recorded one does not hold the file, may be null
     * @return the directory, ending with a separator unless empty
     */
    public String filePath(String fileName, String fixToken, String defaultPath)
        throws CBlewUpException
    {
        String directory = "";
        // The recorded directories live in FILEPATH_FILE and are reloaded on every call, so an
        // entry saved by one call is seen by the next.
        PersistentProperties props = new PersistentProperties( FILEPATH_FILE );

        // open the properties file
        try
        {
            // Any failure in loading, lookup or the existence check is swallowed and falls through
            // to the default path. An absent fixToken gives "", so fileName is then tested
            // relative to the working directory and "" can be returned.
            props.load();
            directory = props.getProperty( fixToken, "" );

            // convert the admin default double-backslashed (escaped) name to a regular path
            StringParser sp = new StringParser( directory );
            // In Java source "\\\\" is two backslashes and "\\" is one, so each doubled backslash
            // in the recorded entry is halved: a stored c:\\tools\\ becomes c:\tools\.
            sp.replaceAll( "\\\\", "\\" );
            directory = sp.right();

            // The recorded directory is used as a prefix without adding a separator; entries
            // written by this method already end in one, except an empty entry.
            if ( new File(directory + fileName).exists() )
            {
                // Returned without recording again, since the entry is already in the file.
                return( directory );
            }
        }
        catch ( Exception exc )
        {
        }

        // fall back to the given default path
        if ( defaultPath != null && !defaultPath.equals("") )
        {
            // Add a separator only when absent so directory + fileName forms a path: c:\tools and
            // c:\tools\ both become c:\tools\ on Windows.
            if ( defaultPath.endsWith( File.separator ) )
            {
                directory = defaultPath;
            }
            else
            {
                directory = defaultPath + File.separator;
            }

            // File.exists can throw SecurityException; any such failure skips to the search.
            try
            {
                if ( new File(directory + fileName).exists() )
                {
                    try
                    {
                        // A save failure only loses the record for next time; the found directory
                        // is still returned.
                        props.put( fixToken, directory );
                        props.save();
                    }
                    catch ( Exception exc )
                    {
                    }
                    // Returned only after the record attempt, so the next call finds this
                    // directory in the first step.
                    return( directory );
                }
            }
            catch ( Exception exc )
            {
            }
        }

        // search for the file and take the first directory found
        directory = Tools.filePath( fileName );
        // The search result may list several directories separated by ';' and only the first is
        // kept. An empty result has no tokens and stays "".
        StringTokenizer tokenizer = new StringTokenizer( directory, ";" );

        if ( tokenizer.hasMoreTokens() )
        {
            directory = tokenizer.nextToken();
        }
        // An empty result means nothing was found and is returned without a separator.
        if ( !directory.equals("") && !directory.endsWith( File.separator ) )
        {
            directory += File.separator;
        }

        // save the retrieved filepath for later use
        try
        {
            // The result is recorded even when empty, so a later call with the same fixToken reads
            // "" and tests fileName relative to the working directory before it tries the default
            // path.
            props.put( fixToken, directory );
            props.save();
        }
        catch ( Exception exc )
        {
        }

        // The directory ends in a separator, or is "" when nothing was found, so callers can
        // prepend it to fileName.
        return( directory );
    }

    /**
     * No default path: goes from the recorded directory straight to the search, and still records
     * what the search finds.
     */
    public String filePath(String fileName, String fixToken)
        throws CBlewUpException
    {
        return( filePath(fileName, fixToken, null) );
    }

        /**
         * Neither reads nor records filepath.properties, and returns the search result as is,
         * which may hold several ';'-separated directories where the other overloads keep only the
         * first.
         */
        public String filePath(String fileName)
                throws CBlewUpException
        {
                return( Tools.filePath(fileName) );
        }

    /**
     * fileAttributes method
     * This method is part of the SystemRecognizer, offering external methods to access system resources,
     * to allow displaying of the file attributes of the file mentioned.
     * Note that you may only access files mentioned in the scanPathIncludes section
     * of the UpgradeRecognizer.properties file.
     * <p>
     * <dt><b>Example</b><dd>
     * <pre><code>
     *                  <!-- Display the fileAttributes of iexplore.exe stuff just to show that it can be done  -->
     * <script language="VBScript">
     *                  Recognizer.fileAttributes("c:\winnt\system32\onexplore.exe")
     * </script>
     * </code></pre>
     *
     * @param  fileName  is the full path and name of the file to query
     * @return Integer  the attribute bits of the file
     * @exception ibm.upgrader.tools.CBlewUpException
     */
    public int fileAttributes(String fileName)
        throws CBlewUpException
    {

        return( Tools.fileAttributes(fileName) );
    }

    /**
     * getBios method
     * This method is part of the SystemRecognizer. It delivers a string
     * that shows an identification of the Bios version.
     * <p>
     * <dt><b>Example</b><dd>
     * <pre><code>
     *                  <!-- Display the BIOS stuff just to show that it can be done  -->
     * <script language="VBScript">
     *                  Recognizer.GetBios()
     * </script>
     * </code></pre>
     *
     * @return String  The Bios string
     * @exception ibm.upgrader.tools.RegOpenKeyException
     * @exception ibm.upgrader.tools.RegQueryValueExException
     * @exception ibm.upgrader.tools.FileOpenException
     * @exception ibm.upgrader.tools.CBlewUpException
     * @exception ibm.upgrader.tools.SpawnException
     * @exception java.io.IOException
     * @exception java.lang.InterruptedException
     */
    public String getBios()
        throws RegOpenKeyException, RegQueryValueExException, FileOpenException, CBlewUpException, SpawnException, IOException, InterruptedException
    {
        return( Tools.getBios() );
    }

    /**
     * dateLastAccess method
     * This method is part of the SystemRecognizer, offering external methods to access system resources,
     * to allow getting the last accessed Date of the file mentioned.
     * Note that you may only access files mentioned in the scanPathIncludes section
     * of the UpgradeRecognizer.properties file.
     * <p>
     * <dt><b>Example</b><dd>
     * <pre><code>
     *                  <!-- Display the DateAccessed of iexplore.exe stuff just to show that it can be done  -->
     * <script language="VBScript">
     *                  runonce = false
     *                  Document.write Recognizer.dateLastAccess("c:\winnt\system32\onexplore.exe")
     * </script>
     * </code></pre>
     *
     * @param  fileName  is the full path and name of the file to query
     * @return Integer  The Date last accessed
     * @exception ibm.upgrader.tools.PathNotFoundException
     * @exception ibm.upgrader.tools.TimeFunctionException
     * @exception ibm.upgrader.tools.CBlewUpException
     * @exception java.io.FileNotFoundException
     * @exception java.io.IOException
     */
    public int dateLastAccess(String fileName)
        throws PathNotFoundException, TimeFunctionException, CBlewUpException, FileNotFoundException, IOException
    {
        return( Tools.dateLastAccess(fileName) );
    }


    /**
     * dateLastWrite method
     * This method is part of the SystemRecognizer, offering external methods to access system resources,
     * to allow getting the last write access Date of the file mentioned.
     * Note that you may only access files mentioned in the scanPathIncludes section
     * of the UpgradeRecognizer.properties file.
     * <p>
     * <dt><b>Example</b><dd>
     * <pre><code>
     *                  <!-- Display the lastaccess of iexplore.exe stuff just to show that it can be done  -->
     * <script language="VBScript">
     *                  runonce = false
     *                  Document.write Recognizer.dateLastWrite("c:\winnt\system32\onexplore.exe")
     * </script>
     * </code></pre>
     *
     * @param  fileName  is the full path and name of the file to query
     * @return Integer  The Date last written to
     * @exception ibm.upgrader.tools.PathNotFoundException
     * @exception ibm.upgrader.tools.TimeFunctionException
     * @exception ibm.upgrader.tools.CBlewUpException
     * @exception java.io.FileNotFoundException
     * @exception java.io.IOException
     */
    public int dateLastWrite(String fileName)
        throws PathNotFoundException, TimeFunctionException, CBlewUpException, FileNotFoundException, IOException
    {
        return( Tools.dateLastWrite(fileName) );
    }


    /**
     * compareDate method
     * This method is part of the SystemRecognizer, offering external methods to access system resources,
     * to allow comparing a date with the given year, month and day.
     * <p>
     * <dt><b>Example</b><dd>
     * <pre><code>
     *                  <script language="VBScript">
     *                  runonce = false
     *                  If Recognizer.compareDate(recognizer.dateLastWrite("c:\winnt\system32\onexplore.exe"),1999,6,12)<1 Then
     *              Document.write Recognizer.dateLastWrite("c:\winnt\system32\onexplore.exe")
     *           End If
     * </script>
     * </code></pre>
     *
     * @param  date    is the already converted date in YYYYMMDD format
     * @param  year    is the year to use, format YYYY
     * @param  month   is the month to use, format MM
     * @param  day     is the day to use, format DD
     * @return Integer with possible values one of (-1,0,1). The result returns lower(-1), same(0), or newer(+1)
     */
    public int compareDate(int date, int year, int month, int day)
    {
        return( Tools.compareDate(date, year, month, day) );
    }


    /**
     * timeCreate method
     * This method is part of the SystemRecognizer, offering external methods to access system resources,
     * to allow getting the creation Time of the file mentioned.
     * Note that you may only access files mentioned in the scanPathIncludes section
     * of the UpgradeRecognizer.properties file.
     * <p>
     * <dt><b>Example</b><dd>
     * <pre><code>
     *                  <!-- Display the creation time of iexplore.exe -->
     * <script language="VBScript">
     *                  runonce = false
     *                  Document.write Recognizer.timeCreate("c:\winnt\system32\onexplore.exe")
     * </script>
     * </code></pre>
     *
     * @param  fileName  is the full path and name of the file to query
     * @return Integer  The creation Time of the file
     * @exception ibm.upgrader.tools.PathNotFoundException
     * @exception ibm.upgrader.tools.TimeFunctionException
     * @exception ibm.upgrader.tools.CBlewUpException
     * @exception java.io.FileNotFoundException
     * @exception java.io.IOException
     */
    public int timeCreate(String fileName)
        throws PathNotFoundException, TimeFunctionException, CBlewUpException, FileNotFoundException, IOException
    {
        return( Tools.timeCreate(fileName) );
    }

    /**
     * timeLastAccess method
     * This method is part of the SystemRecognizer, offering external methods to access system resources,
     * to allow getting the last access Time of the file mentioned.
     * Note that you may only access files mentioned in the scanPathIncludes section
     * of the UpgradeRecognizer.properties file.
     * <p>
     * <dt><b>Example</b><dd>
     * <pre><code>
     *                  <!-- Display the lastaccess of iexplore.exe stuff just to show that it can be done  -->
     * <script language="VBScript">
     *                  runonce = false
     *                  Document.write Recognizer.timeLastAccess("c:\winnt\system32\onexplore.exe")
     * </script>
     * </code></pre>
     *
     * @param  fileName  is the full path and name of the file to query
     * @return Integer  The Time last accessed
     * @exception ibm.upgrader.tools.PathNotFoundException
     * @exception ibm.upgrader.tools.TimeFunctionException
     * @exception ibm.upgrader.tools.CBlewUpException
     * @exception java.io.FileNotFoundException
     * @exception java.io.IOException
     */
    public int timeLastAccess(String fileName)
        throws PathNotFoundException, TimeFunctionException, CBlewUpException, FileNotFoundException, IOException
    {
        return( Tools.timeLastAccess(fileName) );
    }

    /**
     * timeLastWrite method
     * This method is part of the SystemRecognizer, offering external methods to access system resources,
     * to allow getting the last write access Time of the file mentioned.
     * Note that you may only access files mentioned in the scanPathIncludes section
     * of the UpgradeRecognizer.properties file.
     * <p>
     * <dt><b>Example</b><dd>
     * <pre><code>
     *                  <!-- Display the lastaccess of iexplore.exe stuff just to show that it can be done  -->
     * <script language="VBScript">
     *                  runonce = false
     *                  Document.write Recognizer.timeLastWrite("c:\winnt\system32\onexplore.exe")
     * </script>
     * </code></pre>
     *
     * @param  fileName  is the full path and name of the file to query
     * @return Integer  The Time last written to
     * @exception ibm.upgrader.tools.PathNotFoundException
     * @exception ibm.upgrader.tools.TimeFunctionException
     * @exception ibm.upgrader.tools.CBlewUpException
     * @exception java.io.FileNotFoundException
     * @exception java.io.IOException
     */
    public int timeLastWrite(String fileName)
        throws PathNotFoundException, TimeFunctionException, CBlewUpException, FileNotFoundException, IOException
    {
        return( Tools.timeLastWrite(fileName) );
    }


    /**
     * compareTime method
     * This method is part of the SystemRecognizer, offering external methods to access system resources,
     * to allow comparing a time with the given hour, minute and second.
     * <p>
     * <dt><b>Example</b><dd>
     * <pre><code>
     *                  <script language="VBScript">
     *                  runonce = false
     *                  If Recognizer.compareTime(recognizer.timeLastWrite("c:\winnt\system32\onexplore.exe"),12,0,0) < 1 Then
     *              Document.write Recognizer.timeLastWrite("c:\winnt\system32\onexplore.exe")
     *           End If
     * </script>
     * </code></pre>
     *
     * @param  time    is the already converted time in HHMMSS format
     * @param  hour    is the hour to compare to, format HH
     * @param  minute  is the minute to use, format MM
     * @param  second  is the second to use, format SS
     * @return Integer with possible values one of (-1,0,1). The result returns lower(-1), same(0), or newer(+1)
     */
    public int compareTime(int time, int hour, int minute, int second)
    {
        // Packs the arguments into HHMMSS as a plain integer and compares numerically: 12,0,0
        // gives 120000, so a time of 93015 (09:30:15) returns -1. Fields are not range-checked;
        // minute 75 gives 127500.
        int compareTime = hour*10000 + minute*100 + second;
        if  (time < compareTime)
        {
            return -1;
        }
        else
        if  (time > compareTime)
        {
            return 1;
        }
        else
        {
            return 0;
        }
    }


    /**
     * contentString method
     * This method is part of the SystemRecognizer, offering external methods to access system resources,
     * to allow getting part of the content of the file mentioned.
     * Note that you may only access files mentioned in the scanPathIncludes section
     * of the UpgradeRecognizer.properties file.
     * It can be used to retrieve versioning information to ensure that you only apply updates to regarded versions or later usw.
     * <p>
     * <dt><b>Example</b><dd>
     * <pre><code>
     *                  <!-- Display the first 200 byte of iexplore.exe stuff just to show that it can be done  -->
     *                  Document.write Recognizer.contentString("c:\\winnt\\system32\\onexplore.exe",1,200)
     * </script>
     * </code></pre>
     *
     * @param  fileName  is the full path and name of the file to query
     * @param  start     is the position to start reading at
     * @param  size      is the number of characters to read
     * @return String the requested part of the file content
     * @exception ibm.upgrader.tools.FileOpenException
     * @exception ibm.upgrader.tools.PathNotFoundException
     * @exception ibm.upgrader.tools.FileReadException
     * @exception ibm.upgrader.tools.CBlewUpException
     * @exception java.io.FileNotFoundException
     * @exception java.io.IOException
     */
    public String contentString(String fileName, int start, int size)
        throws FileOpenException, PathNotFoundException, FileReadException, CBlewUpException, FileNotFoundException, IOException
    {
        return( Tools.contentString(fileName, start, size) );
    }

    /**
     * getCRC method
     * This method is part of the SystemRecognizer, offering external methods to access system resources,
     * to allow getting the checksum of the specified file.
     * It can be used to compare with a known checksum from the file list files.
     * Note that you may only access files mentioned in the scanPathIncludes section
     * of the UpgradeRecognizer.properties file.
     * <p>
     * <dt><b>Example</b><dd>
     * <pre><code>
     *                  <!-- Display the checksum of iexplore.exe stuff just to show that it can be done  -->
     * <script language="VBScript">
     *                  runonce = false
     *                  Document.write Recognizer.getCRC("c:\winnt\system32\onexplore.exe")
     * </script>
     * </code></pre>
     *
     * @param  fileName  is the full path and name of the file to query
     * @return int  the checksum of the file
     * @exception ibm.upgrader.tools.FileOpenException
     * @exception ibm.upgrader.tools.CBlewUpException
     */
    public int getCRC(String fileName)
        throws FileOpenException, CBlewUpException
    {
        return( Tools.getCRC(fileName) );
    }


    /**
     * run method
     * This method contains the recognizer logic as implemented by the Packager.
     * Within the method you may perform any needed actions to decide if this update
     * is relevant to the target system.
         *
         * @return  a Properties object containing the keys defined in the update recognition file
     * @exception Exception if the recognition fails.
     */
    public abstract Properties run()
        throws Exception;
}
