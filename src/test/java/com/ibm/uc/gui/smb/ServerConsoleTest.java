package com.ibm.uc.gui.smb;

import static com.ibm.uc.gui.Screen.all;
import static com.ibm.uc.gui.Screen.button;
import static com.ibm.uc.gui.Screen.click;
import static com.ibm.uc.gui.Screen.message;
import static com.ibm.uc.gui.Screen.onEdt;
import static com.ibm.uc.gui.Screen.waitFor;
import static com.ibm.uc.gui.Screen.window;
import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.ibm.uc.InstallFolder;
import com.ibm.uc.gui.GUIManager;
import com.ibm.uc.gui.dialogs.AdministratorPassword;
import com.ibm.uc.gui.dialogs.ChangingPwd;
import com.ibm.uc.gui.dialogs.ExportRepository;
import com.ibm.uc.gui.dialogs.ExportingRepo;
import com.ibm.uc.gui.dialogs.ImportRepository;
import com.ibm.uc.gui.dialogs.ImportingRepo;
import com.ibm.uc.gui.model.smb.SMBActions;
import com.ibm.uc.gui.smb.treemodel.MachineTreeModel;
import com.ibm.uc.gui.utility.Resources;
import com.ibm.uc.util.Machine;
import com.ibm.uc.util.MachineHistory;
import com.ibm.uc.util.UcSdk;
import com.ibm.uc.util.exception.MachineRunningException;
import com.ibm.util.ToolsImplFactory;

import java.awt.Window;
import java.awt.event.KeyEvent;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JPasswordField;
import javax.swing.JTextField;
import javax.swing.JTree;
import javax.swing.tree.TreePath;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * The console of an SMB server, opened as the tray's "Open console" opens it (the admin password,
 * then the main frame), with the server's own client as the machine it manages (named "" here).
 */
class ServerConsoleTest
{
	private static final String PASSWORD = "Adm1n";
	private static Path repository;
	private static smbMainFrame frame;
	@TempDir
	static Path temp;

	@BeforeAll
	static void startServerAndOpenConsole() throws Exception
	{
		repository = Files.createDirectories(InstallFolder.fresh().resolve("serverworkfolder"));
		InstallFolder.set("uc.properties", "firstTime", "no", "smbMode", "yes", "smbServer", "yes");
		InstallFolder.set("network.properties", "smbRepository", repository.toString());
		new ToolsImplFactory();
		UcSdk.getInstance().setPasswordLocally(PASSWORD);
		UcSdk.getInstance().startAplication();

		new Thread(() -> GUIManager.getInstance().launchConsole()).start();
		AdministratorPassword dialog = window(AdministratorPassword.class);
		onEdt(() -> all(dialog, JPasswordField.class).get(0).setText(PASSWORD));
		click(button(dialog, Resources.STRINGS.get("WORD_Ok")));
		frame = window(smbMainFrame.class);
	}

	@Test
	void theServersMachineIsListedAndItsDetailsShown() throws Exception
	{
		select("");

		assertEquals(Resources.STRINGS.get("TXT_Online"), all(smbMainFrame.pMachinesSection.pMachineStatus, JTextField.class).get(0).getText());
		assertTrue(smbMainFrame.pMachinesSection.pSysInfo.isVisible());
		assertTrue(SMBActions.getInstance().getAction(SMBActions.LIST_UPDATES).isEnabled());
	}

	@Test
	void adminPasswordChangedFromServerAdministrationOnlyWithTheOldOneAndAMatchingNewOne() throws Exception
	{
		changePassword(PASSWORD, "N3w", "N3W");
		message(Resources.STRINGS.get("Msg_NewAndConfirmedPwdAreNotTheSame"));
		changePassword(PASSWORD, PASSWORD, PASSWORD);
		message(Resources.STRINGS.get("Msg_NewAndOldPwdAreTheSame"));
		changePassword("wrong", "N3w", "N3w");
		message(Resources.STRINGS.get("Msg_IncorrectOldPwd"));
		assertTrue(UcSdk.getInstance().checkPassword(PASSWORD));

		changePassword(PASSWORD, "N3w", "N3w");
		waitFor("the new password", () -> check("N3w"));
		assertFalse(UcSdk.getInstance().checkPassword(PASSWORD));
		changePassword("N3w", PASSWORD, PASSWORD);
		waitFor("the password back", () -> check(PASSWORD));
	}

