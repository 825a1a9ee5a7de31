package com.ibm.uc.gui.command.smb;

import com.ibm.uc.gui.mfd.MFDMainScreen;
import com.ibm.uc.gui.model.Command;
import com.ibm.uc.log.UCLog;
import com.ibm.uc.mfd.MFDQuery;
import com.ibm.uc.mfd.MFDTask;
import com.ibm.uc.util.UcSdk;

import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * This class creates and starts a new task
 * to list the updates for the queries
 * of the MFD screen.
 */

public class MFDListUpdatesCommand implements Command
{
	private static final Logger logger = UCLog.logger;

	public MFDListUpdatesCommand()
	{
		super();
	}

	/**
	 * @see com.ibm.uc.gui.model.Command#execute()
	 */
	public void execute()
	{
	    logger.log(Level.INFO,"Starting the search for updates");
		// The search runs on a separate thread so the caller is not blocked.
		new StartMFDLU(this).start();
	}

	static class StartMFDLU extends Thread
	{
		final MFDListUpdatesCommand owner;
		StartMFDLU(MFDListUpdatesCommand owner)
		{
			this.owner = owner;
		}
		public void run()
		{
			try
			{
				// The queries come from the same screen that the task is handed to.
				MFDMainScreen screen = UcSdk.getInstance().getMode() == UcSdk.SELF_MANAGED ? MFDMainScreen.getSmMFDScreenInstance() : MFDMainScreen.getSmbMFDScreenInstance();
				MFDQuery [] queries = screen.getMFDQueries();
				logger.log(Level.INFO, new StringBuffer("The search will be for : ").append(queries.length).append(" queries").toString());
				MFDTask mfdTask = new MFDTask(queries);
				// The task is set on the screen before it is performed, so the screen holds it
				// while it runs.
				screen.setCurrentMFDTask(mfdTask);
				UcSdk.getInstance().performMFDTask(mfdTask);
			}
			catch (Exception ex)
            {
                // Any exception is only logged, and the thread ends.
                logger.log(Level.SEVERE, "EXCEPTION : ", ex );
            }
		}
	}
}
