package com.ibm.uc.gui.utility;

import com.ibm.uc.log.UCLog;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.net.URL;
import java.util.logging.Logger;

import javax.accessibility.Accessible;
import javax.accessibility.AccessibleContext;
import javax.swing.ImageIcon;
import javax.swing.JComponent;

/**
 * Component that requires an image
 *
 */

public class ImageComponent
	extends JComponent
	implements Accessible
{

	private Color m_borderColor = Color.blue;
	private boolean m_border = false;
	protected ImageIcon m_image;
	private Logger logger = UCLog.logger;
	private String sImageDescription = null;

	/**
	 * Construction
	 * @param url  url to component image
	 */
	public ImageComponent(URL url)
	{
		m_image = new ImageIcon(url);
	}
	
	public ImageComponent(URL url, String description)
	{
		m_image = new ImageIcon(url, description);
		sImageDescription = description;
	}

	/**
	 * Set image border state
	 * @param border  true for border
	 */
	public void setBorder(boolean border)
	{
		m_border = border;
	}

	/**
	 * Set the border color
	 * @param c  Border color
	 */
	public void setBorderColor(Color c)
	{
		m_borderColor = c;
	}

	/**
	 * Get preferred size
	 * @return Preferred size for this component
	 */
	public synchronized Dimension getPreferredSize()
	{
		// Image.getWidth/getHeight return -1 while the size is not yet known. Passing this
		// component as observer lets it be notified once loading completes.
		return new Dimension(
			m_image.getImage().getWidth(this),
			m_image.getImage().getHeight(this));
	}

	/**
	 * Get mininum size
	 * @return Minimum size for this component
	 */
	public Dimension getMinimumSize()
	{
		return getPreferredSize();
	}

	/**
	 * Update thw image -- repaint
	 * @param g  Graphics to paint with
	 */
	public void update(Graphics g)
	{
		// Paints straight over the area without clearing the background first.
		paint(g);
	}

	/**
	 * Paint this image
	 * @param  g graphics to paint with
	 */
	public void paint(Graphics g)
	{
		g.drawImage(m_image.getImage(), 0, 0, this);
		if (m_border) {
			g.setColor(m_borderColor);
			// Two nested rectangles form a 2-pixel border inside the image bounds. drawRect covers
			// x..x+width, so for a 100x50 image the outer one spans pixels 0..99 by 0..49 and the
			// inner one 1..98 by 1..48.
			g.drawRect(
				0,
				0,
				m_image.getImage().getWidth(this) - 1,
				m_image.getImage().getHeight(this) - 1);
			g.drawRect(
				1,
				1,
				m_image.getImage().getWidth(this) - 3,
				m_image.getImage().getHeight(this) - 3);
		}

	}
    /**
     * Gets the AccessibleContext associated with this component. It takes
     * the form of an UcImageAccesibleContext, which is created if necessary.
     *
     * @return the AccessibleContext of this component
     */
    public AccessibleContext getAccessibleContext() {
        if (accessibleContext == null) {
            accessibleContext = new UcImageAccesibleContext(this);
        }
        return accessibleContext;
    }
    
	//this class allows to retrieve the image description (if was passed in the ctor)
	//	as a accesible property of this component.
    static class UcImageAccesibleContext
    	extends JComponent.AccessibleJComponent {
    	final ImageComponent owner;
    
        UcImageAccesibleContext(final ImageComponent component)
        {
        	// AccessibleJComponent is an inner class of JComponent, so this static nested class
        	// must pass the enclosing instance explicitly.
        	component.super();
        	owner = component;
        }
        
        public java.lang.String getAccessibleName()
        {
        	// Null when the one-argument constructor was used.
        	return owner.sImageDescription;
        }            	    	
    }
}
