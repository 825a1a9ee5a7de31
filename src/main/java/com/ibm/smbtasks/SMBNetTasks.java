/*
 * Fetches client, recognizer and update files from a selection server and its FTP repository, and
 * brings up the network link first. getSystemRecognizer and getUpdateRecognizers send requests
 * through one shared Engine, check the reply code and the Action header, and store the reply Mime
 * in m_mime; getUTSfiles reads that stored Mime, so it needs one of those calls to have run first.
 * download then fetches base and doc files for chosen updates into the same repository. A static
 * process id, compared with the cancel id in SMBSpace, lets each long task stop between steps.
 * connect and the auto-proxy methods prepare the network before these requests.
 */
package com.ibm.smbtasks;

import com.ibm.net.AutoProxyEvaluationException;
import com.ibm.net.AutoProxyRetrievalException;
import com.ibm.net.Network;
import com.ibm.net.ftp.FTPConnectionException;
import com.ibm.net.ftp.FTPException;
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
import com.ibm.smbidk.SMBSpace;
import com.ibm.surfin.CandidateList;
import com.ibm.surfin.Engine;
import com.ibm.surfin.UCProperties;
import com.ibm.surfin.Update;
import com.ibm.surfin.UpdateStatus;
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

/**
This class performs the network related tasks for the smb client.
*/
public class SMBNetTasks
{

	/**
	 * Direct mode checks the link at most this many times, each after the delay below, so with 2
	 * and 3 seconds it gives up after about 6 seconds.
	 */
	private static final int CONNECT_RETRIES = 2;
	private static final int CONNECT_RETRY_DELAY_SECONDS = 3;
	/**
	 * Static, so every instance shares it; isCanceling compares it with the cancel id, and
	 * startFetch receives it so the monitor can tie fetches to the running task.
	 */
	private static Double m_dProcessID = new Double(SMBSpace.NO_PROCESS);
	/**
	 * Parsed Mime of the latest reply; getUTSfiles reads its New-User-Agent, SS-ClientFileLists
	 * and PackageSize headers, and it is null until a recognizer request succeeds.
	 */
	private Mime					m_mime = null;
	/**
	 * Keeps the Mime of the hello reply; the my-computer reply in getUpdateRecognizers replaces
	 * m_mime but not this field.
	 */
	private Mime					m_mimeSysReco = null;
	private boolean				m_isConnected = false;	
	/**
	 * One engine serves every request, so the client level and recognizer path set on it stay in
	 * effect for later calls.
	 */
	private Engine				m_engine = new Engine("SMB");
	/**
	 * Built by setSysRecoPath from the client level, for example repository + "abc_2.0";
	 * getSystemRecognizer sets it before each hello request.
	 */
	private String				m_szSysRecoPath;
	private String				m_szUpdRecoPath;
	
	
	/**
	 * Saves the new client level, then fetches every file in the server's list into NEWCLIENT and
	 * returns that level. A failed settings save or a bad package size is only logged; a missing
	 * folder raises IOException and any fetch failure becomes SMBFTPException.
	 */
	public synchronized String getUTSfiles() throws SMBFTPException, IOException
	{
		//
		//	Store the new client level sent by the server and fetch
		//	the new client files into the NEWCLIENT folder.
		//
		Tools.writeString("Client is backlevel.");
		String		newLevel = m_mime.getProperty("New-User-Agent", "");
		UCProperties.put("updateClientLevel", newLevel);
		// Save the settings so that next time UC is called, it will use
		// the new client level.
		try
		{
			UCProperties.saveSettings();
			Tools.writeString("Stored new client level.");
		} 
		catch (Exception e)
		{
			Tools.writeString("Failed to save new uc settings.");
		}
		String		fileList = m_mime.getProperty("SS-ClientFileLists", "");
		int			packageSize = 0;
		String		strPackageSize = m_mime.getProperty("PackageSize", "");
		try
		{
			// A non-numeric value leaves packageSize at 0; the size is only logged, never used to
			// check the download.
			packageSize = Integer.parseInt(strPackageSize);
			Tools.writeString("  packageSize = " + packageSize);
		}
		catch (NumberFormatException e)		//	Bad package size from server
		{
			Tools.writeString("Bad package size from server was:  " + strPackageSize);
		}
		Tools.writeString("  newlevel = " + newLevel);
		Tools.writeString("  fileList = " + fileList);
		Tools.writeString("  size     = " + packageSize);
		File		workDir;
		// The folder sits directly under the install directory; the trailing empty string adds
		// nothing to the path.
		workDir = new File(Tools.getUCInstallDir() + "NEWCLIENT" + SMBKeyManager.FILE_SEP + "");
		// mkdirs runs only when the folder does not already exist, so an existing NEWCLIENT folder
		// is reused with its files.
		if (!workDir.isDirectory() && !workDir.mkdirs())
		{
			String		action = "SELFUPDATEMKDIRS";
			Tools.writeString("Action key is " + action);
			throw new IOException(new String("Error creating the UTS folder."));
		}

		//
		//	Fetch UTS new client files
		//
		try
		{
			Vector			fileVector = new Vector();
			// The first nextToken(";") switches the delimiters to ";" for the rest of the scan, so
			// "a.zip;b.zip" yields two files; an empty list yields none and the method returns the
			// level without fetching.
			StringTokenizer	files = new StringTokenizer(fileList);
			while (files.hasMoreTokens())
				fileVector.addElement(new FTPFile(files.nextToken(";")));
			
			
			// Each file goes through the shared static FTP session, which is reset and pointed at
			// the work folder before the first get.
			FTPSession.resetFTPSession();
			FTPSession.FTP_SESSION.setWorkingDirectory(workDir);
			
			FTPFile	file = null;
			for (int i = 0; i < fileVector.size(); ++i)
			{
				file = (FTPFile) fileVector.elementAt(i);
				FTPSession.FTP_SESSION.get(file);
			}
			return newLevel;		//	Success
		}
		catch (Exception e)					//	Failure
			{
				String	action = "SELFUPDATEDOWNLOAD";
				Tools.writeString("Action key is " + action);
				Tools.writeString("SMBNetTasks.getUTSfiles(): Failed to get UTS files\nThis is a fatal internal error.\nFTPRecordException " + e, 1);
				throw new SMBFTPException(e.toString());
			}
		}

