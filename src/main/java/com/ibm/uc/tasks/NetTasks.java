/*
 * Sends hello and machine-description requests to a selection server through one shared Engine,
 * and turns reply codes, reply actions and transport failures into specific exceptions. It fetches
 * system recognizers, update recognizers, update files, readme files and self-update files into a
 * repository folder. The reply MIME of the latest recognizer request is kept in m_mime, and
 * getUTSfiles reads its headers, so it must follow a getSystemRecognizer or getUpdateRecognizers
 * call. The request and download methods are synchronized on the single instance, so they run one
 * at a time over the shared engine and the static FTP session, and their loops poll ServerServices
 * for a cancel on the task. connect() separately waits for a direct or dial-up network link to
 * come up.
 */
package com.ibm.uc.tasks;

import com.ibm.net.AutoProxyEvaluationException;
import com.ibm.net.AutoProxyRetrievalException;
import com.ibm.net.Network;
import com.ibm.net.ftp.FTPCancelException;
import com.ibm.net.ftp.FTPConnectionException;
import com.ibm.net.ftp.FTPFatalException;
import com.ibm.net.ftp.FTPFile;
import com.ibm.net.ftp.FTPRecordException;
import com.ibm.net.ftp.FTPSession;
import com.ibm.net.http.HTTPReply;
import com.ibm.net.http.Mime;
import com.ibm.smbcontrol.SMBKeyManager;
import com.ibm.smbcontrol.SMBMonitorFetchFiles;
import com.ibm.smbidk.SMBBackLevelException;
import com.ibm.smbidk.SMBCandidatesException;
import com.ibm.smbidk.SMBFTPException;
import com.ibm.smbidk.SMBMimeException;
import com.ibm.smbidk.SMBNoConnectionException;
import com.ibm.smbidk.SMBProxyValidateException;
import com.ibm.smbidk.SMBServerMaintException;
import com.ibm.surfin.CandidateList;
import com.ibm.surfin.Engine;
import com.ibm.surfin.UCProperties;
import com.ibm.surfin.Update;
import com.ibm.surfin.UpdateStatus;
import com.ibm.uc.log.UCLog;
import com.ibm.uc.server.ServerServices;
import com.ibm.uc.util.UpdateTypeIdentifier;
import com.ibm.util.StringParser;

import ibm.upgrader.tools.Tools;
import ibm.upgrader.tools.windows.ToolsForWindows;

import java.io.File;
import java.io.IOException;
import java.net.MalformedURLException;
import java.net.UnknownHostException;
import java.util.Properties;
import java.util.StringTokenizer;
import java.util.Vector;
import java.util.logging.Level;
import java.util.logging.Logger;

public class NetTasks {
	private static final Logger logger = UCLog.logger;
	/**
	 * Direct connections are polled this many times, each after CONNECT_RETRY_DELAY_SECONDS, so 2
	 * × 3 s gives about 6 seconds of waiting at most; dial-up polls twice this count at 10-second
	 * steps.
	 */
	private static final int CONNECT_RETRIES = 2;
	private static final int CONNECT_RETRY_DELAY_SECONDS = 3;

	/**
	 * Reply MIME of the latest selection-server request. getSystemRecognizer and
	 * getUpdateRecognizers overwrite it, and getUTSfiles reads its New-User-Agent,
	 * SS-ClientFileLists and PackageSize headers, so it is null until one of those requests has
	 * parsed a reply.
	 */
	private Mime m_mime = null;
	private Mime m_mimeSysReco = null;
	private boolean m_isConnected = false;
	/**
	 * Shared by all requests. Each request method sets the client level on it before sending, and
	 * getSystemRecognizer also sets its recognizer path.
	 */
	private Engine m_engine = new Engine("SMB");
	/**
	 * Repository folder for the system recognizer, built by setSysRecoPath and reused to form the
	 * result of getSystemRecognizer.
	 */
	private String m_szSysRecoPath;
	private String m_szUpdRecoPath;
	private static NetTasks m_NetTasks;

	/**
	 * Lazily creates the single instance; being synchronized, two concurrent first calls cannot
	 * build two instances.
	 */
	public static synchronized NetTasks getInstance() {
		if (m_NetTasks == null)
			m_NetTasks = new NetTasks();
		return m_NetTasks;
	}

	/**
	 * Constructor for the NetTasks object
	 */
	private NetTasks() {
	}

