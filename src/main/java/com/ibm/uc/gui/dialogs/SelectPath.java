package com.ibm.uc.gui.dialogs;

import com.ibm.uc.gui.utility.SmartFrame;
import com.ibm.uc.gui.utility.UcJDialog;

import ibm.upgrader.surfin.TextRepository;
import ibm.upgrader.tools.Tools;

import javax.swing.JFileChooser;

/**
 * Dialog to select a path from a file chooser dialog
 */
public class SelectPath extends UcJDialog {  

	JFileChooser fcSelectPath;

	private static final String FILE_SEP = System.getProperty("file.separator");
	private static final String INSTALL_DIR = Tools.getUCInstallDir();
	/**
	 * INSTALL_DIR must end with a separator because "strings" is appended directly, e.g.
	 * "/opt/uc/" gives "/opt/uc/strings/surfin.rpo".
	 */
	private static TextRepository STRINGS = new TextRepository(new StringBuffer(String.valueOf(INSTALL_DIR)).append("strings").append(FILE_SEP).append("surfin.rpo").toString());

	/**
	 * Holds the chooser result that getChoosenPath checks.
	 */
	int i = 0;

	/**
	 * Uses a new ownerless UcJDialog as parent, non-modal, with an empty starting path.
	 */
	public SelectPath(){
		this(new UcJDialog(), false, "");        
	}

	public SelectPath(UcJDialog parentDialog, boolean bModal, String initialPath) {

		super(parentDialog, bModal);
		fcSelectPath = new JFileChooser(initialPath);
		fcSelectPath.setApproveButtonText(STRINGS.get("WORD_Select"));
		// Hidden files and folders are not listed.
		fcSelectPath.setFileHidingEnabled(true);

		//the following sets the dialog to show only folders or abosolute path names, it ignores the file names. 
		//(JFileChooser.FILES_ONLY to allow only files , JFileChooser.FILES_AND_DIRECTORIES to allow both)
		fcSelectPath.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
		
		// showOpenDialog blocks until the chooser closes, so the result is known before the
		// constructor returns. This dialog itself is never made visible here.
		i = fcSelectPath.showOpenDialog(this);

		if (i == JFileChooser.APPROVE_OPTION) {
			this.setVisible(false);
			dispose();
		}             

		this.getContentPane().add(fcSelectPath);
		this.setSize(400, 350);
		this.setResizable(false);
		this.setModal(true);
		this.setTitle(STRINGS.get("TXT_SelectingPath"));            

	}
    
	public SelectPath(SmartFrame parentFrame, boolean bModal, String initialPath) {

		super(parentFrame, bModal);
		// Any exception is only printed. The chooser may then be null, and getChoosenPath returns
		// "" through its own catch.
		try{
			fcSelectPath = new JFileChooser(initialPath);
			fcSelectPath.setApproveButtonText(STRINGS.get("WORD_Select"));
			fcSelectPath.setFileHidingEnabled(true);

			//the following sets the dialog to show only folders or abosolute path names, it ignores the file names. 
			//(JFileChooser.FILES_ONLY to allow only files , JFileChooser.FILES_AND_DIRECTORIES to allow both)
			fcSelectPath.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);

			i = fcSelectPath.showOpenDialog(this);
             
			if (i == JFileChooser.APPROVE_OPTION) {
				this.setVisible(false);
				dispose();
			}             

			this.getContentPane().add(fcSelectPath);
			this.setSize(400, 350);
			this.setResizable(false);
			this.setModal(true);
			this.setTitle(STRINGS.get("TXT_SelectingPath"));       
		}
		catch (Exception e){
			System.out.println("exception ocurred ... no path selected" + e);                
		}
	}

	public String getChoosenPath () {
		String sChoosenPath = "";
		try{
			// Any result other than cancel reads the selected file. A null selection throws inside
			// the try and yields "".
			if (i != JFileChooser.CANCEL_OPTION){    
				sChoosenPath = new String(fcSelectPath.getSelectedFile().toString());
			}
		}
		catch (Exception e) {
			System.out.println("exception ocurred ... no path selected" + e);
		}
		return sChoosenPath;
	}
}
