package com.ibm.tspaces;

/**
 * Stand-in for the tuple-space library's TupleSpaceCommunicationException: no server answers, or
 * the connection to it was lost.
 */
public class TupleSpaceCommunicationException extends TupleSpaceException {

    public TupleSpaceCommunicationException(String message) {
        super(message);
    }
}
