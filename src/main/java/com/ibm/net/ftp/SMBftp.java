package com.ibm.net.ftp;

import com.ibm.net.Network;
import com.ibm.net.ftp.protocol.FTPProtocol;

import ibm.upgrader.tools.Tools;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.Calendar;
import java.util.StringTokenizer;
import java.util.Vector;

/**
 * Downloads files from an FTP server into a local working directory,
 * one sub directory per fix.
 */
public class SMBftp {

	/**
	 * Static, so every instance shares the SOCKS server, port and sLocalDir; the constructor or
	 * setWorkingDir of any instance replaces sLocalDir for all of them.
	 */
	private static String socksServer = null;
	private static Integer socksPort = null;

	private static String sLocalDir = null;
	private File fLocalDir;
    private static final String ucDirectory = Tools.getUCInstallDir();
	private FTPProtocol ftpProtocol;

	private String m_ftpHostName = "";
	private String m_ftpUserID = "";
	private String m_ftpUserPwd = "";
 
	/**
	 * Constructor for SMBftp
	 */
	public SMBftp() {
		// Passive mode and binary type are set before any connection. Binary keeps the file bytes
		// unchanged in transfer.
		ftpProtocol = new FTPProtocol();
		ftpProtocol.passiveServer();
		ftpProtocol.setType("BINARY");
		// Overwrites the shared sLocalDir for every instance.
		sLocalDir = new String(ucDirectory);
		try {
			fLocalDir = new File(sLocalDir);
		}
		catch (Exception ex) {
			System.out.println( this.getClass().getName() +
					".SMBftp(): failed to create default working directory" );
		}
	}
	
    /**
     * Creates the object using a user defined directory
     * @param localRepositoryDir File object that points to the directory
     * used to store files.
     */
    public SMBftp(File localRepositoryDir) {
    	ftpProtocol = new FTPProtocol();
    	ftpProtocol.passiveServer();
		ftpProtocol.setType("BINARY");
    	setWorkingDir(localRepositoryDir);
    }
    
    /**
     * Sets the working directory.
     * @param workingFolder File object that points to the directory
     * used to store files.
     */
    public void setWorkingDir(File workingFolder) {
        sLocalDir = new String(workingFolder.getAbsolutePath());
        try {
            fLocalDir  = new File(sLocalDir);
        } catch (Exception ex) {
            System.out.println( this.getClass().getName() +
                ".SMBftp(java.io.File): failed to create custom working directory " 
                + workingFolder.getAbsolutePath());
        }
    }

	public void setSocksServer(String newSocksServer) {
		socksServer = newSocksServer;	
	}
	
	public void setSocksPort(int newSocksPort) {
		socksPort = new Integer(newSocksPort);
	}
	
	private void openConnection(String FTPhostName, 
								String FTPuserId,
								String FTPuserPassword) throws FTPConnectionException {
		if ((FTPhostName == null) ||
			(FTPuserId == null) ||
			(FTPuserPassword == null)) {
			Tools.writeString("SMBftp.openConnection(): Not enough parameters ", 3);
			throw new FTPConnectionException("Error invalid parameters in openConnection()");
		}

		// if we are running on a different host
		if (!FTPhostName.equalsIgnoreCase(m_ftpHostName)) {
			// Drops any session to the previous host before the SOCKS settings and login for the
			// new one are applied.
			closeConnection();
			// configure socks only once or in case of server change
			if (socksServer != null && socksPort != null) {
				ftpProtocol.configureSocks(socksServer, socksPort.toString());
			}
			m_ftpHostName = new String(FTPhostName);
			m_ftpUserID = FTPuserId;
			m_ftpUserPwd = FTPuserPassword;
			
			// perform the actual connect and login on the server
			int nReturn = ftpProtocol.connectLogin(FTPhostName, FTPuserId, FTPuserPassword);
			// 230 is the FTP reply for a completed login; any other code counts as failure.
			if (nReturn != 230) {
				// forget the host so the next call logs in again
				m_ftpHostName = "";
				throw new FTPConnectionException("Connection or login failed");
			}
		}
		else {
			Tools.writeString("SMBftp.openConnection(): using previous connection ", 3);
		}	
	}

