package com.ibm.sns.svk;

/**
 * Stand-in for the accessibility kit's TaskException (outside code, not in the tree): thrown by
 * a Task that fails.
 */
public class TaskException extends Exception
{
}
