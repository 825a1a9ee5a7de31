package com.ibm.uc.gui;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.function.BooleanSupplier;

import javax.swing.AbstractButton;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;
import javax.swing.text.JTextComponent;

/**
 * What a user sees and does, for the tests that drive the program's windows: waits, finds windows
 * and components, clicks, and answers the program's message boxes (JOptionPane) with their first
 * option (OK, Yes) while answering is on, keeping the text of each.
 */
public final class Screen
{
	public static final List<String> messages = Collections.synchronizedList(new ArrayList<String>());
	private static volatile boolean answering = true;
	private static final Map<JOptionPane, Boolean> seen = new WeakHashMap<JOptionPane, Boolean>();

	static {
		Thread reader = new Thread(() -> {
			while (true) {
				for (Window w : Window.getWindows())
					if (w.isShowing())
						for (JOptionPane pane : all(w, JOptionPane.class))
							read(pane);
				try {
					Thread.sleep(100);
				} catch (InterruptedException e) {
					return;
				}
			}
		}, "Screen reader");
		reader.setDaemon(true);
		reader.start();
	}

	private static void read(JOptionPane pane)
	{
		synchronized (seen) {
			if (!seen.containsKey(pane)) {
				Object message = pane.getMessage();
				messages.add(message instanceof JTextComponent ? ((JTextComponent) message).getText() : String.valueOf(message));
				seen.put(pane, Boolean.FALSE);
			}
			if (answering && !seen.get(pane)) {
				seen.put(pane, Boolean.TRUE);
				SwingUtilities.invokeLater(() -> pane.setValue(Integer.valueOf(0)));
			}
		}
	}

	/** While off, message boxes stay open (their text is still kept). */
	public static void answer(boolean on)
	{
		answering = on;
	}

	public static void waitFor(String what, BooleanSupplier condition)
	{
		long end = System.currentTimeMillis() + 60000;
		while (!condition.getAsBoolean()) {
			if (System.currentTimeMillis() > end)
				throw new AssertionError("timed out waiting for " + what + "; messages: " + messages);
			try {
				Thread.sleep(100);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		}
	}

	/** Waits for a message box with this text, and takes it off the list. */
	public static void message(String text)
	{
		waitFor("message \"" + text + "\"", () -> messages.remove(text));
	}

	/** Waits for a showing window of this class. */
	public static <T extends Window> T window(Class<T> type)
	{
		List<T> found = new ArrayList<T>();
		waitFor("a " + type.getSimpleName() + " window", () -> {
			for (Window w : Window.getWindows())
				if (type.isInstance(w) && w.isShowing())
					return found.add(type.cast(w));
			return false;
		});
		return found.get(0);
	}

	public static <T extends Component> List<T> all(Container in, Class<T> type)
	{
		List<T> found = new ArrayList<T>();
		for (Component c : in.getComponents()) {
			if (type.isInstance(c))
				found.add(type.cast(c));
			if (c instanceof Container)
				found.addAll(all((Container) c, type));
		}
		return found;
	}

	public static AbstractButton button(Container in, String text)
	{
		for (AbstractButton b : all(in, AbstractButton.class))
			if (text.equals(b.getText()))
				return b;
		throw new AssertionError("no button " + text);
	}

	/** Clicks on the event thread without waiting, since a click may open a modal window. */
	public static void click(AbstractButton button)
	{
		SwingUtilities.invokeLater(button::doClick);
	}

	public static void onEdt(Runnable r) throws Exception
	{
		SwingUtilities.invokeAndWait(r);
	}
}
