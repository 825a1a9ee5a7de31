/*
 * Holds a font's name, size and bold and italic flags, lets callers change them through chained
 * setters, and builds a new Font from the current values when asked. getFont also stores the font
 * it builds, replacing the base font kept from construction.
 */
package com.ibm.formatter;

import java.awt.Font;

/**
 * Builds a new font from a base font with changed style, size or name.
 */
class FontDelta {
    boolean m_bold = false;
    boolean m_italic = false;
    String m_name;
    int m_size;
    Font m_font = null;
    
    public FontDelta(Font baseFont) {
        this(baseFont,baseFont.isBold(),baseFont.isItalic());
    }
    public FontDelta(Font baseFont,boolean bold,boolean italic) {
        m_font = baseFont;
        m_bold = bold;
        m_italic = italic;
        m_name = baseFont.getName();
        m_size = baseFont.getSize();
    }
    
    public Font getFont() {
        // Builds the AWT style bits: bold adds 1 and italic adds 2, so both flags together give 3,
        // the same as Font.BOLD | Font.ITALIC.
        int style = 0;
        if (m_bold) {
            style++;
        }
        if (m_italic) {
            style += 2;
        }
        m_font = new Font(m_name,style,m_size);
        return m_font;
    }
    /**
     * Each setter returns this, so several changes can be chained before one getFont call.
     */
    public FontDelta setBold(boolean bold) {
        m_bold = bold;
        return this;
    }
    public FontDelta setItalic(boolean italic) {
        m_italic = italic;
        return this;
    }
    public FontDelta setSize(int size) {
        m_size = size;
        return this;
    }
    public FontDelta setName(String name) {
        m_name = name;
        return this;
    }
    public boolean isBold() {
        return m_bold;
    }
    public boolean isItalic() {
        return m_italic;
    }
    public int getSize() {
        return m_size;
    }
    public String getName() {
        return m_name;
    }

}
