package ibm.upgrader.surfin;

import com.ibm.util.StringParser;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.Enumeration;
import java.util.Properties;

/*************************************************************************
 * A utility for reading / loading and writing / saving Properties.
 * It is assumed that the keys and values are text symbols 
 *
 */

public class Rpo extends Properties
{
    /*********************************************************************
     * Read the entire contents of the Properties -- lines starting with
     * '#' are ignored. Otherwise, everything up to the first '=' is the
     * key, and everything afterwards is the value -- so equal signs may
     * appear in the values but not in keys. The key and value are then
     * stored with the put method.
     *
     */
    public synchronized void load(BufferedReader rpoFile)
	   throws IOException
    	{
    	String   lineText = null;

    	while((lineText = rpoFile.readLine())!= null)
    		{
    		// Only a leading '#' marks a comment; indented comments and blank lines go on to the
    		// parser.
    		if (lineText.startsWith("#"))
    			{
    			continue;
    			}
    		StringParser cmd = new StringParser(lineText);
    		String key = cmd.parse("=");
    		String keyValue = cmd.right();

    		// A repeated key replaces the earlier value, so the last line wins.
    		put(key, keyValue);
    		}
    	}

    /*********************************************************************
     * Save the properties in this instance of RPO
     */
    public synchronized void save(PrintWriter rpoFile, String header)
	   throws IOException
    	{
    	String lineText = null;

    	// The header is written as a '#' line, which load skips.
    	lineText = "# " + header;
    	rpoFile.println(lineText);

    	for (Enumeration keys = propertyNames(); keys.hasMoreElements();)
    		{
    		String key = (String)keys.nextElement();
    		// propertyNames includes defaults, so every key has a value; "notgood" appears only
    		// for a value that is not a String.
    		String keyValue = getProperty(key,"notgood");
    		lineText = key + "=" + keyValue;
    		rpoFile.println(lineText);
    		}
    	// Closes the caller's writer, so nothing can be written to it after save.
    	rpoFile.close();
    	}
    }
