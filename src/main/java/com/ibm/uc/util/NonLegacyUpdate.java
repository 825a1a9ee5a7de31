/*
 * Reads an update descriptor XML file and turns it into one update: its id, description,
 * unattended install, uninstall and extract commands, the expected return codes, and five sets of
 * FileAttributes (descriptor, external detection, installation, documentation and license files)
 * whose names are resolved against the descriptor's own directory. The constructor checks the
 * file, records the base path, sets the default repository from the UcSdk "smbRepository" setting,
 * loads the descriptor, and only then names the parent directory after the id. The copy methods
 * place a chosen set under repository/parentDirectory/. installUpdate and uninstallUpdate run the
 * descriptor's commands and compare each exit code with the return code text from the descriptor.
 */
package com.ibm.uc.util;

import com.ibm.surfin.UCProperties;
import com.ibm.surfin.Update;
import com.ibm.uc.log.UCLog;
import com.ibm.uc.recognizer.GenericSystemRecognizer;
import com.ibm.uc.util.exception.DirectoryNotFoundException;
import com.ibm.uc.util.exception.FileNotFoundException;
import com.ibm.uc.xml.FileAttributes;
import com.ibm.uc.xml.GenericUpdateRecognizer;
import com.ibm.uc.xml.XMLDescriptor;

import ibm.upgrader.tools.CBlewUpException;
import ibm.upgrader.tools.CreateDirectoryException;
import ibm.upgrader.tools.FileCopyException;
import ibm.upgrader.tools.Tools;

import java.io.File;
import java.io.IOException;
import java.util.HashSet;
import java.util.Iterator;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.xml.parsers.ParserConfigurationException;

import org.xml.sax.SAXException;

/**
 * Instances come only from the parsing constructors. Afterwards the public setters can still move
 * the target repository, rename the parent directory or replace the extract command, and every
 * later copy or install uses those new values.
 */
public class NonLegacyUpdate {

	/*
	 * This class encapsulate all the files a Update has, descriptor files, instaltion files, documenatation files,
	 * external detection files and license files.
	 * 
	 * */

	private static final int DESCRIPTOR_FILES = 1;
	/**
	 * The type codes 1 to 5 pick a file set in verifyFileTypeExists and copyFilesToRepository. Any
	 * other value throws FileNotFoundException in the first method and makes the second return
	 * without copying.
	 */
	private static final int INSTALLATION_FILES = 2;
	private static final int DOCUMENTATION_FILES = 3;
	private static final int EXTERNAL_DETECTION_FILES = 4;
	private static final int LICENSE_FILES = 5;
	/**
	 * Name of the subdirectory created under a repository for this update. The constructor sets it
	 * to the descriptor id, and createOldUpdateInformation also uses it.
	 */
	private String                  sParentDirectoryName                    = null;
	private String                  sXMLFileName                            = null;
	/**
	 * Directory that holds the descriptor XML. Every FileAttributes name is read relative to this
	 * directory when files are verified, copied or deleted.
	 */
	private String                  sBasePathName                           = null;
	/**
	 * Changed only through setTargetRepositoryPath, which stores a path only if it names an
	 * existing directory at that moment.
	 */
	private String                  sRepositoryPath                         = null;
	private String                  sId                                     = null;
	private String                  sDescription                            = null;
	private String                  sUnattendedInstallCommmand              = null;
	private String                  sExtractCommand                         = null;

	/**
	 * Kept as text. installUpdate compares it, trimmed and ignoring case, with the decimal form of
	 * the spawned process exit code.
	 */
	private String                  sUnattendedInstallRC                    = null;
	private String					m_UnattendedUninstallCommmand			= null;
	private String					m_UnattendedUninstallRC					= null;
	/**
	 * Each set holds FileAttributes. The installation, documentation and license sets stay null
	 * when the update is built with loadAllFiles false, so their getters then return null.
	 */
	private HashSet                  sDescriptorFiles                        = null;
	private HashSet                  sInstallationFiles                      = null;
	private HashSet                  sDocumentationFiles                     = null;
	private HashSet                  sExternalDetectionFiles                 = null;
	private HashSet                  sLicenseFiles                           = null;

	/**
	 * Passed to GenericUpdateRecognizer in fitsOnSystem before each applicability check.
	 */
	private static final String xmlPathFile                                  = Tools.getUCInstallDir() + "SYSRECO.XML";
	
	/**
	 * Root used by copyDocsToUCReadmeSection. The documentation files land in a subdirectory of it
	 * named after the parent directory name.
	 */
	private static final String ReadmeSectionFileCache                       = Tools.getUCInstallDir() + "ReadmeFiles";
	/**
	 * Read once when the class loads, so a later change of session directory does not reach
	 * setUCSessionAsRepository.
	 */
	private static final String StaticUCCache                                = Tools.getSessionDir() ;
	
