package com.ibm.uc.gui.smb.taskManagerSection;

import com.ibm.uc.gui.model.smb.SMBActions;
import com.ibm.uc.gui.model.smb.SmbGuiInfo;
import com.ibm.uc.gui.utility.Resources;
import com.ibm.uc.gui.utility.UcJButton;
import com.ibm.uc.gui.utility.UcJLabel;
import com.ibm.uc.gui.utility.UcJPanel;
import com.ibm.uc.gui.utility.UcJScrollPane;
import com.ibm.uc.gui.utility.UcJTextField;
import com.ibm.uc.gui.utility.UpdateCheckBox;
import com.ibm.uc.log.UCLog;
import com.ibm.uc.util.MachineTask;
import com.ibm.uc.util.Task;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Date;
import java.util.Iterator;
import java.util.Set;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.BorderFactory;
import javax.swing.JList;
import javax.swing.border.EtchedBorder;

public class FinishedTaskDetails extends UcJPanel {
	private final static Logger logger = UCLog.logger;
	
	UcJLabel lFinishedAt = new UcJLabel( Resources.STRINGS.get("TXT_FinishedAt"));
	UcJLabel lElapsedTime = new UcJLabel( Resources.STRINGS.get("TXT_ElapsedTime"));
	UcJLabel lMachinesAssociated = new UcJLabel( Resources.STRINGS.get("TXT_AssociatedMachines"));
	UcJLabel lRemoveDetails = new UcJLabel( Resources.STRINGS.get("TXT_RemoveDetails"),false , Resources.FONT_SMALLER);

	JList liMachines;
	UcJTextField tfFinishedAt = new UcJTextField();
	UcJTextField tfElapsedTime = new UcJTextField();
	UcJButton bRemove = new UcJButton( SMBActions.getInstance().getAction(SMBActions.REMOVE_TASK)); 
	
	boolean bDrawNextButtonPanel=false;
	public static UcJButton bNext=null;
	
	GridBagConstraints gbc2= new GridBagConstraints();
	
	
	UcJPanel pUpdates= new UcJPanel();//container for title, update list
	
	public final static int ABSISA_MACHINE=0;
	public final static int ABSISA_MACHINETASK=1;
	
	private int ORDENADA_ALL=0;
	
	public FinishedTaskDetails(){
	}
	
		
		/**adds the check box to the update grid at the given position**/
		
		private void addElementtoGrid(UpdateCheckBox chUpdate, int gridX, int gridY){
	    	logger.log(Level.FINE, "adding update to grid.. "+chUpdate.getDescription()+" gridx :"+ gridX+" gridy "+ gridY );

			gbc2.gridx=gridX; //layout definition. we can pass a different y value depending on the update situation (no updates, downloaded...).
			gbc2.gridy=gridY;
			gbc2.weightx=1;
			gbc2.gridwidth=2; 
			gbc2.fill=GridBagConstraints.NONE;
			gbc2.anchor=GridBagConstraints.WEST ;
			pUpdates.add(chUpdate,gbc2);
		    
			
		}

		
	    private void addMachineTasktoPanel(MachineTaskUpdateSelected mtr){ //add a checkbox with the machine data to the pUpdates panel
	    	
	    	// addElementtoGrid never sets insets, so each caller sets them first: no indent for a
	    	// machine row, 20 pixels for an update row.
	    	gbc2.insets = new Insets(0, 0, 0, 0);
	    	addElementtoGrid(mtr.getMachineCheckBox(), ABSISA_MACHINE, ORDENADA_ALL);
	    	
	    	// actions 2 and 3 keep the machine box disabled
	    	if ((SmbGuiInfo.getInstance().getSelectionManager().getSelectedTaskInTree().getAction()==Task.INSTALL_UPDATES)||
	    		(SmbGuiInfo.getInstance().getSelectionManager().getSelectedTaskInTree().getAction()==Task.UNINSTALL_UPDATES)){

	    			logger.log(Level.INFO, "machine box should be disabled");
	    			mtr.getMachineCheckBox().getButton().setEnabled(false);
	    	}
	    	else{
	    		mtr.getMachineCheckBox().getButton().setEnabled(true);

	    	}
	    	
	    	// ORDENADA_ALL is the shared row counter: each machine takes one row, then each
	    	// non-null update or the up-to-date label takes one more. For example, two machines
	    	// with three updates each fill rows 0 to 7 and leave the counter at 8.
	    	ORDENADA_ALL++;
	    	
		}
	    
