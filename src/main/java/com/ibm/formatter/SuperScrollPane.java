/*
 * Extends JScrollPane with scrolling helpers that read the viewport's current view position and
 * extent and then call setScrollPosition. Unit sizes come from the scrollbars' unit increments and
 * block sizes from the viewport extent. Each size keeps a fixed default if the lookup throws. The
 * one-int constructor expands a single policy constant into a matching vertical and horizontal
 * pair.
 */
package com.ibm.formatter;

import com.ibm.util.Print;

import java.awt.Adjustable;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Point;
import java.awt.Rectangle;

import javax.swing.JScrollPane;

/**
 * A SuperScrollPane is a JScrollPane with helpers for unit and block
 * scrolling in both directions.
 */
public class SuperScrollPane extends JScrollPane  {
    
    public SuperScrollPane() {
	    super();
	}
	public SuperScrollPane(int type) {
	    super(vertPolicy(type),horizPolicy(type));
	}
	/**
	 * Maps a horizontal policy constant to its vertical counterpart and passes other values
	 * through unchanged. For example, HORIZONTAL_SCROLLBAR_NEVER yields vertical NEVER and
	 * horizontal NEVER.
	 */
	private static int vertPolicy(int type) {
	    switch (type) {
	    case HORIZONTAL_SCROLLBAR_AS_NEEDED: return VERTICAL_SCROLLBAR_AS_NEEDED;
	    case HORIZONTAL_SCROLLBAR_NEVER: return VERTICAL_SCROLLBAR_NEVER;
	    case HORIZONTAL_SCROLLBAR_ALWAYS: return VERTICAL_SCROLLBAR_ALWAYS;
	    default: return type;
	    }
	}
	private static int horizPolicy(int type) {
	    switch (type) {
	    case VERTICAL_SCROLLBAR_AS_NEEDED: return HORIZONTAL_SCROLLBAR_AS_NEEDED;
	    case VERTICAL_SCROLLBAR_NEVER: return HORIZONTAL_SCROLLBAR_NEVER;
	    case VERTICAL_SCROLLBAR_ALWAYS: return HORIZONTAL_SCROLLBAR_ALWAYS;
	    default: return type;
	    }
	}
	public SuperScrollPane(int vertType, int horizType) {
	    super(vertType,horizType);
	}
	
	/**
	 * Asks the viewport to show a viewport-sized rectangle at (x, y). JViewport reads (x, y)
	 * relative to the current view position, which is why scrollToTop passes minus the current y.
	 */
	public void setScrollPosition(int x, int y) {
		Dimension dim = getViewport().getExtentSize();
		getViewport().scrollRectToVisible(new Rectangle(x,y,dim.width,dim.height));
	}
	
	public Adjustable getHAdjustable() {
	    return getHorizontalScrollBar();
	}
	
	public Adjustable getVAdjustable() {
	    return getVerticalScrollBar();
	}
	
	public Dimension getViewportSize() {
	    return getViewport().getExtentSize();
	}
	
	public int getHScrollbarHeight() {
	    return getHorizontalScrollBar().getPreferredSize().height;
	}
	
	public int getVScrollbarWidth() {
	    return getVerticalScrollBar().getPreferredSize().width;
	}
	/**
	* Prints all pages of the viewport's view, falling back to the default printing
	*/
	public void printAll(Graphics g)
	{
		// Print.printAllPages receives the whole scrolled view, not just its visible part. Any
		// exception falls back to the pane's normal printing.
		try {
			Print.printAllPages(g, getViewport().getView());
		} catch (Exception e) {
			super.printAll(g);
		}
	}
	
	public void scrollToTop() {
	    Point pos = getViewport().getViewPosition();
	    setScrollPosition(0,-pos.y);
	}
	public void scrollToBottom() {
	    setScrollPosition(0,getMaximumVScroll());	    
	}
	public void scrollToLeftEdge() {
	    Point pos = getViewport().getViewPosition();
	    setScrollPosition(-pos.x,0);	    
	}
	public void scrollToRightEdge() {
	    getViewport().getViewPosition();
	    setScrollPosition(getMaximumHScroll(),0);	    
	}

	/**
	 * View height minus visible height, clamped at 0 when there is no view or it fits. For
	 * example, a 900-high view in a 300-high viewport gives 600.
	 */
	public int getMaximumVScroll() {
	    int size = 0;
	    Component child = getViewport().getView();
	    if (child != null) {
		    Dimension vps = getViewport().getExtentSize();
			size = child.getSize().height - vps.height;
		    if (size < 0) size = 0;
	    }
	    return size;
	}
	public int getMaximumHScroll() {            
	    int size = 0;
	    Component child = getViewport().getView();
	    if (child!=null) {
		    Dimension vps = getViewport().getExtentSize();
		    size = child.getSize().width - vps.width;
		    if (size < 0) size = 0;
	    }
        return size;	   
	}

	
	/**
	 * Does nothing while the vertical scrollbar is hidden.
	 */
	public void scrollUp(int amount) {
	    if (getVerticalScrollBar().isShowing()) {
	        setScrollPosition(0,-amount);	    	        
	    }
	}
	
