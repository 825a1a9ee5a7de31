package com.ibm.uc.gui.wizard;

import static com.ibm.uc.Gui.answer;
import static com.ibm.uc.Gui.button;
import static com.ibm.uc.Gui.click;
import static com.ibm.uc.Gui.field;
import static com.ibm.uc.Gui.message;
import static com.ibm.uc.Gui.settle;
import static com.ibm.uc.Gui.type;
import static com.ibm.uc.gui.utility.Resources.STRINGS;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import javax.swing.AbstractButton;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import com.ibm.uc.Gui;
import com.ibm.uc.InstallFolder;
import com.ibm.uc.util.UcSdk;
import com.ibm.util.ToolsImplFactory;

/** The input checks of the mode wizard: each keeps the user on the page. */
class ModeWizardTest
{
	private ModeWizard wizard;
	private AbstractButton next;

	@BeforeAll
	static void install() throws Exception
	{
		InstallFolder.fresh();
		new ToolsImplFactory();
	}

	/**
	 * Opens the wizard as the program does: at the first run from the main thread, from the Tools
	 * menu on the event thread. Built off the event thread while that thread still closes the last
	 * wizard, a wizard was seen to hang while it was built.
	 */
	private void open(boolean firstRun) throws Exception
	{
		if (firstRun)
			new Thread(ModeWizard::showModeWizardFirstTime).start();
		else
			SwingUtilities.invokeLater(() -> ModeWizard.showModeWizard(null));
		wizard = Gui.window(ModeWizard.class);
		next = button(wizard, STRINGS.get("WORD_Next") + " >");
	}

	@AfterEach
	void close() throws Exception
	{
		SwingUtilities.invokeAndWait(wizard::dispose);
	}

	@Test
	void licenceNotAcceptedKeepsNextDisabled() throws Exception
	{
		open(true);
		assertFalse(next.isEnabled());
		click(button(wizard, STRINGS.get("TXT_Decline")));
		settle();
		assertFalse(next.isEnabled());
		click(button(wizard, STRINGS.get("TXT_Accept")));
		settle();
		assertTrue(next.isEnabled());
	}

	@Test
	void serverPasswordsNotMatchingKeepNextDisabled() throws Exception
	{
		open(false);
		click(button(wizard, STRINGS.get("TXT_SMB_Server")));
		click(next);
		settle();
		type(field(wizard, STRINGS.get("TEXT_AdminPwd")), "s3cret");
		type(field(wizard, STRINGS.get("TXT_ConfirmPwd")), "s3cert");
		settle();
		assertFalse(next.isEnabled());
		type(field(wizard, STRINGS.get("TXT_ConfirmPwd")), "s3cret");
		settle();
		assertTrue(next.isEnabled());
	}

	@Test
	void clientNamingItselfAsServerIsRefused() throws Exception
	{
		open(false);
		click(button(wizard, STRINGS.get("TXT_SMB_Client")));
		click(next);
		settle();
		type(field(wizard, STRINGS.get("TXT_SMB_Server_to_connect")), UcSdk.getInstance().getThisMachineName());
		click(next);
		answer(message(STRINGS.get("Msg_CannotConnectToItself")), JOptionPane.OK_OPTION);
		settle();
		assertTrue(field(wizard, STRINGS.get("TXT_SMB_Server_to_connect")).isShowing());
		assertFalse(button(wizard, STRINGS.get("WORD_Finish")).isEnabled());
	}
}
