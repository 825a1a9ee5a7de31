/*
 * Prints a component that may be larger than one page by tiling it across pages, left to right and
 * then top to bottom. Each page shows the component shifted by the offset of its tile. The page
 * area left after the margins sets the tile size, and every tile gets a fresh Graphics from the
 * same print job.
 */
package com.ibm.util;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.PrintGraphics;
import java.awt.PrintJob;

public class Print {
    public static double LEFT_MARGIN_INCHES = 0.4;
    public static double RIGHT_MARGIN_INCHES = 0.4;
    public static double TOP_MARGIN_INCHES = 0.4;
    public static double BOTTOM_MARGIN_INCHES = 0.4;
    
    public static void printAllPages(Graphics g, Component printObject) {
        try {
            PrintJob pj = ((PrintGraphics)g).getPrintJob();
            synchronized (printObject) {
                Dimension objSize = printObject.getSize();
                Dimension pageSpace = pj.getPageDimension();
                int pageDpi = pj.getPageResolution();
                // For example, at 72 dpi the 0.8 inches of side margins give 57.6 pixels,
                // truncated to 57, so a 612-pixel-wide page leaves tiles 555 wide.
                double horizontalMarginSpace = pageDpi * (LEFT_MARGIN_INCHES + RIGHT_MARGIN_INCHES);
                double verticalMarginSpace = pageDpi * (TOP_MARGIN_INCHES + BOTTOM_MARGIN_INCHES);
                int availWidth = pageSpace.width - (int)horizontalMarginSpace;
                int availHeight = pageSpace.height - (int)verticalMarginSpace;
                int xTranslation = 0, yTranslation = 0;
                while (g != null && objSize.height > yTranslation) {
                    while (g != null && objSize.width > xTranslation) {
                        g.translate(-xTranslation, -yTranslation);
                        printObject.printAll(g);
                        g.dispose();
                        xTranslation += availWidth;
                        // This fetches the Graphics for the next page; if it is null, both loops
                        // stop.
                        g = pj.getGraphics();
                    }
                    yTranslation += availHeight;
                    xTranslation = 0;
                }
                if (g != null) g.dispose();
                pj.end();
            }
        }
        catch( Exception e ) {
            e.printStackTrace();
        }
    }
}
