/*
 * Drives the SMB server console end to end in fifteen tests run in order. They share one opened
 * frame, one install folder, one repository and one content server, all set up once. Later tests
 * depend on earlier ones: updates are listed before download, downloaded before install, and
 * installed before uninstall, so the Order values must be kept. Helpers select tree nodes or tick
 * boxes on the Swing thread, fire an action or press a button, then poll the SDK's task list for a
 * new task finished on this host and dismiss the question the console then asks. Assertions check
 * files written under the install folder and the machine history held by the SDK.
 */
package com.ibm.uc.gui.smb;

import static com.ibm.uc.Gui.answer;
import static com.ibm.uc.Gui.button;
import static com.ibm.uc.Gui.click;
import static com.ibm.uc.Gui.field;
import static com.ibm.uc.Gui.message;
import static com.ibm.uc.Gui.settle;
import static com.ibm.uc.Gui.type;
import static com.ibm.uc.Gui.until;
import static com.ibm.uc.Gui.window;
import static com.ibm.uc.gui.utility.Resources.STRINGS;
import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.ibm.uc.Gui;
import com.ibm.uc.InstallFolder;
import com.ibm.uc.gui.GUIManager;
import com.ibm.uc.gui.dialogs.AdministratorPassword;
import com.ibm.uc.gui.dialogs.ChangingPwd;
import com.ibm.uc.gui.dialogs.ExportRepository;
import com.ibm.uc.gui.dialogs.ExportingRepo;
import com.ibm.uc.gui.dialogs.ImportRepository;
import com.ibm.uc.gui.dialogs.ImportingRepo;
import com.ibm.uc.gui.model.smb.SMBActions;
import com.ibm.uc.gui.model.smb.SmbGuiInfo;
import com.ibm.uc.gui.smb.treemodel.MachineTreeModel;
import com.ibm.uc.gui.utility.MachineCheckBox;
import com.ibm.uc.gui.utility.UpdateCheckBox;
import com.ibm.uc.util.Machine;
import com.ibm.uc.util.MachineHistory;
import com.ibm.uc.util.MachineTask;
import com.ibm.uc.util.NUpdate;
import com.ibm.uc.util.Task;
import com.ibm.uc.util.UcSdk;
import com.ibm.uc.util.exception.MachineRunningException;
import com.ibm.util.ToolsImplFactory;

import contentserver.ContentServer;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.awt.event.KeyEvent;
import java.io.InputStream;
import java.net.InetAddress;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Properties;
import java.util.Set;
import java.util.stream.Collectors;

import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JTextField;
import javax.swing.JToggleButton;
import javax.swing.JTree;
import javax.swing.SwingUtilities;
import javax.swing.text.JTextComponent;
import javax.swing.tree.TreeModel;
import javax.swing.tree.TreePath;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.MethodOrderer.OrderAnnotation;
import org.junit.jupiter.api.Order;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.TestMethodOrder;
import org.junit.jupiter.api.io.TempDir;

/**
 * The console of an SMB server, opened as the tray's "Open console" opens it (the admin password,
 * then the main frame), managing the server's own client (named by this host), with the
 * content-server stand-in. The update tasks run in order: list, download, install, uninstall.
 */
@TestMethodOrder(OrderAnnotation.class)
class ServerConsoleTest
{
	/**
	 * This password is set locally before start. The password test changes it and then changes it
	 * back.
	 */
	private static final String PASSWORD = "Adm1n";
	private static Path install;
	/**
	 * This folder is set as smbRepository. Downloads land here, and an export copies it under its
	 * own folder name, serverworkfolder.
	 */
	private static Path repository;
	private static ContentServer content;
	/**
	 * This frame is found once the password is accepted. Menu bar and tab access go through it,
	 * while the sections are reached through static fields of smbMainFrame.
	 */
	private static smbMainFrame frame;
	/**
	 * The upper-cased local host name. It is used to select this machine in the tree and to find
	 * its machine task in each task.
	 */
	private static String here;
	/**
	 * The folder is static, so it lasts for the whole class; it holds the served files and the
	 * export target.
	 */
	@TempDir
	static Path temp;

