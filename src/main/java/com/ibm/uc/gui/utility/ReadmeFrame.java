package com.ibm.uc.gui.utility;

import com.ibm.uc.log.UCLog;
import com.ibm.util.ToolsImplFactory;

import ibm.upgrader.tools.Tools;

import java.awt.Dimension;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;
import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.ImageIcon;
import javax.swing.JEditorPane;
import javax.swing.JFrame;
import javax.swing.JScrollPane;
import javax.swing.UIManager;
import javax.swing.event.HyperlinkEvent;
import javax.swing.event.HyperlinkListener;

/**
 * This class presents the content of the text contained in the file
 * specified via the constructor. It supports .html, .htm and .txt files.
 */
public class ReadmeFrame extends JFrame
{
    // Default size for the frame
	private static final Dimension DEFAULT_SIZE = new Dimension(700, 500);
	
	/**
	 * Matched case-insensitively against the end of the file name, so "README.TXT" is accepted.
	 */
	private static final String[] SUPPORTED_FILE_EXTENSIONS = {".html", ".htm", ".txt"};

    private static final Logger logger = UCLog.logger;
	
	private File readmeFile; 

	private JEditorPane readmePanel;
	
	private JScrollPane scrollPane;
	
	/**
	 * Creates an instance of this class to handle the display of the readme.
	 * 
	 * @param title
	 * @param readmeFile must exist and be one of: .htm, .html, .txt
	 */
	public ReadmeFrame(String title, File readmeFile)
	{
		super(title == null ? "" : title);
		// Runs before any component is built. An invalid file throws IllegalArgumentException and
		// no frame is set up.
		validateFile(readmeFile);
		this.readmeFile = readmeFile;
        initComponents();
        loadContent();
	}
    
    /**
     * Creates an instance of this class to handle the display of any content.
     * 
     * @param title
     * @param content
     */
    public ReadmeFrame(String title, String content)
    {
        super(title == null ? "" : title);
        initComponents();
        setContent(content);
    }

    /**
     * Creates a frame and shows the content of the readme file referenced
     * by readmeFile
     * 
     * @param title
     * @param readmeFile
     */
    public static void showReadmeFrame(String title, File readmeFile)
    {
        ReadmeFrame readmeFrame = new ReadmeFrame(title, readmeFile);
        readmeFrame.show();
    }
    
    /**
     * Shows a readme frame showing that there was a problem downloading the
     * readme.
     * 
     */
    public static void showErrorReadmeFrame()
    {
        ReadmeFrame readmeFrame = new ReadmeFrame(
        		Resources.STRINGS.get("TXT_ProductName"), 
                Resources.STRINGS.get("TXT_ErrorDownloadingReadme"));
        readmeFrame.show();
    }
    
    /**
     * Displays some content in this frame.
     * 
     * @param content
     */
    private void setContent(String content)
    {
        readmePanel.setContentType("text/html");
        // The content is wrapped in an H1 heading and rendered as HTML, so any markup inside it is
        // interpreted.
        readmePanel.setText("<H1>" + content + "</H1>");    
    }
	
	/**
	 * This method will validate the file passed as parameter, for existence 
	 * and for having one of the supported extensions. 
	 * 
	 * @param readmeFile
	 * @throws IllegalArgumentException
	 */
	private void validateFile(File readmeFile)
	{
		boolean validFile = false;
		
		try
		{		
			// A missing file or a directory fails here. It ends in the same "Unsupported file
			// extension" exception rather than a separate message.
			if (readmeFile.isFile())
			{
				String fileName = readmeFile.getName().toUpperCase();
				for(int i=0; i < SUPPORTED_FILE_EXTENSIONS.length; i++)
				{
					if(fileName.endsWith(SUPPORTED_FILE_EXTENSIONS[i].toUpperCase()))
					{
						validFile = true;
						break;
					}
				}
			}
		}
		catch(Exception e)
		{
			// Failures during the checks, including a null file, are rethrown as
			// IllegalArgumentException with the original as cause.
			throw (IllegalArgumentException) new IllegalArgumentException().initCause(e);
		}
		
		if(!validFile)
		{
			throw new IllegalArgumentException("Unsupported file extension: " + readmeFile.getName());
		}
	}

