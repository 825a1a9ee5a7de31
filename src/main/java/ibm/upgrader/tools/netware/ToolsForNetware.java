/*
 * Implements the upgrader's tools interface for a NetWare server by sending each request either to
 * the local platform's tools or to an NLM program run on the server. A path counts as remote when
 * its drive part is longer than one character, as in "SYS:\x" or "DOS-C:\x". Local requests
 * temporarily swap the process-wide Tools implementation through setLocal(true), call the matching
 * static Tools method, and restore a Netware implementation in a finally block. Transfers between
 * the two sides pass through a staging directory named once from the server ("SYS:") and once
 * through the shared drive. setSharedDrive must run before any instance is built, because the
 * constructor rejects an empty drive and every NLM path starts with it.
 */
package ibm.upgrader.tools.netware;

import com.ibm.surfin.Switch;
import com.ibm.util.Log;
import com.ibm.util.StringParser;

import ibm.upgrader.tools.AccessDeniedException;
import ibm.upgrader.tools.CBlewUpException;
import ibm.upgrader.tools.CreateDirectoryException;
import ibm.upgrader.tools.DirectoryNotEmptyException;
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
import ibm.upgrader.tools.windows.ToolsForWindows;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;

import javax.swing.JFrame;
import javax.swing.JOptionPane;

/**
 * All fields are static, so every instance shares the same shared drive and staging paths.
 */
