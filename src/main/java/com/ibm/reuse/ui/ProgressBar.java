package com.ibm.reuse.ui;

import com.ibm.smbgui.SMBColor;

import java.awt.Canvas;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.image.ImageObserver;

/**
 * Canvas progress bar. The filled part is the BackgroundCanvas background (a colour tile or an
 * image), and paintForeground covers the unfilled remainder with the background colour.
 */
public class ProgressBar extends BackgroundCanvas {
    // Bar modes
    public static final int SOLID_COLOUR   = 0;
    public static final int SCALED_IMAGE   = 1;
    public static final int TILED_IMAGE    = 2;
    
    // Fill directions
    public static final int LEFT_TO_RIGHT  = 3;
    public static final int RIGHT_TO_LEFT  = 4;
    public static final int BOTTOM_TO_TOP  = 5;
    public static final int TOP_TO_BOTTOM  = 6;

    /**
     * maxValue must stay nonzero, because painting and percentage text divide by it.
     */
    private int     maxValue             = 100;
    private int     currValue            = 0;
    private int     barMode              = SOLID_COLOUR;

    /**
     * -1 means no pending mode. Otherwise it holds an image mode to apply once the image has fully
     * loaded.
     */
    private int     requiredBarMode      = -1;
    
    private Image   barImage             = null;
    private Color   barColour            = null;
    private Canvas  backCanvas           = null;

    private int     direction            = LEFT_TO_RIGHT;

    private String  text                 = null;
    private FontMetrics fm               = null;
    private boolean percentageText       = false;
    
    public ProgressBar() {
	// The background mode is TILED_IMAGE even for a solid colour, because the colour is drawn as a
	// repeated 100x100 tile.
	super(TILED_IMAGE);
	doubleBuffer(true);
	barMode = SOLID_COLOUR;
	barColour = java.awt.Color.blue;
    }

    public ProgressBar(Color barColour) {
        super(TILED_IMAGE);
        doubleBuffer(true);
        barMode = SOLID_COLOUR;
        this.barColour = barColour;
    }

    public ProgressBar(Image barImage) {
        super(TILED_IMAGE);
        doubleBuffer(true);
        if (barImage == null) {
            barMode = SOLID_COLOUR;
            barColour = java.awt.Color.blue;
        } else {
            barMode = TILED_IMAGE;
            setBarImage(barImage);
        }
    }

    /**
     * Without an image this paints a 100x100 tile of barColour. With an image, it draws the image
     * only once its size is known, since getWidth/getHeight return -1 until then.
     */
    public void drawBackground() {
        Graphics backGraphics = null;

        if (barImage == null) {
            backGraphics = getBackgroundGraphics(100,100);
            if (backGraphics == null) {
                return;
            }
            backGraphics.setColor(barColour);
            backGraphics.fillRect(0,0,100,100);
        } else {
            int w = barImage.getWidth(null);
            int h = barImage.getHeight(null);

            if ((w > 0) && (h > 0)) {
                backGraphics = getBackgroundGraphics(w,h);
                if (backGraphics == null) {
                    return;
                }
                backGraphics.drawImage(barImage,0,0,null);
            }
        }
        if (backGraphics != null) {
            backGraphics.dispose();
        }
    }


