package com.ibm.smbgui;

import com.ibm.formatter.FormattedPanel;
import com.ibm.formatter.ImageComponent;
import com.ibm.smbcontrol.SMBtask;
import com.ibm.smbidk.SMBidkGUI;
import com.ibm.ucgui.UCDialog;

import ibm.upgrader.surfin.TextRepository;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.Color;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;
import java.net.URL;
import java.util.Calendar;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenuBar;
import javax.swing.JPanel;
import javax.swing.KeyStroke;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * Modal scheduler window that manages the tasks table. It has a left panel of three cards
 * (overview, reschedule, selected task info) and a Task/View/Help menu whose enabled items follow
 * the table's selection and view.
 */
public class SMBSchedulerDialog extends SMBsmartDialog
	implements ActionListener, ListSelectionListener, WindowListener, 
			   javax.swing.event.MenuListener  {

	/* ------------------- Local SMBSchedulerDialog variables/Objects -------------------- */
	JPanel m_MainPanel;			// JPanel for whole right panel of frame
	JPanel m_LeftPanel;			// JPanel for sub-menu/Left panel of frame
	JPanel m_CenterPanel;		// Schedule Table or message panel -- center panel of frame
	JFrame m_ParentFrame;		// Parent frame, owner of confirmation dialogs
	JButton m_jbReSchedule;		// ReSchedule Button on Failed Task Table view (Left Panel)
	JButton m_jbBack;			// Back button on Failed Task Table view (Left Panel)
	static final Dimension SMBScheduler_Dialog_Size = new Dimension( 590, 430 );
	/**
	 * All the translated strings below are read from this shared repository when the class or
	 * instance is initialised. Text changes after that do not reach existing fields.
	 */
	static TextRepository STRINGS  = SMBsurfin.STRINGS;		// resource "Bundle" of strings

	/* ------------------- Local SMBSchedulerDialog Strings/Text -------------------- */
	public static final Font FONT_Plain = new Font("Dialog", Font.PLAIN, 12);
	public static final Font FONT_Bold = new Font("Dialog", Font.BOLD, 12);
	public static final Font FONT_13Bold = new Font("Dialog", Font.BOLD, 13);
	private final String TEXT_CONFIRMATION_REQUIRED = STRINGS.get("MSG_Confirmation_Required"); 
	final String TEXT_ARE_YOU_SURE = STRINGS.get("MSG_Are_You_Sure_Remove"); 
	
	private final String TEXT_SCHEDULER_TITLE = STRINGS.get("TEXT_SCHEDULER_TITLE");
	private final String TEXT_SCHEDULER_TITLE2 = STRINGS.get("TEXT_SCHEDULER_TITLE2");
	private final String TEXT_Select_Failed = STRINGS.get("TEXT_Select_Failed");	
		
	private final String WORD_Add = STRINGS.get("WORD_Add"); 
	private final String WORD_Back = STRINGS.get("WORD_Back");
	private final String WORD_Basics = STRINGS.get("WORD_Basics");
	private final String WORD_Cancel = STRINGS.get("WORD_Cancel");
	private final String WORD_Edit = STRINGS.get("WORD_Edit"); 
	private final String WORD_Exit = STRINGS.get("WORD_Exit"); 
	private final String WORD_Task = STRINGS.get("WORD_Task"); 
	private final String WORD_Help = STRINGS.get("WORD_Help"); 
	private final String WORD_Remove = STRINGS.get("WORD_Remove"); 
	private final String WORD_ReScheduler = STRINGS.get("WORD_ReScheduler"); 
	private final String WORD_View = STRINGS.get("WORD_View"); 
	private final String WORD_Refresh = STRINGS.get("WORD_Refresh");				
	/**
	 * This has to be static because the constructor passes it to super(...), and instance fields
	 * are not yet initialised at that point.
	 */
	private static final String WORD_Scheduler = STRINGS.get("WORD_Scheduler"); // this is a static String
	private final String TEXT_This_Page = STRINGS.get("TEXT_This_Page");

	// Display time and date
	private final String TEXT_Next_Run_Time = STRINGS.get("TEXT_Next_Run_Time");
	private final String TASK_WILL_BE = STRINGS.get("TEXT_Task_Will_Be");

	/**
	 * These labels are public, static and not final. setTask shows whatever value they hold at the
	 * time it is called.
	 */
	public static String DOWNLOAD_UPDATES =  STRINGS.get("TEXT_Download_Updates");
	public static String INSTALL_UPDATES =  STRINGS.get("TEXT_Install_Updates");
	public static String DOWNLOAD_INSTALL_UPDATES =  STRINGS.get("TEXT_Download_Install_Updates");

	JDialog m_thisDialog;
	JPanel actionsSCHPanel;	

	/**
	 * Card names used with CardLayout.show(). Each name must match the name the card was added
	 * under.
	 */
	private final String ACTIONS_PANEL = "actionsPanel";
	private final String ACTIONS_PANEL2 = "actionsPanel2";
	private final String ACTIONS_PANEL3 = "actionsPanel3";


	SMBtree m_tree;

	// misc schedule panel labels
	// take care of translation and put a little punch into our sub menu
	JLabel m_jlbTaskName ;
	JLabel m_jlbActivity ;
	JLabel m_jlbNEXT_RUN_TIME ;
	JLabel m_jlbNextRunTime;
	JLabel m_jlbNextRunDate;

	SMBMenuItem m_addItem;
	SMBMenuItem m_removeItem; 
	SMBMenuItem m_editItem;
	SMBMenuItem m_refreshItem;	
	SMBMenuItem m_cancelItem;

	/**
	 * Constructor
	 */
	public SMBSchedulerDialog( javax.swing.JFrame frame, SMBtree tree ) {
		super( frame, WORD_Scheduler, true );

		/* ------------------- Set Local variables -------------------- */
        m_ParentFrame = frame;
		m_thisDialog = this;
		m_tree = tree;

		/* ------------------- Set up the Main Panel of Dialog -------------------- */
		m_MainPanel = (JPanel)this.getContentPane();
		m_MainPanel.setLayout( new BorderLayout() );

		/* ------------------- Create the Panels for Dialog -------------------- */
		m_LeftPanel	= createLeftPanel();
		m_CenterPanel = new SMBTasksTable();

		/* ------------------- Handle window Events -------------------- */
		this.addWindowListener(this);

		/* ------------------- Handle mouse click on Center table Panel -------------------- */
		((SMBTasksTable)m_CenterPanel).addMouseListener(new MouseAdapter() {
			public void mouseClicked( MouseEvent e) {
				SMBTasksTable tskTable = (SMBTasksTable) m_CenterPanel;
				
				if( e.getClickCount() == 2 && tskTable.isTaskSelected() ) {
					// Failed (3) and on-hold (5) tasks are not edited on a double click. Both
					// switch to the reschedule card, but only a failed task enables Reschedule. An
					// on-hold task puts focus on Back instead.
					if ( tskTable.getSelectedTask().getStatus() == SMBtask.STATUS_FAILED ) { // failed task
						((CardLayout)actionsSCHPanel.getLayout()).show(actionsSCHPanel, ACTIONS_PANEL2);
						m_jbReSchedule.setEnabled( true );
						m_jbReSchedule.requestFocus();

					} else if ( tskTable.getSelectedTask().getStatus() == SMBtask.STATUS_PARTIALY ) // task on hold
					{
						((CardLayout)actionsSCHPanel.getLayout()).show(actionsSCHPanel, ACTIONS_PANEL2);
						m_jbReSchedule.setEnabled( false );
						m_jbBack.requestFocus();

					} else { // Edit Task when double clicked on the table
						SMBtask selectedTask = tskTable.getSelectedTask();
						SMBtask tempTask = null;
						int errorCode = -1;

						while( errorCode != 0 ) {
							tempTask = SMBTaskGUI.showDialog( m_thisDialog, m_tree, selectedTask );

							if( tempTask != null ) {
								errorCode = tskTable.modifySelectedTask( tempTask );
							} else {
								errorCode = 0;
							}
						}
					}
				}
				// This runs after every click, single clicks included, so the menu always follows
				// the current selection.
				updateMenuEnabledStatus();

			}//mouseClicked method
		});

		/* ------------------- Handle keyboard presses for Center table Panel --------------- */
		((SMBTasksTable)m_CenterPanel).addKeyListener(new KeyAdapter() {
			public void keyPressed(KeyEvent e) {
				SMBTasksTable tskTable = (SMBTasksTable) m_CenterPanel;
				
				// Keys are handled only while a row is selected. Space acts like a double click,
				// and Delete asks for confirmation before removing the task.
				if( tskTable.isTaskSelected() ) {
				   if( e.getKeyCode() == KeyEvent.VK_SPACE )    {
					 if ( tskTable.getSelectedTask().getStatus() == SMBtask.STATUS_FAILED ) { // failed task
						((CardLayout)actionsSCHPanel.getLayout()).show(actionsSCHPanel, ACTIONS_PANEL2);
						m_jbReSchedule.setEnabled( true );
						m_jbReSchedule.requestFocus();

					} else if ( tskTable.getSelectedTask().getStatus() == SMBtask.STATUS_PARTIALY ) // task on hold
					{
						((CardLayout)actionsSCHPanel.getLayout()).show(actionsSCHPanel, ACTIONS_PANEL2);
						m_jbReSchedule.setEnabled( false );
						m_jbBack.requestFocus();

					} else { // Edit Task when space is pressed on the table
						SMBtask selectedTask = tskTable.getSelectedTask();
						SMBtask tempTask = null;
						int errorCode = -1;

						while( errorCode != 0 ) {
							tempTask = SMBTaskGUI.showDialog( SMBSchedulerDialog.this, m_tree, selectedTask );

							if( tempTask != null ) {
								errorCode = tskTable.modifySelectedTask( tempTask );
							} else {
								errorCode = 0;
							}
						}
					}
				      } else if ( e.getKeyCode() == KeyEvent.VK_DELETE ) {
							String message = "<h4>" + TEXT_ARE_YOU_SURE +"</h4>";
							UCDialog dlg = new UCDialog (m_ParentFrame);
							dlg.showYesNoDialog(message);
			
							int result = dlg.getResult();
							// Any result other than 1 leaves the task in place.
							if (result == UCDialog.YES) // user answered yes
							{
								((SMBTasksTable)m_CenterPanel).removeSelectedTask();
							}
					      }
				}
				updateMenuEnabledStatus();
			}
		});

		/* ------------------- Handle changes to the selected row in Center table Panel -------------------- */
		((SMBTasksTable)m_CenterPanel).addListSelectionListener(this);

		/* ------------------- Set all the Panels and Set the parent background color of the Panels -------------------- */
		m_LeftPanel.setBackground( SMBColor.getWindowColor() );
		m_CenterPanel.setBackground( SMBColor.getWindowColor() );		

		/* ------------------- Add All Panels To the Main Panel -------------------- */
		m_MainPanel.add( m_LeftPanel, BorderLayout.WEST );			
		m_MainPanel.add( m_CenterPanel, BorderLayout.CENTER );
		m_CenterPanel.setBorder( BorderFactory.createLineBorder( Color.gray ) );

		/* ------------------- Setup user interface Menu bar -------------------- */
		createMenuBar();
		updateMenuEnabledStatus();

		/* ------------------- Set this Dialogs Size and center on desktop -------------------- */
		this.pack();		
		this.setSize( SMBScheduler_Dialog_Size.width, SMBScheduler_Dialog_Size.height );
		this.centerOnScreen();
	}

	/**
	 * The table takes focus before super.show(), so the space and delete key handlers receive keys
	 * as soon as the dialog appears.
	 */
	public void show() {
		((SMBTasksTable)m_CenterPanel).requestFocus();
		super.show();	
	}


	/**
	 * Create First Left hand Panel which is default Main Smbscheduler panel.
	 * This Panel shows SUBSCHEDULER gif and title and gray background
	 */
	private JPanel createLeftPanel()
	{
		/* ------------------- Create Top LeftPanel -------------------- */
		JPanel thisPanel;
		thisPanel = new JPanel( new BorderLayout() );
		thisPanel.setBackground( SMBColor.getWindowColor() );
		thisPanel.setBorder(BorderFactory.createEtchedBorder());

		JPanel gifPanel = new JPanel();
		gifPanel.setBackground( SMBColor.getWindowColor() );
		// A null layout makes the image keep its setBounds position. The 160 x 55 preferred size
		// matches those bounds, so BorderLayout reserves exactly the image area.
		gifPanel.setLayout(null);
		gifPanel.setPreferredSize(new Dimension(160, 55));

		try {
			ImageComponent imageNet ;
			imageNet = new ImageComponent(new URL( "file:///" + SMBsurfin.DIRECTORY + "graphics" +SMBsurfin.FILE_SEP+"SubMenuSCH.jpg" ));
			imageNet.setBounds(0, 0,160, 55);
			gifPanel.add(imageNet);
		} catch (Exception exc){
			System.out.println("SMBmainFrame:  unable to load image" + exc);
		}

		thisPanel.add( gifPanel, BorderLayout.NORTH );

		/* ------------------- Create Center Subscheduler LeftPanel -------------------- */
		FormattedPanel text1 = new FormattedPanel();
		text1.setBackground( SMBColor.getWindowColor() );
		text1.setInsets(new Insets( 0, 0, 0, 0));
		text1.add(this.TEXT_SCHEDULER_TITLE, FONT_Plain, SMBColor.getTextColor() );

		FormattedPanel Text2 = new FormattedPanel();
		Text2.setInsets(new Insets( 0, 0, 0, 0));
		Text2.setBackground( SMBColor.getWindowColor() );
		Text2.add(this.TEXT_SCHEDULER_TITLE2, FONT_Plain, SMBColor.getTextColor() );

		JPanel submenuLine = new JPanel();			
		submenuLine.setBackground( SMBColor.getWindowColor() );
		// A null layout keeps the 130 x 3 line at its set bounds inside a 130 x 10 strip, which
		// leaves a small gap below it.
		submenuLine.setLayout(null);
		submenuLine.setPreferredSize(new Dimension(130, 10));

		JPanel line = new JPanel();
		line.setBackground(SMBColor.getTextColor());
		line.setBorder(BorderFactory.createLoweredBevelBorder());
		line.setBounds(0, 0, 130, 3);

		submenuLine.add(line);

		JPanel actionsPanel = new JPanel();
		actionsPanel.setBackground( SMBColor.getWindowColor() );


		//Create Layout manager for center/main Panel
		GridBagLayout gridbag = new GridBagLayout();
		actionsPanel.setLayout( gridbag );
		GridBagConstraints gbc_actionsPanel = new GridBagConstraints();
		
		gbc_actionsPanel.fill = GridBagConstraints.BOTH;
		gbc_actionsPanel.insets = new Insets ( 10, 10, 0, 0 ); // top, left, bottom, right
		gbc_actionsPanel.gridx = 1;
		gbc_actionsPanel.gridy = 1;
		gbc_actionsPanel.gridwidth =  1;
		gbc_actionsPanel.gridheight = 1;
		// The first row takes all extra width, and the last row below takes all extra height with
		// weighty 100. This keeps the text packed at the top left.
		gbc_actionsPanel.weightx = 100.0;
		gbc_actionsPanel.weighty = 0.0;
		actionsPanel.add( text1, gbc_actionsPanel );

		gbc_actionsPanel.fill = GridBagConstraints.BOTH;
		gbc_actionsPanel.insets = new Insets ( 10, 10, 0, 0 ); // top, left, bottom, right
		gbc_actionsPanel.gridx = 1;
		gbc_actionsPanel.gridy = 2;
		gbc_actionsPanel.gridwidth =  1;
		gbc_actionsPanel.gridheight = 1;
		gbc_actionsPanel.weightx = 0.0;
		gbc_actionsPanel.weighty = 0.0;
		actionsPanel.add( Text2, gbc_actionsPanel );

		gbc_actionsPanel.fill = GridBagConstraints.BOTH;
		gbc_actionsPanel.insets = new Insets ( 10, 15, 0, 0 ); // top, left, bottom, right
		gbc_actionsPanel.gridx = 1;
		gbc_actionsPanel.gridy = 10;
		gbc_actionsPanel.gridwidth =  GridBagConstraints.REMAINDER;
		gbc_actionsPanel.gridheight = GridBagConstraints.REMAINDER;
		gbc_actionsPanel.weightx = 0.0;
		// REMAINDER in both directions lets this filler claim the leftover space below the text
		// rows.
		gbc_actionsPanel.weighty = 100.0;
		actionsPanel.add( submenuLine, gbc_actionsPanel );

		/* ------------------- Create Top LeftPanel2 ReScheduler current Task row/Button thing -------------------- */
		FormattedPanel titleFailed = new FormattedPanel();
		titleFailed.setBackground( SMBColor.getWindowColor() );
		titleFailed.setInsets(new Insets( 0, 0, 0, 0));
		titleFailed.add(this.TEXT_Select_Failed, FONT_Plain, SMBColor.getTextColor() );

		JButton reSchecule = new JButton(WORD_ReScheduler);
		m_jbReSchedule = reSchecule;
		reSchecule.setBackground( SMBColor.getWindowColor() );
		reSchecule.setBorderPainted(false);
		reSchecule.setHorizontalAlignment(SwingConstants.LEFT); 
		reSchecule.addActionListener(this);
		reSchecule.setForeground(Color.blue);

		/* ------------------- Create Back button  -------------------- */
		JButton back = new JButton ( WORD_Back );
		m_jbBack = back;
		// Tab moves from Back to Reschedule, so focus can reach Reschedule from Back when Back
		// holds focus (on-hold tasks).
		m_jbBack.setNextFocusableComponent( m_jbReSchedule );		
		back.setBackground( SMBColor.getWindowColor() );
		back.setBorderPainted(false);
		back.setHorizontalAlignment(SwingConstants.LEFT); 
		back.addActionListener(this);
		back.setForeground(Color.blue);
		
		//Create separator line 
		JPanel submenuLine1 = new JPanel();			
		submenuLine1.setBackground( SMBColor.getWindowColor() );
		submenuLine1.setLayout(null);
		submenuLine1.setPreferredSize(new Dimension(130, 10));

		JPanel line1 = new JPanel();
		line1.setBackground(SMBColor.getTextColor());
		line1.setBorder(BorderFactory.createLoweredBevelBorder());
		line1.setBounds(0, 0, 130, 3);

		submenuLine1.add(line1);

		JPanel actionsPanel2 = new JPanel();
		actionsPanel2.setBackground( SMBColor.getWindowColor() );

		//Create Layout manager for center/main Panel
		GridBagLayout gridbag2 = new GridBagLayout();
		actionsPanel2.setLayout( gridbag2 );
		GridBagConstraints gbc_actionsPanel2 = new GridBagConstraints();
		
		gbc_actionsPanel2.fill = GridBagConstraints.BOTH;
		gbc_actionsPanel2.insets = new Insets ( 10, 10, 0, 0 ); // top, left, bottom, right
		gbc_actionsPanel2.gridx = 1;
		gbc_actionsPanel2.gridy = 1;
		gbc_actionsPanel2.gridwidth =  1;
		gbc_actionsPanel2.gridheight = 1;
		gbc_actionsPanel2.weightx = 100.0;
		gbc_actionsPanel2.weighty = 0.0;
		actionsPanel2.add( titleFailed, gbc_actionsPanel2 );

		gbc_actionsPanel2.fill = GridBagConstraints.BOTH;
		gbc_actionsPanel2.insets = new Insets ( 0, 10, 0, 0 ); // top, left, bottom, right
		gbc_actionsPanel2.gridx = 1;
		gbc_actionsPanel2.gridy = 2;
		gbc_actionsPanel2.gridwidth =  1;
		gbc_actionsPanel2.gridheight = 1;
		gbc_actionsPanel2.weightx = 0.0;
		gbc_actionsPanel2.weighty = 0.0;
		actionsPanel2.add( reSchecule, gbc_actionsPanel2 );

		// Add this for a new Hyperlink bottom panel!
		gbc_actionsPanel2.fill = GridBagConstraints.BOTH;
		gbc_actionsPanel2.insets = new Insets ( 20, 10, 0, 0 ); // top, left, bottom, right
		gbc_actionsPanel2.gridx = 1;
		// gridy jumps from 2 to 4. GridBagLayout ignores empty rows, so the larger top inset of 20
		// is what creates the gap above Back.
		gbc_actionsPanel2.gridy = 4;
		gbc_actionsPanel2.gridwidth =  1;
		gbc_actionsPanel2.gridheight = 1;
		gbc_actionsPanel2.weightx = 0.0;
		gbc_actionsPanel2.weighty = 0.0;
		actionsPanel2.add( back, gbc_actionsPanel2 );

		// Add this for a new Hyperlink bottom panel!
		gbc_actionsPanel2.fill = GridBagConstraints.BOTH;
		gbc_actionsPanel2.insets = new Insets ( 0, 10, 0, 0 ); // top, left, bottom, right
		gbc_actionsPanel2.gridx = 1;
		gbc_actionsPanel2.gridy = 5;
		gbc_actionsPanel2.gridwidth =  GridBagConstraints.REMAINDER;
		gbc_actionsPanel2.gridheight = GridBagConstraints.REMAINDER;
		gbc_actionsPanel2.weightx = 0.0;
		gbc_actionsPanel2.weighty = 100.0;
		actionsPanel2.add( submenuLine1, gbc_actionsPanel2 );

		actionsSCHPanel  = new JPanel( new CardLayout() );
		actionsSCHPanel.add( ACTIONS_PANEL, actionsPanel );
		actionsSCHPanel.add( ACTIONS_PANEL2, actionsPanel2 );
		// Keep this card third: setTask removes it by index 2 and re-adds it under ACTIONS_PANEL3.
		actionsSCHPanel.add( ACTIONS_PANEL3, createTaskInfoPanel() );
		thisPanel.add(actionsSCHPanel, BorderLayout.CENTER );
		return( thisPanel );
	}//createLeftPanel

	//-------------------------------------------------------------------
	// take care of translation and add some color!
	//-------------------------------------------------------------------
	public void setTask(SMBtask task) {

		// The task, its activity and its frequency are used without null checks. A null value here
		// throws NullPointerException.
		m_jlbTaskName.setText(task.getName());

		// show activity description dynamically
		//---------------------------------------------------		
		// this way, if a language has multiple names
		// for downlaod/install (unlikely, but just in case)
		// we use internal String labels here instead
		//---------------------------------------------------
		String szActivity = task.getActivity();

		// The task's activity is compared with fixed internal keys, not with translated text. Any
		// other value, such as a new activity kind, shows an empty line.
		if( szActivity.equals("Download") )
			m_jlbActivity.setText(DOWNLOAD_UPDATES);
		else if( szActivity.equals("Install") )
			m_jlbActivity.setText(INSTALL_UPDATES);
		else if(szActivity.equals("Download Install") )
			m_jlbActivity.setText(DOWNLOAD_INSTALL_UPDATES);
		else m_jlbActivity.setText("");

		Calendar calendar;

		//---------------------------------------------------		
		// update NEXT RUN TIME
		//---------------------------------------------------
		calendar = task.getNextRunDate();

		//---------------------------------------------------		
		// when online schedules do not have true date/time
		// set the date to the TASK_WILL_BE label
		//---------------------------------------------------
		if( task.getFrequency().equals( "When_Online" ) ) {
			m_jlbNextRunDate.setText( TASK_WILL_BE );

			// and clear out the time from the previous selection
			m_jlbNextRunTime.setText( "" );
		} else {
			// handle MM/DD/YYYY NEED TO DO translation for this!
			m_jlbNextRunDate.setText ("    " +(calendar.get(Calendar.MONTH)+1)+" / "+ calendar.get(Calendar.DAY_OF_MONTH) +" / "+ calendar.get(Calendar.YEAR)) ;

			//---------------------------------------------------		
			// if minutes is < 10, they end up displayed as 9:1
			// instead of 9:01, so add a leading 0
			//---------------------------------------------------
			String szMinute = ""+calendar.get( Calendar.MINUTE);
			
			// Only minutes are padded: hour 9 with minute 5 shows "9:05". HOUR_OF_DAY is on a 0-23
			// clock and is not padded, so 7:30 shows as "7:30".
			if( calendar.get( Calendar.MINUTE) < 10 )
				szMinute = "0"+szMinute;

			m_jlbNextRunTime.setText( "    " + calendar.get(Calendar.HOUR_OF_DAY)+":"+ szMinute );
		}

		// need remove then add or no screen update
		actionsSCHPanel.remove( 2 );
		actionsSCHPanel.add(ACTIONS_PANEL3, createTaskInfoPanel() );
	}

	//-------------------------------------------------------------------
	// take care of translation and add some color!
	//-------------------------------------------------------------------
	public JPanel createTaskInfoPanel() {
		JPanel thisPanel;

		thisPanel = new JPanel(new FlowLayout());
		thisPanel.setBackground( SMBColor.getWindowColor() );
		thisPanel.setBorder(BorderFactory.createEtchedBorder());

		Box boxPanel = Box.createVerticalBox();
		
		// The labels are created once, on the first call from createLeftPanel, and are never added
		// to the screen. They only hold the current text, which setTask writes and each rebuild of
		// this panel reads.
		if ( m_jlbTaskName == null)
		{
			m_jlbTaskName = new JLabel("");
			m_jlbActivity = new JLabel("");
			m_jlbNEXT_RUN_TIME  = new JLabel(TEXT_Next_Run_Time);
			m_jlbNextRunTime=new JLabel("");
			m_jlbNextRunDate = new JLabel("");
		}

		FormattedPanel taskName = new FormattedPanel();
		taskName.setBackground( SMBColor.getWindowColor() );
		taskName.setInsets(new Insets( 0, 0, 0, 0));
		taskName.setPreferredWidth(130);
		taskName.add( m_jlbTaskName.getText(), FONT_Bold, SMBColor.getTextColor() );

		FormattedPanel taskActivity = new FormattedPanel();
		taskActivity.setBackground( SMBColor.getWindowColor() );
		taskActivity.setInsets(new Insets( 0, 0, 0, 0));
		taskActivity.setPreferredWidth(130);
		taskActivity.add( m_jlbActivity.getText(), FONT_Plain, SMBColor.getTextColor() );

		FormattedPanel taskNEXT_RUN_TIME = new FormattedPanel();
		taskNEXT_RUN_TIME.setBackground( SMBColor.getWindowColor() );
		taskNEXT_RUN_TIME.setInsets(new Insets( 0, 0, 0, 0));
		taskNEXT_RUN_TIME.setPreferredWidth(130);
		taskNEXT_RUN_TIME.add( this.TEXT_Next_Run_Time, FONT_Bold, SMBColor.getTextColor() );

		FormattedPanel taskNextRunDate = new FormattedPanel();
		taskNextRunDate.setBackground( SMBColor.getWindowColor() );
		taskNextRunDate.setInsets(new Insets( 0, 0, 0, 0));
		taskNextRunDate.setPreferredWidth(130);
		taskNextRunDate.add( m_jlbNextRunDate.getText(), FONT_Plain, SMBColor.getTextColor() );

		FormattedPanel taskNextRunTime = new FormattedPanel();
		taskNextRunTime.setBackground( SMBColor.getWindowColor() );
		taskNextRunTime.setInsets(new Insets( 0, 0, 0, 0));
		taskNextRunTime.setPreferredWidth(130);
		taskNextRunTime.add(m_jlbNextRunTime.getText(), FONT_Plain, SMBColor.getTextColor() );

		boxPanel.add( taskName );
		boxPanel.add( Box.createVerticalStrut(20));
		boxPanel.add( taskActivity );
		boxPanel.add( Box.createVerticalStrut(20));
		boxPanel.add( taskNEXT_RUN_TIME );
		boxPanel.add( taskNextRunDate );
		boxPanel.add( taskNextRunTime );
		thisPanel.add(boxPanel);
		return( thisPanel );
	}

	/**
	 * Creates a Menu Bar and its corresponding Menus for SMBScheduler Dialog.
	 */
	public void createMenuBar() {
		JMenuBar	menuBar;
		SMBMenu		menuTask,menuView, menuHelp;
		SMBMenuItem	topicsItem;

		SMBMenuItem addItem;
		SMBMenuItem removeItem; 
		SMBMenuItem editItem;
		SMBMenuItem refreshItem;
		
		/* ------------------- Create the Menu bar and each menu for Scheduler -------------------- */
		menuBar = new JMenuBar();		
		this.setJMenuBar( menuBar );


		/* ------------------- Create "Task" menu item -------------------- */
		menuTask = new SMBMenu( WORD_Task ); 
		menuTask.addMenuListener( this );
		menuTask.setMnemonic(18);
		menuBar.add( menuTask );

		/* ------------------- Create "Task->Add..." menu item -------------------- */
		addItem = new SMBMenuItem( WORD_Add );
		addItem.setAccelerator( KeyStroke.getKeyStroke( KeyEvent.VK_N, KeyEvent.CTRL_MASK ) );
		addItem.addActionListener (this); 
		m_addItem = addItem;

		/* ------------------- Create "Task-> Remove" menu item -------------------- */
		removeItem = new SMBMenuItem( WORD_Remove  );
		removeItem.setAccelerator( KeyStroke.getKeyStroke( KeyEvent.VK_R, KeyEvent.CTRL_MASK ) );
		removeItem.addActionListener (this); 
		m_removeItem = removeItem;

		/* ------------------- Create the Edit... menu items -------------------- */
		editItem = new SMBMenuItem( WORD_Edit );
		editItem.addActionListener (this); 
		m_editItem = editItem;
	

		SMBMenuItem cancelItem = new SMBMenuItem( WORD_Cancel );
		cancelItem.setAccelerator( KeyStroke.getKeyStroke( KeyEvent.VK_C, KeyEvent.CTRL_MASK ) );
		cancelItem.addActionListener (this); 
		m_cancelItem = cancelItem;
	
		SMBMenuItem exitItem = new SMBMenuItem (WORD_Exit );
		exitItem.setAccelerator( KeyStroke.getKeyStroke( KeyEvent.VK_E, KeyEvent.CTRL_MASK ) );
		exitItem.addActionListener (this); 

		/* ------------------- Now add all the menu items -------------------- */
		menuTask.add(addItem);
		menuTask.add(removeItem);
		menuTask.add(editItem);
		menuTask.add(cancelItem);

		menuTask.add(exitItem);


		/* ------------------- Create "View" menus -------------------- */
		menuView = new SMBMenu( WORD_View ); 
		menuView.addMenuListener( this );
		menuBar.add( menuView );

		/* ------------------- Create the "View->Refresh" menu items -------------------- */
		refreshItem = new SMBMenuItem( WORD_Refresh );
		refreshItem.setAccelerator( KeyStroke.getKeyStroke( KeyEvent.VK_F5, 0));
		refreshItem.addActionListener( this );
		m_refreshItem = refreshItem;

		/* ------------------- Add View Menu Item "Refresh" menu items to the "View..." menu -------------------- */
		menuView.add( refreshItem );


		/* ------------------- Create "Help" menus -------------------- */
		menuHelp = new SMBMenu( WORD_Help ); 
		menuHelp.addMenuListener( this );
		menuBar.add( menuHelp );

		/* ------------------- Create the Basics... menu items -------------------- */
		topicsItem = new SMBMenuItem( WORD_Basics  );
		topicsItem.setAccelerator( KeyStroke.getKeyStroke( KeyEvent.VK_B, KeyEvent.CTRL_MASK ) );
		topicsItem.addActionListener( this );

		/* ------------------- Create This Page... menu items -------------------- */
		SMBMenuItem thisPageItem = new SMBMenuItem( TEXT_This_Page  );
		thisPageItem.setAccelerator( KeyStroke.getKeyStroke( KeyEvent.VK_F1, 0));
		thisPageItem.addActionListener( this );

		/* ------------------- Now add all the menu items to the Help menu-------------------- */
		menuHelp.add(topicsItem);
		menuHelp.add(thisPageItem);
	}

	/**
	 * A change event that has just been fired was from a JMenuItem or JButton component.
	 * Handle the actions based on the Menu bar items and buttons pressed
	 * The command string for each component is used as the decision factor.
	 * @param evt an action event
	 */
	public void actionPerformed( ActionEvent evt ) {

		// Menu items and buttons are told apart by source type first, so a button whose label
		// equals a menu label cannot trigger the menu branch.
		if( evt.getSource() instanceof SMBMenuItem ) {  // remove, add, refresh, edit
			if( WORD_Add.equals(evt.getActionCommand()) ) {
				// -1 is any non-zero value; it only forces the first pass through the loop.
				int	errorCode = -1;

				System.out.println("SMBSchedulerDialog:  actionPerformed by " + evt.getActionCommand() );

				SMBtask	tempTask = new SMBtask();

				// keep showing the dialog until the task is saved or the user cancels
				while( errorCode != 0 ) {

					tempTask = SMBTaskGUI.showDialog( this, m_tree, tempTask );
					
					if( tempTask != null ) {
						errorCode = ((SMBTasksTable)m_CenterPanel).addTask( tempTask );
					}
					else {
						errorCode = 0;
					}
				}

			} else if ( WORD_Edit.equals(evt.getActionCommand()) ) {
				System.out.println("SMBSchedulerDialog:  actionPerformed by " + evt.getActionCommand() );
				
				if( ((SMBTasksTable)m_CenterPanel).isTaskSelected() ) {
					SMBtask selectedTask = ((SMBTasksTable)m_CenterPanel).getSelectedTask();
					SMBtask tempTask = null;
					int errorCode = -1;

					// Every retry reopens the editor with the selected task, not with the rejected
					// tempTask. A non-zero code from modifySelectedTask reopens the dialog, and a
					// null result (user cancel) ends the loop.
					while( errorCode != 0 ) {

						tempTask = SMBTaskGUI.showDialog( this, m_tree, selectedTask );

						if( tempTask != null ) {
							errorCode = ((SMBTasksTable)m_CenterPanel).modifySelectedTask( tempTask );
						}
						else {

							errorCode = 0;
						}
					}
				}

			} else if ( WORD_Remove.equals(evt.getActionCommand()) ) {
				System.out.println("SMBSchedulerDialog:  actionPerformed by " + evt.getActionCommand() );
				//Here handle the removal confirmation dialog

				if( ((SMBTasksTable)m_CenterPanel).isTaskSelected() ) {
					String message = "<h4>" + this.TEXT_ARE_YOU_SURE +"</h4>";
			
					UCDialog dlg = new UCDialog( m_ParentFrame );
					dlg.showYesNoDialog(message);

					int result = dlg.getResult();
					if (result == UCDialog.YES) { // user answered yes
						((SMBTasksTable)m_CenterPanel).removeSelectedTask();
					}
				}

			} else if ( WORD_Cancel.equals(evt.getActionCommand()) ) {
				System.out.println("SMBSchedulerDialog:  actionPerformed by " + evt.getActionCommand() );

				SMBTasksTable tskTable = (SMBTasksTable) m_CenterPanel;

				if( tskTable.isTaskSelected() ) {
					SMBtask	task = tskTable.getSelectedTask();		//get task selected

					// Only status 1 tasks are passed to cancelTask. This matches
					// updateMenuEnabledStatus, which enables Cancel only for status 1.
					if ( task.getStatus() == SMBtask.STATUS_RUNNING ) {		//determine status: only active tasks can be canceled
						System.out.println("SMBSchedulerDialog.actionPerformed: Canceling task " + task.getName() );

						SMBidkGUI.cancelTask( task );
					}
				}
			} else if ( WORD_Exit.equals(evt.getActionCommand()) ) {
				System.out.println("SMBSchedulerDialog:  actionPerformed by " + evt.getActionCommand() );

				// Exit only hides the dialog; the dialog object and its table stay as they are.
				this.setVisible(false);	

			} else if ( WORD_Refresh.equals(evt.getActionCommand()) ) {
				System.out.println("SMBSchedulerDialog:  actionPerformed by " + evt.getActionCommand() );									

				// Refresh is queued on the event thread so the wait cursor shows before the table
				// reloads. The Refresh item is disabled for the duration, which also blocks its F5
				// accelerator, so a second refresh cannot start while one is running.
				m_refreshItem.setEnabled( false );
				setCursor(new Cursor( Cursor.WAIT_CURSOR ));
				Runnable tempThread = new Runnable() {
					public void run() {
						SMBTasksTable tskTable = (SMBTasksTable) m_CenterPanel;
			
						try {
							tskTable.refreshTasksTable();
						} finally {
							setCursor(new Cursor( Cursor.DEFAULT_CURSOR ));
							m_refreshItem.setEnabled( true );
						}
					}
				};
				SwingUtilities.invokeLater(tempThread);

			} else if ( WORD_Basics.equals(evt.getActionCommand()) ) {
				System.out.println("SMBSchedulerDialog:  actionPerformed by " + evt.getActionCommand() );
			    try { 											
					// A failure to open help is only logged, so the dialog keeps running.
					SMBsurfin.HELP_FRAME.showFile( SMBsurfin.HELP_DIRECTORY + "contents" +".htm" );
				} catch (Exception e) {
					System.out.println("SMBSchedulerDialog: Unable to show help file contents.");
				}
			} else if ( TEXT_This_Page.equals(evt.getActionCommand()) ) {
			    try { 			          
					SMBsurfin.HELP_FRAME.showFile(SMBsurfin.HELP_DIRECTORY + "scheduler" +".htm" );
				} catch (Exception e)
				{
					System.out.println("SMBSchedulerDialog: Unable to show help file scheduler.");
				}
			}

		} else if( evt.getSource() instanceof JButton ) {  //reschedule, back

			// Dispatch compares against the translated label texts, because a button's or menu
			// item's action command defaults to its text. Two labels that translate to the same
			// string would run the first matching branch.
			if (WORD_ReScheduler.equals(evt.getActionCommand()) ) {
				System.out.println("SMBSchedulerDialog: actionPerformed by " + evt.getActionCommand());
				
				((SMBTasksTable)m_CenterPanel).rescheduleSelectedTask();

				//Go Back to Main Scheduler
				m_jbBack.doClick();

			} else if (WORD_Back.equals(evt.getActionCommand()) ) {	
				System.out.println("SMBSchedulerDialog: actionPerformed by " + evt.getActionCommand());
								
				//Switch to OLD Card
				((CardLayout)actionsSCHPanel.getLayout()).show(actionsSCHPanel, ACTIONS_PANEL);
				((SMBTasksTable)m_CenterPanel).showTasksTable();
			}
		}

		updateMenuEnabledStatus();
		repaint();
	}

	/**
	 * Check the selection of tasks table items and update the menu available
	 * based on the users selection of the table items
	 */

	public void valueChanged( ListSelectionEvent e )
	{
		// Selecting a row fills the task info card before it is shown. Clearing the selection
		// returns to the main card.
		if( ((SMBTasksTable)m_CenterPanel).isTaskSelected() ) {
			setTask( ((SMBTasksTable)m_CenterPanel).getSelectedTask() );
			((CardLayout)actionsSCHPanel.getLayout()).show(actionsSCHPanel,  ACTIONS_PANEL3);

		} else {
			((CardLayout)actionsSCHPanel.getLayout()).show(actionsSCHPanel,  ACTIONS_PANEL);
		}
		updateMenuEnabledStatus();
	}

	/**
	 * Updates the Menu "Enabled" and "Disabled" items; Based on the users 
	 * selection of items in the table and if the table currently shows
	 * all tasks table or a failed tasks table
	 */
	public void updateMenuEnabledStatus() {
	
		// Everything is first reset to the default state, then narrowed below. Cancel stays
		// disabled unless an active task is selected.
		m_addItem.setEnabled(true);
		m_editItem.setEnabled(true);
		m_removeItem.setEnabled(true);
		m_cancelItem.setEnabled(false);
	       	
		// While the failed-task table is showing, every task command is disabled, and the card is
		// left as it is so the reschedule card stays visible.
		if( ((SMBTasksTable)m_CenterPanel).isFailedTaskTableShowing() ) {
			m_addItem.setEnabled(false);
			m_editItem.setEnabled(false);
			m_removeItem.setEnabled(false);
			m_cancelItem.setEnabled(false);			
		
		} else if( !((SMBTasksTable)m_CenterPanel).isTaskSelected() ) {
				// With no selection, the left side also falls back to the main card. This is a
				// side effect of a method that is called after every action.
				m_editItem.setEnabled(false);
				m_removeItem.setEnabled(false);
				m_cancelItem.setEnabled(false);
				((CardLayout)actionsSCHPanel.getLayout()).show(actionsSCHPanel,  ACTIONS_PANEL);
		} else {
			SMBtask	selectedTask = ((SMBTasksTable)m_CenterPanel).getSelectedTask();
			   
			if ( selectedTask.getStatus() == SMBtask.STATUS_RUNNING ) { // active task
				m_cancelItem.setEnabled(true);
			}
		}	
	}
	
	/** 
	 * windowActivated - Invoked when the window is set to active. 
	 * Performs a full repaint.
	 */
	public void windowActivated (WindowEvent e) {
		this.repaint();
	}

	public void windowClosed (WindowEvent e) {
	}
    public void windowClosing (WindowEvent e) {
	}
    public void windowDeactivated (WindowEvent e) {
	}
    public void windowDeiconified (WindowEvent e) {
	}
    public void windowIconified (WindowEvent e) {
	}
    public void windowOpened (WindowEvent e) {
	}

	/* Listen to the menu selections and set default button focus to null
       This is to prevent menu selections from triggering defaultButton
       actionPerformed events.
	*/
	public void menuSelected( javax.swing.event.MenuEvent e ) {
		// The default button is cleared when a menu opens, and nothing here restores it when the
		// menu closes.
		this.getRootPane().setDefaultButton( null );
		
	}

	public void menuDeselected( javax.swing.event.MenuEvent e ) {
	}

	public void menuCanceled( javax.swing.event.MenuEvent e ) {
	}
}
