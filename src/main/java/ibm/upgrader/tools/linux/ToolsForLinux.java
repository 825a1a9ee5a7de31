package ibm.upgrader.tools.linux;

import com.ibm.util.Log;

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
import ibm.upgrader.tools.RegQueryValueExException;
import ibm.upgrader.tools.RegSetValueException;
import ibm.upgrader.tools.RegistryException;
import ibm.upgrader.tools.RemoveDirectoryException;
import ibm.upgrader.tools.SemaphoreOpenException;
import ibm.upgrader.tools.TimeFunctionException;
import ibm.upgrader.tools.Tools;
import ibm.upgrader.tools.UCToolsImpl;

import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.RandomAccessFile;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.StringTokenizer;

import javax.swing.JFrame;
import javax.swing.JOptionPane;

/**
 * Linux implementation of the platform tools. Most methods here return fixed values without doing
 * any work (true, false, 0, -2 or an empty string). Only file size, rename, directory creation,
 * the current directory, spawn and spawnAsync, the BIOS file read, the WININIT.INI and registry
 * updates and the option dialog touch the system.
 */
public class ToolsForLinux extends UCToolsImpl {
	/**
	 * Ends every line written to WININIT.INI. It is public and not final, so any caller can change
	 * it.
	 */
	public static String line_separator = System.getProperty("line.separator");
	public String getOSPath() throws CBlewUpException 
 	{
		// This is the process working directory, not an OS location.
		String imageLocation = System.getProperty("user.dir"); 
		return imageLocation;
				
	}
	
	public boolean IsTCPIPInstalled() throws CBlewUpException {
		return true;
	}

	public boolean IsDUNInstalled() throws CBlewUpException {
		return false;
	}
	public boolean IsModemInstalled() throws CBlewUpException {
		return false;
	}
	public boolean IsDUAdapterInstalled95() throws CBlewUpException {
		return false;
	}
	public boolean IsPrinterInstalled() throws CBlewUpException {
		return true;
	}
	public boolean play(String sSound) throws CBlewUpException
    {
		return true;
	}
	 /**
	  * All four NTLM methods return -2 unconditionally and take no action.
	  */
	 public int ntlmInitialize() throws CBlewUpException
	    {
	        return -2;
		}
    
	    public int ntlmGetFirstToken(String sUserID, String sPassword, String sHost, String sToken[]) throws CBlewUpException
	    {
	        return -2;
		}
	    
	    public int ntlmGetResponse(String sChallenge, String sHost, String sResponse[]) throws CBlewUpException
	    {
	        return -2;
		}
	    
	    public int ntlmClose() throws CBlewUpException
	    {   
	        return -2;
		}
	    
    public String getDUNList()
    {
        String duns = "";
        return duns;
    }
    public boolean IsDUAdapterInstalled() throws CBlewUpException {
		return false;
	}
    public int getIRegData(String openKey, String keyLocation, String valueName)
	throws RegCreateKeyException, RegSetValueException, CBlewUpException {
    	return 0;
    }
	
    public void setIRegData(String openKey, String keyLocation, String valueName, int valueData)
	throws RegCreateKeyException, RegSetValueException, CBlewUpException
	{
    	return;
	}

	public String getRegData(String openKey, String keyLocation,
			String valueName) throws RegOpenKeyException, CBlewUpException,
			RegQueryValueExException {
		// The Windows computer name is this host's name here.
		if (keyLocation.equalsIgnoreCase("system\\currentcontrolset\\control\\computername\\computername")
				&& valueName.equalsIgnoreCase("computername")) {
			try {
				return InetAddress.getLocalHost().getHostName();
			} catch (UnknownHostException e) {
				throw new CBlewUpException(e.getMessage());
			}
		}
		return "";
	}
	
	public void setRegData(String openKey, String keyLocation, String valueName, String valueData)
			throws RegCreateKeyException, RegSetValueException, CBlewUpException
	{
	}
	
	public void setMultiSzRegData(String openKey, String keyLocation, String valueName, String valueData)
			throws RegCreateKeyException, RegSetValueException, CBlewUpException
	{
	}

