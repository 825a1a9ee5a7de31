/*
 * Draws a sunken horizontal bar whose filled length and centred percentage label show segments_
 * out of totalSegments_, filling from the left or from the right. An optional highlight strip hops
 * between six slots along the bottom edge. The strip is driven by a TimerThread created in the
 * constructor, which posts timer events that handleEvent turns into incrementAnimation calls.
 * Every setter that changes what is drawn calls repaint, and paint reads the shared fields fresh
 * each time.
 */
package ibm.upgrader.awt;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Event;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Point;

import javax.swing.JPanel;

/**
 * This class is a bar graph displaying task progress.
 * The completed segments are drawn in the bar graph color
 * (blue by default).
 */
public class ProgressIndicator extends JPanel {
	/**
	 * Any value above zero turns on the entry and exit logging through Tools.log used throughout
	 * the class.
	 */
	private static final int DEBUG = 1;
	
	private static final Color DEFAULT_ANIMATOR_COLOR = new Color (230, 230, 255);
	private static final Color DEFAULT_BAR_GRAPH_COLOR = Color.blue;
	
	private Color m_animationColor = DEFAULT_ANIMATOR_COLOR;
	private Color m_barGraphColor = DEFAULT_BAR_GRAPH_COLOR;

	public void setAnimationColor (Color color) {
		m_animationColor = color;
	}

	public Color getAnimationColor () {
		return m_animationColor;
	}

	public void setBarGraphColor (Color color) {
		m_barGraphColor = color;
	}

	public Color getBarGraphColor () {
		return m_barGraphColor;
	}

    /**
     * paint fills from the right only for rightToLeft; any other value, including ones outside
     * these two, is drawn left to right.
     */
    public static final int leftToRight = 1;
    public static final int rightToLeft = 2;

    protected int totalSegments_;
    /**
     * increment keeps this within 0..totalSegments_, but setSegments stores whatever it is given.
     */
    protected int segments_ = 0;
    protected int orientation_;

    /**
     * -1 means no strip is drawn; otherwise 0..5 selects one of six equal slots along the bar.
     */
    protected int animationIndex_;
    protected TimerThread timerThread_;

    public ProgressIndicator (int totalSegments) {
		if (DEBUG>0) ibm.upgrader.tools.Tools.log ("PGI: > " + toString ());

		totalSegments_ = totalSegments;
		
		// default horizontal progress bar from left to right
		orientation_ = leftToRight;

		animationIndex_ = -1;

		// The thread starts looping at once, one tick every 250 ms, but posts nothing until
		// enableAnimation(true) activates it.
		timerThread_ = new TimerThread (250, this);
        timerThread_.start ();

		if (DEBUG>0) ibm.upgrader.tools.Tools.log ("PGI: < " + getClass().getName() + "");
    }

	/**
	 * Deactivates the timer and ends its thread, because its run loop never returns on its own.
	 */
	protected void finalize() throws Throwable {
		if (DEBUG>0) ibm.upgrader.tools.Tools.log ("PGI: > " + getClass().getName() + ".finalize");
		timerThread_.stopTimer ();
		timerThread_.stop ();
		super.finalize();
		if (DEBUG>0) ibm.upgrader.tools.Tools.log ("PGI: < " + getClass().getName() + ".finalize");
	}

    public void paint(Graphics g) {
		Font font = getFont ();
		if (null != font) { 
	        FontMetrics fontMetrics = g.getFontMetrics(getFont());
		
			// Shrinking by one turns width and height into the last pixel coordinates, which the
			// frame lines below draw on.
			Dimension d = getSize();
			d.width--;
			d.height--;
			
			int endPos = 0;
			int percentComplete = 0;
			
			g.setColor (m_barGraphColor);
			if (0 < totalSegments_) {
				if (rightToLeft == orientation_) {
					// Right to left, e.g. d.width 200, total 10, done 3: endPos = 200*7/10 = 140,
					// so the fill covers x 141..199, a width of 59.
					endPos = d.width * (totalSegments_ - segments_) / totalSegments_;
					g.fillRect (endPos+1, 1, d.width - endPos - 1, d.height-1);
				}
				else {
					// Left to right with the same numbers: endPos = 200*3/10 - 1 = 59, and
					// fillRect(1, 1, 59, 19) fills x 1..59.
					endPos = d.width * segments_ / totalSegments_ - 1;
					g.fillRect (1, 1, endPos, d.height-1);
				}
				// Integer division, so 3 of 10 gives 30 and 1 of 3 gives 33; with no positive
				// total the label stays at 0%.
				percentComplete = segments_ * 100 / totalSegments_;
			}
			
			if (animationIndex_ >= 0) {
				g.setColor (m_animationColor);
				// Slot x = (width-2)*index/6 + 1, e.g. width 200, index 2: 198*2/6+1 = 67, strip
				// 34 wide and 3 high, placed just above the bottom frame line.
				g.fillRect ((d.width-2) * animationIndex_ / 6 + 1, d.height-5, (d.width-2) / 6 + 1, 3);
			}
	
			// Draw frame around graph
			g.setColor (Color.gray);
			// Gray top and left edges with white bottom and right edges give the sunken look.
			g.drawLine (0, 0, d.width, 0);
			g.drawLine (0, 0, 0, d.height);

			g.setColor (Color.white);
			g.drawLine (0, d.height, d.width, d.height);
			g.drawLine (d.width, 0, d.width, d.height);
	
			String percent = Integer.toString (percentComplete, 10)+"%";
	
			// Horizontally centred; a baseline at (height + ascent)/2 puts the glyphs roughly in
			// the vertical middle.
			Point p = new Point (d.width/2 - fontMetrics.stringWidth (percent)/2,
								 (d.height + fontMetrics.getAscent ())/2);
	
			// Draw text in the area left of the split position
			Graphics leftg = g.create (0, 0, endPos+1, d.height);
			// This clip spans x 0..endPos, which is the filled part when drawing left to right
			// (white text) and the empty part when drawing right to left (bar-coloured text).
			if (rightToLeft == orientation_)
				leftg.setColor (m_barGraphColor);
			else
				leftg.setColor (Color.white);
			leftg.drawString (percent, p.x, p.y);
			leftg.dispose ();
	
			// Draw text in the area right of the split position
			g.clipRect (endPos+1, 0, d.width - endPos, d.height);
			if (rightToLeft == orientation_)
				g.setColor (Color.white);
			else 
				g.setColor (m_barGraphColor);
			g.drawString (percent, p.x, p.y);
		}
    }

