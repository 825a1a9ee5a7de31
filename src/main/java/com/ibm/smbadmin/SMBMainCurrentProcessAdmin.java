/*
 * Runs one update process at a time on a set of client machines, answering actions that arrive
 * through doAction. A create action stamps a time-based ID. doXAction then sends one request per
 * client through SMBSender and waits on a shared SMBBlockingThread while a DaemonTimerThread
 * covers the answer listeners. It stores each client's SMBreceiver in the update list and keeps
 * that list as pending data. retrieveData hands the data to the requester and drops it once the
 * requester confirms. All state is static, so a new process overwrites the previous one.
 */
package com.ibm.smbadmin;

import com.ibm.smbcontrol.SMBBlockingThread;
import com.ibm.smbidk.SMBidkGUI;
import com.ibm.smbidk.SMBreceiver;
import com.ibm.smbidk.SMBupdatesToClient;
import com.ibm.smbtasks.SMBListener;
import com.ibm.smbtasks.SMBSender;
import com.ibm.smbtasks.SMBServerProgressListener;
import com.ibm.tspaces.FieldPS;
import com.ibm.tspaces.TupleSpaceException;

import ibm.upgrader.tools.Tools;

import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.StringTokenizer;
import java.util.Vector;

public class SMBMainCurrentProcessAdmin {
	/**
	 * Resolved once when the class loads; used as sender name and as the suffix of the progress
	 * spaces.
	 */
	private static final String m_szThisMachineName = SMBidkGUI.getThisMachineName();
	private static final String m_szServerName = SMBidkGUI.getCurrentServerModuleName();
	/**
	 * Result of the last finished process, held until the requester confirms receipt; null means
	 * nothing is pending.
	 */
	private static FieldPS m_fpsData = null;
	/**
	 * Reply routing, overwritten by every doAction call before dispatch, so later replies go to
	 * the most recent caller.
	 */
	private static String m_szSpaceToAnswer;
	/**
	 * True while doXAction is waiting on clients; retrieveData refuses to hand out data during
	 * that time.
	 */
	private static boolean m_boProcessRunning;
	private static String m_szMachineToAnswer;
	private static Double m_doubleCurrentProcessID;
	/**
	 * Space prefix of the running process; clients are addressed as this prefix plus their machine
	 * name, by both the request and the cancel.
	 */
	private static String m_szCurrentSpace;
	/**
	 * Name of the create action in progress, or "NoneAction" once the process is cancelled or its
	 * data is confirmed.
	 */
	private static String m_szCurrentProcess = "NoneAction";	
	private static boolean m_boIsCanceling = false;
	/**
	 * The blocking thread that doXAction joins, kept here so a cancel from another doAction call
	 * can interrupt it.
	 */
	private static SMBBlockingThread blockingThread;
	/**
	 * Names of the clients whose request was sent without error; the cancel goes only to these.
	 */
	private static Vector m_szCurrentMachineNameList = new Vector();	
    private static SMBListener[] listenerAnswer = null;
    private static SMBServerProgressListener m_serverProgressListener;
    private static String m_szMachineToSendProgress = "";
    /**
     * Running total of progress, reset to zero at the start of each doXAction and increased by
     * sendProgressToConsole.
     */
    private static int m_currentProgress;
	
	private static void setProcessRunning(boolean boProcessRunning) {
		m_boProcessRunning = boProcessRunning;
	}

