/*
 * Records one downloadable upgrade and carries it through download, fit check, install and
 * uninstall, keeping name, priority, status, three file lists with byte sizes (recognizer, base
 * and doc files), and flags. fetchFiles pulls a list over the shared FTPSession into the update's
 * directory under DATABASE_DIRECTORY, relaying the session's progress events to this object's own
 * listeners. fitsSystem moves into the recognizer directory, loads and runs the recognizer class,
 * then applies upgrade.properties; install and uninstall load the installer class from the base
 * directory and set the status from its answers. Each status change fires a "status"
 * property-change event, and every step that changes the working directory restores
 * UCProperties.DIRECTORY in a finally block. The whole record persists through Java serialization
 * with save and load.
 */
package com.ibm.surfin;

import com.ibm.event.ProgressChangeSupport;
import com.ibm.event.ProgressEvent;
import com.ibm.event.ProgressGenerator;
import com.ibm.event.ProgressListener;
import com.ibm.net.Network;
import com.ibm.net.ftp.FTPException;
import com.ibm.net.ftp.FTPFile;
import com.ibm.net.ftp.FTPLineDropException;
import com.ibm.net.ftp.FTPSession;
import com.ibm.uc.log.UCLog;
import com.ibm.uc.util.NonLegacyUpdate;
import com.ibm.uc.util.NonLegacyupdateDirectory;
import com.ibm.uc.util.UpdateTypeIdentifier;
import com.ibm.util.Log;

import ibm.upgrader.installer.Installer;
import ibm.upgrader.recognizer.Recognizer;
import ibm.upgrader.surfin.Rpo;
import ibm.upgrader.tools.CBlewUpException;
import ibm.upgrader.tools.RemoveDirectoryException;
import ibm.upgrader.tools.Tools;
import ibm.upgrader.tools.netware.NetwareServerException;

import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.NotActiveException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.OptionalDataException;
import java.io.Serializable;
import java.io.StreamCorruptedException;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Properties;
import java.util.Vector;
import java.util.logging.Level;
import java.util.logging.Logger;

public class Update implements Serializable, ProgressListener, ProgressGenerator {
    static final long serialVersionUID = 8411315152201893007L;
     
    /**
     * Loads the update stored at the path in arg[0], forces its status to INSTALLABLE and writes
     * it back to the same file; with no argument, arg[0] throws ArrayIndexOutOfBoundsException
     * before anything is read.
     */
    public static void main(String[] arg) throws Exception {
        Update update = Update.load(arg[0]);
        System.out.println("main:  loaded update");
        update.setStatus(UpdateStatus.INSTALLABLE);
        System.out.println("main:  set update to installable");
        update.save(arg[0]);
        System.out.println("main:  saved update");
    }
    
    public static final String FILE_SEP = 
        System.getProperty("file.separator");
    /**
     * Number of attempts fetchFiles makes for each file before giving up; it is public and not
     * final, so callers can change it at run time.
     */
    public static int FTP_RETRIES = 3;
    static final String RECOGNIZER_NAME = "UpgradeRecognizer";
    static final String INSTALLER_NAME = "UpgradeInstaller";
    static final String README_NAME = "UpgradeReadme.html";
    static final String DOCS_DIRECTORY_NAME = "docs";
    static final String RECO_DIRECTORY_NAME = "recognizers";
    static final String BASE_DIRECTORY_NAME = "basefiles";
    static final String PROPERTIES_FILE_NAME   = "upgrade.properties";
    
    /**
     * Reads one serialized Update; readObject below rebuilds the transient listener supports. The
     * file stream is closed in finally even when readObject or the cast throws, and a file holding
     * another type fails the cast with ClassCastException.
     */
    public static Update load(String filename)
        throws FileNotFoundException, StreamCorruptedException, 
        IOException, OptionalDataException, ClassNotFoundException {
        
        Log.put(new StringBuffer("Loading update from file:  ").
                append(filename).toString());
        FileInputStream file = new FileInputStream(filename);
        try {
            Log.put(new StringBuffer("file input stream is ").append(file).toString());
            ObjectInputStream in = new ObjectInputStream(file);
            Log.put(new StringBuffer("object input stream is ").append(in).toString());
            Update u = (Update)in.readObject();
            in.close();
            return u;
        } finally {
            file.close();
        }
    }

