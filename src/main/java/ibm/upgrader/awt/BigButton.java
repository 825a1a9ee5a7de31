/*
 * Swing button that shows a hand cursor and, by listening to its own key events, also fires its
 * action listeners when Enter is pressed while it has focus.
 */
package ibm.upgrader.awt;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;

import javax.swing.JButton;

public class BigButton extends JButton
	implements KeyListener {

    public BigButton(String label, Color background) {
	super(label);

	init();
    }

    public BigButton(String label) {
	super(label);

	init();
    }

    public BigButton() {
	init();
    }

    private void init() {
	setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
	addKeyListener(this);
    }

    //--- KeyListener ----------------------------

    public void keyPressed(KeyEvent evt) {

	// Only Enter fires an action here; other keys get no extra handling from this class.
	if (evt.getKeyCode() == KeyEvent.VK_ENTER) {
	    genActionEvent();
	}
    }

    public void keyTyped(KeyEvent evt) { }
    public void keyReleased(KeyEvent evt) { }

    private void genActionEvent() {
        // The event carries the button's action command, so listeners see the same command as for
        // a mouse click.
        ActionEvent evt = new ActionEvent(this, 
					  ActionEvent.ACTION_PERFORMED, 
					  getActionCommand());

	fireActionPerformed(evt);
    }
}