	@BeforeAll
	static void startServerAndOpenConsole() throws Exception
	{
		install = InstallFolder.fresh();
		repository = Files.createDirectories(install.resolve("serverworkfolder"));
		// The catalog is read from the stubs folder two levels above the install folder.
		content = new ContentServer(install.resolve("../../stubs/catalog").normalize().toFile(), Files.createDirectories(temp.resolve("served")).toFile(), "localhost", 0, 0);
		content.start();
		// The HTTP port is read back from the started server rather than fixed, and it becomes
		// part of selectionServer.
		InstallFolder.set("uc.properties", "firstTime", "no", "smbMode", "yes", "smbServer", "yes",
				"selectionServer", "localhost:" + content.getHttpPort(), "clientLevel", "UpdateConnector/2.0");
		InstallFolder.set("network.properties", "smbRepository", repository.toString());
		new ToolsImplFactory();
		here = InetAddress.getLocalHost().getHostName().toUpperCase();
		UcSdk.getInstance().setPasswordLocally(PASSWORD);
		UcSdk.getInstance().startAplication();

		// launchConsole waits on the password dialog, so it runs on its own thread and this thread
		// fills the dialog.
		new Thread(() -> GUIManager.getInstance().launchConsole()).start();
		AdministratorPassword dialog = window(AdministratorPassword.class);
		type(field(dialog, STRINGS.get("TEXT_AdminPwd")), PASSWORD);
		click(button(dialog, STRINGS.get("WORD_Ok")));
		frame = window(smbMainFrame.class);
	}

	@AfterAll
	static void stopContentServer() throws Exception
	{
		// Only the content server is stopped here; the console is left as it is.
		content.stop();
	}

	@Test
	@Order(1)
	void theServersMachineIsListedAndItsDetailsShown() throws Exception
	{
		select(here);

		// The first text field of the status panel holds the status text.
		assertEquals(STRINGS.get("TXT_Online"), all(smbMainFrame.pMachinesSection.pMachineStatus, JTextField.class).get(0).getText());
		assertTrue(smbMainFrame.pMachinesSection.pSysInfo.isVisible());
		assertTrue(SMBActions.getInstance().getAction(SMBActions.LIST_UPDATES).isEnabled());
	}

	@Test
	@Order(2)
	void updatesListedForTheSelectedMachineAndShownWithTheirDetails() throws Exception
	{
		select(here);
		// run returns only once the listing task has finished on this host.
		run(SMBActions.LIST_UPDATES, Task.LIST_UPDATES);

		Properties catalog = new Properties();
		try (InputStream in = Files.newInputStream(install.resolve("../../stubs/catalog/catalog.properties"))) {
			catalog.load(in);
		}
		// The expected set is the catalog's space-separated "updates" value; for example, "A B"
		// gives {A, B}. Set.of throws if the catalog repeats an id.
		assertEquals(Set.of(catalog.getProperty("updates").split(" ")), machine().getMachineHistory().getUpdatesToInstall());
		// This machine is selected again, so the details read next are those shown after the
		// listing.
		select(here);
		assertFalse(all(smbMainFrame.pMachinesSection.pSysInfo, JTextField.class).get(0).getText().isEmpty());
		selectUpdate("UPD002");
		// The details of UPD002 must name the note file it writes.
		assertTrue(all(smbMainFrame.pUpdatesSection.pUpdateDetails, JLabel.class).stream().anyMatch(l -> l.getText().contains("UPD002.txt")));
	}

	@Test
	@Order(3)
	void updatesDownloadedToTheServerRepository() throws Exception
	{
		select(here);
		run(SMBActions.DOWNLOAD_UPDATES, Task.DOWNLOAD_UPDATES);

		// Each update is laid out in the repository under a folder named by its id.
		assertTrue(Files.isRegularFile(repository.resolve("UPD001/basefiles/UpgradeInstaller.class")));
		assertTrue(Files.isRegularFile(repository.resolve("UPD002/UPD002.sh")));
		// Every update the SDK holds must be DOWNLOADED; the update id is used as the failure
		// message.
		for (NUpdate update : UcSdk.getInstance().getAllUpdates())
			assertEquals(NUpdate.DOWNLOADED, update.getStatus(), update.getUpdateID());
	}

