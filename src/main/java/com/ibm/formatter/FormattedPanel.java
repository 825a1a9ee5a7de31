package com.ibm.formatter;

import java.awt.Color;
import java.awt.Font;
import java.awt.Insets;
import java.util.StringTokenizer;

import javax.swing.JPanel;

/**
Before using this panel, add it to a scroll pane.
<p>
 The {@link com.ibm.formatter.FormattedPanel#add(String) add(String)} method splits the text by whitespace and adds as a set
 of individual {@link com.ibm.formatter.TightLabel TightLabel} objects. This guarantees that
it wraps like text rather than layed out like a user interface.
<p>
The panel is laid out by a {@link com.ibm.formatter.FormattedLayout FormattedLayout}.
@see com.ibm.formatter.FormattedLayout
@see com.ibm.formatter.TightLabel
@see com.ibm.formatter.FormattedScrollPane
*/
public class FormattedPanel extends JPanel {
  /**
   * Panels share this Insets object until setInsets replaces it, so changing its fields affects
   * each of those panels.
   */
  public static Insets INSETS = new Insets(20,0,20,0);
  public static Font DEFAULT_FONT = new Font("TimesRoman", Font.PLAIN, 18);
  private Insets m_insets = INSETS;
  /**
   * 0 means unset. FormattedLayout then uses the panel's current width.
   */
  private int m_preferredWidth = 0;
   /** Constructor for the Formatted Panel.
   */
  public FormattedPanel() {
      super();
      setFont(DEFAULT_FONT);
      // FormattedLayout.preferredLayoutSize casts its target to FormattedPanel, so this layout
      // must only manage panels of this class.
      setLayout(new FormattedLayout());
  }

   /** Sets the width that this panel prefers to fill.  When loaded into a scroll pane,
   it should be set large enough so that it does not make the scroll pane horizontally
   scrollable.
   @param width the size in pixels.
   */
  public void setPreferredWidth(int width) {
    m_preferredWidth = width;
  }

   /** Retrieves the width that this panel prefers to fill.
   @see #setPreferredWidth(int)
   */
  public int getPreferredWidth() {
    return m_preferredWidth;
  }
  /**
   * Returned in place of insets from a border. FormattedLayout uses them for the top, bottom and
   * side offsets.
   */
  public Insets getInsets() {
    return m_insets;
  }
  public void setInsets(Insets insets) {
    m_insets = insets;
  }
  
   /** A convenience method for adding strings to the panel. A string passed into one of these
   flavors ends up one or more individual
   {@link com.ibm.formatter.TightLabel TightLabel} objects.
   
   It is done this way to allow for this panel and the FormattedLayout to support wrapping.
   @param text The string to add.
   @see #add(String,Font)
   @see #add(String,Font,Color)
   @see com.ibm.formatter.TightLabel TightLabel
   */
  public void add(String text) {
      // The labels get the panel's font and color at the time of the call.
      add(text,getFont(),getForeground());
  }

   /** A convenience method for adding strings to the panel. This version lets the font to be
   added.
   A string passed into one of these flavors ends up one or more individual
   {@link com.ibm.formatter.TightLabel TightLabel} objects.

   It is done this way to allow for this panel and the FormattedLayout to support wrapping.
   @param text The string to add.
   @param font the font to set the string.
   @see #add(String,Font,Color)
   @see com.ibm.formatter.TightLabel TightLabel
   */
  public void add(String text,Font font) {
      add(text,font,getForeground());
  }

   /** A convenience method for adding strings to the panel. This version lets the font
   and color to be added.
   A string passed into one of these flavors ends up one or more individual
   {@link com.ibm.formatter.TightLabel TightLabel} objects.

   It is done this way to allow for this panel and the FormattedLayout to support wrapping.
   @param text The string to add.
   @param font the font to set the string.
   @param color the color to set the string.
   @see #add(String,Font)
   @see com.ibm.formatter.TightLabel TightLabel
   */
  public void add(String text,Font font,Color color) {
      // StringTokenizer splits on whitespace, and each word becomes its own label so the layout
      // can wrap between words. Text that is empty or only whitespace adds no labels, and the
      // original spacing is not kept.
      StringTokenizer words = new StringTokenizer(text);
      while (words.hasMoreTokens()) {
          TightLabel label = new TightLabel(words.nextToken(),font);
          label.setFont(font);
          label.setForeground(color);
          add(label);
      }
  }

   /** Convenience method for setting the base font to no bolding or bolding. Has no effect on existing labels.
   @param bold a boolean, <code>true</code> for a bolded font, <code>false</code> for a non-bolded font.
   @see #setItalicFont(boolean)
   @see #setPreferredWidth(int)
   @see #setInsets(Insets)
   */
  public void setBoldFont(boolean bold) {
      // FontDelta keeps the current italic state, so only bold changes.
      FontDelta fd = new FontDelta(getFont());
      fd.setBold(bold);
      setFont(fd.getFont());
  }
   /** Convenience method for setting the base font to slanted or non-slanted. Has no effect on existing labels.
   @param italic a boolean, <code>true</code> for a slanted font, <code>false</code> for an upright font.
   @see #setBoldFont(boolean)
   @see #setPreferredWidth(int)
   @see #setInsets(Insets)
   */
  public void setItalicFont(boolean italic) {
      // FontDelta keeps the current bold state, so only italic changes.
      FontDelta fd = new FontDelta(getFont());
      fd.setItalic(italic);
      setFont(fd.getFont());
  }

}
