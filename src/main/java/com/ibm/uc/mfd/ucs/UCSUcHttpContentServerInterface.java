/*
 * Fetches candidate updates from the content services through the Engine API and turns them into
 * per-query results. performQuery resets the cancel flag, installs a listener and counts the
 * steps, then runs each MFDQuery. processQuery splits a query into sub-queries, fetches each one,
 * reports progress after each fetch and de-duplicates what it gathered. Each fetch keeps only
 * non-legacy updates and serializes their Update objects under the "smbRepository" directory
 * before returning them. cancelCurrentOperation only sets a flag, which is read at the start of
 * each fetch, so a request already in flight still completes.
 */
package com.ibm.uc.mfd.ucs;

import com.ibm.net.Network;
import com.ibm.net.http.HTTPReply;
import com.ibm.surfin.CandidateList;
import com.ibm.surfin.Engine;
import com.ibm.surfin.Update;
import com.ibm.uc.log.UCLog;
import com.ibm.uc.mfd.MFDCancelException;
import com.ibm.uc.mfd.MFDContentServerInterface;
import com.ibm.uc.mfd.MFDQuery;
import com.ibm.uc.mfd.MFDQueryResults;
import com.ibm.uc.mfd.MFDSubQuery;
import com.ibm.uc.mfd.event.MFDProgressEvent;
import com.ibm.uc.mfd.event.MFDProgressListener;
import com.ibm.uc.server.ServerServices;
import com.ibm.uc.util.NUpdate;
import com.ibm.uc.util.UcSdk;
import com.ibm.uc.util.UpdateTypeIdentifier;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Properties;
import java.util.Set;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Connects with the Content Services and retrieves updates information based on a <code>MFDQuery</code>.
 * This implementation use the "UC Engine API's" to connect to the Content Services<p>
 * <p><b>Note:</b> To find out about the network connection used to connects to www, read <a href="com.ibm.uc.server.ServerServices.html">ServiceServices</a>
 * @see com.ibm.uc.server.ServerServices
 */


