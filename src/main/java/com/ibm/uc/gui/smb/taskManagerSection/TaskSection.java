package com.ibm.uc.gui.smb.taskManagerSection;

import com.ibm.uc.gui.model.smb.SmbGuiInfo;
import com.ibm.uc.gui.smb.smbMainFrame;
import com.ibm.uc.gui.utility.Resources;
import com.ibm.uc.gui.utility.SMBColor;
import com.ibm.uc.gui.utility.UcJPanel;
import com.ibm.uc.log.UCLog;

import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.BoxLayout;

/**
 * creates the section that contains the status panel and the task header
 * as well. If the root (servers node) is selected , then this section contains
 * the status panel and if a server is selected, then contains the task header
 * panel
 */
public class TaskSection extends UcJPanel implements FocusListener{

	private static final Logger logger = UCLog.logger;

	public TaskStatusPanel pStatus = new TaskStatusPanel();
	
	public FailedTaskDetails pFailedTask = new FailedTaskDetails();
	
	public FinishedTaskDetails pFinishedTask = new FinishedTaskDetails();
	
	public NewTask pNewTask = new NewTask();
	
	public RunningProgressStatus pRunningProgress = new RunningProgressStatus();
	
	public CancelingTask pCancelingTask = new CancelingTask();
	
	public TaskDetails pTaskDetails = new TaskDetails();
	
	public TaskHeaderPanel pTaskHeader;
	
	public TaskManagerDefaultPanel pTaskDefault = new TaskManagerDefaultPanel();
	
	
	
	/**
	 * creates the section that contains the status panel and the task header
	 * as well. If the root (servers node) is selected , then this section contains
	 * the status panel and if a server is selected, then contains the task header
	 * panel
	 */
	public TaskSection(){
		//set the background color for this section
		setBackground( SMBColor.getWindowColor() );
	
		//--- taskManagerSection needs to have this layout to make x,y size of
		//--- the components smaller, since we need the two panels (statusPanel,
		//--- and taskHeaderPanel) one in top of the other
		setLayout( new BoxLayout( this, BoxLayout.Y_AXIS) );

		addFocusListener(this);
		
		// Built here rather than at the field so it comes after this panel's focus listener is
		// registered.
		pTaskHeader = new TaskHeaderPanel();
		// BoxLayout stacks children in add order. Only pTaskDefault starts visible, and every
		// other panel is added hidden.
		add(pTaskDefault);
		add(pStatus);
		pStatus.setVisible(false);
		add(pTaskHeader);
		pTaskHeader.setVisible(false);
		add(pTaskDetails);
		pTaskDetails.setVisible(false);
		add(pNewTask);
		pNewTask.setVisible(false);
		add(pFinishedTask);
		pFinishedTask.setVisible(false);
		add(pFailedTask);
		// The setVisible calls are not paired with the add calls next to them, but every panel
		// after pTaskDefault ends up hidden.
		pRunningProgress.setVisible(false);
		add(pCancelingTask);
		pFailedTask.setVisible(false);
		add(pRunningProgress);
		pCancelingTask.setVisible(false);
		
		
	
		
	}
	
	public UcJPanel getStatusPanel(){
		return pStatus;
	}


	
	public void focusGained(FocusEvent focusEvent){
        //here we must test what component should get the focus when this
        //master panel gets it
		logger.log(Level.INFO,"task section has gained the focus" ); //$NON-NLS-1$
        // The default page gets focus only while the root node is selected and the header is not
        // in new-task or reschedule mode. Otherwise the header gets it.
        if(SmbGuiInfo.getInstance().getSelectionManager().getIsRootNodeSelected() &&
           (smbMainFrame.pTaskSection.pTaskHeader.getTitle() != Resources.STRINGS.get("TXT_SchedulingNewTask")) &&  //$NON-NLS-1$
           (smbMainFrame.pTaskSection.pTaskHeader.getTitle() != Resources.STRINGS.get("WORD_ReScheduler"))){ //$NON-NLS-1$
            
        	logger.log(Level.INFO, "taskDefault will request the focus");
        	setNextFocusableComponent(pTaskDefault);
            pTaskDefault.requestFocus();
            }else{
                //this panel gets the focus 
            	logger.log(Level.INFO, "taskHeader will request the focus");
                // The header passes focus to its name field only if it has that field's focus
                // listener registered.
                pTaskHeader.requestFocus();
            }
    }


    public void focusLost(FocusEvent focusEvent){
    	
    }
}