	public void deleteRegData(String openKey, String keyLocation, String valueName)
	throws RegistryException, CBlewUpException {
	}

	public String getIniData(String applName, String keyName, String defaultValue, String iniFilePath)
			throws CBlewUpException {
		return "";
	}

	public void setIniData(String applName, String keyName, String valueData,
			String iniFilePath) throws CBlewUpException {
		
	}

	/**
	 * Returns 0 for a missing path or a directory. Lengths above 2,147,483,647 bytes do not fit in
	 * int and wrap when narrowed.
	 */
	public int fileSize(String fileName) throws PathNotFoundException,
			CBlewUpException, FileNotFoundException, IOException {
		File f = new File(fileName);   // Create a file to test for existance
		if(f.exists() && f.isFile())
			return (int) f.length();
		return 0;
	}

	public String filePath(String fileName) throws CBlewUpException {
		return "";
	}

	public String fileVersion(String fileName) throws CBlewUpException,
			IOException {
		notSupported("fileVersion");
		return "";
	}

	public int fileAttributes(String fileName) throws CBlewUpException {
		return 32;  // archive attribute
	}

	/**
	 * Reads fixed character offsets from vpd.dat in the working directory. It returns "BIOS
	 * Version;b;Serial Number;s;Model Number;m;BIOS Date;d;".
	 */
	public String getBios() throws CBlewUpException {
		
		try {
			System.out.println("in getBios  ");
			String vpdData = "";
		
		 	String readbiosPath = System.getProperty("user.dir") + "\\readbios.exe";
		 	String vpdDirectory = System.getProperty("user.dir");
		 	String vpdFilePath = vpdDirectory + "/vpd.dat";
		 	
		 	// The command string is only printed and logged. vpd.dat must already be present, or
		 	// the open below fails.
		 	String biosCmd = Tools.getShortName(readbiosPath) + " " +
		 		Tools.getShortName(vpdDirectory) + "\\vpd.dat";
		 	
		 	System.out.println("tempDirectory  " + readbiosPath);
		 	System.out.println("vpdDirectory  " + vpdDirectory);
		 	System.out.println("biosCmd  " + biosCmd);
		
		 	Tools.put("biosCmd  " + biosCmd);
		 	Tools.put("vpdFile  " + vpdFilePath);
		 	Tools.put("are we sure we are using this?");
		 	
		 	System.out.println("open vpd file ");
		 	FileInputStream vpd = new FileInputStream(vpdFilePath);
		 	InputStreamReader vpdFile = new InputStreamReader(vpd);
		 	try {
		 	System.out.println("was the file open " + vpdFile);
		 	char[] buildID = new char[9];
		 	char[] serial = new char[7];
		 	char[] model = new char[7];
		 	char[] biosDate = new char[10];
		 	
		 	System.out.println("let's read ");
		 	//Read BIOS from vpd.dat file
		 	vpdFile.skip(13);
		 	// Layout in decoded characters: build ID 13 to 21, serial 22 to 28, model 40 to 46,
		 	// date 48 to 57. This comes from skip 13, read 9, read 7, skip 11, read 7, skip 1,
		 	// read 10.
		 	int numBytes = vpdFile.read(buildID, 0, 9);
		 	
		 	numBytes = vpdFile.read(serial, 0, 7);
		 	vpdFile.skip(11);
		 	numBytes = vpdFile.read(model, 0, 7);

		 	
		 	vpdFile.skip(1);
		 	numBytes = vpdFile.read(biosDate, 0, 10);
		 	
		 	// Build the buffer		 	
		 	vpdData = "BIOS Version;" + new String(buildID) + ";" +
		 		"Serial Number;" + new String(serial) + ";" + 
		 		"Model Number;" + new String(model);
		 	
			vpdData += ";" + "BIOS Date;" + new String(biosDate) + ";";
			System.out.println("vpdData " + vpdData);

		 	return vpdData;
		 	} finally {
		 		vpdFile.close();
		 	}
		 	
		} catch (Exception e) {
			// Any failure, including a missing vpd.dat, is rethrown carrying only the original
			// message.
			throw new CBlewUpException(e.getMessage());
		}
    }
	
