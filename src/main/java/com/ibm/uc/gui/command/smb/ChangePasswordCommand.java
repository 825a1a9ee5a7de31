package com.ibm.uc.gui.command.smb;

import com.ibm.uc.gui.model.Command;
import com.ibm.uc.gui.model.smb.SMBActions;
import com.ibm.uc.log.UCLog;

import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * changes the password of the user 
 */

public class ChangePasswordCommand implements Command{
    
    private static final Logger logger = UCLog.logger;
    
    /** 
     * Runs the command of the change password action. 
     */
    public void execute(){
        logger.log(Level.FINE, "ChangePasswordcommand");
        // The CHANGE_PWD action must not carry this command, or execute would call itself until
        // the stack overflows.
        SMBActions.getInstance().getAction(SMBActions.CHANGE_PWD).getCommand().execute();
    }
}
