/*
 * Downloads files into a per-fix subdirectory of a working directory, either over HTTP through a
 * proxy or through an SMBftp helper, and can resume a download that was cut off. get reads a
 * <name>.int properties file kept next to the local copy to choose between a full download, no
 * download after a signature check, or resuming from the local file's length, and rewrites that
 * status around each transfer. getFileBySize picks the transport; the HTTP path streams bytes
 * through retrieve, which writes them with a RandomAccessFile and reports progress to registered
 * listeners. Byte and elapsed-time counters accumulate across HTTP transfers and feed
 * getTransferRate.
 */
package com.ibm.net.ftp;

import com.ibm.event.ProgressChangeSupport;
import com.ibm.event.ProgressEvent;
import com.ibm.event.ProgressGenerator;
import com.ibm.event.ProgressListener;
import com.ibm.net.Network;
import com.ibm.net.TransferStatistics;
import com.ibm.net.http.HTTPReply;
import com.ibm.net.http.HTTPRequest;
import com.ibm.net.http.Mime;
import com.ibm.uc.log.UCLog;
import com.tivoli.twg.SoftwarePackageEditor.FileSignature;

import ibm.upgrader.tools.Tools;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.util.Date;
import java.util.Properties;
import java.util.logging.Level;

/**
 * Holds per-session state: the working directory, the keep-alive flag of the last HTTP reply,
 * cumulative counters and a lazily created SMBftp that is reused until closeConnection.
 */
public class FTPSession implements ProgressGenerator
{

	/**
	 * Separates the Host and Range header lines handed to Mime in getThroughHTTP.
	 */
	public static final String CRLF 				= "\r\n";
	public static final String FILE_SEP 			= System.getProperty("file.separator");

	private final static String DIRECTORY 			= Tools.getUCInstallDir();

	private static final int DEFAULT_BUFFER_SIZE	= 4356;

	//result codes of a transfer
	private final static int FTP_SUCCESS			= 1;
	private final static int FTP_TRY_AGAIN			= 2;
	private final static int FTP_ERROR				= 3;

	//this variables are to keep track of what have been downloaded
	private final static String NEVER_BEFORE		= "NEVER_BEFORE";
	/**
	 * Values stored under the Status key of a file's .int properties file; NEVER_BEFORE is never
	 * written, only returned when that file is missing.
	 */
	private final static String STARTED				= "STARTED";
	private final static String FINISHED			= "FINISHED";

    /**
     * Set from each HTTP reply in getThroughHTTP and read by retrieve, which closes the local file
     * as soon as the expected byte count has arrived on a persistent connection.
     */
    private boolean bProxyKeepAlive 				= false;

    private ProgressChangeSupport   m_progressSupport               = new ProgressChangeSupport();
    private TransferStatistics      m_transferStatistics            = new TransferStatistics();

	/**
	 * Root under which every fix directory and .int file is resolved; requireInside keeps each
	 * resolved path within it.
	 */
	private File m_workDir 			= new File(Tools.getSessionDir());
    /**
     * Cumulative across HTTP transfers only; getThroughHTTP adds to both after a transfer ends
     * without an exception, and getTransferRate divides one by the other.
     */
    private long m_bytesReceived 		= 0;
    private int m_elapsedMSecs 			= 0;
    private boolean m_replace 			= false;

	/**
	 * Created on the first non-proxy download and reused; closeConnection closes and drops it.
	 */
	private SMBftp m_smbFTP 			= null;

	/**
	 * Shared static instance, so its counters and SMBftp connection are common to all code that
	 * uses it.
	 */
	public static FTPSession FTP_SESSION	= new com.ibm.net.ftp.FTPSession();

	public static void resetFTPSession()
	{
	}

    public void addProgressListener(ProgressListener listener)
    {
		m_progressSupport.addProgressListener(listener);
    }

    public void removeProgressListener(ProgressListener listener)
    {
		m_progressSupport.removeProgressListener(listener);
    }

    /**
     * Takes effect for later calls; getFileBySize hands the current value to the SMBftp helper on
     * every call.
     */
    public void setWorkingDirectory(File workDir) {
		m_workDir = workDir;
    }

    public File getWorkingDirectory() {
		return m_workDir;
    }

