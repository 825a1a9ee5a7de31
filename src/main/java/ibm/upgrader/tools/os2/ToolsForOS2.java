package ibm.upgrader.tools.os2;

import ibm.upgrader.tools.AccessDeniedException;
import ibm.upgrader.tools.CBlewUpException;
import ibm.upgrader.tools.CreateDirectoryException;
import ibm.upgrader.tools.FileCopyException;
import ibm.upgrader.tools.FileOpenException;
import ibm.upgrader.tools.FileReadException;
import ibm.upgrader.tools.NotSupportedException;
import ibm.upgrader.tools.PathNotFoundException;
import ibm.upgrader.tools.RegCreateKeyException;
import ibm.upgrader.tools.RegOpenKeyExException;
import ibm.upgrader.tools.RegOpenKeyException;
import ibm.upgrader.tools.RegQueryInfoKeyException;
import ibm.upgrader.tools.RegQueryValueExException;
import ibm.upgrader.tools.RegSetValueException;
import ibm.upgrader.tools.RegistryException;
import ibm.upgrader.tools.RemoveDirectoryException;
import ibm.upgrader.tools.SemaphoreOpenException;
import ibm.upgrader.tools.TimeFunctionException;
import ibm.upgrader.tools.Tools;
import ibm.upgrader.tools.UCToolsImpl;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.EOFException;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;

import javax.swing.JFrame;
import javax.swing.JOptionPane;

/**
 * This is the OS2 implementation of the UCTools class.
 *
 */
public class ToolsForOS2 extends UCToolsImpl
{

   /**
    * Tools.disableSystemMessages is called around the library load, and each call has its own try
    * so a failure there never stops the load. A failed load raises an Error, which the outer catch
    * of Exception does not take, so class initialization fails.
    */
   static
   {
      try
      {
         try { Tools.disableSystemMessages( true ); } catch ( Exception e ) {};
         System.loadLibrary("UCTLSOS2");
         try { Tools.disableSystemMessages( false ); } catch ( Exception e ) {};
      }
      catch (Exception e)
      {
         e.printStackTrace();
      }
   }
   
   /**
    * Utility Interface to execute the GetCurrentDirectory API.
    *<p>
    * All error information is handled through the CBlewUpException class.
    * See that class for additional details.
    * <p>
    * @exception   CBlewUpException The return codes are mapped to most of the common errors.
    * @return The current directory.
    */
   public native String getCurrentDir() throws CBlewUpException;

   public native String getOSPath() throws CBlewUpException;
   
   /**
    * These capability checks all go through notSupported. The false after it is what a caller
    * receives only if that call returns normally.
    */
   public boolean IsTCPIPInstalled() throws CBlewUpException
   {
	   notSupported("IsTCPIPInstalled");
	   return false;
   }
   
   public boolean IsDUNInstalled() throws CBlewUpException
   {
	   notSupported("IsDUNInstalled");
	   return false;
   }
   
   public boolean IsModemInstalled() throws CBlewUpException
   {
	   notSupported("IsModemInstalled");
	   return false;
   }
   
   public boolean IsDUAdapterInstalled() throws CBlewUpException
   {
	   notSupported("IsDUAdapterInstalled");
	   return false;
   }
   public boolean IsPrinterInstalled() throws CBlewUpException
   {
	   notSupported("IsPrinterInstalled");
	   return false;
   }

   /**
    * implements the sound play functionality, not implemented for OS2
    * @param sSound  Name of the wave file to play
    * @return true if the sound was played
    * @throws CBlewUpException
    */
   public boolean play(String sSound) throws CBlewUpException
   {
	   // The same pattern applies here: the value after notSupported is reached only when
	   // notSupported returns.
	   notSupported("play");
	   return false;
   }
   
   /**
    * implements the getDUNList functionality, not implemented for OS2
    * @throws CBlewUpException
    */
   public String getDUNList() throws CBlewUpException
   {
	   notSupported("getDUNList");
	   return "";
   }
   
   public String getStartDunCmd(String DUN) throws CBlewUpException
   {
	   
	   notSupported("getStartDunCmd");
	   return "";
	   
   }
   
   /**
    * implements the get integer registry functionality, not implemented for OS2
    */
   public int getIRegData(String openKey, String keyLocation, String valueName)
      throws RegCreateKeyException, RegSetValueException, CBlewUpException
   {
	   notSupported("getIRegData");
	   return 0;	   
   }
   /**
    * implements the set integer registry functionality, not implemented for OS2
    */
   public void setIRegData(String openKey, String keyLocation, String valueName, int valueData)
      throws RegCreateKeyException, RegSetValueException, CBlewUpException
   {
		   notSupported("setIRegData");
   }
    /**
    * Registry query, not implemented for OS2.
    *<p>
    * All error information is handled through the CBlewUpException class.
    * See that class for additional details.
    * <p>
    * @param  openKey The open key string ( HKEY_LOCAL_MACHINE, HKEY_CURRENT_USER etc.)
    * @param  keyLocation The fully qualified key name (without the open key value).
    * @param  valueName The name of the value to query (could be empty string, "").
    * @exception   RegQueryValueExException The return codes are mapped to most of the common errors.
    * @exception   CBlewUpException The return codes are mapped to most of the common errors.
    * @return The valueData associated with the passed in values.
    */
   public String getRegData(String openKey, String keyLocation, String valueName)
      throws RegOpenKeyException, CBlewUpException, RegQueryValueExException
   {
	   notSupported("getRegData");
      return "";
   }

   public void setRegData(String openKey, String keyLocation, String valueName, String valueData)
      throws RegCreateKeyException, RegSetValueException, CBlewUpException
   {
	   notSupported("setRegData");
   }