	/**
	Get the system RECOGNIZER files from the selection server for the
	given machine.  Connect to the server, get the files.
	Return the path to the system RECOGNIZER files.
	*/
	public synchronized String getSystemRecognizer(String szMachineName, String szClientLevel) throws SMBProxyValidateException, SMBServerMaintException, SMBNoConnectionException, SMBFTPException, SMBBackLevelException, SMBMimeException
	{
		// Cancellation is reported as SMBNoConnectionException, so callers treat a canceled task
		// like a lost link.
		if (isCanceling())
		{
			Tools.writeString("SMBNetTasks.getSystemRecognizer(): Canceling task " + m_dProcessID, 1);
			throw new SMBNoConnectionException();
		}	
		String			code = null;
		String			szResult = "";
		HTTPReply		reply = null;
		Tools.writeString("SMBNetTasks.getSystemRecognizer(): init sysreco request for " + szMachineName + " " + szClientLevel, 4);
		//send hello and get recognizer
		try
		{
			// The level must be set before setSysRecoPath, because the recognizer path is built
			// from it; the engine needs both before sending hello.
			m_engine.setClientLevel(szClientLevel);
			setSysRecoPath(szClientLevel);
			m_engine.setSysRecoPath(m_szSysRecoPath);
			reply = m_engine.sendHelloRequest();
			code = reply.getCode();
			// A proxy-authentication reply becomes SMBProxyValidateException; any other code
			// except OK is treated as server maintenance.
			if(code.equals(HTTPReply.CODE_PROXY_AUTHENTICATE))
			{
				Tools.writeString("SMBNetTasks.getSystemRecognizer(): Proxy authentication needed", 1);
				throw new SMBProxyValidateException();
			}
			else if (!code.equals(HTTPReply.CODE_OK))
			{
				Tools.writeString("SMBNetTasks.getSystemRecognizer(): Server under maintainance", 1);
				throw new SMBServerMaintException();
			}
		}
		catch (java.net.UnknownHostException uhe)
		{
			// UnknownHostException is a subclass of IOException, so it is caught first; when its
			// text carries the NTLM cancel message it maps to a proxy validation failure, not a
			// connection failure.
			if(uhe.toString().indexOf("NTLM authentication was canceled by user") != -1)
			{
				Tools.writeString("SMBNetTasks.getSystemRecognizer(): NTLM request canceled by user " + uhe, 1);
				throw new SMBProxyValidateException();
			}
			else
			{
				Tools.writeString("SMBNetTasks.getSystemRecognizer(): Unable to complete http request to selection server for machine "
				+ szMachineName +
				" Exception was " + uhe, 1);
				throw new SMBNoConnectionException(uhe.toString());
			}
		}
		catch (java.net.MalformedURLException murle)
		{
			Tools.writeString("SMBNetTasks.getSystemRecognizer(): Unable to complete http request to selection server for machine" + szMachineName +
				" Exception was: " + murle, 1);
			throw new SMBNoConnectionException(murle.toString());
		}
		catch (java.io.IOException ioe)
		{
			Tools.writeString("SMBNetTasks.getSystemRecognizer(): Unable to complete http request to selection server for machine" + szMachineName +
				" Exception was: " + ioe, 1);
			throw new SMBNoConnectionException(ioe.toString());
		}

		// get the mime type
		Mime replyMime = null;
		try
		{
			// Any Throwable while parsing the reply, including runtime errors, becomes
			// SMBMimeException.
			replyMime = reply.getMime();
		}
		catch (Throwable e)
		{
			Tools.writeString("SMBNetTasks.getSystemRecognizer(): Unable to read reply from selection server for machine" + szMachineName + 
				"\nThis is a fatal internal error.  Got garbage from selection server. " + e, 1);
			throw new SMBMimeException(e.toString());
		}

		// Stored before the Action check, so after a BACKLEVEL reply getUTSfiles can still read
		// the new client headers.
		m_mime = replyMime;
		m_mimeSysReco = m_mime;

		//	Do the right thing for certain errors (back level client or server maint)
		try
		{
			// Back-level and bad-database answers are logged and rethrown unchanged before any FTP
			// work starts.
			errorFromSelectionServer(replyMime);
		}
		catch (SMBBackLevelException ble)
		{
			Tools.writeString("SMBNetTasks.getSystemRecognizer(): uts for " + szMachineName, 1);
			throw ble;
		}
		catch (SMBServerMaintException sme)
		{
			Tools.writeString("SMBNetTasks.getSystemRecognizer(): server maint for " + szMachineName, 1);
			throw sme;
		}

		try
		{
			// The FTP session is reset so the recognizer fetch starts on a fresh connection.
			FTPSession.resetFTPSession();
			m_engine.getSystemRecognizer(reply);
		}
		catch (FTPRecordException e)
		{
			Tools.writeString("SMBNetTasks.getSystemRecognizer(): Failed to get system reco for machine " + szMachineName + 
				"\nThis is a fatal internal error.  Got garbage from selection server." +
				"\nFTPRecordException " + e, 1);
			throw new SMBFTPException(e.toString());
		}
		catch (FTPFatalException e)
		{
			Tools.writeString("SMBNetTasks.getSystemRecognizer(): Failed to get system reco for machine " + 
				"Big problems communicating with ftp server to get system reco.  Another fatal error." +
				szMachineName + "FTPFatalException " + e, 1);
			throw new SMBFTPException(e.toString());
		}
		catch (FTPException e)
		{
			Tools.writeString("SMBNetTasks.getSystemRecognizer(): Failed to get system reco for machine " + szMachineName + "\nRetryable ftp problem of some kind." + "\nFTPException " + e, 1);
			throw new SMBFTPException(e.toString());
		}
		catch (Throwable e)
		{
			Tools.writeString("SMBNetTasks.getSystemRecognizer(): Failed to get system reco for machine " + szMachineName + "\nNot sure what this guy is????? \nThrowableException: " + e, 1);
			throw new SMBFTPException(e.toString());
		}

		// For repository "R/" and level "abc/2.0" the result is "R/abc_2.0/system".
		szResult = m_szSysRecoPath + SMBKeyManager.FILE_SEP + "system";
		Tools.writeString("SMBNetTasks.getSystemRecognizer(): returning " + szResult, 4);
		return szResult;
	}