	    private void addUpdatetoMachineTasktoPanel(MachineTaskUpdateSelected mtr){ //add the updates of mtr in a panel. 
	    	
	    	UpdateCheckBox[] chupdatesFinished=mtr.getUpdateCheckBoxes();
 
	    	UcJLabel lUpToDate=new UcJLabel(Resources.STRINGS.get("TXT_MachineUpToDate"));
	    	
	    		
	    	    
				if (chupdatesFinished!=null){	 					
					// One machine with a non-null update array is enough to show the Next panel,
					// even if every entry is null.
					bDrawNextButtonPanel=true;
		 			for (int k=0;k<chupdatesFinished.length;k++){
		 				
		 				if (chupdatesFinished[k]!=null){
		 					
		 					gbc2.insets = new Insets(0, 20, 0, 0);
		 					addElementtoGrid(chupdatesFinished[k], ABSISA_MACHINETASK, ORDENADA_ALL);
		 					ORDENADA_ALL++;
		 					
		 				}
				 			  
				 	}   
			    }
				else if(chupdatesFinished==null){ //no updates: the machine is up to date
						logger.log(Level.INFO, "Machine up to date");
						gbc2.gridx=ABSISA_MACHINETASK; //layout definition. we can pass a different y value depending on the update situation (no updates, downloaded...).
						gbc2.gridy=ORDENADA_ALL;
						
						// gridwidth and fill differ from addElementtoGrid's values; that method
						// resets both, so these do not leak into later rows.
						gbc2.gridwidth=1;
						gbc2.weightx=1.0;
						gbc2.insets = new Insets(0, 20, 0, 0);
						gbc2.fill=GridBagConstraints.BOTH;
						gbc2.anchor=GridBagConstraints.WEST ;
						
						pUpdates.add(lUpToDate,gbc2);
						
						ORDENADA_ALL++;
				}
				
			
			
		}
	    
	    
	    /**
	     * Draws the machine and the Updates selected in an Update Tree.
	     * The machine name is shown and the updates are indented under it
	     * @param mtr the machine task whose updates are drawn
	     */
	    public void drawMachineTasks(MachineTaskUpdateSelected mtr){
	    	logger.log(Level.INFO, "Machine name: "+mtr.getMachineName());
	    	

	    	addMachineTasktoPanel(mtr);	
	    	addUpdatetoMachineTasktoPanel(mtr);	    	
	    	
	    }
	    
