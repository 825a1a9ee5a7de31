/*
 * Gives upgrade installers a shared base: a subclass supplies install and calls installFile to put
 * files in place, and each finished copy or move becomes one line in ../Install.log, relative to
 * the working directory. uninstall reads that log from its last line back to its first, parses
 * each Copying or Moving entry and passes it to restoreFile, which reverses the operation and
 * advances progress; the log is then deleted. State shared across calls is the upgradeProperties
 * map holding message, cancelled and uninstallable flags, an optional ProgressWindow, and the
 * static counters backupIndex and delayedMove. The registry, INI and exec methods hand straight
 * off to Tools.
 */
package ibm.upgrader.installer;

import com.ibm.io.StringStream;

import ibm.upgrader.awt.ProgressWindow;
import ibm.upgrader.tools.CBlewUpException;
import ibm.upgrader.tools.FileCopyException;
import ibm.upgrader.tools.RegCreateKeyException;
import ibm.upgrader.tools.RegOpenKeyException;
import ibm.upgrader.tools.RegQueryValueExException;
import ibm.upgrader.tools.RegSetValueException;
import ibm.upgrader.tools.RegistryException;
import ibm.upgrader.tools.RemoveDirectoryException;
import ibm.upgrader.tools.Tools;

import java.io.DataOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Properties;
import java.util.StringTokenizer;

public abstract class Installer implements Installer20Impl
{
    /**
     * Static, so one sequence serves every Installer in the JVM; it is incremented before use, so
     * the first backup gets suffix .1, and it is never reset, so suffixes stay distinct within a
     * run.
     */
    public static int backupIndex = 0;
    /**
     * Used both to end each log line and to split the log when it is read back.
     */
    public static String line_separator = System.getProperty("line.separator");
    /**
     * Mirrors the KEY_MESSAGE entry that setUserInfo also stores in upgradeProperties.
     */
    private String m_userInfo = "";
    private String m_updateName = "";
    /**
     * May stay null; every progress method checks it first, so without a window, progress calls do
     * nothing.
     */
    public ProgressWindow progressWindow = null;
    /**
     * Null until setProperties is called, or until setUninstallable or setInstallCancelled creates
     * it; setUserInfo needs it to be non-null already.
     */
    public Properties upgradeProperties  = null;
    /**
     * Running total of file operations that Tools deferred, added to by installFile and
     * restoreFile and clamped at zero; setRebootRequired overwrites it with 1 or 0.
     */
    public static int delayedMove = 0;

    public static void main(String[] args)
    {
    }

    public void setUpdateName(String name) {
        m_updateName = name;
    }

    public String getUpdateName() {
        return m_updateName;
    }

    /**
     * Unlike the flag setters, this does not create upgradeProperties, so calling it before
     * setProperties throws NullPointerException.
     */
    protected void setUserInfo(String ui) {
        upgradeProperties.put(KEY_MESSAGE, ui);
        m_userInfo = ui;
    }

    public String getUserInfo() {
        return m_userInfo;
    }

    public void setProperties(Properties props) {
        upgradeProperties = props;
    }

    public Properties getProperties() {
        return upgradeProperties;
    }

    /**
     * The flag is stored by presence alone: any value under KEY_UNINSTALLABLE means not
     * uninstallable, and true removes the key.
     */
    public void setUninstallable(boolean setting) {

        if (upgradeProperties == null)
            upgradeProperties = new Properties();

        if (!setting) {
            upgradeProperties.put(KEY_UNINSTALLABLE,"no");
        } else {
            if (upgradeProperties.get(KEY_UNINSTALLABLE) != null)
                upgradeProperties.remove(KEY_UNINSTALLABLE);
        }
    }

    public boolean isUninstallable() {

        // With no properties, or with the key absent, the installer counts as uninstallable.
        boolean uninstallable = true;

        if (  upgradeProperties != null
              && upgradeProperties.get(KEY_UNINSTALLABLE) != null) {
            uninstallable = false;
        }
        return uninstallable;
    }

