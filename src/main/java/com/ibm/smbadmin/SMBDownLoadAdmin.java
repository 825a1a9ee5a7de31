package com.ibm.smbadmin;

import com.ibm.net.AutoProxyEvaluationException;
import com.ibm.net.AutoProxyRetrievalException;
import com.ibm.smbcontrol.SMBBlockingThread;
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
import com.ibm.smbidk.SMBreceiver;
import com.ibm.smbtasks.SMBListener;
import com.ibm.smbtasks.SMBSender;
import com.ibm.smbtasks.SMBTSFileManager;
import com.ibm.surfin.Update;
import com.ibm.surfin.UpdateDatabase;
import com.ibm.surfin.UpdateStatus;
import com.ibm.tspaces.FieldPS;
import com.ibm.tspaces.TupleSpaceException;

import ibm.upgrader.tools.Tools;

import java.io.File;
import java.util.Vector;

public class SMBDownLoadAdmin
{
	// static DIRECTORY
	private static final String DIRECTORY           = Tools.getSessionDir();
	private static final String SYS_FILE            = DIRECTORY + "system.properties";
	
	/**
	 * Both names are read once, when the class is loaded, and are used for every progress message.
	 */
	private static final String m_szServerName      = SMBidkGUI.getCurrentServerModuleName();
	private static final String m_szThisMachineName = SMBidkGUI.getThisMachineName();
	
	private static Vector m_vectorDownloadList     = null;
	private static UpdateDatabase m_updDatabase    = null;
	
	private static SMBBlockingThread blockingThread = null;
	private static Double m_lProcessID              = new Double(0);
	private static Double m_lCancelID               = new Double(0);
	
	// cached receiver class, looked up lazily by name
	static Class receiverClass;
	
	/**
	 * Download updates and return the resulting list of downloaded updates
	 * to the answer tuple space.
	 * @param String, the name of the host where threads coordinating this action
	 * 		  runs
	 * @param String, the name of the tuple space to place the result returning
	 *        vector of downloaded updats
	 * @param String, the name of the machine that sends the call
	 * @param String, the name of the machine receiving the call
	 * @param String, the name of the action to be invoked on the target machine
	 * @param Vector, contains the updates to be downloaded and the process id
	 */
	public static Vector doDownLoadUpdates( String szHost, String szSpaceToAnswer,
											String szSender, String szTarget,
											String szAction, Vector vectorData )
	{
		Vector updatesToDownload = new Vector();
		updatesToDownload = (Vector)vectorData.elementAt( 0 );
		// Element 0 of vectorData is the update vector and element 1 is the process id as text.
		// Text that does not parse as a number throws NumberFormatException.
		m_lProcessID = new Double( vectorData.elementAt( 1 ).toString() );
		
		Tools.writeString("SMBDownLoadAdmin.doDownLoadUpdates: PROCESS ID === "+m_lProcessID, 1 );
		// While the download runs, working status goes from target back to sender on the answer
		// space name plus "TIME_OUT". It stops only after the results are returned.
		SMBTimeOutSender timeOutSender = new SMBTimeOutSender(	szHost, 
												szSpaceToAnswer+"TIME_OUT", 
												szTarget, 
												szSender, 
												SMBSpace.DEFAULT_TIME_OUT_SENDER );
		Tools.writeString("SMBDownLoadAdmin.doDownLoadUpdates: Start sending working status...", 1 );
		timeOutSender.start();	

		Tools.writeString("SMBDownLoadAdmin.doDownLoadUpdates: "+
							"Performing downloading updates "+updatesToDownload.toString(), 1);

		SMBreceiver receiver = null;
		try
		{
			doLocalDownLoadUpdates(szHost, szSpaceToAnswer, szSender, szTarget, szAction, updatesToDownload);
		}//end try
		catch(SMBNoConnectionException nce)
		{ receiver = new SMBreceiver(nce); }
		catch(SMBServerMaintException sme)
		{ receiver = new SMBreceiver(sme); }
		catch(SMBBackLevelException ble)
		{ receiver = new SMBreceiver(ble); }
		catch(SMBMimeException me)
		{ receiver = new SMBreceiver(me); }
		catch(SMBProxyValidateException pve)
		{ receiver = new SMBreceiver(pve); }
		catch(SMBFTPException ftpe)
		{ receiver = new SMBreceiver(ftpe); }
		catch(SMBCandidatesException cde)
		{receiver =  new SMBreceiver(cde);} 
		catch(SMBTaskException te)
		{ receiver = new SMBreceiver(te); }
		catch(TupleSpaceException tpe)
		{ receiver = new SMBreceiver(tpe); }
		catch(AutoProxyRetrievalException apre)
		{ receiver = new SMBreceiver(apre); }
		catch(AutoProxyEvaluationException apee)
		{ receiver = new SMBreceiver(apee); }
		catch(RuntimeException re)
		{
			timeOutSender.stop();
			throw re;
		}
		
		// With no exception caught, the receiver carries the list held in m_vectorDownloadList.
		if(receiver==null)
		{ receiver = new SMBreceiver(m_vectorDownloadList); }
		
		Tools.writeString("SMBDownLoadAdmin.doDownLoadUpdates: Returning results...", 1);
		returnDownLoadList(szHost, szSpaceToAnswer, szSender, szTarget, receiver);
		timeOutSender.stop();
		Tools.writeString("SMBDownLoadAdmin.doDownLoadUpdates: End sending working status...", 1 );
		
		return m_vectorDownloadList;
	}//end doDownloadUpdates()
	
	
	public static boolean isCanceled()
	{
		// A download counts as canceled when SMBSpace.m_lCancelID holds the same value as this
		// process id. Double.equals compares values, not identity.
		return (m_lProcessID.equals( SMBSpace.m_lCancelID ));
	}
	