	public static void doAction(String szHost,
								String szSpaceToAnswer,
								String szSender,
								String szTarget,
								String szAction,
								FieldPS fieldData) {
		// This class will take a full list of machines to
		// work on and do the proper action to do it.
		Tools.writeString(new StringBuffer("SMBMainCurrentProcessAdmin.doAction: action = ").append(szAction).append(" data = ").append(fieldData).toString(), 1);
		// The unwrap runs before the dispatch, so fieldData must wrap a FieldPS for every action,
		// not only the create actions.
		FieldPS fieldValue = (FieldPS)fieldData.getValue();		
		m_szSpaceToAnswer = szSpaceToAnswer;
		m_szMachineToAnswer = szSender;
		
		// The four create branches differ only in the action name, request space and answer space
		// given to doXAction; each one first makes a new process ID, because doXAction builds the
		// action ID from it.
		if (szAction.equals("createListUpdatesProcess")) { 
			createProcessID(); //Create a new process identification.
			setCurrentProcessString(szAction);
			doXAction(szHost,
					  szSpaceToAnswer,
					  szSender,
					  szTarget,
					  "ListUpdatesAction",
					  "ListUpdatesSpace",
					  "ListUpdatesAnswerSpace",
					  (SMBupdatesToClient[])fieldValue.getValue());
		} else if (szAction.equals("createDownloadUpdatesProcess")) {
			createProcessID(); //Create a new process identification.
			setCurrentProcessString(szAction);
			doXAction(szHost,
					  szSpaceToAnswer,
					  szSender,
					  szTarget,
					  "DownLoadUpdatesAction",
					  "DownloadSpace",
					  "DownloadAnswerSpace",
					  (SMBupdatesToClient[])fieldValue.getValue());
		} else if (szAction.equals("createInstallUpdatesProcess")) {
			createProcessID(); //Create a new process identification.
			setCurrentProcessString(szAction);
			doXAction(szHost,
					  szSpaceToAnswer,
					  szSender,
					  szTarget,
					  "InstallUpdatesAction",
					  "InstallSpace",
					  "InstallAnswerSpace",
					  (SMBupdatesToClient[])fieldValue.getValue());					  
		} else if (szAction.equals("createUninstallUpdatesProcess")) {
			createProcessID(); //Create a new process identification.
			setCurrentProcessString(szAction);
			doXAction(szHost,
					  szSpaceToAnswer,
					  szSender,
					  szTarget,
					  "UninstallUpdatesAction",
					  "UninstallSpace",
					  "UninstallAnswerSpace",
					  (SMBupdatesToClient[])fieldValue.getValue());					  
		} else if (szAction.equals("retrieveData")) { 
			retrieveData(szHost, szSender, szTarget, "retrieveData", true);
		} else if (szAction.equals("getCurrentProcess")) {
				getCurrentProcess(szHost, szSpaceToAnswer, szSender, szTarget, szAction);
		} else if (szAction.equals("cancelCurrenProcess")) {
				isCanceling(true);
				doCancelCurrentProcess(szHost, szSender, szTarget, szAction);
		}
		
	}
	
	private static boolean isCanceling() {
		Tools.writeString(new StringBuffer("SMBMainCurrentProcessAdmin.isCanceling: Cancel value = ").append(m_boIsCanceling).toString(), 4);
		return m_boIsCanceling;
	}	
	
	private static void isCanceling(boolean isCanceling) {
		m_boIsCanceling = isCanceling;
	}	

	/**
	 * Cancels the running process: it interrupts the shared blocking thread so doXAction stops
	 * waiting, marks the process as stopped and resets its name. It then sends
	 * "cancelCurrenProcess" with the process ID to the host's FTPSpace and to each client reached.
	 * If a send throws TupleSpaceException, the remaining clients get no cancel.
	 */
	private static void doCancelCurrentProcess(String szHost, String szSender, String szTarget, String szAction) {
		new SMBSender();
		try {
		    Double longID = getCurrentProcessID();
		    String szLongID = new String(longID.toString());
		    blockingThread.interruptALL();
		    // Cleared after the interrupt; doXAction keeps its own local reference, which it still
		    // joins.
		    blockingThread = null;

		    setProcessRunning(false); 
		    Tools.writeString(new StringBuffer("SMBMainCurrentProcessAdmin.doCancelCurrentProcess(): Sending Cancel Action to DB Admin ").append(longID).toString(), 1);
			setCurrentProcessString("NoneAction");
			SMBSender.send(szHost, 
					   	   new StringBuffer("FTPSpace").append(szHost).toString(),
					   	   "",
					   	   szHost,
					   	   szHost,
					   	   "cancelCurrenProcess",
					   	   new FieldPS(new FieldPS(szLongID)),
					   	   null,
					   	   null);

			for (int i=0; i<m_szCurrentMachineNameList.size(); i++) {
				String szCurrentClient = (String)m_szCurrentMachineNameList.elementAt(i);
				Tools.writeString(new StringBuffer("SMBMainCurrentProcessAdmin.doCancelCurrentProcess: sending cancel action ").append(szLongID).append(" to ").append(szCurrentClient).append(" in space ").append(m_szCurrentSpace).toString(), 1);
				SMBSender.send(szHost, 
								new StringBuffer(String.valueOf(m_szCurrentSpace)).append(szCurrentClient).toString(),
								"",
								szHost,
								szCurrentClient,
								"cancelCurrenProcess",
								new FieldPS(new FieldPS(szLongID)),
								null,
								null);
			}
		} catch (TupleSpaceException tse) {
			Tools.writeString(new StringBuffer("SMBMainCurrentProcessAdmin.doCancelCurrentProcess: TupleSpaceException ").append(tse).toString(), 1);
		}
	}	
	