	public int getFile(FTPFile targetFile) throws 	FTPConnectionException, 
													FTPFileRetrieveException, 
													FTPLocalFileSystemException {
		// Downloads from the first byte.
		return getFile(targetFile, 0);
	}
		
	public int getFile(FTPFile targetFile,
						long     startingByte) throws 	FTPConnectionException, 
													FTPFileRetrieveException, 
													FTPLocalFileSystemException {
		
        boolean foundFile = false;
		try {
			Tools.writeString("SMBftp.getFile(): connecting to " + targetFile.server(), 3);
			openConnection(targetFile.server(), targetFile.userid(), targetFile.password());

            //reset to local directory before download/verification
            ftpProtocol.changeDir(sLocalDir, false);
            //go to the file's path, creating it if needed
            ftpProtocol.changeDir(targetFile.path(), true);
            
            // Null when the name is missing, when it names a directory, or when the listing fails.
            FileInfo fileInfo = isValidFileOnServer(targetFile.fileName());
			if (fileInfo != null) {
				
			    //atm we rely on the remote list
                File localFile = null;
                // Example: sLocalDir "/work" or "/work/", fixID "F1" and file "a.bin" both give
                // "/work/F1/a.bin". With a null or empty fixID only the file name is appended.
                String fullLocalPath = new String(sLocalDir);

                if (fullLocalPath.endsWith(System.getProperty("file.separator"))) {
                    if ((targetFile.fixID() != null) &&
                        (targetFile.fixID().length() > 0)) {
                        fullLocalPath += targetFile.fixID() +
                        System.getProperty("file.separator") +
                        targetFile.fileName();
                    } else {
                        fullLocalPath += targetFile.fileName();
                    }
                } else {
                    if ((targetFile.fixID() != null) &&
                        (targetFile.fixID().length() > 0)) {
                        fullLocalPath += System.getProperty("file.separator") + 
                        			   (targetFile.fixID() + 
                        			   System.getProperty("file.separator") + 
                        			   targetFile.fileName());
                    } else {
                        fullLocalPath += System.getProperty("file.separator") + 
                        targetFile.fileName();
                    }
                }
                localFile = new File(fullLocalPath);

				boolean downloadFile = true;

                if (downloadFile) {
					// check disk space
					String tmpKey = Network.getProperty("smbRepository", ucDirectory);
					// An empty smbRepository property falls back to the install directory.
					if ((tmpKey == "")||(tmpKey.length()<1)) tmpKey = ucDirectory;
					// Only the first character of the path is passed, so the free space is checked
					// per drive letter.
					long testSpace = Tools.remainingDriveSpace(tmpKey.charAt(0));
					// A size that is not a number throws here and reaches the caller as
					// FTPFileRetrieveException.
					long fileSize = Long.parseLong(fileInfo.getSize());

					// The whole remote size must fit, even when resuming from startingByte.
					if (testSpace < fileSize) {
						Tools.writeString("SMBftp.getFile(): Not enough disk space to dowload " 
												+ fileInfo.getName() + " " + fileInfo.getSize());
						throw new FTPLocalFileSystemException("DISK_FULL");
					}
					
					if (downloadFile(fileInfo.getName(), 
                        			 fileInfo.getSize(),
                        			 targetFile.fixID(),
                        			 startingByte) != 0) {
						Tools.writeString("SMBftp.getFile(): Couldn't get file " 
									+ fileInfo.getName(), 1);
						throw new FTPFileRetrieveException("Couldn't get file");
					}
					// set the time stamp of the downloaded file to the date reported by the server
					
					// format expected in getDate is 
                    //											   JUL 19 2001 //len=12 MMM dd yyyy
					//											   JUL 19 17:05 //len=12 MMM dd HH:mm
					//											   JUL 19 04:01 AM //len=15 MMM dd hh:mm am/pm 					
                        
                    StringTokenizer stDate = new StringTokenizer(fileInfo.getDate());
                    
                    // The 15 character form has four tokens and is skipped. "JUL 19 17:05" has
                    // three tokens, but "17:05" fails parseInt, so the error is logged and the
                    // server time is not applied.
                    if (stDate.countTokens() == 3) {
                        // we have a date format we recognize
                        try {
                            String month = stDate.nextToken();
                            String day = stDate.nextToken();
                            String year = stDate.nextToken();
                        
                            Calendar cal = Calendar.getInstance();
                            // An unknown month name becomes January.
                            cal.set(Calendar.MONTH, parseMonth(month));
                            cal.set(Calendar.DAY_OF_MONTH,Integer.parseInt(day));
                            cal.set(Calendar.YEAR,Integer.parseInt(year));
                            
                            // set the time to always be 1 hour after midnight
                            cal.set(Calendar.HOUR_OF_DAY,1);
                           	cal.set(Calendar.MINUTE,0);
                            cal.set(Calendar.SECOND,0);
                            cal.set(Calendar.MILLISECOND,0);
                        	localFile.setLastModified(cal.getTime().getTime());
                        } catch (Exception e) {
                        Tools.writeString("SMBftp.getFile(): Error setting time " + e, 1);
                        }
                    }
				}
				
				// Reached only after a successful download; the timestamp step never fails the
				// call.
				return 0;
			} else {
				// the file is not on the server

				Tools.writeString("SMBftp.getFile() File " + targetFile.fileName()
													   + " not found on server.", 1);
				throw new FTPException(targetFile.fileName() + " file not found ");
			}
            
		} catch (FTPLocalFileSystemException lfse) {
			System.out.println("disk full");
			throw lfse;
		} catch (FTPConnectionException cfe) {
			System.out.println("Connection refused");
			throw cfe;
		} catch (Exception ex) { 
			Tools.writeString("SMBftp.getFile() Exception " + ex, 1);
			throw new FTPFileRetrieveException(targetFile.fileName() + " unknown ftp error");
		}
	}
	
