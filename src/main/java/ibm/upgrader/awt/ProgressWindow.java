/*
 * Shows progress in its own frame: a JProgressBar along the bottom and a ScrollableHTMLPanel in
 * the centre carrying the title, status and description as HTML. The constructor lays these out,
 * sizes the window, places it near a parent or centres it on the screen, and leaves it visible.
 * The operation-count methods read and write the bar's value and maximum directly. The two
 * setStatus calls store text in fields that setMessages turns into a fresh panel body each time.
 */
package ibm.upgrader.awt;

import com.ibm.html.ScrollableHTMLPanel;

import java.awt.Color;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Image;
import java.awt.MediaTracker;
import java.awt.Point;
import java.awt.SystemColor;
import java.awt.Toolkit;
import java.net.URL;

import javax.swing.JFrame;
import javax.swing.JProgressBar;

public class ProgressWindow extends JFrame implements ProgressWindowImpl {
    /**
     * When set, windows created without a usable parent are placed at an offset from this frame
     * instead of being centred.
     */
    public static JFrame DEFAULT_PARENT = null;

    public static int DEFAULT_WIDTH = 400;
    public static int DEFAULT_HEIGHT = 230;
    public static int DEFAULT_X_OFFSET = 30;
    public static int DEFAULT_Y_OFFSET = 30;
	public static String DEFAULT_TITLE = "IBM Update Connector";

	private static int iProgress = 0;

	/**
	 * Demo: the bar's total equals the loop count, so the bar fills exactly as a 15-character
	 * window slides one character across desc every half second; the program then exits.
	 */
	public static void main(String[] arg) throws Exception {
		String status = "This is status...";
		String desc = "This is a message to roll across the screen for a test.";
		ProgressWindow pwin = new ProgressWindow("Testing 1 2 3 And a Whole Bunch More Gorp Like a Translated Message",desc.length()-15);
 		for (int i=0;i<desc.length() - 15;i++) {
 			pwin.increment();
			try {
				pwin.setStatus(status, desc.substring(i,i+15));
				Thread.sleep(500);	
			} catch (Exception e) {}
		}
		System.exit(0);
	}

	public static final String FILE_SEP = System.getProperty("file.separator");

	public static final Color ACCENT_COLOR = SystemColor.menu;

	private JProgressBar m_progressBar;
	private ScrollableHTMLPanel m_htmlPanel = new ScrollableHTMLPanel();
	private String m_status = "";
	private String m_description = "";
	private String m_title = "";
	
	public ProgressWindow (String title, int totalOperations, JFrame parent, int orientation) {
		m_title = title;
		setTitle(DEFAULT_TITLE);
		URL url = null;
		try {
			url = new URL("file:///" + ibm.upgrader.tools.Tools.getUCInstallDir() + "graphics" + FILE_SEP + "statusproduct.gif");
		} catch (Exception e) {
			ibm.upgrader.tools.Tools.put ("addProgressBar:  exception " + e.getMessage());
		}

		MediaTracker tracker = new MediaTracker(this);
        Image image = Toolkit.getDefaultToolkit().getImage(url);
        tracker.addImage(image,0);
        try {
            tracker.waitForID(0);
        } catch (Exception e) {
			ibm.upgrader.tools.Tools.put ("addProgressBar:  exception " + e.getMessage());
 		}
		
 		// The bar runs from 0 to totalOperations and starts at 0.
 		m_progressBar = new JProgressBar (0, totalOperations);
		
    	Container con = this.getContentPane();
		con.add (m_progressBar,"South");
		con.add (m_htmlPanel,"Center");
		con.setBackground (Color.white);

		setSize (DEFAULT_WIDTH,DEFAULT_HEIGHT);

		// A parent sitting at (0,0) is treated as unplaced. The window then falls back to
		// DEFAULT_PARENT, or centres itself: on a 1920 by 1080 screen it goes to ((1920-400)/2,
		// (1080-230)/2) = (760, 425).
		if (parent != null && (!parent.getLocation().equals(new Point(0,0)))) {
			setLocation (parent.getLocation().x + DEFAULT_X_OFFSET, parent.getLocation().y + DEFAULT_Y_OFFSET);
		}
		else {
			if (DEFAULT_PARENT == null) {
				Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
				setLocation ((screenSize.width - DEFAULT_WIDTH)/2, (screenSize.height - DEFAULT_HEIGHT)/2);
			}
			else
				setLocation (DEFAULT_PARENT.getLocation().x + DEFAULT_X_OFFSET, DEFAULT_PARENT.getLocation().y + DEFAULT_Y_OFFSET);
		}						

		// Callers receive a window that is already on screen.
		setVisible (true);
	}
	public ProgressWindow (String title, int totalOperations, JFrame parent) {
		this (title, totalOperations, parent, leftToRight);
	}

	public ProgressWindow (String title, int totalOperations, int orientation) {
		this (title, totalOperations, DEFAULT_PARENT, orientation);
	}

	public ProgressWindow (String title, int totalOperations) {
		this (title, totalOperations, DEFAULT_PARENT, leftToRight);
	}

	public void setAnimationColor (Color color) {
	}

	public Color getAnimationColor () {
		return null;
	}

	public void setBarGraphColor (Color color) {
	}

	public Color getBarGraphColor () {
		return null;
	}

	/**
	 * Moves the bar to whatever its maximum is at the moment of the call.
	 */
	public void complete () {
		setCurrentOperations (getTotalOperations());
	}
	
	public void increment (int operations) {
		System.out.println ("*************" + ".increment......... operations. .. ****:  "  + operations);

		// iProgress is static, so this total is shared by every ProgressWindow; the bar itself
		// advances from its own current value.
		iProgress = iProgress + operations;
		// JProgressBar's model clamps the value to its range, so overshooting stops at the maximum
		// and a negative amount stops at 0.
		m_progressBar.setValue (m_progressBar.getValue() + operations);
	}
	public void increment () {
		// Advances only the bar, leaving iProgress unchanged.
		m_progressBar.setValue (m_progressBar.getValue()+1);
	}

	public void enableAnimation (boolean enable) {
	}

	public void setTotalOperations (int totalOperations) {
		// Changing the maximum leaves the value alone, so the filled fraction shifts without a
		// call to setCurrentOperations.
		m_progressBar.setMaximum (totalOperations);
	}

	public int getTotalOperations () {
		return m_progressBar.getMaximum ();
	}

	public void setCurrentOperations (int currentOperations) {
		m_progressBar.setValue (currentOperations);
	}

	public int getCurrentOperations () {
		return m_progressBar.getValue ();
	}

	public void setStatus (String status, String description) {
		m_status = status;
		m_description = description;
		setMessages();
	}

	/**
	 * Keeps the previous description, so it stays on screen under the new status.
	 */
	public void setStatus (String status) {
		m_status = status; 
		setMessages();
	}
	
	/**
	 * The whole body is rebuilt on each call: a centred heading for the title, then the status, a
	 * paragraph break and the description. The strings go in unescaped, so any markup in them is
	 * rendered. validate makes the panel lay out the new content.
	 */
	private void setMessages () {
		m_htmlPanel.clear ();
		m_htmlPanel.addHTML ("<center><h4>" + m_title + "</h4></center>" + m_status + "<p>" + m_description);
		m_htmlPanel.validate ();
	}
	
	public void freezeUpdates (boolean freeze) {}

	public String paramString() {
		return null;
	}
}
