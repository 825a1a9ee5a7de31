package ibm.upgrader.tools.windows;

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
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.RandomAccessFile;
import java.util.Vector;

import javax.swing.JFrame;
import javax.swing.JOptionPane;


public class ToolsForWindows extends UCToolsImpl {

    public static String line_separator = System.getProperty("line.separator");

    private static boolean hardwareFileCreated;   // has the file been created?
    private static boolean hardwareFileLoaded;    // is it in memory (vector)?
    private static Vector vecHwID;                // vector stores hardware identifiers

    static {
        // System.loadLibrary reports a missing library with UnsatisfiedLinkError. That is an Error
        // this catch does not take, so class initialisation fails. Only Exceptions, such as a
        // NullPointerException from a missing os.name, are printed and ignored.
        try {
            // load the library containing all the C++ functions
            System.loadLibrary("UCTools");

            // Set osName and osVersion variables
            String sOsName = new String(System.getProperty("os.name"));
            // In the checks below && binds tighter than ||, so each name and version pair is one
            // alternative. Windows XP and Me match on the name alone.
            String sOsVersion = new String(System.getProperty("os.version"));

            // Load the uctoolsex dll if the OS is
            // Windows 2000 or Windows XP or Windows Me or Windows 98 SE
            if (sOsName.equalsIgnoreCase("Windows 2000") && sOsVersion.equals("5.0") || sOsName.equals("Windows 2000") && sOsVersion.equals("5.1") || sOsName.equals("Windows XP") || sOsName.equals("Windows Millennium Edition") || sOsName.equals("Windows Me") || sOsName.equalsIgnoreCase("Windows 98") && sOsVersion.equals("4.90")) {
                // load the library containing all the C++ exception functions
                System.loadLibrary("uctoolsex");
            }

            // Prompt that there will be some apis that can not be used
            if (sOsName.equals("Windows NT") && sOsVersion.equals("4.0") || sOsName.equals("Windows 98") && sOsVersion.equals("4.10") || sOsName.equals("Windows 95") && sOsVersion.equals("4.0")) {
                // Nothing is switched off here; the message is only printed.
                System.out.println("There will be some apis that can not be used ...");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // These fields are static, so every instance shares one hardware state.
        hardwareFileCreated = false;
        hardwareFileLoaded = false;
        vecHwID = new Vector(100);
    }

    /**
     *  Sets the hardwareFileCreated variable.
     */
    public void setHardwareFileCreated(boolean flag) {
        hardwareFileCreated = flag;
    }

    /**
     *  Gets the hardwareFileCreated variable.
     */
    public boolean getHardwareFileCreated() {
        return hardwareFileCreated;
    }

    /**
     *  Checks to see if the given hardware ID is in the hardware.txt file
     *  Returns true if it is found; false otherwise
     */
    public boolean existHardwareID(String hardwareID) throws IOException {

        String str = null;
        boolean bl_isOrnot = false;
        BufferedReader reader = null;

        // The file name is appended directly, so getUCInstallDir must end with a separator. A
        // missing file surfaces as FileNotFoundException. A null hardwareID throws
        // NullPointerException at the first line, which is swallowed, giving false.
        try {


            // open hardware.txt file to be read
            reader = new BufferedReader(new FileReader(Tools.getUCInstallDir() + "hardware.txt"));

            // for every line in the file
            str = reader.readLine();
            // A line matches when it equals hardwareID ignoring case, or contains it with exact
            // case. For example, "ab" matches a line "AB" and a line "xaby", but not "xABy".
            while (str != null) {
                // if we found the hardware ID we're looking for
                if (str.compareToIgnoreCase(hardwareID) == 0) {
                    bl_isOrnot = true;
                    break;
                } else if (str.indexOf(hardwareID) >= 0) {
                    bl_isOrnot = true;
                    break;
                }
                // read next line
                str = reader.readLine();
            }
        } // when the file cannot be read
        catch (IOException e) {
            // pass the IOException on to the caller
            throw e;
        } // ignored, the ID is reported as not found
        catch (NullPointerException e) {
        } finally {
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException e) {}
            }
        }
        return bl_isOrnot;
    }

    /** return the path for the OS.
     * i.e. WINNT or WINDOWS.
     */
    public String getOSPath() throws CBlewUpException {
        return getWindowsPath();
    }

    /** a drop-dead solution to determine whether the TCP/IP
     * protocol drivers are installed on a machine.
     */
    public native boolean IsTCPIPInstalled() throws CBlewUpException;

    /** a drop-dead solution to determine whether the DUN service
     * exists or not.
     */
    public native boolean IsDUNInstalled() throws CBlewUpException;

    /** a drop-dead solution to determine whether a modem
     * is installed or not.
     */
    public native boolean IsModemInstalled() throws CBlewUpException;

