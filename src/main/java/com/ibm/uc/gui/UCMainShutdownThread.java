package com.ibm.uc.gui;

import com.ibm.uc.UCMain;

import java.util.logging.Level;

/**
 * This class (along with ApplicationShutdownThread) is used in the GuiManager.restart() method only.<br>
 * It shuts down the UCMain singleton in its own thread, so restart() does not wait for it
 * before exiting with a System.exit(0).
 */

class UCMainShutdownThread extends Thread {
    
    
    /** Access to the GUIManager */
    private final GUIManager guiManager;

    UCMainShutdownThread(GUIManager  guiManager) {
        this.guiManager = guiManager;
    }    
    
    public void run() {
        try {
            // Every exception is caught and logged through GUIManager's logger. restart() waits on
            // a fixed sleep rather than on this thread.
            UCMain.getSingleton().shutdown();
        } catch (Exception e) {
            guiManager.logger.log(Level.SEVERE, "Problem killing the singleton", e);
        }
    }
}
