package com.ibm.smbtasks;

import com.ibm.smbcontrol.SMBControlEngine;
import com.ibm.smbcontrol.SMBPollingThread;
import com.ibm.smbcontrol.SMBTimeOutListen;
import com.ibm.smbidk.SMBSpace;
import com.ibm.smbidk.SMBidkGUI;
import com.ibm.tspaces.Callback;
import com.ibm.tspaces.Field;
import com.ibm.tspaces.FieldPS;
import com.ibm.tspaces.SuperTuple;
import com.ibm.tspaces.Tuple;
import com.ibm.tspaces.TupleSpace;
import com.ibm.tspaces.TupleSpaceException;

import ibm.upgrader.tools.Tools;

/*
This is the base class for both role's listeners commands.
The init method of this class takes care of initializing all the tspaces and all.
*/
public class SMBListener implements Callback
{
    /** the port */
    private int PORT=8200;

    /** the tuplespace we use */
    private TupleSpace tts=null;

    /** The machine name, designated to this workstation. */
    private String m_szThisMachineName;
    /** this is the object passed to the execute method. */
    private FieldPS m_objData;
    /** am I working on something */
    private boolean m_boIsWorking;
    /** time out listen*/
    private SMBTimeOutListen m_thrTimeOut=null;
    /**error*/
    private String m_szError;
    /**thread or task to interrupt when finished the execution of the command*/
    private Thread m_threadToInterrupt;
    /**server module name*/
    private String m_szServerModuleName;
    /**space name*/
    private String m_szSpaceToListen;
    /**sender machine name*/
    private String m_szSenderMachineName;
    /**receiver machine name*/
    private String m_szReceiverMachineName;
    /**action*/
    private String m_szAction;
    /** the call back number. */
    private int wSeqNum;
    /** name of the listener **/
        private String m_szName;
        private boolean m_bolIsWorkingOn;
        private void setName(String szName)
        {
                m_szName = szName;
        }
        public String getName()
        {
                return m_szName;
        }
    /**
     * Initializes the listener on the given space of this machine.
     *
     */
    protected void init(String szSpaceName, String szAction, FieldPS dataType)
    {
                String szThisMachineName = SMBidkGUI.getThisMachineName();
                String szServerName = SMBidkGUI.getCurrentServerModuleName();
                setThisMachineName(szThisMachineName);
                String szServerModuleName = new String (szServerName);
                String szSpaceToListen = new String (szSpaceName + szThisMachineName);

                Tools.writeString ("SMBListUpdatesListener.SMBListUpdatesListener: Starting listener" + szSpaceToListen, 1);


                Tools.writeString ("SMBListUpdatesListener.SMBListUpdatesListener: performing launchListUpdatesListener where szHost = " + szServerModuleName + " szTarget = " +szThisMachineName, 1);

            listen(szServerModuleName, szSpaceToListen, "FromAll", szThisMachineName,szAction, dataType, null);
    }

    /**
     * Listen for a tuple. The sender , the receiver and the task to perform are specified
     * howevet there is no way to restrict it to a specific sender.
     */
    public void listen(String szHost, String szSpaceToListen, String szSenderMachineName,String szReceiverMachineName,String szAction, FieldPS objData, Thread threadToInterrupt)
     {
       setName(szSpaceToListen);
       m_threadToInterrupt = threadToInterrupt;
          m_szServerModuleName=szHost;
          m_szSpaceToListen=szSpaceToListen;
          m_szSenderMachineName=szSenderMachineName;
          m_szReceiverMachineName=szReceiverMachineName;
          m_szAction=szAction;
       try
       {
          //check that the Server is running.
           Tuple status= TupleSpace.status(szHost,PORT);
           if(status == null || ((SuperTuple) status).getField(0).getValue().equals("NotRunning"))
           {
        	   Tools.writeString ("SMBListener.listen: TSpaces server not running on " + szHost + ":" + PORT, 1);
           }
            //create a TupleSpace object.
          tts = new TupleSpace(szReceiverMachineName, szHost, PORT);
          //prepare the tuple to do the callback
          //<sender> <space to answer> <space listened to> <action> <data>
          Field fieldSenderMachine = new Field (String.class);
          Field fieldAction = new Field (String.class);
          Tuple t = new Tuple (fieldSenderMachine, fieldAction, szSpaceToListen, new Field (String.class), new FieldPS(objData.getType()));
          wSeqNum = tts.eventRegister("Write", t, this);
          Tools.writeString ("SMBListener.listen: tuple registered = " + t, 3);
          Tools.writeString ("SMBListener.listen: on host " + szHost + "to hear from " + szSenderMachineName +  ".This machine is registered with name " +  szReceiverMachineName + "to perform actions of " +  szAction + ".Its wSeqNum is " + wSeqNum, 3);
          //I have registered for a callback. I assume now that I am doing something.
          m_boIsWorking = true;
       }
       catch(TupleSpaceException tse) {
    	   Tools.writeString ("SMBListener.listen: TupleSpaceException: "+tse, 1);
       }
     }//listen

