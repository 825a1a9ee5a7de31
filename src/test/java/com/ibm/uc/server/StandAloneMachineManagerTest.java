/*
 * Runs MachineManager in two ways. In the first, it runs as a separate process pointed with -h at
 * a TestTupleSpaceServer, and the test waits for its output file to show a connection from this
 * machine. In the second, it runs in-process with an unknown option, and the test checks that the
 * usage text is printed and main returns. Both tests share one fresh install folder, made once
 * before them.
 */
package com.ibm.uc.server;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import com.ibm.smbcontrol.TestTupleSpaceServer;
import com.ibm.tspaces.TupleSpace;
import com.ibm.uc.Gui;
import com.ibm.uc.InstallFolder;
import com.ibm.uc.util.Machine;
import com.ibm.uc.util.database.DatabaseServices;

/**
 * MachineManager started on its own ([?] [-D] [-h host]) in the install folder of a running
 * server, whose database knows this machine by its address.
 */
class StandAloneMachineManagerTest
{
	/**
	 * Set once in installFolder and used by the first test as the process's working folder and the
	 * location of its .out file.
	 */
	private static Path dir;

	@BeforeAll
	static void installFolder() throws Exception
	{
		dir = InstallFolder.fresh();
	}

	@Test
	void seesAMachineConnectingToTheServer() throws Exception
	{
		Machine machine = new Machine("", Machine.ONLINE, null);
		machine.setIpAddress("127.0.0.1");
		DatabaseServices.getInstance().registerMachine(machine);
		try (TestTupleSpaceServer server = new TestTupleSpaceServer()) {
			Process manager = Gui.start(dir, MachineManager.class.getName(), "-h", "localhost");
			try {
				Path out = dir.resolve(MachineManager.class.getName() + ".out");
				// Gives up after 30 seconds so a manager that never reports a connection fails the
				// assertion instead of hanging.
				long end = System.currentTimeMillis() + 30000;
				while (!Files.readString(out).contains("Connect ") && System.currentTimeMillis() < end) {
					// a client of this machine connects anew
					TupleSpace.cleanup("127.0.0.1", 8200);
					new TupleSpace("STANDALONE_MACHINE_MANAGER_TEST", "127.0.0.1");
					Thread.sleep(500);
				}
				// The failure message is the whole output file, for diagnosis.
				assertTrue(Files.readString(out).contains("Connect    localhost/127.0.0.1:"), Files.readString(out));
			} finally {
				// The process is killed and waited for before the try-with-resources closes the
				// tuple space server.
				manager.destroyForcibly().waitFor();
			}
		}
	}

	@Test
	void anUnknownOptionShowsTheUsageAndEnds() throws Exception
	{
		PrintStream console = System.out;
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		// Autoflush is on, so every println reaches the buffer before the assertion reads it.
		System.setOut(new PrintStream(out, true));
		Thread manager = new Thread(() -> MachineManager.main(new String[] {"-x"}));
		// Daemon, so a main that never returns cannot keep the JVM alive after the test.
		manager.setDaemon(true);
		try {
			manager.start();
			manager.join(10000);
		} finally {
			// The console is restored even if start or join throws.
			System.setOut(console);
		}
		// main must have returned within the 10-second join.
		assertFalse(manager.isAlive());
		assertTrue(out.toString().contains("-h hostname"));
	}
}
