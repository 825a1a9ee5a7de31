package com.ibm.uc;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.fail;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.awt.event.KeyEvent;
import java.io.File;
import java.io.IOException;
import java.nio.file.Path;
import java.security.Permission;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;
import javax.swing.text.JTextComponent;

/**
 * Drives the program's windows from a test as a user would: waits for a window, finds a control
 * by the text the user reads, clicks and types on the event thread. Also turns System.exit into
 * a recorded status, so that a test sees the program end.
 */
public final class Gui
{
	private static final long WAIT_MS = 60000;

	/** Status of the last System.exit once trapExit() is in place, else null. */
	public static volatile Integer exitStatus;

	public static void until(String what, BooleanSupplier done) throws InterruptedException
	{
		long end = System.currentTimeMillis() + WAIT_MS;
		while (!done.getAsBoolean()) {
			if (System.currentTimeMillis() > end)
				fail("waited in vain for " + what);
			Thread.sleep(100);
		}
	}

	/** The first showing window of that type. */
	public static <T extends Window> T window(Class<T> type) throws InterruptedException
	{
		List<T> found = new ArrayList<>();
		until(type.getSimpleName(), () -> {
			for (Window w : Window.getWindows())
				if (type.isInstance(w) && w.isShowing())
					found.add(type.cast(w));
			return !found.isEmpty();
		});
		return found.get(0);
	}

	/** The option pane of the showing dialog whose message holds that text. */
	public static JOptionPane message(String text) throws InterruptedException
	{
		List<JOptionPane> found = new ArrayList<>();
		until("a message saying " + text, () -> {
			for (Window w : Window.getWindows())
				if (w instanceof JDialog && w.isShowing())
					for (Component c : all(w))
						if (c instanceof JOptionPane && says((JOptionPane) c, text))
							found.add((JOptionPane) c);
			return !found.isEmpty();
		});
		return found.get(0);
	}

	/** The program hands the pane a String or a text panel of its own (UcJOptionPane). */
	private static boolean says(JOptionPane pane, String text)
	{
		if (String.valueOf(pane.getMessage()).contains(text))
			return true;
		for (Component c : all(pane))
			if (c instanceof JTextComponent && ((JTextComponent) c).getText().contains(text))
				return true;
		return false;
	}

	/**
	 * Answers an option pane as its buttons do, which closes its dialog. A modal dialog shown from
	 * a thread of the program is showing a moment before that thread waits on it; closed in that
	 * moment, the thread would wait for good. So the answer comes after a user's pause.
	 */
	public static void answer(JOptionPane pane, Object value) throws InterruptedException
	{
		Thread.sleep(500);
		SwingUtilities.invokeLater(() -> pane.setValue(value));
	}

	/** The button or menu item in that window (its menus included) showing that text. */
	public static AbstractButton button(Container in, String text)
	{
		for (Component c : all(in))
			if (c instanceof AbstractButton && text.equals(((AbstractButton) c).getText()))
				return (AbstractButton) c;
		fail("no button " + text);
		return null;
	}

	/** The field that the label with that text is for; a showing one where two labels say it. */
	public static JTextComponent field(Container in, String label)
	{
		JLabel found = null;
		for (Component c : all(in))
			if (c instanceof JLabel && label.equals(((JLabel) c).getText()) && (found == null || c.isShowing()))
				found = (JLabel) c;
		if (found == null)
			fail("no field " + label);
		return (JTextComponent) found.getLabelFor();
	}

	/** Clicks later on the event thread: a click that opens a modal dialog does not return. */
	public static void click(AbstractButton button)
	{
		SwingUtilities.invokeLater(button::doClick);
	}

	/** Puts the text in the field and lets its key listeners know, as typing does. */
	public static void type(JTextComponent field, String text) throws Exception
	{
		SwingUtilities.invokeAndWait(() -> {
			field.setText(text);
			field.dispatchEvent(new KeyEvent(field, KeyEvent.KEY_RELEASED, System.currentTimeMillis(), 0, KeyEvent.VK_END, KeyEvent.CHAR_UNDEFINED));
		});
	}

	/** Waits for the event thread to run what is queued before. */
	public static void settle() throws Exception
	{
		SwingUtilities.invokeAndWait(() -> { });
		SwingUtilities.invokeAndWait(() -> { });
	}

	/** Starts the program's main class in a JVM of its own, as the user starts it in that folder. */
	public static Process start(Path dir, String mainClass, String... args) throws IOException
	{
		List<String> command = new ArrayList<>(List.of(System.getProperty("java.home") + "/bin/java", mainClass));
		command.addAll(List.of(args));
		ProcessBuilder pb = new ProcessBuilder(command);
		pb.environment().put("CLASSPATH", System.getProperty("java.class.path"));
		pb.environment().put("PATH", dir + File.pathSeparator + System.getenv("PATH"));
		return pb.directory(dir.toFile()).redirectErrorStream(true)
			.redirectOutput(dir.resolve(mainClass + ".out").toFile()).start();
	}

	public static int exitOf(Process p) throws InterruptedException
	{
		if (!p.waitFor(WAIT_MS, TimeUnit.MILLISECONDS))
			fail("still running: " + p);
		return p.exitValue();
	}

	@SuppressWarnings("removal")
	public static void trapExit()
	{
		System.setSecurityManager(new SecurityManager() {
			@Override
			public void checkPermission(Permission perm)
			{
			}

			@Override
			public void checkExit(int status)
			{
				exitStatus = status;
				throw new SecurityException("System.exit(" + status + ")");
			}
		});
	}

	/** For a run that ends in GUIManager.restart: ucstart.exe only notes that it ran. */
	public static void trapRestart() throws IOException
	{
		InstallFolder.script("ucstart.exe", "echo \"$@\" > restarted");
		trapExit();
	}

	/** Waits for the program to run ucstart.exe and end, as a restart does. */
	public static void restarted() throws InterruptedException
	{
		until("the program to end", () -> exitStatus != null);
		assertEquals(0, exitStatus);
		until("ucstart.exe to run", () -> new File("restarted").exists());
	}

	@SuppressWarnings("removal")
	public static void releaseExit()
	{
		System.setSecurityManager(null);
	}

	/** Every component within, a menu's items included. */
	public static List<Component> all(Container in)
	{
		List<Component> list = new ArrayList<>();
		Component[] children = in instanceof JMenu ? ((JMenu) in).getMenuComponents() : in.getComponents();
		for (Component c : children) {
			list.add(c);
			if (c instanceof Container)
				list.addAll(all((Container) c));
		}
		return list;
	}
}
