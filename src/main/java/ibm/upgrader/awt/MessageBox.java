package ibm.upgrader.awt;

import java.awt.Font;
import java.awt.Frame;
import java.util.StringTokenizer;

import javax.swing.JFrame;

/**
 * A text message box with pushbuttons, built on the MessageBoxBase class.
 */

public class MessageBox extends MessageBoxBase {

    //---- CLASS VARIABLES -----------------------------------

    public static Font MESSAGE_FONT = new Font("SansSerif", Font.PLAIN, 18);

    //---- PUBLIC METHODS -------------------------------------

    ///// STATIC:  main()

    /** 
     *  Tests out the MessageBox class
     */

    public static void main(String[] args) {
		try {
			DEFAULT_PARENT = new JFrame();

			String title = "Testing 1, 2, 3...";
			String text = "Hello!  Please kill yourself if this does " +
			"not work right.\nAnd here's line two...";
			// Labels are split on whitespace, so this yields four buttons.
			String pushButtons = "OK Cancel Diddle Comb";

			MessageBox msgBox = new MessageBox(title, text, pushButtons);
			msgBox.setFont(MESSAGE_FONT);

			// Blocks until a button is pushed or the window is closed; an empty result means
			// closed by hand.
			String result = msgBox.showModally();
			System.out.println("main returned " +result);
		} catch (Throwable t) {
			System.out.println("Exception in main:  " + t);
		}

		// Reached on success and failure alike; exits explicitly rather than waiting for the AWT
		// threads to end.
		System.exit(0);
    }

    //////  CONSTRUCTORS

    /**
     *  Constructors for MessageBox class
     */

    public MessageBox(String title, String text, String pushButtons) {
		// The base constructor stores a null button array; setButtons below must replace it before
		// showModally, which iterates the array.
		super(title, text, null);
		setButtons(pushButtons);
    }

    public MessageBox(JFrame parent, String title,
						  String text, String pushButtons) {
		super(parent, title, text, null);
		setButtons(pushButtons);
    }

    public MessageBox(Frame parent, String title,
						  String text, String pushButtons) {
		super(parent, title, text, null);
		setButtons(pushButtons);
    }

    /**
     *  Sets the labels on the pushbuttons to be shown.  The labels should be
     *  separated by spaces.  A BigButton is created for each label.
     */
    protected void setButtons(String buttonString) {

		// Default delimiters are whitespace, so a label cannot contain a space; an empty or blank
		// string yields no buttons.
		StringTokenizer buttonList = new StringTokenizer(buttonString);
		int buttonCount = buttonList.countTokens();
		BigButton[] buttons = new BigButton[buttonCount];

		BigButton button = null;
		for (int i = 0; i < buttonCount; i++) {
			// Colors cycle per box through the three BUTTON_COLORS, so a fourth label gets the
			// first color again.
			button = new BigButton(buttonList.nextToken(), getNextButtonColor());
			button.setFont(MESSAGE_FONT);

			buttons[i] = button;
		}

		super.setButtons(buttons);
    }
}
