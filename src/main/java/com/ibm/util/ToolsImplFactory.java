/*
 * Chooses a platform-specific ToolsImpl from an OS name and installs it in the static Tools
 * holder. Constructing the factory already installs one for the running JVM's os.name, while
 * createToolsImpl only builds and returns an instance.
 */
package com.ibm.util;

import ibm.upgrader.tools.CBlewUpException;
import ibm.upgrader.tools.Tools;
import ibm.upgrader.tools.ToolsImpl;
import ibm.upgrader.tools.linux.ToolsForLinux;
import ibm.upgrader.tools.windows.ToolsForWindows;

public class ToolsImplFactory
{
    public ToolsImplFactory()
    {
	    try
	    {
	        // A CBlewUpException here is logged rather than rethrown, so construction still
	        // succeeds even if Tools was not set.
	        Tools.setToolsImpl( createToolsImpl( System.getProperty( "os.name" ) ) );
	    }

	    catch ( CBlewUpException cbue )
	    {
	        Log.put( "Caught exception trying to create default tools impl: " + cbue );
	    }
    }

    public ToolsImpl createToolsImpl( String targetPlatform ) throws CBlewUpException
    {
   	    String OsName = new String( targetPlatform.toUpperCase() );
        System.out.println( "Operating system: " + OsName );

		// The name is upper-cased first, so "Windows 10" becomes "WINDOWS 10", which starts with
		// "W" and contains "NDOWS".
		if ( ( OsName.indexOf( "NDOWS" ) != -1 ) && ( OsName.startsWith( "W" ) ) )
		{
		  System.out.println( "WINDOWS WINDOWNS" );
	      return new ToolsForWindows();
	    }

		// Any other platform gets the Linux implementation
	      return new ToolsForLinux();

    }


/********************************************************************************/

public static void main( String arg[] ) throws Exception
{
    ToolsImplFactory me = new ToolsImplFactory();

	if ( arg.length > 0 )
	{
	    try
	    {
	      // The returned instance is discarded, so this only tests creation for the given name and
	      // leaves Tools unchanged.
	      me.createToolsImpl( arg[ 0 ] );
	      System.out.println( "Successfully created ToolsImpl for " + arg[ 0 ] );
	    }

	    catch ( CBlewUpException cbue )
	    {
	      System.out.println( "Caught exception: " + cbue.getMessage() );
	      System.out.println( "when trying to create ToolsImpl for " + arg[ 0 ] );
	    } // end catch
	}  // end if

} // end main


/********************************************************************************/

}  // end ToolsImplFactory class
