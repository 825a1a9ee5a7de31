package com.ibm.uc.gui.utility;

import java.awt.Color;
import java.awt.SystemColor;

/**
 * Utility colors for the SMB UI.
 *
 */
public class SMBColor {

    /**
     * gets a color that is suitable for the background of applications.
     * 
     * @return the menu color of the current system theme.
     */
    public static Color getMenuColor() {
        // Each colour is read from SystemColor on every call, so it follows the desktop theme.
        return SystemColor.menu;
    }

    /**
     * returns a color that can be used to highligth text.
     * 
     * @return The highlight color.
     */
    public static Color getHighligthTextColor() {
        // This is the text colour for selected text. Pair it with getHighlightTextBackgroundColor.
        return SystemColor.textHighlightText;
    }

    /**
     * gets the background color for highlighted text.
     * 
     * @return the color to use to highlight a row or part of a row of a table.
     */
    public static Color getHighlightTextBackgroundColor() {
        // This is the background behind selected text or table rows.
        return SystemColor.textHighlight;
    }

    /**
     * gets the color to be used of the background of the app.
     * 
     * @return The color to use as the background of the app.
     */
    public static Color getWindowColor() {
        return SystemColor.window;
    }


    /**
     * return the text color that should be used to write in the body of the application.
     * 
     * @return the text color of the current system theme.
     */
    public static Color getTextColor() {
        return SystemColor.textText;
    }

}