	public void scrollDown(int amount) {
	    Point pos = getViewport().getViewPosition();
	        
	    int unitAmount = 0;
	    int blockAmount = 0;
	    
	    if (getVerticalScrollBar().isShowing()) {
	        unitAmount = getVUnitScrollSize();
	        blockAmount = getVBlockScrollSize();
	        
	        // Scrolls only from 0, or from a y on the unit or block grid, or one unit or block
	        // past it. Any other y leaves the view unchanged.
	        if (pos.y == 0) { // never scrolled at all
	            setScrollPosition(0, amount);
	        } else if ((pos.y % unitAmount == 0) || (pos.y % blockAmount == 0)) {
	            // scrolling down
	            setScrollPosition(0, amount);
	        } else if (((pos.y - blockAmount) % unitAmount == 0) || ((pos.y-unitAmount) % blockAmount == 0)) {
	            // scrolling down
	            setScrollPosition(0, amount);
	        }
	    }

	}
	
	public void scrollLeft(int amount) { 
	    Point pos = getViewport().getViewPosition();
	    if (getHorizontalScrollBar().isShowing()) {
	        // On a multiple of amount, the view moves a full step left. Otherwise it moves back to
	        // the previous multiple: with amount 10 and x 37, it moves -(37 - 30) = -7.
	        if (pos.x % amount == 0) {
	            setScrollPosition(-amount,0);
	        } else {
	            setScrollPosition(-(pos.x - pos.x / amount * amount),0);
	        }

	    }	    
	}
	public void scrollRight(int amount) {
	    Point pos = getViewport().getViewPosition();
	    if (getHorizontalScrollBar().isShowing()) {
	        if (pos.x == 0) {
	            setScrollPosition(amount,0);
	        } else if (pos.x % amount == 0) {
	            setScrollPosition(amount,0);
	        }

	    }
	}

	public void unitScrollUp() {
	    Point pos = getViewport().getViewPosition();
	    // Snaps back to the previous unit boundary when y is off-grid: with y 45 and unit 10, it
	    // scrolls up 5.
	    if (pos.y % getVUnitScrollSize() == 0) {
	        scrollUp(getVUnitScrollSize());
	    } else {
	        scrollUp(pos.y - pos.y/getVUnitScrollSize()*getVUnitScrollSize());
	    }
	}
	public void unitScrollDown() { scrollDown(getVUnitScrollSize()); }
	public void unitScrollRight() { scrollRight(getHUnitScrollSize()); }
	public void unitScrollLeft() { scrollLeft(getHUnitScrollSize()); }

	public void blockScrollUp() {
	    Point pos = getViewport().getViewPosition();
	    if (pos.y % getVBlockScrollSize() == 0) {
	        scrollUp(getVBlockScrollSize());
	    } else {
	        scrollUp(pos.y - pos.y/getVBlockScrollSize()*getVBlockScrollSize());
	    }
	    }
	public void blockScrollDown() { scrollDown(getVBlockScrollSize()); }
	public void blockScrollRight() { scrollRight(getHBlockScrollSize()); }
	public void blockScrollLeft() { scrollLeft(getHBlockScrollSize()); }

	public int getHUnitScrollSize() {
	    int size=10;
	    try {
	        size = getHAdjustable().getUnitIncrement();
	    } catch (Exception e) {
	    }
	    return size;
	}
	public int getHBlockScrollSize()  {
	    int size=50;
		try {
		        Dimension dim = getViewport().getExtentSize();
		        size = dim.width;
	        } catch (Exception e) {
		}
	    return size;		    
	}
	public int getVUnitScrollSize()  {
	    int size=10;
		try {
		        size = getVAdjustable().getUnitIncrement();
	        } catch (Exception e) {
		}
	    return size;		    
	    
	}
	public int getVBlockScrollSize() {
	    int size=100;
		try {
		        Dimension dim = getViewport().getExtentSize();
	    	    // A block is one viewport height minus one unit, so successive pages overlap by
	    	    // one unit: an extent of 300 and a unit of 10 give 290.
	    	    size = dim.height-getVUnitScrollSize();
	        } catch (Exception e) {
		}
	    return size;		    

	}
}
