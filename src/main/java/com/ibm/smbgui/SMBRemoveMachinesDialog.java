/*
 * Lets the user choose inactive machines and remove them. showRemoveMachinesDialog asks SMBidkGUI
 * for the inactive machines and opens this dialog only when the call succeeds and returns at least
 * one name; otherwise it shows an informational or error message. In the dialog, selecting any
 * entry enables Remove, and Remove asks for confirmation. After a yes, the dialog closes and
 * removeMachines snapshots the selection into m_machinesToRemove. It then opens an undismissable
 * progress dialog whose opening starts a worker thread. That thread calls deleteInactiveMachines,
 * hides the progress dialog and reports any error code as a message.
 */
package com.ibm.smbgui;

import com.ibm.html.HTMLPanel;
import com.ibm.smbidk.ERROR_CODE;
import com.ibm.smbidk.SMBidkGUI;
import com.ibm.ucgui.UCDialog;

import ibm.upgrader.surfin.TextRepository;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.Arrays;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ListCellRenderer;
import javax.swing.UIManager;
import javax.swing.border.Border;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

public class SMBRemoveMachinesDialog extends SMBsmartDialog implements ActionListener, ListSelectionListener
{
	JButton m_jbRemoveMachines;
	JButton m_jbCancel;
	JList m_jlMachineList;
	String[] m_szInactiveMachines;
	/**
	 * Snapshot of the selected names, filled before the worker thread starts and read only by that
	 * thread.
	 */
	String[] m_machinesToRemove;
	ListCellRenderer m_CellRenderer;
	JFrame parentFrame;
	/**
	 * The static texts below are looked up once, when the class initializes, so SMBsurfin.STRINGS
	 * must already be loaded then.
	 */
	static TextRepository STRINGS = SMBsurfin.STRINGS;

	static final String TEXT_No_Inactive_Machines = STRINGS.get("TEXT_No_Inactive_Machines");
	static final String TEXT_Tserver_No_Access = STRINGS.get("TEXT_Tserver_No_Access");
	static final String TEXT_DB_Save_Error = STRINGS.get("TEXT_DB_Save_Error");
	static final String TEXT_Unknown_Error = STRINGS.get("TEXT_Unknown_Error");
	static final String TEXT_Are_You_Sure_Remove = STRINGS.get("TEXT_Are_You_Sure_Remove");
	static final String TEXT_Removing_machines = STRINGS.get("TEXT_Removing_machines");
	static final String TEXT_Remove_machines = STRINGS.get("TEXT_Remove_machines");
	static final String WORD_Cancel = STRINGS.get("WORD_Cancel");
	static final String TEXT_Select_Machines = STRINGS.get("TEXT_Select_Machines");
	static final String TEXT_Only_Inactive_Machines = STRINGS.get("TEXT_Only_Inactive_Machines");


	/**
	 * A successful call with entries opens the dialog and an empty list gives a no-machines
	 * message. TSERVER_NO_ACCESS gives its own message, and any other code gives the unknown-error
	 * text.
	 */
	public static void showRemoveMachinesDialog(JFrame parent)
	{
        Vector szInactiveMachines = new Vector(0);
        Vector inactive_MachineIDs = new Vector(0);
		// The machine names are added to the vector passed in, and the return value is only a
		// status code.
		int idkResult = SMBidkGUI.getInactiveMachines(szInactiveMachines);

		if(idkResult == ERROR_CODE.SUCCESSFUL)
		{
			if(szInactiveMachines != null)
			{
				if(szInactiveMachines.size() > 0)
				{
					// Copies the names into a String array for the JList; an element that is not a
					// String throws ClassCastException here.
					int arraySize = szInactiveMachines.size();
					String[] machines = new String[arraySize];
					for (int i=0; i<arraySize; i++)
					{
						machines[i] = (String)szInactiveMachines.elementAt(i);
					}
					SMBRemoveMachinesDialog dlg = new SMBRemoveMachinesDialog(parent, machines);
					dlg.show();
				}
				else
				{
					String message = "<h4><CENTER>" + TEXT_No_Inactive_Machines + "<CENTER></h4>";
					UCDialog dlg = new UCDialog(parent);
					dlg.showOKDialog(message);
				}
			}

		}
		else if(idkResult == ERROR_CODE.TSERVER_NO_ACCESS)
		{
			String message = "<h4><CENTER>" + TEXT_Tserver_No_Access + "<CENTER></h4>";
			UCDialog dlg = new UCDialog(parent);
			dlg.showOKDialog(message);
		}
		else
		{
			String message = "<h4><CENTER>" + TEXT_Unknown_Error + "<CENTER></h4>";
			UCDialog dlg = new UCDialog(parent);
			dlg.showOKDialog(message);
		}
	}
	public SMBRemoveMachinesDialog(JFrame parent, String[] machineList)
	{
		super(parent, TEXT_Remove_machines, true);
		parentFrame = parent;
		m_szInactiveMachines = machineList;
		createGui();
		// Fixed size of 500 by 350 pixels, centered after the size is set so the centering uses
		// the final dimensions.
		setSize(500, 350);
		centerOnScreen();
	}