public class ToolsForNetware extends UCToolsImpl {
/******************************************************************************************
* Class Constants
******************************************************************************************/
private static String DOS_DRIVE_PREFIX;
/**
 * Volume-relative staging path; REMOTE_COPY_DIR and LOCAL_COPY_DIR both end with it, so a staged
 * file can be written through one and read through the other.
 */
private static String COPY_DIRECTORY;
private static String REMOTE_COPY_DIR;
private static String LOCAL_COPY_DIR;
/**
 * Every staged transfer reuses this one fixed file name, so each transfer overwrites the file left
 * by the previous one.
 */
private static String COPY_FILENAME;
/**
 * Starts empty; the constructor throws while it is still empty, and getNLMName prefixes it to
 * every NLM path.
 */
private static String SHARED_DRIVE;

/******************************************************************************************
* Class Initialization Section
******************************************************************************************/
static {
  // The outer catch takes any Throwable, including UnsatisfiedLinkError from loadLibrary, so a
  // failed load is only logged and class loading still succeeds; the native methods below then
  // fail when called.
  try {
    ToolsForWindows winTools = null;
    try {
      winTools = new ToolsForWindows();
      // System messages are turned off only around the library load and are turned back on right
      // after it.
      winTools.disableSystemMessages(true);
    } catch (Exception e) {
      Log.put("Failed to disable Windows system messages.");
    }

    System.loadLibrary("clnt95");
    try {
      winTools.disableSystemMessages(false);
    } catch (Exception e) {
      Log.put("Failed to re-enable Windows system messages.");
    }
  } catch (Throwable e) {
    Log.put("Failed to load clnt95.dll...");
  }

  DOS_DRIVE_PREFIX = "DOS-";
  COPY_DIRECTORY = "\\system\\uc\\copy\\";
  REMOTE_COPY_DIR = new StringBuffer().append("SYS:").append(COPY_DIRECTORY).toString();
  LOCAL_COPY_DIR = "";
  COPY_FILENAME = "copyfile.tmp";
  SHARED_DRIVE = "";
}

/******************************************************************************************
* Testing methods
******************************************************************************************/
public static void main(String[] arg) throws Exception {
  // Manual test harness that maps a drive and runs copyFile for each pairing of local, SYS-volume
  // and DOS-partition paths.
  String os = "Netware";
  String context = "Test.g82";
  String server = "UC411";
  String drive = "w:";
  String nDrive = "W";

  // The drive is set before any implementation is created, because the constructor throws while
  // SHARED_DRIVE is empty.
  setSharedDrive(drive);
  // The drive letter is passed here without a colon, unlike the "w:" form given to setSharedDrive.
  mapNetwareDrive(context, server, nDrive);
  // Tools' static calls below go to the implementation installed here.
  Tools.setToolsImpl(Switch.TOOLSIMPLFACTORY.createToolsImpl(os));

  String local = "e:\\temp\\log.txt";
  String sysRemote = "SYS:\\SYSTEM\\UC\\RUN\\HELLO.NLM";
  // The "DOS-" prefix makes this path remote; stripDrivePrefix turns it into "C:\autoexec.bat"
  // before it is handed to an NLM.
  String dosRemote = "DOS-C:\\autoexec.bat";
  String sysTarget = "SYS:\\TEST\\TARGET.TMP";
  String dosTarget = "DOS-C:\\TARGET.TMP";
  String localTarget = "e:\\temp\\target.tmp";

  System.out.println("main:  copying local to remote dos");
  // Local to remote: copyFile stages the file through LOCAL_COPY_DIR and then copies it on the
  // server from REMOTE_COPY_DIR.
  Tools.copyFile(local, dosTarget);

  System.out.println("main:  copying local to remote sys");
  Tools.copyFile(local, sysTarget);

  System.out.println("main:  remote sys to remote dos");
  // Both sides are remote, so this runs the CopyFile NLM once with both stripped paths.
  Tools.copyFile(sysRemote, dosTarget);

  System.out.println("main:  remote dos to local");
  Tools.copyFile(dosRemote, localTarget);

  System.out.println("main:  remote sys to remote dos");
  Tools.copyFile(sysRemote, dosTarget);

  System.out.println("main:  remote dos to remote sys");
  Tools.copyFile(dosRemote, sysTarget);

  System.out.println("main:  remote dos to local");
  Tools.copyFile(dosRemote, localTarget);

  System.out.println("main:  remote sys to local");
  Tools.copyFile(sysRemote, localTarget);
}


/**
 * Only a NetwareServerException from the version query gives false; any other Throwable, including
 * NLMFailedException, is swallowed and true is returned.
 */
public boolean ready() {
  try {
    getOSVersion();
  } catch (NetwareServerException e) {
    return false;
  } catch (Throwable e) {}

  return true;
}


/******************************************************************************************
*
* setSharedDrive
*
* DESCRIPTION:
* This method tells ToolsForNetware where to find it's NLM's.
*
* PARAMETERS:
* [Input] drive - drive to find NLM's on (ex: "W:")
*
* RETURNS:
* [void]
*
******************************************************************************************/
public static void setSharedDrive(String drive) {
  // The field is static, so this affects all instances. getNLMName reads it on every call, but
  // LOCAL_COPY_DIR is recomputed only when a constructor runs.
  SHARED_DRIVE = drive;
}


/******************************************************************************************
*
* getSharedDrive
*
* DESCRIPTION:
* This method gets the drive that ToolsForNetware looks for NLM's on.
*
* PARAMETERS:
* [void]
*
* RETURNS:
* [String] - drive letter for location of NLM's
*
******************************************************************************************/
public static String getSharedDrive() {
  return SHARED_DRIVE;
}


/**
 * These static natives are backed by the library loaded in the static block; if that load failed,
 * calling them throws UnsatisfiedLinkError.
 */
public static native String getCurrentContext()
  throws CBlewUpException;
public static native String getContextList(String server)
  throws CBlewUpException;
/**
 * main passes the context, the server name and a bare drive letter such as "W".
 */
public static native boolean mapNetwareDrive(String context, String server, String drive)
  throws CBlewUpException;
public static native boolean unmapNetwareDrive(String drive)
  throws CBlewUpException;


/******************************************************************************************
*
* Constructors
*
******************************************************************************************/
public ToolsForNetware() throws CBlewUpException {
  // A null passed to setSharedDrive would make this check throw NullPointerException instead of
  // CBlewUpException.
  if (SHARED_DRIVE.equals("")) {
    throw new CBlewUpException("No shared drive specified " +
                               "before creating instance of ToolsForNetware.");
  }
  // LOCAL_COPY_DIR is static, so each new instance rebuilds it from the shared drive current at
  // that moment.
  LOCAL_COPY_DIR = new StringBuffer().append(SHARED_DRIVE).append(COPY_DIRECTORY).toString();
}


/**
 * With shared drive "W:", "fileinfo" becomes "W:\fileinfo.nlm"; the case of the name is kept, so
 * "CopyFile" gives "W:\CopyFile.nlm".
 */
private String getNLMName(String nlm) {
  return new StringBuffer().append(SHARED_DRIVE).append("\\").append(nlm).append(".nlm").toString();
}


/**
 * The fileinfo NLM runs only after the findpath NLM (through filePath) answers exactly "found";
 * any other answer throws FileNotFoundException. The raw output is logged and returned for
 * getFileAttribute to pick apart.
 */
private String getFileInfo(String fileSpec)
  throws NLMFailedException, FileNotFoundException, CBlewUpException {
  if (!filePath(fileSpec).equals("found")) {
    throw new FileNotFoundException();
  }

  NLM nlm = new NLM(getNLMName("fileinfo"), fileSpec);
  String fileInfo = nlm.run();
  Log.put(new StringBuffer().append("File info for ").append(fileSpec).append(" was:").toString());
  Log.put(new StringBuffer().append("  ").append(fileInfo).toString());
  return fileInfo;
}


/**
 * Skips past "attribute=" and returns the text up to the next CRLF. For example,
 * "FileSize=1024\r\nFileVersion=2\r\n" with "FileSize" gives "1024".
 */
private String getFileAttribute(String fileInfo, String attribute) {
  StringParser info = new StringParser(fileInfo);
  info.parse(new StringBuffer().append(attribute).append("=").toString());
  return info.parse("\r\n");
}


/**
 * The Tools implementation is process-wide, so every local delegation must sit between
 * setLocal(true) and setLocal(false). Each call asks the factory for a new implementation: for the
 * JVM's os.name when true, for "Netware" when false.
 */
private void setLocal(boolean setting) throws CBlewUpException {
  if (setting) {
    Tools.setToolsImpl(Switch.TOOLSIMPLFACTORY.createToolsImpl(System.getProperty("os.name")));
  } else {
    Tools.setToolsImpl(Switch.TOOLSIMPLFACTORY.createToolsImpl(getOSName()));
  }
}


/**
 * Takes the text before the first colon. "SYS:\a" gives "SYS", "DOS-C:\a" gives "DOS-C", "e:\temp"
 * gives "e", and "log.txt" has no colon, so the parse returns the whole string and "" is returned.
 */
private String getDrive(String fileSpec) {
  StringParser spec = new StringParser(fileSpec);
  String drive = spec.parse(":");

  // Return empty string if no drive.
  if (drive.equals(fileSpec)) {
    drive = "";
  }

  return drive;
}


/**
 * "e:\x" (drive "e") and "log.txt" (drive "") are local, while "SYS" and "DOS-C" are longer than
 * one character and make the path remote.
 */
private boolean isLocalFile(String fileSpec) {
  String drive = getDrive(fileSpec);

  // Check for empty drive or just drive letter (with no DOS- part).
  // In this case, the file is local.
  return drive.equals("") || drive.length() == 1;
}


/**
 * "DOS-C:\autoexec.bat" becomes "C:\autoexec.bat", and "SYS:\x" is left as it is. The prefix test
 * is case-sensitive, so "dos-c:\x" is not stripped but is still remote to isLocalFile.
 */
private String stripDrivePrefix(String fileSpec) {
  String newSpec = fileSpec;

  if (fileSpec.startsWith(DOS_DRIVE_PREFIX)) {
    StringParser sp = new StringParser(fileSpec);
    sp.parse(DOS_DRIVE_PREFIX);
    newSpec = sp.right();
  }
  return newSpec;
}


/******************************************************************************************
*
* implementation of uc. interface.
*
******************************************************************************************/
/**
 *
 * getOSPath
 *
 *
 */
public String getOSPath() throws CBlewUpException {
  // The empty string is returned only if notSupported returns normally.
  notSupported("getOSPath");
  return "";
}


/**
 *
 * getOSName
 *
 *
 */
public String getOSName() {
  // setLocal(false) passes this name to the factory to rebuild the Netware implementation.
  return "Netware";
}


/**
 *
 * getOSVersion
 *
 * Return the version of the current OS
 */
public String getOSVersion() throws NLMFailedException, NetwareServerException {
  // Runs the getnosv NLM and returns everything after the first "=", so output in "key=value" form
  // yields the value. ready() uses this call as its probe of the server.
  NLM nlm = new NLM(getNLMName("getnosv"));
  String version = nlm.run();
  StringParser sp = new StringParser(version);
  sp.parse("=");

  return sp.right();
}


/**
 *
 * getDisplayLanguage
 *
 * Return the language of the current OS
 */
public String getDisplayLanguage() throws NLMFailedException, NetwareServerException {
  // Same parsing as getOSVersion, applied to the output of the getnosl NLM.
  NLM nlm = new NLM(getNLMName("getnosl"));
  String lang = nlm.run();
  StringParser sp = new StringParser(lang);
  sp.parse("=");

  return sp.right();
}


/**
 *
 * IsTCPIPInstalled
 *
 * See if TCP/IP is installed
 */
public boolean IsTCPIPInstalled() throws CBlewUpException {
  // setLocal(true) sits inside the try, so the Netware implementation is restored even if
  // switching or the query itself throws.
  try {
    setLocal(true);
    return Tools.IsTCPIPInstalled();
  } finally {
    setLocal(false);
  }
}


/**
 *
 * IsDUNInstalled
 *
 * See if DUN is installed
 */
public boolean IsDUNInstalled() throws CBlewUpException {
  try {
    setLocal(true);
    return Tools.IsDUNInstalled();
  } finally {
    setLocal(false);
  }
}


/**
 *
 * IsModemInstalled
 *
 * See if a modem is installed
 */
public boolean IsModemInstalled() throws CBlewUpException {
  try {
    setLocal(true);
    return Tools.IsModemInstalled();
  } finally {
    setLocal(false);
  }
}


/**
 *
 * IsDUAdapterInstalled
 *
 * See if the DU adapter is installed
 */
public boolean IsDUAdapterInstalled() throws CBlewUpException {
  try {
    setLocal(true);
    return Tools.IsDUAdapterInstalled();
  } finally {
    setLocal(false);
  }
}


/**
 *
 * IsPrinterInstalled
 *
 * See if the default printer is installed
 */
public boolean IsPrinterInstalled() throws CBlewUpException {
  try {
    setLocal(true);
    return Tools.IsPrinterInstalled();
  } finally {
    setLocal(false);
  }
}


/**
 *
 * play
 *
 * Play a sound
 */
public boolean play(String sSound) throws CBlewUpException {
  // The sound is played on the local machine, never on the server.
  try {
    setLocal(true);
    return Tools.play(sSound);
  } finally {
    setLocal(false);
  }
}


/**
 *
 * getDUNList
 *
 */
public String getDUNList() throws CBlewUpException {
  try {
    setLocal(true);
    return Tools.getDUNList();
  } finally {
    setLocal(false);
  }
}


/**
 *
 * getStartDunCmd
 *
 *
 */
public String getStartDunCmd(String dunName) throws CBlewUpException {
  // Not available through this implementation; "" is returned only if notSupported returns
  // normally.
  notSupported("getStartDunCmd");
  return "";
}


/**
 *
 * getIRegData
 *
 */
public int getIRegData(String openKey, String keyLocation, String valueName)
  throws RegCreateKeyException, RegSetValueException, CBlewUpException {
  // Registry calls never branch on a drive, so they always act on the local machine's registry.
  try {
    setLocal(true);
    return Tools.getIRegData(openKey, keyLocation, valueName);
  } finally {
    setLocal(false);
  }
}


/**
 *
 * setIRegData
 *
 */
public void setIRegData(String openKey, String keyLocation, String valueName, int valueData)
  throws RegCreateKeyException, RegSetValueException, CBlewUpException {
  try {
    setLocal(true);
    Tools.setIRegData(openKey, keyLocation, valueName, valueData);
  } finally {
    setLocal(false);
  }
}


/**
 *
 * getRegData
 *
 */
public String getRegData(String openKey, String keyLocation, String valueName)
  throws RegOpenKeyException, CBlewUpException, RegQueryValueExException {
  try {
    setLocal(true);
    return Tools.getRegData(openKey, keyLocation, valueName);
  } finally {
    setLocal(false);
  }
}


/**
 *
 * setRegData
 *
 */
public void setRegData(String openKey, String keyLocation, String valueName, String valueData)
  throws RegCreateKeyException, RegSetValueException, CBlewUpException {
  try {
    setLocal(true);
    Tools.setRegData(openKey, keyLocation, valueName, valueData);
  } finally {
    setLocal(false);
  }
}


/**
 *
 * setMultiSzRegData
 *
 */
public void setMultiSzRegData(String openKey, String keyLocation, String valueName,
                              String valueData) throws RegCreateKeyException, RegSetValueException,
                              CBlewUpException {
  try {
    setLocal(true);
    Tools.setMultiSzRegData(openKey, keyLocation, valueName, valueData);
  } finally {
    setLocal(false);
  }
}


/**
 *
 * deleteRegData
 *
 */
public void deleteRegData(String openKey, String keyLocation, String valueName)
  throws RegistryException, CBlewUpException {
  try {
    setLocal(true);
    Tools.deleteRegData(openKey, keyLocation, valueName);
  } finally {
    setLocal(false);
  }
}


/**
 *
 * getIniData
 *
 */
public String getIniData(String applName, String keyName, String defaultValue,
                         String iniFilePath) throws CBlewUpException {
  // The ini path is passed on unchanged and read locally, even when it names a remote drive.
  try {
    setLocal(true);
    return Tools.getIniData(applName, keyName, defaultValue, iniFilePath);
  } finally {
    setLocal(false);
  }
}


/**
 *
 * setIniData
 *
 */
public void setIniData(String applName, String keyName, String valueData, String iniFilePath)
  throws CBlewUpException {
  try {
    setLocal(true);
    Tools.setIniData(applName, keyName, valueData, iniFilePath);
  } finally {
    setLocal(false);
  }
}


/**
 *
 * fileSize
 *
 */
public int fileSize(String fileName)
  throws PathNotFoundException, CBlewUpException, FileNotFoundException, IOException {
  // For a remote path, the DOS- prefix is stripped, fileinfo runs on the server, and its FileSize
  // value is parsed; a value that is not an integer is reported as FileNotFoundException.
  if (isLocalFile(fileName)) {
    try {
      setLocal(true);
      return Tools.fileSize(fileName);
    } finally {
      setLocal(false);
    }
  }

  String fileInfo = getFileInfo(stripDrivePrefix(fileName));
  String fileSize = getFileAttribute(fileInfo, "FileSize");

  try {
    return Integer.parseInt(fileSize);
  } catch (Exception e) {
    throw new FileNotFoundException();
  }
}


/**
 *
 * fileSize
 *
 */
public int fileSize(File file)
  throws PathNotFoundException, CBlewUpException, FileNotFoundException, IOException {
  // Defers straight to the superclass, without the local-or-remote routing the String overload
  // does.
  return super.fileSize(file);
}


/**
 *
 * filePath
 *
 */
public String filePath(String fileName) throws CBlewUpException {
  // Always runs the findpath NLM, even for local names. An answer of exactly "found" is returned
  // as is; anything else is read as "drive:file;" entries, and single-letter drives gain the DOS-
  // prefix. For example, "C:\a.txt;SYS:\b.txt;" becomes "DOS-C:\a.txt;SYS:\b.txt;".
  StringBuffer result = new StringBuffer("");
  NLM nlm = new NLM(getNLMName("findpath"), stripDrivePrefix(fileName));
  String paths = nlm.run();

  // Just return if found.
  if (paths.equals("found")) {
    return paths;
  }

  StringParser pathFinder = new StringParser(paths);

  while (pathFinder.hasMoreTokens()) {
    String drive = pathFinder.parse(":");
    String file = pathFinder.parse(";");

    if (drive.length() == 1) {
      drive = new StringBuffer().append(DOS_DRIVE_PREFIX).append(drive).toString();
    }

    result.append(drive);
    result.append(":");
    result.append(file);
    result.append(";");
  }

  return result.toString();
}


/**
 *
 * fileVersion
 *
 */
public String fileVersion(String fileName) throws CBlewUpException, IOException {
  // For a remote file, the FileVersion value from fileinfo is returned as text, without any
  // numeric parsing.
  if (isLocalFile(fileName)) {
    try {
      setLocal(true);
      return Tools.fileVersion(fileName);
    } finally {
      setLocal(false);
    }
  }

  String fileInfo = getFileInfo(stripDrivePrefix(fileName));
  return getFileAttribute(fileInfo, "FileVersion");
}


/**
 *
 * fileAttributes
 *
 */
public int fileAttributes(String fileName) throws CBlewUpException {
  // Remote attributes are not available; 0 is returned only if notSupported returns normally.
  if (isLocalFile(fileName)) {
    try {
      setLocal(true);
      return Tools.fileAttributes(fileName);
    } finally {
      setLocal(false);
    }
  }

  notSupported("fileAttributes");
  return 0;
}


/**
 *
 * fileDelete
 *
 */
public boolean fileDelete(String fileSpec) throws CBlewUpException {
  // For a remote file, true is returned once the delfile NLM finishes; its output and return code
  // are not examined.
  if (isLocalFile(fileSpec)) {
    try {
      setLocal(true);
      return Tools.fileDelete(fileSpec);
    } finally {
      setLocal(false);
    }
  }

  NLM nlm = new NLM(getNLMName("delfile"), stripDrivePrefix(fileSpec));
  nlm.run();
  return true;
}


/**
 *
 * fileExists
 *
 */
public boolean fileExists(String fileSpec) throws CBlewUpException {
  // For a remote file, only an exact "found" counts as existing, so a list of candidate paths from
  // filePath yields false. The path is also printed to standard output.
  if (isLocalFile(fileSpec)) {
    try {
      setLocal(true);
      return Tools.fileExists(fileSpec);
    } finally {
      setLocal(false);
    }
  }

  String fpath = filePath(fileSpec);
  System.out.println(new StringBuffer().append("filepath = ").append(fpath).toString());
  return fpath.equals("found");
}


/**
 *
 * getBios
 *
 */
public String getBios() throws CBlewUpException {
  // Slices the findvpd output by fixed character positions: 13–21, 22–28, 40–46, and 48 to the
  // end. Output shorter than 48 characters makes substring throw, which is rethrown as
  // CBlewUpException. The result reads "BIOS Version;v;Serial Number;s;Model Number;m;BIOS
  // Date;d;".
  StringBuffer biosData = new StringBuffer();
  NLM nlm = new NLM(getNLMName("findvpd"));
  String readBios = nlm.run();

  try {
    biosData.append("BIOS Version;");
    biosData.append(readBios.substring(13,  22));
    biosData.append(";Serial Number;");
    biosData.append(readBios.substring(22,  29));
    biosData.append(";Model Number;");
    biosData.append(readBios.substring(40,  47));
    biosData.append(";BIOS Date;");
    biosData.append(readBios.substring(48));
    biosData.append(";");

    return biosData.toString();
  } catch (Exception e) {
    throw new CBlewUpException(e.getMessage());
  }
}


/**
 *
 * dateLastAccess
 *
 */
public int dateLastAccess(String fileName) throws PathNotFoundException, TimeFunctionException,
  CBlewUpException, FileNotFoundException, IOException {
  // A remote LastAccessDate that is not an integer gives -1 rather than an exception.
  if (isLocalFile(fileName)) {
    try {
      setLocal(true);
      return Tools.dateLastAccess(fileName);
    } finally {
      setLocal(false);
    }
  }

  String fileInfo = getFileInfo(stripDrivePrefix(fileName));
  String fileSize = getFileAttribute(fileInfo, "LastAccessDate");

  try {
    return Integer.parseInt(fileSize);
  } catch (Exception e) {
    return -1;
  }
}


/**
 *
 * dateLastWrite
 *
 */
public int dateLastWrite(String fileName) throws PathNotFoundException, TimeFunctionException,
  CBlewUpException, FileNotFoundException, IOException {
  // Unlike dateLastAccess, there is no catch here, so a non-numeric LastModifyDate propagates as
  // NumberFormatException.
  if (isLocalFile(fileName)) {
    try {
      setLocal(true);
      return Tools.dateLastWrite(fileName);
    } finally {
      setLocal(false);
    }
  }

  String fileInfo = getFileInfo(stripDrivePrefix(fileName));
  String fileSize = getFileAttribute(fileInfo, "LastModifyDate");

  return Integer.parseInt(fileSize);
}


/**
 *
 * setDateTimeLastWrite
 *
 */
public void setDateTimeLastWrite(String fileName, int year, int month, int day, int hour,
                                 int minutes, int seconds, int milliseconds)
  throws CBlewUpException {
  // Only local files are handled; the return keeps a successful local update from reaching
  // notSupported.
  if (isLocalFile(fileName)) {
    try {
      setLocal(true);
      Tools.setDateTimeLastWrite(fileName, year, month, day, hour, minutes, seconds,
		  milliseconds);
    } finally {
      setLocal(false);
    }
    return;
  }

  notSupported("setDateTimeLastWrite");
}


/**
 *
 * timeCreate
 *
 */
public int timeCreate(String fileName) throws PathNotFoundException, TimeFunctionException,
  CBlewUpException, FileNotFoundException, IOException {
  // A remote CreateTime that is not an integer gives -1.
  if (isLocalFile(fileName)) {
    try {
      setLocal(true);
      return Tools.timeCreate(fileName);
    } finally {
      setLocal(false);
    }
  }

  String fileInfo = getFileInfo(stripDrivePrefix(fileName));
  String fileSize = getFileAttribute(fileInfo, "CreateTime");

  try {
    return Integer.parseInt(fileSize);
  } catch (Exception e) {
    return -1;
  }
}


/**
 *
 * timeLastAccess
 *
 */
public int timeLastAccess(String fileName) throws PathNotFoundException, TimeFunctionException,
  CBlewUpException, FileNotFoundException, IOException {
  if (isLocalFile(fileName)) {
    try {
      setLocal(true);
      return Tools.timeLastAccess(fileName);
    } finally {
      setLocal(false);
    }
  }

  String fileInfo = getFileInfo(stripDrivePrefix(fileName));
  String fileSize = getFileAttribute(fileInfo, "LastAccessTime");

  try {
    return Integer.parseInt(fileSize);
  } catch (Exception e) {
    return -1;
  }
}


/**
 *
 * timeLastWrite
 *
 */
public int timeLastWrite(String fileName) throws PathNotFoundException, TimeFunctionException,
  CBlewUpException, FileNotFoundException, IOException {
  // Like dateLastWrite, a non-numeric LastModifyTime propagates as NumberFormatException.
  if (isLocalFile(fileName)) {
    try {
      setLocal(true);
      return Tools.timeLastWrite(fileName);
    } finally {
      setLocal(false);
    }
  }

  String fileInfo = getFileInfo(stripDrivePrefix(fileName));
  String fileSize = getFileAttribute(fileInfo, "LastModifyTime");

  return Integer.parseInt(fileSize);
}


/**
 *
 * contentString
 *
 */
public String contentString(String fileName, int start, int size)
  throws FileOpenException, PathNotFoundException, FileReadException, CBlewUpException,
  FileNotFoundException, IOException {
  if (isLocalFile(fileName)) {
    try {
      setLocal(true);
      return Tools.contentString(fileName, start, size);
    } finally {
      setLocal(false);
    }
  }

  copyFile(fileName, new StringBuffer().append(REMOTE_COPY_DIR).append(COPY_FILENAME).toString());
  String result = contentString(new StringBuffer().append(LOCAL_COPY_DIR).append(COPY_FILENAME).toString(), start, size);
  return result;
}


/**
 *
 * renameFile
 *
 */
public int renameFile(String oldFileName, String newFileName)
  throws AccessDeniedException, PathNotFoundException, CBlewUpException, FileNotFoundException,
  IOException {
  // Only a local-to-local rename is carried out; every pairing that involves a remote path goes to
  // notSupported.
  if (isLocalFile(oldFileName)) {
    if (isLocalFile(newFileName)) {
      try {
        setLocal(true);
        return Tools.renameFile(oldFileName, newFileName);
      } finally {
        setLocal(false);
      }
    } else {
      notSupported("renameFile");
    }
  } else {
    if (isLocalFile(newFileName)) {
      notSupported("renameFile");
    } else {
      notSupported("renameFile");
    }
  }
  return 0;
}


/**
 *
 * isConnected
 *
 */
public boolean isConnected(String hostName) throws CBlewUpException {
  // The ping runs from the local machine. Any exception, checked or not, is rethrown as
  // CBlewUpException carrying only its message.
  try {
    setLocal(true);
    return Tools.ping(hostName);
  } catch (Exception e) {
    throw new CBlewUpException(e.getMessage());
  } finally {
    setLocal(false);
  }
}


/**
 *
 * changeDir
 *
 */
public int changeDir(String FilePath) throws CBlewUpException {
  // Only a local path changes the directory; remote paths go to notSupported.
  if (isLocalFile(FilePath)) {
    try {
      setLocal(true);
      return Tools.changeDir(FilePath);
    } finally {
      setLocal(false);
    }
  }
  else {
    notSupported("changeDir");
  }
  return 0;
}


/**
 *
 * createDir
 *
 */
public boolean createDir(String dirName) {
  // Every failure, including those while switching implementations, becomes false. A remote
  // directory counts as created only when the makedir NLM's return code is 0.
  try {
    if (isLocalFile(dirName)) {
      try {
        setLocal(true);
        return Tools.createDir(dirName);
      } finally {
        setLocal(false);
      }
    }

    NLM nlm = new NLM(getNLMName("makedir"), stripDrivePrefix(dirName));
    nlm.run();

    return nlm.getRunRC() == 0;
  } catch (Exception e) {
    return false;
  }
}

/**
 *
 * getCurrentDir
 *
 */
public String getCurrentDir() throws CBlewUpException {
  // Reports the local process's current directory, never a server path.
  try {
    setLocal(true);
    return Tools.getCurrentDir();
  } finally {
    setLocal(false);
  }
}


/**
 *
 * block
 *
 */
public void block() throws SemaphoreOpenException, CBlewUpException {
  // The semaphore is held on the local machine.
  try {
    setLocal(true);
    Tools.block();
  } finally {
    setLocal(false);
  }
}


/**
 *
 * unblock
 *
 */
public void unblock() throws SemaphoreOpenException, CBlewUpException {
  try {
    setLocal(true);
    Tools.unblock();
  } finally {
    setLocal(false);
  }
}


/**
 *
 * remainingDriveSpace
 *
 */
public long remainingDriveSpace(char driveLetter) throws CBlewUpException {
  // The letter names a local drive; server volumes are never queried here.
  try {
    setLocal(true);
    return Tools.remainingDriveSpace(driveLetter);
  } finally {
    setLocal(false);
  }
}


/**
 *
 * driveSpace
 *
 */
public long driveSpace(String path) throws CBlewUpException {
  // Only a one-character path such as "C" is passed on; "C:" has length 2 and goes to
  // notSupported.
  if (path.length() == 1) {
    try {
      setLocal(true);
      return Tools.driveSpace(path);
    } finally {
      setLocal(false);
    }
  }
  else {
    notSupported("driveSpace");
  }
  return 0L;
}


/**
 *
 * checkDriveSpace
 *
 */
public boolean checkDriveSpace(File target) throws CBlewUpException {
  // The space check runs only for local targets; the remote branch below reports enough space
  // without asking the server.
  if (isLocalFile(target.getPath())) {
    try {
      setLocal(true);
      return Tools.checkDriveSpace(target);
    } finally {
      setLocal(false);
    }
  }
  else {
    try {
      String drive = getDrive(target.getPath());
      // Space on remote drives is not checked; always report enough space.
      return true;
    } catch (Exception e) {
      throw new CBlewUpException(e.getMessage());
    }
  }
}


/**
 *
 * spawnNormal
 *
 */
public int spawnNormal(String command) throws CBlewUpException {
  // Every spawn variant runs its command on the local machine through the local implementation.
  try {
    setLocal(true);
    return Tools.spawnNormal(command);
  } finally {
    setLocal(false);
  }
}


/**
 *
 * spawnAsyncNormal
 *
 */
public boolean spawnAsyncNormal(String command) throws CBlewUpException {
  try {
    setLocal(true);
    return Tools.spawnAsyncNormal(command);
  } finally {
    setLocal(false);
  }
}


/**
 *
 * spawn
 *
 */
public int spawn(String command) throws CBlewUpException {
  try {
    setLocal(true);
    return Tools.spawn(command);
  } finally {
    setLocal(false);
  }
}


/**
 *
 * spawnAsync
 *
 */
public boolean spawnAsync(String command) throws CBlewUpException {
  try {
    setLocal(true);
    return Tools.spawnAsync(command);
  } finally {
    setLocal(false);
  }
}


/**
 *
 * spawnDetached
 *
 */
public void spawnDetached(String command) throws CBlewUpException {
  try {
    setLocal(true);
    Tools.spawnDetached(command);
  } finally {
    setLocal(false);
  }
}


/**
 *
 * spawnCommand
 *
 */
public void spawnCommand(String command) throws CBlewUpException {
  try {
    setLocal(true);
    Tools.spawnCommand(command);
  } finally {
    setLocal(false);
  }
}


/**
 *
 * getCRC
 *
 */
public int getCRC(String fileName) throws FileOpenException, CBlewUpException {
  // For a remote file, it is staged on the server, and the CRC of the staged copy is taken through
  // the shared drive. Any failure in either step is rethrown as CBlewUpException with the original
  // message.
  if (isLocalFile(fileName)) {
    try {
      setLocal(true);
      return Tools.getCRC(fileName);
    } finally {
      setLocal(false);
    }
  }
  else {
    try {
      copyFile(fileName, new StringBuffer().append(REMOTE_COPY_DIR).append(COPY_FILENAME).toString());
      int crc = getCRC(new StringBuffer().append(LOCAL_COPY_DIR).append(COPY_FILENAME).toString());
      return crc;
    } catch (Exception e) {
      throw new CBlewUpException(e.getMessage());
    }
  }
}


/**
 *
 * zapDirectory
 *
 */
public void zapDirectory(String directory) throws RemoveDirectoryException, CBlewUpException {
  // A remote directory is removed by the rmdir NLM; any exception from it is reported as
  // DirectoryNotEmptyException, whatever the cause.
  if (isLocalFile(directory)) {
    try {
      setLocal(true);
      Tools.zapDirectory(directory);
    } finally {
      setLocal(false);
    }
  } else {
    try {
      NLM nlm = new NLM(getNLMName("rmdir"), stripDrivePrefix(directory));
      nlm.run();
    } catch (Exception e) {
      throw new DirectoryNotEmptyException();
    }
  }
}


/**
 *
 * eraseFiles
 *
 */
public void eraseFiles(String path) throws CBlewUpException {
  // For a remote path, the stripped path is handed to the same delfile NLM that fileDelete uses.
  if (isLocalFile(path)) {
    try {
      setLocal(true);
      Tools.eraseFiles(path);
    } finally {
      setLocal(false);
    }
  }
  else {
    NLM nlm = new NLM(getNLMName("delfile"), stripDrivePrefix(path));
    nlm.run();
  }
}


/**
 *
 * zapRegKey
 *
 */
public void zapRegKey(String keyName) throws RegistryException, CBlewUpException {
  // The key is removed from the local registry only.
  try {
    setLocal(true);
    Tools.zapRegKey(keyName);
  } finally {
    setLocal(false);
  }
}


/**
 *
 * enumKeys
 *
 */
public String enumKeys(String openKey, String keyLocation)
  throws RegistryException, CBlewUpException {
  try {
    setLocal(true);
    return Tools.enumKeys(openKey, keyLocation);
  } finally {
    setLocal(false);
  }
}


/**
 *
 * copyDirectory
 *
 */
public void copyDirectory(String sourceDir, String targetDir)
  throws CreateDirectoryException, FileCopyException, CBlewUpException {
  // Uses the same four-way local/remote split as copyFile, but each cross-machine leg is carried
  // out through copyFile calls.
  if (isLocalFile(sourceDir)) {
    if (isLocalFile(targetDir)) {
      try {
        setLocal(true);
        Tools.copyDirectory(sourceDir, targetDir);
      } finally {
        setLocal(false);
      }
    }
    // sourceDir local and targetDir remote
    else {
      // For an absolute source, everything through the first ":\" is dropped, so "e:\data\app"
      // becomes "data\app" inside the staging directory.
      File sDir = new File(sourceDir);
      String copyDir = sourceDir;

      // source is absolute path
      if (sDir.isAbsolute()) {
        StringParser sp = new StringParser(sourceDir);
        sp.parse(":\\");
        copyDir = sp.right();
      }

      // The source goes into staging through the shared drive, and the server then copies it from
      // the SYS: view of the same relative path to the target.
      copyFile(sourceDir, new StringBuffer().append(LOCAL_COPY_DIR).append(copyDir).toString());
      copyFile(new StringBuffer().append(REMOTE_COPY_DIR).append(copyDir).toString(),
		targetDir);
    }
  }
  else {
    if (isLocalFile(targetDir)) {
      File sDir = new File(sourceDir);
      String copyDir = sourceDir;

      // source is absolute path
      if (sDir.isAbsolute()) {
        StringParser sp = new StringParser(sourceDir);
        sp.parse(":\\");
        copyDir = sp.right();
      }

      // This mirrors the local-to-remote case: the server copies into staging, and the local side
      // then reads the staged copy out to the target.
      copyFile(sourceDir, new StringBuffer().append(REMOTE_COPY_DIR).append(copyDir).toString());
      copyFile(new StringBuffer().append(LOCAL_COPY_DIR).append(copyDir).toString(),
		stripDrivePrefix(targetDir));
    }
    // sourceDir remote and targetDir remote
    else {
      // Both stripped paths reach the NLM as a single string, separated by one space.
      NLM nlm = new NLM(getNLMName("CopyFile"), new StringBuffer().append(stripDrivePrefix(sourceDir)).append(" ").append(stripDrivePrefix(targetDir)).toString());
      nlm.run();
    }
  }
}


/**
 *
 * copyFile
 *
 */
public void copyFile(String sourceFile, String targetFile)
  throws CreateDirectoryException, FileCopyException, CBlewUpException {
  // Every copy, including the recursive staging legs, is logged with its source and target.
  Tools.put(new StringBuffer().append(this.getClass().getName()).append(".copyFile():  ").append(sourceFile).append(" to ").append(targetFile).toString());

  // Four cases: local to local is delegated, the two mixed cases go through staging in two
  // recursive calls, and remote to remote runs the CopyFile NLM.
  if (isLocalFile(sourceFile)) {
    if (isLocalFile(targetFile)) {
      try {
        setLocal(true);
        Tools.copyFile(sourceFile, targetFile);
      } finally {
        setLocal(false);
      }
    }
    // sourceFile local and targetFile remote
    else {
      String copyFile = new File(sourceFile).getName();
      copyFile(sourceFile, new StringBuffer().append(LOCAL_COPY_DIR).append(COPY_FILENAME).toString());
      copyFile(new StringBuffer().append(REMOTE_COPY_DIR).append(COPY_FILENAME).toString(), targetFile);
    }
  }
  else {
    if (isLocalFile(targetFile)) {
      String copyFile = new File(sourceFile).getName();
      // "SYS:\SYSTEM\UC\RUN\HELLO.NLM" is first copied on the server into the staging file, and
      // then copied from the shared-drive view of staging to the local target.
      copyFile(sourceFile, new StringBuffer().append(REMOTE_COPY_DIR).append(COPY_FILENAME).toString());
      copyFile(new StringBuffer().append(LOCAL_COPY_DIR).append(COPY_FILENAME).toString(), targetFile);
    }
    // sourceFile remote and targetFile remote
    else {
      // Both paths have any DOS- prefix stripped, so "DOS-C:\autoexec.bat" reaches the NLM as
      // "C:\autoexec.bat".
      NLM nlm = new NLM(getNLMName("CopyFile"), new StringBuffer().append(stripDrivePrefix(sourceFile)).append(" ").append(stripDrivePrefix(targetFile)).toString());
      nlm.run();
    }
  }
}


/**
 * Only a move between two local paths is delegated; every other pairing goes to notSupported.
 */
public void delayedMove(String sourceFile, String targetFile)
  throws CBlewUpException {
  if (isLocalFile(sourceFile)) {
    if (isLocalFile(targetFile)) {
      try {
        setLocal(true);
        Tools.delayedMove(sourceFile, targetFile);
      } finally {
        setLocal(false);
      }
    }
    else {
      notSupported("delayedMove");
    }
  }
  else {
    if (isLocalFile(targetFile)) {
      notSupported("delayedMove");
    }
    else {
      notSupported("delayedMove");
    }
  }
}

public void undoDelayedMove(String source, String target)
  throws CBlewUpException, IOException {
  notSupported("undoDelayedMove");
}

/**
 * Only local files can be scheduled for erasing.
 */
public void  delayedErase(String sourceFile)
  throws CBlewUpException {
  if (isLocalFile(sourceFile)) {
    try {
      setLocal(true);
      Tools.delayedErase(sourceFile);
    } finally {
      setLocal(false);
    }
  }
  else {
    notSupported("delayedErase");
  }
}


/**
 *
 * tempName
 *
 */
public String tempName(String target) throws CBlewUpException {
  // The temporary name is produced by the local implementation.
  try {
    setLocal(true);
    return Tools.tempName(target);
  } finally {
    setLocal(false);
  }
}


/**
 *
 * disableSystemMessages
 *
 */
public void disableSystemMessages(boolean msgFlag)
  throws CBlewUpException {
  // Affects the local machine's messages, just as the static block does directly through
  // ToolsForWindows.
  try {
    setLocal(true);
    Tools.disableSystemMessages(msgFlag);
  } finally {
    setLocal(false);
  }
}

/**
 *
 * getShortName
 *
 */
public String getShortName(String longFileName) throws CBlewUpException {
  // Remote names go to notSupported; "" is returned only if that call returns normally.
  if (isLocalFile(longFileName)) {
    try {
      setLocal(true);
      return Tools.getShortName(longFileName);
    } finally {
      setLocal(false);
    }
  }
  else {
    notSupported("getShortName");
  }
  return "";
}

/**
 *
 * getLocalFixedDrives
 *
 *
 **/
public String getLocalFixedDrives() {
  // A CBlewUpException from the query gives "", and a failure while restoring the Netware
  // implementation is swallowed, so this method declares no checked exceptions.
  String localFixedDrives = null;
  try {
    setLocal(true);
    localFixedDrives = Tools.getLocalFixedDrives();
  } catch( CBlewUpException e ) {
    localFixedDrives = "";
  } finally {
    try {
      setLocal(false);
    } catch( CBlewUpException e ) {
    }
  }
  return localFixedDrives;
}

/*****************************************************************************************
*
* getCurrentSystemTime
*
* DESCRIPTION:
*
* The system time is not available here; this method always
* returns "00:00:00".
*
* PARAMETERS:
* [void]
*
* RETURNS:
* [String]
*
******************************************************************************************/
public String getCurrentSystemTime(){
	return "00:00:00";
}

/**
 * The message text is passed to notSupported in place of a method name.
 */
public void openURLinSystemBrowser(String url) throws CBlewUpException, NotSupportedException, IOException {
  notSupported("Default browser not found");
}

/**
 * Returns true for any name, and never throws.
 */
public boolean isReadOnly(String fileName) throws FileNotFoundException {
  return true;
}

/**
 * Instance natives come from the library loaded in the static block and throw UnsatisfiedLinkError
 * if that load failed.
 */
public native String getWindowsFolder() throws CBlewUpException, NotSupportedException;

public native String getSystemFolder() throws CBlewUpException, NotSupportedException;

public native String getDesktopFolder() throws CBlewUpException;

public native String getProgramFilesFolder() throws CBlewUpException, NotSupportedException;

public native String getSubKeyList(String openKey, String keyLocation) throws CBlewUpException, NotSupportedException, RegOpenKeyExException ;

public native String getFileVersion(String strFileName) throws CBlewUpException;

public native boolean isWFileProtected(String filename) throws CBlewUpException, NotSupportedException;


/**
 * Makes no shortcut and always returns false.
 */
public boolean createShortcutWin(String iconLocation, String filePath, String shortCutDescription, String target) throws CBlewUpException, NotSupportedException{
 return false;


}
/**
 * Shows nothing and always returns 0.
 */
public int showDialog(String Message,int MessageType,String Title){

int retval = 0;
return retval;

}
/**
 * Opens a modal Swing question dialog with no parent frame and returns the index of the chosen
 * option, or JOptionPane.CLOSED_OPTION (-1) if the dialog is closed.
 */
public int showOptionDialog(String Message ,String Title,int OptionType,String[] Options,String defaultOption){

   int n = -1;
    n = JOptionPane.showOptionDialog(null,
    Message,
		Title,
		OptionType,
		JOptionPane.QUESTION_MESSAGE,
		null,
		 Options,
       defaultOption);
			 

return n;


}
/**
 * Native, like the folder queries above, so it too depends on the library load in the static
 * block.
 */
public native void setRegDataEx(String openKey, String keyLocation, String valueLocation,String keyValue, String flag) throws RegCreateKeyException, RegSetValueException, CBlewUpException;


}
