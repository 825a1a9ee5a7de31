/*
 * Warns the user about inactivity in a modal dialog and reports whether a countdown ran out before
 * the dialog was closed. timerPopMsg builds the dialog, starts a one-minute timer and then blocks
 * while the dialog is shown. Each timer tick reaches actionPerformed, which raises the shared idle
 * counter from its starting value of 5 and either updates the message or closes the dialog at 10.
 * The returned flag is set only by that tenth-minute close, so the result is true only when the
 * countdown closed the dialog. Counter, timer and result are reset at the start of each call.
 */
package com.ibm.ucgui;

import com.ibm.html.HTMLPanel;
import com.ibm.surfin.Surfin;
import com.ibm.util.Log;
import com.ibm.util.Timer;
import com.ibm.util.WindowLocator;

import ibm.upgrader.awt.BigButton;
import ibm.upgrader.awt.DesignerColor;

import java.awt.AWTEventMulticaster;
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Container;
import java.awt.FlowLayout;
import java.awt.SystemColor;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JPanel;

/**
 * Displays a message warning the user that the program is inactive (idle)
 * and reports whether the idle interval ran out before the user answered.
 */

public class TimerPop extends SmartFrame implements ActionListener {

    
    private int m_numOfMinutes;
    /**
     * Combined listener chain built by addActionListener and removeActionListener through
     * AWTEventMulticaster.
     */
    private ActionListener m_actionListener = null;
    /**
     * The modal dialog of the current call, shared with the button handlers and the timer callback
     * that close it.
     */
    private JDialog m_timerDialog = null;
    private Timer m_idleClock = null;
    /**
     * Minutes counted toward the limit of 10; starting at 5 leaves five ticks before time runs
     * out.
     */
    private int m_idleTime = 5;
    private String m_htmlString = null;
    private String m_product = null;
    private HTMLPanel m_htmlTimer = null;

    /**
     * Result of timerPopMsg, set true only by the timer callback when the count reaches 10.
     */
    private boolean timerPopRc = false;

    public static final Color ACCENT_COLOR = SystemColor.menu;
    public static final Color YES_COLOR = DesignerColor.FOREST_GREEN;
    public static final Color NO_COLOR = DesignerColor.MANDARIAN_ORANGE;
    public static final Color MAYBE_COLOR = DesignerColor.DARK_SLATE_BLUE;

    /**
     * For testing
     *
     */

    public static void main(String [] args) {
        try {
            // Test: shows the dialog without an exit button and prints once it closes.
            TimerPop test = new TimerPop();
           test.timerPopMsg(false);
            System.out.println("we done.");
        }catch (Exception exc) {
            System.out.println("Exception thrown in method (un)install()");
            System.out.println(exc.toString());
        }
        System.exit(0);
    }

    /**
     * Add an action listener.
     * @param l the listener.
     */

    public void addActionListener(ActionListener l) {
        // AWTEventMulticaster.add returns the other listener when one argument is null, so the
        // first add simply stores l.
        m_actionListener = AWTEventMulticaster.add(m_actionListener, l);
    }

    /**
     * Remove an action listener.
     * @param l the listener.
     */

    public void removeActionListener(ActionListener l) {
        m_actionListener = AWTEventMulticaster.remove(m_actionListener, l);
    }

