/*
 * Runs two ordered GUI tests on a client set to SMB mode whose saved server name cannot be
 * reached, while a tuple space and a DATABASE administrator server run in the same JVM on
 * localhost under their own password. Setup writes the properties files before the application
 * starts, so the client starts with them. The install folder is kept in a static field so that
 * saved can read back what the dialog persisted to network.properties. The second test relies on
 * the restart being trapped in setup.
 */
package com.ibm.uc.gui.smb;

import static com.ibm.uc.Gui.answer;
import static com.ibm.uc.Gui.button;
import static com.ibm.uc.Gui.click;
import static com.ibm.uc.Gui.field;
import static com.ibm.uc.Gui.message;
import static com.ibm.uc.Gui.type;
import static com.ibm.uc.Gui.window;
import static com.ibm.uc.gui.utility.Resources.STRINGS;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;

import com.ibm.smbcontrol.SMBMessengerServer;
import com.ibm.uc.Gui;
import com.ibm.uc.InstallFolder;
import com.ibm.uc.administrator.AdministratorFactory;
import com.ibm.uc.administrator.AdministratorServer;
import com.ibm.uc.gui.dialogs.AdministratorPassword;
import com.ibm.uc.gui.dialogs.ExportRepository;
import com.ibm.uc.gui.dialogs.ImportRepository;
import com.ibm.uc.gui.model.smb.SMBActions;
import com.ibm.uc.util.UcSdk;
import com.ibm.uc.util.database.DatabaseServices;
import com.ibm.util.ToolsImplFactory;

import java.awt.Window;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.List;
import java.util.Properties;
import java.util.stream.Collectors;

import javax.swing.JOptionPane;
import javax.swing.JPasswordField;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.MethodOrderer.OrderAnnotation;
import org.junit.jupiter.api.Order;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.TestMethodOrder;

/**
 * An SMB client whose server cannot be reached, and another server on this machine (its tuple
 * space and DATABASE started as a server machine starts them).
 */
@TestMethodOrder(OrderAnnotation.class)
class ClientConsoleTest
{
	/**
	 * The local DATABASE server is given this password, and the Advanced part of the password
	 * dialog accepts the switch only when this exact text is typed.
	 */
	private static final String OTHER_PASSWORD = "0ther";
	private static Path install;

	@BeforeAll
	static void startClientAndAnotherServer() throws Exception
	{
		// The install folder is kept so that saved reads network.properties from the same place
		// the application writes it.
		install = InstallFolder.fresh();
		InstallFolder.set("uc.properties", "firstTime", "no", "smbMode", "yes", "smbServer", "no");
		InstallFolder.set("network.properties", "smbServerName", "oldserver.invalid");
		new ToolsImplFactory();

		new SMBMessengerServer().launchTSS();
		// The password is set before the administrator server is created, so the server starts
		// with the encoded OTHER_PASSWORD already in place.
		DatabaseServices.getInstance().setPassword(UcSdk.getInstance().encondePasssword(OTHER_PASSWORD));
		AdministratorServer database = AdministratorFactory.createAdministratorServerInstance("DATABASE", DatabaseServices.getInstance(), "localhost");
		// The server runs on its own daemon thread, so setup does not wait on it and the thread
		// cannot keep the JVM alive after the tests. A failure surfaces only on that thread, as an
		// AssertionError.
		Thread other = new Thread(() -> {
			try {
				database.start();
			} catch (Exception e) {
				throw new AssertionError(e);
			}
		});
		other.setDaemon(true);
		other.start();

		// The application starts after both properties files are written and the other server is
		// launched. The restart is trapped before any test runs, because test 2 ends in a restart.
		UcSdk.getInstance().startAplication();
		Gui.trapRestart();
	}

	@AfterAll
	static void release()
	{
		Gui.releaseExit();
	}

	@Test
	@Order(1)
	void repositoryExportAndImportRefusedOffTheServerMachine() throws Exception
	{
		// Each action is fired on the Swing thread, as a menu item fires it. Each must be refused
		// with the same message, and that message is answered before the next action.
		for (int action : new int[] { SMBActions.EXPORT_REPOSITORY, SMBActions.IMPORT_REPOSITORY }) {
			SwingUtilities.invokeLater(() -> SMBActions.getInstance().getAction(action).actionPerformed(null));
			answer(message(STRINGS.get("MSG_CanNotPerformAction")), JOptionPane.OK_OPTION);
		}
		// Neither refused action may leave a repository dialog open.
		assertFalse(Arrays.stream(Window.getWindows()).anyMatch(w -> w instanceof ExportRepository || w instanceof ImportRepository));
	}

	@Test
	@Order(2)
	void pointedAtAnotherServerWithThatServersPasswordThenRestarts() throws Exception
	{
		// The check blocks while its dialog is up, so it runs on its own thread and this thread
		// drives the dialog.
		new Thread(AdministratorPassword::isAdministratorPwdValid).start();
		AdministratorPassword dialog = window(AdministratorPassword.class);
		click(button(dialog, STRINGS.get("WORD_Advanced")));
		type(field(dialog, STRINGS.get("TXT_SMB_Server_to_connect")), "localhost");
		// A wrong password is tried first: it must be reported and must leave the saved server
		// name unchanged.
		type(newServerPassword(dialog), "wrong");
		click(button(dialog, STRINGS.get("WORD_Ok")));
		answer(message(STRINGS.get("MSG_Wrong_Password")), JOptionPane.OK_OPTION);
		assertEquals("oldserver.invalid", saved("smbServerName"));

		// The dialog stays open after the refusal, so the same field is typed again, and Ok is
		// waited on until it is enabled.
		type(newServerPassword(dialog), OTHER_PASSWORD);
		Gui.until("Ok enabled", () -> button(dialog, STRINGS.get("WORD_Ok")).isEnabled());
		click(button(dialog, STRINGS.get("WORD_Ok")));
		answer(message(STRINGS.get("TXT_UCWillBeRestarted")), JOptionPane.OK_OPTION);
		Gui.restarted();
		// The new name is read only after the restart has happened.
		assertEquals("localhost", saved("smbServerName"));
	}

	/** The password field of the Advanced part (the dialog's last). */
	private static JPasswordField newServerPassword(AdministratorPassword dialog)
	{
		// Collects every password field in component order; the Advanced one is taken to be the
		// last.
		List<JPasswordField> fields = Gui.all(dialog).stream().filter(c -> c instanceof JPasswordField).map(c -> (JPasswordField) c).collect(Collectors.toList());
		return fields.get(fields.size() - 1);
	}

	private static String saved(String key) throws Exception
	{
		// The file is loaded fresh on each call, so the value is what is on disk now. It is null
		// if the key is absent.
		Properties network = new Properties();
		try (InputStream in = Files.newInputStream(install.resolve("network.properties"))) {
			network.load(in);
		}
		return network.getProperty(key);
	}
}