    /**
     * Same deserialization as the String overload, without logging, for a caller that already
     * holds a File.
     */
    public static Update load(File inFile)
        throws FileNotFoundException, StreamCorruptedException, 
        IOException, OptionalDataException, ClassNotFoundException {
        
        FileInputStream file = new FileInputStream(inFile);
        try {
            ObjectInputStream in = new ObjectInputStream(file);
            Update u = (Update)in.readObject();
            in.close();
            return u;
        } finally {
            file.close();
        }
    }

    /**
     * Prefix for every directory name built below; getTopDirectoryName appends the update name
     * straight onto it, so it must already end with a separator. It is serialized, so a loaded
     * update keeps its saved value until setDBdir changes it.
     */
    private String DATABASE_DIRECTORY = ""; 
    private String m_name = "";
    private String m_description = "";
    private UpdateStatus m_status = UpdateStatus.CREATED;
    private String m_priority = "";
    /**
     * Holds FTPFile elements, as fetchFiles casts each one; m_recoSize and the other size fields
     * are byte totals used as the progress total when that list is fetched.
     */
    private Vector m_recoFiles = new Vector(0);
    private int m_recoSize = 0;
    private Vector m_baseFiles = new Vector(0);
    private int m_baseSize = 0;
    private Vector m_docFiles = new Vector(0);
    private int m_docSize = 0;
    /**
     * Filled by the recognizer in recoSaysOK and handed to the installer on install and uninstall;
     * being serialized, it can come from a fitsSystem run in an earlier session.
     */
    private Properties m_recoProps = new Properties();
    private String m_recoMessages = "";
    private String m_installMessages = "";
    private String m_uninstallMessages = "";
    private boolean m_removeable = true;
    private boolean m_interactionRequired = true;
    private boolean m_disketteInstall = false;
    private boolean m_rebootRequired = false;
    /**
     * Both supports are transient, so readObject must recreate them; without that any listener
     * call on a loaded update would hit null.
     */
    protected transient PropertyChangeSupport m_props = 
        new PropertyChangeSupport(this);
    protected transient ProgressChangeSupport m_progressSupport = 
        new ProgressChangeSupport();
    /**
     * When set, install skips fitsSystem entirely, so the recognizer never runs and m_recoProps
     * keeps whatever value it already had.
     */
    private boolean m_smbDiskInstall = false;

    /**
     * Field initializers have already set m_status to CREATED and built m_props, so this setStatus
     * call finds no change and fires no event.
     */
    public Update(String name, String description) {
        m_name = name;
        m_description = description;
        setStatus(UpdateStatus.CREATED);
        DATABASE_DIRECTORY = Tools.DATABASE_DIRECTORY;
    }
    
    public void setDBdir ( String szDirectory ) {
        DATABASE_DIRECTORY = szDirectory;
    }
    
    public void setSMBDiskInstall() {
        m_smbDiskInstall = true;
    }
    
    /**
     * Restores the serialized fields, then rebuilds both listener supports; listeners registered
     * before the save are not restored. Registering with the shared FTP session lets progress from
     * any transfer reach this update's listeners.
     */
    private void readObject(ObjectInputStream in)
        throws ClassNotFoundException, IOException, NotActiveException {
        in.defaultReadObject();
        m_props = new PropertyChangeSupport(this);
        m_progressSupport = new ProgressChangeSupport();
        FTPSession.FTP_SESSION.addProgressListener(this);
    }

    public void addProgressListener(ProgressListener obj) {
        m_progressSupport.addProgressListener(obj);
    }

    public void removeProgressListener(ProgressListener obj) {
        m_progressSupport.removeProgressListener(obj);
    }

    /**
     * Relays progress events from the FTP session to this update's listeners unchanged.
     */
    public void progressChange(ProgressEvent evt) {
        m_progressSupport.fireProgressEvent(evt);
    }

    public void save(String filename) throws IOException {
        save(new File(filename));
    }

    /**
     * Writes this object and everything it references, including the three file vectors and
     * m_recoProps, replacing any existing file.
     */
    public void save(File inFile) throws IOException {
        FileOutputStream file = new FileOutputStream(inFile);
        try {
            ObjectOutputStream out = new ObjectOutputStream(file);
            out.writeObject(this);
            out.close();
        } finally {
            file.close();
        }
    }

