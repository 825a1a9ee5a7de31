package com.ibm.uc.util;

import com.ibm.uc.log.UCLog;
import com.ibm.uc.util.exception.InvalidFrequencyException;

import java.io.Serializable;
import java.util.Date;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * <p>Title: Task</p>
 * <p>Description: Task tracking class.</p>
 * <p>Status things look pretty straightforward, if any running, return running,
 *    if none running and any failed, return failed, if none running or failed, then
 *    if finished return finished.  Otherwise return created.</p>
 * @see ScheduledTask
 */


public class Task implements Serializable, Cloneable,
    Comparable {
  private static Logger logger = UCLog.logger;
  public static final int CREATED  = 0;
  public static final int RUNNING  = 1;
  public static final int FAILED   = 2;
  public static final int FINISHED = 3;
  public static final int PAUSED = 4;
  public static final int DISCOVER = 4;

  public static final int LIST_UPDATES    =   0;
  public static final int DOWNLOAD_UPDATES =  1;
  public static final int INSTALL_UPDATES =   2;
  public static final int UNINSTALL_UPDATES = 3;
  public static final int DRACO_SCHEDULER_LIST_UPDATES = 5;

  /** Flag to signal a cancellation request of the task. */
  private boolean bIsCancelRequested;
  /** Flags whether this task came from Scheduler. */
  private boolean bFromScheduler = false;

  private String m_TaskName;
  private int m_Action;
  private int m_Frequency;
  private long m_TaskID;
  private long lScheduledTaskId;

  /**
   * Note: Think carefully about this implementation.  Can MachineTask values
   * change out from under the set that it's been put into?  This is asking for some big trouble!
   * NOTE: be sure that operations performed on MachineTask objects in this set will not
   * change the state of the object used as key on which the hashcode and equals depend.
   */
  private Set MachineTaskSet = new HashSet ();

  /** Flags if the task is finding repository on helpcenter */
  private boolean isTaskFindingUpdatesOnHelpCenter = false;

  /** String for helpcenter that tells us the path of repository */
  private String sCurrentTaskRepositoryPath = null;
  // it is null if there is no repository on helpcenter which may contain packages checked with this task.

  /**
   * Constructor - no machines (MachineTasks) are added here.
   * This is a syntax convenience.
   * @param  taskname String representing the name of the task.
   * @param  action   one of {@link #LIST_UPDATES}, {@link #INSTALL_UPDATES},
   *   or {@link #UNINSTALL_UPDATES}.
   */
  public Task (String taskname, int action) {
    super ();
    m_TaskName = taskname;
    m_Action   = action;
    m_TaskID   = (long)0;
  } /* </init> */

  /** Constructor from a scheduledTask */
  public Task (ScheduledTask scheduledTask) {
    super ();
    bFromScheduler = true;
    m_TaskName = scheduledTask.getScheduledTaskName();
    m_Action   = scheduledTask.getAction();
    lScheduledTaskId = scheduledTask.getScheduledTaskId();
    m_TaskID   = (long)0;

    //get machines list
    m_Frequency = scheduledTask.getFrequency();
    // One MachineTask per listed machine, each given the scheduled start time. Whether repeated
    // machine names collapse into one entry depends on MachineTask equality.
    String[] scheduledTaskmachines = scheduledTask.getMachinesList();
    for(int i=0; i < scheduledTaskmachines.length; i++) {
      MachineTask mt = new MachineTask(scheduledTaskmachines[i], new HashSet());
        mt.setStartTime(scheduledTask.getStartTime());
        addMachineTask(mt);
    }
  }

  /**
   * Constructor : copy certain data from the given ScheduledTask   into
   * a new Task. So this method creates a new Task and then copies to the new
   *  Task the taskname, action, frequency etc from the input ScheduledTask.
   * the task from the given
   * Scheduler Task is assigned to a particular machine here.
   * @param scheduledTask ScheduledTask which contains details like task name,
   * action etc.
   * @param machine machine on which the scheduled task is to be run - It is
   * present as String in this parameter.
  */
  public Task (ScheduledTask scheduledTask, String machine)
         throws InvalidFrequencyException {
    super();
    bFromScheduler = true;
    // copy certain data from the given ScheduledTask into
    // this Task
    m_TaskName = scheduledTask.getScheduledTaskName();
    m_Action   = scheduledTask.getAction();
    lScheduledTaskId = scheduledTask.getScheduledTaskId();
    m_TaskID   = (long)0;

    if (scheduledTask.getFrequency() == ScheduledTask.COMES_ON_LINE) {
        m_Frequency = scheduledTask.getFrequency();
        // Assign machine on which task has to run
        MachineTask tempMachineTask = new MachineTask (machine, new HashSet());
        tempMachineTask.setStartTime (scheduledTask.getStartTime());
        // Add temp MachineTask object into Set
        this.addMachineTask(tempMachineTask);
    } else {
      throw new InvalidFrequencyException(
                                          "Frequency different of WHEN COMES ON LINE");
    }
  }/*</init>*/


  public int getFrequency () {
      return m_Frequency;
  }

  public String [] getFinishedMachinesForThisTask(){
     return (String[]) getMachineNamesByStatus(FINISHED).toArray(new String[0]);
  }

  public String [] getFailedMachinesForThisTask(){
     return (String[]) getMachineNamesByStatus(FAILED).toArray(new String[0]);
  }

  public String [] getRunningMachinesForThisTask(){
     return (String[]) getMachineNamesByStatus(RUNNING).toArray(new String[0]);
  }

  public int getAction() {
      return m_Action;
  } /**</get>*/


  /**
   * Machine tasks decide the status in this order: RUNNING, then FAILED, then FINISHED. For
   * example, one running and one failed machine gives RUNNING. An empty set, or machine tasks only
   * in other states such as PAUSED, gives CREATED.
   */
  public int getStatus () {
    boolean bFound = false;
    int status = CREATED;
    // Task belongs to that status if at least one MachineTask owns that status
    if (!getMachineTaskByStatus(RUNNING).isEmpty()) {
        status = RUNNING;
    } else if (!getMachineTaskByStatus(FAILED).isEmpty()) {
        status = FAILED;
    } else if (!getMachineTaskByStatus(FINISHED).isEmpty()) {
        status = FINISHED;
    } else {
        status = CREATED;
    }
    return status;
  }

  /**
   * Gets the task name.
   * @return String - task name
   */
  public String getTaskName () {
      return m_TaskName;
  } /**</get>*/

  /**
   * Concatenates all informations related to the task.
   * @return String - Task Status Information.
   */
  public String toString () {
      StringBuffer sb = new StringBuffer ();
      sb.append (new StringBuffer ("\n Task name:   ").append (m_TaskName).toString ());
      sb.append (new StringBuffer ("\n Task id:     ").append (m_TaskID).toString ());
      sb.append (new StringBuffer ("\n Is from sch: ").append (isTaskFromScheduler()).toString ());
      sb.append (new StringBuffer ("\n Sch task id: ").append (lScheduledTaskId).toString ());
      sb.append (new StringBuffer ("\n Task status: ").append (getStatus ()).toString ());
      sb.append ("\n Machine tasks: ");

      Iterator i = MachineTaskSet.iterator ();
      while (i.hasNext ()) {
      	sb.append (new StringBuffer ("\n ").append (i.next ().toString ()).toString ());
      }/*</while>*/

      return sb.toString ();
  } /**</toString>*/

  /**
   * Gets the start time for the task.
   * @return Date - Start Time
   */
  public Date getStartTime () {
    // Earliest non-null start time across all machine tasks. Returns null if the set is empty or
    // no machine task has a start time.
    Date startTime = null;
    Date tempDate = null;

    Iterator i = MachineTaskSet.iterator ();
    while (i.hasNext ()) {
        tempDate = ((MachineTask)i.next ()).getStartTime ();
      if (tempDate != null) {
        // The first non-null date seeds the minimum. The before check below then never replaces it
        // with itself.
        if (startTime == null) {
        	startTime = tempDate;
        }

        if (tempDate.before (startTime)) {
        	startTime = tempDate;
        }
      }/*</if>*/
    }/*</while>*/

   return startTime;
  } /**</getStartTime>*/


  /**
   * Get the failed date for the task.
   * @return Date the failed time
   */
  public Date getFailedTime () {
    Set failedMachines = getMachineTaskByStatus (FAILED);
    Date failTime, tempDate ;
    // The search starts from the current time, so only finish times earlier than now replace it.
    // With no failed machine, or no finish times, the current time is returned.
    failTime = new Date ();
    tempDate = new Date ();

    Iterator i = failedMachines.iterator ();
    MachineTask mt;

    while (i.hasNext ()) {
        mt = (MachineTask)i.next ();
        tempDate = mt.getFinishedTime ();

      if (tempDate != null) {
        if (failTime == null) {
         failTime = tempDate;
        }

        if (tempDate.before (failTime)) {
          failTime = tempDate;
        }
      }/*</if>*/
    }/*</while>*/

    return failTime;
  } /**</getFailedTime>*/

  /**
   * Gets the machines tasks for the task.
   * @return MachineTask[] - Array of machine tasks.
   */
  public MachineTask[] getMachinesTasks () {
    return (MachineTask[]) MachineTaskSet.toArray (new MachineTask[0]);
  } /**</getMachinesTasks>*/


  /**
   * Get the Set of Machine tasks associated with status
   * @param status - the status to look for, e.g. RUNNING, FAILED or FINISHED
   * @return a set of machinesTasks with status.
   */
  public Set getMachineTaskByStatus (int status) {
   // Filters a copy, so removing non-matching entries never touches this task's own set. The
   // returned set still holds the same MachineTask objects, so changing them changes this task.
   Set machineTaskSubSet = new HashSet(MachineTaskSet);
   Iterator i = machineTaskSubSet.iterator ();
      while (i.hasNext ()) {
      if (((MachineTask)i.next ()).getStatus () != status) {
          i.remove ();
      }
   }
   return machineTaskSubSet;
    } /**</getMachineTaskByStatus>*/

  /**
   * Get the machine associated with this task.
   * @param machName - machine name for the machine
   * @return a machineTask that has the machine name and null if there is
   *         no machineTask associated with that machine name.
   */
  public MachineTask getMachineTask (String machName) {
    MachineTask foundMachineTask = null;

    Iterator i = MachineTaskSet.iterator ();
    MachineTask mt;

    while (i.hasNext ()) {
      mt = (MachineTask)i.next ();
      // Returns the first match in HashSet iteration order. If several machine tasks share a name,
      // which one is returned is not defined.
      if (mt.getMachineName ().equals (machName)) {
        foundMachineTask = mt;
        break;
      }
    }
    return foundMachineTask;
    } /**</getMachineTask>*/


  /**
   * Adds to this task a machineTask.
   * @param machineTaskToAdd - machinetask to be added to the task
   */
  public void addMachineTask (MachineTask machineTaskToAdd) {
    // HashSet ignores the add when an equal MachineTask is already present.
    MachineTaskSet.add (machineTaskToAdd);
    return ;
    } /*</addMachineTask>*/

  /** Get the time elapsed to execute this task */
  public long getElapsedTime() {
      // Elapsed milliseconds from the earliest start to the latest finish. For example, a start at
      // 10:00:00 and a finish at 10:05:00 give 300000. This needs at least one machine task with a
      // start time, otherwise getStartTime returns null and this line throws NullPointerException.
      long lStart = getStartTime().getTime();
      long lFinished = getFinishedTime().getTime();

      long lElapsedTime = lFinished - lStart;
      return lElapsedTime;
  }

  /** Get the finished time of this task */
  public Date getFinishedTime() {
      // Begins at the earliest start and moves forward to the latest machine finish time. Finish
      // times earlier than the start are never chosen. With no start time at all, no finish time
      // is considered and null is returned.
      Date dFinishedTime = getStartTime();
      if (getStartTime()==null)
          logger.log(java.util.logging.Level.SEVERE,"Start time is null");
      if(getFinishedMachinesForThisTask()!=null)
          for (Iterator i = MachineTaskSet.iterator(); i.hasNext(); ) {
              MachineTask mt = (MachineTask)i.next();
              if (mt.getFinishedTime() != null &&  dFinishedTime != null) {
                  logger.log(Level.INFO, new StringBuffer("comparing one machine task.. ").append(mt.getMachineName()).toString());
                  if (dFinishedTime.compareTo(mt.getFinishedTime()) < 0) {
                      dFinishedTime = mt.getFinishedTime();
                  }/*</endif>*/
              }/*</endif>*/
          }/*</endfor>*/
      if (dFinishedTime == null) {
          logger.log(java.util.logging.Level.SEVERE, "finished time to return is null... sending the start time.. ");
          dFinishedTime = getStartTime();
      }
      return dFinishedTime;
  } /*</getFinishedTime>*/


  /**
   * This method will return the list of machines on which this task
   * is/has entered into certain state (eg: running,failed,finished.)
   * @param status The task can be in any state, eg: running,failed, finished, etc.
   * @return Set -  A set having names of all machines corresponding to a certain
   *               task state
   */
  public Set getMachineNamesByStatus (int status) {
     Set machineNamesByStatus = new HashSet();

     for (Iterator i = getMachineTaskByStatus(status).iterator(); i.hasNext(); ) {
        MachineTask mt = (MachineTask)i.next();
        machineNamesByStatus.add(mt.getMachineName());
     }/*</for>*/

    return machineNamesByStatus;
  } /**</getMachineNamesByStatus>*/

  /**
   * Remove Failed Machine task from the MachinesTasks list associated
   * with this Task.
   */
  public void removeFailedMachineTask() {
    Iterator i = MachineTaskSet.iterator ();
    MachineTask mt;
    while (i.hasNext ()) {
        mt = (MachineTask)i.next ();
        if (mt.getStatus() == Task.FAILED) {
          i.remove ();
        }/*</if>*/
    }/*</while>*/
    return ;
  } /**</removeFailedMachineTask>*/

  /**
   * Remove Finished Machines tasks from the MachinesTasks list associated
   * with this Task.
   */
  public void removeFinishedMachinesTask() {
    Iterator i = MachineTaskSet.iterator ();
    MachineTask mt;
    while (i.hasNext ()) {
        mt = (MachineTask)i.next ();
        if (mt.getStatus() == Task.FINISHED) {
          i.remove ();
        }/*</if>*/
    }/*</while>*/
    return ;
  } /**</removeFinishedMachinesTask>*/

  /**
   * Removes a specified machineTask from the list of machine tasks.
   * @param machineTaskToDelete - machine to be removed
   * @return boolean - true if successful else false
   */
  public boolean removeMachineTask (String machineTaskToDelete) {
    boolean found = false;
    Iterator i = MachineTaskSet.iterator ();
    MachineTask mt;

    while (i.hasNext ()) {
      mt = (MachineTask)i.next ();
      // Removes only the first machine task whose name matches. Returns false when none matches.
      if (mt.getMachineName ().equals (machineTaskToDelete)) {
        i.remove ();
        found = true;
        break;
      }/*</if>*/
    }/*</while>*/
    return found;
  } /**</removeMachineTask>*/

  /**
   * Gets the task id for the Task
   * @return long - task id
   */
  public long getTaskID () {
    return m_TaskID;
  } /**</getTaskID>*/

  /**
   * Sets the task id for the Task
   * @param Id - task id
   */
  public void setTaskID (long Id) {
    m_TaskID = Id;
    return ;
  } /**</setTaskID>*/

  /**
   * This prepares a clone of this task.
   * @return Object
   */
  public Object clone () {
    // The machine task set is rebuilt from cloned entries, so the copy can change them without
    // touching this task. Other fields are copied as they are.
    Task cloned = null;
    try {
        cloned = (Task)super.clone ();
        cloned.MachineTaskSet = new HashSet ();
        Iterator i = this.MachineTaskSet.iterator ();
      while (i.hasNext ()) {
          cloned.MachineTaskSet.add (((MachineTask)i.next ()).clone ());
      }/*</while>*/
    } catch (CloneNotSupportedException e) {
        // If cloning is refused, the error is logged and null is returned.
        logger.log(java.util.logging.Level.SEVERE,"This should not happen since this class implements Cloneable",e);
    }/*</try>*/
    
    return cloned;
  } /**</clone>*/

  /**
   * Determines whether two task are equivalent.
   * @param obj - object
   * @return boolean
   */
  public boolean equals (Object obj) {
    // Equality is by task ID alone. Every constructor sets the ID to 0, so all tasks compare equal
    // until setTaskID gives them distinct IDs. Adding two fresh tasks to a set keeps only one.
    boolean bIsEqual = false;

    if (obj instanceof Task) {
        Task task = (Task)obj;
      if (task.getTaskID () == this.getTaskID ()) {
      	bIsEqual = true;
      }
    }/*</if>*/
    
    return bIsEqual;
  } /**</equals>*/

  /**
   * Generates a hashcode based on the task ID.
   * @return int representing the hash code
   */
  public int hashCode () {
    // Casting the long ID to int keeps its low 32 bits. This stays consistent with equals, because
    // equal IDs always hash alike.
    return (int)getTaskID ();
  } /**</hashCode>*/

  /**
   * Compares this Task with another task.
   * @param taskToCompare - task to compare
   * @return int - 0 if equal otherwise > or < 0
   */
  public int compareTo (Object taskToCompare) {
    try {
        Task task = (Task)taskToCompare;
        // Compares the name and ID joined as text, not as numbers. For example, name "a" with ID
        // 12 gives "a12", which sorts before "a3". A null name becomes "null". Any non-Task
        // argument returns -1.
        int i = new StringBuffer(String.valueOf(getTaskName()))
                    .append(getTaskID ()).toString().compareTo(
               new StringBuffer(String.valueOf(task.getTaskName()))
                    .append(task.getTaskID ()).toString ());
    
        return i;
    } catch (ClassCastException e) {
        return -1;
    }/*</try>*/
  } /**</compareTo>*/


  public String [] getAllMachinesForThisTask(){
      // The set drops repeated names, so each machine appears once. The array order is not
      // defined.
      Set tempSet = new HashSet();
      for(Iterator i = this.MachineTaskSet.iterator(); i.hasNext();)
          tempSet.add(((MachineTask)i.next()).getMachineName());
      return (String[]) tempSet.toArray(new String[0]);
  }

  /**
   * Whether this task was created from a ScheduledTask.
   * @return boolean
   */
  public boolean isTaskFromScheduler() {
    return bFromScheduler;
  }/*</endMethod>*/


  /**
   * Sets Id of this task according to that would in Scheduler.
   * @param  id  the id in Scheduler to be set.
   */
  public void setScheduledTaskId(long id) {
	lScheduledTaskId = id;
  }/*</endMethod>*/


	/**
   * Gets Id of this task according to that would in Scheduler.
   * It will return 0 if this task is not from Scheduler.
   * @return long  The id of this task in Scheduler.
   */
  public long getScheduledTaskId() {
   	return lScheduledTaskId;
  }/*</endMethod>*/


  /**
   * Sets flag to signal a cancel request of the task.
   * @param  requested  true if the task cancellation is required, else false.
   */
  public void setCancelRequested(boolean requested) {
  	bIsCancelRequested = requested;
  }/*</endMethod>*/


  /**
   * Whether or not a cancellation request of the task has been sent.
   * @return  true if the task cancellation is required, else false.
   */
  public boolean isCancelRequested() {
  	return bIsCancelRequested;
  }/*</endMethod>*/


  /**
   * Get the progress of this task on all machines.
   * @return  progress as a percentage integer [0, 100].
   */
  public int getProgress() {
  	//total percentge of progress
    int total = 0;
    int sum = 0;
    int progress = 0;
    Iterator i = MachineTaskSet.iterator ();
    while (i.hasNext ()) {
    	progress = ((MachineTask)i.next ()).getProgress();
      	sum += progress;
      	total++;
    }/*</while>*/
    // Average progress rounded up. For example, 50, 75 and 0 give 125 / 3 = 41.67, which returns
    // 42. With no machine tasks the division is 0.0 / 0, which is NaN, and the int cast returns 0.
    return (int)Math.ceil(1.0 * sum / total);
  }/*</endMethod>*/
  /**
  *Function to get the progress for set failed tasks 
  */
  
  public int getFailedProgress(){
  	
  	int total = 0;
    int sum = 0;
    int progress = 0;
    Iterator i = getMachineTaskByStatus(FAILED).iterator();
    while (i.hasNext ()) {
    	progress = ((MachineTask)i.next ()).getProgress();
      	sum += progress;
      	total++;
    }/*</while>*/
    // Same rounded-up average, taken over failed machine tasks only. It returns 0 when none have
    // failed.
    return (int)Math.ceil(1.0 * sum / total); 
  }

  /** 
  *Set 'this' task in a state of finding updates on helpcenter
  **/
  
  public void setTaskFindingUpdatesOnHelpCenter(){
  	isTaskFindingUpdatesOnHelpCenter = true;
  }

  /** 
  *Returns if this task is in a state of finding updates on helpcenter 
  *@return  true if the task is finding updates on helpcenter else false.
  **/
  public boolean isTaskFindingUpdatesOnHelpCenter(){
  	return isTaskFindingUpdatesOnHelpCenter;
  }

  /** 
  *Set repository that this task has found on helpCenter
  **/
  public void setCurrentTaskRepositoryPath(String sPath){
  	// Recording a path also ends the finding state. A null path means no repository was found.
  	sCurrentTaskRepositoryPath = sPath;
  	isTaskFindingUpdatesOnHelpCenter = false;	
  }

  /** 
  *Get repository that this task has found on helpCenter
  **/
  public String getCurrentTaskRepositoryPath(){
  	return sCurrentTaskRepositoryPath;
  }

}/*</public class Task>*/
