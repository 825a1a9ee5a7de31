package com.ibm.net.ftp;

import java.io.Serializable;
import java.net.InetAddress;
import java.util.StringTokenizer;

///////////////////////////////////////////////////////////////////////////////////
// Class FTPFile.
//
// Describes a file to be transferred from an FTP server.
//
///////////////////////////////////////////////////////////////////////////////////

public class FTPFile
	implements Serializable
{
	/**
	 * Kept fixed so serialized instances stay readable across builds of this class.
	 */
	static final long serialVersionUID = 3586012420055525471L;

	//Constant Definitions////////////////////////////////////////////////////////////////////
	protected static final int NUM_TOKENS = 8; // Number of tokens required for constructor.

	protected static final String DEFAULT_USERID = "surfer";
	protected static final String DEFAULT_PASSWORD = "surfpw";


	/////////////////////////////////////////////////////////////////////////////////////////
	// FTPFile data fields                                                                //
	/////////////////////////////////////////////////////////////////////////////////////////
	private String m_server = null; // Address of FTP server.
	/**
	 * "." is the record placeholder for a blank value; userid() and password() substitute defaults
	 * for it.
	 */
	private String m_userid = "."; // Userid used to log into FTP server.
	private String m_password = "."; // Password used to log into FTP server.
	private String m_type = "B"; // Binary transfer mode specified.
	private String m_path = null; // Remote path for file to download.
	private String m_fileName = null; // File name of file to download.
	private int m_fileSize = 0; // File size of the file to download.
	private String m_fixID = null; // Fix Identifier used for Fix Sequential Update.
	private String m_extra = null; // Misc job data

	//////////////////////////////////////////////////////////////////////////////////
	// CONSTRUCTORS for FTPFile.                                                   //
	//////////////////////////////////////////////////////////////////////////////////
	public FTPFile ()
	{
	}

	/**
	 * Values are stored as given; no "." substitution happens here.
	 */
	public FTPFile (String server, String userid, String password, boolean binary, String path, String name, int size, String id)
	{
		setServer (server);
		setUserid (userid);
		setPassword (password);
		setTransferBinary (binary);
		setPath (path);
		setFileName (name);
		setFileSize (size);
		setFixID (id);
	}

	public FTPFile (FTPFile other)
	{
		m_server = other.m_server;
		m_userid = other.m_userid;
		m_password = other.m_password;
		m_type = other.m_type;
		m_path = other.m_path;
		m_fileName = other.m_fileName;
		m_fileSize = other.m_fileSize;
		m_fixID = other.m_fixID;
		m_extra = other.m_extra;
	}

	public FTPFile (String line)
		throws FTPRecordException, FTPRecordTransferTypeException
	{
		this(line, true);
	}

	/**
	 * Parses one whitespace-separated record: server userid password type path name size fixID,
	 * then optional extra tokens, e.g. "host . . b /pub a.zip 1024 F1". Fewer than eight tokens is
	 * rejected. With readAll false, anything after fixID is ignored.
	 */
	protected FTPFile (String line, boolean readAll)
		throws FTPRecordException, FTPRecordTransferTypeException
	{
		//Varibles //////////////////////////////////////////////
		StringTokenizer lineTokens;
		String fileSize;

		//Execution //////////////////////////////////////////////////////////////////////////////////

		///////////////////////////////////////////////////////////
		// Use StringTokenizer to read fields of file input line //
		///////////////////////////////////////////////////////////
		lineTokens = new StringTokenizer (line);

		///////////////////////////////////////////////////////////////////////////
		// Check that we're reading a valid record with the correct # of fields. //
		///////////////////////////////////////////////////////////////////////////
		if ( lineTokens.countTokens () < NUM_TOKENS)
			throw new FTPRecordException("Error in input file. wrong number of tokens;\n  line is : " + line);

		//////////////////////////////////////////////////////////////////////////////
		// Read in FTPFile Info, validating what you can. Assign to class fields.  //
		//////////////////////////////////////////////////////////////////////////////

		//server //////////////////
		m_server = lineTokens.nextToken ();

		//userid (can be left blank) //////////
		m_userid = lineTokens.nextToken ();
		// Parsing maps "." to DEFAULT_USERID, whereas userid() maps a "." set later to
		// "anonymous".
		if (m_userid.equals(".")) // "." means blank/use default.
			m_userid = DEFAULT_USERID;

		//password (can be left blank) //////////
		m_password = lineTokens.nextToken ();
		// m_password is still "." here, which getDefaultPassword needs in order to build the
		// default.
		if (m_password.equals("."))
			m_password = getDefaultPassword();

		//transfer type (binary - 'B' or ascii - 'A') ///////////////////
		m_type = lineTokens.nextToken ();
		// Force a string to upper case and strip blanks.
		m_type = m_type.toUpperCase ();
		m_type = m_type.trim ();

		// Checked after upper-casing, so "a" and "b" are accepted.
		if (!m_type.equals("B") && /* Not valid if type is not 'B' */ !m_type.equals("A"))
			throw new FTPRecordTransferTypeException (m_type.charAt (0));

		//remote path (unix file system spec) ////////////
		m_path = lineTokens.nextToken ();

		//file name (unix file system spec) //////////////
		m_fileName = lineTokens.nextToken ();

		//file size ////
		fileSize = lineTokens.nextToken ();
		try
		{
			// A non-numeric size surfaces as FTPRecordException, not NumberFormatException.
			m_fileSize = Integer.parseInt (fileSize);
		}
		catch (Exception e)
		{
			throw new FTPRecordException("File Size invalid; " + fileSize + " is not an integer");
		}

		//fix id (ensures update to correct fix)///////////
		m_fixID = lineTokens.nextToken ();

		// extra stuff
		if ( ( readAll ) && ( lineTokens.hasMoreTokens () ) )
		{
			m_extra = lineTokens.nextToken ();
			// Remaining tokens are rejoined with single spaces, so the original spacing is not
			// kept.
			while ( lineTokens.hasMoreTokens ( ) )
			{
				//Add the extra back, prefix with a space if there was more than one token.
				m_extra += " " + lineTokens.nextToken ();
			}
		}
	}

	// As this class is now, isFile always returns true.
	public boolean isFile ()
	{
		return true;
	}

	//Mutators ////////////////////////////////////////
	public void setServer (String server)
	{
		m_server = server;
	}

	public void setUserid (String user)
	{
		m_userid = user;
	}

	public void setPassword (String pw)
	{
		m_password = pw;
	}

	public void setUserid (String user, String pw)
	{
		setUserid (user);
		setPassword (pw);
	}

	public void setTransferBinary (boolean bin)
	{
		if (bin)
			m_type = "B";
		else
			m_type = "A";
	}

	public void setPath (String path)
	{
		m_path = path;
	}

	public void setFileName (String filename)
	{
		m_fileName = filename;
	}

	public void setFileSize (int size)
	{
		m_fileSize = size;
	}

	public void setFixID (String id)
	{
		m_fixID = id;
	}

	//Accessors ////////////////////////////////////////
	public String server ()
	{
		return m_server;
	}

	public String userid ()
	{
		if (m_userid.equals("."))
			return "anonymous";
		else
			return m_userid;
	}

	public String password ()
	{
		if (m_password.equals("."))
			return getDefaultPassword ();
		else
			return m_password;
	}

	/**
	 * true means binary; the stored type is compared without regard to case.
	 */
	public boolean transferType ()
	{
		if (m_type.equalsIgnoreCase("B"))
			return true;
		else
			return false;
	}

	public String path ()
	{
		return m_path;
	}

	public String fileName ()
	{
		return m_fileName;
	}

	public int fileSize ()
	{
		return m_fileSize;
	}

	public String fixID ()
	{
		return m_fixID;
	}

	// Includes ftp "EXTRA" init. params attached to the ftp transfer rec.
	public boolean hasExtra ()
	{
		if (m_extra != null)
			return true;
		else
			return false;
	}

	public String extra ()
	{
		return m_extra;
	}

	public String getServer ()
	{
		return m_server;
	}

	private String getDefaultPassword ()
	{
		// The default is DEFAULT_PASSWORD followed by the local host name, e.g. "surfpw" +
		// "build01" gives "surfpwbuild01"; if the lookup fails, "localhost" is appended instead.
		String password = m_password;
		if (password.equals("."))
		{
			// start with the default password string.
			password = DEFAULT_PASSWORD;

			// concatenate with the host.name.
			try
			{
				InetAddress myAddr = InetAddress.getLocalHost ();
				password = password.concat (myAddr.getHostName ());
			}
			catch (Exception e)
			{
				password = password.concat ("localhost");
			}
		}
		return password;
	}

	 public String getURLString()
	   {
		   String path = path();
		   // Credentials go into the URL as returned by userid() and password(); no part is
		   // escaped.
		   return "ftp://" + userid() + ":" + password() + "@"
		   + server() + "/" + path + "/" + fileName();
	   }

	public String getPath ()
	{
		return m_path;
	}

	// record fields separated by spaces.
	public String toString ()
	{
        // Fields are written in the order the record constructor reads them; extra is left out,
        // and null fields print as "null".
        return new StringBuffer (String.valueOf (m_server)).append (" ").append (m_userid).append (" ").append (m_password).append (" ").append (m_type).append (" ").append (m_path).append (" ").append (m_fileName).append (" ").append (m_fileSize).append (" ").append (m_fixID).toString ();
	}
}
