package com.ibm.smbcontrol;

import com.ibm.smbidk.SMBSpace;
import com.ibm.smbidk.SMBidkGUI;
import com.ibm.smbtasks.SMBListener;
import com.ibm.smbtasks.SMBSender;
import com.ibm.tspaces.FieldPS;
import com.ibm.tspaces.TupleSpaceException;

import java.util.Vector;

/**
 * This class implements the behavior of a thread for the SMBDaemonTimer should
 * behave. It is used to Verify connected machines.
 *
 */
public class SMBDaemonTimer extends Thread
{
   /**
    * boolean to control the verification.
    */
   private boolean m_boContinue = true; 
   
   /**
    * Array of listener which could be enable to listen 
    */
	SMBListener[] m_listenerToVerify;
	
	/**
	 * Used to interrupt.
	 */
	SMBBlockingThread m_blockingThread;
	
	/**
	 * This variable holds the name of the machines currently connected.
	 * This list will be checked for connectivity
	 */
   Vector m_szCurrentMachineNameList = new Vector();
   
   
   /**
    * Constructor. Recieves a reference to a listener to verify data retriebed
    * and a reference to the SMBBlockingThread for this class to be aware
    * of disconnected nodes.
    * 
    * @param listenerToVerify  An array of SMBListeners to verify data.
    * @param szCurrentMachineNameList names of the machines to watch.
    * @param blockingThread This class will interrupt it to awake.
    */
	public SMBDaemonTimer(SMBListener[] listenerToVerify, Vector szCurrentMachineNameList, SMBBlockingThread blockingThread)
	{
       // The listener array and the name list are read by the same index, so listener i must
       // belong to machine i.
       m_listenerToVerify = listenerToVerify;
       m_blockingThread = blockingThread;
       System.out.println("SMBDaemonTimer.SMBDaemonTimer: sizeMachines = " + szCurrentMachineNameList.size());
       for (int i = 0; i < szCurrentMachineNameList.size(); i++)
       {
           System.out.println("SMBDaemonTimer.SMBDaemonTimer: Adding " + (String)szCurrentMachineNameList.elementAt(i));
           try
           {
               // Each name is copied into this timer's own list, so clearName can overwrite
               // entries without changing the caller's vector.
               m_szCurrentMachineNameList.addElement(new String((String)szCurrentMachineNameList.elementAt(i)));
           }
           catch (Exception exc2)
           {
               System.out.println("SMBDaemonTimer.SMBDaemonTimer: catching exc = " + exc2);
           }
       }
       System.out.println("SMBDaemonTimer.SMBDaemonTimer: Starting Constructor");
       // As a daemon thread it never keeps the JVM alive on its own.
       setDaemon(true);
	    // The thread starts as soon as the object is built, and the first check comes after one
	    // full sleep.
	    start();
	}
	
	/**
	 * Implements the behaviour of this thread for verifying data in watched happened.
	 * When comming out of sleeping time, this method will verify
	 * listener's data. If there is null data, then it means no replay so,the machine is
	 * offline.
	 */
	public void run()
	{
       while (m_boContinue)
       {
           System.out.println("SMBDaemonTimer.run: Start Sleeping...");
           try
           {
        	   //Time for verification
               Thread.sleep(SMBSpace.DAEMON_VERIFICATION_TIME);
           }
           catch (Exception exc){}
           System.out.println("SMBDaemonTimer.run: End  Sleeping...");
           // A stop is seen only after the sleep ends. An interrupt also ends the sleep, because
           // the exception is ignored.
           if (m_boContinue == false)
           {
               // stop was requested while sleeping
               System.out.println("SMBDaemonTimer.run: breaking execution...");
               break;
           }
           System.out.println("++++++++++++++++++++++++++++++++++++++++++++++++");
           Vector vIndices = new Vector();
           for (int i = 0; i < m_listenerToVerify.length; i++)
           {
        	   //Print to watch listener status.
               System.out.println("Verifyng value of listener => " + m_listenerToVerify[i].getName() + " = "                                   + m_listenerToVerify[i].getData());
               // Null data means the machine gave no reply, so its index is kept to look up its
               // name below.
               if (m_listenerToVerify[i].getData() == null)
               {
                   vIndices.addElement(new Integer(i));
               }
           }
           System.out.println("++++++++++++++++++++++++++++++++++++++++++++++++");
           /**
            * At this point this program will let know that there are 
            * machines diconnected.
            */
           Vector vMachinesNullToVerify = new Vector();
           for (int j = 0; j < vIndices.size(); j++)
           {
               Integer indice = (Integer) vIndices.elementAt(j);
               String szMachine = (String) m_szCurrentMachineNameList.elementAt(indice.intValue());
               // Machines already marked "cleared" were reported before, so they are not checked
               // again.
               if (szMachine.equals("cleared") == false )
               {
                   vMachinesNullToVerify.addElement(szMachine);// Fill the vector with machines names.
               }
           }
           // The returned Booleans are in the same order as vMachinesNullToVerify, so k indexes
           // both vectors.
           Vector vStatusMachines = verifyOnLineMachines(vMachinesNullToVerify);
          for (int k = 0; k < vStatusMachines.size(); k++)
           {
               Boolean boStatus = (Boolean) vStatusMachines.elementAt(k);
               if (boStatus.equals(Boolean.FALSE))
               {
                   clearName((String) vMachinesNullToVerify.elementAt(k));
                   // The blocking thread is interrupted once for each machine found offline in
                   // this pass.
                   m_blockingThread.interrupt();
               }
               
           }
              Thread.yield();
       }
	}
	
