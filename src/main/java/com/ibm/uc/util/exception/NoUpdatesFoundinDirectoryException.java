package com.ibm.uc.util.exception;

// Exception thrown when there is no updates found in directory.
public class NoUpdatesFoundinDirectoryException extends Exception {
    // Default constructor
    public NoUpdatesFoundinDirectoryException() {
    } // end of NoUpdatesFoundinDirectoryException()


    // Constructs the Exception with the specified message
    // @param msg String representing error message
    public NoUpdatesFoundinDirectoryException(String msg) {
        // The message is handed to Exception, so getMessage returns it; the default constructor
        // leaves the message null.
        super(msg);
    } // end of NoUpdatesFoundinDirectoryException(String)
    
    
} // end of class NoUpdatesFoundinDirectoryException
