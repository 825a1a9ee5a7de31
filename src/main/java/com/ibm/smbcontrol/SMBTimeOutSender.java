/*
 * Sends the heartbeat "threadIsWorking", nested in two FieldPS layers, into a space. It sends once
 * when constructed and then once every m_lTimeOut milliseconds for as long as the thread runs.
 * This matches the value that SMBTimeOutListen checks for.
 */
package com.ibm.smbcontrol;

import com.ibm.smbtasks.SMBSender;
import com.ibm.tspaces.FieldPS;
import com.ibm.tspaces.TupleSpaceException;

/*******************************************************************/
/* The class SMBTimeOutSender informs in a Listener about the      */
/* status of an time taking thread, using Tuplespaces.             */
/*******************************************************************/
public class SMBTimeOutSender extends Thread {

    /**
     * One sender is reused for every heartbeat.
     */
    private SMBSender m_senderStatus = new SMBSender();
    private long      m_lTimeOut;
    private String    m_szServerModuleName;
    private String    m_szSpaceToInform;
    private String    m_szThisMachineName;
    private String    m_szSenderMachine;
    
    public SMBTimeOutSender( String szServerModuleName,
                             String szSpaceToInform,
                             String szThisMachineName,
                             String szSenderMachine,
                             long    lTimeOut           ) {

        m_lTimeOut = lTimeOut;
        m_szServerModuleName = szServerModuleName;
        m_szSpaceToInform = szSpaceToInform;
        m_szThisMachineName = szThisMachineName;
        m_szSenderMachine = szSenderMachine;
        setDaemon( true );
        // The first heartbeat goes out before start(), so a watcher gets a status before its first
        // period ends.
        sendStatus();
    }


    public void run ()
    {
        while ( true )
        {
            try {
                // If the sleep is interrupted, the exception skips that round's send, and the loop
                // just sleeps again.
                Thread.sleep ( m_lTimeOut );
                sendStatus();
            } catch ( InterruptedException e ) {
            }
            Thread.yield();
        }
    }

    private void sendStatus()
    {
      try{
           System.out.println("time out working...");
           // The argument order is server module, space, an empty answer space, this machine, the
           // target machine, the action name, the payload and an answer template of type String.
           // No blocking thread is passed.
           m_senderStatus.send( m_szServerModuleName,
                                m_szSpaceToInform,
                                "",
                                m_szThisMachineName ,
                                m_szSenderMachine ,
                                "threadIsWorking",
                                new FieldPS(new FieldPS( "threadIsWorking" )),
                                new FieldPS( String.class),
                                null
							   );
        } catch ( TupleSpaceException ex) {
                // A failed send is only printed, so the heartbeat thread keeps running.
                System.out.println("SMBTimeOutSender::sendStatus execption "+ex);
        } 
    }

}
