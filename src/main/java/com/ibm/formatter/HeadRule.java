package com.ibm.formatter;

import java.awt.Container;
import java.awt.Dimension;
import java.awt.Graphics;

import javax.swing.JComponent;

/**
A simple headrule that looks like a slightly inset &lt;hr&gt;.
*/
public class HeadRule extends JComponent {
    private int m_height = 8;
    private int m_margin = 8;
    

    /**
    The preferred width is the width of the parent minus 2X the height.
    If there is no parent, it defaults to 1.
    */
    public Dimension getPreferredSize() {
        
      Container c = getParent();
      if (c == null) {
          // Width 1 keeps the size positive before the rule is added to a container.
          return new Dimension(1,m_height);
      } else {
          // Width follows the parent. Example: a 400-pixel parent with height 8 gives 384.
          return new Dimension(c.getSize().width - 2 * m_height,m_height);
      }
          
    }

    /**
    The minimum size of the rule is its getPreferredSize().
    */
    public Dimension getMinimumSize() {
        return getPreferredSize();
    }

    /**
    Paints a horizontal line at half of <i>m_height</i>, starting
     <i>m_margin</i> pixels from the left.
    */
    public void paint(Graphics g) {
        // The line ends at width - 2 * margin, so the right inset is twice the left. Example:
        // width 384 draws from 8 to 368.
        g.drawLine(m_margin,m_height / 2, getSize().width - m_margin * 2,m_height / 2);
    }
}
