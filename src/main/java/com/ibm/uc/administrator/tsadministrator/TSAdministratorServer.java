package com.ibm.uc.administrator.tsadministrator;

import com.ibm.tspaces.Field;
import com.ibm.tspaces.FieldPS;
import com.ibm.tspaces.SuperTuple;
import com.ibm.tspaces.Tuple;
import com.ibm.tspaces.TupleSpace;
import com.ibm.tspaces.TupleSpaceException;
import com.ibm.uc.administrator.AdministratorServer;
import com.ibm.uc.administrator.AdministratorServerException;
import com.ibm.uc.administrator.MethodCall;
import com.ibm.uc.administrator.MethodCallResponse;
import com.ibm.uc.log.UCLog;
import com.ibm.util.Log;

import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Extension of AdministratorServer which provides administration services via
 * tSpaces.
 */
public class TSAdministratorServer extends AdministratorServer
{
    /** Logger for this class. */
    final static Logger logger = UCLog.logger;

    /** Field in tuple to identify method call requests and responses. */
    private static final String METHOD_CALL = "METHOD CALL";

    /** Field in tuple to identify shutdown requests. */
    private static final String SHUTDOWN = "SHUTDOWN";

    /** Field in tuple to identify requests. */
    private static final String REQUEST = "REQUEST";

    /** Field in tuple to identify responses. */
    private static final String RESPONSE = "RESPONSE";

    /** Expiry time in milliseconds of the shutdownTuple. */
    private static final long SHUTDOWN_TIMEOUT = 2 * 60 * 1000;

    /** Default name of server running tSpaces. */
    private static final String DEFAULT_TSSERVER_NAME = "localhost";

    /** Default port tSpaces is running on. */
    private static final int DEFAULT_TSSERVER_PORT = 8200;

    /** Server name running tSpaces. */
    private final String m_TSServerName;

    /** Port number tSpaces is running on. */
    private final int m_TSSPort;
    
    /** Flag indicating that tuple space is available */
    private boolean m_spaceAvailable = false;

    /** Tuple space used for remote invocation. */
    TupleSpace m_tupleSpace;

    /**
     * Create administrator server which uses tSpaces to listen and local object
     * to perform method invocation. Use default tSpaces server location.
     * 
     * @param administratorName
     *            Name of administrator.
     * @param localObject
     *            Local object for method invocation.
     */
    public TSAdministratorServer(String administratorName, Object localObject)
    {
        this(administratorName, localObject, DEFAULT_TSSERVER_NAME,
                DEFAULT_TSSERVER_PORT);
    }

    /**
     * Create administrator server which uses tSpaces to listen and local object
     * to perform method invocation.
     * 
     * @param administratorName
     *            Name of administrator.
     * @param localObject
     *            Local object for method invocation.
     * @param TSServerName
     *            Server name running tSpaces.
     */
    public TSAdministratorServer(String administratorName,
            Object localObject, String TSServerName)
    {
        this(administratorName, localObject, TSServerName, DEFAULT_TSSERVER_PORT);
    }

    /**
     * Create administrator server which uses tSpaces to listen and local object
     * to perform method invocation.
     * 
     * @param administratorName
     *            Name of administrator.
     * @param localObject
     *            Local object for method invocation.
     * @param TSServerName
     *            Server name running tSpaces.
     * @param TSSPort
     *            Port tSpaces is running on.
     */
    public TSAdministratorServer(
        String administratorName,
        Object localObject,
        String TSServerName,
        int TSSPort)
    {
        super(administratorName, localObject);
        m_TSServerName = TSServerName;
        m_TSSPort = TSSPort;
    }

    /**
     * Creates tuple space
     */
    private void initTupleSpace() throws TupleSpaceException
    {
    	try
    	{
	        logger.log(Level.INFO,
	            new StringBuffer("Initializing TupleSpace for: ").append(
	                getAdministratorName()).append(" Server: ").append(m_TSServerName).append(
	                " Port: ").append(m_TSSPort).append("...").toString());
	                
	        // Create the participating TupleSpace
	        m_tupleSpace = new TupleSpace(getAdministratorName(), m_TSServerName,
	            m_TSSPort);
	        
	        m_spaceAvailable = true;
	                
	        logger.log(Level.INFO,
	            new StringBuffer("TupleSpace initialized successfuly for: ").append(
	                getAdministratorName()).toString());
	    } catch (TupleSpaceException tse)
	    {
	        logger.log(Level.INFO,
	            new StringBuffer("TupleSpace initialized failed for: ").append(
	                getAdministratorName()).append(" ").append(tse.getMessage()).toString());
	        
	        m_spaceAvailable = false;
	
	        throw tse;
	    }	   
    }

