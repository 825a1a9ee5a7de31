/*
 * Label whose constructors pass their arguments to JLabel and then call one of two initialisers.
 * Both make the label non-opaque: the seven plain constructors use the small bold font, and the
 * text-bold-size constructor uses the caller's size and weight. A flag, off by default and changed
 * through setGetsTheFocus, decides what isFocusTraversable returns.
 */
package com.ibm.uc.gui.utility;

import javax.swing.Icon;
import javax.swing.JLabel;

public class UcJLabel extends JLabel {

  /**
   * False by default, so a label reports itself not focus-traversable unless setGetsTheFocus(true)
   * is called.
   */
  boolean bGetsTheFocus = false;

  public UcJLabel() {
    super();
    initComponent();
  }


  public UcJLabel(Icon image) {
    super(image);
    initComponent();
  }


  public UcJLabel(Icon image, int horizontalAlignment) {
    super(image, horizontalAlignment);
    initComponent();
  }


  public UcJLabel(String text) {
    super(text);
    initComponent();
  }


  public UcJLabel(String text, Icon icon, int horizontalAlignment) {
    super(text, icon, horizontalAlignment);
    initComponent();
  }


  public UcJLabel(String text, int horizontalAlignment) {
    super(text, horizontalAlignment);
    initComponent();
  }


  public UcJLabel(String text, boolean bold, int size) {
    super(text);
    initComponent(bold,size);
  }

  private void initComponent()
  {
    setFont( Resources.getFont( Resources.FONT_SMALL, true ) );
    // Setting bOpaque to false assures it will always take its background color
    // from the internal parent panels.
    setOpaque( false );
  }
  
  /**
   * The size goes straight into Resources.getFont in the slot where the other initialiser passes
   * FONT_SMALL.
   */
  private void initComponent(boolean bold, int size)
  {
  	setFont( Resources.getFont( size, bold ) );
  	setOpaque( false );
  }

  public boolean isFocusTraversable()
  {
    return this.bGetsTheFocus;
  }


  public void setGetsTheFocus( boolean getsFocus )
  {
    this.bGetsTheFocus = getsFocus;
  }



}
