package com.ibm.uc.server;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import com.ibm.tspaces.TupleSpace;
import com.ibm.tspaces.server.TSServer;
import com.ibm.uc.InstallFolder;
import com.ibm.uc.util.Machine;
import com.ibm.uc.util.database.DatabaseServices;

/**
 * The stand-alone machine manager against a running tuple-space server, whose database knows this
 * machine by its address.
 */
class MachineManagerTest
{
	private static TSServer server;
	private static PrintStream console = System.out;
	private ByteArrayOutputStream out = new ByteArrayOutputStream();

	@BeforeAll
	static void serverWithThisMachine() throws Exception
	{
		InstallFolder.fresh();
		InstallFolder.set("uc.properties", "firstTime", "no");
		server = new TSServer();
		new Thread(server, "TSServer").start();
		Machine machine = new Machine("", 1, null);
		machine.setIpAddress("127.0.0.1");
		DatabaseServices.getInstance().registerMachine(machine);
	}

	@AfterAll
	static void stopServer()
	{
		server.shutdown(10);
	}

	@BeforeEach
	void captureConsole()
	{
		System.setOut(new PrintStream(out, true));
	}

	@AfterEach
	void restoreConsole()
	{
		System.setOut(console);
	}

	@Test
	void showsAMachineConnectingToTheServer() throws Exception
	{
		Thread manager = new Thread(() -> MachineManager.main(new String[] {"-h", "localhost"}));
		manager.setDaemon(true);
		manager.start();
		long end = System.currentTimeMillis() + 20000;
		while (!out.toString().contains("Connect ") && System.currentTimeMillis() < end) {
			// a client of this machine connects anew
			TupleSpace.cleanup("127.0.0.1", 8200);
			new TupleSpace("P6", "127.0.0.1");
			Thread.sleep(300);
		}
		assertTrue(out.toString().contains("Connect    localhost/127.0.0.1:"), out.toString());
	}

	@Test
	void anUnknownOptionShowsTheUsageAndEnds() throws Exception
	{
		Thread manager = new Thread(() -> MachineManager.main(new String[] {"-x"}));
		manager.setDaemon(true);
		manager.start();
		manager.join(10000);
		assertFalse(manager.isAlive());
		assertTrue(out.toString().contains("-h hostname"));
	}
}
