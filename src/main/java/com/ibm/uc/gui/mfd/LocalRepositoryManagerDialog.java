/*
 * Shows the saved local repositories (name to path) in a table, lets the user add a browsed path
 * under a name or remove a row, and writes the table back when OK is pressed. initComponents reads
 * the repository Properties from UcSdk, fills the table, builds the layout and wires the
 * listeners. Browse fills the path label and suggests a name, and Add appends a row. OK rebuilds
 * Properties from the rows, stores them through UcSdk and toggles the main frame's set-active menu
 * item. The static sPath is shared by every instance as the chooser's start folder; closeDialog
 * resets it and restores the help topic saved at startup.
 */
package com.ibm.uc.gui.mfd;

import com.ibm.uc.administrator.RemoteException;
import com.ibm.uc.gui.dialogs.SelectPath;
import com.ibm.uc.gui.model.sm.SmGuiInfo;
import com.ibm.uc.gui.model.smb.SmbGuiInfo;
import com.ibm.uc.gui.utility.Resources;
import com.ibm.uc.gui.utility.SMBColor;
import com.ibm.uc.gui.utility.UcJButton;
import com.ibm.uc.gui.utility.UcJDialog;
import com.ibm.uc.gui.utility.UcJLabel;
import com.ibm.uc.gui.utility.UcJOptionPane;
import com.ibm.uc.gui.utility.UcJPanel;
import com.ibm.uc.gui.utility.UcJScrollPane;
import com.ibm.uc.gui.utility.UcJTextField;
import com.ibm.uc.log.UCLog;
import com.ibm.uc.util.UcSdk;

import ibm.upgrader.tools.Tools;

import java.awt.BorderLayout;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.Properties;
import java.util.Vector;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.BorderFactory;
import javax.swing.JOptionPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;
import javax.swing.border.Border;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableColumn;

/** Dialog to manage the local repositories
 *
 */

public class LocalRepositoryManagerDialog extends UcJDialog implements TableModelListener {
	private static final Logger logger = UCLog.logger;

	/**
	 * Repository name to path entries as read when the dialog opened; an empty Properties if
	 * reading failed. saveLocalRepositories falls back to it for rows whose path cell is empty.
	 */
	Properties ppInitialsLR ;

	UcJLabel lLRName     = new UcJLabel(Resources.STRINGS.get("TXT_LRName")   + ":", false, Resources.FONT_SMALLER);
	UcJLabel lLRPath     = new UcJLabel(Resources.STRINGS.get("TXT_LRPath")   + ":", false, Resources.FONT_SMALLER);
	/**
	 * Holds the path chosen through Browse; empty text means no path is chosen, which keeps Add
	 * disabled.
	 */
	UcJLabel lLRPathValue     = new UcJLabel("", false, Resources.FONT_SMALLER);
	UcJTextField tfLRName = new UcJTextField(20);

	UcJButton bAdd        = new UcJButton(Resources.STRINGS.get("WORD_Add")    + " >>");
	UcJButton bCancel     = new UcJButton(Resources.STRINGS.get("WORD_Cancel"));
	UcJButton bOk         = new UcJButton(Resources.STRINGS.get("WORD_OK"));
	UcJButton bBrowse     = new UcJButton(Resources.STRINGS.get("WORD_Browse") + "...");
	UcJButton bRemove     = new UcJButton(Resources.STRINGS.get("WORD_Remove") + "<<");
	UcJButton bHelp       = new UcJButton(Resources.STRINGS.get("WORD_Help"));

	/**
	 * Starts with no rows and two columns; loadLocalRepositories and addPath put the name in
	 * column 0 and the path in column 1.
	 */
	LRTableModel  tModel = new LRTableModel(0,2);
	JTable tbLRs         = new JTable(tModel);
	UcJScrollPane spLR    = new UcJScrollPane(tbLRs, 20, 30);

	UcJPanel pCenterPanel = new UcJPanel();

	int iRowSelected ;

	/**
	 * Start folder for the path chooser, shared by all instances; addPath moves it to the last
	 * added path and closeDialog resets it to the install directory's repository folder.
	 */
	private static String sPath = new String(Tools.getUCInstallDir() + "repository") ;

	/**
	 * Help topic active when the dialog opened, put back by setOriginalHelpName on close.
	 */
	String sHelpNameUsedBefore = null;

	// ++++++++++++++++++++++++++++++ Constructors +++++++++++++++++

