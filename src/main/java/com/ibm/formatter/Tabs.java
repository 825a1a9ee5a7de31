/*
 * Passes a stored array of tab stops to a Formattable; the constructor keeps the caller's array
 * itself.
 */
package com.ibm.formatter;

public class Tabs extends Formatter 
{
    private int[] m_tabs;
    
    
    public Tabs( int[] tabs )
    {
        m_tabs = tabs;
    }
    
    
    public void format( Formattable container )
    {
        container.setTabs( m_tabs );
    }
    
    
}
