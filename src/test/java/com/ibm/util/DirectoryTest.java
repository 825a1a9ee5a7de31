/*
 * Tests Directory.main, which takes a folder path as its only argument. A nested tree with files
 * at two levels must be gone afterwards, while a plain file must raise IOException and still
 * exist.
 */
package com.ibm.util;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class DirectoryTest
{
	/**
	 * JUnit makes a fresh temporary folder for each test and deletes it afterwards, so each test
	 * starts empty.
	 */
	@TempDir
	Path temp;

	@Test
	void erasesAFolderTree() throws Exception
	{
		Path tree = Files.createDirectories(temp.resolve("tree/a/b"));
		Files.writeString(tree.resolve("file.txt"), "x");
		Files.writeString(temp.resolve("tree/top.txt"), "y");
		Directory.main(new String[] {temp.resolve("tree").toString()});
		assertFalse(Files.exists(temp.resolve("tree")));
	}

	@Test
	void refusesAFileThatIsNoFolder() throws Exception
	{
		Path file = Files.writeString(temp.resolve("file.txt"), "x");
		assertThrows(IOException.class, () -> Directory.main(new String[] {file.toString()}));
		assertTrue(Files.exists(file));
	}
}
