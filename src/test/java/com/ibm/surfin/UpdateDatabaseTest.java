/*
 * Checks two edge cases of UpdateDatabase. Loading a folder that does not exist leaves the
 * database empty rather than failing, and changeUpdateState with an unknown name returns null and
 * changes no stored update.
 */
package com.ibm.surfin;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import java.io.File;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import com.ibm.uc.InstallFolder;
import com.ibm.util.ToolsImplFactory;

/** The client's database of installed updates, as ClientServices and TaskPerformer use it. */
class UpdateDatabaseTest
{
	@BeforeAll
	static void prepare() throws Exception
	{
		InstallFolder.fresh();
		new ToolsImplFactory();
	}

	@Test
	void aFolderThatIsNotThereYetLoadsNoUpdate()
	{
		UpdateDatabase database = new UpdateDatabase();
		database.load(new File("no-updates-yet"));
		assertNull(database.get("FIX1"));
	}

	@Test
	void changingTheStateOfAnUpdateThatIsNotThereChangesNoneAndReturnsNone()
	{
		UpdateDatabase database = new UpdateDatabase();
		Update update = new Update("FIX1", "First fix");
		database.addUpdate(update);
		// FIX2 was never added, so null comes back and FIX1 keeps its CREATED status.
		assertNull(database.changeUpdateState("FIX2", UpdateStatus.INSTALLED));
		assertEquals(UpdateStatus.CREATED, update.getStatus());
		// For a known name, an update equal to the stored one is returned, and its status has
		// changed.
		assertEquals(update, database.changeUpdateState("FIX1", UpdateStatus.INSTALLED));
		assertEquals(UpdateStatus.INSTALLED, update.getStatus());
	}
}
