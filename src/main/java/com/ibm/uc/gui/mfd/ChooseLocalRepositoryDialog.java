/*
 * Shows the local repositories as radio buttons and records the one the user picks. Construction
 * runs initComponents, which saves the current help panel name, builds the radio list from the
 * SDK's repository properties, lays out the instruction text, list and buttons, then centers the
 * dialog and wires the buttons. The chosen name is kept in sSelectedRepoName, which each radio
 * button's listener updates. OK looks that name up again in the SDK and applies it on a background
 * thread. A JFrame owner makes the choice the current repository, while a Dialog owner makes it
 * the MFD download target.
 */
package com.ibm.uc.gui.mfd;

import com.ibm.uc.gui.model.sm.SmGuiInfo;
import com.ibm.uc.gui.model.smb.SmbGuiInfo;
import com.ibm.uc.gui.utility.Resources;
import com.ibm.uc.gui.utility.UcJButton;
import com.ibm.uc.gui.utility.UcJDialog;
import com.ibm.uc.gui.utility.UcJLabel;
import com.ibm.uc.gui.utility.UcJPanel;
import com.ibm.uc.gui.utility.UcJRadioButton;
import com.ibm.uc.gui.utility.UcJScrollPane;
import com.ibm.uc.gui.utility.UcTextPanel;
import com.ibm.uc.log.UCLog;
import com.ibm.uc.util.UcSdk;

import java.awt.BorderLayout;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.Iterator;
import java.util.Properties;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.ButtonGroup;
import javax.swing.JFrame;
import javax.swing.ScrollPaneConstants;
import javax.swing.SwingUtilities;

public class ChooseLocalRepositoryDialog extends UcJDialog
{

	static final Logger logger = UCLog.logger;

	UcJPanel pLRA = new UcJPanel();
	UcJPanel pCenter = new UcJPanel();

	UcTextPanel tp =
			new UcTextPanel(Resources.STRINGS
					.get("TXT_SelectLR"));

	UcJButton bCancel =
			new UcJButton(Resources.STRINGS.get("WORD_Cancel"));
	UcJButton bOk = new UcJButton(Resources.STRINGS.get("WORD_OK"));
	UcJButton bHelp =
			new UcJButton(Resources.STRINGS.get("WORD_Help"));

	/**
	 * Created in addLocalRepositories so that only one repository radio button can be selected at
	 * a time.
	 */
	ButtonGroup group;
	
	/**
	 * Wraps pLRA, so a long repository list scrolls instead of stretching the dialog.
	 */
	UcJScrollPane sp = new UcJScrollPane(pLRA,
			ScrollPaneConstants.VERTICAL_SCROLLBAR_AS_NEEDED,
			ScrollPaneConstants.HORIZONTAL_SCROLLBAR_AS_NEEDED);

	/**
	 * Holds the repository key, which is also the radio button text. It is set to the current
	 * repository while the list is built and replaced by each radio action command. It stays null
	 * when nothing matches, and OK then applies nothing.
	 */
	String sSelectedRepoName = null;
	String sHelpNameUsedBefore = null;
	
	UcJLabel lRepository = new UcJLabel(Resources.STRINGS
			.get("WORD_Repository"), true, Resources.FONT_SMALL);
	UcJLabel lPath = new UcJLabel(Resources.STRINGS.get("WORD_Path"),
			true, Resources.FONT_SMALL);
	
	/**
	 * Chooses what OK changes in setActiveLocalRepository: true changes the SDK's current
	 * repository, false sets the MFD download target.
	 */
	boolean bFromMenu = false;

	public ChooseLocalRepositoryDialog(Dialog owner, String title,
			boolean modal)
	{
		super(owner, title, modal);
		bFromMenu = false;
		initComponents();
		// change text to fit MFD usefulness
		tp.setText(Resources.STRINGS.get("TXT_SelectLRToDwnUpdates"));
	}

	public ChooseLocalRepositoryDialog(JFrame owner, String title,
			boolean modal)
	{
		super(owner, title, modal);
		bFromMenu = true;
		initComponents();
	}

	/*
	 * Initialize dialog components
	 */
	public void initComponents()
	{
		
		// The help name is saved from the SM or SMB GUI info, depending on the SDK mode, so that
		// setOriginalHelpName can restore it on the same object.
		if(UcSdk.getInstance().getMode()==UcSdk.SELF_MANAGED)
			sHelpNameUsedBefore    = SmGuiInfo.getInstance().getshowHelpforPanel();
		else
			sHelpNameUsedBefore    = SmbGuiInfo.getInstance().getshowHelpforPanel();
		
		logger.log(Level.INFO,
				"Initializing components of the ChooseLocalRepositoryDialog");

		// The size must be set before centerOnScreen, which centers from getSize().
		this.setSize(new Dimension(600, 500));

		getContentPane().setLayout(new BorderLayout());

		// The repository list must be filled before createCenterPanel adds its scroll pane to the
		// layout.
		addLocalRepositories();
		createCenterPanel();
		getContentPane().add(pCenter, BorderLayout.CENTER);

		getContentPane().add(new UcImagePanel(), BorderLayout.SOUTH);

		addWindowListener(new WindowAdapter()
		{
			public void windowClosing(WindowEvent evt)
			{
				pack();
			}
		});

		centerOnScreen();
		
		addListeners();
	}