    /**
     * Downloads the doc files only when the readme is absent locally; the second existence check
     * separates a fetch that ran but delivered no readme.
     */
    public File getReadme() throws IOException, FTPException {
        File readmeFile = new File(getReadmeName());
        if(!readmeFile.exists()) {
            fetchDocFiles();
        }
        if(!readmeFile.exists()) {
            throw new IOException("Read me not found.");
        }
        return readmeFile;
    }

    public String getRecognizerName() {
        return (new StringBuffer(getRecoDirectoryName())).append(RECOGNIZER_NAME).toString();
    }

    public String getInstallerName() {
        return (new StringBuffer(getBaseDirectoryName())).append(INSTALLER_NAME).toString();
    }

    public String getReadmeName() {
        return (new StringBuffer(getDocsDirectoryName())).append(README_NAME).toString();
    }

    /**
     * For example, DATABASE_DIRECTORY "db/", name "Fix1" and separator "/" give "db/Fix1/".
     * String.valueOf turns a null directory into the text "null" rather than throwing.
     */
    public String getTopDirectoryName() {
        return (new StringBuffer(String.valueOf(DATABASE_DIRECTORY))).append(getName()).append(FILE_SEP).toString();
    }

    public String getDocsDirectoryName() {
        return (new StringBuffer(getTopDirectoryName())).append(DOCS_DIRECTORY_NAME).append(FILE_SEP).toString();
    }

    /**
     * UpdateTypeIdentifier decides the layout: a no-legacy update keeps its recognizer at the top
     * level, giving "db/Fix1//" in the example above, while others give "db/Fix1/recognizers/".
     */
    public String getRecoDirectoryName() {
        boolean noLegacy= new UpdateTypeIdentifier(this).isNoLegacy();
        if(noLegacy){
            return (new StringBuffer(getTopDirectoryName())).append(FILE_SEP).toString();
        }
        else{
            return (new StringBuffer(getTopDirectoryName())).append(RECO_DIRECTORY_NAME).append(FILE_SEP).toString();
        }
        
    }

    public String getBaseDirectoryName() {
        return (new StringBuffer(getTopDirectoryName())).append(BASE_DIRECTORY_NAME).append(FILE_SEP).toString();
    }

    /**
     * The status becomes INSTALLABLE only when fetchFiles returns without throwing, which includes
     * the case of an empty base list.
     */
    public void fetchBaseFiles()
        throws FTPException, IOException {
        fetchFiles(getBaseFiles(), getBaseSize());
        setStatus(UpdateStatus.INSTALLABLE);
    }

    /**
     * Any failure in the first attempt leads to one recovery try: reconnect through the main frame
     * if the network is down, then reset the FTP session. Errors during recovery are swallowed,
     * and only the exceptions of the second fetch reach the caller.
     */
    public void fetchDocFiles()
        throws FTPException, IOException {
        try {
            fetchFiles(getDocFiles(), getDocSize());
        }catch(Exception e){
            // Reconnect if needed, reset the FTP session and retry once
            try{
                Log.put("Failed to get DocFiles");
                if (!Network.isConnected()) {
                    Log.put("We are not connected");
                    if (Surfin.MAIN_FRAME != null) {
                        Surfin.MAIN_FRAME.connect();
                    } 
                    
                }
                Log.put("Reseting ftp session in fetchDocFiles");
                FTPSession.resetFTPSession();
            }
            catch (Exception e1){}
                
            fetchFiles(getDocFiles(), getDocSize());
        }
    }

    public void fetchRecoFiles()
        throws FTPException, IOException {
        fetchFiles(getRecoFiles(), getRecoSize());
    }