	private static boolean canceling()
	{
		
		if(m_lProcessID.equals( SMBSpace.m_lCancelID ))
		{
			Tools.writeString("SMBDownloadAdmin.canceling: Download Action Canceled "+m_lProcessID.toString() 
								+" "+SMBSpace.m_lCancelID.toString(),  
								5);
			return true;
		}
		return false;
	}
	
	/** 
	 * Send the Updates that are ready to be downloaded. The updates are obtained
	 * from the console in the updDatabase(getAllWithStatus( UPDATE STATUS.SELECTABLE ) ) 
	 * @param String, the name of the host where threads coordinating this action
	 * 		  runs
	 * @param String, the name of the tuple space to place the result returning
	 *        vector of downloaded updats
	 * @param String, the name of the machine that sends the call
	 * @param String, the name of the machine receiving the call
	 * @param String, the name of the action to be invoked on the target machine
	 * @param Vector, the updates selected to be downloaded
	 */
	public synchronized static Vector doLocalDownLoadUpdates(	String szHost, String szSpaceToAnswer,
													String szSender, String szTarget,
													String szAction, Vector updatesToDownload )

	throws  	SMBNoConnectionException,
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
		if(canceling())
		{
			return new Vector(0);
		}
		Tools.writeString("SMBDownLoadAdmin.doLocalDownLoadUpdates: updates to download size = "+
						updatesToDownload.size(),  2);
		Vector vDownLoadList                             = null;

