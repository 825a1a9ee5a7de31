package com.ibm.uc.util.exception;

// This wraps information about console being open in another machine.
public class ConsoleAlreadyOpenException extends Exception {
    private String machineName;

    // Constructs a new object with the machine name
    // where the console is already opened.
    public ConsoleAlreadyOpenException(String machineName) {
        // The machine name is appended as given, so a null name reads "Console already open in:
        // null"; the name is also kept for getMachineName.
        super(new StringBuffer("Console already open in: ").append(machineName).toString());
        this.machineName = machineName;
    }

    // Gets the machine name where the console is already opened.
    // Returns: The machine name where the console is already opened.
    public String getMachineName() {
        return machineName;
    }
}
