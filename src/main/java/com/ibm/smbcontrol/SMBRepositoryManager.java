package com.ibm.smbcontrol;

import com.ibm.net.Network;
import com.ibm.smbidk.SMBidkDB;

import ibm.upgrader.tools.Tools;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Enumeration;
import java.util.Properties;
import java.util.Vector;

/**
 *
 * SMBRepositoryManager.java. <br/>This class manages retrieval of information
 * from the Updates databse files that the model should keep.
 */

public class SMBRepositoryManager {

	private static String syncReadme = "syncReadme";
	private static String syncHistory = "syncHistory";
	private static String syncNetProps = "syncNetProps";
	private static String syncDUN = "syncDUN";
	private static String syncPwd = "syncPwd";
	private static String syncDiskUpd = "syncDiskUpd";

	/**
	 *
	 * SMBRepositoryManager.getReadme(). <br>
	 *Returns the path of the readme documents of an update, or "PathNotFound".
	 */
	public static String getReadme(String szUpdateID) {

		synchronized (syncReadme) {

			// file in FS could be <repository>/szUpdateID/docs
			String szRepositoryPath = Network.getProperty("smbRepository");
			String szFilesPath =
				szRepositoryPath
					+ SMBKeyManager.FILE_SEP
					+ szUpdateID
					+ SMBKeyManager.FILE_SEP
					+ "docs";

			File fileUp = new File(szFilesPath); 	// repository is represented by path in a filesystem
			File allFilesInDir= new File(szFilesPath);
			String[] arrFileNames = allFilesInDir.list();

			if (fileUp.exists() && arrFileNames.length != 0) {

				return szFilesPath;

			} else {

				Tools.writeString(
					"SMBRepository.getReadme(): path exist ?"
						+ fileUp.exists());
				return "PathNotFound";
			}

		}
	}

	/**
	 *
	 * SMBRepositoryManager.getHistory(). <br>
	 * Returns the History information of a machine updated by the Console
	 * tool.
	 *
	 * 
	 */
	public static Vector getHistory(String szMachineName) {

		synchronized (syncHistory) {

			SMBNode NodeName = new SMBNode();
			Vector szUpdates = new Vector();
			Vector vHistoryData = new Vector();
			Properties sysinfo = new Properties();

			try {

				NodeName = SMBidkDB.getNode(szMachineName);

			} catch (IOException io) {
				System.out.println(
					">>>> SMBRepositoryManager::getHistory IOException " + io);
			}
			// A machine that is not in the database gets the empty node's history.
			if (NodeName == null) {

				NodeName = new SMBNode();

			}
			szUpdates = NodeName.getUpdates();
			sysinfo = NodeName.getProperties();
			if (szUpdates == null) {

				szUpdates = new Vector();

			}

			if (sysinfo == null) {

				sysinfo = new Properties();

			}

			// Se agregan al vector los datos de la historia
			vHistoryData.addElement(szUpdates);
			vHistoryData.addElement(sysinfo);

			return vHistoryData;

		}
	}

	/**
	 *
	 * SMBRepositoryManager.getsNetworkProperties(). <br/>Returns the
	 * configuration of the network properties of the machine.
	 */
	public static Vector getsNetworkProperties() {

		synchronized (syncNetProps) {

			Properties NetProp = (Properties) Network.SETTINGS.clone();
			Vector vNetKeys = new Vector();
	
			//get enumeration of keys
			Enumeration enumeration = NetProp.propertyNames();
			while (enumeration.hasMoreElements()) {
	
				//get property name
				String szCurrentKey = (String) enumeration.nextElement();
				String szKey = Network.getProperty(szCurrentKey);

				//Empty string values are replaced with "VACIO"
				if (szKey.equals("")) {
	
					szKey = "VACIO";
	
				}
	
				//Add key name and value to vector
				vNetKeys.addElement(szCurrentKey);
				vNetKeys.addElement(szKey);
	
			}
	
			return vNetKeys;
		}
	}

	/**
	 *
	 * SMBRepositoryManager.setNetworkProperties(). <br/>This method updates
	 * the repository of network properties.
	 * <p></p>
	 * Could be used to setup changes before deploying. 
	 */
	public static void setNetworkProperties(Vector vNetProps) {

		synchronized (syncNetProps) {
	
			String szKey;
			String szKeyValue;
	
			//Read key name and value pairs from vector
			for (int i = 0; i < vNetProps.size() - 1; i++) {
	
				szKey = (String) vNetProps.elementAt(i);
				i = i + 1;
	
				szKeyValue = (String) vNetProps.elementAt(i);
				Network.put(szKey, szKeyValue);
	
			}
			try {
	
				Network.saveSettings();
	
			} catch (IOException io) {
				Tools.writeString(
					"SMBRepositoryManager.setNetworkProperties(): unable to save net properties "
						+ io);
			}
		}

	}

