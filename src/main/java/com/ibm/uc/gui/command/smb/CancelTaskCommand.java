/*
 * Cancels the task selected in the task tree once the user answers Yes in a confirm dialog, by
 * passing that task's ID to UcSdk.cancelTask. The cancel action is switched off before anything
 * else. The enabled manager recomputes the task manager actions in the finally block, so the
 * action's state is settled whatever happens. After a successful cancel, showDefaultPanel moves
 * the task manager tab to its default node. A failure leaves the current panel in place and shows
 * the MSG_CouldntCancelTask message.
 */
package com.ibm.uc.gui.command.smb;

import com.ibm.uc.administrator.RemoteException;
import com.ibm.uc.gui.model.Command;
import com.ibm.uc.gui.model.smb.SMBActions;
import com.ibm.uc.gui.model.smb.SmbGuiInfo;
import com.ibm.uc.gui.utility.Resources;
import com.ibm.uc.gui.utility.UcJOptionPane;
import com.ibm.uc.log.UCLog;
import com.ibm.uc.util.UcSdk;
import com.ibm.uc.util.exception.CanNotCancelTaskException;
import com.ibm.uc.util.exception.TaskNotFoundException;

import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.JOptionPane;

/**
 * <code>CancelTaskCommand</code> cancels the task selected in the task tree.
 *
 */
public class CancelTaskCommand implements Command {
    private static final Logger logger = UCLog.logger;

    public void execute() {
             try {
                // Disabling first keeps the action off while the confirm dialog and the remote
                // cancel run; nothing in this method turns it back on directly, that is left to
                // the finally block.
                SMBActions.getInstance().getAction(SMBActions.CANCEL_TASK).setEnabled(false);
               
                logger.log(Level.INFO, "Canceling task command ... ");
                // A No answer, or closing the dialog (which returns CLOSED_OPTION rather than
                // YES_OPTION), skips the cancel entirely and goes straight to the finally block.
                if(
                        UcJOptionPane.showConfirmDialog(
                        SmbGuiInfo.getInstance().getSmbMainFrame(), 
                        Resources.STRINGS.get("MSG_CancelTask"), 
                        Resources.STRINGS.get("TXT_CancelTaskTitle"), 
                        JOptionPane.YES_NO_OPTION) 
                        == 
                        JOptionPane.YES_OPTION
                    ) {
                    try{
                // showDefaultPanel is reached only if cancelTask returns without throwing; any of
                // the three checked exceptions below skips it.
                UcSdk.getInstance().cancelTask(SmbGuiInfo.getInstance().getSelectionManager().getSelectedTaskInTree().getTaskID());
                
                showDefaultPanel();
                
                    }
                    catch(CanNotCancelTaskException e){
                                   logger.log(Level.INFO, new StringBuffer("Couldn't cancel the task").append(e).toString());
                    // Each failure is logged and shown to the user.
                    UcJOptionPane.showMessageDialog(SmbGuiInfo.getInstance().getSmbMainFrame(), Resources.STRINGS.get("MSG_CouldntCancelTask"));
                    }
                    catch (TaskNotFoundException ex) {                                              
                          logger.log(Level.SEVERE, new StringBuffer("Task not found the task").append(ex).toString());                                    
                          UcJOptionPane.showMessageDialog(SmbGuiInfo.getInstance().getSmbMainFrame(), Resources.STRINGS.get("MSG_CouldntCancelTask"));
                    } 
                     catch (RemoteException exc) {                
                        logger.log(Level.SEVERE, new StringBuffer("RemoteException: ").append(exc).toString());                    
                        UcJOptionPane.showMessageDialog(SmbGuiInfo.getInstance().getSmbMainFrame(), Resources.STRINGS.get("MSG_CouldntCancelTask"));
                    } 
                }
               
                } catch (Exception e1) {
                    // Catches whatever the inner handlers don't, such as a runtime exception from
                    // the selection or frame lookups; unlike them it passes the exception to the
                    // logger so the stack trace is kept.
                    logger.log(Level.SEVERE, "Couldn't cancel the task", e1);
                    UcJOptionPane.showMessageDialog(SmbGuiInfo.getInstance().getSmbMainFrame(), Resources.STRINGS.get("MSG_CouldntCancelTask"));
                } finally {
                    // Runs on every path, including a No answer or an exception, so the enabled
                    // state of the action disabled at the top is always recomputed by the enabled
                    // manager.
                    SmbGuiInfo.getInstance().getEnabledManager().updateTaskManagerActions();
                }
    }
        
    /** 
     * Selects the default node in the tree. 
     */
    public void showDefaultPanel(){
          logger.log(Level.INFO, "Selecting the default node.. ");                   
          // Works through the task manager tab panel of the main frame held by SmbGuiInfo; it is
          // called from execute only after a successful cancel.
          SmbGuiInfo.getInstance().getSmbMainFrame().getTaskManagerTabPanel().selectDefaultNode();
    }
}
