package ibm.upgrader.awt;

import com.ibm.util.StringParser;

import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.swing.JLabel;

/**
 * A component which places one or more lines of text below one another.
 * This component is actually a JLabel, which seems slicker.
 */
public class MultiLineText extends JLabel {

	// ---- INSTANCE VARIABLES ---------------------

	Vector m_lines = new Vector();	
	FontMetrics m_fontMetrics = null;
	
	// ---- PUBLIC METHODS -------------------------------------

	///// Constructor

	/**
	 * Creates a multi-line text object from a \n- or \r-separated string.
	 */

	public MultiLineText(String text) {

		// Clears any metrics computed by setFont while the JLabel superclass was constructed;
		// paint and getMinimumSize rebuild them on demand.
		m_fontMetrics = null;

		// Turn any \n and \r in string into real newlines and carriage returns
		StringParser sp = new StringParser(text);
		sp.replaceAll("\\n","\n");
		sp.replaceAll("\\r","\r");
		
		// Delimiters are not returned and runs of them merge, so "a\r\n\r\nb" gives two lines and
		// blank lines vanish.
		StringTokenizer textTokens = new StringTokenizer(sp.right(), "\n\r", false);

		// Put each line into the lines list for the text area
		while (textTokens.hasMoreTokens()) {
			m_lines.addElement(textTokens.nextToken());
		}
	}

	///// INHERITED:	paint()

	/**
	 * Paints the text 
	 */
	public void paint(Graphics g) {
		boolean newLine = false;

		if (null == m_fontMetrics)
			setFont(getFont());		
		
		// The first baseline is ascent plus one line height, leaving a blank line on top that
		// getMinimumSize reserves. With ascent 14 and height 18 the baselines are 32, 50, ...
		int curLine = m_fontMetrics.getAscent();
		for (int i = 0; i < m_lines.size(); i++) {
			String line = (String)m_lines.elementAt(i);

			curLine += m_fontMetrics.getHeight();
			
			// The 20-pixel indent matches the width padding in getMinimumSize.
			g.drawString(line, 20, curLine);
		}
	}

	///// INHERITED:	getPreferredSize()
	/**
	 * Computes the appropriate preferred size based on the component's font.
	 *
	 *  One could add some padding and margins here...
	 */
	public Dimension getPreferredSize() {
		// Preferred size is the minimum size.
		Dimension result = getMinimumSize();

		return result;
	}

	///// INHERITED:	getMinimumSize()
	/**
	 * Computes the appropriate minimum size (the same as preferred size for
	 * now) based on the component's font.
	 *
	 *  One could add some padding and margins here...
	 */
	public Dimension getMinimumSize() {
		int minWidth = 0;

		if (null == m_fontMetrics) {
			Font font = getFont();
			// Without a font no metrics can be had, so a fixed 100x50 is returned.
			if (null == font) {
				// We can't get the fm and font ourselves because it's not
				// shown in a window, and it's not graphically overridden,
				// so just return some default...
				return new Dimension(100, 50);
			}
			
			setFont(font);
		}

		int lineWidth = 0;
		for (int i = 0; i < m_lines.size(); i++) {
			String line = (String)m_lines.elementAt(i);

			lineWidth = m_fontMetrics.stringWidth(line);
			minWidth = Math.max(lineWidth, minWidth);
		}

		// Pad the width by 20 pixels and the height by one extra line
		Dimension result = new Dimension(minWidth + 20, 
										 (m_lines.size() + 1) * m_fontMetrics.getHeight() + 1);
		// Two lines, widest 200 pixels, at height 18 give 220 by 55.
		return result;
	}

	///// setFont()
	/**
	 * Does regular setFont, but also forces the recomputation of the
	 * font metrics from the new font.
	 */
	synchronized public void setFont(Font newFont) {
		super.setFont(newFont);
		// Metrics follow every font change, so later size and paint calls use the new font.
		m_fontMetrics = getFontMetrics(newFont);
	}
}
