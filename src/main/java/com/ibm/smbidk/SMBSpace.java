/*
 * Shared table of constants: string names of spaces, most request spaces paired with an answer
 * space whose name adds an Answer part, plus command strings for the control process, database,
 * scheduler, console and connection settings, and timeouts and cancel markers. Every member is
 * static, so callers use the class name directly and all of them share one copy. The String and
 * int constants are final. The cancel IDs, NO_PROCESS and the long timeouts are not final, and any
 * code can reassign them at run time.
 */
package com.ibm.smbidk;

public class SMBSpace

{
	//CLIENT SPACES FOR REGISTER
	public static final String NODES_SPACE = "NodesSpace";
	/**
	 * Every String here is static final with a literal value, so it is a compile-time constant
	 * that the compiler copies into each class that uses it. Changing a value means recompiling
	 * those classes too, or they keep the old text. The answer names below add Answer before
	 * Space, as FTPSpace pairs with FTPAnswerSpace.
	 */
	public static final String PROPERTIES_SPACE = "PropertiesSpace";
	public static final String FTP_SPACE = "FTPSpace";
	public static final String PASSWORD_SPACE = "PasswordSpace";	
	//CLIENT SPACES FOR ANSWERS
	public static final String NODES_ANSWER_SPACE = "NodesAnswerSpace";
	public static final String PROPERTIES_ANSWER_SPACE = "PropertiesAnswerSpace";
	public static final String FTP_ANSWER_SPACE = "FTPAnswerSpace";
	public static final String PASSWORD_ANSWER_SPACE = "PasswordAnswerSpace";
	
//	for cancelling or waiting for a the reply
	public static Double m_lCancelID = new Double(-1);
	/**
	 * Both cancel IDs are Double objects that start at -1, apart from NO_PROCESS at -2. They are
	 * public, static and not final, so any code may replace them, and == on them tests object
	 * identity, so comparing values needs equals or doubleValue.
	 */
	public static Double m_dbCancelID = new Double(-1);;
	/**
	 * Unlike the cancel IDs, NO_PROCESS is a primitive double, and it is also not final, so it can
	 * be reassigned at run time.
	 */
	public static double NO_PROCESS = -2;
	
	/**
	 * These limits are in milliseconds, as the 15 min note shows (900000 / 60000 = 15). The fields
	 * are not final, so they are read at run time, and an assignment anywhere changes the value
	 * every later reader sees.
	 */
	public static long DEFAULT_TIME_OUT_SENDER = 900000;	// 15min.
	public static long DEFAULT_TIME_OUT_LISTENER = 1800000;	// 30min.
	public static long TIME_OUT_FOR_DAEMON_LISTENER = 60000;	// 60000 - Daemon's tuples expire time is 1 min.
	/**
	 * The 90000 window exceeds the 60000 tuple expiry by 30000, one and a half expiry periods.
	 */
	public static long DAEMON_VERIFICATION_TIME = 90000;	// 90000 - if a Daemon did not update it's tuples
															// for this time, we'll assume it has crashed
	public static long WORKINGON_TIME_OUT_SENDER = 80000;	// 80000
	/**
	 * Here the listener waits 20000 (20 s) against the sender's 80000 (80 s). That is the reverse
	 * of the default pair, where the listener's 1800000 is twice the sender's 900000.
	 */
	public static long WORKINGON_TIME_OUT_LISTENER = 20000;	// 20000
	public static long CONSOLE_TIME_OUT_SENDER = 20000;	// 20000
	public static long CONSOLE_TIME_OUT_LISTENER = 10000;	// 10000
	/**
	 * Shares the value 10000 with CONSOLE_TIME_OUT_LISTENER but is a separate field, so either can
	 * be changed without touching the other.
	 */
	public static long TIME_OUT_FOR_GET_MACHINES_LISTENER = 10000;	// 10000	
	
	public static final String DISCOVERY_SPACE = "DiscoverySpace";
	public static final String LIST_UPDATES_SPACE = "ListUpdatesSpace";
	public static final String DOWNLOAD_SPACE = "DownloadSpace";
	public static final String INSTALL_SPACE = "InstallSpace";
	public static final String UNINSTALL_SPACE = "UninstallSpace";
	public static final String NULL_SPACE = "";

