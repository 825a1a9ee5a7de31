import ibm.upgrader.recognizer.Recognizer;

import java.util.Properties;
import java.util.StringTokenizer;

/**
 *
 * Class SystemRecognizer
 *
 *  Recognizes system specific information
 *
 *
 */

public class SystemRecognizer extends Recognizer{

    /**
     *
     * Test driver for the SystemRecognizer application.
     *
     * @param           String args[] command line arguments
     *
     */
    public static void main( String[] args ) {
        // Test driver: prints the recognized property table, or the exception text if run() fails.
        try {
            SystemRecognizer reco = new SystemRecognizer();
            System.out.println(reco.run());
        } catch (Exception exc) { 
            System.out.println("Exception thrown in method run()");
            System.out.println(exc.toString());
        }
    }


    /**
     *
     *  Methods to verify system information
     *  ie. syslevel file contents and BIOS information parsing.
     *
     * @returns         Properties  recognized properties
     *
     * @exception       Exception
     *
     */
    public Properties run() throws Exception {

        System.out.println("> SystemRecognizer.run");
     
        String directory;
        String syslevelFile;
		String errorText = 
			"An error occurred while trying to verify your\r" +
			"system information.\r" +
			"\r" +
			"Please call your IBM service representative.";
		
		String machType;
		
		// A missing registry value ends recognition here; the exception is rethrown unchanged.
		try {
			machType = getRegData("HKEY_LOCAL_MACHINE",
								 "SOFTWARE\\IBM\\Upgrader",
								 "ClientLevel");
		}
		catch (Exception exc) {
			errorText += "\r\r(Could not determine Update Connector version)";
			throw exc;
		}
					 
		// Only a ClientLevel starting with "SSClientTpad" selects syslevel.tp; every other value
		// selects syslevel.ibm.
		if (! machType.startsWith("SSClientTpad")) {
			syslevelFile = "syslevel.ibm";
		} else {
			syslevelFile = "syslevel.tp";
		}

		directory  = filePath(syslevelFile, "SystemRecognizer", "C:\\");

        // filePath signals "not found" with an empty string.
        if (0 == directory.length()) {
			errorText += "\r\r(Could not determine software preload level)";
            throw new Exception("File " + syslevelFile + " not found");
        }

        // The directory is joined without a separator, so it must already end with one, as the
        // default "C:\\" does.
        syslevelFile = directory+syslevelFile;

        System.out.println("syslevel file found in java in " + syslevelFile);
   
        String syslevelContent = contentString(syslevelFile, 1, 7);
        recognize.put("preloadVersion", syslevelContent);
        
        /*
         ** if syslevel file contentString is not TEST, then get machine
         **  information
         */
        if (! syslevelContent.startsWith("TEST")) {
        
        	// Let's go get the BIOS information
            String bios;
        
		    // Reached only when the syslevel content does not start with "TEST"; otherwise the
		    // table holds just preloadVersion. An empty BIOS string is handled like a failed call.
		    try {
	        	bios = getBios();
				if (0 == bios.length())
					throw new Exception("getBios failed");
			} catch (Exception exc) {
				errorText += "\r\r(Could not get machine information)";
				throw exc;
			}
			
        	//  Create a tokenizer to break up the BIOS string (separator ";")
        	StringTokenizer biosTokens = new StringTokenizer(bios, ";");
        
        	//  Put each recognized name/value pair into the table
        	while( biosTokens.hasMoreTokens() ) {   
            	// The BIOS string alternates name and value: "Machine Type;2645" gives key
            	// "Machine_Type", value "2645". Names are not trimmed, so a leading space becomes
            	// a leading underscore.
            	String biostype = biosTokens.nextToken().replace( ' ', '_' );
            	// With an odd token count this read throws NoSuchElementException.
            	String biosval = biosTokens.nextToken().trim();
            	recognize.put( biostype, biosval );
        	}
        }
        
		return recognize;
    }
}
