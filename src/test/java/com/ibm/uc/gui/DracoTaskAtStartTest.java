package com.ibm.uc.gui;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.ibm.uc.Gui;
import com.ibm.uc.InstallFolder;
import com.ibm.uc.SelfManaged;
import com.ibm.uc.gui.model.sm.SmGuiInfo;
import com.ibm.uc.gui.sm.SmMainFrame;
import com.ibm.uc.interfaces.InterfacesManager;
import com.ibm.uc.util.Task;
import com.ibm.uc.util.UcSdk;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.Set;

import org.junit.jupiter.api.Test;

/**
 * When scheduler.properties says it is time, the boot-time InterfacesManager creates the list
 * task "DRACOTASK" through UcSdk; the updates it found are shown when the program starts next, and
 * the task is removed.
 */
class DracoTaskAtStartTest
{
	@Test
	void updatesTheSchedulerFoundAreShownAtTheNextStartAndTheTaskRemoved() throws Exception
	{
		Path install = InstallFolder.fresh();
		Path repository = install.resolve("local");
		for (String folder : new String[] {"recognizers", "basefiles", "docs"})
			SelfManaged.copy(install.resolve("../../stubs/catalog/UPD002/" + folder).normalize(), repository.resolve("UPD002"));
		InstallFolder.set("uc.properties", "firstTime", "no", "smbMode", "no", "findUpdatesOnHelpCenter", "no",
				"currentRepositoryName", "Local", "currentRepositoryPath", repository.toString());
		InstallFolder.set("network.properties", "smbRepository", install.resolve("cache").toString());
		Files.writeString(install.resolve("scheduler.properties"), "frequency=1W\nLastRunDate=Jan 1, 2000\n");

		// at boot, in a process of its own; it ends asking the user to start the program
		Process boot = Gui.start(install, InterfacesManager.class.getName());
		try {
			Gui.until("the boot-time task to end", () -> said(install.resolve(InterfacesManager.class.getName() + ".out")));
		} finally {
			boot.destroy();
			boot.waitFor();
		}

		// asked for once before the program's server is up, the console's data is fetched again
		assertEquals(null, SmGuiInfo.getInstance().getAllTasks());
		SmMainFrame frame = SelfManaged.start();
		assertTrue(SmGuiInfo.getInstance().getAllTasks() != null);
		assertEquals(Set.of("UPD002"), SmGuiInfo.getInstance().getSetOfListedUpdatesIds());
		assertTrue(frame.getCFUPanel().isShowing());
		assertFalse(frame.getCFUPanel().getProgressPanel().isVisible());
		assertFalse(Arrays.stream(UcSdk.getInstance().getAllTasks()).map(Task::getTaskName).anyMatch("DRACOTASK"::equals));
	}

	private static boolean said(Path output)
	{
		try {
			return Files.readString(output).contains("UcSdk is shutting down");
		} catch (IOException e) {
			return false;
		}
	}
}