	/**
	Get the candidate update RECOGNIZER files from the selection
	server for the given machine.  Connect to the server, get the files.
	Return a vector whose first element is the database string from the
	reply, followed by one vector per candidate update containing the
	update name and the path to its RECOGNIZER files.
	*/
	public synchronized Vector getUpdateRecognizers(String szMachineName, Properties properties, String szClientLevel) throws SMBProxyValidateException, SMBServerMaintException, SMBNoConnectionException, SMBMimeException, SMBCandidatesException, SMBFTPException, SMBBackLevelException
	
	{
		// Cancellation is checked before any request and again before each candidate fetch below.
		if (isCanceling())
		{
			Tools.writeString("SMBNetTasks.getUpdateRecognizers(): Canceling task " + m_dProcessID, 1);
			throw new SMBNoConnectionException();
		}	
		
		String			code = "";
		String			dbString = "";
		HTTPReply		reply = null;
		
		Vector			vResult = new Vector(0);
		// Every candidate's files are placed under this repository folder, which setDBdir passes
		// on to each update.
		String			szRepository = Network.getProperty("smbRepository") + SMBKeyManager.FILE_SEP;
		CandidateList	prospectList = null;

		
		Tools.writeString("SMBNetTasks.getUpdateRecognizers(): init updreco request for " + szMachineName + " Properties " + properties, 4);
		
		
		//	Get the candidate recognizer files
		try
		{
			//set up the engine with the client level
			m_engine.setClientLevel(szClientLevel);
			//do the discovery request
			reply = m_engine.sendHelloRequest();
			// The hello reply's HTTP code is not checked here; only its Action header is, through
			// errorFromSelectionServer.
			Mime replyMime = null;
			
			
			// get the mime type
			try
			{
				replyMime = reply.getMime();
			}
			catch (Throwable e)
			{
				Tools.writeString("SMBNetTasks.getUpdateRecognizesr(): Unable to read discovery reply from selection server for machine" + szMachineName + 				"\nThis is a fatal internal error.  Got garbage from selection server. " + e, 1);
				throw new SMBMimeException(e.toString());
			}
			m_mime = replyMime;
			m_mimeSysReco = m_mime;
		
			//	Do the right thing for certain errors (back level client or server maint)
			try
			{
				errorFromSelectionServer(replyMime);
			}
			catch (SMBBackLevelException ble)
			{
				Tools.writeString("SMBNetTasks.getSystemRecognizer(): uts for " + szMachineName, 1);
				throw ble;
			}
			catch (SMBServerMaintException sme)
			{
				Tools.writeString("SMBNetTasks.getSystemRecognizer(): server maint for " + szMachineName, 1);
				throw sme;
			}

			
			
			//do the upd rec request
			reply = m_engine.sendMyComputerRequest(properties);
			// Only the my-computer reply's code is checked, with the same mapping as in
			// getSystemRecognizer.
			code = reply.getCode();
			System.out.println("Reply code was " + code);
			if(code.equals(HTTPReply.CODE_PROXY_AUTHENTICATE))
			{
				Tools.writeString("SMBNetTasks.getUpdateRecognizers(): Proxy authentication needed", 1);
				throw new SMBProxyValidateException();
			}
			else if (!code.equals(HTTPReply.CODE_OK))
			{
				Tools.writeString("SMBNetTasks.getUpdateRecognizers(): Server under maintainance", 1);
				throw new SMBServerMaintException();
			}
		}
		catch (java.net.UnknownHostException uhe)
		{
			if(uhe.toString().indexOf("NTLM authentication was canceled by user") != -1)
			{
				Tools.writeString("SMBNetTasks.getUpdateRecognizers(): Authentication canceled by user " + uhe, 1);
				throw new SMBProxyValidateException();
			}
			else
			{
				Tools.writeString("SMBNetTasks.getUpdateRecognizers(): Failed to get upd recognizer for machine " +
					szMachineName + "\nException was " + uhe, 1);
				throw new SMBNoConnectionException(uhe.toString());
			}
		}
		catch (java.net.MalformedURLException murle)
		{
			Tools.writeString("SMBNetTasks.getUpdateRecognizers(): Failed to get upd reco for " +
			szMachineName + "\nException was " + murle, 1);
			throw new SMBNoConnectionException(murle.toString());
		}
		catch (java.io.IOException ioe)
		{
			Tools.writeString("SMBNetTasks.getUpdateRecognizers(): Failed to get upd reco for " + szMachineName +
			"\nException was " + ioe, 1);
			throw new SMBNoConnectionException(ioe.toString());
		}

		

			// get the mime type
			Mime replyMime = null;
			try
			{
				replyMime = reply.getMime();
				Tools.writeString("SMBNetTasks.getUpdateRecognizers(): Got reply mime for machine " + szMachineName + ": " +	replyMime, 1);
			}
			catch (Exception e)
			{
				Tools.writeString("SMBNetTasks(): getUpdateRecognizers(): failed to get upd recos for :" + szMachineName, 1);
				throw new SMBMimeException(e.toString());
			}

			// Replaces the hello Mime, so getUTSfiles will read headers from this reply
			// afterwards.
			m_mime = replyMime;


			//	Do the right thing for certain errors (back level client or server maint)
			try
			{
				errorFromSelectionServer(replyMime);
			}
			catch (SMBBackLevelException ble)
			{
				Tools.writeString("SMBNetTasks.getSystemRecognizer(): uts for " + szMachineName, 1);
				throw ble;
			}
			catch (SMBServerMaintException sme)
			{
				Tools.writeString("SMBNetTasks.getSystemRecognizer(): server maint for " + szMachineName, 1);
				throw sme;
			}
			try
			{
				// Any parse failure of the candidate list becomes SMBCandidatesException.
				prospectList = m_engine.getCandidateList(reply);				
				Tools.writeString("SMBNetTasks.getUpdateRecognizers(): Prospect list for " + 
					szMachineName + ": " + prospectList, 1);
			}
			catch (Exception e)
			{
				Tools.writeString("SMBNetTasks.getUpdateRecognizers(): Fatal internal error for machine " + szMachineName + "\nException was " + e, 1);
				throw new SMBCandidatesException(e.toString());
			}

		int		nException = 0;
		Exception	exc = null;
		// With no candidates the machine is up to date and the result is an empty vector, without
		// the database string.
		if (prospectList.size() == 0)
		{
			Tools.writeString("SMBNetTasks.getUpdateRecognizers(): upToDate for machine " + szMachineName, 1);
			return vResult;
		}


		//	Now we have the list of candidates, fetch the reco files for each one
		Update	update = null;
		// Initial vector element is the database string from the reply
		prospectList.printAll();
		// The database string from the reply becomes element 0; each later element is a [name,
		// path] vector.
		dbString = getCandidateList(reply);
		vResult.addElement(dbString);
		for (int i = 0; i < prospectList.size(); i++)
		{

			if (isCanceling())
			{
				Tools.writeString("SMBNetTasks.getUpdateRecognizers(): Canceling task " + m_dProcessID, 1);
				throw new SMBNoConnectionException();
			}
			update = (Update) prospectList.elementAt(i);
			// Fetch mode 2 gets the recognizer files; for legacy updates the path ends in
			// "recognizers", otherwise it is the update's own folder.
			update.setDBdir(szRepository);
			Tools.writeString("SMBNetTasks.getUpdateRecognizers(): processing update:  " + update.getName(), 2);
			try
			{
				SMBMonitorFetchFiles.startFetch(update, m_dProcessID, 2);

				// Vector contains the update name, and the path to its recognizer files
				Vector			vNameAndPath = new Vector(0);
				StringBuffer	szBuf = new StringBuffer();
				szBuf.append(szRepository);
				szBuf.append(update.getName());
				szBuf.append(SMBKeyManager.FILE_SEP);

				UpdateTypeIdentifier uti = new UpdateTypeIdentifier(update);
				if (uti.isLegacy())
					szBuf.append("recognizers");

				vNameAndPath.addElement(update.getName());

				vNameAndPath.addElement(szBuf.toString());

				vResult.addElement(vNameAndPath);
				Tools.writeString("SMBNetTasks.getUpdateRecognizers(): fetched recognizers for update: " + update.getName(), 2);
			}
			catch (FTPConnectionException e)
			{
				Tools.writeString("SMBNetTasks.getUpdateRecognizers(): FTPConnectionError " + e + 
					" for update " + update.getName(), 1);
				// Disk-full or local file system failures abort the whole request at once, because
				// later candidates would fail the same way.
				if((e.toString().indexOf("DISK_FULL") >= 0) ||(e.toString().indexOf("FTPLocalFileSystemException") >= 0))
				{
					Tools.writeString("SMBNetTasks.downloading(): Repository is full ", 2);
					throw new SMBFTPException("DISK_FULL");
				}
				else
				{
					// Other failures are counted, and the last one is kept so it can be reported
					// if every candidate fails.
					nException++;
					exc = e;
				}
			}
			catch (Throwable e)
			{
				Tools.writeString("SMBNetTasks.getUpdateRecognizers(): Failed to fetch reco files for " + 
					update.getName() + "\nException was " + e, 1);
				if((e.toString().indexOf("DISK_FULL") >= 0) ||(e.toString().indexOf("FTPLocalFileSystemException") >= 0))
				{
					Tools.writeString("SMBNetTasks.downloading(): Repository is full ", 2);
					throw new SMBFTPException("DISK_FULL");
				}
				else
				{
					nException++;
					// Throwables that are not Exceptions are wrapped so they fit in the stored
					// Exception.
					exc = (e instanceof Exception) ? (Exception) e : new Exception(e);
				}
			}
		}
		
		// The method fails only when every candidate failed; for example, with 3 candidates and 2
		// failures it returns the database string plus one entry.
		if (nException == prospectList.size())
			throw new SMBFTPException(exc.toString());
		Tools.writeString("SMBNetTasks.getUpdateRecognizers(): Returning " + vResult, 1);
		return vResult;
	}


