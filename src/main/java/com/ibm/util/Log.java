package com.ibm.util;

import com.ibm.smbdebug.SMBDebug;
import com.ibm.surfin.Surfin;
import com.ibm.surfin.UCProperties;

import ibm.upgrader.tools.Tools;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.PrintWriter;
import java.io.Writer;
import java.util.Date;
import java.util.Properties;

/**
 * Class provides a common interface to the session log file.
 */
public class Log extends PrintWriter {
  public static final String FILE_SEP = System.getProperty ("file.separator");
  public static final int BUFFER_SIZE = 4096;

  public static String DIRECTORY = ibm.upgrader.tools.Tools.getUCInstallDir();

  /**
   * DIRECTORY is concatenated with no separator, so getUCInstallDir is expected to end with one.
   */
  public static String LOG_FILE_NAME =
    DIRECTORY + "log.txt";

  private static Log LOG;



  /**
   * Creates a fresh log file and writes its header.
   */
  static {
    // Each JVM start deletes the previous log. If setup fails, LOG stays null and put silently
    // drops messages.
    try {
      File logFile = new File (LOG_FILE_NAME);
      if (logFile.exists()) {
        logFile.delete();
      }

      // uc.logDirect=yes writes unbuffered, with autoflush on println. Otherwise output sits in a
      // 4096-char buffer until flush or close, so closeLog must run for the tail to reach the
      // file.
      boolean l_logBuffer = System.getProperty( "uc.logDirect", "no" ).equals( "yes" );

      if ( l_logBuffer == true )
      {
        LOG = new Log(new FileWriter(logFile), l_logBuffer);  
      }
      else
      {
        LOG = new Log(new BufferedWriter(new FileWriter(logFile), BUFFER_SIZE));
      }
      LOG.writeString ("Update Connector version: "+Surfin.SETTINGS.getProperty("clientLevel"));
      LOG.writeString ("Update Connector Log:  "+new Date());
      LOG.println ();
    } catch (Exception e) {
     System.out.println("Unable to create log file!"); 
    }
  }
  
  /**
   * Convenience method to print using "name:  info" format.
   */
  public static void put (Object source, String info) {
    // smbMode "yes" sends messages to SMBDebug instead of the log file. Unlike put(Object), this
    // overload does not echo to the console.
    String yes_no = UCProperties.getProperty("smbMode") ;
    if(yes_no.equals("yes")) {
      SMBDebug.LOG("",source.toString()+":   "+info) ;
    } else {
      try {
        LOG.writeString (source.toString()+":  "+info);
      } catch (Exception e) {}
    }
  }

  /**
   * Prints the info to the log file, without printing a name.
   */
  public static void put (Object info) {
    System.out.println("  "+info.toString());
    String yes_no = UCProperties.getProperty("smbMode") ;
    if(yes_no.equals("yes")) {
      SMBDebug.LOG("",info.toString()) ;
    } else {
      try {
        LOG.writeString ("  "+info.toString());
      } catch (Exception e) {}
    }
  }

  /**
   * Flushes and closes the log.
   */
  public static void closeLog () {
    // After this the stream is closed, and later writes are not stored.
    if (LOG != null) {
      LOG.finalize();
    }
  }

  /**
   * Prints the stack trace of the throwable
   */
  public static void printStackTrace (Throwable e) {
    e.printStackTrace ();
    if (LOG != null) {
      e.printStackTrace (LOG);
    }
  }

  /**
   * Prints a listing of this property list to the log.
   */
  public static void listProperties (Properties props) {
    if (LOG != null) {
      props.list (LOG);
    }
  }



  /**
   *  Creates a log writing to the given writer.
   */
  private Log (Writer out) {
    super(out);
  }

  private Log (Writer out, boolean autoflush) {
    super(out, autoflush);
  }

  /**
   *  Writes the info to the file without automatically showing any name.
   */
  public void writeString (String info) {
    try {
      write(info, 0, info.length());
      println();
    } catch(Exception e) { System.out.println("Unable to log:  "+info); }
  }

  /**
   * Can also be called by garbage collection as Object.finalize. A second close is harmless for a
   * PrintWriter.
   */
  public void finalize() {
     try{
        flush();
        close();
     } catch(Exception e) {
        System.out.println("Unable to close log file.");
     }
  }
}
