/*
 * Tells the user the program is about to update itself, then starts that update through the SDK's
 * executeUTS. If a main frame exists, the message is shown over it and this machine's console is
 * marked closed in the SDK, with any failure of that call only logged. Otherwise the message is
 * shown with no parent frame. executeUTS runs on both paths after these steps.
 */
package com.ibm.uc.gui.command.sm;

import com.ibm.uc.administrator.RemoteException;
import com.ibm.uc.gui.model.Command;
import com.ibm.uc.gui.model.sm.SmGuiInfo;
import com.ibm.uc.gui.utility.Resources;
import com.ibm.uc.gui.utility.UcJOptionPane;
import com.ibm.uc.log.UCLog;
import com.ibm.uc.util.UcSdk;
import com.ibm.uc.util.exception.ConsoleNotOpenOnThatMachineException;

import java.util.logging.Level;
import java.util.logging.Logger;

public class ExecuteUtsCommand
	implements Command
{
		private static final Logger logger = UCLog.logger;

		public void execute()
		{
			logger.log(Level.INFO, "Uc is going to update itself.. ");

			if( SmGuiInfo.getInstance().getSmMainFrame() != null )
			{
				UcJOptionPane.showMessageDialog ( 
										   SmGuiInfo.getInstance().getSmMainFrame(),
										   Resources.STRINGS.get("MSG_UTS"));
				try
				{

					// Marks the console on this machine closed before executeUTS runs at the end
					// of the method.
					UcSdk.getInstance().setConsoleClosed( UcSdk.getInstance().getThisMachineName() ); 
				}
				catch (ConsoleNotOpenOnThatMachineException e)
				{
					logger.log( Level.INFO,  
								new StringBuffer("The console is not opened on the machine ")
								.append(UcSdk.getInstance().getThisMachineName())
								.append(" ")
								.toString() , e);
				} 
				catch (RemoteException ex)
				{
					logger.log(Level.INFO,"Remote exception ocurred..  ", ex);
				}
			}
			else
			{
				// The frame was null at the first check, so this dialog has a null parent. The
				// frame is read again below and is hidden only if that second read is non-null.
				UcJOptionPane.showMessageDialog ( 
									   SmGuiInfo.getInstance().getSmMainFrame(),
										 Resources.STRINGS.get("MSG_UTS"));

				logger.log( Level.INFO, "Closing the SM MainFrame..");
				if( SmGuiInfo.getInstance().getSmMainFrame() != null )
				{
					SmGuiInfo.getInstance().getSmMainFrame().setVisible( false);
				}
			}

			UcSdk.getInstance().executeUTS();
		}//end execute
}
