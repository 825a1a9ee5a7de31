/*
 * Declares the platform operations an upgrade tool relies on as abstract methods for a platform
 * subclass to implement. These cover logging, registry and INI access, file queries, process
 * spawning, directory copying and dialogs. A few operations are concrete here because plain
 * java.io can do them: file size, delete, existence and a drive-space check, which itself calls
 * the subclass's remainingDriveSpace. Failures surface as CBlewUpException or an IOException
 * subtype. notSupported gives subclasses one way to reject an operation their platform cannot
 * perform.
 */
package ibm.upgrader.tools;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.RandomAccessFile;

public abstract class ToolsImpl
{
	/**
	 * Never returns normally, so a subclass can end an operation it cannot provide with a
	 * NotSupportedException naming the method and the value of Tools.getOSName().
	 */
	protected void notSupported( String methodName )
	                             throws NotSupportedException,
	                                    CBlewUpException
	{
		throw new NotSupportedException( methodName );
	}
	public abstract void		put( Object source, String info );
	public abstract void		put( Object source, String info, int level );
	public abstract void		put( Object source );
	public abstract void		put( Object source, int level );
	public abstract void		writeString( String info );
	public abstract void		writeString( String info, int level );
	public abstract boolean		ready();
	public abstract String		getClientLevel();
	public abstract String		getInstallLanguage();
	public abstract String		getUCInstallDir();
	public abstract String		getOSName() throws CBlewUpException;
	public abstract String		getOSVersion() throws CBlewUpException;
	public abstract String		getDisplayLanguage() throws CBlewUpException;
	public abstract String		getDatabaseDirectory();
	public abstract boolean		IsTCPIPInstalled() throws CBlewUpException, RegOpenKeyException, RegQueryValueExException;
	public abstract boolean		IsDUNInstalled() throws CBlewUpException;
	public abstract boolean		IsModemInstalled() throws CBlewUpException;
	public abstract boolean		IsDUAdapterInstalled() throws CBlewUpException;
	public abstract boolean		IsPrinterInstalled() throws CBlewUpException;
	public abstract boolean 	play(String soundFile) throws CBlewUpException;
	public abstract String 		getDUNList() throws CBlewUpException;
	public abstract String		getStartDunCmd(String dunName) throws CBlewUpException;
	public abstract int			getIRegData( String keyPath, String subKey, String valueName ) throws RegCreateKeyException, RegSetValueException, CBlewUpException;
	public abstract void		setIRegData( String keyPath, String subKey, String valueName, int value ) throws RegCreateKeyException, RegSetValueException, CBlewUpException;
	public abstract String		getRegData( String keyPath, String subKey, String valueName ) throws RegOpenKeyException, CBlewUpException, RegQueryValueExException;
	public abstract void		setRegData( String keyPath, String subKey, String valueName, String value ) throws RegCreateKeyException, RegSetValueException, CBlewUpException;
	public abstract void		setMultiSzRegData( String keyPath, String subKey, String valueName, String value ) throws RegCreateKeyException, RegSetValueException, CBlewUpException;
	public abstract void		deleteRegData( String keyPath, String subKey, String valueName ) throws RegistryException, CBlewUpException;
	public abstract String		getIniData( String fileName, String section, String key, String defaultValue ) throws CBlewUpException;
	public abstract void 		setIniData( String fileName, String section, String key, String value ) throws CBlewUpException;
    /**
     * Opens the file read-only just to read its length, then closes it in the finally block even
     * when length() fails. The long length is narrowed with intValue, so the result equals the
     * file size only up to Integer.MAX_VALUE bytes; beyond that only the low 32 bits remain.
     */
    public int                  fileSize( String fileName ) throws PathNotFoundException, CBlewUpException, FileNotFoundException, IOException {
		RandomAccessFile	file;

		try
		{
			// Mode "r" requires an existing regular file; a missing path or a directory raises
			// FileNotFoundException, which the next handler passes on unchanged.
			file  = new RandomAccessFile( fileName, "r" );
		}
		catch ( IOException ioe )
		{
			throw ioe;
		}
		catch ( SecurityException se )
		{
			// The unchecked SecurityException becomes a plain IOException, so callers only handle
			// the declared checked types.
			throw new IOException("Tools::filesize - Problem with getting file length");
		}
		catch ( IllegalArgumentException iae )
		{
			// IllegalArgumentException is likewise wrapped in a plain IOException, with its own
			// message.
			throw new IOException("Tools::filesize - argument error");
		}
		Long fsize;
		try
		{
			fsize = new Long(file.length());
		}
		finally
		{
			// Closing in finally releases the file handle even when length() throws; an
			// IOException from close itself propagates to the caller.
			file.close();
		}

        return fsize.intValue();
    }
	public abstract String		filePath( String fileName ) throws CBlewUpException;
	public abstract String		fileVersion( String fileName ) throws CBlewUpException, IOException;
	public abstract int			fileAttributes( String fileName ) throws CBlewUpException;
	public abstract String		getBios() throws CBlewUpException;
    public abstract String      getLocalFixedDrives();

