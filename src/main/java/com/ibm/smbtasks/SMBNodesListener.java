package com.ibm.smbtasks;

import com.ibm.smbadmin.SMBNodeStatusAdmin;
import com.ibm.tspaces.FieldPS;
import com.ibm.tspaces.TupleSpaceException;

/**
 * SMBNodesListener
 * This class extends SMBListener in order to listen to Nodes space (server) in the tuple space.
 */
public class SMBNodesListener extends com.ibm.smbtasks.SMBListener {

	/**
	 * Cached Class object for FieldPS
	 */
	static Class cachedFieldPSClass;

	/**
	 * SMBNodesListener
	 * This constructor initializes listener for nodes space (server).
	 */
	public SMBNodesListener (){

		try
		{
			// The FieldPS class is looked up once and kept in a static field. A missing class
			// surfaces as NoClassDefFoundError, which the TupleSpaceException handler does not
			// catch.
			Class psClass = cachedFieldPSClass;
			if (psClass == null)
			{
				try
				{
					psClass = Class.forName("com.ibm.tspaces.FieldPS");
				}
				catch (ClassNotFoundException exception)
				{
					throw new NoClassDefFoundError(exception.getMessage());
				}
				cachedFieldPSClass = psClass;
			}
			init("NodesSpace", "AllActions", new FieldPS(psClass));
		}
		catch (TupleSpaceException tse)
		{
			// A failed init is only logged, and the listener is still constructed.
			System.out.println("TupleSpaceException exc " + tse);
		}

	}


	/**
	 * Execute method
	 * This method activates all administration method for the nodes(servers/queue managers) listener.
	 */
	public void execute(String szHost, String szSpaceToAnswer, String szSender, String szTarget, String szAction, FieldPS objData){

		// Every action on NodesSpace is passed unchanged to SMBNodeStatusAdmin.
		SMBNodeStatusAdmin.doAction(szHost, szSpaceToAnswer, szSender, szTarget, szAction, objData);

	}

}
