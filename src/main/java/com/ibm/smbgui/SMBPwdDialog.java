/*
 * Shows a password dialog and reports whether the user confirmed it, as a boolean. showPwdDlg
 * picks the new-admin-password dialog when the server name is empty, and the license password
 * dialog otherwise. showPwdDlgAfterConsoleValidation first asks getConsoleStatus whether a console
 * is already running. If one is, it returns false without any dialog; if the license dialog is
 * then rejected, it marks the console offline. getConsoleStatus runs initString before anything
 * else, because its messages read STRINGS, which only initString fills.
 */
package com.ibm.smbgui;

import com.ibm.smbcontrol.SMBKeyManager;
import com.ibm.smbidk.SMBidkGUI;
import com.ibm.surfin.UCProperties;
import com.ibm.ucgui.UCDialog;

import ibm.upgrader.surfin.TextRepository;
import ibm.upgrader.tools.Tools;

import java.util.Vector;

import javax.swing.JFrame;
import javax.swing.UIManager;

public class SMBPwdDialog
{

	/**
	 * Type codes for iType: Server or Client passes false as the license dialog's type flag, and
	 * any other value, such as ExitDlg, passes true.
	 */
	public static final int Server = 0;
	public static final int Client = 1;

	public static final int ExitDlg = 2;

	/**
	 * Null until initString loads it; getConsoleStatus depends on it for both console messages.
	 */
	public static TextRepository STRINGS;

	/**
	 * The repository path puts "strings" straight after this value with no separator, so the
	 * install directory string must already end in one.
	 */
	public static final String DIRECTORY = Tools.getUCInstallDir();

	/**
	 * A look-and-feel failure is only logged, but a repository load failure shows an error dialog
	 * and ends the JVM with status 1, so a caller never continues without STRINGS.
	 */
	private static void initString()
	{

	    try
		{
	        javax.swing.UIManager.setLookAndFeel( "com.sun.java.swing.plaf.windows.WindowsLookAndFeel" );
    	}
    	catch (Exception Ex)
    	{
    		Tools.writeString( "SMBPwdDialog: Could not load look and feel" , 2 );
    	}

	    try
		 {
           SMBPwdDialog.STRINGS = new TextRepository(DIRECTORY + "strings" + SMBKeyManager.FILE_SEP + "surfin.rpo");
		 }
		catch (Exception setPropertiesException)
		{
           Tools.writeString ("SMBPwdDialog: unable to read Text repositories exception was  "+ setPropertiesException, 1);
           String szErrorMsg  = "Unable to start, there are missing files";
           String szAppName   = UCProperties.getProperty ("productName");
           String message     = "<h4>" + szErrorMsg + "</h4>";
           UCDialog dlg       = new UCDialog(new JFrame());
           dlg.showOKDialog (message);
           System.exit(1);
		}
	}

	/**
	 * Returns true only when the chosen dialog reports success, otherwise false; szServerName must
	 * not be null because equals is called on it.
	 */
	public static boolean showPwdDlg (int iType, String szServerName, String szReposiPath )
    {
       boolean blnRetValue;
       boolean blnDlgType = true;
       if (iType == Server || iType == Client)
			   blnDlgType = false;
       // An empty server name selects SMBReenterPwdDlg, whose blnResult becomes true only once the
       // new password file has been written.
       if( szServerName.equals( "" ) )
       {
         SMBReenterPwdDlg pwdc =new SMBReenterPwdDlg(new JFrame());
         pwdc.show();
         pwdc.toFront();
         if(pwdc.blnResult == true)
         blnRetValue = true;
         else
         blnRetValue = false;
         }
         else
         {
           SMBLicensePwdDlg pwd = new SMBLicensePwdDlg(new JFrame(), true, blnDlgType, szServerName, szReposiPath);
           pwd.centerDialog();
           pwd.show();
           pwd.toFront();
           if( pwd.getReturnStatus() ) {
               blnRetValue = true;
           } else {
               blnRetValue = false;
           }
        }
        return blnRetValue;
	}

	/**
	 * Returns false at once when a console is found running, with no password dialog; otherwise
	 * the license dialog decides the result.
	 */
	public static boolean showPwdDlgAfterConsoleValidation (int iType, String szServerName, String szReposiPath, boolean bln_action)
	{
		boolean blnRetValue;
		boolean blnDlgType = true;
		if (iType == Server || iType == Client)
			  blnDlgType = false;
		if(getConsoleStatus() )
			blnRetValue = false;
		else
		{
			SMBLicensePwdDlg pwd = new SMBLicensePwdDlg(new JFrame(), true, blnDlgType, szServerName, szReposiPath );
			pwd.centerDialog();
			pwd.show();
			pwd.toFront();
			if( pwd.getReturnStatus() )
				blnRetValue = true;
			else
			{
				blnRetValue = false;
				// A rejected or cancelled license dialog also switches the console offline, not
				// just returns false.
				SMBidkGUI.setConsoleOffline();
			}
	   }
		return blnRetValue;
   }

   /**
    * Returns true when SMBidkGUI reports a running console. If it runs locally, the main frame is
    * brought forward. Otherwise a message is shown: the blocked text when the node name is empty
    * or "Blocked", and otherwise the running text with the node appended, e.g. node HOST1 gives
    * "<h4>text --> HOST1</h4>".
    */
   private static boolean getConsoleStatus()
   {
     // Runs on every call, so the look and feel is set and the repository reloaded each time.
     initString();
     boolean blnStatus = false;
     Vector vIsRunning = SMBidkGUI.isConsoleRunning();
     // Element 0 must be a Boolean and element 1 a String; a vector with fewer than two elements
     // throws here.
     Boolean isblnRunning = (Boolean)vIsRunning.elementAt(0);
     String szNodeName = (String)vIsRunning.elementAt(1);
     if( isblnRunning.booleanValue() )
     {
        if( SMBidkGUI.isConsoleRunningLocally() )
        {
           SMBsurfin.SMBMAIN_FRAME.toFront();
        }
        else
        {
          if( szNodeName.equals( "" ) ||  szNodeName.equals( "Blocked" ) )
          {
          	String MSG_is_Running = STRINGS.get("MSG_Console_is_blocked") ;
                String szAppName = UCProperties.getProperty( "productName" );
        		String message = "<h4>" + MSG_is_Running + "</h4>";
        		UCDialog dlg = new UCDialog(new javax.swing.JFrame());
        		dlg.showOKDialog(message);
          }
          else
          {
        		String MSG_is_Running = STRINGS.get("MSG_Console_is_running") ;
                String szAppName = UCProperties.getProperty( "productName" );
        		String message = "<h4>" +  MSG_is_Running + " --> " + szNodeName + "</h4>";
        		UCDialog dlg = new UCDialog(new javax.swing.JFrame());
        		dlg.showOKDialog(message);
          }
        }
        blnStatus = true;
     }
     else
     {
       blnStatus = false;
     }
     return blnStatus;
   }


	public static void main(String[] args)
	{
	}
}
