import ibm.upgrader.recognizer.Recognizer;
import ibm.upgrader.tools.Tools;

import java.io.File;
import java.util.Properties;

/**
 * Recognizer of update UPD003 in the catalog of the content-server stand-in (stubs/catalog); stands
 * in for a published diskette-type update's UpgradeRecognizer. The update fits any system but
 * Windows whose diskette drive (the folder diskette/ of the install folder stands in for it) does
 * not hold the UPD003 diskette yet.
 */
public class UpgradeRecognizer extends Recognizer
{
    public Properties run() throws Exception
    {
        String os = System.getProperty("os.name", "");
        File image = new File(Tools.getUCInstallDir() + "diskette" + File.separator + "UPD003.img");
        recognize.put("os.name", os);
        setUpdateInstallable(!os.startsWith("Windows") && !image.exists());
        setUserInfo(image.exists() ? "The UPD003 diskette was already written: " + image : "UPD003 fits this " + os + " system.");
        return recognize;
    }
}
