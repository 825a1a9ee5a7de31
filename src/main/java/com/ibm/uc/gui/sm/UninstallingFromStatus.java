package com.ibm.uc.gui.sm;

import com.ibm.uc.administrator.RemoteException;
import com.ibm.uc.gui.model.sm.SMActions;
import com.ibm.uc.gui.model.sm.SmGuiInfo;
import com.ibm.uc.gui.utility.Resources;
import com.ibm.uc.gui.utility.UcJButton;
import com.ibm.uc.gui.utility.UcJLabel;
import com.ibm.uc.gui.utility.UcJOptionPane;
import com.ibm.uc.gui.utility.UcJPanel;
import com.ibm.uc.log.UCLog;
import com.ibm.uc.util.MachineTask;
import com.ibm.uc.util.NUpdate;
import com.ibm.uc.util.Task;
import com.ibm.uc.util.UcSdk;
import com.ibm.uc.util.event.TaskEvent;
import com.ibm.uc.util.event.TaskListener;

import java.awt.CardLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.JProgressBar;
import javax.swing.JScrollPane;
import javax.swing.SwingUtilities;

/**
 * 
 * Class to display the uninstalling panel. When a task uninstalling updates is running SM users have the option to 
 * see further information about that task. If they select this option this class will display information about 
 * the updates being uninstalled and an indicator about how much progress has this task made.
 * 
 */
public class UninstallingFromStatus extends UcJPanel implements TaskListener{
    
    // path of classes for logging
    private static final Logger logger = UCLog.logger;
       
    /* GUI components. lUninstallingUpdates is a label to indicate that a task is uninstalling updates.
     * lPercentage is a label to indicate that the next number will represent a % complete
     * lPercentageValue is the % complete value
     * bCancel button to cancel the task, only enabled if the task is still cancelable
     * bBack button to go back to the status details panel
     * pbUninstallProgress is the progress bar telling the % complete
     * spUpdates is a scroll pane with the current updates being installed
     * pUpdates is a panel with a table of the current updates being installed
     */
    
    public UcJLabel        lUninstallingUpdates = new UcJLabel(Resources.STRINGS.get("TXT_UpdatesBeingUninstalled"), true,
            Resources.FONT_SMALL);
    UcJLabel        lPercentage          = new UcJLabel(Resources.STRINGS.get("TXT_PercentageComplete"), false,
            Resources.FONT_SMALL);
    UcJLabel        lPercentageValue     = new UcJLabel("", false, Resources.FONT_SMALLER);    
    UcJButton    bCancel = new UcJButton (SMActions.getInstance().getAction(SMActions.CANCEL_TASK_FROM_STATUS_DETAILS));   
    UcJButton    bBack = new UcJButton(SMActions.getInstance().getAction(
            SMActions.VIEW_HISTORY));
    JProgressBar pbUninstallProgress  = new JProgressBar(0, 100);
    JScrollPane spUpdates;
    UcJPanel pUpdates = new UcJPanel();
    Task runningTask;
    