	public int dateLastAccess(String fileName)
			throws PathNotFoundException, TimeFunctionException,
			CBlewUpException, FileNotFoundException, IOException { 
		return 0;
	}

	public int dateLastWrite(String fileName) throws PathNotFoundException,
			TimeFunctionException, CBlewUpException, FileNotFoundException,
			IOException { 
		return 0;
	}

	public void setDateTimeLastWrite(String fileName, int year, int month,
			int day, int hour, int minutes, int seconds, int milliseconds)
			throws CBlewUpException { 

	}

	public int timeCreate(String fileName) throws PathNotFoundException,
			TimeFunctionException, CBlewUpException, FileNotFoundException,
			IOException { 
		return 0;
	}

	public int timeLastAccess(String fileName) throws PathNotFoundException,
			TimeFunctionException, CBlewUpException, FileNotFoundException,
			IOException { 
		return 0;
	}

	public int timeLastWrite(String fileName) throws PathNotFoundException,
			TimeFunctionException, CBlewUpException, FileNotFoundException,
			IOException { 
		return 0;
	}

	public String contentString(String fileName, int start, int size)
			throws FileOpenException, PathNotFoundException, FileReadException,
			CBlewUpException, FileNotFoundException, IOException {
		return "";
		
	}

	/**
	 * Returns 0 only when the old file exists and renameTo succeeded, and -1 otherwise, including
	 * for a missing source.
	 */
	public int renameFile(String oldFileName, String NewFileName)
			throws AccessDeniedException, PathNotFoundException,
			CBlewUpException, FileNotFoundException, IOException {
		File f = new File(oldFileName);
		boolean bRenamed = false;	
		if (f.exists())
			bRenamed = f.renameTo(new File(NewFileName));
		if (bRenamed)
			return 0;
		else
			return -1;
	}
	
    public boolean isConnected(String HostName) throws CBlewUpException {
        return true;
    }
	/**
	 * The JVM cannot change its own working directory, so the directory set by changeDir is kept
	 * here: getCurrentDir answers it and spawned commands run in it. It starts as the working
	 * directory. nRC is -1 when the path is not a directory.
	 */
	private String currentDir = System.getProperty("user.dir");

	public int changeDir(String FilePath)
	throws CBlewUpException
	{
		File dir = new File(FilePath);
		if (!dir.isAbsolute())
			dir = new File(currentDir, FilePath);
		if (!dir.isDirectory())
		{
			Log.put("changeDir: no directory " + dir);
			return -1;
		}
		currentDir = dir.getAbsolutePath();
		return 0;
	}
	
	public String getCurrentDir() throws CBlewUpException {
		return currentDir;
	}

	public void block() throws SemaphoreOpenException, CBlewUpException {
	}

	public void unblock() throws SemaphoreOpenException, CBlewUpException {
	}

	/**
	 * Fixed figures, whatever drive or path is passed.
	 */
	public long remainingDriveSpace(char driveLetter)
			throws CBlewUpException {
		return 40000000l;
	}

	public long driveSpace(String path) throws CBlewUpException {
		return 500000000l;
	}

	public int spawnNormal(String command) throws CBlewUpException {
		return 0;
		}

	public boolean spawnAsyncNormal(String command) throws CBlewUpException {
		return true;
	}

	/**
	 * Waits for the command, run in the current directory, and returns its exit code; -1 when it
	 * cannot be started.
	 */
	public int spawn(String command) throws CBlewUpException {
		Process process = start(command);
		try {
			return process == null ? -1 : process.waitFor();
		} catch (InterruptedException e) {
			throw new CBlewUpException(e.toString());
		}
	}

	/**
	 * Starts the command in the current directory without waiting; false when it cannot be
	 * started.
	 */
	public boolean spawnAsync(String command) throws CBlewUpException {
		return start(command) != null;
	}

