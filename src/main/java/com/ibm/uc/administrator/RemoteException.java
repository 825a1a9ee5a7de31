package com.ibm.uc.administrator;

/**
 * Reports problems invoking a remote method, such as communication problems
 * between the server and client hosts or a remote method that cannot be invoked.
 *
 */
public final class RemoteException extends Exception {
    
    
    /**
     * Construct a new <code>RemoteException</code> with the
     * specified cause.
     * @param cause The cause of remote exception
     */
    public RemoteException(Throwable cause) {
        super(cause);
    }

    /**
     * Returns true if the exception is a time out exception.
     * @return true if the exception is a time out exception, false otherwise.
     */
    public boolean isTimeOut() {
    
        if (getCause()==null) {
            return false;
        } else {
            return (getCause() instanceof TimeOutException);
        }
    }
}