    /** determine whether the dial-up adapter is installed (non-NT systems).
     */
    public native boolean IsDUAdapterInstalled95() throws CBlewUpException;

    /** check whether a printer is installed
     */
    public native boolean IsPrinterInstalled() throws CBlewUpException;

    /** play a sound file.
     */
    public native boolean play(String soundFile) throws CBlewUpException;

    /** initialize NTLM authentication
     */
    public native int ntlmInitialize() throws CBlewUpException;

    /** get the first NTLM token
     */
    public native int ntlmGetFirstToken(String userName, String domain, String password, String[] token) throws CBlewUpException;

    /** get the NTLM response
     */
    public native int ntlmGetResponse(String target, String challenge, String[] response) throws CBlewUpException;

    /** close the NTLM session
     */
    public native int ntlmClose() throws CBlewUpException;

    /** return the list of available DUN services as a string;
     * empty on error.
     */
    public String getDUNList() {
        String duns = new String("");

        // Any exception, checked or not, yields the empty string.
        try {
            duns = getDUNs();
        } catch (Exception e) {
        }
        return duns;

    }

    /** generate the hardware.txt file in the ucsetup directory
     */
    public native void generateHardwareIDFile() throws CBlewUpException, IOException;

    /** determine whether the dial-up adapter is installed.
     */
    public boolean IsDUAdapterInstalled() throws CBlewUpException {
        // IsDUAdapterInstalled is not supported on Windows NT.
        if (getOSName().equals("Windows NT")) {
            notSupported("IsDUAdapterInstalled");
            // If notSupported returns instead of throwing, the caller gets false.
            return false;
        } else {
            return IsDUAdapterInstalled95();
        }
    }

    // ************************Registry utilities*****************

    /** get REG_DWORD data.
     */
    public native int getIRegData(String key, String subKey, String valueName) throws RegCreateKeyException,
        RegSetValueException, CBlewUpException;

    /** set REG_DWORD data.
     */
    public native void setIRegData(String key, String subKey, String valueName, int value)
        throws RegCreateKeyException, RegSetValueException, CBlewUpException;

    /** get string registry data.
     */
    public native String getRegData(String key, String subKey, String valueName) throws RegOpenKeyException,
        CBlewUpException, RegQueryValueExException;

    /** set string registry data.
     */
    public native void setRegData(String key, String subKey, String valueName, String value)
        throws RegCreateKeyException, RegSetValueException, CBlewUpException;

    /**
     *  Write a REG_MULTI_SZ to the Windows Registry
     *
     */
    public native void setMultiSzRegData(String key, String subKey, String valueName, String value)
        throws RegCreateKeyException, RegSetValueException, CBlewUpException;

    /** delete registry data.
     */
    public native void deleteRegData(String key, String subKey, String valueName)
        throws RegistryException, CBlewUpException;

    // ************************Registry utilities end************

    /** get string data of a INI file.
     */
    public native String getIniData(String fileName, String section, String key, String defaultValue) throws CBlewUpException;

    /** set string data of a INI file.
     */
    public native void setIniData(String fileName, String section, String key, String value) throws CBlewUpException;


    // ************************File utilities********************

    /** get file size.
     */
    public native int fileSize(String fileName) throws PathNotFoundException, CBlewUpException, FileNotFoundException, IOException;

    /** get file path.
     */
    public native String filePath(String fileName) throws CBlewUpException;

    /** get file product version; not supported on Windows.
     */
    public String fileVersion(String fileName) throws CBlewUpException, IOException {
        notSupported("fileVersion");
        // If notSupported returns instead of throwing, the caller gets an empty string.
        return "";
    }

    /** get file attributes.
     */
    public native int fileAttributes(String fileName) throws CBlewUpException;

