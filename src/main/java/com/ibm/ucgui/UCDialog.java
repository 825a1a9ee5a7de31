package com.ibm.ucgui;

import com.ibm.html.HTMLPanel;
import com.ibm.surfin.Surfin;

import ibm.upgrader.awt.BigButton;
import ibm.upgrader.awt.DesignerColor;
import ibm.upgrader.surfin.TextRepository;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.SystemColor;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JPanel;

/**
 * This class lets you display a simple modal dialog.
 * To display a one button dialog (typically a message dialog):
    UCDialog dialog = new UCDialog(frame);
    dialog.showOKDialog("msg");
 * To display a two button dialog
    UCDialog dialog = new UCDialog(frame);
    dialog.showYesNoDialog("msg");
    // the dialog is modal, so the previous statement does not
    // return until the user has closed the dialog.
	int ans = dialog.getResult();
	if(ans == dialog.YES) {
	  // the user has clicked yes.
	}
 *
 */

public class UCDialog extends WindowAdapter implements ActionListener {

  /////////////////////////////////////////////////////////////////////////
  //
  // Constants
  //
  /////////////////////////////////////////////////////////////////////////

  // fun colors
  public final static Color ACCENT_COLOR = SystemColor.menu;
  public final static Color YES_COLOR = DesignerColor.FOREST_GREEN;
  public final static Color NO_COLOR = DesignerColor.MANDARIAN_ORANGE;
  public final static Color MAYBE_COLOR = DesignerColor.DARK_SLATE_BLUE;
  public final static Color BACKGROUND_COLOR = Color.white;

  /** width of OK dialogs */
  public final static int OK_WIDTH = 500;

  /** width of Yes/No dialogs */
  public final static int YESNO_WIDTH = 450;

  /** size of forced dialogs */
  public final static int FORCE_WIDTH = 600;
  public final static int FORCE_HEIGHT = 125;

  /** where to place dialog relative to the parent */
  public final static Point PARENT_OFFSET = new Point(60,100);

  /**
   * The texts below are looked up from this repository once, when the class loads, so later
   * changes to the repository do not reach them.
   */
  public final static TextRepository STRINGS = Surfin.STRINGS;

  /** title for the dialog */
  public final static String TITLE = STRINGS.get("WORD_Message") + " - IBM Update Connector";

  /** texts of the buttons */
  public final static String OK_TEXT = STRINGS.get("WORD_OK");
  public final static String YES_TEXT = STRINGS.get("WORD_Yes");
  public final static String NO_TEXT = STRINGS.get("WORD_No");
  public final static String EXIT_TEXT = STRINGS.get("WORD_Exit");

  /** result codes */
  public final static int OK = 0;
  public final static int YES = 1;
  public final static int NO = 2;
  public final static int EXIT = 3;

  /////////////////////////////////////////////////////////////////////////
  //
  // Variables
  //
  /////////////////////////////////////////////////////////////////////////

  /** the parent frame */
  private JFrame m_parent;

  /** the simple dialog */
  private JDialog m_dialog;

  /** the buttons that may be displayed */
  private BigButton m_okButton;
  private BigButton m_exitButton;
  private BigButton m_yesButton;
  private BigButton m_noButton;

  /** the code of the button pressed, -1 until one is pressed */
  private int m_result = -1;

  
  /** the current dialog */
  protected static UCDialog currentDialog;
  
  /** sync object */
  protected static Object objSync = new Object();
  
  protected static boolean dialogDisplaying = false;
  
  /////////////////////////////////////////////////////////////////////////
  //
  // Methods
  //
  /////////////////////////////////////////////////////////////////////////

  public static void main(String[] args) throws Exception {
    // Exit explicitly, because the JFrame created here would otherwise keep the AWT threads and
    // the JVM running.
    UCDialog ucd = new UCDialog(new JFrame());
    ucd.showOKDialog("I wonder if this thing will ever work right.  How many more times?", true);    
    System.exit(0);
  }

  /** Constructor */
  public UCDialog(JFrame parent){
    m_parent = parent;

    // The most recently constructed instance becomes the one hideYesNoDialog targets, whether or
    // not it is ever shown.
    synchronized(objSync) {
       currentDialog = this;    
    }
  }

  /**
   * This method looks for the most recently created UCDialog object and
   * disposes it if it's being shown.
   */
  public static void hideYesNoDialog() {
    // Works on any kind of dialog held by currentDialog, not only yes/no ones. Because the show
    // methods block their caller, this is called from another thread; that caller then returns
    // with getResult() == EXIT.
    UCDialog dlg = null;
    synchronized(objSync) {
      if (currentDialog != null && currentDialog.isShowing()) {
        currentDialog.setResult(EXIT);
        dlg = currentDialog;
        currentDialog = null;
      }
    }
    if (dlg != null) {
      dlg.dispose();
    }
  }  
  
  
  /** @return the number associated with the button pressed */
  public int getResult(){
    return m_result;
  }