	/**
	 * Downloads the self update files listed in the last selection server
	 * reply and stores the new client level.
	 * 
	 * @return the new client level.
	 * @exception SMBFTPException
	 *                when the files could not be downloaded.
	 * @exception IOException
	 *                when the download folder could not be created.
	 */
	public synchronized String getUTSfiles()
		throws SMBFTPException, IOException {
		// Relies on m_mime holding the reply of an earlier recognizer request. The new level is
		// stored and saved before any file is fetched, and a failed save is only logged, so the
		// stored level changes even if the download below fails.
		logger.log(Level.FINEST, "Client is backlevel.");
		int packageSize = 0;
		String newLevel = m_mime.getProperty("New-User-Agent", "");
		UCProperties.put("updateClientLevel",newLevel);
		try{
		UCProperties.saveSettings();
		logger.log(Level.FINEST, "Stored new client level.");
		}
		catch (Exception e){
			logger.log(Level.FINEST, "Failed to save new uc settings.");
		}
		String fileList = m_mime.getProperty("SS-ClientFileLists", "");
		String strPackageSize = m_mime.getProperty("PackageSize", "");
		// The package size is parsed only for logging; a missing or non-numeric header logs an
		// error and leaves it at 0.
		try {
			packageSize = Integer.parseInt(strPackageSize);
			logger.log(Level.FINEST, "  packageSize = " + packageSize);
		} catch (NumberFormatException e) {
			logger.log(Level.SEVERE, "Bad package size from server was:  ".concat(strPackageSize));
		}
		logger.log(Level.FINEST, "  newlevel = " + newLevel);
		logger.log(Level.FINEST, "  fileList = " + fileList);
		logger.log(Level.FINEST, "  size     = " + packageSize);
		// Downloads go to a NEWCLIENT folder under the install directory. An existing folder is
		// reused, and the IOException is thrown only when the folder is absent and cannot be
		// created.
		File workDir = new File(Tools.getUCInstallDir() + "NEWCLIENT" + SMBKeyManager.FILE_SEP + "");
		if (!workDir.isDirectory() && !workDir.mkdirs()) {
			String action = "SELFUPDATEMKDIRS";
			logger.log(Level.FINEST, "Action key is " + action);
			throw new IOException(new String("Error creating the UTS folder."));
		}
		try {
			Vector fileVector = new Vector();
			// The tokenizer starts with whitespace delimiters, but the first nextToken(";")
			// switches it to semicolons for the rest of the scan, so "a.jar;b.jar" yields two
			// FTPFile entries. An empty header gives no files, and the new level is still
			// returned.
			StringTokenizer files = new StringTokenizer(fileList);
			while (files.hasMoreTokens())
				fileVector.addElement(new FTPFile(files.nextToken(";")));
			// The session is reset first and then given workDir as its working directory, before
			// any get is issued.
			FTPSession.resetFTPSession();
			FTPSession.FTP_SESSION.setWorkingDirectory(workDir);
			FTPFile file = null;
			for (int i = 0; i < fileVector.size(); i++) {
				file = (FTPFile) fileVector.elementAt(i);
				FTPSession.FTP_SESSION.get(file);
			}
			return newLevel;
		} catch (Exception e) {
			String action = "SELFUPDATEDOWNLOAD";
			logger.log(Level.SEVERE, "Action key is " + action);
			logger.log(Level.SEVERE, "Failed to get UTS files" + "\n" + "This is a fatal internal error." + "\n"
					+ "FTPRecordException " + e);
			throw new SMBFTPException(e.toString());
		}
	}