   /**
    * Sets a REG_MULTI_SZ registry value, not implemented for OS2.
    *<p>
    * All error information is handled through the CBlewUpException class.
    * See that class for additional details.
    * <p>
    * @param  keyName An open key string (HKEY_LOCAL_MACHINE, HKEY_CURRENT_USER etc.)
    * @param  hKey A fully qualified key name.
    * @param  keyValue The name of the value to set (could be empty string, "");
    * @param  valueData The valueData to set.
    * @exception   RegCreateKeyException The return codes are mapped to most of the known errors.
    * @exception   RegSetValueException The return codes are mapped to most of the known errors.
    * @exception   CBlewUpException  The return codes are mapped to most of the common errors.
    */
   public void setMultiSzRegData(String keyName,
      String hKey,
      String keyValue,
      String valueData)
      throws RegCreateKeyException, RegSetValueException, CBlewUpException
   {
	   notSupported("setMultiSzRegData");
   }

   /**
    * Deletes a registry value, not implemented for OS2.
    *<p>
    * All error information is handled through the CBlewUpException class.
    * See that class for additional details.
    * <p>
    * @param  openKey   The open key (such as HKEY_CURRENT_USER, HKEY_LOCAL_MACHINE etc.).
    * @param  keyName   The key location.
    * @param  keyValue The name of the value to delete.
    * @exception   RegistryException The return codes are mapped to most of the known errors.
    * @exception   CBlewUpException  The return codes are mapped to most of the common errors.
    */
   public void deleteRegData(String openKey, String keyName, String keyValue)
      throws RegistryException, CBlewUpException
   {
	   notSupported("deleteRegData");
   }

   /**
    * Utility Interface to execute the GetPrivateProfileString API.
    *<p>
    * All error information is handled through the CBlewUpException class.
    * See that class for additional details.
    * <p>
    * @param  file  The fully qualified file name.
    * @param  appName The application key name
    * @param  keyName The name value to set (the entry inside of the key to set).
    * @param  defaultVal The name of the key portion to query for the value.
    * @exception   CBlewUpException  The return codes are mapped to most of the common errors.
    * @return String with the value associated with the api call.
    */
   public native String getIniData(String file,
      String appName,
      String keyName,
      String defaultVal) throws CBlewUpException;

   /**
    * Utility Interface to execute the WritePrivateProfileStringA api on OS2.
    *<p>
    * All error information is handled through the CBlewUpException class.
    * See that class for additional details.
    * <p>
    * @param  file  The fully qualified file name.
    * @param  appName The application key name
    * @param  keyName The name value to set (the entry inside of the key to set).
    * @param  val The name of the key portion to query for the value.
    * @exception   CBlewUpException  The return codes are mapped to most of the common errors.
    */
   public native void setIniData(String file,
      String appName,
      String keyName,
      String val) throws CBlewUpException;

   /**
    * Returns the size of a file, not implemented for OS2.
    *<p>
    * All error information is handled through the CBlewUpException class.
    * See that class for additional details.
    * <p>
    * @param  fileName The fully qualified file name.
    * @exception   CBlewUpException  The return codes are mapped to most of the common errors.
    * @return The size of the file.
    */
   public int fileSize(String fileName)
      throws PathNotFoundException, CBlewUpException, FileNotFoundException, IOException
   {
	   notSupported("fileSize");
	   return 0;
   }
   

   /**
    * Utility Interface to look up the path of a file.
    *<p>
    * All error information is handled through the CBlewUpException class.
    * See that class for additional details.
    * <p>
    * @param  fileSpec  The file name.
    * @exception   CBlewUpException  The return codes are mapped to most of the common errors.
    * @return The path of the file.
    */
   public native String filePath(String fileSpec) throws CBlewUpException;
   
   public String fileVersion(String fileSpec)
	  throws CBlewUpException, IOException
   {
	  notSupported("fileVersion");
	  return "";
   }
   
   /**
    * Utility Interface to retrieve the attributes of a file on OS2.
    *<p>
    * All error information is handled through the CBlewUpException class.
    * See that class for additional details.
    * <p>
    * @param  fileName The fully qualified file name.
    * @exception   CBlewUpException  The return codes are mapped to most of the common errors.
    * @return The attributes associated with the file.
    */
   public native int fileAttributes(String fileName) throws CBlewUpException;

   /**
    * Utility Interface to execute the getBios api on OS2 (actually retrieves the dump
    * of the rroms from physical memory.  For 103 bios, just read the physical
    * memory for the 103 identifying key strings using this implementation.
    *<p>
    * All error information is handled through the CBlewUpException class.
    * See that class for additional details.
    * <p>
    * @exception   CBlewUpException  The return codes are mapped to most of the common errors.
    * @return The value returned from the api.
    */
   public native String getBios() throws CBlewUpException;

   /**
    * Utility Interface to execute the fileTimeAccessed api on OS2.  This
    * api is available on other platforms as well.
    *<p>
    * All error information is handled through the CBlewUpException class.
    * See that class for additional details.
    * <p>
    * @param  fileNameDirectory The fully qualified file name.
    * @exception   CBlewUpException  The return codes are mapped to most of the common errors.
    * @exception   TimeFunctionException The return codes are mapped to most of the common errors.
    * @return an integer with the value returned from the api.
    */
   public native int dateLastAccess(String fileNameDirectory)
      throws PathNotFoundException, TimeFunctionException, CBlewUpException, FileNotFoundException, IOException;

    public void setDateTimeLastWrite(String fileName,int year,int month,int day,int hour,int minutes,int seconds,int milliseconds)
        throws CBlewUpException
    {
		notSupported("zapRegKey");
    }
   /**
    * Utility Interface to execute the fileTimeDateLastWrite method on OS2.  This
    * api is available on other platforms as well.
    *<p>
    * All error information is handled through the CBlewUpException class.
    * See that class for additional details.
    * <p>
    * @param  FileOrDirName The fully qualified file name.
    * @return The system last write time.
    */
   public native int dateLastWrite(String FileOrDirName)
      throws PathNotFoundException, TimeFunctionException, CBlewUpException, FileNotFoundException, IOException;