  /** Set the result number */
  private void setResult(int result){
    m_result = result;
  }

  /**
   * show the text for the given key as an OK dialog
   */
  public void showMessage(String messageKey) {
    StringBuffer sb = new StringBuffer();
    sb.append("<h4>");
    sb.append(STRINGS.get(messageKey));
    sb.append("</h4>");
    showOKDialog(sb.toString());    
  }

  /**
   * show the html as an OK dialog
   */
  public void showOKDialog(String htmlString) {
    showOKDialog(htmlString, false);
  }

  /**
   * show the html as an OK dialog, optionally with an exit button
   */
  public void showOKDialog(String htmlString, boolean showExitButton) {
    // A new modal dialog is built on every call, so show() below blocks until a button, the X
    // button or dispose() hides it.
    m_dialog = new JDialog(m_parent, TITLE, true);
    Container contentPane = m_dialog.getContentPane();
    contentPane.setLayout(new BorderLayout());
    // Routes the window's X button to windowClosing, which records EXIT.
    m_dialog.addWindowListener(this);
    m_dialog.setBackground(BACKGROUND_COLOR);

    // add the OK button
    m_okButton = new BigButton(OK_TEXT, YES_COLOR);
    m_okButton.addActionListener(this);
    JPanel buttonPanel = new JPanel();
    buttonPanel.setBackground(ACCENT_COLOR);
    ((FlowLayout)buttonPanel.getLayout()).setAlignment(FlowLayout.LEFT);
    buttonPanel.add(m_okButton);
    
    if (showExitButton) {
      m_exitButton = new BigButton(EXIT_TEXT, MAYBE_COLOR);
      m_exitButton.addActionListener(this);
      buttonPanel.add(m_exitButton);      
    }
    
    HTMLPanel html = new HTMLPanel();
    html.addHTML(htmlString);
    contentPane.add(html, BorderLayout.CENTER);
    contentPane.add(buttonPanel, BorderLayout.SOUTH);
    html.setPreferredWidth(OK_WIDTH);

    // pack() must come before centerOnScreen(), which centers using the current size. Before
    // pack() that size is 0x0.
    m_dialog.pack();
    centerOnScreen();
    m_okButton.requestFocus();
    // Blocks until the dialog is closed. On return, getResult() holds OK, EXIT, or -1 if no button
    // or close was recorded.
    m_dialog.show();
  }

  /**
   * Returns false when no dialog has been shown yet or the last one was disposed.
   */
  public boolean isShowing() {

     synchronized(objSync) {
       if (m_dialog != null) {
         return m_dialog.isShowing();
       }
     }
     return false;
  }
  /**
   * Disposes the dialog if there is one.
   */
  public void dispose() {

    // Clearing m_dialog makes repeated calls no-ops.
    JDialog dlg;
    synchronized(objSync) {
       dlg = m_dialog;
       m_dialog = null;
    }
    if (dlg != null) {
      dlg.dispose();
    }
  }

  /**
   * Show a modal yes/no dialog.  The result can be read
   * with getResult()
   */
  public void showYesNoDialog(String htmlMsg) {
    showYesNoDialog(htmlMsg, false);
  }


  /**
   * Show a modal yes/no dialog, optionally with an exit button.
   * The result can be read with getResult()
   */
  public void showYesNoDialog(String htmlMsg, boolean showExitButton) {
    // No layout is set here; the content pane's default BorderLayout still honours the CENTER and
    // SOUTH constraints below.
    m_dialog = new JDialog(m_parent, TITLE, true);
    Container contentPane = m_dialog.getContentPane();
    m_dialog.addWindowListener(this);
    m_dialog.setBackground(BACKGROUND_COLOR);

    // add the yes and no buttons
    m_yesButton = new BigButton(YES_TEXT, YES_COLOR);
    m_yesButton.addActionListener(this);
    m_noButton = new BigButton(NO_TEXT, NO_COLOR);
    m_noButton.addActionListener(this);
    JPanel buttonPanel = new JPanel();
    buttonPanel.setBackground(ACCENT_COLOR);
    ((FlowLayout)buttonPanel.getLayout()).setAlignment(FlowLayout.LEFT);
    buttonPanel.add(m_yesButton);
    buttonPanel.add(m_noButton);
    if (showExitButton) {
      m_exitButton = new BigButton(EXIT_TEXT, MAYBE_COLOR);
      m_exitButton.addActionListener(this);
      buttonPanel.add(m_exitButton);
    }

    HTMLPanel html = new HTMLPanel();
    html.addHTML(htmlMsg);
    html.setPreferredWidth(YESNO_WIDTH);
    contentPane.add(html, BorderLayout.CENTER);
    contentPane.add(buttonPanel, BorderLayout.SOUTH);

    m_dialog.pack();
    centerOnScreen();
    // Focus starts on Yes, so pressing the activation key picks Yes.
    m_yesButton.requestFocus();
    m_dialog.show();
  }

