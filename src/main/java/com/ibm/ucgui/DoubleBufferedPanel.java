package com.ibm.ucgui;

import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Image;

import javax.swing.JPanel;

public class DoubleBufferedPanel extends JPanel {
	private Image m_offscreenImage;     // for double-buffered rendering.

	/**
	 * Dropping the buffer forces paint to make a new image at the current size after a layout
	 * change.
	 */
	public void invalidate() {
		super.invalidate();
		m_offscreenImage = null;
	}

	/**
	 * Skips the background clear of the default update, since the buffer covers the whole panel.
	 */
	public void update(Graphics g) {
		paint(g);
	}

	public void paint(Graphics g) {
		Dimension mySize = getSize();

		// The image keeps the size it had when created, until invalidate clears it.
		if (m_offscreenImage == null) {
			// create a new image to render into.
			m_offscreenImage = createImage(mySize.width, mySize.height);
		}

		Graphics og = m_offscreenImage.getGraphics();

		// set the clip for the graphics context
		og.setClip(0,0, mySize.width, mySize.height);

		// now call super.paint, which will draw to the clipped
		// graphics context embedded into the image.
		super.paint(og);

		// now draw the contents of image to the on screen graphics context.
		g.drawImage(m_offscreenImage, 0, 0, null);

		// dispose of the temporary graphics context I got using getGraphics()
		og.dispose();
	}
}