   /**
    * Utility Interface to execute the fileTimeCreate methodon OS2.
    *<p>
    * All error information is handled through the CBlewUpException class.
    * See that class for additional details.
    * <p>
    * @param  fileNameDirectory The file name or directory.
    * @exception   TimeFunctionException The return codes are mapped to most of the common errors.
    * @exception   CBlewUpException  The return codes are mapped to most of the common errors.
    * @return The system creation time.
    */
   public native int timeCreate(String fileNameDirectory)
      throws PathNotFoundException, TimeFunctionException, CBlewUpException, FileNotFoundException, IOException;

   public native int timeLastAccess(String fileNameDirectory)
      throws PathNotFoundException, TimeFunctionException, CBlewUpException, FileNotFoundException, IOException;

   /**
    * utility API to get the time of the last write to the file.
    *<p>
    * All error information is handled through the CBlewUpException class.
    * See that class for additional details.
    * <p>
    * @param  fileNameDirectory the file name or directory to retrieve the last write time
    * @return the last write time
    * @exception   CBlewUpException  The return codes are mapped to most of the common errors.
    * @exception   TimeFunctionException The return codes are mapped to most of the common errors.
    */
   public native int timeLastWrite(String fileNameDirectory)
      throws PathNotFoundException, TimeFunctionException, CBlewUpException, FileNotFoundException, IOException;

   /**
    * Utility Interface to execute the contentString method on OS2.  This api is
    * available on other platforms as well.
    *<p>
    * All error information is handled through the CBlewUpException class.
    * See that class for additional details.
    * <p>
    * @param  fileName The fully qualified file name.
    * @param  offset The offset from the beginning of the file.
    * @param  numBytes The number of bytes to read from the file.
    * @exception   FileOpenException The return codes are mapped to most of the common errors.
    * @exception   FileReadException The return codes are mapped to most of the common errors.
    * @exception   CBlewUpException  The return codes are mapped to most of the common errors.
    * @return The string content constructed from the file contents.
    */
   public native String contentString(String fileName, int offset, int numBytes)
      throws FileOpenException, PathNotFoundException, FileReadException, CBlewUpException, FileNotFoundException, IOException;

   /**
    * Utility Interface to execute the rename method on OS2.  This api is
    * available on other platforms as well.
    *<p>
    * All error information is handled through the CBlewUpException class.
    * See that class for additional details.
    * <p>
    * @param  fullPathNewFileName The fully qualified file name of the new file name (rename).
    * @param  fullPathExistingFileName The fully qualified file name of the old file name (current).
    * @exception   AccessDeniedException The return codes are mapped to most of the common errors.
    * @exception   CBlewUpException  The return codes are mapped to most of the common errors.
    * @return The value returned from the os api.
    */
   public native int renameFile(String fullPathNewFileName, String fullPathExistingFileName)
      throws AccessDeniedException, PathNotFoundException, CBlewUpException, FileNotFoundException, IOException;

   /**
    * A native method invocation to determine if we are connected to the
    * passed in resource.  This api is valid on all platforms.
    *<p>
    * All error information is handled through the CBlewUpException class.
    * See that class for additional details.
    * <p>
    * @param  serverDrivePath either the UNC path or a local drive and path.
    * @return true if we are connected, false otherwise.
    */
   public native boolean isConnected(String serverDrivePath) throws CBlewUpException;

   /**
    * Native call implementation which executes the OS2 equivalent of the chdir api.
    *<p>
    * All error information is handled through the CBlewUpException class.
    * See that class for additional details.
    * <p>
    * @param  directoryName The name of the directory to change to.
    * @exception   CBlewUpException The return codes are mapped to most of the common errors.
    * @return The return code from the os api.
    */
   public native int changeDir(String directoryName) throws CBlewUpException;

   /**
    * Native call to open and block on a semaphore (blocks until another semaphore wants to unblock this one).
    *<p>
    * All error information is handled through the CBlewUpException class.
    * See that class for additional details.
    * <p>
    * @exception   CBlewUpException  The return codes are mapped to most of the common errors.
    * @exception   SemaphoreOpenException The return codes are mapped to most of the common errors.
    */
   public native void block() throws SemaphoreOpenException, CBlewUpException;

   /**
    * Native call to unblock a semaphore.
    *<p>
    * All error information is handled through the CBlewUpException class.
    * See that class for additional details.
    * <p>
    *  @exception   CBlewUpException The return codes are mapped to most of the common errors.
    * @exception   SemaphoreOpenException The return codes are mapped to most of the common errors.
    */
   public native void unblock() throws SemaphoreOpenException, CBlewUpException;

   /**
    * This function determines the amount of free space on the disk specified in
    * the parameter list.
    *<p>
    * All error information is handled through the CBlewUpException class.
    * See that class for additional details.
    * <p>
    * @param  driveLetter the drive letter, or '\0' for the current drive.
    * @returns - the number of bytes available.
    */
   public long remainingDriveSpace(char driveLetter) throws CBlewUpException
   {
      // A '\0' drive letter is passed on as an empty string, which the native driveSpace treats as
      // the current drive. Any other character becomes a one-character string without a colon, so
      // 'C' is passed as "C".
      String szDriveLetter = "";
      if ( driveLetter == '\0')
      {
         szDriveLetter = "";
      }
      else
      {
         Character letter = new Character( driveLetter );
         szDriveLetter = letter.toString();
      }
      // The value from driveSpace is returned unchanged, with no unit conversion in Java.
      long lKBytes = driveSpace(szDriveLetter);
      return lKBytes;
   }
   /**
    * the native implementation which returns the free space on the
    * passed in drive letter.
    *
    * @param  drivePath the drive path
    * @return the free space on the local drive.
    * @exception   CBlewUpException  The return codes are mapped to most of the common errors.
    */
   public native long driveSpace(String drivePath) throws CBlewUpException;

