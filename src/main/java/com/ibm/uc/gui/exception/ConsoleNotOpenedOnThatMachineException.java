/*
 * Checked exception carrying an optional message; it adds no fields or behaviour beyond Exception.
 */
package com.ibm.uc.gui.exception;

public class ConsoleNotOpenedOnThatMachineException extends Exception {
    public ConsoleNotOpenedOnThatMachineException() {
        super();
    }

    public ConsoleNotOpenedOnThatMachineException(String message) {
        super(message);
    }
}
