/*
 * Lets the user pick how the browser connects: dial-up through a named connection, direct, or no
 * connection. The constructor reads the stored connectType and dialupConnection values from
 * Network to preselect a radio button and a list entry, then lays the controls out in an HTML
 * panel. OK writes the choice back to Network and saves it before the parent closes the dialog.
 * Cancel and the close box go through closeDialog, which restores the stored choice and disposes
 * the dialog.
 */
package com.ibm.ucgui;

import com.ibm.formatter.ScrollPaneKeyAdapter;
import com.ibm.html.ScrollableHTMLPanel;
import com.ibm.net.Network;
import com.ibm.surfin.Surfin;
import com.ibm.util.Log;

import ibm.upgrader.surfin.TextRepository;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.event.ActionEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JFrame;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JRadioButton;
import javax.swing.ListSelectionModel;
import javax.swing.border.BevelBorder;

/**
 * Dialog used by the user to select with browser connection method
 * is is currently configured -- does the user have a DUN connection
 * default, or a proxy server default, or has (s)he not configured
 * either a proxy server or a DUN connection.
 */
public class ConnectionDialog extends DialogParent {
	public static void main(String[] arg) {
		ConnectionDialog fwd = new ConnectionDialog(new JFrame());
		fwd.setSize(600,350);
		fwd.setVisible(true);
	}
	
	public static final String FILE_SEP = System.getProperty("file.separator");
	public static TextRepository STRINGS = Surfin.STRINGS;

	// declarations
	JRadioButton m_cbDialup, m_cbDirect, m_cbIGN;
	/**
	 * Single-selection list of dial-up connection names; its selected value is what OK stores as
	 * dialupConnection.
	 */
	JList m_listDialups;
	
	public ConnectionDialog(JFrame frame) {
		super(frame, 
			  STRINGS.get("MSG_WHAT_CONNECT"), 
			  Surfin.HELP_DIRECTORY + "conndlg.htm"); 
		
		// Runs alongside the parent's own close handler, which also sets the result to cancel and
		// notifies listeners.
		addWindowListener( new WindowAdapter() {
			public void windowClosing(WindowEvent e) { closeDialog(); }
		});
		
		// Here we setup the initial set of display values for both the checkboxes
		// and the scrollable list
		ButtonGroup cbg = new ButtonGroup();
		ScrollableHTMLPanel formPanel = new ScrollableHTMLPanel();
		// One adapter is shared by every control and by the panel, so key presses on any of them
		// are handled against formPanel.
		ScrollPaneKeyAdapter m_scrollKeyAdapter = new ScrollPaneKeyAdapter(formPanel);
		
		// Any value other than dialup or direct, including the empty default, preselects the
		// no-connection button.
		String connectType = Network.getProperty("connectType","");
		// Set up the radio buttons so that the ones that are selected are desirable
		if (connectType.equals("dialup")) {
			m_cbDialup = new JRadioButton(STRINGS.get("MSG_DIALUP"), true);
			cbg.add(m_cbDialup);

			m_cbDirect = new JRadioButton(STRINGS.get("MSG_DIRECT"), false);
			cbg.add(m_cbDirect);

			m_cbIGN = new JRadioButton(STRINGS.get("MSG_NO_CONNECT"), false);
			cbg.add(m_cbIGN);
		} else if (connectType.equals("direct")) {
			m_cbDialup = new JRadioButton(STRINGS.get("MSG_DIALUP"), false);
			cbg.add(m_cbDialup);

			m_cbDirect = new JRadioButton(STRINGS.get("MSG_DIRECT"), true);
			cbg.add(m_cbDirect);

			m_cbIGN = new JRadioButton(STRINGS.get("MSG_NO_CONNECT"), false);
			cbg.add(m_cbIGN);
		} else {
			m_cbDialup = new JRadioButton(STRINGS.get("MSG_DIALUP"), false);
			cbg.add(m_cbDialup);

			m_cbDirect = new JRadioButton(STRINGS.get("MSG_DIRECT"), false);
			cbg.add(m_cbDirect);

			m_cbIGN = new JRadioButton(STRINGS.get("MSG_NO_CONNECT"), true);
			cbg.add(m_cbIGN);
		}

		m_cbDialup.addKeyListener(m_scrollKeyAdapter);
		m_cbDirect.addKeyListener(m_scrollKeyAdapter);
		m_cbIGN.addKeyListener(m_scrollKeyAdapter);

		m_cbDialup.setBackground(Color.white);
		m_cbDirect.setBackground(Color.white);
		m_cbIGN.setBackground(Color.white);

		m_cbDialup.setFont(CB_FONT);
		m_cbDirect.setFont(CB_FONT);
		m_cbIGN.setFont(CB_FONT);
		
		Vector	list = new Vector(4);
		boolean	select = false;
		int i=0;
		int selected=0;
		// Other is always appended, so the list is never empty. An empty DUN list gives ";Other;",
		// and StringTokenizer skips the empty token, leaving just Other, which is also the
		// fallback default below.
		String	dunString = Network.getDUNList() + ";"+ STRINGS.get("WORD_Other")+";";
		String defaultDUN = Network.getProperty("dialupConnection",STRINGS.get("WORD_Other"));
		StringTokenizer duns = new StringTokenizer(dunString,";");
        while(duns.hasMoreTokens()) {
	    	String dun = duns.nextToken();
	    	// Entries that start with "Reserved " and contain "(do not use)" are dropped. i counts
	    	// only the kept entries, so it stays a valid list index.
	    	if(dun.startsWith("Reserved ") && dun.indexOf("(do not use)") > 0){
	    		continue;
	    	}
	    	list.addElement(dun);
	        // If a name appears more than once, the last match wins. Example: DUN list "Work;Home"
	        // with default Home gives Work, Home, Other, so selected is 1.
	        if(defaultDUN.equals(dun)) {
	        	selected=i; 
	        	select = true;
	        }
	        i++;
        }
		m_listDialups = new JList(list);
		m_listDialups.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		
		// select tells a real match at index 0 apart from no match at all. With no match, this
		// rescan compares the same values again, so index 0 stays selected.
		if (selected == 0 && !select) {
			for (int j=0;j<m_listDialups.getModel().getSize(); j++) {
				if (defaultDUN.equals(m_listDialups.getModel().getElementAt(j)))
					selected=j;
			}
		}
		
		m_listDialups.setSelectedIndex(selected);
		m_listDialups.setBorder (BorderFactory.createBevelBorder(BevelBorder.LOWERED, Color.lightGray, Color.darkGray) );
		m_listDialups.setFixedCellWidth(m_cbDialup.getPreferredSize().width);
		
		m_listDialups.addKeyListener(m_scrollKeyAdapter);
		formPanel.addKeyListener(m_scrollKeyAdapter);

		formPanel.setBackground(Color.white);
		formPanel.add(getTitleLabel());
		// The ul pairs set indentation. The radio buttons sit two lists deep, the explanations
		// four and the dial-up list six, and every pair is closed by the end.
		formPanel.addHTML("<ul><ul>");
		formPanel.add(m_cbDialup);
		formPanel.addHTML("<ul><ul>");
		formPanel.addHTML(STRINGS.get("MSG_DIALUP_EXPLAIN"));
		formPanel.addHTML("<ul><ul>");
		formPanel.add(m_listDialups);
		formPanel.addHTML("</ul></ul>");
		formPanel.addHTML("</ul></ul>");

		formPanel.add(m_cbDirect);
		formPanel.addHTML("<ul><ul>");
		formPanel.addHTML(STRINGS.get("MSG_DIRECT_EXPLAIN"));
		formPanel.addHTML("</ul></ul>");

		// Only whether the no-connection button is shown depends on this. It stays in the group
		// and can still be the preselected one.
		if (Network.isFreeDialOK())
			formPanel.add(m_cbIGN);
		formPanel.addHTML("</ul></ul>");

		getContentPane().add(formPanel, BorderLayout.CENTER);
		getContentPane().setBackground(Color.white);
	}
	