	private boolean                 bExternalDetection                      = false;
	/**
	 * Becomes true only after all five sets loaded and, when validation is on, were found on disk.
	 * copyAllFilesToRepository refuses to run until it is true.
	 */
	private boolean                 bisValidated                            = false;

	private File                    fxml                                    = null;

	private static final String FILE_SEP = System.getProperty("file.separator");
	private static final Logger logger = UCLog.logger;
	
	/**
	 * When false, verifyFileTypeExists returns true at once, so the file sets are accepted without
	 * any disk check.
	 */
	private boolean bValidateFiles = true;
	
	/**
	 * Delegates with file validation switched on.
	 */
	public NonLegacyUpdate(String sXMLFile, boolean loadAllFiles) throws FileNotFoundException, DirectoryNotFoundException, IOException, ParserConfigurationException, SAXException {
		this ( sXMLFile, loadAllFiles, true);
	}
	
	/**
	 * The order of steps matters. The base path must be set before loading, because verification
	 * resolves names against it. The default repository is resolved before the XML is parsed, so a
	 * missing repository setting fails the constructor first. The parent directory name comes last
	 * because the id is only known after loading.
	 */
	public NonLegacyUpdate(String sXMLFile, boolean loadAllFiles, boolean bvalidatefiles) throws FileNotFoundException, DirectoryNotFoundException, IOException, ParserConfigurationException, SAXException {

		bValidateFiles = bvalidatefiles;
		logger.entering("try to build the Class", sXMLFile);
		logger.log(Level.FINEST, "Verify all the files in the Update ", String.valueOf(loadAllFiles));
		// A null or empty path fails at once, before any File is built.
		if (sXMLFile == null || sXMLFile.length() == 0) {
			throw (new FileNotFoundException("The XML File does not exist : NULL value"));
		}

		fxml = new File(sXMLFile);
		// isFile is false for directories and for missing paths, so both cases throw here.
		if (!fxml.isFile()) {
			throw (new FileNotFoundException("The XML File is not a File : " + sXMLFile));
		}
		logger.log(Level.INFO, "Processing the file : ", fxml);
		logger.log(Level.INFO, "Processing the file : " + fxml.getCanonicalPath());
		
		setBasePathName(fxml.getParent());
		setXMLFileName(fxml.getName());
	
		setTargetRepositoryPath(getDeafultRepositoryPath());
	
		// Cleared first so that a load with only recognizer files leaves it false.
		bisValidated = false;
		loadUpdateInformation(loadAllFiles);
	
		setParentDirectoryName(getId());
		logger.log(Level.INFO, "The file descriptor has all its files (it is an update)", sXMLFile);
		logger.exiting("the object was succesfully created", sXMLFile);
		
	}
	
	/***
	 * 
	 * This method launches the generic System Recognizer (gathers the system information).
	 */
	private void runGenericSystemReco() throws Exception{

		new GenericSystemRecognizer().getSysInfo();
		
	}
	
	/* Load all the information from the File descriptor  */
	private void loadUpdateInformation(boolean loadAllFiles) throws IOException, SAXException, ParserConfigurationException, FileNotFoundException {

		logger.log(Level.INFO, "Getting the Update information, description, son on", fxml.getCanonicalPath());
		// The XMLDescriptor gets the canonical path and the loadAllFiles flag. All scalar values
		// are copied from it before any file set is read.
		XMLDescriptor xmlDescriptor = new XMLDescriptor(fxml.getCanonicalPath(), loadAllFiles);

		
		setId(xmlDescriptor.getUpdateId());
		setDescription(xmlDescriptor.getUpdateDescription());
		setUnattendedInstallCommmand(xmlDescriptor.getUnattendedInstallCommand());
		setUnattendedInstallRC(xmlDescriptor.getUnattendedInstallRC());
		setUnattendedUninstallCommmand(xmlDescriptor.getUnattendedUninstallCommand());
		setUnattendedUninstallRC(xmlDescriptor.getUnattendedUninstallRC());		
		setExtractCommand(xmlDescriptor.getExtractCommand());

		
		logger.config("Getting the Descriptor Files");
		// The descriptor and external detection sets are always loaded, because
		// copyRecognizerFilesToRepository needs them even after a partial load.
		loadDescriptorFiles(xmlDescriptor);

		logger.config("Getting the External Detection Files");
		loadExternalDetectionFiles(xmlDescriptor);

		if (loadAllFiles) {
			logger.config("Getting the Installation Files");
			loadInstallationFiles(xmlDescriptor);
			
			logger.config("Getting the Documentation Files");
			loadDocumentationFiles(xmlDescriptor);
	
			logger.config("Getting the License Files");
			loadLicenseFiles(xmlDescriptor);
			
			// Reached only when none of the three loads threw. A load whose descriptor section
			// could not be read still counts, because it leaves an empty set and skips
			// verification.
			bisValidated = true;

		}

		xmlDescriptor = null;
		logger.log(Level.INFO, "Leaving Loading the File Decriptor from file (is Update)", fxml.getCanonicalPath());
		
	
	}
	
