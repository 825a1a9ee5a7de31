package com.ibm.util;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Toolkit;

/**
 * This class contains static methods useful for positioning the new client
 * windows.  The <center> methods will automatically center the given component
 * around itself or any other component (owner of this component or the
 * primary frame are good choices).
 * 
 */
public class WindowLocator {

  /**
   * This method will guarantee that the component is sized to fit on
   * the screen.
   */
  public static void fitToScreen (Component comp, int desiredWidth, int desiredHeight) {
    //Check the size
    Dimension screen = Toolkit.getDefaultToolkit().getScreenSize();
    // Only shrinks: a 1200x900 request on a 1024x768 screen becomes 1024x768, while smaller
    // requests are kept as given.
    int width = desiredWidth;
    int height = desiredHeight;
    if (width > screen.width)
      width = screen.width;
    if (height > screen.height)
      height = screen.height;
      
    comp.setSize (width, height);
  }
  
  /**
   * This will call fitToScreen (comp, currentSize.width, currentSize.height)
   */
  public static void fitToScreen (Component comp) {
    fitToScreen (comp, comp.getSize().width, comp.getSize().height);
  }
  
  /**
   * This method will insure that the component is sized to fit on the
   * screen.
   */
  public static void forceOntoScreen (Component comp) {
    fitToScreen (comp);
    //Work out how far the window lies outside the screen.
    Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
    int i, newX, newY;
    Rectangle compBounds = comp.getBounds();
    newX = compBounds.x;
    newY = compBounds.y;
    if (compBounds.x < 0)
      newX = 0;
    else if ((compBounds.x+compBounds.width) > screenSize.width)
      newX = screenSize.width - compBounds.width;
    if (compBounds.y < 0)
      newY = 0;
    else if ((compBounds.y+compBounds.height) > screenSize.height)
      newY = screenSize.height - compBounds.height;
    comp.setLocation (newX, newY);
  }
  
  
  /**
   * This method will center the given component on the screen
   */
  public static void center (Component innerComp) {
    //Get the screen size
    Dimension screen = Toolkit.getDefaultToolkit().getScreenSize();
    Rectangle bounds = new Rectangle (0, 0, screen.width, screen.height);
    center (bounds, innerComp);
  }

  /**
   * This method will position the given component (innerComp) so that it
   * appears centered around the given owner (outerComp).
   */
  public static void center (Component outerComp, Component innerComp) {
    // A missing or hidden owner falls back to centering on the screen.
    if ((outerComp == null) || (!outerComp.isVisible()))
      center (innerComp);
    else
      center (outerComp.getBounds(), innerComp);
  }
  
  /**
   * This method will position the given component (innerComp) so that it
   * appears centered around the given Rectangle (bounds).
   */
  public static void center (Rectangle bounds, Component innerComp) {
    Dimension compSize = innerComp.getSize();
    // Example: a 400x300 component in 1024x768 bounds at (0,0) goes to (312,234). A component
    // larger than the bounds gets a negative offset and starts left of or above them.
    int xPos = (bounds.width  - compSize.width ) / 2;
    int yPos = (bounds.height - compSize.height) / 2;
    // Move the window
    innerComp.setLocation (xPos + bounds.x, yPos + bounds.y);
  }
  
  /**
   * Moves the child relative to the parent...
   * This assumes that the child (frame) was made with (0, 0) as its
   * location
   */
  public static void moveComponent (Component parent, Component child, int xOffset, int yOffset) {
	// Offsets are added to the parent's getLocation, which is relative to the parent's own
	// container; for a top-level window that is the screen.
	moveComponent (child, parent.getLocation(), xOffset, yOffset);
  }

  public static void moveComponent (Component child, Point location, int xOffset, int yOffset) {
	child.setLocation (xOffset + location.x, yOffset + location.y);
  }

}
