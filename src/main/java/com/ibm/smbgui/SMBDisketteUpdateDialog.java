/*
 * Shows two modal dialogs for an update applied by diskette: a confirmation listing the target
 * machines with OK and Cancel, and an inform dialog with a single OK. Both are built and centred
 * in the constructor. showConfirmDialog blocks until a button hides the dialog and then returns
 * the flag that actionPerformed set; the demo main shows the inform dialog only after OK. The
 * fixed labels and button words come from the STRINGS repository through the TEXT_ and WORD_
 * fields.
 */
package com.ibm.smbgui;

import ibm.upgrader.surfin.TextRepository;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Rectangle;
import java.awt.SystemColor;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.UIManager;

public class SMBDisketteUpdateDialog implements ActionListener
{
	String m_szUpdateDescription;
	String m_szUpdateID;
	String[] m_szMachines;
	JFrame m_jfParentFrame;
	JDialog m_jdlgConfirmDialog;	
	JDialog m_jdlgInformDialog;
	/**
	 * Result of the confirm dialog; it is true only when the last button event came from the
	 * confirm OK button.
	 */
	boolean m_bln_ok_cancel_flag;
	JButton m_jb_confirmOk;
	JButton m_jb_confirmCancel;
	JButton m_jb_informOk;

	

	// CONSTANTS:
	final TextRepository STRINGS = SMBsurfin.STRINGS;	
	final Font FONT_13Bold = new Font("Dialog",Font.BOLD, 13);


	// TEXT VALUES FROM PROPERTY FILE:
	final String TEXT_Apply_for = STRINGS.get("TEXT_Apply_for");
	/**
	 * Field initialisers run before the constructor body, so these strings are ready when the
	 * create methods build their labels.
	 */
	final String TEXT_Update_disk_will = STRINGS.get("TEXT_Update_disk_will");
	final String TEXT_Insert_floppy = STRINGS.get("TEXT_Insert_floppy");
	final String TEXT_To_complete = STRINGS.get("TEXT_To_complete");
	final String TEXT_You_must = STRINGS.get("TEXT_You_must");
	final String TEXT_Update_Disk = STRINGS.get("TEXT_Update_Disk");
	final String WORD_Ok  = STRINGS.get("WORD_Ok");
	final String WORD_Cancel  = STRINGS.get("WORD_Cancel");


	public SMBDisketteUpdateDialog(String UpdateDescription, String UpdateID, String[] machinesToApply, JFrame parentFrame )
	{
		m_szUpdateDescription = UpdateDescription;
		m_szUpdateID = UpdateID;
		m_szMachines = machinesToApply;
		m_jfParentFrame = parentFrame;

		// Both dialogs are fully built here, so the show methods can be called in any order
		// afterwards.
		createConfirmDialog();
		createInformDialog();	
	}
	
	public boolean showConfirmDialog() 
	{
		m_jb_confirmOk.requestFocus();
		// The dialog is modal, so show blocks until actionPerformed hides it and the flag is read
		// only after that. Closing the window without a button sends no event, so the flag keeps
		// its prior value, which is false on a new instance.
		m_jdlgConfirmDialog.show();
		return m_bln_ok_cancel_flag;
	}

	public void showInformDialog() 
	{
		m_jb_informOk.requestFocus();
		m_jdlgInformDialog.show();
	}