	/**
	 *  Return the Update repository path, we need this information to
	 *  move all the files in the right place.
	 */
	private String getDeafultRepositoryPath() throws DirectoryNotFoundException {
		// Reads "smbRepository" from the UcSdk local connectivity settings. Any exception,
		// including a failed cast, is rethrown as DirectoryNotFoundException with the original
		// message appended.
		String sDir = null;
		logger.info("Getting the default repository path");
		try {
			sDir = (String) UcSdk.getInstance().getLocalConnectivitySettings().get("smbRepository");	
		} catch (Exception e) {
			logger.log(Level.SEVERE, "Error on getting the Deafult repository path", e);
			throw new DirectoryNotFoundException("Error on getting the Deafult repository path" + e.getMessage());
		}
	
		// Creates the directory if it is missing, so the isDirectory check in
		// setTargetRepositoryPath can pass for a configured path that does not exist yet.
		verifyDirectory(sDir);
		return sDir;
	}

	/*
	 * return the configured old Update object.
	 */
	public Update createOldUpdateInformation() {

		// Builds the older Update type from the parent directory name, with the session directory
		// as its database directory and the descriptor description.
		Update upd = new Update(getParentDirectoryName(), "");
		upd.setDBdir(Tools.getSessionDir());
		upd.setDescription(getDescription());
		return upd;

	}

	private boolean verifyFileTypeExists(int fileType) throws FileNotFoundException {
		if ( !bValidateFiles ) {
			return true;
		}
		logger.entering("Enterin in the loadFilesFromType()", String.valueOf(fileType));
		HashSet sFiles = null;
		switch (fileType) {
		case DESCRIPTOR_FILES:
			logger.fine("Loading the Update files: DESCRIPTOR_FILES");
			sFiles = new HashSet(getDescriptorFiles());
			break;
		case INSTALLATION_FILES:
			logger.fine("Loading the Update files: INSTALLATION_FILES");
			sFiles = new HashSet(getInstallationFiles());
			break;
		case DOCUMENTATION_FILES:
			logger.fine("Loading the Update files: DOCUMENTATION_FILES");
			sFiles = new HashSet(getDocumentationFiles());
			break;
		case EXTERNAL_DETECTION_FILES:
			logger.fine("Loading the Update files: EXTERNAL_DETECTION_FILES");
			sFiles = new HashSet(getExternalDetectionFiles());
			break;
			
		case LICENSE_FILES:
			logger.fine("Loading the Update files: LICENSE_FILES");
			sFiles = new HashSet(getLicenseFiles());
			break;
		// An unknown type code is reported as a missing file, which keeps the method's throws
		// clause to a single exception type.
		default:
			throw (new FileNotFoundException("The file type is unknown : " + fileType));
		}

		StringBuffer sbBasePath = new StringBuffer(getBasePathName());
		sbBasePath.append(FILE_SEP);

		logger.log(Level.CONFIG, "Verify the files are in the directory", sFiles);
		logger.log(Level.CONFIG, "Looking for the files in the Directory:", sbBasePath.toString());

		//verify all the files are in the directory.
		Iterator itmp = sFiles.iterator();
		while (itmp.hasNext()) {
			FileAttributes fileAttr = (FileAttributes) itmp.next();
			logger.log(Level.FINEST, "Looking for the file: ", fileAttr);
			File f = new File(sbBasePath.toString() + fileAttr.getName());
			// Directories and missing paths both fail this check.
			if (!f.isFile()) {
				f = null;
				throw (new FileNotFoundException("Unable to find the File : " + fileAttr.getName()));
			}
			f = null;
		}
		sbBasePath = null;
		logger.log(Level.CONFIG, "All the files were successfully found");
		return true;
	}

	//The repo here is going to be the target repodir (UC Cache)
	private synchronized void copyFilesToRepository(int fileType) throws CreateDirectoryException, FileCopyException, CBlewUpException {

		copyFilesToRepository(fileType, getTargetRepositoryPath());

	}