		// When every requested update is already SELECTABLE locally, the remote listing is skipped
		// and the database is used directly. A cancellation also lands in the else branch, where
		// removeNotSelected yields an empty list and the method returns early.
		if(!alreadyListUpdates(updatesToDownload))
		{
			try
			{
				Tools.writeString("SMBDownloadAdmin.doLocalDownloadUpdates: setting ProcessID value to ListUpdates "+m_lProcessID.doubleValue(),  2);
				
				// List updates gets its own Double with the same value, so both admins test
				// cancellation against the same process id.
				SMBlistUpdatesAdmin.setProcessID( new Double( m_lProcessID.doubleValue() ) );	
				vDownLoadList = SMBlistUpdatesAdmin.doLocalListUpdates(szHost, szSpaceToAnswer, szSender, szTarget, szAction);

			}//end try
			catch(SMBNoConnectionException nce)
			{ 
				Tools.writeString("SMBDownLoadAdmin.doLocalDownLoadUpdates(): connect exception = " + nce, 2 );
				throw nce;
			}//end catch
			catch(SMBServerMaintException sme)
			{ 
				Tools.writeString("SMBDownLoadAdmin.doLocalDownLoadUpdates(): connect exception = " + sme, 2 );
				throw sme;
			}//end catch
			catch(SMBBackLevelException ble)
			{ 
				Tools.writeString("SMBDownLoadAdmin.doLocalDownLoadUpdates(): connect exception = " + ble, 2 );
				throw ble;
			}//end catch
			catch(SMBMimeException me)
			{
				Tools.writeString("SMBDownLoadAdmin.doLocalDownLoadUpdates(): connect exception = " + me, 2 );
				throw me;
			}//end catch
			catch(SMBProxyValidateException pve)
			{
				Tools.writeString("SMBDownLoadAdmin.doLocalDownLoadUpdates(): connect exception = " + pve, 2 );
				throw pve;
			}//end catch
			catch(SMBFTPException ftpe)
			{ 
				Tools.writeString("SMBDownLoadAdmin.doLocalDownLoadUpdates(): connect exception = " + ftpe, 2 );
				throw ftpe;
			}//end catch
			catch(SMBCandidatesException cde)
			{
				Tools.writeString("SMBDownLoadAdmin.doLocalDownLoadUpdates(): connect exception = " + cde, 2 );
				throw cde;
			}//end catch
			catch(SMBTaskException te)
			{ 
				Tools.writeString("SMBDownloadAdmin.doLocalDownLoadUpdates(): task exception " + te, 1);
				throw te;
			}
			catch(TupleSpaceException tse)
			{
				Tools.writeString("SMBDownloadAdmin.doLocalDownLoadUpdates(): exception " + tse, 1);
				throw tse;
			}
			catch(AutoProxyRetrievalException apre)
			{ 
				Tools.writeString("SMBDownloadAdmin.doLocalDownLoadUpdates(): error getting auto script " + apre, 1);
				throw apre;
			}//end catch
			catch(AutoProxyEvaluationException apee)
			{
				Tools.writeString("SMBDownloadAdmin.doLocalDownLoadUpdates(): error evaluating auto script " + apee, 1);
				throw apee;
			}//end catch
			// The database is reloaded after the listing so it reflects what the listing wrote to
			// the session directory.
			m_updDatabase = new UpdateDatabase();
			m_updDatabase.load( new File( Tools.getSessionDir() ) );	
		}//end if
		else
		{
			sendProgressToServer(new Integer( "4" ) );
			Tools.writeString("SMBDownLoadAdmin.doLocalDownLoadUpdates(): "+
						"Obtaining all updates with status SELECTABLE...",  2);
			vDownLoadList = m_updDatabase.getAllWithState( UpdateStatus.SELECTABLE );
			vDownLoadList = removeNotSelected(vDownLoadList, updatesToDownload);
			Tools.writeString("SMBDownLoadAdmin.doLocalDownLoadUpdates(): UpdateStatus.SELECTABLE in database = "+
					vDownLoadList.toString(),  1);
		}//end else
		
		Tools.writeString("SMBDownLoadAdmin.doLocalDownLoadUpdates(): "+
						"Obtaining all updates which apply to this machine...",  2);
		
		try
		{
			// An empty list also resets the shared result, so doDownLoadUpdates sends back an
			// empty vector rather than a list from an earlier run.
			if(vDownLoadList.size()==0)
			{//return empty vector and download no updates.
				return m_vectorDownloadList = new Vector(0);
			}	

			//get the Download Updates List from the tuplespace answer.
			m_vectorDownloadList = getDownLoadUpdatesList(	szHost, szSpaceToAnswer,
												szSender, szTarget,
												vDownLoadList);
		}//end try