    /** get bios information
     */
    public String getBios() throws CBlewUpException {

        try {
            System.out.println("in getBios  ");

            String vpdData = "";
            String readbiosPath = getUCInstallDir() + "readbios.exe";
            String vpdDirectory = getUCInstallDir();
            String vpdFilePath = vpdDirectory + "vpd.dat";

            // Both paths in the command line are short names. The install directory is expected to
            // end with a separator.
            String biosCmd = Tools.getShortName(readbiosPath) + " " + Tools.getShortName(vpdDirectory) + "vpd.dat";

            System.out.println("tempDirectory  " + readbiosPath);
            System.out.println("vpdDirectory  " + vpdDirectory);
            System.out.println("biosCmd  " + biosCmd);

            Tools.put("biosCmd  " + biosCmd);
            Tools.put("vpdFile  " + vpdFilePath);
            Tools.put("are we sure we are using this?");


            // spawn waits for readbios.exe to finish, so vpd.dat is written before it is opened.
            // The exit code is ignored.
            spawn(biosCmd);
            System.out.println("open vpd file ");
            FileInputStream vpdStream = new FileInputStream(vpdFilePath);

            // Chars are decoded in the platform default charset, and the offsets below count
            // chars, not bytes.
            InputStreamReader vpdFile = new InputStreamReader(vpdStream);

            System.out.println("was the file open " + vpdFile);

            /*
             *   The vpd file is read by hand: skip to each item and read
             *   a fixed number of characters.
             */


            // Number of characters for each vpd item
            char[] buildID = new char[9];
            // The fields sit at fixed char offsets: build ID 13–21, serial 22–28 (read straight
            // after), model 40–46, date 48–57.
            char[] serial = new char[7];
            char[] model = new char[7];
            char[] biosDate = new char[10];

            int numBytes;

            System.out.println("let's read ");

            // BIOS build ID
            vpdFile.skip(13);
            // Counts read are not checked. A short file leaves '\0' chars in the arrays, and they
            // end up in the result.
            numBytes = vpdFile.read(buildID, 0, 9);

            // Serial Number
            numBytes = vpdFile.read(serial, 0, 7);

            // Model Number
            vpdFile.skip(11);
            numBytes = vpdFile.read(model, 0, 7);

            // BIOS date
            vpdFile.skip(1);
            numBytes = vpdFile.read(biosDate, 0, 10);

            // release the file so readbios can rewrite it on the next call
            vpdFile.close();

            // The result has the form "BIOS Version;<9>;Serial Number;<7>;Model Number;<7>;BIOS
            // Date;<10>;", each field at its fixed width.
            vpdData = "BIOS Version;" + new String(buildID) + ";Serial Number;" + new String(serial) + ";Model Number;" + new String(model);
            vpdData = vpdData + ";BIOS Date;" + new String(biosDate) + ";";

            System.out.println("vpdData " + vpdData);
            return vpdData;
        } catch (Exception e) {
            // Any failure, including a missing vpd.dat, becomes a CBlewUpException carrying only
            // the original message.
            throw new CBlewUpException(e.getMessage());
        }
    }


    /** get file last access date.
     */
    public native int dateLastAccess(String fileName) throws PathNotFoundException, TimeFunctionException, CBlewUpException, FileNotFoundException, IOException;

    /** get file last write date.
     */
    public native int dateLastWrite(String fileName) throws PathNotFoundException, TimeFunctionException, CBlewUpException, FileNotFoundException, IOException;

    /** set file last write date and time
     */
    public native void setDateTimeLastWrite(String fileName, int year, int month, int day, int hour, int minutes, int seconds, int milliseconds) throws CBlewUpException;

    /** get file create time.
     */
    public native int timeCreate(String fileName) throws PathNotFoundException, TimeFunctionException, CBlewUpException, FileNotFoundException, IOException;

    /** get file last access time.
     */
    public native int timeLastAccess(String fileName) throws PathNotFoundException, TimeFunctionException, CBlewUpException, FileNotFoundException, IOException;

    /** get file last write time.
     */
    public native int timeLastWrite(String fileName) throws PathNotFoundException, TimeFunctionException, CBlewUpException, FileNotFoundException, IOException;

    /** get string content of a textual file.
     */
    public native String contentString(String fileName, int offset, int length) throws FileOpenException, PathNotFoundException, FileReadException, CBlewUpException, FileNotFoundException, IOException;

    /** rename file
     */
    public native int renameFile(String oldName, String newName) throws AccessDeniedException, PathNotFoundException, CBlewUpException, FileNotFoundException, IOException;

    // ********************** Windows related functions ********************

    /** check a given drive either a network drive or a floppy.
     */
    public native boolean isConnected(String drive) throws CBlewUpException;

    /** change current directory.
     */
    public native int changeDir(String dirName) throws CBlewUpException;

    /** get current directory.
     */
    public native String getCurrentDir() throws CBlewUpException;

    /** block main window & set semaphore to prevent duplicate installs
     */

    public native void block() throws SemaphoreOpenException, CBlewUpException;

    /** unblock main window & release semaphore
     */
    public native void unblock() throws SemaphoreOpenException, CBlewUpException;

    /** get drive free disk space.
     */
    public native long remainingDriveSpace(char drive) throws CBlewUpException;

