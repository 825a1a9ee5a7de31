/*
 * Builds a bordered Swing panel that lists the updates of the selected task for this machine,
 * under a heading label, inside a scroll pane. displayInstalledUpdatesPanel rebuilds the whole
 * panel: it adds the heading, calls addUpdates only when SmGuiInfo has a selected task, then wraps
 * pUpdates in a new scroll pane. addUpdates clears and refills pUpdates with one row per update
 * and marks updates whose diskette was created as partially installed. The selected task in the
 * SmGuiInfo singleton and the reused pUpdates panel are the shared state.
 */
package com.ibm.uc.gui.sm;

import com.ibm.uc.gui.model.sm.SmGuiInfo;
import com.ibm.uc.gui.utility.Resources;
import com.ibm.uc.gui.utility.UcJLabel;
import com.ibm.uc.gui.utility.UcJPanel;
import com.ibm.uc.log.UCLog;
import com.ibm.uc.util.NUpdate;
import com.ibm.uc.util.UcSdk;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.BorderFactory;
import javax.swing.JScrollPane;
import javax.swing.SwingConstants;
import javax.swing.border.EtchedBorder;

public class InstalledUpdatesPanel extends UcJPanel {
	
	private static final Logger logger = UCLog.logger;
 String[] sUpdates ={"IBM Thinkpad T20 Bios Update IZET29WW","IBM Thinkpad T20 Modem Update IZET29WW","IBM Thinkpad T20 Video Update IZET29WW"};
	
	UcJLabel lUpdatesInstalled = new UcJLabel (Resources.STRINGS.get("MSG_InstalledUpdates"));
	/**
	 * Kept for the panel's lifetime; addUpdates clears it first so rows from an earlier call do
	 * not pile up.
	 */
	UcJPanel pUpdates=new UcJPanel();
	 /**
	  * Replaced by a new scroll pane on each displayInstalledUpdatesPanel call; the old one is
	  * dropped by removeAll.
	  */
	 JScrollPane spUpdates;
	 
	 
	 
	 
 	public InstalledUpdatesPanel(){
 	
           
		 // The grid cells and weights set in displayInstalledUpdatesPanel take effect only under
		 // this GridBagLayout.
		 this.setLayout(new GridBagLayout());
		 
		 
		//setting border for InstalledUpdatesPanel
		  this.setBorder(BorderFactory.createEtchedBorder(EtchedBorder.LOWERED)); 
		              
		  
 	}
	/**
	 * Affects only the heading label; update labels built later by addUpdates are not changed
	 * here.
	 */
	public void setNotFocusForComponents(){
	  	lUpdatesInstalled.setGetsTheFocus(false);
	  	
	}     
	  

