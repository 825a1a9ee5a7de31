/*
 * Builds the panel for defining a scheduled task: a list of machines on the left, a FrecuencyPanel
 * on the right, and a row below with a list-all-machines button and OK, Cancel and Help buttons.
 * Selecting entries in the list rebuilds the selection manager's selected-machines set. Entries
 * that are not Machine objects are looked up by name through UcSdk. The setListValues overloads
 * and setMachines replace the list contents, either with names or with Machine objects. Cancel
 * resets the task header and tree selection, then runs the show-task-details command.
 */
package com.ibm.uc.gui.smb.taskManagerSection;

import com.ibm.uc.administrator.RemoteException;
import com.ibm.uc.gui.dialogs.MachinesOnUCNet;
import com.ibm.uc.gui.model.smb.SMBActions;
import com.ibm.uc.gui.model.smb.SmbGuiInfo;
import com.ibm.uc.gui.smb.smbMainFrame;
import com.ibm.uc.gui.smb.treerenderer.MachineListRenderer;
import com.ibm.uc.gui.utility.Resources;
import com.ibm.uc.gui.utility.UcJButton;
import com.ibm.uc.gui.utility.UcJLabel;
import com.ibm.uc.gui.utility.UcJList;
import com.ibm.uc.gui.utility.UcJPanel;
import com.ibm.uc.gui.utility.UcJScrollPane;
import com.ibm.uc.gui.utility.UcListModel;
import com.ibm.uc.log.UCLog;
import com.ibm.uc.util.Machine;
import com.ibm.uc.util.UcSdk;
import com.ibm.uc.util.exception.MachineNotFoundException;

import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.util.Iterator;
import java.util.Set;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.SwingConstants;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * @Description
 * Lists the NUpdate Manager started machines and the options to run a scheduled task.
 */
public class NewTask  extends UcJPanel {

	private static final Logger logger = UCLog.logger;

	UcListModel liModel = new UcListModel();

	MachinesOnUCNet dMachinesList;
	Object[] objs;

	UcJPanel m_ButtonsPanel = new UcJPanel();
	UcJLabel m_lMachThatApply = new UcJLabel(Resources.STRINGS.get("TEXT_Machines_To_Apply"));
	UcJLabel m_lFreDetails = new UcJLabel(Resources.STRINGS.get("TXT_FrequencyDetails"));
	UcJList m_liMachines;
	UcJButton m_bOk = new UcJButton(SMBActions.getInstance().getAction(SMBActions.SAVE_SCHEDULED_TASK) );
	UcJButton m_bCancel	= new UcJButton( Resources.STRINGS.get("WORD_Cancel") );
	UcJButton m_bHelp = new UcJButton(Resources.STRINGS.get("WORD_Help"));
	UcJButton m_bListAllMach = new UcJButton(Resources.STRINGS.get("TXT_ListAllMachines"));
	public FrecuencyPanel m_pFrequency;

