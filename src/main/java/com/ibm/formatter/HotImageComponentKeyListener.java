/*
 * Turns an Enter key press on its HotImageComponent into that component's action event; other keys
 * are ignored.
 */
package com.ibm.formatter;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

final class HotImageComponentKeyListener extends KeyAdapter {
  final HotImageComponent owner;
  HotImageComponentKeyListener (HotImageComponent owner) {
    this.owner = owner;
  }
  public void keyPressed(KeyEvent evt) {
    if (evt.getKeyCode() == KeyEvent.VK_ENTER) {
      owner.genActionEvent();
    }
  }
}
