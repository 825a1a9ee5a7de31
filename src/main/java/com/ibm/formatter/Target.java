/*
 * Records a named position in formatted output. When formatted, it stores the container's current
 * Y, which getPosition then returns. Before format runs, the position is 0.
 */
package com.ibm.formatter;

public class Target extends Formatter 
{
    private int    m_position   = 0;
    private String m_targetName;
    
    
    public Target( String targetName )
    {
        m_targetName = targetName;
    }
    
    
    public void format( Formattable container )
    {
        m_position = container.getY();
    }
    
    
    public String getTargetName()
    {
        return m_targetName;
    }
    
    
    public int getPosition()
    {
        return m_position;
    }
}
