/*
 * Stands in for the content ("selection") server and its FTP server, which the program asks for
 * the system recognizer, the candidate updates and the new client (surfin.Engine,
 * uc.tasks.NetTasks, net.ftp.FTPSession/SMBftp). Everything is taken from a catalog folder
 * (stubs/catalog, see its catalog.properties): at start the catalog is copied into a serving
 * folder and its Java sources are compiled there against the program's classes, so the update
 * classes stay off the program's own classpath. HTTP runs on a plain socket, since the program's
 * client writes LF-only lines; FTP is Apache FtpServer serving the serving folder.
 *
 * java contentserver.ContentServer [-http 8380] [-ftp 8321] [-host localhost]
 *                                  [-catalog stubs/catalog] [-dir <serving folder>]
 */
package contentserver;

import ibm.upgrader.recognizer.Recognizer;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.TreeMap;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import javax.tools.JavaCompiler;
import javax.tools.ToolProvider;

import org.apache.ftpserver.FtpServer;
import org.apache.ftpserver.FtpServerFactory;
import org.apache.ftpserver.listener.Listener;
import org.apache.ftpserver.listener.ListenerFactory;
import org.apache.ftpserver.usermanager.PasswordEncryptor;
import org.apache.ftpserver.usermanager.PropertiesUserManagerFactory;
import org.apache.ftpserver.usermanager.impl.BaseUser;

public class ContentServer {
	public static final String SERVICE = "/SurfinService/";
	/** While a file of this name is in the serving folder, every request gets 503. */
	public static final String MAINTENANCE = "MAINTENANCE";

	private final File m_catalog;
	private final File m_root;
	private final String m_host;
	private int m_httpPort;
	private int m_ftpPort;
	private Properties m_settings = new Properties();
	private ServerSocket m_httpSocket;
	private FtpServer m_ftpServer;

	public ContentServer(File catalog, File root, String host, int httpPort, int ftpPort) {
		m_catalog = catalog;
		m_root = root;
		m_host = host;
		m_httpPort = httpPort;
		m_ftpPort = ftpPort;
	}

	public static void main(String[] args) throws Exception {
		Map<String, String> opts = new TreeMap<String, String>();
		for (int i = 0; i + 1 < args.length; i += 2)
			opts.put(args[i], args[i + 1]);
		File root = opts.containsKey("-dir") ? new File(opts.get("-dir"))
				: Files.createTempDirectory("contentserver").toFile();
		ContentServer server = new ContentServer(new File(opts.getOrDefault("-catalog", "stubs/catalog")), root,
				opts.getOrDefault("-host", "localhost"), Integer.parseInt(opts.getOrDefault("-http", "8380")),
				Integer.parseInt(opts.getOrDefault("-ftp", "8321")));
		server.start();
		System.out.println("Content server: http://" + server.m_host + ":" + server.getHttpPort() + SERVICE
				+ " and ftp://" + server.m_host + ":" + server.getFtpPort() + "/, serving " + root);
	}

	public int getHttpPort() {
		return m_httpPort;
	}

	public int getFtpPort() {
		return m_ftpPort;
	}

	public File getRoot() {
		return m_root;
	}

	public void start() throws Exception {
		prepare();
		InetAddress address = InetAddress.getByName(m_host);
		FtpServerFactory factory = new FtpServerFactory();
		ListenerFactory listener = new ListenerFactory();
		listener.setServerAddress(address.getHostAddress());
		listener.setPort(m_ftpPort);
		factory.addListener("default", listener.createListener());
		// "." as user and password in a record means surfer and surfpw + the host name of the
		// machine that reads the record (FTPFile), so any host name after surfpw is taken
		PropertiesUserManagerFactory users = new PropertiesUserManagerFactory();
		users.setPasswordEncryptor(new PasswordEncryptor() {
			public String encrypt(String password) {
				return password;
			}

			public boolean matches(String given, String stored) {
				return given.startsWith(stored);
			}
		});
		factory.setUserManager(users.createUserManager());
		BaseUser user = new BaseUser();
		user.setName("surfer");
		user.setPassword("surfpw");
		user.setHomeDirectory(m_root.getAbsolutePath());
		factory.getUserManager().save(user);
		m_ftpServer = factory.createServer();
		m_ftpServer.start();
		m_ftpPort = ((Listener) factory.getListener("default")).getPort();

		m_httpSocket = new ServerSocket(m_httpPort, 50, address);
		m_httpPort = m_httpSocket.getLocalPort();
		new Thread("ContentServer HTTP") {
			public void run() {
				try {
					while (true) {
						final Socket socket = m_httpSocket.accept();
						new Thread("ContentServer request") {
							public void run() {
								serve(socket);
							}
						}.start();
					}
				} catch (IOException e) {
					// closed by stop()
				}
			}
		}.start();
	}

