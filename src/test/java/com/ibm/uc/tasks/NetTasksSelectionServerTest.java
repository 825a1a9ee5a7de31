/*
 * Runs NetTasks' selection-server calls against a ContentServer serving a catalog folder, from a
 * fresh install folder. uc.properties points selectionServer at that server and gives the client
 * level, and network.properties points smbRepository at a repository folder in the install. The
 * property files are written before the ToolsImplFactory is constructed. The tests check the
 * folders and lists the calls return and that fetched files are byte-for-byte the served ones.
 * They also check the exceptions raised for a back-level client, for server maintenance, and for a
 * proxy that asks for authentication. One server serves all tests and is stopped after them.
 */
package com.ibm.uc.tasks;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.ibm.net.Network;
import com.ibm.smbidk.SMBBackLevelException;
import com.ibm.smbidk.SMBProxyValidateException;
import com.ibm.smbidk.SMBServerMaintException;
import com.ibm.surfin.CandidateList;
import com.ibm.surfin.UCProperties;
import com.ibm.surfin.Update;
import com.ibm.uc.InstallFolder;
import com.ibm.util.ToolsImplFactory;

import contentserver.ContentServer;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.Properties;
import java.util.Vector;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * The selection-server steps of NetTasks (Engine's hello and mycomputer requests, the candidate
 * list, FTPSession's downloads) against the content-server stand-in, in a fresh install folder.
 */
class NetTasksSelectionServerTest {
	/**
	 * The client level each call sends; backLevelClientFetchesTheNewClient sends
	 * UpdateConnector/1.0 instead to be refused.
	 */
	private static final String LEVEL = "UpdateConnector/2.0";
	private static ContentServer server;
	private static File install;
	private static File repository;
	/**
	 * Static, so one temporary folder serves the whole class; it is handed to the ContentServer.
	 */
	@TempDir
	static Path temp;

	@BeforeAll
	static void startServerAndInstallFolder() throws Exception {
		Path dir = InstallFolder.fresh();
		install = dir.toFile();
		repository = new File(install, "repository");
		// The catalog is resolved two levels above the install folder and normalized.
		server = new ContentServer(dir.resolve("../../stubs/catalog").normalize().toFile(), temp.toFile(), "localhost", 0, 0);
		server.start();
		// The server's port is read back with getHttpPort after start, so selectionServer names
		// the port actually in use.
		InstallFolder.set("uc.properties", "selectionServer", "localhost:" + server.getHttpPort(), "clientLevel", LEVEL);
		InstallFolder.set("network.properties", "smbRepository", repository.getPath());
		new ToolsImplFactory();
	}

	@AfterAll
	static void stopServer() throws Exception {
		server.stop();
	}

	@Test
	void helloBringsTheSystemRecognizer() throws Exception {
		String dir = NetTasks.getInstance().getSystemRecognizer(0, "", LEVEL);

		// The slash in the client level becomes an underscore in the folder name:
		// UpdateConnector/2.0 gives repository/UpdateConnector_2.0/system.
		assertEquals(new File(repository, "UpdateConnector_2.0" + File.separator + "system").getPath(), dir);
		assertArrayEquals(Files.readAllBytes(new File(server.getRoot(), "system/SystemRecognizer.class").toPath()),
				Files.readAllBytes(new File(dir, "SystemRecognizer.class").toPath()));
	}

	@Test
	void myComputerListsTheCatalogAndItsFilesAreFetched() throws Exception {
		Properties system = new Properties();
		system.put("preloadVersion", "TEST");

		// Element 0 is the candidate list's text. Each later element is a [name, folder] list, one
		// per update in catalog order.
		Vector found = NetTasks.getInstance().getUpdateRecognizers(0, "", system, LEVEL);
		CandidateList candidates = new CandidateList((String) found.get(0));
		assertEquals("UPD001", ((Update) candidates.get(0)).getName());
		assertEquals("UPD002", ((Update) candidates.get(1)).getName());
		// UPD001's folder is its recognizers subfolder. UPD002's folder is the update folder
		// itself, with a trailing separator, where its UPD002.xml lies.
		assertEquals(List.of("UPD001", repository + File.separator + "UPD001" + File.separator + "recognizers"), found.get(1));
		assertEquals(List.of("UPD002", repository + File.separator + "UPD002" + File.separator), found.get(2));
		assertTrue(new File(repository, "UPD001/recognizers/UpgradeRecognizer.class").isFile());
		assertTrue(new File(repository, "UPD001/recognizers/upgrade.properties").isFile());
		assertTrue(new File(repository, "UPD002/UPD002.xml").isFile());

		Vector downloaded = NetTasks.getInstance().downloadUpdates(0, "", candidates);
		// downloadUpdates starts with the repository path, ending in a separator, followed by the
		// downloaded update names.
		assertEquals(List.of(repository + File.separator, "UPD001", "UPD002"), downloaded.subList(0, 3));
		// Pairs of served path and repository path. UPD001 keeps its basefiles and docs
		// subfolders, while UPD002's files land directly in its own folder.
		String[][] served = { { "UPD001/basefiles/UpgradeInstaller.class", "UPD001/basefiles/UpgradeInstaller.class" },
				{ "UPD001/docs/UpgradeReadme.html", "UPD001/docs/UpgradeReadme.html" },
				{ "UPD002/basefiles/UPD002.sh", "UPD002/UPD002.sh" }, { "UPD002/docs/UPD002.html", "UPD002/UPD002.html" } };
		for (String[] file : served)
			assertArrayEquals(Files.readAllBytes(new File(server.getRoot(), file[0]).toPath()),
					Files.readAllBytes(new File(repository, file[1]).toPath()), file[1]);
	}

	@Test
	void backLevelClientFetchesTheNewClient() throws Exception {
		assertThrows(SMBBackLevelException.class,
				() -> NetTasks.getInstance().getSystemRecognizer(0, "", "UpdateConnector/1.0"));

		// Fetching the new client returns the server's level, saves it as updateClientLevel and
		// puts the files into NEWCLIENT.
		assertEquals(LEVEL, NetTasks.getInstance().getUTSfiles());
		assertEquals(LEVEL, UCProperties.getProperty("updateClientLevel"));
		assertTrue(new File(install, "NEWCLIENT/UpdateClient.class").isFile());
		assertTrue(new File(install, "NEWCLIENT/newclient.html").isFile());
	}

	@Test
	void maintenanceAndProxyAuthenticationAreReported() throws Exception {
		// The server's MAINTENANCE marker file; it is deleted in finally so the tests after this
		// one are served normally.
		File maintenance = new File(server.getRoot(), ContentServer.MAINTENANCE);
		maintenance.createNewFile();
		try {
			assertThrows(SMBServerMaintException.class, () -> NetTasks.getInstance().getSystemRecognizer(0, "", LEVEL));
		} finally {
			maintenance.delete();
		}

		// A loopback socket with a backlog of one stands in for the proxy and answers one
		// connection.
		try (ServerSocket proxy = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
			Thread answer = new Thread(() -> {
				try (Socket s = proxy.accept()) {
					BufferedReader in = new BufferedReader(new InputStreamReader(s.getInputStream()));
					// Reads the request headers up to the blank line that ends them before
					// replying with 407.
					while (!in.readLine().isEmpty())
						;
					OutputStream out = s.getOutputStream();
					out.write("HTTP/1.0 407 Proxy Authentication Required\r\nProxy-Authenticate: Basic realm=\"proxy\"\r\n\r\n".getBytes());
				} catch (Exception e) {
				}
			});
			answer.start();
			// Network.SETTINGS is static. Only firewall is set back to none afterwards, which
			// sends later calls direct again.
			Network.SETTINGS.put("firewall", "proxy");
			Network.SETTINGS.put("proxyServer", "localhost");
			Network.SETTINGS.put("proxyPort", String.valueOf(proxy.getLocalPort()));
			try {
				// The 407 answer must surface as SMBProxyValidateException.
				assertThrows(SMBProxyValidateException.class, () -> NetTasks.getInstance().getSystemRecognizer(0, "", LEVEL));
			} finally {
				Network.SETTINGS.put("firewall", "none");
			}
		}
	}
}
