package com.ibm.uc.server;

import com.ibm.tspaces.Callback;
import com.ibm.tspaces.Debug;
import com.ibm.tspaces.SuperTuple;
import com.ibm.tspaces.Tuple;
import com.ibm.tspaces.TupleSpace;
import com.ibm.tspaces.TupleSpaceException;
import com.ibm.uc.log.UCLog;
import com.ibm.uc.util.Machine;
import com.ibm.uc.util.UcSdk;
import com.ibm.uc.util.database.DatabaseServices;
import com.ibm.uc.util.remote.DatabaseRemoteInterface;
import com.ibm.uc.util.remote.RemoteInterfaces;

import java.net.InetAddress;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Watches the TS_Clients tuple space for Write (connect) and Delete (disconnect) events. On
 * disconnect it updates the machine and console state in the database.
 */
public class MachineManager implements Callback {
	static final Logger logger = UCLog.logger;

	private DatabaseRemoteInterface database;

	private TupleSpace _ts = null;

	/**
	 * Static, so an -h passed to main is applied before the constructor reads it.
	 */
	private static String _host = UcSdk.getInstance().getServerName();

	private boolean _done = false;

	private SuperTuple _tuple = null;

	private int _seqNum1 = 0;

	private int _seqNum2 = 0;

	private int _seqNum3 = 0;

	/**
	 * Only TupleSpaceException is caught. If the space cannot be created, _ts stays null and
	 * initiate fails with an exception that it logs.
	 */
	public MachineManager() {
		try {
			database = RemoteInterfaces.getDatabaseRemoteInterface();
			/* Attach to the tuplespace named TS_Clients */
			_ts = new TupleSpace("TS_Clients", _host); //$NON-NLS-1$
		} catch (TupleSpaceException tse) {
			logger.log(Level.SEVERE, "Unable to create the space TS_Clients ", tse); //$NON-NLS-1$
		}
	}

	public void initiate() {
		try {
			logger.log(Level.INFO, "Machine Manager initiated !!!"); //$NON-NLS-1$
			Tuple template = new Tuple();
			_seqNum1 = _ts.eventRegister("Write", template, this); //$NON-NLS-1$
			logger
					.log(Level.INFO, "Event Registration . seqnum=" + _seqNum1); //$NON-NLS-1$
			_seqNum2 = _ts.eventRegister("Delete", template, this); //$NON-NLS-1$
			logger
					.log(Level.INFO, "Event Registration . seqnum=" + _seqNum2); //$NON-NLS-1$				

		} catch (Exception e) {
			logger.log(Level.SEVERE, "EXCEPTION when Machine Manager initiated !!!" +e); //$NON-NLS-1$
		}
	}

	public static void usage() {
		System.out.println("** Command line parameters:"); //$NON-NLS-1$
		System.out.println("**"); //$NON-NLS-1$
		System.out
				.println("**  java com.ibm.spaces.examples.simple.tstMemUse [options]"); //$NON-NLS-1$
		System.out
				.println("**    -h hostname      Host name for server (localhost)");
		System.out.println("**         If -h Local then run with Local server");
		System.out.println("**    "); //$NON-NLS-1$
	}

	/**
	 * A trailing -h with no value throws ArrayIndexOutOfBoundsException, which is logged, and the
	 * default host is used. Non-dash arguments are ignored.
	 */
	public static void main(String[] argv) {

		Debug.setAssert(true);
		int i = 0;
		try {
			while (i < argv.length) {
				if (argv[i].equals("?")) {
					usage();
					return;
				} else if (argv[i].equals("-D")) {
					Debug.setDebugOn(true);
				} else if (argv[i].equals("-h")) {
					i++;
					_host = argv[i];
				} else if (argv[i].startsWith("-")) {
					usage();
					return;
				}

				i++;
			}
		} catch (Exception e) {
			logger.log(Level.SEVERE, "Exception ", e);
		}

		// Generate an instance of MachineManager and keep it alive

		try {
			MachineManager instance = new MachineManager();
			instance.initiate();
			// Keeps the JVM alive while callbacks arrive on other threads.
			while (true) {
				Thread.sleep(5000);
			}
		} catch (Exception e) {
			logger.log(Level.SEVERE, "Exception  ", e);
		}

	}

