package com.ibm.smbgui;

import com.ibm.event.ProgressEvent;
import com.ibm.event.ProgressListener;
import com.ibm.html.ScrollableHTMLPanel;
import com.ibm.reuse.ui.ProgressBar;
import com.ibm.ucgui.UCDialog;

import ibm.upgrader.awt.BigButton;
import ibm.upgrader.awt.ProgressWindowImpl;
import ibm.upgrader.surfin.TextRepository;
import ibm.upgrader.tools.Tools;
import ibm.upgrader.tools.windows.ToolsForWindows;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Image;
import java.awt.MediaTracker;
import java.awt.Point;
import java.awt.SystemColor;
import java.awt.Toolkit;
import java.awt.event.ActionListener;
import java.net.URL;

import javax.swing.BorderFactory;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.UIManager;
import javax.swing.WindowConstants;

/**
 * Provides a progress indicator with a description of the progress.
 * Make sure you call complete when your calculation is complete.
 */
public class SMBprogressDialog extends javax.swing.JDialog implements
																	 ProgressWindowImpl, ProgressListener {

	/**
	 * These defaults are static and mutable, so any change applies to every dialog created
	 * afterwards.
	 */
	public static JFrame DEFAULT_PARENT = null;
	public static int DEFAULT_WIDTH = 300;
	public static int DEFAULT_HEIGHT = 165;
	public static int DEFAULT_X_OFFSET = 150;
	public static int DEFAULT_Y_OFFSET = 150;
	public static String DEFAULT_TITLE = "IBM Update Connector";
	static TextRepository STRINGS = SMBsurfin.STRINGS;
	/**
	 * Built once per instance from the shared string repository when the dialog is constructed.
	 */
	private final String TEXT_Message_TITLE = STRINGS.get("WORD_Message")+ " - IBM Update Connector";
	
	public static void main(String[] arg) throws Exception
	{
		Tools.setToolsImpl(new ToolsForWindows());
		
		// set default swing look and feel to windows
	 	try
	 	{ 
	 		UIManager.setLookAndFeel("com.sun.java.swing.plaf.windows.WindowsLookAndFeel");
	 	}
	 	catch (Exception exc)
	 	{
	    	System.out.println("SMBSurfin : unable to set look and feel" + exc);
	    }
	 	
		String status = "This is status...";
		String desc = "This is a message to roll across the screen for a test.";

		// The test string is 55 characters, so the bar gets 55 - 15 = 40 steps and each step shows
		// the next 15-character window.
		SMBprogressDialog pwin = new SMBprogressDialog("title", desc.length()-15);
		
		for (int i=0;i<desc.length()-15;i++) {
			pwin.increment();
			try {
				// The last index is 39, so substring(39, 54) stays inside the 55-character string.
				pwin.setStatus("<center>"+desc.substring(i, i+15)+"</center>");
				Thread.sleep(500);

			} catch (Exception e) {}
		}
		
		// Prints the static result; it stays 0 unless a button or the close confirmation set it.
		System.out.println("result : " +  m_eventValue);
		
		System.exit(0);
	}

	 // platform file separator used to build the image path
	 public static final String FILE_SEP = System.getProperty("file.separator");
	 public static final Color ACCENT_COLOR = SystemColor.menu;
	 private ProgressBar m_progressBar = null;
	 private ScrollableHTMLPanel m_htmlPanel = new ScrollableHTMLPanel();
	 private String m_description = "";
	 
	 // return codes that indicate how the dialog was closed
	 public static final int CLOSED_OPTION = 1;
	 public static final int CANCEL_OPTION = 2;
	 public static final int HIDE_OPTION = 3;
	 
	 // value indicating which buttons will be needed on the message panel
	 public static final int CancelHide = 0;
	 public static final int None = 1;
	 public static final int Hide = 3;
	 
	 // value used keep track of which button was pressed
	 public static int m_eventValue = 0;
	 
	 // value used keep track of buttons needed on progress dialog message panel
	 int m_intPanelButtons;
	
	/**
	 * Creates a SMBprogressDialog in the position of parent.
	 * @param description the description of the initial activity.
	 * @param totalOperations the number of operations to setup the initial progress bar.
	 * @param parent the parent frame of the message optional parameter.
	 * @param panelButtons the type of buttons needed, optional parameter.
	 */
	public SMBprogressDialog( String description, int totalOperations, JFrame parent, int panelButtons) 
	{
		// Modal, so showDialog blocks in show() until dispose is called.
		super( parent, true);
		m_intPanelButtons = panelButtons;
		m_description = description;
		this.setTitle(TEXT_Message_TITLE);
		// Safe before the progress bar exists, because setStatus only touches the HTML panel,
		// which the field initializer has already created.
		this.setStatus(m_description);
		
		// reset the event value
		m_eventValue = 0;
		
		// build the url of the progress bar image
		URL url = null;
		
		try{
		 	// If the URL cannot be built, url stays null and only a log line is written.
		 	url = new URL("file:///"+ Tools.getUCInstallDir()+"graphics"+FILE_SEP+"uc.jpg");
		}
		catch(Exception e){
			Tools.put("addProgressBar:  exception " + e.getMessage());
		}

		// load the image
		MediaTracker mt = new MediaTracker( this);
		Image image = Toolkit.getDefaultToolkit().getImage( url);
		mt.addImage( image, 0);

		try{
			// Waits until the image has loaded or failed, so the ProgressBar is built with the
			// image already fetched.
			mt.waitForID( 0);
		}
		catch(Exception e){
			Tools.put("addProgressBar:  exception " + e.getMessage());
		}

		// create the progress bar
		this.m_progressBar = new ProgressBar( image);
		this.m_progressBar.setPercentageText( true);
		this.m_progressBar.setBackground( ACCENT_COLOR);
			
		// create a progress panel because we will need a border around the bar and 
		//	so we can layout out html on the panel
		JPanel panel = new JPanel( new BorderLayout());
		panel.add( this.m_progressBar, BorderLayout.SOUTH);
		panel.setBackground( Color.white);
		panel.setBorder( BorderFactory.createEtchedBorder());
		panel.add( this.m_htmlPanel, BorderLayout.CENTER);
		
		// Must follow the creation of m_progressBar, since setTotalOperations calls through it.
		this.setTotalOperations( totalOperations);
	
		// only setup the response window listener if this dialog is not 
		//	set to have the Hide button or no buttons created at all.
		this.setDefaultCloseOperation( WindowConstants.DO_NOTHING_ON_CLOSE);
		if((Hide != panelButtons) && (None != panelButtons)){
			this.addWindowListener( new SMBprogressDialogWindowListener(this));
		}
		
		// get the content pane and add the progress bar panel to it
		Container contentPane = this.getContentPane();
		contentPane.add( panel, BorderLayout.CENTER);

		// only add the button panel if CancelHide or Hide specified
		if (panelButtons == CancelHide || Hide == panelButtons)
			contentPane.add(createCancelHidePanel(), BorderLayout.SOUTH);

		contentPane.setBackground( Color.white);		
		this.setSize( DEFAULT_WIDTH, DEFAULT_HEIGHT);

		// place relative to the parent; otherwise center on the screen or use the default parent
		if(( parent != null) && !( parent.getLocation().equals( new Point( 0,0)))){
			this.setLocation( parent.getLocation().x + DEFAULT_X_OFFSET,
							  parent.getLocation().y + DEFAULT_Y_OFFSET);
		}
		else if( DEFAULT_PARENT == null){

			Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
			// On a 1024x768 screen this gives (1024-300)/2 = 362 and (768-165)/2 = 301.
			this.setLocation( ( screenSize.width - DEFAULT_WIDTH) / 2, 
							  ( screenSize.height - DEFAULT_HEIGHT) / 2);
		}
		else{
			this.setLocation( DEFAULT_PARENT.getLocation().x + DEFAULT_X_OFFSET,
							  DEFAULT_PARENT.getLocation().y + DEFAULT_Y_OFFSET);
		}

	}
	
	/**
	 * Creates a SMBprogressDialog in the position of parent without buttons.
	 * @param description the description of the initial activity.
	 * @param totalOperations the number of operations to setup the initial progress bar.
	 */
	public SMBprogressDialog( String description, int totalOperations, JFrame parent) 
	{
		this(description, totalOperations, parent, None);
	}
	
	/**
	 * Creates a SMBprogressDialog in the default parent position with the given buttons.
	 * @param description the description of the initial activity.
	 * @param totalOperations the number of operations to setup the initial progress bar.
	 */
	public SMBprogressDialog( String description, int totalOperations, int panelButtons) 
	{
		this(description, totalOperations, DEFAULT_PARENT, panelButtons );
	}
	
	/**
	 * Creates a SMBprogressDialog in the default parent position without buttons.
	 * @param description the description of the initial activity.
	 * @param totalOperations the number of operations to setup the initial progress bar.
	 */
	public SMBprogressDialog( String description, int totalOperations) 
	{
		this(description, totalOperations, DEFAULT_PARENT, None );
	}
	
	// creates a button panel with the appropriate buttons on it
	private JPanel createCancelHidePanel()
	{
			// buttons to cancel the task or close the dialog
			BigButton cancelAction_btn = new BigButton(STRINGS.get("WORD_Cancel"));
			BigButton hideAction_btn = new BigButton(SMBsurfin.STRINGS.get("WORD_Close"));
		
			// create action listener
			ActionListener oBtnListener = new ActionListener()
			{
				public void actionPerformed(java.awt.event.ActionEvent evt)
				{
					// Either button disposes the dialog only after a yes answer; a no leaves it
					// open and m_eventValue unchanged.
					if (evt.getSource() == hideAction_btn){
						String message = "<h4>"+STRINGS.get("SMB_CloseConsole")+"<br>"+
												STRINGS.get("MSG_ARE_YOU_SURE")+"</h4>";
						UCDialog dlg = new UCDialog(new JFrame());
						dlg.showYesNoDialog(message);
						int result = dlg.getResult();
						// 1 is the yes answer
						if (result == UCDialog.YES)
						{
							m_eventValue = HIDE_OPTION;
							SMBprogressDialog.this.dispose();
						}
					}
					else { // Cancel button was pressed
						String message = "<h4>"+SMBsurfin.STRINGS.get("MSG_CONFIRM_CANCEL")+"</h4>";
						UCDialog dlg = new UCDialog(new JFrame());
						dlg.showYesNoDialog(message);
						int result = dlg.getResult();
					
						if (result == UCDialog.YES)
						{
							m_eventValue = CANCEL_OPTION;
							SMBprogressDialog.this.dispose();
						}
					}

		
				}
			};
			
			//create the button panel
			JPanel buttonPanel = new JPanel();
			cancelAction_btn.addActionListener(oBtnListener);
			hideAction_btn.addActionListener(oBtnListener);
			
			// add the button to the button panel
			if (m_intPanelButtons == CancelHide) // only show Cancel if CancelHide is specified
				buttonPanel.add(cancelAction_btn);
			buttonPanel.add(hideAction_btn);
			
			return buttonPanel;
	}

	// show the dialog and capture the user responses
	// CLOSED_OPTION = window closed, 
	// CANCEL_OPTION = cancel button pressed,  
	// HIDE_OPTION = hide button pressed,
	// None hides all the buttons (simply shows message)
	public int showDialog() {
		// Blocks because the dialog is modal, then returns 0 if it was disposed without a button
		// or a confirmed close.
		this.show();
		return m_eventValue;
	}
	public void setAnimationColor( Color c) {

	}
	public Color getAnimationColor() {return null;}
	public void setBarGraphColor( Color c) {}

	public Color getBarGraphColor() {return null;}

	/**
	 * Completes the progress behavior.
	 */
	public void complete() {
		// Fills the bar by setting the current value to the maximum.
		this.setCurrentOperations( this.getTotalOperations());
	}
	/**
	 *	indicates progress happened by n
	 */
	public void increment( int operationsIncrement) {
		System.out.println("*************.increment:  " + operationsIncrement);
		this.m_progressBar.increaseValue( operationsIncrement);
	}

	/**
	 *	indicates progress happened by 1
	 */
	public void increment() {
		this.m_progressBar.increaseValue( 1);
	}

	/**
	 * Animation is not supported; does nothing.
	 */
	public void enableAnimation(boolean e) {}

	/**
	 * Specifies the total number of operations represented by the progress dialog.
	 * @param totalOperations the total number of operations represented by the
	 * progress dialog.
	 */
	public void setTotalOperations(int totalOperations) {
		this.m_progressBar.setMaximumValue( totalOperations);
	}

	/**
	 * Obtains the total number of operations represented by the progress dialog.
	 * @return the total number of operations represented by the progress dialog.
	 */
	public int getTotalOperations() {
		return this.m_progressBar.getMaximumValue();
	}

	/**
	 * Set the current number of operations represented by the progress dialog.
	 * @param currentOperations the current number of operations represented by the progress dialog.
	 */
	public void setCurrentOperations(int currentOperations) {
		this.m_progressBar.setCurrentValue( currentOperations);
	}

	/**
	 * Obtains the current number of operations represented by the progress dialog.
	 * @return the current number of operations represented by the progress dialog.
	 */
	public int getCurrentOperations() {
		return this.m_progressBar.getCurrentValue();
	}

	/**
	 * Sets the progress dialog message; the task message is ignored.
	 * @param currentMessage The current message.
	 */
	public void setStatus( String taskMessage, String currentMessage){
		this.m_description = currentMessage;
		this.setMessages();
	}
	
	/**
	 * Sets the progress dialog message.
	 * @param currentMessage The current message.
	 */
	public void setStatus( String currentMessage){
		this.m_description = currentMessage;
		this.setMessages();
	}
	
	/**
	 * Shows the current description in bold on the html panel.
	 */
	private void setMessages(){
		
		this.m_htmlPanel.clear();
		this.m_htmlPanel.addHTML("<b>");
		this.m_htmlPanel.addHTML(this.m_description);
		this.m_htmlPanel.addHTML("</b>");
		this.m_htmlPanel.validate();
	}

	/**
	 * Freezing updates is not supported; does nothing.
	 */
	public void freezeUpdates( boolean freeze) {

	}
	
	/**
	 * No parameter string is provided.
	 * @return null.
	 */
	public String paramString() {return null;}

	public void progressChange(ProgressEvent evt){
	
		System.out.println(evt.toString());
		
		int id = evt.getID();

		// Event IDs other than INCREMENT, TOTAL_OPERATIONS and END are only printed.
		if( id == ProgressEvent.INCREMENT){ 
			this.increment( evt.getValue());
		}
		else if( id == ProgressEvent.TOTAL_OPERATIONS){
			this.setTotalOperations( evt.getTotal());
		}
		else if( id == ProgressEvent.END){
			this.complete();
		}
	}
}
