/*
 * Check box whose eight constructors each forward their arguments to JCheckBox and then set the
 * background to the window colour from SMBColor. Because the colour is set after the super call,
 * it replaces whatever background JCheckBox set up during construction.
 */
package com.ibm.uc.gui.utility;

import javax.swing.Action;
import javax.swing.Icon;
import javax.swing.JCheckBox;

public class UcJCheckBox extends JCheckBox {


  public UcJCheckBox()
  {
    super();
    setBackground( SMBColor.getWindowColor() );
  }


  public UcJCheckBox(Action action)
  {
    super(action);
    setBackground( SMBColor.getWindowColor() );
  }


  public UcJCheckBox(Icon icon)
  {
    super(icon);
    setBackground( SMBColor.getWindowColor() );
  }


  /**
   * The selected argument only sets the starting check state; the colouring is the same as in
   * every other constructor.
   */
  public UcJCheckBox(Icon icon, boolean selected)
  {
    super(icon, selected);
    setBackground( SMBColor.getWindowColor() );
  }


  public UcJCheckBox(String text)
  {
    super(text);
    setBackground( SMBColor.getWindowColor() );
  }


  public UcJCheckBox(String text, boolean selected)
  {
    super(text, selected);
    setBackground( SMBColor.getWindowColor() );
  }


  public UcJCheckBox(String text, Icon icon)
  {
    super(text, icon);
    setBackground( SMBColor.getWindowColor() );
  }


  public UcJCheckBox(String text, Icon icon, boolean selected)
  {
    super(text, icon, selected);
    setBackground( SMBColor.getWindowColor() );
  }

}
