/*
 * Swing button whose six constructors each pass their arguments to JButton and then apply the menu
 * colour from SMBColor as background and the smaller, non-bold font from Resources. Whether it
 * reports itself focus-traversable comes from a flag that only the action-and-flag constructor can
 * change.
 */
package com.ibm.uc.gui.utility;

import javax.swing.Action;
import javax.swing.Icon;
import javax.swing.JButton;

public class UcJButton extends JButton {

  /**
   * Defaults to true, so only buttons built with an explicit false differ.
   */
  boolean bGetFocus = true;

  public UcJButton() {
    super();
    setBackground( SMBColor.getMenuColor() );
    setFont( Resources.getFont( Resources.FONT_SMALLER, false ) );
  }


  public UcJButton(Action action) {
    super(action);
    setBackground( SMBColor.getMenuColor() );
    setFont( Resources.getFont( Resources.FONT_SMALLER, false ) );
  }

  public UcJButton(Action action, boolean bGetsFocus) {
    super(action);
    setBackground( SMBColor.getMenuColor() );
    setFont( Resources.getFont( Resources.FONT_SMALLER, false ) );
    bGetFocus = bGetsFocus;
  }


  public UcJButton(Icon icon) {
    super(icon);
    setBackground( SMBColor.getMenuColor() );
    setFont( Resources.getFont( Resources.FONT_SMALLER, false ) );
  }


  public UcJButton(String text) {
    super(text);
    setBackground( SMBColor.getMenuColor() );
    setFont( Resources.getFont( Resources.FONT_SMALLER, false ) );
  }


  public UcJButton(String text, Icon icon) {
    super(text, icon);
    setBackground( SMBColor.getMenuColor() );
    setFont( Resources.getFont( Resources.FONT_SMALLER, false ) );
  }

  /**
   * Answers with the stored flag instead of the inherited result.
   */
  public boolean isFocusTraversable()
  {
    return this.bGetFocus;
  }


}
