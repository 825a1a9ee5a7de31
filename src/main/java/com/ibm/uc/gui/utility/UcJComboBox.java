/*
 * Combo box whose four constructors forward their model or item arguments to JComboBox, then set
 * the background to the window colour from SMBColor.
 */
package com.ibm.uc.gui.utility;

import java.util.Vector;

import javax.swing.ComboBoxModel;
import javax.swing.JComboBox;

public class UcJComboBox extends JComboBox {


  public UcJComboBox()
  {
    super();
    setBackground( SMBColor.getWindowColor() );
  }


  public UcJComboBox(ComboBoxModel aModel)
  {
    super(aModel);
    setBackground( SMBColor.getWindowColor() );
  }


  public UcJComboBox(Object items[])
  {
    super(items);
    setBackground( SMBColor.getWindowColor() );
  }


  public UcJComboBox(Vector items)
  {
    super(items);
    setBackground( SMBColor.getWindowColor() );
  }


}