	public LocalRepositoryManagerDialog(java.awt.Dialog owner, String title, boolean modal) {
		super(owner, title, modal);
		initComponents();
	}

	public LocalRepositoryManagerDialog(java.awt.Frame owner, String title, boolean modal) {
		super(owner, title, modal);
		logger.log(Level.FINE, "Local repository manager dialog has been created") ;
		initComponents();
	}

	// ++++++++++++++++++++++++++++++ Methods +++++++++++++++++
	/** Init the components
	 */
	public void initComponents() {
		// Add needs both a path and a name, OK needs a change to the table, and Remove needs a
		// selected row, so all start disabled.
		bAdd.setEnabled(false);
		bOk.setEnabled(false);
		bRemove.setEnabled(false);
		bRemove.setEnabled(false);

		//Load the local repositories properties
		try {
			ppInitialsLR = UcSdk.getInstance().getLocalRepositoriesAvailables() ;
		}
		catch(Exception e) {
			logger.log(Level.SEVERE,"Error getting the local repositories" + e) ;
			// Falling back to empty Properties lets the dialog still open, with an empty table.
			ppInitialsLR = new Properties() ;
		}

		// Loading runs before this dialog registers as the table model listener below, so the
		// initial setValueAt calls do not reach tableChanged and OK stays disabled.
		loadLocalRepositories();
		tbLRs.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
		tbLRs.setPreferredScrollableViewportSize(spLR.getSize());
		// Single selection, so Remove always acts on one row.
		tbLRs.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);

		final ListSelectionModel rowSM = tbLRs.getSelectionModel();
		rowSM.addListSelectionListener(new AccessibleTableSelectionListener());

		tbLRs.setCellSelectionEnabled(false);
		tbLRs.setColumnSelectionAllowed(false);
		tbLRs.setRowSelectionAllowed(true);
		tbLRs.getTableHeader().setReorderingAllowed(false);

		tbLRs.getModel().addTableModelListener(this);

		// Both columns are held between 50 and 350 pixels; with auto resize off, wider columns
		// make the horizontal scroll bar appear, which setFocusBehavior accounts for.
		for(int i = 0 ; i < 2 ; i++) {
			TableColumn col = tbLRs.getColumnModel().getColumn(i);
			col.setMinWidth(50);
			col.setPreferredWidth(150);
			col.setMaxWidth(350);
		}

		// The name field stays disabled until a path is chosen; setLRSuggestedName enables it.
		tfLRName.setEnabled(false);

		// Initial tab order is name field to Add and Help to table to name field; setFocusBehavior
		// later rewires the table's successor through any visible scroll bars.
		tfLRName.setNextFocusableComponent(bAdd);
		bHelp.setNextFocusableComponent(tbLRs);
		tbLRs.setNextFocusableComponent(tfLRName);

		// Set the size of the frame
		setSize(new Dimension(650, 450));

		getContentPane().setLayout(new java.awt.BorderLayout());
		createCenterPanel();
		getContentPane().add(pCenterPanel,BorderLayout.CENTER);

		UcImagePanel imagePanel  = new UcImagePanel();
		getContentPane().add(imagePanel,BorderLayout.SOUTH );

		addListeners();
		// Runs after setSize so the final size is used; on a 1920x1080 screen the 650x450 dialog
		// lands at (635, 315).
		centerOnScreen  ();

		// Set the help topic
		if( UcSdk.getInstance().getMode() == UcSdk.SELF_MANAGED) {
			sHelpNameUsedBefore = SmGuiInfo.getInstance().getshowHelpforPanel();
		} else {
			sHelpNameUsedBefore = SmbGuiInfo.getInstance().getshowHelpforPanel();
		}

		// Deferred to the event queue so scroll bar visibility is checked after earlier pending
		// events run.
		Runnable setFocus = new Runnable() {
			public void run() {
				setFocusBehavior() ;
			}
		};
		SwingUtilities.invokeLater(setFocus) ;


