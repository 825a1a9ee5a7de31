package ibm.upgrader.awt;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Frame;
import java.awt.Point;
import java.awt.SystemColor;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;
import java.util.StringTokenizer;

import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JPanel;

/**
 * Base message box, upon which MessageBox is built.  It's possible that
 * someone will want to create a message box that supports non-text
 * message components in the future.  The existence of this class will
 * make such creation simpler perhaps.
 *
 * The message box's look-and-feel is set by MESSAGE_FONT and MESSAGE_BACKGROUND,
 * which affect the window's layout and appearance.
 */

public class MessageBoxBase extends JDialog 
	implements ActionListener, WindowListener {

	/** 
	* The font to be used for text in message boxes:
	*/
	
	public static Font MESSAGE_FONT = new Font("Helvetica", Font.PLAIN, 18);
	
	/** 
	* The background to be used for message boxes: white
	*/
	
	public static Color MESSAGE_BACKGROUND = Color.white;
	
	/**
	* The default parent for all message boxes is, at least initially, null.
	* The application's main window should be assigned to DEFAULT_PARENT
	* so that message boxes are positioned relative to it.
	*/
	
	public static JFrame DEFAULT_PARENT = null;
	
	/**
	* When showing a message on top of a known parent of interest, what's the
	* default offset from the parent (in pixels) ?
	*/

	public static int DEFAULT_X_OFFSET = 30;
	public static int DEFAULT_Y_OFFSET = 30;

    /*
    ** colors for buttons on top of Message Boxes
    */
    public static final Color[] BUTTON_COLORS = {
    		DesignerColor.FOREST_GREEN, 
    		DesignerColor.MANDARIAN_ORANGE,
    		DesignerColor.DARK_SLATE_BLUE
    	};

		//---- INSTANCE VARIABLES -----------------------------------

		private String m_closeAction = "";		// Name of pushbutton pushed
		private JPanel m_pbArea;		// container for pushbuttons
		/**
		 * Every constructor overwrites this with its parent argument.
		 */
		private Frame m_parent = DEFAULT_PARENT;
		private String m_text;
		private BigButton[] m_buttons;

		private boolean m_layedOut = false;

		/**
		 * Starts at -1 so the first getNextButtonColor call returns index 0.
		 */
		private int m_button_index = -1;
		
		//---- PUBLIC METHODS -------------------------------------

		///// STATIC:  main()

		/** 
		 *  Tests out the MessageBoxBase class
		 */

		public static void main(String[] args) {
			DEFAULT_PARENT = new JFrame();

			String title = "Testing 1, 2, 3...";
			String text = "Hello!  Please kill yourself if this does " +
			"not work right.\nAnd here's line two...";
			String pushButtons = "OK Cancel";

			// buttons
			StringTokenizer pbTokenizer = new StringTokenizer(pushButtons);

			// The size 2 must match the number of labels in pushButtons, or nextToken throws.
			BigButton[] buttons = new BigButton[2];

			for (int i = 0; i < 2; i++) {
				String buttonText = pbTokenizer.nextToken();
				BigButton button = new BigButton(buttonText);

				button.setFont(MESSAGE_FONT);

				buttons[i] = button;
			}

			MessageBoxBase msgBox = new MessageBoxBase(title, text, buttons);
			msgBox.setFont(MESSAGE_FONT);

			String result = msgBox.showModally();
			System.out.println("main returned " +result);

			System.exit(0);
		}

		//////  CONSTRUCTORS

		/**
		 *  Construct a message box with the default parent.
		 */

		public MessageBoxBase(String title, String text, BigButton[] pushButtons) {
			// DEFAULT_PARENT is read now; assigning it later does not change this box's parent,
			// though showModally still consults it when this parent is null or at (0, 0).
			this(DEFAULT_PARENT, title, text, pushButtons);
		}

		/**
		 *  Construct with a JFrame parent; the box is placed relative to the
		 *  parent when shown.
		 */
		public MessageBoxBase(JFrame parent, String title, String text, 
								  BigButton[] pushButtons) {
			// Modal, so setVisible(true) in showModally blocks until the box is hidden.
			super(parent, title, true);
			setFont(MESSAGE_FONT);
			setBackground(MESSAGE_BACKGROUND);

			m_parent = parent;
			m_text = text;
			setButtons(pushButtons);
		}

		/**
		 *  Construct with a Frame parent; the box is placed relative to the
		 *  parent when shown.
		 */
		public MessageBoxBase(Frame parent, String title, String text, 
								  BigButton[] pushButtons) {
			super(parent, title, true);
			setFont(MESSAGE_FONT);
			setBackground(MESSAGE_BACKGROUND);

			m_parent = parent;
			m_text = text;
			setButtons(pushButtons);
		}


        /**
         *  Get a new color for a Button via cycling through a list
         */
        protected Color getNextButtonColor() {
            // Wraps after the last entry: indices run 0, 1, 2, 0, ...
            m_button_index++;
            if ( m_button_index == BUTTON_COLORS.length ) {
                m_button_index = 0;
            }
            return BUTTON_COLORS[m_button_index];
        }

        /**
         * Sets the pushbuttons to be shown.
         */
        protected void setButtons(BigButton[] buttons) {
            m_buttons = buttons;
        }

        /**
         * Retrieves the buttons associated with this message box
         */
        protected BigButton[] getButtons() {
            return m_buttons;
        }

		///// PRIVATE:  layoutMessageBox()

		/**
		 *  Lays out the components of the message box.
		 */

		private void layoutMessageBox() {
			// Runs once per box, so a second showModally does not add the buttons or this listener
			// again.
			if (m_layedOut)
				return;
			
			m_layedOut = true;

			BorderLayout layout = new BorderLayout();
			Container contentPane = getContentPane();
			contentPane.setLayout(layout);

			setResizable(false);

			// Add the text area
			MultiLineText textArea = new MultiLineText(m_text);
			textArea.setBackground(getBackground());

			contentPane.add(textArea, BorderLayout.CENTER);

			// Add in the pushbuttons
			m_pbArea = new JPanel();
			FlowLayout pbLayout = new FlowLayout(FlowLayout.LEFT);
			m_pbArea.setLayout(pbLayout);
			m_pbArea.setBackground(SystemColor.menu);

			// m_buttons must be non-null by now.
			for (int i = 0; i < m_buttons.length; i++) {
				m_buttons[i].addActionListener(this);
				m_buttons[i].setFont(MESSAGE_FONT);
				m_pbArea.add(m_buttons[i]);
			}

			contentPane.add(m_pbArea, BorderLayout.SOUTH);
		}

		///// PUBLIC:	actionPerformed()

		/**
		 *  Handles the user pressing on any of the pushbutton items
		 */

		public void actionPerformed(ActionEvent evt) {
			Object source = evt.getSource();

			if (source instanceof BigButton) {
				BigButton button = (BigButton)source;
				// The result is the button's text, not its action command.
				m_closeAction = button.getText();

				// Hiding the modal box releases the blocked showModally call.
				setVisible(false);
				dispose();
			}

		}

		///// Not implemented:  WindowListener methods

		public void windowActivated(WindowEvent e) {}
		public void windowDeactivated(WindowEvent e) {}
		public void windowOpened(WindowEvent e) {}
		public void windowClosed(WindowEvent e) {}
		public void windowIconified(WindowEvent e) {}
		public void windowDeiconified(WindowEvent e) {} 

		///// PUBLIC: windowClosing()

		/**
		 *  Clears up if the window is closed by hand.
		 */

		public void windowClosing(WindowEvent e) {
			// m_closeAction is left unchanged, so the caller gets "" on a first show.
			setVisible(false);
			dispose();
		}

		///// showModally()

		/**
		 *  Brings up the message box modally and returns when the user pushes
		 *  any of the pushbuttons.  This returns a string indicating which
		 *  button is pushed, or an empty string if the window was closed by
		 *  hand.
		 */

		public String showModally() {
			layoutMessageBox();
			Dimension prefSize = getPreferredSize();

			// compute the minimum size based on the title length and font size
			FontMetrics fontMetrics = getFontMetrics(getFont());
			// Widen to fit the title plus 30 pixels: a 200-pixel title gives at least 230.
			if (null != fontMetrics) {
				int minWidth = fontMetrics.stringWidth(getTitle()) + 30;
				if (prefSize.width < minWidth)
					prefSize.width = minWidth;
			}
			
			// A parent at (0, 0) is treated as not placed. Parent at (100, 50) with preferred
			// 300x200 gives bounds (130, 80, 330, 260).
			if (m_parent != null && !m_parent.getLocation().equals(new Point(0, 0))) {
				setBounds(m_parent.getLocation().x + DEFAULT_X_OFFSET, 
					  m_parent.getLocation().y + DEFAULT_Y_OFFSET,
					  prefSize.width + DEFAULT_X_OFFSET,
					  prefSize.height + DEFAULT_Y_OFFSET + 30);
			} else if ( DEFAULT_PARENT == null ){
				// No usable parent: center on screen. A 1024x768 screen with preferred 300x200
				// gives a 320x240 window at (352, 264).
				Dimension screenSize =
					Toolkit.getDefaultToolkit().getScreenSize();
				Dimension windowSize =
					new Dimension(prefSize.width+20, prefSize.height+40);
		
				// center on the screen
				setBounds((screenSize.width-windowSize.width)/2,
					(screenSize.height-windowSize.height)/2,
					windowSize.width, windowSize.height);
			} else {
				// Falls back to DEFAULT_PARENT with the same offsets and size padding as above.
				setBounds(DEFAULT_PARENT.getLocation().x + DEFAULT_X_OFFSET, 
					  DEFAULT_PARENT.getLocation().y + DEFAULT_Y_OFFSET,
					  prefSize.width + DEFAULT_X_OFFSET,
					  prefSize.height + DEFAULT_Y_OFFSET + 30);
			}

			// Must precede setVisible(true), which blocks for a modal dialog.
			addWindowListener(this);
			setVisible(true);

			// Reports the last button pushed; closing by hand on a later show returns the earlier
			// label, since the value is never reset.
			return m_closeAction;
		}
}
