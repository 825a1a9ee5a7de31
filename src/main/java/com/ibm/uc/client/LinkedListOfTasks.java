/*
 * A synchronized FIFO queue of Task objects shared between threads. Producers add work with put,
 * which wakes any waiting consumer; consumers block in waitToTakeTheFirst. Tasks can also be found
 * by ID, either left in place or removed. shutdown wakes blocked consumers so they can return.
 */
package com.ibm.uc.client;

import com.ibm.uc.log.UCLog;
import com.ibm.uc.util.Task;

import java.util.LinkedList;
import java.util.logging.Level;
import java.util.logging.Logger;

public class LinkedListOfTasks extends LinkedList {
    
    private static final Logger logger = UCLog.logger;
	public LinkedListOfTasks() {
	    super();
	}
	
	public synchronized void put(Task task) {
		addLast(task);
		
		// wake up any thread waiting for a task
		notifyAll();
	}
	
	public synchronized Task waitToTakeTheFirst(){
		if (this.isEmpty()) {
		    try {
				this.wait();
			} catch (Exception e) {
			    logger.log(Level.SEVERE, 
			            new StringBuffer("couldn't wait because: ").append(e).toString());
			}
		}
		// The wait happens only once, so a wakeup that leaves the list empty (such as from
		// shutdown or another consumer) yields null.
		if(this.isEmpty()) {
			return null;
		} else{
			return(Task) removeFirst();
		}	
	}
	/**
	 * Throws NoSuchElementException if the list is empty, as LinkedList.removeFirst does.
	 */
	public synchronized void deleteFirst(){
		removeFirst();
	}
	
	/**
	 * Linear scan that returns the first task with a matching ID without removing it, or null if
	 * none matches.
	 */
	public synchronized Task exists(long taskID){
		Task linkedTask;
		long linkedTaskID;
		for( int i = 0; i < this.size(); i++){
			 linkedTask = (Task)this.get(i);
			 linkedTaskID = linkedTask.getTaskID();
			if(linkedTaskID == taskID){
				return linkedTask;
			}
		}
		return null;
	}
	
	public synchronized Task getTaskFromWaitingList(long taskID){
		Task linkedTask = null;
		long linkedTaskID;
		for( int i =0; i < this.size(); i++){
			linkedTask = (Task)this.get(i);
			linkedTaskID = linkedTask.getTaskID();
			if(linkedTaskID == taskID){
				return (Task)this.remove(i);
			}
		}
		return null;
	}
    
    /**
     * Wakes every waiting consumer; if the list is empty they return null.
     */
    public synchronized void shutdown() {
        notifyAll();
    }
}