    /**
     * Clears the fix ID on each FTPFile of a no-legacy update; the elements are changed in place,
     * so the stored list of this update changes too.
     */
    private void filterFilesForNoLegacyUpdates(Vector files){
        boolean noLegacy= new UpdateTypeIdentifier(this).isNoLegacy();
        if(noLegacy){
            Iterator i= files.iterator();
            FTPFile file;
            while(i.hasNext()){
                file = (FTPFile) i.next();
                file.setFixID("");
            }
        }
    }

    
    /**
     * An empty list returns before the session is reset, so no START or END event fires. Each file
     * gets up to FTP_RETRIES attempts, and only FTPLineDropException is retried; any other
     * exception leaves at once. The END event fires only after every file arrived, while the
     * finally block detaches the listener and closes the connection on every path.
     */
    public void fetchFiles(Vector files, int nTotalSize)
        throws FTPException, IOException {
	    filterFilesForNoLegacyUpdates(files);
        if (files.size() == 0) { return; }
        
	FTPSession.resetFTPSession();
        // Added here so the session's progress flows through progressChange during this fetch; the
        // finally block removes it again.
        FTPSession.FTP_SESSION.addProgressListener(this);
        ProgressEvent event = new ProgressEvent(
            this, ProgressEvent.START,
            (new StringBuffer("Getting files for ")).append(getName()).toString(), 0, nTotalSize);
        m_progressSupport.fireProgressEvent(event);
        System.out.println("setting directory");
        FTPFile file=null;
        try {
            // Points the session at the update's top directory before any get, so every file in
            // the list is fetched against that one directory.
            FTPSession.FTP_SESSION.setWorkingDirectory(
                new File(getTopDirectoryName())
            );
            for(int i = 0; i < files.size(); i++) {
                file = (FTPFile) files.elementAt(i);
                boolean fileRetrieved = false;
                // The loop stops as soon as one attempt succeeds; with FTP_RETRIES at 3, a file
                // may drop twice and still arrive on the third try.
                for(int count = 0; count < FTP_RETRIES && !fileRetrieved; count++) {
                    Log.put((new StringBuffer(getClass().getName())).
                            append(".fetchFiles():  fetching ").append(file).toString());
                    try {
                        FTPSession.FTP_SESSION.get(file);
                        fileRetrieved = true;
                        Log.put((new StringBuffer(getClass().getName())).
                                append(".fetchFiles():  fetch complete!").toString());
                    }catch(FTPLineDropException e) {
                        Log.put((new StringBuffer(getClass().getName())).
                                append(".fetchFiles():  socket read timed out ").append(e).toString());
                        /* check for exceptions saying there is no disk space available */
                        if(e.toString().indexOf("IOException") >= 0)
                        {
                            Log.put((new StringBuffer(getClass().getName()) ).
                                    append(".fetchFiles(): throwing exception due to no free disk space" ).toString() ) ;
                            throw new FTPLineDropException("DISK_FULL");
                        }
                    }
                }
                // Reached only after every attempt dropped, for example three drops in a row with
                // the default count; the exception names the file.
                if(!fileRetrieved) {
                    Log.put((new StringBuffer(getClass().getName())).
                            append(".fetchFiles():  Failed to retrieve file:  ").append(file).toString());
                    throw new FTPLineDropException( (new StringBuffer("Failed to retrieve file:  ")).append(file).toString() );
                }
            }
        }finally {
            FTPSession.FTP_SESSION.removeProgressListener(this);
            FTPSession.FTP_SESSION.closeConnection();
        }
        event = new ProgressEvent(this, ProgressEvent.END, "");
        m_progressSupport.fireProgressEvent(event);
    }

    /**
     * Uses a new SSClassLoader on each call; fitsSystem has already changed into the recognizer
     * directory when this runs. Any failure, from loading to the cast, becomes
     * RecognizerFailedException carrying the original message.
     */
    private Recognizer getRecognizer()
        throws RecognizerFailedException {
        Recognizer recognizer = null;
        try {
            SSClassLoader CLoader = new SSClassLoader();
            Class recognizerClass = CLoader.loadClass(RECOGNIZER_NAME,
                                                      true, true);
            recognizer = (Recognizer) recognizerClass.newInstance();
            recognizer.setUpdateName(getName());
            return recognizer;
        }catch(Exception e) {
            throw new RecognizerFailedException(
                (new StringBuffer("Unable to create recognizer instance:  ")).
                append(e.getMessage()).toString());
        }
    }
    