	/**
	 * Drops unsaved radio changes by restoring the stored connectType before disposing. It leaves
	 * the result unchanged and notifies no listener.
	 */
	public void closeDialog() {
		String connectType = Network.getProperty("connectType","");
		if (connectType.equals("dialup")) {
			m_cbDialup.setSelected(true);
			m_cbDirect.setSelected(false);
			m_cbIGN.setSelected(false);
		}
		else if (connectType.equals("direct")) {
			m_cbDialup.setSelected(false);
			m_cbDirect.setSelected(true);
			m_cbIGN.setSelected(false);
		}
		else {
			m_cbDialup.setSelected(false);
			m_cbDirect.setSelected(false);
			m_cbIGN.setSelected(true);
		}
		dispose();
	}


	/**
	 * Handle Action Events from Buttons
	 * @param evt
	 */
	public void actionPerformed(ActionEvent evt){
		// The dial-up name is stored whatever the connection type. A failed save is logged and
		// reported to the user, and the parent then still records "ok" and closes.
		if (evt.getSource() == m_okButton) {
			if (m_cbDialup.isSelected()) {
				Network.put("connectType", "dialup");
			} else if (m_cbDirect.isSelected()) {
				Network.put("connectType", "direct");
			} else {
				Network.put("connectType", "ign");
			}
			// The cast holds because the constructor fills the list only with String tokens.
			Network.put("dialupConnection", (String)m_listDialups.getSelectedValue());
			try {
			    Network.saveSettings();
			} catch (Exception e) {
			    Log.put("Unable to save network settings.");
			    JOptionPane.showMessageDialog(null, "Unable to save network settings.",
			      STRINGS.get("MSG_WHAT_CONNECT"), JOptionPane.ERROR_MESSAGE);
			}
			super.actionPerformed(evt);
		} else if (evt.getSource() == m_cancelButton) {
			// Moves the list back to the stored name. If that name is no longer in the list, the
			// current selection is kept.
			String defaultDUN2 = Network.getProperty("dialupConnection",STRINGS.get("WORD_Other"));
			for (int i=0;i<m_listDialups.getModel().getSize(); i++) {
				if (defaultDUN2.equals(m_listDialups.getModel().getElementAt(i))) {
					m_listDialups.setSelectedIndex(i);
					i=m_listDialups.getModel().getSize();
				}
			}
			// Cancel is handled here without calling the parent, so m_result keeps its previous
			// value and registered action listeners are not called.
			closeDialog();
		} else				
			super.actionPerformed(evt);
	}
}
