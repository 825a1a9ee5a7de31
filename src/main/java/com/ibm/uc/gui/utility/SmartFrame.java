package com.ibm.uc.gui.utility;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Rectangle;
import java.awt.Toolkit;

import javax.swing.JFrame;

/**
 * A SmartFrame is a JFrame that has some additional functionality.
 */
public class SmartFrame extends JFrame {

  public SmartFrame() {
    super();
  }


  public SmartFrame(String title) {
    super(title);
  }


  /**
   * Sets the size of the frame, and ensures that none of the measurements
   * of this frame go larger than (carefully resize to) what the screen
   * can supply.
   * @param desiredWidth The desired width of the frame to set.
   * @param desiredHeight The desired height of the frame to set.
   */
  public void setSize(int desiredWidth, int desiredHeight) {
    // Each dimension is clamped on its own. Sizes within the screen, including zero or negative
    // ones, pass through unchanged.
    Dimension screen = Toolkit.getDefaultToolkit().getScreenSize();
    int width = desiredWidth;
    int height = desiredHeight;

    if (width > screen.width) {
      width = screen.width;
    }
    if (height > screen.height) {
      height = screen.height;
    }

    super.setSize(width, height);
  }


  public void centerOnScreen() {
    // Center this frame over the screen.
    Dimension screen = Toolkit.getDefaultToolkit().getScreenSize();
    Rectangle bounds = new Rectangle(0, 0, screen.width, screen.height);
    // The area centred in is the default screen's full size, starting at (0, 0).
    center(bounds, this);
  }


  public void center(Component comp) {
    // Centres comp over this frame's own bounds, for example a dialog over its parent frame.
    center(getBounds(), comp);
  }


  /**
   * Centers the given component within the given bounds.
   */
  public void center(Rectangle bounds, Component comp) {
    Dimension compSize  = comp.getSize();
    // Bounds 800 wide and a component 200 wide give an offset of 300. A component wider than the
    // bounds gets a negative offset and overhangs both sides equally.
    int xPos = (bounds.width  - compSize.width)  / 2;
    int yPos = (bounds.height - compSize.height) / 2;
    comp.setLocation(xPos + bounds.x, yPos + bounds.y);
  }


}