	private void createConfirmDialog() 
	{
		m_jdlgConfirmDialog = new JDialog(m_jfParentFrame,TEXT_Update_Disk, true);
		
		JPanel contentPane=(JPanel)m_jdlgConfirmDialog.getContentPane();

		JPanel centerPanel=new JPanel();
		contentPane.setLayout(new BorderLayout());
		centerPanel.setLayout(new BoxLayout(centerPanel, BoxLayout.Y_AXIS));
		centerPanel.setBackground(SMBColor.getWindowColor());
		
		centerPanel.add(Box.createVerticalStrut(10));
		
		
		JLabel tempLabel=new JLabel(m_szUpdateDescription);
		tempLabel.setFont(FONT_13Bold);
		tempLabel.setAlignmentX(Component.CENTER_ALIGNMENT);
		centerPanel.add(tempLabel);

		centerPanel.add(Box.createVerticalStrut(10));

		tempLabel=new JLabel(TEXT_Apply_for);
		tempLabel.setAlignmentX(Component.CENTER_ALIGNMENT);
		centerPanel.add(tempLabel);
		
		centerPanel.add(Box.createVerticalStrut(10));


		// The list shows the machine names in array order; the scroll pane's fixed 250 by 80 size
		// keeps a long list from growing the dialog.
		JList machineList=new JList(m_szMachines);
		JScrollPane machinePane=new JScrollPane(machineList);
		machinePane.setBorder(BorderFactory.createLineBorder(SMBColor.getTextColor()));
		machinePane.setBackground(SMBColor.getWindowColor());
		machinePane.setForeground(SMBColor.getTextColor());
		machinePane.setPreferredSize(new Dimension(250,80));
		machinePane.setMinimumSize(new Dimension(250,80));
		machinePane.setAlignmentX(Component.CENTER_ALIGNMENT);
		
		JPanel tempPanel = new JPanel(new BorderLayout());
		tempPanel.setBackground(SMBColor.getWindowColor());
		// The 20-pixel struts on both sides inset the list from the dialog edges.
		tempPanel.add(Box.createHorizontalStrut(20),BorderLayout.WEST);
		tempPanel.add(machinePane,BorderLayout.CENTER);
		tempPanel.add(Box.createHorizontalStrut(20),BorderLayout.EAST);
		centerPanel.add(tempPanel);
		
		centerPanel.add(Box.createVerticalStrut(10));

		tempLabel=new JLabel(TEXT_Update_disk_will);
		tempLabel.setAlignmentX(Component.CENTER_ALIGNMENT);
		centerPanel.add(tempLabel);

		centerPanel.add(Box.createVerticalStrut(10));

		tempLabel=new JLabel(TEXT_Insert_floppy);
		tempLabel.setAlignmentX(Component.CENTER_ALIGNMENT);
		centerPanel.add(tempLabel);
		
		centerPanel.add(Box.createVerticalStrut(10));

		// Joins the ID and the description with a colon, for example "12324: Bios Update", and
		// pads the text by 10 pixels on every side.
		tempLabel=new JLabel(m_szUpdateID + ": " + m_szUpdateDescription);
		tempLabel.setBorder(BorderFactory.createCompoundBorder(
			BorderFactory.createLineBorder(SMBColor.getWindowColor()),
			BorderFactory.createEmptyBorder(10,10,10,10)
			));
		tempLabel.setAlignmentX(Component.CENTER_ALIGNMENT);
		centerPanel.add(tempLabel);

		centerPanel.add(Box.createVerticalStrut(20));
		
		Box buttonBox= Box.createHorizontalBox(); 
		// The 300-pixel strut sets a minimum width for the button row, and the glue that follows
		// pushes the buttons to the row's right end.
		buttonBox.add(Box.createHorizontalStrut(300));

		buttonBox.add(Box.createHorizontalGlue());

		m_jb_confirmOk = new JButton(WORD_Ok) ;
		m_jb_confirmOk.addActionListener(this);
		buttonBox.add(m_jb_confirmOk);
		buttonBox.add(Box.createHorizontalStrut(5)); 

		m_jb_confirmCancel = new JButton(WORD_Cancel) ;
		m_jb_confirmCancel.addActionListener(this);
		buttonBox.add(m_jb_confirmCancel);
		buttonBox.add(Box.createHorizontalStrut(5)); 
 
		tempPanel = new JPanel(new BorderLayout());
		tempPanel.add(buttonBox,BorderLayout.CENTER);
		tempPanel.setBackground(SystemColor.menu); 
		tempPanel.add(Box.createVerticalStrut(5),BorderLayout.NORTH);
		tempPanel.add(Box.createVerticalStrut(5),BorderLayout.SOUTH);
		tempPanel.setAlignmentX(Component.CENTER_ALIGNMENT);
		centerPanel.add(tempPanel);

		centerPanel.setBorder(BorderFactory.createEtchedBorder()); 
		contentPane.add(centerPanel,BorderLayout.CENTER);
		// A component has only one parent, so this add moves the button panel out of centerPanel
		// and into the content pane's SOUTH region.
		contentPane.add(tempPanel,BorderLayout.SOUTH);
		// pack must come before centerOnScreen, because the centring uses the packed size.
		m_jdlgConfirmDialog.pack();
		centerOnScreen(m_jdlgConfirmDialog);
	}
	