	/*
	 * Create center panel for the Choose Local Repository Dialog
	 */
	public void createCenterPanel()
	{
		logger.log(Level.FINE, "Creating center panel");

		pCenter.setLayout(new GridBagLayout());

		GridBagConstraints gbc = new GridBagConstraints();
		// The gbc object is reused for every cell, so weightx and fill BOTH carry over to all
		// components below. Only the fields reassigned per cell change.
		gbc.weightx = 1;

		// Instruction Panel
		gbc.insets = new Insets(30, 30, 10, 10);
		gbc.gridheight = 3;
		gbc.gridwidth = 3;
		gbc.gridx = 0;
		gbc.gridy = 0;
		gbc.fill = GridBagConstraints.BOTH;
		pCenter.add(tp, gbc);

		gbc.gridheight = 1;
		gbc.gridwidth = 1;
		gbc.gridx = 0;
		gbc.gridy = 3;
		gbc.insets = new Insets(30, 100, 0, 50);
		pCenter.add(lRepository, gbc);

		// List of LR Panel only
		gbc.gridx = 0;
		gbc.gridheight = 3;
		gbc.gridwidth = 3;
		// Only the list cell has a nonzero weighty, so it takes all extra vertical space when the
		// dialog grows. The buttons reset it to 0.
		gbc.weighty = 2;
		gbc.insets = new Insets(10, 70, 10, 70);
		gbc.gridy = 4;
		pCenter.add(sp, gbc);

		// Button panel
		gbc.gridx = 0;
		gbc.weighty = 0;
		gbc.insets = new Insets(30, 80, 40, 15);
		// Row 8 leaves row 7 empty, because the list spans rows 4 to 6. OK, Cancel and Help then
		// sit in columns 0, 1 and 2.
		gbc.gridy = 8;
		gbc.gridheight = 1;
		gbc.gridwidth = 1;
		pCenter.add(bOk, gbc);

		gbc.insets = new Insets(30, 0, 40, 15);
		gbc.gridx = 1;
		gbc.gridy = 8;
		pCenter.add(bCancel, gbc);

		gbc.insets = new Insets(30, 0, 40, 50);
		gbc.gridx = 2;
		gbc.gridy = 8;
		pCenter.add(bHelp, gbc);

	}
	
	/* Centers this Dialog on the screen, which is very different than
	 * centering it on the frame (as done via a call to
	 * setLocationRelativeTo(frame)), especially when the frame is
	 * located on a secondary monitor.  */
	private void centerOnScreen()
	{
		//center on main monitor
		Dimension screen = Toolkit.getDefaultToolkit().getScreenSize ();
		Dimension compSize = getSize();

		// For example, a 1920x1080 screen and the 600x500 size give a location of (660, 290).
		int xPos = ( screen.width - compSize.width ) / 2;
		int yPos = (screen.height - compSize.height) / 2;

	    setLocation( xPos, yPos );
	}

	/*
	 * Add the local repositories available to the dialog
	 */
	private void addLocalRepositories()
	{

		try
		{
			// get current LR Name
			String currentLRName = UcSdk.getInstance()
					.getCurrentRepositoryName();
			logger.log(Level.INFO,
					"Adding local repositories .. the current repo is : "
							+ currentLRName);

			pLRA.setLayout(new GridBagLayout());
			GridBagConstraints gbc = new GridBagConstraints();
			gbc.insets = new Insets(5, 10, 0, 10);
			gbc.fill = GridBagConstraints.HORIZONTAL;
			gbc.weightx = 1;

			//get LRs available from SDK
			Properties ppLRA = UcSdk.getInstance()
					.getLocalRepositoriesAvailables();
			group = new ButtonGroup();

			int j = 0;
			// Properties is a Hashtable, so the buttons appear in hash order rather than sorted
			// order.
			for (Iterator i = ppLRA.keySet().iterator(); i.hasNext();)
			{
				String key = (String) i.next();

				//avoid adding the repository that will be used to download the
				// MFD updates..
				if (!key.equals("mfdPathToDwnUpdates"))
				{

					String value = ppLRA.getProperty(key);
					logger.log(Level.SEVERE, "Adding local repository : " + key
							+ " path " + value);

					final UcJRadioButton rbLRName = new UcJRadioButton(key,
							false);

					group.add(rbLRName);

					//select the current LR name
					if (currentLRName.compareTo(key) == 0)
					{
						logger.log(Level.INFO,
								"Current LR name should be selected");
						rbLRName.setSelected(true);
						sSelectedRepoName = key;
						// set Focus to the Selected field

						Runnable setFocus = new Runnable()
						{
							public void run()
							{
								rbLRName.requestFocus();
							}
						};
						// The focus request is deferred until the event queue runs, after the
						// button has been added and the dialog can show it.
						SwingUtilities.invokeLater(setFocus);

					}

					rbLRName.addActionListener(new ActionListener()
					{

						public void actionPerformed(ActionEvent e)
						{
							// The action command defaults to the button text, which is the
							// repository key.
							sSelectedRepoName = e.getActionCommand();

						}
					});

					gbc.gridx = 0;
					pLRA.add(rbLRName, gbc);

				}

			}

		} catch (Exception e)
		{
			logger.log(Level.SEVERE,
					"An error ocurred while getting the local repositories ",
					e);
		}
	}

