/*
 * Provides the periodic ticks behind ProgressIndicator's moving strip. The thread loops without
 * end, sleeping increment_ milliseconds and then posting an event only if active_ is set and the
 * observer is still reachable. startTimer and stopTimer only flip that flag, so ticks resume
 * within one interval of being enabled.
 */
package ibm.upgrader.awt;

import java.awt.Component;
import java.awt.Event;
import java.lang.ref.WeakReference;

/**
 * Posts TIMER_EVENT to the observer every increment_ milliseconds while active; run never returns,
 * so the thread lives until stopped from outside. The observer is held weakly, so a discarded
 * observer can be finalized and stop the thread.
 */
public class TimerThread extends Thread {
	private static final int DEBUG = 1;
    
	public static int TIMER_EVENT = 32768;
	
    /**
     * Volatile, so a flag flipped from another thread is seen by the run loop on its next pass
     * without locking.
     */
    volatile boolean active_ = false;
    int increment_ = 0;
    WeakReference observer_ = null;

    public TimerThread (int increment, Component observer) {
		if (DEBUG>0) ibm.upgrader.tools.Tools.log ("TMR: > " + toString ());
		increment_ = increment;
		observer_ = new WeakReference(observer);
		if (DEBUG>0) ibm.upgrader.tools.Tools.log ("TMR: < " + getClass().getName() + "");
    }

	protected void finalize() throws Throwable {
		if (DEBUG>0) ibm.upgrader.tools.Tools.log ("TMR: > " + getClass().getName() + ".finalize");
		super.finalize();
		if (DEBUG>0) ibm.upgrader.tools.Tools.log ("TMR: < " + getClass().getName() + ".finalize");
	}

    public void run () {
		if (DEBUG>0) ibm.upgrader.tools.Tools.log ("TMR: > " + getClass().getName() + ".run");

		while (true) {
            try {
                // An interrupt only cuts the current sleep short; the loop carries on, so
                // interrupting does not end the thread.
                sleep (increment_);
            }
            catch ( Exception exc ) {
            }

            Component observer = (Component) observer_.get();
            // postEvent hands the event to the observer's handleEvent, which for ProgressIndicator
            // advances the strip and repaints.
            if (active_ && observer != null)
				observer.postEvent(new Event(observer, TIMER_EVENT, null));
        }
    }

    public void startTimer () {
		if (DEBUG>0) ibm.upgrader.tools.Tools.log ("TMR: <> " + getClass().getName() + ".startTimer");
		active_ = true;
    }

    public void stopTimer () {
		if (DEBUG>0) ibm.upgrader.tools.Tools.log ("TMR: <> " + getClass().getName() + ".stopTimer");
		active_ = false;
    }

    public boolean isActive () {
		if (DEBUG>0) ibm.upgrader.tools.Tools.log ("TMR: <> " + getClass().getName() + ".isActive(returns " + active_ + ")");
        return active_;
    }

    /**
     * Once the observer has been collected, the weak reference yields null and that is what gets
     * printed.
     */
    public String paramString() {
    	return  "increment=" + increment_ + ", observer=" + observer_.get()
    			+ (active_ ? ", active" : ", inactive");
    }

}
