import ibm.upgrader.recognizer.Recognizer;
import ibm.upgrader.tools.Tools;

import java.io.File;
import java.util.Properties;

/**
 * Recognizer of update UPD001 in the catalog of the content-server stand-in (stubs/catalog); stands
 * in for a published update's UpgradeRecognizer. It decides from the system properties of the JVM it
 * runs in: the update fits any system but Windows on which its note file is not installed yet.
 */
public class UpgradeRecognizer extends Recognizer
{
    public Properties run() throws Exception
    {
        String os = System.getProperty("os.name", "");
        File note = new File(Tools.getUCInstallDir() + "installed" + File.separator + "UPD001.txt");
        recognize.put("os.name", os);
        if (os.startsWith("Windows"))
        {
            setUserInfo("UPD001 is not meant for " + os + ".");
            setUpdateInstallable(false);
        }
        else if (note.exists())
        {
            setUserInfo("UPD001 is already installed: " + note);
            setUpdateInstallable(false);
        }
        else
        {
            setUserInfo("UPD001 fits this " + os + " system.");
            setUpdateInstallable(true);
        }
        return recognize;
    }
}
