package com.ibm.ucgui;

import java.awt.Graphics;

/**
 * Nominal class which packages geometrical drawing routines used by
 * the larger widgets of this package.
 */
public class Draftsman {

  Graphics m_graphics;

  /**
   * Nominal constructor
   *
   * The constructor takes a Graphics context so
   * that it is able to track and store it.
   */
  public Draftsman(Graphics g) {
    m_graphics = g;
  }


  /**
   * Routine to draw a dotted rectangle at given location and size.
   */
   public void drawDottedRect( int left,int top,int width,int height ) {
    int     hLength = width,
	         vHeight = height;

    for( int i=left;i < left+hLength;i+=4 ) {
      m_graphics.drawLine( i,top,i+2,top );
    }

    for( int i=left;i < left+hLength;i+=4 ) {
      m_graphics.drawLine( i,top+vHeight,i+2,top+vHeight );
    }

    for( int i=top;i < top+vHeight;i+=4 ) {
      m_graphics.drawLine( left,i,left,i+2 );
    }

    for( int i=top;i < top+vHeight;i+=4 ) {
      m_graphics.drawLine( left+width,i,left+width,i+2 );
    }
  }
}
