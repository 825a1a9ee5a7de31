/*
 * Lets the user browse a Netware context tree, pick a server and a free drive letter, and choose
 * between a local and a Netware update. The constructor reads the current context from
 * ToolsForNetware, then populate() fetches that context's children, splits them into servers (type
 * CN) and subcontexts, and fills two single-select lists. Picking a subcontext or "<parent>" in
 * valueChanged rewrites m_context and calls populate() again. setDefaults presets the context,
 * server, drive and Netware box, and rolls the context back on failure; the getters expose the
 * final choices.
 */
package com.ibm.ucgui;

import com.ibm.html.ScrollableHTMLPanel;
import com.ibm.surfin.Surfin;
import com.ibm.surfin.Switch;
import com.ibm.util.StringParser;

import ibm.upgrader.surfin.TextRepository;
import ibm.upgrader.tools.CBlewUpException;
import ibm.upgrader.tools.Tools;
import ibm.upgrader.tools.netware.ToolsForNetware;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.io.File;
import java.util.Vector;

import javax.swing.ButtonGroup;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.ListModel;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

public class NetwareDialog extends DialogParent implements ListSelectionListener
{
	/**
	 * Test harness: it sets the shared drive and the Netware tools implementation first, because
	 * the constructor already queries the current context through ToolsForNetware.
	 */
	public static void main(String[] arg)
	{
		try
			{
			// the shared drive used for this test
			ToolsForNetware.setSharedDrive("v:");

			// set the tools impl to match the platform implementation.
			Tools.setToolsImpl(Switch.TOOLSIMPLFACTORY.createToolsImpl("Netware"));
			
			NetwareDialog nwd = new NetwareDialog(new JFrame());
			// Prints a lowercase letter without a colon, while the combo box holds uppercase
			// entries such as "G:".
			System.out.println("main:  first free drive is " + nwd.getFirstFreeDrive());
			nwd.setSize(360, 430);
			nwd.setVisible(true);
            }
		 catch (Exception e)
			{
			e.printStackTrace();
            }
	}


    /* Static Variables */

    public final static String FILE_SEP = System.getProperty("file.separator");
    public static TextRepository STRINGS = Surfin.STRINGS;

	/**
	 * Current context in dotted form with the innermost level first, or "[root]" at the top;
	 * valueChanged extends it as item + "." + m_context.
	 */
	private String m_context;  
	
	private JCheckBox m_cbLocal;
	private JCheckBox m_cbNetware;
	/**
	 * Only a placeholder, since populate() replaces this label with one showing m_context.
	 */
	private JLabel    m_contextLabel = new JLabel("");
	private JLabel    m_serverLabel  = new JLabel("");
	private JList     m_contextList;
	private JList     m_serverList;
	private JComboBox m_driveChoice  = new JComboBox();


	/**
	 * Row holding "Context:" and the context label; populate() swaps the label inside it, and
	 * field initializers run before the constructor body, so it already exists when populate() is
	 * first called.
	 */
	JPanel topNorth = new JPanel();

	
    public NetwareDialog(JFrame frame)  throws CBlewUpException
    {
        super(frame, STRINGS.get("MSG_WHAT_SYSTEM"), Surfin.HELP_DIRECTORY + "nwdlg.htm");
		m_driveChoice.setEditable(false);
		
		// Must be set before populate(), which lists the children of this context.
		m_context = getCurrentContext();
		
		// The first populate() call also creates both JLists, which the panels below add, so it
		// must run before the layout code.
		populate();
		populateDrives();  // sets up the drive letter pulldown/combo box
		
		ButtonGroup cbg = new ButtonGroup();
		
		// Both boxes share one ButtonGroup, so selecting one clears the other; the local update
		// starts selected.
		m_cbLocal   = new JCheckBox(STRINGS.get("MSG_UPDATE_LOCAL"), true);
		cbg.add(m_cbLocal);
		
		m_cbNetware = new JCheckBox(STRINGS.get("MSG_UPDATE_NETWARE"), false);
		cbg.add(m_cbNetware);
		
		JPanel listPanel = new JPanel();
		listPanel.setBackground(Color.white);
		listPanel.setLayout(new GridLayout(1,2));
		
		JPanel contextPanel = new JPanel();
		contextPanel.setLayout(new BorderLayout());
		
		JPanel serverPanel = new JPanel();
		serverPanel.setLayout(new BorderLayout());
		
		contextPanel.add(new JLabel(STRINGS.get("WORD_Subcontexts_COLON")), BorderLayout.NORTH );
		contextPanel.add(m_contextList, BorderLayout.CENTER);
		
		serverPanel.add(new JLabel(STRINGS.get("WORD_Servers_COLON")), BorderLayout.NORTH );
		serverPanel.add(m_serverList, BorderLayout.CENTER);
		
		listPanel.add(contextPanel);
		listPanel.add(serverPanel);
		
		topNorth.setBackground(Color.white);
		topNorth.setLayout(new FlowLayout(FlowLayout.LEFT));
		topNorth.add(new JLabel(STRINGS.get("WORD_Context_COLON")));
		topNorth.add(m_contextLabel);


	    ScrollableHTMLPanel formPanel = new ScrollableHTMLPanel();
		formPanel.setBackground(Color.white);
		
		formPanel.add(getTitleLabel());
		formPanel.addHTML("<ul><ul>");
		
		formPanel.add(m_cbLocal);
		formPanel.addHTML("<p>");
		formPanel.add(m_cbNetware);
		formPanel.addHTML("<ul><ul>");
		
		formPanel.add(topNorth);
		formPanel.addHTML("<br>");
		formPanel.add(listPanel);
		formPanel.addHTML("<p>");
		
		formPanel.add(new JLabel(STRINGS.get("WORD_Drive_COLON")));
		formPanel.add(m_driveChoice);

        getContentPane().add(formPanel,BorderLayout.CENTER);

	}


