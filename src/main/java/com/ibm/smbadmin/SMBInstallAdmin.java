/*
 * Installs a batch of updates requested from a console and sends the outcome back through
 * tuple-space messages. doInstallUpdates unpacks the request, starts a periodic working-status
 * sender and calls doLocalInstallUpdates. It then replies with either the installed list or the
 * caught exception wrapped in an SMBreceiver. doLocalInstallUpdates loads the update database from
 * the session directory and downloads through SMBDownLoadAdmin unless every requested update is
 * already installable. It then hands diskette updates to the console, runs the install and
 * registers the node's updates with the server. The database, process ID and installed list are
 * static fields shared by these steps, and cancellation is detected by comparing the process ID
 * with SMBSpace.m_lCancelID.
 */
package com.ibm.smbadmin;

import com.ibm.net.AutoProxyEvaluationException;
import com.ibm.net.AutoProxyRetrievalException;
import com.ibm.smbcontrol.SMBNode;
import com.ibm.smbcontrol.SMBTimeOutSender;
import com.ibm.smbidk.SMBBackLevelException;
import com.ibm.smbidk.SMBCandidatesException;
import com.ibm.smbidk.SMBFTPException;
import com.ibm.smbidk.SMBMimeException;
import com.ibm.smbidk.SMBNoConnectionException;
import com.ibm.smbidk.SMBProxyValidateException;
import com.ibm.smbidk.SMBServerMaintException;
import com.ibm.smbidk.SMBSpace;
import com.ibm.smbidk.SMBTaskException;
import com.ibm.smbidk.SMBidkGUI;
import com.ibm.smbidk.SMBidkTask;
import com.ibm.smbidk.SMBreceiver;
import com.ibm.smbtasks.SMBSender;
import com.ibm.surfin.Update;
import com.ibm.surfin.UpdateDatabase;
import com.ibm.surfin.UpdateStatus;
import com.ibm.tspaces.FieldPS;
import com.ibm.tspaces.TupleSpaceException;

import ibm.upgrader.tools.Tools;

import java.io.File;
import java.util.Vector;

public class SMBInstallAdmin
{
	/**
	 * Both names are read once, when the class loads; progress and diskette messages are addressed
	 * with them rather than with the request's host.
	 */
	private static final String m_szServerName = SMBidkGUI.getCurrentServerModuleName();
	private static final String m_szThisMachineName = SMBidkGUI.getThisMachineName();
	/**
	 * Set by doLocalInstallUpdates to the result of runInstall, or to an empty vector when nothing
	 * is left to install; doInstallUpdates sends it back when no exception was caught.
	 */
	private static Vector m_vectorInstalledList;

	/**
	 * Replaced and loaded on every doLocalInstallUpdates call; alreadyDownLoadUpdates and
	 * registerUpdates read it, so they depend on that load having happened first.
	 */
	private static UpdateDatabase m_updDatabase = null;
	/**
	 * Identifies the current request; canceling and isCanceled match it against
	 * SMBSpace.m_lCancelID, and it is passed on to the download step.
	 */
	private static Double m_lProcessID = new Double(0.0);
	private static Double m_lCancelID = new Double(0.0);


