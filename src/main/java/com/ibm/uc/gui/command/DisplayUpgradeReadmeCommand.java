/*
 * Opens a readme window for the update currently selected in the update tree. execute asks the SDK
 * for the path of that update's readme file, passing a machine name chosen by
 * getMachineForTheUpdate, and then shows the file in a ReadmeFrame titled with the update's name.
 * getMachineForTheUpdate reads the update's history and picks the first machine the update is
 * installed on, or else the first machine queued for install, or else an empty string. Remote and
 * I/O failures are only logged, so the user sees neither a window nor an error message.
 */
package com.ibm.uc.gui.command;

import com.ibm.uc.administrator.RemoteException;
import com.ibm.uc.gui.model.Command;
import com.ibm.uc.gui.model.smb.SmbGuiInfo;
import com.ibm.uc.gui.utility.ReadmeFrame;
import com.ibm.uc.log.UCLog;
import com.ibm.uc.util.UcSdk;
import com.ibm.uc.util.UpdateHistory;
import com.ibm.uc.util.exception.UpdateNotFoundException;

import java.io.File;
import java.io.IOException;
import java.util.logging.Level;
import java.util.logging.Logger;

public class DisplayUpgradeReadmeCommand implements Command
{

	private static final Logger logger = UCLog.logger;

	//constructor.
	public DisplayUpgradeReadmeCommand()
	{	}

	/**
	 * Show the Readme frame for the selected update
	 */
	public void execute()
	{
		logger.log( Level.INFO, "Displaying UpgradeReadme...");
		try
		{
			// The selected update is read from the selection manager here and read again for its
			// name below, rather than being held in a local variable.
			String		readmeFileName		= 
				UcSdk.getInstance().getReadme(SmbGuiInfo.getInstance().getSelectionManager().getSelectedUpdateInUpdateTree().getUpdateID(), 
											 	getMachineForTheUpdate());
			String		updateName			= SmbGuiInfo.getInstance().getSelectionManager().getSelectedUpdateInUpdateTree().getUpdateName();

			ReadmeFrame.showReadmeFrame( updateName, new File(readmeFileName));
		}
		catch (RemoteException ex)
		{
			logger.log(Level.SEVERE, "A remote exception ocurred. ", ex);
		}
		catch(IOException ioexception)
		{
			logger.log(Level.SEVERE, "IO error  .. ", ioexception);
		}
	}

	public String getMachineForTheUpdate()
	{
		// Starts as an empty string, which is returned unchanged when the update has no installed
		// or queued machines, or when a lookup fails and is logged.
		String				machineForThisUpdate = new String();
		UpdateHistory[]		uHistory;
		try
		{
			// Only one update ID is passed, so the code below reads only uHistory[0].
			uHistory = UcSdk.getInstance().getHistoryByUpdate(new String[] {
					SmbGuiInfo.getInstance().getSelectionManager().getSelectedUpdateInUpdateTree().getUpdateID()});
			// take the first machine the update is installed on, otherwise
			// the first machine it is to be installed on
			if( !uHistory[0].getMachinesInstalledOn().isEmpty())
			{
				// Installed machines take priority. If the update is installed on A and B and
				// queued for C, the result is whichever of A or B the installed set's iterator
				// yields first.
				machineForThisUpdate = 
					(String)uHistory[0].getMachinesInstalledOn().iterator().next();
			}
			else if ( !uHistory[0].getMachinesToInstall().isEmpty())
			{
				machineForThisUpdate =
					(String)uHistory[0].getMachinesToInstall().iterator().next();
			}
		}
		catch (UpdateNotFoundException e)
		{ 
			logger.log(Level.SEVERE,"Exception: ", e);
		} 
		catch (RemoteException ex)
		{
			logger.log(Level.SEVERE,"Exception: ", ex);
		} 
		
		return machineForThisUpdate;
	}

}