	//Copy the files of the given type into a sub directory (named after the update) of the given repo dir
	private synchronized void copyFilesToRepository(int fileType, String sRepoDir ) throws CreateDirectoryException, FileCopyException, CBlewUpException {
		

		logger.entering("copyFilesToRepository() copy files of type : ", String.valueOf(fileType));
		logger.entering("copyFilesToRepository copy files in the directory:  ", sRepoDir);
		
		HashSet sFiles = null;

		switch (fileType) {
		case DESCRIPTOR_FILES:
			logger.fine("Copy the DESCRIPTOR_FILES");
			sFiles = new HashSet(getDescriptorFiles());
			break;
		case INSTALLATION_FILES:
			logger.fine("Copy the DESCRIPTOR_FILES");
			sFiles = new HashSet(getInstallationFiles());
			break;
		case DOCUMENTATION_FILES:
			logger.fine("Copy the DESCRIPTOR_FILES");
			sFiles = new HashSet(getDocumentationFiles());
			break;
		case EXTERNAL_DETECTION_FILES:
			logger.fine("Copy the EXTERNAL_DETECTION_FILES");
			sFiles = new HashSet(getExternalDetectionFiles());
			break;
		case LICENSE_FILES:
			logger.fine("Copy the LICENSE_FILES");
			sFiles = new HashSet(getLicenseFiles());
			break;
		// An unknown type code copies nothing and raises no error.
		default:
			return;
		}

		StringBuffer sRepoToMove = new StringBuffer(sRepoDir);

		sRepoToMove.append(FILE_SEP);
		sRepoToMove.append(getParentDirectoryName());
		sRepoToMove.append(FILE_SEP);

		// A parent directory name such as "..\x" would resolve outside the repository. The
		// canonical check refuses it, logs the path and copies nothing for this type.
		if (!isInsideDirectory(sRepoDir, sRepoToMove.toString())) {
			logger.log(Level.SEVERE, "The update directory is outside of the repository directory: " + sRepoToMove.toString());
			return;
		}

		// Creates the update subdirectory before any copy into it.
		verifyDirectory(sRepoToMove.toString());

		StringBuffer sSourceBasePath = new StringBuffer(getBasePathName());
		sSourceBasePath.append(FILE_SEP);

		logger.log(Level.CONFIG,"Source Directory to copy files :", sSourceBasePath.toString());
		logger.log(Level.CONFIG,"Target Directory to copy files :", sRepoToMove.toString());
		logger.log(Level.CONFIG,"Files to copy :", sFiles);
		
		
		FileAttributes oFileAttrib = null;
		Iterator i = sFiles.iterator();
		while ( i.hasNext() ) {
			oFileAttrib = (FileAttributes) i.next();
			logger.log(Level.FINEST,"Copy the file", oFileAttrib.getName());
			
			/*
			 * Here we have to make sure the target file does not have the READ ONLY
			 * ATTRIBUTE SET, before and after the copy.
			 */
			
			File fdest = new File(sRepoToMove.toString() + oFileAttrib.getName());

			// Both the destination and the source path must stay inside their directories. A file
			// name like "..\evil.txt" fails this check and is skipped with a log entry while the
			// loop goes on.
			if (!isInsideDirectory(sRepoToMove.toString(), fdest.getPath())
					|| !isInsideDirectory(sSourceBasePath.toString(), sSourceBasePath.toString() + oFileAttrib.getName())) {
				logger.log(Level.SEVERE, "The file is outside of the update directory, it will not be copied: " + oFileAttrib.getName());
				oFileAttrib = null;
				continue;
			}

			// Clears the Windows read-only attribute on an existing destination so the copy can
			// overwrite it. Doing it again after the copy leaves the new file writable for the
			// next update.
			if (fdest.exists()) {
				logger.info("Verify the File : " + fdest.getAbsolutePath() );
				Tools.spawn("attrib -r \"" + fdest.getAbsolutePath() + "\"");
			}

			Tools.copyFile(sSourceBasePath.toString() + oFileAttrib.getName(), sRepoToMove.toString() + oFileAttrib.getName());
			Tools.spawn("attrib -r \"" + fdest.getAbsolutePath() + "\"");
			oFileAttrib = null;
		}

		sRepoToMove = null;
		sSourceBasePath = null;

	}