    /**
     * Sets the installCancelled property to the appropriate value.
     * @param cancel Identifies the requested value of the property.
     * @see ibm.upgrader.installer.Installer#isInstallCancelled
     */
    public void setInstallCancelled( boolean cancel )
    {
        if (upgradeProperties == null)
            upgradeProperties = new Properties();

        // Presence is what counts; isInstallCancelled tests containsKey and never reads the stored
        // "yes".
        if( cancel )
        {
            upgradeProperties.put(KEY_CANCELLED,"yes");
        }
        else
        {
            if( upgradeProperties.get( KEY_CANCELLED ) != null )
            {
                upgradeProperties.remove( KEY_CANCELLED );
            }
        }
    }

    /**
     * @return Returns true if the installCancelled property is set, false otherwise.
     * @see ibm.upgrader.installer.Installer#setInstallCancelled
     */
    public boolean isInstallCancelled()
    {
        boolean cancelled = false;
        if( upgradeProperties != null )
            if( upgradeProperties.containsKey(KEY_CANCELLED) )
                cancelled = true;

        return cancelled;
    }

    /**
     * Sets the rebootRequired property to the appropriate value.
     * @param reboot Identifies whether a reboot is required.
     * @see ibm.upgrader.installer.Installer#isRebootRequired
     */
    public void setRebootRequired( boolean reboot )
    {
        // Overwrites the running count instead of adding to it; after three deferred operations,
        // setRebootRequired(false) sets 0, and isRebootRequired then returns false.
        if( reboot )
        {
            delayedMove = 1;
        }
        else
        {
            delayedMove = 0;
        }
    }

    /**
     * @return Returns true if delayed file operations are pending and a reboot is required.
     * @see ibm.upgrader.installer.Installer#setRebootRequired
     */
    public boolean isRebootRequired()
    {
        return delayedMove > 0;
    }

    public static final String KEY_MESSAGE = "message";
    public static final String KEY_CANCELLED       = "cancelled";
    public static final String KEY_UNINSTALLABLE   = "uninstallable";
    public static final String KEY_RESULT          = "result";
    public static final String TASK_INSTALL        = "install";
    public static final String TASK_UNINSTALL      = "uninstall";
    public static final String INSTALLER_NAME      = "UpgradeInstaller";

    /* (non-Javadoc)
    * @see ibm.upgrader.installer.Installer20Impl#install()
    */
    public abstract void install() throws Exception;

