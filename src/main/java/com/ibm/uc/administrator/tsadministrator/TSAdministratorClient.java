package com.ibm.uc.administrator.tsadministrator;

import com.ibm.tspaces.Field;
import com.ibm.tspaces.FieldPS;
import com.ibm.tspaces.SuperTuple;
import com.ibm.tspaces.Tuple;
import com.ibm.tspaces.TupleSpace;
import com.ibm.tspaces.TupleSpaceException;
import com.ibm.uc.administrator.AdministratorClient;
import com.ibm.uc.administrator.MethodCall;
import com.ibm.uc.administrator.MethodCallResponse;
import com.ibm.uc.administrator.RemoteException;
import com.ibm.uc.administrator.TimeOutException;
import com.ibm.uc.log.UCLog;

import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * A Tuple Space administration client. The Tuple Space implementation
 * allows to send and receive data between two asynchronous components.
 * The data exchange is performed by tuple objects which are inserted
 * and extracted from a space.  
 */
public class TSAdministratorClient extends AdministratorClient {
	private static Logger logger  = UCLog.logger;

	private static final String DEFAULT_TSSERVER_NAME = "localhost";
	private static final int DEFAULT_TSSERVER_PORT = 8200;
	
	private final static String METHOD_CALL = "METHOD CALL";
	private final static String REQUEST = "REQUEST";
	private final static String RESPONSE = "RESPONSE";
	
    private TupleSpace m_tupleSpace;
    
    private boolean m_spaceAvailable = false;
    
	private final String m_TSServerName;

	private final int m_TSSPort;

	// lazily resolved class of the method call response
	static Class methodCallResponseClass;

	/**
	 * Create new Tuple Space administrator client with a given administration
	 * server name, Tuple Space server name and Tuple Space server port.
	 * 
	 * @param administratorName administration object name
	 * @param TSServerName Tuple Space server name
	 * @param TSSPort Tuple Space server port
	 */
	public TSAdministratorClient(final String administratorName, final String TSServerName, final int TSSPort) {
		super(administratorName);
		m_TSSPort = TSSPort;
		m_TSServerName = TSServerName;
	}

	/**
	 * Create new Tuple Space administrator client with a given administration
	 * server name and Tuple Space server name. The constant DEFAULT_TSSERVER_PORT
	 * defined within this class specifies the Tuple Space server port.
	 * 
	 * @param administratorName administration object name
	 * @param TSServerName Tuple Space server name
	 */
	public TSAdministratorClient(final String administratorName, final String TSServerName) {
		this(administratorName, TSServerName, DEFAULT_TSSERVER_PORT);
	}

	/**
	 * Create a new Tuple Space administrator client with a given administration
	 * administration server name, the constant DEFAULT_TSSERVER_NAME defined within this class specifies
	 * the Tuple Space server name and the constant DEFAULT_TSSERVER_PORT specifies
	 * the Tuple Space server port.
	 * 
	 * @param administratorName administration object name
	 */
	public TSAdministratorClient(final String administratorName) {
		this(administratorName, DEFAULT_TSSERVER_NAME, DEFAULT_TSSERVER_PORT);
	}
	
	
    
    /**
     * Connect or reconnect to the tuple space services.
     * @throws TupleSpaceException connection failed
     */
    private void initTupleSpace() throws TupleSpaceException {
       try {
           logger.log(Level.INFO, "Conntecting to space for: "+getAdministratorName()+" Server: "+m_TSServerName+" Port: "+m_TSSPort);
           m_tupleSpace = new TupleSpace(getAdministratorName(), m_TSServerName, m_TSSPort);
           m_spaceAvailable = true;
       } catch (com.ibm.tspaces.TupleSpaceException tse) {
           logger.log(Level.WARNING, "Couldn't connect to space for: "+getAdministratorName()+" Server: "+m_TSServerName+" Port: "+m_TSSPort+" "+tse.getMessage());
           m_spaceAvailable = false;
           throw tse;
       }
    }	

    

    /**
     * Execute a method call remotely. The method call request is 
     * written to the Tuple Space server; the connection to the space
     * is established first if it is not available.
     * <p>
     * The method waits on a method call reponse with the same
     * method call id as of the invoking method for a specified
     * time. If the response does not arrive within that time
     * a exception is thrown to the client.    
     * 
     * @param methodCall the method call send to the administration server
     * @return response of the administration server execution of method call method
     */		
    public MethodCallResponse invokeMethod(MethodCall methodCall) throws RemoteException {
       // Set a tuple to put into the space
       Tuple requestTuple = null;
       try {
		   requestTuple = new Tuple();
		   requestTuple.add(new Field(methodCall.getCallID()));
		   requestTuple.add(new Field(REQUEST));
		   requestTuple.add(new Field(METHOD_CALL));
		   requestTuple.add(new FieldPS(methodCall));
		   requestTuple.setExpire(methodCall.getTimeout());
       } catch (TupleSpaceException tse) {
           m_spaceAvailable = false;           
		   throw new RemoteException(tse);
       }
       // write the request into the space
       try {
           if (!m_spaceAvailable) {
               initTupleSpace();
           }
           m_tupleSpace.write(requestTuple);
           logger.log(Level.FINE, "Method call request sent for: "+getAdministratorName()+" method name: "+methodCall.getMethodName()+" timeout: "+methodCall.getTimeout()+" "+requestTuple);    
       } catch (TupleSpaceException tse) {
           m_spaceAvailable = false;           
		   throw new RemoteException(tse);
       }
       SuperTuple answerTuple;
       Tuple templateTuple = null; 
       try {
		   // set a template to take that tuple with the matching name
		   templateTuple = new Tuple();
		   templateTuple.add(new Field(methodCall.getCallID()));
		   templateTuple.add(new Field(RESPONSE));
           Class responseClass = methodCallResponseClass;
           if (responseClass == null) {
               try {
                   responseClass = Class.forName("com.ibm.uc.administrator.MethodCallResponse");
               } catch (ClassNotFoundException exc) {
                   throw new NoClassDefFoundError(exc.getMessage());
               }
               methodCallResponseClass = responseClass;
           }
		   templateTuple.add(new FieldPS(responseClass));
       } catch (TupleSpaceException tse) {
           m_spaceAvailable = false;           
		   throw new RemoteException(tse);
       }
       try {
		   // wait to get matching tuple
		   answerTuple = m_tupleSpace.waitToTake(templateTuple, methodCall.getTimeout());
           if (answerTuple == null) {
               // no response arrived within the timeout
               throw new RemoteException(new TimeOutException(methodCall.getTimeout()));
           } else {
               logger.log(Level.FINE, "Method call response arrived for: "+getAdministratorName()+" method name: "+methodCall.getMethodName()+" timeout: "+methodCall.getTimeout()+" "+answerTuple);
           }
       } catch (TupleSpaceException tse) {
           m_spaceAvailable = false;           
		   throw new RemoteException(tse);
       }
       // bring out the results in the received tuple
       MethodCallResponse methodCallResponse;
       try {
            methodCallResponse = (MethodCallResponse) answerTuple.getField(2).getValue();
	   } catch (TupleSpaceException tse) {
           m_spaceAvailable = false;            
		   throw new RemoteException(tse);
	   }
	   return methodCallResponse;
    }

    
    public String getTSServerName() {
        return m_TSServerName;
    }
    
    public int getTSSPort() {
        return m_TSSPort;
    }
 
}