	/**
	 * Compares canonical paths. The target must equal the base or start with the base plus a
	 * separator. For example, "/a/bc" is not inside "/a/b", because the prefix checked is "/a/b/".
	 * If canonicalization throws, the method returns false, so callers treat the path as outside.
	 */
	private static boolean isInsideDirectory(String sBaseDir, String sPath) {
		try {
			String sBase = new File(sBaseDir).getCanonicalPath();
			String sTarget = new File(sPath).getCanonicalPath();
			String sPrefix = sBase.endsWith(FILE_SEP) ? sBase : sBase + FILE_SEP;
			return sTarget.equals(sBase) || sTarget.startsWith(sPrefix);
		} catch (IOException e) {
			return false;
		}
	}

	
	/*****************************************************************************************************************/
	/*-----------------------------------------------------------------------------------------------------------------*/
	/*----- The load files mothods, Notice that this will cause to always recreate a new HashSet with the file values ---*/
	/*-----------------------------------------------------------------------------------------------------------------*//*****************************************************************************************************************/

	
	private void loadDescriptorFiles(XMLDescriptor xmlDesc) throws FileNotFoundException {
		
		// If the descriptor cannot supply this set, the field becomes an empty set and
		// verification is skipped. If it can, the field is set first, because verifyFileTypeExists
		// reads it through the getter, and a missing file then aborts the constructor with
		// FileNotFoundException.
		try {
			sDescriptorFiles = new HashSet(xmlDesc.getDescriptorFiles());
		} catch (Exception e) {
			sDescriptorFiles = new HashSet();
			logger.log(Level.INFO,"Unable to load the 'Descriptor Files' from the File Descriptor", e);
			return;
		}
		verifyFileTypeExists(DESCRIPTOR_FILES);

	}

	private void loadExternalDetectionFiles( XMLDescriptor xmlDesc ) throws FileNotFoundException {

		try {
			// Same pattern as the descriptor set: an unreadable section gives an empty set and is
			// never treated as a missing file.
			sExternalDetectionFiles = new HashSet(xmlDesc.getExternalDetectionFiles());
		} catch (Exception e) {
			sExternalDetectionFiles = new HashSet();
			logger.log(Level.INFO,"Unable to load the 'External Detection Files' from the File Descriptor", e);
			return;
		}
		verifyFileTypeExists(EXTERNAL_DETECTION_FILES);

	}

	private void loadInstallationFiles( XMLDescriptor xmlDesc) throws FileNotFoundException {

		try {
			// Loaded only on a full load. A missing installation file stops construction before
			// bisValidated can become true.
			sInstallationFiles = new HashSet(xmlDesc.getInstallationFiles());
		} catch (Exception e) {
			sInstallationFiles = new HashSet();
			logger.log(Level.INFO,"Unable to load the 'Installation Files' from the File Descriptor", e);
			return;
		}
		verifyFileTypeExists(INSTALLATION_FILES);

	}

	
	private void loadDocumentationFiles( XMLDescriptor xmlDesc) throws FileNotFoundException {

		try {
			// Same empty-set fallback. Verification runs against the base path only when
			// validation is on.
			sDocumentationFiles = new HashSet(xmlDesc.getDocumentationFiles());
		} catch (Exception e) {
			sDocumentationFiles = new HashSet();
			logger.log(Level.INFO,"Unable to load the 'Documentation Files' from the File Descriptor", e);
			return;
		}
		verifyFileTypeExists(DOCUMENTATION_FILES);

	}

	private void loadLicenseFiles(XMLDescriptor xmlDesc) throws FileNotFoundException {

		try {
			// Loaded last in a full load, so its verification is the final check before
			// bisValidated is set.
			sLicenseFiles = new HashSet(xmlDesc.getLicenseFiles());
		} catch (Exception e) {
			sLicenseFiles = new HashSet();
			logger.log(Level.INFO,"Unable to load the 'License Files' from the File Descriptor", e);
			return;
		}
		verifyFileTypeExists(LICENSE_FILES);

	}

	/*****************************************************************************************************************/
	/*-----------------------------------------------------------------------------------------------------------------*/
	/*-------------------------------------- The get files mothods  -----------------------------------------------------*/
	/*-----------------------------------------------------------------------------------------------------------------*//*****************************************************************************************************************/

	public HashSet getLicenseFiles() {

		// Returns the live field, not a copy, so a caller that changes the set changes what later
		// copies and deletes act on.
		return sLicenseFiles;

	}

	public HashSet getDescriptorFiles() {

		return sDescriptorFiles;

	}

	public HashSet getExternalDetectionFiles() {

		return sExternalDetectionFiles;

	}

	public HashSet getInstallationFiles() {

		return sInstallationFiles;

	}

	public HashSet getDocumentationFiles() {

		return sDocumentationFiles;

	}

	/*****************************************************************************************************************/
	/*-----------------------------------------------------------------------------------------------------------------*/
	/*-------------------------------------- The Copy files to repo methods ---------------------------------------------*/
	/*-----------------------------------------------------------------------------------------------------------------*//*****************************************************************************************************************/
	public void copyRecognizerFilesToRepository() throws CreateDirectoryException, FileCopyException, CBlewUpException {

		// Does not check bisValidated, so it also works for an update built with loadAllFiles
		// false.
		copyFilesToRepository(DESCRIPTOR_FILES);
		copyFilesToRepository(EXTERNAL_DETECTION_FILES);

	}

