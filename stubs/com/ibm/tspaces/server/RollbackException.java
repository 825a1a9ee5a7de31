package com.ibm.tspaces.server;

import com.ibm.tspaces.TupleSpaceException;

/**
 * Stand-in for the tuple-space library's RollbackException. SMBMessengerServer catches it around
 * new TSServer(); the stand-in never throws it.
 */
public class RollbackException extends TupleSpaceException {

    public RollbackException(String message) {
        super(message);
    }
}
