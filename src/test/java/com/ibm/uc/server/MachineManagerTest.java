package com.ibm.uc.server;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.net.InetAddress;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import com.ibm.smbcontrol.TestTupleSpaceServer;
import com.ibm.tspaces.TupleSpace;
import com.ibm.uc.Gui;
import com.ibm.uc.InstallFolder;
import com.ibm.uc.util.Machine;
import com.ibm.uc.util.database.DatabaseServices;

/** The machine manager follows the clients of the tuple space through the space TS_Clients. */
class MachineManagerTest
{
	@BeforeAll
	static void installFolder() throws Exception
	{
		InstallFolder.fresh();
	}

	@Test
	void clientSeenConnectingAndLeaving() throws Exception
	{
		String name = InetAddress.getByName("127.0.0.1").getHostName();
		Machine machine = new Machine(name, Machine.ONLINE, null);
		machine.setIpAddress("127.0.0.1");
		DatabaseServices database = DatabaseServices.getInstance();
		database.registerMachine(machine);
		database.setConsoleOpen(name);

		PrintStream out = System.out;
		ByteArrayOutputStream printed = new ByteArrayOutputStream();
		// Autoflush is on, so printed lines are visible to the polling at once.
		System.setOut(new PrintStream(printed, true));
		try (TestTupleSpaceServer tupleSpace = new TestTupleSpaceServer()) {
			new MachineManager().initiate();
			new TupleSpace("MACHINE_MANAGER_TEST", "127.0.0.1");
			Gui.until("Connect", () -> printed.toString().contains("Connect    "));
			TupleSpace.cleanup("127.0.0.1", 8200);
			Gui.until("Disconnect", () -> printed.toString().contains("Disconnect "));
		} finally {
			System.setOut(out);
		}
		// Both checks run after the tuple space server has been closed.
		assertEquals(Machine.OFFLINE, database.getMachineByIP("127.0.0.1").getStatus());
		assertNull(database.getMachineNameWhereConsoleIsOpen());
	}
}
