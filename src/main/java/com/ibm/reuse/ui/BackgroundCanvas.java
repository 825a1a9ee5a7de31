package com.ibm.reuse.ui;

import java.awt.Canvas;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Rectangle;

/**
 * Canvas with background repeated in specific mode.
 * Set to repaint when resized.
 */
public abstract class BackgroundCanvas extends Canvas
{
    /** Specifies background not to be drawn */
    public static final int NONE      = 0;
    /** Specifies background drawn as a scaled image */
    public static final int SCALED    = 1;
    /** Specifies background drawn as a repeated tile image */
    public static final int TILED     = 2;
    /** Specifies background centred */
    public static final int CENTRED   = 3;

    private Image      backImage       = null;      // Background image
    private Image      cachedImage     = null;      // Cache image
    private Image      dbImage         = null;      // Used for double buffering
    private Graphics   dbGraphics      = null;            // Double buffering graphics
    /**
     * A size of -1 means no buffer yet, so the first size comparison always creates one.
     */
    private Dimension  dbSize          = new Dimension(-1, -1); // Size of double buffering image
    /**
     * A width of -1 forces the TILED or SCALED cache to be rebuilt on the next paint.
     */
    private Dimension  cachedSize      = new Dimension(-1, -1); // Size the background was cached for
    private boolean    drawn           = false;     // Background already drawn
    private int        backMode        = SCALED;    // This is the current background mode
    private int        oldBackMode     = NONE;      // Used when background is disabled
    private boolean    doubleBuffer    = false;     // Switch double buffering

    /**
     * Constructor
     */
    public BackgroundCanvas()
    {
        backMode = SCALED;
    }

    /**
     * Constructor
     * @param backMode Backgroud mode to use
     */
    public BackgroundCanvas(int backMode)
    {
        this.backMode = backMode;
    }

    /**
     * This method is called when the canvas needs the background
     * redrawn, invaliding or enabling the background causes this
     * to happen.
     */
    public abstract void drawBackground();

    /**
     * This method is called when the canvas needs the foreground
     * (non-background) redrawn, after the background is drawn.
     *
     * @param g Graphics on which to paint.
     */
    public void paintForeground(Graphics g)
    {
    }

    /**
     * The canvas was reshaped (resized and/or moved), triggers a repaint
     *  if the size changes.
     */
    public void reshape(int x, int y, int w, int h)
    {
        // The old size must be read before super.reshape. Only a size change repaints; a plain
        // move does not.
        Dimension oldSize = size();

        super.reshape(x, y, w, h);
        if ((w != oldSize.width) || (h != oldSize.height))
        {
            repaint();
        }
    }

    /**
     * Paint re-draws the component, calling drawBackground if necessary,
     * and paintForeground after drawing the background.
     * Double buffering is used if required.
     *
     * @param g Graphics on which to paint.
     */
    public void paint(Graphics g)
    {
        Dimension size     = size(); // Size of component
        Rectangle clip;

        // drawBackground runs once until invalidateBackground clears drawn. If it never obtains an
        // image through getBackgroundGraphics, the mode drops to NONE and stays there until it is
        // set again.
        if (!drawn && (backMode != NONE))
        {
            // Ensure background is recreated
            backImage = null;

            // Get the derived class to create an image, or draw on its own graph
            this.drawBackground();

            // Ensure background is only done once if not invalidated
            drawn = true;
            cachedSize.width = -1; // Ensure background is recalculated

            if (backImage == null) // Slight safety to ensure there is a background
            {
                backMode = NONE;
            }
        }

        // Drawing never uses an area smaller than minimumSize, even when the component itself is
        // smaller.
        Dimension minSize = minimumSize();
        if (minSize.width > size.width)
        {
            size.width = minSize.width;
        }
        if (minSize.height > size.height)
        {
            size.height = minSize.height;
        }

        if (doubleBuffer)
        {
            // IF size is larger than double buffering image, recreate image
            if ((size.width > dbSize.width) || (size.height > dbSize.height))
            {
                // The buffer only grows. A smaller component keeps drawing into the larger image.
                if (dbImage != null)
                {
                    dbImage.flush();
                }
                dbImage = createImage(size.width, size.height);
                dbSize = size;
            }
            if (dbGraphics != null)
            {
                dbGraphics.dispose();
            }
            // A fresh Graphics is needed on each paint because clipRect intersects with the
            // current clip. Reusing one would keep shrinking the drawable area.
            dbGraphics = dbImage.getGraphics();

            // Set clip rectangle to equal the clip rectange of component
            clip = g.getClipRect();
            if (clip == null)
            {
                dbGraphics.clipRect(0, 0, size.width, size.height);
            }
            else
            {
                dbGraphics.clipRect(clip.x, clip.y, clip.width, clip.height);
            }
        }
        else
        {
            dbGraphics = g;
        }

        // Now draw background into buffer
        if (backMode == TILED)
        {
            // IF size is larger than cached image, re-create cached image
            if ((size.width > cachedSize.width) || (size.height > cachedSize.height))
            {
                if (cachedImage != null)
                {
                    cachedImage.flush();
                }

                // Create an image which is (50, 50) larger than requested to reduce
                // the number of times this is done.
                cachedImage = createImage(size.width + 50, size.height + 50);
                Graphics tiledGraphics = cachedImage.getGraphics();
                int width  = backImage.getWidth(null);
                int height = backImage.getHeight(null);
                // Tiles are placed a whole image apart until the enlarged area is covered. For
                // example, a 100x60 canvas with a 30x30 tile fills 150x110 with 5 columns and 4
                // rows.
                for(int y = 0; y < size.height + 50; y += height)
                {
                    for(int x = 0; x < size.width + 50; x += width)
                    {
                        tiledGraphics.drawImage(backImage, x, y, null);
                    }
                }
                // We dont need this any-more, so dispose to save resources
                tiledGraphics.dispose();

                // Save the size of this cached background
                cachedSize.width =  size.width + 50;
                // The tiled cache is rebuilt only when the canvas outgrows it. The 100x60 example
                // is not redrawn until it exceeds 150 wide or 110 high.
                cachedSize.height =  size.height + 50;
            }
            dbGraphics.drawImage(cachedImage, 0, 0, null);
        }
        else if (backMode == CENTRED)
        {
            int width  = backImage.getWidth(null);
            int height = backImage.getHeight(null);
            dbGraphics.setColor(getBackground());
            dbGraphics.fillRect(0, 0, size.width, size.height);
            // The offset goes negative when the image is larger, so it is cropped equally on both
            // sides. A 100 wide image on a 200 wide canvas starts at x=50.
            dbGraphics.drawImage(backImage, (size.width - width) / 2,
                                 (size.height - height) / 2, null);
        }
        else if (backMode == SCALED)
        {
            // IF size has changed, re-draw scaled cached image
            if ((size.width != cachedSize.width) || (size.height != cachedSize.height))
            {
                // Unlike the tiled cache, the scaled cache is rebuilt on any size change, smaller
                // too, because the scaling depends on the exact size.
                if (cachedImage != null)
                {
                    cachedImage.flush();
                }

                // Create an image the size of the available space to draw on.
                cachedImage = createImage(size.width, size.height);
                Graphics scaledGraphics = cachedImage.getGraphics();
                scaledGraphics.drawImage(backImage, 0, 0, size.width, size.height, null);
                // We dont need this any-more, so dispose to save resources
                scaledGraphics.dispose();
                cachedSize = size;
            }
            dbGraphics.drawImage(cachedImage, 0, 0, null);
        }
        else
        {
            // Fill in an area equal to the background
            dbGraphics.setColor(getBackground());
            dbGraphics.fillRect(0, 0, size.width, size.height);
        }

        // Draw foreground into buffer
        paintForeground(dbGraphics);

        if (doubleBuffer)
        {
            // Now draw double buffering image onto screen
            g.drawImage(dbImage, 0, 0, null);
        }
    }

