/*
 * Paints one line of text in a component sized to the font metrics, with an optional underline.
 * The base size is the text width plus one space width by ascent plus descent. addNotify and
 * setFont recompute it in full, while setText recomputes it only when a font is set.
 * getPreferredSize multiplies each dimension by the border-space factors, and paint centres the
 * text inside that larger area.
 */
package com.ibm.formatter;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.util.Hashtable;

import javax.swing.JComponent;

public class TightLabel extends JComponent
{
    private static Hashtable fmCache = new Hashtable();
    private String m_text;
    /**
     * Asks the given label for the metrics of the given font.
     */
    public static FontMetrics getFM(TightLabel tightLabel, Font labelFont) {
        return tightLabel.getFontMetrics(labelFont);
    }
	private Dimension	m_preferredSize = new java.awt.Dimension(0, 0);
	protected int	m_height = 0;
	private	boolean	m_underlined = false;
	private int		m_spaceWidth = 0;
	/**
	 * Multipliers rather than added pixels, so the default of 1 keeps the preferred size equal to
	 * the text size.
	 */
	private	int		m_xSpace = 1;
	private	int		m_ySpace = 1;
        
	public TightLabel(String labeltext, Font labelFont)
	{
		m_text = labeltext;
		// Calls super.setFont rather than this class's setFont, so every size stays 0 until
		// addNotify or setFont runs.
		super.setFont(labelFont);
	}	
	public TightLabel(String labeltext)
	{
		this(labeltext, null);
	}
	/**
	 * For example, a 50x12 text with factors (2,1) reports 100x12. The change shows at the next
	 * getPreferredSize.
	 */
	public void setBorderSpace(int xSpace, int ySpace)
	{
		m_xSpace = xSpace;
		m_ySpace = ySpace;
	}
	public void setUnderlined(boolean draw)
	{
		if (m_underlined != draw)
		{
			m_underlined = draw;
			repaint();
		}
	}
	public synchronized void addNotify()
	{
		super.addNotify();
		FontMetrics fm = getFM(this, getFont());
		m_height = fm.getAscent();
		m_spaceWidth = fm.stringWidth(" ");
		m_preferredSize = new Dimension(fm.stringWidth(m_text) + m_spaceWidth, 
			m_height + fm.getDescent());
	}
	public String getText()
	{
		return m_text;
	}
	public void setText(String newText)
	{
		m_text = newText;
		Font f = getFont();
		if (f != null)
		{
			// m_height keeps the ascent from the last addNotify or setFont, so only the width and
			// descent come from this font.
			FontMetrics fm = getFM(this, f);
			m_spaceWidth = fm.stringWidth(" ");
			m_preferredSize = new Dimension(fm.stringWidth(m_text) + m_spaceWidth, 
				m_height + fm.getDescent());
		}
	}
	public void setFont(Font theFont)
	{
		super.setFont(theFont);
		FontMetrics fm = getFM(this, theFont);
		m_height = fm.getAscent();
		m_spaceWidth = fm.stringWidth(" ");
		m_preferredSize = new Dimension(fm.stringWidth(m_text) + m_spaceWidth, 
			m_height + fm.getDescent());
	}
	public synchronized Dimension getPreferredSize()
	{
		return new Dimension(m_preferredSize.width * m_xSpace, 
			m_preferredSize.height * m_ySpace);
	}
	public Dimension getMinimumSize()
	{
		return getPreferredSize();
	}
	public void paint(Graphics g)
	{
		g.setFont(getFont());
		g.setColor(getForeground());
		// With 100x12 reported and 50x12 text, leftSpace is 25 and topSpace is 0.
		int	topSpace = (getPreferredSize().height - m_preferredSize.height) / 2;
		int	leftSpace = (getPreferredSize().width - m_preferredSize.width) / 2;
		// Half a space width is added on the left, so the extra space is split across both sides
		// of the text.
		g.drawString(m_text, 0 + m_spaceWidth / 2 + leftSpace, m_height + topSpace);
		if (m_underlined)
		{
			// The underline runs 2 pixels below the baseline, from x=0 across the unscaled text
			// width.
			g.drawLine(0, m_height + 2 + topSpace, m_preferredSize.width, 
				m_height + 2 + topSpace);
		}
		paintBorder(g);
	}
	public void setForeground(Color foreground)
	{
		// Repaints only on a real change; a null colour throws NullPointerException here.
		if (!foreground.equals(getForeground()))
		{
			super.setForeground(foreground);
			repaint();
		}
	}
	public void setBackground(Color background)
	{
		if (!background.equals(getBackground()))
		{
			super.setBackground(background);
			repaint();
		}
	}
}
