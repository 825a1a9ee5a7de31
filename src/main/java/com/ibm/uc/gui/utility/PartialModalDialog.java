package com.ibm.uc.gui.utility;

import java.awt.SecondaryLoop;
import java.awt.Toolkit;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.SwingUtilities;

/**
 * Sometimes it is necessary to have a modal
 * dialog to block only one frame and not another.
 */
public class PartialModalDialog extends JDialog 
{

    private Thread blockingThread;

    private SecondaryLoop secondaryLoop;

    private JFrame parentFrame;
    
    private boolean modalReceived;

    /**
     * Construction
     *
     * @param parent parent to block when this frame shown
     * @param label label to show
     * @param modal true, if the parent is to be blocked
     */
    public PartialModalDialog( JFrame parent, String label, boolean modal)
    {
		// The dialog itself is never modal. Only parentFrame is blocked, by disabling it, so other
		// frames stay usable.
		super(parent, label, false);
		modalReceived = modal;
		parentFrame = parent;
	}

    /**
     * Show this dialog. If it was created modal, the parent frame is
     * blocked until the dialog is hidden.
     */
    public void show()
    {
	    super.show();
	    if (modalReceived) {
            parentFrame.setEnabled(false);
			// Sleeps in long chunks until interrupted. hide() sends that interrupt.
			blockingThread =
				new Thread() {
			        public void run()
			        {
				        boolean stopFlag = false;
						while (!stopFlag) {
	                        try
							{
								Thread.sleep(100000); // Sleep almost forever     
								} catch (InterruptedException e)
							{
								stopFlag = true;
							}
						}
					}
				};
			blockingThread.start();
			if (SwingUtilities.isEventDispatchThread()) {
				// On the event thread, keep events flowing while the caller waits for hide().
				secondaryLoop = Toolkit.getDefaultToolkit().getSystemEventQueue().createSecondaryLoop();
				secondaryLoop.enter();
			} else {
			try
			{
				// show() does not return until hide() interrupts the blocking thread, so the
				// caller waits here.
				blockingThread.join();
			} catch (InterruptedException e) {}
			}
		}
	}

    /**
     * Hides this dialog. If it was created modal, the parent frame is
     * enabled again.
     */
    public void hide()
    {
		super.hide();
		if (modalReceived)
		{
			// blockingThread exists only after a prior show() on a modal dialog, since
			// show() is what creates it.
			if (blockingThread != null)
				blockingThread.interrupt();
			if (secondaryLoop != null)
				secondaryLoop.exit();
			parentFrame.setEnabled(true);
			// Brings the re-enabled parent back in front of other windows.
			parentFrame.toFront();
		}
	}

    /**
     * Test main
     */
    public static void main (String[] args)
	{
        JFrame noBlockedFrame = new JFrame ("No blocked frame");
        noBlockedFrame.getContentPane().add(new JButton("Test button"));
        noBlockedFrame.setSize (200, 200);
        noBlockedFrame.show();
        JFrame blockedFrame = new JFrame ("Blocked Frame");
        blockedFrame.getContentPane().add(new JButton("Test Button"));
        blockedFrame.setSize (200,200);
        blockedFrame.show();
        PartialModalDialog pmd = new PartialModalDialog(blockedFrame,
	                "Partial Modal Dialog", true);
	    pmd.setSize(200, 200);
	    pmd.getContentPane().add(new JButton("Test Button"));
	    pmd.show();
	    System.out.println ("This line will be printed until the pmd is closed");
	}

}
