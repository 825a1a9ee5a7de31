/*
 * Modal, resizable dialog that lists the names of the machines in the local database, sorted and
 * with duplicates removed, and lets the user select one or more of them. OK stays disabled while
 * nothing is selected. Pressing OK passes the selected names to the new-task panel reached through
 * smbMainFrame and then hides the dialog without disposing it. Cancel both hides and disposes the
 * dialog. Unlike ImportRepository, the constructor does not show the dialog; the caller must do
 * that.
 */
package com.ibm.uc.gui.dialogs;

import com.ibm.uc.gui.model.smb.SmbGuiInfo;
import com.ibm.uc.gui.smb.smbMainFrame;
import com.ibm.uc.gui.smb.treerenderer.MachineListRenderer;
import com.ibm.uc.gui.utility.Resources;
import com.ibm.uc.gui.utility.UcJButton;
import com.ibm.uc.gui.utility.UcJDialog;
import com.ibm.uc.gui.utility.UcJLabel;
import com.ibm.uc.gui.utility.UcJList;
import com.ibm.uc.gui.utility.UcJScrollPane;
import com.ibm.uc.gui.utility.UcListModel;
import com.ibm.uc.log.UCLog;
import com.ibm.uc.util.Machine;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Iterator;
import java.util.Set;
import java.util.TreeSet;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * Dialog to select the machines to modify by changing Tasks parameters
 */
public class MachinesOnUCNet extends UcJDialog {
   
    UcJLabel lMachinesToApply = new UcJLabel(Resources.STRINGS.get("TEXT_Machines_To_Apply"));
    UcJButton bCancel = new UcJButton(Resources.STRINGS.get("WORD_Cancel"));
    UcJButton bOk = new UcJButton(Resources.STRINGS.get("WORD_Ok"));
    UcJScrollPane spMachines;
    /**
     * Built in the constructor from getMachinesNames, so its entries are Strings, which
     * getSelectedMachinesNames depends on when it casts them.
     */
    UcJList liMachines;
    private static final Logger logger = UCLog.logger;    
    
    public MachinesOnUCNet() {
        
        this.setSize(200, 300);
        this.setResizable(true);
        Toolkit tk = Toolkit.getDefaultToolkit();
        Dimension d = tk.getScreenSize();
        // Centres the 200x300 dialog; on a 1920x1080 screen it lands at (860, 390).
        this.setLocation((d.width - this.getWidth()) / 2, (d.height - this.getHeight()) / 2);
        this.setModal(true);
        this.setTitle(Resources.STRINGS.get("TXT_MachinesOnUcNw"));
        this.getContentPane().setLayout(new GridBagLayout());
        
        GridBagConstraints gbc = new GridBagConstraints();
        
        //Create a list and the Scrollable Pane
        new UcListModel();
        //get the machine names
        this.getMachinesNames();        
        // The list holds a snapshot of the names taken at construction; machines added to the
        // database later do not appear.
        liMachines = new UcJList(this.getMachinesNames()); 
        
        liMachines.setCellRenderer(new MachineListRenderer());
        liMachines.addListSelectionListener(new ListSelectionListener() {
            public void valueChanged(ListSelectionEvent evt) {
                // An index of -1 means no row is selected, so OK is disabled.
                if (liMachines.getSelectedIndex() == -1) {
                    bOk.setEnabled(false);
                }else {
                    bOk.setEnabled(true);
                }
            }
        });           
        
        spMachines = new UcJScrollPane(liMachines, UcJScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED, UcJScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
        
        // Title label
        gbc.gridx = 1;
        gbc.gridy = 1;
        gbc.gridwidth = 2;
        gbc.fill = GridBagConstraints.NONE;
        gbc.insets = new Insets(10, 10, 0, 10);
        this.getContentPane().add(lMachinesToApply, gbc);        
        
        // Machine names list
        gbc.gridx = 1;
        gbc.gridy = 2;
        gbc.gridwidth = 2;
        // gridheight is not reset afterwards, so the OK and Cancel buttons at row 7 also get a
        // height of four rows.
        gbc.gridheight = 4;        
        gbc.weightx = 1.0;
        gbc.fill = GridBagConstraints.BOTH;
        gbc.insets = new Insets(10, 20, 0, 20);
        this.getContentPane().add(spMachines, gbc);
        
        //Ok Button
        gbc.gridx = 1;
        gbc.gridy = 7;
        gbc.gridwidth = 1;
        gbc.weightx = 0;
        gbc.fill = GridBagConstraints.BOTH;
        gbc.insets = new Insets(20, 20, 0, 0);
        bOk.setEnabled(false);
        bOk.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {                
                logger.log(Level.INFO, "ok pressed");
                SmbGuiInfo.getInstance().getSmbMainFrame();
                // Hands the selected names to the new-task panel through the static pTaskSection
                // field.
                smbMainFrame.pTaskSection.pNewTask.setListValues(getSelectedMachinesNames());
                // OK only hides the dialog, while Cancel also disposes it.
                MachinesOnUCNet.this.setVisible(false);
            }
        });    
        this.getContentPane().add(bOk, gbc);
        
        //Cancel Button
        gbc.gridx = 2;
        gbc.gridy = 7;
        gbc.gridwidth = 1;
        gbc.weightx = 0;
        gbc.fill = GridBagConstraints.HORIZONTAL;
        gbc.insets = new Insets(20, 10, 0, 20);
        bCancel.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                MachinesOnUCNet.this.setVisible(false);
                MachinesOnUCNet.this.dispose();
            }
        });
        this.getContentPane().add(bCancel, gbc);

    }
   
    /**
     * Get the machines names present in the local database
     *
     */         
    public String[] getMachinesNames() {
        // The TreeSet sorts the names in natural String order and drops repeats; for example,
        // machines named "b", "a", "b" give ["a", "b"]. A null name would make add throw
        // NullPointerException.
        Set machinesNames = new TreeSet();
        Iterator i = SmbGuiInfo.getInstance().getLocalDatabase().getMachinesSet().iterator();
        while (i.hasNext()) {
            Machine machine = (Machine) i.next();
            machinesNames.add(machine.getName());
        }
        // Passing a zero-length array makes toArray allocate a String array of exactly the set's
        // size.
        return (String[]) machinesNames.toArray(new String[0]);
    }
 
    /**
     * Get the values that are selected in the dialog.
     *
     */       
    public String[] getSelectedMachinesNames() { 
        // The array is sized to the current selection; with nothing selected it is empty.
        String[] selectedMachines = new String[liMachines.getSelectedValues().length];
        logger.log(Level.INFO, new StringBuffer("SelectedMachines on the dialog : ").append(liMachines.getSelectedValues().length).toString());
        for (int i = 0; i < liMachines.getSelectedValues().length; i++) {
           // The selection is queried again on each pass, and every value is cast to String, which
           // holds because the list was filled only with names.
           selectedMachines[i] = (String)liMachines.getSelectedValues()[i];
           logger.log(Level.INFO, new StringBuffer("SelectedMachine in the dialog : ").append(selectedMachines[i]).toString());
        }
        logger.log(Level.INFO, new StringBuffer("SelectedMachines that will be set the dialog : ").append(selectedMachines.length).toString());
        return selectedMachines;        
    }    
    
}