	private static Double getCurrentProcessID() {
		return m_doubleCurrentProcessID;
	}	

	private static void setCurrentProcessID(Double doubleCurrentProcessID) {
		m_doubleCurrentProcessID = doubleCurrentProcessID;
	}	

	/**
	 * Builds the ID from the hour and minute that Tools reports, plus the calendar's milliseconds
	 * as a fraction: at 14:05 with 250 ms the ID is 14*60 + 5 + 0.25 = 845.25. If parsing fails,
	 * the calendar keeps its own current hour and minute. The result falls between 0 and just
	 * under 1440 and repeats every day. The ID is also stored in the field that doXAction and the
	 * cancel read.
	 */
	private static Double createProcessID() {
		GregorianCalendar today = new GregorianCalendar();
		try {
			String szCurrentTime = Tools.getCurrentSystemTime();
			StringTokenizer st = new StringTokenizer(szCurrentTime);
			// The first nextToken(":") switches the delimiter to a colon, so "14:05:30" gives "14"
			// and then "05".
			String szHourOfDay = st.nextToken(":"); 
			Integer nHourOfDay = new Integer(szHourOfDay);
			String szMinute = st.nextToken(":"); 
			Integer nMinute = new Integer(szMinute);
			today.set(Calendar.HOUR_OF_DAY,nHourOfDay.intValue()); 
			today.set(Calendar.MINUTE,nMinute.intValue());
		}	catch (Exception e) {}
		
		today.get(Calendar.HOUR);
		int nTodayHourOfDay = today.get(Calendar.HOUR_OF_DAY);
		int nTodayMinute = today.get(Calendar.MINUTE);
		int nTodayMillisecond = today.get(Calendar.MILLISECOND);
		m_doubleCurrentProcessID = new Double((nTodayHourOfDay * 60) + nTodayMinute + (nTodayMillisecond/1000.0));
		return m_doubleCurrentProcessID;
	}

	private static void setCurrentProcessString(String szCurrentProcess) {
		m_szCurrentProcess = szCurrentProcess;
	}

	private static String getCurrentProcessString() {
		return m_szCurrentProcess;
	}

	/**
	 * Replies with the name of the current process. It sends to the answer space stored by
	 * doAction, with sender and target swapped so the reply goes back to the requester, and
	 * expects a String in answer.
	 */
	private static void getCurrentProcess(String szHost,
										  String szSpaceToAnswer,
										  String szSender,
										  String szTarget,
										  String szAction) {
		new SMBSender();
		SMBListener listenerRetrieveGetCurrentProcessObtainedAnswer = new SMBListener();
		try {
			FieldPS fpsCurrentProcess = new FieldPS(getCurrentProcessString());											  
			Tools.writeString(new StringBuffer("SMBMainCurrentProcessAdmin.getCurrentProcess: Start to retrieving process name = ").append(getCurrentProcessString()).toString(), 1);        			
			listenerRetrieveGetCurrentProcessObtainedAnswer =  
								SMBSender.send(szHost,
											   m_szSpaceToAnswer,
											   "",
											   szTarget,
											   szSender,
											   szAction,
											   new FieldPS(fpsCurrentProcess),
											   new FieldPS(String.class),
											   null);						
		} catch (TupleSpaceException ex) {
			Tools.writeString(new StringBuffer("SMBMainCurrentProcessAdmin.getCurrentProcess: TupleSpaceException ").append(ex).toString(), 1);
		}	
	}