    public boolean timerPopMsg(boolean showExitButton) {
   
        // Creates a new timer and resets the counter and result on each call, so a repeated call
        // starts again with five minutes left.
        m_idleClock = new Timer();
        m_idleTime = 5;
        timerPopRc = false;

        // Throwaway owner frame for the dialog, disposed once the dialog has closed.
        JFrame owner = new JFrame();
        m_timerDialog = new JDialog(owner, Surfin.STRINGS.get("WORD_Message")+ " - IBM Update Connector", true);
        
        m_timerDialog.setBackground(Color.white);

        m_product = Surfin.SETTINGS.getProperty("productName");
              
        // Message arguments are the product name, the minutes idle so far and the minutes left; at
        // the start both numbers are 5.
        m_htmlString = Surfin.STRINGS.get("MSG_IDLE", m_product, Integer.toString(m_idleTime), Integer.toString(10-m_idleTime));
        Log.put("Timer pop msg ="+m_htmlString);
        
        m_idleClock.addActionListener( this );

        // Make OK button
        BigButton ok = new BigButton(Surfin.STRINGS.get("WORD_OK"), YES_COLOR);
        ok.addActionListener(new ActionListener() {
          public void actionPerformed(ActionEvent evt) {
              // Records how the dialog was closed in its name ("ok", "exit" or "timesup") and then
              // disposes it, which lets the blocking show call return.
              m_timerDialog.setName("ok");
            m_timerDialog.dispose();
          }
        });
        
        // now add in panel
        JPanel buttonPanel = new JPanel();
        buttonPanel.setBackground(ACCENT_COLOR);
        ((FlowLayout)buttonPanel.getLayout()).setAlignment(FlowLayout.LEFT);
        buttonPanel.add(ok);
        
        //if we can exit then show the exit button
        
        if (showExitButton) {
            // The exit button appears only when the caller asks for it; it closes the dialog the
            // same way as OK but with a different name.
            BigButton exit = new BigButton(Surfin.STRINGS.get("WORD_Exit"), MAYBE_COLOR);
            exit.addActionListener(new ActionListener() {
              public void actionPerformed(ActionEvent evt) {
                  m_timerDialog.setName("exit");
                m_timerDialog.dispose();
              }
            });
            buttonPanel.add(exit);
        }
        
        // Add to a panel
        Container contentPane = m_timerDialog.getContentPane();
        contentPane.add(buttonPanel, BorderLayout.SOUTH);
 
        m_htmlTimer = new HTMLPanel();
        m_htmlTimer.addHTML(m_htmlString);
        m_htmlTimer.setSize(500,1);
        
        contentPane.add(m_htmlTimer, BorderLayout.CENTER);
        
        // Display the dialog
        WindowLocator.forceOntoScreen(m_timerDialog);
        // The timer is registered and started before the dialog is shown, because show blocks for
        // a modal dialog and nothing after it runs until the dialog closes.
        m_idleClock.continuous(60000); //we want an action event every minute
        m_idleClock.start();
        m_timerDialog.pack();
        // Blocks here until a button, the timer or the window controls close the dialog.
        m_timerDialog.show();
        owner.dispose();
        // Detaches this object once the dialog has closed, so later ticks no longer reach
        // actionPerformed.
        m_idleClock.removeActionListener(this);
        m_idleClock.interrupt(); // stop the timer once the dialog is closed
        System.out.println("timerPopRc = "+timerPopRc);
 
        return timerPopRc;
    }

  /**
   * Ignores ticks from any other source. Ticks 1 to 3 raise the count to 6, 7 and 8 and show
   * MSG_IDLE with 4, 3 and 2 minutes left. Tick 4 gives 9 and the MSG_IDLENINE text with 1 minute
   * left. Tick 5 gives 10, sets the result and closes the dialog.
   */
  public void actionPerformed(ActionEvent evt) {
    if (evt.getSource() == m_idleClock) {
        m_idleTime++;
        System.out.println("timerPop idletime = "+m_idleTime);
        // An equality test, so the close happens once, on the tick that reaches exactly 10.
        if (m_idleTime == 10) {
            timerPopRc = true;
            m_timerDialog.setName("timesup");
            m_timerDialog.dispose();
        } else if (m_idleTime == 9)  {
            // Clears and refills the message panel, then validates the dialog so the new text is
            // laid out.
            m_htmlTimer.clear();           
            String msg = Surfin.STRINGS.get("MSG_IDLENINE", m_product, Integer.toString(m_idleTime), Integer.toString(10-m_idleTime));
            m_htmlTimer.add(msg);
            m_timerDialog.validate();
        } else {
            m_htmlTimer.clear();            
            String msg = Surfin.STRINGS.get("MSG_IDLE", m_product, Integer.toString(m_idleTime), Integer.toString(10-m_idleTime));
            m_htmlTimer.add(msg);
            m_timerDialog.validate();
        }  
    }
  }
}
