/*
 * Holds shared state for the smb GUI in one lazily created instance: the selection and enabled
 * managers, the local database, the main frame, the selected tab and the help page to show.
 * Callers reach it through getInstance. Selecting a tab also picks a help page, based on the tab
 * and whether the selection manager reports the root node as selected. destroyInstance releases
 * the tree models and database so that a later getInstance starts from fresh state.
 */
package com.ibm.uc.gui.model.smb;

import com.ibm.uc.gui.model.LocalDatabase;
import com.ibm.uc.gui.smb.smbMainFrame;
import com.ibm.uc.gui.smb.treemodel.MachineTreeModel;
import com.ibm.uc.gui.smb.treemodel.TaskManagerTreeModel;
import com.ibm.uc.gui.smb.treemodel.UpdateTreeModel;

/**
 * GuiInfo class contains global variables for the smb Gui.
 */
public class SmbGuiInfo {

    /**
     * Tab indices that setSelectedTab compares against; any other value is still stored but leaves
     * the help page unchanged.
     */
    public static final int MACHINES_TAB = 0;
    public static final int UPDATES_TAB = 1;
    public static final int TASK_MANAGER_TAB = 2;
	/* instance of singleton infoClass */
	private static SmbGuiInfo smbGuiInfo = null;
	/*  instance of the class selectionManager */
	private SelectionManager selectionMgr = new SelectionManager();
	/*  instance of the class enabledManeger */
	private EnabledManager enabledMgr = new EnabledManager();
	/* instance of the local database */
	private LocalDatabase localDB = new LocalDatabase();
	/* main frame */
	private smbMainFrame mainFrame;
	 /* selected tab */
	private int iSelectedTab ;
	
	/**
	 * Help page reference; null until a known tab is selected or a page is set directly.
	 */
	private String showHelpforPanel = null;
		
    private SmbGuiInfo() {
    	super();   
    }
    
    
    /**
     * Builds the instance on the first call and again after destroyInstance has cleared it;
     * otherwise returns the same object.
     */
    public static SmbGuiInfo getInstance() {
    	if (smbGuiInfo == null) {
    		smbGuiInfo = new SmbGuiInfo();
    	}
    	return smbGuiInfo;
    }
    
    /**
     * Releases the three tree model singletons and the local database before dropping the static
     * reference, so the next getInstance creates new managers and a new database.
     */
    public void destroyInstance() {
		TaskManagerTreeModel.destroyInstance();
       	UpdateTreeModel.destroyInstance();
        MachineTreeModel.destroyInstance();
		localDB.destroyInstance();
    	smbGuiInfo = null; 
    }
    
    
    public smbMainFrame getSmbMainFrame() {
    	return mainFrame;
    }
    
    public void setSmbMainFrame(smbMainFrame frame) {
    	mainFrame = frame;
    }
	
	public void setshowHelpforPanel(String shelpforPanel)
	{
		showHelpforPanel = shelpforPanel;
	}
	
	public String getshowHelpforPanel()
	{
		return showHelpforPanel;
	}
	
	
    public LocalDatabase getLocalDatabase() {
    	return localDB;
    }
    
    public SelectionManager getSelectionManager() {
    	return selectionMgr;
    }
    
    public EnabledManager getEnabledManager() {
        return enabledMgr;
    }
    
    public int getSelectedTab() {
        return iSelectedTab;
    }
    
    public void setSelectedTab(int selectedTab) {
        iSelectedTab = selectedTab;
    
        // For example, UPDATES_TAB with the root node selected sets "console.htm#updatestab"; with
        // any other node it sets the "howdoi2.htm#viewupdetails" detail page.
        switch (iSelectedTab) {
	        
		case MACHINES_TAB :
			if(! getInstance().getSelectionManager().getIsRootNodeSelected())
				getInstance().setshowHelpforPanel("howdoi2.htm#viewmdetails");
			else
				getInstance().setshowHelpforPanel("console.htm#machinetab");
			
			   
			break;	

		case UPDATES_TAB :
			
			if(! getInstance().getSelectionManager().getIsRootNodeSelected())
				getInstance().setshowHelpforPanel("howdoi2.htm#viewupdetails");
			else
				getInstance().setshowHelpforPanel("console.htm#updatestab");
				
			 break;
		
		case TASK_MANAGER_TAB :
			
			if(! getInstance().getSelectionManager().getIsRootNodeSelected())
				getInstance().setshowHelpforPanel("howdoi2.htm#viewtaskdetails");
			else
				getInstance().setshowHelpforPanel("console.htm#taskmanagertab");
			 break;

		 default :
			   break;
        
        }
    }
}
