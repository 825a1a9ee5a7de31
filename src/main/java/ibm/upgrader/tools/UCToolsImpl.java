/*
 * Implements the logging and environment queries of ToolsImpl without platform code and leaves the
 * OS-specific operations abstract. Log output goes to Log.put, and the client level comes from
 * Surfin.SETTINGS. The JVM working directory serves as the install directory; the database
 * directory and the language file path are built from it.
 */
package ibm.upgrader.tools;

import com.ibm.surfin.Surfin;
import com.ibm.util.Log;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.util.Locale;
import java.util.Properties;

public abstract class UCToolsImpl extends ToolsImpl {

    public void put(Object source, String info) {
        Log.put(source, info);
    }

    /**
     * The level is dropped and Log.put gets only the source and text, so this acts like the
     * two-argument overload; the other level overloads do the same.
     */
    public void put(Object source, String info, int level) {
        Log.put(source, info);
    }

    public void put(Object source) {
        Log.put(source);
    }

    public void put(Object source, int level) {
        Log.put(source);
    }

    public void writeString(String info) {
        Log.put(info);
    }

    public void writeString(String info, int level) {
        Log.put(info);
    }

    public String getClientLevel() {
        return Surfin.SETTINGS.getProperty("clientLevel");
    }

    public String getDatabaseDirectory() {
        return (getUCInstallDir() + "session" + Tools.FILE_SEP);
    }

    /**
     * Reads installLanguage from lang.properties in the install directory. A missing key, or any
     * failure opening or reading the file, yields "en".
     */
    public String getInstallLanguage() {
        String installedLanguage = "";
        Properties langProperties;
        FileInputStream fsUCP;

        try {
            String langPropertiesFile =
                getUCInstallDir() + "lang.properties";

            langProperties = new Properties();
            fsUCP = new FileInputStream(langPropertiesFile);
            langProperties.load(fsUCP);
            installedLanguage = langProperties.getProperty("installLanguage", "en");
            fsUCP.close();
        } catch (Exception e) {
            installedLanguage = "en";
        }

        return installedLanguage;
    }

    /**
     * A trailing FILE_SEP is added only when missing, so callers can append file names directly,
     * as getDatabaseDirectory and getInstallLanguage do.
     */
    public String getUCInstallDir() {
        String ucInstallDir = System.getProperty("user.dir");
        if (ucInstallDir.endsWith(Tools.FILE_SEP))
            return ucInstallDir;
        else
            return ucInstallDir + Tools.FILE_SEP;
    }

    public boolean ready() {
        return true;
    }

    public String getOSName() throws CBlewUpException {
        // Only Windows NT with os.version "5.0" is renamed. Calling equals on the constant keeps a
        // null os.version from throwing.
        String osname = System.getProperty("os.name");

        //
        // Give a more specific OS name
        //
        if ( osname.equals("Windows NT") && "5.0".equals(System.getProperty("os.version")))
            return "Windows 2000";
        else
            return osname;
    }

    public String getOSVersion() throws CBlewUpException {
        return System.getProperty("os.version");
    }

    public String getDisplayLanguage() throws CBlewUpException {
        return Locale.getDefault().getDisplayLanguage();
    }
    
    /**
     * Always reports false without touching the file, so the declared FileNotFoundException never
     * comes from here.
     */
    public boolean isReadOnly(String fileName) throws FileNotFoundException
	{
		return false;
	}
    
    public abstract boolean	createShortcutWin( String linkPath, String targetFullPath, String targetParameters, String workingDir) throws CBlewUpException, NotSupportedException;
	public abstract String getFileVersion(String fileName) throws FileNotFoundException, CBlewUpException;

}
