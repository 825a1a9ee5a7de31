/*
 * Builds a black horizontal strip that holds a non-floating toolbar of five action buttons
 * followed by a masthead image panel. Each button is created at field initialisation from an
 * action taken from the shared SMBActions or SMActions instance, so those actions must already be
 * registered when a ToolBar is constructed. The constructor first configures the image panel and
 * the button set through the two create methods, then adds the toolbar and the image panel in that
 * order.
 */
package com.ibm.uc.gui.smb;

import com.ibm.uc.gui.model.sm.SMActions;
import com.ibm.uc.gui.model.smb.SMBActions;
import com.ibm.uc.gui.utility.ImageComponent;
import com.ibm.uc.gui.utility.Resources;
import com.ibm.uc.gui.utility.UcJButton;
import com.ibm.uc.gui.utility.UcJPanel;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.SystemColor;

import javax.swing.BoxLayout;
import javax.swing.ImageIcon;
import javax.swing.JToolBar;

public class ToolBar extends UcJPanel{

    UcJPanel pImagePanel = new UcJPanel();
    UcJPanel pToolBarPanel;
    JToolBar tb = new JToolBar();
    /**
     * These field initialisers run before the constructor body, so every button already has its
     * action when createToolBarPanel styles it.
     */
    UcJButton bListUpdates = new UcJButton(SMBActions.getInstance().getAction(SMBActions.LIST_UPDATES),false);
    UcJButton bDownload = new UcJButton(SMBActions.getInstance().getAction(SMBActions.DOWNLOAD_UPDATES), false);
    UcJButton bInstall = new UcJButton(SMBActions.getInstance().getAction(SMBActions.INSTALL_UPDATES), false);
    UcJButton bSchedule = new UcJButton(SMBActions.getInstance().getAction(SMBActions.CREATE_SCHEDULED_TASK),false);
    UcJButton bMFD = new UcJButton(SMActions.getInstance().getAction(SMActions.MFD), false);

	public ToolBar() {
		super();
        this.setBackground(Color.black);
        this.setBorder(null);
        // X_AXIS places children left to right in the order they are added, so the buttons come
        // before the masthead image.
        this.setLayout(new BoxLayout(this, BoxLayout.X_AXIS));
        createImagePanel();
 		this.setGetsTheFocus(false);
        createToolBarPanel();
        // Nothing set up by the create methods is visible until these two adds, and this order
        // decides what appears on the left.
        this.add(tb);
        this.add(pImagePanel);
	}
	
// create a Panel with the masthead image
	public void createImagePanel(){
		pImagePanel.setLayout(new BorderLayout());
        // EAST keeps the masthead against the right edge of its own panel.
        pImagePanel.add(new ImageComponent(Resources.getResource("/icons/images/SMBMasthead.jpg")),BorderLayout.EAST);
		pImagePanel.setGetsTheFocus(false);
        pImagePanel.setBackground(Color.black);
	}
// creating the ToolBar panel incl. ToolBar and all buttons / actions	
	public void createToolBarPanel(){	
		
// create the Panel
        pToolBarPanel = new UcJPanel(new BorderLayout());
 		pToolBarPanel.setGetsTheFocus(false);
        		
//bList Updates 		
		bListUpdates.setBackground(Color.black);				
		bListUpdates.setBorder(null);
		bListUpdates.setRolloverEnabled(true);
		bListUpdates.setFont(Resources.getFont(Resources.FONT_SMALLER, false));
		bListUpdates.setForeground(SystemColor.inactiveCaption);
		// The second argument is the icon's description, read from the localized Resources
		// strings; only the first three disabled icons are given one.
		bListUpdates.setDisabledIcon(new ImageIcon(this.getClass().getResource("/icons/I_List-Updates.jpg"),Resources.STRINGS.get("TXT_LUDisabedIcon")));
		bListUpdates.setRolloverIcon(new ImageIcon(this.getClass().getResource("/icons/S_List-Updates.jpg")));
		// Turning off request-focus means a mouse click on the button does not take keyboard focus
		// away from the component that has it.
		bListUpdates.setRequestFocusEnabled(false);				
//bDownload		
		bDownload.setBackground(Color.black);				
		bDownload.setBorder(null);		 
		bDownload.setFont(Resources.getFont(Resources.FONT_SMALLER, false));
		bDownload.setForeground(SystemColor.inactiveCaption);
		bDownload.setDisabledIcon(new ImageIcon(this.getClass().getResource("/icons/I_Download.jpg"),Resources.STRINGS.get("TXT_DUDisabedIcon")));
		bDownload.setRolloverIcon(new ImageIcon(this.getClass().getResource("/icons/S_Download.jpg")));
		bDownload.setFocusPainted(true);
		bDownload.setRequestFocusEnabled(false);	
//bInstall
		bInstall.setBackground(Color.black);				
		bInstall.setBorder(null); 
        // No smaller font is set for this button, unlike the other four, so it keeps the font it
        // was created with.
        bInstall.setForeground(SystemColor.inactiveCaption);
		bInstall.setDisabledIcon(new ImageIcon(this.getClass().getResource("/icons/I_Install.jpg"),Resources.STRINGS.get("TXT_IUDisabedIcon")));
		bInstall.setRolloverIcon(new ImageIcon(this.getClass().getResource("/icons/S_Install.jpg")));			 
		bInstall.setRequestFocusEnabled(false);
//bSchedule
 		bSchedule.setBackground(Color.black);				
		bSchedule.setBorder(null);		 
		bSchedule.setFont(Resources.getFont(Resources.FONT_SMALLER, false));
		bSchedule.setForeground(SystemColor.inactiveCaption);
		// These icons also load through getResource, from the classpath, as the icons above
		// do.
		bSchedule.setDisabledIcon(new ImageIcon(this.getClass().getResource("/icons/I_New-Task.jpg")));
		bSchedule.setRolloverIcon(new ImageIcon(this.getClass().getResource("/icons/S_New-Task.jpg")));
		bSchedule.setRequestFocusEnabled(false);	
//bMFD
		bMFD.setBackground(Color.black);				
		bMFD.setBorder(null);		 
		bMFD.setFont(Resources.getFont(Resources.FONT_SMALLER, false));
		bMFD.setForeground(SystemColor.inactiveCaption);
		bMFD.setDisabledIcon(new ImageIcon(this.getClass().getResource("/icons/I_Multisystem.jpg")));
		bMFD.setRolloverIcon(new ImageIcon(this.getClass().getResource("/icons/S_Multisystem.jpg")));
		bMFD.setRequestFocusEnabled(false);
		
//ToolTipTexts
		bListUpdates.setToolTipText(smbMainFrame.STRINGS.get("TEXT_List_Updates"));
		bDownload.setToolTipText(smbMainFrame.STRINGS.get("TEXT_Download_Updates"));
		bInstall.setToolTipText(smbMainFrame.STRINGS.get("TEXT_Install_Updates"));
		bSchedule.setToolTipText(smbMainFrame.STRINGS.get("TXT_ScheduleTask"));
		bMFD.setToolTipText(smbMainFrame.STRINGS.get("TXT_MFDSupport"));

//TOOLBAR		
		tb.setOpaque(false);
		// Buttons appear in the toolbar in the order they are added here.
		tb.add(bListUpdates);
		tb.add(bDownload);
		tb.add(bInstall);
		tb.add(bSchedule);
		tb.add(bMFD);
		// With floating off, the toolbar cannot be dragged out of the window.
		tb.setFloatable(false);
		tb.setBackground(Color.black);	
	}
}
