/*
 * Maps key presses to scroll commands on one SuperScrollPane. Page Up and Page Down scroll by a
 * block, and the arrow keys scroll by a unit. Home and End jump to the left or right edge, or to
 * the top or bottom when Control is held. F1 shows the shared help frame. Other keys do nothing,
 * and no event is consumed.
 */
package com.ibm.formatter;

import com.ibm.surfin.Surfin;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

public class ScrollPaneKeyAdapter extends KeyAdapter 
{
    private SuperScrollPane m_ssp;
    
    
    public ScrollPaneKeyAdapter( SuperScrollPane ssp )
    {
        m_ssp = ssp;
    }

    
    public void keyPressed( KeyEvent evt )
    {   
        int key = evt.getKeyCode();

        if( KeyEvent.VK_PAGE_UP == key )      m_ssp.blockScrollUp();
        else if( KeyEvent.VK_PAGE_DOWN == key )    m_ssp.blockScrollDown();
        else if( KeyEvent.VK_LEFT      == key )    m_ssp.unitScrollLeft();
        else if( KeyEvent.VK_RIGHT     == key )    m_ssp.unitScrollRight();
        else if( KeyEvent.VK_UP        == key )    m_ssp.unitScrollUp();
        else if( KeyEvent.VK_DOWN      == key )    m_ssp.unitScrollDown();
        else if( KeyEvent.VK_HOME      == key )
        { 
            // The Control key decides between a vertical jump and a horizontal one.
            if( evt.isControlDown()) m_ssp.scrollToTop();
            else                     m_ssp.scrollToLeftEdge();
        }
        else if( KeyEvent.VK_END      == key )
        { 
            if( evt.isControlDown()) m_ssp.scrollToBottom();
            else                     m_ssp.scrollToRightEdge();
        }
	    else if ( KeyEvent.VK_F1	 == key) 
		{
			// This uses a static help frame, independent of the scroll pane this adapter drives.
			Surfin.HELP_FRAME.setVisible( true );
		} 
            
    }
}
