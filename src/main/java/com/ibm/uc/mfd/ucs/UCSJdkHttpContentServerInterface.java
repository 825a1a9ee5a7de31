package com.ibm.uc.mfd.ucs;

import com.ibm.surfin.CandidateList;
import com.ibm.surfin.Update;
import com.ibm.uc.log.UCLog;
import com.ibm.uc.mfd.MFDContentServerInterface;
import com.ibm.uc.mfd.MFDQuery;
import com.ibm.uc.mfd.MFDQueryResults;
import com.ibm.uc.mfd.MFDSubQuery;
import com.ibm.uc.mfd.event.MFDProgressEvent;
import com.ibm.uc.mfd.event.MFDProgressListener;
import com.ibm.uc.util.NUpdate;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.io.Reader;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Properties;
import java.util.Set;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Connects with the Content Services and retrieves updates information based on a <code>MFDQuery</code>.
 * This implementation use the standard Java <code>URL</code> class to connect to the Content Services<p>
 * The server to connect and user agent can be configure with the constructor {@link #UCSJdkHttpContentServerInterface(String, String)}
 * @see java.net.URL
 */

public class UCSJdkHttpContentServerInterface
	implements MFDContentServerInterface
{
	private static final String MODEL_NUMBER="Model_Number";
	private static final String PRELOAD_VERSION="Preload_Version";
	private static final String BIOS_VERSION="BIOS_Version";
	private static final String BIOS_WILDCARD="MFD-BIOS";
	private static final String SERVLET_TO_CONNECT="/SurfinService/mycomputer";

	
    private static final Logger logger = UCLog.logger;

	private URL url=null;
	private String userAgent=null;
	
	private int progress = 0;
	private int numberOfSteps = 0;
	private int currentStep = 0;
	private MFDProgressListener listener=null;
	private Thread currentThread = null;
	private Object currentThreadLock = new java.lang.Object();


	/**Creates a new <code>UCSJdkHttpContentServerInterface</code>, this used the standard 
	 * Java <code>URL</code> class to connect to the Content Services.
	 
	 * @param server Content Service server host name
	 * @param userAgent the string to send to the HTTP protocol to the <b>user-agent</b> parameter.
	 * This parameter will help the server know who is making the query so if any errors occurs the server
	 * is able to alert people about them. 
	 * @see java.net.URL 
	 * @exception NullPointerException is thrown if any of the parameters are <code>null</code>
	 * @exception MalformedURLException is thrown if the <code>server</code> argument cannot be used to build
	 * a valida <code>URL</code> 
	 */	
	public UCSJdkHttpContentServerInterface(String server,String userAgent)
		throws  MalformedURLException
	{
		setServerToConnect(server);
		setUserAgent(userAgent);
	}


/** This method can be used to set/change the string that is send to the
 * Content Services to be used as <b>user-agent</b> parameter.<B>
 * This parameter will help the server know who is making the query so if any errors occurs the server
 * is able to alert people about them. 
 * @param userAgent
 * @throws NullPointerException is thrown if the <code>userAgent</code> argument is <code>null</null>
 * @see #getUserAgent
 */	
	public synchronized void setUserAgent(String userAgent)
		throws NullPointerException
	{
		if (userAgent==null)
			throw new NullPointerException("userAgent can not be null");
		this.userAgent=userAgent;
	}	
	
	
/** 
  * Return the current value of the user agent that is send to the
 * Content Service like <b>user-agent</b> parameter<B>
  * @see #setUserAgent
  */	
	public synchronized String getUserAgent(){
		return userAgent;
	}
	
/** Sets  the server host name of the Content Services to connects.<b>
 * <p><b>Note:</b> The protocol used is hardcoded on this version is <b>http://</b>
 * @param server 
 * @exception NullPointerException is thrown if the <code>server</code> argument is <code>null</null>
 * @exception MalformedURLException is thrown if the <code>server</code> argument cannot be used to build
 * a valida <code>URL</code> 
 * @see #getServerToConnect
 */	
	public synchronized void setServerToConnect(String server)
		throws  NullPointerException,MalformedURLException
	{
		if (server==null)
			throw new NullPointerException("Server can not be null");
		url=new URL(new StringBuffer("http://").append(server).append(""+SERVLET_TO_CONNECT).toString());
	}

/** 
  * Return the current Content Service Server host
  * @see #setServerToConnect
  */	
	public synchronized String getServerToConnect(){
		return url.getHost();
	}
	

	public synchronized String getURLToConnect(){
		return url.toString();
	}

	private String createPropertiesString(String biosVersion, String modelNumber, String preloadVersion){
		
		Properties props=new Properties();
		props.setProperty(MODEL_NUMBER,modelNumber);
		props.setProperty(PRELOAD_VERSION,preloadVersion);
		props.setProperty(BIOS_VERSION,biosVersion);
		
		return props.toString();	
	}


	private void setRequestProperties(URLConnection connection) {
		connection.setRequestProperty("Content-Type","text/html");
		connection.setRequestProperty("user-agent",userAgent);
	}
	
	
	/** Logs the headers form the java.net.URLConnection
	  * @param map a java.util.Map that contains the name,value pairs for the header of the java.net.URLConnection
	  * @see java.net.URLConnection
	  */
	private void logHeaders(Map map){
		StringBuffer sb=new StringBuffer();
		sb.append("------- Headers -------\n");
		sb.append(map.toString());
	    logger.log(Level.INFO,sb.toString());
		
	}

	
	private String getMyComputerString(String biosVersion, String modelNumber, String preloadVersion)
		throws IOException
	{

		if (url == null)
		{
			NullPointerException e = new NullPointerException("Server to connect has not been set");
			logger.log(Level.SEVERE, "Cannot continue", e);
			throw e;
		}
		
		if (userAgent == null)
		{
			NullPointerException e =new NullPointerException("userAgent has not been set");
			logger.log(Level.SEVERE, "Cannot continue", e);
			throw e;
		}
		
		String result = null;
		
		logger.log(Level.WARNING,new StringBuffer("URL to connect: ").append(url).toString());
		
		URLConnection connection=url.openConnection();

		//We are going to send information through connection
		connection.setDoOutput(true);
		
		setRequestProperties(connection);
		
		logger.log(Level.INFO,"Request headers");
		logHeaders(connection.getRequestProperties());

		connection.connect();
		

		// send content
		PrintWriter writer = new PrintWriter(connection.getOutputStream());
		String propertiesString=createPropertiesString(biosVersion,modelNumber,preloadVersion);
		logger.log(Level.WARNING,new StringBuffer("Properties to send: ").append(propertiesString).toString());
		writer.print(propertiesString);
		writer.close();

		logger.log(Level.INFO,"Response headers");
		logHeaders(connection.getHeaderFields());

		
		Reader reader=new BufferedReader(new InputStreamReader(connection.getInputStream()));
		StringBuffer sb=new StringBuffer();
		int characterRead=0;
		
		try
		{
			while((characterRead=reader.read())!=-1)
				sb.append((char)characterRead);
		}
		finally
		{
			reader.close();
		}
		
		result=sb.toString();
		 
		return result;
	}
	
	private NUpdate[] getCandidateUpdates(String biosVersion, String modelNumber, String preloadVersion)
		throws IOException
	{
		String dbString = removeHTMLCommentsTokens(getMyComputerString(biosVersion,modelNumber, preloadVersion));
		
				//The candidate List can be returned
		CandidateList candidateList=null;
		try
		{
			candidateList=new CandidateList(dbString);
		}
		catch (Exception e)
		{
			logger.log(Level.SEVERE, "This should not happen!", e);
			IOException ioe = new IOException(e.getMessage());
			throw ioe;
			
		}
		
		NUpdate[] candidateUpdatesArray=new NUpdate[ candidateList.size()];

		int index=0;
		for (Iterator i=candidateList.iterator();i.hasNext();){
			Update update=(Update)i.next();
			candidateUpdatesArray[index]=new NUpdate(update.getName(),update.getDescription(),1,0,update.isRequired(),update.isRebootRequired(),update.isDisketteInstall(),update.isRemoveable());
			candidateUpdatesArray[index].setOldUpdate(update);
			index++;	
		}
		return candidateUpdatesArray;
	}

	private static String removeHTMLCommentsTokens(String dbString)
	{
		final String OPEN_HTML_COMMENT_TAG="<!--";
		final String CLOSE_HTML_COMMENT_TAG="-->";
		
		if (dbString == null)
		{
			throw new NullPointerException("dbString argument cannot be null");
		}

		StringBuffer sb = new StringBuffer(dbString);
		String subString = null;
		boolean stopFlag = false;

		int index = 0;
		
		//Removing <!--
		while (true)
		{
			if (stopFlag)
			{
				break;
			}
			try
			{
				subString=sb.substring(index,index+OPEN_HTML_COMMENT_TAG.length());			
				if (subString.equals(OPEN_HTML_COMMENT_TAG))
				{
					sb.delete(index,index+OPEN_HTML_COMMENT_TAG.length());
					index--;
				}
			}
			catch (StringIndexOutOfBoundsException e)
			{
				stopFlag = true;
			}
			finally
			{
				index++;		
			}
		}
		
		//Removing -->
		stopFlag = false;
		index = 0;
		
		while (true)
		{
			if (stopFlag)
			{
				break;
			}
			try
			{
				subString=sb.substring(index,index+CLOSE_HTML_COMMENT_TAG.length());			
				if (subString.equals(CLOSE_HTML_COMMENT_TAG))
				{
					sb.delete(index,index+CLOSE_HTML_COMMENT_TAG.length());
					index--;
				}
			}
			catch (StringIndexOutOfBoundsException e)
			{
				stopFlag = true;
			}
			finally
			{
				index++;		
			}
		}		
		return sb.toString();
	}

		
	private NUpdate[] processSubQuery(MFDSubQuery query)
		throws IOException
	{
		String biosVersion=BIOS_WILDCARD;
		String modelNumber=query.getMtm();
		String preloadVersion=new StringBuffer(""+query.getOS()).append("-").append(query.getLanguage()).toString();
		return getCandidateUpdates(biosVersion,modelNumber, preloadVersion);
	}

	private NUpdate[] processQuery(MFDQuery query)
		throws IOException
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
		return removeDuplicates((NUpdate[])allUpdatesList.toArray(new NUpdate[0]));
	}
	
	private NUpdate[] removeDuplicates(NUpdate[] updates)
	{
		Set updateSet = new HashSet();
		for (int i=0;i<updates.length;i++)
		{
			updateSet.add(updates[i]);
		}
		return (NUpdate[])updateSet.toArray(new NUpdate[0]);
	}
	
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
		throws IOException
	{
		synchronized (currentThreadLock)
		{
			currentThread = Thread.currentThread();
		}

		try
		{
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
		
		for (int i=0;i<results.length;i++)
		{
			results[i] = new MFDQueryResults(processQuery(queries[i]));
		}
		
		return results;		
		}
		finally
		{
			synchronized (currentThreadLock)
			{
				currentThread = null;
			}
		}
	}

	
/** Cancel the current performQuery() operation 
	 * @see #performQuery
 */	
	public void cancelCurrentOperation()
	{
		logger.log(Level.WARNING,"Canceling current operation");
		Thread threadToStop = null;
		
		synchronized(currentThreadLock)
		{
			threadToStop = currentThread;
		}
		
		if (threadToStop == null)
		{
			logger.log(Level.WARNING,"Unable to cancel. There isn't an operation running");
		}
		else
		{
			threadToStop.stop();
		}		
	}
	
	
	
	public static void main(String[] args) throws Exception
	{
		String string = "<!--<!---->Jane Roe-->";
		System.out.println(string);
		System.out.println(removeHTMLCommentsTokens(string));
	}
}