	/**
	 * Fetches base files (mode 1) and then doc files (mode 3) for each update, marking each
	 * DOWNLOAD_FAILED or INSTALLABLE. The result holds the repository path, the names whose doc
	 * fetch succeeded, and finally a vector of every processed update. This method is not
	 * synchronized.
	 */
	public Vector download(String szClientName, Vector updList) throws SMBFTPException
	{
		if (isCanceling())
		{
			Tools.writeString("SMBNetTasks.download(): Canceling task " + m_dProcessID, 1);
			throw new SMBFTPException();
		}	

		boolean		blnException = false;
		Vector		vPaths = new Vector(0);
		String		szRepository = Network.getProperty("smbRepository") + SMBKeyManager.FILE_SEP;
		vPaths.addElement(szRepository);

		Tools.writeString("SMBNetTasks.download(): updates list " + updList, 1);

		Update	update = null;
		try
		{
			FTPSession.resetFTPSession();
		}
		catch (Exception e)
		{
			Tools.writeString("SMBNetTasks.download():Exception when restarting ftp session", 1);
			throw new SMBFTPException(e.toString());
		}
		Vector	vUpdList = new Vector(0);
		// The loop stops as soon as a cancel is seen, so later updates are left out of the
		// returned list.
		for (int i = 0; i < updList.size() && !isCanceling(); i++)
		{
			update = (Update) updList.elementAt(i);
			update.setDBdir(szRepository);
			Tools.writeString("SMBNetTasks.downloading(): downloading " + update.getName(), 2);			



			//	Get the base files
			try
			{
				// A failure of the base fetch skips the doc fetch; the update is listed as
				// DOWNLOAD_FAILED and the loop moves on.
				SMBMonitorFetchFiles.startFetch(update, m_dProcessID, 1);
			}
			catch (FTPConnectionException e)
			{
				if((e.toString().indexOf("DISK_FULL") >= 0) ||(e.toString().indexOf("FTPLocalFileSystemException") >= 0))
				{
					Tools.writeString("SMBNetTasks.downloading(): Repository is full ", 2);
					throw new SMBFTPException("DISK_FULL");
				}
				else
				{
					blnException = true;
					Tools.writeString("SMBNetTasks.download(): Failed to fetch base files for " + update.getName(), 1);
					e.printStackTrace();
					update.setStatus(UpdateStatus.DOWNLOAD_FAILED);
					vUpdList.addElement(update);
					continue;
				}
			}
			catch (Throwable e)
			{
				if((e.toString().indexOf("DISK_FULL") >= 0) ||(e.toString().indexOf("FTPLocalFileSystemException") >= 0))
				{
					Tools.writeString("SMBNetTasks.downloading(): Repository is full ", 2);
					throw new SMBFTPException("DISK_FULL");
				}
				else
				{
					blnException = true;
					Tools.writeString("SMBNetTasks.download() Failed to fetch base files for " + update.getName(), 1);
					e.printStackTrace();
					update.setStatus(UpdateStatus.DOWNLOAD_FAILED);
					vUpdList.addElement(update);
					continue;
				}
			}
			// Doc files are fetched only while the status is not DOWNLOAD_FAILED, and the name is
			// added to vPaths only after that fetch succeeds.
			if (!update.getStatus().equals(UpdateStatus.DOWNLOAD_FAILED))
			{

				//	Get the doc files
				try
				{
					SMBMonitorFetchFiles.startFetch(update, m_dProcessID, 3);
					vPaths.addElement(update.getName());
				}
				catch (Exception e)
				{
					if((e.toString().indexOf("DISK_FULL") >= 0) ||(e.toString().indexOf("FTPLocalFileSystemException") >= 0))
					{
						Tools.writeString("SMBNetTasks.downloading(): Repository is full ", 2);
						throw new SMBFTPException("DISK_FULL");
					}
					else
					{
						blnException = true;
						System.out.println("SMBNetTasks.download():Failed to fetch doc files for " + update.getName());
						e.printStackTrace();
						update.setStatus(UpdateStatus.DOWNLOAD_FAILED);
						vUpdList.addElement(update);
						continue;
					}
				}
			}
			update.setStatus(UpdateStatus.INSTALLABLE);
			vUpdList.addElement(update);
		}
		// Size 1 means no update name was added; together with a failure this throws. An empty
		// update list returns [repository, empty vector] without error.
		if (vPaths.size() == 1 && blnException)
			throw new SMBFTPException();
		vPaths.addElement(vUpdList);
		return vPaths;
	}


