import ibm.upgrader.installer.Installer;
import ibm.upgrader.tools.Tools;

import java.io.File;
import java.io.FileWriter;
import java.util.Date;

import javax.swing.JOptionPane;

/**
 * Installer of update UPD003 in the catalog of the content-server stand-in (stubs/catalog); stands
 * in for a published diskette-type update's UpgradeInstaller. install() asks for a diskette, then
 * writes the update's diskette UPD003.img in the diskette drive, for which the folder diskette/ of
 * the install folder stands in. Cancelling the question cancels the install.
 */
public class UpgradeInstaller extends Installer
{
    public void install() throws Exception
    {
        File drive = new File(Tools.getUCInstallDir() + "diskette");
        int answer = JOptionPane.showConfirmDialog(null, "Insert a blank diskette in the diskette drive ("
                + drive + ") and click OK.", "UPD003", JOptionPane.OK_CANCEL_OPTION);
        if (answer != JOptionPane.OK_OPTION)
        {
            setInstallCancelled(true);
            return;
        }
        drive.mkdirs();
        File image = new File(drive, "UPD003.img");
        FileWriter out = new FileWriter(image);
        out.write("Diskette of update UPD003, written on " + new Date() + ".\n");
        out.close();
        setUninstallable(false);
        setUserInfo("Wrote the diskette " + image);
    }
}