	public static final String CP_RETRIEVE_DATA_ANSWER_SPACE = "RetrieveDataAnswerSpace";
	public static final String SCHEDULER_CONTROL_SPACE = "SchedulerControlSpace";
	public static final String CONSOLE_DISK_UPDATE_SPACE = "ConsoleDiskUpdateSpace";
	public static final String DISCOVERY_ANSWER_SPACE = "DiscoveryAnswerSpace";
	public static final String LIST_UPDATES_ANSWER_SPACE = "ListUpdatesAnswerSpace";
	public static final String DOWNLOAD_ANSWER_SPACE = "DownloadAnswerSpace";
	public static final String INSTALL_ANSWER_SPACE = "InstallAnswerSpace";
	public static final String UNINSTALL_ANSWER_SPACE = "UninstallAnswerSpace";	
	/**
	 * Holds the same value as NULL_SPACE, so a string comparison cannot tell the two constants
	 * apart.
	 */
	public static final String NO_ANSWER_REQUIRED_SPACE = "";
	/**
	 * Values in this class mix lower-case and capital first letters, and String.equals is
	 * case-sensitive, so text typed by hand must match the constant exactly.
	 */
	public static final String UTS_SPACE = "utsAnswerSpace";
	
	public static final String WORKING_ON_ANSWER_SPACE = "WorkingOnAnswerSpace";
	public static final String MAIN_CURRENT_PROCESS_ANSWER_SPACE = "MainCurrentAnswerSpace";
	public static final String CONFIRM_DATA_OBTAINED_SPACE = "ConfirmDataObtainedSpace";
	public static final String CP_RETRIEVE_CURRENT_PROCESS_ANSWER_SPACE = "retrieveCurrentProcessAnswerSpace";
	public static final String GET_DISK_UPDATE_FILES_ANSWER_SPACE = "getDiskUpdateFilesAnswerSpace";

	public static final String DATABASE_SPACE = "DataBaseSpace";
	public static final String MAIN_CURRENT_PROCESS_SPACE = "MainCurrentSpace";
	public static final String DEBUG_SPACE = "DebugSpace";
	
	//COMMANDS FOR CONTROL PROCESS
	public static final String DISCOVERY_ACTION = "DiscoveryAction";
	public static final String LIST_UPDATES_ACTION = "ListUpdatesAction";
	public static final String DOWNLOAD_UPDATES_ACTION = "DownLoadUpdatesAction";
	public static final String INSTALL_UPDATES_ACTION = "InstallUpdatesAction";
	public static final String UNINSTALL_UPDATES_ACTION = "UninstallUpdatesAction";
	/**
	 * The value is the plural AllActions, unlike the singular Action ending of its neighbours.
	 */
	public static final String ALL_ACTION = "AllActions";
	public static final String NONE_ACTION = "NoneAction";	
	public static final String CONSOLE_DISK_UPDATE_ACTION = "ConsoleDiskUpdateAction";

	//COMMANDS FOR DATA BASE
	public static final String DB_ADD_TASK_ACTION = "addTask";
	public static final String DB_MODIFY_TASK_ACTION = "modifyTask";
	public static final String DB_REMOVE_TASK_ACTION = "removeTask";
	public static final String DB_GET_ALL_SCHEDULER_TASKS_ACTION = "getAllSchedulerTasks";
	public static final String DB_GET_MACHINES_ACTION = "getMachines";
	public static final String DB_SELF_REGISTER_ACTION = "selfRegister";
	public static final String DB_REGISTER_PROPERTIES_ACTION = "registerProperties";
	public static final String DB_REGISTER_UPDATES_ACTION = "registerUpdates";
	public static final String DB_READ_DATA_ACTION = "readData";
	public static final String DB_WRITE_DATA_ACTION = "writeData";