	/**
     * Default constructor.
     */
	public NewTask() {
		setLayout(new GridBagLayout());

		GridBagConstraints gbc = new GridBagConstraints();
		// Grid positions start at 1. Column 1 holds the machine list side, and columns 2 to 4 hold
		// the frequency side. The single gbc object is reused, so each field keeps its last value
		// until it is set again.
		gbc.gridx=1;
		gbc.gridy=1;
		gbc.weightx=0.0;
		gbc.weighty=0.0;

		gbc.insets=new Insets(20, 10, 10, 10);
		m_lMachThatApply.setHorizontalTextPosition(SwingConstants.CENTER);
		add( m_lMachThatApply, gbc );

		gbc.gridx=2;
		gbc.gridy=1;
		gbc.weightx=0.0;
		gbc.weighty=0.0;
		// This gridwidth of 3 also applies to later adds until it is reset; the list below sets it
		// back to 1.
		gbc.gridwidth=3;
		gbc.insets=new Insets(20, 0, 10, 0);
		m_lFreDetails.setHorizontalTextPosition(SwingConstants.CENTER);
		add(m_lFreDetails, gbc);

		gbc.gridx=1;
		gbc.gridy=2;
		gbc.weightx=0.3;
		// The list and frequency panel both span rows 2 and 3 with weighty 1.0, so they take all
		// extra height. Weights 0.3 and 0.6 split extra width about 1:2.
		gbc.weighty=1.0;
		gbc.gridheight=2;
		gbc.gridwidth=1;
		gbc.fill=GridBagConstraints.VERTICAL;
		gbc.insets=new Insets(0, 5, 10, 5);
		SmbGuiInfo.getInstance().getLocalDatabase().getMachinesAsArray();
		m_liMachines= new UcJList(liModel);
		m_liMachines.setCellRenderer(new MachineListRenderer());
		m_liMachines.addListSelectionListener( new ListSelectionListener() {
			public void valueChanged(ListSelectionEvent e) {
				Object[] objs = new Object[ m_liMachines.getSelectedValues().length ];
				objs =  (Object[]) m_liMachines.getSelectedValues() ;
				// The set is cleared first, so afterwards it holds exactly the current selection.
				// For example, going from {A,B} to {B} leaves only B.
				SmbGuiInfo.getInstance().getSelectionManager().getSelectedMachinesInListSet().clear();
				for(int i = 0; i< objs.length; i++){
					try{
						Machine machine = (Machine) objs[i];
						logger.log(Level.INFO,"Selected machine in list .. "+ machine.getName() );
						SmbGuiInfo.getInstance().getSelectionManager().getSelectedMachinesInListSet().add(machine);
					}catch(ClassCastException ex){
						logger.log(Level.SEVERE,"The item was not a machine object.. ", ex );
						try{
							Machine machine = UcSdk.getInstance().getMachine(objs[i].toString() );

							SmbGuiInfo.getInstance().getSelectionManager().getSelectedMachinesInListSet().add(machine);
						}catch(MachineNotFoundException machineNotFoundExc){
							logger.log(Level.INFO,"MAchine not found", machineNotFoundExc );
						}catch(RemoteException remoteExc){
							logger.log(Level.INFO,"Remote ex", remoteExc);
						}
					}
				}
			 }
		});

		UcJScrollPane spList = new UcJScrollPane(m_liMachines, UcJScrollPane.VERTICAL_SCROLLBAR_ALWAYS, UcJScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
		// The preferred size of 110 by 100 keeps the list narrow; the vertical scrollbar is always
		// shown.
		spList.setPreferredSize(new Dimension(110, 100));
		add( spList, gbc);

		gbc.gridx=2;
		gbc.gridy=2;
		gbc.weightx=0.6;
		gbc.weighty=1.0;
		gbc.gridheight=2;
		gbc.gridwidth=3;
		gbc.insets=new Insets(0, 0, 10, 5);
		gbc.fill=GridBagConstraints.BOTH;
		m_pFrequency = new FrecuencyPanel();
		m_pFrequency.setPreferredSize(new Dimension(160, 100) );
		add( m_pFrequency, gbc);

		gbc.gridx=1;
		gbc.gridy=4;
		gbc.weightx=0.0;
		gbc.weighty=0.0;
		gbc.gridheight=1;
		gbc.gridwidth=1;
		gbc.insets=new Insets(0, 0, 10, 0);
		gbc.fill=GridBagConstraints.NONE;

		// Each click creates and shows a new dialog and overwrites dMachinesList with it.
		m_bListAllMach.addActionListener( new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				logger.log(Level.INFO,"displaying the machinesOnUcNet");
				dMachinesList = new MachinesOnUCNet();
				dMachinesList.setVisible(true);
			}

		});
		add(m_bListAllMach, gbc);

		gbc.gridx=2;
		gbc.gridy=4;
		gbc.weightx=0.0;
		gbc.weighty=0.0;
		gbc.gridheight=1;
		gbc.gridwidth=3;
		gbc.insets=new Insets(0, 0, 10, 20);
		gbc.fill=GridBagConstraints.BOTH;

