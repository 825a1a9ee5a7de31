package com.ibm.uc.util;

import com.ibm.uc.log.UCLog;
import com.ibm.uc.util.exception.DirectoryNotFoundException;
import com.ibm.uc.util.exception.ExportImportSamePathException;
import com.ibm.util.Directory;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.channels.FileChannel;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;
import java.util.SortedSet;
import java.util.TreeSet;
import java.util.Vector;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * This Class is used to copy the data from one directory to another (importRepository) or export to an empty directory of the repository information.
 * The directory to copy should not be a subset of the destination directory (The destination directory should not be a subfolder of the directory to be copied).
 * 
 * This object should be used always with the aggreation relationship. The respository path should not be set by other place of the code.
 *
 */
public class Repository {
	
	/**
	 * Current path of the repository (Where the data are read and saved)
	 */
	private String scurrentRepositoryPath						=	null;
	
	/**
	 * Used to copy the data from one directory to another on a recursing method. (copyFiles(File))
	 */
	private int iDirFrom														=	0;
	
	/**
	 * This Boolean will let you know if the operation is for importing files or for exporting files.
	 */
	private boolean isImporting											=	false;
	
	/**
	 * Is the File object but representing the directory to where is going to copy the data.
	 */
	private File dTo																=	null;
	
	/**
	 * The Logger object
	 */
	private static Logger logger										=	UCLog.logger;
	
	/**
	 * The File separator
	 */
	private static final String FILE_SEP							=	System.getProperty("file.separator");
	
	/**
	 * Appended to the export destination, e.g. "/backup" becomes "/backup/serverworkfolder" where
	 * "/" is the separator.
	 */
	public	static final String EXP_REPO_DIRECTORY_NAME	=	new StringBuffer(String.valueOf(FILE_SEP)).append("serverworkfolder").toString();
	
	/**
	 * Used to recursively delete the directories in revers as they are created. It will
	 * be used only when the operation is moving and if the process of moving fails. If
	 * the process of moving fails, it is nesesary to delete all the directories created
	 * by this process while they are created. 
	 */
	private SortedSet sDirectory											=	null;
	
	
	/**
	 * The Set of files created by this process (Only used when the operation is moving).
	 */
	private Set hFile																=	null;
	
	/**
	 * A Boolean that determine if the executed operation is moving the repository. The following
	 * operation will take place: At the end of the operation if could not finish because an
	 * error. It will delete all the files that had created before the error.
	 */
	private boolean deleteonError										= false;
	
	
	/**
	 * Used to copy the file from one directory to another directory
	 */
	FileInputStream fis															=	null;
	
	/**
	 * Used to copy the file from one directory to another directory
	 */
	FileChannel srcChannel													=	null;
	
	/**
	 * Used to copy the file from one directory to another directory
	 */
	FileOutputStream fos														=	null;
	
	/**
	 * Used to copy the file from one directory to another directory
	 */
	FileChannel dstChannel													=	null;
	
