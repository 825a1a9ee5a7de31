package com.ibm.smbcontrol;

import com.ibm.smbidk.SMBSpace;
import com.ibm.smbidk.SMBidkGUI;
import com.ibm.smbtasks.SMBListener;
import com.ibm.smbtasks.SMBSender;
import com.ibm.tspaces.FieldPS;
import com.ibm.tspaces.TupleSpaceException;

import ibm.upgrader.tools.Tools;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.StringTokenizer;
import java.util.Vector;

/**
 * SMBNodeDataBase.java.
 * <br/>Maintains a record of all the online and offline nodes connected to the
 * Console node.
 */
public class SMBNodeDataBase {

	private static Vector m_vDataBase; // contains all known nodes
	private static Vector listActiveMachinesArray;
	private String NODEDB_FILE;
	public static Boolean b_Consolestatus; // Console status "on-line, off-line"
	public static String m_ConsoleMachineName; // Console machine name

	// Synchronization
	private static String syncNodeDB = "syncNodeDB";
	private static String syncCON = "syncCON";

	/** Constructor for the class SMBNodeDataBase */
	public SMBNodeDataBase() {

		m_vDataBase = new Vector();
		listActiveMachinesArray = new Vector();
		b_Consolestatus = new Boolean(false);
		m_ConsoleMachineName = "";
		NODEDB_FILE = (Tools.getUCInstallDir() + "nodes.db");

	}// SMBNodeDataBase

	/**
	 * SMBDataBaseAdmin.load(). Loads all nodes from the local nodes database.
	 */
	public void load() throws IOException, ClassNotFoundException,
			ClassCastException {

		FileInputStream file = null;
		ObjectInputStream in = null;

		file = new FileInputStream(NODEDB_FILE);
		in = new ObjectInputStream(file);
		m_vDataBase = (Vector) in.readObject();
		in.close();

	}// load

	/**
	 * SMBDataBaseAdmin.save(). Saves all nodes to the local nodes database.
	 */
	public void save() throws IOException {

		// Guardar
		FileOutputStream file = null;
		ObjectOutputStream out = null;

		//Write to database file
		file = new FileOutputStream(NODEDB_FILE);
		out = new ObjectOutputStream(file);
		out.writeObject(m_vDataBase);
		out.close();

	}// save

	/**
	 * SMBDataBaseAdmin.selfRegister(node). Called to add automatically a node
	 * into the nodes database.
	 * 
	 * @param node The new node to add
	 */
	public void selfRegister(SMBNode node) {

		synchronized (syncNodeDB) {

			SMBNode tempNode = null;
			int nodePos = 0;

			//Refresh nodes from local file to memory
			try {
				load();

			} catch (Exception exc) {

				Tools.writeString(
					"SMBNodeDB.selfRegister(): Exception loading node DB "
						+ exc,
					1);
			}

			//If this is the first node to add
			if (m_vDataBase.size() == 0) {

				m_vDataBase.addElement(node);
			} else {

				//Already in the nodes db file?
				nodePos = nodeExists(node.getName());
				if (nodePos >= 0) {

					//Get stored node
					tempNode = (SMBNode) m_vDataBase.elementAt(nodePos);

					//Update recovered node with latest information
					tempNode = updateFields(tempNode, node);

					//Remove it and add again properly updated
					m_vDataBase.removeElementAt(nodePos);
					m_vDataBase.addElement(tempNode);
				} else {

					//Treated as a new node?
					Tools.writeString(
						"SMBNodeDB.selfRegister(): node does not exists, add it :"
							+ node);
					//Add it
					m_vDataBase.addElement(node);
				}
			}

			//Persists memory to local nodes db file DB
			try {
				save();
			} catch (Exception exc) {
				System.out.println("Exception saving DB " + exc);
			}
		}

	}// selfRegister