		initAccesibility();
	}

	/** Creates the center panel
	 */
	public void createCenterPanel() {
		// Column 0 holds the labels and column 1 the path value, name field and the Browse, Add,
		// Remove and OK buttons. Columns 2 and 3 hold the table across rows 0 to 4, with Cancel
		// and Help below it in row 6.
		pCenterPanel.setLayout(new GridBagLayout());

		// One constraints object is reused, so each setting carries over to later components until
		// it is changed again.
		GridBagConstraints gbc = new GridBagConstraints();

		// Fila 1 componentes
		gbc.weightx = 0.3;
		gbc.insets = new Insets(30, 30, 10, 10);
		gbc.gridx = 0;
		gbc.gridy = 0;
		gbc.fill       = GridBagConstraints.HORIZONTAL;
		pCenterPanel.add(lLRPath, gbc);

		gbc.gridx = 0;
		gbc.insets = new Insets(10, 30, 10, 10);
		gbc.gridy = 2;
		pCenterPanel.add(lLRName, gbc);

		// Fila 2 componentes
		gbc.gridx = 1;
		gbc.gridy = 0;
		gbc.weightx = 0;
		gbc.insets = new Insets(30, 0, 10, 10);
		pCenterPanel.add(lLRPathValue, gbc);

		gbc.gridx = 1;
		gbc.gridy = 2;
		gbc.insets = new Insets(10, 0, 10, 10);
		pCenterPanel.add(tfLRName, gbc);

		// Fila 3 componentes
		gbc.gridy = 1;
		gbc.anchor = GridBagConstraints.CENTER;
		gbc.insets = new Insets(10, 10, 10, 10);
		pCenterPanel.add(bBrowse, gbc);

		// Fila 3
		gbc.gridy = 3;
		pCenterPanel.add(bAdd, gbc);

		// Fila 4
		gbc.gridy = 4;
		pCenterPanel.add(bRemove, gbc);

		// Fila 5
		gbc.gridy = 6;
		gbc.insets = new Insets(10, 10, 40, 10);
		pCenterPanel.add(bOk, gbc);

		// Componentes de la posicion 2 de la primera fila
		gbc.weightx = 1;
		gbc.fill = GridBagConstraints.BOTH;
		gbc.gridy = 0;
		gbc.gridx = 2;
		gbc.gridheight = 5 ;
		gbc.gridwidth  = 2 ;
		gbc.insets = new Insets(30, 10, 10, 30);
		pCenterPanel.add(spLR, gbc);

		// Favor de dejar esta parte al ultimo
		//Botones finales, cancel help
		gbc.gridy = 6;
		gbc.gridx = 2;

		// The span must go back to 1, otherwise Cancel and Help would inherit the table's 5 by 2
		// cell area.
		gbc.gridheight = 1 ;
		gbc.gridwidth  = 1 ;
		gbc.insets = new Insets(10, 10, 40, 10);
		gbc.fill = GridBagConstraints.HORIZONTAL;
		pCenterPanel.add(bCancel, gbc);

		gbc.gridy = 6;
		gbc.gridx = 3;
		gbc.insets = new Insets(10, 10, 40, 30);
		gbc.fill = GridBagConstraints.HORIZONTAL;
		pCenterPanel.add(bHelp, gbc);
	}

	/** Add the listeners for the panel
	 *
	 */
	private void addListeners() {
		// Set the document listener for the text field of the repository name
		javax.swing.event.DocumentListener dListener = new javax.swing.event.DocumentListener() {
				// Each insert or removal of text re-evaluates Add; attribute changes in
				// changedUpdate are ignored.
				public void insertUpdate(javax.swing.event.DocumentEvent e){
					logger.log(Level.INFO, "Length : "+e.getDocument().getLength());
					setAddEnabledStatus() ;
				}
				public void removeUpdate(javax.swing.event.DocumentEvent e){
					logger.log(Level.INFO, "Length : "+e.getDocument().getLength());
					setAddEnabledStatus() ;
				}
				public void changedUpdate(javax.swing.event.DocumentEvent e){
				}

				private void calculateValue(javax.swing.event.DocumentEvent e){
					 logger.log(Level.INFO, "Length : "+e.getDocument().getLength());
				}
			};

		tfLRName.getDocument().addDocumentListener(dListener);

		// A second selection listener keeps the Remove button in step with the table selection.
		tbLRs.getSelectionModel().addListSelectionListener(new javax.swing.event.ListSelectionListener() {
				public void valueChanged(javax.swing.event.ListSelectionEvent e){
				logger.log (Level.INFO, "A listevent : " + e);
				logger.log (Level.INFO, "Is editable" + tbLRs.isEditing());
				enableDisableRemoveButton() ;
				}
			});

		// Action listeners

		bBrowse.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					// The chooser opens at sPath; a null or empty result leaves the fields
					// unchanged.
					SelectPath sp = new SelectPath(LocalRepositoryManagerDialog.this, true, sPath);
					String path = sp.getChoosenPath();
					if( path != null && !path.equals("")) {
						lLRPathValue.setText(path) ;
						setLRSuggestedName(path) ;
						setAddEnabledStatus() ;
					}
				}
			});

		bAdd.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					addPath() ;
				}
			});

		bOk.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					saveLocalRepositories() ;
				}
			});

		bRemove.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {

					String sNameSelected = (String) tModel.getValueAt(tbLRs.getSelectedRow(),0);
					logger.log(Level.INFO,"Repo to delete : " + sNameSelected);

					try {
						// The active repository cannot be removed: the name is compared with
						// UcSdk's current repository, and on a match an error is shown and the row
						// kept.
						if( sNameSelected.equals(UcSdk.getInstance().getCurrentRepositoryName())) {
							UcJOptionPane.showMessageDialog(
								LocalRepositoryManagerDialog.this,
								Resources.STRINGS.get("MsgErrorDeletingLRActive"),
								Resources.STRINGS.get("TXT_ProductName"),
								JOptionPane.ERROR_MESSAGE );
						}
						else {
				// Removing a row also fires tableChanged, which enables OK too.
				tModel.removeRow(tbLRs.getSelectedRow()) ;
							bOk.setEnabled(true);
							bRemove.setEnabled(false);
						}
					}
					catch(RemoteException exc) {
						// If the current name cannot be read, the failure is only logged and the
						// row stays.
						logger.log(Level.SEVERE, "Error getting the current local repo ", exc) ;
					}

				}
			});

		bCancel.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					closeDialog() ;
				}
			});

		ActionListener helpButtonsListener = new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				Resources.showHelp("SMchekupdatesfrommedia.htm");
			}
		};
		bHelp.addActionListener(helpButtonsListener);

		// While a scroll bar has keyboard focus it gets a 2 pixel border in the text color;
		// focusLost restores the border captured when the listener was made.
		spLR.getVerticalScrollBar().addFocusListener(new FocusListener(){
				private Border border =  spLR.getVerticalScrollBar().getBorder();
				public void focusGained(FocusEvent e) {
					spLR.getVerticalScrollBar().setBorder(BorderFactory.createLineBorder(SMBColor.getTextColor(),2));
				}
			public void focusLost(FocusEvent e) {
					spLR.getVerticalScrollBar().setBorder(border);
				}
			});

		spLR.getHorizontalScrollBar().addFocusListener(new FocusListener(){
				private Border border =  spLR.getHorizontalScrollBar().getBorder();
				public void focusGained(FocusEvent e) {
					spLR.getHorizontalScrollBar().setBorder(BorderFactory.createLineBorder(SMBColor.getTextColor(),2));
				}
			public void focusLost(FocusEvent e) {
					spLR.getHorizontalScrollBar().setBorder(border);
				}
			});

	}
	/** Set the status of the add button
	 *
	 */
	public void setAddEnabledStatus() {
		logger.log(Level.INFO, "Settin the 'add' status");
		// Text is trimmed, so a name of only spaces counts as empty and keeps Add disabled.
		if( lLRPathValue.getText().trim().equals("") ||
			tfLRName.getText().trim().equals("")) {
			bAdd.setEnabled(false);
			logger.log(Level.INFO,"'add' disabled");
		}
		else {
			bAdd.setEnabled(true);
			logger.log(Level.INFO,"'add' enabled");
		}
	}

	/** Add a new path to the local repositories table
	 *
	 */
	private void addPath() {
		logger.log(Level.INFO, "rows antes de agregar : " + tModel.getRowCount()); ;
		// The check matches any cell of any row, so a name equal to an existing name or an
		// existing path is rejected.
		if( doesPathNameAlreadyExists(tfLRName.getText()) ) {
			UcJOptionPane.showMessageDialog (
			    SmGuiInfo.getInstance().getSmMainFrame(),
			    Resources.STRINGS.get("TXT_RepoNameExists"),
			    "IBM Update Connector",
				JOptionPane.INFORMATION_MESSAGE);
			//set focus on the text field for write a name to this repo
			tfLRName.setText("");
			tfLRName.requestFocus();
			return;
		}

		else {


			// The row stores the name as typed, untrimmed; sPath then moves so the next Browse
			// opens at this path.
			tModel.addRow(new String[]{tfLRName.getText(),lLRPathValue.getText()});
			sPath = lLRPathValue.getText() ;
			bOk.setEnabled(true) ;

			// When the table holds exactly one row after adding, that repository becomes active in
			// UcSdk at once, before OK. Example: empty table, add "repoA", count is 1, so "repoA"
			// and its path are set as current.
			if( tModel.getRowCount() == 1 ) {
		try {
					logger.log(Level.INFO, "Will set the added local repository as active, path: "+lLRPathValue.getText()
					+" row count: "+tModel.getRowCount());
					UcSdk.getInstance().setCurrentRepositoryName(tfLRName.getText());
					logger.log(Level.FINE,"RepoName Set is: "+UcSdk.getInstance().getCurrentRepositoryName());

					UcSdk.getInstance().setCurrentRepositoryPath(lLRPathValue.getText());
					logger.log(Level.FINE,"RepoPath Set is: "+UcSdk.getInstance().getCurrentRepositoryPath());
				}
				catch(Exception e) {
					// A failure to set the active repository is only logged; the row stays added.
					logger.log(Level.SEVERE,"An error ocurred while trying to set the active local repository"+e) ;
				}
			}

			// The table is laid out again so the new row shows without resizing the dialog.
			tbLRs.getParent().doLayout();
			tbLRs.doLayout() ;
			tbLRs.validate();

			// Inputs are cleared, so another add needs a fresh Browse; clearing the name also
			// fires the document listener.
			tfLRName.setText("");
			tfLRName.setEnabled(false);
			lLRPathValue.setText("");

			bAdd.setEnabled(false);
			// A new row may make scroll bars appear, so the focus chain is rebuilt. The Thread
			// object is never started; it only serves as the Runnable that focuses Browse after
			// pending events.
			setFocusBehavior() ;

			Thread t = new Thread() {
				public void run() {
					bBrowse.requestFocus();
				}
			};
			SwingUtilities.invokeLater(t);
		}
	}

	private void centerOnScreen() {
		Dimension screen = Toolkit.getDefaultToolkit().getScreenSize();
		Dimension compSize = this.getSize();
		// Integer halves of the free space; a dialog larger than the screen gets negative
		// coordinates.
		int xPos = (screen.width - compSize.width) / 2;
		int yPos = (screen.height - compSize.height) / 2;

		this.setLocation(xPos, yPos);
	}

	/** Save the local repositories table with the current modifications
	 */
	private void saveLocalRepositories() {
		try {
			// Each row becomes one property, keyed by name. A later row with the same name
			// overwrites an earlier one.
			int n = tModel.getRowCount();
			Properties pLRs = new Properties() ;
			for(int i = 0 ; i < n ; i++) {
		String sCellChkValue = (String)tbLRs.getValueAt(i,1) ;
				// An empty path cell takes the path saved under that name when the dialog opened.
				// If the name is not there the lookup is null, and Properties.setProperty throws
				// NullPointerException, which the catch below reports.
				if( sCellChkValue.equals("") ) {
					String sOldvalue = ppInitialsLR.getProperty((String)tbLRs.getValueAt(i,0)) ;
					logger.log(Level.INFO, "Old value"+sOldvalue) ;
					pLRs.setProperty((String)tModel.getValueAt(i,0),sOldvalue);
					logger.log(Level.INFO,"LR key and value set: " + tModel.getValueAt(i,0) + sOldvalue) ;
				}
				else {
					pLRs.setProperty((String)tModel.getValueAt(i,0),(String)tModel.getValueAt(i,1));
					logger.log(Level.INFO,"LR key and value set: " + tModel.getValueAt(i,0) + tModel.getValueAt(i,1)) ;
				}
			}
			// The new set replaces the stored list as a whole, including removals.
			UcSdk.getInstance().setLocalRepositoriesAvailables(pLRs) ;

			// The main frame's set-active menu item is enabled only if at least one repository was
			// saved; the mode picks which main frame is updated.
			if( UcSdk.getInstance().getMode() == UcSdk.SELF_MANAGED ) {
				if(!pLRs.isEmpty()) {
		logger.log(Level.FINE, "SM == Set active should be available");
					SmGuiInfo.getInstance().getSmMainFrame().getMbMenuBar().getMiSetActiveLR().setEnabled(true) ;
				}
				else {
		logger.log(Level.FINE, "SM == Set active should NOT be available");
					SmGuiInfo.getInstance().getSmMainFrame().getMbMenuBar().getMiSetActiveLR().setEnabled(false) ;
				}
			}
			else {
		if(!pLRs.isEmpty()) {
					logger.log(Level.FINE, "SMB == Set active should be available");
					SmbGuiInfo.getInstance().getSmbMainFrame().getMbMenuBar().getMiSetActiveLR().setEnabled(true) ;
				}
				else {
					logger.log(Level.FINE, "SMB == Set active should NOT be available");
					SmbGuiInfo.getInstance().getSmbMainFrame().getMbMenuBar().getMiSetActiveLR().setEnabled(false) ;
				}
			}
		}
		catch(Exception e) {
			// Any failure, from the rows or from UcSdk, is logged and shown as text, and the
			// return keeps the dialog open with the table intact.
			logger.log(Level.SEVERE,"Exception ocurred ..",e) ;
			UcJOptionPane.showMessageDialog(
				LocalRepositoryManagerDialog.this,
				e.toString(),
				Resources.STRINGS.get("TXT_ProductName"),
				JOptionPane.ERROR_MESSAGE );
			return;
		}

		// The dialog closes only when saving did not throw; otherwise the error is shown and it stays open.
		closeDialog();
	}


	/** Loads the local repositories on the table
	 *
	 */
	private void loadLocalRepositories() {

		tModel.setColumnCount(2);
		// The entry under the key mfdPathToDwnUpdates is never shown, so it takes no row. Example:
		// three keys including it give two rows.
		if( ppInitialsLR.containsKey("mfdPathToDwnUpdates")) {
			logger.log(Level.INFO, "Contains mfdpath to dwn");
			tModel.setRowCount(ppInitialsLR.size()-1) ;
		}
		else {
			logger.log(Level.INFO, "Does NOT contains mfdpath to dwn");
			tModel.setRowCount(ppInitialsLR.size()) ;
		}



		// j counts only the rows shown, so rows fill 0 to n-1 with no gap where the skipped key
		// falls. Row order follows the Properties key iteration order.
		int j = 0 ;
		Iterator i = ppInitialsLR.keySet().iterator() ;
		while( i.hasNext() ) {
			String sLRName = (String)i.next() ;
			logger.log(Level.INFO,"Adding the repository name : " + sLRName);
			if( !sLRName.equals("mfdPathToDwnUpdates"))  {
				String sLRPath = ppInitialsLR.getProperty(sLRName);
				tModel.setValueAt(sLRName, j, 0) ;
				tModel.setValueAt(sLRPath, j, 1) ;
				j++;
			}
			else {
				logger.log(Level.SEVERE, "The mfdPathToDwnUpdates name was found, shouldn't be displayed... ");
			}


		}
	}

	/** This method enables/disables the remove button, whenever
	 *  is needed.
	 */
	private void enableDisableRemoveButton() {
		// An empty table is treated like an empty first cell
		String stbCellSelected = tbLRs.getRowCount() > 0 ? (String)tbLRs.getValueAt(0,0) : "" ;
		// Any selected row enables Remove. With no selection, Remove is disabled only when the
		// table is empty or its first name cell is empty; otherwise its state is left unchanged.
		if( tbLRs.getSelectedRowCount() == 0 ) {
			if( "".equals(stbCellSelected)) {
				bRemove.setEnabled(false) ;
			}
		}
		else {
			bRemove.setEnabled(true) ;
		}
	}

	/** This method verificates if the path name to check
	 *  already exists on the table
	 */
	private boolean doesPathNameAlreadyExists(String pathNameToCheck) {
		// Walks the model's row vectors and stops at the first row with an exact, case-sensitive
		// match in any cell.
		boolean bExists = false;
		final Enumeration e = tModel.getDataVector().elements() ;

		while(e.hasMoreElements() && !bExists ) {
			final Vector v = (Vector)e.nextElement() ;
			if( v.contains(pathNameToCheck) ) {
				bExists = true;
			}

		}

		return bExists ;

	}

	private void closeDialog() {
		// sPath goes back to the default folder so the next dialog starts there; the help topic is
		// restored before the dialog is hidden and disposed.
		sPath = new String(Tools.getUCInstallDir() + "repository") ;
		setOriginalHelpName() ;
		logger.log(Level.INFO, "Closing the local repository manager dialog");
		this.hide() ;
		dispose() ;
	}


	private void setFocusBehavior() {
		// The chain runs table, then vertical scroll bar, then horizontal scroll bar, then Browse,
		// skipping hidden bars; with no bars the table leads to the name field. Focus always ends
		// on Browse.
		boolean isVerticalSBShown   = spLR.getVerticalScrollBar().isShowing()   ;
		boolean isHorizontalSBShown = spLR.getHorizontalScrollBar().isShowing() ;

		if( isVerticalSBShown ) {
			 logger.log(Level.FINE, "The vertical scroll bar IS been shown");
			if( isHorizontalSBShown  ) {
		logger.log(Level.FINE, "The vertical scroll bar IS been shown and the horizontal too !!!");
				tbLRs.setNextFocusableComponent(spLR.getVerticalScrollBar()) ;
				spLR.getVerticalScrollBar().setNextFocusableComponent(spLR.getHorizontalScrollBar()) ;
				spLR.getHorizontalScrollBar().setNextFocusableComponent(bBrowse) ;
			}
			else {
				  logger.log(Level.FINE, "The vertical scroll bar IS been shown and the horizontal IS NOT SHOWN !!!");
				tbLRs.setNextFocusableComponent(spLR.getVerticalScrollBar()) ;
				spLR.getVerticalScrollBar().setNextFocusableComponent(bBrowse) ;
			}
		}
		else
		{
			 logger.log(Level.FINE, "The vertical scroll bar IS NOT been shown");
			if( isHorizontalSBShown) {
				 logger.log(Level.FINE, "The vertical scroll bar IS NOT shown and the horizontal is being SHOWN !!!");
				tbLRs.setNextFocusableComponent(spLR.getHorizontalScrollBar()) ;
				spLR.getHorizontalScrollBar().setNextFocusableComponent(bBrowse) ;
			}
			else {
				 logger.log(Level.FINE, "The vertical scroll bar IS NOT been shown and the horizontal IS NOT SHOWN !!!");
				tbLRs.setNextFocusableComponent(tfLRName) ;
				spLR.getVerticalScrollBar().setNextFocusableComponent(bBrowse) ;
			}

		}

		bBrowse.requestFocus() ;

	}

	private void setOriginalHelpName() {
		// Set the help topic
		if( UcSdk.getInstance().getMode() == UcSdk.SELF_MANAGED) {
			SmGuiInfo.getInstance().setshowHelpforPanel(sHelpNameUsedBefore);
		} else {
			SmbGuiInfo.getInstance().setshowHelpforPanel(sHelpNameUsedBefore);
		}
	}

	static class TableRenderer extends DefaultTableCellRenderer {
		final LocalRepositoryManagerDialog dialog;

		TableRenderer(LocalRepositoryManagerDialog dialog) {
			this.dialog = dialog;
		}
	}

	public class AccessibleTableSelectionListener implements ListSelectionListener {
		 public void valueChanged(final ListSelectionEvent e) {
		 if (e.getValueIsAdjusting()) return;
		 final ListSelectionModel lsm = (ListSelectionModel)e.getSource();
	 }
	}

	public void initAccesibility() {
		// Links each label to its component for assistive technologies.
		lLRName.setLabelFor(tfLRName);
		lLRPath.setLabelFor(lLRPathValue);

	}

	/** Show a suggested repository name given a LR path
	 *
	 */
	private void setLRSuggestedName(String path) {
		logger.log(Level.FINE,"Length : " + path.length() + " last index of \\ " + path.lastIndexOf("\\")) ;
		// Suggests the text after the last backslash. "C:\\repos\\main" gives "main"; with no
		// backslash, -1 plus 1 is 0, so the whole path is used. A trailing backslash gives an
		// empty name, so Add stays disabled.
		String newPath = new String(path.substring(path.lastIndexOf("\\")+1));
		tfLRName.setText(newPath) ;
		tfLRName.setEnabled(true);
		// Focus moves to the name field so the suggested name can be edited at once.
		tfLRName.requestFocus() ;
		logger.log(Level.FINE,"Name will be " + newPath);

	}

	/**
	 * Every model change after loading (add, remove or cell edit) enables OK, so cancelling is the
	 * only way to leave without saving.
	 */
	public void tableChanged(TableModelEvent e) {
		logger.log(Level.INFO, "TABLE MODEL CHANGED.. ");
			bOk.setEnabled(true);
	}

}
