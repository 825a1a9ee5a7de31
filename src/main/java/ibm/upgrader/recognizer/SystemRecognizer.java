/*
 * Collects machine identification into the inherited recognize properties. It reads the client
 * level from the Windows registry, uses it to choose and locate a syslevel file, and stores part
 * of that file as preloadVersion. Unless that value starts with TEST, it also adds name/value
 * pairs parsed from the BIOS string. Any failure ends run with an exception instead of returning
 * partial results.
 */
package ibm.upgrader.recognizer;

import java.util.Properties;
import java.util.StringTokenizer;

public class SystemRecognizer extends Recognizer
{
    /**
     * Runs one recognition from the command line and prints either the resulting properties or the
     * exception text.
     */
    public static void main(String[] args)
    {
        try
        {
            SystemRecognizer reco = new SystemRecognizer();
            System.out.println(reco.run());
        }
        catch (Exception exc)
        {
            System.out.println("Exception thrown in method run()");
            System.out.println(exc.toString());
        }
    } // end main

    public java.util.Properties run() throws Exception
    {
        System.out.println("> SystemRecognizer.run");

        String errorText = new String("An error occurred while trying to verify your\r" +
        "system information.\r\r" +
        "Please call your IBM service representative.");

        String machType;
        try
         {
            machType = getRegData("HKEY_LOCAL_MACHINE",
                                    "SOFTWARE\\IBM\\Upgrader",
                                    "ClientLevel");
         }
         catch (Exception exc)
         {
            errorText = new StringBuffer(String.valueOf(errorText)).append("\r\r")
                .append("(Could not determine Update Connector version)").toString();
            throw (exc);
         }

        String syslevelFile;
        // A client level starting with SSClientTpad selects syslevel.tp, and every other value
        // selects syslevel.ibm.
        if ( !machType.startsWith("SSClientTpad") )
            syslevelFile = "syslevel.ibm";
        else
            syslevelFile = "syslevel.tp";

        String directory;
        directory = filePath(syslevelFile, SYSTEM_RECOGNIZER_NAME, "C:\\");
        // An empty directory from filePath means the file was not found, so run stops with an
        // exception naming the file.
        if (directory.length() == 0)
        {
            errorText = new StringBuffer(String.valueOf(errorText)).append("\r\r")
                .append("(Could not determine software preload level)")
                .toString();

            throw new Exception(new StringBuffer("File ").append(syslevelFile)
                                    .append(" not found")
                                    .toString());
        }
        // No separator is inserted between the directory and the file name.
        syslevelFile = new StringBuffer(String.valueOf(directory)).append(syslevelFile)
            .toString();

        System.out.println(new StringBuffer("syslevel file found in java in ")
                            .append(syslevelFile)
                            .toString());

        String syslevelContent = contentString(syslevelFile, 1, 7);
        recognize.put("preloadVersion",syslevelContent);

        // A preload value starting with TEST skips the BIOS step, so only preloadVersion is
        // returned.
        if ( !syslevelContent.startsWith("TEST") )
        {
            String bios;
            try
            {
                bios = getBios();
                if (bios.length() == 0)
                {
                    throw new Exception("getBios failed");
                }
            }
            catch (Exception exc)
            {
                errorText = new StringBuffer(String.valueOf(errorText)).append("\r\r")
                    .append("(Could not get machine information)").toString();
                throw (exc);
            }

            // Tokens are consumed in pairs of name and value; for example "Machine
            // Type;2647;Serial; 123 " yields Machine_Type=2647 and Serial=123.
            StringTokenizer biosTokens = new StringTokenizer(bios,";");
            while (biosTokens.hasMoreTokens()) {
                String biostype = biosTokens.nextToken().replace(' ', '_');
                String biosval = biosTokens.nextToken().trim();
                recognize.put(biostype, biosval);
            }
        } // end if
        return (recognize);
    } // end run

} // end SystemRecognizer