	/**
	 * SMBNodeDataBase.getNode(node). Retrieves a node from the database, or null if it is not
	 * there.
	 * 
	 * @param szNode node to retrieve
	 */
	public SMBNode getNode(String szNode) {

		synchronized (syncNodeDB) {

			SMBNode node = null;

			for (int k = 0; k < m_vDataBase.size(); k++) {

				node = (SMBNode) m_vDataBase.elementAt(k);
				if (node.getName().equals(szNode)) {
					return node;
				}
			}

			return null;
		}
	}

	/**
	 * SMBNodeDataBase.printAll(). Prints the list of all nodes in the database.
	 */
	public void printAll() {

		synchronized (syncNodeDB) {

			SMBNode node = null;
			Tools.writeString(
				"SMBNodeDatabase.printAll(): Nodes in database: ",
				1);
			for (int k = 0; k < m_vDataBase.size(); k++) {

				node = (SMBNode) m_vDataBase.elementAt(k);
				Tools.writeString(node.toString(), 1);
			}
		}
	}// printAll

	/**
	 * SMBNodeDatabase.nodeExists(). Identifies if a node exists in the
	 * database.
	 * 
	 * @param szName name of the node to search
	 */
	private int nodeExists(String szName) {

		Tools.writeString(
			"SMBNodeDatabase.nodeExists(): searching for " + szName,
			4);

		int iResult = -1;
		SMBNode node = null;

		Tools.writeString(
			"SMBNodeDatabase.nodeExists(): database size "
				+ m_vDataBase.size(),
			4);
		for (int k = 0; k < m_vDataBase.size(); k++) {

			node = (SMBNode) m_vDataBase.elementAt(k);
			if (szName.equals(node.getName())) {

				iResult = k;
				break;
			}
		}

		//Does not exists or could not find it
		return iResult;
	}// nodeExists

	/**
	 * SMBNodeDatabase.updateFields(). <br/>Updates the information of a node.
	 * 
	 * @param targetNode the node to update
	 * @param sourceNode new information with node's values
	 */
	private SMBNode updateFields(SMBNode targetNode, SMBNode sourceNode) {
	
		//Sanity check: is both are the same?
		if (sourceNode.getName().equals(targetNode.getName())) {

			//Update fields
			if (sourceNode.getIP() != null) {
				targetNode.setIP(sourceNode.getIP());
			}
			if (sourceNode.getOnlineStatus()) {
				targetNode.setOnline();
			} else {
				targetNode.setOffLine();
			}
			if (sourceNode.getProperties() != null) {
				targetNode.setProperties(sourceNode.getProperties());
			}
			if (sourceNode.getUpdates() != null) {
				targetNode.setUpdates(sourceNode.getUpdates());
			}
			return targetNode;
		} else {
			return sourceNode;
		}

	}// updateFields

	/** Sets the status of the Console Machine on-line. */
	public synchronized void setConsoleOnline(String szConsoleMachineName) {

		synchronized (syncCON) {

			SMBconsoleStatus.setConsoleOnline(szConsoleMachineName);

		}
	}

	/** Sets the status of the Console Machine off-line. */
	public synchronized void setConsoleOffline() {

		synchronized (syncCON) {

			SMBconsoleStatus.setConsoleOffline();

		}
	}

	/**
	 * SMBDatabaseAdmin.isConsoleRunning().<br/>Executes the detection of the
	 * console node.
	 * 
	 * @param szHost console host name
	 */
	public void isConsoleRunning(
		String szHost,
		String szSpaceToAnswer,
		String szSender,
		String szTarget) {

		synchronized (syncCON) {
			System.out.println(
				">>>>>>>>>>> SMBNodeDataBase ----> isConsoleRunningThread body. . .");

			SMBconsoleStatus.isConsoleRunning(
				szHost,
				szSpaceToAnswer,
				szSender,
				szTarget);

		}
	}