	// recognizer and download list requests.
	public static final String DB_GET_SYSTEM_RECOGNIZER_ACTION = "getSystemRecognizer";
	public static final String DB_GET_UPDATE_RECOGNIZERS_ACTION = "getUpdateRecognizers";
	public static final String DB_GET_DOWNLOAD_UPDATES_ACTION = "getDownLoadUpdatesList";
	/**
	 * The other database commands start lower-case, but this value starts with Get and ends with
	 * Action.
	 */
	public static final String DB_GET_DISK_UPDATE_FILES_ACTION = "GetDiskUpdateFilesAction";

	//COMMANDS FOR CONTROL PROCESS
	public static final String CP_CREATE_LIST_UPDATES_ACTION_PROCESS = "createListUpdatesProcess";
	public static final String CP_CREATE_DOWNLOAD_UPDATES_ACTION_PROCESS = "createDownloadUpdatesProcess";
	public static final String CP_CREATE_INSTALL_UPDATES_ACTION_PROCESS = "createInstallUpdatesProcess";
	public static final String CP_CREATE_UNINSTALL_UPDATES_ACTION_PROCESS = "createUninstallUpdatesProcess";
	public static final String CP_RETRIEVE_DATA = "retrieveData";
	public static final String DATA_OBTAINED = "dataObtained";
	public static final String CP_GET_CURRENT_PROCESS = "getCurrentProcess";
	public static final String CP_CANCEL_CURRENT_PROCESS = "cancelCurrenProcess";
	
	// recognizer and download list answers.
	public static final String GET_SYSTEM_RECOGNIZER_ANSWER_SPACE = "getSystemRecognizerSpaceAnswer"; 
	/**
	 * These three values end in SpaceAnswer rather than the AnswerSpace ending used elsewhere.
	 */
	public static final String GET_UPDATE_RECOGNIZERS_ANSWER_SPACE = "getUpdateRecognizersSpaceAnswer";   
	public static final String GET_UPDATES_TO_DOWNLOAD_ANSWER_SPACE = "getUpdatesDownLoadSpaceAnswer";   
		
	//ANSWER SPACE FOR DATABASE
	public static final String ADD_TASK_ANSWER_SPACE = "addTaskAnswerSpace";
	public static final String GET_ALL_SCHEDULER_TASKS_ANSWER_SPACE = "GetAllSchedulerTasksAnswerSpace";
	public static final String MODIFY_TASK_ANSWER_SPACE = "modifyTaskAnswerSpace";
	public static final String REMOVE_TASK_ANSWER_SPACE = "removeTaskAnswerSpace";
	/**
	 * The value names active machines, which the constant name does not.
	 */
	public static final String GET_MACHINES_ANSWER_SPACE = "GetActiveMachinesAnswerSpace";
	public static final String READ_DATA_ANSWER_SPACE = "readDataAnswerSpace";
	public static final String WRITE_DATA_ANSWER_SPACE = "writeDataAnswerSpace";

//	for sleeping threads
	public static final int SLEEP_ANSWER_THREAD_TIME = 1000000;

	//COnstants for debug and thought process monitoring
	public static final String ACCEPT_FROM_ALL = "FromAll";

	public static final String DBG_ADD_LINE = "debugAddLine";
	
	public static final String IS_WORKING = "threadIsWorking";
	
	public static final String SCHEDULER_SPACE = "schedulerSpace";
	public static final String SCHEDULER_ACTION = "schedulerAction";
	
	/**
	 * 86400000 is 24 × 60 × 60 × 1000, a day in milliseconds, held in an int whose limit is
	 * 2147483647. Multiplying it by 25 or more in int arithmetic overflows (25 × 86400000 =
	 * 2160000000), so widen it to long before scaling.
	 */
	public static final int TIME_24_HRS = 86400000;
	/**
	 * This action, space and answer space share the stem getClientTasksForToday, with the endings
	 * Action, Space and AnswerSpace.
	 */
	public static final String DB_GET_CLIENT_TASKS_FOR_TODAY_ACTION = "getClientTasksForTodayAction";
	public static final String DB_GET_CLIENT_TASKS_FOR_TODAY_SPACE = "getClientTasksForTodaySpace";
	public static final String DB_GET_CLIENT_TASKS_FOR_TODAY_ANSWER_SPACE = "getClientTasksForTodayAnswerSpace";

