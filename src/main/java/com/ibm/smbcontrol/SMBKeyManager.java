package com.ibm.smbcontrol;

/**
 * This class defines the key names for the IdK client factory
 * Server space name tuple
 */
public class SMBKeyManager
{

	// * * * * * * * * * * * * SMBidkProperties * * * * * * * * * * * * * * //

	/**
	 * mode keyname : "smbMode"
	 */
	public static final String SMBMODE = "smbMode";

	/**
	 * server keyname : "smbServer"
	 */
	public static final String SMBSERVER = "smbServer";

	/**
	 * Code looks entries up by this exact text, so the string must stay the same even if the
	 * constant is renamed.
	 */
	public static final String SELECTION_SERVER = "selectionServer";

	/**
	 * update file extension : ".upd"
	 */
	public static final String UPD_FILE_EXTENSION = ".upd";

	/**
	 * smb repository keyname : "smbRepository"
	 */
	public static final String SMBREPOSITORY = "smbRepository";

	public static final String UCSMBRep = "UCSMBRep";

	/**
	 * smb server name keyname : "smbServerName"
	 */
	public static final String SMBSERVERNAME = "smbServerName";
	/**
	 * ntlmuser keyname : "ntlmUser"
	 */
	public static final String NTLMUSER = "ntlmUser";
	/**
	 * ntlmpwd keyname : "ntlmPwd"
	 */
	public static final String NTLPWD = "ntlmPwd";
	/**
	 * firewall keyname : "firewall"<br>
	 */
	public static final String FIREWALL = "firewall";

	public static final String AUTOFILELOCATION = "autoConfigFileLocation";

	/**
	 * firewall value : "none"<br>
	 */
	public static final String FIREWALL_NONE = "none";

	/**
	 * firewall value : "auto"
	 */
	public static final String FIREWALL_AUTO = "auto";

	/**
	 * firewall value : "socks"
	 */
	public static final String FIREWALL_SOCKS = "socks";

	/**
	 * firewall value : "proxy"
	 */
	public static final String FIREWALL_PROXY = "proxy";

	/**
	 * socksserver keyname : "socksServer"
	 */
	public static final String SOCKSERVER = "socksServer";

	/**
	 * socksport keyname : "socksPort"
	 */
	public static final String SOCKSPORT = "socksPort";

	/**
	 * proxyserver keyname : "proxyServer"
	 */
	public static final String PROXYSERVER = "proxyServer";

	/**
	 * proxyport keyname : "proxyPort"
	 */
	public static final String PROXYPORT = "proxyPort";

	/**
	 * connecttype keyname : "connectType"
	 */
	public static final String CONNECTTYPE = "connectType";

	/**
	 * connect_dialup value : "dialup"
	 */
	public static final String CONNECT_DIALUP = "dialup";

	/**
	 * connect_direct value : "direct"
	 */
	public static final String CONNECT_DIRECT = "direct";

	/**
	 * connect_ign value : "ign"
	 */
	public static final String CONNECT_IGN = "ign";

	/**
	 * refreshrate keyname : "refresRate"
	 */
	public static final String REFRESHRATE = "refresRate";

	public static final String DOCS = "docs";

	public static final String SESSION = "session";

	public static final String SYSTEM = "system";

	public static final String RECOGNIZERS = "recognizers";

	public static final String BASEFILES = "basefiles";

	public static final String DISK_UPD_FOLDER = "tempDiskUpdates";

	/**
	 * SMBNodeDataBase appends this directly to Tools.getUCInstallDir() with no separator, so that
	 * directory string must end with one.
	 */
	public static final String NODESDB_FILENAME = "nodes.db";

	public static final String PWD_FILENAME = "updatedata.dat";

	public static final String CONSOLE_STATUS = "consoledata.dat";

	public static final String CRC_FILE = "crc.properties";

	public static final String UCSMB_CLIENT_FILE = "ucsmb.exe";

	public static final String AUTO_CONFIG_FILE = "proxy.cfg";

	public static final String HELP_CONTEXT_CONTENTS = "contents";

	public static final String HELP_SCHEDULER_CONTENTS = "scheduler";

	public static final String HELP_OPTION_CONTENTS = "options";

	/**
	 * Read once when the class loads, from the running platform, for example "\" on Windows and
	 * "/" on Unix-like systems.
	 */
	public static final String FILE_SEP = System.getProperty("file.separator");

	public static final String PASSWORD = "password";

	public static final String CRC_HEADER = "** CRC FILE **";

	public static final String KEYSAP = "keySap";

	public static final String KEYCON = "keyCon";

	public static final String KEYWHO = "keyWho";
	
	public static final String PATH_NOT_FOUND = "PathNotFound";
	
	public static final String DIALUPCONNECTION = "dialupConnection";

	public static final String NETWORK_PROP_FILE = "network.properties";

	public static final String SYSTEM_PROPS_FILE = "system.properties";
	
	/**
	 * The levels below match the second argument of Tools.writeString; the shown callers pass 1
	 * for failures and 2 or 4 for progress tracing.
	 */
	public static final String LOGLEVELKEY = "logLevel";
	
	public static final int LOGLEVEL_1 = 1;
	
	public static final int LOGLEVEL_2 = 2;
	
	public static final int LOGLEVEL_3 = 3;
	
	public static final int LOGLEVEL_4 = 4;
	
	public static final int LOGLEVEL_5 = 5;
	
	public static final int LOGLEVEL_6 = 6;

} // end of class SMBKeyManager
