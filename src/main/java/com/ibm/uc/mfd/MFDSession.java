/*
 * Runs MFD tasks, either a database query or an update download, in the background and reports
 * status and progress to registered listeners. performMFDTask starts a worker that cancels any
 * running task and then enters the synchronized processPerformMFDTask, so only one task executes
 * at a time. That method marks the task RUNNING, fires an event, and passes it to executeQueryTask
 * or executeDownloadTask by type. Those call the server or ftp interface with the shared progress
 * listener, set FINISHED, FAILED or CANCELED, and fire another event. Each event pairs a clone
 * taken before the change with the live task.
 */
package com.ibm.uc.mfd;

import com.ibm.uc.log.UCLog;
import com.ibm.uc.mfd.event.MFDProgressEvent;
import com.ibm.uc.mfd.event.MFDProgressListener;
import com.ibm.uc.mfd.event.MFDTaskEvent;
import com.ibm.uc.mfd.event.MFDTaskEventHandler;
import com.ibm.uc.mfd.event.MFDTaskListener;

import java.io.IOException;
import java.util.logging.Level;
import java.util.logging.Logger;

public class MFDSession{

  static Logger logger = UCLog.logger;
  private MFDTaskEventHandler eventHandler = new MFDTaskEventHandler();
  private MFDContentServerInterface serverInterface = MFDInterfaceFactory.getServerInterface();
  private MFDDownloadInterface ftpInterface = MFDInterfaceFactory.getDownloadInterface();
  private MFDProgressListener progressListener = new ProgressListener();

  /**
   * Volatile so workers, the progress listener and cancelCurrentTask see the latest value; null
   * while idle.
   */
  volatile MFDTask currentTask = null;

  /**
   * Returns immediately; the task object is then changed on the worker thread.
   */
  public void performMFDTask(final MFDTask task){

    Thread worker = new Thread(){

      public void run(){
        // Cancellation is requested before waiting for the session lock, so the new worker blocks
        // in processPerformMFDTask until the old task's interface call returns.
        if(currentTask != null){
          String logMessage = "A request to perform a MFDTask has arrived. However there is a running MFDTask.\n"+
                              "The current MFDTask will be automatically cancelled";

          logger.log(Level.SEVERE, logMessage);
          cancelCurrentTask();
        }

        processPerformMFDTask(task);
      }
    };

    worker.start();
  }

  final synchronized void processPerformMFDTask(MFDTask task){

    // Set before anything else so the progress listener and cancelCurrentTask can find the task.
    currentTask = task;
    // The snapshot is taken before RUNNING is set, so the event carries the prior status as old
    // and RUNNING as new.
    final MFDTask oldTask = (MFDTask)task.clone();

    // 1: running
    task.setStatus(MFDTask.RUNNING);

    // 2: status changed event
    MFDTaskEvent statusChangedEvent = new MFDTaskEvent(oldTask, task, MFDTaskEvent.TASK_STATUS_CHANGED);
    eventHandler.fireMFDTaskEvent(statusChangedEvent);

    // A task of any other type gets only the RUNNING event and keeps that status.
    int taskType = task.getTaskType();

    // 0: query task, 1: download task
    if(taskType == MFDTask.QUERY_DATABASE){
      executeQueryTask(task);
    }
    else if(taskType == MFDTask.DOWNLOAD_UPDATES){
      executeDownloadTask(task);
    }
    // Cleared so a later cancel request logs a warning instead of cancelling a finished task.
    currentTask = null;
  }

  public void cancelCurrentTask(){
    // Read once into a local because the worker may clear currentTask at any moment.
    MFDTask task = currentTask;
    if(task == null){
      logger.log(Level.WARNING, "There is no MFDTask to cancel");
      return;
    }

    // Cancels the interface that matches the task type, which makes its blocked call end with
    // MFDCancelException.
    if(task.getTaskType() == MFDTask.QUERY_DATABASE){
      serverInterface.cancelCurrentOperation();
    }else if(task.getTaskType() == MFDTask.DOWNLOAD_UPDATES){
      ftpInterface.cancelCurrentOperation();
    }
  }

  public void addMFDTaskListener(MFDTaskListener listener){
    eventHandler.addListener(listener);
  }

  public void removeMFDTaskListener(MFDTaskListener listener){
    eventHandler.removeListener(listener);
  }

  /**
   * Synchronized on the same session monitor as its caller, which already holds it, so entry is
   * reentrant.
   */
  private synchronized void executeQueryTask(final MFDTask task){

    MFDTask oldTask = (MFDTask)task.clone();

    MFDQueryResults[] results = null;

    // statuses: 2 success, 3 error, 4 cancelled
    try{
      // Blocks until the query ends; progress reports arrive meanwhile through ProgressListener.
      results = serverInterface.performQuery(task.getMfdQuery(), progressListener);
      task.setMfdResults(results);
      task.setStatus(MFDTask.FINISHED);

    }catch(IOException e){
      // Only these two exceptions are mapped to a status; any other leaves the method without the
      // closing event.
      task.setStatus(MFDTask.FAILED);
    }catch(MFDCancelException e){
      task.setStatus(MFDTask.CANCELED);
    }

    MFDTaskEvent statusChangedEvent = new MFDTaskEvent(oldTask, task, MFDTaskEvent.TASK_STATUS_CHANGED);

    eventHandler.fireMFDTaskEvent(statusChangedEvent);

  }

  private synchronized void executeDownloadTask(final MFDTask task){
    MFDTask oldTask = (MFDTask)task.clone();

    MFDDownloadResults[] results = null;

    try{
      results = ftpInterface.downloadUpdates(task.getFtpRequest(), progressListener);
      task.setFtpResults(results);
      task.setStatus(MFDTask.FINISHED);
    }catch(IOException e){
      task.setStatus(MFDTask.FAILED);
    }catch(MFDCancelException e){
      task.setStatus(MFDTask.CANCELED);
    }

    MFDTaskEvent statusChangedEvent = new MFDTaskEvent(oldTask, task, MFDTaskEvent.TASK_STATUS_CHANGED);
    eventHandler.fireMFDTaskEvent(statusChangedEvent);
  }

  /**
   * One instance is shared by both interfaces and always updates the session's current task.
   */
  private class ProgressListener implements MFDProgressListener{




    public void queryProgressUpdated(MFDProgressEvent e){
      int newProgress = e.getProgress();
      // The clone is taken before setProgress so the event holds both values, for example old 40
      // and new 55.
      MFDTask oldTask = (MFDTask)currentTask.clone();

      MFDTask newTask = currentTask;
      newTask.setProgress(newProgress);


      // 1: progress changed event
      MFDTaskEvent progressUpdateEvent = new MFDTaskEvent(oldTask, newTask, MFDTaskEvent.TASK_PROGRESS_UPDATED);
      eventHandler.fireMFDTaskEvent(progressUpdateEvent);
    }
  }
}
