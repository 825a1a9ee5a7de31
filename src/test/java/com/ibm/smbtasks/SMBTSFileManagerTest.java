/*
 * Writes a text file and a binary file into the tuple space under a named set, then takes them
 * into another temporary folder, as server and client pass files. The test tuple-space server
 * lives only for the try block, so both the write and the take must run inside it.
 */
package com.ibm.smbtasks;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Vector;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import com.ibm.smbcontrol.TestTupleSpaceServer;
import com.ibm.uc.InstallFolder;
import com.ibm.util.ToolsImplFactory;

/** Files carried from one folder to another through the tuple space, as server and client do. */
class SMBTSFileManagerTest
{
	@BeforeAll
	static void installFolder() throws Exception
	{
		InstallFolder.fresh();
		new ToolsImplFactory();
	}

	@Test
	void filesWrittenByTheServerAreTakenIntoTheClientsFolder(@TempDir Path from, @TempDir Path to) throws Exception
	{
		Path text = Files.writeString(from.resolve("SystemRecognizer.class"), "recognizer");
		Path binary = Files.write(from.resolve("data.bin"), new byte[] {0, 1, (byte) 255});
		// A fixed modification time, checked after the transfer to show that it travels with the
		// content.
		text.toFile().setLastModified(1100000000000L);
		try (TestTupleSpaceServer tupleSpace = new TestTupleSpaceServer()) {
			// ServerServices.writeSysReco builds the path with backslashes
			SMBTSFileManager.writeTSFiles("localhost", "SYSTEM_RECO_TEST", new String[] {text.toString(), binary.toString()}, "\\session\\system\\");
			// The take root needs a trailing separator. The files land beneath it in the backslash
			// path given at write time, here session then system.
			SMBTSFileManager.setTakeRoot(to + File.separator);
			Vector<String> files = new Vector<>();
			files.add("SystemRecognizer.class");
			files.add("data.bin");
			SMBTSFileManager.takeTSFiles("localhost", "SYSTEM_RECO_TEST", files);
		}
		// The folders come from the path given to writeTSFiles, not from where the files were
		// read.
		Path dir = to.resolve("session").resolve("system");
		assertEquals("recognizer", Files.readString(dir.resolve("SystemRecognizer.class")));
		assertEquals(1100000000000L, dir.resolve("SystemRecognizer.class").toFile().lastModified());
		assertArrayEquals(new byte[] {0, 1, (byte) 255}, Files.readAllBytes(dir.resolve("data.bin")));
	}
}