	/**
	 * Initialize UI components.
	 */
	private void initComponents()
	{
		setIconImage(new ImageIcon(
                Resources.getResource("/icons/Uc.jpg"),
                Resources.STRINGS.get("TXT_UCIcon")).getImage());
		// The size must be set before centering, because centerOnScreen reads getSize().
		setSize(DEFAULT_SIZE);
		centerOnScreen();
		
		readmePanel = new JEditorPane();
		scrollPane = new JScrollPane(readmePanel);
		getContentPane().add(scrollPane);
		
		readmePanel.setEditable(false);
        initListeners();
	}

    /**
     * Initialize the component listeners.
     */
    private void initListeners()
    {
        readmePanel.addHyperlinkListener(new HyperlinkListener()
        {
            public void hyperlinkUpdate(HyperlinkEvent e)
            {
                // Only clicks open a link, and always in the system browser. The pane itself never
                // navigates away from the readme.
                if (e.getEventType() == HyperlinkEvent.EventType.ACTIVATED)
                {
                    launchURLInExternalBrowser(e.getURL());
                }
            }
        });
        
        addWindowListener(new WindowAdapter()
        {
            public void windowClosing(WindowEvent e)
            {
                // Disposing releases the frame's native resources, so a closed frame is not
                // reused.
                ReadmeFrame.this.setVisible(false);
                ReadmeFrame.this.dispose();
            }
        });
    }
    
    /**
     * Opens the url in an external browser.
     * 
     * @param url
     */
    private void launchURLInExternalBrowser(URL url)
    {
        try
        {
            Tools.openURLinSystemBrowser(url.toString());
        }
        catch(Exception e)
        {
            logger.log(Level.SEVERE, "Problem opening url in external browser: " + url, e);
        }
    }
	
	/**
	 * Load the content from the file into the edit panel.
	 */
	private void loadContent()
	{
		URL url = null;
	
		try
		{
			url = readmeFile.toURL();
		}
		catch (MalformedURLException e)
		{
			// This should not happen since we are converting from a valid file
			// to an URL
			logger.log(Level.SEVERE, "This should not happen since we are " +
									 "converting from a valid file", e);
			// Leaves the pane empty, but the frame is still shown.
			return;
		}
		
		try
		{
			readmePanel.setPage(url);
		}
		catch (IOException e)
		{
			// A read failure is only logged. The frame still opens, showing whatever was loaded,
			// possibly nothing.
			logger.log(Level.SEVERE, "Error loading the content from file", e);
		}
	}

    /**
     * Centers this frame on the screen.
     */
    private void centerOnScreen()
    {
        Dimension screen = Toolkit.getDefaultToolkit().getScreenSize();
        Rectangle bounds = new Rectangle(0, 0, screen.width, screen.height);
        Dimension compSize = this.getSize();

        // On a 1280x1024 screen, a 700x500 frame gives xPos 290 and yPos 262. The extra 20-pixel
        // offset places it at (310, 282).
        int xPos = (bounds.width - compSize.width) / 2;
        int yPos = (bounds.height - compSize.height) / 2;

        this.setLocation(xPos + bounds.x + 20, yPos + bounds.y + 20);
    }
    
    public static void main(String[] args)
	{		
		new ToolsImplFactory();
		try
		{
			UIManager.setLookAndFeel(UIManager.getSystemLookAndFeelClassName());
		}
		catch (Exception exc)
		{
			// ignore exception
		}
		
		// These sample paths must exist as files, or validateFile throws.
		showReadmeFrame("TXT Update Readme", new File("c:\\readmes\\readme.txt"));
		showReadmeFrame("HTML Update Readme", new File("c:\\readmes\\readme.html"));
        showErrorReadmeFrame();
	}
}