    /**
     * Default constructor class creates the JPanel layout and GUI components.
     */
    public UninstallingFromStatus() {
        // Clears any children before the GridBagLayout is installed, so the constructor always
        // starts from an empty panel.
        this.removeAll();
        this.setLayout(new GridBagLayout());
        
        lPercentage.setLabelFor(lPercentageValue);
        pUpdates.setLayout(new GridBagLayout());
        bBack.setText(Resources.STRINGS.get("WORD_Back"));
        // set this class as a listener
       UcSdk.getInstance().addTaskListener(this);

       // this is a fake running Task it will be set up properly in future calls
        runningTask= new Task("MyTask",0);
        runningTask.setTaskID(1234);
        
        /* now deal with the GUI set up
         * components are added after having set constraints and insets to place buttons in the right places
         */   
        GridBagConstraints gbc = new GridBagConstraints();
        //Adds label informing user that updates are being uninstalled
        gbc.gridx = 1;
        gbc.gridy = 1;
        gbc.fill = GridBagConstraints.CENTER;
        gbc.gridwidth = 2;
        gbc.insets = new Insets(50, 50, 10, 50);
        this.add(lUninstallingUpdates, gbc);
        //Adds panel with updates being uninstalled
        gbc.gridx = 1;
        gbc.gridy = 2;
        gbc.fill = GridBagConstraints.BOTH;
        gbc.gridwidth = 2;
        gbc.gridheight = 2;
        gbc.weightx = 1;
        gbc.weighty = 1;
        gbc.insets = new Insets(20, 70, 50, 70);
        // The list sits in a scroll pane so a long list of updates cannot push the progress bar
        // and buttons off the panel.
        spUpdates = new JScrollPane(pUpdates, JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED, JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);

        // Spans rows 2 and 3 (gridheight 2), which is why the next row used is 4. It is the only
        // component with weighty 1, so all extra vertical space goes to the list.
        this.add(spUpdates, gbc);
        //Adds the % complete label
        gbc.gridx = 1;
        gbc.gridy = 4;
        gbc.fill = GridBagConstraints.CENTER;
        gbc.gridwidth = 1;
        // Resets the height of 2 left over from the scroll pane.
        gbc.gridheight =1;
        gbc.weightx = 1;
        gbc.weighty = 0;
        gbc.insets = new Insets(0, 150, 10, 0);
        this.add(lPercentage, gbc);
        //Adds the number % complete (value) label
        gbc.gridx = 2;
        gbc.gridy = 4;
        gbc.fill = GridBagConstraints.CENTER;
        gbc.gridwidth = 1;
        gbc.gridheight =1;
        gbc.weightx = 1;
        gbc.weighty = 0;
        gbc.insets = new Insets(0, 0, 10, 150);
        this.add(lPercentageValue,
                gbc);
        
        // Adds the progressbar to show the % complete
        gbc.gridx = 1;
        gbc.gridy = 5;
        gbc.fill = GridBagConstraints.BOTH;
        gbc.gridwidth = 2;
        gbc.gridheight = 1;
        gbc.weightx = 1;
        gbc.weighty = 0;
        gbc.insets = new Insets(0, 70, 10, 70);
        this.add(pbUninstallProgress, gbc);  
        
        // Adds the cancel button
        gbc.gridx = 1;
        gbc.gridy = 6;
        gbc.fill = GridBagConstraints.BOTH;
        gbc.gridwidth = 1;
        gbc.gridheight =1;
        gbc.weightx = 0;
        gbc.weighty = 0;
        
        gbc.insets = new Insets(10, 130, 80, 20);
        // Cancel starts enabled. While the task runs, RefreshProgressPanel2 keeps it in step with
        // isCancelableSoFar.
        bCancel.setEnabled(true);
        this.add(bCancel, gbc);
        bCancel.requestFocus();
 
        
        // Adds the back button
        gbc.gridx = 2;
        gbc.gridy = 6;
        gbc.fill = GridBagConstraints.BOTH;
        gbc.gridwidth = 1;
        gbc.gridheight = 1;
        gbc.weightx = 0;
        gbc.weighty = 0;
        gbc.insets = new Insets(10, 20, 80, 130);
        // Back stays disabled until the finished branch of RefreshProgressPanel2 enables it, so
        // the user cannot leave through it mid-task.
        bBack.setEnabled(false);
        bBack.addActionListener(new ActionListener() { 
            public void actionPerformed(ActionEvent e) {
               // Empties the list and resets the progress before switching cards, so the next
               // visit does not show the previous task.
               clearScreen();        
          
                CardLayout mainCardManager = SmGuiInfo.getInstance().getSmMainFrame().mainCardManager;
                mainCardManager.show(SmGuiInfo.getInstance().getSmMainFrame().pMainPanel, "StatusDetails");  
            }});  
        this.add(bBack, gbc);
    }
   
