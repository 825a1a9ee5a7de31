package ibm.upgrader.awt;

import java.awt.Component;
import java.awt.Event;

/**
 * Posts TIMER_EVENT to the observer every increment_ milliseconds while active; run never returns,
 * so the thread lives until stopped from outside.
 */
public class TimerThread extends Thread {
	private static final int DEBUG = 1;
    
	/**
	 * Event id that ProgressIndicator.handleEvent matches on.
	 */
	public static int TIMER_EVENT = 32768;
	
    volatile boolean active_ = false;
    int increment_ = 0;
    Component observer_ = null;

    public TimerThread (int increment, Component observer) {
		if (DEBUG>0) ibm.upgrader.tools.Tools.log ("TMR: > " + toString ());
		increment_ = increment;
		observer_ = observer;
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
                // Interruptions are swallowed and the loop simply sleeps again.
                sleep (increment_);
            }
            catch ( Exception exc ) {
            }

            // The thread keeps ticking while inactive; the flag only decides whether an event is
            // posted.
            if (active_)
				observer_.postEvent(new Event(observer_, TIMER_EVENT, null));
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

    public String paramString() {
    	return  "increment=" + increment_ + ", observer=" + observer_.toString()
    			+ (active_ ? ", active" : ", inactive");
    }

}
