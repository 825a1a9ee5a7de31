package com.ibm.uc.client;

/**
 * This class represents an exception that will be thrown when a
 * task launched in the client is interrupted 
 */
public class InterruptedTaskException extends Exception {
    
    public InterruptedTaskException(){
	super();
    }

    /**
     * msg becomes the detail message returned by getMessage().
     */
    public InterruptedTaskException(String msg){
	super(msg);
    }

}