	public void show()
    	{
        // Cancel is the default button, so pressing Enter closes the dialog rather than removing
        // anything.
        getRootPane().setDefaultButton(m_jbCancel);
        super.show();
        }

	void createGui()
	{
		JPanel mainPanel = (JPanel)getContentPane();
		mainPanel.setLayout(new BorderLayout());
		mainPanel.setBackground(SMBColor.getWindowColor());
		JPanel buttonPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
		JPanel buttonGrid = new JPanel(new GridLayout(0, 2, 5, 5));
		buttonPanel.setBackground(SMBColor.getWindowColor());
		buttonGrid.setBackground(SMBColor.getWindowColor());
		buttonPanel.setForeground(SMBColor.getTextColor());
		buttonGrid.setForeground(SMBColor.getTextColor());
		buttonPanel.add(buttonGrid);
		buttonPanel.add(Box.createHorizontalStrut(150));
		JPanel centerPanel = new JPanel(new BorderLayout());
		centerPanel.setBackground(SMBColor.getWindowColor());
		mainPanel.add(buttonPanel, BorderLayout.SOUTH);
		mainPanel.add(centerPanel, BorderLayout.CENTER);
		m_CellRenderer = new CellRenderer();
		m_jlMachineList = new JList(m_szInactiveMachines);
		m_jlMachineList.addListSelectionListener(this);
		// Draws a line border in the text color while the list has focus and removes it when focus
		// leaves, as a visible focus cue.
		m_jlMachineList.addFocusListener(new FocusListener()
		{

			public void focusLost(FocusEvent e)
			{
			    Border emptyBorder = BorderFactory.createEmptyBorder();
			    m_jlMachineList.setBorder(emptyBorder);
			}
			public void focusGained(FocusEvent e)
			{
			    Border blackBorder = BorderFactory.createLineBorder(SMBColor.getTextColor());
			    m_jlMachineList.setBorder(blackBorder);
			}
		    });
		m_jlMachineList.setCellRenderer(m_CellRenderer);
		JScrollPane scrollPane = new JScrollPane(m_jlMachineList);
		scrollPane.setBorder(BorderFactory.createLineBorder(SMBColor.getTextColor(), 1));
		centerPanel.add(scrollPane, BorderLayout.CENTER);
		m_jbRemoveMachines = new JButton(TEXT_Remove_machines);
		// Starts disabled; valueChanged enables it once at least one machine is selected.
		m_jbRemoveMachines.setEnabled(false);
		m_jbCancel = new JButton(WORD_Cancel);
		m_jbRemoveMachines.addActionListener(this);
		m_jbCancel.addActionListener(this);
		buttonGrid.add(m_jbCancel);
		buttonGrid.add(m_jbRemoveMachines);
		StringBuffer sb = new StringBuffer();
		sb.append( "<center><h4>" );
		sb.append( TEXT_Select_Machines );
		sb.append( "</h4></center><br>" );
		sb.append( TEXT_Only_Inactive_Machines );
		HTMLPanel html = new HTMLPanel();
		html.setInsets(new Insets(0, 0, 0, 0));
		html.setBackground(SMBColor.getWindowColor());
		html.setForeground(SMBColor.getTextColor());
		html.addHTML( sb.toString() );
		centerPanel.add(html,BorderLayout.NORTH );
	}