	@Test
	@Order(4)
	void updateInstalledFromTheUpdatesViewOnTheMachinesTicked() throws Exception
	{
		selectUpdate("UPD001");
		// A null update ticks the panel's only machine, which is this host.
		press(smbMainFrame.pUpdatesSection.pMachinesToInstall, null, "TEXT_Install_Updates", Task.INSTALL_UPDATES);

		// Only UPD001's note is there, because nothing else has been installed yet.
		assertEquals(Set.of("UPD001.txt"), installed());
		assertTrue(machine().getMachineHistory().getUpdatesInstalled().contains("UPD001"));
	}

	@Test
	@Order(5)
	void updateUninstalledFromTheMachinesTicked() throws Exception
	{
		selectUpdate("UPD001");
		press(smbMainFrame.pUpdatesSection.pMachinesToUninstallOn, null, "WORD_Uninstall", Task.UNINSTALL_UPDATES);

		// The uninstall removes the note, so the folder is empty or absent.
		assertEquals(Set.of(), installed());
		assertFalse(machine().getMachineHistory().getUpdatesInstalled().contains("UPD001"));
	}

	@Test
	@Order(6)
	void updatesTickedForOneMachineInstalledThere() throws Exception
	{
		select(here);
		// In the machines view, the machine is given by the selection and the tick picks the
		// update.
		press(smbMainFrame.pMachinesSection.pInstalling, "UPD002", "TEXT_Install_Updates", Task.INSTALL_UPDATES);

		assertEquals(Set.of("UPD002.txt"), installed());
	}

	@Test
	@Order(7)
	void updatesTickedInstalledFromTheMachinesView() throws Exception
	{
		select(here);
		tick(smbMainFrame.pMachinesSection.pInstalling, "UPD001");
		run(SMBActions.INSTALL_UPDATES, Task.INSTALL_UPDATES);

		// UPD002 is still installed from the previous test, so both notes are present.
		assertEquals(Set.of("UPD001.txt", "UPD002.txt"), installed());
	}

	@Test
	@Order(8)
	void installFromTheUpdatesViewMenuIsOneTaskForTheSelectedUpdate() throws Exception
	{
		selectUpdate("UPD002");
		// UPD002 is uninstalled first so that the install below has work to do. The task count is
		// taken only afterwards, so only the install's task is counted.
		press(smbMainFrame.pUpdatesSection.pMachinesToUninstallOn, null, "WORD_Uninstall", Task.UNINSTALL_UPDATES);
		int tasks = tasks().length;

		selectUpdate("UPD002");
		Task task = run(SMBActions.INSTALL_UPDATES, Task.INSTALL_UPDATES);
		// One selected update gives exactly one new task, not one per machine or per update.
		assertEquals(tasks + 1, tasks().length);
		assertEquals(Set.of("UPD002"), task.getMachineTask(here).getUpdateSetRequest());
		assertEquals(Set.of("UPD001.txt", "UPD002.txt"), installed());
	}

	/** Runs a console action as its menu item or toolbar button does, and waits for its task. */
	private static Task run(int action, int taskAction) throws Exception
	{
		// The IDs taken before firing let finished ignore tasks that already existed, including
		// earlier finished tasks of the same action.
		Set<Long> before = taskIds();
		// The action is fired on the Swing thread without waiting, so this thread stays free to
		// poll and to answer the question the task ends with.
		SwingUtilities.invokeLater(() -> SMBActions.getInstance().getAction(action).actionPerformed(null));
		return finished(before, taskAction);
	}

	/** Ticks in a panel of the console, presses its button, and waits for the task it creates. */
	private static void press(Container panel, String update, String label, int taskAction) throws Exception
	{
		tick(panel, update);
		// The snapshot is taken after ticking, so only the click's task counts as new.
		Set<Long> before = taskIds();
		click(button(panel, STRINGS.get(label)));
		finished(before, taskAction);
	}