    public void paintForeground(Graphics g) {
	int barLimit = 0;

	g.setColor(getBackground());

        if ((direction == RIGHT_TO_LEFT) || (direction == LEFT_TO_RIGHT)) {
            // Computed in long, so width times currValue cannot overflow int. With width 200,
            // value 30 and maximum 100, barLimit is 60.
            long multResult = (long) size().width * (long) currValue;
            barLimit = (int) (multResult / (long) maxValue);

            if (direction == LEFT_TO_RIGHT) {
                // LEFT_TO_RIGHT clears from barLimit to the right edge; RIGHT_TO_LEFT clears the
                // same amount from the left.
                g.fillRect(barLimit,0,size().width - barLimit, size().height);
            } else {
                g.fillRect(0,0,size().width - barLimit, size().height);
            }
        } else {
	    // Same scaling on the height. TOP_TO_BOTTOM clears below the fill; BOTTOM_TO_TOP clears
	    // above it.
	    long multResult = (long) size().height * (long) currValue;
	    int barHeight = (int) (multResult / (long) maxValue);
	    
	    if (direction == TOP_TO_BOTTOM) {
		g.fillRect(0,barHeight,size().width,size().height - barHeight);
	    } else {
		g.fillRect(0,0,size().width,size().height - barHeight);
	    }
	}

        // At zero, no text is drawn.
        if (currValue == 0) {
            return;
        }

        if ((text != null) || (percentageText)) {
            String displayText;

            if (percentageText) {
                // 100L keeps the product in long. For example, 37 of 150 gives 24%.
                displayText = "" + (100L * currValue / maxValue) + "%";
            } else {
                displayText = text;
            }
            
            fm = g.getFontMetrics();
            // Box height uses ascent minus descent. Drawing the baseline at (height + textHeight)
            // / 2 centres the text vertically.
            int height = fm.getMaxAscent() - fm.getMaxDescent();
            int width = fm.stringWidth(displayText);

            g.setColor(getBackground());
	    // A 3-pixel margin is cleared around the text so it stays readable over the filled part.
	    g.fillRect((size().width - width) / 2 - 3, (size().height - height) / 2 - 3, width + 6, height + 6);

            g.setColor(SMBColor.getTextColor());
            g.drawString(displayText,(size().width - width) / 2, (size().height + height) / 2);
        }
    }

    /** Returns the preferred width and height for the components in
        this container. */
    public Dimension preferredSize() {
        // Preferred size is bigger, off course
        Dimension result = minimumSize();
        result.height = Math.max(result.height,size().height);
        result.width =  Math.max(result.width,size().width);

        // A tiled bar only needs the image's thickness across the fill direction, while a scaled
        // bar needs both image dimensions.
        if (barMode == TILED_IMAGE) {
            if ((direction == LEFT_TO_RIGHT) || (direction == RIGHT_TO_LEFT)) {
                result.height = Math.max(result.height,barImage.getHeight(null));
            } else {
                result.width = Math.max(result.width,barImage.getWidth(null));
            }
        } else if (barMode == SCALED_IMAGE) {
            result.height = Math.max(result.height,barImage.getHeight(null));
            result.width = Math.max(result.width,barImage.getWidth(null));
        }
        return result;
    }

    
    /** Returns the minimum width and height for the components in
        this container. */
    public Dimension minimumSize() {
        // Minimum size is anything
        Dimension result = new Dimension(10,10);
        // Never below 10x10, and never smaller than the current size.
        result.height = Math.max(10,size().height);
        result.width =  Math.max(10,size().width);

        // fm is set only by paintForeground, so text is not measured until the bar has been
        // painted once.
        if (((text != null) || percentageText) && (fm != null)) { 
            result.height = Math.max(result.height,fm.getMaxAscent() - fm.getMaxDescent());
            String displayText;

            if (percentageText) {
                displayText = "" + (100L * currValue / maxValue) + "%";
            } else {
                displayText = text;
            }

            result.width = Math.max(result.width,fm.stringWidth(displayText));
        }
        
        return result;
    }

    /** Gets the text displayed within the bar
     */
    public String getBarText() {
        return text;
    }

    /** Sets the text displayed within the bar
     * @param text The actual text
     */
    public void setBarText(String text) {
        // Fixed text and percentage text exclude each other, so setting one clears the other.
        percentageText = false;
        this.text = text;
        repaint();
    }

    /** Returns true if the text indicator is a percentage.
      */
    public boolean getPercentageText() {
        return percentageText;
    }
    
    /** Sets whether a percentage indicator is displayed.
      * @param perc true to display percentage indicator.
      */
    public void setPercentageText(boolean perc) {
        text = null;
        percentageText = perc;
        repaint();
    }