    /** calculates free drive space.
     */
    public long driveSpace(String path) throws CBlewUpException {
        boolean isValid;

        // Only "C" or "C:" is accepted; "C:\" and "" are rejected. The single | evaluates both
        // sides, but charAt(1) runs only when the length is 2.
        isValid = ((path.length() == 2 && path.charAt(1) == ':') | path.length() == 1);
        if (!isValid) {
            throw new CBlewUpException("Invalid string given for a Windows path");
        }
        String localDrives = getDrives();

        StringBuffer sbdrive = new StringBuffer();
        sbdrive.append(path.charAt(0)).toString();
        String drive = new String(sbdrive);
        // The letter is looked up as given in the getDrives string, so its case has to match that
        // string.
        isValid = localDrives.indexOf(drive) != -1;
        if (isValid) {
            return remainingDriveSpace(path.charAt(0));
        } else {
            throw new CBlewUpException("Invalid string given for a Windows path");
        }
    }

    /** execute commands, normal behavior -- non-detached, non-blocking.
     */
    public native int spawnNormal(String command) throws CBlewUpException;

    /** execute commands.
     * Returns true if the command gives an exit code of zero.
     */
    public native boolean spawnAsyncNormal(String command) throws CBlewUpException;

    /** execute commands, special behavior -- wait till the spawned command
     * finishes its job and return the exit code from the spawned
     * command.
     */
    public native int spawn(String command) throws CBlewUpException;

    /** execute commands.
     * Returns true if the command gives an exit code of zero.
     */
    public native boolean spawnAsync(String command) throws CBlewUpException;

    /** execute commands, normal behavior -- detached, non-blocking.
     */
    public native void spawnDetached(String command) throws CBlewUpException;

    /** execute command...logs it and runs it through spawnAsync.
     */
    public void spawnCommand(String command) throws CBlewUpException {
        Tools.put("spawn command = " + command);
        // The boolean from spawnAsync is discarded, so a non-zero exit code goes unreported.
        spawnAsync(command);
        return;
    }

    /** get CRC checksum value of a file.
     */
    public native int getCRC(String fileName) throws FileOpenException, CBlewUpException;

    /** delete a dir and the underlying children if they exist.
     */
    public native void zapDirectory(String dirName) throws RemoveDirectoryException, CBlewUpException;

    /** add createDir, a better form of mkdir.
     */
    public boolean createDir(String dirName) {
        try {
            File newDir = new File(dirName);
            // mkdir makes one level; mkdirs also creates missing parents.
            if (newDir.mkdir()) // if this fails...
            {
                return true;
            } else if (newDir.mkdirs()) // ... try this
            {
                return true;
            } else if (newDir.isDirectory()) {
                // Reached when the directory already exists. isDirectory already implies exists,
                // so this branch returns true.
                if (newDir.exists()) {
                    return true;
                } else {
                    return false;
                }
            } else {
                return false;
            }
        } catch (Exception e) {
            // Any exception, including NullPointerException for a null name, gives false.
            return false;
        }
    }

    /** delete a list of files.
     * The input parameter <files> is in the format such as
     * c:\tmp\*.bmp
     * OR
     * c:\tmp\1.bmp,c:\tmp\2.bmp
     */
    public native void eraseFiles(String files) throws CBlewUpException;

    /** erase a registry key.
     */
    public native void zapRegKey(String key) throws RegistryException, CBlewUpException;


    /** enum a registry key.
     */
    public native String enumKeys(String key, String subKey) throws RegistryException, CBlewUpException;

    /** return the list of available DUN services as a string.
     */
    public native String getDUNs() throws CBlewUpException;

    /** return the Dial-up Networking service's start command line.
     */
    public native String getStartDunCmd(String dunName) throws CBlewUpException;

    /** turn off all system messages to the screen of the local machine
     * The parameter isOnOff is true or 1 means turning off, otherwise
     * turn on all system messages of the current process.
     */
    public native void disableSystemMessages(boolean isOnOff) throws CBlewUpException;

    /**
     *   copy directory
     */
    public native void copyDirectory(String source, String target) throws CreateDirectoryException, FileCopyException, CBlewUpException;

    /**
     *   copy file
     */
    public native void copyFile(String source, String target) throws CreateDirectoryException, FileCopyException, CBlewUpException;

    public void delayedMove(String sourceFile, String targetFile) throws CBlewUpException {
        // delayed moves are handled totally differently in 95 & NT
        if (getOSName().equals("Windows 95")) {
            delayedMove95(sourceFile, targetFile);
        } else {
            delayedMoveFileNT(Tools.getShortName(sourceFile), Tools.getShortName(targetFile));
        }
    }

    private native void delayedMoveFileNT(String source, String target) throws CBlewUpException;

