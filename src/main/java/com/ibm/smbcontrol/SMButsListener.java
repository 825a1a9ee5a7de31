package com.ibm.smbcontrol;

import com.ibm.smbgui.SMBTrayIcon;
import com.ibm.smbgui.SMBsurfin;
import com.ibm.smbidk.SMBidkGUI;
import com.ibm.smbidk.SMBreceiver;
import com.ibm.smbtasks.SMBListener;
import com.ibm.smbtasks.SMBTSFileManager;
import com.ibm.surfin.SSClassLoader;
import com.ibm.surfin.UCProperties;
import com.ibm.tspaces.FieldPS;
import com.ibm.tspaces.TupleSpaceException;
import com.ibm.ucgui.UCDialog;

import ibm.upgrader.tools.Tools;

import java.io.File;
import java.util.Vector;

import javax.swing.JFrame;

/**
 *  Program for installing itself in other machine.  
 *	This receives a message via Tuple space
 */
public class SMButsListener extends SMBListener
{
	SMBControlEngine m_ctrlEngine;

	public static final String FILE_SEP = System.getProperty("file.separator");
	private String m_newClientDir = SMBsurfin.DIRECTORY  + "NEWCLIENT" + FILE_SEP + "";
	String installerFile = m_newClientDir + "UpdateClient.class";

	//create a tuple space receiver listening to the AllActions messages.
	/**
	 * Method SMButsListener().
	 * 
	 * @param ctrlEngine
	 */
	public SMButsListener(SMBControlEngine ctrlEngine)
	{
		try
		{
			// The main surfer will post a AllActions task that will contain an array of files to be installed
			init("utsAnswerSpace", "AllActions", new FieldPS(FieldPS.class));
			m_ctrlEngine=ctrlEngine;
		}
		catch(TupleSpaceException exc)
		{
			System.out.println("TupleSpaceException exc " + exc);
		}
	}

	//invoke method
	/**
	 * Method execute().
	 * 
	 * @param szHost
	 * @param szSpaceToAnswer
	 * @param szSender
	 * @param szTarget
	 * @param szAction
	 * @param fieldData
	 */
	public void execute(String szHost,String szSpaceToAnswer,String szSender,String szTarget,String szAction, FieldPS fieldData)
	{
		FieldPS information = (FieldPS) fieldData.getValue();
		// getting the path where the files to be installed are, we will use this path 
		// down the road to take the files asked in arrFileNames
		SMBreceiver result=(SMBreceiver)information.getValue();
		String []arrFileNames=(String [])result.getInformation();
		if ( arrFileNames[0].equals("PathNotFound"))
			return;

		// the new client level is the first element in the array
		String newLevel= arrFileNames[0];
		// the rest of the string vector is the files we should donwload
		Vector vectorFiles=new Vector(0);
		for (int i=1; i<arrFileNames.length;i++)
		{
			vectorFiles.addElement(arrFileNames[i]);
		}
		// we tell to TSFileManager the documents that are going to be fetched
		SMBTSFileManager.setTakeRoot(""); 
		SMBTSFileManager.takeTSFiles(szHost,"utsAnswerSpace"+ getThisMachineName(), vectorFiles);
		System.out.println("     SMButsListener.execute() : Starting UTS on client" + newLevel);

		if (!(new File(installerFile)).exists())
		{
			System.out.println("    SMButsListener.execute() : The UTS file doesn't exists " + installerFile);
			return;
		}

		// warning the user when the console is running locally
		if (SMBidkGUI.isConsoleRunningLocally())
		{
			System.out.println("    SMButsListener.execute() : Unable to perform UTS. The console is running locally");
			new UCDialog(new JFrame()).showMessage("MSG_UTS");
			return;
		}

		// stopping the listeners before updating
		m_ctrlEngine.killListeners();
		selfUpdate(newLevel);

	}

	////////////////////////////////////////////////////////////////////////////
	// @INVOKED  in execute()
	////////////////////////////////////////////////////////////////////////////
	// this is the method that runs when the current running client is
	// still running on a backlevel.

	public void selfUpdate(String newLevel)
	{
		String ucResult = "";

		System.out.println("SMButsListener.selfUpdate() : Client is backlevel.");

		UCProperties.put("updateClientLevel", newLevel);
		try
		{
			UCProperties.saveSettings();
			System.out.println("SMButsListener.selfUpdate() : Stored new client level.");
		}
		catch (Exception e)
		{
			System.out.println("SMButsListener.selfUpdate() : Failed to save new surfin settings.");
		}

		if ((new File(installerFile)).exists())
		{
			try
			{
				SSClassLoader cl = new SSClassLoader();
				cl.loadClass("NEWCLIENT.UpdateClient", false);


				String UCCmd = "";
				if ( (System.getProperty("java.version")).startsWith("1.1") )
					UCCmd = "jre";
				else
					UCCmd = "java";
				UCCmd = UCCmd + " -cp .; " 
					+ "NEWCLIENT.UpdateClient "
					+ SMBsurfin.DIRECTORY;
				System.out.println("UCCmd = "+UCCmd);
				Tools.spawnCommand(UCCmd);
			}
			catch (Exception e)
			{
				System.out.println("SMButsListener.selfUpdate() : Error " + e);
				return;
			}
			catch (Throwable t)
			{
				System.out.println("SMButsListener.selfUpdate() : Error " + t);
				return;
			}

			//  Self update has occurred, exit the current instance
			System.out.println("SMButsListener.selfUpdate() : Shutting down to complete an update-thyself.");
			try
			{
				SMBTrayIcon.shutDown();
			}
			catch (Exception exc)
			{
				exc.printStackTrace();
				System.exit(0);
			}
		}
		else
		{
			System.out.println("SMButsListener.selfUpdate() : The file doesn't exists " + installerFile);
		}
	}// end of self update


	public static void main(String args[])
	{

		SMButsListener uts= new SMButsListener(null);
		uts.selfUpdate(new String("UC_500"));

	}

}
