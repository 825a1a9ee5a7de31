package com.ibm.uc.gui.command.smb;

import com.ibm.uc.gui.mfd.MFDMainScreen;
import com.ibm.uc.gui.model.Command;
import com.ibm.uc.log.UCLog;
import com.ibm.uc.mfd.MFDDownloadRequest;
import com.ibm.uc.mfd.MFDTask;
import com.ibm.uc.util.UcSdk;

import java.io.File;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Command for the MFD Downloading of updates
 * To start the Downloading, the class StartDownload
 * creates a new MFD task and starts
 * the downloading.
 */

public class MFDDownloadUpdatesCommand implements Command
{
	private static final Logger logger = UCLog.logger;

	public MFDDownloadUpdatesCommand() {
		super();
	}

	/**
	* @see com.ibm.uc.gui.model.Command#execute()
	*/
	public void execute()
	{
	   logger.log(Level.INFO,"MFD Process --- Starting Download");
	   // The download runs on its own thread so execute returns at once. Its failures are only
	   // logged from that thread.
	   new StartDownload(this).start();
	}

	/**
	 * Thread to launch the Downloading
	 * of the updates
	 *
	 */
	static class StartDownload extends Thread
	{
		final MFDDownloadUpdatesCommand owner;
		StartDownload(MFDDownloadUpdatesCommand owner)
		{
			this.owner = owner;
		}
		public void run()
		{

			logger.log(Level.FINE, "RUNNING DOWNLOADING ");

			try
			{
				logger.log(Level.INFO, new StringBuffer("The updates will be saved on ").append(UcSdk.getInstance().getMFDPathToSave()).toString());

				// The updates are taken from the screen of the current mode, and that same
				// screen receives the current task.
				MFDMainScreen screen = UcSdk.getInstance().getMode() == UcSdk.SELF_MANAGED ? MFDMainScreen.getSmMFDScreenInstance() : MFDMainScreen.getSmbMFDScreenInstance();
				MFDTask mfdTask = new MFDTask(new MFDDownloadRequest( screen.getUpdatesToDownload(),new File(UcSdk.getInstance().getMFDPathToSave())));
				// The task is set on the screen before it is performed, so the screen holds it
				// while it runs.
				screen.setCurrentMFDTask(mfdTask);
				UcSdk.getInstance().performMFDTask(mfdTask);
			}
			catch (Exception e)
			{
				// Any exception, including runtime ones, is logged here and the thread ends.
				logger.log(Level.SEVERE, "Exception while downloading updates MFD: ", e);
			}

		} //END START DOWNLOAD running thread

	} //END CLASS START THREAD
}
