package com.ibm.uc.gui.utility;

import com.ibm.uc.log.UCLog;

import java.io.IOException;
import java.net.URL;
import java.util.logging.Logger;

import javax.swing.JEditorPane;

/**
 * A JEditorPane with the window background colour set by every constructor. For the URL
 * constructors the colour is applied only after super has taken the page; if that throws
 * IOException, no object is built.
 */
public class UcJEditorPane extends JEditorPane
{
	private static final Logger logger = UCLog.logger;



  /**
   * Creates a new empty document.  The currently registered EditorKit
   * is used for the content handling.
   */
  public UcJEditorPane()
  {
    super();
    setBackground( SMBColor.getWindowColor() );
  }


  /**
   * Creates a <code>JEditorPane</code> based on a specified URL for input.
   * @param url the URL
   * @exception IOException if the URL is <code>null</code>
   * or cannot be accessed
   */
  public UcJEditorPane(String url) throws IOException
  {
    super(url);
    setBackground( SMBColor.getWindowColor() );
  }


  /**
   * Creates a <code>JEditorPane</code> that has been initialized
   * to the given text.  This is a convenience constructor that calls
   * the <code>setContentType</code> and <code>setText</code> methods.
   * @param type mime type of the given text
   * @param text the text to initialize with; may be <code>null</code>
   */
  public UcJEditorPane(String type, String text)
  {
    super(type, text);
    setBackground( SMBColor.getWindowColor() );
  }


  /**
   * Creates a <code>JEditorPane</code> based on a specified URL for input.
   * @param initialPage the URL
   * @exception IOException if the URL is <code>null</code>
   * or cannot be accessed
   */
  public UcJEditorPane( URL initialPage ) throws IOException
  {
    super(initialPage);
    setBackground( SMBColor.getWindowColor() );
  }

}
