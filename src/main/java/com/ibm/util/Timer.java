/*
 * A thread that sleeps for a set period and then notifies action listeners, either a fixed number
 * of times or repeatedly until interrupted. The mode methods must be called before start(), since
 * run() reads the mode once.
 */
package com.ibm.util;

import java.awt.AWTEventMulticaster;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

public class Timer extends Thread {
    private int m_msecs = 1000;
    private int m_intervals = 1;
    private boolean m_continuous = false;
    private volatile ActionListener m_actionListener = null;

    /**
     * As a daemon, the timer does not keep the JVM running.
     */
    public Timer() { setDaemon(true); }

    public void continuous(int msecs) { m_continuous = true; m_msecs = msecs; }
    public void interval(int intervals, int msecs) { m_continuous = false; m_msecs = msecs; m_intervals = intervals; }

    public synchronized void addActionListener(ActionListener l) { m_actionListener = AWTEventMulticaster.add(m_actionListener, l); }
    public synchronized void removeActionListener(ActionListener l) { m_actionListener = AWTEventMulticaster.remove(m_actionListener, l); }

    private void timeInterval() throws InterruptedException {
        Thread.sleep(m_msecs);
        // Reading the volatile field once lets listeners be added or removed concurrently without
        // changing this firing; listeners run on the timer thread.
        ActionListener listener = m_actionListener;
        if (listener != null) {
            ActionEvent event = new ActionEvent(this, ActionEvent.ACTION_PERFORMED, "timer");
            listener.actionPerformed(event);
        }
    }

    public void run() {
        try {
            if (m_continuous) {
                while(true) {
                    timeInterval(); // once every m_msecs until interrupted
                }
            }
            else {
                for (int i=0; i<m_intervals; i++)  
                    timeInterval();
            }
        }
        catch (InterruptedException e) {}
    }
}