    public void setThisMachineName(String szThisMachineName)
    {
    	m_szThisMachineName = szThisMachineName;
    }//setThisMachineName



     /*
     * @param szHost - The host where the space is located.
     * @param szSpaceToAnswer - The space where to answer.
     * @param szSender - The machine that sent the order.
     * @param szTarget - The machine the order is directed to.
     * @param szAction - The action to perform.
     * @param fieldData - The data received in the tuple.
     */
     public  void execute(
        String szHost,
        String szSpaceToAnswer,
        String szSender,
        String szTarget,
        String szAction,
        com.ibm.tspaces.FieldPS fieldData)
    {
    	String szEmptyVariableToAvoidSorowWarningFromEclipse = getName();
    }


     public  void cancel()
    {
        System.out.println("SMBListener.cancel(): Executing cancel on base class...");
    }

     public String getThisMachineName ()
     {
     	return m_szThisMachineName;
     }

     /**gives the object it was waiting for*/
     public FieldPS getData ()
     {
     	return m_objData;
     }
     /**assigns the object waiting for to something*/
     public void setData (FieldPS objData)
     {
    	 m_objData = objData;
     }

     /**tells if the listener is working on something.
     FALSE means that I am ready to respond and that
     I don't have any idea of what is the time out*/
      public boolean isWorking()
      {
        return m_boIsWorking;
      }
      public void killListener()
      {
        setError("UNKNOWN_ERROR");
        if (m_threadToInterrupt != null)
        {
			System.out.println("INTERRUPTED!!!!! =  " + m_threadToInterrupt);
			m_threadToInterrupt.interrupt();
        }
      }

      public void startTimeOutListen()
      {
      	startTimeOutListen(SMBSpace.DEFAULT_TIME_OUT_LISTENER);
      }

      public void startTimeOutListen(long lTimeOut)
      {
      	m_thrTimeOut=new SMBTimeOutListen(this,
                                          m_szServerModuleName,
                                          m_szSpaceToListen,
                                          m_szThisMachineName,
                                          lTimeOut);
      	m_thrTimeOut.start();
      }

      public void unRegister()
      {
      	try
      	{
      	tts.eventDeRegister(wSeqNum);
      	}
      	catch(TupleSpaceException tse)
      	{
      		System.err.println("SMBListener.unRegister(): TupleSpaceException: " + tse);
      	}
      	catch(Exception e)
      	{
      		System.err.println("SMBListener.unRegister(): exception " + e);
      	}
      }

      public void stopTimeOutListen()
      {
      	m_thrTimeOut.stop();
      }

      private void setError(String szError)
      {
      	m_szError=szError;
      }

      public void setWorkingOn(boolean value) {  m_bolIsWorkingOn = value; }

      public boolean isWorkingOn()  { return m_bolIsWorkingOn; }

      public void deletaAll()
      {
			try
			{
				tts.deleteAll();
			}
			catch(TupleSpaceException tse)
			{
				Tools.writeString ("SMBListener.deleteAll(): Error deleting tuples in space " + tse, 2);
			}
      }

    public boolean call(String eventName, String tsName , int seqNum, SuperTuple tuple, boolean isException)
    {
    	//tuple is <sender><space to answer><space listened to><action><data>

    	if (isException)
    	{
    		Tools.writeString ("SMBListener.call: There was an exception from server.", 1);
    		//If the server is not down,
    		//then launch a recovery thread.
    			cancel();
    			if(SMBControlEngine.serverIsDown() == false)
        		{
        			Tools.writeString ("SMBListener.call: Launching recovery thread.", 1);
        			SMBPollingThread recoveryThread = new SMBPollingThread(m_szServerModuleName);
        			recoveryThread.start();
        		}

        }
        else
        {
            try
            {
            	SMBExecutor caDiscovery=new SMBExecutor(tts, tuple, m_szServerModuleName, m_szSenderMachineName,m_szReceiverMachineName,m_szAction,m_threadToInterrupt,this);
            	caDiscovery.start();
               }//try
            catch (Exception e)
            {
            	Tools.writeString ("SMBCallback.call: Exception: "+e, 1);
            }
        }
        return false;
    }//call
}//class SMBListener