   /**
    * With this name of machine passed, it will clear its name in the list of
    * machines
    * @param szName name of the machine to clear in the list.
    */
    private void clearName(String szName)
    {
        // Every entry equal to szName is overwritten with "cleared" rather than removed, so
        // positions still match the listener array. For example, clearing b in [a, b, c] gives [a,
        // cleared, c].
        for (int i = 0; i < m_szCurrentMachineNameList.size(); i++)
        {
            String szOnName = (String) m_szCurrentMachineNameList.elementAt(i);
            if (szOnName.equals(szName) == true)
            {
                System.out.println("---------------------------------");
                System.out.println("Clearing "+szName);
                System.out.println("---------------------------------");
                m_szCurrentMachineNameList.removeElementAt(i);
                m_szCurrentMachineNameList.insertElementAt(new String("cleared"), i);         
            }
        }
    }
    
   /**
    * With this boolean variable we can stop the verification.
    * 
    * @param boContinue SMBDaemonTimer will stay alive while this boolean is true. 
    */
    public void setContinue(boolean boContinue)
    {
        System.out.println("SMBDaemonTimer.setContinue: Stoping DAEMON...");
        // This takes effect when run next checks the flag, after its current sleep.
        m_boContinue = boContinue;
    }
   
   /**
    * It gets a collection of machine names, then it sends them individual
    * SMBSenders, then wait for answer in individual listener.
    * Logic could be changed without affecting external classes.
    * @param NodesOnLine collection of NodeMachinesUrls in String format
    * @return a colection of Booleans, each in same possition as its machines.
    */
   public Vector verifyOnLineMachines( Vector NodesOnLine )
   {
       Vector blnNodeStatus = new Vector();
       new SMBSender();
       // One blocking thread is shared by all the listeners below. Its count is one less than the
       // number of machines, for example 2 for 3 machines.
       SMBBlockingThread blockingThread = new SMBBlockingThread(NodesOnLine.size() - 1);
       SMBListener[] listener = new SMBListener[NodesOnLine.size()];

       blockingThread.start();
       for (int i = 0; i < NodesOnLine.size(); i++)
       {
           String szMachine = (String) NodesOnLine.elementAt(i);
           System.out.println("Verifying " + szMachine);
           try
           {
               // The request and answer space names end with the machine name. If send throws,
               // listener[i] stays null.
               listener[i] = SMBSender.send(SMBidkGUI.getThisMachineName(), "WorkingOnSpace" + szMachine,"WorkingOnSpaceNodeAnswer" + szMachine,
                                SMBidkGUI.getThisMachineName(), szMachine, "AllActions", new FieldPS(new FieldPS("")), new FieldPS(Boolean.class), blockingThread);
               // Each listener runs its own timeout of TIME_OUT_FOR_DAEMON_LISTENER.
               listener[i].startTimeOutListen(SMBSpace.TIME_OUT_FOR_DAEMON_LISTENER);
           }
           catch (TupleSpaceException tse)
           {
               System.out.println("SMBDaemonTimer.isNodeOnline():TupleSpaceException " + tse);
               blockingThread.interrupt();
           }
       }// end loop
       
       System.out.println("multiple on line verification...");
       try
       {
           //waits until the blocking thread is done with all nodes
           blockingThread.join();
       }
       catch (InterruptedException ie)
       {
           System.out.println("SMBDaemonTimer.isNodeOnline():InterruptedException" + ie);
       }
       for (int j = 0; j < NodesOnLine.size(); j++)
       {
           try{
               // A listener with no answer returns null here. getValue then throws a
               // NullPointerException, which records false for that machine.
               FieldPS information = listener[j].getData();
               
               blnNodeStatus.addElement(information.getValue());
               // Listeners are stopped and unregistered whether or not they answered.
               listener[j].stopTimeOutListen();
               listener[j].unRegister();
               
           }catch(NullPointerException tp)
           {
               blnNodeStatus.addElement(new Boolean(false));
               if (listener[j] != null)
               {
                   listener[j].stopTimeOutListen();
                   listener[j].unRegister();
               }
               
           }
       }
           return blnNodeStatus;

   }// end method

}