	/**
	 *	Parse the month out of a string and return
	 *  its integer format starting from 0-11 (Jan is 0)
	 */
	public int parseMonth(String month)
	{
		// Case-insensitive three letter names. Any other text returns 0, the same as "JAN"; a null
		// month throws.
		if (month.equalsIgnoreCase("JAN"))
                            return 0;
		else if (month.equalsIgnoreCase("FEB"))
				return 1;
		else if (month.equalsIgnoreCase("MAR"))
				return 2;
		else if (month.equalsIgnoreCase("APR"))
				return 3;
		else if (month.equalsIgnoreCase("MAY"))
				return 4;
		else if (month.equalsIgnoreCase("JUN"))
				return 5;
		else if (month.equalsIgnoreCase("JUL"))
				return 6;
		else if (month.equalsIgnoreCase("AUG"))
				return 7;
		else if (month.equalsIgnoreCase("SEP"))
				return 8;
		else if (month.equalsIgnoreCase("OCT"))
				return 9;
		else if (month.equalsIgnoreCase("NOV"))
				return 10;
		else if (month.equalsIgnoreCase("DEC"))
				return 11;
		else return 0;
	}
			
	private FileInfo isValidFileOnServer(String fileName) {
		
		try {
			// Lists the current remote directory. Matching is exact and case-sensitive, and the
			// first entry with the name decides.
			ftpProtocol.list(true);
			Vector remFiles = ftpProtocol.getRemoteFileList();
			
			FileInfo fileInfo;
			
			for (int count=0;count<remFiles.size();count++) {
				fileInfo = (FileInfo)remFiles.get(count);
				if (fileInfo.getName().equals(fileName)) {
					if (fileInfo.isFile())
						return fileInfo;
					return null;
				}
			}
		} catch (Exception e) {
			System.out.println( this.getClass().getName() +
					 ".isValidFileOnServer caught an exception: " + e);
		}
		return null;
	} 

private int downloadFile( String fileName,
                           String fileSize,
                           String fixID) 
					throws FTPLocalFileSystemException {
    // A resume offset of 0 downloads from the first byte.
    return downloadFile(fileName, fileSize, fixID, 0);
}
    /**
     * Retrieves the file from the ftp location into the local cache dir,
     * starting at the given byte.
     * @param  fileName = name of the file to download, NOT the full path
     * @param  fileSize = length of the file to download
     * @param  fixID    = the fix sub dir to store the file in
     * @param  resume   = the starting byte for downloading the file
     * @returns 0 on success, -1 on failure
     */							   
    private int downloadFile(String fileName,
                             String fileSize,
                             String fixID,
                             long  resume) 
						throws FTPLocalFileSystemException {                   
        try {
            String fullLocalPath = new String(sLocalDir);
            
            // See if the local directory ends with a separator, if so we won't
            // add another separator when building the file name
            if (fullLocalPath.endsWith(System.getProperty("file.separator"))) {
                if ((fixID != null) && (fixID.length()>0))
                    fullLocalPath += fixID;
            } else {
                if ((fixID != null) && (fixID.length()>0)) {
                    fullLocalPath += System.getProperty("file.separator") + 
                                     fixID;
                }
            }
           
            
			File fixDir = new File(fullLocalPath);
			// Any failure to create the directory is reported as DISK_FULL, whatever the cause.
			if ((!fixDir.exists() && !fixDir.mkdirs())) {
				Tools.writeString("SMBftp.downloadFile(): Could not create fix directory " + fixDir, 1);
				throw new FTPLocalFileSystemException("DISK_FULL");
			}
			
			if (fixDir.canWrite()) {
				File localFile = new File(fixDir, fileName);				
				// download unless an existing local file is read-only
				if ((localFile.exists() && localFile.canWrite()) || !localFile.exists()) {
					// set the local target directory
					ftpProtocol.changeDir(fixDir.toString(),false);
					
					System.out.println("      Now downloading file " + fileName + " (" + fileSize + " bytes)...");
					// Starts the transfer at byte resume of the remote file.
					ftpProtocol.getFile(fileName,resume);

					
					System.out.println("        ...Done.");
					return 0;
				}
				else {
					System.out.println("Local File " + localFile + " is not writable.");
					return -1;
				}
		} else {
				System.out.println("Fix Directory " + fixDir + " is not writable");
				return -1;
			}
        } catch (FTPLocalFileSystemException ex) {
        	Tools.writeString("SMBftp.downloadFile(): caught an exception " +  ex);
        	throw ex;
        }
        catch (Exception ex) {
            Tools.writeString("SMBftp.downloadFile(): caught an exception: " +  ex);
            return -1;
        }
    }
	
