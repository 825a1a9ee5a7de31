/*
 * Main console window: a tabbed pane on the left picks which of three cards (machines, updates,
 * task manager) the CardLayout panel on the right shows, and the tab choice also switches which
 * top menu is enabled. The frame listens for task, diskette-update, UTS and server events,
 * registering itself in the constructor and removing all four registrations when closed or when
 * the server goes offline. The three section panels are static and so shared across instances,
 * while sTasksFinished makes sure each finished task id raises the finished dialogs at most once.
 * The constructor must register the frame with SmbGuiInfo before the listener callbacks run, since
 * they reach the frame through SmbGuiInfo.getSmbMainFrame().
 */
package com.ibm.uc.gui.smb;

import com.ibm.uc.administrator.RemoteException;
import com.ibm.uc.gui.GUIManager;
import com.ibm.uc.gui.mfd.MFDMainScreen;
import com.ibm.uc.gui.model.smb.SMBActions;
import com.ibm.uc.gui.model.smb.SmbGuiInfo;
import com.ibm.uc.gui.smb.machinesSection.MachinesSection;
import com.ibm.uc.gui.smb.taskManagerSection.TaskSection;
import com.ibm.uc.gui.smb.updatesSection.UpdatesSection;
import com.ibm.uc.gui.utility.Resources;
import com.ibm.uc.gui.utility.SMBColor;
import com.ibm.uc.gui.utility.SmartFrame;
import com.ibm.uc.gui.utility.UcJLabel;
import com.ibm.uc.gui.utility.UcJOptionPane;
import com.ibm.uc.gui.utility.UcJScrollPane;
import com.ibm.uc.log.UCLog;
import com.ibm.uc.util.MachineTask;
import com.ibm.uc.util.NUpdate;
import com.ibm.uc.util.Task;
import com.ibm.uc.util.UcSdk;
import com.ibm.uc.util.event.DisketteUpdateEvent;
import com.ibm.uc.util.event.DisketteUpdateListener;
import com.ibm.uc.util.event.ServerEvent;
import com.ibm.uc.util.event.ServerListener;
import com.ibm.uc.util.event.TaskEvent;
import com.ibm.uc.util.event.TaskListener;
import com.ibm.uc.util.event.UtsEvent;
import com.ibm.uc.util.event.UtsListener;

import ibm.upgrader.surfin.TextRepository;
import ibm.upgrader.tools.Tools;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;
import java.io.IOException;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.ImageIcon;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JSplitPane;
import javax.swing.JTabbedPane;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;


/**
 * Acts as a listener for four event sources; every listener added in the constructor is removed
 * again in both closeMainFrame and the offline branch of serverStatusChanged.
 */
public class smbMainFrame extends SmartFrame implements TaskListener, DisketteUpdateListener, UtsListener, ServerListener {

    private final static Logger logger = UCLog.logger;

	public final static Font fontBold13   = new Font ("Arial", Font.PLAIN, 13);
	/**
	 * The default font takes its family name from fontBold13 and uses size 11, so changing
	 * fontBold13's family also changes defaultFont.
	 */
	public static String defaultFontName = new String(smbMainFrame.fontBold13.getFontName());
	public final static Font defaultFont =  new Font (smbMainFrame.defaultFontName,  Font.PLAIN,  11);

	public static String FILE_SEP = System.getProperty("file.separator");
	/**
	 * Built once at class load by plain concatenation; no separator is inserted between the
	 * install directory and "strings".
	 */
	public static TextRepository STRINGS = new TextRepository(Tools.getUCInstallDir()+ "strings"+ FILE_SEP +"surfin.rpo");
	public static String INSTALL_DIRECTORY = Tools.getUCInstallDir();

	/**
	 * These indices must follow the addTab order in the constructor.
	 */
	public final static int MACHINES_TAB  = 0;
	public final static int UPDATES_TAB   = 1;
	public final static int TASK_MANAGER_TAB = 2;

	/**
	 * Scroll panes that wrap the three static sections; createRightPanel adds them as the cards.
	 */
	private UcJScrollPane spMachinesPanel, spUpdatesPanel, spTaskPanel;

	private JSplitPane  splitPane;