	// *********************************************************************************
	// implement the call function of the Callback for comunication with the tspace

	public boolean call(String eventName, String tsName, int seqNum,
			SuperTuple tuple, boolean isException) {

		// Logged at SEVERE for every event, whatever its type.
		logger.log(Level.SEVERE, "call(): " + eventName + ", TupleSpace = "
				+ tsName + ",Seq #=" + seqNum + ",Tuple=" + tuple
				+ ", isException=" + isException);

		if (isException == false) {

			// Work runs on a new thread so the callback returns at once. Tuple fields: 0 client
			// InetAddress, 1 port Integer, 2 server InetAddress.
			Thread process = new Thread() {
				public void run() {
					try {
						InetAddress clientIP = (InetAddress) tuple.getField(0).getValue();
						// getHostName may do a reverse lookup and block; "user" holds the host
						// name, not an account.
						String user = clientIP.getHostName();
						String machineIP = clientIP.getHostAddress();
						logger.log(Level.FINE, "Nombre del host: " + user); //$NON-NLS-1$
						Integer clientPort = (Integer) tuple.getField(1).getValue();
						InetAddress serverIP = (InetAddress) tuple.getField(2).getValue();
						String type = "Connect    "; //$NON-NLS-1$
						
						
						// Obtener la máquina de la base de datos
						Machine machine = null;
						try {
							// The machine is looked up by IP text; on failure the event is dropped
							// with no console line.
							machine = DatabaseServices.getInstance().getMachineByIP(machineIP);
						} catch (Exception ex) {
							logger.log(Level.SEVERE, "Unable to get machine, name: " + user + " IP: " +machineIP +" " + ex); //$NON-NLS-1$ //$NON-NLS-2$
							return;
						}
						
						if (eventName.equals("Delete")) {

							type = "Disconnect "; //$NON-NLS-1$

							logger.log(Level.INFO, "Disconnect --- !!! "); //$NON-NLS-1$
							
							// Registrar la consola como cerrada
							machine.setStatus(Machine.OFFLINE);
							try {
								DatabaseServices.getInstance().registerMachine(machine);
							} catch (Exception ex) {
								logger.log(Level.SEVERE,
									"Unable to register machine " + user + " ", ex); //$NON-NLS-1$ //$NON-NLS-2$									
								return;
							}

							// Registrar la consola como cerrada en la base de datos
							try {
								// The console is closed by host name first. The fallback looks the
								// machine up by IP again to use the stored machine name, then returns
								// without printing.
								DatabaseServices.getInstance().setConsoleClosed(user);
							} catch (Exception ex) {
								logger.log(Level.SEVERE, "Unable to setConsoleClosed on " + user + " " + ex);
								// obtenemos el nombre de la consola en la base de datos a partir de user
								String machineName = null;
								try {
									machineName = DatabaseServices.getInstance().getMachineByIP(machineIP).getName();
									logger.log(Level.SEVERE, "Machine name where the console will be set as closed: " + machineName);
									DatabaseServices.getInstance().setConsoleClosed(machineName);
								} catch (Exception e) {
									logger.log(Level.SEVERE, "Couldn't set te cconsole closed: ", e);
								}
								return;									
							}
							
						}

						// Reached for every Write event, and for Delete only when both database
						// updates succeeded.
						System.out.println( type + clientIP + ":" + clientPort+ " user: " + user); //$NON-NLS-1$ //$NON-NLS-2$

					} catch (TupleSpaceException tse) {
						logger.log(Level.SEVERE, "Exception in client manager: ",tse); //$NON-NLS-1$
					}

				}
			};
			process.start();

		} else {
			logger.log(Level.SEVERE, "It is an Exception --- !!! "); //$NON-NLS-1$
		}

		return false;
	}

}