    public long getBytesReceived() {
		return m_bytesReceived;
    }

    public int getElapsedMSecs() {
		return m_elapsedMSecs;
    }

    public void setReplace(boolean replace) {
    	m_replace = replace;
    }

    public boolean isReplacing() {
		return m_replace;
    }

	/**
	 * Method get
	 *
	 * Downloads a file from the server
	 *
	 * @param    remoteFile          an FTPFile
	 *
	 * @exception        FTPConnectionException, FTPFileRetrieveException, FTPCancelException,
	 *							FTPFileSpaceException, FTPLineDropException, FTPLocalFileSystemException
	 *
	 */
	public void get(FTPFile remoteFile) throws FTPConnectionException, FTPFileRetrieveException,
			FTPFileSpaceException, FTPLineDropException, FTPLocalFileSystemException, FTPCancelException
	{
		//if the file is already a *.sig file, not bother to download.
		if (remoteFile.fileName().length() > 3)
		{
			// Example: "pack.sig" yields ".sig", so signature files are never fetched through get;
			// a name of exactly four characters is checked as a whole.
			String lastFourChars = remoteFile.fileName().substring(remoteFile.fileName().length()-4);
			if(lastFourChars.equalsIgnoreCase(".sig"))
				return;
		}

		/*
			The interrupted status is read from the local <fileName>.int properties file.
			If there is no *.int file, the file is downloaded as a whole.
			If FINISHED, the signature is checked in order to know if we need to download
					or not.
			Otherwise, the download continues from the size of the local file.
		*/
		String intStatus = getInterruptedStatus(remoteFile);
		// Statuses are compared ignoring case. STARTED is written before the transfer and FINISHED
		// only after getFileBySize returns, so an exception leaves STARTED behind and the next get
		// call resumes.
		if(intStatus.equalsIgnoreCase(NEVER_BEFORE))
		{
			//
			//If the *.int file does not exist then the binaries are
			//downloaded and the *.int file is created with the STARTED Status.
			//
			//mark the fact that the download has started
			setInterruptedStatus(remoteFile, STARTED);
			//Do the download.
			getFileBySize(remoteFile, 0);
			//mark as finished
			setInterruptedStatus(remoteFile, FINISHED);
		}
		else if(intStatus.equalsIgnoreCase(FINISHED))
		{
			//
			//If the *.int file exist and it say FINISHED then it is checked
			//if the Xmas Pack is good.  If it is good no downloading
			//is done and the *.int file is leave untouched
			if(compareSignatureIsSuccessful(remoteFile))
			{
				//Nothing will be downloaded, the local copy is used
				Tools.writeString("FTPSession.get: FILE CACHING SERVICE FOR: "+remoteFile.fileName());
			}
			else
			{
				//Set the *.int file to STARTED and do the regular full download

				//mark the fact that the download has started
				setInterruptedStatus(remoteFile, STARTED);
				//Do the download.
				getFileBySize(remoteFile, 0);
				//mark as finished
				setInterruptedStatus(remoteFile, FINISHED);
			}
		}
		else
		{
			//If the *.int file exist but is not FINISHED, the download
			//continues from the size of the local file.

			Tools.writeString("FTPSession.get: DIFFERENTIAL UPDATE SERVICE FOR: "+remoteFile.fileName());

			//the size of the local file is the starting byte of the download
			File localFile = null;
			// Any status other than NEVER_BEFORE or FINISHED, including STARTED from a failed run,
			// lands here; for example 1048576 bytes already on disk make the transfer start at
			// byte 1048576.
			try {
				localFile = getLocalFile(remoteFile);
			} catch (Exception ex) {
				throw new FTPLocalFileSystemException("Failed to create local file:  " + ex);
			}
			Tools.writeString("FTPSession.get: partial download "+remoteFile.fileName()+" startingByte: "+localFile.length());
			//Do the download.
			getFileBySize(remoteFile, localFile.length());
			//mark the fact that it is finish
			setInterruptedStatus(remoteFile, FINISHED);
		}
	}

	/**
	 * Full download from byte 0.
	 */
	private void getThroughHTTP(FTPFile remoteFile) throws FTPConnectionException,
		FTPFileRetrieveException, FTPFileSpaceException, FTPLineDropException, FTPLocalFileSystemException, FTPCancelException
	{
		getThroughHTTP(remoteFile, 0);
	}

