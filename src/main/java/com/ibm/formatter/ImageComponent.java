package com.ibm.formatter;

import com.ibm.util.Log;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.MediaTracker;
import java.awt.Toolkit;
import java.net.URL;

import javax.swing.JComponent;

/**
 * ImageComponent is a Component which displays an Image.
 */
public class ImageComponent extends JComponent
{
	private Color m_borderColor = Color.blue;
	private boolean m_border = false;
	
	/**
	* The image of this ImageComponent.
	*
	* @see #ImageComponent
	*/     
	protected Image m_image;

	
	/**
    * Creates the component with the Image loaded from a URL.
    *
    * @param url The location of the Image.
    */
	public ImageComponent(URL url)
	{
		// The constructor blocks until the image loads or fails, so the size is known before the
		// first layout.
		MediaTracker track = new MediaTracker(this);
	
		// get the image
		m_image = Toolkit.getDefaultToolkit().getImage(url);
		
		track.addImage(m_image, 0);
		
		try {
			track.waitForID(0);
			if (track.isErrorID(0)) {
				Log.put(new StringBuffer("ImageCanvas:  error loading image ").append(url).toString());
			}
		} catch (Exception e) {
			// Interruption or load errors are only logged. If the size is still unknown,
			// Image.getWidth and getHeight return -1.
			Log.put(new StringBuffer("ImageCanvas:  exception ").append(e.getMessage()).toString());
		}
	}
		
	public void setBorder(boolean border) { m_border = border; }
	public void setBorderColor(Color bc) { m_borderColor = bc; }

	/**
	* The preferred size is the size of the image.
	* 
	* @return size of the ImageComponent
	*/		
	public synchronized Dimension getPreferredSize()
	{
		// Synchronized; the size comes straight from the image.
		return new Dimension(m_image.getWidth(this), m_image.getHeight(this));
	}
	
	/**
	* The minimum size is always the same as the preferred size.
	*
	* @return size of the ImageComponent
	*/		
	public Dimension getMinimumSize() {
		return getPreferredSize();		
	}
	
   /**
    * Paints directly without clearing the background first.
    */
   public void update(Graphics g) {
      paint(g);
   }

	/**
	* Paints the ImageComponent by copying the Image that backs it.
	*/	
	public void paint(Graphics g)
	{
		g.drawImage(m_image, 0, 0, this);
		if (m_border) {
		    g.setColor(m_borderColor);
		    // Two nested rectangles draw a border two pixels thick, inside the image bounds.
		    g.drawRect(0, 0, m_image.getWidth(this) - 1, m_image.getHeight(this) - 1);
		    g.drawRect(1, 1, m_image.getWidth(this) - 3, m_image.getHeight(this) - 3);			    
		}
	}
}
