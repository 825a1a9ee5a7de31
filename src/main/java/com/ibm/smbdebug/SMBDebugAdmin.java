/*
 * Keeps one SMBDebugMachineObject per machine name and routes each incoming debug message to the
 * matching one, creating it the first time that name appears. doAction is the entry point for
 * remote requests and unwraps their payload, and logData does the lookup and is also called
 * directly for local logging. The static vector and counter are shared by all callers.
 */
package com.ibm.smbdebug;

import com.ibm.tspaces.FieldPS;

import java.util.Vector;

public class SMBDebugAdmin
{
	private static Vector m_vectorDebugMachineObject = new Vector(0);
	private static int    m_nCounter = 0;
	
// ========================================================
// METHOD: doAction(String szHost, String szSpaceToAnswer, String szSender, String szTarget, String szAction, FieldPS fieldData)
// ========================================================
	public static void doAction(String szHost, String szSpaceToAnswer, String szSender, String szTarget, String szAction, FieldPS fieldData)
	{
		System.out.println("SMBDebugAdmin.doAction(): action = " + szAction);
		System.out.println("SMBDebugAdmin.doAction(): data = " + fieldData);
		// The value of fieldData is itself a FieldPS whose value is the SMBDebugFunctionObject.
		// Any action other than "debugAddLine" is only printed.
		FieldPS data = (FieldPS) fieldData.getValue();
	
		if (szAction.equals("debugAddLine"))
		{
			logData((SMBDebugFunctionObject) data.getValue());
		}
	}

// ========================================================
// METHOD: logData(SMBDebugFunctionObject newMessagesTo)
// ========================================================
	synchronized public static void logData(SMBDebugFunctionObject newMessagesTo)
	{
		SMBDebugMachineObject dbgMachineObject = null;
		String szMachineName = newMessagesTo.getMachineOwnerName();
		String szFunctionName = newMessagesTo.getFunctionName();
		int nCounter = newMessagesTo.getCounter();
		
		// A linear search by exact name; the counter matches the vector size because this method
		// is the only one that adds elements, and it raises the counter with each add.
		for (int nCount = 0; nCount < getCounter(); nCount++)
		{
			dbgMachineObject = (SMBDebugMachineObject) m_vectorDebugMachineObject.elementAt(nCount);
			String szVectorMachineName = dbgMachineObject.getMachineName();
			if (szVectorMachineName.equals(szMachineName))
			{
				break;
			}
			dbgMachineObject = null;
		}
		if (dbgMachineObject == null)
		{
			// Creating a record opens a fresh log file for this name.
			dbgMachineObject = new SMBDebugMachineObject(szMachineName);
			m_vectorDebugMachineObject.addElement(dbgMachineObject);
			setCounter(getCounter() + 1);
		}
		dbgMachineObject.addFunctionMessage(newMessagesTo);
	}
	
// ========================================================
// METHOD: getCounter()
// ========================================================
	private static int getCounter()
	{
		return m_nCounter;
	}
	
// ========================================================
// METHOD: setCounter(int nCounter)
// ========================================================
	private static void setCounter(int nCounter)
	{
		m_nCounter = nCounter;
	}
}
