package com.ibm.uc.gui.smb;

import static com.ibm.uc.gui.Screen.all;
import static com.ibm.uc.gui.Screen.button;
import static com.ibm.uc.gui.Screen.click;
import static com.ibm.uc.gui.Screen.message;
import static com.ibm.uc.gui.Screen.onEdt;
import static com.ibm.uc.gui.Screen.window;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;

import com.ibm.smbcontrol.SMBMessengerServer;
import com.ibm.uc.InstallFolder;
import com.ibm.uc.administrator.AdministratorFactory;
import com.ibm.uc.administrator.AdministratorServer;
import com.ibm.uc.gui.Screen;
import com.ibm.uc.gui.dialogs.AdministratorPassword;
import com.ibm.uc.gui.dialogs.ExportRepository;
import com.ibm.uc.gui.dialogs.ImportRepository;
import com.ibm.uc.gui.model.smb.SMBActions;
import com.ibm.uc.gui.utility.Resources;
import com.ibm.uc.util.UcSdk;
import com.ibm.uc.util.database.DatabaseServices;
import com.ibm.util.ToolsImplFactory;

import java.awt.Window;
import java.awt.event.KeyEvent;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.List;
import java.util.Properties;

import javax.swing.JPasswordField;
import javax.swing.JTextField;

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
	private static final String OTHER_PASSWORD = "0ther";
	private static Path install;

	@BeforeAll
	static void startClientAndAnotherServer() throws Exception
	{
		install = InstallFolder.fresh();
		InstallFolder.set("uc.properties", "firstTime", "no", "smbMode", "yes", "smbServer", "no");
		InstallFolder.set("network.properties", "smbServerName", "oldserver.invalid");
		new ToolsImplFactory();

		new SMBMessengerServer().launchTSS();
		DatabaseServices.getInstance().setPassword(UcSdk.getInstance().encondePasssword(OTHER_PASSWORD));
		AdministratorServer database = AdministratorFactory.createAdministratorServerInstance("DATABASE", DatabaseServices.getInstance(), "localhost");
		Thread other = new Thread(() -> {
			try {
				database.start();
			} catch (Exception e) {
				throw new AssertionError(e);
			}
		});
		other.setDaemon(true);
		other.start();

		UcSdk.getInstance().startAplication();
	}

	@Test
	@Order(2)
	void pointedAtAnotherServerWithThatServersPasswordThenRestarts() throws Exception
	{
		new Thread(AdministratorPassword::isAdministratorPwdValid).start();
		AdministratorPassword dialog = window(AdministratorPassword.class);
		click(button(dialog, Resources.STRINGS.get("WORD_Advanced")));
		onEdt(() -> {
			JTextField server = all(dialog, JTextField.class).stream().filter(f -> !(f instanceof JPasswordField)).findFirst().get();
			server.setText("localhost");
			server.dispatchEvent(new KeyEvent(server, KeyEvent.KEY_RELEASED, System.currentTimeMillis(), 0, KeyEvent.VK_END, KeyEvent.CHAR_UNDEFINED));
			List<JPasswordField> passwords = all(dialog, JPasswordField.class);
			passwords.get(passwords.size() - 1).setText("wrong");
		});
		Screen.waitFor("Ok enabled", () -> button(dialog, Resources.STRINGS.get("WORD_Ok")).isEnabled());
		click(button(dialog, Resources.STRINGS.get("WORD_Ok")));
		message(Resources.STRINGS.get("MSG_Wrong_Password"));
		assertEquals("oldserver.invalid", saved("smbServerName"));

		// the restart (GUIManager.restart, which ends this JVM) waits for this message to be answered
		Screen.answer(false);
		onEdt(() -> {
			List<JPasswordField> passwords = all(dialog, JPasswordField.class);
			passwords.get(passwords.size() - 1).setText(OTHER_PASSWORD);
		});
		Screen.waitFor("Ok enabled", () -> button(dialog, Resources.STRINGS.get("WORD_Ok")).isEnabled());
		click(button(dialog, Resources.STRINGS.get("WORD_Ok")));
		message(Resources.STRINGS.get("TXT_UCWillBeRestarted"));
		assertEquals("localhost", saved("smbServerName"));
	}

	private static String saved(String key) throws Exception
	{
		Properties network = new Properties();
		try (InputStream in = Files.newInputStream(install.resolve("network.properties"))) {
			network.load(in);
		}
		return network.getProperty(key);
	}

	@Test
	@Order(1)
	void repositoryExportAndImportRefusedOffTheServerMachine() throws Exception
	{
		for (int action : new int[] { SMBActions.EXPORT_REPOSITORY, SMBActions.IMPORT_REPOSITORY }) {
			onEdt(() -> SMBActions.getInstance().getAction(action).actionPerformed(null));
			message(Resources.STRINGS.get("MSG_CanNotPerformAction"));
		}
		assertFalse(Arrays.stream(Window.getWindows()).anyMatch(w -> w instanceof ExportRepository || w instanceof ImportRepository));
	}
}
