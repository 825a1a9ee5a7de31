/*
 * Starts the update client and prepares its network settings before any window opens. It checks
 * for TCP/IP and asks the shared Singleton whether another instance is already running. On the
 * first instance it may finish a pending client update through updateVersionInfo, then copies the
 * Windows Internet proxy settings into Network through setFirewallSettings. Last it launches
 * either the SMB tray icon or the Surfin application, depending on the smbMode setting.
 * setFirewallSettings writes getFirewallProperties=no before it probes, so once that value is
 * saved, later starts skip the registry probe.
 */
package com.ibm.surfin;

import com.ibm.net.Network;
import com.ibm.smbgui.SMBTrayIcon;
import com.ibm.ucgui.Singleton;
import com.ibm.ucgui.UCDialog;
import com.ibm.util.Log;
import com.ibm.util.ToolsImplFactory;

import ibm.upgrader.tools.CBlewUpException;
import ibm.upgrader.tools.RegQueryValueExException;
import ibm.upgrader.tools.Tools;

import java.util.Properties;

import javax.swing.JFrame;

public class Switch
{
    /**
     * Set only in the non-SMB branch of main, so it stays null when the tray icon is launched
     * instead.
     */
    public static Surfin APP;
    public static ToolsImplFactory TOOLSIMPLFACTORY = new ToolsImplFactory();

    /**
     * The one instance-detection object: main asks it amIFirst, then hands it to the tray icon or
     * registers the Surfin app as its action listener.
     */
    private static Singleton m_singleton = new Singleton();

    public static Singleton getSingleton()
    {
        return m_singleton;
    }

    private static final String DIRECTORY = Tools.getUCInstallDir();

    /**
     * Called from main only when updateClient is "true"; it records the new client level as the
     * product level and saves it both to the settings file and to the registry.
     */
    public static void updateVersionInfo()
    {
        Tools.writeString("Switch.updateVersionInfo(): Updating version information", 2);
        try
        {
            Tools.zapDirectory(DIRECTORY + "NEWCLIENT");
        }
        catch (final Throwable exc)
        {
            Tools.writeString("Switch.updateVersionInfo(): could not delete Newclient directory" + exc, 1);

            // One retry after a half-second pause; if that fails as well it is only logged, and
            // the method still goes on to record the new level.
            try
            {
                Thread.sleep(500L);
                Tools.zapDirectory(DIRECTORY + "NEWCLIENT");
            }
            catch (final Throwable t)
            {
                Tools.writeString("Switch.updateVersionInfo(): could not delete Newclient directory second time" + t, 1);
            }
        }
        // Copies the value of updateClientLevel into clientLevel, the key PRODUCT_LEVEL_KEY names.
        UCProperties.put(UCProperties.PRODUCT_LEVEL_KEY, UCProperties.getProperty(UCProperties.CLIENT_LEVEL_KEY));

        // In SMB mode the updateClient flag is reset, so the next start does not run this method
        // again.
        if (UCProperties.getProperty(UCProperties.MODE_KEY, "no").equals("yes"))
        {
            UCProperties.put(UCProperties.CLIENT_UPDATE_KEY, "false");
        }

        try
        {
            UCProperties.saveSettings();
            // Reached only if saveSettings did not throw; the registry value is read from
            // Surfin.SETTINGS, not from UCProperties.
            Tools.setRegData("HKEY_LOCAL_MACHINE", "SOFTWARE\\IBM\\Upgrader", "ClientLevel", Surfin.SETTINGS.getProperty(UCProperties.CLIENT_LEVEL_KEY));
            Tools.writeString("Switch.updateVersionInfo(): Stored new client level", 2);
        }
        catch (final Exception e)
        {
            Tools.writeString("Switch.updateVersionInfo(): Failed to save new surfin settings", 1);
        }
    }

    public static void main(String[] args)
    {
        SMBTrayIcon tray = null;
        boolean isSMB = false;

        // verify that TCP/IP is installed on this computer
        try
        {
            // If the check itself throws CBlewUpException, startup goes on as though TCP/IP were
            // installed.
            if (Tools.IsTCPIPInstalled() == false)
            {
                System.out.println("TCP/IP is not installed.");
                UCDialog dialog = new UCDialog(new JFrame());
                dialog.showOKDialog(Surfin.STRINGS.get("TEXT_NO_TCPIP"));
                System.out.println("aborting execution ");
                System.exit(1);
            }
        }
        catch (CBlewUpException e)
        {
            System.out.println("Tools.IsTCPIPInstalled() failed.");
        }

        if (UCProperties.getProperty(UCProperties.MODE_KEY, "no").equals("yes"))
        {
            isSMB = true;
        }

        // A second instance logs and exits with status 0 without touching settings or the
        // registry.
        if (m_singleton.amIFirst())
        {
            if (UCProperties.getProperty(UCProperties.CLIENT_UPDATE_KEY).equalsIgnoreCase("true"))
                updateVersionInfo();

            // Runs before either UI is created, so both start with the probed proxy settings in
            // Network.
            setFirewallSettings(isSMB);

            if (isSMB)
            {
                Tools.writeString("Switch.main(): launching SMBTrayIcon ", 2);
                tray = new SMBTrayIcon(m_singleton);
            }
            else
            {
                Tools.writeString("Switch.main(): launching Surfin ", 2);
                APP = new Surfin();
                m_singleton.addActionListener(APP);
            }
        }
        else
        {
            Tools.writeString("Switch.main(): A previous instance of Update Connector is running", 1);
            System.exit(0);
        }
    }