	/**
	 * Delivers the stored process result to the machine recorded by doAction and waits for a
	 * "dataObtained" confirmation before discarding it. While a process is still running, only the
	 * progress total is sent. With no stored data, "NONE" is sent instead. Without a confirmation
	 * the data stays stored, so a later "retrieveData" request can fetch it again.
	 */
	private static void retrieveData(String szHost, String szSender, String szTarget, String szAction, boolean sendProgress) {
		new SMBSender();
		SMBListener listenerRetrieveDataObtainedAnswer = new SMBListener();
		SMBBlockingThread blockingThreadRD = new SMBBlockingThread();
		blockingThreadRD.start();
		// The accumulated progress goes out before the running check, so a requester polling
		// during a process still sees its progress.
		sendCurrentProgress(szHost, szSender, szTarget, szAction, szSender);
		if (m_boProcessRunning) {
			Tools.writeString(new StringBuffer("SMBMainCurrentProcessAdmin.retrieveData: Process ").append(" ").append(getCurrentProcessString()).append(" is still working...").toString(), 1);
			// The local blocking thread is released before returning, since nothing will wait on
			// it.
			blockingThreadRD.interruptALL();
			return;
		} else {
			try {
				if (getData() == null) {
					Tools.writeString("SMBMainCurrentProcessAdmin.retrieveData: Data is empty...", 1);
					setData(new FieldPS("NONE"));
				}
				Tools.writeString(new StringBuffer("SMBMainCurrentProcessAdmin.retrieveData: Retrieving data to ").append(m_szSpaceToAnswer).append("space...").toString(), 1);        			
				listenerRetrieveDataObtainedAnswer =  
									SMBSender.send(szHost,
												   	m_szSpaceToAnswer,
												   	new StringBuffer("ConfirmDataObtainedSpace").append(szHost).toString(),
												   	szTarget,
												   	m_szMachineToAnswer,
												   	szAction,
												   	new FieldPS(getData()),
												   	new FieldPS(String.class),
												   	blockingThreadRD);						


			} catch (TupleSpaceException ex) {
				Tools.writeString(new StringBuffer("SMBMainCurrentProcessAdmin.retrieveData: TupleSpaceException ").append(ex).toString(), 1);
			}								
		}
		
		try {
			Tools.writeString("SMBMainCurrentProcessAdmin.retrieveData:  start waiting for successful code from client requesting this data...", 1);
			// Blocks until the blocking thread passed to the send ends, which is when the
			// confirmation listener is meant to have its answer.
			blockingThreadRD.join();
		} catch (InterruptedException ie) {
			Tools.writeString(new StringBuffer("SMBMainCurrentProcessAdmin.retrieveData: InterruptedException  ").append(ie).toString(), 1); 
		}
		Tools.writeString("SMBMainCurrentProcessAdmin.retrieveData:  end waiting for successful code ", 1);
		FieldPS listenerData = listenerRetrieveDataObtainedAnswer.getData();
		listenerRetrieveDataObtainedAnswer.unRegister();
		if (listenerData != null) {
			String szRetrieved = (String)listenerData.getValue();
			// Only the exact reply "dataObtained" clears the data and resets the process name; any
			// other reply leaves both as they are.
			if(szRetrieved.equals("dataObtained")) {
				Tools.writeString("SMBMainCurrentProcessAdmin.retrieveData:  Data has been sent successfully...", 1);
				setData(null); //Field has been removed.
				setCurrentProcessString("NoneAction");
			}
		}		
	}	
	
	private static void setData(FieldPS data) {
		m_fpsData = data;
	}	

	public static FieldPS getData() {
		return m_fpsData;
	}	

	/**
	 * Registers a listener on "serverProgressSpace" plus this machine's name for
	 * "serverProgressAction" tuples from any sender carrying a FieldPS. killServerProgressListener
	 * unregisters it, so that call must follow this one.
	 */
	private static void launchServerProgressListener() {
		m_serverProgressListener = new SMBServerProgressListener();
		((SMBListener)m_serverProgressListener).setThisMachineName(m_szThisMachineName);
    	String szServerModuleName = new String();
		String szSpaceToListen = new String("serverProgressSpace" + m_szThisMachineName);
		szServerModuleName = m_szServerName;
		Tools.writeString(new StringBuffer("SMBMainCPA.launchServerProgressListener(): Startin serverProgressSpace").append(m_szThisMachineName).toString(), 2);
		try {	
			((SMBListener)m_serverProgressListener).listen(szServerModuleName,
						   					szSpaceToListen,
						   					"FromAll",
						   					m_szThisMachineName,
						   					"serverProgressAction",
						   					new FieldPS(FieldPS.class), 
						   					null);
		} catch (TupleSpaceException tse) {
			Tools.writeString(new StringBuffer("SMBMainCPA.launchServerProgressListener(): exception ").append(tse).toString());
		}	
	}	

