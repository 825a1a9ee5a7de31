/*
 * Chooses the concrete MFD implementations: the content server side is a
 * UCSUcHttpContentServerInterface and the download side an FtpDownloadInterface. If building the
 * server interface throws, the error is logged as SEVERE and null is returned, so callers must
 * handle a null result. Two private helpers read the selectionServer and clientLevel entries from
 * the UcSdk mode settings. main is a manual test: it runs a two-query lookup with a progress
 * listener, starts a thread that cancels after 60 seconds, and prints the updates found for each
 * query.
 */
package com.ibm.uc.mfd;

import com.ibm.uc.log.UCLog;
import com.ibm.uc.mfd.event.MFDProgressEvent;
import com.ibm.uc.mfd.event.MFDProgressListener;
import com.ibm.uc.mfd.ftp.FtpDownloadInterface;
import com.ibm.uc.mfd.ucs.UCSUcHttpContentServerInterface;
import com.ibm.uc.util.NUpdate;
import com.ibm.uc.util.UcSdk;

import java.util.Properties;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.JOptionPane;

/**
 * Responsible for creating the MFDDownloadInterface and MFDContentServerInterface
 * objects.
 *
 */
public class MFDInterfaceFactory{
  /**
   * Uses UCLog's shared logger, so its handlers are configured before the first record.
   */
  static final private Logger logger = UCLog.logger;

  /**
   * Creates a MFDContentServerInterface instance.Otherwise return null.
   * @return
   */
  static public MFDContentServerInterface getServerInterface(){
    MFDContentServerInterface contentServerInterface = null;

    try{
        contentServerInterface = new UCSUcHttpContentServerInterface();
    }catch(Exception e){
      logger.log(Level.SEVERE, "Error creating server interface. This should not happen", e);
    }

    // Null here means the constructor threw and the failure was already logged.
    return contentServerInterface;
  }

  /**
   * Creates a MFDDownloadInterface instance.
   * @return
   */
  static public MFDDownloadInterface getDownloadInterface(){
    // A new instance per call, with no error handling around its construction.
    return new FtpDownloadInterface();
  }

  /**
   * Return the name of the server to connect to.
   * @return
   */
  static private String getServerToConnect(){
	Properties ucProperties = UcSdk.getInstance().getModeSettings();
	// Properties.getProperty returns null when the key is absent.
	String selServer = ucProperties.getProperty("selectionServer");
	
	return selServer;
  }
  
  static private String getUserAgent(){
	  Properties ucProperties = UcSdk.getInstance().getModeSettings();
	  // Prints the whole settings object and a literal label to standard output before the lookup.
	  System.out.println(ucProperties);
	  System.out.println("clientLevel");
	  String ua=ucProperties.getProperty("clientLevel");
	  return ua;
  }

  /**
   * Implementers of MFDContentServerInterface can put test that use there implementation
   * here.
   * @param args
   * @throws Exception
   */
  public static void main(String args[])throws Exception{

    // The dialog is modal, so each progress report blocks the thread that delivers it until the
    // dialog is dismissed.
    MFDProgressListener progressListener = new MFDProgressListener(){

      public void queryProgressUpdated(MFDProgressEvent e) {
        System.out.println("Progress: "+e.getProgress()+"%");
        JOptionPane.showMessageDialog(null, "Progress: "+e.getProgress()+"%");
      }
    };

   String mtmList[] = {
             "6579",
             "6792",
             "6341",
             "6269",
             "6592",
             "6561",
             "6862",
             "6578",
	     "2645"
         };	
         String mtmList2[] = {
             "6579",
         }; 
    
    // "ANY" is passed for both language and OS.
    MFDQuery query = new MFDQuery(mtmList,  "ANY", "ANY");
    MFDQuery query2 = new MFDQuery(mtmList2,  "ANY", "ANY");
      
   
    final MFDContentServerInterface serverInterface = MFDInterfaceFactory.getServerInterface();

    // Sleeps 60000 ms (one minute) and then asks the server interface to cancel; a cancel during
    // performQuery surfaces as MFDCancelException, which main rethrows, so no results are printed.
    Thread cancelThread = new Thread(){
      public void run(){
        try{
          Thread.sleep(60000);
          serverInterface.cancelCurrentOperation();
        }catch(Exception e){}
      }
    };

    cancelThread.start();

    // Per the interface contract, results[0] answers query and results[1] answers query2.
    MFDQueryResults[] resluts = serverInterface.performQuery(new MFDQuery[]{query, query2}, progressListener);



    System.out.println("-------------------------");
    System.out.println("|         Results       |");
    System.out.println("-------------------------");

    // Outer loop runs over queries, inner loop over that query's updates, printing each update's
    // ID and string form.
    for(int j = 0; j < resluts.length; j++){
      NUpdate[] updates = resluts[j].getUpdates();

      System.out.println("\n query " + j + "--------------------\n");

      for(int i = 0; i < updates.length; i++){
        System.out.println("-------------------------");
        System.out.println(updates[i].getUpdateID() + " " + updates[i]);
      }
    }
  }
}