	public void copyAllFilesToRepository() throws FileNotFoundException, IOException, CBlewUpException, ParserConfigurationException,SAXException {

		// Guards against null installation, documentation and license sets from a partial load.
		if (!bisValidated) {
			throw (new FileNotFoundException("Unable to move the files, The update has not loaded all the files yet"));
		}

		copyFilesToRepository(DESCRIPTOR_FILES);
		copyFilesToRepository(EXTERNAL_DETECTION_FILES);
		copyFilesToRepository(INSTALLATION_FILES);
		copyFilesToRepository(DOCUMENTATION_FILES);
		copyFilesToRepository(LICENSE_FILES);

	}

	/**
	 * Returns false instead of throwing. The steps run in order: gather system information, change
	 * to the update's database directory, check applicability, run the extract command if it is
	 * not blank (its exit code is ignored), then run the install command. True comes back only
	 * when the exit code text matches the trimmed descriptor return code, for example exit code 0
	 * against " 0 ".
	 */
	public boolean installUpdate() {

		String sExtractLineCommand;
		try {
			logger.log(Level.INFO, "Installing the Update" + fxml.getCanonicalPath());
			logger.log(Level.INFO, "start to running the Generic System Recognizer");
			runGenericSystemReco();
			logger.log(Level.INFO, "end of running the Generic System Recognizer");
			String sUpdDirectory = Tools.DATABASE_DIRECTORY + getId() + FILE_SEP;
			
			logger.info("Beginning Installation, change directory base to : " + sUpdDirectory);
			Tools.changeDir(sUpdDirectory);
			logger.log(Level.INFO, "Checking if the Update is applicable on the system, calling the Generic Update Recognizer");
			
			// A false applicability result is turned into an exception so the shared catch logs it
			// and returns false, and the finally block still runs.
			if ( ! fitsOnSystem() ) {
				logger.log(Level.INFO,"the Update is NOT applicable on the system");
				throw new Exception("Unable to install the update, the update is not applicable on the machine");
				
			} else {
				logger.log(Level.INFO,"the Update is applicable on the system");	
			}
			
			logger.info("--------- INSTALLING THE UPDATE ------------------");
			logger.log(Level.INFO,"The file descriptor is: " + fxml.getCanonicalPath());
			logger.log(Level.INFO,"Installation line     : " + getUnattendedInstallCommmand());
			logger.log(Level.INFO,"return code           : " + getUnattendedInstallRC());
			logger.log(Level.INFO,"extract command       : " + getExtractCommand());
			logger.info("---------       DONE       ------------------");
			sExtractLineCommand = getExtractCommand();
			
			if ( sExtractLineCommand != null && sExtractLineCommand.trim().length() > 0 ) {
				logger.info("Extracting the update");
				Tools.spawn(sExtractLineCommand);
				
			}else {
				logger.info("The update will not be extracted");
			}
			
			int tRet = Tools.spawn(getUnattendedInstallCommmand());
			// The comparison is by string, so a descriptor return code of "00" does not match an
			// exit code of 0. A null return code throws here, and the catch turns that into false.
			if (! String.valueOf(tRet).equalsIgnoreCase(getUnattendedInstallRC().trim()) ) {
				logger.log(Level.SEVERE,"Unable to install the Update, The update return code is diferent in the descriptor file");
				logger.log(Level.SEVERE,"File Descritor Return Code          : " + sUnattendedInstallRC);
				logger.log(Level.SEVERE,"File Install executable Returd Code : " + String.valueOf(tRet));
				return false;
			}
			
			logger.log(Level.INFO, "the Update was successfully installed" + fxml.getCanonicalPath());
			return true;
			
		} catch (Exception e) {
			logger.log(Level.SEVERE, "Unable to install the Update", e);
			return false;
		} finally {
			// Runs on every path, including the early return false, so the working directory is
			// always set back to UCProperties.DIRECTORY.
			try {
				logger.info("update after install");
				logger.info("changing dir to " + UCProperties.DIRECTORY);
				Tools.changeDir(UCProperties.DIRECTORY);
			} catch (Exception err) {
				logger.log(Level.SEVERE, "Error on returning to the UC install directory",err);
			}

		}

	}
	