	/**
		See if we got an error from the selection server, and throw
		a specific smb exception if so.  Errors are in the Action mime
		property.  {e.g. BACKLEVEL is assoc'd with exception SMBBackLevelException,
		BADDATABASE with SMBServerMaintException}
	*/
	private void errorFromSelectionServer(Mime mime) throws SMBBackLevelException, SMBServerMaintException
	{
		// The Action value is upper-cased, so "backlevel" also matches; a missing header or any
		// other action passes without an exception.
		if (mime.containsKey("Action"))
		{
			String		action = mime.getProperty("Action", "").toUpperCase();
			if (action.equals("BACKLEVEL"))
				throw new SMBBackLevelException();
			if (action.equals("BADDATABASE"))
				throw new SMBServerMaintException();
		}
	}


	private String getCandidateList(HTTPReply reply)
	{
		String dbString = "";
		try
		{
			// The database string is the text between the first "<!--" and the next "-->" in the
			// reply body; an IOException leaves it as "".
			StringParser dbParser = new StringParser(reply.getContent());
			dbParser.parse("<!--");
			dbString = dbParser.parse("-->");
			System.out.println("\ndbstring is:  " + dbString);
		}
		catch (IOException ioe)
		{
			System.out.println("IOException getting candidates " + ioe);
		}
		return dbString;
	}
	