   /**
    * implements the process spawning wrapper for OS2.
    *<p>
    * All error information is handled through the CBlewUpException class.
    * See that class for additional details.
    * <p>
    * @param  command The program and parameter string to execute in a child process
    * @see CBlewUpException
    * @return the return code of the spawned process
    */
   public native int spawnNormal(String command) throws CBlewUpException;

   /**
    * implements the process spawning wrapper for os2.
    *<p>
    * All error information is handled through the CBlewUpException class.
    * See that class for additional details.
    * <p>
    * @param  command The program and parameter string to execute in a child process
    * @see CBlewUpException
    * @return boolean true
    */
   public native boolean spawnAsyncNormal(String command) throws CBlewUpException;

   /**
    * Creates a process.
    *<p>
    * All error information is handled through the CBlewUpException class.
    * This implementation executes the  spawn api.
    * See that class for additional details.
    * <p>
    * @param  command  The command line string for the execution of the child process.
    * @exception   CBlewUpException  The return codes are mapped to most of the common errors.
    * @return The return code of the spawn api (failure to spawn).
    */
   public native int spawn(String command) throws CBlewUpException;

   /**
    * Creates a process.
    *<p>
    * All error information is handled through the CBlewUpException class.
    * See that class for additional details.
    * <p>
    * @param  command The command line string for the execution of the child process.
    * @exception   CBlewUpException  The return codes are mapped to most of the common errors.
    * @return false if the process failed to launch, true otherwise.
    */
   public native boolean spawnAsync(String command) throws CBlewUpException;

   /**
    * Creates a detached process (DETACHED_PROCESS).
    *<p>
    * All error information is handled through the CBlewUpException class.
    * This implementation executes the DosExecPgm api.
    * See that class for additional details.
    * <p>
    * @param  command The command line string for the execution of the child process.
    *
    * @exception   CBlewUpException  The return codes are mapped to most of the common errors.
    * @see         CBlewUpException
    */
   public native void spawnDetached(String command) throws CBlewUpException;


   /**
    * Creates a wrapper process for the exec of a dos command.
    *<p>
    * All error information is handled through the CBlewUpException class.
    * This implementation runs the command through cmd.exe /c.
    * See that class for additional details.
    * <p>
    * @param  command The command line string for the execution of the child process.
    * @exception   CBlewUpException  The return codes are mapped to most of the common errors.
    * @see         CBlewUpException
    */
   public void spawnCommand(String command) throws CBlewUpException 
   {
	// The command is run through cmd.exe, so "copy a b" becomes "cmd.exe /c copy a b".
	// Runtime.exec splits this string on whitespace, and quoting inside command is not interpreted
	// by Java.
	String newCommand = "cmd.exe /c "+command;
	try
	{
		// The child process is neither waited on nor checked, so this returns as soon as the
		// process starts.
		Runtime.getRuntime().exec(newCommand);
	}catch(Exception e)
	{
		// Only the message of the launch failure is kept. The original exception type is not
		// passed on.
		throw new CBlewUpException(e.getMessage());
	}
   }

   /**
    * returns the CRC of the file passed into the method.
    *<p>
    * All error information is handled through the CBlewUpException class.
    * See that class for additional details.
    * <p>
    * @param  fileName The fully qualified file name.
    * @exception   CBlewUpException  The return codes are mapped to most of the common errors.
    * @exception   FileOpenException The return codes are mapped to most of the common errors.
    * @return the cyclic redundancy cyclic  check as an integer
    */
   public native int getCRC(String fileName) throws FileOpenException, CBlewUpException;

   /**
    * Utility Interface to execute the RemoveDirectory API.
    *<p>
    * All error information is handled through the CBlewUpException class.
    * See that class for additional details.
    * <p>
    * @param  dirName The name of the directory to remove.
    * @exception   RemoveDirectoryException The return codes are mapped to most of the common errors.
    * @exception   CBlewUpException  The return codes are mapped to most of the common errors.
    */
   public native void zapDirectory(String dirName) throws RemoveDirectoryException, CBlewUpException;

   /**
    * Utility function to create a subdirectory.
    *<p>All error information is handled through the CBlewUpException class.
    *See that class for additional details.
    * <p>
    * @param  dirName The name of the directory to create.
    * @return true if successful, false otherwise (should be rare).
    */
   public boolean createDir(String dirName)
   {
      try
      {
         File fDir = new File(dirName);
         // mkdir is tried first for a single missing level.
         if ( fDir.mkdir() == true )
         {
            return true;
         }
         // mkdirs also creates missing parent directories, e.g. "C:\A\B\C" when only "C:\A"
         // exists.
         if ( fDir.mkdirs() == true  )
         {
            return true;
         }
         // Both mkdir and mkdirs return false when the directory already exists, so an existing
         // directory is still reported as success.
         if ( fDir.isDirectory() && fDir.exists() )
         {
            return true;
         }
      }
      catch ( Exception e )
      {
         // Any exception raised while creating, such as a SecurityException, becomes false rather
         // than propagating.
         return false;
      }
      return false;
   };
   /**
    * Utility interface to execute the eraseFiles native API which
    * wraps the individual DeleteFile API calls.
    *
    * @param  fileName The fully qualified file name.
    * @exception   CBlewUpException The return codes are mapped to most of the common errors.
    */
   public native void eraseFiles(String fileName) throws CBlewUpException;

   /**
    * Deletes a registry key, not implemented for OS2.
    *<p>All error information is handled through the CBlewUpException class.
    *See that class for additional details.
    * <p>
    * @param  keyName The name of the key to delete.
    * @exception   RegistryException The return codes are mapped to most of the common errors.
    * @exception   CBlewUpException  The return codes are mapped to most of the common errors.
    */
   public void zapRegKey(String keyName) throws RegistryException, CBlewUpException
   {
	   notSupported("zapRegKey");
   }