	/**
	 * Requests the system recognizer from the selection server and fetches
	 * it into the repository.
	 * 
	 * @param taskID
	 *            the id of the task.
	 * @param szMachineName
	 *            the name of the machine.
	 * @param szClientLevel
	 *            the client level, in the form name/version.
	 * @return the path of the system recognizers
	 * @exception SMBProxyValidateException
	 *                when proxy authentication is needed or was canceled.
	 * @exception SMBServerMaintException
	 *                when the server is under maintenance.
	 * @exception SMBNoConnectionException
	 *                when the server could not be reached.
	 * @exception SMBFTPException
	 *                when the recognizer could not be fetched.
	 */
	public synchronized String getSystemRecognizer(long taskID, String szMachineName, String szClientLevel)
		throws SMBProxyValidateException, SMBServerMaintException, SMBNoConnectionException, SMBFTPException,
		SMBBackLevelException, SMBMimeException, FTPCancelException {

		// Checked before any network traffic, so a canceled task sends no request at all.
		if (ServerServices.getInstance().isCanceling(szMachineName, taskID)) {
			logger.log(Level.INFO, "Canceling task " + szMachineName + ":" + taskID);
			throw new FTPCancelException("Task Canceled by the user ");
		}
		String code = null;
		String szResult = "";
		HTTPReply reply = null;
		logger.log(Level.FINEST, "init sysreco request for " + szMachineName + " " + szClientLevel);

		try {
			// The shared engine may still hold values set for an earlier machine, so both are set
			// here before the hello request.
			m_engine.setClientLevel(szClientLevel);
			setSysRecoPath(szClientLevel);
			m_engine.setSysRecoPath(m_szSysRecoPath);

			reply = m_engine.sendHelloRequest();
			code = reply.getCode();
			// A proxy-authentication code maps to SMBProxyValidateException; every other non-OK
			// code is reported as server maintenance.
			if (code.equals(HTTPReply.CODE_PROXY_AUTHENTICATE)) {
				logger.log(Level.SEVERE, "Proxy authentication needed");
				throw new SMBProxyValidateException();
			}

			else if (!code.equals(HTTPReply.CODE_OK)) {
				logger.log(Level.SEVERE, "Server under maintainance");
				throw new SMBServerMaintException();
			}
		} catch (UnknownHostException uhe) {
			// An UnknownHostException whose text mentions a canceled NTLM authentication is
			// treated as a proxy problem. Every other host, URL or I/O failure becomes
			// SMBNoConnectionException.
			if (uhe.toString().indexOf("NTLM authentication was canceled by user") != -1) {
				logger.log(Level.SEVERE, "NTLM request canceled by user " + uhe);
				throw new SMBProxyValidateException();
			}
			logger.log(Level.SEVERE, "Unable to complete http " + "request to selection server for machine "
					+ szMachineName + " Exception was ", uhe);
			throw new SMBNoConnectionException(uhe.toString());
		} catch (MalformedURLException murle) {
			logger.log(Level.SEVERE, "Unable to complete http request to selection server for machine" + szMachineName
					+ " Exception was: " + murle);
			throw new SMBNoConnectionException(murle.toString());
		} catch (IOException ioe) {
			logger.log(Level.SEVERE, "Unable to complete http request to selection server for machine:" + szMachineName
					+ " Exception was: " + ioe);
			throw new SMBNoConnectionException(ioe.toString());
		}

		Mime replyMime = null;
		try {
			// Any failure to parse the reply, even an Error, becomes SMBMimeException.
			replyMime = reply.getMime();
		} catch (Throwable e) {
			logger.log(Level.SEVERE, "Unable to read reply from selection server for machine" + szMachineName + "\n"
					+ "This is a fatal internal error.  Got garbage from selection server. " + e);
			throw new SMBMimeException(e.toString());
		}
		// Stored before the action check, so m_mime holds this reply even when a backlevel action
		// is thrown next, and getUTSfiles can then read its headers.
		m_mime = replyMime;
		m_mimeSysReco = m_mime;
		try {
			// Action headers can still reject a reply whose code was OK.
			errorFromSelectionServer(replyMime);
		} catch (SMBBackLevelException ble) {
			logger.log(Level.SEVERE, "uts for " + szMachineName);
			throw ble;
		} catch (SMBServerMaintException sme) {
			logger.log(Level.SEVERE, "server maint for " + szMachineName);
			throw sme;
		}
		try {
			logger.log(Level.INFO, "Closing connection");
			// The shared FTP session is closed and reset before the engine fetches the recognizer
			// named in this reply.
			FTPSession.FTP_SESSION.closeConnection();
			FTPSession.resetFTPSession();
			m_engine.getSystemRecognizer(taskID, szMachineName, reply);
		} catch (FTPCancelException e) {
			logger.log(Level.SEVERE, "Failed to get system reco for machine " + "The user has canceled the action "
					+ szMachineName + "FTPCancelException ", e);
			throw e;
		} catch (FTPRecordException e) {
			logger.log(Level.SEVERE, "Failed to get system reco for machine " + szMachineName + "\n"
					+ "This is a fatal internal error.  Got garbage from selection server." + "\n"
					+ "FTPRecordException ", e);
			throw new SMBFTPException(e.toString());
		} catch (FTPFatalException e) {
			logger.log(Level.SEVERE, "Failed to get system reco for machine Big problems communicating with "
					+ "ftp server to get system reco.  Another fatal error." + szMachineName + "FTPFatalException ", e);
			throw new SMBFTPException(e.toString());
		} catch (Throwable e) {
			logger.log(Level.SEVERE, "Failed to get system reco for machine " + szMachineName + "\n"
					+ "Not sure what this guy is????? " + "\n" + "ThrowableException: ", e);
			throw new SMBFTPException(e.toString());
		}

		// Example: repository property R, separator / and client level client/3.1 give
		// R/client_3.1/system.
		szResult = m_szSysRecoPath + SMBKeyManager.FILE_SEP + "system";
		logger.log(Level.FINEST, "returning " + szResult);

		return szResult;
	}

