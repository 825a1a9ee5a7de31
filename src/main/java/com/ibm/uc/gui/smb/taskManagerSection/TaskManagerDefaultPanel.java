/*
 * Shows a read-only HTML page, html/taskdefault.html under the install directory, as the task
 * manager's default view. Activating any link opens the scheduler help page in the browser instead
 * of the linked address. Focus given to the panel passes to the HTML view, and the view hands it
 * on to the main frame's tabs panel.
 */
package com.ibm.uc.gui.smb.taskManagerSection;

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

public class TaskManagerDefaultPanel extends UcJPanel implements FocusListener{
    private final static Logger logger = UCLog.logger;
	UcHtmlPanel epTaskDefault;
	public TaskManagerDefaultPanel() {
		super();
		this.setLayout(new BorderLayout());
		try {
			// Nothing is inserted between INSTALL_DIR and "html", so the install path is expected
			// to end with a separator.
			epTaskDefault = new UcHtmlPanel(
					new StringBuffer("file:///").append(Resources.INSTALL_DIR).append("html").append(Resources.FILE_SEP).append("taskdefault.html").toString());
			epTaskDefault.addFocusListener(new FocusListener(){
				public void focusGained(FocusEvent focusEvent) {
					logger.log(Level.INFO,"Task Manager html panel has gotten the focus");
					epTaskDefault.setBorder(BorderFactory.createEtchedBorder());				
					// Sets the tabs panel as the next stop in keyboard traversal each time the
					// view gains focus.
					epTaskDefault.setNextFocusableComponent(SmbGuiInfo.getInstance().getSmbMainFrame().tTabsPanel);
				}
				public void focusLost(FocusEvent focusEvent) {
					epTaskDefault.setBorder(null);
					// On a permanent loss with no receiving component, the HTML view passes focus
					// to the tabs panel.
					if (!focusEvent.isTemporary() && focusEvent.getOppositeComponent() == null) {
						SmbGuiInfo.getInstance().getSmbMainFrame().tTabsPanel.requestFocus();
					}
				}           
			});
			epTaskDefault.addHyperlinkListener(new HyperlinkListener(){
                public void hyperlinkUpdate(HyperlinkEvent e) {
                    // Hover enter and exit events are ignored; only activation opens help.
                    if (e.getEventType().equals(HyperlinkEvent.EventType.ACTIVATED)){
                        logger.log(Level.FINE," url "+(e.getURL()));
                        try{
                            SmbGuiInfo.getInstance().setshowHelpforPanel("scheduler.htm");
                            Resources.showHelpinBrowser();
                        }catch(Exception ex){
                            logger.log(Level.SEVERE,"Exception.. ",ex);
                        }                        
                    }
                }
            });
			
			epTaskDefault.setEditable(false);
			this.add(epTaskDefault);
			addFocusListener(this);
		}catch (Exception e) {
			logger.log(Level.SEVERE,"Error ocurred.. ",e);
		}
		this.setPreferredSize(new Dimension(400, 250));
	}
    public void focusGained(FocusEvent focusEvent) {
         epTaskDefault.requestFocus();                 
    }
    public void focusLost(FocusEvent focusEvent) {}    

}
