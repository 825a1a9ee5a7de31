package com.ibm.util;

import ibm.upgrader.tools.CBlewUpException;
import ibm.upgrader.tools.Tools;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.StringTokenizer;
import java.util.Vector;

/*************************************************************************/

public class Eliminator
{
    public static final String FILE_SEP = System.getProperty("file.separator" );

  /**
   * Installs the platform Tools implementation before main makes any Tools call. Constructing the
   * factory already installs one from os.name, and this line installs another. On failure only a
   * message is printed.
   */
  static
  {
    try
    {
      ToolsImplFactory TOOLSIMPLFACTORY = new ToolsImplFactory();
      ibm.upgrader.tools.Tools.setToolsImpl(TOOLSIMPLFACTORY.createToolsImpl(System.getProperty("os.name")));
    }
      catch (CBlewUpException e)
    {
      System.out.println ("Failed to set tools os as:  " + System.getProperty("os.name"));
    }
  }




/*************************************************************************/

  public static void main( String arg[] )
  {
    try 
    {
      String installDir = arg[0];    
      // The log is opened in append mode, so entries from earlier runs are kept. arg[0] is the
      // install directory, expected without a trailing separator.
      FileWriter uninstallLogWriter = new FileWriter (installDir + FILE_SEP + "delerase.log", true);
      PrintWriter uninstallLog = new PrintWriter (uninstallLogWriter);

      // Registry cleanup is skipped on OS/2.
      if (!System.getProperty("os.name").equals("OS/2"))
      {

      //////////////////////////////////////////////////////////////////////////////////////////////////////////////////////
      // This block of code will delete all Update Connector information stored in the registry.
      ////////////////////////////////////////////////////////////////////////////////////////////////////////////////////// 

      String REG_OPEN_KEY = "HKEY_LOCAL_MACHINE";
      String BASE_KEY = "SOFTWARE\\IBM\\Upgrader";  
      String IBM_KEY = "SOFTWARE\\IBM";

      try {
        String testData = ibm.upgrader.tools.Tools.enumKeys(REG_OPEN_KEY,BASE_KEY);
        // enumKeys returns names separated by ";", and each one is deleted under BASE_KEY.
        // deleteRegData is then called once more with an empty name. Any failure silently abandons
        // the rest of the registry cleanup.
        java.util.StringTokenizer t2 = new java.util.StringTokenizer(testData,";"); 

        while (t2.hasMoreTokens()) 
        {
           String temp = t2.nextToken(); 
           
           ibm.upgrader.tools.Tools.deleteRegData( REG_OPEN_KEY, BASE_KEY, temp ); 
        }  
        ibm.upgrader.tools.Tools.deleteRegData(REG_OPEN_KEY, BASE_KEY, ""); 
        testData = ""; 
      } catch(Throwable e)
      {
      }  
      }

      
      ////////////////////////////////////////////////////////////////////////////////////////////////////////////////////
      // This block of code erases the java runtime environment and other client directories.
      ////////////////////////////////////////////////////////////////////////////////////////////////////////////////////// 

      try {
        Vector delayedEraseFiles = new Vector();    
        int logged = 0;
        // If any of these directories is missing, the Directory constructor throws and the
        // remaining ones are skipped. The delayed-erase list grows across the erases, so only the
        // entries each erase adds are logged.
        String[] clientDirs = { "jre", "swing", "NEWCLIENT", "session" };
        for (int d = 0; d < clientDirs.length; d++) {
            delayedEraseFiles = new Directory (installDir + FILE_SEP + clientDirs[d]).erase();
            for (int i = logged; i < delayedEraseFiles.size(); i++)
                uninstallLog.println((String) delayedEraseFiles.elementAt(i)); 
            logged = delayedEraseFiles.size();
        }
      } catch( Throwable exc) {
         System.out.println("Exception thrown in method (un)install()" + exc);
      }



      ////////////////////////////////////////////////////////////////////////////////////////////////////////////////////
      // This block of code will attempt to delete the files and directories that were installed.
      // 1) ucinstal.log is read in.  It contains a "file:" or "dir:" entry for each
      //    installed file and directory.
      // 2) Entries are parsed and placed into file and directory lists.
      // 3) An attempt to delete each entry is made.  If the delete fails, the entry
      //    is scheduled for delayed erase and noted in delerase.log.
      ////////////////////////////////////////////////////////////////////////////////////////////////////////////////////// 

      Vector uninstallFiles = new Vector();
      Vector uninstallDirs = new Vector();

      try {        
         String tempFile;
         FileReader installLogReader = new FileReader (installDir + FILE_SEP + "ucinstal.log");
         BufferedReader installLog = new BufferedReader (installLogReader);   


         // Lines starting with "file:" are files; every other line, blank ones included, is taken
         // as a directory. The text after the first colon is kept, so "dir:C:\UC\bin" gives
         // "C:\UC\bin". A line without a colon is kept whole, because indexOf returns -1.
         while ((tempFile=installLog.readLine()) != null)
         {
           if (tempFile.startsWith("file:"))
           {
		     tempFile = tempFile.substring(tempFile.indexOf(":") + 1);
             uninstallFiles.addElement(tempFile);
           }
           else
           {
		     tempFile = tempFile.substring(tempFile.indexOf(":") + 1);
     	     uninstallDirs.addElement(tempFile); 
           }
         }
         installLog.close();

      }  catch(java.io.FileNotFoundException e) {
         System.out.println ("unable to find ucinstal.log " + e);
      }  catch(java.io.IOException e) {
         System.out.println ("unable read lines from ucinstal.log " + e);
      }   

	   // Files are removed before directories so the directories can be empty when their turn
	   // comes.
	   for (int i = 0; i < uninstallFiles.size(); i++)
       {
		 File file = new File((String) uninstallFiles.elementAt(i));
          if (file.exists ())         
            if (!file.delete()) 
            {
    		    try {
 				  ibm.upgrader.tools.Tools.delayedErase ((String) uninstallFiles.elementAt(i)); 
                  uninstallLog.println((String) uninstallFiles.elementAt(i));  
                }
			    catch (java.lang.Throwable t) {
 				  System.out.println("delay erase failed" + t);     
               }
             }
	   }
	
       // Directories are deleted in reverse order, innermost first
       for (int i = uninstallDirs.size(); i > 0; i--)
       {
		  // Reverse order deletes children first only if the log lists each directory before its
		  // contents.
		  File file = new File((String)uninstallDirs.elementAt(i-1));
 		  if (file.exists ())         
   		   if (!file.delete()) 
           {
             try {
               ibm.upgrader.tools.Tools.delayedErase((String) uninstallDirs.elementAt(i-1));
               uninstallLog.println((String) uninstallDirs.elementAt(i-1));  
             }
			 catch (java.lang.Throwable t) {
		     System.out.println("delay erase failed" + t);     
             }
           }  
       }

      Vector genFiles = new Vector ();
      // An empty string means no Start Menu shortcut was found, so nothing is added for it.
      String elementToAdd = queryProgramIcon ();
      if ( !elementToAdd.equals( "" ) )
        genFiles.addElement( elementToAdd );
      genFiles.addElement (installDir + FILE_SEP + "delerase.log");
      genFiles.addElement (installDir + FILE_SEP + "syslevel.ibm");
      genFiles.addElement (installDir + FILE_SEP + "vpd.dat");
      genFiles.addElement (installDir + FILE_SEP + "ucinstal.log");
      genFiles.addElement (installDir + FILE_SEP + "log.txt");
      genFiles.addElement (installDir + FILE_SEP + "mime.properties");
      genFiles.addElement (installDir + FILE_SEP + "socketNumber");
      genFiles.addElement (installDir + FILE_SEP + "setup.class");
      genFiles.addElement (installDir + FILE_SEP + "preInstal.cmd");
      genFiles.addElement (installDir + FILE_SEP + "uninstal.cmd");      
      genFiles.addElement (installDir + FILE_SEP + "filepath.properties");
  
      // Add the install directory and each of its parents up to the drive
      String tempDir = installDir;
      // Walks up to the drive. "C:\Program Files\UC" adds "C:\Program Files\UC", then "C:\Program
      // Files", and stops at "C:"; without a drive, "/opt/uc" adds "/opt/uc" and "/opt". Children
      // are added before parents, so the loop below tries the innermost first.
      while ( !(tempDir.endsWith(":")) && tempDir.length() > 0 )
      {        
         genFiles.addElement( tempDir ); 
         tempDir = tempDir.substring( 0, Math.max( 0, tempDir.lastIndexOf( FILE_SEP ) ) );  
      }
       
      if ( !elementToAdd.equals( "" ) )
      {
         // Same walk for the folders holding the shortcut, starting with its parent folder.
         tempDir = elementToAdd.substring( 0, elementToAdd.lastIndexOf( FILE_SEP ) );  
         while ( !(tempDir.endsWith(":")) )
         {        
            genFiles.addElement( tempDir ); 
            tempDir = tempDir.substring( 0, tempDir.lastIndexOf( FILE_SEP ) );  
         }
      }


      // A directory that still has contents fails to delete and is scheduled for delayed erase,
      // like a locked file.
      for (int i = 0; i < genFiles.size(); i++)
      {
         File file = new File((String) genFiles.elementAt(i));
         if (file.exists ())         
            if (!file.delete()) 
            {
               try {
                  ibm.upgrader.tools.Tools.delayedErase((String) genFiles.elementAt(i));
                  uninstallLog.println((String) genFiles.elementAt(i));  
                }
             catch (java.lang.Throwable t) {
                System.out.println("delay erase failed" + t);     
               }
            }
 
      }

	  uninstallLog.close();

    }  catch (java.io.IOException e) {
    }

  }

/*************************************************************************/

  public static String queryProgramIcon ()
  {
    // Returns the full path of the shortcut only when the NLS value is set and the link exists.
    // Any failure also yields "".
    String hklm = "HKEY_LOCAL_MACHINE";
    String programIconFile = "";

    try 
    {
      String getHelp = ibm.upgrader.tools.Tools.getRegData (hklm, "SOFTWARE\\IBM\\NLS", "Get Help");
      String osDir = ibm.upgrader.tools.Tools.getOSPath();

      if ( !getHelp.equals( "" ) )
      {
        String pathLink = osDir+"\\Start Menu\\Programs\\Access Aptiva\\" + getHelp + "\\IBM Update Connector.lnk"; 
        File programLink = new File( pathLink );
        if ( programLink.exists() )
          programIconFile = pathLink;
      }
    } catch (Exception exc ) {
    } catch ( Throwable t )
    {
    }
    return programIconFile; 

  }


/*************************************************************************/

}