	private void createInformDialog() 
	{
		m_jdlgInformDialog = new JDialog(m_jfParentFrame,TEXT_Update_Disk, true);
		
		JPanel contentPane=(JPanel)m_jdlgInformDialog.getContentPane();

		JPanel centerPanel=new JPanel();
		contentPane.setLayout(new BorderLayout());
		centerPanel.setLayout(new BoxLayout(centerPanel, BoxLayout.Y_AXIS));
		centerPanel.setBackground(SMBColor.getWindowColor());
		
		centerPanel.add(Box.createVerticalStrut(10));
		
		
		JLabel tempLabel=new JLabel(TEXT_You_must);
		tempLabel.setFont(FONT_13Bold);
		tempLabel.setAlignmentX(Component.CENTER_ALIGNMENT);
		centerPanel.add(tempLabel);

		tempLabel=new JLabel(TEXT_To_complete);
		tempLabel.setFont(FONT_13Bold);
		tempLabel.setAlignmentX(Component.CENTER_ALIGNMENT);
		centerPanel.add(tempLabel);

		centerPanel.add(Box.createVerticalStrut(10));

		JList machineList=new JList(m_szMachines);
		JScrollPane machinePane=new JScrollPane(machineList);
		machinePane.setBorder(BorderFactory.createLineBorder(SMBColor.getTextColor()));
		machinePane.setBackground(SMBColor.getWindowColor());
		machinePane.setForeground(SMBColor.getTextColor());
		machinePane.setPreferredSize(new Dimension(250,80));
		machinePane.setMinimumSize(new Dimension(250,80));
		machinePane.setAlignmentX(Component.CENTER_ALIGNMENT);
		
		JPanel tempPanel = new JPanel(new BorderLayout());
		tempPanel.setBackground(SMBColor.getWindowColor());
		tempPanel.add(Box.createHorizontalStrut(20),BorderLayout.WEST);
		tempPanel.add(machinePane,BorderLayout.CENTER);
		tempPanel.add(Box.createHorizontalStrut(20),BorderLayout.EAST);

		centerPanel.add(tempPanel);		
		centerPanel.add(Box.createVerticalStrut(10));
		
		
		Box buttonBox= Box.createHorizontalBox(); 
		// The 350-pixel strut makes this button row wider than the confirm dialog's row of 300,
		// which gives the inform dialog a larger minimum width.
		buttonBox.add(Box.createHorizontalStrut(350));

		buttonBox.add(Box.createHorizontalGlue());

		m_jb_informOk = new JButton(WORD_Ok) ;
		m_jb_informOk.addActionListener(this);
		buttonBox.add(m_jb_informOk);
		buttonBox.add(Box.createHorizontalStrut(5)); 

		buttonBox.add(Box.createHorizontalStrut(5)); 
 
		tempPanel = new JPanel(new BorderLayout());
		tempPanel.add(buttonBox,BorderLayout.CENTER);
		tempPanel.setBackground(SystemColor.menu); 
		tempPanel.add(Box.createVerticalStrut(5),BorderLayout.NORTH);
		tempPanel.add(Box.createVerticalStrut(5),BorderLayout.SOUTH);
		tempPanel.setAlignmentX(Component.CENTER_ALIGNMENT);
		centerPanel.add(tempPanel);

		centerPanel.setBorder(BorderFactory.createEtchedBorder()); 
		contentPane.add(centerPanel,BorderLayout.CENTER);
		contentPane.add(tempPanel,BorderLayout.SOUTH);
		m_jdlgInformDialog.pack();
		centerOnScreen(m_jdlgInformDialog);
	}
	


	/**
	 * Centres the component from its current size, so it must be called after the size is set. A
	 * 1024 by 768 screen and a 400 by 300 window give location 312, 234. A component of size zero
	 * would have its corner placed at the screen centre.
	 */
	public static void centerOnScreen(Component comp) 
	{
		Dimension screen = Toolkit.getDefaultToolkit().getScreenSize();
		Rectangle bounds = new Rectangle(0, 0, screen.width, screen.height);


		Dimension compSize = comp.getSize();

		/*
		 * Determine the necessary location of the window to center
		 * it on the screen.
		 */
		int xPos = (bounds.width - compSize.width) / 2;
		int yPos = (bounds.height - compSize.height) / 2;
		comp.setLocation(xPos + bounds.x, yPos + bounds.y);
	}


	public void actionPerformed(ActionEvent e)
	{
		// Initialize return value
		m_bln_ok_cancel_flag = false;
		// The flag was reset just above, so Cancel and the inform OK both leave it false; only the
		// confirm OK sets it true.
		if( e.getSource() == m_jb_confirmOk )
		{
			m_bln_ok_cancel_flag = true;
			m_jdlgConfirmDialog.hide();
		}
		else if( e.getSource() == m_jb_confirmCancel )
		{
			m_jdlgConfirmDialog.hide();
		}
		else if( e.getSource() == m_jb_informOk )
		{
			m_jdlgInformDialog.hide();
		}
		
	}
	
	/**
	 * Demo: shows the confirm dialog for a list of sample machines, shows the inform dialog if the
	 * user presses OK, and then exits.
	 */
	public static void main(String[] args)
	{

		try
		{
			UIManager.setLookAndFeel (UIManager.getSystemLookAndFeelClassName());
		} catch (Exception e) { }

		String[] machines = new String[20];
		for(int i=1;i<20;i++)
		{
			machines[i] = "Machine" + i;
		}

		JFrame f = new JFrame( );
		f.setSize(600,500);
		centerOnScreen(f);
		f.show(); 

		SMBDisketteUpdateDialog d = new SMBDisketteUpdateDialog( "Bios Update", "12324", machines, f );
		if( d.showConfirmDialog() )
		{
			d.showInformDialog();
		}
		
		
		// This is reached only after the modal dialogs have returned, and it ends the JVM.
		System.exit(0);
	}




}
