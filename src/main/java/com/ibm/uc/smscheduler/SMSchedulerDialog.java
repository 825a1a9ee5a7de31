/*
 * Shows a fixed-size dialog where the user picks how often the SM meter update runs, from seven
 * mutually exclusive radio buttons. The constructor reads the stored frequency through an
 * SMScheduler, preselects the matching button and lays everything out on a GridBagLayout.
 * actionPerformed keeps rbselected in step with the clicked button. OK writes that value and
 * today's date to the scheduler file, Cancel closes without writing anything, and Help opens the
 * scheduler help page.
 */
package com.ibm.uc.smscheduler;

import com.ibm.uc.gui.model.sm.SmGuiInfo;
import com.ibm.uc.gui.utility.Resources;
import com.ibm.uc.gui.utility.UcJButton;
import com.ibm.uc.gui.utility.UcJDialog;
import com.ibm.uc.gui.utility.UcJLabel;
import com.ibm.uc.gui.utility.UcJPanel;
import com.ibm.uc.gui.utility.UcJRadioButton;

import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.ButtonGroup;
import javax.swing.SwingConstants;

////
// <program name="SMSchedulerDialog">
//     <description>
//     This class manages interface for generation of the GUI scheduler
//     </description>
////
public class SMSchedulerDialog extends UcJDialog implements ActionListener
{
	// Variable contains group of radio buttons for scheduler
	ButtonGroup group;
	
	// Variable contains radio button for every week frequency
	UcJRadioButton rbEveryWeek;
	
	// Variable contains radio button for every two weeks frequency
	UcJRadioButton rbOncEveryTwoWeeks;
	
	// Variable contains radio button for every three weeks frequency
	UcJRadioButton rbOncEveryThreeWeeks;
	
	// Variable contains radio button for every month frequency
	UcJRadioButton rbEachMonth;
	
	// Variable contains radio button for every two months frequency
	UcJRadioButton rbOncEveryTwoMonths;
	
	// Variable contains radio button for every three months frequency
	UcJRadioButton rbOncEveryThreeMonths;
	
	// Variable contains radio button for never run scheduled process
	UcJRadioButton rbNeverRun;
	
	// Variable cmdOK contains the button OK
    UcJButton cmdOK;
    
	// Variable cmdCancel contains the button Cancel
    UcJButton cmdCancel;
	
	// Variable cmdHelp contains the button Help
    UcJButton cmdHelp;
    
	//Variable SchedFreqLabel contains the label to use as description for the option
	// Scheduler Frequency
	UcJLabel SchedFreqLabel;
	
	// Variable contains frequency time of scheduler execution
	String rbselected;
	
	// Variable contains the scheduler that reads and stores the settings
	SMScheduler m_Scheduler; 
	
