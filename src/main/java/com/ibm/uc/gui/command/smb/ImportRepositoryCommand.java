/*
 * Opens the import repository dialog only when the server name equals this machine's name;
 * otherwise the user sees the same can't-perform-action message as the export command.
 */
package com.ibm.uc.gui.command.smb;

import com.ibm.uc.gui.dialogs.ImportRepository;
import com.ibm.uc.gui.model.Command;
import com.ibm.uc.gui.model.smb.SmbGuiInfo;
import com.ibm.uc.gui.utility.Resources;
import com.ibm.uc.gui.utility.UcJOptionPane;
import com.ibm.uc.log.UCLog;
import com.ibm.uc.util.UcSdk;

import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.JOptionPane;

/**
 * <code>ImportRepositoryCommand</code> is a <code>Command</code>.
 * 
 * <code>ImportRepositoryCommand</code> defines what to do when the user issues the 
 * import repository command.
 *
 */
public class ImportRepositoryCommand implements Command{
        
    private static final Logger logger = UCLog.logger; 
    
    public void execute(){
        logger.log(Level.INFO, 
                new StringBuffer("Server name : ").append(UcSdk.getInstance().getServerName()).toString());
        logger.log(Level.INFO, 
                new StringBuffer("This machine name : ").append(UcSdk.getInstance().getThisMachineName()).toString());
                   
        // The comparison is exact and case-sensitive, so any difference in spelling or case
        // between the two logged names leads to the message instead of the dialog.
        if( UcSdk.getInstance().getServerName().equals(UcSdk.getInstance().getThisMachineName()) ){
            logger.log(Level.INFO, "Exporting... ");
            SmbGuiInfo.getInstance().setshowHelpforPanel("howdoi2.htm#importexport");
            // Creating ImportRepository is all the command does on this path; the instance is not
            // stored, and the help topic is set before it.
            new ImportRepository();          
        }
        else{
             UcJOptionPane.showMessageDialog(SmbGuiInfo.getInstance().getSmbMainFrame(),
                Resources.STRINGS.get("MSG_CanNotPerformAction"), 
                Resources.STRINGS.get("TXT_CanNotPerformActionTitle"),
                JOptionPane.INFORMATION_MESSAGE );
        }      
    }
}