	/** The command line is split at blanks, as Runtime.exec splits it. */
	private Process start(String command) {
		StringTokenizer words = new StringTokenizer(command);
		String[] args = new String[words.countTokens()];
		for (int i = 0; i < args.length; i++)
			args[i] = words.nextToken();
		try {
			return new ProcessBuilder(args).directory(new File(currentDir)).inheritIO().start();
		} catch (Exception e) {
			Log.put("Exception on spawning " + command + " :" + e);
			return null;
		}
	}

	public void spawnDetached(String command) throws CBlewUpException {
		return;
	}

	public void spawnCommand(String command) throws CBlewUpException {
	      Tools.put("spawn command = " + command);
	        spawnAsync(command);
		
	}

	public int getCRC(String fileName) throws FileOpenException,
			CBlewUpException {
		return 0;
	}

	public void zapDirectory(String directory) throws RemoveDirectoryException,
			CBlewUpException {
		return;
	}

	/**
	 * Returns true when the directory exists afterwards: created here, created along with its
	 * missing parents, or already present. It returns false when the path is an existing file or
	 * creation failed, and any exception, such as SecurityException, also yields false.
	 */
	public boolean createDir(String dirName) {
		
      try 
      {
          File dir = new File(dirName);
          if (dir.mkdir()) 
          {  // Try to create the directory
              return true;
          } 
          else 
          {
              if (dir.mkdirs()) 
              {  // Try to create the directory chain
                  return true;
              } 
              // These conditions are if the directory or file name already exists
              else if (dir.isDirectory() && dir.exists() )
              {
                  return true;
              }
              else 
              {   // Directory create failed
                  return false;
              }
          }
      } 
      catch(Exception e) 
      {
          return false;
      }

	}

	public void eraseFiles(String path) throws CBlewUpException {
		return;
	}

	public void zapRegKey(String keyName) throws RegistryException,
			CBlewUpException {
		return;
	}

	public String enumKeys(String openKey, String keyLocation)
			throws RegistryException, CBlewUpException {
		return "";
	}

	public String getDUNs() throws CBlewUpException {
		return "";
	}

	public String getStartDunCmd(String dunName)
			throws CBlewUpException {
		return "";
	}

	public void disableSystemMessages(boolean msgFlag)
	throws CBlewUpException 
	{
		return;
	}
	 
	public void copyDirectory(String sourceDir, String targetDir)
			throws CreateDirectoryException, FileCopyException,
			CBlewUpException {
		return;
	}

	public void copyFile(String sourceFile, String targetFile)
			throws CreateDirectoryException, FileCopyException,
			CBlewUpException {
		try {
			java.nio.file.Files.copy(new File(sourceFile).toPath(), new File(targetFile).toPath(),
					java.nio.file.StandardCopyOption.REPLACE_EXISTING);
		} catch (IOException e) {
			throw new FileCopyException(e.toString());
		}
	}

	public void delayedMove(String sourceFile, String targetFile)
	throws CBlewUpException 
	{
	}

    private void delayedMoveFileNT(String sourceFile, String targetFile) throws CBlewUpException 
    {
        return;
        
    }

