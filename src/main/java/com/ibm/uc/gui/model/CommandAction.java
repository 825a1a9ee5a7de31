/*
 * Adapts a Command to a Swing action: text and optional icon go to AbstractAction, and every
 * actionPerformed call runs the wrapped command's execute, ignoring the event.
 */
package com.ibm.uc.gui.model;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.Icon;

public class CommandAction extends AbstractAction {

    private Command command;

    public CommandAction(String text, Icon icon, Command command) {
        super(text, icon);
        this.command = command;
    }

    public CommandAction(String text, Command command) {
        super(text);
        this.command = command;
    }

    public void actionPerformed(ActionEvent ae) {
        command.execute();
    }

    public Command getCommand() {
        return this.command;
    }
}