    /* (non-Javadoc)
    * @see ibm.upgrader.installer.Installer20Impl#uninstall()
    */
    public void uninstall() 
         throws FileNotFoundException,
                                DiskFullException,
          LogOpenException,
          LogReadException,
                CBlewUpException,
          Exception
    {
        // Walks the log twice: the first pass counts operations to grow the progress total, and
        // the second restores them newest first, so the most recent change to a file is undone
        // before earlier ones. The finally block deletes the log even when a restore throws.
        Tools.put("Starting uninstall.");
        String log = getLog();
        try {
            Tools.put("  Log is:  " + log);

            int    operations  = 0;
            int    newLineIndex = 0;
            // Starting two characters before the end skips the separator written after the final
            // entry. An empty log, as getLog returns when the file is missing, gives -2, so
            // neither loop runs.
            int    newLast     = log.length() - 2;   // ignore trailing newline
            // For a log holding entries E1 then E2, each followed by a separator, the first pass
            // finds the separator after E1 and yields E2. The next finds none, gets -1 and yields
            // E1 from index 0, and that -1 ends the loop.
            while( -1 != newLineIndex  &&  0 < newLast ) {
                newLineIndex = log.lastIndexOf( line_separator, newLast );
                String  logEntry = null;
                // No separator before newLast, or one at index 0, means the remaining prefix is
                // the oldest entry.
                if( 0 >= newLineIndex )
                    logEntry = log.substring(0,newLast+1).trim();
                else {
                    logEntry = log.substring(newLineIndex+1,newLast+1).trim();
                    newLast  = newLineIndex - 1;
                }

                Tools.put("  processing entry:  " + logEntry);

                // just need to count copies and moves
                if( logEntry.startsWith("Copying '") )
                    ++operations;
                else if( logEntry.startsWith("Moving '") )
                    ++operations;
            }

            if( null != progressWindow )
                progressWindow.setTotalOperations( progressWindow.getTotalOperations() + operations );

            newLineIndex = 0;
            newLast     = log.length() - 2;   // ignore trailing newline
            while( -1 != newLineIndex  &&  0 < newLast ) {
                newLineIndex = log.lastIndexOf( line_separator, newLast );
                String  logEntry = null;
                if( 0 >= newLineIndex )
                    logEntry = log.substring(0,newLast+1).trim();
                else {
                    logEntry = log.substring(newLineIndex+1,newLast+1).trim();
                    newLast  = newLineIndex - 1;
                }

                // Lines written through log(), such as the accept marker, begin with neither
                // prefix and are skipped.
                if( logEntry.startsWith("Copying '") || logEntry.startsWith("Moving '") ) {
                    String target  = null,
                        backup  = null,
                        source  = null,
                        temp    = null;
                    // Splitting on the quote character makes tokens alternate between literal text
                    // and paths: "Moving 'a' to 'b' backed up as 'c' using temp file 'd'" gives
                    // Moving, a, to, b, backed up as, c, using temp file, d. The first path, the
                    // install's source, goes into target and the second into source, so
                    // restoreFile moves the installed file back where it came from.
                    StringTokenizer token = new StringTokenizer( logEntry, "'" );
                    token.nextToken();                  // skip "Copying '"/"Moving '"
                    target = token.nextToken();         // get the target
                    token.nextToken();                  // skip " to '"
                    source = token.nextToken();         // get the source

                    if( token.hasMoreTokens() ) {
                        token.nextToken();                  // skip "' backed up as '" or "' using..."
                        if( token.hasMoreTokens() )         // no backup if skipped " using '" token
                            backup = token.nextToken();
                    }

                    if( token.hasMoreTokens() ) {
                        token.nextToken();                  // skip "' using temp file '" or " using temp file '"
                        if( token.hasMoreTokens() )         // no temp if no " using temp file '"
                            temp = token.nextToken();       // get the temp
                    }
                    // For "Moving 'a' to 'b' using temp file 'd'" the backup branch took d, since
                    // no backup text preceded it; the " temp " check moves it into temp and clears
                    // backup.
                    if( null == temp  &&  -1 != logEntry.indexOf(" temp ") ) {
                        temp   = backup;
                        backup = null;
                    }
                    restoreFile( source, target, backup, temp, logEntry.startsWith("Copying '") );
                }
            }
        }
        catch( Exception exc ) {
        throw exc;
        }
        finally {
            resetLog();
        }
    }        

    public void accept()
        throws
            RemoveDirectoryException,
        CBlewUpException
    {
        try {
            // A failure to write this marker is swallowed, so it cannot stop the directory removal
            // below.
            log("INR: Starting accept");
        }
        catch (Exception e) {
            //Empty Catch
        }

        Tools.zapDirectory( ".." + File.separator + "Backup" );
    }

    protected void installFile( 
        String source,
        String target )
            throws FileNotFoundException,
        DiskFullException,
        LogOpenException,
        LogWriteException,
        CBlewUpException
    {
        // Moving is the default; pass true to copy.
        installFile( source, target, false );
    }

