package com.ibm.formatter;

public class Alignment extends Formatter {
  private int m_alignment;

   /** Used to change the alignment of the formatted panel.
   @see com.ibm.formatter.FormattedLayout FormattedLayout
   @see com.ibm.formatter.FormattedPanel FormattedPanel
   */
   public Alignment(int alignment) {
     m_alignment = alignment;
   }
  /**
   * Applies to the next line the layout starts, or to the current line if nothing has been placed
   * on it yet.
   */
  public void format(Formattable container) {
    container.setAlignment(m_alignment);
  }
}
