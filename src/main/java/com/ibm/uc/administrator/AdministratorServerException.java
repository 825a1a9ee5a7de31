package com.ibm.uc.administrator;

/**
 * Reports problems on the Administrator server side, such
 * as Server is already running
 *
 */
public class AdministratorServerException extends Exception {

    /**
     * Construct a new <code>AdministratorServerException</code> with no
     * detail message.
     */
    public AdministratorServerException() {
    }

    /**
     * Construct a new <code>AdministratorServerException</code> with the
     * specified detail message.
     * @param msg error message
     */
    public AdministratorServerException(String msg) {
        super(msg);
    }
    
    /**
     * Construct a new <code>AdministratorServerException</code> with the
     * specified cause.
     * @param cause The cause of the exception
     */
    public AdministratorServerException(Throwable cause) {
        super(cause);
    }

}