    /**
     * The scheduler settings are read once here, when the dialog is built, so a dialog that is
     * kept open does not see later changes to the file.
     */
    public SMSchedulerDialog(Frame owner, boolean modal) 
	{
        super(owner, modal);
        setTitle(Resources.STRINGS.get("TXT_SchedulerDialogTitle"));
        getContentPane().setLayout(new GridBagLayout());
        setSize(400,300);    
        setResizable(false);
        
        Toolkit tk = Toolkit.getDefaultToolkit();
        Dimension d = tk.getScreenSize();
        // Centers the dialog on the screen, which relies on setSize having run first; for example,
        // a 1920x1080 screen and a 400x300 dialog give a location of (760, 390).
        setLocation(((d.width - getWidth())/2), ((d.height - getHeight())/2));
        
        UcJPanel panelBottom = new UcJPanel();
        
        // The SMScheduler constructor loads scheduler.properties and only logs a missing or
        // unreadable file, so the properties are then empty and getFrequencyProperty returns the
        // never-run code.
        m_Scheduler = new SMScheduler();
       
        rbEveryWeek = new UcJRadioButton(Resources.STRINGS.get("TXT_SchedulerRadioButton1")
		,false, Resources.FONT_SMALL,false);
        
        rbOncEveryTwoWeeks = new UcJRadioButton(Resources.STRINGS.get("TXT_SchedulerRadioButton2")
	    ,false, Resources.FONT_SMALL,false);
        
        rbOncEveryThreeWeeks = new UcJRadioButton(Resources.STRINGS.get("TXT_SchedulerRadioButton3")
	    ,false, Resources.FONT_SMALL,false);
        
        rbEachMonth = new UcJRadioButton(Resources.STRINGS.get("TXT_SchedulerRadioButton4")
	    ,false, Resources.FONT_SMALL,false);
        
        rbOncEveryTwoMonths = new UcJRadioButton(Resources.STRINGS.get("TXT_SchedulerRadioButton5")
	    ,false, Resources.FONT_SMALL,false);
        rbOncEveryThreeMonths = new UcJRadioButton(Resources.STRINGS.get("TXT_SchedulerRadioButton6")
	    ,false, Resources.FONT_SMALL,false);

        rbNeverRun = new UcJRadioButton(Resources.STRINGS.get("TXT_SchedulerRadioButton7")
	    ,false, Resources.FONT_SMALL,false);
       
        String sfrequency = m_Scheduler.getFrequencyProperty();

        // setSelected does not fire an ActionEvent, so rbselected is set directly from the stored
        // value; pressing OK without clicking any button writes that same string back.
        rbselected = sfrequency;
        if (sfrequency.equals(SMScheduler.sEveryWeek))
        {
           rbEveryWeek.setSelected(true);
        }
        else if (sfrequency.equals(SMScheduler.sOncEveryTwoWeeks))
        {
           rbOncEveryTwoWeeks.setSelected(true);
        }  
        else if (sfrequency.equals(SMScheduler.sOncEveryThreeWeeks))
        {
           rbOncEveryThreeWeeks.setSelected(true);
        }
        else if (sfrequency.equals(SMScheduler.sEachMonth))
        {
           rbEachMonth.setSelected(true);
        }
        else if (sfrequency.equals(SMScheduler.sOncEveryTwoMonths))
        {
           rbOncEveryTwoMonths.setSelected(true);
        }  
        else if (sfrequency.equals(SMScheduler.sOncEveryThreeMonths))
        {
           rbOncEveryThreeMonths.setSelected(true);
        }  
        else
        {
           // Reached for the never-run code and for any stored string that matches none of the six
           // period codes.
           rbNeverRun.setSelected(true);
        }
        
        // The group keeps at most one button selected; exactly one was selected above, so exactly
        // one starts selected.
        group = new ButtonGroup();
        group.add(rbEveryWeek);
        group.add(rbOncEveryTwoWeeks);
        group.add(rbOncEveryThreeWeeks);
        group.add(rbEachMonth);
        group.add(rbOncEveryTwoMonths);
        group.add(rbOncEveryThreeMonths);
        group.add(rbNeverRun);
        
        cmdOK = new UcJButton(Resources.STRINGS.get("WORD_OK")); 
        cmdCancel = new UcJButton(Resources.STRINGS.get("WORD_Cancel"));                
        cmdHelp = new UcJButton(Resources.STRINGS.get("WORD_Help"));
       
        // All ten controls share this dialog as listener, and actionPerformed tells them apart by
        // their source.
        cmdOK.addActionListener(this);
        cmdCancel.addActionListener(this);
        cmdHelp.addActionListener(this);
        
        // Add listeners for selection of the radio buttons
        rbEveryWeek.addActionListener(this);
        rbOncEveryTwoWeeks.addActionListener(this);
        rbOncEveryThreeWeeks.addActionListener(this);
        rbEachMonth.addActionListener(this);
        rbOncEveryTwoMonths.addActionListener(this);
        rbOncEveryThreeMonths.addActionListener(this);
        rbNeverRun.addActionListener(this);
       
        SchedFreqLabel = new UcJLabel(Resources.STRINGS.get("TEXT_Frequency")+ " :");
    
        cmdOK.setHorizontalAlignment(SwingConstants.TRAILING);
        cmdCancel.setHorizontalAlignment(SwingConstants.TRAILING);
        cmdHelp.setHorizontalAlignment(SwingConstants.TRAILING);
        
        GridBagConstraints gbc = new GridBagConstraints();
        
        // The frequency label sits in row 1 across two columns. The radio buttons fill column 2,
        // rows 2 to 8, anchored northwest, and the button panel takes row 9 from column 1 across
        // two columns, anchored northeast. The 0.5 weights share spare space between rows and
        // columns.
        gbc.gridx = 0;
        gbc.gridy = 1;
        gbc.gridheight = 1;
        gbc.gridwidth = 1;
        gbc.weightx = 0.5;
        gbc.weighty = 0.5;
        
        gbc.gridwidth = 2;
        
        getContentPane().add(SchedFreqLabel, gbc);
        
        gbc.gridwidth = 1;
        gbc.gridx = 2;
        gbc.gridy = 2;
        gbc.anchor = GridBagConstraints.NORTHWEST;
      	
        getContentPane().add(rbEveryWeek, gbc);
        
        gbc.gridy = 3;
        getContentPane().add(rbOncEveryTwoWeeks, gbc);
        
        gbc.gridy = 4;
        getContentPane().add(rbOncEveryThreeWeeks, gbc);
        
        gbc.gridy = 5;
       	getContentPane().add(rbEachMonth, gbc);
       
        gbc.gridy = 6;
    	getContentPane().add(rbOncEveryTwoMonths, gbc);
    	
        gbc.gridy = 7;
    	getContentPane().add(rbOncEveryThreeMonths, gbc);
      
        gbc.gridy = 8;
        getContentPane().add(rbNeverRun, gbc);
          
        gbc.gridx = 1;
        gbc.gridy = 9;
        gbc.gridwidth = 2;
              
        panelBottom.add(cmdOK);
        panelBottom.add(cmdCancel);
        panelBottom.add(cmdHelp);
        
        gbc.anchor = GridBagConstraints.NORTHEAST;
        
        getContentPane().add(panelBottom, gbc);
     
     }

