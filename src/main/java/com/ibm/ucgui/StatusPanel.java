package com.ibm.ucgui;

import com.ibm.formatter.ImageComponent;
import com.ibm.surfin.Surfin;
import com.ibm.util.Log;
import com.ibm.util.Timer;

import ibm.upgrader.surfin.TextRepository;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.net.URL;
import java.text.DateFormat;
import java.util.Date;
import java.util.TimeZone;

import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 *  This is the panel responsible for displaying live status information.
 */
public class StatusPanel extends JPanel implements ActionListener {

    public final static String FILE_SEP = System.getProperty("file.separator");
    public static TextRepository STRINGS = Surfin.STRINGS;
    
    // Default Fonts
    final static Font STATUS_MSG_FONT = new Font("SansSerif", Font.PLAIN, 14);
    final static Font STATUS_BYTES_FONT = new Font("SansSerif", Font.PLAIN, 12);

    // Default background color.
    final static Color STATUS_COLOR = MainFrame.ACCENT_COLOR;

    // Default location of icons depicting update operations.
    static URL PRODUCT_ICON;
    static URL NETWORK_ICON;
    static URL INSTALLABLE_ICON;
    static URL UNINSTALLABLE_ICON;
    static URL INSTALLED_ICON;
    static URL STATUS_ICON;
    static URL SELECTING_ICON;
    static URL DOWNLOADING_ICON;
    static URL INSTALLING_ICON;

    static {
        // Any failure here logs and ends the whole process while the class is loading. The icons
        // are file URLs under Surfin.DIRECTORY/icons, and INSTALLING_ICON uses the same
        // product.gif as PRODUCT_ICON.
        try {
            PRODUCT_ICON = new URL("file:///" + Surfin.DIRECTORY + "icons" + FILE_SEP + "product.gif");
            NETWORK_ICON = new URL("file:///" + Surfin.DIRECTORY + "icons" + FILE_SEP + "network.gif");
            INSTALLABLE_ICON = new URL("file:///" + Surfin.DIRECTORY + "icons" + FILE_SEP + "install.gif");
            UNINSTALLABLE_ICON = new URL("file:///" + Surfin.DIRECTORY + "icons" + FILE_SEP + "uninstal.gif");
            INSTALLED_ICON = new URL("file:///" + Surfin.DIRECTORY + "icons" + FILE_SEP + "history.gif");
            STATUS_ICON = new URL("file:///" + Surfin.DIRECTORY + "icons" + FILE_SEP + "status.gif");
            SELECTING_ICON = new URL("file:///" + Surfin.DIRECTORY + "icons" + FILE_SEP + "select.gif");
            DOWNLOADING_ICON = new URL("file:///" + Surfin.DIRECTORY + "icons" + FILE_SEP + "waiting.gif");
            INSTALLING_ICON = new URL("file:///" + Surfin.DIRECTORY + "icons" + FILE_SEP + "product.gif");
        }
        catch(Exception exc) {
            Log.put("Unable to create status icons.");
            System.exit(0);
        }
    }

    // UI Elements
    private ImageComponent m_statusIcon;
    private JLabel m_messageText;
    private JLabel m_remainingTitle;
    private JLabel m_remainingValue;
    private JLabel m_receivedTitle;
    private JLabel m_receivedValue;
    private JLabel m_timeTitle;
    private JLabel m_timeValue;

    // This timer drives the updates of the displayed time.
    private Timer m_clock;