	private void setSysRecoPath(String szClientLevel)
	{
		// Only the first "/" becomes "_", so "a/b/c" gives "a_b/c"; a level without "/" makes
		// substring(0, -1) throw StringIndexOutOfBoundsException.
		int		iPos = szClientLevel.indexOf("/");
		String	szPath = szClientLevel.substring(0, iPos);
		szPath = szPath + "_" + szClientLevel.substring(iPos + 1, szClientLevel.length());
		String		szRepository = Network.getProperty("smbRepository") + SMBKeyManager.FILE_SEP;
		m_szSysRecoPath = szRepository + szPath;
	}

	public boolean connect()
	{
		// Any connect type other than "direct" or "dialup" returns false at once.
		String connectType = Network.getProperty("connectType", "");
		if (connectType.equals("direct"))
		{
			for (int i = 0; i < CONNECT_RETRIES; i++)
			{
				try
				{
					// Interrupted sleeps are ignored, so the check can run early.
					Thread.sleep (CONNECT_RETRY_DELAY_SECONDS * 1000);		//secs to millis
				}
				catch (Exception e)
				{}
				if (Network.isConnected())
					return true;
			}
			
			if(!Network.isUsingProxy() && !Network.isUsingSocks())
			{
				// Runs only when neither proxy nor SOCKS is set; its result is ignored and false
				// is still returned.
				Network.isUsingAuto();
			}
		}
		else if (connectType.equals("dialup"))
		{
			String dun = Network.getDUNSelection();
			// The if covers only the try block, so the 2 second wait and final check below run
			// even when no dial-up entry is chosen or starting it failed.
			if (!dun.equals(""))
			try
			{
				Process dunProc = startDUN(dun);
				// Polls up to 4 times, 10 seconds apart, while the dial-up process is alive; a
				// null process counts as alive, so all 4 polls run.
				for (int i = 0; i < 4 && processIsAlive(dunProc); i++)
				{
					try
					{
						Thread.sleep (10000);		//10 seconds
					}
					catch (Exception e)
					{}
				if(Network.isConnected())
						return true;
				}
			}
			catch (Exception e)
			{
				Tools.writeString("SMBNetTasks.connect(): exception " + e, 1);
			}
			try
			{
				Thread.sleep (2000);		//2 seconds
			}
			catch (Exception e)
			{}
			if(Network.isConnected())
				return true;
		}
		return false;
	}

