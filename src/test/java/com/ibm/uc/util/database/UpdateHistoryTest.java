/*
 * Checks DatabaseServices.getHistoryByUpdate. Machines are registered with histories listing
 * updates to install, installed and removable. The method returns one UpdateHistory per requested
 * ID, in request order, each naming the machines in each state. An ID no machine knows still gets
 * an entry, with empty sets. The result is also passed through Java serialization to show the sets
 * survive the trip back.
 */
package com.ibm.uc.util.database;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.List;
import java.util.Set;

import org.junit.jupiter.api.Test;

import com.ibm.uc.InstallFolder;
import com.ibm.uc.util.Machine;
import com.ibm.uc.util.UpdateHistory;

class UpdateHistoryTest
{
	@Test
	void historyByUpdateAfterTasksInstallItOnMachines() throws Exception
	{
		InstallFolder.fresh();
		DatabaseServices database = DatabaseServices.getInstance();
		// a list task found H1 for both machines and H2 for B
		Machine a = new Machine("HIST-A", Machine.ONLINE, null);
		Machine b = new Machine("HIST-B", Machine.ONLINE, null);
		a.getMachineHistory().getUpdatesToInstall().add("H1");
		b.getMachineHistory().getUpdatesToInstall().addAll(List.of("H1", "H2"));
		database.registerMachine(a);
		database.registerMachine(b);
		// install tasks put H1 on A, where it can be uninstalled, and H2 on B
		installed(a, "H1", true);
		installed(b, "H2", false);
		// Both machines are registered again so the database holds their changed histories.
		database.registerMachine(a);
		database.registerMachine(b);

		// H3 is on no machine, but it still gets the third entry.
		UpdateHistory[] history = database.getHistoryByUpdate(new String[] {"H1", "H2", "H3"});
		assertEquals(3, history.length);
		assertArrayEquals(new String[] {"HIST-A"}, history[0].getMachinesInstalledOnArray());
		// B still waits for H1. A no longer does, because installed removed H1 from A's to-install
		// list.
		assertArrayEquals(new String[] {"HIST-B"}, history[0].getMachinesToInstallArray());
		assertArrayEquals(new String[] {"HIST-A"}, history[0].getMachinesToUninstallArray());
		assertEquals(Set.of("HIST-B"), history[1].getMachinesInstalledOn());
		// B got H2 installed, so no machine is left waiting for it.
		assertEquals(Set.of(), history[1].getMachinesToInstall());
		assertEquals(Set.of(), history[2].getMachinesInstalledOn());

		// as the server sends it back to the console
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		try (ObjectOutputStream out = new ObjectOutputStream(bytes)) {
			out.writeObject(history);
		}
		UpdateHistory[] received = (UpdateHistory[])new ObjectInputStream(
				new ByteArrayInputStream(bytes.toByteArray())).readObject();
		assertEquals(Set.of("HIST-B"), received[0].getMachinesToInstall());
	}

	/** What TaskPerformer.registerMachineAndUpdatesInstalled does to the history of a machine. */
	private static void installed(Machine machine, String updateID, boolean removeable)
	{
		machine.getMachineHistory().getUpdatesInstalled().add(updateID);
		// Removes every installed ID, not only updateID, from the updates waiting to be installed.
		machine.getMachineHistory().getUpdatesToInstall().removeAll(machine.getMachineHistory().getUpdatesInstalled());
		if (removeable)
			machine.getMachineHistory().getUpdatesToUninstall().add(updateID);
	}
}
