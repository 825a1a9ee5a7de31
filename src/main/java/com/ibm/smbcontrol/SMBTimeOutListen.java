/*
 * Runs a watchdog thread that kills another listener when no status arrives within a time window.
 * The constructor gives its own listener the value "threadIsWorking" and starts it listening on
 * the given space with "TIME_OUT" appended. Each period, run() checks that value. If it still
 * reads "threadIsWorking", run() resets it to "NONE"; otherwise it logs, unregisters and kills the
 * watched listener. The caller must still call start(), because the constructor does not.
 */
package com.ibm.smbcontrol;

import com.ibm.smbtasks.SMBListener;
import com.ibm.tspaces.FieldPS;
import com.ibm.tspaces.TupleSpaceException;

import ibm.upgrader.tools.Tools;

public class SMBTimeOutListen extends Thread {

    /**
     * Listener that is killed on timeout; it is never used for receiving status.
     */
    private SMBListener m_thrListener = null;
    /**
     * Its data holds the status flag that run() checks and resets.
     */
    private SMBListener m_timeOutListener;
    private long m_lTimeOut;

    public SMBTimeOutListen (  SMBListener thrListener,
                               String szServerModuleName,
                               String szSpaceToListen,
                               String szThisMachineName ,
                               long    lTimeOut           ) {
        m_lTimeOut = lTimeOut;
        m_thrListener = thrListener;        //"reference" to the listener thread which
                                            //should be killed if there is an timeout.

        m_timeOutListener = new SMBListener();
        // As a daemon, a watchdog that is still sleeping does not keep the JVM alive.
        setDaemon( true );
        try{
        // Seeding the flag with "threadIsWorking" lets the first period pass before any status
        // arrives.
        m_timeOutListener.setData ( new FieldPS( new FieldPS("threadIsWorking") ) );
        } catch ( TupleSpaceException exc)
        {
            System.out.println("TupleSpaceException exc " + exc );
        }
        launchListener( szServerModuleName, szSpaceToListen, szThisMachineName );
    }

    public void run ()
    {
        String szWorking;
        while ( true )
        {
            try {
                // The flag is reset after every passing check, so something must set
                // "threadIsWorking" again within each m_lTimeOut window. An interrupted sleep
                // skips that round's check.
                Thread.sleep ( m_lTimeOut );
                FieldPS fieldPS = m_timeOutListener.getData();
                // The data is nested: an outer FieldPS wraps an inner FieldPS that holds the
                // String.
                FieldPS fieldValue = (FieldPS) fieldPS.getValue();
                szWorking = new String( (String)fieldValue.getValue() );
                //if no status was received, before the timeout, kill the listener.
                if ( !szWorking.equals ( "threadIsWorking" ) )
                {
                    Tools.writeString ( "********************************************" , 2);
                    Tools.writeString ( "SMBTimeOutListen.run(): TIME OUT OCCURRED on" + m_timeOutListener.getName() , 2);
                    Tools.writeString ( "********************************************" , 2);
                    m_timeOutListener.unRegister();
                    m_thrListener.killListener();
                    return;
                }
                //reset the flag.
                m_timeOutListener.setData ( new FieldPS( new FieldPS("NONE") ) );
            } catch ( InterruptedException e ) {
            } catch ( TupleSpaceException exc) {
                System.out.println("TupleSpaceException exc " + exc );
            }
            Thread.yield();
        }
    }

    private void launchListener( String szServerModuleName, String szSpaceToListen, String szThisMachineName )
    {
        m_timeOutListener.setThisMachineName( szThisMachineName );
        try{
            m_timeOutListener.listen(  szServerModuleName,
                                       szSpaceToListen + "TIME_OUT",
                                       "FromAll",
                                       szThisMachineName,
                                       "AllActions",
                                       new FieldPS(FieldPS.class),
                                       null
										);
        } catch ( TupleSpaceException exc) {
            System.out.println("TupleSpaceException exc " + exc );
        }
    }

}