	/**
	 * SMBRepositoryManager.getsDialupConnections().
	 * <br/>Returns the dial up connections availables on the console station
	 */
	public static String getsDialupConnections() {

		synchronized (syncDUN) {

			try {

				return Tools.getDUNList();

			} catch (Exception e) {
				return "PathNotFound";
			}
		}
	}

	/**
	 * SMBRepositoryManager.isPwdOK().
	 * <br/>Checks the password against the one stored in the password file;
	 * if the file does not exist, it is created with the given password.
	 */
	public static synchronized Boolean isPwdOK(String szPwd) throws IOException {

		Boolean blnPassStatus = new Boolean(false);
		Properties password = new Properties();

		//Leer y guardar el archivo
		synchronized (syncPwd) {

			String szPathToWrite = (Tools.getUCInstallDir() + "updatedata.dat");
			File SapFile = new File(szPathToWrite);

			if (!SapFile.exists()) {

				try {
					FileOutputStream file = new FileOutputStream(SapFile);
					try {
						password.put("keySap", szPwd);
						password.put("keyCon", "");
						password.put("keyWho", "");
						password.save(file, "SMB UC Sap File Information v1.1a");
					} finally {
						file.close();
					}
					blnPassStatus = new Boolean(true);

				} catch (IOException io) {

					blnPassStatus = new Boolean(false);
				}

			} else {

				FileInputStream in = new FileInputStream(SapFile);
				try {
					password.load(in);
				} finally {
					in.close();
				}
				String szSap = password.getProperty("keySap");
				int valor = szSap.compareTo(szPwd);

				if (valor == 0) {

					blnPassStatus = new Boolean(true);

				} else {

					blnPassStatus = new Boolean(false);

				}

			}

		}
		return blnPassStatus;

	}

	/**
	 * SMBRepositoryManager.setPwd();
	 * <br/>Sets up the default password for sap authentication
	 * 
	 * 
	 *
	 */
	/*
	 * <p>returns a Boolean object to indicate the status of the Pwd as
	 * correctly set or not</p>
	 */
	public static synchronized Boolean setPwd(String szPwd) {

		Boolean blnPassStatus = new Boolean(null);
		Properties password = new Properties();

		//Leer y guardar el archivo
		synchronized (syncPwd) {

			String szPathToWrite = (Tools.getUCInstallDir() + "updatedata.dat");
			File SapFile = new File(szPathToWrite);

			if (!SapFile.exists()) {

				try {
					FileOutputStream file = new FileOutputStream(SapFile);
					try {
						password.put("keySap", szPwd);
						password.put("keyCon", "");
						password.put("keyWho", "");
						password.save(file, "SMB UC Sap File Information v1.1b");
					} finally {
						file.close();
					}
					blnPassStatus = new Boolean(true);

				} catch (IOException io) {

					blnPassStatus = new Boolean(false);
				}

			} else {

				try {
					FileOutputStream file = new FileOutputStream(SapFile);
					try {
						password.put("keySap", szPwd);
						password.put("keyCon", "");
						password.put("keyWho", "");
						password.save(file, "SMB UC Sap File Information v1.1c");
					} finally {
						file.close();
					}
					blnPassStatus = new Boolean(true);

				} catch (IOException io) {

					blnPassStatus = new Boolean(false);

				}

			}

		}

		return blnPassStatus;

	}

	/**
	 * SMBRepositoryManager.getDiskUpdateFiles().
	 * <br/>Returns a pointer to the location of the files to install for a specific update.
	 * 
	 *
	 */
	// File location is dependent of the repository path
	public static String getDiskUpdateFiles(String szUpdateID) {

		synchronized (syncDiskUpd) {

			String szRepositoryPath = Network.getProperty("smbRepository");
			String szFilesPath =
				szRepositoryPath
					+ SMBKeyManager.FILE_SEP
					+ szUpdateID
					+ SMBKeyManager.FILE_SEP
					+ "basefiles";
			File fileUp = new File(szFilesPath);

			File allFilesInDir= new File(szFilesPath);
			String[] arrFileNames = allFilesInDir.list();

			if (fileUp.exists() && arrFileNames.length != 0) {
				return szFilesPath;

			} else {

				Tools.writeString(
					"SMBRepository.getDiskUpdate(): path exist ?"
						+ fileUp.exists());
			}

			return "PathNotFound";
		}
	}

}
