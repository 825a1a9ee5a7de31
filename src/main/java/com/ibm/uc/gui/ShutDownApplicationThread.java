/*
 * Runs UcSdk's application shutdown on a separate thread started by restart; any exception it
 * throws is logged through the given GUIManager's logger instead of propagating.
 */
package com.ibm.uc.gui;

import com.ibm.uc.util.UcSdk;

import java.util.logging.Level;

final class ShutDownApplicationThread extends Thread
  {
    final GUIManager guiManager;
    ShutDownApplicationThread(GUIManager manager)
      {
        this.guiManager = manager;
      }

    public void run()
      {
        try
          {
            UcSdk.getInstance().shuthDownApplication();
          }
        catch (Exception e)
          {
            guiManager.logger.log(Level.SEVERE, "Problem shuting down the application",e);
          }
      }
  }
