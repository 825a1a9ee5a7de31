package com.ibm.uc.util;

import com.ibm.net.ftp.FTPFile;
import com.ibm.surfin.Update;
import com.ibm.uc.log.UCLog;

import java.io.File;
import java.io.FileFilter;
import java.io.FileInputStream;
import java.io.ObjectInputStream;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.Vector;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * <p>Title: UpdateTypeIdentifier.java</p>
 * <p>Description: This class handles the update type detection (legacy, no
 * legacy, etc).</p>
 * @see Update
 * @see FTPFile
 */


public class UpdateTypeIdentifier {
  private final static Logger logger = UCLog.logger;

  public static final int UNKNOWN   = 0;
  public static final int LEGACY    = 1;
  public static final int NO_LEGACY = 2;


  /* Legacy is detect if any of the strings represent file names */
  private static final String[] LEGACY_RECOGNIZER_FILES = {"UpgradeRecognizer.class", "UpgradeRecognizer.jar"};
  /* No legacy is detect if any of the files has this extension */
  private static final String NO_LEGACY_UPDATE_DESCRIPTOR_EXTENSION = ".xml";

  /**
   * Set once by the constructors and never changed afterwards.
   */
  private int updateType = UNKNOWN;

  public UpdateTypeIdentifier(File[] updateFiles) {
    init(updateFiles);
  } /** <init> */

  public UpdateTypeIdentifier(File updateDirectory) {
    init(getUpdateFilesFromDir(updateDirectory));
  } /** <init> */

  public UpdateTypeIdentifier(Update update) {
    init(getupdateFilesFromUpdate(update));
  } /** <init> */


  /** Returns any of UNKNOWN, LEGACY, NO_LEGACY */
  public int getUpdateType() {
    return updateType;
  } /** </get> */


  public boolean isLegacy() {
    if (this.getUpdateType() == LEGACY)
      return true;
    return false;
  } /** <isLegacy> */


  public boolean isNoLegacy() {
    if (this.getUpdateType() == NO_LEGACY)
      return true;
    return false;
  } /** </isNoLegacy> */


  private void init(File[] updateFiles) {
    // A null array is rejected here. An empty array is accepted and yields UNKNOWN.
    if (updateFiles == null)
      throw new NullPointerException("updateFiles array can not be null");

    updateType = findUpdateType(updateFiles);
  }/*</init>*/



  /**
   * Legacy detection runs first and wins. A set containing both UpgradeRecognizer.jar and a
   * descriptor .xml is LEGACY. Only bare file names are compared, never directories. An empty
   * array gives UNKNOWN.
   */
  private static int findUpdateType(File[] updateFiles) {
    // Convert all files to String names
    String[] fileNames = new String[updateFiles.length];
    for (int i=0; i<updateFiles.length; i++) {
      fileNames[i] = updateFiles[i].getName();
    }
    // Search for legacy recognized files
    for (int i=0; i<fileNames.length; i++) {
      for (int j=0; j<LEGACY_RECOGNIZER_FILES.length; j++) {
        // Recognizer names must match exactly, including case.
        if (LEGACY_RECOGNIZER_FILES[j].equals(fileNames[i]))
          return LEGACY;
      }/*</for>*/
    }/*</for>*/

    // No legacy search
    for (int i=0; i<fileNames.length; i++) {
      // The extension test ignores case, so "UPDATE.XML" counts as NO_LEGACY.
      if (fileNames[i].toLowerCase().endsWith(NO_LEGACY_UPDATE_DESCRIPTOR_EXTENSION))
        return NO_LEGACY;
    }/*<for>*/

    // If we got here, we were not able to detect the update type
    return UNKNOWN;
  }/*</findUpdateType>*/


  /**
   * @param updateDirectory File.
   * @return an array with all the files in the update directory, including
   * the ones found in its immediate subdirectories.
   */
  private static File[] getUpdateFilesFromDir(File updateDirectory) {
    // Collects only the top level and its immediate subdirectories. Anything nested deeper is
    // never examined. A non-directory argument throws IllegalArgumentException.
    if (!updateDirectory.isDirectory()) {
      throw new IllegalArgumentException(new StringBuffer("updateDirectory must be a directory: ").append(updateDirectory).toString());
    }
    ArrayList fileList = new ArrayList();

    // First add all the files found in the update main folder.
    addFileToFileList(updateDirectory, fileList);

    // Finally add files found inside doc, image, update, etc: folders
    File[] directories = updateDirectory.listFiles(directoriesFileFilter);
    for (int i=0; i<directories.length; i++) {
      addFileToFileList(directories[i], fileList);
    }/*</for>*/
    return (File[])fileList.toArray(new File[0]);
  } /** </getUpdateFilesFromDir> */


  private static void addFileToFileList(File dir, ArrayList fileList) {
    if (!dir.isDirectory()) {
      throw new IllegalArgumentException(new StringBuffer("dir must be a directory").append(dir).toString());
    }/*</if> */
    // Only regular files are added. Subdirectory entries are skipped, because the caller handles
    // those separately.
    File[] files = dir.listFiles(filesFileFilter);
    // Add all of them to the input list
    for (int i=0; i<files.length; i++) {
      fileList.add(files[i]);
    }/*</for>*/
  } /** </addFileToFileList> */



