/*
 * Runs one received request tuple on its own thread. It reads the sender, answer space, a third
 * string and the action from the tuple's first four fields, plus optional data from the fifth, and
 * passes them to the listener's execute. Around that call it raises and clears the listener's
 * working-on flag. Afterwards it deletes the tuple from the space, stores the fifth field as the
 * listener's data and interrupts the waiting thread, if one was given. Any exception is logged and
 * ends the run.
 */
package com.ibm.smbtasks;

import com.ibm.tspaces.FieldPS;
import com.ibm.tspaces.SuperTuple;
import com.ibm.tspaces.TupleSpace;
import com.ibm.tspaces.TupleSpaceException;

import ibm.upgrader.tools.Tools;

/**
 * Constructs an object ready for execution.
 * Works like a JobExecutor for a queue.
 */
class SMBExecutor extends Thread
{
    /**TSpaces the tuple space from where the tuple was read */
    private TupleSpace tts;
    /**The tuple that was received */
    private SuperTuple tuple;
    private Process proc;
    private String 	m_szMyName;
    /**
     * Thread woken once the action is done; may be null, in which case nothing is interrupted.
     */
    private Thread 	m_threadToInterrupt;
    /**
     * Listener whose execute does the work and whose working-on flag and data this executor
     * updates.
     */
    private SMBListener 	m_threadToExecute;
    private String 	m_szSenderMachineName;
    private String 	m_szReceiverMachineName;
    private String 	m_szAction;
    private String 	m_szHost;
    
    /**
     * Constructor
     * @param threadToExecute The listener whose action is executed
     */
    SMBExecutor(TupleSpace tts, SuperTuple tuple,String szHost, String szSenderMachineName,String szReceiverMachineName,String szAction, Thread threadToInterrupt, SMBListener threadToExecute)
    {
       this.tts=tts;
       this.tuple=tuple;
       m_threadToInterrupt = threadToInterrupt;
       m_threadToExecute = threadToExecute;
       m_szSenderMachineName=szSenderMachineName;
       m_szReceiverMachineName=szReceiverMachineName;
       m_szAction=szAction;
       m_szHost=szHost;
    }
    
    /**
     * This method takes care of the execution of the action
     */
    public void run()
    {
        try
        {
        	Tools.writeString ("SMBExecutor.run: Tuple received = " + tuple, 3);
        	
        	// Each of the first four fields is cast to String; a field of another type throws, and
        	// the generic handler below logs it so the action never runs.
        	String szSentFrom = (String) (tuple.getField(0).getValue());
           	Tools.writeString ("SMBExecutor.run: sent from = " + szSentFrom, 3);            	
        	String szRespondToSpace =(String) (tuple.getField(1).getValue());
           	Tools.writeString ("SMBExecutor.run: szRespondToSpace = " + szRespondToSpace, 3);
           	String szDirectedTo = (String) (tuple.getField(2).getValue());
           	Tools.writeString ("SMBExecutor.run: szDirectedTo = " + szDirectedTo, 3);
           	String szAction = (String) (tuple.getField(3).getValue());
           	Tools.writeString ("SMBExecutor.run: szAction = " + szAction, 3);
           	
           	FieldPS fieldData = null; 
           	
           	// A formal fifth field carries only a type, so fieldData stays null and execute
           	// receives null.
           	if( !(tuple.getField(4)).isFormal())
           	{
           		Tools.writeString ("SMBExecutor.run: Data = " + tuple.getField(4), 3);
        		fieldData = (FieldPS) (tuple.getField(4));
           	}
        	
        	if(fieldData!=null)
        		Tools.writeString ("SMBExecutor.run: Data received in tuple = " + fieldData.getValue(), 3);
        	
        	Tools.writeString ("SMBExecutor.run: Start performing the action...", 3);
        	m_threadToExecute.setWorkingOn(true);
        	m_threadToExecute.execute(m_szHost, szRespondToSpace, szSentFrom, m_szReceiverMachineName, szAction, fieldData);
        	m_threadToExecute.setWorkingOn(false);
        	// The tuple is deleted only after execute returns; if execute throws, the tuple stays
        	// in the space and the working-on flag stays true.
        	tts.delete(tuple);
        	// The raw fifth field is stored even when it is formal, unlike fieldData above.
        	m_threadToExecute.setData((FieldPS) (tuple.getField(4)));
        	
        	// The interrupt comes after setData, so a woken thread can read the result through
        	// getData.
        	if(m_threadToInterrupt != null)
        		m_threadToInterrupt.interrupt();
        	
        	
        	Tools.writeString ("SMBExecutor.run: End performing the action...", 3);
        }catch(TupleSpaceException tse){Tools.writeString ("SMBExecutor.run: TupleSpaceException: "+tse,3);}
        catch(Exception exc){ Tools.writeString ("SMBExecutor.run: Exception: "+exc,3); }

    }
}