	/**
	 * Waits for a task of this action, not among those before, to finish on the machine, and says
	 * No to the console's question whether to see its details.
	 */
	private static Task finished(Set<Long> before, int action) throws Exception
	{
		// A one-element array lets the polling lambda hand back the task, since a captured local
		// must be effectively final.
		Task[] found = new Task[1];
		until("task " + action + " finished", () -> {
			// A task qualifies only if it is new, has this action, and has a machine task for this
			// host that is FINISHED. If several qualify, the last one in the list wins.
			for (Task t : tasks())
				if (!before.contains(t.getTaskID()) && t.getAction() == action && t.getMachineTask(here) != null && t.getMachineTask(here).getStatus() == MachineTask.FINISHED)
					found[0] = t;
			return found[0] != null;
		});
		// The completion question names the task; it is answered No.
		answer(message(STRINGS.get("MSG_TaskFinished", found[0].getTaskName())), JOptionPane.NO_OPTION);
		return found[0];
	}

	private static Set<Long> taskIds()
	{
		return Arrays.stream(tasks()).map(Task::getTaskID).collect(Collectors.toSet());
	}

	private static Task[] tasks()
	{
		try {
			// Checked exceptions become AssertionError, so this can be called inside lambdas and
			// polling conditions.
			return UcSdk.getInstance().getAllTasks();
		} catch (Exception e) {
			throw new AssertionError(e);
		}
	}

	/** The notes the updates installed write in the install folder. */
	private static Set<String> installed() throws Exception
	{
		// list returns null when the folder does not exist, as before any install; that is treated
		// as empty.
		String[] notes = install.resolve("installed").toFile().list();
		return notes == null ? Set.of() : Set.of(notes);
	}

	private static Machine machine() throws Exception
	{
		return UcSdk.getInstance().getMachine(here);
	}

	/** Ticks that update in a panel, or its only machine (this one) for null, as a click does. */
	private static void tick(Container panel, String update) throws Exception
	{
		// The id is mapped to the update's display name through the console's local database,
		// because the update check boxes are matched by description. An unknown id fails here.
		String name = update == null ? null : SmbGuiInfo.getInstance().getLocalDatabase().getUpdatesOfUpdatesIdsAsArray(new String[] { update })[0].getUpdateName();
		// The tick runs on the Swing thread and is waited for, so it is in place before the caller
		// clicks.
		SwingUtilities.invokeAndWait(() -> {
			// For null, the first toggle of the first machine box is set; for an update, the first
			// box with that description is set, and get throws if there is none.
			if (name == null)
				all(all(panel, MachineCheckBox.class).get(0), JToggleButton.class).get(0).setSelected(true);
			else
				all(panel, UpdateCheckBox.class).stream().filter(c -> name.equals(c.getDescription())).findFirst().get().getButton().setSelected(true);
		});
	}

	@Test
	@Order(9)
	void adminPasswordChangedFromServerAdministrationOnlyWithTheOldOneAndAMatchingNewOne() throws Exception
	{
		// Each refusal shows why, leaves the dialog open and is then cancelled. "N3w" against
		// "N3W" differ only in case, yet must be refused.
		refused(changePassword(PASSWORD, "N3w", "N3W"), "Msg_NewAndConfirmedPwdAreNotTheSame");
		refused(changePassword(PASSWORD, PASSWORD, PASSWORD), "Msg_NewAndOldPwdAreTheSame");
		refused(changePassword("wrong", "N3w", "N3w"), "Msg_IncorrectOldPwd");
		// with the new password left empty, Ok can't be pressed
		ChangingPwd empty = changePassword(PASSWORD, "", "");
		// After settling, the dialog must still be showing, because Ok had no effect with the new
		// password empty.
		settle();
		assertTrue(empty.isShowing());
		click(button(empty, STRINGS.get("WORD_Cancel")));
		until("the dialog to close", () -> !empty.isShowing());
		// None of the refused attempts may have changed the password.
		assertTrue(UcSdk.getInstance().checkPassword(PASSWORD));

		changePassword(PASSWORD, "N3w", "N3w");
		// The change is applied without the caller waiting, so it is polled. The original is
		// restored afterwards, so the SDK ends as it began.
		until("the new password", () -> check("N3w"));
		assertFalse(UcSdk.getInstance().checkPassword(PASSWORD));
		changePassword("N3w", PASSWORD, PASSWORD);
		until("the password back", () -> check(PASSWORD));
	}

