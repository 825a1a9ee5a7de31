/*
 * Read-only editor pane that either loads a page from a URL string, starts empty, or shows plain
 * text in the medium font. Every constructor ends in the same setup, which turns off editing and
 * copies keyboard focus traversal keys from a button.
 */
package com.ibm.uc.gui.utility;

import java.awt.KeyboardFocusManager;
import java.awt.SystemColor;
import java.io.IOException;

import javax.swing.JButton;
import javax.swing.JEditorPane;

public class UcHtmlPanel extends JEditorPane {

    boolean bGetsTheFocus = true;

    public UcHtmlPanel(String URL) throws IOException {
        // The superclass constructor loads the page here and throws IOException if the URL cannot
        // be read, so the caller must handle it.
        super (URL);
        initComponent();
        setBackground(SystemColor.inactiveCaptionText);        
    }

    public UcHtmlPanel() {
        super();        
        initComponent();
    }

    public UcHtmlPanel(String sText, boolean bBold)  {
        super();
        setText(sText);
        setContentType("text/plain");
        setFont(Resources.getFont(Resources.FONT_MEDIUM, bBold));
        setOpaque(true);
        initComponent();
        
    }
    
    private void initComponent() {
        setEditable(false);
        //Make panel traversable by keystrokes (try to set the 
        //focus to neighbour components of this panel with a keystroke)
        JButton jb = new UcJButton();
        // A fresh UcJButton is built only to supply its traversal key sets. The keys that move
        // focus off a button then move focus off this pane too.
        setFocusTraversalKeys(KeyboardFocusManager.BACKWARD_TRAVERSAL_KEYS,
                jb.getFocusTraversalKeys(KeyboardFocusManager.BACKWARD_TRAVERSAL_KEYS));
        setFocusTraversalKeys(KeyboardFocusManager.FORWARD_TRAVERSAL_KEYS,
                jb.getFocusTraversalKeys(KeyboardFocusManager.FORWARD_TRAVERSAL_KEYS));
    }

    public void setGetsTheFocus(boolean bReceiveFocus) {
        bGetsTheFocus = bReceiveFocus;
    }    

}
