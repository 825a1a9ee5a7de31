package com.ibm.uc.gui.utility;

import java.awt.KeyboardFocusManager;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JTextArea;

/**
 * Multi-line, read-only, word-wrapped, transparent text used like a label. It never takes focus.
 */
public class UcTextPanel extends JTextArea {

    /**
     * Constuctor for creating a read-only, word wrapped text panel.
     * @param sText The document text.
     */
    public UcTextPanel(String sText) {
        // Rows and columns of 0 let the preferred size come from the text alone.
        this(sText, 0, 0);
    }

    /**
     * Constuctor for creating a read-only, word wrapped text panel
     * with the given number of rows and columns.
     * @param sText The document text.
     */
    public UcTextPanel(String sText, int Rows, int Cols) {
        super(sText, Rows, Cols);
        setOpaque(false);
        setLineWrap(true);
        setWrapStyleWord(true);
        setEditable(false);
        // A null cursor makes the area inherit its parent's cursor instead of showing the text
        // I-beam.
        setCursor(null);
        // Not focusable, so keyboard traversal passes over it.
        setFocusable(false);
        //Make text area traversable by keystrokes (try to set the 
        //focus to neighbour components of this text area with keystrokes)
        setFocusTraversalKeys(KeyboardFocusManager.FORWARD_TRAVERSAL_KEYS,
                (new JButton()).getFocusTraversalKeys(KeyboardFocusManager.FORWARD_TRAVERSAL_KEYS));
        // A JTextArea normally keeps plain Tab out of its traversal keys; the button's sets give
        // it the usual Tab and Shift-Tab.
        setFocusTraversalKeys(KeyboardFocusManager.BACKWARD_TRAVERSAL_KEYS,
                (new JButton()).getFocusTraversalKeys(KeyboardFocusManager.BACKWARD_TRAVERSAL_KEYS));
        setFont(Resources.getFont(Resources.FONT_SMALL, false));       
    }

    /**
     * Same setup as the three-argument constructor, except the caller picks the font size instead
     * of 3. The font is always plain.
     */
    public UcTextPanel(String sText, int Rows, int Cols, int FontSize) {
        super(sText, Rows, Cols);
        setOpaque(false);
        setLineWrap(true);
        setWrapStyleWord(true);
        setEditable(false);
        setCursor(null);
        setFocusable(false);
        //Make text area traversable by keystrokes (try to set the 
        //focus to neighbour components of this text area with keystrokes)
        setFocusTraversalKeys(KeyboardFocusManager.FORWARD_TRAVERSAL_KEYS,
                (new JButton()).getFocusTraversalKeys(KeyboardFocusManager.FORWARD_TRAVERSAL_KEYS));
        setFocusTraversalKeys(KeyboardFocusManager.BACKWARD_TRAVERSAL_KEYS,
                (new JButton()).getFocusTraversalKeys(KeyboardFocusManager.BACKWARD_TRAVERSAL_KEYS));
        
        setFont(Resources.getFont(FontSize, false));       
    }
    /**
     * Manual check: two wrapping panels placed between two buttons.
     */
    public static void main(String[] args) {
        JFrame frame = new JFrame();
        frame.getContentPane().add(
            new UcTextPanel(" Using the AWTKeyStroke API, client code can specify on " 
        + "which of two specific KeyEvents, KEY_PRESSED or KEY_RELEASED, the focus " 
        + "traversal operation will occur. Regardless of which KeyEvent is specified, " 
        + "however, all KeyEvents related to the focus traversal key, including the " 
        + "associated KEY_TYPED event, will be consumed, and will not be dispatched to " 
        + "any Component. It is a runtime error to specify a KEY_TYPED event as mapping " 
        + "to a focus traversal operation, or to map the same event to multiple default " 
        + "focus traversal operations.", 10, 20), java.awt.BorderLayout.NORTH);
        frame.getContentPane().add(
            new UcTextPanel(" Using the AWTKeyStroke API, client code can specify on " 
        + "which of two specific KeyEvents, KEY_PRESSED or KEY_RELEASED, the focus " 
        + "traversal operation will occur. Regardless of which KeyEvent is specified, " 
        + "however, all KeyEvents related to the focus traversal key, including the " 
        + "associated KEY_TYPED event, will be consumed, and will not be dispatched to " 
        + "any Component. It is a runtime error to specify a KEY_TYPED event as mapping " 
        + "to a focus traversal operation, or to map the same event to multiple default " 
        + "focus traversal operations.", 10, 20), java.awt.BorderLayout.CENTER);
        frame.getContentPane().add(new JButton("button 1"), java.awt.BorderLayout.WEST);
        frame.getContentPane().add(new JButton("button 2"), java.awt.BorderLayout.EAST);
        frame.pack();
        frame.show();
        
    }

}
