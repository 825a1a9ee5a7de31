/*
 * Tests ServerServices' local lookup and answer for updates a machine asks to download, and how
 * the remote server interface reports a failed call. The first two tests start from
 * serverRepositoryHoldingUPD001, which makes a fresh install folder whose serverworkfolder/UPD001
 * holds a recognizer and a 5-byte base file. The second test also adds a UPD002 folder holding
 * only its recognizer. Both tests construct a ToolsImplFactory after the files are written and
 * before asking ServerServices. The third test writes no files: its AdministratorClient answers
 * every call with a response carrying an InvocationTargetException.
 */
package com.ibm.uc.server;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.lang.reflect.InvocationTargetException;
import java.nio.file.Path;
import java.util.Properties;
import java.util.Vector;

import org.junit.jupiter.api.Test;

import com.ibm.smbidk.SMBreceiver;
import com.ibm.surfin.Update;
import com.ibm.surfin.UpdateStatus;
import com.ibm.uc.InstallFolder;
import com.ibm.uc.administrator.AdministratorClient;
import com.ibm.uc.administrator.MethodCall;
import com.ibm.uc.administrator.MethodCallResponse;
import com.ibm.uc.administrator.RemoteException;
import com.ibm.uc.util.remote.ClientServicesRemoteInterface;
import com.ibm.uc.util.remote.ServerServicesRemoteInterface;
import com.ibm.util.ToolsImplFactory;

/**
 * A machine's download of an update that the server already holds: the server finds it in its
 * repository (where it fetched it for another machine; its own session folder doesn't have it),
 * and answers with the repository folder that writeUpdates appends the update's name to.
 */
class ServerServicesTest
{
	@Test
	void anUpdateAlreadyInTheRepositoryIsFoundThere() throws Exception
	{
		serverRepositoryHoldingUPD001();
		// Constructed only for what its constructor does; the instance is not kept.
		new ToolsImplFactory();
		Update asked = new Update("UPD001", "");
		// A base size of 5 matches the 5-byte basefiles/UpgradeInstaller.class the helper writes.
		asked.setBaseSize(5);
		Vector toDownload = new Vector();
		toDownload.add(asked);

		// The result holds the folder at index 0 and the found update's name at index 1.
		Vector found = ServerServices.getInstance().getUpdatesLocal(toDownload);

		assertEquals("UPD001", found.get(1));
		// The path is built by plain string concatenation, so found.get(0) must end in a separator
		// for "UPD001/basefiles" to land inside the folder.
		assertTrue(new File(found.get(0) + "UPD001/basefiles").isDirectory(), found.get(0) + "UPD001");
		// Finding the update also changes the status of the Update object that was passed in.
		assertEquals(UpdateStatus.INSTALLABLE, asked.getStatus());
	}

	@Test
	void aMachineIsAnsweredWhenOneOfItsUpdatesIsNotInTheRepository() throws Exception
	{
		Path install = serverRepositoryHoldingUPD001();
		// a check fetched UPD002's recognizer into the repository; its files were never downloaded
		Path listed = install.resolve("serverworkfolder/UPD002");
		// Only recognizers/ is created and there is no basefiles/, so UPD002 is incomplete in the
		// repository.
		Files.createDirectories(listed.resolve("recognizers"));
		Files.write(listed.resolve("recognizers/UpgradeRecognizer.class"), new byte[3]);
		new ToolsImplFactory();
		Update there = new Update("UPD001", "");
		there.setBaseSize(5);
		Vector toDownload = new Vector();
		toDownload.add(there);
		// UPD002 is given no base size, unlike UPD001.
		toDownload.add(new Update("UPD002", ""));
		Vector<SMBreceiver> answers = new Vector<>();
		// Stub client that collects every SMBreceiver passed to receiveFiles and reports a fixed
		// machine name; its other methods are inherited unchanged.
		ClientServicesRemoteInterface client = new ClientServicesRemoteInterface(null) {
			public void receiveFiles(SMBreceiver receiver, String action) { answers.add(receiver); }
			public String getThisMachineName() { return "MACHINE"; }
		};

		Vector found = ServerServices.getInstance().getUpdatesLocal(toDownload);
		// writeUpdates receives the vector from getUpdatesLocal exactly as returned.
		ServerServices.getInstance().writeUpdates(found, 1, client);

		// The machine must get exactly one answer even though one of its two updates is
		// incomplete.
		assertEquals(1, answers.size());
		Vector files = (Vector) answers.get(0).getInformation();
		// The last element of the answer's information must equal the original request vector,
		// with both updates in it.
		assertEquals(toDownload, files.lastElement());
	}

	@Test
	void connectivitySettingsTheServerFailedToSaveAreReportedToTheCaller()
	{
		ServerServicesRemoteInterface server = new ServerServicesRemoteInterface(new AdministratorClient("SERVER_SERVICES") {
			protected MethodCallResponse invokeMethod(MethodCall call) {
				// The result is null and the failure is an IllegalStateException wrapped in an
				// InvocationTargetException, as a failed reflective call would report it.
				return new MethodCallResponse(call, null, new InvocationTargetException(new IllegalStateException("not saved")));
			}
		});

		// The wrapped server-side failure must reach the caller as a RemoteException.
		assertThrows(RemoteException.class, () -> server.setConnectivitySettings(new Properties()));
	}

	/** A fresh server install whose repository holds UPD001 complete, with a 5-byte base file. */
	private static Path serverRepositoryHoldingUPD001() throws IOException
	{
		Path install = InstallFolder.fresh();
		// firstTime is set to no and smbMode and smbServer to yes, so the install acts as a server
		// that has already been set up.
		InstallFolder.set("uc.properties", "firstTime", "no", "smbMode", "yes", "smbServer", "yes");
		Path update = install.resolve("serverworkfolder/UPD001");
		Files.createDirectories(update.resolve("recognizers"));
		Files.write(update.resolve("recognizers/UpgradeRecognizer.class"), new byte[3]);
		Files.createDirectories(update.resolve("basefiles"));
		Files.write(update.resolve("basefiles/UpgradeInstaller.class"), new byte[5]);
		return install;
	}
}
