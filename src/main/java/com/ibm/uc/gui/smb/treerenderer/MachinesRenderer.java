package com.ibm.uc.gui.smb.treerenderer;

import com.ibm.uc.gui.utility.Resources;
import com.ibm.uc.util.Machine;

import java.awt.Component;

import javax.swing.ImageIcon;
import javax.swing.JTree;
import javax.swing.tree.DefaultTreeCellRenderer;

/**
 * Renders a machine tree. Non-leaf nodes get the group icons and their own string as tooltip.
 * Every leaf is cast to Machine, so a leaf of another type throws ClassCastException.
 */
public class MachinesRenderer extends DefaultTreeCellRenderer {

	private ImageIcon iAvailable;
	private ImageIcon iRunning;
	private ImageIcon iOffline;
	private ImageIcon iOpen; 
	private ImageIcon iClosed;
	private static String WORD_STATUS = Resources.STRINGS.get("WORD_Status");
	 
	
	// static strings are useful for internationalizing
	private static final String WORD_RUNNING = Resources.STRINGS.get("WORD_Running");
	private static final String WORD_ONLINE = Resources.STRINGS.get("WORD_Online");
	private static final String WORD_OFFLINE = Resources.STRINGS.get("WORD_Offline");
	/**
	 * This buffer is reused for every leaf tooltip and cleared before each use.
	 */
	private StringBuffer sb = new StringBuffer();
	
	public MachinesRenderer() {
		
		// On-line machine icon
		iAvailable = new ImageIcon(Resources.getResource("/icons/Online-machine.gif"), Resources.STRINGS.get("TXT_OnlineMachine")); 
				
		// Running machine icon
		iRunning = new ImageIcon(Resources.getResource("/icons/Runningmachine.gif"), Resources.STRINGS.get("TXT_RunningMachine"));
		
		// Off-line machine icon
		iOffline = new ImageIcon(Resources.getResource("/icons/Offline-machine.gif"), Resources.STRINGS.get("TXT_OfflineMachine"));
		
		// Parent node (expanded) icon
		iOpen = new ImageIcon(Resources.getResource("/icons/Expanded-icon.jpg"));
		
		// Parent node(collapsed) icon
		iClosed = new ImageIcon(Resources.getResource("/icons/Collapsed-icon.jpg"));
		
		// Set icons
		setOpenIcon(iOpen);
		setClosedIcon(iClosed);
	}

	
	// Overridden by our renderer to provide the appropriate
	// icon and text for all tree elements.
	public Component getTreeCellRendererComponent(JTree tree, Object value, boolean sel,
			boolean expanded, boolean leaf, int row, boolean hasFocus) {

		super.getTreeCellRendererComponent(tree, value, sel, expanded, leaf, row, hasFocus);
		
		// Differentiate between leaf (machine) and non-leaf (groups) 
		// Leaf node. For this case we will set the icon and text appropriately.
		String text;
		String status;
		
		if (leaf) {
			sb.setLength(0);

			text = ((Machine) value).getName();
			// A status matching none of the three codes keeps the icon chosen by super and an
			// empty status, so the tooltip reads "<name> (<WORD_STATUS>: )".
			status = "";
			
			// Set the Text and Icon for the leaf, according to the machine 
			// status (Available, Running or Offline)
			setText(text);
			
			// Machine is No Running
			if(isNoRunningMachine(value)){
				setIcon(iAvailable);
				status = WORD_ONLINE;
			}
			
			// Machine is Running
			else if(isRunningMachine(value)){
				setIcon(iRunning);
				status = WORD_RUNNING;
			}
			// Machine is Offline
			else if(isOfflineMachine(value)){
				setIcon(iOffline);
				status = WORD_OFFLINE;
			}
			
			// set tool tip
			sb.append(text).append(" (").append(WORD_STATUS).append(": ").append(status).append(")");
			setToolTipText(sb.toString());
		}
		else{
			// non-leaf (groups)
			setToolTipText(value.toString());
			
		}
		return this;
	}
	
	
	// Returns true if the machine is no-running
	protected boolean isNoRunningMachine(Object value) {

		boolean bIsNoRunning = false;
		Machine nodeInfo = (Machine)value;
		int status = nodeInfo.getStatus();
		// The code maps status 1 to online, 3 to running and 2 to offline; these three tests are
		// exclusive.
		if(status == Machine.ONLINE)
			bIsNoRunning = true;
		
		return bIsNoRunning;		
	}
	
	
	// Returns true if the machine is running
	protected boolean isRunningMachine(Object value) {

		boolean bIsRunning = false;
		Machine nodeInfo = (Machine)value;
		int status = nodeInfo.getStatus();
		
		if(status == Machine.RUNNING)
			bIsRunning = true;
		
		return bIsRunning;		
	}
	
	
	// Returns true if the machine is offline
	protected boolean isOfflineMachine(Object value) {

		Machine nodeInfo = (Machine)value;
		int status = nodeInfo.getStatus();
		
		if(status == Machine.OFFLINE)
			return true;
		else
			return false;		
	}
}
