/*
 * Generates the owning HotLabel's action event on Enter and consumes that key event; other keys
 * pass untouched.
 */
package com.ibm.formatter;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

final class HotLabelKeyListener extends KeyAdapter {
  final HotLabel owner;
  HotLabelKeyListener (HotLabel owner) { this.owner = owner; }
  public void keyPressed(KeyEvent evt) {
    if (evt.getKeyCode() == KeyEvent.VK_ENTER) {
      owner.genActionEvent();
      evt.consume();
    }
  }
}
