/*
 * Keeps scheduled tasks in a list ordered by their next run time, latest first, so the task due
 * soonest sits at the end. A side table maps each task ID to its computed run date; put fills it,
 * and the insertion loop reads it back to compare each stored task's date with the new one. Every
 * method locks this instance.
 */
package com.ibm.uc.server;

import com.ibm.uc.util.ScheduledTask;

import java.util.Date;
import java.util.Hashtable;
import java.util.LinkedList;

public class LinkedListOfScheduledTasks extends LinkedList {

    /**
     * Keys are Long task IDs and values are Date run times; the insertion loop in put reads a
     * stored task's date from here.
     */
    private Hashtable tableOfScheduledTasks; // each key of this table
                                             // represents the ID of a stored
                                             // ScheduledTask
                                             // (ScheduledTaskID)

    public LinkedListOfScheduledTasks() {
        super();
        tableOfScheduledTasks = new Hashtable(); // each key will be the
                                                 // scheduledTaskID
                                                 // attribute and the associated
                                                 // value will be a Date object
                                                 // representing the timestamp
                                                 // of when the scheduledTask is
                                                 // scheduled to run
    }

    /**
     * Run date is server time plus the task's delay; the task goes before the first stored task
     * due earlier. Example: with stored dates 10:00 and 09:00, a new 09:30 is not after 10:00 but
     * is after 09:00, so it lands at index 1, giving 10:00, 09:30, 09:00. Equal dates are not
     * after each other, so on a tie the new task goes behind the existing one.
     */
    public synchronized void put(ScheduledTask scheduledTask) {
        Date dateNow = ServerServices.getInstance().getServerTime();
        long timeToRun = scheduledTask.getNextTimeToRun(dateNow);
        Date dateNextTimeToRun = new Date(dateNow.getTime() + timeToRun);

        // Put this scheduleTask in the hashtable of scheduledTasks_id and start
        // date to be ran
        long ScheduledTaskID = scheduledTask.getScheduledTaskId();
        // Recorded before the loop, so re-putting a task with the same ID overwrites its old date.
        tableOfScheduledTasks.put(new Long(ScheduledTaskID),
                dateNextTimeToRun);

        System.out
                .println("****Table of scheduled tasks : "
                        + tableOfScheduledTasks.toString());

        for (int i = 0; i < this.size(); i++) {
            ScheduledTask linkedScheduledTask = (ScheduledTask) get(i);
            Date scheduledDate = (Date) tableOfScheduledTasks.get(new Long(
                    linkedScheduledTask.getScheduledTaskId()));
            if (dateNextTimeToRun.after(scheduledDate)) {
                add(i, scheduledTask);
                return;
            }
        }

        // new scheduledTask runs no later than any of the stored scheduledTasks
        addLast(scheduledTask);
        return;
    }

    public synchronized ScheduledTask first() {
        return (ScheduledTask) this.getFirst();
    }

    /**
     * Under the descending order kept by put, the last element is the task due soonest.
     */
    public synchronized ScheduledTask last() {
        return (ScheduledTask) this.getLast();
    }

    public synchronized void deleteFirst() {
        this.removeFirst();
    }

    /**
     * Removes the soonest-due task together with its date entry.
     */
    public synchronized void deleteLast() {
        ScheduledTask scheduledTask = (ScheduledTask) this.getLast();
        long ScheduledTaskID = scheduledTask.getScheduledTaskId();
        tableOfScheduledTasks.remove(new Long(ScheduledTaskID));
        this.removeLast();
    }

    /**
     * Linear scan by ID; returns the first match, or null when none is stored.
     */
    public synchronized ScheduledTask exists(long scheduledTaskID) {
        for (int i = 0; i < this.size(); i++) {
            ScheduledTask linkedScheduledTask = (ScheduledTask) get(i);
            long linkedScheduledTaskID = linkedScheduledTask.getScheduledTaskId();
            if (scheduledTaskID == linkedScheduledTaskID)
                return linkedScheduledTask;
        }

        return null;
    }

    public synchronized boolean delete(long scheduledTaskID) {
        for (int i = 0; i < this.size(); i++) {
            ScheduledTask linkedScheduledTask = (ScheduledTask) get(i);
            long linkedScheduledTaskID = linkedScheduledTask.getScheduledTaskId();
            if (scheduledTaskID == linkedScheduledTaskID) {
                this.remove(i);
                tableOfScheduledTasks.remove(new Long(scheduledTaskID));
                return true;
            }
        }
        return false;
    }

    /**
     * Returns null when the ID has no entry in the table.
     */
    public synchronized Date getTimeStampOfScheduledTask(long scheduledTaskID) {
        Date lDate = (Date) tableOfScheduledTasks.get(new Long(scheduledTaskID));
        return lDate;
    }

    public synchronized void showAll() {
        for (int i = 0; i < this.size(); i++) {
            ScheduledTask linkedScheduledTask = (ScheduledTask) get(i);
            System.out.println(linkedScheduledTask.toString());
        }
    }
}