	/**
	 * SMBNodeDatabase.getVectorMachinesOn(). Returns the information of all on
	 * or off line nodes depending on "withStatus".
	 * 
	 * @param from nodes to filter
	 * @param withStatus true = on line, false = off line
	 * @return Collection of nodes depending on filter set
	 */
	private Vector getVectorMachinesOn(Vector from, boolean withStatus) {

		Vector vFilter = new Vector();
		for (int i = 0; i < from.size(); i++) {

			SMBNode node = (SMBNode) from.elementAt(i);
			if (node.getOnlineStatus() == withStatus) {
				vFilter.addElement(node);
			}

		}// for
		return vFilter;
	}

	/** Returns all the off-line machines registered in the nodes database. */
	public Vector getInactiveMachines() {

		Vector listInactiveMachines = new Vector(0);
		try {
			synchronized (syncNodeDB) {

				load();
			}
			listInactiveMachines =
				getVectorMachinesOn(m_vDataBase, false);

		} catch (Exception exc) {

			System.out.println("SMBNodeDataBase::getMachines + " + exc);

		}

		return listInactiveMachines;

	}// end method

	/**
	 * SMBNodeDataBase.getMachines(vUpdatedMachines). <br/>Retrieves all machines from the
	 * nodes database under the attribute vUpdatedMachines
	 * 
	 * @param vUpdatedMachines the vector were the machines are to be placed
	 */
	public void getMachines(Vector vUpdatedMachines) {

		try {

			synchronized (syncNodeDB) {

				load();
			}
			//Retrieve the information of all nodes in the db
			Vector vActiveMachines =
				verifyOnLineMachines(m_vDataBase);

			//Separate active machines from offline machines
			Vector vFilterActiveMachines =
				getVectorMachinesOn(vActiveMachines, true);
			Vector vFilterInactiveMachines =
				getVectorMachinesOn(vActiveMachines, false);

			//Return all machines, first active then offline
			for (int i = 0; i < vFilterActiveMachines.size(); i++) {
				vUpdatedMachines.addElement(vFilterActiveMachines.elementAt(i));
			}
			for (int j = 0; j < vFilterInactiveMachines.size(); j++) {
				vUpdatedMachines.addElement(vFilterInactiveMachines.elementAt(j));
			}

			synchronized (syncNodeDB) {

				//Copy the vector with the updated nodes to the nodes db in memory vector
				m_vDataBase = vUpdatedMachines;

				//Persist changes to db file
				save();
			}

		} catch (Exception exc) {

			System.out.println("SMBNodeDataBase::getMachines + " + exc);
		}

	}// getMachines

