package com.ibm.net.ftp.protocol;

import com.ibm.net.ftp.FileInfo;

import ibm.upgrader.tools.Tools;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.nio.channels.Channels;
import java.nio.channels.FileChannel;
import java.nio.file.StandardOpenOption;
import java.util.Calendar;
import java.util.Vector;

import org.apache.commons.net.ftp.FTP;
import org.apache.commons.net.ftp.FTPClient;
import org.apache.commons.net.ftp.FTPFile;
import org.apache.commons.net.ftp.FTPReply;

/**
 * FTP client: one connection to a server, a remote current directory and a local
 * target folder that files are fetched into. The protocol is carried by commons-net.
 */
public class FTPProtocol {

	private FTPClient client = new FTPClient();
	private boolean passive = false;
	private boolean binary = false;
	private File localDir = new File(".");
	private Vector remoteFileList = new Vector();

	/**
	 * Data connections are opened by the client (PASV), on every later connection.
	 */
	public void passiveServer() {
		passive = true;
	}

	/**
	 * @param type "BINARY" or "ASCII", applied at each login
	 */
	public void setType(String type) {
		binary = type.equalsIgnoreCase("BINARY");
	}

	/**
	 * Later connections (control and data) go through this SOCKS server.
	 */
	public void configureSocks(String host, String port) {
		client.setProxy(new Proxy(Proxy.Type.SOCKS, new InetSocketAddress(host, Integer.parseInt(port))));
	}

	/**
	 * Connects and logs in.
	 * @param host the server, "host" (port 21) or "host:port"
	 * @return the server's reply to the login (230 when logged in), or to the connection
	 * when it refused it; -1 when the server could not be reached
	 */
	public int connectLogin(String host, String user, String password) {
		int port = FTP.DEFAULT_PORT;
		int colon = host.indexOf(':');
		if (colon >= 0) {
			port = Integer.parseInt(host.substring(colon + 1));
			host = host.substring(0, colon);
		}
		try {
			client.connect(host, port);
			if (!FTPReply.isPositiveCompletion(client.getReplyCode()))
				return client.getReplyCode();
			client.login(user, password);
			int reply = client.getReplyCode();
			if (passive)
				client.enterLocalPassiveMode();
			client.setFileType(binary ? FTP.BINARY_FILE_TYPE : FTP.ASCII_FILE_TYPE);
			return reply;
		} catch (IOException e) {
			Tools.writeString("FTPProtocol.connectLogin(): " + host + ":" + port + " " + e, 1);
			disconnect();
			return -1;
		}
	}

	/**
	 * @param remote true: change the server's current directory; false: set the local
	 * folder that files are fetched into
	 */
	public void changeDir(String dir, boolean remote) throws IOException {
		if (!remote)
			localDir = new File(dir);
		else if (!client.changeWorkingDirectory(dir))
			throw new IOException("CWD " + dir + ": " + client.getReplyString());
	}

	/**
	 * Lists the server's current directory (remote) or the local folder into
	 * getRemoteFileList().
	 */
	public void list(boolean remote) throws IOException {
		Vector list = new Vector();
		if (remote) {
			FTPFile[] files = client.listFiles();
			for (int i = 0; i < files.length; i++)
				if (files[i] != null)
					list.addElement(new FileInfo(files[i].getName(), files[i].getSize(),
							files[i].getTimestamp(), files[i].isFile()));
		} else {
			File[] files = localDir.listFiles();
			for (int i = 0; files != null && i < files.length; i++) {
				Calendar date = Calendar.getInstance();
				date.setTimeInMillis(files[i].lastModified());
				list.addElement(new FileInfo(files[i].getName(), files[i].length(), date, files[i].isFile()));
			}
		}
		remoteFileList = list;
	}

	/**
	 * @return the FileInfo entries of the last list()
	 */
	public Vector getRemoteFileList() {
		return remoteFileList;
	}

	/**
	 * Fetches a file of the server's current directory into the local folder. With a
	 * restart offset above 0 the transfer starts there (REST) and the local file is
	 * written from that byte on; else the local file is replaced.
	 */
	public void getFile(String name, long restart) throws IOException {
		FileChannel local = FileChannel.open(new File(localDir, name).toPath(),
				StandardOpenOption.CREATE, StandardOpenOption.WRITE);
		try {
			local.truncate(restart);
			local.position(restart);
			client.setRestartOffset(restart);
			OutputStream out = Channels.newOutputStream(local);
			if (!client.retrieveFile(name, out))
				throw new IOException("RETR " + name + ": " + client.getReplyString());
		} finally {
			local.close();
		}
	}

	/**
	 * Logs out and closes the connection, if any.
	 */
	public void disconnect() {
		if (!client.isConnected())
			return;
		try {
			client.logout();
		} catch (IOException e) {
		}
		try {
			client.disconnect();
		} catch (IOException e) {
		}
	}
}