	public static void doInstallUpdates(String szHost,
	                                    String szSpaceToAnswer,
	                                    String szSender,
										String szTarget,
	                                    String szAction,
	                                    Vector vectorData)
	{
		// Element 0 of the request holds the Vector of Update objects. Element 1 is parsed from
		// its string form into the process ID, and a non-numeric value makes the Double
		// constructor throw.
		Vector updatesToInstall = (Vector)vectorData.elementAt(0);
		m_lProcessID = new Double( vectorData.elementAt(1).toString() );
	    Tools.writeString("SMBInstallAdmin.doInstallUpdates: PROCESS ID === " + m_lProcessID , 1);
		SMBreceiver receiver = null;
		// Target and sender are swapped relative to the request, so the status messages go back to
		// the requester on the space named szSpaceToAnswer plus "TIME_OUT".
		SMBTimeOutSender timeOutSender = new SMBTimeOutSender( szHost,
		                                                       szSpaceToAnswer+"TIME_OUT",
		                                                       szTarget,
		                                                       szSender,
		                                                       SMBSpace.DEFAULT_TIME_OUT_SENDER);
		Tools.writeString("SMBInstallAdmin.doInstallUpdates: Start sending working status...", 1);
		// Started before the install so the requester keeps receiving working status during a long
		// install; it is stopped only after the reply has been sent.
		timeOutSender.start();
		// Each checked exception is wrapped in an SMBreceiver, so the requester gets the error in
		// place of the installed list.
		try
		{
           doLocalInstallUpdates( szHost, szSpaceToAnswer, szSender, szTarget, szAction, updatesToInstall );
		}
		catch( SMBNoConnectionException nce )
		{
			receiver = new SMBreceiver( nce );
		}
		catch( SMBServerMaintException sme )
		{
			receiver = new SMBreceiver( sme );
		}
		catch( SMBBackLevelException ble )
		{
			receiver = new SMBreceiver( ble );
		}
		catch( SMBMimeException me )
		{
			receiver = new SMBreceiver( me );
		}
		catch( SMBProxyValidateException pve )
		{
			receiver = new SMBreceiver( pve );
		}
		catch( SMBFTPException ftpe )
		{
			receiver = new SMBreceiver( ftpe );
		}
		catch( SMBCandidatesException cde )
		{
			receiver = new SMBreceiver( cde );
		}
        catch( SMBTaskException te )
        {
			receiver = new SMBreceiver( te );
        }
	    catch( TupleSpaceException tpe )
		{
			receiver = new SMBreceiver( tpe );
	    }
		catch( AutoProxyRetrievalException apre )
		{
			receiver = new SMBreceiver( apre );
		}
		catch( AutoProxyEvaluationException apee )
		{
			receiver = new SMBreceiver( apee );
		}
		// A null receiver means no listed exception occurred.
		if( receiver == null )
		{
			receiver = new SMBreceiver( m_vectorInstalledList );
		}
		Tools.writeString("SMBInstallAdmin.doInstallUpdates: returning results...", 1);
		// Nothing is sent if the request was canceled; see returnInstalledList.
		returnInstalledList( szHost, szSpaceToAnswer, szSender, szTarget, receiver );
		Tools.writeString("SMBInstallAdmin.doInstallUpdates: results returned succesfully.", 1);
		timeOutSender.stop();
		Tools.writeString("SMBInstallAdmin.doInstallUpdates: End sending working status...", 1);
	}

