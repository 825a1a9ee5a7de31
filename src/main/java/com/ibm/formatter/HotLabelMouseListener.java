/*
 * Any mouse button release on the owning HotLabel generates its action event, without requesting
 * focus.
 */
package com.ibm.formatter;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

final class HotLabelMouseListener extends MouseAdapter {
  final HotLabel owner;
  HotLabelMouseListener (HotLabel owner) { this.owner = owner; }
  public void mouseReleased(MouseEvent e) { owner.genActionEvent(); }
}
