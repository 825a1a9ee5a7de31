/*
 * Cancels the task selected in the task tree on the machines selected in the list, after a yes/no
 * confirmation. The selected-machines set is turned into an array of machine names, and that array
 * is sent with the task ID to UcSdk.cancelTaskOnSelectedMachines. Each of the three checked
 * failures from that call is reported with one shared message. After a Yes answer the task manager
 * tab returns to its default node whether or not the cancel succeeded. execute just delegates to
 * the synchronized doExecute.
 */
package com.ibm.uc.gui.command.smb;

import com.ibm.uc.administrator.RemoteException;
import com.ibm.uc.gui.model.Command;
import com.ibm.uc.gui.model.smb.SmbGuiInfo;
import com.ibm.uc.gui.utility.Resources;
import com.ibm.uc.gui.utility.UcJOptionPane;
import com.ibm.uc.log.UCLog;
import com.ibm.uc.util.Machine;
import com.ibm.uc.util.UcSdk;
import com.ibm.uc.util.exception.CanNotCancelTaskException;
import com.ibm.uc.util.exception.TaskNotFoundException;

import java.util.Iterator;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.JOptionPane;

public class CancelTaskOnSelectedMachinesCommand implements Command {
        private static final Logger logger = UCLog.logger;
       public void execute() {
           
           doExecute();           
       }
       
       /**
        * Synchronized on this command object, so two calls on the same instance run one after
        * another, each with its own dialog. Unlike CancelTaskCommand it disables no action and has
        * no catch for unchecked exceptions, so those propagate to the caller.
        */
       synchronized public void doExecute() {           
           logger.log(Level.INFO, "Canceling task on selected machines commmand ... ");
           // A No answer or a closed dialog makes the method return with nothing changed, not even
           // the default-node selection.
           if(
                        UcJOptionPane.showConfirmDialog( 
                        SmbGuiInfo.getInstance().getSmbMainFrame(), 
                        Resources.STRINGS.get("MSG_CancelTask"), 
                        Resources.STRINGS.get("TXT_CancelTaskTitle"), 
                        JOptionPane.YES_NO_OPTION) 
                        == 
                        JOptionPane.YES_OPTION
                    ) {            
               logger.log(Level.INFO, "in the if.. ");
               try{                                        
                   String[] machinesNamesInList = null;  
                   try{
                       // This attempt assumes the set holds String names. toArray into a String[]
                       // throws ArrayStoreException as soon as it meets an element of another
                       // type, which sends control to the fallback below.
                       machinesNamesInList = 
                           (String[])SmbGuiInfo.getInstance().getSelectionManager().getSelectedMachinesInListSet().toArray(new String[0]);
                        for(int k=0; k<machinesNamesInList.length; k++){
                            logger.log(Level.INFO, new StringBuffer("Machine to cancel this task : ").append(k).append(" ").append(machinesNamesInList[k]).toString());                                               
                        }
                   }catch(ClassCastException | ArrayStoreException ex){
                       /* The set holds Machine objects instead of names */
                       int j =0;
                        // The fallback sizes the array from the set and fills it in iteration
                        // order; for example, a set of two Machine objects named a and b gives the
                        // array {a, b}. Every element must be a Machine here, or the cast below
                        // throws ClassCastException, which none of the later catches handle.
                        machinesNamesInList  = new String[SmbGuiInfo.getInstance().getSelectionManager().getSelectedMachinesInListSet().size()];
                         for (Iterator i=SmbGuiInfo.getInstance().getSelectionManager().getSelectedMachinesInListSet().iterator() ; i.hasNext();) {                                        
                             Machine machineInList = (Machine)i.next();
                             machinesNamesInList[j] = machineInList.getName();                                   
                             logger.log(Level.INFO, new StringBuffer("Canceling task for : ").append(machinesNamesInList[j]).toString());
                             logger.log(Level.INFO, new StringBuffer("Canceling task for(MACHINE OBJECT) : ").append( machineInList.getName() ).toString());
                             j++;                                                       
                            }
                   }
                  
                   // The task comes from the tree selection and the machines from the list
                   // selection. The three catches below cover only this call's checked exceptions.
                   UcSdk.getInstance().cancelTaskOnSelectedMachines( SmbGuiInfo.getInstance().getSelectionManager().getSelectedTaskInTree().getTaskID(),
                   machinesNamesInList);                                                                                                                 
                  
                }
                catch(CanNotCancelTaskException e){
                               logger.log(Level.INFO, new StringBuffer("Couldn't cancel the task").append(e).toString());
                // Each failure is logged and produces a message dialog.
                UcJOptionPane.showMessageDialog(SmbGuiInfo.getInstance().getSmbMainFrame(), 
                        Resources.STRINGS.get("MSG_CouldntCancelTask"));
                }
                catch (TaskNotFoundException ex) {                                              
                      logger.log(Level.SEVERE, new StringBuffer("Task not found the task").append(ex).toString());                                    
                      UcJOptionPane.showMessageDialog(SmbGuiInfo.getInstance().getSmbMainFrame(), 
                              Resources.STRINGS.get("MSG_CouldntCancelTask"));
                } 
                 catch (RemoteException exc) {                
                    logger.log(Level.SEVERE, new StringBuffer("RemoteException: ").append(exc).toString());                    
                    UcJOptionPane.showMessageDialog(SmbGuiInfo.getInstance().getSmbMainFrame(), 
                            Resources.STRINGS.get("MSG_CouldntCancelTask"));
                } 
                // Runs after a successful cancel and after any of the three caught failures, but
                // only once the user has answered Yes.
                SmbGuiInfo.getInstance().getSmbMainFrame().getTaskManagerTabPanel().selectDefaultNode();
              
            }
           
       }
   
   
}
