package com.ibm.uc.gui.utility;

import com.ibm.uc.administrator.RemoteException;
import com.ibm.uc.log.UCLog;
import com.ibm.uc.util.Task;
import com.ibm.uc.util.UcSdk;

import ibm.upgrader.surfin.TextRepository;
import ibm.upgrader.tools.Tools;

import java.awt.Font;
import java.net.URL;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Locale;
import java.util.TimeZone;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JLabel;

/**
 * A class to hold the resources that will be used by this product.
 */
public class Resources {

    // A string object to hold the location of the install directory.
    public static final String INSTALL_DIR = Tools.getUCInstallDir();

    // local file separator
    public static final String FILE_SEP = System.getProperty("file.separator");

    // The wizard header image
    public static final String IBM_WIZARD_HEADER = "/icons/images/SMBMasthead.jpg";

    // The IBM-masthead.jpg image
    public static final String IBM_SMB_HEADER = "/icons/images/IBM-masthead.jpg";

    // The Update Connector masthead image
    public static final String IBM_SM_MASTHEAD = "/icons/images/IBM-Update-Connector-Masth.jpg"; 

    // The frame icon
    public static final String UC_ICON = "/icons/Uc.jpg";

    // The large Update Connector icon
    public static final String UC_ICON_LARGE = "/icons/Update-Connector-Large.gif";

    // The image for the left side of the wizard
    public static final String MODE_WIZARD_LEFT_IMAGE = "/icons/images/Update-Connector-New-Welcom.jpg";

    // A selected checkbox
    public static final String CHECKBOX_SELECTED = "/icons/checkbox-selected.gif";

    // A non-selected checkbox
    public static final String CHECKBOX_UNSELECTED = "/icons/checkbox-.gif";

    // The Splash screen for the product
    public static final String SPLASH_IMAGE = "/icons/images/Splash-screen6.jpg";

    // The Running machine
    public static final String RUNNING_MACHINE = "/icons/Runningmachine.gif";

    // The Offline machine
    public static final String OFFLINE_MACHINE = "/icons/Offline-machine.gif";

    // The Online machine
    public static final String ONLINE_MACHINE = "/icons/Online-machine.gif";

    // The "you already downloaded this update" node
    public static final String DOWNLOADED_UPDATE = "/icons/Downloaded-update.gif";

    // The "Here's an update" node
    public static final String LISTED_UPDATE = "/icons/Listed-update.gif";

    // The scheduled task icon for the tree
    public static final String SCHEDULED_TASK = "/icons/Scheduled-task.gif";

    // The running task icon for the tree
    public static final String RUNNING_TASK = "/icons/Running-task.gif";

    // The finished task icon for the tree
    public static final String FINISHED_TASK = "/icons/Finished-task.gif";

    // The failed task icon for the tree
    public static final String FAILED_TASK = "/icons/Failed-task.gif";

    // The icon for the tree when it is NOT expandable
    public static final String EXPANDED_ICON = "/icons/Expanded-icon.jpg";

    // The icon for the tree when it is expandable
    public static final String COLLAPSED_ICON = "/icons/Collapsed-icon.jpg";

    // The icon for the List Updates button when it is enabled
    public static final String ENABLED_LIST_UPDATES = "/icons/U_List-Updates.jpg";

    // The icon for the Download button when it is enabled
    public static final String ENABLED_DOWNLOAD_UPDATES = "/icons/U_Download.jpg";

    // The icon for the Install button when it is enabled
    public static final String ENABLED_INSTALL_UPDATES = "/icons/U_Install.jpg";

    // The icon for the Create New Task button when it is enabled
    public static final String ENABLED_NEW_TASK = "/icons/U_New-Task.jpg";

    // The icon for the List button when the mouse is over it
    public static final String OVER_LIST_UPDATES = "/icons/S_List-Updates.jpg";

    // The icon for the Download button when the mouse is over it
    public static final String OVER_DOWNLOAD_UPDATES = "/icons/S_Download.jpg";

    // The icon for the Install button when the mouse is over it
    public static final String OVER_INSTALL_UPDATES = "/icons/S_Install.jpg";

    // The icon for the Create New Task button when the mouse is over it
    public static final String OVER_NEW_TASK = "/icons/S_New-Task.jpg";

    // The icon for the List button when it is disabled
    public static final String UNABLED_LIST_UPDATES = "/icons/I_List-Updates.jpg";

