/*
 * Tells the user about updates either through an installed messaging client or, when that route is
 * unavailable, through a yes/no dialog that can start the updater. The constructor enables the
 * client route only when three checks pass. The client must be registered under
 * HKEY_LOCAL_MACHINE, have a per-user Run entry, and have a messages.ini that does not hide
 * bubbles; each check is a Windows registry or INI read through Tools. sendMessageToTheUser then
 * writes the XML from IBMXMLMessageLayout into the client's message directory, and any failure
 * falls back to the dialog.
 */
package com.ibm.uc.interfaces.syrma;

import com.ibm.surfin.Surfin;
import com.ibm.uc.gui.utility.UcJOptionPane;
import com.ibm.uc.log.UCLog;
import com.ibm.util.ToolsImplFactory;

import ibm.upgrader.tools.Tools;

import java.io.FileWriter;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.JOptionPane;
import javax.swing.UIManager;

public class IBMMessagesInterface {
    public static final String XMLMESSAGE_FILE_NAME = "ucmessage.xml";
    private static final String HKEY_LOCAL_MACHINE = "HKEY_LOCAL_MACHINE";
    private static final String IBMMESSAGING_INSTALLED_KEY = "SOFTWARE\\IBM\\Messaging";
    private static final String IBMMESSAGING_INSTALLED_VALUE = "executable";
    private static final String HKEY_CURRENT_USER = "HKEY_CURRENT_USER";
    private static final String IBMMESSAGING_IS_RUNNING_KEY =
        "Software\\Microsoft\\Windows\\CurrentVersion\\Run";
    private static final String IBMMESSAGING_IS_RUNNING_VALUE = "ibmmessages";
    private static final String IBMMESSAGING_MSG_DIRECTORY_KEY =
        "SOFTWARE\\Microsoft\\Windows\\CurrentVersion\\Explorer\\Shell Folders";
    private static final String IBMMESSAGING_MSG_DIRECTORY_VALUE = "Common AppData";
    private static final String IBMMESSAGING_DIRECTORY = "IBM\\messages";
    private static final String INI_FILE_NAME = "messages.ini";
    private static final String INI_SECTION = "IBM";
    private static final String INI_HIDE_BUBBLE_KEY = "hidebubble";
    private static final String INI_HIDDING_BUBBLE_MSG_VALUE = "false";
    private boolean enabled = false;
    public static final String UC_PROGRAM_TO_LAUNCH = "ucstart.exe"  ;

    private static final Logger logger = UCLog.logger;

    public static ToolsImplFactory TOOLSIMPLFACTORY = new ToolsImplFactory();

    /**
     * Used when building the message directory, while isHiddingMessages joins the INI path with a
     * literal backslash.
     */
    private static final String FILE_SEP = System.getProperty("file.separator");


    public IBMMessagesInterface() {

        // The && chain short-circuits, so a failed check skips the later registry and INI reads.
        setEnabled(isInstalled() && isRunning() && isHiddingMessages());
    }

    private boolean isInstalled() {
        try {
            logger.log(Level.INFO, "Checking if IBM Message is installed");
            // Only success matters: the value read is discarded, and any exception means not
            // installed.
            Tools.getRegData(HKEY_LOCAL_MACHINE, IBMMESSAGING_INSTALLED_KEY,
                IBMMESSAGING_INSTALLED_VALUE);
            logger.log(Level.INFO, "The IBM Message is installed");
            return true;
        } catch (Exception e) {
            logger.log(Level.INFO, "The IBM Message is NOT installed", e);
            return false;
        }

    }

    private boolean isRunning() {
        try {
            logger.log(Level.INFO, "Checking if IBM Message is running");
            // A value under the current user's Run key, that is a startup entry, is taken as
            // running.
            Tools.getRegData(HKEY_CURRENT_USER, IBMMESSAGING_IS_RUNNING_KEY,
                IBMMESSAGING_IS_RUNNING_VALUE);
            logger.log(Level.INFO, "The IBM Message is running");
            return true;
        } catch (Exception e) {
            logger.log(Level.INFO, "The IBM Message is NOT running", e);
            return false;
        }
    }