    /**
     * File.delete signals failure by returning false rather than throwing, and a missing file also
     * yields false, so callers must check the result.
     */
    public boolean    fileDelete( String fileSpec ) throws CBlewUpException {
        return (new File(fileSpec)).delete();
    }
    
    /**
     * Returns File.exists for the path; a null argument makes the File constructor throw
     * NullPointerException.
     */
    public boolean    fileExists( String fileSpec ) throws CBlewUpException {
        return (new File(fileSpec)).exists();
    }
    
    public abstract int			dateLastAccess( String fileName ) throws PathNotFoundException, TimeFunctionException, CBlewUpException, FileNotFoundException, IOException;
	public abstract int			dateLastWrite( String fileName ) throws PathNotFoundException, TimeFunctionException, CBlewUpException, FileNotFoundException, IOException;
	public abstract void		setDateTimeLastWrite( String fileName, int year, int month, int day, int hour, int minute, int second, int millisecond ) throws CBlewUpException;
	public abstract int			timeCreate( String fileName ) throws PathNotFoundException, TimeFunctionException, CBlewUpException, FileNotFoundException, IOException;
	public abstract int			timeLastAccess( String fileName ) throws PathNotFoundException, TimeFunctionException, CBlewUpException, FileNotFoundException, IOException;
	public abstract int			timeLastWrite( String fileName ) throws PathNotFoundException, TimeFunctionException, CBlewUpException, FileNotFoundException, IOException;
	public abstract String		contentString( String fileName, int offset, int length ) throws FileOpenException, PathNotFoundException, FileReadException, CBlewUpException, FileNotFoundException, IOException;
	public abstract int			renameFile( String oldName, String newName ) throws AccessDeniedException, PathNotFoundException, CBlewUpException, FileNotFoundException, IOException;
	public abstract boolean		isConnected( String path ) throws CBlewUpException;
	public abstract int			changeDir( String dirName )	throws CBlewUpException;
	public abstract String		getCurrentDir() throws CBlewUpException;
	public abstract boolean		createDir( String dirName );
	public abstract void		block() throws SemaphoreOpenException, CBlewUpException;
	public abstract void		unblock() throws SemaphoreOpenException, CBlewUpException;
    public abstract long        remainingDriveSpace(char driveLetter) throws CBlewUpException;
    public abstract long        driveSpace (String path) throws CBlewUpException;
    
    /**
     * Compares the target's current length with the free space reported by the subclass's
     * remainingDriveSpace. File.length is 0 for a file that does not exist, so a new target passes
     * whenever any space is free.
     */
    public boolean    checkDriveSpace (File target) throws CBlewUpException {
        long    space = 0;
        String  s = null;
        
        try {
            s = target.getPath();
            // A path whose second character is a colon names its drive: "D:\setup\a.zip" calls
            // remainingDriveSpace('D'). Any other path, such as "/tmp/a" or a relative name,
            // passes '\0' and leaves the choice to the subclass. A path shorter than two
            // characters throws here and ends in the catch below.
            if (s.charAt(1) == ':')
                space = remainingDriveSpace(s.charAt(0));
            else
                space = remainingDriveSpace('\0');

            // The comparison is strict: a 1000-byte file with exactly 1000 bytes free gives false.
            return (target.length() < space);
        } catch (Exception e) {
            // Every exception, including the index error from a short path and a CBlewUpException
            // from remainingDriveSpace, is rewrapped as a new CBlewUpException holding only the
            // message. The original type and stack trace are not kept.
            throw new CBlewUpException (e.getMessage());
        }    
    }