    protected void installFile( 
        String source,
        String target,
        boolean copy )
            throws FileNotFoundException,
        DiskFullException,
        LogOpenException,
        LogWriteException,
        CBlewUpException
    {
        // Adds this call's deferred count to the shared total; the clamp keeps it at or above
        // zero.
        delayedMove += baseInstallFile( source, target, copy );
        if ( 0 > delayedMove )
        {
            delayedMove = 0;
        }
    }

    public void installFile( 
        File source,
        File target )
            throws FileNotFoundException,
        DiskFullException,
        LogOpenException,
        LogWriteException,
        CBlewUpException
    {
        installFile( source.toString(), target.toString(), false );
    }

    public void installFile( 
        File source,
        File target,
        boolean copy )
            throws FileNotFoundException,
        DiskFullException,
        LogOpenException,
        LogWriteException,
        CBlewUpException
    {
        installFile( source.toString(), target.toString(), copy );
    }

    public int baseInstallFile( 
        String source,
        String target,
        boolean useCopy )
            throws FileNotFoundException,
        DiskFullException,
        LogOpenException,
        LogWriteException,
        CBlewUpException
    {
        // Backs up an existing target, copies or moves source onto it, and appends one log line
        // describing both. The line is written only after every step succeeds, so an operation
        // that throws leaves no entry for uninstall to undo. Returns the deferred count of the
        // backup move and the main copy or move together (0 to 4).
        File ftarget = null;
        File fsource = null;
        File fbackup = null;
        File direc   = null;
        File finstall = null;
        String backup  = null;
        String logEntry = null;
        String direcName  = null;
        String sindex = null;
        String tempname = null;
        String finstallname = null;
        DataOutputStream LogStream = null;
        int delayed = 0;
        int totalDelayed = 0;
    
        try {
            Tools.put("Installer.baseInstallFile...");
            ftarget = new File( target );
            fsource = new File( source );

            // write the data about this action to the Install.log 
            finstallname = new String( ".." + File.separator + "Install.log" );

            finstall = new File( finstallname );
            
            // Opening for append keeps earlier entries. The log is opened before the source check,
            // so a missing source still leaves the file created.
            if ( finstall.exists() )
            {
                LogStream = new DataOutputStream(
                    new FileOutputStream( finstallname, true ) );
            }
            else
            {
                LogStream = new DataOutputStream( 
                    new FileOutputStream( finstallname ) );
            }

            // FileNotFoundException is an IOException, so the catch below turns this into
            // CBlewUpException.
            if ( !Tools.fileExists( source ) )
            {
                // source does not exist
                throw new FileNotFoundException("Source File " + source +
                                                " does not exist.");
            }
            logEntry = ( useCopy ? "Copying '" : "Moving '" ) + source + "' to '" + target + "'";
            
            // create the backup dir
            direc = new File( Tools.getCurrentDir() 
                              + File.separator + "backup" );

            if ( !direc.exists() )
            {
                direc.mkdirs();
            }
                      
            // create the target dir
            direcName = ftarget.getParent();
            // getParent is null for a bare file name, so the root separator is used as the
            // directory instead.
            if ( direcName == null )
            {
                direcName = File.separator;
            }
            direc = new File( direcName );
            if ( !direc.exists() )
            {
                direc.mkdirs();
            }
            
            // making backup of target
            if ( Tools.fileExists( target ) )
            {
                //backup file name is fileName.idx
                backupIndex++;
                sindex = new Integer( backupIndex ).toString();
                backup = Tools.getCurrentDir() + "backup" 
                                              + File.separator
                                              + ftarget.getName() + "."
                                              + sindex;
                fbackup = new File( backup );      
                logEntry += " backed up as '" + backup + "'";
                // Moving the existing target aside first empties the target path before the new
                // file is copied or moved in.
                totalDelayed += MoveSpecial( target, backup );
            }
            tempname = Tools.tempName( target ); 
            if ( useCopy ) {
                delayed = CopySpecial( source, target );
            }
            else {
                delayed = MoveSpecial( source, target );
            }
            totalDelayed += delayed;
            // Only a deferred main operation adds the temp name; a deferred backup move still
            // counts toward the return value but adds no text.
            if ( delayed != 0 )
            {
                logEntry += " using temp file '" + tempname + "'";
            } 
            LogStream.writeBytes( logEntry );
            LogStream.writeBytes( line_separator );
        }
        catch ( java.lang.SecurityException se )
        {
            // A SecurityException here, whether from opening the log or from a file step, surfaces
            // as LogWriteException; any other IOException, including the missing-source case,
            // becomes CBlewUpException after its stack trace is printed.
            throw new LogWriteException();
        }
        catch ( java.io.IOException ioe )
        {   
            ioe.printStackTrace();
            throw new CBlewUpException();
        }
    
        finally
        {
            if ( ( LogStream != null ) )
            {
                try 
                {
                    LogStream.close();
                }
                catch ( Exception e )
                {
                    e.printStackTrace();
                }
            }
        }
        return totalDelayed;
    }

       
    public static void delayedErase( File target )
        throws IOException
    {
       try
       {
           // Resolves the canonical path first, then maps a CBlewUpException from Tools to a plain
           // IOException.
           Tools.delayedErase( target.getCanonicalPath() );
       }
       catch( CBlewUpException trouble )
       {
          throw new IOException( "Unable to perform delayed erase." );
       }
    }
    