	private JPanel pRightPanel = new JPanel();
	public MenuBar    mbMenuBar = new MenuBar(this, true);
	public ToolBar    tbToolBar = new ToolBar();

	public JTabbedPane tTabsPanel = new JTabbedPane(JTabbedPane.TOP, JTabbedPane.WRAP_TAB_LAYOUT);

	MachinesTabPanel machinesTab = new MachinesTabPanel();
	UpdatesTabPanel updatesTab = new UpdatesTabPanel();

    public TaskManagerTabPanel tasksTab = new TaskManagerTabPanel();

    public UcJLabel lStatus = new UcJLabel(" ");

    /**
     * Static, so every smbMainFrame wraps the same section instances; a Swing component has only
     * one parent, so building a second frame moves these panels into its scroll panes.
     */
    public static UpdatesSection pUpdatesSection = new UpdatesSection();
    public static TaskSection pTaskSection = new TaskSection();
    public static MachinesSection pMachinesSection = new MachinesSection();

    /**
     * Long task ids whose FINISHED event has already been handled, used by taskModified to ignore
     * repeated events.
     */
    private Set sTasksFinished = new HashSet();
    

	/**
	 * Creates the main frame.
	 */
	public smbMainFrame()  {
	    super (Resources.STRINGS.get("TEXT_IBM_UC_Network"));
	    sTasksFinished.clear();
	    
	    this.setIconImage(new ImageIcon(Resources.getResource("/icons/Uc.jpg"), Resources.STRINGS.get("TXT_UCIcon")).getImage());
	    // Registered before any listener is added, because the callbacks fetch this frame through
	    // SmbGuiInfo.
	    SmbGuiInfo.getInstance().setSmbMainFrame(this);
	    this.setBackground(SMBColor.getWindowColor());

	    setSize(695, 580);
	    centerOnScreen();

	    this.getContentPane().setLayout(new BorderLayout());
	    this.setJMenuBar(mbMenuBar);
	    pMachinesSection.setPreferredSize(new Dimension(520, 435));
	    pUpdatesSection.setPreferredSize(new Dimension(480, 435));
	    pTaskSection.setPreferredSize(new Dimension(500, 480));

	    this.spMachinesPanel  = new UcJScrollPane(pMachinesSection, 
		    				UcJScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED, UcJScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
	    this.spUpdatesPanel   = new UcJScrollPane(pUpdatesSection, 
		    				UcJScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED, UcJScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
	    this.spTaskPanel      = new UcJScrollPane(pTaskSection, 
		    				UcJScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED, UcJScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);

	    this.getContentPane().add(tbToolBar, "North");       

	    tTabsPanel.requestFocus();
	    tTabsPanel.setPreferredSize (new Dimension (165, 460));
	    // The tab titles are the same string keys used as card names in createRightPanel and in
	    // the change listener, so a renamed key must change in all three places.
	    tTabsPanel.addTab(Resources.STRINGS.get("WORD_Machines"), new ImageIcon(Resources.getResource("/icons/Online-machine.gif"), Resources.STRINGS.get("TXT_OnlineMachine")), machinesTab);
	    tTabsPanel.addTab(Resources.STRINGS.get("WORD_Updates"), new ImageIcon(Resources.getResource("/icons/Downloaded-update.gif"), Resources.STRINGS.get("TXT_UpdateIcon")), updatesTab);
	    tTabsPanel.addTab(Resources.STRINGS.get("TXT_TaskManager"), new ImageIcon(Resources.getResource("/icons/Scheduled-task.gif"), Resources.STRINGS.get("TXT_TaskIcon")), tasksTab);
	    tTabsPanel.addChangeListener( mainFrameChangeListener );
	    tTabsPanel.requestFocus();

	    // Must run after the scroll panes are created above; otherwise null components would be
	    // added as cards.
	    this.createRightPanel();

	    splitPane = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT);
	    splitPane.setLeftComponent(tTabsPanel);
	    splitPane.setRightComponent(pRightPanel);

	    getContentPane().add(splitPane,"Center");

	    // Each registration here has a matching removal in closeMainFrame and serverStatusChanged.
	    UcSdk.getInstance().addDisketteUpdateListener(this);
	    UcSdk.getInstance().addUtsListener(this);
	    SmbGuiInfo.getInstance().getLocalDatabase().addTaskListener(this);
	    this.addWindowListener(mainFrameWindowListener);
	    UcSdk.getInstance().addServerListener(this);

        //Initialize the Actions state
        SmbGuiInfo.getInstance().getSelectionManager().setRootNodeSelected(true);
        // Marks the root node selected, then recomputes which actions are enabled, so the menus
        // and toolbar start from a consistent state.
        SmbGuiInfo.getInstance().getEnabledManager().updateActions();
	}
	
	public void setStatusBarMsg(String text) {
	    this.lStatus.setText(text);
	}
	
	/**
	 * Overriden method show in order to set the divider location, on visible
	 */
	public void show() {
	    super.show();
	    // A proportional divider location only takes effect once the split pane has a size, so it
	    // is set after the frame is shown rather than in the constructor; 0.35 gives the tabs
	    // about a third of the width.
	    splitPane.setDividerLocation(.35);
	}


	/**
	 * Builds the card panel holding the machines, updates and task manager sections.
	 */
	public void createRightPanel()  {
	    // Cards are keyed by the localized tab titles, and the change listener shows them by the
	    // same keys.
	    pRightPanel.setLayout(new CardLayout());
	    pRightPanel.add(Resources.STRINGS.get("WORD_Machines"), spMachinesPanel);
	    pRightPanel.add(Resources.STRINGS.get("WORD_Updates"), spUpdatesPanel);
	    pRightPanel.add(Resources.STRINGS.get("TXT_TaskManager"), spTaskPanel);
	    pRightPanel.setNextFocusableComponent(tTabsPanel);
	}


	 /********************************* WINDOW LISTENER ***************************************/
	    private WindowListener mainFrameWindowListener = new WindowAdapter() {
		public void windowClosing ( WindowEvent e ) {
		    closeMainFrame();
		}
	    };

	    /**
	     * Closes the MFD dialog, hides and disposes the frame, drops all four listener
	     * registrations so no more events reach the disposed frame, and finally closes the
	     * console.
	     */
	    public void closeMainFrame() {
	        MFDMainScreen.getSmbMFDScreenInstance().closeDialog();
	        setVisible(false);
	        dispose();
	        
	        UcSdk.getInstance().removeServerListener(smbMainFrame.this);
	        SmbGuiInfo.getInstance().getLocalDatabase().removeTaskListener(smbMainFrame.this);
	        
	        UcSdk.getInstance().removeDisketteUpdateListener(smbMainFrame.this);
	        UcSdk.getInstance().removeUtsListener(smbMainFrame.this);
	        
	        GUIManager.getInstance().closeConsole();
	        	    
	    }

	/********************************* CHANGE LISTENER ***************************************/
	private ChangeListener mainFrameChangeListener = new ChangeListener() {
	    public void stateChanged(ChangeEvent evt)  {
	        // The selected index is stored before branching; each branch stores it again. An index
	        // of -1, when no tab is selected, matches no branch.
	        SmbGuiInfo.getInstance().setSelectedTab(tTabsPanel.getSelectedIndex());
	        
		// Each branch shows the matching card, enables only the matching top menu, and selects the
		// default node in that tab's tree.
		if (tTabsPanel.getSelectedIndex() == MACHINES_TAB) { 
		    // Machines tab is clicked
			
		    SmbGuiInfo.getInstance().setSelectedTab(MACHINES_TAB);
		    ((CardLayout) pRightPanel.getLayout()).show(pRightPanel, Resources.STRINGS.get("WORD_Machines"));
		    mbMenuBar.mUpdates.setEnabled(false);
		    mbMenuBar.mTaskManager.setEnabled(false);
		    mbMenuBar.mMachines.setEnabled(true);
		    machinesTab.selectDefaultNode();
		}
		else if (tTabsPanel.getSelectedIndex() == UPDATES_TAB)
		    {
			// Updates tab is clicked
			((CardLayout) pRightPanel.getLayout()).show(pRightPanel, Resources.STRINGS.get("WORD_Updates"));
			SmbGuiInfo.getInstance().setSelectedTab(UPDATES_TAB);
			// Only the updates branch resets the selection manager to the root node.
			SmbGuiInfo.getInstance().getSelectionManager().setRootNodeSelected(true);
			mbMenuBar.mMachines.setEnabled(false);
			mbMenuBar.mTaskManager.setEnabled(false);
			mbMenuBar.mUpdates.setEnabled(true);
			updatesTab.selectDefaultNode();
		    }
		else if (tTabsPanel.getSelectedIndex() == TASK_MANAGER_TAB)
		    {
			// TasksManager tab is clicked
			SmbGuiInfo.getInstance().setSelectedTab(TASK_MANAGER_TAB);
			((CardLayout) pRightPanel.getLayout()).show(pRightPanel, Resources.STRINGS.get("TXT_TaskManager"));
			mbMenuBar.mMachines.setEnabled(false);
			mbMenuBar.mTaskManager.setEnabled(true);
			mbMenuBar.mUpdates.setEnabled(false);
			logger.log(Level.FINE, "*/********************Setting the title to NULL");
			SmbGuiInfo.getInstance().getSmbMainFrame();
			// Clears the task header title when entering the task manager tab.
			pTaskSection.pTaskHeader.setTitle(null);
			tasksTab.selectDefaultNode();
		    }
	    }
	};

	public TaskManagerTabPanel getTaskManagerTabPanel() { return tasksTab;}

	public void selectTab(int tab) {
	    tTabsPanel.setSelectedIndex(tab);
	}
	
    public void taskCanceled(TaskEvent xE) throws RemoteException {
    }

    public void taskCreated(TaskEvent xE) throws RemoteException {
    }

    /**
     * Reacts to only two statuses: FINISHED tasks get the diskette and finished-task dialogs once
     * per id, and FAILED tasks with no machines still running reset the task tree.
     */
    public void taskModified(TaskEvent xE) throws RemoteException {
        Task tModified = xE.getNewTask();
        logger.log(Level.INFO, new StringBuffer("Task modified...").append(tModified.getTaskName()).append(
                "Status: ").append(tModified.getStatus()).toString());
        
        // status 3: the task has finished
        if (tModified.getStatus() == Task.FINISHED){
            Long taskId = new Long(tModified.getTaskID());
            logger.log(Level.INFO, new StringBuffer("The task has finished ").append(
                            tModified.getTaskID()).toString());
            // Example: two FINISHED events for task id 42; the first adds 42 and shows the
            // dialogs, and the second takes the else branch and only logs.
            if(!sTasksFinished.contains(taskId))
            {
                logger.log(Level.INFO, new StringBuffer(
                "Adding task id to the set.. ").append(tModified.getTaskID()).append(" ").append(
                tModified.getTaskName()).toString());
                sTasksFinished.add(taskId);

                // For each machine task with FINISHED status, each update id in its response is
                // looked up alone; the code reads updates[0], so a non-null result is expected to
                // have at least one element.
                for(Iterator machineTaskIter = tModified.getMachineTaskByStatus(Task.FINISHED).iterator(); machineTaskIter.hasNext(); )
                {
                    MachineTask mt = (MachineTask)machineTaskIter.next();
                    for ( Iterator updateIdIter = mt.getUpdateSetResponse().iterator(); updateIdIter.hasNext();){
                    	String updateResponseId = (String)updateIdIter.next();
                        NUpdate[] updates = SmbGuiInfo.getInstance().getLocalDatabase().getUpdatesOfUpdatesIdsAsArray(new String[]{updateResponseId});
                        
                        // The diskette message is only shown for INSTALL_UPDATES tasks whose
                        // update reports a created diskette, one message per machine and update.
                        if (updates != null && updates[0].isDisketteCreated() && tModified.getAction() == Task.INSTALL_UPDATES){
                            UcJOptionPane.showMessageDialog( SmbGuiInfo.getInstance().getSmbMainFrame(), Resources.STRINGS.get("MSG_DisketteCreated", updates[0].getUpdateType(), mt.getMachineName()) +
                                Resources.STRINGS.get("MSG_DisketteCreated2"));
                        }
                    }
                }
                
    			// On Yes, the tab is switched first; that fires the change listener, which selects
    			// the default task node, and selecting the finished task afterwards keeps that
    			// default from replacing it. If the task tab is already selected, no change event
    			// fires.
    			if (JOptionPane.showConfirmDialog(
    			        this, 
    			        Resources.STRINGS.get("MSG_TaskFinished", tModified.getTaskName()), 
    			        Resources.STRINGS.get("TXT_FinishedTasks"), 
    			        JOptionPane.YES_NO_OPTION, 
    			        JOptionPane.QUESTION_MESSAGE,
    					new ImageIcon(Resources.getResource("/icons/Uc.jpg"), Resources.STRINGS.get("TXT_UCIcon"))) == JOptionPane.YES_OPTION) {
    				SmbGuiInfo.getInstance().getSmbMainFrame().selectTab(TASK_MANAGER_TAB);
    				SmbGuiInfo.getInstance().getSmbMainFrame().getTaskManagerTabPanel().selectFinishedTask(tModified);
    			}
    			
            }
            else{
                logger.log(Level.SEVERE, new StringBuffer("Receiving a second event (a task has finished) of the same task ").append(
                		tModified.getTaskID()).append(" ").append(tModified.getTaskName()).toString());
            }
        } else if (tModified.getStatus() == Task.FAILED ){
            // A failed task with no running machines left resets the task manager tree to its
            // default node.
            if (tModified.getRunningMachinesForThisTask().length == 0 ){
                SmbGuiInfo.getInstance().getSmbMainFrame().getTaskManagerTabPanel().selectDefaultNode();
            }
        }
    }
    
    public void taskRemoved(TaskEvent xE) throws RemoteException {
    }
    
    /**
     * Synchronized on the frame, so diskette requests are executed one at a time. Only the first
     * machine in getMachinesToApply is used, so the array must hold at least one entry. Remote and
     * I/O failures are logged and not rethrown.
     */
    public synchronized void disketteUpdateCreationRequested(DisketteUpdateEvent e) throws RemoteException {

		logger.log(Level.SEVERE, "AN DISKETTE UPDATEEE !!");
		NUpdate updateDiskette= e.getUpdate();
		try {
		    UcSdk.getInstance().executeDisketteUpdate(updateDiskette, e.getTaskID(), e.getMachinesToApply()[0]);
		} catch (RemoteException exc) {
		    logger.log(Level.INFO, "Remote exception ocurred trying to create a diskette ", exc);
		} catch (IOException exception) {
		    logger.log(Level.INFO, "IOException ocurred trying to create a diskette ", exception);
		}
		
    }
    

	public void utsExecutionRequested(UtsEvent e) {
		logger.log(Level.INFO, "A uts will be executed on this machine");
		// Delegates the UTS run to the shared EXECUTE_UTS action's command.
		SMBActions.getInstance().getAction(SMBActions.EXECUTE_UTS).getCommand().execute();		
	}

	public void serverStatusChanged(ServerEvent e) {
		logger.log(Level.SEVERE, new StringBuffer("Server event arrived. Server online? ").append(e.isOnline()).toString());
		// Like closeMainFrame, this path hides and disposes the frame and removes all four
		// listeners.
		if(!e.isOnline()) {	
			// The message is shown while the frame is still visible, so it has the frame as its
			// parent; the teardown below then runs the same steps as closeMainFrame.
			UcJOptionPane.showMessageDialog(smbMainFrame.this, 
					Resources.STRINGS.get("Msg_ConnectionToServerLost"));
			MFDMainScreen.getSmbMFDScreenInstance().closeDialog();
			setVisible(false);
			dispose();
			UcSdk.getInstance().removeServerListener(this);
			SmbGuiInfo.getInstance().getLocalDatabase().removeTaskListener(this);
			UcSdk.getInstance().removeDisketteUpdateListener(this);
			UcSdk.getInstance().removeUtsListener(this);
			
			GUIManager.getInstance().closeConsole();			    			
		}
		
	}

    
	/**
	 * @return the menu bar of this frame
	 */
	public MenuBar getMbMenuBar() {
		return mbMenuBar;
	}
}