    /**
     * Copies source to a new temporary file right away, then records in WININIT.INI a rename of
     * that file onto target.
     */
    private void delayedMove95(String source, String target) throws CBlewUpException {
        File sourceFile = new File(source);
        File targetFile = new File(target);
        File winInit = null;
        String tmpSourceName = null;
        DataOutputStream winInitFile = null;

        // the source is copied to a temporary file now; WININIT.INI then
        // renames the temporary file to the target
        try {
            winInit = new File(Tools.getOSPath() + File.separator + "WININIT.INI");
            // The temporary name did not exist when checked, so the copy does not overwrite an
            // existing file.
            tmpSourceName = tempName(target);
            Tools.copyFile(source, tmpSourceName);

            // append, so existing data of WININIT.INI is kept.
            if (winInit.exists()) {
                // An existing WININIT.INI is assumed to hold the [Rename] section already. The
                // header is written only when the file is created here.
                winInitFile = new DataOutputStream(new FileOutputStream(winInit.getPath(), true));
            } else {
                winInitFile = new DataOutputStream(new FileOutputStream(winInit));
                winInitFile.writeBytes("[Rename]");
                winInitFile.writeBytes(line_separator);
            }

            // The entry has the form target=temporary, with the target in short form. tempName
            // already yields a short name such as SSTEMP.12.
            winInitFile.writeBytes(Tools.getShortName(target) + "=" + tmpSourceName);
            winInitFile.writeBytes(line_separator);
        } catch (SecurityException e) {
            // Each failure is replaced by a fixed message, and the original message is dropped.
            throw new CBlewUpException("Unable to copy to temp file in delayed copy (Permissions Problem).");
        } catch (FileCopyException e) {
            throw new CBlewUpException("Unable to copy to temp file in delayed copy.");
        } catch (CBlewUpException e) {
            throw new CBlewUpException("Unable to perform delayed copy.");
        } catch (IOException e) {
            throw new CBlewUpException("Unable to copy to temp file in delayed copy (I/O Problem).");
        } finally {
            if (winInitFile != null) {
                try {
                    winInitFile.close();
                } catch (Exception e) {}
            }
        }
    }


    public void delayedErase(String target) throws CBlewUpException {
        File targetFile = new File(target);
        File winInit = null;
        DataOutputStream winInitFile = null;

        if (getOSName().equals("Windows 95")) {
            // On Windows 95 the erase is a "NUL=" line with the short target path. undoDelayedMove
            // removes exactly this form.
            try {

                // open the WININIT.INI file to write the line
                winInit = new File(Tools.getOSPath() + File.separator + "WININIT.INI");

                // append, so existing data of WININIT.INI is kept.
                if (winInit.exists()) {
                    winInitFile = new DataOutputStream(new FileOutputStream(winInit.getPath(), true));
                } else {
                    winInitFile = new DataOutputStream(new FileOutputStream(winInit));
                    winInitFile.writeBytes("[Rename]");
                    winInitFile.writeBytes(line_separator);
                }

                // write out the line.
                winInitFile.writeBytes("NUL=" + Tools.getShortName(target));
                winInitFile.writeBytes(line_separator);
            } catch (FileCopyException e) {
                throw new CBlewUpException("Unable to copy to temp file in delayed copy.");
            } catch (SecurityException e) {
                throw new CBlewUpException("Unable to copy to temp file in delayed copy (Permissions Problem).");
            } catch (CBlewUpException e) {
                throw new CBlewUpException("Unable to perform delayed copy.");
            } catch (IOException e) {
                throw new CBlewUpException("Unable to copy to temp file in delayed copy (I/O Problem).");
            } finally {
                if (winInitFile != null) {
                    try {
                        winInitFile.close();
                    } catch (Exception e) {}
                }
            }
        } // NT code here
        else {
            // Unlike delayedMove, the target is passed as given, not converted with getShortName.
            delayedMoveFileNT(target, ""); // second parameter is blank so that the file will be deleted
        }
    }



