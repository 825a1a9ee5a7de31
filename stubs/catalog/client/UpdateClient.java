package NEWCLIENT;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.Properties;

/**
 * Updater of the new client level in the catalog of the content-server stand-in (stubs/catalog);
 * stands in for a published client's self-update program. After a back-level answer the program
 * fetches the client files into <install folder>/NEWCLIENT and runs
 * "java NEWCLIENT.UpdateClient <install folder>" (uc.client.ClientServices): this copies the new
 * client's files from NEWCLIENT into the install folder and sets updateClient=true in its
 * uc.properties, so that the next start takes the new level (UCMain.updateVersionInfo).
 */
public class UpdateClient
{
    public static void main(String[] args) throws IOException
    {
        File installDir = new File(args.length > 0 ? args[0] : ".");
        File[] files = new File(installDir, "NEWCLIENT").listFiles();
        for (int i = 0; files != null && i < files.length; i++)
        {
            String name = files[i].getName();
            if (files[i].isFile() && !name.startsWith("UpdateClient") && !name.endsWith(".int"))
            {
                Files.copy(files[i].toPath(), new File(installDir, name).toPath(),
                           StandardCopyOption.REPLACE_EXISTING);
                System.out.println("UpdateClient: installed " + name);
            }
        }
        File settings = new File(installDir, "uc.properties");
        Properties props = new Properties();
        try (InputStream in = new FileInputStream(settings))
        {
            props.load(in);
        }
        props.setProperty("updateClient", "true");
        try (OutputStream out = new FileOutputStream(settings))
        {
            props.store(out, null);
        }
    }
}