	public static boolean isConnected()
	{
		return Network.isConnected();
	}	

	private boolean processIsAlive(Process proc)
		{
			// A null handle, as returned for async starts, counts as alive, because its state
			// cannot be checked.
			if (proc == null)
				return true;
			try
			{
				// exitValue throws IllegalThreadStateException while the process is still running,
				// so an exception here means it is alive.
				proc.exitValue();
				return false;
			}
			catch (Exception e)
			{
				return true;
			}
		}
		private Process startDUN(String dun) throws Exception
		{
			Process	dunProc = null;
			String	command = Tools.getStartDunCmd(dun);
			Tools.writeString("SMBNetTasks.startDUN(): dun command is " + command, 3);
			// Commands containing rnaui.dll are spawned without a Process handle, so null is
			// returned for them.
			if(command.indexOf("rnaui.dll") != -1)
			{
				Tools.spawnAsync(command);
			}
			else
			{
				dunProc = Runtime.getRuntime().exec(command);
			}
			Tools.writeString("SMBNetTasks.startDUN(): Started dun connection for " + dun, 3);
			return dunProc;
		}
	
	public void getAutoProxyScript() throws AutoProxyRetrievalException
	{
		try
		{
			// Failures are logged and rethrown unchanged so the caller decides how to go on.
			Network.getAutoConfig();
		}
		catch (AutoProxyRetrievalException apre)
		{
			Tools.writeString("SMBNetTasks.getAutoProxyScript(): error getting script " + apre, 1);
			throw apre;
		}
		
	}
	public void evaluateAutoProxyScript() throws AutoProxyEvaluationException
	{
		try
		{
			// Like getAutoProxyScript, a failure is logged and rethrown unchanged.
			Network.evaluateAutoConfig();
		}
		catch (AutoProxyEvaluationException apee)
		{
			Tools.writeString("SMBNetTasks.getAutoProxyScript(): error evaluating script " + apee, 1);
			throw apee;
		}
		
	}
	/**
	 * Static, so the new id applies to every instance and to any task already running.
	 */
	public static void setProcessID(Double dProcessID)
	{
		m_dProcessID = dProcessID;
	}
	
	private static boolean isCanceling()
	{
		// Double.equals compares values, so a task is canceled when its id matches the cancel id
		// stored in SMBSpace.
		if (m_dProcessID.equals(SMBSpace.m_dbCancelID))
			return true;
		return false;
	}
	public static void main(String[] arg)
		{
			// The Windows tools must be installed before an instance is made, since Tools is used
			// from then on; the process then exits without running any task.
			Tools.setToolsImpl(new ToolsForWindows());
			new SMBNetTasks();		
			
			System.exit(0);
		}

}
