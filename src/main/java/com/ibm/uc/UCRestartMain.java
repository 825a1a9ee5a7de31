/*
 * Relaunches the application: polls the Singleton once a second until amIFirst returns true, then
 * calls its shutdown, pauses another second and calls UCMain.main with no arguments.
 */
package com.ibm.uc;

import com.ibm.uc.log.UCLog;
import com.ibm.ucgui.Singleton;

import java.util.logging.Level;
import java.util.logging.Logger;

public class UCRestartMain {
	private static Logger logger = UCLog.logger;
	
	public static void main(String[] args) {
	    
        Singleton m_singleton = new Singleton();
        // The loop has no limit, so if amIFirst never returns true this waits forever.
        while (m_singleton.amIFirst() == false)
		{
        	logger.log(Level.INFO, "Waiting 1 sec. for the old UC to die");
        	
        	try {
				Thread.sleep(1000);
			} catch (InterruptedException e1) {
				// An interrupt is only logged and polling continues.
				logger.log(Level.SEVERE, "Shouldn't have been interrupted",e1);
			}
        }
        
        try {
            // A failed shutdown is logged and the restart still goes ahead.
            m_singleton.shutdown();
            logger.log(Level.INFO, "Killed the singleton.");
        } catch (Exception e) {
            logger.log(Level.SEVERE, "Failed to kill the singleton.", e);
        }
        
        try {
			Thread.sleep(1000);
		} catch (InterruptedException e) {
			logger.log(Level.SEVERE, "This thread shouldn't have been interrupted");
		}
		
		// Start Update Connector again.
		UCMain.main(new String[]{});
    }

}
