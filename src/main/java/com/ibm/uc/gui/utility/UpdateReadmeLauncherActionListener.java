/*
 * Action listener that opens an update's readme. Each action starts a new thread that asks UcSdk
 * for the readme file of this update on this machine, then shows it in a ReadmeFrame. After a
 * successful display, the update is flagged as seen and the visit is registered. Any exception on
 * the way is logged, and an error readme frame is shown instead.
 */
package com.ibm.uc.gui.utility;

import com.ibm.uc.administrator.RemoteException;
import com.ibm.uc.log.UCLog;
import com.ibm.uc.util.NUpdate;
import com.ibm.uc.util.UcSdk;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.util.logging.Level;
import java.util.logging.Logger;

public class UpdateReadmeLauncherActionListener implements ActionListener {
      static final Logger logger = UCLog.logger;
	NUpdate update;
	String machine;
	
	public UpdateReadmeLauncherActionListener(NUpdate update, String machine) {
		super();
		// Nulls are rejected here, at construction, rather than when the thread later dereferences
		// them.
		if (update == null || machine == null)
			throw new NullPointerException("Constructor arguments can not be null");
		this.update = update;
		this.machine = machine;
	}
	
    public void actionPerformed(ActionEvent actionEvent) {
    	showReadmeInJavaWindow();
    }    
    
    private void showReadmeInJavaWindow() {
         // The readme is fetched and shown on this separate thread, not on the thread that
         // delivered the action event.
         Thread readmeDClaunchDialogThread = new Thread() {
           public void run() {
               try {
                 String readmeFileName = UcSdk.getInstance().getReadme(
                                                 update.getUpdateID(),
                                                 machine);
             
                 ReadmeFrame.showReadmeFrame(update.getUpdateName(), new File(readmeFileName));
                 // This runs only if showing the frame did not throw. A failed display leaves the
                 // update unmarked.
                 setAlreadySeen();
               } catch (Exception dce) {
            	   logger.log(Level.SEVERE,"Error getting the readme. Error page will be shown", dce);
            	   ReadmeFrame.showErrorReadmeFrame();
               }
           }
         };
         readmeDClaunchDialogThread.start();
    }
    
    final void setAlreadySeen() {

        try {
            // If setting the flag throws RemoteException, registration is skipped. The exception
            // is only logged at INFO.
            update.setUpdateInformationSeenFlag(true);
            UcSdk.getInstance().registerVisitedUpdateReadme(update.getUpdateID());
        } catch (RemoteException e) {
        	logger.log(Level.INFO,"Couldn't modify the udpate.. ", e);
        }
    }	
}