	/**
	 * Sends a hello request and then a machine description built from properties, and fetches the
	 * recognizer files of every candidate update into the repository. The result is empty when
	 * there are no candidates. Otherwise its first element is the candidate database text, and
	 * each later element is a two-element vector of update name and recognizer folder. Only
	 * updates whose fetch succeeded get an entry, and the method throws only when every candidate
	 * failed.
	 */
	public synchronized Vector getUpdateRecognizers(long taskID, String szMachineName, Properties properties,
			String szClientLevel)
		throws SMBProxyValidateException, SMBServerMaintException, SMBNoConnectionException, SMBMimeException,
		SMBCandidatesException, SMBFTPException, SMBBackLevelException, FTPCancelException {

		if (ServerServices.getInstance().isCanceling(szMachineName, taskID)) {
			logger.log(Level.INFO, "Canceling task " + szMachineName + ":" + taskID);
			throw new FTPCancelException("Task Canceled by the user ");
		}
		String code = "";
		String dbString = "";
		HTTPReply reply = null;

		Vector vResult = new Vector(0);
		// Ends in the separator so update names can be appended directly.
		String szRepository = Network.getProperty("smbRepository") + SMBKeyManager.FILE_SEP;

		logger.log(Level.FINEST, "init updreco request for " + szMachineName + " Properties " + properties);
		try {
			m_engine.setClientLevel(szClientLevel);
			// The hello reply is parsed and checked for server actions before the machine
			// description is sent, so a backlevel client fails before the second request.
			reply = m_engine.sendHelloRequest();
			Mime replyMime = null;
			try {
				replyMime = reply.getMime();
			} catch (Throwable e) {
				logger.log(Level.SEVERE, "Unable to read discovery reply from selection server " + "for machine"
						+ szMachineName + "\n" + "This is a fatal internal error.  Got garbage from selection server. "
						+ e);
				throw new SMBMimeException(e.toString());
			}
			m_mime = replyMime;
			m_mimeSysReco = m_mime;
			try {
				errorFromSelectionServer(replyMime);
			} catch (SMBBackLevelException ble) {
				logger.log(Level.SEVERE, "uts for " + szMachineName);
				throw ble;
			} catch (SMBServerMaintException sme) {
				logger.log(Level.SEVERE, "server maint for " + szMachineName);
				throw sme;
			}
			reply = m_engine.sendMyComputerRequest(properties);
			code = reply.getCode();
			System.out.println("Reply code was " + code);
			if (code.equals(HTTPReply.CODE_PROXY_AUTHENTICATE)) {
				logger.log(Level.SEVERE, "Proxy authentication needed");
				throw new SMBProxyValidateException();
			}
			else if (!code.equals(HTTPReply.CODE_OK)) {
				logger.log(Level.SEVERE, "Server under maintainance");
				throw new SMBServerMaintException();
			}
		} catch (UnknownHostException uhe) {
			if (uhe.toString().indexOf("NTLM authentication was canceled by user") != -1) {
				logger.log(Level.SEVERE, "Authentication canceled by user " + uhe);
				throw new SMBProxyValidateException();
			}
			logger.log(Level.SEVERE, "Failed to get upd recognizer for machine " + szMachineName + "\n" + "Exception was "
					+ uhe);
			throw new SMBNoConnectionException(uhe.toString());
		} catch (MalformedURLException murle) {
			logger.log(Level.SEVERE, "Failed to get upd reco for " + szMachineName + "\n" + "Exception was " + murle);
			throw new SMBNoConnectionException(murle.toString());
		} catch (IOException ioe) {
			logger.log(Level.SEVERE, "Failed to get upd reco for " + szMachineName + "\n" + "Exception was " + ioe);
			throw new SMBNoConnectionException(ioe.toString());
		}
		Mime replyMime = null;
		try {
			replyMime = reply.getMime();
			logger.log(Level.FINEST, "Got reply mime for machine " + szMachineName + ": " + replyMime);
		} catch (Exception e) {
			logger.log(Level.SEVERE, "failed to get upd recos for :" + szMachineName);
			throw new SMBMimeException(e.toString());
		}
		// Replaces the hello reply stored above; from here m_mime holds the machine-description
		// reply.
		m_mime = replyMime;
		CandidateList prospectList;
		try {
			errorFromSelectionServer(replyMime);
			prospectList = null;
		} catch (SMBBackLevelException ble) {
			logger.log(Level.SEVERE, "uts for " + szMachineName);
			throw ble;
		} catch (SMBServerMaintException sme) {
			logger.log(Level.SEVERE, "server maint for " + szMachineName);
			throw sme;
		}
		try {
			// A candidate-parsing failure of any kind becomes SMBCandidatesException.
			prospectList = m_engine.getCandidateList(reply);
			logger.log(Level.FINEST, "Prospect list for " + szMachineName + ": " + prospectList);
		} catch (Exception e) {
			logger.log(Level.SEVERE, "Fatal internal error for machine " + szMachineName + "\n" + "Exception was " + e);
			throw new SMBCandidatesException(e.toString());
		}
		int i;
		int nException = 0;
		Exception exc = null;
		// No candidates means the machine is up to date, and the empty vector is returned without
		// the database text.
		if (prospectList.size() == 0) {
			logger.log(Level.SEVERE, "upToDate for machine " + szMachineName);
			return vResult;
		}
		else {
			Update update = null;
			prospectList.printAll();
			// The database text is added first even when extraction fails and yields an empty
			// string.
			dbString = getCandidateList(reply);
			vResult.addElement(dbString);
			for (i = 0; i < prospectList.size(); i++) {
				// Cancel is polled before each update; a cancel throws, and the results gathered
				// so far are not returned.
				if (ServerServices.getInstance().isCanceling(szMachineName, taskID)) {
					logger.log(Level.INFO, "Canceling task " + szMachineName + ":" + taskID);
					throw new FTPCancelException("Task Canceled by the user ");
				}
				update = (Update) prospectList.elementAt(i);
				update.setDBdir(szRepository);
				logger.log(Level.FINEST, "processing update:  " + update.getName());
				try {
					// 2 fetches the recognizer files
					SMBMonitorFetchFiles.startFetch(update, taskID, szMachineName, 2);
					Vector vNameAndPath = new Vector(0);
					StringBuffer szBuf = new StringBuffer();
					szBuf.append(szRepository);
					szBuf.append(update.getName());
					szBuf.append(SMBKeyManager.FILE_SEP);
					UpdateTypeIdentifier uti = new UpdateTypeIdentifier(update);
					// Legacy updates keep recognizers in a subfolder. For repository R/ and update
					// u1, the path is R/u1/recognizers when legacy and R/u1/ otherwise.
					if (uti.isLegacy()) {
						szBuf.append("recognizers");
					}
					vNameAndPath.addElement(update.getName());
					vNameAndPath.addElement(szBuf.toString());
					vResult.addElement(vNameAndPath);
					logger.log(Level.FINEST, "fetched recognizers for update: " + update.getName());
				} catch (FTPCancelException fce) {
					throw fce;
				} catch (FTPConnectionException e) {
					logger.log(Level.SEVERE, "FTPConnectionError " + e + " for update " + update.getName());
					// Detection is by the exception's text. Text containing DISK_FULL or
					// FTPLocalFileSystemException aborts the whole method with
					// SMBFTPException("DISK_FULL"). Any other connection error is counted, and the
					// loop moves on to the next update.
					if (e.toString().indexOf("DISK_FULL") >= 0 || e.toString().indexOf("FTPLocalFileSystemException") >= 0) {
						logger.log(Level.CONFIG, "Repository is full ");
						throw new SMBFTPException("DISK_FULL");
					}
					else {
						nException++;
						exc = e;
					}
				} catch (Throwable e) {
					logger.log(Level.SEVERE, "Failed to fetch reco files for " + update.getName() + "\n" + "Exception was ",
							e);
					if (e.toString().indexOf("DISK_FULL") >= 0 || e.toString().indexOf("FTPLocalFileSystemException") >= 0) {
						logger.log(Level.CONFIG, "Repository is full ");
						throw new SMBFTPException("DISK_FULL");
					}
					else {
						nException++;
						// A Throwable that is not an Exception is wrapped so that it can be kept
						// in exc.
						exc = (e instanceof Exception) ? (Exception) e : new Exception(e);
					}
				}
			}
		}
		// Partial failure is tolerated. With 3 candidates, 2 failures return the one successful
		// entry, while 3 failures throw with the text of the last recorded error.
		if (nException == prospectList.size()) {
			throw new SMBFTPException(exc.toString());
		}
		logger.log(Level.FINEST, "Returning " + vResult);
		return vResult;
	}