	public static final String ADD_24HRS_TASKS_TO_CLIENT_ACTION = "add24HrsTasksToClient";

	public static final String LOAD_TASKS_ANSWER_SPACE = "loadTasksAnswerSpace";

	public static final String SCHEDULER_DOWNLOAD_ACTION = "schedulerDownloadAction";
	/**
	 * The value ends in Action although the constant name does not.
	 */
	public static final String DB_SET_CLIENT_STATUS_IN_TASK = "setClientStatusInTaskAction";
	public static final String SCHEDULER_DOWNLOAD_SPACE = "schedulerDownloadSpace";
	public static final String SCHEDULER_INSTALL_ACTION = "schedulerInstallAction";
	public static final String SCHEDULER_INSTALL_SPACE = "schedulerInstallSpace";

	// requests for the database spaces. get readme and get_history
	public static final String GET_README_ANSWER_SPACE = "GetReadmeAnswerSpace";
	/**
	 * These answer-space values start with Get, while the matching DB_ action values below start
	 * with lower-case get.
	 */
	public static final String GET_HISTORY_ANSWER_SPACE = "GetHistoryAnswerSpace";
	public static final String DB_GET_README_ACTION = "getReadme";
	public static final String DB_GET_HISTORY_ACTION = "getHistory";
	
	// actions for IP address , ntlm authentication and autoproxy
	public static final String SAVE_NTLM_SETTINGS = "saveNTLMSettings";
	public static final String SET_AUTOPROXY = "setAutoProxy";
	public static final String SAVE_AUTOCONFIG_FILE_LOCATION = "saveAutoconfigFileLocation";
	public static final String SET_SOKCS = "setSocks";
	public static final String SAVE_SOKCS_SERVER = "saveSocksServer";
	public static final String SET_PROXY = "setProxy";
	public static final String SAVE_PROXY_SERVER = "saveProxyServer";
	public static final String DIRECT_CONNECTION = "Direc";
	public static final String SET_CONNECTION_TYPE = "setConnectionType";
	public static final String REPOSITORY_REFRESH_RATE = "repositoryRefreshRate";
	public static final String IS_PASSWORD_OK = "isPwdOK";
	public static final String SET_PASSWORD = "setPwd";
	public static final String SET_PASSWORD_ACTION = "setPwdAction";
	public static final String ENCODE_PASSWORD = "encodePwd";
	public static final String DECODE_PASSWORD = "decodePwd"; 
	public static final String DB_IS_CONSOLE_RUNNING_ACTION = "isConsoleRunning";
	/**
	 * The value leaves out the Server part of the constant name, and its answer counterpart
	 * follows as ConsoleStatusAnswerSpace.
	 */
	public static final String CONSOLE_STATUS_SERVER_SPACE = "ConsoleStatusSpace";

	public static final String CONSOLE_STATUS_ANSWER_SPACE = "ConsoleStatusAnswerSpace";
	public static final String SET_MACHINE_ONLINE = "setMachineOnline";
	public static final String SET_MACHINE_OFFLINE = "setMachineOffline";
	public static final String SET_CONSOLE_ONLINE = "setConsoleOnline";
	public static final String SET_CONSOLE_OFFLINE = "setConsoleOffline";
	