	/**
	 * Checks only, without downloading. It returns 0 when the target may be written, -2 for a
	 * read-only existing file and -3 for a read-only fix directory. It always inserts a separator,
	 * so a null fixID becomes the text "null".
	 */
	private int getLocalFile(FTPFile remoteFile) throws  IOException,
														 FileNotFoundException,
														 FTPLocalFileSystemException {
		
		// Create fixNumber, if it doesn't exist
		File fixDir = new File(sLocalDir + System.getProperty("file.separator") + remoteFile.fixID());
		if ((!fixDir.exists() && !fixDir.mkdirs())) {
			System.out.println("Could not create fix directory " + fixDir);
			throw new FTPLocalFileSystemException("DISK_FULL");
		}
		if (fixDir.canWrite()) {
			File localFile = new File(fixDir, remoteFile.fileName());
			if (localFile.exists() && !localFile.canWrite()) {
				System.out.println("Local File " + localFile + " is not writable.");
				return -2;
			}
		} else {
			System.out.println("Fix Directory " + fixDir + " is not writable");
			return -3;
		}
		return 0;
	}

		/**
		 * m_ftpHostName is cleared, so a later openConnection to the same host performs
		 * connect and login again.
		 */
		public void closeConnection() {
			ftpProtocol.disconnect();
			m_ftpHostName = "";
		}
		
} // End of class