	/**
	 * Downloads the given updates into the repository.
	 * 
	 * @param taskID
	 *            the id of the task.
	 * @param szClientName
	 *            the name of the client machine.
	 * @param updList
	 *            the updates to download.
	 * @return the repository path, the names of the downloaded updates and
	 *         the list of updates with their status.
	 * @exception SMBFTPException
	 *                when the repository is full or no update could be
	 *                downloaded.
	 */
	public synchronized Vector downloadUpdates(long taskID, String szClientName, Vector updList)
		throws SMBFTPException, FTPCancelException {

		// Checked before the FTP session is reset, so a canceled task leaves the session
		// untouched.
		if (ServerServices.getInstance().isCanceling(szClientName, taskID)) {
			logger.log(Level.INFO, "Canceling task " + szClientName + ":" + taskID);
			throw new FTPCancelException("Task Canceled by the user ");
		}
		int i;
		boolean blnException = false;
		Vector vPaths = new Vector(0);
		String szRepository = Network.getProperty("smbRepository") + SMBKeyManager.FILE_SEP;
		// Element 0 is the repository path. Names of fully fetched updates follow, and the vector
		// of all processed updates with their status is appended last.
		vPaths.addElement(szRepository);

		logger.log(Level.FINE, "updates list " + updList);
		Update update = null;
		try {
			// A failed session reset aborts before any update is processed.
			FTPSession.resetFTPSession();
		} catch (Exception e) {
			logger.log(Level.SEVERE, "Exception when restarting ftp session");
			throw new SMBFTPException(e.toString());
		}
		Vector vUpdList = new Vector(0);
		for (i = 0; i < updList.size(); i++) {

			// A cancel here only ends the loop. Updates not yet reached are left out of vUpdList,
			// and the partial result is still returned unless the check below throws.
			if (ServerServices.getInstance().isCanceling(szClientName, taskID))
				break;
			update = (Update) updList.elementAt(i);
			update.setDBdir(szRepository);
			logger.log(Level.FINE, "downloading " + update.getName());
			try {
				// 1 fetches the base files, 3 the update files
				SMBMonitorFetchFiles.startFetch(update, taskID, szClientName, 1);
				SMBMonitorFetchFiles.startFetch(update, taskID, szClientName, 3);
				vPaths.addElement(update.getName());
			} catch (FTPCancelException fce) {
				throw fce;
			} catch (FTPConnectionException e) {
				if (e.toString().indexOf("DISK_FULL") >= 0 || e.toString().indexOf("FTPLocalFileSystemException") >= 0) {
					logger.log(Level.CONFIG, "Repository is full ");
					throw new SMBFTPException("DISK_FULL");
				}
				else {
					blnException = true;
					logger.log(Level.SEVERE, "Failed to fetch base files for " + update.getName(), e);
					update.setStatus(UpdateStatus.DOWNLOAD_FAILED);
					vUpdList.addElement(update);
					continue;
				}
			} catch (Throwable e) {
				if (e.toString().indexOf("DISK_FULL") >= 0 || e.toString().indexOf("FTPLocalFileSystemException") >= 0) {
					logger.log(Level.CONFIG, "Repository is full ");
					throw new SMBFTPException("DISK_FULL");
				}
				else {
					blnException = true;
					logger.log(Level.SEVERE, "Failed to fetch base files for " + update.getName(), e);
					update.setStatus(UpdateStatus.DOWNLOAD_FAILED);
					vUpdList.addElement(update);
					continue;
				}
			}
			// Reached only when both fetches succeeded, since every non-aborting failure takes the
			// continue above.
			update.setStatus(UpdateStatus.INSTALLABLE);
			vUpdList.addElement(update);
		}
		logger.log(Level.INFO, "vPaths size : " + vPaths.size() + " " + blnException);
		// Throws only if no update succeeded and at least one failed. With three updates all
		// failing, vPaths holds only the repository. An empty list, or a cancel before the first
		// download, returns normally.
		if (vPaths.size() == 1 && blnException) {
			logger.log(Level.INFO, "I'll throw the Exception");
			throw new SMBFTPException();
		}
		vPaths.addElement(vUpdList);
		return vPaths;
	}

