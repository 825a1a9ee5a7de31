/*
 * Panel that shows why the task selected in the tree failed: the progress and time of failure, the
 * machines it failed on, and a reason for one selected machine. displayFailedTaskDetails reads the
 * selected task and fills the labels and the list. Selecting machines drives the rest. The
 * reschedule action is enabled. refreshReasonForFailure finds the first selected machine's FAILED
 * machine task and passes its code to setReasonForFailure for the reason label. Every selected
 * machine is also copied into the shared selection-manager set as a Machine object. List items may
 * be Machine objects or names, and both paths handle either form.
 */
package com.ibm.uc.gui.smb.taskManagerSection;

import com.ibm.uc.administrator.RemoteException;
import com.ibm.uc.gui.model.smb.SMBActions;
import com.ibm.uc.gui.model.smb.SmbGuiInfo;
import com.ibm.uc.gui.smb.treerenderer.MachineListRenderer;
import com.ibm.uc.gui.utility.Resources;
import com.ibm.uc.gui.utility.UcJButton;
import com.ibm.uc.gui.utility.UcJLabel;
import com.ibm.uc.gui.utility.UcJPanel;
import com.ibm.uc.gui.utility.UcJScrollPane;
import com.ibm.uc.gui.utility.UcListModel;
import com.ibm.uc.gui.utility.UcTextPanel;
import com.ibm.uc.log.UCLog;
import com.ibm.uc.util.Machine;
import com.ibm.uc.util.MachineTask;
import com.ibm.uc.util.Task;
import com.ibm.uc.util.UcSdk;
import com.ibm.uc.util.exception.MachineNotFoundException;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.sql.Time;
import java.util.Iterator;
import java.util.Objects;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.BorderFactory;
import javax.swing.JList;
import javax.swing.SwingConstants;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

public class FailedTaskDetails extends UcJPanel
{
    private static final Logger logger = UCLog.logger;

    UcJLabel lProgress;
    UcJLabel lProgressValue;

    UcJLabel lFailedAt;
    UcJLabel lFailedAtValue;

    UcJLabel lFailedDueTo;
    UcJLabel lFailedDueToValue;
    
    UcTextPanel txtSeeRFF;
    UcTextPanel txtSelectMachines;
    
    /**
     * This model backs the list only until displayFailedTaskDetails calls setListData, which
     * installs a new model.
     */
    UcListModel model;
    JList liMachines;
    UcJScrollPane spFailedList;
    
    UcJButton bReschedule;