    /**
     * The result is the recognizer's installable answer; upgrade.properties is read afterwards
     * from the current directory and only changes this update's fields. Flags compare
     * case-insensitively with "true", so "yes" counts as false; a missing Removeable or
     * interactive_required defaults to true, a missing diskette_install or reboot_required to
     * false.
     */
    public boolean fitsSystem()
        throws Throwable {
        boolean result = false;

        try {
            Log.put((new StringBuffer(getClass().getName())).
                    append(".fitsSystem:  changing dir to ").
                    append(getRecoDirectoryName()).toString());
            System.out.println( new StringBuffer(getClass().getName()).
                                append(".fitsSystem:  changing dir to ").
                                append(getRecoDirectoryName()).toString() );
            Tools.changeDir(getRecoDirectoryName());
            result = recoSaysOK();
            // Built from the current directory after the change above, so this is the properties
            // file that ships beside the recognizer.
            File propsFile = new File(Tools.getCurrentDir() + PROPERTIES_FILE_NAME);
            if(propsFile.exists()) {
                Rpo props = new Rpo();
                BufferedReader reader = new BufferedReader(new FileReader(propsFile));
                try {
                    props.load(reader);
                } finally {
                    reader.close();
                }
                Log.put("upgrade.properties contains:");
                Log.listProperties(props);
                String value = props.getProperty("description", "");
                // An empty or missing description leaves the existing one untouched.
                if(!value.equals("")) {
                    setDescription(value);
                    Log.put((new StringBuffer(getClass().getName())).
                            append(".fitsSystem:  set description to ").
                            append(value).toString());
                }
                value = props.getProperty("Removeable", "true");
                setRemoveable(value.equalsIgnoreCase("true"));
                value = props.getProperty("interactive_required", "true");
                setInteractionRequired(value.equalsIgnoreCase("true"));
                value = props.getProperty("diskette_install", "false");
                setDisketteInstall(value.equalsIgnoreCase("true"));
                value = props.getProperty("reboot_required", "false");
                setRebootRequired(value.equalsIgnoreCase("true"));
            }
        } finally {
            Log.put((new StringBuffer(getClass().getName())).
                    append(".fitsSystem:  changing dir to ").
                    append(UCProperties.DIRECTORY).toString());
            // Runs even when the recognizer throws, so callers always return to the application
            // directory.
            Tools.changeDir(UCProperties.DIRECTORY);
        }
        return result;
    }

    /**
     * Stores the recognizer's properties and user messages on this update before returning its
     * installable answer, so install can pass them on to the installer.
     */
    private boolean recoSaysOK()
        throws Throwable {
        Recognizer reco = getRecognizer();
        m_recoProps = reco.run();
        m_recoMessages = reco.getUserInfo();
        Log.put("Recognizer returned properties:");
        Log.listProperties(m_recoProps);
        return reco.isUpdateInstallable();
    }


    /**
     * Catches Throwable, Errors included, prints the trace and throws a fixed message; the
     * original cause is only in the log.
     */
    private Installer getInstaller()
        throws InstallerFailedException {
        Installer installer = null;
        try {
            Log.put((new StringBuffer(getClass().getName())).append(".getInstaller:  creating loader").toString());
            SSClassLoader loader = new SSClassLoader();
            Log.put((new StringBuffer(getClass().getName())).append(".getInstaller:  loading update installer class").toString());
            Log.put((new StringBuffer("Installer class name is ")).append(INSTALLER_NAME).toString());
            Class installerClass = loader.loadClass(INSTALLER_NAME, true, true);
            Log.put((new StringBuffer(getClass().getName())).append(".getInstaller:  creating installer instance").toString());
            installer = (Installer) installerClass.newInstance();
            installer.setUpdateName(getName());
            return installer;
        }catch(Throwable e) {
            Log.put((new StringBuffer(getClass().getName())).append(".getInstaller:  ").append(e).toString());
            e.printStackTrace();
            throw new InstallerFailedException("Unable to create installer instance.");
        }
    }

    /**
     * Copied from the installer after install or uninstall; while true, install and uninstall
     * leave the status as it was.
     */
    private boolean m_installCancelled = false;
    private boolean m_installRebootRequired = false;
    
    public void setInstallCancelled(boolean cancel) {
        m_installCancelled = cancel;
    }

    public boolean isInstallCancelled() {
        return m_installCancelled;
    }