    /**
     * Synchronized on the class, so two installs cannot run this body at the same time.
     */
    synchronized public static void doLocalInstallUpdates(String szHost,
	                                       String szSpaceToAnswer,
	                                       String szSender,
										   String szTarget,
				                           String szAction,
	                                       Vector updatesToInstall)
	        throws  SMBNoConnectionException,
	                SMBServerMaintException,
	                SMBBackLevelException,
	                SMBMimeException,
	                SMBFTPException,
	                SMBProxyValidateException,
	                SMBCandidatesException,
					SMBTaskException,
	                TupleSpaceException,
					AutoProxyRetrievalException,
					AutoProxyEvaluationException
	{
		Tools.writeString("SMBInstallAdmin.doLocalInstallUpdates(): ready to execute install... ", 3);
        Vector vInstallList = null;
    	// A fresh database is loaded for each call, so state from an earlier run is never reused.
    	m_updDatabase = new UpdateDatabase();
		m_updDatabase.load( new File(Tools.getSessionDir()) );
		// Downloads are skipped when every requested update is already installable. They are also
		// skipped on cancel, because alreadyDownLoadUpdates returns true in that case.
		if( !alreadyDownLoadUpdates( updatesToInstall ) )
		{
			try
			{
				// The download shares this request's process ID, so the same cancel ID also
				// matches there; the download returns the list to install.
				SMBDownLoadAdmin.setProcessID( m_lProcessID );
				vInstallList = SMBDownLoadAdmin.doLocalDownLoadUpdates( szHost, szSpaceToAnswer, szSender, szTarget, szAction, updatesToInstall );
			}
			catch( SMBNoConnectionException nce )
			{
				// Each catch below logs at level 2 and rethrows the same exception unchanged, so
				// doInstallUpdates can wrap it for the reply.
				Tools.writeString("SMBInstallAdmin.doLocalInstallUpdates(): exception = " + nce, 2);
				throw nce;
			}
			catch( SMBServerMaintException sme )
			{
				Tools.writeString("SMBInstallAdmin.doLocalInstallUpdates(): exception = " + sme, 2);
				throw sme;
			}
			catch( SMBBackLevelException ble )
			{
				Tools.writeString("SMBInstallAdmin.doLocalInstallUpdates(): exception = " + ble, 2);
				throw ble;
			}
			catch( SMBMimeException me )
			{
				Tools.writeString("SMBInstallAdmin.doLocalInstallUpdates(): exception = " + me, 2);
				throw me;
			}
			catch( SMBFTPException ftpe )
			{
				Tools.writeString("SMBInstallAdmin.doLocalInstallUpdates(): exception = " + ftpe, 2);
				throw ftpe;
			}
			catch( SMBProxyValidateException pve )
			{
				Tools.writeString("SMBInstallAdmin.doLocalInstallUpdates(): exception = " + pve, 2);
				throw pve;
			}
			catch( SMBCandidatesException cde )
			{
				Tools.writeString("SMBInstallAdmin.doLocalInstallUpdates(): exception = " + cde, 2);
				throw cde;
			}
			catch( SMBTaskException te )
			{
				Tools.writeString("SMBInstallAdmin.doLocalInstallUpdates(): exception = " + te, 2);
				throw te;
			}
			catch( TupleSpaceException tse )
			{
				Tools.writeString("SMBInstallAdmin.doLocalInstallUpdates(): exception = " + tse, 2);
				throw tse;
			}
			catch( AutoProxyRetrievalException apre )
			{
				Tools.writeString("SMBInstallAdmin.doLocalInstallUpdates(): exception = " + apre, 2);
				throw apre;
			}
			catch( AutoProxyEvaluationException apee )
			{
				Tools.writeString("SMBInstallAdmin.doLocalInstallUpdates(): exception = " + apee, 2);
				throw apee;
			}
		}
		else
		{
			// Sends progress value 6 before the installable list is read.
			sendProgressToServer( new Integer("6") );
			Tools.writeString("SMBInstallAdmin.doLocalInstallUpdates(): Obtaining all updates with status Installable...",2);
			// Starts from every installable update in the database and narrows it to the console's
			// selection by name. If the selection is empty, removeNotSelected returns the full
			// installable list.
			vInstallList = m_updDatabase.getAllWithState(UpdateStatus.INSTALLABLE);
			// Remove the updates not selected on the console
			vInstallList = removeNotSelected( vInstallList, updatesToInstall );
			Tools.writeString("SMBInstallAdmin.doLocalInstallUpdates(): UpdateStatus.INSTALLABLE in database = " + vInstallList.toString(), 1);
		}
		Tools.writeString("SMBInstallAdmin.doInstallUpdates: Running install of " + updatesToInstall.toString(), 2);
		try
		{
			// Filter the floppy disk updates
			vInstallList = filterDisketteUpdates( vInstallList );
			// No install updates
			if( vInstallList.size() == 0 )
			{
		        // With nothing left to install, the method returns early with an empty installed
		        // list, so no final progress is sent and no registration takes place.
		        m_vectorInstalledList = new Vector(0);
				return;
			}
			sendProgressToServer( new Integer("1") );
			// The runInstall result becomes the list that doInstallUpdates sends back.
			m_vectorInstalledList = SMBidkTask.runInstall( vInstallList );
		}
		catch( SMBTaskException te)
		{
			Tools.writeString("SMBInstallAdmin.doInstallUpdates: Error running install " + te, 1);
			throw te;
		}
		Tools.writeString("SMBInstallAdmin.doInstallUpdates: Installed.", 1);
		try
		{
			// szTarget is passed as the machine name and szHost as the server name. A registration
			// failure is only logged, so the install still counts as done.
			registerUpdates( szTarget, szHost );
		}
		catch( TupleSpaceException tse )
		{
			Tools.writeString("TupleSpaceException registering installed Updates " + tse, 1);
		}
		sendProgressToServer( new Integer("1") );
	}