	/**
	 * Checks the action sent by the selection server.
	 * 
	 * @param mime
	 *            the reply mime of the selection server.
	 * @exception SMBBackLevelException
	 *                when the client is backlevel.
	 * @exception SMBServerMaintException
	 *                when the server reports a bad database.
	 */
	private void errorFromSelectionServer(Mime mime)
		throws SMBBackLevelException, SMBServerMaintException {

		// The action is compared case-insensitively. Actions other than the two below, and a
		// missing header, are ignored.
		if (mime.containsKey("Action")) {
			String action = mime.getProperty("Action", "").toUpperCase();

			if (action.equals("BACKLEVEL")) {
				throw new SMBBackLevelException();
			}
			else if (action.equals("BADDATABASE")) {
				throw new SMBServerMaintException();
			}
		}
	}

	/**
	 * Gets the candidate list embedded in an HTML comment of the reply.
	 * 
	 * @param reply
	 *            the reply of the selection server.
	 * @return The candidateList value, or an empty string on error.
	 */
	private String getCandidateList(HTTPReply reply) {
		// Per the method's contract, the database text sits between <!-- and --> in the reply
		// body. An IOException yields an empty string instead of an error, and the caller still
		// adds it.
		String dbString;
		try {
			StringParser dbParser = new StringParser(reply.getContent());
			dbParser.parse("<!--");
			dbString = dbParser.parse("-->");
			System.out.println("\ndbstring is:  " + dbString);
			return dbString;
		} catch (IOException ioe) {
			System.out.println("IOException getting candidates " + ioe);
			return "";
		}
	}

