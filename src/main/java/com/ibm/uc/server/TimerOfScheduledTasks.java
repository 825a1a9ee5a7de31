/*
 * Runs scheduled tasks when their time comes, on one background thread that the constructor
 * starts. schedueleAt and take share lq under this object's monitor: adding a task wakes the
 * runner, which looks at lq.last, waits until its timestamp by server time, then removes it and
 * runs a ScheduledTaskSender for it. Tasks run one after another on that thread, so a slow task
 * delays the ones behind it.
 */
package com.ibm.uc.server;

import com.ibm.uc.util.ScheduledTask;

public class TimerOfScheduledTasks {

    protected final LinkedListOfScheduledTasks lq;

    public TimerOfScheduledTasks() {
        lq = new LinkedListOfScheduledTasks();
        activate();
    }

    /**
     * Adds a scheduled task and wakes up the waiting runner.
     */
    public synchronized void schedueleAt(ScheduledTask timerTask) {
        lq.put(timerTask);
        lq.showAll();
        notifyAll();
    }

    /**
     * Removes a scheduled task
     */
    public synchronized boolean delete(ScheduledTask timerTask) {
        return lq.delete(timerTask.getScheduledTaskId());
    }

    public synchronized void reset() {
        lq.clear();
    }

    /**
     * Example: a timestamp of 10,000 ms with server time 9,400 waits 600 ms and checks again; wait
     * releases the monitor, so a task added meanwhile wakes it through notifyAll and the last
     * entry is checked afresh.
     */
    protected synchronized Runnable take() throws InterruptedException {
        while (true) {
            while (lq.isEmpty()) {
                wait();
            }
            ScheduledTask scheduledTask = lq.last();
            long scheduledTaskID = scheduledTask.getScheduledTaskId();
            long next =
                    lq.getTimeStampOfScheduledTask(scheduledTaskID).getTime();
            long now =
                    ServerServices.getInstance().getServerTime().getTime();
            long waitTime = next - now;
            
            if (waitTime <= 0) {
                lq.deleteLast();
                ScheduledTaskSender taskSender = new ScheduledTaskSender(scheduledTask, this);
                return taskSender;
            }

            System.out.println("****Ok, I'll wait :" + waitTime);
            wait(waitTime);
        }
    }

    void activate() {
        Runnable runLoop = new Runnable() {
            public void run() {
                try {
                    while (true) {
                        // run is called after take returns, outside the monitor, so new tasks can
                        // be added while one is running; an interrupt during take ends the loop
                        // for good.
                        Runnable r = take();
                        r.run();
                        r = null;
                    }
                } catch (InterruptedException ie) {}
            }
        };
        Thread runner = new Thread(runLoop);
        runner.start();
    }
}
