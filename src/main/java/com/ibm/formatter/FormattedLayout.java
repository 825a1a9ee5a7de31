package com.ibm.formatter;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.LayoutManager;

/**
 * FormattedLayout is used to arrange components in a left-to-right flow, much
 * like lines of text in a paragraph. Invisible <code>Formatter</code>
 * components may change the margins, alignment and line breaks applied to
 * the components that follow them.
 * 
 * The default layout alignment is LEFT and the default component
 * spacing is 0.
 */
public class FormattedLayout
	implements LayoutManager, Formattable
{
   /**
    * This value indicates that each row of components
    * should be left-justified.
    */
   public static final int LEFT = 0;

   /**
    * This value indicates that each row of components
    * should be centered.
    */
   public static final int CENTER = 1;

   /**
    * This value indicates that each row of components
    * should be right-justified.
    */
   public static final int RIGHT = 2;

   /**
	* This value indicates that the vertical alignment for each component should be top.
	*/
	public static final int TOP = 0;

/**
* This value indicates that the vertical alignment for each component should be bottom.
*/
	public static final int BOTTOM = 2;
   
	public static int TAB_WIDTH = 10;
	/**
	 * Pixels added to y for each extra pending newline.
	 */
	public static int LINE_HEIGHT = 15;
	
	/**
	 * The vertical alignment of components within a row.
	 */
	private int m_valign = BOTTOM;
	
	/**
	 * This value indicates the current/next row's alignment.
	 *
	 * @see #getAlignment
	 * @see #setAlignment
	 */
	private int m_align;

	/**
	 * The alignment given to the constructor, which each pass starts from.
	 */
	private int m_layoutAlign;

	/**
	 * The flow layout manager allows a seperation of
	 * components with gaps.  The horizontal gap will
	 * specify the space between components.
	 */
	private int m_hgap;

	/**
	 * The flow layout manager allows a separation of
	 * components with gaps.  The vertical gap will
	 * specify the space between rows.
	 */
    private int m_vgap;
	
	/**
	* The left margin of the next components to be laid out
	*/
	private int m_leftMargin = 0;
	
	/**
	 * The right margin of the next components to be laid out
	 */
	private int m_rightMargin = 0;
	
	/**
	 * The tab stops
	 */
	private int[] m_tabs = new int[0];
	
	/**
	 * -1 means no break is pending. 0 means break to the next row with no extra space. Each
	 * further count adds LINE_HEIGHT, so two addNewline() calls from -1 leave 1 and add 15 pixels.
	 */
	private int m_newLines = -1;
	private int m_tab = 0;
	private int m_yPos = 0;
	
	/**
	 * Constructs a flow layout manager
	 * with default left alignment and
	 * a default horizontal/vertical gap of 0.
	 */
	public FormattedLayout() {
		this(LEFT, 0, 0);
	}

	/**
	 * Creates a new flow layout manager with the indicated alignment
	 * and a default horizontal/vertical gap of 0.
	 * @param align the alignment value
	 */
	public FormattedLayout(int align) {
		this(align, 0, 0);
	}

	/**
	 * Creates a new flow layout manager with the indicated alignment
	 * and the indicated horizontal and vertical gaps.
	 * @param align the alignment value
	 * @param hgap the horizontal gap between components
	 * @param vgap the vertical gap between components
	 */
	public FormattedLayout(int align, int hgap, int vgap) { 
		m_align = align; 
		m_layoutAlign = align; 
		m_hgap = hgap; 
		m_vgap = vgap;
	}
	
	/**
	 * The array is stored as given, so later changes by the caller show through.
	 */
	public void setTabs(int[] tabs) { m_tabs = tabs; }
	
	public int[] getTabs() { return m_tabs; }
	
	/**
	 * Margin changes take effect when the next row starts, or at once if the current row is still
	 * empty.
	 */
	public void moveMargins(int leftDelta, int rightDelta) {
		m_leftMargin += leftDelta;
		m_rightMargin += rightDelta;
	}
	
	public void setMargins(int left, int right) {
	    m_leftMargin = left;
		m_rightMargin = right;
	}

	public int getLeftMargin() { 
		return m_leftMargin;
	}
	
	public int getRightMargin() { 
		return m_rightMargin;
	}
	
	public void addNewline() {
	    m_newLines++;
	}
	
	public void addNewline(int n) {
	    m_newLines += n;
	}
	
	public void tab() {
	    m_tab++;
	}

	public void tab(int n) {
	    m_tab += n;
	}

	public void vtab(int n) {
	   
	}
	
	public int getAlignment() { return m_align; }
	public void setAlignment(int align) { m_align = align; }
	
	public int getHgap() { return m_hgap; }
	public void setHgap(int hgap) { m_hgap = hgap; }
	public int getVgap() { return m_vgap; }
	public void setVgap(int vgap) { m_vgap = vgap; }
	
	public int getY() { return m_yPos; }
	
	/**
	 * Adds the specified component to the layout.
	 * Not used by this class.
	 */
	public void addLayoutComponent(String name, Component comp) {
	}

	/**
	 * Removes the specified component from the layout.
	 * Not used by this class.
	 */
	public void removeLayoutComponent(Component comp) {
	}
	
	public Dimension preferredLayoutSize(Container target) {
	    // The target must be a FormattedPanel. A preferred width of 0 means use the container's
	    // current width.
	    int preferredWidth = ((FormattedPanel)target).getPreferredWidth();
	    if (preferredWidth == 0)
	        preferredWidth = target.getSize().width;
	    return preferredLayoutSize(target, preferredWidth);
	}

	/**
	 * Determines the preferred size of the container argument using
	 * this layout manager.
	 * @param target the container in which to do the layout
	 * @param width the width available for the layout
	 * @return the preferred dimension to lay out the
	 * subcomponents of the specified container
	 */
	public Dimension preferredLayoutSize(Container target, int width) {
		int preferredWidth = width;

		Insets insets = target.getInsets();
		// Example: width 300, insets 5 and 5, hgap 4 gives 300 - 10 - 8 = 282.
		int maxwidth = width - insets.left - insets.right - m_hgap * 2;
		int nmembers = target.getComponentCount();

		int x = 0, y = insets.top + m_vgap;
		int rowh = 0, start = 0;
		int lineMaxWidth = maxwidth - m_leftMargin - m_rightMargin;
		int lineLeftMargin = m_leftMargin;
		int lineRightMargin = m_rightMargin;
		
		int lineAlignment = m_layoutAlign;
		

		// Init the formatter
		m_newLines = -1;
		// Formatter components change this object during the pass, so newline and alignment state
		// are reset before each pass, the alignment to the one the layout was built with. Margins
		// are not reset.
		m_align = m_layoutAlign;

		for (int i = 0 ; i < nmembers ; i++) {
			Component m = target.getComponent(i);
			if (m.isVisible()) {
				Dimension d = m.getPreferredSize();
				preferredWidth = Math.max(preferredWidth, d.width);

				// A row breaks when a component would overflow a non-empty row or a newline is
				// pending. The first component of a row is always placed, even if wider than the
				// line.
				if (x != 0 && x + d.width > lineMaxWidth || m_newLines >= 0) {
					x = d.width;
					y += m_vgap + rowh;
					
					if (m_newLines > 0) y += m_newLines * LINE_HEIGHT;
					m_newLines = -1;							
					rowh = d.height;
					start = i;
					// Alignment and margins are captured when a row starts. A formatter in mid-row
					// affects only the next row.
					lineAlignment = m_align;					
					lineLeftMargin = m_leftMargin;
					lineRightMargin = m_rightMargin;
					lineMaxWidth = maxwidth - lineLeftMargin - lineRightMargin;
				} else {
					if (x > 0) x += m_hgap;			
					x += d.width;
					rowh = Math.max(rowh, d.height);
				}
				
				
			} else {
			    // Invisible components are not laid out. Only Formatter ones act, by applying
			    // themselves to this layout.
			    if (m instanceof Formatter) ((Formatter)m).format(this);
			    // A formatter before any visible component on the row applies to that row at once.
			    // A pending newline here adds (n + 1) lines.
			    if (x == 0) {
					if (m_newLines > -1) {
						y += (m_newLines + 1) * LINE_HEIGHT;
						m_newLines = -1;
					}
			        lineAlignment = m_align;
					lineLeftMargin = m_leftMargin;
					lineRightMargin = m_rightMargin;
					lineMaxWidth = maxwidth - lineLeftMargin - lineRightMargin;					
			    }
			}
		}

		// Newlines still pending after the last component add height.
		if (m_newLines > -1) y += (m_newLines + 1) * LINE_HEIGHT;
		// Height is the top of the last row plus its height, the bottom inset and one vgap.
		Dimension result = new Dimension(preferredWidth, y + insets.bottom + m_vgap+rowh );
		return result;
	}

	/**
	 * Returns the minimum dimensions needed to layout the <i>visible</i>
	 * components contained in the specified target container.
	 * @param target the component which needs to be laid out 
	 * @return the minimum dimensions to lay out the
	 * subcomponents of the specified container
	 */
	public Dimension minimumLayoutSize(Container target) {
		// Minimum size is the same as the preferred size.
		return preferredLayoutSize(target);
	}

	/**
	 * width is the row's spare space. CENTER shifts by half of it and RIGHT by all of it. Example:
	 * spare 80 with CENTER moves the row 40 right.
	 */
	private void moveComponents(Container target, int x, int y, int width, int height,
							int rowStart, int rowEnd, int align) {
		switch (align) {
		case LEFT:
			break;
		case CENTER:
			x += width / 2;
			break;
		case RIGHT:
			x += width;
			break;
		}
		for (int i = rowStart ; i < rowEnd ; i++) {
			Component m = target.getComponent(i);
			if (m.isVisible()) {
				// Vertical placement reads the current size, so components must be sized first.
				// CENTER (1) is the middle case.
				switch (m_valign) {
				  case TOP:
				    m.setLocation(x, y);
				    break;
				  case CENTER:
				    m.setLocation(x, y + (height - m.getSize().height) / 2);
				    break;
				  case BOTTOM:
				    m.setLocation(x, y + height - m.getSize().height);
				    break;
				}
				x += m_hgap + m.getSize().width;
			}
		}
	}

	/**
	 * Lays out the container. This method actually reshapes the
	 * components in the specified container in order to satisfy the
	 * constraints of this layout.
	 * @param target the specified component being laid out.
	 */
	public void layoutContainer(Container target) {
		Insets insets = target.getInsets();
		int maxwidth = target.getSize().width - (insets.left + insets.right + m_hgap*2);
		int nmembers = target.getComponentCount();
		int x = 0, rowh = 0, start = 0;

		m_yPos = insets.top + m_vgap;
		int lineMaxWidth = maxwidth - m_leftMargin - m_rightMargin;
		int lineLeftMargin = m_leftMargin;
		int lineRightMargin = m_rightMargin;
		
		int lineAlignment = m_layoutAlign;
		
		// Init the formatter
		m_newLines = -1;
		m_align = m_layoutAlign;
        
		for (int i = 0 ; i < nmembers ; i++) {
			Component m = target.getComponent(i);
			if (m.isVisible()) {
				Dimension d = m.getPreferredSize();
				// The size is set here because moveComponents positions by getSize().
				m.setSize(d.width, d.height);

				if (x != 0 && x + d.width > lineMaxWidth || m_newLines >= 0) {
					// Components start to i - 1 form the finished row. They are placed before the
					// new row begins at i.
					moveComponents(target, insets.left + m_hgap + lineLeftMargin, m_yPos,
						lineMaxWidth - x, rowh, start, i, lineAlignment);
					x = d.width;
					m_yPos += m_vgap + rowh;
					
					if (m_newLines > 0) m_yPos += m_newLines * LINE_HEIGHT;
					m_newLines = -1;							
					rowh = d.height;
					start = i;
					lineAlignment = m_align;					
					lineLeftMargin = m_leftMargin;
					lineRightMargin = m_rightMargin;
					lineMaxWidth = maxwidth - lineLeftMargin - lineRightMargin;
				} else {
					if (x > 0) x += m_hgap;			
					x += d.width;
					rowh = Math.max(rowh, d.height);
				}
				
				
			} else {
				if (m instanceof Formatter) ((Formatter)m).format(this);
                if (x==0) {
					if (m_newLines > -1) {
						m_yPos += (m_newLines + 1) * LINE_HEIGHT;
						m_newLines = -1;
					}
			        lineAlignment = m_align;
					lineLeftMargin = m_leftMargin;
					lineRightMargin = m_rightMargin;
					lineMaxWidth = maxwidth - lineLeftMargin - lineRightMargin;					
			    }
                
			}
		
		}
		// The last row is never closed by a break, so it is placed here.
		moveComponents(target, insets.left + m_hgap + lineLeftMargin, m_yPos,
				 lineMaxWidth - x, rowh, start, nmembers, lineAlignment);
	}

	/**
	 * Returns the String representation of this layout's values.
	 * @return a string representation of this layout.
	 */
	public String toString() {
		String str = "";
		// An unknown alignment adds no align entry.
		switch (m_align) {
		  case LEFT:		str = ",align=left"; break;
		  case CENTER:	str = ",align=center"; break;
		  case RIGHT:		str = ",align=right"; break;
		}
		return getClass().getName() + "[hgap=" + m_hgap + ",vgap=" + m_vgap + str + "]";
	}
		
}