	public void stop() throws IOException {
		m_httpSocket.close();
		m_ftpServer.stop();
	}

	/**
	 * Copies the catalog into the serving folder, compiles its Java sources there (each into its
	 * own folder) and adds the program's SystemRecognizer.class to system/.
	 */
	private void prepare() throws Exception {
		Path from = m_catalog.toPath();
		List<Path> all;
		try (Stream<Path> walk = Files.walk(from)) {
			all = walk.collect(Collectors.toList());
		}
		for (Path p : all) {
			Path to = m_root.toPath().resolve(from.relativize(p).toString());
			if (Files.isDirectory(p))
				Files.createDirectories(to);
			else
				Files.copy(p, to, StandardCopyOption.REPLACE_EXISTING);
		}
		try (InputStream in = new FileInputStream(new File(m_root, "catalog.properties"))) {
			m_settings.load(in);
		}
		String classpath = Path.of(Recognizer.class.getProtectionDomain().getCodeSource().getLocation().toURI())
				.toString();
		JavaCompiler javac = ToolProvider.getSystemJavaCompiler();
		Map<File, List<String>> sources = new TreeMap<File, List<String>>();
		for (File f : files(m_root))
			if (f.getName().endsWith(".java"))
				sources.computeIfAbsent(f.getParentFile(), k -> new ArrayList<String>()).add(f.getPath());
		for (Map.Entry<File, List<String>> e : sources.entrySet()) {
			List<String> args = new ArrayList<String>(List.of("-nowarn", "-proc:none", "-encoding", "UTF-8",
					"-cp", classpath, "-d", e.getKey().getPath()));
			args.addAll(e.getValue());
			if (javac.run(null, null, null, args.toArray(new String[0])) != 0)
				throw new IOException("The catalog sources in " + e.getKey() + " do not compile");
			for (String source : e.getValue())
				Files.delete(Path.of(source));
		}
		File system = new File(m_root, "system");
		system.mkdirs();
		try (InputStream in = Recognizer.class.getResourceAsStream("/SystemRecognizer.class")) {
			Files.copy(in, new File(system, "SystemRecognizer.class").toPath(), StandardCopyOption.REPLACE_EXISTING);
		}
	}

	/** The files under a folder of the serving folder, in name order; none if it is missing. */
	private List<File> files(File dir) throws IOException {
		if (!dir.isDirectory())
			return new ArrayList<File>();
		try (Stream<Path> walk = Files.walk(dir.toPath())) {
			return walk.filter(Files::isRegularFile).sorted().map(Path::toFile).collect(Collectors.toList());
		}
	}

	/** The FTP records (net.ftp.FTPFile) of the files under a folder, separated by ';'. */
	private String records(List<File> files, String fixID) {
		StringBuilder list = new StringBuilder();
		for (File f : files) {
			String path = m_root.toPath().relativize(f.getParentFile().toPath()).toString().replace(File.separatorChar, '/');
			if (list.length() > 0)
				list.append(';');
			list.append(m_host).append(':').append(m_ftpPort).append(" . . B /").append(path).append(' ')
					.append(f.getName()).append(' ').append(f.length()).append(' ').append(fixID);
		}
		return list.toString();
	}

	private static long size(List<File> files) {
		long size = 0;
		for (File f : files)
			size += f.length();
		return size;
	}

	/** The candidate list (surfin.CandidateList) of every update of the catalog. */
	private String candidates() throws IOException {
		StringBuilder list = new StringBuilder();
		for (String id : m_settings.getProperty("updates", "").trim().split("[\\s,]+")) {
			if (id.isEmpty())
				continue;
			list.append(" [ Fix-ID=").append(id).append("} Fix-Description=")
					.append(m_settings.getProperty(id + ".description", id)).append("} Fix-Class=")
					.append(m_settings.getProperty(id + ".class", "Recommended")).append('}');
			String[][] groups = { { "Recognizer", "recognizers" }, { "Fix", "basefiles" }, { "Doc", "docs" } };
			for (String[] group : groups) {
				List<File> files = files(new File(m_root, id + File.separator + group[1]));
				list.append(' ').append(group[0]).append("-Files=").append(records(files, group[1])).append("} ")
						.append(group[0]).append("-Total-Size=").append(size(files)).append('}');
			}
		}
		return list.toString();
	}