   	public boolean handleEvent(Event evt) {
		// TimerThread delivers ticks through Component.postEvent; returning false leaves the event
		// unconsumed, so AWT passes it on to the parent.
		if (evt.id == TimerThread.TIMER_EVENT)
	   		incrementAnimation ();
   		return false;
   	}
    
    public void increment (int segments) {
		if (DEBUG>0) ibm.upgrader.tools.Tools.log ("PGI: > " + getClass().getName() + ".increment(segments=" + segments + ")");
		// The amount can be negative; the sum is clamped, e.g. total 10, at 8, increment(5) gives
		// 10.
		segments_ += segments;
		if (0 > segments_) segments_ = 0;
		if (segments_ > totalSegments_) segments_ = totalSegments_;
		repaint ();
		if (DEBUG>0) ibm.upgrader.tools.Tools.log ("PGI: < " + getClass().getName() + ".increment");
    }

    public void enableAnimation (boolean enable) {
		if (DEBUG>0) ibm.upgrader.tools.Tools.log ("PGI: > " + getClass().getName() + ".enableAnimation(enable=" + (enable ? "true)" : "false)"));
		// Only activates the timer; the strip appears on the first tick, when incrementAnimation
		// moves the index off -1.
		if (enable)
			timerThread_.startTimer ();
		else {
			timerThread_.stopTimer ();
			// Resetting to -1 and repainting removes a strip left over from the last tick.
			animationIndex_ = -1;
			repaint ();
		}
		if (DEBUG>0) ibm.upgrader.tools.Tools.log ("PGI: < " + getClass().getName() + ".enableAnimation");
    }

    public boolean isAnimated () {
    	boolean result = timerThread_.isActive ();
		if (DEBUG>0) ibm.upgrader.tools.Tools.log ("PGI: <> " + getClass().getName() + ".isAnimated(returns " + result + ")");
    	return result;
    }

	public void setSegments (int newSegments) {
		if (DEBUG>0) ibm.upgrader.tools.Tools.log ("PGI: <> " + getClass().getName() + ".setSegments(newSegments=" + newSegments + ")");
		segments_ = newSegments;
		repaint ();
	}

	public int getSegments () {
		if (DEBUG>0) ibm.upgrader.tools.Tools.log ("PGI: <> " + getClass().getName() + ".getSegments(returns " + segments_ + ")");
		return segments_;
	}

	public void setTotalSegments (int totalSegments) {
		if (DEBUG>0) ibm.upgrader.tools.Tools.log ("PGI: <> " + getClass().getName() + ".setTotalSegments(totalSegments=" + totalSegments + ")");
		// A total of zero or less makes paint skip the fill and show 0%.
		totalSegments_ = totalSegments;
		repaint ();
	}

	public int getTotalSegments () {
		if (DEBUG>0) ibm.upgrader.tools.Tools.log ("PGI: <> " + getClass().getName() + ".getTotalSegments(returns " + totalSegments_ + ")");
		return totalSegments_;
	}

    public void setOrientation (int orientation) {
		if (DEBUG>0) ibm.upgrader.tools.Tools.log ("PGI: <> " + getClass().getName() + ".setOrientation(orientation=" + (orientation == leftToRight ? "leftToRight)" : "rightToLeft)"));
		orientation_ = orientation;
		repaint ();
    }

    public int getOrientation () {
		if (DEBUG>0) ibm.upgrader.tools.Tools.log ("PGI: <> " + getClass().getName() + ".getOrientation(returns " + (orientation_ == leftToRight ? "leftToRight)" : "rightToLeft)"));
		return orientation_;
    }

    /**
     * The old AWT size methods forward to the newer ones, so minimum and preferred size are both
     * 201 by 21.
     */
    public Dimension preferredSize () {
        return getPreferredSize ();
    }

    public Dimension getPreferredSize () {
        return new Dimension (201, 21);
    }

    public Dimension minimumSize () {
        return getMinimumSize ();
    }

    public Dimension getMinimumSize () {
        return getPreferredSize ();
    }

    private void incrementAnimation () {
        // From -1, the first tick gives 0 when moving left to right and wraps to 5 when moving
        // right to left; after that the index cycles through 0..5.
        if (rightToLeft == orientation_)
            animationIndex_--;
        else
        	animationIndex_++;

        if (animationIndex_ < 0)
            animationIndex_ = 5;

        if (animationIndex_ > 5)
        	animationIndex_ = 0;
        repaint ();
    }

    /**
     * Component.toString includes this text, so the constructor's log line shows the total, the
     * current count and the direction.
     */
    public String paramString() {
    	return  "total=" + totalSegments_
    			+", current=" + segments_
    			+", " + (orientation_ == rightToLeft ? "rightToLeft" : "leftToRight");
    }

}
