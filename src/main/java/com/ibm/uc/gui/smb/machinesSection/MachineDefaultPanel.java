/*
 * Shows a local HTML start page for the machines section and turns its links into help pages. The
 * constructor loads machinesdefault.html from the install directory into a read-only HTML panel.
 * An activated link is matched by substrings of its URL, the matching help page name is stored in
 * SmbGuiInfo, and Resources.showHelpinBrowser opens it. The panel forwards its own focus to the
 * HTML panel, which draws an etched border while focused and hands the keyboard on to the main
 * frame's tabs panel.
 */
package com.ibm.uc.gui.smb.machinesSection;

import com.ibm.uc.gui.model.smb.SmbGuiInfo;
import com.ibm.uc.gui.utility.Resources;
import com.ibm.uc.gui.utility.UcHtmlPanel;
import com.ibm.uc.gui.utility.UcJPanel;
import com.ibm.uc.log.UCLog;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.BorderFactory;
import javax.swing.event.HyperlinkEvent;
import javax.swing.event.HyperlinkListener;

public class MachineDefaultPanel extends UcJPanel implements FocusListener {
	
	private static final Logger logger = UCLog.logger;
	
	UcHtmlPanel epMachDefault;
	
	public MachineDefaultPanel(){
		this.setLayout(new BorderLayout());
		// Registering itself routes focus that lands on the container to epMachDefault through
		// focusGained below.
		this.addFocusListener(this);

		try{
			epMachDefault = new UcHtmlPanel("file:///" + Resources.INSTALL_DIR + "html" + Resources.FILE_SEP + "machinesdefault.html");
			/*
			 * Adding Hyperlink listener
			 */

			epMachDefault.addHyperlinkListener(new HyperlinkListener(){
				public void hyperlinkUpdate(HyperlinkEvent e){
					if(e.getEventType().equals(HyperlinkEvent.EventType.ACTIVATED)){
						logger.log(Level.INFO,e.getURL().toString());
						try{
							String link = e.getURL().toString();
							// Checks run in this order and are case sensitive, so the first match
							// wins: a URL containing both downloading and installing opens
							// downloading.htm, and a URL with none of the four words does nothing.
							if(link.indexOf("listupdate") != -1){
								SmbGuiInfo.getInstance().setshowHelpforPanel("gettingupdates.htm");
								Resources.showHelpinBrowser();								
							}else if(link.indexOf("downloading") != -1){
								logger.log(Level.INFO,"Downloading");
								SmbGuiInfo.getInstance().setshowHelpforPanel("downloading.htm");
								Resources.showHelpinBrowser();								
							}else if(link.indexOf("installing") != -1){
								SmbGuiInfo.getInstance().setshowHelpforPanel("installing.htm");
								Resources.showHelpinBrowser();								
							}else if(link.indexOf("Schedule") != -1){
								SmbGuiInfo.getInstance().setshowHelpforPanel("scheduler.htm");
								Resources.showHelpinBrowser();								
							}
							
						}catch (Exception ex){
							logger.log(Level.INFO,"Exception.. ",ex);
						}
					}
				}	
			});
			
			
			epMachDefault.addFocusListener( new FocusListener(){

				public void focusGained(FocusEvent focusEvent) {
				
					logger.log(Level.INFO,"Machine html panel has gotten the focus");
					// The etched border is the visible focus cue for the read-only page and is
					// removed again in focusLost.
					epMachDefault.setBorder(BorderFactory.createEtchedBorder());
					epMachDefault.setNextFocusableComponent( SmbGuiInfo.getInstance().getSmbMainFrame().tTabsPanel );
				}

				// Leaving the page removes the focus border. A permanent loss with no receiving
				// component sends focus back to the tabs panel.
				public void focusLost(FocusEvent focusEvent) {
					logger.log(Level.INFO,"machines default has lost the focus");
					if (!focusEvent.isTemporary() && focusEvent.getOppositeComponent() == null) {
						SmbGuiInfo.getInstance().getSmbMainFrame().tTabsPanel.requestFocus();
					}
					epMachDefault.setBorder(null);
				}
			});
			
			
			epMachDefault.setEditable(false);
			this.add(epMachDefault);
			
		}catch(Exception e){
			logger.log(Level.INFO,"Error ocurred.. ",e);
		}
		this.setPreferredSize(new Dimension(500,250));
	}		

	public void focusGained(FocusEvent focusEvent) {
		// Forwards focus to the HTML panel; relies on epMachDefault having been created in the
		// constructor.
		epMachDefault.requestFocus();
	}
	
	public void focusLost(FocusEvent focusEvent) {
	}

}