	/** True when the version of a name/version level is below that of the catalog's client level. */
	private boolean isBackLevel(String userAgent) {
		String[] mine = version(m_settings.getProperty("clientLevel", ""));
		String[] theirs = version(userAgent == null ? "" : userAgent);
		for (int i = 0; i < Math.max(mine.length, theirs.length); i++) {
			int a = i < theirs.length ? number(theirs[i]) : 0;
			int b = i < mine.length ? number(mine[i]) : 0;
			if (a != b)
				return a < b;
		}
		return false;
	}

	private static String[] version(String level) {
		return level.substring(level.indexOf('/') + 1).trim().split("\\.");
	}

	private static int number(String part) {
		try {
			return Integer.parseInt(part);
		} catch (NumberFormatException e) {
			return 0;
		}
	}

	/** Reads a line ending in LF or CRLF; null at the end of the stream. */
	private static String readLine(InputStream in) throws IOException {
		StringBuilder line = new StringBuilder();
		int c;
		while ((c = in.read()) != -1 && c != '\n')
			line.append((char) c);
		if (c == -1 && line.length() == 0)
			return null;
		return line.toString().endsWith("\r") ? line.substring(0, line.length() - 1) : line.toString();
	}

	/** Answers one POST /SurfinService/hello or /SurfinService/mycomputer, then closes. */
	private void serve(Socket socket) {
		try (Socket s = socket) {
			s.setSoTimeout(60000);
			InputStream in = new BufferedInputStream(s.getInputStream());
			String request = readLine(in);
			if (request == null)
				return;
			Map<String, String> headers = new TreeMap<String, String>(String.CASE_INSENSITIVE_ORDER);
			for (String line = readLine(in); line != null && !line.isEmpty(); line = readLine(in)) {
				int colon = line.indexOf(':');
				if (colon > 0)
					headers.put(line.substring(0, colon).trim(), line.substring(colon + 1).trim());
			}
			in.readNBytes(number(headers.getOrDefault("Content-length", "0").trim()));

			String[] parts = request.split(" ");
			String target = parts.length > 1 ? parts[1] : "";
			String selector = target.indexOf(SERVICE) < 0 ? "" : target.substring(target.indexOf(SERVICE) + SERVICE.length());
			String status = "200 OK";
			String body = "";
			Map<String, String> reply = new TreeMap<String, String>();
			if (new File(m_root, MAINTENANCE).exists()) {
				status = "503 Service Unavailable";
				body = "<html><body>The server is under maintenance.</body></html>";
			} else if (!selector.equals("hello") && !selector.equals("mycomputer")) {
				status = "404 Not Found";
			} else if (isBackLevel(headers.get("User-Agent"))) {
				List<File> client = files(new File(m_root, "client"));
				reply.put("Action", "BACKLEVEL");
				reply.put("New-User-Agent", m_settings.getProperty("clientLevel"));
				// fixID "." puts the files straight into NEWCLIENT/, where the self-update looks
				reply.put("SS-ClientFileLists", records(client, "."));
				reply.put("PackageSize", String.valueOf(size(client)));
			} else if (selector.equals("hello")) {
				reply.put("SS-FileLists", records(files(new File(m_root, "system")), "system"));
			} else {
				body = "<html><body><!--" + candidates() + " --></body></html>";
			}
			byte[] content = body.getBytes(StandardCharsets.ISO_8859_1);
			StringBuilder head = new StringBuilder("HTTP/1.0 ").append(status).append("\r\n");
			reply.put("Content-Type", "text/html");
			reply.put("Content-Length", String.valueOf(content.length));
			reply.put("Connection", "close");
			for (Map.Entry<String, String> h : reply.entrySet())
				head.append(h.getKey()).append(": ").append(h.getValue()).append("\r\n");
			head.append("\r\n");
			OutputStream out = s.getOutputStream();
			out.write(head.toString().getBytes(StandardCharsets.ISO_8859_1));
			out.write(content);
			out.flush();
		} catch (IOException e) {
			System.err.println("ContentServer: " + e);
		}
	}
}