	/**
	 * Return true if the uninstall was succesful returns false if no.
	 * no Exceptions raise.
	 * 
	 */public boolean uninstallUpdate() {

		// Unlike installUpdate, this method neither checks applicability nor changes the working
		// directory. It returns true only when the exit code matches the trimmed descriptor
		// uninstall return code, and every other outcome, including exceptions, returns false.
		try {
			logger.log(Level.INFO, "Uninstalling the Update" + fxml.getCanonicalPath());
			logger.log(Level.INFO,"The file descriptor is: " + fxml.getCanonicalPath());
			logger.log(Level.INFO,"Uninstallation line     : " + getUnattendedUninstallCommmand());
			logger.log(Level.INFO,"return code           : " + getUnattendedUninstallRC());
			logger.info("---------       DONE       ------------------");
			int tRet = Tools.spawn(getUnattendedUninstallCommmand());
			if (String.valueOf(tRet).equalsIgnoreCase(getUnattendedUninstallRC().trim()) ) {
				logger.log(Level.INFO, "the Update was successfully uninstalled" + fxml.getCanonicalPath());
				return true;
			}
			logger.log(Level.SEVERE,"Unable to uninstall the Update, The update return code is diferent in the descriptor file");
			logger.log(Level.SEVERE,"File Descritor Return Code          : " + getUnattendedUninstallRC());
			logger.log(Level.SEVERE,"File uninstall executable Returned Code : " + String.valueOf(tRet));
			
		} catch (Exception e) {
			logger.log(Level.SEVERE, "Unable to uninstall the Update ", e);
		}
		return false;
	}
	
	private void setUnattendedUninstallCommmand (String sUnattendedUninstallCommmand) {
		m_UnattendedUninstallCommmand = sUnattendedUninstallCommmand; 		
	}

	private void setUnattendedUninstallRC( String sUnattendedUninstallRC ) {
		m_UnattendedUninstallRC = sUnattendedUninstallRC;
	}
	
	public String getUnattendedUninstallCommmand() {
		return m_UnattendedUninstallCommmand;

	}
	public String getUnattendedUninstallRC() {
		return m_UnattendedUninstallRC;
	}
	
	/**
	 * Returns false when parsing or I/O fails, as well as when the recognizer says the update does
	 * not apply. The result is logged at SEVERE level in every case.
	 */
	public boolean fitsOnSystem() {

		boolean retVal = false;
		logger.finer("Verify if the update applies on the system");
		try {
			
			logger.info("running the GenericUpdateRecognizer");
			// This is a static setter, so the file set here applies to every
			// GenericUpdateRecognizer created afterwards, not just this one.
			GenericUpdateRecognizer.setEgatherXMLFile(xmlPathFile);
			GenericUpdateRecognizer oGenericUpdReco = new GenericUpdateRecognizer(fxml.getCanonicalPath());
			retVal = oGenericUpdReco.isUpdateApplicable();
			oGenericUpdReco = null;
			
			logger.info("end of running the GenericUpdateRecognizer");
		} catch (SAXException e) {
			logger.log(Level.SEVERE,"Error on fitsOnSystem()", e);
		} catch (ParserConfigurationException e) {
			logger.log(Level.SEVERE,"Error on fitsOnSystem()", e);
		} catch (IOException e) {
			logger.log(Level.SEVERE,"Error on fitsOnSystem()", e);
		}
		logger.log(Level.SEVERE,"Is the Update applicable on the System?: " + retVal);
		return retVal;
		
	}



	


	
	
	/**
	 * Set the UC session directory as the Repository/Cache dir for the Update.
	 * 
	 * */
	public void setUCSessionAsRepository() throws DirectoryNotFoundException {
		
		// Throws DirectoryNotFoundException and keeps the previous repository if the session
		// directory is not an existing directory.
		setTargetRepositoryPath(StaticUCCache);
		
	}
	
	/**
	 * Copy All the Documentation files to the UC readme files directory.
	 * 
	 * */
	public synchronized void copyDocsToUCReadmeSection() throws CreateDirectoryException, FileCopyException, CBlewUpException {

		// Because the two-argument copy appends the parent directory name, the files end up in
		// ReadmeFiles/parentDirectory/ and not directly in ReadmeFiles.
		copyFilesToRepository(DOCUMENTATION_FILES, ReadmeSectionFileCache);
		
	}
	

	/**
	 * Despite its name, this method creates the directory through Tools.createDir and does not
	 * check anything itself.
	 */
	private void verifyDirectory(String sDir) {

		logger.log(Level.FINE,"Creating the Directory if it does not exist", sDir);
		Tools.createDir(sDir);

	}

	private void setBasePathName(String sDir) {
		sBasePathName = sDir;
	}

	public String getBasePathName() {
		return (sBasePathName);
	}

	public String getParentDirectoryName() {
		return (sParentDirectoryName);
	}
	
	/**
	 * Public, so changing it moves where later copies go and the name that
	 * createOldUpdateInformation uses. The containment check in copyFilesToRepository still
	 * applies to the new name.
	 */
	public void setParentDirectoryName( String sDir ) {
		sParentDirectoryName = sDir;
	}

	private void setXMLFileName(String sName) {
		sXMLFileName = sName;
	}

	public String getXMLFileName() {
		return (sXMLFileName);
	}

	public String getId() {
		return (sId);
	}
	