	/** Fills Tools > Server administration > Change password... and presses Ok. */
	private static ChangingPwd changePassword(String old, String nu, String confirm) throws Exception
	{
		// The menu item's label is the resource string with "..." appended.
		click(button(frame.mbMenuBar.mServerAdmin, STRINGS.get("TEXT_ChangePwd") + "..."));
		ChangingPwd dialog = window(ChangingPwd.class);
		type(field(dialog, STRINGS.get("TXT_OldPwd")), old);
		type(field(dialog, STRINGS.get("TXT_NewPwd")), nu);
		type(field(dialog, STRINGS.get("TXT_ConfirmPwd")), confirm);
		click(button(dialog, STRINGS.get("WORD_Ok")));
		return dialog;
	}

	/** The dialog says why and stays open; the user cancels it. */
	private static void refused(ChangingPwd dialog, String why) throws Exception
	{
		// The refusal message is answered first; only then can the still-open dialog be cancelled.
		answer(message(STRINGS.get(why)), JOptionPane.OK_OPTION);
		click(button(dialog, STRINGS.get("WORD_Cancel")));
		until("the dialog to close", () -> !dialog.isShowing());
	}

	private static boolean check(String password)
	{
		try {
			return UcSdk.getInstance().checkPassword(password);
		} catch (Exception e) {
			throw new AssertionError(e);
		}
	}

	@Test
	@Order(10)
	void anOfflineMachineIsRemovedOneRunningATaskIsNot() throws Exception
	{
		// These machines are registered directly through the SDK, with empty histories, not
		// through the GUI.
		UcSdk.getInstance().registerMachine(new Machine("GONE", Machine.OFFLINE, new MachineHistory()));
		UcSdk.getInstance().registerMachine(new Machine("BUSY", Machine.RUNNING, new MachineHistory()));

		select("BUSY");
		// A running machine cannot be removed, either from the console or directly through the
		// SDK.
		assertFalse(SMBActions.getInstance().getAction(SMBActions.REMOVE_MACHINES).isEnabled());
		assertThrows(MachineRunningException.class, () -> UcSdk.getInstance().removeMachine("BUSY"));

		select("GONE");
		click(button(smbMainFrame.pMachinesSection.pRemoveMachine, STRINGS.get("TXT_RemoveMachine")));
		answer(message(STRINGS.get("TEXT_Are_You_Sure_Remove")), JOptionPane.YES_OPTION);
		// The removal reaches the tree later, so it is polled.
		until("GONE removed", () -> !names().contains("GONE"));
		assertTrue(names().contains("BUSY"));
		// The machine must be gone from the SDK as well as from the tree.
		for (Machine m : UcSdk.getInstance().getAllMachines())
			assertFalse(m.getName().equals("GONE"));
	}

	@Test
	@Order(10)
	void aMachineRemovedWhileTheTreeIsReadStaysAtItsIndexUntilTheTreeHearsOfIt() throws Exception
	{
		// The new machine is expected to sit at the last index of the root's children.
		UcSdk.getInstance().registerMachine(new Machine("ZZGONE", Machine.OFFLINE, new MachineHistory()));
		until("ZZGONE listed", () -> names().contains("ZZGONE"));
		MachineTreeModel model = MachineTreeModel.getInstance();
		// the Swing thread is held, as while the tree paints, until the removal has reached the console
		SwingUtilities.invokeAndWait(() -> {
			int count = model.getChildCount(model.getRoot());
			try {
				UcSdk.getInstance().removeMachine("ZZGONE");
				until("the console to hear of it", () -> Arrays.stream(SmbGuiInfo.getInstance().getLocalDatabase().getMachinesAsArray())
						.noneMatch(m -> m.getName().equals("ZZGONE")));
				// Half a second more gives any further notice time to arrive, so the checks below
				// would see a change made outside the Swing thread.
				Thread.sleep(500);
			}
			catch (Exception e) {
				throw new IllegalStateException(e);
			}
			// While the Swing thread is held, both the child count and the entry at the last index
			// must stay as they were.
			assertEquals(count, model.getChildCount(model.getRoot()));
			assertEquals("ZZGONE", ((Machine) model.getChild(model.getRoot(), count - 1)).getName());
		});
		// Once the Swing thread is released, the tree catches up.
		until("ZZGONE removed from the tree", () -> !names().contains("ZZGONE"));
	}