	/**
	 * Turns name/version into name_version under the repository: with repository R and separator
	 * /, client/3.1 gives R/client_3.1. The level must contain a slash, because indexOf would
	 * return -1 and substring(0, -1) would throw.
	 */
	private void setSysRecoPath(String szClientLevel) {
		int iPos = szClientLevel.indexOf("/");
		String szPath = szClientLevel.substring(0, iPos);
		szPath = szPath + "_" + szClientLevel.substring(iPos + 1, szClientLevel.length());
		String szRepository = Network.getProperty("smbRepository") + SMBKeyManager.FILE_SEP;
		m_szSysRecoPath = szRepository + szPath;
	}

	/**
	 * Connect to the network using the configured connection type.
	 * 
	 * 
	 * @return true if the network is connected.
	 */
	public boolean connect() {

		// Only the direct and dialup types wait for a link; any other value, including an empty
		// one, returns false at once.
		String connectType = Network.getProperty("connectType", "");
		if (connectType.equals("direct")) {
			for (int i = 0; i < CONNECT_RETRIES; i++) {
				try {
					// The sleep comes before each check, so even a link that is already up waits 3
					// seconds.
					Thread.sleep(CONNECT_RETRY_DELAY_SECONDS * 1000);
				} catch (Exception e) {
				}
				if (Network.isConnected())
					return true;
			}
			if (Network.isUsingProxy()) {
			}
			else {
				if (Network.isUsingSocks()) {
				}
				else {
					if (Network.isUsingAuto()) {
					}
				}
			}
			return false;
		}
		if (connectType.equals("dialup")) {
			// An empty selection skips dialing, leaving only the final check below.
			String dun = Network.getDUNSelection();
			if (!dun.equals("")) {
				try {
					Process dunProc = startDUN(dun);
					// Up to four 10-second waits while the dialer process runs. A null process
					// from an asynchronous start counts as alive, so all four waits can occur.
					for (int i = 0; i < (CONNECT_RETRIES * 2) && processIsAlive(dunProc); i++) {
						try {
							Thread.sleep(10000);
						} catch (Exception e) {
						}
						if (Network.isConnected())
							return true;
					}

				} catch (Exception e) {
					logger.log(Level.SEVERE, "exception " + e);
				}
			}
			try {
				// A final 2-second wait and check also cover a dialer that exited early or failed
				// to start.
				Thread.sleep(2000);
			} catch (Exception e) {
			}
			if (Network.isConnected())
				return true;
		}
		return false;
	}

	/**
	 * Returns whether the Client is currently connected to the network or not.
	 * 
	 * @return the isConnected status as a boolean value.
	 */
	public static boolean isConnected() {
		return Network.isConnected();
	}

	/**
	 * Checks whether the process is still running.
	 * 
	 * @param proc
	 *            the process, or null when it is not tracked.
	 * @return false only if the process has exited.
	 */
	private boolean processIsAlive(Process proc) {
		// A null process is reported as alive, so callers keep waiting on it.
		if (proc == null)
			return true;
		try {
			// exitValue throws while the process is still running, so reaching return false means
			// it has exited.
			proc.exitValue();
			return false;
		} catch (Exception e) {
			return true;
		}
	}

