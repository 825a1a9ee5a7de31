/*
 * On release of any mouse button, gives the owning HotImageComponent keyboard focus before
 * generating its action event.
 */
package com.ibm.formatter;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

final class HotImageComponentMouseListener extends MouseAdapter {
  final HotImageComponent owner;
  HotImageComponentMouseListener (HotImageComponent owner){
    this.owner = owner;
  }
  public void mouseReleased(MouseEvent e) {
    owner.requestFocus();
    owner.genActionEvent();
  }
}
