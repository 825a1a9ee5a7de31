package ibm.upgrader.tools.netware;

import ibm.upgrader.tools.Tools;

import java.io.File;
import java.io.FileReader;
import java.io.FilenameFilter;

/**
 * This class provides the ability to execute Netware NLM (Netware Loadable Module).
 * See Novell documentation entitled "NetWare LOADABLE MODULES AND UTILITIES - INTERSERVER COMMUNICATION AND TUNING"
 * for details on the creation of NLM's.
 * <p>
 */
public class NLM
{
   /** NLM was executed without any problems */
   static public final int REQUEST_COMPLETE = 0;
   /** the NLM did not complete before its timeout was hit */
   static public final int APPLICATION_TIMEDOUT = 1;
   /** calling NLM requested a buffer too small for all the return data */
   static public final int MORE_DATA_AVAILABLE = 2;
   /** the updater is currently running on the netware server */
   static public final int UPDATE_INPROGRESS = 3;
   /** the NLM loader failed to load the NLM */
   static public final int LOAD_FAILED = 4;
   /** while searching for the NLM, a reference to it could not be located */
   static public final int APP_NOT_FOUND = 5;
   /** unable to open the NLMs logging file */
   static public final int LOGFILE_OPEN_FAILED = 6;
   /** UCServer does not recognize the request */
   static public final int UNDEFINED_REQUEST = 255;
   /**
    * Indicates that the UCServer NLM was unable to run the appropriate NLM.
    * Examine the Netware server console screen for clues.
    */
   static public final int SERVER_ERROR      = -1;
   /**
    * No more memory for the DLL's to function.
    */
   static public final int CLIENT_MEM_ERROR  = -2;
   /**
    * The default NLM timeout in milliseconds (1 minute)
    */
   public static int TIMEOUT = 60000;

   /**
    * Loading clnt95 when the class initializes is what makes runNlm callable. If the library
    * cannot be found, class initialization fails with an UnsatisfiedLinkError before any instance
    * exists.
    */
   static
   {
      System.loadLibrary("clnt95");
   }

   /**
    * test driver for the NLM.
    * Executes getnosv to retrieve the netware version to stdout.
    * Executes getnosl to retrieve the netware code language to stdout.
    * Both nlm's are located on the shared drive.
    *
    * @param  arg command line arguments (not used)
    * @exception   Exception
    */
   public static void main(String[] arg) throws Exception
   {
      String drive = ToolsForNetware.getSharedDrive();
      // The test NLMs are looked for directly under the shared drive, joined with a single
      // backslash.
      NLM n = new NLM(drive+"\\getnosv.nlm");
      String s = n.run();
      System.out.println("Netware version is  "+s);
      NLM n1 = new NLM(drive+"\\getnosl.nlm");
      String s1 = n1.run();
      System.out.println("Netware language is  "+s1);
   };

   /**
    * The fully qualified NLM file (including the unc path) to run.
    */
   private String m_nlmFile = "";
   /**
    * The name of the result file read from the run directory of the shared drive.
    */
   private String m_logName = "";
   /**
    * The return value from the NLM via the APIFreeRequest
    */
   private int m_appRC = -1;
   /**
    * The return value of the Java to NLM communication.
    */
   private int m_runRC = -1;
   /**
    * The command line argument passed into the UCServerNLM.
    */
   private String m_parms = "";
   /**
    * The amount of time in milliseconds to wait for completion of an NLM.
    */
   private int m_timeout = TIMEOUT;
   /**
    * Create an instance of NLM
    *
    * @param  s the fully qualified  NLM file to run
    */
   public NLM(String s)
   {
      m_nlmFile = s;
   };
   /**
    * Create an instance of NLM
    *
    * @param  s the fully qualified NLM file to run
    * @param  strParms the command line arguments to pass to the NLM
    */
   public NLM(String s, String strParms)
   {
      m_nlmFile = s;
      m_parms = strParms;
   };
   /**
    * Create an instance of NLM
    *
    * @param  s the fully qualified NLM file (including the unc path) to run.
    * @param  strParms the command line arguments to pass to the NLM
    * @param  iTimeout the amount of time in milliseconds to wait for completion of an NLM
    */
   public NLM(String s, String strParms, int iTimeout)
   {
      m_nlmFile = s;
      m_parms = strParms;
      m_timeout = iTimeout;
   }