    /**
     * Start request dispatch loop to listen for new requests and service them by
     * invoking local objects methods.
     * 
     * @throws AdministratorServerException
     *             If unable to setup space (read/takeTuple).
     */
    protected void startRequestDispatchLoop() throws AdministratorServerException
    {
        logger.log(Level.INFO,
            new StringBuffer("Starting request dispatch loop for ").append(
                getAdministratorName()).append("...").toString());

        boolean shutdown = false;
        Tuple templateTuple = null;
        
        try
        {
        		// create template tuple to wait on
            templateTuple = new Tuple(
							new Field(Long.class),
							REQUEST, 
							new Field(String.class),
							new FieldPS(MethodCall.class));
        } catch (TupleSpaceException tse)
        {
        	shutdown = true;
            logger.log(Level.WARNING,
                new StringBuffer(
                    "Error initializing template tuple for: ").append(getAdministratorName()).append(
                    " ").append(tse.getMessage()).toString());
            throw new AdministratorServerException(tse);
        }

        while (!shutdown)
        {
            try
            {
                SuperTuple answerTuple;
                // Try to reconnect to a tuple space
                if (!m_spaceAvailable)
                {
                    initTupleSpace();
                }
                
                // Wait for the next tuple to arrive
                logger.log(Level.FINE,
                    new StringBuffer(String.valueOf(getAdministratorName())).append(
                        " waiting for tuples...").toString());
                answerTuple = m_tupleSpace.waitToTake(templateTuple);
                logger.log(Level.FINE,
                    new StringBuffer(String.valueOf(getAdministratorName())).append(
                        " tuple arrived: ").append(answerTuple).toString());

                String command = (String) answerTuple.getField(2).getValue();

                // Shutdown
                if (command.equals(SHUTDOWN))
                {
                    logger.log(Level.FINE,
                        new StringBuffer(String.valueOf(getAdministratorName())).append(
                            " shutdown request arrived").toString());
                    shutdown = true;
                } else
                // Request
                if (command.equals(METHOD_CALL))
                {
                    logger.log(Level.FINE,
                        new StringBuffer(String.valueOf(getAdministratorName())).append(
                            " method call request arrived").toString());
                    handleMethodCall(answerTuple);
                }
                
                answerTuple = null;
                command = null;
                
            } catch (TupleSpaceException tse)
            {
                logger.log(Level.WARNING,
                    new StringBuffer(
                        "Error in request dispatch loop for ").append(getAdministratorName()).append(
                        " ").append(tse.getMessage()).toString());
                throw new AdministratorServerException(tse);
            }
        }

        logger.log(Level.INFO,
            new StringBuffer("Request dispatch loop stopped for: ").append(
                getAdministratorName()).toString());
    }

    /**
     * Stop request dispatch loop. Sends a tuple causing it to terminate.
     * 
     * @throws AdministratorServerException
     *             If unable to setup space (write).
     */
    protected void stopRequestDispatchLoop() throws AdministratorServerException
    {
        logger.log(Level.INFO,
            new StringBuffer("Sending stop request for: ").append(
                getAdministratorName()).toString());
        
        Tuple shutdownTuple = null;
        
        try
        {
            // Create shutdown tuple
            shutdownTuple = new Tuple(
							new Field(new Long(0L)),
							REQUEST, 
							SHUTDOWN,
							new FieldPS(new MethodCall(null, null, 0L)));
            ((SuperTuple) shutdownTuple).setExpire(SHUTDOWN_TIMEOUT);
                
            // Try to reconnect to a tuple space
            if (!m_spaceAvailable)
            {
                initTupleSpace();
            }
            
            // Write shutdown tuple into the tuple space
            m_tupleSpace.write(shutdownTuple);
                
            logger.log(Level.INFO,
                new StringBuffer("Stop request sent successfully for: ").append(
                    getAdministratorName()).toString());
            
            // close log file
            Log.put("Closing log.txt normally...");
            Log.closeLog();
        } catch (TupleSpaceException tse)
        {
            logger.log(Level.WARNING,
                new StringBuffer("Stop request failed for: ").append(
                    getAdministratorName()).append(" ").append(tse.getMessage()).toString());
            throw new AdministratorServerException(tse);
        }
        
        shutdownTuple = null;        
    }

    /**
     * Handle a method call request on independent thread. The result is returned
     * via a response tuple.
     * 
     * @param answerTuple
     *            Tuple containing method call.
     * @throws TupleSpaceException
     *             If error occurred reading the method call from the tuple.
     */
    private void handleMethodCall(final SuperTuple answerTuple)
        throws TupleSpaceException
    {
        // Retrieve request
        final MethodCall methodCall = (MethodCall) answerTuple.getField(3).getValue();

        // Create thread
        Thread handleMethodCallThread = new Thread()
        {
            public void run()
            {
                try
                {
	                // Perform call
	                MethodCallResponse methodCallResponse = invokeMethod(methodCall);
	                
	                // Write the response back
	                Tuple responseTuple = new Tuple();
	                responseTuple.add(methodCallResponse.getCallID());
	                responseTuple.add(RESPONSE);
	                responseTuple.add(new FieldPS(methodCallResponse));
	                
	                // We write the tuple with the method call timeout information
	                responseTuple.setExpire(methodCall.getTimeout());
	                m_tupleSpace.write(responseTuple);
	            } catch (TupleSpaceException tse)
	            {
	                logger.log(Level.WARNING,
	                    new StringBuffer("Thread: ").append(
	                        Thread.currentThread().getName()).append(" failed for: ").append(
	                        getAdministratorName()).toString(), tse);
	            }                
            }
        };
        handleMethodCallThread.setName(new StringBuffer(
            "handleMethodCallThread methodName: ").append(methodCall.getMethodName()).toString());
        logger.log(Level.FINE,
            new StringBuffer("Handling methodCall in thread: ").append(
                handleMethodCallThread.getName())
                .append(" for: ").append(getAdministratorName()).toString());
        handleMethodCallThread.start();
    }
}
