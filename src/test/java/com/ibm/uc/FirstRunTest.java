/*
 * Starts the program with nothing configured, walks the mode wizard to self-managed mode, then
 * checks what it saved and that it restarts. Gui.trapRestart replaces ucstart.exe with a script
 * and traps System.exit, so the restart ends in a recorded status instead of a new process.
 */
package com.ibm.uc;

import static com.ibm.uc.Gui.answer;
import static com.ibm.uc.Gui.button;
import static com.ibm.uc.Gui.click;
import static com.ibm.uc.gui.utility.Resources.STRINGS;
import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.Properties;

import javax.swing.JOptionPane;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import com.ibm.uc.gui.wizard.ModeWizard;

/** A fresh install starts at the mode wizard, which saves the mode chosen and restarts. */
class FirstRunTest
{
	@BeforeAll
	static void install() throws Exception
	{
		InstallFolder.fresh();
		Gui.trapRestart();
	}

	@AfterAll
	static void release()
	{
		Gui.releaseExit();
	}

	@Test
	void freshInstallShowsTheWizardWhoseChoiceIsSavedAndStartedByARestart() throws Exception
	{
		// main runs on its own thread so that this one stays free to find and click through the
		// wizard.
		new Thread(() -> UCMain.main(new String[0])).start();
		ModeWizard wizard = Gui.window(ModeWizard.class);
		click(button(wizard, STRINGS.get("TXT_Accept")));
		click(button(wizard, STRINGS.get("WORD_Next") + " >"));
		click(button(wizard, STRINGS.get("TXT_Self_Managed_Mode")));
		click(button(wizard, STRINGS.get("WORD_Next") + " >"));
		click(button(wizard, STRINGS.get("WORD_Finish")));

		JOptionPane restart = Gui.message(STRINGS.get("TXT_UCWillBeRestarted"));
		// The properties are read while the restart message is still open, so they must be saved
		// before the restart is answered.
		Properties uc = InstallFolder.read("uc.properties");
		assertEquals("no", uc.getProperty("firstTime"));
		assertEquals("no", uc.getProperty("smbMode"));
		answer(restart, JOptionPane.OK_OPTION);
		Gui.restarted();
	}
}
