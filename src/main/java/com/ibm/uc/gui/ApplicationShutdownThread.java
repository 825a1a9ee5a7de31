package com.ibm.uc.gui;

import com.ibm.uc.util.UcSdk;

import java.util.logging.Level;

/**
 * This class (along with UCMainShutdownThread) is used in the GuiManager.restart() method only.<br>
 * It shuts down the application in its own thread, so restart() does not wait for it
 * before exiting with a System.exit(0).
 */

class ApplicationShutdownThread extends Thread {
    
    
    /** Access to the GUIManager */
    private final GUIManager guiManager;

    ApplicationShutdownThread(GUIManager  guiManager) {
        this.guiManager = guiManager;
    }    
    
    public void run() {
        try {
            // Every exception is caught and logged through GUIManager's logger. restart() waits on
            // a fixed sleep rather than on this thread.
            UcSdk.getInstance().shuthDownApplication();    
        } catch (Exception e) {
            guiManager.logger.log(Level.SEVERE, "Problem shuting down the application", e);
        }
    }
}
