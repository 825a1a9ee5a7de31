/*
 * Declares the system-query calls a recognizer accepts: registry and ini access, file size,
 * attributes, dates, times, content and checksum, plus BIOS text and the run entry point. The
 * abstract Recognizer class implements it, forwards most calls to Tools and leaves run to its
 * subclasses.
 */
package ibm.upgrader.recognizer;

import ibm.upgrader.tools.CBlewUpException;
import ibm.upgrader.tools.FileOpenException;
import ibm.upgrader.tools.FileReadException;
import ibm.upgrader.tools.PathNotFoundException;
import ibm.upgrader.tools.RegOpenKeyException;
import ibm.upgrader.tools.RegQueryValueExException;
import ibm.upgrader.tools.SpawnException;
import ibm.upgrader.tools.TimeFunctionException;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.Properties;

/**
* Title:        UpgradeStubs<p>
* Description:  This lists the exact calls that will be accepted by the Recognizer.
*/

public interface Recognizer20Impl
{
    /**
     * In Recognizer this returns the text last passed to setUserInfo, or an empty string if none
     * was set.
     */
    public String getUserInfo();

    public String getRegData(String openKey, String keyLocation, String valueName)
        throws RegOpenKeyException, CBlewUpException, RegQueryValueExException;

    public String getIniData(String applName, String keyName, String defaultValue, String iniFilePath)
        throws CBlewUpException;

    public void setIniData(String applName, String keyName, String valueData, String iniFilePath)
        throws CBlewUpException;

    public int fileSize(String fileName)
        throws PathNotFoundException, CBlewUpException, FileNotFoundException, IOException;

    /**
     * Recognizer first tries the directory recorded under fixToken in filepath.properties, then
     * defaultPath, then a search. It records a directory found by the last two under fixToken.
     */
    public String filePath(String fileName, String fixToken, String defaultPath)
        throws CBlewUpException;

    public String filePath(String fileName, String fixToken)
        throws CBlewUpException;

    /**
     * Recognizer returns the search result as it comes back. The two longer forms keep only its
     * first ';'-separated entry and add a trailing separator.
     */
    public String filePath(String fileName)
        throws CBlewUpException;

    public int fileAttributes(String fileName)
        throws CBlewUpException;

    public String getBios()
        throws RegOpenKeyException, RegQueryValueExException, FileOpenException,
        CBlewUpException, SpawnException, IOException, InterruptedException;

    public int dateLastAccess(String fileName)
        throws PathNotFoundException, TimeFunctionException, CBlewUpException,
        FileNotFoundException, IOException;

    public int dateLastWrite(String fileName)
        throws PathNotFoundException, TimeFunctionException, CBlewUpException,
        FileNotFoundException, IOException;

    public int compareDate(int date, int year, int month, int day);

    public int timeCreate(String fileName)
        throws PathNotFoundException, TimeFunctionException, CBlewUpException,
        FileNotFoundException, IOException;

    public int timeLastAccess(String fileName)
        throws PathNotFoundException, TimeFunctionException, CBlewUpException,
        FileNotFoundException, IOException;

    public int timeLastWrite(String fileName)
        throws PathNotFoundException, TimeFunctionException, CBlewUpException,
        FileNotFoundException, IOException;

    /**
     * Recognizer packs the arguments as hour*10000+minute*100+second and compares time against
     * that: for 12,0,0 it builds 120000, so a time of 93000 gives -1.
     */
    public int compareTime(int time, int hour, int minute, int second);

    public String contentString(String fileName, int start, int size)
        throws FileOpenException, PathNotFoundException, FileReadException,
        CBlewUpException, FileNotFoundException, IOException;

    public int getCRC(String fileName)
        throws FileOpenException, CBlewUpException;

    public abstract Properties run()
        throws Exception;
}