	/**
	 * SMBNodeDataBase.verifyOnLineMachines(). <br/>Verifies which machines are
	 * on-line.
	 * 
	 * @param NodesOnLine the vector were the information will be placed.
	 */
	public Vector verifyOnLineMachines(Vector NodesOnLine) {

		Vector blnNodeStatus = new Vector();
		SMBSender ToSend = new SMBSender();
		SMBBlockingThread blockingThread =
			new SMBBlockingThread(NodesOnLine.size() - 1);

		//Result of set up of listeners
		SMBListener[] listener = new SMBListener[NodesOnLine.size()];
		FieldPS information = null;

		//Start listener of responses to validate on-line nodes
		blockingThread.start();
		for (int i = 0; i < NodesOnLine.size(); i++) {

			//Retrieve node name from vector of on-line nodes
			SMBNode smbNode = (SMBNode) NodesOnLine.elementAt(i);
			System.out.println("Verifying ---> " + smbNode.getName());
			String szNodeName = smbNode.getName();
			try {

				//Sets the TTL for the tuples
				ToSend.setTupleExpirationTime(
					SMBSpace.TIME_OUT_FOR_GET_MACHINES_LISTENER);

				//Send the tuple
				listener[i] =
					SMBSender.send(
						SMBidkGUI.getThisMachineName(),
						"WorkingOnSpace" + szNodeName,
						"WorkingOnSpaceNodeAnswer" + szNodeName,
						SMBidkGUI.getThisMachineName(),
						szNodeName,
						"AllActions",
						new FieldPS(new FieldPS("")),
						new FieldPS(Boolean.class),
						blockingThread);
				listener[i].startTimeOutListen(
					SMBSpace.TIME_OUT_FOR_GET_MACHINES_LISTENER);

			} catch (TupleSpaceException tse) {
				System.out.println(
					"SMBNodeDataBase.isNodeOnline():TupleSpaceException " + tse);
				blockingThread.interrupt();

			} //try
		}//for

		System.out.println("multiple on line verification...");
		try {

			blockingThread.join();

		} catch (InterruptedException ie) {
			System.out.println(
				"SMBDataBaseAdmin.isNodeOnline():InterruptedException" + ie);
		}

		// Listener callbacks.
		for (int j = 0; j < NodesOnLine.size(); j++) {

			try {

				information = listener[j].getData();
				blnNodeStatus.addElement(information.getValue()); //boolean objects
				listener[j].stopTimeOutListen();
				listener[j].unRegister();

			} catch (NullPointerException tp) {

				blnNodeStatus.addElement(new Boolean(false)); //boolean objects
				if (listener[j] != null) {
					listener[j].stopTimeOutListen();
					listener[j].unRegister();
				}
			} //try
		} // for

		//Update the status of the nodes in the vector
		for (int k = 0; k < NodesOnLine.size(); k++) {

			SMBNode node = (SMBNode) NodesOnLine.elementAt(k);
			Boolean bool = (Boolean) blnNodeStatus.elementAt(k);
			System.out.println(
				"========================================================");
			System.out.println(
				" Setting to  "
					+ bool
					+ " to "
					+ node.getName());
			System.out.println(
				"========================================================");
			if (!bool.booleanValue()) {
				node.setOffLine();
			} else {
				node.setOnline();
			}
		} //for	

		return NodesOnLine;
	}// verifyOnLineMachines

	/** Retrieves the number of nodes on-line. */
	public Integer getOnlineNodes() {

		synchronized (syncNodeDB) {

			Vector vActiveMachines =
				getVectorMachinesOn(m_vDataBase, true);
			return new Integer(vActiveMachines.size());

		}
	}// getOnlineNodes

	/**
	 * SMBDataBaseAdmin.deleteInactiveMachines(). Deletes the list of nodes off
	 * line from the nodes database.
	 * 
	 * @param nodeNames nodes to delete
	 */
	public void deleteInactiveMachines(Vector nodeNames)
		throws IOException {

		synchronized (syncNodeDB) {
			int nodePos = 0;

			for (int y = 0; y < nodeNames.size(); y++) {

				//Node position is the element of the vdatabase that contains the intended node
				nodePos = nodeExists((String) nodeNames.elementAt(y));
				System.out.println("pos = " + nodePos);
				if (nodePos >= 0)
					m_vDataBase.removeElementAt(nodePos);

				// Writes data
				save();

			}
		}
	}

	/**
	 * SMBDataBaseAdmin.getServerTime(). Returns today's calendar with the hour
	 * and minute taken from the current system time.
	 */
	public GregorianCalendar getServerTime() {

		GregorianCalendar todayCalendar = new GregorianCalendar();
	
		try {
	
			String szCurrentTime = Tools.getCurrentSystemTime();
	
			//Setting the hour and minute only
			StringTokenizer st = new StringTokenizer(szCurrentTime);
	
			String szHourOfDay = st.nextToken(":");
			Integer nHourOfDay = new Integer(szHourOfDay);
	
			String szMinute = st.nextToken(":");
			Integer nMinute = new Integer(szMinute);
	
			todayCalendar.set(Calendar.HOUR_OF_DAY, nHourOfDay.intValue());
			todayCalendar.set(Calendar.MINUTE, nMinute.intValue());
	
		} catch (Exception e) {			
		
		}
	
		return todayCalendar;
	}

	public static void main(String[] arg) {}

}