    /**
     * Schedules a Windows 95 boot-time rename. Source is first copied to a temporary name, then
     * "shortTarget=temp" is appended to WININIT.INI under the OS path. Copying first means the
     * entry never names a file that does not exist yet.
     */
    private void delayedMove95(String source, String target) throws CBlewUpException 
    {
        File fsource = new File(source);
        File ftarget = new File(target);
        File winInit = null;
        String tmpSourceName = null;
        DataOutputStream winInitFile = null;
        
        try
        {
            winInit = new File(Tools.getOSPath() + File.separator + "WININIT.INI");
            tmpSourceName = tempName(target);
            Tools.copyFile(source, tmpSourceName);                              // Move the Original to the temporary name
            // An existing WININIT.INI is appended to as is; the "[Rename]" header is written only
            // when the file is created here.
            if(winInit.exists())                                                // Windows Init already exists
                winInitFile = new DataOutputStream(new FileOutputStream(winInit.getPath(), true));
            else                                                                // Windows Init doesn't exist
            {
                winInitFile = new DataOutputStream(new FileOutputStream(winInit));
                winInitFile.writeBytes("[Rename]");
                winInitFile.writeBytes(line_separator);
            }
            
            winInitFile.writeBytes(Tools.getShortName(target) + "="+ tmpSourceName);   // Write out the temp name DOS
            winInitFile.writeBytes(line_separator);                             // Write a Carriage Return/Line Feed
            
        } 
        catch(SecurityException e_SecurityException)
        {   
            throw new CBlewUpException("Unable to copy to temp file in delayed copy (Permissions Problem).");
        }
        catch(FileCopyException e)
        {
            throw new CBlewUpException("Unable to copy to temp file in delayed copy.");
        }
        catch(CBlewUpException e)
        {
            throw new CBlewUpException("Unable to perform delayed copy.");
        }
        catch(IOException e_IOException)
        {
            throw new CBlewUpException("Unable to copy to temp file in delayed copy (I/O Problem).");
        }
        finally
        {
            // Close failures are ignored so they cannot replace the exception already being
            // thrown.
            if (winInitFile != null)
            {
                try
                {
                    winInitFile.close();
                }
                catch (Exception e)
                {
                    
                }

            }
             
        }
        
    }

    /**
     * On Windows 95 this appends "NUL=shortTarget", which deletes target at the next boot. Every
     * other OS name goes to delayedMoveFileNT, which returns without doing anything.
     */
    public void delayedErase(String target) throws CBlewUpException 
    {
    	File ftarget = new File(target);
        File winInit = null;
    	DataOutputStream winInitFile = null;
        
        if (getOSName().equals("Windows 95"))
        {
        
	        try
	        {
	            winInit = new File(Tools.getOSPath() + File.separator + "WININIT.INI");
	            
	            if (winInit.exists())                                               // Windows Init already exists
	                winInitFile = new DataOutputStream(new FileOutputStream(winInit.getPath(), true));
	            else
	            {
	            	winInitFile = new DataOutputStream(new FileOutputStream(winInit));
	                winInitFile.writeBytes("[Rename]");
	                winInitFile.writeBytes(line_separator);                         // Windows 95
	            }       
	            
	            winInitFile.writeBytes("NUL=" + Tools.getShortName(target)  );
	            winInitFile.writeBytes(line_separator);                             // Windows 95
	            
	        } 
	        catch(FileCopyException e)
	        {
	            throw new CBlewUpException("Unable to copy to temp file in delayed copy.");
	        }
	        catch(SecurityException e_SecurityException)
	        {   
	            throw new CBlewUpException("Unable to copy to temp file in delayed copy (Permissions Problem).");
	        }
	        catch(CBlewUpException e)
	        {
	            throw new CBlewUpException("Unable to perform delayed copy.");
	        }
	        catch(IOException e_IOException)
	        {
	            throw new CBlewUpException("Unable to copy to temp file in delayed copy (I/O Problem).");
	        }
	        finally
	        {
	            if (winInitFile != null)
	            {
	                try
	                {
	                    winInitFile.close();
	                }
	                catch (Exception e)
	                {
	                    
	                }  
	            }
	        }
        } // end win 95
        else
        {
        	delayedMoveFileNT(target, "");
        }
    }
    
    //*****************************************************************
	//     NAME:   void undoDelayedMove(String source, String target)
	//
	//  PURPOSE:   Remove the pending entry from WININIT.INI that is to 
	//			    either rename or remove a file at next reboot.
	//
	//  PARAMS:     String  source  The original source file
	//              String  target  The original target filename
	//
	//  EXCEPTIONS: IOException
	//			    CBlewUpException
	//*****************************************************************
	
