/*
 * Builds the default view of the updates section: a titled top panel with explanatory text, and a
 * bottom help panel showing an HTML page from the install directory. Focus is passed down in
 * steps, from this panel to the bottom panel and then to the HTML pane, with tabbing out leading
 * to the main frame's tabs panel. Activating a link in the page picks a help topic by matching
 * words in the link's URL and opens that topic in the browser. If the page fails to load, the
 * error is logged and the bottom panel stays empty.
 */
package com.ibm.uc.gui.smb.updatesSection;

import com.ibm.uc.gui.model.smb.SmbGuiInfo;
import com.ibm.uc.gui.utility.Resources;
import com.ibm.uc.gui.utility.UcHtmlPanel;
import com.ibm.uc.gui.utility.UcJPanel;
import com.ibm.uc.gui.utility.UcTextPanel;
import com.ibm.uc.log.UCLog;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.border.TitledBorder;
import javax.swing.event.HyperlinkEvent;
import javax.swing.event.HyperlinkListener;

public class UpdatesDefaultPanel extends UcJPanel implements FocusListener
{
	private static final Logger logger = UCLog.logger;
	UcJPanel m_pTop = new UcJPanel();
	UcJPanel m_pBottom = new UcJPanel();
	UcTextPanel tpTop = new UcTextPanel(Resources.STRINGS.get("TXT_UpdatesExplain"), 4, 40);
	UcHtmlPanel epUpdatesDefault; 
	
	/**
	 * constructor UpdatesDefaultPanel
	 */
	public UpdatesDefaultPanel() 
	{
		super();
		this.setLayout(new BoxLayout(this,BoxLayout.Y_AXIS) );

		// Both sub-panels are filled before they are added to this panel.
		createTopPanel();
		createBottomPanel();

		m_pTop.setGetsTheFocus(false);
		this.add(m_pTop);
		this.add(m_pBottom);
		// Listens to its own focus so that `focusGained` can pass focus down to the bottom panel.
		this.addFocusListener(this);
		
		m_pBottom.addFocusListener(new FocusListener() {
			
			public void focusGained(FocusEvent e)
			{
				logger.log(Level.FINE, new StringBuffer(".. bottom panel got the focus")
										.toString());
				// The first child is the HTML pane when it loaded. If loading failed, the bottom
				// panel is empty and nothing is passed on.
				if (m_pBottom.getComponentCount() > 0)
					m_pBottom.getComponent(0).requestFocus();
				// After focus is passed on, tabbing out of the bottom panel leads to the tabs
				// panel.
				m_pBottom.setNextFocusableComponent(SmbGuiInfo.getInstance().getSmbMainFrame().tTabsPanel);
			}
			public void focusLost(FocusEvent e) {
				
				logger.log(Level.FINE, new StringBuffer(".. bottom panel lost the focus")
										.toString());
			}	
		});
			
	}

	/**
	 * Creates the top UpdatesDefault Panel
	 */
	public void createTopPanel() {
		// set the layout of the this panel
		m_pTop.setLayout(new GridBagLayout());
		m_pTop.setBorder
		(new  TitledBorder
		(null, Resources.STRINGS.get("WORD_Updates"), 
		TitledBorder.LEFT, TitledBorder.CENTER, Resources.getFont(Resources.FONT_SMALLER, false)));		

		//add the text panel explaining updates
		GridBagConstraints gbc = new GridBagConstraints();
		gbc.insets = new Insets(0, 10, 0, 10);
		gbc.weightx = 1.0;
		// With fill BOTH and full weights, the explanatory text grows to fill the whole top panel.
		gbc.weighty = 1.0;
		gbc.fill = GridBagConstraints.BOTH;
		gbc.gridx = 1;
		gbc.gridy = 1;
		gbc.gridheight = 2;
		gbc.gridwidth = 10;
		m_pTop.add(tpTop, gbc);
	}

