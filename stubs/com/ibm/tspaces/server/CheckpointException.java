package com.ibm.tspaces.server;

import com.ibm.tspaces.TupleSpaceException;

/**
 * Stand-in for the tuple-space library's CheckpointException. SMBMessengerServer catches it around
 * new TSServer(); the stand-in never throws it.
 */
public class CheckpointException extends TupleSpaceException {

    public CheckpointException(String message) {
        super(message);
    }
}
