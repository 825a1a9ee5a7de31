package com.ibm.uc.gui.command.sm;

import com.ibm.uc.gui.mfd.LocalRepositoryManagerDialog;
import com.ibm.uc.gui.mfd.MFDMainScreen;
import com.ibm.uc.gui.model.Command;
import com.ibm.uc.gui.model.sm.SmGuiInfo;
import com.ibm.uc.gui.model.smb.SmbGuiInfo;
import com.ibm.uc.gui.utility.UcJOptionPane;
import com.ibm.uc.log.UCLog;
import com.ibm.uc.util.UcSdk;

import java.util.Properties;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.JOptionPane;

/**
 * Opens the MFD screen, or offers to configure a local repository when none is available.
 * 
 * */

public class MFDCommand implements Command{

	static final Logger logger = UCLog.logger;
	
	
    /**
     * Opens the MFD screen for the current mode when a local repository exists. Otherwise it
     * offers to open the Local Repository Manager. Any exception, including a null properties
     * result, is only logged.
     */
    public void execute() {
    	logger.log(Level.INFO, "Executing MFDCommand.. ");
		try{			
			Properties pLRs = UcSdk.getInstance().getLocalRepositoriesAvailables();
			// Empty properties also count as having no local repository.
			boolean bAreLRs = !pLRs.isEmpty();
			// if mfdPathToDwnUpdates is the only entry in pLRs
			// then there are no local repositories
			if((pLRs.size() == 1) && (pLRs.containsKey("mfdPathToDwnUpdates")))
				bAreLRs = false;
			
			// mode 1: SM mode
			if (UcSdk.getInstance().getMode() == UcSdk.SELF_MANAGED) {
				// The MFD screen is not opened in this path, even if the user configures a
				// repository now. Reaching it takes another run of this command.
				if (!bAreLRs){
					
	    			// ask the user if he would like to Configure Local Repostiories
	    			if (UcJOptionPane.showConfirmDialog(SmGuiInfo.getInstance().getSmMainFrame(),
	    		    		com.ibm.uc.gui.utility.Resources.STRINGS.get("TXT_WantToConfigureaLR"),
	    		    		com.ibm.uc.gui.utility.Resources.STRINGS.get("TXT_ProductName"),
	    					JOptionPane.YES_NO_OPTION,
	    					JOptionPane.QUESTION_MESSAGE) == JOptionPane.YES_OPTION) 
	    			{ 	
	    				logger.log(Level.INFO,"Will display the local repomanager ");
	    				// display the Local Repo Manager and let the User configure
	    				// a local repository
	    				new LocalRepositoryManagerDialog(SmGuiInfo.getInstance().getSmMainFrame(), com.ibm.uc.gui.utility.Resources.STRINGS.get("TXT_LRManager"), true).show();				
	    			 }
					
				}
				else
				{  
					// The SM screen is shown on a new thread, so execute returns without waiting
					// for show(). Exceptions thrown there are not caught by the catch below.
					Thread t = new Thread(){
		            		public void run() {
		        				logger.log(Level.INFO, "Executing MFD in SM Mode");
		        				MFDMainScreen.getSmMFDScreenInstance().show();		        					 
		        		 	}
		            };
		            t.start();           					
			}
			}
			else{   // here mode is SMB Mode
				// Every mode other than 1 takes this SMB branch.
				if (!bAreLRs){				
	    			// ask the user if he would like to Configure Local Repostiories
	    			if (UcJOptionPane.showConfirmDialog(SmbGuiInfo.getInstance().getSmbMainFrame(),
	    		    		com.ibm.uc.gui.utility.Resources.STRINGS.get("TXT_WantToConfigureaLR"),
	    		    		com.ibm.uc.gui.utility.Resources.STRINGS.get("TXT_ProductName"),
	    					JOptionPane.YES_NO_OPTION,
	    					JOptionPane.QUESTION_MESSAGE) == JOptionPane.YES_OPTION) {					
	    				logger.log(Level.INFO,"Will display the local repomanager ");
	    				// display the Local Repo Manager and let the User configure
	    				// a local repository
	    				new LocalRepositoryManagerDialog(SmbGuiInfo.getInstance().getSmbMainFrame(), com.ibm.uc.gui.utility.Resources.STRINGS.get("TXT_LRManager"), true).show();						
				
				}
				}
				else
				{
					logger.log(Level.INFO, "Executing MFD in SMB Mode");
					// Unlike SM mode, the SMB screen is shown on the calling thread.
					MFDMainScreen.getSmbMFDScreenInstance().show();		        					 
					
				}				
			}
		}catch(Exception e) {
			logger.log(Level.SEVERE, "Unable to check if there are any local repositories", e);
		}
    }
}