    private boolean isHiddingMessages() {
        try {
            logger.log(Level.INFO, "Looking for the ini file");
            String iniFilePath = getMessageDirectory() + "\\" + INI_FILE_NAME;
            String skeyValue =
                Tools.getIniData(INI_SECTION, INI_HIDE_BUBBLE_KEY, INI_HIDDING_BUBBLE_MSG_VALUE,
                    iniFilePath);
            logger.log(Level.INFO, "Comparing the Constant           : false");
            logger.log(Level.INFO, "Comparing the Value from iniFile : " + skeyValue);
            // True when the hidebubble entry reads "false" in any case, meaning bubbles are shown;
            // any other value disables the client route.
            return INI_HIDDING_BUBBLE_MSG_VALUE.equalsIgnoreCase(skeyValue);


        } catch (Exception e) {
            logger.log(Level.INFO, "Error reading the properties file", e);
            return false;
        }


    }

    private String getMessageDirectory() {
        StringBuffer sIBMMessagesDir = null;
        try {
            logger.log(Level.INFO, "Looking for the IBM messages directory");
            // If the registry read throws, the buffer stays null and the toString below throws
            // NullPointerException. Callers catch it: isHiddingMessages returns false and
            // sendMessageToTheUser falls back to the dialog.
            sIBMMessagesDir =
                    new StringBuffer(Tools.getRegData(HKEY_LOCAL_MACHINE, IBMMESSAGING_MSG_DIRECTORY_KEY,
                        IBMMESSAGING_MSG_DIRECTORY_VALUE));
                logger.log(Level.INFO, "The IBM messages directory exists");
                logger.log(Level.INFO, "Append the directories");
                sIBMMessagesDir.append(FILE_SEP);
                sIBMMessagesDir.append(IBMMESSAGING_DIRECTORY);
            } catch (Exception e) {
                logger.log(Level.INFO, "The IBM messages directory does not exist", e);
            }
        return sIBMMessagesDir.toString();
    }

    public void sendMessageToTheUser() {
        if (isEnabled()) {
            try {
                // Gives the registry folder, then IBMMESSAGING_DIRECTORY, then ucmessage.xml, each
                // joined with the platform separator.
                String xmlFilePath = getMessageDirectory() + FILE_SEP + XMLMESSAGE_FILE_NAME;
                IBMXMLMessageLayout xmlMsg = new IBMXMLMessageLayout();
                FileWriter fw = new FileWriter(xmlFilePath);
                fw.write(xmlMsg.getXMLMessage().toString());
                fw.close();
            } catch (Exception e) {
                // Any failure, whether building the layout, opening the file or writing, falls
                // back to the dialog so the user is still told.
                sendDefaultUCMessageToUser();
            }
        } else {
            sendDefaultUCMessageToUser();
        }
    }

    private void sendDefaultUCMessageToUser() {
        try {
            // Set before any dialog is built so it uses the native look; a failure is only logged.
            UIManager.setLookAndFeel(UIManager.getSystemLookAndFeelClassName());
        } catch (Exception e) {
            logger.log(Level.SEVERE, "System look and feel not found", e);
        }
        String sDefaultMsg = Surfin.STRINGS.get("MSG_MSG_CENTER_DISABLED");
        String sTitle = Surfin.STRINGS.get("TXT_ProductName");
        int userSelection =
            UcJOptionPane.showConfirmDialog(null, sDefaultMsg, sTitle, JOptionPane.YES_NO_OPTION);
        // 0 is JOptionPane.YES_OPTION; No (1) or closing the dialog (-1) does nothing.
        if (userSelection == 0) {
            launchUC();
        }
    }

    private void launchUC() {
        logger.info("Launching UC...");
        try {
            // A bare file name without the install directory, unlike the launch path in
            // IBMXMLMessageLayout.
            String UCCmd = UC_PROGRAM_TO_LAUNCH;
            logger.info("----> UCCmd = " + UCCmd);
            // Blocks the calling thread about 1.5 s before and 5 s after spawning; an interrupt
            // lands in the catch and is only logged.
            Thread.sleep(1500);
            Tools.spawnCommand(UCCmd);
            logger.info("----> Done");
            Thread.sleep(5000);
        } catch (Exception e) {
            logger.info("Error launching UC : " + e);
        }
    }

    private void setEnabled(boolean tmpenabled) {
        this.enabled = tmpenabled;
    }

    private boolean isEnabled() {
        return enabled;
    }

    public static void main(String[] args) {
        IBMMessagesInterface syrma = new IBMMessagesInterface();

        syrma.sendMessageToTheUser();
    }

}
