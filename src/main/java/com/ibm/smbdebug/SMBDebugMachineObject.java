/*
 * Holds one machine's name and its SMBLog, and writes every message carried by an incoming
 * SMBDebugFunctionObject to that log as a separate line. SMBDebugAdmin creates one of these per
 * machine name and calls addFunctionMessage for each message batch it receives.
 */
package com.ibm.smbdebug;

import java.io.Serializable;
import java.util.Vector;

public class SMBDebugMachineObject implements Serializable
{
	private String m_szMachineName;
	private Vector m_vectorDebugFunctionObjectList = new Vector(0);
	private int    m_nCounter;
	private SMBLog LOG;
	
// ========================================================
// METHOD: SMBDebugMachineObject(String szMachineName)
// ========================================================
	public SMBDebugMachineObject(String szMachineName)
	{
		setMachineName(szMachineName);
		setCounter(0);
		// The log file is named after the machine, and SMBLog replaces any existing file, so a
		// second object built for the same name starts its file over.
		LOG = new SMBLog(szMachineName);
	}
	
// ========================================================
// METHOD: setMachineName()
// ========================================================
	public void setMachineName(String machineName)
	{
		m_szMachineName = machineName;
	}

// ========================================================
// METHOD: getMachineName()
// ========================================================
	public String getMachineName()
	{
		return m_szMachineName;
	}
	
// ========================================================
// METHOD: addFunctionMessage(SMBDebugFunctionObject dbgFunctionObject)
// ========================================================
	public void addFunctionMessage(SMBDebugFunctionObject dbgFunctionObject)
	{
		Vector vectorMessages = dbgFunctionObject.getFunctionMessages();
		// Writes one line per message: owner, "--", function name, a space, then the message.
		// Owner "PC1", function "init" and message "start" give "PC1--init start". An empty
		// message list writes nothing.
		for (int nCount = 0; nCount < vectorMessages.size(); nCount++)
		{
			LOG.logData( dbgFunctionObject.getMachineOwnerName() + "--" +
			             dbgFunctionObject.getFunctionName() + " " +
						 dbgFunctionObject.getFunctionMessage(nCount) );
		}
	}
	
// ========================================================
// METHOD: getFuctionMessages()
// ========================================================
	public Vector getFuctionMessages(String szFunctionName)
	{
		return m_vectorDebugFunctionObjectList;
	}
	
// ========================================================
// METHOD: setCounter(int nCounter)
// ========================================================
	private void setCounter(int nCounter)
	{
		m_nCounter = nCounter;
	}
	
// ========================================================
// METHOD: getCounter()
// ========================================================
	public int getCounter()
	{
		return m_nCounter;
	}
}