	@Test
	@Order(11)
	void machineActionsFollowTheSelection() throws Exception
	{
		for (String name : new String[] { "ON1", "ON2" })
			UcSdk.getInstance().registerMachine(new Machine(name, Machine.ONLINE, new MachineHistory()));
		UcSdk.getInstance().registerMachine(new Machine("OFF1", Machine.OFFLINE, new MachineHistory()));
		UcSdk.getInstance().registerMachine(new Machine("RUN1", Machine.RUNNING, new MachineHistory()));
		// The four actions are checked in this order against each boolean array below.
		int[] actions = { SMBActions.LIST_UPDATES, SMBActions.DOWNLOAD_UPDATES, SMBActions.INSTALL_UPDATES, SMBActions.REMOVE_MACHINES };

		select("ON1");
		// An online machine enables list, download and install but not remove; an offline one
		// enables only remove; a running one enables none.
		assertArrayEquals(new boolean[] { true, true, true, false }, enabled(actions));
		select("OFF1");
		assertArrayEquals(new boolean[] { false, false, false, true }, enabled(actions));
		select("RUN1");
		assertArrayEquals(new boolean[] { false, false, false, false }, enabled(actions));
		select("ON1", "ON2");
		// A selection that mixes statuses, or the root alone, enables none of the four, while
		// creating a scheduled task stays enabled.
		assertArrayEquals(new boolean[] { true, true, true, false }, enabled(actions));
		select("ON1", "OFF1");
		assertArrayEquals(new boolean[] { false, false, false, false }, enabled(actions));
		select(STRINGS.get("TXT_UCNetwork"));
		assertArrayEquals(new boolean[] { false, false, false, false }, enabled(actions));
		assertTrue(SMBActions.getInstance().getAction(SMBActions.CREATE_SCHEDULED_TASK).isEnabled());
	}

	private static boolean[] enabled(int[] actions)
	{
		// Holds one flag per action, in the order of the array given.
		boolean[] on = new boolean[actions.length];
		for (int i = 0; i < actions.length; i++)
			on[i] = SMBActions.getInstance().getAction(actions[i]).isEnabled();
		return on;
	}

	@Test
	@Order(12)
	void repositoryExportedAndImportedFromServerAdministrationNotFromAMissingOrTheSameFolder() throws Exception
	{
		// An update file is placed in the repository so that it can be found in the export.
		Files.write(Files.createDirectories(repository.resolve("UPD009")).resolve("UPD009.upd"), "update".getBytes());
		Path exported = Files.createDirectories(temp.resolve("backup"));

		// A folder that does not exist is refused, and that dialog is then cancelled.
		answer(message(repositoryDialog(ExportRepository.class, "TXT_ExportRepo", "WORD_To", temp.resolve("missing").toString(), "MSG_PathNotFound")), JOptionPane.OK_OPTION);
		click(button(window(ExportRepository.class), STRINGS.get("WORD_Cancel")));
		// The repository's parent is refused as a target: an export there would copy
		// serverworkfolder onto itself.
		answer(message(repositoryDialog(ExportRepository.class, "TXT_ExportRepo", "WORD_To", repository.getParent().toString(), "Msg_SameExportImportRepoPath")), JOptionPane.OK_OPTION);
		closeWhenDone(repositoryDialog(ExportRepository.class, "TXT_ExportRepo", "WORD_To", exported.toString(), "MSG_RepoExported"), ExportingRepo.class);
		// The export copies the repository under its folder name, so the file sits at
		// backup/serverworkfolder/UPD009.
		assertEquals("update", new String(Files.readAllBytes(exported.resolve("serverworkfolder/UPD009/UPD009.upd"))));

		// An update that exists only in the export shows that the import copies it back.
		Files.write(Files.createDirectories(exported.resolve("serverworkfolder/UPD008")).resolve("UPD008.upd"), "other".getBytes());
		// Importing from the repository itself is refused.
		answer(message(repositoryDialog(ImportRepository.class, "TXT_ImportRepo", "WORD_From", repository.toString(), "Msg_SameExportImportRepoPath")), JOptionPane.OK_OPTION);
		closeWhenDone(repositoryDialog(ImportRepository.class, "TXT_ImportRepo", "WORD_From", exported.resolve("serverworkfolder").toString(), "MSG_RepoImported"), ImportingRepo.class);
		assertEquals("other", new String(Files.readAllBytes(repository.resolve("UPD008/UPD008.upd"))));
	}