    // return parameter char major drive if fname seems to contain one
    public static char drive( String fname )
    {
        // Returns the first character only when the second is File.separatorChar, otherwise char
        // 0; a name shorter than two characters throws StringIndexOutOfBoundsException.
        return ( fname.charAt(1) == File.separatorChar )
                 ? fname.charAt(0)
                 : 0;
    }
    
    public static int CopySpecial( 
        File source, 
        File target )
            throws IOException,
        DiskFullException,
        CBlewUpException
    {
        return CopySpecial( source.getCanonicalPath(), target.getCanonicalPath() );
    }
    
    /**
     * Returns 0 when the copy happens now, or 1 when FileCopyException makes it fall back to
     * Tools.delayedMove, so the deferred form moves rather than copies.
     */
    public static int CopySpecial( 
        String source, 
        String target )
            throws IOException,
        DiskFullException,
        CBlewUpException
    {
        int delayed = 0;
        File ftarget = new File( target );

        // first check for space
        if ( !Tools.checkDriveSpace( ftarget ) )
        {
            throw new DiskFullException();
        }

        // then check for gaping holes
        if ( !Tools.fileExists( source ) )
        {
            throw new IOException("File or Directory not found in file copy");
        }

        // now file copy
        try
        {
            Tools.copyFile( source, target );
        }
        catch ( FileCopyException err )
        {
            Tools.delayedMove( source, target );           
            delayed++;
        }
        return delayed;
    }
    
    public static int MoveSpecial( 
        File source, 
        File target )
            throws IOException,
        DiskFullException,
        CBlewUpException
    {
        return MoveSpecial( source.getCanonicalPath(), target.getCanonicalPath() );
    }
    
    /**
     * Copies and then deletes the source, deferring each step that cannot be done now, so it
     * returns 0, 1 or 2.
     */
    public static int MoveSpecial( 
        String source, 
        String target )
            throws IOException,
        DiskFullException,
        CBlewUpException
    {
        int delayed = 0;
        boolean wasdone = false;
        Tools.put( "movespecial source = " + source );
        Tools.put( "movespecial target = " + target );
        File ftarget = new File( target );

        // first check for space
        if ( !Tools.checkDriveSpace( ftarget ) )
        {
            throw new DiskFullException();
        }

        // then check for gaping holes
        if ( !Tools.fileExists( source ) )
        {
            throw new IOException( "File or Directory not found in file move" );
        }

        // now file move
        try
        {
            Tools.copyFile( source, target );
        }
        catch ( FileCopyException err )
        {
            Tools.delayedMove( source, target );           
            delayed++;
        }

        try
        {
            wasdone = Tools.fileDelete( source );
            if ( !wasdone )
            {
                // A false result from fileDelete is turned into an exception so it takes the same
                // deferred-erase path as a real SecurityException.
                throw new java.lang.SecurityException();
            }
        }
        catch ( java.lang.SecurityException err )
        {
            Tools.delayedErase( source );      
            delayed++;
        }
        return delayed;
    }
    