    public void undoDelayedMove(
        String source,
        String target)
        throws CBlewUpException, IOException {

        String buffer = null;
        String tbuffer = null;
        String buffer_out = "";
        String lineToMatch = null;

        String REG_OPEN_KEY = "HKEY_LOCAL_MACHINE";
        String BASE_KEY = "SYSTEM\\CurrentControlSet\\Control\\Session Manager";

        File fsource = new File(source);
        File ftarget = new File(target);

        if (getOSName().equals("Windows 95")) {
            // declare vars, classes
            File winInit = null;
            DataOutputStream winInitFile = null;
            RandomAccessFile winInitFile_in = null;
            boolean done = false;
            boolean notfound = true;

            // Only "NUL=" delete entries, in the form delayedErase writes, are matched. The target
            // is checked but never used in the search, so rename entries from delayedMove95 are
            // not undone here.
            try {
                // Check paths, an empty target path can be passed as parameter.
                // search is done only in WININIT.INI
                if (fsource.getPath().length() <= 0) {
                    throw new FileNotFoundException();
                } else if (target.length() != 0 && ftarget.getPath().length() <= 0) {
                    throw new FileNotFoundException();
                }

                // open the WININIT.INI file to remove the string
                winInit = new File(Tools.getOSPath() + File.separator + "WININIT.INI");

                // Raise exception if file does not exists
                if (!winInit.exists()) {
                    throw new FileNotFoundException();
                }

                // Parse the file once, open file as read only
                winInitFile_in = new RandomAccessFile(winInit.getPath(), "r");

                // Build the line key to delete: NUL=e:\...\more\asr.tmp
                lineToMatch = "NUL=" + Tools.getShortName(fsource.getPath());

                // Read and parse the file
                try {
                    while (!done) {
                        buffer = winInitFile_in.readLine();
                        // Every line equal to lineToMatch, ignoring case and surrounding
                        // whitespace, is dropped, not just the first. Kept lines are trimmed and
                        // each ends in line_separator, so the rewritten file loses any
                        // indentation.
                        if (buffer != null) {
                            // whitespace around each line is stripped
                            if (!lineToMatch.equalsIgnoreCase(tbuffer = new String(buffer).trim())) {
                                // keep every line that doesn't match lineToMatch.
                                buffer_out = buffer_out + tbuffer + line_separator;
                            } else {
                                notfound = false;
                            }
                        }
                        // If this is the end of the file, no further operations needed
                        if (buffer == null) {
                            done = true;
                        }
                    }
                } catch (Exception e) {
                    // Any failure while reading is replaced by an IOException with no message.
                    throw new IOException();
                } finally {
                    // The reader is closed here and again in the outer finally. A second close of
                    // a RandomAccessFile has no effect.
                    winInitFile_in.close();
                }

                // Now overwrite the original WININIT.INI file with the new content
                winInitFile = new DataOutputStream(new FileOutputStream(winInit));
                // RandomAccessFile.readLine maps each byte to one char and writeBytes writes the
                // low byte of each char, so line bytes come back unchanged. The file is rewritten
                // before notfound is checked, so with no match it is still replaced by its trimmed
                // form.
                winInitFile.writeBytes(buffer_out);

            } catch (IOException e) {
                throw e;
            } catch (Exception e) {
                throw new CBlewUpException();
            } finally {
                try {
                    if (winInitFile_in != null) {
                        winInitFile_in.close();
                    }
                    if (winInitFile != null) {
                        winInitFile.close();
                    }
                } catch (Exception e) {
                    // An exception thrown in this finally replaces any exception already on its
                    // way out.
                    throw new IOException();
                }
            }

            if (notfound) {
                // A missing entry is reported only after WININIT.INI has been rewritten.
                throw new IOException();
            }
        } // NT Code here
        else {
            /*
             The pending operation is removed from PendingFileRenameOperations
             (REG_MULTI_SZ). The file names there are prepended with "\??\".
             An empty target means the source was scheduled for deletion.
             */
            try {
                // Check paths, an empty target path can be passed as parameter.
                // search is done only in PendingFileRenameOperations
                if (fsource.getPath().length() <= 0) {
                    throw new FileNotFoundException();
                } else if (target.length() > 0 && ftarget.getPath().length() <= 0) {
                    throw new FileNotFoundException();
                }

                // Compose the data to search
                String stringToMatch;
                if (target.length() == 0) {
                    // With an empty target the entry searched for is the short source path with
                    // "\??\" in front and "%%" at the end. For example, source C:\A.TMP gives
                    // "\??\C:\A.TMP%%". File.separator is "\" on Windows.
                    stringToMatch = File.separator + "??" + File.separator + Tools.getShortName(fsource.getPath()) + "%%";
                } else {
                    // With a target, source and target each get the "\??\" prefix, are joined by
                    // "%!" and closed by "%". The whole pair must match as one run of text, so a
                    // pair with a different target is left alone.
                    stringToMatch = File.separator + "??" + File.separator + Tools.getShortName(fsource.getPath()) + "%!" + File.separator + "??" + File.separator + Tools.getShortName(ftarget.getPath()) + "%";
                }

                // Get required info from the registry
                int index;
                StringBuffer newPendingFileOps = new StringBuffer();
                // If the "OOPS" default comes back, it holds no "\??\" entry, so the indexOf below
                // fails and FileNotFoundException is thrown.
                String pendingFileOps = Tools.getRegData(REG_OPEN_KEY, BASE_KEY, "PendingFileRenameOperations", "OOPS");

                // Only the first occurrence is cut out. A duplicate of the same pair stays
                // pending.
                if ((index = pendingFileOps.indexOf(stringToMatch)) == -1) {
                    throw new FileNotFoundException();
                }

                // Both branches keep everything before and after the match; at index 0 the part
                // before is simply empty.
                if (index == 0) {
                    newPendingFileOps.append(pendingFileOps.substring(stringToMatch.length()));
                } else {
                    newPendingFileOps.append(pendingFileOps.substring(0, index));
                    newPendingFileOps.append(pendingFileOps.substring(index + stringToMatch.length()));
                }

                // The value is always deleted first. When nothing remains it is not written back;
                // otherwise the rest is written as REG_MULTI_SZ. Until setMultiSzRegData finishes,
                // the value does not exist.
                if (newPendingFileOps.length() == 0) {
                    Tools.deleteRegData(REG_OPEN_KEY, BASE_KEY, "PendingFileRenameOperations");
                } else {
                    // 1st, Delete the whole value.
                    Tools.deleteRegData(REG_OPEN_KEY, BASE_KEY, "PendingFileRenameOperations");

                    // 2nd, Write back a new value with the remaining data.
                    setMultiSzRegData(REG_OPEN_KEY, BASE_KEY, "PendingFileRenameOperations", newPendingFileOps.toString());
                }

            } catch (IOException e) {
                // FileNotFoundException is an IOException, so the path checks and the not-found
                // case reach the caller unwrapped. Every other failure becomes a CBlewUpException
                // with no message.
                throw e;
            } catch (Exception e) {
                // This catch block covers for any other missed condition
                System.out.println("exception thrown " + e);
                throw new CBlewUpException();
            }
        } // else <NT code>

    }