	/**
	 * Sends a GET for the file's URL with an open-ended Range header, accepts a 200 or 206 reply,
	 * then writes the body through retrieve, or through FTPFileRetrieverThroughProxy when no
	 * Content-length arrives. The keep-alive flag is reset first so a failed request leaves it
	 * false.
	 */
	private void getThroughHTTP(FTPFile remoteFile, long startingByte) throws FTPConnectionException,
		FTPFileRetrieveException, FTPFileSpaceException, FTPLineDropException, FTPLocalFileSystemException, FTPCancelException
    {
		File localFile = null;
		try {
			localFile = getLocalFile(remoteFile);
		} catch (Exception ex) {
			throw new FTPLocalFileSystemException("Failed to create local file:  " + ex);
		}

		HTTPReply reply = null;
		int size = 0;

		bProxyKeepAlive = false;

		String replyPath = remoteFile.path();
        try
        {
            // A path beginning with D:\ loses those three characters, and the shortened path is
            // written back into remoteFile, so later calls on the same object see it.
            if ( replyPath.startsWith( "D:\\" ))
            { // lop off Windows client workingdirectory
                replyPath = replyPath.substring( 3 );
                remoteFile.setPath(replyPath);
            }
        }
        catch( Exception e)
        {
            Tools.writeString("Exception while parsing remote directory string: " + remoteFile.path());
            throw new FTPFileRetrieveException( "Unable to retreive: " + remoteFile.fileName());
        }

		Tools.writeString("FTP url is " + remoteFile.getURLString());
		String ftpurl = remoteFile.getURLString();
		// Example: startingByte 0 sends "Range: bytes=0-"; a resume at 5000 sends "Range:
		// bytes=5000-", which a server honoring ranges answers with 206.
		HTTPRequest request = new HTTPRequest( ftpurl
		, new Mime( "Host: " + remoteFile.getServer() + CRLF +
		"Range: bytes=" + startingByte + "-" )
		, "GET", "", "HTTP/1.1");

        Mime mime = null;

		try {
			reply = request.send();
			String header = reply.getHeader();
            mime = reply.getMime();
            bProxyKeepAlive = reply.getKeepAlive();
			Tools.writeString("Reply header is " +header);
			Tools.writeString("Reply mime is:");
			Tools.writeString(mime.toString());


            // 200 - proceed with download
            // 206 - proceed with download
			if (!reply.getCode().equals(HTTPReply.CODE_OK) && !reply.getCode().equals("206")) {
				// The empty exception only routes a bad reply code into the catch below, which
				// turns every request failure into FTPFileRetrieveException.
				Tools.writeString("Reply code was:  " + reply.getCode());
				throw new Exception();
			}
		} catch (Exception ex) {
			Tools.writeString("Exception while retrieving file:  " + ex);
			throw new FTPFileRetrieveException( "Unable to retrieve:  " + remoteFile.fileName());
		}

		// With a Range request this length counts only the remaining bytes, which is the total
		// retrieve compares against; a non-numeric value throws NumberFormatException out of this
		// method.
		String contentLength = mime.getProperty("Content-length");
		boolean contentLengthHeaderAvailable = true;
		if (contentLength == null)
			contentLengthHeaderAvailable = false;
		else
			size = Integer.parseInt(contentLength);
		Tools.writeString("File size to download is " + size);

		InputStream in = reply.getStream();

		long startTime = new Date().getTime();

		String szOriginalDate = mime.getProperty("last-modified", "");
		Date originalDate = new Date();
		try
		{
			// The local file is stamped one second before the server's Last-Modified time; an
			// empty or unparsable header falls back to the current client time.
			originalDate.setTime(Date.parse(szOriginalDate) - 1000);
		}
		catch(Exception ex)
		{
			Tools.writeString("FTPSession.getThroughHTTP(): Unable to parse the date " + szOriginalDate + " " + ex, 1);
			UCLog.logger.log(Level.SEVERE,"Unable to parse the date " + szOriginalDate + " " + ex +
							" current client time will be used instead");
			originalDate.setTime(new Date().getTime());
		}

        int bytesRead = 0;
        try
        {
      	// retrieve stops at and checks the expected size, while the proxy retriever reads until
      	// the stream ends.
      	if (contentLengthHeaderAvailable)
        	bytesRead = retrieve(localFile, in, size, startingByte, originalDate);
        else
            bytesRead = new FTPFileRetrieverThroughProxy().retrieveWithoutContentLength(
                   localFile, in, originalDate);
        }
        finally
        {
		// The stream is closed whether or not retrieval throws; errors from close are ignored.
		if(in != null)
		{
	        try
	        {
				in.close();
			}
			catch(Exception ex) {}
		}
        }

		long endTime = new Date().getTime();

		// Reached only when no exception was thrown, so failed transfers do not count toward the
		// transfer rate.
		m_elapsedMSecs += (int) (endTime - startTime);
		m_bytesReceived += (long) bytesRead;
	}