		catch(SMBNoConnectionException nce)
		{
			Tools.writeString("SMBDownLoadAdmin.doLocalDownLoadUpdates(): connection exception " + nce, 1);
			throw nce;
		}
		catch(SMBFTPException ftpe)
		{ 
			Tools.writeString("SMBDownLoadAdmin.doLocalDownLoadUpdates(): connection exception " + ftpe, 1);
			throw ftpe;
		}//end catch
		catch(TupleSpaceException tse)
		{
			Tools.writeString("SMBDownloadAdmin.doLocalDownloadUpdates(): connection exception " + tse, 1);
			throw tse;
		}
		catch(AutoProxyRetrievalException apre)
		{
			Tools.writeString("SMBDownloadAdmin.doLocalDownloadUpdates(): error getting script " + apre, 1);
			throw apre;
		}
		catch(AutoProxyEvaluationException apee)
		{
			Tools.writeString("SMBDownloadAdmin.doLocalDowloadUpdates(): error evaluating script " + apee, 1);
			throw apee;
		}

		sendProgressToServer(new Integer( "1" ) );
		Tools.writeString("SMBDownLoadAdmin.doDownLoadUpdates: Vector downloaded = "+
										m_vectorDownloadList, 1);

		Tools.writeString("SMBDownLoadAdmin.doDownLoadUpdates: "+ 
						"Changing update status from SELECTABLE TO INSTALLABLE..."  ,  1);
		// The database is reloaded from disk before applying state changes, so those changes are
		// made against what is stored now.
		m_updDatabase.load( new File( Tools.getSessionDir() ) );	
		
		
		Update upd     = null;
		// Each update's state in the database is set to the state reported back in the reply,
		// matched by name.
		for(int k = 0; k < m_vectorDownloadList.size(); k++)
		{
			upd = (Update)m_vectorDownloadList.elementAt( k );
			m_updDatabase.changeUpdateState( upd.getName(), upd.getStatus() );
		}//end for

		// The result includes updates whose download failed as well as those now INSTALLABLE, so
		// the caller sees both outcomes. It is then cut down to the requested names.
		Vector vAfterDownload = m_updDatabase.getAllWithState( UpdateStatus.INSTALLABLE );
		Vector vDownloadFailed = m_updDatabase.getAllWithState( UpdateStatus.DOWNLOAD_FAILED );
		for(int k=0; k<vDownloadFailed.size(); k++)
			vAfterDownload.addElement( vDownloadFailed.elementAt(k) );
		m_vectorDownloadList = removeNotSelected(vAfterDownload, updatesToDownload);
		
		m_updDatabase.save();
		
		// A failed registration is only logged, so the download result is still saved and
		// returned.
		try
		{
			// This machine is registered under the target name with the host as server. The
			// registration carries every update in the database, not only the downloaded ones.
			registerUpdates( szTarget, szHost );
		}
		catch(TupleSpaceException tse)
		{
			Tools.writeString("TupleSpaceException registering downloaded Updates "+
							tse, 
							1);
		}
		