    // The icon for the Download button when it is disabled
    public static final String UNABLED_DOWNLOAD_UPDATES = "/icons/I_Download.jpg";

    // The icon for the Install button when it is disabled
    public static final String UNABLED_INSTALL_UPDATES = "/icons/I_Install.jpg";

    // The icon for the Create New Task button when it is disabled
    public static final String UNABLED_NEW_TASK = "/icons/I_New-Task.jpg";

    // The Java logo
    public static final String JAVA_LOGO = "/icons/JAVA.COMPAT.60.GIF";

    // The icons for the multisystem button
    public static final String ENABLED_MFD = "/icons/U_Multisystem.jpg";

    /**
     * Mouse-over image for the multisystem button, following the S_ prefix used by the other
     * mouse-over icons.
     */
    public static final String OVER_MFD = "/icons/S_Multisystem.jpg";

    /**
     * Disabled image for the multisystem button, following the I_ prefix used by the other
     * disabled icons.
     */
    public static final String UNABLED_MFD = "/icons/I_Multisystem.jpg";

    // The license agreement in the html directory
    public static final String LICENSE_FILE_NAME = new StringBuffer("file:///")
            .append(INSTALL_DIR).append("html").append(FILE_SEP).append(
                    "lagree.htm").toString();

    // To use for setting fonts in a more global non verbose way
    private static String FONT_NAME = "arial";

    /**
     * Font types for getFont. Each adds to the default button font size: LARGE +6, MEDIUM +4,
     * SMALL +2, SMALLER +0.
     */
    public static final int FONT_LARGE = 1;

    public static final int FONT_MEDIUM = 2;

    public static final int FONT_SMALL = 3;

    public static final int FONT_SMALLER = 4;

    private static Logger logger = UCLog.logger;

    /**
     * The static block below assigns this. Static initializers run in source order, so that
     * assignment replaces this null.
     */
    public static TextRepository STRINGS = null;

    /**
     * Created on first use by the show...Help methods, then reused by all three.
     */
    public static HelpManager helpManagerInstance = null;

    /**
     * This is a file path built on INSTALL_DIR, not a classpath resource like the constants above.
     * "icons" is appended straight after INSTALL_DIR, so INSTALL_DIR has to end with a separator.
     * INSTALL_DIR and FILE_SEP must stay declared above every field that uses them, because
     * initializers run in source order.
     */
    public static Icon iUpdateSelected = new ImageIcon(new StringBuffer(
            String.valueOf(INSTALL_DIR)).append("icons").append(
            System.getProperty("file.separator")).append("Listed-update.gif")
            .toString());

    /**
     * Same path rule as iUpdateSelected.
     */
    public static Icon iUpdateNotSelected = new ImageIcon(new StringBuffer(
            String.valueOf(INSTALL_DIR)).append("icons").append(
            System.getProperty("file.separator")).append(
            "Downloaded-update.gif").toString());

    static {
        // Loading the string repository from the strings directory.
        STRINGS = new TextRepository(new StringBuffer(String
                .valueOf(INSTALL_DIR))
                .append("strings")
                .append(FILE_SEP)
                .append("surfin.rpo").toString());
    }

    /**
     * Loads a resource relative to this class. If the resource can't be
     * found, an error is logged and null is returned.
     */
    public static URL getResource(String name) {
        logger.log(Level.FINE, new StringBuffer("Getting resource: ").append(
                name).toString());

        // A name starting with "/" is looked up from the classpath root. Any other name is looked
        // up relative to this class's package.
        URL url = Resources.class.getResource(name);
        
        // A missing resource is logged and still returned as null, so callers must handle null.
        if (url == null) {
            logger.log(Level.SEVERE,
                    new StringBuffer("Couldn't find the specified resource: ")
                            .append(name).toString());
        }

        return url;
    }

