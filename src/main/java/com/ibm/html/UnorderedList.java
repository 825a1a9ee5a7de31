/*
 * Bullet list: every li passes the same stored bullet code to the panel.
 */
package com.ibm.html;

class UnorderedList extends List {

  private int m_bullet;
 
  public UnorderedList(int bullet) {
    super();
    m_bullet = bullet;
  }

  public void tag_li(HTMLPanel panel) {
    panel.addUnorderedListItem(m_bullet);
  }
}
