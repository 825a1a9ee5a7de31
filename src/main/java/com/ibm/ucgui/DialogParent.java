/*
 * Base dialog for the connection screens: a non-modal JDialog titled with the product name, with
 * OK, an optional Cancel and Help along the bottom, leaving the centre for subclasses. It keeps a
 * result string that starts as init and becomes ok or cancel when OK, Cancel or the close box
 * disposes the window. It then fires one ActionEvent, with the dialog as source, to the listeners
 * added through addActionListener. Subclasses override actionPerformed and pass finishing or
 * unhandled events back here.
 */
package com.ibm.ucgui;

import com.ibm.smbgui.SMBsurfin;
import com.ibm.surfin.Surfin;
import com.ibm.util.Log;

import ibm.upgrader.awt.BigButton;
import ibm.upgrader.surfin.TextRepository;

import java.awt.AWTEventMulticaster;
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;

public class DialogParent extends JDialog implements ActionListener,FocusListener
{
	/**
	 * Test harness: passing true as the first argument shows Cancel, and the listener prints the
	 * result and exits when the dialog closes.
	 */
	public static void main(String[] arg)
	{
		boolean	cancelFlag;
		if (arg[0].equals("true")) {
			cancelFlag = true;
		}
		else {
			cancelFlag = false;
		}
		
		DialogParent ucd =
			new DialogParent(new JFrame(),
					 "Testing 1, 2, 3...",
					 Surfin.HELP_DIRECTORY + "prxydlg.htm",
					 cancelFlag);

		ucd.getContentPane().add(ucd.getTitleLabel(), BorderLayout.NORTH);
		ucd.setSize(600,230);
		ucd.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e)
			{
				System.out.println("Dialog result was:  " + ((DialogParent) e.getSource()).getResult());

				System.exit(0);
			}
		});
		ucd.setVisible(true);
	}

	public static final String FILE_SEP = System.getProperty("file.separator");
	public static TextRepository STRINGS = Surfin.STRINGS;

	public static final Font TITLE_FONT = 
				new Font("SansSerif",Font.BOLD,16);
	public static final Font CB_FONT = 
				new Font("SansSerif",Font.BOLD, 14);

	/**
	 * Created when the fields are initialised, so they exist even when Cancel is not added to the
	 * panel, and subclasses can compare event sources against them.
	 */
	protected BigButton	m_okButton = 
			new BigButton(STRINGS.get("WORD_OK"), 
						  MainFrame.YES_COLOR);
	protected BigButton	m_cancelButton = 
			new BigButton(STRINGS.get("WORD_Cancel"), 
						  MainFrame.NO_COLOR);
	protected BigButton	m_helpButton = 
			new BigButton(STRINGS.get("WORD_Help"), 
						  MainFrame.MAYBE_COLOR);

	/**
	 * getResult reports this value: init until OK, Cancel or the close box sets it to ok or
	 * cancel.
	 */
	protected String	m_titleText, m_helpFile, 
				m_result = "init";

	public DialogParent(JFrame frame,String titleText,
	       				    String helpFile)
	{
		this(frame, titleText, helpFile, true);
	}
	
	private ActionListener m_actionListener = null;	
	
	public DialogParent(JFrame frame,
			    String titleText,
	       		    String helpFile,
	       		    boolean cancelDisplayed)
	{
		// The window title is the product name, and titleText appears only through getTitleLabel.
		// The false makes the dialog non-modal.
		super(frame, Surfin.SETTINGS.getProperty("productName"), false);

		m_titleText = titleText;
		m_helpFile = helpFile;

		addWindowListener( new WindowAdapter() {
			public void windowClosing(WindowEvent e)
			{
				m_result = "cancel";
				dispose();
				// Listeners run after the result is set and the window disposed, so the result
				// they read is final.
				genActionEvent();
			}
			public void windowActivated (WindowEvent e) {
			    dialogActivated(e);
			}
		});
		
		JPanel buttonPanel = new JPanel();

		buttonPanel.setBackground(MainFrame.ACCENT_COLOR);
		buttonPanel.setLayout(new FlowLayout(FlowLayout.LEFT));

		m_okButton.addActionListener(this);
		m_cancelButton.addActionListener(this);
		m_helpButton.addActionListener(this);
		
		m_okButton.addFocusListener(this);
		m_cancelButton.addFocusListener(this);
		m_helpButton.addFocusListener(this);

		buttonPanel.add(m_okButton);
		// Without Cancel, the button still exists and listens but is never displayed.
		if (cancelDisplayed) {
			buttonPanel.add(m_cancelButton);
		}
		buttonPanel.add(m_helpButton);

		getContentPane().add(buttonPanel, BorderLayout.SOUTH);
	}
	
	protected void dialogActivated(WindowEvent e) {}
	
	public void addActionListener(ActionListener l) {
  		  m_actionListener = AWTEventMulticaster.add(m_actionListener, l);
	}
	public void removeActionListener(ActionListener l) {
   		  m_actionListener = AWTEventMulticaster.remove(m_actionListener, l);
	}
	/**
	 * Does nothing when no listener has been added; otherwise the multicaster passes the one event
	 * to each listener.
	 */
	final void genActionEvent() {
	 	 if (m_actionListener != null) {
	  	  	ActionEvent event = new ActionEvent(this, ActionEvent.ACTION_PERFORMED, "");
	   	 	m_actionListener.actionPerformed(event);
	  	}
	} 
	
	public JLabel getTitleLabel()
	{
		JLabel title = new JLabel("    " + m_titleText);
		title.setFont(TITLE_FONT);
		title.setBackground(Color.white);
		return title;
	}

	public void setVisible(boolean vis) {
			super.setVisible(vis);
	}

	/**
	 * Focus painting is turned on only while a button holds focus, so the focus ring follows the
	 * keyboard.
	 */
	public void focusGained(FocusEvent e) {
		if (e.getSource() ==  m_cancelButton) {
			m_cancelButton.setFocusPainted(true);
		}
		else if (e.getSource() ==  m_okButton) {
			m_okButton.setFocusPainted(true);
		}
		else if (e.getSource() ==  m_helpButton) {
			m_helpButton.setFocusPainted(true);
		}
	}
	
	public void focusLost(FocusEvent e) {
		if (e.getSource() ==  m_cancelButton) {
			m_cancelButton.setFocusPainted(false);
		}
		else if (e.getSource() ==  m_okButton) {
			m_okButton.setFocusPainted(false);
		}
		else if (e.getSource() ==  m_helpButton) {
			m_helpButton.setFocusPainted(false);
		}
	}

	public void show() {
		// Makes Enter trigger OK. AWT routes setVisible(true) through show(), so this also runs
		// for that call.
		if (m_okButton != null) getRootPane().setDefaultButton(m_okButton);
		super.show();
	}

	public void actionPerformed(ActionEvent evt)
	{
		if(evt.getSource() == m_okButton) {
			m_result = "ok";
			dispose();
			genActionEvent();
		}
		else if(evt.getSource() == m_cancelButton) {
			m_result = "cancel";
			dispose();
			genActionEvent();
		}
		else if(evt.getSource() == m_helpButton) {
			try {
				// Falls back to SMBsurfin's help frame when Surfin's is unset. Any exception,
				// including both frames being unset, is only logged.
				if (Surfin.HELP_FRAME == null) {
					SMBsurfin.HELP_FRAME.showFile(m_helpFile);
				} else {
					Surfin.HELP_FRAME.showFile(m_helpFile);
				}
			}
			catch(Exception e) {
				Log.put("Unable to show help file " +	m_helpFile + ".");
			}
		}
	}

	public String getResult()
	{
		return(m_result);
	}

}
