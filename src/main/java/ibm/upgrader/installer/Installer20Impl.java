/*
 * Declares what an upgrade installer offers callers: install and uninstall, accept, file install
 * and restore operations that record to the install log and replay from it, direct log access,
 * registry and INI helpers, command execution and progress-window control. Installer implements it
 * as an abstract base and leaves install to subclasses.
 */
package ibm.upgrader.installer;

import ibm.upgrader.tools.CBlewUpException;
import ibm.upgrader.tools.RegCreateKeyException;
import ibm.upgrader.tools.RegOpenKeyException;
import ibm.upgrader.tools.RegQueryValueExException;
import ibm.upgrader.tools.RegSetValueException;
import ibm.upgrader.tools.RemoveDirectoryException;

import java.io.File;
import java.io.FileNotFoundException;

public interface Installer20Impl
{            
    /**
     * Interface fields are implicitly public static final, so this stays 0. Installer declares its
     * own static delayedMove, which hides this one, so code inside Installer uses its own counter.
     */
    int delayedMove = 0;

    /**
     * In Installer this returns the last text passed to setUserInfo, or an empty string.
     */
    public String getUserInfo();

    /**
    * Performs the install.
    *
    * @see ibm.upgrader.installer.Installer#setInstallCancelled
    */
    public void install() throws Exception;
    
    /**
    * Undoes the file operations recorded in the install log.
    */
    public void uninstall() throws FileNotFoundException, 
                                        DiskFullException,
                                        LogOpenException, 
                                        LogReadException,
                                        CBlewUpException,
                                        Exception;

    /**
     * In Installer this writes a log marker and removes the ../Backup directory.
     */
    public void accept() throws 
                                        RemoveDirectoryException,
                                        CBlewUpException;
                                            
    /**
     * Installer's implementations declare fewer exceptions than this, which an override may do, so
     * they never throw LockedFileException.
     */
    void installFile( 
        File source,
        File target
    ) throws FileNotFoundException,
                    DiskFullException,
                    LockedFileException,
                    LogOpenException,
                    LogWriteException,
             CBlewUpException;
    
    void installFile( 
        File source,
        File target,
        boolean copy
    ) throws FileNotFoundException,
                    DiskFullException,
                    LockedFileException,
                    LogOpenException,
                    LogWriteException,
             CBlewUpException;

    /**
     * Returns how many file operations were deferred instead of done at once, which callers add to
     * their reboot count.
     */
    int baseInstallFile( 
        String source,
        String target,
        boolean copy
    ) throws FileNotFoundException,
                     DiskFullException,
                     LockedFileException,
                     LogOpenException,
                     LogWriteException,
                 CBlewUpException;
    
    void restoreFile( 
        String source,
        String target,
        String backup,
        String temp
    ) throws FileNotFoundException,
                 DiskFullException,
             LockedFileException,
                 CBlewUpException;
    
    /**
     * copy chooses copying over moving when the file is put back.
     */
    void restoreFile( 
        String source,
        String target,
        String backup,
        String temp,
        boolean       copy
    ) throws FileNotFoundException,
                 DiskFullException,
             LockedFileException,
                 CBlewUpException;

    void restoreFile( 
        File source,
        File target,
        File backup,
        File temp
    ) throws FileNotFoundException,
                 DiskFullException,
             LockedFileException,
                 CBlewUpException;
    
    void restoreFile( 
        File source,
        File target,
        File backup,
        File temp,
        boolean       copy
    ) throws FileNotFoundException,
                 DiskFullException,
             LockedFileException,
                 CBlewUpException;

    /**
     * The result may be negative, since cancelling a pending deferred operation counts -1.
     */
    int baseRestoreFile( 
        String source,
        String target,
        String backup,
        String temp,
        boolean       copy
    ) throws FileNotFoundException,
                     DiskFullException,
                         LockedFileException,
                     CBlewUpException;

    /**
    * Appends <I>entry</I> onto the internal log that this
    * Class maintains for uninstall and use with restoreFile().
    * <P>
    * It is suggested that the *same* log file format be used (or at least attempted)
    * if this method is used rather than any of the installFile methods.
    */
    void log( 
        String entry
    ) throws LogOpenException, 
                LogWriteException,
                                    ibm.upgrader.installer.DiskFullException,
                                    CBlewUpException;

    /**
     * In Installer a missing log gives an empty string, while a log that exists but cannot be read
     * throws CBlewUpException.
     */
    String getLog( ) throws FileNotFoundException,
                                  LogOpenException, 
                              LogReadException,
                                  CBlewUpException;

    /**
     * Deletes the log, after which getLog returns nothing to replay.
     */
    void resetLog( ) throws LogOpenException,
                                    CBlewUpException;

     String getRegData( 
        String openKey,
        String keyLocation,
        String valueName 
    ) throws RegOpenKeyException,
                CBlewUpException,
                        RegQueryValueExException;

    void setRegData( 
        String openKey,
        String keyLocation,
        String valueName,
        String valueData 
    ) throws RegCreateKeyException,
                RegSetValueException,
                    CBlewUpException;

    String getIniData( 
        String  applName,
        String  keyName,
        String  defaultValue,
        String  iniFilePath 
    ) throws CBlewUpException;
     
    void setIniData( 
        String applName,
        String keyName,
        String valueData,
        String iniFilePath 
    ) throws    CBlewUpException;
    
    /**
     * Installer passes command to Tools.spawn.
     */
    void exec( 
        String command 
    ) throws    CBlewUpException;

    /**
    * Sets the total number of operations shown by the progress
    * window and resets the number completed to zero.
    */
    void setProgressOperations( int totalOperations );

    /**
     * Advances the completed count by operations; the no-argument form advances it by one.
     */
    void incrementProgressOperations( int operations );

    void incrementProgressOperations();

    /**
     * In Installer this does nothing when no progress window is set.
     */
    void showProgressWindow( boolean show );
}