	/**
	 * Resolves <workDir>/<fixID>/<fileName>, creating the fix directory on demand; both paths must
	 * stay inside their parent after canonicalization or requireInside's IOException propagates.
	 * An existing unwritable file is rejected, while a missing file is returned for the caller to
	 * create.
	 */
	private File getLocalFile(FTPFile remoteFile) throws IOException, FTPLocalFileSystemException, FileNotFoundException
    {
		//
		//The FIX ID will be a sub directory depending on the FIX ID
		//and will be created when needed
		//
		File fixDir = requireInside(new File(m_workDir.toString() + FILE_SEP),
			new File(m_workDir.toString() + FILE_SEP + remoteFile.fixID()));
		if(!fixDir.exists() && ! fixDir.mkdirs() )
		{
			throw new FTPLocalFileSystemException("Could not create fix directory " + fixDir);
		}

		if(fixDir.canWrite())
		{
			File localFile = requireInside(fixDir, new File(fixDir, remoteFile.fileName()));
			if (localFile.exists() && !localFile.canWrite())
				throw new FTPLocalFileSystemException("Local File " + localFile + " is not writable");

			return localFile;
		}

		throw new FTPLocalFileSystemException("Fix Directory " + fixDir + " is not writable");
    }

	/**
	 * Compares canonical paths, so ".." segments are resolved first. Example: base /work with
	 * target /work/fix1/a.zip passes; /work/../etc fails, and /work2/x fails too because the
	 * prefix carries a trailing separator. The target is returned as given, not in canonical form.
	 */
	private static File requireInside(File base, File target) throws IOException
	{
		String basePath = base.getCanonicalPath();
		String targetPath = target.getCanonicalPath();
		String prefix = basePath.endsWith(File.separator) ? basePath : basePath + File.separator;
		if (!targetPath.equals(basePath) && !targetPath.startsWith(prefix))
			throw new IOException("Path " + target + " is outside of " + base);
		return target;
	}

