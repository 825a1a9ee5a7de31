package com.ibm.uc;

import com.ibm.uc.gui.model.sm.SmGuiInfo;
import com.ibm.uc.gui.sm.SmMainFrame;
import com.ibm.uc.gui.utility.Resources;
import com.ibm.uc.util.Task;
import com.ibm.uc.util.UcSdk;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Comparator;
import java.util.concurrent.Callable;
import java.util.stream.Stream;

import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;
import javax.swing.text.JTextComponent;

/**
 * Runs the program in self-managed mode inside a test, as a user starts it in its install
 * folder, and drives its GUI: actions on the event thread, answers to its message dialogs.
 */
public final class SelfManaged
{
	/** Starts UCMain in self-managed mode in the (fresh) install folder; returns its main frame. */
	public static SmMainFrame start() throws Exception
	{
		InstallFolder.set("uc.properties", "firstTime", "no", "smbMode", "no", "smbServer", "no");
		UCMain.main(new String[0]);
		return SmGuiInfo.getInstance().getSmMainFrame();
	}

	public static void onEdt(Runnable action) throws Exception
	{
		SwingUtilities.invokeAndWait(action);
	}

	/** Builds a component on the event thread. */
	public static <T> T created(Callable<T> action) throws Exception
	{
		Object[] result = {null};
		SwingUtilities.invokeAndWait(() -> {
			try {
				result[0] = action.call();
			} catch (Exception e) {
				throw new IllegalStateException(e);
			}
		});
		return (T)result[0];
	}

	/** Waits for a window of a type to show (a modal dialog a menu item opened). */
	public static <T extends Window> T opened(Class<T> type) throws Exception
	{
		Window[] found = {null};
		waitFor(() -> {
			for (Window w : Window.getWindows())
				if (type.isInstance(w) && w.isShowing())
					found[0] = w;
			return found[0] != null;
		});
		return type.cast(found[0]);
	}

	/**
	 * Runs an action on the event thread and answers the message dialog it opens with OK;
	 * returns the dialog's text, null if none opened within 10 s.
	 */
	public static String answer(Runnable action) throws Exception
	{
		String[] text = {null};
		Thread watcher = new Thread(() -> {
			for (long end = System.currentTimeMillis() + 10000; text[0] == null && System.currentTimeMillis() < end;) {
				for (Window w : Window.getWindows()) {
					JOptionPane pane = w instanceof JDialog && w.isShowing() ? find((JDialog)w, JOptionPane.class, "") : null;
					if (pane != null) {
						Object message = pane.getMessage();
						text[0] = message instanceof JTextComponent ? ((JTextComponent)message).getText() : String.valueOf(message);
						SwingUtilities.invokeLater(() -> pane.setValue(JOptionPane.OK_OPTION));
					}
				}
				pause(100);
			}
		});
		watcher.start();
		onEdt(action);
		watcher.join();
		return text[0];
	}

	/** The first component of a type under root whose text (buttons, labels) is the given one; any text if "". */
	public static <T extends Component> T find(Container root, Class<T> type, String text)
	{
		for (Component c : root instanceof JMenu ? ((JMenu)root).getMenuComponents() : root.getComponents()) {
			if (type.isInstance(c) && (text.isEmpty() || text.equals(textOf(c))))
				return type.cast(c);
			T inner = c instanceof Container ? find((Container)c, type, text) : null;
			if (inner != null)
				return inner;
		}
		return null;
	}

	/** The menu item of the main frame labelled with a string of strings/surfin.rpo. */
	public static JMenuItem menuItem(SmMainFrame frame, String key)
	{
		return find(frame.getJMenuBar(), JMenuItem.class, Resources.STRINGS.get(key));
	}

	/** Waits up to 90 s for the task of an action (0 list, 5 scheduler list, ...) to end, finished or failed. */
	public static Task finished(int action) throws Exception
	{
		Task[] task = {null};
		waitFor(() -> {
			for (Task t : UcSdk.getInstance().getAllTasks())
				if (t.getAction() == action && t.getStatus() >= 2)
					task[0] = t;
			return task[0] != null;
		});
		return UcSdk.getInstance().getTask(task[0].getTaskID());
	}

	public static void waitFor(Callable<Boolean> condition) throws Exception
	{
		for (long end = System.currentTimeMillis() + 90000; !condition.call(); pause(200))
			if (System.currentTimeMillis() > end)
				throw new AssertionError("timed out");
	}

	/** Copies a folder tree. */
	public static void copy(Path from, Path to) throws IOException
	{
		try (Stream<Path> walk = Files.walk(from)) {
			for (Path p : (Iterable<Path>)walk.sorted(Comparator.naturalOrder())::iterator) {
				Path target = to.resolve(from.relativize(p).toString());
				if (Files.isDirectory(p))
					Files.createDirectories(target);
				else
					Files.copy(p, target);
			}
		}
	}

	private static String textOf(Component c)
	{
		return c instanceof AbstractButton ? ((AbstractButton)c).getText() : null;
	}

	private static void pause(long ms)
	{
		try {
			Thread.sleep(ms);
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
		}
	}
}