   /**
    * Enumerates registry subkeys, not implemented for OS2.
    *<p>All error information is handled through the CBlewUpException class.
    *See that class for additional details.
    * <p>
    * @param  openKey  The rootkey string (HKEY_LOCAL_MACHINE etc.)
    * @param  sKeyName The keyname of the key to enumerate.
    * @exception   RegistryException The return codes are mapped to most of the common errors.
    * @exception   CBlewUpException  The return codes are mapped to most of the common errors.
    * @return The string containing the subkeys.
    */
   public String enumKeys(String openKey, String sKeyName) throws RegistryException, CBlewUpException
   {
	   notSupported("enumKeys");
	   return "";
   }

   /**
    * simple implementation of the high level interface to the os2 copy file apis.  Performs
    * a copy of the source directory to the target directory.
    *<p> All error information is handled through the CBlewUpException class.
    * See that class for additional details.
    *<p>
    * @param  sourceDirectory The source directory for the copy.
    * @param  targetDirectory The target directory after the copy.
    * @exception   CBlewUpException  The return codes are mapped to most of the common errors.
    * @exception   CreateDirectoryException The return codes are mapped to most of the common errors.
    * @exception   FileCopyException The return codes are mapped to most of the common errors.
    */
   public native void copyDirectory(String sourceDirectory, String targetDirectory)
      throws CreateDirectoryException, FileCopyException, CBlewUpException;

   /**
    * simple implementation of the high level interface to the os2 copy file apis.  Performs
    * a copy of the sourcefile to the targetfile.
    *<p> All error information is handled through the CBlewUpException class.
    *See that class for additional details.
    * <p>
    * @param  sourceFile The source file for the copy.
    * @param  targetFile The target file name for the copy.
    * @exception   CBlewUpException  The return codes are mapped to most of the common errors.
    * @exception   CreateDirectoryException The return codes are mapped to most of the common errors.
    * @exception   FileCopyException The return codes are mapped to most of the common errors.
    */
   public void copyFile(String sourceFile, String targetFile)
      throws CreateDirectoryException, FileCopyException, CBlewUpException
   {
      // A single file is copied through the native copyDirectory with the same two arguments.
      copyDirectory(sourceFile, targetFile);
   }

   /**
    * Utility function to move a file upon completion of the running of the
    * calling java application.  Typically this method is used to move a
    * file which is currently being executed and is locked.  On OS2 the move
    * is recorded in the UPDATER.LST locked file list and the locked file
    * driver is registered in CONFIG.SYS.
    * <p>All error information is handled through the CBlewUpException class.
    * See that class for additional details.
    * <p>
    * @param  sourceFileName The fully qualified source file.
    * @param  targetFileName The fully qualified target file.
    * @exception   CBlewUpException  The return codes are mapped to most of the common errors.
    */
   public void delayedMove(String sourceFileName, String targetFileName) throws CBlewUpException
   {
      try
      {
         // The list is updated first and CONFIG.SYS second. The boolean result of
         // UpdateLockedFileList is not used when adding.
         UpdateLockedFileList(true,sourceFileName,targetFileName);
         UpdateConfigSysForLockedFileDD(true);
      }
      catch ( IOException e )
      {
         // An IOException from either file update is rethrown as CBlewUpException carrying only
         // its message.
         throw new CBlewUpException(e.getMessage());
      }
   };

   /**
    * Undo the delayedMove (only usable if this is a fresh created one, and nobody else has since modified
    * the locked file list).
    * <p>All error information is handled through the CBlewUpException class.
    * See that class for additional details.
    * <p>
    * @param  sourceFileName The fully qualified source file.
    * @param  targetFileName The fully qualified target file.
    * @exception   IOException  The return codes are mapped to most of the common errors.
    */
   public void undoDelayedMove(String sourceFileName,String targetFileName) throws CBlewUpException, IOException
   {
      // The driver lines are removed from CONFIG.SYS only when UpdateLockedFileList returns false.
      // That happens only when the removed line was the last one left and the list file was
      // deleted. While other entries remain, the driver stays registered.
      if ( UpdateLockedFileList(false,sourceFileName, targetFileName) == false )
      {
         UpdateConfigSysForLockedFileDD(false);
      }
   }

   /**
    * Utility function to delete a file upon completion of the running of the calling java application.
    * Typically this method is used to delete a file which is currently being executed and is locked.
    * On OS2 the erase is recorded in the UPDATER.LST locked file list and the locked file driver
    * is registered in CONFIG.SYS.
    * <p>All error information is handled through the CBlewUpException class.
    * See that class for additional details.
    * <p>
    * @param  sFile the fully qualified file or directory to delete
    * @exception   CBlewUpException  The return codes are mapped to most of the common errors.
    */
   public void delayedErase(String sFile) throws CBlewUpException
   {
      try
      {
         // An empty target tells UpdateLockedFileList to record an ERASE or RMDIR line instead of
         // a MOVE.
         UpdateLockedFileList(true,sFile,"");
         UpdateConfigSysForLockedFileDD(true);
      }
      catch ( IOException e )
      {
         throw new CBlewUpException(e.getMessage());
      }

   };

