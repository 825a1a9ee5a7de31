package com.ibm.smbcontrol;

import com.ibm.tspaces.TupleSpaceException;
import com.ibm.tspaces.lock.LMAbortedException;
import com.ibm.tspaces.server.CheckpointException;
import com.ibm.tspaces.server.RollbackException;
import com.ibm.tspaces.server.TSServer;

/**
 * This class will run TupleSpace Server thread.
 *
 */
public class SMBMessengerServer 
{
	Thread m_serverThread;
	TSServer m_tss;
	
	/**
	 * This class implements the behavior for launching a TsServer.
	 */
   public SMBMessengerServer()
	{
		try{
			// Failures here are only logged. The fields then stay null, so launchTSS and
			// shutdownTSS must not be called after one.
			m_tss = new TSServer();
			// The server runs on its own thread named "TSServer", which does not start until
			// launchTSS.
			m_serverThread = new Thread(m_tss,"TSServer");
		}catch (LMAbortedException lmae)
		{
			System.out.println("lmabortedexception: " + lmae);
		}
		catch (RollbackException rbe)
		{
			System.out.println("RollbackException rbe: " + rbe);
		}
		catch(CheckpointException cpe)
		{
			System.out.println("CheckPointException: " + cpe);
		}
		catch (TupleSpaceException tse)
		{
			System.out.println("TupleSpaceException : " + tse);
		}

		
	}
	
	/**
	 * Initializes TupleSpace for communication, this should run constantly
	 * to allow communication.
	 */
	public void launchTSS()
	{
		m_serverThread.start();
	}

	/**
	 * Closes communication again.
	 */
	public void shutdownTSS()
	{
		m_tss.shutdown(10);
	}
}