	/**
	 * Writes at most size bytes from inputStream into localFile, after its current contents when
	 * resuming, fires START, INCREMENT and END progress events, then stamps the file with
	 * originalDate. Returns the bytes written in this call; a read or write failure becomes
	 * FTPLineDropException and a short transfer FTPFileRetrieveException.
	 */
	private int retrieve(File localFile, InputStream inputStream, int size, long startingByte, java.util.Date originalDate)
		throws FTPConnectionException, FTPFileRetrieveException, FTPFileSpaceException, FTPLineDropException, FTPLocalFileSystemException, FTPCancelException
    {
        int totalBytes = 0;

		int bufferSize;

		//if the size is zero, leave the buffer size at default
		if(size == 0)
			bufferSize = DEFAULT_BUFFER_SIZE;
		else
		{
			char firstCharacter = localFile.toString().charAt(0);

			//the buffer size is at most the default
			bufferSize = size > DEFAULT_BUFFER_SIZE ? DEFAULT_BUFFER_SIZE : size;
		}
		RandomAccessFile randomLocalFile = null;
		try
		{
			randomLocalFile = new RandomAccessFile(localFile, "rw");
		}
		catch(IOException ioe)
		{
		 	Tools.writeString("FTPSession.retrieve(): Unable to create local copy " + ioe, 1);
			throw new FTPLocalFileSystemException( "Unable to create local file " + localFile);
		}

		//reserve a buffer
		byte[] bBuffer = new byte[bufferSize];

		// The write position is the file's actual length rather than startingByte, so a resume
		// appends after whatever is already on disk.
		long actualLocalSize = 0;
		if(startingByte > 0)
			actualLocalSize = localFile.length();
		if(size == 0)
			actualLocalSize = 0;

        ProgressEvent event = new ProgressEvent(this,ProgressEvent.START
               ,"Retrieving " + localFile,0,size);
        m_progressSupport.fireProgressEvent(event);

		int currentByte = 0;
		try
        {
            m_transferStatistics.markStartTime();
			currentByte = 0;
			int bytesRead = 0;
			inputStream = new BufferedInputStream(inputStream);
			// Example: size 300000 gives an interval of 10000, so progress fires every 10000
			// bytes; any size under 150000 uses the 5000-byte minimum. The check uses the file
			// position, which includes bytes kept from an earlier run.
			long progressInterval = size/30;
			progressInterval = progressInterval < 5000 ? 5000 : progressInterval;
			// Reads one byte at a time from the buffered stream and stops at size bytes or end of
			// stream, whichever comes first.
			while(totalBytes < size && (currentByte = inputStream.read()) != -1)
			{
				bytesRead = 1;
				randomLocalFile.seek(actualLocalSize);
				randomLocalFile.writeByte(currentByte);
				actualLocalSize += bytesRead;

				if(actualLocalSize % progressInterval == 0)
			    {

	            	event = new ProgressEvent(this, ProgressEvent.INCREMENT, "", (int) progressInterval);
					m_progressSupport.fireProgressEvent(event);
					Tools.writeString("FTPSession: getting file bytes saved: "+actualLocalSize+"/"+size, 1);
					UCLog.logger.log(Level.SEVERE,"FTPSession: getting file bytes saved: "+actualLocalSize+"/"+size);
			    }
				totalBytes += bytesRead;

				// On a keep-alive connection the file is closed here once the expected count
				// arrives; the close after the loop then runs again and any error from it is only
				// logged.
				if( bProxyKeepAlive && totalBytes >= size && size > 0)
				{
				    randomLocalFile.close();
				    break;
				}
			}
			m_transferStatistics.cancel();

		}
		catch(Exception e)
		{
			// A negative increment takes back the progress reported by this call; the bytes stay
			// on disk, and the STARTED status left by get lets the next call resume from them.
			event = new ProgressEvent(this, ProgressEvent.INCREMENT,
			"FTP error while downloading " + localFile, -totalBytes);
			m_progressSupport.fireProgressEvent(event);

			//if there is some exception while the file is being downloaded,
			//the local file is closed and FTPLineDropException is thrown
			try
            {
				randomLocalFile.close();
            }
			catch(IOException ioe)
            {
                log("Unable to close file " + localFile + "!!!");
			}

			throw new FTPLineDropException("Error retrieving file " + localFile +
			", possible line drop "  + e);
		}

        event = new ProgressEvent(this, ProgressEvent.END, "");
        m_progressSupport.fireProgressEvent(event);

		try
        {
            randomLocalFile.close();
        }
		catch(IOException ioe)
        {
            log("Unable to close downloaded file " + localFile + "!!! " + ioe);
		}

		// Failing to set the timestamp is treated as a failed retrieval.
		if(!localFile.setLastModified(originalDate.getTime()))
			throw new FTPFileRetrieveException( "Unable to set the date " + originalDate.toString() + 
												" for file " + localFile);

		// A size of 0 skips this check. Example: size 10000 with 9800 bytes received throws,
		// carrying 9800 in the exception.
		if(size != 0 && size != totalBytes)
			throw new FTPFileRetrieveException(totalBytes, "Did not receive all expected bytes for file " +
												localFile + " expected " + size + " bytes and received " + totalBytes + " bytes");

		Tools.writeString("FTPSession: finished!!! bytes saved: "+actualLocalSize+"/"+size, 1);
		UCLog.logger.log(Level.SEVERE,"FTPSession: finished!!! bytes saved: "+actualLocalSize+"/"+size);

		return totalBytes;
    }


    private void log(String logEntry)
    {
    	Tools.writeString("log:  " + logEntry);
    }

