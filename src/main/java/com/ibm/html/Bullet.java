/*
 * Swing component that draws one list bullet of a given pixel size and style code, padded by
 * shared margins. The constructor fixes size and style, the size methods add the margins, and
 * paint picks the shape by comparing the style to the constants.
 */
package com.ibm.html;

import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Insets;

import javax.swing.JComponent;

public class Bullet extends javax.swing.JComponent
                    implements Cloneable {
   //--------------------------
   //------- All Bullets ------
   //--------------------------

	public static Insets INSETS = new Insets(1, 1, 1, 4);
   
   /**
    * Style codes that paint compares against with ==.
    */
   public static int FILLED_CIRCLE 	 = 0;
   public static int CIRCLE 	 		 = 1;
   public static int FILLED_RECTANGLE = 2;
   public static int RECTANGLE 		 = 4;
   public static int THREED_RECTANGLE = 5;
   public static int ROUND_RECTANGLE  = 6;
   public static int FILLED_TRIANGLE  = 7;
   public static int TRIANGLE			    = 8;
      
   //--------------------------
	//------- One Bullet -------
   //--------------------------
	private int    m_size;
	private int	   m_style;

	/**
	 * Size is the side of the square box the shape fills.
	 */
	public Bullet(int size, int style) {
		m_size  = size;
		m_style = style;
  }

   public Dimension getPreferredSize() {
      return new Dimension(m_size+INSETS.left+INSETS.right, m_size+INSETS.top+INSETS.bottom);
   }
   
   /**
    * Equal to the preferred size, so layout need not shrink the glyph.
    */
   public Dimension getMinimumSize() {
      return getPreferredSize();
   }
   
	public Object clone() {
		return new Bullet(m_size, m_style);
   }
   
   //------------------
   //------ Draw ------
   //------------------      
	public void paint(Graphics g) {
		int[] xPoints;
		int[] yPoints;
		
		if (m_style == FILLED_CIRCLE) {
			g.fillOval(INSETS.left, INSETS.top, m_size, m_size);
		} else if (m_style == CIRCLE) {
			g.drawOval(INSETS.left, INSETS.top, m_size, m_size);
		} else if (m_style == FILLED_RECTANGLE) {
			g.fillRect(INSETS.left, INSETS.top, m_size, m_size);
		} else if (m_style == RECTANGLE) {
			g.drawRect(INSETS.left, INSETS.top, m_size, m_size);
		} else if (m_style == THREED_RECTANGLE) {
			g.fill3DRect(INSETS.left, INSETS.top, m_size, m_size, true);
		} else if (m_style == ROUND_RECTANGLE) {
			// Corner arcs are a quarter of the size, by integer division: size 8 gives 2.
			g.fillRoundRect(INSETS.left, INSETS.top, m_size, m_size, m_size/4, m_size/4);
		} else if (m_style == FILLED_TRIANGLE) {
			// Triangle pointing right: for size 8 the vertices are (1,1), (1,9) and (9,5).
			xPoints = new int[] {INSETS.left, INSETS.left, INSETS.left+m_size};
			yPoints = new int[] {INSETS.top,  INSETS.top+m_size, INSETS.top+(m_size/2)};
			g.fillPolygon(xPoints, yPoints, 3);
		} else if (m_style == TRIANGLE) {
			xPoints = new int[] {INSETS.left, INSETS.left, INSETS.left+m_size};
			yPoints = new int[] {INSETS.top,  INSETS.top+m_size, INSETS.top+(m_size/2)};
			g.drawPolygon(xPoints, yPoints, 3);
		}
	}
}