    /**
     * Collects the base, doc and reco files of the update.
     * @param update Update. The update to extract the files from
     * @return a File[] array with the files found in the update
     */
  private static File[] getupdateFilesFromUpdate(Update update) {
    ArrayList ftpFiles = new ArrayList();
    Vector fileVector;

    // Add all files to the index
    fileVector = update.getBaseFiles();
    // Missing file groups come back as null and are skipped rather than failing.
    if (fileVector != null)
      ftpFiles.addAll(fileVector);

    fileVector = update.getDocFiles();
    if (fileVector != null)
      ftpFiles.addAll(fileVector);

    fileVector = update.getRecoFiles();
    if (fileVector != null)
      ftpFiles.addAll(fileVector);

    // Convert all FTPFiles to File's
    ArrayList fileList = new ArrayList();
    // Each FTPFile name is wrapped in a File only so findUpdateType can read its name. An element
    // that is not an FTPFile, or whose conversion throws, is logged and left out.
    for (Iterator i = ftpFiles.iterator(); i.hasNext(); ) {
      FTPFile file;
      try {
        file = (FTPFile)i.next();
        fileList.add(new File(file.fileName()));
      } catch (Exception e) {
        logger.log(Level.SEVERE,"Unexpected exception: ", e);
      }
    }/*</for> */


    return (File[])fileList.toArray(new File[0]);
  } /** </getupdateFilesFromUpdate> */




  private static FileFilter filesFileFilter =  new
      FileFilter() {
    public boolean accept(java.io.File pathname) {
      return pathname.isFile();
    }/*</accept>*/

  };

  private static FileFilter directoriesFileFilter =  new
      FileFilter() {
    public boolean accept(java.io.File pathname) {
      return pathname.isDirectory();
    }/*</accept>*/

  };

  public String getUpdateTypeAsString() {
    String updateTypeString;
    if (updateType == LEGACY)
      updateTypeString = "LEGACY";
    else if (updateType == NO_LEGACY)
      updateTypeString = "NO_LEGACY";
    else
      updateTypeString = "UNKNOWN";
    return updateTypeString;
  }/*</getUpdateTypeAsString> */


    /**
     * @param args String[] : none
     */
    public static void main(String[] args) {
      // Manual check of the directory and Update constructors against a fixed local folder. It
      // logs every result at SEVERE so the output always shows.
      File[] listOfUpdateFolders = new File("C:\\testUpdates").listFiles(directoriesFileFilter);
      // Test the File[] constructor
      logger.log(Level.SEVERE, "---> Testing directory constructor\n\n\n");
      for (int i=0; i<listOfUpdateFolders.length; i++) {
        StringBuffer log = new StringBuffer();
        log.append(new StringBuffer("\n\n\n").append(i).append("  -------------->  Identified update in folder: ").append(listOfUpdateFolders[i]).toString());
        UpdateTypeIdentifier identifier = new UpdateTypeIdentifier(listOfUpdateFolders[i]);
        log.append(new StringBuffer(" --> ").append(identifier.getUpdateTypeAsString()).append("\n").toString());
        log.append(new StringBuffer("\nUpdate type:  ").append(identifier.getUpdateType()).toString());
        log.append(new StringBuffer("\nIs legacy:    ").append(identifier.isLegacy()).toString());
        log.append(new StringBuffer("\nIs no legacy: ").append(identifier.isNoLegacy()).toString());
        logger.severe(log.toString());
      }


      // Test the Update constructor
      logger.log(Level.SEVERE, "\n\n\n---> Testing update constructor\n\n\n");
      java.util.ArrayList updFilesList = new java.util.ArrayList();
      // First populate the list with the update files found in the listOfUpdateFolders folders
      for (int i=0; i<listOfUpdateFolders.length; i++) {
        File[] updFiles = getUpdateFilesFromDir(listOfUpdateFolders[i]);
        for (int j=0; j<updFiles.length; j++) {
          // Only files ending in ".upd", in any case, are read back as serialized Update objects.
          if (updFiles[j].getName().toLowerCase().endsWith(".upd")) {
            updFilesList.add(updFiles[j]);
          }
        }
      }/*</for> */

      // Read them and construct all the updates
      ArrayList updatesList = new ArrayList();
      for (Iterator i=updFilesList.iterator(); i.hasNext(); ) {
        java.io.File file = (java.io.File)i.next();
        FileInputStream fis = null;
        try {
          fis = new FileInputStream(file);
          ObjectInputStream in = new ObjectInputStream(fis);
          try {
            Update update = (Update) in.readObject();
            updatesList.add(update);
          } finally {
            in.close();
          }
        } catch (Exception e) {
          // A file that cannot be read or deserialized is logged and skipped, so the remaining
          // updates are still checked.
          logger.log(Level.SEVERE,"Exception reading file", e);
        } finally {
          if (fis != null) {
            try {
              fis.close();
            } catch (java.io.IOException e) {
              logger.log(Level.SEVERE,"Exception closing file", e);
            }
          }
        }/*</try> */
      }/*</for>*/

      // Finally check the type of each update
      int counter = 0;
      for (Iterator i=updatesList.iterator(); i.hasNext(); ) {
        Update update = (Update)i.next();
        StringBuffer log = new StringBuffer();
        log.append(new StringBuffer("\n\n\n").append(counter++).append("  -------------->  Update: ").append(update.getName()).toString());
        UpdateTypeIdentifier identifier = new UpdateTypeIdentifier(update);
        log.append(new StringBuffer(" --> ").append(identifier.getUpdateTypeAsString()).append("\n").toString());
        log.append(new StringBuffer("\nUpdate type:  ").append(identifier.getUpdateType()).toString());
        log.append(new StringBuffer("\nIs legacy:    ").append(identifier.isLegacy()).toString());
        log.append(new StringBuffer("\nIs no legacy: ").append(identifier.isNoLegacy()).toString());
        logger.severe(log.toString());
      }
    }/*</main>*/

}/*</public class UpdateTypeIdentifier>*/
