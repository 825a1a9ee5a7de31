/*
 * Checks that when ucdatabase.ser in a fresh install holds three bytes that cannot be read as a
 * database, registering a machine leaves those bytes unchanged instead of writing a new database
 * over them.
 */
package com.ibm.uc.util.database;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;

import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;

import com.ibm.uc.InstallFolder;
import com.ibm.uc.util.Machine;

class UnreadableDatabaseTest
{
	@Test
	void aDatabaseFileThatCantBeReadIsNotSavedOver() throws Exception
	{
		Path file = InstallFolder.fresh().resolve("ucdatabase.ser");
		byte[] stored = {1, 2, 3};
		Files.write(file, stored);
		DatabaseServices.getInstance().registerMachine(new Machine("UNREAD", Machine.ONLINE, null));
		assertArrayEquals(stored, Files.readAllBytes(file));
	}
}
