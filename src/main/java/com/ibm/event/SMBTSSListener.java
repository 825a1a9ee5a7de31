/*
 * Listener interface called with an event that carries an online or offline status.
 */
package com.ibm.event;

import java.util.EventListener;

public interface SMBTSSListener extends EventListener {
    public void tssChangeStatus(SMBTSSEvent evt);
}
