/*
 * Moves files between machines through a tuple space as three-field tuples, each holding a
 * destination path relative to the take root, a URLCopy of the file and its last-modified Date.
 * writeTSFile publishes one such tuple per file. takeTSFile reads any tuple of that shape, checks
 * that its destination stays inside the take root, copies the file there, deletes the tuple and
 * restores the timestamp. The take root is static state shared by all takes and replaced through
 * setTakeRoot.
 */
package com.ibm.smbtasks;

import com.ibm.tspaces.Field;
import com.ibm.tspaces.SuperTuple;
import com.ibm.tspaces.Tuple;
import com.ibm.tspaces.TupleSpace;
import com.ibm.tspaces.TupleSpaceException;
import com.ibm.tspaces.URLCopy;

import ibm.upgrader.tools.Tools;

import java.io.File;
import java.io.IOException;
import java.net.InetAddress;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.UnknownHostException;
import java.util.Date;
import java.util.Vector;

/**
 * SMBTSFileManager
 * This class is for taking and writing to tuple space.
 */
public class SMBTSFileManager {


	/**
	 * Defaults to the install directory given by Tools; setTakeRoot changes it for every later
	 * take.
	 */
	private static String m_szTakeRoot = Tools.getUCInstallDir();

	/** Cached Class objects for the fields of a file tuple */
	static Class cachedStringClass;
	static Class cachedURLCopyClass;
	static Class cachedDateClass;

	public static void setTakeRoot(String szPath){
		m_szTakeRoot = szPath;
	}

	/**
	 * takeTSFiles
	 * This method takes files out of the tuple space, once per entry of vectorFiles.
	 */
	public static void takeTSFiles(String szHost, String szSpaceName, Vector vectorFiles){

		// Only the vector's size is used: each pass takes one matching tuple, whichever the space
		// returns, into m_szTakeRoot.
		for (int i=0; i<vectorFiles.size(); i++){
			takeTSFile(szHost, szSpaceName, m_szTakeRoot);
		}
	}

	/**
	 * takeTSFile
	 * This method takes a single file out of the tuple space.
	 */
	public static void takeTSFile (String szHost, String szSpaceName ,String szPathToWrite) {

		try{
			System.out.println("SMBTSFileManager::takeTSFile- start taking file "+szPathToWrite);
			TupleSpace space = new TupleSpace(szSpaceName,szHost);
			System.out.println("SMBTSFileManager::takeTSFile1 "+szSpaceName);
			// Each Class object is looked up once and cached in its static field for later calls.
			Class stringClass = cachedStringClass;
			if (stringClass == null) {
				try {
					stringClass = Class.forName("java.lang.String");
				} catch (ClassNotFoundException exception) {
					throw new NoClassDefFoundError(exception.getMessage());
				}
				cachedStringClass = stringClass;
			}
			Field field = new Field(stringClass);
			Class urlCopyClass = cachedURLCopyClass;
			if (urlCopyClass == null) {
				try {
					urlCopyClass = Class.forName("com.ibm.tspaces.URLCopy");
				} catch (ClassNotFoundException exception) {
					throw new NoClassDefFoundError(exception.getMessage());
				}
				cachedURLCopyClass = urlCopyClass;
			}
			Field field1 = new Field(urlCopyClass);
			Class dateClass = cachedDateClass;
			if (dateClass == null) {
				try {
					dateClass = Class.forName("java.util.Date");
				} catch (ClassNotFoundException exception) {
					throw new NoClassDefFoundError(exception.getMessage());
				}
				cachedDateClass = dateClass;
			}
			// A template of three typed fields matches any tuple whose fields are a String, a
			// URLCopy and a Date; read leaves the tuple in the space until the delete below.
			Tuple tup = space.read(field, field1, new Field(dateClass));
			System.out.println("SMBTSFileManager::takeTSFile2 " + tup);
			// Some writers build the path with backslashes; '/' separates on every system.
			String szPathLocal = new String(m_szTakeRoot + ((String)((SuperTuple)tup).getField(0).getValue()).replace('\\', '/'));
			// The tuple path is appended to the root with no separator, so it must start with one.
			// With root /opt/uc, the path /../etc gives /opt/uc/../etc, which resolves to /opt/etc
			// and throws; the generic catch then logs it and the tuple stays in place.
			if (!isUnderTakeRoot(new File(szPathLocal))) {
				throw new IOException("destination outside of " + m_szTakeRoot + ": " + szPathLocal);
			}

			URLCopy copy = (URLCopy)((SuperTuple)tup).getField(1).getValue();
			// The copied file lands at the folder plus the URLCopy's file name, so that name is
			// checked as well.
			if (!isUnderTakeRoot(new File(szPathLocal + File.separator + copy.getFileName()))) {
				throw new IOException("destination outside of " + m_szTakeRoot + ": " + copy.getFileName());
			}
			Tools.createDir(szPathLocal);
			System.out.println("SMBTSFileManager::takeTSFile3  " + copy) ;
			URL url1 = copy.getServerURL();
			System.out.println("SMBTSFileManager::takeTSFile4 " + url1) ;
			copy.copyToLocal(szPathLocal);
			System.out.println("SMBTSFileManager::takeTSFile5" ) ;
			URL url2 = copy.getURL();
			System.out.println("SMBTSFileManager::takeTSFile6 " + url2) ;
			Date originalDate = (Date) (((SuperTuple)tup).getField(2).getValue());
			// The tuple is deleted only after copyToLocal returns without throwing, so a copy that
			// throws leaves it for another take.
			space.delete(tup);
			File fileWritten = new File(szPathLocal+ File.separator+ copy.getFileName());
			fileWritten.setLastModified(originalDate.getTime());

		   System.out.println("SMBTSFileManager::takeTSFile- finish taking file "+szPathToWrite);
		}
		catch (TupleSpaceException exc){
			System.out.println("SMBTSFileManager::takeTSFile-TupleSpaceException "+ exc);
		}
		catch (Exception e) {
			Tools.writeString("SMBTSFileManager.takeTSFile(): " +e);
		}
	}


