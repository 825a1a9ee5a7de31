/*
 * List whose four constructors forward their model, array or Vector arguments to JList, then set
 * the background to the window colour from SMBColor.
 */
package com.ibm.uc.gui.utility;

import java.util.Vector;

import javax.swing.JList;
import javax.swing.ListModel;

public class UcJList extends JList {


  public UcJList()
  {
    super();
    setBackground( SMBColor.getWindowColor() );
  }


  public UcJList(ListModel dataModel)
  {
    super(dataModel);
    setBackground( SMBColor.getWindowColor() );
  }


  public UcJList(Object[] listData)
  {
    super(listData);
    setBackground( SMBColor.getWindowColor() );
  }


  public UcJList(Vector listData)
  {
    super(listData);
    setBackground( SMBColor.getWindowColor() );
  }


}
