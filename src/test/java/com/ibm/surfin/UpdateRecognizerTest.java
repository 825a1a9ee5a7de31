/*
 * Serves the catalog from a ContentServer and asks Update.fitsSystem whether each update applies
 * to this system. The update's database folder is the server's root, which is where its
 * recognizers are found. One test covers a yes, a no and the properties read from the recognizer's
 * folder.
 */
package com.ibm.surfin;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import com.ibm.uc.InstallFolder;
import com.ibm.util.ToolsImplFactory;

import contentserver.ContentServer;
import ibm.upgrader.tools.Tools;

/**
 * A legacy update's decision: Update.fitsSystem runs the UpgradeRecognizer downloaded into the
 * update's recognizers folder and reads its upgrade.properties there, here the catalog's updates
 * as the content-server stand-in serves them.
 */
class UpdateRecognizerTest
{
	@TempDir
	static Path served;
	private static Path dir;
	private static ContentServer server;

	@BeforeAll
	static void prepare() throws Exception
	{
		dir = InstallFolder.fresh();
		new ToolsImplFactory();
		// The catalog is found at stubs/catalog, two folders up from the install folder.
		server = new ContentServer(dir.resolve("../../stubs/catalog").normalize().toFile(), served.toFile(), "localhost", 0, 0);
		server.start();
	}

	@AfterAll
	static void stop() throws Exception
	{
		server.stop();
	}

	private static Update update(String name)
	{
		Update update = new Update(name, "");
		update.setDBdir(server.getRoot() + File.separator);
		return update;
	}

	@Test
	void recognizerInItsFolderDecidesAndItsPropertiesAreTaken() throws Throwable
	{
		Update upd001 = update("UPD001");
		assertTrue(upd001.fitsSystem());
		assertFalse(upd001.isInteractionRequired());
		// Running the recognizer must leave the program's current folder at the install folder.
		assertEquals(dir + File.separator, Tools.getCurrentDir());

		Update upd003 = update("UPD003");
		assertTrue(upd003.fitsSystem());
		assertTrue(upd003.isDisketteInstall());
		assertFalse(upd003.isRemoveable());

		Files.createDirectories(dir.resolve("installed"));
		Files.writeString(dir.resolve("installed/UPD001.txt"), "installed");
		// A new UPD001 no longer fits once its note is in the install folder. This shows that the
		// recognizer reads that folder.
		assertFalse(update("UPD001").fitsSystem());
	}
}
