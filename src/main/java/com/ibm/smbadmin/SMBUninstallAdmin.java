/*
 * Uninstalls a list of updates for a remote caller and returns the list that was removed, or the
 * task exception. While the work runs, a timeout sender keeps signalling on the caller's
 * "TIME_OUT" space, and three progress ticks go to the server's progress space. Afterwards the
 * node re-registers its remaining updates with the server unless the request was cancelled.
 * Cancellation is detected by comparing the stored process ID with SMBSpace.m_lCancelID.
 */
package com.ibm.smbadmin;

import com.ibm.smbcontrol.SMBNode;
import com.ibm.smbcontrol.SMBTimeOutSender;
import com.ibm.smbidk.SMBSpace;
import com.ibm.smbidk.SMBTaskException;
import com.ibm.smbidk.SMBidkGUI;
import com.ibm.smbidk.SMBidkTask;
import com.ibm.smbidk.SMBreceiver;
import com.ibm.smbtasks.SMBSender;
import com.ibm.surfin.UpdateDatabase;
import com.ibm.tspaces.FieldPS;
import com.ibm.tspaces.TupleSpaceException;

import ibm.upgrader.tools.Tools;

import java.io.File;
import java.io.Serializable;
import java.util.Vector;

/* *********************************************************
This class does the uninstall of the updates.
********************************************************** */
public class SMBUninstallAdmin
{
	/**
	 * Both names are read once, when the class is loaded, and are used to address every progress
	 * and registration tuple.
	 */
	private final static String m_szServerName = SMBidkGUI.getCurrentServerModuleName();
	private final static String m_szThisMachineName = SMBidkGUI.getThisMachineName() ;

	/**
	 * This holds the ID of the most recent uninstall request, and isCanceled and canceling compare
	 * against it.
	 */
	private static Double m_lProcessID = new Double(0);
	private static Double m_lCancelID = new Double(0);

	public static void doUninstallUpdates(	String szHost, String szSpaceToAnswer,
	 																				String szSender, String szTarget, String szAction,
	 																				Vector vectorData )
	{
		Vector vUpdatesToUninstall = new Vector();
		// vectorData must hold the updates vector at index 0 and a process ID at index 1; the ID
		// is parsed from its string form, so a value of 42 becomes 42.0.
		vUpdatesToUninstall = (Vector) vectorData.elementAt( 0 );
		m_lProcessID = new Double( vectorData.elementAt( 1 ).toString() );

		//This creates the timeout sender and starts it.
		Tools.writeString( "SMBUninstallAdmin.doUninstallUpdates(): start sending timeout ", 2 ) ;		
		// The timeout space name is the answer space with "TIME_OUT" appended, so "Results"
		// becomes "ResultsTIME_OUT".
		SMBTimeOutSender timeOutSender = new SMBTimeOutSender(	szHost, szSpaceToAnswer + "TIME_OUT", szTarget, szSender, SMBSpace.DEFAULT_TIME_OUT_SENDER );
		timeOutSender.start();
		SMBreceiver receiver = null;
		Vector vUninstalledList = null;
		sendProgressToServer( new Integer( "1" ) );
		try
		{
			//Uninstall the updates
			vUninstalledList = SMBidkTask.runUninstall( vUpdatesToUninstall );
		}
		catch(SMBTaskException te )
		{
			Tools.writeString( "SMBUninstallAdmin.doUninstallUpdates(): uninstall task failed completely", 1 );
			// A non-null receiver marks failure, and the null check below then skips wrapping the
			// uninstalled list.
			receiver = new SMBreceiver( te );
		}
		sendProgressToServer( new Integer( "1" ) );

		//Send back to the client the list of updates that were uninstalled
		if ( receiver == null) {
			System.out.println("por aqui");
			receiver = new SMBreceiver( vUninstalledList );
		}

		try
		{
			// The reply is sent under "UninstallUpdatesAction" whether it holds the list or the
			// exception.
			FieldPS data = new FieldPS( (Serializable) receiver );
			SMBSender sender = new SMBSender();
			sender.send( szHost, szSpaceToAnswer, "", szTarget, szSender, "UninstallUpdatesAction", data, null, null );
		}
		catch( TupleSpaceException tse )
		{
			Tools.writeString( "SMBUninstallAdmin.doUninstallUpdates(): Unable to create FieldPS object", 1 );			
		}

		sendProgressToServer( new Integer( "1" ) );

		//Register this node with the server
		registerUpdates();

		//	This will stop the timeout sender.
		timeOutSender.stop();
		Tools.writeString( "SMBUninstallAdmin.doUninstallUpdates(): stop sending timeout", 2 ) ;
	}

