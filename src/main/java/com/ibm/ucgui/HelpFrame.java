package com.ibm.ucgui;

import com.ibm.formatter.ScrollPaneKeyAdapter;
import com.ibm.html.ScrollableHelpPanel;
import com.ibm.smbgui.SMBsmartDialog;
import com.ibm.surfin.Surfin;
import com.ibm.util.Log;

import ibm.upgrader.awt.BigButton;
import ibm.upgrader.tools.CBlewUpException;
import ibm.upgrader.tools.NotSupportedException;
import ibm.upgrader.tools.Tools;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.FlowLayout;
import java.awt.Graphics;
import java.awt.PrintJob;
import java.awt.Toolkit;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;
import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;

import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.KeyStroke;
import javax.swing.event.MenuEvent;
import javax.swing.event.MenuListener;

/**
*
* The HTML help viewer.
*
*/



public class HelpFrame extends SMBsmartDialog implements ActionListener, MenuListener, Runnable
{
  //###########################################################################
  //######S T A T I C   M E T H O D S
  //###########################################################################


  ////****************************************MAIN******************************
  /** TEST ONLY */
  public static void main (String[] arg) throws Exception
  {
    // The window closes through System.exit, and arg[0] must hold the file to show.
    HelpFrame hf = new HelpFrame();

    hf.addWindowListener(
      new WindowAdapter() {
        public void windowClosing (WindowEvent e) {System.exit(0);}
        }
      );
    hf.pack();
    hf.setSize (400,250);
    hf.showFile(arg[0]);
  }





  //###########################################################################
  //######M E M B E R   V A R I A b L E S
  //###########################################################################

  private ScrollableHelpPanel m_htmlPanel = new ScrollableHelpPanel();
  /**
   * Read by run(); nothing here assigns it except this initial null.
   */
  private URL m_nextURL = null;
  private BigButton m_cancelButton = new BigButton(Surfin.STRINGS.get("WORD_Cancel"),MainFrame.NO_COLOR);       
  private JMenuItem m_menuFilePrint = new JMenuItem(Surfin.STRINGS.get("WORD_Print"));
  private JMenuItem m_menuFileCancel = new JMenuItem(Surfin.STRINGS.get("WORD_Cancel"));

  //###########################################################################
  //######C O N S T R U C T O R
  //###########################################################################

  public HelpFrame () throws  MalformedURLException
  {

    //allow only one instance to exist
    super(new JFrame(),false);
    // Each new HelpFrame disposes the previous one and its owner frame, and becomes the single
    // instance that setVisible acts on.
    if (currentInstance != null)
    {
      Window previousOwner = currentInstance.getOwner();
      currentInstance.dispose();
      if (previousOwner != null)
        previousOwner.dispose();
      currentInstance=null;
    }
    currentInstance = this;

    //set up the content pane.
    Container contentPane = getContentPane();
    contentPane.setLayout (new BorderLayout());

    //add the menu bar
    setJMenuBar (createMenuBar());

    //set up the window listener
    addWindowListener(
      new WindowAdapter()
      {
        public void windowClosing (WindowEvent e) {setVisible (false);}
      });
    
    JPanel buttonPanel = new JPanel();
    buttonPanel.setLayout (new FlowLayout (FlowLayout.RIGHT));
    buttonPanel.setBackground (MainFrame.ACCENT_COLOR);

    m_cancelButton.setNextFocusableComponent (m_cancelButton);
    m_cancelButton.addActionListener (this);
    m_cancelButton.addKeyListener (new ScrollPaneKeyAdapter(m_htmlPanel));
    
    // The button's next focusable component is itself. Its key events go to a ScrollPaneKeyAdapter
    // bound to the HTML panel.
    buttonPanel.add (m_cancelButton);

    contentPane.add (buttonPanel, BorderLayout.SOUTH);
    contentPane.add (m_htmlPanel, BorderLayout.CENTER);

  }// end HelpFrame

    //####################################################################
    // Getter Methods
    //####################################################################

    public ScrollableHelpPanel getHTMLPanel()
    {
        return m_htmlPanel;
    }


  //####################################################################
  // Create the menu bar.
  //####################################################################

  private JMenuBar createMenuBar()
  {
    JMenuBar mb = new JMenuBar();

    // create the menus
    JMenu fileMenu = new JMenu(Surfin.STRINGS.get("WORD_File"));

    // load the menu items and set their listeners
    fileMenu.setMnemonic (KeyEvent.VK_ALT);
    fileMenu.add (m_menuFilePrint);
    fileMenu.add (m_menuFileCancel);
    fileMenu.addMenuListener (this);
    m_menuFilePrint.addActionListener (this);
    m_menuFileCancel.addActionListener (this);
    // Ctrl+P prints and Ctrl+N cancels.
    m_menuFilePrint.setAccelerator (KeyStroke.getKeyStroke
      (KeyEvent.VK_P, InputEvent.CTRL_MASK));
    m_menuFileCancel.setAccelerator (KeyStroke.getKeyStroke
      (KeyEvent.VK_N, InputEvent.CTRL_MASK));

    // If the printer check throws, Print stays enabled.
    try
    {
      if ( !Tools.IsPrinterInstalled())
        m_menuFilePrint.setEnabled (false);
    }
    catch (Exception e){}

    // add the menus to the menubar
    mb.add (fileMenu);
    return mb;
  }