    /**
     * Fills empty Network proxy settings from the current user's Windows Internet Settings.
     */
    private static void setFirewallSettings(boolean isSMB)
    {
        String modeType_SMB = Surfin.SETTINGS.getProperty(UCProperties.IS_SMBSERVER_KEY, "");

        // An SMB client (smbMode yes, smbServer not yes) skips the probe; non-SMB installs and SMB
        // servers go on.
        if (isSMB && (!(modeType_SMB.equals("yes"))))
        {
            System.out.println("*************Mode is SMB CLIENT.*****************");
            return;
        }

        Properties NetworkSettings = new Properties();

        try
        {
            // Works on a snapshot; if cloning fails, NetworkSettings stays an empty Properties, so
            // the defaults below apply and probing continues.
            NetworkSettings = (Properties) Network.SETTINGS.clone();
            Log.listProperties(Network.SETTINGS);

        }
        catch (java.lang.Exception e)
        {
            Log.put("Unable to read " + Network.SETTINGS_FILE);
        }

        if (NetworkSettings.getProperty("getFirewallProperties", "yes").trim().equals("no"))
        {
            System.out.println("SMBoptions: Found getFirewallProperties=no key.");
            return;
        }

        Network.put("getFirewallProperties", "no");

        // Any configured proxy, socks or auto-config location is kept as it is, and the registry
        // is not read.
        if (NetworkSettings.getProperty("proxyServer", "").trim().length() > 0 || NetworkSettings.getProperty("socksServer", "").trim().length() > 0
                || NetworkSettings.getProperty("autoFileLocation", "").trim().length() > 0)
            return;

        try
        {
            try
            {
                System.out.println("SMBoptions: Getting AutoConfigURL from registry.");

                String tmpString = Tools.getRegData("HKEY_CURRENT_USER", "Software\\Microsoft\\Windows\\CurrentVersion\\Internet Settings", "AutoConfigURL");

                // A missing AutoConfigURL is caught on its own, so ProxyEnable is still read
                // afterwards.
                if (tmpString.length() > 0)
                {
                    Network.put("autoFileLocation", tmpString);
                    Network.put("firewall", "auto");
                }
            }
            catch (RegQueryValueExException rqv)
            {
                System.out.println("SMBoptions: AutoConfigURL key not found in registry.");
            }

            System.out.println("SMBoptions: Getting ProxyEnable from registry.");

            // Proxy entries are parsed only when ProxyEnable reads exactly "1".
            if ((new String(Tools.getRegData("HKEY_CURRENT_USER", "Software\\Microsoft\\Windows\\CurrentVersion\\Internet Settings", "ProxyEnable"))).equals("1"))
            {
                System.out.println("SMBoptions: Getting ProxyServer from registry.");

                String tmpString = Tools.getRegData("HKEY_CURRENT_USER", "Software\\Microsoft\\Windows\\CurrentVersion\\Internet Settings", "ProxyServer");

                int tmpIndex, tmpIndex2;
                // For "socks=s1:1080", "socks=" is at 0 and ':' at 8, giving socksServer "s1";
                // with no ';' the end is length 13, so the port is "1080".
                if ((tmpIndex = tmpString.indexOf("socks=", 0)) != -1)
                {
                    if ((tmpIndex2 = tmpString.indexOf(":", tmpIndex)) != -1)
                    {
                        Network.put("socksServer", tmpString.substring(tmpIndex + 6, tmpIndex2));

                        if ((tmpIndex = tmpString.indexOf(";", tmpIndex2)) == -1)
                            tmpIndex = tmpString.length();

                        Network.put("socksPort", tmpString.substring(tmpIndex2 + 1, tmpIndex));
                        Network.put("firewall", "socks");
                    }
                }

                // Handled after socks, so when both are present firewall ends up as "proxy";
                // "http=h:80;…" gives proxyServer "h" and port "80".
                if ((tmpIndex2 = tmpString.indexOf("http=", 0)) != -1)
                {
                    if ((tmpIndex = tmpString.indexOf(":", tmpIndex2 + 5)) != -1)
                    {
                        Network.put("proxyServer", tmpString.substring(tmpIndex2 + 5, tmpIndex));

                        if ((tmpIndex2 = tmpString.indexOf(";", tmpIndex)) == -1)
                            tmpIndex2 = tmpString.length();

                        Network.put("proxyPort", tmpString.substring(tmpIndex + 1, tmpIndex2));
                        Network.put("firewall", "proxy");
                    }
                }
                else if (tmpString.indexOf("=") == -1)
                {
                    if ((tmpIndex = tmpString.indexOf(":")) != -1)
                    {
                        Network.put("proxyServer", tmpString.substring(0, tmpIndex));

                        if ((tmpIndex2 = tmpString.indexOf(";", tmpIndex)) == -1)
                            tmpIndex2 = tmpString.length();

                        Network.put("proxyPort", tmpString.substring(tmpIndex + 1, tmpIndex2));
                        Network.put("firewall", "proxy");
                    }
                }
            }

            // Saved only when no exception escapes the registry reads; a failing ProxyEnable read
            // skips both the parsing and this save.
            Network.saveSettings();

        }
        catch (java.lang.Exception e)
        {
            System.out.println("SMBoptions: ERROR->Could not read Proxy information from registry.");
            System.out.println("SMBoptions: Exception caught: " + e);
        }
    }
}