	/**
	 * Bytes per second over all HTTP transfers so far. Example: 500000 bytes in 2000 ms gives 250
	 * bytes per ms, returned as 250000; with no elapsed time it returns 0 instead of dividing by
	 * zero.
	 */
	public int getTransferRate()
    {
        int ftpElapsedMsecs = getElapsedMSecs();
        long ftpTotalBytes = getBytesReceived();
        if (ftpElapsedMsecs == 0)
            return 0;
        float bytesPerMsec = (float) ftpTotalBytes / ftpElapsedMsecs;

        return (int) (bytesPerMsec * 1000);
    }

	/**
	 * The next non-proxy download creates a fresh SMBftp.
	 */
	public void closeConnection()
    {
    	if(m_smbFTP != null)
    		m_smbFTP.closeConnection();

    	m_smbFTP = null;
	}

	/**
	 * Reads the Status key from <workDir>/<fixID>/<fileName>.int. A missing file means
	 * NEVER_BEFORE, a missing or empty Status means STARTED, and any other value is returned as
	 * written; every failure, including a path outside the working directory, becomes
	 * FTPLocalFileSystemException.
	 */
	private String getInterruptedStatus(FTPFile remoteFile) throws FTPLocalFileSystemException
	{
		try
		{
			File fixDir = requireInside(new File(m_workDir.toString() + FILE_SEP),
				new File(m_workDir.toString() + FILE_SEP + remoteFile.fixID()));
			File intFile = requireInside(fixDir, new File(fixDir, remoteFile.fileName()+ ".int" ));

			Properties intProperties = new Properties();
			if(intFile.exists())
			{
				FileInputStream intStream = new FileInputStream(intFile);
				try
				{
					intProperties.load(intStream);
				}
				finally
				{
					intStream.close();
				}
				String actualStatus = (String) intProperties.get("Status");
				if(actualStatus == null || actualStatus.length() == 0)
					return STARTED;

				return actualStatus;
			}
			else
			{
				return NEVER_BEFORE;
			}
		}catch(Exception ex)
		{
			log("FTPSession.getInterruptedStatus: Exception while trying to read the properties file " +
				remoteFile.fileName()+ " " + ex);
			throw new FTPLocalFileSystemException("Unable to read the properties file:  " + remoteFile.fileName());
		}
	}

	/**
	 * Replaces the .int file with a single Status entry, creating the fix directory if needed.
	 * Paths are checked with requireInside before any directory is made, so nothing is created
	 * outside the working directory.
	 */
	private void setInterruptedStatus(FTPFile remoteFile, String status) throws FTPLocalFileSystemException
	{
		File fixDir = new File(m_workDir.toString() + FILE_SEP + remoteFile.fixID());
		File intFile = new File(fixDir, remoteFile.fileName() + ".int");
		try
		{
			requireInside(new File(m_workDir.toString() + FILE_SEP), fixDir);
			requireInside(fixDir, intFile);
		}
		catch(IOException ex)
		{
			log("FTPSession.setInterruptedStatus: Exception while trying to save the properties file " +
				remoteFile.fileName()+ " " + ex);
			throw new FTPLocalFileSystemException("Unable to save the properties file:  " + remoteFile.fileName());
		}
		// A failed mkdirs is reported with the message DISK_FULL.
		if(!fixDir.exists() && ! fixDir.mkdirs() )
		{
			Tools.writeString("SMBftp.downloadFile(): Could not create fix directory " + fixDir, 1);
			throw new FTPLocalFileSystemException("DISK_FULL");
		}

		// Only an existing read-only .int file is rejected here; if the directory is not writable,
		// opening the stream below fails and is reported through the catch.
		if(fixDir.canWrite())
		{
			if (intFile.exists() && !intFile.canWrite())
			{
				System.out.println("Local File "+intFile+" is not writable.");
				throw new FTPLocalFileSystemException("File "+intFile+" can not be written");
			}
		}

		Properties intProperties = new Properties();
		intProperties.put("Status",status);
		try
		{
			//save the status in the *.int file
			FileOutputStream intStream = new FileOutputStream( intFile );
			try
			{
				intProperties.store( intStream, null );
			}
			finally
			{
				intStream.close();
			}

		}catch(Exception ex)
		{
			log("FTPSession.setInterruptedStatus: Exception while trying to save the properties file " +
				remoteFile.fileName()+ " " + ex);
			throw new FTPLocalFileSystemException("Unable to save the properties file:  " + remoteFile.fileName());
		}
	}