  /* unused MenuListener interface method */
  public void menuSelected (MenuEvent e) {}
  /* unused MenuListener interface method */
  public void menuDeselected (MenuEvent e) {}
  /* unused MenuListener interface method */
  public void menuCanceled (MenuEvent e) {}

  public void actionPerformed(ActionEvent evt)   
  {
    Log.put(getClass().getName() + ".actionPerformed" + ":  ");
    
    //////////////////
    // Menu Print   //
    //////////////////
    if (evt.getSource() == m_menuFilePrint)
    {
      JFrame printOwner = new JFrame();
      try
      {
        // getPrintJob returns null when the user cancels the print dialog. pj.getGraphics() then
        // throws NullPointerException, which is only logged below.
        PrintJob pj = Toolkit.getDefaultToolkit().getPrintJob(printOwner, "", null);
        Graphics g = pj.getGraphics();
        m_htmlPanel.printAll(g);
        g.dispose();
        pj.end();
      }
      catch (NullPointerException e) //do nothing if the user cancels; no print job is returned then
      {Log.put("User cancelled print?  " + e);}
      catch (Exception e)
      {
          Log.put("Failed to print:  " + e);
          // Any other print failure is logged and also shown to the user.
          UCDialog dialog = new UCDialog(new JFrame());
          dialog.showMessage("MSG_PRINT_FAILED");
      }      
      finally
      {
          printOwner.dispose();
      }
    }
       
    //////////////////
    //Check Cancel  //
    //////////////////
    else if (evt.getSource()==m_cancelButton || evt.getSource()==m_menuFileCancel)
    {
        // setVisible acts on the current instance, which may not be this object.
        setVisible (false);
        if (Surfin.MAIN_FRAME!= null)
            Surfin.MAIN_FRAME.toFront();    //for refresh
    }

  }// end actionPerformed method

  /**
   * Builds a new frame that replaces the current one and configures it instead of this object. The
   * frame is shown only when the system browser fails with NotSupportedException, IOException or
   * CBlewUpException. Any other exception is printed and the frame stays hidden.
   */
  public void showFile (String fileName) throws IOException, MalformedURLException
  {
    //create a new instance of the help frame, it becomes the current one
    new HelpFrame();
    // At this point currentInstance is the new frame, while this is the caller, whose title is
    // copied.
    currentInstance.setTitle(this.getTitle());
    //pass the file name
    currentInstance.m_htmlPanel.showFile (fileName);

    currentInstance.m_cancelButton.requestFocus(); 
    
    //reasonable dimensions
    currentInstance.setSize(610,450);
    
    //now the size is set, center the frame
    currentInstance.centerOnScreen();

    //show it using the external html viewer
    boolean defaultBrowserFailed = false;
    try
    {
        Tools.openURLinSystemBrowser(new File(fileName).toURL().toString());
    } 
    catch (NotSupportedException nse) //show the frame if default browser not supported
    {
        defaultBrowserFailed = true;
    }
    catch (IOException iow)
    {
        defaultBrowserFailed = true;
    } 
    catch (CBlewUpException cbue)
    {
        defaultBrowserFailed = true;
    } 
    catch (Exception e)         //OK if failure.  
    {System.out.println(e);}

    if (defaultBrowserFailed)
      currentInstance.setVisible(true);       
  }

    /**
     * Reaches the inherited setVisible. The override forwards to currentInstance, so calling
     * setVisible there would forward to itself without end.
     */
    public void superSetVisible(boolean b)
    {
        super.setVisible(b);
    }
    
    //#################################################################
    //  We use setVisible to point sub-classes' setVisible calls to 
    //  the single static instance howerver we need to override it
    //  everytime we want to use the real implementation or our
    //  calls will go 'round and round..  :p  
    //#################################################################
    public void setVisible(boolean b)
    {
        //our hook
        if (currentInstance != null)
            currentInstance.superSetVisible(b);
    }  

    //#############################################
    //  shows the next URL in the html view
    //#############################################
    public void run()
    {
        // Runnable entry point: shows m_nextURL in the panel and then revalidates the layout.
        m_htmlPanel.showURL (m_nextURL);
        validate();
    }
    //  one and only instance
    private static HelpFrame currentInstance;
}