	public static boolean isCanceled()
	{
		// Same test as canceling, without logging; Double.equals compares the numeric values.
		return m_lProcessID.equals(SMBSpace.m_lCancelID);
	}

	/**
	 * Check if the user has canceled the operation.
	 * @return true if the user has canceled the installation.
	 */
	private static boolean canceling()
	{
		// Prints to standard output on every check and writes to the log only when the IDs match.
		System.out.println("SMBInstallAdmin.canceling: Comparing Cancelation values!!!"+m_lProcessID.toString() +" "+SMBSpace.m_lCancelID.toString());
		if( m_lProcessID.equals( SMBSpace.m_lCancelID ) )
		{
			Tools.writeString("SMBInstallAdmin.canceling(): cancelation values match  " + m_lProcessID.toString() + " " +  SMBSpace.m_lCancelID.toString(), 1);
			return true;
		}
		return false;
	}

	/**
	 * Cancel is triggered
	 */
	public static void cancel()
	{
        // downcall to downloading cancel
		SMBDownLoadAdmin.cancel();
	}




	/**
	 * Checks whether the requested updates are already downloaded and installable.
	 * Returns true as well when the operation was canceled.
	 */
	public static boolean alreadyDownLoadUpdates(Vector updList)
	{
		// Verify if cancel was triggered
		if( canceling() )
			return true;
		// Nothing to verify
	    if( updList.size() == 0 )
		{
			// An empty request is treated as needing a download, so this returns false.
			return false;
		}
		// Table of installable updates
		Vector vUpdates = m_updDatabase.getAllWithState( UpdateStatus.INSTALLABLE );
		if( vUpdates.size() == 0 )
		{
			// No installable updates at all means the requested ones still have to be downloaded.
			return false;
		}
		Update upd1 = null;
		Update upd2 = null;
		UpdateStatus updS1 = null;
		UpdateStatus updS2 = null;
		int nCount = 0;
		// For every single update to verify
		for( int k = 0; k < updList.size(); k++ )
		{
			// Requested updates with no name match among the installable ones count as missing,
			// so the result is false. A name match whose statuses differ, or whose requested
			// status is not INSTALLABLE, also returns false. For example, requesting A (installable)
			// and B (unknown) returns false.
			upd1 = (Update)updList.elementAt(k);
			// Find for the matching existing element
			for( int j = 0; j < vUpdates.size(); j++ )
			{
				upd2 = (Update)vUpdates.elementAt(j);
				if( upd1.getName().equals(upd2.getName()) )
				{
					// Both statuses must be equal, and the requested update's status must be
					// INSTALLABLE.
					if( upd2.getStatus().equals(upd1.getStatus()) &&
					                           upd1.getStatus().equals(UpdateStatus.INSTALLABLE))
					{
						nCount++;
					}
					else
					{
						return false;
					}
					// Only the first database entry with a matching name is examined.
					break;
				}
			}
		}
		// Duplicate requests each count. Requesting A twice, with A installable in both lists,
		// gives a count of 2 against a size of 2, so the result is true.
		return nCount == updList.size();
	}