	/*
	 * Add action listeners to the buttons of the panels
	 */
	private void addListeners()
	{
		// Action listener for the OK button
		bOk.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				// setActiveLocalRepository starts its work on another thread and returns at once,
				// so the dialog is disposed before the SDK update finishes.
				setActiveLocalRepository();
				dispose();
			}
		});

		// Action listener for the Cancel button
		bCancel.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				dispose();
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

	}
	
	/*
	 *  This method will set the selected Local repository as the one that will be used
	 *  to download the updates.  This applies only for the dialog, some modifications in
	 *  behavior are required when it is invoked from the Menu item
	 */
	private void setActiveLocalRepository()
	{
		logger.log(Level.INFO, "Setting the local repository");
		try
		{
			//get LRs available from SDK
			final Properties ppLRA = UcSdk.getInstance()
					.getLocalRepositoriesAvailables();

			boolean bfound = false;
			String key = null;
			// The loop stops at the first match, so key ends as the selected name. If nothing
			// matches, or sSelectedRepoName is null, bfound stays false.
			for (Iterator i = ppLRA.keySet().iterator(); i.hasNext()
					&& !bfound;)
			{
				key = (String) i.next();
				logger.log(Level.INFO, "key is :" + key
						+ " selectedReponame RB : " + sSelectedRepoName);
				if (key.equals(sSelectedRepoName))
				{
					//found path
					logger.log(Level.INFO, "LR Name found, will set the path: "
							+ ppLRA.getProperty(key));
					bfound = true;

				}

			}
			if (!bfound)
			{
				logger.log(Level.INFO, "No local repository selected, nothing to set");
				return;
			}
			final String keyToSave = key;
			Thread t = new Thread()
			{
				public void run()
				{
					try
					{
						// The menu path needs more than one entry in ppLRA and a name that differs
						// from the current repository. Otherwise nothing is set. ppLRA.size() also
						// counts the mfdPathToDwnUpdates entry if the SDK returns one.
						if (bFromMenu
								&& ppLRA.size() > 1
								&& !sSelectedRepoName.equals(UcSdk
										.getInstance().getCurrentRepositoryName()))
						{
							logger.log(Level.INFO, "SHOULD BE DISPLAYED");
							String pathToSave = ppLRA.getProperty(keyToSave);
							logger
									.log(Level.INFO,
											"======Path to set is FROM MENU : "
													+ pathToSave);

							//set current repository Name and Path
							UcSdk.getInstance().setCurrentRepositoryName(
									sSelectedRepoName);
							UcSdk.getInstance().setCurrentRepositoryPath(
									pathToSave);

						} else if (!bFromMenu)
						{
							//get the path and save it in the properties
							String pathToSave = ppLRA.getProperty(keyToSave);
							logger
									.log(Level.INFO,
											"======Path to set is FROM DIALOG : "
													+ pathToSave);
							UcSdk.getInstance().setMFDTargetRepositoryName(
									sSelectedRepoName);
							UcSdk.getInstance()
									.setMFDPathToSave(pathToSave);
						}
					} catch (Exception e)
					{
						logger.log(Level.SEVERE,
								"Couldn't set the repository that will be used to download the selected updates "
										+ e);
					}
				}
			};

			t.start();

		} catch (Exception e)
		{
			logger.log(Level.SEVERE,
					"Couldn't set the repository that will be used to download the selected updates "
							+ e);
		}

	}
	/**
	 * Restores the help panel name saved in initComponents before the window is released.
	 */
	private void closeDialog()
	{
		setOriginalHelpName();
		hide();
		dispose();
		
	}

	
	private void setOriginalHelpName()
	{
		if(UcSdk.getInstance().getMode()==UcSdk.SELF_MANAGED)
	 		  SmGuiInfo.getInstance().setshowHelpforPanel(sHelpNameUsedBefore);
	 	  else
	 		 SmbGuiInfo.getInstance().setshowHelpforPanel(sHelpNameUsedBefore);		
	}

	
}
