/*
 * Command-line tool that speaks its arguments through the first speech output listed in
 * com/ibm/sns/svk/config.properties that starts up. The static initializer loads that file once
 * into resources through the class loader. main reads the comma- or space-separated
 * "defaultOutputs" list and tries each entry as an AEOutput class, keeping the first whose init
 * returns 0. It then joins the non-flag arguments into the text, sends it with the -s and -q flags
 * applied, waits roughly as long as speaking takes, closes the output and exits.
 */
import com.ibm.sns.svk.io.AEOutput;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;
import java.util.StringTokenizer;

/**
  *  SRSpk Command Line Tool<br>
  *
  *  Speaks to DefaultOutput.<br>
  */
public class SRSpk {

	private static Properties resources = new Properties();


	static Class srspkClass; 	// javac generated code

	static
	{
	    InputStream resourceAsStream = null;
	    try {
		// The resource path is resolved from the class loader root, so config.properties must sit
		// under com/ibm/sns/svk on the classpath; the Class object is looked up once and cached in
		// srspkClass.
		resourceAsStream = (srspkClass == null ?
						srspkClass =
						loadClass("SRSpk") : srspkClass).getClassLoader().getResourceAsStream("com/ibm/sns/svk/config.properties");
		
		// When the file is missing, resources stays empty, so main's getProperty returns null and
		// the StringTokenizer constructor throws, which lands in the "No defaultOutputs" message.
		if (resourceAsStream != null)
		    resources.load(resourceAsStream);
		else {
		    System.out.println("com/ibm/sns/svk/config.properties not found");
		}
	    } catch (Exception e) {
		System.out.println(e.toString());
	    } finally {
		if (resourceAsStream != null) {
		    try {
			resourceAsStream.close();
		    } catch (IOException e) {
		    }
		}
	    }
	}



	/***********************************************************************
	*								       *
	*	main()							               *
	*								       *
	***********************************************************************/
	public static void main(String argv[]) 
	{

		//  Default variables.
		boolean 	bStop = false;
		boolean 	bTalk = true;
		int		nBuf = -1;
		String		strText = "Syntax:  SRSpk followed by the string to speak. \n         Add -s to add a Stop command and -q to inhibit the Talk command.";
		AEOutput 	spObject = null;

		spObject = null;

		if (resources != null) {
		try {
			
			String categoryName = resources.getProperty("defaultOutputs");

			// Commas and spaces are both delimiters, so "A, B" yields the two tokens "A" and "B".
			StringTokenizer one = new StringTokenizer(categoryName, ", ");
			AEOutput oTmp = null;

			while (one.hasMoreTokens()) {
				categoryName = one.nextToken();
				oTmp = null;

				try {
					//  Try to create synthesis output object.
					//  If fully-qualified name fails, try package-qualified name.
					try {
						oTmp = (AEOutput) Class.forName(categoryName).newInstance();
					} catch (ClassNotFoundException e) {
						// A short token such as "X" is retried as com.ibm.sns.svk.io.X.
						oTmp = (AEOutput) Class.forName("com.ibm.sns.svk.io." + categoryName).newInstance();
					}
				} catch (ClassNotFoundException e) {
					System.out.println(e.toString());
				} catch (InstantiationException e) {
					System.out.println(e.toString());
				} catch (IllegalAccessException e) {
					System.out.println(e.toString());
				}

				if (oTmp != null) {
					if (spObject != null) 
						spObject.close();
	
					spObject = oTmp;
					int rc = spObject.init();
					// A nonzero init code closes that output and moves on to the next token; the
					// first output that succeeds ends the search.
					if (rc != 0) {
						System.out.println("Failed to initialize \"" + spObject.getName() + "\" rc = " + rc);
						spObject.close();
						spObject = null;
					} else {
						System.out.println("DefaultOutput=\"" + spObject.getName() + "\"");
						break;
					}
				}
			}
		} catch (Exception ex) {
			System.out.println("SRSpk:\tNo defaultOutputs specified in ibmsvkconfig.properties.");
		}
		}
		
		if (argv.length > 0)
		{
		   if(argv[0].equals("?") || argv[0].equals("-?") || argv[0].equalsIgnoreCase("-h")) {
		   	System.out.println(strText);
		   } else {
			strText = "";
			// Flags are case-insensitive and can appear anywhere; for "hello -s world" the text
			// becomes "hello world " (each word followed by a space) with bStop set.
			for (int i = 0; i < argv.length; i++) {
			   if (argv[i].equalsIgnoreCase("-s"))
		   	      bStop = true;
			   else if (argv[i].equalsIgnoreCase("-q"))
		   	      bTalk = false;
			   else
			      strText = strText + argv[i] + " ";
			}
		   }
		}
		else {
		   System.out.println(strText);
		}

		if (spObject != null) {
			// With -q, the stop is sent first, then the text goes out one character at a time
			// instead of through sendString.
			if (!bTalk) {
				if (bStop)
				   spObject.sendStop();
				for (int i = 0; i<strText.length(); i++)
					spObject.sendChar(strText.charAt(i));
			} else {
				spObject.sendString(strText, bStop, bTalk);
			}
			try {
				// The wait is 60 ms per character, so the 12-character text "hello world " waits
				// 720 ms before the output is closed.
				Thread.sleep(strText.length() * 60);
			} catch (InterruptedException e) {
			}
			spObject.close();
		}
		System.exit(0);
	}

	/**
	 * Turns a ClassNotFoundException into a NoClassDefFoundError so the static initializer's
	 * lookup can be written as one expression.
	 */
	static Class loadClass(String s)	// javac generated code
	{
	try
	{
	    return Class.forName(s);
	}
	catch(ClassNotFoundException ex)
	{
	    throw new NoClassDefFoundError(ex.getMessage());
	}       
	}

}
