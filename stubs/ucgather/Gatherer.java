package ucgather;

import java.io.File;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Locale;

/**
 * Stand-in for ucgather.exe, the native system-information gatherer that
 * com.ibm.uc.recognizer.GenericSystemRecognizer runs as "ucgather.exe -filename<name> -silent".
 * It writes <name>.XML into its working directory, in the elements of
 * com.ibm.uc.xml.EgathererElementNames, from what this machine tells: the DMI data under
 * /sys/class/dmi/id where readable, /etc/machine-id, and the JVM's os.name and locale. Exit code
 * 0, or 1 when the file cannot be written.
 */
public class Gatherer
{
    private static final String DMI = "/sys/class/dmi/id/";

    public static void main(String[] args)
    {
        String name = "SYSRECO";
        for (int i = 0; i < args.length; i++)
            if (args[i].startsWith("-filename") && args[i].length() > "-filename".length())
                name = args[i].substring("-filename".length());
        try (Writer out = new OutputStreamWriter(Files.newOutputStream(new File(name + ".XML").toPath()),
                StandardCharsets.UTF_8))
        {
            out.write(gather());
        }
        catch (IOException e)
        {
            System.err.println("ucgather: " + e);
            System.exit(1);
        }
    }

    /** The first line of a file, trimmed; the fallback when it is missing, unreadable or blank. */
    private static String read(String file, String fallback)
    {
        try
        {
            String line = Files.readAllLines(new File(file).toPath()).get(0).trim();
            return line.isEmpty() ? fallback : line;
        }
        catch (Exception e)
        {
            return fallback;
        }
    }

    private static String element(String name, String value)
    {
        return "<" + name + ">" + value.replace("&", "&amp;").replace("<", "&lt;") + "</" + name + ">";
    }

    private static String gather()
    {
        String model = read(DMI + "product_name", "UNKNOWN");
        String serial = read(DMI + "product_serial", read("/etc/machine-id", "UNKNOWN"));
        String bios = read(DMI + "bios_version", "UNKNOWN");
        Locale locale = Locale.getDefault();
        return "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<EG_GATHERED_DATA>"
                + "<EG_SYSTEM_SUMMARY><EG_SYSTEM_SUMMARY>" + element("EG_SYSTEM_MODEL", model)
                + element("EG_SYSTEM_SERIAL_NUMBER", serial) + "</EG_SYSTEM_SUMMARY></EG_SYSTEM_SUMMARY>"
                + "<EG_UPDATE_CONNECTOR_INFORMATION>" + element("EG_BIOS_BUILD", bios)
                + element("EG_BIOS_PREFIX", bios.substring(0, Math.min(4, bios.length())))
                + element("EG_OS_VERSION", System.getProperty("os.name", "").replace(" ", "").toUpperCase())
                + element("EG_PRELOAD_LANGUAGE", locale.getLanguage().toUpperCase())
                + "</EG_UPDATE_CONNECTOR_INFORMATION>"
                + "<EG_SMBIOS_INFORMATION><EG_BIOS_INFORMATION>" + element("EG_RELEASE_DATE", read(DMI + "bios_date", ""))
                + "</EG_BIOS_INFORMATION></EG_SMBIOS_INFORMATION>"
                + "<EG_REGIONAL_SETTINGS><EG_LANGUAGE_INFO><EG_LANGUAGE EG_USER=\"Current User\">"
                + element("EG_SETTING", "Current User") + element("EG_LANGUAGE_ABBREVIATION", locale.getISO3Language())
                + "</EG_LANGUAGE></EG_LANGUAGE_INFO></EG_REGIONAL_SETTINGS></EG_GATHERED_DATA>\n";
    }
}