    /** Builds the panel and starts the clock. */
    public StatusPanel() {
        setBackground(STATUS_COLOR);
        // Grid: columns 0-1 icon, 2-15 message, 16-21 bytes remaining, 22-27 bytes received, 28-31
        // time, over two rows.
        GridBagLayout gbl = new GridBagLayout();
        setLayout(gbl);
    
        // Create the components.
        m_messageText = new JLabel("", JLabel.LEFT);
        m_messageText.setFont(STATUS_MSG_FONT);
        m_remainingTitle = new JLabel(STRINGS.get("STS_BYTES_REMAINING"), JLabel.CENTER);
        m_remainingTitle.setFont(STATUS_BYTES_FONT);
        // A single space rather than empty text gives the value label a text height before any
        // bytes are shown.
        m_remainingValue = new JLabel(" ", JLabel.CENTER);
        m_remainingValue.setFont(STATUS_BYTES_FONT);
        m_receivedTitle = new JLabel(STRINGS.get("STS_BYTES_RECEIVED"), JLabel.CENTER);
        m_receivedTitle.setFont(STATUS_BYTES_FONT);
        m_receivedValue = new JLabel(" ", JLabel.CENTER);
        m_receivedValue.setFont(STATUS_BYTES_FONT);
        m_timeValue = new JLabel("", JLabel.CENTER);
        m_timeValue.setFont(STATUS_MSG_FONT);

        // Make the messages take up as much room as possible.
        GridBagConstraints gbc = new GridBagConstraints();
        gbc.weighty = 0;
        gbc.weightx = 100;
        gbc.anchor = GridBagConstraints.WEST;
        // Only the message gets horizontal weight, so it takes all the extra width.
        add(m_messageText, gbl, gbc, 2, 0, 14, 2);
    
        // Now place the 'bytes' received status in the center.
        gbc.fill = GridBagConstraints.BOTH;
        // gbc is reused below, so this fill and anchor also apply to the time label.
        gbc.anchor = GridBagConstraints.CENTER;
        gbc.weightx = 0;
        gbc.weighty = 50;
        add(m_remainingTitle, gbl, gbc, 16, 0, 6, 1);
        gbc.weightx = 0;
        add(m_remainingValue, gbl, gbc, 16, 1, 6, 1);
        gbc.weightx = 0;
        add(m_receivedTitle, gbl, gbc, 22, 0, 6, 1);
        gbc.weightx = 0;
        add(m_receivedValue, gbl, gbc, 22, 1, 6, 1);

        // Now place the time on the right.
        gbc.weightx = 0;
        add(m_timeValue, gbl, gbc, 28, 0, 4, 2);

        // Now create the clock to show time.
        m_clock = new Timer();
        // Each timer event reaches actionPerformed, which redraws the time.
        m_clock.addActionListener(this);
        m_clock.continuous(1000);  // We want an action event once a second.
        
        // During initialization, only show the message.
        m_remainingTitle.setVisible(false);
        // Only the titles are hidden here. The value labels stay visible and show a blank.
        m_receivedTitle.setVisible(false);
    }

    /** This method should be called just before the user closes the window so the
        clock can shut down cleanly. */
    public void shutdown() {
        // Detach before stopping so that no further tick updates the label.
        m_clock.removeActionListener(this);
        m_clock.stop();
    }

    /** This luxury method is used to save some typing by adding a component at the
        given grid position and size. */
    public void add(Component comp, GridBagLayout gbl, GridBagConstraints gbc, int x, int y, int w, int h) {
        gbc.gridx = x;
        gbc.gridy = y;
        gbc.gridwidth = w;
        gbc.gridheight = h;
        // setConstraints stores a copy, so callers may keep changing gbc for the next component.
        gbl.setConstraints(comp, gbc);
        add(comp);
    }

    public void actionPerformed(ActionEvent evt) {
        // Only clock ticks are handled. The time is shown in medium format in the default time
        // zone.
        if (evt.getSource() == m_clock) {
            DateFormat df = DateFormat.getTimeInstance(DateFormat.MEDIUM);
            df.setTimeZone(TimeZone.getDefault());
            m_timeValue.setText(df.format(new Long((new Date()).getTime())));
        }
    }

    /** This method sets the status message in the panel. */
    public void setStatusMsg(String message) {
        m_messageText.setText(message);
        m_messageText.invalidate();
        validate();
    }

    /** This method changes the status icon currently on the screen. */
    public void setStatusIcon(URL iconURL) {
        Log.put("setStatusIcon:  to " + iconURL);
        try {
            // On the first call there is no icon yet, and any exception from removing it is
            // ignored.
            remove(m_statusIcon);
        }
        catch(Exception exc) { }
        m_statusIcon = new ImageComponent(iconURL);
        m_statusIcon.setSize(30, 30);
        GridBagConstraints gbc = new GridBagConstraints();
        gbc.weighty = 0;
        gbc.weightx = 0;
        gbc.anchor = GridBagConstraints.CENTER;
        // The icon occupies cells 0-1 of both rows, to the left of the message.
        add(m_statusIcon, (GridBagLayout) getLayout(), gbc, 0, 0, 2, 2);
    }

    /** This method shows the bytes remaining and bytes received. */
    public void showBytes(int remaining, int received) {
        m_remainingValue.setText(String.valueOf(remaining));
        m_receivedValue.setText(String.valueOf(received));
        // The remaining-bytes title stands for all four labels. hideBytes hides all four again.
        if (m_remainingTitle.isVisible() == false) {
            m_remainingTitle.setVisible(true);
            m_receivedTitle.setVisible(true);
            m_remainingValue.setVisible(true);
            m_receivedValue.setVisible(true);
        }

        // This will force a resizing of the row to fit the needed font size.
        m_remainingValue.invalidate();
        m_receivedValue.invalidate();

        // This clears any visual artifacts and resizes if necessary.
        validate();
    }

    /** Hide the bytes previously displayed as requested. */
    public void hideBytes() {
        m_remainingTitle.setVisible(false);
        m_receivedTitle.setVisible(false);
        m_remainingValue.setVisible(false);
        m_receivedValue.setVisible(false);
    }
}
