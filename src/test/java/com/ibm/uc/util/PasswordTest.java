/*
 * Checks that password encoding agrees between the side that writes a password and the side that
 * reads it. The admin password set with UcSdk.setPasswordLocally is checked by DatabaseServices
 * against UcSdk's encondePasssword encoding. A proxy password saved to network.properties by
 * setLocalConnectivitySettings decodes back through SMBidkGUI.decodePwd. Both tests share one
 * fresh install folder.
 */
package com.ibm.uc.util;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Properties;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import com.ibm.smbidk.SMBidkGUI;
import com.ibm.uc.InstallFolder;
import com.ibm.uc.util.database.DatabaseServices;

class PasswordTest
{
	private static Path installDir;

	@BeforeAll
	static void install() throws Exception
	{
		installDir = InstallFolder.fresh();
	}

	@Test
	void adminPasswordSetThroughUcSdkCheckedRightAndWrong() throws Exception
	{
		UcSdk sdk = UcSdk.getInstance();
		sdk.setPasswordLocally("Adm1n pass");
		// the server's side of UcSdk.checkPassword
		DatabaseServices database = DatabaseServices.getInstance();
		assertTrue(database.checkPassword(sdk.encondePasssword("Adm1n pass")));
		// Differs only in the case of its first letter, and must still be rejected.
		assertFalse(database.checkPassword(sdk.encondePasssword("adm1n pass")));
	}

	@Test
	void proxyPasswordSavedByUcSdkReadBackBySmbLayer() throws Exception
	{
		Properties settings = new Properties();
		// The value handed over is already encoded; the non-ASCII character checks that the round
		// trip keeps it.
		settings.setProperty("ntlmPwd", UcSdk.getInstance().encondePasssword("pr0xy pässword"));
		UcSdk.getInstance().setLocalConnectivitySettings(settings);

		Properties saved = new Properties();
		try (InputStream in = Files.newInputStream(installDir.resolve("network.properties"))) {
			saved.load(in);
		}
		// Trimmed before decoding. The stored form must differ from the plain password.
		String stored = saved.getProperty("ntlmPwd").trim();
		assertNotEquals("pr0xy pässword", stored);
		// as ServerServices.startNetSession reads it
		assertEquals("pr0xy pässword", SMBidkGUI.decodePwd(stored));
	}
}