	/**
	 * With the console open on another machine, this machine hands its diskette update to the
	 * console, which takes its files from the server, writes the diskette and reports the install.
	 */
	@Test
	@Order(13)
	void aDisketteUpdateIsWrittenByTheConsoleOpenOnAnotherMachine() throws Exception
	{
		// The console is marked closed here and open on another machine, so this install takes the
		// diskette path. The finally block restores the marks even if a step fails.
		UcSdk.getInstance().setConsoleClosed(here);
		UcSdk.getInstance().setConsoleOpen("CONSOLE");
		try {
			select(here);
			tick(smbMainFrame.pMachinesSection.pInstalling, "UPD003");
			Set<Long> before = taskIds();
			click(button(smbMainFrame.pMachinesSection.pInstalling, STRINGS.get("TEXT_Install_Updates")));
			// This message text is matched literally, not taken from STRINGS.
			answer(message("Insert a blank diskette"), JOptionPane.OK_OPTION);
			// The expected message includes the update's type and this host's name.
			String type = SmbGuiInfo.getInstance().getLocalDatabase().getUpdatesOfUpdatesIdsAsArray(new String[] { "UPD003" })[0].getUpdateType();
			answer(message(STRINGS.get("MSG_DisketteCreated", type, here)), JOptionPane.OK_OPTION);
			finished(before, Task.INSTALL_UPDATES);
		} finally {
			UcSdk.getInstance().setConsoleClosed("CONSOLE");
			UcSdk.getInstance().setConsoleOpen(here);
		}
		// The diskette image is written under the install folder.
		assertTrue(Files.isRegularFile(install.resolve("diskette/UPD003.img")));
		assertTrue(machine().getMachineHistory().getUpdatesInstalled().contains("UPD003"));
	}

	@Test
	@Order(14)
	void anOfflineMachinesStatusIsShown() throws Exception
	{
		UcSdk.getInstance().registerMachine(new Machine("DOWN", Machine.OFFLINE, new MachineHistory()));
		// The root is selected first, so selecting DOWN is a change of selection.
		select(STRINGS.get("TXT_UCNetwork"));
		select("DOWN");

		assertTrue(smbMainFrame.pMachinesSection.pMachineStatus.isVisible());
		// The status panel must show the offline word for this machine.
		assertEquals(STRINGS.get("WORD_Offline"), all(smbMainFrame.pMachinesSection.pMachineStatus, JTextField.class).get(0).getText());
	}

	/** Opens the Server administration item, types the folder, presses Ok; returns what should be said. */
	private static String repositoryDialog(Class<? extends JDialog> type, String item, String label, String folder, String said) throws Exception
	{
		// Waits until no dialog of this type is showing, so the dialog found next is the one
		// opened here.
		until("no " + type.getSimpleName(), () -> Arrays.stream(Window.getWindows()).noneMatch(w -> type.isInstance(w) && w.isShowing()));
		click(button(frame.mbMenuBar.mServerAdmin, STRINGS.get(item) + "..."));
		JDialog dialog = window(type);
		// The folder field is found by its label followed by a colon.
		JTextComponent path = field(dialog, STRINGS.get(label) + ":");
		type(path, folder);
		// these dialogs enable Ok on a key press
		SwingUtilities.invokeAndWait(() -> path.dispatchEvent(new KeyEvent(path, KeyEvent.KEY_PRESSED, System.currentTimeMillis(), 0, KeyEvent.VK_END, KeyEvent.CHAR_UNDEFINED)));
		settle();
		click(button(dialog, STRINGS.get("WORD_Ok")));
		// Returns the message text the caller expects next; it is not checked here.
		return STRINGS.get(said);
	}