	 //method to display the installed updates panel
	 public void displayInstalledUpdatesPanel(){
  
		 // Clearing first lets this method run again without stacking a second heading and scroll
		 // pane.
		 this.removeAll();
		 logger.log(Level.INFO,"GUI *** Displaying installed udates panel");
		 
          
           //creating the constraints object
           GridBagConstraints gbc = new GridBagConstraints ();
           
           // labels updates installed
             	   gbc.gridx = 1;
              	 gbc.gridy =2;
              	 gbc.weightx = 1;
              	 gbc.gridwidth=3;
              	gbc.fill = GridBagConstraints.BOTH;
              	gbc.insets = new Insets(80, 90,0 , 85);
              	 this.add(lUpdatesInstalled,gbc);
              	 
              	 
              	      
             
              	// addUpdates reads the selected task without a null check, so it runs only when a
              	// task exists. With no task, pUpdates keeps whatever rows it already holds.
              	if (SmGuiInfo.getInstance().getSelectedTask()!=null){
              	         this.addUpdates();  //add the updates by calling addUpdates method
             }
              	
             //create a JScroll pane and add it to the InstalledUpdatesPanel
                spUpdates = new JScrollPane(pUpdates,JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED,JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
            	   // The same constraints object is reused: every field the scroll pane needs is
            	   // set again, and gridwidth goes from 3 to 4.
            	   gbc.gridx = 1;
               	 gbc.gridy =4;
               	 gbc.weightx = 1;
               	 gbc.weighty=1;
               	 gbc.gridheight=3;
               	 gbc.gridwidth=4;
               	gbc.insets = new Insets(30, 100,80 , 150);
               	gbc.fill = GridBagConstraints.BOTH;
               	 this.add(spUpdates,gbc);
               	 
             
 
	 }
	   
	 
	 public void addUpdates() {
		   
		   pUpdates.removeAll();
		   // A fresh GridBagLayout is set on each refill before rows are added with gbc2.
		   pUpdates.setLayout(new GridBagLayout());
		   logger.log(Level.SEVERE,"**** Adding updates to the InstalledUpdates Panel");
		   
		   
		   
		   //create a gbc object to hold the updates 
		   GridBagConstraints gbc2 = new GridBagConstraints ();
		
		   // An empty update set response adds no rows and only logs the task name and ID.
		   if (SmGuiInfo.getInstance().getSelectedTask().getMachineTask(UcSdk.getInstance().getThisMachineName()).getUpdateSetResponse().size()>0){
		   
		   
		  
		   NUpdate[] updatesToAdd=new NUpdate[SmGuiInfo.getInstance().getSelectedTask().getMachineTask(UcSdk.getInstance().getThisMachineName()).getUpdateSetResponse().size()];
		   // This replaces the array made on the line above, so the loop bound is the length of
		   // the returned array, not the response size.
		   updatesToAdd=SmGuiInfo.getInstance().getUpdatesOfUpdatesIds(  SmGuiInfo.getInstance().getSelectedTask().getMachineTask(UcSdk.getInstance().getThisMachineName()).getUpdateSetResponse());
		   
		   
			
		   logger.log(Level.INFO,"GUI ====  updatessetresponse....not null, Updates to add to the installed updates panel : "+updatesToAdd.length);
		
		   
		   for (int k=0;k<updatesToAdd.length; k++){
			   
			   logger.log(Level.FINE,"Update to add : "+k+" "+ updatesToAdd[k].getUpdateName());
		   
		   final NUpdate updateFinal=updatesToAdd[k];
   	   gbc2.gridx = 2;
       	 // Rows start at 1: the third update (k=2) goes in row 3, column 2.
       	 gbc2.gridy =k+1;
       	 gbc2.weightx = 1;
         	gbc2.fill = GridBagConstraints.HORIZONTAL;
         	gbc2.insets = new Insets(5, 25,0 , 0);
         	
         	 String sUpdateName=updatesToAdd[k].getUpdateName();
         	  
         	  UcJLabel lUpdate= new UcJLabel(sUpdateName);
         	  pUpdates.add(lUpdate,gbc2);  //add the update
         	  
         	//***check if the update is partially installed
				if (updateFinal.isDisketteCreated()){
					logger.log(Level.INFO,"The update is partially instaled");
						// The marker sits on the same row, in column 3, right-aligned. It keeps
						// the insets set for the name label.
						UcJLabel lPartiall=new UcJLabel (Resources.STRINGS.get("TXT_PartiallInstalled"),false,SwingConstants.RIGHT);
						gbc2.gridx = 3;
	                 	gbc2.gridy =k+1;
	                 	gbc2.weightx = 1;
	                 	gbc2.fill = GridBagConstraints.HORIZONTAL;
	                 	pUpdates.add(lPartiall,gbc2);
						}
   	  
         	  
		   }
		   }else{
			   logger.log(Level.INFO,"Selected task name:  "+SmGuiInfo.getInstance().getSelectedTask().getTaskName());
			   logger.log(Level.INFO,"No updates inthe set response, selected task id:  "+SmGuiInfo.getInstance().getSelectedTask().getTaskID());
		   }

          
           
		}

  			   
		  
		   
	 
	 
 }