   /**
    * Generate a temporary name based on the fully qualified directory name
    *<p>All error information is handled through the CBlewUpException class.
    *See that class for additional details.
    * <p>
    * @param  sDriveDirectoryFilename The fully qualified file name for a temp name
    * @return a generated name based on a fully qualified name passed in.
    * @exception   CBlewUpException  The return codes are mapped to most of the common errors.
    */
   public String tempName(String sDriveDirectoryFilename) throws CBlewUpException
   {
      int i = 0;
      String sDriveDir = null;

      // Candidates are tried from SSTEMP.1 to SSTEMP.999, and the first one not present on disk is
      // returned. The file is not created here.
      while ( ++i <= 999 )
      {
         // Input must have at least two characters, or charAt(1) throws
         // StringIndexOutOfBoundsException. "C:\dir\x.dat" gives "C:\SSTEMP.1"; a path without a
         // drive letter gives "\SSTEMP.1" on the current drive.
         if ( sDriveDirectoryFilename.charAt(1) == ':' )
         {
            sDriveDir = sDriveDirectoryFilename.substring(0, 2)+File.separator;
         }
         else
         {
            sDriveDir = File.separator;
         }

         sDriveDir +="SSTEMP."+i;

         if ( !new File(sDriveDir).exists() )
         {
            return sDriveDir;
         }
      }
      // The exception is thrown only after all 999 candidate names already exist.
      throw new CBlewUpException();
   };
   
   /**
    * determines the short name for a fully qualified long file name, not implemented for OS2.
    *
    *<p>All error information is handled through the CBlewUpException class.
    *See that class for additional details.
    * <p>
    * @param  longName a fully qualified name
    * @return 8.3 format name for file.
    * @exception   CBlewUpException  The return codes are mapped to most of the common errors.
    */
   public String getShortName(String longName) throws CBlewUpException
   {
	   notSupported("getShortName");
	   return "";
   }

   /**
    * <p>This routine determines the path to the Windows directory, not implemented for OS2.
    *<p>All error information is handled through the CBlewUpException class.
    *See that class for additional details.
    * <p>
    * @return the path of the Windows directory.
    * @exception   CBlewUpException  The return codes are mapped to most of the common errors.
    */
   public String getWindowsPath() throws CBlewUpException
   {
	   notSupported("getWindowsPath");
	   return "";
   }

   /**
    * Returns the list of local, non-removable drives; always empty on OS2.
    *
    * @return   string containing list of local drives
    */
   public String getLocalFixedDrives()
   {
      return "";
   }

   /**
    * Attempts to disable the popup messages from the operating system
    * during updates, not implemented for OS2.
    */
   public void disableSystemMessages(boolean msgFlag) throws CBlewUpException
   {
	   notSupported("disableSystemMessages");
   }

   //
   // helper functions for the locked file handling
   //
   private boolean UpdateLockedFileList(boolean bAddRemove,String sFrom,String sTo) throws IOException, CBlewUpException
   {
      /*++
      Function Name: UpdateLockedFileList

      Description: Adds or removes a line (MOVE, ERASE or RMDIR) in the UPDATER.LST
      locked file list.

      Parameters: bool bAddRemove  - true to add, false to remove
      char* sFrom        - Name to move or remove
      char* sTo          - Target name of the move (empty for removal)

      Returns: BOOL            - returns FALSE if the list file was deleted
      --*/
      boolean bFileExists = true;
      // The locked file list is always INSTALL\UPDATER.LST under the OS path.
      String sFileName = Tools.getOSPath()+"\\INSTALL\\UPDATER.LST";
      int nLineNumber = 0;
      String[] sLocation = new String[0];
      int nMatch = 0;
      BufferedReader fpnI;
      BufferedWriter fpnO;
      boolean bFile = false;
      boolean bDirectory = false;

      String sNewFormat = "";
      // An empty target selects ERASE for an existing regular file and RMDIR for everything else,
      // including a path that does not exist. bDirectory holds exists(), so it is true for files
      // as well as directories.
      if ( sTo.length() == 0 )
      {
         File f = new File(sFrom);
         bFile = f.isFile();
         bDirectory = f.exists();
         if ( f.isFile() )
         {
            sNewFormat = "ERASE "+sFrom;
         }
         else
         {
            sNewFormat = "RMDIR "+sFrom;
         }
      }
      else
      {
         // For MOVE the source is not checked on disk, so bFile and bDirectory keep their false
         // values.
         sNewFormat = "MOVE "+sFrom+" "+sTo;
      }

      // When adding an ERASE or RMDIR line, the method returns true without reading or writing the
      // list unless bFile or bDirectory was set above.
      if ( bAddRemove && !bDirectory && !bFile && sTo.length() == 0 )
      {
         return true;  //leave immediately for nonexistent files
      }

      //
      //Two pass system, read in all the lines, then match, then rebuild file
      //
      try
      {
         // This is a two-pass read. Pass 1 only counts kept lines to size sLocation, and pass 2
         // fills it. The file must not grow between passes, or the array index in pass 2 goes out
         // of bounds.
         for ( int nPass = 1; nPass <= 2; nPass++ )
         {
            fpnI = new BufferedReader(new FileReader(sFileName));
            try
            {
               // A trailing Ctrl-Z (character 26) marks the end of this file format and is
               // stripped. Empty lines, including a line holding only Ctrl-Z, are neither stored
               // nor counted, so any rewrite drops them.
               char cEOF = 26;                               // CTRL-Z at end of file
               String sTempLine;
               nLineNumber = 0;
               boolean bEOF = false;

               while ( !bEOF )
               {
                  try
                  {
                     if ( (sTempLine = fpnI.readLine()) != null )
                     {
                        if ( sTempLine.length() > 0 )
                        {
                           if ( sTempLine.charAt(sTempLine.length()-1) == cEOF )
                           {
                              sTempLine = sTempLine.substring(0,sTempLine.length()-1);
                           }
                           if ( sTempLine.length() > 0 )
                           {
                              if ( nPass == 2 )                // On second pass we will rebuild
                              {
                                 sLocation[nLineNumber] = sTempLine;  // Line from file
                              }
                              nLineNumber++;
                              // The match is an exact, case-insensitive comparison of the whole
                              // line. nMatch is the 1-based position among kept lines, the last
                              // duplicate wins, and 0 means no match. Both passes compute the same
                              // value.
                              if ( sTempLine.equalsIgnoreCase(sNewFormat) )    // Exact match
                              {
                                 //Save the position of the match (used for removal)
                                 nMatch = nLineNumber;        // base 1
                              }
                           }
                        }
                     }
                     else
                     {
                        bEOF = true;
                     }
                  }
                  catch ( EOFException e )
                  {
                     bEOF = true;
                  }
               }
               if ( nPass == 1 )
               {
                  sLocation = new String[nLineNumber];
               }

            }
            finally
            {
               fpnI.close();
            }

         }
      }
      catch ( FileNotFoundException e )
      {
      }

      // If the list file is missing, the FileNotFoundException catch leaves nLineNumber at 0.
      // Adding then writes a new list holding only the new line, and removing changes nothing.
      if ( bAddRemove )
      {
         // An identical line already in the list is never added a second time. A rewrite keeps all
         // old lines, appends the new one and ends the file with Ctrl-Z.
         if ( nMatch == 0 )
         {
            fpnO = new BufferedWriter(new FileWriter(sFileName));   // Open the file for writing or updating.
            try
            {
               char cEOF = 26;                      // Add a CTRL-Z to end of file
               for ( int i = 0; i < nLineNumber; i++ )
               {
                  fpnO.write(sLocation[i]);
                  fpnO.newLine();
               }
               fpnO.write(sNewFormat);
               fpnO.newLine();
               fpnO.write(cEOF);
            }
            finally
            {
               fpnO.close();                      // Close the file
            }
         }
      }
      else
      {
         if ( nMatch != 0 )                      //Remove the non zero match (found line)
         {
            // With other lines remaining, the file is rewritten without the matched line. No
            // newline is written after the original last line, so Ctrl-Z follows it directly.
            if ( nLineNumber > 1 )
            {
               fpnO = new BufferedWriter(new FileWriter(sFileName));// Open the file for writing or updating.
               try
               {
                  char cEOF = 26;             //Add a CTRL-Z to end of file
                  for ( int i = 0; i < nLineNumber; i++ )
                  {
                     if ( i+1 != nMatch )        // Skip the found line
                     {
                        fpnO.write(sLocation[i]);
                        if ( i+1 != nLineNumber )
                        {
                           fpnO.newLine();
                        }
                     }
                  }
                  fpnO.write(cEOF);
               }
               finally
               {
                  fpnO.close();               // Close the file
               }
            }
            else
            {
               // Removing the only line deletes the list file, and false is returned to signal
               // that.
               File delFile = new File(sFileName);
               delFile.delete();
               bFileExists = false;
            }
         }
      }
      // True is returned in every case except the deletion above, including when nothing matched.
      return bFileExists; // Return whether the list file still exists


   } //UpdateLockedFileList