    public FailedTaskDetails()
    {
        lProgress = new UcJLabel(Resources.STRINGS.get("WORD_Progress") + " :", true, Resources.FONT_SMALLER);
        lProgressValue = new UcJLabel("", false, Resources.FONT_SMALLER);
        
        lFailedAt = new UcJLabel(Resources.STRINGS.get("TXT_FailedAt") + " :", true, Resources.FONT_SMALLER);
        lFailedAtValue = new UcJLabel("", false, Resources.FONT_SMALLER);
        
        lFailedDueTo = new UcJLabel(Resources.STRINGS.get("TXT_FailedDueTo") + " :", true, Resources.FONT_SMALLER);
        lFailedDueToValue = new UcJLabel("", false, Resources.FONT_SMALLER);
        
        txtSeeRFF = new UcTextPanel(Resources.STRINGS.get("TXT_SelectMachineToSeeError"), 2, 20, Resources.FONT_SMALL);
        txtSelectMachines = new UcTextPanel(Resources.STRINGS.get("TXT_FailedOnMachinesMsg"), 11, 10, Resources.FONT_SMALL);
        
        model = new UcListModel();
        liMachines = new JList();
        
        // The button is built from the shared RESCHEDULETASK action, which the list selection
        // listener enables and disables.
        bReschedule = new UcJButton(SMBActions.getInstance().getAction(SMBActions.RESCHEDULETASK));
        setLayout( new GridBagLayout());

        // The percentage progress text
        GridBagConstraints gbc = new GridBagConstraints();
        // Grid plan: row 1 holds progress in columns 0-1 and failure time in columns 2-3. Rows 2-4
        // hold the help text in column 0 and the list in column 1. Rows 2-4 of columns 2-4 hold
        // the reason label and the select-a-machine hint. Row 5 holds the reschedule button.
        gbc.gridx = 0;
        gbc.gridy= 1;
        gbc.weightx = 0.0f;
        gbc.fill = GridBagConstraints.HORIZONTAL;
        gbc.anchor = GridBagConstraints.WEST;
        gbc.insets = new Insets(10, 25, 0, 0);
        lProgress.setHorizontalAlignment(SwingConstants.LEADING);
        add(lProgress, gbc);
        
        gbc.gridx = 1;
        gbc.gridy= 1;
        gbc.weightx = 1.0f;
        gbc.fill = GridBagConstraints.HORIZONTAL;
        gbc.anchor = GridBagConstraints.WEST;
        gbc.insets = new Insets(10, 10, 0, 0);
        lProgressValue.setHorizontalAlignment(SwingConstants.LEADING);
        add(lProgressValue, gbc);
        
        // The text describing the selection of machines
        gbc.gridx = 0;
        gbc.gridy = 2;
        gbc.weightx = 1;
        gbc.weighty = 0.1;
        gbc.gridheight = 2;
        gbc.gridwidth = 1;
		gbc.anchor = GridBagConstraints.CENTER;
        gbc.fill = GridBagConstraints.BOTH; 
        gbc.insets = new Insets(10,5,0,2);
        add(txtSelectMachines, gbc);
        
        // The list of failed machines
        gbc.gridx = 1;
        gbc.gridy = 2;
        // With zero horizontal weight the list column takes no extra width, while weighty 1 gives
        // it the spare height across rows 2 to 4.
        gbc.weightx = 0;
        gbc.weighty = 1;
        gbc.gridheight = 3;
        gbc.fill = GridBagConstraints.BOTH;
        gbc.insets = new Insets(10, 0, 0, 0);
        liMachines = new JList(model);
        liMachines.setCellRenderer(new MachineListRenderer());
        // The etched border appears only while the list has focus, as a visual focus cue.
        liMachines.addFocusListener(new FocusListener()
        {
            public void focusGained(FocusEvent focusEvent)
            {
                logger.log(Level.INFO, "machinestouninstall has gained the focus");
                liMachines.setBorder(BorderFactory.createEtchedBorder());
            }
            public void focusLost(FocusEvent focusEvent)
            {
                liMachines.setBorder(null);
            }

        });
        liMachines.addListSelectionListener(new ListSelectionListener()
        {
            public void valueChanged(ListSelectionEvent e)
            {
                // This array is used only for its length, the selection count; it is replaced by
                // the real selected values below.
                Object [] objs = new Object[liMachines.getSelectedValues().length];
                
                logger.log(Level.INFO, "SElected machines in list length : " + objs.length);
                // Reschedule is allowed only with at least one machine selected. The reason shown
                // is for getSelectedValue, the lowest-index selected machine, even when several
                // are selected.
                if (objs.length > 0)
                {
                    SMBActions.getInstance().getAction(SMBActions.RESCHEDULETASK).setEnabled(true);
                    refreshReasonForFailure();
                }
                else
                    SMBActions.getInstance().getAction(SMBActions.RESCHEDULETASK).setEnabled(false);
            	objs = liMachines.getSelectedValues();
            // The set is emptied before refilling, so it mirrors the current selection instead of
            // accumulating earlier ones.
            SmbGuiInfo.getInstance().getSelectionManager().getSelectedMachinesInListSet().clear();
                for (int i=0; i < objs.length; i++)
                {
                    try
                    {
                        // Items may be Machine objects or plain names; a failed cast falls back to
                        // looking the machine up by its string form.
                        Machine machine = (Machine)objs[i];
                        logger.log(Level.INFO, "Selected machine in list .. " + machine.getName());
                        SmbGuiInfo.getInstance().getSelectionManager().getSelectedMachinesInListSet().add(machine);
                    }
                    catch(ClassCastException ex)
                    {
                        logger.log(Level.SEVERE, "The item was not a machine object.. "+ex);
                        //Try to convert the string value into a Machine
                        try
                        {
                            // If the lookup fails with MachineNotFoundException or RemoteException
                            // the item is only logged and skipped, so the set can end up smaller
                            // than the selection.
                            Machine machine = UcSdk.getInstance().getMachine(objs[i].toString());
                            SmbGuiInfo.getInstance().getSelectionManager().getSelectedMachinesInListSet().add(machine);
                        }
                        catch(MachineNotFoundException machineNotFoundExc)
                        {
                            logger.log(Level.INFO, "MAchine not found"+machineNotFoundExc);
                        }
                        catch(RemoteException remoteExc)
                        {
                            logger.log(Level.INFO, "Remote ex"+remoteExc);
                        }
                    }
                }
                
            }
        }); 
        // The scroll pane, not the bare list, is added with the list's constraints, so it occupies
        // column 1, rows 2 to 4.
        spFailedList = new UcJScrollPane(liMachines, UcJScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED, UcJScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
        add(spFailedList, gbc);
        spFailedList.setVisible(true);
        
        // the button used to reschedule task
        gbc.gridx = 1;
        gbc.gridy = 5;
        // gridheight 3 and weighty 1 carry over from the list constraints, so the button's cell
        // spans rows 5 to 7 and shares spare height.
        gbc.gridwidth = 1;
        gbc.weightx = 0;
        gbc.fill = GridBagConstraints.HORIZONTAL;
        gbc.anchor = GridBagConstraints.CENTER;
        add(bReschedule, gbc);
        
        
        // The text indicating when the task has failed
        gbc.gridx = 2;
        gbc.gridy= 1;
        gbc.weightx = 0.0f;
        // weighty and gridheight are reset here, so the label cells on the right take no extra
        // height and stay one row tall.
        gbc.weighty = 0;
        gbc.gridheight = 1;
        gbc.gridwidth = 1;
        gbc.fill = GridBagConstraints.HORIZONTAL;
        gbc.anchor = GridBagConstraints.WEST;
        gbc.insets = new Insets(10, 10, 0, 0);
        add(lFailedAt, gbc);
        gbc.gridx = 3;
        gbc.gridy= 1;
        gbc.weightx = 1f;
        gbc.fill = GridBagConstraints.HORIZONTAL;
        gbc.anchor = GridBagConstraints.WEST;
        gbc.insets = new Insets(10, 20, 0, 20);
        lFailedAtValue.setHorizontalAlignment(SwingConstants.LEADING);
        add(lFailedAtValue, gbc);
        
        // The text indicating why the task has failed
        gbc.gridx = 2;
        gbc.gridy= 2;
        gbc.weightx = 0.0f;
        gbc.weighty = 0;
        gbc.gridheight = 1;
        gbc.insets = new Insets(20, 5, 0, 0);
        gbc.fill = GridBagConstraints.HORIZONTAL;
        gbc.anchor = GridBagConstraints.WEST;
        lFailedDueTo.setHorizontalAlignment(SwingConstants.LEADING);
        add(lFailedDueTo, gbc);
        
        gbc.gridx = 3;
        gbc.gridy= 2;
        gbc.weightx = 1f;
        gbc.gridheight = 1;
        // The reason label spans columns 3 and 4 so long reason texts have room.
        gbc.gridwidth = 2;
        gbc.insets = new Insets(20, 2, 0, 0);
        gbc.fill = GridBagConstraints.HORIZONTAL;
        gbc.anchor = GridBagConstraints.WEST;
        lFailedDueToValue.setHorizontalAlignment(SwingConstants.LEADING);
        // The label stays empty until a machine is selected and refreshReasonForFailure fills it.
        lFailedDueToValue.setText("");
        add(lFailedDueToValue, gbc);
        
        // The text asking the user to select a machine to see the error
        gbc.gridx = 2;
        gbc.gridy = 3;
        gbc.weightx = 1.0f;
        gbc.gridwidth = 2;
        gbc.gridheight = 2;
        gbc.insets = new Insets(10,5,0,0);
        gbc.fill = GridBagConstraints.BOTH;
        gbc.anchor = GridBagConstraints.WEST;
        add(txtSeeRFF, gbc);
    }
    public void displayFailedTaskDetails()
    {
        // The list is about to receive new data with no selection, so reschedule starts disabled
        // until the user selects a machine.
        SMBActions.getInstance().getAction(SMBActions.RESCHEDULETASK).setEnabled(false);
        
        bReschedule.setNextFocusableComponent(SmbGuiInfo.getInstance().getSmbMainFrame().tTabsPanel);
        
        // retrieve the percentage for the progress  at which the task failed
        Integer i = new Integer(SmbGuiInfo.getInstance().getSelectionManager().getSelectedTaskInTree().getFailedProgress());
        lProgressValue.setText(i.toString() + " %");
        
        // Show which machines have failed.. in a list
        liMachines.setListData(SmbGuiInfo.getInstance().getSelectionManager().getSelectedTaskInTree().getFailedMachinesForThisTask());
        logger.log(Level.INFO, "Length of the list values : " + liMachines.getModel().getSize());
        logger.log(Level.INFO, "Selected task in tree : "+SmbGuiInfo.getInstance().getSelectionManager().getSelectedTaskInTree().toString());
        
        // Retrieve the failed time for this task
        if (SmbGuiInfo.getInstance().getSelectionManager().getSelectedTaskInTree().getFailedTime() == null)
        {
            logger.log(Level.SEVERE, "//////// Unable to get the failed time of the task... a null value was found");
            lFailedAtValue.setText("?");
        }
        else
        {
            // The failure time's milliseconds are wrapped in java.sql.Time, whose toString prints
            // only hh:mm:ss, so no date is shown, e.g. "14:05:09".
            java.sql.Time t = new Time(SmbGuiInfo.getInstance().getSelectionManager().getSelectedTaskInTree().getFailedTime().getTime());
            lFailedAtValue.setText(t.toString());
        }
        setVisible(true);
        show();
    }
    
    /** Called when the user has selected a machine in the failed list. Refreshes the Reason for failure (RFF) according
     * to the machine selected, by finding the RFF among the failed machine tasks.
     */
    public void refreshReasonForFailure()
    {
        logger.log(Level.INFO, "Refreshing reason for failure");
        String machineName ;
        try
        {
            // This expects a selection to exist, as the selection listener ensures before calling.
            // A non-Machine item is matched by its toString value instead.
            Machine machine = (Machine)liMachines.getSelectedValue();
            machineName = machine.getName();
        }
        catch(ClassCastException ex)
        {
            machineName = liMachines.getSelectedValue().toString();
        }
        
        boolean found = false;
        // Only the FAILED machine tasks of the selected task are searched, and the loop stops at
        // the first name match. With no match, the reason label keeps its previous text.
        Iterator i = SmbGuiInfo.getInstance().getSelectionManager().getSelectedTaskInTree().getMachineTaskByStatus(Task.FAILED).iterator();
        while (i.hasNext() && !found)
        {
            MachineTask mt = (MachineTask)i.next();
            // Objects.equals tolerates a null machine name on either side without throwing.
            if (Objects.equals(mt.getMachineName(), machineName))
            {
                found = true;
                logger.log(Level.INFO, "Reason for failure: " + mt.getReasonForFailure());
                setReasonForFailure(mt.getReasonForFailure());
            }
        }
    }
    /**
     * Translates a MachineTask failure code into a localized message in the reason label. Several
     * codes share a message. The three system-recommendation codes all show RFFRunningSysReco.
     * NO_CONNECTION, SERVER_MAINTENANCE, the three proxy codes and every unlisted code show
     * RFFNoConnection.
     */
    public void setReasonForFailure(int reasonForFailure)
    {
        switch(reasonForFailure)
        {
            case MachineTask.CANCELED_BY_USER:
                lFailedDueToValue.setText(Resources.STRINGS.get("RFFCanceledByUser"));
                break;
            case MachineTask.COULD_NOT_GET_SYS_RECO:
                lFailedDueToValue.setText(Resources.STRINGS.get("RFFRunningSysReco"));
                break;
            case MachineTask.COULD_NOT_RUN_SYS_RECO:
                lFailedDueToValue.setText(Resources.STRINGS.get("RFFRunningSysReco"));
                break;
            case MachineTask.COULD_NOT_LOAD_SYS_FILE:
                lFailedDueToValue.setText(Resources.STRINGS.get("RFFRunningSysReco"));
                break;
            case MachineTask.COULD_NOT_RUN_UPDATE_RECOS:
                lFailedDueToValue.setText(Resources.STRINGS.get("RFFRunUpdateRecoError"));
                break;
            case MachineTask.COULD_NOT_DOWNLOAD_UPDATE_RECOS:
                lFailedDueToValue.setText(Resources.STRINGS.get("RFFDownloadError"));
                logger.log(Level.INFO, "Failed due to not download updates recos");
                break;
            case MachineTask.COULD_NOT_INSTALL_UPDATE_RECOS: 
                lFailedDueToValue.setText(Resources.STRINGS.get("RFFInstallError"));
                break;
            case MachineTask.COULD_NOT_UNINSTALL_UPDATE_RECOS: 
                lFailedDueToValue.setText(Resources.STRINGS.get("RFFUninstallError"));
                break;
            case MachineTask.NO_CONNECTION: 
                logger.log(Level.INFO, "Failed due to No Connection");
                lFailedDueToValue.setText(Resources.STRINGS.get("RFFNoConnection"));
                break;
            // BACK_LEVEL is shown with the TXT_UTSTitle text rather than an RFF message.
            case MachineTask.BACK_LEVEL: 
                logger.log(Level.INFO, " A uts will be applied, the task failed");
                lFailedDueToValue.setText(Resources.STRINGS.get("TXT_UTSTitle"));
                break;
            case MachineTask.SERVER_MAINTENANCE: 
                logger.log(Level.INFO, "Failed due to server Maintenance");
                lFailedDueToValue.setText(Resources.STRINGS.get("RFFNoConnection"));
                break;
            // A MIME problem reuses the general connecting-error message.
            case MachineTask.MIME_PROBLEM: 
                logger.log(Level.INFO, "Failed due to MIME Problem");
                lFailedDueToValue.setText(Resources.STRINGS.get("MSG_ConnectingError"));
                break;
            case MachineTask.FTP_PROBLEM: 
                logger.log(Level.INFO, "Failed due to ftp problem");
                lFailedDueToValue.setText(Resources.STRINGS.get("RFFFtpProblem"));
                break;
            case MachineTask.PROXY_VALIDATE: 
                logger.log(Level.INFO, "Failed due to proxy validate");
                lFailedDueToValue.setText(Resources.STRINGS.get("RFFNoConnection"));
                break;
            case MachineTask.PROXY_RETRIEVAL: 
                lFailedDueToValue.setText(Resources.STRINGS.get("RFFNoConnection"));
                break;
            case MachineTask.PROXY_EVALUATION: 
                lFailedDueToValue.setText(Resources.STRINGS.get("RFFNoConnection"));
                break;
            
            // Any code not listed above falls back to the no-connection message, so the label
            // always receives some text.
            default:
                lFailedDueToValue.setText(Resources.STRINGS.get("RFFNoConnection"));
                break;
        }
    }
}
