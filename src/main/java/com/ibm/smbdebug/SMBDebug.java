/*
 * Sends one debug message, tagged with this machine's name and a function name, either to a remote
 * debug server over TSpaces or into the local log store through SMBDebugAdmin.logData. logToServer
 * first checks the server module's status on port 8200 and returns early when it reports not
 * running, while LOG uses only the local path. Both names are read once at class load and shared
 * by every call.
 */
package com.ibm.smbdebug;

import com.ibm.smbidk.SMBidkGUI;
import com.ibm.smbtasks.SMBSender;
import com.ibm.tspaces.FieldPS;
import com.ibm.tspaces.SuperTuple;
import com.ibm.tspaces.TupleSpace;
import com.ibm.tspaces.TupleSpaceException;

public class SMBDebug
{
	private static String   m_szThisMachineName		= SMBidkGUI.getThisMachineName();
	private static String   m_szServerModuleName	= SMBidkGUI.getCurrentServerModuleName();
	
// ========================================================
// METHOD: logToServer(String szFunctionName, String szMessage)
// ========================================================
	public static void logToServer(String szFunctionName, String szMessage)
	{
		try
		{
			// A null status or a first field of "NotRunning" ends the call, but a
			// TupleSpaceException thrown by status is swallowed and the send below is still
			// attempted.
			SuperTuple tuple = TupleSpace.status(m_szServerModuleName, 8200);
			if (tuple == null || tuple.getField(0).getValue().equals("NotRunning"))
			{
				System.out.println("SMBListener::listen; TSpaces server not running on " + m_szServerModuleName + ":" + 8200);
				return;
			}
		}
		catch(TupleSpaceException e)
		{
		}

		SMBSender sender = new SMBSender();

		SMBDebugFunctionObject dbgFunctionObject = new SMBDebugFunctionObject(m_szThisMachineName, szFunctionName);
		
		dbgFunctionObject.addFunctionMessage(szMessage);

		try
		{
			// host, space_to_answer, rpc_counter, sender, target, action, [data]
			// host = m_szServerModuleName
			// space_to_answer ="DebugSpace" + m_szServerModuleName
			// rpc_counter = "" always
			// sender = m_szThisMachineName
			// target = m_szServerModuleName
			// action = "debugAddLine"
			// data = SMBDebugFunctionObject
			String    szSpaceToAnswer		= "DebugSpace" + m_szServerModuleName;
			String    szRPCCounter			= "";
			String    szTarget				= m_szServerModuleName;
			String    szAction				= "debugAddLine";
			// The object is wrapped in two FieldPS layers, and SMBDebugAdmin.doAction unwraps the
			// same two layers with getValue before logging.
			FieldPS   ps = new FieldPS( new FieldPS(dbgFunctionObject));
			sender.send(m_szServerModuleName, szSpaceToAnswer, szRPCCounter, m_szThisMachineName, szTarget, szAction, ps, new FieldPS(FieldPS.class), null);
		}
		catch (TupleSpaceException e) { }
	}
	
// ========================================================
// METHOD: logToLocal(String szFunctionName, String szMessage)
// ========================================================
	public static void logToLocal(String szFunctionName, String szMessage)
	{
		// The "_LOCAL" suffix keeps local entries under a machine name apart from server-sent
		// ones, for example "PC1_LOCAL" for "PC1", so they get their own record and log file.
		SMBDebugFunctionObject dbgFunctionObject = new SMBDebugFunctionObject(m_szThisMachineName + "_LOCAL", szFunctionName);
		dbgFunctionObject.addFunctionMessage(szMessage);
		SMBDebugAdmin.logData(dbgFunctionObject);
	}

// ========================================================
// METHOD: LOG(String szFunctionName, String szMessage)
// ========================================================
	public static void LOG(String szFunctionName, String szMessage)
	{
		logToLocal(szFunctionName, szMessage);
	}
}
