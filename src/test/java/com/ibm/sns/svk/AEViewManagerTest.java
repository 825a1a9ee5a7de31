/*
 * Shows real Swing frames and checks how AEViewManager builds a view of a window and reports focus
 * changes to its listeners. Each change to components and each setView call runs on the event
 * thread through invokeAndWait. Gui.until waits for focus or showing state that the window system
 * sets later. Each test disposes its frame in finally.
 */
package com.ibm.sns.svk;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.FlowLayout;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

import com.ibm.sns.svk.io.AEOutput;
import com.ibm.uc.Gui;

class AEViewManagerTest
{
	@Test
	void viewOfFrameAndChangeEventWhenFocusMoves() throws Exception
	{
		// Synchronized because sendString may be called from the event thread while the test
		// thread reads the list.
		List<String> spoken = Collections.synchronizedList(new ArrayList<>());
		AEViewManager manager = new AEViewManager();
		// ItemColManager turns view events into text for the output, and only that text is
		// recorded.
		manager.addViewListener(new ItemColManager(new AEOutput() {
			public void sendString(String text, boolean stop, boolean talk) {
				spoken.add(text);
			}
		}));
		JFrame frame = new JFrame("view");
		JButton one = new JButton("One");
		JButton two = new JButton("Two");
		try {
			showWithFocusOnFirst(manager, frame, one, two);
			AEView view = manager.getView();
			List<Object> parts = new ArrayList<>();
			for (Object cvi : Collections.list(view.getComponentViewElements()))
				parts.add(((ComponentViewInfo)cvi).getComponent());
			// The view's elements must include the frame and both buttons; the list is printed if
			// the check fails.
			assertTrue(parts.containsAll(List.of(frame, one, two)), parts.toString());
			// Setting the view while One has focus speaks only One.
			assertEquals(List.of("One"), spoken);

			focus(two);
			SwingUtilities.invokeAndWait(() -> manager.setView(two));
			// Moving focus inside the same frame keeps the same view object and only reports the
			// new item.
			assertSame(view, manager.getView());
			assertEquals(List.of("One", "Two"), spoken);
		} finally {
			SwingUtilities.invokeAndWait(frame::dispose);
		}
	}

	@Test
	void viewRebuiltForAReplacedButtonIsKeptWhileNothingChanges() throws Exception
	{
		AEViewManager manager = new AEViewManager();
		JFrame frame = new JFrame("view");
		JButton one = new JButton("One");
		JButton two = new JButton("Two");
		JButton three = new JButton("Three");
		try {
			showWithFocusOnFirst(manager, frame, one, two);
			AEView first = manager.getView();

			SwingUtilities.invokeAndWait(() -> {
				frame.remove(two);
				frame.add(three);
				frame.validate();
			});
			// Waits until the window system actually shows the new button, so the rebuilt view can
			// include it.
			Gui.until("the third button to show", three::isShowing);
			SwingUtilities.invokeAndWait(() -> manager.setView(frame));
			AEView rebuilt = manager.getView();
			// Replacing a button makes setView build a new view object.
			assertTrue(rebuilt != first);

			SwingUtilities.invokeAndWait(() -> manager.setView(frame));
			// A second setView with nothing changed in the frame returns the same view.
			assertSame(rebuilt, manager.getView());
		} finally {
			SwingUtilities.invokeAndWait(frame::dispose);
		}
	}

	/** Shows the frame with the two buttons, focuses the first and sets the frame as the view. */
	private static void showWithFocusOnFirst(AEViewManager manager, JFrame frame, JButton one, JButton two) throws Exception
	{
		SwingUtilities.invokeAndWait(() -> {
			frame.getContentPane().setLayout(new FlowLayout());
			frame.add(one);
			frame.add(two);
			frame.pack();
			frame.setVisible(true);
		});
		focus(one);
		SwingUtilities.invokeAndWait(() -> manager.setView(frame));
	}

	private static void focus(JComponent c) throws Exception
	{
		SwingUtilities.invokeAndWait(c::requestFocusInWindow);
		// requestFocusInWindow only asks for focus; the wait holds until the component actually
		// owns it.
		Gui.until("the focus on " + c.getName(), c::isFocusOwner);
	}
}
