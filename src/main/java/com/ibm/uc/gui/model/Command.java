/*
 * Single no-argument operation that CommandAction runs when its Swing action fires.
 */
package com.ibm.uc.gui.model;

public interface Command {

    void execute();
}