	/**
	 * Creates the bottom UpdatesDefault Panel
	 */
	public void createBottomPanel() {
		// set the layout of the this panel
		m_pBottom.setLayout(new BorderLayout());
		m_pBottom.setBorder
		(new  TitledBorder
		(null, Resources.STRINGS.get("WORD_Help"), 
		TitledBorder.LEFT, TitledBorder.CENTER, Resources.getFont(Resources.FONT_SMALLER, false)));		

		//add the html help panel
		try {
	        epUpdatesDefault = new UcHtmlPanel( new StringBuffer("file:///").append(Resources.INSTALL_DIR).append("html").append(Resources.FILE_SEP).append("updatesdefault.html").toString()); 
	        epUpdatesDefault.addFocusListener(new FocusListener() {
				
				public void focusGained(FocusEvent e)
				{
					logger.log(Level.INFO, new StringBuffer(".. html panel got the focus") .toString());
					// An etched border marks the HTML pane while it has focus; `focusLost` removes
					// it.
					epUpdatesDefault.setBorder(BorderFactory.createEtchedBorder());
					epUpdatesDefault.setNextFocusableComponent(SmbGuiInfo.getInstance().getSmbMainFrame().tTabsPanel);
					
				}
				public void focusLost(FocusEvent e) {
					epUpdatesDefault.setBorder(null);
					// A permanent focus loss with no receiving component sends focus to the tabs panel.
					if (!e.isTemporary() && e.getOppositeComponent() == null) {
						SmbGuiInfo.getInstance().getSmbMainFrame().tTabsPanel.requestFocus();
					}
				}	
		                	                	                
	        });
			epUpdatesDefault.addHyperlinkListener(new HyperlinkListener() {
	            public void hyperlinkUpdate(HyperlinkEvent e) {
	                // Only clicks are handled; hover events that enter or exit a link are ignored.
	                if (e.getEventType().equals(HyperlinkEvent.EventType.ACTIVATED)) {
	                    // show the help topic matching the activated link
	                    logger.log(Level.INFO, e.getURL().toString());
	                    try{
		                    // The URL is tested for "list", then "download", then "install", and
		                    // the first match wins; a URL containing both "download" and "install"
		                    // opens the downloading topic, and a URL with none of them does
		                    // nothing.
		                    if(e.getURL().toString().indexOf("list") != -1){
		                    	SmbGuiInfo.getInstance().setshowHelpforPanel("gettingupdates.htm");
		                    	Resources.showHelpinBrowser();	                    	
		                    	
		                    }
		                    else if(e.getURL().toString().indexOf("download")!= -1){
		                    	logger.log(Level.INFO, "Downloading");
		                    	SmbGuiInfo.getInstance().setshowHelpforPanel("downloading.htm");
		                    	Resources.showHelpinBrowser();
		                    
		                       
		                    }
		                    else if(e.getURL().toString().indexOf("install")!= -1){
		                    	SmbGuiInfo.getInstance().setshowHelpforPanel("installing.htm");
		                    	Resources.showHelpinBrowser();
		                    	
		                    	
		                       
		                    }
	                    }catch(Exception ex)
	                    {
	                    	// Any failure while showing help is logged here and not passed on to
	                    	// the Swing event thread.
	                    	logger.log(Level.SEVERE, new StringBuffer("Exception.. ").append(ex).toString());
	                    }
	                  
	                   	                    
	                    
	                }
                
	            }
	        });
	        // The pane is read-only, which is also needed for a Swing editor pane to fire the
	        // hyperlink events handled above.
	        epUpdatesDefault.setEditable(false);
	        m_pBottom.add(epUpdatesDefault);
        }
        catch (Exception e) {
        	// If the page cannot be built, the bottom panel keeps only its titled border.
        	logger.log(Level.INFO, "Error ocurred.. ",e);        	
        }
        // The preferred size is set outside the `try`, so the help area keeps its size even when
        // the page failed to load.
        m_pBottom.setPreferredSize(new Dimension(500, 400));
	}
	
	 /* (non-Javadoc)
	 * @see java.awt.event.FocusListener#focusGained(java.awt.event.FocusEvent)
	 */
	public void focusGained(FocusEvent arg0) {
		// Sends focus straight on to the bottom panel, whose own listener then passes it to the
		// HTML pane.
		m_pBottom.requestFocus();
		
	}

	/* (non-Javadoc)
	 * @see java.awt.event.FocusListener#focusLost(java.awt.event.FocusEvent)
	 */
	public void focusLost(FocusEvent arg0) 
	{

	}
	
}