   /**
    * This is the implementation of the NLM execution which calls the DLL's native implementation.
    *
    * @param  sNLMFile  The fully qualified nlm name (including the unc path) to run
    * @param  sParms    The command line arguments to pass to the NLM
    * @param  iTimeout  The number of milliseconds to wait for the NLM to complete
    *
    * @return   The return value from the native call (which is set based on the message values)
    */
   private native synchronized int runNlm(String sNLMFile, String sParms, int iTimeout);
   /**
    * This is the implementation of the APIFreeRequest return code.
    * @return   The return value from the NLM execution inside UCServer.NLM.
    */
   public synchronized int getAppRC()
   {
      return m_appRC;
   };
   /**
    * This is the implementation of the run return code.
    * <p>See message definitions for details.
    * @return   The return value from Java to NLM communication
    */
   public synchronized int getRunRC()
   {
      return m_runRC;
   };
   /**
    * Runs the NLM and reads its result file.
    *
    * @return   The contents of the NLM's result file
    *
    * @exception   NLMFailedException  This is thrown when the NLM fails or its result cannot be read
    * @exception   NetwareServerException  This is thrown when the server was unable to run the NLM
    */
   public String run() throws NLMFailedException, NetwareServerException
   {
      String s="";
      // The shared drive is read before the try so the finally block can clean the same run and
      // backup directories on every exit path.
      String sDrive = ToolsForNetware.getSharedDrive();
      try
      {
         // Only the run code is stored here. REQUEST_COMPLETE (0) is the one value that leads to
         // reading a result.
         m_runRC = runNlm(getNLMFile(), getParms(), getTimeout());
         if ( getRunRC()  == NLM.REQUEST_COMPLETE )
         {
            try
            {
               File fName = new File(sDrive+"\\system\\uc\\run", getLogName());
               Tools.put("Netware result file is "+fName);
               FileReader fp = new FileReader(fName);
               try
               {
               // The file length in bytes sizes the char buffer, so an empty file gives a
               // zero-length buffer and an empty result.
               int nLen = (int)fName.length();
               char [] cBuff = new char[nLen];
               // This loop reads repeatedly because a single read may return fewer chars than
               // requested.
               int nPos = 0;
               for ( int nRead = 0; nPos < nLen && (nRead = fp.read(cBuff, nPos, nLen-nPos)) != -1; nPos += nRead );
               s = new String(cBuff, 0, nPos);
               }
               finally
               {
                  fp.close();
               }
               return s;
            }
            catch ( Exception e )
            {
               // Any failure while opening or reading the result, including a missing file, is
               // reported as NLMFailedException, and the original cause is dropped.
               throw new NLMFailedException(this);
            }
         }
         else
         {
            Tools.put("NLM failed with runrc="+getRunRC()+" and apprc="+getAppRC());
            // SERVER_ERROR (-1) alone becomes NetwareServerException. Every other nonzero code,
            // such as APPLICATION_TIMEDOUT (1), becomes NLMFailedException carrying this NLM, so
            // callers can query getRunRC and getAppRC.
            if ( getRunRC() == NLM.SERVER_ERROR )
            {
               throw new NetwareServerException();
            }
            else
            {
               throw new NLMFailedException(this);
            }
         }
      }
      finally
      {
         // Each cleanup is guarded separately so a failure in run does not skip backup. Nothing
         // thrown here replaces the returned result or the exception already under way.
         try { deleteTemps(sDrive+"\\system\\uc\\run"); } catch ( Throwable t ) {}
         try { deleteTemps(sDrive+"\\system\\uc\\backup"); } catch ( Throwable t ) {}
      }
   };
   /**
    * Deletes the temporary files that some NLM's create.
    *
    * @param  directory the directory in which to delete the temporary files
    */
   private void deleteTemps(String directory)
   {
      File dir = new File(directory);
      // The filter matches names ending in .tmp in any letter case. list returns null when the
      // directory is missing or unreadable, hence the null check below.
      String[] tempFiles = dir.list(new FilenameFilter()
         {
            public boolean accept(File dir, String s)
            {
               return s.toLowerCase().endsWith(".tmp");
            }
         });
      if (tempFiles != null)
      {
         for (int n = 0; n < tempFiles.length; n++)
         {
            File tempFile = new File(dir, tempFiles[n]);
            // A file that cannot be deleted is only logged and skipped, so deleteTemps never
            // throws for it.
            if (tempFile.delete())
            {
               Tools.put("Deleted nlm temp file:  " + tempFile);
            }
            else
            {
               Tools.put("Failed to delete nlm temp file:  " + tempFile);
            }
         }
      }
   }

   public String getNLMFile()
   {
      return m_nlmFile;
   };
   public String getParms()
   {
      return m_parms;
   };
   public int getTimeout()
   {
      return m_timeout;
   };

   public String getLogName()
   {
      return m_logName;
   };
};