    /** generate a temporary file name for back up.
     */
    public String tempName(String target) throws CBlewUpException {
        String temp = null;

        // start checking the temporary file name from 1 to 999
        int index = 0;

        // find the first name that doesn't exist yet
        do {
            index = index + 1;
            // Indices run from 1 to 999. Once all 999 names exist, a CBlewUpException with no
            // message is thrown.
            if (index > 999) {
                throw new CBlewUpException(); // too many existing files in temp dir
            }
            // apending the index to the file name upto 999 tries
            if (target.charAt(1) == ':') {
                // Only the target's drive is kept. "C:\dir\x.dll" gives "C:\SSTEMP.1", or
                // "C:\SSTEMP.2" if that exists. A path without a drive gives "\SSTEMP.n" in the
                // root of the current drive. The target needs at least two characters, or
                // charAt(1) throws.
                temp = target.substring(0, 2) + File.separator;
            } else {
                temp = File.separator;
            }
            temp = temp + "SSTEMP." + index;
        } while ((new File(temp)).exists()); // check for the existence of the file in the dir
        return temp;
    }

    /** set icon program.
     */
    public native String setProgramIcon(String group, String name, String command, String icon, String workingDir, String arguments) throws CBlewUpException;

    /** Given a long path get it's short version like dirname(8).extension(3)
     */
    public native String getShortName(String longName) throws CBlewUpException;

    /** gets the path of windows
     */
    public native String getWindowsPath() throws CBlewUpException;

    /** gets the locally attached FIXED disk drives
    *
    *   returns empty string on error.
    *
    */
    public String getLocalFixedDrives() {
        String fixedDrives = "";
        try {
            // Every drive getDrives reports is returned. On CBlewUpException the result is empty.
            fixedDrives = getDrives();
        } catch (CBlewUpException cbue) {}

        return fixedDrives;
    }

    /* gets the available local drives
    */
    public native String getDrives() throws CBlewUpException;

    /** gets the current system time
     */
    public native String getCurrentSystemTime() throws CBlewUpException;

    public void openURLinSystemBrowser(String url) throws CBlewUpException, NotSupportedException, IOException {

        String path = null;
        String keyToSearchForPath = null;

        try {
            // create openKey, keyLocation, and valueName variables, then call
            // getRegData to get the open String.
            String openKey = "HKEY_CLASSES_ROOT";
            String keyLocation = ".html";
            String valueName = "";

            // The ".html" default value names a file type. Its shell\open\command default value
            // holds the browser command line.
            keyToSearchForPath = getRegData(openKey, keyLocation, valueName) + "\\shell\\open\\command";
        } catch (RegOpenKeyException roke) {
            notSupported("Default browser not found");
        } catch (RegQueryValueExException rqve) {
            notSupported("Default browser not found");
        }

        try {
            // look up the open command in the key found above.
            String openKey = "HKEY_CLASSES_ROOT";
            String keyLocation = keyToSearchForPath;
            String valueName = "";

            path = getRegData(openKey, keyLocation, valueName);
        } catch (RegOpenKeyException roke) {
            notSupported("Default browser not found");
        } catch (RegQueryValueExException rqve) {
            notSupported("Default browser not found");
        }

        String command = getCommandToOpenBrowser(path, url);

        Tools.writeString(this.getClass() + ".openURLinSystemBrowser(url) executing browser: " + command);

        // Runtime.exec(String) splits the command on whitespace and starts no shell.
        Runtime.getRuntime().exec(command);
    }

