package com.ibm.html;

class OrderedList extends List {
    private int m_count = 0;

  /**
   * Counts items so each li gets the next number.
   */
  public void tag_li(HTMLPanel panel) {
    m_count++;
    panel.addOrderedListItem(m_count);
  }
  
}
