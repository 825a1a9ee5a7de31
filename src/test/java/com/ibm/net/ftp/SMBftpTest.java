package com.ibm.net.ftp;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import com.ibm.uc.InstallFolder;
import com.ibm.util.ToolsImplFactory;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;

import org.apache.ftpserver.FtpServer;
import org.apache.ftpserver.FtpServerFactory;
import org.apache.ftpserver.listener.ListenerFactory;
import org.apache.ftpserver.usermanager.impl.BaseUser;
import org.apache.ftpserver.usermanager.impl.WritePermission;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** SMBftp fetching listed files from an Apache FtpServer on a free local port. */
class SMBftpTest {

	@TempDir
	Path served;

	@TempDir
	Path repository;

	private FtpServer server;
	private int port;
	private byte[] content = new byte[10000];

	@BeforeAll
	static void install() throws Exception {
		InstallFolder.fresh();
		new ToolsImplFactory();
	}

	@BeforeEach
	void startServer() throws Exception {
		// Byte i holds i modulo 256, so a range written at the wrong offset shows up in the
		// comparison.
		for (int i = 0; i < content.length; i++)
			content[i] = (byte) i;
		Files.createDirectories(served.resolve("pkg"));
		Files.write(served.resolve("pkg/a.bin"), content);

		FtpServerFactory factory = new FtpServerFactory();
		ListenerFactory listener = new ListenerFactory();
		listener.setServerAddress("127.0.0.1");
		// Port 0 lets the system choose a port, and the real one is read back after start.
		listener.setPort(0);
		factory.addListener("default", listener.createListener());
		BaseUser user = new BaseUser();
		user.setName("surfer");
		user.setPassword("pw");
		user.setHomeDirectory(served.toString());
		factory.getUserManager().save(user);
		server = factory.createServer();
		server.start();
		port = factory.getListener("default").getPort();
	}

	@AfterEach
	void stopServer() {
		server.stop();
	}

	private FTPFile record(String password) throws Exception {
		// One space-separated line: host:port, user, password, then B, the remote folder, the file
		// name, its length and system.
		return new FTPFile("127.0.0.1:" + port + " surfer " + password + " B /pkg a.bin " + content.length + " system");
	}

	@Test
	void fetchesAListedFileAndResumesAPartialOne() throws Exception {
		SMBftp ftp = new SMBftp(repository.toFile());
		// The trailing system field of the record becomes the subfolder under the repository where
		// the file lands.
		Path local = repository.resolve("system/a.bin");

		ftp.getFile(record("pw"));
		assertArrayEquals(content, Files.readAllBytes(local));

		// a partial file whose first bytes differ from the server's: only the rest is fetched
		byte[] partial = new byte[4000];
		Arrays.fill(partial, (byte) 'X');
		Files.write(local, partial);
		// With an offset of 4000, the local X's in the first 4000 bytes are kept and only bytes
		// 4000 onward come from the server.
		ftp.getFile(record("pw"), partial.length);
		byte[] expected = content.clone();
		System.arraycopy(partial, 0, expected, 0, partial.length);
		assertArrayEquals(expected, Files.readAllBytes(local));
		ftp.closeConnection();
	}

	@Test
	void refusedLoginIsAConnectionFailure() throws Exception {
		SMBftp ftp = new SMBftp(repository.toFile());
		// A wrong password shows up as FTPConnectionException rather than as a failed transfer.
		assertThrows(FTPConnectionException.class, () -> ftp.getFile(record("wrong")));
	}
}