		// This wires the Cancel and Help listeners and fills m_ButtonsPanel before it is added
		// beneath the frequency panel.
		createNewTaskButtonsPanel();
		add( m_ButtonsPanel,gbc );
	}

	/**
	 * The list then holds plain names, which the selection listener resolves through UcSdk.
	 */
	public void setListValues(String[] listValues) {
		m_liMachines.setListData(listValues);

	}

	/**
	 * Machine entries are added to the selection set directly, with no lookup.
	 */
	public void setListValues(Machine [] machines) {
		m_liMachines.setListData(machines);
	}

	/**
	 * Every element must be a String, or the cast below throws ClassCastException. The names
	 * appear in the set's iteration order.
	 */
	public void setListValues(Set listValues) {
		String [] machinesNames = new String[listValues.size()];
		int j = 0;
    	for( Iterator i = listValues.iterator(); i.hasNext(); ){
    		machinesNames[j] =  (String)i.next();
    		j++;
    	}

		m_liMachines.setListData(machinesNames);
		// The size check avoids reading element 0 when the set was empty; an empty list logs an
		// empty string.
		logger.log(Level.INFO,"List values changed.. : " + (m_liMachines.getModel().getSize() > 0 ? m_liMachines.getModel().getElementAt(0) : "") );
	}

	/**
     * Creates the JPanel with the buttons Ok, Cancel, and Help.
     *
     */
	public void createNewTaskButtonsPanel() {
		m_bCancel.addActionListener( new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				logger.log(Level.INFO,"Cancel the new  task");
				SmbGuiInfo.getInstance().getSmbMainFrame();
				// The order matters: the header title is cleared, the default node is selected,
				// the root is marked selected, focus goes back to the tabs, and only then does the
				// details command run, so it reflects the root.
				smbMainFrame.pTaskSection.pTaskHeader.setTitle("");
				SmbGuiInfo.getInstance().getSmbMainFrame().getTaskManagerTabPanel().selectDefaultNode();
				SmbGuiInfo.getInstance().getSelectionManager().setRootNodeSelected(true);
				SmbGuiInfo.getInstance().getSmbMainFrame().tTabsPanel.requestFocus();
    			SMBActions.getInstance().getAction(SMBActions.SHOW_TASK_DETAILS).getCommand().execute();
			}
		});

		// Setting an action can replace the button text with the action's own, so the Help label
		// is set again on the next line.
		m_bHelp.setAction(SMBActions.getInstance().getAction(SMBActions.SHOW_HELP));
		m_bHelp.setText( Resources.STRINGS.get("WORD_Help") );
		m_bHelp.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				System.out.println("help button pressed");
			}
			});
		m_bHelp.addFocusListener(new FocusListener() {
			public void focusGained(FocusEvent focusEvent) {
			}
			// When Help loses focus, focus is handed back to the main frame's tabs panel.
			public void focusLost(FocusEvent focusEvent) {
				SmbGuiInfo.getInstance().getSmbMainFrame().tTabsPanel.requestFocus();
			}
		});
		m_ButtonsPanel.setLayout( new FlowLayout(FlowLayout.CENTER) );
		m_ButtonsPanel.add(m_bOk);
		m_ButtonsPanel.add(m_bCancel);
		m_ButtonsPanel.add(m_bHelp);
	}

	/**
     * Loads the machines in the list to apply scheduled task.
     */
	public void setMachines(){
		// objs must be non-null and hold only Strings. Afterwards m_liMachines, and so
		// getListOfMachines, hold the names built from objs.
		int i = 0;
		// aTemp has the same length as objs, so each index maps one to one.
		String []aTemp = new String[objs.length];
		System.out.println("objs length: " + objs.length );
		m_liMachines.removeAll();
		for( i = 0; i < (objs.length); i++ ){
			aTemp[i] = (String)objs[i];
			System.out.println( aTemp[i] );
		}
		m_liMachines.setListData(aTemp);
		m_liMachines.repaint();
	}

 	public UcJList getListOfMachines(){
		return m_liMachines;
 	}

}