   public String getCurrentSystemTime()
   {
      // Fixed placeholder time in the format hh:mm:ss
      return "00:00:00";
   }

   private void UpdateConfigSysForLockedFileDD(boolean bAddRemove) throws IOException, CBlewUpException
   {
      //
      //Function Name: UpdateConfigSysForLockedFileDD
      //
      //Description: Adds or removes the locked file driver DEVICE and RUN lines in the config.sys file.
      //
      //Parameters:    BOOL bAddRemove  - true to add, false to remove
      //
      String sPath = Tools.getOSPath();
      // CONFIG.SYS is taken from the root of the OS path's drive letter. An OS path of "C:\OS2"
      // gives "C:\CONFIG.SYS" and the driver line "DEVICE=C:\OS2\INSTALL\IBMLANLK.SYS
      // C:\OS2\INSTALL\UPDATER.LST".
      String sFileName = ""+sPath.substring(0,1)+":\\CONFIG.SYS";
      String sDriverName = "DEVICE="+sPath+"\\INSTALL\\IBMLANLK.SYS "+sPath+"\\INSTALL\\UPDATER.LST";
      String sRun = "RUN="+sPath+"\\INSTALL\\IBMLANLK.EXE "+sPath+"\\INSTALL\\UPDATER.LST";
      int nLineNumber = 0;
      int nEntryMatch = 0;
      int nRunMatch   = 0;
      BufferedReader fpnI;
      BufferedWriter fpnO;
      String[] sLocation = new String[0];
      int nIdeal = 0;

      //
      //Two pass system, read in all the lines, then match, then rebuild file
      //
      for ( int nPass = 1; nPass <= 2; nPass++ )
      {
         // There is no catch for a missing file here. FileNotFoundException, an IOException,
         // reaches the caller; delayedMove wraps it and undoDelayedMove passes it on.
         fpnI = new BufferedReader(new FileReader(sFileName));
         try
         {
            String sTempLine;
            nLineNumber = 0;
            boolean bEOF = false;

            while ( !bEOF )
            {
               try
               {
                  if ( (sTempLine = fpnI.readLine()) != null )
                  {
                     if ( nPass == 2 )              // On second pass we will rebuild
                     {
                        sLocation[nLineNumber]  = sTempLine;
                     }
                     nLineNumber++;

                     // Comparison is on the uppercased line with startsWith, so letter case and
                     // any text after the expected entry do not affect a match.
                     sTempLine = sTempLine.toUpperCase();

                     // nIdeal is the 1-based position of the first line starting with DEVICE,
                     // which also covers any longer keyword with that prefix. The driver line
                     // itself counts.
                     if ( nIdeal == 0 && sTempLine.startsWith("DEVICE") )
                     {
                        nIdeal = nLineNumber;
                     }

                     if ( sTempLine.startsWith(sDriverName.toUpperCase()) )
                     {
                        nEntryMatch = nLineNumber;
                     } //Driver
                     else if ( sTempLine.startsWith(sRun.toUpperCase()) )
                     {
                        nRunMatch   = nLineNumber;    //Run.exe
                     }
                  }
                  else
                  {
                     bEOF = true;
                  }
               }
               catch ( EOFException e )
               {
                  bEOF = true;
               }
            }
            if ( nPass == 1 )
            {
               sLocation = new String[nLineNumber];
            }
         }
         finally
         {
            fpnI.close();                        // Closed the file
         }
      }

      if ( bAddRemove )
      {
         // The file is rewritten unless both lines are present. Both lines are inserted just
         // before the nIdeal line and any old copies are skipped, so exactly one of each remains.
         // When no line starts with DEVICE, nIdeal is 0 and both lines are appended at the end.
         if ( (nEntryMatch == 0) || (nRunMatch == 0) )   // Rewrite unless both lines are present
         {
            fpnO = new BufferedWriter(new FileWriter(sFileName));    // Opened for writing or updating.
            try
            {
               for ( int i = 0; i < nLineNumber; i++ )
               {
                  if ( i == nIdeal-1 ) // Insert before the first 'DEVICE' line
                  {
                     fpnO.write(sDriverName);
                     fpnO.newLine();               // to add new device driver name

                     fpnO.write(sRun);
                     fpnO.newLine();               // to add new Run file name
                  }

                  if ( i+1 == nEntryMatch || i+1 == nRunMatch ) // Check for modification
                  {
                     //skip the old line, it is rewritten above
                  }
                  else
                  {
                     fpnO.write(sLocation[i]);
                     fpnO.newLine();
                  }
               }
               if ( nIdeal == 0 ) // No 'DEVICE' line, append at the end
               {
                  fpnO.write(sDriverName);
                  fpnO.newLine();
                  fpnO.write(sRun);
                  fpnO.newLine();
               }
            }
            finally
            {
               fpnO.close();                      // Close the file
            }
         }
      }
      else
      {
         // Removal rewrites the file when either line is found and drops every matched line. Each
         // remaining line is written with a line break.
         if ( (nEntryMatch != 0) || (nRunMatch != 0) )         // One of them was found
         {
            //write file again
            fpnO = new BufferedWriter(new FileWriter(sFileName));        // Opened for writing or updating.
            try
            {
               for ( int i = 0; i < nLineNumber; i++ )
               {
                  if ( i+1 == nEntryMatch || i+1 == nRunMatch ) // Check for modification
                  {
                     //skip this line to remove it
                  }
                  else
                  {
                     fpnO.write(sLocation[i]);
                     fpnO.newLine();
                  }
               }
            }
            finally
            {
               fpnO.close();                      // Close the file
            }
         }
      }
   } //UpdateConfigSysForLockedFileDD