    /**
     * Unlike the String overload, this never opens the file. File.length returns 0 for a missing
     * file instead of throwing, and the value is narrowed to int the same way.
     */
    public int    fileSize( File file ) throws PathNotFoundException, CBlewUpException, FileNotFoundException, IOException {
        Long fsize = new Long(file.length());

        return fsize.intValue();
    }

    
	public abstract int			spawnNormal( String commandLine ) throws CBlewUpException;
	public abstract boolean		spawnAsyncNormal( String commandLine ) throws CBlewUpException;
	public abstract int			spawn( String commandLine ) throws CBlewUpException;
	public abstract boolean		spawnAsync( String commandLine ) throws CBlewUpException;
	public abstract void		spawnDetached( String commandLine ) throws CBlewUpException;
	public abstract void		spawnCommand( String commandLine ) throws CBlewUpException;
	public abstract int			getCRC( String fileName ) throws FileOpenException, CBlewUpException;
	public abstract void		zapDirectory( String dirName ) throws RemoveDirectoryException, CBlewUpException;
	public abstract void		eraseFiles( String fileSpec ) throws CBlewUpException;
	public abstract void		zapRegKey( String keyPath )	throws RegistryException, CBlewUpException;
	public abstract String		enumKeys( String keyPath, String subKey ) throws RegistryException, CBlewUpException;
	public abstract void		copyDirectory( String sourceDir, String targetDir ) throws CreateDirectoryException, FileCopyException, CBlewUpException;
	public abstract void		copyFile( String sourceFile, String targetFile ) throws CreateDirectoryException, FileCopyException, CBlewUpException;
	public abstract void		delayedMove( String source, String target )	throws CBlewUpException;
	public abstract void		undoDelayedMove( String source, String target )	throws CBlewUpException, IOException;
	public abstract void		delayedErase( String fileName ) throws CBlewUpException;
	public abstract String		tempName( String prefix ) throws CBlewUpException;
	public abstract void		disableSystemMessages( boolean disable ) throws CBlewUpException;
	public abstract String		getShortName( String longName ) throws CBlewUpException;
	public abstract String		getOSPath() throws CBlewUpException;
	public abstract String		getCurrentSystemTime() throws CBlewUpException;
	public abstract void		openURLinSystemBrowser( String anURL ) throws CBlewUpException, NotSupportedException, IOException;
	public abstract int			showDialog( String message, int messageType, String strbuttons );
	public abstract int			showOptionDialog( String message, String title, int optionType, String[] options, String initialValue );
	public abstract boolean		isWFileProtected( String fileName ) throws CBlewUpException, NotSupportedException;
	public abstract boolean		createShortcutWin( String linkPath, String targetFullPath, String targetParameters, String workingDir ) throws CBlewUpException, NotSupportedException;
	public abstract String   	getDesktopFolder() throws CBlewUpException;
	public abstract String    	getProgramFilesFolder() throws CBlewUpException;
	public abstract String    	getWindowsFolder() throws CBlewUpException;
	public abstract String   	getSystemFolder() throws CBlewUpException;
	public abstract String		getFileVersion(String fileName) throws FileNotFoundException, CBlewUpException;
	public abstract boolean		isReadOnly(String fileName) throws FileNotFoundException;
	public abstract String 		getSubKeyList(String keyPath, String subKeyPath) throws CBlewUpException, NotSupportedException, RegOpenKeyExException, RegQueryInfoKeyException;
	public abstract void 		setRegDataEx(String keyPath, String subKeyPath, String valueName, String value, String type) throws RegCreateKeyException, RegSetValueException, CBlewUpException;
}
