/*
 * Works on the nodes database and on the object database file objectDB.SMB in the working
 * directory. One test checks that deleting an absent machine leaves the registered ones. The other
 * checks that a write that cannot read the existing file fails without replacing it.
 */
package com.ibm.smbcontrol;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Vector;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import com.ibm.uc.InstallFolder;
import com.ibm.util.ToolsImplFactory;

/** The old server's files in the install folder: the nodes database and the object database. */
class SMBDataBaseTest
{
	@BeforeAll
	static void prepare() throws Exception
	{
		InstallFolder.fresh();
		new ToolsImplFactory();
	}

	@Test
	void removingAMachineThatIsNotThereRemovesNoOther() throws Exception
	{
		SMBNodeDataBase nodes = new SMBNodeDataBase();
		for (String name : new String[] { "ALPHA", "BETA" }) {
			SMBNode node = new SMBNode();
			node.setName(name);
			nodes.selfRegister(node);
		}
		assertNull(nodes.getNode("GAMMA"));
		Vector names = new Vector();
		names.add("GAMMA");
		// GAMMA was never registered, so there is nothing to delete and ALPHA and BETA must
		// survive.
		nodes.deleteInactiveMachines(names);
		assertNotNull(nodes.getNode("ALPHA"));
		assertNotNull(nodes.getNode("BETA"));
	}

	@Test
	void anObjectDatabaseThatCanNotBeReadIsNotSavedOver() throws Exception
	{
		Path file = Paths.get("objectDB.SMB");
		byte[] stored = { 1, 2, 3 };
		// Three bytes that do not form a readable database; writeDBobject must throw IOException
		// and leave them as they are.
		Files.write(file, stored);
		try {
			assertThrows(IOException.class, () -> SMBobjectDataBase.writeDBobject(new SMBobject("task", "data")));
			assertArrayEquals(stored, Files.readAllBytes(file));
		}
		finally {
			// Runs even when an assertion fails, so the file cannot affect later tests.
			Files.delete(file);
		}
	}
}
