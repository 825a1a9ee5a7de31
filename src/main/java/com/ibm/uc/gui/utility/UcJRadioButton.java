package com.ibm.uc.gui.utility;

import javax.swing.Action;
import javax.swing.Icon;
import javax.swing.JRadioButton;

/**
 * Radio button that is transparent and uses the application fonts.
 */
public class UcJRadioButton extends javax.swing.JRadioButton {

    /**
     * This constructor is here because of getting the same look and feel than
     * the rest of the UC
     */
    public UcJRadioButton() {
        // This constructor skips initComponent, so the button stays opaque with the window colour
        // and keeps the default font, unlike the other constructors.
        setBackground(SMBColor.getWindowColor());
    }

    /**
     * Contruct a radio button with the action specified by a.
     * @param a the action for thje button.
     */
    public UcJRadioButton(Action a) {
        super(a);
        initComponent();
    }

    /**
     * Construct a radio button with the image specified by the icon.
     * @param icon The image the button should display.
     */
    public UcJRadioButton(Icon icon) {
        super(icon);
        initComponent();
    }

    public UcJRadioButton(Icon icon, boolean selected) {
        super(icon, selected);
        initComponent();
    }

    /**
     * Construct JRadiobutton with a specified text.
     * @param text The button's text.
     */
    public UcJRadioButton(String text) {
        super(text);
        initComponent();
    }

    /**
     * Construct a JRadioButton with the specified text and selection state.
     * @param text The button's text.
     * @param selected True is button is selected; false otherwise.
     */
    public UcJRadioButton(String text, boolean selected) {
        super(text, selected);
        initComponent();
    }

    public UcJRadioButton(String text, Icon icon) {
        super(text, icon);
        initComponent();
    }

    public UcJRadioButton(String text, Icon icon, boolean selected) {
        super(text, icon, selected);
        initComponent();
    }

    /**
     * Construct a JRadioButton with the specified text, radio buttonselection
     * state and font size.
     * @param text Button's text label.
     * @param isSelected Button's state of selection.
     * @param fontSize Button's font size.
     * @param isBold True if font is bold; false otherwise.
     */
    public UcJRadioButton(String text, boolean isSelected, int fontSize, boolean isBold) {
        super(text, isSelected);
        setOpaque(false);
        // Only sizes 1 to 4 set a font; any other value leaves the look-and-feel font. This
        // constructor also skips initComponent, so there is no bold size-2 default.
        if (fontSize == Resources.FONT_LARGE)
            setFont(Resources.getFont(Resources.FONT_LARGE, isBold));
        else
            if (fontSize == Resources.FONT_MEDIUM)
                setFont(Resources.getFont(Resources.FONT_MEDIUM, isBold));
            else
                if (fontSize == Resources.FONT_SMALL)
                    setFont(Resources.getFont(Resources.FONT_SMALL, isBold));
                else
                    if (fontSize == Resources.FONT_SMALLER)
                        setFont(Resources.getFont(Resources.FONT_SMALLER, isBold));
    }

    /**
     * Construct a JRadioButton with the text and they specified font size.
     * @param text Button's text.
     * @param fontSize Button's fontsize.
     * @param isBold True if font is bold; false otherwise.
     */
    public UcJRadioButton(String text, int fontSize, boolean isBold) {
        super(text);
        setOpaque(false);
        // Same rule as above: sizes outside 1 to 4 keep the default font.
        if (fontSize == Resources.FONT_LARGE)
            setFont(Resources.getFont(Resources.FONT_LARGE, isBold));
        else
            if (fontSize == Resources.FONT_MEDIUM)
                setFont(Resources.getFont(Resources.FONT_MEDIUM, isBold));
            else
                if (fontSize == Resources.FONT_SMALL)
                    setFont(Resources.getFont(Resources.FONT_SMALL, isBold));
                else
                    if (fontSize == Resources.FONT_SMALLER)
                        setFont(Resources.getFont(Resources.FONT_SMALLER, isBold));
    }

    /**
     * Makes the component transparent and sets a bold font.
    */
    private void initComponent() {
        // Transparent so the container background shows through. Every constructor that calls this
        // gets font size 2, bold.
        setOpaque(false);
        setFont(Resources.getFont(Resources.FONT_MEDIUM, true));
    }
}