	/**
	 * Constructor Method
	 */
	public Repository() {
		
		// Import and export do not track created files. Only moveDirectory turns tracking on, and
		// nothing here turns it off again, so later imports or exports on the same instance are
		// tracked too.
		this.setDeleteCopiedFilesOnError(false);
		
	}
	
	
	/**
	 * Copies all the file and directories contained on the sRepositorySource into the scurrentRepositoryPath
	 * @param sRepositorySource the source path of the files to be copied 
	 * @throws DirectoryNotFoundException if bad parameter specified
	 * @throws IOException if error trying to copy the Repository from the sRepositorySource
	 * @throws ExportImportSamePathException if the origin directory and the destination directory are the same
	 */
	public void importRepository(String sRepositorySource) throws DirectoryNotFoundException, IOException, ExportImportSamePathException {
		
		logger.log(Level.SEVERE, new StringBuffer("Importing the Respository from : ").append(sRepositorySource).append(" Current repository path : ").append(scurrentRepositoryPath).toString());
		
		this.isImporting											=	true;
		
		// Copies into scurrentRepositoryPath, which must be set through setCurrentPathRepository
		// first. A null or blank path ends in DirectoryNotFoundException.
		copyDirectory(sRepositorySource, this.scurrentRepositoryPath, false);
		
	}
	
	
	/**
	 * Copies all the file located under the scurrentRepositoryPath path on the sRepositoryDestination
	 * @param sRepositoryDestination the destination where to copy the Repository information
	 * @throws DirectoryNotFoundException if bad parameter specified
	 * @throws IOException if error trying to copy the Repository into the sRepositoryDestination
	 * @throws ExportImportSamePathException if the origin directory and the destination directory are the same
	 */
	public void exportRepository(String sRepositoryDestination) throws DirectoryNotFoundException, IOException, ExportImportSamePathException {
		
		logger.log(Level.SEVERE, new StringBuffer("Exporting the Respository to : ").append(sRepositoryDestination).append("  Current repository path : : ").append(scurrentRepositoryPath).toString());
		
		this.isImporting											=	false;										
		
		// The export always goes into a serverworkfolder subdirectory of the given destination.
		// mkdir creates only that last level, so sRepositoryDestination must already exist or an
		// IOException is thrown. This local dTo hides the field of the same name.
		File dTo															=	new File(new StringBuffer(String.valueOf(sRepositoryDestination)).append(this.EXP_REPO_DIRECTORY_NAME).toString());
		if ( !dTo.exists() && !dTo.mkdir() ) {
			
			throw new IOException();
			
		}
		
		dTo																		=	null;
		
		copyDirectory(this.scurrentRepositoryPath, (new StringBuffer(String.valueOf(sRepositoryDestination)).append(this.EXP_REPO_DIRECTORY_NAME).toString()), false);
		
	}
	
	
	/**
	 * Copy recursively a directory with all of its files and subfolders to another folder.
	 * @param sDirFrom directory where the source information is stored
	 * @param sDirTo directory where the information is going to be pasted
	 * @throws DirectoryNotFoundException if bad parameter specified
	 * @throws IOException if error trying to copy the directory information between sDirFrom and sDirTo
	 * @throws ExportImportSamePathException if the origin directory and the destination directory are the same
	 */
	private void copyDirectory( String sDirFrom, String sDirTo, boolean isMoving ) throws DirectoryNotFoundException, ExportImportSamePathException, IOException {
		
		logger.log(Level.CONFIG, new StringBuffer("Begining to copy files from: ").append(sDirFrom).append(" To: ").append(sDirTo).toString());
		
		// Fresh tracking sets are made for every copy while deleteonError is on. They are replaced
		// before the arguments are checked, so after a validation failure they are empty and a
		// rollback deletes nothing.
		if ( this.deleteonError ) {
			
			this.sDirectory											=	Collections.synchronizedSortedSet(new TreeSet());
			
			this.hFile													=	Collections.synchronizedSet(new HashSet());
			
		}
		
		if ( sDirFrom == null || sDirTo == null || sDirFrom.trim().length() == 0 || sDirTo.trim().length() == 0 ) {
			
			throw new DirectoryNotFoundException();
			
		}
		
		File fFromFiles												=	new File( sDirFrom );
		if ( !fFromFiles.exists() || !fFromFiles.isDirectory() ) {
			
			logger.log(Level.SEVERE, new StringBuffer("Unable to copy files from the Directory: ").append(sDirFrom).append(" (The directory does not exist) [From Path]").toString());
			
			throw new DirectoryNotFoundException(new StringBuffer("Unable to copy files from the Directory: ").append(sDirFrom).append(" (The directory does not exist)").toString());
			
		}
		
		// Sets the dTo field, which copyFiles reads as the destination root for the whole walk. It
		// must be set before copyFiles runs.
		dTo																		=	new File(sDirTo);
		if ( !dTo.exists() || !dTo.isDirectory() ) {
			
			logger.log(Level.SEVERE, new StringBuffer("Unable to copy files from the Directory: ").append(sDirTo).append(" (The directory does not exist) [To Path]").toString());
			
			throw new DirectoryNotFoundException(new StringBuffer("Unable to copy files from the Directory: ").append(sDirTo).append(" (The directory does not exist)").toString());
			
		} else {
			
			// File.compareTo compares the pathnames as strings, so only the same spelling of one
			// path is rejected here.
			if ( fFromFiles.compareTo(dTo) == 0 ) {
				
				logger.log(Level.SEVERE, "The source Path and the Destination path are the same.");
				throw new ExportImportSamePathException("The source Path and the Destination path are the same.");
				
			} 
			
		}
		
		// Length of the source root path. copyFiles cuts this prefix off each walked path and
		// keeps only the relative part. With source "/data/repo" (10 characters),
		// "/data/repo/a/b.txt" becomes "/a/b.txt" and is written under dTo. The root itself
		// becomes "" and maps to dTo.
		iDirFrom																=	fFromFiles.getPath().length();
		
		copyFiles(fFromFiles);
		
		fFromFiles															=	null;
		dTo																			=	null;
		
	}
	
	
	/**
	 * Copies recursively all the files of the dFrom directory to the dTo'directory.
	 * @param dFrom the origin directory to searh for files to paste to the dest direct.
	 * @throws IOException if a destination directory could not be created or a file could not be copied
	 */
	private void copyFiles(File dFrom) throws IOException {
		
		logger.log(Level.FINEST, new StringBuffer("Processing the file or Directory ").append(dFrom.getPath()).toString());
		
		if (dFrom.isDirectory()) {	
			
			logger.log(Level.FINER, new StringBuffer("Trying to creae the Directory: ").append(dTo.getPath()).append(dFrom.getPath().substring(iDirFrom)).toString());
			String sFileDir												=	new StringBuffer(dTo.getPath()).append(dFrom.getPath().substring(iDirFrom)).toString();
			File fFileDirTo												=	new File(sFileDir);
			// An existing directory is reused as is, and files inside it with the same names are
			// overwritten.
			if ( fFileDirTo.exists() ) {
				
				logger.log(Level.FINE, new StringBuffer("The Directory : ").append(sFileDir).append(" already exists (it was not created by this process at this time)").toString());
				
			} else {
				
				if (!fFileDirTo.mkdirs() ) {
					
					logger.log(Level.FINE, new StringBuffer("Unable to create the Directory: ").append(sFileDir).toString());
					
					throw new IOException();
					
				}
				
				// Only directories made here are recorded, never ones that already existed, so a
				// rollback cannot remove them. The set is sorted, and a parent path is a prefix of
				// its children, so it always sorts before them.
				this.appendDirectoryFileList(fFileDirTo.getPath(), true);
				
				logger.log(Level.FINE, new StringBuffer("The Directory: ").append(sFileDir).append(" was succesfully created.").toString());
				
			}
			
			fFileDirTo													=	null;
			
			String[] children											=	dFrom.list();
			if ( children == null ) {
				
				throw new IOException(new StringBuffer("Unable to list the Directory: ").append(dFrom.getPath()).toString());
				
			}
			File fileTmp															=	null;
			
			// An empty directory is still created at the destination, because the loop simply runs
			// zero times. The walk is depth-first, so a directory exists before anything inside it
			// is copied.
			for (int i	=	0; i < children.length; i++) {
				
					fileTmp													=	new File(dFrom, children[i]);
					
					copyFiles(fileTmp);
					
					fileTmp												=	null;
					
			}
			
			fileTmp																=	null;
			
			return;
			
		} else {
		
			logger.log(Level.FINEST, new StringBuffer("Copying the file from [").append(dFrom.getPath()).append("] to [").append(dTo.getPath()).append(dFrom.getPath().substring(iDirFrom)).append("]").toString());
			copyFile(dFrom, new StringBuffer(dTo.getPath()).append(dFrom.getPath().substring(iDirFrom)).toString());
			
		}
		
	}
	
	
	/**
	 * Copy a File to another File
	 * @param dFrom the source file (File) to be copied to sFileTo 
	 * @param sFileTo the path of the destination file
	 * @throws IOException if an error ocurred while trying to copy the file
	 */
	private synchronized void copyFile(File dFrom, String sFileTo) throws IOException {
		
		// The streams and channels are instance fields, so the method is synchronized to keep two
		// copies from overwriting each other's handles. FileOutputStream creates or truncates the
		// destination, and transferFrom is asked for the full source size in one call.
		boolean bExisted												=	new File(sFileTo).exists();
		try {
			
					fis														=	new FileInputStream(dFrom);
					srcChannel										=	fis.getChannel();
					
					fos														=	new FileOutputStream(sFileTo);
					dstChannel										=	fos.getChannel();
					
					// Copy file contents from source to destination
					dstChannel.transferFrom(srcChannel, 0, srcChannel.size());
					
		} catch (IOException ioe){
			
			throw ioe;
			
		} finally {
			
					try {
					
							srcChannel.close();
							dstChannel.close();
							
							fos.close();
							fis.close();
							
							fos																=	null;
							fis																=	null;
							
							srcChannel												=	null;
							dstChannel												=	null;
							
							dFrom															=	null;
							
							// Recording sits in the finally block so a destination file that was
							// opened but only partly written is still tracked for rollback. It is
							// reached only if all four closes succeed. Any exception here is
							// swallowed, and the IOException from the try still reaches the
							// caller.
							if ( !bExisted ) this.appendDirectoryFileList( sFileTo, false);
							
					} catch (Exception e) { }
					
		}
		
	}
	
	
	/**
	 * Set Current Repository Path
	 * @param snewPath the new path represent the current path of the repository
	 */
	public void setCurrentPathRepository( String snewPath ) {
		
		this.scurrentRepositoryPath							=	snewPath;
		
	}
	
	
	/**
	 * Append a File to the Directory or file list, if the deleteonError property is true.
	 * 
	 * @param path the absolute path of the file or directory created by this java process
	 * @param isDirectory indicates if the path is a directory or file
	 */
	private void appendDirectoryFileList( String path, boolean isDirectory ) {
		
		// Nothing is recorded unless deleteonError is on. The tracking sets exist only in that
		// case.
		if ( !deleteonError ) return;
		
		if ( isDirectory ) {
			
			this.sDirectory.add(path);
		
		} else this.hFile.add(path);
		
	}
	
	
	/**
	 * Delete the Directory and File already copied by this process when it how at the process of moving. First will delete all the files created
	 * by this java process while they are at this path, then it will delete the directories from last to first.
	 */
	private void deleteCopiedDirectoryFile() {
		
		if (!deleteonError ) return;
		
		File ftmp															=	null;
		Iterator iter;
		
		// Iterating a synchronized collection must hold its lock, hence the synchronized blocks.
		synchronized ( hFile ) {
		
			iter															=	hFile.iterator();
			
			while ( iter.hasNext() ) {
				
				ftmp														=	new File((String) iter.next());
				
				if ( ftmp.exists() ) {
					
					logger.log(Level.FINE, new StringBuffer("The copied file: ").append(ftmp.getPath()).append(" was deleted: ").append(ftmp.delete()).toString());
						
				}
				
			}
			
		}
		
		synchronized ( sDirectory ) {
		
			Object[] ob													=	sDirectory.toArray();
		
			
			// Walks the sorted paths backwards so each child directory is deleted before its
			// parent. File.delete removes only empty directories, which is also why the files are
			// deleted first.
			for (int i=(ob.length - 1); i >= 0; i--) {
				
				ftmp														=	new File((String) ob[i]);
				if ( ftmp.exists() ) {
					
					logger.log(Level.FINE, new StringBuffer("The copied Directory: ").append(ftmp.getPath()).append(" was deleted: ").append(ftmp.delete()).toString());
					
				}
				
				
			}
			
		}
		
	}
	
	
	/**
	 * Set the Flag to determine if the Directory copied should be deleted in case of error 
	 * @param delete If true, will delete all the files and directories created since the process is running (it should be used only when the procedure is moving)
	 */
	private void setDeleteCopiedFilesOnError( boolean delete ) {
		
		this.deleteonError											=	delete;
		
	}
	
	
	/**
	 * Move the directory specified at smoveFrom to the new directory smoveTo. It will delete the smoveFrom after the smoveTo is succesfully created.
	 * If there is an error on the process of moving, it will delete all the copied files (files copied successfully from smoveFrom to smoveTo at the 
	 * time the error occurred).
	 * 
	 * @param smoveFrom the directory to be moved to smoveTo (the directory and all of the subfolders and files)
	 * @param smoveTo the directory where to move the smoveFrom directory
	 * 
	 * @return true if the directory was succesfully moved, false otherwise.
	 */
	public boolean moveDirectory(String smoveFrom, String smoveTo) {
		
		this.setDeleteCopiedFilesOnError(true);
		
		logger.log(Level.CONFIG, new StringBuffer("Moving directory from: ").append(smoveFrom).append(" To: ").append(smoveTo).toString());
		
		File dTo																=	new File(smoveTo);
		
		// copyDirectory requires an existing destination, so it is created first. A directory made
		// here is not recorded, so a failed move leaves it in place.
		if (!dTo.exists() && !dTo.mkdirs() ) {
		
			return false;
			
		}
		
		dTo																			=	null;
		
		try {
			
			this.copyDirectory(smoveFrom, smoveTo, true);
			
			logger.log(Level.INFO, new StringBuffer("The directory ").append(smoveFrom).append("was succesfully moved to ").append(smoveTo).toString());
			
		} catch (Exception e) {
			
			// Any exception from the copy, including missing or identical paths, rolls back what
			// was created so far and reports false. The source is left untouched.
			logger.log(Level.WARNING, new StringBuffer("An error ocurred while trying to move the directory: ").append(e.getMessage()).toString());
			
			System.err.println("Deleting the copied files...");
			
			this.deleteCopiedDirectoryFile();
			
			return false;
			
		}
		
		try {
			
			logger.log(Level.INFO, new StringBuffer("Deleting the old path: ").append(smoveFrom).toString());
			
			// A failure to remove the source is only logged. The method still returns true because
			// the copy itself succeeded.
			Directory d										=	new Directory(smoveFrom);
			Vector v											=	d.erase();
			
			System.err.println(new StringBuffer("Delete : ").append(v.size()).toString());
			
		} catch (Exception e) {
			
			logger.log(Level.WARNING, new StringBuffer("Unable to delete the directory: ").append(smoveFrom).toString());
		
		}
		
		return true;
		
	}
	
	
}
