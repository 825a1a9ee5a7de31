/*
 * A JFrame that limits any requested size to the screen size and can place itself or another
 * component at the centre of a rectangle, either the whole screen or this frame's own bounds.
 */
package com.ibm.ucgui;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Rectangle;
import java.awt.Toolkit;

import javax.swing.JFrame;

public class SmartFrame extends JFrame
{
    public SmartFrame()
    {
        super();
    }

    public SmartFrame(String title)
    {
        super(title);
    }

    /**
     * Each dimension is capped on its own, so on a 1920x1080 screen a request for 3000x500 becomes
     * 1920x500.
     */
    public void setSize( int desiredWidth, int desiredHeight )
    {
        Dimension screen    = Toolkit.getDefaultToolkit().getScreenSize();
        int       width     = desiredWidth;
        int       height    = desiredHeight;

        if ( width > screen.width )
        {
            width   = screen.width;
        }
        if ( height > screen.height )
        {
            height  = screen.height;
        }
        super.setSize( width, height );
    }

    public void centerOnScreen()
    {
        Dimension screen    = Toolkit.getDefaultToolkit().getScreenSize();
        Rectangle bounds    = new Rectangle( 0, 0, screen.width, screen.height );
        center( bounds, this );
    }

    public void center( Component comp )
    {
        // getBounds gives this frame's screen position and size, so this centres another window
        // over this frame.
        center(getBounds(),comp);
    }

    public void center( Rectangle bounds, Component comp )
    {
        Dimension compSize  = comp.getSize();
        // If the component is larger than the bounds, the offset is negative and the component
        // overhangs both sides equally.
        int xPos = (bounds.width-compSize.width) / 2;
        int yPos = (bounds.height-compSize.height) / 2;
        comp.setLocation( xPos + bounds.x, yPos + bounds.y );
    }
}