    public static void undoDelayedMove( 
        File source,
        File target )
            throws CBlewUpException,
        IOException
    {
        Tools.undoDelayedMove( source.getPath(), target.getPath() );
    }
    
    public static void undoDelayedMove( 
        String source,
        String target )
            throws CBlewUpException,
        IOException
    {
        Tools.undoDelayedMove( source, target );
    }
       
    public void restoreFile( 
        String source,
        String target,
        String backup,
        String temp )
            throws FileNotFoundException,
        DiskFullException,
        CBlewUpException
    {
         restoreFile( source, target, backup, temp, false );
    }
     
    public void restoreFile( 
        String source,
        String target,
        String backup,
        String temp,
        boolean copy )
            throws FileNotFoundException,
        DiskFullException,
        CBlewUpException
    {
        // baseRestoreFile can return a negative value, since each cancelled pending operation
        // counts -1. For example, a total of 0 that cancels two operations would become -2, and
        // the clamp holds it at 0.
        delayedMove += baseRestoreFile( 
            source, 
            target, 
            null == backup ? null : backup, 
            null == temp   ? null : temp,
            copy
        );
        if ( 0 > delayedMove ) 
        {
            delayedMove = 0;
        }

        // One step per restore, matching the one operation per entry that uninstall's first pass
        // added to the total.
        incrementProgressOperations();
    }

    public void restoreFile( 
        File source,
        File target,
        File backup,
        File temp )
            throws FileNotFoundException,
        DiskFullException,
        CBlewUpException
    {
        // Each argument is turned to a string with toString, so a null backup or temp throws
        // NullPointerException here, while the String overloads accept null.
        restoreFile( source.toString(), target.toString(), backup.toString(), temp.toString(), false );
    }
    
    public void restoreFile( 
        File source,
        File target,
        File backup,
        File temp,
        boolean copy )
            throws FileNotFoundException,
        DiskFullException,
        CBlewUpException
    {
        restoreFile( source.toString(), target.toString(), backup.toString(), temp.toString(), copy );
    }
   
