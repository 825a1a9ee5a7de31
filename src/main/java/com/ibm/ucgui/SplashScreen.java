/*
 * Shows a progress window that combines a product image, a progress bar and an HTML message area,
 * and makes it visible as soon as it is built. Callers then drive it in two ways: they raise the
 * bar's count with increment, setCurrentOperations or complete, measured against the total set at
 * construction, and they replace the text with setStatus. The total and current counts are kept
 * only in the progress bar, so the getters read them back from it. The static DEFAULT_ values are
 * read during construction, so changing them affects only windows built afterwards.
 */
package com.ibm.ucgui;

import com.ibm.formatter.ImageComponent;
import com.ibm.html.HTMLPanel;
import com.ibm.reuse.ui.ProgressBarInit;
import com.ibm.util.Log;

import ibm.upgrader.tools.Tools;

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

public class SplashScreen extends JFrame {

    public final static int leftToRight = 0;
    public final static int rightToLeft = 1;

    /**
     * Fallback window to place the splash beside when no usable parent is given; when this is
     * null, the splash is centred on the screen instead.
     */
    public static JFrame DEFAULT_PARENT = null;
    /**
     * Window size in pixels, also used in the centring formula so the window and its position
     * agree.
     */
    public static int DEFAULT_WIDTH = 500;
    public static int DEFAULT_HEIGHT = 175;
    /**
     * Offset in pixels added to a parent's top-left corner, so a parent at (100, 200) puts the
     * splash at (130, 230).
     */
    public static int DEFAULT_X_OFFSET = 30;
    public static int DEFAULT_Y_OFFSET = 30;

    /**
     * Test driver: with a 55-character description the bar total is 40. Each second the bar
     * advances by one while a 15-character window slides one character along the text, so the last
     * step shows characters 39 to 53.
     */
    public static void main(String [] arg) throws Exception {
        String status = "This is status...";
        String desc = "This is a message to roll across the screen for a test.";
        SplashScreen pwin = new SplashScreen("Testing 1 2 3", desc.length() - 15);
        for(int i = 0;  i < (desc.length() - 15); i++ ) {
            pwin.increment();
            try {
                pwin.setStatus(status, desc.substring(i, i + 15));
                Thread.sleep(1000);
            } catch(Exception ignored) {}
        }
        System.exit(0);
    }

    public static final String FILE_SEP = System.getProperty("file.separator");
    public static final Color ACCENT_COLOR = SystemColor.menu;
    
    /**
     * Holds both the total and the current operation counts that the public getters and setters
     * expose.
     */
    private ProgressBarInit m_progressBar;
    private HTMLPanel m_htmlPanel = new HTMLPanel();
    /**
     * Kept so that setStatus(String) can rebuild the message with the last description still
     * shown.
     */
    private String m_status = "";
    private String m_description = "";
    
