/*
 * A command whose execute method writes a FINEST trace entry and then has the Resources utility
 * open the help in the browser.
 */
package com.ibm.uc.gui.command.smb;

import com.ibm.uc.gui.model.Command;
import com.ibm.uc.gui.utility.Resources;
import com.ibm.uc.log.UCLog;

import java.util.logging.Level;
import java.util.logging.Logger;

public class ShowHelpCommand implements Command {
    private final static Logger logger = UCLog.logger;

    public void execute() {
        // Logged before the help is opened, so the trace entry exists even if opening the browser
        // throws.
        logger.log(Level.FINEST, "Show Help Command, executing");
        
        //opens the help in the browser
        com.ibm.uc.gui.utility.Resources.showHelpinBrowser();
        

        return;
    }
}