    /**
     * Returns the net change in deferred operations: -1 for each pending deferred operation it
     * cancels and +1 for each new one it schedules. The log line is written only after every step
     * succeeds.
     */
    public int baseRestoreFile( 
        String source,
        String target,
        String backup,
        String temp,
        boolean useCopy )
            throws FileNotFoundException,
        DiskFullException,
        CBlewUpException
    {
        DataOutputStream LogStream = null;
        String  finstallname = null,
            logEntry     = null;
        File    finstall   = null,
            ftarget    = null,
            fsource    = null,
            fbackup    = null,
            ftemp      = null;
        boolean doMove   = false,
            doBackup = false;
        int delayed = 0;
    
        try {
            finstallname =  new String( ".." + File.separator + "Install.log" );
    
            finstall = new File( finstallname );
            if ( finstall.exists() ) {
                LogStream = new DataOutputStream( new FileOutputStream( finstallname, true ) );
            }
            else {
                LogStream = new DataOutputStream( new FileOutputStream( finstallname ) );
            }

            fsource = new File( source );
            ftarget = new File( target );

            try {
                // new File(null) throws NullPointerException; the empty path used instead makes
                // exists() false and getPath() empty, which the code below reads as no backup or
                // no temp.
                fbackup = new File( backup );
            }
            catch( NullPointerException npe ) {
                fbackup = new File( "" );
            }
            try {
                ftemp   = new File( temp );
            }
            catch( NullPointerException npe ) {
                ftemp   = new File( "" );
            }
            if ( !Tools.fileExists( source ) ) {
                // source does not exist
                throw new FileNotFoundException( "File " + source + " does not exist." );
            }

            // log the action to the Install.log file
            logEntry = ( useCopy ? "Copying '" : "Moving '" ) + source + "' to '" + target + "'";
    
            // try to undo a pending delayed move of the temp file
            try {
                // Success cancels a pending deferred operation and counts -1; any exception sets
                // doMove, so source is copied or moved to target directly below.
                undoDelayedMove( temp, source );
                --delayed;
            }
            catch( Exception exc ) {
                doMove = true;
            }
    
            // try to undo a pending delayed move of the source if a backup exists
            if( null != fbackup  &&  fbackup.exists() ) {
                // Tried only when a backup file is on disk; if the pending operation on source
                // cannot be cancelled, doBackup makes the backup get moved back onto source.
                try {
                    undoDelayedMove( source, "" );
                    --delayed;
                }
                catch( Exception exc ) {
                    doBackup = true;
                }
            }
    
            // now, copy or move the source file into the target file
            if ( doMove ) {
                if( useCopy ) {
                delayed += CopySpecial( source, target );
                }
                else {
                delayed += MoveSpecial( source, target );
                }
            }
            else if( 0 != ftemp.getPath().length() ) {
                if( useCopy ) {
                delayed += CopySpecial( temp, target );
                }
                else {
                delayed += MoveSpecial( temp, target );
                }
            }
            if( null != fbackup  &&  fbackup.exists() ) {
                boolean wasdone = false;
    
                // now, move the backup file back into the source file
                logEntry += " restored from '" + backup + "'";
                if ( doBackup ) {
                    delayed += MoveSpecial( backup, source );
                }
                else {
                    // just delete the backup file
                    try {
                        if( !fbackup.canWrite() ) {
                            throw new SecurityException();
                        }
                        wasdone = fbackup.delete();
                        if( !wasdone ) {
                            throw new SecurityException();
                        }
                    }
                    catch ( Exception exc ) {
                        throw new CBlewUpException();    
                    }
                }
            }
            LogStream.writeBytes( logEntry );
            LogStream.writeBytes( line_separator );
        }
        catch ( java.lang.SecurityException se )
        {
            throw new CBlewUpException();
        }
        catch ( java.io.IOException ioe )
        {   
            throw new CBlewUpException();
        }
    
        finally
        {
            if ( ( LogStream != null ) )
            {
                try 
                {
                    LogStream.close();
                }
                catch ( Exception e )
                {
                    e.printStackTrace();
                }
            }
        }
        return delayed;
    }

    /**
     * Appends entry and a line separator to the same log that installFile writes and uninstall
     * replays.
     */
    public void log( 
        String entry )
            throws LogOpenException,
        LogWriteException,
        DiskFullException,
        CBlewUpException
    {
        File    finstall   = null;
        String  finstallname = null;
        DataOutputStream LogStream = null;
    
        // write the data about this action to the Install.log 
        // opened in append mode
        try {
            finstallname = new String( ".." + File.separator + "Install.log" );
            finstall = new File( finstallname );
        }
        catch( NullPointerException npe ) {
            throw new LogOpenException();
        }
    
        try {
            if ( finstall.exists() ) {
                LogStream = new DataOutputStream(new FileOutputStream( finstallname, true ) );
            }
            else {
                LogStream = new DataOutputStream( new FileOutputStream( finstallname ) );
            }
            LogStream.writeBytes( entry );
            LogStream.writeBytes( line_separator );
        }
        catch ( IOException ioe ) {
            // Write failures are reported as LogWriteException; failures on close are only
            // printed.
            throw new LogWriteException();
        }
        finally {
            if ( LogStream != null ) {
                try {
                    LogStream.close();
                }
                catch ( Exception e ) {
                    e.printStackTrace();
                }
            }
        }

    }