	/**
	 * Keeps only the local updates whose names were selected on the console.
	 */
	private static Vector removeNotSelected(Vector vLocal, Vector vConsole)
	{
		// No filtering possible
		if( vConsole.size() == 0 )
		{
			return vLocal;
		}
		Update upd1 = null;
		Update upd2 = null;
		String szUpdName = null;
		// The result follows the console's order, and console names with no local match are
		// dropped. For example, console [B, A, C] with local [A, B] gives [B, A].
		Vector vNewList = new Vector(0);
        for( int k = 0; k < vConsole.size(); k++ )
		{
			upd1 = (Update)vConsole.elementAt(k);
			szUpdName = upd1.getName();
			for( int j = 0; j < vLocal.size(); j++ )
			{
				upd2 = (Update)vLocal.elementAt(j);
				if( szUpdName.equals(upd2.getName()) )
				{
					vNewList.addElement(upd2);
					break;
				}
			}
        }
		return vNewList;
	}

    //send back the list of installed Updates
    private static void returnInstalledList(String szHost,
	                                            String szSpaceToAnswer,
	                                            String szSender,
												String szTarget,
	                                            SMBreceiver receiver)
	    {
		    // A canceled request gets no reply at all, neither a list nor an error.
		    if( canceling() )
			   return;
		    try
		    {
		        // The receiver is wrapped in a FieldPS and sent with action
		        // "InstallUpdatesAction"; a failure to send is only logged.
		        FieldPS f = new FieldPS(receiver);
		        System.out.println(f);
		        SMBSender SMBsend = new SMBSender();
			    SMBsend.send( szHost,
			                  szSpaceToAnswer,
			                  "",
		                      szTarget,
		                      szSender,
			                  "InstallUpdatesAction",
			                  f,
			                  null,
			                  null
			                );
		    }
		    catch (TupleSpaceException tps)
		    {
		        Tools.writeString("SMBInstallAdmin.returnInstalledList: TupleSpaceException = " + tps, 1);
		    }
	}

	//Register the installed updates
    private static void registerUpdates(String szThisMachineName, String szServerName) throws TupleSpaceException
    {
		if( canceling() )
			return;
		SMBSender SMBsend = new SMBSender();
	    SMBNode node = new SMBNode();
	    node.setName(szThisMachineName);
		// Reloads the database after the install, so the node carries the post-install state of
		// all updates, not just the installed list.
		m_updDatabase.load( new File(Tools.getSessionDir()) );
	    node.setUpdates(m_updDatabase.getAllUpdates());
	    try
	    {
			Tools.writeString("SMBInstallAdmin.registerProperties: Sending " +
		                         m_vectorInstalledList +
		                         " from " +
		                         szThisMachineName +
		                         " to the server " +
		                         szServerName, 2);
		    // Sent to the "NodesSpace" space of the server with action "registerProperties"; the
		    // node is wrapped in a FieldPS twice.
		    SMBsend.send(szServerName,
		              "NodesSpace" + szServerName,
					  "",
		              szThisMachineName,
		              szServerName,
		              "registerProperties",
		              new FieldPS(new FieldPS(node)),
		              null,
		              null);
	    }
	    catch( TupleSpaceException tse )
	    {
		    Tools.writeString("SMBInstallAdmin.registerProperties: TupleSpaceException " + tse, 1);
			// Rethrown after logging; doLocalInstallUpdates catches it and only logs it.
			throw tse;
	    }
    }

	 public static void setProcessID( Double lProcessID )
	 {
		// Lets other code set the ID that cancellation is matched against.
		m_lProcessID = lProcessID;
	 }

