/*
 * Wraps one SMBNetTasks object, created at class load, behind static methods for fetching and
 * downloading, connecting and handling a proxy script. The four fetch methods are synchronized and
 * first set the stored process id on the net tasks. Each fetch therefore runs under whichever id
 * setProcessID last stored.
 */
package com.ibm.smbidk;

import com.ibm.net.AutoProxyEvaluationException;
import com.ibm.net.AutoProxyRetrievalException;
import com.ibm.smbtasks.SMBNetTasks;

import java.io.IOException;
import java.util.Properties;
import java.util.Vector;

public class SMBidkNet
{
	//
	// Bridge class
	//
	private static SMBNetTasks netTasks;

	/**
	 * Process id passed to the net tasks before each call
	 */
	private static Double m_dProcessID = null;

	/**
	 * Initialization...
	 */
	static 
	{
		netTasks = new SMBNetTasks();
		// This starts as SMBSpace.NO_PROCESS and stays so until setProcessID stores another id.
		m_dProcessID = new Double(SMBSpace.NO_PROCESS);
	}

	public synchronized static String getUTSfiles() throws SMBFTPException, IOException
	{ 
		// Setting the id and making the call both happen under the class lock, so two synchronized
		// callers cannot interleave one caller's id with the other's call.
		netTasks.setProcessID(m_dProcessID);
		return netTasks.getUTSfiles();
	}

	/**
	 * Get system recognizer
	 */
	public synchronized static String getSystemRecognizer(String szMachineName, String szClientLevel) 
		throws SMBProxyValidateException, SMBServerMaintException, SMBNoConnectionException, 
		SMBMimeException, SMBBackLevelException, SMBFTPException
	{ 
		netTasks.setProcessID(m_dProcessID);
		return netTasks.getSystemRecognizer(szMachineName, szClientLevel);
	}

	/**
	 * Get update recognizers
	 */
	public synchronized static Vector getUpdateRecognizer(
			String szMachineName, 
			Properties properties, 
			String clientLevel)
		throws SMBProxyValidateException, SMBServerMaintException, SMBNoConnectionException, 
		SMBMimeException, SMBBackLevelException, SMBFTPException, SMBCandidatesException
	{ 
		netTasks.setProcessID(m_dProcessID);
		return netTasks.getUpdateRecognizers(szMachineName, properties, clientLevel);
	}

	public synchronized static Vector downloadUpdates(String szMachineName, Vector updList) throws SMBFTPException
	{	
		netTasks.setProcessID(m_dProcessID);
		return netTasks.download(szMachineName, updList);
	}

	/**
	 * The connection and proxy methods take no lock and do not set the process id first.
	 */
	public static boolean connect()
	{ 
		return netTasks.connect();
	}

	public static boolean isConnected()
	{ 
		return netTasks.isConnected();
	}

	public static void getAutoProxyScript() throws AutoProxyRetrievalException
	{
		netTasks.getAutoProxyScript();
	}

	public static void evaluateAutoProxyScript() throws AutoProxyEvaluationException
	{	
		netTasks.evaluateAutoProxyScript();
	}

	public static void setProcessID(Double dProcessID)
	{ 
		// Only stores the id, without synchronization. The id reaches the net tasks at the next
		// synchronized fetch call.
		m_dProcessID = dProcessID;
	}
}
