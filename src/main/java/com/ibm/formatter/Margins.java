/*
 * Overwrites a Formattable's left and right margins with the absolute values given at
 * construction, whatever they were before.
 */
package com.ibm.formatter;

public class Margins extends Formatter 
{
    private int m_leftMargin;
    private int m_rightMargin;
    
    
    public Margins( int left, int right )
    {
        m_leftMargin  = left;
        m_rightMargin = right;
    }
    
    
    public void format( Formattable container )
    {
        container.setMargins( m_leftMargin, m_rightMargin );
    }
}
