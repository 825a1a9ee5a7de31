/*
 * Shifts a Formattable's current left and right margins by fixed signed offsets, so each
 * application moves them again.
 */
package com.ibm.formatter;

public class MarginDelta extends Formatter 
{
    private int m_leftDelta;
    private int m_rightDelta;
    
    
    public MarginDelta( int leftDelta, int rightDelta )
    {
        m_leftDelta  = leftDelta;
        m_rightDelta = rightDelta;
    }
    
    
    public void format( Formattable container )
    {
        // For example, deltas 10 and -5 applied to margins 20 and 30 give 30 and 25.
        container.setMargins( m_leftDelta  + container.getLeftMargin(),
                              m_rightDelta + container.getRightMargin() );
    }
}