public class UCSUcHttpContentServerInterface
	implements MFDContentServerInterface
{
	/**
	 * Keys of the Properties that describe the machine in each request.
	 */
	private static final String MODEL_NUMBER="Model_Number";
	private static final String PRELOAD_VERSION="Preload_Version";
	private static final String BIOS_VERSION="BIOS_Version";
	/**
	 * Sent as the BIOS version in every sub-query, in place of a real BIOS level.
	 */
	private static final String BIOS_WILDCARD="MFD-BIOS";

	
    private static final Logger logger = UCLog.logger;
	
	/**
	 * Progress state shared by performQuery and processQuery for one run; numberOfSteps is the
	 * total of every query's MTM list length, and currentStep counts finished sub-queries, so with
	 * 4 steps the third sub-query reports (int)(100.0*3/4) = 75.
	 */
	private int progress = 0;
	private int numberOfSteps = 0;
	private int currentStep = 0;
	private MFDProgressListener listener=null;
	/**
	 * cancelLock guards writes of isCanceling; volatile lets getCandidateUpdates read the field
	 * directly and still see a cancel made on another thread.
	 */
	private Object cancelLock = new java.lang.Object();
	private volatile boolean isCanceling;

	
	private  void setIsCanceling(boolean cancel)
	{
		synchronized (cancelLock)
		{
			isCanceling = cancel;
		}
	}
	
	private boolean isCanceling()
	{
		synchronized (cancelLock)
		{
			return isCanceling;
		}
	}
	
	/**
	 * Properties rejects null values, so a null model number, OS-language string or BIOS version
	 * throws NullPointerException here.
	 */
	private Properties createSystemProperties(String biosVersion, String modelNumber, String preloadVersion)
	{
		
		Properties props=new Properties();
		props.setProperty(MODEL_NUMBER,modelNumber);
		props.setProperty(PRELOAD_VERSION,preloadVersion);
		props.setProperty(BIOS_VERSION,biosVersion);
		
		return props;	
	}

	
	/**
	 * A failure to start the net session is only logged; the answer comes from
	 * Network.isConnected() either way.
	 */
	private boolean checkConnection()
	{
		boolean connectionAvailable = false;
		
		//Starts netsession to really know if there is a connection
		
		try
		{
			 ServerServices.getInstance().startNetSession();
		}
		catch (Exception e)
		{
			//we will determine if there is connection with Network.isConnected();
			logger.log(Level.SEVERE,"Error starting net session",e);
		}
		
		connectionAvailable = Network.isConnected();
		
		return connectionAvailable;
	}
	
	private NUpdate[] getCandidateUpdates(String biosVersion, String modelNumber, String preloadVersion)
		throws IOException, MFDCancelException
	{
		
		
		Engine engine=new Engine();
		CandidateList candidateList=null;
		
		// The cancel flag is checked once per sub-query, before any network work, so cancelling
		// stops the run at the next sub-query boundary.
		if (isCanceling)
		{
			throw new MFDCancelException("Operation canceled");
		}

		if (!checkConnection())
		{
			IOException e = new IOException("There is no connection to Internet");
			logger.log(Level.SEVERE,"Network.isConnected() returned false so there are no connection to Internet",e);
			throw e;
		}
		
		// Any failure from the engine becomes an IOException that keeps only the message, not the
		// original cause.
		try
		{
			HTTPReply reply=engine.sendMyComputerRequest(createSystemProperties( biosVersion,  modelNumber,  preloadVersion));
			candidateList=engine.getCandidateList(reply);			
		}
		catch (Exception e)
		{
			logger.log(Level.SEVERE, "This should not happen!", e);
			IOException ioe = new IOException(e.getMessage());
			throw ioe;
		}
		
		// Each Update is wrapped with fixed values 1 and 0 and kept via setOldUpdate, because
		// removeLegacyUpdates and storeUpdsOnRepository both read it back.
		NUpdate[] candidateUpdatesArray=new NUpdate[ candidateList.size()];

		int index=0;
		for (Iterator i=candidateList.iterator();i.hasNext();){
			Update update=(Update)i.next();
			candidateUpdatesArray[index]=new NUpdate(update.getName(),update.getDescription(),1,0,update.isRequired(),update.isRebootRequired(),update.isDisketteInstall(),update.isRemoveable());
			candidateUpdatesArray[index].setOldUpdate(update);
			index++;	
		}
		
		// Filtering runs before storing, so only non-legacy updates are written to disk, and the
		// stored set is the set returned.
		NUpdate[] updates = removeLegacyUpdates(candidateUpdatesArray);
		storeUpdsOnRepository(updates);
		
		return updates;
	}

	/**
	 * Writes each update as repository/<id>/<id>.upd. A missing setting or path only skips
	 * storage, while an existing non-directory path or a directory that cannot be created throws
	 * IOException; problems with a single update are logged and the loop moves on.
	 */
	private void storeUpdsOnRepository(NUpdate[] updates)
		throws IOException
	{
		if ((updates == null) || (updates.length == 0))
		{
			return;
		}

		String dir = null;
		
		try
		{
			dir = UcSdk.getInstance().getConnectivitySettings().getProperty("smbRepository");
		}
		catch (Exception e)
		{
			logger.log(Level.SEVERE,"Couldn't get the path to the smbRepository therefore upd files will not be stored on repository",e);
			return;
		}
		
		if (dir == null)
		{
			logger.log(Level.SEVERE,"The smbRepository path is not set therefore upd files will not be stored on repository");
			return;
		}
		
		File repositoryDir = new File(dir);
		
		if (!repositoryDir.isDirectory())
		{
				if (repositoryDir.exists())
				{
					throw new IOException(new StringBuffer("Invalid  SMB repository, it is not a directory: ").append(repositoryDir).toString());
				}
				else
				{
					if (!repositoryDir.mkdirs())
					{
						throw new IOException(new StringBuffer("Can not create SMB repository directory: ").append(repositoryDir).toString());
					}
				}
		}
			
		for (int i=0;i<updates.length;i++)
		{
			Update update = updates[i].getOldUpdate();
			if (update == null)
			{
				logger.log(Level.WARNING,new StringBuffer(String.valueOf(updates[i].getUpdateID())).append(" is null therefore its .upd file will not be stored on the update folder").toString());
				continue;
			}

			File updDir = new File(repositoryDir,updates[i].getUpdateID());
			File updFile = new File(updDir,new StringBuffer(String.valueOf(updates[i].getUpdateID())).append(".upd").toString());
			
			// An id whose canonical path leaves the repository, for example "../x", is skipped
			// instead of written.
			if (!isInsideDirectory(repositoryDir,updDir) || !isInsideDirectory(repositoryDir,updFile))
			{
				logger.log(Level.SEVERE,new StringBuffer("The upd id does not name a location inside the SMB repository, upd id: ").append(updates[i].getUpdateID()).toString());
				continue;
			}
			
			if (!updDir.isDirectory())
			{
				if (!updDir.mkdirs())
				{
					logger.log(Level.SEVERE,new StringBuffer("Unable to create the upd directory upd id: ").append(updates[i].getUpdateID()).toString());
					continue;
				}
			}		
			
			try
			{
			
				// The file holds the Java-serialized Update; close runs in finally so the stream
				// is released even when writeObject fails, and the IOException is then logged, not
				// rethrown.
				ObjectOutputStream out = new ObjectOutputStream(new BufferedOutputStream(new FileOutputStream(updFile)));
				
				//Storing the upd file
				try
				{
					out.writeObject(update);
				}
				finally
				{
					out.close();
				}
				
				logger.log(Level.INFO,new StringBuffer("The upd file for update: ").append(updates[i].getUpdateID()).append(" has been stored on").append(updFile).toString());
			}
			catch (IOException e)
			{
				logger.log(Level.SEVERE,new StringBuffer("The upd file could not be stored, upd id: ").append(updates[i].getUpdateID()).toString(),e);
			}
		}
	}
	
	
	
	/**
	 * The separator is appended so a sibling is not taken as inside: with base /data/repo,
	 * /data/repo2/x fails against "/data/repo/", and the base itself also returns false.
	 */
	private static boolean isInsideDirectory(File baseDir, File file)
		throws IOException
	{
		String basePath = baseDir.getCanonicalPath();
		if (!basePath.endsWith(File.separator))
		{
			basePath = basePath + File.separator;
		}
		return file.getCanonicalPath().startsWith(basePath);
	}
	
	/**
	 * Copies into a list and drops, through the iterator, every entry whose UpdateTypeIdentifier
	 * is not isNoLegacy; the order of the rest is kept.
	 */
	private NUpdate[] removeLegacyUpdates(NUpdate[] updates)
	{
		ArrayList noLegacyUpdates = new ArrayList();
		
		for (int i=0;i<updates.length;i++)
		{
			noLegacyUpdates.add(updates[i]);
		}
		
		
		for (Iterator i=noLegacyUpdates.iterator();i.hasNext();)
		{
			NUpdate update = (NUpdate)i.next();
			
			Update upd = update.getOldUpdate();
			
			UpdateTypeIdentifier identifier = new UpdateTypeIdentifier(upd);
			
			if (!identifier.isNoLegacy())
			{
				i.remove();
			}
		}
		
		return (NUpdate[])noLegacyUpdates.toArray(new NUpdate[0]);
	}
	
	
	private NUpdate[] processSubQuery(MFDSubQuery query)
		throws IOException,MFDCancelException
	{
		String biosVersion=BIOS_WILDCARD;
		String modelNumber=query.getMtm();
		// The preload version is OS, a dash, then language, so "WinXP" and "en" give "WinXP-en";
		// the ""+ turns a null OS into "null".
		String preloadVersion=new StringBuffer(""+query.getOS()).append("-").append(query.getLanguage()).toString();
		return getCandidateUpdates(biosVersion,modelNumber, preloadVersion);
	}

	private NUpdate[] processQuery(MFDQuery query)
		throws MFDCancelException,IOException
	{
		MFDSubQuery[] queries = MFDSubQuery.divideIntoSubQueries(query);

		ArrayList allUpdatesList=new ArrayList();
		
		for (int i=0;i<queries.length;i++)
		{
			NUpdate[] updatesList=processSubQuery(queries[i]);
			
			//Update the current progress and fires a MFDProgressEvent
			progress = (int)(100.0 * ++currentStep / numberOfSteps);
			listener.queryProgressUpdated(new MFDProgressEvent(progress));
			for (int j=0;j<updatesList.length;j++)
			{
				allUpdatesList.add(updatesList[j]);
			}
		}
		// Duplicates are removed across all sub-queries of this one query only, not across
		// queries.
		return removeDuplicates((NUpdate[])allUpdatesList.toArray(new NUpdate[0]));
	}
	
	/**
	 * Equality comes from NUpdate's equals and hashCode, and the HashSet does not keep the input
	 * order.
	 */
	private NUpdate[] removeDuplicates(NUpdate[] updates)
	{
		Set updateSet = new HashSet();
		for (int i=0;i<updates.length;i++)
		{
			updateSet.add(updates[i]);
		}
		return (NUpdate[])updateSet.toArray(new NUpdate[0]);
	}
	
	/**
	 * A null queries array throws NullPointerException here, before any request is sent.
	 */
	private int getNumberOfSteps(MFDQuery[] queries)
	{
		int steps = 0;
		
		for (int i=0;i<queries.length;i++)
		{
			steps += queries[i].getMtmList().length;
		}
		return steps;
	}
	
	/**Performs a query to the Content Services and retrieves the data requested.
	 * @param queries An array of <code>MFDQuery</code> that will request with the updates information.
	 * @param listener a <code>MFDProgressListener</code> that can be used to receive progress events of this operation, can be null pointer.
	 * @return A <code>MFDQueryResults</code> array with the updates information for every <code>MFDQuery</code> 
	 * send as parameter. The order and size of the array returned is the same as the <code>queries</code> 
	 * parameter.
	 * @throws IOException
	 * @throws NullPointerException is thrown if the <code>queries</code> argument is <code>null</null>
	 * @see #cancelCurrentOperation 
	 * @see com.ibm.uc.mfd.event.MFDProgressListener
	 */
	public synchronized MFDQueryResults[] performQuery(MFDQuery[] queries, MFDProgressListener listener) 
		throws IOException,MFDCancelException
	{

		// Clearing the flag first stops a cancel left from an earlier run from stopping this one;
		// a cancel made before this line is lost.
		setIsCanceling(false);
		
		// A null listener is swapped for a no-op so that processQuery can fire events
		// unconditionally.
		if (listener == null)
		{
			this.listener = new MFDProgressListener()
			{
				public void queryProgressUpdated(MFDProgressEvent e)
				{
					//Do nothing
				}				
			};
		}
		else
		{
			this.listener = listener;
		}
		
		numberOfSteps = getNumberOfSteps(queries);
		currentStep = 0;
		
		MFDQueryResults[] results = new MFDQueryResults[queries.length];
		
		// Results line up index for index with queries; a cancel or IOException ends the whole
		// call, and no partial results come back.
		for (int i=0;i<results.length;i++)
		{
			results[i] = new MFDQueryResults(processQuery(queries[i]));
		}
		
		return results;		
	}

	
/** Cancel the current performQuery() operation 
	 * @see #performQuery
 */	
	public void cancelCurrentOperation() 
	{
		logger.log(Level.WARNING,"Canceling current operation");
			// This method is not synchronized on the instance, so it can run while performQuery
			// holds the monitor; it only sets the flag.
			setIsCanceling(true);
	}		

}