	// constructor helper method.
	private void populate()  throws CBlewUpException
		{
		String contextList;
		
		System.out.println("populate:  context is " + m_context);
		
		Vector serverVector = new Vector(6);
		Vector contextVector = new Vector(6);
			
		// The label is replaced rather than retitled, and validate() at the end of the method lays
		// topNorth out again.
		topNorth.remove(m_contextLabel);
		m_contextLabel = new JLabel(m_context);
		topNorth.add(m_contextLabel);
		
		// "<parent>" is offered at every level except the pseudo root, and valueChanged treats it
		// as going up one level.
		if (!m_context.equals("[root]"))
			{
			contextVector.addElement("<parent>");
			}
	
		// get the list of contexts for the m_context context
		contextList = getContextList(m_context);
		System.out.println("populate:  contextList is " + contextList);
		
		
		// tokenize it to build the server and context vectors
		StringParser sp = new StringParser(contextList);
		String token;
		String tokenType;
		// Each space-separated token is split at "=": a type of CN (any case) marks a server, any
		// other type a subcontext, and the text after "=" becomes the list entry.
		while (sp.hasMoreTokens() )
			{
			token  = sp.parse(" ");
			StringParser pars = new StringParser(token);
			tokenType = pars.parse("=");
			token = pars.right();
			if (tokenType.equalsIgnoreCase("CN"))
				{
				// then it is a server
				serverVector.addElement(token);
				}
			else
				{
				// then it is a context
				contextVector.addElement(token);
				}
			}
		
		// build the lists once, then refill them so the lists shown in the GUI stay current
		if (m_contextList == null)
			{
			// Only the first call creates the lists and registers this dialog on the context list;
			// later calls just replace the data, so the listener is added once.
			m_contextList = new JList();
			m_contextList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
			m_contextList.addListSelectionListener(this);
			
			m_serverList = new JList();
			m_serverList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
			}
		m_contextList.setListData(contextVector);
		m_serverList.setListData(serverVector);
		
		// OK is enabled only when the current context has at least one server, and the first
		// server is then preselected so getServer() has a value.
		if (m_serverList.getModel().getSize() > 0)
			{
			m_serverList.setSelectedIndex(0);
			m_okButton.setEnabled(true);
			}
		else
			{
			m_okButton.setEnabled(false);
			}
			
		validate();
		
		}


	/**
	 * Selects the entry equal to server; when the freshly loaded list lacks it the exception lets
	 * setDefaults roll back.
	 */
	private void setServer(String server) throws Exception
		{
		ListModel model = m_serverList.getModel();
		for (int i = 0; i < model.getSize(); i++)
			{
			if (server.equals((String)model.getElementAt(i)))
				{
				m_serverList.setSelectedIndex(i);
				return;
				}
			}
		throw new Exception("Unable to set Netware server to " + server);
		}

