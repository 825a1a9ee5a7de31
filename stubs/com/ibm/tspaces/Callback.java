package com.ibm.tspaces;

/**
 * Stand-in for the tuple-space library's Callback: told of a tuple written to or deleted from a
 * space after eventRegister. isException is true, and tuple null, when the connection to the
 * server is lost. The return value is not used.
 */
public interface Callback {

    boolean call(String eventName, String tsName, int seqNum, SuperTuple tuple, boolean isException);
}
