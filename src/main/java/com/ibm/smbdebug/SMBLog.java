/*
 * Writes text lines to a per-name log file in the smblogs folder under the install directory. The
 * constructor checks the name and calls create, which deletes any old file and opens an
 * auto-flushing PrintWriter. put, logData, printStackTrace and listProperties all write through
 * that writer until finalize or closeLog flushes and closes it.
 */
package com.ibm.smbdebug;

import ibm.upgrader.tools.Tools;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.PrintWriter;
import java.util.Properties;

public class SMBLog
{
   final public static String FILE_SEP = System.getProperty( "file.separator" );
   final public static int BUFFER_SIZE = 4096;
   public static String DIRECTORY = Tools.getUCInstallDir();
   private PrintWriter LOG;
   
   public SMBLog( String LOG_FILE_NAME )
   {
   		// $UC/smblogs/{machinename}.log
   		Tools.createDir( DIRECTORY + "smblogs" );
   		String fileName = LOG_FILE_NAME + ".log";
   		// Rejects a name with a path part: "a/b" becomes "a/b.log", whose File name is "b.log", so
   		// no file is opened. LOG then stays null, and later logData calls print "Unable to log" to
   		// the console instead.
   		if ( !fileName.equals( new File( fileName ).getName() ) )
   		{
   			System.out.println("Unable to create log file!");
   			return;
   		}
	   	create(DIRECTORY + "smblogs" + FILE_SEP + fileName);
   }
   
   // replaces any existing log file with a new, empty one
   public void create( String LOG_FILE_NAME )
   {
      try
	  {
         File logFile = new File( LOG_FILE_NAME );
         if ( logFile.exists() )
         {
            logFile.delete();
         }
		 boolean l_logBuffer = true;
         if ( l_logBuffer )
		 {
            // The true argument turns on auto-flush, so each println pushes the line to the file
            // at once.
            LOG = new PrintWriter( new FileWriter( logFile ), l_logBuffer );
		 } 
		 else 
		 {
            LOG = new PrintWriter( new BufferedWriter( new FileWriter( logFile ), BUFFER_SIZE ) );
		 }
         LOG.println();
      }
      catch (Exception e)
	  {
         System.out.println("Unable to create log file!");
      }
   }
   
   public void put(Object source, String info)
   {
      try
	  {
         logData(source.toString() + ":  " + info);
      }
      catch (Exception e) { }
   }
   
   public void put(Object info)
   {
      try
	  {
         logData("  " + info.toString());
      }
      catch (Exception e) { }
   }
   
   public void closeLog()
   {
      finalize();
   }
   
   public void printStackTrace(Throwable e)
   {
      e.printStackTrace();
      e.printStackTrace(LOG);
   }
   
   public void listProperties(Properties props)
   {
      props.list( LOG );
   }
   
   public void logData(String info)
   {
      try
	  {
         // Any exception here, a null writer included, is caught and the line is echoed to the
         // console instead.
         LOG.write( info, 0, info.length());
         LOG.println();
      }
      catch (Exception e)
	  {
         System.out.println("Unable to log:  " + info);
      }
   }
   
   public void finalize()
   {
      try
	  {
         LOG.flush();
         LOG.close();
      }
      catch (Exception e)
	  {
         System.out.println("Unable to close log file.");
      }
   }
}