    /**
     * Returns a font whose size is the default button font size enlarged
     * according to the requested font type, either bold or plain.
     */
    public static Font getFont(int fontType, boolean bold) {
        // The base size comes from the look-and-feel font of a new button. For example, a default
        // of 12 gives 18 for FONT_LARGE.
        int size = new JButton().getFont().getSize();

        // Fluff the size as need be
        switch (fontType) {
        // An unknown fontType leaves the size unchanged, the same as FONT_SMALLER.
        case Resources.FONT_LARGE:
            size += 6;
            break;
        case Resources.FONT_MEDIUM:
            size += 4;
            break;
        case Resources.FONT_SMALL:
            size += 2;
            break;
        case Resources.FONT_SMALLER:
            size += 0;
            break;
        }

        // Determine the overriding boldness
        int style = Font.PLAIN;
        if (bold) {
            style = Font.BOLD;
        }

        // KO, ZH, JA text needs additional handling
        // use font in locale unless code is added for each language
        String sLang = Locale.getDefault().getLanguage();
        // The language code is upper-cased so that "ko", "zh" and "ja" match the checks below.
        sLang = sLang.toUpperCase();
        Font fontUsed;
        if (sLang.equals("KO") || sLang.equals("ZH") || sLang.equals("JA")) {
            // For these languages only the font name comes from a label's look-and-feel font.
            // Style and size still come from the request.
            JLabel dummy = new JLabel();
            fontUsed = new Font(dummy.getFont().getName(), style, size);
        } else {
            // return the actual font
            fontUsed = new Font(FONT_NAME, style, size);
        }
        return fontUsed;
    }

    /**
     * Show help in browser
     */
    public static void showHelpinBrowser() {
        // Created lazily and kept for the life of the class.
        if (helpManagerInstance == null) {
            helpManagerInstance = new HelpManager();
        }

        helpManagerInstance.showHelp();
    }

    public static void showSmHelpinBrowser() {
        if (helpManagerInstance == null) {
            helpManagerInstance = new HelpManager();
        }

        helpManagerInstance.showSmHelp();
    }

    public static void showHelp(String section) {
        if (helpManagerInstance == null) {
            helpManagerInstance = new HelpManager();
        }

        helpManagerInstance.showHelp(section);
    }

    /**
     * Builds a task name from the action's text followed by the month, day,
     * hour and minute of the server time.
     */
    public static String getTaskName(int action) {

        // Both stay null when the server time can't be fetched.
        String sNumbers = null;
        String sAction = null;

        try {
            Date serverTime = UcSdk.getInstance().getServerTime();

            // The calendar uses the default zone, including its daylight saving rules, so month
            // and day agree with hour and minute.
            TimeZone pdt = TimeZone.getDefault();
            Calendar calendar = new GregorianCalendar(pdt);
            calendar.setTime(serverTime);

            logger.log(Level.INFO, new StringBuffer("Server time is : ").append(
                    serverTime.toString()).toString());

            logger.log(Level.INFO,
                    new StringBuffer("Action is: ").append(action)
                            .toString());

            // Only codes 0 to 3 have text. Any other code leaves sAction null, and the name then
            // starts with "null".
            switch (action) {
            case Task.LIST_UPDATES:
                sAction = new String(STRINGS.get("TEXT_List_Updates"));
                break;
            case Task.DOWNLOAD_UPDATES:
                sAction = new String(STRINGS.get("TEXT_Download_Updates"));
                break;
            case Task.INSTALL_UPDATES:
                sAction = new String(STRINGS.get("TEXT_Install_Updates"));
                break;
            case Task.UNINSTALL_UPDATES:
                sAction = new String(STRINGS.get("TXT_UninstallUpdate"));
                break;
            }

            // Month is made 1-based, and nothing is padded or separated. For example, March 5 at
            // 14:07 gives "35147". Hour and minute come from Date.getHours/getMinutes, which use
            // the JVM default zone, the same zone as the calendar.
            sNumbers = new String(new StringBuffer(String.valueOf(
                    new Integer(calendar.get(Calendar.MONTH) + 1).toString()))
                    .append(
                            new Integer(calendar.get(Calendar.DAY_OF_MONTH))
                                    .toString()).append(
                            new Integer(calendar.getTime().getHours())
                                    .toString())
                    .append(
                            new Integer(calendar.getTime().getMinutes())
                                    .toString()).toString());
        } catch (RemoteException e) {
            // The exception is logged and the method goes on to build a name from the null parts.
            logger.log(Level.SEVERE, new StringBuffer(
                    "Exception getting the server time").append(e).toString());
        }

        // String.valueOf and append both turn null into "null", so a failed server call gives
        // "nullnull".
        return new StringBuffer(String.valueOf(sAction)).append(sNumbers)
                .toString();

    }
}