	// answer action for IP address , ntlm authentication and autoproxy
	public static final String SETPASSWORD_ANSWER_SPACE = "setPwdAnswerSpace";
	public static final String GET_NTLM_SETTINGS_ANSWER_SPACE = "getNTLMSettingsAnswerSpace";
	public static final String GET_FIREWALL_SETTINGS_ANSWER_SPACE = "getFirewallSettingsAnswerSpace"; 
	public static final String GET_AUTOCONFIG_FILE_LOC_ANSWER_SPACE = "getAutoConfigFileLocAnswerSpace";
	public static final String GET_SOCKS_SERVER_ANSWER_SPACE = "getSocksServerAnswerSpace";
	public static final String GET_PROXY_SERVER_ANSWER_SPACE = "getProxyServerAnswerSpace";
	public static final String GET_CONNECTION_TYPE_ANSWER_SPACE = "getConnectionTypeAnswerSpace";
	public static final String GET_REPOSITORY_RATE_ANSWER_SPACE = "getRepositoryRateAnswerSpace";
	/**
	 * No answer-space constant in this class matches the user, password, socks port or proxy port
	 * actions one to one; the answer spaces above are named per settings group.
	 */
	public static final String GET_NTLM_USER_ACTION = "getNTLMUser";
	public static final String GET_NTLM_PWD_ACTION = "getNTLMPwd";
	public static final String GET_FIREWALL_SETTINGS_ACTION = "getFirewallSettings";
	public static final String GET_AUTOCONFIG_FILE_LOC_ACTION = "getAutoConfigFileLoc";
	public static final String GET_SOCKS_SERVER_ACTION = "getSocksServer";
	public static final String GET_SOCKS_PORT_ACTION = "getSocksPort";
	public static final String GET_PROXY_SERVER_ACTION = "getProxyServer";
	public static final String GET_PROXY_PORT_ACTION = "getProxyPort";
	public static final String GET_CONNECTION_TYPE_ACTION = "getConnectionType";
	public static final String GET_REPOSITORY_RATE_ACTION = "getRepositoryRate";
	public static final String SET_SERVER_PROPERTIES_ACTION = "setServerProperties";
	public static final String GET_SERVER_PROPERTIES_ACTION = "getServerProperties";
	public static final String GET_DIALUP_CONNECTION_ACTION = "getDialUpConnectionAction";
	public static final String SET_DIALUP_CONNECTION_ACTION = "setDialUpConnectionAction";

	public static final String GET_SERVER_PROPERTIES_ANSWER_SPACE = "getServerPropertiesAnswerSpace";
	public static final String GET_DIALUP_CONNECTION_ANSWER_SPACE = "getDialUpConnectionAnswerSpace";
	/**
	 * Dial-up has answer-space constants for both get and set, while server properties has one
	 * only for get.
	 */
	public static final String SET_DIALUP_CONNECTION_ANSWER_SPACE = "setDialUpConnectionAnswerSpace"; 
	
	public static final String WORKING_ON_SPACE = "WorkingOnSpace";
	public static final String WORKING_ON_SPACE_NODE_ANSWER = "WorkingOnSpaceNodeAnswer";
	public static final String PASSWORD_DIALOG_SPACE = "PasswordDialogSpace";
	/**
	 * The value ends in NodeAnswer and leaves out the Space part of the constant name, as does
	 * WorkingOnSpaceNodeAnswer above.
	 */
	public static final String PASSWORD_DIALOG_SPACE_NODE_ANSWER = "PasswordDialogNodeAnswer";

	
	public static final String GET_ONLINE_NODES_ANSWER_SPACE = "getOnlineNodesAnswerSpace";
	public static final String SERVER_DELETE_NODES_ANSWER_SPACE = "serverDeleteNodesAnswerSpace";	
	public static final String GET_ONLINE_NODES_ACTION = "getOnlineNodesAction";
	
	public static final String GET_SERVER_TIME_ANSWER_SPACE = "getServerTimeAnswerSpace";
	public static final String GET_SERVER_TIME_ACTION = "getServerTimeAction";
	
	public static final String DELETE_THIS_NODE_ACTION = "deleteThisNodeAction";

	public static final String SERVER_PROGRESS_SPACE = "serverProgressSpace";
	/**
	 * Server and console progress each have one space and one action, all with values that start
	 * lower-case.
	 */
	public static final String CONSOLE_PROGRESS_SPACE = "consoleProgressSpace";
	public static final String SERVER_PROGRESS_ACTION = "serverProgressAction";
	public static final String CONSOLE_PROGRESS_ACTION = "consoleProgressAction";
	
	/**
	 * These two values start with a capital G, unlike getOnlineNodesAction above.
	 */
	public static final String GET_INACTIVE_MACHINES_ANSWER_SPACE = "GetInactiveMachinesAnswerSpace";
	public static final String GET_INACTIVE_MACHINES_ACTION = "GetInactiveMachinesAction";


}
