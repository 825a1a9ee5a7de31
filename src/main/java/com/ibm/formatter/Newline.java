/*
 * Asks a Formattable to add line breaks: one by default, or the count passed in.
 */
package com.ibm.formatter;

public class Newline extends Formatter
{
	private int m_lines = 1;
	
	
    public Newline()
    {
    }

    
    public Newline( int lines )
    {
    	m_lines = lines;
    }
    
	
    public void format( Formattable container )
    {
        container.addNewline( m_lines );
    }
}