	private static void killServerProgressListener() {
		((SMBListener)m_serverProgressListener).unRegister();
	}	

	/**
	 * Sends the current progress total, not an increment, wrapped twice in FieldPS, to the console
	 * progress space of szWhereTo.
	 */
	private static void sendCurrentProgress(String szHost, String szSender, String szTarget, String szAction, String szWhereTo) {
		new SMBSender();
		try {				
			FieldPS data = new FieldPS(new Integer(m_currentProgress));
			FieldPS fieldData = new FieldPS(data);
			SMBSender.send(m_szServerName,
							new StringBuffer("consoleProgressSpace").append(szWhereTo).toString(),
							"",
							m_szThisMachineName,
							szWhereTo,
							"consoleProgressAction",
							fieldData,
							null,
							null);	
		} catch(TupleSpaceException tps) {
			Tools.writeString("SMBMainCPA.sendCurrentProgress(): Sending progress to console ", 2);
		}						
	}

	/**
	 * Adds the incoming progress step to the running total, then forwards the incoming tuple
	 * unchanged to the console of the process requester. With a total of 30 and an incoming 10,
	 * the total becomes 40 but the console receives 10.
	 */
	public static void sendProgressToConsole(String szHost, String szSender, String szTarget, String szAction, FieldPS fieldData) {
		Tools.writeString("SMBMainCPA.sendProgressToConsole(): Sending progress to console ", 2);
		new SMBSender();
		FieldPS data = (FieldPS)fieldData.getValue();
		Integer progress = (Integer)data.getValue();
		m_currentProgress+=progress.intValue();
		SMBSender.send(m_szServerName,
							new StringBuffer("consoleProgressSpace").append(m_szMachineToSendProgress).toString(),
							"",
							m_szThisMachineName,
							m_szMachineToSendProgress,
							"consoleProgressAction",
							fieldData,
							null,
							null);	
	}
	