  /**
   * Show a modal yes/no dialog with the no button first.
   * The result can be read with getResult()
   */
  public void showNoYesDialog(String htmlMsg) {
    showNoYesDialog(htmlMsg, false);
  }

  /**
   * Show a modal yes/no dialog with the no button first,
   * optionally with an exit button.  The result can be read
   * with getResult()
   */
  public void showNoYesDialog(String htmlMsg, boolean showExitButton) {
    m_dialog = new JDialog(m_parent, TITLE, true);
    Container contentPane = m_dialog.getContentPane();
    m_dialog.addWindowListener(this);
    m_dialog.setBackground(BACKGROUND_COLOR);

    // add the yes and no buttons
    m_yesButton = new BigButton(YES_TEXT, YES_COLOR);
    m_yesButton.addActionListener(this);
    m_noButton = new BigButton(NO_TEXT, NO_COLOR);
    m_noButton.addActionListener(this);
    JPanel buttonPanel = new JPanel();
    buttonPanel.setBackground(ACCENT_COLOR);
    ((FlowLayout)buttonPanel.getLayout()).setAlignment(FlowLayout.LEFT);
    // Same as showYesNoDialog, except No is placed first and given the initial focus.
    buttonPanel.add(m_noButton);
    buttonPanel.add(m_yesButton);
    if (showExitButton) {
      m_exitButton = new BigButton(EXIT_TEXT, MAYBE_COLOR);
      m_exitButton.addActionListener(this);
      buttonPanel.add(m_exitButton);
    }
    HTMLPanel html = new HTMLPanel();
    html.addHTML(htmlMsg);
    html.setPreferredWidth(YESNO_WIDTH);
    contentPane.add(html, BorderLayout.CENTER);
    contentPane.add(buttonPanel, BorderLayout.SOUTH);

    m_dialog.pack();
    centerOnScreen();
    m_noButton.requestFocus();
    m_dialog.show();
  }

  /** Center the dialog on the screen */
  public void centerOnScreen(){
    Component comp = m_dialog;
    Dimension screen = Toolkit.getDefaultToolkit().getScreenSize();
    Rectangle  bounds = new Rectangle(0, 0,screen.width, screen.height);
    Dimension compSize = comp.getSize();

    // Example: on a 1024x768 screen, a 500x200 dialog lands at (262, 284). A dialog larger than
    // the screen gets a negative position.
    int xPos = (bounds.width - compSize.width) / 2;
    int yPos = (bounds.height - compSize.height) / 2;

    comp.setLocation((xPos + bounds.x),(yPos + bounds.y));
  }
  /**
   * called when the X button is used
   */
  public void windowClosing(WindowEvent evt){
    // The result is set before disposing, so the caller blocked in show() sees EXIT once it
    // resumes.
    setResult(EXIT);
    
    synchronized(objSync) {
       if (m_dialog != null) {
         m_dialog.setVisible(false);
         m_dialog.dispose();
       }
       
    // currentDialog is cleared even if it points at a different instance. hideYesNoDialog then has
    // no target until another UCDialog is constructed.
    currentDialog = null;
    m_dialog = null;        
    }    
    
  }

  public void actionPerformed(ActionEvent evt) {
    Object source = evt.getSource();
    // Buttons not created for this dialog are null and never equal the event source. Only the
    // buttons of the latest show call can match.
    if(source == m_okButton){
      setResult(OK);
    }
    else if (source == m_exitButton) {
      // only happens if exit button exists...
      setResult(EXIT);
    } else if(source == m_yesButton){
      setResult(YES);
    }
    else if(source == m_noButton){
      setResult(NO);
    }

    // Hiding the modal dialog releases the show() call blocked in the showing method.
    synchronized(objSync) {
       if (m_dialog != null) {
         m_dialog.setVisible(false);
         m_dialog.dispose();
       }
       
    currentDialog = null;
    m_dialog = null;        
    }
  }
}
