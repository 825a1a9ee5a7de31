package com.ibm.tspaces.lock;

import com.ibm.tspaces.TupleSpaceException;

/**
 * Stand-in for the tuple-space library's LMAbortedException. SMBMessengerServer catches it around
 * new TSServer(); the stand-in never throws it.
 */
public class LMAbortedException extends TupleSpaceException {

    public LMAbortedException(String message) {
        super(message);
    }
}
