package com.ibm.smbcontrol;

import com.ibm.tspaces.SuperTuple;
import com.ibm.tspaces.Tuple;
import com.ibm.tspaces.TupleSpace;
import com.ibm.tspaces.TupleSpaceException;

/**
 * SMBPollingThread.java.
 *<br> Class tha polls the availability of the TSServer
 */
public class SMBPollingThread extends Thread {


  private String szHost;
  private boolean lookForTSS = true;


  /**
   * SMBPollingThread.SMBPollingThread().
   * <br>Constructor for the POLLTHREAD. It waits until the TSServer is running.
   *  
   * @param szServerMachine node where TSServer is running  
	* 
	*/
  public SMBPollingThread(String szServerMachine) {

    super("SMBPollingThread");
    lookForTSS = true;
    szHost = szServerMachine;

  }// POLLTHREAD


  /**
   * SMBPollingThread.SMBPollingThread().
   *<br> Constructor for the POLLTHREAD. It queries the tsstatus periodically.
   *  
   * @param szServerMachine node where polling threas runs
   * @param isTSStatusVerifier flag not used
   */
  public SMBPollingThread(String szServerMachine, boolean isTSStatusVerifier) {

    super("SMBPollingThread");
    System.out.println("<----------- Starting SMBPolling Thread to verify TSStatus......");
    lookForTSS = false;
    szHost = szServerMachine;

  }//POLLTHREAD

  /**
	*
	* SMBPollingThread.run().<br>Once it is set up on the appropriate mode (LookforTSS)
	* it either waits for the TSServer every 10 seconds or queries its
	* availability every 20 seconds
	*/
  public void run() {

    Tuple active = null;

    if (lookForTSS) {
      // loop until tuplespace server is found running
      while (true) {

        System.out.println("waiting for TSS on :" + szHost);

        try {
          TupleSpace.cleanup(szHost, 8200);

          active = TupleSpace.status(szHost, 8200);
          if (active != null && 
              ! ((SuperTuple) active).getField(0).getValue().equals("NotRunning")) {

            System.out.println("TSS is running on " + szHost);
            break;
          } // if
          try {
            Thread.sleep(10000);
          } catch (InterruptedException ie) {
          }

          active = null;

          //catch exception for network connection timeout
        } catch (TupleSpaceException tpe) {

          System.out.println("SMBPollingThread.run(): " + tpe);
        }

        Thread.yield();
      } // while

      SMBControlEngine.serverIsUp();
    } else {

      System.out.println("SMBPollingThread.run: Running TSServerStatus....");

      while (true) {

        try {

          active = TupleSpace.status(szHost, 8200);
          if (active == null
            || ((SuperTuple) active).getField(0).getValue().equals("NotRunning")) {

            System.out.println(
              "SMBPollingThread.run: TSS is down. Checking if server is down....");
            if (!SMBControlEngine.serverIsDown()) {

              System.out.println(
                "SMBPollingThread.run: Server set as down, launching recovery thread....");
              //Spawn a recovery thread when server goes down, it will
              // check for the availablity of the server
              SMBPollingThread recoveryThread = new SMBPollingThread(szHost);
              recoveryThread.start();
              System.out.println("SMBPollingThread.run: Ending this thread....");
            } else {
              System.out.println(
                "SMBPollingThread.run: Server is down. Ending this thread....");
            } // if

            break;
          } // if

          active = null;

          // sleep for twenty seconds
          try {
            Thread.sleep(20000);
          } catch (InterruptedException ie) {
          }

          // catch exception when network is temporarily interrupted
        } catch (TupleSpaceException tse) {

          System.out.println(
            "SMBPollingThread.run: exception caught: " + tse);
        }

        System.gc();
        Thread.yield();

      } // while

    } //if 

  }// run


  public static void main(String args[]) {

    SMBPollingThread pt = new SMBPollingThread("tsserver.example");
    pt.start();
    try {
      pt.join();
    } catch (InterruptedException e) {
    }

    System.out.println("TSpaces is online");
    System.exit(0);

  } // main

}//SMBPollingThread