	public void undoDelayedMove(String source, String target)
		throws CBlewUpException, IOException  {
		File fsource = new File(source);                                        // Source of original file
		File ftarget = new File(target);                                        // Target of the new file
		File winInit = null;                                                    // Handle to WININIT.INI
		String lineToMatch = null;                                              // Line to match is what contains the data we want
		String buffer = null;                                                   // Buffer to read from the file
		String tbuffer = null;                                                  // Buffer that trims off the spaces
		String buffer_out = "";                                                 // Buffer to write out the line
		DataOutputStream winInitFile = null;                                     // Output stream to the file
		RandomAccessFile winInitFile_in = null;                                // RandomAccess to the file
		boolean done = false;                                                   // Flag to check if EOF
        boolean notfound = true;
        
        String  REG_OPEN_KEY = "HKEY_LOCAL_MACHINE";
		String  BASE_KEY = "SYSTEM\\CurrentControlSet\\Control\\Session Manager";
		

        if (getOSName().equals("Windows 95"))
		{
		// Open the file
		try                                                                     // Try to do this stuff
		{
			if(fsource.getPath().length() <= 0)                                 // DNE Can not find the source file
				throw new FileNotFoundException();
				
			if(target.length() != 0 && ftarget.getPath().length() <= 0)       	// DNE Can not find the target file
				throw new FileNotFoundException();
		
			winInit = new File(Tools.getOSPath() + File.separator + "WININIT.INI");
			
			if (!winInit.exists())                                             // DNE Uhhh, it should exist already
			{
				throw new FileNotFoundException();
			}
			
			winInitFile_in = new RandomAccessFile(winInit.getPath(), "r");     // Open the file in read mode
			
			// Only the "NUL=" form written by delayedErase is matched here, so rename entries of
			// the form "target=temp" from delayedMove95 are never removed. The comparison ignores
			// case and surrounding spaces.
			lineToMatch = "NUL=" + Tools.getShortName(fsource.getPath());
			
			try
			{
				while(!done)                                                       // While still lines to be read
				{                   
						
						buffer = winInitFile_in.readLine();                        // Read the line into the buffer
						if (buffer != null)                                        // Was it empty?
						{
	                        tbuffer = new String(buffer);
	                        tbuffer = tbuffer.trim();                              // Trim the spaces off and
							// Kept lines are stored trimmed and rejoined with line_separator.
							// Rewriting therefore drops leading and trailing spaces and converts
							// line endings, while blank lines stay as empty lines.
							if (!lineToMatch.equalsIgnoreCase(tbuffer))                       // Does the line contain our string
							{                                                      // Copy them over
								buffer_out += (tbuffer + line_separator);                     
							}
							else
	                            notfound = false;
						}
						if (buffer == null)                                        // EOF
							done = true;                                           // Leave the loop
				}
			}
			catch (Exception e)
			{
				throw new IOException();
			}
			finally
			{
				// The reader must be closed before the same file is reopened for writing below,
				// because that open truncates it.
				winInitFile_in.close();                       	                   // Close the file
			}
			// The file is rewritten whether or not a line matched. notfound is checked only
			// afterwards, so a caller that gets the IOException still finds the contents rewritten
			// in trimmed form.
			winInitFile = new DataOutputStream(new FileOutputStream(winInit)); // Open again for write
			
			// Write out all the lines again
            winInitFile.writeBytes(buffer_out);
			}
		catch(IOException e)                                                   // DNE Can not find the target file
		{                                    
			throw e;
		}
		catch (Exception e)                                                    // Generic error handler
		{                             
			throw new CBlewUpException();
		}
		finally
		{                                    // MUST do a clean up
			try
			{
				if (winInitFile_in != null)                                    // DNE Does not exist
					winInitFile_in.close();
				if (winInitFile != null)
					winInitFile.close();
			}
			catch (Exception e_Exception)                              // Uhhh, generic unknown error
			{ 
				throw new IOException();
			}
		}
        // An IOException here means no "NUL=" line for the source existed.
        if (notfound)
            throw new IOException();
		}
		else //on Post Win95 platform
		{
	        // open reg key of "PendingFileRenameOperations"
			//[HKEY_LOCAL_MACHINE\SYSTEM\CurrentControlSet\Control\Session Manager]
	        // check for value of "??\OLDFILE??\OLDPATH\OLDFILE%!??\NEWFILE??\NEWPATH" 
	        // if there then remove it.
	        // then check for the item not there with "??\OLDFILE??\OLDPATH\OLDFILE%%" 
	        // if there then remove it.
			try
			{
	            String stringToMatch;
	            StringBuffer newPendingFileOps = new StringBuffer();

				if(fsource.getPath().length() <= 0)                                 // DNE Can not find the source file
				{
					throw new FileNotFoundException();
				}
				
				if(target.length() > 0 && ftarget.getPath().length() <= 0)       	// DNE Can not find the target file
				{
					throw new FileNotFoundException();
				}
				// With an empty target the entry is the delete form ending in "%%". Otherwise it
				// is the rename pair joined by "%!" and ending in "%". With a backslash separator,
				// source C:\A.TMP and target C:\A.DLL give "\??\C:\A.TMP%!\??\C:\A.DLL%".
				if (target.length() == 0)
					stringToMatch = File.separator + "??" + File.separator +
                        Tools.getShortName(fsource.getPath()) + "%%"; 
				else
	            // need to modify the stringToMatch method to have only 1 set of \\
	            // we need to send the replacement string also since we are not
	            // required to have at least the 2 \\ file names
				stringToMatch = File.separator+"??"+File.separator+Tools.getShortName(fsource.getPath())+
	                "%!" + File.separator +"??"+File.separator+ Tools.getShortName(ftarget.getPath()) + "%";
				
				int index;
				
				String pendingFileOps = Tools.getRegData("HKEY_LOCAL_MACHINE", 
	            "SYSTEM\\CurrentControlSet\\Control\\Session Manager", "PendingFileRenameOperations", "OOPS");
				
				// Only the first occurrence is cut out. A missing entry becomes
				// FileNotFoundException, which the IOException handler passes on unwrapped.
				if ((index = pendingFileOps.indexOf(stringToMatch)) == -1)
				{
		        	throw new FileNotFoundException();

				}
		        else
		        {
		        	// Cutting at index 0 gives the same result as the general branch, since the
		        	// leading substring is empty.
		        	if (index ==0)
		        	{
		        		//readd same string but with length less than stringtomatch
		        		newPendingFileOps.append(pendingFileOps.substring(stringToMatch.length()));
		        	}
		        	else
		        	{
		            	newPendingFileOps.append(pendingFileOps.substring(0,index));
		            	newPendingFileOps.append(pendingFileOps.substring(index+stringToMatch.length()));
		        	}
		        	
		        	// if there is no PendingFileRenameOperations left, delete them
		        	// else set the new value after removing the old entries.
		        	if (newPendingFileOps.length()== 0)
		        	{
		        		Tools.deleteRegData(REG_OPEN_KEY, BASE_KEY, "PendingFileRenameOperations");
		        	}
		        	else
		        	{

		        		Tools.deleteRegData(REG_OPEN_KEY, BASE_KEY, "PendingFileRenameOperations");
		        	
			            setMultiSzRegData(REG_OPEN_KEY, 
			                    BASE_KEY, 
			                    "PendingFileRenameOperations", newPendingFileOps.toString());

		        		
		        	}
		        }
			}
	        catch (IOException e)                                                   // DNE Can not find the target file
			{                                    
				throw e;
			}
			catch (Exception e)                                                    // Generic error handler
			{           
				System.out.println ("exception thrown " + e);
				// Any non-IO failure loses its message and cause here.
				throw new CBlewUpException();
			}
		}
				
		return;
	}

