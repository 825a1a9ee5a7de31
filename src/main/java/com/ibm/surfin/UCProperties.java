/*
 * Keeps the client's settings in one static PersistentProperties read from uc.properties, with
 * uc.defaults as its second file. The static accessors only delegate to it, and the string
 * constants name its keys. The file is loaded when the class initializes; a load failure ends the
 * JVM. If logDirect is "yes", that choice is copied into the system property uc.logDirect.
 */
package com.ibm.surfin;

import com.ibm.util.PersistentProperties;

import ibm.upgrader.tools.Tools;

import java.io.IOException;
import java.util.Properties;

public class UCProperties
{
    /**
     * File names are appended to it with no separator added.
     */
    public static final String DIRECTORY = Tools.getUCInstallDir();

    public static final String SELECTION_SERVER_KEY = "selectionServer";
    public static final String COUNTRY_CODE_KEY = "CC";
    public static final String PRODUCT_NAME_KEY = "productName";
    public static final String PRODUCT_LEVEL_KEY = "clientLevel";
    public static final String LICENSE_READ_KEY = "licenseRead";
    public static final String NETWARE_MENU_KEY = "netwareMenu";
    public static final String NETWARE_DRIVE_KEY = "netwareDrive";
    public static final String NETWARE_UPDATE_KEY = "netwareUpdate";
    public static final String NETWARE_SERVER_KEY = "netwareServer";
    public static final String NETWARE_CONTEXT_KEY = "netwareContext";
    public static final String CLIENT_UPDATE_KEY = "updateClient";
    public static final String CLIENT_LEVEL_KEY = "updateClientLevel";
    public static final String PLAY_SOUNDS_KEY = "playSounds";
    public static final String MODE_KEY = "smbMode";
    public static final String IS_SMBSERVER_KEY = "smbServer";
    public static final String LOG_LEVEL_KEY = "newLogLevel";
    public static final String USE_SOCKET_LOGGER_KEY = "useSocketLogger";
    public static final String SOCKET_LOGGER_HOST_KEY = "socketLoggerHost";
    public static final String SOCKET_LOGGER_PORT_KEY = "socketLoggerPort";

    public static final String IS_FINDING_UPDATES_ON_HELPCENTER = "findUpdatesOnHelpCenter";
    public static final String CURRENT_REPOSITORY_PATH = "currentRepositoryPath";
    public static final String CURRENT_REPOSITORY_NAME = "currentRepositoryName";

    public static final String MFD_PATH_TO_DWN_UPDATES = "mfdPathToDwnUpdates";
    public static final String DWN_INS_ONE_STEP = "dwnInsOneStep";
    public static final String MFD_TARGET_REPO_NAME = "mfdTargetRepositoryName";
    public static final String IS_FIRST_TIME = "firstTime";

    private static final String UC_PROPS_FILENAME = DIRECTORY + "uc.properties";
    private static final String DEFAULT_FILENAME = DIRECTORY + "uc.defaults";

    public static PersistentProperties SETTINGS = new PersistentProperties(UC_PROPS_FILENAME, DEFAULT_FILENAME);
    /**
     * Runs after SETTINGS is built, on the first method call or read of SETTINGS or DIRECTORY; the
     * compile-time key constants are inlined and do not trigger it.
     */
    static
    {
        System.out.println("UCProperties.static() loading static part");

        try
        {
            SETTINGS.load();

            boolean l_logBuffer = SETTINGS.getProperty("logDirect", "no").equals("yes");
            if (l_logBuffer)
            {
                // The current system properties become defaults of the new set, so getProperty
                // still finds them after setProperties replaces the set.
                java.util.Properties newSysProps = new java.util.Properties(System.getProperties());
                newSysProps.put("uc.logDirect", "yes");
                System.setProperties(newSysProps);
            }
        }
        catch (Exception e)
        {
            System.out.println("UCProperties() failed to load uc.peoperties from " + DIRECTORY);
            // Exits with status 0 even though loading failed.
            System.exit(0);
        }
    }

    /**
     * Any IOException from the save reaches the caller.
     */
    public static void saveSettings() throws java.io.IOException
    {
        SETTINGS.save();
    }

    public static String getProperty(String key)
    {
        return SETTINGS.getProperty(key);
    }

    public static String getProperty(String key, String defaultValue)
    {
        return SETTINGS.getProperty(key, defaultValue);
    }

    public static void put(String key, String value)
    {
        SETTINGS.put(key, value);
    }
}
