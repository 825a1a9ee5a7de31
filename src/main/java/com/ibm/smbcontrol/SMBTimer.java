package com.ibm.smbcontrol;

import com.ibm.smbidk.SMBidkGUI;

import java.util.Date;
import java.util.LinkedList;

/** 
 * An object of this class is used to schedule timer tasks to run
 * at their next run date.  The absolute timing accuracy is not great.
 * (Since the queue is implemented using wait(), there are no hard guarantees.)
 */
public class SMBTimer {

    /**
     * Queue kept sorted by ascending next run date, so the head is always the next task due.
     */
    static class SMBLinkedList 
                 extends LinkedList {
        
        public SMBLinkedList () {}

        public synchronized void put ( SMBTimerTask timerTask ) {
            Date           NextDate1;
            SMBtask        task;
            SMBTimerTask   linkedTimerTask;
    
            NextDate1 = timerTask.getTask().getNextRunDate().getTime();
            for ( int i = 0; i < size(); i++ ) {
                  linkedTimerTask = (SMBTimerTask)get( i );                  
                  task = linkedTimerTask.getTask();
                  Date NextDate2 = task.getNextRunDate().getTime();
                  // Uses strict before(), so a task with the same date as queued ones goes after
                  // them and equal dates run in FIFO order.
                  if ( NextDate1.before( NextDate2 ) ) {
                       add( i, timerTask );
                       return;
                  }
            }
            addLast( timerTask );
        }

        public synchronized SMBTimerTask first () {
            return ( (SMBTimerTask)getFirst() );
        }
            
        public synchronized void deleteFirst () {
            removeFirst();
        }
    
        /****************************************************/
        /** Funktion description:                           */
        /**    taskID is unique to every task              */
        /**    finds taskID and return the TimerTask which */
        /**    includes the Task.                          */
        /****************************************************/
        public synchronized SMBTimerTask exists (Double taskID) {
            SMBTimerTask linkedTimerTask;
            SMBtask      task; 
            Double       linkedTaskID;
            for ( int i = 0; i < size(); i++ ) {
                linkedTimerTask = ( SMBTimerTask )get( i );
                task = linkedTimerTask.getTask();
                linkedTaskID = task.getTaskProcessID();
                // Compares the double values, so distinct Double objects with the same value
                // match. A NaN ID never matches.
                if ( taskID.doubleValue() == linkedTaskID.doubleValue() ) {
                     return linkedTimerTask;
                }
            }
            return null;             
        }

        /****************************************************/
        /** Funktion description:                           */
        /**    taskID is unique to every task              */
        /**    finds taskID and remove task from the queue */
        /****************************************************/
        public synchronized void remove (Double taskID) {
            SMBtask task;
            Double  linkedTaskID;
            for ( int i = 0; i < size(); i++ ) {
                  task = ( (SMBTimerTask)get( i ) ).getTask();
                  linkedTaskID = task.getTaskProcessID();
                  if ( taskID.doubleValue() == linkedTaskID.doubleValue() ) {
                       remove( i );
                  }
            }
        }
        
        /**************************************************/
        /* find taskID, which is in the timertask in the  */
        /* object and set the new timertask object in     */
        /*  the linkedlist.                               */
        /**************************************************/
        public synchronized void modify( Double taskID, SMBTimerTask task ) {
            SMBtask task1;
            Double  linkedTaskID;
            for ( int i = 0; i < size(); i++ ){
                  task1 = ( (SMBTimerTask)get( i ) ).getTask();
                  linkedTaskID = task1.getTaskProcessID();
                  if ( taskID.doubleValue() == linkedTaskID.doubleValue() ) {
                       remove( i );
                       put( task );
                       return;
                  }
            }
        }
    }            


    /**
     * Each list method locks the list itself, while take() waits on this SMBTimer's monitor.
     */
    protected final SMBLinkedList lq = new SMBLinkedList();
    /**
     * Creates an <code>SMBTimer</code> object and starts the thread running.
     */
    public SMBTimer()
    { 
        activate(); 
    }
    
    /** 
     * Add the task to the schedule task queue according to the order of the
     * timestamps of the tasks
     */
    public synchronized void schedueleAt( SMBTimerTask timerTask ) {
        lq.put( timerTask );
        // Wake take() so it recomputes its wait when the new task lands before the current head.
        notifyAll();
    }

    /** 
     * Delete the task in the schedule task queue which is specified by
     * its processID
     */
    public synchronized void delete( SMBTimerTask timerTask ) {
        lq.remove( ( timerTask.getTask() ).getTaskProcessID() );
    }


    /**
     * Blocks until the head task is due, then removes and returns it. "Now" comes from
     * SMBidkGUI.getServerTime(), not the local clock. wait() can return early on notify or
     * spuriously, so the loop always re-reads the head.
     */
    protected synchronized Runnable take() 
                                    throws InterruptedException 
    {
        while ( true ) {
              while ( lq.isEmpty() ) { 
                      wait(); 
              }
              SMBTimerTask t  = lq.first();
    
              long now  = ( SMBidkGUI.getServerTime() ).getTime().getTime();
              long next = ( t.getTask() ).getNextRunDate().getTime().getTime();
              // Example: next 10000 ms and now 9250 ms give a wait of 750 ms.
              long waitTime = next - now;
    
              // A zero result must count as due, because wait(0) would wait with no timeout.
              if ( waitTime <= 0 ) {
                   lq.deleteFirst();
                   return t;
              }
              else {
                  wait( waitTime );
              }
        }          
    }

    /**
     * Create the threat which takes the schedule task from the queue, once
     * the time to execute the task has come.  The execution of the task is
     * done by calling its run() method in this thread.
     */
    void activate ()
    {
        // Tasks run one at a time on this single thread, so a long run() delays every later task.
        // Any exception other than InterruptedException escapes and ends the thread.
        Runnable runLoop = new Runnable() {
                public void run() {
                    try {
                        while ( true ) {
                                Runnable r = take();
                                r.run();
                                // Drop the finished task before blocking in take() again, so it
                                // isn't held while waiting.
                                r = null;
                        }
                    } catch( InterruptedException ex ) {
                        return;
                    }
                }
        };
        (new Thread( runLoop )).start();
    }
}
