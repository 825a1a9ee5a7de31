package com.ibm.uc.interfaces;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.awt.Window;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.Set;

import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JTextArea;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

import com.ibm.surfin.Surfin;
import com.ibm.uc.Gui;
import com.ibm.uc.InstallFolder;
import com.ibm.uc.util.Task;
import com.ibm.uc.util.UcSdk;
import com.ibm.uc.util.database.DatabaseServices;

/**
 * The boot-time run of a self-managed install whose shared-folder feed (draco.properties,
 * -DIBMShare) holds an update for this machine. No repository is set to search besides: the task's
 * list step fails, which the program only logs, and the task answers the feed's update.
 */
class InterfacesManagerTest
{
	@Test
	void listsTheSharedFoldersUpdateInTheTaskDracotaskAndTellsTheUser() throws Exception
	{
		Path install = InstallFolder.fresh();
		// the feed puts an XML-described update's descriptor and files side by side
		Path update = install.resolve("../../stubs/catalog/UPD002").normalize();
		Path share = Files.createDirectories(install.resolve("share"));
		for (String file : new String[] {"recognizers/UPD002.xml", "basefiles/UPD002.sh", "docs/UPD002.html"})
			Files.copy(update.resolve(file), share.resolve(update.resolve(file).getFileName()));
		InstallFolder.set("uc.properties", "firstTime", "no", "findUpdatesOnHelpCenter", "no");
		Files.writeString(install.resolve("draco.properties"), "dracoenabled=true\n");
		System.setProperty("IBMShare", share.toString());

		InterfacesManager.main(new String[0]);

		Gui.until("the message to the user", () -> shownMessage() != null);
		JOptionPane message = shownMessage();
		assertEquals(Surfin.STRINGS.get("MSG_MSG_CENTER_DISABLED"), ((JTextArea) message.getMessage()).getText());
		Gui.answer(message, JOptionPane.NO_OPTION);

		Task task = Arrays.stream(DatabaseServices.getInstance().getAllTasks())
				.filter(t -> t.getTaskName().equals("DRACOTASK")).findFirst().get();
		assertEquals(Task.FINISHED, task.getStatus());
		assertEquals(Set.of("UPD002"), task.getMachineTask(UcSdk.getInstance().getThisMachineName()).getUpdateSetResponse());
		assertEquals(0, share.toFile().list().length);
	}

	/** The option pane of a dialog on the screen, null if none is shown. */
	private static JOptionPane shownMessage()
	{
		for (Window window : Window.getWindows())
			if (window instanceof JDialog && window.isShowing()
					&& ((JDialog) window).getContentPane().getComponent(0) instanceof JOptionPane)
				return (JOptionPane) ((JDialog) window).getContentPane().getComponent(0);
		return null;
	}
}