	/**
	 * Finds an unused name from SSTEMP.1 to SSTEMP.999 at the root of target's drive, or at the
	 * root separator when target has no "X:" prefix. For example, "C:\dir\f.dll" first yields
	 * "C:\SSTEMP.1" on a backslash system. The name is only checked for existence, not reserved.
	 */
	public String tempName(String target) throws CBlewUpException {
        int index = 0;
        String temp = null;  
        do
        {
            // Reaching 1000 means all 999 names are taken; the failure is a CBlewUpException with
            // no message.
            if ((++index) > 999)
            {
                throw new CBlewUpException();
            }
            // target needs at least two characters, otherwise charAt(1) throws
            // StringIndexOutOfBoundsException.
            if (target.charAt(1) == ':')
            {
                temp = target.substring(0,2) + File.separator;
            }
            else
            {
                temp = File.separator;
            }
            temp += "SSTEMP." + index;
        } while (new File(temp).exists());
        return temp;
	}

	public String setProgramIcon(String pathLink, String targetPathFileName, String arguments, String description, String workingDirectory, String iconPathFileName) 
	throws CBlewUpException
	{
		
 	 	return "";
	}
	/**
	 * Returns the name unchanged, so every path built with getShortName in this class keeps the
	 * long name.
	 */
	public String getShortName(String longFileName)  throws CBlewUpException 
	{
		return longFileName;
				
	}
	public String getWindowsPath() throws CBlewUpException {
		return "";
	}