	/**
	 * Carries one process from sending to results. It sends each client its updates, waits until
	 * the blocking thread ends or is interrupted, and records each client's answer, or the
	 * exception met while reading it, on that client's entry. It then stores the list as pending
	 * data and, unless cancelled, pushes it to the requester.
	 */
	private static void doXAction(String szHost,
									 String szSpaceToAnswer,
									 String szSender,
									 String szTarget,
									 String szAction,
									 String szCurrentSpace,
									 String szAnswerSpace,
									 SMBupdatesToClient[] updatesToClientList) {
		m_currentProgress = 0;
		isCanceling(false);
		System.out.println("szAction");
		int i = 0;
		String szServerModuleName = szHost;
		Double DoubleID = getCurrentProcessID();
		new String(DoubleID.toString());
		// Tags the request with the process ID, for example "InstallUpdatesAction-845.25".
		String szActionID = new String(szAction + "-" + (DoubleID));

		
		//Intialization
		SMBSender[] senderX = new SMBSender[updatesToClientList.length];
		listenerAnswer = new SMBListener[updatesToClientList.length];
		SMBBlockingThread processBlockingThread = new SMBBlockingThread(updatesToClientList.length-1);
		// Published to the static field before any request goes out, so a cancel arriving
		// meanwhile can interrupt the wait.
		blockingThread = processBlockingThread;
		processBlockingThread.start();
		
		// Progress steps received by sendProgressToConsole during this process are forwarded to
		// the requester.
		m_szMachineToSendProgress = szSender;
		
		launchServerProgressListener();

		Tools.writeString(new StringBuffer("SMBMainCurrentProcessAdmin.doXAction: Lenght of list of machines ").append(updatesToClientList.length).toString(), 1);
		Tools.writeString(new StringBuffer("SMBMainCurrentProcessAdmin.doXAction: List of machines = ").append(updatesToClientList.toString()).toString(), 1);
		setProcessRunning(true); 
		m_szCurrentSpace = szCurrentSpace;
		// Cleared before sending so that only clients of this process receive a later cancel.
		m_szCurrentMachineNameList.removeAllElements();
		for (i=0; i<updatesToClientList.length; i++) {
			try {
				Tools.writeString(new StringBuffer("SMBMainCurrentProcessAdmin.doXAction: Sending request to ").append(updatesToClientList[i].getMachineName()).append(" to Space ").append(szCurrentSpace).append(" to perform the action ").append(szAction).toString(), 1);
				listenerAnswer[i] = 
						SMBSender.send(szServerModuleName,
								   	   new StringBuffer(String.valueOf(m_szCurrentSpace)).append(updatesToClientList[i].getMachineName()).toString(),
								   	   new StringBuffer(String.valueOf(szAnswerSpace)).append(updatesToClientList[i].getMachineName()).toString(),  
								   	   szHost,
								   	   updatesToClientList[i].getMachineName(),
								   	   szActionID,
								   	   new FieldPS(new FieldPS(updatesToClientList[i].getUpdatesList())),
								   	   new FieldPS(SMBreceiver.class),
								   	   processBlockingThread);	
				// Timeout listening starts right after each send; the matching stop is in the
				// collection loop after the wait.
				listenerAnswer[i].startTimeOutListen();
				// Added only after a send succeeds, so a client whose send threw gets no cancel
				// message.
				m_szCurrentMachineNameList.addElement(updatesToClientList[i].getMachineName());
			} catch (TupleSpaceException ex) {
				Tools.writeString(new StringBuffer("SMBMainCurrentProcessAdmin.doXAction: TupleSpaceException ").append(ex).toString(), 1);
				// A failed send interrupts the blocking thread, which can end the wait for all
				// clients early.
				processBlockingThread.interrupt();
			}
		}

		System.out.println("SMBMainCurrentProcessAdmin.doXaction: Starting DaemonTimer...");
		// Starts after all sends, using the listeners and the machine names collected above.
		DaemonTimerThread t = new DaemonTimerThread(listenerAnswer, m_szCurrentMachineNameList, processBlockingThread);
		t.start();
		

		
		try {
			Tools.writeString("SMBMainCurrentProcessAdmin.doXAction: start waiting for all clients... ", 3); 
		    processBlockingThread.join();
		} catch (InterruptedException ie) {
			Tools.writeString(new StringBuffer("SMBMainCurrentProcessAdmin.doXAction: InterruptedException  ").append(ie).toString(), 1); 
		}
		
		System.out.println("SMBMainCurrentProcessAdmin.doXaction: Ending DaemonTimer...");
		// Stopped after the wait ends, whether by normal completion, cancel or interrupt.
		t.kill();
		
		
		Tools.writeString("SMBMainCurrentProcessAdmin.doXAction: end waiting for all clients... ", 3);
		FieldPS listenerData = null;
		SMBreceiver receiver;
		for (i=0; i<updatesToClientList.length; i++) {
			// Null when the send failed or no answer arrived; the unwrap below then throws, and
			// the catch stores the exception as that client's result.
			listenerData = (listenerAnswer[i] != null) ? listenerAnswer[i].getData() : null;
			if (listenerAnswer[i] != null) {
				listenerAnswer[i].stopTimeOutListen();
				listenerAnswer[i].unRegister();
			}
			try {
				receiver = (SMBreceiver)listenerData.getValue();
				Tools.writeString(new StringBuffer("SMBMainCurrentProcessAdmin.doXAction(): receiving => ").append(receiver).toString(), 1);
			} catch (Exception e) {
				// Errors are not logged during a cancel, since missing answers are then expected.
				if (!isCanceling()) Tools.writeString(new StringBuffer("SMBMainCurrentProcessAdmin.doXAction: An error has occurred trying to read data from listener of ").append(updatesToClientList[i].getMachineName()).append(". And an exception has been occurred ").append(e).toString(), 1);
				receiver = new SMBreceiver(e);
			}
			updatesToClientList[i].setReceiverData(receiver);
		}
		
		try {
			setData(new FieldPS(updatesToClientList));
		} catch (TupleSpaceException tse) {
			Tools.writeString(new StringBuffer("SMBMainCurrentProcessAdmin.doXAction(): exception ").append(tse).toString(), 1);
		}
		// Cleared before retrieveData, because that method returns without sending anything while
		// the running flag is set.
		setProcessRunning(false); 
		if (!isCanceling()) retrieveData(szHost, szSender, szTarget, szAction, false);   //To retrieve data to client that called this space
		// Unregistered last, so progress arriving during the final data hand-off is still
		// received.
		killServerProgressListener(); 
	}	
}