    /** auxilary function to openURLinSystemBrowser(String url)
    *  Accepts:  path -- the path to the url browser, in the form:
    *  "C:\Program Files\Navigator\netscape.exe "%1"
    *  url -- the URL to execute in the browser.
    *
    *  Returns:  A string that can be used to Spawn the default
    *  system browser.
    */

    private String getCommandToOpenBrowser(
        String path,
        String url) {

        String command = null;
        // where, in the path string that comes from the registry, is the %1 ??
        int index = path.indexOf("%1");

        // Only the first "%1" is replaced. `app.exe "%1"` with url U gives `app.exe "U"`, and a
        // path `app.exe` gives `app.exe U`. A null path throws NullPointerException.
        if (index == -1) {
            // we didn't find the %1 -- append the url after a space.
            command = path + " " + url;
        } else {
            // find "%1" and replace with url
            StringBuffer sb = new StringBuffer(path);
            sb.replace(
                index,
                index + 2,
                url);
            command = sb.toString();
        }
        return command;
    }

    /** returns the pathname for the Windows directory.
     */
    public native String getWindowsFolder() throws CBlewUpException, NotSupportedException;

    /** returns the pathname for the OS system directory.
     */
    public native String getSystemFolder() throws CBlewUpException, NotSupportedException;

    /** returns the pathname for PF folder.
     */
    public native String getProgramFilesFolder() throws CBlewUpException, NotSupportedException;

    /**
     * Enumerate the subkey list based on two parameters: the keyName
     * and the subKeyName.
     */
    public native String getSubKeyList(String keyName, String subKeyName) throws CBlewUpException, NotSupportedException, RegOpenKeyExException, RegQueryInfoKeyException;

    /** gets the file version namely FileVersion.
     */
    public native String getFileVersion(String fileName) throws FileNotFoundException, CBlewUpException;

    /** checks to see if the specified file is protected or not. The file may not
     * be deleted, renamed or overwritten if it is protected.
     */
    public native boolean isWFileProtected(String fileName) throws CBlewUpException, NotSupportedException;

    /** checks to see if the specified file is ReadOnly or not.
     * Returns false if the file does not exist.
     */
    public boolean isReadOnly(String fileName) throws FileNotFoundException {
        boolean bisReadOnly = false;
        // A null fileName throws NullPointerException here, outside the try.
        File f_name = new File(fileName);
        try {
            if (!f_name.exists()) {
                // This is caught just below, so a missing file returns false and the method never
                // throws FileNotFoundException itself.
                throw new FileNotFoundException(f_name.toString() + " was not found");
            }

            if (!f_name.canWrite()) {
                bisReadOnly = true;
            }
        } catch (Exception e) {
            System.out.println(e.toString());
            bisReadOnly = false;
        }
        return bisReadOnly;
    } // public boolean isReadOnly

    /** creates a shortcut for program.
     * false means fail, true means success of creating a shortcut
     */
    public native boolean createShortcutWin(String IconFileName, String iconLocation, String fileName, String shortCutDescription) throws CBlewUpException, NotSupportedException;

    // not used on Windows; always returns true.
    public boolean createShortcutLinux(String IconFileName, String iconLocation, String fileName, String shortCutDescription) throws FileNotFoundException, NotSupportedException {
        return true;
    }

    public int showDialog(String Message, int MessageType, String Title) {
        int n = -1;

        // Type 1 shows JOptionPane's default information dialog, 2 a warning and 0 an error, the
        // last two with a null title. Any other value shows nothing. Title is ignored and -1 is
        // always returned.
        JFrame frame = new JFrame();
        if (MessageType == 1) {
            JOptionPane.showMessageDialog(frame, Message);
        } else if (MessageType == 2) {
            JOptionPane.showMessageDialog(frame, Message, null, JOptionPane.WARNING_MESSAGE);
        } else if (MessageType == 0) {
            JOptionPane.showMessageDialog(frame, Message, null, JOptionPane.ERROR_MESSAGE);
        }
        frame.dispose();
        return n;
    }

    public int showOptionDialog(String Message, String Title, int OptionType, String[] Options, String defaultOption) {
        int n = -1;
        // The result is the index of the chosen entry in Options, or -1 when the dialog is closed.
        JFrame frame = new JFrame();
        n = JOptionPane.showOptionDialog(frame, Message, Title, OptionType, JOptionPane.QUESTION_MESSAGE, null, Options, defaultOption);
        frame.dispose();
        return n;
    }

    public native String getDesktopFolder() throws CBlewUpException;

    public native void setRegDataEx(String key, String subKey, String valueName, String value, String type) throws RegCreateKeyException, RegSetValueException, CBlewUpException;

}