	/**
	 * The comparison is exact against entries like "G:", so a bare "G" or a lowercase "g:" is not
	 * found and throws.
	 */
	private void setDrive(String drive) throws Exception
		{
		for (int i=0; i < m_driveChoice.getItemCount(); i++)
			{
			if (drive.equals( (String)m_driveChoice.getItemAt(i) ) )
				{
				m_driveChoice.setSelectedIndex(i);
				return;
				}
			}
		throw new Exception("Unable to set Netware drive to " + drive);
		}

	public void setNetwareUpdate(boolean setting)
		{
		m_cbNetware.setSelected(setting);
		}

	/**
	 * Order matters: populate() must load the new context's servers before setServer can find one.
	 * Any failure restores the previous context and its lists, then throws; if that restoring
	 * populate() fails too, its CBlewUpException propagates instead.
	 */
	public void setDefaults(String server, 
							String context, 
							String drive, 
							boolean netwareUpdate) throws CBlewUpException
		{
		String oldContext = m_context;
		m_context = context;
		try
			{
			populate();
			setServer(server);
			setDrive(drive);
			setNetwareUpdate(netwareUpdate);
			}
		catch (Exception e)
			{
			m_context = oldContext;
			populate();
			throw new CBlewUpException("Unable to set Netware defaults.");
			}
		
		}

	
    public boolean isNetwareSelected() { return m_cbNetware.isSelected(); }
    public String getDrive()     { return (String)m_driveChoice.getSelectedItem(); }
    public String getServer()    { return (String)m_serverList.getSelectedValue(); }
    public String getContext()   { return m_context; }
    
    
    /**
     * Only the context list registers this listener; when nothing is selected the event is
     * ignored.
     */
    public void valueChanged(ListSelectionEvent evt)
        {
        JList list = (JList)evt.getSource();
        String item = (String) list.getSelectedValue();
        if (item == null)
            {
            return;
            }
        if (list == m_contextList)
            {
            // m_context is changed before populate() so the lists reload for the new level, and
            // oldContext allows the rollback below.
            String oldContext = m_context;
            if (item.equals("<parent>"))
                {
                // then go up one level.  Just rip off the leading (sub)context
                StringParser sp = new StringParser(m_context);
				sp.parse(".");
				m_context = sp.right();
				// the new context may be "" ... in which case this is really
				// the pseudo root level of  [root]
				if (m_context.equals(""))
					{
					m_context = "[root]";
					}
                }
            else
                {
                // Going down prepends the chosen level: at "[root]" choosing east gives "east",
                // and at "acme" it gives "east.acme".
                if (m_context.equals("[root]"))
                    {
                    m_context = item;
                    }
                else
					{
                    m_context = item + "." + m_context;
					}
                }
			try 
                {
				// m_context has already changed here, so a failure restores the previous
				// context.
				populate();
                }
			// shouldn't happen ... if it does you're probably stuck.
			catch (Exception e)
				{
				e.printStackTrace();
				m_context = oldContext;
				try
					{
					populate();
					}
				catch (Exception e2)
					{
					// A second failure is only printed, leaving m_context at the previous value.
					e2.printStackTrace();
					}
				}
			}
        }
        

	// these methods delegate to the Netware tools implementation

	public String getCurrentContext()  throws CBlewUpException
		{
		return ToolsForNetware.getCurrentContext();
		}
		
	public String getContextList(String context) throws CBlewUpException
		{
		String list = "";
		return ToolsForNetware.getContextList(context);
		}

	/**
	 * Checks d to z in order and returns the first letter whose root directory does not exist;
	 * when every letter exists it still returns "z".
	 */
	public String getFirstFreeDrive()
		{
		String drives = "defghijklmnopqrstuvwxyz";
		String drive;

		for (int i=0; i < drives.length(); i++)
			{
			drive = drives.substring(i, i+1);
			if (!isExistingDrive(drive))
				{
				return drive;
				}
			}
		return "z";

		}
	
	public boolean isExistingDrive(String drive)
		{
		// A drive counts as in use when its root, such as "G:\", exists.
		File rootDir = new File(drive + ":\\");  // the home/root for that drive
		return rootDir.exists();
		}

	/**
	 * Appends each letter from D to Z whose root does not exist, as "X:" in alphabetical order,
	 * without clearing the combo box first.
	 */
	public void populateDrives()
		{
		String drives = "DEFGHIJKLMNOPQRSTUVWXYZ";
		String drive;
		
		for (int i=0; i < drives.length(); i++)
			{
			drive = drives.substring(i, i+1);
			if (!isExistingDrive(drive))
				{
				m_driveChoice.addItem(drive + ":");
				}
			}
		}
}