    /**
     * Builds the whole window and shows it before returning. The image URLs are formed from the
     * install directory; if a URL cannot be formed, the failure is only logged and construction
     * continues with a null URL.
     */
    public SplashScreen(String title, int totalOperations, JFrame parent, int orientation) {
    
        setTitle(title);

        URL url = null;

        try { url = new URL("file:///" + Tools.getUCInstallDir() + "graphics" + FILE_SEP + "statusproduct.gif"); }
        catch (Exception e) { Log.put("addProgressBar:  exception " + e.getMessage()); }

        // Blocks until loading of the progress-bar image has ended, so the bar is not created
        // while the image is still loading; an interruption here is only logged.
        MediaTracker tracker = new MediaTracker(this);
        Image image = Toolkit.getDefaultToolkit().getImage(url);
        tracker.addImage(image, 0);
        try { tracker.waitForID(0); }
    	catch (Exception e) { Log.put("addProgressBar:  exception " + e.getMessage()); }
        
    	m_progressBar = new ProgressBarInit(image);

    	m_progressBar.setPercentageText(false);
    	m_progressBar.setBackground(ACCENT_COLOR);
        // Must come after the bar is created, because the total is stored in the bar itself.
        setTotalOperations(totalOperations);
        
        try { url = new URL("file:///" + Tools.getUCInstallDir() + "graphics" + FILE_SEP + "JAVA.COMPAT.100.GIF"); }
        catch (Exception e) { Log.put("addProgressBar:  exception " + e.getMessage()); }

        ImageComponent imageComp = new ImageComponent(url); 

        Container contentPane = getContentPane();
        contentPane.setBackground(Color.white);
        // Border layout regions: the image on the left, the bar along the bottom and the messages
        // filling the middle.
        contentPane.add(imageComp, "West");
        contentPane.add(m_progressBar, "South");
        contentPane.add(m_htmlPanel, "Center");

        setSize(DEFAULT_WIDTH, DEFAULT_HEIGHT);

        // A parent sitting at the screen origin is treated like no parent and falls through to the
        // default-parent or centring rules.
        if (parent != null && !parent.getLocation().equals(new Point(0, 0))) {
		    setLocation(parent.getLocation().x + DEFAULT_X_OFFSET, parent.getLocation().y + DEFAULT_Y_OFFSET);
		}
		else if (DEFAULT_PARENT == null)
		{	
	    	    // Centres the window using integer division: on a 1280 by 1024 screen it goes to
	    	    // (390, 424).
	    	    Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
	        setLocation((screenSize.width - DEFAULT_WIDTH) / 2, (screenSize.height - DEFAULT_HEIGHT) / 2);
	    }
	    else {
		    setLocation(DEFAULT_PARENT.getLocation().x + DEFAULT_X_OFFSET, 
	    	                DEFAULT_PARENT.getLocation().y + DEFAULT_Y_OFFSET);
	}

        setVisible(true);
    }

    public SplashScreen(String title, int totalOperations, JFrame parent) {
        this(title, totalOperations, parent, leftToRight);
    }

    public SplashScreen(String title, int totalOperations, int orientation) {
        this(title, totalOperations, DEFAULT_PARENT, orientation);
    }

    public SplashScreen(String title, int totalOperations) {
        this(title, totalOperations, DEFAULT_PARENT, leftToRight);
    }

    public void setAnimationColor(Color color) { }
  
    public Color getAnimationColor() { return null; }

    public void setBarGraphColor(Color color) { }

    public Color getBarGraphColor() { return null; }
  
    /**
     * Fills the bar by setting the current count equal to the total.
     */
    public void complete() {
        setCurrentOperations(getTotalOperations());
    }

    /**
     * Adds the given count to the bar's current value and also echoes that count to standard
     * output.
     */
    public void increment(int operations) {
	    System.out.println("*************.increment:  " + operations);
	    m_progressBar.increaseValue(operations);
	}

    public void increment() {
        m_progressBar.increaseValue(1);
	}

   public void enableAnimation(boolean enable) { }

   public void setTotalOperations(int totalOperations) {
        m_progressBar.setMaximumValue(totalOperations);
	}

   public int getTotalOperations() {
        return m_progressBar.getMaximumValue();
	}

   public void setCurrentOperations(int currentOperations) {
        m_progressBar.setCurrentValue(currentOperations);
        }

   public int getCurrentOperations() {
        return m_progressBar.getCurrentValue();
   }

   /**
    * Replaces both lines of text and redraws the message area.
    */
   public void setStatus(String status, String description) {
        m_status = status;
        m_description = description;
        setMessages();
    }

    /**
     * Only the status line changes; the description set earlier is kept.
     */
    public void setStatus(String status) {
        m_status = status;
        setMessages();
    }

    /**
     * Rebuilds the panel content from scratch: the status becomes a centred level-3 heading above
     * the description as a level-4 heading, and both strings go into the markup as given.
     */
    private void setMessages() {
        m_htmlPanel.clear();
        m_htmlPanel.addHTML("<center><h3>" + m_status + "</h3><h4>" + m_description + "</h4></center>");
        // Lays the panel out again so the new content is displayed.
        m_htmlPanel.validate();
    } 
   
    public void freezeUpdates(boolean freeze) { }

    public String paramString() { return null; }
}
