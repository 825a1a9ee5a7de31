package com.ibm.uc.gui.utility;

import com.ibm.uc.log.UCLog;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.Toolkit;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.BorderFactory;
import javax.swing.JPanel;
import javax.swing.JWindow;
import javax.swing.SwingUtilities;

/** This class is to display the splash screen when the program is starting up.
 There can only be one splash screen at a time (singleton). Displaying it
 more than once will have no effect until the screen is hidden again.<BR>
 <BR>
 Displays a splash screen using the {@link Resources#SPLASH_IMAGE} image,
 with the TXT_SplashScreenText string drawn over it.<BR>
 <BR>
 For testing the screen please see {@link #main}. */

public class Splash extends JWindow {
    static Logger logger = UCLog.logger;

    /** The priavte singleton instance used by this class. */
    private static Splash splashInstance = null;

    /** This creates a private instance of the splash screen. */
    private Splash() {
        initComponent();
    }

    /** Centers this component on the screen */
    private void centerOnScreen() {
        Dimension screen = Toolkit.getDefaultToolkit().getScreenSize();
        // This reads the current size, so pack must run first.
        Dimension compSize = getSize();

        // Centers this single component on the screen.
        int xPos = (screen.width - compSize.width) / 2;
        int yPos = (screen.height - compSize.height) / 2;
        setLocation(xPos, yPos);
    }

    /** Inits this window's view. */
    private void initComponent() {
        setContentPane(createImagePanel());
        // The text sits at fixed pixel coordinates over the splash image, in a glass pane so it
        // draws on top.
        setGlassPane(createCopyrightPanel(26, 324, 425, 48));
        // A glass pane is hidden by default.
        getGlassPane().setVisible(true);
        // Pack comes before centering because centerOnScreen uses the packed size.
        pack();
        centerOnScreen();
    }

    /** Creates the panel that is displayed on the splash screen */
    private JPanel createImagePanel() {
        JPanel panel = new JPanel(new BorderLayout());
        panel.setBorder(BorderFactory.createMatteBorder(0, 0, 1, 0, Color
                .black));
        panel.add(new ImageComponent(Resources
                .getResource(Resources.SPLASH_IMAGE)));
        return panel;
    }

    /** Creates a panel with copyright information at the specified position */
    private JPanel createCopyrightPanel(int x, int y, int width, int height) {
        JPanel panel = new JPanel();
        // A null layout makes setBounds below decide the text position.
        panel.setLayout(null);
        Insets insets = panel.getInsets();
        UcTextPanel copyright = new UcTextPanel(new StringBuffer("\n").append(
                Resources.STRINGS.get("TXT_SplashScreenText")).toString());
        copyright.setFont(Resources.getFont(Resources.FONT_SMALLER, false)); 
        panel.add(copyright);
        copyright.setBounds(x + insets.left, y + insets.top, width, height);
        // Transparent so the splash image shows through the glass pane
        panel.setOpaque(false);
        return panel;
    }

    /**
     * Displays the splash screen for the application. There can only be one
     * splash screen at a time.
     *  
     */
    public static void showSplashScreen() {
        // The instance is built on the calling thread, but it is shown on the event dispatch
        // thread.
        if (splashInstance == null) {
            splashInstance = new Splash();
        }

        logger.log(Level.FINE, "Displaying splash screen");

        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                splashInstance.show();
            }
        });
    }

    /**
     * Displays the splash screen for a set amount of time. This will
     * display the splash screen and start a new thread that will be
     * blocked for at least <I>millis</I> time. Once its time is up the
     * splash screen will hide itself.
     *  
     */
    public static void showSplashScreen(final long millis) {
        showSplashScreen();

        // The hide is timed on a separate thread so the caller isn't blocked.
        new Thread() {
            public void run() {
                try {
                    Thread.sleep(millis);
                } catch (Exception e) {
                    logger.log(Level.SEVERE,
                            "This exception shouldn't happen", e);
                }
                // The screen is hidden even if the sleep is interrupted early.
                hideSplashScreen();
            }
        }.start();
    }

    /**
     * Hides the splash screen. If no splash screen is displayed, an error is
     * logged and nothing else happens.
     *  
     */
    public static void hideSplashScreen() {
        // The null check runs on the calling thread, before any queued hide has cleared the
        // instance.
        if (splashInstance == null) {
            logger.log(Level.SEVERE, "There is no splash screen to hide");
            return;
        }

        logger.log(Level.FINE, "Hiding splash screen");

        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                if (splashInstance != null) {
                    splashInstance.hide();
                }
                // Clearing the instance lets the next showSplashScreen build a new window.
                splashInstance = null;
            }
        });
    }

    /** Shows the splash screen for 20 seconds. */
    public static void main(String args[]) {
        try {
            showSplashScreen(20000);
        } catch (Exception e) {
        }
    }
}
