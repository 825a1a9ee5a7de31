package com.ibm.uc.gui;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.ibm.uc.InstallFolder;
import com.ibm.uc.SelfManaged;
import com.ibm.uc.gui.model.sm.SmGuiInfo;
import com.ibm.uc.gui.sm.ApplicablesUpdatesPanel;
import com.ibm.uc.gui.sm.SmMainFrame;
import com.ibm.uc.interfaces.InterfacesManager;
import com.ibm.uc.util.Task;
import com.ibm.uc.util.UcSdk;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Arrays;
import java.util.Set;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;

import org.junit.jupiter.api.Test;

/**
 * J20: when scheduler.properties says it is time, the boot-time InterfacesManager creates the list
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
		Files.writeString(Paths.get("scheduler.properties"), "frequency=1W\nLastRunDate=Jan 1, 2000\n");

		// at boot, in a process of its own; it ends asking the user to start the program
		Process boot = new ProcessBuilder(Paths.get(System.getProperty("java.home"), "bin", "java").toString(), "-cp",
				System.getProperty("java.class.path"), InterfacesManager.class.getName()).redirectErrorStream(true).start();
		CompletableFuture.delayedExecutor(120, TimeUnit.SECONDS).execute(boot::destroy);
		try (BufferedReader out = new BufferedReader(new InputStreamReader(boot.getInputStream()))) {
			for (String line = ""; line != null && !line.contains("UcSdk is shutting down"); line = out.readLine())
				;
		} finally {
			boot.destroy();
			boot.waitFor();
		}

		SmMainFrame frame = SelfManaged.start();
		assertEquals(Set.of("UPD002"), SmGuiInfo.getInstance().getSetOfListedUpdatesIds());
		assertTrue(SelfManaged.find(frame.getContentPane(), ApplicablesUpdatesPanel.class, "").isVisible());
		assertFalse(frame.getCFUPanel().getProgressPanel().isVisible());
		assertFalse(Arrays.stream(UcSdk.getInstance().getAllTasks()).map(Task::getTaskName).anyMatch("DRACOTASK"::equals));
	}
}
