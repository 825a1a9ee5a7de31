/*
 * Runs shutdown on the UCMain singleton on its own thread, so restart can stop it alongside the
 * application; any exception is logged through the manager's logger.
 */
package com.ibm.uc.gui;

import com.ibm.uc.UCMain;

import java.util.logging.Level;

final class KillSingletonThread extends Thread
  {
    final GUIManager guiManager;
    KillSingletonThread(GUIManager manager)
      {
        this.guiManager = manager;
      }

    public void run()
      {
        try
          {
            UCMain.getSingleton().shutdown();
          }
        catch (Exception e)
          {
            guiManager.logger.log(Level.SEVERE, "Problem killing the singleton",e);
          }
      }
  }
