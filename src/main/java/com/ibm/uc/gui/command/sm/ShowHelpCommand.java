package com.ibm.uc.gui.command.sm;

import com.ibm.uc.gui.model.Command;
import com.ibm.uc.gui.utility.Resources;
import com.ibm.uc.log.UCLog;

import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Command to show the SM help files in the browser.
 */
public class ShowHelpCommand implements Command {

    private static final Logger logger = UCLog.logger;

    /**
     * shows the SM help in a browser.
     */
    public void execute() {
        logger.log(Level.INFO, "Show SM  Help Command, executing");
        // This leaves the per-panel help page that the other commands set through
        // setshowHelpforPanel unchanged.
        Resources.showSmHelpinBrowser();
    }
}