    /**
     * Deletes the base directory; a failed delete is only logged. An UNINSTALLABLE update becomes
     * ON_DISKETTE or INSTALLED, since the upgrade stays on the system and just cannot be removed
     * any more; any other status becomes ZAPPED.
     */
    public void zap()
        throws RemoveDirectoryException, CBlewUpException {
        try {
            Tools.zapDirectory(getBaseDirectoryName());
        }catch(Exception e) {
            Log.put((new StringBuffer("Failed to delete base directory ")).append(getBaseDirectoryName()).append(":  ").append(e).toString());
        }
        if(getStatus().equals(UpdateStatus.UNINSTALLABLE)) {
            if(isDisketteInstall()) {
                setStatus(UpdateStatus.ON_DISKETTE);
            }else {
                setStatus(UpdateStatus.INSTALLED);
            }
        }else {
            setStatus(UpdateStatus.ZAPPED);
        }
    }
    
    /**
     * Runs the recognizer unless this is an SMB disk install, then the installer from the base
     * directory. Reboot and removeable flags only move one way: a reboot request sets the flag, a
     * non-uninstallable install clears removeable. Status: removeable gives UNINSTALLABLE, else
     * diskette gives ON_DISKETTE, else INSTALLED; a cancelled install keeps its old status.
     */
    public void install()
        throws Throwable {
        
        try {
            
            if (!m_smbDiskInstall && !fitsSystem()) {
                // Turns a refusal by the recognizer into an exception so the catch below zaps the
                // update and marks it INSTALL_FAILED.
                throw new RecognizerFailedException("");
            }
            Log.put((new StringBuffer(getClass().getName())).append(".install:  changing dir to ").
                    append(getBaseDirectoryName()).toString());
            Tools.changeDir(getBaseDirectoryName());
            Installer installer = getInstaller();
            installer.setProperties(m_recoProps);
            installer.install();
            m_installMessages = installer.getUserInfo();
            setInstallCancelled(installer.isInstallCancelled());
            if(installer.isRebootRequired()) {
                setRebootRequired(true);
            }
            if(!installer.isUninstallable()) {
                setRemoveable(false);
            }
            if(!isInstallCancelled()) {
                if(isRemoveable()) {
                    setStatus(UpdateStatus.UNINSTALLABLE);
                }else if(isDisketteInstall()) {
                    setStatus(UpdateStatus.ON_DISKETTE);
                }else {
                    setStatus(UpdateStatus.INSTALLED);
                }
            }
            
        }catch(Throwable e) {
            
            // A NetwareServerException is rethrown with no zap and no status change, leaving the
            // update as it was.
            if(e instanceof NetwareServerException) {
                Log.put("Caught a NetwareServerException--cancelling the install.");
            }else {
                try {
                    // Leaves the base directory before zap deletes it. zap may set ZAPPED, but the
                    // next status overwrites it with INSTALL_FAILED.
                    Tools.changeDir(UCProperties.DIRECTORY);
                    zap();
                    Log.put("Zapped update.");
                }catch(Exception ex) {
                    Log.put( (new StringBuffer("Failed to zap update:  ")).append(ex).toString());
                }
                setStatus(UpdateStatus.INSTALL_FAILED);
                Log.put("Set update status to install failed.");
            }
            // The original throwable reaches the caller; the finally block still restores the
            // working directory.
            throw e;
        }finally {
            Log.put((new StringBuffer("update after install is:  ")).append(this).toString());
            Log.put((new StringBuffer(getClass().getName())).append(".install:  changing dir to ").
            append(UCProperties.DIRECTORY).toString());
            Tools.changeDir(UCProperties.DIRECTORY);
        }
        
    }

