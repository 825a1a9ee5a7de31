package com.ibm.tspaces;

/**
 * Stand-in for the tuple-space library's Debug switches, set by MachineManager.main. The
 * stand-in has no debug output, so they change nothing.
 */
public class Debug {

    public static void setAssert(boolean on) {
    }

    public static void setDebugOn(boolean on) {
    }
}