	private static void registerUpdates()
	{
		// Registration is skipped for a cancelled request, but the timeout sender is still stopped
		// by the caller.
		if(canceling())
		{
			return;
		}
		SMBSender sender = new SMBSender();
		SMBNode currentNode = new SMBNode();
		currentNode.setName(m_szThisMachineName);

		UpdateDatabase updDatabase = new UpdateDatabase();
		// The update list sent to the server is whatever the session directory's database holds
		// after the uninstall.
		updDatabase.load(new File(Tools.getSessionDir()));
		currentNode.setUpdates(updDatabase.getAllUpdates());

        try
        {
			Tools.writeString( "SMBUninstallAdmin.registerUpdates: Sending " +
													currentNode.toString() + " from " + m_szThisMachineName + " to the server " + m_szServerName, 2 );
			//Send the value to the server
			/*****************
			* This sends a tuple to the server using the resources
			* <NodesSpace><m_szServerName>, registerProperties (szAction)
			********************/
			StringBuffer sb = new StringBuffer();
			sb.append("NodesSpace");
			sb.append(m_szServerName);
			String szServerNodesSpace = sb.toString();

			// The node is wrapped in two FieldPS layers, matching receivers that unwrap the outer
			// field to reach the inner one.
			sender.send( m_szServerName, szServerNodesSpace, "",
									 m_szThisMachineName, m_szServerName, "registerProperties",
									 new FieldPS (new FieldPS(currentNode)), null, null);
		}
		catch( TupleSpaceException tse )
		{
			Tools.writeString( "SMBUninstallAdmin.registerUpdates: TupleSpaceException " + tse, 1 );
		}
	}

	public static boolean isCanceled()
	{
		return m_lProcessID.equals(SMBSpace.m_lCancelID );
	}

	private static boolean canceling()
	{
		Tools.writeString("SMBUninstallAdmin.canceling: Comparing Cancelation values!!!" +
											m_lProcessID.toString() + " " + SMBSpace.m_lCancelID.toString() );
		// Double.equals compares numeric value, so process ID 42.0 matches a cancel ID of 42.0.
		if ( m_lProcessID.equals(SMBSpace.m_lCancelID ) )
		{
			Tools.writeString("SMBUninstallAdmin.canceling: Action canceled " +
												m_lProcessID.toString() + " " + SMBSpace.m_lCancelID.toString(), 1 );
			return true;
		}
		return false;
	}

	//Sends a progress tuple to the server's progress space.
	private static void sendProgressToServer ( Integer intProgress )
	{
		System.out.println("Sending progress to server");
		SMBSender sender = new SMBSender();
		String szServer = m_szServerName;

		try
		{
			//Send the value to the server
			/*****************
			* This sends a tuple to the server using the resources
			* <serverProgressSpace><m_szServerName>, serverProgressAction (szAction)
			********************/
			StringBuffer sb = new StringBuffer();
			sb.append("serverProgressSpace");
			sb.append(m_szServerName);
			String szCollaborationPaneProgressSpace=  sb.toString();

			// The progress value is double-wrapped in the same way as the node registration tuple.
			sender.send(szServer, szCollaborationPaneProgressSpace, "",
									m_szThisMachineName, szServer, "serverProgressAction",
									new FieldPS(new FieldPS(intProgress)), null, null );
		}
		catch(TupleSpaceException tse )
		{
			System.out.println("sendProgresToServer(): TupleSpaceException " + tse );
		}
	}// sendProgressToServer
}