	/**
	 * Starts the dial-up networking connection.
	 * 
	 * @param dun
	 *            the selected dial-up connection.
	 * @return the started process, or null when it was spawned asynchronously.
	 */
	private Process startDUN(String dun)
		throws Exception {
		Process dunProc = null;
		String command = Tools.getStartDunCmd(dun);
		logger.log(Level.FINEST, "dun command is " + command);
		// Commands containing rnaui.dll are spawned with no Process handle, so null is returned in
		// that case.
		if (command.indexOf("rnaui.dll") != -1)
			Tools.spawnAsync(command);
		else
			dunProc = Runtime.getRuntime().exec(command);
		logger.log(Level.FINEST, "Started dun connection for " + dun);
		return dunProc;
	}

	public void getAutoProxyScript()
		throws AutoProxyRetrievalException {
		try {
			// Failures are logged here and rethrown unchanged.
			Network.getAutoConfig();
		} catch (AutoProxyRetrievalException apre) {
			logger.log(Level.SEVERE, "error getting script " + apre);
			throw apre;
		}
	}

	/**
	 * Evaluates the auto configuration script.
	 * 
	 * @exception AutoProxyEvaluationException
	 *                Throws when the script could not be evaluated.
	 */
	public void evaluateAutoProxyScript()
		throws AutoProxyEvaluationException {
		try {
			Network.evaluateAutoConfig();
		} catch (AutoProxyEvaluationException apee) {
			logger.log(Level.SEVERE, "error evaluating script " + apee);
			throw apee;
		}
	}

	/**
	 * Installs the Windows tools implementation and exits without doing anything else.
	 */
	public static void main(String arg[]) {
		Tools.setToolsImpl(new ToolsForWindows());
		System.exit(0);
	}

	/**
	 * Fetches one update's files outside any task, using task id 0 and a blank machine name, and
	 * returns the path of its docs folder: repository, name, separator, docs. A disk-full or local
	 * file-system failure throws SMBFTPException("DISK_FULL"), and other connection or unexpected
	 * failures throw with their own text.
	 */
	public synchronized String getReadme(Update update)
		throws SMBProxyValidateException, SMBServerMaintException, SMBNoConnectionException, SMBFTPException {

		Exception exc = null;
		int nException = 0;

		Vector vResult = new Vector(0);
		String szRepository = Network.getProperty("smbRepository") + SMBKeyManager.FILE_SEP;
		update.setDBdir(szRepository);
		logger.log(Level.FINEST, "processing update:  " + update.getName());
		StringBuffer szBuf = new StringBuffer();
		try {
			SMBMonitorFetchFiles.startFetch(update, 0L, " ", 3);
			Vector vNameAndPath = new Vector(0);
			szBuf.append(szRepository);
			szBuf.append(update.getName());
			szBuf.append(SMBKeyManager.FILE_SEP);
			szBuf.append("docs");
			vNameAndPath.addElement(update.getName());
			vNameAndPath.addElement(szBuf.toString());
			vResult.addElement(vNameAndPath);
			logger.log(Level.FINEST, "fetched readme for update: " + update.getName());
		} catch (FTPCancelException e) {
		} catch (FTPConnectionException e) {
			logger.log(Level.SEVERE, "FTPConnectionError " + e + " for update " + update.getName());
			if (e.toString().indexOf("DISK_FULL") >= 0 || e.toString().indexOf("FTPLocalFileSystemException") >= 0) {
				logger.log(Level.CONFIG, "Repository is full ");
				throw new SMBFTPException("DISK_FULL");
			}
			else {
				nException++;
				exc = e;
			}
		} catch (Throwable e) {
			logger.log(Level.SEVERE, "Failed to fetch reco files for " + update.getName() + "\n" + "Exception was " + e);
			if (e.toString().indexOf("DISK_FULL") >= 0 || e.toString().indexOf("FTPLocalFileSystemException") >= 0) {
				logger.log(Level.CONFIG, "Repository is full ");
				throw new SMBFTPException("DISK_FULL");
			}
			else {
				nException++;
				exc = (e instanceof Exception) ? (Exception) e : new Exception(e);
			}
		}
		// Only one fetch is attempted, so 1 is the highest value the counter can reach.
		if (nException == 1) {
			throw new SMBFTPException(exc.toString());
		}
		logger.log(Level.FINEST, "Returning " + szBuf.toString());
		return szBuf.toString();
	}
}