    /**
     * A no-legacy update, detected from its directory under the session directory, is removed by
     * its own uninstaller; success gives INSTALLABLE and cancelled false, failure gives
     * UNINSTALL_FAILED and cancelled true. If no such update is found the method only logs and
     * returns. Other updates run the loaded installer's uninstall, with the same
     * NetwareServerException handling as install.
     */
    public void uninstall()
        throws Throwable {
        	Logger logger=UCLog.logger;
        	UpdateTypeIdentifier pdTypeIdentifierNew= new UpdateTypeIdentifier
            (new File(Tools.getSessionDir()+this.getName()));
        	boolean noLegacy= pdTypeIdentifierNew.isNoLegacy();
        	if(noLegacy){
        		logger.log(Level.SEVERE , "Uninstalling a NON LEGACY Update : ");
        		// non-legacy updates are uninstalled through their own uninstaller
                NonLegacyupdateDirectory nonUpddirectory= new NonLegacyupdateDirectory();
                HashSet s = nonUpddirectory.getNonLegacyUpdatesFromDirectory(
                        Tools.getSessionDir()+this.getName(),  true);	
                Iterator i = s.iterator();
                if(!i.hasNext()){
                    logger.log(Level.SEVERE , "Unable to find the Update");
                    return;
                }
                // The set comes from a HashSet, so when the directory yields several updates,
                // which one is taken is not defined.
                NonLegacyUpdate nonUpd = (NonLegacyUpdate) i.next();
                if(nonUpd.uninstallUpdate()){
            	logger.log(Level.SEVERE,"The update was successfully installed");
            	setStatus(UpdateStatus.INSTALLABLE);
            	setInstallCancelled(false);
            	}
                else{
            	logger.log(Level.SEVERE,"Unable to Uninstall the update");
            	setStatus(UpdateStatus.UNINSTALL_FAILED);	
            	setInstallCancelled(true);
                }	
        	}
        	else{
            try {
                Log.put((new StringBuffer(getClass().getName())).
                        append(".uninstall:  changing dir to ").
                        append(getBaseDirectoryName()).toString());
                Tools.changeDir(getBaseDirectoryName());
                Installer installer = getInstaller();
                // Passes the recognizer properties from the last fitsSystem run, so uninstall sees
                // the same settings the install did.
                installer.setProperties(m_recoProps);
                installer.uninstall();
                m_uninstallMessages = installer.getUserInfo();
                setInstallCancelled(installer.isInstallCancelled());
                // A cancelled uninstall leaves the status as it was, for example UNINSTALLABLE.
                if(!isInstallCancelled()) {
                    setStatus(UpdateStatus.INSTALLABLE);
                }
            }catch(Throwable e) {
                if(e instanceof NetwareServerException) {
                    Log.put("Caught a NetwareServerException--cancelling the install.");
                }else {
                    setStatus(UpdateStatus.UNINSTALL_FAILED);
                    Log.put( (new StringBuffer("Uninstall threw:  ")).append(e).toString() );
                }
                throw e;
            }finally {
                Log.put((new StringBuffer(getClass().getName())).
                        append(".uninstall:  changing dir to ").
                        append(UCProperties.DIRECTORY).toString());
                Tools.changeDir(UCProperties.DIRECTORY);
            }
        	}
    }

    public String getRecoMessages() {
        return m_recoMessages;
    }

    public String getInstallMessages() {
        return m_installMessages;
    }

    public String getUninstallMessages() {
        return m_uninstallMessages;
    }

    public String toString() {
        return (new StringBuffer("Update[name=")).
            append(getName()).append(", priority=").
            append(getPriority()).append(", status=").
            append(getStatus()).append(", description=").
            append(getDescription()).append(", removeable=").
            append(isRemoveable()).append(", cancelled=").
            append(isInstallCancelled()).append(", interaction required=").
            append(isInteractionRequired()).append(", reboot required=").
            append(isRebootRequired()).append(", diskette install=").
            append(isDisketteInstall()).append("]").toString();
    }



    public void addPropertyChangeListener(PropertyChangeListener l) {
        m_props.addPropertyChangeListener(l);
    }

    public void removePropertyChangeListener(PropertyChangeListener l) {
        m_props.removePropertyChangeListener(l);
    }

    /**
     * Compares names only; the parameter type is Update, so this overload is picked only where the
     * argument's static type is Update.
     */
    public boolean equals(Update update) {
        return getName().equals(update.getName());
    }

    // Returns the total number of bytes to be downloaded
    public int getDownloadBytes() {
        return getBaseSize() + getDocSize();
    }