	/**
	 * With startingByte 0 any existing local copy is deleted first, so a full download never
	 * appends to old data. Transfers go over HTTP when a proxy is in use or automatic
	 * configuration reports one, otherwise through the shared SMBftp, given SOCKS settings from
	 * Network properties when SOCKS is on.
	 */
	private void getFileBySize(FTPFile remoteFile, long startingByte) throws FTPConnectionException,
		FTPFileRetrieveException, FTPFileSpaceException, FTPLineDropException, FTPLocalFileSystemException, FTPCancelException
	{
		/*
		A full download first deletes the old local copy.
		*/
		try
		{
			File localFile = getLocalFile(remoteFile);
			if(localFile.exists()&&startingByte==0)
			{
				if(!localFile.delete())
					throw new Exception("Couldn't delete actual local file: " + localFile.getName());
				else
					System.out.println("--------Old copy deleted!!!");
			}
		}
		catch(Exception ex)
		{
			throw new FTPLocalFileSystemException("FTPSession.getFileBySize: problems with the local file:  " + ex);
		}

		if (Network.isUsingProxy() || (Network.isUsingAuto() && Network.isAutoProxy()))
				getThroughHTTP(remoteFile, startingByte);
		else
		{
			// Its working directory is refreshed on every call, so setWorkingDirectory changes
			// reach it.
			if (m_smbFTP == null)
				m_smbFTP = new SMBftp(m_workDir);
			if (Network.isUsingSocks()){
				m_smbFTP.setSocksServer(Network.getProperty("socksServer"));
				m_smbFTP.setSocksPort(Integer.parseInt(Network.getProperty("socksPort")));
			}
			m_smbFTP.setWorkingDir(m_workDir);
			m_smbFTP.getFile(remoteFile, startingByte);
		}
	}

	/**
	 * Downloads <fileName>.sig with size 0 into the same fix directory and verifies the existing
	 * local copy against it. A signature that cannot be retrieved (FTPFileRetrieveException)
	 * returns false, which makes get do a full download; other transfer exceptions propagate.
	 */
	private boolean compareSignatureIsSuccessful(FTPFile remoteFile) throws FTPConnectionException, FTPFileRetrieveException,
		FTPFileSpaceException, FTPLineDropException, FTPLocalFileSystemException, FTPCancelException
	{
		//look for the corresponding signature file and download that as well
		FTPFile signatureFile = new FTPFile(remoteFile.getServer(),
			remoteFile.userid(), remoteFile.password(), remoteFile.transferType(), remoteFile.getPath(),
			remoteFile.fileName() + ".sig", 0, remoteFile.fixID());
		try
		{
			getFileBySize(signatureFile, 0);
		}
		catch(FTPFileRetrieveException ftpfre)
		{
			return false;
		}

		boolean bResult = false;

		File signature = new File(m_workDir.toString() + FILE_SEP + remoteFile.fixID(),
			signatureFile.fileName());
		String fullLocalPath = m_workDir.toString() + FILE_SEP + remoteFile.fixID() +
			FILE_SEP + remoteFile.fileName();

		new FileSignature();
		try
		{
			// The first parameter is the public key used to verify the signature
			if(FileSignature.verify("850b4be7c4291b174db1f4bdf8fd98130e53f8ff8808bc46cdabedc66dbde8a4f50b832391dbfe0b9370965d79b0d98b2ee3619e2ba7277ffaa74198b9f05cda165a91d8f0ef4c61fb0658136018ae9620ec2cc1fcd80a8c16cc8a9c26bb6c3a487989dc47e6aed6aeea1741212aad1896e6d852576f503d281e3f8d574ab876", fullLocalPath))
			{
				Tools.writeString("FTPSession.compareSignatureIsSuccessful: no download needed for "+ remoteFile.fileName());
				bResult = true;
			}
			// The signature file is deleted whenever verify returns, whatever its result; if
			// verify throws IOException the file stays on disk and the result stays false.
			signature.delete();
		}
		catch(IOException ioe)
		{
			Tools.writeString("Exception while verifying signature file for: "+ signatureFile.fileName()+" "+ioe);
		}

		return bResult;
	}
}
