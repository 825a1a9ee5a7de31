/*
 * Tests Eliminator.main, which takes an install folder path and removes that folder. The first
 * test builds a folder holding an install log that lists what the installer placed, plus files and
 * folders that runs left without any log entry. It checks that the whole folder goes while a file
 * beside it stays. The second test passes the folder by a relative name.
 */
package com.ibm.util;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class EliminatorTest
{
	@TempDir
	Path temp;

	@Test
	void removesTheInstallFolderWithWhatItsRunsLeft() throws Exception
	{
		Path install = Files.createDirectories(temp.resolve("uc"));
		Files.createDirectories(install.resolve("strings"));
		Files.writeString(install.resolve("strings/surfin.rpo"), "TXT_ProductName=Update Connector\n");
		Files.writeString(install.resolve("uc.properties"), "firstTime=no\n");
		// the installer's log of what it put there
		Files.writeString(install.resolve("ucinstal.log"), "dir:" + install.resolve("strings") + "\nfile:"
				+ install.resolve("strings/surfin.rpo") + "\nfile:" + install.resolve("uc.properties") + "\n");
		// what runs of the program left
		Files.createDirectories(install.resolve("session/system"));
		Files.writeString(install.resolve("session/system/system.upd"), "");
		Files.createDirectories(install.resolve("jre"));
		Files.createDirectories(install.resolve("swing"));
		Files.createDirectories(install.resolve("NEWCLIENT"));
		Files.writeString(install.resolve("mime.properties"), "Action=OK\n");
		Files.writeString(install.resolve("socketNumber"), "1599");
		Files.writeString(install.resolve("log.txt"), "");
		// This file sits beside the install folder, not inside it, so its survival shows removal
		// stays within the given folder.
		Files.writeString(temp.resolve("other"), "");

		Eliminator.main(new String[] {install.toString()});
		assertFalse(Files.exists(install));
		assertTrue(Files.exists(temp.resolve("other")));
	}

	@Test
	void removesAnInstallFolderGivenByARelativeName() throws Exception
	{
		// the tests run in target/test-run, so the folder stands there
		Path install = Files.createDirectories(Path.of("relative-uc"));
		Files.writeString(install.resolve("log.txt"), "");

		// The relative name resolves against the working directory, the same base Path.of used
		// above, so both name the one folder.
		Eliminator.main(new String[] {"relative-uc"});
		assertFalse(Files.exists(install));
	}
}
