/*
 * Checks that the log viewer's connection window shows a line the program logs through its socket
 * logger. The test's own server socket listens where the viewer would, and uc.properties points
 * the logger at its port. The accepted connection is handed to a ConnectionFrame, whose text is
 * read on the event thread every 100 ms for up to ten seconds.
 */
package com.ibm.uc.log;

import static org.junit.jupiter.api.Assertions.assertTrue;

import java.net.ServerSocket;
import java.net.Socket;
import java.util.concurrent.atomic.AtomicReference;

import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

import com.ibm.uc.InstallFolder;

class LoggerListenerTest
{
	@Test
	void showsTheLinesOfTheProgramsSocketLoggerInAWindow() throws Exception
	{
		InstallFolder.fresh();
		try (ServerSocket viewerPort = new ServerSocket(0)) {
			InstallFolder.set("uc.properties", "useSocketLogger", "yes", "socketLoggerHost", "127.0.0.1",
					"socketLoggerPort", String.valueOf(viewerPort.getLocalPort()));
			// the program's log connects as its first line goes out
			Thread program = new Thread(() -> UCLog.logger.info("Checking for updates"));
			program.start();
			Socket connection = viewerPort.accept();
			// The frame reads the accepted connection's log lines into its text area.
			LoggerListener.ConnectionFrame window = new LoggerListener.ConnectionFrame(new LoggerListener(), connection);
			AtomicReference<String> shown = new AtomicReference<String>("");
			long end = System.currentTimeMillis() + 10000;
			while (!shown.get().contains("INFO: Checking for updates") && System.currentTimeMillis() < end) {
				Thread.sleep(100);
				SwingUtilities.invokeAndWait(() -> shown.set(window.textArea.getText()));
			}
			assertTrue(shown.get().contains("INFO: Checking for updates"), shown.get());
			SwingUtilities.invokeAndWait(window::dispose);
			// Closed only after the window is disposed; the ServerSocket closes when the try block
			// ends.
			connection.close();
		}
	}
}
