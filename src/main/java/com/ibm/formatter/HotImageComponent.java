/*
 * Makes an image clickable: a mouse release or the Enter key fires an ActionEvent to every
 * registered ActionListener, and the hand cursor shows that it can be clicked. Listeners are
 * chained through AWTEventMulticaster in one field, which stays null while none are registered.
 */
package com.ibm.formatter;

import java.awt.AWTEventMulticaster;
import java.awt.Cursor;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.net.URL;

public class HotImageComponent extends ImageComponent {
    
    private ActionListener m_actionListener = null;
    public HotImageComponent(URL imageSRC) {
        super(imageSRC);
        addListeners();
    }
    
    private void addListeners() {
        setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
        addMouseListener(new MouseAdapter() {
            public void mouseReleased(MouseEvent e) {
                // Taking focus on a click lets the key listener receive later Enter presses.
                requestFocus();
                genActionEvent();
            }
        });
        addKeyListener(new KeyAdapter() {
            public void keyPressed(KeyEvent evt) {
                if (evt.getKeyCode() == KeyEvent.VK_ENTER) {
                     genActionEvent();
                }
            }
        });
    }

    public void addActionListener(ActionListener l) {
        m_actionListener = AWTEventMulticaster.add(m_actionListener,l);
    }
    public void removeActionListener(ActionListener l) {
        m_actionListener = AWTEventMulticaster.remove(m_actionListener,l);
    }
    public void genActionEvent() {
        // Skipped when no listener is registered, because the multicaster field is then null.
        if (m_actionListener != null) {
            // The event has this component as its source and an empty action command.
            ActionEvent event = new ActionEvent(this,ActionEvent.ACTION_PERFORMED,"");
            m_actionListener.actionPerformed(event);
        }
    }
   
}