		sendProgressToServer(new Integer( "1" ) );
		return m_vectorDownloadList;
	}//end doLocalDownLoadUpdates()

	
	// true when every requested update is already SELECTABLE in the local database
	private static boolean alreadyListUpdates( Vector updList )
	{
		// Returning true while canceling skips the remote listing.
		if(canceling())
		{
			return true;
		}	
		
		Vector vAux = null;
		boolean blnReturn          = false;
		boolean blnFound           = false;
		
		// A new database replaces the shared one on every call, even when the session directory is
		// missing.
		m_updDatabase = new UpdateDatabase();
		File file = new File( Tools.getSessionDir() );
		
		//if the file system is not found return false
		if(!file.exists())
		{
			return blnReturn;
		}//end if
		
		m_updDatabase.load( file );
		vAux = m_updDatabase.getAllWithState( UpdateStatus.SELECTABLE );

		// An empty request returns false, which forces a fresh listing.
		if(updList.size() == 0)
		{
			//if the requested vector is empty return false
			Tools.writeString("SMBDownLoadAdmin.alreadyListUpdates: vector NULL",  1);
			return blnReturn;
		}//end if
		
		if(vAux.size() == 0)
		{
			//if the vectorLocal is empty return false
			Tools.writeString("SMBDownLoadAdmin.alreadyListUpdates: vectorLocal NULL",  1);
			return blnReturn;
		}//end if	
		
		blnReturn = true;
		// Every requested name must be found among the local SELECTABLE updates. The loop returns
		// false at the first one that is missing.
		for(int count = 0; count < updList.size(); count++)
		{
			Update update       = (Update)updList.elementAt(count);
			String updateName   = update.getName();
			blnFound            = false;

			for(int countLocal = 0; countLocal < vAux.size(); countLocal++)
			{
				Update updateLocal        = (Update)vAux.elementAt(countLocal);
				String updateLocalName    = updateLocal.getName();
				
				Tools.writeString("SMBDownLoadAdmin.alreadyListUpdates: "+
				"Comparing "+updateName+"=="+updateLocalName,  1);
				
				if(updateName.equals(updateLocalName))
					blnFound = true;
			}//end for
			
			//AND of boolean values
			blnReturn = blnReturn && blnFound;

			if(!blnReturn) //if some of the updateName isn't in the vector return false
				return blnReturn;
		}//end for
		
		return blnReturn;
	}//end alreadyListUpdates()
	
	/**
	 * get The list of updates that must be installed on the local machine
	 * @param String, the name of the server where the call is made
	 * @param String, the name of the tuple space to place the result returning
	 *        vector of updats
	 * @param String, the name of the machine that sends the call
	 * @param String, the name of the machine receiving the call
	 * @param Vector, the updates to download
	 */
	private static Vector getDownLoadUpdatesList( String szHost, String szSpaceToAnswer,
												  String szSender, String szTarget,
												  Vector vDownLoadList )
	
		throws SMBNoConnectionException, SMBFTPException, TupleSpaceException, 
		       AutoProxyRetrievalException, AutoProxyEvaluationException
	{
		
		if(canceling())
		{
			return new Vector(0);
		}	
		
		String szServerModuleName                                = szHost;
		
		SMBSender sender                                         = new SMBSender();
		// The blocking thread is started before sending so that the join below waits for the
		// answer. cancel() interrupts it through interruptALL.
		SMBBlockingThread thread = new SMBBlockingThread();
		blockingThread = thread;
		thread.start();
		
		SMBListener listenerDownLoadUpdatesList                  = null;

		Tools.writeString("SMBDownLoadAdmin.getDownLoadUpdatesList(): DownLoad List = "+
						vDownLoadList,  1);
						
		// The process id is sent first so the remote side can relate the request to this download.
		Vector vParams = new Vector();
		vParams.addElement(m_lProcessID);
		vParams.addElement(vDownLoadList);
						
		try
		{
			// Assemple the TupleSpace Fields
			// TupleSpace Name
			String spaceName = "FTPSpace"+szServerModuleName;
			// TupleSpace answer spcae name
			String answerSpaceName = "getUpdatesDownLoadSpaceAnswer"+ szTarget;
			// process id and download list data container
			FieldPS ps = new FieldPS(new FieldPS(vParams));
			// Action receiver class
			Class receiverType = receiverClass;
			// The receiver class is looked up by name once and cached in receiverClass. A lookup
			// failure surfaces as NoClassDefFoundError.
			if (receiverType == null) {
				try {
					receiverType = Class.forName(
							"com.ibm.smbidk.SMBreceiver");
				} catch (ClassNotFoundException e) {
					throw new NoClassDefFoundError(e.getMessage());
				}
				receiverClass = receiverType;
			}

			//send to the tuplespace
			listenerDownLoadUpdatesList = sender.send(
													   szServerModuleName, spaceName, answerSpaceName,
				/* what space I am */                  szTarget,
				/* who is who to answer to */          szHost,
				/* What actions it should take */      "getDownLoadUpdatesList",
				/* If there is data --set target */    ps, new FieldPS( receiverType ),
				/* inst of blocking thread */          thread
				);

		}//end try
		catch(TupleSpaceException exc)
		{
			Tools.writeString("SMBDownLoadAdmin.getDownLoadUpdatesList(): TupleSpaceException " + exc, 1);
			thread.interruptALL();
		}//end catch
		
		Tools.writeString("SMBDownLoadAdmin.getDownLoadUpdatesList(): start waiting for answer..."  ,  3);
		try
		{
			thread.join();
		}
		catch(InterruptedException ie)
		{
			Tools.writeString("SMBDownLoadAdmin.getDownLoadUpdatesList(): InterruptedException  "+ie,  1);
		
		}

		Tools.writeString("SMBDownLoadAdmin.getDownLoadUpdatesList(): END waiting for answer..."  ,  3);
		
		//get the Download Updates List from the listener.
		SMBreceiver receiver = null;
		try
		{
			// The listener is null when the send above failed, and its data may be missing after
			// the join was interrupted by cancel(). Either way the resulting NullPointerException
			// is rethrown as a TupleSpaceException.
			FieldPS tsData =  listenerDownLoadUpdatesList.getData();
			Tools.writeString("SMBDownloadAdmin.getDownloadUpddatesList(): data in listener = "+tsData, 2);
			receiver = (SMBreceiver)tsData.getValue();
		}//end try
		catch(NullPointerException npe)
		{
			Tools.writeString("SMBDownloadAdmin.getDownloadUpdatesList(): error "+npe, 3);
			throw new TupleSpaceException(npe.toString());
		}//end catch
		finally
		//essentially this is a cleaner up when doing FTP reliable service
		{
			// The listener is unregistered on every path, including when no data came back.
			if(listenerDownLoadUpdatesList != null)
				listenerDownLoadUpdatesList.unRegister();
		}

		Exception exc = receiver.getException();
		String szUpdates = null;
		Vector vectorUpdates = null;
		Vector vUpdList          = null;
		if( exc == null )
		{
			vectorUpdates = (Vector)receiver.getInformation();
			// The reply's last element is the update list that gets returned, and every earlier
			// element goes to takeTSFiles. For example, a three-element reply passes elements 0
			// and 1 on and returns element 2.
			int iLastElement = vectorUpdates.size()-1;
			vUpdList = (Vector)vectorUpdates.elementAt( iLastElement );
			vectorUpdates.removeElementAt( iLastElement );
			SMBTSFileManager.takeTSFiles( szHost,
										  "getUpdatesDownLoadSpaceAnswer" + szTarget,
										  vectorUpdates );
		}//end if
		else
		{

			if( exc instanceof SMBNoConnectionException )
			{
			
				Tools.writeString("SMBDownloadAdmin.getDownloadUpdatesList(): "+
							"It failed connecting. ConnectiException = "+exc
							,  3);

				throw new SMBNoConnectionException(exc.toString());
			}//end if
			else if( exc instanceof SMBFTPException )
			{
				Tools.writeString("SMBDownloadAdmin.getDowloadUpdateList(): "+
							"It failed connecting. ConnectiException = "+exc
							,  3);
				
				throw new SMBFTPException(exc.toString());
			}//end if
			else
			{
				Tools.writeString("SMBDownloadAdmin.getDowloadUpdateList(): "+
							"Remote error = "+exc
							,  3);
				
				throw new TupleSpaceException(exc.toString());
			}//end else
		}//end else

		return vUpdList;
	}//end getDownLoadUpdatesList()
	
	
	/*
	 * removeNotSelected
	 * Keeps the local updates whose names appear in the console list;
	 * returns vLocal unchanged when the console list is empty.
	 */
	private static Vector removeNotSelected(Vector vLocal, Vector vConsole)
	{
		if(canceling())
		{
			return new Vector(0);
		}	
		
		// An empty console list means no filtering, and vLocal comes back as the same object.
		if(vConsole.size()==0) return vLocal;
		Update upd1=null, upd2=null;
		String szUpdName   = null;
		Vector vNewList = new Vector(0);
		
 		// The output follows console order and keeps the first local match for each name. A name
 		// repeated in the console list appears twice, and names not found locally are dropped.
 		for(int k=0; k<vConsole.size(); k++)
		{
			upd1=(Update)vConsole.elementAt(k);
			szUpdName=upd1.getName();
			for(int j=0; j<vLocal.size(); j++)
			{
				upd2=(Update)vLocal.elementAt(j);
				if(szUpdName.equals(upd2.getName()))
				{
					vNewList.addElement(upd2);
					break;
				}
			}
		}//end for
		
		return vNewList;
	}
	
	
	private static void returnDownLoadList(	String szHost, 
											String szSpaceToAnswer,
											String szSender, 
											String szTarget,
											SMBreceiver receiver )
	{
		
		// A canceled download sends no result back to the answer space.
		if(canceling())
		{
			return;
		}	
		
		Tools.writeString("SMBDownLoadAdmin.getDownLoadUpdatesList: returning results "+
							"return DownLoaded Updates List where "+
							"szHost = "+szHost+" szSpaceToAnswer= "+szSpaceToAnswer+
							" szSender = "+szSender+" szTarget = "+szTarget
							, 3);
		try
		{
			// The receiver holds either the caught exception or the downloaded list, and it is
			// sent without a listener, so nothing waits for a reply.
			FieldPS data = new FieldPS(receiver);
			SMBSender sender = new SMBSender();
			//send to the tuplespace
			sender.send(szHost,
						szSpaceToAnswer,"",
						szTarget, 
						szSender, "DownLoadUpdatesAction",
						data, null, null);
		}//end try
		catch(TupleSpaceException tps)
		{
			Tools.writeString("SMBDownLoadAdmin.getDownLoadUpdatesList: TupleSpaceException "+tps, 1);
		}//end catch
	}//end returnDownLoadList
	
	
	/**
	 * This id decides cancellation in canceling() and is sent with each download request.
	 */
	public static void setProcessID( Double lProcessID )
	{
		m_lProcessID = lProcessID;
		return;
	}
	
	
	private static void registerUpdates(String szThisMachineName, String szServerName)
	throws TupleSpaceException
	{
		if(canceling())
		{
			return;
		}	
		
		SMBSender sender = new SMBSender();
		
		SMBNode node = new SMBNode();
		node.setName( szThisMachineName );
		
		m_updDatabase.load( new File( Tools.getSessionDir() ) );
		node.setUpdates( m_updDatabase.getAllUpdates() );
	
		try
		{
			Tools.writeString("SMBDownloadAdmin.registerProperties: Sending "+m_vectorDownloadList+" from "+
							szThisMachineName+" to the server "+szServerName, 2);

			sender.send(	szServerName,
							"NodesSpace"+szServerName,"",
							szThisMachineName, 
							szServerName, "registerProperties",
							new FieldPS(new FieldPS(node)),null,null);
		}//end try
		catch(TupleSpaceException tse)
		{
			Tools.writeString("SMBDownloadAdmin.registerProperties: TupleSpaceException "+tse, 1);
			throw tse;
		}//end catch
		return;
	}//end registerUpdates()
	
	/**
	 * Send failures are only logged, so progress reporting never aborts a download.
	 */
	private static void sendProgressToServer( Integer intProgress )
	{
		Tools.writeString("SMBDownloadAdmin.sendProgressToServer(): Sending progress to server", 1);
		SMBSender sender = new SMBSender();
		try
		{
			sender.send(	m_szServerName, 
							"serverProgressSpace" + m_szServerName,
							"", 
							m_szThisMachineName, 
							m_szServerName, "serverProgressAction",
							new FieldPS( new FieldPS( intProgress ) ), null, null );
		}
		catch(TupleSpaceException tse)
		{
			Tools.writeString("SMBDownloadAdmin.sendProgressToServer(): exception "+ tse );
		}
		return;
	}
	/**
	 * Cancel the download: interrupts the blocking thread and cancels
	 * the list updates action.
	 */
	public static void cancel()
	{
		// blockingThread is cleared after the interrupt so a second cancel does not interrupt it
		// again. List updates is canceled in every case.
		SMBBlockingThread thread = blockingThread;
		if(thread!=null)
		{
			Tools.writeString("SMBDownloadAdmin.cancel(): Interrupting Blocking thread...");
			thread.interruptALL();
			blockingThread=null;
		}
		SMBlistUpdatesAdmin.cancel();
	}	
}//end class