    /**
     * Method to display the current list of updates being uninstalled.
     * @return  JPanel with the updates to be uninstalled
     */
    public UcJPanel createUpdatesPanel(){
           
        /**
         * removes all components from panel in case there was a running task already in place.
         */
        pUpdates.removeAll();
        bCancel.requestFocus();
        GridBagConstraints gbc = new GridBagConstraints();
        // retrieves the list of updates being installed from the running task by machine
        NUpdate [] updatesBeingUninstalled = null;
        // While runningTask is still the constructor's placeholder, nothing is looked up and the
        // panel stays empty.
        if(runningTask.getTaskID()== 1234){
            logger.log (Level.INFO, "running task not valid.. id .. 1234");            
        }else {
            logger.log (Level.INFO, "Creating the updatespanel..");
            
            // Lists the updates requested for this machine's part of the task. displayResults
            // lists the response set instead.
            updatesBeingUninstalled = SmGuiInfo.getInstance().getUpdatesOfUpdatesIds(runningTask.getMachineTask(UcSdk.getInstance().getThisMachineName()).getUpdateSetRequest() );
            logger.log (Level.INFO, "Updates being uninstalled : "+ updatesBeingUninstalled.length);        
        }
        // adds the updates into the panel using GridBagConstraints
        if(!(updatesBeingUninstalled==null))
            for( int i = 0; i < updatesBeingUninstalled.length; i++ ) {
                
                gbc.gridx = 2;
                // One label per row, in the task's order, at rows 0 to n-1.
                gbc.gridy = i;
                gbc.weightx = 1.0;    
                gbc.fill = GridBagConstraints.HORIZONTAL;
                gbc.insets = new Insets (5, 25, 0, 0);
                UcJLabel lUpdate = new UcJLabel(updatesBeingUninstalled[i].getUpdateName(), false, Resources.FONT_SMALLER);
                logger.log (Level.INFO, "Update being uninsinstalled i : "+ i +" "+ updatesBeingUninstalled[i].getUpdateName());
                pUpdates.add(lUpdate,gbc); 
            }
              
        
        pUpdates.revalidate();
        spUpdates.repaint();
        return pUpdates;
    }
    /**
     * TaskListener interface method. Will be called when the task is removed. Does nothing.
     */
    public void taskRemoved(TaskEvent e)throws RemoteException{
        
    }
    /**
     * TaskListener interface method. Will be called when the task is canceled. 
     * It clears the screen.
     */
    public void taskCanceled(TaskEvent e) throws RemoteException{
        logger.log (Level.INFO, "TASK CANCELED  TASK CANCELED TASK CANCELED   TASK CANCELED");
        // Deferred to the event dispatch thread through invokeLater, like the other callbacks.
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                clearScreen();
            }
        });
    }
    /**
     * Method to clear the screen: removes the listed updates and resets the progress to zero%.
     */
    public void clearScreen(){
        pUpdates.removeAll();
        pbUninstallProgress.setValue(0);
        // The label text comes from the bar's own string, so the value and the bar always show the
        // same figure.
        lPercentageValue.setText(pbUninstallProgress.getString());
        
        logger.log (Level.INFO, "SCREEN was cleared screen, shouldn't be info of any task when uninstalling again...");
    }
    
    /**
     * TaskListener interface method. Will be called when a task was created. It sets runningTask to be the created task
     * and schedules the display of its updates.
     */
    public void taskCreated(TaskEvent e) throws RemoteException{
        logger.log (Level.INFO, "A task was created");

        // runningTask is replaced before the panel checks whether it is visible. A task created
        // while another panel is shown still becomes the one this panel tracks.
        runningTask = (Task)e.getSource();
        DisplayUpdatesPanel displayUpdates = new DisplayUpdatesPanel();
        // The Swing work is deferred to the event dispatch thread. This method only records the
        // task.
        SwingUtilities.invokeLater(displayUpdates);
    }/* end taskCreated()*/
    /**
     * Always resets the progress. It selects the task and lists its updates only when this panel
     * is visible.
     */
    class DisplayUpdatesPanel implements Runnable{
        public void run(){
            pbUninstallProgress.setValue(0);
            lPercentageValue.setText(pbUninstallProgress.getString());
            if(isVisible()){
                SmGuiInfo.getInstance().setSelectedTask(runningTask);
                createUpdatesPanel();                
            }
            else 
                logger.log (Level.INFO, " The task created is not for the InstallingFromStatusPanel");
        }
    }
    /**
     * Method to refresh the progress bar as the task being monitored advances. This method will, refresh the % value and the progress bar
     * the method will also enable the cancel button if the task can still be canceled and if the task has finished or failed it will inform the user.
     * When the task has finished it will also disable the cancel button and enable the back button to go back to the status details panel.
     */
    public void taskModified(TaskEvent e) throws RemoteException{        
        
        Task taskModified = (Task)e.getSource();
        // Only events for the tracked task's ID refresh the panel. Events for other tasks are
        // ignored.
        if(taskModified.getTaskID()==runningTask.getTaskID()){
            runningTask = taskModified;
            logger.log (Level.INFO, "The task was modified... ");        
            RefreshProgressPanel2 tRefresh2=new RefreshProgressPanel2();
            // The refresh runs later on the event dispatch thread and reads runningTask at that
            // time. If several modifications queue up, each run shows the latest state.
            SwingUtilities.invokeLater(tRefresh2); 
        }
    }/* end taskModified()*/    
    class RefreshProgressPanel2 implements Runnable{
        public void run(){
            // Nothing is updated while the panel is hidden, though runningTask was still replaced
            // above.
            if( isVisible() ) {
                logger.log (Level.INFO, "*******************************   in RefreshProgressPanel 2----- the task hasn't finished");
                
                // Progress is taken from this machine's part of the task, not from the task as a
                // whole.
                pbUninstallProgress.setValue((runningTask.getMachineTask(UcSdk.getInstance().getThisMachineName())).getProgress());
                lPercentageValue.setText(pbUninstallProgress.getString());
                
                // The status code picks one of three branches. Any other code changes only the
                // progress shown above.
                if((runningTask.getMachineTask(UcSdk.getInstance().getThisMachineName())).getStatus() == MachineTask.FINISHED){
                    logger
                            .log(
                                    Level.INFO,
                                    "Running from status : The task has finished");
                    
                    // The branch handled as finished: it swaps the heading, shows the uninstalled
                    // list, moves focus to Back, disables Cancel and re-enables the Actions and
                    // Tools menus.
                    lUninstallingUpdates.setText(Resources.STRINGS.get("MSG_UninstalledUpdates"));
                    SmGuiInfo.getInstance().getSmMainFrame().setStatusBarMsg(Resources.STRINGS.get("Msg_UninstalledUpdates"));
                    SmGuiInfo.getInstance().setSelectedTask(runningTask);
                    // Must run before Back is enabled, so the result list is already in place when
                    // the user can leave.
                    displayResults();
                                           
                    bBack.setEnabled(true);
                    bBack.requestFocus();
                    bCancel.setEnabled(false);
                    SmGuiInfo.getInstance().getSmMainFrame().mbMenuBar.setActionsMenuEnabled(true);
                    SmGuiInfo.getInstance().getSmMainFrame().mbMenuBar.setToolsMenuEnabled(true);
                }
                else if( (runningTask.getMachineTask(UcSdk.getInstance().getThisMachineName())).getStatus() == MachineTask.RUNNING) {
                    logger.log (Level.INFO, "the task has not finished");
                    // Cancel is re-evaluated on every modification, so it turns off once the task
                    // passes the point where it can still be canceled.
                    if((runningTask.getMachineTask(UcSdk.getInstance().getThisMachineName())).isCancelableSoFar())
                        bCancel.setEnabled(true);                    
                    else
                        bCancel.setEnabled(false);
                    
                }else if((runningTask.getMachineTask(UcSdk.getInstance().getThisMachineName())).getStatus() == MachineTask.FAILED){
                    logger.log (Level.INFO, "The task failed");
                    int failedStatus = (runningTask.getMachineTask(UcSdk.getInstance().getThisMachineName())).getReasonForFailure();
                    // Every listed reason except 30 and 31 shows a message and then runs the
                    // view-history command. Codes 11 and 12 share the same message. Unlisted codes
                    // are logged as severe and go to history without a message.
                    switch (failedStatus){
                        case MachineTask.COULD_NOT_GET_SYS_RECO:
                            UcJOptionPane.showMessageDialog(
                                    SmGuiInfo.getInstance().getSmMainFrame(), Resources.STRINGS.get("MSG_SysRecoError"));
                            SMActions.getInstance().getAction(SMActions.VIEW_HISTORY).getCommand().execute();
                            break;
                        case MachineTask.COULD_NOT_RUN_SYS_RECO:
                            UcJOptionPane.showMessageDialog(
                                    SmGuiInfo.getInstance().getSmMainFrame(), Resources.STRINGS.get("MSG_SysRecoError"));
                            SMActions.getInstance().getAction(SMActions.VIEW_HISTORY).getCommand().execute();
                            break;
                        case MachineTask.COULD_NOT_LOAD_SYS_FILE:
                            UcJOptionPane.showMessageDialog(
                                    SmGuiInfo.getInstance().getSmMainFrame(), Resources.STRINGS.get("MSG_SysRecoErrorr"));
                            SMActions.getInstance().getAction(SMActions.VIEW_HISTORY).getCommand().execute();
                            break;
                        case MachineTask.COULD_NOT_RUN_UPDATE_RECOS:
                            UcJOptionPane.showMessageDialog(
                                    SmGuiInfo.getInstance().getSmMainFrame(), Resources.STRINGS.get("MSG_RecognizersError"));
                            SMActions.getInstance().getAction(SMActions.VIEW_HISTORY).getCommand().execute();
                            break;
                        case MachineTask.COULD_NOT_DOWNLOAD_UPDATE_RECOS:
                            logger.log (Level.INFO, "Failed due to not download updates recos");
                            UcJOptionPane.showMessageDialog(
                                    SmGuiInfo.getInstance().getSmMainFrame(), Resources.STRINGS.get("MSG_ConnectingError"));
                            SMActions.getInstance().getAction(SMActions.VIEW_HISTORY).getCommand().execute();
                            break;
                        case MachineTask.COULD_NOT_INSTALL_UPDATE_RECOS:
                            UcJOptionPane.showMessageDialog(
                                    SmGuiInfo.getInstance().getSmMainFrame(), Resources.STRINGS.get("MSG_InstallingError"));
                            SMActions.getInstance().getAction(SMActions.VIEW_HISTORY).getCommand().execute();
                            break;
                        case MachineTask.COULD_NOT_UNINSTALL_UPDATE_RECOS:
                            UcJOptionPane.showMessageDialog(
                                    SmGuiInfo.getInstance().getSmMainFrame(), Resources.STRINGS.get("MSG_UninstallingError"));
                            SMActions.getInstance().getAction(SMActions.VIEW_HISTORY).getCommand().execute();
                            break;                        
                        case MachineTask.NO_CONNECTION:
                            logger.log (Level.INFO, "Failed due to No Connection");
                            // For this reason the message and history switch are skipped while the
                            // status panel is visible.
                            if(!SmGuiInfo.getInstance().getSmMainFrame().pStatus.isVisible()){
                                UcJOptionPane.showMessageDialog(SmGuiInfo.getInstance().getSmMainFrame(), Resources.STRINGS.get("MSG_ConnectingError"));
                                SMActions.getInstance().getAction(SMActions.VIEW_HISTORY).getCommand().execute();
                            }
                            
                            break;                            
                        case MachineTask.BACK_LEVEL:
                            // Only logged. The panel stays as it is, with no message and no
                            // navigation.
                            logger.log (Level.INFO, " A uts will be applied, the task failed");
                             break;  
                        case MachineTask.SERVER_MAINTENANCE:
                            logger.log(Level.INFO, "Failed due to server Maintenance");
                            UcJOptionPane.showMessageDialog(SmGuiInfo.getInstance().getSmMainFrame(),
                                    Resources.STRINGS.get("MSG_ConnectingError"));
                            SMActions.getInstance().getAction(SMActions.VIEW_HISTORY).getCommand().execute();
                            break;
                        case MachineTask.MIME_PROBLEM:
                            logger.log(Level.INFO, "Failed due to MIME Problem");
                            UcJOptionPane.showMessageDialog(SmGuiInfo.getInstance().getSmMainFrame(),
                                    Resources.STRINGS.get("MSG_ConnectingError"));
                            SMActions.getInstance().getAction(SMActions.VIEW_HISTORY).getCommand().execute();
                            break;
                        case MachineTask.FTP_PROBLEM:
                            logger.log(Level.INFO, "Failed due to ftp problem");
                            UcJOptionPane.showMessageDialog(SmGuiInfo.getInstance().getSmMainFrame(),
                                    Resources.STRINGS.get("MSG_ConnectingError"));
                            SMActions.getInstance().getAction(SMActions.VIEW_HISTORY).getCommand().execute();
                            break;
                        case MachineTask.PROXY_VALIDATE:
                            logger.log(Level.INFO, "Failed due to proxy validate");
                            UcJOptionPane.showMessageDialog(SmGuiInfo.getInstance().getSmMainFrame(),
                                    Resources.STRINGS.get("TXT_ProxyPwdNotValidTitle"));
                            SMActions.getInstance().getAction(SMActions.VIEW_HISTORY).getCommand().execute();
                            break;
                         case MachineTask.PROXY_RETRIEVAL:
                            UcJOptionPane.showMessageDialog(SmGuiInfo.getInstance().getSmMainFrame(),
                                    Resources.STRINGS.get("TXT_ErrorAutoconfigScriptNotFound"));
                            SMActions.getInstance().getAction(SMActions.VIEW_HISTORY).getCommand().execute();
                            break;
                        case MachineTask.PROXY_EVALUATION:
                           UcJOptionPane.showMessageDialog(SmGuiInfo.getInstance().getSmMainFrame(),
                                   Resources.STRINGS.get("TXT_ErrorParsingAutoconfigScript"));
                           SMActions.getInstance().getAction(SMActions.VIEW_HISTORY).getCommand().execute();
                           break;                            
                        default:
                            logger.log (Level.SEVERE, "Failed due to : "+ failedStatus);
                            SMActions.getInstance().getAction(SMActions.VIEW_HISTORY).getCommand().execute();
                    }
                    
                }
                logger.log (Level.INFO, "Will refresh the uniisntallingfrom status panel");
            }
            else{
                logger.log (Level.INFO, "the task modified is not for the uniinstallinfromstatuspanel");
            }
        }
    }
    /**
     * Simple method to enable or disable the back button.
     * @param enabled  Boolean
     */
    public void setBackButtonEnabled(boolean enabled) {
       // Lets other panels control Back. It can be overridden by the finished branch, which always
       // enables it.
       bBack.setEnabled(enabled); 
    }

    /**
     * After the task has finished this method will update the panel listing the updates to create a list with updates uninstalled.
     *       
     */
    public void displayResults(){
        
        /**
         * removes all components from panel in case there was a running task already in place.
         */
        pUpdates.removeAll();
                  
        // retrieves the list of updates uninstalled from the running task by machine
        logger.log (Level.INFO, "Creating the updatespanel..of the result... ");                
        NUpdate [] updatesBeingUninstalled = null;
            // Uses the response set of this machine's part of the task, so the list shows the
            // updates the task reports as done.
            updatesBeingUninstalled = SmGuiInfo.getInstance().getUpdatesOfUpdatesIds(runningTask.getMachineTask(UcSdk.getInstance().getThisMachineName()).getUpdateSetResponse() );
            logger.log (Level.INFO, "Updates  uninstalled : "+ updatesBeingUninstalled.length);        
        
        // adds the updates into the panel using GridBagConstraints
        GridBagConstraints gbc = new GridBagConstraints();
        if(!(updatesBeingUninstalled==null))
            for( int i = 0; i < updatesBeingUninstalled.length; i++ ) {
                
                gbc.gridx = 2;
                gbc.gridy = i;
                gbc.weightx = 1;
                gbc.fill = GridBagConstraints.HORIZONTAL;
                gbc.insets = new Insets (5, 25, 0, 0);
                UcJLabel lUpdate = new UcJLabel(updatesBeingUninstalled[i].getUpdateName(), false, Resources.FONT_SMALLER);
                logger.log (Level.INFO, "Update uninsinstalled i : "+ i +" "+ updatesBeingUninstalled[i].getUpdateName());
                pUpdates.add(lUpdate,gbc);                
            }
             
        pUpdates.revalidate();
        spUpdates.repaint();
        
    } 
    
}
