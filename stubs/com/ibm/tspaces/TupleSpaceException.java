package com.ibm.tspaces;

/**
 * Stand-in for the tuple-space library's TupleSpaceException: any failure of a tuple-space
 * operation.
 */
public class TupleSpaceException extends Exception {

    public TupleSpaceException(String message) {
        super(message);
    }
}
