package com.ibm.uc;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

/**
 * The test in the place of the tray program (ucsmb.exe) of the network modes: the install folder's
 * ucsmb.exe only hands on the port the program listens on, and the test speaks the tray program's
 * lines on it.
 */
public final class Tray
{
	private final BufferedReader in;
	private final PrintWriter out;
	private BufferedReader statusIn;
	private PrintWriter statusOut;

	private Tray(Socket program) throws Exception
	{
		in = new BufferedReader(new InputStreamReader(program.getInputStream()));
		out = new PrintWriter(program.getOutputStream(), true);
	}

	/** Call before the program starts: ucsmb.exe then writes its port argument to the file trayport. */
	public static void install() throws Exception
	{
		InstallFolder.script("ucsmb.exe", "echo \"$1\" > trayport.new && mv trayport.new trayport");
	}

	/** Waits for the program to run ucsmb.exe, then says Start and TrayPort as the tray program does. */
	public static Tray connect() throws Exception
	{
		Path file = Paths.get(System.getProperty("user.dir"), "trayport");
		Gui.until("ucsmb.exe to run", () -> Files.exists(file));
		InetAddress loopback = InetAddress.getLoopbackAddress();
		Tray tray = new Tray(new Socket(loopback, Integer.parseInt(Files.readString(file).trim())));
		tray.say("Start");
		ServerSocket own = new ServerSocket(0, 1, loopback);
		tray.say("TrayPort " + own.getLocalPort());
		Socket status = own.accept();
		status.setSoTimeout(60000);
		tray.statusIn = new BufferedReader(new InputStreamReader(status.getInputStream()));
		tray.statusOut = new PrintWriter(status.getOutputStream(), true);
		return tray;
	}

	/** Says a line and checks the program's acknowledgement. */
	public void say(String line) throws Exception
	{
		out.println(line);
		assertEquals(line.split(" ")[0] + "Acknowledged\0", in.readLine());
	}

	/** Checks the next line the program tells the tray program, and acknowledges it. */
	public void hear(String word) throws Exception
	{
		assertEquals(word + "\0", statusIn.readLine());
		statusOut.println(word + "Acknowledged");
	}
}