    public String getLog()
        throws FileNotFoundException,
        LogOpenException,
        LogReadException,
        CBlewUpException
    {
        // A missing log is reported through Tools.put and yields an empty string, which
        // uninstall treats as a log with no entries. A log that exists but cannot be read
        // throws CBlewUpException.
        String s = "";
        String finstallname = null;
    
        finstallname = new String( ".." + File.separator + "Install.log" );
        Tools.put( "  log file is " + finstallname );

        try {
            s = StringStream.readFully( finstallname );
        }
        catch( Exception exc ) {
            Tools.put( "getLog:  exception:  " + exc );
            if ( new File( finstallname ).exists() )
                throw new CBlewUpException();
        }

        return s;
    }

    /**
     * Deletes the log so a later uninstall finds no entries; a missing log leaves nothing to
     * delete and raises no error.
     */
    public void resetLog()
        throws LogOpenException,
        CBlewUpException
    {
        File    finstall   = null;
        String  finstallname = null;
        DataOutputStream LogStream = null;
    
        try {
            finstallname = new String( ".." + File.separator + "Install.log" );
            finstall = new File( finstallname );
            finstall.delete();
        }
        catch( NullPointerException npe ) {
            throw new LogOpenException();
        }
    }

     /**
      * This method and the registry, INI and exec methods below pass their arguments straight to
      * the matching Tools method and return its result unchanged.
      */
     public String getRegData( 
        String openKey,
        String keyLocation,
        String valueName )
            throws RegOpenKeyException,
        CBlewUpException,
        RegQueryValueExException
    {
        String result = Tools.getRegData( openKey, keyLocation, valueName );
        return result;
    }
    
    public void setRegData( 
        String openKey,
        String keyLocation,
        String valueName,
        String valueData )
            throws RegCreateKeyException,
        RegSetValueException,
        CBlewUpException
    {
        Tools.setRegData( openKey, keyLocation, valueName, valueData );
    }
    
    public static void deleteRegData( 
        String openKey,
        String keyLocation )
            throws RegistryException,
        CBlewUpException
    {
        // Passes null as the value name to Tools.deleteRegData.
        Tools.deleteRegData( openKey, keyLocation, null );
    }
    
    public static void deleteRegData( 
        String openKey,
        String keyLocation,
        String valueName )
            throws RegistryException,
        CBlewUpException
    {
        Tools.deleteRegData( openKey, keyLocation, valueName );
    }

    public String getIniData( 
        String  applName,
        String  keyName,
        String  defaultValue,
        String  iniFilePath )
            throws CBlewUpException
    {
        String result = Tools.getIniData( applName, keyName, defaultValue, iniFilePath );
        return result;
    }
     
    public void setIniData( 
        String applName,
        String keyName,
        String valueData,
        String iniFilePath )
            throws CBlewUpException
    {
        Tools.setIniData( applName, keyName, valueData, iniFilePath );
    }
    
    public void exec( 
        String command )
            throws CBlewUpException
    {
        Tools.spawn( command );
    }

    /**
     * Sets the total and also resets the completed count to zero.
     */
    public void setProgressOperations( int totalOperations ) {
        if( null != progressWindow ) {
            progressWindow.setTotalOperations( totalOperations );
            progressWindow.setCurrentOperations( 0 );
        }
    }

    /**
     * Does nothing when there is no progress window.
     */
    public void incrementProgressOperations( int operations ) {
        if( null != progressWindow )
            progressWindow.increment( operations );
    }

    public void incrementProgressOperations() {
        incrementProgressOperations( 1 );
    }

    public void showProgressWindow( boolean show ) {
        if( null != progressWindow )
            progressWindow.setVisible( show );
    }
}