    /**
     * Re-paint without erasing - else flickers if slow computer.
     *
     * @param g Graphics on which to paint.
     */
    public void update(Graphics g)
    {
        // Calls paint directly instead of the default update, which would first clear the
        // component to its background.
        paint(g);
    }

    /**
     * Gets the Graphics on which other classes can draw the background.
     * This should only be called from drawBackround.
     *
     * @param width Width of the graphics object required
     * @param height Height of the graphics object required
     */
    public Graphics getBackgroundGraphics(int width, int height)
    {
        // Sizes must be positive. The result is null when createImage cannot make an image, so
        // callers must check for null.
        if ((width <= 0) || (height <= 0))
        {
            throw new IllegalArgumentException();
        }
        backImage = createImage(width, height);
        if (backImage == null)
        {
            return null;
        }
        Graphics cachedGraphics = backImage.getGraphics();
        return cachedGraphics;
    }

    /**
     * Gets the mode used to draw the background.
     *
     * @return Mode used to draw backgound
     *
     * @see #setBackgroundMode
     */
    public int getBackgroundMode()
    {
        return backMode;
    }

    /**
     * Sets the mode used to draw the background.
     *
     * @param mode Mode used to draw backgound
     *
     * @see #getBackgroundMode
     */
    public void setBackgroundMode(int mode)
    {
        // The cache is only invalidated when the mode actually changes.
        if (mode != backMode)
        {
            // Force background image to be recalulated.
            cachedSize.width = -1;
        }
        backMode = mode;
    }

    /**
     * Invalidates the background. Causes the background to be redrawn
     * whilst re-drawing (repainting) this component.
     */
    public void invalidateBackground()
    {
        drawn = false;
        repaint();
    }

    /**
     * Disables drawing of background image - remembers old mode.
     *
     * @see #enableBackground
     */
    public void disableBackground()
    {
        oldBackMode = backMode;
        backMode = NONE;
        repaint();
    }

    /**
     * Re-enables drawing of background image.
     *
     * @see #disableBackground
     */
    public void enableBackground()
    {
        // Restores only when currently NONE, so calling it without a prior disable leaves the mode
        // alone.
        if (backMode == NONE)
        {
            backMode = oldBackMode;
            repaint();
        }
    }

    /**
     * Sets double buffering on/off.
     */
    protected void doubleBuffer(boolean buff)
    {
        if (buff != doubleBuffer)
        {
            doubleBuffer = buff;
            if (doubleBuffer)
            {
                // A width of -1 makes the next paint create the buffer. Switching buffering off
                // releases nothing.
                dbSize.width = -1;
                repaint();
            }
        }
    }

    /**
     * Paints the component immediately if it is displayable,
     * otherwise requests a repaint.
     */
    public void repaintSync()
    {
        // getGraphics is null while the component is not displayable. Otherwise painting happens
        // at once on the calling thread.
        Graphics viewedGraphics = getGraphics();
        if (viewedGraphics != null)
        {
            paint(viewedGraphics);
            viewedGraphics.dispose();
        }
        else
        {
            repaint();
        }
    }

} // End Class BackgroundCanvas