	/** Fills Tools > Server administration > Change password... and presses Ok. */
	private static void changePassword(String old, String nu, String confirm) throws Exception
	{
		for (Window w : Window.getWindows())
			if (w instanceof ChangingPwd)
				onEdt(w::dispose);
		click(menuItem(frame.mbMenuBar.mServerAdmin, Resources.STRINGS.get("TEXT_ChangePwd") + "..."));
		ChangingPwd dialog = window(ChangingPwd.class);
		onEdt(() -> {
			List<JPasswordField> fields = all(dialog, JPasswordField.class);
			fields.get(0).setText(old);
			fields.get(1).setText(nu);
			fields.get(2).setText(confirm);
		});
		click(button(dialog, Resources.STRINGS.get("WORD_Ok")));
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
	void anOfflineMachineIsRemovedOneRunningATaskIsNot() throws Exception
	{
		UcSdk.getInstance().registerMachine(new Machine("GONE", Machine.OFFLINE, new MachineHistory()));
		UcSdk.getInstance().registerMachine(new Machine("BUSY", Machine.RUNNING, new MachineHistory()));

		select("BUSY");
		assertFalse(SMBActions.getInstance().getAction(SMBActions.REMOVE_MACHINES).isEnabled());
		assertThrows(MachineRunningException.class, () -> UcSdk.getInstance().removeMachine("BUSY"));

		select("GONE");
		click(button(smbMainFrame.pMachinesSection.pRemoveMachine, Resources.STRINGS.get("TXT_RemoveMachine")));
		message(Resources.STRINGS.get("TEXT_Are_You_Sure_Remove"));
		waitFor("GONE removed", () -> !names().contains("GONE"));
		assertTrue(names().contains("BUSY"));
		for (Machine m : UcSdk.getInstance().getAllMachines())
			assertFalse(m.getName().equals("GONE"));
	}

	@Test
	void machineActionsFollowTheSelection() throws Exception
	{
		for (String name : new String[] { "ON1", "ON2" })
			UcSdk.getInstance().registerMachine(new Machine(name, Machine.ONLINE, new MachineHistory()));
		UcSdk.getInstance().registerMachine(new Machine("OFF1", Machine.OFFLINE, new MachineHistory()));
		UcSdk.getInstance().registerMachine(new Machine("RUN1", Machine.RUNNING, new MachineHistory()));
		int[] actions = { SMBActions.LIST_UPDATES, SMBActions.DOWNLOAD_UPDATES, SMBActions.INSTALL_UPDATES, SMBActions.REMOVE_MACHINES };

		select("ON1");
		assertArrayEquals(new boolean[] { true, true, true, false }, enabled(actions));
		select("OFF1");
		assertArrayEquals(new boolean[] { false, false, false, true }, enabled(actions));
		select("RUN1");
		assertArrayEquals(new boolean[] { false, false, false, false }, enabled(actions));
		select("ON1", "ON2");
		assertArrayEquals(new boolean[] { true, true, true, false }, enabled(actions));
		select("ON1", "OFF1");
		assertArrayEquals(new boolean[] { false, false, false, false }, enabled(actions));
		select(Resources.STRINGS.get("TXT_UCNetwork"));
		assertArrayEquals(new boolean[] { false, false, false, false }, enabled(actions));
		assertTrue(SMBActions.getInstance().getAction(SMBActions.CREATE_SCHEDULED_TASK).isEnabled());
	}

	private static boolean[] enabled(int[] actions)
	{
		boolean[] on = new boolean[actions.length];
		for (int i = 0; i < actions.length; i++)
			on[i] = SMBActions.getInstance().getAction(actions[i]).isEnabled();
		return on;
	}

	@Test
	void repositoryExportedAndImportedFromServerAdministrationNotFromAMissingOrTheSameFolder() throws Exception
	{
		Files.write(Files.createDirectories(repository.resolve("UPD001")).resolve("UPD001.upd"), "update".getBytes());
		Path exported = Files.createDirectories(temp.resolve("backup"));

		repositoryDialog(ExportRepository.class, "TXT_ExportRepo", temp.resolve("missing").toString());
		message(Resources.STRINGS.get("MSG_PathNotFound"));
		click(button(window(ExportRepository.class), Resources.STRINGS.get("WORD_Cancel")));
		repositoryDialog(ExportRepository.class, "TXT_ExportRepo", repository.getParent().toString());
		message(Resources.STRINGS.get("Msg_SameExportImportRepoPath"));
		repositoryDialog(ExportRepository.class, "TXT_ExportRepo", exported.toString());
		closeWhenDone(window(ExportingRepo.class), "MSG_RepoExported");
		assertEquals("update", new String(Files.readAllBytes(exported.resolve("serverworkfolder/UPD001/UPD001.upd"))));

		Files.write(Files.createDirectories(exported.resolve("serverworkfolder/UPD002")).resolve("UPD002.upd"), "other".getBytes());
		repositoryDialog(ImportRepository.class, "TXT_ImportRepo", repository.toString());
		message(Resources.STRINGS.get("Msg_SameExportImportRepoPath"));
		repositoryDialog(ImportRepository.class, "TXT_ImportRepo", exported.resolve("serverworkfolder").toString());
		closeWhenDone(window(ImportingRepo.class), "MSG_RepoImported");
		assertEquals("other", new String(Files.readAllBytes(repository.resolve("UPD002/UPD002.upd"))));
	}

	/** Opens the Server administration item, types the folder and presses Ok. */
	private static void repositoryDialog(Class<? extends JDialog> type, String item, String folder) throws Exception
	{
		waitFor("no " + type.getSimpleName(), () -> Arrays.stream(Window.getWindows()).noneMatch(w -> type.isInstance(w) && w.isShowing()));
		click(menuItem(frame.mbMenuBar.mServerAdmin, Resources.STRINGS.get(item) + "..."));
		JDialog dialog = window(type);
		JTextField path = all(dialog, JTextField.class).get(0);
		onEdt(() -> {
			path.setText(folder);
			path.dispatchEvent(new KeyEvent(path, KeyEvent.KEY_PRESSED, System.currentTimeMillis(), 0, KeyEvent.VK_END, KeyEvent.CHAR_UNDEFINED));
		});
		onEdt(() -> {});
		click(button(dialog, Resources.STRINGS.get("WORD_Ok")));
	}

	private static void closeWhenDone(JDialog progress, String doneKey) throws Exception
	{
		waitFor(doneKey, () -> button(progress, Resources.STRINGS.get("WORD_Close")).isEnabled());
		assertTrue(all(progress, JLabel.class).stream().anyMatch(l -> Resources.STRINGS.get(doneKey).equals(l.getText())));
		click(button(progress, Resources.STRINGS.get("WORD_Close")));
	}

	private static JMenuItem menuItem(JMenu menu, String text)
	{
		for (int i = 0; i < menu.getItemCount(); i++)
			if (text.equals(menu.getItem(i).getText()))
				return menu.getItem(i);
		throw new AssertionError("no menu item " + text);
	}

	private static List<String> names()
	{
		MachineTreeModel model = MachineTreeModel.getInstance();
		List<String> names = new ArrayList<String>();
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
		JTree tree = all(frame.machinesTab, JTree.class).get(0);
		waitFor("selected " + Arrays.asList(nodes), () -> {
			try {
				onEdt(() -> {
					List<TreePath> paths = new ArrayList<TreePath>();
					for (String node : nodes)
						if (node.equals(model.getRoot()))
							paths.add(new TreePath(model.getRoot()));
						else if (names().contains(node))
							paths.add(new TreePath(new Object[] { model.getRoot(), model.getChild(model.getRoot(), names().indexOf(node)) }));
					if (paths.size() == nodes.length)
						tree.setSelectionPaths(paths.toArray(new TreePath[0]));
				});
				Thread.sleep(200);
				onEdt(() -> {});
				return tree.getSelectionCount() == nodes.length;
			} catch (Exception e) {
				throw new AssertionError(e);
			}
		});
	}
}