	/**
	 * Compares canonical paths, which resolve .. and symbolic links; the trailing separator keeps
	 * a sibling such as /opt/uc2 from passing for root /opt/uc.
	 */
	private static boolean isUnderTakeRoot(File target) throws IOException {
		String szRoot = new File(String.valueOf(m_szTakeRoot)).getCanonicalPath();
		String szTarget = target.getCanonicalPath();
		String szRootWithSep = szRoot.endsWith(File.separator) ? szRoot : szRoot + File.separator;
		return szTarget.equals(szRoot) || szTarget.startsWith(szRootWithSep);
	}

	/**
	 * writeTSFiles
	 * This method writes all files received in the arrFileNames array.
	 */
	public static void writeTSFiles(String szHost, String szSpaceName, String [] arrFileNames, String szWhenDownloadPath ){
		for (int i=0; i<arrFileNames.length; i++){
			writeTSFile(szHost, szSpaceName, arrFileNames[i], szWhenDownloadPath);
		}
	}

	/**
	 * writeTSFile
	 * This method writes a single file to the tuple space.
	 */
	public static void writeTSFile(String szHost, String szSpaceName, String szFileToWrite, String szWhenDownloadPath) {

		try{
			System.out.println("SMBTSFileManager::writeTSFile- start writting file "+szFileToWrite);
			String szIP = "";
			try {
				// An unknown host is rethrown as MalformedURLException, so the catch below logs it
				// and nothing is written.
				InetAddress ip = InetAddress.getByName(szHost);
				szIP = ip.getHostAddress();
			}
			catch (UnknownHostException uhe) {
				throw new MalformedURLException("unable to determine IP for: " + szHost);
			}

			TupleSpace space = new TupleSpace(szSpaceName,szIP);

			File fileToWrite = new File(szFileToWrite);
			Date originalDate = new Date(fileToWrite.lastModified());
			// For example, "C:\a\b.txt" becomes "file:/C:/a/b.txt" and "/a/b.txt" "file:/a/b.txt".
			java.net.URL myurl  = fileToWrite.toURI().toURL();
			URLCopy copy = new URLCopy(myurl);
			Field copySystemRecognizer = new Field(copy);
		    // The field order here, path then copy then date, must match the take template and the
		    // getField indexes 0, 1 and 2.
		    space.write(szWhenDownloadPath, copySystemRecognizer, new Field(originalDate));

		   System.out.println("SMBTSFileManager::writeTSFile- finish writting file "+szFileToWrite);
		}
		catch (TupleSpaceException tps){
			System.out.println("SMBTSFileManager::writeTSFile-TupleSpaceException "+tps);
		}
		catch (MalformedURLException mexec){
			System.out.println("SMBTSFileManager::writeTSFile-MalformedURLException "+mexec);
		}

	}
}