	private static void sendProgressToServer( Integer intProgress )
    {
		// Report the install progress to the server
		Tools.writeString("SMBInstallAdmin.sendProgressToServer(): Sending progress to server ", 1);
		SMBSender SMBsend = new SMBSender();
	    try
	    {
			// Failures are logged and swallowed, so a lost progress message never stops an
			// install.
			SMBsend.send(m_szServerName,
		              "serverProgressSpace" + m_szServerName,
					  "",
		              m_szThisMachineName,
		              m_szServerName,
		              "serverProgressAction",
		              new FieldPS(new FieldPS(intProgress)),
		              null,
		              null);
    	}
	    catch( TupleSpaceException tse )
	    {
		    Tools.writeString("SMBInstallAdmin.sendProgressToServer(): exception " + tse);
	    }
    }


	/**
	 * Splits off the diskette updates that still fit the system, hands them to the
	 * console and returns the remaining updates.
	 */
    private static Vector filterDisketteUpdates( Vector updList )
    {
		Tools.writeString("SMBInstallAdmin.filterDisketteUpdates(): list to filter " + updList, 3);
		Update upd = null;
		Update updf = null;
		int nLen = updList.size();
		Vector diskUpdates = new Vector(0);  //updates to be installed via floppy disk(s)
		Vector filteredList = new Vector(0); //rest of the updates
		for( int k = 0; k < nLen; k++ )
		{
			upd = (Update)updList.elementAt(k);
			// A diskette update never stays in the returned list. If fitsSystem is false or
			// throws, the update is dropped without reaching the console. For example, [D1 fits,
			// D2 does not, N normal] sends [D1] to the console and returns [N].
			if( upd.isDisketteInstall() )
			{
			    try
				{
					if( upd.fitsSystem() )
					{
						diskUpdates.addElement(upd);
					}
				}
				catch( Throwable t )
				{
					Tools.writeString("SMBInstallAdmin.filterDisketteUpdates(): unable to tell if disk update still fits the system " + upd.getName(), 3);
				}
			}
			else
			{
				filteredList.addElement(upd);
			}
		}
		// Hand the diskette updates to the console
		sendDisketteUpdatesToConsole(diskUpdates);
		Tools.writeString("SMBInstallAdmin.filterDisketteUpdates(): filtered list " + filteredList, 3);
		return filteredList;
	}

	/**
	 * Registers the diskette updates with the local console, or sends them to the
	 * remote console when one is running.
	 */
	private static void sendDisketteUpdatesToConsole(Vector diskUpdates)
	{
		if( diskUpdates.size() > 0 )
		{
			// Is the console on this machine?
			if( SMBidkGUI.isConsoleRunningLocally() )
			{
				// A console on this machine gets the updates registered directly, with no message
				// sent.
				SMBDisketteInstallAdmin.registerForInstallation(m_szThisMachineName, diskUpdates);
			}
			else
			{
				// Element 0 tells whether a console is running, and element 1 holds its machine
				// name when it is. With no console running, the diskette updates are not delivered
				// anywhere.
				Vector vConsole = SMBidkGUI.isConsoleRunning(false);
				Boolean status = (Boolean)vConsole.elementAt(0);
				if( status )
				{
					String szConsoleMachine = (String)vConsole.elementAt(1);
					//update console with the updates the user must install via diskette
					Tools.writeString("SMBInstallAdmin.sendDisketteUpdatesToConsole(): Sending disk updates to console in " + szConsoleMachine, 2);
				    SMBSender sender = new SMBSender();
					try
					{
					    // Routed through the server but addressed to the console machine; a send
					    // failure is only logged.
					    sender.send(m_szServerName,
					              "ConsoleDiskUpdateSpace",
						          "",
					              m_szThisMachineName,
					              szConsoleMachine,
					              "ConsoleDiskUpdateAction",
					              new FieldPS(new FieldPS(diskUpdates)),
					              null,
					              null);
			    	}
					catch( TupleSpaceException tse )
					{
						Tools.writeString("SMBInstallAdmin.sendProgressToServer(): exception " + tse);
					}
				}
			}
		}
	}
}