   /**
    * Launch the system default HTTP browser.
    *<p>
    * All error information is handled through the CBlewUpException or IOException class.
    * See that class for additional details.
    * <p>
    * @param  path - url to be launched
    * @exception  CBlewUpException - failed to launch the browser
    * @exception  NotSupportedException - Not support for this platform
    * @exception  IOException 
    */
	public void openURLinSystemBrowser(String path) throws CBlewUpException, NotSupportedException, IOException 
	{
	    // The message text is passed to notSupported in place of a method name.
	    notSupported("Default browser not found");
	}

	/**
	 * Perform wrapper processing for the creation of a shortcut
	 * @param  iconLocation the full path to the icon file (.ico file).
	 * @param  filePath the path to the resulting shortcut file (directory only)
	 * @param  shortCutDescription the description of the shortcut
	 * @param  target the location of the resulting program launched
	 * @exception CBlewUpException - Internal Error
	 * @exception NotSupportedException - not a supported  platform
	 * @return boolean  true if success, false otherwise
	 */
	public boolean createShortcutWin(String iconLocation, String filePath, String shortCutDescription, String target) throws CBlewUpException, NotSupportedException
	{
		// This always reports failure, and no shortcut is created on this platform.
		return false;
	}
	  /**
	    * Utility Interface to check if the file is ReadOnly; always true on OS2.
	    *<p>
	    * @param  fileName The fully qualified file name.
	    * @return true
	    */
	   public boolean isReadOnly(String fileName) throws FileNotFoundException
	   {
		   // Every file is reported read-only without the file being examined, and no
		   // FileNotFoundException is thrown here.
		   return true;
	   }
	   
	   public native String getWindowsFolder() throws CBlewUpException,NotSupportedException; 
	   
	   public native String getSystemFolder() throws CBlewUpException,NotSupportedException;

	   public native String getDesktopFolder() throws CBlewUpException;

	   public native String getProgramFilesFolder() throws CBlewUpException,NotSupportedException;
      
	   public native String getSubKeyList(String sPattern) throws CBlewUpException,NotSupportedException;
    
       public native String getFileVersion(String sPattern ) throws CBlewUpException;
    
       public native boolean isWFileProtected(String sPattern) throws CBlewUpException,NotSupportedException;

       public int showDialog(String Message,int MessageType,String Title)
       {
       	    // No dialog is shown, and 0 is always returned.
       	    return 0;
       }
       public int showOptionDialog(String Message,String Title,int OptionType,String[] Options,String defaultOption)
      {
            int n=-1;
            // The dialog is modal with a newly created JFrame as its parent. It returns the index
            // of the chosen entry in Options, or JOptionPane.CLOSED_OPTION (-1) when the dialog is
            // closed without a choice.
            JFrame frame = new JFrame();
            try
            {
               n = JOptionPane.showOptionDialog(frame,Message, Title, OptionType,JOptionPane.QUESTION_MESSAGE , null, Options, defaultOption);
            }
            finally
            {
               frame.dispose();
            }
            return n;
       }
       public native void setRegDataEx(String hkey, String keyName, String keyValue, String keyType,String valueData) throws 
       	   RegCreateKeyException, RegSetValueException, CBlewUpException;
       
      public native String getSubKeyList(String hkey, String sKeyName) throws CBlewUpException, NotSupportedException, RegOpenKeyExException, RegQueryInfoKeyException;

}