    /** Gets the bar render mode
     * @return The BarMode of the bar - one of:<br>
     * <ul>
     *   <li> ProgressBar.SOLID_COLOUR<br>
     *   <li> ProgressBar.SCALED_IMAGE<br>
     *   <li> ProgressBar.TILED_IMAGE<br>
     * </ul>
     */
    public int getBarMode() {
        return barMode;
    }
    
    /** Sets the mode that determines how the bar is drawn
     * @param mode The mode for the progress bar<br>
     *             Must be one of:<br>
     * <ul>
     *   <li> ProgressBar.SOLID_COLOUR<br>
     *     The bar is filled with the bar colour. The mode change
     *     takes effect immediately.<br>
     *
     *   <li> ProgressBar.SCALED_IMAGE<br>
     *     The bar is filled with a scaled image. The image must be set
     *     previously with setBarImage; the mode change is delayed until
     *     the image is available.<br>
     *
     *   <li> ProgressBar.TILED_IMAGE<br>
     *     The bar is filled with a tiled image. The image must be set
     *     previously with setBarImage; the mode change is delayed until
     *     the image is available.<br>
     * </ul>
     */    
    public void setBarMode(int mode) {
        // Values outside 0..2 are ignored.
        if ((mode < SOLID_COLOUR) || (mode > TILED_IMAGE)) {
            return;
        }

        if (mode != barMode) {
            if (mode == SOLID_COLOUR) {
                setBackgroundMode(TILED_IMAGE);
                if (barMode == TILED_IMAGE) {
                    invalidateBackground();
                }
                barMode = mode;
            } else {
                // Image modes are ignored without an image. The pending mode is recorded first, so
                // if the image is still loading, imageUpdate applies it later.
                if (barImage != null) {
                    requiredBarMode = mode;

                    if (prepareImage(barImage,this)) {
                        requiredBarMode = -1;
                        if (mode == TILED_IMAGE) {
                            setBackgroundMode(TILED_IMAGE);
                            // The background is invalidated when leaving solid colour, because the
                            // tile changes from a colour to the image.
                            if (barMode == SOLID_COLOUR) {
                                invalidateBackground();
                            }
                        } else {
                            setBackgroundMode(SCALED_IMAGE);
                        }
                            
                        barMode = mode;
                    }
                }
            }
        }
    }

    /** Sets the colour that should be used to render the front of
     * the bar.
     */
    public void setBarColour(Color barColour) {
        // A null colour throws NullPointerException here. An equal colour changes nothing.
        if (! barColour.equals(this.barColour)) {
            this.barColour = barColour;
            if (barMode == SOLID_COLOUR) {
                setBackgroundMode(TILED_IMAGE);
                invalidateBackground();
            }
        }
    }

    /** Gets the colour that is used to render the front of
     * the bar, or null if the bar is not in SOLID_COLOUR mode.
     */
    public Color getBarColour() {
        if (barMode == SOLID_COLOUR) {
            return barColour;
        }

        return null;
    }
    
    /** Sets the image to use for the bar. Note that operation
     * of the bar will vary depending on whether the mode was set
     * to TILED_IMAGE or SCALED_IMAGE.
     *
     * @param barImage Theimage to use for the bar fillong.
     */
    public void setBarImage(Image barImage) {
        this.barImage = barImage;

        // The bar stays in SOLID_COLOUR while the image loads. The current mode, or TILED_IMAGE if
        // solid, is kept as pending.
        requiredBarMode = barMode;
        if (requiredBarMode == SOLID_COLOUR) {
            requiredBarMode = TILED_IMAGE;
        }
        barMode = SOLID_COLOUR;

        if (prepareImage(barImage,this)) {
            barMode = requiredBarMode;
            requiredBarMode = -1;
            setBarMode(barMode);
            invalidateBackground();
        }
    }

    
    /** Sets the current value
     * @param curr The new currnent value of the progress bar
     */
    public void setCurrentValue(int curr) {
        // Only the upper bound is clamped. This setter repaints synchronously, while the others
        // only request a repaint.
        currValue = curr;    
        if (currValue > maxValue) {
            currValue = maxValue;
        }
	repaintSync();
    }