    // Returns the expected download time in seconds.
    // FTP transfer rate format:  bytes sent (long),
    // total elapsed ms (int), bytes per second (int)
    public int getDownloadSeconds() {
        // Once the session has timed a transfer, divides the bytes by its measured rate, cutting
        // off the fraction: 500000 bytes at 25000 bytes per second gives 20. Before that it
        // divides by the fixed 1111, so 111100 bytes gives 100. ftpTotalBytes is only logged.
        int bytesToDownload = getDownloadBytes();
        int ftpElapsedMsecs = FTPSession.FTP_SESSION.getElapsedMSecs();
        int downloadSeconds;

        if(ftpElapsedMsecs > 0) {
            long ftpTotalBytes = FTPSession.FTP_SESSION.getBytesReceived();
            int bytesPerSec = FTPSession.FTP_SESSION.getTransferRate();
            downloadSeconds = (int) ((float) bytesToDownload / (float) bytesPerSec);

            Log.put("**********");
            Log.put((new StringBuffer("ftpElapsedMsecs = ")).
                    append(ftpElapsedMsecs).toString());
            Log.put((new StringBuffer("bytesPerSec     = ")).
                    append(bytesPerSec).toString());
            Log.put((new StringBuffer("ftpTotalBytes   = ")).
                    append(ftpTotalBytes).toString());
            Log.put((new StringBuffer("bytesToDownload = ")).
                    append(bytesToDownload).toString());
        }else {
                                // seconds = bytes / (bytes / second)
            downloadSeconds = bytesToDownload / 1111;
        }
        Log.put((new StringBuffer("downloadSeconds = ")).
                append(downloadSeconds).toString());
        return downloadSeconds;
    }

    public int getDownloadMinutes() {
        // Integer division drops the remainder, so 119 seconds reports as 1 minute.
        return getDownloadSeconds() / 60;
    }

    public String getName() {
        return m_name;
    }

    private void setName(String name) {
        m_name = name;
    }

    public String getDescription() {
        return m_description;
    }

    public void setDescription(String description) {
        m_description = description;
    }

    public UpdateStatus getStatus() {
        return m_status;
    }

    /**
     * Every call is logged, but the event fires only on a real change and carries both the old and
     * new status; the argument must not be null, since equals is called on it.
     */
    public void setStatus(UpdateStatus status) {
        Log.put((new StringBuffer("Setting status to ")).append(status).append(" for update ").append(this).toString());
        if(!status.equals(getStatus())) {
            UpdateStatus oldStatus = m_status;
            m_status = status;
            m_props.firePropertyChange("status", oldStatus, status);
        }
    }

    public String getPriority() {
        return m_priority;
    }

    public void setPriority(String priority) {
        m_priority = priority;
    }

    /**
     * Exact, case-sensitive match, so "required" does not count.
     */
    public boolean isRequired() {
        return m_priority.equals("REQUIRED");
    }

    /**
     * Returns the stored vector itself, so a caller's changes alter this update's list and what
     * fetchRecoFiles downloads.
     */
    public Vector getRecoFiles() {
        return m_recoFiles;
    }

    /**
     * Replaces the reference without copying; recoSize is not adjusted and must be set separately
     * with setRecoSize.
     */
    public void setRecoFiles(Vector files) {
        m_recoFiles = files;
    }

    public int getRecoSize() {
        return m_recoSize;
    }

    public void setRecoSize(int size) {
        m_recoSize = size;
    }

    /**
     * Returns the live vector, which fetchBaseFiles fetches and filterFilesForNoLegacyUpdates
     * changes in place.
     */
    public Vector getBaseFiles() {
        return m_baseFiles;
    }

    public void setBaseFiles(Vector files) {
        m_baseFiles = files;
    }

    public int getBaseSize() {
        return m_baseSize;
    }

    public void setBaseSize(int size) {
        m_baseSize = size;
    }

    /**
     * Returns the live vector used by fetchDocFiles, including on its single retry.
     */
    public Vector getDocFiles() {
        return m_docFiles;
    }

    public void setDocFiles(Vector files) {
        m_docFiles = files;
    }

    public int getDocSize() {
        return m_docSize;
    }

    public void setDocSize(int size) {
        m_docSize = size;
    }

    public void setRemoveable(boolean setting) {
        m_removeable = setting;
    }

    public boolean isRemoveable() {
        return m_removeable;
    }

    public void setInteractionRequired(boolean setting) {
        m_interactionRequired = setting;
    }

    public boolean isInteractionRequired() {
        return m_interactionRequired;
    }

    public void setDisketteInstall(boolean setting) {
        m_disketteInstall = setting;
    }

    public boolean isDisketteInstall() {
        return m_disketteInstall;
    }

    public void setRebootRequired(boolean setting) {
        m_rebootRequired = setting;
    }

    public boolean isRebootRequired() {
        return m_rebootRequired;
    }

}
