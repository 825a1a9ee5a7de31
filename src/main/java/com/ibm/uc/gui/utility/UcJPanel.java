/*
 * Panel that sets its background to the window colour from SMBColor and keeps a flag, true by
 * default, returned by isFocusTransversable.
 */
package com.ibm.uc.gui.utility;

import java.awt.LayoutManager;

import javax.swing.JPanel;

public class UcJPanel extends JPanel {

  boolean bGetsTheFocus = true;


  public UcJPanel() {
    super();
    setBackground( SMBColor.getWindowColor() );
  }


  /**
   * Calls the no-argument super constructor, then replaces the panel's default layout with the
   * given one.
   */
  public UcJPanel(LayoutManager layout)
  {
    super();
    setBackground( SMBColor.getWindowColor() );
    setLayout ( layout );
  }


  public boolean isFocusTransversable()
  {
    return this.bGetsTheFocus;
  }


  public void setGetsTheFocus( boolean getsFocus )
  {
    this.bGetsTheFocus = getsFocus;
  }



}