    /** Gets the current value
     * @return The current value of the progress bar.
     */
    public int getCurrentValue() {
        return currValue;
    }

    /** Sets the maximum value
     * @param max The new maximum value of the progress bar.
     */
    public void setMaximumValue(int max) {
        // Lowering the maximum clamps the current value to it.
        maxValue = max;
        if (currValue > maxValue) {
            currValue = maxValue;
        }
        if (maxValue == 0) {
            maxValue = 1;
        }
        repaint();
    }

    /** Gets the maximum value
     * @return The maximum value of the progress bar.
     */
    public int getMaximumValue() {
        return maxValue;
    }

    /** Increases the current value. The result is capped at the
      * maximum value.
      * @param inc The amount to increase the currentValue by.
      */
    public void increaseValue(int inc) {
        currValue += inc;    
        if (currValue > maxValue) {
            currValue = maxValue;
        }
        repaint();
    }
    
    /** Sets the background colour of the canvas and of the back
     * canvas, if there is one.
     */
    public void setBackground(Color col) {
        super.setBackground(col);
        if (backCanvas != null) {
            backCanvas.setBackground(col);
        }
    }

    /** Confgures the bar to increase in the specified direction.
     * Values outside the range are ignored.
     * @param dir Must be one of the following:<br>
     * <ul>
     *   <li>ProgressBar.LEFT_TO_RIGHT<br> 
     *     The bar will be filled moving from the left of the widget to
     *     the right of the widget<br>
     * 
     *   <li>ProgressBar.RIGHT_TO_LEFT<br> 
     *     The bar will be filled moving from the right of the widget to
     *     the left of the widget<br>
     *
     *   <li>ProgressBar.BOTTOM_TO_TOP<br> 
     *     The bar will be filled moving from the bottom of the widget to
     *     the top of the widget<br>
     *
     *   <li>ProgressBar.TOP_TO_BOTTOM<br> 
     *     The bar will be filled moving from the top of the widget to
     *     the bottom of the widget<br>
     * </ul>
     */
    public void setDirection(int dir) {
        // Relies on the direction constants being the contiguous range 3..6.
        if ((dir < ProgressBar.LEFT_TO_RIGHT) || 
            (dir > ProgressBar.TOP_TO_BOTTOM)) {
            return;
        }

        direction = dir;
        repaint();
    }


   /** Gets the direction in which the bar will be filled.
    * @return Will be one of the following:<br>
    * <ul>
    *   <li>ProgressBar.LEFT_TO_RIGHT<br> 
    *     The bar will be filled moving from the left of the widget to
    *     the right of the widget<br>
    * 
    *   <li>ProgressBar.RIGHT_TO_LEFT<br> 
    *     The bar will be filled moving from the right of the widget to
    *     the left of the widget<br>
    *
    *   <li>ProgressBar.BOTTOM_TO_TOP<br> 
    *     The bar will be filled moving from the bottom of the widget to
    *     the top of the widget<br>
    *
    *   <li>ProgressBar.TOP_TO_BOTTOM<br> 
    *     The bar will be filled moving from the top of the widget to
    *     the bottom of the widget<br>
    * </ul>
    */
    public int getDirection() {
        return direction;
    }


    /**
     * Returning false stops further updates for the image. Returning true keeps them coming until
     * loading completes.
     */
    public synchronized boolean imageUpdate(Image img, int infoFlags,
                                            int x, int y,
                                            int width, int height) {
        // ALLBITS means the image is fully loaded, so a pending image mode can take effect.
        if ((infoFlags & ImageObserver.ALLBITS) != 0) {
            if (requiredBarMode != -1) {
                setBarMode(requiredBarMode);
                invalidateBackground();
                requiredBarMode = -1;
            }
            return false;
        }
        
        return true;
    }    
}