	    public void displayFinishedTaskDetails(){
	    	
	    	/**first of all, clear the selected machine tasks**/
	    	SmbGuiInfo.getInstance().getSelectionManager().getSelectedMachineTaskUpdateSelectedSet().clear();
	    	bDrawNextButtonPanel=false;
	    	
	    	this.setLayout(new BorderLayout());
		 	this.setBorder(new EtchedBorder(EtchedBorder.LOWERED));	
		 	// Clears the previous scroll pane and bottom bar so repeated calls do not stack
		 	// components.
		 	this.removeAll();
		 	
		 	pUpdates=new UcJPanel();
		 	pUpdates.setLayout(new GridBagLayout());
		 	pUpdates.removeAll();
		 	// Rows restart at 0 for the new pUpdates panel.
		 	ORDENADA_ALL=0;
		 	
		 	
		 	// This local shadows the field gbc2, so the next-button layout below starts from fresh
		 	// defaults, while drawMachineTasks keeps writing through the field with whatever
		 	// values earlier rows left in it.
		 	GridBagConstraints gbc2= new GridBagConstraints();
		 	/** machine tasks of the selected task with status 3 are the finished ones */
		 	Task taskSelected = SmbGuiInfo.getInstance().getSelectionManager().getSelectedTaskInTree();
		 	Set machinesFinished = taskSelected.getMachineTaskByStatus(Task.FINISHED);
		 	
		 
		 	
		 	for ( Iterator i= machinesFinished.iterator() ; i.hasNext();){ //register and draw each finished machine task
		 		
		 		MachineTaskUpdateSelected mtr = new MachineTaskUpdateSelected((MachineTask) i.next());
		 		
		 		SmbGuiInfo.getInstance().getSelectionManager().addMachineTaskUpdateSelected(mtr);
		 		
		 		drawMachineTasks(mtr);
		 	}
		 	

			UcJPanel pNextButton=new UcJPanel();
			
			// Actions 2 and 3 never get a Next panel; they also keep the machine check boxes
			// disabled.
			if ( (SmbGuiInfo.getInstance().getSelectionManager().getSelectedTaskInTree().getAction()!=Task.INSTALL_UPDATES)&&
				 (SmbGuiInfo.getInstance().getSelectionManager().getSelectedTaskInTree().getAction()!=Task.UNINSTALL_UPDATES)&&
				 (bDrawNextButtonPanel==true)){

				gbc2.gridx=ABSISA_MACHINE; //layout definition. we can pass a different y value depending on the update situation (no updates, downloaded...).
				// The row index is bumped here and again before pNextButton is added; only the
				// second value reaches pUpdates, and GridBagLayout gives the skipped empty row no
				// height.
				gbc2.gridy=++ORDENADA_ALL;
				gbc2.weightx=1;
				gbc2.gridwidth=2; 
				gbc2.insets = new Insets(0, 0, 0, 0);
				pNextButton.setLayout( new GridBagLayout());
				UcJLabel bNextlabel=new UcJLabel("",false,Resources.FONT_SMALLER);
				// Action 0 leads to download; every other action shown here leads to install.
				if( SmbGuiInfo.getInstance().getSelectionManager().getSelectedTaskInTree().getAction()==Task.LIST_UPDATES){
					bNextlabel.setText(Resources.STRINGS.get("TXT_SelectUpdatesToDwn"));
				}
				else{
					bNextlabel.setText(Resources.STRINGS.get("TXT_ChooseUpdatesToInstall"));
				}
					
				bNext= new UcJButton(Resources.STRINGS.get("TXT_NextAction"));
				// bNext is static and is replaced by a new disabled button on each call.
				bNext.setEnabled(false);
				bNext.addActionListener(new ActionListener(){
				    public void actionPerformed (ActionEvent e){
				    	logger.log(Level.INFO, "Next Button Action");
				  	
				    	Task taskSelected = SmbGuiInfo.getInstance().getSelectionManager().getSelectedTaskInTree();
				    	
			    		// Action 0 goes on to download and action 1 to install; other actions do
			    		// nothing here.
			    		switch(taskSelected.getAction()){
			    		
				    	case Task.LIST_UPDATES : //list updates: the selection of the updates was done. change the panels in the frame
				    		logger.log(Level.INFO, "List Updates --> Download");
				    		SMBActions.getInstance().getAction(SMBActions.DOWNLOAD_UPDATES).getCommand().execute();
				    		break;
				    	case Task.DOWNLOAD_UPDATES: //download updates
				    		logger.log(Level.INFO, "Download Updates --> Install");
				    		SMBActions.getInstance().getAction(SMBActions.INSTALL_UPDATES).getCommand().execute();
				    		break;	    		
				    	case Task.INSTALL_UPDATES: //install updates: the next button isn't shown for this action
				    		logger.log(Level.INFO, "Install Updates");
				    		break;
				    	default:
				    		break;
			    		}
					
				    }
				});
				gbc2.gridx=0;
				gbc2.gridy=0;
				gbc2.fill=GridBagConstraints.BOTH;
				gbc2.weightx=1;
				gbc2.gridwidth=GridBagConstraints.REMAINDER ;	
				pNextButton.add(bNextlabel, gbc2);
				gbc2.gridx=0;
				gbc2.gridy=1;
				gbc2.gridwidth=GridBagConstraints.REMAINDER ;
				gbc2.anchor= GridBagConstraints.EAST;
				gbc2.fill=GridBagConstraints.NONE;
				// The top and right insets separate the button from the label and from the panel
				// edge.
				gbc2.insets = new Insets(10, 0, 0, 10);
				pNextButton.add(bNext, gbc2); //y =1, because it's put below the label

				gbc2.gridx=0;
				gbc2.gridy=++ORDENADA_ALL;
				gbc2.weightx=1;
				gbc2.gridwidth=2; 
				gbc2.fill=GridBagConstraints.NONE;
				gbc2.insets = new Insets(0, 0, 0, 0);
				pUpdates.add(pNextButton, gbc2);
			}
			else{
				pUpdates.remove(pNextButton);
			}
		 	
		 	UcJPanel pDown= new UcJPanel();
		 	pDown.setLayout( new FlowLayout(FlowLayout.RIGHT) );
		 	pDown.setBorder(BorderFactory.createEtchedBorder(EtchedBorder.LOWERED));
		 	pDown.add(lRemoveDetails);
		 	pDown.add(bRemove);
		 	bRemove.setNextFocusableComponent(SmbGuiInfo.getInstance().getSmbMainFrame().tTabsPanel);

			UcJScrollPane pScrollUpdates = new UcJScrollPane(pUpdates);

		    this.add(pScrollUpdates,BorderLayout.CENTER);
		    this.add(pDown,BorderLayout.SOUTH);

	    	
	    }
	    
	    
	    
	   public  FinishedTaskDetails(Task task){
		   
	    }

	    
	    public void setValues(){
	      	
	    	// The elapsed milliseconds are wrapped in a Date; hours and minutes are derived from its
	    	// millisecond value.
	    	Date elapsedTime = new Date((SmbGuiInfo.getInstance().getSelectionManager().getSelectedTaskInTree().getFinishedTime().getTime()-SmbGuiInfo.getInstance().getSelectionManager().getSelectedTaskInTree().getStartTime().getTime()));
	     
	    	tfElapsedTime = new UcJTextField();
			tfElapsedTime.setText((new StringBuffer(String.valueOf( (elapsedTime.getTime()/3600000) ))).append(" : " ).append((elapsedTime.getTime()/60000)%60).toString());
			// Minutes are appended without padding, so 9:05 shows as "9: 5".
			tfFinishedAt.setText((new StringBuffer(String.valueOf( (SmbGuiInfo.getInstance().getSelectionManager().getSelectedTaskInTree().getFinishedTime().getHours()) ))).append(": ").append(SmbGuiInfo.getInstance().getSelectionManager().getSelectedTaskInTree().getFinishedTime().getMinutes()).toString());
				
		}
		
	}
