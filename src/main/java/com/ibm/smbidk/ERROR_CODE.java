package com.ibm.smbidk;

// error codes


public class ERROR_CODE {
	
// OK
	public static final int SUCCESSFUL = 0;
//************************* STRCUTURAL ERRORS ***********************
	
// no memory
public static final int NO_MEMORY = 1;

// the connected TSE server is not accessible
public static final int TSERVER_NO_ACCESS = 2;

// the repository is not accessible
public static final int REPOSITORY_NO_ACCESS = 4;

// the application is corrupted
public static final int CORRUPTED_APPLICATION = 8;

/**
 * The structural codes are single bits (1, 2, 4, 8, 16); the next code in that style would be 32,
 * which no code here uses yet.
 */
public static final int ERROR_CREATING_LOCAL_COPY = 16;

//******************* Scheduler ****************************************

	// Task was already added to the Scheduler database
	public static final int SCH_TASK_ALREADY_IN_DB = 22;
	
	// The task being modified or removed was not found in the scheduler DB
	public static final int SCH_TASK_NOT_IN_DB = 50;
	
	// Scheduler could not save data to DB
	public static final int SCH_DB_SAVE_ERROR = 100;

//************************** DATABASE ERRORS ************************

	public static final int DB_OBJ_NOT_IN_DB = 296;
	
	// Could not save data to DB
	public static final int DB_SAVE_ERROR = 598;
	
// an update requested is currently being updated for another machine
public static final int TASK_CURRENTLY_RUNNING = 1298;
	
// the client is disconnected from the TSE server
public static final int CLIENT_DISCONNECTED = 4132;
	
}
