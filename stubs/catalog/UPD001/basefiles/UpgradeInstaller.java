import ibm.upgrader.installer.Installer;
import ibm.upgrader.tools.Tools;

import java.io.File;
import java.io.FileWriter;
import java.util.Date;
import java.util.Properties;

/**
 * Installer of update UPD001 in the catalog of the content-server stand-in (stubs/catalog); stands in
 * for a published update's UpgradeInstaller. install() writes the note file installed/UPD001.txt in
 * the install folder, uninstall() removes it.
 */
public class UpgradeInstaller extends Installer
{
    private File note()
    {
        if (getProperties() == null)
            setProperties(new Properties());
        return new File(Tools.getUCInstallDir() + "installed" + File.separator + "UPD001.txt");
    }

    public void install() throws Exception
    {
        File note = note();
        note.getParentFile().mkdirs();
        FileWriter out = new FileWriter(note);
        out.write("Update UPD001 was installed on " + new Date() + ".\n");
        out.close();
        setUserInfo("Installed " + note);
    }

    public void uninstall() throws Exception
    {
        File note = note();
        if (note.exists() && !note.delete())
            throw new Exception("Could not remove " + note);
        setUserInfo("Removed " + note);
    }
}