	public void actionPerformed(ActionEvent e)
	{
		// Nothing is removed unless the confirmation returns YES. removeMachines then reads the
		// selection from m_jlMachineList after this dialog has been disposed.
		if(e.getSource() == m_jbRemoveMachines)
		{
			String message = "<h4>" + TEXT_Are_You_Sure_Remove + "</h4>";
			UCDialog dlg = new UCDialog(parentFrame);
			dlg.showYesNoDialog(message);
			int result = dlg.getResult();
			// 1 is the "yes" answer
			if(result == UCDialog.YES)
			{
				setVisible(false);
				dispose();
				removeMachines();
			}
		}
		else if(e.getSource() == m_jbCancel)
		{
			setVisible(false);
			dispose();
		}
	}

	public void valueChanged(ListSelectionEvent e)
	{
		// Enabled exactly when one or more entries are selected; clearing the last selected entry
		// disables Remove again.
		if(m_jlMachineList.getSelectedValues().length > 0)
			m_jbRemoveMachines.setEnabled(true);
		else
			m_jbRemoveMachines.setEnabled(false);
	}

	/**
	 * Builds a progress dialog, copies the current selection, and runs the deletion on a separate
	 * thread while the progress dialog is showing.
	 */
	void removeMachines()
	{
		HTMLPanel html = new HTMLPanel();
		html.addHTML("<h4><CENTER>" + TEXT_Removing_machines + "<CENTER></h4>");
		final SMBsmartDialog dialog = new SMBsmartDialog(parentFrame, TEXT_Removing_machines, true);
		dialog.getContentPane().setLayout(new BorderLayout());
		dialog.getContentPane().add(html, BorderLayout.CENTER);
		dialog.setSize(350, 120);
		dialog.centerOnScreen();
		// The user cannot close the progress dialog; only the worker's setVisible(false) takes it
		// down.
		dialog.setDefaultCloseOperation(SMBsmartDialog.DO_NOTHING_ON_CLOSE);
		dialog.setResizable(false);
		Object[] tempArray = m_jlMachineList.getSelectedValues();
		m_machinesToRemove = new String[tempArray.length];
		// Each selected value is cast to String, matching the String array the list was built
		// from.
		for(int i=0; i<m_machinesToRemove.length; i++)
			m_machinesToRemove[i] = (String)tempArray[i];

		final Thread idkThread = new Thread()
		{
			// Runs off the event thread. Success shows nothing; a failure maps TSERVER_NO_ACCESS
			// and DB_SAVE_ERROR to their texts and any other code to the unknown-error text.
			public void run()
			{
				System.out.println("Machines to remove: \n ");
				for ( int i=0; i<m_machinesToRemove.length;i++)
					System.out.println(m_machinesToRemove[i]);
				// The array is wrapped in a new Vector because deleteInactiveMachines takes a
				// Vector.
				int errorCode = SMBidkGUI.deleteInactiveMachines(new Vector(Arrays.asList(m_machinesToRemove)));
				// Hidden whatever the outcome, so the progress dialog closes on success and
				// failure alike, before any error message appears.
				dialog.setVisible(false);
				if(errorCode != ERROR_CODE.SUCCESSFUL)
				{
					String message = null;

					if(errorCode == ERROR_CODE.TSERVER_NO_ACCESS)
						message = "<h4><CENTER>" + TEXT_Tserver_No_Access + "</CENTER></h4>";
					else if(errorCode == ERROR_CODE.DB_SAVE_ERROR)
						message = "<h4><CENTER>" + TEXT_DB_Save_Error + "</CENTER></h4>";
					else
						message = "<h4><CENTER>" + TEXT_Unknown_Error + "</CENTER></h4>";

					UCDialog dlg = new UCDialog(parentFrame);
					dlg.showOKDialog(message);
				}
			}
		};
		// The thread starts once the progress dialog is open, so the deletion runs while it is
		// displayed and its hide cannot come before show(). The dialog is disposed after show()
		// returns.
		dialog.addWindowListener(new WindowAdapter()
		{
			public void windowOpened(WindowEvent e)
			{
				idkThread.start();
			}
		});
		dialog.show();
		dialog.dispose();
	}

	/**
	 * Only tries to set the Windows look and feel and prints the exception if that fails; no
	 * dialog is opened.
	 */
	public static void main(String[] args)
	{
		try
		{
			javax.swing.UIManager.setLookAndFeel( "com.sun.java.swing.plaf.windows.WindowsLookAndFeel" );
		}
		catch ( Exception exc ) {
			System.out.println( "SMBSurfin : unable to set look and feel" + exc );
		}
	}
}
