package com.ibm.uc.util.exception;

/**
 * Marks the case where <code>resumeTask</code> is called
 * and the task is not paused.
 * @see com.ibm.uc.util.exception.TaskAlreadyExistsException
 */
public class TaskNotPausedException extends Exception
{

}
