package com.ibm.uc.administrator;

import com.ibm.uc.log.UCLog;

import java.lang.reflect.InvocationTargetException;
import java.util.Iterator;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * An administrator server provides access to an administration object
 * by handling incoming method invocation requests. The method 
 * calls are passed to an object local to the server and the
 * result is sent back.
 * <p>
 * The start method of the server initiates a request loop and blocks
 * the invoking thread until the request handling thread terminates.
 * The method <code>shutdown</code> must be used to ensure orderly
 * shutdown of the administrator server.  
 */
public abstract class AdministratorServer extends Administrator implements Runnable {
	private static Logger logger = UCLog.logger;
	
	private Object m_localObject;
	private Throwable m_errorCause = null;
    private volatile Thread m_requestDispatchThread = null;

    /**
	 * Create a new instance of an administrator server.
	 * 
	 * @param administratorName administrator server name
	 * @param localObject server side object implementation
	 */
	public AdministratorServer(final String administratorName, final Object localObject) {
		super(administratorName);
		m_localObject = localObject;
	}

    
    public boolean isRunning() {
        boolean isRunning = false;
        if (m_requestDispatchThread != null) {
            isRunning = m_requestDispatchThread.isAlive();
        }
        return isRunning;
    }
    
    
	/**
	 * Execute a method call. The method to be called is provided with
	 * the method call. The result of the method execution is provided
	 * within the method call response. If an exception was thrown during
	 * method execution the method call response will provide
	 * the exception.
	 * 
	 * @param methodCall the method call
	 * @return method call response
	 */		
	public final MethodCallResponse invokeMethod(final MethodCall methodCall) {
	    Object returnValue = null;
	    Throwable exception = null;
	    Object[] args = new Object[methodCall.getArgumentList().size()];
	    int i = 0;
	    for (Iterator arguments = methodCall.getArgumentList().iterator(); arguments.hasNext(); i++) {
	    	Object arg = arguments.next();
	    	args[i] = arg;
		}	        
	    try {
	        returnValue = Reflection.invokeMethod(m_localObject, methodCall.getMethodName(), args);
	    } catch (NoSuchMethodException nsme) {
	        exception = nsme;
	    } catch (SecurityException se) {
	        exception = se;
	    } catch (IllegalAccessException iae) {
	        exception = iae;
	    } catch (IllegalArgumentException iae) {
	        exception = iae;
	    } catch (InvocationTargetException ite) {
	        exception = ite;
	    }
	    return new MethodCallResponse(methodCall.getCallID(), methodCall.getMethodName(), returnValue, exception);
	}


	/**
	 * Start request handling loop. The method call blocks the thread until the
	 * request handling loop terminates.
	 * @throws AdministratorServerException server already running or loop terminated with an error
	 */
    public final void start() throws AdministratorServerException {
        if (!isRunning()) {
            logger.log(Level.INFO, getAdministratorName()+" starting");
            m_requestDispatchThread = new Thread(this);
            m_requestDispatchThread.start();
            try {
                m_requestDispatchThread.join();
            } catch (java.lang.InterruptedException ie) {
                m_errorCause = ie;
            }
            if (m_errorCause != null) {
                String message = new StringBuffer(String.valueOf(getAdministratorName())).append(" stopped due to: ").toString();
                AdministratorServerException exc = new AdministratorServerException(m_errorCause); 
                logger.log(Level.WARNING, message+exc.getMessage());
                throw exc;
            } else {
                String message = new StringBuffer(String.valueOf(getAdministratorName())).append(" terminated normally").toString();
                logger.log(Level.INFO, message);
                return;
            }    
       } else {
           String message = new StringBuffer("Administrator server ").append(getAdministratorName()).append(" already running").toString(); 
           AdministratorServerException exc = new AdministratorServerException(message);
           logger.log(Level.WARNING,exc.getMessage());
           throw exc;
       }
    }

    
	/**
	 * Stop the request handling loop.
	 * @throws AdministratorServerException server not running or error during server shutdown
	 */
	public final void shutdown() throws AdministratorServerException {
	    if (isRunning()) {
	        stopRequestDispatchLoop();
	    } else {
	        String message = new StringBuffer("Administrator server ").append(getAdministratorName()).append(" is not running").toString(); 
	        AdministratorServerException exc = new AdministratorServerException(message);
	        logger.log(Level.WARNING,new StringBuffer(String.valueOf(getAdministratorName())).append(" could not be stopped due to: ").append(exc.getMessage()).toString());
	        throw exc;
	    }
	}
	

	/**
	 * Start a method call request handling loop. The loop must not return until an
	 * exception occurres or the server was explicitly shutdown.
	 * @throws AdministratorServerException error during server shutdown
	 */
	protected abstract void startRequestDispatchLoop() throws AdministratorServerException;
	

	/**
	 * Stop a method call request handling loop. If the server is not in a shutdown 
	 * state an administrator server exception must be thrown the invoking thread.
	 * @throws AdministratorServerException error during server shutdown
	 */
	protected abstract void stopRequestDispatchLoop() throws AdministratorServerException;
	
	
	public final void run() {
	    try {
	        startRequestDispatchLoop();
	        m_errorCause = null;
	    } catch (AdministratorServerException exc) {
	        m_errorCause = exc;
	    }
	}


}