	////
    // <function name="actionPerformed">
    //     <description>
    //     This method manages events in the GUI controls
    //     </description>
    //     <parameters>
    //     <parameter name="actionEvent">
    //		<description>
    //		The action listener event generated 
    //		</description>
    //		<value>Action Listener event
    //		</value>
    //		</parameter>
    //     </parameters>
    //     <return>
    //		 None
    //     </return>
    ////
    public void actionPerformed(ActionEvent actionEvent) 
	{
       System.out.println(actionEvent.getSource());
       // Sources are compared by identity against the fields, so only these exact component
       // instances are matched.
       if (actionEvent.getSource() == rbEveryWeek)
	   {
          rbselected = SMScheduler.sEveryWeek;
       }
       else if (actionEvent.getSource() == rbOncEveryTwoWeeks)
	   {
          rbselected = SMScheduler.sOncEveryTwoWeeks;
	   }
       else if (actionEvent.getSource() == rbOncEveryThreeWeeks)
	   {
          rbselected = SMScheduler.sOncEveryThreeWeeks;   
	   }
	   else if (actionEvent.getSource() == rbEachMonth)
	   {
    	   rbselected = SMScheduler.sEachMonth;
       }
	   else if (actionEvent.getSource() == rbOncEveryTwoMonths)
	   {
          rbselected = SMScheduler.sOncEveryTwoMonths;
	   }
	
       else if (actionEvent.getSource() == rbOncEveryThreeMonths)
	   {
           rbselected = SMScheduler.sOncEveryThreeMonths;
	   }
       else if (actionEvent.getSource() == rbNeverRun)
	   {
           rbselected = SMScheduler.sNeverRun;
	   }
	  else if (actionEvent.getSource() == cmdOK)
	  {
	     // Each setter saves the whole file, so OK writes it twice. Because the last run date is
	     // reset to today, the new period is counted from the day OK is pressed: with one month
	     // chosen, getIsTimeToRun first returns true one calendar month later. The date is reset
	     // even when never-run is chosen.
	     m_Scheduler.setFrequencyProperty(rbselected);
		 m_Scheduler.setLastRunDateProperty();
  	     System.out.println("It's the value selected ... : " + rbselected);
		 dispose();
	  }
	 else if (actionEvent.getSource() == cmdCancel)
     {
       // Nothing is written before OK, so closing here leaves the file exactly as it was read.
       dispose();
     }      
	 else if (actionEvent.getSource() == cmdHelp)
     {
		// Saves the current help page and points SmGuiInfo at the scheduler page only while the
		// browser is opened, then restores it so other panels' help target is unchanged.
		String currentHelp = SmGuiInfo.getInstance().getshowHelpforPanel(); 
        SmGuiInfo.getInstance().setshowHelpforPanel("SMScheduler.htm");
        Resources.showSmHelpinBrowser();   
	    SmGuiInfo.getInstance().setshowHelpforPanel(currentHelp);
      } 
   }

}