	private static void closeWhenDone(String done, Class<? extends JDialog> type) throws Exception
	{
		// The progress dialog is polled until one of its labels shows exactly the done text, and
		// is then closed.
		JDialog progress = window(type);
		until(done, () -> Gui.all(progress).stream().anyMatch(c -> c instanceof JLabel && done.equals(((JLabel) c).getText())));
		click(button(progress, STRINGS.get("WORD_Close")));
	}

	private static <T extends Component> List<T> all(Container in, Class<T> type)
	{
		// Keeps only the components of this type, in the order Gui.all gives them.
		return Gui.all(in).stream().filter(type::isInstance).map(type::cast).collect(Collectors.toList());
	}

	private static List<String> names()
	{
		MachineTreeModel model = MachineTreeModel.getInstance();
		List<String> names = new ArrayList<String>();
		// The names are read in model order, so a name's index in this list is its child index in
		// the model.
		for (int i = 0; i < model.getChildCount(model.getRoot()); i++)
			names.add(((Machine) model.getChild(model.getRoot(), i)).getName());
		return names;
	}

	/**
	 * Selects these nodes of the console's machines tree (the root by its label) as a click does,
	 * again if a later change of the machines clears the selection.
	 */
	static void select(String... nodes) throws Exception
	{
		MachineTreeModel model = MachineTreeModel.getInstance();
		// The machines tab is made current first, so the tree is on screen.
		SwingUtilities.invokeAndWait(() -> frame.tTabsPanel.setSelectedIndex(smbMainFrame.MACHINES_TAB));
		JTree tree = all(frame.machinesTab, JTree.class).get(0);
		// Paths are rebuilt on each attempt, because a refresh can replace the model's children. A
		// name that is not yet listed leaves fewer paths than names, so null is returned and the
		// attempt is retried.
		selected(tree, () -> {
			List<TreePath> paths = new ArrayList<TreePath>();
			for (String node : nodes)
				if (node.equals(model.getRoot()))
					paths.add(new TreePath(model.getRoot()));
				else if (names().contains(node))
					paths.add(new TreePath(new Object[] { model.getRoot(), model.getChild(model.getRoot(), names().indexOf(node)) }));
			return paths.size() == nodes.length ? paths.toArray(new TreePath[0]) : null;
		});
	}

	/** Selects an update in the console's updates tree, as a click does. */
	private static void selectUpdate(String id) throws Exception
	{
		SwingUtilities.invokeAndWait(() -> frame.tTabsPanel.setSelectedIndex(smbMainFrame.UPDATES_TAB));
		JTree tree = all(frame.updatesTab, JTree.class).get(0);
		TreeModel model = tree.getModel();
		selected(tree, () -> {
			// Searches the root's children by update id and returns null while the update is not
			// yet listed, so selected retries.
			for (int i = 0; i < model.getChildCount(model.getRoot()); i++)
				if (((NUpdate) model.getChild(model.getRoot(), i)).getUpdateID().equals(id))
					return new TreePath[] { new TreePath(new Object[] { model.getRoot(), model.getChild(model.getRoot(), i) }) };
			return null;
		});
	}

	/**
	 * Builds the wanted paths afresh on each attempt, on the Swing thread.
	 */
	private interface Paths
	{
		TreePath[] now();
	}

	private static void selected(JTree tree, Paths paths) throws Exception
	{
		// Each attempt sets the paths on the Swing thread, waits 200 ms and settles. It succeeds
		// only if the selection equals the wanted paths as a set, order ignored, so a later change
		// of the model that clears the selection just causes another attempt.
		until("a selection in " + tree.getModel().getRoot(), () -> {
			try {
				TreePath[][] wanted = new TreePath[1][];
				SwingUtilities.invokeAndWait(() -> {
					wanted[0] = paths.now();
					if (wanted[0] != null)
						tree.setSelectionPaths(wanted[0]);
				});
				Thread.sleep(200);
				settle();
				// A null selection counts as an empty set.
				return wanted[0] != null && new HashSet<TreePath>(Arrays.asList(wanted[0])).equals(
						tree.getSelectionPaths() == null ? Set.of() : new HashSet<TreePath>(Arrays.asList(tree.getSelectionPaths())));
			} catch (Exception e) {
				throw new AssertionError(e);
			}
		});
	}
}
