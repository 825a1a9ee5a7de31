/*
 * Takes a configured self-managed install through the mode wizard to server mode. It then checks
 * the settings, the repository path and the admin password the wizard leaves behind. firstTime is
 * set to no so that the main frame opens instead of the first-run wizard, and the restart is
 * trapped as in FirstRunTest.
 */
package com.ibm.uc;

import static com.ibm.uc.Gui.answer;
import static com.ibm.uc.Gui.button;
import static com.ibm.uc.Gui.click;
import static com.ibm.uc.Gui.field;
import static com.ibm.uc.Gui.type;
import static com.ibm.uc.gui.utility.Resources.STRINGS;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Path;
import java.util.Properties;

import javax.swing.JOptionPane;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import com.ibm.uc.gui.wizard.ModeWizard;
import com.ibm.uc.util.UcSdk;
import com.ibm.uc.util.database.DatabaseServices;

/** Tools > Mode wizard in self-managed mode makes this machine the network's server and restarts. */
class ModeChangeTest
{
	private static Path dir;

	@BeforeAll
	static void start() throws Exception
	{
		dir = InstallFolder.fresh();
		InstallFolder.set("uc.properties", "firstTime", "no");
		Gui.trapRestart();
	}

	@AfterAll
	static void release()
	{
		Gui.releaseExit();
	}

	@Test
	void modeWizardSavesTheServerSettingsAndRestarts() throws Exception
	{
		click(button(SelfManaged.start(), STRINGS.get("TXT_ModeWizard") + "..."));
		ModeWizard wizard = Gui.window(ModeWizard.class);
		click(button(wizard, STRINGS.get("TXT_SMB_Server")));
		click(button(wizard, STRINGS.get("WORD_Next") + " >"));
		// Settling lets the next page be built before its fields are looked up by label.
		Gui.settle();
		Path repository = dir.resolve("repository");
		type(field(wizard, STRINGS.get("WORD_Repository")), repository.toString());
		type(field(wizard, STRINGS.get("TEXT_AdminPwd")), "s3cret");
		type(field(wizard, STRINGS.get("TXT_ConfirmPwd")), "s3cret");
		// The key events that type dispatched run before Next is clicked.
		Gui.settle();
		click(button(wizard, STRINGS.get("WORD_Next") + " >"));
		click(button(wizard, STRINGS.get("WORD_Finish")));

		answer(Gui.message(STRINGS.get("TXT_UCWillBeRestarted")), JOptionPane.OK_OPTION);
		Gui.restarted();

		Properties uc = InstallFolder.read("uc.properties");
		assertEquals("yes", uc.getProperty("smbMode"));
		assertEquals("yes", uc.getProperty("smbServer"));
		// The wizard stores the repository as the typed folder plus serverworkfolder.
		assertEquals(repository.resolve("serverworkfolder").toString(), InstallFolder.read("network.properties").getProperty("smbRepository"));
		// The password is checked in its encoded form through the database, not read from a file.
		assertTrue(DatabaseServices.getInstance().checkPassword(UcSdk.getInstance().encondePasssword("s3cret")));
	}
}