	public String getLocalFixedDrives() {
		return "";
	}

	public String getDrives() throws CBlewUpException {
		return "";
	}

	/**
	 * The clock's time of day, as hh:mm:ss.
	 */
	public String getCurrentSystemTime() {
		return new SimpleDateFormat("HH:mm:ss").format(new Date());
	}

	/**
	 * Hands the page to the desktop's browser through xdg-open. A plain path (the help pages) goes
	 * as a file URL, which keeps an anchor after '#'.
	 */
	public void openURLinSystemBrowser(String url) throws CBlewUpException,
			NotSupportedException, IOException {
		Runtime.getRuntime().exec(new String[] {"xdg-open", url.indexOf(':') < 0 ? "file://" + url : url});
	}
	
	/**
	 * Native methods resolve only after a matching native library has been loaded; until then the
	 * first call throws UnsatisfiedLinkError.
	 */
	public native String getWindowsFolder()
	throws CBlewUpException, NotSupportedException;
	
	
	public native String getSystemFolder()
	throws CBlewUpException, NotSupportedException;
	
	public native String getDesktopFolder()
	throws CBlewUpException;
	
	public native String getProgramFilesFolder()
	throws CBlewUpException, NotSupportedException;
	
	public native String getSubKeyList(String openKey, String subKeyLocation)
	throws CBlewUpException, NotSupportedException, RegOpenKeyExException;
	
	public native String getFileVersion(String fileName)
	throws CBlewUpException;
	
	public native boolean isWFileProtected(String windowsFileName)
	throws CBlewUpException, NotSupportedException;

	/**
	 * Reports every file as read-only, whether or not it exists.
	 */
	public boolean isReadOnly(String fileName)

			throws FileNotFoundException {
		return true;
	}

	public  boolean createShortCutLinux(String IconFileName,String iconLocation,String fileName,String shortCutDescription) throws FileNotFoundException,NotSupportedException
	{
		return true;
	}

	public int showDialog(String Message, int MessageType, String Title) {
		int i=0;
		return i; 
	}

	public native void setRegDataEx(String openKey, String keyLocation, String valueName, String valueData, String valueType)
	throws RegCreateKeyException, RegSetValueException, CBlewUpException;
	
	/**
	 * Blocks until the user answers. Returns the chosen option's index, or
	 * JOptionPane.CLOSED_OPTION (-1) when the dialog is closed, and a new JFrame is created as
	 * parent on every call.
	 */
	public int showOptionDialog(String Message, String Title, int OptionType, String[] Options, String defaultOption) {
		int n=-1;
		JFrame frame = new JFrame();
		try {
		 n = JOptionPane.showOptionDialog(frame, Message, Title, OptionType, JOptionPane.QUESTION_MESSAGE, null, Options, defaultOption);
		} finally {
			frame.dispose();
		}
		return n; 
	}

	public boolean createShortcutWin(String iconLocation, String filePath, String shortCutDescription, String target)
			throws CBlewUpException, NotSupportedException {
		return false;
	}
}