	private void setId( String sid ) {
		sId = sid;
	}
	
	public String getDescription() {
		return (sDescription);
	}

	private void setDescription(String sDesc) {
		sDescription = sDesc;
	}

	/**
	 * Set the Repository/Cache dir for the Update
	 * 
	 * */
	public void setTargetRepositoryPath(String sDir) throws DirectoryNotFoundException {

		logger.finer("Setting the Cache repository path for this Update");
		File f = new File(sDir);
		if ( !f.isDirectory()) {
			throw (new DirectoryNotFoundException("Unable to set the directory for the cache (Update) " + sDir));
		}
		sRepositoryPath = sDir;

	}

	/**
	 * return the Cache/Recository dir
	 * 
	 * */
	public String getTargetRepositoryPath() {

		return (sRepositoryPath);
	}

	/***
	 * 
	 * Return just the Update id.
	 */
	public String toString() {
		return (sId);
	}
	
	/***
	 * Return the UNATTENDED INSTALLATION line, as it is from the UPdateDescriptor File
	 * 
	 * */
	
	public String getUnattendedInstallCommmand() {
		return this.sUnattendedInstallCommmand;
	}

	/***
	 * Return Return Code from Unattended Installation, as it is from the UPdateDescriptor File
	 * 
	 * */
	public String getUnattendedInstallRC() {
		return this.sUnattendedInstallRC;
	}

	private void setUnattendedInstallCommmand(String sUnattendedInstallCommmand) {
		this.sUnattendedInstallCommmand = sUnattendedInstallCommmand;

	}

	private void setUnattendedInstallRC(String sUnattendedInstallRC) {
		this.sUnattendedInstallRC = sUnattendedInstallRC;

	}
	
	/***
	 * 
	 * Remove all the files belonging to the Update from its base directory.
	 * */
	public void deleteAllUpdateFiles() {
		logger.info("Gathering the update files");
		HashSet sFilesToDelete = new HashSet();
		sFilesToDelete.addAll(getDescriptorFiles());
		sFilesToDelete.addAll(getExternalDetectionFiles());
		sFilesToDelete.addAll(getInstallationFiles());
		sFilesToDelete.addAll(getDocumentationFiles());
		sFilesToDelete.addAll(getLicenseFiles());
		
		logger.info("Files to Delete" +  sFilesToDelete);
		Iterator i = sFilesToDelete.iterator();
		FileAttributes oFileAttrib;
		while ( i.hasNext() ) {
			oFileAttrib = (FileAttributes) i.next();
			String sFilefullpath = getBasePathName() + FILE_SEP + oFileAttrib.getName();
			logger.info("deleting the file: " + sFilefullpath);
			if (!isInsideDirectory(getBasePathName(), sFilefullpath)) {
				logger.info("Unable to delete the File : " + sFilefullpath);
				continue;
			}
			File f = new File(sFilefullpath);
			if ( ! f.isFile() || ! f.delete() ) {
				logger.info("Unable to delete the File : " + sFilefullpath);
			} else {
				logger.info("done");
			}
		}
	}
	
	public String getExtractCommand() {
		return (sExtractCommand);
	}
	/**
	 * Public, so a caller can replace or blank the extract step before installUpdate. A blank
	 * value skips extraction.
	 */
	public void setExtractCommand( String sextractCommand ) {
		 sExtractCommand = sextractCommand;
	}

	/**
	 * True only when the descriptor gave a non-blank uninstall command. It says nothing about the
	 * uninstall return code.
	 */
	public boolean isRemoveable() {
		String sUnaUnInstall = getUnattendedUninstallCommmand();
		
		if ( sUnaUnInstall == null || sUnaUnInstall.trim().length() == 0 ) {
			return false;
		}
		return true;
	}
	
	/**
	 * Builds an update from a fixed descriptor path with a full load and prints the main fields to
	 * standard error. Any failure prints only the exception message.
	 */
	public static void main(String[] args) {

		try {
			
			String sdir = "D:\\IBMTools\\Updater\\SampleDriver.xml";
			
			NonLegacyUpdate upd = new NonLegacyUpdate(sdir, true);
			System.err.println( "getId                        :" + upd.getId()  + " \n" +
					"getDescription               :" + upd.getDescription()  + " \n" +
					"getExternalDetectionFiles    :" + upd.getExternalDetectionFiles()  + " \n" +
					"getLicenseFiles              :" + upd.getLicenseFiles()  + " \n" +
					"getUnattendedInstallCommmand :" + upd.getUnattendedInstallCommmand()  + " \n" +
					"getUnattendedInstallRC       :" + upd.getUnattendedInstallRC()  + " \n" 
			);
						
		} catch (Exception e) {
			System.err.println( "Error: " + e.getMessage());
			
		}
		
	}

}
