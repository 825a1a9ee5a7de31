package com.ibm.smbgui;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Rectangle;
import java.awt.Toolkit;

import javax.swing.JDialog;
import javax.swing.JFrame;

/**
* Provides methods for a dialog to recognize if it is larger than the user's screen and adjust itself accordingly.
* It also makes it convenient to center a dialog on the screen.
* The methods for an SMBsmartDialog are the same as a JDialog
*
*/
public class SMBsmartDialog extends JDialog
{

  public SMBsmartDialog( JFrame frame, boolean modal )
  {
      super(frame,modal);
  }
    
  public SMBsmartDialog( JFrame frame, String title, boolean modal )
  {
      super(frame,title,modal);
  }
  
  /**
  * It is the intent of this method to set the size of a JDialog but if the size specified is larger than the screen resolution
  * it will set the size to be as large as the screen resolution will allow.
  * 
  * @param width The desired width of the JDialog.
  * @param height The desired height of the JDialog.
  */
  public void setSize(int width, int height)
  {
      // Clamps each side to the screen on its own. Example: 2000x500 on a 1280x1024 screen becomes
      // 1280x500.
      Dimension dim = Toolkit.getDefaultToolkit().getScreenSize();
      
      int ow = width;
      int oh = height;
      if ( ow > dim.width )
          ow = dim.width;
      if ( oh > dim.height )
          oh = dim.height;
          
      super.setSize(ow, oh);
  }
  
  
  /**
  * This method will move this dialog to the center of the screen.
  */
  public void centerOnScreen()
  {
      Dimension dim = Toolkit.getDefaultToolkit().getScreenSize();
      Rectangle rect = new Rectangle(0,0,dim.width,dim.height);
      
      // Centers within a rectangle at the origin that covers the whole screen.
      center(rect,this);
  }
  
  /**
  * Move the specified <code>Component</code> so it is centered within
  * this dialog.
  *
  * @param component Component to be centered within this dialog.
  */
  public void center(Component component)
  {
      // The dialog's bounds include its own position, so that position is added to the centering
      // offset.
      center(getBounds(),component);
  }
  
  /**
  * Move the specified <code>Component</code> so it is centered within
  * the specified <code>Rectangle</code>.
  *
  * @param rectangle Rectangle to center the component relative to
  * @param component Component to be centered within the rectangle.
  */
  public void center(Rectangle rectangle, Component component)
  {
      Dimension csize = component.getSize();
      // Example: a 1024-wide rectangle and a 300-wide component give xpos 362. A component larger
      // than the rectangle gets a negative offset and overhangs both sides.
      int xpos = ( rectangle.width - csize.width ) / 2;
      int ypos = ( rectangle.height - csize.height ) / 2;
      
      component.setLocation(xpos + rectangle.x, ypos + rectangle.y);
  }
}
